/*
 * Runs a shop's monthly stock-take screen in Swing. The user picks a shop, an optional supplier,
 * the sale or work division and a month. Show loads per-item stock figures into si. Real counts
 * typed into the table go back into si, and regist writes them as a temporary (fixed = 0) or final
 * (fixed = 1) inventory, or the screen prints a PDF or EXCEL report. The headers loaded into ir
 * decide the year entries, the current record and whether saving is allowed. Database errors
 * follow one pattern: runtime exceptions are logged and rethrown, and other exceptions are logged
 * and shown as message 1099.
 */
package com.velrafen.sosia.pos.hair.product;

import com.velrafen.sosia.pos.basicinfo.WorkTimePasswordDialog;
import com.velrafen.sosia.pos.basicinfo.commodity.EditabeTableCellRenderer;
import com.velrafen.sosia.pos.hair.data.commodity.DataInventory;
import com.velrafen.sosia.pos.hair.data.commodity.DataInventoryDetail;
import com.velrafen.sosia.pos.hair.product.logic.PrintInventoryLogic;
import com.velrafen.sosia.pos.master.commodity.MstSupplier;
import com.velrafen.sosia.pos.master.commodity.MstSuppliers;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.master.product.MstItem;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.swing.SelectTableCellRenderer;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import com.velrafen.swing.IntegerCellEditor;
import com.velrafen.swing.MessageDialog;
import com.velrafen.swing.SwingUtil;
import com.velrafen.util.SQLUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * 棚卸
 */
public class InventryPanel_TOM extends AbstractImagePanelEx
{

    /**
     * フォーカス遷移判定クラスの実装
     */
    private FocusTraversalPolicy traversalPolicy = new FocusTraversalPolicyImpl();

    /**
     * フォーカス遷移判定クラスの実装
     */
    @Override
    public FocusTraversalPolicy getFocusTraversalPolicy() {
        // Returns the one FocusTraversalPolicyImpl created with the panel. initComponents installs
        // it through setFocusTraversalPolicy(getFocusTraversalPolicy()), which works only because
        // field initializers run before the constructor body, so this field is already set when
        // initComponents runs.
        return traversalPolicy;
    }

    /**
     * setSearchCondition fills si's conditions (shop, supplier, division, from and to dates,
     * inventory ID). showInventry and showSummary read its rows, changeInventry writes typed real
     * counts into them, and regist turns every row into a detail row. It is the one list that the
     * table, the totals and the save path share.
     */
    private SearchInventry       si              = new SearchInventry();
    /**
     * loadInventoryHead and reload pass ir the shop (reload also passes the division) before
     * calling load. Later code asks ir which header covers a month end, which header is current,
     * whether it is editable and whether a password is needed. The save handlers re-point its
     * current header after every successful save.
     */
    private InventoryRecords     ir              = new InventoryRecords();
    private DataInventory        current_di		 = new DataInventory();

    /** 前回登録期間 */
    private Date toDateTemp = null;

