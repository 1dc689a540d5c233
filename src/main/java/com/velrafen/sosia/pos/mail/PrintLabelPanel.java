/*
 * Builds a Swing screen that lays customers' postal addresses onto a chosen label sheet, previews
 * the first sheet and prints one sheet per batch. The constructor loads label makers through
 * LabelManager, fills the customer table with one check box per row, and then selects the first
 * real maker and product. Choosing a product fills the read-only spec fields, and checkInput
 * parses them into the shared layout fields (counts, gaps and margins, converted from millimetres
 * to points). doPreview, doPrint, print(Graphics, PageFormat, int) and getAddress all read those
 * fields, so checkInput must succeed before any of them runs. Row i of the table always stands for
 * cusArray.get(i); the print, preview and DM-history code depend on that alignment.
 */
package com.velrafen.sosia.pos.mail;

import com.velrafen.sosia.pos.hair.customer.MstCustomerPanel;
import com.velrafen.sosia.pos.hair.report.Ito3DCustomerListPanel;
import com.velrafen.sosia.pos.hair.report.KarteAnalysisPanel;
import com.velrafen.sosia.pos.hair.report.ReappearancePredictionPanel;
import com.velrafen.sosia.pos.hair.report.StaffShopRankingDecilePanel;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.master.customer.MstCustomer;
import com.velrafen.sosia.pos.master.label.LabelManager;
import com.velrafen.sosia.pos.master.label.MstLabel;
import com.velrafen.sosia.pos.master.label.MstLabelMaker;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.swing.JTableEx;
import com.velrafen.swing.MessageDialog;
import com.velrafen.swing.SwingUtil;
import com.ibm.icu.text.Transliterator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FocusTraversalPolicy;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

/**
 * 住所ラベルを印刷するクラスです。
 */
public class PrintLabelPanel extends AbstractImagePanelEx implements Printable {

    Container container;
    /**
     * Number of label columns per sheet, parsed from columnCount by checkInput; it drives the grid
     * layouts, the drawing loop in print and the line length in getAddress.
     */
    Integer XCount;
    /**
     * Number of label rows per sheet, parsed from rowCount by checkInput.
     */
    Integer YCount;
    /**
     * Horizontal gap between labels in points (millimetres passed through mm2dot), or 0.0 when the
     * field is empty; GridLayout receives it truncated to an int.
     */
    Double XSpace;
    /**
     * Vertical gap between labels in points, or 0.0 when the field is empty.
     */
    Double YSpace;
    /**
     * 1-based cell on the first sheet where the first address goes; the cells before it are left
     * blank. checkInput takes it from startLocation, or uses 1 when that combo is empty.
     */
    Integer StartCount;
    /**
     * Top offset in points used by print; checkInput adds 1.5 points after converting the
     * millimetre value.
     */
    Double TopMargin;
    Double LeftMargin;
    /**
     * Label height in points, used only to size each pane in print; 0.0 when the field is empty.
     */
    Double labelHeight;
    /**
     * Label width in points; print also uses it, plus XSpace, to step to the next column.
     */
    Double labelWidth;

    /**
     * PrintLabelPanel
     */
    public PrintLabelPanel(Object openner, ArrayList<MstCustomer> cusArray) {
        // Delegates first so the whole screen is built and the table filled before shopID is
        // touched.
        this(cusArray);

        // Only a MstShop opener supplies a shop ID; any other object, null included, leaves shopID
        // at its initial 0.
        if (openner instanceof MstShop) {
            shopID = ((MstShop) openner).getShopID();
        }
    }

    /**
     * PrintLabelPanel
     */
    public PrintLabelPanel(ArrayList<MstCustomer> cusArray) {
        // Must run first, because every later call in this constructor works on components it
        // creates.
        initComponents();

        this.addMouseCursorChange();
        this.setSize(833, 691);
        this.setPath("メール機能 >> 条件検索");
        this.setTitle("宛名ラベル作成");
        // Loads the makers before the customers are set, so that initCustomersTable can then
        // select the first real maker and product.
        this.initComboBox();
        // Assigned before initCustomersTable, which builds one table row per element in this
        // list's order.
        this.cusArray = cusArray;
        this.initCustomersTable();
    }

