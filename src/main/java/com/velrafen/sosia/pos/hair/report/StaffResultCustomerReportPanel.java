/*
 * Builds a report screen where one shop-or-group choice and one tax choice are shared by five
 * sections, each with its own date range and export button. Every button handler follows the same
 * path: it checks an authority code, fills a new ReportParameterBean from the shared choices and
 * its own two date combos, and rejects an empty shop list or a start after the end. It then calls
 * one ReportLogic output method and turns an exception or a false result into an error dialog. A
 * private focus traversal policy fixes the Tab order through the target combo, the selected tax
 * radio and every date field. The constructor must run initComponents before any other step,
 * because every widget field is null until then.
 */
package com.velrafen.sosia.pos.hair.report;

import com.velrafen.sosia.pos.hair.report.logic.ReportLogic;
import com.velrafen.sosia.pos.master.company.MstGroup;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.report.bean.ReportParameterBean;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.swing.JComboBoxLabel;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.swing.MessageDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import jp.co.flatsoft.fscomponent.FSCalenderCombo;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * スタッフ別成績　顧客報告画面
 */
public class StaffResultCustomerReportPanel extends AbstractImagePanelEx
{

    /**
     * 初期表示
     */
    public StaffResultCustomerReportPanel()
    {
        // Creates and lays out every widget; all later steps here dereference these fields, so
        // this call has to stay first.
        initComponents();

        // Attaches the SystemInfo cursor behaviour to the five output buttons only; labels, combos
        // and radios are left as they are.
        addMouseCursorChange();

        // 画面サイズ
        setSize(450, 603);
        // The title set here is read back by getTitle() as the caption of every error dialog the
        // output handlers show.
        this.setPath("帳票出力");
        this.setTitle("担当別顧客成績");
        // Adds the shared key and focus listeners; it relies on the combos and radios already
        // built by initComponents.
        setKeyListener();

        // The whole group is added first, so it sits at index 0 ahead of the entries that
        // addGroupDataToJComboBox appends. Each handler later checks whether the selected item is
        // an MstGroup or an MstShop to decide which shop IDs to report on.
        target.addItem(SystemInfo.getGroup());
        SystemInfo.getGroup().addGroupDataToJComboBox(target, 3);

        // Outside group mode the current shop is preselected. In group mode the selection is left
        // alone, so the group entry added first stays as the default target.
        if (!SystemInfo.isGroup())
            target.setSelectedItem(SystemInfo.getCurrentShop());

        // All ten date combos start at the same current date, so each section's range is initially
        // one day. A range of equal dates passes the order check in the handlers.
        cmbTargetPeriodStartDate.setDate(new Date());
        cmbTargetPeriodEndDate.setDate(new Date());
        cmbTargetPeriodStartDate1.setDate(new Date());
        cmbTargetPeriodEndDate1.setDate(new Date());
        cmbTargetPeriodStartDate2.setDate(new Date());
        cmbTargetPeriodEndDate2.setDate(new Date());
        cmbTargetPeriodStartDate3.setDate(new Date());
        cmbTargetPeriodEndDate3.setDate(new Date());
        cmbTargetPeriodStartDate4.setDate(new Date());
        cmbTargetPeriodEndDate4.setDate(new Date());

        // 帳票設定の明細表示区分から税区分を設定
        if (SystemInfo.getAccountSetting().getReportPriceType() == 0)
        {
            // A report price type of 0 selects rdoTaxUnit, which the handlers send as tax type 2.
            // Any other value selects rdoTaxBlank, sent as tax type 1. Both radios are set
            // explicitly even though the ButtonGroup already keeps only one selected.
            rdoTaxBlank.setSelected(false);
            rdoTaxUnit.setSelected(true);
        } else
        {
            // Covers every nonzero report price type, including values other than 1.
            rdoTaxBlank.setSelected(true);
            rdoTaxUnit.setSelected(false);
        }

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {
        // Creates every widget before any property or layout is set, because the layout groups
        // below refer to all of them at once.
        taxGroup = new ButtonGroup();
        pnlMain = new JPanel();
        lblTax = new JLabel();
        rdoTaxBlank = new JRadioButton();
        rdoTaxUnit = new JRadioButton();
        targetLabel = new JLabel();
        target = new JComboBoxLabel();
        jPanel1 = new JPanel();
        lblTargetPeriod = new JLabel();
        cmbTargetPeriodStartDate = new FSCalenderCombo();
        jLabel = new JLabel();
        cmbTargetPeriodEndDate = new FSCalenderCombo();
        btnOutput = new JButton();
        jLabel1 = new JLabel();
        customerType = new JComboBoxLabel();
        jPanel2 = new JPanel();
        lblTargetPeriod1 = new JLabel();
        cmbTargetPeriodStartDate1 = new FSCalenderCombo();
        jLabel2 = new JLabel();
        cmbTargetPeriodEndDate1 = new FSCalenderCombo();
        btnOutput1 = new JButton();
        jPanel3 = new JPanel();
        lblTargetPeriod2 = new JLabel();
        cmbTargetPeriodStartDate2 = new FSCalenderCombo();
        jLabel3 = new JLabel();
        cmbTargetPeriodEndDate2 = new FSCalenderCombo();
        btnOutput2 = new JButton();
        jPanel4 = new JPanel();
        lblTargetPeriod3 = new JLabel();
        cmbTargetPeriodStartDate3 = new FSCalenderCombo();
        jLabel4 = new JLabel();
        cmbTargetPeriodEndDate3 = new FSCalenderCombo();
        btnOutput3 = new JButton();
        jPanel5 = new JPanel();
        lblTargetPeriod4 = new JLabel();
        cmbTargetPeriodStartDate4 = new FSCalenderCombo();
        jLabel5 = new JLabel();
        cmbTargetPeriodEndDate4 = new FSCalenderCombo();
        btnOutput4 = new JButton();

        // Makes this panel its own focus cycle and installs the private policy. The ftp field
        // initializer runs before the constructor body, so getFocusTraversalPolicy() already
        // returns the custom policy at this point.
        setFocusCycleRoot(true);
        setFocusTraversalPolicy(getFocusTraversalPolicy());

        // The inner panel gets the same policy object, so Tab order inside it follows the same
        // rules as the outer panel; it is transparent so the image background of the base panel
        // shows through.
        pnlMain.setFocusCycleRoot(true);
        pnlMain.setFocusTraversalPolicy(getFocusTraversalPolicy());
        pnlMain.setOpaque(false);

        // The label texts in this method are stored as Unicode escapes; they are only display
        // text, and no logic depends on them.
        lblTax.setText("\u7a0e\u533a\u5206");
        lblTax.setFocusCycleRoot(true);
        lblTax.setFocusTraversalPolicy(getFocusTraversalPolicy());

        // Both tax radios join taxGroup, so selecting one clears the other; getSelectedTaxType and
        // the handlers rely on at most one of them being selected.
        taxGroup.add(rdoTaxBlank);
        rdoTaxBlank.setText("\u7a0e\u629c");
        rdoTaxBlank.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdoTaxBlank.setFocusCycleRoot(true);
        rdoTaxBlank.setFocusTraversalPolicy(getFocusTraversalPolicy());
        rdoTaxBlank.setMargin(new Insets(0, 0, 0, 0));
        rdoTaxBlank.setOpaque(false);

        taxGroup.add(rdoTaxUnit);
        // rdoTaxUnit starts selected, but the constructor overrides this from the account's report
        // price type right after initComponents returns.
        rdoTaxUnit.setSelected(true);
        rdoTaxUnit.setText("\u7a0e\u8fbc");
        rdoTaxUnit.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdoTaxUnit.setFocusCycleRoot(true);
        rdoTaxUnit.setFocusTraversalPolicy(getFocusTraversalPolicy());
        rdoTaxUnit.setMargin(new Insets(0, 0, 0, 0));
        rdoTaxUnit.setOpaque(false);

        targetLabel.setText("\u5bfe\u8c61");
        targetLabel.setFocusCycleRoot(true);
        targetLabel.setFocusTraversalPolicy(getFocusTraversalPolicy());

        target.setFocusCycleRoot(true);
        target.setFocusTraversalPolicy(getFocusTraversalPolicy());

        // Lays out the shared controls as two columns: labels on the left, then a fixed 21-pixel
        // gap, then the 216-pixel target combo above the row of tax radios.
        GroupLayout pnlMainLayout = new GroupLayout(pnlMain);
        pnlMain.setLayout(pnlMainLayout);
        pnlMainLayout.setHorizontalGroup(
            pnlMainLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlMainLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlMainLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblTax)
                    .add(targetLabel, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE))
                .add(21, 21, 21)
                .add(pnlMainLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(target, GroupLayout.PREFERRED_SIZE, 216, GroupLayout.PREFERRED_SIZE)
                    .add(pnlMainLayout.createSequentialGroup()
                        .add(rdoTaxUnit)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(rdoTaxBlank)))
                .addContainerGap())
        );
        // Target and tax rows are each baseline-aligned, and the trailing 37-pixel strut adds
        // fixed space below the radios inside the inner panel.
        pnlMainLayout.setVerticalGroup(
            pnlMainLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlMainLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlMainLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(targetLabel)
                    .add(target, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlMainLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblTax)
                    .add(rdoTaxUnit)
                    .add(rdoTaxBlank))
                .add(37, 37, 37))
        );

        // First report section; unlike the other four it also holds the customer-type combo, whose
        // index selects the argument passed to outStaffReportCustomerSales.
        jPanel1.setBorder(BorderFactory.createTitledBorder(null, "\u6765\u5e97\u56de\u6570\u5225\u58f2\u4e0a", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("MS UI Gothic", 0, 12), new Color(51, 51, 51)));
        jPanel1.setOpaque(false);

        lblTargetPeriod.setText("\u5bfe\u8c61\u671f\u9593");
        lblTargetPeriod.setFocusCycleRoot(true);

        cmbTargetPeriodStartDate.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        cmbTargetPeriodStartDate.setFocusCycleRoot(true);
        // On focus, every date combo resets its input-method character subsets; the matching
        // handler methods below do the reset.
        cmbTargetPeriodStartDate.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                cmbTargetPeriodStartDateFocusGained(evt);
            }
        });

        jLabel.setText("\uff5e");
        jLabel.setFocusCycleRoot(true);

        cmbTargetPeriodEndDate.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        cmbTargetPeriodEndDate.setFocusCycleRoot(true);
        cmbTargetPeriodEndDate.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                cmbTargetPeriodEndDateFocusGained(evt);
            }
        });

        // Each output button shows only an image: the off image normally and the on image while
        // pressed, with no border or filled background.
        btnOutput.setIcon(SystemInfo.getImageIcon("/button/print/excel_off.jpg"));
        btnOutput.setBorderPainted(false);
        btnOutput.setContentAreaFilled(false);
        btnOutput.setFocusCycleRoot(true);
        btnOutput.setPressedIcon(SystemInfo.getImageIcon("/button/print/excel_on.jpg"));
        // Wires the first section's button to btnOutputActionPerformed; each section's button gets
        // its own handler with a different authority code and ReportLogic call.
        btnOutput.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOutputActionPerformed(evt);
            }
        });

        jLabel1.setText("\u9867\u5ba2\u5206\u985e");
        jLabel1.setFocusCycleRoot(true);

        // The index order of these three entries matters: btnOutputActionPerformed maps index 0
        // "すべて" to null, index 1 "指名" to true and index 2 "フリー" to false.
        customerType.setModel(new DefaultComboBoxModel<>(new String[] { "すべて", "指名", "フリー" }));
        customerType.setFocusCycleRoot(true);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The period and customer-type rows share a leading column, with both labels fixed at 70
        // pixels. The gap before the 92-pixel button is at least 38 pixels and absorbs any extra
        // width, which keeps the button at the right edge.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(lblTargetPeriod, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cmbTargetPeriodStartDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel1, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(customerType, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cmbTargetPeriodEndDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 38, Short.MAX_VALUE)
                .add(btnOutput, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // Labels and date combos are held at 21 pixels high and the button at 25. The
        // customer-type row sits below the period row, and any extra height goes to the bottom
        // gap.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(btnOutput, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(cmbTargetPeriodEndDate, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(lblTargetPeriod, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING, false)
                        .add(GroupLayout.LEADING, cmbTargetPeriodStartDate, 0, 21, Short.MAX_VALUE)
                        .add(GroupLayout.LEADING, jLabel, GroupLayout.DEFAULT_SIZE, 21, Short.MAX_VALUE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(customerType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Second section; same layout as the first but without the customer-type row, and its
        // dates feed btnOutput1ActionPerformed.
        jPanel2.setBorder(BorderFactory.createTitledBorder(null, "\u6027\u5225\u5225\u58f2\u4e0a", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("MS UI Gothic", 0, 12), new Color(51, 51, 51)));
        jPanel2.setOpaque(false);

        lblTargetPeriod1.setText("\u5bfe\u8c61\u671f\u9593");
        lblTargetPeriod1.setFocusCycleRoot(true);

        cmbTargetPeriodStartDate1.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        cmbTargetPeriodStartDate1.setFocusCycleRoot(true);
        // Same input-method reset as the first section, bound to this section's start combo.
        cmbTargetPeriodStartDate1.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                cmbTargetPeriodStartDate1FocusGained(evt);
            }
        });

        jLabel2.setText("\uff5e");
        jLabel2.setFocusCycleRoot(true);

        cmbTargetPeriodEndDate1.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        cmbTargetPeriodEndDate1.setFocusCycleRoot(true);
        cmbTargetPeriodEndDate1.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                cmbTargetPeriodEndDate1FocusGained(evt);
            }
        });

        btnOutput1.setIcon(SystemInfo.getImageIcon("/button/print/excel_off.jpg"));
        btnOutput1.setBorderPainted(false);
        btnOutput1.setContentAreaFilled(false);
        btnOutput1.setFocusCycleRoot(true);
        btnOutput1.setPressedIcon(SystemInfo.getImageIcon("/button/print/excel_on.jpg"));
        // Routes this section's button to btnOutput1ActionPerformed, which calls
        // outStaffReportCustomerSexSales.
        btnOutput1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOutput1ActionPerformed(evt);
            }
        });

        // The layout repeats the first section's period row: a 70-pixel label, the start combo,
        // the separator label, the end combo and a stretching gap before the 92-pixel button.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(lblTargetPeriod1, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cmbTargetPeriodStartDate1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cmbTargetPeriodEndDate1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 38, Short.MAX_VALUE)
                .add(btnOutput1, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(btnOutput1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(cmbTargetPeriodEndDate1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(lblTargetPeriod1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel2Layout.createParallelGroup(GroupLayout.TRAILING, false)
                        .add(GroupLayout.LEADING, cmbTargetPeriodStartDate1, 0, 21, Short.MAX_VALUE)
                        .add(GroupLayout.LEADING, jLabel2, GroupLayout.DEFAULT_SIZE, 21, Short.MAX_VALUE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Third section; its dates feed btnOutput2ActionPerformed.
        jPanel3.setBorder(BorderFactory.createTitledBorder(null, "\u8077\u696d\u5225\u69cb\u6210\u6bd4", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("MS UI Gothic", 0, 12), new Color(51, 51, 51)));
        jPanel3.setOpaque(false);

        lblTargetPeriod2.setText("\u5bfe\u8c61\u671f\u9593");
        lblTargetPeriod2.setFocusCycleRoot(true);

        cmbTargetPeriodStartDate2.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        cmbTargetPeriodStartDate2.setFocusCycleRoot(true);
        cmbTargetPeriodStartDate2.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                cmbTargetPeriodStartDate2FocusGained(evt);
            }
        });

        jLabel3.setText("\uff5e");
        jLabel3.setFocusCycleRoot(true);

        cmbTargetPeriodEndDate2.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        cmbTargetPeriodEndDate2.setFocusCycleRoot(true);
        cmbTargetPeriodEndDate2.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                cmbTargetPeriodEndDate2FocusGained(evt);
            }
        });

        btnOutput2.setIcon(SystemInfo.getImageIcon("/button/print/excel_off.jpg"));
        btnOutput2.setBorderPainted(false);
        btnOutput2.setContentAreaFilled(false);
        btnOutput2.setFocusCycleRoot(true);
        btnOutput2.setPressedIcon(SystemInfo.getImageIcon("/button/print/excel_on.jpg"));
        // Routes this section's button to btnOutput2ActionPerformed, which calls
        // outStaffReportCustomerOccupationSales.
        btnOutput2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOutput2ActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(lblTargetPeriod2, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cmbTargetPeriodStartDate2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel3)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cmbTargetPeriodEndDate2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 38, Short.MAX_VALUE)
                .add(btnOutput2, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(btnOutput2, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(cmbTargetPeriodEndDate2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(lblTargetPeriod2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel3Layout.createParallelGroup(GroupLayout.TRAILING, false)
                        .add(GroupLayout.LEADING, cmbTargetPeriodStartDate2, 0, 21, Short.MAX_VALUE)
                        .add(GroupLayout.LEADING, jLabel3, GroupLayout.DEFAULT_SIZE, 21, Short.MAX_VALUE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Fourth section; its dates feed btnOutput3ActionPerformed.
        jPanel4.setBorder(BorderFactory.createTitledBorder(null, "\u5e74\u9f62\u5225\u69cb\u6210\u6bd4", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("MS UI Gothic", 0, 12), new Color(51, 51, 51)));
        jPanel4.setOpaque(false);

        lblTargetPeriod3.setText("\u5bfe\u8c61\u671f\u9593");
        lblTargetPeriod3.setFocusCycleRoot(true);

        cmbTargetPeriodStartDate3.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        cmbTargetPeriodStartDate3.setFocusCycleRoot(true);
        cmbTargetPeriodStartDate3.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                cmbTargetPeriodStartDate3FocusGained(evt);
            }
        });

        jLabel4.setText("\uff5e");
        jLabel4.setFocusCycleRoot(true);

        cmbTargetPeriodEndDate3.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        cmbTargetPeriodEndDate3.setFocusCycleRoot(true);
        cmbTargetPeriodEndDate3.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                cmbTargetPeriodEndDate3FocusGained(evt);
            }
        });

        btnOutput3.setIcon(SystemInfo.getImageIcon("/button/print/excel_off.jpg"));
        btnOutput3.setBorderPainted(false);
        btnOutput3.setContentAreaFilled(false);
        btnOutput3.setFocusCycleRoot(true);
        btnOutput3.setPressedIcon(SystemInfo.getImageIcon("/button/print/excel_on.jpg"));
        // Routes this section's button to btnOutput3ActionPerformed, which calls
        // outStaffReportCustomerAgeSales.
        btnOutput3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOutput3ActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(lblTargetPeriod3, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cmbTargetPeriodStartDate3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel4)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cmbTargetPeriodEndDate3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 38, Short.MAX_VALUE)
                .add(btnOutput3, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(btnOutput3, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(cmbTargetPeriodEndDate3, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(lblTargetPeriod3, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel4Layout.createParallelGroup(GroupLayout.TRAILING, false)
                        .add(GroupLayout.LEADING, cmbTargetPeriodStartDate3, 0, 21, Short.MAX_VALUE)
                        .add(GroupLayout.LEADING, jLabel4, GroupLayout.DEFAULT_SIZE, 21, Short.MAX_VALUE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Fifth and last section; its dates feed btnOutput4ActionPerformed.
        jPanel5.setBorder(BorderFactory.createTitledBorder(null, "\u6765\u5e97\u5468\u671f\u5225\u69cb\u6210\u6bd4", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("MS UI Gothic", 0, 12), new Color(51, 51, 51)));
        jPanel5.setOpaque(false);

        lblTargetPeriod4.setText("\u5bfe\u8c61\u671f\u9593");
        lblTargetPeriod4.setFocusCycleRoot(true);

        cmbTargetPeriodStartDate4.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        cmbTargetPeriodStartDate4.setFocusCycleRoot(true);
        cmbTargetPeriodStartDate4.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                cmbTargetPeriodStartDate4FocusGained(evt);
            }
        });

        jLabel5.setText("\uff5e");
        jLabel5.setFocusCycleRoot(true);

        cmbTargetPeriodEndDate4.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        cmbTargetPeriodEndDate4.setFocusCycleRoot(true);
        cmbTargetPeriodEndDate4.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                cmbTargetPeriodEndDate4FocusGained(evt);
            }
        });

        btnOutput4.setIcon(SystemInfo.getImageIcon("/button/print/excel_off.jpg"));
        btnOutput4.setBorderPainted(false);
        btnOutput4.setContentAreaFilled(false);
        btnOutput4.setFocusCycleRoot(true);
        btnOutput4.setPressedIcon(SystemInfo.getImageIcon("/button/print/excel_on.jpg"));
        // Routes this section's button to btnOutput4ActionPerformed, which calls
        // outStaffReportCustomerTurnoverSales.
        btnOutput4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOutput4ActionPerformed(evt);
            }
        });

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(lblTargetPeriod4, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cmbTargetPeriodStartDate4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel5)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cmbTargetPeriodEndDate4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 38, Short.MAX_VALUE)
                .add(btnOutput4, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(btnOutput4, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(cmbTargetPeriodEndDate4, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(lblTargetPeriod4, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel5Layout.createParallelGroup(GroupLayout.TRAILING, false)
                        .add(GroupLayout.LEADING, cmbTargetPeriodStartDate4, 0, 21, Short.MAX_VALUE)
                        .add(GroupLayout.LEADING, jLabel5, GroupLayout.DEFAULT_SIZE, 21, Short.MAX_VALUE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The root layout stacks the inner panel at a fixed 85-pixel height, then the five
        // sections top to bottom in the order jPanel1 to jPanel5. Only the inner panel may stretch
        // horizontally, from a preferred width of 441 pixels.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(pnlMain, GroupLayout.DEFAULT_SIZE, 441, Short.MAX_VALUE)
                    .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // The trailing container gap is at least 50 pixels and takes all extra height, so the
        // sections stay packed at the top of the 603-pixel-high panel.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(pnlMain, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(50, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

/**
 * Exports the fifth section: shared target and tax, plus the dates from cmbTargetPeriodStartDate4
 * and cmbTargetPeriodEndDate4, passed to outStaffReportCustomerTurnoverSales. Each step that fails
 * returns early, and nothing is kept between clicks.
 */
private void btnOutput4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOutput4ActionPerformed
    // Authority code 254 belongs to this button alone; the other four handlers use 250 to 253. On
    // refusal the handler returns quietly, and any prompt or message comes from
    // checkAuthorityPassword itself.
    if (!SystemInfo.checkAuthorityPassword(254))
        return;

    ReportLogic logic = new ReportLogic();
    ReportParameterBean paramBean = new ReportParameterBean();
    // Starts as true, so the final error dialog only appears when the logic call actually returns
    // false.
    boolean				 logicResult = true;

    // All five handlers pass the same main report type 3; only the ReportLogic method they call
    // differs.
    paramBean.setMainReportType(3);
    // A group target sends its name and getShopIDListAll(). A shop target sends its name and its
    // single shop ID turned into a string, so the logic always receives the shop list as text.
    if (target.getSelectedItem() instanceof MstGroup)
    {
	MstGroup	mg = (MstGroup)target.getSelectedItem();

	paramBean.setTargetName(mg.getGroupName());
	paramBean.setShopIDList(mg.getShopIDListAll());
    }
    else if (target.getSelectedItem() instanceof MstShop)
    {
	MstShop		ms = (MstShop)target.getSelectedItem();

	paramBean.setTargetName(ms.getShopName());
	paramBean.setShopIDList(ms.getShopID().toString());
    }

    // A target whose shop list is the empty string stops here with message 4001, before any dates
    // are read or ReportLogic is called.
    if (paramBean.getShopIDList().equals(""))
    {
	MessageDialog.showMessageDialog(this,
	    MessageUtil.getMessage(4001), getTitle(), JOptionPane.ERROR_MESSAGE);
	return;
    }

    // rdoTaxBlank maps to tax type 1 and rdoTaxUnit to 2; this is the same pairing the constructor
    // uses when it reads the report price type.
    if (rdoTaxBlank.isSelected())
    {
	paramBean.setTaxType(1);
    }
    else if (rdoTaxUnit.isSelected())
    {
	paramBean.setTaxType(2);
    }

    // 割引率の計算方法を設定
    Integer		discountType = SystemInfo.getAccountSetting().getDiscountType();
    // The discount type is read from the account setting on every click rather than once at
    // construction, so each export uses the current setting.
    paramBean.setDiscountType(discountType);

    // 対象期間設定
    paramBean.setTargetStartDate(cmbTargetPeriodStartDate4.getDateStr());
    // The bean receives the range twice, as strings from getDateStr() and as the Date objects from
    // getDate(); the order check below uses only the Date objects.
    paramBean.setTargetEndDate(cmbTargetPeriodEndDate4.getDateStr());
    paramBean.setTargetStartDateObj(cmbTargetPeriodStartDate4.getDate());
    paramBean.setTargetEndDateObj(cmbTargetPeriodEndDate4.getDate());

    // 前後関係チェック
    Calendar	start = Calendar.getInstance();
    // Equal start and end pass. Only a start strictly after the end is rejected: a start one day
    // after the end makes after() true and shows ERROR_INPUT_WRONG with "対象期間" as the field name.
    Calendar	end   = Calendar.getInstance();
    start.setTime(cmbTargetPeriodStartDate4.getDate());
    end.setTime(cmbTargetPeriodEndDate4.getDate());
    if (start.compareTo(end) != 0 && start.after(end))
    {
	MessageDialog.showMessageDialog(this,
	    MessageUtil.getMessage(MessageUtil.ERROR_INPUT_WRONG, "対象期間"), getTitle(), JOptionPane.ERROR_MESSAGE);
	return;
    }
    // 計算処理
    try
    {
	// 対象期間の計算
	logicResult = logic.outStaffReportCustomerTurnoverSales(paramBean);
    }
    catch (Exception e)
    {
	// Any exception from the logic call is logged at SEVERE with its stack trace, then message
	// 1099 is shown. The return skips the false-result dialog, so the user never sees two dialogs.
	SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
	MessageDialog.showMessageDialog(this,
	    MessageUtil.getMessage(1099), getTitle(), JOptionPane.ERROR_MESSAGE);
	return;
    }
    // A false return from the logic call shows message 4001, the same one used for an empty shop
    // list; a true return ends the handler with no dialog here.
    if (!logicResult)
	MessageDialog.showMessageDialog(this,
	    MessageUtil.getMessage(4001), getTitle(), JOptionPane.ERROR_MESSAGE);

}//GEN-LAST:event_btnOutput4ActionPerformed

/**
 * Clears any character-subset limit the input method may carry over from another field by passing
 * null, which allows every subset. The select-text focus listener added in setKeyListener runs on
 * the same focus event.
 */
private void cmbTargetPeriodEndDate4FocusGained(FocusEvent evt) {//GEN-FIRST:event_cmbTargetPeriodEndDate4FocusGained
	cmbTargetPeriodEndDate4.getInputContext().setCharacterSubsets(null);
}//GEN-LAST:event_cmbTargetPeriodEndDate4FocusGained

/**
 * Same input-method reset for the fifth section's start date.
 */
private void cmbTargetPeriodStartDate4FocusGained(FocusEvent evt) {//GEN-FIRST:event_cmbTargetPeriodStartDate4FocusGained
	cmbTargetPeriodStartDate4.getInputContext().setCharacterSubsets(null);
}//GEN-LAST:event_cmbTargetPeriodStartDate4FocusGained

/**
 * Exports the fourth section with authority code 253, using cmbTargetPeriodStartDate3 and
 * cmbTargetPeriodEndDate3 and calling outStaffReportCustomerAgeSales. Every other step matches
 * btnOutput4ActionPerformed.
 */
private void btnOutput3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOutput3ActionPerformed
    if (!SystemInfo.checkAuthorityPassword(253))
        return;

    ReportLogic logic = new ReportLogic();
    ReportParameterBean paramBean = new ReportParameterBean();
    boolean				 logicResult = true;

    paramBean.setMainReportType(3);
    // Target handling is the same as in every handler: a group sends all its shop IDs, and a
    // single shop sends its own ID as text.
    if (target.getSelectedItem() instanceof MstGroup)
    {
	MstGroup	mg = (MstGroup)target.getSelectedItem();

	paramBean.setTargetName(mg.getGroupName());
	paramBean.setShopIDList(mg.getShopIDListAll());
    }
    else if (target.getSelectedItem() instanceof MstShop)
    {
	MstShop	ms = (MstShop)target.getSelectedItem();

	paramBean.setTargetName(ms.getShopName());
	paramBean.setShopIDList(ms.getShopID().toString());
    }

    // An empty shop list stops the export with message 4001 before ReportLogic is created or
    // called.
    if (paramBean.getShopIDList().equals(""))
    {
	MessageDialog.showMessageDialog(this,
	    MessageUtil.getMessage(4001), getTitle(), JOptionPane.ERROR_MESSAGE);
	return;
    }

    if (rdoTaxBlank.isSelected())
    {
	paramBean.setTaxType(1);
    }
    else if (rdoTaxUnit.isSelected())
    {
	paramBean.setTaxType(2);
    }

    // 割引率の計算方法を設定
    Integer		discountType = SystemInfo.getAccountSetting().getDiscountType();
    paramBean.setDiscountType(discountType);

    // 対象期間設定
    paramBean.setTargetStartDate(cmbTargetPeriodStartDate3.getDateStr());
    // Both the string and the Date form of the fourth section's range go into the bean; the
    // ordering check below uses only the Date values.
    paramBean.setTargetEndDate(cmbTargetPeriodEndDate3.getDateStr());
    paramBean.setTargetStartDateObj(cmbTargetPeriodStartDate3.getDate());
    paramBean.setTargetEndDateObj(cmbTargetPeriodEndDate3.getDate());

    // 前後関係チェック
    Calendar	start = Calendar.getInstance();
    Calendar	end   = Calendar.getInstance();
    start.setTime(cmbTargetPeriodStartDate3.getDate());
    end.setTime(cmbTargetPeriodEndDate3.getDate());
    // The same ordering rule applies: a same-day range is allowed, and only a start after the end
    // shows the input error.
    if (start.compareTo(end) != 0 && start.after(end))
    {
	MessageDialog.showMessageDialog(this,
	    MessageUtil.getMessage(MessageUtil.ERROR_INPUT_WRONG, "対象期間"), getTitle(), JOptionPane.ERROR_MESSAGE);
	return;
    }
    // 計算処理
    try
    {
	// 対象期間の計算
	logicResult = logic.outStaffReportCustomerAgeSales(paramBean);
    }
    catch (Exception e)
    {
	// The exception is logged with its stack trace, message 1099 is shown and the handler returns,
	// so the false-result dialog cannot follow.
	SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
	MessageDialog.showMessageDialog(this,
	    MessageUtil.getMessage(1099), getTitle(), JOptionPane.ERROR_MESSAGE);
	return;
    }
    // A false result from outStaffReportCustomerAgeSales shows message 4001.
    if (!logicResult)
	MessageDialog.showMessageDialog(this,
	    MessageUtil.getMessage(4001), getTitle(), JOptionPane.ERROR_MESSAGE);

}//GEN-LAST:event_btnOutput3ActionPerformed

/**
 * Input-method reset for the fourth section's end date.
 */
private void cmbTargetPeriodEndDate3FocusGained(FocusEvent evt) {//GEN-FIRST:event_cmbTargetPeriodEndDate3FocusGained
	cmbTargetPeriodEndDate3.getInputContext().setCharacterSubsets(null);
}//GEN-LAST:event_cmbTargetPeriodEndDate3FocusGained

/**
 * Input-method reset for the fourth section's start date.
 */
private void cmbTargetPeriodStartDate3FocusGained(FocusEvent evt) {//GEN-FIRST:event_cmbTargetPeriodStartDate3FocusGained
	cmbTargetPeriodStartDate3.getInputContext().setCharacterSubsets(null);
}//GEN-LAST:event_cmbTargetPeriodStartDate3FocusGained

/**
 * Exports the third section with authority code 252, using cmbTargetPeriodStartDate2 and
 * cmbTargetPeriodEndDate2 and calling outStaffReportCustomerOccupationSales.
 */
private void btnOutput2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOutput2ActionPerformed
    if (!SystemInfo.checkAuthorityPassword(252))
	return;

    ReportLogic logic = new ReportLogic();
    ReportParameterBean paramBean = new ReportParameterBean();
    boolean				 logicResult = true;

    paramBean.setMainReportType(3);
    // The target is read from the shared combo at click time, so changing it affects whichever
    // section is exported next.
    if (target.getSelectedItem() instanceof MstGroup)
    {
	MstGroup	mg = (MstGroup)target.getSelectedItem();

	paramBean.setTargetName(mg.getGroupName());
	paramBean.setShopIDList(mg.getShopIDListAll());
    }
    else if (target.getSelectedItem() instanceof MstShop)
    {
	MstShop		ms = (MstShop)target.getSelectedItem();

	paramBean.setTargetName(ms.getShopName());
	paramBean.setShopIDList(ms.getShopID().toString());
    }

    // An empty shop list ends here with message 4001.
    if (paramBean.getShopIDList().equals(""))
    {
	MessageDialog.showMessageDialog(this,
	    MessageUtil.getMessage(4001), getTitle(), JOptionPane.ERROR_MESSAGE);
	return;
    }

    // Tax type is 1 for rdoTaxBlank and 2 for rdoTaxUnit. If neither were selected, the bean's tax
    // type would simply not be set.
    if (rdoTaxBlank.isSelected())
    {
	paramBean.setTaxType(1);
    }
    else if (rdoTaxUnit.isSelected())
    {
	paramBean.setTaxType(2);
    }

    // 割引率の計算方法を設定
    Integer		discountType = SystemInfo.getAccountSetting().getDiscountType();
    paramBean.setDiscountType(discountType);

    // 対象期間設定
    paramBean.setTargetStartDate(cmbTargetPeriodStartDate2.getDateStr());
    // The third section's range goes into the bean in string and Date form.
    paramBean.setTargetEndDate(cmbTargetPeriodEndDate2.getDateStr());
    paramBean.setTargetStartDateObj(cmbTargetPeriodStartDate2.getDate());
    paramBean.setTargetEndDateObj(cmbTargetPeriodEndDate2.getDate());

    // 前後関係チェック
    Calendar	start = Calendar.getInstance();
    Calendar	end   = Calendar.getInstance();
    start.setTime(cmbTargetPeriodStartDate2.getDate());
    end.setTime(cmbTargetPeriodEndDate2.getDate());
    // A same-day range is allowed; only a start after the end stops the export with the input
    // error.
    if (start.compareTo(end) != 0 && start.after(end))
    {
	MessageDialog.showMessageDialog(this,
	    MessageUtil.getMessage(MessageUtil.ERROR_INPUT_WRONG, "対象期間"), getTitle(), JOptionPane.ERROR_MESSAGE);
	return;
    }
    try
    {
	// 対象期間の計算
	logicResult = logic.outStaffReportCustomerOccupationSales(paramBean);
    }
    catch (Exception e)
    {
	// A thrown exception is logged and reported with message 1099, then the handler returns.
	SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
	MessageDialog.showMessageDialog(this,
	    MessageUtil.getMessage(1099), getTitle(), JOptionPane.ERROR_MESSAGE);
	return;
    }
    // A false result from outStaffReportCustomerOccupationSales shows message 4001.
    if (!logicResult)
	MessageDialog.showMessageDialog(this,
	    MessageUtil.getMessage(4001), getTitle(), JOptionPane.ERROR_MESSAGE);

}//GEN-LAST:event_btnOutput2ActionPerformed

/**
 * Input-method reset for the third section's end date.
 */
private void cmbTargetPeriodEndDate2FocusGained(FocusEvent evt) {//GEN-FIRST:event_cmbTargetPeriodEndDate2FocusGained
	cmbTargetPeriodEndDate2.getInputContext().setCharacterSubsets(null);
}//GEN-LAST:event_cmbTargetPeriodEndDate2FocusGained

/**
 * Input-method reset for the third section's start date.
 */
private void cmbTargetPeriodStartDate2FocusGained(FocusEvent evt) {//GEN-FIRST:event_cmbTargetPeriodStartDate2FocusGained
	cmbTargetPeriodStartDate2.getInputContext().setCharacterSubsets(null);
}//GEN-LAST:event_cmbTargetPeriodStartDate2FocusGained

/**
 * Exports the second section with authority code 251, using cmbTargetPeriodStartDate1 and
 * cmbTargetPeriodEndDate1 and calling outStaffReportCustomerSexSales.
 */
private void btnOutput1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOutput1ActionPerformed
    if (!SystemInfo.checkAuthorityPassword(251))
	return;

    ReportLogic logic = new ReportLogic();
    ReportParameterBean paramBean = new ReportParameterBean();
    boolean				 logicResult = true;

    paramBean.setMainReportType(3);
    // The shared target is turned into a name and a shop ID list exactly as in the other handlers.
    if (target.getSelectedItem() instanceof MstGroup)
    {
	MstGroup	mg = (MstGroup)target.getSelectedItem();

	paramBean.setTargetName(mg.getGroupName());
	paramBean.setShopIDList(mg.getShopIDListAll());
    }
    else if (target.getSelectedItem() instanceof MstShop)
    {
	MstShop		ms = (MstShop)target.getSelectedItem();

	paramBean.setTargetName(ms.getShopName());
	paramBean.setShopIDList(ms.getShopID().toString());
    }

    // An empty shop list ends here with message 4001.
    if (paramBean.getShopIDList().equals(""))
    {
	MessageDialog.showMessageDialog(this,
	    MessageUtil.getMessage(4001), getTitle(), JOptionPane.ERROR_MESSAGE);
	return;
    }

    // Tax type mapping: 1 for rdoTaxBlank, 2 for rdoTaxUnit.
    if (rdoTaxBlank.isSelected())
    {
	paramBean.setTaxType(1);
    }
    else if (rdoTaxUnit.isSelected())
    {
	paramBean.setTaxType(2);
    }

    // 割引率の計算方法を設定
    Integer		discountType = SystemInfo.getAccountSetting().getDiscountType();
    paramBean.setDiscountType(discountType);

    // 対象期間設定
    paramBean.setTargetStartDate(cmbTargetPeriodStartDate1.getDateStr("/"));
    // Only this handler passes "/" to getDateStr, so its string dates come from that overload; the
    // Date objects set next are the same kind the other handlers send.
    paramBean.setTargetEndDate(cmbTargetPeriodEndDate1.getDateStr("/"));
    paramBean.setTargetStartDateObj(cmbTargetPeriodStartDate1.getDate());
    paramBean.setTargetEndDateObj(cmbTargetPeriodEndDate1.getDate());

    // 前後関係チェック
    Calendar	start = Calendar.getInstance();
    Calendar	end   = Calendar.getInstance();
    start.setTime(cmbTargetPeriodStartDate1.getDate());
    end.setTime(cmbTargetPeriodEndDate1.getDate());
    // The order check uses the Date objects, not the "/" strings, so the separator has no effect
    // on it: equal dates pass, and a later start is rejected.
    if (start.compareTo(end) != 0 && start.after(end))
    {
	MessageDialog.showMessageDialog(this,
	    MessageUtil.getMessage(MessageUtil.ERROR_INPUT_WRONG, "対象期間"), getTitle(), JOptionPane.ERROR_MESSAGE);
	return;
    }
    try
    {
	// 対象期間の計算
	logicResult = logic.outStaffReportCustomerSexSales(paramBean);
    }
    catch (Exception e)
    {
	// A thrown exception is logged and reported with message 1099, then the handler returns.
	SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
	MessageDialog.showMessageDialog(this,
	    MessageUtil.getMessage(1099), getTitle(), JOptionPane.ERROR_MESSAGE);
	return;
    }
    // A false result from outStaffReportCustomerSexSales shows message 4001.
    if (!logicResult)
	MessageDialog.showMessageDialog(this,
	    MessageUtil.getMessage(4001), getTitle(), JOptionPane.ERROR_MESSAGE);

}//GEN-LAST:event_btnOutput1ActionPerformed

/**
 * Input-method reset for the second section's end date.
 */
private void cmbTargetPeriodEndDate1FocusGained(FocusEvent evt) {//GEN-FIRST:event_cmbTargetPeriodEndDate1FocusGained
	cmbTargetPeriodEndDate1.getInputContext().setCharacterSubsets(null);
}//GEN-LAST:event_cmbTargetPeriodEndDate1FocusGained

/**
 * Input-method reset for the second section's start date.
 */
private void cmbTargetPeriodStartDate1FocusGained(FocusEvent evt) {//GEN-FIRST:event_cmbTargetPeriodStartDate1FocusGained
	cmbTargetPeriodStartDate1.getInputContext().setCharacterSubsets(null);
}//GEN-LAST:event_cmbTargetPeriodStartDate1FocusGained

/**
 * Exports the first section with authority code 250 and the dates from cmbTargetPeriodStartDate
 * and cmbTargetPeriodEndDate. It is the only handler that also reads customerType, whose choice
 * becomes the second argument to outStaffReportCustomerSales.
 */
private void btnOutputActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOutputActionPerformed
    if (!SystemInfo.checkAuthorityPassword(250))
	return;

    ReportLogic logic = new ReportLogic();
    ReportParameterBean paramBean = new ReportParameterBean();
    boolean				 logicResult = true;

    paramBean.setMainReportType(3);
    // Group or shop target becomes a name plus a shop ID list, as in the other handlers.
    if (target.getSelectedItem() instanceof MstGroup)
    {
	MstGroup	mg = (MstGroup)target.getSelectedItem();

	paramBean.setTargetName(mg.getGroupName());
	paramBean.setShopIDList(mg.getShopIDListAll());
    }
    else if (target.getSelectedItem() instanceof MstShop)
    {
	MstShop		ms = (MstShop)target.getSelectedItem();

	paramBean.setTargetName(ms.getShopName());
	paramBean.setShopIDList(ms.getShopID().toString());
    }

    // An empty shop list ends here with message 4001.
    if (paramBean.getShopIDList().equals(""))
    {
	MessageDialog.showMessageDialog(this,
	    MessageUtil.getMessage(4001), getTitle(), JOptionPane.ERROR_MESSAGE);
	return;
    }

    // Tax type mapping: 1 for rdoTaxBlank, 2 for rdoTaxUnit.
    if (rdoTaxBlank.isSelected())
    {
	paramBean.setTaxType(1);
    }
    else if (rdoTaxUnit.isSelected())
    {
	paramBean.setTaxType(2);
    }

    // 割引率の計算方法を設定
    Integer		discountType = SystemInfo.getAccountSetting().getDiscountType();
    paramBean.setDiscountType(discountType);

    // 対象期間設定
    paramBean.setTargetStartDate(cmbTargetPeriodStartDate.getDateStr());
    // The first section's range goes into the bean in both string and Date form.
    paramBean.setTargetEndDate(cmbTargetPeriodEndDate.getDateStr());
    paramBean.setTargetStartDateObj(cmbTargetPeriodStartDate.getDate());
    paramBean.setTargetEndDateObj(cmbTargetPeriodEndDate.getDate());

    // 前後関係チェック
    Calendar	start = Calendar.getInstance();
    Calendar	end   = Calendar.getInstance();
    start.setTime(cmbTargetPeriodStartDate.getDate());
    end.setTime(cmbTargetPeriodEndDate.getDate());
    // The same rule applies: a start equal to the end passes, and a start after the end shows the
    // input error.
    if (start.compareTo(end) != 0 && start.after(end))
    {
	MessageDialog.showMessageDialog(this,
	    MessageUtil.getMessage(MessageUtil.ERROR_INPUT_WRONG, "対象期間"), getTitle(), JOptionPane.ERROR_MESSAGE);
	return;
    }
    try
    {
	// Index 0 passes null, index 1 passes true and index 2 passes false as the Boolean argument.
	// Any other index calls nothing, so logicResult stays true and no dialog appears.
	if (customerType.getSelectedIndex() == 0)
	{
		logicResult = logic.outStaffReportCustomerSales(paramBean, null);
	}
	else if(customerType.getSelectedIndex() == 1)
	{
		logicResult = logic.outStaffReportCustomerSales(paramBean, true);
	}
	else if(customerType.getSelectedIndex() == 2)
	{
		logicResult = logic.outStaffReportCustomerSales(paramBean, false);
	}
    }
    catch (Exception e)
    {
	// A thrown exception is logged and reported with message 1099, then the handler returns.
	SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
	MessageDialog.showMessageDialog(this,
	    MessageUtil.getMessage(1099), getTitle(), JOptionPane.ERROR_MESSAGE);
	return;
    }
    // A false result from outStaffReportCustomerSales, for any customer type, shows message 4001.
    if (!logicResult)
	MessageDialog.showMessageDialog(this,
	    MessageUtil.getMessage(4001), getTitle(), JOptionPane.ERROR_MESSAGE);

}//GEN-LAST:event_btnOutputActionPerformed

