package com.velrafen.sosia.pos.hair.report;
import com.velrafen.sosia.pos.master.company.MstShopSetting;
import com.velrafen.sosia.pos.master.company.MstStaff;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.swing.JComboBoxLabel;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ResultSetWrapper;
import com.velrafen.swing.SwingUtil;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

import jp.co.flatsoft.fscomponent.FSCalenderCombo;

/**
 * クロス分析レポートパネル
 */
public class CrossAnalysis5Panel extends AbstractImagePanelEx
{

    /**
     * 担当者の設定
     * @param staffNo
     */
    private void setChargeStaff(String staffNo)
    {
        // Index 0 is the fallback selection, kept when no staff matches staffNo or staffNo is
        // null.
        chargeStaff.setSelectedIndex(0);

        // Starts at 1 so item 0 is never cast to MstStaff; only items from 1 up are compared.
        for (int i = 1; i < chargeStaff.getItemCount(); i++)
        {
            if (((MstStaff)chargeStaff.getItemAt(i)).getStaffNo().equals(staffNo))
            {
                chargeStaff.setSelectedIndex(i);
                // The first matching staff wins if several share a number.
                break;
            }
        }
    }

    /**
     * 店舗1のチェンジイベント
     * @param evt
     */
    private void shop1ActionPerformed(ActionEvent evt)
    {
    }

    /**
     * キーリスナー登録
     */
    private void setKeyListener()
    {
        // Both date fields share the key and focus listeners that SystemInfo supplies.
        cmbTargetPeriodEndDate.addKeyListener(SystemInfo.getMoveNextField());
        cmbTargetPeriodEndDate.addFocusListener(SystemInfo.getSelectText());

        cmbTargetPeriodStartDate.addKeyListener(SystemInfo.getMoveNextField());
        cmbTargetPeriodStartDate.addFocusListener(SystemInfo.getSelectText());

    }

    private void cmbTargetPeriodEndDateFocusGained(FocusEvent evt)//GEN-FIRST:event_cmbTargetPeriodEndDateFocusGained
    {//GEN-HEADEREND:event_cmbTargetPeriodEndDateFocusGained
        // Passing null to setCharacterSubsets lets the input method use any character subset on
        // this field again.
        cmbTargetPeriodEndDate.getInputContext().setCharacterSubsets(null);
    }//GEN-LAST:event_cmbTargetPeriodEndDateFocusGained

    private void cmbTargetPeriodStartDateFocusGained(FocusEvent evt)//GEN-FIRST:event_cmbTargetPeriodStartDateFocusGained
    {//GEN-HEADEREND:event_cmbTargetPeriodStartDateFocusGained
        // Same reset as for the end date field.
        cmbTargetPeriodStartDate.getInputContext().setCharacterSubsets(null);
    }//GEN-LAST:event_cmbTargetPeriodStartDateFocusGained


    private void chkCondition2ActionPerformed(ActionEvent evt)//GEN-FIRST:event_chkCondition2ActionPerformed
    {//GEN-HEADEREND:event_chkCondition2ActionPerformed

    }//GEN-LAST:event_chkCondition2ActionPerformed

    private void setNameButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_setNameButtonActionPerformed
    {//GEN-HEADEREND:event_setNameButtonActionPerformed
        RankNameSetPanel p = new RankNameSetPanel();
        // setChkValidLabel runs only after openAnchorDialog returns.
        SwingUtil.openAnchorDialog(null, true, p, "分析結果名称設定", 3);
        // Drops the panel reference before the collection request.
        p = null;
        System.gc();

        //来客の条件ラベル再設定
        setChkValidLabel();
    }//GEN-LAST:event_setNameButtonActionPerformed

    private void setConditionButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_setConditionButtonActionPerformed
    {//GEN-HEADEREND:event_setConditionButtonActionPerformed
        ConditionSetPanel p = new ConditionSetPanel();
        // Same pattern as the name dialog: the labels are refreshed after the dialog call returns.
        SwingUtil.openAnchorDialog(null, true, p, "集計条件設定", 3);
        p = null;
        System.gc();

        //来客条件ラベル再設定
        setChkValidLabel();
    }//GEN-LAST:event_setConditionButtonActionPerformed