    /**
     * 画面部品を生成して配置する。
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        closeButton = new JButton();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        labelMaker = new JComboBox();
        jLabel2 = new JLabel();
        labelName = new JComboBox();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        rowCount = new JTextField();
        ((javax.swing.text.PlainDocument)rowCount.getDocument()).setDocumentFilter(new com.velrafen.swing.CustomFilter(2, "0-9-\\."));
        jLabel6 = new JLabel();
        columnCount = new JTextField();
        ((javax.swing.text.PlainDocument)columnCount.getDocument()).setDocumentFilter(new com.velrafen.swing.CustomFilter(2, "0-9-\\."));
        jLabel24 = new JLabel();
        height = new JTextField();
        ((javax.swing.text.PlainDocument)height.getDocument()).setDocumentFilter(new com.velrafen.swing.CustomFilter(6, "0-9-\\."));
        jLabel23 = new JLabel();
        jLabel22 = new JLabel();
        width = new JTextField();
        ((javax.swing.text.PlainDocument)width.getDocument()).setDocumentFilter(new com.velrafen.swing.CustomFilter(6, "0-9-\\."));
        jLabel21 = new JLabel();
        verticalSpacing = new JTextField();
        ((javax.swing.text.PlainDocument)verticalSpacing.getDocument()).setDocumentFilter(new com.velrafen.swing.CustomFilter(6, "0-9-\\."));
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jLabel11 = new JLabel();
        horizontalSpacing = new JTextField();
        ((javax.swing.text.PlainDocument)horizontalSpacing.getDocument()).setDocumentFilter(new com.velrafen.swing.CustomFilter(6, "0-9-\\."));
        jLabel10 = new JLabel();
        jLabel14 = new JLabel();
        top = new JTextField();
        ((javax.swing.text.PlainDocument)top.getDocument()).setDocumentFilter(new com.velrafen.swing.CustomFilter(6, "0-9-\\."));
        jLabel13 = new JLabel();
        jLabel15 = new JLabel();
        left = new JTextField();
        ((javax.swing.text.PlainDocument)left.getDocument()).setDocumentFilter(new com.velrafen.swing.CustomFilter(6, "0-9-\\."));
        jLabel16 = new JLabel();
        sheetSize = new JTextField();
        ((javax.swing.text.PlainDocument)height.getDocument()).setDocumentFilter(new com.velrafen.swing.CustomFilter(6, "0-9-\\."));
        customersScrollPane = new JScrollPane();
        customersTable = new JTableEx();
        jLabel20 = new JLabel();
        targetCount = new JLabel();
        jPanel2 = new JPanel();
        jLabel12 = new JLabel();
        jLabel17 = new JLabel();
        customerNoPrint = new JComboBox();
        printButton = new JButton();
        startLocation = new JComboBox();
        previewScrollPane = new JScrollPane();
        previewPanel = new JPanel();
        historyButton = new JButton();
        dmTitle = new JTextField();
        jLabel25 = new JLabel();
        jLabel5 = new JLabel();

        // The button images come from SystemInfo.getImageIcon; the pressed icon gives the click
        // feedback, because the border and content area are not painted.
        closeButton.setIcon(SystemInfo.getImageIcon("/button/common/back_off.jpg"));
        closeButton.setBorderPainted(false);
        closeButton.setContentAreaFilled(false);
        closeButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/back_on.jpg"));
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });

        jPanel1.setOpaque(false);

        jLabel1.setText("ラベル製品名");

        // Choosing a maker rebuilds the product list through setLabelName.
        labelMaker.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                labelMakerActionPerformed(evt);
            }
        });

        jLabel2.setText("製品番号");

        // Choosing a product refills the spec fields and redraws the preview.
        labelName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                labelNameActionPerformed(evt);
            }
        });

        jLabel3.setText("用紙サイズ");

        jLabel4.setText("行数");

        // The spec fields are read-only: setLabelInfo writes them from the selected MstLabel, and
        // checkInput parses them back into numbers.
        rowCount.setEditable(false);
        rowCount.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        jLabel6.setText("列数");

        columnCount.setEditable(false);
        columnCount.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        jLabel24.setText("ラベルの高さ");

        height.setEditable(false);
        height.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        jLabel23.setText("mm");

        jLabel22.setText("ラベルの幅");

        width.setEditable(false);
        width.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        jLabel21.setText("mm");

        verticalSpacing.setEditable(false);
        verticalSpacing.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        jLabel8.setText("縦方向の間隔");

        jLabel9.setText("mm");

        jLabel11.setText("mm");

        horizontalSpacing.setEditable(false);
        horizontalSpacing.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        jLabel10.setText("横方向の間隔");

        jLabel14.setText("mm");

        top.setEditable(false);
        top.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        jLabel13.setText("上余白");

        jLabel15.setText("横余白");

        left.setEditable(false);
        left.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        jLabel16.setText("mm");

        sheetSize.setEditable(false);
        sheetSize.setHorizontalAlignment(javax.swing.JTextField.LEFT);

        // Spec panel layout: a column of captions, the value fields with their mm units, and the
        // row and column counts on the right.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel24)
                    .add(jLabel22))
                .add(5, 5, 5)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, width)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, height, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 53, Short.MAX_VALUE))
                        .add(1, 1, 1)
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(jLabel23)
                                .add(15, 15, 15)
                                .add(jLabel8))
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(jLabel21)
                                .add(15, 15, 15)
                                .add(jLabel10))))
                    .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                        .add(org.jdesktop.layout.GroupLayout.LEADING, sheetSize)
                        .add(org.jdesktop.layout.GroupLayout.LEADING, labelMaker, 0, 143, Short.MAX_VALUE)))
                .add(4, 4, 4)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                    .add(horizontalSpacing)
                                    .add(verticalSpacing, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 53, Short.MAX_VALUE))
                                .add(1, 1, 1)
                                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jLabel9)
                                    .add(jLabel11)))
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(10, 10, 10)
                                .add(jLabel6)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(columnCount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(4, 4, 4)
                                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jLabel13)
                                    .add(jLabel15))
                                .add(3, 3, 3)
                                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(top, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 53, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(left, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 53, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .add(1, 1, 1)
                                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jLabel14)
                                    .add(jLabel16)))
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(15, 15, 15)
                                .add(jLabel4)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(rowCount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel2)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(labelName, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(jLabel2)
                    .add(labelName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labelMaker, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(jLabel6)
                    .add(columnCount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4)
                    .add(rowCount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(sheetSize, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel24)
                    .add(height, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel23)
                    .add(jLabel8)
                    .add(verticalSpacing, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel9)
                    .add(jLabel13)
                    .add(top, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel14))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel22)
                    .add(width, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel21)
                    .add(jLabel10)
                    .add(horizontalSpacing, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel11)
                    .add(jLabel15)
                    .add(left, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel16))
                .add(54, 54, 54))
        );

        // Column 0 holds a JCheckBox and column 1 a JButton per customer, and column 2 holds the
        // MstCustomer object itself; initCustomersTable replaces these four empty rows after
        // calling SwingUtil.clearTable.
        customersTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null}
            },
            new String [] {
                "<html>出力<br>対象</html> ", "顧客情報", "氏名", "住所", "家族"
            }
        ) {
            // Returned by getColumnClass; only the address and family columns are declared as
            // String.
            Class[] types = new Class [] {
                java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.String.class, java.lang.String.class
            };
            // Only the check box and button columns are editable, so that clicks can reach those
            // components; name, address and family cannot be changed here.
            boolean[] canEdit = new boolean [] {
                true, true, false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        customersTable.getTableHeader().setReorderingAllowed(false);
        // Single selection matters: the customer button's handler reads getSelectedRow to know
        // which cusArray entry to replace after a reload.
        customersTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        SwingUtil.setJTableHeaderRenderer(customersTable, SystemInfo.getTableHeaderRenderer());

        customersTable.setRowHeight(26);
        // Runs after the model is set, because it addresses the columns of this five-column model
        // by index.
        initTableColumnWidth();
        customersScrollPane.setViewportView(customersTable);

        jLabel20.setText("【対象人数】 ");

        targetCount.setFont(new java.awt.Font("MS UI Gothic", 0, 14));
        targetCount.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // setTargetCount overwrites this text with the real checked count as soon as the table is
        // filled.
        targetCount.setText("9999 人");

        jPanel2.setOpaque(false);

        jLabel12.setText("開始位置");

        jLabel17.setText("顧客No.");

        // Index 0 means the customer number is printed; getAddress tests getSelectedIndex() == 0.
        customerNoPrint.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "出力する", "出力しない" }));
        // Switching the option redraws the preview so that the number appears or disappears at
        // once.
        customerNoPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                customerNoPrintActionPerformed(evt);
            }
        });

        printButton.setIcon(SystemInfo.getImageIcon("/button/common/print_off.jpg"));
        printButton.setBorderPainted(false);
        printButton.setContentAreaFilled(false);
        printButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/print_on.jpg"));
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        // A new start cell is shown at once by rebuilding the preview.
        startLocation.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                startLocationActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel12)
                .add(21, 21, 21)
                .add(startLocation, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 65, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(25, 25, 25)
                .add(jLabel17)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(customerNoPrint, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 88, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 40, Short.MAX_VALUE)
                .add(printButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 92, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabel12)
                .add(startLocation, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jLabel17)
                .add(customerNoPrint, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .add(printButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        );

        // Focus on the preview pane scrolls it back to its top-left; labelNameActionPerformed
        // requests this focus after each rebuild.
        previewScrollPane.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                previewScrollPaneFocusGained(evt);
            }
        });

        // A black frame marks the edge of the preview sheet.
        previewPanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

        org.jdesktop.layout.GroupLayout previewPanelLayout = new org.jdesktop.layout.GroupLayout(previewPanel);
        previewPanel.setLayout(previewPanelLayout);
        previewPanelLayout.setHorizontalGroup(
            previewPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 435, Short.MAX_VALUE)
        );
        previewPanelLayout.setVerticalGroup(
            previewPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 527, Short.MAX_VALUE)
        );

        previewScrollPane.setViewportView(previewPanel);

        historyButton.setIcon(SystemInfo.getImageIcon("/button/common/regist_history_off.jpg"));
        historyButton.setBorderPainted(false);
        historyButton.setContentAreaFilled(false);
        historyButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/regist_history_on.jpg"));
        historyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                historyButtonActionPerformed(evt);
            }
        });

        jLabel25.setText("DMタイトル");

        jLabel5.setForeground(java.awt.Color.red);
        // Red warning shown under the customer table.
        jLabel5.setText("<html>\n※ 連名印刷時は、ラベルの用紙サイズが小さい場合、<br>\n　　印字がはみ出る可能性がありますのでご注意ください。　　\n</html>");

        // Main layout: header buttons, the DM title and the customer table on the left; the spec
        // panel, the print options and the preview on the right.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(closeButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 92, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED))
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                                .add(jLabel25)
                                .add(15, 15, 15)))
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                                .add(jLabel20)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(targetCount))
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                                .add(dmTitle, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 162, Short.MAX_VALUE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(historyButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 92, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                    .add(customersScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel2, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, previewScrollPane, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 439, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(closeButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                .add(jLabel20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(targetCount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                    .add(dmTitle, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .add(8, 8, 8))
                            .add(layout.createSequentialGroup()
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(historyButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(customersScrollPane, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 576, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 29, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 107, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(previewScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 531, Short.MAX_VALUE)))
                .addContainerGap())
        );
    }

    /**
     * historyButtonActionPerformed
     * @param evt
     */
    private void historyButtonActionPerformed(ActionEvent evt) {
        // A null cursor makes the button inherit the panel's cursor, so the wait cursor set next
        // also shows over the button.
        historyButton.setCursor(null);
        try {
            // The finally block restores the default cursor even when registDmHistory throws.
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            this.registDmHistory();
        } finally {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * previewScrollPaneFocusGained
     * @param evt
     */
    private void previewScrollPaneFocusGained(FocusEvent evt) {
        // Keeps the first labels in view whenever the preview is focused.
        previewScrollPane.getViewport().setViewPosition(new Point(0, 0));
    }

    /**
     * customerNoPrintActionPerformed
     * @param evt
     */
    private void customerNoPrintActionPerformed(ActionEvent evt) {
        this.doPreview();
    }

    /**
     * startLocationActionPerformed
     * @param evt
     */
    private void startLocationActionPerformed(ActionEvent evt) {
        this.doPreview();
    }

    /**
     * printButtonActionPerformed
     * @param evt
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        // This attribute set goes to printDialog and asks for one copy under a fixed job name.
        PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet();
        pras.add(new Copies(1));
        pras.add(new JobName("LabelPrint", null));
        PrinterJob pj = PrinterJob.getPrinterJob();

        // Index 0 is the empty MstLabelMaker that initComboBox adds first, so it means no maker
        // has been chosen.
        if (labelMaker.getSelectedIndex() == 0) {
            MessageDialog.showMessageDialog(
                this,
                "ラベル製品名を選択してください。",
                getTitle(),
                JOptionPane.ERROR_MESSAGE
            );
            labelMaker.requestFocus();
            return;
        }

        // Index 0 is the empty MstLabel that setLabelName adds first.
        if (labelName.getSelectedIndex() == 0) {
            MessageDialog.showMessageDialog(
                this,
                "製品番号を選択してください。",
                getTitle(),
                JOptionPane.ERROR_MESSAGE
            );
            labelName.requestFocus();
            return;
        }

        // Fills XCount, YCount, StartCount, the gaps and the margins that the batching loop,
        // doPrint and print rely on; on failure it returns without a message.
        if (!this.checkInput()) {
            return;
        }

        ArrayList<MstCustomer> targetList = new ArrayList<MstCustomer>();

        // The check box in row i decides whether cusArray.get(i) is printed; this depends on the
        // rows keeping cusArray's order.
        for (int i = 0; i < this.cusArray.size(); i++) {

            if (((JCheckBox) customersTable.getValueAt(i, 0)).isSelected()) {
                targetList.add(this.cusArray.get(i));
            }
        }

        // With no checked customer, nothing is sent to the printer.
        if (targetList.size() == 0) {
            MessageDialog.showMessageDialog(
                this,
                "出力対象の顧客を選択してください。",
                getTitle(),
                JOptionPane.ERROR_MESSAGE
            );
            return;
        }

        //用紙サイズ取得
        MstLabel ml = (MstLabel) labelName.getSelectedItem();
        // Sheet width and height are in millimetres; the height getter is called by its name as
        // declared.
        Double sheetWidth = ml.getSheet().getSheetWidth();
        Double sheetHeight = ml.getSheet().getSheetHeigth();

        //印刷ページ設定
        PageFormat pf = pj.defaultPage();
        Paper p = new Paper();
        // Converts the sheet to points for Paper: for example, a 210 mm edge becomes 210 / 25.4 ×
        // 72 ≈ 595.3 points.
        p.setSize(mm2dot(sheetWidth), mm2dot(sheetHeight));
        p.setImageableArea(0, 0, mm2dot(sheetWidth), mm2dot(sheetHeight));
        // 用紙のサイズ補正
        p.setImageableArea(0, 0, p.getWidth(), p.getHeight());
        // The page keeps the orientation of defaultPage and takes only the custom paper.
        pf.setPaper(p);
        pj.setPrintable(this, pf);
        // Declares the whole sheet, in millimetres, as the printable area in the request
        // attributes.
        pras.add(new MediaPrintableArea(0, 0, sheetWidth.floatValue(), sheetHeight.floatValue(), MediaPrintableArea.MM));

        // Exceptions from the dialog or from printing are logged and shown as an error message,
        // and sheets already sent stay printed.
        try {
            // Nothing is printed if the dialog is cancelled. The dialog keeps the attribute set for
            // print(), and its printable area (the whole sheet) keeps the page set up above.
            if (pj.printDialog(pras)) {
                // 印刷開始
                //ラベル枚数
                int LABEL_COUNT = XCount * YCount;

                // Holds one sheet's worth of entries; null entries become blank cells.
                ArrayList<MstCustomer> printList = new ArrayList<MstCustomer>();
                // Ensures the leading blank cells are added only before the first customer of the
                // first sheet.
                boolean isFirstPage = true;

                for (Iterator itr = targetList.iterator(); itr.hasNext();) {
                    //先頭ページで開始位置の指定がある場合、指定位置に到達するまで、空のラベルを配置
                    if (isFirstPage) {
                        // For example, StartCount 5 adds four nulls, so the first customer lands
                        // in cell 5.
                        for (int i = 1; i < StartCount; i++) {
                            printList.add(null);
                        }
                        isFirstPage = false;
                    }

                    // Casts each element back to MstCustomer, because the iterator is untyped.
                    printList.add((MstCustomer) itr.next());

                    // A sheet is printed once it is full or the customers run out. For example,
                    // with 12 cells, StartCount 5 and 20 customers, the first sheet takes 4 blanks
                    // and 8 customers and the second takes the remaining 12.
                    if (itr.hasNext() && printList.size() < LABEL_COUNT) {
                        continue;
                    }

                    // doPrint takes entries from the front of printList; the clear call afterwards
                    // guarantees the next sheet starts empty.
                    this.doPrint(printList);
                    // Each call renders only page 0 through print(Graphics, PageFormat, int), so
                    // every batch goes out as its own one-page job.
                    pj.print();
                    printList.clear();
                }
            }
        } catch (Exception e) {
            // The stack trace goes to the system logger before the user sees the message.
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
            MessageDialog.showMessageDialog(
                this,
                "印刷中にエラーが発生しました。印刷済みのラベルを確認してください。",
                getTitle(),
                JOptionPane.ERROR_MESSAGE
            );
        }

    }

    /**
     * labelNameActionPerformed
     * @param evt
     */
    private void labelNameActionPerformed(ActionEvent evt) {
        // setLabelInfo clears and refills the spec fields and start cells before doPreview parses
        // them.
        this.setLabelInfo();
        this.doPreview();
        // Moving focus here fires the focus listener, which scrolls the new preview to its
        // top-left.
        previewScrollPane.requestFocus();
    }

    /**
     * labelMakerActionPerformed
     * @param evt
     */
    private void labelMakerActionPerformed(ActionEvent evt) {
        // Only the product list is rebuilt here; the spec fields change when a product is chosen.
        this.setLabelName();
    }

    /**
     * closeButtonActionPerformed
     * @param evt
     */
    private void closeButtonActionPerformed(ActionEvent evt) {
        // The screen counts as hosted in a dialog only when it was opened from one of the four
        // report panels tested below.
        boolean isDialog = false;

        isDialog |= (getOpener() instanceof ReappearancePredictionPanel);
        isDialog |= (getOpener() instanceof StaffShopRankingDecilePanel);
        isDialog |= (getOpener() instanceof KarteAnalysisPanel);
        isDialog |= (getOpener() instanceof Ito3DCustomerListPanel);

        if (isDialog) {
            ((javax.swing.JDialog) this.getParent().getParent().getParent().getParent()).setVisible(false);
        } else {
            // In every other case, control returns to the opener through showOpener.
            showOpener();
        }
    }

    private JButton closeButton;
    private JTextField columnCount;
    private JComboBox customerNoPrint;
    private JScrollPane customersScrollPane;
    private JTableEx customersTable;
    private JTextField dmTitle;
    private JTextField height;
    private JButton historyButton;
    private JTextField horizontalSpacing;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JComboBox labelMaker;
    private JComboBox labelName;
    private JTextField left;
    private JPanel previewPanel;
    private JScrollPane previewScrollPane;
    private JButton printButton;
    private JTextField rowCount;
    private JTextField sheetSize;
    private JComboBox startLocation;
    private JLabel targetCount;
    private JTextField top;
    private JTextField verticalSpacing;
    private JTextField width;

    /**
     * cusArray
     */
    private ArrayList<MstCustomer> cusArray = new ArrayList<MstCustomer>();
    /**
     * labelManager
     */
    private LabelManager labelManager = new LabelManager();
    /**
     * printPanel
     */
    private JPanel printPanel = new JPanel();
    /**
     * tr
     */
    private Transliterator tr = Transliterator.getInstance("Fullwidth-Halfwidth");
    /**
     * shopID
     */
    private Integer shopID = 0;

    /**
     * フォーカスの移動順を定義する。
     */
    private class PrintLabelFocusTraversalPolicy extends FocusTraversalPolicy {

        public Component getComponentAfter(Container aContainer, Component aComponent) {
            if (aComponent.equals(labelMaker)) {
                return labelName;
            } else if (aComponent.equals(labelName)) {
                return startLocation;
            } else if (aComponent.equals(startLocation)) {
                return customerNoPrint;
            } else if (aComponent.equals(customerNoPrint)) {
                return labelMaker;
            }

            // Any component outside the cycle moves forward to labelMaker.
            return labelMaker;
        }

        public Component getComponentBefore(Container aContainer, Component aComponent) {
            if (aComponent.equals(labelMaker)) {
                return customerNoPrint;
            } else if (aComponent.equals(labelName)) {
                return labelMaker;
            } else if (aComponent.equals(startLocation)) {
                return labelName;
            } else if (aComponent.equals(customerNoPrint)) {
                return startLocation;
            }

            // Any component outside the cycle also moves backward to labelMaker.
            return labelMaker;
        }

        public Component getFirstComponent(Container aContainer) {
            return labelMaker;
        }

        public Component getLastComponent(Container aContainer) {
            return startLocation;
        }

        public Component getDefaultComponent(Container aContainer) {
            return labelMaker;
        }

        public Component getInitialComponent(java.awt.Window window) {
            return labelMaker;
        }
    }
    /**
     * A single instance, returned by the getFocusTraversalPolicy override.
     */
    private PrintLabelFocusTraversalPolicy ftp = new PrintLabelFocusTraversalPolicy();

    /**
     * getFocusTraversalPolicy
     * @return フォーカス移動順
     */
    @Override
    public PrintLabelFocusTraversalPolicy getFocusTraversalPolicy() {
        // Returns the shared ftp instead of any policy stored on the container.
        return ftp;
    }

    /**
     * mm2dot
     * @param d
     * @return
     */
    public double mm2dot(double d) {
        // There are 72 points to the inch and 25.4 mm to the inch, so 50.8 mm gives 50.8 / 25.4 ×
        // 72 = 144 points.
        return d / 25.4 * 72;
    }

    /**
     * addMouseCursorChange
     */
    private void addMouseCursorChange() {
        // Registers cursor feedback for the three image buttons.
        SystemInfo.addMouseCursorChange(this.closeButton);
        SystemInfo.addMouseCursorChange(this.printButton);
        SystemInfo.addMouseCursorChange(this.historyButton);
    }

    /**
     * init
     */
    private void initComboBox() {
        try {
            // A SQLException is only logged; the combo is then filled from whatever labelManager
            // holds.
            labelManager.init(SystemInfo.getBaseConnection());
        } catch (SQLException e) {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
        }
        labelMaker.removeAllItems();
        // An empty MstLabelMaker goes first, so index 0 stands for no maker chosen;
        // printButtonActionPerformed checks for it.
        labelMaker.addItem(new MstLabelMaker());

        for (MstLabelMaker mlm : labelManager.getLabelMakers()) {
            labelMaker.addItem(mlm);
        }
        // Fills the product combo for whatever maker is now selected.
        this.setLabelName();
    }

    /**
     * initCustomersTable
     */
    private void initCustomersTable() {
        DefaultTableModel model = (DefaultTableModel) customersTable.getModel();

        // Stops an active cell edit before the rows are cleared, so that no editor stays bound to
        // a row that no longer exists.
        if (customersTable.getCellEditor() != null) {
            customersTable.getCellEditor().stopCellEditing();
        }

        SwingUtil.clearTable(customersTable);

        for (MstCustomer mc : cusArray) {
            // Every row starts checked and pairs a customer button with the customer, the full
            // address and a mark when the customer has family members.
            model.addRow(
                new Object[]{
                    this.getTargetFlag(true), // 出力対象
                    this.getUserSearchButton(mc), // 顧客検索ボタン
                    mc, // 情報
                    mc.getFullAddress(), // 住所
                    mc.existsFamily() ? "　●" : ""
                }
            );
        }

        // 出力対象人数を表示
        this.setTargetCount();

        // Auto-selects the first real maker and product when any exist. The maker selection fires
        // labelMakerActionPerformed, which refills labelName, and the product selection then fills
        // the specs and builds the preview.
        if (labelMaker.getItemCount() > 1) {
            labelMaker.setSelectedIndex(1);
            if (labelName.getItemCount() > 1) {
                labelName.setSelectedIndex(1);
            }
        }
    }

    /**
     * 顧客一覧の列幅を設定する。
     */
    private void initTableColumnWidth() {
        //   customerTable
        customersTable.getColumnModel().getColumn(0).setPreferredWidth(40);
        // Column 2, the name column, keeps its default width.
        customersTable.getColumnModel().getColumn(1).setPreferredWidth(65);
        customersTable.getColumnModel().getColumn(3).setPreferredWidth(200);
        customersTable.getColumnModel().getColumn(4).setPreferredWidth(35);
    }

    /**
     * 出力対象チェックボックスを生成する。
     * @return
     */
    private JCheckBox getTargetFlag(boolean isSelected) {
        // A new check box is created per row, so each row keeps its own state.
        JCheckBox check = new JCheckBox();
        check.setSelected(isSelected);
        check.setOpaque(false);
        check.setHorizontalAlignment(SwingConstants.CENTER);

        // Toggling a row updates the count and redraws the preview to match.
        check.addActionListener(new ActionListener() {

            /**
             * actionPerformed
             * @param evt
             */
            public void actionPerformed(ActionEvent evt) {
                setTargetCount();
                doPreview();
            }
        });

        return check;
    }

    /**
     * 出力対象人数を表示
     */
    private void setTargetCount() {
        // Counts the checked rows, reading column 0 of every row as a JCheckBox.
        int count = 0;

        for (int i = 0; i < customersTable.getRowCount(); i++) {
            if (((JCheckBox) customersTable.getValueAt(i, 0)).isSelected()) {
                count++;
            }
        }
        targetCount.setText(count + " 人");
    }

    /**
     * getUserSearchButton
     * @param mc
     * @return
     */
    private JButton getUserSearchButton(final MstCustomer mc) {
        // A separate button per row captures its own customer mc through the final parameter.
        JButton searchButton = new JButton();

        searchButton.setBorderPainted(false);
        searchButton.setContentAreaFilled(false);
        // The icon path is built from the skin package returned by SystemInfo.getSkinPackage.
        searchButton.setIcon(new ImageIcon(
            this.getClass().getResource(
            "/images/" + SystemInfo.getSkinPackage()
            + "/button/common/customer_off.jpg")));
        searchButton.setPressedIcon(new ImageIcon(
            this.getClass().getResource(
            "/images/" + SystemInfo.getSkinPackage()
            + "/button/common/customer_on.jpg")));
        searchButton.setSize(48, 25);

        searchButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                MstCustomerPanel mcp = null;

                try {
                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    // Opens the customer panel for this customer's ID in a dialog through
                    // SwingUtil.openAnchorDialog.
                    mcp = new MstCustomerPanel(mc.getCustomerID(), true, true);
                    SwingUtil.openAnchorDialog(
                        (javax.swing.JFrame) null,
                        true,
                        mcp,
                        "顧客情報",
                        3
                    );
                } finally {
                    // Restores the default cursor even when opening the dialog throws.
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }

                mcp = null;

                // The row to update is the table's selected row, not a position looked up from mc.
                int row = customersTable.getSelectedRow();

                try {
                    // Reloads the customer from the database so that the label uses any edits made
                    // in the dialog.
                    MstCustomer cus = new MstCustomer(mc.getCustomerID());

                    if (cus.load(SystemInfo.getConnection())) {
                        // Copies the family list across from the old object before the reloaded
                        // one replaces it.
                        cus.setFamilyList(mc.getFamilyList());
                        // Only a successful load replaces the entry; otherwise the old object
                        // stays.
                        cusArray.set(row, cus);
                    }
                } catch (Exception e) {
                    SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
                    MessageDialog.showMessageDialog(
                        PrintLabelPanel.this,
                        "顧客情報の再読込に失敗しました。",
                        getTitle(),
                        JOptionPane.ERROR_MESSAGE
                    );
                }

                // 住所欄を更新
                DefaultTableModel model = (DefaultTableModel) customersTable.getModel();

                // Refreshes the address cell from the cusArray entry; if the reload failed, the
                // old address is written back.
                model.setValueAt(cusArray.get(row).getFullAddress(), row, 3);
            }
        });

