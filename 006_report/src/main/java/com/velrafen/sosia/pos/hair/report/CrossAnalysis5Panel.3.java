package com.velrafen.sosia.pos.hair.report;

import com.velrafen.sosia.pos.master.company.MstGroup;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.master.company.MstStaff;
import com.velrafen.sosia.pos.master.customer.MstCustomer;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.swing.SwingUtil;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import jp.co.flatsoft.fscomponent.FSCalenderCombo;

/**
 * This panel fills a 5 by 5 grid with a customer count and a percentage of the grand total per
 * cell, using the results of CustomerRanking5List.
 */
public class CrossAnalysis5Panel extends AbstractImagePanelEx {

    private void setPeriodButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_setPeriodButtonActionPerformed

        ValidCustomerUpdatePeriodPanel p = new ValidCustomerUpdatePeriodPanel();

        SwingUtil.openAnchorDialog(null, true, p, "有効顧客　期間設定", 3);

        p = null;
        System.gc();

        // setChkValidLabel runs only after the dialog call returns, so the label is refreshed
        // after the period panel has been shown.
        setChkValidLabel();
    }//GEN-LAST:event_setPeriodButtonActionPerformed

    private void formMouseMoved(MouseEvent evt) {//GEN-FIRST:event_formMouseMoved
    }//GEN-LAST:event_formMouseMoved

    private void searchButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_searchButtonActionPerformed

        // A new list object is created for each search, so no filter values from an earlier search
        // carry over. search runs only when inputCheck accepts the input.
        CustomerRanking5List crl = new CustomerRanking5List();

        if (inputCheck(crl)) {
            searchButton.setCursor(null);
            search(crl);
        }
    }//GEN-LAST:event_searchButtonActionPerformed

    private void chargeStaffActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chargeStaffActionPerformed

        MstStaff ms = (MstStaff) chargeStaff.getSelectedItem();

        // When the selected staff has an ID, their number is copied to the text field. Index 0
        // always clears the field, even if an ID was copied first.
        if (ms != null) {
            if (ms.getStaffID() != null) {
                chargeStaffNo.setText(ms.getStaffNo());
            }

            if (chargeStaff.getSelectedIndex() == 0) {
                chargeStaffNo.setText("");
            }

        }
    }//GEN-LAST:event_chargeStaffActionPerformed

    private void chargeStaffNoFocusLost(FocusEvent evt) {//GEN-FIRST:event_chargeStaffNoFocusLost

        // An empty staff number resets the combo to its blank entry at index 0. Any other text is
        // passed to setChargeStaff to select the matching staff.
        if (!chargeStaffNo.getText().equals("")) {
            setChargeStaff(chargeStaffNo.getText());
        } else {
            chargeStaff.setSelectedIndex(0);
        }
    }//GEN-LAST:event_chargeStaffNoFocusLost

    /**
     * Customers match on the int value of their customer ID, not on object identity. An empty list
     * gives false, and a null ID on either side throws when intValue is called.
     */
    private boolean checkDuplicateCustomer(ArrayList<MstCustomer> selectedArray, MstCustomer customer) {
        for (MstCustomer mc : selectedArray) {
            if (mc.getCustomerID().intValue() == customer.getCustomerID().intValue()) {
                return true;
            }
        }

        return false;
    }


    /**
     * 開始日付の作成（時間：0:00:00設定）
     */
    private Date getStartDate(Date date) {

        if (date == null) {
            return null;
        }

        GregorianCalendar   cal = new GregorianCalendar();
        cal.setTime(date);

        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        return cal.getTime();
    }

    /**
     * 終了日付の作成（時間：23:59:59設定）
     */
    private Date getEndDate(Date date) {

        if (date == null) {
            return null;
        }

        GregorianCalendar   cal = new GregorianCalendar();
        cal.setTime(date);

        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);

        return cal.getTime();
    }

    private void search(CustomerRanking5List crl) {

        String  shopIDList = "";

        // 店舗ID取得
        if (shop1.getSelectedItem() instanceof MstGroup) {
            MstGroup    mg = (MstGroup) shop1.getSelectedItem();
            shopIDList = mg.getShopIDListAll();
        } else if (shop1.getSelectedItem() instanceof MstShop) {
            MstShop ms = (MstShop) shop1.getSelectedItem();
            shopIDList = ms.getShopID().toString();
        }
        crl.setShopIDList(shopIDList);

        // 担当者
        if (chargeStaff.getSelectedIndex() > 0) {
            crl.setStaffID(((MstStaff) chargeStaff.getSelectedItem()).getStaffID());
        }

        // 集計対象期間
        crl.setTermFrom(cmbTargetPeriodStartDate.getDate());
        crl.setTermTo(cmbTargetPeriodEndDate.getDate());

        // 総計表示
        crl.setPastTotal(isPastTotal.isSelected());

        // 税表示
        crl.setTaxType(getSelectedTaxType());

		// 商品区分
        if (chkCondition2.isSelected() && !rdoSalesAll.isSelected()) {
            if (rdoSalesTech.isSelected()) {
                crl.setProductDivision(1);
            } else if (rdoSalesItem.isSelected()) {
                crl.setProductDivision(2);
            }
        } else {
            crl.setProductDivision(0);
        }

        // 設定指標
        crl.setRankF5(crl.getRankF5());
        crl.setRankF4(crl.getRankF4());
        crl.setRankF3(crl.getRankF3());
        crl.setRankF2(crl.getRankF2());
        crl.setRankF1(crl.getRankF1());
        crl.setRankM5(crl.getRankM5());
        crl.setRankM4(crl.getRankM4());
        crl.setRankM3(crl.getRankM3());
        crl.setRankM2(crl.getRankM2());
        crl.setRankM1(crl.getRankM1());
        crl.setRankA5(crl.getRankA5());
        crl.setRankA4(crl.getRankA4());
        crl.setRankA3(crl.getRankA3());
        crl.setRankA2(crl.getRankA2());
        crl.setRankA1(crl.getRankA1());
        crl.setRankI5(crl.getRankI5());
        crl.setRankI4(crl.getRankI4());
        crl.setRankI3(crl.getRankI3());
        crl.setRankI2(crl.getRankI2());
        crl.setRankI1(crl.getRankI1());

        // チェックボックス
        crl.setChkValid1(chkValid1.isSelected());
        crl.setChkValid2(chkValid2.isSelected());
        crl.setChkValid3(chkValid3.isSelected());

        crl.setChkCondition1(chkCondition1.isSelected());
        crl.setChkCondition2(chkCondition2.isSelected());
        crl.setChkCondition3(chkCondition3.isSelected());
        crl.setChkCondition4(chkCondition4.isSelected());

        // 見出し
        if (chkCondition1.isSelected()) {	// 来店回数
            yLabel.setText("<html>来<br>店<br>回<br>数</html>");
            if (chkCondition2.isSelected()) {
                xLabel.setText("売上金額");
            } else if (chkCondition3.isSelected()) {
                xLabel.setText("紹介客数");
            } else if (chkCondition4.isSelected()) {
                xLabel.setText("客単価");
            }
        } else if (chkCondition2.isSelected()) {	// 売上金額
            yLabel.setText("<html>売<br>上<br>金<br>額</html>");
            if (chkCondition3.isSelected()) {
                xLabel.setText("紹介客数");
            } else if (chkCondition4.isSelected()) {
                xLabel.setText("客単価");
            }
        } else if (chkCondition3.isSelected()) {	// 紹介客数
            yLabel.setText("<html>紹<br>介<br>客<br>数</html>");
            if (chkCondition4.isSelected()) {
                xLabel.setText("客単価");
            }
        }

        // These headings come from crl before the load runs, so they are written even when the
        // load fails. The arrow marks are fixed text attached per cell.
        f5m5Label.setText("["+ crl.getRankF5M5Name() + "]");
        f5m4Label.setText("←["+ crl.getRankF5M4Name() + "]");
        f5m3Label.setText("←["+ crl.getRankF5M3Name() + "]");
        f5m2Label.setText("←["+ crl.getRankF5M2Name() + "]");
        f5m1Label.setText("["+ crl.getRankF5M1Name() + "]");
        f4m5Label.setText("↑["+ crl.getRankF4M5Name() + "]");
        f4m4Label.setText("↑["+ crl.getRankF4M4Name() + "]←");
        f4m3Label.setText("↑["+ crl.getRankF4M3Name() + "]←");
        f4m2Label.setText("↑["+ crl.getRankF4M2Name() + "]←");
        f4m1Label.setText("["+ crl.getRankF4M1Name() + "]");
        f3m5Label.setText("↑["+ crl.getRankF3M5Name() + "]");
        f3m4Label.setText("↑["+ crl.getRankF3M4Name() + "]←");
        f3m3Label.setText("↑["+ crl.getRankF3M3Name() + "]←");
        f3m2Label.setText("↑["+ crl.getRankF3M2Name() + "]←");
        f3m1Label.setText("["+ crl.getRankF3M1Name() + "]");
        f2m5Label.setText("↑["+ crl.getRankF2M5Name() + "]");
        f2m4Label.setText("↑["+ crl.getRankF2M4Name() + "]←");
        f2m3Label.setText("↑["+ crl.getRankF2M3Name() + "]←");
        f2m2Label.setText("↑["+ crl.getRankF2M2Name() + "]←");
        f2m1Label.setText("["+ crl.getRankF2M1Name() + "]");
        f1m5Label.setText("["+ crl.getRankF1M5Name() + "]");
        f1m4Label.setText("["+ crl.getRankF1M4Name() + "]");
        f1m3Label.setText("["+ crl.getRankF1M3Name() + "]");
        f1m2Label.setText("["+ crl.getRankF1M2Name() + "]");
        f1m1Label.setText("["+ crl.getRankF1M1Name() + "]");

        try {
            // The wait cursor is set inside the try, so the finally block restores the default
            // cursor even when the load or a cell update throws.
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

	    	// All crl.get(0) through crl.get(24) calls below rely on this load having filled at
	    	// least 25 entries in the order described above. A shorter result makes get throw
	    	// before the ratios are written.
	    	crl.load_CrossAnalysis();

	    	// 人数設定
            f5m5.setText(crl.get(0).getTargetCount() + "人");
            f5m4.setText(crl.get(1).getTargetCount() + "人");
            f5m3.setText(crl.get(2).getTargetCount() + "人");
            f5m2.setText(crl.get(3).getTargetCount() + "人");
            f5m1.setText(crl.get(4).getTargetCount() + "人");

            f4m5.setText(crl.get(5).getTargetCount() + "人");
            f4m4.setText(crl.get(6).getTargetCount() + "人");
            f4m3.setText(crl.get(7).getTargetCount() + "人");
            f4m2.setText(crl.get(8).getTargetCount() + "人");
            f4m1.setText(crl.get(9).getTargetCount() + "人");

            f3m5.setText(crl.get(10).getTargetCount() + "人");
            f3m4.setText(crl.get(11).getTargetCount() + "人");
            f3m3.setText(crl.get(12).getTargetCount() + "人");
            f3m2.setText(crl.get(13).getTargetCount() + "人");
            f3m1.setText(crl.get(14).getTargetCount() + "人");

            f2m5.setText(crl.get(15).getTargetCount() + "人");
            f2m4.setText(crl.get(16).getTargetCount() + "人");
            f2m3.setText(crl.get(17).getTargetCount() + "人");
            f2m2.setText(crl.get(18).getTargetCount() + "人");
            f2m1.setText(crl.get(19).getTargetCount() + "人");

            f1m5.setText(crl.get(20).getTargetCount() + "人");
            f1m4.setText(crl.get(21).getTargetCount() + "人");
            f1m3.setText(crl.get(22).getTargetCount() + "人");
            f1m2.setText(crl.get(23).getTargetCount() + "人");
            f1m1.setText(crl.get(24).getTargetCount() + "人");

	    	// 総計
	    	long m_total = 0;
	    	// The 25 cells are read in a fixed order: rows f5 down to f1, and within each row
	    	// columns m5 down to m1, so index = (5 - f) * 5 + (5 - m). For example, f3m2 is (2 *
	    	// 5) + 3 = 13. Any change to this order must also change the count and ratio
	    	// assignments above and below.
	    	for (int i = 0; i < 25; i++) {
	    		m_total += crl.get(i).getTargetCount();
	    	}

	    	// 割合設定
	    	if (m_total > 0) {

	    		BigDecimal bd = null;

                // Each ratio is count / total * 100, rounded half-up to one decimal. For example,
                // 3 of 7 gives 42.857… and is shown as "42.9%". Because doubleValue() is appended,
                // a whole number still shows one decimal, such as "50.0%" or "0.0%".
                bd = new BigDecimal(crl.get(0).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f5m5Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                bd = new BigDecimal(crl.get(1).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f5m4Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                bd = new BigDecimal(crl.get(2).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f5m3Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                bd = new BigDecimal(crl.get(3).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f5m2Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                bd = new BigDecimal(crl.get(4).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f5m1Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                bd = new BigDecimal(crl.get(5).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f4m5Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                bd = new BigDecimal(crl.get(6).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f4m4Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                bd = new BigDecimal(crl.get(7).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f4m3Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                bd = new BigDecimal(crl.get(8).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f4m2Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                bd = new BigDecimal(crl.get(9).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f4m1Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                bd = new BigDecimal(crl.get(10).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f3m5Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                bd = new BigDecimal(crl.get(11).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f3m4Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                bd = new BigDecimal(crl.get(12).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f3m3Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                bd = new BigDecimal(crl.get(13).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f3m2Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                bd = new BigDecimal(crl.get(14).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f3m1Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");
	    		
                bd = new BigDecimal(crl.get(15).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f2m5Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                bd = new BigDecimal(crl.get(16).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f2m4Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                bd = new BigDecimal(crl.get(17).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f2m3Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                bd = new BigDecimal(crl.get(18).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f2m2Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                bd = new BigDecimal(crl.get(19).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f2m1Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                bd = new BigDecimal(crl.get(20).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f1m5Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                bd = new BigDecimal(crl.get(21).getTargetCount().doubleValue() / (double)
                        m_total * 100);
                f1m4Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                bd = new BigDecimal(crl.get(22).getTargetCount().doubleValue() / (double)
                        m_total * 100);
                f1m3Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                bd = new BigDecimal(crl.get(23).getTargetCount().doubleValue() / (double)
                        m_total * 100);
                f1m2Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                bd = new BigDecimal(crl.get(24).getTargetCount().doubleValue() / (double)
                        m_total * 100);
                f1m1Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

	    	} else {
	    		f5m5Ratio.setText("0%");
	    		f5m4Ratio.setText("0%");
	    		f5m3Ratio.setText("0%");
	    		f5m2Ratio.setText("0%");
	    		f5m1Ratio.setText("0%");
	    		f4m5Ratio.setText("0%");
	    		f4m4Ratio.setText("0%");
	    		f4m3Ratio.setText("0%");
	    		f4m2Ratio.setText("0%");
	    		f4m1Ratio.setText("0%");
	    		f3m5Ratio.setText("0%");
	    		f3m4Ratio.setText("0%");
	    		f3m3Ratio.setText("0%");
	    		f3m2Ratio.setText("0%");
	    		f3m1Ratio.setText("0%");
	    		f2m5Ratio.setText("0%");
	    		f2m4Ratio.setText("0%");
	    		f2m3Ratio.setText("0%");
	    		f2m2Ratio.setText("0%");
	    		f2m1Ratio.setText("0%");
	    		f1m5Ratio.setText("0%");
	    		f1m4Ratio.setText("0%");
	    		f1m3Ratio.setText("0%");
	    		f1m2Ratio.setText("0%");
	    		f1m1Ratio.setText("0%");
	    	}
    	} finally {
    		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    	}
    }

    private javax.swing.JComboBox	chargeStaff;
    private javax.swing.JTextField	chargeStaffNo;
    private javax.swing.JCheckBox chkCondition1;
    private javax.swing.JCheckBox chkCondition2;
    private javax.swing.JCheckBox chkCondition3;
    private javax.swing.JCheckBox chkCondition4;
    private javax.swing.JCheckBox chkValid1;
    private javax.swing.JCheckBox chkValid2;
    private javax.swing.JCheckBox chkValid3;

    //集計対象期間
    private FSCalenderCombo     cmbTargetPeriodEndDate;
    private FSCalenderCombo     cmbTargetPeriodStartDate;
    private javax.swing.JTextField	f1m1;
    private javax.swing.JTextField	f1m1Label;
    private javax.swing.JTextField	f1m1Ratio;
    private javax.swing.JTextField	f1m2;
    private javax.swing.JTextField	f1m2Label;
    private javax.swing.JTextField	f1m2Ratio;
    private javax.swing.JTextField	f1m3;
    private javax.swing.JTextField	f1m3Label;
    private javax.swing.JTextField	f1m3Ratio;
    private javax.swing.JTextField	f1m4;
    private javax.swing.JTextField	f1m4Label;
    private javax.swing.JTextField	f1m4Ratio;
    private javax.swing.JTextField	f1m5;
    private javax.swing.JTextField	f1m5Label;
    private javax.swing.JTextField	f1m5Ratio;
    private javax.swing.JTextField	f2m1;
    private javax.swing.JTextField	f2m1Label;
    private javax.swing.JTextField	f2m1Ratio;
    private javax.swing.JTextField	f2m2;
    private javax.swing.JTextField	f2m2Label;
    private javax.swing.JTextField	f2m2Ratio;
    private javax.swing.JTextField	f2m3;
    private javax.swing.JTextField	f2m3Label;
    private javax.swing.JTextField	f2m3Ratio;
    private javax.swing.JTextField	f2m4;
    private javax.swing.JTextField	f2m4Label;
    private javax.swing.JTextField	f2m4Ratio;
    private javax.swing.JTextField	f2m5;
    private javax.swing.JTextField	f2m5Label;
    private javax.swing.JTextField	f2m5Ratio;
    private javax.swing.JTextField	f3m1;
    private javax.swing.JTextField	f3m1Label;
    private javax.swing.JTextField	f3m1Ratio;
    private javax.swing.JTextField	f3m2;
    private javax.swing.JTextField	f3m2Label;
    private javax.swing.JTextField	f3m2Ratio;
    private javax.swing.JTextField	f3m3;
    private javax.swing.JTextField	f3m3Label;
    private javax.swing.JTextField	f3m3Ratio;
    private javax.swing.JTextField	f3m4;
    private javax.swing.JTextField	f3m4Label;
    private javax.swing.JTextField	f3m4Ratio;
    private javax.swing.JTextField	f3m5;
    private javax.swing.JTextField	f3m5Label;
    private javax.swing.JTextField	f3m5Ratio;
    private javax.swing.JTextField	f4m1;
    private javax.swing.JTextField	f4m1Label;
    private javax.swing.JTextField	f4m1Ratio;
    private javax.swing.JTextField	f4m2;
    private javax.swing.JTextField	f4m2Label;
    private javax.swing.JTextField	f4m2Ratio;
    private javax.swing.JTextField	f4m3;
    private javax.swing.JTextField	f4m3Label;
    private javax.swing.JTextField	f4m3Ratio;
    private javax.swing.JTextField	f4m4;
    private javax.swing.JTextField	f4m4Label;
    private javax.swing.JTextField	f4m4Ratio;
    private javax.swing.JTextField	f4m5;
    private javax.swing.JTextField	f4m5Label;
    private javax.swing.JTextField	f4m5Ratio;
    private javax.swing.JTextField	f5m1;
    private javax.swing.JTextField	f5m1Label;
    private javax.swing.JTextField	f5m1Ratio;
    private javax.swing.JTextField	f5m2;
    private javax.swing.JTextField	f5m2Label;
    private javax.swing.JTextField	f5m2Ratio;
    private javax.swing.JTextField	f5m3;
    private javax.swing.JTextField	f5m3Label;
    private javax.swing.JTextField	f5m3Ratio;
    private javax.swing.JTextField	f5m4;
    private javax.swing.JTextField	f5m4Label;
    private javax.swing.JTextField	f5m4Ratio;
    private javax.swing.JTextField	f5m5;
    private javax.swing.JTextField	f5m5Label;
    private javax.swing.JTextField	f5m5Ratio;
    private javax.swing.JCheckBox isPastTotal;

    private javax.swing.JRadioButton rdoSalesAll;
    private javax.swing.JRadioButton rdoSalesItem;
    private javax.swing.JRadioButton rdoSalesTech;
    private javax.swing.JButton searchButton;
    private com.velrafen.sosia.pos.swing.JComboBoxLabel shop1;
    private javax.swing.JLabel xLabel;
    private javax.swing.JLabel yLabel;

}
