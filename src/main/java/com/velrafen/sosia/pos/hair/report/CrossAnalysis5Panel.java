/*
 * Condition screen and result grid for a customer cross analysis. The constructor builds every
 * component, sets a default period, shop selector, tax and sales choice, and init loads the shop's
 * cell names and attaches a click handler to each of the 25 count fields. The search button runs
 * inputCheck, which copies the shop's thresholds and names into a new CustomerRanking5List, and
 * search then fills the counts and percentages. A click on a cell reruns inputCheck, builds a
 * where condition for that cell from the two checked measures, and hands a
 * StaffShopRankingDecilePanel to the parent frame.
 */
package com.velrafen.sosia.pos.hair.report;

import com.velrafen.sosia.pos.master.company.MstGroup;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.master.company.MstShopSetting;
import com.velrafen.sosia.pos.master.company.MstStaff;
import com.velrafen.sosia.pos.master.company.MstStaffs;
import com.velrafen.sosia.pos.master.customer.MstCustomer;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.swing.JComboBoxLabel;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ResultSetWrapper;
import com.velrafen.swing.MessageDialog;
import com.velrafen.swing.SwingUtil;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FocusTraversalPolicy;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;

import jp.co.flatsoft.fscomponent.FSCalenderCombo;
import org.jdesktop.layout.GroupLayout;

/**
 * Condition panel for the cross analysis 5 report: period, shop, staff, tax display and sales
 * kind, plus a 5 by 5 block of f*m* fields.
 *
 * Cross-analysis screen: a filter strip on top (pnlMain) and a 5×5 rank grid below (jPanel1). Cell
 * fRmC sits in row R of the 来店回数 (visit count) axis and column C of the 売上金額 (sales amount) axis.
 * Rank 5 is at the top and at the left; rank 1 is at the bottom and at the right.
 *
 * This panel fills a 5 by 5 grid with a customer count and a percentage of the grand total per
 * cell, using the results of CustomerRanking5List.
 *
 * クロス分析レポートパネル
 */
