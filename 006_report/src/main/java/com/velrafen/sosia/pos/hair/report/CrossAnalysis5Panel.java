package com.velrafen.sosia.pos.hair.report;
import com.velrafen.sosia.pos.master.company.MstStaff;
import com.velrafen.sosia.pos.master.company.MstStaffs;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.swing.JComboBoxLabel;
import com.velrafen.sosia.pos.system.SystemInfo;
import java.sql.SQLException;
import java.util.Calendar;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import jp.co.flatsoft.fscomponent.FSCalenderCombo;

/**
 * Condition panel for the cross analysis 5 report: period, shop, staff, tax display and sales
 * kind, plus a 5 by 5 block of f*m* fields.
 */
public class CrossAnalysis5Panel extends AbstractImagePanelEx 
{
	public CrossAnalysis5Panel() 
	{
        // This must run first, because every later step reads components it creates.
        initComponents();

        addMouseCursorChange();

        setSize( 820, 680 );
        setPath( "帳票出力" );
        setTitle( "クロス分析5" );
        setKeyListener();

        initChargeStaff();

        Calendar cal = Calendar.getInstance();

        // The default period is the twelve months ending with the current month. For any day in
        // month 6, the start becomes day 1 of month 7 a year earlier.
        cal.add(Calendar.MONTH, 1);
        // The day is forced to 1 before shifting the year, so short months and leap days cannot
        // move the start off the first of the month.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.YEAR, -1);

        cmbTargetPeriodStartDate.setDate(cal.getTime());
        
        cal.add(Calendar.YEAR, 1);
        // One year forward lands on day 1 of next month, and stepping back one day gives the last
        // day of the current month whatever its length.
        cal.add(Calendar.DAY_OF_MONTH, -1);

        cmbTargetPeriodEndDate.setDate(cal.getTime());

        // The mode passed for the shop selector depends on whether customers are shared across
        // shops.
        if (SystemInfo.getSetteing().isShareCustomer())
            SystemInfo.initGroupShopComponents(shop1, 3);
        else    
            SystemInfo.initGroupShopComponents(shop1, 2);

        init();

        setChkValidLabel();
        
        // The tax radio default follows the account's report price type. Only 0 selects
        // rdoTaxUnit, and any other value selects rdoTaxBlank.
        if (SystemInfo.getAccountSetting().getReportPriceType().intValue() == 0) {
            rdoTaxBlank.setSelected(false);
            rdoTaxUnit.setSelected(true);
        }
        else {
            rdoTaxBlank.setSelected(true);
            rdoTaxUnit.setSelected(false);
        }
        // The sales filter always starts on all sales.
        rdoSalesAll.setSelected(true);
    }
        
    /**
     * Registers the cursor change on the four action buttons and all 25 f*m* fields. A field added
     * to the grid needs a line here too.
     */
    private void addMouseCursorChange()
    {
		SystemInfo.addMouseCursorChange(setPeriodButton);
		SystemInfo.addMouseCursorChange(searchButton);
		SystemInfo.addMouseCursorChange(setConditionButton);
		SystemInfo.addMouseCursorChange(setNameButton);
		
		SystemInfo.addMouseCursorChange(f5m5);
		SystemInfo.addMouseCursorChange(f5m4);
		SystemInfo.addMouseCursorChange(f5m3);
		SystemInfo.addMouseCursorChange(f5m2);
		SystemInfo.addMouseCursorChange(f5m1);
		SystemInfo.addMouseCursorChange(f4m5);
		SystemInfo.addMouseCursorChange(f4m4);
		SystemInfo.addMouseCursorChange(f4m3);
		SystemInfo.addMouseCursorChange(f4m2);
		SystemInfo.addMouseCursorChange(f4m1);
		SystemInfo.addMouseCursorChange(f3m5);
		SystemInfo.addMouseCursorChange(f3m4);
		SystemInfo.addMouseCursorChange(f3m3);
		SystemInfo.addMouseCursorChange(f3m2);
		SystemInfo.addMouseCursorChange(f3m1);
		SystemInfo.addMouseCursorChange(f2m5);
		SystemInfo.addMouseCursorChange(f2m4);
		SystemInfo.addMouseCursorChange(f2m3);
		SystemInfo.addMouseCursorChange(f2m2);
		SystemInfo.addMouseCursorChange(f2m1);
		SystemInfo.addMouseCursorChange(f1m5);
		SystemInfo.addMouseCursorChange(f1m4);
		SystemInfo.addMouseCursorChange(f1m3);
		SystemInfo.addMouseCursorChange(f1m2);
		SystemInfo.addMouseCursorChange(f1m1);
	}
    

	/**
	 * 担当者の初期化
	 */
	private void initChargeStaff()
	{
		// Existing items are cleared first so a repeated call does not append the staff list
		// twice.
		chargeStaff.removeAllItems();

		MstStaffs staffs = new MstStaffs();
		
		// Only staff of the current shop are listed.
		staffs.setShopIDList(SystemInfo.getCurrentShop().getShopID().toString());

		try {
			
			// If this load fails the exception is swallowed, and the combo is filled from whatever
			// the list holds.
			staffs.load(SystemInfo.getConnection(), true);
			
		} catch (SQLException e) {
	
		}

		for(MstStaff ms : staffs)
			chargeStaff.addItem(ms);
		
		// The first loaded staff member is preselected.
		chargeStaff.setSelectedIndex(0);
	}