        return searchButton;
    }

    /**
     * 製品番号選択ボックス
     */
    private void setLabelName() {
        // The first item is an empty MstLabel, so index 0 means no product is chosen.
        labelName.removeAllItems();
        labelName.addItem(new MstLabel());

        if (0 < labelMaker.getSelectedIndex()) {
            MstLabelMaker mlm = (MstLabelMaker) labelMaker.getSelectedItem();
            // MstLabelMaker is iterated directly, one MstLabel per product.
            for (MstLabel ml : mlm) {
                labelName.addItem(ml);
            }
        }
    }

    /**
     * setLabelInfo
     */
    private void setLabelInfo() {
        // Everything is cleared first, so choosing the blank item leaves no stale specs, start
        // cells or preview.
        sheetSize.setText("");
        rowCount.setText("");
        columnCount.setText("");
        height.setText("");
        width.setText("");
        verticalSpacing.setText("");
        horizontalSpacing.setText("");
        left.setText("");
        top.setText("");
        startLocation.removeAllItems();
        previewPanel.removeAll();
        previewPanel.updateUI();
        if (0 < labelName.getSelectedIndex()) {
            MstLabel ml = (MstLabel) labelName.getSelectedItem();
            sheetSize.setText(ml.getSheet().getSheetName());
            rowCount.setText(ml.getRowCount().toString());
            columnCount.setText(ml.getColumnCount().toString());
            height.setText(ml.getLabelHeight().toString());
            width.setText(ml.getLabelWidth().toString());
            verticalSpacing.setText(ml.getVerticalSpacing().toString());
            horizontalSpacing.setText(ml.getHorizontalSpacing().toString());
            left.setText(ml.getLeftMargin().toString());
            top.setText(ml.getTopMargin().toString());
            // Offers start cells from 1 to rows × columns; for example, 6 rows and 2 columns give
            // 1 to 12.
            for (int i = 1; i <= ml.getRowCount() * ml.getColumnCount(); i++) {
                startLocation.addItem(i);
            }

        }
    }

    /**
     * checkInput
     * @return
     */
    private boolean checkInput() {
        //列数チェック
        try {
            // Empty or non-numeric counts fail without a message, so doPreview does nothing until
            // a product has been chosen.
            XCount = Integer.parseInt(columnCount.getText());
        } catch (NumberFormatException nfe) {
            return false;
        }
        //行数チェック
        try {
            YCount = Integer.parseInt(rowCount.getText());
        } catch (NumberFormatException nfe) {
            return false;
        }

        //ラベルの高さチェック
        try {
            // Each size field follows the same rule: empty text gives 0.0, any other unparsable
            // text fails the check, and valid text is converted to points.
            labelHeight = mm2dot(Double.parseDouble(height.getText()));
        } catch (NumberFormatException nfe) {
            if (!height.getText().equals("")) {
                return false;
            }
            labelHeight = 0.0;
        }
        //ラベルの幅チェック
        try {
            labelWidth = mm2dot(Double.parseDouble(width.getText()));
        } catch (NumberFormatException nfe) {
            if (!width.getText().equals("")) {
                return false;
            }
            labelWidth = 0.0;
        }
        //横方向の間隔チェック
        try {
            XSpace = mm2dot(Double.parseDouble(horizontalSpacing.getText()));
        } catch (NumberFormatException nfe) {
            if (!horizontalSpacing.getText().equals("")) {
                return false;
            }
            XSpace = 0.0;
        }
        //縦方向の間隔チェック
        try {
            YSpace = mm2dot(Double.parseDouble(verticalSpacing.getText()));
        } catch (NumberFormatException nfe) {
            if (!verticalSpacing.getText().equals("")) {
                return false;
            }
            YSpace = 0.0;
        }

        if (startLocation.getItemCount() > 0) {
            // The combo holds Integer items, as added by setLabelInfo, so the cast matches.
            StartCount = (Integer) startLocation.getSelectedItem();
        } else {
            StartCount = 1;
        }

        //上余白チェック
        try {
            TopMargin = mm2dot(Double.parseDouble(top.getText()));
        } catch (NumberFormatException nfe) {
            if (!top.getText().equals("")) {
                return false;
            }
            TopMargin = 0.0;
        }
        // Adds 1.5 points, about 0.53 mm, to the converted top margin.
        TopMargin += 1.5;

        //左余白チェック
        try {
            LeftMargin = mm2dot(Double.parseDouble(left.getText()));
        } catch (NumberFormatException nfe) {
            if (!left.getText().equals("")) {
                return false;
            }
            LeftMargin = 0.0;
        }
        return true;

    }

    /**
     * getAddress
     * @param mc
     * @return
     */
    private String getAddress(MstCustomer mc) {
        // A null customer yields an empty string, which renders as a blank label.
        String address = "";

        if (mc != null) {
            String addr4 = "";

            final String LEFT_SPACE = "    "; // 出力時の左余白
            // Base character budget for one line when the sheet has a single column.
            final int RIGHT_MARGIN = 36; // 用紙1列分の基準文字数
            String tmpAddr = "";
            // Integer division splits the budget across the columns: 2 columns give 18 characters
            // per line and 3 give 12. XCount must already be set by checkInput.
            int lineLen = RIGHT_MARGIN / XCount; // 1行あたりの出力可能な文字数
            int lineCnt = 0; // 行数(改行数)

            // The first line holds the formatted postal code.
            address += LEFT_SPACE + "〒 " + mc.getFormatedPostalCode() + "\n";
            // Address parts 0 to 2 are joined, with null parts treated as empty, and formatted as
            // one block.
            tmpAddr += (mc.getAddress(0) == null ? "" : mc.getAddress(0));
            tmpAddr += (mc.getAddress(1) == null ? "" : mc.getAddress(1));
            tmpAddr += (mc.getAddress(2) == null ? "" : mc.getAddress(2));
            // Part 3 is formatted on its own, so it always starts on a new line.
            addr4 = (mc.getAddress(3) == null ? "" : mc.getAddress(3));
            address += getFormatAddress(tmpAddr, LEFT_SPACE, lineLen);

            if (addr4.length() > 0) {
                address += getFormatAddress(addr4, LEFT_SPACE, lineLen);
            }

            // split with limit −1 keeps the trailing empty string, so the length minus 1 equals
            // the number of newlines: postal, plus one line, plus one line gives 3.
            lineCnt = address.split("\n", -1).length - 1;

            // Fewer than five lines so far adds one blank line before the name.
            if (lineCnt < 5) {
                address += "\n";
            }

            // 顧客名
            for (int j = 0; j < lineLen / 2; j++) {
                address += " ";
            }

            address += mc.getFullCustomerName() + "　様" + "\n";

            // 連名
            for (MstCustomer family : mc.getFamilyList()) {
                for (int j = 0; j < lineLen / 2; j++) {
                    address += " ";
                }

                address += family.getFullCustomerName() + "　様" + "\n";
            }

            // 顧客ナンバー
            if (!mc.existsFamily() && customerNoPrint.getSelectedIndex() == 0) {
                // Indents by two spaces for each character of the line budget: 24 spaces when
                // lineLen is 12.
                for (int j = 0; j < lineLen; j++) {
                    address += "  ";
                }

                // The number is trimmed and its full-width spaces removed before it is bracketed.
                address += "[" + mc.getCustomerNo().trim().replace("　", "") + "]";
            }
        }

        return address;
    }

    /**
     * 住所を1行の文字数に合わせて改行する。
     * @param addr
     * @param LEFT_SPACE
     * @param lineLen
     * @return
     */
    private String getFormatAddress(
            String addr, final String LEFT_SPACE, int lineLen) {

        String result = "";
        // The half-width form also turns full-width spaces into ASCII spaces, for the fallback
        // below.
        String addrHalf = tr.transliterate(addr).replace("　", " ");
        int addrLen = addr.length();

        // Byte length in MS932 (the Windows Japanese charset) stands in for printed width. The limit
        // is lineLen × 2, and MS932 counts one full-width character as two bytes.
        if (addr.getBytes(Charset.forName("MS932")).length < lineLen * 2) {
            result += LEFT_SPACE + addr + "\n";
        } else {
            // Otherwise the half-width form is used on a single line if it fits.
            if (addrHalf.getBytes(Charset.forName("MS932")).length < lineLen * 2) {
                result += LEFT_SPACE + addrHalf + "\n";
            } else {

                // 1行分
                result += LEFT_SPACE + addr.substring(0, lineLen) + "\n";
                addr = addr.substring(lineLen);
                addrLen = addr.length();

                // A remainder shorter than lineLen fits on a second line.
                if (addrLen < lineLen) {
                    // 1行分
                    result += LEFT_SPACE + addr + "\n";
                } else {
                    // 2行分
                    result += LEFT_SPACE + addr.substring(0, lineLen) + "\n";
                    // The third line carries all remaining characters, however many: with lineLen
                    // 12, 30 characters give lines of 12, 12 and 6, and 40 characters give 12, 12
                    // and 16.
                    result += LEFT_SPACE + addr.substring(lineLen) + "\n";
                }
            }
        }

        return result;
    }

    /**
     * doPreview
     */
    public void doPreview() {

        // An unparsable spec leaves the current preview untouched.
        if (!this.checkInput()) {
            return;
        }

        previewPanel.removeAll();
        // The grid has YCount rows and XCount columns, with gaps in points truncated to int.
        previewPanel.setLayout(
            new java.awt.GridLayout(
            YCount, XCount, XSpace.intValue(), YSpace.intValue())
        );

        ArrayList<MstCustomer> list = new ArrayList<MstCustomer>();

        // Only the first sheet is previewed: checked customers are collected until there is one
        // per cell.
        for (int i = 0; i < cusArray.size(); i++) {

            if (((JCheckBox) customersTable.getValueAt(i, 0)).isSelected()) {

                list.add(cusArray.get(i));

                if (list.size() >= XCount * YCount) {
                    break;
                }
            }
        }

        // startPos counts down through the blank cells. For example, with StartCount 3, cells 0
        // and 1 stay blank (3→2→1) and cell 2 gets the first customer.
        int startPos = StartCount;

        for (int i = 0; i < XCount * YCount; i++) {

            String address = "";

            //先頭ページで開始位置の指定がある場合、指定位置に到達するまで、空のラベルを配置
            if (startPos == 1 && list.size() > 0) {
                address = getAddress(list.get(0));
                list.remove(0);
            } else {
                startPos--;
            }

            JTextPane tp = new JTextPane();

            tp.setEditable(false);
            tp.setFocusable(false);
            tp.setAlignmentX(0.5f);
            tp.setAlignmentY(0.5f);
            tp.setText(address);
            // The blue border outlines each cell in the preview only; doPrint's panes have no
            // border.
            tp.setBorder(BorderFactory.createLineBorder(Color.blue));

            previewPanel.add(tp);
        }

        previewPanel.updateUI();
    }

    /**
     * doPrint
     * @param list
     */
    public void doPrint(ArrayList<MstCustomer> list) {
        // Rebuilds the off-screen sheet for one batch; the list is consumed from the front, and
        // nulls or an exhausted list produce empty cells.
        printPanel.removeAll();
        printPanel.setLayout(
            new java.awt.GridLayout(
            YCount, XCount, XSpace.intValue(), YSpace.intValue())
        );


        // Always creates exactly XCount × YCount panes, which print addresses by the index i ×
        // XCount + j.
        for (int i = 0; i < XCount * YCount; i++) {

            String address = "";

            if (list.size() > 0) {
                address = getAddress(list.get(0));
                list.remove(0);
            }

            JTextPane tp = new JTextPane();

            tp.setEditable(false);
            tp.setFocusable(false);
            tp.setAlignmentX(0.5f);
            tp.setAlignmentY(0.5f);
            tp.setText(address);
            printPanel.add(tp);
        }

        printPanel.updateUI();
    }

    /**
     * ラベルを1ページ分描画する。
     * @param g
     * @param pf
     * @param pageIndex
     * @return
     */
    public int print(Graphics g, PageFormat pf, int pageIndex) {
        // Only page 0 exists, so each PrinterJob.print call outputs a single sheet.
        if (pageIndex == 0) {
            Graphics2D g2D = (Graphics2D) g;

            // Moves the origin by the left and top margins, in points.
            g2D.translate(LeftMargin, TopMargin);
            for (int i = 0; i < YCount; i++) {
                for (int j = 0; j < XCount; j++) {
                    // setSize gives the pane the label's size, truncated to whole points, before
                    // it is drawn.
                    printPanel.getComponent(i * XCount + j).setSize(labelWidth.intValue(), labelHeight.intValue());
                    printPanel.getComponent(i * XCount + j).print(g2D);
                    // Steps right by one label width plus the horizontal gap.
                    g2D.translate(labelWidth + XSpace, 0);
                }
                // Returns to the row's start and moves down one row: with 3 columns, width 100 and
                // gap 5, the row ends at x = 315, and this translate of −315 takes it back.
                g2D.translate((labelWidth + XSpace) * XCount * -1, labelHeight + YSpace);
            }
            return PAGE_EXISTS;
        } else {
            return NO_SUCH_PAGE;
        }

    }

    /**
     * DM履歴に登録
     */
    private void registDmHistory() {
        // Checked rows are collected in the same index-aligned way as for printing.
        ArrayList<MstCustomer> targetList = new ArrayList<MstCustomer>();

        for (int i = 0; i < this.cusArray.size(); i++) {
            if (((JCheckBox) customersTable.getValueAt(i, 0)).isSelected()) {
                targetList.add(this.cusArray.get(i));
            }
        }

        if (targetList.size() == 0) {
            MessageDialog.showMessageDialog(
                this,
                "登録対象の顧客を選択してください。",
                getTitle(),
                JOptionPane.ERROR_MESSAGE
            );
            return;
        }

        // Passes the panel, the checked customers, the entered DM title and the argument 2.
        DmHistory dh = new DmHistory(this, targetList, dmTitle.getText(), 2);

        // If the DmHistory check fails, focus goes back to the title and nothing is registered.
        if (!dh.checkInput()) {
            dmTitle.requestFocusInWindow();
            return;
        }

        // A false result from the confirmation dialog also returns focus to the title without
        // registering.
        if (!dh.showRegistDialog()) {
            dmTitle.requestFocusInWindow();
            return;
        }

        // 入力内容を登録
        if (targetList.size() > 0) {
            // Registration runs only after both the check and the dialog have passed.
            dh.regist();
        } else {
            MessageDialog.showMessageDialog(
                this,
                MessageUtil.getMessage(1112),
                getTitle(),
                JOptionPane.ERROR_MESSAGE
            );
        }
    }
}
