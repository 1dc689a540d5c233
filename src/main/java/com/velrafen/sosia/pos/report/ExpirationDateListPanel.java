/*
 * Lets the user choose a group or shop, a date range, whether to filter on the valid date or the
 * guarantee limit date, and tax-included or tax-excluded amounts. It then exports the matching
 * contract rows into an Excel workbook built from a template. The constructor builds the
 * components, attaches shared key and focus listeners, fills the target combo and sets both dates
 * to today. The Excel button runs checkInput, fills a ReportParameterBean, builds the query with
 * getCourseListSQL, runs it, and writes header cells and one detail row per record. An inner focus
 * traversal policy moves focus through the fields in a fixed order and visits only the selected
 * radio of each pair.
 */
package com.velrafen.sosia.pos.report;

import com.velrafen.sosia.pos.hair.report.util.JExcelApi;
import com.velrafen.sosia.pos.master.company.MstGroup;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.report.bean.ReportParameterBean;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.swing.MessageDialog;
import com.velrafen.util.SQLUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.logging.Level;

import javax.swing.JOptionPane;

/**
 * The rdoValid selection is read separately by the export handler for the sheet labels and by
 * getCourseListSQL for the filter and ordering. The two stay in step because both reads happen
 * within the same button click.
 */
public class ExpirationDateListPanel extends AbstractImagePanelEx{
    /**
     * The single policy instance returned by getFocusTraversalPolicy for the panel's lifetime; its
     * methods read the current radio and combo state on every call, so it never needs refreshing.
     */
    private CusContractHistoryReportFocusTraversalPolicy ftp = new CusContractHistoryReportFocusTraversalPolicy();
    /**
     * The one message checkInput shows for all three date failures: missing start, missing end,
     * and start after end.
     */
    private String messageErrorDate = "期間が正しくありません";
    // <editor-fold defaultstate="collapsed" desc=" バインダコンポーネント (variables declaration) ">
    private javax.swing.JButton btnExcelReport;
    /**
     * Filled by SystemInfo.initGroupShopComponents; the export handler branches on whether the
     * selected item is an MstGroup or an MstShop, and the focus policy checks its item count.
     */
    private com.velrafen.sosia.pos.swing.JComboBoxLabel cmbTarget;
    /**
     * getDate returning null on either calendar combo is treated by checkInput as an empty field.
     */
    private jp.co.flatsoft.fscomponent.FSCalenderCombo cmbTargetEndDate;
    private jp.co.flatsoft.fscomponent.FSCalenderCombo cmbTargetStartDate;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lblTarget1;
    private javax.swing.JLabel lblTax1;
    /**
     * rdoValid and rdoLimit share typeGroup; the selected one decides the filter column, the sort
     * column, the detail date in column 1 and the header labels.
     */
    private javax.swing.JRadioButton rdoLimit;
    /**
     * rdoTaxBlank and rdoTaxUnit share taxGroup and map to tax type 1 and 2 in the export handler.
     */
    private javax.swing.JRadioButton rdoTaxBlank;
    private javax.swing.JRadioButton rdoTaxUnit;
    private javax.swing.JRadioButton rdoValid;
    private javax.swing.ButtonGroup taxGroup;
    private javax.swing.ButtonGroup typeGroup;
    // </editor-fold>
    
    /** 有効期限一覧画面を生成する */
    public ExpirationDateListPanel() {
        // initComponents must run first because setKeyListener and init dereference component
        // fields created there; calling them earlier would throw a NullPointerException.
        initComponents();
        /*デザイン*/
        setSize(958,750);
        setPath("役務帳票>>有効期限一覧");
        setTitle("有効期限一覧");
        // These listeners are added on top of the generated focus listeners attached in
        // initComponents.
        setKeyListener();
        init();
    }
    
