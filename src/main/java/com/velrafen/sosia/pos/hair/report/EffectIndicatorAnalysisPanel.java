/*
 * Shows effect indicators for a chosen month beside the previous month and the same month a year
 * earlier, one row per shop in the combo or per staff member of the selected shop, and copies the
 * table into an Excel template. showDetail first refreshes shared state: shopIdString, the six
 * period date strings, and staffIdList with staffNameList. The fetch methods read that state, and
 * showDetail then fills four columns per ticked indicator or technique class from maps keyed by
 * shop or staff ID. printExcel runs after showDetail and trims template blocks, so the block order
 * in getDetailHeaderList, the header grouping, the row filling and the removals must agree.
 */
package com.velrafen.sosia.pos.hair.report;

import com.velrafen.sosia.pos.hair.report.logic.ReportLogic;
import com.velrafen.sosia.pos.hair.report.util.JExcelApi;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.report.bean.BusinessReportBean;
import com.velrafen.sosia.pos.report.bean.EffectIndicatorAnalysisBean;
import com.velrafen.sosia.pos.report.bean.ReportParameterBean;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.swing.JComboBoxLabel;
import com.velrafen.sosia.pos.swing.SelectTableCellRenderer;
import com.velrafen.sosia.pos.swing.table.ColumnGroup;
import com.velrafen.sosia.pos.swing.table.GroupableTableHeader;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ResultSetWrapper;
import com.velrafen.swing.JTableEx;
import com.velrafen.swing.SwingUtil;
import com.velrafen.util.SQLUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import jp.co.flatsoft.fscomponent.FSCalenderCombo;

import org.jdesktop.layout.GroupLayout;

/**
 * 効果指標数値分析
 */
public class EffectIndicatorAnalysisPanel extends AbstractImagePanelEx {

    /**
     * Set to true by the constructor around initComponents and init, so that shopActionPerformed
     * ignores action events the shop combo fires while the screen is still being built. After
     * construction it stays false.
     */
    private boolean isLoading = false;
    /**
     * Comma-separated shop IDs written by getShopIdString, e.g. "3,5,8" in shop mode (every shop
     * in the combo) or "5" in staff mode (the selected shop only). It is pasted into SQL IN lists,
     * split into map keys and passed to ReportLogic through ReportParameterBean. The fetch methods
     * that test it return null when it is empty.
     */
    private String shopIdString = "";
    /**
     * The six period bounds below are yyyy-MM-dd strings filled by getStartEndDate. They cover the
     * selected month (ending at the selected day when that month is the current one or later), the
     * whole previous month, and the whole same month one year earlier.
     */
    private String thisMonthStartDateStr;
    private String thisMonthEndDateStr;
    private String lastMonthStartDateStr;
    private String lastMonthEndDateStr;
    private String lastYearStartDateStr;
    private String lastYearEndDateStr;
    /**
     * techClassIdArray, techClassNameArray and techClassArray are parallel arrays of equal length
     * that initTblTechClass rebuilds together. Index i describes one technique class: its ID, its
     * caption and the checkbox shown in tblTechClass.
     */
    private int[] techClassIdArray;
    private String[] techClassNameArray;
    private JCheckBox[] techClassArray;
    /**
     * Parallel to staffNameList and rebuilt by showDetail in staff mode. Index 0 holds a
     * placeholder ID 0 with an empty name. The row loop starts at 1 in staff mode, so the
     * placeholder never becomes a table row, but it is still passed to the staff fetch methods and
     * gets a map entry there.
     */
    private List<Integer> staffIdList = new ArrayList<Integer>();
    private List<String> staffNameList = new ArrayList<String>();

    /**
     * コンストラクタ
     */
    public EffectIndicatorAnalysisPanel() {
        // Raised before initComponents so that any combo event fired while the components and
        // their data are set up is dropped, instead of running queries against half-built state.
        isLoading = true;
        initComponents();
        addMouseCursorChange();

        setPath("分析 >> カスタム帳票");
        setTitle("効果指標数値分析");
        // Fixed size of the screen. The detail table inside scrolls sideways because its
        // auto-resize is turned off.
        setSize(835, 800);

        // init must follow initComponents because it fills the shop combo, the date picker and
        // both checkbox tables that initComponents creates. It also sets shopIdString, which
        // initTblTechClass needs for its query.
        init();

        isLoading = false;
    }

    /**
     * initComponents
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        btnGrpKubun = new ButtonGroup();
        jPanel1 = new JPanel();
        shop = new JComboBoxLabel();
        lblShop = new JLabel();
        showButton = new JButton();
        btnOutput = new JButton();
        detailScrollPane = new JScrollPane();
        // Overriding createDefaultTableHeader makes the table build a GroupableTableHeader.
        // showDetail casts the header to that type when it adds the four-column caption groups,
        // and a plain JTableHeader would make that cast fail.
        tblDetail = new JTableEx() {
            protected JTableHeader createDefaultTableHeader() {
                return new GroupableTableHeader(columnModel);
            }
        };
        lblDateSelect = new JLabel();
        dateSelect = new FSCalenderCombo();
        rdoShop = new JRadioButton();
        rdoStaff = new JRadioButton();
        lblKubun = new JLabel();
        conditionScrollPane = new JScrollPane();
        tblCondition = new JTableEx();
        lblCondition = new JLabel();
        lblTechClass = new JLabel();
        techClassScrollPane = new JScrollPane();
        tblTechClass = new JTableEx();
        lblTargetPeriod1 = new JLabel();
        cmbReappearanceSpan = new JComboBox<String>();

        setFocusCycleRoot(true);
        jPanel1.setOpaque(false);
        shop.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        // In staff mode a new shop choice changes shopIdString, and with it the staff list and the
        // technique classes offered. The combo is disabled in shop mode, so it only drives staff
        // mode.
        shop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                shopActionPerformed(evt);
            }
        });

        lblShop.setText("店舗");
        showButton.setIcon(SystemInfo.getImageIcon("/button/common/show_off.jpg"));
        showButton.setBorderPainted(false);
        showButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/show_on.jpg"));
        showButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showButtonActionPerformed(evt);
            }
        });

        btnOutput.setIcon(SystemInfo.getImageIcon("/button/print/excel_off.jpg"));
        btnOutput.setBorderPainted(false);
        btnOutput.setFocusCycleRoot(true);
        btnOutput.setPressedIcon(SystemInfo.getImageIcon("/button/print/excel_on.jpg"));
        btnOutput.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOutputActionPerformed(evt);
            }
        });

        detailScrollPane.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        detailScrollPane.setPreferredSize(new Dimension(457, 402));
        // Placeholder model with no rows or columns. showDetail installs a new model with real
        // captions on every display.
        tblDetail.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
            ));
        // With auto-resize off, the widths set at the end of showDetail (120 for the name column,
        // 68 for each value column) are kept. The table then scrolls sideways instead of squeezing
        // dozens of columns into the panel width.
        tblDetail.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        tblDetail.setSelectionBackground(new Color(220, 220, 220));
        tblDetail.setSelectionForeground(new Color(0, 0, 0));
        tblDetail.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Fixed column order and widths keep each caption group above the four columns it was
        // built from.
        tblDetail.getTableHeader().setReorderingAllowed(false);
        tblDetail.getTableHeader().setResizingAllowed(false);
        tblDetail.setDefaultRenderer(String.class, new SelectTableCellRenderer());
        SwingUtil.setJTableHeaderRenderer(tblDetail, SystemInfo.getTableHeaderRenderer());
        tblDetail.setRowHeight(26);
        detailScrollPane.setViewportView(tblDetail);

        lblDateSelect.setText("年月選択");
        dateSelect.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        btnGrpKubun.add(rdoShop);
        // Shop mode is the default. That is why init disables the shop combo and why
        // getShopIdString collects every shop at start-up.
        rdoShop.setSelected(true);
        rdoShop.setText("店舗別");
        rdoShop.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdoShop.setMargin(new Insets(0, 0, 0, 0));
        rdoShop.setOpaque(false);
        rdoShop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdoShopActionPerformed(evt);
            }
        });

        btnGrpKubun.add(rdoStaff);
        rdoStaff.setText("スタッフ別");
        rdoStaff.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdoStaff.setMargin(new Insets(0, 0, 0, 0));
        rdoStaff.setOpaque(false);
        rdoStaff.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdoStaffActionPerformed(evt);
            }
        });

        lblKubun.setText("区分");
        // RowRenderer paints row 0 grey and the others white. It is installed as the String
        // default, so once column 1 gets its own renderer in initTblCondition, it affects only the
        // caption column.
        tblCondition.setDefaultRenderer(String.class, new RowRenderer());
        // The two null rows are only filler. initTblCondition clears them and adds the real
        // caption and checkbox rows.
        tblCondition.setModel(new DefaultTableModel(
            new Object [][] {
{null, null},
{null, null}
            },
            new String [] {
null, null
            }
        ) {
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class
            };
            // Only the second column, which holds the JCheckBox objects, is editable. The captions
            // in the first column stay read-only.
            boolean[] canEdit = new boolean [] {
                false, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // No header is shown. Row 0, with its grey background, acts as the heading and holds the
        // master checkbox.
        tblCondition.setTableHeader(null);
        conditionScrollPane.setViewportView(tblCondition);
        tblCondition.getColumnModel().getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        lblCondition.setText("条件指定");
        lblTechClass.setText("技術分類");
        // Same setup as tblCondition: grey first row, read-only caption column and editable
        // checkbox column. Its rows are supplied later by initTblTechClass.
        tblTechClass.setDefaultRenderer(String.class, new RowRenderer());
        tblTechClass.setModel(new DefaultTableModel(
            new Object [][] {
{null, null},
{null, null}
            },
            new String [] {
null, null
            }
        ) {
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class
            };
            boolean[] canEdit = new boolean [] {
                false, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tblTechClass.setTableHeader(null);
        techClassScrollPane.setViewportView(tblTechClass);
        tblTechClass.getColumnModel().getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        lblTargetPeriod1.setText("再来算出期間");
        // getReappearanceSpan matches these exact item texts. An item renamed here without
        // changing that method would fall through to its default span of 6.
        cmbReappearanceSpan.setModel(new DefaultComboBoxModel<String>(new String[] { "1ヶ月", "45日", "2ヶ月", "3ヶ月", "4ヶ月", "5ヶ月", "6ヶ月" }));
        // GroupLayout from the swing-layout library with fixed pixel gaps. The detail scroll pane
        // sits below the filters with a preferred height of 400.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(detailScrollPane, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(lblDateSelect)
                            .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING, false)
                                .add(org.jdesktop.layout.GroupLayout.LEADING, lblKubun, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(org.jdesktop.layout.GroupLayout.LEADING, lblShop, GroupLayout.DEFAULT_SIZE, 36, Short.MAX_VALUE))
                            .add(lblCondition, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(82, 82, 82)
                                .add(rdoStaff, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                            .add(rdoShop, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(dateSelect, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(213, 213, 213)
                                .add(showButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(btnOutput, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(shop, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE)
                                    .add(conditionScrollPane, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE))
                                .add(18, 18, 18)
                                .add(lblTechClass)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(techClassScrollPane, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE)))
                        .add(229, 537, Short.MAX_VALUE))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(lblTargetPeriod1, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(cmbReappearanceSpan, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, Short.MAX_VALUE))))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblDateSelect, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(dateSelect, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                            .add(showButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                            .add(btnOutput, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(12, 12, 12)
                                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(rdoShop, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                        .add(lblKubun, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                                    .add(rdoStaff, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)))
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(39, 39, 39)
                                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                                    .add(shop, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .add(lblShop))))))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblCondition)
                    .add(techClassScrollPane, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE)
                    .add(conditionScrollPane, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE)
                    .add(lblTechClass))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblTargetPeriod1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(cmbReappearanceSpan, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(detailScrollPane, GroupLayout.PREFERRED_SIZE, 400, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The outer layout stretches jPanel1 horizontally and keeps its preferred height.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents

	/**
	 * 店舗イベント
	 */
    private void shopActionPerformed(ActionEvent evt) {//GEN-FIRST:event_shopActionPerformed
        // Skips events fired during construction, because init fills the technique-class table
        // itself.
        if (isLoading) {
            return;
        }

        // shopIdString is refreshed first because initTblTechClass uses it to limit the technique
        // classes to those used in the chosen shop. initTblTechClass also replaces the checkboxes,
        // so earlier technique-class ticks are lost.
        this.getShopIdString();
        this.initTblTechClass();
    }//GEN-LAST:event_shopActionPerformed