    private void rdoSalesItemActionPerformed(ActionEvent evt)//GEN-FIRST:event_rdoSalesItemActionPerformed
    {//GEN-HEADEREND:event_rdoSalesItemActionPerformed
    }//GEN-LAST:event_rdoSalesItemActionPerformed

    private void rdoSalesTechActionPerformed(ActionEvent evt)//GEN-FIRST:event_rdoSalesTechActionPerformed
    {//GEN-HEADEREND:event_rdoSalesTechActionPerformed
    }//GEN-LAST:event_rdoSalesTechActionPerformed

    private void chkCondition2stateCanged(ChangeEvent evt)//GEN-FIRST:event_chkCondition2stateCanged
    {//GEN-HEADEREND:event_chkCondition2stateCanged
        if(chkCondition2.isSelected())
        {   //チェックONの場合、ラジオボタン使用可
            rdoSalesAll.setEnabled(true);
            rdoSalesTech.setEnabled(true);
            rdoSalesItem.setEnabled(true);
            //ラベル
            lblSales.setEnabled(true);
        }
        else
        {   //チェックOFFの場合、全売上選択＆ラジオボタン使用不可
            // Selecting rdoSalesAll before disabling the group makes sure a disabled group never
            // keeps rdoSalesTech or rdoSalesItem chosen.
            rdoSalesAll.setSelected(true);
            rdoSalesAll.setEnabled(false);
            rdoSalesTech.setEnabled(false);
            rdoSalesItem.setEnabled(false);
            //ラベル
            lblSales.setEnabled(false);
        }
    }//GEN-LAST:event_chkCondition2stateCanged

    private void init()
    {

        try {

            String sql = "";
            // Each shop has its own name settings; only the first row returned is read.
            sql = "select * from mst_cross_analysis5_setting where shop_id = " + SystemInfo.getCurrentShop().getShopID();

            ResultSetWrapper rs = SystemInfo.getConnection().executeQuery(sql);

            // With no row, or if the query throws, the 25 labels keep whatever text they already
            // had.
            if (rs.next()) {
                // Arrows are part of the text: rows f2 to f4 get ↑, cells m2 to m4 in rows f2 to
                // f5 get ←, and cells in row f1 or column m1 get neither.
                f5m5Label.setText("[" + rs.getString("f5m5name") + "]");
                f5m4Label.setText("←[" + rs.getString("f5m4name") + "]");
                f5m3Label.setText("←[" + rs.getString("f5m3name") + "]");
                f5m2Label.setText("←[" + rs.getString("f5m2name") + "]");
                f5m1Label.setText("[" + rs.getString("f5m1name") + "]");

                f4m5Label.setText("↑[" + rs.getString("f4m5name") + "]");
                f4m4Label.setText("↑[" + rs.getString("f4m4name") + "]←");
                f4m3Label.setText("↑[" + rs.getString("f4m3name") + "]←");
                f4m2Label.setText("↑[" + rs.getString("f4m2name") + "]←");
                f4m1Label.setText("[" + rs.getString("f4m1name") + "]");

                f3m5Label.setText("↑[" + rs.getString("f3m5name") + "]");
                f3m4Label.setText("↑[" + rs.getString("f3m4name") + "]←");
                f3m3Label.setText("↑[" + rs.getString("f3m3name") + "]←");
                f3m2Label.setText("↑[" + rs.getString("f3m2name") + "]←");
                f3m1Label.setText("[" + rs.getString("f3m1name") + "]");

                f2m5Label.setText("↑[" + rs.getString("f2m5name") + "]");
                f2m4Label.setText("↑[" + rs.getString("f2m4name") + "]←");
                f2m3Label.setText("↑[" + rs.getString("f2m3name") + "]←");
                f2m2Label.setText("↑[" + rs.getString("f2m2name") + "]←");
                f2m1Label.setText("[" + rs.getString("f2m1name") + "]");

                // Row f1 is bracketed only.
                f1m5Label.setText("[" + rs.getString("f1m5name") + "]");
                f1m4Label.setText("[" + rs.getString("f1m4name") + "]");
                f1m3Label.setText("[" + rs.getString("f1m3name") + "]");
                f1m2Label.setText("[" + rs.getString("f1m2name") + "]");
                f1m1Label.setText("[" + rs.getString("f1m1name") + "]");
            }

            // Not reached when an earlier call throws, since the catch block does nothing.
            rs.close();
        } catch (Exception ex) {
        }

        // マウスリスナーを登録する
        addMouseListener(f1m1);
        // All 25 cells from f1m1 to f5m5 are passed to addMouseListener, one row at a time.
        addMouseListener(f1m2);
        addMouseListener(f1m3);
        addMouseListener(f1m4);
        addMouseListener(f1m5);

        addMouseListener(f2m1);
        addMouseListener(f2m2);
        addMouseListener(f2m3);
        addMouseListener(f2m4);
        addMouseListener(f2m5);

        addMouseListener(f3m1);
        addMouseListener(f3m2);
        addMouseListener(f3m3);
        addMouseListener(f3m4);
        addMouseListener(f3m5);

        addMouseListener(f4m1);
        addMouseListener(f4m2);
        addMouseListener(f4m3);
        addMouseListener(f4m4);
        addMouseListener(f4m5);

        addMouseListener(f5m1);
        addMouseListener(f5m2);
        addMouseListener(f5m3);
        addMouseListener(f5m4);
        addMouseListener(f5m5);

    }