    /**
     * キーリスナーを設定する
     */
    private void setKeyListener()
    {
        // Each date combo gets both the shared move-next key listener and the select-text focus
        // listener, while the four radio buttons get only the key listener.
        cmbTargetStartDate.addKeyListener(SystemInfo.getMoveNextField());
        cmbTargetStartDate.addFocusListener(SystemInfo.getSelectText());
        cmbTargetEndDate.addKeyListener(SystemInfo.getMoveNextField());
        cmbTargetEndDate.addFocusListener(SystemInfo.getSelectText());
        rdoTaxBlank.addKeyListener(SystemInfo.getMoveNextField());
        rdoTaxUnit.addKeyListener(SystemInfo.getMoveNextField());
        rdoValid.addKeyListener(SystemInfo.getMoveNextField());
        rdoLimit.addKeyListener(SystemInfo.getMoveNextField());
    }
    /*項目の初期化*/
    private void init(){
        java.util.Calendar cal = java.util.Calendar.getInstance();
        // Loads the group and shop items into cmbTarget; getStartComponent later skips this combo
        // when it ends up holding exactly one item.
        SystemInfo.initGroupShopComponents(cmbTarget, 3);
        java.util.Calendar cdr= java.util.Calendar.getInstance();
        cdr.setTime(new java.util.Date());
        cal.add(java.util.Calendar.MONTH, 1);
        cal.set(java.util.Calendar.DAY_OF_MONTH, 1);
        cal.add(java.util.Calendar.YEAR, -1);
        cal.add(java.util.Calendar.YEAR, 1);
        cal.add(java.util.Calendar.DATE, -1);
        // Both dates default to today, so an unedited first export covers a single day and passes
        // checkInput, because Date.after returns false for equal dates.
        cmbTargetStartDate.setDate(new java.util.Date());
        cmbTargetEndDate.setDate(new java.util.Date());
    }
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        // The groups exist before the radios are added, which makes each tax pair and each type
        // pair mutually exclusive.
        taxGroup = new javax.swing.ButtonGroup();
        typeGroup = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        lblTarget1 = new javax.swing.JLabel();
        cmbTarget = new com.velrafen.sosia.pos.swing.JComboBoxLabel();
        btnExcelReport = new javax.swing.JButton();
        lblTax1 = new javax.swing.JLabel();
        rdoTaxUnit = new javax.swing.JRadioButton();
        rdoTaxBlank = new javax.swing.JRadioButton();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        cmbTargetStartDate = new jp.co.flatsoft.fscomponent.FSCalenderCombo();
        cmbTargetEndDate = new jp.co.flatsoft.fscomponent.FSCalenderCombo();
        jLabel4 = new javax.swing.JLabel();
        rdoValid = new javax.swing.JRadioButton();
        rdoLimit = new javax.swing.JRadioButton();

        // Making the panel a focus cycle root means Tab movement inside it is driven by the
        // overridden getFocusTraversalPolicy.
        setFocusCycleRoot(true);
        jPanel1.setOpaque(false);

        lblTarget1.setText("対象");

