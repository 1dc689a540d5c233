/*
 * Searches sales slips and shows the matches in a table. setSearchCondition copies the form fields
 * into the shared SearchAccount `sa`, and searchAccount runs its load. showAccount then turns each
 * loaded AccountData into a table row, along with a one-row totals table and the list `targetList`
 * of sales that are not deleted. A table row index is used directly as an index into `sa`, so the
 * table and `sa` must stay in the same order. The search reruns each time the panel is shown,
 * after the shop changes, and after the per-row proportional or karte dialogs close. A custom
 * focus policy sets the Tab order through the filter fields. outputExcel writes the conditions and
 * the visible rows into a spreadsheet template.
 */
package com.velrafen.sosia.pos.account;

import com.velrafen.sosia.pos.data.account.DataSales;
import com.velrafen.sosia.pos.hair.customer.KarteDialog;
import com.velrafen.sosia.pos.hair.customer.MstCustomerManager;
import com.velrafen.sosia.pos.hair.customer.MstCustomerPanel;
import com.velrafen.sosia.pos.hair.report.util.JExcelApi;
import com.velrafen.sosia.pos.master.account.MstPaymentClass;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.master.company.MstStaff;
import com.velrafen.sosia.pos.master.company.MstStaffs;
import com.velrafen.sosia.pos.search.account.AccountData;
import com.velrafen.sosia.pos.search.account.SearchAccount;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.swing.SelectTableCellRenderer;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.swing.CustomFilter;
import com.velrafen.swing.JFormattedTextFieldEx;
import com.velrafen.swing.MessageDialog;
import com.velrafen.swing.SwingUtil;
import com.velrafen.util.DateUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FocusTraversalPolicy;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.PlainDocument;

import jp.co.flatsoft.fscomponent.FSCalenderCombo;

