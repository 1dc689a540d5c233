/*
 * Provides a Swing panel for entering, editing and deleting a staff sales slip. The user picks a
 * product class in the left table and double-clicks a product in the middle table to add it as a
 * row of the detail table, then edits quantity and discount per row. A table-model listener
 * recomputes that row's amount and total plus the subtotal, discount, tax and grand-total labels,
 * but only while eventFlg is 1. Register validates the form and writes the header and its detail
 * rows in one transaction, then redraws the screen from the object it just saved; delete removes
 * the loaded slip's details and header the same way. Within this class, dataStaffSales holds the
 * slip on screen and newFlag chooses insert or update; clear, load and a successful register are
 * what reset them.
 */
package com.velrafen.sosia.pos.hair.product;

import com.velrafen.sosia.pos.hair.data.product.DataStaffSales;
import com.velrafen.sosia.pos.hair.data.product.DataStaffSalesDetail;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.master.company.MstStaff;
import com.velrafen.sosia.pos.master.product.MstItem;
import com.velrafen.sosia.pos.master.product.MstItemClass;
import com.velrafen.sosia.pos.master.product.MstItemClasses;
import com.velrafen.sosia.pos.master.product.MstItems;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sosia.pos.util.TaxUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.swing.CustomFilter;
import com.velrafen.swing.MessageDialog;
import com.velrafen.util.CheckUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.PlainDocument;

/**
 * スタッフ販売登録
 */
