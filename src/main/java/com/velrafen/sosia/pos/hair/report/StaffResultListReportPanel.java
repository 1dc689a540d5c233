/*
 * Lets the user choose a shop or shop group, a sales period, a return-visit span, a visit-count
 * threshold and a tax mode, then builds a per-staff performance workbook from an .xls template.
 * The date and span controls feed changeTargetDate, which keeps paramBean and the on-screen
 * calculation range in step with each other. The Excel button runs an authority check and then
 * doOutput, which completes paramBean, writes the header and summary cells, and calls the five
 * table writers in template order. Each table writer takes the row where its table starts and
 * returns the start row of the next one. Every query goes through SystemInfo's connection, and SQL
 * errors are logged rather than shown.
 */
package com.velrafen.sosia.pos.hair.report;

import com.velrafen.sosia.pos.hair.report.logic.ReportLogic;
import com.velrafen.sosia.pos.hair.report.util.JExcelApi;
import com.velrafen.sosia.pos.master.company.MstGroup;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.report.bean.ReportParameterBean;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.swing.JComboBoxLabel;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ResultSetWrapper;
import com.velrafen.swing.CustomFilter;
import com.velrafen.swing.MessageDialog;
import com.velrafen.util.SQLUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FocusTraversalPolicy;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.logging.Level;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.PlainDocument;

import jp.co.flatsoft.fscomponent.FSCalenderCombo;

/**
 * 担当別成績一覧表
 *
 *
 */
public class StaffResultListReportPanel extends AbstractImagePanelEx
{
	/**
	 * パラメータ保持用Bean
	 *
	 */
	private ReportParameterBean paramBean = new ReportParameterBean();

    /**
     * Its icon and cursor behaviour come from SystemInfo; its action listener runs the authority
     * check and then the whole output.
     */
    private JButton btnOutputExcel;
    /**
     * When this is unticked, setRepeatSalesInfo moves the target start string back to the
     * calculation start before it builds the return-visit SQL.
     */
    private JCheckBox checkTargetDate;
    /**
     * The labels are matched as exact strings in getReappearanceSpan, so changing the model's
     * items means changing that method too.
     */
    private JComboBox<String> cmbReappearanceSpan;
    private JPanel jPanel1;
    /**
     * Shows the calculation range that changeTargetDate derives; doOutput copies this text into
     * the header, so the label also serves as report data.
     */
    private JLabel lblTargetDate;
    private JLabel lblTargetPeriod;
    private JLabel lblTargetPeriod1;
    private JLabel lblTargetPeriod3;
    private JLabel lblTargetPeriod4;
    private JLabel lblTargetPeriod5;
    private JLabel lblTax;
    /**
     * When this is selected, every query reads the discount_detail_value_no_tax column, and
     * paramBean gets tax type 1.
     */
    private JRadioButton rdoTaxBlank;
    /**
     * When this is selected, the queries read discount_detail_value_in_tax, and paramBean gets tax
     * type 2.
     */
    private JRadioButton rdoTaxUnit;
    /**
     * doOutput recognises only MstGroup and MstShop items from this combo.
     */
    private JComboBoxLabel target;
    private JLabel targetLabel;
    private ButtonGroup taxGroup;
    private FSCalenderCombo termFrom;
    private FSCalenderCombo termTo;
    private JLabel termtLabe1;
    /**
     * doOutput parses this as the fixed-visit threshold N and falls back to 3 when the text is not
     * an integer.
     */
    private JTextField txtFixedCount;

	/**
	 * コンストラクタ
	 */
	public StaffResultListReportPanel()
	{
		// Must run first, because every later step in the constructor uses components that it
		// creates.
		initComponents();
                addMouseCursorChange();
		setSize(518, 295);
		this.setPath("分析");
		this.setTitle("担当別成績一覧表");
                // Listeners are attached after initComponents, because the fields must exist
                // before anything can be added to them.
                setKeyListener();

		// The items placed here are read back in doOutput as either an MstGroup or an MstShop.
		SystemInfo.initGroupShopComponents(target, 3);
                // Both ends start at today. With the first combo entry (1ヶ月) selected by the
                // model, the first calculation range is therefore today shifted back one month at
                // both ends.
                termFrom.setDate(Calendar.getInstance().getTime());
                termTo.setDate(Calendar.getInstance().getTime());

		// A report price type of 0 selects tax-included, and any other value selects tax-excluded.
		// Both radios are in taxGroup, and a ButtonGroup ignores setSelected(false) on its
		// selected member, so the setSelected(true) call in each branch is the one that decides.
		if (SystemInfo.getAccountSetting().getReportPriceType().intValue() == 0)
		{
			this.rdoTaxBlank.setSelected(false);
			this.rdoTaxUnit.setSelected(true);
		}
		else
		{
			this.rdoTaxBlank.setSelected(true);
			this.rdoTaxUnit.setSelected(false);
		}

		// Fills paramBean's date fields and the range label now, because doOutput reads them and
		// otherwise they are refreshed only by the item listeners.
		changeTargetDate();
	}

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        taxGroup = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        lblTargetPeriod = new javax.swing.JLabel();
        lblTargetPeriod1 = new javax.swing.JLabel();
        txtFixedCount = new javax.swing.JTextField();
        ((PlainDocument)txtFixedCount.getDocument()).setDocumentFilter(new CustomFilter(3, "0-9-\\."));
        lblTargetPeriod3 = new javax.swing.JLabel();
        lblTargetDate = new javax.swing.JLabel();
        lblTargetPeriod4 = new javax.swing.JLabel();
        lblTargetPeriod5 = new javax.swing.JLabel();
        cmbReappearanceSpan = new javax.swing.JComboBox<String>();
        lblTax = new javax.swing.JLabel();
        rdoTaxUnit = new javax.swing.JRadioButton();
        rdoTaxBlank = new javax.swing.JRadioButton();
        termFrom = new jp.co.flatsoft.fscomponent.FSCalenderCombo();
        termtLabe1 = new javax.swing.JLabel();
        termTo = new jp.co.flatsoft.fscomponent.FSCalenderCombo();
        checkTargetDate = new javax.swing.JCheckBox();
        btnOutputExcel = new javax.swing.JButton();
        targetLabel = new javax.swing.JLabel();
        target = new com.velrafen.sosia.pos.swing.JComboBoxLabel();

        setFocusCycleRoot(true);
        // ftp is a field initialiser, so it is already set when the constructor body calls
        // initComponents, and the panel gets the inner policy rather than null.
        setFocusTraversalPolicy(getFocusTraversalPolicy());

        jPanel1.setOpaque(false);

        lblTargetPeriod.setText("集計期間");

        lblTargetPeriod1.setText("再来算出期間");

        txtFixedCount.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // The default of 3 matches the fallback that doOutput uses when the field cannot be
        // parsed.
        txtFixedCount.setText("3");

        lblTargetPeriod3.setText("評価期間");

        lblTargetPeriod4.setText("固定回数");

        lblTargetPeriod5.setText("回以上");