    /**
     * 来客の条件チェックボックスラベルを設定します
     */
    private void setChkValidLabel(){
        //稼働月数を取得
        MstShopSetting mss = MstShopSetting.getInstance();
        // For example, periods 3 and 12 give "稼働客（3ヶ月以内）", "現役客（3～12ヶ月）" and "離店客（12ヶ月以上）".
        String s1 = mss.getValidCustomerPeriod1().toString();
        String s2 = mss.getValidCustomerPeriod2().toString();
        chkValid1.setText("稼働客（" + s1 + "ヶ月以内）");
        // s1 and s2 are the bounds shared by the three labels, so chkValid2 spans from the
        // chkValid1 bound to the chkValid3 bound.
        chkValid2.setText("現役客（" + s1 + "～" + s2 + "ヶ月）");
        chkValid3.setText("離店客（" + s2 + "ヶ月以上）");
    }

    /**
     * フォーカストラバーサルポリシーを返す
     * @return ftp
     */
    @Override
    public StaffShopRankingFocusTraversalPolicy getFocusTraversalPolicy(){
        // One policy instance, created with the panel, is returned on every call.
        return ftp;
    }

    /**
     * フォーカス移動処理
     */
    private StaffShopRankingFocusTraversalPolicy ftp = new StaffShopRankingFocusTraversalPolicy();
    private class	StaffShopRankingFocusTraversalPolicy extends FocusTraversalPolicy
    {

        @Override
        public Component getComponentAfter(Container aContainer, Component aComponent)
        {
            // Tab order runs shop1, chargeStaffNo, chargeStaff, start date, end date, isPastTotal,
            // tax radio, chkValid1 to 3, chkCondition1 to 4, then sales radio.
            if (aComponent.equals(shop1))
            {
                return ((Component)chargeStaffNo);
            }
            else if (aComponent.equals(chargeStaffNo))
            {
                return ((Component)chargeStaff);
            }
            else if (aComponent.equals(chargeStaff))
            {
                return ((Component)cmbTargetPeriodStartDate);
            }
            else if (aComponent.equals(cmbTargetPeriodStartDate))
            {
                return ((Component)cmbTargetPeriodEndDate);
            }
            else if (aComponent.equals(cmbTargetPeriodEndDate))
            {
                return ((Component)isPastTotal);
            }
            else if (aComponent.equals(isPastTotal))
            {
                // Only the selected button of the tax pair takes focus, so Tab enters the pair
                // once.
                if (rdoTaxUnit.isSelected())
                {
                    return ((Component)rdoTaxUnit);
                }
                else
                {
                    return ((Component)rdoTaxBlank);
                }
            }
            else if (aComponent.equals(rdoTaxUnit) || aComponent.equals(rdoTaxBlank))
            {
                // Either tax button leads on to chkValid1, whichever one holds focus.
                return ((Component)chkValid1);
            }else if(aComponent.equals(chkValid1)){
                return ((Component)chkValid2);
            }else if(aComponent.equals(chkValid2)){
                return ((Component)chkValid3);
            }else if(aComponent.equals(chkValid3)){
                return ((Component)chkCondition1);
            }else if(aComponent.equals(chkCondition1)){
                return ((Component)chkCondition2);
            }else if(aComponent.equals(chkCondition2)){
                return ((Component)chkCondition3);
            }else if(aComponent.equals(chkCondition3)){
                return ((Component)chkCondition4);
            }else if(aComponent.equals(chkCondition4)){
                // As with the tax pair, focus goes only to the selected sales button.
                if (rdoSalesAll.isSelected())
                {
                    return ((Component)rdoSalesAll);
                }else if(rdoSalesTech.isSelected())
                {
                    return ((Component)rdoSalesTech);
                }else
                {
                    return ((Component)rdoSalesItem);
                }
            }
            else
                return this.getStartComponent();

        }

