/*
 * Swing panel for editing how one sales slip's revenue is split among staff, with one tab for
 * technical-menu splits and one for product shares. A caller must run init with the sales header
 * and the main staff member first. It loads the slip's technical details and seeds both split
 * tables in the database, then fills the shared state: map holds technical splits and itemList
 * holds product shares. Cell edits are copied into that state and the add and remove buttons
 * spread ratios again inside it. regist and shareRegist each delete the slip's stored rows and
 * insert the current state in one transaction.
 */
package com.velrafen.sosia.pos.account;

import com.velrafen.sosia.pos.data.account.DataSales;
import com.velrafen.sosia.pos.master.company.MstStaff;
import com.velrafen.sosia.pos.master.company.MstStaffs;
import com.velrafen.sosia.pos.master.customer.MstCustomer;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.swing.SelectTableCellRenderer;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import com.velrafen.swing.IntegerCellEditor;
import com.velrafen.swing.JFormattedTextFieldEx;
import com.velrafen.swing.JTableEx;
import com.velrafen.swing.MessageDialog;
import com.velrafen.swing.SwingUtil;
import com.velrafen.util.SQLUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * 按分情報登録パネル
 */
public class RegistProportionallyPanel extends AbstractImagePanelEx
{
	// 売上データ
	private DataSales			sales		= null;
	
	// 顧客情報
	private MstCustomer			customer	= null;
	
	// 主担当者情報
	private MstStaff			staff		= null;
	
	// 明細からの按分情報
	private Map					map			= new LinkedHashMap();
	
	// スタッフデータリスト
	private MstStaffs			staffs		= null;

