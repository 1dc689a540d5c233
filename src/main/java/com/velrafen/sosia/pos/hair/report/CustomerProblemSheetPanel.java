/*
 * Builds a Swing panel that collects a shop or shop group, an optional main staff member, a target
 * month range and two staff headcounts, and writes them into a customer-count analysis spreadsheet
 * from an Excel template. Changing the year or month combos calls setPeriod, which derives the
 * target, previous and before-previous periods into shared Calendar fields. The output button
 * checks the years, and print then fills paramBean with the shop list and staff. print runs a
 * series of SQL queries, each built from those shared fields, and writes the results into fixed
 * cells of the workbook. The SQL builders read paramBean and the calendars directly, so they are
 * only valid after setPeriod and the start of print have run.
 */
package com.velrafen.sosia.pos.hair.report;

import com.velrafen.sosia.pos.hair.report.util.JExcelApi;
import com.velrafen.sosia.pos.master.company.MstGroup;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.master.company.MstShopSetting;
import com.velrafen.sosia.pos.master.company.MstStaff;
import com.velrafen.sosia.pos.master.company.MstStaffs;
import com.velrafen.sosia.pos.master.customer.MstCustomer;
import com.velrafen.sosia.pos.report.bean.ReportParameterBean;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import com.velrafen.swing.MessageDialog;
import com.velrafen.util.SQLUtil;
import com.ibm.icu.text.SimpleDateFormat;

import java.awt.Cursor;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.commons.lang.math.NumberUtils;

/**
 * 客数問題発見シートα
 */