        @Override
        public Component getComponentBefore(Container aContainer, Component aComponent)
        {
            // Shift+Tab does not step back; it always jumps to the start component.
            return this.getStartComponent();
        }

        @Override
        public Component getFirstComponent(Container aContainer)
        {
            return this.getStartComponent();
        }

        @Override
        public Component getLastComponent(Container aContainer)
        {
            // Mirrors the end of the Tab chain, so the last component is whichever sales button is
            // selected.
            if (rdoSalesAll.isSelected())
            {
                return ((Component)rdoSalesAll);
            }else if(rdoSalesTech.isSelected())
            {
                return ((Component)rdoSalesTech);
            }else
            {
                return ((Component)rdoSalesItem);
            }
        }

        @Override
        public Component getDefaultComponent(Container aContainer)
        {
            return this.getStartComponent();
        }

        @Override
        public Component getInitialComponent(Window win)
        {
            return this.getStartComponent();
        }

        private Component getStartComponent()
        {
            // With a single entry in shop1 there is nothing to choose, so focus starts at
            // chargeStaffNo instead.
            if (shop1.getItemCount() == 1)
            {
                return ((Component)chargeStaffNo);
            }
            else
            {
                return ((Component)shop1);
            }
        }

    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JComboBoxLabel	shop1;
    private JTextField	chargeStaffNo;
    private JComboBox	chargeStaff;
    private FSCalenderCombo cmbTargetPeriodEndDate;
    private FSCalenderCombo cmbTargetPeriodStartDate;
    private JCheckBox chkCondition1;
    private JCheckBox chkCondition2;
    private JCheckBox chkCondition3;
    private JCheckBox chkCondition4;
    private JCheckBox isPastTotal;
    private JRadioButton rdoTaxUnit;
    private JRadioButton rdoTaxBlank;
    private JCheckBox chkValid1;
    private JCheckBox chkValid2;
    private JCheckBox chkValid3;
    private JRadioButton rdoSalesAll;
    private JRadioButton rdoSalesTech;
    private JRadioButton rdoSalesItem;
    private JLabel lblSales;

    private JTextField f5m5;
    private JTextField f5m4;
    private JTextField f5m3;
    private JTextField f5m2;
    private JTextField f5m1;

    private JTextField f4m5;
    private JTextField f4m4;
    private JTextField f4m3;
    private JTextField f4m2;
    private JTextField f4m1;

    private JTextField f3m5;
    private JTextField f3m4;
    private JTextField f3m3;
    private JTextField f3m2;
    private JTextField f3m1;

    private JTextField f2m5;
    private JTextField f2m4;
    private JTextField f2m3;
    private JTextField f2m2;
    private JTextField f2m1;

    private JTextField f1m5;
    private JTextField f1m4;
    private JTextField f1m3;
    private JTextField f1m2;
    private JTextField f1m1;

    private JTextField f5m5Label;
    private JTextField f5m4Label;
    private JTextField f5m3Label;
    private JTextField f5m2Label;
    private JTextField f5m1Label;

    private JTextField f4m5Label;
    private JTextField f4m4Label;
    private JTextField f4m3Label;
    private JTextField f4m2Label;
    private JTextField f4m1Label;

    private JTextField f3m5Label;
    private JTextField f3m4Label;
    private JTextField f3m3Label;
    private JTextField f3m2Label;
    private JTextField f3m1Label;

    private JTextField f2m5Label;
    private JTextField f2m4Label;
    private JTextField f2m3Label;
    private JTextField f2m2Label;
    private JTextField f2m1Label;

    private JTextField f1m5Label;
    private JTextField f1m4Label;
    private JTextField f1m3Label;
    private JTextField f1m2Label;
    private JTextField f1m1Label;


}