/**
 * Input-method reset for the first section's end date.
 */
private void cmbTargetPeriodEndDateFocusGained(FocusEvent evt) {//GEN-FIRST:event_cmbTargetPeriodEndDateFocusGained
	cmbTargetPeriodEndDate.getInputContext().setCharacterSubsets(null);
}//GEN-LAST:event_cmbTargetPeriodEndDateFocusGained

/**
 * Input-method reset for the first section's start date.
 */
private void cmbTargetPeriodStartDateFocusGained(FocusEvent evt) {//GEN-FIRST:event_cmbTargetPeriodStartDateFocusGained
	cmbTargetPeriodStartDate.getInputContext().setCharacterSubsets(null);
}//GEN-LAST:event_cmbTargetPeriodStartDateFocusGained


    /**
     * One policy instance serves this panel and pnlMain. It is built by a field initializer, which
     * runs before the constructor body, so it exists when initComponents calls
     * getFocusTraversalPolicy.
     */
    private StaffResultCustomerReportFocusTraversalPolicy ftp = new StaffResultCustomerReportFocusTraversalPolicy();

    /**
     * マウスカーソル変更処理
     */
    private void addMouseCursorChange()
    {
        // Only the five output buttons get the cursor change from SystemInfo.
        SystemInfo.addMouseCursorChange(btnOutput);
        SystemInfo.addMouseCursorChange(btnOutput1);
        SystemInfo.addMouseCursorChange(btnOutput2);
        SystemInfo.addMouseCursorChange(btnOutput3);
        SystemInfo.addMouseCursorChange(btnOutput4);

    }

    /**
     * Gives each date combo, customerType and target a key listener from getMoveNextField and a
     * focus listener from getSelectText. The two radio buttons get only the key listener. The date
     * combos keep their own input-method focus listeners as well.
     */
    private void setKeyListener()
    {
        // The fifth section is registered first and the first section last; the order of
        // registration here does not set the Tab order, which comes from the policy class.
        cmbTargetPeriodEndDate4.addKeyListener(SystemInfo.getMoveNextField());
        cmbTargetPeriodEndDate4.addFocusListener(SystemInfo.getSelectText());
        cmbTargetPeriodStartDate4.addKeyListener(SystemInfo.getMoveNextField());
        cmbTargetPeriodStartDate4.addFocusListener(SystemInfo.getSelectText());
        cmbTargetPeriodEndDate3.addKeyListener(SystemInfo.getMoveNextField());
        cmbTargetPeriodEndDate3.addFocusListener(SystemInfo.getSelectText());
        cmbTargetPeriodStartDate3.addKeyListener(SystemInfo.getMoveNextField());
        cmbTargetPeriodStartDate3.addFocusListener(SystemInfo.getSelectText());
        cmbTargetPeriodEndDate2.addKeyListener(SystemInfo.getMoveNextField());
        cmbTargetPeriodEndDate2.addFocusListener(SystemInfo.getSelectText());
        cmbTargetPeriodStartDate2.addKeyListener(SystemInfo.getMoveNextField());
        cmbTargetPeriodStartDate2.addFocusListener(SystemInfo.getSelectText());
        cmbTargetPeriodEndDate1.addKeyListener(SystemInfo.getMoveNextField());
        cmbTargetPeriodEndDate1.addFocusListener(SystemInfo.getSelectText());
        cmbTargetPeriodStartDate1.addKeyListener(SystemInfo.getMoveNextField());
        cmbTargetPeriodStartDate1.addFocusListener(SystemInfo.getSelectText());
        customerType.addKeyListener(SystemInfo.getMoveNextField());
        customerType.addFocusListener(SystemInfo.getSelectText());
        cmbTargetPeriodEndDate.addKeyListener(SystemInfo.getMoveNextField());
        cmbTargetPeriodEndDate.addFocusListener(SystemInfo.getSelectText());
        cmbTargetPeriodStartDate.addKeyListener(SystemInfo.getMoveNextField());
        cmbTargetPeriodStartDate.addFocusListener(SystemInfo.getSelectText());
        // The radios get no select-text focus listener, since they hold no text.
        rdoTaxBlank.addKeyListener(SystemInfo.getMoveNextField());
        rdoTaxUnit.addKeyListener(SystemInfo.getMoveNextField());
        // The target combo takes part in both key movement and select-text on focus, like the date
        // fields.
        target.addKeyListener(SystemInfo.getMoveNextField());
        target.addFocusListener(SystemInfo.getSelectText());
    }

    /**
     * The override returns the private policy type instead of plain FocusTraversalPolicy, so Swing
     * and initComponents both receive the same ftp instance.
     */
    @Override
    public StaffResultCustomerReportFocusTraversalPolicy getFocusTraversalPolicy()
    {
        return ftp;
    }

    /**
     * スタッフ別成績 顧客報告画面用フォーカストラバーサルポリシー
     */
    private class StaffResultCustomerReportFocusTraversalPolicy extends FocusTraversalPolicy
    {

        /**
         * Forward Tab order is target, then the selected tax radio, then each section's start and
         * end date in screen order, with customerType after the first section's end date. From
         * cmbTargetPeriodEndDate4 it wraps back to target. Any component not listed, such as an
         * output button or a label, also leads to target.
         */
        @Override
        public Component getComponentAfter(Container aContainer, Component aComponent)
        {
            Component comp = null;

            // Going forward from target lands on whichever tax radio is selected, so Tab never
            // visits the unselected radio.
            if (aComponent.equals(target))
            {
                // 対象から押下の場合
                comp = getSelectedTaxType();
            }
            else if (aComponent.equals(rdoTaxBlank) || aComponent.equals(rdoTaxUnit))
            {
                // Either radio leads to the first start date, so Tab moves out of the tax row in
                // one step.
                comp = cmbTargetPeriodStartDate;
            }
            else if (aComponent.equals(cmbTargetPeriodStartDate))
            {
                comp = cmbTargetPeriodEndDate;
            }
            else if (aComponent.equals(cmbTargetPeriodEndDate))
            {
                // customerType sits between the first section's end date and the second section's
                // start date, matching its place below the date row on screen.
                comp = customerType;
			}
            else if (aComponent.equals(customerType))
			{
                comp = cmbTargetPeriodStartDate1;
            }
            else if (aComponent.equals(cmbTargetPeriodStartDate1))
            {
                comp = cmbTargetPeriodEndDate1;
            }
            else if (aComponent.equals(cmbTargetPeriodEndDate1))
            {
                comp = cmbTargetPeriodStartDate2;
            }
            else if (aComponent.equals(cmbTargetPeriodStartDate2))
            {
                comp = cmbTargetPeriodEndDate2;
            }
            else if (aComponent.equals(cmbTargetPeriodEndDate2))
            {
                comp = cmbTargetPeriodStartDate3;
            }
            else if (aComponent.equals(cmbTargetPeriodStartDate3))
            {
                comp = cmbTargetPeriodEndDate3;
            }
            else if (aComponent.equals(cmbTargetPeriodEndDate3))
            {
                comp = cmbTargetPeriodStartDate4;
            }
            else if (aComponent.equals(cmbTargetPeriodStartDate4))
            {
                comp = cmbTargetPeriodEndDate4;
            }
            else if (aComponent.equals(cmbTargetPeriodEndDate4))
            {
                // The last end date wraps to target, closing the cycle without visiting any output
                // button.
                comp = target;
            }
            else
            {
                // Anything outside the listed fields restarts the cycle at target.
                comp = target;
            }

            return comp;
        }

        /**
         * Backward order mirrors getComponentAfter step by step: target goes back to
         * cmbTargetPeriodEndDate4, and each field goes to the one before it.
         */
        @Override
        public Component getComponentBefore(Container aContainer, Component aComponent)
        {
            Component comp = null;

            if (aComponent.equals(target))
            {
                // 対象から押下の場合
                comp = cmbTargetPeriodEndDate4;
            }
            else if (aComponent.equals(rdoTaxBlank) || aComponent.equals(rdoTaxUnit))
            {
                // Shift-Tab from either radio returns to target.
                comp = target;
            }
            else if (aComponent.equals(cmbTargetPeriodStartDate))
            {
                // Shift-Tab from the first start date lands on the selected tax radio, the same
                // one forward Tab uses.
                comp = getSelectedTaxType();
			}
            else if (aComponent.equals(cmbTargetPeriodEndDate))
            {
                comp = cmbTargetPeriodStartDate;
			}
            else if (aComponent.equals(customerType))
			{
                comp = cmbTargetPeriodEndDate;
            }else if (aComponent.equals(cmbTargetPeriodStartDate1))
            {
                // Backward from the second section's start date returns to customerType, not to
                // the first section's end date.
                comp = customerType;
            }
            else if (aComponent.equals(cmbTargetPeriodEndDate1))
            {
                comp = cmbTargetPeriodStartDate1;
            }
            else if (aComponent.equals(cmbTargetPeriodStartDate2))
            {
                comp = cmbTargetPeriodEndDate1;
            }
            else if (aComponent.equals(cmbTargetPeriodEndDate2))
            {
                comp = cmbTargetPeriodStartDate2;
            }
            else if (aComponent.equals(cmbTargetPeriodStartDate3))
            {
                comp = cmbTargetPeriodEndDate2;
            }
            else if (aComponent.equals(cmbTargetPeriodEndDate3))
            {
                comp = cmbTargetPeriodStartDate3;
            }
            else if (aComponent.equals(cmbTargetPeriodStartDate4))
            {
                comp = cmbTargetPeriodEndDate3;
            }
            else if (aComponent.equals(cmbTargetPeriodEndDate4))
            {
                comp = cmbTargetPeriodStartDate4;
            }
            else
            {
                // As in the forward direction, unlisted components fall back to target.
                comp = target;
            }

            return comp;
        }

        /**
         * The cycle's first, default and initial component is always target.
         */
        @Override
        public Component getFirstComponent(Container aContainer)
        {
            return target;
        }

        /**
         * The last component is cmbTargetPeriodEndDate4, the same field that getComponentBefore
         * reaches from target.
         */
        @Override
        public Component getLastComponent(Container aContainer)
        {
            return cmbTargetPeriodEndDate4;
        }

        @Override
        public Component getDefaultComponent(Container aContainer)
        {
            return target;
        }

        @Override
        public Component getInitialComponent(Window window)
        {
            return target;
        }

        /**
         * Returns rdoTaxUnit when it is selected and rdoTaxBlank in every other case, including
         * the case where neither radio is selected.
         */
        private Component getSelectedTaxType()
        {
            Component comp = null;

            if (rdoTaxUnit.isSelected())
            {
                comp = rdoTaxUnit;
            }
            else
            {
                comp = rdoTaxBlank;
            }

            return comp;
        }

    }

    // Variables declaration//GEN-BEGIN:variables
    private JButton btnOutput;
    /**
     * The buttons with suffixes 1 to 4 belong to jPanel2 to jPanel5 in order; the button without a
     * suffix belongs to jPanel1.
     */
    private JButton btnOutput1;
    private JButton btnOutput2;
    private JButton btnOutput3;
    private JButton btnOutput4;
    /**
     * Date combos follow the same suffix pairing: no suffix for jPanel1, then 1 to 4 for jPanel2
     * to jPanel5. Each start and end pair is read only by its own section's handler.
     */
    private FSCalenderCombo cmbTargetPeriodEndDate;
    private FSCalenderCombo cmbTargetPeriodEndDate1;
    private FSCalenderCombo cmbTargetPeriodEndDate2;
    private FSCalenderCombo cmbTargetPeriodEndDate3;
    private FSCalenderCombo cmbTargetPeriodEndDate4;
    private FSCalenderCombo cmbTargetPeriodStartDate;
    private FSCalenderCombo cmbTargetPeriodStartDate1;
    private FSCalenderCombo cmbTargetPeriodStartDate2;
    private FSCalenderCombo cmbTargetPeriodStartDate3;
    private FSCalenderCombo cmbTargetPeriodStartDate4;
    /**
     * The customer-type combo appears only in jPanel1; its selected index picks null, true or
     * false for outStaffReportCustomerSales.
     */
    private JComboBoxLabel customerType;
    private JLabel jLabel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JLabel lblTargetPeriod;
    private JLabel lblTargetPeriod1;
    private JLabel lblTargetPeriod2;
    private JLabel lblTargetPeriod3;
    private JLabel lblTargetPeriod4;
    private JLabel lblTax;
    private JPanel pnlMain;
    /**
     * rdoTaxBlank sends tax type 1 and rdoTaxUnit sends tax type 2; both live in taxGroup.
     */
    private JRadioButton rdoTaxBlank;
    private JRadioButton rdoTaxUnit;
    /**
     * The target combo holds the MstGroup entry plus the entries added by addGroupDataToJComboBox;
     * the handlers only handle MstGroup and MstShop selections.
     */
    private JComboBoxLabel target;
    private JLabel targetLabel;
    /**
     * The ButtonGroup that keeps the two tax radios mutually exclusive.
     */
    private ButtonGroup taxGroup;
    // End of variables declaration//GEN-END:variables
}