    // Variables declaration - do not modify
    private ButtonGroup taxGroup;
    /**
     * The fields below are declared with the generated form and must match it.
     */
    private ButtonGroup salesGroup;
    private FSCalenderCombo cmbTargetPeriodEndDate;
    private FSCalenderCombo cmbTargetPeriodStartDate;
    private JComboBox chargeStaff;
    private JLabel chargeStaffLabel;
    private JTextField chargeStaffNo;
    private JCheckBox chkCondition1;
    private JCheckBox chkCondition2;
    private JCheckBox chkCondition3;
    private JCheckBox chkCondition4;
    private JCheckBox chkValid1;
    private JCheckBox chkValid2;
    private JCheckBox chkValid3;
    private JTextField f1m1;
    private JTextField f1m1Label;
    private JPanel f1m1Panel;
    private JTextField f1m1Ratio;
    private JTextField f1m2;
    private JTextField f1m2Label;
    private JPanel f1m2Panel;
    private JTextField f1m2Ratio;
    private JTextField f1m3;
    private JTextField f1m3Label;
    private JPanel f1m3Panel;
    private JTextField f1m3Ratio;
    private JTextField f1m4;
    private JTextField f1m4Label;
    private JPanel f1m4Panel;
    private JTextField f1m4Ratio;
    private JTextField f1m5;
    private JTextField f1m5Label;
    private JPanel f1m5Panel;
    private JTextField f1m5Ratio;
    private JTextField f2m1;
    private JTextField f2m1Label;
    private JPanel f2m1Panel;
    private JTextField f2m1Ratio;
    private JTextField f2m2;
    private JTextField f2m2Label;
    private JPanel f2m2Panel;
    private JTextField f2m2Ratio;
    private JTextField f2m3;
    private JTextField f2m3Label;
    private JPanel f2m3Panel;
    private JTextField f2m3Ratio;
    private JTextField f2m4;
    private JTextField f2m4Label;
    private JPanel f2m4Panel;
    private JTextField f2m4Ratio;
    private JTextField f2m5;
    private JTextField f2m5Label;
    private JPanel f2m5Panel;
    private JTextField f2m5Ratio;
    private JTextField f3m1;
    private JTextField f3m1Label;
    private JPanel f3m1Panel;
    private JTextField f3m1Ratio;
    private JTextField f3m2;
    private JTextField f3m2Label;
    private JPanel f3m2Panel;
    private JTextField f3m2Ratio;
    private JTextField f3m3;
    private JTextField f3m3Label;
    private JPanel f3m3Panel;
    private JTextField f3m3Ratio;
    private JTextField f3m4;
    private JTextField f3m4Label;
    private JPanel f3m4Panel;
    private JTextField f3m4Ratio;
    private JTextField f3m5;
    private JTextField f3m5Label;
    private JPanel f3m5Panel;
    private JTextField f3m5Ratio;
    private JTextField f4m1;
    private JTextField f4m1Label;
    private JPanel f4m1Panel;
    private JTextField f4m1Ratio;
    private JTextField f4m2;
    private JTextField f4m2Label;
    private JPanel f4m2Panel;
    private JTextField f4m2Ratio;
    private JTextField f4m3;
    private JTextField f4m3Label;
    private JPanel f4m3Panel;
    private JTextField f4m3Ratio;
    private JTextField f4m4;
    private JTextField f4m4Label;
    private JPanel f4m4Panel;
    private JTextField f4m4Ratio;
    private JTextField f4m5;
    private JTextField f4m5Label;
    private JPanel f4m5Panel;
    private JTextField f4m5Ratio;
    private JTextField f5m1;
    private JTextField f5m1Label;
    private JPanel f5m1Panel;
    private JTextField f5m1Ratio;
    private JTextField f5m2;
    private JTextField f5m2Label;
    private JPanel f5m2Panel;
    private JTextField f5m2Ratio;
    private JTextField f5m3;
    private JTextField f5m3Label;
    private JPanel f5m3Panel;
    private JTextField f5m3Ratio;
    private JTextField f5m4;
    private JTextField f5m4Label;
    private JPanel f5m4Panel;
    private JTextField f5m4Ratio;
    private JTextField f5m5;
    private JTextField f5m5Label;
    private JPanel f5m5Panel;
    private JTextField f5m5Ratio;
    private JCheckBox isPastTotal;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel12;
    private JPanel jPanel13;
    private JLabel lblSales;
    private JLabel lblTargetPeriod;
    private JLabel lblTargetPeriod2;
    private JLabel lblTax;
    private JLabel lblTax19;
    private JLabel lblTax20;
    private JLabel lblTax21;
    private JLabel lblTax22;
    private JLabel lblTax23;
    private JLabel lblTax24;
    private JLabel lblTax25;
    private JLabel lblTax27;
    private JLabel lblTax28;
    private JLabel lblTax29;
    private JLabel lblTax30;
    private JLabel lblTax31;
    private JLabel lblTax32;
    private JPanel pnlMain;
    private JRadioButton rdoSalesAll;
    private JRadioButton rdoSalesItem;
    private JRadioButton rdoSalesTech;
    private JRadioButton rdoTaxBlank;
    private JRadioButton rdoTaxUnit;
    private JButton searchButton;
    private JButton setConditionButton;
    private JButton setNameButton;
    private JButton setPeriodButton;
    private JComboBoxLabel shop1;
    private JLabel shopLabel;
    private JLabel xLabel;
    private JLabel yLabel;
    // End of variables declaration
}