public class CrossAnalysis5Panel extends AbstractImagePanelEx 
{
	public CrossAnalysis5Panel() 
	{
        // This must run first, because every later step reads components it creates.
        initComponents();

        // Needs the buttons and grid fields created by initComponents, so it comes second.
        addMouseCursorChange();

        // 820 × 680 holds the 211-pixel condition strip plus the grid area below it.
        setSize( 820, 680 );
        setPath( "帳票出力" );
        setTitle( "クロス分析5" );
        // Adds listeners to the two date combos, which must already exist.
        setKeyListener();

        // The staff list is loaded once here; later methods treat index 0 as no staff filter.
        initChargeStaff();

        // The calendar starts at the current time, so the Date objects passed to setDate below
        // still carry the current time of day.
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

        // Must follow initComponents, since it writes the 25 label fields and registers listeners
        // on the 25 count fields.
        init();

        // Replaces the fixed month texts given in initComponents with the shop's configured
        // periods.
        setChkValidLabel();
        
        // The tax radio default follows the account's report price type. Only 0 selects
        // rdoTaxUnit, and any other value selects rdoTaxBlank.
        if (SystemInfo.getAccountSetting().getReportPriceType().intValue() == 0) {
            rdoTaxBlank.setSelected(false);
            // The default only decides what the first search sends unless the user changes it.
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
		// Only the buttons and the 25 count fields get the cursor change; label and ratio fields
		// do not.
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

		// A new list each call, so only staff loaded by this call are added.
		MstStaffs staffs = new MstStaffs();
		
		// Only staff of the current shop are listed.
		staffs.setShopIDList(SystemInfo.getCurrentShop().getShopID().toString());

		try {
			
			// If this load fails the stack trace is printed, and the combo is filled from whatever
			// the list holds.
			staffs.load(SystemInfo.getConnection(), true);
			
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// Items are added in the order the list holds them, so index 0 is the list's first entry.
		for(MstStaff ms : staffs)
			chargeStaff.addItem(ms);
		
		// The first loaded staff member is preselected.
		if (chargeStaff.getItemCount() > 0)
			chargeStaff.setSelectedIndex(0);
	}

	/**
	 * Builds every component and places it by absolute pixel bounds. pnlMain, jPanel1, jPanel12,
	 * jPanel13 and each cell panel use a null layout, so a component added without setBounds has
	 * zero size and never appears.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		// A ButtonGroup only keeps one button selected at a time; the buttons are added to pnlMain
		// separately.
		taxGroup = new ButtonGroup();
		salesGroup = new ButtonGroup();
		pnlMain = new JPanel();
		// 店舗
		shopLabel = new JLabel();
		// Filled later by SystemInfo.initGroupShopComponents; its items may be groups or shops,
		// which search tells apart by type.
		shop1 = new JComboBoxLabel();
		// 主担当者
		chargeStaffLabel = new JLabel();
		chargeStaffNo = new JTextField();
		// Holds only MstStaff items, which several methods cast from index 1 up.
		chargeStaff = new JComboBox<>();
		lblTargetPeriod = new JLabel();
		cmbTargetPeriodStartDate = new FSCalenderCombo();
		cmbTargetPeriodEndDate = new FSCalenderCombo();
		isPastTotal = new JCheckBox();
		lblTargetPeriod2 = new JLabel();
		jLabel1 = new JLabel();
		lblTax = new JLabel();
		rdoTaxUnit = new JRadioButton();
		rdoTaxBlank = new JRadioButton();
		jLabel2 = new JLabel();
		chkValid1 = new JCheckBox();
		lblTax23 = new JLabel();
		lblTax24 = new JLabel();
		searchButton = new JButton();
		chkValid2 = new JCheckBox();
		chkValid3 = new JCheckBox();
		setPeriodButton = new JButton();
		jLabel3 = new JLabel();
		chkCondition1 = new JCheckBox();
		chkCondition2 = new JCheckBox();
		chkCondition3 = new JCheckBox();
		chkCondition4 = new JCheckBox();
		setNameButton = new JButton();
		setConditionButton = new JButton();
		lblSales = new JLabel();
		rdoSalesItem = new JRadioButton();
		rdoSalesAll = new JRadioButton();
		rdoSalesTech = new JRadioButton();
		jPanel1 = new JPanel();
		jPanel13 = new JPanel();
		yLabel = new JLabel();
		lblTax27 = new JLabel();
		lblTax22 = new JLabel();
		lblTax28 = new JLabel();
		lblTax25 = new JLabel();
		jPanel12 = new JPanel();
		xLabel = new JLabel();
		lblTax19 = new JLabel();
		lblTax20 = new JLabel();
		f2m3Panel = new JPanel();
		f2m3 = new javax.swing.JTextField();
		f2m3Label = new javax.swing.JTextField();
		f2m3Ratio = new javax.swing.JTextField();
		f1m3Panel = new JPanel();
		f1m3 = new javax.swing.JTextField();
		f1m3Label = new javax.swing.JTextField();
		f1m3Ratio = new javax.swing.JTextField();
		f2m2Panel = new JPanel();
		f2m2 = new javax.swing.JTextField();
		f2m2Label = new javax.swing.JTextField();
		f2m2Ratio = new javax.swing.JTextField();
		f3m2Panel = new JPanel();
		f3m2 = new javax.swing.JTextField();
		f3m2Label = new javax.swing.JTextField();
		f3m2Ratio = new javax.swing.JTextField();
		f1m2Panel = new JPanel();
		f1m2 = new javax.swing.JTextField();
		f1m2Label = new javax.swing.JTextField();
		f1m2Ratio = new javax.swing.JTextField();
		f2m1Panel = new JPanel();
		f2m1 = new javax.swing.JTextField();
		f2m1Label = new javax.swing.JTextField();
		f2m1Ratio = new javax.swing.JTextField();
		f3m1Panel = new JPanel();
		f3m1 = new javax.swing.JTextField();
		f3m1Label = new javax.swing.JTextField();
		f3m1Ratio = new javax.swing.JTextField();
		lblTax21 = new JLabel();
		f1m1Panel = new JPanel();
		f1m1 = new javax.swing.JTextField();
		f1m1Label = new javax.swing.JTextField();
		f1m1Ratio = new javax.swing.JTextField();
		f3m3Panel = new JPanel();
		f3m3 = new javax.swing.JTextField();
		f3m3Label = new javax.swing.JTextField();
		f3m3Ratio = new javax.swing.JTextField();
		f1m4Panel = new JPanel();
		f1m4 = new javax.swing.JTextField();
		f1m4Label = new javax.swing.JTextField();
		f1m4Ratio = new javax.swing.JTextField();
		f1m5Panel = new JPanel();
		f1m5 = new javax.swing.JTextField();
		f1m5Label = new javax.swing.JTextField();
		f1m5Ratio = new javax.swing.JTextField();
		f2m4Panel = new JPanel();
		f2m4 = new javax.swing.JTextField();
		f2m4Label = new javax.swing.JTextField();
		f2m4Ratio = new javax.swing.JTextField();
		f2m5Panel = new JPanel();
		f2m5 = new javax.swing.JTextField();
		f2m5Label = new javax.swing.JTextField();
		f2m5Ratio = new javax.swing.JTextField();
		f3m4Panel = new JPanel();
		f3m4 = new javax.swing.JTextField();
		f3m4Label = new javax.swing.JTextField();
		f3m4Ratio = new javax.swing.JTextField();
		f3m5Panel = new JPanel();
		f3m5 = new javax.swing.JTextField();
		f3m5Label = new javax.swing.JTextField();
		f3m5Ratio = new javax.swing.JTextField();
		f4m2Panel = new JPanel();
		f4m2 = new javax.swing.JTextField();
		f4m2Label = new javax.swing.JTextField();
		f4m2Ratio = new javax.swing.JTextField();
		f4m1Panel = new JPanel();
		f4m1 = new javax.swing.JTextField();
		f4m1Label = new javax.swing.JTextField();
		f4m1Ratio = new javax.swing.JTextField();
		f4m3Panel = new JPanel();
		f4m3 = new javax.swing.JTextField();
		f4m3Label = new javax.swing.JTextField();
		f4m3Ratio = new javax.swing.JTextField();
		f4m4Panel = new JPanel();
		f4m4 = new javax.swing.JTextField();
		f4m4Label = new javax.swing.JTextField();
		f4m4Ratio = new javax.swing.JTextField();
		f4m5Panel = new JPanel();
		f4m5 = new javax.swing.JTextField();
		f4m5Label = new javax.swing.JTextField();
		f4m5Ratio = new javax.swing.JTextField();
		f5m2Panel = new JPanel();
		f5m2 = new javax.swing.JTextField();
		f5m2Label = new javax.swing.JTextField();
		f5m2Ratio = new javax.swing.JTextField();
		f5m1Panel = new JPanel();
		f5m1 = new javax.swing.JTextField();
		f5m1Label = new javax.swing.JTextField();
		f5m1Ratio = new javax.swing.JTextField();
		f5m3Panel = new JPanel();
		f5m3 = new javax.swing.JTextField();
		f5m3Label = new javax.swing.JTextField();
		f5m3Ratio = new javax.swing.JTextField();
		f5m4Panel = new JPanel();
		f5m4 = new javax.swing.JTextField();
		f5m4Label = new javax.swing.JTextField();
		f5m4Ratio = new javax.swing.JTextField();
		f5m5Panel = new JPanel();
		f5m5 = new javax.swing.JTextField();
		f5m5Label = new javax.swing.JTextField();
		f5m5Ratio = new javax.swing.JTextField();
		lblTax29 = new JLabel();
		lblTax30 = new JLabel();
		lblTax31 = new JLabel();
		lblTax32 = new JLabel();

		// As a focus cycle root, this panel keeps Tab traversal wrapping among its own components
		// instead of passing focus out of it.
		setFocusCycleRoot(true);
		// Non-opaque, so whatever the parent paints behind the panel shows through. pnlMain,
		// jPanel1 and the check boxes and radio buttons below are non-opaque for the same reason.
		setOpaque(false);
		// The handler it calls, formMouseMoved, has an empty body.
		addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
		{
			public void mouseMoved(java.awt.event.MouseEvent evt)
			{
				formMouseMoved(evt);
			}
		});

		pnlMain.setOpaque(false);
		// Null layout: each control's setBounds is its final position. Moving one means checking
		// its neighbours by hand; for example, chargeStaffNo ends at x 120 and chargeStaff starts
		// at 125.
		pnlMain.setLayout(null);

		shopLabel.setText("店舗");

		pnlMain.add(shopLabel);
		shopLabel.setBounds(10, 10, 60, 22);

		shop1.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		// shop1ActionPerformed is empty, so the chosen shop is read only when searching or opening
		// a cell.
		shop1.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				shop1ActionPerformed(evt);
			}
		});

		pnlMain.add(shop1);
		shop1.setBounds(80, 10, 223, 22);

		chargeStaffLabel.setText("主担当者");
		pnlMain.add(chargeStaffLabel);
		chargeStaffLabel.setBounds(10, 40, 60, 25);
		
		chargeStaffNo.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		// Leaving the number field selects the matching staff in the combo.
		chargeStaffNo.addFocusListener(new java.awt.event.FocusAdapter()
		{
			public void focusLost(java.awt.event.FocusEvent evt)
			{
				chargeStaffNoFocusLost(evt);
			}
		});

		pnlMain.add(chargeStaffNo);
		chargeStaffNo.setBounds(80, 40, 40, 25);

		// The staff drop-down shows up to 12 entries before it needs to scroll.
		chargeStaff.setMaximumRowCount(12);
		chargeStaff.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		// Choosing staff in the combo writes the number back to the field, so field and combo
		// follow each other in both directions.
		chargeStaff.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				chargeStaffActionPerformed(evt);
			}
		});

		pnlMain.add(chargeStaff);
		chargeStaff.setBounds(125, 40, 150, 24);

		lblTargetPeriod.setText("対象期間");
		lblTargetPeriod.setFocusCycleRoot(true);
		pnlMain.add(lblTargetPeriod);
		lblTargetPeriod.setBounds(10, 70, 60, 21);

		cmbTargetPeriodStartDate.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		cmbTargetPeriodStartDate.setFocusCycleRoot(true);
		cmbTargetPeriodStartDate.addFocusListener(new java.awt.event.FocusAdapter()
		{
			public void focusGained(java.awt.event.FocusEvent evt)
			{
				cmbTargetPeriodStartDateFocusGained(evt);
			}
		});

		pnlMain.add(cmbTargetPeriodStartDate);
		cmbTargetPeriodStartDate.setBounds(80, 70, 90, 23);

		cmbTargetPeriodEndDate.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		cmbTargetPeriodEndDate.setFocusCycleRoot(true);
		cmbTargetPeriodEndDate.addFocusListener(new java.awt.event.FocusAdapter()
		{
			public void focusGained(java.awt.event.FocusEvent evt)
			{
				cmbTargetPeriodEndDateFocusGained(evt);
			}
		});

		pnlMain.add(cmbTargetPeriodEndDate);
		// The start field (x 80..170), the "～" separator (170..190) and the end field (190..280)
		// sit edge to edge. Widening one means shifting the others.
		cmbTargetPeriodEndDate.setBounds(190, 70, 90, 23);
		
		// isPastTotal, explained by lblTargetPeriod2, is checked for customers who visited within
		// the period when they are to be ranked by cumulative past visit counts and sales. It
		// starts unchecked.
		isPastTotal.setText("過去累積(実績)も含む");
		isPastTotal.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		isPastTotal.setMargin(new java.awt.Insets(0, 0, 0, 0));
		isPastTotal.setOpaque(false);
		pnlMain.add(isPastTotal);
		// Its state is passed to the list as setPastTotal on each search.
		isPastTotal.setBounds(300, 70, 140, 23);

		lblTargetPeriod2.setText("対象期間内に来店し、かつ過去累計（実績）の来店回数や売上金額で分析する場合にチェックしてください ");
		lblTargetPeriod2.setFocusCycleRoot(true);
		pnlMain.add(lblTargetPeriod2);
		lblTargetPeriod2.setBounds(300, 90, 520, 20);

		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel1.setText("～");
		jLabel1.setFocusCycleRoot(true);
		pnlMain.add(jLabel1);
		jLabel1.setBounds(170, 70, 20, 21);

		lblTax.setText("税区分");
		lblTax.setFocusCycleRoot(true);
		pnlMain.add(lblTax);
		lblTax.setBounds(10, 100, 60, 20);

		// rdoTaxUnit and rdoTaxBlank share taxGroup, so selecting one clears the other. Neither is
		// selected here. A ButtonGroup lets the user switch between buttons but not return to none
		// once one is picked.
		taxGroup.add(rdoTaxUnit);
		rdoTaxUnit.setText("税込");
		// An empty border and zero margin put the button's box at the left edge of its bounds, so
		// it lines up with the other controls at x 80. The check boxes use the same settings.
		rdoTaxUnit.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdoTaxUnit.setFocusCycleRoot(true);
		rdoTaxUnit.setMargin(new java.awt.Insets(0, 0, 0, 0));
		rdoTaxUnit.setOpaque(false);
		pnlMain.add(rdoTaxUnit);
		// The two tax buttons sit at x 80..121 and 140..181, with a gap between them.
		rdoTaxUnit.setBounds(80, 100, 41, 20);

		taxGroup.add(rdoTaxBlank);
		rdoTaxBlank.setText("税抜");
		rdoTaxBlank.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdoTaxBlank.setFocusCycleRoot(true);
		rdoTaxBlank.setMargin(new java.awt.Insets(0, 0, 0, 0));
		rdoTaxBlank.setOpaque(false);
		pnlMain.add(rdoTaxBlank);
		rdoTaxBlank.setBounds(140, 100, 41, 20);

		jLabel2.setText("対象顧客");
		pnlMain.add(jLabel2);
		jLabel2.setBounds(10, 130, 60, 20);

		// All three customer bands start checked: active within 4 months, 4–6 months, and 6 months
		// or more. By default every customer class is included.
		chkValid1.setSelected(true);
		chkValid1.setText("稼働客（4ヶ月以内）");
		chkValid1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkValid1.setMargin(new java.awt.Insets(0, 0, 0, 0));
		chkValid1.setOpaque(false);
		pnlMain.add(chkValid1);
		chkValid1.setBounds(80, 130, 130, 20);

		// lblTax23 asks for the visit-count thresholds to be set from visits within the period.
		// lblTax24 asks for the sales thresholds to use cumulative sales in the period, roughly
		// average spend × visit count. For example, with 5,000 average spend and a 4-visit
		// threshold, the matching sales threshold is 20,000.
		lblTax23.setText("※ 期間内の来店回数を基準で設定してください。");
		lblTax23.setFocusCycleRoot(true);
		pnlMain.add(lblTax23);
		lblTax23.setBounds(90, 310, 250, 20);

		// The HTML with <br> breaks the note onto two lines so it fits in the 30-pixel-high
		// bounds.
		lblTax24.setText("<html>\n※ 期間内の累計売上金額を基準で設定してください。<br>\n（目安としては、平均客単価×来店回数で[来店回数設定]と同じ基準にしてください）\n</html>");
		lblTax24.setFocusCycleRoot(true);
		pnlMain.add(lblTax24);
		lblTax24.setBounds(360, 310, 420, 30);

		// With the border not painted, only the image shows. The pressed icon swaps in the "on"
		// image while the button is held down, and the other image buttons follow the same
		// pattern.
		searchButton.setIcon(SystemInfo.getImageIcon("/button/common/show_off.jpg"));
		searchButton.setBorderPainted(false);
		searchButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/show_on.jpg"));
		searchButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				searchButtonActionPerformed(evt);
			}
		});

		pnlMain.add(searchButton);
		// The search button sits at x 700..792, on the same line as the condition and name buttons
		// at 390 and 500.
		searchButton.setBounds(700, 160, 92, 25);

		chkValid2.setSelected(true);
		chkValid2.setText("現役客（4～6ヶ月）");
		chkValid2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkValid2.setMargin(new java.awt.Insets(0, 0, 0, 0));
		chkValid2.setOpaque(false);
		pnlMain.add(chkValid2);
		chkValid2.setBounds(210, 130, 130, 20);

		chkValid3.setSelected(true);
		chkValid3.setText("離店客（6ヶ月以上）");
		chkValid3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkValid3.setMargin(new java.awt.Insets(0, 0, 0, 0));
		chkValid3.setOpaque(false);
		pnlMain.add(chkValid3);
		chkValid3.setBounds(340, 130, 130, 20);

		setPeriodButton.setIcon(SystemInfo.getImageIcon("/button/common/period_set_off.jpg"));
		setPeriodButton.setBorderPainted(false);
		setPeriodButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/period_set_on.jpg"));
		// Opens the valid-customer period dialog; the band labels are rewritten when the call
		// returns.
		setPeriodButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				setPeriodButtonActionPerformed(evt);
			}
		});

		pnlMain.add(setPeriodButton);
		setPeriodButton.setBounds(500, 130, 92, 25);

		jLabel3.setText("集計条件");
		pnlMain.add(jLabel3);
		jLabel3.setBounds(10, 160, 60, 20);

		// Conditions 1 (visit count) and 2 (sales amount) start checked, matching the two axes of
		// the grid. Conditions 3 (referral count) and 4 (average spend) start unchecked.
		chkCondition1.setSelected(true);
		chkCondition1.setText("来店回数");
		chkCondition1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkCondition1.setMargin(new java.awt.Insets(0, 0, 0, 0));
		chkCondition1.setOpaque(false);
		pnlMain.add(chkCondition1);
		// The four condition boxes sit 80 pixels apart at x 80, 160, 240 and 320.
		chkCondition1.setBounds(80, 160, 80, 20);

		chkCondition2.setSelected(true);
		chkCondition2.setText("売上金額");
		chkCondition2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkCondition2.setMargin(new java.awt.Insets(0, 0, 0, 0));
		chkCondition2.setOpaque(false);
		// chkCondition2 has both a ChangeListener and an ActionListener. The ChangeListener fires
		// on every model change: rollover, arm, press and programmatic setSelected. It can
		// therefore fire several times for one click, and it fires when code changes the box. The
		// ActionListener fires once per user click or doClick, and not on setSelected.
		chkCondition2.addChangeListener(new javax.swing.event.ChangeListener()
		{
			public void stateChanged(javax.swing.event.ChangeEvent evt)
			{
				chkCondition2stateCanged(evt);
			}
		});
		chkCondition2.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				chkCondition2ActionPerformed(evt);
			}
		});

		pnlMain.add(chkCondition2);
		chkCondition2.setBounds(160, 160, 80, 20);

		chkCondition3.setText("紹介客数");
		chkCondition3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkCondition3.setMargin(new java.awt.Insets(0, 0, 0, 0));
		chkCondition3.setOpaque(false);
		pnlMain.add(chkCondition3);
		chkCondition3.setBounds(240, 160, 80, 20);

		chkCondition4.setText("客単価");
		chkCondition4.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkCondition4.setMargin(new java.awt.Insets(0, 0, 0, 0));
		chkCondition4.setOpaque(false);
		pnlMain.add(chkCondition4);
		chkCondition4.setBounds(320, 160, 80, 20);

		setNameButton.setIcon(SystemInfo.getImageIcon("/button/common/name_set_off.jpg"));
		setNameButton.setBorderPainted(false);
		setNameButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/name_set_on.jpg"));
		setNameButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				setNameButtonActionPerformed(evt);
			}
		});

		pnlMain.add(setNameButton);
		setNameButton.setBounds(500, 160, 92, 25);

		setConditionButton.setIcon(SystemInfo.getImageIcon("/button/common/cond_set_off.jpg"));
		setConditionButton.setBorderPainted(false);
		setConditionButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/cond_set_on.jpg"));
		setConditionButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				setConditionButtonActionPerformed(evt);
			}
		});

		pnlMain.add(setConditionButton);
		// Placed at x 390, left of the name button at 500.
		setConditionButton.setBounds(390, 160, 92, 25);

		lblSales.setText("売上金額");
		lblSales.setFocusCycleRoot(true);
		pnlMain.add(lblSales);
		// lblSales is enabled and disabled together with the three sales buttons whenever
		// chkCondition2 changes.
		lblSales.setBounds(10, 190, 60, 20);

		// salesGroup makes the three sales radios mutually exclusive. rdoSalesItem is added first
		// but placed rightmost; on screen the order is 総売上 (x 80), 技術売上 (150), then 商品売上 (230).
		// Only rdoSalesItem and rdoSalesTech get their own action handlers.
		salesGroup.add(rdoSalesItem);
		rdoSalesItem.setText("商品売上");
		rdoSalesItem.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		rdoSalesItem.setFocusCycleRoot(true);
		rdoSalesItem.setOpaque(false);
		// rdoSalesItemActionPerformed and rdoSalesTechActionPerformed are empty; the chosen sales
		// button is only read when searching.
		rdoSalesItem.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				rdoSalesItemActionPerformed(evt);
			}
		});

		pnlMain.add(rdoSalesItem);
		rdoSalesItem.setBounds(230, 190, 80, 20);

		salesGroup.add(rdoSalesAll);
		rdoSalesAll.setText("総売上");
		rdoSalesAll.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		rdoSalesAll.setFocusCycleRoot(true);
		rdoSalesAll.setOpaque(false);
		pnlMain.add(rdoSalesAll);
		rdoSalesAll.setBounds(80, 190, 60, 20);

		salesGroup.add(rdoSalesTech);
		rdoSalesTech.setText("技術売上");
		rdoSalesTech.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		rdoSalesTech.setFocusCycleRoot(true);
		rdoSalesTech.setOpaque(false);
		rdoSalesTech.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				rdoSalesTechActionPerformed(evt);
			}
		});

		pnlMain.add(rdoSalesTech);
		rdoSalesTech.setBounds(150, 190, 80, 20);

		// jPanel1 holds the grid with a null layout. Cell fRmC is 140×80 at x = 80 + (5 − C) × 140
		// and y = 55 + (5 − R) × 80. For example, f2m3 lands at x 80 + 2×140 = 360 and y 55 + 3×80
		// = 295. The grid covers x 80..780 and y 55..455, and cells abut with no gap.
		jPanel1.setOpaque(false);
		jPanel1.setLayout(null);

		// jPanel13 is the vertical axis title strip at x 10..45, y 55..455. It is the same height
		// as the five grid rows.
		jPanel13.setBackground(new java.awt.Color(49, 65, 77));
		jPanel13.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		jPanel13.setLayout(null);

		// Font style 1 is Font.BOLD. The headers and all cell text use bold.
		yLabel.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		yLabel.setForeground(new java.awt.Color(255, 255, 255));
		// The <br> between characters stacks the vertical axis title one character per line inside
		// the narrow 15-pixel label.
		yLabel.setText("<html>来<br>店<br>回<br>数</html>");
		yLabel.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
		yLabel.setFocusCycleRoot(true);
		jPanel13.add(yLabel);
		// yLabel starts 60 pixels down the 400-high strip and is 215 high; search rewrites its
		// text to the first checked measure.
		yLabel.setBounds(10, 60, 15, 215);

		jPanel1.add(jPanel13);
		jPanel13.setBounds(10, 55, 35, 400);

		// Row headers down the left, with their names out of rank order: lblTax27 "１" at y 375
		// (row f1), lblTax28 "２" at 295, lblTax31 "３" at 215, lblTax32 "４" at 135, and lblTax22
		// "５" at 55. Find a header by its text or y position, not by its name.
		lblTax27.setBackground(new java.awt.Color(49, 65, 77));
		lblTax27.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
		lblTax27.setForeground(new java.awt.Color(255, 255, 255));
		lblTax27.setHorizontalAlignment(SwingConstants.CENTER);
		lblTax27.setText("１");
		lblTax27.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		lblTax27.setFocusCycleRoot(true);
		lblTax27.setOpaque(true);
		jPanel1.add(lblTax27);
		lblTax27.setBounds(45, 375, 35, 80);

		lblTax22.setBackground(new java.awt.Color(49, 65, 77));
		lblTax22.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
		lblTax22.setForeground(new java.awt.Color(255, 255, 255));
		lblTax22.setHorizontalAlignment(SwingConstants.CENTER);
		lblTax22.setText("５");
		lblTax22.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		lblTax22.setFocusCycleRoot(true);
		lblTax22.setOpaque(true);
		jPanel1.add(lblTax22);
		lblTax22.setBounds(45, 55, 35, 80);

		lblTax28.setBackground(new java.awt.Color(49, 65, 77));
		lblTax28.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
		lblTax28.setForeground(new java.awt.Color(255, 255, 255));
		lblTax28.setHorizontalAlignment(SwingConstants.CENTER);
		lblTax28.setText("２");
		lblTax28.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		lblTax28.setFocusCycleRoot(true);
		lblTax28.setOpaque(true);
		jPanel1.add(lblTax28);
		lblTax28.setBounds(45, 295, 35, 80);

		lblTax25.setBackground(new java.awt.Color(49, 65, 77));
		lblTax25.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		lblTax25.setForeground(new java.awt.Color(255, 255, 255));
		lblTax25.setHorizontalAlignment(SwingConstants.CENTER);
		lblTax25.setText("ランク");
		lblTax25.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		lblTax25.setFocusCycleRoot(true);
		lblTax25.setOpaque(true);
		jPanel1.add(lblTax25);
		// lblTax25 "ランク" fills the top-left corner (x 10..80, y 5..55), above the row headers and
		// left of the column headers.
		lblTax25.setBounds(10, 5, 70, 50);

		jPanel12.setBackground(new java.awt.Color(49, 65, 77));
		jPanel12.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		jPanel12.setLayout(null);

		xLabel.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		xLabel.setForeground(new java.awt.Color(255, 255, 255));
		xLabel.setHorizontalAlignment(SwingConstants.CENTER);
		xLabel.setText("売上金額");
		xLabel.setFocusCycleRoot(true);
		jPanel12.add(xLabel);
		// xLabel is centred inside jPanel12, which spans the grid columns (x 80..780) above the
		// column headers.
		xLabel.setBounds(200, 5, 299, 18);

		jPanel1.add(jPanel12);
		// jPanel12 spans x 80..780 like the five columns, in a 25-high strip above the column
		// headers at y 30.
		jPanel12.setBounds(80, 5, 700, 25);

		// Column headers across the top, also out of rank order by name: lblTax19 "５" at x 80
		// (column m5), lblTax30 "４" at 220, lblTax29 "３" at 360, lblTax20 "２" at 500, and lblTax21
		// "１" at 640. Each header is as wide as one 140-pixel cell.
		lblTax19.setBackground(new java.awt.Color(49, 65, 77));
		lblTax19.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
		lblTax19.setForeground(new java.awt.Color(255, 255, 255));
		lblTax19.setHorizontalAlignment(SwingConstants.CENTER);
		lblTax19.setText("５");
		lblTax19.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		lblTax19.setFocusCycleRoot(true);
		lblTax19.setOpaque(true);
		jPanel1.add(lblTax19);
		lblTax19.setBounds(80, 30, 140, 25);

		lblTax20.setBackground(new java.awt.Color(49, 65, 77));
		lblTax20.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
		lblTax20.setForeground(new java.awt.Color(255, 255, 255));
		lblTax20.setHorizontalAlignment(SwingConstants.CENTER);
		lblTax20.setText("２");
		lblTax20.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		lblTax20.setFocusCycleRoot(true);
		lblTax20.setOpaque(true);
		jPanel1.add(lblTax20);
		lblTax20.setBounds(500, 30, 140, 25);

		// Cell colour marks the segment, and the label text must agree with it. Light green
		// (204,255,204) is row f1, "新規含む一般客". Light cyan (204,255,255) is column m1 in rows f2–f5,
		// "一般客". Grey (153,153,153) is シルバー客: f2m2–f2m5, f3m2, f4m2 and f5m2. Gold (255,204,51) is
		// ゴールド客: f3m3–f3m5, f4m3, f4m4 and f5m3. Orange (255,102,0) is ＶＩＰ客: f4m5, f5m4 and f5m5.
		// That gives 5 + 4 + 7 + 6 + 3 = 25 cells, so moving a cell to another segment means
		// changing both its background and its label text.
		f2m3Panel.setBackground(new java.awt.Color(153, 153, 153));
		f2m3Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		// The cell panel and its three fields are given one shared component name.
		f2m3Panel.setName("f2m3");
		f2m3Panel.setLayout(null);

		// The count field stays enabled but not editable, so its text cannot be changed by typing
		// yet can still be selected. The label and ratio fields are disabled instead, and
		// setDisabledTextColor keeps their text black rather than the look-and-feel's grey. With
		// no border and no opaque background, the cell panel's colour shows behind all three.
		f2m3.setEditable(false);
		// The count uses the largest font, 28 points, against 13 for the segment label and 14 for
		// the ratio.
		f2m3.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f2m3.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		// The count starts at zero people ("0人") and the ratio field at "0%".
		f2m3.setText("0人");
		f2m3.setBorder(null);
		f2m3.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f2m3.setName("f2m3");
		f2m3.setOpaque(false);
		f2m3Panel.add(f2m3);
		// Inside each 140×80 cell the parts stack vertically, all spanning x 10..130: label at y
		// 10..30, count at 30..60, and ratio at 60..80. The ratio's bottom edge meets the cell
		// border, so a taller font there needs the offsets redone.
		f2m3.setBounds(10, 30, 120, 30);

		f2m3Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f2m3Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		// Placeholder until init: with a settings row it becomes "↑[" + f2m3name + "]←", and each
		// search rewrites it in the same form.
		f2m3Label.setText("←[シルバー客]↑");
		f2m3Label.setBorder(null);
		f2m3Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f2m3Label.setEnabled(false);
		f2m3Label.setName("f2m3");
		f2m3Label.setOpaque(false);
		f2m3Panel.add(f2m3Label);
		f2m3Label.setBounds(10, 10, 120, 20);

		f2m3Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f2m3Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		// search overwrites this with a one-decimal share, or with "0%" again when the total is
		// zero.
		f2m3Ratio.setText("0%");
		f2m3Ratio.setBorder(null);
		f2m3Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f2m3Ratio.setEnabled(false);
		f2m3Ratio.setName("f2m3");
		f2m3Ratio.setOpaque(false);
		f2m3Panel.add(f2m3Ratio);
		f2m3Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f2m3Panel);
		f2m3Panel.setBounds(360, 295, 140, 80);

		f1m3Panel.setBackground(new java.awt.Color(204, 255, 204));
		f1m3Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f1m3Panel.setName("f1m3");
		f1m3Panel.setLayout(null);

		f1m3.setEditable(false);
		f1m3.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f1m3.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f1m3.setText("0人");
		f1m3.setBorder(null);
		f1m3.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f1m3.setName("f1m3");
		f1m3.setOpaque(false);
		f1m3Panel.add(f1m3);
		f1m3.setBounds(10, 30, 120, 30);

		f1m3Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f1m3Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		// Placeholder until init writes "[" + f1m3name + "]"; row f1 labels carry no arrows.
		f1m3Label.setText("[ 新規含む一般客 ]");
		f1m3Label.setBorder(null);
		f1m3Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f1m3Label.setEnabled(false);
		f1m3Label.setName("f1m3");
		f1m3Label.setOpaque(false);
		f1m3Panel.add(f1m3Label);
		f1m3Label.setBounds(10, 10, 120, 20);

		f1m3Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f1m3Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f1m3Ratio.setText("0%");
		f1m3Ratio.setBorder(null);
		f1m3Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f1m3Ratio.setEnabled(false);
		f1m3Ratio.setName("f1m3");
		f1m3Ratio.setOpaque(false);
		f1m3Panel.add(f1m3Ratio);
		f1m3Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f1m3Panel);
		// Column m3, row f1: x = 80 + (5 − 3) × 140 = 360, y = 55 + (5 − 1) × 80 = 375, so its
		// bottom edge is the grid's bottom at 455.
		f1m3Panel.setBounds(360, 375, 140, 80);

		f2m2Panel.setBackground(new java.awt.Color(153, 153, 153));
		f2m2Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f2m2Panel.setName("f2m2");
		f2m2Panel.setLayout(null);

		f2m2.setEditable(false);
		f2m2.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f2m2.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f2m2.setText("0人");
		f2m2.setBorder(null);
		f2m2.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f2m2.setName("f2m2");
		f2m2.setOpaque(false);
		f2m2Panel.add(f2m2);
		f2m2.setBounds(10, 30, 120, 30);

		f2m2Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f2m2Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		// Replaced by init with "↑[" + f2m2name + "]←" when the shop has a settings row, and again
		// by every search.
		f2m2Label.setText("↑[シルバー客]←");
		f2m2Label.setBorder(null);
		f2m2Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f2m2Label.setEnabled(false);
		f2m2Label.setName("f2m2");
		f2m2Label.setOpaque(false);
		f2m2Panel.add(f2m2Label);
		f2m2Label.setBounds(10, 10, 120, 20);

		f2m2Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f2m2Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f2m2Ratio.setText("0%");
		f2m2Ratio.setBorder(null);
		f2m2Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f2m2Ratio.setEnabled(false);
		f2m2Ratio.setName("f2m2");
		f2m2Ratio.setOpaque(false);
		f2m2Panel.add(f2m2Ratio);
		f2m2Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f2m2Panel);
		// Column m2, row f2: x = 80 + 3 × 140 = 500, y = 55 + 3 × 80 = 295.
		f2m2Panel.setBounds(500, 295, 140, 80);

		f3m2Panel.setBackground(new java.awt.Color(153, 153, 153));
		f3m2Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f3m2Panel.setName("f3m2");
		f3m2Panel.setLayout(null);

		f3m2.setEditable(false);
		f3m2.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f3m2.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f3m2.setText("0人");
		f3m2.setBorder(null);
		f3m2.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f3m2.setName("f3m2");
		f3m2.setOpaque(false);
		f3m2Panel.add(f3m2);
		f3m2.setBounds(10, 30, 120, 30);

		f3m2Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f3m2Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		// Replaced by init with "↑[" + f3m2name + "]←", the same form search uses.
		f3m2Label.setText("←[シルバー客]↑");
		f3m2Label.setBorder(null);
		f3m2Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f3m2Label.setEnabled(false);
		f3m2Label.setName("f3m2");
		f3m2Label.setOpaque(false);
		f3m2Panel.add(f3m2Label);
		f3m2Label.setBounds(10, 10, 120, 20);

		f3m2Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f3m2Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f3m2Ratio.setText("0%");
		f3m2Ratio.setBorder(null);
		f3m2Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f3m2Ratio.setEnabled(false);
		f3m2Ratio.setName("f3m2");
		f3m2Ratio.setOpaque(false);
		f3m2Panel.add(f3m2Ratio);
		f3m2Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f3m2Panel);
		// Column m2, row f3: x = 80 + 3 × 140 = 500, y = 55 + 2 × 80 = 215.
		f3m2Panel.setBounds(500, 215, 140, 80);

		f1m2Panel.setBackground(new java.awt.Color(204, 255, 204));
		f1m2Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f1m2Panel.setName("f1m2");
		f1m2Panel.setLayout(null);

		f1m2.setEditable(false);
		f1m2.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f1m2.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f1m2.setText("0人");
		f1m2.setBorder(null);
		f1m2.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f1m2.setName("f1m2");
		f1m2.setOpaque(false);
		f1m2Panel.add(f1m2);
		f1m2.setBounds(10, 30, 120, 30);

		f1m2Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f1m2Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		// Replaced by init with "[" + f1m2name + "]", without arrows like the rest of row f1.
		f1m2Label.setText("[ 新規含む一般客 ]");
		f1m2Label.setBorder(null);
		f1m2Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f1m2Label.setEnabled(false);
		f1m2Label.setName("f1m2");
		f1m2Label.setOpaque(false);
		f1m2Panel.add(f1m2Label);
		f1m2Label.setBounds(10, 10, 120, 20);

		f1m2Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f1m2Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f1m2Ratio.setText("0%");
		f1m2Ratio.setBorder(null);
		f1m2Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f1m2Ratio.setEnabled(false);
		f1m2Ratio.setName("f1m2");
		f1m2Ratio.setOpaque(false);
		f1m2Panel.add(f1m2Ratio);
		f1m2Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f1m2Panel);
		// Column m2, row f1: x = 500, y = 55 + 4 × 80 = 375.
		f1m2Panel.setBounds(500, 375, 140, 80);

		f2m1Panel.setBackground(new java.awt.Color(204, 255, 255));
		f2m1Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f2m1Panel.setName("f2m1");
		f2m1Panel.setLayout(null);

		f2m1.setEditable(false);
		f2m1.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f2m1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f2m1.setText("0人");
		f2m1.setBorder(null);
		f2m1.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f2m1.setName("f2m1");
		f2m1.setOpaque(false);
		f2m1Panel.add(f2m1);
		f2m1.setBounds(10, 30, 120, 30);

		f2m1Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f2m1Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		// Replaced by init with "[" + f2m1name + "]"; column m1 cells carry no arrows.
		f2m1Label.setText("[ 一般客 ]");
		f2m1Label.setBorder(null);
		f2m1Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f2m1Label.setEnabled(false);
		f2m1Label.setName("f2m1");
		f2m1Label.setOpaque(false);
		f2m1Panel.add(f2m1Label);
		f2m1Label.setBounds(10, 10, 120, 20);

		f2m1Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f2m1Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f2m1Ratio.setText("0%");
		f2m1Ratio.setBorder(null);
		f2m1Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f2m1Ratio.setEnabled(false);
		f2m1Ratio.setName("f2m1");
		f2m1Ratio.setOpaque(false);
		f2m1Panel.add(f2m1Ratio);
		f2m1Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f2m1Panel);
		// Column m1, row f2: x = 80 + 4 × 140 = 640, the rightmost column ending at 780; y = 295.
		f2m1Panel.setBounds(640, 295, 140, 80);

		f3m1Panel.setBackground(new java.awt.Color(204, 255, 255));
		f3m1Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f3m1Panel.setName("f3m1");
		f3m1Panel.setLayout(null);

		f3m1.setEditable(false);
		f3m1.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f3m1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f3m1.setText("0人");
		f3m1.setBorder(null);
		f3m1.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f3m1.setName("f3m1");
		f3m1.setOpaque(false);
		f3m1Panel.add(f3m1);
		f3m1.setBounds(10, 30, 120, 30);

		f3m1Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f3m1Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		// Replaced by init with "[" + f3m1name + "]", without arrows.
		f3m1Label.setText("[ 一般客 ]");
		f3m1Label.setBorder(null);
		f3m1Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f3m1Label.setEnabled(false);
		f3m1Label.setName("f3m1");
		f3m1Label.setOpaque(false);
		f3m1Panel.add(f3m1Label);
		f3m1Label.setBounds(10, 10, 120, 20);

		f3m1Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f3m1Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f3m1Ratio.setText("0%");
		f3m1Ratio.setBorder(null);
		f3m1Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f3m1Ratio.setEnabled(false);
		f3m1Ratio.setName("f3m1");
		f3m1Ratio.setOpaque(false);
		f3m1Panel.add(f3m1Ratio);
		f3m1Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f3m1Panel);
		// Column m1, row f3: x = 640, y = 215.
		f3m1Panel.setBounds(640, 215, 140, 80);

		lblTax21.setBackground(new java.awt.Color(49, 65, 77));
		lblTax21.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
		lblTax21.setForeground(new java.awt.Color(255, 255, 255));
		lblTax21.setHorizontalAlignment(SwingConstants.CENTER);
		lblTax21.setText("１");
		lblTax21.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		lblTax21.setFocusCycleRoot(true);
		lblTax21.setOpaque(true);
		jPanel1.add(lblTax21);
		lblTax21.setBounds(640, 30, 140, 25);

		f1m1Panel.setBackground(new java.awt.Color(204, 255, 204));
		f1m1Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f1m1Panel.setName("f1m1");
		f1m1Panel.setLayout(null);

		f1m1.setEditable(false);
		f1m1.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f1m1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f1m1.setText("0人");
		f1m1.setBorder(null);
		f1m1.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f1m1.setName("f1m1");
		f1m1.setOpaque(false);
		f1m1Panel.add(f1m1);
		f1m1.setBounds(10, 30, 120, 30);

		f1m1Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f1m1Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		// Replaced by init with "[" + f1m1name + "]".
		f1m1Label.setText("[ 新規含む一般客 ]");
		f1m1Label.setBorder(null);
		f1m1Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f1m1Label.setEnabled(false);
		f1m1Label.setName("f1m1");
		f1m1Label.setOpaque(false);
		f1m1Panel.add(f1m1Label);
		f1m1Label.setBounds(10, 10, 120, 20);

		f1m1Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f1m1Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f1m1Ratio.setText("0%");
		f1m1Ratio.setBorder(null);
		f1m1Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f1m1Ratio.setEnabled(false);
		f1m1Ratio.setName("f1m1");
		f1m1Ratio.setOpaque(false);
		f1m1Panel.add(f1m1Ratio);
		f1m1Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f1m1Panel);
		// Column m1, row f1: x = 640, y = 375, the bottom-right corner of the grid.
		f1m1Panel.setBounds(640, 375, 140, 80);

		f3m3Panel.setBackground(new java.awt.Color(255, 204, 51));
		f3m3Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f3m3Panel.setName("f3m3");
		f3m3Panel.setLayout(null);

		f3m3.setEditable(false);
		f3m3.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f3m3.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f3m3.setText("0人");
		f3m3.setBorder(null);
		f3m3.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f3m3.setName("f3m3");
		f3m3.setOpaque(false);
		f3m3Panel.add(f3m3);
		f3m3.setBounds(10, 30, 120, 30);

		f3m3Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f3m3Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		// Replaced by init with "↑[" + f3m3name + "]←".
		f3m3Label.setText("←[ゴールド客]");
		f3m3Label.setBorder(null);
		f3m3Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f3m3Label.setEnabled(false);
		f3m3Label.setName("f3m3");
		f3m3Label.setOpaque(false);
		f3m3Panel.add(f3m3Label);
		f3m3Label.setBounds(10, 10, 120, 20);

		f3m3Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f3m3Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f3m3Ratio.setText("0%");
		f3m3Ratio.setBorder(null);
		f3m3Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f3m3Ratio.setEnabled(false);
		f3m3Ratio.setName("f3m3");
		f3m3Ratio.setOpaque(false);
		f3m3Panel.add(f3m3Ratio);
		f3m3Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f3m3Panel);
		// Column m3, row f3: x = 80 + 2 × 140 = 360, y = 215, the centre cell of the grid.
		f3m3Panel.setBounds(360, 215, 140, 80);

		f1m4Panel.setBackground(new java.awt.Color(204, 255, 204));
		f1m4Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f1m4Panel.setName("f1m3");
		f1m4Panel.setLayout(null);

		f1m4.setEditable(false);
		f1m4.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f1m4.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f1m4.setText("0人");
		f1m4.setBorder(null);
		f1m4.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f1m4.setName("f1m3");
		f1m4.setOpaque(false);
		f1m4Panel.add(f1m4);
		f1m4.setBounds(10, 30, 120, 30);

		f1m4Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f1m4Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		// Replaced by init with "[" + f1m4name + "]".
		f1m4Label.setText("[ 新規含む一般客 ]");
		f1m4Label.setBorder(null);
		f1m4Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f1m4Label.setEnabled(false);
		f1m4Label.setName("f1m3");
		f1m4Label.setOpaque(false);
		f1m4Panel.add(f1m4Label);
		f1m4Label.setBounds(10, 10, 120, 20);

		f1m4Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f1m4Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f1m4Ratio.setText("0%");
		f1m4Ratio.setBorder(null);
		f1m4Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f1m4Ratio.setEnabled(false);
		f1m4Ratio.setName("f1m3");
		f1m4Ratio.setOpaque(false);
		f1m4Panel.add(f1m4Ratio);
		f1m4Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f1m4Panel);
		// Column m4, row f1: x = 80 + 1 × 140 = 220, y = 375.
		f1m4Panel.setBounds(220, 375, 140, 80);

		f1m5Panel.setBackground(new java.awt.Color(204, 255, 204));
		f1m5Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f1m5Panel.setName("f1m3");
		f1m5Panel.setLayout(null);

		f1m5.setEditable(false);
		f1m5.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f1m5.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f1m5.setText("0人");
		f1m5.setBorder(null);
		f1m5.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f1m5.setName("f1m3");
		f1m5.setOpaque(false);
		f1m5Panel.add(f1m5);
		f1m5.setBounds(10, 30, 120, 30);

		f1m5Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f1m5Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		// Replaced by init with "[" + f1m5name + "]".
		f1m5Label.setText("[ 新規含む一般客 ]");
		f1m5Label.setBorder(null);
		f1m5Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f1m5Label.setEnabled(false);
		f1m5Label.setName("f1m3");
		f1m5Label.setOpaque(false);
		f1m5Panel.add(f1m5Label);
		f1m5Label.setBounds(10, 10, 120, 20);

		f1m5Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f1m5Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f1m5Ratio.setText("0%");
		f1m5Ratio.setBorder(null);
		f1m5Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f1m5Ratio.setEnabled(false);
		f1m5Ratio.setName("f1m3");
		f1m5Ratio.setOpaque(false);
		f1m5Panel.add(f1m5Ratio);
		f1m5Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f1m5Panel);
		// Column m5, row f1: x = 80 + 0 × 140 = 80, the leftmost column, y = 375, the bottom-left
		// corner.
		f1m5Panel.setBounds(80, 375, 140, 80);

		f2m4Panel.setBackground(new java.awt.Color(153, 153, 153));
		f2m4Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f2m4Panel.setName("f2m3");
		f2m4Panel.setLayout(null);

		f2m4.setEditable(false);
		f2m4.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f2m4.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f2m4.setText("0人");
		f2m4.setBorder(null);
		f2m4.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f2m4.setName("f2m3");
		f2m4.setOpaque(false);
		f2m4Panel.add(f2m4);
		f2m4.setBounds(10, 30, 120, 30);

		f2m4Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f2m4Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		// Replaced by init with "↑[" + f2m4name + "]←".
		f2m4Label.setText("←[シルバー客]↑");
		f2m4Label.setBorder(null);
		f2m4Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f2m4Label.setEnabled(false);
		f2m4Label.setName("f2m3");
		f2m4Label.setOpaque(false);
		f2m4Panel.add(f2m4Label);
		f2m4Label.setBounds(10, 10, 120, 20);

		f2m4Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f2m4Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f2m4Ratio.setText("0%");
		f2m4Ratio.setBorder(null);
		f2m4Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f2m4Ratio.setEnabled(false);
		f2m4Ratio.setName("f2m3");
		f2m4Ratio.setOpaque(false);
		f2m4Panel.add(f2m4Ratio);
		f2m4Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f2m4Panel);
		// Column m4, row f2: x = 220, y = 295.
		f2m4Panel.setBounds(220, 295, 140, 80);

		f2m5Panel.setBackground(new java.awt.Color(153, 153, 153));
		f2m5Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f2m5Panel.setName("f2m3");
		f2m5Panel.setLayout(null);

		f2m5.setEditable(false);
		f2m5.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f2m5.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f2m5.setText("0人");
		f2m5.setBorder(null);
		f2m5.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f2m5.setName("f2m3");
		f2m5.setOpaque(false);
		f2m5Panel.add(f2m5);
		f2m5.setBounds(10, 30, 120, 30);

		f2m5Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f2m5Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		// Replaced by init with "↑[" + f2m5name + "]", which has no ← because it is in column m5.
		f2m5Label.setText("←[シルバー客]↑");
		f2m5Label.setBorder(null);
		f2m5Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f2m5Label.setEnabled(false);
		f2m5Label.setName("f2m3");
		f2m5Label.setOpaque(false);
		f2m5Panel.add(f2m5Label);
		f2m5Label.setBounds(10, 10, 120, 20);

		f2m5Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f2m5Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f2m5Ratio.setText("0%");
		f2m5Ratio.setBorder(null);
		f2m5Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f2m5Ratio.setEnabled(false);
		f2m5Ratio.setName("f2m3");
		f2m5Ratio.setOpaque(false);
		f2m5Panel.add(f2m5Ratio);
		f2m5Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f2m5Panel);
		// Column m5, row f2: x = 80, y = 295.
		f2m5Panel.setBounds(80, 295, 140, 80);

		f3m4Panel.setBackground(new java.awt.Color(255, 204, 51));
		f3m4Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f3m4Panel.setName("f3m3");
		f3m4Panel.setLayout(null);

		f3m4.setEditable(false);
		f3m4.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f3m4.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f3m4.setText("0人");
		f3m4.setBorder(null);
		f3m4.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f3m4.setName("f3m3");
		f3m4.setOpaque(false);
		f3m4Panel.add(f3m4);
		f3m4.setBounds(10, 30, 120, 30);

		f3m4Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f3m4Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		// Replaced by init with "↑[" + f3m4name + "]←".
		f3m4Label.setText("←[ゴールド客]");
		f3m4Label.setBorder(null);
		f3m4Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f3m4Label.setEnabled(false);
		f3m4Label.setName("f3m3");
		f3m4Label.setOpaque(false);
		f3m4Panel.add(f3m4Label);
		f3m4Label.setBounds(10, 10, 120, 20);

		f3m4Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f3m4Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f3m4Ratio.setText("0%");
		f3m4Ratio.setBorder(null);
		f3m4Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f3m4Ratio.setEnabled(false);
		f3m4Ratio.setName("f3m3");
		f3m4Ratio.setOpaque(false);
		f3m4Panel.add(f3m4Ratio);
		f3m4Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f3m4Panel);
		// Column m4, row f3: x = 220, y = 215.
		f3m4Panel.setBounds(220, 215, 140, 80);

		f3m5Panel.setBackground(new java.awt.Color(255, 204, 51));
		f3m5Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f3m5Panel.setName("f3m3");
		f3m5Panel.setLayout(null);

		f3m5.setEditable(false);
		f3m5.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f3m5.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f3m5.setText("0人");
		f3m5.setBorder(null);
		f3m5.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f3m5.setName("f3m3");
		f3m5.setOpaque(false);
		f3m5Panel.add(f3m5);
		f3m5.setBounds(10, 30, 120, 30);

		f3m5Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f3m5Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		// Replaced by init with "↑[" + f3m5name + "]", with no ← in column m5.
		f3m5Label.setText("←[ゴールド客]");
		f3m5Label.setBorder(null);
		f3m5Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f3m5Label.setEnabled(false);
		f3m5Label.setName("f3m3");
		f3m5Label.setOpaque(false);
		f3m5Panel.add(f3m5Label);
		f3m5Label.setBounds(10, 10, 120, 20);

		f3m5Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f3m5Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f3m5Ratio.setText("0%");
		f3m5Ratio.setBorder(null);
		f3m5Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f3m5Ratio.setEnabled(false);
		f3m5Ratio.setName("f3m3");
		f3m5Ratio.setOpaque(false);
		f3m5Panel.add(f3m5Ratio);
		f3m5Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f3m5Panel);
		// Column m5, row f3: x = 80, y = 215.
		f3m5Panel.setBounds(80, 215, 140, 80);

		f4m2Panel.setBackground(new java.awt.Color(153, 153, 153));
		f4m2Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f4m2Panel.setName("f3m2");
		f4m2Panel.setLayout(null);

		f4m2.setEditable(false);
		f4m2.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f4m2.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f4m2.setText("0人");
		f4m2.setBorder(null);
		f4m2.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f4m2.setName("f3m2");
		f4m2.setOpaque(false);
		f4m2Panel.add(f4m2);
		f4m2.setBounds(10, 30, 120, 30);

		f4m2Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f4m2Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		// Replaced by init with "↑[" + f4m2name + "]←".
		f4m2Label.setText("←[シルバー客]↑");
		f4m2Label.setBorder(null);
		f4m2Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f4m2Label.setEnabled(false);
		f4m2Label.setName("f3m2");
		f4m2Label.setOpaque(false);
		f4m2Panel.add(f4m2Label);
		f4m2Label.setBounds(10, 10, 120, 20);

		f4m2Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f4m2Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f4m2Ratio.setText("0%");
		f4m2Ratio.setBorder(null);
		f4m2Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f4m2Ratio.setEnabled(false);
		f4m2Ratio.setName("f3m2");
		f4m2Ratio.setOpaque(false);
		f4m2Panel.add(f4m2Ratio);
		f4m2Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f4m2Panel);
		// Column m2, row f4: x = 500, y = 55 + 1 × 80 = 135.
		f4m2Panel.setBounds(500, 135, 140, 80);

		f4m1Panel.setBackground(new java.awt.Color(204, 255, 255));
		f4m1Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f4m1Panel.setName("f3m1");
		f4m1Panel.setLayout(null);

		f4m1.setEditable(false);
		f4m1.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f4m1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f4m1.setText("0人");
		f4m1.setBorder(null);
		f4m1.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f4m1.setName("f3m1");
		f4m1.setOpaque(false);
		f4m1Panel.add(f4m1);
		f4m1.setBounds(10, 30, 120, 30);

		f4m1Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f4m1Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		// Replaced by init with "[" + f4m1name + "]".
		f4m1Label.setText("[ 一般客 ]");
		f4m1Label.setBorder(null);
		f4m1Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f4m1Label.setEnabled(false);
		f4m1Label.setName("f3m1");
		f4m1Label.setOpaque(false);
		f4m1Panel.add(f4m1Label);
		f4m1Label.setBounds(10, 10, 120, 20);

		f4m1Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f4m1Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f4m1Ratio.setText("0%");
		f4m1Ratio.setBorder(null);
		f4m1Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f4m1Ratio.setEnabled(false);
		f4m1Ratio.setName("f3m1");
		f4m1Ratio.setOpaque(false);
		f4m1Panel.add(f4m1Ratio);
		f4m1Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f4m1Panel);
		// Column m1, row f4: x = 640, y = 135.
		f4m1Panel.setBounds(640, 135, 140, 80);

		f4m3Panel.setBackground(new java.awt.Color(255, 204, 51));
		f4m3Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f4m3Panel.setName("f3m3");
		f4m3Panel.setLayout(null);

		f4m3.setEditable(false);
		f4m3.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f4m3.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f4m3.setText("0人");
		f4m3.setBorder(null);
		f4m3.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f4m3.setName("f3m3");
		f4m3.setOpaque(false);
		f4m3Panel.add(f4m3);
		f4m3.setBounds(10, 30, 120, 30);

		f4m3Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f4m3Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		// Replaced by init with "↑[" + f4m3name + "]←".
		f4m3Label.setText("←[ゴールド客]");
		f4m3Label.setBorder(null);
		f4m3Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f4m3Label.setEnabled(false);
		f4m3Label.setName("f3m3");
		f4m3Label.setOpaque(false);
		f4m3Panel.add(f4m3Label);
		f4m3Label.setBounds(10, 10, 120, 20);

		f4m3Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f4m3Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f4m3Ratio.setText("0%");
		f4m3Ratio.setBorder(null);
		f4m3Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f4m3Ratio.setEnabled(false);
		f4m3Ratio.setName("f3m3");
		f4m3Ratio.setOpaque(false);
		f4m3Panel.add(f4m3Ratio);
		f4m3Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f4m3Panel);
		// Column m3, row f4: x = 360, y = 135.
		f4m3Panel.setBounds(360, 135, 140, 80);

		f4m4Panel.setBackground(new java.awt.Color(255, 204, 51));
		f4m4Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f4m4Panel.setName("f3m3");
		f4m4Panel.setLayout(null);

		f4m4.setEditable(false);
		f4m4.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f4m4.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f4m4.setText("0人");
		f4m4.setBorder(null);
		f4m4.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f4m4.setName("f3m3");
		f4m4.setOpaque(false);
		f4m4Panel.add(f4m4);
		f4m4.setBounds(10, 30, 120, 30);

		f4m4Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f4m4Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		// Replaced by init with "↑[" + f4m4name + "]←".
		f4m4Label.setText("←[ゴールド客]");
		f4m4Label.setBorder(null);
		f4m4Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f4m4Label.setEnabled(false);
		f4m4Label.setName("f3m3");
		f4m4Label.setOpaque(false);
		f4m4Panel.add(f4m4Label);
		f4m4Label.setBounds(10, 10, 120, 20);

		f4m4Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f4m4Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f4m4Ratio.setText("0%");
		f4m4Ratio.setBorder(null);
		f4m4Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f4m4Ratio.setEnabled(false);
		f4m4Ratio.setName("f3m3");
		f4m4Ratio.setOpaque(false);
		f4m4Panel.add(f4m4Ratio);
		f4m4Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f4m4Panel);
		// Column m4, row f4: x = 220, y = 135.
		f4m4Panel.setBounds(220, 135, 140, 80);

		f4m5Panel.setBackground(new java.awt.Color(255, 102, 0));
		f4m5Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f4m5Panel.setName("f3m3");
		f4m5Panel.setLayout(null);

		f4m5.setEditable(false);
		f4m5.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f4m5.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f4m5.setText("0人");
		f4m5.setBorder(null);
		f4m5.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f4m5.setName("f3m3");
		f4m5.setOpaque(false);
		f4m5Panel.add(f4m5);
		f4m5.setBounds(10, 30, 120, 30);

		f4m5Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f4m5Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		// Replaced by init with "↑[" + f4m5name + "]".
		f4m5Label.setText("[ ＶＩＰ客 ]");
		f4m5Label.setBorder(null);
		f4m5Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f4m5Label.setEnabled(false);
		f4m5Label.setName("f3m3");
		f4m5Label.setOpaque(false);
		f4m5Panel.add(f4m5Label);
		f4m5Label.setBounds(10, 10, 120, 20);

		f4m5Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f4m5Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f4m5Ratio.setText("0%");
		f4m5Ratio.setBorder(null);
		f4m5Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f4m5Ratio.setEnabled(false);
		f4m5Ratio.setName("f3m3");
		f4m5Ratio.setOpaque(false);
		f4m5Panel.add(f4m5Ratio);
		f4m5Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f4m5Panel);
		// Column m5, row f4: x = 80, y = 135.
		f4m5Panel.setBounds(80, 135, 140, 80);

		f5m2Panel.setBackground(new java.awt.Color(153, 153, 153));
		f5m2Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f5m2Panel.setName("f3m2");
		f5m2Panel.setLayout(null);

		f5m2.setEditable(false);
		f5m2.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f5m2.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f5m2.setText("0人");
		f5m2.setBorder(null);
		f5m2.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f5m2.setName("f3m2");
		f5m2.setOpaque(false);
		f5m2Panel.add(f5m2);
		f5m2.setBounds(10, 30, 120, 30);

		f5m2Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f5m2Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		// Replaced by init with "←[" + f5m2name + "]"; row f5 cells in columns m2 to m4 get only
		// the ←.
		f5m2Label.setText("←[シルバー客]");
		f5m2Label.setBorder(null);
		f5m2Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f5m2Label.setEnabled(false);
		f5m2Label.setName("f3m2");
		f5m2Label.setOpaque(false);
		f5m2Panel.add(f5m2Label);
		f5m2Label.setBounds(10, 10, 120, 20);

		f5m2Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f5m2Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f5m2Ratio.setText("0%");
		f5m2Ratio.setBorder(null);
		f5m2Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f5m2Ratio.setEnabled(false);
		f5m2Ratio.setName("f3m2");
		f5m2Ratio.setOpaque(false);
		f5m2Panel.add(f5m2Ratio);
		f5m2Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f5m2Panel);
		// Column m2, row f5: x = 500, y = 55 + 0 × 80 = 55, the top row.
		f5m2Panel.setBounds(500, 55, 140, 80);

		f5m1Panel.setBackground(new java.awt.Color(204, 255, 255));
		f5m1Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f5m1Panel.setName("f3m1");
		f5m1Panel.setLayout(null);

		f5m1.setEditable(false);
		f5m1.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f5m1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f5m1.setText("0人");
		f5m1.setBorder(null);
		f5m1.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f5m1.setName("f3m1");
		f5m1.setOpaque(false);
		f5m1Panel.add(f5m1);
		f5m1.setBounds(10, 30, 120, 30);

		f5m1Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f5m1Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		// Replaced by init with "[" + f5m1name + "]".
		f5m1Label.setText("[ 一般客 ]");
		f5m1Label.setBorder(null);
		f5m1Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f5m1Label.setEnabled(false);
		f5m1Label.setName("f3m1");
		f5m1Label.setOpaque(false);
		f5m1Panel.add(f5m1Label);
		f5m1Label.setBounds(10, 10, 120, 20);

		f5m1Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f5m1Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f5m1Ratio.setText("0%");
		f5m1Ratio.setBorder(null);
		f5m1Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f5m1Ratio.setEnabled(false);
		f5m1Ratio.setName("f3m1");
		f5m1Ratio.setOpaque(false);
		f5m1Panel.add(f5m1Ratio);
		f5m1Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f5m1Panel);
		// Column m1, row f5: x = 640, y = 55, the top-right corner.
		f5m1Panel.setBounds(640, 55, 140, 80);

		f5m3Panel.setBackground(new java.awt.Color(255, 204, 51));
		f5m3Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f5m3Panel.setName("f3m3");
		f5m3Panel.setLayout(null);

		f5m3.setEditable(false);
		f5m3.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f5m3.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f5m3.setText("0人");
		f5m3.setBorder(null);
		f5m3.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f5m3.setName("f3m3");
		f5m3.setOpaque(false);
		f5m3Panel.add(f5m3);
		f5m3.setBounds(10, 30, 120, 30);

		f5m3Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f5m3Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		// Replaced by init with "←[" + f5m3name + "]".
		f5m3Label.setText("←[ゴールド客]");
		f5m3Label.setBorder(null);
		f5m3Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f5m3Label.setEnabled(false);
		f5m3Label.setName("f3m3");
		f5m3Label.setOpaque(false);
		f5m3Panel.add(f5m3Label);
		f5m3Label.setBounds(10, 10, 120, 20);

		f5m3Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f5m3Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f5m3Ratio.setText("0%");
		f5m3Ratio.setBorder(null);
		f5m3Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f5m3Ratio.setEnabled(false);
		f5m3Ratio.setName("f3m3");
		f5m3Ratio.setOpaque(false);
		f5m3Panel.add(f5m3Ratio);
		f5m3Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f5m3Panel);
		// Column m3, row f5: x = 360, y = 55.
		f5m3Panel.setBounds(360, 55, 140, 80);

		f5m4Panel.setBackground(new java.awt.Color(255, 102, 0));
		f5m4Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f5m4Panel.setName("f3m3");
		f5m4Panel.setLayout(null);

		f5m4.setEditable(false);
		f5m4.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f5m4.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f5m4.setText("0人");
		f5m4.setBorder(null);
		f5m4.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f5m4.setName("f3m3");
		f5m4.setOpaque(false);
		f5m4Panel.add(f5m4);
		f5m4.setBounds(10, 30, 120, 30);

		f5m4Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f5m4Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		// Replaced by init with "←[" + f5m4name + "]".
		f5m4Label.setText("[ ＶＩＰ客 ]");
		f5m4Label.setBorder(null);
		f5m4Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f5m4Label.setEnabled(false);
		f5m4Label.setName("f3m3");
		f5m4Label.setOpaque(false);
		f5m4Panel.add(f5m4Label);
		f5m4Label.setBounds(10, 10, 120, 20);

		f5m4Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f5m4Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f5m4Ratio.setText("0%");
		f5m4Ratio.setBorder(null);
		f5m4Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f5m4Ratio.setEnabled(false);
		f5m4Ratio.setName("f3m3");
		f5m4Ratio.setOpaque(false);
		f5m4Panel.add(f5m4Ratio);
		f5m4Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f5m4Panel);
		// Column m4, row f5: x = 220, y = 55.
		f5m4Panel.setBounds(220, 55, 140, 80);

		f5m5Panel.setBackground(new java.awt.Color(255, 102, 0));
		f5m5Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f5m5Panel.setName("f3m3");
		f5m5Panel.setLayout(null);

		f5m5.setEditable(false);
		f5m5.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f5m5.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f5m5.setText("0人");
		f5m5.setBorder(null);
		f5m5.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f5m5.setName("f3m3");
		f5m5.setOpaque(false);
		f5m5Panel.add(f5m5);
		f5m5.setBounds(10, 30, 120, 30);

		f5m5Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f5m5Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		// Replaced by init with "[" + f5m5name + "]", with no arrows in the top-left cell.
		f5m5Label.setText("[ ＶＩＰ客 ]");
		f5m5Label.setBorder(null);
		f5m5Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f5m5Label.setEnabled(false);
		f5m5Label.setName("f3m3");
		f5m5Label.setOpaque(false);
		f5m5Panel.add(f5m5Label);
		f5m5Label.setBounds(10, 10, 120, 20);

		f5m5Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f5m5Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f5m5Ratio.setText("0%");
		f5m5Ratio.setBorder(null);
		f5m5Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f5m5Ratio.setEnabled(false);
		f5m5Ratio.setName("f3m3");
		f5m5Ratio.setOpaque(false);
		f5m5Panel.add(f5m5Ratio);
		f5m5Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f5m5Panel);
		// Column m5, row f5: x = 80, y = 55, the top-left corner, right of row header 5 and below
		// column header 5.
		f5m5Panel.setBounds(80, 55, 140, 80);

		lblTax29.setBackground(new java.awt.Color(49, 65, 77));
		lblTax29.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
		lblTax29.setForeground(new java.awt.Color(255, 255, 255));
		lblTax29.setHorizontalAlignment(SwingConstants.CENTER);
		lblTax29.setText("３");
		lblTax29.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		lblTax29.setFocusCycleRoot(true);
		lblTax29.setOpaque(true);
		jPanel1.add(lblTax29);
		lblTax29.setBounds(360, 30, 140, 25);

		lblTax30.setBackground(new java.awt.Color(49, 65, 77));
		lblTax30.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
		lblTax30.setForeground(new java.awt.Color(255, 255, 255));
		lblTax30.setHorizontalAlignment(SwingConstants.CENTER);
		lblTax30.setText("４");
		lblTax30.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		lblTax30.setFocusCycleRoot(true);
		lblTax30.setOpaque(true);
		jPanel1.add(lblTax30);
		lblTax30.setBounds(220, 30, 140, 25);

		lblTax31.setBackground(new java.awt.Color(49, 65, 77));
		lblTax31.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
		lblTax31.setForeground(new java.awt.Color(255, 255, 255));
		lblTax31.setHorizontalAlignment(SwingConstants.CENTER);
		lblTax31.setText("３");
		lblTax31.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		lblTax31.setFocusCycleRoot(true);
		lblTax31.setOpaque(true);
		jPanel1.add(lblTax31);
		lblTax31.setBounds(45, 215, 35, 80);

		lblTax32.setBackground(new java.awt.Color(49, 65, 77));
		lblTax32.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
		lblTax32.setForeground(new java.awt.Color(255, 255, 255));
		lblTax32.setHorizontalAlignment(SwingConstants.CENTER);
		lblTax32.setText("４");
		lblTax32.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		lblTax32.setFocusCycleRoot(true);
		lblTax32.setOpaque(true);
		jPanel1.add(lblTax32);
		lblTax32.setBounds(45, 135, 35, 80);

		// Outer layout of this panel. pnlMain and jPanel1 stretch in width, with preferred widths
		// of 829 and 817. jPanel1 also gets a trailing container gap that pnlMain does not. The
		// grid inside jPanel1 reaches about x 780 and y 455, which the preferred 817×476 holds
		// with a small margin.
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(pnlMain, GroupLayout.DEFAULT_SIZE, 829, Short.MAX_VALUE)
					.add(layout.createSequentialGroup()
						.add(jPanel1, GroupLayout.DEFAULT_SIZE, 817, Short.MAX_VALUE)
						.addContainerGap())))
		);
		// pnlMain uses PREFERRED_SIZE as both its minimum and maximum, so it stays 211 pixels
		// high. All extra height goes to jPanel1, whose null layout keeps the grid at its fixed
		// size in the top-left corner.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.add(pnlMain, GroupLayout.PREFERRED_SIZE, 211, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(1)
				.add(jPanel1, GroupLayout.DEFAULT_SIZE, 476, Short.MAX_VALUE))
		);
	}//GEN-END:initComponents

    private void setPeriodButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_setPeriodButtonActionPerformed

        // A new period panel is created each time the button is pressed.
        ValidCustomerUpdatePeriodPanel p = new ValidCustomerUpdatePeriodPanel();

        SwingUtil.openAnchorDialog(null, true, p, "有効顧客　期間設定", 3);

        p = null;
        // System.gc only requests a collection; the JVM may ignore it.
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
            // A null cursor makes the button inherit the panel's cursor, which search switches to
            // the wait cursor and back.
            searchButton.setCursor(null);
            search(crl);
        }
    }//GEN-LAST:event_searchButtonActionPerformed

    private void chargeStaffActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chargeStaffActionPerformed

        // The cast relies on initChargeStaff adding only MstStaff objects.
        MstStaff ms = (MstStaff) chargeStaff.getSelectedItem();

        // When the selected staff has an ID, their number is copied to the text field. Index 0
        // always clears the field, even if an ID was copied first.
        if (ms != null) {
            if (ms.getStaffID() != null) {
                // This handler also runs when code changes the selection, such as setChargeStaff
                // or the focus-lost handler, so the field is rewritten from the combo each time.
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
            // The text is passed untrimmed, so a number typed with spaces matches nobody and index
            // 0 is selected.
            setChargeStaff(chargeStaffNo.getText());
        } else {
            // setSelectedIndex(0) needs at least one item in the combo.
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

        // A new calendar in the default time zone and locale interprets the date.
        GregorianCalendar   cal = new GregorianCalendar();
        cal.setTime(date);

        // Only hour, minute and second are set; milliseconds keep the input's value.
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

        // Any time on a day becomes 23:59:59 that day, with milliseconds carried over from the
        // input.
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);

        return cal.getTime();
    }

    private void search(CustomerRanking5List crl) {

        // Stays empty when the selected item is neither a group nor a shop.
        String  shopIDList = "";

        // 店舗ID取得
        if (shop1.getSelectedItem() instanceof MstGroup) {
            MstGroup    mg = (MstGroup) shop1.getSelectedItem();
            // A group supplies its getShopIDListAll text; a single shop supplies its own ID as
            // text.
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
            // 0 is sent when sales amount is not a checked condition or 総売上 is chosen; 1 means
            // technical sales and 2 product sales.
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

        // The four flags tell the list which two measures form the axes; inputCheck has already
        // ensured exactly two are set.
        crl.setChkCondition1(chkCondition1.isSelected());
        crl.setChkCondition2(chkCondition2.isSelected());
        crl.setChkCondition3(chkCondition3.isSelected());
        crl.setChkCondition4(chkCondition4.isSelected());

        // 見出し
        if (chkCondition1.isSelected()) {	// 来店回数
            // Headings follow the same rule as cell conditions: the lowest-numbered checked
            // measure is vertical and the next one horizontal. With 2 and 4 checked, yLabel reads
            // 売上金額 and xLabel 客単価.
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
            // Only the pair 3 and 4 can reach this branch, since exactly two boxes are checked and
            // 1 and 2 are not.
            yLabel.setText("<html>紹<br>介<br>客<br>数</html>");
            if (chkCondition4.isSelected()) {
                xLabel.setText("客単価");
            }
        }

        // These headings come from crl before the load runs, so they are written even when the
        // load fails. The arrow marks are fixed text attached per cell.
        f5m5Label.setText("["+ crl.getRankF5M5Name() + "]");
        // Column m4 of row f5 gets ← only, the same form init writes.
        f5m4Label.setText("←["+ crl.getRankF5M4Name() + "]");
        f5m3Label.setText("←["+ crl.getRankF5M3Name() + "]");
        f5m2Label.setText("←["+ crl.getRankF5M2Name() + "]");
        f5m1Label.setText("["+ crl.getRankF5M1Name() + "]");
        // Rows f2 to f4 use the same arrows as init, so the labels look the same before and after
        // a search.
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
        // Row f1 has no arrows, as in init.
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

            // Entries 5 to 9 are row f4, columns m5 down to m1.
            f4m5.setText(crl.get(5).getTargetCount() + "人");
            f4m4.setText(crl.get(6).getTargetCount() + "人");
            f4m3.setText(crl.get(7).getTargetCount() + "人");
            f4m2.setText(crl.get(8).getTargetCount() + "人");
            f4m1.setText(crl.get(9).getTargetCount() + "人");

            // Entries 10 to 14 are row f3.
            f3m5.setText(crl.get(10).getTargetCount() + "人");
            f3m4.setText(crl.get(11).getTargetCount() + "人");
            f3m3.setText(crl.get(12).getTargetCount() + "人");
            f3m2.setText(crl.get(13).getTargetCount() + "人");
            f3m1.setText(crl.get(14).getTargetCount() + "人");

            // Entries 15 to 19 are row f2.
            f2m5.setText(crl.get(15).getTargetCount() + "人");
            f2m4.setText(crl.get(16).getTargetCount() + "人");
            f2m3.setText(crl.get(17).getTargetCount() + "人");
            f2m2.setText(crl.get(18).getTargetCount() + "人");
            f2m1.setText(crl.get(19).getTargetCount() + "人");

            // Entries 20 to 24 are row f1, the last five read.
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
	    		// Each count is unboxed into the long total, so a null count would throw here.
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

                // Index 1 is f5m4: (5 − 5) × 5 + (5 − 4) = 1. With 1 of 3 customers, 33.333… shows
                // as 33.3%, so three such cells add up to 99.9%, not 100.
                bd = new BigDecimal(crl.get(1).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f5m4Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                // Index 2 is f5m3. With 2 of 3 customers, 66.666… rounds half-up to 66.7%.
                bd = new BigDecimal(crl.get(2).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f5m3Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                // Index 3 is f5m2. 1 of 8 gives exactly 12.5%, shown unchanged.
                bd = new BigDecimal(crl.get(3).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f5m2Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                // Index 4 is f5m1, the last cell of row f5. 1 of 6 gives 16.666… and reads 16.7%.
                bd = new BigDecimal(crl.get(4).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f5m1Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                // Index 5 starts row f4: (5 − 4) × 5 + 0 = 5. 1 of 16 gives exactly 6.25, which
                // half-up rounding shows as 6.3%.
                bd = new BigDecimal(crl.get(5).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f4m5Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                // Index 6 is f4m4. 1 of 7 gives 14.285… and reads 14.3%.
                bd = new BigDecimal(crl.get(6).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f4m4Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                // Index 7 is f4m3. 5 of 7 gives 71.428… and reads 71.4%.
                bd = new BigDecimal(crl.get(7).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f4m3Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                // Index 8 is f4m2. 1 of 1000 reads 0.1%.
                bd = new BigDecimal(crl.get(8).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f4m2Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                // Index 9 is f4m1. 1 of 3000 gives 0.033…, which rounds to 0.0%, so a cell with a
                // customer can still show 0.0%.
                bd = new BigDecimal(crl.get(9).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f4m1Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                // Index 10 starts row f3: (5 − 3) × 5 = 10. A cell holding every customer reads
                // 100.0%.
                bd = new BigDecimal(crl.get(10).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f3m5Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                // Index 11 is f3m4. A zero count reads 0.0% here, not the plain 0% of the all-zero
                // branch.
                bd = new BigDecimal(crl.get(11).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f3m4Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                // Index 12 is f3m3, the centre cell. 3 of 12 gives exactly 25.0%.
                bd = new BigDecimal(crl.get(12).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f3m3Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                bd = new BigDecimal(crl.get(13).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f3m2Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                // Index 14 is f3m1. 2 of 9 gives 22.222… and reads 22.2%.
                bd = new BigDecimal(crl.get(14).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f3m1Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");
	    		
                // Index 15 starts row f2. 4 of 9 gives 44.444… and reads 44.4%.
                bd = new BigDecimal(crl.get(15).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f2m5Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                // Index 16 is f2m4. 5 of 9 gives 55.555… and reads 55.6%.
                bd = new BigDecimal(crl.get(16).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f2m4Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                // Index 17 is f2m3. 1 of 12 gives 8.333… and reads 8.3%.
                bd = new BigDecimal(crl.get(17).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f2m3Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                // Index 18 is f2m2. 7 of 12 gives 58.333… and reads 58.3%.
                bd = new BigDecimal(crl.get(18).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f2m2Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                // Index 19 is f2m1, the last cell of row f2. 11 of 12 gives 91.666… and reads
                // 91.7%.
                bd = new BigDecimal(crl.get(19).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f2m1Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                // Index 20 starts row f1: (5 − 1) × 5 = 20. 1 of 9 gives 11.111… and reads 11.1%.
                bd = new BigDecimal(crl.get(20).getTargetCount().doubleValue() / (double)
                        m_total * 100);
	    		f1m5Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                // Index 21 is f1m4. 2 of 7 gives 28.571… and reads 28.6%.
                bd = new BigDecimal(crl.get(21).getTargetCount().doubleValue() / (double)
                        m_total * 100);
                f1m4Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                // Index 22 is f1m3. 3 of 8 gives exactly 37.5%.
                bd = new BigDecimal(crl.get(22).getTargetCount().doubleValue() / (double)
                        m_total * 100);
                f1m3Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                // Index 23 is f1m2. 1 of 32 gives exactly 3.125, which rounds to 3.1% because only
                // the second decimal decides.
                bd = new BigDecimal(crl.get(23).getTargetCount().doubleValue() / (double)
                        m_total * 100);
                f1m2Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                // Index 24 is f1m1, the last entry read. 6 of 7 gives 85.714… and reads 85.7%.
                bd = new BigDecimal(crl.get(24).getTargetCount().doubleValue() / (double)
                        m_total * 100);
                f1m1Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

	    	} else {
	    		// With no customers at all, every ratio reads "0%" without the decimal the other
	    		// branch adds.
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
        // The name dialog saves cell names, but this handler only refreshes the band labels; the
        // grid labels show new names after the next search.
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
        // Thresholds are read again by inputCheck on the next search or cell click, so nothing
        // else needs refreshing here.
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
            // Re-enabling leaves the selection unchanged, so after unticking and ticking again 総売上
            // is still chosen.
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
                // String concatenation turns a null name into "null", so a missing column shows as
                // "←[null]".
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

        // Order of registration does not matter: each listener captures its own field and passes
        // only that one on a click.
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
    /**
     * Tab order covers only the condition strip; the grid, the buttons and the staff-number
     * field's neighbours beyond this chain are not visited.
     */
    private class	StaffShopRankingFocusTraversalPolicy extends FocusTraversalPolicy
    {

        /**
         * After the selected sales button, or for any component not listed, Tab returns to the
         * start component.
         */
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
            // First and default component are both shop1, or chargeStaffNo when shop1 has a single
            // entry.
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
       
    	// All four boxes are counted rather than stopping early, so one tick and three ticks are
    	// told apart from two.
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
                // For example, sales thresholds 0, 2000, 5000, 10000, 30000 pass.
                showWarningMessageDialog("集計条件(売上金額)を正しく設定してください。");
                return false;
            }

            // Same strict ordering rule, applied to the referral-count thresholds.
            if ( crl.getRankI5() > crl.getRankI4() && crl.getRankI4() > crl.getRankI3() &&
                crl.getRankI3() > crl.getRankI2() && crl.getRankI2() > crl.getRankI1()) {                    
            } else {
                // All four threshold sets are checked even when condition 3 or 4 is unticked, so
                // unused measures still need rising thresholds.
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
        // Reached only after the band boxes, the count of two conditions, all four threshold sets
        // and all 25 names have passed.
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

            // Each call runs a fresh query, so values saved in the settings dialog are picked up
            // at the next check.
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
            // A failure of the connection, the query or any column read is reported the same way
            // as a missing row.
            result = false;
        }

        return result;
    }

    private int getSelectedTaxType() {
        // Returns 2 when rdoTaxUnit is selected and 1 in every other case.
        return rdoTaxUnit.isSelected() ? 2 : 1;
    }
    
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
            // The error text comes from MessageUtil by its message number; nothing on the screen
            // changes.
            return;
        }

