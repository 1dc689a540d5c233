/*
 * Shows a customer list for a chart-analysis report, with one line per customer, a one-row totals
 * table, and actions for postcards, address labels, mail and Excel export. The caller fills in the
 * target, the header texts, the table name and the where condition through the setters, then calls
 * showData. showData runs searchKarte and writes each row into customersTable, while resultList
 * gets the MstCustomer for the same row index. The postcard, label and mail actions depend on that
 * shared index to turn ticked rows back into customers. print runs searchKarte again and writes
 * into an Excel template.
 */
package com.velrafen.sosia.pos.hair.report;

import com.velrafen.sosia.pos.hair.customer.MstCustomerPanel;
import com.velrafen.sosia.pos.hair.mail.HairCommonMailPanel;
import com.velrafen.sosia.pos.hair.report.util.JExcelApi;
import com.velrafen.sosia.pos.mail.PrintLabelPanel;
import com.velrafen.sosia.pos.mail.PrintPostcardPanel;
import com.velrafen.sosia.pos.mail.SelectMailAddressDialogOpener;
import com.velrafen.sosia.pos.master.company.MstGroup;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.master.company.MstShopSetting;
import com.velrafen.sosia.pos.master.customer.MstCustomer;
import com.velrafen.sosia.pos.report.bean.ReportParameterBean;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.swing.SelectTableCellRenderer;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import com.velrafen.swing.MessageDialog;
import com.velrafen.swing.SwingUtil;
import com.velrafen.util.SQLUtil;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 *カルテ分析の顧客一覧画面
 */
public class Ito3DCustomerListPanel extends AbstractImagePanelEx implements SelectMailAddressDialogOpener
{
	/**
	 * Starts at -1 and changes only through setSelectedAddress.
	 */
	private Integer selectedAddress = -1;
	/**
	 * Customers in the same order as the rows of customersTable. Row i of the table is
	 * resultList.get(i), so showData clears and refills both together.
	 */
	private ArrayList<MstCustomer> resultList = new ArrayList<MstCustomer>();
	/**
	 * A MstGroup or MstShop whose name goes in the shop label. It is also handed unchanged to the
	 * mail panel.
	 */
	private Object target = null;
	private String staffName = "";
	private String targetPeriodStartDate = "";
	private String targetPeriodEndDate = "";
	private String taxName = "";
	private String categoryName = "";
	/**
	 * Text appended after " where " in searchKarte. When it is empty, no where clause is added.
	 */
	private String whereCondition = "";
	/**
	 * Name of the relation that searchKarte reads with "select *". It must supply every column
	 * that searchKarte reads by name.
	 */
	private String tableName = "";

	/**
	 * Builds the components first, because the cursor hooks, column widths and renderers all need
	 * the tables and buttons to exist. The panel shows no data until showData is called.
	 */
	public Ito3DCustomerListPanel()
	{
		initComponents();
		
		addMouseCursorChange();
		
		setSize(820, 680);
		setPath("帳票出力");
		setTitle("カルテ分析");
		
		this.setKeyListener();
		initTableColumnWidth();
		init();
		
		// The mail, label and postcard buttons are shown only when SystemInfo.checkAuthority
		// returns true for that button's id.
		mailButton.setVisible(SystemInfo.checkAuthority(53));
		sealButton.setVisible(SystemInfo.checkAuthority(55));
		postcardButton.setVisible(SystemInfo.checkAuthority(54));
	}
	
	/**
	 * Registers each action button with SystemInfo so its mouse cursor changes on hover.
	 */
	private void addMouseCursorChange()
	{
		SystemInfo.addMouseCursorChange(btnOutput);
		SystemInfo.addMouseCursorChange(mailButton);
		SystemInfo.addMouseCursorChange(sealButton);
		SystemInfo.addMouseCursorChange(postcardButton);
		SystemInfo.addMouseCursorChange(selectAllButton);
		SystemInfo.addMouseCursorChange(releaseAllButton);
		SystemInfo.addMouseCursorChange(closeButton);	
	}

	/**
	 * Stores the value given through SelectMailAddressDialogOpener; it replaces the initial -1.
	 */
	public void setSelectedAddress(Integer selectedAddress)
	{
		this.selectedAddress = selectedAddress;
	}
    