        // "45日" is the only day-based entry; getReappearanceSpan turns it into the marker 45 and
        // the rest into month counts.
        cmbReappearanceSpan.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "1ヶ月", "45日", "2ヶ月", "3ヶ月", "4ヶ月", "5ヶ月", "6ヶ月" }));
        // Any change of span recomputes the calculation range at once, so the label and paramBean
        // never show a stale span.
        cmbReappearanceSpan.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cmbReappearanceSpanItemStateChanged(evt);
            }
        });

        lblTax.setText("税区分");
        lblTax.setFocusCycleRoot(true);

        taxGroup.add(rdoTaxUnit);
        // This is only the initial state; the constructor then selects according to the account's
        // report price type.
        rdoTaxUnit.setSelected(true);
        rdoTaxUnit.setText("税込");
        rdoTaxUnit.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdoTaxUnit.setFocusCycleRoot(true);
        rdoTaxUnit.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdoTaxUnit.setOpaque(false);

        taxGroup.add(rdoTaxBlank);
        rdoTaxBlank.setText("税抜");
        rdoTaxBlank.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdoTaxBlank.setFocusCycleRoot(true);
        rdoTaxBlank.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdoTaxBlank.setOpaque(false);

        termFrom.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        // Changes to either calendar recompute the calculation range through the handlers below.
        termFrom.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                termFromItemStateChanged(evt);
            }
        });

        termtLabe1.setText("～");

        termTo.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        termTo.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                termToItemStateChanged(evt);
            }
        });

        checkTargetDate.setText("集計期間内再来を集計");
        checkTargetDate.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkTargetDate.setMargin(new java.awt.Insets(0, 0, 0, 0));
        checkTargetDate.setOpaque(false);

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, lblTargetPeriod, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, lblTargetPeriod1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 91, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, lblTargetPeriod3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(lblTargetDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 286, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(termFrom, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(termtLabe1)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(termTo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(cmbReappearanceSpan, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 59, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(20, 20, 20)
                                .add(checkTargetDate))))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, lblTax, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, lblTargetPeriod4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 91, Short.MAX_VALUE))
                        .add(7, 7, 7)
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(txtFixedCount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 33, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(lblTargetPeriod5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 121, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(rdoTaxUnit, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 50, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(rdoTaxBlank, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 50, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap(134, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(lblTargetPeriod, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 21, Short.MAX_VALUE)
                    .add(termFrom, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(termtLabe1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(termTo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(lblTargetPeriod1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(cmbReappearanceSpan, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(checkTargetDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(lblTargetPeriod3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblTargetDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(lblTargetPeriod4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtFixedCount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblTargetPeriod5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(lblTax, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(rdoTaxUnit)
                    .add(rdoTaxBlank))
                .add(105, 105, 105))
        );

        btnOutputExcel.setIcon(SystemInfo.getImageIcon("/button/print/excel_off.jpg"));
        btnOutputExcel.setBorderPainted(false);
        btnOutputExcel.setContentAreaFilled(false);
        btnOutputExcel.setFocusCycleRoot(true);
        btnOutputExcel.setPressedIcon(SystemInfo.getImageIcon("/button/print/excel_on.jpg"));
        // Delegates to btnOutputExcelActionPerformed, which does the authority check and the wait
        // cursor before any queries run.
        btnOutputExcel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOutputExcelActionPerformed(evt);
            }
        });

        targetLabel.setText("対象店舗");

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(targetLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 79, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(19, 19, 19)
                .add(target, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)
                .add(109, 109, 109)
                .add(btnOutputExcel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 92, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(79, 79, 79))
            .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(16, 16, 16)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(target, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(targetLabel)))
                    .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(btnOutputExcel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * If the calendar is cleared, the end date is reset to today. changeTargetDate returns early
     * on a null date, so without this reset paramBean would keep the previous range.
     */
    private void termToItemStateChanged(java.awt.event.ItemEvent evt)//GEN-FIRST:event_termToItemStateChanged
    {//GEN-HEADEREND:event_termToItemStateChanged
        if(termTo.getDate() == null)
            termTo.setDate(Calendar.getInstance().getTime());
        changeTargetDate();
    }//GEN-LAST:event_termToItemStateChanged

    /**
     * Same reset as for termTo, applied to the start date.
     */
    private void termFromItemStateChanged(java.awt.event.ItemEvent evt)//GEN-FIRST:event_termFromItemStateChanged
    {//GEN-HEADEREND:event_termFromItemStateChanged
        if(termFrom.getDate() == null)
            termFrom.setDate(Calendar.getInstance().getTime());
        changeTargetDate();
    }//GEN-LAST:event_termFromItemStateChanged

    /**
     * 実行ボタンアクション
     * @param evt イベント
     */
    private void btnOutputExcelActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnOutputExcelActionPerformed
    {
        // Authority code 240 gates the output; when the check fails, nothing is queried or written
        // and the cursors are left unchanged.
        if( SystemInfo.checkAuthorityPassword( 240 ) == false )
  	{ return; }
        // A null cursor makes the button use its parent's cursor, so the wait cursor set on the
        // panel next also shows over the button.
        btnOutputExcel.setCursor(null);
        try
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            doOutput();
        }
        finally
        {
            // Runs in finally so the default cursor comes back even if doOutput ends with a
            // runtime exception.
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }//GEN-LAST:event_btnOutputExcelActionPerformed

    /**
     * Recomputes on every item event; the result depends only on the current selection, so extra
     * events just repeat the same calculation.
     */
    private void cmbReappearanceSpanItemStateChanged(java.awt.event.ItemEvent evt)//GEN-FIRST:event_cmbReappearanceSpanItemStateChanged
    {//GEN-HEADEREND:event_cmbReappearanceSpanItemStateChanged
        changeTargetDate();
    }//GEN-LAST:event_cmbReappearanceSpanItemStateChanged

    /**
     * 再来期間設定チェンジイベント処理
     */
    private void changeTargetDate()
    {
    	// 日付の設定がない場合は処理しない
        if(termFrom.getDate() == null || termTo.getDate() == null)
            return;
        // The value 45 selects the day-based rule below; any other value is a number of months to
        // move back.
        int reappearanceCount = getReappearanceSpan();
        boolean isEndOfMonth = false;

        // 算出開始
        Calendar calculationStart = Calendar.getInstance();
        // The month-end flag is taken before shifting. Calendar.add keeps the day number and
        // clamps it only when it is too large, so a month-end date has to be re-snapped
        // afterwards.
        calculationStart.setTime(termFrom.getDate());
        // 月末チェック
        isEndOfMonth = calculationStart.getActualMaximum(Calendar.DAY_OF_MONTH) ==
        				calculationStart.get(Calendar.DAY_OF_MONTH);

        // Forty-five days is approximated as two months back and then 14 days forward, so the
        // result lands 14 days after the same day two months earlier.
        if(reappearanceCount == 45)
        {
            calculationStart.add(Calendar.MONTH, -2);
            if(isEndOfMonth)
            {
                // Setting day 1, adding a month and subtracting a day gives the last day of the
                // shifted month. For example, the 30th of a 30-day month moved back into a 31-day
                // month stays on the 30th after add, and this step moves it to the 31st.
                calculationStart.set(Calendar.DAY_OF_MONTH, 1);
                calculationStart.add(Calendar.MONTH, 1);
                calculationStart.add(Calendar.DATE, -1);
            }
            // The 14 days are added after the month-end snap, so a month-end input ends up 14 days
            // past the last day of the month two months earlier.
            calculationStart.add(Calendar.DATE, 14);
        }
        else
        {
        	// 再来周期分戻す。
            calculationStart.add(Calendar.MONTH, (reappearanceCount * -1));
            // Same month-end snap as in the 45-day branch, applied after moving back
            // reappearanceCount months; for 6 the start moves back six months.
            if(isEndOfMonth)
            {
                calculationStart.set(Calendar.DAY_OF_MONTH, 1);
                calculationStart.add(Calendar.MONTH, 1);
                calculationStart.add(Calendar.DATE, -1);
            }
        }

        // 算出終了
        Calendar calculationEnd = Calendar.getInstance();
        // The end date is shifted by the same rules but independently, so the start and end may
        // each be snapped to month end or not.
        calculationEnd.setTime(termTo.getDate());
        // 月末チェック
        isEndOfMonth = calculationEnd.getActualMaximum(Calendar.DAY_OF_MONTH) ==
        			calculationEnd.get(Calendar.DAY_OF_MONTH);
        if(reappearanceCount == 45)
        {
            calculationEnd.add(Calendar.MONTH, -2);
            if(isEndOfMonth)
            {
                calculationEnd.set(Calendar.DAY_OF_MONTH, 1);
                calculationEnd.add(Calendar.MONTH, 1);
                calculationEnd.add(Calendar.DATE, -1);
            }
            calculationEnd.add(Calendar.DATE, 14);
        }
        else
        {
        	// 再来周期分戻す。
            calculationEnd.add(Calendar.MONTH, (reappearanceCount * -1));
            if(isEndOfMonth)
            {
                calculationEnd.set(Calendar.DAY_OF_MONTH, 1);
                calculationEnd.add(Calendar.MONTH, 1);
                calculationEnd.add(Calendar.DATE, -1);
            }
        }

        // The target range is kept both as calendar strings and as Date objects; the SQL builders
        // convert the objects with SQLUtil.convertForSQL, and the header prints the strings.
        paramBean.setTargetStartDate(termFrom.getDateStr("/"));
        paramBean.setTargetEndDate(termTo.getDateStr("/"));

        paramBean.setTargetStartDateObj(termFrom.getDate());
        paramBean.setTargetEndDateObj(termTo.getDate());

        // The calculation dates are formatted yyyy/MM/dd, which is the form the range label shows.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        paramBean.setCalculationStartDate(sdf.format(calculationStart.getTime()));
        paramBean.setCalculationEndDate(sdf.format(calculationEnd.getTime()));
        paramBean.setCalculationStartDateObj(calculationStart.getTime());
        paramBean.setCalculationEndDateObj(calculationEnd.getTime());

        // doOutput copies this label into the header, so the range printed there matches the range
        // shown on screen.
        lblTargetDate.setText(paramBean.getCalculationStartDate() + " ～ " + paramBean.getCalculationEndDate());
    }

    /**
     * Maps the selected label to a span. The first five labels map explicitly, and any other text,
     * including "6ヶ月", returns 6, so a new label added to the model would silently count as six
     * months.
     */
    private int getReappearanceSpan()
    {
        String textSpan = this.cmbReappearanceSpan.getSelectedItem().toString();
        if("1ヶ月".equals(textSpan))
            return 1;
        else if("45日".equals(textSpan))
            return 45;
        else if("2ヶ月".equals(textSpan))
            return 2;
        else if("3ヶ月".equals(textSpan))
            return 3;
        else if("4ヶ月".equals(textSpan))
            return 4;
        else if("5ヶ月".equals(textSpan))
            return 5;
        else
            return 6;
    }

    /**
     * 実行処理
     */
    private void doOutput()
    {
		// A group contributes its name and all its shop IDs; a shop contributes its name and its
		// single ID as a string. Any other item leaves the target name and shop list in paramBean
		// as they were.
		if (target.getSelectedItem() instanceof MstGroup)
		{
			MstGroup mg = (MstGroup)target.getSelectedItem();

			paramBean.setTargetName(mg.getGroupName());
			paramBean.setShopIDList(mg.getShopIDListAll());
		}
		else if (target.getSelectedItem() instanceof MstShop)
		{
			MstShop ms = (MstShop)target.getSelectedItem();
			paramBean.setTargetName(ms.getShopName());
			paramBean.setShopIDList(ms.getShopID().toString());
		}

		// An empty shop list shows message 4001 and stops before any query runs or any workbook is
		// created.
		if (paramBean.getShopIDList().equals(""))
		{
			MessageDialog.showMessageDialog(this,
											MessageUtil.getMessage(4001, new Object[]{}),
											this.getTitle(),
											0);
			return;
		}

        this.getReappearanceSpan();
        // The header shows the combo label itself, for example "2ヶ月", rather than the numeric
        // span.
        paramBean.setReappearanceCountMessage(this.cmbReappearanceSpan.getSelectedItem().toString());
        // Text that is empty or not an integer, such as "" or "2.5", makes parseInt throw, and the
        // empty catch keeps the value 3.
        int fixedCount = 3;
        //固定回数抽出
        try
        {
            fixedCount = Integer.parseInt(this.txtFixedCount.getText());
        }
        catch(NumberFormatException e)
        {

        }
        paramBean.setFixedCount(fixedCount);
		// taxGroup keeps one radio selected from the constructor onward, so one of these branches
		// always sets the tax type.
		if (rdoTaxBlank.isSelected())	paramBean.setTaxType(1);
		else if (rdoTaxUnit.isSelected())	paramBean.setTaxType(2);

		// EXCELオブジェクト生成
		JExcelApi jx = new JExcelApi("担当別成績一覧表");
		// The template supplies the fixed layout; every setValue and mergeCells call below
		// addresses it as (column, row).
		jx.setTemplateFile("/reports/担当別成績一覧表.xls");

		// ヘッダの設定
		jx.setValue( 6,  3, paramBean.getTargetStartDate() + " ～ " + paramBean.getTargetEndDate());	//対象期間
		jx.setValue( 6,  5, paramBean.getTargetName());		//対象店舗
		// Combines the span label with the calculation range from lblTargetDate, giving text such
		// as "2ヶ月 ( start ～ end )".
		jx.setValue( 6,  6, paramBean.getReappearanceCountMessage() + " ( " + lblTargetDate.getText() + " )");
		jx.setValue( 6,  7, paramBean.getFixedCount() + "回");
		jx.setValue( 6,  8, (rdoTaxBlank.isSelected() ? "税抜" : "税込"));
                // The tax caption goes in column 31 of row 10, above the Tax value that
                // setTotalSalesInfo writes in row 11.
                jx.setValue( 31,  10, "消費税"+ (rdoTaxBlank.isSelected() ? "(外税)" : "(内税)"));
		// 対象期間内実績
		setTotalSalesInfo(jx);

		// Row 18 is the first data row of the staff table. Each writer inserts rows, which shifts
		// the rows below, so the writers must run in template order and each must start at the row
		// returned by the one before it.
		int row = 18;
		row = setChargeStaffSalesInfo(jx, row);
		row = setTechSalesInfo(jx, row);
		row = setVisitCountSalesInfo(jx, row);
		row = setRepeatSalesInfo(jx, row);
                row = setGenderSalesInfo(jx,row);


		// The workbook is opened only after every section is written, so a failed section leaves
		// its table empty instead of stopping the output.
		jx.openWorkbook();
    }

    /**
     * このクラスに適用されるフォーカストラバーサルポリシー
     */
    private StaffResultListReportFocusTraversalPolicy ftp = new StaffResultListReportFocusTraversalPolicy();


    /**
     * AbstractImagePanelEx#getFocusTraversalPolicy()をオーバーライドして、
     * このクラス用のポリシーを返す
     */
    @Override
    public StaffResultListReportFocusTraversalPolicy getFocusTraversalPolicy()
    {
    	// Returns the single instance that initComponents installs, so the Swing focus system and
    	// this method always share the same policy object.
    	return ftp;
    }

     /**
      * Only the Excel button receives SystemInfo's cursor behaviour.
      */
     private void addMouseCursorChange()
    {
          SystemInfo.addMouseCursorChange(btnOutputExcel);
    }

    /**
     * Attaches SystemInfo's shared listeners to the input fields; the two tax radios get only the
     * key listener, and the shop combo, the checkbox and the button get none.
     */
    private void setKeyListener()
    {
            termFrom.addKeyListener(SystemInfo.getMoveNextField());
            termFrom.addFocusListener(SystemInfo.getSelectText());
            termTo.addKeyListener(SystemInfo.getMoveNextField());
            termTo.addFocusListener(SystemInfo.getSelectText());
            cmbReappearanceSpan.addKeyListener(SystemInfo.getMoveNextField());
            cmbReappearanceSpan.addFocusListener(SystemInfo.getSelectText());
            txtFixedCount.addKeyListener(SystemInfo.getMoveNextField());
             txtFixedCount.addFocusListener(SystemInfo.getSelectText());
            rdoTaxUnit.addKeyListener(SystemInfo.getMoveNextField());
            rdoTaxBlank.addKeyListener(SystemInfo.getMoveNextField());

    }
    /**
     * The forward order is termFrom, termTo, span combo, fixed count, then whichever tax radio is
     * selected, and then back to termFrom. The shop combo, the checkbox, the button and the
     * unselected radio are not in the chain, so Tab from any of them goes to termFrom.
     */
    private class StaffResultListReportFocusTraversalPolicy extends FocusTraversalPolicy
    {
	/**
	 * 引数で指定したコンポーネントが対象となるコンテナ上の次のコンポーネントを返します。
	 */
	@Override
	public Component getComponentAfter(Container aContainer, Component aComponent)
	{

 		// Compares with equals against each field in turn; any component not listed falls through
 		// to termFrom.
 		if(aComponent.equals(termFrom))
			return termTo;
		else if(aComponent.equals(termTo))
			return cmbReappearanceSpan;
                else if(aComponent.equals(cmbReappearanceSpan))
			return txtFixedCount;
                else if(aComponent.equals(txtFixedCount))
			return getSelectedTaxType();
		else
			return termFrom;
	}

	/**
	 * 引数で指定したコンポーネントが対象となるコンテナ上の前のコンポーネントを返します
	 */
	@Override
	public Component getComponentBefore(Container aContainer, Component aComponent)
	{
                 // The reverse chain starts from the selected tax radio. termFrom has nothing
                 // before it, so Shift+Tab from termFrom, or from any unlisted component, stays on
                 // termFrom.
                 if(aComponent.equals(getSelectedTaxType()))
			return txtFixedCount;
                else if(aComponent.equals(txtFixedCount))
			return cmbReappearanceSpan;
                else if(aComponent.equals(cmbReappearanceSpan))
			return termTo;
		else if(aComponent.equals(termTo))
			return termFrom;
		else
			return termFrom;
	}

	/**
	 * Both the first component and the default component are termFrom, so the dialog opens with
	 * the start date focused.
	 */
	@Override
	public Component getFirstComponent(Container aContainer)
	{
		return termFrom;
	}

	/**
	 * Returns rdoTaxBlank even when rdoTaxUnit is the selected radio, which makes this differ from
	 * the chain that getComponentAfter follows.
	 */
	@Override
	public Component getLastComponent(Container aContainer)
	{
		return rdoTaxBlank;
	}

	@Override
	public Component getDefaultComponent(Container aContainer)
	{
		return termFrom;
	}

	/**
	 * The window's initial focus also goes to the start date.
	 */
	@Override
	public Component getInitialComponent(Window window)
	{
		return termFrom;
	}

        /**
         * Returns the checked radio so that Tab lands on the current choice; when rdoTaxUnit is
         * not selected, rdoTaxBlank is returned.
         */
        private java.awt.Component getSelectedTaxType()
        {
        	if(rdoTaxUnit.isSelected())
        		return rdoTaxUnit;
        	else
        		return rdoTaxBlank;
        }
    }

	/*********************************************************
	 *
	 *		表形式以外
	 *
	 *********************************************************/
	/**
	 * 対象期間内での集計情報
	 * @param jx
	 */
	private void setTotalSalesInfo(JExcelApi jx)
	{
		//対象期間内出勤日数取得
		int totalDays = 0;
		// Counts working days as distinct calendar days in the period that have a valid sales
		// detail for the chosen shops, plus days that have an undeleted register record for a shop
		// with no undeleted data_sales row that day. The outer count distinct merges days found by
		// both halves or by several shops; for example, 8 sales days and 2 register-only days give
		// 10.
		try
		{
			StringBuilder sql = new StringBuilder(1000);
			sql.append(" select")
				.append("     count(distinct date_trunc('day', sales_date)) as TotalDays")
				.append(" from")
				.append(" (")
				.append(" select")
				.append("     sales_date")
				.append(" from")
				.append("     view_data_sales_detail_valid a")
				.append("         join mst_customer b using(customer_id)")
				.append(" where")
				.append("         a.shop_id in (" + paramBean.getShopIDList() + ")")
				.append("     and a.sales_date between " + SQLUtil.convertForSQL(paramBean.getTargetStartDateObj()) + " and " + SQLUtil.convertForSQL(paramBean.getTargetEndDateObj()))
				.append(" union all");
			sql.append(" select")
				.append("     manage_date")
				.append(" from")
				.append("     data_register dr")
				.append(" where")
				.append("         delete_date is null")
				.append("     and shop_id in (" + paramBean.getShopIDList() + ")")
				.append("     and manage_date between " + SQLUtil.convertForSQL(paramBean.getTargetStartDateObj()) + " and " + SQLUtil.convertForSQL(paramBean.getTargetEndDateObj()))
				.append("     and not exists")
				.append("         (")
				.append("             select 1")
				.append("             from")
				.append("                 data_sales")
				.append("             where")
				.append("                     delete_date is null")
				.append("                 and shop_id = dr.shop_id")
				.append("                 and sales_date = dr.manage_date")
				.append("         )");
			sql.append(" ) t");
			ResultSetWrapper rs = SystemInfo.getConnection().executeQuery(sql.toString());
			// With no result row, or after a logged SQL failure, totalDays stays 0, and the
			// staff-per-day cell below then becomes 0.
			if(rs.next())
			{
				totalDays = rs.getInt("TotalDays");
			}
		}
		catch(SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}

		// Sales figures follow the tax radio, while the Tax column further down always uses the
		// difference between the two columns.
		String valueString = "";
		if(rdoTaxBlank.isSelected())
			valueString = "discount_detail_value_no_tax";
		else
			valueString = "discount_detail_value_in_tax";

		try
		{
			StringBuilder tmpSql = new StringBuilder(1000);
			// The sum of staff_count over the period's undeleted registers is embedded as a scalar
			// subquery, so it comes back in the same row as the sales totals.
			tmpSql.append(" select")
				.append("     coalesce(sum(staff_count), 0)")
				.append(" from")
				.append("     data_register dr")
				.append(" where")
				.append("         dr.delete_date is null")
				.append("     and dr.shop_id in (" + paramBean.getShopIDList() + ")")
				.append("     and dr.manage_date between " + SQLUtil.convertForSQL(paramBean.getTargetStartDateObj()) + " and " + SQLUtil.convertForSQL(paramBean.getTargetEndDateObj()));

			StringBuilder sql = new StringBuilder(1000);
			// TechSales and ItemSales split by product_division 1 and 2, and Tax is the in-tax
			// value minus the no-tax value for both. NewCount counts a division-1 slip only when
			// get_visit_count returns 1 for that sale and the customer_no is not '0'.
			sql.append(" select")
				.append("      coalesce(sum(case when product_division = 1 then " + valueString + " else 0 end), 0) as TechSales")
				.append("     ,coalesce(sum(case when product_division = 2 then " + valueString + " else 0 end), 0) as ItemSales")
				.append("     ,(" + tmpSql.toString() + ") as TotalStaffCount")
				.append("     ,coalesce(sum(case when product_division in (1,2) then discount_detail_value_in_tax - discount_detail_value_no_tax else 0 end), 0) as Tax")
				.append("     ,count( distinct")
				.append("                 case")
				.append("                     when product_division = 1")
				.append("                     then slip_no else null")
				.append("                 end")
				.append("           ) as TechCount")
				.append("     ,count( distinct")
				.append("                 case")
				.append("                     when product_division = 1")
				.append("                      and get_visit_count(a.customer_id, a.shop_id, a.sales_date) = 1")
				.append("                      and b.customer_no <> '0'")
				.append("                     then slip_no else null")
				.append("                 end")
				.append("           ) as NewCount");
			sql.append(" from")
				.append("     view_data_sales_detail_valid a")
				.append("         join mst_customer b using(customer_id)")
				.append(" where")
				.append("         a.shop_id in (" + paramBean.getShopIDList() + ")")
				.append("     and a.sales_date between " + SQLUtil.convertForSQL(paramBean.getTargetStartDateObj()) + " and " + SQLUtil.convertForSQL(paramBean.getTargetEndDateObj()));

			ResultSetWrapper rs = SystemInfo.getConnection().executeQuery(sql.toString());

			// An aggregate without GROUP BY returns one row, so the loop writes once. The day
			// count is also written here, which means a failure in this second query leaves the
			// day-count cell empty as well.
			while(rs.next())
			{
				jx.setValue( 6,  4, totalDays + "日");
				jx.setValue(7, 11, rs.getDouble("TechSales"));
				jx.setValue(13, 11, rs.getDouble("ItemSales"));
				// Gives average staff per working day; for example, a staff count of 30 over 10
				// days gives 3.0. Zero days writes 0 instead of an infinite or NaN quotient.
				jx.setValue(19, 11, ( totalDays > 0 ? rs.getDouble("TotalStaffCount") / totalDays : 0 ));
				jx.setValue(31, 11, rs.getDouble("Tax"));

				jx.setValue( 1, 14, rs.getDouble("TechCount"));
				jx.setValue(13, 14, rs.getDouble("NewCount"));
			}
		}
		catch(SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * 担当スタッフ毎集計情報の出力処理
	 */
	private int setChargeStaffSalesInfo(JExcelApi jx, int row)
	{
		// For tax-excluded output, the claim price is divided by (1 + the rate from get_tax_rate)
		// and rounded away from zero. At a rate of 0.1, 1050 becomes 954.54…, which rounds to 955,
		// and -1050 becomes -955.
		String valueString = "";
		String claimValueString = "";
		if(rdoTaxBlank.isSelected())
		{
			valueString = "discount_detail_value_no_tax";
			claimValueString = "sign(price / (1.0 + get_tax_rate(a.sales_date))) * ceil(abs(price / (1.0 + get_tax_rate(a.sales_date))))";
		}
		else
		{
			valueString = "discount_detail_value_in_tax";
			claimValueString = "price";
		}
		StringBuilder sql = new StringBuilder(1000);
		// Groups by the line's staff_id. Lines with no matching staff fall into the null group,
		// named '担当なし'; otherwise staff_name1 and staff_name2 are joined with a full-width space.
		sql.append(" select")
			.append("      c.staff_id")
			.append("     ,max(case when c.staff_id is null then '担当なし' else c.staff_name1 || '　' || c.staff_name2 end) as StaffName")
			.append("     ,coalesce(sum(case when product_division = 1 then " + valueString + " else 0 end), 0) as TechSales")
			.append("     ,count( distinct")
			.append("                 case")
			.append("                     when product_division in (1, 3)")
			.append("                     then slip_no else null")
			.append("                 end")
			.append("           ) as TechCount")
			.append("     ,coalesce(sum(case when product_division = 2 then " + valueString + " else 0 end), 0) as ItemSales")
			.append("     ,count( distinct")
			.append("                 case")
			.append("                     when product_division = 3")
			.append("                     then slip_no else null")
			.append("                 end")
			.append("           ) as ClaimCount")
			.append("     ,coalesce(sum(case when product_division = 3")
			.append("                     then")
			.append("                         -1 *")
			.append("                         (")
			.append("                             select " + claimValueString)
			.append("                             from")
			.append("                                 mst_use_product")
			.append("                             where")
			.append("                                     shop_id = a.shop_id")
			.append("                                 and product_division = 1")
			.append("                                 and product_id = a.product_id")
			.append("                         )")
			.append("                     else 0 end), 0) as ClaimValue")
                        .append("     ,sum(case when product_division = 1 and designated_flag then " + valueString + " else 0 end) as nominationValue")
                        .append("     ,count(distinct case when product_division in (1, 3) and designated_flag then (a.shop_id, a.slip_no) end) as nominationNum");

		sql.append(" from")
			.append("     view_data_sales_detail_valid a")
			.append("         join mst_customer b using(customer_id)")
			.append("         left join mst_staff c")
			.append("                on a.staff_id = c.staff_id");
		sql.append(" where")
			.append("         a.shop_id in (" + paramBean.getShopIDList() + ")")
			.append("     and a.sales_date between " + SQLUtil.convertForSQL(paramBean.getTargetStartDateObj()) + " and " + SQLUtil.convertForSQL(paramBean.getTargetEndDateObj()));
		sql.append(" group by")
			.append("     c.staff_id");
		// Staff with a display_seq come first, ordered by display_seq. Then staff_no left-padded
		// to 10 digits with '0', so "9" sorts before "10". Staff without a display_seq, including
		// the unassigned group, come after the rest.
		sql.append(" order by")
			.append("      max(case when c.display_seq is null then 1 else 0 end)")
			.append("     ,max(c.display_seq)")
			.append("     ,max(lpad(c.staff_no, 10, '0'))")
			.append("     ,c.staff_id");

		try
		{
			ResultSetWrapper rs = SystemInfo.getConnection().executeQuery(sql.toString());
			// Uses the position after last() as the row count. With 3 staff and a start at row 18,
			// 2 rows are added, rows 19 and 20 get the template's merged ranges, values fill rows
			// 18 to 20, row becomes 21, row 21 is removed, and 25 is returned.
			if (rs.last())
			{
				jx.insertRow(row, rs.getRow()-1);
				for(int i = 1; i < rs.getRow(); i++)
				{
					jx.mergeCells(1, row+i, 6, row+i);
					jx.mergeCells(7, row+i, 10, row+i);
					jx.mergeCells(11, row+i, 12, row+i);
					jx.mergeCells(13, row+i, 16, row+i);
					jx.mergeCells(17, row+i, 18, row+i);
					jx.mergeCells(19, row+i, 20, row+i);
					jx.mergeCells(21, row+i, 24, row+i);
					jx.mergeCells(25, row+i, 28, row+i);
					jx.mergeCells(29, row+i, 30, row+i);
					jx.mergeCells(31, row+i, 34, row+i);
					jx.mergeCells(35, row+i, 38, row+i);
					jx.mergeCells(39, row+i, 42, row+i);
				}

				// The cursor is moved back to the first row because last() was used only to count
				// the rows.
				rs.first();

				do
				{
					jx.setValue( 1, row, rs.getString("StaffName"));
					jx.setValue( 7, row, rs.getDouble("TechSales"));
					jx.setValue( 11, row, rs.getDouble("TechCount"));
                                        jx.setValue( 13, row, rs.getDouble("nominationValue"));
                                        jx.setValue(17,row, rs.getDouble("nominationNum"));
					jx.setValue( 25, row, rs.getDouble("ItemSales"));
					jx.setValue( 29, row, rs.getDouble("ClaimCount"));
					jx.setValue( 31, row, rs.getDouble("ClaimValue"));
					row++;
				}while(rs.next());
			}
			else
			{
				// With no rows, the template's single data row stays blank, and row is advanced so
				// that the removal below targets the row beneath it, as in the non-empty case.
				row++;
			}
			// The row just below the block is always removed, whether or not any data was written.
			jx.removeRow(row);
		}
		catch(SQLException e)
		{
                    SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}

		// Four rows separate this table's block from the next table's first data row in the
		// template.
		row += 4;

		return row;
	}

	/**
	 * 施術メニュー毎集計（施術者・指名客毎）の作成
	 */
	private int setTechSalesInfo(JExcelApi jx, int row)
	{
		// Uses the same tax-dependent value column as the other tables; no claim price is computed
		// in this table.
		String valueString = "";
		if(rdoTaxBlank.isSelected())
		{
			valueString = "discount_detail_value_no_tax";
		}
		else
		{
			valueString = "discount_detail_value_in_tax";
		}
		StringBuilder sql = new StringBuilder(1000);
		// Staff come from the share table's detail_staff_id rather than the line's staff_id.
		// Counts use distinct (shop_id, slip_no) pairs, so the same slip number in two shops
		// counts twice.
		sql.append(" select")
			.append("      b.staff_id")
			.append("     ,max(case when b.staff_id is null then '担当なし' else b.staff_name1 || '　' || b.staff_name2 end) as StaffName")
			.append("     ,sum(case when product_division = 1 then " + valueString + " else 0 end) as Hodocojuts_value")
			.append("     ,count(distinct case when product_division = 1 then (a.shop_id, a.slip_no) end) as Hodocojuts_Num")
			.append("     ,sum(case when product_division = 1 and detail_designated_flag then " + valueString + " else 0 end) as Nomination_value")
			.append("     ,count(distinct case when product_division = 1 and detail_designated_flag then (a.shop_id, a.slip_no) end) as Nomination_Num")
			.append("     ,sum(case when product_division = 1 and detail_approached_flag then " + valueString + " else 0 end) as Approached_value")
			.append("     ,count(distinct case when product_division = 1 and detail_approached_flag then (a.shop_id, a.slip_no) end) as Approached_Num")
			.append("     ,sum(case when product_division = 2 then " + valueString + " else 0 end) as item_value");

			sql.append(" from")
                            .append("     (" + ReportLogic.getDataSalesDetailShareTable() + ") a")
				.append("         left join mst_staff b")
				.append("                on a.detail_staff_id = b.staff_id");
		// The period and shop filters apply to the share table's own sales_date and shop_id
		// columns.
		sql.append(" where")
			.append("         a.shop_id in (" + paramBean.getShopIDList() + ")")
			.append("     and a.sales_date between " + SQLUtil.convertForSQL(paramBean.getTargetStartDateObj()) + " and " + SQLUtil.convertForSQL(paramBean.getTargetEndDateObj()));
		sql.append(" group by")
			.append("     b.staff_id");
		sql.append(" order by")
			.append("      max(case when b.display_seq is null then 1 else 0 end)")
			.append("     ,max(b.display_seq)")
			.append("     ,max(lpad(b.staff_no, 10, '0'))")
			.append("     ,b.staff_id");


		try
		{
			ResultSetWrapper rs = SystemInfo.getConnection().executeQuery(sql.toString());
			// Same insert, merge, fill and remove pattern as the staff table, with this table's
			// ten merged column ranges.
			if (rs.last())
			{
				jx.insertRow(row, rs.getRow()-1);
				for(int i = 1; i < rs.getRow(); i++)
				{
					jx.mergeCells(1, row+i, 6, row+i);
					jx.mergeCells(7, row+i, 10, row+i);
					jx.mergeCells(11, row+i, 14, row+i);
					jx.mergeCells(15, row+i, 18, row+i);
					jx.mergeCells(19, row+i, 22, row+i);
					jx.mergeCells(23, row+i, 26, row+i);
					jx.mergeCells(27, row+i, 30, row+i);
					jx.mergeCells(31, row+i, 34, row+i);
					jx.mergeCells(35, row+i, 38, row+i);
					jx.mergeCells(39, row+i, 42, row+i);
				}
				rs.first();
				do
				{
					jx.setValue(1, row, rs.getString("staffname"));					//担当者名
					jx.setValue(7, row, rs.getDouble("hodocojuts_value"));			//施術
					jx.setValue(11, row, rs.getDouble("hodocojuts_num"));			//件数
					jx.setValue(15, row, rs.getDouble("nomination_value"));			//指名施術
					jx.setValue(19, row, rs.getDouble("nomination_num"));			//指名件数
					jx.setValue(23, row, rs.getDouble("approached_value"));			//アンケート施術
					jx.setValue(27, row, rs.getDouble("approached_num"));			//件数
					jx.setValue(31, row, rs.getDouble("item_value"));					//商品
					row++;
				}while(rs.next());
			}
			else
			{
				row++;
			}
			jx.removeRow(row);

		}
		catch(SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}

		// This table's gap to the next table's first data row is five rows.
		row += 5;

		return row;
	}

	/**
	 * 来訪回数別集計（施術者・指名客毎）の作成
	 */
	private int setVisitCountSalesInfo(JExcelApi jx, int row)
	{
		// Band captions sit two rows above the first data row; with N = 3 they read "2-2回" and
		// "固定（3回以上）".
		jx.setValue( 19, row - 2, "2-" + (paramBean.getFixedCount() - 1) + "回");
		jx.setValue( 31, row - 2, "固定（" + paramBean.getFixedCount() + "回以上）");

		String valueString = "";
		if(rdoTaxBlank.isSelected())
		{
			valueString = "discount_detail_value_no_tax";
		}
		else
		{
			valueString = "discount_detail_value_in_tax";
		}
		StringBuilder sql = new StringBuilder(1000);
		// Each slip is banded by get_visit_count for that sale: 1 is new, 2 to N-1 is the middle
		// band, and N or more is fixed. With N = 3, visits 2 and 3+ fall into different bands;
		// with N = 2, "between 2 and 1" matches nothing, so the middle columns are zero.
		sql.append(" select")
			.append("      c.staff_id")
                        .append("     ,max(case when c.staff_id is null then '担当なし' else c.staff_name1 || '　' || c.staff_name2 end) as staffname")
			.append("     ,count(distinct case when get_visit_count(a.customer_id, a.shop_id, a.sales_date) = 1 then (a.shop_id, a.slip_no) else null end) as newCount")
			.append("     ,count(distinct case when introducer_id is not null and get_visit_count(a.customer_id, a.shop_id, a.sales_date) = 1 then (a.shop_id, a.slip_no) else null end) as newIntroducerCount")
			.append("     ,count(distinct case when designated_flag and get_visit_count(a.customer_id, a.shop_id, a.sales_date) = 1 then (a.shop_id, a.slip_no) else null end) as newNominationCount")
			.append("     ,sum(case when get_visit_count(a.customer_id, a.shop_id, a.sales_date) = 1 then " + valueString + " else 0 end) as newValue")
			.append("     ,sum(case when designated_flag and get_visit_count(a.customer_id, a.shop_id, a.sales_date) = 1 then " + valueString + " else 0 end) as newNominationValue")
			.append("     ,count(distinct case when get_visit_count(a.customer_id, a.shop_id, a.sales_date) between 2 and " + (paramBean.getFixedCount() - 1) + " then (a.shop_id, a.slip_no) else null end) as subFixedCount")
			.append("     ,count(distinct case when designated_flag and get_visit_count(a.customer_id, a.shop_id, a.sales_date) between 2 and " + (paramBean.getFixedCount() - 1) + " then (a.shop_id, a.slip_no) else null end) as subFixedNominationCount")
			.append("     ,sum(case when get_visit_count(a.customer_id, a.shop_id, a.sales_date) between 2 and " + (paramBean.getFixedCount() - 1) + " then " + valueString + " else 0 end) as subFixedValue")
			.append("     ,sum(case when designated_flag and get_visit_count(a.customer_id, a.shop_id, a.sales_date) between 2 and " + (paramBean.getFixedCount() - 1) + " then " + valueString + " else 0 end) as subFixedNominationValue")
			.append("     ,count(distinct case when get_visit_count(a.customer_id, a.shop_id, a.sales_date) >= " + paramBean.getFixedCount() + " then (a.shop_id, a.slip_no) else null end) as fixedCount")
			.append("     ,count(distinct case when designated_flag and get_visit_count(a.customer_id, a.shop_id, a.sales_date) >= " + paramBean.getFixedCount() + " then (a.shop_id, a.slip_no) else null end) as fixedNominationCount")
			.append("     ,sum(case when get_visit_count(a.customer_id, a.shop_id, a.sales_date) >= " + paramBean.getFixedCount() + " then " + valueString + " else 0 end) as fixedValue")
			.append("     ,sum(case when designated_flag and get_visit_count(a.customer_id, a.shop_id, a.sales_date) >= " + paramBean.getFixedCount() + " then " + valueString + " else 0 end) as fixedNominationValue");
		sql.append(" from")
			.append("     view_data_sales_detail_valid a")
			.append("         join mst_customer b using (customer_id)")
			.append("         left join mst_staff c")
			.append("                on a.staff_id = c.staff_id");
		// Customers numbered '0' are excluded, and only divisions 1 and 3 are counted, so
		// item-only slips never appear in these bands.
		sql.append(" where")
			.append("         b.customer_no <> '0'")
                        .append("     and a.product_division in (1, 3)")
			.append("     and a.shop_id in (" + paramBean.getShopIDList() + ")")
			.append("     and a.sales_date between " + SQLUtil.convertForSQL(paramBean.getTargetStartDateObj()) + " and " + SQLUtil.convertForSQL(paramBean.getTargetEndDateObj()));
		sql.append(" group by")
			.append("     c.staff_id");
		sql.append(" order by")
			.append("      max(case when c.display_seq is null then 1 else 0 end)")
			.append("     ,max(c.display_seq)")
			.append("     ,max(lpad(c.staff_no, 10, '0'))")
			.append("     ,c.staff_id");
		try
		{
			ResultSetWrapper rs = SystemInfo.getConnection().executeQuery(sql.toString());
			// Same block pattern, with fourteen merged ranges matching the narrower columns of
			// this table.
			if (rs.last())
			{
				jx.insertRow(row, rs.getRow()-1);
				for(int i = 1; i < rs.getRow(); i++)
				{
					jx.mergeCells(1, row+i, 6, row+i);
					jx.mergeCells(7, row+i, 8, row+i);
					jx.mergeCells(9, row+i, 10, row+i);
					jx.mergeCells(11, row+i, 12, row+i);
					jx.mergeCells(13, row+i, 15, row+i);
					jx.mergeCells(16, row+i, 18, row+i);
					jx.mergeCells(19, row+i, 21, row+i);
					jx.mergeCells(22, row+i, 24, row+i);
					jx.mergeCells(25, row+i, 27, row+i);
					jx.mergeCells(28, row+i, 30, row+i);
					jx.mergeCells(31, row+i, 33, row+i);
					jx.mergeCells(34, row+i, 36, row+i);
					jx.mergeCells(37, row+i, 39, row+i);
					jx.mergeCells(40, row+i, 42, row+i);
				}
				rs.first();
				do
				{
					jx.setValue(1, row, rs.getString("staffname"));						//担当者名
					jx.setValue(7, row, rs.getDouble("newCount"));						//21 新規件数
					jx.setValue(9, row, rs.getDouble("newIntroducerCount"));			//21 新規件数紹介件数
					jx.setValue(11, row, rs.getDouble("newNominationCount"));			//21 新規件数指名件数
					jx.setValue(13, row, rs.getDouble("newValue"));						//21 新規売上
					jx.setValue(16, row, rs.getDouble("newNominationValue"));			//21 新規指名売上
					jx.setValue(19, row, rs.getDouble("subFixedCount"));				//21 2-Y回
					jx.setValue(22, row, rs.getDouble("subFixedNominationCount"));		//21 2-Y回指名件数
					jx.setValue(25, row, rs.getDouble("subFixedValue"));				//21 2-Y回売上
					jx.setValue(28, row, rs.getDouble("subFixedNominationValue"));		//21 2-Y回指名売上
					jx.setValue(31, row, rs.getDouble("fixedCount"));					//21 固定Y回以上
					jx.setValue(34, row, rs.getDouble("fixedNominationCount"));			//21 固定Y回以上指名件数
					jx.setValue(37, row, rs.getDouble("fixedValue"));					//21 固定Y回以上売上
					jx.setValue(40, row, rs.getDouble("fixedNominationValue"));			//21 固定Y回以上指名売上
					row++;
				}while(rs.next());
			}
			else
			{
				row++;
			}
			jx.removeRow(row);
		}
		catch(SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}

		// Five rows to the first data row of the return-visit table.
		row += 5;

		return row;
	}

	/**
	 * リピート回数・失客回数別売上の作成
	 */
	private int setRepeatSalesInfo(JExcelApi jx, int row)
	{
		// Band captions for this table are two rows above its start, at columns 25 and 34.
		jx.setValue( 25, row - 2, "2-" + (paramBean.getFixedCount() - 1) + "回");
		jx.setValue( 34, row - 2, "固定（" + paramBean.getFixedCount() + "回以上）");

		// Only the target start string is replaced; the Date object stays the same. The SQL is
		// built from paramBean while the string is replaced, and the changeTargetDate call
		// afterwards restores the string from termFrom, so later sections and later runs see the
		// user's period again.
		if(!checkTargetDate.isSelected())
		{
	    	// 開始日＝算出開始日に変更（再来集計とみなす）
	    	paramBean.setTargetStartDate( paramBean.getCalculationStartDate() );
		}

		//再来時出力処理
		String sql = new ReportLogic().getStaffReportReappearanceSQL(paramBean);
		// 再計算しておく
		this.changeTargetDate();
        try
        {
            // The SQL text comes from ReportLogic, and its column names are the ones read in the
            // loop below.
            ResultSetWrapper rs = SystemInfo.getConnection().executeQuery(sql.toString());
			if (rs.last())
			{
				jx.insertRow(row, rs.getRow()-1);
				for(int i = 1; i < rs.getRow(); i++)
				{
					jx.mergeCells(1, row+i, 6, row+i);
					jx.mergeCells(7, row+i, 10, row+i);
					jx.mergeCells(11, row+i, 12, row+i);
					jx.mergeCells(13, row+i, 15, row+i);
					jx.mergeCells(16, row+i, 19, row+i);
					jx.mergeCells(20, row+i, 21, row+i);
					jx.mergeCells(22, row+i, 24, row+i);
					jx.mergeCells(25, row+i, 28, row+i);
					jx.mergeCells(29, row+i, 30, row+i);
					jx.mergeCells(31, row+i, 33, row+i);
					jx.mergeCells(34, row+i, 37, row+i);
					jx.mergeCells(38, row+i, 39, row+i);
					jx.mergeCells(40, row+i, 42, row+i);
				}
				rs.first();
				// The rowTotal pair holds one staff member's totals over all three bands, while
				// the new, sub and fix pairs accumulate each band across all staff for the totals
				// row.
				double rowTotal1 = 0.0;
				double rowTotal2 = 0.0;
				double newTotal1 = 0.0;
				double newTotal2 = 0.0;
				double subTotal1 = 0.0;
				double subTotal2 = 0.0;
				double fixTotal1 = 0.0;
				double fixTotal2 = 0.0;
				do
				{
					jx.setValue(1, row, rs.getString("staff_name"));				//a 担当者名
					jx.setValue(16, row, rs.getDouble("new_reappearance_amount"));	//b 新規総売上
					jx.setValue(20, row, rs.getDouble("new_reappearance"));			//b 新規回数
					// Return rate per band, for example 4 returns out of 10 gives 0.4; a zero
					// total writes 0.
					jx.setValue(22, row, (rs.getDouble("new_total") > 0 ? rs.getDouble("new_reappearance") / rs.getDouble("new_total") : 0));
					// Plain assignment here resets the per-staff totals before the middle and
					// fixed bands are added.
					rowTotal1 = rs.getDouble("new_total");
					rowTotal2 = rs.getDouble("new_reappearance");
					newTotal1 += rs.getDouble("new_total");
					newTotal2 += rs.getDouble("new_reappearance");
					jx.setValue(25, row, rs.getDouble("sub_fixed_reappearance_amount"));	//bb　2-Y回総売上
					jx.setValue(29, row, rs.getDouble("sub_fixed_reappearance"));			//bb　2-Y回
					jx.setValue(31, row, (rs.getDouble("sub_fixed_total") > 0 ? rs.getDouble("sub_fixed_reappearance") / rs.getDouble("sub_fixed_total") : 0));
					rowTotal1 += rs.getDouble("sub_fixed_total");
					rowTotal2 += rs.getDouble("sub_fixed_reappearance");
					subTotal1 += rs.getDouble("sub_fixed_total");
					subTotal2 += rs.getDouble("sub_fixed_reappearance");
					jx.setValue(34, row, rs.getDouble("fixed_reappearance_amount"));		//c 固定Y回以上
					jx.setValue(38, row, rs.getDouble("fixed_reappearance"));				//c 固定Y回以上
					jx.setValue(40, row, (rs.getDouble("fixed_total") > 0 ? rs.getDouble("fixed_reappearance") / rs.getDouble("fixed_total") : 0));
					rowTotal1 += rs.getDouble("fixed_total");
					rowTotal2 += rs.getDouble("fixed_reappearance");
					fixTotal1 += rs.getDouble("fixed_total");
					fixTotal2 += rs.getDouble("fixed_reappearance");
					// The overall rate for a staff member pools all three bands; for example,
					// 4/10, 3/5 and 6/8 give 13/23, about 0.565.
					jx.setValue(13, row, (rowTotal1 > 0 ? rowTotal2 / rowTotal1 : 0));
					row++;
				}while(rs.next());

				// Totals go to row + 1, because row now points one past the last staff row; they
				// are written before the row at row is removed. An empty result writes no totals.
				jx.setValue(22, row + 1, (newTotal1 > 0 ? newTotal2 / newTotal1 : 0));
				jx.setValue(31, row + 1, (subTotal1 > 0 ? subTotal2 / subTotal1 : 0));
				jx.setValue(40, row + 1, (fixTotal1 > 0 ? fixTotal2 / fixTotal1 : 0));

				rowTotal1 = newTotal1 + subTotal1 + fixTotal1;
				rowTotal2 = newTotal2 + subTotal2 + fixTotal2;

				jx.setValue(13, row + 1, (rowTotal1 > 0 ? rowTotal2 / rowTotal1 : 0));
			}
			else
			{
				row++;
			}
			jx.removeRow(row);
		}
		catch(SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}

		// Five rows to the first data row of the gender table.
		row += 5;

		return row;
	}

	/**
	 * 性別別集計（施術者・指名客毎）の作成
	 */
	private int setGenderSalesInfo(JExcelApi jx, int row)
	{
		// Built from paramBean after setRepeatSalesInfo has restored the target start string.
		String sql = new ReportLogic().getStaffReportCustomerSexSalesSQL(paramBean);
        try
        {
            ResultSetWrapper rs = SystemInfo.getConnection().executeQuery(sql.toString());

			// Same block pattern, with counts and values for male, female and unknown customers in
			// each staff row.
			if (rs.last())
			{
				jx.insertRow(row, rs.getRow()-1);
				for(int i = 1; i < rs.getRow(); i++)
				{
					jx.mergeCells(1, row+i, 6, row+i);
					jx.mergeCells(7, row+i, 8, row+i);
					jx.mergeCells(9, row+i, 11, row+i);
					jx.mergeCells(12, row+i, 15, row+i);
					jx.mergeCells(16, row+i, 18, row+i);
					jx.mergeCells(19, row+i, 20, row+i);
					jx.mergeCells(21, row+i, 23, row+i);
					jx.mergeCells(24, row+i, 27, row+i);
					jx.mergeCells(28, row+i, 30, row+i);
					jx.mergeCells(31, row+i, 32, row+i);
					jx.mergeCells(33, row+i, 35, row+i);
					jx.mergeCells(36, row+i, 39, row+i);
					jx.mergeCells(40, row+i, 42, row+i);
				}
				rs.first();
				do
				{
					jx.setValue(1, row, rs.getString("staffname"));						//担当者名
					jx.setValue(7, row, rs.getDouble("ManGuest_Num"));						// 男性件数
					jx.setValue(12, row, rs.getDouble("ManGuest_value"));	// 男性売上
					jx.setValue(19, row, rs.getDouble("FemaleGuest_Num"));	// 女性件数
					jx.setValue(24, row, rs.getDouble("FemaleGuest_value"));	// 女性売上
					jx.setValue(31, row, rs.getDouble("UncertainGuest_Num"));				// 不明件数
					jx.setValue(36, row, rs.getDouble("UncertainGuest_value"));				// 不明合計
					row++;
				}while(rs.next());
			}
			else
			{
				row++;
			}
			jx.removeRow(row);
		}
		catch(SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}

		// The step of five is returned even though this is the last table written.
		row += 5;

		return row;
	}
}