public class RegisterStaffSalesPanel
    extends    AbstractImagePanelEx
{

    /**
     * Custom Tab order for the header fields. It is assigned by a field initializer, so it is
     * already set when initComponents passes getFocusTraversalPolicy() to setFocusTraversalPolicy
     * from the constructor body.
     */
    private FocusTraversalPolicy    traversalPolicy =
                                    new FocusTraversalPolicyImpl();
    /**
     * Overridden so that initComponents, and Swing when it asks this focus cycle root for its
     * policy, both receive the FocusTraversalPolicyImpl instance.
     */
    @Override
    public  FocusTraversalPolicy       getFocusTraversalPolicy()
    {
        return this.traversalPolicy;
    }


    /**
     * Gate for recalculation: reCalculate(table,row,column) returns at once while this is 0. It
     * starts at 0; the product double-click handler and load both finish by setting it to 1.
     */
    private int             eventFlg = 0;
    /**
     * 1 while the screen holds a slip not yet stored, 0 after a load or a successful register.
     * With 1, btnRegist inserts a header with a fresh slip number; with 0 it updates the header
     * whose number voucherNo shows.
     */
    private int             newFlag = 1;
    /**
     * Item classes loaded once by initItemClass. addDetailLine and findInsertPoint look up each
     * row's class here for its display order, so this must be loaded before any detail row is
     * added.
     */
    private MstItemClasses  classes;
    /**
     * Slip currently on screen. clear replaces it with an empty object, load fills it from the
     * database, a successful register replaces it with the object just written, and btnDelete
     * deletes whatever it holds.
     */
    private DataStaffSales  dataStaffSales = new DataStaffSales();
    
    /**
     * コンストラクタ
     */
    public RegisterStaffSalesPanel() {
        setSize(800 ,800);
        setPath("商品管理 >> スタッフ販売 >> 販売入力");
        setTitle("スタッフ販売入力");
        initComponents();
        // init fills the combo boxes and tables that initComponents creates, and clear must come
        // after init because showData selects index 0 in both staff combos, an entry that
        // initStaff adds.
        init();
        clear();
    }
    
    /**
     * 初期化
     */
    private void init()
    {
        // Fills the shop combo; its selected MstShop supplies the shop ID used for the product
        // lookup and for the slip header.
        SystemInfo.initGroupShopComponents(shop, 2);
        // Both staff combos get the same list but are filled separately, so each keeps its own
        // selection.
        initStaff(staffName);
        initStaff(confirmStaffName);
        
        // Fills the class table and the classes field that addDetailLine later depends on.
        initItemClass();
        
        // Every change to the detail model reaches reCalculate, which acts only on quantity or
        // discount cell updates, so row inserts and its own writes to the amount and total cells
        // do not set it off again.
        SelectionListener   listener = new SelectionListener(tblDetailInfo);
        tblDetailInfo.getModel().addTableModelListener(listener);
        
        JFormattedTextField                 ftf = new JFormattedTextField();
        ((PlainDocument)ftf.getDocument()).
                                                setDocumentFilter(
                                                    new CustomFilter(20, "0-9-\\."));
                                                
        initDetailColumn();
        addMouseCursorChange();
        setKeyListener();
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        btnRegist = new javax.swing.JButton();
        btnDelete = new javax.swing.JButton();
        btnClear = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        salesDate = new jp.co.flatsoft.fscomponent.FSCalenderCombo();
        jLabel5 = new javax.swing.JLabel();
        confirmStaffName = new javax.swing.JComboBox();
        jPanel4 = new javax.swing.JPanel();
        panelDetail = new javax.swing.JScrollPane();
        tblDetailInfo = new com.velrafen.swing.JTableEx();
        voucherNo = new javax.swing.JTextField();
        jPanel1 = new javax.swing.JPanel();
        shop = new com.velrafen.sosia.pos.swing.JComboBoxLabel();
        confirmStaffNo = new javax.swing.JFormattedTextField();
        ((PlainDocument)confirmStaffNo.getDocument()).setDocumentFilter(new CustomFilter(20, "0-9a-zA-Z-"));
        btnClose = new javax.swing.JButton();
        staffNo = new javax.swing.JFormattedTextField();
        ((PlainDocument)staffNo.getDocument()).setDocumentFilter(new CustomFilter(20, "0-9a-zA-Z-"));
        staffName = new javax.swing.JComboBox();
        jScrollPane6 = new javax.swing.JScrollPane();
        tblProduct = new javax.swing.JTable();
        jScrollPane2 = new javax.swing.JScrollPane();
        tblProductDetail = new javax.swing.JTable();
        jLabel6 = new javax.swing.JLabel();
        lAccount = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel8 = new javax.swing.JLabel();
        lCheap = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jSeparator2 = new javax.swing.JSeparator();
        jLabel10 = new javax.swing.JLabel();
        lSum = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jSeparator3 = new javax.swing.JSeparator();
        jLabel12 = new javax.swing.JLabel();
        lTax = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        jSeparator4 = new javax.swing.JSeparator();
        jLabel14 = new javax.swing.JLabel();

        // The panel is its own focus cycle root, so Tab moves through the six fields that
        // FocusTraversalPolicyImpl lists.
        setFocusCycleRoot(true);
        setFocusTraversalPolicy(getFocusTraversalPolicy());
        setPreferredSize(new java.awt.Dimension(750, 530));
        // Only ancestorAdded does anything: each time the panel is placed into a container, the
        // close button is hidden unless the host is a dialog.
        addAncestorListener(new javax.swing.event.AncestorListener() {
            public void ancestorMoved(javax.swing.event.AncestorEvent evt) {
            }
            public void ancestorAdded(javax.swing.event.AncestorEvent evt) {
                formAncestorAdded(evt);
            }
            public void ancestorRemoved(javax.swing.event.AncestorEvent evt) {
            }
        });

        jLabel1.setText("店舗");

        jLabel2.setText("伝票NO");

        btnRegist.setIcon(SystemInfo.getImageIcon("/button/common/regist_off.jpg"));
        btnRegist.setBorder(null);
        btnRegist.setBorderPainted(false);
        btnRegist.setContentAreaFilled(false);
        btnRegist.setPressedIcon(SystemInfo.getImageIcon("/button/common/regist_on.jpg"));
        btnRegist.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRegistActionPerformed(evt);
            }
        });

        btnDelete.setIcon(SystemInfo.getImageIcon("/button/common/delete_off.jpg"));
        btnDelete.setBorder(null);
        btnDelete.setBorderPainted(false);
        btnDelete.setContentAreaFilled(false);
        // Starts disabled; showData enables it only while a stored slip (non-zero slip number) is
        // displayed.
        btnDelete.setEnabled(false);
        btnDelete.setPressedIcon(SystemInfo.getImageIcon("/button/common/delete_on.jpg"));
        btnDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDeleteActionPerformed(evt);
            }
        });

        btnClear.setIcon(SystemInfo.getImageIcon("/button/common/clear_off.jpg"));
        btnClear.setBorder(null);
        btnClear.setBorderPainted(false);
        btnClear.setContentAreaFilled(false);
        btnClear.setPressedIcon(SystemInfo.getImageIcon("/button/common/clear_on.jpg"));
        btnClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnClearActionPerformed(evt);
            }
        });

        jLabel3.setText("スタッフ");

        jLabel4.setText("販売日");

        salesDate.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        // Defaults to today; showData resets it for a new slip and sets the stored date for a
        // loaded one.
        salesDate.setDate(new java.util.Date());

        jLabel5.setText("確認者");

        confirmStaffName.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        confirmStaffName.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                confirmStaffNameItemStateChanged(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 341, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 138, Short.MAX_VALUE)
        );

        panelDetail.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

        // Detail columns by index: 0 class, 1 product (the row's detail object), 2 unit price, 3
        // quantity, 4 amount, 5 discount, 6 total, 7 delete button. reCalculate, the register
        // loop, singleCheck and findInsertPoint all read cells by these indexes, so their order
        // must not change.
        tblDetailInfo.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "分類", "商品名", "単価", "数量", "金額", "割引", "合計", "削除"
            }
        ) {
            // Column 5 is declared Double but holds either a Double rate or a Long amount, as
            // addDetailLine decides; DiscountCellRenderer draws both kinds.
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.Object.class, java.lang.Long.class, java.lang.Integer.class, java.lang.Long.class, java.lang.Double.class, java.lang.Long.class, java.lang.Object.class
            };
            // Only quantity, discount and the delete-button column accept edits; the other cells
            // are computed or copied from the item.
            boolean[] canEdit = new boolean [] {
                false, false, false, true, false, true, false, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tblDetailInfo.setSelectionBackground(new java.awt.Color(255, 210, 142));
        tblDetailInfo.setSelectionForeground(new java.awt.Color(0, 0, 0));
        // Column dragging is off because every reader addresses cells by fixed view column
        // indexes.
        tblDetailInfo.getTableHeader().setReorderingAllowed(false);
        com.velrafen.swing.SwingUtil.setJTableHeaderRenderer(tblDetailInfo, SystemInfo.getTableHeaderRenderer());
        // Rows are 26 pixels high, one more than the 25-pixel height given to each delete button.
        tblDetailInfo.setRowHeight(26);
        com.velrafen.sosia.pos.swing.SelectTableCellRenderer.setSelectTableCellRenderer(tblDetailInfo);
        javax.swing.table.TableColumnModel tblDetailInfoModel = tblDetailInfo.getColumnModel();
        // Quantity uses an integer editor and discount a double editor; reCalculate then parses
        // both cells through toString() into BigDecimal.
        tblDetailInfoModel.getColumn(3).setCellEditor(new com.velrafen.swing.IntegerCellEditor(new JTextField()));
        tblDetailInfoModel.getColumn(5).setCellEditor(new com.velrafen.swing.DoubleCellEditor(new JTextField()));
        // Discount cells are drawn by DiscountCellRenderer, which shows a rate with two decimals
        // and an amount as a whole number.
        tblDetailInfoModel.getColumn(5).setCellRenderer(new com.velrafen.sosia.pos.hair.product.RegisterStaffSalesPanel.DiscountCellRenderer());
        panelDetail.setViewportView(tblDetailInfo);

        // Read-only: it shows the new-slip marker or the stored slip number, and both btnDelete
        // and the update path of btnRegist read the slip number back from this text.
        voucherNo.setEditable(false);
        voucherNo.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        voucherNo.setText("　　<新規>");
        voucherNo.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 809, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 161, Short.MAX_VALUE)
        );

        shop.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        // Changing the shop empties the product list and reloads it for the selected class using
        // the new shop's ID.
        shop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                shopActionPerformed(evt);
            }
        });

        confirmStaffNo.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        // On focus loss the typed confirmer code and the name combo go to UIUtil.selectStaff; the
        // name combo's item listener passes them the other way through UIUtil.outputStaff.
        confirmStaffNo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                confirmStaffNoFocusLost(evt);
            }
        });

        btnClose.setIcon(SystemInfo.getImageIcon("/button/common/close_off.jpg"));
        btnClose.setBorder(null);
        btnClose.setBorderPainted(false);
        btnClose.setContentAreaFilled(false);
        btnClose.setPressedIcon(SystemInfo.getImageIcon("/button/common/close_on.jpg"));
        btnClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCloseActionPerformed(evt);
            }
        });

        staffNo.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        // Same pairing as the confirmer fields: code field to combo on focus loss, combo to code
        // field on item change.
        staffNo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                staffNoFocusLost(evt);
            }
        });

        staffName.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        staffName.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                staffNameItemStateChanged(evt);
            }
        });

        jScrollPane6.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

        // Product-class list: one column holding MstItemClass objects, whose selection drives
        // tblProductDoClick.
        tblProduct.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "商品分類"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tblProduct.setSelectionBackground(new java.awt.Color(255, 210, 142));
        tblProduct.setSelectionForeground(new java.awt.Color(0, 0, 0));
        tblProduct.getTableHeader().setReorderingAllowed(false);
        com.velrafen.swing.SwingUtil.setJTableHeaderRenderer(tblProduct, SystemInfo.getTableHeaderRenderer());
        tblProduct.setRowHeight(26);
        com.velrafen.sosia.pos.swing.SelectTableCellRenderer.setSelectTableCellRenderer(tblProduct);
        // Both mouse release and key release reload the product list, so moving the selection with
        // arrow keys refreshes it too.
        tblProduct.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                tblProductMouseReleased(evt);
            }
        });
        tblProduct.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                tblProductKeyReleased(evt);
            }
        });
        jScrollPane6.setViewportView(tblProduct);

        jScrollPane2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

        // Product list for the chosen class: column 0 holds the MstItem itself and column 1 its
        // price; the double-click handler reads the item back from column 0.
        tblProductDetail.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "商品名", "単価"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.Integer.class
            };
            boolean[] canEdit = new boolean [] {
                false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tblProductDetail.setSelectionBackground(new java.awt.Color(255, 210, 142));
        tblProductDetail.setSelectionForeground(new java.awt.Color(0, 0, 0));
        tblProductDetail.getTableHeader().setReorderingAllowed(false);
        com.velrafen.swing.SwingUtil.setJTableHeaderRenderer(tblProductDetail, SystemInfo.getTableHeaderRenderer());
        tblProductDetail.setRowHeight(26);
        com.velrafen.sosia.pos.swing.SelectTableCellRenderer.setSelectTableCellRenderer(tblProductDetail);
        // Only mouseClicked is handled, and the handler acts only on left double clicks.
        tblProductDetail.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblProductDetailMouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(tblProductDetail);

        jLabel6.setText("小計");

        lAccount.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        lAccount.setText(" ");

        jLabel7.setText("円");

        jLabel8.setText("割引");

        lCheap.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        lCheap.setText(" ");

        jLabel9.setText("円");

        jLabel10.setText("(消費税)");

        lSum.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        lSum.setText(" ");

        jLabel11.setText("円");

        jLabel12.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
        jLabel12.setText("合計金額");

        lTax.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        lTax.setText(" ");

        jLabel13.setText("円）");

        jLabel14.setText("（");

        // Header fields and buttons sit on top, the class list, product list and totals block side
        // by side below them, and the detail table under those; jPanel1 and jPanel4 are pushed by
        // large fixed gaps beyond the 750 by 530 preferred size.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(2935, 2935, 2935)
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(1263, 1263, 1263)
                        .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jScrollPane6, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE)
                        .addGap(22, 22, 22)
                        .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 289, GroupLayout.PREFERRED_SIZE)
                        .addGap(46, 46, 46)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 215, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 215, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jSeparator4, GroupLayout.PREFERRED_SIZE, 215, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jSeparator3, GroupLayout.PREFERRED_SIZE, 215, GroupLayout.PREFERRED_SIZE)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(29, 29, 29)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabel8)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(lCheap, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE))
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabel10)
                                        .addGap(19, 19, 19)
                                        .addComponent(jLabel14)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(lTax, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE))
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabel12)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(lSum, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE))
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabel6)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(lAccount, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel7)
                                    .addComponent(jLabel9)
                                    .addComponent(jLabel13)
                                    .addComponent(jLabel11)))))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(514, 514, 514)
                                .addComponent(confirmStaffName, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createSequentialGroup()
                                .addGap(37, 37, 37)
                                .addComponent(shop, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                                .addGap(41, 41, 41)
                                .addComponent(jLabel2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(voucherNo, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                                .addGap(45, 45, 45)
                                .addComponent(btnRegist, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnDelete, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel3)
                                    .addComponent(jLabel1))
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(staffNo, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(staffName, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                                        .addGap(18, 18, 18)
                                        .addComponent(jLabel4)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(salesDate, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)
                                        .addGap(44, 44, 44)
                                        .addComponent(jLabel5)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(confirmStaffNo, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE))
                                    .addGroup(layout.createSequentialGroup()
                                        .addGap(505, 505, 505)
                                        .addComponent(btnClear, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(btnClose, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))))))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(panelDetail, GroupLayout.PREFERRED_SIZE, 718, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(180, 180, 180)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lAccount, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lCheap, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel14, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lTax, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jSeparator4, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lSum, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jSeparator3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(9, 9, 9))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(btnDelete, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                            .addComponent(btnRegist, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                .addComponent(voucherNo, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                .addComponent(shop, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                            .addComponent(btnClear, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                            .addComponent(btnClose, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                .addComponent(confirmStaffNo, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                .addComponent(confirmStaffName, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                .addComponent(staffNo, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                .addComponent(staffName, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                            .addComponent(salesDate, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 269, Short.MAX_VALUE)
                            .addComponent(jScrollPane6, GroupLayout.DEFAULT_SIZE, 269, Short.MAX_VALUE))
                        .addGap(6, 6, 6)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(panelDetail, GroupLayout.PREFERRED_SIZE, 183, GroupLayout.PREFERRED_SIZE)
                .addGap(442, 442, 442)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(669, 669, 669)
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(69, 69, 69))
        );
    }// </editor-fold>                        

    /**
     * Clearing here first means the product list ends up empty when no class is selected or when
     * the reload throws before its own clear.
     */
    private void shopActionPerformed(java.awt.event.ActionEvent evt) {                                     
        com.velrafen.swing.SwingUtil.clearTable(tblProductDetail);
        tblProductDoClick();
    }//GEN-LAST:event_shopActionPerformed

    private void formAncestorAdded(javax.swing.event.AncestorEvent evt) {//GEN-FIRST:event_formAncestorAdded
        // isDialog comes from the base panel; when the host is not a dialog the close button is
        // hidden.
        if (!isDialog())
            this.btnClose.setVisible(false);
    }//GEN-LAST:event_formAncestorAdded

    private void staffNameItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_staffNameItemStateChanged
        UIUtil.outputStaff(this.staffName, this.staffNo);
    }//GEN-LAST:event_staffNameItemStateChanged

    private void staffNoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_staffNoFocusLost
        UIUtil.selectStaff(this.staffNo, this.staffName);
    }//GEN-LAST:event_staffNoFocusLost

    private void btnCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCloseActionPerformed
        // Hides rather than disposes the enclosing window, so this panel and its state remain for
        // when the window is shown again.
        SwingUtilities.getWindowAncestor(this).setVisible(false);
    }//GEN-LAST:event_btnCloseActionPerformed

    private void tblProductKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tblProductKeyReleased
        tblProductDoClick();
    }//GEN-LAST:event_tblProductKeyReleased

    private void tblProductMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblProductMouseReleased
        tblProductDoClick();
    }//GEN-LAST:event_tblProductMouseReleased

    private void btnClearActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnClearActionPerformed
        clear();
    }//GEN-LAST:event_btnClearActionPerformed

    private void btnDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDeleteActionPerformed

        // Nothing happens unless the user answers Yes to the delete confirmation.
        if (MessageDialog.showYesNoDialog(this,
                                            MessageUtil.getMessage(MessageUtil.CONFIRM_DELETE,
                                                                    new Object[]{ "スタッフ販売"}),
                                            this.getTitle(),
                                            JOptionPane.WARNING_MESSAGE ) != JOptionPane.YES_OPTION)
            return;

        // A slip not yet stored still shows the non-numeric new marker, so there is nothing in the
        // database to remove and the form is simply reset.
        if (!CheckUtil.isNumeric(this.voucherNo.getText()))
        {
            clear();
            return;
        }
        
        // One connection serves the whole delete; the inner block rolls back and rethrows on any
        // failure and closes the connection in every case.
        ConnectionWrapper       con = SystemInfo.getConnection();
        
        try
        {
            try
            {
                con.begin();
                
                // Detail rows go first, then the header, both through dataStaffSales as filled by
                // load or set by a successful register.
                this.dataStaffSales.getDetails().deleteAll(con, true);
                this.dataStaffSales.delete(con);
                
                this.clear();
                
                // 正しく終了した場合はコミット
                con.commit();
            }
            catch (Exception e)
            {
                con.rollback();
                
                throw e;
            }
            finally
            {
                con.close();
            }
            
        }
        catch (RuntimeException ex) {
            // Unchecked exceptions are logged and passed on to the event thread; checked ones are
            // logged, reported in a dialog and end the handler before the success message.
            SystemInfo.getLogger().log(Level.SEVERE, ex.getLocalizedMessage(), ex);
            throw ex;
        }
        catch (Exception ex) {
            SystemInfo.getLogger().log(Level.SEVERE, ex.getLocalizedMessage(), ex);
            MessageDialog.showMessageDialog(this,
                                            MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED,
                                                                    new Object[]{ "スタッフ販売"}),
                                            this.getTitle(),
                                            JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Reached only after the transaction committed.
        MessageDialog.showMessageDialog(this,
                        MessageUtil.getMessage(MessageUtil.INFO_DELETE_SUCCESS, new Object[] {}),
                        this.getTitle(),
                        JOptionPane.INFORMATION_MESSAGE);
        
    }//GEN-LAST:event_btnDeleteActionPerformed

    private void btnRegistActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnRegistActionPerformed

        // Validation runs before the confirmation dialog, so the user is only asked about a
        // complete form.
        if (!inputCheck())
            return;

        if (MessageDialog.showYesNoDialog(this,
                    MessageUtil.getMessage(MessageUtil.CONFIRM_REGIST, new Object[]{ "スタッフ販売"}),
                    this.getTitle(),
                    JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
            return;

        try
        {
            // Header and detail writes share this connection and commit together; any exception
            // rolls all of them back and is then handled by the outer catches.
            ConnectionWrapper       con = SystemInfo.getConnection();
            
            try
            {
                con.begin();
                
                // A fresh DataStaffSales is built from the form instead of editing dataStaffSales,
                // and replaces it only after the commit.
                DataStaffSales  dss = new DataStaffSales();
                
                // With newFlag 1 a new header is inserted and its slip number comes from
                // setNewSlipNo with this connection; otherwise the header keyed by the shop and
                // the number in voucherNo is updated.
                if (this.getNewFlag() == 1)
                {// 新規登録
                    // The shop ID and slip number set on the header here are copied into every
                    // detail row below.
                    dss.setShopId(((MstShop)this.shop.getSelectedItem()).getShopID());
                    // 新しい伝票NO取得
                    dss.setNewSlipNo(con);
                    // 販売日
                    dss.setSalesDate(this.salesDate.getDate());
                    // スタッフ
                    MstStaff            mstStaff = (MstStaff)this.staffName.getSelectedItem();
                    dss.setStaffId(mstStaff.getStaffID());
                    // 確認者
                    MstStaff            mstConfirmStaff = (MstStaff)this.confirmStaffName.getSelectedItem();
                    // The confirmer ID is set only when the selected entry has one; inputCheck has
                    // already required such an entry.
                    if (mstConfirmStaff != null && mstConfirmStaff.getStaffID() != null)
                    {
                        dss.setConfirmStaffId(mstConfirmStaff.getStaffID());
                    }
                    dss.insert(con);
                }
                else
                {// 更新
                    dss.setShopId(((MstShop)this.shop.getSelectedItem()).getShopID());
                    // In this branch voucherNo holds the stored slip number, since showData writes
                    // it whenever dataStaffSales has a non-zero slip number.
                    dss.setSlipNo(Integer.parseInt(this.voucherNo.getText()));
                    // 販売日
                    dss.setSalesDate(this.salesDate.getDate());
                    // スタッフ
                    MstStaff            mstStaff = (MstStaff)this.staffName.getSelectedItem();
                    dss.setStaffId(mstStaff.getStaffID());
                    // 確認者
                    MstStaff            mstConfirmStaff = (MstStaff)this.confirmStaffName.getSelectedItem();
                    if (mstConfirmStaff != null && mstConfirmStaff.getStaffID() != null)
                    {
                        dss.setConfirmStaffId(mstConfirmStaff.getStaffID());
                    }

                    dss.update(con);
                }
                
                // 明細
                HashMap                 selectedProduct = new HashMap();

                // 明細を全て削除
                dss.getDetails().deleteAll(con, false);
                
                // 明細行を登録
                for (int i=0; i<this.tblDetailInfo.getRowCount(); i++)
                {
                    // Each table row becomes one detail record; the detail number set first is the
                    // row's 1-based position in the table, and setNewSlipDetailNo is then called
                    // with the connection.
                    DataStaffSalesDetail        dssd = new DataStaffSalesDetail();
                    dssd.setShopId(dss.getShopId());
                    dssd.setSlipNo(dss.getSlipNo());
                    dssd.setSlipDetailNo(i + 1);
                    
                    // Column 1 holds the row's DataStaffSalesDetail, read here as an MstItem so
                    // its item data can be copied.
                    MstItem                 item = (MstItem)this.tblDetailInfo.getValueAt(i, 1);
                    dssd.setData(item);
                    
                    // Empty price, amount and total cells count as 0, so the BigDecimal
                    // conversions below never receive null.
                    Long        price = (Long)this.tblDetailInfo.getValueAt(i, 2);
                    if (price == null)
                        price = 0L;
                    dssd.setItemValue(BigDecimal.valueOf(price));
                    
                    Integer         inNum = (Integer)this.tblDetailInfo.getValueAt(i, 3);
                    // Rows with no quantity are skipped and never stored; inputCheck ensures at
                    // least one row has a non-zero quantity. Example: quantities 2, 0, 1 store two
                    // rows, with detail numbers 1 and 3 set before setNewSlipDetailNo.
                    if (inNum == null || inNum == 0)
                        continue;
                    dssd.setItemNum(inNum);
                    
                    Long        totalPrice = (Long)this.tblDetailInfo.getValueAt(i, 4);
                    if (totalPrice == null)
                        totalPrice = 0L;
                    Long        salesPrice = (Long)this.tblDetailInfo.getValueAt(i, 6);
                    if (salesPrice == null)
                        salesPrice = 0L;
                    // The stored discount amount is always amount minus total, whatever the
                    // discount cell held. Example: amount 3600 and total 3060 give 540; amount
                    // 3600 and total 3100 give 500.
                    Long        discountValue = totalPrice - salesPrice;
                    
                    Number      discountRate = (Number)tblDetailInfo.getValueAt(i, 5);
                    // Only a value strictly between 0 and 1 is kept as a rate; anything else, such
                    // as an amount of 500 or a 0, is stored as rate 0. Example: 0.15 stays 0.15,
                    // while 500 becomes 0.
                    if (!(0 < discountRate.doubleValue()) || !(discountRate.doubleValue() < 1))
                        discountRate = (double)0;
                    
                    dssd.setDiscountRate(BigDecimal.valueOf(discountRate.doubleValue()));
                    dssd.setDiscountValue(BigDecimal.valueOf(discountValue));
                    
                    // Division 3 is stored as 1; 1 and 2 are kept, and any other value is copied
                    // unchanged.
                    switch (item.getItemUseDivision())
                    {
                        case 1:
                            dssd.setSalesItemUseDivision(1);
                            break;
                        case 2:
                            dssd.setSalesItemUseDivision(2);
                            break;
                        case 3:
                            dssd.setSalesItemUseDivision(1);
                            break;
                        default:
                            dssd.setSalesItemUseDivision(item.getItemUseDivision());
                    }
                    
                    dssd.setNewSlipDetailNo(con);
                    dssd.insert(con);
                    
                    // Each stored detail is also added to dss, so showData can redraw exactly the
                    // rows that were written.
                    dss.addDetail(dssd);
                }
                
                // 正しく終了した場合はコミット
                con.commit();
                
                // Order matters: clear replaces dataStaffSales and sets newFlag to 1, so the saved
                // object and newFlag 0 are applied after it; showData then rebuilds the rows and
                // reCalculate refills amounts and totals while eventFlg is 1.
                this.clear();
                
                // 登録後はデータを再表示
                this.dataStaffSales = dss;
                this.setNewFlag(0);
                this.showData();
                this.reCalculate(this.tblDetailInfo);
                
            }
            catch (Exception e)
            {
                con.rollback();
                
                throw e;
            }
            finally
            {
                con.close();
            }
        }
        catch (RuntimeException ex) {
            SystemInfo.getLogger().log(Level.SEVERE, ex.getLocalizedMessage(), ex);
            throw ex;
        }
        catch (Exception ex) {
            SystemInfo.getLogger().log(Level.SEVERE, ex.getLocalizedMessage(), ex);
            MessageDialog.showMessageDialog(this,
                                            MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED,
                                                                    new Object[]{ "スタッフ販売"}),
                                            this.getTitle(),
                                            JOptionPane.ERROR_MESSAGE);
            return;
        }
            
        // Shown only after a successful commit and redraw.
        MessageDialog.showMessageDialog(this,
                        MessageUtil.getMessage(MessageUtil.INFO_REGIST_SUCCESS, new Object[] {}),
                        this.getTitle(),
                        JOptionPane.INFORMATION_MESSAGE);
    }//GEN-LAST:event_btnRegistActionPerformed

    private void confirmStaffNoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_confirmStaffNoFocusLost
        UIUtil.selectStaff(this.confirmStaffNo, this.confirmStaffName);
    }//GEN-LAST:event_confirmStaffNoFocusLost

    /**
     * 入力チェックを行う
     *
     * @return チェックOKの場合 true
     */
    private boolean inputCheck()
    {
        // スタッフ
        {
            // Checks run in screen order and stop at the first failure, focusing the field
            // concerned where there is one: staff, sales date, confirmer, at least one detail row,
            // then at least one row with a non-zero quantity.
            MstStaff            mstStaff = (MstStaff)this.staffName.getSelectedItem();

            // An entry whose staff ID is null counts as empty, just like no selection at all.
            if (mstStaff == null || mstStaff.getStaffID() == null)
            {
                MessageDialog.showMessageDialog(this,
                                                MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY,
                                                                new Object[]{ "スタッフ"}),
                                                this.getTitle(),
                                                JOptionPane.ERROR_MESSAGE );

                this.staffName.requestFocusInWindow();

                return false;
            }
        }
        // 販売日
        if (this.salesDate.getDate() == null)
        {
            MessageDialog.showMessageDialog(this,
                                            MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY,
                                                                    new Object[]{ "販売日"}),
                                            this.getTitle(),
                                            JOptionPane.ERROR_MESSAGE );

            this.salesDate.requestFocusInWindow();

            return false;
        }
        // 確認者
        {
            MstStaff            mstConfirmStaff = (MstStaff)this.confirmStaffName.getSelectedItem();

            if (mstConfirmStaff == null || mstConfirmStaff.getStaffID() == null)
            {
                MessageDialog.showMessageDialog(this,
                                                MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY,
                                                                new Object[]{ "確認者"}),
                                                this.getTitle(),
                                                JOptionPane.ERROR_MESSAGE );

                this.confirmStaffName.requestFocusInWindow();

                return false;
            }
        }
        // 商品
        if (this.tblDetailInfo.getRowCount() == 0)
        {
            MessageDialog.showMessageDialog(this,
                                            MessageUtil.getMessage(MessageUtil.ERROR_NOT_SELECTED,
                                                                    new Object[]{ "販売する商品"}),
                                            this.getTitle(),
                                            JOptionPane.ERROR_MESSAGE );

            return false;
        }
        
        // 商品の数量
        {
            // Example: quantities 0, 0, 3 pass; rows that are all 0 or empty fail even though the
            // table has rows.
            boolean         valid = false;
            
            for (int i=0; i<this.tblDetailInfo.getRowCount(); i++)
            {
                Integer         num = (Integer)this.tblDetailInfo.getValueAt(i, 3);
                if (num != null && num != 0)
                {
                    valid = true;
                    break;
                }
            }
            if (!valid)
            {
                MessageDialog.showMessageDialog(this,
                                                MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY,
                                                                new Object[]{ "販売数"}),
                                                this.getTitle(),
                                                JOptionPane.ERROR_MESSAGE );

                return false;
            }
        }
        
        return true;
    }
    
    private void tblProductDetailMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblProductDetailMouseClicked

        // Only a left-button double click adds a row; single clicks merely select.
        if (evt.getClickCount() == 2 && evt.getButton() == evt.BUTTON1)
        {
            int     selectedRow = this.tblProductDetail.getSelectedRow();
            
            if (selectedRow < 0)
                return;
            
            // singleCheck refuses an item whose ID already appears in the detail table, so a
            // product can be on at most one row.
            if (!singleCheck((MstItem)this.tblProductDetail.getValueAt(selectedRow, 0)))
                return;

            // eventFlg is 0 while the row is inserted and 1 afterwards, which also turns
            // recalculation on for later quantity and discount edits.
            this.setEventFlg(0);

            MstItem             item = (MstItem)this.tblProductDetail.getValueAt(this.tblProductDetail.getSelectedRow(), 0);
            
            // A new row starts with quantity 0 and no discount, so its amount and total show 0
            // until the quantity is edited.
            DataStaffSalesDetail        detail = new DataStaffSalesDetail();
            detail.setData(item);
            detail.setItemNum(0);
            detail.setDiscountRate(BigDecimal.valueOf(0.0));
            detail.setDiscountValue(BigDecimal.valueOf(0));
            
            addDetailLine(tblDetailInfo, detail);

            this.setEventFlg(1);
        }
    }//GEN-LAST:event_tblProductDetailMouseClicked

    /**
     * 商品分類をクリックされたときの処理
     */
    private void tblProductDoClick(){
        
        // With no class selected the product list is emptied and nothing is loaded.
        if (this.tblProduct.getSelectedRow() < 0)
        {
            com.velrafen.swing.SwingUtil.clearTable(this.tblProductDetail);
            return;
        }
        
        // Column 0 holds the MstItemClass placed there by initItemClass; its ID, together with the
        // selected shop's ID, picks the items to load.
        MstItemClass        mic = (MstItemClass)this.tblProduct.getValueAt(this.tblProduct.getSelectedRow(), 0);
        MstShop             mstShop = (MstShop)shop.getSelectedItem();
    
        // 商品マスタデータ    
        MstItems            mis = new MstItems(mic.getItemClassID().intValue());
        mis.setShopId(mstShop.getShopID());
        
        try {
            mis.loadAllWithShopId(SystemInfo.getConnection());

            // Cleared only after the load succeeded, so a failed load here leaves earlier rows
            // untouched.
            com.velrafen.swing.SwingUtil.clearTable(tblProductDetail);
            double      taxRate = SystemInfo.getTaxRate(new Date());

            for (int i = 0; i < mis.size(); i ++){
                // After clearTable the row count equals i on every pass, so each item appends
                // exactly one row.
                if (i == this.tblProductDetail.getModel().getRowCount())
                {
                    ((DefaultTableModel)this.tblProductDetail.getModel()).addRow(new Vector());
                }
                this.tblProductDetail.setValueAt(mis.get(i), i, 0);
                
                long    price = ((MstItem)mis.get(i)).getPrice();    
                this.tblProductDetail.setValueAt(price , i, 1);
            }
        }
        catch (RuntimeException ex) {
            SystemInfo.getLogger().log(Level.SEVERE, ex.getLocalizedMessage(), ex);
            throw ex;
        }
        catch (Exception ex) {
            SystemInfo.getLogger().log(Level.SEVERE, ex.getLocalizedMessage(), ex);
            MessageDialog.showMessageDialog(this, MessageUtil.getMessage(1099, new Object[] {}), this.getTitle(), JOptionPane.ERROR_MESSAGE);
        }
                        
    }
    
    private void confirmStaffNameItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_confirmStaffNameItemStateChanged
        UIUtil.outputStaff(this.confirmStaffName, this.confirmStaffNo);
    }//GEN-LAST:event_confirmStaffNameItemStateChanged

    
    /**
     * 商品分類テーブル設定
     */
    private void initItemClass()
    {
        // The loaded list stays in classes for later lookups; each class also fills one row of
        // tblProduct in load order, using the same append-at-the-end pattern as the product list.
        classes = new MstItemClasses();
        
        try {
            classes.loadAll(SystemInfo.getConnection());

            for (int i = 0; i < classes.size(); i ++){
                MstItemClass    class1 = (MstItemClass)classes.get(i);
                
                if (i == this.tblProduct.getModel().getRowCount())
                {
                    ((DefaultTableModel)this.tblProduct.getModel()).addRow(new Vector());
                }
                this.tblProduct.setValueAt(class1, i, 0);
            }
        }
        catch (RuntimeException ex) {
            SystemInfo.getLogger().log(Level.SEVERE, ex.getLocalizedMessage(), ex);
            throw ex;
        }
        catch (Exception ex) {
            SystemInfo.getLogger().log(Level.SEVERE, ex.getLocalizedMessage(), ex);
            MessageDialog.showMessageDialog(this, MessageUtil.getMessage(1099, new Object[] {}), this.getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }
     
    /**
     * Returns false as soon as a row's column-1 object has an item ID equal to the given item's;
     * an empty table always passes.
     */
    private boolean singleCheck(MstItem item){
        for (int i = 0; i < this.tblDetailInfo.getRowCount(); i++){
            MstItem mi = (MstItem)this.tblDetailInfo.getValueAt(i, 1);

            if (mi.getItemID().equals(item.getItemID())) return false;
        }
        return true;
    }

    public int getEventFlg()
    {
        return this.eventFlg;
    }
    public void setEventFlg(int flg)
    {
        this.eventFlg = flg;
    }
    
    /**
     * 変更を検知するTableModelリスナー
     */
    class SelectionListener implements TableModelListener
    {
        /**
         * The table is passed in rather than taken from the outer class, so the listener
         * recalculates whichever table it was built for.
         */
        JTable  table;
        
        SelectionListener(JTable table)
        {
            this.table = table;
        }
        
        @Override
        public void tableChanged(TableModelEvent e)
        {
            // For inserted or removed rows DefaultTableModel reports column ALL_COLUMNS (-1),
            // which reCalculate ignores; a single cell update reports that cell's column and row.
            int column = e.getColumn();
            int row = e.getFirstRow();
        
            reCalculate(this.table, row, column);
        }
    }
    
    /**
     * 再計算
     * @param table
     */
    private void reCalculate(JTable table)
    {
        // Replays a quantity change on every row, so each row's amount and total are rebuilt and
        // the labels end up holding the totals of all rows; with eventFlg 0 it does nothing.
        int             cnt = table.getRowCount();
        
        for (int i=0; i<cnt; i++)
        {
            // Column 3 is passed only to choose the recalculation branch; each call also re-sums
            // every row, so n rows take n full passes.
            reCalculate(table, i, 3);
        }
    }

    /**
     * 再計算
     * @param table
     * @param row
     * @param column 
     */
    private void reCalculate(JTable table, int row, int column)
    {
        // カラム
        final int PRICE_COLUMN = 2,     // 単価カラム
                  COUNT_COLUMN = 3,     // 数量カラム
                  MONEY_COLUMN = 4,     // 金額カラム
                  CHEAP_COLUMN = 5,     // 割引カラム
                  SUM_COLUMN   = 6;     // 合計カラム
        
        // Suppressed entirely while eventFlg is 0.
        if (this.getEventFlg() == 0)
            return;

        // Only quantity or discount changes do any work; the writes to amount (4) and total (6)
        // below come back through the listener and fall through here, so there is no recursion.
        if (column == COUNT_COLUMN
            ||
            column == CHEAP_COLUMN)
            {
            // 金額の再計算
            BigDecimal      priceValue = new BigDecimal(table.getValueAt(row, PRICE_COLUMN).toString());
            // Example: price 1200 and quantity 3 give an amount of 3600.
            BigDecimal      countValue = new BigDecimal(table.getValueAt(row, COUNT_COLUMN).toString());
            BigDecimal      moneyValue = priceValue.multiply(countValue);

            // Stored as a Long to match the class declared for column 4.
            table.setValueAt(moneyValue.longValue(), row, MONEY_COLUMN);
            
            // 割引額の再計算
            BigDecimal      discountValue = new BigDecimal(table.getValueAt(row, CHEAP_COLUMN).toString());
            BigDecimal      sumValue      = null;
            
            // A discount strictly between 0 and 1 is a rate: total = floor(amount × (1 − rate)),
            // so 3600 at 0.15 gives 3060. Any other value is an amount, floored to a whole number
            // and subtracted: 500 gives 3100, 250.7 gives 3350, and 1 gives 3599 because 1 is not
            // below 1.
            if (0 < discountValue.doubleValue() && discountValue.doubleValue() < 1)
            {
                sumValue = moneyValue.multiply(BigDecimal.valueOf(1.0).subtract(discountValue)).setScale(0, BigDecimal.ROUND_FLOOR);
            }
            else
            {
                // ROUND_FLOOR rounds toward negative infinity, so a discount of -0.5 becomes -1
                // and raises the total by 1.
                discountValue = discountValue.setScale(0, BigDecimal.ROUND_FLOOR);
                sumValue = moneyValue.subtract(discountValue);
            }

            // 合計の取得
            table.setValueAt(sumValue.longValue(), row, SUM_COLUMN);

            // Totals are summed again from every row rather than adjusted by the changed row, so
            // they stay consistent after any edit.
            BigDecimal      totalMoney = new BigDecimal("0");
            BigDecimal      totalSum = new BigDecimal("0");

            // 各行の集計
            for (int i=0; i<table.getRowCount(); i++)
            {
                totalMoney = totalMoney.add(new BigDecimal(table.getValueAt(i, MONEY_COLUMN).toString()));
                totalSum   = totalSum.add(new BigDecimal(table.getValueAt(i, SUM_COLUMN).toString()));
            }

            // 割引金額
            BigDecimal      totalCheap = totalMoney.subtract(totalSum);

            // The discount shown is subtotal minus grand total over all rows, so rate and amount
            // discounts are reported together. Example: rows 3600/3060 and 2000/1800 show subtotal
            // 5,600, discount 740 and total 4,860.
            DecimalFormat   fmt = new DecimalFormat("#,##0");
            
            this.lAccount.setText(fmt.format(totalMoney.longValue()));   // 小計
            this.lCheap.setText(fmt.format(totalCheap.longValue()));    // 割引
            
            // 消費税
            double  taxRate;
            // The tax rate follows the sales date on screen; today's rate is used only when the
            // date control itself is null.
            if (this.salesDate == null)
            {
                taxRate = SystemInfo.getTaxRate(new Date());
            }
            else
            {
                taxRate = SystemInfo.getTaxRate(this.salesDate.getDate());
            }
            // Tax is computed from the grand total through TaxUtil.getTax and shown in its own
            // label; the total label displays the grand total unchanged, without the tax added.
            this.lTax.setText(fmt.format(TaxUtil.getTax(totalSum.longValue(), taxRate, 1)));
            this.lSum.setText(fmt.format(totalSum.longValue()));       // 合計
            
        }
    }    

    public int getNewFlag()
    {
        return this.newFlag;
    }

    public void setNewFlag(int flag)
    {
        this.newFlag = flag;
    }
    
    /**
     * 画面表示とフィールドデータをクリアする
     */
    private void clear()
    {
        this.dataStaffSales = new DataStaffSales();
        // showData redraws from the empty object, clearTotals blanks the four labels that
        // reCalculate fills, and newFlag 1 makes the next register insert.
        this.showData();
        this.clearTotals();
        this.setNewFlag(1);
    }

    /**
     * 集計ラベルをクリアする
     */
    private void clearTotals()
    {
        // A single space, the same text the labels get in initComponents.
        this.lAccount.setText(" ");
        this.lCheap.setText(" ");
        this.lTax.setText(" ");
        this.lSum.setText(" ");
    }
    
    /**
     * 伝票をロードする
     * 
     * @param shopId
     * @param slipNo
     */
    public void load(int shopId, int slipNo)
    {
        // The key is set on the current dataStaffSales, whose load then reads the slip through the
        // connection.
        this.dataStaffSales.setShopId(shopId);
        this.dataStaffSales.setSlipNo(slipNo);

        try
        {
            ConnectionWrapper       con = SystemInfo.getConnection();
            
            try
            {
                this.dataStaffSales.load(con);
            }
            finally
            {
                // The connection is closed in finally whether or not loading succeeds; drawing
                // needs only the object in memory.
                con.close();
            }

            // Rows are inserted with eventFlg 0, then eventFlg 1 lets the full reCalculate fill
            // each row's amount and total and the labels.
            this.setEventFlg(0);

            this.showData();
        
            this.setEventFlg(1);
            this.reCalculate(this.tblDetailInfo);
            // Marks the slip as stored, so the next register updates it instead of inserting.
            this.setNewFlag(0);

        }
        catch (RuntimeException e)
        {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
            throw e;
        }
        catch (Exception e)
        {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
            MessageDialog.showMessageDialog(this, MessageUtil.getMessage(1099, new Object[] {}), this.getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * フィールドデータを画面に表示する
     */
    private void showData()
    {
        // Both tables are emptied first so rows from an earlier slip never mix in; then slip
        // number 0 resets every header field to its new-slip default, while any other number
        // copies the stored header and inserts one row per stored detail.
        com.velrafen.swing.SwingUtil.clearTable(this.tblProductDetail);
        com.velrafen.swing.SwingUtil.clearTable(this.tblDetailInfo);
        
        // 新規
        if (this.dataStaffSales.getSlipNo() == 0)
        {// 初期状態
            // 店舗
            this.shop.setSelectedIndex(0);
            // 伝票NO
            this.voucherNo.setText("＜新規＞");
            // 販売日
            this.salesDate.setDate(new Date());
            // スタッフ
            this.staffNo.setText("");
            // Index 0 is the blank entry that initStaff puts ahead of the staff list.
            this.staffName.setSelectedIndex(0);
            // 確認者
            this.confirmStaffNo.setText("");
            this.confirmStaffName.setSelectedIndex(0);

            // Delete stays unavailable for a slip that has not been stored.
            this.btnDelete.setEnabled(false);
        }
        // データ表示
        else
        {
            // A fresh MstShop carrying only the stored ID is handed to the combo, so which entry
            // gets selected depends on how MstShop compares equal; the two staff combos below are
            // set the same way.
            MstShop     mstShop = new MstShop();
            mstShop.setShopID(this.dataStaffSales.getShopId());
            
            // 店舗
            this.shop.setSelectedItem(mstShop);
            // 伝票NO
            this.voucherNo.setText(String.valueOf(this.dataStaffSales.getSlipNo()));
            // 販売日
            this.salesDate.setDate(this.dataStaffSales.getSalesDate());
            // スタッフ
            MstStaff       mstStaff = new MstStaff();
            mstStaff.setStaffID(this.dataStaffSales.getStaffId());
            this.staffName.setSelectedItem(mstStaff);
            mstStaff = new MstStaff();
            mstStaff.setStaffID(this.dataStaffSales.getConfirmStaffId());
            this.confirmStaffName.setSelectedItem(mstStaff);
            
            // Each detail goes through addDetailLine, which places it by class and item display
            // order, not by stored detail number.
            for (DataStaffSalesDetail d : this.dataStaffSales.getDetails())
            {
                // 明細を表示
                this.addDetailLine(this.tblDetailInfo, d);

            }
            
            this.btnDelete.setEnabled(true);
        }
    }
        
    public void addDetailLine(JTable tblDetailInfo, DataStaffSalesDetail d)
    {
        // Builds the eight cells in column order: class from classes, the detail itself, price,
        // quantity, amount, discount, total and a new delete button.
        Vector      v = new Vector();
        
        MstItemClass        cls = this.classes.lookup(d.getItemClass().getItemClassID());
        
        v.add(cls);
        v.add(d);
        v.add(d.getPrice());
        v.add(d.getItemNum());
        
        // Amount is price times quantity. Example: price 1000 and quantity 2 give 2000.
        long        sum = d.getPrice() * d.getItemNum();
        v.add(sum);
        
        double     discountRate = d.getDiscountRate().doubleValue();
        
        // The discount cell shows the rate when it lies strictly between 0 and 1, otherwise the
        // stored discount amount; the total always subtracts the stored amount. Example: rate 0.1
        // with amount 200 shows 0.1 and a total of 1800.
        if (0 < discountRate && discountRate < 1)
            v.add(d.getDiscountRate().doubleValue());
        else
            v.add(d.getDiscountValue().longValue());
        
        v.add(sum - (d.getDiscountValue().longValue()));
        v.add(this.getDeleteButton());

        // The detail is passed where an MstItem is expected, so DataStaffSalesDetail is an MstItem
        // subtype; the row goes into its sorted position rather than at the end.
        int     rowIndex = this.findInsertPoint(tblDetailInfo, d);

        ((DefaultTableModel)tblDetailInfo.getModel()).insertRow(rowIndex, v);
    }

    private int findInsertPoint(JTable tblDetailInfo, MstItem item)
    {
        // Rows are ordered by class display order, then item display order; the new row goes
        // before the first row that sorts strictly after it, so equal keys keep the order they
        // were added in.
        int     itemClassDispSeq = this.classes.lookup(item.getItemClass().getItemClassID()).getDisplaySeq();
        int     itemDispSeq = item.getDisplaySeq();
        int     itemUseDivision = item.getItemUseDivision();

        int             cnt = tblDetailInfo.getRowCount();
        
        // Example: existing rows with (class, item) orders (1,5), (1,9), (2,3) and a new item
        // (1,7) give index 1; a new item (3,1) gives 3, the end.
        for (int i=0; i<cnt; i++)
        {
            MstItem             rowItem = (MstItem)tblDetailInfo.getValueAt(i, 1);
            MstItemClass        cls = this.classes.lookup(rowItem.getItemClass().getItemClassID());
        
            if (cls.getDisplaySeq() > itemClassDispSeq)
                return i;
            else if (cls.getDisplaySeq() == itemClassDispSeq)
            {
                if (rowItem.getDisplaySeq() > itemDispSeq)
                    return i;
            }
        }
        
        // Nothing sorts after the item, so it is appended; an empty table gives 0.
        return cnt;
    }
    
    protected void initStaff(JComboBox cb)
    {
        // A blank MstStaff goes in ahead of the staff list from SystemInfo and is selected, so the
        // combo starts on that entry.
        cb.addItem(new MstStaff());
        
        SystemInfo.initStaffComponent(cb);
        
        cb.setSelectedIndex(0);
    }

    /**
     * ボタン要素のマウスカーソル変化処理を設定する
     */
    private void addMouseCursorChange() {

            SystemInfo.addMouseCursorChange(this.btnRegist);
            SystemInfo.addMouseCursorChange(this.btnDelete);
            SystemInfo.addMouseCursorChange(this.btnClear);
            SystemInfo.addMouseCursorChange(this.btnClose);
    }
    
    /**
     * リスナーの設定を行う
     */
    private void setKeyListener()
    {
        // Enterで移動
        this.shop.addKeyListener(SystemInfo.getMoveNextField());
        // Text fields and the shop combo also get the select-text focus listener from SystemInfo;
        // the two name combos only get the key listener.
        this.shop.addFocusListener(SystemInfo.getSelectText());

        this.staffNo.addKeyListener(SystemInfo.getMoveNextField());
        this.staffNo.addFocusListener(SystemInfo.getSelectText());

        this.staffName.addKeyListener(SystemInfo.getMoveNextField());

        this.salesDate.addKeyListener(SystemInfo.getMoveNextField());
        this.salesDate.addFocusListener(SystemInfo.getSelectText());

        this.confirmStaffNo.addKeyListener(SystemInfo.getMoveNextField());
        this.confirmStaffNo.addFocusListener(SystemInfo.getSelectText());

        this.confirmStaffName.addKeyListener(SystemInfo.getMoveNextField());
    }
    
    /**
     * テーブル明細のフィールドデータを初期設定する
     */
    private void initDetailColumn()
    {
        // Widths follow the detail model's column order; the delete column is fixed at 48 and
        // cannot be resized, the same width the delete button is given.
        tblDetailInfo.getColumnModel().getColumn(0).setPreferredWidth(90);
        tblDetailInfo.getColumnModel().getColumn(1).setPreferredWidth(180);
        tblDetailInfo.getColumnModel().getColumn(2).setPreferredWidth(85);
        tblDetailInfo.getColumnModel().getColumn(3).setPreferredWidth(65);
        tblDetailInfo.getColumnModel().getColumn(4).setPreferredWidth(85);
        tblDetailInfo.getColumnModel().getColumn(5).setPreferredWidth(85);
        tblDetailInfo.getColumnModel().getColumn(6).setPreferredWidth(128);
        tblDetailInfo.getColumnModel().getColumn(7).setPreferredWidth(48);
        tblDetailInfo.getColumnModel().getColumn(7).setResizable(false);
    }

    /**
     * 削除ボタンを取得する
     * @return 削除ボタンコンポーネント
     */
    private JButton getDeleteButton() {

        // 削除ボタン作成
        JButton     delButton = new JButton();
        delButton.setBorderPainted(false);
        delButton.setContentAreaFilled(false);
        // Both icons come from the current skin package's image folder, and each call builds new
        // ImageIcons for its own button.
        delButton.setIcon(new ImageIcon(this.getClass().getResource("/images/" + SystemInfo.getSkinPackage() + "/button/common/trash_off.jpg")));
        delButton.setPressedIcon(new ImageIcon(this.getClass().getResource("/images/" + SystemInfo.getSkinPackage() + "/button/common/trash_on.jpg")));

        // サイズ設定
        delButton.setSize(48, 25);

        // リスナ登録
        delButton.addActionListener(new ActionListener()
                            {
                                // The listener keeps no row of its own; deleteProduct removes
                                // whichever detail row is selected when it fires.
                                @Override
                                public void actionPerformed(ActionEvent evt)
                                {
                                    deleteProduct();
                                }
                            });

        return delButton;
    }

    private void deleteProduct(){

        DefaultTableModel   model = (DefaultTableModel)this.tblDetailInfo.getModel();
        int                 row = this.tblDetailInfo.getSelectedRow();
        // The selected view row is turned into a model row, because removeRow works on the model.
        int                 modelRow = this.tblDetailInfo.convertRowIndexToModel(row);

        // An active editor is stopped first so its pending value is written while its row still
        // exists, before the rows below move up.
        if (this.tblDetailInfo.getCellEditor() != null)
            this.tblDetailInfo.getCellEditor().stopCellEditing();

        model.removeRow(modelRow);

        // With no rows left the labels are blanked, since reCalculate over an empty table would
        // leave the old totals; otherwise every row and the totals are computed again.
        if (model.getRowCount() == 0)
            this.clearTotals();
        else
            this.reCalculate(this.tblDetailInfo);
    }

    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnClear;
    private javax.swing.JButton btnClose;
    private javax.swing.JButton btnDelete;
    private javax.swing.JButton btnRegist;
    private javax.swing.JComboBox confirmStaffName;
    private javax.swing.JFormattedTextField confirmStaffNo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane6;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JLabel lAccount;
    private javax.swing.JLabel lCheap;
    private javax.swing.JLabel lSum;
    private javax.swing.JLabel lTax;
    private javax.swing.JScrollPane panelDetail;
    private jp.co.flatsoft.fscomponent.FSCalenderCombo salesDate;
    private com.velrafen.sosia.pos.swing.JComboBoxLabel shop;
    private javax.swing.JComboBox staffName;
    private javax.swing.JFormattedTextField staffNo;
    private com.velrafen.swing.JTableEx tblDetailInfo;
    private javax.swing.JTable tblProduct;
    private javax.swing.JTable tblProductDetail;
    private javax.swing.JTextField voucherNo;
    // End of variables declaration//GEN-END:variables

    /**
     * 割引額・割引率を描画する
     */
    private static class DiscountCellRenderer extends    DefaultTableCellRenderer
    {
        /**
         * Gap in pixels between the text and the cell edge for left- and right-aligned drawing.
         */
        private static final int    SIDE_MARGIN = 4;

        /**
         * Cell value and selection state captured in getTableCellRendererComponent and read back
         * in paint, which receives neither.
         */
        private Object              value = null;
        private boolean             isSelected = false;
        /**
         * Colors for the selected-cell look: fill, two shadow lines along the top and left, and a
         * highlight line along the right and bottom.
         */
        private Color               selectedRowColor = null;
        private Color               shadow0Color = null;
        private Color               shadow1Color = null;
        private Color               highlightColor = null;

        public DiscountCellRenderer()
        {
            this.setSelectedRowColor(new Color(255,210,142));
            this.setShadow0Color(new Color(113,113,113));
            this.setShadow1Color(new Color(172,172,172));
            this.setHighlightColor(new Color(241,241,241));
        }

        /**
         * Never returns null, so paint can measure the string and run the date and postal-code
         * patterns on it without a null check.
         */
        @Override
        public String getText()
        {
            if (super.getText() == null)
                return "";
            else
                return super.getText();
        }

        public Color getSelectedRowColor()
        {
            return selectedRowColor;
        }

        public void setSelectedRowColor(Color selectedRowColor)
        {
            this.selectedRowColor = selectedRowColor;
        }

        public Color getShadow0Color()
        {
            return shadow0Color;
        }

        public void setShadow0Color(Color shadow0Color)
        {
            this.shadow0Color = shadow0Color;
        }

        public Color getShadow1Color()
        {
            return shadow1Color;
        }

        public void setShadow1Color(Color shadow1Color)
        {
            this.shadow1Color = shadow1Color;
        }

        public Color getHighlightColor()
        {
            return highlightColor;
        }

        public void setHighlightColor(Color highlightColor)
        {
            this.highlightColor = highlightColor;
        }

        /**
         * セルの設定を行う
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            // The superclass sets the label text from the value first; paint may replace that text
            // for numbers.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            this.value = value;
            this.isSelected = isSelected;

            // 色の設定
            super.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
            // paint fills the cell with its own colors and so ignores this background; only the
            // foreground is used, for text and non-negative numbers.
            super.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());

            return this;
        }

        private boolean isNumeric()
        {
            // True for the six boxed primitive number types, so both Long amounts and Double rates
            // qualify, while null and any other object do not.
            if (  !(this.value instanceof Integer)
                    && !(this.value instanceof Byte)
                    && !(this.value instanceof Short)
                    && !(this.value instanceof Long)
                    && !(this.value instanceof Float)
                    && !(this.value instanceof Double))
                return false;
            else
                return true;
        }
        
        /**
         * Only Float and Double can be shown as a rate; a Long is always drawn as a whole amount.
         */
        private boolean isDecimal()
        {
            if (  !(this.value instanceof Float)
                && !(this.value instanceof Double))
                return false;
            else
                return true;
        }
        
        @Override
        public void paint(Graphics g)
        {
            // Selected cells get the custom fill with a sunken border, the others a plain white
            // fill.
            if (isSelected)
            {
                // 背景
                g.setColor(this.selectedRowColor);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());

                // 影
                g.setColor(shadow0Color);
                g.drawLine(0, 0, 0, this.getHeight() - 1);
                g.drawLine(0, 0, this.getWidth() - 1, 0);

                g.setColor(shadow1Color);
                g.drawLine(1, 1, 1, this.getHeight() - 2);
                g.drawLine(1, 1, this.getWidth() - 2, 1);

                // ハイライト
                g.setColor(highlightColor);
                g.drawLine(this.getWidth() - 1, 1, this.getWidth() - 1, this.getHeight() - 1);
                g.drawLine(1, this.getHeight() - 1, this.getWidth() - 1, this.getHeight() - 1);
            }
            else
            {
                // 背景
                g.setColor(java.awt.Color.white);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());
            }

            // 表示する文字列と色を決める
            g.setColor(java.awt.Color.black);
            // Text starts as the label text and is replaced below for numbers.
            String      temp = getText();
            Color       foreColor = getForeground();
            
            // 数値の場合の値設定
            if (isNumeric())
            {
                // Example: a Double 0.15 is drawn as 0.15; a Long 1500 or a Double 1500.0 as
                // 1,500; a Double 12.5 as 12, because longValue drops the fraction; any negative
                // value is drawn in red.
                if (isDecimal() && 0 < ((Number)this.value).doubleValue() && ((Number)this.value).doubleValue() < 1)
                    temp = String.format("%1$,.2f", this.value);
                else
                    temp = String.format("%1$,d", ((Number)this.value).longValue());
                
                if (((Number)this.value).doubleValue() < 0)
                    foreColor = Color.red;
            }

            // 文字描画開始位置の設定
            int     baseX = 0,      baseY = -1;
            // The string's width is measured with an identity transform, antialiasing on and
            // fractional metrics off, and used to place the text.
            Rectangle2D            r2d = this.getFont().getStringBounds(temp, new FontRenderContext(new AffineTransform(), true, false));

            // Example for RIGHT: a cell 85 wide and text 30 wide start at 85 − 30 − 4 = 51.
            // LEADING, a label's default, right-aligns numbers, centers date and postal-code
            // shapes, and left-aligns everything else.
            switch (getHorizontalAlignment())
            {
            case CENTER:
                baseX = (this.getWidth() - Double.valueOf(r2d.getWidth()).intValue()) / 2;
                break;
            case LEFT:
                baseX = SIDE_MARGIN;
                break;
            case RIGHT:
                baseX = this.getWidth() - Double.valueOf(r2d.getWidth()).intValue() - SIDE_MARGIN;
                break;
            case LEADING:
                if (this.isNumeric())
                    baseX = this.getWidth() - Double.valueOf(r2d.getWidth()).intValue() - SIDE_MARGIN;
                else if (isDateTime(this.getText()) || isPostalCode(this.getText()))
                    baseX = (this.getWidth() - Double.valueOf(r2d.getWidth()).intValue()) / 2;
                else
                    baseX = SIDE_MARGIN;
                break;
            }
            
            // baseY starts at −1, so a centered 12-point font in a 26-pixel row gets its baseline
            // at (26 + 12) / 2 − 1 = 18.
            switch (getVerticalAlignment())
            {
            case BOTTOM:
                baseY += this.getHeight();
                break;
            case CENTER:
                baseY += (this.getHeight() + this.getFont().getSize()) / 2;
                break;
            case TOP:
                baseY += this.getFont().getSize();
                break;
            }

            g.setColor(foreColor);
            // Selected text moves one pixel right and down, matching the sunken border.
            g.drawString(temp, baseX + (isSelected ? 1 : 0), baseY + (isSelected ? 1 : 0));
        }

        /**
         * 与えられたテキストが日付・時刻の表現であるかどうかを判定する
         * @param value 解析するテキスト
         * @return 解析結果。日付・時刻の表現であればtrue・そうでなければfalse
         */
        private static boolean isDateTime(String value)
        {
            // Accepts the digit shapes yyyy/mm/dd, yyyy/mm and hh:mm; only the pattern is checked,
            // not whether the numbers are in range.
            return value.matches("[0-9]{4}/[0-9]{2}/[0-9]{2}") || value.matches("[0-9]{4}/[0-9]{2}") || value.matches("[0-9]{2}:[0-9]{2}");
        }

        /**
         * 与えられたテキストが郵便番号であるかどうかを判定する
         * @param value 解析するテキスト
         * @return 解析結果。郵便番号であればtrue・そうでなければfalse
         */
        private static boolean isPostalCode(String value)
        {
            // Three digits, a hyphen, then four digits.
            return value.matches("[0-9]{3}-[0-9]{4}");
        }
    }

    /**
     * Fixed cycle over six header fields: shop, staff code, staff name, sales date, confirmer
     * code, confirmer name, then back to shop; the tables and buttons are not part of it.
     */
    private class FocusTraversalPolicyImpl extends java.awt.FocusTraversalPolicy {

        @Override
        public Component    getComponentAfter(Container aContainer, Component aComponent)
        {
            // Any component not listed leads forward to shop, just as confirmer name does.
            if (aComponent.equals(shop))
                return staffNo;
            else if (aComponent.equals(staffNo))
                return staffName;
            else if (aComponent.equals(staffName))
                return salesDate;
            else if (aComponent.equals(salesDate))
                return confirmStaffNo;
            else if (aComponent.equals(confirmStaffNo))
                return confirmStaffName;
            else if (aComponent.equals(confirmStaffName))
                return shop;
            else
                return shop;
        }


        @Override
        public Component    getComponentBefore(Container aContainer, Component aComponent)
        {
            // Going back from shop, or from any component not listed, also yields shop rather than
            // wrapping round to the last field.
            if (aComponent.equals(confirmStaffName))
                return confirmStaffNo;
            else if (aComponent.equals(confirmStaffNo))
                return salesDate;
            else if (aComponent.equals(salesDate))
                return staffName;
            else if (aComponent.equals(staffName))
                return staffNo;
            else if (aComponent.equals(staffNo))
                return shop;
            else
                return shop;
        }

        /**
         * First and last match the ends of the cycle above; the default and initial components are
         * both shop.
         */
        @Override
        public Component    getFirstComponent(Container aContainer)
        {
            return shop;
        }

        @Override
        public Component    getLastComponent(Container aContainer)
        {
            return confirmStaffName;
        }


        @Override
        public Component getDefaultComponent(Container aContainer)
        {
            return shop;
        }

        @Override
        public Component    getInitialComponent(Window window)
        {
            return shop;
        }

    }
    
}
