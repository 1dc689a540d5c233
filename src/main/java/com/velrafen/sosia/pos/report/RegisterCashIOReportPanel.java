/*
 * Builds three Excel reports from the POS database: a register cash in/out ledger for a date
 * range, with optional staff and in/out filters; a day-by-day register entry table for one month,
 * combining sales, payments, cash in/out and counted cash; and a payment detail sheet for one
 * payment class. Every report reads the group or shop chosen in the shared target combo and turns
 * it into a shop id list that is spliced into SQL in (...) clauses. Each output button first calls
 * SystemInfo.checkAuthorityPassword, then shows a wait cursor while a report method builds SQL,
 * runs it on SystemInfo's connection and fills a JExcelApi template from /reports. The ledger path
 * keeps its rows in the rcio field between loadData and print, while the other two reports read
 * scrollable result sets directly. A private FocusTraversalPolicy sets the keyboard focus order
 * through all the input controls.
 */
package com.velrafen.sosia.pos.report;

import com.velrafen.sosia.pos.account.RegisterCashIO;
import com.velrafen.sosia.pos.data.account.DataCashIO;
import com.velrafen.sosia.pos.hair.report.util.JExcelApi;
import com.velrafen.sosia.pos.master.company.MstGroup;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.master.company.MstStaff;
import com.velrafen.sosia.pos.report.bean.PaymentAccordingBean;
import com.velrafen.sosia.pos.report.bean.ReportParameterBean;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import com.velrafen.swing.CustomFilter;
import com.velrafen.swing.MessageDialog;
import com.velrafen.util.SQLUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FocusTraversalPolicy;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

import org.apache.commons.lang.math.NumberUtils;

/**
 * レジ入出金集計表
 */
