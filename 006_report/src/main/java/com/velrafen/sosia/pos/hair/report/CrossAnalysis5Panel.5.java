package com.velrafen.sosia.pos.hair.report;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ResultSetWrapper;
import com.velrafen.swing.MessageDialog;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

public class CrossAnalysis5Panel extends AbstractImagePanelEx {

    private JCheckBox chkCondition1;
    private JCheckBox chkCondition2;
    private JCheckBox chkCondition3;
    private JCheckBox chkCondition4;
    private JCheckBox chkValid1;
    private JCheckBox chkValid2;
    private JCheckBox chkValid3;
    private JRadioButton rdoTaxUnit;
    
    /**
     * Validates the report conditions and loads this shop's cross-analysis settings into crl as a
     * side effect. Checks run in a fixed order and stop at the first failure, so the user only
     * ever sees one warning dialog.
     */
    private boolean inputCheck(CustomerRanking5List crl)
    {
        boolean isChecked = false;

        // At least one of the three valid-customer boxes must be ticked. Once one is found, the
        // later isSelected calls are skipped.
        isChecked = isChecked || chkValid1.isSelected();
        isChecked = isChecked || chkValid2.isSelected();
        isChecked = isChecked || chkValid3.isSelected();

        if (!isChecked) {
            MessageDialog.showMessageDialog(
                    this, "有効顧客のいずれかをチェックしてください。",
                    getTitle(), JOptionPane.WARNING_MESSAGE);
            return false;
        }       
       
    	int conditionCnt = 0;
    	if(chkCondition1.isSelected()){conditionCnt++;}
    	if(chkCondition2.isSelected()){conditionCnt++;}
    	if(chkCondition3.isSelected()){conditionCnt++;}
    	if(chkCondition4.isSelected()){conditionCnt++;}

    	// Exactly two conditions are required. Ticking 0, 1, 3 or all 4 is rejected with the same
    	// message.
    	if (conditionCnt != 2) {
    	    showWarningMessageDialog("集計条件を２つチェックしてください。");
            return false;
        }

        // This call must come first because it fills crl with the thresholds and names that every
        // check below reads. A missing settings row, or any failure while reading it, ends up
        // here.
        if ( getMstCrossAnalysisSetting( crl ) == false ) {
            showWarningMessageDialog("集計条件,名称を設定してください。");
            return false;
        } else {

            // Visit-count thresholds must rise strictly from 1 to 5. For example, 1, 2, 3, 5, 10
            // passes, but 1, 2, 3, 5, 5 fails because equal neighbours are rejected.
            if ( crl.getRankF5() > crl.getRankF4() && crl.getRankF4() > crl.getRankF3() &&
                crl.getRankF3() > crl.getRankF2() && crl.getRankF2() > crl.getRankF1()) {
            } else {
                showWarningMessageDialog("集計条件(来店回数)を正しく設定してください。");
                return false;
            }

            // Same strict ordering rule, applied to the sales-amount thresholds.
            if ( crl.getRankM5() > crl.getRankM4() && crl.getRankM4() > crl.getRankM3() &&
                crl.getRankM3() > crl.getRankM2() && crl.getRankM2() > crl.getRankM1()) {
            } else {
                showWarningMessageDialog("集計条件(売上金額)を正しく設定してください。");
                return false;
            }

            // Same strict ordering rule, applied to the referral-count thresholds.
            if ( crl.getRankI5() > crl.getRankI4() && crl.getRankI4() > crl.getRankI3() &&
                crl.getRankI3() > crl.getRankI2() && crl.getRankI2() > crl.getRankI1()) {                    
            } else {
                showWarningMessageDialog("集計条件(紹介客数)を正しく設定してください。");
                return false;
            }

            // Same strict ordering rule, applied to the average-spend thresholds.
            if ( crl.getRankA5() > crl.getRankA4() && crl.getRankA4() > crl.getRankA3() &&
                crl.getRankA3() > crl.getRankA2() && crl.getRankA2() > crl.getRankA1()) {
            } else {
                showWarningMessageDialog("集計条件(客単価)を正しく設定してください。");
                return false;
            }

            // 名称入力チェック
            if ( chkMstCrossAnalysisSettingValue( crl.getRankF5M5Name() ) == false ) {
                // Names are checked for all 25 cells of the 5x5 F-by-M grid, which are the only
                // names loaded from the settings row. The check goes row by row from F5M5 down to
                // F1M1 and reports the first empty one.
                showWarningMessageDialog("名称を設定してください。");
                return false;
            }
            if ( chkMstCrossAnalysisSettingValue( crl.getRankF5M4Name() ) == false ) {
                showWarningMessageDialog("名称を設定してください。");
                return false;
            }
            if ( chkMstCrossAnalysisSettingValue( crl.getRankF5M3Name() ) == false ) {
                showWarningMessageDialog("名称を設定してください。");
                return false;
            }
            if ( chkMstCrossAnalysisSettingValue( crl.getRankF5M2Name() ) == false ) {
                showWarningMessageDialog("名称を設定してください。");
                return false;
            }
            if ( chkMstCrossAnalysisSettingValue( crl.getRankF5M1Name() ) == false ) {
                showWarningMessageDialog("名称を設定してください。");
                return false;
            }
            if ( chkMstCrossAnalysisSettingValue( crl.getRankF4M5Name() ) == false ) {
                showWarningMessageDialog("名称を設定してください。");
                return false;
            }
            if ( chkMstCrossAnalysisSettingValue( crl.getRankF4M4Name() ) == false ) {
                showWarningMessageDialog("名称を設定してください。");
                return false;
            }
            if ( chkMstCrossAnalysisSettingValue( crl.getRankF4M3Name() ) == false ) {
                showWarningMessageDialog("名称を設定してください。");
                return false;
            }
            if ( chkMstCrossAnalysisSettingValue( crl.getRankF4M2Name() ) == false ) {
                showWarningMessageDialog("名称を設定してください。");
                return false;
            }
            if ( chkMstCrossAnalysisSettingValue( crl.getRankF4M1Name() ) == false ) {
                showWarningMessageDialog("名称を設定してください。");
                return false;
            }
            if ( chkMstCrossAnalysisSettingValue( crl.getRankF3M5Name() ) == false ) {
                showWarningMessageDialog("名称を設定してください。");
                return false;
            }
            if ( chkMstCrossAnalysisSettingValue( crl.getRankF3M4Name() ) == false ) {
                showWarningMessageDialog("名称を設定してください。");
                return false;
            }
            if ( chkMstCrossAnalysisSettingValue( crl.getRankF3M3Name() ) == false ) {
                showWarningMessageDialog("名称を設定してください。");
                return false;
            }
            if ( chkMstCrossAnalysisSettingValue( crl.getRankF3M2Name() ) == false ) {
                showWarningMessageDialog("名称を設定してください。");
                return false;
            }
            if ( chkMstCrossAnalysisSettingValue( crl.getRankF3M1Name() ) == false ) {
                showWarningMessageDialog("名称を設定してください。");
                return false;
            }
            if ( chkMstCrossAnalysisSettingValue( crl.getRankF2M5Name() ) == false ) {
                showWarningMessageDialog("名称を設定してください。");
                return false;
            }
            if ( chkMstCrossAnalysisSettingValue( crl.getRankF2M4Name() ) == false ) {
                showWarningMessageDialog("名称を設定してください。");
                return false;
            }
            if ( chkMstCrossAnalysisSettingValue( crl.getRankF2M3Name() ) == false ) {
                showWarningMessageDialog("名称を設定してください。");
                return false;
            }
            if ( chkMstCrossAnalysisSettingValue( crl.getRankF2M2Name() ) == false ) {
                showWarningMessageDialog("名称を設定してください。");
                return false;
            }
            if ( chkMstCrossAnalysisSettingValue( crl.getRankF2M1Name() ) == false ) {
                showWarningMessageDialog("名称を設定してください。");
                return false;
            }
            if ( chkMstCrossAnalysisSettingValue( crl.getRankF1M5Name() ) == false ) {
                showWarningMessageDialog("名称を設定してください。");
                return false;
            }
            if ( chkMstCrossAnalysisSettingValue( crl.getRankF1M4Name() ) == false ) {
                showWarningMessageDialog("名称を設定してください。");
                return false;
            }
            if ( chkMstCrossAnalysisSettingValue( crl.getRankF1M3Name() ) == false ) {
                showWarningMessageDialog("名称を設定してください。");
                return false;
            }
            if ( chkMstCrossAnalysisSettingValue( crl.getRankF1M2Name() ) == false ) {
                showWarningMessageDialog("名称を設定してください。");
                return false;
            }
            if ( chkMstCrossAnalysisSettingValue( crl.getRankF1M1Name() ) == false ) {
                showWarningMessageDialog("名称を設定してください。");
                return false;
            }

        }
        return true;
    }
    