    /** Creates new form InventryPanel */
    public InventryPanel_TOM()
    {
        // Components must exist before cursors, key listeners and shop or supplier data are
        // attached to them, so initComponents runs first.
        initComponents();
        addMouseCursorChange();

        setSize(850, 690);
        setPath("商品管理 >> 棚卸");
        setTitle("棚卸");

        setKeyListener();

        // 店舗をセット
        SystemInfo.initGroupShopComponents(shop, 2);

        // 初期化
        initSupplier();

        // The five image buttons get their text in initComponents, and it is blanked here so only
        // the icons show. The texts there are labels for the form layout.
        btnTempRegist.setText("");
        btnRegist.setText("");
        btnOutputPdf.setText("");
        btnOutputExcel.setText("");
        btnShow.setText("");

        // Order matters. The headers must be loaded before setInventrySpan builds the year combo
        // from ir.getInventorys(). The month combo must already hold its twelve entries before
        // setInventrySpan selects one by value, because selecting an entry the combo lacks leaves
        // the selection unchanged.
        loadInventoryHead();
        initMonthCombobox(inventoryPeriodMonth);
        setInventrySpan();

        // Clears the 【未登録】 text set in initComponents. showStatus fills the label once a month has
        // been shown.
        status.setText("");
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        // The four ButtonGroups keep their radios mutually exclusive: division, tax, class or
        // place, and difference condition. Each group gets one preselected radio below.
        inventryUnit = new javax.swing.ButtonGroup();
        taxUnit = new javax.swing.ButtonGroup();
        itemUnit = new javax.swing.ButtonGroup();
        conditionUnit = new javax.swing.ButtonGroup();
        shop = new com.velrafen.sosia.pos.swing.JComboBoxLabel();
        lblTax = new javax.swing.JLabel();
        rdoTaxUnit = new javax.swing.JRadioButton();
        rdoTaxBlank = new javax.swing.JRadioButton();
        shopLabel = new javax.swing.JLabel();
        dateLabel = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        suppliersNo = new javax.swing.JTextField();
        suppliers = new javax.swing.JComboBox();
        lblInventry = new javax.swing.JLabel();
        rdoInventrySale = new javax.swing.JRadioButton();
        rdoInventryWork = new javax.swing.JRadioButton();
        dispLabel = new javax.swing.JLabel();
        rdoClass = new javax.swing.JRadioButton();
        rdoPlace = new javax.swing.JRadioButton();
        rdoConditionAll = new javax.swing.JRadioButton();
        rdoConditionDiff = new javax.swing.JRadioButton();
        rdoConditionNoDiff = new javax.swing.JRadioButton();
        btnOutputPdf = new javax.swing.JButton();
        btnShow = new javax.swing.JButton();
        btnTempRegist = new javax.swing.JButton();
        btnRegist = new javax.swing.JButton();
        inventryScrollPane = new javax.swing.JScrollPane();
        inventryTable = new com.velrafen.swing.JTableEx();
        summaryScrollPane = new javax.swing.JScrollPane();
        summaryTable = new com.velrafen.swing.JTableEx();
        btnOutputExcel = new javax.swing.JButton();
        inventoryPeriodYear = new javax.swing.JComboBox();
        inventoryPeriodMonth = new javax.swing.JComboBox();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        status = new javax.swing.JLabel();

        setBackground(new java.awt.Color(246, 246, 246));
        setFocusCycleRoot(true);

        setFocusTraversalPolicy(this.getFocusTraversalPolicy());

        shop.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        shop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                shopActionPerformed(evt);
            }
        });

        lblTax.setText("税区分");

        // Exactly one radio in each group starts selected (税込, 業務用, 分類, 全て). Code that tests one
        // radio with isSelected and falls to the other in an else branch therefore always meets a
        // selected choice.
        taxUnit.add(rdoTaxUnit);
        rdoTaxUnit.setSelected(true);
        rdoTaxUnit.setText("税込");
        rdoTaxUnit.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdoTaxUnit.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdoTaxUnit.setOpaque(false);

        taxUnit.add(rdoTaxBlank);
        rdoTaxBlank.setText("税抜");
        rdoTaxBlank.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdoTaxBlank.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdoTaxBlank.setOpaque(false);


        shopLabel.setText("店舗");

        dateLabel.setText("集計期間");

        jLabel3.setText("仕入先");

        suppliersNo.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        // Leaving the number field hands it and the combo to UIUtil.selectSupplier. Choosing in
        // the combo hands them the other way to UIUtil.outputSupplier, so the two controls are
        // synchronized in both directions.
        suppliersNo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                suppliersNoFocusLost(evt);
            }
        });

        suppliers.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        suppliers.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                suppliersActionPerformed(evt);
            }
        });

        lblInventry.setText("棚卸区分");

        inventryUnit.add(rdoInventrySale);
        rdoInventrySale.setText("店販用");
        rdoInventrySale.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdoInventrySale.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdoInventrySale.setOpaque(false);
        // Changing the division calls reload(false). ir loads the headers for the new division and
        // the chosen month stays, but the tables keep their old rows until Show is pressed again.
        rdoInventrySale.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdoInventrySaleActionPerformed(evt);
            }
        });

        inventryUnit.add(rdoInventryWork);
        rdoInventryWork.setSelected(true);
        rdoInventryWork.setText("業務用");
        rdoInventryWork.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdoInventryWork.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdoInventryWork.setOpaque(false);
        rdoInventryWork.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdoInventryWorkActionPerformed(evt);
            }
        });

        dispLabel.setText("表示条件");

        itemUnit.add(rdoClass);
        rdoClass.setSelected(true);
        rdoClass.setText("分類");
        rdoClass.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdoClass.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdoClass.setOpaque(false);

        itemUnit.add(rdoPlace);
        rdoPlace.setText("置場");
        rdoPlace.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdoPlace.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdoPlace.setOpaque(false);

        conditionUnit.add(rdoConditionAll);
        rdoConditionAll.setSelected(true);
        rdoConditionAll.setText("全て");
        rdoConditionAll.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdoConditionAll.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdoConditionAll.setOpaque(false);

        conditionUnit.add(rdoConditionDiff);
        rdoConditionDiff.setText("過不足あり");
        rdoConditionDiff.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdoConditionDiff.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdoConditionDiff.setOpaque(false);

        conditionUnit.add(rdoConditionNoDiff);
        rdoConditionNoDiff.setText("過不足なし");
        rdoConditionNoDiff.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdoConditionNoDiff.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdoConditionNoDiff.setOpaque(false);

        btnOutputPdf.setIcon(SystemInfo.getImageIcon("/button/print/output_pdf_off.jpg"));
        btnOutputPdf.setText("PDF出力");
        btnOutputPdf.setBorderPainted(false);
        btnOutputPdf.setContentAreaFilled(false);
        btnOutputPdf.setFocusCycleRoot(true);
        btnOutputPdf.setPressedIcon(SystemInfo.getImageIcon("/button/print/output_pdf_on.jpg"));
        btnOutputPdf.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOutputPdfActionPerformed(evt);
            }
        });

        btnShow.setIcon(SystemInfo.getImageIcon("/button/common/show_off.jpg"));
        btnShow.setText("表示");
        btnShow.setBorderPainted(false);
        btnShow.setContentAreaFilled(false);
        btnShow.setPressedIcon(SystemInfo.getImageIcon("/button/common/show_on.jpg"));
        btnShow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnShowActionPerformed(evt);
            }
        });

        btnTempRegist.setIcon(SystemInfo.getImageIcon("/button/account/tempAccount_off.jpg"));
        btnTempRegist.setText("一時保存");
        btnTempRegist.setBorderPainted(false);
        btnTempRegist.setContentAreaFilled(false);
        // Both save buttons are not focusable, so clicking them does not move keyboard focus away
        // from the field or table cell the user was in.
        btnTempRegist.setFocusable(false);
        btnTempRegist.setPressedIcon(SystemInfo.getImageIcon("/button/account/tempAccount_on.jpg"));
        btnTempRegist.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnTempRegistActionPerformed(evt);
            }
        });

        btnRegist.setIcon(SystemInfo.getImageIcon("/button/common/regist_off.jpg"));
        btnRegist.setText("登録");
        btnRegist.setBorderPainted(false);
        btnRegist.setContentAreaFilled(false);
        btnRegist.setFocusable(false);
        btnRegist.setPressedIcon(SystemInfo.getImageIcon("/button/common/regist_on.jpg"));
        btnRegist.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRegistActionPerformed(evt);
            }
        });

        // Thirteen columns. The types array drives JTable's default renderers, and canEdit leaves
        // only column 9, the real count, editable. changeInventry and the renderer setup below use
        // the indexes 1, 9, 10, 11 and 12 directly, so reordering or inserting columns means
        // updating those places too.
        inventryTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {

                },
                new String []
                {
                    "分類／置場", "商品名", "仕入価格", "期首", "入庫数", "入庫金額", "出庫数", "出庫金額", "帳簿在庫", "実在庫数", "過不足数", "在庫金額", "過不足金額"
                }
                )
                {
                    // Column classes: String for the class or place name and the item, Long for
                    // prices and amounts, Integer for counts. showInventry adds values of matching
                    // types in this order.
                    Class[] types = new Class []
                                       {
                            java.lang.String.class, java.lang.String.class, java.lang.Long.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Long.class, java.lang.Integer.class, java.lang.Long.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Long.class, java.lang.Long.class
                                       };
                    boolean[] canEdit = new boolean []
                                        {
                            false, false, false, false, false, false, false, false, false, true, false, false, false
                                        };

                    public Class getColumnClass(int columnIndex)
                    {
                        return types [columnIndex];
                    }

                    public boolean isCellEditable(int rowIndex, int columnIndex)
                    {
                        return canEdit [columnIndex];
                    }
                }
        );
        // Auto resize is off, so the columns keep the preferred widths from initTableColumnWidth
        // instead of being stretched to the viewport.
        inventryTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        inventryTable.setSelectionBackground(new java.awt.Color(255, 210, 142));
        inventryTable.setSelectionForeground(new java.awt.Color(0, 0, 0));
        SwingUtil.setJTableHeaderRenderer(inventryTable, SystemInfo.getTableHeaderRenderer());
        inventryTable.setRowHeight(26);
        initTableColumnWidth();
        SelectTableCellRenderer.setSelectTableCellRenderer(inventryTable);
        TableColumnModel model = inventryTable.getColumnModel();
        // Column 9 gets the editable renderer and an IntegerCellEditor. changeInventry casts the
        // edited value to Integer, so whatever editor this column uses must yield an Integer or
        // null. Columns 10 and 12 hold the signed difference and its amount.
        model.getColumn(9).setCellRenderer(new EditabeTableCellRenderer(Integer.class));
        model.getColumn(9).setCellEditor(new IntegerCellEditor(new JTextField()));
        model.getColumn(10).setCellRenderer(new MinusCellRedRenderer());
        model.getColumn(12).setCellRenderer(new MinusCellRedRenderer());
        // Every property change on the table calls changeInventry. That method does work only
        // while getEditingRow and getEditingColumn are non-negative, and this is how a count typed
        // into column 9 reaches si and the totals.
        inventryTable.addPropertyChangeListener(new java.beans.PropertyChangeListener()
        {
            public void propertyChange(java.beans.PropertyChangeEvent evt)
            {
                inventryTablePropertyChange(evt);
            }
        });
        inventryScrollPane.setViewportView(inventryTable);

        summaryScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        summaryScrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        // One row whose ten columns have the same headers and types as inventory columns 3 to 12
        // (the header spells 実在個数 where the item table has 実在庫数). It starts as a row of nulls.
        // showSummary clears it and adds one computed totals row.
        summaryTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][]
                  {
                        {null, null, null, null, null, null, null, null, null, null}
                  },
                  new String []
                  {
                        "期首", "入庫数", "入庫金額", "出庫数", "出庫金額", "帳簿在庫", "実在個数", "過不足数", "在庫金額", "過不足金額"
                  }
                )
                {
                    Class[] types = new Class []
                                       {
                            java.lang.Integer.class, java.lang.Integer.class, java.lang.Long.class, java.lang.Integer.class, java.lang.Long.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Long.class, java.lang.Long.class
                                       };
                    boolean[] canEdit = new boolean []
                                        {
                            false, false, false, false, false, false, false, false, false, false
                                        };

                    public Class getColumnClass(int columnIndex)
                    {
                        return types [columnIndex];
                    }

                    public boolean isCellEditable(int rowIndex, int columnIndex)
                    {
                        return canEdit [columnIndex];
                    }
                }
        );
        summaryTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        summaryTable.setSelectionBackground(new java.awt.Color(255, 210, 142));
        summaryTable.setSelectionForeground(new java.awt.Color(0, 0, 0));
        SwingUtil.setJTableHeaderRenderer(summaryTable, SystemInfo.getTableHeaderRenderer());
        summaryTable.setRowHeight(26);
        initSummaryTableColumnWidth();
        SelectTableCellRenderer.setSelectTableCellRenderer(summaryTable);
        // Summary columns 7 and 9 are the total difference count and total difference amount, the
        // counterparts of inventory columns 10 and 12, and they get the same renderer.
        summaryTable.getColumnModel().getColumn(7).setCellRenderer(new MinusCellRedRenderer());
        summaryTable.getColumnModel().getColumn(9).setCellRenderer(new MinusCellRedRenderer());

        summaryScrollPane.setViewportView(summaryTable);

        btnOutputExcel.setIcon(SystemInfo.getImageIcon("/button/print/excel_off.jpg"));
        btnOutputExcel.setText("EXCEL");
        btnOutputExcel.setBorderPainted(false);
        btnOutputExcel.setContentAreaFilled(false);
        btnOutputExcel.setFocusCycleRoot(true);
        btnOutputExcel.setPreferredSize(new java.awt.Dimension(81, 23));
        btnOutputExcel.setPressedIcon(SystemInfo.getImageIcon("/button/print/excel_on.jpg"));
        btnOutputExcel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOutputExcelActionPerformed(evt);
            }
        });

        inventoryPeriodYear.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

        // Lets the month popup list all twelve entries without scrolling.
        inventoryPeriodMonth.setMaximumRowCount(12);
        inventoryPeriodMonth.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

        jLabel4.setFont(new java.awt.Font("MS UI Gothic", 0, 13));
        jLabel4.setForeground(java.awt.Color.red);
        // These notices state the same rule that btnShowActionPerformed enforces: with a supplier
        // selected, 登録 is disabled and only 一時保存 stays possible.
        jLabel4.setText("※仕入先で絞り込みをしている場合は、「一時保存」のみ可能です。");

        jLabel5.setFont(new java.awt.Font("MS UI Gothic", 0, 13));
        jLabel5.setForeground(java.awt.Color.red);
        jLabel5.setText("※棚卸確定処理は仕入先を未選択にて表示後、「登録」を行ってください。");

        status.setFont(new java.awt.Font("MS UI Gothic", 1, 15));
        status.setForeground(java.awt.Color.blue);
        status.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        status.setText("【未登録】");

        // The layout puts the shop, supplier and condition rows at the top, with the save and
        // report buttons beside the shop combo and 表示 lower on the right. Below come the item
        // table (815 wide, preferred height 308, free to grow) and the one-row summary (581 by
        // 44).
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                        .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(jLabel3)
                                                                        .addComponent(shopLabel))
                                                                .addGap(23, 23, 23)
                                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addGroup(layout.createSequentialGroup()
                                                                                .addComponent(shop, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 268, Short.MAX_VALUE)
                                                                                .addComponent(btnTempRegist, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                                .addComponent(btnRegist, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                                .addComponent(btnOutputPdf, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                                .addComponent(btnOutputExcel, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                                                                        .addGroup(layout.createSequentialGroup()
                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                                .addComponent(suppliersNo, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                                .addComponent(suppliers, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE))))
                                                        .addGroup(layout.createSequentialGroup()
                                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(lblInventry)
                                                                        .addComponent(dateLabel)
                                                                        .addComponent(dispLabel)
                                                                        .addComponent(lblTax))
                                                                .addGap(11, 11, 11)
                                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addGroup(layout.createSequentialGroup()
                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                                .addComponent(rdoTaxUnit)
                                                                                .addGap(7, 7, 7)
                                                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                        .addGroup(layout.createSequentialGroup()
                                                                                                .addComponent(rdoConditionDiff)
                                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                                                .addComponent(rdoConditionNoDiff))
                                                                                        .addGroup(layout.createSequentialGroup()
                                                                                                .addComponent(rdoTaxBlank, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                                                                                .addGap(150, 150, 150)
                                                                                                .addComponent(btnShow, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))))
                                                                        .addGroup(layout.createSequentialGroup()
                                                                                .addComponent(rdoInventrySale)
                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                                .addComponent(rdoInventryWork))
                                                                        .addGroup(layout.createSequentialGroup()
                                                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                                                        .addComponent(inventoryPeriodYear, GroupLayout.Alignment.LEADING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                                        .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                                        .addComponent(rdoConditionAll)
                                                                                                        .addGroup(layout.createSequentialGroup()
                                                                                                                .addComponent(rdoClass)
                                                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                                                                .addComponent(rdoPlace)))))
                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                                .addComponent(inventoryPeriodMonth, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)))
                                                                .addGap(26, 26, 26)
                                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                                        .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, 386, Short.MAX_VALUE))))
                                                .addGap(50, 50, 50))
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(inventryScrollPane, GroupLayout.PREFERRED_SIZE, 815, GroupLayout.PREFERRED_SIZE)
                                                .addContainerGap())
                                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addComponent(status, GroupLayout.PREFERRED_SIZE, 189, GroupLayout.PREFERRED_SIZE)
                                                .addGap(70, 70, 70)))
                                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                        .addComponent(summaryScrollPane, GroupLayout.PREFERRED_SIZE, 581, GroupLayout.PREFERRED_SIZE)
                                        .addGap(66, 66, 66))))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(suppliersNo, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(suppliers, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                                                .addGroup(layout.createSequentialGroup()
                                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                .addComponent(shop, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(shopLabel, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(btnOutputExcel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(btnOutputPdf, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(btnRegist, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(btnTempRegist, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                                                        .addGap(32, 32, 32)))
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addGroup(layout.createSequentialGroup()
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                .addComponent(lblInventry, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(rdoInventrySale, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(rdoInventryWork, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                .addComponent(dateLabel, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(inventoryPeriodYear, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(inventoryPeriodMonth, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                .addComponent(dispLabel, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(rdoClass, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(rdoPlace, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                .addComponent(rdoConditionAll, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(rdoConditionDiff, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(rdoConditionNoDiff, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                .addComponent(lblTax, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(rdoTaxUnit, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(rdoTaxBlank, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)))
                                                .addGroup(layout.createSequentialGroup()
                                                        .addGap(1, 1, 1)
                                                        .addComponent(jLabel4)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(jLabel5)
                                                        .addGap(79, 79, 79)
                                                        .addComponent(status, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE))))
                                .addComponent(btnShow, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(inventryScrollPane, GroupLayout.DEFAULT_SIZE, 308, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(summaryScrollPane, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
        );
    }

    /**
     * Both division radios reload the headers without touching the period combos; see reload.
     */
    private void rdoInventrySaleActionPerformed(java.awt.event.ActionEvent evt)
    {
        reload(false);
    }

    private void rdoInventryWorkActionPerformed(java.awt.event.ActionEvent evt)
    {
        reload(false);
    }

    /**
     * Builds the EXCEL report (file type 2). A supplier with an ID must be selected. An inventory
     * that has no current header, or whose rows si reports as updated, must first be registered as
     * fixed through the 登録 path.
     */
    private void btnOutputExcelActionPerformed(java.awt.event.ActionEvent evt)
    {
        // 仕入先未選択の場合エラー

        MstSupplier supplier = (MstSupplier)suppliers.getSelectedItem();

        // A null selection and a supplier entry whose ID is null are both treated as no supplier.
        // Focus returns to the combo so the user can choose one.
        if (supplier == null ||
            supplier.getSupplierID() == null)
        {
            MessageDialog.showMessageDialog(this,
                    MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, "仕入先"),
                    getTitle(), JOptionPane.ERROR_MESSAGE);
            suppliers.requestFocusInWindow();
            return;
        }

        // 未登録の場合は、登録を促す
        if (ir.getCurrentInventry() == null ||
                si.isUpdate())
        {
            // Only answer 0 from the yes/no dialog continues to registration. Any other answer
            // leaves without registering and without a report.
            if (MessageDialog.showYesNoDialog(this,
                    com.velrafen.sosia.pos.util.MessageUtil.getMessage(12000, "棚卸"),
                    this.getTitle(), JOptionPane.QUESTION_MESSAGE) != 0)
            {
                return;
            }

            // Registers as fixed (fixed = 1) through the register button's checks (every real
            // count, and the password for an existing record) before the report is built.
            btnRegistActionPerformed(evt);
            // btnRegistActionPerformed returns nothing and can stop early: a missing count, a
            // failed password or a failed save. Testing the same condition again catches every one
            // of these and skips the report.
            if (ir.getCurrentInventry() == null || si.isUpdate())
            {
                return;
            }
        }

        // File type 2 is passed to PrintInventoryLogic for the EXCEL output; the PDF handler
        // passes 1.
        generateInventory(2);
    }

    /**
     * Runs the same supplier check and the same prompt to register as the EXCEL handler, then
     * produces the PDF report (file type 1).
     */
    private void btnOutputPdfActionPerformed(java.awt.event.ActionEvent evt)
    {
        // 仕入先未選択の場合エラー

        MstSupplier supplier = (MstSupplier)suppliers.getSelectedItem();

        if (supplier == null ||
            supplier.getSupplierID() == null)
        {
            MessageDialog.showMessageDialog(this,
                    MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, "仕入先"),
                    getTitle(), JOptionPane.ERROR_MESSAGE);
            suppliers.requestFocusInWindow();
            return;
        }

        // 未登録の場合は、登録を促す
        if (ir.getCurrentInventry() == null ||
                si.isUpdate())
        {
            if (MessageDialog.showYesNoDialog(this,
                    com.velrafen.sosia.pos.util.MessageUtil.getMessage(12000, "棚卸"),
                    this.getTitle(), JOptionPane.QUESTION_MESSAGE) != 0)
            {
                return;
            }

            // The handler is called directly, so it runs even while 登録 is disabled because a
            // supplier is selected. With a supplier set, regist(true) then updates or inserts
            // detail rows per item instead of deleting and rewriting them all.
            btnRegistActionPerformed(evt);
            if (ir.getCurrentInventry() == null || si.isUpdate())
            {
                return;
            }
        }

        generateInventory(1);
    }

    /**
     * Saves with fixed = 0 and without the real-count check or the password prompt that 登録
     * applies. Rows without a real count are therefore saved with a null count.
     */
    private void btnTempRegistActionPerformed(java.awt.event.ActionEvent evt)
    {
        // 入力チェック
        if (!checkInput())
        {
            return;
        }

        // regist returns the written header's ID, which is positive on success, or -1. For a new
        // header it is the ID drawn by setNewInventoryID inside regist.
        int result = regist(false);

        if (result > 0)
        {
            MessageDialog.showMessageDialog(this,
                    com.velrafen.sosia.pos.util.MessageUtil.getMessage(201, ""),
                    this.getTitle(), JOptionPane.INFORMATION_MESSAGE);

            // After the first temp save the records are reloaded and the new record becomes the
            // current inventory, so a later save updates it. The period stays on its month.
            if (ir.getCurrentInventry() == null)
            {
                loadInventoryHead();
                ir.setCurrentInventry(result);
            }
            else
            {
                Integer id = ir.getCurrentInventry().getInventoryId();
                loadInventoryHead();
                ir.setCurrentInventry(id);
            }

            // Refreshes in the same order as 表示: conditions and rows, then the status label, then
            // the table, then the totals.
            searchInventry();
            showStatus();
            showInventry();
            showSummary();

            // Sets si's update flag to false. The report handlers test si.isUpdate() before
            // offering to register.
            si.setUpdate(false);
        }
        else
        {
            MessageDialog.showMessageDialog(this,
                    MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED, "棚卸"),
                    getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    private void inventryTablePropertyChange(java.beans.PropertyChangeEvent evt)
    {
        changeInventry();
    }

    /**
     * Shows the chosen month and then decides which save buttons are enabled. The enabling runs
     * after the table refresh on purpose, because showInventry sets 一時保存 from the header that was
     * current before.
     */
    private void btnShowActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Combo values are 0-based months (see initMonthCombobox), the Calendar.MONTH numbering,
        // so March arrives here as 2.
        int			year    = (Integer)((ComboBoxItem)inventoryPeriodYear.getSelectedItem()).getValue();
        int			month   = (Integer)((ComboBoxItem)inventoryPeriodMonth.getSelectedItem()).getValue();

        // 集計期間
        DateRange   dr = new DateRange();

        dr.setMonth(year, month);

        Calendar	fromCal	= Calendar.getInstance();
        Calendar	toCal	= Calendar.getInstance();

        // When ir reports an existing span for the chosen month end, both combos move to toCal's
        // year and month. ComboBoxItem.equals compares values only, so a throwaway item with an
        // empty label selects the matching entry. dr is not recomputed, so getDataInventory below
        // still uses the month first chosen, while searchInventry reads the combos again.
        if (ir.getExistedSpan(dr.getTo(), fromCal, toCal))
        {
            inventoryPeriodYear.setSelectedItem(new ComboBoxItem<Integer>("", toCal.get(Calendar.YEAR)));
            inventoryPeriodMonth.setSelectedItem(new ComboBoxItem<Integer>("", toCal.get(Calendar.MONTH)));
        }

        // Conditions are rebuilt from the combos and radios. si reloads its rows only when it
        // reports a condition change.
        searchInventry();

        //棚卸ステータスを表示
        showStatus();
        // showInventry re-enables 一時保存 from the previously current header. The block below sets
        // the current header for this month and overrides both buttons, so it must stay after
        // these calls.
        showInventry();
        showSummary();

        DataInventory d = ir.getDataInventory(dr.getTo());

        if (d != null)
        {
            // A header exists for the month, so it becomes current and isEditable(id, -1) enables
            // or disables both save buttons. A fixed header (fixed = 1) additionally blocks
            // temporary saving, so only 登録 can change it.
            ir.setCurrentInventry(d.getInventoryId());
            Integer id = ir.getCurrentInventry().getInventoryId();
            boolean b  = ir.isEditable(id, -1);
            btnTempRegist.setEnabled(b);
            btnRegist.setEnabled(b);

            // getFixed can return null, so it is tested before it is unboxed and compared with 1.
            if (d.getFixed() != null && d.getFixed() == 1)
            {
                btnTempRegist.setEnabled(false);
            }
        }
        else
        {
            // No header for the month means the next save creates a new one. The current header is
            // cleared so regist takes its new-header branch, and both buttons are enabled.
            ir.setCurrentInventry(null);
            btnRegist.setEnabled(true);
            btnTempRegist.setEnabled(true);
        }

        // 仕入先設定するとボタン無効化する
        if (UIUtil.getSupplierID(suppliers) != null)
        {
            // With a supplier selected, fixed registration is blocked regardless of the header
            // state. A narrowed list can only be saved temporarily.
            btnRegist.setEnabled(false);
        }
    }

    /**
     * A different shop calls reload(true). ir loads that shop's headers and the year combo and
     * period are rebuilt, but the tables change only on 表示.
     */
    private void shopActionPerformed(java.awt.event.ActionEvent evt)
    {
        reload(true);
    }

    /**
     * Registers with fixed = 1. Every row needs a real count, and an existing header may ask for a
     * password first. The report handlers also call it to register before printing.
     */
    private void btnRegistActionPerformed(java.awt.event.ActionEvent evt)
    {
        // 入力チェック
        if (!checkInput())
        {
            return;
        }

        // 実在庫数のNullチェック
        for (InventryData id : si)
        {
            // The loop covers every row in si, including rows the 過不足 filter hides. A hidden row
            // without a count also blocks registration, and the message tells the user to enter 0
            // for an empty stock.
            if (id.getJitsuZaiko() == null)
            {
                String msg = "商品の実在庫数が未入力のものがあります。"
                        + "\n実在庫数が0個の場合は、「0」を入力してください。";

                MessageDialog.showMessageDialog(this, msg, getTitle(), JOptionPane.ERROR_MESSAGE);
                inventryTable.requestFocusInWindow();
                return;
            }
        }

        // A first registration (no current header) never asks for a password. Only an existing
        // header is checked with isPasswordRequired(id, -1).
        if (ir.getCurrentInventry() != null)
        {
            Integer id = ir.getCurrentInventry().getInventoryId();

            if (ir.isPasswordRequired(id, -1))
            {
                // The dialog is built with true as its second argument and isAuth is read after
                // setVisible returns. When isAuth is false, nothing is written.
                WorkTimePasswordDialog wpw = new WorkTimePasswordDialog(parentFrame, true);

                wpw.setVisible(true);

                if (!wpw.isAuth())
                {
                    return;
                }
            }
        }

        // Same save as 一時保存 except for fixed = 1. Without a supplier, regist also deletes all
        // detail rows of the header and division before rewriting them.
        int result = regist(true);

        if (result > 0)
        {
            MessageDialog.showMessageDialog(this,
                    com.velrafen.sosia.pos.util.MessageUtil.getMessage(201, ""),
                    this.getTitle(), JOptionPane.INFORMATION_MESSAGE);

            // After a first save, the ID returned by regist becomes current once loadInventoryHead
            // has loaded the headers again. An existing header's ID is read before the reload and
            // set again after it.
            if (ir.getCurrentInventry() == null)
            {
                loadInventoryHead();
                ir.setCurrentInventry(result);
            }
            else
            {
                Integer id = ir.getCurrentInventry().getInventoryId();
                loadInventoryHead();
                ir.setCurrentInventry(id);
            }

            searchInventry();
            showStatus();
            showInventry();
            showSummary();

            si.setUpdate(false);
        }
        else
        {
            MessageDialog.showMessageDialog(this,
                    MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED, "棚卸"),
                    getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Writes the selected supplier to the number field through UIUtil.outputSupplier.
     */
    private void suppliersActionPerformed(java.awt.event.ActionEvent evt)
    {
        UIUtil.outputSupplier(suppliers, suppliersNo);
    }

    /**
     * Looks up the combo entry for the typed number through UIUtil.selectSupplier when the number
     * field loses focus.
     */
    private void suppliersNoFocusLost(java.awt.event.FocusEvent evt)
    {
        UIUtil.selectSupplier(suppliersNo, suppliers);
    }










    /** 文字列の位置揃えを行うTableCellRenderer */
    private class TableCellAlignRenderer extends DefaultTableCellRenderer
    {
        public TableCellAlignRenderer()
        {
        }

        /**
         * Right-aligns item-table columns 2, 5, 7, 11 and 12 (cost and the amount columns) and
         * left-aligns the rest. super runs first so value, colors and border are set before
         * alignment. Every call sets alignment, since one renderer instance paints all cells and
         * would otherwise keep the last cell's setting.
         */
        @Override
        public Component getTableCellRendererComponent(JTable tab, Object val, boolean sel, boolean foc, int row, int col)
        {
            super.getTableCellRendererComponent(tab, val, sel, foc, row, col);

            switch(col)
            {
            case 2:
            case 5:
            case 7:
            case 11:
            case 12:
                super.setHorizontalAlignment(RIGHT);
                break;

            default:
                super.setHorizontalAlignment(LEFT);
                break;
            }
            return(this);
        }
    }

    /** 文字列の位置揃えを行うTableCellRenderer */
    private class SumTableCellAlignRenderer extends DefaultTableCellRenderer
    {
        public SumTableCellAlignRenderer()
        {
        }

        /**
         * Every summary cell is numeric, so every cell is right-aligned. super runs first so value
         * and colors are already applied.
         */
        @Override
        public Component getTableCellRendererComponent(JTable tab, Object val, boolean sel, boolean foc, int row, int col)
        {
            super.getTableCellRendererComponent(tab, val, sel, foc, row, col);

            super.setHorizontalAlignment(RIGHT);

            return(this);
        }
    }


    /** カラム幅調整 */
    private void initTableColumnWidth()
    {
        // The widths add up to 795 pixels (70+85+60+50+50+60+50+60+60+60+60+60+70), inside the
        // 815-pixel scroll pane. Columns 3 to 12 use the same widths, in order, as the summary
        // table's ten columns.
        inventryTable.getColumnModel().getColumn(0).setPreferredWidth(70);
        inventryTable.getColumnModel().getColumn(1).setPreferredWidth(85);
        inventryTable.getColumnModel().getColumn(2).setPreferredWidth(60);
        inventryTable.getColumnModel().getColumn(3).setPreferredWidth(50);
        inventryTable.getColumnModel().getColumn(4).setPreferredWidth(50);
        inventryTable.getColumnModel().getColumn(5).setPreferredWidth(60);
        inventryTable.getColumnModel().getColumn(6).setPreferredWidth(50);
        inventryTable.getColumnModel().getColumn(7).setPreferredWidth(60);
        inventryTable.getColumnModel().getColumn(8).setPreferredWidth(60);
        inventryTable.getColumnModel().getColumn(9).setPreferredWidth(60);
        inventryTable.getColumnModel().getColumn(10).setPreferredWidth(60);
        inventryTable.getColumnModel().getColumn(11).setPreferredWidth(60);
        inventryTable.getColumnModel().getColumn(12).setPreferredWidth(70);
    }

    /** カラム幅調整 */
    private void initSummaryTableColumnWidth()
    {
        // The widths add up to 580 pixels, one less than the 581-pixel summary scroll pane, whose
        // scroll bars are off. Each width equals that of inventory columns 3 to 12 in order.
        summaryTable.getColumnModel().getColumn(0).setPreferredWidth(50);
        summaryTable.getColumnModel().getColumn(1).setPreferredWidth(50);
        summaryTable.getColumnModel().getColumn(2).setPreferredWidth(60);
        summaryTable.getColumnModel().getColumn(3).setPreferredWidth(50);
        summaryTable.getColumnModel().getColumn(4).setPreferredWidth(60);
        summaryTable.getColumnModel().getColumn(5).setPreferredWidth(60);
        summaryTable.getColumnModel().getColumn(6).setPreferredWidth(60);
        summaryTable.getColumnModel().getColumn(7).setPreferredWidth(60);
        summaryTable.getColumnModel().getColumn(8).setPreferredWidth(60);
        summaryTable.getColumnModel().getColumn(9).setPreferredWidth(70);
    }

    /** マウスカーソルの変更 */
    private void addMouseCursorChange()
    {
        // Gives the five image buttons the shared mouse-cursor change from SystemInfo.
        SystemInfo.addMouseCursorChange(btnTempRegist);
        SystemInfo.addMouseCursorChange(btnRegist);
        SystemInfo.addMouseCursorChange(btnOutputPdf);
        SystemInfo.addMouseCursorChange(btnOutputExcel);
        SystemInfo.addMouseCursorChange(btnShow);
    }

    /** キーリスナーの設定 */
    private void setKeyListener()
    {
        // The same fields appear here in the same order as in FocusTraversalPolicyImpl's forward
        // cycle: shop, supplier number and combo, division, year, month, class or place,
        // condition, tax. Each gets the shared key listener from SystemInfo.getMoveNextField.
        shop.addKeyListener(SystemInfo.getMoveNextField());

        suppliersNo.addKeyListener(SystemInfo.getMoveNextField());
        // The number field also gets the shared select-text focus listener, next to its own
        // focusLost handler that syncs the supplier combo.
        suppliersNo.addFocusListener(SystemInfo.getSelectText());

        suppliers.addKeyListener(SystemInfo.getMoveNextField());

        rdoInventrySale.addKeyListener(SystemInfo.getMoveNextField());
        rdoInventryWork.addKeyListener(SystemInfo.getMoveNextField());

        inventoryPeriodYear.addKeyListener(SystemInfo.getMoveNextField());

        inventoryPeriodMonth.addKeyListener(SystemInfo.getMoveNextField());

        rdoClass.addKeyListener(SystemInfo.getMoveNextField());
        rdoPlace.addKeyListener(SystemInfo.getMoveNextField());

        rdoConditionAll.addKeyListener(SystemInfo.getMoveNextField());
        rdoConditionDiff.addKeyListener(SystemInfo.getMoveNextField());
        rdoConditionNoDiff.addKeyListener(SystemInfo.getMoveNextField());

        rdoTaxUnit.addKeyListener(SystemInfo.getMoveNextField());
        rdoTaxBlank.addKeyListener(SystemInfo.getMoveNextField());
    }

    /** 仕入先を初期化する */
    protected void initSupplier()
    {
        // Empties the combo first, so a repeated call does not duplicate supplier entries.
        suppliers.removeAllItems();

        MstSuppliers supplierList = new MstSuppliers();

        try
        {
            supplierList.load(SystemInfo.getConnection(), true);

            for (MstSupplier ms : supplierList)
            {
                suppliers.addItem(ms);
            }
            // JComboBox.setSelectedIndex(0) throws IllegalArgumentException when no supplier was
            // added. That runtime exception is logged and rethrown by the first catch.
            suppliers.setSelectedIndex(0);
        }
        catch (RuntimeException e)
        {
            // Runtime exceptions are logged and propagate to the caller. Other exceptions are
            // logged and shown as message 1099 and are not rethrown, so the constructor goes on.
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);

            throw e;
        }
        catch (Exception e)
        {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);

            MessageDialog.showMessageDialog(this,
                        MessageUtil.getMessage(1099), getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    private void loadInventoryHead()
    {
        // Uses the shared connection from SystemInfo. The overload below takes a connection.
        loadInventoryHead(SystemInfo.getConnection());
    }

    private void loadInventoryHead(ConnectionWrapper con)
    {
        // Only the shop is passed to ir here. Unlike reload, the division is not set, so ir keeps
        // the one it last received.
        ir.setShop((MstShop)shop.getSelectedItem());

        try
        {
            ir.load(con);
        }
        catch (RuntimeException e)
        {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);

            throw e;
        }
        catch (Exception e)
        {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);

            MessageDialog.showMessageDialog(this,
                        MessageUtil.getMessage(1099), getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * 集計期間をセット
     */
    public void setInventrySpan()
    {
        // The year combo is rebuilt from the headers in ir, so a header load must come first. The
        // month combo is not rebuilt and must already hold its entries.
        inventoryPeriodYear.removeAllItems();
        initYearCombobox(inventoryPeriodYear);

        Calendar	fromCal	= Calendar.getInstance();
        Calendar	toCal	= Calendar.getInstance();
        Calendar	nowCal	= Calendar.getInstance();	//現在の日付

        DataInventory[] invArray = ir.getInventorys();

        // With headers, the date of the first element of getInventorys() picks the year and month;
        // with none, the current date does. fromCal and toCal are only created here.
        if (invArray.length > 0)
        {

            Date maxDate = invArray[0].getInventoryDate();

            nowCal.setTime(maxDate);
        }
        // コンボボックスを選択
        inventoryPeriodYear.setSelectedItem(new ComboBoxItem<Integer>("", nowCal.get(Calendar.YEAR)));
        // Selection works by value through ComboBoxItem.equals. The month uses Calendar.MONTH (0
        // to 11), which matches the month combo's values.
        inventoryPeriodMonth.setSelectedItem(new ComboBoxItem<Integer>("", nowCal.get(Calendar.MONTH)));
    }

    /**
     * 棚卸情報をロード
     * @param resetInventorySpan 集計期間を再設定する場合はtrue
     */
    public void reload(boolean resetInventorySpan)
    {
        // Division 1 is 店販用 and 2 is 業務用. The same codes go to si in setSearchCondition, to new
        // headers in regist and to the report in generateInventory.
        ir.setShop((MstShop)shop.getSelectedItem());

        if (rdoInventrySale.isSelected())
        {
            ir.setInventoryDivision(1);
        }
        else if (rdoInventryWork.isSelected())
        {
            ir.setInventoryDivision(2);
        }

        try
        {
            ir.load(SystemInfo.getConnection());

            // Only a shop change resets the period. A division change keeps the month the user
            // picked.
            if (resetInventorySpan)
            {
                setInventrySpan();
            }
        }
        catch (RuntimeException e)
        {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);

            throw e;
        }
        catch (Exception e)
        {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);

            MessageDialog.showMessageDialog(this,
                        MessageUtil.getMessage(1099), getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * 棚卸ステータスを表示する
     */
    private void showStatus()
    {
        try
        {
            // Reads the fixed flag of the header matching si's shop, division and to date. It
            // depends on setSearchCondition having run, and searchInventry does that first.
            StringBuilder sql = new StringBuilder(1000);

            sql.append(" select");
            sql.append("     fixed");
            sql.append(" from");
            sql.append("     data_inventory");
            sql.append(" where");
            sql.append("         delete_date is null");
            sql.append("     and shop_id = " + SQLUtil.convertForSQL(si.getShop().getShopID()));
            sql.append("     and inventory_division = " + SQLUtil.convertForSQL(si.getUseDivision()));
            sql.append("     and inventory_date = " + SQLUtil.convertForSQLDateOnly(si.getToDate()));

            ConnectionWrapper con = SystemInfo.getConnection();

            ResultSetWrapper    rs = con.executeQuery(sql.toString());

            // The label starts at 未登録 and each returned row overwrites it: fixed 0 gives 一時保存 and
            // any other value gives 登録済. With no row it stays 未登録, and with several rows the last
            // one read decides.
            status.setText("【未登録】");

            while (rs.next())
            {
                if (rs.getInt("fixed") == 0)
                {
                    status.setText("【一時保存】");
                }
                else
                {
                    status.setText("【登録済】");
                }
            }

            rs.close();
        }
        catch(Exception e)
        {

        }
    }

    /** 棚卸一覧取得 */
    public void searchInventry()
    {
        // Conditions are always rebuilt from the controls. Rows are reloaded only when si reports
        // a change, so otherwise the current rows, including counts typed through changeInventry,
        // are shown again.
        setSearchCondition();

        // An unchanged condition means no database access and no error dialog. The callers still
        // redraw the table from the rows already in si.
        if (!si.isConditionChange())
        {
            return;
        }

        try
        {
            ConnectionWrapper con = SystemInfo.getConnection();
            si.load(con);
        }
        catch (RuntimeException e)
        {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);

            throw e;
        }
        catch (Exception e)
        {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);

            MessageDialog.showMessageDialog(this,
                        MessageUtil.getMessage(1099), getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /** 検索条件を設定 */
    private void setSearchCondition()
    {
        // The supplier ID from UIUtil.getSupplierID may be null. regist treats a null as an
        // unnarrowed list that a fixed save may replace in full.
        si.setShop((MstShop)shop.getSelectedItem());
        si.setSupplierID(UIUtil.getSupplierID(suppliers));

        if (rdoInventrySale.isSelected())
        {
            si.setUseDivision(1);
        }
        else if (rdoInventryWork.isSelected())
        {
            si.setUseDivision(2);
        }

        DateRange   dateRange = new DateRange();

        // DateRange.setMonth turns the year and 0-based month into from and to dates. The to date
        // is the key for ir.getDataInventory, the inventory_date checked by showStatus and the
        // date regist writes on the header.
        dateRange.setMonth(((Integer)((ComboBoxItem)inventoryPeriodYear.getSelectedItem()).getValue()).intValue(), ((Integer)((ComboBoxItem)inventoryPeriodMonth.getSelectedItem()).getValue()).intValue());
        si.setFromDate(dateRange.getFrom());
        si.setToDate(dateRange.getTo());

        // The real counts are those of the searched month's record. Without one the ID is cleared,
        // so an earlier month's record is not carried into the next search.
        if (ir.getDataInventory(dateRange.getTo()) != null)
        {
            si.setInventoryID(ir.getDataInventory(dateRange.getTo()).getInventoryId());
        }
        else
        {
            si.setInventoryID(null);
        }
    }

    /** 棚卸一覧を表示 */
    public void showInventry()
    {
        // The table is emptied first. With no rows in si, message 1112 is shown and the method
        // returns before the 一時保存 button is touched.
        SwingUtil.clearTable(inventryTable);

        if (si.isEmpty())
        {
            MessageDialog.showMessageDialog(this,
                    com.velrafen.sosia.pos.util.MessageUtil.getMessage(1112, ""),
                    this.getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The sort follows the display radio, and the first column below shows the class or place
        // name to match.
        if (rdoClass.isSelected())
        {
            si.sortByClass();
        }
        if (rdoPlace.isSelected())
        {
            si.sortByPlace();
        }

        DefaultTableModel model = (DefaultTableModel)inventryTable.getModel();

        for (InventryData id : si)
        {
            boolean display = true;

            Integer kisyu       = id.getKisyuNum();
            Integer nyuko       = id.getNyukoNum();
            Integer attach      = id.getNyukoAttachNum();
            Integer syuko       = id.getSyukoNum();
            // Book stock = opening + received + attached received − issued; for example 10 + 5 + 2
            // − 4 = 13. The difference is the real count minus the book stock, so a count of 11
            // gives −2 and a missing count gives −13.
            Integer tyoboZaiko  = kisyu + nyuko + attach - syuko;
            Integer jitsuZaiko  = id.getJitsuZaiko();
            Integer kahusoku    = (jitsuZaiko == null) ? -tyoboZaiko : jitsuZaiko - tyoboZaiko;

            // 過不足あり hides rows whose difference is zero but always keeps rows without a real
            // count. 過不足なし hides every row with a non-zero difference, so a missing count shows
            // only when the book stock is 0. 全て shows every row.
            if (rdoConditionDiff.isSelected())
            {
                if (kahusoku != null && kahusoku == 0)
                {
                    display = false;
                }

                if (id.isJitsuZaikoNull())
                {
                    display = true;
                }
            }

            if (rdoConditionNoDiff.isSelected())
            {
                if (kahusoku != null && kahusoku != 0)
                {
                    display = false;
                }
            }

            // The cost is the tax-in or tax-ex price by the tax radio. The starting 0 is always
            // replaced, because one of the two radios is always selected.
            Long costPrice = (long)0;

            if (rdoTaxUnit.isSelected())
            {
                costPrice = id.getCostPriceTaxIn();
            }
            if (rdoTaxBlank.isSelected())
            {
                costPrice = id.getCostPriceTaxEx();
            }

            if (display)
            {
                // Values are added in the model's column order. Index 0 is the class or place
                // name, and index 1 is an MstItem carrying ID and name, whose ID changeInventry
                // reads back to find the row in si.
                ArrayList row = new ArrayList();

                if (rdoClass.isSelected())
                {
                    row.add(id.getItemClassName());
                }
                if (rdoPlace.isSelected())
                {
                    row.add(id.getPlaceName());
                }
                // A fresh MstItem holds just the ID and name for the cell. Nothing else of the
                // item is loaded here.
                MstItem item = new MstItem();
                item.setItemID(id.getItemID());
                item.setItemName(id.getItemName());

                row.add(item);
                row.add(costPrice);
                row.add(kisyu);
                // Column 4 shows received plus attached. The received amount in column 5
                // multiplies only the received count by the cost: received 5, attached 2 and cost
                // 300 give 7 and 1500.
                row.add(nyuko + attach);
                row.add((long)nyuko * costPrice);
                row.add(syuko);
                row.add((long)syuko * costPrice);
                row.add(tyoboZaiko);
                row.add(jitsuZaiko);
                row.add(kahusoku);
                // The stock amount stays empty when no real count exists, otherwise it is count ×
                // cost, for example 11 × 300 = 3300. The difference amount is difference × cost,
                // for example −2 × 300 = −600.
                if (id.isJitsuZaikoNull())
                {
                    row.add(null);
                }
                else
                {
                    row.add((long)jitsuZaiko * costPrice);
                }
                if (kahusoku == null)
                {
                    row.add(null);
                }
                else
                {
                    row.add((long)kahusoku * costPrice);
                }

                model.addRow(row.toArray());
            }
        }

        // 一時保存ボタン制御
        btnTempRegist.setEnabled(true);
        // 一時保存 was re-enabled just above and is disabled again when the current header is fixed.
        // getFixed() is unboxed here without a null test, so a current header reaching this point
        // needs a non-null fixed value.
        if (ir.getCurrentInventry() != null)
        {
            if (ir.getCurrentInventry().getFixed() == 1)
            {
                btnTempRegist.setEnabled(false);
            }
        }
    }

    /** 棚卸集計を表示 */
    public void showSummary()
    {
        // The totals run over every row in si, not only those the 過不足 filter leaves visible. The
        // totals row can therefore differ from the sum of the rows shown.
        SwingUtil.clearTable(summaryTable);

        DefaultTableModel model = (DefaultTableModel)summaryTable.getModel();

        Integer kisyuSum = 0;
        Integer nyukoSum = 0;
        Integer attachSum = 0;
        Integer syukoSum = 0;
        Integer tyoboZaikoSum = 0;
        Integer jitsuZaikoSum = 0;
        Integer kahusokuSum = 0;
        Long	nyukoKinSum = (long)0;
        Long	syukoKinSum = (long)0;
        Long	zaikoKinSum = (long)0;
        Long	kahusokuKinSum = (long)0;

        for (InventryData id : si)
        {
            Integer kisyu       = id.getKisyuNum();
            Integer nyuko       = id.getNyukoNum();
            Integer attach      = id.getNyukoAttachNum();
            Integer syuko       = id.getSyukoNum();
            Integer tyoboZaiko  = kisyu + nyuko + attach - syuko;
            Integer jitsuZaiko  = id.getJitsuZaiko();
            Integer kahusoku    = (jitsuZaiko == null) ? -tyoboZaiko : jitsuZaiko - tyoboZaiko;

            Long costPrice = (long)0;

            if (rdoTaxUnit.isSelected())
            {
                costPrice = id.getCostPriceTaxIn();
            }
            if (rdoTaxBlank.isSelected())
            {
                costPrice = id.getCostPriceTaxEx();
            }

            // Missing real counts add 0 to the count and stock-amount totals, while their
            // difference (−book stock) counts in full. Rows with book stock 13 and count 11, and
            // book stock 5 and no count, give a difference total of −2 + −5 = −7.
            kisyuSum		= kisyuSum + kisyu;
            nyukoSum		= nyukoSum + nyuko;
            attachSum		= attachSum + attach;
            syukoSum		= syukoSum + syuko;
            tyoboZaikoSum	= tyoboZaikoSum + tyoboZaiko;
            jitsuZaikoSum	= jitsuZaikoSum + ((jitsuZaiko == null) ? 0 : jitsuZaiko);
            kahusokuSum		= kahusokuSum + kahusoku;
            // As in the table, the received amount uses the received count without attached items,
            // while the count column below adds the two.
            nyukoKinSum		= nyukoKinSum + ((long)nyuko * (long)costPrice);
            syukoKinSum		= syukoKinSum + ((long)syuko * (long)costPrice);
            zaikoKinSum		= zaikoKinSum + ((long)((jitsuZaiko == null) ? 0 : jitsuZaiko) * (long)costPrice);
            kahusokuKinSum		= kahusokuKinSum + ((long)kahusoku * (long)costPrice);
        }

        // Values are added in the summary's column order, from 期首 to 過不足金額.
        ArrayList row = new ArrayList();

        row.add(kisyuSum);
        row.add(nyukoSum + attachSum);
        row.add(nyukoKinSum);
        row.add(syukoSum);
        row.add(syukoKinSum);
        row.add(tyoboZaikoSum);
        row.add(jitsuZaikoSum);
        row.add(kahusokuSum);
        row.add(zaikoKinSum);
        row.add(kahusokuKinSum);

        model.addRow(row.toArray());
    }

    /** 実在庫数を追加する */
    private void changeInventry()
    {
        // Acts only while a cell is being edited. Only column 9 is editable, so col is the
        // real-count column.
        int row = inventryTable.getEditingRow();
        int col = inventryTable.getEditingColumn();

        if (row >= 0 && col >= 0)
        {
            // A null cell value passes the cast and is stored in si as a missing count, which
            // later blocks 登録 until it is filled.
            Integer jitsuZaiko = (Integer)inventryTable.getValueAt(row, col);

            MstItem item = (MstItem)inventryTable.getValueAt(row, 1);
            // The row is matched to si through the item ID in column 1, not by row index.
            // Filtering hides rows and the table rows no longer line up with si positions.
            int listIndex = si.indexOfItem(item.getItemID());

            InventryData id = si.get(listIndex);
            id.setJitsuZaiko(jitsuZaiko);

            Integer kisyu       = id.getKisyuNum();
            Integer nyuko       = id.getNyukoNum();
            Integer attach      = id.getNyukoAttachNum();
            Integer syuko       = id.getSyukoNum();
            Integer tyoboZaiko  = kisyu + nyuko + attach - syuko;
            // Difference and amounts are recomputed as in showInventry, written to columns 10 to
            // 12, and the totals are rebuilt. Book stock 13 with a new count of 12 gives −1, and
            // at cost 300 the amounts 3600 and −300.
            Integer kahusoku    = (jitsuZaiko == null) ? -tyoboZaiko : jitsuZaiko - tyoboZaiko;

            inventryTable.setValueAt(kahusoku, row, 10);

            Long costPrice = (long)0;

            if (rdoTaxUnit.isSelected())
            {
                costPrice = id.getCostPriceTaxIn();
            }
            if (rdoTaxBlank.isSelected())
            {
                costPrice = id.getCostPriceTaxEx();
            }

            inventryTable.setValueAt((jitsuZaiko == null) ? null : Long.valueOf((long)costPrice*(long)jitsuZaiko), row, 11);

            inventryTable.setValueAt((long)costPrice*(long)kahusoku, row, 12);

            showSummary();
        }
    }

    /**
     * Returns true for every input. The real-count loop in btnRegistActionPerformed is therefore
     * the only content check before a fixed save, and a temporary save has none.
     */
    private boolean checkInput()
    {
        return true;
    }

    /** 棚卸を登録する
     * @return 成功：棚卸ID、失敗：-1
     */
    public int regist(boolean fixed)
    {
        // result starts at −1 and becomes the header ID once a header is chosen. Any failure sets
        // it back to −1, and the commit runs only when it stays positive.
        int     result  = -1;
        Integer fixedValue = null;

        try
        {
            // An empty list returns −1 before a transaction starts, so nothing needs to be rolled
            // back.
            if (si.isEmpty())
            {
                return(-1);
            }

            if (fixed)
            {
                fixedValue = 1;
            }
            else
            {
                fixedValue = 0;
            }

            ConnectionWrapper   con = SystemInfo.getConnection();

            // The header, the detail rows and each proper-stock update share one transaction on
            // the connection from SystemInfo, so a failure anywhere undoes all of them.
            con.begin();

            try
            {
                DataInventory di	= null;
                boolean		  ret	= true;

                // A current header is reused and its date moved to the searched month's to date.
                // Otherwise a new one gets the shop, that to date, a new ID from setNewInventoryID
                // and division 1 or 2 from the radios.
                if (ir.getCurrentInventry() != null)
                {
                    di = ir.getCurrentInventry();
                    di.setInventoryDate(si.getToDate());
                }
                else
                {
                    di = new DataInventory();
                    di.setShopId(si.getShop().getShopID());
                    di.setInventoryDate(si.getToDate());
                    di.setNewInventoryID(con);
                    if (rdoInventrySale.isSelected())
                    {
                        di.setInventoryDivision(1);
                    }
                    else if (rdoInventryWork.isSelected())
                    {
                        di.setInventoryDivision(2);
                    }
                }

                // The same header row carries fixed 0 or 1, so a temporary save on a header
                // registered before sets it back to 0.
                di.setFixed(fixedValue);
                result = di.getInventoryId();

                // isExists picks update or insert, so a current header whose row is not found in
                // the database is inserted again under its ID.
                if (di.isExists(con))
                {
                    ret = di.update(con);
                }
                else
                {
                    ret = di.insert(con);
                }

                if (ret)
                {
                    if (fixed && si.getSupplierID() == null)
                    {
                        // A fixed registration of the whole list (not narrowed to a supplier) first
                        // deletes every detail row of this inventory for the current division, then
                        // inserts each row of si again. A narrowed one, like a temporary
                        // save updates or inserts per item instead, so detail rows for items no
                        // longer in si stay in place.
                        DataInventoryDetail.physicalDelete(con, di.getInventoryId(), si.getUseDivision());
                    }

                    for (InventryData id : si)
                    {
                        DataInventoryDetail dd = new DataInventoryDetail();

                        dd.setInventoryID(di.getInventoryId());
                        dd.setItemID(id.getItemID());
                        dd.setInventoryDivision(si.getUseDivision());
                        dd.setInitialStock(id.getKisyuNum());
                        dd.setRealStock(id.getJitsuZaiko());
                        // Each detail row stores the opening stock, the real count (null is
                        // possible in a temporary save) and the tax-in cost, whatever the tax
                        // radio shows.
                        dd.setCostPrice(id.getCostPriceTaxIn());

                        // After the physical delete every row is new, so a plain insert is enough.
                        // Otherwise isExists picks update or insert for each item.
                        if (fixed && si.getSupplierID() == null)
                        {
                            ret = dd.insert(con);
                        }
                        else
                        {
                            if (dd.isExists(con))
                            {
                                ret = dd.update(con);
                            }
                            else
                            {
                                ret = dd.insert(con);
                            }
                        }

                        // The first failed write stops the loop. result = −1 then makes the code
                        // after the try roll back instead of commit.
                        if (!ret)
                        {
                            result = -1;
                            break;
                        }

                        // 適正在庫を更新する
                        con.executeUpdate(getProperStockUpdateSQL(id.getItemID()));
                    }
                }
                else
                {
                    result = -1;
                }
            }
            catch (Exception e)
            {
                // The inner catch rolls back and rethrows. The outer catches log again, then
                // rethrow a runtime exception, or show message 1099 and return −1 for any other
                // exception.
                SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);

                con.rollback();
                result = -1;

                throw e;
            }

            // The commit depends on a positive result, so a header ID of 0 or less would be rolled
            // back like a failure.
            if (result > 0)
            {
                con.commit();
            }
            else
            {
                con.rollback();
            }
        }
        catch (RuntimeException e)
        {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);

            throw e;
        }
        catch (Exception e)
        {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);

            MessageDialog.showMessageDialog(this,
                        MessageUtil.getMessage(1099), getTitle(), JOptionPane.ERROR_MESSAGE);
        }

        return(result);
    }

    /**
     * 適正在庫を更新するSQLを取得する
     *
     * @param itemID 商品ID
     * @return SQL
     */
    private String getProperStockUpdateSQL(Integer itemID)
    {
        StringBuilder	sql = new StringBuilder(1000);

        // Sets sell_proper_stock for division 1 and use_proper_stock otherwise, in the
        // mst_use_product row for this shop, product_division 2 and this item, to the scalar
        // result of getProperStockSelectSQL.
        sql.append(" update mst_use_product");
        sql.append(" set");
        if (si.getUseDivision() == 1)
        {
            sql.append("     sell_proper_stock = (" + getProperStockSelectSQL(itemID) + ")");
        }
        else
        {
            sql.append("     use_proper_stock = (" + getProperStockSelectSQL(itemID) + ")");
        }

        sql.append(" where");
        sql.append("         shop_id = " + SQLUtil.convertForSQL(si.getShop().getShopID()));
        sql.append("     and product_division = 2");
        sql.append("     and product_id = " + itemID);

        return(sql.toString());
    }

    /**
     * 選択した商品の店販または業務の過去3ヶ月の出庫情報を取得する
     *
     * @param itemID 商品ID
     * @return SQL
     */
    private String getProperStockSelectSQL(Integer itemID)
    {
        // The window starts two months before si's from date and ends at its to date. A search for
        // month M covers M−2, M−1 and M.
        Calendar	c = Calendar.getInstance();
        c.setTime(si.getFromDate());
        c.add(Calendar.MONTH, -2);
        Date	fromDate2 = c.getTime();

        StringBuilder	sql = new StringBuilder(1000);

        sql.append(" select");
        // The outer query sums one row per source and applies ceil(sum / 6 * 1.2). A total of 60
        // gives 60 / 6 = 10, times 1.2 = 12, ceil 12.
        sql.append("     ceil(sum(out_num) / 6 * 1.2) as out_num");
        sql.append(" from");
        sql.append(" (");
        sql.append("     SELECT");
        // Each branch wraps its SUM in coalesce(..., 0), so a source without matching rows adds 0
        // rather than NULL to the outer sum.
        sql.append("         coalesce(SUM(ship_detail.out_num), 0) AS out_num");
        sql.append("     FROM");
        sql.append("         data_slip_ship_detail ship_detail");
        sql.append("             INNER JOIN data_slip_ship ship");
        sql.append("                     ON ship_detail.shop_id = ship.shop_id");
        sql.append("                    AND ship_detail.slip_no = ship.slip_no");
        sql.append("     WHERE");
        sql.append("             ship.shop_id = " + SQLUtil.convertForSQL(si.getShop().getShopID()));
        sql.append("         AND ship.ship_date BETWEEN " + SQLUtil.convertForSQLDateOnly(fromDate2) + " AND " + SQLUtil.convertForSQLDateOnly(si.getToDate()) + "");
        sql.append("         AND ship_detail.item_use_division = " + SQLUtil.convertForSQL(si.getUseDivision()));
        sql.append("         AND ship_detail.item_id = " + itemID);
        sql.append("         AND ship.delete_date is null");
        sql.append("         AND ship_detail.delete_date is null");
        sql.append("     union all");
        sql.append("     SELECT");
        sql.append("         coalesce(SUM(sales_detail.item_num), 0) AS out_num");
        sql.append("     FROM");
        sql.append("         data_staff_sales_detail sales_detail");
        sql.append("             INNER JOIN data_staff_sales sales");
        sql.append("                     ON sales_detail.shop_id = sales.shop_id");
        sql.append("                    AND sales_detail.slip_no = sales.slip_no");
        sql.append("     WHERE");
        sql.append("             sales.shop_id = " + SQLUtil.convertForSQL(si.getShop().getShopID()));
        sql.append("         AND sales.sales_date BETWEEN " + SQLUtil.convertForSQLDateOnly(fromDate2) + " AND " + SQLUtil.convertForSQLDateOnly(si.getToDate()) + "");
        sql.append("         AND item_use_division = " + SQLUtil.convertForSQL(si.getUseDivision()));
        sql.append("         AND sales_detail.item_id = " + itemID);
        sql.append("         AND sales.delete_date is null");
        sql.append("         AND sales_detail.delete_date is null");

        // Division 1 adds a third source: data_sales detail rows with product_division 2 for this
        // item in the same shop and window.
        if (si.getUseDivision() == 1)
        {
            sql.append("     union all");
            sql.append("     SELECT");
            sql.append("         coalesce(SUM(sales_detail.product_num), 0) AS out_num");
            sql.append("     FROM");
            sql.append("         data_sales_detail sales_detail");
            sql.append("             INNER JOIN data_sales sales");
            sql.append("                     ON sales_detail.shop_id = sales.shop_id");
            sql.append("                    AND sales_detail.slip_no = sales.slip_no");
            sql.append("     WHERE");
            sql.append("             sales.shop_id = " + SQLUtil.convertForSQL(si.getShop().getShopID()));
            sql.append("         AND sales.sales_date BETWEEN " + SQLUtil.convertForSQLDateOnly(fromDate2) + " AND " + SQLUtil.convertForSQLDateOnly(si.getToDate()) + "");
            sql.append("         AND sales_detail.product_division = 2");
            sql.append("         AND sales_detail.product_id = " + itemID);
            sql.append("         AND sales.delete_date is null");
            sql.append("         AND sales_detail.delete_date is null");
        }

        sql.append(" ) t");

        return(sql.toString());
    }



    private void generateInventory(int fileType)
    {
        // The report reads shop, supplier, month, division and tax choice straight from the
        // controls, not from si, so it follows what the combos show now.
        MstShop     			shop        = (MstShop)this.shop.getSelectedItem();
        MstSupplier             supplier    = (MstSupplier)suppliers.getSelectedItem();
        int						year     	= (Integer)((ComboBoxItem)inventoryPeriodYear.getSelectedItem()).getValue();
        int						month     	= (Integer)((ComboBoxItem)inventoryPeriodMonth.getSelectedItem()).getValue();

        // 集計期間
        DateRange   range = new DateRange();

        range.setMonth(year, month);

        PrintInventoryLogic pil = new PrintInventoryLogic(shop, supplier);
        pil.setFileType(fileType);

        // setDateRange takes the to date first and the from date second.
        pil.setDateRange(range.getTo(), range.getFrom());
        if (rdoInventrySale.isSelected())
        {
            pil.setInventory(1);
        }
        else
        {
            pil.setInventory(2);
        }

        if (rdoTaxUnit.isSelected())
        {
            pil.setTaxCondition(1);
        }
        else
        {
            pil.setTaxCondition(2);
        }

        // Result 0 shows nothing, 1 shows message 4001 and 2 shows message 1099. Any other value
        // is passed over silently.
        int result = pil.viewInventoryReport();

        if (result != 0)
        {
            if (result == 1)
            {
                MessageDialog.showMessageDialog(this, MessageUtil.getMessage(4001), getTitle(), JOptionPane.ERROR_MESSAGE);
            }
            else if (result == 2)
            {
                MessageDialog.showMessageDialog(this, MessageUtil.getMessage(1099), getTitle(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }



    private void initMonthCombobox(JComboBox cmbbox)
    {
        // Labels run from 1月 to 12月 with values 0 to 11, the Calendar.MONTH numbering. A throwaway
        // item built from cal.get(Calendar.MONTH) therefore selects the right entry.
        cmbbox.addItem(new ComboBoxItem<Integer>("1月", 0));
        cmbbox.addItem(new ComboBoxItem<Integer>("2月", 1));
        cmbbox.addItem(new ComboBoxItem<Integer>("3月", 2));
        cmbbox.addItem(new ComboBoxItem<Integer>("4月", 3));
        cmbbox.addItem(new ComboBoxItem<Integer>("5月", 4));
        cmbbox.addItem(new ComboBoxItem<Integer>("6月", 5));
        cmbbox.addItem(new ComboBoxItem<Integer>("7月", 6));
        cmbbox.addItem(new ComboBoxItem<Integer>("8月", 7));
        cmbbox.addItem(new ComboBoxItem<Integer>("9月", 8));
        cmbbox.addItem(new ComboBoxItem<Integer>("10月", 9));
        cmbbox.addItem(new ComboBoxItem<Integer>("11月", 10));
        cmbbox.addItem(new ComboBoxItem<Integer>("12月", 11));
    }

    private void initYearCombobox(JComboBox cmbbox)
    {
        // An entry is added whenever a header's year differs from the year of the header before
        // it, so consecutive headers of one year give one entry. The starting value 0 only opens
        // the comparison.
        DataInventory[] invArray = ir.getInventorys();

        if (invArray.length > 0)
        {
            Calendar	cal = Calendar.getInstance();
            int	year = 0;
            for (DataInventory inv : invArray)
            {
                cal.setTime(inv.getInventoryDate());
                if (year != cal.get(Calendar.YEAR))
                {
                    year = cal.get(Calendar.YEAR);
                    cmbbox.addItem(new ComboBoxItem<Integer>(year+"年", year));
                }
            }
        }

        // The current year is appended when it is missing, so the combo is never empty and the
        // current year can always be chosen.
        Calendar cal = Calendar.getInstance();
        Integer nowyear = new Integer(cal.get(Calendar.YEAR));

        for (int i = 0; i < cmbbox.getItemCount(); i++)
        {
            ComboBoxItem cbi = (ComboBoxItem)cmbbox.getItemAt(i);
            if (nowyear.equals(cbi.getValue()))
                return;
        }

        int year = cal.get(Calendar.YEAR);

        cmbbox.addItem(new ComboBoxItem<Integer>(year+"年", year));

    }

    /**
     * Pairs a label with a value. The combo draws the label through toString, while selection and
     * lookups work on the value.
     */
    private static class ComboBoxItem<T>
    {

        private String displayString;
        private T value;

        public ComboBoxItem(String displayString, T value)
        {
            this.displayString = displayString;
            this.value = value;
        }

        public T getValue()
        {
            return value;
        }

        @Override
        public String toString()
        {
            return this.displayString;
        }

        @Override
        public boolean equals(final Object o)
        {
            // Equality compares values only and ignores the label, which lets callers select an
            // entry with a throwaway item such as new ComboBoxItem<Integer>("", 2). The receiving
            // item's value must be non-null.
            if(o instanceof ComboBoxItem == false)
                return false;
            @SuppressWarnings("unchecked")
            ComboBoxItem<T> v = (ComboBoxItem<T>) o;
            return getValue().equals(v.getValue());
        }
    }




    // コンポーネント宣言
    private ButtonGroup conditionUnit;
    private JButton btnOutputExcel;
    private JButton btnOutputPdf;
    private JButton btnTempRegist;
    private JButton btnRegist;
    private JButton btnShow;
    private JComboBox inventoryPeriodYear;
    private JComboBox inventoryPeriodMonth;
    private JComboBox suppliers;
    private JLabel dateLabel;
    private JLabel dispLabel;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel lblInventry;
    private JLabel lblTax;
    private JLabel shopLabel;
    private JLabel status;
    private JRadioButton rdoClass;
    private JRadioButton rdoConditionAll;
    private JRadioButton rdoConditionDiff;
    private JRadioButton rdoConditionNoDiff;
    private JRadioButton rdoInventrySale;
    private JRadioButton rdoInventryWork;
    private JRadioButton rdoPlace;
    private JRadioButton rdoTaxBlank;
    private JRadioButton rdoTaxUnit;
    private JScrollPane inventryScrollPane;
    private JScrollPane summaryScrollPane;
    private com.velrafen.sosia.pos.swing.JComboBoxLabel shop;
    private ButtonGroup inventryUnit;
    private ButtonGroup itemUnit;
    private ButtonGroup taxUnit;
    private com.velrafen.swing.JTableEx inventryTable;
    private com.velrafen.swing.JTableEx summaryTable;
    private JTextField suppliersNo;
    // End of variables declaration

    /****************************************************************************************
     **  フォーカス遷移判定クラス
     ****************************************************************************************/
    private class FocusTraversalPolicyImpl extends FocusTraversalPolicy
    {

        /****************************************************************************************
         **  前へのフォーカス処理
         ****************************************************************************************/
        @Override
        public Component getComponentAfter(Container aContainer, Component aComponent)
        {
            // 店舗
            if (aComponent.equals(shop))
            {
                // The forward order runs shop, supplier number, supplier combo, both division
                // radios, year, month, class, place, the three condition radios and both tax
                // radios, then back to shop. Any other component, such as the table or a button,
                // also leads to shop.
                return(suppliersNo);
            }
            else if (aComponent.equals(suppliersNo))
            {
                return(suppliers);
            }
            else if (aComponent.equals(suppliers))
            {
                return(rdoInventrySale);
            }
            else if (aComponent.equals(rdoInventrySale))
            {
                return(rdoInventryWork);
            }
            else if (aComponent.equals(rdoInventryWork))
            {
                return(inventoryPeriodYear);
            }
            else if (aComponent.equals(inventoryPeriodYear))
            {
                return(inventoryPeriodMonth);
            }
            else if (aComponent.equals(inventoryPeriodMonth))
            {
                return(rdoClass);
            }
            else if (aComponent.equals(rdoClass))
            {
                return(rdoPlace);
            }
            else if (aComponent.equals(rdoPlace))
            {
                return(rdoConditionAll);
            }
            else if (aComponent.equals(rdoConditionAll))
            {
                return(rdoConditionDiff);
            }
            else if (aComponent.equals(rdoConditionDiff))
            {
                return(rdoConditionNoDiff);
            }
            else if (aComponent.equals(rdoConditionNoDiff))
            {
                return(rdoTaxUnit);
            }
            else if (aComponent.equals(rdoTaxUnit))
            {
                return(rdoTaxBlank);
            }
            else if (aComponent.equals(rdoTaxBlank))
            {
                return(shop);
            }
            else
            {
                return(shop);
            }
        }

        /****************************************************************************************
         **  戻るのフォーカス処理
         ****************************************************************************************/
        @Override
        public Component getComponentBefore(Container aContainer, Component aComponent)
        {
            // The backward order is the exact reverse of getComponentAfter. Shop and any component
            // not listed stay on shop, so backward traversal stops there instead of wrapping to
            // rdoTaxBlank.
            if (aComponent.equals(rdoTaxBlank))
            {
                return(rdoTaxUnit);
            }
            else if (aComponent.equals(rdoTaxUnit))
            {
                return(rdoConditionNoDiff);
            }
            else if (aComponent.equals(rdoConditionNoDiff))
            {
                return(rdoConditionDiff);
            }
            else if (aComponent.equals(rdoConditionDiff))
            {
                return(rdoConditionAll);
            }
            else if (aComponent.equals(rdoConditionAll))
            {
                return(rdoPlace);
            }
            else if (aComponent.equals(rdoPlace))
            {
                return(rdoClass);
            }
            else if (aComponent.equals(rdoClass))
            {
                return(inventoryPeriodMonth);
            }
            else if (aComponent.equals(inventoryPeriodMonth))
            {
                return(inventoryPeriodYear);
            }
            else if (aComponent.equals(inventoryPeriodYear))
            {
                return(rdoInventryWork);
            }
            else if (aComponent.equals(rdoInventryWork))
            {
                return(rdoInventrySale);
            }
            else if (aComponent.equals(rdoInventrySale))
            {
                return(suppliers);
            }
            else if (aComponent.equals(suppliers))
            {
                return(suppliersNo);
            }
            else if (aComponent.equals(suppliersNo))
            {
                return(shop);
            }
            else if (aComponent.equals(shop))
            {
                return(shop);
            }
            else
            {
                return(shop);
            }
        }

        /** 最初のフォーカスコンポーネントの取得。 */
        @Override
        public Component getFirstComponent(Container aContainer)
        {
            // Shop is the first, default and initial component, and rdoTaxBlank is the last,
            // matching both ends of the forward cycle.
            return(shop);
        }

        /** 最後のフォーカスコンポーネントの取得。 */
        @Override
        public Component getLastComponent(Container aContainer)
        {
            return(rdoTaxBlank);
        }

        /** デフォルトのフォーカスコンポーネントの取得。 */
        @Override
        public Component getDefaultComponent(Container aContainer)
        {
            return(shop);
        }

        /** ウィンドウ切替時のフォーカスコンポーネントの取得。 */
        @Override
        public Component getInitialComponent(Window window)
        {
            return(shop);
        }
    }

}