public class RegisterCashIOReportPanel extends
		AbstractImagePanelEx {

	/**
	 * Creates new form RegisterCashIOReportPanel
	 */
	public RegisterCashIOReportPanel() {
		// initComponents has to run first, because addMouseCursorChange, setKeyListener and init
		// all use the components it creates and would throw a NullPointerException on fields that
		// are still null.
		initComponents();
		addMouseCursorChange();
		
		
		
		setSize(650, 600);
		setPath("帳票出力");
		setTitle("レジ入出金管理表");
		
		// Adds listeners from SystemInfo on top of the focus listeners that initComponents already
		// attached to the date combos.
		setKeyListener();
		// init runs last because it fills the target, staff and year combos and overrides the
		// default tax radio selection made in initComponents.
		init();
	}
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {

		// Each ButtonGroup keeps its radios mutually exclusive. The report code relies on exactly
		// one radio per group being selected, and its if/else chains fall through to the last
		// radio when the others are not selected.
		cashType = new javax.swing.ButtonGroup();
		taxType = new javax.swing.ButtonGroup();
		orderType = new javax.swing.ButtonGroup();
		paymentType = new javax.swing.ButtonGroup();
		pnlMain = new javax.swing.JPanel();
		targetLabel = new javax.swing.JLabel();
		// target is the group/shop selector that all three reports read. Its items are handled as
		// MstGroup or MstShop; any other item leaves the shop name and shop id list at their empty
		// defaults.
		target = new com.velrafen.sosia.pos.swing.JComboBoxLabel();
		pnlPaymentAccording = new javax.swing.JPanel();
		lblDayWay = new javax.swing.JLabel();
		lblMonthWay = new javax.swing.JLabel();
		cmbDayWayMonth = new javax.swing.JComboBox();
		jLabel2 = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		rdoTaxBlank = new javax.swing.JRadioButton();
		rdoTaxUnit = new javax.swing.JRadioButton();
		btnOutput1 = new javax.swing.JButton();
		// The statement that follows installs a CustomFilter, with arguments 4 and "0-9", on this
		// combo's editor document. The editor already exists even though the combo is only made
		// editable further down.
		cmbDayWayYear = new javax.swing.JComboBox();
		((PlainDocument)((JTextComponent)cmbDayWayYear.getEditor().getEditorComponent()).getDocument())
				.setDocumentFilter(new CustomFilter(4, "0-9"));
		jPanel1 = new javax.swing.JPanel();
		staffLabel = new javax.swing.JLabel();
		staff = new javax.swing.JComboBox();
		staffLabel2 = new javax.swing.JLabel();
		cashTypePanel = new javax.swing.JPanel();
		cashTypeOut = new javax.swing.JRadioButton();
		cashTypeIn = new javax.swing.JRadioButton();
		cashTypeAll = new javax.swing.JRadioButton();
		lblTargetPeriod = new javax.swing.JLabel();
		// All four calendar combos start on today's date, so an immediate output covers only the
		// current day.
		cmbTargetPeriodStartDate = new jp.co.flatsoft.fscomponent.FSCalenderCombo();
		cmbTargetPeriodStartDate.setDate(new Date());
		jLabel1 = new javax.swing.JLabel();
		cmbTargetPeriodEndDate = new jp.co.flatsoft.fscomponent.FSCalenderCombo();
		cmbTargetPeriodEndDate.setDate(new Date());
		btnOutput = new javax.swing.JButton();
		pnlPaymentAccording1 = new javax.swing.JPanel();
		lblMonthWay1 = new javax.swing.JLabel();
		btnOutput2 = new javax.swing.JButton();
		cmbTargetPeriodStartDate1 = new jp.co.flatsoft.fscomponent.FSCalenderCombo();
		cmbTargetPeriodStartDate1.setDate(new Date());
		jLabel4 = new javax.swing.JLabel();
		cmbTargetPeriodEndDate1 = new jp.co.flatsoft.fscomponent.FSCalenderCombo();
		cmbTargetPeriodEndDate1.setDate(new Date());
		lblMonthWay2 = new javax.swing.JLabel();
		cashTypePanel1 = new javax.swing.JPanel();
		orderTypeDate = new javax.swing.JRadioButton();
		orderTypeCard = new javax.swing.JRadioButton();
		lblMonthWay3 = new javax.swing.JLabel();
		cashTypePanel2 = new javax.swing.JPanel();
		paymentType1 = new javax.swing.JRadioButton();
		paymentType2 = new javax.swing.JRadioButton();
		paymentType3 = new javax.swing.JRadioButton();

		// Making the panel a focus cycle root means the RegisterFocusTraversalPolicy returned by
		// getFocusTraversalPolicy decides traversal order inside it.
		setFocusCycleRoot(true);

		pnlMain.setFocusCycleRoot(true);
		pnlMain.setOpaque(false);

		targetLabel.setText("対象");
		targetLabel.setFocusCycleRoot(true);

		target.setFocusCycleRoot(true);

		// pnlMain lays out one row: the target label with fixed width 56, a 29 px gap, and the
		// target combo with width 166.
		GroupLayout pnlMainLayout = new GroupLayout(pnlMain);
		pnlMain.setLayout(pnlMainLayout);
		pnlMainLayout.setHorizontalGroup(
			pnlMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(pnlMainLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(targetLabel, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
				.addGap(29, 29, 29)
				.addComponent(target, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(179, Short.MAX_VALUE))
		);
		pnlMainLayout.setVerticalGroup(
			pnlMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(pnlMainLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(pnlMainLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(targetLabel, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
					.addComponent(target, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);

		// Section for the register entry table, which uses the year/month combos, the tax radios
		// and btnOutput1.
		pnlPaymentAccording.setBorder(javax.swing.BorderFactory.createTitledBorder("レジ入金表"));
		pnlPaymentAccording.setOpaque(false);

		lblDayWay.setText("税区分");

		lblMonthWay.setText("対象期間");

		cmbDayWayMonth.setMaximumRowCount(12);
		// Items "1" to "12" in order, so the selected index 0 to 11 equals the 0-based
		// Calendar.MONTH value. init uses this when it selects the current month, and
		// printPaymentAccording uses it when it builds the start date.
		cmbDayWayMonth.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" }));
		cmbDayWayMonth.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

		jLabel2.setText("年");

		jLabel3.setText("月");

		// The tax choice picks which SQL columns feed the entry table: the *_no_tax columns for 税抜
		// and the in-tax columns for 税込.
		taxType.add(rdoTaxBlank);
		rdoTaxBlank.setText("税抜");
		rdoTaxBlank.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdoTaxBlank.setMargin(new java.awt.Insets(0, 0, 0, 0));
		rdoTaxBlank.setOpaque(false);

		taxType.add(rdoTaxUnit);
		// This default only holds until init, which reselects based on the account setting's
		// report price type.
		rdoTaxUnit.setSelected(true);
		rdoTaxUnit.setText("税込");
		rdoTaxUnit.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdoTaxUnit.setMargin(new java.awt.Insets(0, 0, 0, 0));
		rdoTaxUnit.setOpaque(false);

		btnOutput1.setIcon(SystemInfo.getImageIcon("/button/print/excel_off.jpg"));
		btnOutput1.setBorderPainted(false);
		btnOutput1.setFocusCycleRoot(true);
		btnOutput1.setPressedIcon(SystemInfo.getImageIcon("/button/print/excel_on.jpg"));
		btnOutput1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnOutput1ActionPerformed(evt);
			}
		});

		// Editable, so a year outside the five listed entries can be typed.
		// btnOutput1ActionPerformed checks that the typed text is numeric before it is used.
		cmbDayWayYear.setEditable(true);
		cmbDayWayYear.setMaximumRowCount(12);
		cmbDayWayYear.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

		GroupLayout pnlPaymentAccordingLayout = new GroupLayout(pnlPaymentAccording);
		pnlPaymentAccording.setLayout(pnlPaymentAccordingLayout);
		// The labels form a left column; the year, month and button row sits to the right, with
		// the tax radios on the next row beneath it.
		pnlPaymentAccordingLayout.setHorizontalGroup(
			pnlPaymentAccordingLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(pnlPaymentAccordingLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(pnlPaymentAccordingLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(lblMonthWay)
					.addComponent(lblDayWay))
				.addGap(29, 29, 29)
				.addGroup(pnlPaymentAccordingLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(pnlPaymentAccordingLayout.createSequentialGroup()
						.addComponent(cmbDayWayYear, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabel2)
						.addGap(15, 15, 15)
						.addComponent(cmbDayWayMonth, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabel3)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 82, Short.MAX_VALUE)
						.addComponent(btnOutput1, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
						.addContainerGap())
					.addGroup(pnlPaymentAccordingLayout.createSequentialGroup()
						.addComponent(rdoTaxUnit)
						.addGap(16, 16, 16)
						.addComponent(rdoTaxBlank)))
			)
		);
		pnlPaymentAccordingLayout.setVerticalGroup(
			pnlPaymentAccordingLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(pnlPaymentAccordingLayout.createSequentialGroup()
				.addGroup(pnlPaymentAccordingLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(pnlPaymentAccordingLayout.createSequentialGroup()
						.addGroup(pnlPaymentAccordingLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(lblMonthWay)
							.addComponent(jLabel2)
							.addComponent(cmbDayWayMonth, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel3)
							.addComponent(cmbDayWayYear, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGap(19, 19, 19)
						.addGroup(pnlPaymentAccordingLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(lblDayWay)
							.addComponent(rdoTaxUnit)
							.addComponent(rdoTaxBlank)))
					.addComponent(btnOutput1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		// Section for the cash ledger (レジ出納帳): period, output type and staff, printed through
		// btnOutput.
		jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("レジ出納帳"));
		jPanel1.setOpaque(false);

		staffLabel.setText("担当者");
		staffLabel.setFocusCycleRoot(true);

		staff.setFocusCycleRoot(true);

		staffLabel2.setText("出力タイプ");
		staffLabel2.setFocusCycleRoot(true);

		cashTypePanel.setOpaque(false);

		// The three cashType radios together decide the in_out IN (...) list that getLoadSQL
		// builds, and the label that getStringOutPutType writes to the header.
		cashType.add(cashTypeOut);
		cashTypeOut.setText("出金");
		cashTypeOut.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		cashTypeOut.setMargin(new java.awt.Insets(0, 0, 0, 0));
		cashTypeOut.setOpaque(false);

		cashType.add(cashTypeIn);
		cashTypeIn.setText("入金");
		cashTypeIn.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		cashTypeIn.setMargin(new java.awt.Insets(0, 0, 0, 0));
		cashTypeIn.setOpaque(false);

		cashType.add(cashTypeAll);
		// With 全て selected by default, the ledger includes both in and out movements until the
		// user narrows it.
		cashTypeAll.setSelected(true);
		cashTypeAll.setText("全て");
		cashTypeAll.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		cashTypeAll.setMargin(new java.awt.Insets(0, 0, 0, 0));
		cashTypeAll.setOpaque(false);

		GroupLayout cashTypePanelLayout = new GroupLayout(cashTypePanel);
		cashTypePanel.setLayout(cashTypePanelLayout);
		cashTypePanelLayout.setHorizontalGroup(
			cashTypePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(cashTypePanelLayout.createSequentialGroup()
				.addComponent(cashTypeAll, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(cashTypeIn, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(cashTypeOut, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(34, Short.MAX_VALUE))
		);
		cashTypePanelLayout.setVerticalGroup(
			cashTypePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(cashTypePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(cashTypeAll)
				.addComponent(cashTypeIn)
				.addComponent(cashTypeOut))
		);

		lblTargetPeriod.setText("対象期間");
		lblTargetPeriod.setFocusCycleRoot(true);

		cmbTargetPeriodStartDate.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		cmbTargetPeriodStartDate.setFocusCycleRoot(true);
		// This focus handler only resets the input method's character subsets; setKeyListener adds
		// a second focus listener to the same combo.
		cmbTargetPeriodStartDate.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(java.awt.event.FocusEvent evt) {
				cmbTargetPeriodStartDateFocusGained(evt);
			}
		});

		jLabel1.setText("～");
		jLabel1.setFocusCycleRoot(true);

		cmbTargetPeriodEndDate.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		cmbTargetPeriodEndDate.setFocusCycleRoot(true);
		cmbTargetPeriodEndDate.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(java.awt.event.FocusEvent evt) {
				cmbTargetPeriodEndDateFocusGained(evt);
			}
		});

		// btnOutput produces the cash ledger through btnOutputActionPerformed and then print.
		btnOutput.setIcon(SystemInfo.getImageIcon("/button/print/excel_off.jpg"));
		btnOutput.setBorderPainted(false);
		btnOutput.setFocusCycleRoot(true);
		btnOutput.setPressedIcon(SystemInfo.getImageIcon("/button/print/excel_on.jpg"));
		btnOutput.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnOutputActionPerformed(evt);
			}
		});

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(staffLabel2, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
							.addComponent(staffLabel, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE))
						.addGap(21, 21, 21)
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(staff, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
							.addComponent(cashTypePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
					.addComponent(lblTargetPeriod)
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addGap(77, 77, 77)
						.addComponent(cmbTargetPeriodStartDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabel1)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(cmbTargetPeriodEndDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
				.addGap(35, 35, 35)
				.addComponent(btnOutput, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(cmbTargetPeriodStartDate, 0, 0, Short.MAX_VALUE)
							.addComponent(lblTargetPeriod, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
							.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(cmbTargetPeriodEndDate, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))
						.addGap(20, 20, 20)
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
							.addComponent(staffLabel2)
							.addComponent(cashTypePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGap(17, 17, 17)
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(staffLabel)
							.addComponent(staff, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
					.addComponent(btnOutput, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);

		// Section for the payment detail sheet (支払明細表). It has its own date range combos, separate
		// from the ledger's.
		pnlPaymentAccording1.setBorder(javax.swing.BorderFactory.createTitledBorder("支払明細表"));
		pnlPaymentAccording1.setOpaque(false);

		lblMonthWay1.setText("対象期間");

		btnOutput2.setIcon(SystemInfo.getImageIcon("/button/print/excel_off.jpg"));
		btnOutput2.setBorderPainted(false);
		btnOutput2.setFocusCycleRoot(true);
		btnOutput2.setPressedIcon(SystemInfo.getImageIcon("/button/print/excel_on.jpg"));
		btnOutput2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnOutput2ActionPerformed(evt);
			}
		});

		cmbTargetPeriodStartDate1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		cmbTargetPeriodStartDate1.setFocusCycleRoot(true);
		cmbTargetPeriodStartDate1.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(java.awt.event.FocusEvent evt) {
				cmbTargetPeriodStartDate1FocusGained(evt);
			}
		});

		jLabel4.setText("～");
		jLabel4.setFocusCycleRoot(true);

		cmbTargetPeriodEndDate1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		cmbTargetPeriodEndDate1.setFocusCycleRoot(true);
		cmbTargetPeriodEndDate1.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(java.awt.event.FocusEvent evt) {
				cmbTargetPeriodEndDate1FocusGained(evt);
			}
		});

		lblMonthWay2.setText("出力順");

		cashTypePanel1.setOpaque(false);

		// orderType switches the detail query's ORDER BY and swaps the first two header and data
		// columns of the detail section.
		orderType.add(orderTypeDate);
		orderTypeDate.setSelected(true);
		orderTypeDate.setText("日付順");
		orderTypeDate.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		orderTypeDate.setMargin(new java.awt.Insets(0, 0, 0, 0));
		orderTypeDate.setOpaque(false);

		orderType.add(orderTypeCard);
		orderTypeCard.setText("支払方法順");
		orderTypeCard.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		orderTypeCard.setMargin(new java.awt.Insets(0, 0, 0, 0));
		orderTypeCard.setOpaque(false);

		GroupLayout cashTypePanel1Layout = new GroupLayout(cashTypePanel1);
		cashTypePanel1.setLayout(cashTypePanel1Layout);
		cashTypePanel1Layout.setHorizontalGroup(
			cashTypePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(cashTypePanel1Layout.createSequentialGroup()
				.addComponent(orderTypeDate)
				.addGap(16, 16, 16)
				.addComponent(orderTypeCard)
				.addContainerGap(48, Short.MAX_VALUE))
		);
		cashTypePanel1Layout.setVerticalGroup(
			cashTypePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(cashTypePanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(orderTypeDate, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
				.addComponent(orderTypeCard, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
		);

		lblMonthWay3.setText("支払区分");

		cashTypePanel2.setOpaque(false);

		// The paymentType radios map to payment class ids 2, 3 and 4 in printCardSalesDetails, the
		// same ids the entry table query pivots into the card, e-money and gift columns.
		paymentType.add(paymentType1);
		paymentType1.setSelected(true);
		paymentType1.setText("カード");
		paymentType1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		paymentType1.setMargin(new java.awt.Insets(0, 0, 0, 0));
		paymentType1.setOpaque(false);

		paymentType.add(paymentType2);
		paymentType2.setText("電子マネー");
		paymentType2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		paymentType2.setMargin(new java.awt.Insets(0, 0, 0, 0));
		paymentType2.setOpaque(false);

		paymentType.add(paymentType3);
		paymentType3.setText("金券・その他");
		paymentType3.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		paymentType3.setMargin(new java.awt.Insets(0, 0, 0, 0));
		paymentType3.setOpaque(false);

		GroupLayout cashTypePanel2Layout = new GroupLayout(cashTypePanel2);
		cashTypePanel2.setLayout(cashTypePanel2Layout);
		cashTypePanel2Layout.setHorizontalGroup(
			cashTypePanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(cashTypePanel2Layout.createSequentialGroup()
				.addComponent(paymentType1)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 24, Short.MAX_VALUE)
				.addComponent(paymentType2)
				.addGap(21, 21, 21)
				.addComponent(paymentType3)
				.addGap(20, 20, 20))
		);
		cashTypePanel2Layout.setVerticalGroup(
			cashTypePanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(cashTypePanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(paymentType1, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
				.addComponent(paymentType2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
				.addComponent(paymentType3, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
		);

		GroupLayout pnlPaymentAccording1Layout = new GroupLayout(pnlPaymentAccording1);
		pnlPaymentAccording1.setLayout(pnlPaymentAccording1Layout);
		pnlPaymentAccording1Layout.setHorizontalGroup(
			pnlPaymentAccording1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(pnlPaymentAccording1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(pnlPaymentAccording1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addComponent(lblMonthWay2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(lblMonthWay1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(lblMonthWay3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addGap(28, 28, 28)
				.addGroup(pnlPaymentAccording1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(pnlPaymentAccording1Layout.createSequentialGroup()
						.addComponent(cmbTargetPeriodStartDate1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabel4)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(cmbTargetPeriodEndDate1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 36, Short.MAX_VALUE)
						.addComponent(btnOutput2, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
					.addComponent(cashTypePanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(cashTypePanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);
		pnlPaymentAccording1Layout.setVerticalGroup(
			pnlPaymentAccording1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(pnlPaymentAccording1Layout.createSequentialGroup()
				.addGroup(pnlPaymentAccording1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(lblMonthWay1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
					.addComponent(cmbTargetPeriodStartDate1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
					.addComponent(cmbTargetPeriodEndDate1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
					.addComponent(btnOutput2, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(pnlPaymentAccording1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(lblMonthWay3, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
					.addComponent(cashTypePanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(pnlPaymentAccording1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(cashTypePanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblMonthWay2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
				.addGap(27, 27, 27))
		);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Horizontally, the three upper sections share a parallel group whose resizable flag is
		// false, so they get the same width. The payment detail section keeps its preferred width.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(pnlPaymentAccording1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
						.addComponent(pnlMain, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(pnlPaymentAccording, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
				.addContainerGap(197, Short.MAX_VALUE))
		);
		// Vertical order is: target row, cash ledger, register entry table, payment detail, with
		// 15 px gaps between the last three.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(pnlMain, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(15, 15, 15)
				.addComponent(pnlPaymentAccording, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(15, 15, 15)
				.addComponent(pnlPaymentAccording1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(161, Short.MAX_VALUE))
		);

		pnlPaymentAccording.getAccessibleContext().setAccessibleName("レジ入金");
	}

	/**
	 * Passing null to InputContext.setCharacterSubsets allows every character, so an input-method
	 * restriction left by another field does not apply while a date is typed here.
	 */
	private void cmbTargetPeriodEndDate1FocusGained(java.awt.event.FocusEvent evt) {
		cmbTargetPeriodEndDate1.getInputContext().setCharacterSubsets(null);
	}

	/**
	 * Same input-method reset for the payment detail start date.
	 */
	private void cmbTargetPeriodStartDate1FocusGained(java.awt.event.FocusEvent evt) {
		cmbTargetPeriodStartDate1.getInputContext().setCharacterSubsets(null);
	}

	/**
	 * The authority check comes first and returns silently when it fails, so the cursor is never
	 * changed for an unauthorized user.
	 */
	private void btnOutput2ActionPerformed(java.awt.event.ActionEvent evt) {

		if (!SystemInfo.checkAuthorityPassword(202))	return;

		// Clearing the button's own cursor makes it inherit the panel's cursor, so the wait cursor
		// also shows over the clicked button.
		btnOutput2.setCursor(null);
		try
		{
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			printCardSalesDetails();
		}
		finally
		{
			// Restoring the cursor in finally keeps the panel from staying in wait mode when the
			// report method throws.
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * The entry table needs a numeric year, because printPaymentAccording passes the same text to
	 * Integer.parseInt. Empty or non-numeric text shows an error, refocuses the year field and
	 * produces no output.
	 */
	private void btnOutput1ActionPerformed(java.awt.event.ActionEvent evt) {

		if (!SystemInfo.checkAuthorityPassword(201))	return;

		new NumberUtils();
		if (!NumberUtils.isNumber(cmbDayWayYear.getSelectedItem().toString()))
		{
			MessageDialog.showMessageDialog(this, MessageUtil.getMessage(
					MessageUtil.ERROR_INPUT_EMPTY, new Object[]{"対象年"}), getTitle(), JOptionPane.ERROR_MESSAGE);
			cmbDayWayYear.requestFocusInWindow();
			return;
		}

		btnOutput1.setCursor(null);
		try
		{
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// Runs synchronously on the calling thread, so the wait cursor stays until the
			// workbook has been built and opened.
			printPaymentAccording();
		}
		finally
		{
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * The ledger path does no further input validation; the start and end dates go to the SQL
	 * exactly as they are set.
	 */
	private void btnOutputActionPerformed(java.awt.event.ActionEvent evt) {

		if (!SystemInfo.checkAuthorityPassword(200))	return;

		btnOutput.setCursor(null);
		try
		{
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			print();
		}
		finally
		{
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Input-method reset for the ledger's end date, mirroring the start-date handler.
	 */
	private void cmbTargetPeriodEndDateFocusGained(java.awt.event.FocusEvent evt) {
		cmbTargetPeriodEndDate.getInputContext().setCharacterSubsets(null);
	}

	private void cmbTargetPeriodStartDateFocusGained(java.awt.event.FocusEvent evt) {
		cmbTargetPeriodStartDate.getInputContext().setCharacterSubsets(null);
	}

	// Variables declaration - do not modify
	private RegisterCashIO rcio = new RegisterCashIO();
	private javax.swing.JButton btnOutput;
	private javax.swing.JButton btnOutput1;
	private javax.swing.JButton btnOutput2;
	private javax.swing.ButtonGroup cashType;
	private javax.swing.JRadioButton cashTypeAll;
	private javax.swing.JRadioButton cashTypeIn;
	private javax.swing.JRadioButton cashTypeOut;
	private javax.swing.JPanel cashTypePanel;
	private javax.swing.JPanel cashTypePanel1;
	private javax.swing.JPanel cashTypePanel2;
	private javax.swing.JComboBox cmbDayWayMonth;
	/**
	 * Read through getSelectedItem().toString(), because the selection can be a list entry or text
	 * the user typed.
	 */
	private javax.swing.JComboBox cmbDayWayYear;
	private jp.co.flatsoft.fscomponent.FSCalenderCombo cmbTargetPeriodEndDate;
	private jp.co.flatsoft.fscomponent.FSCalenderCombo cmbTargetPeriodEndDate1;
	private jp.co.flatsoft.fscomponent.FSCalenderCombo cmbTargetPeriodStartDate;
	private jp.co.flatsoft.fscomponent.FSCalenderCombo cmbTargetPeriodStartDate1;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JLabel lblDayWay;
	private javax.swing.JLabel lblMonthWay;
	private javax.swing.JLabel lblMonthWay1;
	private javax.swing.JLabel lblMonthWay2;
	private javax.swing.JLabel lblMonthWay3;
	private javax.swing.JLabel lblTargetPeriod;
	private javax.swing.ButtonGroup orderType;
	private javax.swing.JRadioButton orderTypeCard;
	private javax.swing.JRadioButton orderTypeDate;
	private javax.swing.ButtonGroup paymentType;
	private javax.swing.JRadioButton paymentType1;
	private javax.swing.JRadioButton paymentType2;
	private javax.swing.JRadioButton paymentType3;
	private javax.swing.JPanel pnlMain;
	private javax.swing.JPanel pnlPaymentAccording;
	private javax.swing.JPanel pnlPaymentAccording1;
	private javax.swing.JRadioButton rdoTaxBlank;
	private javax.swing.JRadioButton rdoTaxUnit;
	/**
	 * The first item is a blank MstStaff whose staff id is null, which getStringStaffName and
	 * getLoadSQL treat as "no staff filter".
	 */
	private javax.swing.JComboBox staff;
	private javax.swing.JLabel staffLabel;
	private javax.swing.JLabel staffLabel2;
	private com.velrafen.sosia.pos.swing.JComboBoxLabel target;
	private javax.swing.JLabel targetLabel;
	private javax.swing.ButtonGroup taxType;
	// End of variables declaration

	/** レポートファイルパス */
	private static final String REPORT_PATH = "/reports/RegisterCashIO.jasper";

	/** レポートID：レジ入出金集計表 */
	private static final String REPORT_REGISTER_CASHIO = "RegisterCashIOReport";

	/** レポートID：支払い明細 */
	private static final String REPORT_PAYMENT_ACCORDING = "PaymentAccording";

	/**
	 * A single policy instance is created with the panel and returned on every
	 * getFocusTraversalPolicy call.
	 */
	private RegisterFocusTraversalPolicy ftp = new RegisterFocusTraversalPolicy();
	/**
	 * Overriding the getter, together with the panel being a focus cycle root, makes Swing use
	 * RegisterFocusTraversalPolicy for traversal inside this panel.
	 */
	@Override
	public FocusTraversalPolicy getFocusTraversalPolicy()	{ return ftp; }

	/**
	 * 初期設定を行います
	 */
	private void init()
	{
		// SystemInfo fills the shared group/shop selector; the argument 3 is passed through as it
		// stands.
		SystemInfo.initGroupShopComponents(target, 3);

		// The blank staff is added before SystemInfo fills the list, so an empty choice is
		// available. Its null id turns off the staff condition in the ledger query.
		staff.addItem(new MstStaff());
		SystemInfo.initStaffComponent(staff);

		// 対象期間
		Calendar	cdr	=	Calendar.getInstance();

		cdr.setTime(new Date());
		// The current year is passed as the year to select, and initYearCombo also builds its
		// five-year list from the current year.
		initYearCombo(cmbDayWayYear, cdr.get(Calendar.YEAR));
		// Calendar.MONTH is 0-based, and so is the combo index. For example, the fourth month
		// gives MONTH 3, which selects item "4".
		cmbDayWayMonth.setSelectedIndex(cdr.get(Calendar.MONTH));
		
		// 税区分
		if (SystemInfo.getAccountSetting().getReportPriceType() == 0)
		{
			// Report price type 0 selects tax-included (税込); any other value selects tax-excluded
			// (税抜).
			rdoTaxBlank.setSelected(false);
			rdoTaxUnit.setSelected(true);
		}
		else
		{
			rdoTaxBlank.setSelected(true);
			rdoTaxUnit.setSelected(false);
		}
	}

	/**
	 * マウスカーソル変更を設定します
	 */
	private void addMouseCursorChange()
	{
		// Registers SystemInfo's mouse-cursor handling on the three Excel buttons, whose own
		// cursor is later cleared during output.
		SystemInfo.addMouseCursorChange(btnOutput);
		SystemInfo.addMouseCursorChange(btnOutput1);
		SystemInfo.addMouseCursorChange(btnOutput2);
	}

	/**
	 * キーリスナーを設定します
	 */
	private void setKeyListener()
	{
		// Only the date combos, the cash type radios and the staff combo get the move-next key
		// listener and the select-text focus listener here; the year/month combos and the tax,
		// payment and order radios get none.
		cmbTargetPeriodEndDate.addKeyListener(SystemInfo.getMoveNextField());
		cmbTargetPeriodEndDate.addFocusListener(SystemInfo.getSelectText());

		cmbTargetPeriodStartDate.addKeyListener(SystemInfo.getMoveNextField());
		cmbTargetPeriodStartDate.addFocusListener(SystemInfo.getSelectText());

		cashTypeAll.addKeyListener(SystemInfo.getMoveNextField());
		cashTypeAll.addFocusListener(SystemInfo.getSelectText());

		cashTypeIn.addKeyListener(SystemInfo.getMoveNextField());
		cashTypeIn.addFocusListener(SystemInfo.getSelectText());

		cashTypeOut.addKeyListener(SystemInfo.getMoveNextField());
		cashTypeOut.addFocusListener(SystemInfo.getSelectText());
		
		staff.addKeyListener(SystemInfo.getMoveNextField());
		staff.addFocusListener(SystemInfo.getSelectText());
		
		
		cmbTargetPeriodEndDate1.addKeyListener(SystemInfo.getMoveNextField());
		cmbTargetPeriodEndDate1.addFocusListener(SystemInfo.getSelectText());

		cmbTargetPeriodStartDate1.addKeyListener(SystemInfo.getMoveNextField());
		cmbTargetPeriodStartDate1.addFocusListener(SystemInfo.getSelectText());
	}

	/**
	 * Returns the header label for the ledger's output type. A selected 全て falls to the last
	 * branch, so it prints as 指定なし.
	 */
	private String getStringOutPutType()
	{
		if (cashTypeIn.isSelected())
		{
			return "入金";
		}
		else
		if (cashTypeOut.isSelected())
		{
			return "出金";
		}
		else
		{	
			return "指定なし";
		}	
	}

	/**
	 * Casts the selected staff item to MstStaff. The blank entry added in init has a null id and
	 * prints 指定なし; any other staff prints its toString text.
	 */
	private String getStringStaffName()
	{
		if( ((MstStaff)staff.getSelectedItem()).getStaffID() == null )
		{
			return "指定なし";
		}
		else
		{	
			return (((MstStaff)staff.getSelectedItem()).toString());
		}	
	}

	/**
	 * 印刷処理を行
	 */
	private void print()
	{
		// loadData clears rcio before querying. After an SQL error an error dialog is shown and no
		// workbook is created from the rows read before that error.
		if (!loadData())
		{
			MessageDialog.showMessageDialog(this, "レジ出納帳のデータ取得に失敗しました。", getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}

		if (0 < rcio.size())
		{
			// Stays empty if the target selection is neither a group nor a shop, leaving the
			// header shop cell blank.
			String	shopName	=	"";

			/* 選択対象を判別 */
			if (target.getSelectedItem() instanceof MstGroup)
			{
				MstGroup	mg	=	(MstGroup)target.getSelectedItem();
				
				shopName = mg.getGroupName();
			}
			else if (target.getSelectedItem() instanceof MstShop)
			{
				MstShop	ms	=	(MstShop)target.getSelectedItem();
				
				shopName = ms.getShopName();
			}
	
			// The workbook is built from the レジ出納帳.xls template; setValue takes the column first
			// and the row second.
			JExcelApi jx	=	new JExcelApi("レジ出納帳");
	
			jx.setTemplateFile("/reports/レジ出納帳.xls");
	
			// Header cells in column 6, rows 3 to 6: target name, period, output type and staff.
			// Dates are formatted as zero-padded year/month/day.
			jx.setValue(6, 3, shopName);
			jx.setValue(6, 4,	String.format("%1$tY/%1$tm/%1$td", cmbTargetPeriodStartDate.getDate()) 
							+	" ～ " +	
								String.format("%1$tY/%1$tm/%1$td", cmbTargetPeriodEndDate.getDate()) );
			jx.setValue(6, 5, getStringOutPutType());
			jx.setValue(6, 6, getStringStaffName());

			// Ledger detail rows start at row 9 of the template.
			int	row	=	9;
			
			// Rows are inserted before any merge, so the merge loop and the value loop below work
			// on rows that already exist. The count passed is rcio.size() - 2.
			jx.insertRow(row, rcio.size() - 2);
			
			// Each data row gets five merged blocks: columns 1-5 date, 6-10 staff, 11-15 in value,
			// 16-20 out value, 21-36 purpose. The value loop writes into the first column of each
			// block.
			for (int i = 0; i < rcio.size(); i ++)
			{
				jx.mergeCells( 1, row + i,  5, row + i);
				jx.mergeCells( 6, row + i, 10, row + i);
				jx.mergeCells(11, row + i, 15, row + i);
				jx.mergeCells(16, row + i, 20, row + i);
				jx.mergeCells(21, row + i, 36, row + i);
			}	
	
			// Rows arrive in the query's order, io_date then io_no, so the sheet lists movements
			// chronologically within each day.
			for ( DataCashIO dcio	: rcio )
			{
				// Only the date part of the movement time is shown, in the same year/month/day
				// format as the header.
				jx.setValue( 1, row, String.format("%1$tY/%1$tm/%1$td", dcio.getIoTime()) );
				jx.setValue( 6, row, dcio.getStaffName() );	
				jx.setValue(11, row, dcio.getInValue() );	
				jx.setValue(16, row, dcio.getOutValue() );	
				jx.setValue(21, row, dcio.getUseFor() );	
				row++;
			}	
	
			// openWorkbook is the last step and is reached only when at least one row was loaded.
			jx.openWorkbook();
		}
		else
		{
			// When no rows match, an error dialog with message id 1112 is shown and no workbook is
			// created.
			MessageDialog.showMessageDialog(this, MessageUtil.getMessage(1112, new Object[0]), getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * レジ入出金データを読み込みます
	 */
	private boolean loadData()
	{
		// Clearing first keeps repeated outputs from adding the previous run's rows to this one.
		rcio.clear();

		try
		{
			ConnectionWrapper   con	=	SystemInfo.getConnection();
			ResultSetWrapper	rs	=	con.executeQuery(getLoadSQL());

			try
			{
			while (rs.next())
			{
				DataCashIO		dcio	=	new DataCashIO();
				// setData copies the data_cash_io columns; the staff fields then come from the
				// left-joined mst_staff columns of the same row.
				dcio.setData(rs);

				MstStaff		ms	=	new MstStaff();
				
				ms.setStaffID(rs.getInt("staff_id"));
				ms.setStaffNo(rs.getString("staff_no"));
				ms.setStaffName(0, rs.getString("staff_name1"));
				ms.setStaffName(1, rs.getString("staff_name2"));
				
				// Each row gets its own MstStaff, which is where DataCashIO reads the staff name
				// later written to the sheet.
				dcio.setStaff(ms);
				
				rcio.add(dcio);
			}

			}
			finally
			{
				// The result set is closed on both the success and the error path before control
				// goes on to the return or the catch.
				rs.close();
			}

			return true;
		}
		catch (SQLException e)
		{
			// Failure is only logged here; the caller shows an error dialog when false is returned.
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			return false;
		}
	}

	/**
	 * レジ入出金データを読み込むSQLを返します
	 */
	private String getLoadSQL()
	{
		// Stays empty unless the target is a MstGroup (all of its shop ids) or a MstShop (its
		// single id).
		String shopIDList = "";

		if (target.getSelectedItem() instanceof MstGroup)
		{
			MstGroup mg = (MstGroup) target.getSelectedItem();

			shopIDList = mg.getShopIDListAll();
		}
		else if (target.getSelectedItem() instanceof MstShop)
		{
			MstShop ms = (MstShop) target.getSelectedItem();

			shopIDList = ms.getShopID().toString();
		}

		StringBuilder sql = new StringBuilder(1000);

		sql.append(" select");
		sql.append("      dcio.*");
		sql.append("     ,ms.staff_no");
		sql.append("     ,ms.staff_name1");
		sql.append("     ,ms.staff_name2");
		sql.append(" from");
		sql.append("     data_cash_io dcio");
		sql.append("         left join mst_staff ms");
		sql.append("                on ms.staff_id = dcio.staff_id");
		sql.append(" where");
		sql.append("         dcio.delete_date is null");
		// The shop id list is spliced directly into the IN clause.
		sql.append("     and dcio.shop_id in (" + shopIDList + ")");
		// Builds the in_out list from the radios. 全て gives 't', 'f'; 入金 gives 't' only, because
		// the All separator and the 'f' term are skipped; 出金 gives 'f' only. True in_out is
		// treated as money in, matching registerInOutSql.
		sql.append("     and dcio.in_out IN ( ");
		sql.append( (!cashTypeOut.isSelected())?"'t'":"");
		sql.append( (cashTypeAll.isSelected())?", ":"" );
		sql.append( (!cashTypeIn.isSelected())?"'f'":"" );
		sql.append(" )");
		// BETWEEN includes both ends, so a one-day range with equal start and end dates still
		// matches that day.
		sql.append("     and dcio.io_date between " + SQLUtil.convertForSQLDateOnly(cmbTargetPeriodStartDate.getDate()) + " and " + SQLUtil.convertForSQLDateOnly(cmbTargetPeriodEndDate.getDate()) + "");
				
		// The staff condition is added only for a real staff member; the blank first entry has a
		// null id and skips it.
		if( ((MstStaff)staff.getSelectedItem()).getStaffID() != null )
		{
			sql.append(" and dcio.staff_id = " + SQLUtil.convertForSQL(((MstStaff)staff.getSelectedItem()).getStaffID()));
		}
		
		// Ordering by io_date then io_no gives the order in which print writes the ledger rows.
		sql.append(" order by");
		sql.append("      io_date");
		sql.append("     ,dcio.io_no");

		return sql.toString();
	}

	/**
	 * レジ入金表を出力します
	 */
	private void printPaymentAccording()
	{
		// The bean collects everything the entry table needs: target name, shop ids, cutoff day
		// and the month span.
		ReportParameterBean paramBean = new ReportParameterBean();

		/* 選択対象を判別 */
		if (target.getSelectedItem() instanceof MstGroup)
		{
			MstGroup mg = (MstGroup) target.getSelectedItem();

			// A group uses the account-wide cutoff day, while a single shop uses its own cutoff
			// day, so the same month can span different dates depending on the target.
			paramBean.setTargetName(mg.getGroupName());
			paramBean.setShopIDList(mg.getShopIDListAll());
			paramBean.setCutoffDay(SystemInfo.getAccountSetting().getCutoffDay());
		}
		else
		if (target.getSelectedItem() instanceof MstShop)
		{
			MstShop	ms	=	(MstShop)target.getSelectedItem();

			paramBean.setTargetName(ms.getShopName());
			paramBean.setShopIDList(ms.getShopID().toString());
			paramBean.setCutoffDay(ms.getCutoffDay());
		}

		// An empty shop list stops the report with message 4001 before any SQL is run.
		if (paramBean.getShopIDList().equals(""))
		{
			MessageDialog.showMessageDialog(this, MessageUtil.getMessage(4001, new Object[0]), getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}

		paramBean.setDiscountType(SystemInfo.getAccountSetting().getDiscountType());

		// 対象月
		paramBean.setMonthTargetYear(cmbDayWayYear.getSelectedItem().toString());
		// The month is stored as the combo's string value, "1" to "12".
		paramBean.setMonthTargetMonth((String)cmbDayWayMonth.getSelectedItem());

		// Starts on day 1 of the chosen month. The time of day is inherited from getInstance, and
		// calEnd is a clone, so both share it, which cancels out in getDays.
		Calendar calStart = Calendar.getInstance();
		calStart.set(Integer.parseInt(cmbDayWayYear.getSelectedItem().toString()),
						cmbDayWayMonth.getSelectedIndex(),
						1);
		// Adding one month and then subtracting one day gives the month's last day. For example,
		// the second month in a non-leap year goes day 1 → next month's day 1 → day 28.
		Calendar calEnd = (Calendar)calStart.clone();
		calEnd.add(Calendar.MONTH, 1);
		calEnd.add(Calendar.DATE, -1);

		// 締め日を設定
		resetSpan(paramBean, calStart, calEnd);

		// By now resetSpan may have moved both calendars to the cutoff-based span; these Date
		// copies bound all four SQL queries.
		paramBean.setTargetStartDateObj(calStart.getTime());
		paramBean.setTargetEndDateObj(calEnd.getTime());

		ConnectionWrapper con = SystemInfo.getConnection();

		// The day count starts with register-only days and is incremented later for each day that
		// has sales rows, then written as "N日".
		int dateCount	=	0;

		try{
			StringBuilder sql = new StringBuilder(1000);

			// Counts distinct register dates in the span for which the same shop has no live
			// data_sales row on that date.
			sql.append(" select");
			sql.append("     count(distinct manage_date) as cnt");
			sql.append(" from");
			sql.append("     data_register dr");
			sql.append(" where");
			sql.append("         delete_date is null");
			sql.append("     and shop_id in (" + paramBean.getShopIDList() + ")");
			sql.append("     and manage_date between " + SQLUtil.convertForSQLDateOnly(paramBean.getTargetStartDateObj()));
			sql.append("                         and "     + SQLUtil.convertForSQLDateOnly(paramBean.getTargetEndDateObj()));
			sql.append("     and not exists");
			sql.append("         (");
			sql.append("             select 1");
			sql.append("             from");
			sql.append("                 data_sales");
			sql.append("             where");
			sql.append("                     delete_date is null");
			sql.append("                 and shop_id = dr.shop_id");
			sql.append("                 and sales_date = dr.manage_date");
			sql.append("         )");

			ResultSetWrapper rsTmp = con.executeQuery(sql.toString());
			if(rsTmp.next())
			{
				// count(...) always returns one row, so the if only guards the read.
				dateCount = (int)(dateCount + rsTmp.getLong("cnt"));
			}

			rsTmp.close();

				// 全日付のデータ取得SQL集計
				String allPriceSql = "";
				// Per sales date, sums per-slip aggregates from view_data_sales_valid. The tax
				// radio chooses the discount and value columns.
				allPriceSql = allPriceSql + " select";
				allPriceSql = allPriceSql + "      to_char(a.sales_date, 'YYYY/MM/DD') as date";
				allPriceSql = allPriceSql + "     ,sum(b.tech_count)      as tech_count";
				allPriceSql = allPriceSql + "     ,sum(b.tech_value)      as tech_value";
				allPriceSql = allPriceSql + "     ,sum(b.item_num)        as item_num";
				allPriceSql = allPriceSql + "     ,sum(b.item_value)      as item_value";
				// Exactly one tax radio is selected, so exactly one discount column is appended.
				if( rdoTaxBlank.isSelected() )
				{
					allPriceSql = allPriceSql + " ,sum(a.discount_value_no_tax) as all_discount";
				}
				else
				if( rdoTaxUnit.isSelected() )
				{
					allPriceSql = allPriceSql + " ,sum(a.discount_value) as all_discount";
				}
				allPriceSql = allPriceSql + " ,sum(b.tax) AS tax  ";
				allPriceSql = allPriceSql + " from";
				allPriceSql = allPriceSql + "     view_data_sales_valid a";
				allPriceSql = allPriceSql + "         join";
				allPriceSql = allPriceSql + "         (";
				allPriceSql = allPriceSql + "             select";
				allPriceSql = allPriceSql + "                  shop_id";
				allPriceSql = allPriceSql + "                 ,slip_no";
				// Each slip contributes at most 1 to tech_count. For example, a slip with two
				// division-1 lines and one division-3 line still counts once, so the daily sum is
				// the number of slips with divisions 1 or 3.
				allPriceSql = allPriceSql + "                 ,count(distinct case when product_division in (1, 3) then slip_no else null end) as tech_count";
				// item_num sums product quantities for divisions 2 and 4, so three units on one
				// line count 3.
				allPriceSql = allPriceSql + "                 ,sum(case when product_division in (2, 4) then product_num else 0 end) as item_num";
				if( rdoTaxBlank.isSelected() )
				{
					allPriceSql = allPriceSql + "             ,sum(case when product_division in (1, 3) then discount_detail_value_no_tax else 0 end) as tech_value";
					allPriceSql = allPriceSql + "             ,sum(case when product_division in (2, 4) then discount_detail_value_no_tax else 0 end) as item_value";
				}
				else
				if( rdoTaxUnit.isSelected() )
				{
					allPriceSql = allPriceSql + "             ,sum(case when product_division in (1, 3) then discount_detail_value_in_tax else 0 end) as tech_value";
					allPriceSql = allPriceSql + "             ,sum(case when product_division in (2, 4) then discount_detail_value_in_tax else 0 end) as item_value";
				}
				// Tax is always in-tax minus no-tax for every division except 6, whichever tax
				// radio is selected.
				allPriceSql = allPriceSql + "             ,sum(CASE WHEN product_division NOT IN  (6) THEN discount_detail_value_in_tax - discount_detail_value_no_tax  ELSE 0 END) AS tax";
				allPriceSql = allPriceSql + "             from";
				allPriceSql = allPriceSql + "                 view_data_sales_detail_valid";
				allPriceSql = allPriceSql + "             where";
				allPriceSql = allPriceSql + "                     shop_id in (" + paramBean.getShopIDList() + ")";
				allPriceSql = allPriceSql + "                 and sales_date between " + SQLUtil.convertForSQLDateOnly(paramBean.getTargetStartDateObj());
				allPriceSql = allPriceSql + "                                    and "     + SQLUtil.convertForSQLDateOnly(paramBean.getTargetEndDateObj());
				allPriceSql = allPriceSql + "             group by";
				allPriceSql = allPriceSql + "                  shop_id";
				allPriceSql = allPriceSql + "                 ,slip_no";
				allPriceSql = allPriceSql + " ";
				allPriceSql = allPriceSql + "         ) b";
				// Joining on shop_id and slip_no pairs each valid sales header with its per-slip
				// detail aggregates.
				allPriceSql = allPriceSql + "         using (shop_id, slip_no)";
				allPriceSql = allPriceSql + " where";
				allPriceSql = allPriceSql + "         a.shop_id in (" + paramBean.getShopIDList() + ")";
				allPriceSql = allPriceSql + "     and a.sales_date between " + SQLUtil.convertForSQLDateOnly(paramBean.getTargetStartDateObj());
				allPriceSql = allPriceSql + "                          and "     + SQLUtil.convertForSQLDateOnly(paramBean.getTargetEndDateObj());
				allPriceSql = allPriceSql + " group by";
				allPriceSql = allPriceSql + "     a.sales_date";
				allPriceSql = allPriceSql + " order by";
				allPriceSql = allPriceSql + "     a.sales_date";

				// 支払区分別売上集計
				String paymentPriceSql = "";
				// Pivots payments per day. Rows with payment_no 0 fill the *_sales columns, and
				// any other payment_no fills the *_collect columns.
				paymentPriceSql = paymentPriceSql + " select";
				paymentPriceSql = paymentPriceSql + "      to_char(dp.payment_date, 'YYYY/MM/DD') AS date";
				// Cash is reduced by change, with negative change treated as 0. For example, 10000
				// cash with change 2500 gives 7500, and change -100 leaves 10000.
				paymentPriceSql = paymentPriceSql + "     ,sum(case dp.payment_no when 0 then dpd.cash_value - (case when dp.change_value < 0 then 0 else dp.change_value end) " +
																							  				" else 0 end)   as cash_sales";
				paymentPriceSql = paymentPriceSql + "     ,sum(case dp.payment_no when 0 then dpd.card_value else 0 end)                      as card_sales";
				paymentPriceSql = paymentPriceSql + "     ,sum(case dp.payment_no when 0 then dpd.ecash_value else 0 end)                     as ecash_sales";
				paymentPriceSql = paymentPriceSql + "     ,sum(case dp.payment_no when 0 then dpd.gift_value else 0 end)                      as gift_sales";
				paymentPriceSql = paymentPriceSql + "     ,sum(case dp.payment_no when 0 then dp.bill_value else 0 end)                       as bill_value";
				paymentPriceSql = paymentPriceSql + "     ,sum(case dp.payment_no when 0 then 0 else dpd.cash_value - (case when dp.change_value < 0 then 0 else dp.change_value end) end)    as cash_collect";
				paymentPriceSql = paymentPriceSql + "     ,sum(case dp.payment_no when 0 then 0 else dpd.card_value end)                      as card_collect";
				paymentPriceSql = paymentPriceSql + "     ,sum(case dp.payment_no when 0 then 0 else dpd.ecash_value end)                     as ecash_collect";
				paymentPriceSql = paymentPriceSql + "     ,sum(case dp.payment_no when 0 then 0 else dpd.gift_value end)                      as gift_collect";
				paymentPriceSql = paymentPriceSql + " from";
				paymentPriceSql = paymentPriceSql + "     data_payment dp";
				paymentPriceSql = paymentPriceSql + "         left outer join";
				paymentPriceSql = paymentPriceSql + "             (";
				paymentPriceSql = paymentPriceSql + "                 select";
				paymentPriceSql = paymentPriceSql + "                      dpd.shop_id";
				paymentPriceSql = paymentPriceSql + "                     ,dpd.slip_no";
				paymentPriceSql = paymentPriceSql + "                     ,dpd.payment_no";
				// Payment class ids 1 to 4 split payment_value into cash, card, e-money and gift
				// columns per slip and payment number.
				paymentPriceSql = paymentPriceSql + "                     ,sum(case mpm.payment_class_id when 1 then dpd.payment_value else 0 end) as cash_value";
				paymentPriceSql = paymentPriceSql + "                     ,sum(case mpm.payment_class_id when 2 then dpd.payment_value else 0 end) as card_value";
				paymentPriceSql = paymentPriceSql + "                     ,sum(case mpm.payment_class_id when 3 then dpd.payment_value else 0 end) as ecash_value";
				paymentPriceSql = paymentPriceSql + "                     ,sum(case mpm.payment_class_id when 4 then dpd.payment_value else 0 end) as gift_value";
				paymentPriceSql = paymentPriceSql + "                 from";
				paymentPriceSql = paymentPriceSql + "                     data_payment_detail dpd";
				paymentPriceSql = paymentPriceSql + "                         inner join mst_payment_method mpm";
				paymentPriceSql = paymentPriceSql + "                                 on mpm.payment_method_id = dpd.payment_method_id";
				// The inner data_payment join limits detail rows to the same shops and dates
				// before grouping; the outer WHERE applies the same limits to the payment headers.
				paymentPriceSql = paymentPriceSql + "                         inner join data_payment dp";
				paymentPriceSql = paymentPriceSql + "                                 on dpd.shop_id = dp.shop_id";
				paymentPriceSql = paymentPriceSql + "                                and dpd.slip_no = dp.slip_no";
				paymentPriceSql = paymentPriceSql + "                                and dpd.payment_no = dp.payment_no";
				paymentPriceSql = paymentPriceSql + "                                and dp.shop_id in (" + paramBean.getShopIDList() + ")";
				paymentPriceSql = paymentPriceSql + "                                and dp.payment_date between " + SQLUtil.convertForSQLDateOnly(paramBean.getTargetStartDateObj());
				paymentPriceSql = paymentPriceSql + "                                                        and "     + SQLUtil.convertForSQLDateOnly(paramBean.getTargetEndDateObj());
				paymentPriceSql = paymentPriceSql + "                 where";
				paymentPriceSql = paymentPriceSql + "                     dpd.delete_date is null";
				paymentPriceSql = paymentPriceSql + "                 group by";
				paymentPriceSql = paymentPriceSql + "                      dpd.shop_id";
				paymentPriceSql = paymentPriceSql + "                     ,dpd.slip_no";
				paymentPriceSql = paymentPriceSql + "                     ,dpd.payment_no";
				paymentPriceSql = paymentPriceSql + "             ) dpd";
				paymentPriceSql = paymentPriceSql + "             on dpd.shop_id = dp.shop_id";
				paymentPriceSql = paymentPriceSql + "            and dpd.slip_no = dp.slip_no";
				paymentPriceSql = paymentPriceSql + "            and dpd.payment_no = dp.payment_no";
				paymentPriceSql = paymentPriceSql + " where";
				paymentPriceSql = paymentPriceSql + "         dp.delete_date is null";
				paymentPriceSql = paymentPriceSql + "     and dp.shop_id in (" + paramBean.getShopIDList() + ")";
				paymentPriceSql = paymentPriceSql + "     and dp.payment_date between " + SQLUtil.convertForSQLDateOnly( paramBean.getTargetStartDateObj() );
				paymentPriceSql = paymentPriceSql + "                             and "     + SQLUtil.convertForSQLDateOnly( paramBean.getTargetEndDateObj()   );
				// Only payments whose slip exists in view_data_sales_valid with a non-null
				// sales_date are counted.
				paymentPriceSql = paymentPriceSql + "     and exists";
				paymentPriceSql = paymentPriceSql + "         (";
				paymentPriceSql = paymentPriceSql + "             select 1";
				paymentPriceSql = paymentPriceSql + "             from";
				paymentPriceSql = paymentPriceSql + "                 view_data_sales_valid";
				paymentPriceSql = paymentPriceSql + "             where";
				paymentPriceSql = paymentPriceSql + "                     shop_id = dp.shop_id";
				paymentPriceSql = paymentPriceSql + "                 and slip_no = dp.slip_no";
				paymentPriceSql = paymentPriceSql + "                 and sales_date is not null";
				paymentPriceSql = paymentPriceSql + "         )";
				// Grouping by the formatted date text gives one row per day, in the same
				// YYYY/MM/DD form the Java loop compares against.
				paymentPriceSql = paymentPriceSql + " group by";
				paymentPriceSql = paymentPriceSql + "     date";
				paymentPriceSql = paymentPriceSql + " order by";
				paymentPriceSql = paymentPriceSql + "     date";

				// レジ入出金集計SQL
				String registerInOutSql = "";
				// in_out true sums into In_value and false into Out_value, per io_date.
				registerInOutSql = registerInOutSql + " select";
				registerInOutSql = registerInOutSql + "      to_char(io_date, 'YYYY/MM/DD') as date";
				registerInOutSql = registerInOutSql + "     ,sum(case when in_out then io_value else 0 end) as In_value";
				registerInOutSql = registerInOutSql + "     ,sum(case when in_out then 0 else io_value end) as Out_value";
				registerInOutSql = registerInOutSql + " from";
				registerInOutSql = registerInOutSql + "     data_cash_io";
				registerInOutSql = registerInOutSql + " where";
				registerInOutSql = registerInOutSql + "         delete_date is null";
				registerInOutSql = registerInOutSql + "     and shop_id in (" + paramBean.getShopIDList() + ")";
				registerInOutSql = registerInOutSql + "     and io_date between " + SQLUtil.convertForSQLDateOnly( paramBean.getTargetStartDateObj() );
				registerInOutSql = registerInOutSql + "                     and "     + SQLUtil.convertForSQLDateOnly( paramBean.getTargetEndDateObj() );
				registerInOutSql = registerInOutSql + " group by";
				registerInOutSql = registerInOutSql + "     date";

				// レジ現金集計SQL
				String physicsCashSql = "";
				physicsCashSql = physicsCashSql + " select";
				physicsCashSql = physicsCashSql + "      to_char(manage_date, 'YYYY/MM/DD') AS date";
				// The cash amount is each denomination count times its face value. For example, 3
				// in money_1000 and 2 in money_100 give 3200.
				physicsCashSql = physicsCashSql + "     ,sum(money_1 * 1 + money_5 * 5 + money_10 * 10 + money_50 * 50 + money_100 * 100 + money_500 * 500 + money_1000 * 1000 + money_2000 * 2000 + money_5000 * 5000 + money_10000 * 10000) as value";
				physicsCashSql = physicsCashSql + "     ,sum(base_value) as base_value";
				physicsCashSql = physicsCashSql + " from";
				physicsCashSql = physicsCashSql + "     data_register";
				physicsCashSql = physicsCashSql + " where";
				physicsCashSql = physicsCashSql + "         delete_date is null";
				physicsCashSql = physicsCashSql + "     and manage_date between " + SQLUtil.convertForSQLDateOnly( paramBean.getTargetStartDateObj() );
				physicsCashSql = physicsCashSql + "                         and "     + SQLUtil.convertForSQLDateOnly( paramBean.getTargetEndDateObj() );
				physicsCashSql = physicsCashSql + "     and shop_id in (" + paramBean.getShopIDList() + ")";
				physicsCashSql = physicsCashSql + " group by";
				physicsCashSql = physicsCashSql + "     date";

				// Days come only from all_data, so a day with register or cash movements but no
				// valid sales gets no row here. The left joins leave the register and physics
				// columns NULL on sales days without them.
				String mainQuery = "";
				mainQuery = mainQuery + " select";
				mainQuery = mainQuery + "      all_data.date";
				mainQuery = mainQuery + "     ,all_data.tech_count";
				mainQuery = mainQuery + "     ,all_data.tech_value";
				mainQuery = mainQuery + "     ,all_data.item_num";
				mainQuery = mainQuery + "     ,all_data.item_value";
				mainQuery = mainQuery + "     ,all_data.tax";
				mainQuery = mainQuery + "     ,all_data.all_discount";
				mainQuery = mainQuery + "     ,register.In_value as register_In";
				mainQuery = mainQuery + "     ,register.Out_value as register_Out";
				mainQuery = mainQuery + "     ,physics.value as physics_value";
				mainQuery = mainQuery + "     ,physics.base_value";
				mainQuery = mainQuery + " from";
				mainQuery = mainQuery + "     (" + allPriceSql + ") all_data";
				mainQuery = mainQuery + "         left join (" + registerInOutSql + ") register";
				mainQuery = mainQuery + "                on all_data.date = register.date";
				mainQuery = mainQuery + "         left join (" + physicsCashSql + ") physics";
				mainQuery = mainQuery + "                on all_data.date = physics.date";
				mainQuery = mainQuery + " order by";
				mainQuery = mainQuery + "     date";

				// Both result sets are read with last, first and beforeFirst, so the wrapper has
				// to give scrollable results.
				ResultSetWrapper rs = con.executeQuery(mainQuery);
				ResultSetWrapper rsPayment = null;
				try{
				rsPayment = con.executeQuery(paymentPriceSql);

				// last() returns false when there are no sales rows; payments alone do not produce
				// a workbook.
				if(rs.last()){
					JExcelApi jx = new JExcelApi("レジ入金表");
					jx.setTemplateFile("/reports/レジ入金表.xls");

					// The header period comes from calStart and calEnd after resetSpan, not from
					// the raw year/month choice.
					jx.setValue(2, 3, String.format("%1$tY/%1$tm/%1$td", calStart) + 
							" ～ " + String.format("%1$tY/%1$tm/%1$td", calEnd));
					jx.setValue(2, 4, paramBean.getTargetName());
					if( rdoTaxBlank.isSelected() )
					{
						jx.setValue(2, 6, "税抜");
					}
					else
					if( rdoTaxUnit.isSelected() )
					{
						jx.setValue(2, 6, "税込");
					}

					// With cutoff 20 in a 30-day month whose previous month has 31 days, the span
					// runs from the previous month's 21st to the 20th: 11 + 20 = 31 days.
					int days = getDays(calStart, calEnd);
					int row = 10;
					// One template row exists already, so days - 1 rows are inserted to give one
					// row per day.
					jx.insertRow(row, days - 1);

					rs.first();
					Calendar calTmp = (Calendar)calStart.clone();
					PaymentAccordingBean paBean = new PaymentAccordingBean();

					// Every day in the span gets its date in column 1, even when neither query has
					// a row for it.
					for(int i = 0; i < days; i++){
						jx.setValue(1, row, calTmp.getTime());
						paBean.setDate(String.format("%1$tY/%1$tm/%1$td", calTmp));

						// Rewinds and scans all rows for each day. The match is a string
						// comparison, so the Java date format and the SQL to_char format must stay
						// identical and zero-padded.
						rs.beforeFirst();
						while(rs.next()){
							if(paBean.getDate().equals(rs.getString("date"))){
								jx.setValue(2, row, rs.getLong("tech_count"));
								jx.setValue(3, row, rs.getLong("tech_value"));
								jx.setValue(4, row, rs.getLong("item_num"));
								jx.setValue(5, row, rs.getLong("item_value"));
								jx.setValue(7, row, rs.getLong("all_discount"));
								jx.setValue(8, row, rs.getLong("tax"));
								// Column 21 holds net register movement: In minus Out for that
								// day.
								jx.setValue(21, row, rs.getLong("register_In") - rs.getLong("register_Out"));
								jx.setValue(23, row, rs.getLong("base_value"));
								jx.setValue(25, row, rs.getLong("physics_value"));
								// Counted once per day that has a sales row, on top of the
								// register-only days counted earlier.
								dateCount++;

								break;
							}
						}
						// Payments are matched in a separate scan, so a day can have sales values
						// without payment values and the reverse.
						rsPayment.beforeFirst();
						while(rsPayment.next()){
							if(paBean.getDate().equals(rsPayment.getString("date"))){
								jx.setValue(11, row, rsPayment.getLong("cash_sales"));
								jx.setValue(12, row, rsPayment.getLong("card_sales"));
								jx.setValue(13, row, rsPayment.getLong("ecash_sales"));
								jx.setValue(14, row, rsPayment.getLong("gift_sales"));
								jx.setValue(15, row, rsPayment.getLong("bill_value"));
								jx.setValue(17, row, rsPayment.getLong("cash_collect"));
								jx.setValue(18, row, rsPayment.getLong("card_collect"));
								jx.setValue(19, row, rsPayment.getLong("ecash_collect"));
								jx.setValue(20, row, rsPayment.getLong("gift_collect"));
								break;
							}
						}

						calTmp.add(Calendar.DATE, 1);
						row++;
					}

					jx.setValue(2, 5, dateCount + "日");
					// Removes the row just below the last day.
					jx.removeRow(row);

					jx.openWorkbook();
				}
				else{
					MessageDialog.showMessageDialog(this,
													MessageUtil.getMessage(1112, new Object[0]),
													getTitle(),
													JOptionPane.ERROR_MESSAGE);
				}

				}
				finally{
					// Both result sets are closed whether or not an exception was thrown.
					rs.close();
					if(rsPayment != null){
						rsPayment.close();
					}
				}
		}
		catch (Exception e) {
			// Any failure, including a bad year or SQL error, is logged and reported to the user
			// in an error dialog.
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			MessageDialog.showMessageDialog(this, "レジ入金表の出力に失敗しました。", getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * 1ヶ月後の前日の日付を取得する
	 *
	 * @param gCalendar 基準日付
	 *
	 * @return 1ヶ月後の前日の日付
	 */
	private GregorianCalendar getMonthEnddate(GregorianCalendar gCalendar)
	{
		// Works on the passed calendar and returns that same instance, so the caller's object ends
		// up on the day before the same day next month.
		gCalendar.add(Calendar.MONTH, 1);
		gCalendar.add(Calendar.DATE,	-1);
		return gCalendar;
	}


	/**
	 * 支払区分の文字列を返します
	 */
	private String getPaymentTypeName(){
		// Returns the title prefix for the payment detail sheet, following the same radio order as
		// the class id mapping.
		String result = "";
		if(paymentType1.isSelected()){
			result = "カード";
		}
		else if(paymentType2.isSelected()){
			result = "電子マネー";
		}
		else{
			result = "金券・その他";
		}

		return result;
	}

	/**
	 * 支払明細を出力します
	 */
	private void printCardSalesDetails()
	{
		// Unlike the entry table, this report sets no cutoff day and takes its period directly
		// from the second pair of date combos.
		ReportParameterBean paramBean = new ReportParameterBean();

		/* 選択対象を判別 */
		if (target.getSelectedItem() instanceof MstGroup)
		{
			MstGroup mg = (MstGroup) target.getSelectedItem();

			paramBean.setTargetName(mg.getGroupName());
			paramBean.setShopIDList(mg.getShopIDListAll());
		}
		else
		if (target.getSelectedItem() instanceof MstShop)
		{
			MstShop	ms	=	(MstShop)target.getSelectedItem();

			paramBean.setTargetName(ms.getShopName());
			paramBean.setShopIDList(ms.getShopID().toString());
		}

		if (paramBean.getShopIDList().equals(""))
		{
			MessageDialog.showMessageDialog(this, MessageUtil.getMessage(4001, new Object[0]), getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}

		// 支払区分
		if(paymentType1.isSelected()){
			// Class ids 2, 3 and 4 match the card, e-money and gift pivots used in the entry
			// table's payment query.
			paramBean.setPaymentClassID(2);
		}
		else if(paymentType2.isSelected()){
			paramBean.setPaymentClassID(3);
		}
		else{
			paramBean.setPaymentClassID(4);
		}

		ConnectionWrapper con = SystemInfo.getConnection();

		try{
			// Both queries run before the emptiness check; the detail set is only read when the
			// summary has rows.
			ResultSetWrapper rs1 = con.executeQuery( getCardSalesHeaderQuery(paramBean) );
			ResultSetWrapper rs2 = null;
			try{
			rs2 = con.executeQuery( getCardSalesDetailQuery(paramBean) );

			// An empty summary shows the error dialog and skips the details entirely.
			if(rs1.last()){
				JExcelApi jx = new JExcelApi("支払明細表");
				jx.setTemplateFile("/reports/支払明細表.xls");

				// Cell (1,1) becomes the title, for example カード支払明細表.
				jx.setValue(1, 1, getPaymentTypeName() + "支払明細表");

				jx.setValue(2, 3, String.format("%1$tY/%1$tm/%1$td", cmbTargetPeriodStartDate1.getDate()) +
											" ～ " + String.format("%1$tY/%1$tm/%1$td", cmbTargetPeriodEndDate1.getDate()));
				jx.setValue(2, 4, paramBean.getTargetName());
				jx.setValue(2, 5, orderTypeDate.isSelected() ? "日付順" : "支払方法順");

				int row = 9;
				// After last(), getRow() is the row count. For example, three payment methods
				// insert two rows beneath the template row at 9.
				jx.insertRow(row, rs1.getRow() - 1);
				rs1.beforeFirst();
				while(rs1.next())
				{
					jx.setValue(1, row, rs1.getString("payment_method_name"));
					jx.setValue(2, row, rs1.getLong("payment_count"));
					jx.setValue(3, row, rs1.getLong("payment_value"));
					row++;
				}
				// Removes the leftover row just after the last summary line.
				jx.removeRow(row);

				if(rs2.last()){
					// Leaves a gap before the detail header. For example, three summary rows fill
					// rows 9 to 11, row becomes 12, and the header lands on row 15.
					row = row + 3;
					if(orderTypeDate.isSelected()){
						jx.setValue(1, row, "日付");
						jx.setValue(2, row, "支払方法");
					}
					else{
						jx.setValue(1, row, "支払方法");
						jx.setValue(2, row, "日付");
					}
					row++;

					// 取得行数分の行をコピー
					int maxRow = rs2.getRow() - 1;
					jx.insertRow(row, maxRow);
					for(int i = 1; i <= maxRow; i++){
						jx.mergeCells(4, row + i, 5, row + i);
					}

					rs2.beforeFirst();
					while(rs2.next()){
						// The date-order and method-order layouts swap columns 1 and 2, matching
						// the swapped header above.
						if(orderTypeDate.isSelected()){
							jx.setValue(1, row, rs2.getString("payment_date"));
							jx.setValue(2, row, rs2.getString("payment_method_name"));
						}
						else{
							jx.setValue(1, row, rs2.getString("payment_method_name"));
							jx.setValue(2, row, rs2.getString("payment_date"));
						}

						// 顧客名
						String customerName = rs2.getString("customer_name");

						// 回収明細伝票の場合
						if(rs2.getInt("collect_bill") != 0){
							// collect_bill is the payment number, so every row with a non-zero
							// payment_no gets the 回収売掛 suffix.
							customerName += "(回収売掛)";
						}
						jx.setValue(3, row, customerName);

						// 商品内容
						String productName = rs2.getString("product_name_array").replace("{", "")
								.replace("}", "")
								.replace("\"", "")
								.replace(",", "、");
						// The array text is stripped of braces and quotes, and commas become 、.
						// For example, {A,B,C} becomes A、B、C, which is cut after the first 、 to
						// A、他. A single name stays as it is.
						int idx = productName.indexOf("、");
						if(idx != -1){
							productName = productName.substring(0, idx + 1) + "他";
						}
						jx.setValue(4, row, productName);

						// Column 6 holds this detail row's payment amount.
						jx.setValue(6, row, rs2.getLong("payment_value"));

						row++;
					}
					// Removes the leftover row after the last detail line.
					jx.removeRow(row);
				}
				// The workbook opens once the summary is written, whether or not any detail rows
				// followed.
				jx.openWorkbook();
			}
			else{
				MessageDialog.showMessageDialog(this,
												MessageUtil.getMessage(1112, new Object[0]),
												getTitle(),
												JOptionPane.ERROR_MESSAGE);
			}

			}
			finally{
				rs1.close();
				if(rs2 != null){
					rs2.close();
				}
			}
		}
		catch (Exception e) {
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			MessageDialog.showMessageDialog(this, "支払明細表の出力に失敗しました。", getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * 支払明細ヘッダーを取得
	 */
	private String getCardSalesHeaderQuery(ReportParameterBean paramBean){
		// Groups by method id only, so max() picks the method name. count(*) counts payment detail
		// rows per method.
		StringBuilder sql = new StringBuilder(1000);

		sql.append(" select");
		sql.append("      c.payment_method_id");
		sql.append("     ,max(c.payment_method_name) as payment_method_name");
		sql.append("     ,count(*) as payment_count");
		sql.append("     ,sum(b.payment_value) as payment_value");
		sql.append(" from");
		sql.append("     data_payment a");
		sql.append("         inner join data_payment_detail b");
		sql.append("                 on a.shop_id = b.shop_id");
		sql.append("                and a.slip_no = b.slip_no");
		sql.append("                and a.payment_no = b.payment_no");
		sql.append("                and a.delete_date is null");
		sql.append("                and b.delete_date is null");
		sql.append("         inner join mst_payment_method c");
		sql.append("                 on b.payment_method_id = c.payment_method_id");
		// Only detail rows whose method belongs to the chosen payment class are counted.
		sql.append("                and c.payment_class_id = " + SQLUtil.convertForSQL(paramBean.getPaymentClassID()));
		sql.append("                and c.delete_date is null");
		// Joining data_sales with a non-null sales_date keeps only payments for slips with a live,
		// dated sale.
		sql.append("         inner join data_sales d");
		sql.append("                 on a.shop_id = d.shop_id");
		sql.append("                and a.slip_no = d.slip_no");
		sql.append("                and d.sales_date is not null");
		sql.append("                and d.delete_date is null");
		sql.append(" where");
		sql.append("         a.shop_id in (" + paramBean.getShopIDList() + ")");
		// The period comes from the payment detail date combos.
		sql.append("     and a.payment_date between " + SQLUtil.convertForSQLDateOnly(cmbTargetPeriodStartDate1.getDate()) +
								" and " + SQLUtil.convertForSQLDateOnly(cmbTargetPeriodEndDate1.getDate()));
		sql.append(" group by");
		sql.append("     c.payment_method_id");
		sql.append(" order by");
		sql.append("     c.payment_method_id");
		return sql.toString();
	}

	/**
	 * 支払明細詳細を取得
	 */
	private String getCardSalesDetailQuery(ReportParameterBean paramBean){
		StringBuilder sql = new StringBuilder(1000);

		sql.append(" select");
		sql.append("      c.payment_method_id");
		sql.append("     ,c.payment_method_name");
		sql.append("     ,to_char(a.payment_date, 'yyyy/mm/dd') as payment_date");
		// Joins the two customer name parts with a full-width space.
		sql.append("     ,e.customer_name1 || '　' || e.customer_name2 as customer_name");
		// Returns payment_no under the name collect_bill; printCardSalesDetails tests it for non-zero.
		sql.append("     ,a.payment_no as collect_bill");
		// Inside this subquery, b and c are the technic and item joins, not the outer payment
		// detail and payment method aliases.
		sql.append("     ,array(");
		sql.append("         select");
		// Division 1 looks up a technic name and division 2 an item name; anything else yields an
		// empty string.
		sql.append("             coalesce(b.technic_name, c.item_name, '')");
		sql.append("         from");
		sql.append("             data_sales_detail t");
		sql.append("                 left join mst_technic b");
		sql.append("                        on t.product_id = b.technic_id");
		sql.append("                       and t.product_division = 1");
		sql.append("                 left join mst_item c");
		sql.append("                        on t.product_id = c.item_id");
		sql.append("                       and t.product_division = 2");
		sql.append("         where");
		sql.append("                 t.delete_date is null");
		sql.append("             and t.shop_id = a.shop_id");
		sql.append("             and t.slip_no = a.slip_no");
		// Divisions 3 and 4 are left out of the product name list.
		sql.append("             and t.product_division not in (3, 4)");
		sql.append("         order by");
		sql.append("             t.slip_detail_no");
		sql.append("      ) as product_name_array");
		sql.append("     ,b.payment_value");
		sql.append(" from");
		sql.append("     data_payment a");
		sql.append("         inner join data_payment_detail b");
		sql.append("                 on a.shop_id = b.shop_id");
		sql.append("                and a.slip_no = b.slip_no");
		sql.append("                and a.payment_no = b.payment_no");
		sql.append("                and a.delete_date is null");
		sql.append("                and b.delete_date is null");
		sql.append("         inner join mst_payment_method c");
		sql.append("                 on b.payment_method_id = c.payment_method_id");
		sql.append("                and c.payment_class_id = " + SQLUtil.convertForSQL(paramBean.getPaymentClassID()));
		sql.append("         inner join data_sales d");
		sql.append("                 on a.shop_id = d.shop_id");
		sql.append("                and a.slip_no = d.slip_no");
		sql.append("                and d.sales_date is not null");
		sql.append("                and d.delete_date is null");
		sql.append("         inner join mst_customer e");
		sql.append("                 on d.customer_id = e.customer_id");
		sql.append(" where");
		sql.append("         a.shop_id in (" + paramBean.getShopIDList() + ")");
		sql.append("     and a.payment_date between " + SQLUtil.convertForSQLDateOnly(cmbTargetPeriodStartDate1.getDate()) +
									" and " + SQLUtil.convertForSQLDateOnly(cmbTargetPeriodEndDate1.getDate()));
		sql.append(" order by");

		// The sort follows the order radio; shop and slip number then fix the order within equal
		// date and method values.
		if(orderTypeDate.isSelected()){
			sql.append("      a.payment_date");
			sql.append("     ,c.payment_method_id");
		}
		else{
			sql.append("      c.payment_method_id");
			sql.append("     ,a.payment_date");
		}

		sql.append("     ,a.shop_id");
		sql.append("     ,a.slip_no");

		return sql.toString();
	}

	//西暦を取得
	private void initYearCombo(JComboBox cmb, int nowYear)
	{
		// Clears the combo, then lists the current year and the four years before it, newest
		// first.
		cmb.removeAllItems();

		// The list is always built from the current year, whatever value is passed as nowYear.
		int	y	=	Calendar.getInstance().get(Calendar.YEAR);

		for (int i = 0; i < 5; i ++)
		{
			cmb.addItem(String.valueOf(y - i));
		}

		// Callers read the year through toString(), so the selected value only needs a numeric
		// text form.
		cmb.setSelectedItem(nowYear);

		// Selects all editor text on focus so a typed year replaces the old one.
		cmb.getEditor().getEditorComponent().addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusGained(FocusEvent evt)
			{
				((JTextField)cmb.getEditor().getEditorComponent()).selectAll();
			}
		});
	}

	/**
	 * 対象期間の日付から日数を取得します
	 *
	 * @param start 対象期間の開始日
	 * @param end 対象期間の終了日
	 * @return 日数
	 */
	private int getDays(Calendar start, Calendar end)
	{
		// Converts both calendars to milliseconds and divides by one day. For a 30-day month, 29
		// days apart gives 29, and adding 1 counts both ends for 30 days.
		long	lStart	=	start.getTime().getTime();
		long	lEnd	=	end.getTime().getTime();

		// Long division truncates, so any part of a day left over is dropped.
		long	result	=	(lEnd - lStart)	/	(86400000);

		return new Long(result).intValue() + 1;	// 0から始まるため＋１
	}

	/**
	 * 対象期間の検索条件を上書きします
	 */
	private void resetSpan(ReportParameterBean paramBean, Calendar calStart, Calendar calEnd)
	{
		// 締め日が末日の場合はそのまま
		if(paramBean.getCutoffDay() == 31){
			// A cutoff day of 31 keeps the plain calendar month span built by the caller.
			return;
		}

		//終了日を指定日付にセット
		Calendar calTo = Calendar.getInstance();
		// Works on a copy so calEnd changes only when the results are written back at the end.
		calTo.setTime(calEnd.getTime());

		//月末日取得
		if(calTo.getActualMaximum(Calendar.DATE) <= paramBean.getCutoffDay()){
			// Cutoff days past the month's length clamp to its last day. For example, cutoff 30 in
			// a 28-day month ends on day 28, and the start becomes the previous month's 29th.
			calTo.set(Calendar.DATE, calTo.getActualMaximum(Calendar.DATE));
		}
		else{
			calTo.set(Calendar.DATE, paramBean.getCutoffDay());
		}

		//開始日設定
		Calendar calFrom = (Calendar)calTo.clone();
		// One month back plus one day gives the day after the previous cutoff. For example, an end
		// on the 20th starts on the previous month's 21st.
		calFrom.add(Calendar.MONTH, -1);
		calFrom.add(Calendar.DATE, 1);

		// The results go back by mutating the caller's calendars, which printPaymentAccording then
		// reads.
		calStart.setTime(calFrom.getTime());
		calEnd.setTime(calTo.getTime());
	}

	/**
	 * Defines the focus order: target, ledger dates, cash type, staff, year, month, tax, detail
	 * dates, payment class, order type.
	 */
	private class RegisterFocusTraversalPolicy extends FocusTraversalPolicy
	{
		/**
		 * 順方向にフォーカストラバーサルします
		 * @return フォーカスコンポーネント
		 */
		@Override
		public Component getComponentAfter(Container focusCycleRoot, Component aComponent)
		{	
			// Each step is matched with equals against a component field; an unmatched component
			// falls to the default component.
			if (aComponent.equals(target))
			{
				return cmbTargetPeriodStartDate;
			}
			else
			if (aComponent.equals(cmbTargetPeriodStartDate))
			{
				return cmbTargetPeriodEndDate;
			}
			else
			if (aComponent.equals(cmbTargetPeriodEndDate))
			{
				// Focus moves to whichever radio in the group is selected, so one step covers the
				// whole group.
				if (cashTypeAll.isSelected())
				{
					return cashTypeAll;
				}
				else
				if (cashTypeIn.isSelected())
				{
					return cashTypeIn;
				}
				else
				{
					return cashTypeOut;
				}
			}
			else
			if (aComponent.equals(cashTypeAll))
			{
				// Every cash type radio leads to the staff combo.
				return staff;
			}
			else
			if (aComponent.equals(cashTypeIn))
			{
				return staff;
			}
			else
			if (aComponent.equals(cashTypeOut))
			{
				return staff;
			}
			else
			if (aComponent.equals(staff))
			{
				// From staff, focus moves to the year combo.
				return cmbDayWayYear;
			}
			else
			if (aComponent.equals(cmbDayWayYear.getComponent(2)))
			{
				// Compares against the year combo's child at index 2 rather than the combo itself,
				// so only focus leaving that child moves on to the month combo.
				return cmbDayWayMonth;
			}
			else
			if (aComponent.equals(cmbDayWayMonth))
			{
				// As with the cash type radios, focus goes to the selected tax radio.
				if(rdoTaxUnit.isSelected())
				{
					return rdoTaxUnit;
				}
				else
				{
					return rdoTaxBlank;
				}
			}
			else
			if (aComponent.equals(rdoTaxUnit))
			{
				// Both tax radios lead on to the payment detail start date.
				return cmbTargetPeriodStartDate1;
			}
			else
			if (aComponent.equals(rdoTaxBlank))
			{
				return cmbTargetPeriodStartDate1;
			}
			else
			if (aComponent.equals(cmbTargetPeriodStartDate1))
			{
				return cmbTargetPeriodEndDate1;
			}
			else
			if (aComponent.equals(cmbTargetPeriodEndDate1))
			{
				// From the detail end date, focus goes to the selected payment class radio.
				if(paymentType1.isSelected())
				{
					return paymentType1;
				}
				else if(paymentType2.isSelected())
				{
					return paymentType2;
				}
				else
				{
					return paymentType3;
				}
			}
			else
			if (aComponent.equals(paymentType1))
			{
				// Each payment class radio leads to the selected order radio; the order radios
				// have no entry of their own.
				if(orderTypeDate.isSelected())
				{
					return orderTypeDate;
				}
				else
				{
					return orderTypeCard;
				}
			}
			else
			if (aComponent.equals(paymentType2))
			{
				if(orderTypeDate.isSelected())
				{
					return orderTypeDate;
				}
				else
				{
					return orderTypeCard;
				}
			}
			else
			if (aComponent.equals(paymentType3))
			{
				if(orderTypeDate.isSelected())
				{
					return orderTypeDate;
				}
				else
				{
					return orderTypeCard;
				}
			}

			// Anything not listed, including the order radios, goes to the default component.
			return getDefaultComponent();
		}

		// 逆方向にフォーカストラバーサルします
		@Override
		public Component getComponentBefore(Container focusCycleRoot, Component aComponent)
		{	
			// The backward chain mirrors the forward one, stepping to the selected radio in each
			// group.
			if (aComponent.equals(cmbTargetPeriodStartDate))
			{
				return getDefaultComponent();
			}
			else
			if (aComponent.equals(cmbTargetPeriodEndDate))
			{
				return cmbTargetPeriodStartDate;
			}
			else
			if (aComponent.equals(cashTypeAll))
			{
				return cmbTargetPeriodEndDate;
			}
			else
			if (aComponent.equals(cashTypeIn))
			{
				return cmbTargetPeriodEndDate;
			}
			else
			if (aComponent.equals(cashTypeOut))
			{
				return cmbTargetPeriodEndDate;
			}
			else
			if (aComponent.equals(staff))
			{
				// Going back from staff lands on the selected cash type radio.
				if (cashTypeAll.isSelected())
				{
					return cashTypeAll;
				}
				else
				if (cashTypeIn.isSelected())
				{
					return cashTypeIn;
				}
				else
				{
					return cashTypeOut;
				}
			}
			else
			if (aComponent.equals(cmbDayWayYear))
			{
				// The backward step from the year combo compares against the combo itself.
				return staff;
			}
			else
			if (aComponent.equals(cmbDayWayMonth))
			{
				return cmbDayWayYear;
			}
			else
			if (aComponent.equals(rdoTaxUnit))
			{
				return cmbDayWayMonth;
			}
			else
			if (aComponent.equals(rdoTaxBlank))
			{
				return cmbDayWayMonth;
			}
			else
			if (aComponent.equals(cmbTargetPeriodStartDate1))
			{
				// From the detail start date, the backward step goes to the selected tax radio.
				if(rdoTaxUnit.isSelected())
				{
					return rdoTaxUnit;
				}
				else
				{
					return rdoTaxBlank;
				}
			}
			else
			if (aComponent.equals(cmbTargetPeriodEndDate1))
			{
				return cmbTargetPeriodStartDate1;
			}
			else
			if (aComponent.equals(paymentType1))
			{
				return cmbTargetPeriodEndDate1;
			}
			else
			if (aComponent.equals(paymentType2))
			{
				return cmbTargetPeriodEndDate1;
			}
			else
			if (aComponent.equals(paymentType3))
			{
				return cmbTargetPeriodEndDate1;
			}
			else
			if (aComponent.equals(orderTypeDate))
			{
				// Both order radios step back to the selected payment class radio.
				if(paymentType1.isSelected())
				{
					return paymentType1;
				}
				else if(paymentType2.isSelected())
				{
					return paymentType2;
				}
				else
				{
					return paymentType3;
				}
			}
			else
			if (aComponent.equals(orderTypeCard))
			{
				if(paymentType1.isSelected())
				{
					return paymentType1;
				}
				else if(paymentType2.isSelected())
				{
					return paymentType2;
				}
				else
				{
					return paymentType3;
				}
			}



			// Components without a backward rule go to the ledger start date.
			return cmbTargetPeriodStartDate;
		}

		/**
		 * デフォルトのフォーカスコンポーネントを返します
		 * @return デフォルトのフォーカスコンポーネント
		 */
		@Override
		public Component getDefaultComponent(Container focusCycleRoot)
		{
			// Delegates to the private helper so that the first component and the fallback use the
			// same choice.
			return getDefaultComponent();
		}

		/**
		 * デフォルトのフォーカスコンポーネントを返します
		 * @return デフォルトのフォーカスコンポーネント
		 */
		private Component getDefaultComponent()
		{
			// With only one target entry there is nothing to choose, so focus starts on the ledger
			// start date; otherwise it starts on the target combo.
			if (target.getItemCount() == 1)
			{
				return	cmbTargetPeriodStartDate;
			}
			else
			{
				return	target;
			}
		}

		/**
		 * 最後のコンポーネントを返します
		 * @return 最後のコンポーネント
		 */
		@Override
		public Component getLastComponent(Container focusCycleRoot)
		{
			// Reports the staff combo as the last component, even though the forward chain
			// continues past it.
			return	staff;
		}

		/**
		 * 先頭のコンポーネントを返します
		 * @return 先頭のコンポーネント
		 */
		@Override
		public Component getFirstComponent(Container focusCycleRoot)
		{
			// The first component is the same as the default: the target combo, or the start date
			// when target has only one entry.
			return getDefaultComponent();
		}
	}
}