public class CustomerProblemSheetPanel extends com.velrafen.sosia.pos.swing.AbstractImagePanelEx
		implements com.velrafen.sosia.pos.mail.SelectMailAddressDialogOpener
{
	/**
	 * コンストラクタ
	 */
	public CustomerProblemSheetPanel()
	{
		// Must run first: every later call in the constructor reads or wires components that
		// initComponents creates.
		initComponents();
		addMouseCursorChange();

		this.setSize(820, 680);
		this.setPath("帳票出力");
		this.setTitle("客数問題発見シートα");

		this.setKeyListener();

		// Staff are loaded before the shop combo is filled, and they always come from the current
		// login shop, whatever shop or group is later chosen in the shop combo.
		this.initChargeStaff();

		// The mode argument passed to initGroupShopComponents is 3 when customers are shared and 2
		// otherwise; the combo may then hold MstGroup or MstShop entries, which print tells apart
		// with instanceof.
		if (SystemInfo.getSetteing().isShareCustomer())
			SystemInfo.initGroupShopComponents(this.shop, 3);
		else
			SystemInfo.initGroupShopComponents(this.shop, 2);

		// Runs last because its selections fire the year and month combo action listeners, which
		// call setPeriod; the period calendars are only filled once those selections land.
		this.init();
	}





	/**
	 * ボタンのマウスカーソル変更
	 */
	private void addMouseCursorChange()
	{
		SystemInfo.addMouseCursorChange(btnOutput);
	}



	/**
	 * @param selectedAddress セットする selectedAddress
	 */
	public void setSelectedAddress(Integer selectedAddress)
	{
		// Stores the value chosen through the SelectMailAddressDialogOpener interface; the field
		// keeps -1 until this is called.
		this.selectedAddress = selectedAddress;
	}



	private Integer selectedAddress = -1;


	/**
	 * 担当者の初期化
	 */
	private void initChargeStaff()
	{
		// Clearing first means a repeated call rebuilds the list instead of appending duplicates.
		chargeStaff.removeAllItems();

		MstStaffs staffs = new MstStaffs();
		// The list filter is the current shop's ID as a string, so only that shop's staff are
		// offered.
		staffs.setShopIDList(SystemInfo.getCurrentShop().getShopID().toString());

		try
		{
			staffs.load(SystemInfo.getConnection(), true);
		}
		catch (SQLException ex)
		{
		}

		// Each MstStaff object is the combo item itself, so later code casts getSelectedItem back
		// to MstStaff to read its ID, number and name.
		for (MstStaff ms : staffs)
			chargeStaff.addItem(ms);

		// Index 0 is the starting choice; everywhere in this class a selected index of 0 means "no
		// staff filter", and only indexes above 0 add a staff_id condition to the SQL.
		chargeStaff.setSelectedIndex(0);
	}





	/**
	 * List of MstCustomer entries; checkDuplicateCustomer is the helper that searches such a list
	 * by customer ID.
	 */
	private java.util.ArrayList<MstCustomer> resultList
			= new java.util.ArrayList<MstCustomer>();

	/**
	 * Replaced at the start of every print; the SQL builders read its shop ID list and staff ID,
	 * so they may only be called after print has filled it.
	 */
	private ReportParameterBean	paramBean		= null;


	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Generated layout: every control sits at a fixed pixel position inside pnlMain, which
        // uses a null layout, and each interactive control is wired to one handler method below.
        customerGroup = new javax.swing.ButtonGroup();
        comingCycleGroup = new javax.swing.ButtonGroup();
        customerCategoryGroup = new javax.swing.ButtonGroup();
        pnlMain = new javax.swing.JPanel();
        btnOutput = new javax.swing.JButton();
        shopLabel = new javax.swing.JLabel();
        shop = new com.velrafen.sosia.pos.swing.JComboBoxLabel();
        chargeStaffLabel = new javax.swing.JLabel();
        chargeStaffNo = new javax.swing.JTextField();
        chargeStaff = new javax.swing.JComboBox();
        jLabel2 = new javax.swing.JLabel();
        lblTargetDate = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        endMonth = new javax.swing.JComboBox();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        startMonth = new javax.swing.JComboBox();
        jLabel8 = new javax.swing.JLabel();
        staffCount = new com.velrafen.swing.JTextFieldEx();
        jLabel9 = new javax.swing.JLabel();
        lblTargetDate1 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        prevStaffCount = new com.velrafen.swing.JTextFieldEx();
        jLabel10 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        lblPrevPeriod = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        // The year combos are editable, so a CustomFilter is installed on the document of their
        // text editor to limit what can be typed there.
        startYear = new javax.swing.JComboBox();
        ((javax.swing.text.PlainDocument)((javax.swing.text.JTextComponent)startYear.getEditor().getEditorComponent()).getDocument()).setDocumentFilter(
            new com.velrafen.swing.CustomFilter(4, "0-9"));
        endYear = new javax.swing.JComboBox();
        ((javax.swing.text.PlainDocument)((javax.swing.text.JTextComponent)endYear.getEditor().getEditorComponent()).getDocument()).setDocumentFilter(
            new com.velrafen.swing.CustomFilter(4, "0-9"));

        // Making the panel and pnlMain focus cycle roots keeps Tab traversal, together with the
        // MoveNextField key listeners added in setKeyListener, inside this form.
        setFocusCycleRoot(true);
        setFocusTraversalPolicy(getFocusTraversalPolicy());

        pnlMain.setLayout(null);

        pnlMain.setFocusCycleRoot(true);
        pnlMain.setFocusTraversalPolicy(getFocusTraversalPolicy());
        pnlMain.setOpaque(false);

        btnOutput.setIcon(com.velrafen.sosia.pos.system.SystemInfo.getImageIcon("/button/print/excel_off.jpg"));
        btnOutput.setBorderPainted(false);
        btnOutput.setPressedIcon(com.velrafen.sosia.pos.system.SystemInfo.getImageIcon("/button/print/excel_on.jpg"));
        // The Excel button is the only entry point to report output; its handler validates the
        // input before calling print.
        btnOutput.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOutputActionPerformed(evt);
            }
        });
        pnlMain.add(btnOutput);
        btnOutput.setBounds(440, 10, 92, 25);

        shopLabel.setText("店舗");
        pnlMain.add(shopLabel);
        shopLabel.setBounds(0, 10, 50, 22);

        shop.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        shop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                shopActionPerformed(evt);
            }
        });
        pnlMain.add(shop);
        shop.setBounds(70, 10, 210, 22);

        chargeStaffLabel.setText("主担当者");
        pnlMain.add(chargeStaffLabel);
        chargeStaffLabel.setBounds(0, 40, 50, 25);

        chargeStaffNo.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        // Losing focus on the staff number field selects the matching staff in the combo, keeping
        // the number and the combo in step.
        chargeStaffNo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                chargeStaffNoFocusLost(evt);
            }
        });
        pnlMain.add(chargeStaffNo);
        chargeStaffNo.setBounds(70, 40, 40, 25);

        chargeStaff.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        // Choosing a staff member in the combo writes their number back into chargeStaffNo, which
        // is the reverse of the focus-lost sync above.
        chargeStaff.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chargeStaffActionPerformed(evt);
            }
        });
        pnlMain.add(chargeStaff);
        chargeStaff.setBounds(120, 40, 160, 24);

        jLabel2.setText("スタッフ人数");
        pnlMain.add(jLabel2);
        jLabel2.setBounds(70, 160, 60, 20);

        lblTargetDate.setText("対象期間");
        lblTargetDate.setFocusCycleRoot(true);
        lblTargetDate.setFocusTraversalPolicy(getFocusTraversalPolicy());
        pnlMain.add(lblTargetDate);
        lblTargetDate.setBounds(0, 120, 50, 22);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("～");
        jLabel1.setFocusCycleRoot(true);
        jLabel1.setFocusTraversalPolicy(getFocusTraversalPolicy());
        pnlMain.add(jLabel1);
        jLabel1.setBounds(200, 120, 20, 22);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel5.setText("年");
        pnlMain.add(jLabel5);
        jLabel5.setBounds(120, 120, 20, 22);

        endMonth.setMaximumRowCount(12);
        // The items are "1" to "12" in order, so the selected index equals the 0-based
        // Calendar.MONTH value that setPeriod writes directly into the calendars.
        endMonth.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" }));
        endMonth.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        endMonth.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                endMonthActionPerformed(evt);
            }
        });
        pnlMain.add(endMonth);
        endMonth.setBounds(300, 120, 40, 22);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel6.setText("月");
        pnlMain.add(jLabel6);
        jLabel6.setBounds(180, 120, 20, 22);

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel7.setText("年");
        pnlMain.add(jLabel7);
        jLabel7.setBounds(280, 120, 20, 22);

        startMonth.setMaximumRowCount(12);
        startMonth.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" }));
        startMonth.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        startMonth.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                startMonthActionPerformed(evt);
            }
        });
        pnlMain.add(startMonth);
        startMonth.setBounds(140, 120, 40, 22);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel8.setText("月");
        pnlMain.add(jLabel8);
        jLabel8.setBounds(340, 120, 20, 22);

        staffCount.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        staffCount.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // Starting at "0" keeps Integer.parseInt in print from receiving an empty string when the
        // user never touches this field.
        staffCount.setText("0");
        staffCount.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                staffCountFocusLost(evt);
            }
        });
        pnlMain.add(staffCount);
        staffCount.setBounds(130, 160, 40, 22);

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel9.setText("人");
        pnlMain.add(jLabel9);
        jLabel9.setBounds(170, 160, 20, 22);

        lblTargetDate1.setText("比較期間");
        lblTargetDate1.setFocusCycleRoot(true);
        lblTargetDate1.setFocusTraversalPolicy(getFocusTraversalPolicy());
        pnlMain.add(lblTargetDate1);
        lblTargetDate1.setBounds(0, 230, 50, 22);

        jLabel3.setText("スタッフ人数");
        pnlMain.add(jLabel3);
        jLabel3.setBounds(70, 260, 60, 20);

        prevStaffCount.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        prevStaffCount.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // Same "0" default as staffCount, for the comparison period headcount that print writes
        // into the sheet.
        prevStaffCount.setText("0");
        prevStaffCount.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                prevStaffCountFocusLost(evt);
            }
        });
        pnlMain.add(prevStaffCount);
        prevStaffCount.setBounds(130, 260, 40, 22);

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel10.setText("人");
        pnlMain.add(jLabel10);
        jLabel10.setBounds(170, 260, 20, 22);

        jLabel14.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
        jLabel14.setForeground(java.awt.Color.gray);
        jLabel14.setText("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501");
        pnlMain.add(jLabel14);
        jLabel14.setBounds(0, 90, 490, 13);

        jLabel15.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
        jLabel15.setForeground(java.awt.Color.gray);
        jLabel15.setText("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501");
        pnlMain.add(jLabel15);
        jLabel15.setBounds(0, 200, 490, 13);

        // Design-time placeholder text; setPeriod replaces it with the real comparison period
        // every time the period is recomputed.
        lblPrevPeriod.setText("2008年04月 ～ 2009年03月");
        pnlMain.add(lblPrevPeriod);
        lblPrevPeriod.setBounds(70, 230, 210, 20);

        jLabel16.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
        jLabel16.setForeground(java.awt.Color.gray);
        jLabel16.setText("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501");
        pnlMain.add(jLabel16);
        jLabel16.setBounds(0, 310, 490, 13);

        // Editable so a year outside the three listed ones can be typed; the typed text is read
        // back through getSelectedItem().toString().
        startYear.setEditable(true);
        startYear.setMaximumRowCount(12);
        startYear.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        startYear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                startYearActionPerformed(evt);
            }
        });
        pnlMain.add(startYear);
        startYear.setBounds(60, 120, 60, 22);

        endYear.setEditable(true);
        endYear.setMaximumRowCount(12);
        endYear.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        endYear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                endYearActionPerformed(evt);
            }
        });
        pnlMain.add(endYear);
        endYear.setBounds(220, 120, 60, 22);

        // The outer GroupLayout only places pnlMain at a fixed 606 by 385 size with stretchable
        // gaps to the right and below.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(pnlMain, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 606, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(44, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(pnlMain, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 385, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(97, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * All four period controls call setPeriod, so the shared calendars always reflect the latest
     * year and month selection.
     */
    private void endYearActionPerformed(java.awt.event.ActionEvent evt) {
        this.setPeriod();
    }

    private void startYearActionPerformed(java.awt.event.ActionEvent evt) {
        this.setPeriod();
    }

    private void endMonthActionPerformed(java.awt.event.ActionEvent evt) {
        this.setPeriod();
    }

    private void startMonthActionPerformed(java.awt.event.ActionEvent evt) {
        this.setPeriod();
    }

    /**
     * Anything NumberUtils.isDigits rejects, such as letters, a decimal or an empty field, is
     * replaced with "0" so the value written to the sheet stays a whole number.
     */
    private void prevStaffCountFocusLost(java.awt.event.FocusEvent evt) {
        NumberUtils	nmb = new NumberUtils();

        if (! nmb.isDigits(prevStaffCount.getText()))
            prevStaffCount.setText("0");
    }

    private void staffCountFocusLost(java.awt.event.FocusEvent evt) {
        NumberUtils	nmb = new NumberUtils();

        if (! nmb.isDigits(staffCount.getText()))
            staffCount.setText("0");
    }

    /**
     * Output runs only when inputCheck passes; otherwise inputCheck has already shown a message
     * and moved focus to the bad year field.
     */
    private void btnOutputActionPerformed(java.awt.event.ActionEvent evt) {
        if (this.inputCheck()) {
            // A null cursor makes the button inherit its parent's cursor, so the wait cursor set
            // on the panel also shows over the button.
            this.btnOutput.setCursor(null);

            try {
                this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                this.print();
            }
            finally {
                // The finally block restores the normal cursor even if print throws an unchecked
                // exception.
                this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
            }
        }
    }

    private void chargeStaffActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chargeStaffActionPerformed
        // The selected item may be null while the combo is empty or being rebuilt, which the null
        // check guards against.
        MstStaff    ms  = (MstStaff)chargeStaff.getSelectedItem();

        if (ms != null) {
            // Only entries with a staff ID copy their staff number into the field.
            if (ms.getStaffID() != null)
                chargeStaffNo.setText(ms.getStaffNo());

            // The index-0 entry always leaves the number field blank, matching the "no staff
            // filter" meaning of index 0.
            if (chargeStaff.getSelectedIndex() == 0)
                chargeStaffNo.setText("");
        }
    }//GEN-LAST:event_chargeStaffActionPerformed

    private void chargeStaffNoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_chargeStaffNoFocusLost
        // A non-empty number is looked up; an empty field resets the combo to index 0, which in
        // turn clears the field through chargeStaffActionPerformed.
        if (! chargeStaffNo.getText().equals(""))
            setChargeStaff(chargeStaffNo.getText());
        else
            chargeStaff.setSelectedIndex(0);
    }

    /**
     * Linear scan that returns true at the first list entry whose customer ID matches; an empty
     * list returns false.
     */
    private boolean checkDuplicateCustomer(java.util.ArrayList<MstCustomer> selectedArray, MstCustomer customer)
    {
        for (MstCustomer mc : selectedArray)
        {
            // Comparing intValue results compares the numbers themselves; comparing two Integer
            // objects with == would compare references and could fail for equal IDs.
            if (mc.getCustomerID().intValue() == customer.getCustomerID().intValue())
                return true;
        }

        return false;
    }

    /**
     * 時分秒をそろえる
     * @return Date
     */
    private java.util.Date getStartDate(java.util.Date date)
    {
        // A null date passes through as null instead of failing inside Calendar.
        if (date == null)
            return null;

        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        // Sets hour, minute and second to zero on the same day, for example 15:42:10 becomes
        // 00:00:00; milliseconds are left unchanged.
        cal.set(Calendar.HOUR_OF_DAY,0);
        cal.set(Calendar.MINUTE,0);
        cal.set(Calendar.SECOND,0);

        return cal.getTime();
    }

    /**
     * 時分秒をそろえる
     * @return Date
     */
    private java.util.Date getEndDate(java.util.Date date)
    {
        if (date == null)
            return null;

        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        // Moves the time to 23:59:59 on the same day so the result can serve as an inclusive end
        // of day; milliseconds are left unchanged.
        cal.set(Calendar.HOUR_OF_DAY,23);
        cal.set(Calendar.MINUTE,59);
        cal.set(Calendar.SECOND,59);

        return cal.getTime();
    }

	/**
	 * 印刷設定
	 *
	 */

	private void print()
    {
        // A fresh bean per run means a shop or staff choice left over from an earlier output never
        // leaks into this one.
        this.paramBean = new ReportParameterBean();

        // A group selection reports under the group name and uses the ID list returned by
        // getShopIDListAll; a single shop reports under its own name and ID. The list is pasted
        // into every "shop_id in (...)" clause below.
        if (shop.getSelectedItem() instanceof MstGroup)
        {
	        MstGroup mg = (MstGroup)shop.getSelectedItem();
	        paramBean.setTargetName(mg.getGroupName());
	        paramBean.setShopIDList(mg.getShopIDListAll());
        }
	    else if (shop.getSelectedItem() instanceof MstShop)
	    {
	        MstShop ms = (MstShop)shop.getSelectedItem();
	        paramBean.setTargetName(ms.getShopName());
	        paramBean.setShopIDList(ms.getShopID().toString());
	    }

        // Index 0 leaves the staff ID null and the name empty; the SQL builders check the combo
        // index again rather than the bean, so the two must stay consistent.
        if (chargeStaff.getSelectedIndex() > 0)
        {
            MstStaff    ms  = (MstStaff)chargeStaff.getSelectedItem();
            paramBean.setStaffId(ms.getStaffID());
            paramBean.setStaffName(ms.getFullStaffName());
        }
        else
        {
            paramBean.setStaffId(null);
            paramBean.setStaffName("");
        }

        // The workbook is built from the bundled template, and all cell positions below refer to
        // that template's layout, with the column passed before the row.
        JExcelApi   jx  = new JExcelApi("客数問題発見シートα");
        jx.setTemplateFile("/reports/客数問題発見シートα.xls");

        // The header cell shows the staff name when a staff member is chosen, otherwise the shop
        // or group name.
        if (chargeStaff.getSelectedIndex() > 0)
            jx.setValue(4, 3, paramBean.getStaffName());
        else
            jx.setValue(4, 3, paramBean.getTargetName());

        SimpleDateFormat	sdf = new SimpleDateFormat("yyyy年MM月dd日");
        // The previous period goes into row 4 and the target period into row 5, each as full
        // dates, for example "2023年04月01日 ～ 2024年03月31日".
        jx.setValue(4, 4, sdf.format(calPrevStart.getTime()) + " ～ " + sdf.format(calPrevEnd.getTime()));
        jx.setValue(4, 5, sdf.format(calStart.getTime()) + " ～ " + sdf.format(calEnd.getTime()));

        // Integer.parseInt reads the two headcount fields that the focus-lost handlers reset to
        // "0" when they fail NumberUtils.isDigits.
        jx.setValue(4, 12, Integer.parseInt(prevStaffCount.getText()));
        jx.setValue(4, 13, Integer.parseInt(staffCount.getText()));

    	ConnectionWrapper	con	= SystemInfo.getConnection();
    	ResultSetWrapper	rsTech;
    	ResultSetWrapper	rsItem;

        try
        {
			// Both category result sets are opened first so their row counts can size the template
			// before any values are written.
			rsTech	= con.executeQuery(getMenuRatioTechSQL());
			rsItem	= con.executeQuery(getMenuRatioItemSQL());

        	int	MAX_COUNT = 24;
        	int	techCount = 0;
        	int	itemCount = 0;

        	// Moving to the last row and reading getRow gives the number of categories, and the
        	// count stays 0 when the result is empty.
        	if (rsTech.last())
        		techCount = rsTech.getRow();

        	if (rsItem.last())
        		itemCount = rsItem.getRow();

        	// 削除行数
        	int	delCount	= 24;
        	// The larger of the two category counts decides how many 3-row blocks stay in the
        	// template.
        	int	maxCount	= Math.max(techCount, itemCount);

        	// Up to 12 categories fit in the fixed area, so all 24 spare blocks are removed;
        	// beyond that, one block is kept per extra pair. Example: 17 categories gives
        	// ceil(5/2)=3, so delCount is 21 and 63 rows are deleted.
        	if (maxCount > 12)
        		delCount = 24 - (int)Math.ceil((maxCount - 12) / 2.0);

        	// Each removal at row 35 shifts the next row up, so delCount times 3 calls delete that
        	// many consecutive rows starting at row 35.
        	for (int i = 0; i < (delCount * 3); i++)
        		jx.removeRow(35);

        	// The cursors were left on the last row by the counting step, so they must be rewound
        	// or the fill loops would not see any rows.
        	rsTech.beforeFirst();
        	rsItem.beforeFirst();

        	// Categories are written in pairs per 3-row block starting at row 17: name on the
        	// first row, previous-period customers on the second, current-period customers on the
        	// third. For example, rows 1 and 2 fill row 17 and rows 3 and 4 fill row 20.
        	int	row = 17;

        	while (rsTech.next())
        	{
        		// 左のセル?
        		boolean	isLeftCell = (rsTech.getRow() % 2) > 0;
        		// Odd result rows go to the left column (34) and even rows to the right column
        		// (39).
        		int	col	= isLeftCell ? 34 : 39;

        		jx.setValue(col, row,			rsTech.getString("technic_class_name"));
        		jx.setValue(col, row + 1,	rsTech.getInt("tech_count_prev"));
        		jx.setValue(col, row + 2,	rsTech.getInt("tech_count"));

        		// The row advances only after the right cell, so each pair shares one block.
        		if (! isLeftCell)
        			row += 3;
        	}

        	// Item categories use the same block rows, starting again at 17, in columns 44 and 49.
        	row = 17;

        	while (rsItem.next())
        	{
        		// 左のセル?
        		boolean	isLeftCell = (rsItem.getRow() % 2) > 0;
        		int	col	= isLeftCell ? 44 : 49;

        		jx.setValue(col, row,		rsItem.getString("item_class_name"));
        		jx.setValue(col, row + 1,	rsItem.getInt("item_count_prev"));
        		jx.setValue(col, row + 2,	rsItem.getInt("item_count"));

        		if (! isLeftCell)
        			row += 3;
        	}
        }
        catch (SQLException ex)
        {
        	// Each query group has its own try block, so a failing query leaves only its own cells
        	// blank and the remaining groups are still written.
        	ex.printStackTrace();
        }

        ResultSetWrapper	rsPrev;
        ResultSetWrapper	rsThis;

        try
        {
			// The same builder runs once per period; true selects the previous period, whose value
			// goes to row 16, and false the target period, which goes to row 17.
			rsPrev	= con.executeQuery(getDesignatedCountSQL(true));
			rsThis	= con.executeQuery(getDesignatedCountSQL(false));

			if (rsPrev.next())
				jx.setValue(4, 16, rsPrev.getLong("designated_count"));

			if (rsThis.next())
				jx.setValue(4, 17, rsThis.getLong("designated_count"));
        }
        catch (SQLException ex)
        {
        	ex.printStackTrace();
        }

        try
        {
			// Previous-period total customers go to row 24 and target-period totals to row 25 of
			// column 4.
			rsPrev	= con.executeQuery(getTotalCountSQL(true));
			rsThis	= con.executeQuery(getTotalCountSQL(false));

			if (rsPrev.next())
				jx.setValue(4, 24, rsPrev.getLong("total_count"));

			if (rsThis.next())
				jx.setValue(4, 25, rsThis.getLong("total_count"));
        }
        catch (SQLException ex)
        {
        	ex.printStackTrace();
        }

        try
        {
			// The three visit-cycle bands are written to columns 9, 14 and 19, with row 8 for the
			// previous period and row 9 for the target period.
			rsPrev	= con.executeQuery(getValidCountSQL(true));
			rsThis	= con.executeQuery(getValidCountSQL(false));

			if (rsPrev.next())
			{
				jx.setValue(9, 8, rsPrev.getLong("valid_count1"));
				jx.setValue(14, 8, rsPrev.getLong("valid_count2"));
				jx.setValue(19, 8, rsPrev.getLong("valid_count3"));
			}

			if (rsThis.next())
			{
				jx.setValue(9, 9, rsThis.getLong("valid_count1"));
				jx.setValue(14, 9, rsThis.getLong("valid_count2"));
				jx.setValue(19, 9, rsThis.getLong("valid_count3"));
			}
        }
        catch (SQLException ex)
        {
        	ex.printStackTrace();
        }

        try
        {
			// The lapsed-customer count shares rows 8 and 9 with the valid counts, in column 24.
			rsPrev	= con.executeQuery(getInValidCountSQL(true));
			rsThis	= con.executeQuery(getInValidCountSQL(false));

			if (rsPrev.next())
				jx.setValue(24, 8,  rsPrev.getLong("invalid_count"));

			if (rsThis.next())
				jx.setValue(24, 9,  rsThis.getLong("invalid_count"));
        }
        catch (SQLException ex)
        {
        	ex.printStackTrace();
        }

        try
        {
			// Technique sales, item sales and item customer counts go to separate cells, with the
			// previous period on the upper row of each pair.
			rsPrev	= con.executeQuery(getTechItemCountSQL(true));
			rsThis	= con.executeQuery(getTechItemCountSQL(false));

			if (rsPrev.next())
			{
				jx.setValue(39, 8,  rsPrev.getLong("tech_value"));
				jx.setValue(34, 13, rsPrev.getLong("item_value"));
				jx.setValue(44, 13, rsPrev.getLong("item_count"));
			}

			if (rsThis.next())
			{
				jx.setValue(39, 9,  rsThis.getLong("tech_value"));
				jx.setValue(34, 14, rsThis.getLong("item_value"));
				jx.setValue(44, 14, rsThis.getLong("item_count"));
			}
        }
        catch (SQLException ex)
        {
        	ex.printStackTrace();
        }

        try
        {
			rsPrev	= con.executeQuery(getReservationCountSQL(true));
			rsThis	= con.executeQuery(getReservationCountSQL(false));

			java.math.BigDecimal	bd	= null;

			// The total_count > 0 check skips the division entirely when there were no
			// reservations, leaving the cells empty instead of writing NaN.
			if (rsPrev.next() && (rsPrev.getDouble("total_count") > 0))
			{
				// Percentages are rounded half-up to one decimal: 37 preorders out of 120
				// reservations gives 30.833…, written as 30.8.
				bd	= new java.math.BigDecimal((rsPrev.getDouble("preorder_count") / rsPrev.getDouble("total_count")) * 100);
				jx.setValue(19, 12, bd.setScale(1, java.math.BigDecimal.ROUND_HALF_UP).doubleValue());

				bd	= new java.math.BigDecimal((rsPrev.getDouble("web_count") / rsPrev.getDouble("total_count")) * 100);
				jx.setValue(24, 12, bd.setScale(1, java.math.BigDecimal.ROUND_HALF_UP).doubleValue());
			}

			if (rsThis.next() && (rsThis.getDouble("total_count") > 0))
			{
				bd	= new java.math.BigDecimal((rsThis.getDouble("preorder_count") / rsThis.getDouble("total_count")) * 100);
				jx.setValue(19, 13, bd.setScale(1, java.math.BigDecimal.ROUND_HALF_UP).doubleValue());

				bd	= new java.math.BigDecimal((rsThis.getDouble("web_count") / rsThis.getDouble("total_count")) * 100);
				jx.setValue(24, 13, bd.setScale(1, java.math.BigDecimal.ROUND_HALF_UP).doubleValue());
			}
        }
        catch (SQLException ex)
        {
        	ex.printStackTrace();
        }

        try
        {
			rsPrev	= con.executeQuery(getNewFixedCountSQL(true));
			rsThis	= con.executeQuery(getNewFixedCountSQL(false));

			java.math.BigDecimal	bd	= null;

			// new_count is always written, while the ratios below are written only when their
			// denominator is positive.
			if (rsPrev.next())
			{
				jx.setValue(14, 20, rsPrev.getLong("new_count"));

				if (rsPrev.getDouble("new_count") > 0)
				{
					// The re-visit ratio uses new customers as the denominator; for example, 8 of
					// 25 gives 32.0.
					bd	= new java.math.BigDecimal((rsPrev.getDouble("new_reappearance_count") / rsPrev.getDouble("new_count")) * 100);
					jx.setValue(24, 18, bd.setScale(1, java.math.BigDecimal.ROUND_HALF_UP).doubleValue());

					bd	= new java.math.BigDecimal((rsPrev.getDouble("new_reappearance_count2") / rsPrev.getDouble("new_count")) * 100);
					jx.setValue(24, 22, bd.setScale(1, java.math.BigDecimal.ROUND_HALF_UP).doubleValue());
				}

				jx.setValue(14, 24, rsPrev.getLong("introducer_count"));
				jx.setValue(14, 28, rsPrev.getLong("fixed_count"));

				if (rsPrev.getDouble("fixed_count") > 0)
				{
					bd	= new java.math.BigDecimal((rsPrev.getDouble("fixed_reappearance_count") / rsPrev.getDouble("fixed_count")) * 100);
					jx.setValue(24, 26, bd.setScale(1, java.math.BigDecimal.ROUND_HALF_UP).doubleValue());
				}

				// The average cycle is truncated rather than rounded, so 2.79 becomes 2.7; a SQL
				// null average is read by getDouble as 0.
				bd	= new java.math.BigDecimal(rsPrev.getDouble("fixed_visit_cycle"));
				jx.setValue(24, 30, bd.setScale(1, java.math.BigDecimal.ROUND_DOWN).doubleValue());
			}

			if (rsThis.next())
			{
				jx.setValue(14, 21, rsThis.getLong("new_count"));

				if (rsThis.getDouble("new_count") > 0)
				{
					bd	= new java.math.BigDecimal((rsThis.getDouble("new_reappearance_count") / rsThis.getDouble("new_count")) * 100);
					jx.setValue(24, 19, bd.setScale(1, java.math.BigDecimal.ROUND_HALF_UP).doubleValue());

					bd	= new java.math.BigDecimal((rsThis.getDouble("new_reappearance_count2") / rsThis.getDouble("new_count")) * 100);
					jx.setValue(24, 23, bd.setScale(1, java.math.BigDecimal.ROUND_HALF_UP).doubleValue());
				}

				jx.setValue(14, 25, rsThis.getLong("introducer_count"));
				jx.setValue(14, 29, rsThis.getLong("fixed_count"));

				if (rsThis.getDouble("fixed_count") > 0)
				{
					bd	= new java.math.BigDecimal((rsThis.getDouble("fixed_reappearance_count") / rsThis.getDouble("fixed_count")) * 100);
					jx.setValue(24, 27, bd.setScale(1, java.math.BigDecimal.ROUND_HALF_UP).doubleValue());
				}

				bd	= new java.math.BigDecimal(rsThis.getDouble("fixed_visit_cycle"));
				jx.setValue(24, 31, bd.setScale(1, java.math.BigDecimal.ROUND_DOWN).doubleValue());
			}
        }
        catch (SQLException ex)
        {
        	ex.printStackTrace();
        }

        // Opening the workbook happens after every query block, including any that failed, so a
        // partly filled sheet is still shown.
        jx.openWorkbook();
    }



	/**
	 * Looks up a staff number typed into chargeStaffNo and selects the matching combo entry.
	 */
	private void setChargeStaff(String staffNo)
	{
	    // Resetting to index 0 first makes an unknown number fall back to "no staff filter".
	    this.chargeStaff.setSelectedIndex(0);

	    // The search starts at index 1 because index 0 is the no-filter entry; the first entry
	    // whose staff number equals the text wins.
	    for (int i = 1; i < this.chargeStaff.getItemCount(); i ++)
	    {
	        if (((MstStaff)this.chargeStaff.getItemAt(i)).getStaffNo().equals(staffNo))
	        {
	            this.chargeStaff.setSelectedIndex(i);
	            break;
	        }
	    }
	}



    private void shopActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_shopActionPerformed
    }//GEN-LAST:event_shopActionPerformed

    /**
     * キーリスナーを設定します。
     */
    private void setKeyListener()
    {
        // The year, month and headcount fields move to the next field on the keys that
        // SystemInfo's listener handles, and the text fields select their contents on focus.
        startYear.addKeyListener(SystemInfo.getMoveNextField());
        startYear.addFocusListener(SystemInfo.getSelectText());
        endYear.addKeyListener(SystemInfo.getMoveNextField());
        endYear.addFocusListener(SystemInfo.getSelectText());
        startMonth.addKeyListener(SystemInfo.getMoveNextField());
        endMonth.addKeyListener(SystemInfo.getMoveNextField());

        staffCount.addKeyListener(SystemInfo.getMoveNextField());
        staffCount.addFocusListener(SystemInfo.getSelectText());
        prevStaffCount.addKeyListener(SystemInfo.getMoveNextField());
        prevStaffCount.addFocusListener(SystemInfo.getSelectText());
    }

    /**
     * 初期化します。
     */
    private void init()
    {
        // Builds a default range that ends in the current month of the current year and starts in
        // the following month of the previous year.
        Calendar cal = Calendar.getInstance();
        int nowYear = cal.get(Calendar.YEAR);
        int nowMonth = cal.get(Calendar.MONTH);

        initYearCombo(startYear, nowYear-1);
        // Calendar.MONTH is 0-based, so in June (5) the start month index becomes 6, which is July
        // of last year. In December (11) the start wraps to index 0, which is January.
        if(nowMonth < 11)
        {
            startMonth.setSelectedIndex(nowMonth+1);
        }
        else
        {
            startMonth.setSelectedIndex(0);
        }

        initYearCombo(endYear, nowYear);
        // The end month is the current month in the current year; this selection fires setPeriod
        // with both years set.
        endMonth.setSelectedIndex(nowMonth);
    }

    /**
     * 集計期間を設定します。
     */
    private void setPeriod()
    {
        // Returns without touching the calendars while either year is empty, so the previous
        // period stays in effect until both years are present.
        if (startYear.getSelectedItem() == null || startYear.getSelectedItem().toString().length() == 0)
        {
            return;
        }
        if (endYear.getSelectedItem() == null || endYear.getSelectedItem().toString().length() == 0)
        {
            return;
        }

        // calStart is the first day of the start month at exactly midnight, with milliseconds
        // cleared.
        calStart = Calendar.getInstance();
        calStart.set(Calendar.YEAR, Integer.parseInt(startYear.getSelectedItem().toString()));
        // The combo index maps directly to the 0-based Calendar month.
        calStart.set(Calendar.MONTH, startMonth.getSelectedIndex());
        calStart.set(Calendar.DAY_OF_MONTH, 1);
        calStart.set(Calendar.HOUR_OF_DAY, 0);
        calStart.set(Calendar.MINUTE, 0);
        calStart.set(Calendar.SECOND, 0);
        calStart.set(Calendar.MILLISECOND, 0);

        // Cloning keeps the cleared time fields; the day is set to 1 before the month changes, so
        // a 31st cannot spill into the next month.
        calEnd = (Calendar)calStart.clone();
        calEnd.set(Calendar.YEAR, Integer.parseInt(endYear.getSelectedItem().toString()));
        calEnd.set(Calendar.MONTH, endMonth.getSelectedIndex());
        calEnd.set(Calendar.DAY_OF_MONTH, 1);
        // Adding one month and then subtracting one day gives the last day of the end month: March
        // 2024 becomes 2024-04-01 and then 2024-03-31.
        calEnd.add(Calendar.MONTH, 1);
        calEnd.add(Calendar.DATE, -1);

        // 集計期間の月差
        int startYM = calStart.get(Calendar.YEAR)*12 + calStart.get(Calendar.MONTH);
        int endYM = calEnd.get(Calendar.YEAR)*12 + calEnd.get(Calendar.MONTH);
        // The period length is inclusive: April 2023 to March 2024 gives (2024*12+2) - (2023*12+3)
        // + 1 = 12 months.
        int period = endYM - startYM + 1;

        // 前期間
        calPrevStart = (Calendar)calStart.clone();
        // The comparison period is the same length directly before the target period; for the
        // 12-month example it runs from 2022-04-01 to 2023-03-31.
        calPrevStart.add(Calendar.MONTH, period * -1);
        calPrevEnd = (Calendar)calEnd.clone();
        calPrevEnd.add(Calendar.MONTH, period * -1);
        calPrevEnd.set(Calendar.DAY_OF_MONTH, calPrevEnd.getActualMaximum(Calendar.DAY_OF_MONTH));

        // 前々期間
        calBeforePrevStart = (Calendar)calPrevStart.clone();
        // The period before that, here 2021-04-01 to 2022-03-31, is only used by
        // getInValidCountSQL for its previous-period figure.
        calBeforePrevStart.add(Calendar.MONTH, period * -1);
        calBeforePrevEnd = (Calendar)calPrevEnd.clone();
        calBeforePrevEnd.add(Calendar.MONTH, period * -1);
        calBeforePrevEnd.set(Calendar.DAY_OF_MONTH, calBeforePrevEnd.getActualMaximum(Calendar.DAY_OF_MONTH));

        // 比較期間ラベル表示
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        // The label shows only year and month, while print writes full dates into the sheet.
        lblPrevPeriod.setText(sdf.format(calPrevStart.getTime()) + " ～ " + sdf.format(calPrevEnd.getTime()));
    }

    /**
     * メニュー比率(施術)を取得します。
     * @return メニュー比率(施術)
     */
    private String getMenuRatioTechSQL()
    {
    	// Lists every technique class that had sales in either period, with distinct-customer
    	// counts for the previous period (a) and the target period (b).
    	StringBuilder   sql = new StringBuilder(1000);

        sql.append(" select");
        sql.append("      t.technic_class_id");
        sql.append("     ,t.technic_class_name");
        sql.append("     ,coalesce(a.tech_count, 0) as tech_count_prev");
        sql.append("     ,coalesce(b.tech_count, 0) as tech_count");
        sql.append(" from");
        sql.append("     (");
        sql.append("         select");
        sql.append("              mtc.technic_class_id");
        sql.append("             ,mtc.technic_class_name");
        sql.append("             ,mtc.display_seq");
        sql.append("         from");
        sql.append("             view_data_sales_detail_valid ds");
        sql.append("                 join mst_customer mc");
        sql.append("                     using(customer_id)");
        sql.append("                 inner join mst_technic mt");
        sql.append("                     on ds.product_id = mt.technic_id");
        sql.append("                    and ds.product_division = 1");
        sql.append("                 inner join mst_technic_class mtc");
        sql.append("                     on mt.technic_class_id = mtc.technic_class_id");
        sql.append("         where");
        // The shop ID list from paramBean is concatenated as-is into the IN clause, so it must
        // already be a comma-separated list of numbers.
        sql.append("                 ds.shop_id in (" + paramBean.getShopIDList() + ")");
        // The class list spans calPrevStart to calEnd, covering both periods in one range, so a
        // class sold in only one of them still gets a row.
        sql.append("             and ds.sales_date between " + SQLUtil.convertForSQL(calPrevStart.getTime()) + " and " + SQLUtil.convertForSQL(calEnd.getTime()));
        // Customer number '0' is excluded here and in every other query of this class.
        sql.append("             and mc.customer_no <> '0'");

        // The staff filter here applies to each sales line's own staff_id, not to the staff of the
        // customer's last visit.
        if (this.chargeStaff.getSelectedIndex() > 0)
        {
        	sql.append("         and ds.staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
        }

        sql.append("         group by");
        sql.append("              mtc.technic_class_id");
        sql.append("             ,mtc.technic_class_name");
        sql.append("             ,mtc.display_seq");
        sql.append("     ) t");
        // Left joins keep classes that had no sales in one of the periods, and coalesce turns
        // their missing count into 0.
        sql.append("     left join");
        sql.append("         (");
        sql.append("             select");
        sql.append("                  mt.technic_class_id");
        sql.append("                 ,count(distinct customer_id) as tech_count");
        sql.append("             from");
        sql.append("                 view_data_sales_detail_valid ds");
        sql.append("                     join mst_customer mc");
        sql.append("                         using(customer_id)");
        sql.append("                     inner join mst_technic mt");
        sql.append("                         on ds.product_id = mt.technic_id");
        sql.append("                        and ds.product_division = 1");
        sql.append("             where");
        sql.append("                     ds.shop_id in (" + paramBean.getShopIDList() + ")");
        // Subquery a counts customers per class only inside the previous period.
        sql.append("                 and ds.sales_date between " + SQLUtil.convertForSQL(calPrevStart.getTime()) + " and " + SQLUtil.convertForSQL(calPrevEnd.getTime()));
        sql.append("                 and mc.customer_no <> '0'");

        if (this.chargeStaff.getSelectedIndex() > 0)
        {
        	sql.append("             and ds.staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
        }

        sql.append("             group by");
        sql.append("                 mt.technic_class_id");
        sql.append("         ) a");
        sql.append("         on t.technic_class_id = a.technic_class_id");
        sql.append("     left join");
        sql.append("         (");
        sql.append("             select");
        sql.append("                  mt.technic_class_id");
        sql.append("                 ,count(distinct customer_id) as tech_count");
        sql.append("             from");
        sql.append("                 view_data_sales_detail_valid ds");
        sql.append("                     join mst_customer mc");
        sql.append("                         using(customer_id)");
        sql.append("                     inner join mst_technic mt");
        sql.append("                         on ds.product_id = mt.technic_id");
        sql.append("                        and ds.product_division = 1");
        sql.append("             where");
        sql.append("                     ds.shop_id in (" + paramBean.getShopIDList() + ")");
        // Subquery b counts customers per class only inside the target period.
        sql.append("                 and ds.sales_date between " + SQLUtil.convertForSQL(calStart.getTime()) + " and " + SQLUtil.convertForSQL(calEnd.getTime()));
        sql.append("                 and mc.customer_no <> '0'");

        if (this.chargeStaff.getSelectedIndex() > 0)
        {
        	sql.append("             and ds.staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
        }

        sql.append("             group by");
        sql.append("                 mt.technic_class_id");
        sql.append("         ) b");
        sql.append("         on t.technic_class_id = b.technic_class_id");
        // Sorting by display_seq fixes the order in which print lays categories into the left and
        // right cells.
        sql.append(" order by");
        sql.append("     t.display_seq");

        return sql.toString();
    }

    /**
     * メニュー比率(商品)を取得します。
     * @return メニュー比率(商品)
     */
    private String getMenuRatioItemSQL()
    {
    	// Item version of getMenuRatioTechSQL: same three-part shape, but with item classes and
    	// product_division 2.
    	StringBuilder   sql = new StringBuilder(1000);

        sql.append(" select");
        sql.append("      t.item_class_id");
        sql.append("     ,t.item_class_name");
        sql.append("     ,coalesce(a.item_count, 0) as item_count_prev");
        sql.append("     ,coalesce(b.item_count, 0) as item_count");
        sql.append(" from");
        sql.append("     (");
        sql.append("         select");
        sql.append("              mic.item_class_id");
        sql.append("             ,mic.item_class_name");
        sql.append("             ,mic.display_seq");
        sql.append("         from");
        sql.append("             view_data_sales_detail_valid ds");
        sql.append("                 join mst_customer mc");
        sql.append("                     using(customer_id)");
        sql.append("                 inner join mst_item mi");
        sql.append("                     on ds.product_id = mi.item_id");
        // Division 2 restricts the joins to item sales lines, just as division 1 does for
        // techniques.
        sql.append("                    and ds.product_division = 2");
        sql.append("                 inner join mst_item_class mic");
        sql.append("                     on mi.item_class_id = mic.item_class_id");
        sql.append("         where");
        sql.append("                 ds.shop_id in (" + paramBean.getShopIDList() + ")");
        sql.append("             and ds.sales_date between " + SQLUtil.convertForSQL(calPrevStart.getTime()) + " and " + SQLUtil.convertForSQL(calEnd.getTime()));
        sql.append("             and mc.customer_no <> '0'");

        if (this.chargeStaff.getSelectedIndex() > 0)
        {
        	sql.append("         and ds.staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
        }

        sql.append("         group by");
        sql.append("              mic.item_class_id");
        sql.append("             ,mic.item_class_name");
        sql.append("             ,mic.display_seq");
        sql.append("     ) t");
        sql.append("     left join");
        sql.append("         (");
        sql.append("             select");
        sql.append("                  mi.item_class_id");
        sql.append("                 ,count(distinct customer_id) as item_count");
        sql.append("             from");
        sql.append("                 view_data_sales_detail_valid ds");
        sql.append("                     join mst_customer mc");
        sql.append("                         using(customer_id)");
        sql.append("                     inner join mst_item mi");
        sql.append("                         on ds.product_id = mi.item_id");
        sql.append("                        and ds.product_division = 2");
        sql.append("             where");
        sql.append("                     ds.shop_id in (" + paramBean.getShopIDList() + ")");
        sql.append("                 and ds.sales_date between " + SQLUtil.convertForSQL(calPrevStart.getTime()) + " and " + SQLUtil.convertForSQL(calPrevEnd.getTime()));
        sql.append("                 and mc.customer_no <> '0'");

        if (this.chargeStaff.getSelectedIndex() > 0)
        {
        	sql.append("             and ds.staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
        }

        sql.append("             group by");
        sql.append("                 mi.item_class_id");
        sql.append("         ) a");
        sql.append("         on t.item_class_id = a.item_class_id");
        sql.append("     left join");
        sql.append("         (");
        sql.append("             select");
        sql.append("                  mi.item_class_id");
        sql.append("                 ,count(distinct customer_id) as item_count");
        sql.append("             from");
        sql.append("                 view_data_sales_detail_valid ds");
        sql.append("                     join mst_customer mc");
        sql.append("                         using(customer_id)");
        sql.append("                     inner join mst_item mi");
        sql.append("                         on ds.product_id = mi.item_id");
        sql.append("                        and ds.product_division = 2");
        sql.append("             where");
        sql.append("                     ds.shop_id in (" + paramBean.getShopIDList() + ")");
        sql.append("                 and ds.sales_date between " + SQLUtil.convertForSQL(calStart.getTime()) + " and " + SQLUtil.convertForSQL(calEnd.getTime()));
        sql.append("                 and mc.customer_no <> '0'");

        if (this.chargeStaff.getSelectedIndex() > 0)
        {
        	sql.append("             and ds.staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
        }

        sql.append("             group by");
        sql.append("                 mi.item_class_id");
        sql.append("         ) b");
        sql.append("         on t.item_class_id = b.item_class_id");
        sql.append(" order by");
        sql.append("     t.display_seq");

        return sql.toString();
    }

    /**
     * 指名客数を取得します。
     * @param isPrev 前期間からデータを取得する
     * @return 指名客数
     */
    private String getDesignatedCountSQL(boolean isPrev)
    {
    	// Counts the customers who had at least one designated sale in the chosen period.
    	StringBuilder   sql = new StringBuilder(1000);

        sql.append(" select");
        // The CASE yields null for sales without the flag, so count(distinct …) counts each
        // designated customer once no matter how many such visits they made.
        sql.append("     count(distinct case when ds.designated_flag then customer_id end) as designated_count");
        sql.append(" from");
        sql.append("     view_data_sales_valid ds");
        sql.append("         join mst_customer mc");
        sql.append("         using(customer_id)");
        sql.append(" where");
        sql.append("         ds.shop_id in (" + paramBean.getShopIDList() + ")");

        if (isPrev)
        {
            sql.append(" and ds.sales_date between " + SQLUtil.convertForSQL(calPrevStart.getTime()) + " and " + SQLUtil.convertForSQL(calPrevEnd.getTime()));
        }
        else
        {
            sql.append(" and ds.sales_date between " + SQLUtil.convertForSQL(calStart.getTime()) + " and " + SQLUtil.convertForSQL(calEnd.getTime()));
        }

        sql.append("     and mc.customer_no <> '0'");

        if (this.chargeStaff.getSelectedIndex() > 0)
        {
        	// As in the menu queries, this filter tests the staff on each sale.
        	sql.append(" and ds.staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
        }

        return sql.toString();
    }

    /**
     * 総客数を取得します。
     * @param isPrev 前期間からデータを取得する
     * @return 総客数
     */
    private String getTotalCountSQL(boolean isPrev)
    {
    	// Counts distinct customers with sales in the period; when a staff member is chosen, each
    	// customer counts only for the staff of their last visit in the period.
    	StringBuilder   sql = new StringBuilder(1000);

        sql.append(" select");
        sql.append("     count(*) as total_count");
        sql.append(" from");
        sql.append("     (");
        sql.append("         select");
        sql.append("              ds.customer_id");
        // The correlated subquery picks the staff_id of the customer's latest undeleted sale in
        // the selected shops on the group's maximum sales date.
        sql.append("             ,(");
        sql.append("                 select");
        sql.append("                     staff_id");
        sql.append("                 from");
        sql.append("                     data_sales");
        sql.append("                 where");
        sql.append("                         customer_id = ds.customer_id");
        sql.append("                     and shop_id in (" + paramBean.getShopIDList() + ")");
        // max(ds.sales_date) is the group's last date within the period, so later visits outside
        // the period do not affect the staff assignment.
        sql.append("                     and sales_date = max(ds.sales_date)");
        sql.append("                     and delete_date is null");
        sql.append("                 order by");
        // Several sales on that date are ordered by newest insert_date and then highest slip_no,
        // and limit 1 keeps exactly one staff.
        sql.append("                      insert_date desc");
        sql.append("                     ,slip_no desc");
        sql.append("                 limit 1");
        sql.append("              ) as staff_id");
        sql.append("         from");
        sql.append("             view_data_sales_valid ds");
        sql.append("                 join mst_customer mc");
        sql.append("                 using(customer_id)");
        sql.append("         where");
        sql.append("                 ds.shop_id in (" + paramBean.getShopIDList() + ")");

        if (isPrev)
        {
            sql.append("         and ds.sales_date between " + SQLUtil.convertForSQL(calPrevStart.getTime()) + " and " + SQLUtil.convertForSQL(calPrevEnd.getTime()));
        }
        else
        {
            sql.append("         and ds.sales_date between " + SQLUtil.convertForSQL(calStart.getTime()) + " and " + SQLUtil.convertForSQL(calEnd.getTime()));
        }

        sql.append("             and mc.customer_no <> '0'");
        sql.append("         group by");
        sql.append("             ds.customer_id");
        sql.append("     ) ds");

        // The staff filter is applied outside the grouping, so it tests the derived last-visit
        // staff column rather than individual sales.
        if (this.chargeStaff.getSelectedIndex() > 0)
        {
            sql.append(" where");
        	sql.append("     ds.staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
        }

        return sql.toString();
    }

    /**
     * 予約数を取得します。
     * @param isPrev 前期間からデータを取得する
     * @return 予約客数
     */
    private String getReservationCountSQL(boolean isPrev)
    {
    	// Counts reservations made in the period and how many of them are preorders or carry a
    	// mobile flag; print turns the last two into percentages of the total.
    	StringBuilder   sql = new StringBuilder(1000);

        sql.append(" select");
        sql.append("      count(*) as total_count");
        sql.append("     ,sum(case when preorder_flag = 1 then 1 else 0 end) as preorder_count");
        // Any non-null mobile_flag counts as a web reservation.
        sql.append("     ,sum(case when mobile_flag is not null then 1 else 0 end) as web_count");
        sql.append(" from");
        sql.append("     data_reservation");
        sql.append(" where");
        sql.append("         delete_date is null");
        sql.append("     and shop_id in (" + paramBean.getShopIDList() + ")");

        if (isPrev)
        {
            // Reservations are grouped into periods by insert_date, the time they were recorded,
            // not by visit date.
            sql.append(" and insert_date between " + SQLUtil.convertForSQL(calPrevStart.getTime()) + " and " + SQLUtil.convertForSQL(calPrevEnd.getTime()));
        }
        else
        {
            sql.append(" and insert_date between " + SQLUtil.convertForSQL(calStart.getTime()) + " and " + SQLUtil.convertForSQL(calEnd.getTime()));
        }

        if (this.chargeStaff.getSelectedIndex() > 0)
        {
        	sql.append(" and staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
        }

        return sql.toString();
    }

    /**
     * 技術/商品総売上数/客数を取得します。
     * @param isPrev 前期間からデータを取得する
     * @return 技術/商品総売上数/客数
     */
    private String getTechItemCountSQL(boolean isPrev)
    {
    	// Returns tax-inclusive discounted sales of techniques and of items, plus the number of
    	// distinct customers who bought items, for one period.
    	StringBuilder   sql = new StringBuilder(1000);

        sql.append(" select");
        // Summing with CASE lets one scan of the detail view produce both totals; lines of other
        // divisions add 0.
        sql.append("      sum(case when ds.product_division in (1) then discount_detail_value_in_tax else 0 end) as tech_value");
        sql.append("     ,sum(case when ds.product_division in (2) then discount_detail_value_in_tax else 0 end) as item_value");
        sql.append("     ,count(distinct case when ds.product_division in (2) then customer_id end) as item_count");
        sql.append(" from");
        sql.append("     view_data_sales_detail_valid ds");
        sql.append("         join mst_customer mc");
        sql.append("         using(customer_id)");
        sql.append(" where");
        sql.append("         ds.shop_id in (" + paramBean.getShopIDList() + ")");

        if (isPrev)
        {
            sql.append(" and ds.sales_date between " + SQLUtil.convertForSQL(calPrevStart.getTime()) + " and " + SQLUtil.convertForSQL(calPrevEnd.getTime()));
        }
        else
        {
            sql.append(" and ds.sales_date between " + SQLUtil.convertForSQL(calStart.getTime()) + " and " + SQLUtil.convertForSQL(calEnd.getTime()));
        }

        sql.append("     and mc.customer_no <> '0'");

        if (this.chargeStaff.getSelectedIndex() > 0)
        {
        	sql.append(" and ds.staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
        }

        return sql.toString();
    }

    /**
     * 有効客数を取得します。
     * @param isPrev 前期間からデータを取得する
     * @return 有効客数
     */
    private String getValidCountSQL(boolean isPrev)
    {
    	// Splits customers into three bands by their average visit interval in the period, using
    	// the two thresholds from MstShopSetting.
    	StringBuilder   sql = new StringBuilder(1000);

    	MstShopSetting  mss	= MstShopSetting.getInstance();

        sql.append(" select");
        // With thresholds 2 and 4, the bands are cycle ≤ 2, cycle between 2.1 and 4, and cycle ≥
        // 4.1; intValue drops any fraction of a threshold before 0.1 is added.
        sql.append("      sum(case when ds.visit_cycle <= " + mss.getValidCustomerPeriod1() + " then 1 else 0 end) as valid_count1");
        sql.append("     ,sum(case when ds.visit_cycle between " + (mss.getValidCustomerPeriod1().intValue() + 0.1) + " and " + mss.getValidCustomerPeriod2() + " then 1 else 0 end) as valid_count2");
        sql.append("     ,sum(case when ds.visit_cycle >= " + (mss.getValidCustomerPeriod2().intValue() + 0.1) + " then 1 else 0 end) as valid_count3");
        sql.append(" from");
        sql.append("     (");
        sql.append("         select");
        sql.append("              customer_id");

        if (isPrev)
        {
            // The cycle is months in the period divided by the customer's number of valid sales,
            // to one decimal like the bands; 12 months with 4 visits gives 3, with 5 visits 2.4.
            sql.append("         ,round(" + this.getMonthsBetween(calPrevStart, calPrevEnd) + "::numeric / count(*), 1) as visit_cycle");
        }
        else
        {
            sql.append("         ,round(" + this.getMonthsBetween(calStart, calEnd) + "::numeric / count(*), 1) as visit_cycle");
        }

        sql.append("             ,(");
        sql.append("                 select");
        sql.append("                     staff_id");
        sql.append("                 from");
        sql.append("                     data_sales");
        sql.append("                 where");
        sql.append("                         customer_id = ds.customer_id");
        sql.append("                     and shop_id in (" + paramBean.getShopIDList() + ")");
        sql.append("                     and sales_date = max(ds.sales_date)");
        sql.append("                     and delete_date is null");
        sql.append("                 order by");
        sql.append("                      insert_date desc");
        sql.append("                     ,slip_no desc");
        sql.append("                 limit 1");
        sql.append("              ) as staff_id");
        sql.append("         from");
        sql.append("             view_data_sales_valid ds");
        sql.append("         where");
        sql.append("                 shop_id in (" + paramBean.getShopIDList() + ")");

        if (isPrev)
        {
            sql.append("         and sales_date between " + SQLUtil.convertForSQL(calPrevStart.getTime()) + " and " + SQLUtil.convertForSQL(calPrevEnd.getTime()));
        }
        else
        {
            sql.append("         and sales_date between " + SQLUtil.convertForSQL(calStart.getTime()) + " and " + SQLUtil.convertForSQL(calEnd.getTime()));
        }

        sql.append("         group by");
        sql.append("             customer_id");
        sql.append("     ) ds");
        // The customer master is joined after grouping, so customer number '0' is removed only
        // from the final counts.
        sql.append("     join mst_customer mc");
        sql.append("         using(customer_id)");
        sql.append(" where");
        sql.append("     mc.customer_no <> '0'");

        if (this.chargeStaff.getSelectedIndex() > 0)
        {
        	sql.append(" and ds.staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
        }

        return sql.toString();
    }

    /**
     * 止め客数を取得します。
     * @param isPrev 前期間からデータを取得する
     * @return 止め客数
     */
    private String getInValidCountSQL(boolean isPrev)
    {
    	// Counts customers whose last sale in the selected shops falls in the period before the
    	// one being reported, meaning they did not return afterwards.
    	StringBuilder   sql = new StringBuilder(1000);

        sql.append(" select");
        sql.append("     count(*) as invalid_count");
        sql.append(" from");
        sql.append("     (");
        sql.append("         select");
        sql.append("              customer_id");
        sql.append("             ,(");
        sql.append("                 select");
        sql.append("                     staff_id");
        sql.append("                 from");
        sql.append("                     data_sales");
        sql.append("                 where");
        sql.append("                         customer_id = ds.customer_id");
        sql.append("                     and shop_id in (" + paramBean.getShopIDList() + ")");
        sql.append("                     and sales_date = max(ds.sales_date)");
        sql.append("                     and delete_date is null");
        sql.append("                 order by");
        sql.append("                      insert_date desc");
        sql.append("                     ,slip_no desc");
        sql.append("                 limit 1");
        sql.append("              ) as staff_id");
        sql.append("         from");
        sql.append("             view_data_sales_valid ds");
        sql.append("         where");
        sql.append("                 shop_id in (" + paramBean.getShopIDList() + ")");

        if (isPrev)
        {
            // For the target period, sales are read up to the end of the previous period; for the
            // previous-period figure, up to the end of the period before it.
            sql.append("         and sales_date <= " + SQLUtil.convertForSQL(calBeforePrevEnd.getTime()));
        }
        else
        {
            sql.append("         and sales_date <= " + SQLUtil.convertForSQL(calPrevEnd.getTime()));
        }

        // The IN list keeps only customers whose overall last undeleted sale, over all dates, lies
        // inside that earlier period.
        sql.append("             and customer_id in");
        sql.append("                 (");
        sql.append("                     select distinct");
        sql.append("                          customer_id");
        sql.append("                     from");
        sql.append("                         data_sales");
        sql.append("                     where");
        sql.append("                             delete_date IS NULL");
        sql.append("                         and shop_id in (" + paramBean.getShopIDList() + ")");
        sql.append("                     group by");
        sql.append("                         customer_id");
        sql.append("                     having");

        if (isPrev)
        {
            // The previous-period figure uses the before-previous range, which is why setPeriod
            // also derives calBeforePrevStart and calBeforePrevEnd.
            sql.append("                     max(sales_date) between " + SQLUtil.convertForSQL(calBeforePrevStart.getTime()) + " and " + SQLUtil.convertForSQL(calBeforePrevEnd.getTime()));
        }
        else
        {
            sql.append("                     max(sales_date) between " + SQLUtil.convertForSQL(calPrevStart.getTime()) + " and " + SQLUtil.convertForSQL(calPrevEnd.getTime()));
        }

        sql.append("                 )");
        sql.append("         group by");
        sql.append("             customer_id");
        sql.append("     ) ds");
        sql.append("     join mst_customer mc");
        sql.append("         using(customer_id)");
        sql.append(" where");
        sql.append("         mc.customer_no <> '0'");

        if (this.chargeStaff.getSelectedIndex() > 0)
        {
        	sql.append(" and ds.staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
        }

        return sql.toString();
    }

    /**
     * 新規数/固定客数を取得します。
     * @param isPrev 前期間からデータを取得する
     * @return 新規数/固定客数
     */
    private String getNewFixedCountSQL(boolean isPrev)
    {
    	// Classifies each shop-customer pair with sales in the period as new or fixed, using the
    	// value of get_visit_count at their first sale in the period, and counts re-visits,
    	// introductions and the average cycle of fixed customers.
    	StringBuilder   sql = new StringBuilder(1000);

        sql.append(" select");
        // A visit_num of 1 counts as new; the fixed count below takes 2 or more.
        sql.append("      count(case when t.visit_num = 1 then customer_id end) as new_count");
        sql.append("     ,count(");
        sql.append("         case when t.visit_num = 1");
        sql.append("               and");
        sql.append("                 (");
        // Counts this customer's undeleted sales after their first sale in the period, up to the
        // period end; one or more makes them a re-visiting new customer.
        sql.append("                    select count(*) from data_sales");
        sql.append("                    where");
        sql.append("                            delete_date is null");
        sql.append("                        and shop_id in (" + paramBean.getShopIDList() + ")");
        sql.append("                        and customer_id = t.customer_id");
        sql.append("                        and sales_date > t.sales_date");

        if (isPrev)
        {
            sql.append("                    and sales_date <= " + SQLUtil.convertForSQL(calPrevEnd.getTime()));
        }
        else
        {
            sql.append("                    and sales_date <= " + SQLUtil.convertForSQL(calEnd.getTime()));
        }

        sql.append("                 ) >= 1");
        sql.append("             then customer_id");
        sql.append("         end");
        sql.append("      ) as new_reappearance_count");
        sql.append("     ,count(");
        sql.append("         case when t.visit_num = 1");
        sql.append("               and");
        sql.append("                 (");
        sql.append("                    select count(*) from data_sales");
        sql.append("                    where");
        sql.append("                            delete_date is null");
        sql.append("                        and shop_id in (" + paramBean.getShopIDList() + ")");
        sql.append("                        and customer_id = t.customer_id");
        sql.append("                        and sales_date > t.sales_date");

        if (isPrev)
        {
            sql.append("                    and sales_date <= " + SQLUtil.convertForSQL(calPrevEnd.getTime()));
        }
        else
        {
            sql.append("                    and sales_date <= " + SQLUtil.convertForSQL(calEnd.getTime()));
        }

        // The second re-visit figure requires at least two later sales.
        sql.append("                 ) >= 2");
        sql.append("             then customer_id");
        sql.append("         end");
        sql.append("      ) as new_reappearance_count2");
        // New customers with a non-null introducer_id in the customer master count as introduced.
        sql.append("     ,count(case when t.visit_num = 1 and t.introducer_id is not null then t.customer_id end) as introducer_count");
        // Fixed customers are those whose first sale in the period has a visit_num of 2 or more.
        sql.append("     ,count(case when t.visit_num >= 2 then customer_id end) as fixed_count");
        sql.append("     ,count(");
        sql.append("         case when t.visit_num >= 2");
        sql.append("               and");
        sql.append("                 (");
        sql.append("                    select count(*) from data_sales");
        sql.append("                    where");
        sql.append("                            delete_date is null");
        sql.append("                        and shop_id in (" + paramBean.getShopIDList() + ")");
        sql.append("                        and customer_id = t.customer_id");
        sql.append("                        and sales_date > t.sales_date");

        if (isPrev)
        {
            sql.append("                    and sales_date <= " + SQLUtil.convertForSQL(calPrevEnd.getTime()));
        }
        else
        {
            sql.append("                    and sales_date <= " + SQLUtil.convertForSQL(calEnd.getTime()));
        }

        sql.append("                 ) >= 1");
        sql.append("             then customer_id");
        sql.append("         end");
        sql.append("      ) as fixed_reappearance_count");
        // Averages the cycle over fixed customers only; the CASE yields null for new customers,
        // and avg ignores nulls.
        sql.append("     ,avg(case when t.visit_num >= 2 then fixed_visit_cycle end) as fixed_visit_cycle");
        sql.append(" from");
        sql.append("     (");
        sql.append("         select");
        sql.append("              ds.shop_id");
        sql.append("             ,ds.customer_id");
        sql.append("             ,ds.sales_date");
        sql.append("             ,mc.introducer_id");
        sql.append("             ,get_visit_count(ds.customer_id, ds.shop_id, ds.sales_date) as visit_num");

        if (isPrev)
        {
            // The numerator is the inclusive month count of the period, divided below by the
            // customer's number of valid sales in the period, the same cycle definition as
            // getValidCountSQL.
            sql.append("         ," + this.getMonthsBetween(calPrevStart, calPrevEnd) + "::numeric");
        }
        else
        {
            sql.append("         ," + this.getMonthsBetween(calStart, calEnd) + "::numeric");
        }

        sql.append("                 / (");
        sql.append("                     select");
        sql.append("                         count(*)");
        sql.append("                     from");
        sql.append("                         view_data_sales_valid");
        sql.append("                     where");
        sql.append("                             shop_id in (" + paramBean.getShopIDList() + ")");

        if (isPrev)
        {
            sql.append("                     and sales_date between " + SQLUtil.convertForSQL(calPrevStart.getTime()) + " and " + SQLUtil.convertForSQL(calPrevEnd.getTime()));
        }
        else
        {
            sql.append("                     and sales_date between " + SQLUtil.convertForSQL(calStart.getTime()) + " and " + SQLUtil.convertForSQL(calEnd.getTime()));
        }

        // The count is correlated to the outer customer, so each customer gets their own divisor.
        sql.append("                         and customer_id = ds.customer_id");
        sql.append("                   ) as fixed_visit_cycle");
        sql.append("         from");
        sql.append("             (");
        sql.append("                 select");
        sql.append("                      shop_id");
        sql.append("                     ,customer_id");
        // min(sales_date) is the customer's first sale in the period, which is the date passed to
        // get_visit_count and the start point for the re-visit subqueries.
        sql.append("                     ,min(sales_date) as sales_date");
        sql.append("                     ,(");
        sql.append("                         select");
        sql.append("                             staff_id");
        sql.append("                         from");
        sql.append("                             data_sales");
        sql.append("                         where");
        sql.append("                                 customer_id = ds.customer_id");
        sql.append("                             and shop_id in (" + paramBean.getShopIDList() + ")");
        // The staff of the customer's last sale in the period is chosen as in getTotalCountSQL,
        // and it is what the staff filter below tests.
        sql.append("                             and sales_date = max(ds.sales_date)");
        sql.append("                             and delete_date is null");
        sql.append("                         order by");
        sql.append("                              insert_date desc");
        sql.append("                             ,slip_no desc");
        sql.append("                         limit 1");
        sql.append("                      ) as staff_id");
        sql.append("                 from");
        sql.append("                     view_data_sales_valid ds");
        sql.append("                 where");
        sql.append("                         shop_id in (" + paramBean.getShopIDList() + ")");

        if (isPrev)
        {
            sql.append("                 and sales_date between " + SQLUtil.convertForSQL(calPrevStart.getTime()) + " and " + SQLUtil.convertForSQL(calPrevEnd.getTime()));
        }
        else
        {
            sql.append("                 and sales_date between " + SQLUtil.convertForSQL(calStart.getTime()) + " and " + SQLUtil.convertForSQL(calEnd.getTime()));
        }

        // Grouping by shop as well as customer gives a customer who visited several shops of a
        // group one row per shop.
        sql.append("                 group by");
        sql.append("                      shop_id");
        sql.append("                     ,customer_id");
        sql.append("             ) ds");
        sql.append("             join mst_customer mc");
        sql.append("             using(customer_id)");
        sql.append("         where");
        sql.append("             mc.customer_no <> '0'");

        if (this.chargeStaff.getSelectedIndex() > 0)
        {
        	sql.append("         and ds.staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
        }

        sql.append("     ) t");

        return sql.toString();
    }

    /**
     * 期間の開始月から終了月までの月数を取得します。
     * @param fromDate 開始月
     * @param toDate 終了月
     * @return 期間の開始月から終了月までの月数
     */
    private int getMonthsBetween(Calendar fromDate, Calendar toDate)
    {
        // Converts each date to a month number (year*12 + month) and returns the inclusive
        // difference: April 2023 to March 2024 gives 12, and the same month gives 1.
        int dt1 = fromDate.get(Calendar.YEAR)*12 + fromDate.get(Calendar.MONTH);
        int dt2 = toDate.get(Calendar.YEAR)*12 + toDate.get(Calendar.MONTH);

        return dt2 - dt1 + 1;
    }

    /**
     * 年コンボを初期化します。
     * @param cmb コンボ
     * @param nowYear 現在年
     */
    private void initYearCombo(javax.swing.JComboBox cmb, int nowYear)
    {
        // Clearing first keeps repeated calls from stacking years.
        cmb.removeAllItems();

        // The list is always built from today's year, not from the nowYear argument.
        int y = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);

        // Adds the year two years back, then last year, then this year, oldest first; in 2024 that
        // gives "2022", "2023", "2024".
        for (int i = 2; i >= 0; i--)
            cmb.addItem(String.valueOf(y - i));
        
        // Because the combo is editable, the Integer is accepted as the selection even though the
        // list holds Strings; setPeriod reads it back through toString.
        cmb.setSelectedItem(nowYear);

        // Selecting all text on focus lets a typed year replace the old one instead of being
        // appended to it.
        cmb.getEditor().getEditorComponent().addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt)
            {
                ((javax.swing.JTextField)cmb.getEditor().getEditorComponent()).selectAll();
            }
        });
    }

    /**
     * 入力チェックを行います。
     * @return true:OK　false:NG
     */
    private boolean inputCheck()
    {
        // Checks only that both year fields hold text that NumberUtils.isNumber accepts; months
        // come from fixed lists, and the headcounts are reset by their focus-lost handlers.
        NumberUtils nmb = new NumberUtils();

        // A failing start year shows the empty-input error naming the field, moves focus to it and
        // stops output.
        if (!nmb.isNumber(startYear.getSelectedItem().toString()))
        {
            MessageDialog.showMessageDialog(
                this,
                MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, "開始年"),
                getTitle(),
                javax.swing.JOptionPane.ERROR_MESSAGE);
            startYear.requestFocusInWindow();
            return false;
        }

        if (!nmb.isNumber(endYear.getSelectedItem().toString()))
        {
            MessageDialog.showMessageDialog(
                this,
                MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, "終了年"),
                getTitle(),
                javax.swing.JOptionPane.ERROR_MESSAGE);
            endYear.requestFocusInWindow();
            return false;
        }

        return true;
    }

    // 集計期間
    private Calendar calStart = null;
    /**
     * Shared period bounds: the target period, the equal-length comparison period before it, and
     * the period before that. All are null until setPeriod first runs with both years present, and
     * every SQL builder reads them directly.
     */
    private Calendar calEnd = null;
    private Calendar calPrevStart = null;
    private Calendar calPrevEnd = null;
    private Calendar calBeforePrevStart = null;
    private Calendar calBeforePrevEnd = null;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnOutput;
    private javax.swing.JComboBox chargeStaff;
    private javax.swing.JLabel chargeStaffLabel;
    private javax.swing.JTextField chargeStaffNo;
    private javax.swing.ButtonGroup comingCycleGroup;
    private javax.swing.ButtonGroup customerCategoryGroup;
    private javax.swing.ButtonGroup customerGroup;
    private javax.swing.JComboBox endMonth;
    private javax.swing.JComboBox endYear;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLabel lblPrevPeriod;
    private javax.swing.JLabel lblTargetDate;
    private javax.swing.JLabel lblTargetDate1;
    private javax.swing.JPanel pnlMain;
    private com.velrafen.swing.JTextFieldEx prevStaffCount;
    private com.velrafen.sosia.pos.swing.JComboBoxLabel shop;
    private javax.swing.JLabel shopLabel;
    private com.velrafen.swing.JTextFieldEx staffCount;
    private javax.swing.JComboBox startMonth;
    private javax.swing.JComboBox startYear;
    // End of variables declaration//GEN-END:variables
}