	/**
	 * 「表示」ボタンイベント
	 */
    private void showButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_showButtonActionPerformed
        // Rebuilds the whole table from the database using the current filters.
        showDetail();
    }//GEN-LAST:event_showButtonActionPerformed

	/**
	 * 「出力」ボタンイベント
	 */
    private void btnOutputActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOutputActionPerformed   
        // A null cursor makes the button inherit the panel's cursor. The wait cursor set next
        // therefore also shows while the pointer is over the button that was just pressed.
        btnOutput.setCursor(null);
        
        try {
            // カーソルを砂時計に変更
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            
            // The workbook is filled from tblDetail's model, so the table is refreshed first with
            // the same filters. The finally block restores the default cursor even if either step
            // throws.
            showDetail();
            printExcel();
        }
        finally {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }//GEN-LAST:event_btnOutputActionPerformed

	/**
	 * 「店舗別」ラジオボタンイベント
	 */
    private void rdoShopActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rdoShopActionPerformed
        // getShopIdString runs after the radio button has changed, so it now collects every shop
        // in the combo. The combo is disabled because shop mode lists all shops regardless of the
        // selection, and the technique classes are reloaded for that wider shop set.
        this.getShopIdString();
        shop.setEnabled(false);
        this.initTblTechClass();
    }//GEN-LAST:event_rdoShopActionPerformed

	/**
	 * 「スタッフ別」ラジオボタンイベント
	 */
    private void rdoStaffActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rdoStaffActionPerformed
        // Staff mode reports on a single shop. The combo is enabled for choosing it, and
        // shopIdString and the technique classes are narrowed to the selected shop.
        this.getShopIdString();
        shop.setEnabled(true);
        this.initTblTechClass();
    }//GEN-LAST:event_rdoStaffActionPerformed

	/**
	 * マウスイベント
	 */
    private void addMouseCursorChange() {
        // Cursor feedback is added to the two action buttons.
        SystemInfo.addMouseCursorChange(showButton);
        SystemInfo.addMouseCursorChange(btnOutput);
    }

    /**
     * 初期化
     */
    private void init() {
    	// The combo must be filled before getShopIdString reads its items. Shop mode is selected
    	// by default, so the combo starts disabled.
    	SystemInfo.initGroupShopComponents(shop, 2);
    	this.getShopIdString();
    	shop.setEnabled(false);
        // Defaults the period to the current month up to today. getStartEndDate turns this into
        // the first of the month through today's date.
        dateSelect.setDate(new Date());
        // initTblCondition creates the indicator checkboxes that showDetail and printExcel read.
        // initTblTechClass runs last because it needs shopIdString.
        initTblCondition();
        initTblTechClass();
    }

    /**
     * 一覧
     */
    private void showDetail() {
    	// Clears the previous result. A new model replaces it below, and if a fetch fails the
    	// method returns with the new captions and no rows.
    	SwingUtil.clearTable(tblDetail);
    	
    	// Both calls refresh shared fields that every fetch below reads: shopIdString from the
    	// current mode and combo, and the six period date strings from the date picker.
    	this.getShopIdString();
    	this.getStartEndDate();
    	
    	// The lists are rebuilt on each display so they follow the currently selected shop. In
    	// shop mode they stay empty.
    	staffIdList.clear();
    	staffNameList.clear();
    	if (rdoStaff.isSelected()) {
        	// Placeholder at index 0 with ID 0 and an empty name. The staff row loop starts at 1,
        	// so this entry is never shown, although the fetchers receive it inside staffIdList.
        	staffIdList.add(0);    
        	staffNameList.add(""); 

            // In staff mode shopIdString holds the single selected shop, so this lists that shop's
            // staff not marked deleted.
            String sql = "select staff_id,staff_name1,staff_name2 from mst_staff where delete_date is null and shop_id="+shopIdString;
            // Sorts by display_seq, then by staff_no padded with zeros to ten characters so
            // numeric codes compare by value, then by staff_id. For example, '9' becomes
            // '0000000009' and sorts before '10' ('0000000010').
            sql += " order by display_seq,lpad(staff_no, 10, '0'),staff_id";
            
            try {
                ResultSetWrapper rs = SystemInfo.getConnection().executeQuery(sql);

                while (rs.next())
                {
                	staffIdList.add(rs.getInt("staff_id"));
                	String staffName1 = rs.getString("staff_name1");
                	String staffName2 = rs.getString("staff_name2");
                	// Missing name parts become empty strings, and the displayed name is name1, a
                	// space and name2. For example, name1 "A" with a null name2 gives "A ".
                	if(staffName1 == null) staffName1 = "";
                	if(staffName2 == null) staffName2 = "";
                	staffNameList.add(staffName1 + " " + staffName2);   	
                }

                rs.close();
            }
            catch(SQLException e)
            {
                // On a query error the stack trace is printed and the display continues with
                // whatever staff were read, at least the placeholder.
                e.printStackTrace();
            }    	
    	}
    	    	
    	// The caption list fixes the column count: one name column plus four per selected
    	// indicator and per selected technique class.
    	List<String> list = getDetailHeaderList();
    	// Every cell is read-only and every column reports String, although the values may be
    	// Integer, BigDecimal or String. The column renderers are replaced at the end of this
    	// method.
    	tblDetail.setModel(new DefaultTableModel(new Object[][]{}, (String[]) list.toArray(new String[0])) {
    	    // セルを編集不可にする処理
    	    public boolean isCellEditable(int rowIndex, int columnIndex) {
    	        return false;
    	    }
    	    public Class getColumnClass(int columnIndex) {
    	        return String.class;
    	    }
    	});
    	// The cast relies on the createDefaultTableHeader override in initComponents.
    	GroupableTableHeader header = (GroupableTableHeader)tblDetail.getTableHeader();
    	header.setBackground(new Color(0xcc, 0xcc, 0xcc));
    	TableColumnModel cm = tblDetail.getColumnModel();
    	    	
    	// ヘッダーの結合
    	int colNum = 1;
    	if(chkNewComeRate.isSelected()) {
    		ColumnGroup colGroup = new ColumnGroup("新規再来率");
    		for(int i=1; i<=4; i++) {
        		colGroup.add(cm.getColumn(colNum));
        		colNum++;    			
    		}
        	header.addColumnGroup(colGroup);
    	}
    	if(chkExistComeRate.isSelected()) {
    		ColumnGroup colGroup = new ColumnGroup("既存再来率");
    		for(int i=1; i<=4; i++) {
        		colGroup.add(cm.getColumn(colNum));
        		colNum++;    			
    		}
        	header.addColumnGroup(colGroup);
    	}	
    	if(chkNextTimeReserveRate.isSelected()) {
    		ColumnGroup colGroup = new ColumnGroup("次回予約率");
    		for(int i=1; i<=4; i++) {
        		colGroup.add(cm.getColumn(colNum));
        		colNum++;    			
    		}
        	header.addColumnGroup(colGroup);
    	}
    	if(chkReserveSuccessRate.isSelected()) {
    		ColumnGroup colGroup = new ColumnGroup("予約成約率");
    		for(int i=1; i<=4; i++) {
        		colGroup.add(cm.getColumn(colNum));
        		colNum++;    			
    		}
        	header.addColumnGroup(colGroup);
    	}	
    	if(chkShopSaleRate.isSelected()) {
    		ColumnGroup colGroup = new ColumnGroup("店販比率");
    		for(int i=1; i<=4; i++) {
        		colGroup.add(cm.getColumn(colNum));
        		colNum++;    			
    		}
        	header.addColumnGroup(colGroup);
    	}
    	
    	if(chkIntroductionNum.isSelected()) {
    		ColumnGroup colGroup = new ColumnGroup("紹介数");
    		for(int i=1; i<=4; i++) {
        		colGroup.add(cm.getColumn(colNum));
        		colNum++;    			
    		}
        	header.addColumnGroup(colGroup);
    	}
    	// Per-staff sales exist only in shop mode. The same two-part condition appears in
    	// getDetailHeaderList, the data fetch and the row filling, and printExcel handles this
    	// block only in shop mode.
    	if(chkOneStaffSales.isSelected() && rdoShop.isSelected()) {
    		ColumnGroup colGroup = new ColumnGroup("スタッフ1人当たり売上");
    		for(int i=1; i<=4; i++) {
        		colGroup.add(cm.getColumn(colNum));
        		colNum++;    			
    		}
        	header.addColumnGroup(colGroup);
    	}
    	if(chkTotalSales.isSelected()) {
    		ColumnGroup colGroup = new ColumnGroup("総売上");
    		for(int i=1; i<=4; i++) {
        		colGroup.add(cm.getColumn(colNum));
        		colNum++;    			
    		}
        	header.addColumnGroup(colGroup);
    	}
    	if(chkTechSales.isSelected()) {
    		ColumnGroup colGroup = new ColumnGroup("技術売上");
    		for(int i=1; i<=4; i++) {
        		colGroup.add(cm.getColumn(colNum));
        		colNum++;    			
    		}
        	header.addColumnGroup(colGroup);
    	}
    	if(chkItemSales.isSelected()) {
    		ColumnGroup colGroup = new ColumnGroup("商品売上");
    		for(int i=1; i<=4; i++) {
        		colGroup.add(cm.getColumn(colNum));
        		colNum++;    			
    		}
        	header.addColumnGroup(colGroup);
    	}
    	
    	if(chkTotalCustNum.isSelected()) {
    		ColumnGroup colGroup = new ColumnGroup("総客数");
    		for(int i=1; i<=4; i++) {
        		colGroup.add(cm.getColumn(colNum));
        		colNum++;    			
    		}
        	header.addColumnGroup(colGroup);
    	}
    	if(chkTechCustNum.isSelected()) {
    		ColumnGroup colGroup = new ColumnGroup("技術客数");
    		for(int i=1; i<=4; i++) {
        		colGroup.add(cm.getColumn(colNum));
        		colNum++;    			
    		}
        	header.addColumnGroup(colGroup);
    	}
    	if(chkAssignCustNum.isSelected()) {
    		ColumnGroup colGroup = new ColumnGroup("指名客数");
    		for(int i=1; i<=4; i++) {
        		colGroup.add(cm.getColumn(colNum));
        		colNum++;    			
    		}
        	header.addColumnGroup(colGroup);
    	}
    	if(chkNewCustNum.isSelected()) {
    		ColumnGroup colGroup = new ColumnGroup("新規客数");
    		for(int i=1; i<=4; i++) {
        		colGroup.add(cm.getColumn(colNum));
        		colNum++;    			
    		}
        	header.addColumnGroup(colGroup);
    	}
    	if(chkShopSaleCustNum.isSelected()) {
    		ColumnGroup colGroup = new ColumnGroup("店販客数");
    		for(int i=1; i<=4; i++) {
        		colGroup.add(cm.getColumn(colNum));
        		colNum++;    			
    		}
        	header.addColumnGroup(colGroup);
    	}
    	
    	// 技術分類
    	for(int i=0; i<techClassArray.length; i++){
    		if(techClassArray[i].isSelected() == true) {
        		ColumnGroup colGroup = new ColumnGroup(techClassNameArray[i]+"獲得率");
        		for(int j=1; j<=4; j++) {
            		colGroup.add(cm.getColumn(colNum));
            		colNum++;    			
        		}
            	header.addColumnGroup(colGroup);
    		}    		
    	}
    	// Console output of the final column index, which equals the model's column count.
    	System.out.println("コラム数："+colNum);
    	
    	// 対象年月
    	int year = Integer.parseInt(dateSelect.getDateStr().substring(0,4));
    	int month = Integer.parseInt(dateSelect.getDateStr().substring(4,6));
    	// 対象期間の前月取得
    	Calendar c = Calendar.getInstance();
    	// Calendar months are zero-based, so month - 2 is the previous month. The default lenient
    	// Calendar rolls a negative month back a year: January 2024 gives set(2024, -1, 1), which
    	// reads back as year 2023 and month 12.
    	c.set(year, month -2, 1);
    	int yearLastMonth = c.get(Calendar.YEAR); 
    	int monthLastMonth = c.get(Calendar.MONTH) + 1;
    	
    	HashMap<Integer, EffectIndicatorAnalysisBean> mapNewComeRateThisMonth = null;
    	HashMap<Integer, EffectIndicatorAnalysisBean> mapNewComeRateLastMonth = null;
    	HashMap<Integer, EffectIndicatorAnalysisBean> mapNewComeRateLastYear = null;
    	// 新規再来率
    	if(chkNewComeRate.isSelected()) {
        	// The first argument goes to setFixedCount: 1 for this block and 2 for the block
        	// below. Each call covers one month, so a ticked box runs the report three times.
        	mapNewComeRateThisMonth = getComeRate(1, year, month);
        	mapNewComeRateLastMonth = getComeRate(1, yearLastMonth, monthLastMonth);
        	mapNewComeRateLastYear = getComeRate(1, year-1, month);    		
    	}
    	// 既存再来率
    	HashMap<Integer, EffectIndicatorAnalysisBean> mapExistComeRateThisMonth = null;
    	HashMap<Integer, EffectIndicatorAnalysisBean> mapExistComeRateLastMonth = null;
    	HashMap<Integer, EffectIndicatorAnalysisBean> mapExistComeRateLastYear = null;
    	if(chkExistComeRate.isSelected()) {
        	mapExistComeRateThisMonth = getComeRate(2, year, month);
        	mapExistComeRateLastMonth = getComeRate(2, yearLastMonth, monthLastMonth);
        	mapExistComeRateLastYear = getComeRate(2, year-1, month);    		
    	}
    	
    	// A come-rate map is null when shopIdString is empty or the report call threw. The display
    	// then stops with captions and no rows, because the row loop reads these maps.
    	if((chkNewComeRate.isSelected() && (mapNewComeRateThisMonth == null || mapNewComeRateLastMonth == null || mapNewComeRateLastYear == null))
    			|| (chkExistComeRate.isSelected() && (mapExistComeRateThisMonth == null || mapExistComeRateLastMonth == null || mapExistComeRateLastYear == null))) {
    		return;
    	}
    	HashMap<Integer, EffectIndicatorAnalysisBean> mapNextTimeReserveRateThisMonth = null;
    	HashMap<Integer, EffectIndicatorAnalysisBean> mapNextTimeReserveRateLastMonth = null;
    	HashMap<Integer, EffectIndicatorAnalysisBean> mapNextTimeReserveRateLastYear = null;
    	// 次回予約率
    	if(chkNextTimeReserveRate.isSelected()) {
        	// The next-time-reservation fetchers build their maps themselves and return them even
        	// when a query fails. Shop mode keys them by shop ID and staff mode by staff ID.
        	if(rdoShop.isSelected()) {
            	mapNextTimeReserveRateThisMonth = getNextTimeReserveRateShop(thisMonthStartDateStr, thisMonthEndDateStr);
            	mapNextTimeReserveRateLastMonth = getNextTimeReserveRateShop(lastMonthStartDateStr, lastMonthEndDateStr);
            	mapNextTimeReserveRateLastYear = getNextTimeReserveRateShop(lastYearStartDateStr, lastYearEndDateStr);
        	}
        	else{
            	mapNextTimeReserveRateThisMonth = getNextTimeReserveRateStaff(staffIdList, thisMonthStartDateStr, thisMonthEndDateStr);
            	mapNextTimeReserveRateLastMonth = getNextTimeReserveRateStaff(staffIdList, lastMonthStartDateStr, lastMonthEndDateStr);
            	mapNextTimeReserveRateLastYear = getNextTimeReserveRateStaff(staffIdList, lastYearStartDateStr, lastYearEndDateStr);            		
        	}
    	}

    	// 予約成約率
    	HashMap<Integer, EffectIndicatorAnalysisBean> mapReserveSuccessRateThisMonth = null;
    	HashMap<Integer, EffectIndicatorAnalysisBean> mapReserveSuccessRateLastMonth = null;
    	HashMap<Integer, EffectIndicatorAnalysisBean> mapReserveSuccessRateLastYear = null;
    	// As in the block above, three periods are fetched and the map key follows the mode.
    	if(chkReserveSuccessRate.isSelected()) {
        	if(rdoShop.isSelected()) {
            	mapReserveSuccessRateThisMonth = getReserveSuccessRateShop(thisMonthStartDateStr, thisMonthEndDateStr);
            	mapReserveSuccessRateLastMonth = getReserveSuccessRateShop(lastMonthStartDateStr, lastMonthEndDateStr);
            	mapReserveSuccessRateLastYear = getReserveSuccessRateShop(lastYearStartDateStr, lastYearEndDateStr);
        	}
        	else{
            	mapReserveSuccessRateThisMonth = getReserveSuccessRateStaff(staffIdList, thisMonthStartDateStr, thisMonthEndDateStr);
            	mapReserveSuccessRateLastMonth = getReserveSuccessRateStaff(staffIdList, lastMonthStartDateStr, lastMonthEndDateStr);
            	mapReserveSuccessRateLastYear = getReserveSuccessRateStaff(staffIdList, lastYearStartDateStr, lastYearEndDateStr);            		
        	}
    	}


    	// The business report is fetched for all three periods whatever is ticked, because several
    	// indicator groups and the technique-class rates read these beans. A null result, from a
    	// failed authority check, an empty shop list or a failed call, stops the display.
    	HashMap<Integer, EffectIndicatorAnalysisBean> mapThisMonth = getBusinessReportForAll(thisMonthStartDateStr, thisMonthEndDateStr);
    	HashMap<Integer, EffectIndicatorAnalysisBean> mapLastMonth = getBusinessReportForAll(lastMonthStartDateStr, lastMonthEndDateStr);
    	HashMap<Integer, EffectIndicatorAnalysisBean> mapLastYear = getBusinessReportForAll(lastYearStartDateStr, lastYearEndDateStr);
    	if(mapThisMonth == null || mapLastMonth == null || mapLastYear == null) {
    		return;
    	}

    	// スタッフ1人当たり売上
    	HashMap<Integer, EffectIndicatorAnalysisBean> mapOneStaffSalesThisMonth = null;
    	HashMap<Integer, EffectIndicatorAnalysisBean> mapOneStaffSalesLastMonth = null;
    	HashMap<Integer, EffectIndicatorAnalysisBean> mapOneStaffSalesLastYear = null;
    	// The yyyy-MM-dd strings become Dates at midnight by parsing characters 0-3, 5-6 and 8-9,
    	// with the month reduced by one for Calendar. getSalesOneStaff takes Date objects rather
    	// than strings.
    	if(chkOneStaffSales.isSelected() && rdoShop.isSelected()) {
    		Calendar thisMonthStartCal = Calendar.getInstance();
    		thisMonthStartCal.set(Integer.parseInt(thisMonthStartDateStr.substring(0,4)), Integer.parseInt(thisMonthStartDateStr.substring(5,7))-1, Integer.parseInt(thisMonthStartDateStr.substring(8,10)), 0, 0, 0);
    		Calendar thisMonthEndCal = Calendar.getInstance();
    		thisMonthEndCal.set(Integer.parseInt(thisMonthEndDateStr.substring(0,4)), Integer.parseInt(thisMonthEndDateStr.substring(5,7))-1, Integer.parseInt(thisMonthEndDateStr.substring(8,10)), 0, 0, 0);  		
    		Calendar lastMonthStartCal = Calendar.getInstance();
    		lastMonthStartCal.set(Integer.parseInt(lastMonthStartDateStr.substring(0,4)), Integer.parseInt(lastMonthStartDateStr.substring(5,7))-1, Integer.parseInt(lastMonthStartDateStr.substring(8,10)), 0, 0, 0);   		
    		Calendar lastMonthEndCal = Calendar.getInstance();
    		lastMonthEndCal.set(Integer.parseInt(lastMonthEndDateStr.substring(0,4)), Integer.parseInt(lastMonthEndDateStr.substring(5,7))-1, Integer.parseInt(lastMonthEndDateStr.substring(8,10)), 0, 0, 0);   	
    		Calendar lastYearStartCal = Calendar.getInstance();
    		lastYearStartCal.set(Integer.parseInt(lastYearStartDateStr.substring(0,4)), Integer.parseInt(lastYearStartDateStr.substring(5,7))-1, Integer.parseInt(lastYearStartDateStr.substring(8,10)), 0, 0, 0); 
    		Calendar lastYearEndCal = Calendar.getInstance();
    		lastYearEndCal.set(Integer.parseInt(lastYearEndDateStr.substring(0,4)), Integer.parseInt(lastYearEndDateStr.substring(5,7))-1, Integer.parseInt(lastYearEndDateStr.substring(8,10)), 0, 0, 0);   		
    
    		mapOneStaffSalesThisMonth = getSalesOneStaff(thisMonthStartCal.getTime(), thisMonthEndCal.getTime());
    		mapOneStaffSalesLastMonth = getSalesOneStaff(lastMonthStartCal.getTime(), lastMonthEndCal.getTime());
    		mapOneStaffSalesLastYear = getSalesOneStaff(lastYearStartCal.getTime(), lastYearEndCal.getTime());
    	}
    	
    	// Shop mode makes one row per combo item. Staff mode counts staffIdList including the
    	// placeholder, which the loop start of 1 skips.
    	int rowNum = 0;
    	if (rdoShop.isSelected()){
    		rowNum = shop.getItemCount();
    	}
    	else{
    		rowNum = staffIdList.size();
    	}
    	
    	for(int rowIndex = (rdoShop.isSelected()?0:1); rowIndex < rowNum; rowIndex++) {
    		int mapKey = 0;
    		if (rdoShop.isSelected()){
    			// Every map read for this row must hold an entry for this key. Shop IDs come from
    			// the combo items, which are also the IDs in shopIdString; staff IDs come from
    			// staffIdList.
    			mapKey = ((MstShop)shop.getItemAt(rowIndex)).getShopID();
    		}
    		else{
    			mapKey = staffIdList.get(rowIndex).intValue();
    		}
    		// colNum equals the model's column count, so the row fills every column.
    		Object row[] = new Object[colNum];
        	if (rdoShop.isSelected()){
        		row[0] = ((MstShop)shop.getItemAt(rowIndex)).getShopName();
        	}
        	else{
        		row[0] = staffNameList.get(rowIndex);
        	}
    		
        	// colIndex must advance through the blocks in the same order and under the same
        	// conditions as the header grouping above, four cells per block.
        	int colIndex = 1;
        	if(chkNewComeRate.isSelected()) {
            	// Each block stores this month, last month and last year in that order and leaves
            	// the fourth cell null. printExcel also skips null cells when copying values.
            	row[colIndex] = mapNewComeRateThisMonth.get(mapKey).getNewComeRate();
                colIndex++;
            	row[colIndex] = mapNewComeRateLastMonth.get(mapKey).getNewComeRate();
                colIndex++;
            	row[colIndex] = mapNewComeRateLastYear.get(mapKey).getNewComeRate();
                colIndex++;
            	row[colIndex] = null;
                colIndex++;
        	}
        	if(chkExistComeRate.isSelected()) {
            	row[colIndex] = mapExistComeRateThisMonth.get(mapKey).getExistComeRate();
                colIndex++;
            	row[colIndex] = mapExistComeRateLastMonth.get(mapKey).getExistComeRate();
                colIndex++;
            	row[colIndex] = mapExistComeRateLastYear.get(mapKey).getExistComeRate();
                colIndex++;
            	row[colIndex] = null;
                colIndex++;
        	}
        	if(chkNextTimeReserveRate.isSelected()) {
            	row[colIndex] = mapNextTimeReserveRateThisMonth.get(mapKey).getNextTimeReserveRate();
                colIndex++;
            	row[colIndex] = mapNextTimeReserveRateLastMonth.get(mapKey).getNextTimeReserveRate();
                colIndex++;
            	row[colIndex] = mapNextTimeReserveRateLastYear.get(mapKey).getNextTimeReserveRate();
                colIndex++;
            	row[colIndex] = null;
                colIndex++;
        	}
        	if(chkReserveSuccessRate.isSelected()) {
            	row[colIndex] = mapReserveSuccessRateThisMonth.get(mapKey).getReserveSuccessRate();
                colIndex++;
            	row[colIndex] = mapReserveSuccessRateLastMonth.get(mapKey).getReserveSuccessRate();
                colIndex++;
            	row[colIndex] = mapReserveSuccessRateLastYear.get(mapKey).getReserveSuccessRate();
                colIndex++;
            	row[colIndex] = null;
                colIndex++;
        	}
        	
        	// These three beans feed every block from chkShopSaleRate onward and the
        	// technique-class rates. The per-staff sales are the exception, since they come from
        	// their own maps.
        	EffectIndicatorAnalysisBean beanThisMonth = mapThisMonth.get(mapKey);
        	EffectIndicatorAnalysisBean beanLastMonth = mapLastMonth.get(mapKey);
        	EffectIndicatorAnalysisBean beanLastYear = mapLastYear.get(mapKey);
        	if(chkShopSaleRate.isSelected()) {
            	String shopSaleRate = beanThisMonth.getShopSaleRate();
            	row[colIndex] = shopSaleRate;
            	colIndex++;
            	shopSaleRate = beanLastMonth.getShopSaleRate();
            	row[colIndex] = shopSaleRate;
            	colIndex++;
            	shopSaleRate = beanLastYear.getShopSaleRate();
            	row[colIndex] = shopSaleRate;
                colIndex++;
            	row[colIndex] = null;
                colIndex++;
        	}
        	
        	if(chkIntroductionNum.isSelected()) {
            	// Introduction counts are also printed to the console for each period.
            	int introductionNum = beanThisMonth.getIntroducerNum();
            	System.out.println("紹介数:"+introductionNum);
            	row[colIndex] = introductionNum;
            	colIndex++;
            	introductionNum = beanLastMonth.getIntroducerNum();
            	System.out.println("紹介数:"+introductionNum);
            	row[colIndex] = introductionNum;
            	colIndex++;
            	introductionNum = beanLastYear.getIntroducerNum();
            	System.out.println("紹介数:"+introductionNum);
            	row[colIndex] = introductionNum;
            	colIndex++;
            	row[colIndex] = null;
                colIndex++;
        	}
            if(chkOneStaffSales.isSelected() && rdoShop.isSelected()) {
                // getSalesOneStaff fills these maps only in shop mode, which matches the condition
                // on this block.
                EffectIndicatorAnalysisBean bean1 = mapOneStaffSalesThisMonth.get(mapKey);
                EffectIndicatorAnalysisBean bean2 = mapOneStaffSalesLastMonth.get(mapKey);
                EffectIndicatorAnalysisBean bean3 = mapOneStaffSalesLastYear.get(mapKey);
            	BigDecimal salesOneStaff = bean1.getSalesOneStaff();
            	row[colIndex] = salesOneStaff;
            	colIndex++;
            	salesOneStaff = bean2.getSalesOneStaff();
            	row[colIndex] = salesOneStaff;
            	colIndex++;
            	salesOneStaff = bean3.getSalesOneStaff();
            	row[colIndex] = salesOneStaff;
                colIndex++;
            	row[colIndex] = null;
                colIndex++;
        	}
        	if(chkTotalSales.isSelected()) {
            	int totalSales = beanThisMonth.getAllTotal();
            	row[colIndex] = totalSales;
            	colIndex++;
            	totalSales = beanLastMonth.getAllTotal();
            	row[colIndex] = totalSales;
            	colIndex++;
            	totalSales = beanLastYear.getAllTotal();
            	row[colIndex] = totalSales;
                colIndex++;
            	row[colIndex] = null;
                colIndex++;
        	}
        	if(chkTechSales.isSelected()) {
            	int techSales = beanThisMonth.getTechnicTotal();
            	row[colIndex] = techSales;
            	colIndex++;
            	techSales = beanLastMonth.getTechnicTotal();
            	row[colIndex] = techSales;
            	colIndex++;
            	techSales = beanLastYear.getTechnicTotal();
            	row[colIndex] = techSales;
                colIndex++;
            	row[colIndex] = null;
                colIndex++;
        	}
        	if(chkItemSales.isSelected()) {
            	int itemSales = beanThisMonth.getItemTotal();
            	row[colIndex] = itemSales;
            	colIndex++;
            	itemSales = beanLastMonth.getItemTotal();
            	row[colIndex] = itemSales;
            	colIndex++;
            	itemSales = beanLastYear.getItemTotal();
            	row[colIndex] = itemSales;
                colIndex++;
            	row[colIndex] = null;
                colIndex++;
        	}
        	if(chkTotalCustNum.isSelected()) {
            	int totalCustNum = beanThisMonth.getTotalNum();
            	row[colIndex] = totalCustNum;
            	colIndex++;
            	totalCustNum = beanLastMonth.getTotalNum();
            	row[colIndex] = totalCustNum;
            	colIndex++;
            	totalCustNum = beanLastYear.getTotalNum();
            	row[colIndex] = totalCustNum;
                colIndex++;
            	row[colIndex] = null;
                colIndex++;
        	}
        	if(chkTechCustNum.isSelected()) {
            	int techCustNum = beanThisMonth.getTechnicTotalNum();
            	row[colIndex] = techCustNum;
            	colIndex++;
            	techCustNum = beanLastMonth.getTechnicTotalNum();
            	row[colIndex] = techCustNum;
            	colIndex++;
            	techCustNum = beanLastYear.getTechnicTotalNum();
            	row[colIndex] = techCustNum;
                colIndex++;
            	row[colIndex] = null;
                colIndex++;
        	}
        	if(chkAssignCustNum.isSelected()) {
            	int assignCustNum = beanThisMonth.getChargeNum();
            	System.out.println("指名客数:"+assignCustNum);
            	row[colIndex] = assignCustNum;
            	colIndex++;
            	assignCustNum = beanLastMonth.getChargeNum();
            	System.out.println("指名客数:"+assignCustNum);
            	row[colIndex] = assignCustNum;
            	colIndex++;
            	assignCustNum = beanLastYear.getChargeNum();
            	System.out.println("指名客数:"+assignCustNum);
            	row[colIndex] = assignCustNum;
                colIndex++;
            	row[colIndex] = null;
                colIndex++;
        	}
        	if(chkNewCustNum.isSelected()) {
            	int newCustNum = beanThisMonth.getNewVisitNum();
            	System.out.println("新規客数:"+newCustNum);
            	row[colIndex] = newCustNum;
            	colIndex++;
            	newCustNum = beanLastMonth.getNewVisitNum();
            	System.out.println("新規客数:"+newCustNum);
            	row[colIndex] = newCustNum;
            	colIndex++;
            	newCustNum = beanLastYear.getNewVisitNum();
            	System.out.println("新規客数:"+newCustNum);
            	row[colIndex] = newCustNum;
                colIndex++;
            	row[colIndex] = null;
                colIndex++;
        	}
        	if(chkShopSaleCustNum.isSelected()) {
            	int shopSaleCustNum = beanThisMonth.getItemBuyNum();
            	System.out.println("店販客数:"+shopSaleCustNum);
            	row[colIndex] = shopSaleCustNum;
            	colIndex++;
            	shopSaleCustNum = beanLastMonth.getItemBuyNum();
            	System.out.println("店販客数:"+shopSaleCustNum);
            	row[colIndex] = shopSaleCustNum;
            	colIndex++;
            	shopSaleCustNum = beanLastYear.getItemBuyNum();
            	System.out.println("店販客数:"+shopSaleCustNum);
            	row[colIndex] = shopSaleCustNum;
                colIndex++;
            	row[colIndex] = null;
                colIndex++;
        	}
        	// Loops over this month's technique entries. Last month's and last year's lists are
        	// read at the same index i, so all three must list the classes in the same order. Each
        	// rate is zero when that period's technique customer total is 0, which avoids a
        	// division by zero.
        	for(int i=0; i<beanThisMonth.getTechIdNumList().size(); i++) {
            	// 当月
            	BigDecimal bd1 = BigDecimal.ZERO;
            	if(beanThisMonth.getTechnicTotalNum() > 0) {
                	// The rate is the entry's customer count times 100 over the period's technique
                	// customer total. For example, 30 customers in the class out of 120 gives 30 ×
                	// 100 / 120 = 25.0.
                	bd1 = new BigDecimal(((BusinessReportBean)beanThisMonth.getTechIdNumList().get(i)).getCustomerCount()*100d/beanThisMonth.getTechnicTotalNum());
            	}
            	// 前月
            	BigDecimal bd2 = BigDecimal.ZERO;
            	if(beanLastMonth.getTechnicTotalNum() > 0) {
                	bd2 = new BigDecimal(((BusinessReportBean)beanLastMonth.getTechIdNumList().get(i)).getCustomerCount()*100d/beanLastMonth.getTechnicTotalNum());
            	}
            	// 前年
            	BigDecimal bd3 = BigDecimal.ZERO;
            	if(beanLastYear.getTechnicTotalNum() > 0) {
                	bd3 = new BigDecimal(((BusinessReportBean)beanLastYear.getTechIdNumList().get(i)).getCustomerCount()*100d/beanLastYear.getTechnicTotalNum());
            	}
            	// Finds the class whose ID equals this entry's product class ID, and writes its
            	// three rates and an empty fourth cell only when its checkbox is ticked. The break
            	// stops at the first match, and an entry matching no loaded class writes nothing.
            	// Cells are written in getTechIdNumList order, so that list must follow
            	// techClassArray order for each rate to land under its caption.
            	for(int j=0; j<techClassIdArray.length; j++) {
            		if(techClassIdArray[j] == ((BusinessReportBean)beanThisMonth.getTechIdNumList().get(i)).getProductClassId()) {
                		if(techClassArray[j].isSelected() == true) {
                        	// setScale rounds half-up to one decimal before the percent sign is
                        	// added. For example, 2 of 3 customers gives 66.666..., shown as
                        	// "66.7%".
                        	row[colIndex] = bd1.setScale(1, BigDecimal.ROUND_HALF_UP).toString() + "%";
                        	colIndex++;
                        	row[colIndex] = bd2.setScale(1, BigDecimal.ROUND_HALF_UP).toString() + "%";
                        	colIndex++;
                        	row[colIndex] = bd3.setScale(1, BigDecimal.ROUND_HALF_UP).toString() + "%";
                        	colIndex++;
                        	row[colIndex] = null;
                            colIndex++;
                		}
                		break;
            		}
            	}
        	}
    		// The model was replaced earlier in this method, so the row goes into the new model,
    		// whose column count equals the row length.
    		DefaultTableModel model = (DefaultTableModel)tblDetail.getModel();
    		model.addRow(row);
    	}

    	// Widths and renderers are set after setModel because each new model recreates the table
    	// columns and discards earlier settings. Value columns are right-aligned at 68 pixels, and
    	// the name column is 120.
    	SelectTableCellRenderer cellRenderRight = new SelectTableCellRenderer();
    	cellRenderRight.setHorizontalAlignment(SwingConstants.RIGHT);
    	tblDetail.getColumnModel().getColumn(0).setPreferredWidth(120);
    	for(int i=1; i<tblDetail.getColumnCount(); i++) {
    		tblDetail.getColumnModel().getColumn(i).setPreferredWidth(68);
    		tblDetail.getColumnModel().getColumn(i).setCellRenderer(cellRenderRight);
    	}
    }

    /**
     * 店舗IDリスト取得
     */
    private void getShopIdString() {
        // The local variable shadows the field, so the field is replaced only once the list is
        // complete.
        String shopIdString = "";

        // Shop mode joins every combo item's ID with commas; items with IDs 3, 5 and 8 give
        // "3,5,8". An empty combo leaves the string empty.
        if(rdoShop.isSelected() == true){
            for (int i = 0; i < shop.getItemCount(); i++)
            {
                MstShop mstShop = (MstShop)shop.getItemAt(i);

                if (shopIdString.equals(""))
                    shopIdString += mstShop.getShopID();
                else
                    shopIdString += "," + mstShop.getShopID();
            }
        }
        else{
        	// Staff mode uses only the selected shop. This needs a selected item, because its ID
        	// is read directly.
        	shopIdString = ((MstShop)shop.getSelectedItem()).getShopID().toString();
        }

        this.shopIdString = shopIdString;
        System.out.println("shopIdString:"+this.shopIdString);
    }

    /**
     * 当月、前月、前年同期の開始日・終了日をセット
     */
    private void getStartEndDate() {
    	// getDateStr is read as yyyyMMdd. The day part is used only when the selected month is not
    	// in the past.
    	String year = dateSelect.getDateStr().substring(0,4);
    	String month = dateSelect.getDateStr().substring(4,6);
    	String date = dateSelect.getDateStr().substring(6,8);
    	// 対象期間の開始日終了日取得
    	thisMonthStartDateStr = year+"-"+month+"-01";
    	// The months are compared as yyyyMM integers, e.g. 202405 against 202405. When the
    	// selected month is the current one or later, the period ends on the selected day, so a
    	// current month covers only its days up to that date.
    	int compare1 = Integer.parseInt(new SimpleDateFormat("yyyyMM").format(new Date()));
    	int compare2 = Integer.parseInt(year+month);
    	if(compare1 <= compare2) {
        	thisMonthEndDateStr = year+"-"+month+"-"+date;    		
    	}
    	else {
        	// For a past month, set(year, month, 1) uses the one-based month as a zero-based
        	// index, which lands on the first of the next month. Stepping back one day gives the
        	// month's last day: February 2024 gives 2024-03-01 and then 2024-02-29.
        	Calendar c = Calendar.getInstance();
        	c.set(Integer.parseInt(year), Integer.parseInt(month), 1);
        	c.add(Calendar.DAY_OF_MONTH, -1);
        	thisMonthEndDateStr = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());    		
    	}
    	System.out.println("thisMonthStartDateStr:"+thisMonthStartDateStr);
    	System.out.println("thisMonthEndDateStr:"+thisMonthEndDateStr);
    	// 対象期間の前月取得
    	Calendar c = Calendar.getInstance();
    	// The previous month always spans a whole month, even when the selected month is cut
    	// short. It runs from the first of that month to the day before the selected month's first
    	// day: January 2024 gives 2023-12-01 to 2023-12-31.
    	c.set(Integer.parseInt(year), Integer.parseInt(month) -2, 1);
    	lastMonthStartDateStr = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    	c.set(Integer.parseInt(year), Integer.parseInt(month) -1, 1);
    	c.add(Calendar.DAY_OF_MONTH, -1);
    	lastMonthEndDateStr = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    	System.out.println("lastMonthStartDateStr:"+lastMonthStartDateStr);
    	System.out.println("lastMonthEndDateStr:"+lastMonthEndDateStr);
    	// 対象期間の前年取得
    	c.set(Integer.parseInt(year)-1, Integer.parseInt(month) -1, 1);
    	lastYearStartDateStr = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    	c.set(Integer.parseInt(year)-1, Integer.parseInt(month), 1);
    	c.add(Calendar.DAY_OF_MONTH, -1);
    	lastYearEndDateStr = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    	System.out.println("lastYearStartDateStr:"+lastYearStartDateStr);
    	System.out.println("lastYearEndDateStr:"+lastYearEndDateStr);
    }

    /**
     * 一覧をエクセル出力
     */
    private void printExcel() {
    	// The template file depends on the mode. Every row and column index below comes in a shop
    	// and a staff version because the two templates place their content differently.
    	JExcelApi jx = null;
    	// テンプレート出力
    	if(rdoShop.isSelected()) {
            jx = new JExcelApi("効果指標数値分析_店舗別");
            jx.setTemplateFile("/reports/効果指標数値分析_店舗別.xls");    		
    	}
    	else {
            jx = new JExcelApi("効果指標数値分析_担当者別");
            jx.setTemplateFile("/reports/効果指標数値分析_担当者別.xls");            	
    	}

        // 対象期間
        String targetDateStr = "対象期間：" + dateSelect.getDateStr().substring(0, 4) + "年" + Integer.parseInt(dateSelect.getDateStr().substring(4,6)) +"月";
        // setValue takes the column first and the row second, as the value loop at the end shows
        // by passing the table column first. The period caption parses the month to drop a leading
        // zero, so "05" is written as 5.
        jx.setValue(1,4, targetDateStr);
        
        // Staff-mode output names the single shop whose staff are listed.
        if(!rdoShop.isSelected()) {
            String shopName = ((MstShop)shop.getSelectedItem()).getShopName();
           	jx.setValue(1, 6, "対象店舗：" + shopName);        	
        }

    	DefaultTableModel model = (DefaultTableModel) tblDetail.getModel();
        int rowCount = model.getRowCount();
        // 行追加
        int insertRowCount = 0;
        // Template rows are inserted at the first data row, one fewer than the table rows: five
        // table rows insert four, and zero or one row inserts nothing. The insert row, 10 for
        // shops and 11 for staff, is also the first row the value loop writes to.
        if(rowCount > 1) {
        	insertRowCount = rowCount -1;
        }

        if(insertRowCount > 0) {
    		if(rdoShop.isSelected()) {
            	jx.insertRow(10, insertRowCount);    			
    		}
    		else{
            	jx.insertRow(11, insertRowCount);        			
    		}
        }
        
        // Starting column count of each template. It drops by four for every indicator block
        // removed below, so it tracks how many template columns remain. The shop value is four
        // higher, matching the extra block at column 26 that is handled only in shop mode.
        int excelColCount = 0;
    	if(rdoShop.isSelected()) {
    		excelColCount = 181;
    	}
    	else {
    		excelColCount = 177;
    	}
        // 要否削除
        if(!chkShopSaleCustNum.isSelected()) {
        	// Unticked blocks are removed from the rightmost indicator block to the leftmost. A
        	// removal therefore never shifts the fixed start index of a block still to be tested,
        	// because all of those lie to its left. Four calls at one index clear a block, relying
        	// on the columns to its right moving left after each call. Shop blocks start at 2, 6,
        	// 10 … 58; staff blocks after introductions sit four columns lower.
        	for(int i=0; i<4; i++) {
            	if(rdoShop.isSelected()) {
                	jx.removeColumn(58);        		
            	}
            	else {
            		jx.removeColumn(54);
            	}
        	}
        	excelColCount = excelColCount - 4;
        }
        if(!chkNewCustNum.isSelected()) {
        	for(int i=0; i<4; i++) {
            	if(rdoShop.isSelected()) {
                	jx.removeColumn(54);        		
            	}
            	else {
            		jx.removeColumn(50);
            	}
        	}
        	excelColCount = excelColCount - 4;
        }
        if(!chkAssignCustNum.isSelected()) {
        	for(int i=0; i<4; i++) {
            	if(rdoShop.isSelected()) {
                	jx.removeColumn(50);        		
            	}
            	else {
            		jx.removeColumn(46);
            	}
        	}
        	excelColCount = excelColCount - 4;
        }
        if(!chkTechCustNum.isSelected()) {
        	for(int i=0; i<4; i++) {
            	if(rdoShop.isSelected()) {
                	jx.removeColumn(46);        		
            	}
            	else {
            		jx.removeColumn(42);
            	}
        	}
        	excelColCount = excelColCount - 4;
        }
        if(!chkTotalCustNum.isSelected()) {
        	for(int i=0; i<4; i++) {
            	if(rdoShop.isSelected()) {
                	jx.removeColumn(42);        		
            	}
            	else {
            		jx.removeColumn(38);
            	}
        	}
        	excelColCount = excelColCount - 4;
        }
        if(!chkItemSales.isSelected()) {
        	for(int i=0; i<4; i++) {
            	if(rdoShop.isSelected()) {
                	jx.removeColumn(38);        		
            	}
            	else {
            		jx.removeColumn(34);
            	}
        	}
        	excelColCount = excelColCount - 4;
        }
        if(!chkTechSales.isSelected()) {
        	for(int i=0; i<4; i++) {
            	if(rdoShop.isSelected()) {
                	jx.removeColumn(34);        		
            	}
            	else {
            		jx.removeColumn(30);
            	}
        	}
        	excelColCount = excelColCount - 4;
        }
        if(!chkTotalSales.isSelected()) {
        	for(int i=0; i<4; i++) {
            	if(rdoShop.isSelected()) {
                	jx.removeColumn(30);        		
            	}
            	else {
            		jx.removeColumn(26);
            	}
        	}
        	excelColCount = excelColCount - 4;
        }
        // This block is removed only in shop mode. In staff mode total sales already starts at 26.
        if(rdoShop.isSelected() && !chkOneStaffSales.isSelected()) {
        	for(int i=0; i<4; i++) {
        		jx.removeColumn(26);
        	}
        	excelColCount = excelColCount - 4;
        }
        // From introductions leftward the blocks sit at the same columns in both templates, so no
        // mode branch is needed.
        if(!chkIntroductionNum.isSelected()) {
        	for(int i=0; i<4; i++) {
            	jx.removeColumn(22);
        	}
        	excelColCount = excelColCount - 4;
        }
        if(!chkShopSaleRate.isSelected()) {
        	for(int i=0; i<4; i++) {
            	jx.removeColumn(18);
        	}
        	excelColCount = excelColCount - 4;
        }
        if(!chkReserveSuccessRate.isSelected()) {
        	for(int i=0; i<4; i++) {
            	jx.removeColumn(14);
        	}
        	excelColCount = excelColCount - 4;
        }
        if(!chkNextTimeReserveRate.isSelected()) {
        	for(int i=0; i<4; i++) {
            	jx.removeColumn(10);
        	}
        	excelColCount = excelColCount - 4;
        }
        if(!chkExistComeRate.isSelected()) {
        	for(int i=0; i<4; i++) {
            	jx.removeColumn(6);
        	}
        	excelColCount = excelColCount - 4;
        }
        if(!chkNewComeRate.isSelected()) {
        	for(int i=0; i<4; i++) {
            	jx.removeColumn(2);
        	}
        	excelColCount = excelColCount - 4;
        }
        
        // Whatever the template holds beyond the table's columns is treated as surplus
        // technique-class columns. Take shop mode with all fifteen indicators and three technique
        // classes ticked: the table has 1 + 15×4 + 3×4 = 73 columns, so 181 - 73 = 108 columns are
        // removed. When the table has as many columns or more, nothing is removed.
        int deleteColCountTech = 0;
        int colCount = model.getColumnCount();
        if(colCount < excelColCount) {
        	deleteColCountTech = excelColCount - colCount;
        }
        // 技術分類の列を残す分減らす
        if(deleteColCountTech > 0) {
        	for(int i=0; i<deleteColCountTech; i++) {
            	if(rdoShop.isSelected()) {
            		// The technique-class area starts at 62 (shop) or 58 (staff), minus the
            		// columns already removed. For example, two shop-mode indicator blocks removed
            		// give excelColCount 173 and a start of 62 - 8 = 54. All surplus columns are
            		// removed at that start.
            		jx.removeColumn((62 - (181-excelColCount)));
            	}
            	else {
                	jx.removeColumn((58 - (177-excelColCount)));
            	}
        	}
        }
        // selectCount counts ticked classes, so each caption goes four columns after the previous
        // one from the adjusted start; start 54 puts the second ticked class at 58. Captions go on
        // row 7 for shops and row 8 for staff, in techClassArray order like the table groups.
        int selectCount = 0;
        // 技術分類の見出しをセット
        for(int i=0; i<techClassArray.length; i++){
    		if(techClassArray[i].isSelected() == true) {
    			String value = techClassNameArray[i]+"獲得率";
            	if(rdoShop.isSelected()) {
                	jx.setValue((62 - (181-excelColCount)) + selectCount*4, 7, value);
            	}
            	else{
                	jx.setValue((58 - (177-excelColCount)) + selectCount*4, 8, value);            		
            	}
            	selectCount++;
    		}    		
    	}
        
        
        // 値をセット
        int rowIndex = 0;
        // Copies every model cell: table column c goes to template column c + 1, and table row r
        // goes to row 10 + r (shops) or 11 + r (staff), the same base used for inserting rows.
        // Null cells, including each block's fourth cell, are skipped, so nothing is written
        // there.
        for(Object row : model.getDataVector()) {
            for(int colIndex=0; colIndex<colCount; colIndex++){
                Object obj = ((Vector)row).get(colIndex);
                // 取得した値がNULLでなければExcelに設定する
                if(obj != null){
                	if(rdoShop.isSelected()) {
                        jx.setValue(colIndex + 1 , 10 + rowIndex, obj);                   		
                	}
                	else{
                        jx.setValue(colIndex + 1 , 11 + rowIndex, obj);                    		
                	}
                }
            }
            rowIndex++;
        }
        // Called after all values are set.
        jx.openWorkbook();
    }

    /**
     * 条件指定
     */
    private JCheckBox chkOutputItems;
    /**
     * Indicator checkboxes created by initTblCondition and read by showDetail, getDetailHeaderList
     * and printExcel. Each ticked box adds one four-column block, and the order here is the block
     * order used everywhere. chkOutputItems, declared just above, is the master toggle for all
     * fifteen.
     */
    private JCheckBox chkNewComeRate;
    private JCheckBox chkExistComeRate;
    private JCheckBox chkNextTimeReserveRate;
    private JCheckBox chkReserveSuccessRate;
    private JCheckBox chkShopSaleRate;
    private JCheckBox chkIntroductionNum;
    private JCheckBox chkOneStaffSales;
    private JCheckBox chkTotalSales;
    private JCheckBox chkTechSales;
    private JCheckBox chkItemSales;
    private JCheckBox chkTotalCustNum;
    private JCheckBox chkTechCustNum;
    private JCheckBox chkAssignCustNum;
    private JCheckBox chkNewCustNum;
    private JCheckBox chkShopSaleCustNum;
    /**
     * Creates the fifteen indicator checkboxes and the master checkbox, all ticked, and lists them
     * in tblCondition as caption and checkbox rows, with the master in the grey row 0. The
     * checkboxes are stored as cell values, and the rest of the class reads their state directly
     * from the fields.
     */
    private void initTblCondition() {
        chkOutputItems = new JCheckBox();
        // Every checkbox gets the same empty border, zero margin and transparency so it sits flat
        // inside its table cell.
        chkOutputItems.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
        chkOutputItems.setMargin(new Insets(0, 0, 0, 0));
        chkOutputItems.setOpaque(false);
        chkOutputItems.setSelected(true);

        chkNewComeRate = new JCheckBox();
        chkNewComeRate.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
        chkNewComeRate.setMargin(new Insets(0, 0, 0, 0));
        chkNewComeRate.setOpaque(false);
        chkNewComeRate.setSelected(true);
        
        chkExistComeRate = new JCheckBox();
        chkExistComeRate.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
        chkExistComeRate.setMargin(new Insets(0, 0, 0, 0));
        chkExistComeRate.setOpaque(false);
        chkExistComeRate.setSelected(true);

        chkNextTimeReserveRate = new JCheckBox();
        chkNextTimeReserveRate.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
        chkNextTimeReserveRate.setMargin(new Insets(0, 0, 0, 0));
        chkNextTimeReserveRate.setOpaque(false);
        chkNextTimeReserveRate.setSelected(true);

        chkReserveSuccessRate = new JCheckBox();
        chkReserveSuccessRate.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
        chkReserveSuccessRate.setMargin(new Insets(0, 0, 0, 0));
        chkReserveSuccessRate.setOpaque(false);
        chkReserveSuccessRate.setSelected(true);

        chkShopSaleRate = new JCheckBox();
        chkShopSaleRate.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
        chkShopSaleRate.setMargin(new Insets(0, 0, 0, 0));
        chkShopSaleRate.setOpaque(false);
        chkShopSaleRate.setSelected(true);
        
        chkIntroductionNum = new JCheckBox();
        chkIntroductionNum.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
        chkIntroductionNum.setMargin(new Insets(0, 0, 0, 0));
        chkIntroductionNum.setOpaque(false);
        chkIntroductionNum.setSelected(true);

        chkOneStaffSales = new JCheckBox();
        chkOneStaffSales.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
        chkOneStaffSales.setMargin(new Insets(0, 0, 0, 0));
        chkOneStaffSales.setOpaque(false);
        chkOneStaffSales.setSelected(true);

        chkTotalSales = new JCheckBox();
        chkTotalSales.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
        chkTotalSales.setMargin(new Insets(0, 0, 0, 0));
        chkTotalSales.setOpaque(false);
        chkTotalSales.setSelected(true);

        chkTechSales = new JCheckBox();
        chkTechSales.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
        chkTechSales.setMargin(new Insets(0, 0, 0, 0));
        chkTechSales.setOpaque(false);
        chkTechSales.setSelected(true);

        chkItemSales = new JCheckBox();
        chkItemSales.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
        chkItemSales.setMargin(new Insets(0, 0, 0, 0));
        chkItemSales.setOpaque(false);
        chkItemSales.setSelected(true);

        chkTotalCustNum = new JCheckBox();
        chkTotalCustNum.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
        chkTotalCustNum.setMargin(new Insets(0, 0, 0, 0));
        chkTotalCustNum.setOpaque(false);
        chkTotalCustNum.setSelected(true);

        chkTechCustNum = new JCheckBox();
        chkTechCustNum.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
        chkTechCustNum.setMargin(new Insets(0, 0, 0, 0));
        chkTechCustNum.setOpaque(false);
        chkTechCustNum.setSelected(true);

        chkAssignCustNum = new JCheckBox();
        chkAssignCustNum.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
        chkAssignCustNum.setMargin(new Insets(0, 0, 0, 0));
        chkAssignCustNum.setOpaque(false);
        chkAssignCustNum.setSelected(true);

        chkNewCustNum = new JCheckBox();
        chkNewCustNum.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
        chkNewCustNum.setMargin(new Insets(0, 0, 0, 0));
        chkNewCustNum.setOpaque(false);
        chkNewCustNum.setSelected(true);

        chkShopSaleCustNum = new JCheckBox();
        chkShopSaleCustNum.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
        chkShopSaleCustNum.setMargin(new Insets(0, 0, 0, 0));
        chkShopSaleCustNum.setOpaque(false);
        chkShopSaleCustNum.setSelected(true);

        // Drops the two filler rows from initComponents before the real rows are added.
        SwingUtil.clearTable(tblCondition);
        // The caption column takes 122 pixels and the checkbox column 7.
        tblCondition.getColumnModel().getColumn(0).setPreferredWidth(122);
        tblCondition.getColumnModel().getColumn(1).setPreferredWidth(7);
        DefaultTableModel model = (DefaultTableModel)tblCondition.getModel();
        // Row order mirrors the block order of the detail table. Row 0 holds the master checkbox
        // and gets its grey background from RowRenderer.
        model.addRow(new Object[] {"出力項目",chkOutputItems});
        model.addRow(new Object[] {"新規再来率",chkNewComeRate});
        model.addRow(new Object[] {"既存再来率",chkExistComeRate});
        model.addRow(new Object[] {"次回予約率",chkNextTimeReserveRate});
        model.addRow(new Object[] {"予約成約率",chkReserveSuccessRate});
        model.addRow(new Object[] {"店販比率",chkShopSaleRate});
        model.addRow(new Object[] {"紹介数",chkIntroductionNum});
        model.addRow(new Object[] {"スタッフ1人当たり売上",chkOneStaffSales});
        model.addRow(new Object[] {"総売上",chkTotalSales});
        model.addRow(new Object[] {"技術売上",chkTechSales});
        model.addRow(new Object[] {"商品売上",chkItemSales});
        model.addRow(new Object[] {"総客数",chkTotalCustNum});
        model.addRow(new Object[] {"技術客数",chkTechCustNum});
        model.addRow(new Object[] {"指名客数",chkAssignCustNum});
        model.addRow(new Object[] {"新規客数",chkNewCustNum});
        model.addRow(new Object[] {"店販客数",chkShopSaleCustNum});
        // Centers the checkbox column. This column renderer takes precedence over RowRenderer,
        // which is installed as the String default.
        SelectTableCellRenderer cell1Render = new SelectTableCellRenderer();
        cell1Render.setHorizontalAlignment(SwingConstants.CENTER);
        tblCondition.getColumnModel().getColumn(1).setCellRenderer(cell1Render);
        tblCondition.setSelectionBackground(new Color(220,220,220));
        tblCondition.setSelectionForeground(new Color(0,0,0));
        
        // リスナー
        chkOutputItems.addActionListener(new java.awt.event.ActionListener() {
		    // The master sets all fifteen indicator checkboxes to its own state. repaint is needed
		    // because the checkboxes are cell values: changing them does not notify the table
		    // model, so the table would keep showing the old ticks.
		    public void actionPerformed(java.awt.event.ActionEvent evt) {
		    	if(chkOutputItems.isSelected() == true) {
    		    	chkNewComeRate.setSelected(true);
    		    	chkExistComeRate.setSelected(true);
    		    	chkNextTimeReserveRate.setSelected(true);
    		    	chkReserveSuccessRate.setSelected(true);
    		    	chkShopSaleRate.setSelected(true);
    		    	chkIntroductionNum.setSelected(true);
    		    	chkOneStaffSales.setSelected(true);
    		    	chkTotalSales.setSelected(true);
    		    	chkTechSales.setSelected(true);
    		    	chkItemSales.setSelected(true);
    		    	chkTotalCustNum.setSelected(true);
    		    	chkTechCustNum.setSelected(true);
    		    	chkAssignCustNum.setSelected(true);
    		    	chkNewCustNum.setSelected(true);
    		    	chkShopSaleCustNum.setSelected(true);
		    	}
		    	else {
    		    	chkNewComeRate.setSelected(false);
    		    	chkExistComeRate.setSelected(false);
    		    	chkNextTimeReserveRate.setSelected(false);
    		    	chkReserveSuccessRate.setSelected(false);
    		    	chkShopSaleRate.setSelected(false);
    		    	chkIntroductionNum.setSelected(false);
    		    	chkOneStaffSales.setSelected(false);
    		    	chkTotalSales.setSelected(false);
    		    	chkTechSales.setSelected(false);
    		    	chkItemSales.setSelected(false);
    		    	chkTotalCustNum.setSelected(false);
    		    	chkTechCustNum.setSelected(false);
    		    	chkAssignCustNum.setSelected(false);
    		    	chkNewCustNum.setSelected(false);
    		    	chkShopSaleCustNum.setSelected(false);			    		
		    	}
 	           tblCondition.repaint();
		    }
		});        

    }
    
	/**
	 * 再来算出
	 */
    private HashMap<Integer, EffectIndicatorAnalysisBean> getComeRate(int fixedCount, int year, int month) {
        // 実行情報の取得        
        ReportLogic   logic    = new ReportLogic();
        // A fresh ReportLogic and parameter bean are made on each call, and the bean carries every
        // setting passed to the come-rate report.
        ReportParameterBean paramBean = new ReportParameterBean();

        // Report type 3, empty category lists and setNewVisitCurrent(true) are fixed settings
        // passed through as they stand.
        paramBean.setMainReportType(3);

        String categoryIDList = "";
        String categoryNameList = "";

        paramBean.setCategoryIDList(categoryIDList);
        paramBean.setCategoryNameList(categoryNameList);

        paramBean.setNewVisitCurrent(true);

        // shopIdString must be current. An empty list prints message 4001 to the console and
        // returns null, which stops showDetail.
        paramBean.setShopIDList(this.shopIdString);

        paramBean.setIsGroupSelected(false);

        if(paramBean.getShopIDList().equals(""))
        {
            System.out.println(this.getTitle() + ":" + MessageUtil.getMessage(4001));
            return null;
        }

        // スタッフ全体
        paramBean.setStaffId(null);
        // The report runs for all staff together, without a staff filter.
        paramBean.setStaffName("全体");


        // 何ヶ月ぶりの再来か
        int reappearanceCount = this.getReappearanceSpan();
        // The span is read once from the combo, and its text is also stored in the bean.
        paramBean.setReappearanceCountMessage(cmbReappearanceSpan.getSelectedItem().toString());

        // 何回来店しているか
        paramBean.setFixedCount(fixedCount);

        String numberCondition = "延べ客数";

        // 人数か延べ客数か
        paramBean.setNumberCondition(numberCondition);

        paramBean.setSameTechnicClass(false);

        // 再来対象期間日程計算
        Calendar cal = Calendar.getInstance();

        // 再来ターゲット月
        try{
            cal.set(Calendar.YEAR, year);
        }
        catch(Exception ex){}
        // The target month starts on its first day. Calendar.getInstance supplies the current time
        // of day, which the yyyy/MM/dd strings drop but the Date objects keep.
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, 1);

        Date targetDate = cal.getTime();

        // 再来算出対象期間開始日
        Calendar calculationStart = Calendar.getInstance();
        calculationStart.setTime(targetDate);

        // For the 45-day span the calculation period starts on the 15th two months back; for a
        // span of N months it starts on the 1st, N months back. May 2024 with 3 gives 2024-02-01,
        // and with 45 gives 2024-03-15.
        if(reappearanceCount == 45)
        {
            calculationStart.add(Calendar.MONTH, -2);
            calculationStart.set(Calendar.DATE, 15);
        }
        else
        {
            calculationStart.add(Calendar.MONTH, reappearanceCount * -1);
            calculationStart.set(Calendar.DATE, 1);
        }

        // 再来算出対象期間終了日
        Calendar calculationEnd = Calendar.getInstance();
        // set(year, month, 1) with the one-based month lands on the first of the next month, so
        // one day back is the target month's last day, e.g. 2024-05-31.
        calculationEnd.set(year, month, 1);
        calculationEnd.add(Calendar.DATE, -1);

        // 再来ターゲット期間開始日
        Calendar targetStart = Calendar.getInstance();
        targetStart.setTime(calculationStart.getTime());

        // 再来ターゲット期間終了日
        Calendar targetEnd = Calendar.getInstance();
        // The target period starts where the calculation period starts and lasts about a month.
        // For the 45-day span it runs to the 14th of the next month; otherwise it ends the day
        // before the same date a month later. Examples: 2024-03-15 to 2024-04-14, or 2024-02-01 to
        // 2024-02-29.
        targetEnd.setTime(calculationStart.getTime());

        if(reappearanceCount == 45)
        {
            targetEnd.add(Calendar.MONTH, 1);
            targetEnd.set(Calendar.DATE, 14);
        }
        else
        {
            targetEnd.add(Calendar.MONTH, 1);
            targetEnd.add(Calendar.DATE, -1);
        }

        // This report receives yyyy/MM/dd strings, while getBusinessReportForAll receives
        // yyyy-MM-dd.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

        paramBean.setTargetStartDate(sdf.format(targetStart.getTime()));
        paramBean.setTargetEndDate(sdf.format(targetEnd.getTime()));

        paramBean.setTargetStartDateObj(targetStart.getTime());
        paramBean.setTargetEndDateObj(targetEnd.getTime());

        paramBean.setCalculationStartDate(sdf.format(calculationStart.getTime()));
        paramBean.setCalculationEndDate(sdf.format(calculationEnd.getTime()));

        paramBean.setCalculationStartDateObj(calculationStart.getTime());
        paramBean.setCalculationEndDateObj(calculationEnd.getTime());

        HashMap map = null;
        try {
        	// Shop mode returns a map keyed by shop ID. Staff mode passes staffIdList, including
        	// its placeholder, and gets a map keyed by staff ID.
        	if(rdoShop.isSelected()) {
                map = logic.outStaffReportReappearanceOnePeriodShop(paramBean);        		
        	}
        	else{
                map = logic.outStaffReportReappearanceOnePeriodStaff(staffIdList, paramBean); 
        	}
        }
        catch (Exception e) {
            // Any failure is logged and turned into null, which makes showDetail stop before
            // filling rows.
            SystemInfo.getLogger().log(Level.SEVERE,e.getLocalizedMessage(), e);
            return null;
        }
    	return map;
    }
    
    /**
     * 次回予約率(店舗)
     */
    private HashMap<Integer, EffectIndicatorAnalysisBean> getNextTimeReserveRateShop(String startDate, String endDate) {
    	// One bean is pre-filled per shop ID in shopIdString, so every shop has a map entry even
    	// when a query returns no row for it. The row loop in showDetail therefore finds a bean
    	// for each shop.
    	HashMap<Integer, EffectIndicatorAnalysisBean> map = new HashMap<Integer, EffectIndicatorAnalysisBean>();

    	for(String s : shopIdString.split(",")) {
    		map.put(Integer.parseInt(s), new EffectIndicatorAnalysisBean());
    	}
        String sql = "";
        // Counts, per shop, distinct customers with a live reservation flagged next_flag=1 that
        // was created after the period's last second. Only customers with a live sale at these
        // shops in the period count, where the sale has a live detail of product_division 1, 5 or
        // 6 and the customer_no is not '0'.
        sql += " select shop_id, count(distinct customer_id) as cnt from data_reservation";
        sql += " where delete_date is null";
        sql += " and shop_id in ("+shopIdString+")";
        sql += " and next_flag=1";
        sql += " and insert_date>'"+endDate + " 23:59:59'";
        sql += " and customer_id in (";
		sql += " SELECT distinct customer_id FROM data_sales ds JOIN mst_customer mc using(customer_id)";
		sql += " WHERE EXISTS (SELECT 1 FROM data_sales_detail WHERE shop_id = ds.shop_id AND slip_no = ds.slip_no";
		sql += " AND delete_date IS NULL AND product_division IN (1, 5, 6)) AND ds.delete_date IS NULL AND mc.customer_no <> '0'";
		sql += " AND ds.shop_id IN ("+shopIdString+")";
		sql += " AND ds.sales_date BETWEEN '"+ startDate + " 00:00:00' and '" + endDate + " 23:59:59')";
        sql += " group by shop_id";
        System.out.println(sql);
        
        try{
            ResultSetWrapper rs = SystemInfo.getConnection().executeQuery(sql.toString());

            while (rs.next())
            {
            	// Only shops in the IN list come back, and each has a pre-filled entry.
            	map.get(rs.getInt("shop_id")).setNextTimeReserve(rs.getInt("cnt"));  
            }

            rs.close();
        }
        catch(SQLException e)
        {
            // A failed query is logged and leaves the beans without this count. The second query
            // still runs.
            SystemInfo.getLogger().log(Level.SEVERE,e.getLocalizedMessage(), e);
        }
        
        // 来店数
        sql = "";
        // Counts, per shop, the distinct customers with such a sale in the period, using the same
        // filters as the subquery above, and stores the result with setComeShopTotal.
        sql += " SELECT ds.shop_id, count(distinct customer_id) as cnt FROM data_sales ds JOIN mst_customer mc using(customer_id)";
		sql += " WHERE EXISTS (SELECT 1 FROM data_sales_detail WHERE shop_id = ds.shop_id AND slip_no = ds.slip_no";
		sql += " AND delete_date IS NULL AND product_division IN (1, 5, 6)) AND ds.delete_date IS NULL AND mc.customer_no <> '0'";
		sql += " AND ds.shop_id IN ("+shopIdString+")";
		sql += " AND ds.sales_date BETWEEN '"+ startDate + " 00:00:00' and '" + endDate + " 23:59:59'";
        sql += " group by ds.shop_id";
        System.out.println(sql);
		
        try{
            ResultSetWrapper rs = SystemInfo.getConnection().executeQuery(sql.toString());

            while (rs.next())
            {
            	map.get(rs.getInt("shop_id")).setComeShopTotal(rs.getInt("cnt"));  
            }

            rs.close();
        }
        catch(SQLException e)
        {
            SystemInfo.getLogger().log(Level.SEVERE,e.getLocalizedMessage(), e);
        }
    	return map;
    }

    /**
     * 次回予約率(スタッフ別)
     */
    private HashMap<Integer, EffectIndicatorAnalysisBean> getNextTimeReserveRateStaff(List<Integer> staffIdList, String startDate, String endDate) {
    	// The keys come from staffIdList, so the placeholder 0 also gets an entry.
    	HashMap<Integer, EffectIndicatorAnalysisBean> map = new HashMap<Integer, EffectIndicatorAnalysisBean>();

    	for(int staffId : staffIdList) {
    		map.put(staffId, new EffectIndicatorAnalysisBean());
    	}
        String sql = "";
        // Same counts as the shop version, but grouped by the reservation's staff_id. The shop
        // filter still uses shopIdString, which in staff mode is the selected shop.
        sql += " select staff_id, count(distinct customer_id) as cnt from data_reservation";
        sql += " where delete_date is null";
        sql += " and shop_id in ("+shopIdString+")";
        sql += " and next_flag=1";
        sql += " and insert_date>'"+endDate + " 23:59:59'";
        sql += " and customer_id in (";
		sql += " SELECT distinct customer_id FROM data_sales ds JOIN mst_customer mc using(customer_id)";
		sql += " WHERE EXISTS (SELECT 1 FROM data_sales_detail WHERE shop_id = ds.shop_id AND slip_no = ds.slip_no";
		sql += " AND delete_date IS NULL AND product_division IN (1, 5, 6)) AND ds.delete_date IS NULL AND mc.customer_no <> '0'";
		sql += " AND ds.shop_id IN ("+shopIdString+")";
		sql += " AND ds.sales_date BETWEEN '"+ startDate + " 00:00:00' and '" + endDate + " 23:59:59')";
        sql += " group by staff_id";
        System.out.println(sql);
        
        try{
            ResultSetWrapper rs = SystemInfo.getConnection().executeQuery(sql.toString());

            while (rs.next())
            {
            	int staffId = rs.getInt("staff_id");
            	// Staff IDs not in staffIdList are skipped. The placeholder key 0 is in the map
            	// but is never displayed.
            	if(map.containsKey(staffId) == true) {
                	map.get(rs.getInt("staff_id")).setNextTimeReserve(rs.getInt("cnt")); 
            	}
            }

            rs.close();
        }
        catch(SQLException e)
        {
            SystemInfo.getLogger().log(Level.SEVERE,e.getLocalizedMessage(), e);
        }
        
        // 来店数
        sql = "";
        // Visit counts are grouped by the sale's staff_id with the same filters and mapped to
        // staff the same way.
        sql += " SELECT ds.staff_id, count(distinct customer_id) as cnt FROM data_sales ds JOIN mst_customer mc using(customer_id)";
		sql += " WHERE EXISTS (SELECT 1 FROM data_sales_detail WHERE shop_id = ds.shop_id AND slip_no = ds.slip_no";
		sql += " AND delete_date IS NULL AND product_division IN (1, 5, 6)) AND ds.delete_date IS NULL AND mc.customer_no <> '0'";
		sql += " AND ds.shop_id IN ("+shopIdString+")";
		sql += " AND ds.sales_date BETWEEN '"+ startDate + " 00:00:00' and '" + endDate + " 23:59:59'";
        sql += " group by ds.staff_id";
        System.out.println(sql);
		
        try{
            ResultSetWrapper rs = SystemInfo.getConnection().executeQuery(sql.toString());

            while (rs.next())
            {
            	int staffId = rs.getInt("staff_id");
            	if(map.containsKey(staffId) == true) {
                	map.get(rs.getInt("staff_id")).setComeShopTotal(rs.getInt("cnt")); 
            	}
            }

            rs.close();
        }
        catch(SQLException e)
        {
            SystemInfo.getLogger().log(Level.SEVERE,e.getLocalizedMessage(), e);
        }
    	return map;
    }

    /**
     * 予約成約率(店舗別)
     */
    private HashMap<Integer, EffectIndicatorAnalysisBean> getReserveSuccessRateShop(String startDate, String endDate) {
    	// Pre-filled like the next-time-reservation maps, so every shop in shopIdString has a
    	// bean.
    	HashMap<Integer, EffectIndicatorAnalysisBean> map = new HashMap<Integer, EffectIndicatorAnalysisBean>();

    	for(String s : shopIdString.split(",")) {
    		map.put(Integer.parseInt(s), new EffectIndicatorAnalysisBean());
    	}
    	// 成約
        String sql = "";
        // Counts, per shop, live reservations with status 3 created within the period.
        sql += " select shop_id,count(*) as cnt from data_reservation";
        sql += " where delete_date is null";
        sql += " and shop_id in ("+shopIdString+")";
        sql += " and status=3";
        sql += " and insert_date between '"+ startDate + " 00:00:00' and '" + endDate + " 23:59:59'";
        sql += " group by shop_id";
        System.out.println(sql);
        
        try{
            ResultSetWrapper rs = SystemInfo.getConnection().executeQuery(sql.toString());

            while (rs.next())
            {
            	map.get(rs.getInt("shop_id")).setReserveSuccess(rs.getInt("cnt"));  
            }

            rs.close();
        }
        catch(SQLException e)
        {
            SystemInfo.getLogger().log(Level.SEVERE,e.getLocalizedMessage(), e);
        }
		        
        // 予約数
        sql = "";
        // Counts, per shop, all live reservations created within the period, whatever their
        // status.
        sql += " select shop_id,count(*) as cnt from data_reservation";
        sql += " where delete_date is null";
        sql += " and shop_id in ("+shopIdString+")";
        sql += " and insert_date between '"+ startDate + " 00:00:00' and '" + endDate + " 23:59:59'";
        sql += " group by shop_id";
        System.out.println(sql);
		
        try{
            ResultSetWrapper rs = SystemInfo.getConnection().executeQuery(sql.toString());

            while (rs.next())
            {
            	map.get(rs.getInt("shop_id")).setReserveTotal(rs.getInt("cnt"));  
            }

            rs.close();
        }
        catch(SQLException e)
        {
            SystemInfo.getLogger().log(Level.SEVERE,e.getLocalizedMessage(), e);
        }
    	return map;
    }

    /**
     * 予約成約率(スタッフ別)
     */
    private HashMap<Integer, EffectIndicatorAnalysisBean> getReserveSuccessRateStaff(List<Integer> staffIdList, String startDate, String endDate) {
    	// Keyed by staffIdList, including the placeholder, so each listed staff member has a bean.
    	HashMap<Integer, EffectIndicatorAnalysisBean> map = new HashMap<Integer, EffectIndicatorAnalysisBean>();

    	for(int staffId : staffIdList) {
    		map.put(staffId, new EffectIndicatorAnalysisBean());
    	}
    	// 成約
        String sql = "";
        // Same two counts as the shop version, grouped by staff_id and limited to shopIdString,
        // the selected shop in staff mode.
        sql += " select staff_id,count(*) as cnt from data_reservation";
        sql += " where delete_date is null";
        sql += " and shop_id in ("+shopIdString+")";
        sql += " and status=3";
        sql += " and insert_date between '"+ startDate + " 00:00:00' and '" + endDate + " 23:59:59'";
        sql += " group by staff_id";
        System.out.println(sql);
        
        try{
            ResultSetWrapper rs = SystemInfo.getConnection().executeQuery(sql.toString());

            while (rs.next())
            {
            	int staffId = rs.getInt("staff_id");
            	// Reservations whose staff_id is not in staffIdList are skipped.
            	if(map.containsKey(staffId) == true) {
                	map.get(rs.getInt("staff_id")).setReserveSuccess(rs.getInt("cnt")); 
            	}
            }

            rs.close();
        }
        catch(SQLException e)
        {
            SystemInfo.getLogger().log(Level.SEVERE,e.getLocalizedMessage(), e);
        }
		        
        // 予約数
        sql = "";
        sql += " select staff_id,count(*) as cnt from data_reservation";
        sql += " where delete_date is null";
        sql += " and shop_id in ("+shopIdString+")";
        sql += " and insert_date between '"+ startDate + " 00:00:00' and '" + endDate + " 23:59:59'";
        sql += " group by staff_id";
        System.out.println(sql);
		
        try{
            ResultSetWrapper rs = SystemInfo.getConnection().executeQuery(sql.toString());

            while (rs.next())
            {
            	int staffId = rs.getInt("staff_id");
            	if(map.containsKey(staffId) == true) {
                	map.get(rs.getInt("staff_id")).setReserveTotal(rs.getInt("cnt")); 
            	}
            }

            rs.close();
        }
        catch(SQLException e)
        {
            SystemInfo.getLogger().log(Level.SEVERE,e.getLocalizedMessage(), e);
        }
    	return map;
    }

    /**
     * Maps the combo text to a span: 1 to 6 months, or 45 for the 45-day item, which callers treat
     * as a special case rather than a month count. Any text not matched, including the 6-month
     * item, returns 6.
     */
    private int getReappearanceSpan()
    {
        String textSpan = cmbReappearanceSpan.getSelectedItem().toString();

        if("1ヶ月".equals(textSpan))
            return 1;
        else if("45日".equals(textSpan))
            return 45;
        else if("2ヶ月".equals(textSpan))
            return 2;
        if("3ヶ月".equals(textSpan))
            return 3;
        if("4ヶ月".equals(textSpan))
            return 4;
        if("5ヶ月".equals(textSpan))
            return 5;

        return 6;
    }

    /**
     * 営業実績(総合・技術・商品)の取得
     * @param startDate 開始日
     * @param endDate 終了日
     * @return 店舗IDまたはスタッフIDごとの集計結果
     */
    private HashMap<Integer, EffectIndicatorAnalysisBean> getBusinessReportForAll(String startDate, String endDate)
    {
        // A failed authority check (code 210) returns null before any query runs, which stops
        // showDetail.
        if(!SystemInfo.checkAuthorityPassword(210))
            return null;

        // 実行情報の取得        
        ReportLogic   logic    = new ReportLogic();
        ReportParameterBean paramBean = new ReportParameterBean();

        // Report type 1, tax type 2, staff type 0 and new-visit type 0 are fixed settings. The
        // discount type comes from the account settings.
        paramBean.setMainReportType(1);
        Integer discountType = SystemInfo.getAccountSetting().getDiscountType();
        paramBean.setDiscountType(discountType);
        paramBean.setTaxType(2);
        paramBean.setStaffType(0);
        paramBean.setNewVisitType(0);

        paramBean.setShopIDList(this.shopIdString);

        // An empty shop list prints message 4001 and returns null.
        if(paramBean.getShopIDList().equals(""))
        {
            System.out.println(this.getTitle() + ":" + MessageUtil.getMessage(4001));
            return null;
        }

        // The strings are the yyyy-MM-dd period bounds set by getStartEndDate.
        paramBean.setTargetStartDate(startDate);
        paramBean.setTargetEndDate(endDate);

        Calendar cal = Calendar.getInstance();
        // One Calendar builds both bounds, parsing characters 0-3, 5-6 and 8-9 with the month
        // reduced by one. The start date is set to 00:00:00 and the end date to 23:59:59.
        cal.set(Integer.parseInt(startDate.substring(0,4)),  Integer.parseInt(startDate.substring(5,7)) - 1, Integer.parseInt(startDate.substring(8,10)));
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        paramBean.setTargetStartDateObj(cal.getTime());

        cal.set(Integer.parseInt(endDate.substring(0,4)),  Integer.parseInt(endDate.substring(5,7)) - 1, Integer.parseInt(endDate.substring(8,10)));
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        paramBean.setTargetEndDateObj(cal.getTime());        

        paramBean.setSubReportType(1);
        
        HashMap map = null;
        try 
        {
        	// Shop mode returns beans keyed by shop ID; staff mode passes staffIdList and gets
        	// beans keyed by staff ID. showDetail reads either map for the shop-sales-rate,
        	// introduction, sales, customer-count and technique-class columns.
        	if(rdoShop.isSelected()) {
                map = logic.viewBusinessReportForAllShop(paramBean);
        	}
        	else {
                map = logic.viewBusinessReportForAllStaff(staffIdList, paramBean);
        	}
        }
        catch (Exception e) {
            // Failures are logged and reported as null.
            SystemInfo.getLogger().log(Level.SEVERE,e.getLocalizedMessage(), e);
            return null;
        }        
        return map;
    }

    /**
     * スタッフ1人当たり売上
     */
    private HashMap<Integer, EffectIndicatorAnalysisBean> getSalesOneStaff(Date startDate, Date endDate){
        // 実行情報の取得        
        ReportParameterBean paramBean = new ReportParameterBean();
        // An empty shop list prints message 4001 and returns null.
        paramBean.setShopIDList(this.shopIdString);
        if(paramBean.getShopIDList().equals(""))
        {
            System.out.println(this.getTitle() + ":" + MessageUtil.getMessage(4001));
            return null;
        }
        // 何ヶ月ぶりの再来か
        int reappearanceCount = this.getReappearanceSpan();
        paramBean.setReappearanceCountMessage(cmbReappearanceSpan.getSelectedItem().toString());
        // 何回来店しているか
        int fixedCount = 3;
        paramBean.setFixedCount(fixedCount);
        paramBean.setTaxType(2);
        // 再来対象期間日程計算
        boolean isEndOfMonth = false;
        // 再来算出対象期間開始日
        Calendar calculationStart = Calendar.getInstance();
        calculationStart.setTime(startDate);
        // isEndOfMonth is true when the date is the last day of its month. After shifting back by
        // whole months, such a date is snapped to the last day of the resulting month. For
        // example, 2024-02-29 moved back one month gives 2024-01-29, which is snapped to
        // 2024-01-31.
        isEndOfMonth = (calculationStart.getActualMaximum(Calendar.DATE) == calculationStart.get(Calendar.DATE));
        // For the 45-day span the date moves back two months and then forward 14 days. For
        // example, 2024-02-29 becomes 2023-12-29, snaps to 2023-12-31 and ends at 2024-01-14.
        if(reappearanceCount == 45)
        {
            calculationStart.add(Calendar.MONTH, -2);
            
            if (isEndOfMonth) {
	          calculationStart.set(Calendar.DATE, 1);
	          calculationStart.add(Calendar.MONTH, 1);
	          calculationStart.add(Calendar.DATE, -1);
            }
            
            calculationStart.add(Calendar.DATE, 14);
        }
        else
        {
            calculationStart.add(Calendar.MONTH, reappearanceCount * -1);
            
            if (isEndOfMonth) {
              calculationStart.set(Calendar.DATE, 1);
              calculationStart.add(Calendar.MONTH, 1);
              calculationStart.add(Calendar.DATE, -1);
            }
        }
        // 再来算出対象期間終了日
        Calendar calculationEnd = Calendar.getInstance();
        // The end bound is shifted by the same rules as the start bound.
        calculationEnd.setTime(endDate);
        isEndOfMonth = (calculationEnd.getActualMaximum(Calendar.DATE) == calculationEnd.get(Calendar.DATE));        
        
        if(reappearanceCount == 45)
        {
            calculationEnd.add(Calendar.MONTH, -2);
            
            if (isEndOfMonth) {
	          calculationEnd.set(Calendar.DATE, 1);
	          calculationEnd.add(Calendar.MONTH, 1);
	          calculationEnd.add(Calendar.DATE, -1);
            }
            
            calculationEnd.add(Calendar.DATE, 14);
        }
        else
        {
            calculationEnd.add(Calendar.MONTH, reappearanceCount * -1);
            
            if (isEndOfMonth) {
              calculationEnd.set(Calendar.DATE, 1);
              calculationEnd.add(Calendar.MONTH, 1);
              calculationEnd.add(Calendar.DATE, -1);
            }
        }
        // The target bounds are the dates passed in, stored both as yyyy/MM/dd strings and as Date
        // objects. The queries below read the Date objects and the shop list from the bean.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        paramBean.setTargetStartDate(sdf.format(startDate));
        paramBean.setTargetEndDate(sdf.format(endDate));
        paramBean.setTargetStartDateObj(startDate);
        paramBean.setTargetEndDateObj(endDate);
        paramBean.setCalculationStartDate(sdf.format(calculationStart.getTime()));
        paramBean.setCalculationEndDate(sdf.format(calculationEnd.getTime()));
        paramBean.setCalculationStartDateObj(calculationStart.getTime());
        paramBean.setCalculationEndDateObj(calculationEnd.getTime());

        // Pre-filled per shop, so each shop in shopIdString has a bean even without sales or
        // register rows.
        HashMap<Integer, EffectIndicatorAnalysisBean> map = new HashMap<Integer, EffectIndicatorAnalysisBean>();
    	for(String s : shopIdString.split(",")) {
    		map.put(Integer.parseInt(s), new EffectIndicatorAnalysisBean());
    	}

    	// 稼働日数
    	ResultSetWrapper rs;
        // Working days per shop are distinct days (date_trunc to the day) in the period with a
        // valid sales detail row, plus days with a live data_register row but no live sale. union
        // all keeps duplicates, and count(distinct) then counts each day once. For example, sales
        // on the 1st and 2nd plus a register row alone on the 3rd give 3.
        try{
            StringBuilder sql = new StringBuilder(1000);
            sql.append(" select");
            sql.append(" shop_id,");
            sql.append(" count(distinct date_trunc('day', sales_date)) as TotalDays");
            sql.append(" from");
            sql.append(" (");
            sql.append(" select");
            sql.append("     a.shop_id,sales_date");
            sql.append(" from");
            sql.append("     view_data_sales_detail_valid a");
            sql.append("         join mst_customer b using(customer_id)");
            sql.append(" where");
            sql.append("         a.shop_id in (" + paramBean.getShopIDList() +")");
            sql.append("     and a.sales_date between " + SQLUtil.convertForSQL(paramBean.getTargetStartDateObj()) + " and " + SQLUtil.convertForSQL(paramBean.getTargetEndDateObj()));
            sql.append(" union all");
            sql.append(" select");
            sql.append("     dr.shop_id,manage_date");
            sql.append(" from");
            sql.append("     data_register dr");
            sql.append(" where");
            sql.append("         delete_date is null");
            sql.append("     and shop_id in (" + paramBean.getShopIDList() +")");
            sql.append("     and manage_date between " + SQLUtil.convertForSQL(paramBean.getTargetStartDateObj()) + " and " + SQLUtil.convertForSQL(paramBean.getTargetEndDateObj()));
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
            sql.append(" ) t");
            sql.append(" group by shop_id");
            System.out.println("営業日数:"+sql);
            rs = SystemInfo.getConnection().executeQuery(sql.toString());
            while(rs.next()) {
            	// Only shops in the IN list return, and each has a pre-filled bean.
            	map.get(rs.getInt("shop_id")).setWorkDayNum(rs.getInt("TotalDays"));
            }
            rs.close();
        }
        catch (SQLException e) {
            SystemInfo.getLogger().log(Level.SEVERE,e.getLocalizedMessage(), e);
        }        

        // 技術売上、スタッフ数
        try{
            // Correlated subquery that totals staff_count over the shop's live register rows in
            // the period, giving 0 when there are none.
            StringBuilder tmpSql = new StringBuilder(1000);
            tmpSql.append(" select");
            tmpSql.append(" coalesce(sum(staff_count), 0)");
            tmpSql.append(" from");
            tmpSql.append(" data_register dr");
            tmpSql.append(" where");
            tmpSql.append(" dr.delete_date is null");
            tmpSql.append(" and dr.shop_id=a.shop_id");
            tmpSql.append(" and dr.manage_date between " + SQLUtil.convertForSQL(paramBean.getTargetStartDateObj()) + " and " + SQLUtil.convertForSQL(paramBean.getTargetEndDateObj()));
            
            StringBuilder sql = new StringBuilder(1000);
            sql.append(" select");
            sql.append(" a.shop_id");
            // Technique sales are the in-tax discounted detail values of product_division 1 rows,
            // summed per shop.
            sql.append(" ,coalesce(sum(case when product_division = 1 then discount_detail_value_in_tax else 0 end), 0) as TechSales");
            sql.append(" ," + "(" + tmpSql.toString() + ") as TotalStaffCount");
            sql.append(" from");
            sql.append(" view_data_sales_detail_valid a");
            sql.append(" join mst_customer b using(customer_id)");
            sql.append(" where");
            sql.append(" a.shop_id in (" + paramBean.getShopIDList() +")");
            sql.append(" and a.sales_date between " + SQLUtil.convertForSQL(paramBean.getTargetStartDateObj()) + " and " + SQLUtil.convertForSQL(paramBean.getTargetEndDateObj()));
            sql.append(" group by a.shop_id");

            System.out.println("スタッフ1人当たり売上:"+sql);
            rs = SystemInfo.getConnection().executeQuery(sql.toString());
            while(rs.next()) {
            	map.get(rs.getInt("shop_id")).setTechnicTotal(rs.getInt("TechSales"));
            	int workDayNum = map.get(rs.getInt("shop_id")).getWorkDayNum();
            	// Average staff per working day is the total staff_count divided by the working
            	// days found by the first query, so that query must run first; e.g. 60 over 20
            	// days gives 3.0. The result is 0 when no working days were found. A shop with no
            	// valid sales detail in the period returns no row here and keeps its pre-filled
            	// bean unchanged.
            	map.get(rs.getInt("shop_id")).setStaffNum(workDayNum > 0 ? rs.getDouble("TotalStaffCount") / workDayNum : 0D);
            }
            rs.close();
        }
        catch(SQLException e) {
            SystemInfo.getLogger().log(Level.SEVERE,e.getLocalizedMessage(), e);
        }	
        return map;
    }

    /**
     * Builds the caption list: the name caption for the mode, then four captions for each selected
     * indicator and technique class; three indicators and two classes give 1 + 5×4 = 21 captions.
     * The counting rules, including per-staff sales only in shop mode, must match the grouping in
     * showDetail, which takes four columns per block by index.
     */
    private List<String> getDetailHeaderList() {
    	List<String> list = new ArrayList<String>();
    	
    	// テーブルヘッダーの読み込み
    	if(rdoShop.isSelected()) {
            list.add("店舗名");        		
    	}
    	else {
            list.add("担当者名");        	
    	}
    	
    	int cnt = 0;
    	if(chkNewComeRate.isSelected()) {
    		cnt ++;
    	}
    	if(chkExistComeRate.isSelected()) {
    		cnt ++;
    	}
    	if(chkNextTimeReserveRate.isSelected()) {
    		cnt ++;
    	}
    	if(chkReserveSuccessRate.isSelected()) {
    		cnt ++;
    	}
    	if(chkShopSaleRate.isSelected()) {
    		cnt ++;
    	}
    	if(chkIntroductionNum.isSelected()) {
    		cnt ++;
    	}
    	if(chkOneStaffSales.isSelected() && rdoShop.isSelected()) {
    		cnt ++;
    	}
    	if(chkTotalSales.isSelected()) {
    		cnt ++;
    	}
    	if(chkTechSales.isSelected()) {
    		cnt ++;
    	}
    	if(chkItemSales.isSelected()) {
    		cnt ++;
    	}
    	if(chkTotalCustNum.isSelected()) {
    		cnt ++;
    	}
    	if(chkTechCustNum.isSelected()) {
    		cnt ++;
    	}
    	if(chkAssignCustNum.isSelected()) {
    		cnt ++;
    	}
    	if(chkNewCustNum.isSelected()) {
    		cnt ++;
    	}
    	if(chkShopSaleCustNum.isSelected()) {
    		cnt ++;
    	}
    	// 技術分類
    	for(int i=0; i<techClassArray.length; i++){
    		if(techClassArray[i].isSelected() == true) {
        		cnt ++;
    		}    		
    	}
    	// Each block gets the same four captions, and the indicator name sits in the group caption
    	// above them.
    	for(int i=0; i<cnt; i++) {
            list.add("当月");
            list.add("前月比");
            list.add("前年比");
            list.add("目標達成率");
    	}
    	return list;
    }

    /**
     * 技術分類を抽出
     */
    private void initTblTechClass() {
    	    	
        // Selects live technique classes with prepaid = 0 that have at least one technique
        // registered with product_division 1 in mst_use_product for a shop in shopIdString, in
        // display_seq order. That order becomes the order of the checkboxes, the table groups and
        // the Excel captions.
        StringBuilder sql = new StringBuilder(1000);
        sql.append(" select");
        sql.append(" mtc.technic_class_id,mtc.technic_class_name");
        sql.append(" from mst_technic_class mtc");
        sql.append(" where mtc.delete_date IS NULL");
        sql.append(" and mtc.prepaid = 0");
        sql.append(" and EXISTS (");
        sql.append(" select 1 from mst_use_product mup INNER JOIN mst_technic mt on mup.product_id=mt.technic_id");
        sql.append(" where mup.shop_id in ("+shopIdString+") and mup.product_division=1 and mt.technic_class_id=mtc.technic_class_id)");
        sql.append(" order by mtc.display_seq");

        System.out.println(sql);
        
        try{
            ResultSetWrapper rs = SystemInfo.getConnection().executeQuery(sql.toString());

            // last() then getRow() gives the row count used to size the arrays, so 4 classes give
            // arrays of length 4. beforeFirst rewinds so the loop starts from the first row; this
            // relies on the result set supporting both moves.
            rs.last();
            int recCnt = rs.getRow();
            rs.beforeFirst();
            
            techClassIdArray = null;
            techClassNameArray = null;
            techClassArray = null;
            
            techClassIdArray = new int[recCnt];
            techClassNameArray = new String[recCnt];
            techClassArray = new JCheckBox[recCnt];
            
            int i = 0;
            while (rs.next())
            {
            	int techClassId = rs.getInt("technic_class_id");
            	String techClassName = rs.getString("technic_class_name");
            	JCheckBox checkbox = new JCheckBox();
                checkbox.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
                checkbox.setMargin(new Insets(0, 0, 0, 0));
                checkbox.setOpaque(false);
                // Every class starts ticked. New checkboxes replace the old ones on each call, so
                // earlier choices are reset whenever the shop or mode changes.
                checkbox.setSelected(true);
                
            	techClassIdArray[i] = techClassId;
            	techClassNameArray[i] = techClassName;
            	techClassArray[i] = checkbox;
            	i ++;
            }

            rs.close();
        }
        catch(SQLException e)
        {
            // On failure the arrays are set to length zero, so the loops over them in showDetail,
            // getDetailHeaderList and printExcel run zero times.
            SystemInfo.getLogger().log(Level.SEVERE,e.getLocalizedMessage(), e);
            techClassIdArray = new int[0];
            techClassNameArray = new String[0];
            techClassArray = new JCheckBox[0];
        }

        // Clears the old rows before refilling.
        SwingUtil.clearTable(tblTechClass);
        tblTechClass.getColumnModel().getColumn(0).setPreferredWidth(122);
        tblTechClass.getColumnModel().getColumn(1).setPreferredWidth(7);
        DefaultTableModel model = (DefaultTableModel)tblTechClass.getModel();
        
        // A new master checkbox is made on each call and replaces the field, so the listener below
        // is attached once per checkbox.
        chkOutputItems2 = new JCheckBox();
        chkOutputItems2.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
        chkOutputItems2.setMargin(new Insets(0, 0, 0, 0));
        chkOutputItems2.setOpaque(false);
        chkOutputItems2.setSelected(true);
        
        // Row 0 holds the master, painted grey by RowRenderer. The class rows follow in query
        // order.
        model.addRow(new Object[] {"出力項目",chkOutputItems2});
        for(int i=0; i<techClassNameArray.length; i++) {
            model.addRow(new Object[] {techClassNameArray[i],techClassArray[i]});        	
        }

        SelectTableCellRenderer cell1Render = new SelectTableCellRenderer();
        cell1Render.setHorizontalAlignment(SwingConstants.CENTER);
        tblTechClass.getColumnModel().getColumn(1).setCellRenderer(cell1Render);
        tblTechClass.setSelectionBackground(new Color(220,220,220));
        tblTechClass.setSelectionForeground(new Color(0,0,0));   
        
        // リスナー
        chkOutputItems2.addActionListener(new java.awt.event.ActionListener() {
		    // The master sets every class checkbox to its own state. repaint is needed because the
		    // checkboxes are cell values, and the table is not told when they change.
		    public void actionPerformed(java.awt.event.ActionEvent evt) {
		    	if(chkOutputItems2.isSelected() == true) {
		    		for(JCheckBox c : techClassArray) {
		    			c.setSelected(true);
		    		}
		    	}
		    	else {
		    		for(JCheckBox c : techClassArray) {
		    			c.setSelected(false);
		    		}
		    	}
		    	tblTechClass.repaint();
		    }
		}); 
    }
    
    /**
     * Paints row 0 grey and every other row white. The background is set on every call because
     * DefaultTableCellRenderer returns the same component for every cell, so a grey set for row 0
     * would otherwise stay on later rows.
     */
    class RowRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(
            JTable t, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            Component comp = super.getTableCellRendererComponent(t, value, isSelected, hasFocus, row, column);
            if(row == 0) {
            	comp.setBackground(new Color(220,220,220));
            }
            else {
            	comp.setBackground(Color.white);
            }
            return comp;
        }
    }//GEN-BEGIN:variables
    // Variables declaration - do not modify
    private ButtonGroup btnGrpKubun;
    private JButton btnOutput;
    /**
     * Its item texts are parsed by getReappearanceSpan for getComeRate and getSalesOneStaff.
     */
    private JComboBox cmbReappearanceSpan;
    private JScrollPane conditionScrollPane;
    private FSCalenderCombo dateSelect;
    private JScrollPane detailScrollPane;
    private JPanel jPanel1;
    private JLabel lblCondition;
    private JLabel lblDateSelect;
    private JLabel lblKubun;
    private JLabel lblShop;
    private JLabel lblTargetPeriod1;
    private JLabel lblTechClass;
    private JRadioButton rdoShop;
    private JRadioButton rdoStaff;
    /**
     * Holds MstShop items. Shop mode turns every item into a row and into shopIdString, while
     * staff mode uses only the selected item.
     */
    private JComboBoxLabel shop;
    private JButton showButton;
    private JTableEx tblCondition;
    /**
     * Its model is replaced on each showDetail, and printExcel reads that model's data vector.
     */
    private JTableEx tblDetail;
    private JTableEx tblTechClass;
    private JScrollPane techClassScrollPane;
    /**
     * Master checkbox of tblTechClass, replaced by initTblTechClass on each call.
     */
    private JCheckBox chkOutputItems2;
    // End of variables declaration//GEN-END:variables
}
