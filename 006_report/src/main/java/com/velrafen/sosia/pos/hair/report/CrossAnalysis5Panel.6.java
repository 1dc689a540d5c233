package com.velrafen.sosia.pos.hair.report;

import com.velrafen.sosia.pos.master.company.MstStaff;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.swing.JComboBoxLabel;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.swing.MessageDialog;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import jp.co.flatsoft.fscomponent.FSCalenderCombo;

public class CrossAnalysis5Panel extends AbstractImagePanelEx
{
    // <editor-fold defaultstate="collapsed" desc="機能メソッド">

    private void showStaffShopRankingDecilePanel(final JComponent cell)
    {
        // Opens the decile list for the clicked grid cell. The cell's row picks a band on the
        // first checked measure and its column picks a band on the second. Condition 1 is visit
        // count, 2 is sales amount, 3 is introduced customers and 4 is average spend per visit.
        // Band 5 means ">= threshold 5" with no upper limit. A lower band k runs from threshold k
        // to threshold k+1 minus 1. This method sets a where condition only when at least two of
        // the four boxes are checked.
        CustomerRanking5List rankList = new CustomerRanking5List();

        // inputCheck receives the same rankList that every threshold below is read from. A false
        // result returns before anything is shown or changed.
        if (!inputCheck(rankList))
        {
            return;
        }

        // The cast requires every registered cell to be a JTextField. Only text equal to exactly
        // "0人" stops here. Any other text, including zero written in another format, goes on to
        // open the panel.
        if (((JTextField) cell).getText().equals("0人"))
        {
            // 対象となる顧客が居ない場合ダイアログを出して終了
            MessageDialog.showMessageDialog(CrossAnalysis5Panel.this, MessageUtil.getMessage(1112), getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }

        StaffShopRankingDecilePanel decilePanel = new StaffShopRankingDecilePanel(getTitle());
        decilePanel.setSelectedRow(0L);
        decilePanel.setTarget(shop1.getSelectedItem());

        // Index 0 of the staff combo counts as no staff chosen, and so does -1 when nothing is
        // selected. Any higher index is cast to MstStaff, so every entry after the first must be
        // an MstStaff.
        if (this.chargeStaff.getSelectedIndex() > 0 )
        {
            decilePanel.setStaffName(((MstStaff)this.chargeStaff.getSelectedItem()).getFullStaffName());
        }
        else
        {
            decilePanel.setStaffName("指定なし");
        }
        // Both dates are handed to the panel as text with "/" as the separator.
        decilePanel.setTargetPeriodStartDate(cmbTargetPeriodStartDate.getDateStr("/"));
        decilePanel.setTargetPeriodEndDate(cmbTargetPeriodEndDate.getDateStr("/"));
        // When rdoTaxUnit is not selected, the label reads tax-excluded. This label is the only
        // value set here from the tax choice.
        decilePanel.setTaxName(rdoTaxUnit.isSelected() ? "税込" : "税抜");
        decilePanel.setLimitCount(99999999L);

        // The cell is matched with equals against each of the 25 fields in turn. A component that
        // matches none skips all label and condition setup but still reaches showData and opens
        // the panel.
        if (cell.equals(f5m5))
        {
            // Setting the cell cursor to null makes it inherit its parent's cursor again. Each
            // branch clears only its own cell.
            f5m5.setCursor(null);
            // The type label is "■", the band name from rankList, then the cell code. Example:
            // "■<name> F5M5".
            decilePanel.setFmType("■" + rankList.getRankF5M5Name() + " F5M5");

            // Axis order rule: when condition 1 is checked it always takes the F axis. The M axis
            // then goes to whichever of 2, 3 or 4 is checked first. Because of the else-if chain,
            // a third checked box is ignored. This pattern repeats in every cell below.
            if (chkCondition1.isSelected())
            {
                // F5 row: the F measure is open-ended at ">= threshold 5". For example, F5 = 12
                // shows "12回以上" and adds visit_count >= 12.
                decilePanel.setFvalue("来店回数 ： " + rankList.getRankF5() + "回以上");
                if (chkCondition2.isSelected())
                {
                    // M5 column: the second measure is also ">= threshold 5", so this cell has no
                    // upper limit on either axis.
                    decilePanel.setMvalue("売上金額 ： " + rankList.getRankM5() + "円以上");
                    // The where text names visit_count, sales_value and introducer_cnt directly.
                    // Renaming any of those columns means changing every branch in this method.
                    decilePanel.setWhereCondition("visit_count >= " + rankList.getRankF5() + " and sales_value >= " + rankList.getRankM5());
                }
                else if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI5() + "人以上");
                    decilePanel.setWhereCondition("visit_count >= " + rankList.getRankF5() + " and introducer_cnt >= " + rankList.getRankI5());
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA5() + "円以上");
                    // The average is compared after round(sales_value/visit_count), so it is
                    // measured on the same whole-number scale as the A thresholds. For example,
                    // 25,000 yen over 4 visits gives 6,250.
                    decilePanel.setWhereCondition("visit_count >= " + rankList.getRankF5() + " and round(sales_value/visit_count) >= " + rankList.getRankA5());
                }
            }
            else if (chkCondition2.isSelected())
            {
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM5() + "円以上");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI5() + "人以上");
                    decilePanel.setWhereCondition("sales_value >= " + rankList.getRankM5() + " and introducer_cnt >= " + rankList.getRankI5());
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA5() + "円以上");
                    decilePanel.setWhereCondition("sales_value >= " + rankList.getRankM5() + " and round(sales_value/visit_count) >= " + rankList.getRankA5());
                }
            }
            else if (chkCondition3.isSelected())
            {
                // With introduced customers on the F axis, the only partner is average spend. If
                // condition 4 is not checked, only the F label is set.
                decilePanel.setFvalue("紹介客数 ： " + rankList.getRankI5() + "人以上");
                if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA5() + "円以上");
                    decilePanel.setWhereCondition("introducer_cnt >= " + rankList.getRankI5() + " and round(sales_value/visit_count) >= " + rankList.getRankA5());
                }
            }
        }
        else if (cell.equals(f5m4))
        {
            f5m4.setCursor(null);
            // F5M4: the F measure stays at ">= threshold 5" and the M measure takes band 4, from
            // threshold 4 up to threshold 5 minus 1.
            decilePanel.setFmType("■" + rankList.getRankF5M4Name() + " F5M4");

            if (chkCondition1.isSelected())
            {
                decilePanel.setFvalue("来店回数 ： " + rankList.getRankF5() + "回以上");
                if (chkCondition2.isSelected())
                {
                    decilePanel.setMvalue("売上金額 ： " + rankList.getRankM4() + "円 ～ " + (rankList.getRankM5() - 1) + "円");
                    // A bounded band is written as "between lower and next threshold minus 1"
                    // because SQL between includes both ends. For example, with M4 = 10000 and M5
                    // = 30000 the band is 10000 to 29999, so a value of 30000 lands only in the
                    // open-ended M5 band and bands never overlap for whole numbers. The label on
                    // the line above prints the same two numbers, so the label and the condition
                    // must change together.
                    decilePanel.setWhereCondition("visit_count >= " + rankList.getRankF5() + " and sales_value between " + rankList.getRankM4() + " and " + (rankList.getRankM5() - 1));
                }
                else if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI4() + "人 ～ " + (rankList.getRankI5() - 1) + "人");
                    decilePanel.setWhereCondition("visit_count >= " + rankList.getRankF5() + " and introducer_cnt between " + rankList.getRankI4() + " and " + (rankList.getRankI5() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA4() + "円 ～ " + (rankList.getRankA5() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count >= " + rankList.getRankF5() + " and round(sales_value/visit_count) between " + rankList.getRankA4() + " and " + (rankList.getRankA5() - 1));
                }
            }
            else if (chkCondition2.isSelected())
            {
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM5() + "円以上");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI4() + "人 ～ " + (rankList.getRankI5() - 1) + "人");
                    decilePanel.setWhereCondition("sales_value >= " + rankList.getRankM5() + " and introducer_cnt between " + rankList.getRankI4() + " and " + (rankList.getRankI5() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA4() + "円 ～ " + (rankList.getRankA5() - 1) + "円");
                    decilePanel.setWhereCondition("sales_value >= " + rankList.getRankM5() + " and round(sales_value/visit_count) between " + rankList.getRankA4() + " and " + (rankList.getRankA5() - 1));
                }
            }
            else if (chkCondition3.isSelected())
            {
                decilePanel.setFvalue("紹介客数 ： " + rankList.getRankI5() + "人以上");
                if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA4() + "円 ～ " + (rankList.getRankA5() - 1) + "円");
                    decilePanel.setWhereCondition("introducer_cnt >= " + rankList.getRankI5() + " and round(sales_value/visit_count) between " + rankList.getRankA4() + " and " + (rankList.getRankA5() - 1));
                }
            }
        }
        else if (cell.equals(f5m3))
        {
            f5m3.setCursor(null);
            // F5M3: the M band runs from threshold 3 to threshold 4 minus 1. For example, I3 = 2
            // and I4 = 5 selects 2 to 4 introduced customers.
            decilePanel.setFmType("■" + rankList.getRankF5M3Name() + " F5M3");

            if (chkCondition1.isSelected())
            {
                decilePanel.setFvalue("来店回数 ： " + rankList.getRankF5() + "回以上");
                if (chkCondition2.isSelected())
                {
                    decilePanel.setMvalue("売上金額 ： " + rankList.getRankM3() + "円 ～ " + (rankList.getRankM4() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count >= " + rankList.getRankF5() + " and sales_value between " + rankList.getRankM3() + " and " + (rankList.getRankM4() - 1));
                }
                else if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI3() + "人 ～ " + (rankList.getRankI4() - 1) + "人");
                    decilePanel.setWhereCondition("visit_count >= " + rankList.getRankF5() + " and introducer_cnt between " + rankList.getRankI3() + " and " + (rankList.getRankI4() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA3() + "円 ～ " + (rankList.getRankA4() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count >= " + rankList.getRankF5() + " and round(sales_value/visit_count) between " + rankList.getRankA3() + " and " + (rankList.getRankA4() - 1));
                }
            }
            else if (chkCondition2.isSelected())
            {
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM5() + "円以上");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI3() + "人 ～ " + (rankList.getRankI4() - 1) + "人");
                    decilePanel.setWhereCondition("sales_value >= " + rankList.getRankM5() + " and introducer_cnt between " + rankList.getRankI3() + " and " + (rankList.getRankI4() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA3() + "円 ～ " + (rankList.getRankA4() - 1) + "円");
                    decilePanel.setWhereCondition("sales_value >= " + rankList.getRankM5() + " and round(sales_value/visit_count) between " + rankList.getRankA3() + " and " + (rankList.getRankA4() - 1));
                }
            }
            else if (chkCondition3.isSelected())
            {
                decilePanel.setFvalue("紹介客数 ： " + rankList.getRankI5() + "人以上");
                if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA3() + "円 ～ " + (rankList.getRankA4() - 1) + "円");
                    decilePanel.setWhereCondition("introducer_cnt >= " + rankList.getRankI5() + " and round(sales_value/visit_count) between " + rankList.getRankA3() + " and " + (rankList.getRankA4() - 1));
                }
            }
        }
        else if (cell.equals(f5m2))
        {
            f5m2.setCursor(null);
            // F5M2: the M band runs from threshold 2 to threshold 3 minus 1. For example, A2 =
            // 3000 and A3 = 5000 selects 3000 to 4999 yen per visit.
            decilePanel.setFmType("■" + rankList.getRankF5M2Name() + " F5M2");

            if (chkCondition1.isSelected())
            {
                decilePanel.setFvalue("来店回数 ： " + rankList.getRankF5() + "回以上");
                if (chkCondition2.isSelected())
                {
                    decilePanel.setMvalue("売上金額 ： " + rankList.getRankM2() + "円 ～ " + (rankList.getRankM3() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count >= " + rankList.getRankF5() + " and sales_value between " + rankList.getRankM2() + " and " + (rankList.getRankM3() - 1));
                }
                else if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI2() + "人 ～ " + (rankList.getRankI3() - 1) + "人");
                    decilePanel.setWhereCondition("visit_count >= " + rankList.getRankF5() + " and introducer_cnt between " + rankList.getRankI2() + " and " + (rankList.getRankI3() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA2() + "円 ～ " + (rankList.getRankA3() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count >= " + rankList.getRankF5() + " and round(sales_value/visit_count) between " + rankList.getRankA2() + " and " + (rankList.getRankA3() - 1));
                }
            }
            else if (chkCondition2.isSelected())
            {
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM5() + "円以上");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI2() + "人 ～ " + (rankList.getRankI3() - 1) + "人");
                    decilePanel.setWhereCondition("sales_value >= " + rankList.getRankM5() + " and introducer_cnt between " + rankList.getRankI2() + " and " + (rankList.getRankI3() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA2() + "円 ～ " + (rankList.getRankA3() - 1) + "円");
                    decilePanel.setWhereCondition("sales_value >= " + rankList.getRankM5() + " and round(sales_value/visit_count) between " + rankList.getRankA2() + " and " + (rankList.getRankA3() - 1));
                }
            }
            else if (chkCondition3.isSelected())
            {
                decilePanel.setFvalue("紹介客数 ： " + rankList.getRankI5() + "人以上");
                if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA2() + "円 ～ " + (rankList.getRankA3() - 1) + "円");
                    decilePanel.setWhereCondition("introducer_cnt >= " + rankList.getRankI5() + " and round(sales_value/visit_count) between " + rankList.getRankA2() + " and " + (rankList.getRankA3() - 1));
                }
            }
        }
        else if (cell.equals(f5m1))
        {
            f5m1.setCursor(null);
            // F5M1: the lowest M band starts at threshold 1. A value below threshold 1 falls into
            // no column of the grid.
            decilePanel.setFmType("■" + rankList.getRankF5M1Name() + " F5M1");

            if (chkCondition1.isSelected())
            {
                decilePanel.setFvalue("来店回数 ： " + rankList.getRankF5() + "回以上");
                if (chkCondition2.isSelected())
                {
                    decilePanel.setMvalue("売上金額 ： " + rankList.getRankM1() + "円 ～ " + (rankList.getRankM2() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count >= " + rankList.getRankF5() + " and sales_value between " + rankList.getRankM1() + " and " + (rankList.getRankM2() - 1));
                }
                else if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI1() + "人 ～ " + (rankList.getRankI2() - 1) + "人");
                    decilePanel.setWhereCondition("visit_count >= " + rankList.getRankF5() + " and introducer_cnt between " + rankList.getRankI1() + " and " + (rankList.getRankI2() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA1() + "円 ～ " + (rankList.getRankA2() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count >= " + rankList.getRankF5() + " and round(sales_value/visit_count) between " + rankList.getRankA1() + " and " + (rankList.getRankA2() - 1));
                }
            }
            else if (chkCondition2.isSelected())
            {
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM5() + "円以上");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI1() + "人 ～ " + (rankList.getRankI2() - 1) + "人");
                    decilePanel.setWhereCondition("sales_value >= " + rankList.getRankM5() + " and introducer_cnt between " + rankList.getRankI1() + " and " + (rankList.getRankI2() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA1() + "円 ～ " + (rankList.getRankA2() - 1) + "円");
                    decilePanel.setWhereCondition("sales_value >= " + rankList.getRankM5() + " and round(sales_value/visit_count) between " + rankList.getRankA1() + " and " + (rankList.getRankA2() - 1));
                }
            }
            else if (chkCondition3.isSelected())
            {
                decilePanel.setFvalue("紹介客数 ： " + rankList.getRankI5() + "人以上");
                if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA1() + "円 ～ " + (rankList.getRankA2() - 1) + "円");
                    decilePanel.setWhereCondition("introducer_cnt >= " + rankList.getRankI5() + " and round(sales_value/visit_count) between " + rankList.getRankA1() + " and " + (rankList.getRankA2() - 1));
                }
            }
        }
        else if (cell.equals(f4m5))
        {
            f4m5.setCursor(null);
            // F4M5: row 4 gives the F measure a bounded band, threshold 4 to threshold 5 minus 1.
            // The M measure is back in the open-ended top band.
            decilePanel.setFmType("■" + rankList.getRankF4M5Name() + " F4M5");

            if (chkCondition1.isSelected())
            {
                // For example, F4 = 5 and F5 = 12 gives "5回 ～ 11回" and "visit_count between 5 and
                // 11".
                decilePanel.setFvalue("来店回数 ： " + rankList.getRankF4() + "回 ～ " + (rankList.getRankF5() - 1) + "回");
                if (chkCondition2.isSelected())
                {
                    decilePanel.setMvalue("売上金額 ： " + rankList.getRankM5() + "円以上");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF4() + " and " + (rankList.getRankF5() - 1) + " and sales_value >= " + rankList.getRankM5());
                }
                else if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介人数 ： " + rankList.getRankI5() + "人以上");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF4() + " and " + (rankList.getRankF5() - 1) + " and introducer_cnt >= " + rankList.getRankI5());
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA5() + "円以上");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF4() + " and " + (rankList.getRankF5() - 1) + " and round(sales_value/visit_count) >= " + rankList.getRankA5());
                }
            }
            else if (chkCondition2.isSelected())
            {
                // With sales amount on the F axis, row 4 uses M4 to M5 minus 1. The M side then
                // reads I5 or A5 as an open-ended lower bound.
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM4() + "円 ～ " + (rankList.getRankM5() - 1) + "円");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介人数 ： " + rankList.getRankI5() + "人以上");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM4() + " and " + (rankList.getRankM5() - 1) + " and introducer_cnt >= " + rankList.getRankI5());
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA5() + "円以上");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM4() + " and " + (rankList.getRankM5() - 1) + " and round(sales_value/visit_count) >= " + rankList.getRankA5());
                }
            }
            else if (chkCondition3.isSelected())
            {
                // With introduced customers on the F axis, row 4 uses I4 to I5 minus 1, paired
                // only with the open-ended A5 average-spend band.
                decilePanel.setFvalue("紹介人数 ： " + rankList.getRankI4() + "人 ～ " + (rankList.getRankI5() - 1) + "人");
                if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA5() + "円以上");
                    decilePanel.setWhereCondition("introducer_cnt between " + rankList.getRankI4() + " and " + (rankList.getRankI5() - 1) + " and round(sales_value/visit_count) >= " + rankList.getRankA5());
                }
            }
        }
        else if (cell.equals(f4m4))
        {
            f4m4.setCursor(null);
            // F4M4: both measures use band 4, each running from threshold 4 to threshold 5 minus
            // 1. Both sides are written with between.
            decilePanel.setFmType("■" + rankList.getRankF4M4Name() + " F4M4");

            if (chkCondition1.isSelected())
            {
                decilePanel.setFvalue("来店回数 ： " + rankList.getRankF4() + "回 ～ " + (rankList.getRankF5() - 1) + "回");
                if (chkCondition2.isSelected())
                {
                    decilePanel.setMvalue("売上金額 ： " + rankList.getRankM4() + "円 ～ " + (rankList.getRankM5() - 1) + "円");
                    // Both halves are inclusive. For example, F4 = 5, F5 = 12, M4 = 10000 and M5 =
                    // 30000 match 5 to 11 visits with 10000 to 29999 yen.
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF4() + " and " + (rankList.getRankF5() - 1) + " and sales_value between " + rankList.getRankM4() + " and " + (rankList.getRankM5() - 1));
                }
                else if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI4() + "人 ～ " + (rankList.getRankI5() - 1) + "人");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF4() + " and " + (rankList.getRankF5() - 1) + " and introducer_cnt between " + rankList.getRankI4() + " and " + (rankList.getRankI5() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA4() + "円 ～ " + (rankList.getRankA5() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF4() + " and " + (rankList.getRankF5() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA4() + " and " + (rankList.getRankA5() - 1));
                }
            }
            else if (chkCondition2.isSelected())
            {
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM4() + "円 ～ " + (rankList.getRankM5() - 1) + "円");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI4() + "人 ～ " + (rankList.getRankI5() - 1) + "人");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM4() + " and " + (rankList.getRankM5() - 1) + " and introducer_cnt between " + rankList.getRankI4() + " and " + (rankList.getRankI5() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA4() + "円 ～ " + (rankList.getRankA5() - 1) + "円");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM4() + " and " + (rankList.getRankM5() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA4() + " and " + (rankList.getRankA5() - 1));
                }
            }
            else if (chkCondition3.isSelected())
            {
                decilePanel.setFvalue("紹介客数 ： " + rankList.getRankI4() + "人 ～ " + (rankList.getRankI5() - 1) + "人");
                if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA4() + "円 ～ " + (rankList.getRankA5() - 1) + "円");
                    decilePanel.setWhereCondition("introducer_cnt between " + rankList.getRankI4() + " and " + (rankList.getRankI5() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA4() + " and " + (rankList.getRankA5() - 1));
                }
            }
        }
        else if (cell.equals(f4m3))
        {
            f4m3.setCursor(null);
            // F4M3: the F band runs from threshold 4 to threshold 5 minus 1. The M band runs from
            // threshold 3 to threshold 4 minus 1.
            decilePanel.setFmType("■" + rankList.getRankF4M3Name() + " F4M3");

            if (chkCondition1.isSelected())
            {
                decilePanel.setFvalue("来店回数 ： " + rankList.getRankF4() + "回 ～ " + (rankList.getRankF5() - 1) + "回");
                if (chkCondition2.isSelected())
                {
                    decilePanel.setMvalue("売上金額 ： " + rankList.getRankM3() + "円 ～ " + (rankList.getRankM4() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF4() + " and " + (rankList.getRankF5() - 1) + " and sales_value between " + rankList.getRankM3() + " and " + (rankList.getRankM4() - 1));
                }
                else if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI3() + "人 ～ " + (rankList.getRankI4() - 1) + "人");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF4() + " and " + (rankList.getRankF5() - 1) + " and introducer_cnt between " + rankList.getRankI3() + " and " + (rankList.getRankI4() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA3() + "円 ～ " + (rankList.getRankA4() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF4() + " and " + (rankList.getRankF5() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA3() + " and " + (rankList.getRankA4() - 1));
                }
            }
            else if (chkCondition2.isSelected())
            {
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM4() + "円 ～ " + (rankList.getRankM5() - 1) + "円");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI3() + "人 ～ " + (rankList.getRankI4() - 1) + "人");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM4() + " and " + (rankList.getRankM5() - 1) + " and introducer_cnt between " + rankList.getRankI3() + " and " + (rankList.getRankI4() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA3() + "円 ～ " + (rankList.getRankA4() - 1) + "円");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM4() + " and " + (rankList.getRankM5() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA3() + " and " + (rankList.getRankA4() - 1));
                }
            }
            else if (chkCondition3.isSelected())
            {
                decilePanel.setFvalue("紹介客数 ： " + rankList.getRankI4() + "人 ～ " + (rankList.getRankI5() - 1) + "人");
                if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA3() + "円 ～ " + (rankList.getRankA4() - 1) + "円");
                    decilePanel.setWhereCondition("introducer_cnt between " + rankList.getRankI4() + " and " + (rankList.getRankI5() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA3() + " and " + (rankList.getRankA4() - 1));
                }
            }
        }
        else if (cell.equals(f4m2))
        {
            f4m2.setCursor(null);
            // F4M2: the F band runs from threshold 4 to threshold 5 minus 1. The M band runs from
            // threshold 2 to threshold 3 minus 1.
            decilePanel.setFmType("■" + rankList.getRankF4M2Name() + " F4M2");

            if (chkCondition1.isSelected())
            {
                decilePanel.setFvalue("来店回数 ： " + rankList.getRankF4() + "回 ～ " + (rankList.getRankF5() - 1) + "回");
                if (chkCondition2.isSelected())
                {
                    decilePanel.setMvalue("売上金額 ： " + rankList.getRankM2() + "円 ～ " + (rankList.getRankM3() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF4() + " and " + (rankList.getRankF5() - 1) + " and sales_value between " + rankList.getRankM2() + " and " + (rankList.getRankM3() - 1));
                }
                else if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI2() + "人 ～ " + (rankList.getRankI3() - 1) + "人");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF4() + " and " + (rankList.getRankF5() - 1) + " and introducer_cnt between " + rankList.getRankI2() + " and " + (rankList.getRankI3() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA2() + "円 ～ " + (rankList.getRankA3() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF4() + " and " + (rankList.getRankF5() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA2() + " and " + (rankList.getRankA3() - 1));
                }
            }
            else if (chkCondition2.isSelected())
            {
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM4() + "円 ～ " + (rankList.getRankM5() - 1) + "円");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI2() + "人 ～ " + (rankList.getRankI3() - 1) + "人");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM4() + " and " + (rankList.getRankM5() - 1) + " and introducer_cnt between " + rankList.getRankI2() + " and " + (rankList.getRankI3() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA2() + "円 ～ " + (rankList.getRankA3() - 1) + "円");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM4() + " and " + (rankList.getRankM5() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA2() + " and " + (rankList.getRankA3() - 1));
                }
            }
            else if (chkCondition3.isSelected())
            {
                decilePanel.setFvalue("紹介客数 ： " + rankList.getRankI4() + "人 ～ " + (rankList.getRankI5() - 1) + "人");
                if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA2() + "円 ～ " + (rankList.getRankA3() - 1) + "円");
                    decilePanel.setWhereCondition("introducer_cnt between " + rankList.getRankI4() + " and " + (rankList.getRankI5() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA2() + " and " + (rankList.getRankA3() - 1));
                }
            }
        }
        else if (cell.equals(f4m1))
        {
            f4m1.setCursor(null);
            // F4M1: the F band runs from threshold 4 to threshold 5 minus 1. The M band is the
            // lowest, from threshold 1 to threshold 2 minus 1.
            decilePanel.setFmType("■" + rankList.getRankF4M1Name() + " F4M1");

            if (chkCondition1.isSelected())
            {
                decilePanel.setFvalue("来店回数 ： " + rankList.getRankF4() + "回 ～ " + (rankList.getRankF5() - 1) + "回");
                if (chkCondition2.isSelected())
                {
                    decilePanel.setMvalue("売上金額 ： " + rankList.getRankM1() + "円 ～ " + (rankList.getRankM2() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF4() + " and " + (rankList.getRankF5() - 1) + " and sales_value between " + rankList.getRankM1() + " and " + (rankList.getRankM2() - 1));
                }
                else if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI1() + "人 ～ " + (rankList.getRankI2() - 1) + "人");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF4() + " and " + (rankList.getRankF5() - 1) + " and introducer_cnt between " + rankList.getRankI1() + " and " + (rankList.getRankI2() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA1() + "円 ～ " + (rankList.getRankA2() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF4() + " and " + (rankList.getRankF5() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA1() + " and " + (rankList.getRankA2() - 1));
                }
            }
            else if (chkCondition2.isSelected())
            {
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM4() + "円 ～ " + (rankList.getRankM5() - 1) + "円");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI1() + "人 ～ " + (rankList.getRankI2() - 1) + "人");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM4() + " and " + (rankList.getRankM5() - 1) + " and introducer_cnt between " + rankList.getRankI1() + " and " + (rankList.getRankI2() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA1() + "円 ～ " + (rankList.getRankA2() - 1) + "円");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM4() + " and " + (rankList.getRankM5() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA1() + " and " + (rankList.getRankA2() - 1));
                }
            }
            else if (chkCondition3.isSelected())
            {
                decilePanel.setFvalue("紹介客数 ： " + rankList.getRankI4() + "人 ～ " + (rankList.getRankI5() - 1) + "人");
                if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA1() + "円 ～ " + (rankList.getRankA2() - 1) + "円");
                    decilePanel.setWhereCondition("introducer_cnt between " + rankList.getRankI4() + " and " + (rankList.getRankI5() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA1() + " and " + (rankList.getRankA2() - 1));
                }
            }
        }
        else if (cell.equals(f3m5))
        {
            f3m5.setCursor(null);
            // F3M5: the F band runs from threshold 3 to threshold 4 minus 1. The M measure is
            // open-ended at threshold 5.
            decilePanel.setFmType("■" + rankList.getRankF3M5Name() + " F3M5");

            if (chkCondition1.isSelected())
            {
                decilePanel.setFvalue("来店回数 ： " + rankList.getRankF3() + "回 ～ " + (rankList.getRankF4() - 1) + "回");
                if (chkCondition2.isSelected())
                {
                    decilePanel.setMvalue("売上金額 ： " + rankList.getRankM5() + "円以上");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF3() + " and " + (rankList.getRankF4() - 1) + " and sales_value >= " + rankList.getRankM5());
                }
                else if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介人数 ： " + rankList.getRankI5() + "人以上");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF3() + " and " + (rankList.getRankF4() - 1) + " and introducer_cnt >= " + rankList.getRankI5());
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA5() + "円以上");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF3() + " and " + (rankList.getRankF4() - 1) + " and round(sales_value/visit_count) >= " + rankList.getRankA5());
                }
            }
            else if (chkCondition2.isSelected())
            {
                // With sales amount first, row 3 reads M3 to M4 minus 1 for the F axis, not the M
                // column's band.
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM3() + "円 ～ " + (rankList.getRankM4() - 1) + "円");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介人数 ： " + rankList.getRankI5() + "人以上");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM3() + " and " + (rankList.getRankM4() - 1) + " and introducer_cnt >= " + rankList.getRankI5());
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA5() + "円以上");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM3() + " and " + (rankList.getRankM4() - 1) + " and round(sales_value/visit_count) >= " + rankList.getRankA5());
                }
            }
            else if (chkCondition3.isSelected())
            {
                // With introduced customers first, row 3 reads I3 to I4 minus 1. Average spend
                // stays at ">= A5" for column 5.
                decilePanel.setFvalue("紹介人数 ： " + rankList.getRankI3() + "人 ～ " + (rankList.getRankI4() - 1) + "人");
                if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA5() + "円以上");
                    decilePanel.setWhereCondition("introducer_cnt between " + rankList.getRankI3() + " and " + (rankList.getRankI4() - 1) + " and round(sales_value/visit_count) >= " + rankList.getRankA5());
                }
            }
        }
        else if (cell.equals(f3m4))
        {
            f3m4.setCursor(null);
            // F3M4: the F band runs from threshold 3 to threshold 4 minus 1. The M band runs from
            // threshold 4 to threshold 5 minus 1.
            decilePanel.setFmType("■" + rankList.getRankF3M4Name() + " F3M4");

            if (chkCondition1.isSelected())
            {
                decilePanel.setFvalue("来店回数 ： " + rankList.getRankF3() + "回 ～ " + (rankList.getRankF4() - 1) + "回");
                if (chkCondition2.isSelected())
                {
                    decilePanel.setMvalue("売上金額 ： " + rankList.getRankM4() + "円 ～ " + (rankList.getRankM5() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF3() + " and " + (rankList.getRankF4() - 1) + " and sales_value between " + rankList.getRankM4() + " and " + (rankList.getRankM5() - 1));
                }
                else if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI4() + "人 ～ " + (rankList.getRankI5() - 1) + "人");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF3() + " and " + (rankList.getRankF4() - 1) + " and introducer_cnt between " + rankList.getRankI4() + " and " + (rankList.getRankI5() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA4() + "円 ～ " + (rankList.getRankA5() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF3() + " and " + (rankList.getRankF4() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA4() + " and " + (rankList.getRankA5() - 1));
                }
            }
            else if (chkCondition2.isSelected())
            {
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM3() + "円 ～ " + (rankList.getRankM4() - 1) + "円");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI4() + "人 ～ " + (rankList.getRankI5() - 1) + "人");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM3() + " and " + (rankList.getRankM4() - 1) + " and introducer_cnt between " + rankList.getRankI4() + " and " + (rankList.getRankI5() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA4() + "円 ～ " + (rankList.getRankA5() - 1) + "円");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM3() + " and " + (rankList.getRankM4() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA4() + " and " + (rankList.getRankA5() - 1));
                }
            }
            else if (chkCondition3.isSelected())
            {
                decilePanel.setFvalue("紹介客数 ： " + rankList.getRankI3() + "人 ～ " + (rankList.getRankI4() - 1) + "人");
                if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA4() + "円 ～ " + (rankList.getRankA5() - 1) + "円");
                    decilePanel.setWhereCondition("introducer_cnt between " + rankList.getRankI3() + " and " + (rankList.getRankI4() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA4() + " and " + (rankList.getRankA5() - 1));
                }
            }
        }
        else if (cell.equals(f3m3))
        {
            f3m3.setCursor(null);
            // F3M3: both measures use band 3, from threshold 3 to threshold 4 minus 1. When sales
            // amount is on both labels' thresholds, as in the condition 2 branch, F and M read
            // different measures even though the band number matches.
            decilePanel.setFmType("■" + rankList.getRankF3M3Name() + " F3M3");

            if (chkCondition1.isSelected())
            {
                decilePanel.setFvalue("来店回数 ： " + rankList.getRankF3() + "回 ～ " + (rankList.getRankF4() - 1) + "回");
                if (chkCondition2.isSelected())
                {
                    decilePanel.setMvalue("売上金額 ： " + rankList.getRankM3() + "円 ～ " + (rankList.getRankM4() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF3() + " and " + (rankList.getRankF4() - 1) + " and sales_value between " + rankList.getRankM3() + " and " + (rankList.getRankM4() - 1));
                }
                else if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI3() + "人 ～ " + (rankList.getRankI4() - 1) + "人");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF3() + " and " + (rankList.getRankF4() - 1) + " and introducer_cnt between " + rankList.getRankI3() + " and " + (rankList.getRankI4() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA3() + "円 ～ " + (rankList.getRankA4() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF3() + " and " + (rankList.getRankF4() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA3() + " and " + (rankList.getRankA4() - 1));
                }
            }
            else if (chkCondition2.isSelected())
            {
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM3() + "円 ～ " + (rankList.getRankM4() - 1) + "円");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI3() + "人 ～ " + (rankList.getRankI4() - 1) + "人");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM3() + " and " + (rankList.getRankM4() - 1) + " and introducer_cnt between " + rankList.getRankI3() + " and " + (rankList.getRankI4() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA3() + "円 ～ " + (rankList.getRankA4() - 1) + "円");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM3() + " and " + (rankList.getRankM4() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA3() + " and " + (rankList.getRankA4() - 1));
                }
            }
            else if (chkCondition3.isSelected())
            {
                decilePanel.setFvalue("紹介客数 ： " + rankList.getRankI3() + "人 ～ " + (rankList.getRankI4() - 1) + "人");
                if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA3() + "円 ～ " + (rankList.getRankA4() - 1) + "円");
                    decilePanel.setWhereCondition("introducer_cnt between " + rankList.getRankI3() + " and " + (rankList.getRankI4() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA3() + " and " + (rankList.getRankA4() - 1));
                }
            }
        }
        else if (cell.equals(f3m2))
        {
            f3m2.setCursor(null);
            // F3M2: the F band runs from threshold 3 to threshold 4 minus 1. The M band runs from
            // threshold 2 to threshold 3 minus 1.
            decilePanel.setFmType("■" + rankList.getRankF3M2Name() + " F3M2");

            if (chkCondition1.isSelected())
            {
                decilePanel.setFvalue("来店回数 ： " + rankList.getRankF3() + "回 ～ " + (rankList.getRankF4() - 1) + "回");
                if (chkCondition2.isSelected())
                {
                    decilePanel.setMvalue("売上金額 ： " + rankList.getRankM2() + "円 ～ " + (rankList.getRankM3() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF3() + " and " + (rankList.getRankF4() - 1) + " and sales_value between " + rankList.getRankM2() + " and " + (rankList.getRankM3() - 1));
                }
                else if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI2() + "人 ～ " + (rankList.getRankI3() - 1) + "人");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF3() + " and " + (rankList.getRankF4() - 1) + " and introducer_cnt between " + rankList.getRankI2() + " and " + (rankList.getRankI3() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA2() + "円 ～ " + (rankList.getRankA3() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF3() + " and " + (rankList.getRankF4() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA2() + " and " + (rankList.getRankA3() - 1));
                }
            }
            else if (chkCondition2.isSelected())
            {
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM3() + "円 ～ " + (rankList.getRankM4() - 1) + "円");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI2() + "人 ～ " + (rankList.getRankI3() - 1) + "人");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM3() + " and " + (rankList.getRankM4() - 1) + " and introducer_cnt between " + rankList.getRankI2() + " and " + (rankList.getRankI3() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA2() + "円 ～ " + (rankList.getRankA3() - 1) + "円");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM3() + " and " + (rankList.getRankM4() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA2() + " and " + (rankList.getRankA3() - 1));
                }
            }
            else if (chkCondition3.isSelected())
            {
                decilePanel.setFvalue("紹介客数 ： " + rankList.getRankI3() + "人 ～ " + (rankList.getRankI4() - 1) + "人");
                if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA2() + "円 ～ " + (rankList.getRankA3() - 1) + "円");
                    decilePanel.setWhereCondition("introducer_cnt between " + rankList.getRankI3() + " and " + (rankList.getRankI4() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA2() + " and " + (rankList.getRankA3() - 1));
                }
            }
        }
        else if (cell.equals(f3m1))
        {
            f3m1.setCursor(null);
            // F3M1: the F band runs from threshold 3 to threshold 4 minus 1. The M band is the
            // lowest, from threshold 1 to threshold 2 minus 1.
            decilePanel.setFmType("■" + rankList.getRankF3M1Name() + " F3M1");

            if (chkCondition1.isSelected())
            {
                decilePanel.setFvalue("来店回数 ： " + rankList.getRankF3() + "回 ～ " + (rankList.getRankF4() - 1) + "回");
                if (chkCondition2.isSelected())
                {
                    decilePanel.setMvalue("売上金額 ： " + rankList.getRankM1() + "円 ～ " + (rankList.getRankM2() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF3() + " and " + (rankList.getRankF4() - 1) + " and sales_value between " + rankList.getRankM1() + " and " + (rankList.getRankM2() - 1));
                }
                else if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI1() + "人 ～ " + (rankList.getRankI2() - 1) + "人");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF3() + " and " + (rankList.getRankF4() - 1) + " and introducer_cnt between " + rankList.getRankI1() + " and " + (rankList.getRankI2() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA1() + "円 ～ " + (rankList.getRankA2() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF3() + " and " + (rankList.getRankF4() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA1() + " and " + (rankList.getRankA2() - 1));
                }
            }
            else if (chkCondition2.isSelected())
            {
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM3() + "円 ～ " + (rankList.getRankM4() - 1) + "円");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI1() + "人 ～ " + (rankList.getRankI2() - 1) + "人");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM3() + " and " + (rankList.getRankM4() - 1) + " and introducer_cnt between " + rankList.getRankI1() + " and " + (rankList.getRankI2() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA1() + "円 ～ " + (rankList.getRankA2() - 1) + "円");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM3() + " and " + (rankList.getRankM4() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA1() + " and " + (rankList.getRankA2() - 1));
                }
            }
            else if (chkCondition3.isSelected())
            {
                decilePanel.setFvalue("紹介客数 ： " + rankList.getRankI3() + "人 ～ " + (rankList.getRankI4() - 1) + "人");
                if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA1() + "円 ～ " + (rankList.getRankA2() - 1) + "円");
                    decilePanel.setWhereCondition("introducer_cnt between " + rankList.getRankI3() + " and " + (rankList.getRankI4() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA1() + " and " + (rankList.getRankA2() - 1));
                }
            }
        }
        else if (cell.equals(f2m5))
        {
            f2m5.setCursor(null);
            // F2M5: the F band runs from threshold 2 to threshold 3 minus 1. The M measure is
            // open-ended at threshold 5.
            decilePanel.setFmType("■" + rankList.getRankF2M5Name() + " F2M5");

            if (chkCondition1.isSelected())
            {
                // For example, F2 = 2 and F3 = 5 gives "2回 ～ 4回". A customer with 5 visits belongs
                // to row 3, not here.
                decilePanel.setFvalue("来店回数 ： " + rankList.getRankF2() + "回 ～ " + (rankList.getRankF3() - 1) + "回");
                if (chkCondition2.isSelected())
                {
                    decilePanel.setMvalue("売上金額 ： " + rankList.getRankM5() + "円以上");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF2() + " and " + (rankList.getRankF3() - 1) + " and sales_value >= " + rankList.getRankM5());
                }
                else if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介人数 ： " + rankList.getRankI5() + "人以上");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF2() + " and " + (rankList.getRankF3() - 1) + " and introducer_cnt >= " + rankList.getRankI5());
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA5() + "円以上");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF2() + " and " + (rankList.getRankF3() - 1) + " and round(sales_value/visit_count) >= " + rankList.getRankA5());
                }
            }
            else if (chkCondition2.isSelected())
            {
                // With sales amount first, row 2 uses M2 to M3 minus 1 on the F axis.
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM2() + "円 ～ " + (rankList.getRankM3() - 1) + "円");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介人数 ： " + rankList.getRankI5() + "人以上");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM2() + " and " + (rankList.getRankM3() - 1) + " and introducer_cnt >= " + rankList.getRankI5());
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA5() + "円以上");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM2() + " and " + (rankList.getRankM3() - 1) + " and round(sales_value/visit_count) >= " + rankList.getRankA5());
                }
            }
            else if (chkCondition3.isSelected())
            {
                // With introduced customers first, row 2 uses I2 to I3 minus 1, paired with the
                // open-ended A5 band.
                decilePanel.setFvalue("紹介人数 ： " + rankList.getRankI2() + "人 ～ " + (rankList.getRankI3() - 1) + "人");
                if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA5() + "円以上");
                    decilePanel.setWhereCondition("introducer_cnt between " + rankList.getRankI2() + " and " + (rankList.getRankI3() - 1) + " and round(sales_value/visit_count) >= " + rankList.getRankA5());
                }
            }
        }
        else if (cell.equals(f2m4))
        {
            f2m4.setCursor(null);
            // F2M4: the F band runs from threshold 2 to threshold 3 minus 1. The M band runs from
            // threshold 4 to threshold 5 minus 1.
            decilePanel.setFmType("■" + rankList.getRankF2M4Name() + " F2M4");

            if (chkCondition1.isSelected())
            {
                decilePanel.setFvalue("来店回数 ： " + rankList.getRankF2() + "回 ～ " + (rankList.getRankF3() - 1) + "回");
                if (chkCondition2.isSelected())
                {
                    decilePanel.setMvalue("売上金額 ： " + rankList.getRankM4() + "円 ～ " + (rankList.getRankM5() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF2() + " and " + (rankList.getRankF3() - 1) + " and sales_value between " + rankList.getRankM4() + " and " + (rankList.getRankM5() - 1));
                }
                else if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI4() + "人 ～ " + (rankList.getRankI5() - 1) + "人");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF2() + " and " + (rankList.getRankF3() - 1) + " and introducer_cnt between " + rankList.getRankI4() + " and " + (rankList.getRankI5() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA4() + "円 ～ " + (rankList.getRankA5() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF2() + " and " + (rankList.getRankF3() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA4() + " and " + (rankList.getRankA5() - 1));
                }
            }
            else if (chkCondition2.isSelected())
            {
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM2() + "円 ～ " + (rankList.getRankM3() - 1) + "円");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI4() + "人 ～ " + (rankList.getRankI5() - 1) + "人");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM2() + " and " + (rankList.getRankM3() - 1) + " and introducer_cnt between " + rankList.getRankI4() + " and " + (rankList.getRankI5() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA4() + "円 ～ " + (rankList.getRankA5() - 1) + "円");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM2() + " and " + (rankList.getRankM3() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA4() + " and " + (rankList.getRankA5() - 1));
                }
            }
            else if (chkCondition3.isSelected())
            {
                decilePanel.setFvalue("紹介客数 ： " + rankList.getRankI2() + "人 ～ " + (rankList.getRankI3() - 1) + "人");
                if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA4() + "円 ～ " + (rankList.getRankA5() - 1) + "円");
                    decilePanel.setWhereCondition("introducer_cnt between " + rankList.getRankI2() + " and " + (rankList.getRankI3() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA4() + " and " + (rankList.getRankA5() - 1));
                }
            }
        }
        else if (cell.equals(f2m3))
        {
            f2m3.setCursor(null);
            // F2M3: the F band runs from threshold 2 to threshold 3 minus 1. The M band runs from
            // threshold 3 to threshold 4 minus 1.
            decilePanel.setFmType("■" + rankList.getRankF2M3Name() + " F2M3");

            if (chkCondition1.isSelected())
            {
                decilePanel.setFvalue("来店回数 ： " + rankList.getRankF2() + "回 ～ " + (rankList.getRankF3() - 1) + "回");
                if (chkCondition2.isSelected())
                {
                    decilePanel.setMvalue("売上金額 ： " + rankList.getRankM3() + "円 ～ " + (rankList.getRankM4() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF2() + " and " + (rankList.getRankF3() - 1) + " and sales_value between " + rankList.getRankM3() + " and " + (rankList.getRankM4() - 1));
                }
                else if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI3() + "人 ～ " + (rankList.getRankI4() - 1) + "人");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF2() + " and " + (rankList.getRankF3() - 1) + " and introducer_cnt between " + rankList.getRankI3() + " and " + (rankList.getRankI4() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA3() + "円 ～ " + (rankList.getRankA4() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF2() + " and " + (rankList.getRankF3() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA3() + " and " + (rankList.getRankA4() - 1));
                }
            }
            else if (chkCondition2.isSelected())
            {
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM2() + "円 ～ " + (rankList.getRankM3() - 1) + "円");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI3() + "人 ～ " + (rankList.getRankI4() - 1) + "人");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM2() + " and " + (rankList.getRankM3() - 1) + " and introducer_cnt between " + rankList.getRankI3() + " and " + (rankList.getRankI4() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA3() + "円 ～ " + (rankList.getRankA4() - 1) + "円");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM2() + " and " + (rankList.getRankM3() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA3() + " and " + (rankList.getRankA4() - 1));
                }
            }
            else if (chkCondition3.isSelected())
            {
                decilePanel.setFvalue("紹介客数 ： " + rankList.getRankI2() + "人 ～ " + (rankList.getRankI3() - 1) + "人");
                if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA3() + "円 ～ " + (rankList.getRankA4() - 1) + "円");
                    decilePanel.setWhereCondition("introducer_cnt between " + rankList.getRankI2() + " and " + (rankList.getRankI3() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA3() + " and " + (rankList.getRankA4() - 1));
                }
            }
        }
        else if (cell.equals(f2m2))
        {
            f2m2.setCursor(null);
            // F2M2: both measures use band 2, from threshold 2 to threshold 3 minus 1 of their own
            // threshold sets.
            decilePanel.setFmType("■" + rankList.getRankF2M2Name() + " F2M2");

            if (chkCondition1.isSelected())
            {
                decilePanel.setFvalue("来店回数 ： " + rankList.getRankF2() + "回 ～ " + (rankList.getRankF3() - 1) + "回");
                if (chkCondition2.isSelected())
                {
                    decilePanel.setMvalue("売上金額 ： " + rankList.getRankM2() + "円 ～ " + (rankList.getRankM3() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF2() + " and " + (rankList.getRankF3() - 1) + " and sales_value between " + rankList.getRankM2() + " and " + (rankList.getRankM3() - 1));
                }
                else if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI2() + "人 ～ " + (rankList.getRankI3() - 1) + "人");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF2() + " and " + (rankList.getRankF3() - 1) + " and introducer_cnt between " + rankList.getRankI2() + " and " + (rankList.getRankI3() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA2() + "円 ～ " + (rankList.getRankA3() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF2() + " and " + (rankList.getRankF3() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA2() + " and " + (rankList.getRankA3() - 1));
                }
            }
            else if (chkCondition2.isSelected())
            {
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM2() + "円 ～ " + (rankList.getRankM3() - 1) + "円");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI2() + "人 ～ " + (rankList.getRankI3() - 1) + "人");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM2() + " and " + (rankList.getRankM3() - 1) + " and introducer_cnt between " + rankList.getRankI2() + " and " + (rankList.getRankI3() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA2() + "円 ～ " + (rankList.getRankA3() - 1) + "円");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM2() + " and " + (rankList.getRankM3() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA2() + " and " + (rankList.getRankA3() - 1));
                }
            }
            else if (chkCondition3.isSelected())
            {
                decilePanel.setFvalue("紹介客数 ： " + rankList.getRankI2() + "人 ～ " + (rankList.getRankI3() - 1) + "人");
                if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA2() + "円 ～ " + (rankList.getRankA3() - 1) + "円");
                    decilePanel.setWhereCondition("introducer_cnt between " + rankList.getRankI2() + " and " + (rankList.getRankI3() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA2() + " and " + (rankList.getRankA3() - 1));
                }
            }
        }
        else if (cell.equals(f2m1))
        {
            f2m1.setCursor(null);
            // F2M1: the F band runs from threshold 2 to threshold 3 minus 1. The M band is the
            // lowest, from threshold 1 to threshold 2 minus 1.
            decilePanel.setFmType("■" + rankList.getRankF2M1Name() + " F2M1");

            if (chkCondition1.isSelected())
            {
                decilePanel.setFvalue("来店回数 ： " + rankList.getRankF2() + "回 ～ " + (rankList.getRankF3() - 1) + "回");
                if (chkCondition2.isSelected())
                {
                    decilePanel.setMvalue("売上金額 ： " + rankList.getRankM1() + "円 ～ " + (rankList.getRankM2() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF2() + " and " + (rankList.getRankF3() - 1) + " and sales_value between " + rankList.getRankM1() + " and " + (rankList.getRankM2() - 1));
                }
                else if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI1() + "人 ～ " + (rankList.getRankI2() - 1) + "人");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF2() + " and " + (rankList.getRankF3() - 1) + " and introducer_cnt between " + rankList.getRankI1() + " and " + (rankList.getRankI2() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA1() + "円 ～ " + (rankList.getRankA2() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF2() + " and " + (rankList.getRankF3() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA1() + " and " + (rankList.getRankA2() - 1));
                }
            }
            else if (chkCondition2.isSelected())
            {
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM2() + "円 ～ " + (rankList.getRankM3() - 1) + "円");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI1() + "人 ～ " + (rankList.getRankI2() - 1) + "人");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM2() + " and " + (rankList.getRankM3() - 1) + " and introducer_cnt between " + rankList.getRankI1() + " and " + (rankList.getRankI2() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA1() + "円 ～ " + (rankList.getRankA2() - 1) + "円");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM2() + " and " + (rankList.getRankM3() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA1() + " and " + (rankList.getRankA2() - 1));
                }
            }
            else if (chkCondition3.isSelected())
            {
                decilePanel.setFvalue("紹介客数 ： " + rankList.getRankI2() + "人 ～ " + (rankList.getRankI3() - 1) + "人");
                if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA1() + "円 ～ " + (rankList.getRankA2() - 1) + "円");
                    decilePanel.setWhereCondition("introducer_cnt between " + rankList.getRankI2() + " and " + (rankList.getRankI3() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA1() + " and " + (rankList.getRankA2() - 1));
                }
            }
        }
        else if (cell.equals(f1m5))
        {
            f1m5.setCursor(null);
            // F1M5: the F measure is in its lowest band, from threshold 1 to threshold 2 minus 1.
            // The M measure is open-ended at threshold 5.
            decilePanel.setFmType("■" + rankList.getRankF1M5Name() + " F1M5");

            if (chkCondition1.isSelected())
            {
                // Row 1 starts at threshold 1. For example, F1 = 1 and F2 = 2 gives "1回 ～ 1回", a
                // band holding a single value.
                decilePanel.setFvalue("来店回数 ： " + rankList.getRankF1() + "回 ～ " + (rankList.getRankF2() - 1) + "回");
                if (chkCondition2.isSelected())
                {
                    decilePanel.setMvalue("売上金額 ： " + rankList.getRankM5() + "円以上");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF1() + " and " + (rankList.getRankF2() - 1) + " and sales_value >= " + rankList.getRankM5());
                }
                else if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介人数 ： " + rankList.getRankI5() + "人以上");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF1() + " and " + (rankList.getRankF2() - 1) + " and introducer_cnt >= " + rankList.getRankI5());
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA5() + "円以上");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF1() + " and " + (rankList.getRankF2() - 1) + " and round(sales_value/visit_count) >= " + rankList.getRankA5());
                }
            }
            else if (chkCondition2.isSelected())
            {
                // With sales amount first, row 1 uses M1 to M2 minus 1. Sales below M1 appear in
                // no row.
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM1() + "円 ～ " + (rankList.getRankM2() - 1) + "円");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介人数 ： " + rankList.getRankI5() + "人以上");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM1() + " and " + (rankList.getRankM2() - 1) + " and introducer_cnt >= " + rankList.getRankI5());
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA5() + "円以上");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM1() + " and " + (rankList.getRankM2() - 1) + " and round(sales_value/visit_count) >= " + rankList.getRankA5());
                }
            }
            else if (chkCondition3.isSelected())
            {
                // With introduced customers first, row 1 uses I1 to I2 minus 1, paired with the
                // open-ended A5 band.
                decilePanel.setFvalue("紹介人数 ： " + rankList.getRankI1() + "人 ～ " + (rankList.getRankI2() - 1) + "人");
                if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA5() + "円以上");
                    decilePanel.setWhereCondition("introducer_cnt between " + rankList.getRankI1() + " and " + (rankList.getRankI2() - 1) + " and round(sales_value/visit_count) >= " + rankList.getRankA5());
                }
            }
        }
        else if (cell.equals(f1m4))
        {
            f1m4.setCursor(null);
            // F1M4: the F band runs from threshold 1 to threshold 2 minus 1. The M band runs from
            // threshold 4 to threshold 5 minus 1.
            decilePanel.setFmType("■" + rankList.getRankF1M4Name() + " F1M4");

            if (chkCondition1.isSelected())
            {
                decilePanel.setFvalue("来店回数 ： " + rankList.getRankF1() + "回 ～ " + (rankList.getRankF2() - 1) + "回");
                if (chkCondition2.isSelected())
                {
                    decilePanel.setMvalue("売上金額 ： " + rankList.getRankM4() + "円 ～ " + (rankList.getRankM5() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF1() + " and " + (rankList.getRankF2() - 1) + " and sales_value between " + rankList.getRankM4() + " and " + (rankList.getRankM5() - 1));
                }
                else if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI4() + "人 ～ " + (rankList.getRankI5() - 1) + "人");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF1() + " and " + (rankList.getRankF2() - 1) + " and introducer_cnt between " + rankList.getRankI4() + " and " + (rankList.getRankI5() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA4() + "円 ～ " + (rankList.getRankA5() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF1() + " and " + (rankList.getRankF2() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA4() + " and " + (rankList.getRankA5() - 1));
                }
            }
            else if (chkCondition2.isSelected())
            {
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM1() + "円 ～ " + (rankList.getRankM2() - 1) + "円");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI4() + "人 ～ " + (rankList.getRankI5() - 1) + "人");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM1() + " and " + (rankList.getRankM2() - 1) + " and introducer_cnt between " + rankList.getRankI4() + " and " + (rankList.getRankI5() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA4() + "円 ～ " + (rankList.getRankA5() - 1) + "円");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM1() + " and " + (rankList.getRankM2() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA4() + " and " + (rankList.getRankA5() - 1));
                }
            }
            else if (chkCondition3.isSelected())
            {
                decilePanel.setFvalue("紹介客数 ： " + rankList.getRankI1() + "人 ～ " + (rankList.getRankI2() - 1) + "人");
                if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA4() + "円 ～ " + (rankList.getRankA5() - 1) + "円");
                    decilePanel.setWhereCondition("introducer_cnt between " + rankList.getRankI1() + " and " + (rankList.getRankI2() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA4() + " and " + (rankList.getRankA5() - 1));
                }
            }
        }
        else if (cell.equals(f1m3))
        {
            f1m3.setCursor(null);
            // F1M3: the F band runs from threshold 1 to threshold 2 minus 1. The M band runs from
            // threshold 3 to threshold 4 minus 1.
            decilePanel.setFmType("■" + rankList.getRankF1M3Name() + " F1M3");

            if (chkCondition1.isSelected())
            {
                decilePanel.setFvalue("来店回数 ： " + rankList.getRankF1() + "回 ～ " + (rankList.getRankF2() - 1) + "回");
                if (chkCondition2.isSelected())
                {
                    decilePanel.setMvalue("売上金額 ： " + rankList.getRankM3() + "円 ～ " + (rankList.getRankM4() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF1() + " and " + (rankList.getRankF2() - 1) + " and sales_value between " + rankList.getRankM3() + " and " + (rankList.getRankM4() - 1));
                }
                else if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI3() + "人 ～ " + (rankList.getRankI4() - 1) + "人");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF1() + " and " + (rankList.getRankF2() - 1) + " and introducer_cnt between " + rankList.getRankI3() + " and " + (rankList.getRankI4() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA3() + "円 ～ " + (rankList.getRankA4() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF1() + " and " + (rankList.getRankF2() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA3() + " and " + (rankList.getRankA4() - 1));
                }
            }
            else if (chkCondition2.isSelected())
            {
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM1() + "円 ～ " + (rankList.getRankM2() - 1) + "円");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI3() + "人 ～ " + (rankList.getRankI4() - 1) + "人");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM1() + " and " + (rankList.getRankM2() - 1) + " and introducer_cnt between " + rankList.getRankI3() + " and " + (rankList.getRankI4() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA3() + "円 ～ " + (rankList.getRankA4() - 1) + "円");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM1() + " and " + (rankList.getRankM2() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA3() + " and " + (rankList.getRankA4() - 1));
                }
            }
            else if (chkCondition3.isSelected())
            {
                decilePanel.setFvalue("紹介客数 ： " + rankList.getRankI1() + "人 ～ " + (rankList.getRankI2() - 1) + "人");
                if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA3() + "円 ～ " + (rankList.getRankA4() - 1) + "円");
                    decilePanel.setWhereCondition("introducer_cnt between " + rankList.getRankI1() + " and " + (rankList.getRankI2() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA3() + " and " + (rankList.getRankA4() - 1));
                }
            }
        }
        else if (cell.equals(f1m2))
        {
            f1m2.setCursor(null);
            // F1M2: the F band runs from threshold 1 to threshold 2 minus 1. The M band runs from
            // threshold 2 to threshold 3 minus 1.
            decilePanel.setFmType("■" + rankList.getRankF1M2Name() + " F1M2");

            if (chkCondition1.isSelected())
            {
                decilePanel.setFvalue("来店回数 ： " + rankList.getRankF1() + "回 ～ " + (rankList.getRankF2() - 1) + "回");
                if (chkCondition2.isSelected())
                {
                    decilePanel.setMvalue("売上金額 ： " + rankList.getRankM2() + "円 ～ " + (rankList.getRankM3() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF1() + " and " + (rankList.getRankF2() - 1) + " and sales_value between " + rankList.getRankM2() + " and " + (rankList.getRankM3() - 1));
                }
                else if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI2() + "人 ～ " + (rankList.getRankI3() - 1) + "人");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF1() + " and " + (rankList.getRankF2() - 1) + " and introducer_cnt between " + rankList.getRankI2() + " and " + (rankList.getRankI3() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA2() + "円 ～ " + (rankList.getRankA3() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF1() + " and " + (rankList.getRankF2() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA2() + " and " + (rankList.getRankA3() - 1));
                }
            }
            else if (chkCondition2.isSelected())
            {
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM1() + "円 ～ " + (rankList.getRankM2() - 1) + "円");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI2() + "人 ～ " + (rankList.getRankI3() - 1) + "人");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM1() + " and " + (rankList.getRankM2() - 1) + " and introducer_cnt between " + rankList.getRankI2() + " and " + (rankList.getRankI3() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA2() + "円 ～ " + (rankList.getRankA3() - 1) + "円");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM1() + " and " + (rankList.getRankM2() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA2() + " and " + (rankList.getRankA3() - 1));
                }
            }
            else if (chkCondition3.isSelected())
            {
                decilePanel.setFvalue("紹介客数 ： " + rankList.getRankI1() + "人 ～ " + (rankList.getRankI2() - 1) + "人");
                if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA2() + "円 ～ " + (rankList.getRankA3() - 1) + "円");
                    decilePanel.setWhereCondition("introducer_cnt between " + rankList.getRankI1() + " and " + (rankList.getRankI2() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA2() + " and " + (rankList.getRankA3() - 1));
                }
            }
        }
        else if (cell.equals(f1m1))
        {
            f1m1.setCursor(null);
            // F1M1: both measures are in their lowest band, from threshold 1 to threshold 2 minus
            // 1. Values below threshold 1 on either measure match no cell.
            decilePanel.setFmType("■" + rankList.getRankF1M1Name() + " F1M1");

            if (chkCondition1.isSelected())
            {
                decilePanel.setFvalue("来店回数 ： " + rankList.getRankF1() + "回 ～ " + (rankList.getRankF2() - 1) + "回");
                if (chkCondition2.isSelected())
                {
                    decilePanel.setMvalue("売上金額 ： " + rankList.getRankM1() + "円 ～ " + (rankList.getRankM2() - 1) + "円");
                    // For example, F1 = 1, F2 = 3, M1 = 0 and M2 = 5000 match 1 to 2 visits with 0
                    // to 4999 yen.
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF1() + " and " + (rankList.getRankF2() - 1) + " and sales_value between " + rankList.getRankM1() + " and " + (rankList.getRankM2() - 1));
                }
                else if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI1() + "人 ～ " + (rankList.getRankI2() - 1) + "人");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF1() + " and " + (rankList.getRankF2() - 1) + " and introducer_cnt between " + rankList.getRankI1() + " and " + (rankList.getRankI2() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA1() + "円 ～ " + (rankList.getRankA2() - 1) + "円");
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF1() + " and " + (rankList.getRankF2() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA1() + " and " + (rankList.getRankA2() - 1));
                }
            }
            else if (chkCondition2.isSelected())
            {
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM1() + "円 ～ " + (rankList.getRankM2() - 1) + "円");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI1() + "人 ～ " + (rankList.getRankI2() - 1) + "人");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM1() + " and " + (rankList.getRankM2() - 1) + " and introducer_cnt between " + rankList.getRankI1() + " and " + (rankList.getRankI2() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA1() + "円 ～ " + (rankList.getRankA2() - 1) + "円");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM1() + " and " + (rankList.getRankM2() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA1() + " and " + (rankList.getRankA2() - 1));
                }
            }
            else if (chkCondition3.isSelected())
            {
                decilePanel.setFvalue("紹介客数 ： " + rankList.getRankI1() + "人 ～ " + (rankList.getRankI2() - 1) + "人");
                if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA1() + "円 ～ " + (rankList.getRankA2() - 1) + "円");
                    decilePanel.setWhereCondition("introducer_cnt between " + rankList.getRankI1() + " and " + (rankList.getRankI2() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA1() + " and " + (rankList.getRankA2() - 1));
                }
            }
        }

        // The wait cursor is set on this panel and reset in finally, so an exception from showData
        // or from the content switch still restores the default cursor.
        try
        {
            // 待機カーソルを表示
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // showData runs before this panel is hidden. If it throws, setVisible(false) and
            // changeContents are skipped and this panel stays on screen.
            decilePanel.showData();
            // setOpener is called after showData, so anything showData does runs before the opener
            // is set.
            decilePanel.setOpener(this);
            // This panel is hidden before parentFrame switches its contents to the decile panel.
            setVisible(false);
            parentFrame.changeContents(decilePanel);

        }
        finally
        {
            // カーソルを戻す
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Registers the click handler for one grid cell. The captured cell is passed back on every
     * click, so the equals chain in showStaffShopRankingDecilePanel must list every cell
     * registered here. Each call adds one more listener, and each listener runs the full method
     * once per click.
     */
    private void addMouseListener(final JComponent cell)
    {
        cell.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                // mouseClicked fires for any mouse button and any click count. Every click repeats
                // the input check and the zero-count check before the panel opens.
                showStaffShopRankingDecilePanel(cell);
            }
        });
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc=" コンポーネント関連 ">

    private JCheckBox			chkCondition1;

    /**
     * Sales amount: its bands use the M thresholds and the sales_value column.
     */
    private JCheckBox			chkCondition2;

    private JCheckBox			chkCondition3;

    /**
     * Average spend per visit: its bands use the A thresholds and round(sales_value/visit_count).
     * No branch puts it on the F axis, so it only ever fills the M side.
     */
    private JCheckBox			chkCondition4;

    //施術スタッフ
    private JComboBox			chargeStaff;

    // 開始日
    private FSCalenderCombo		cmbTargetPeriodStartDate;

    // 終了日
    private FSCalenderCombo		cmbTargetPeriodEndDate;

    //店舗
    private JComboBoxLabel		shop1;

    // 税込・税抜
    private JRadioButton			rdoTaxUnit;

    /**
     * Grid cells are named f<row>m<column>. The row is the band on the first checked measure and
     * the column is the band on the second, with 5 as the open-ended top band.
     */
    private JTextField f5m5;

    private JTextField f5m4;

    private JTextField f5m3;

    private JTextField f5m2;

    /**
     * Column 1 is the lowest band of the second measure, starting at threshold 1.
     */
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

    /**
     * Row 1, column 1 is the lowest band on both measures. Its where condition is bounded on both
     * ends of both axes.
     */
    private JTextField f1m1;

    // </editor-fold>
}
