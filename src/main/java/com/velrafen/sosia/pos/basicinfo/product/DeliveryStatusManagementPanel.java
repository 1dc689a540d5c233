/*
 * Swing panel that searches product delivery records for a shop or shop group, by delivery date
 * range and delivery status, and shows them in a table. When no shop is logged in, it also lets
 * the user edit the address, delivery date and time, status and home-delivery count of a row.
 * SearchData fills `list` through MstProductDeliveryManagement.loadDeliver and mirrors it row for
 * row into the table, keeping each record object in a hidden last column. Selecting a row copies
 * that record into the lower form. The save-temp button validates the form, writes it into the
 * same record object and queues it in `listTemp`, and the update button writes the whole queue in
 * one transaction. Any new search empties the queue, and a custom focus policy orders keyboard
 * traversal by login type.
 */
package com.velrafen.sosia.pos.basicinfo.product;

import com.velrafen.barcode.BarcodeEvent;
import com.velrafen.barcode.BarcodeListener;
import com.velrafen.sosia.pos.hair.customer.MstCustomerPanel;
import com.velrafen.sosia.pos.hair.report.util.JExcelApi;
import com.velrafen.sosia.pos.master.company.MstGroup;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.master.customer.MstCustomer;
import com.velrafen.sosia.pos.search.SearchAddressDialog;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.swing.SelectTableCellRenderer;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.AddressUtil;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.swing.CustomFilter;
import com.velrafen.swing.FormatterCreator;
import com.velrafen.swing.JFormattedTextFieldEx;
import com.velrafen.swing.JTableEx;
import com.velrafen.swing.MessageDialog;
import com.velrafen.swing.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Window;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.PlainDocument;

/**
 * 配送ステータス管理
 */