        btnExcelReport.setIcon(com.velrafen.sosia.pos.system.SystemInfo.getImageIcon("/button/print/excel_off.jpg"));
        btnExcelReport.setBorderPainted(false);
        btnExcelReport.setPressedIcon(com.velrafen.sosia.pos.system.SystemInfo.getImageIcon("/button/print/excel_on.jpg"));
        // All export work runs in the handler on the event dispatch thread, so the UI is blocked
        // until the workbook is built.
        btnExcelReport.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    btnExcelReportActionPerformed(evt);
                }
            });

        lblTax1.setText("税区分");

        taxGroup.add(rdoTaxUnit);
        // Tax-included is preselected, so the handler always finds one tax radio selected and sets
        // a tax type.
        rdoTaxUnit.setSelected(true);
        rdoTaxUnit.setText("税込");
        rdoTaxUnit.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdoTaxUnit.setContentAreaFilled(false);
        rdoTaxUnit.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdoTaxUnit.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    rdoTaxUnitActionPerformed(evt);
                }
            });

        taxGroup.add(rdoTaxBlank);
        rdoTaxBlank.setText("税抜");
        rdoTaxBlank.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdoTaxBlank.setContentAreaFilled(false);
        rdoTaxBlank.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdoTaxBlank.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    rdoTaxBlankActionPerformed(evt);
                }
            });

        jLabel2.setText("出力対象");

        jLabel3.setText("対象期間");

        cmbTargetStartDate.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        cmbTargetStartDate.setFocusCycleRoot(true);
        // The generated focus handlers have empty bodies; text selection on focus comes from the
        // SystemInfo.getSelectText listener added in setKeyListener.
        cmbTargetStartDate.addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent evt) {
                    cmbTargetStartDateFocusGained(evt);
                }
            });

        cmbTargetEndDate.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        cmbTargetEndDate.setFocusCycleRoot(true);
        cmbTargetEndDate.addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent evt) {
                    cmbTargetEndDateFocusGained(evt);
                }
            });

        jLabel4.setText("～");

        typeGroup.add(rdoValid);
        // Valid date is preselected, so the report filters and sorts by valid_date unless the user
        // switches to the limit date.
        rdoValid.setSelected(true);
        rdoValid.setText("有効期限");
        rdoValid.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdoValid.setContentAreaFilled(false);
        rdoValid.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdoValid.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    rdoValidActionPerformed(evt);
                }
            });

        typeGroup.add(rdoLimit);
        rdoLimit.setText("保証期限");
        rdoLimit.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdoLimit.setContentAreaFilled(false);
        rdoLimit.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdoLimit.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    rdoLimitActionPerformed(evt);
                }
            });

        // The inner panel holds the labels in a left column and the controls in a right column,
        // with rows for target and button, dates, output type and tax type.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(lblTarget1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 67, Short.MAX_VALUE)
                    .add(lblTax1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 67, Short.MAX_VALUE)
                    .add(jLabel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jLabel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(cmbTarget, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 195, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(btnExcelReport, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 92, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(rdoTaxUnit, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(rdoTaxBlank, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(cmbTargetStartDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(cmbTargetEndDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(rdoValid, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(rdoLimit, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(118, Short.MAX_VALUE))
        );
        // Vertically the order is target row, date row, output type row and tax row, with a
        // flexible gap below the target row.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(lblTarget1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(cmbTarget, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(btnExcelReport, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                        .add(org.jdesktop.layout.GroupLayout.TRAILING, cmbTargetEndDate, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, cmbTargetStartDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(rdoValid, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(rdoLimit, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rdoTaxUnit, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(rdoTaxBlank, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblTax1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                )
        );

        // The outer layout keeps jPanel1 at its preferred size in the top-left corner; the
        // trailing gaps of 323 and 256 can grow with the window.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(323, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(256, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents
    
    /**
     * This and the other focus and radio handlers do nothing, so clicking a radio only changes
     * state that the export handler and the focus policy read later.
     */
    private void cmbTargetEndDateFocusGained(FocusEvent evt) {//GEN-FIRST:event_cmbTargetEndDateFocusGained
    }//GEN-LAST:event_cmbTargetEndDateFocusGained
    /*フォーカス取得*/
    private void cmbTargetStartDateFocusGained(FocusEvent evt) {//GEN-FIRST:event_cmbTargetStartDateFocusGained
    }//GEN-LAST:event_cmbTargetStartDateFocusGained
    /*税抜ボタン押下*/
    private void rdoTaxBlankActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rdoTaxBlankActionPerformed
    }//GEN-LAST:event_rdoTaxBlankActionPerformed
    /*税込みボタン押下*/
    private void rdoTaxUnitActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rdoTaxUnitActionPerformed
    }//GEN-LAST:event_rdoTaxUnitActionPerformed
    

    //エクセル変換ボタン押下
    private void btnExcelReportActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnExcelReportActionPerformed
        // チェックを行う
        
        btnExcelReport.setCursor(null);
        // checkInput has already shown its message and moved focus on failure, so the handler
        // returns without showing another one.
        if (!(this.checkInput())) {
            return;
        }
        try
        {
            // The wait cursor is set inside the outer try, so the finally block restores the
            // default cursor on every exit, including the early returns for an empty target and
            // for errors.
            setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
            
            // パラメータデータの設定
            ReportParameterBean				paramBean = new ReportParameterBean();
            // 税区分（1:税抜 2:税込）
            if (rdoTaxBlank.isSelected())
            {
                // Tax type 1 means excluded and 2 means included; the value selects the SQL price
                // columns and the label written to the sheet.
                paramBean.setTaxType(1);
            }
            else if (rdoTaxUnit.isSelected())
            {
                paramBean.setTaxType(2);
            }
            boolean	logicResult = true;
            try
            {
                /**
                 * 対象
                 */
                if (cmbTarget.getSelectedItem() instanceof MstGroup) {
                    // グルーブの場合、IDリストを取得
                    MstGroup    mg = (MstGroup)cmbTarget.getSelectedItem();
                    // For a group, every shop ID from getShopIDListAll goes into the bean. That
                    // string is placed verbatim inside the SQL IN ( ), so it must form a valid
                    // list of IDs there.
                    paramBean.setTargetName(mg.getGroupName());
                    paramBean.setShopIDList(mg.getShopIDListAll());
                } else if (cmbTarget.getSelectedItem() instanceof MstShop) {
                    // 店舗の場合、店舗IDをIDリストとする
                    MstShop ms = (MstShop)cmbTarget.getSelectedItem();
                    paramBean.setTargetName(ms.getShopName());
                    // For a single shop, the list is just that shop's ID, which gives an IN list
                    // with one element.
                    paramBean.setShopIDList(ms.getShopID().toString());
                }
                
                // 対象が未選択の場合、処理しない
                if (paramBean.getShopIDList().equals("")) {
                    // An empty shop list means there is nothing to query, so the handler shows
                    // message 4001 and returns; the finally still resets the cursor.
                    MessageDialog.showMessageDialog(this,
                            MessageUtil.getMessage(4001),
                            getTitle(), JOptionPane.ERROR_MESSAGE);
                    
                    return;
                }
                
                /*対象期間*/
                paramBean.setTargetStartDate(cmbTargetStartDate.getDateStr());
                // Both the text and the Date forms are stored, but this file reads back only the
                // Date objects, for the header range and the SQL.
                paramBean.setTargetEndDate(cmbTargetEndDate.getDateStr());
                /*対象期間*/
                paramBean.setTargetStartDateObj(cmbTargetStartDate.getDate());
                paramBean.setTargetEndDateObj(cmbTargetEndDate.getDate());
                
                // The query text comes from getCourseListSQL, which also reads rdoValid directly
                // to choose the filter and sort column.
                com.velrafen.sql.ConnectionWrapper   con = com.velrafen.sosia.pos.system.SystemInfo.getConnection();
                com.velrafen.sql.ResultSetWrapper	rs;
                //SQL作成
                rs = con.executeQuery(getCourseListSQL(paramBean));
                // The row count comes from jumping to the last row and reading its number; with 12
                // matching rows, last() leaves row 12, so count is 12. beforeFirst then rewinds so
                // the while(rs.next()) loop starts at the first record. This needs a scrollable
                // result set.
                rs.last();
                int count = rs.getRow();
                rs.beforeFirst();
                /*条件分岐*/
                if (count > 0) {
                    // The label written to cell (2,6) follows the bean's tax type; it stays empty
                    // if neither type was set.
                    String tax = "";
                    if(paramBean.getTaxType()==1){
                        tax = "税抜";
                    }else if(paramBean.getTaxType()==2){
                        tax = "税込";
                    }
                    /*放り込むエクセルを設定*/
                    JExcelApi jx = new JExcelApi("有効期限一覧");
                    jx.setTemplateFile("/reports/有効期限一覧.xls");
                    /*エクセル座標設定*/
                    jx.setValue(2, 3, paramBean.getTargetName());
                    // Both dates are formatted with %1$tY/%1$tm/%1$td, which reuses one argument
                    // to give a four-digit year and two-digit month and day, and the two are
                    // joined by ～.
                    jx.setValue(2,4,String.format("%1$tY/%1$tm/%1$td", paramBean.getTargetStartDateObj()) + " ～ " + String.format("%1$tY/%1$tm/%1$td", paramBean.getTargetEndDateObj()));
                    // Header cell (2,5) and the column heading at (1,8) name the date type used,
                    // so the sheet matches the SQL filter column.
                    if(rdoValid.isSelected()){
                        jx.setValue(2, 5, "有効期限");
                        jx.setValue(1, 8, "有効期限");
                    }else{
                        jx.setValue(2, 5, "保証期限");
                        jx.setValue(1, 8, "保証期限");
                    }
                    jx.setValue(2, 6, tax);
                    /*明細の開始行*/
                    int row = 9;
                    /*行挿入*/
                    jx.insertRow(row, count - 1);
                    /*ループ*/
                    while(rs.next()){
                        // Detail rows start at row 9, and count - 1 rows were inserted there so
                        // the detail area grows with the result size. Each iteration writes one
                        // record and advances row by one.
                        if(rdoValid.isSelected()){
                            // Column 1 holds whichever date column the query filtered and sorted
                            // on.
                            jx.setValue(1, row, rs.getDate("valid_date"));
                        }else{
                            jx.setValue(1, row, rs.getDate("limit_date"));
                        }
                        jx.setValue(2, row, rs.getString("customer_no"));
                        jx.setValue(3, row, rs.getString("customer_name"));
                        jx.setValue(4, row, rs.getDate("sales_date"));
                        jx.setValue(5, row, rs.getString("course_name"));
                        jx.setValue(6, row, rs.getString("staff_name"));
                        // Numeric values are written as doubles. Column 9 is left untouched, and
                        // product_value and still_value are already tax-adjusted by the query when
                        // tax-excluded is chosen.
                        jx.setValue(7, row, rs.getDouble("product_value"));
                        jx.setValue(8, row, rs.getDouble("digestion_num"));
                        jx.setValue(10, row, rs.getDouble("product_num"));
                        jx.setValue(11, row, rs.getDouble("still_value"));
                        row ++;
                    }
                    // After the loop, row points one past the last written detail row; with count
                    // 3 it is 12, and removeRow acts on that row.
                    jx.removeRow(row);
                    jx.openWorkbook();
                }
                else {
                    // 検索結果0件
                    MessageDialog.showMessageDialog(this,
                            MessageUtil.getMessage(4001),
                            getTitle(), JOptionPane.ERROR_MESSAGE);
                }
                
            }
            catch (Exception ex)
            {
                // Any exception from the query or the Excel building is logged at SEVERE with its
                // stack trace and reported as message 1099; the return still passes through the
                // finally.
                SystemInfo.getLogger().log(Level.SEVERE, ex.getLocalizedMessage(), ex);
                // エクセル出力エラー
                MessageDialog.showMessageDialog(this,
                        MessageUtil.getMessage(1099),
                        getTitle(), JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            if (!logicResult)
            {
                MessageDialog.showMessageDialog(this,
                        MessageUtil.getMessage(4001),
                        getTitle(), JOptionPane.ERROR_MESSAGE);
            }
        }
        finally
        {
            // Runs on every exit from the outer try, so the wait cursor never stays after an
            // export.
            setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
        }
    }//GEN-LAST:event_btnExcelReportActionPerformed

    /*有効期限が押された時*/
    private void rdoValidActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rdoValidActionPerformed
        
    }//GEN-LAST:event_rdoValidActionPerformed

    /*保証期限*/
    private void rdoLimitActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rdoLimitActionPerformed
        
    }//GEN-LAST:event_rdoLimitActionPerformed
    
    /**
     * Builds one SELECT joining contracts to sales, course, customer and staff. A LEFT JOIN to
     * digestion records sums the quantity consumed per contract detail. The filter and sort column
     * come from rdoValid, not from the bean.
     */
    private String getCourseListSQL(ReportParameterBean paramBean){
        StringBuilder sql = new StringBuilder();
        // A single tax rate, looked up for the start date, is applied to every row; it is used
        // only in the tax-excluded branch.
        double taxRate = com.velrafen.sosia.pos.system.SystemInfo.getTaxRate(paramBean.getTargetStartDateObj());
        // The dates become SQL literals through SQLUtil and are concatenated into a BETWEEN
        // clause, which includes both ends of the range.
        String startDate = SQLUtil.convertForSQLDateOnly(paramBean.getTargetStartDateObj());
        String endDate = SQLUtil.convertForSQLDateOnly(paramBean.getTargetEndDateObj());
        sql.append("SELECT dc.valid_date , \n ");
        sql.append("       dc.limit_date , \n ");
        sql.append("       cus.customer_no , \n ");
        // Each name part is wrapped in coalesce because concatenating a NULL with || yields NULL,
        // which would blank the whole name.
        sql.append("       coalesce(cus.customer_name1, '') || coalesce(cus.customer_name2, '') AS customer_name , \n ");
        sql.append("       ds.sales_date , \n ");
        sql.append("       mc.course_name , \n ");
        sql.append("       dc.staff_id ,   \n ");
        sql.append("       coalesce(ms.staff_name1, '') || coalesce(ms.staff_name2, '') AS staff_name , \n ");
        sql.append("       dc.product_num , \n ");
        // The sum is coalesced to 0 because a contract with no digestion rows gets NULL from the
        // LEFT JOIN.
        sql.append("       coalesce(sum(dcd.product_num),0) AS digestion_num , \n ");
        if(paramBean.getTaxType() ==2){
             sql.append("       dc.product_value , \n ");
            // The remaining value is the price minus consumed quantity times unit price, rounded.
            // For example, with product_value 10000, product_num 5 and 2 digested: 10000 - 2 *
            // (10000 / 5) = 6000.
            sql.append("       round(dc.product_value - (coalesce(sum(dcd.product_num),0) * (dc.product_value / dc.product_num)))AS still_value \n ");
        }else{
            // Tax-excluded amounts divide by 1 plus the rate and round up. With a rate of 0.1,
            // 11000 becomes 10000 and a remaining 6000 becomes ceil(5454.54...) = 5455. The rate
            // is embedded as Java's double text.
            sql.append("       ceil((dc.product_value / ( 1.0 + " + taxRate + "  ))) as product_value  , \n ");
        sql.append("       ceil( round(dc.product_value - ( coalesce(sum(dcd.product_num),0) * (dc.product_value / dc.product_num))) / ( 1.0 + " + taxRate + "  ) ) AS still_value \n ");
        }
        sql.append("FROM data_contract dc \n ");
        sql.append("INNER JOIN data_sales ds ON dc.slip_no = ds.slip_no \n ");
        sql.append("AND dc.shop_id = ds.shop_id \n ");
        sql.append("INNER JOIN mst_course mc ON mc.course_id = dc.product_id \n ");
        sql.append("INNER JOIN mst_customer cus ON cus.customer_id = ds.customer_id \n ");
        sql.append("INNER JOIN mst_staff ms ON ms.staff_id = dc.staff_id \n ");
        // A LEFT JOIN keeps contracts that have no digestion records, so unconsumed contracts
        // still appear, with digestion_num 0.
        sql.append("LEFT JOIN data_contract_digestion dcd ON dcd.contract_shop_id = dc.shop_id \n ");
        sql.append("AND dcd.contract_no = dc.contract_no \n ");
        sql.append("AND dcd.contract_detail_no = dc.contract_detail_no \n ");
        // Rows with a delete_date are excluded on both the contract and the sales side.
        sql.append("WHERE dc.delete_date IS NULL \n ");
        sql.append("  AND ds.delete_date IS NULL \n ");
        // The shop filter applies to the sales record's shop.
        sql.append("  AND ds.shop_id in (" + paramBean.getShopIDList() + ") \n  ");
        if(rdoValid.isSelected()){
        // The chosen date column is filtered here and again used in ORDER BY below, so the two
        // branches must stay paired.
        sql.append("  AND dc.valid_date between " + startDate + "  and " + endDate + "   \n ");
        }else{
        sql.append("  AND dc.limit_date between " + startDate + "  and " + endDate + "   \n ");
        }
        // Grouping includes dc.shop_id, contract_no and contract_detail_no, so each contract
        // detail gives its own row even when all displayed columns coincide. Every non-aggregated
        // select column is listed.
        sql.append("GROUP BY dc.valid_date , \n ");
        sql.append("         dc.limit_date , \n ");
        sql.append("         cus.customer_no , \n ");
        sql.append("         cus.customer_name1 , \n ");
        sql.append("         cus.customer_name2 , \n ");
        sql.append("         ds.sales_date , \n ");
        sql.append("         mc.course_name , \n ");
        sql.append("         dc.staff_id , ms.staff_name1 , ms.staff_name2 , \n ");
        sql.append("         dc.product_value , \n ");
        sql.append("         dc.product_num , \n ");
        sql.append("         dc.shop_id , dc.contract_no , dc.contract_detail_no \n ");
        if(rdoValid.isSelected()){
        // Only the date is ordered, so rows sharing a date have no defined order among themselves.
        sql.append("ORDER BY dc.valid_date  \n ");
        }else{
        sql.append("ORDER BY dc.limit_date  \n ");
        }
        return sql.toString();
    }
    
    // <editor-fold defaultstate="collapsed" desc="チェック">
    private boolean checkInput() {
        /* 対象期間の必須判定と期間差チェック */
        if(cmbTargetStartDate.getDate() == null){
            // A missing start date shows the date error and returns focus to the start field.
            MessageDialog.showMessageDialog(
                    this,
                    messageErrorDate,
                    getTitle(), JOptionPane.ERROR_MESSAGE);
            cmbTargetStartDate.requestFocusInWindow();
            return false;
        }
        if(cmbTargetEndDate.getDate() == null){
            // A missing end date shows the same message but focuses the end field.
            MessageDialog.showMessageDialog(
                    this,
                    messageErrorDate,
                    getTitle(), JOptionPane.ERROR_MESSAGE);
            cmbTargetEndDate.requestFocusInWindow();
            return false;
        }
        // after is strict, so equal dates pass. A start later than the end is rejected, and focus
        // goes back to the start field.
        if(cmbTargetStartDate.getDate().after(cmbTargetEndDate.getDate())){
            MessageDialog.showMessageDialog(
                    this,
                    messageErrorDate,
                    getTitle(), JOptionPane.ERROR_MESSAGE);
            cmbTargetStartDate.requestFocusInWindow();
            return false;
        }
        
        // Reached only when both dates are present and start is not after end.
        return true;
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="フォーカスのまわり">
    @Override
    public CusContractHistoryReportFocusTraversalPolicy getFocusTraversalPolicy(){
        // The return type is narrowed to the inner policy class; Swing uses this instance because
        // the panel is a focus cycle root.
        return ftp;
    }
    
    /**
     * Forward order is target, start date, end date, the selected type radio, the selected tax
     * radio, then back to the start component. Only the selected radio of each pair is visited.
     */
    private class CusContractHistoryReportFocusTraversalPolicy extends java.awt.FocusTraversalPolicy{
        
        public Component getComponentAfter(Container aContainer, Component aComponent){
            // Components are matched by equals against the panel's own fields.
            if (aComponent.equals(cmbTarget)){
                return cmbTargetStartDate;
            }else if (aComponent.equals(cmbTargetStartDate)){
                return cmbTargetEndDate;
            }else if (aComponent.equals(cmbTargetEndDate)){
                // Focus skips the unselected type radio, landing on whichever of rdoValid or
                // rdoLimit is chosen.
                if(rdoValid.isSelected()){
                    return rdoValid;
                }else{
                    return rdoLimit;
                }
            }else if (aComponent.equals(rdoValid) || aComponent.equals(rdoLimit)){
                if (rdoTaxUnit.isSelected()){
                    return rdoTaxUnit;
                } else {
                    return rdoTaxBlank;
                }
            }
            // Any other component, including either tax radio, wraps around to the start
            // component.
            return getStartComponent();
        }
        
        
        
        public Component getComponentBefore(Container aContainer, Component aComponent){
            // Backward traversal always jumps to the start component rather than to the previous
            // field.
            return getStartComponent();
        }
        
        
        
        public Component getFirstComponent(Container aContainer){
            return getStartComponent();
        }
        
        
        
        public Component getLastComponent(Container aContainer){
            // The last component is the selected tax radio, which matches the end of the forward
            // order.
            if (rdoTaxUnit.isSelected()){
                return rdoTaxUnit;
            } else {
                return rdoTaxBlank;
            }
        }
        
        
        
        public Component getDefaultComponent(Container aContainer){
            return getStartComponent();
        }
        
        
        
        public Component getInitialComponent(java.awt.Window window)
        {
            return getStartComponent();
        }
        
        
        private Component getStartComponent()
        {
            // When the target combo holds exactly one item there is nothing to choose, so focus
            // begins at the start date.
            if (cmbTarget.getItemCount() == 1)
            {
                return cmbTargetStartDate;
            }
            
            return cmbTarget;
        }
    }
    // </editor-fold>
    
}