        // A new decile panel is built on each click, titled with this panel's title.
        StaffShopRankingDecilePanel decilePanel = new StaffShopRankingDecilePanel(getTitle());
        decilePanel.setSelectedRow(0L);
        // The selected group or shop object is handed over unchanged.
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
        // The row limit is set very high, so the list is not cut short in practice.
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
                    // With F5 = 12 and I5 = 8 this reads "visit_count >= 12 and introducer_cnt >=
                    // 8"; both sides are open-ended.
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
                // With sales amount on the vertical axis, row 5 uses the M thresholds instead of
                // F. For example, M5 = 30000 gives "売上金額 ： 30000円以上".
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM5() + "円以上");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI5() + "人以上");
                    decilePanel.setWhereCondition("sales_value >= " + rankList.getRankM5() + " and introducer_cnt >= " + rankList.getRankI5());
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA5() + "円以上");
                    // With M5 = 30000 and A5 = 12000: sales_value >= 30000 and a rounded average
                    // of at least 12000.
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
                    // Pair 3 and 4: I5 = 8 and A5 = 12000 give introducer_cnt >= 8 and a rounded
                    // average of at least 12000.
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
                // Every f5 cell writes this same F label; only the M side changes from column to
                // column.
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
                    // With F5 = 12, I4 = 5 and I5 = 8: visit_count >= 12 and introducer_cnt
                    // between 5 and 7.
                    decilePanel.setWhereCondition("visit_count >= " + rankList.getRankF5() + " and introducer_cnt between " + rankList.getRankI4() + " and " + (rankList.getRankI5() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA4() + "円 ～ " + (rankList.getRankA5() - 1) + "円");
                    // With A4 = 8000 and A5 = 12000 the rounded average must be 8000 to 11999.
                    decilePanel.setWhereCondition("visit_count >= " + rankList.getRankF5() + " and round(sales_value/visit_count) between " + rankList.getRankA4() + " and " + (rankList.getRankA5() - 1));
                }
            }
            else if (chkCondition2.isSelected())
            {
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM5() + "円以上");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI4() + "人 ～ " + (rankList.getRankI5() - 1) + "人");
                    // Sales first, introducers second: M5 = 30000, I4 = 5 and I5 = 8 give
                    // sales_value >= 30000 and introducer_cnt between 5 and 7.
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
                    // I5 = 8, A4 = 8000 and A5 = 12000 give at least 8 introducers and an average
                    // of 8000 to 11999.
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
                    // F5 = 12, M3 = 5000 and M4 = 10000 give visit_count >= 12 and sales_value
                    // between 5000 and 9999.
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
                    // A3 = 5000 and A4 = 8000 give an average band of 5000 to 7999.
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
                    // M5 = 30000, A3 = 5000 and A4 = 8000 give sales_value >= 30000 and an average
                    // of 5000 to 7999.
                    decilePanel.setWhereCondition("sales_value >= " + rankList.getRankM5() + " and round(sales_value/visit_count) between " + rankList.getRankA3() + " and " + (rankList.getRankA4() - 1));
                }
            }
            else if (chkCondition3.isSelected())
            {
                decilePanel.setFvalue("紹介客数 ： " + rankList.getRankI5() + "人以上");
                if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA3() + "円 ～ " + (rankList.getRankA4() - 1) + "円");
                    // I5 = 8 with A3 = 5000 and A4 = 8000: at least 8 introducers and an average
                    // of 5000 to 7999.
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
                    // M2 = 2000 and M3 = 5000 give sales_value between 2000 and 4999 for customers
                    // with at least F5 visits.
                    decilePanel.setWhereCondition("visit_count >= " + rankList.getRankF5() + " and sales_value between " + rankList.getRankM2() + " and " + (rankList.getRankM3() - 1));
                }
                else if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI2() + "人 ～ " + (rankList.getRankI3() - 1) + "人");
                    // I2 = 1 and I3 = 2 give between 1 and 1, so exactly one introduced customer.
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
                    // M5 = 30000, I2 = 1 and I3 = 2 give sales_value >= 30000 and introducer_cnt
                    // between 1 and 1.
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
                    // I5 = 8, A2 = 3000 and A3 = 5000 give at least 8 introducers and an average
                    // of 3000 to 4999.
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
                    // M1 = 0 and M2 = 2000 give sales_value between 0 and 1999.
                    decilePanel.setWhereCondition("visit_count >= " + rankList.getRankF5() + " and sales_value between " + rankList.getRankM1() + " and " + (rankList.getRankM2() - 1));
                }
                else if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI1() + "人 ～ " + (rankList.getRankI2() - 1) + "人");
                    // I1 = 0 and I2 = 1 give between 0 and 0, so only customers with no introduced
                    // customers.
                    decilePanel.setWhereCondition("visit_count >= " + rankList.getRankF5() + " and introducer_cnt between " + rankList.getRankI1() + " and " + (rankList.getRankI2() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA1() + "円 ～ " + (rankList.getRankA2() - 1) + "円");
                    // A1 = 0 and A2 = 3000 give an average of 0 to 2999.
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
                    // M5 = 30000, A1 = 0 and A2 = 3000 give sales_value >= 30000 and an average of
                    // 0 to 2999.
                    decilePanel.setWhereCondition("sales_value >= " + rankList.getRankM5() + " and round(sales_value/visit_count) between " + rankList.getRankA1() + " and " + (rankList.getRankA2() - 1));
                }
            }
            else if (chkCondition3.isSelected())
            {
                decilePanel.setFvalue("紹介客数 ： " + rankList.getRankI5() + "人以上");
                if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA1() + "円 ～ " + (rankList.getRankA2() - 1) + "円");
                    // I5 = 8, A1 = 0 and A2 = 3000 give at least 8 introducers and an average of 0
                    // to 2999.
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
                    // F4 = 7, F5 = 12 and I5 = 8 give visit_count between 7 and 11 and
                    // introducer_cnt >= 8.
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF4() + " and " + (rankList.getRankF5() - 1) + " and introducer_cnt >= " + rankList.getRankI5());
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA5() + "円以上");
                    // F4 = 7, F5 = 12 and A5 = 12000 give 7 to 11 visits and an average of at
                    // least 12000.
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
                    // M4 = 10000, M5 = 30000 and I5 = 8 give sales_value between 10000 and 29999
                    // and introducer_cnt >= 8.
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
                    // I4 = 5, I5 = 8 and A5 = 12000 give 5 to 7 introducers and an average of at
                    // least 12000.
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
                    // F4 = 7, F5 = 12, I4 = 5 and I5 = 8 give 7 to 11 visits and 5 to 7
                    // introducers.
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF4() + " and " + (rankList.getRankF5() - 1) + " and introducer_cnt between " + rankList.getRankI4() + " and " + (rankList.getRankI5() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA4() + "円 ～ " + (rankList.getRankA5() - 1) + "円");
                    // With A4 = 8000 and A5 = 12000 the average half reads between 8000 and 11999.
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF4() + " and " + (rankList.getRankF5() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA4() + " and " + (rankList.getRankA5() - 1));
                }
            }
            else if (chkCondition2.isSelected())
            {
                // Row 4 on the sales axis: M4 = 10000 and M5 = 30000 label it "10000円 ～ 29999円".
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM4() + "円 ～ " + (rankList.getRankM5() - 1) + "円");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI4() + "人 ～ " + (rankList.getRankI5() - 1) + "人");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM4() + " and " + (rankList.getRankM5() - 1) + " and introducer_cnt between " + rankList.getRankI4() + " and " + (rankList.getRankI5() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA4() + "円 ～ " + (rankList.getRankA5() - 1) + "円");
                    // M4 = 10000, M5 = 30000, A4 = 8000 and A5 = 12000 give sales 10000 to 29999
                    // and average 8000 to 11999.
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM4() + " and " + (rankList.getRankM5() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA4() + " and " + (rankList.getRankA5() - 1));
                }
            }
            else if (chkCondition3.isSelected())
            {
                decilePanel.setFvalue("紹介客数 ： " + rankList.getRankI4() + "人 ～ " + (rankList.getRankI5() - 1) + "人");
                if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA4() + "円 ～ " + (rankList.getRankA5() - 1) + "円");
                    // I4 = 5, I5 = 8, A4 = 8000 and A5 = 12000 give 5 to 7 introducers and average
                    // 8000 to 11999.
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
                    // F4 = 7, F5 = 12, M3 = 5000 and M4 = 10000 give 7 to 11 visits and sales 5000
                    // to 9999.
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF4() + " and " + (rankList.getRankF5() - 1) + " and sales_value between " + rankList.getRankM3() + " and " + (rankList.getRankM4() - 1));
                }
                else if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI3() + "人 ～ " + (rankList.getRankI4() - 1) + "人");
                    // With I3 = 2 and I4 = 5 the M half reads introducer_cnt between 2 and 4.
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
                    // M4 = 10000, M5 = 30000, I3 = 2 and I4 = 5 give sales 10000 to 29999 and 2 to
                    // 4 introducers.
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
                    // I4 = 5, I5 = 8, A3 = 5000 and A4 = 8000 give 5 to 7 introducers and average
                    // 5000 to 7999.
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
                    // F4 = 7, F5 = 12, M2 = 2000 and M3 = 5000 give 7 to 11 visits and sales 2000
                    // to 4999.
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
                    // A2 = 3000 and A3 = 5000 make the average half between 3000 and 4999.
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
                    // M4 = 10000, M5 = 30000, A2 = 3000 and A3 = 5000 give sales 10000 to 29999
                    // and average 3000 to 4999.
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM4() + " and " + (rankList.getRankM5() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA2() + " and " + (rankList.getRankA3() - 1));
                }
            }
            else if (chkCondition3.isSelected())
            {
                decilePanel.setFvalue("紹介客数 ： " + rankList.getRankI4() + "人 ～ " + (rankList.getRankI5() - 1) + "人");
                if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA2() + "円 ～ " + (rankList.getRankA3() - 1) + "円");
                    // I4 = 5, I5 = 8, A2 = 3000 and A3 = 5000 give 5 to 7 introducers and average
                    // 3000 to 4999.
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
                    // F4 = 7, F5 = 12, M1 = 0 and M2 = 2000 give 7 to 11 visits and sales 0 to
                    // 1999.
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF4() + " and " + (rankList.getRankF5() - 1) + " and sales_value between " + rankList.getRankM1() + " and " + (rankList.getRankM2() - 1));
                }
                else if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI1() + "人 ～ " + (rankList.getRankI2() - 1) + "人");
                    // I1 = 0 and I2 = 1 give introducer_cnt between 0 and 0.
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
                    // M4 = 10000, M5 = 30000, I1 = 0 and I2 = 1 give sales 10000 to 29999 and no
                    // introducers.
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
                    // I4 = 5, I5 = 8, A1 = 0 and A2 = 3000 give 5 to 7 introducers and average 0
                    // to 2999.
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
                // F3 = 4 and F4 = 7 give "4回 ～ 6回"; every f3 cell writes this same F label.
                decilePanel.setFvalue("来店回数 ： " + rankList.getRankF3() + "回 ～ " + (rankList.getRankF4() - 1) + "回");
                if (chkCondition2.isSelected())
                {
                    decilePanel.setMvalue("売上金額 ： " + rankList.getRankM5() + "円以上");
                    // F3 = 4, F4 = 7 and M5 = 30000 give visit_count between 4 and 6 and
                    // sales_value >= 30000.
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
                    // M3 = 5000, M4 = 10000 and I5 = 8 give sales 5000 to 9999 and at least 8
                    // introducers.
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
                    // I3 = 2, I4 = 5 and A5 = 12000 give 2 to 4 introducers and an average of at
                    // least 12000.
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
                    // F3 = 4, F4 = 7, M4 = 10000 and M5 = 30000 give 4 to 6 visits and sales 10000
                    // to 29999.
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
                    // With A4 = 8000 and A5 = 12000 the average half is 8000 to 11999.
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF3() + " and " + (rankList.getRankF4() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA4() + " and " + (rankList.getRankA5() - 1));
                }
            }
            else if (chkCondition2.isSelected())
            {
                // Row 3 on the sales axis: M3 = 5000 and M4 = 10000 give "5000円 ～ 9999円".
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM3() + "円 ～ " + (rankList.getRankM4() - 1) + "円");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI4() + "人 ～ " + (rankList.getRankI5() - 1) + "人");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM3() + " and " + (rankList.getRankM4() - 1) + " and introducer_cnt between " + rankList.getRankI4() + " and " + (rankList.getRankI5() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA4() + "円 ～ " + (rankList.getRankA5() - 1) + "円");
                    // M3 = 5000, M4 = 10000, A4 = 8000 and A5 = 12000 give sales 5000 to 9999 and
                    // average 8000 to 11999.
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM3() + " and " + (rankList.getRankM4() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA4() + " and " + (rankList.getRankA5() - 1));
                }
            }
            else if (chkCondition3.isSelected())
            {
                decilePanel.setFvalue("紹介客数 ： " + rankList.getRankI3() + "人 ～ " + (rankList.getRankI4() - 1) + "人");
                if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA4() + "円 ～ " + (rankList.getRankA5() - 1) + "円");
                    // I3 = 2, I4 = 5, A4 = 8000 and A5 = 12000 give 2 to 4 introducers and average
                    // 8000 to 11999.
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
                    // F3 = 4, F4 = 7, M3 = 5000 and M4 = 10000 give 4 to 6 visits and sales 5000
                    // to 9999.
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF3() + " and " + (rankList.getRankF4() - 1) + " and sales_value between " + rankList.getRankM3() + " and " + (rankList.getRankM4() - 1));
                }
                else if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI3() + "人 ～ " + (rankList.getRankI4() - 1) + "人");
                    // I3 = 2 and I4 = 5 give introducer_cnt between 2 and 4.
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
                    // M3 = 5000, M4 = 10000, I3 = 2 and I4 = 5 give sales 5000 to 9999 and 2 to 4
                    // introducers.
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
                    // I3 = 2, I4 = 5, A3 = 5000 and A4 = 8000 give 2 to 4 introducers and average
                    // 5000 to 7999.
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
                    // F3 = 4, F4 = 7, M2 = 2000 and M3 = 5000 give 4 to 6 visits and sales 2000 to
                    // 4999.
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
                    // A2 = 3000 and A3 = 5000 make the average half 3000 to 4999.
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF3() + " and " + (rankList.getRankF4() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA2() + " and " + (rankList.getRankA3() - 1));
                }
            }
            else if (chkCondition2.isSelected())
            {
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM3() + "円 ～ " + (rankList.getRankM4() - 1) + "円");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI2() + "人 ～ " + (rankList.getRankI3() - 1) + "人");
                    // M3 = 5000, M4 = 10000, I2 = 1 and I3 = 2 give sales 5000 to 9999 and exactly
                    // one introducer.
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
                    // I3 = 2, I4 = 5, A2 = 3000 and A3 = 5000 give 2 to 4 introducers and average
                    // 3000 to 4999.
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
                    // F3 = 4, F4 = 7, M1 = 0 and M2 = 2000 give 4 to 6 visits and sales 0 to 1999.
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
                    // A1 = 0 and A2 = 3000 give an average of 0 to 2999.
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF3() + " and " + (rankList.getRankF4() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA1() + " and " + (rankList.getRankA2() - 1));
                }
            }
            else if (chkCondition2.isSelected())
            {
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM3() + "円 ～ " + (rankList.getRankM4() - 1) + "円");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI1() + "人 ～ " + (rankList.getRankI2() - 1) + "人");
                    // M3 = 5000, M4 = 10000, I1 = 0 and I2 = 1 give sales 5000 to 9999 and no
                    // introducers.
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
                    // I3 = 2, I4 = 5, A1 = 0 and A2 = 3000 give 2 to 4 introducers and average 0
                    // to 2999.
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
                    // F2 = 2, F3 = 4 and M5 = 30000 give visit_count between 2 and 3 and
                    // sales_value >= 30000.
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
                    // F2 = 2, F3 = 4 and A5 = 12000 give 2 to 3 visits and an average of at least
                    // 12000.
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
                    // M2 = 2000, M3 = 5000 and I5 = 8 give sales 2000 to 4999 and at least 8
                    // introducers.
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
                    // I2 = 1, I3 = 2 and A5 = 12000 give exactly one introducer and an average of
                    // at least 12000.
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
                // F2 = 2 and F3 = 4 give "2回 ～ 3回", the F label of every f2 cell.
                decilePanel.setFvalue("来店回数 ： " + rankList.getRankF2() + "回 ～ " + (rankList.getRankF3() - 1) + "回");
                if (chkCondition2.isSelected())
                {
                    decilePanel.setMvalue("売上金額 ： " + rankList.getRankM4() + "円 ～ " + (rankList.getRankM5() - 1) + "円");
                    // F2 = 2, F3 = 4, M4 = 10000 and M5 = 30000 give 2 to 3 visits and sales 10000
                    // to 29999.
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
                    // M2 = 2000, M3 = 5000, I4 = 5 and I5 = 8 give sales 2000 to 4999 and 5 to 7
                    // introducers.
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
                    // I2 = 1, I3 = 2, A4 = 8000 and A5 = 12000 give one introducer and average
                    // 8000 to 11999.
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
                    // F2 = 2, F3 = 4, M3 = 5000 and M4 = 10000 give 2 to 3 visits and sales 5000
                    // to 9999.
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
                    // A3 = 5000 and A4 = 8000 give an average of 5000 to 7999.
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF2() + " and " + (rankList.getRankF3() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA3() + " and " + (rankList.getRankA4() - 1));
                }
            }
            else if (chkCondition2.isSelected())
            {
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM2() + "円 ～ " + (rankList.getRankM3() - 1) + "円");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI3() + "人 ～ " + (rankList.getRankI4() - 1) + "人");
                    // M2 = 2000, M3 = 5000, I3 = 2 and I4 = 5 give sales 2000 to 4999 and 2 to 4
                    // introducers.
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
                    // I2 = 1, I3 = 2, A3 = 5000 and A4 = 8000 give one introducer and average 5000
                    // to 7999.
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
                    // F2 = 2, F3 = 4, M2 = 2000 and M3 = 5000 give 2 to 3 visits and sales 2000 to
                    // 4999.
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF2() + " and " + (rankList.getRankF3() - 1) + " and sales_value between " + rankList.getRankM2() + " and " + (rankList.getRankM3() - 1));
                }
                else if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI2() + "人 ～ " + (rankList.getRankI3() - 1) + "人");
                    // I2 = 1 and I3 = 2 make the M half introducer_cnt between 1 and 1.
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
                // Row 2 on the sales axis: M2 = 2000 and M3 = 5000 give "2000円 ～ 4999円".
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM2() + "円 ～ " + (rankList.getRankM3() - 1) + "円");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI2() + "人 ～ " + (rankList.getRankI3() - 1) + "人");
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM2() + " and " + (rankList.getRankM3() - 1) + " and introducer_cnt between " + rankList.getRankI2() + " and " + (rankList.getRankI3() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA2() + "円 ～ " + (rankList.getRankA3() - 1) + "円");
                    // M2 = 2000, M3 = 5000, A2 = 3000 and A3 = 5000 give sales 2000 to 4999 and
                    // average 3000 to 4999.
                    decilePanel.setWhereCondition("sales_value between " + rankList.getRankM2() + " and " + (rankList.getRankM3() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA2() + " and " + (rankList.getRankA3() - 1));
                }
            }
            else if (chkCondition3.isSelected())
            {
                decilePanel.setFvalue("紹介客数 ： " + rankList.getRankI2() + "人 ～ " + (rankList.getRankI3() - 1) + "人");
                if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA2() + "円 ～ " + (rankList.getRankA3() - 1) + "円");
                    // I2 = 1, I3 = 2, A2 = 3000 and A3 = 5000 give one introducer and average 3000
                    // to 4999.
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
                    // F2 = 2, F3 = 4, M1 = 0 and M2 = 2000 give 2 to 3 visits and sales 0 to 1999.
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
                    // A1 = 0 and A2 = 3000 give an average of 0 to 2999.
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF2() + " and " + (rankList.getRankF3() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA1() + " and " + (rankList.getRankA2() - 1));
                }
            }
            else if (chkCondition2.isSelected())
            {
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM2() + "円 ～ " + (rankList.getRankM3() - 1) + "円");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI1() + "人 ～ " + (rankList.getRankI2() - 1) + "人");
                    // M2 = 2000, M3 = 5000, I1 = 0 and I2 = 1 give sales 2000 to 4999 and no
                    // introducers.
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
                    // I2 = 1, I3 = 2, A1 = 0 and A2 = 3000 give one introducer and average 0 to
                    // 2999.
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
                    // F1 = 1, F2 = 2 and M5 = 30000 give exactly one visit and sales_value >=
                    // 30000.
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
                    // F1 = 1, F2 = 2 and A5 = 12000 give one visit and an average of at least
                    // 12000; with one visit the average is the rounded sales value.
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
                    // M1 = 0, M2 = 2000 and I5 = 8 give sales 0 to 1999 and at least 8
                    // introducers.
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
                    // I1 = 0, I2 = 1 and A5 = 12000 give no introducers and an average of at least
                    // 12000.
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
                // F1 = 1 and F2 = 2 give "1回 ～ 1回", the F label of every f1 cell.
                decilePanel.setFvalue("来店回数 ： " + rankList.getRankF1() + "回 ～ " + (rankList.getRankF2() - 1) + "回");
                if (chkCondition2.isSelected())
                {
                    decilePanel.setMvalue("売上金額 ： " + rankList.getRankM4() + "円 ～ " + (rankList.getRankM5() - 1) + "円");
                    // F1 = 1, F2 = 2, M4 = 10000 and M5 = 30000 give one visit and sales 10000 to
                    // 29999.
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
                    // M1 = 0, M2 = 2000, I4 = 5 and I5 = 8 give sales 0 to 1999 and 5 to 7
                    // introducers.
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
                    // I1 = 0, I2 = 1, A4 = 8000 and A5 = 12000 give no introducers and average
                    // 8000 to 11999.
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
                    // F1 = 1, F2 = 2, M3 = 5000 and M4 = 10000 give one visit and sales 5000 to
                    // 9999.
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
                    // A3 = 5000 and A4 = 8000 give an average of 5000 to 7999.
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF1() + " and " + (rankList.getRankF2() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA3() + " and " + (rankList.getRankA4() - 1));
                }
            }
            else if (chkCondition2.isSelected())
            {
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM1() + "円 ～ " + (rankList.getRankM2() - 1) + "円");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI3() + "人 ～ " + (rankList.getRankI4() - 1) + "人");
                    // M1 = 0, M2 = 2000, I3 = 2 and I4 = 5 give sales 0 to 1999 and 2 to 4
                    // introducers.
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
                    // I1 = 0, I2 = 1, A3 = 5000 and A4 = 8000 give no introducers and average 5000
                    // to 7999.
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
                    // F1 = 1, F2 = 2, M2 = 2000 and M3 = 5000 give one visit and sales 2000 to
                    // 4999.
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF1() + " and " + (rankList.getRankF2() - 1) + " and sales_value between " + rankList.getRankM2() + " and " + (rankList.getRankM3() - 1));
                }
                else if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI2() + "人 ～ " + (rankList.getRankI3() - 1) + "人");
                    // I2 = 1 and I3 = 2 give exactly one introducer.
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
                    // M1 = 0, M2 = 2000, I2 = 1 and I3 = 2 give sales 0 to 1999 and one
                    // introducer.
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
                    // I1 = 0, I2 = 1, A2 = 3000 and A3 = 5000 give no introducers and average 3000
                    // to 4999.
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
                    // F1 = 1, F2 = 2, I1 = 0 and I2 = 1 give one visit and no introducers.
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF1() + " and " + (rankList.getRankF2() - 1) + " and introducer_cnt between " + rankList.getRankI1() + " and " + (rankList.getRankI2() - 1));
                }
                else if (chkCondition4.isSelected())
                {
                    decilePanel.setMvalue("客単価 ： " + rankList.getRankA1() + "円 ～ " + (rankList.getRankA2() - 1) + "円");
                    // A1 = 0 and A2 = 3000 give an average of 0 to 2999.
                    decilePanel.setWhereCondition("visit_count between " + rankList.getRankF1() + " and " + (rankList.getRankF2() - 1) + " and round(sales_value/visit_count) between " + rankList.getRankA1() + " and " + (rankList.getRankA2() - 1));
                }
            }
            else if (chkCondition2.isSelected())
            {
                decilePanel.setFvalue("売上金額 ： " + rankList.getRankM1() + "円 ～ " + (rankList.getRankM2() - 1) + "円");
                if (chkCondition3.isSelected())
                {
                    decilePanel.setMvalue("紹介客数 ： " + rankList.getRankI1() + "人 ～ " + (rankList.getRankI2() - 1) + "人");
                    // M1 = 0, M2 = 2000, I1 = 0 and I2 = 1 give sales 0 to 1999 and no
                    // introducers.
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
                    // I1 = 0, I2 = 1, A1 = 0 and A2 = 3000 give no introducers and average 0 to
                    // 2999.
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
            // parentFrame is inherited from the base panel; the decile panel becomes its content,
            // and setOpener above has already passed this panel to it.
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

    // Variables declaration - do not modify
    private ButtonGroup taxGroup;
    /**
     * The fields below are declared with the generated form and must match it.
     */
    private ButtonGroup salesGroup;
    //集計対象期間
    // 終了日
    private FSCalenderCombo cmbTargetPeriodEndDate;
    // 開始日
    private FSCalenderCombo cmbTargetPeriodStartDate;
    //施術スタッフ
    private JComboBox chargeStaff;
    private JLabel chargeStaffLabel;
    /**
     * Staff number typed by the user, kept in step with chargeStaff by the focus-lost and action
     * handlers.
     */
    private JTextField chargeStaffNo;
    /**
     * Visit count: F thresholds and the visit_count column; when ticked it always takes the
     * vertical axis.
     */
    private JCheckBox chkCondition1;
    /**
     * Sales amount: its bands use the M thresholds and the sales_value column.
     */
    private JCheckBox chkCondition2;
    private JCheckBox chkCondition3;
    /**
     * Average spend per visit: its bands use the A thresholds and round(sales_value/visit_count).
     * No branch puts it on the F axis, so it only ever fills the M side.
     */
    private JCheckBox chkCondition4;
    /**
     * The three customer-band boxes; search copies each one to the list, and setChkValidLabel
     * rewrites their texts.
     */
    private JCheckBox chkValid1;
    private JCheckBox chkValid2;
    private JCheckBox chkValid3;
    /**
     * Each grid cell is four components. fRmCPanel holds fRmCLabel (segment title), fRmC (head
     * count, "人") and fRmCRatio (share, "%"). Keep all four in step when adding or renaming a
     * cell.
     * Row 1, column 1 is the lowest band on both measures. Its where condition is bounded on both
     * ends of both axes.
     */
    private JTextField f1m1;
    private JTextField f1m1Label;
    private JPanel f1m1Panel;
    private JTextField f1m1Ratio;
    /**
     * Row f1, column m2, list entry 23. With conditions 1 and 2, a click selects F1 to F2 − 1
     * visits and M2 to M3 − 1 sales.
     */
    private JTextField f1m2;
    private JTextField f1m2Label;
    private JPanel f1m2Panel;
    private JTextField f1m2Ratio;
    /**
     * Row f1, column m3, list entry 22: F1 to F2 − 1 visits with M3 to M4 − 1 sales when 1 and 2
     * are ticked.
     */
    private JTextField f1m3;
    private JTextField f1m3Label;
    private JPanel f1m3Panel;
    private JTextField f1m3Ratio;
    /**
     * Row f1, column m4, list entry 21: F1 to F2 − 1 visits with M4 to M5 − 1 sales.
     */
    private JTextField f1m4;
    private JTextField f1m4Label;
    private JPanel f1m4Panel;
    private JTextField f1m4Ratio;
    /**
     * Row f1, column m5, list entry 20: F1 to F2 − 1 visits with sales of at least M5.
     */
    private JTextField f1m5;
    private JTextField f1m5Label;
    private JPanel f1m5Panel;
    private JTextField f1m5Ratio;
    /**
     * Row f2, column m1, list entry 19: F2 to F3 − 1 visits with M1 to M2 − 1 sales.
     */
    private JTextField f2m1;
    private JTextField f2m1Label;
    private JPanel f2m1Panel;
    private JTextField f2m1Ratio;
    /**
     * Row f2, column m2, list entry 18: F2 to F3 − 1 visits with M2 to M3 − 1 sales.
     */
    private JTextField f2m2;
    private JTextField f2m2Label;
    private JPanel f2m2Panel;
    private JTextField f2m2Ratio;
    /**
     * Row f2, column m3, list entry 17: F2 to F3 − 1 visits with M3 to M4 − 1 sales.
     */
    private JTextField f2m3;
    private JTextField f2m3Label;
    private JPanel f2m3Panel;
    private JTextField f2m3Ratio;
    /**
     * Row f2, column m4, list entry 16: F2 to F3 − 1 visits with M4 to M5 − 1 sales.
     */
    private JTextField f2m4;
    private JTextField f2m4Label;
    private JPanel f2m4Panel;
    private JTextField f2m4Ratio;
    /**
     * Row f2, column m5, list entry 15: F2 to F3 − 1 visits with sales of at least M5.
     */
    private JTextField f2m5;
    private JTextField f2m5Label;
    private JPanel f2m5Panel;
    private JTextField f2m5Ratio;
    /**
     * Row f3, column m1, list entry 14: F3 to F4 − 1 visits with M1 to M2 − 1 sales.
     */
    private JTextField f3m1;
    private JTextField f3m1Label;
    private JPanel f3m1Panel;
    private JTextField f3m1Ratio;
    /**
     * Row f3, column m2, list entry 13: F3 to F4 − 1 visits with M2 to M3 − 1 sales.
     */
    private JTextField f3m2;
    private JTextField f3m2Label;
    private JPanel f3m2Panel;
    private JTextField f3m2Ratio;
    /**
     * Row f3, column m3, list entry 12, the centre cell: F3 to F4 − 1 visits with M3 to M4 − 1
     * sales.
     */
    private JTextField f3m3;
    private JTextField f3m3Label;
    private JPanel f3m3Panel;
    private JTextField f3m3Ratio;
    /**
     * Row f3, column m4, list entry 11: F3 to F4 − 1 visits with M4 to M5 − 1 sales.
     */
    private JTextField f3m4;
    private JTextField f3m4Label;
    private JPanel f3m4Panel;
    private JTextField f3m4Ratio;
    /**
     * Row f3, column m5, list entry 10: F3 to F4 − 1 visits with sales of at least M5.
     */
    private JTextField f3m5;
    private JTextField f3m5Label;
    private JPanel f3m5Panel;
    private JTextField f3m5Ratio;
    /**
     * Row f4, column m1, list entry 9: F4 to F5 − 1 visits with M1 to M2 − 1 sales.
     */
    private JTextField f4m1;
    private JTextField f4m1Label;
    private JPanel f4m1Panel;
    private JTextField f4m1Ratio;
    /**
     * Row f4, column m2, list entry 8: F4 to F5 − 1 visits with M2 to M3 − 1 sales.
     */
    private JTextField f4m2;
    private JTextField f4m2Label;
    private JPanel f4m2Panel;
    private JTextField f4m2Ratio;
    /**
     * Row f4, column m3, list entry 7: F4 to F5 − 1 visits with M3 to M4 − 1 sales.
     */
    private JTextField f4m3;
    private JTextField f4m3Label;
    private JPanel f4m3Panel;
    private JTextField f4m3Ratio;
    /**
     * Row f4, column m4, list entry 6: F4 to F5 − 1 visits with M4 to M5 − 1 sales.
     */
    private JTextField f4m4;
    private JTextField f4m4Label;
    private JPanel f4m4Panel;
    private JTextField f4m4Ratio;
    /**
     * Row f4, column m5, list entry 5: F4 to F5 − 1 visits with sales of at least M5.
     */
    private JTextField f4m5;
    private JTextField f4m5Label;
    private JPanel f4m5Panel;
    private JTextField f4m5Ratio;
    /**
     * Column 1 is the lowest band of the second measure, starting at threshold 1.
     */
    private JTextField f5m1;
    private JTextField f5m1Label;
    private JPanel f5m1Panel;
    private JTextField f5m1Ratio;
    /**
     * Row f5, column m2, list entry 3: at least F5 visits with M2 to M3 − 1 sales.
     */
    private JTextField f5m2;
    private JTextField f5m2Label;
    private JPanel f5m2Panel;
    private JTextField f5m2Ratio;
    /**
     * Row f5, column m3, list entry 2: at least F5 visits with M3 to M4 − 1 sales.
     */
    private JTextField f5m3;
    private JTextField f5m3Label;
    private JPanel f5m3Panel;
    private JTextField f5m3Ratio;
    /**
     * Row f5, column m4, list entry 1: at least F5 visits with M4 to M5 − 1 sales.
     */
    private JTextField f5m4;
    private JTextField f5m4Label;
    private JPanel f5m4Panel;
    private JTextField f5m4Ratio;
    /**
     * Grid cells are named f<row>m<column>. The row is the band on the first checked measure and
     * the column is the band on the second, with 5 as the open-ended top band.
     */
    private JTextField f5m5;
    private JTextField f5m5Label;
    private JPanel f5m5Panel;
    private JTextField f5m5Ratio;
    /**
     * Passed to the list as setPastTotal; the constructor leaves it unticked.
     */
    private JCheckBox isPastTotal;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    /**
     * Holds the grid, its headers and both axis strips; the outer GroupLayout gives it all extra
     * height.
     */
    private JPanel jPanel1;
    /**
     * Horizontal axis strip holding xLabel above the column headers.
     */
    private JPanel jPanel12;
    /**
     * Vertical axis strip holding yLabel left of the row headers.
     */
    private JPanel jPanel13;
    /**
     * Enabled and disabled together with the sales buttons.
     */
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
    /**
     * The condition strip, kept at 211 pixels high by the outer layout.
     */
    private JPanel pnlMain;
    /**
     * Selected by the constructor and whenever sales amount is unticked; it sends product division
     * 0.
     */
    private JRadioButton rdoSalesAll;
    private JRadioButton rdoSalesItem;
    private JRadioButton rdoSalesTech;
    /**
     * Selected by default when the account's report price type is not 0.
     */
    private JRadioButton rdoTaxBlank;
    // 税込・税抜
    private JRadioButton rdoTaxUnit;
    private JButton searchButton;
    private JButton setConditionButton;
    private JButton setNameButton;
    private JButton setPeriodButton;
    //店舗
    private JComboBoxLabel shop1;
    private JLabel shopLabel;
    /**
     * Horizontal axis title, rewritten by search to the second checked measure.
     */
    private JLabel xLabel;
    /**
     * Vertical axis title, rewritten by search to the first checked measure.
     */
    private JLabel yLabel;
    // End of variables declaration
}