public class DeliveryStatusManagementPanel extends AbstractImagePanelEx
		implements  BarcodeListener
{
	/**
	 * Index in `list` of the row whose data the lower form shows; -1 means none is shown.
	 * changeCurrentData reloads the form only when the selected row differs from this value, so
	 * setting it to -1 forces the next selection, even of the same row, to reload.
	 */
	private Integer					selIndex = -1;
	/**
	 * Records from the last search, in the same order as the table rows. A table row index is
	 * therefore also an index into this list, which checkInputTemp, showCurrentData and
	 * SaveTempData rely on.
	 */
	private ArrayList<MstProductDeliveryManagement>			list = new ArrayList<MstProductDeliveryManagement>();
	/**
	 * Records changed by the save-temp button and not yet written. UpdateDelivery commits all of
	 * them in one transaction and clears the queue only after a commit. SearchData also clears it,
	 * so pending edits are dropped by any re-search or refresh.
	 */
	private ArrayList<MstProductDeliveryManagement> 			listTemp = new ArrayList<MstProductDeliveryManagement>();
	private MstProductDeliveryManagement		listSum = new MstProductDeliveryManagement();
	/**
	 * Search-criteria holder reused by every SearchData call. The dates and the shop ID or shop ID
	 * list are set on it just before loadDeliver runs on it, so values not overwritten carry over
	 * from the previous search.
	 */
	private MstProductDeliveryManagement		pdm = new MstProductDeliveryManagement();
	/**
	 * Customer ID of the row shown in the form, or 0 when none. setEnableButtonInfo enables the
	 * customer detail button only when this is above 0, and customerInfoButtonActionPerformed
	 * opens this customer.
	 */
	int customerID = 0;

    /** Creates new form DeliveryStatusManagementPanel */
    public DeliveryStatusManagementPanel()
    {
        // Builds the components first, because the cursor, listener and init steps below all touch
        // the fields created here.
        initComponents();

		addMouseCursorChange();

		setSize(842, 684);
		setPath("配送ステータス管理");
        setTitle("配送ステータス管理");

		// Listeners are added before init so the shared key and focus handlers are in place when
		// init sets the starting field values.
		setListener();
		// init fills the shop combo, sets both search dates to the shop's system date and enables
		// or hides the editing controls depending on whether a shop is logged in.
		init();
    }

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {
		itemUseDivisionGroup = new javax.swing.ButtonGroup();
		rdoGroupStatus = new javax.swing.ButtonGroup();
		itemScrollPane = new javax.swing.JScrollPane();
		deliver = new JTableEx();
		renewButton = new javax.swing.JButton();
		itemAll = new javax.swing.JRadioButton();
		itemUseStatusOne = new javax.swing.JRadioButton();
		itemUseStatusTwo = new javax.swing.JRadioButton();
		priceLabel5 = new javax.swing.JLabel();
		customerAddressPanel = new javax.swing.JPanel();
		postalCodeLabel = new javax.swing.JLabel();
		postalCode = postalCode = new JFormattedTextFieldEx(FormatterCreator.createPostalCodeFormatter());
		searchAddressButton = new javax.swing.JButton();
		address1 = new JFormattedTextFieldEx();
		((PlainDocument)address1.getDocument()).setDocumentFilter(new CustomFilter(16));
		addressLabel = new javax.swing.JLabel();
		addressLabel1 = new javax.swing.JLabel();
		address2 =  new JFormattedTextFieldEx();
		((PlainDocument)address2.getDocument()).setDocumentFilter(new CustomFilter(64));
		addressLabel2 = new javax.swing.JLabel();
		address3 =  new JFormattedTextFieldEx();
		((PlainDocument)address3.getDocument()).setDocumentFilter(new CustomFilter(128));
		addressLabel3 = new javax.swing.JLabel();
		address4 =  new JFormattedTextFieldEx();
		((PlainDocument)address4.getDocument()).setDocumentFilter(new CustomFilter(128));
		SaveTemp = new javax.swing.JButton();
		cmbDate = new jp.co.flatsoft.fscomponent.FSCalenderCombo();
		priceLabel6 = new javax.swing.JLabel();
		rdoOne = new javax.swing.JRadioButton();
		rdoTwo = new javax.swing.JRadioButton();
		txt_Hour = new JFormattedTextFieldEx();
		((PlainDocument)txt_Hour.getDocument()).setDocumentFilter(new CustomFilter(2,"0-9"));
		priceLabel7 = new javax.swing.JLabel();
		txt_Minute = new JFormattedTextFieldEx();
		((PlainDocument)txt_Minute.getDocument()).setDocumentFilter(new CustomFilter(2,"0-9"));
		lblTax1 = new javax.swing.JLabel();
		dileveryNum_txt = new JFormattedTextFieldEx();
		((PlainDocument)dileveryNum_txt.getDocument()).setDocumentFilter(new CustomFilter(9,"0-9"));
		priceLabel8 = new javax.swing.JLabel();
		customerInfoButton = new javax.swing.JButton();
		customerNo = new javax.swing.JLabel();
		customerName1 = new javax.swing.JLabel();
		customerName2 = new javax.swing.JLabel();
		cmbEndDate = new jp.co.flatsoft.fscomponent.FSCalenderCombo();
		cmbShop = new com.velrafen.sosia.pos.swing.JComboBoxLabel();
		cmbStartDate = new jp.co.flatsoft.fscomponent.FSCalenderCombo();
		lblTargetPeriod5 = new javax.swing.JLabel();
		targetLabel2 = new javax.swing.JLabel();
		termtLabe1 = new javax.swing.JLabel();
		btnSearch = new javax.swing.JButton();
		searchAddressButton1 = new javax.swing.JButton();

		// The panel is its own focus cycle root and provides a traversal policy, so Tab order
		// comes from getFocusTraversalPolicy below rather than from the layout.
		setFocusCycleRoot(true);
		setFocusTraversalPolicyProvider(true);
		itemScrollPane.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

		// Ten columns: nine visible ones, plus a last column titled "null" that holds the row's
		// MstProductDeliveryManagement object. checkInputTemp reads the record behind any row from
		// that column.
		deliver.setModel(new javax.swing.table.DefaultTableModel(
			new Object [][] {

			},
			new String [] {
				"店舗 ", "顧客情報", "顧客No", "顧客名", "配送日時 ", "商品名 ", "購入数  ", "宅送数", "配送ステータス ", "null"
			}
		) {
			// Declared column classes. JTable chooses its default renderer by column class, so
			// TableCellAlignRenderer, registered for String below, applies to the columns declared
			// String here.
			Class[] types = new Class [] {
				java.lang.String.class, java.lang.Object.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Object.class, java.lang.String.class, java.lang.Object.class
			};
			// Only column 1, which holds the per-row customer button, is editable. All other cells
			// change only through setValueAt in SaveTempData or through a new search.
			boolean[] canEdit = new boolean [] {
				false, true, false, false, false, false, false, false, false, false
			};

			public Class getColumnClass(int columnIndex) {
				return types [columnIndex];
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit [columnIndex];
			}
		});
		deliver.setSelectionBackground(new java.awt.Color(255, 210, 142));
		deliver.setSelectionForeground(new java.awt.Color(0, 0, 0));
		// Single selection, because checkInputTemp and SaveTempData each act on getSelectedRow
		// alone.
		deliver.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		deliver.getTableHeader().setReorderingAllowed(false);
		com.velrafen.swing.SwingUtil.setJTableHeaderRenderer(
			deliver, com.velrafen.sosia.pos.system.SystemInfo.getTableHeaderRenderer()
		);
		deliver.setRowHeight(26);

		// Sets preferred widths for the nine visible columns. The hidden column is sized
		// separately below.
		initTableColumnWidth();

		SelectTableCellRenderer.setSelectTableCellRenderer(deliver);

		// TableCellAlignRenderer sets alignment per column index: column 1 is centred, columns 6
		// and 7 are right-aligned and the rest are left-aligned.
		deliver.setDefaultRenderer(String.class, new TableCellAlignRenderer());
		SwingUtil.setJTableHeaderRenderer(deliver, SystemInfo.getTableHeaderRenderer());

		deliver.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				deliverMouseReleased(evt);
			}
		});
		deliver.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent evt) {
				deliverKeyReleased(evt);
			}
		});
		itemScrollPane.setViewportView(deliver);
		// Hides the record column by pinning its minimum, preferred and maximum widths to 0. The
		// model still holds the objects, so getValueAt(i, 9) keeps working.
		deliver.getColumnModel().getColumn(9).setMinWidth(0);
		deliver.getColumnModel().getColumn(9).setPreferredWidth(0);
		deliver.getColumnModel().getColumn(9).setMaxWidth(0);

		renewButton.setIcon(SystemInfo.getImageIcon("/button/common/update_m_off.jpg"));
		renewButton.setBorderPainted(false);
		// Starts disabled. SaveTempData enables it once a record is queued, and it is disabled
		// again after a successful update or by any search.
		renewButton.setEnabled(false);
		renewButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/update_m_on.jpg"));
		renewButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				renewButtonActionPerformed(evt);
			}
		});

		itemUseDivisionGroup.add(itemAll);
		// With "all" preselected, SearchData passes status flag 0 unless the user picks unshipped
		// or delivered.
		itemAll.setSelected(true);
		itemAll.setText("全て ");
		itemAll.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		itemAll.setMargin(new java.awt.Insets(0, 0, 0, 0));
		itemAll.setOpaque(false);

		itemUseDivisionGroup.add(itemUseStatusOne);
		itemUseStatusOne.setText("未配送 ");
		itemUseStatusOne.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		itemUseStatusOne.setMargin(new java.awt.Insets(0, 0, 0, 0));
		itemUseStatusOne.setOpaque(false);

		itemUseDivisionGroup.add(itemUseStatusTwo);
		itemUseStatusTwo.setText("配送済 ");
		itemUseStatusTwo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		itemUseStatusTwo.setMargin(new java.awt.Insets(0, 0, 0, 0));
		itemUseStatusTwo.setOpaque(false);

		priceLabel5.setText("配送ステータス ");

		customerAddressPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
		customerAddressPanel.setOpaque(false);

		postalCodeLabel.setText("郵便番号");

		postalCode.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		// 3 is JFormattedTextField.PERSIST, so on focus loss the typed text is kept as it is. The
		// focus-lost handler below then reads it for the address lookup.
		postalCode.setFocusLostBehavior(3);
		// Leaving the postal code field triggers the automatic address lookup in
		// postalCodeFocusLost.
		postalCode.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				postalCodeFocusLost(evt);
			}
		});

		searchAddressButton.setIcon(SystemInfo.getImageIcon("/button/search/search_address_off.jpg"));
		searchAddressButton.setBorderPainted(false);
		searchAddressButton.setContentAreaFilled(false);
		searchAddressButton.setPressedIcon(SystemInfo.getImageIcon("/button/search/search_address_on.jpg"));
		searchAddressButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				searchAddressButtonActionPerformed(evt);
			}
		});

		address1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		address1.setColumns(16);
		address1.setInputKanji(true);

		addressLabel.setText("都道府県");

		addressLabel1.setText("市区町村");

		address2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		address2.setColumns(64);
		address2.setInputKanji(true);

		addressLabel2.setText("町域・番地");

		address3.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		address3.setColumns(128);
		address3.setInputKanji(true);

		addressLabel3.setText("マンション名等");

		address4.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		address4.setColumns(128);
		address4.setInputKanji(true);

		SaveTemp.setIcon(SystemInfo.getImageIcon("/button/common/refiection_off.jpg"));
		SaveTemp.setBorderPainted(false);
		// Starts disabled. showCurrentData enables it when a row is loaded into the form, and
		// changeButtonEnabled sets it from whether a row has been shown.
		SaveTemp.setEnabled(false);
		SaveTemp.setPressedIcon(SystemInfo.getImageIcon("/button/common/refiection_on.jpg"));
		SaveTemp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				SaveTempActionPerformed(evt);
			}
		});

		cmbDate.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		// The handler is empty, so changing the delivery date triggers no action.
		cmbDate.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				cmbDateItemStateChanged(evt);
			}
		});

		priceLabel6.setText("配送日時 ");

		// rdoOne and rdoTwo form their own group, separate from the search status radios.
		// SaveTempData turns them into status 1 or 2.
		rdoGroupStatus.add(rdoOne);
		rdoOne.setText("未配送 ");
		rdoOne.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdoOne.setContentAreaFilled(false);
		rdoOne.setMargin(new java.awt.Insets(0, 0, 0, 0));

		rdoGroupStatus.add(rdoTwo);
		rdoTwo.setText("配送済 ");
		rdoTwo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdoTwo.setContentAreaFilled(false);
		rdoTwo.setMargin(new java.awt.Insets(0, 0, 0, 0));

		txt_Hour.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		txt_Hour.setColumns(2);
		txt_Hour.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		txt_Hour.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				txt_HourMouseReleased(evt);
			}
		});
		// The hour field applies the same range rule on property change, key release, key typed
		// and mouse release: any number above 23 becomes "00".
		txt_Hour.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				txt_HourPropertyChange(evt);
			}
		});
		txt_Hour.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent evt) {
				txt_HourKeyReleased(evt);
			}
			public void keyTyped(java.awt.event.KeyEvent evt) {
				txt_HourKeyTyped(evt);
			}
		});

		priceLabel7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		priceLabel7.setText(":");

		txt_Minute.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		txt_Minute.setColumns(2);
		txt_Minute.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		txt_Minute.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				txt_MinuteMouseReleased(evt);
			}
		});
		txt_Minute.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				txt_MinuteFocusLost(evt);
			}
		});
		// The minute field uses the same set of triggers plus focus loss, with 59 as the upper
		// limit.
		txt_Minute.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				txt_MinutePropertyChange(evt);
			}
		});
		txt_Minute.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent evt) {
				txt_MinuteKeyReleased(evt);
			}
			public void keyTyped(java.awt.event.KeyEvent evt) {
				txt_MinuteKeyTyped(evt);
			}
		});

		lblTax1.setText("配送ステータス ");

		dileveryNum_txt.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		dileveryNum_txt.setColumns(9);
		dileveryNum_txt.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				dileveryNum_txtMouseReleased(evt);
			}
		});
		// An empty home-delivery count is replaced by "0" on property change and on mouse release.
		dileveryNum_txt.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				dileveryNum_txtPropertyChange(evt);
			}
		});

		priceLabel8.setText("宅送数");

		customerInfoButton.setIcon(SystemInfo.getImageIcon("/button/account/cust_view_off.jpg"));
		customerInfoButton.setBorderPainted(false);
		customerInfoButton.setPressedIcon(SystemInfo.getImageIcon("/button/account/cust_view_on.jpg"));
		// Opens the customer detail dialog for customerID, which is the customer of the row shown
		// in the form.
		customerInfoButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				customerInfoButtonActionPerformed(evt);
			}
		});

		customerNo.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

		customerName1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

		customerName2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

		// Form layout: customer row at the top, then postal code and four address lines, with the
		// date, time, status, count and save-temp button on the bottom row.
		org.jdesktop.layout.GroupLayout customerAddressPanelLayout = new org.jdesktop.layout.GroupLayout(customerAddressPanel);
		customerAddressPanel.setLayout(customerAddressPanelLayout);
		customerAddressPanelLayout.setHorizontalGroup(
			customerAddressPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(customerAddressPanelLayout.createSequentialGroup()
				.add(customerAddressPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(addressLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(addressLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(addressLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(addressLabel3)
					.add(priceLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 58, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(postalCodeLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 76, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(customerAddressPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(customerAddressPanelLayout.createSequentialGroup()
						.add(cmbDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(customerAddressPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
							.add(customerAddressPanelLayout.createSequentialGroup()
								.add(txt_Hour, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 33, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
								.add(txt_Minute, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 31, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
							.add(customerAddressPanelLayout.createSequentialGroup()
								.add(33, 33, 33)
								.add(priceLabel7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 13, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(lblTax1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(rdoOne, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 61, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(rdoTwo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 61, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(priceLabel8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 44, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(dileveryNum_txt, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 78, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(26, 26, 26)
						.add(SaveTemp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 43, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
					.add(customerAddressPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
						.add(customerAddressPanelLayout.createSequentialGroup()
							.add(postalCode, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 105, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
							.add(searchAddressButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 92, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
						.add(address1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 105, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(address2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
						.add(address3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
						.add(address4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 203, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
				.add(208, 208, 208))
			.add(customerAddressPanelLayout.createSequentialGroup()
				.add(customerInfoButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 44, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(customerNo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 76, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
				.add(customerName1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 76, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(customerName2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 76, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		customerAddressPanelLayout.setVerticalGroup(
			customerAddressPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(customerAddressPanelLayout.createSequentialGroup()
				.add(customerAddressPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
					.add(customerInfoButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(customerAddressPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
						.add(customerNo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(customerName1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(customerName2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.add(customerAddressPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
					.add(customerAddressPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
						.add(postalCode, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(postalCodeLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
					.add(searchAddressButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.add(3, 3, 3)
				.add(customerAddressPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(address1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(addressLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.add(3, 3, 3)
				.add(customerAddressPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(address2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(addressLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.add(3, 3, 3)
				.add(customerAddressPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(addressLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(address3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.add(3, 3, 3)
				.add(customerAddressPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(address4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(addressLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(customerAddressPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(org.jdesktop.layout.GroupLayout.TRAILING, cmbDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(org.jdesktop.layout.GroupLayout.TRAILING, priceLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
			.add(customerAddressPanelLayout.createSequentialGroup()
				.add(0, 0, Short.MAX_VALUE)
				.add(customerAddressPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(SaveTemp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(org.jdesktop.layout.GroupLayout.TRAILING, customerAddressPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(customerAddressPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
							.add(priceLabel7)
							.add(lblTax1)
							.add(txt_Hour, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
							.add(txt_Minute, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
							.add(rdoOne)
							.add(rdoTwo)
							.add(priceLabel8))
						.add(dileveryNum_txt, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
		);

		cmbEndDate.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

		// The shop combo is marked as a focus cycle root like the labels below it, while the
		// panel's own policy decides where focus goes next.
		cmbShop.setFocusCycleRoot(true);

		cmbStartDate.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

		lblTargetPeriod5.setText("配送日 ");
		lblTargetPeriod5.setFocusCycleRoot(true);

		targetLabel2.setText("店舗 ");
		targetLabel2.setFocusCycleRoot(true);

		termtLabe1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		termtLabe1.setText("～");

		btnSearch.setIcon(SystemInfo.getImageIcon("/button/common/search_mini_off.jpg"));
		btnSearch.setBorderPainted(false);
		btnSearch.setPressedIcon(SystemInfo.getImageIcon("/button/common/search_mini_on.jpg"));
		btnSearch.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnSearchActionPerformed(evt);
			}
		});

		searchAddressButton1.setIcon(SystemInfo.getImageIcon("/button/print/excel_off.jpg"));
		searchAddressButton1.setBorderPainted(false);
		searchAddressButton1.setContentAreaFilled(false);
		// The Excel button starts disabled. SearchData enables it only when a search returns rows.
		searchAddressButton1.setEnabled(false);
		searchAddressButton1.setPressedIcon(SystemInfo.getImageIcon("/button/print/excel_on.jpg"));
		searchAddressButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				searchAddressButton1ActionPerformed(evt);
			}
		});

		// Main layout: search criteria at the top, the edit form with the Excel button beside it,
		// and the table below taking the remaining height.
		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(layout.createSequentialGroup()
						.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
							.add(targetLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
							.add(lblTargetPeriod5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
							.add(priceLabel5))
						.add(18, 18, 18)
						.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
							.add(layout.createSequentialGroup()
								.add(itemAll, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 75, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(itemUseStatusOne, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 82, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(itemUseStatusTwo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 81, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.add(renewButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 43, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
								.add(btnSearch, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 43, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.add(184, 184, 184))
							.add(layout.createSequentialGroup()
								.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
									.add(cmbShop, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 220, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
									.add(layout.createSequentialGroup()
										.add(cmbStartDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
										.add(termtLabe1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.add(6, 6, 6)
										.add(cmbEndDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 90, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
								.addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
					.add(layout.createSequentialGroup()
						.add(itemScrollPane)
						.addContainerGap())
					.add(layout.createSequentialGroup()
						.add(customerAddressPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 678, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(34, 34, 34)
						.add(searchAddressButton1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 92, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(0, 48, Short.MAX_VALUE))))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(layout.createSequentialGroup()
						.addContainerGap()
						.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
							.add(cmbShop, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
							.add(targetLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
					.add(layout.createSequentialGroup()
						.add(41, 41, 41)
						.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
							.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
								.add(cmbStartDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.add(cmbEndDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
							.add(termtLabe1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
							.add(lblTargetPeriod5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
							.add(itemAll, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
							.add(itemUseStatusOne, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
							.add(itemUseStatusTwo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
							.add(priceLabel5)))
					.add(2, layout.createSequentialGroup()
						.addContainerGap()
						.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
							.add(btnSearch, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
							.add(renewButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(layout.createSequentialGroup()
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(customerAddressPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(itemScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
						.addContainerGap())
					.add(layout.createSequentialGroup()
						.add(161, 161, 161)
						.add(searchAddressButton1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
		);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * @param evt
	 */
	private void renewButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_renewButtonActionPerformed
		//配送情報の更新
		if(UpdateDelivery()) {
			// Reached only after UpdateDelivery committed every queued record. refresh then
			// re-runs the search so the table shows the stored values.
			MessageDialog.showMessageDialog(this,
				MessageUtil.getMessage(MessageUtil.INFO_REGIST_SUCCESS, "レジデータ"),
				getTitle(), JOptionPane.INFORMATION_MESSAGE);

			refresh();
			renewButton.setEnabled(false);
			searchAddressButton1.setEnabled(true);
		}
		else {
			// On failure the transaction has been rolled back and listTemp is kept, so pressing
			// update again retries the same records.
			MessageDialog.showMessageDialog(this,
					"登録に失敗しました。",
					getTitle(), JOptionPane.ERROR_MESSAGE);
		}


	}//GEN-LAST:event_renewButtonActionPerformed

	/**
	 * @param evt
	 */
	private void postalCodeFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_postalCodeFocusLost
		// Removes hyphens and underscores before checking the length. For example, "123-4567"
		// becomes "1234567" (7 characters) and is looked up, while a partly typed "123-45__"
		// becomes "12345" and clears the address fields.
		String temp = postalCode.getText().replaceAll("[-_]", "");

		if(!temp.equals("") && temp.length() == 7) {
			AddressUtil au = new AddressUtil();
			au.setPostalCode(temp);

			try {
				// Postal lookup uses SystemInfo.getBaseConnection, while the delivery search and
				// update use SystemInfo.getConnection.
				ConnectionWrapper con = SystemInfo.getBaseConnection();

				// 自動で住所をセットする
				if(au.getDataByPostalCode(con)) {
					address1.setText(au.getPrefectureName());
					address2.setText(au.getCityName());
					// Cuts the town name at the first full-width opening parenthesis, so any
					// parenthesised note and everything after it is dropped before display.
					address3.setText(au.getTownName().replaceAll("（.+", ""));
				}
				else {
					address1.setText("");
					address2.setText("");
					address3.setText("");
				}
			}
			catch(SQLException e) {
				// A database error is only logged, and the address fields keep whatever they held
				// before.
				SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			}
		}
		else {
			// Any stripped length other than 7 clears prefecture, city and town. The building line
			// (address4) is never touched by this handler.
			address1.setText("");
			address2.setText("");
			address3.setText("");
		}
	}//GEN-LAST:event_postalCodeFocusLost

	/**
	 * @param evt
	 */
	private void searchAddressButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_searchAddressButtonActionPerformed
		SystemInfo.getLogger().log(Level.INFO, "住所検索");
		// The dialog is modal, so setVisible blocks until the user closes it; the selection is
		// read afterwards.
		SearchAddressDialog sa = new SearchAddressDialog(parentFrame, true);
		sa.setVisible(true);

		// An empty selected prefecture counts as no selection, and the form fields stay unchanged.
		if(!sa.getSelectedPrefecture().equals("")) {
			postalCode.setText(sa.getSelectedPostalCode());
			address1.setText(sa.getSelectedPrefecture());
			address2.setText(sa.getSelectedCity());
			address3.setText(sa.getSelectedTown().replaceAll("（.+", ""));
		}

		sa.dispose();
		sa = null;
	}//GEN-LAST:event_searchAddressButtonActionPerformed

	/**
	 * @param evt
	 */
	private void cmbDateItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cmbDateItemStateChanged

	}//GEN-LAST:event_cmbDateItemStateChanged

	/**
	 * @param evt
	 */
	private void SaveTempActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_SaveTempActionPerformed
		// Validation runs first, and SaveTempData only runs when every required field and the
		// quantity limit pass.
		if(!checkInputTemp())
            return;

		SaveTempData();


	}//GEN-LAST:event_SaveTempActionPerformed

	/**
	 * @param evt
	 */
	private void txt_HourPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_txt_HourPropertyChange
		// Clamps the hour: "25" becomes "00", while "7" or "23" stays as typed. Empty or
		// non-numeric text makes parseInt throw, the empty catch ignores it and the text stays as
		// is; checkInputTemp later rejects an empty hour.
		try {
			if ((Integer.parseInt(txt_Hour.getText()) > 23) || (txt_Hour.getText().equals("")))
				txt_Hour.setText("00");
		}
		catch (Exception ex) {

		}
	}//GEN-LAST:event_txt_HourPropertyChange

	/**
	 * @param evt
	 */
	private void txt_MinutePropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_txt_MinutePropertyChange
		// Same rule for minutes with an upper limit of 59: "75" becomes "00", and empty text is
		// left for checkInputTemp to reject.
		try {
			if ((Integer.parseInt(txt_Minute.getText()) > 59) || (txt_Minute.getText().equals("")))
				txt_Minute.setText("00");
		}
		catch (Exception ex) {

		}
	}//GEN-LAST:event_txt_MinutePropertyChange

	/**
	 * @param evt
	 */
	private void txt_HourKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txt_HourKeyReleased
		// Key-release copy of the hour rule, so an out-of-range value is reset as soon as the key
		// is released.
		try {
			if ((Integer.parseInt(txt_Hour.getText()) > 23) || (txt_Hour.getText().equals("")))
				txt_Hour.setText("00");
		}
		catch (Exception ex) {

		}
	}//GEN-LAST:event_txt_HourKeyReleased

	/**
	 * @param evt
	 */
	private void txt_HourMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_txt_HourMouseReleased
		// Mouse-release copy of the hour rule.
		try {
			if ((Integer.parseInt(txt_Hour.getText()) > 23) || (txt_Hour.getText().equals("")))
				txt_Hour.setText("00");
		}
		catch (Exception ex) {

		}
	}//GEN-LAST:event_txt_HourMouseReleased

	/**
	 * @param evt
	 */
	private void txt_MinuteKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txt_MinuteKeyReleased
		// Key-release copy of the minute rule.
		try {
			if ((Integer.parseInt(txt_Minute.getText()) > 59) || (txt_Minute.getText().equals("")))
				txt_Minute.setText("00");
		}
		catch (Exception ex) {

		}
	}//GEN-LAST:event_txt_MinuteKeyReleased

	/**
	 * @param evt
	 */
	private void txt_MinuteMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_txt_MinuteMouseReleased
		// Mouse-release copy of the minute rule.
		try {
			if ((Integer.parseInt(txt_Minute.getText()) > 59) || (txt_Minute.getText().equals("")))
				txt_Minute.setText("00");
		}
		catch (Exception ex) {

		}
	}//GEN-LAST:event_txt_MinuteMouseReleased

	/**
	 * @param evt
	 */
	private void txt_HourKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txt_HourKeyTyped
		// Key-typed copy of the hour rule. It reads the text as it stands when the event fires.
		try {
			if ((Integer.parseInt(txt_Hour.getText()) > 23) || (txt_Hour.getText().equals("")))
				txt_Hour.setText("00");
		}
		catch (Exception ex) {

		}
	}//GEN-LAST:event_txt_HourKeyTyped

	/**
	 * @param evt
	 */
	private void txt_MinuteKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txt_MinuteKeyTyped
		// Key-typed copy of the minute rule.
		try {
			if ((Integer.parseInt(txt_Minute.getText()) > 59) || (txt_Minute.getText().equals("")))
				txt_Minute.setText("00");
		}
		catch (Exception ex) {

		}
	}//GEN-LAST:event_txt_MinuteKeyTyped

	/**
	 * @param evt
	 */
	private void txt_MinuteFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txt_MinuteFocusLost
		// Focus-loss copy of the minute rule, so a value typed and left with Tab is still checked.
		try {
			if ((Integer.parseInt(txt_Minute.getText()) > 59) || (txt_Minute.getText().equals("")))
				txt_Minute.setText("00");
		}
		catch (Exception ex) {

		}
	}//GEN-LAST:event_txt_MinuteFocusLost

	/**
	 * @param evt
	 */
	private void deliverKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_deliverKeyReleased
		// Keyboard selection changes go through the same path as mouse clicks. changeCurrentData
		// reloads the form only when the selected row differs from selIndex.
		changeCurrentData();
	}//GEN-LAST:event_deliverKeyReleased

	/**
	 * @param evt
	 */
	private void deliverMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_deliverMouseReleased
		changeCurrentData();
	}//GEN-LAST:event_deliverMouseReleased

	/**
	 * @param evt
	 */
	private void btnSearchActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSearchActionPerformed
		// An inverted date range stops here, before the table, queue or selection state are
		// touched.
		if(!checkInput())
            return;

		SearchData();
		// SearchData may already have loaded row 0 into the form. Resetting to -1 afterwards makes
		// the next selection event, even on row 0, reload the form from the record.
		selIndex = -1;
	}//GEN-LAST:event_btnSearchActionPerformed

	/**
	 * @param evt
	 */
	private void dileveryNum_txtPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_dileveryNum_txtPropertyChange
		// Replacing empty text with "0" keeps later Integer.parseInt calls in checkInputTemp and
		// SaveTempData from receiving an empty string.
		try {
			if ((dileveryNum_txt.getText().equals("")))
				dileveryNum_txt.setText("0");
		}
		catch (Exception ex) {

		}
	}//GEN-LAST:event_dileveryNum_txtPropertyChange

	/**
	 * @param evt
	 */
	private void dileveryNum_txtMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_dileveryNum_txtMouseReleased
		try {
			if ((dileveryNum_txt.getText().equals("")))
				dileveryNum_txt.setText("0");
		}
		catch (Exception ex) {

		}
	}//GEN-LAST:event_dileveryNum_txtMouseReleased

	/**
	 * @param evt
	 */
	private void customerInfoButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_customerInfoButtonActionPerformed

		// A null cursor makes the button inherit its parent's cursor while the panel switches to
		// the wait cursor.
		customerInfoButton.setCursor(null);

		try {
			this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));

			// Loads the customer by the stored ID. Nothing is opened when the loaded customer has
			// no ID.
			MstCustomer customer = new MstCustomer(customerID);

			if(customer.getCustomerID() != null) {
				MstCustomerPanel mcp = null;
		        try {
		            this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
		            mcp = new MstCustomerPanel(customer.getCustomerID(), false, false, true);
		            // The dialog is modal, so this call returns only after the user closes the
		            // customer panel; the finally block then restores the cursor.
		            SwingUtil.openAnchorDialog(parentFrame, true, mcp, "顧客情報", 3);
		        } finally {
		            this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
		        }
		        ((JDialog)mcp.getParent().getParent().getParent().getParent()).dispose();
		        // Shows the customer number as held by the panel after its dialog closes.
		        customerNo.setText(mcp.getCustomer().getCustomerNo());
			}
		} finally {
			this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
		}
	}//GEN-LAST:event_customerInfoButtonActionPerformed
	
	/**
	 * 配送ステータス一覧をExcelに出力する。
	 * @param evt
	 */
	private void searchAddressButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_searchAddressButton1ActionPerformed
		// Header shop name comes from the combo item, whether it is a group or a single shop. It
		// stays an empty string for any other item type.
		String shopName = "";
		
		//店舗
		if(cmbShop.getSelectedItem() instanceof MstGroup){
			MstGroup mg = (MstGroup)cmbShop.getSelectedItem();
			shopName = mg.getGroupName();
		}else if(cmbShop.getSelectedItem() instanceof MstShop){
			MstShop ms = (MstShop)cmbShop.getSelectedItem(); 
			shopName = ms.getShopName();
		}
		
		// The status label defaults to delivered and is replaced when "all" or "unshipped" is the
		// selected search radio.
		String statusName = "配送済";
		if(itemAll.isSelected()){
			statusName = "全て";
		}else if(itemUseStatusOne.isSelected()){
			statusName = "未配送 ";
		}
		
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		String fileName = "配送ステータス一覧";

		// Builds the workbook from the template under /report named after the file name.
		JExcelApi jx = new JExcelApi(fileName);
	    jx.setTemplateFile("/report/" + fileName + ".xls");
	    //店舗名
	    jx.setValue(2, 3, shopName);
	    //期間
	    jx.setValue(2, 4, format.format(cmbStartDate.getDate()) + " ～ " + format.format(cmbEndDate.getDate()));
	    //ステータス
	    jx.setValue(2, 5, statusName);
	    //対象列
	    int row = 8;

	    // Data starts at sheet row 8. insertRow makes room for one sheet row per table row before
	    // any values are written.
	    jx.insertRow(row, deliver.getRowCount());

		// Copies visible columns 0 and 2 to 8 into sheet columns 1 to 8, skipping the button
		// column and the hidden record column. Columns 6 and 7 are parsed so they are written as
		// integers; with 3 table rows the data fills sheet rows 8, 9 and 10.
		for (int i = 0; i < deliver.getRowCount(); i++) {			
			jx.setValue(1, row, deliver.getValueAt(i, 0).toString());
			jx.setValue(2, row, deliver.getValueAt(i, 2).toString());
			jx.setValue(3, row, deliver.getValueAt(i, 3).toString());
			jx.setValue(4, row, deliver.getValueAt(i, 4).toString());
			jx.setValue(5, row, deliver.getValueAt(i, 5).toString());
			jx.setValue(6, row, Integer.parseInt(deliver.getValueAt(i, 6).toString()));
			jx.setValue(7, row, Integer.parseInt(deliver.getValueAt(i, 7).toString()));
			jx.setValue(8, row, deliver.getValueAt(i, 8).toString());
			row++;
	    }
	    // After the loop `row` equals 8 plus the row count, so this removes the sheet row just
	    // below the data (row 11 when 3 rows were written).
	    jx.removeRow(row);
					
		jx.openWorkbook();					
	}
	
	/**
	 * Gives the postal code with hyphens and underscores stripped, the same form the lookup uses,
	 * for storing on a record.
	 */
	private String getPostalCode() {
		return postalCode.getText().replaceAll("[-_]", "");
	}

	/**
	 * Single policy instance, returned by the override below in place of the container's default
	 * policy.
	 */
	private DeliveryStatusManagementFocusTraversalPolicy ftp =
			new DeliveryStatusManagementFocusTraversalPolicy();

	public FocusTraversalPolicy getFocusTraversalPolicy() {
		return ftp;
	}

	/**
	 * Tab order with two modes chosen by the logged-in shop ID. With shop ID 0, focus cycles
	 * through the search criteria and the whole edit form. Otherwise it cycles only through the
	 * date range and status radios, and any unlisted component leads back to the start date.
	 */
	private class DeliveryStatusManagementFocusTraversalPolicy extends FocusTraversalPolicy {

		public Component getComponentAfter(Container aContainer, Component aComponent)
		{
			// Shop ID 0 means no shop login, so the full cycle including the edit form applies.
			if ( SystemInfo.getCurrentShop().getShopID() == 0 )										// 店舗ログインしていないか
			{
				if( aComponent.equals(cmbShop) )
					return cmbStartDate;

                else if( aComponent.equals(cmbStartDate) )
					return cmbEndDate;

                else if( aComponent.equals(cmbEndDate) )
				{
					// Only the selected status radio is a stop, so Tab treats the radio group as a
					// single field.
					if (itemAll.isSelected())
					{
						return itemAll;
					}
					else if	(itemUseStatusOne.isSelected())
					{
						return itemUseStatusOne;
					}
					else
					{
						return itemUseStatusTwo;
					}
				}
				else if ((aComponent.equals(itemAll)) || (aComponent.equals(itemUseStatusOne)) || (aComponent.equals(itemUseStatusTwo)) )
					return postalCode;						// 郵便番号
				else if( aComponent.equals(postalCode) )
					return address1;							// 都道府県
				else if( aComponent.equals(address1) )
					return address2;							// 市区町村
				else if( aComponent.equals(address2) )
					return address3;							// 町域番地
				else if (aComponent.equals(address3) )
					return address4;							// マンション名等
				else if (aComponent.equals(address4) )
					return cmbDate;							// 配送日時
				else if ( aComponent.equals(cmbDate) )
					return txt_Hour;							// 配送日時 : 時
				else if ( aComponent.equals(txt_Hour) )
					return txt_Minute;							// 配送日時 : 分
				else if ( aComponent.equals(txt_Minute) )
				{
					// The same single-stop rule applies to the delivery status radios.
					if (rdoOne.isSelected())
						return rdoOne;							// 配送ステータス "未配送"
					else
						return rdoTwo;							// 配送ステータス "配送済"
				}
				else if ( (aComponent.equals(rdoOne) )	|| (aComponent.equals(rdoTwo)))
					return dileveryNum_txt;							// 宅送数
				else if ( (aComponent.equals(dileveryNum_txt)) )
				{
					// From the count field the cycle wraps to the shop combo if it is enabled,
					// otherwise to the start date.
					if ( cmbShop.isEnabled() )
						return cmbShop;							// 店舗
					else
						return cmbStartDate;							// 進む
				}
				else
					return cmbStartDate;
			}
			else
			{
				// Shop-login cycle: start date, end date, selected status radio, then back to the
				// start date from anything else.
				if( aComponent.equals(cmbStartDate) )							// 進む
					return cmbEndDate;
				else if( aComponent.equals(cmbEndDate) )
				{
					if (itemAll.isSelected())
					{
						return itemAll;
					}
					else if	(itemUseStatusOne.isSelected())
					{
						return itemUseStatusOne;
					}
					else
					{
						return itemUseStatusTwo;
					}
				}
				else
					return cmbStartDate;
			}
		}

		/**
		 * Reverse of getComponentAfter, stepping through the same components backwards for
		 * Shift+Tab in both modes.
		 */
		public Component getComponentBefore(Container aContainer, Component aComponent)
		{

			if ( SystemInfo.getCurrentShop().getShopID() == 0 )								// 店舗ログインしていないか
			{
				if ( aComponent.equals(cmbShop) )
					return dileveryNum_txt;							// 宅送数

				else if ( (aComponent.equals(dileveryNum_txt))  )
				{
					if (rdoOne.isSelected())
						return rdoOne;							// 配送ステータス "未配送"
					else
						return rdoTwo;							// 配送ステータス "配送済"
				}

				else if ( (aComponent.equals(rdoOne) )	|| (aComponent.equals(rdoTwo)))
					return txt_Minute;							// 配送日時 : 分
				else if ( aComponent.equals(txt_Minute) )
					return txt_Hour;							// 配送日時 : 時
				else if ( aComponent.equals(txt_Hour) )
					return cmbDate;							// 配送日時
				else if ( aComponent.equals(cmbDate) )
					return address4;							// マンション名等
				else if (aComponent.equals(address4) )
					return address3;							// 町域番地
				else if( aComponent.equals(address3) )
					return address2;							// 市区町村
				else if( aComponent.equals(address2) )
					return address1;							// 都道府県
				else if( aComponent.equals(address1) )
					return postalCode;						// 郵便番号
				else if( aComponent.equals(postalCode) )
				{
					// Going back from the postal code lands on whichever search status radio is
					// selected, checked in the reverse order of the forward path.
					if (itemUseStatusTwo.isSelected())
					{
						return itemUseStatusTwo;
					}
					else if	(itemUseStatusOne.isSelected())
					{
						return itemUseStatusOne;
					}
					else
					{
						return itemAll;
					}
				}
				else if ( (aComponent.equals(itemUseStatusTwo)) || (aComponent.equals(itemUseStatusOne)) || (aComponent.equals(itemAll)) )
					return cmbEndDate;
				else if ( (aComponent.equals(cmbEndDate)) )
					return cmbStartDate;
				else if ( (aComponent.equals(cmbStartDate)) )
					if ( cmbShop.isEnabled() )
						return cmbShop;							// 店舗
					else
						return cmbEndDate;
				else
					return cmbShop;
			}
			else
			{
				// Shop-login reverse cycle: status radio, end date, start date, then the selected
				// status radio again.
				if ( (aComponent.equals(itemUseStatusTwo)) || (aComponent.equals(itemUseStatusOne)) || (aComponent.equals(itemAll)) )
					return cmbEndDate;
				else if( aComponent.equals(cmbEndDate) )
					return cmbStartDate;
				else if( aComponent.equals(cmbStartDate) )
				{
					if (itemUseStatusTwo.isSelected())
					{
						return itemUseStatusTwo;
					}
					else if	(itemUseStatusOne.isSelected())
					{
						return itemUseStatusOne;
					}
					else
					{
						return itemAll;
					}
				}
				else
					return cmbStartDate;
			}
		}

		/**
		 * First, last, default and initial components are all the "all" radio, whichever status
		 * radio is actually selected.
		 */
		public Component getFirstComponent(Container aContainer) {
			return itemAll;
		}


		public Component getLastComponent(Container aContainer) {
			return itemAll;
		}


		public Component getDefaultComponent(Container aContainer) {
			return itemAll;
		}


		public Component getInitialComponent(Window window) {
			return itemAll;
		}


	}

	/**
	 * マウスカーソルの設定
	 */
	private void addMouseCursorChange()
	{
		// Only the update button is registered for the shared cursor change.
		SystemInfo.addMouseCursorChange(renewButton);
	}


	/**
	 * リスナーの設定
	 */
	private void setListener()
	{

		// Adds the shared SystemInfo key listener to the date, address, delivery date and count
		// fields, and the shared focus listener to the same fields except the two search dates.
		cmbStartDate.addKeyListener(SystemInfo.getMoveNextField());
		cmbEndDate.addKeyListener(SystemInfo.getMoveNextField());
		postalCode.addKeyListener(SystemInfo.getMoveNextField());
		postalCode.addFocusListener(SystemInfo.getSelectText());
		address1.addKeyListener(SystemInfo.getMoveNextField());
		address1.addFocusListener(SystemInfo.getSelectText());
		address2.addKeyListener(SystemInfo.getMoveNextField());
		address2.addFocusListener(SystemInfo.getSelectText());
		address3.addKeyListener(SystemInfo.getMoveNextField());
		address3.addFocusListener(SystemInfo.getSelectText());
		address4.addKeyListener(SystemInfo.getMoveNextField());
		address4.addFocusListener(SystemInfo.getSelectText());
		cmbDate.addKeyListener(SystemInfo.getMoveNextField());
		cmbDate.addFocusListener(SystemInfo.getSelectText());
		dileveryNum_txt.addKeyListener(SystemInfo.getMoveNextField());
		dileveryNum_txt.addFocusListener(SystemInfo.getSelectText());
	}

	/**
	 * 入力チェック<br>
	 * 開始日＞終了日の場合はエラーとする。
	 */
	private boolean checkInput() {

		// 入力チェック（開始日＞終了日の場合エラー）。
		if (cmbStartDate.getDate() != null && cmbEndDate.getDate() != null && cmbStartDate.getDate().compareTo(cmbEndDate.getDate()) > 0) {
			MessageDialog.showMessageDialog(this,
					"配送日の入力値が不正です。入力内容を確認してください。",
					getTitle(), JOptionPane.ERROR_MESSAGE);
			// Puts focus back on the start date so the user can correct the range.
			cmbStartDate.requestFocusInWindow();
			return false;
		}
		
		return true;
	}

	/**
	 * 一時保存前入力チェック
	 * 配送日時が未入力はエラーとする。
	 */
	private boolean checkInputTemp(){

		// Required fields are checked in form order: postal code, prefecture, city, town, date,
		// hour and minute. The first empty one shows an error and gets focus.
		if("".equals(postalCode.getText()))
		{
			MessageDialog.showMessageDialog(this,
					"住所は郵便番号、都道府県、市区町村、町域までは必須入力です。",
					getTitle(), JOptionPane.ERROR_MESSAGE);
			postalCode.requestFocusInWindow();
			return false;
		}

		if("".equals(address1.getText()))
		{
			MessageDialog.showMessageDialog(this,
					"住所は郵便番号、都道府県、市区町村、町域までは必須入力です。",
					getTitle(), JOptionPane.ERROR_MESSAGE);
			address1.requestFocusInWindow();
			return false;
		}

		if("".equals(address2.getText()))
		{
			MessageDialog.showMessageDialog(this,
					"住所は郵便番号、都道府県、市区町村、町域までは必須入力です。",
					getTitle(), JOptionPane.ERROR_MESSAGE);
			address2.requestFocusInWindow();
			return false;
		}

		if("".equals(address3.getText()))
		{
			MessageDialog.showMessageDialog(this,
					"住所は郵便番号、都道府県、市区町村、町域までは必須入力です。",
					getTitle(), JOptionPane.ERROR_MESSAGE);
			address3.requestFocusInWindow();
			return false;
		}

		// A date combo with no date is rejected.
		if("".equals(cmbDate.getDate()) || cmbDate.getDate() == null)
		{
			MessageDialog.showMessageDialog(this,
					"配送日時が入力されていません。",
					getTitle(), JOptionPane.ERROR_MESSAGE);
			cmbDate.requestFocusInWindow();
			return false;

		}


		if("".equals(txt_Hour.getText()))
		{
			MessageDialog.showMessageDialog(this,
					"配送日時が入力されていません。",
					getTitle(), JOptionPane.ERROR_MESSAGE);
			txt_Hour.requestFocusInWindow();
			return false;
		}

		if("".equals(txt_Minute.getText()))
		{
			MessageDialog.showMessageDialog(this,
					"配送日時が入力されていません。",
					getTitle(), JOptionPane.ERROR_MESSAGE);
			txt_Minute.requestFocusInWindow();
			return false;
		}
		// Selected row index, also used as the index into `list` for the record being edited.
		int indexTemp = deliver.getSelectedRow();
		
		// 同じ伝票明細の他の行に入力済みの宅送数を合計する
		Integer tempDeliveryNum = 0;
		
		// Adds up the home-delivery counts of other rows with the same slip number, slip detail
		// number and shop ID. Column 7 holds the counts as last written to the table, so
		// temp-saved edits on sibling rows are included.
		for(int i = 0; i < deliver.getRowCount();i++){
			MstProductDeliveryManagement mdm = (MstProductDeliveryManagement) deliver.getValueAt(i, 9);
			
			if((list.get(indexTemp).getSalesDetail().getSlipNo().equals(mdm.getSalesDetail().getSlipNo()))
					&& (list.get(indexTemp).getSalesDetail().getSlipDetailNo().equals(mdm.getSalesDetail().getSlipDetailNo()))
					&& (list.get(indexTemp).getShopID().equals(mdm.getShopID()))
					&& !(i==indexTemp)){
				tempDeliveryNum = tempDeliveryNum + Integer.parseInt(deliver.getValueAt(i, 7).toString());
			}
		}

		// Example: sales 10, picked up 3, other rows 4, entered 4 gives 4+4+3 = 11 > 10, so the
		// entry is rejected and the message shows a remainder of 10-3-4 = 3. Entering exactly 3
		// totals 10 and passes.
		if ((Integer.parseInt(dileveryNum_txt.getText())+tempDeliveryNum+list.get(indexTemp).getPickNum()) > list.get(indexTemp).getSalesNum())
		{
			MessageDialog.showMessageDialog(this,
					"宅送数が残数 (" + (list.get(indexTemp).getSalesNum() - list.get(indexTemp).getPickNum()- tempDeliveryNum) + ") より多く入力されています。",
					getTitle(), JOptionPane.ERROR_MESSAGE);
			dileveryNum_txt.requestFocusInWindow();
			return false;
		}

		return true;
	}



	/**
	 * 初期化処理
	 */
	private void init()
    {
		// Fills the shop/group combo, then sets both search dates to the current shop's system
		// date.
		SystemInfo.initGroupShopComponents(cmbShop,3);
		cmbStartDate.setDate(SystemInfo.getCurrentShop().getSystemDate().getTime());
		cmbEndDate.setDate(SystemInfo.getCurrentShop().getSystemDate().getTime());

		// 検索ボタンは有効
		btnSearch.setEnabled(true);

		// Default time 00:00 and count 0 give the range and empty-value handlers valid starting
		// text.
		txt_Hour.setText("00");
		txt_Minute.setText("00");
		dileveryNum_txt.setText("0");

		// 顧客詳細ボタンの入力可否
		setEnableButtonInfo();

		// Shop ID 0 (no shop login) makes the edit form usable, with save-temp kept disabled until
		// a row is shown.
		if ( SystemInfo.getCurrentShop().getShopID() == 0 )								// 店舗ログインしていないか
		{
			postalCode.setEnabled(true);
			searchAddressButton.setEnabled(true);
			address1.setEnabled(true);
			address2.setEnabled(true);
			address3.setEnabled(true);
			address4.setEnabled(true);
			cmbDate.setEnabled(true);
			txt_Hour.setEnabled(true);
			txt_Minute.setEnabled(true);
			rdoOne.setEnabled(true);
			rdoTwo.setEnabled(true);
			dileveryNum_txt.setEnabled(true);
			SaveTemp.setEnabled(false);								// 一時保存ボタン
		}
		else
		{
			// With a shop logged in the edit form is read-only and the save-temp and update
			// buttons are hidden. Such a user can search, view and export but not change records.
			postalCode.setEnabled(false);
			searchAddressButton.setEnabled(false);
			address1.setEnabled(false);
			address2.setEnabled(false);
			address3.setEnabled(false);
			address4.setEnabled(false);
			cmbDate.setEnabled(false);
			txt_Hour.setEnabled(false);
			txt_Minute.setEnabled(false);
			rdoOne.setEnabled(false);
			rdoTwo.setEnabled(false);
			dileveryNum_txt.setEnabled(false);
			SaveTemp.setVisible(false);
			renewButton.setVisible(false);
		}

	}


	/**
	 * 画面の更新
	 */
	private void refresh()
	{
		// refresh and clear both come down to resetting selIndex and searching again with the
		// current criteria.
		clear();
	}

	/**
	 * フィールドのクリア
	 */
	private void clear()
	{
		// Resetting first makes the first row, which SearchData selects, always reload into the
		// form.
		selIndex = -1;
		SearchData();


	}

	/**
	 * 一時保存前フィールドのクリア
	 */
	private void clearTemp()
	{
		//配送情報
		//郵便番号
		postalCode.setText("");
		//住所1
		address1.setText("");
		//住所2
		address2.setText("");
		//住所3
		address3.setText("");
		//住所4
		address4.setText("");
		//配送日時 年月日
		cmbDate.setDate("");
		//配送日時 時
		txt_Hour.setText("00");
		//配送日時 分
		txt_Minute.setText("00");
		//配送ステータス
		rdoOne.setSelected(true);
		//宅送数
		dileveryNum_txt.setText("0");
		
		// Empties the table and disables export, since the form and table no longer match any
		// search.
		SwingUtil.clearTable(deliver); 

		// テーブル下部のExcel出力ボタン押下不可
		searchAddressButton1.setEnabled(false);
		
		// 選択を解除する
		if ( 0 < deliver.getRowCount() ){
			// Removes any remaining selection so the changeCurrentData call below sees no selected
			// row and does not refill the form.
			deliver.removeRowSelectionInterval(0, deliver.getRowCount()-1);
		}
		
		// Updates the button states after the clear. The explicit SaveTemp disable at the end of
		// this method takes effect whatever selIndex holds.
		changeCurrentData();
		//顧客No
		customerNo.setText("");
		//顧客名1
		customerName1.setText("");
		//顧客名2
		customerName2.setText("");
		// Resetting the customer ID makes setEnableButtonInfo disable the customer detail button.
		customerID = 0;

		// 顧客詳細ボタンの入力可否
		setEnableButtonInfo();

		// 一時保存ボタン
		SaveTemp.setEnabled(false);
	}

	

	/**
	 * 選択されている店舗を返す
	 * @return 選択されている店舗
	 */
	public MstShop getSelectedShop()
	{
		// With nothing selected in the combo, the logged-in shop is returned. Otherwise the
		// selected item is cast to MstShop.
		if(cmbShop.getSelectedItem() == null)
		{
			return SystemInfo.getCurrentShop();
		}
		else
		{
			return (MstShop)cmbShop.getSelectedItem();
		}
	}

	/**
	 * 一時保存した配送情報を更新する。
	 * @return true：更新成功 false：更新失敗
	 */
	private boolean UpdateDelivery() {
		// Writes every queued record in one transaction, so either all of them are stored or, on
		// any failure, none are.
		boolean result = true;
		ConnectionWrapper con = SystemInfo.getConnection();
		// トランザクション化対応
		try {
			con.begin();

			for (MstProductDeliveryManagement pdm : listTemp) {
				// Once a record fails, result stays false and the loop stops, leaving later
				// records unattempted.
				result &= UpdateDelivery(pdm, con);
				if (!result)
					break;
			}

			// Rolls back and returns without clearing listTemp, so the queue is still there for a
			// retry.
			if (!result) {
				con.rollback();
				return result;
			}
			con.commit();
			// The queue is cleared only after a successful commit.
			listTemp.clear();
		} catch (SQLException e) {
			// Thrown by begin, commit or anything else outside the per-record call: logged, result
			// set to false and the transaction rolled back.
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			result = false;
			try {
				con.rollback();
			} catch (SQLException ex) {
				SystemInfo.getLogger().log(Level.SEVERE, ex.getLocalizedMessage(), ex);
			}
		}

		return result;
	}


	 /**
     * 配送ステータスを更新する。
     * @param pdm 配送情報
     * @param con コネクション
     * @return true：更新成功 false：更新失敗
     */
	private boolean UpdateDelivery(MstProductDeliveryManagement pdm, ConnectionWrapper con)
	{

		// A SQLException from one record is logged and reported as false, which makes the caller
		// roll back the whole batch.
		boolean result = false;
		try {
			result = pdm.updateStatusDelivery(con);
		} catch (SQLException e) {
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
		return result;
	}



	/**
	 * 選択された行が同じ場合、処理を行わない。
	 * それ以外の場合は切替処理を行う。
	 */
	private void changeCurrentData() {

		int index = deliver.getSelectedRow();

		// Reloads only for a valid row that differs from the one shown. Clicking the same row
		// again or having no selection (-1) keeps the form, including typed but unsaved changes.
		if(0 <= index && index < list.size() && index != selIndex) {
			selIndex = index;
			showCurrentData();
		}

		// Button state follows whether any row has been shown, not whether a row is currently
		// selected.
		changeButtonEnabled((0 <= selIndex));

		// 顧客詳細ボタンの入力可否
		setEnableButtonInfo();
	}

	/**
	 * データ行選択時チェック<br>
	 * データ行を選択した場合、下部配送情報欄へ詳細データを表示する。
	 */
	private void showCurrentData()
	{

		// Reads the record for selIndex, so selIndex must already be a valid index into list.
		MstProductDeliveryManagement pdm = list.get(selIndex);
		//顧客No
		customerNo.setText(pdm.getCustomer().getCustomerNo());

		//顧客名1
		customerName1.setText(pdm.getCustomer().getCustomerName(0));

		//顧客名2
		customerName2.setText(pdm.getCustomer().getCustomerName(1));

		//顧客ID
		customerID = pdm.getCustomer().getCustomerID();

		//郵便番号
		postalCode.setText(pdm.getPostalCode() == null ? "" : pdm.getPostalCode());

		//住所1
		address1.setText(pdm.getAddress(0) == null ? "" : pdm.getAddress(0));

		//住所2
		address2.setText(pdm.getAddress(1) == null ? "" : pdm.getAddress(1));

		//住所3
		address3.setText(pdm.getAddress(2) == null ? "" : pdm.getAddress(2));

		//住所4
		address4.setText(pdm.getAddress(3) == null ? "" : pdm.getAddress(3));

		//配送ステータス
		if (pdm.getStatus() == 1)
		{
			// Status 1 selects unshipped and 2 selects delivered. Any other value leaves whichever
			// radio was selected before.
			rdoOne.setSelected(true);
		}
		else if (pdm.getStatus() == 2)
		{
			rdoTwo.setSelected(true);
		}

		//宅送数
		dileveryNum_txt.setText(pdm.getDelivertNum().toString());

		// 一時保存ボタン
		SaveTemp.setEnabled(true);

		//配送日
		if (pdm.getDeliverDate() != null) {
			// The date goes to the combo, and hour and minute are zero-padded: 9:05 shows "09" and
			// "05", while 14:30 shows "14" and "30".
			cmbDate.setDate(pdm.getDeliverDate());
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(pdm.getDeliverDate());
			String hour = cal2.get(Calendar.HOUR_OF_DAY)+"";
			String minute = cal2.get(Calendar.MINUTE)+"";
			//配送日時 時
			if(Integer.parseInt(hour)<10) {
				txt_Hour.setText("0"+hour);
			}else{
				txt_Hour.setText(hour);
			}
			//配送日時 分
			if(Integer.parseInt(minute)<10) {
				txt_Minute.setText("0"+minute);
			}else{
				txt_Minute.setText(minute);
			}
		}else{
			// Without a delivery date the combo is emptied and the time shows 00:00.
			cmbDate.setDate("");

			txt_Hour.setText("00");
			txt_Minute.setText("00");

		}
	}

	/**
	 * 一時保存ボタンの入力可否
	 * 選択状態とログイン店舗により一時保存ボタンの入力可否を設定する。
	 */
	private void changeButtonEnabled(boolean enabled) {

		// With no shop login the button follows `enabled`. With a shop login it takes the opposite
		// value, but init has hidden the button in that mode.
		if ( SystemInfo.getCurrentShop().getShopID() == 0 )								// 店舗ログインしていないか
		{
			//変更可否
			SaveTemp.setEnabled(enabled);
		}
		else
		{
			SaveTemp.setEnabled(!enabled);
		}
	}
	

	/**
     * TableCellRenderer<br>
     */
	private class TableCellAlignRenderer extends SelectTableCellRenderer
    {
		/**
		 * Renderer that sets cell alignment per column index on top of SelectTableCellRenderer.
		 */
		public TableCellAlignRenderer() {

        }

        public java.awt.Component getTableCellRendererComponent(
        		JTable table,
        		Object value,
        		boolean isSelected,
        		boolean hasFocus,
        		int row,
        		int column) {

    		// The superclass call runs first so the cell gets its usual settings before the
    		// alignment is overridden. The renderer itself is returned as the component.
    		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            switch(column)
            {
            case 1:	// 顧客情報
            		super.setHorizontalAlignment(JLabel.CENTER);
            		break;

            case 6:	// 購入数
            	case 7:	// 宅送数
            		super.setHorizontalAlignment(JLabel.RIGHT);
            		break;

            	default:
            		super.setHorizontalAlignment(JLabel.LEFT);
            		break;

            }

            return this;
        }
    }

	/**
	 * 列幅の初期化
	 */
	 private void initTableColumnWidth(){

		 // The index counts up through columns 0 to 8, so these calls must stay in column order.
		 int index = 0;

		 deliver.getColumnModel().getColumn(index++).setPreferredWidth(100);										// 店舗

		 deliver.getColumnModel().getColumn(index++).setPreferredWidth(60);										// 顧客情報

		 deliver.getColumnModel().getColumn(index++).setPreferredWidth(60);										// 顧客No

		 deliver.getColumnModel().getColumn(index++).setPreferredWidth(80);										// 顧客名

		 deliver.getColumnModel().getColumn(index++).setPreferredWidth(90);										// 配送日時

		 deliver.getColumnModel().getColumn(index++).setPreferredWidth(140);									// 商品名

		 deliver.getColumnModel().getColumn(index++).setPreferredWidth(35);										// 購入数

		 deliver.getColumnModel().getColumn(index++).setPreferredWidth(35);										// 宅送数

		 deliver.getColumnModel().getColumn(index++).setPreferredWidth(70);										// 配送ステータス

	 }

	 /**
	  *  日付を年月日時分のフォーマットの文字列にして返す。
	  *  @param date 任意の日付
	  *  @return yyyy/MM/dd HH:mm（nullの場合は空文字）
	  */
	 private String getDate(Date date){

		 // Formats as year/month/day plus 24-hour time: 9:05 in the evening becomes "... 21:05". A
		 // null date gives an empty string.
		 DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");

		 if(date != null)
		 {
			   return df.format(date);
		 }
		 else
			 return "";
	 }

	 /**
      * 配送情報一覧を取得し、テーブルに表示する。
      */
	private void SearchData(){
		// Runs a full search: clears pending edits, builds the criteria, loads the records and
		// rebuilds the table.
		ConnectionWrapper con = SystemInfo.getConnection();

		try {
			
			// 配送情報
			listTemp.clear();							// 一時保存リストのクリア
			// Pending temp saves are discarded at the start of every search, and update is
			// disabled until a new temp save.
			renewButton.setEnabled(false);				// 変更反映ボタン 非活性
			
			pdm.setStartDate(cmbStartDate.getDate());		// 検索開始日
			pdm.setEndDate(cmbEndDate.getDate());			// 検索終了日
			Integer flag;		// ステータス
			
			// ステータス
			if ( itemUseStatusOne.isSelected() )				// 未配送
			{
				// Status flag for loadDeliver: 1 when unshipped is chosen, 2 when delivered is
				// chosen, 0 for all.
				flag = 1;
			}
			else if ( itemUseStatusTwo.isSelected() )			// 配送済み
			{
				flag = 2;
			}
			else
			{
				flag = 0;
			}

			// 権限によって検索条件が違う
			if ( cmbShop.getSelectedItem() instanceof MstGroup )							// モデルが「グループ」時の検索条件
			{
				MstGroup mg = (MstGroup)cmbShop.getSelectedItem();
				// For a group, shop ID 0 is set along with the list of all the group's shop IDs.
				pdm.setShopID(0);
				pdm.setShopIDList(mg.getShopIDListAll());
				
				if (pdm.getShopIDList().equals(""))
				{
					// An empty group shop list clears the form and table and shows message 4001
					// instead of querying.
					clearTemp();
					MessageDialog.showMessageDialog(this, MessageUtil.getMessage(4001, new Object[0]), 
							this.getTitle(), JOptionPane.ERROR_MESSAGE);
					
					return;
				}
				
				
			}
			else if ( cmbShop.getSelectedItem() instanceof MstShop )						// モデルが「店舗」時の検索条件
			{
				MstShop ms = (MstShop)cmbShop.getSelectedItem();
				// For a single shop, only the shop ID is set. Other combo item types keep the
				// criteria left on pdm by the previous search.
				pdm.setShopID(ms.getShopID());
				
			}
			
			try {
				// A failing load is logged and replaced by an empty list, so the table and form
				// are cleared as for no results.
				list = pdm.loadDeliver(con, flag);
			} catch (Exception e) {
				SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
				list = new ArrayList<MstProductDeliveryManagement>();
			}	
			
			if (list.size() == 0)
			{
				// With no results the edit form returns to its defaults and both save-temp and
				// export are disabled.
				postalCode.setText("");
				address1.setText("");
				address2.setText("");
				address3.setText("");
				address4.setText("");
				cmbDate.setDate("");
				txt_Hour.setText("00");
				txt_Minute.setText("00");
				rdoOne.setSelected(true);
				dileveryNum_txt.setText("0");
				SaveTemp.setEnabled(false);
				searchAddressButton1.setEnabled(false);
			}

			NumberFormat nf = NumberFormat.getInstance();
			DefaultTableModel model = (DefaultTableModel)deliver.getModel();
			
			// テーブルクリア
			model.setRowCount(0);
			
			// Rows are added in list order, so table row i shows list.get(i). Afterwards the first
			// row is selected and changeCurrentData decides whether to load it.
			if (list != null && list.size() > 0)
			{
				for(MstProductDeliveryManagement mpdm : list) {
					// Status 1 shows the unshipped label and any other value the delivered label.
					// The last cell holds the record itself.
					Object[] rowData = {
							mpdm.getSalesDetail().getShop().getShopName(),							// 店舗名
							getCustomerInfoButton(mpdm.getCustomer().getCustomerID()),						// 顧客情報
							mpdm.getCustomer().getCustomerNo(),												// 顧客No
							mpdm.getCustomer().getFullCustomerName(),										// 顧客名
							getDate(mpdm.getDeliverDate()) == null ? "" : getDate(mpdm.getDeliverDate()),		// 配送日
							mpdm.getProductName(),															// 商品名
							mpdm.getSalesNum().intValue(),													// 購入数
							mpdm.getDelivertNum(), 															// 宅送数
							(mpdm.getStatus() == 1)?("未配送"):("配送済"),									// 配送ステータス
							mpdm
					};
					// Each row also gets its own customer button from getCustomerInfoButton.
					model.addRow(rowData);
				}

		       //最初行選択
		        deliver.setRowSelectionInterval(0, 0);
		     // 行が選択されたときの処理
		        changeCurrentData();

		       //配送ステータスExcel
		        searchAddressButton1.setEnabled(true);
			}

		} catch (Exception ex) {
			// Any other failure is logged, and the table keeps whatever rows were added before it.
			Logger.getLogger(DeliveryStatusManagementPanel.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * 顧客情報ボタンを生成する。
	 * @return 顧客情報ボタン
	 */

	 private JButton getCustomerInfoButton(final Integer customerID)
	 {
		 	// Makes a separate button for each row, capturing that row's customer ID for its
		 	// action.
		 	JButton customerButton = new JButton();

		 	customerButton.setBorderPainted(false);
		 	customerButton.setContentAreaFilled(false);
		 	customerButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/" + SystemInfo.getSkinPackage() + "/button/reservation/customer_off.jpg")));
	        customerButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/images/" + SystemInfo.getSkinPackage() + "/button/reservation/customer_on.jpg")));
            customerButton.setSize(48, 25);

		 	customerButton.addActionListener(new java.awt.event.ActionListener() {
		            public void actionPerformed(java.awt.event.ActionEvent evt) {
		            	MstCustomerPanel mcp = null;
		            	try{
		            		setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
		            		mcp = new MstCustomerPanel(customerID, false, false, true);
		            		// The dialog is modal with no parent frame, so execution continues
		            		// only after the customer panel closes.
		            		SwingUtil.openAnchorDialog(null, true, mcp, "顧客情報", 3);
		            	}finally{
		            		setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
		            	}
		            	// 再読み込み
		            	boolean isRenewed = mcp.isRenewed();
		            	((JDialog)mcp.getParent().getParent().getParent().getParent()).dispose();
		            	// If the customer was changed in the dialog, the search is re-run. This
		            	// also drops any queued temp saves and reloads the first row.
		            	if(isRenewed) {
		            		refresh();
		            	}
		            }
        		});

		 	return customerButton;
	 }

	 /**
	 * 入力値を配送情報に設定する。
	 * @param pdm 配送情報
	 */
	private void setData(MstProductDeliveryManagement pdm) {

	    //郵便番号
		pdm.setPostalCode(getPostalCode());
		//住所1
		pdm.setAddress(0, address1.getText());
		//住所2
		pdm.setAddress(1, address2.getText());
		//住所3
		pdm.setAddress(2, address3.getText());
		//住所4
		pdm.setAddress(3, address4.getText());

		//配送日時
		Calendar sCalendar = Calendar.getInstance();
		// The date part comes from the date combo; hour and minute are set on top of it below.
		sCalendar.setTime(cmbDate.getDate());

		try
		{
			// The delivery date is stored on the record only when both time texts are non-null.
			// The else branch sets the calendar fields but does not store them.
			if(txt_Hour.getText() != null && txt_Minute.getText() != null)
			{
				sCalendar.set(Calendar.HOUR, Integer.parseInt(txt_Hour.getText()));
				sCalendar.set(Calendar.MINUTE, Integer.parseInt(txt_Minute.getText()));
				pdm.setDeliverDate(sCalendar.getTime());
			}
			else
			{
				sCalendar.set(Calendar.HOUR, 00);
				sCalendar.set(Calendar.MINUTE, 00);
			}

			// Null count text is reset to "0" without touching the record. A parse failure in this
			// block is logged, and fields set before it stay on the record.
			if(dileveryNum_txt.getText() == null) {
				dileveryNum_txt.setText("0");

			}
            else
                pdm.setDelivertNum(Integer.parseInt(dileveryNum_txt.getText()));

		}
		catch(Exception ex) {
			SystemInfo.getLogger().log(Level.SEVERE, ex.getLocalizedMessage(), ex);
		}

	 }

	 /**
     * 一時保存ボタンを押したときの処理
     */
    private void SaveTempData() {
    	boolean isCheck = false;
    	// Edits the record at the selected row in place. It is the same object held in `list` and
    	// in the hidden column, so the changes are visible through both.
    	MstProductDeliveryManagement pdm = list.get(deliver.getSelectedRow());
	    //郵便番号
    	pdm.setPostalCode(getPostalCode());
		//住所1
    	pdm.setAddress(0, address1.getText());
		//住所2
    	pdm.setAddress(1, address2.getText());
		//住所3
    	pdm.setAddress(2, address3.getText());
		//住所4
    	pdm.setAddress(3, address4.getText());

		//配送日時
		Calendar sCalendar = Calendar.getInstance();
		sCalendar.setTime(cmbDate.getDate());

		try
		{
			// Combines the combo date with the typed hour and minute. A parse failure is logged,
			// leaving the address fields already written and skipping the date and count.
			sCalendar.set(Calendar.HOUR, Integer.parseInt(txt_Hour.getText()));
			sCalendar.set(Calendar.MINUTE, Integer.parseInt(txt_Minute.getText()));
			pdm.setDeliverDate(sCalendar.getTime());

			if(dileveryNum_txt.getText() == null)
				dileveryNum_txt.setText("0");
			else
				pdm.setDelivertNum(Integer.parseInt(dileveryNum_txt.getText()));
		}
		catch(Exception ex) {
			SystemInfo.getLogger().log(Level.SEVERE, ex.getLocalizedMessage(), ex);
		}


		//配送ステータス
		if (rdoOne.isSelected()) {				// 未配送
			// Unshipped maps to status 1; any other radio state maps to 2.
			pdm.setStatus(1);
		}
		else
			pdm.setStatus(2);

		// If an equal record is already queued it is removed and re-added, so each record is
		// queued once and moves to the end of the queue.
		for (MstProductDeliveryManagement item : listTemp) {
			if(item.equals(pdm))
				isCheck = true;
		}

		if(isCheck)
			listTemp.remove(pdm);

		listTemp.add(pdm);

		//配送ステータスにあったものを表記する
		// 現在のデータ行選択インデックスを取得
		int index = deliver.getSelectedRow();

		// The queue is never empty here, so update is enabled and export disabled until the queue
		// is committed or a search runs.
		if (listTemp.size() > 0) {
			renewButton.setEnabled(true);
			searchAddressButton1.setEnabled(false);

			try
			{
				//配送日時
				String d = sCalendar.getTime()== null?"":getDate(sCalendar.getTime()); 	
				// Column 4 uses the same format as SearchData, so the row shows the new date and
				// time at once.
				deliver.setValueAt(d, index, 4);
				
				//宅送数
				Object delhiverNumber = dileveryNum_txt.getText()== null?"0":Integer.valueOf(Integer.parseInt(dileveryNum_txt.getText())); 			
				// Column 7 gets the new count as an Integer; checkInputTemp sums this column for
				// sibling rows.
				deliver.setValueAt(delhiverNumber,index,7);

				//配送ステータス
				String itemUseDivision;
				if (rdoOne.isSelected()) {
					itemUseDivision = "未配送";
				} else {
					itemUseDivision = "配送済";
				}
				// Column 8 is set from the form's status radio.
				deliver.setValueAt(itemUseDivision,index,8);
			}
			catch(Exception ex) {
				SystemInfo.getLogger().log(Level.SEVERE, ex.getLocalizedMessage(), ex);
			}
		}
    }

	 
	 /**
     * 顧客詳細ボタンの入力可否
     * 顧客ＩＤの有無により顧客詳細ボタンの入力可否を設定する。
     * <ul>
     * <li>顧客ＩＤが無い場合::顧客詳細ボタン＝入力不可</li>
     * <li>顧客ＩＤがある場合::顧客詳細ボタン＝入力可</li>
     * </ul>
     */
    private void setEnableButtonInfo() {

    	// Enabled only for a positive customer ID, so 0 (no row shown, or cleared) disables the
    	// button.
    	if (customerID>0) {
        	customerInfoButton.setEnabled(true);
        } else {
        	customerInfoButton.setEnabled(false);
        }
    }
	 

	// 変数宣言
    private javax.swing.JButton SaveTemp;
    	//顧客No
    	private javax.swing.JLabel customerNo;
    	//顧客名1
    	private javax.swing.JLabel customerName1;
    	//顧客名2
    	private javax.swing.JLabel customerName2;

		//配送情報
		//都道府県
    	private JFormattedTextFieldEx address1;
		//郵便番号
    	private JFormattedTextFieldEx postalCode;
		//住所2
    	private JFormattedTextFieldEx address2;
		//住所3
    	private JFormattedTextFieldEx address3;
		//住所4
    	private JFormattedTextFieldEx address4;
		//配送日時 年月日
    	private jp.co.flatsoft.fscomponent.FSCalenderCombo cmbDate;
		//配送日時 時
    	private JFormattedTextFieldEx txt_Hour;
    	/**
    	 * The ":" label between the hour and minute fields.
    	 */
    	private javax.swing.JLabel priceLabel7;
		//配送日時 分
    	private JFormattedTextFieldEx txt_Minute;
		//配送ステータス
    	private javax.swing.JLabel lblTax1;
		//宅送数
    	private JFormattedTextFieldEx dileveryNum_txt;


    private javax.swing.JButton btnSearch;
    private javax.swing.JLabel addressLabel;
    private javax.swing.JLabel addressLabel1;
    private javax.swing.JLabel addressLabel2;
    private javax.swing.JLabel addressLabel3;
    private javax.swing.JRadioButton itemUseStatusOne;
    private javax.swing.JRadioButton itemUseStatusTwo;
    private javax.swing.JLabel lblTargetPeriod5;
    private javax.swing.JLabel priceLabel5;
    private javax.swing.JLabel priceLabel6;
    private javax.swing.JLabel priceLabel8;
    private javax.swing.JButton renewButton;
    private javax.swing.JLabel postalCodeLabel;
    private javax.swing.JButton customerInfoButton;
    private javax.swing.JButton searchAddressButton;
    private javax.swing.JButton searchAddressButton1;
    private javax.swing.JLabel targetLabel2;
    private jp.co.flatsoft.fscomponent.FSCalenderCombo cmbEndDate;
    private jp.co.flatsoft.fscomponent.FSCalenderCombo cmbStartDate;
    private javax.swing.JLabel termtLabe1;
    /**
     * Declared as JTable but created as JTableEx in initComponents.
     */
    private	JTable deliver;
    private com.velrafen.sosia.pos.swing.JComboBoxLabel cmbShop;
    private javax.swing.JPanel customerAddressPanel;
    private javax.swing.JRadioButton itemAll;
    private javax.swing.ButtonGroup itemUseDivisionGroup;
    private javax.swing.ButtonGroup rdoGroupStatus;
    private javax.swing.JRadioButton rdoOne;
    private javax.swing.JRadioButton rdoTwo;
    private javax.swing.JScrollPane itemScrollPane;

	// End of variables declaration//GEN-END:variables



	public boolean readBarcode(BarcodeEvent be) {
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