public class SearchAccountPanel
			extends AbstractImagePanelEx
{

	protected final int TABLE_WIDTH_MIN	= 440;



	protected MstStaffs staffs = null;
	/**
	 * Stays true for the whole constructor, so shopActionPerformed returns at once for any action
	 * events the shop combo fires while it is being filled and selected; without this the table
	 * would be rebuilt and init run before the date fields and staff combos are ready.
	 */
	private boolean isLoading = false;
	
	
	/** Creates new form SearchAccountPanel */
	public SearchAccountPanel()
	{
		// Set before initComponents because the shop listener is registered there and must see the
		// flag from its first event.
		isLoading = true;

		// Every later step uses the widgets created here; initComponents also builds the
		// payment-class checkboxes from `sa`, which is already set when this runs because field
		// initializers run before the constructor body.
		initComponents();

		addMouseCursorChange();

		// Fills the shop combo before getSelectedShop is used below; getSelectedShop falls back to
		// SystemInfo.getCurrentShop only when the combo has no selection.
		SystemInfo.initGroupShopComponents(shop, 2);

		setSize(835, 696);

		setPath("精算管理");
		setTitle("伝票検索");
		
		// Each staff combo gets a blank MstStaff at index 0 ahead of the real staff, and setStaff
		// and setStaffNo treat index 0 as that blank entry.
		initStaff(staff);
		initStaff(chargeStaff);
		// Adds the shared move-to-next-field key listener and select-all-on-focus listener to the
		// filter fields.
		setListener();

		// Both bounds start at the selected shop's system date, so the first search covers a
		// single day.
		salesDate1.setDate(getSelectedShop().getSystemDate().getTime());
		salesDate2.setDate(getSelectedShop().getSystemDate().getTime());

		// Must come before init, because init may remove the 工程 column from the view;
		// initTableColumnWidth addresses view columns 0 to 15, and index 15 would no longer exist
		// after the removal.
		initTableColumnWidth();

		// Loads reference data through `sa`, sets whether the select button shows, runs the first
		// search and fills the table when it returns rows.
		init();
		
		isLoading = false;

	}
	/**
	 * コンポーネント初期化
	 */
	private void initComponents()
	{//GEN-BEGIN:initComponents
		// The customer-number fields get a CustomFilter with length 15 and the characters 0-9,
		// a-z, A-Z and hyphen; setSearchCondition passes their text on as a string.
		customerNo1 = new JFormattedTextFieldEx();
		((PlainDocument)customerNo1.getDocument()).setDocumentFilter(
				new CustomFilter(15, "0-9a-zA-Z-"));
		excelButton = new javax.swing.JButton();
		paymentClassPanel = new javax.swing.JPanel();
		customerIDLabel = new javax.swing.JLabel();
		customerNo2 = new JFormattedTextFieldEx();
		((PlainDocument)customerNo2.getDocument()).setDocumentFilter(
				new CustomFilter(15, "0-9a-zA-Z-"));
		salesDate2 = new FSCalenderCombo();
		selectButton = new javax.swing.JButton();
		salesDate1 = new FSCalenderCombo();
		// setSearchCondition parses the slip-number text with Integer.parseInt, so these fields
		// depend on the digits-only filter set on them.
		slipNo2 = new JFormattedTextFieldEx();
		((PlainDocument)slipNo2.getDocument()).setDocumentFilter(
			new CustomFilter(9, "0-9"));
		toLabel3 = new javax.swing.JLabel();
		toLabel1 = new javax.swing.JLabel();
		paymentClassLabel = new javax.swing.JLabel();
		toLabel2 = new javax.swing.JLabel();
		staff = new javax.swing.JComboBox();
		staffLabel = new javax.swing.JLabel();
		slipNo1 = new JFormattedTextFieldEx();
		((PlainDocument)slipNo1.getDocument()).setDocumentFilter(
			new CustomFilter(9, "0-9"));
		accountsScrollPane = new javax.swing.JScrollPane();
		searchResult = new com.velrafen.swing.JTableEx();
		searchButton = new javax.swing.JButton();
		slipNoLabel = new javax.swing.JLabel();
		shopLabel = new javax.swing.JLabel();
		shop = new com.velrafen.sosia.pos.swing.JComboBoxLabel();
		staffLabel1 = new javax.swing.JLabel();
		chargeStaff = new javax.swing.JComboBox();
		chargeStaffNo = new JFormattedTextFieldEx();
		((PlainDocument)customerNo1.getDocument()).setDocumentFilter(
				new CustomFilter(15, "0-9a-zA-Z-"));
		accountTotalScrollPane = new javax.swing.JScrollPane();
		accountTotal = new javax.swing.JTable();
		staffNo = new javax.swing.JTextField();
		checkSalesDate = new javax.swing.JCheckBox();
		staffLabel3 = new javax.swing.JLabel();
		checkKarte1 = new javax.swing.JCheckBox();
		checkKarte2 = new javax.swing.JCheckBox();
		paymentClassLabel1 = new javax.swing.JLabel();
		staffLabel4 = new javax.swing.JLabel();
		sort = new javax.swing.JComboBox();

		// Reruns the search, including the no-result error dialog, each time the panel becomes
		// visible, for example when it is shown again after select() hid it.
		addComponentListener(new java.awt.event.ComponentAdapter()
		{
			public void componentShown(java.awt.event.ComponentEvent evt)
			{
				formComponentShown(evt);
			}
		});

		customerNo1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		customerNo1.setColumns(15);

		excelButton.setIcon(SystemInfo.getImageIcon("/button/print/excel_off.jpg"));
		excelButton.setBorderPainted(false);
		excelButton.setContentAreaFilled(false);
		excelButton.setPressedIcon(SystemInfo.getImageIcon("/button/print/excel_on.jpg"));
		// The Excel button writes the current table contents, not a fresh search, to the template.
		excelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				excelButtonActionPerformed(evt);
			}
		});

		paymentClassPanel.setOpaque(false);
		paymentClassPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 3));

		customerIDLabel.setText("顧客No.");

		customerNo2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		customerNo2.setColumns(15);

		salesDate2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		// Both date pickers reset their input-method character subsets when they gain focus; see
		// salesDate1FocusGained.
		salesDate2.addFocusListener(new FocusAdapter()
		{
			public void focusGained(FocusEvent evt)
			{
				salesDate2FocusGained(evt);
			}
		});


		selectButton.setIcon(SystemInfo.getImageIcon("/button/select/select_off.jpg"));
		selectButton.setBorderPainted(false);
		selectButton.setContentAreaFilled(false);
		selectButton.setPressedIcon(SystemInfo.getImageIcon("/button/select/select_on.jpg"));
		selectButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				selectButtonActionPerformed(evt);
			}
		});

		salesDate1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		salesDate1.addFocusListener(new FocusAdapter()
		{
			public void focusGained(FocusEvent evt)
			{
				salesDate1FocusGained(evt);
			}
		});

		slipNo2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		slipNo2.setColumns(9);
		slipNo2.setHorizontalAlignment(com.velrafen.swing.JFormattedTextFieldEx.RIGHT);

		toLabel3.setText("〜");

		toLabel1.setText("〜");

		paymentClassLabel.setText(" 支払区分");

		toLabel2.setText("〜");

		staff.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		// Choosing a staff entry copies its staff number into staffNo; the reverse direction runs
		// when staffNo loses focus.
		staff.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				staffActionPerformed(evt);
			}
		});

		staffLabel.setText("レジ担当者");

		slipNo1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		slipNo1.setColumns(9);
		slipNo1.setHorizontalAlignment(com.velrafen.swing.JFormattedTextFieldEx.RIGHT);

		accountsScrollPane.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

		// Must follow the creation of paymentClassPanel, because it adds the checkboxes to that
		// panel before the layout below places it.
		initPaymentClass();

		// The result model has 16 model columns: deleted marker, sales date, reservation number,
		// slip number, customer button, customer number, customer name, main staff, designation
		// marker, register staff, four amounts, proportional button and karte button. showAccount
		// and outputExcel address these by model index, so the order here and in
		// shopActionPerformed must match theirs.
		searchResult.setModel(new javax.swing.table.DefaultTableModel(
			new Object [][] {

			},
			new String [] {
				"削", "売上日", "受付No.", "伝票No.", "顧客情報", "顧客No.", "顧客名", "主担当", "指", "レジ担当", "<html>請求<br>金額</html>", "<html>現金<br>支払</html>", "<html>現金<br>以外</html>", "<html>売掛<br>金額</html>", "工程", "ｶﾙﾃ"
			}
		) {
			// Indexed by model column; columns 4, 14 and 15 are Object because they hold JButton
			// instances, and the array length must stay 16 in step with the header array.
			Class[] types = new Class [] {
				java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.Object.class,java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class,java.lang.Long.class, java.lang.Long.class, java.lang.Long.class, java.lang.Long.class,java.lang.Object.class, java.lang.Object.class
			};
			// Only the three button columns are editable, so a click on a button cell can go
			// through the table's cell editor while every text and amount cell stays read-only.
			boolean[] canEdit = new boolean [] {
				false, false, false, false, true, false, false, false, false, false, false, false, false, false, true, true
			};

			public Class getColumnClass(int columnIndex) {
				return types [columnIndex];
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit [columnIndex];
			}
		});
		searchResult.setSelectionBackground(new java.awt.Color(255, 210, 142));
		searchResult.setSelectionForeground(new java.awt.Color(0, 0, 0));
		// Single selection because select() and the double-click handler read only getSelectedRow.
		searchResult.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		searchResult.getTableHeader().setReorderingAllowed(false);
		// A default renderer keyed by String.class is used only for columns whose declared class
		// is String, that is model columns 0 to 3 and 5 to 9 here.
		searchResult.setDefaultRenderer(String.class, new SearchAccountTableCellRenderer());

		SwingUtil.setJTableHeaderRenderer(searchResult,
				SystemInfo.getTableHeaderRenderer());
		searchResult.setRowHeight(26);
		// The listener is kept in a field so shopActionPerformed can remove it before adding a new
		// one, leaving one handler per click.
		searchResult.addMouseListener(searchResultMouseListener = new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				searchResultMouseClicked(evt);
			}
		});
		accountsScrollPane.setViewportView(searchResult);

		searchButton.setIcon(SystemInfo.getImageIcon("/button/search/search_off.jpg"));
		searchButton.setBorderPainted(false);
		searchButton.setContentAreaFilled(false);
		searchButton.setPressedIcon(SystemInfo.getImageIcon("/button/search/search_on.jpg"));
		searchButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				searchButtonActionPerformed(evt);
			}
		});

		slipNoLabel.setText(" 伝票No.");

		shopLabel.setText("店舗");

		shop.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				shopActionPerformed(evt);
			}
		});

		staffLabel1.setText("主担当者");

		chargeStaff.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		chargeStaff.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				chargeStaffActionPerformed(evt);
			}
		});

		chargeStaffNo.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		chargeStaffNo.setColumns(15);
		chargeStaffNo.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent evt)
			{
				chargeStaffNoFocusLost(evt);
			}
		});

		accountTotalScrollPane.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		accountTotalScrollPane.setFocusable(false);

		// The totals table always has one row with five Long columns: row count, billed total,
		// cash total, non-cash total and receivable total; showAccountTotal replaces that row
		// after each search that returns rows.
		accountTotal.setModel(new javax.swing.table.DefaultTableModel(
			new Object [][] {
				{null, new Long(0), new Long(0), new Long(0), new Long(0)}
			},
			new String [] {
				"件数", "請求金額", "現金支払額", "現金以外", "売掛金額"
			}
		) {
			Class[] types = new Class [] {
				java.lang.Long.class, java.lang.Long.class, java.lang.Long.class, java.lang.Long.class, java.lang.Long.class
			};
			boolean[] canEdit = new boolean [] {
				false, false, false, false, false
			};

			public Class getColumnClass(int columnIndex) {
				return types [columnIndex];
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit [columnIndex];
			}
		});
		// Kept out of focus and selection because it is a read-only summary the Tab order should
		// skip.
		accountTotal.setFocusable(false);
		accountTotal.setRequestFocusEnabled(false);
		accountTotal.setRowSelectionAllowed(false);
		accountTotal.getTableHeader().setReorderingAllowed(false);

		SwingUtil.setJTableHeaderRenderer(accountTotal,
				SystemInfo.getTableHeaderRenderer());

		accountTotal.setRowHeight(26);
		SelectTableCellRenderer.setSelectTableCellRenderer(accountTotal);
		accountTotalScrollPane.setViewportView(accountTotal);

		staffNo.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		staffNo.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent evt)
			{
				staffNoFocusLost(evt);
			}
		});

		// Starts selected so the date range applies by default; setSearchCondition reads this
		// checkbox, not whether the pickers are enabled.
		checkSalesDate.setSelected(true);
		checkSalesDate.setText(" 売上日");
		checkSalesDate.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		checkSalesDate.setMargin(new java.awt.Insets(0, 0, 0, 0));
		checkSalesDate.setOpaque(false);
		checkSalesDate.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkSalesDateActionPerformed(evt);
			}
		});

		staffLabel3.setText("カルテ情報");

		// Both karte boxes start selected, which setSearchCondition turns into a null karte flag.
		checkKarte1.setSelected(true);
		checkKarte1.setText("未");
		checkKarte1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		checkKarte1.setMargin(new java.awt.Insets(0, 0, 0, 0));
		checkKarte1.setOpaque(false);

		checkKarte2.setSelected(true);
		checkKarte2.setText("済");
		checkKarte2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		checkKarte2.setMargin(new java.awt.Insets(0, 0, 0, 0));
		checkKarte2.setOpaque(false);

		paymentClassLabel1.setText("※ 削除伝票のレジ担当者、請求金額、支払情報は表示されません。");

		staffLabel4.setText("表示順");

		// The selected index is passed to sa.setSortIndex, so the item order sets the values 0, 1
		// and 2 that SearchAccount receives.
		sort.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "売上日", "受付No.", "伝票No." }));
		sort.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

		// Layout built with the org.jdesktop GroupLayout; the fixed sizes here (such as the
		// 473-pixel result pane) fit the 835 by 696 size set in the constructor.
		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
					.add(org.jdesktop.layout.GroupLayout.LEADING, accountsScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 811, Short.MAX_VALUE)
					.add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
						.add(paymentClassLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 356, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 75, Short.MAX_VALUE)
						.add(accountTotalScrollPane, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 380, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
					.add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
						.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
							.add(layout.createSequentialGroup()
								.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
									.add(checkSalesDate, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.add(shopLabel)
									.add(layout.createSequentialGroup()
										.add(17, 17, 17)
										.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
											.add(org.jdesktop.layout.GroupLayout.LEADING, slipNoLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
											.add(org.jdesktop.layout.GroupLayout.LEADING, paymentClassLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE))))
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
									.add(paymentClassPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 191, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
									.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
										.add(org.jdesktop.layout.GroupLayout.LEADING, shop, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
											.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
												.add(salesDate1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.add(slipNo1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE))
											.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
												.add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
													.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
													.add(toLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 12, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
												.add(layout.createSequentialGroup()
													.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
													.add(toLabel2)))
											.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
											.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
												.add(slipNo2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.add(salesDate2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))))
							.add(searchButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 92, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
						.add(107, 107, 107)
						.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
							.add(staffLabel4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
								.add(customerIDLabel)
								.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
									.add(org.jdesktop.layout.GroupLayout.LEADING, staffLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.add(org.jdesktop.layout.GroupLayout.LEADING, staffLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 77, Short.MAX_VALUE)))
							.add(org.jdesktop.layout.GroupLayout.TRAILING, staffLabel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
							.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
								.add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
									.add(customerNo1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 97, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
									.add(toLabel3)
									.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
									.add(customerNo2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 97, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
									.add(1, 1, 1))
								.add(layout.createSequentialGroup()
									.add(chargeStaffNo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 50, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
									.add(chargeStaff, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
							.add(layout.createSequentialGroup()
								.add(staffNo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 50, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(staff, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 160, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
							.add(layout.createSequentialGroup()
								.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
									.add(layout.createSequentialGroup()
										.add(checkKarte1)
										.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
										.add(checkKarte2))
									.add(sort, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 76, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
								.add(66, 66, 66)
								.add(excelButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 92, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(selectButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 92, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))))
				.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
					.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
						.add(shopLabel)
						.add(customerIDLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(customerNo1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(toLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(customerNo2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
					.add(shop, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
					.add(checkSalesDate, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 24, Short.MAX_VALUE)
					.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
						.add(staffNo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(staff, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(staffLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
					.add(toLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 24, Short.MAX_VALUE)
					.add(salesDate2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(salesDate1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 24, Short.MAX_VALUE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(chargeStaffNo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(chargeStaff, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(staffLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(toLabel2)
					.add(slipNoLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(slipNo1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(slipNo2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
					.add(layout.createSequentialGroup()
						.add(selectButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED))
					.add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
						.add(10, 10, 10)
						.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
							.add(layout.createSequentialGroup()
								.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
									.add(checkKarte1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
									.add(checkKarte2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
									.add(staffLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
									.add(staffLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
									.add(sort, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
							.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
								.add(excelButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.add(layout.createSequentialGroup()
									.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
										.add(paymentClassPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 33, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.add(paymentClassLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
									.add(3, 3, 3)
									.add(searchButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 7, Short.MAX_VALUE)))
				.add(accountsScrollPane, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 473, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(paymentClassLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(accountTotalScrollPane, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 45, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);
	}//GEN-END:initComponents

	private void formComponentShown(java.awt.event.ComponentEvent evt)//GEN-FIRST:event_formComponentShown
	{//GEN-HEADEREND:event_formComponentShown
		// Runs the same search as the button, so an empty result also shows the error dialog and
		// zeroes the totals.
		searchButtonActionPerformed(null);
	}//GEN-LAST:event_formComponentShown

	
	private void excelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_excelButtonActionPerformed
		// Clears the button's own cursor so that the wait cursor set on the panel next is shown
		// over the button as well; a component with its own cursor does not inherit its parent's.
		excelButton.setCursor(null);

		try {
			// The finally block puts back the default cursor even if the export throws.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			outputExcel();
		}
		finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}//GEN-LAST:event_excelButtonActionPerformed

	
	private void checkSalesDateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_checkSalesDateActionPerformed
		// Only the enabled state changes; the dates keep their values for the next time the box is
		// ticked.
		salesDate1.setEnabled(checkSalesDate.isSelected());
		salesDate2.setEnabled(checkSalesDate.isSelected());
		toLabel1.setEnabled(checkSalesDate.isSelected());
	}//GEN-LAST:event_checkSalesDateActionPerformed

	
	private void chargeStaffActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_chargeStaffActionPerformed
	{//GEN-HEADEREND:event_chargeStaffActionPerformed
		// Keeps the number field in step with the chosen main staff entry; see setStaffNo.
		setStaffNo(chargeStaff, chargeStaffNo);		
	}//GEN-LAST:event_chargeStaffActionPerformed

	private void staffActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_staffActionPerformed
	{//GEN-HEADEREND:event_staffActionPerformed
		setStaffNo(staff, staffNo);
	}//GEN-LAST:event_staffActionPerformed

	private void staffNoFocusLost(FocusEvent evt)
	{
		// Typed staff numbers are looked up when the field loses focus, so the combo changes only
		// after the user leaves the field.
		setSelectStaff(staff, staffNo);
	}

	private void chargeStaffNoFocusLost(FocusEvent evt)
	{
		setSelectStaff(chargeStaff, chargeStaffNo);
	}
	
	private void salesDate2FocusGained(FocusEvent evt)
	{
		// getInputContext can return null, so the call is guarded; passing null to
		// setCharacterSubsets lifts any restriction on the characters the input method may enter.
		if(salesDate2.getInputContext() != null)
			salesDate2.getInputContext().setCharacterSubsets(null);
	}
	
	private void salesDate1FocusGained(FocusEvent evt)
	{
		if(salesDate1.getInputContext() != null)
			salesDate1.getInputContext().setCharacterSubsets(null);
	}

	
	private void searchResultMouseClicked(MouseEvent evt) {//GEN-FIRST:event_searchResultMouseClicked
		// Only double clicks with a selected row act; single clicks go only to the selection model
		// and any button cell editors.
		if(evt.getClickCount() == 2 && searchResult.getSelectedRowCount() > 0)
		{
			// Model column 0 holds ● for a deleted slip, and such slips cannot be opened.
			if(searchResult.getValueAt(searchResult.getSelectedRow(), 0).toString().equals("●"))
			{
				MessageDialog.showMessageDialog(this,
						"削除伝票のため表示できません。",
						getTitle(),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			try
			{
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				select();
			}
			finally
			{
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}//GEN-LAST:event_searchResultMouseClicked

	private void searchButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_searchButtonActionPerformed
	{//GEN-HEADEREND:event_searchButtonActionPerformed
		// See excelButtonActionPerformed for why the button cursor is cleared.
		searchButton.setCursor(null);
		
		searchAccount();

		// showAccount is skipped when nothing came back, so this branch empties the table and
		// writes 0 into all five totals cells of row 0 in place.
		if(0 < sa.size())
		{
			showAccount();
		}
		else
		{
			SwingUtil.clearTable(searchResult);
			
			accountTotal.setValueAt(0L, 0, 0);
			accountTotal.setValueAt(0L, 0, 1);
			accountTotal.setValueAt(0L, 0, 2);
			accountTotal.setValueAt(0L, 0, 3);
			accountTotal.setValueAt(0L, 0, 4);

			// The message text comes from MessageUtil under number 1112.
			MessageDialog.showMessageDialog(this,
					MessageUtil.getMessage(1112),
					getTitle(),
					JOptionPane.ERROR_MESSAGE);
		}
	}//GEN-LAST:event_searchButtonActionPerformed

	private void selectButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_selectButtonActionPerformed
	{//GEN-HEADEREND:event_selectButtonActionPerformed
		// Same as a double click on a row: select() uses the current table selection and does
		// nothing if there is none.
		selectButton.setCursor(null);

		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			select();
		}
		finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}//GEN-LAST:event_selectButtonActionPerformed

	private void shopActionPerformed(ActionEvent evt)
	{

		// Ignores events fired while the constructor fills and selects the shop combo.
		if(isLoading)
				return;
		
		// A new shop resets both date bounds to that shop's system date.
		salesDate1.setDate(getSelectedShop().getSystemDate().getTime());
		salesDate2.setDate(getSelectedShop().getSystemDate().getTime());
		
		// The whole model is replaced because init may have removed the 工程 column for the previous
		// shop; setModel builds a fresh set of view columns from the model, so all 16 are back
		// before init decides again.
		searchResult.setModel(new javax.swing.table.DefaultTableModel(
			new Object [][] {

			},
			new String [] {
				"削", "売上日", "受付No.", "伝票No.", "顧客情報", "顧客No.", "顧客名", "主担当", "指", "レジ担当", "<html>請求<br>金額</html>", "<html>現金<br>支払</html>", "<html>現金<br>以外</html>", "<html>売掛<br>金額</html>", "工程", "ｶﾙﾃ"
			}
		) {
			Class[] types = new Class [] {
				java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.Object.class,java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class,java.lang.Long.class, java.lang.Long.class, java.lang.Long.class, java.lang.Long.class,java.lang.Object.class, java.lang.Object.class
			};
			boolean[] canEdit = new boolean [] {
				false, false, false, false, true, false, false, false, false, false, false, false, false, false, true, true
			};

			public Class getColumnClass(int columnIndex) {
				return types [columnIndex];
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit [columnIndex];
			}
		});
		// Selection colours, selection mode and header settings are reapplied after the model
		// swap, the same way initComponents sets them.
		searchResult.setSelectionBackground(new java.awt.Color(255, 210, 142));
		searchResult.setSelectionForeground(new java.awt.Color(0, 0, 0));
		searchResult.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		searchResult.getTableHeader().setReorderingAllowed(false);
		searchResult.setDefaultRenderer(String.class, new SearchAccountTableCellRenderer());

		SwingUtil.setJTableHeaderRenderer(searchResult,
				SystemInfo.getTableHeaderRenderer());
		searchResult.setRowHeight(26);
		// The old listener is removed first so the new one does not add a second call to
		// searchResultMouseClicked for each click.
		searchResult.removeMouseListener(searchResultMouseListener);
		searchResult.addMouseListener(searchResultMouseListener = new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				searchResultMouseClicked(evt);
			}
		});
		accountsScrollPane.setViewportView(searchResult);

		// テーブルカラム幅設定
		initTableColumnWidth();

		// Re-runs the setup for the new shop: reference data, select-button visibility, the search
		// and the optional removal of the 工程 column; unlike the search button it shows no dialog
		// when nothing is found.
		init();
		
	}

	/**
	 * Payment-class checkboxes in display order; index 0 is the 全て box, and index i also names box
	 * i (paymentClass + i) and selects entry i of sa.getSearchPC().
	 */
	protected ArrayList<JCheckBox> paymentClasses = new ArrayList<JCheckBox>();
	/**
	 * Holds both the search conditions and the loaded AccountData rows; it is iterated by
	 * showAccount, and its indexes match the result table rows.
	 */
	protected SearchAccount sa = new SearchAccount();

	/**
	 * Set by select() from the chosen row; read by InputAccountPanel's load call here, and by
	 * callers through getSelectedSlipNo.
	 */
	protected Integer selectedSlipNo = null;
	
	/**
	 * When true, select() opens the slip in an InputAccountPanel in place of this panel; when
	 * false, select() only hides the panel and leaves the selected slip number for the caller.
	 */
	protected boolean parentDialog = true;

	private MouseAdapter searchResultMouseListener;

	/**
	 * Sales of the rows that are not deleted, in table order; only searchAccount clears it, and
	 * each caller here runs searchAccount before showAccount appends to it.
	 */
	protected ArrayList<DataSales> targetList = new ArrayList<DataSales>();

	protected AccountData total = new AccountData();

	/**
	 * Overridden so components that ask this panel for its policy, such as the payment-class
	 * checkboxes, get the custom Tab order in `ftp`.
	 */
	@Override
	public SearchAccountFocusTraversalPolicy getFocusTraversalPolicy()
	{
		return ftp;
	}

	/**
	 * ボタンのマウスカーソルを変更
	 */
	private void addMouseCursorChange()
	{
		// Registers the three image buttons with SystemInfo's cursor handling; the action handlers
		// clear each button's cursor again before showing the wait cursor.
		SystemInfo.addMouseCursorChange(searchButton);
		SystemInfo.addMouseCursorChange(selectButton);
		SystemInfo.addMouseCursorChange(excelButton);
	}

	protected void setListener()
	{
		// Each filter field gets the shared key listener that moves to the next field and the
		// focus listener that selects its text.
		customerNo1.addKeyListener(SystemInfo.getMoveNextField());
		customerNo1.addFocusListener(SystemInfo.getSelectText());
		customerNo2.addKeyListener(SystemInfo.getMoveNextField());
		customerNo2.addFocusListener(SystemInfo.getSelectText());
		salesDate1.addKeyListener(SystemInfo.getMoveNextField());
		salesDate1.addFocusListener(SystemInfo.getSelectText());
		salesDate2.addKeyListener(SystemInfo.getMoveNextField());
		salesDate2.addFocusListener(SystemInfo.getSelectText());
		slipNo1.addKeyListener(SystemInfo.getMoveNextField());
		slipNo1.addFocusListener(SystemInfo.getSelectText());
		slipNo2.addKeyListener(SystemInfo.getMoveNextField());
		slipNo2.addFocusListener(SystemInfo.getSelectText());
		staff.addKeyListener(SystemInfo.getMoveNextField());
		staff.addFocusListener(SystemInfo.getSelectText());
		staffNo.addKeyListener(SystemInfo.getMoveNextField());
		staffNo.addFocusListener(SystemInfo.getSelectText());
		chargeStaffNo.addKeyListener(SystemInfo.getMoveNextField());
		chargeStaffNo.addFocusListener(SystemInfo.getSelectText());
		chargeStaff.addKeyListener(SystemInfo.getMoveNextField());
		chargeStaff.addFocusListener(SystemInfo.getSelectText());
	}
	
	protected void init()
	{
		// A failed connection or load is logged at SEVERE and the method goes on, so the search
		// below still runs.
		try
		{
			ConnectionWrapper con = SystemInfo.getConnection();
			sa.init(con);
		}
		catch(SQLException e)
		{
			SystemInfo.getLogger().log(java.util.logging.Level.SEVERE, e.getLocalizedMessage(), e);
		}

		// The select button is hidden when the selected shop's ID is 0 and shown for any other ID.
		if(getSelectedShop().getShopID() == 0)
		{
			selectButton.setVisible(false);
		}
		else
		{
			selectButton.setVisible(true);
		}

		// Runs the search without the empty-result dialog; the table is filled only when at least
		// one row came back.
		searchAccount();

		if(0 < sa.size())
		{
			showAccount();
		}

		// removeColumn changes only the view's column model, so the model keeps all 16 columns and
		// the model indexes used by showAccount and outputExcel stay valid.
		if(!getSelectedShop().isProportionally())
		{
			searchResult.removeColumn(
					searchResult.getColumn("工程"));
		}
	}

	/**
	 * スタッフをあらわすコンボボックスを初期化する
	 *
	 * @param cb
	 */
	protected void initStaff(JComboBox cb)
	{
		// The blank MstStaff goes in first so that it is index 0, ahead of the staff SystemInfo
		// adds, and is selected by default.
		cb.addItem(new MstStaff());
		SystemInfo.initStaffComponent(cb);
		cb.setSelectedIndex(0);
	}
	
	protected void initPaymentClass()
	{
		// The 全て box is always created first, named paymentClass0.
		addPaymentClass("paymentClass0", "全て");
		
		Integer index = 1;

		// Adds one box per payment class known to `sa`, naming them with a rising number so each
		// box's name suffix equals its index in paymentClasses; for example the third class
		// becomes paymentClass3 at index 3.
		for(MstPaymentClass mpc:sa.getPaymentClasses())
		{
			addPaymentClass("paymentClass" + index.toString(), mpc.getPaymentClassName());
			index++;
		}
	}
	
	protected void addPaymentClass(String name, String caption)
	{
		// Each box starts selected, so by default every payment class is searched.
		JCheckBox cb = new JCheckBox(caption);
		cb.setName(name);
		cb.setOpaque(false);
		cb.addKeyListener(SystemInfo.getMoveNextField());
		cb.setFocusTraversalPolicy(getFocusTraversalPolicy());

		cb.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		cb.setFocusTraversalPolicy(getFocusTraversalPolicy());
		cb.setMargin(new java.awt.Insets(0, 0, 0, 0));
		cb.setSelected(true);
		
		// A full-width-space label goes between boxes but not before the first, so the panel's
		// children do not line up with paymentClasses indexes; code must use the list, not the
		// panel, to find a box.
		if(0 < paymentClasses.size())
		{
			JLabel padding = new JLabel("　");
			paymentClassPanel.add(padding);
		}
		
		paymentClassPanel.add(cb);
		
		paymentClasses.add(cb);
	}

	protected void resizeComponets()
	{
		
	}
	
	public void searchAccount()
	{
		// Cleared first so showAccount rebuilds targetList from this search only.
		targetList.clear();

		try
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// Conditions are copied from the form before the load so sa.load sees the current
			// filters.
			setSearchCondition();

			ConnectionWrapper con = SystemInfo.getConnection();
			// The sort choice is read here, at search time; changing the sort combo alone does not
			// reload.
			sa.setSortIndex(sort.getSelectedIndex());
			sa.load(con);
		}
		catch(SQLException e)
		{
			// An SQLException is logged and swallowed; callers still read sa.size() afterwards.
			SystemInfo.getLogger().log(java.util.logging.Level.SEVERE, e.getLocalizedMessage(), e);
		}
		finally
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * 一致したスタッフNoまで移動（コンボ選択用）
	 *
	 */
	private void setStaff(JComboBox cb, String staffNo)
	{
		// Starts from the blank entry so a number with no match leaves no staff chosen.
		cb.setSelectedIndex(0);
		// The loop starts at 1 to skip the blank entry at index 0; matching is an exact string
		// compare, so 12 and 012 are different numbers.
		for (int i = 1; i < cb.getItemCount(); i++)
		{
			if (((MstStaff)cb.getItemAt(i)).getStaffNo().equals(staffNo))
			{
				cb.setSelectedIndex(i);
				break;
			}
		}
	}
	
	/**
	 * 検索条件の設定
	 *
	 */
	public void setSearchCondition()
	{

		// The selected shop is passed unchecked, so the shop combo must have a selection when a
		// search runs.
		sa.setShop((MstShop)shop.getSelectedItem());

		// When the date box is unticked both bounds are null, whatever the pickers show.
		if(checkSalesDate.isSelected())
		{
			sa.setSalesDate(0, salesDate1.getDate());
			sa.setSalesDate(1, salesDate2.getDate());
		}
		else
		{
			sa.setSalesDate(0, null);
			sa.setSalesDate(1, null);
		}

		// Empty text means that bound is not used. The 9-character digits-only filter keeps any
		// entry within int range (999999999 is below 2147483647).
		sa.setSlipNO(0, slipNo1.getText().equals("") ? null : Integer.parseInt(slipNo1.getText()));
		sa.setSlipNO(1, slipNo2.getText().equals("") ? null : Integer.parseInt(slipNo2.getText()));

		// Copies each box state into the same index of sa.getSearchPC() with set, so that list
		// must already hold at least as many entries as there are boxes.
		for(int i = 0; i < paymentClasses.size(); i ++)
		{
			sa.getSearchPC().set(i, paymentClasses.get(i).isSelected());
		}

		// Empty customer-number text becomes null for that bound; any other text is passed as
		// typed.
		sa.setCustomerNo(0, customerNo1.getText().equals("") ? null : customerNo1.getText());
		sa.setCustomerNo(1, customerNo2.getText().equals("") ? null : customerNo2.getText());
		// The blank index-0 staff entry is passed to `sa` as a MstStaff object, not as null.
		sa.setStaff((MstStaff)staff.getSelectedItem());
		sa.setChargeStaff((MstStaff)chargeStaff.getSelectedItem());

		// Both karte boxes ticked, or neither ticked, leave the flag null; only 未 ticked gives 0,
		// and only 済 ticked gives 1.
		sa.setKarteFlg(null);
		if(checkKarte1.isSelected() && !checkKarte2.isSelected())
		{
			sa.setKarteFlg(0);
		}
		if(!checkKarte1.isSelected() && checkKarte2.isSelected())
		{
			sa.setKarteFlg(1);
		}

	}

	public void showAccount()
	{
		DefaultTableModel model = (DefaultTableModel)searchResult.getModel();
		
		// Any edit in a button cell is ended before the rows are removed, so the editor does not
		// write back into a row that no longer exists.
		if (searchResult.getCellEditor() != null)
		{
			searchResult.getCellEditor().stopCellEditing();
		}

		// Rows are emptied before the loop, so each call shows only the current contents of `sa`.
		model.setRowCount(0);

		SwingUtil.clearTable(searchResult);

		// Local totals for this pass; it hides the field of the same name.
		AccountData total = new AccountData();
		// Amounts are formatted with the default-locale number format, for example 12345 as 12,345
		// where that locale groups with commas; outputExcel parses these strings back with the
		// same kind of format.
		NumberFormat nf = NumberFormat.getInstance();
		
		// Rows are added in iteration order, so table row i is the i-th AccountData of `sa`;
		// select() relies on this.
		for(AccountData ad:sa)
		{
			boolean isDelete = (ad.getDeleteDate() != null);
			
			// Deleted rows show ● in column 0 and blanks for register staff and the four amounts;
			// a reservation number of 0 shows as an empty cell.
			model.addRow(new Object[]{
				isDelete ? "●" : "",
				DateUtil.format(ad.getSales().getSalesDate(), "yyyy/MM/dd"),
				ad.getReservationNo().equals(0) ? "" : ad.getReservationNo(), 
				ad.getSales().getSlipNo(),
				getUserSearchButton(ad.getSales().getCustomer().getCustomerID()),
				ad.getSales().getCustomer().getCustomerNo(),
				ad.getSales().getCustomer().getFullCustomerName(), 
				ad.getChargeStaff().getFullStaffName(),
				ad.getDesignatedFlag() ? "●" : "",
				isDelete ? "" : ad.getStaff().getFullStaffName(),
				isDelete ? "" : nf.format(ad.getTotalValue()),
				isDelete ? "" : nf.format(ad.getPaymentValue1()),
				isDelete ? "" : nf.format(ad.getPaymentValue2()),
				isDelete ? "" : nf.format(ad.getBillValue()),
				getProportionallyButton(ad, isDelete),
				getMemoButton(ad, isDelete)
			});
			// addValue is called for every row, deleted ones included; how a row adds to the
			// totals is decided inside AccountData.
			total.addValue(ad, ad.getPaymentTotal());
			
			// Only rows that are not deleted go into targetList.
			if(!isDelete)
			{
				targetList.add(ad.getSales());
			}
		}

		showAccountTotal(total);
	}

	/**
	 * 按分登録ボタンを作成する
	 */
	private JButton getProportionallyButton(final AccountData ad, boolean isDelete)
	{
		// The button's name records ● when the slip has at least one proportional input and is
		// empty otherwise; outputExcel writes this name, not the icon, to the sheet.
		JButton button = new JButton();
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);

		if(ad.getProportionallyInputCount() > 0)
		{
			button.setName("●");
			button.setIcon(new ImageIcon(this.getClass().getResource("/images/" + SystemInfo.getSkinPackage() + "/button/reservation/account_change_mini_off.jpg")));
			button.setPressedIcon(new ImageIcon(this.getClass().getResource("/images/" + SystemInfo.getSkinPackage() + "/button/reservation/account_change_mini_on.jpg")));
		}
		else
		{
			button.setName("");
			button.setIcon(new ImageIcon(this.getClass().getResource("/images/" + SystemInfo.getSkinPackage() + "/button/reservation/memo_add_off.jpg")));
			button.setPressedIcon(new ImageIcon(this.getClass().getResource("/images/" + SystemInfo.getSkinPackage() + "/button/reservation/memo_add_on.jpg")));
		}

		button.setSize(48, 25);
		// Deleted slips get a disabled button.
		button.setEnabled(!isDelete);
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

					// `ad` is final and captured, so each button opens the dialog for the slip of
					// its own row.
					RegistProportionallyPanel rpp = new RegistProportionallyPanel();
					rpp.init(ad.getSales(), ad.getChargeStaff());
					SwingUtil.openAnchorDialog(parentFrame, true,
						rpp, "按分情報登録", 3);
					((JDialog)rpp.getParent().getParent().getParent().getParent()).dispose();
					rpp = null;
					System.gc();

					// Searches again with the current form conditions so the icons reflect the
					// changes; showAccount runs only when rows come back.
					searchAccount();

					if(0 < sa.size())
					{
						showAccount();
					}
				}
				finally
				{
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		});

		return button;
	}

	/**
	 * カルテ情報ボタンを作成する
	 */
	private JButton getMemoButton(final AccountData ad, boolean isDelete)
	{
		JButton button = new JButton();
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);

		// Same ● and icon scheme as the proportional button, keyed on the slip's karte count;
		// outputExcel writes this name too.
		if(ad.getKarteCount() > 0)
		{
			button.setName("●");
			button.setIcon(new ImageIcon(this.getClass().getResource("/images/" + SystemInfo.getSkinPackage() + "/button/reservation/account_change_mini_off.jpg")));
			button.setPressedIcon(new ImageIcon(this.getClass().getResource("/images/" + SystemInfo.getSkinPackage() + "/button/reservation/account_change_mini_on.jpg")));
		}
		else
		{
			button.setName("");
			button.setIcon(new ImageIcon(this.getClass().getResource("/images/" + SystemInfo.getSkinPackage() + "/button/reservation/memo_add_off.jpg")));
			button.setPressedIcon(new ImageIcon(this.getClass().getResource("/images/" + SystemInfo.getSkinPackage() + "/button/reservation/memo_add_on.jpg")));
		}

		button.setSize(48, 25);
		button.setEnabled(!isDelete);

		// Shop ID and slip number are read when the button is built, so the dialog opens for the
		// slip shown in that row at the last search.
		final Integer shopId = ad.getSales().getShop().getShopID();
		final Integer slipNo = ad.getSales().getSlipNo();
		
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

					// The customer's account data is loaded into the manager before KarteDialog is
					// built with it.
					MstCustomerManager customer = new MstCustomerManager();
					customer.setData(ad.getSales().getCustomer());
					customer.loadAccounts();

					KarteDialog kd = null;
					kd = new KarteDialog(shopId, slipNo, customer);
					SwingUtil.openAnchorDialog(parentFrame, true,
						kd, "カルテ情報", 3);
					((JDialog)kd.getParent().getParent().getParent().getParent()).dispose();
					kd = null;
					System.gc();

					searchAccount();

					if(0 < sa.size())
					{
						showAccount();
					}
				}
				finally
				{
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		});

		return button;
	}

	/**
	 * 合計を表示する
	 *
	 */
	public void showAccountTotal(AccountData total)
	{
		// The old row is cleared and one new row added, so the totals table holds a single row.
		SwingUtil.clearTable(accountTotal);
		DefaultTableModel model = (DefaultTableModel)accountTotal.getModel();
		// The count is sa.size(), deleted rows included; for example three loaded slips with one
		// deleted give a count of 3.
		model.addRow(new Long[]{Long.valueOf(sa.size()),
						 total.getTotal(),
						 total.getPaymentValue1Total(),
						 total.getPaymentValue2Total(),
						 total.getBillTotal()});
	}

	protected void select()
	{
		// Nothing happens without a selection.
		if(searchResult.getSelectedRowCount() < 1)
			return;

		// The selected table row is used as an index into `sa`, which holds because showAccount
		// adds rows in `sa` order and the table has no sorter.
		setSelectedSlipNo(((AccountData)sa.get(searchResult.getSelectedRow())).getSales().getSlipNo());

		if(isParentDialog())
		{
			// Opens the slip in an input panel that knows this panel as its opener, hides this
			// panel and swaps the frame contents; formComponentShown reruns the search when this
			// panel is shown again.
			InputAccountPanel iap = new InputAccountPanel();
			iap.setOpener(this);
			iap.load(getSelectedShop(), getSelectedSlipNo());
			iap.showData();
			setVisible(false);
			parentFrame.changeContents(iap);
		}
		else
		{
			setVisible(false);
		}
	}
	/**
	 * スタッフNoからコンボボックスを設定する
	 *
	 * @param staff
	 * @param staffNo
	 */
	public void setSelectStaff(JComboBox staff, JTextField staffNo)
	{
		// A non-empty number selects the matching staff, or the blank entry if none matches; an
		// empty field selects the blank entry.
		if (!staffNo.getText().equals(""))
		{
			setStaff(staff, staffNo.getText());
			getFocusTraversalPolicy().getComponentAfter(this, staffNo);
		}
		else
		{
			staff.setSelectedIndex(0);
		}
	}

	/**
	 * 選択したスタッフ名からスタッフNoにセットする
	 *
	 * @param staff
	 * @param staffNo
	 */
	public void setStaffNo(JComboBox staff, JTextField staffNo)
	{
		// A staff with an ID writes its staff number into the field; the blank entry at index 0
		// always clears the field, whatever its ID.
		MstStaff ms = (MstStaff)staff.getSelectedItem();

		if (ms != null)
		{
			if (ms.getStaffID() != null)
				staffNo.setText(ms.getStaffNo());
			if (staff.getSelectedIndex() == 0)
				staffNo.setText("");
		}
	}
	
	
	/**
	 * Returned by getFocusTraversalPolicy and assigned to each payment-class box.
	 */
	protected SearchAccountFocusTraversalPolicy	ftp = new SearchAccountFocusTraversalPolicy();

	/**
	 * Forward order: salesDate1, salesDate2, slipNo1, slipNo2, the first payment-class box, then
	 * customerNo1, customerNo2, staffNo, staff, chargeStaffNo, chargeStaff and back to the first
	 * box; any payment-class box leads forward to customerNo1. Backward steps between boxes go one
	 * box at a time.
	 */
	protected class SearchAccountFocusTraversalPolicy
						extends FocusTraversalPolicy
	{

		@Override
		public Component getComponentAfter(Container aContainer, Component aComponent)
		{
			if(aComponent.equals(salesDate1))
			{
				return salesDate2;
			}
			else if(aComponent.equals(salesDate2))
			{
				return slipNo1;
			}
			else if(aComponent.equals(slipNo1))
			{
				return slipNo2;
			}
			else if(aComponent.equals(slipNo2))
			{
				// Returns null when there are no payment-class boxes.
				return getFirstPaymentClass();
			}
			else if(aComponent.equals(customerNo1))
			{
				return customerNo2;
			}
			else if(aComponent.equals(customerNo2))
			{
				return staffNo;
			}
			else if(aComponent.equals(staffNo))
			{
				return staff;
			}
			else if(aComponent.equals(staff))
			{
				return chargeStaffNo;
			}
			else if(aComponent.equals(chargeStaffNo))
			{
				return chargeStaff;
			}
			else if(aComponent.equals(chargeStaff))
			{
				return getFirstPaymentClass();
			}
			else if(aComponent.equals(searchButton))
			{
				return salesDate1;
			}
			else if(aComponent.getName() != null && 0 <= aComponent.getName().indexOf("paymentClass"))
			{
				return customerNo1;
			}
			
			// Components not listed, such as the shop combo or the tables, lead forward to
			// salesDate1.
			return salesDate1;
		}

		@Override
		public Component getComponentBefore(Container aContainer, Component aComponent)
		{
			if(aComponent.equals(salesDate1))
			{
				return searchButton;
			}
			else if(aComponent.equals(salesDate2))
			{
				return salesDate1;
			}
			else if(aComponent.equals(slipNo1))
			{
				return salesDate2;
			}
			else if(aComponent.equals(slipNo2))
			{
				return slipNo1;
			}
			else if(aComponent.equals(customerNo1))
			{
				return slipNo2;
			}
			else if(aComponent.equals(customerNo2))
			{
				return customerNo1;
			}
			else if(aComponent.equals(staffNo))
			{
				return customerNo2;
			}
			else if(aComponent.equals(staff))
			{
				return staffNo;
			}
			else if(aComponent.equals(chargeStaffNo))
			{
				return staff;
			}
			else if(aComponent.equals(chargeStaff))
			{
				return chargeStaffNo;
			}
			else if(aComponent.equals(searchButton))
			{
				// Backward from the search button goes to the last payment-class box, or null when
				// there are none.
				return getLastPaymentClass();
			}
			else if(aComponent.getName() != null && 0 <= aComponent.getName().indexOf("paymentClass"))
			{
				return getPreviousPaymentClass(aComponent);
			}


			return salesDate1;
		}

		/**
		 * Returns null when the list is empty.
		 */
		private Component getFirstPaymentClass()
		{
			if(0 < paymentClasses.size())
				return paymentClasses.get(0);

			return null;
		}


		private Component getLastPaymentClass()
		{
			if(0 < paymentClasses.size())
				return paymentClasses.get(paymentClasses.size() - 1);

			return null;
		}

		private Component getNextPaymentClass(Component pc)
		{

			// The index is the name's numeric suffix; for example paymentClass2 with five boxes
			// gives index 2 and returns box 3, while the last box or an index out of range returns
			// searchButton.
			int index = Integer.parseInt(pc.getName().replaceAll("paymentClass", ""));

			if(0 <= index && index < paymentClasses.size() - 1)
			{
				return paymentClasses.get(index + 1);
			}

			return searchButton;
		}


		private Component getPreviousPaymentClass(Component pc)
		{

			// For example paymentClass3 returns box 2, while paymentClass0, or any index at or
			// beyond the list size, returns the staff combo.
			int index = Integer.parseInt(pc.getName().replaceAll("paymentClass", ""));

			if(1 <= index && index < paymentClasses.size())
			{
				return paymentClasses.get(index - 1);
			}

			return staff;
		}

		/**
		 * The first, default and initial components are salesDate1, and the last is the search
		 * button, matching the wrap from the search button back to salesDate1.
		 */
		@Override
		public Component getFirstComponent(Container aContainer)
		{
			return salesDate1;
		}

		@Override
		public Component getLastComponent(Container aContainer)
		{
			return searchButton;
		}

		@Override
		public Component getDefaultComponent(Container aContainer)
		{
			return salesDate1;
		}

		@Override
		public Component getInitialComponent(Window window)
		{
			return salesDate1;
		}
		
	}

	


	
	
	/**
	 * 選択された店舗を返す
	 *
	 * @return 選択された店舗
	 */
	public MstShop getSelectedShop()
	{
		// Falls back to SystemInfo's current shop while the shop combo has no selection.
		if(shop.getSelectedItem() == null)
			return SystemInfo.getCurrentShop();
		else
			return (MstShop)shop.getSelectedItem();
	}

	public Integer getSelectedSlipNo() {
		return selectedSlipNo;
	}

	public void setSelectedSlipNo(Integer selectedSlipNo) {
		this.selectedSlipNo = selectedSlipNo;
	}

	public boolean isParentDialog() {
		return parentDialog;
	}

	public void setParentDialog(boolean parentDialog) {
		this.parentDialog = parentDialog;
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JTable accountTotal;
	private javax.swing.JScrollPane accountTotalScrollPane;
	protected javax.swing.JScrollPane accountsScrollPane;
	protected javax.swing.JComboBox chargeStaff;
	protected com.velrafen.swing.JFormattedTextFieldEx chargeStaffNo;
	private javax.swing.JCheckBox checkKarte1;
	private javax.swing.JCheckBox checkKarte2;
	private javax.swing.JCheckBox checkSalesDate;
	private javax.swing.JLabel customerIDLabel;
	protected com.velrafen.swing.JFormattedTextFieldEx customerNo1;
	protected com.velrafen.swing.JFormattedTextFieldEx customerNo2;
	private javax.swing.JButton excelButton;
	private javax.swing.JLabel paymentClassLabel;
	private javax.swing.JLabel paymentClassLabel1;
	private javax.swing.JPanel paymentClassPanel;
	protected jp.co.flatsoft.fscomponent.FSCalenderCombo salesDate1;
	protected jp.co.flatsoft.fscomponent.FSCalenderCombo salesDate2;
	private javax.swing.JButton searchButton;
	protected com.velrafen.swing.JTableEx searchResult;
	private javax.swing.JButton selectButton;
	private com.velrafen.sosia.pos.swing.JComboBoxLabel shop;
	private javax.swing.JLabel shopLabel;
	protected com.velrafen.swing.JFormattedTextFieldEx slipNo1;
	protected com.velrafen.swing.JFormattedTextFieldEx slipNo2;
	private javax.swing.JLabel slipNoLabel;
	protected javax.swing.JComboBox sort;
	protected javax.swing.JComboBox staff;
	private javax.swing.JLabel staffLabel;
	private javax.swing.JLabel staffLabel1;
	private javax.swing.JLabel staffLabel3;
	private javax.swing.JLabel staffLabel4;
	private javax.swing.JTextField staffNo;
	private javax.swing.JLabel toLabel1;
	private javax.swing.JLabel toLabel2;
	private javax.swing.JLabel toLabel3;
	// End of variables declaration//GEN-END:variables

	/**
	 * テーブルカラム幅設定
	 */
	private void initTableColumnWidth()
	{
		// Indexes are view column indexes, so this must run while all 16 columns are in the view,
		// before init can remove 工程.
		searchResult.getColumnModel().getColumn(0).setPreferredWidth(15);
		searchResult.getColumnModel().getColumn(1).setPreferredWidth(65);
		searchResult.getColumnModel().getColumn(2).setPreferredWidth(45);
		searchResult.getColumnModel().getColumn(3).setPreferredWidth(45);
		searchResult.getColumnModel().getColumn(4).setPreferredWidth(50);
		searchResult.getColumnModel().getColumn(5).setPreferredWidth(60);
		searchResult.getColumnModel().getColumn(6).setPreferredWidth(60);
		searchResult.getColumnModel().getColumn(7).setPreferredWidth(60);
		searchResult.getColumnModel().getColumn(8).setPreferredWidth(15);
		searchResult.getColumnModel().getColumn(9).setPreferredWidth(60);
		searchResult.getColumnModel().getColumn(10).setPreferredWidth(45);
		searchResult.getColumnModel().getColumn(11).setPreferredWidth(45);
		searchResult.getColumnModel().getColumn(12).setPreferredWidth(45);
		searchResult.getColumnModel().getColumn(13).setPreferredWidth(45);
		searchResult.getColumnModel().getColumn(14).setPreferredWidth(30);
		searchResult.getColumnModel().getColumn(15).setPreferredWidth(30);
	}
	
	public class SearchAccountTableCellRenderer
			extends SelectTableCellRenderer
	{

		public SearchAccountTableCellRenderer()
		{
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// The parent renderer sets value, colours and selection state first; this renderer
			// then overrides the foreground and alignment.
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			// Column 0 keeps the colour set by the parent renderer; every other column turns red
			// when the row is a deleted slip.
			if(column > 0)
				super.setForeground(getForegroundColor(row));
			
			// Alignment is chosen by view column index: markers, date and buttons centred, numbers
			// right-aligned, names left-aligned.
			switch(column)
			{
			case 0:
			case 1:
			case 4:
			case 8:
			case 14:
			case 15:
				super.setHorizontalAlignment(SwingConstants.CENTER);
				break;
			case 2:
			case 3:
			case 10:
			case 11:
			case 12:
			case 13:
				super.setHorizontalAlignment(SwingConstants.RIGHT);
				break;
			default:
				super.setHorizontalAlignment(SwingConstants.LEFT);
			}
			return this;
		}

		private Color getForegroundColor(int row)
		{
			// Reads the ● marker from view column 0, which is never removed, so it stays the
			// deleted-slip marker after 工程 is removed.
			if(searchResult.getValueAt(row, 0).toString().equals("●"))
				return Color.RED;

			return Color.BLACK;
		}
	}
	
	/**
	 * 顧客ボタンを作成する
	 */
	private JButton getUserSearchButton(final Integer customerID)
	{
		// A new button per row, capturing that row's customer ID; the local name hides the panel's
		// search button field.
		JButton searchButton = new JButton();
		searchButton.setBorderPainted(false);
		searchButton.setContentAreaFilled(false);
		searchButton.setIcon(new ImageIcon(this.getClass().getResource("/images/" + SystemInfo.getSkinPackage() + "/button/common/customer_off.jpg")));
		searchButton.setPressedIcon(new ImageIcon(this.getClass().getResource("/images/" + SystemInfo.getSkinPackage() + "/button/common/customer_on.jpg")));
		searchButton.setSize(48, 25);
		searchButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {

				MstCustomerPanel mcp = null;

				try {
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

					// Opens the customer panel for the captured ID with a null parent frame; the
					// finally block puts back the default cursor even if opening fails.
					mcp = new MstCustomerPanel(customerID, true, true);

					SwingUtil.openAnchorDialog((JFrame)null, true, mcp, "顧客情報", 3);
				}
				finally {
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}

				mcp = null;
			}
		});

		return searchButton;
	}
	
	/**
	 * Excel出力する
	 *
	 */
	private void outputExcel()
	{

		// With no rows the message numbered 4001 is shown and nothing is written.
		if (searchResult.getRowCount() == 0)
		{
			MessageDialog.showMessageDialog(this,
					MessageUtil.getMessage(4001),
					getTitle(),
					JOptionPane.ERROR_MESSAGE);
			return;
		}


		JExcelApi jx = new JExcelApi("伝票確認");

		// The template supplies the layout; jx.setValue takes the column first and the row second,
		// so setValue(4, 3, ...) writes column 4 of row 3.
		jx.setTemplateFile("/report/伝票確認.xls");
		
		// Column 14 of the template is removed when the shop does not use proportional input,
		// matching the column removed from the table.
		if(!getSelectedShop().isProportionally())
		{
			// 工程列を削除
			jx.removeColumn(14);
		}

		//検索条件を出力
		jx.setValue(4, 3, ((MstShop) shop.getSelectedItem()).getShopName());
		// The date condition is written only when the date box is ticked; otherwise the cell is
		// set empty.
		if(checkSalesDate.isSelected())
		{
			jx.setValue(4, 4, salesDate1.getDateStr("/") + " 〜 " + salesDate2.getDateStr("/"));
		}
		else
		{
			jx.setValue(4, 4, "");
		}

		if(slipNo1.getText().length() > 0 || slipNo2.getText().length() > 0 )
		{
			jx.setValue(4, 5, slipNo1.getText() + " 〜 " + slipNo2.getText());
		}
		else
		{
			jx.setValue(4, 5, "");
		}

		
		// 支払区分
		String paymentClassesCondition = "";

		// Labels are chosen by box position and not read from the box captions; only ticked boxes
		// add text, and boxes past index 4 add none.
		for(int i = 0; i < paymentClasses.size(); i ++)
		{
			if(!paymentClasses.get(i).isSelected())
				continue;

			if(i == 0)
			{
				paymentClassesCondition += "全て  ";
			}

			if(i == 1)
			{
				paymentClassesCondition += "現金  ";
			}

			if(i == 2)
			{
				paymentClassesCondition += "カード  ";
			}

			if(i == 3)
			{
				paymentClassesCondition += "電子マネー  ";
			}

			if(i == 4)
			{
				paymentClassesCondition += "金券・その他  ";
			}
		}

		// trim drops the two trailing spaces left after the last label.
		jx.setValue(4, 6, paymentClassesCondition.trim());

		// 顧客No・担当者
		if(customerNo1.getText().length() > 0 || customerNo2.getText().length() > 0)
		{
			jx.setValue(10, 3, customerNo1.getText() + " 〜 " + customerNo2.getText());
		}
		else
		{
			jx.setValue(10, 3, "");
		}

		// Writes the full name of whatever entry is selected in each staff combo, including the
		// blank entry.
		jx.setValue(10, 4, ((MstStaff) staff.getSelectedItem()).getFullStaffName());
		
		jx.setValue(10, 5, ((MstStaff) chargeStaff.getSelectedItem()).getFullStaffName());

		//カルテ情報

		String karteCondition = "";
		// Lists the ticked karte states, for example 未 済 when both are ticked, or an empty cell
		// when neither is.
		if(checkKarte1.isSelected())
			karteCondition += "未  ";
		if(checkKarte2.isSelected())
			karteCondition += "済  ";
		jx.setValue(10, 6, karteCondition.trim());

		//合計値
		try
		{
			NumberFormat nf = NumberFormat.getInstance();
			
			DefaultTableModel totalModel = (DefaultTableModel)accountTotal.getModel();

			// Totals are Long values; toString and parse give back the same number, for example
			// 12345, which is written to row 13, columns 9 to 13.
			jx.setValue(9, 13, nf.parse(totalModel.getValueAt(0, 0).toString()));
			jx.setValue(10, 13, nf.parse(totalModel.getValueAt(0, 1).toString()));
			jx.setValue(11, 13, nf.parse(totalModel.getValueAt(0, 2).toString()));
			jx.setValue(12, 13, nf.parse(totalModel.getValueAt(0, 3).toString()));
			jx.setValue(13, 13, nf.parse(totalModel.getValueAt(0, 4).toString()));
			
			int outRow = 9;
			// Data starts at row 9; inserting one row fewer than the result count gives one row
			// per result, for example 3 inserted rows for 4 results, filling rows 9 to 12.
			jx.insertRow(outRow, searchResult.getRowCount() - 1);
			
			DefaultTableModel model = (DefaultTableModel)searchResult.getModel();
			
			for (int row = 0; row < searchResult.getRowCount(); row ++)
			{
				// Model columns 0 and 1 go one column to the right in the sheet; the customer
				// button at model column 4 is skipped.
				int col = 0;
				jx.setValue(col + 1, outRow, model.getValueAt(row, col));
				
				col = 1;
				jx.setValue(col + 1, outRow, model.getValueAt(row, col));
				
				col = 2;
				// Empty cells, such as a reservation number of 0 shown blank, are not parsed and
				// leave the sheet cell as the template has it.
				if(model.getValueAt(row, col).toString().length() > 0)
				{
					jx.setValue(col + 1, outRow, nf.parse(model.getValueAt(row, col).toString()));
				}
				
				col = 3;
				if(model.getValueAt(row, col).toString().length() > 0)
				{
					jx.setValue(col + 1, outRow, nf.parse(model.getValueAt(row, col).toString()));
				}
				
				// Model columns 5 to 13 go to the sheet column of the same number.
				col = 5;
				jx.setValue(col, outRow, model.getValueAt(row, col));
				
				col = 6;
				jx.setValue(col, outRow, model.getValueAt(row, col));
				
				col = 7;
				jx.setValue(col, outRow, model.getValueAt(row, col));
				
				col = 8;
				jx.setValue(col, outRow, model.getValueAt(row, col));

				col = 9;
				jx.setValue(col, outRow, model.getValueAt(row, col));
				
				col = 10;
				// Deleted rows have empty amounts, so their amount cells are skipped; the others
				// parse back strings such as 12,345 into numbers.
				if(model.getValueAt(row, col).toString().length() > 0)
				{
					jx.setValue(col, outRow, nf.parse(model.getValueAt(row, col).toString()));
				}
				
				col = 11;
				if(model.getValueAt(row, col).toString().length() > 0)
				{
					jx.setValue(col, outRow, nf.parse(model.getValueAt(row, col).toString()));
				}
				
				col = 12;
				if(model.getValueAt(row, col).toString().length() > 0)
				{
					jx.setValue(col, outRow, nf.parse(model.getValueAt(row, col).toString()));
				}
				
				col = 13;
				if(model.getValueAt(row, col).toString().length() > 0)
				{
					jx.setValue(col, outRow, nf.parse(model.getValueAt(row, col).toString()));
				}
				
				col = 14;
				// Writes the proportional button's name, ● or empty, not an icon.
				jx.setValue(col, outRow, ((JButton)model.getValueAt(row, col)).getName());
				
				col = 15;
				// When the template's column 14 was removed, the karte marker moves left into
				// column 14; otherwise it goes to column 15.
				if(!getSelectedShop().isProportionally())
				{
					jx.setValue(col - 1, outRow, ((JButton)model.getValueAt(row, col)).getName());
				}
				else
				{
					jx.setValue(col, outRow, ((JButton)model.getValueAt(row, col)).getName());
				}

				outRow ++;
			}
			
			// Removes the row directly below the last data row, for example row 13 after four
			// results.
			jx.removeRow(outRow);
		}
		catch(Exception e)
		{
			// Any failure while writing totals or rows is printed, and the workbook is still
			// opened with the cells written so far.
			e.printStackTrace();
		}

		// Opens the filled workbook only after all cells are set.
		jx.openWorkbook();

	}

}