    /**
     * Creates and lays out every Swing component. The outer panel uses GroupLayout: header panel
     * on top, customer table filling the middle, totals table at the bottom offset 352 pixels from
     * the left.
     */
    private void initComponents()
	{
        customerGroup = new javax.swing.ButtonGroup();
        comingCycleGroup = new javax.swing.ButtonGroup();
        customerCategoryGroup = new javax.swing.ButtonGroup();
        pnlMain = new javax.swing.JPanel();
        postcardButton = new javax.swing.JButton();
        sealButton = new javax.swing.JButton();
        mailButton = new javax.swing.JButton();
        btnOutput = new javax.swing.JButton();
        releaseAllButton = new javax.swing.JButton();
        selectAllButton = new javax.swing.JButton();
        closeButton = new javax.swing.JButton();
        shopLabel = new javax.swing.JLabel();
        shop = new javax.swing.JLabel();
        shopLabel1 = new javax.swing.JLabel();
        staff = new javax.swing.JLabel();
        shopLabel2 = new javax.swing.JLabel();
        targetPeriod = new javax.swing.JLabel();
        shopLabel3 = new javax.swing.JLabel();
        tax = new javax.swing.JLabel();
        categoryLabel = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        customersTable = new com.velrafen.swing.JTableEx();
        jScrollPane2 = new javax.swing.JScrollPane();
        totalTable = new com.velrafen.swing.JTableEx();

        setFocusCycleRoot(true);
        setFocusTraversalPolicy(getFocusTraversalPolicy());

        // With a null layout, each child of pnlMain is placed only by its setBounds call. Buttons
        // are 92x25 and spaced 100 pixels apart.
        pnlMain.setLayout(null);

        pnlMain.setFocusCycleRoot(true);
        pnlMain.setFocusTraversalPolicy(getFocusTraversalPolicy());
        pnlMain.setOpaque(false);
        postcardButton.setIcon(SystemInfo.getImageIcon("/button/mail/create_postcard_off.jpg"));
        postcardButton.setBorderPainted(false);
        postcardButton.setPressedIcon(SystemInfo.getImageIcon("/button/mail/create_postcard_on.jpg"));
        postcardButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                postcardButtonActionPerformed(evt);
            }
        });
        pnlMain.add(postcardButton);
        postcardButton.setBounds(710, 0, 92, 25);
        sealButton.setIcon(SystemInfo.getImageIcon("/button/mail/create_seal_off.jpg"));
        sealButton.setBorderPainted(false);
        sealButton.setPressedIcon(SystemInfo.getImageIcon("/button/mail/create_seal_on.jpg"));
        sealButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sealButtonActionPerformed(evt);
            }
        });
        pnlMain.add(sealButton);
        sealButton.setBounds(610, 0, 92, 25);
        mailButton.setIcon(SystemInfo.getImageIcon("/button/mail/create_mail_off.jpg"));
        mailButton.setBorderPainted(false);
        mailButton.setPressedIcon(SystemInfo.getImageIcon("/button/mail/create_mail_on.jpg"));
        mailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mailButtonActionPerformed(evt);
            }
        });
        pnlMain.add(mailButton);
        mailButton.setBounds(510, 0, 92, 25);
        btnOutput.setIcon(SystemInfo.getImageIcon("/button/print/excel_off.jpg"));
        btnOutput.setBorderPainted(false);
        btnOutput.setPressedIcon(SystemInfo.getImageIcon("/button/print/excel_on.jpg"));
        btnOutput.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOutputActionPerformed(evt);
            }
        });
        pnlMain.add(btnOutput);
        btnOutput.setBounds(410, 0, 92, 25);
        releaseAllButton.setIcon(SystemInfo.getImageIcon("/button/select/release_all_off.jpg"));
        releaseAllButton.setBorderPainted(false);
        releaseAllButton.setPressedIcon(SystemInfo.getImageIcon("/button/select/release_all_on.jpg"));
        releaseAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                releaseAllButtonActionPerformed(evt);
            }
        });
        pnlMain.add(releaseAllButton);
        releaseAllButton.setBounds(710, 125, 92, 25);
        selectAllButton.setIcon(SystemInfo.getImageIcon("/button/select/select_all_off.jpg"));
        selectAllButton.setBorderPainted(false);
        selectAllButton.setPressedIcon(SystemInfo.getImageIcon("/button/select/select_all_on.jpg"));
        selectAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectAllButtonActionPerformed(evt);
            }
        });
        pnlMain.add(selectAllButton);
        selectAllButton.setBounds(610, 125, 92, 25);
        closeButton.setIcon(SystemInfo.getImageIcon("/button/common/back_off.jpg"));
        closeButton.setBorderPainted(false);
        closeButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/back_on.jpg"));
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });
        pnlMain.add(closeButton);
        closeButton.setBounds(0, 0, 92, 25);
        // showData overwrites the texts of shop, staff, targetPeriod, tax and categoryLabel before
        // the panel shows real data.
        shopLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        shopLabel.setText("対象店舗");
        pnlMain.add(shopLabel);
        shopLabel.setBounds(10, 50, 60, 20);
        shop.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        shop.setText("サンプルサロン");
        pnlMain.add(shop);
        shop.setBounds(85, 50, 150, 20);
        shopLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        shopLabel1.setText("主担当者");
        pnlMain.add(shopLabel1);
        shopLabel1.setBounds(10, 75, 60, 20);
        staff.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        staff.setText("指定なし");
        pnlMain.add(staff);
        staff.setBounds(85, 75, 150, 20);
        shopLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        shopLabel2.setText("対象期間");
        pnlMain.add(shopLabel2);
        shopLabel2.setBounds(10, 100, 60, 20);
        targetPeriod.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        targetPeriod.setText("2009年01月 ～ 2009年01月");
        pnlMain.add(targetPeriod);
        targetPeriod.setBounds(85, 100, 150, 20);
        shopLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        shopLabel3.setText("税区分");
        pnlMain.add(shopLabel3);
        shopLabel3.setBounds(10, 125, 60, 20);
        tax.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        tax.setText("税込");
        pnlMain.add(tax);
        tax.setBounds(85, 125, 150, 20);
        categoryLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        categoryLabel.setText("悩み客・時間がない客");
        categoryLabel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlMain.add(categoryLabel);
        categoryLabel.setBounds(310, 80, 160, 30);
        // Fourteen columns. Column 0 holds the customer-info button and column 13 is the
        // send-target tick box. Column indexes are hard-coded in changeSelect, the three send
        // actions, the renderer and initTableColumnWidth.
        customersTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String []
            {
                "<html><p>顧客<br>情報</p></html>", "顧客No.", "氏名", "<html>性<br>別</html>", "前回来店日", "主担当者", "<html>指<br>名</html>", "<html>&nbsp;期間内<br>来店回数</html>", "来店周期", "売上金額", "店販金額", "平均単価", "<html>メール<br>&nbsp;有無 </html>", "<html>送信<br>対象</html>"
            }
        )
        {
            // Column 13 reports Boolean so JTable draws and edits it as a check box. Column 0
            // reports Object so its JButton value goes through the default Object renderer set in
            // init.
            Class[] types = new Class [] {
                java.lang.Object.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.Boolean.class
            };
            // Only the button column and the send-target column can be edited; all others are
            // read-only.
            boolean[] canEdit = new boolean []
            {
                true, false, false, false, false, false, false, false, false, false, false, false, false, true
            };

            public Class getColumnClass(int columnIndex)
            {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit [columnIndex];
            }
        });
        customersTable.setSelectionBackground(new java.awt.Color(220, 220, 220));
        customersTable.setSelectionForeground(new java.awt.Color(0, 0, 0));
        customersTable.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(customersTable);

        jScrollPane2.setBorder(null);

        // One row of five read-only cells. showData clears this row and adds a fresh one each
        // time.
        totalTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null}
            },
            new String []
            {
                "カルテ枚数", "平均来店周期", "売上金額", "店販金額", "客単価"
            }
        )
        {
            Class[] types = new Class []
            {
                java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class
            };
            boolean[] canEdit = new boolean []
            {
                false, false, false, false, false
            };

            public Class getColumnClass(int columnIndex)
            {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit [columnIndex];
            }
        });
        totalTable.setSelectionBackground(new java.awt.Color(220, 220, 220));
        totalTable.setSelectionForeground(new java.awt.Color(0, 0, 0));
        totalTable.getTableHeader().setReorderingAllowed(false);
        jScrollPane2.setViewportView(totalTable);

        // The customer table stretches both ways. The header panel has a fixed height of 154 and
        // the totals table a fixed height of 49.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 804, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, pnlMain, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 804, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
                        .add(352, 352, 352)
                        .add(jScrollPane2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(pnlMain, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 154, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 463, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 49, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }

	/**
	 * Returns to the opener screen through showOpener from the base class.
	 */
	private void closeButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		showOpener();
	}
	
	/**
	 * テーブルの選択 - 解除
	 * @param select 
	 */
	private void changeSelect(boolean select){
		// Sets the send-target flag on every row to the given value. Cells in column 13 that hold
		// null are left alone.
		DefaultTableModel model = (DefaultTableModel)customersTable.getModel();
		
		for (int i = 0; i < model.getRowCount(); i++) {
			Vector row = (Vector)model.getDataVector().get(i);
			
			// showData always stores true here, so every row it added is toggled.
			if(row.get(13) != null){
				model.setValueAt(select, i, 13);
			}
		}
	}

	private void releaseAllButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		changeSelect(false);
	}
	
	private void selectAllButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		changeSelect(true);
	}

	private void postcardButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		printPostcard();
	}

	private void sealButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		createSeal();
	}

	private void mailButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		sendMail();
	}
    /**
     * Shows the wait cursor while the Excel file is built, and always resets it in finally even if
     * print throws.
     */
    private void btnOutputActionPerformed(java.awt.event.ActionEvent evt)
    {
    	// Passing null makes the button inherit the panel's cursor, so the wait cursor set next
    	// also shows over the button.
    	btnOutput.setCursor(null);
        try
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            print();
        }
        finally
        {
        	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

	/**
	 * Linear scan comparing customer IDs by int value. It returns true as soon as the ID is
	 * already in selectedArray, so each customer is collected once.
	 */
	private boolean checkDuplicateCustomer(ArrayList<MstCustomer> selectedArray, MstCustomer customer)
	{
		for(MstCustomer mc : selectedArray)
		{
			if(mc.getCustomerID().intValue() == customer.getCustomerID().intValue())
			{
				return true;
			}
		}
		
		return false;
	}
	
	/** ハガキ作成 */
	private void printPostcard()
	{
		// Gathers the ticked customers that have an address and opens the postcard panel with
		// them.
		DefaultTableModel  model = (DefaultTableModel)customersTable.getModel();
		ArrayList<MstCustomer> selectedArray = new ArrayList<MstCustomer>();
		
        for (int i = 0; i < model.getRowCount(); i++)
        {
        	Vector row = (Vector)model.getDataVector().get(i);
        	
        	// Only rows whose column-13 value is non-null and true are used.
        	if(row.get(13) != null && (Boolean)row.get(13))
        	{
        		// Relies on resultList being in the same order as the table rows.
        		MstCustomer mc = resultList.get(i);
        		
        		if(!checkDuplicateCustomer(selectedArray, mc))
        		{
					// A customer with a null or empty full address is dropped, because a postcard
					// cannot be addressed without one.
					if(mc.getFullAddress() != null && !mc.getFullAddress().equals(""))
					{
						selectedArray.add(mc);
					}
        		}
			}
		}

		// Shows the no-data error when nothing qualifies. For example, two ticked rows for the
		// same customer with an empty address give an empty list here.
		if(selectedArray.size() == 0)
		{
			MessageDialog.showMessageDialog(
				this,
				MessageUtil.getMessage(MessageUtil.ERROR_NO_DATA,  "対象データ"),
				getTitle(),
				JOptionPane.ERROR_MESSAGE);					
		}
		else
		{
			// The postcard panel gets this panel as its opener and opens in a modal anchor dialog.
			PrintPostcardPanel ppp = new PrintPostcardPanel(selectedArray);
			ppp.setOpener(this);
			
			SwingUtil.openAnchorDialog(
				null,
				true,
				ppp,
				"ハガキ作成",
				3);				
		}
	}
	
	/** 宛名ラベル作成 */
	private void createSeal()
	{
		// Same selection rules as printPostcard: ticked, unique by customer ID, and with a
		// non-empty full address. The result goes to the label panel.
		DefaultTableModel  model = (DefaultTableModel)customersTable.getModel();
		ArrayList<MstCustomer> selectedArray = new ArrayList<MstCustomer>();
		
        for (int i = 0; i < model.getRowCount(); i++)
        {
        	Vector row = (Vector)model.getDataVector().get(i);
        	
        	if(row.get(13) != null && (Boolean)row.get(13))
        	{
        		MstCustomer mc = resultList.get(i);
        		
        		if(!checkDuplicateCustomer(selectedArray, mc))
        		{
					if(mc.getFullAddress() != null && !mc.getFullAddress().equals(""))
					{
						selectedArray.add(mc);
					}
        		}
			}
		}

		if(selectedArray.size() == 0)
		{
			MessageDialog.showMessageDialog(
				this,
				MessageUtil.getMessage(MessageUtil.ERROR_NO_DATA,  "対象データ"),
				getTitle(),
				JOptionPane.ERROR_MESSAGE);					
		}
		else
		{
			PrintLabelPanel	plp = new PrintLabelPanel(selectedArray);
			plp.setOpener(this);
					
			SwingUtil.openAnchorDialog(
				null,
				true,
				plp,
				"宛名ラベル作成",
				3);
		}
	}
	/** メール作成 */
	private void sendMail()
	{
		// Collects ticked customers that are unique by ID for the mail panel.
		ArrayList<MstCustomer> selectedArray = new ArrayList<MstCustomer>();
		DefaultTableModel  model = (DefaultTableModel)customersTable.getModel();
		
        for (int i = 0; i < model.getRowCount(); i++)
        {
        	Vector row = (Vector)model.getDataVector().get(i);
        	
        	if(row.get(13) != null && (Boolean)row.get(13))
        	{
        		MstCustomer mc = resultList.get(i);
				
        		if(!checkDuplicateCustomer(selectedArray, mc))
        		{
					// Unlike postcards and labels, no address or mail-address check is made here.
					// A customer with no mail address is still passed on.
					selectedArray.add(mc);
        		}
			}
		}

		if(selectedArray.size() == 0)
		{
			MessageDialog.showMessageDialog(
				this,
				MessageUtil.getMessage(MessageUtil.ERROR_NO_DATA,  "対象データ"),
				getTitle(),
				JOptionPane.ERROR_MESSAGE);					
		}
		else
		{
			// Passes target so the mail panel receives the same group or shop shown in the header.
			HairCommonMailPanel rcmp = new HairCommonMailPanel(target, selectedArray);
			rcmp.setOpener(this);
			
			SwingUtil.openAnchorDialog(
				null,
				true,
				rcmp,
				"メール作成",
				3);
		}
	}
	/** 帳票データを表示します。
	* 
	**/
	public void showData()
	{
		// The shop label changes only when target is a MstGroup or MstShop. For any other value,
		// or null, it keeps its previous text.
		if(target instanceof MstGroup)
		{
			shop.setText(((MstGroup)target).getGroupName());
		}
		else if(target instanceof MstShop)
		{
			shop.setText(((MstShop)target).getShopName());
		}
		staff.setText(this.getStaffName());
		targetPeriod.setText(this.getTargetPeriodStartDate() + " ～ " + this.getTargetPeriodEndDate());
		tax.setText(this.getTaxName());
		categoryLabel.setText(this.getCategoryName());
		
		// Clearing resultList together with the table keeps row i and resultList.get(i) aligned.
		resultList.clear();
		// An active editor, such as an open send-target check box, is stopped before the rows are
		// removed. This keeps it from committing its value to a row that no longer exists.
		if(customersTable.getCellEditor() != null)
		{
			customersTable.getCellEditor().stopCellEditing();
		}
		SwingUtil.clearTable(customersTable);

        DefaultTableModel  model = (DefaultTableModel)customersTable.getModel();
        // Queries the database on every call. The table always shows the current content of
        // tableName filtered by whereCondition.
        ArrayList<HashMap> result = searchKarte();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		BigDecimal bd = null;
		long totalValue = 0;
		long totalItemValue = 0;
		double totalVisitCycle = 0f;
		
		for (HashMap row : result)
		{
			// The cycle is truncated to one decimal with ROUND_DOWN. For example, 1.56 is shown as
			// "1.5 ヶ月".
			bd = new BigDecimal((Double)row.get("visit_cycle"));
            // Columns of this array match the 14 table columns in order. The send-target flag
            // starts as true, so every customer is ticked after loading.
            Object[] rowData =
            {
                this.getUserSearchButton((Integer)row.get("customer_id")),
				row.get("customer_no"),
				row.get("customer_name"),
                row.get("sex_name"),
				sdf.format((Date)row.get("sales_date")),
				row.get("staff_name"),
				((Boolean)row.get("designated_flag")) ? "●" : "",
				row.get("visit_num"),
                bd.setScale(1, BigDecimal.ROUND_DOWN).doubleValue() + " ヶ月",
				row.get("value"),
				row.get("item_value"),
				row.get("avg_value"),
				(Boolean)row.get("mailaddress_enable") ? "●" : "",
				true
            };
			
			// Sales and retail-product totals are summed as long values for the totals row.
			totalValue += (Long)row.get("value");
			totalItemValue += (Long)row.get("item_value");
			totalVisitCycle += bd.setScale(1, BigDecimal.ROUND_DOWN).doubleValue();
            // Added in the same iteration as model.addRow, so the two lists stay index-aligned.
            resultList.add((MstCustomer)row.get("mc"));
            model.addRow(rowData);
		}
		
		//total
		SwingUtil.clearTable(totalTable);
		DefaultTableModel  totalModel = (DefaultTableModel)totalTable.getModel();
		double avgVisitCycle = 0f;
		long unitPrice = 0;
		
		// Guards the divisions against zero rows. With an empty result the averages stay 0 and the
		// row shows 0 customers.
		if(result.size() > 0)
		{
			bd = new BigDecimal(totalVisitCycle / result.size());
			avgVisitCycle = bd.setScale(1, BigDecimal.ROUND_DOWN).doubleValue();
			// totalValue / result.size() is long integer division, so the remainder is already
			// dropped before Math.floor. For example, 10001 over 3 customers gives 3333.
			unitPrice = Double.valueOf(Math.floor(totalValue / result.size())).longValue();
		}
		
		totalModel.addRow(new Object[]{
			result.size(),
			avgVisitCycle + " ヶ月",
			totalValue,
			totalItemValue,
			unitPrice
		});
		
		// The totals row is written before this message, so an empty search still shows a zeroed
		// totals row.
		if(result.size() == 0)
		{
			MessageDialog.showMessageDialog(
				this,
				MessageUtil.getMessage(1112), 
				getTitle(),
				JOptionPane.ERROR_MESSAGE );
		}
	}

    /** 帳票をExcelに出力します。
    **/
    private void print()
    {
        /** データを取得します。 */
        ArrayList<HashMap> result = searchKarte();

        // Returns before the template is opened, so insertRow is never called with a negative
        // count.
        if(result.size() == 0)
        {
			MessageDialog.showMessageDialog(
				this,
				MessageUtil.getMessage(4001), 
				getTitle(),
				JOptionPane.ERROR_MESSAGE );
            return;
        }
		
        /** Excelを出力します。 */
		JExcelApi jx = new JExcelApi("カルテ分析");
		// Template in the classpath that supplies the sheet layout. The calls below write into
		// fixed cells of it.
		jx.setTemplateFile("/reports/カルテ分析.xls");

		// Header cells are copied from the labels, so the export repeats whatever showData last
		// displayed.
		jx.setValue(2, 3, shop.getText());
		jx.setValue(2, 4, staff.getText());
		jx.setValue(2, 5, targetPeriod.getText());
		jx.setValue(2, 6, tax.getText());
		jx.setValue(7, 4, categoryLabel.getText());

		// Data rows start at row 12 of the template; row is advanced once per result.
		int row = 12;

		// Asks for one row fewer than the number of results. For three results, 2 is passed and
		// the rows written are 12, 13 and 14.
		jx.insertRow(row, result.size() - 1);
		
		BigDecimal bd = null;
		double totalVisitCycle = 0f;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

		for (HashMap map : result)
		{
			MstCustomer mc = (MstCustomer)map.get("mc");
			
			jx.setValue(1, row, map.get("customer_no"));
			jx.setValue(2, row, map.get("customer_name"));
			jx.setValue(3, row, map.get("sex_name"));
			jx.setValue(4, row, sdf.format((Date)map.get("sales_date")));
			jx.setValue(5, row, map.get("staff_name"));
			jx.setValue(6, row, ((Boolean)map.get("designated_flag")) ? "●" : "");
			jx.setValue(7, row, map.get("visit_num"));

			// Uses the same one-decimal ROUND_DOWN truncation as showData, so screen and sheet
			// agree.
			bd = new BigDecimal((Double)map.get("visit_cycle"));
			jx.setValue(8, row, bd.setScale(1, BigDecimal.ROUND_DOWN).doubleValue() + " ヶ月");
			jx.setValue(9, row, map.get("value"));
			jx.setValue(10, row, map.get("item_value"));
			// The average price is turned into a Long through its string form before writing.
			jx.setValue(11, row, Long.valueOf(Long.parseLong(map.get("avg_value").toString())));
			jx.setValue(12, row, (Boolean)map.get("mailaddress_enable") ? "●" : "");

			totalVisitCycle += bd.setScale(1, BigDecimal.ROUND_DOWN).doubleValue();
			
			row++;
		}
		
		// Targets the row just after the last written data row. For three results that is row 15.
		jx.removeRow(row);
		
		double avgVisitCycle = 0f;
		
		if(result.size() > 0)
		{
			// The average cycle is the mean of the truncated per-customer cycles, truncated again.
			// For example, 1.2 and 2.0 give 1.6.
			bd = new BigDecimal(totalVisitCycle / result.size());
			avgVisitCycle = bd.setScale(1, BigDecimal.ROUND_DOWN).doubleValue();
		}
		
		// Unlike the totals table, only the average cycle is written to the sheet's summary area,
		// at cell (2, 9).
		jx.setValue(2, 9, avgVisitCycle + " ヶ月");
		jx.openWorkbook();
    }
    
    private javax.swing.JButton btnOutput;
    private javax.swing.JLabel categoryLabel;
    private javax.swing.JButton closeButton;
    private javax.swing.ButtonGroup comingCycleGroup;
    private javax.swing.ButtonGroup customerCategoryGroup;
    private javax.swing.ButtonGroup customerGroup;
    private com.velrafen.swing.JTableEx customersTable;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JButton mailButton;
    private javax.swing.JPanel pnlMain;
    private javax.swing.JButton postcardButton;
    private javax.swing.JButton releaseAllButton;
    private javax.swing.JButton sealButton;
    private javax.swing.JButton selectAllButton;
    private javax.swing.JLabel shop;
    private javax.swing.JLabel shopLabel;
    private javax.swing.JLabel shopLabel1;
    private javax.swing.JLabel shopLabel2;
    private javax.swing.JLabel shopLabel3;
    private javax.swing.JLabel staff;
    private javax.swing.JLabel targetPeriod;
    private javax.swing.JLabel tax;
    private com.velrafen.swing.JTableEx totalTable;

	private void setKeyListener()
	{

	}
	
	/**
	 * Installs the shared header renderer and this class's cell renderer on both tables. The
	 * totals row is made 30 pixels high.
	 */
	private void init()
	{
        SwingUtil.setJTableHeaderRenderer(customersTable, SystemInfo.getTableHeaderRenderer());
		// Replaces the default Object renderer, which covers the button column and every other
		// column not declared Boolean.
		customersTable.setDefaultRenderer(Object.class,new TableCellRenderer());
        SwingUtil.setJTableHeaderRenderer(totalTable, SystemInfo.getTableHeaderRenderer());
		totalTable.setDefaultRenderer(Object.class,new TableCellRenderer());
		totalTable.setRowHeight(30);

		Calendar cal = Calendar.getInstance();
		/** 当年・当月 */
		int currentYear  = cal.get(Calendar.YEAR);
		int currentMonth = cal.get(Calendar.MONTH);

	}

	/**
	 *テーブルセルレンダー
	 */
	public class TableCellRenderer extends SelectTableCellRenderer
	{
		/**
		 * Lets the base renderer set up the cell first, then changes only the horizontal alignment
		 * based on table and column.
		 */
		public Component getTableCellRendererComponent
			(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			// Customer table: columns 9 to 11 (sales, retail-product sales and average price) are
			// right-aligned and all others centred.
			if(table.equals(customersTable))
			{
				switch(column)
				{
					case 9:
					case 10:
					case 11:
						super.setHorizontalAlignment(super.RIGHT);
						break;
					default:
						super.setHorizontalAlignment(super.CENTER);
				}
			}
			else
			{
				// Totals table: column 1 (average visit cycle, a text with a unit) is centred and
				// the numeric columns are right-aligned.
				switch(column)
				{
					case 1:
						super.setHorizontalAlignment(super.CENTER);
						break;
					default:
						super.setHorizontalAlignment(super.RIGHT);
				}
			}

			return this;
		}
	}
    /**
     * Builds the button stored in column 0 of each customer row. It captures the customer ID so a
     * click opens that customer's record.
     */
    private JButton getUserSearchButton(final Integer customerID)
	{
		final JButton searchButton = new JButton();
		searchButton.setBorderPainted(false);
		searchButton.setContentAreaFilled(false);
		// Icon paths are built from the skin package returned by SystemInfo, so the images follow
		// the active skin.
		searchButton.setIcon(new ImageIcon(getClass().getResource("/images/" + SystemInfo.getSkinPackage() + "/button/common/customer_off.jpg")));
		searchButton.setPressedIcon(new ImageIcon(getClass().getResource("/images/" + SystemInfo.getSkinPackage() + "/button/common/customer_on.jpg")));
		searchButton.setSize(48, 25);
		// Opens MstCustomerPanel for the captured ID in a modal anchor dialog owned by
		// parentFrame.
		searchButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt)
			{
				DefaultTableModel  model = (DefaultTableModel)customersTable.getModel();
				MstCustomerPanel mcp = null;
				
				// The wait cursor is reset in finally even if building the customer panel fails.
				try
				{
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					mcp = new MstCustomerPanel(customerID, true, true);
					SwingUtil.openAnchorDialog(
						parentFrame,
						true,
						mcp,
						"顧客情報",
						3);
				}
				finally
				{
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
				mcp = null;
			}
		});

		return searchButton;
	}
	
	/**
	 * 初期化時テーブルの列幅設定
	 */
	private void initTableColumnWidth()
	{
		// Preferred widths in the same column order as the model.
		customersTable.getColumnModel().getColumn(0).setPreferredWidth(60);
		customersTable.getColumnModel().getColumn(1).setPreferredWidth(60);
		customersTable.getColumnModel().getColumn(2).setPreferredWidth(100);
		customersTable.getColumnModel().getColumn(3).setPreferredWidth(25);
		customersTable.getColumnModel().getColumn(4).setPreferredWidth(80);
		customersTable.getColumnModel().getColumn(5).setPreferredWidth(80);
		customersTable.getColumnModel().getColumn(6).setPreferredWidth(25);
		customersTable.getColumnModel().getColumn(7).setPreferredWidth(70);
		customersTable.getColumnModel().getColumn(8).setPreferredWidth(70);
		customersTable.getColumnModel().getColumn(9).setPreferredWidth(70);
		customersTable.getColumnModel().getColumn(10).setPreferredWidth(70);
		customersTable.getColumnModel().getColumn(11).setPreferredWidth(70);
		customersTable.getColumnModel().getColumn(12).setPreferredWidth(40);
		customersTable.getColumnModel().getColumn(13).setPreferredWidth(40);
	}
	/**
	 * Runs "select * from" tableName, adding whereCondition when it is non-empty. Each row becomes
	 * a HashMap with display values plus an MstCustomer under "mc". On SQLException the trace is
	 * printed and the rows read so far are returned, which can be an empty list.
	 */
	private ArrayList<HashMap> searchKarte()
	{
		ArrayList<HashMap> list = new ArrayList<HashMap>();
		StringBuilder sql = new StringBuilder(1000);
		
		// The table name is inserted into the SQL text as given.
		sql.append(" select * from " + this.getTableName());
		
		if(this.getWhereCondition().length() > 0)
		{
			sql.append(" where " + this.getWhereCondition());
		}

		ConnectionWrapper con = SystemInfo.getConnection();
		
		try
		{
			// Reads the rows in the order the query returns them; this order becomes the display
			// and export order.
			ResultSetWrapper rs = con.executeQuery(sql.toString());
			while (rs.next())
			{
				HashMap row = new HashMap();
				// The MstCustomer keeps the fields the mail, label and postcard panels use: ID,
				// number, name, sex, mail addresses, postal code and address parts.
				MstCustomer mc = new MstCustomer();
				
				mc.setCustomerID(rs.getInt("customer_id"));
				mc.setCustomerNo(rs.getString("customer_no"));
				mc.setCustomerName(
					new String[]
					{
						rs.getString("customer_name1"),
						rs.getString("customer_name2")
					}
				);
				mc.setSex(rs.getInt("sex"));
				mc.setPCMailAddress(rs.getString("pc_mail_address"));
				mc.setCellularMailAddress(rs.getString("cellular_mail_address"));
				mc.setPostalCode(rs.getString("postal_code"));
				mc.setAddress(
					new String[]
					{
						rs.getString("address1"),
						rs.getString("address2"),
						rs.getString("address3"),
						rs.getString("address4")
					}
				);
				
				row.put("mc",							mc);
				row.put("customer_id",					rs.getInt("customer_id"));
				row.put("customer_no",					rs.getString("customer_no"));
				// The full name is the two name parts joined by a full-width space.
				row.put("customer_name",				rs.getString("customer_name1") + "　" + rs.getString("customer_name2"));
				// A sex value of 1 maps to 男; any other value, including 0 from a null column,
				// maps to 女.
				row.put("sex_name",						(rs.getInt("sex") == 1) ? "男" : "女");
				row.put("sales_date",					rs.getDate("sales_date"));
				row.put("staff_name",					rs.getString("staff_name"));
				row.put("designated_flag",				rs.getBoolean("designated_flag"));
				row.put("visit_num",					rs.getLong("visit_num"));
				row.put("visit_cycle",					rs.getDouble("visit_cycle"));
				row.put("value",						rs.getLong("value"));
				row.put("item_value",					rs.getLong("item_value"));
				row.put("avg_value",					rs.getLong("avg_value"));
				// True when either the PC or the mobile mail address is non-null and non-empty.
				// showData and print turn this into the "●" mark.
				row.put("mailaddress_enable",
					    (rs.getString("pc_mail_address") != null && !rs.getString("pc_mail_address").equals("")) ||
						(rs.getString("cellular_mail_address") != null && !rs.getString("cellular_mail_address").equals(""))
				);

				list.add(row);
			}
		}
		catch(SQLException e)
		{
			// The error is printed, not rethrown, so callers cannot tell a failed query from an
			// empty one except by the list size.
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Builds a per-customer summary query over the target period and shop list given in paramBean.
	 */
	private String getValidSQL(ReportParameterBean paramBean)
	{
		String startDate = SQLUtil.convertForSQLDateOnly(paramBean.getTargetStartDateObj());
		String endDate = SQLUtil.convertForSQLDateOnly(paramBean.getTargetEndDateObj());

		StringBuilder sql = new StringBuilder(1000);
		
		/** SELECT */
		sql.append(" select");
		// Customer contact fields come from mst_customer; sales figures come from the grouped
		// subquery ds.
		sql.append("      mc.customer_id");
		sql.append("     ,mc.customer_no");
		sql.append("     ,mc.customer_name1");
		sql.append("     ,mc.customer_name2");
		sql.append("     ,mc.pc_mail_address");
		sql.append("     ,mc.cellular_mail_address");
		sql.append("     ,mc.postal_code");
		sql.append("     ,mc.address1");
		sql.append("     ,mc.address2");
		sql.append("     ,mc.address3");
		sql.append("     ,mc.address4");
		sql.append("     ,ds.sales_date");
		sql.append("     ,ds.staff_name");
		sql.append("     ,ds.designated_flag");
		sql.append("     ,ds.visit_num");
		sql.append("     ,ds.visit_cycle");
		sql.append("     ,ds.value");
		// Average price per visit, rounded down. For example, a value of 10000 over 3 visits gives
		// 3333.
		sql.append("     ,floor(ds.value / visit_num) as avg_value");
		/** FROM */
		sql.append(" from");
		sql.append("     (");
		sql.append("         select");
		sql.append("              customer_id");
		sql.append("             ,count(*) as visit_num");
		// Cycle equals the months part of the period plus one, divided by the visit count. For
		// example, 2009-01-01 to 2009-03-31 has a months part of 2, so 3 months over 2 visits
		// gives 1.5.
		sql.append("             ,(extract(month from age(" + endDate + "::date, " + startDate + "::date)) + 1) / count(*) as visit_cycle");
		sql.append("             ,sum(discount_sales_value_in_tax) as value");
		sql.append("             ,max(a.sales_date) as sales_date");
		// The staff ID comes from the customer's latest sale in the shops on the last sales date.
		// Ties are broken by newest insert_date, then highest slip_no.
		sql.append("             ,(");
		sql.append("                 select");
		sql.append("                     staff_id");
		sql.append("                 from");
		sql.append("                     data_sales left join mst_staff using(staff_id)");
		sql.append("                 where");
		sql.append("                         customer_id = a.customer_id");
		sql.append("                     and data_sales.shop_id in (" + paramBean.getShopIDList() + ")");
		sql.append("                     and data_sales.sales_date = max(a.sales_date)");
		sql.append("                     and data_sales.delete_date is null");
		sql.append("                 order by");
		sql.append("                      data_sales.insert_date desc");
		sql.append("                     ,data_sales.slip_no desc");
		sql.append("                 limit 1");
		sql.append("              ) as staff_id");
		sql.append("             ,(");
		sql.append("                 select");
		sql.append("                     staff_name1 || '　' || staff_name2");
		sql.append("                 from");
		sql.append("                     data_sales left join mst_staff using(staff_id)");
		sql.append("                 where");
		sql.append("                         customer_id = a.customer_id");
		sql.append("                     and data_sales.shop_id in (" + paramBean.getShopIDList() + ")");
		sql.append("                     and data_sales.sales_date = max(a.sales_date)");
		sql.append("                     and data_sales.delete_date is null");
		sql.append("                 order by");
		sql.append("                      data_sales.insert_date desc");
		sql.append("                     ,data_sales.slip_no desc");
		sql.append("                 limit 1");
		sql.append("              ) as staff_name");
		// The designated flag uses the same latest-sale rule as the staff columns, so all three
		// describe the same sale.
		sql.append("             ,(");
		sql.append("                 select");
		sql.append("                     designated_flag");
		sql.append("                 from");
		sql.append("                     data_sales");
		sql.append("                 where");
		sql.append("                         customer_id = a.customer_id");
		sql.append("                     and shop_id in (" + paramBean.getShopIDList() + ")");
		sql.append("                     and sales_date = max(a.sales_date)");
		sql.append("                     and delete_date is null");
		sql.append("                 order by");
		sql.append("                      insert_date desc");
		sql.append("                     ,slip_no desc");
		sql.append("                 limit 1");
		sql.append("              ) as designated_flag");
		sql.append("         from");
		// Groups valid sales in the listed shops and date range by customer, giving one ds row per
		// customer.
		sql.append("             view_data_sales_valid a");
		sql.append("         where");
		sql.append("                 shop_id in (" + paramBean.getShopIDList() + ")");
		sql.append("             and sales_date between " + startDate + " and " + endDate);
		sql.append("         group by");
		sql.append("             customer_id");
		sql.append("     ) ds");
		// The inner join keeps only customers that exist in mst_customer.
		sql.append("     join mst_customer mc");
		sql.append("         using(customer_id)");
		/** WHERE */
		sql.append(" where");
		sql.append("     (");
		sql.append("         false");
		MstShopSetting.getInstance();
		sql.append("     )");
		// Customer number '0' is always excluded.
		sql.append("     and mc.customer_no <> '0'");

		// The staff filter is applied only when a staff ID is given, and it compares against the
		// staff picked from the latest sale.
		if(paramBean.getStaffId() != null)
		{
			sql.append(" and ds.staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
		}

		return sql.toString();
	}
	/**
	 * Counts calendar months from one date to another, counting both end months.
	 */
	private int getMonthsBetween(Calendar from, Calendar to)
	{
		int dt1 = from.get(Calendar.YEAR) * 12 + from.get(Calendar.MONTH);
		int dt2 = to.get(Calendar.YEAR) * 12 + to.get(Calendar.MONTH);

		// For example, January 2009 to March 2009 gives 24110 - 24108 + 1 = 3; the same month
		// gives 1.
		return dt2 - dt1 + 1;
	}
	public Object getTarget()
	{
		return target;
	}

	/**
	 * Set this before showData, which reads it for the shop label, and before sendMail, which
	 * passes it on.
	 */
	public void setTarget(Object target)
	{
		this.target = target;
	}

	public String getStaffName()
	{
		return staffName;
	}

	public void setStaffName(String staffName)
	{
		this.staffName = staffName;
	}

	public String getTargetPeriodStartDate()
	{
		return targetPeriodStartDate;
	}

	public void setTargetPeriodStartDate(String targetPeriodStartDate)
	{
		this.targetPeriodStartDate = targetPeriodStartDate;
	}

	public String getTargetPeriodEndDate()
	{
		return targetPeriodEndDate;
	}

	public void setTargetPeriodEndDate(String targetPeriodEndDate)
	{
		this.targetPeriodEndDate = targetPeriodEndDate;
	}

	public String getTaxName()
	{
		return taxName;
	}

	public void setTaxName(String taxName)
	{
		this.taxName = taxName;
	}

	public String getWhereCondition()
	{
		return whereCondition;
	}

	/**
	 * The text is appended to the query as given; an empty string means no where clause.
	 */
	public void setWhereCondition(String whereCondition)
	{
		this.whereCondition = whereCondition;
	}

	public String getCategoryName()
	{
		return categoryName;
	}

	public void setCategoryName(String categoryName)
	{
		this.categoryName = categoryName;
	}

	public String getTableName()
	{
		return tableName;
	}

	/**
	 * Used as the FROM target of searchKarte; set it before calling showData or print.
	 */
	public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}
}