	// 商品シェア情報
	private List<ProductShare>	itemList	= new ArrayList<ProductShare>();
	
	
	/**
	 * Focus policy returned by getFocusTraversalPolicy; it is built with the panel and reads the
	 * slipNo and tech fields when called.
	 */
	private RegistProportionallyFocusTraversalPolicy	ftp = new RegistProportionallyFocusTraversalPolicy();

    
	/**
	 * コンストラクタ
	 */
    public RegistProportionallyPanel()
    {
        // Components must exist before the cursor listeners are attached and before the tables are
        // cleared below.
        initComponents();
		addMouseCursorChange();
		
		this.setSize(920, 604);
		this.setTitle("按分情報登録");

		// setListener has an empty body, so this call registers nothing.
		this.setListener();
		
		// Clears any rows the tables hold before init fills them from the database.
		SwingUtil.clearTable(tech);
		SwingUtil.clearTable(products);
		
		// Hides the detail-number column from view only; the model keeps it at index 0, which is
		// where showProportionallyList and getSelectedSlipDetailNo read the slip detail number of
		// the selected technical row.
		tech.removeColumn(tech.getColumn("slip_detail_no"));
    }
    
    
    /**
     * 画面部品を初期化します。
     */
    @SuppressWarnings("serial")
	private void initComponents() {
        billValueLabel = new JLabel();
        slipNoLabel = new JLabel();
        slipNo = new JFormattedTextFieldEx();
        customerLabel = new JLabel();
        salesDateLabel = new JLabel();
        customerName = new JFormattedTextFieldEx();
        customerNo = new JFormattedTextFieldEx();
        closeButton = new JButton();
        staffNo = new JFormattedTextFieldEx();
        staffName = new JFormattedTextFieldEx();
        salesDate = new JFormattedTextFieldEx();
        jTabbedPane = new JTabbedPane();
        jPanel1 = new JPanel();
        billValueLabel1 = new JLabel();
        billValueLabel2 = new JLabel();
        techScrollPane = new JScrollPane();
        tech = new JTable();
        productsScrollPane = new JScrollPane();
        // Split table; editCellAt is overridden so that editing started from the keyboard selects
        // the whole text, and a typed value replaces the old one instead of being appended to it.
        products = new JTableEx()
        {
            @Override
            public boolean editCellAt(int row, int column, EventObject e)
            {
                boolean ret = super.editCellAt(row, column, e);
                // Mouse-started edits keep the caret where the user clicked; only other events,
                // such as key presses, select all.
                if (!(e instanceof MouseEvent) && editorComp instanceof JTextField)
                {
                    JTextField tf = (JTextField)editorComp;
                    tf.selectAll();
                }
                return ret;
            }
        };
        copyStaffButton = new JButton();
        registButton = new JButton();
        jPanel2 = new JPanel();
        itemScrollPane = new JScrollPane();
        // Product-share table with the same select-all-on-keyboard-edit behaviour as the split
        // table.
        item = new JTableEx()
        {
            @Override
            public boolean editCellAt(int row, int column, EventObject e)
            {
                boolean ret = super.editCellAt(row, column, e);
                if (!(e instanceof MouseEvent) && editorComp instanceof JTextField)
                {
                    JTextField tf = (JTextField)editorComp;
                    tf.selectAll();
                }
                return ret;
            }
        };
        billValueLabel3 = new JLabel();
        shareButton = new JButton();

        billValueLabel.setText("\u4e3b\u62c5\u5f53\u8005");

        slipNoLabel.setText("\u4f1d\u7968No.");

        slipNo.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        slipNo.setEditable(false);
        slipNo.setHorizontalAlignment(SwingConstants.RIGHT);

        customerLabel.setText("\u9867\u5ba2\u540d");

        salesDateLabel.setText("\u58f2\u4e0a\u65e5");

        customerName.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        customerName.setEditable(false);

        customerNo.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        customerNo.setEditable(false);

        closeButton.setIcon(SystemInfo.getImageIcon("/button/common/close_off.jpg"));
        closeButton.setBorderPainted(false);
        closeButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/close_on.jpg"));
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });

        staffNo.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        staffNo.setEditable(false);

        staffName.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        staffName.setEditable(false);

        salesDate.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        salesDate.setEditable(false);

        jTabbedPane.setFont(new Font("MS UI Gothic", 1, 12));

        jPanel1.setOpaque(false);

        billValueLabel1.setFont(new Font("MS UI Gothic", 1, 12));
        billValueLabel1.setText(" \uff1c\u6280\u8853\u30e1\u30cb\u30e5\u30fc\uff1e");

        billValueLabel2.setFont(new Font("MS UI Gothic", 1, 12));
        billValueLabel2.setText(" \uff1c\u6309\u5206\u30e1\u30cb\u30e5\u30fc\uff1e");

        techScrollPane.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));

        // Technical list columns: hidden detail number (Integer), then two read-only text columns;
        // no cell can be edited.
        tech.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null}
            },
            new String [] {
                "slip_detail_no", "\u6280\u8853\u540d", "\u65bd\u8853\u62c5\u5f53"
            }
        ) {
            Class[] types = new Class [] {
                Integer.class, String.class, String.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tech.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        tech.setSelectionBackground(new Color(220, 220, 220));
        tech.setSelectionForeground(new Color(0, 0, 0));
        tech.getTableHeader().setReorderingAllowed(false);
        SwingUtil.setJTableHeaderRenderer(tech, SystemInfo.getTableHeaderRenderer());
        tech.setRowHeight(26);
        SelectTableCellRenderer.setSelectTableCellRenderer(tech);
        tech.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                techMouseReleased(evt);
            }
        });
        tech.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                techMouseMoved(evt);
            }
        });
        tech.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                techKeyReleased(evt);
            }
        });

        techScrollPane.setViewportView(tech);

        productsScrollPane.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        productsScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        // Split table columns: 0 holds the RegistProportionally object itself, 1 point, 2 ratio, 3
        // staff number, 4 a staff JComboBox, 5 a designated JCheckBox, 6 and 7 add and remove
        // buttons. Every column except 0 is editable, and setProportionallyList reads them back by
        // these indexes.
        products.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null}
            },
            new String [] {
                "\u6309\u5206\u540d", "\u30dd\u30a4\u30f3\u30c8", "\u5272\u5408", "\u62c5\u5f53\u8005No", "\u62c5\u5f53\u8005", "\u6307\u540d", "", ""
            }
        ) {
            Class[] types = new Class [] {
                Object.class, Integer.class, Integer.class, String.class, Object.class, Boolean.class, Object.class, Object.class
            };
            boolean[] canEdit = new boolean [] {
                false, true, true, true, true, true, true, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        products.setSelectionBackground(new Color(255, 210, 142));
        products.setSelectionForeground(new Color(0, 0, 0));
        products.getTableHeader().setReorderingAllowed(false);
        // This renderer is used for String columns, which here is only the staff-number column 3.
        products.setDefaultRenderer(String.class, new ProductsTableCellRenderer());
        SwingUtil.setJTableHeaderRenderer(products, SystemInfo.getTableHeaderRenderer());
        products.setRowHeight(26);
        // Column widths are set before the editors below, on the same column model.
        this.initProductsColumn();
        TableColumnModel productsModel = products.getColumnModel();
        // Point and ratio cells are edited as integers, so setProportionallyList can cast their
        // values to Integer.
        productsModel.getColumn(1).setCellEditor(new IntegerCellEditor(new JTextField()));
        productsModel.getColumn(2).setCellEditor(new IntegerCellEditor(new JTextField()));
        products.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                productsFocusGained(evt);
            }
        });
        // Runs on every property change of the table, including cell editors starting and
        // stopping, so staff-number typing and split saving are handled here.
        products.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                productsPropertyChange(evt);
            }
        });

        productsScrollPane.setViewportView(products);

        copyStaffButton.setIcon(SystemInfo.getImageIcon("/button/account/" + "proportionally_mainstaff_off.jpg"));
        copyStaffButton.setPressedIcon(SystemInfo.getImageIcon("/button/account/" + "proportionally_mainstaff_on.jpg"));
        copyStaffButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                copyStaffButtonActionPerformed(evt);
            }
        });

        registButton.setIcon(SystemInfo.getImageIcon("/button/common/" + "regist_off.jpg"));
        registButton.setBorderPainted(false);
        registButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/" + "regist_on.jpg"));
        registButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                registButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(billValueLabel1, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                    .add(techScrollPane, GroupLayout.PREFERRED_SIZE, 281, GroupLayout.PREFERRED_SIZE))
                .add(11, 11, 11)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(billValueLabel2, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, 247, Short.MAX_VALUE)
                        .add(copyStaffButton, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(registButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                    .add(productsScrollPane, GroupLayout.DEFAULT_SIZE, 575, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(billValueLabel2, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                        .add(billValueLabel1, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                    .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING)
                        .add(registButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .add(copyStaffButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(productsScrollPane, GroupLayout.DEFAULT_SIZE, 413, Short.MAX_VALUE)
                    .add(techScrollPane, GroupLayout.DEFAULT_SIZE, 413, Short.MAX_VALUE))
                .addContainerGap())
        );

        jTabbedPane.addTab("     \u6309\u5206     ", jPanel1);

        jPanel2.setOpaque(false);

        itemScrollPane.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        itemScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        // Product-share columns: 0 class, 1 item name, 2 quantity, 3 total, 4 ratio, 5 staff
        // number, 6 staff JComboBox, 7 approached flag, 8 and 9 add and remove buttons; only ratio
        // onward is editable.
        item.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null, null, null}
            },
            new String [] {
                "\u5206\u985e", "\u5546\u54c1\u540d", "\u6570\u91cf", "\u5408\u8a08", "\u5272\u5408", "\u62c5\u5f53\u8005No", "\u62c5\u5f53\u8005", "AP", "", ""
            }
        ) {
            Class[] types = new Class [] {
                String.class, String.class, Integer.class, Integer.class, Integer.class, String.class, Object.class, Boolean.class, Object.class, Object.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false, false, true, true, true, true, true, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        item.setSelectionBackground(new Color(255, 210, 142));
        item.setSelectionForeground(new Color(0, 0, 0));
        item.getTableHeader().setReorderingAllowed(false);
        // Renderer for the String columns 0, 1 and 5; ItemTableCellRenderer sets an alignment for
        // each of them.
        item.setDefaultRenderer(String.class, new ItemTableCellRenderer());
        SwingUtil.setJTableHeaderRenderer(item, SystemInfo.getTableHeaderRenderer());
        item.setRowHeight(26);
        this.initItemShareColumn();
        TableColumnModel itemModel = item.getColumnModel();
        itemModel.getColumn(1).setCellEditor(new IntegerCellEditor(new JTextField()));
        itemModel.getColumn(2).setCellEditor(new IntegerCellEditor(new JTextField()));
        item.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                itemFocusGained(evt);
            }
        });
        // Keeps the staff combo in step with a typed staff number, as productsPropertyChange does
        // for the split table.
        item.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                itemPropertyChange(evt);
            }
        });

        itemScrollPane.setViewportView(item);

        billValueLabel3.setFont(new Font("MS UI Gothic", 1, 12));
        billValueLabel3.setText(" \uff1c\u5546\u54c1\u30e1\u30cb\u30e5\u30fc\uff1e");

        shareButton.setIcon(SystemInfo.getImageIcon("/button/common/" + "regist_off.jpg"));
        shareButton.setBorderPainted(false);
        shareButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/" + "regist_on.jpg"));
        shareButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                shareButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, itemScrollPane, GroupLayout.DEFAULT_SIZE, 867, Short.MAX_VALUE)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(billValueLabel3, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, 652, Short.MAX_VALUE)
                        .add(shareButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(billValueLabel3, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .add(shareButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(itemScrollPane, GroupLayout.DEFAULT_SIZE, 413, Short.MAX_VALUE)
                .addContainerGap())
        );

        jTabbedPane.addTab("\u3000\u5546\u54c1\u30b7\u30a7\u30a2\u3000", jPanel2);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jTabbedPane, GroupLayout.PREFERRED_SIZE, 896, GroupLayout.PREFERRED_SIZE)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(salesDateLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(customerLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(billValueLabel, GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(staffNo, GroupLayout.DEFAULT_SIZE, 273, Short.MAX_VALUE)
                            .add(GroupLayout.TRAILING, customerNo, GroupLayout.DEFAULT_SIZE, 273, Short.MAX_VALUE)
                            .add(salesDate, GroupLayout.PREFERRED_SIZE, 273, GroupLayout.PREFERRED_SIZE))
                        .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(layout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(staffName, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE)
                                    .add(customerName, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE)))
                            .add(layout.createSequentialGroup()
                                .add(19, 19, 19)
                                .add(slipNoLabel)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(slipNo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(closeButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(salesDate, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                            .add(salesDateLabel, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                            .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(slipNoLabel, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                                .add(slipNo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(customerLabel, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                            .add(customerNo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                            .add(customerName, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(billValueLabel, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                            .add(staffNo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                            .add(staffName, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))
                    .add(closeButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(jTabbedPane, GroupLayout.PREFERRED_SIZE, 491, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

	/**
	 * When the selected cell is the staff-number column, selects the combo entry in column 4 with
	 * that number, commits any open edit, then copies the selected row into map.
	 */
	private void productsPropertyChange(PropertyChangeEvent evt) {
			int row = this.products.getSelectedRow();
			int col = this.products.getSelectedColumn();

			if (row >= 0 && col == 3 && this.products.getValueAt(row, col) != null)
			{
				String sNo = this.products.getValueAt(row, col).toString();

				JComboBox combo = (JComboBox)this.products.getValueAt(row, 4);
				// Resets to the first staff before searching, so a number that matches no staff
				// leaves the first entry selected.
				combo.setSelectedIndex(0);

				for (int i = 0; i < combo.getItemCount(); i++)
				{
					if (((MstStaff)combo.getItemAt(i)).getStaffNo().equals(sNo))
					{
						// Changing the selection runs the combo's listener (setStaffNo), which
						// writes that staff's number back into column 3 of the selected row.
						combo.setSelectedIndex(i);
						break;
					}
				}
			}

			// Stopping the editor first puts the edited value into the model before
			// setProportionallyList reads the row.
			if (this.products.getCellEditor() != null)
				this.products.getCellEditor().stopCellEditing();

			this.setProportionallyList();
	}

	/**
	 * Sets every split row of the shown technical detail to the main staff passed to init: column
	 * 3 gets the staff number, column 4 a new combo at that staff's index, and each row is saved
	 * to map at once.
	 */
	private void copyStaffButtonActionPerformed(ActionEvent evt) {
		for (int i = 0; i < this.products.getRowCount(); i++)
		{
			this.products.setValueAt(this.staff.getStaffNo(), i, 3);
			this.products.setValueAt(this.getStaffComboBox(this.getStaffs().getIndexByID(this.staff.getStaffID())), i, 4);

			this.setProportionallyList(i);
		}
	}

	/**
	 * Moving the mouse over the technical list commits and saves the selected split row, so that
	 * an edit is in map before a click there rebuilds the split table from map.
	 */
	private void techMouseMoved(MouseEvent evt) {
		if (this.products.getCellEditor() != null)
			this.products.getCellEditor().stopCellEditing();
		this.setProportionallyList();
	}

	/**
	 * Shows the splits of the technical row now selected; a row must be selected, as
	 * showProportionallyList reads it.
	 */
	private void techMouseReleased(MouseEvent evt) {
		this.showProportionallyList();
	}

	private void techKeyReleased(KeyEvent evt) {
		this.showProportionallyList();
	}

	/**
	 * Passing null to the input context allows every character subset again when the split table
	 * gets focus.
	 */
	private void productsFocusGained(FocusEvent evt) {
	    if (this.products.getInputContext() != null)
	    {
		    this.products.getInputContext().setCharacterSubsets(null);
	    }
	}

	/**
	 * Hides the enclosing dialog; the panel must sit exactly four containers below a JDialog, or
	 * this cast fails.
	 */
	private void closeButtonActionPerformed(ActionEvent evt) {
		((JDialog)this.getParent().getParent().getParent().getParent()).setVisible(false);
	}

	/**
	 * Commits the open edit and saves the selected row first, so the value being typed is part of
	 * what regist writes.
	 */
	private void registButtonActionPerformed(ActionEvent evt) {
		if (this.products.getCellEditor() != null)
			this.products.getCellEditor().stopCellEditing();

		this.setProportionallyList();
		this.regist();
	}

	private void itemFocusGained(FocusEvent evt) {

	}

	/**
	 * Same staff-number lookup as productsPropertyChange, on columns 5 and 6; the share rows are
	 * only read into itemList when the share button is pressed.
	 */
	private void itemPropertyChange(PropertyChangeEvent evt) {
		int row = this.item.getSelectedRow();
		int col = this.item.getSelectedColumn();

		if (row >= 0 && col == 5 && this.item.getValueAt(row, col) != null)
		{
			String sNo = this.item.getValueAt(row, col).toString();

			JComboBox combo = (JComboBox)this.item.getValueAt(row, 6);
			combo.setSelectedIndex(0);

			for (int i = 0; i < combo.getItemCount(); i++)
			{
				if (((MstStaff)combo.getItemAt(i)).getStaffNo().equals(sNo))
				{
					combo.setSelectedIndex(i);
					break;
				}
			}
		}

		if (this.item.getCellEditor() != null)
			this.item.getCellEditor().stopCellEditing();
	}

	/**
	 * Copies each table row into the itemList element at the same index, then saves them all; this
	 * works because showItemList adds rows in itemList order.
	 */
	private void shareButtonActionPerformed(ActionEvent evt) {
		if (this.item.getCellEditor() != null)
			this.item.getCellEditor().stopCellEditing();

		for (int i = 0; i < this.itemList.size(); i++) {
			// Ratio and approached flag are parsed from the cell text, so these cells must not be
			// null.
			this.itemList.get(i).setRatio(Integer.valueOf(this.item.getValueAt(i, 4).toString()));
			this.itemList.get(i).setApproachedFlag(Boolean.valueOf(this.item.getValueAt(i, 7).toString()));

			JComboBox combo = (JComboBox)this.item.getValueAt(i, 6);

			// The staff id comes from the combo selection; column 5's typed number is not read
			// here.
			if (combo.getSelectedItem() != null)
				this.itemList.get(i).setStaffId(((MstStaff)combo.getSelectedItem()).getStaffID());
			else
				this.itemList.get(i).setStaffId(null);
		}

		this.shareRegist();
	}

	/**
	 * マウスカーソルをボタン等に乗せた時ハンドを表示にします。
	 */
	private void addMouseCursorChange()
	{
		SystemInfo.addMouseCursorChange(this.registButton);
		SystemInfo.addMouseCursorChange(this.closeButton);
		SystemInfo.addMouseCursorChange(this.copyStaffButton);
		SystemInfo.addMouseCursorChange(this.shareButton);
	}

	/**
	 * フォーカストラバーサルポリシーを取得します。
	 * @return FocusTraversalPolicy
	 */
	@Override
	public RegistProportionallyFocusTraversalPolicy getFocusTraversalPolicy()
	{
		// Returns the policy created with the panel; the method is overridden to return the
		// concrete policy type.
		return ftp;
	}

	/**
	 * リスナー制御
	 */
	private void setListener()
	{
	}

	/**
	 * 顧客情報のセット
	 * @param sales DataSales 売上ヘッダ情報
	 * @param staff MstStaff スタッフ情報
	 */
	public void init(DataSales sales, MstStaff staff)
	{
		// The customer is taken from the sales header, so showData needs sales.getCustomer() to be
		// non-null.
		this.sales		= sales;
		this.customer	= sales.getCustomer();
		this.staff		= staff;

		// Loads all data and fills the screen.
		this.showData();
	}

	/**
	 * 顧客情報の表示
	 */
	private void showData()
	{
		// Header fields are read-only; the sales date is shown as year/month/day with slashes.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

		this.salesDate.setText(sdf.format(this.sales.getSalesDate()));
		this.slipNo.setText(this.sales.getSlipNo().toString());
		this.customerNo.setText(this.customer.getCustomerNo());
		this.customerName.setText(this.customer.getFullCustomerName());
		this.staffNo.setText(this.staff.getStaffNo());
		this.staffName.setText(this.staff.getFullStaffName());

		// The technical list must be filled before the split map is shown, because
		// showProportionallyList reads the selected technical row.
		this.showTechnicList();

		// Seeds and loads map, then seeds and loads itemList; both methods append to the fields as
		// they stand.
		this.initProportionallyList();
		this.setItemList();
		this.showItemList();

		// Selecting the first technical row gives showProportionallyList a row to read; with no
		// technical details, registering and copying the main staff are disabled instead.
		if (0 < tech.getRowCount())
		{
			tech.setRowSelectionInterval(0, 0);
			this.showProportionallyList();
		}
		else
		{
			this.registButton.setEnabled(false);
			this.copyStaffButton.setEnabled(false);
		}

		// With no product-share rows the share button is disabled.
		if (0 < this.item.getRowCount())
			this.item.setRowSelectionInterval(0, 0);
		else
			this.shareButton.setEnabled(false);
	}

	/**
	 * 施術メニュー表示
	 */
	private void showTechnicList()
	{
		// Lists technical details of the slip (product_division 1, not deleted) in detail-number
		// order, with the technic name and the staff's two name parts joined by a space.
		DefaultTableModel model = (DefaultTableModel)this.tech.getModel();

		model.setRowCount(0);
		SwingUtil.clearTable(this.tech);

		StringBuilder sql = new StringBuilder(1000);

		sql.append(" select");
		sql.append("      a.slip_detail_no");
		sql.append("     ,c.technic_name");
		sql.append("     ,b.staff_name1 || '　' || b.staff_name2 as staff_name");
		sql.append(" from");
		sql.append("     data_sales_detail a");
		// Inner joins, so a detail whose staff or technic master row is missing is not listed.
		sql.append("         inner join mst_staff b");
		sql.append("                 on b.staff_id = a.staff_id");
		sql.append("         inner join mst_technic c");
		sql.append("                 on c.technic_id = a.product_id");
		sql.append(" where");
		sql.append("         a.shop_id = " + SQLUtil.convertForSQL(this.sales.getShop().getShopID()));
		sql.append("     and a.slip_no = " + SQLUtil.convertForSQL(this.sales.getSlipNo()));
		sql.append("     and a.delete_date is null");
		sql.append("     and a.product_division = 1");
		sql.append(" order by");
		sql.append("     a.slip_detail_no");

		try
		{
			// Any failure is logged and leaves the table with the rows added so far.
			ResultSetWrapper rs = SystemInfo.getConnection().executeQuery(sql.toString());

			while (rs.next())
			{
				model.addRow(new Object[] {
					rs.getInt("slip_detail_no"),
					rs.getString("technic_name"),
					rs.getString("staff_name")});
			}
			rs.close();
		}
		catch (Exception e)
		{SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);}
	}

	/**
	 * リスト初期化
	 */
	private void setItemList()
	{
		// Brings data_sales_detail_proportionally in line with the slip's active product details
		// (product_division 2), then loads them into itemList.
		ConnectionWrapper con = SystemInfo.getConnection();

		try
		{
			StringBuilder sql = new StringBuilder(1000);

			//明細に存在しないレコードを削除
			sql.append(" delete from data_sales_detail_proportionally");
			sql.append(" where");
			sql.append("         shop_id = " + SQLUtil.convertForSQL(this.sales.getShop().getShopID()));
			sql.append("     and slip_no = " + SQLUtil.convertForSQL(this.sales.getSlipNo()));
			sql.append("     and slip_detail_no not in");
			sql.append("     (");
			sql.append("         select");
			sql.append("             slip_detail_no");
			sql.append("         from");
			sql.append("             data_sales_detail");
			sql.append("         where");
			sql.append("                 delete_date is null");
			sql.append("             and product_division = 2");
			sql.append("             and shop_id = " + SQLUtil.convertForSQL(this.sales.getShop().getShopID()));
			sql.append("             and slip_no = " + SQLUtil.convertForSQL(this.sales.getSlipNo()));
			sql.append("     )");

			// Removes share rows for detail numbers that are no longer active product details of
			// this slip.
			con.executeUpdate(sql.toString());

			//レコード作成
			sql.setLength(0);
			// For each active product detail with no share row yet, adds seq_num 1 at ratio 100
			// with the detail's own staff and approached flag, so every product detail starts
			// fully credited to one staff.
			sql.append(" insert into data_sales_detail_proportionally (");
			sql.append("      shop_id");
			sql.append("     ,slip_no");
			sql.append("     ,slip_detail_no");
			sql.append("     ,seq_num");
			sql.append("     ,staff_id");
			sql.append("     ,ratio");
			sql.append("     ,approached_flag");
			sql.append("     ,insert_date");
			sql.append("     ,update_date");
			sql.append(" )");
			sql.append(" select");
			sql.append("      shop_id");
			sql.append("     ,slip_no");
			sql.append("     ,slip_detail_no");
			sql.append("     ,1");
			sql.append("     ,staff_id");
			sql.append("     ,100");
			sql.append("     ,approached_flag");
			sql.append("     ,current_timestamp");
			sql.append("     ,current_timestamp");
			sql.append(" from");
			sql.append("     data_sales_detail");
			sql.append(" where");
			sql.append("         delete_date is null");
			sql.append("     and product_division = 2");
			sql.append("     and shop_id = " + SQLUtil.convertForSQL(this.sales.getShop().getShopID()));
			sql.append("     and slip_no = " + SQLUtil.convertForSQL(this.sales.getSlipNo()));
			sql.append("     and slip_detail_no not in");
			sql.append("     (");
			sql.append("         select");
			sql.append("             slip_detail_no");
			sql.append("         from");
			sql.append("             data_sales_detail_proportionally");
			sql.append("         where");
			sql.append("                 shop_id = " + SQLUtil.convertForSQL(this.sales.getShop().getShopID()));
			sql.append("             and slip_no = " + SQLUtil.convertForSQL(this.sales.getSlipNo()));
			sql.append("     )");

			con.executeUpdate(sql.toString());

			//リスト作成
			sql.setLength(0);
			// Loads share rows with the slip date, item class, item name, quantity, unit value and
			// discount of their detail, ordered by detail and seq_num.
			sql.append(" select");
			sql.append("      prp.*");
			sql.append("     ,ds.sales_date");
			sql.append("     ,mic.item_class_name");
			sql.append("     ,mi.item_name");
			sql.append("     ,dsd.product_num");
			sql.append("     ,dsd.product_value");
			sql.append("     ,dsd.discount_value");
			sql.append("     ,stf.staff_no");
			sql.append(" from");
			sql.append("     data_sales_detail dsd");
			sql.append("         join data_sales ds");
			sql.append("              on dsd.shop_id = ds.shop_id");
			sql.append("             and dsd.slip_no = ds.slip_no");
			sql.append("         join mst_item mi");
			sql.append("             on dsd.product_id = mi.item_id");
			sql.append("         join mst_item_class mic");
			sql.append("             on mi.item_class_id = mic.item_class_id");
			sql.append("         join data_sales_detail_proportionally prp");
			sql.append("              on dsd.shop_id = prp.shop_id");
			sql.append("             and dsd.slip_no = prp.slip_no");
			sql.append("             and dsd.slip_detail_no = prp.slip_detail_no");
			// Left join: share rows whose staff_id has no mst_staff row are loaded too, with a
			// null staff_no.
			sql.append("         left join mst_staff stf");
			sql.append("             on prp.staff_id = stf.staff_id");
			sql.append(" where");
			sql.append("         dsd.delete_date is null");
			sql.append("     and dsd.shop_id = " + SQLUtil.convertForSQL(this.sales.getShop().getShopID()));
			sql.append("     and dsd.slip_no = " + SQLUtil.convertForSQL(this.sales.getSlipNo()));
			sql.append(" order by");
			sql.append("      prp.slip_detail_no");
			sql.append("     ,prp.seq_num");

			// Each row becomes one ProductShare; the date is kept so showItemList can pick the tax
			// rate for that date.
			ResultSetWrapper rs = SystemInfo.getConnection().executeQuery(sql.toString());

			while (rs.next())
			{
				ProductShare ps = new ProductShare();

				ps.setShopId(rs.getInt("shop_id"));
				ps.setSlipNo(rs.getInt("slip_no"));
				ps.setSalesDate(rs.getDate("sales_date"));
				ps.setSlipDetailNo(rs.getInt("slip_detail_no"));
				ps.setSeqNum(rs.getInt("seq_num"));
				ps.setStaffId(rs.getInt("staff_id"));
				ps.setStaffNo(rs.getString("staff_no"));
				ps.setItemClassName(rs.getString("item_class_name"));
				ps.setItemName(rs.getString("item_name"));
				ps.setProductNum(rs.getInt("product_num"));
				ps.setProductValue(rs.getLong("product_value"));
				ps.setDiscountValue(rs.getLong("discount_value"));
				ps.setRatio(rs.getInt("ratio"));
				ps.setApproachedFlag(rs.getBoolean("approached_flag"));
				this.itemList.add(ps);
			}
			rs.close();
		}
		catch (Exception e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * 商品シェアリスト表示
	 */
	private void showItemList()
	{
		try
		{
			// Any open edit is ended before the model is cleared, so the editor does not write
			// into a removed row.
			if (this.item.getCellEditor() != null)
				this.item.getCellEditor().stopCellEditing();
		}
		catch (Exception e)
		{}

		DefaultTableModel model = (DefaultTableModel)this.item.getModel();

		model.setRowCount(0);
		SwingUtil.clearTable(this.item);

		// Rows are added in itemList's order after ProductShare.sort, so table row i shows
		// itemList element i, which shareButtonActionPerformed relies on.
		ProductShare.sort(this.itemList);

		// The seq_num 1 row of a detail shows class, name, quantity and total; extra rows leave
		// those cells empty. The total is built from unit value times quantity, the discount and
		// the tax rate of the sales date. Only added rows get a remove button; the seq_num 1 row
		// gets an empty label.
		for (ProductShare ps : this.itemList)
			model.addRow(new Object[] {
				ps.getSeqNum().equals(1) ? ps.getItemClassName() : "",
				ps.getSeqNum().equals(1) ? ps.getItemName() : "",
				ps.getSeqNum().equals(1) ? ps.getProductNum() : "",
				ps.getSeqNum().equals(1) ? 
				SystemInfo.getAccountSetting().getDisplayValue(
				Long.valueOf(ps.getProductValue().longValue() * ps.getProductNum().intValue()),
				ps.getDiscountValue(),
				SystemInfo.getTaxRate(ps.getSalesDate())) : "",
				ps.getRatio(), 
				ps.getStaffNo(),
				this.getShareStaffComboBox(this.getStaffs().getIndexByID(ps.getStaffId())),
				ps.getApproachedFlag(),
				getShareInsertButton(ps),
				ps.getSeqNum().equals(1) ? new JLabel() : getShareDeleteButton(ps)});
	}
	
	/**
	 * 追加ボタン作成
	 * @param ps 商品按分データ
	 * @return JButton
	 */
	private JButton getShareInsertButton(final ProductShare ps)
	{
		// Add button for one share row; its listener appends a copy of ps and spreads the detail's
		// ratio over all its rows.
		JButton button = new JButton();

		button.setBorderPainted(false);
		button.setContentAreaFilled(false);

		button.setIcon(new ImageIcon(getClass().getResource("/images/" + SystemInfo.getSkinPackage() + "/" + "button/common/insert_mini_off.jpg")));
		button.setPressedIcon(new ImageIcon(getClass().getResource("/images/" + SystemInfo.getSkinPackage() + "/" + "button/common/insert_mini_on.jpg")));

		button.setSize(48, 25);

		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				// The new seq_num is one more than the largest seq_num among rows of the same slip
				// detail; for rows 1 and 2 it is 3.
				int newSeqNum = 0;

				//同明細の中でMAX連番を取得
				for (int i = 0;i < itemList.size();i++)
				{
					if (itemList.get(i).getSlipDetailNo().equals(ps.getSlipDetailNo()))
					{
						newSeqNum = Math.max(newSeqNum, itemList.get(i).getSeqNum());
					}
				}

				newSeqNum++;
				// The total is read before the copy is added, so the copy's own ratio is not
				// counted; with one row at 100, the total stays 100 and is then split 50 and 50
				// over the two rows.
				int ratioTotal = getShareRatioTotal(ps);

				//クローンを作成
				try
				{
					// The copy keeps the detail fields of ps but starts with no staff and not
					// approached.
					ProductShare newPS = (ProductShare)ps.clone();

					newPS.setSeqNum(newSeqNum);
					newPS.setApproachedFlag(false);
					newPS.setStaffId(0);
					newPS.setStaffNo("");
					itemList.add(newPS);
				}
				catch (Exception e)
				{e.printStackTrace();}

				//割合計算する
				recalcShareRatio(ps, ratioTotal);
				// Rebuilds the table so the new row, its buttons and the new ratios appear.
				showItemList();
			}
		});

		return button;
	}
	
	/**
	 * 削除ボタン生成
	 * @param ps 商品按分データ
	 * @return JButton
	 */
	private JButton getShareDeleteButton(final ProductShare ps)
	{
		// Remove button for one added share row; after confirmation it removes the row with the
		// same detail and seq_num and spreads the old total over the rows left.
		JButton button = new JButton();

		button.setBorderPainted(false);
		button.setContentAreaFilled(false);

		button.setIcon(new ImageIcon(getClass().getResource("/images/" + SystemInfo.getSkinPackage() + "/" + "button/common/trash_off.jpg")));
		button.setPressedIcon(new ImageIcon(getClass().getResource("/images/" + SystemInfo.getSkinPackage() + "/" + "button/common/trash_on.jpg")));

		button.setSize(48, 25);

		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				// Continues only when the dialog returns 0.
				if (MessageDialog.showYesNoDialog(null,
					"選択した行を削除してよろしいですか？", "商品シェア削除", 2) == 0)
				{
					// Read before removal, so the removed row's ratio is given to the others; rows
					// at 34, 33 and 33, one of them removed, become 50 and 50.
					int ratioTotal = getShareRatioTotal(ps);

					//対象の行を削除
					for (int i = 0;i < itemList.size();i++)
					{
						if (itemList.get(i).getSlipDetailNo().equals(ps.getSlipDetailNo())
							&& itemList.get(i).getSeqNum().equals(ps.getSeqNum()))
						{
							itemList.remove(i);
							break;
						}
					}

					//割合計算する
					recalcShareRatio(ps, ratioTotal);
					showItemList();
				}
			}
		});

		return button;
	}

	/**
	 * リスト初期化
	 */
	private void initProportionallyList()
	{
		// 技術按分登録の按分で、伝票の技術明細にまだ無いものを、明細の担当者・割合100で加える
		java.sql.PreparedStatement ips = null;
		try
		{
			// The parameters are the sales header's shop id and slip number.
			ips = SystemInfo.getConnection().prepareStatement(
				"insert into data_sales_proportionally (shop_id, slip_no, slip_detail_no, data_proportionally_id, seq_num, designated_flag, staff_id, point, ratio)"
				+ " select d.shop_id, d.slip_no, d.slip_detail_no, p.data_proportionally_id, 1, d.designated_flag, d.staff_id, m.proportionally_point, 100"
				+ " from data_sales_detail d join data_proportionally p on p.technic_id = d.product_id and p.delete_date is null"
				+ " join mst_proportionally m on m.proportionally_id = p.proportionally_id and m.delete_date is null"
				+ " where d.shop_id = ? and d.slip_no = ? and d.product_division = 1 and d.delete_date is null and not exists (select 1"
				+ " from data_sales_proportionally s where s.shop_id = d.shop_id and s.slip_no = d.slip_no and s.slip_detail_no = d.slip_detail_no)");
			ips.setInt(1, this.sales.getShop().getShopID());
			ips.setInt(2, this.sales.getSlipNo());
			ips.executeUpdate();
		}
		catch (SQLException e)
		{SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);}
		finally
		{
			// Closes the statement whether or not the insert succeeded.
			SystemInfo.closeQuietly(ips);
		}

		StringBuilder sql = new StringBuilder(1000);

		// Loads the slip's active split rows with each split's name and staff number; ordering by
		// slip detail and the master's display order sets the order in which the split table lists
		// them.
		sql.append(" select");
		sql.append("      a.shop_id");
		sql.append("     ,a.slip_no");
		sql.append("     ,a.slip_detail_no");
		sql.append("     ,a.data_proportionally_id");
		sql.append("     ,a.seq_num");
		sql.append("     ,c.proportionally_name");
		sql.append("     ,a.designated_flag");
		sql.append("     ,a.staff_id");
		sql.append("     ,ms.staff_no");
		sql.append("     ,a.point");
		sql.append("     ,a.ratio");
		sql.append("     ,a.insert_date");
		sql.append("     ,a.update_date");
		sql.append("     ,a.delete_date");
		sql.append(" from");
		sql.append("     data_sales_proportionally a");
		sql.append("         join data_proportionally b");
		sql.append("             using(data_proportionally_id)");
		sql.append("         join mst_proportionally c");
		sql.append("             using(proportionally_id)");
		// Left join, so a split whose staff has no master row still loads, without a staff number.
		sql.append("         left join mst_staff ms");
		sql.append("              on ms.staff_id = a.staff_id");
		sql.append(" where");
		sql.append("         a.shop_id = " + SQLUtil.convertForSQL(this.sales.getShop().getShopID()));
		sql.append("     and a.slip_no = " + SQLUtil.convertForSQL(this.sales.getSlipNo()));
		sql.append("     and a.delete_date is null");
		sql.append(" order by");
		sql.append("      a.slip_detail_no");
		sql.append("     ,c.display_seq");

		try
		{
			ResultSetWrapper rs = SystemInfo.getConnection().executeQuery(sql.toString());

			while (rs.next())
			{
				// Each row is stored under slipDetailNo_dataProportionallyId_seqNum; a second row
				// with the same key replaces the first in map.
				RegistProportionally rp = new RegistProportionally(rs);

				this.map.put(this.getKey(rp), rp);
			}
			rs.close();
		}
		catch (Exception e)
		{SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);}
	}

	/**
	 * 按分リスト表示
	 */
	private void showProportionallyList()
	{// 技術メニュー(SlipDetailNo)選択時
		// Uses the model because the detail-number column is removed from the view; a technical
		// row must be selected.
		DefaultTableModel model = (DefaultTableModel)this.tech.getModel();
		this.showProportionallyList(Integer.valueOf(model.getValueAt(this.tech.getSelectedRow(), 0).toString()));
	}

	/**
	 * 按分リスト表示
	 */
	@SuppressWarnings("serial")
	private void showProportionallyList(Integer slipDetailNo)
	{
		// Fills the split table with the map entries of one slip detail, in map order, each row
		// holding the entry itself in column 0 and new components for staff, designated flag and
		// the two buttons.
		try
		{
			// Ends any open edit before the rows it belongs to are removed.
			if (this.products.getCellEditor() != null)
				this.products.getCellEditor().stopCellEditing();
		}
		catch (Exception e)
		{}

		DefaultTableModel model = (DefaultTableModel)this.products.getModel();

		model.setRowCount(0);
		SwingUtil.clearTable(this.products);

		for (Iterator itr = this.map.values().iterator();itr.hasNext();)
		{
			RegistProportionally rp = (RegistProportionally)itr.next();

			// Entries of other slip details stay in map and are still written by regist.
			if (rp.getSlipDetailNo().equals(slipDetailNo))
				model.addRow(new Object[] {
					rp, rp.getPoint(), rp.getRatio(), rp.getStaffNo(),
					getStaffComboBox(getStaffs().getIndexByID(rp.getStaffId())), 
					getStaffDesignatedFlag(rp.getDesignatedFlag()), 
					getInsertButton(),
					getDeleteButton()
				});
		}
	}

	/**
	 * スタッフ選択コンボボックス生成
	 * @param staffID Integer
	 * @return JComboBox
	 */
	@SuppressWarnings("serial")
	private JComboBox getStaffComboBox(Integer staffID)
	{
		// Items are the shop's staff in getStaffs order, so an index from getIndexByID matches a
		// combo position.
		final JComboBox staffCombo = new JComboBox(getStaffs().toArray());

		// An id not found (negative index) selects the first staff.
		if (staffID < 0) staffID = new Integer(0);
		staffCombo.setSelectedIndex(staffID);

		staffCombo.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		staffCombo.setMaximumRowCount(20);
		// The listener writes the chosen staff number into the table's selected row, not into a
		// row tied to this combo.
		staffCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				setStaffNo(staffCombo);
			}
		});

		return staffCombo;
	}
	
	/**
	 * 商品シェア用のスタッフ選択コンボボックス生成
	 * @param staffID Integer
	 * @return JComboBox
	 */
	@SuppressWarnings("serial")
	private JComboBox getShareStaffComboBox(Integer staffID)
	{
		// Same as getStaffComboBox, but the listener writes to column 5 of the product-share
		// table.
		final JComboBox staffCombo = new JComboBox(getStaffs().toArray());

		if (staffID < 0) staffID = new Integer(0);
		staffCombo.setSelectedIndex(staffID);

		staffCombo.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		staffCombo.setMaximumRowCount(20);
		staffCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				setShareStaffNo(staffCombo);
			}
		});

		return staffCombo;
	}

	/**
	 * 追加ボタン作成
	 * @return JButton
	 */
	private JButton getInsertButton()
	{
		// Add button for a split row; its listener copies the selected row's entry under a new
		// seq_num and spreads ratios again.
		JButton button = new JButton();

		button.setBorderPainted(false);
		button.setContentAreaFilled(false);

		button.setIcon(new ImageIcon(getClass().getResource("/images/" + SystemInfo.getSkinPackage() + "/" + "button/common/insert_mini_off.jpg")));
		button.setPressedIcon(new ImageIcon(getClass().getResource("/images/" + SystemInfo.getSkinPackage() + "/" + "button/common/insert_mini_on.jpg")));

		button.setSize(48, 25);

		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				// 全体から次の連番を取得
				int newSeqNum = 0;

				// The new seq_num is one more than the largest seq_num in the whole map, across
				// all slip details, so the new key cannot match any existing entry.
				for (Iterator itr = map.values().iterator();itr.hasNext();)
				{
					RegistProportionally rp = (RegistProportionally)itr.next();
					newSeqNum = Math.max(newSeqNum, rp.getSeqNum());
				}
				newSeqNum++;

				// 選択行のレコードを取得
				String key = getKey((RegistProportionally)products.getValueAt(products.getSelectedRow(), 0));

				// 新規追加レコード作成
				String newKey = getKey(
						(RegistProportionally)products.getValueAt(products.getSelectedRow(), 0),
						newSeqNum);

				// The copy starts at ratio 0 with no staff, keeping the detail, split id, point
				// and designated flag of the selected row.
				RegistProportionally newRp = new RegistProportionally((RegistProportionally)map.get(key));

				newRp.setSeqNum(newSeqNum);
				newRp.setRatio(0);
				newRp.setStaffId(0);
				newRp.setStaffNo("");

				int dpId = newRp.getDataProportionallyId();
				// Read before the new entry is added; it is the total for this split id within the
				// selected slip detail.
				int ratioTotal = getRatioTotal(dpId);

				//レコードを追加する
				map.put(newKey, newRp);

				//割合計算する
				recalcRatio(dpId, ratioTotal);
				// Redraws the split table for the technical row still selected.
				showProportionallyList();
			}
		});

		return button;
	}

	/**
	 * 削除ボタン生成
	 * @return JButton
	 */
	private JButton getDeleteButton()
	{
		// Remove button for a split row; it acts on the selected row, not on the row the button
		// was created for.
		JButton button = new JButton();

		button.setBorderPainted(false);
		button.setContentAreaFilled(false);

		button.setIcon(new ImageIcon(getClass().getResource("/images/" + SystemInfo.getSkinPackage() + "/" + "button/common/trash_off.jpg")));
		button.setPressedIcon(new ImageIcon(getClass().getResource("/images/" + SystemInfo.getSkinPackage() + "/" + "button/common/trash_on.jpg")));

		button.setSize(48, 25);

		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				String key = getKey((RegistProportionally)products.getValueAt(products.getSelectedRow(), 0));
				// A copy of the entry is used only to read its name, split id and detail for the
				// dialog and totals.
				RegistProportionally rp = new RegistProportionally((RegistProportionally)map.get(key));

				if (MessageDialog.showYesNoDialog(null,
					"選択した按分［ " + rp.getProportionallyName() + " ］を削除してよろしいですか？", "按分削除", 2) == 0)
				{
					int dpId = rp.getDataProportionallyId();
					// Read before removal, so the removed entry's ratio is spread over the rest;
					// 33, 33 and 34 with one removed become 50 and 50.
					int ratioTotal = getRatioTotal(dpId);

					//レコードを削除する
					map.remove(key);

					//割合計算する
					recalcRatio(dpId, ratioTotal);
					showProportionallyList();
				}
			}
		});

		return button;
	}

	/**
	 * 按分マップから、同按分の割合を合計
	 * @param dpId 按分データID
	 * @return ratioTotal 割合計
	 */
	private int getRatioTotal(int dpId)
	{
		// Totals over the map by data_proportionally_id, within the selected slip detail.
		int ratioTotal = 0;
		// Depends on a technical row being selected.
		Integer slipDetailNo = this.getSelectedSlipDetailNo();

		for (Iterator itr = map.values().iterator();itr.hasNext();)
		{
			RegistProportionally rp = (RegistProportionally)itr.next();
			if (rp.getDataProportionallyId().equals(dpId) && rp.getSlipDetailNo().equals(slipDetailNo))
			{
				ratioTotal += rp.getRatio();
			}
		}
		return ratioTotal;
	}

	/**
	 * 選択中の技術明細の明細番号を取得します。
	 * @return 明細番号
	 */
	private Integer getSelectedSlipDetailNo()
	{
		// Reads the model, where column 0 is the detail number hidden from view.
		return Integer.valueOf(this.tech.getModel().getValueAt(this.tech.getSelectedRow(), 0).toString());
	}

	/**
	 * 按分マップ内で割合再計算
	 * @param dpId 按分データID
	 * @param ratioTotal 割合計
	 */
	private void recalcRatio(int dpId, int ratioTotal)
	{
		// Ends any open edit before ratios in map change, so the redraw shows the new values.
		try
		{
			if (this.products.getCellEditor() != null)
				this.products.getCellEditor().stopCellEditing();
		}
		catch (Exception e)
		{}

		// First pass counts the entries of this split id in the selected detail.
		int count = 0, ratio, total;
		Integer slipDetailNo = this.getSelectedSlipDetailNo();

		for (Iterator itr = map.values().iterator();itr.hasNext();)
		{
			RegistProportionally rp = (RegistProportionally)itr.next();
			if (rp.getDataProportionallyId().equals(dpId) && rp.getSlipDetailNo().equals(slipDetailNo))
			{
				count++;
			}
		}
		if (count == 0) return;

		// Each entry but the last gets the floored share and the last gets what is left, so the
		// ratios always add up to ratioTotal; 100 over 3 gives 33, 33, 34.
		ratio = ratioTotal / count;	//小数点切り捨て
		total = 0;
		for (Iterator itr = map.values().iterator();itr.hasNext();)
		{
			RegistProportionally rp = (RegistProportionally)itr.next();
			if (rp.getDataProportionallyId().equals(dpId) && rp.getSlipDetailNo().equals(slipDetailNo))
			{
				// count falls by one per entry set, so it reaches 1 on the last matching entry in
				// map order.
				if (count == 1)
					rp.setRatio(ratioTotal - total);	//余った割合は最後の要素にセット
				else
				{
					rp.setRatio(ratio);
					total += ratio;
					count--;
				}
			}
		}
	}

	/**
	 * コンボボックスで選択されたスタッフＮＯを按分リストに設定します。
	 * @param combo コンボボックス
	 */
	private void setStaffNo(JComboBox combo)
	{
		// Needs a selected row; the value written here then triggers productsPropertyChange, which
		// saves the row into map.
		this.products.setValueAt(((MstStaff)combo.getSelectedItem()).getStaffNo(), this.products.getSelectedRow(), 3);
	}
	
	/**
	 * コンボボックスで選択されたスタッフＮＯを商品シェアリストに設定します。
	 * @param combo コンボボックス
	 */
	private void setShareStaffNo(JComboBox combo)
	{
		// Needs a selected row in the product-share table.
		this.item.setValueAt(((MstStaff)combo.getSelectedItem()).getStaffNo(), this.item.getSelectedRow(), 5);
	}

	/**
	 * 選択行の入力内容を按分情報に反映します。
	 */
	private void setProportionallyList()
	{
		// Saves the selected row; with no selection the row is -1 and nothing is saved.
		this.setProportionallyList(this.products.getSelectedRow());
	}

	/**
	 * 指定行の入力内容を按分情報に反映します。
	 * @param row 行番号
	 */
	private void setProportionallyList(int row)
	{
		//初期化時、選択行=-1を避ける
		if (row < 0)
			return;

		// Column 0 holds the entry, so its key finds the map entry to update.
		String key = this.getKey((RegistProportionally)this.products.getValueAt(row, 0));
		RegistProportionally rp = (RegistProportionally)this.map.get(key);

		// The integer cell editors keep these cells as Integer values.
		rp.setPoint((Integer)this.products.getValueAt(row, 1));
		rp.setRatio((Integer)this.products.getValueAt(row, 2));

		JComboBox combo = (JComboBox)this.products.getValueAt(row, 4);

		// With no staff selected the staff id is cleared and the staff number is left as it was.
		if (combo.getSelectedItem() != null)
		{
			rp.setStaffId(((MstStaff)combo.getSelectedItem()).getStaffID());
			rp.setStaffNo(((MstStaff)combo.getSelectedItem()).getStaffNo());
		}
		else
			rp.setStaffId(null);

		// Column 5 holds the JCheckBox made by getStaffDesignatedFlag.
		JCheckBox check = (JCheckBox)this.products.getValueAt(row, 5);
		rp.setDesignatedFlag(check.isSelected());
	}

	/**
	 * 登録処理
	 */
	protected void regist()
	{
		// 全ての按分情報を削除し、表示されている情報をINSERTしています。
		ConnectionWrapper con = SystemInfo.getConnection();

		try
		{
			// Delete and inserts run in one transaction, so a failure leaves the stored splits as
			// they were.
			con.begin();

			StringBuilder sql = new StringBuilder(1000);

			sql.append(" delete from data_sales_proportionally");
			sql.append(" where");
			sql.append("         shop_id = " + SQLUtil.convertForSQL(this.sales.getShop().getShopID()));
			sql.append("     and slip_no = " + SQLUtil.convertForSQL(this.sales.getSlipNo()));

			con.executeUpdate(sql.toString());

			// Every map entry is written, including those of technical details not shown, with the
			// shop and slip number of the sales header.
			for (Iterator itr = map.values().iterator();itr.hasNext();)
			{
				RegistProportionally rp = (RegistProportionally)itr.next();

				sql.setLength(0);
				sql.append(" insert into data_sales_proportionally (");
				sql.append("      shop_id");
				sql.append("     ,slip_no");
				sql.append("     ,slip_detail_no");
				sql.append("     ,data_proportionally_id");
				sql.append("     ,seq_num");
				sql.append("     ,designated_flag");
				sql.append("     ,staff_id");
				sql.append("     ,point");
				sql.append("     ,ratio");
				sql.append("     ,insert_date");
				sql.append("     ,update_date");
				sql.append(" ) values (");
				sql.append("      " + SQLUtil.convertForSQL(this.sales.getShop().getShopID()));
				sql.append("     ," + SQLUtil.convertForSQL(this.sales.getSlipNo()));
				sql.append("     ," + SQLUtil.convertForSQL(rp.getSlipDetailNo()));
				sql.append("     ," + SQLUtil.convertForSQL(rp.getDataProportionallyId()));
				sql.append("     ," + SQLUtil.convertForSQL(rp.getSeqNum()));
				sql.append("     ," + SQLUtil.convertForSQL(rp.getDesignatedFlag()));
				sql.append("     ," + SQLUtil.convertForSQL(rp.getStaffId()));
				sql.append("     ," + SQLUtil.convertForSQL(rp.getPoint()));
				sql.append("     ," + SQLUtil.convertForSQL(rp.getRatio()));
				sql.append("     ,current_timestamp");
				sql.append("     ,current_timestamp");
				sql.append(" )");

				con.executeUpdate(sql.toString());
			}

			// Commits only after every insert succeeded; message 201 then reports success.
			con.commit();

			MessageDialog.showMessageDialog(
				this,
				MessageUtil.getMessage(201, new Object[]{""}),
				this.getTitle(),
				JOptionPane.INFORMATION_MESSAGE);
		}
		catch (Exception e)
		{
			// Rollback failures are ignored so that the original error is still logged and shown.
			try	{	con.rollback();	}
			catch (Exception ee)	{}

			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);

			MessageDialog.showMessageDialog(
			this,
			MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED,
			new Object[]{"按分情報"}),
			this.getTitle(),
			JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * 商品シェアの登録処理
	 */
	protected void shareRegist()
	{
		// 全ての商品按分情報を削除し、表示されている情報をINSERTしています。
		ConnectionWrapper con = SystemInfo.getConnection();

		try
		{
			// Same replace-all pattern as regist, for product shares, with shop and slip number
			// taken from each ProductShare.
			con.begin();

			StringBuilder sql = new StringBuilder(1000);

			sql.append(" delete from data_sales_detail_proportionally");
			sql.append(" where");
			sql.append("         shop_id = " + SQLUtil.convertForSQL(this.sales.getShop().getShopID()));
			sql.append("     and slip_no = " + SQLUtil.convertForSQL(this.sales.getSlipNo()));

			con.executeUpdate(sql.toString());

			// Every element of itemList is written; it must already hold the table's edits, which
			// shareButtonActionPerformed copies in.
			for (ProductShare ps : this.itemList)
			{
				sql.setLength(0);
				sql.append(" insert into data_sales_detail_proportionally (");
				sql.append("      shop_id");
				sql.append("     ,slip_no");
				sql.append("     ,slip_detail_no");
				sql.append("     ,seq_num");
				sql.append("     ,staff_id");
				sql.append("     ,ratio");
				sql.append("     ,approached_flag");
				sql.append("     ,insert_date");
				sql.append("     ,update_date");
				sql.append(" ) values (");
				sql.append("      " + SQLUtil.convertForSQL(ps.getShopId()));
				sql.append("     ," + SQLUtil.convertForSQL(ps.getSlipNo()));
				sql.append("     ," + SQLUtil.convertForSQL(ps.getSlipDetailNo()));
				sql.append("     ," + SQLUtil.convertForSQL(ps.getSeqNum()));
				sql.append("     ," + SQLUtil.convertForSQL(ps.getStaffId()));
				sql.append("     ," + SQLUtil.convertForSQL(ps.getRatio()));
				sql.append("     ," + SQLUtil.convertForSQL(ps.getApproachedFlag()));
				sql.append("     ,current_timestamp");
				sql.append("     ,current_timestamp");
				sql.append(" )");

				con.executeUpdate(sql.toString());
			}

			con.commit();

			MessageDialog.showMessageDialog(
				this,
				MessageUtil.getMessage(201, new Object[]{""}),
				this.getTitle(),
				JOptionPane.INFORMATION_MESSAGE);
		}
		catch (Exception e)
		{
			// Rolls back the delete and any inserts made before the failure.
			try	{	con.rollback();	}
			catch (Exception ee)	{}

			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);

			MessageDialog.showMessageDialog(
					this,
					MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED,
					new Object[]{"商品シェア"}),
					this.getTitle(),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * 按分情報のマップキーを取得します。
	 * @param rp 按分情報
	 * @return マップキー
	 */
	private String getKey(RegistProportionally rp)
	{
		// Key of an entry under its own seq_num.
		return this.getKey(rp, rp.getSeqNum());
	}

	/**
	 * 指定連番で按分情報のマップキーを取得します。
	 * @param rp 按分情報
	 * @param maxSeqNum 連番
	 * @return マップキー
	 */
	private String getKey(RegistProportionally rp, int maxSeqNum)
	{
		// Detail 5, split id 12 and seq_num 1 give "5_12_1"; the detail is in the key, so equal
		// split ids in different details stay apart.
		return rp.getSlipDetailNo() + "_" + rp.getDataProportionallyId() + "_" + maxSeqNum;
	}

	/**
	 * Returns slipNo as first, default, initial, next and previous component and tech as last,
	 * whatever component has focus.
	 */
	private class	RegistProportionallyFocusTraversalPolicy	extends FocusTraversalPolicy
	{
		@Override
		public Component getComponentAfter(Container aContainer, Component aComponent)
		{
			return slipNo;
		}
		@Override
		public Component getComponentBefore(Container aContainer, Component aComponent)
		{
			return slipNo;
		}
		@Override
		public Component getFirstComponent(Container aContainer)
		{
			return slipNo;
		}
		@Override
		public Component getLastComponent(Container aContainer)
		{
			return tech;
		}
		@Override
		public Component getDefaultComponent(Container aContainer)
		{
			return slipNo;
		}
		@Override
		public Component getInitialComponent(Window window)
		{
			return slipNo;
		}
	}


	/**
	 * 按分テーブルレンダラ
	 */
	public class ProductsTableCellRenderer extends SelectTableCellRenderer
	{
		@Override
		public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	    {
			// The parent sets up text and colours; only the alignment changes here.
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			// The renderer is registered for String columns only, and in the split table that is
			// just column 3, centred here.
			if (column == 3)
				super.setHorizontalAlignment(JLabel.CENTER);

			return this;
	    }
	}

	/**
	 * 商品シェアテーブルレンダラ
	 */
	public class ItemTableCellRenderer extends SelectTableCellRenderer
	{
		@Override
		public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	    {
			// One renderer instance serves all String columns, so each gets its alignment here:
			// class and name left, staff number centred.
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			switch (column)
			{
				case 0:
				case 1:
					super.setHorizontalAlignment(JLabel.LEFT);
					break;
				case 5:
					super.setHorizontalAlignment(JLabel.CENTER);
					break;
			}

			return this;
	    }
	}

	/**
	 * 商品シェアリストから、同明細の割合を合計
	 * @param ps 商品按分データ
	 * @return ratioTotal 割合計
	 */
	private int getShareRatioTotal(ProductShare ps)
	{
		// Adds the ratios of every share row of the same slip detail as ps.
		int ratioTotal = 0;

		for (int i = 0;i < itemList.size();i++)
		{
			if (itemList.get(i).getSlipDetailNo().equals(ps.getSlipDetailNo()))
			{
				ratioTotal += itemList.get(i).getRatio();
			}
		}
		return ratioTotal;
	}

	/**
	 * 商品シェアリスト内で割合再計算
	 * @param ps 商品按分データ
	 * @param ratioTotal 割合計
	 */
	private void recalcShareRatio(ProductShare ps, int ratioTotal)
	{
		// Ends any open edit before ratios change, so the rebuilt table shows the new values.
		try
		{
			if (this.item.getCellEditor() != null)
				this.item.getCellEditor().stopCellEditing();
		}
		catch (Exception e)
		{}

		// Counts the share rows of the detail, then gives each the floored share and the last row
		// the rest.
		int count = 0, ratio, total;

		for (int i = 0;i < itemList.size();i++)
		{
			if (itemList.get(i).getSlipDetailNo().equals(ps.getSlipDetailNo()))
			{
				count++;
			}
		}
		if (count == 0) return;

		// With 100 over 3 rows the first two get 33 and the last gets 34, so the rows add up to
		// ratioTotal.
		ratio = ratioTotal / count;	//小数点切り捨て
		total = 0;
		for (int i = 0;i < itemList.size();i++)
		{
			if (itemList.get(i).getSlipDetailNo().equals(ps.getSlipDetailNo()))
			{
				// count falls by one per row set, so it is 1 only on the last matching row in list
				// order.
				if (count == 1)
					itemList.get(i).setRatio(ratioTotal - total);	//余った割合は最後の要素にセット
				else
				{
					itemList.get(i).setRatio(ratio);
					total += ratio;
					count--;
				}
			}
		}
	}

	private JLabel billValueLabel;
    private JLabel billValueLabel1;
    private JLabel billValueLabel2;
    private JLabel billValueLabel3;
    private JButton closeButton;
    // 主担当者を全行にコピーする為のボタン
    private JButton copyStaffButton;
    private JLabel customerLabel;
    private JFormattedTextFieldEx customerName;
    private JFormattedTextFieldEx customerNo;
    /**
     * Product-share table; its row order matches itemList after showItemList.
     */
    private JTableEx item;
    private JScrollPane itemScrollPane;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JTabbedPane jTabbedPane;
    /**
     * Split table for the technical row selected in tech.
     */
    private JTableEx products;
    private JScrollPane productsScrollPane;
    private JButton registButton;
    private JFormattedTextFieldEx salesDate;
    private JLabel salesDateLabel;
    private JButton shareButton;
    private JFormattedTextFieldEx slipNo;
    private JLabel slipNoLabel;
    private JFormattedTextFieldEx staffName;
    private JFormattedTextFieldEx staffNo;
    /**
     * Technical list whose model column 0, hidden from view, holds the slip detail number.
     */
    private JTable tech;
    private JScrollPane techScrollPane;

    /**
     * 按分リストコラム初期化
     */
    private void initProductsColumn()
    {
		// Widths follow the column order set in initComponents; columns 6 and 7 hold the add and
		// remove buttons.
		products.getColumnModel().getColumn(0).setPreferredWidth(100);
		products.getColumnModel().getColumn(1).setPreferredWidth(55);
		products.getColumnModel().getColumn(2).setPreferredWidth(55);
		products.getColumnModel().getColumn(3).setPreferredWidth(70);
		products.getColumnModel().getColumn(4).setPreferredWidth(116);
		products.getColumnModel().getColumn(5).setPreferredWidth(50);
		products.getColumnModel().getColumn(6).setPreferredWidth(52);
		products.getColumnModel().getColumn(7).setPreferredWidth(52);
    }

    /**
     * 商品シェアリストコラム初期化
     */
    private void initItemShareColumn()
    {
		// Widens class, item name and staff combo; the other columns keep their default width.
		item.getColumnModel().getColumn(0).setPreferredWidth(120);
		item.getColumnModel().getColumn(1).setPreferredWidth(200);
		item.getColumnModel().getColumn(6).setPreferredWidth(150);
    }

	/**
	 * スタッフデータリストを取得します。
	 * @return MstStaffs
	 */
	private MstStaffs getStaffs()
	{
		// Loaded once per panel for the sales record's shop. After a failed load the list is kept
		// as it is and not loaded again.
		if (this.staffs == null)
		{
	        this.staffs = new MstStaffs();
	        // Limits the staff list to the shop of the sales header.
	        this.staffs.setShopIDList(this.sales.getShop().getShopID().toString());
	        try
	        {
				this.staffs.load(SystemInfo.getConnection(), true);
			}
	        catch (SQLException e)
	        {SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);}
		}
        return this.staffs;
	}

	/**
	 * 指名フラグのチェックを生成します。
	 * @param designated boolean
	 * @return JCheckBox
	 */
	private JCheckBox getStaffDesignatedFlag(boolean designated)
	{
		// The check box itself is the cell value; setProportionallyList reads it back with
		// isSelected.
		JCheckBox designatedFlg = new JCheckBox();

		designatedFlg.setSelected(designated);
		designatedFlg.setOpaque(false);
		designatedFlg.setHorizontalAlignment(JCheckBox.CENTER);

		return designatedFlg;
	}
}