    /**
     * Shows a warning with the panel's title, the same way as the first check in inputCheck.
     */
    private void showWarningMessageDialog(String msg) {
        MessageDialog.showMessageDialog(
            this,
            msg,
            getTitle(),
            JOptionPane.WARNING_MESSAGE);
    }

   /**
     * 名称が設定されているかのチェック
     * @param chk 名称
     * @return true:設定されている false:未設定
     */
    private boolean chkMstCrossAnalysisSettingValue( String chk )
    {
        // Both null and "" count as not set. A value of only spaces, such as " ", counts as set.
        if ( chk != null && !chk.equals("") )
            return true;
        else
            return false;        
    }    

    /**
     * Copies the threshold and name columns of the current shop's setting row into crl. Returns
     * false if no row exists or if any exception is thrown. If an exception happens partway
     * through, crl may already hold some of the copied values.
     */
    private boolean getMstCrossAnalysisSetting( CustomerRanking5List crl ) {

        boolean result = true;

        try {
            String sql = "";

            sql = "select * from mst_cross_analysis5_setting where shop_id = " +
                   SystemInfo.getCurrentShop().getShopID();

            ResultSetWrapper rs = SystemInfo.getConnection().executeQuery(sql);

            // Only the first row returned is used.
            if ( rs.next() ) {

                crl.setRankF5( rs.getLong("f5value"));
                crl.setRankF4( rs.getLong("f4value"));
                crl.setRankF3( rs.getLong("f3value"));
                crl.setRankF2( rs.getLong("f2value"));
                crl.setRankF1( rs.getLong("f1value"));
                crl.setRankM5( rs.getLong("m5value"));
                crl.setRankM4( rs.getLong("m4value"));
                crl.setRankM3( rs.getLong("m3value"));
                crl.setRankM2( rs.getLong("m2value"));
                crl.setRankM1( rs.getLong("m1value"));
                crl.setRankA5( rs.getLong("a5value"));
                crl.setRankA4( rs.getLong("a4value"));
                crl.setRankA3( rs.getLong("a3value"));
                crl.setRankA2( rs.getLong("a2value"));
                crl.setRankA1( rs.getLong("a1value"));
                crl.setRankI5( rs.getLong("i5value"));
                crl.setRankI4( rs.getLong("i4value"));
                crl.setRankI3( rs.getLong("i3value"));
                crl.setRankI2( rs.getLong("i2value"));
                crl.setRankI1( rs.getLong("i1value"));

                crl.setRankF5M5Name( rs.getString("f5m5name"));
                crl.setRankF5M4Name( rs.getString("f5m4name"));
                crl.setRankF5M3Name( rs.getString("f5m3name"));
                crl.setRankF5M2Name( rs.getString("f5m2name"));
                crl.setRankF5M1Name( rs.getString("f5m1name"));
                crl.setRankF4M5Name( rs.getString("f4m5name"));
                crl.setRankF4M4Name( rs.getString("f4m4name"));
                crl.setRankF4M3Name( rs.getString("f4m3name"));
                crl.setRankF4M2Name( rs.getString("f4m2name"));
                crl.setRankF4M1Name( rs.getString("f4m1name"));
                crl.setRankF3M5Name( rs.getString("f3m5name"));
                crl.setRankF3M4Name( rs.getString("f3m4name"));
                crl.setRankF3M3Name( rs.getString("f3m3name"));
                crl.setRankF3M2Name( rs.getString("f3m2name"));
                crl.setRankF3M1Name( rs.getString("f3m1name"));
                crl.setRankF2M5Name( rs.getString("f2m5name"));
                crl.setRankF2M4Name( rs.getString("f2m4name"));
                crl.setRankF2M3Name( rs.getString("f2m3name"));
                crl.setRankF2M2Name( rs.getString("f2m2name"));
                crl.setRankF2M1Name( rs.getString("f2m1name"));
                crl.setRankF1M5Name( rs.getString("f1m5name"));
                crl.setRankF1M4Name( rs.getString("f1m4name"));
                crl.setRankF1M3Name( rs.getString("f1m3name"));
                crl.setRankF1M2Name( rs.getString("f1m2name"));
                crl.setRankF1M1Name( rs.getString("f1m1name"));

            } else {
                result = false;
            }

            // Reached only when nothing above threw. On an exception the flow goes straight to the
            // catch block.
            rs.close();

        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    private int getSelectedTaxType() {
        // Returns 2 when rdoTaxUnit is selected and 1 in every other case.
        return rdoTaxUnit.isSelected() ? 2 : 1;
    }
    

}
