/*
 * Exports a customer contract history for one shop or shop group and a sales-date range, either
 * into an Excel workbook filled from a template or into a CSV file the user names. Both export
 * buttons follow the same path: the handler reads the tax radio and the target combo into a
 * ReportParameterBean, stops on an empty shop list, and hands the bean to
 * getCusContractHistorySQL, which also reads the two date combos directly while it builds the
 * string. Each result row is written as one output line, in the same column order for both
 * formats, with tax-excluded or tax-included amounts chosen from the bean's tax type. A custom
 * focus policy, active because the panel is made a focus cycle root, sets the keyboard order
 * through the target, the dates and the tax radios.
 */
package com.velrafen.sosia.pos.report;

import com.velrafen.sosia.pos.hair.report.util.JExcelApi;
import com.velrafen.sosia.pos.master.company.MstGroup;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.report.bean.ReportParameterBean;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import com.velrafen.swing.MessageDialog;
import com.velrafen.swing.filechooser.WildcardFileFilter;
import com.velrafen.util.SQLUtil;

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
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.apache.commons.lang.math.NumberUtils;

/**
 * The constructor sets the panel's size and title. getTitle() is reused as the caption of every
 * error dialog in both export handlers.
 */
public class CusContractHistoryReportPanel extends AbstractImagePanelEx
{
	/**
	 * Single policy instance that getFocusTraversalPolicy returns. It reads the component fields
	 * only when Swing asks it for a component, so it may be created before initComponents runs,
	 * but it must not be queried before then.
	 */
	private CusContractHistoryReportFocusTraversalPolicy ftp = new CusContractHistoryReportFocusTraversalPolicy();
	/**
	 * Forward order is target combo, then start date, then end date, then whichever tax radio is
	 * selected. Every other case, including Tab from a radio, goes back to the start component, so
	 * the cycle wraps.
	 */
	private class CusContractHistoryReportFocusTraversalPolicy extends FocusTraversalPolicy
	{
		/**
		 * Example: with 税込 selected, pressing Tab on the end date moves to rdoTaxUnit. Tab on that
		 * radio falls through to getStartComponent and returns to the target combo, or to the
		 * start date if the combo has only one entry.
		 */
		public Component getComponentAfter(Container aContainer, Component aComponent)
		{
			if (aComponent.equals(cmbTarget1))
				return cmbTargetPeriodStartDate;
			else if (aComponent.equals(cmbTargetPeriodStartDate))
				return cmbTargetPeriodEndDate;
			else if (aComponent.equals(cmbTargetPeriodEndDate))
			{
				// Only the selected radio of the pair is a stop. The unselected radio is skipped,
				// so arrow keys inside the ButtonGroup, not Tab, switch between the two.
				if(rdoTaxUnit.isSelected()){
					return rdoTaxUnit;
				}
				return rdoTaxBlank;
			}
			return getStartComponent();
		}

		/**
		 * Backward movement is not chained. From any component it lands on the start component.
		 */
		public Component getComponentBefore(Container aContainer, Component aComponent)
		{
			return getStartComponent();
		}

		public Component getFirstComponent(Container aContainer)
		{
			return getStartComponent();
		}

		/**
		 * Uses the same selected-radio rule as getComponentAfter, so the last stop agrees with the
		 * end of the forward chain.
		 */
		public Component getLastComponent(Container aContainer)
		{
			if(rdoTaxUnit.isSelected()){
				return rdoTaxUnit;
			}
			return rdoTaxBlank;
		}

		public Component getDefaultComponent(Container aContainer)
		{
			return getStartComponent();
		}

		@Override
		public Component getInitialComponent(Window window) {
			return getStartComponent();
		}

		/**
		 * When the target combo holds just one entry there is nothing to choose, so focus starts
		 * at the start date instead. The count is read on every call, so the result follows the
		 * combo's current contents.
		 */
		private Component getStartComponent()
		{
			if (cmbTarget1.getItemCount() == 1)
				return cmbTargetPeriodStartDate;
			else
				return cmbTarget1;
		}
	}

	/**
	 * initComponents must run first, because setKeyListener and init both dereference components
	 * it creates. The title set here is read back through getTitle() by both handlers for their
	 * message dialogs.
	 */
	public CusContractHistoryReportPanel()
	{
		initComponents();

		setSize(958, 750);
		setPath("顧客契約履歴");
		setTitle("顧客契約履歴");

		setKeyListener();
		init();
	}

	/**
	 * Adds SystemInfo's shared Enter-key listener to both date combos and both tax radios, and a
	 * select-text focus listener to the date combos. These listeners are added on top of the focus
	 * listeners initComponents already attached; they do not replace them.
	 */
	private void setKeyListener()
	{
		// Enterキーでフォーカス移動
		cmbTargetPeriodEndDate.addKeyListener(SystemInfo.getMoveNextField());
		cmbTargetPeriodEndDate.addFocusListener(SystemInfo.getSelectText());

		cmbTargetPeriodStartDate.addKeyListener(SystemInfo.getMoveNextField());
		cmbTargetPeriodStartDate.addFocusListener(SystemInfo.getSelectText());

		rdoTaxBlank.addKeyListener(SystemInfo.getMoveNextField());
		rdoTaxUnit.addKeyListener(SystemInfo.getMoveNextField());
	}

	/**
	 * Fills the target combo and sets both ends of the period to the current date. An untouched
	 * panel therefore reports a single day, because the query's between condition includes both
	 * ends.
	 */
	private void init()
	{
		Calendar cal = Calendar.getInstance();
		
		// Loads the shop and group choices into cmbTarget1. Both export handlers expect the
		// selected item to be an MstGroup or an MstShop and read the name and the shop ID list
		// from it.
		SystemInfo.initGroupShopComponents(cmbTarget1, 3);

		Calendar cdr = Calendar.getInstance();
		cdr.setTime(new Date());
		cal.add(Calendar.MONTH, 1);
		cal.set(Calendar.DATE, 1);
		cal.add(Calendar.YEAR, -1);
		cal.add(Calendar.YEAR, 1);
		cal.add(Calendar.DATE, -1);
		// Start and end receive separate Date objects taken at nearly the same moment. The query
		// passes both through SQLUtil.convertForSQLDateOnly, so only their calendar day matters.
		cmbTargetPeriodStartDate.setDate(new Date());
		cmbTargetPeriodEndDate.setDate(new Date());
	}

    /**
     * Creates every component, wires the two export buttons and the two date focus handlers, and
     * lays out one inner panel holding the target row, the period row and the tax row.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        reportTypeGroup = new javax.swing.ButtonGroup();
        taxGroup = new javax.swing.ButtonGroup();
        countGroup = new javax.swing.ButtonGroup();
        customerGroup = new javax.swing.ButtonGroup();
        buttonGroup1 = new javax.swing.ButtonGroup();
        typeGroup = new javax.swing.ButtonGroup();
        aggregationGroup = new javax.swing.ButtonGroup();
        timeGroup = new javax.swing.ButtonGroup();
        outputGroup = new javax.swing.ButtonGroup();
        taxGroup2 = new javax.swing.ButtonGroup();
        aggregateGroup = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        buttonGroup3 = new javax.swing.ButtonGroup();
        buttonGroup4 = new javax.swing.ButtonGroup();
        buttonGroup5 = new javax.swing.ButtonGroup();
        buttonGroup6 = new javax.swing.ButtonGroup();
        buttonGroup7 = new javax.swing.ButtonGroup();
        buttonGroup8 = new javax.swing.ButtonGroup();
        btnPerformance = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        lblTarget1 = new javax.swing.JLabel();
        cmbTarget1 = new com.velrafen.sosia.pos.swing.JComboBoxLabel();
        btnExcelReport1 = new javax.swing.JButton();
        lblPeriod1 = new javax.swing.JLabel();
        cmbTargetPeriodStartDate = new jp.co.flatsoft.fscomponent.FSCalenderCombo();
        cmbTargetPeriodEndDate = new jp.co.flatsoft.fscomponent.FSCalenderCombo();
        lblTax1 = new javax.swing.JLabel();
        rdoTaxUnit = new javax.swing.JRadioButton();
        rdoTaxBlank = new javax.swing.JRadioButton();
        jLabel1 = new javax.swing.JLabel();
        btnCSVOutput = new javax.swing.JButton();

        // Making the panel a focus cycle root lets Swing consult the policy returned by
        // getFocusTraversalPolicy when moving focus among the components inside it.
        setFocusCycleRoot(true);
        jPanel1.setOpaque(false);
        lblTarget1.setText("対象");

        // The button shows the off image normally and the on image while pressed. Border painting
        // is turned off so that only the images are visible.
        btnExcelReport1.setIcon(SystemInfo.getImageIcon("/button/print/excel_off.jpg"));
		btnExcelReport1.setBorderPainted(false);
		btnExcelReport1.setPressedIcon(SystemInfo.getImageIcon("/button/print/excel_on.jpg"));
        // Clicking this button runs btnExcelReport1ActionPerformed on the event thread, so the
        // query and the workbook build block the UI until they finish.
        btnExcelReport1.addActionListener(new ActionListener()
        {
                public void actionPerformed(ActionEvent evt)
                    {btnExcelReport1ActionPerformed(evt);}
        });

        lblPeriod1.setText("対象期間");
        lblPeriod1.setFocusCycleRoot(true);
        cmbTargetPeriodStartDate.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        cmbTargetPeriodStartDate.setFocusCycleRoot(true);
        // Forwards focus gains on the start date to cmbTargetPeriodStartDateFocusGained.
        cmbTargetPeriodStartDate.addFocusListener(new FocusAdapter()
        {
                public void focusGained(FocusEvent evt)
                    {cmbTargetPeriodStartDateFocusGained(evt);}
        });

        cmbTargetPeriodEndDate.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        cmbTargetPeriodEndDate.setFocusCycleRoot(true);
        // Forwards focus gains on the end date to cmbTargetPeriodEndDateFocusGained, which resets
        // the input method's character subsets.
        cmbTargetPeriodEndDate.addFocusListener(new FocusAdapter()
        {
                public void focusGained(FocusEvent evt)
                    {cmbTargetPeriodEndDateFocusGained(evt);}
        });

        lblTax1.setText("税区分");

        // Both tax radios join buttonGroup3. The group keeps at most one of them selected, and
        // once one is selected the user cannot clear both.
        buttonGroup3.add(rdoTaxUnit);
        rdoTaxUnit.setText("税込");
        rdoTaxUnit.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdoTaxUnit.setContentAreaFilled(false);
        rdoTaxUnit.setMargin(new java.awt.Insets(0, 0, 0, 0));

        buttonGroup3.add(rdoTaxBlank);
        // 税抜 starts selected, so an untouched panel reports with tax type 1, and a tax type is
        // always set when either handler runs.
        rdoTaxBlank.setSelected(true);
        rdoTaxBlank.setText("税抜");
        rdoTaxBlank.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdoTaxBlank.setContentAreaFilled(false);
        rdoTaxBlank.setMargin(new java.awt.Insets(0, 0, 0, 0));

        jLabel1.setText("～");
        jLabel1.setFocusCycleRoot(true);
        btnCSVOutput.setIcon(SystemInfo.getImageIcon("/button/print/csv_off.jpg"));
        btnCSVOutput.setBorderPainted(false);
        btnCSVOutput.setPressedIcon(SystemInfo.getImageIcon("/button/print/csv_on.jpg"));
        // Clicking this button runs btnCSVOutputActionPerformed, which asks for a file name before
        // it queries.
        btnCSVOutput.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCSVOutputActionPerformed(evt);
            }
        });

        // Horizontally, the target and period labels share one column, and the tax label has its
        // own column, also 67 wide. The target row carries the 195-wide combo and two 92-wide
        // export buttons, and the period row places the start date, the ～ label and the end date
        // side by side.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(lblPeriod1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(lblTarget1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 67, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(cmbTargetPeriodStartDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jLabel1)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(cmbTargetPeriodEndDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(cmbTarget1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 195, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(btnExcelReport1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 92, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(btnCSVOutput, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 92, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(lblTax1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 67, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(rdoTaxUnit, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 52, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(20, 20, 20)
                        .add(rdoTaxBlank, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 61, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically, the 25-high export buttons sit in the target row. The date combos may
        // stretch from 0 up to any height beside the period labels, and the tax label and radios
        // are aligned on their text baseline with a fixed 22-pixel gap below.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(lblTarget1)
                        .add(cmbTarget1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(btnExcelReport1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnCSVOutput, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, cmbTargetPeriodEndDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .add(cmbTargetPeriodStartDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(lblPeriod1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(0, 0, Short.MAX_VALUE)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(lblTax1)
                    .add(rdoTaxUnit)
                    .add(rdoTaxBlank))
                .add(22, 22, 22))
        );

        // The inner panel keeps its preferred size at the top left. Container gaps of at least 330
        // on the right and 317 at the bottom take up the rest of the 958x750 area set in the
        // constructor.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(330, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(317, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents

	/**
	 * Builds the Excel report through these steps: parameters, query, row count, template fill,
	 * open. The wait cursor is set inside the outer try, so the finally block restores the default
	 * cursor on every path, including the early returns for an empty shop list or a caught
	 * exception.
	 */
	private void btnExcelReport1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnExcelReport1ActionPerformed
		// With a null cursor the button inherits its parent's cursor, so the wait cursor set on
		// the panel also shows while the pointer is over the button.
		btnExcelReport1.setCursor(null);

		try
		{
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Tax type 1 follows 税抜 and 2 follows 税込. The query, the sheet's tax label and the
			// choice between _no_tax and _in_tax columns all branch on this value.
			ReportParameterBean paramBean = new ReportParameterBean();

			/*
			 * 税区分
			 */
			if (rdoTaxBlank.isSelected())
				paramBean.setTaxType(1);
			else if (rdoTaxUnit.isSelected())
				paramBean.setTaxType(2);

			boolean logicResult = true;

			try
			{
				// A group contributes its name and the ID list of all its shops, and a single shop
				// contributes its own name and ID. The list is spliced as-is into every `shop_id
				// in (...)` clause of the query.
				if (cmbTarget1.getSelectedItem() instanceof MstGroup)
				{
					MstGroup mg = (MstGroup)cmbTarget1.getSelectedItem();
					paramBean.setTargetName(mg.getGroupName());
					paramBean.setShopIDList(mg.getShopIDListAll());

				}
				else if (cmbTarget1.getSelectedItem() instanceof MstShop)
				{
					MstShop ms = (MstShop)cmbTarget1.getSelectedItem();
					paramBean.setTargetName(ms.getShopName());
					paramBean.setShopIDList(ms.getShopID().toString());
				}

				// An empty shop list stops here with message 4001 before any database work.
				// Otherwise it would leave an empty `in ()` in the generated SQL.
				if (paramBean.getShopIDList().equals(""))
				{
					MessageDialog.showMessageDialog(this,
						MessageUtil.getMessage(4001), getTitle(), JOptionPane.ERROR_MESSAGE);
					return;
				}

				//	DB接続
				ConnectionWrapper con = SystemInfo.getConnection();

				// The SQL string depends on the bean and on the date combos' current values, which
				// are read while the string is built. The CSV export uses the same builder, so
				// both formats list the same rows.
				ResultSetWrapper rs = con.executeQuery(getCusContractHistorySQL(paramBean));
				// Counts rows by moving to the last row and reading its number, then rewinds to
				// before the first row, so the while loop below still starts at row one.
				rs.last();
				int count = rs.getRow();
				rs.beforeFirst();

				// A query with no rows shows the same message 4001 as an empty shop list, and no
				// workbook is opened.
				if (count > 0)
				{
					// This label is only written into the sheet header. The amounts below pick
					// their columns from the tax type separately.
					String tax = "";
					if (paramBean.getTaxType() == 1) {
						tax = "税抜";
					}
					else if (paramBean.getTaxType() == 2) {
						tax = "税込";
					}

					// The workbook starts from the template resource. The sheet layout expected
					// below begins at column 1, row 10.
					JExcelApi jx = new JExcelApi("顧客契約履歴");
					jx.setTemplateFile("/reports/顧客契約履歴.xls");

					//パラメータ出力
					jx.setValue(3, 3 , paramBean.getTargetName());
					// The header cells in column 3 receive, on rows 3 to 5, the target name, the
					// period and the tax label. Each date is formatted as four-digit
					// year/two-digit month/two-digit day, and the two are joined by " ～ ".
					jx.setValue(3,4, String.format("%1$tY/%1$tm/%1$td", cmbTargetPeriodStartDate.getDate()) + " ～ "+ String.format("%1$tY/%1$tm/%1$td", cmbTargetPeriodEndDate.getDate()));
					jx.setValue(3,5, tax);

					// Data starts at sheet row 10 and the row counter increases by one per record.
					int row = 10;

					//データ件数分の行を挿入しておく
					jx.insertRow(row, (count-1));

					// Positional reads skip index 1 because every branch of the query selects
					// contract_status first. Indexes 2 to 11 are shop_id, shop_name, customer_no,
					// cusname, sales_date, slip_no, staff_name, response_name, technic_name and
					// course_name, and they land in sheet columns 1 to 9 and 11. Reordering the
					// outer SELECT lists shifts these cells.
					while (rs.next())
					{
						jx.setValue(1, row, rs.getString(2));
						jx.setValue(2, row, rs.getString(3));
						jx.setValue(3, row, rs.getString(4));
						jx.setValue(4, row, rs.getString(5));
						// Column 5 takes sales_date, which is index 6 because contract_status
						// occupies index 1.
						jx.setValue(5, row, rs.getDate(6).toString());
						jx.setValue(6, row, rs.getString(7));
						jx.setValue(7, row, rs.getString(8));
						jx.setValue(8, row, rs.getString(9));
						jx.setValue(9, row, rs.getString(10));

						//"契約状況","コース契約内容","コース契約金額","商品契約内容","個数","商品契約金額","割賦回数","割賦金額",,
						String strStatus = "";
						// contract_status is never null here, because each of the three query
						// branches selects a literal for it: '' for the first branch and a fixed
						// label for the other two. This is why the trim() calls below can rely on
						// it.
						strStatus = rs.getString("contract_status");
						jx.setValue(10, row, strStatus);
						jx.setValue(11, row, rs.getString(11));

						// In both tax branches, rows labelled コース解約 get their digested value
						// forced to 0, and the full contract value is written both as the contract
						// amount and as the unconsumed amount. This replaces the negated remainder
						// the query computes for those rows.
						if( paramBean.getTaxType() == 1){
							//税抜の場合
							if(rs.getString("contract_status").trim().equals("コース解約")){
								// Example: a cancellation row whose query gives a contract value
								// of 30000 and a remaining value of -30000 is written with 0
								// digested and 30000 in both column 12 and column 26.
								jx.setValue(24, row, 0);
								jx.setValue(12, row, rs.getInt("contract_totalproductvalue_no_tax"));
								jx.setValue(26, row, rs.getInt("contract_totalproductvalue_no_tax"));
							}else{
								// Other rows take the query's figures unchanged. For example, a
								// 50000 contract with 15000 digested shows 15000 in column 24 and
								// 35000 in column 26.
								jx.setValue(24, row, rs.getInt("total_productvaluedigestion_no_tax"));
								jx.setValue(12, row, rs.getInt("contract_totalproductvalue_no_tax"));
								jx.setValue(26, row, rs.getInt("remaining_no_tax"));
							}

						}else{
							//税込の場合
							if(rs.getString("contract_status").trim().equals("コース解約")){
								// The tax-included branch applies the same cancellation rule using
								// the _in_tax columns.
								jx.setValue(24, row, 0);
								jx.setValue(12, row, rs.getInt("contract_totalproductvalue_in_tax"));
								jx.setValue(26, row, rs.getInt("contract_totalproductvalue_in_tax"));
							}else{
								jx.setValue(24, row, rs.getInt("total_productvaluedigestion_in_tax"));
								jx.setValue(12, row, rs.getInt("contract_totalproductvalue_in_tax"));
								jx.setValue(26, row, rs.getInt("remaining_in_tax"));
							}

						}

						// Columns 13 to 15 hold the slip's item names, their total quantity and
						// the item sale total. The query already chose between the tax-excluded
						// and tax-included detail sums when it built Sale_Total.
						jx.setValue(13, row, rs.getString("item_name"));
						jx.setValue(14, row, rs.getString("Sale_TotalProductNum"));
						jx.setValue(15, row, rs.getInt("sale_total"));

						// The countPayment columns are payment-method names joined with '、'. The
						// TotalPayment columns are sums of payment values for each payment class,
						// and each name list is followed by its sum.
						jx.setValue(16, row, rs.getString("countpayment3"));
						jx.setValue(17, row, rs.getInt("TotalPayment3"));
						jx.setValue(18, row, rs.getString("countPayment2"));
						jx.setValue(19, row, rs.getInt("totalpayment2"));
						jx.setValue(20, row, rs.getInt("totalpayment1"));
						jx.setValue(21, row, rs.getInt("totalpayment4"));


						// A cancellation row writes 0 as the bill amount. For that branch the
						// query returns the negated bill value.
						if(rs.getString("contract_status").trim().equals("コース解約")){
							jx.setValue(22, row, 0);}
						else{
							jx.setValue(22, row, rs.getInt("total_billvalue"));}


						//消化回数
						if(rs.getString("contract_status").trim().equals("コース解約")){
							// A cancellation row has no consumption, so column 23 is 0 regardless
							// of the query.
							jx.setValue(23, row, 0);
						}else{
							jx.setValue(23, row, rs.getString("consumption_num"));
						}

						//残回数
						if(rs.getString("contract_status").trim().equals("コース解約")){
							// A cancellation row gets -1 in the remaining-count column. Example: a
							// cancelled 10-session course comes out of the query with
							// remaining_product_num -10, but the sheet shows -1.
							jx.setValue(25, row, -1);
						}else{
							jx.setValue(25, row, rs.getString("remaining_product_num"));
						}


						// last_visit is the customer's latest sales date in the selected shops.
						// When no such date exists the cell is an empty string.
						jx.setValue(27, row, (rs.getDate("last_visit") != null) ? rs.getDate("last_visit").toString() : "");

						row++;
					}

					// The workbook is opened only after every row has been written, so an
					// exception in the loop skips opening and goes to the catch below.
					jx.openWorkbook();
				}
				else
				{
					MessageDialog.showMessageDialog(this,
						MessageUtil.getMessage(4001), getTitle(),
						JOptionPane.ERROR_MESSAGE);
				}
			}
			catch(Exception e)
			{
				// Any failure in the query or the sheet fill is logged at SEVERE and reported with
				// message 1099. The return still passes through the finally block that restores
				// the cursor.
				SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);

				MessageDialog.showMessageDialog(this,
					MessageUtil.getMessage(1099), getTitle(), JOptionPane.ERROR_MESSAGE);

				return;
			}

			if (!logicResult)
			{
				MessageDialog.showMessageDialog(this,
					MessageUtil.getMessage(4001), getTitle(),
					JOptionPane.ERROR_MESSAGE);
			}
		}
		finally
		{
			// Runs after every exit path above, including the early returns.
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
    }//GEN-LAST:event_btnExcelReport1ActionPerformed


	   /**
	    * Builds one SQL statement (array(), array_to_string and limit are PostgreSQL syntax) made
	    * of three branches joined by UNION ALL, wrapped as t and ordered by sales date, shop and
	    * slip. The branches are live contracts plus non-contract item sales with status '',
	    * contracts with contract_status 2 labelled コース変更, and slips with product_division 8
	    * labelled コース解約. All three branches expose the same column list. Inputs are the bean's
	    * shop list and tax type and the two date combos.
	    */
	   private String getCusContractHistorySQL(ReportParameterBean paramBean){
	    	StringBuilder sql = new StringBuilder();



		    // Wrapping the whole union in one outer select lets the final order by on t sort rows
		    // from all three branches together.
		    sql.append(" select * from ");
		    sql.append(" (");
			// The first branch labels its rows '' and applies distinct over its computed columns,
			// so identical rows from the union below collapse into one.
			sql.append("select distinct \n");
			sql.append("'' as contract_status,shop_id,shop_name,customer_no,cusname, sales_date, slip_no, \n");
			sql.append("staff_name, response_name,technic_name,  course_name,\n");
			// The tax-excluded contract value divides by one plus the tax rate for the sales date,
			// rounds to three decimals, then rounds up. If the rate were 0.10, then 11000 gives
			// 10000, and 10800 gives 9818.1818, which becomes 9818.182 and then 9819. Rounding
			// first stops a quotient such as 10000.0004 from being raised to 10001.
			sql.append("ceil(round(cast( contract_totalproductvalue / (1.0 + get_tax_rate(sales_date)) as numeric),3)) as contract_totalproductvalue_no_tax, \n");
			sql.append("contract_totalproductvalue as contract_totalproductvalue_in_tax, \n");
			sql.append("item_name,Sale_TotalProductNum, sale_total, countpayment3, totalpayment3,countpayment2, totalpayment2,\n");
			sql.append("totalpayment1,totalpayment4, total_billvalue,  \n");
			// The consumption count is capped at the contracted quantity. For example, 12
			// digestions against 10 contracted sessions report 10.
			sql.append("case when consumption_num > Left_ProductNum then Left_ProductNum else consumption_num end as consumption_num, \n");
			// The remaining count never goes below zero. Contracted 10 with 3 consumed gives 7,
			// and 10 with 12 consumed gives 0.
			sql.append("case when (Left_ProductNum - consumption_num) > 0 then (Left_ProductNum - consumption_num) else 0 end as remaining_product_num, \n");
			// When nothing remains, the digested value is the whole contract value rather than the
			// summed digestion amounts. This keeps fully used contracts from showing a digested
			// value below their price. The tax-excluded form uses the same round-then-ceil
			// division as the contract value.
			sql.append(" ceil(round(cast( case when (Left_ProductNum - consumption_num) <= 0 then left_productvalue else  total_productvaluedigestion end  \n");
			sql.append("/(1.0 + get_tax_rate(sales_date)) as numeric),3)) as total_productvaluedigestion_no_tax, \n");
			sql.append("case when (Left_ProductNum - consumption_num) <= 0 then left_productvalue else  total_productvaluedigestion end as total_productvaluedigestion_in_tax, \n");
			// The remaining value is the contract value minus the digested value, and only while
			// sessions remain. Example: 50000 for 10 sessions with 3 consumed at 5000 each gives
			// 50000 - 15000 = 35000. With no sessions left it is 0.
			sql.append("ceil(round(cast( case when (Left_ProductNum - consumption_num) > 0 then (left_productvalue - total_productvaluedigestion) else 0 end  \n");
			sql.append("/ (1.0 + get_tax_rate(sales_date)) as numeric),3)) as remaining_no_tax, \n");
			sql.append("case when (Left_ProductNum - consumption_num) > 0 then (left_productvalue - total_productvaluedigestion) else 0 end as remaining_in_tax, \n");
			sql.append("last_visit \n");
			sql.append("from ( \n");
     	    // The middle level sums consumption and digestion value over the inner rows of one
     	    // slip. The inner query emits one row per contract product, so this folds them into
     	    // one figure per slip.
     	    sql.append(" select a.delete_date ,a.contract_status,a.shop_id, a.shop_name, a.customer_no,a.cusName,a.sales_date,a.slip_no," +
     	    		" a.staff_name,response_name,technic_name,a.course_name,a.contract_TotalProductValue,a.item_name,a.Sale_TotalProductNum,\n" +
     	    		" a.Sale_Total  ,a.countPayment3 ,a.TotalPayment3,a.countPayment2,a.TotalPayment2,a.totalpayment1,a.totalpayment4,a.total_billvalue,\n");
     	    sql.append("sum(a.consumption_num) as  consumption_num,sum(a.Total_ProductValueDigestion) as Total_ProductValueDigestion,a.left_productnum,a.left_productvalue,last_visit\n");
    	    sql.append(" from \n");
     	    sql.append(" (\n");

			// The innermost select produces one row per slip and contract product within the
			// chosen shops and period. Most columns are scalar subqueries keyed on the slip's
			// shop_id and slip_no.
			sql.append(" Select  dc.delete_date ,dc.contract_status,ds.shop_id, ms.shop_name, mc.customer_no,\n");
			// The customer and staff names join their two name parts with a full-width space.
			sql.append(" mc.customer_name1 || '　' || mc.customer_name2 as cusName,\n");
			sql.append(" ds.sales_date, ds.slip_no,staff_name1 || '　' || staff_name2 as staff_name,\n");
			// Response names of the slip are joined with '、', ordered by response_id.
			sql.append(" array_to_string(array(SELECT response_name FROM data_response_effect\n");
			sql.append(" inner join mst_response using(response_id)\n");
			sql.append(" WHERE slip_no  = ds.slip_no order by response_id asc\n");
			sql.append(" ), '、') AS response_name,\n");
			// Technic names come from the slip's sales details whose product_division is 1 and
			// whose technic has technic_class_id 14, joined with '、'.
			sql.append(" array_to_string(array(SELECT technic_name FROM data_sales_detail dsd\n");
			sql.append(" inner join mst_technic mt on  dsd.product_id = mt.technic_id");
			sql.append(" WHERE dsd.slip_no  = ds.slip_no and dsd.shop_id  = ds.shop_id and product_division = 1 \n");
			sql.append(" and mt.technic_class_id = 14\n");
			sql.append(" ), '、') AS technic_name,\n");
			// Lists every course contracted on the slip. This subquery has no delete_date filter.
			sql.append(" array_to_string(array(SELECT course_name FROM data_contract dc\n");
			sql.append(" inner join mst_course msc on  dc.product_id = msc.course_id\n");
			sql.append(" WHERE dc.slip_no  = ds.slip_no and ds.shop_id = dc.shop_id\n");
			sql.append(" ), '、') AS course_name,\n");
			// The contract value is the sum of product_value over all of the slip's contract rows,
			// which is the figure the outer level divides by the tax rate.
			sql.append(" (select sum(product_value) from data_contract where slip_no = ds.slip_no \n");
			sql.append(" and shop_id = ds.shop_id ) as contract_TotalProductValue,\n");
			// Item names are taken from sales details with product_division 2 or 4, the same
			// divisions used for the quantity and the sale total below.
			sql.append(" array_to_string(array(SELECT item_name FROM data_sales_detail dsd \n");
			sql.append(" inner join mst_item msc on  dsd.product_id = msc.item_id\n");
			sql.append(" WHERE dsd.slip_no  = ds.slip_no and dsd.shop_id  = ds.shop_id and product_division in (2,4)\n");
			sql.append(" ), '、') AS item_name,\n");
			sql.append(" (select sum(product_num) from view_data_sales_detail_valid where shop_id = ds.shop_id \n");
			sql.append(" and slip_no = ds.slip_no and product_division in (2,4)) as Sale_TotalProductNum,\n");
			// Only the item sale total switches on tax type here. The contract amounts are
			// switched later in the outer select by picking _no_tax or _in_tax columns.
			if( paramBean.getTaxType() == 1){
				sql.append(" (select sum(discount_detail_value_no_tax) from view_data_sales_detail_valid \n");
				sql.append(" where shop_id = ds.shop_id and slip_no = ds.slip_no and product_division in(2,4)) as Sale_Total,\n");
			}else{
				sql.append(" (select sum(discount_detail_value_in_tax) from view_data_sales_detail_valid \n");
				sql.append(" where shop_id = ds.shop_id and slip_no = ds.slip_no and product_division in (2,4)) as Sale_Total,\n");
			}
			// Names of the payment methods used on the slip that belong to payment_class_id 3,
			// joined with '、'. The next subquery sums the payment values for the same class.
			sql.append(" (array_to_string(array(select payment_method_name from data_payment_detail \n");
			sql.append(" left join mst_payment_method using(payment_method_id) \n");
			sql.append(" where slip_no = ds.slip_no and shop_id = ds.shop_id and payment_method_id in (\n");
			sql.append(" select payment_method_id from mst_payment_method where payment_class_id = 3)), '、')) as countPayment3,\n");
			sql.append(" (select sum(payment_value) from data_payment_detail \n");
			sql.append(" where slip_no = ds.slip_no and delete_date is null and shop_id = ds.shop_id \n");
			sql.append(" and payment_method_id in (\n");
			sql.append(" select payment_method_id from mst_payment_method where payment_class_id = 3)) as TotalPayment3,\n");
			sql.append(" array_to_string(array(select payment_method_name from data_payment_detail \n");
			sql.append(" left join mst_payment_method using(payment_method_id) \n");
			sql.append(" where slip_no = ds.slip_no and shop_id = ds.shop_id and payment_method_id in (\n");
			sql.append(" select payment_method_id from mst_payment_method where payment_class_id = 2)), '、') as countPayment2,\n");
			sql.append(" (select sum(payment_value) from data_payment_detail \n");
			sql.append(" where slip_no = ds.slip_no and shop_id = ds.shop_id and delete_date is Null \n");
			sql.append(" and payment_method_id in \n");
			sql.append(" ( ");
			sql.append(" select payment_method_id from mst_payment_method \n");
			sql.append(" where payment_class_id = 2)\n");
			sql.append(" ) as TotalPayment2,\n");
			// Class 1 payments are summed and then reduced by the change_value of the slip's
			// latest non-deleted payment. Example: 10000 paid with 500 change gives 9500.
			sql.append(" (select sum(payment_value) \n");
			sql.append(" - (select change_value from data_payment \n");
			sql.append(" where slip_no = ds.slip_no and shop_id = ds.shop_id and delete_date is Null \n");
			sql.append(" order by payment_no desc limit 1) \n");
			sql.append(" from data_payment_detail \n");
			sql.append(" where slip_no = ds.slip_no and shop_id = ds.shop_id and delete_date is Null \n");
			sql.append(" and payment_method_id in \n");
			sql.append(" (select payment_method_id from mst_payment_method \n");
			sql.append(" where payment_class_id = 1)\n");
			sql.append(" ) as TotalPayment1,\n");
			sql.append(" (select sum(payment_value) from data_payment_detail \n");
			sql.append(" where slip_no = ds.slip_no and shop_id = ds.shop_id and delete_date is Null \n");
			sql.append(" and payment_method_id in \n");
			sql.append(" (select payment_method_id from mst_payment_method \n");
			sql.append(" where payment_class_id = 4)) as TotalPayment4,\n");
			// The bill value comes from the slip's payment row with the highest payment_no.
			sql.append(" (select bill_value from data_payment \n");
			sql.append(" where shop_id = ds.shop_id and slip_no = ds.slip_no and delete_date is null \n");
			sql.append(" and payment_no = ( \n");
			sql.append(" select max(payment_no) from data_payment \n");
			sql.append(" where slip_no = ds.slip_no and shop_id = ds.shop_id) \n");
			sql.append(" ) as total_BillValue,\n");
			// Counts only digestions recorded on or before the period's end date. Converting
			// insert_date to a date string and back drops the time of day, so a digestion made
			// late on the end date still counts. A contract with no digestion row falls to the
			// else branch and contributes 0.
			sql.append("sum(coalesce(cast(case when to_date(to_char(dcd.insert_date,'YYYY/MM/DD'), 'YYYY/MM/DD') <= " +  SQLUtil.convertForSQLDateOnly(cmbTargetPeriodEndDate.getDate())+ "\n");
			sql.append(" then dcd.product_num else 0 end  as integer),0)) as consumption_num, \n");
			sql.append("sum(coalesce(cast(case when to_date(to_char(dcd.insert_date,'YYYY/MM/DD'), 'YYYY/MM/DD') <= " +  SQLUtil.convertForSQLDateOnly(cmbTargetPeriodEndDate.getDate())+ "\n");
			// Each digestion is valued at its quantity times the contract's per-unit price, cast
			// to integer before summing.
			sql.append("then (dcd.product_num * (dc.product_value/dc.product_num )) else 0 end  as integer),0)) as Total_ProductValueDigestion, \n");
			// Left_ProductNum and Left_ProductValue total the slip's contracted quantity and value
			// across all of its contract rows. They are the basis for the caps and remainders
			// computed in the outer select.
			sql.append(" (Select sum(product_num) \n" );
			sql.append(" from data_contract dc \n");
			sql.append(" where dc.shop_id = ds.shop_id and dc.slip_no = ds.slip_no\n");
			sql.append(" ) as Left_ProductNum,\n");
			sql.append(" (Select sum(product_value) \n");
			sql.append(" from data_contract dc \n");
			sql.append(" where dc.shop_id = ds.shop_id and dc.slip_no = ds.slip_no\n");
			sql.append(" ) as Left_ProductValue,\n");
			// last_visit is the customer's latest sales date in any selected shop, with no limit
			// to the chosen period.
			sql.append(" (select max(sales_date) from data_sales \n");
			sql.append(" where  shop_id in (" + paramBean.getShopIDList() + ")\n");
			sql.append(" and customer_id = mc.customer_id) as last_visit \n");
			// The staff join is a left join here, so slips without a staff row still appear.
			// Contract rows with a delete_date are excluded, and the digestion join is an outer
			// join, so contracts that have never been consumed still produce a row.
			sql.append(" from data_sales ds\n");
			sql.append(" inner join mst_shop ms using(shop_id)\n");
			sql.append(" inner join mst_customer mc using(customer_id)\n");
			sql.append(" left join mst_staff mst using(staff_id)\n");
	    	sql.append(" inner join  data_contract dc on dc.shop_id = ds.shop_id and ds.slip_no = dc.slip_no and dc.delete_date is null \n");
			sql.append(" left outer join data_contract_digestion dcd \n");
			sql.append(" on ds.shop_id = dcd.contract_shop_id and dc.contract_no = dcd.contract_no \n");
			sql.append(" and dc.contract_detail_no = dcd.contract_detail_no\n");
	        // Both dates are inclusive in the between condition. The shop list and the dates are
	        // written into the text as literals.
	        sql.append(" where  ds.shop_id in (" +paramBean.getShopIDList()+")\n");
	        sql.append(" and ds.sales_date between " + SQLUtil.convertForSQLDateOnly(cmbTargetPeriodStartDate.getDate()));
	        sql.append(  "  and " + SQLUtil.convertForSQLDateOnly(cmbTargetPeriodEndDate.getDate())+"");
	        // This branch holds only live contracts (status null or 0).
	        sql.append("  and coalesce(dc.contract_status, 0) = 0\n");
	        // Grouping includes dc.product_id, so each contracted product keeps its own
	        // consumption sums until the middle level adds them up per slip.
	        sql.append("  group by ds.shop_id, ms.shop_name, mc.customer_no,cusName,ds.sales_date,ds.slip_no,\n");
	        sql.append(" staff_name,response_name,contract_TotalProductValue,item_name,Sale_TotalProductNum,\n");
	        sql.append(" Sale_Total,countPayment3,TotalPayment3,countPayment2,\n");
	        sql.append(" TotalPayment2,TotalPayment1,TotalPayment4,total_BillValue,mc.customer_id,dc.delete_date ,dc.contract_status,dc.product_id\n");


	        sql.append(" ) a\n");
	        sql.append(" group by a.delete_date ,a.contract_status,a.shop_id, a.shop_name, a.customer_no,a.cusName,a.sales_date,a.slip_no,\n");
	        sql.append(" a.staff_name,response_name,technic_name,a.course_name,a.contract_TotalProductValue,a.item_name,a.Sale_TotalProductNum,\n");
	        sql.append(" a.Sale_Total  ,a.countPayment3 ,a.TotalPayment3,a.countPayment2,a.TotalPayment2,a.totalpayment1,a.totalpayment4,a.total_billvalue,\n");
	        sql.append(" a.left_productnum,a.left_productvalue,a.last_visit\n");


	        // UNION, not UNION ALL, merges the aggregated contract rows with the non-contract item
	        // sales below and drops exact duplicates. Both sides list 28 columns in the same
	        // order.
	        sql.append(" UNION \n");

	        //コース契約のない商品販売
	    	sql.append(" Select   null as delete_date , null as contract_status,ds.shop_id, ms.shop_name, mc.customer_no,\n");
			sql.append(" mc.customer_name1 || '　' || mc.customer_name2 as cusName,\n");
			sql.append(" ds.sales_date, ds.slip_no,staff_name1 || '　' || staff_name2 as staff_name,\n");
			sql.append(" array_to_string(array(SELECT response_name FROM data_response_effect\n");
			sql.append(" inner join mst_response using(response_id)\n");
			sql.append(" WHERE slip_no  = ds.slip_no order by response_id asc\n");
			sql.append(" ), '、') AS response_name,\n");
			sql.append(" array_to_string(array(SELECT technic_name FROM data_sales_detail dsd\n");
			sql.append(" inner join mst_technic mt on  dsd.product_id = mt.technic_id");
			sql.append(" WHERE dsd.slip_no  = ds.slip_no and dsd.shop_id  = ds.shop_id and product_division = 1 \n");
			sql.append(" and mt.technic_class_id = 14\n");
			sql.append(" ), '、') AS technic_name,\n");
			sql.append(" array_to_string(array(SELECT course_name FROM data_contract dc\n");
			sql.append(" inner join mst_course msc on  dc.product_id = msc.course_id\n");
			sql.append(" WHERE dc.slip_no  = ds.slip_no and ds.shop_id = dc.shop_id\n");
			sql.append(" ), '、') AS course_name,\n");
			sql.append(" (select sum(product_value) from data_contract where slip_no = ds.slip_no \n");
			sql.append(" and shop_id = ds.shop_id ) as contract_TotalProductValue,\n");
			sql.append(" array_to_string(array(SELECT item_name FROM data_sales_detail dsd \n");
			sql.append(" inner join mst_item msc on  dsd.product_id = msc.item_id\n");
			sql.append(" WHERE dsd.slip_no  = ds.slip_no and dsd.shop_id  = ds.shop_id and product_division in (2,4)\n");
			sql.append(" ), '、') AS item_name,\n");
			sql.append(" (select sum(product_num) from view_data_sales_detail_valid where shop_id = ds.shop_id \n");
			sql.append(" and slip_no = ds.slip_no and product_division in (2,4)) as Sale_TotalProductNum,\n");
			if( paramBean.getTaxType() == 1){
				sql.append(" (select sum(discount_detail_value_no_tax) from view_data_sales_detail_valid \n");
				sql.append(" where shop_id = ds.shop_id and slip_no = ds.slip_no and product_division in(2,4)) as Sale_Total,\n");
			}else{
				sql.append(" (select sum(discount_detail_value_in_tax) from view_data_sales_detail_valid \n");
				sql.append(" where shop_id = ds.shop_id and slip_no = ds.slip_no and product_division in (2,4)) as Sale_Total,\n");
			}
			sql.append(" (array_to_string(array(select payment_method_name from data_payment_detail \n");
			sql.append(" left join mst_payment_method using(payment_method_id) \n");
			sql.append(" where slip_no = ds.slip_no and shop_id = ds.shop_id and payment_method_id in (\n");
			sql.append(" select payment_method_id from mst_payment_method where payment_class_id = 3)), '、')) as countPayment3,\n");
			sql.append(" (select sum(payment_value) from data_payment_detail \n");
			sql.append(" where slip_no = ds.slip_no and delete_date is null and shop_id = ds.shop_id \n");
			sql.append(" and payment_method_id in (\n");
			sql.append(" select payment_method_id from mst_payment_method where payment_class_id = 3)) as TotalPayment3,\n");
			sql.append(" array_to_string(array(select payment_method_name from data_payment_detail \n");
			sql.append(" left join mst_payment_method using(payment_method_id) \n");
			sql.append(" where slip_no = ds.slip_no and shop_id = ds.shop_id and payment_method_id in (\n");
			sql.append(" select payment_method_id from mst_payment_method where payment_class_id = 2)), '、') as countPayment2,\n");
			sql.append(" (select sum(payment_value) from data_payment_detail \n");
			sql.append(" where slip_no = ds.slip_no and shop_id = ds.shop_id and delete_date is Null \n");
			sql.append(" and payment_method_id in \n");
			sql.append(" ( ");
			sql.append(" select payment_method_id from mst_payment_method \n");
			sql.append(" where payment_class_id = 2)\n");
			sql.append(" ) as TotalPayment2,\n");
			sql.append(" (select sum(payment_value) \n");
			sql.append(" - (select change_value from data_payment \n");
			sql.append(" where slip_no = ds.slip_no and shop_id = ds.shop_id and delete_date is Null \n");
			sql.append(" order by payment_no desc limit 1) \n");
			sql.append(" from data_payment_detail \n");
			sql.append(" where slip_no = ds.slip_no and shop_id = ds.shop_id and delete_date is Null \n");
			sql.append(" and payment_method_id in \n");
			sql.append(" (select payment_method_id from mst_payment_method \n");
			sql.append(" where payment_class_id = 1)\n");
			sql.append(" ) as TotalPayment1,\n");
			sql.append(" (select sum(payment_value) from data_payment_detail \n");
			sql.append(" where slip_no = ds.slip_no and shop_id = ds.shop_id and delete_date is Null \n");
			sql.append(" and payment_method_id in \n");
			sql.append(" (select payment_method_id from mst_payment_method \n");
			sql.append(" where payment_class_id = 4)) as TotalPayment4,\n");
			sql.append(" (select bill_value from data_payment \n");
			sql.append(" where shop_id = ds.shop_id and slip_no = ds.slip_no and delete_date is null \n");
			sql.append(" and payment_no = ( \n");
			sql.append(" select max(payment_no) from data_payment \n");
			sql.append(" where slip_no = ds.slip_no and shop_id = ds.shop_id) \n");
			sql.append(" ) as total_BillValue,\n");
			sql.append("  0 as consumption_num,\n");
			sql.append("  0 as Total_ProductValueDigestion,\n");
			sql.append(" 0 as Left_ProductNum,\n");
			sql.append(" 0 as Left_ProductValue,\n");
			sql.append(" (select max(sales_date) from data_sales \n");
			sql.append(" where  shop_id in (" + paramBean.getShopIDList() + ")\n");
			sql.append(" and customer_id = mc.customer_id) as last_visit \n");
			sql.append(" from data_sales ds\n");
			sql.append(" inner join mst_shop ms using(shop_id)\n");
			sql.append(" inner join mst_customer mc using(customer_id)\n");
			// This branch joins mst_staff with an inner join, so only slips with a matching staff
			// row are listed in it.
			sql.append(" inner join mst_staff mst using(staff_id)\n");
	    	// Joining the sales details yields one row per detail line. The group by at the end
	    	// folds them back to one row per slip.
	    	sql.append(" inner join  data_sales_detail dsds on dsds.shop_id = ds.shop_id and ds.slip_no = dsds.slip_no\n");
	        sql.append(" where  ds.shop_id in (" +paramBean.getShopIDList()+")\n");
	        sql.append(" and ds.sales_date between " + SQLUtil.convertForSQLDateOnly(cmbTargetPeriodStartDate.getDate()));
	        sql.append(  "  and " + SQLUtil.convertForSQLDateOnly(cmbTargetPeriodEndDate.getDate())+"");
	        // Only item lines with product_division 2 or 4 on non-deleted slips qualify, and the
	        // slip must have no non-deleted contract row, which keeps it apart from the first half
	        // of the union.
	        sql.append("  and dsds.product_division in (2,4) ");
	        sql.append("  and ds.delete_date is null and dsds.delete_date is null");
	        sql.append("  and ds.slip_no not in (select slip_no from data_contract where shop_id = ds.shop_id  and slip_no =  ds.slip_no and  delete_date is null)");
	        // The group by collapses the detail-line rows into one row per slip and customer.
	        sql.append(" group by ds.shop_id, ms.shop_name, mc.customer_no,cusName,ds.sales_date,ds.slip_no,\n");
	        sql.append(" staff_name,response_name,contract_TotalProductValue,item_name,Sale_TotalProductNum,\n");
	        sql.append(" Sale_Total,countPayment3,TotalPayment3,countPayment2,\n");
	        sql.append(" TotalPayment2,TotalPayment1,TotalPayment4,total_BillValue,mc.customer_id \n");




	        // This order by sorts the first branch only. The order of the finished result comes
	        // from the order by on t at the end.
	        sql.append("  order by sales_date,shop_id,slip_no asc \n");
	        sql.append(" ) as cus_history \n");




	        // The second branch is appended with UNION ALL, so its rows are kept even when they
	        // match rows of the first branch. It labels every row コース変更.
	        sql.append(" UNION ALL \n");

	        //コース変更時
			sql.append("select \n");
			// The column expressions repeat the first branch's caps, remainders and tax-rate
			// divisions, so both branches compute amounts the same way.
			sql.append("'コース変更' as contract_status ,shop_id,shop_name,customer_no,cusname, sales_date, slip_no, \n");
			sql.append("staff_name, response_name,technic_name,  course_name,\n");
			sql.append("ceil(round(cast( contract_totalproductvalue / (1.0 + get_tax_rate(sales_date)) as numeric),3)) as contract_totalproductvalue_no_tax, \n");
			sql.append("contract_totalproductvalue as contract_totalproductvalue_in_tax, \n");
			sql.append("item_name,Sale_TotalProductNum, sale_total, countpayment3, totalpayment3,countpayment2, totalpayment2,\n");
			sql.append("totalpayment1,totalpayment4, total_billvalue,  \n");
			sql.append("case when consumption_num > Left_ProductNum then Left_ProductNum else consumption_num end as consumption_num, \n");
			sql.append("case when (Left_ProductNum - consumption_num) > 0 then (Left_ProductNum - consumption_num) else 0 end as remaining_product_num, \n");
			sql.append(" ceil(round(cast( case when (Left_ProductNum - consumption_num) <= 0 then left_productvalue else  total_productvaluedigestion end  \n");
			sql.append("/(1.0 + get_tax_rate(sales_date)) as numeric),3)) as total_productvaluedigestion_no_tax, \n");
			sql.append("case when (Left_ProductNum - consumption_num) <= 0 then left_productvalue else  total_productvaluedigestion end as total_productvaluedigestion_in_tax, \n");
			sql.append("ceil(round(cast( case when (Left_ProductNum - consumption_num) > 0 then (left_productvalue - total_productvaluedigestion) else 0 end  \n");
			sql.append("/ (1.0 + get_tax_rate(sales_date)) as numeric),3)) as remaining_no_tax, \n");
			sql.append("case when (Left_ProductNum - consumption_num) > 0 then (left_productvalue - total_productvaluedigestion) else 0 end as remaining_in_tax, \n");
			sql.append("last_visit \n");
			sql.append("from ( \n");
     	    sql.append(" select a.delete_date ,a.contract_status,a.shop_id, a.shop_name, a.customer_no,a.cusName,a.sales_date,a.slip_no," +
     	    		" a.staff_name,response_name,technic_name,a.course_name,a.contract_TotalProductValue,a.item_name,a.Sale_TotalProductNum,\n" +
     	    		" a.Sale_Total  ,a.countPayment3 ,a.TotalPayment3,a.countPayment2,a.TotalPayment2,a.totalpayment1,a.totalpayment4,a.total_billvalue,\n");
     	    sql.append("sum(a.consumption_num) as  consumption_num,sum(a.Total_ProductValueDigestion) as Total_ProductValueDigestion,a.left_productnum,a.left_productvalue,last_visit\n");
    	    sql.append(" from \n");
     	    sql.append(" (\n");

			sql.append(" Select  dc.delete_date ,dc.contract_status,ds.shop_id, ms.shop_name, mc.customer_no,\n");
			sql.append(" mc.customer_name1 || '　' || mc.customer_name2 as cusName,\n");
			sql.append(" ds.sales_date, ds.slip_no,staff_name1 || '　' || staff_name2 as staff_name,\n");
			sql.append(" array_to_string(array(SELECT response_name FROM data_response_effect\n");
			sql.append(" inner join mst_response using(response_id)\n");
			sql.append(" WHERE slip_no  = ds.slip_no order by response_id asc\n");
			sql.append(" ), '、') AS response_name,\n");
			sql.append(" array_to_string(array(SELECT technic_name FROM data_sales_detail dsd\n");
			sql.append(" inner join mst_technic mt on  dsd.product_id = mt.technic_id");
			sql.append(" WHERE dsd.slip_no  = ds.slip_no and dsd.shop_id  = ds.shop_id and product_division = 1 \n");
			sql.append(" and mt.technic_class_id = 14\n");
			sql.append(" ), '、') AS technic_name,\n");
			sql.append(" array_to_string(array(SELECT course_name FROM data_contract dc\n");
			sql.append(" inner join mst_course msc on  dc.product_id = msc.course_id\n");
			sql.append(" WHERE dc.slip_no  = ds.slip_no and ds.shop_id = dc.shop_id\n");
			sql.append(" ), '、') AS course_name,\n");
			sql.append(" (select sum(product_value) from data_contract where slip_no = ds.slip_no \n");
			// This branch's contract value sums only non-deleted contract rows of the slip.
			sql.append(" and shop_id = ds.shop_id and delete_date is Null) as contract_TotalProductValue,\n");
			sql.append(" array_to_string(array(SELECT item_name FROM data_sales_detail dsd \n");
			sql.append(" inner join mst_item msc on  dsd.product_id = msc.item_id\n");
			sql.append(" WHERE dsd.slip_no  = ds.slip_no and dsd.shop_id  = ds.shop_id and product_division in (2,4)\n");
			sql.append(" ), '、') AS item_name,\n");
			sql.append(" (select sum(product_num) from view_data_sales_detail_valid where shop_id = ds.shop_id \n");
			sql.append(" and slip_no = ds.slip_no and product_division in (2,4)) as Sale_TotalProductNum,\n");
			if( paramBean.getTaxType() == 1){
				sql.append(" (select sum(discount_detail_value_no_tax) from view_data_sales_detail_valid \n");
				sql.append(" where shop_id = ds.shop_id and slip_no = ds.slip_no and product_division in(2,4)) as Sale_Total,\n");
			}else{
				sql.append(" (select sum(discount_detail_value_in_tax) from view_data_sales_detail_valid \n");
				sql.append(" where shop_id = ds.shop_id and slip_no = ds.slip_no and product_division in (2,4)) as Sale_Total,\n");
			}
			sql.append(" (array_to_string(array(select payment_method_name from data_payment_detail \n");
			sql.append(" left join mst_payment_method using(payment_method_id) \n");
			sql.append(" where slip_no = ds.slip_no and shop_id = ds.shop_id and payment_method_id in (\n");
			sql.append(" select payment_method_id from mst_payment_method where payment_class_id = 3)), '、')) as countPayment3,\n");
			sql.append(" (select sum(payment_value) from data_payment_detail \n");
			sql.append(" where slip_no = ds.slip_no and delete_date is null and shop_id = ds.shop_id \n");
			sql.append(" and payment_method_id in (\n");
			sql.append(" select payment_method_id from mst_payment_method where payment_class_id = 3)) as TotalPayment3,\n");
			sql.append(" array_to_string(array(select payment_method_name from data_payment_detail \n");
			sql.append(" left join mst_payment_method using(payment_method_id) \n");
			sql.append(" where slip_no = ds.slip_no and shop_id = ds.shop_id and payment_method_id in (\n");
			sql.append(" select payment_method_id from mst_payment_method where payment_class_id = 2)), '、') as countPayment2,\n");
			sql.append(" (select sum(payment_value) from data_payment_detail \n");
			sql.append(" where slip_no = ds.slip_no and shop_id = ds.shop_id and delete_date is Null \n");
			sql.append(" and payment_method_id in \n");
			sql.append(" ( ");
			sql.append(" select payment_method_id from mst_payment_method \n");
			sql.append(" where payment_class_id = 2)\n");
			sql.append(" ) as TotalPayment2,\n");
			sql.append(" (select sum(payment_value) \n");
			sql.append(" - (select change_value from data_payment \n");
			sql.append(" where slip_no = ds.slip_no and shop_id = ds.shop_id and delete_date is Null \n");
			sql.append(" order by payment_no desc limit 1) \n");
			sql.append(" from data_payment_detail \n");
			sql.append(" where slip_no = ds.slip_no and shop_id = ds.shop_id and delete_date is Null \n");
			sql.append(" and payment_method_id in \n");
			sql.append(" (select payment_method_id from mst_payment_method \n");
			sql.append(" where payment_class_id = 1)\n");
			sql.append(" ) as TotalPayment1,\n");
			sql.append(" (select sum(payment_value) from data_payment_detail \n");
			sql.append(" where slip_no = ds.slip_no and shop_id = ds.shop_id and delete_date is Null \n");
			sql.append(" and payment_method_id in \n");
			sql.append(" (select payment_method_id from mst_payment_method \n");
			sql.append(" where payment_class_id = 4)) as TotalPayment4,\n");
			sql.append(" (select bill_value from data_payment \n");
			sql.append(" where shop_id = ds.shop_id and slip_no = ds.slip_no and delete_date is null \n");
			sql.append(" and payment_no = ( \n");
			sql.append(" select max(payment_no) from data_payment \n");
			sql.append(" where slip_no = ds.slip_no and shop_id = ds.shop_id) \n");
			sql.append(" ) as total_BillValue,\n");
			sql.append("sum(coalesce(cast(case when to_date(to_char(dcd.insert_date,'YYYY/MM/DD'), 'YYYY/MM/DD') <= " +  SQLUtil.convertForSQLDateOnly(cmbTargetPeriodEndDate.getDate())+ "\n");
			sql.append(" then dcd.product_num else 0 end  as integer),0)) as consumption_num, \n");
			sql.append("sum(coalesce(cast(case when to_date(to_char(dcd.insert_date,'YYYY/MM/DD'), 'YYYY/MM/DD') <= " +  SQLUtil.convertForSQLDateOnly(cmbTargetPeriodEndDate.getDate())+ "\n");
			sql.append("then (dcd.product_num * (dc.product_value/dc.product_num )) else 0 end  as integer),0)) as Total_ProductValueDigestion, \n");
			sql.append(" (Select sum(product_num) \n" );
			sql.append(" from data_contract dc \n");
			sql.append(" where dc.shop_id = ds.shop_id and dc.slip_no = ds.slip_no\n");
			sql.append(" ) as Left_ProductNum,\n");
			sql.append(" (Select sum(product_value) \n");
			sql.append(" from data_contract dc \n");
			sql.append(" where dc.shop_id = ds.shop_id and dc.slip_no = ds.slip_no\n");
			sql.append(" ) as Left_ProductValue,\n");
			sql.append(" (select max(sales_date) from data_sales \n");
			sql.append(" where  shop_id in (" + paramBean.getShopIDList() + ")\n");
			sql.append(" and customer_id = mc.customer_id) as last_visit \n");
			sql.append(" from data_sales ds\n");
			sql.append(" inner join mst_shop ms using(shop_id)\n");
			sql.append(" inner join mst_customer mc using(customer_id)\n");
			sql.append(" inner join mst_staff mst using(staff_id)\n");
	    	// Contract rows join without a delete filter here. The where clause below keeps only
	    	// non-deleted rows with contract_status 2.
	    	sql.append(" inner join  data_contract dc on dc.shop_id = ds.shop_id and ds.slip_no = dc.slip_no\n");
			sql.append(" left outer join data_contract_digestion dcd \n");
			sql.append(" on ds.shop_id = dcd.contract_shop_id and dc.contract_no = dcd.contract_no \n");
			sql.append(" and dc.contract_detail_no = dcd.contract_detail_no\n");
	        sql.append(" where  ds.shop_id in (" +paramBean.getShopIDList()+")\n");
	        sql.append(" and ds.sales_date between " + SQLUtil.convertForSQLDateOnly(cmbTargetPeriodStartDate.getDate()));
	        sql.append(  "  and " + SQLUtil.convertForSQLDateOnly(cmbTargetPeriodEndDate.getDate())+"");
	        // Only contracts with contract_status 2 and no delete_date feed this branch. Grouping
	        // again keeps each product apart until the middle level sums them per slip.
	        sql.append("  and dc.contract_status = 2 and dc.delete_date is null group by ds.shop_id, ms.shop_name, mc.customer_no,cusName,ds.sales_date,ds.slip_no,\n");
	        sql.append(" staff_name,response_name,contract_TotalProductValue,item_name,Sale_TotalProductNum,\n");
	        sql.append(" Sale_Total,countPayment3,TotalPayment3,countPayment2,\n");
	        sql.append(" TotalPayment2,TotalPayment1,TotalPayment4,total_BillValue,mc.customer_id,dc.delete_date ,dc.contract_status,dc.product_id\n");



	        sql.append(" ) a\n");
	        sql.append(" group by a.delete_date ,a.contract_status,a.shop_id, a.shop_name, a.customer_no,a.cusName,a.sales_date,a.slip_no,\n");
	        sql.append(" a.staff_name,response_name,technic_name,a.course_name,a.contract_TotalProductValue,a.item_name,a.Sale_TotalProductNum,\n");
	        sql.append(" a.Sale_Total  ,a.countPayment3 ,a.TotalPayment3,a.countPayment2,a.TotalPayment2,a.totalpayment1,a.totalpayment4,a.total_billvalue,\n");
	        sql.append(" a.left_productnum,a.left_productvalue,a.last_visit\n");



	        sql.append(" ) as cus_history \n");

	        // The third branch, also appended with UNION ALL, labels its rows コース解約 and takes them
	        // from sales slips rather than from contract rows.
	        sql.append(" UNION ALL \n");
	        //コース解約時
 			sql.append("select \n");
 			// Cancellation rows come from slips that carry a product_division 8 sales detail.
 			sql.append("'コース解約' as contract_status,shop_id,shop_name,customer_no,cusname, sales_date, slip_no, \n");
 			sql.append("staff_name, response_name,technic_name,  course_name,\n");
 			// Both contract-value columns take the same figure without a tax-rate division,
 			// because the inner query already chose the tax-excluded or tax-included detail sum
 			// from the tax type.
 			sql.append("contract_totalproductvalue as contract_totalproductvalue_no_tax, \n");
 			sql.append("contract_totalproductvalue as contract_totalproductvalue_in_tax, \n");
 			sql.append("item_name,Sale_TotalProductNum, sale_total, countpayment3, totalpayment3,countpayment2, totalpayment2,\n");
 			sql.append("totalpayment1,totalpayment4, total_billvalue,  \n");
 			sql.append("case when consumption_num > Left_ProductNum then Left_ProductNum else consumption_num end as consumption_num, \n");
 			// With consumption fixed at 0 in this branch, a positive contracted quantity yields a
 			// negative remainder. For example, Left_ProductNum 10 gives -10.
 			sql.append("case when (Left_ProductNum - consumption_num) > 0 then -(Left_ProductNum - consumption_num) else 0 end as remaining_product_num, \n");
 			sql.append(" ceil(round(cast( case when (Left_ProductNum - consumption_num) <= 0 then left_productvalue else  total_productvaluedigestion end  \n");
 			sql.append("/(1.0 + get_tax_rate(sales_date)) as numeric),3)) as total_productvaluedigestion_no_tax, \n");
 			sql.append("case when (Left_ProductNum - consumption_num) <= 0 then left_productvalue else  total_productvaluedigestion end as total_productvaluedigestion_in_tax, \n");
 			// The remaining value is negated in the same way, so a cancellation with
 			// Left_ProductValue 30000 reports -30000 in both tax forms, before tax division for
 			// the _no_tax column.
 			sql.append("ceil(round(cast( case when (Left_ProductNum - consumption_num) > 0 then -(left_productvalue - total_productvaluedigestion) else 0 end  \n");
 			sql.append("/ (1.0 + get_tax_rate(sales_date)) as numeric),3)) as remaining_no_tax, \n");
 			sql.append("case when (Left_ProductNum - consumption_num) > 0 then -(left_productvalue - total_productvaluedigestion) else 0 end as remaining_in_tax, \n");
 			sql.append("last_visit \n");
 			sql.append("from ( \n");
 			// The middle level of this branch has no contract_status column, because the label is
 			// supplied as a literal by the select above.
 			sql.append(" select a.delete_date,a.shop_id, a.shop_name, a.customer_no,a.cusName,a.sales_date,a.slip_no," +
 					" a.staff_name,response_name,technic_name,a.course_name,a.contract_TotalProductValue,a.item_name,a.Sale_TotalProductNum,\n" +
 					" a.Sale_Total  ,a.countPayment3 ,a.TotalPayment3,a.countPayment2,a.TotalPayment2,a.totalpayment1,a.totalpayment4,a.total_billvalue,\n");
 			sql.append("sum(a.consumption_num) as  consumption_num,sum(a.Total_ProductValueDigestion) as Total_ProductValueDigestion,a.left_productnum,a.left_productvalue,last_visit\n");
 			sql.append(" from \n");
 			sql.append(" (\n");

 			// The slip's insert_date stands in both for delete_date and for sales_date, so the
 			// exported date of a cancellation row is when the slip was recorded. The period filter
 			// still tests ds.sales_date.
 			sql.append(" Select  ds.insert_date as delete_date ,ds.shop_id, ms.shop_name, mc.customer_no,\n");
 			sql.append(" mc.customer_name1 || '　' || mc.customer_name2 as cusName,\n");
 			sql.append(" ds.insert_date as sales_date, ds.slip_no,staff_name1 || '　' || staff_name2 as staff_name,\n");
 			sql.append(" array_to_string(array(SELECT response_name FROM data_response_effect\n");
 			sql.append(" inner join mst_response using(response_id)\n");
 			sql.append(" WHERE slip_no  = ds.slip_no order by response_id asc\n");
 			sql.append(" ), '、') AS response_name,\n");
 			sql.append(" array_to_string(array(SELECT technic_name FROM data_sales_detail dsd\n");
 			sql.append(" inner join mst_technic mt on  dsd.product_id = mt.technic_id");
 			sql.append(" WHERE dsd.slip_no  = ds.slip_no and dsd.shop_id  = ds.shop_id and product_division = 1 \n");
 			sql.append(" and mt.technic_class_id = 14\n");
 			sql.append(" ), '、') AS technic_name,\n");
 			// Course names come from the slip's product_division 8 sales details instead of from
 			// data_contract.
 			sql.append(" array_to_string(array(SELECT course_name FROM\n");
 			sql.append(" data_sales_detail dsd \n");
 			sql.append(" inner join mst_course msc on dsd.product_id = msc.course_id where dsd.slip_no  = ds.slip_no and dsd.shop_id  = ds.shop_id and product_division in (8) \n");
 			sql.append(" ), '、') AS course_name,\n");
 			// The contract value here is the slip's detail total from
 			// view_data_sales_detail_valid, tax-excluded or tax-included depending on the tax
 			// type.
 			if( paramBean.getTaxType() == 1){
 				sql.append(" (select sum(discount_detail_value_no_tax) from view_data_sales_detail_valid \n");
 			}else{
 				sql.append(" (select sum(discount_detail_value_in_tax) from view_data_sales_detail_valid \n");
 			}
 			sql.append("  where slip_no = ds.slip_no and shop_id = ds.shop_id ) as contract_TotalProductValue,\n");
 			sql.append(" array_to_string(array(SELECT item_name FROM data_sales_detail dsd \n");
 			sql.append(" inner join mst_item msc on  dsd.product_id = msc.item_id\n");
 			sql.append(" WHERE dsd.slip_no  = ds.slip_no and dsd.shop_id  = ds.shop_id and product_division in (2,4)\n");
 			sql.append(" ), '、') AS item_name,\n");
 			sql.append(" (select sum(product_num) from view_data_sales_detail_valid where shop_id = ds.shop_id \n");
 			sql.append(" and slip_no = ds.slip_no and product_division in (2,4)) as Sale_TotalProductNum,\n");
 			if( paramBean.getTaxType() == 1){
 				sql.append(" (select sum(discount_detail_value_no_tax) from view_data_sales_detail_valid \n");
 				sql.append(" where shop_id = ds.shop_id and slip_no = ds.slip_no and product_division in(2,4)) as Sale_Total,\n");
 			}else{
 				sql.append(" (select sum(discount_detail_value_in_tax) from view_data_sales_detail_valid \n");
 				sql.append(" where shop_id = ds.shop_id and slip_no = ds.slip_no and product_division in (2,4)) as Sale_Total,\n");
 			}
 			sql.append(" (array_to_string(array(select payment_method_name from data_payment_detail \n");
 			sql.append(" left join mst_payment_method using(payment_method_id) \n");
 			sql.append(" where slip_no = ds.slip_no and shop_id = ds.shop_id and payment_method_id in (\n");
 			sql.append(" select payment_method_id from mst_payment_method where payment_class_id = 3)), '、')) as countPayment3,\n");
 			sql.append(" (select sum(payment_value) from data_payment_detail \n");
 			sql.append(" where slip_no = ds.slip_no and delete_date is null and shop_id = ds.shop_id \n");
 			sql.append(" and payment_method_id in (\n");
 			sql.append(" select payment_method_id from mst_payment_method where payment_class_id = 3)) as TotalPayment3,\n");
 			sql.append(" array_to_string(array(select payment_method_name from data_payment_detail \n");
 			sql.append(" left join mst_payment_method using(payment_method_id) \n");
 			sql.append(" where slip_no = ds.slip_no and shop_id = ds.shop_id and payment_method_id in (\n");
 			sql.append(" select payment_method_id from mst_payment_method where payment_class_id = 2)), '、') as countPayment2,\n");
 			sql.append(" (select sum(payment_value) from data_payment_detail \n");
 			sql.append(" where slip_no = ds.slip_no and shop_id = ds.shop_id and delete_date is Null \n");
 			sql.append(" and payment_method_id in \n");
 			sql.append(" ( ");
 			sql.append(" select payment_method_id from mst_payment_method \n");
 			sql.append(" where payment_class_id = 2)\n");
 			sql.append(" ) as TotalPayment2,\n");
 			sql.append(" (select sum(payment_value) \n");
 			sql.append(" - (select change_value from data_payment \n");
 			sql.append(" where slip_no = ds.slip_no and shop_id = ds.shop_id and delete_date is Null \n");
 			sql.append(" order by payment_no desc limit 1) \n");
 			sql.append(" from data_payment_detail \n");
 			sql.append(" where slip_no = ds.slip_no and shop_id = ds.shop_id and delete_date is Null \n");
 			sql.append(" and payment_method_id in \n");
 			sql.append(" (select payment_method_id from mst_payment_method \n");
 			sql.append(" where payment_class_id = 1)\n");
 			sql.append(" ) as TotalPayment1,\n");
 			sql.append(" (select sum(payment_value) from data_payment_detail \n");
 			sql.append(" where slip_no = ds.slip_no and shop_id = ds.shop_id and delete_date is Null \n");
 			sql.append(" and payment_method_id in \n");
 			sql.append(" (select payment_method_id from mst_payment_method \n");
 			sql.append(" where payment_class_id = 4)) as TotalPayment4,\n");
 			// The bill value of the latest payment is negated in this branch.
 			sql.append(" (select -bill_value from data_payment \n");
 			sql.append(" where shop_id = ds.shop_id and slip_no = ds.slip_no and delete_date is null \n");
 			sql.append(" and payment_no = ( \n");
 			sql.append(" select max(payment_no) from data_payment \n");
 			sql.append(" where slip_no = ds.slip_no and shop_id = ds.shop_id) \n");
 			sql.append(" ) as total_BillValue,\n");
 			// Consumption and digestion are fixed at 0, which drives the negative remainders
 			// computed in the outer select.
 			sql.append(" 0 as consumption_num, \n");
 			sql.append("0 as Total_ProductValueDigestion, \n");
 			// The quantity still comes from data_contract for the same slip, while the value is
 			// the sum of the slip's product_division 8 detail values.
 			sql.append("  (Select sum(product_num) \n");
 			sql.append("  from data_contract dc\n");
 			sql.append("  where dc.shop_id = ds.shop_id and dc.slip_no = ds.slip_no\n");
 			sql.append("  ) as Left_ProductNum,\n");
 			sql.append(" (select sum(product_value) from data_sales_detail where slip_no = ds.slip_no  \n");
 			sql.append(" and shop_id = ds.shop_id and product_division=8\n");
 			sql.append(" ) as Left_ProductValue,\n");
 			sql.append(" (select max(sales_date) from data_sales \n");
 			sql.append(" where  shop_id in (" + paramBean.getShopIDList() + ")\n");
 			sql.append(" and customer_id = mc.customer_id) as last_visit \n");
 			sql.append(" from data_sales ds\n");
 			sql.append(" inner join mst_shop ms using(shop_id)\n");
 			// Customer and staff are left joins here, so a slip without them is still listed, with
 			// null name parts.
 			sql.append(" left join mst_customer mc using(customer_id)\n");
 			sql.append(" left join mst_staff mst using(staff_id)\n");
 			sql.append(" where ds.shop_id in (" + paramBean.getShopIDList() + ")\n");
 			sql.append(" and ds.sales_date between " + SQLUtil.convertForSQLDateOnly(cmbTargetPeriodStartDate.getDate()));
 			sql.append(  "  and "  + SQLUtil.convertForSQLDateOnly(cmbTargetPeriodEndDate.getDate())+"");
 			// Requires at least one product_division 8 detail on the slip. Slips without one never
 			// enter this branch.
 			sql.append(" and exists( \n");
 			sql.append(" select * from data_sales_detail dsd where ds.shop_id = dsd.shop_id and ds.slip_no = dsd.slip_no\n");
 			sql.append(" and dsd.product_division=8 \n");
 			sql.append(" )\n");
 			sql.append(" group by ds.shop_id, ms.shop_name, mc.customer_no,cusName,ds.sales_date,ds.slip_no,\n");
 			sql.append(" staff_name,response_name,contract_TotalProductValue,item_name,Sale_TotalProductNum,\n");
 			sql.append(" Sale_Total,countPayment3,TotalPayment3,countPayment2,\n");
 			// ds.insert_date is grouped as well, since it is selected both as delete_date and as
 			// sales_date.
 			sql.append(" TotalPayment2,TotalPayment1,TotalPayment4,total_BillValue,mc.customer_id,ds.insert_date\n");
 			sql.append(" ) a\n");
 			sql.append(" group by a.delete_date ,a.shop_id, a.shop_name, a.customer_no,a.cusName,a.sales_date,a.slip_no,\n");
 			sql.append(" a.staff_name,response_name,technic_name,a.course_name,a.contract_TotalProductValue,a.item_name,a.Sale_TotalProductNum,\n");
 			sql.append(" a.Sale_Total  ,a.countPayment3 ,a.TotalPayment3,a.countPayment2,a.TotalPayment2,a.totalpayment1,a.totalpayment4,a.total_billvalue,\n");
 			sql.append(" a.left_productnum,a.left_productvalue,a.last_visit\n");

 			sql.append(" ) as cus_history \n");

 			// This closes the wrapper opened at the start, naming the whole three-branch union t.
 			sql.append(" ) as t \n");
 	        // Sorts the whole result by sales date, then shop, then slip. Because cancellation
 	        // rows carry insert_date as sales_date, they sort by when the slip was recorded.
 	        sql.append(" order by t.sales_date,t.shop_id,t.slip_no ");


    		return sql.toString();
	    }

	private void cmbTargetPeriodStartDateFocusGained(FocusEvent evt) {//GEN-FIRST:event_cmbTargetPeriodStartDateFocusGained
	}//GEN-LAST:event_cmbTargetPeriodStartDateFocusGained

	private void cmbTargetPeriodEndDateFocusGained(FocusEvent evt) {//GEN-FIRST:event_cmbTargetPeriodEndDateFocusGained
		// Passing null lets the input method use all character subsets again whenever the end date
		// gains focus.
		cmbTargetPeriodEndDate.getInputContext().setCharacterSubsets(null);
	}//GEN-LAST:event_cmbTargetPeriodEndDateFocusGained

    /**
     * Reads the tax type and target, then writes the CSV. An empty shop list shows message 4001.
     * Failures are logged and reported with message 1099, and the cursor is reset in finally.
     */
    private void btnCSVOutputActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCSVOutputActionPerformed

    	try {
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    	// Unlike the Excel handler, this path does not count rows first, so an empty result still
    	// produces a file containing only the header line.
    	ReportParameterBean paramBean = new ReportParameterBean();

		/**
		 * 税区分
		 */
		if (rdoTaxBlank.isSelected()) {
			paramBean.setTaxType(1);
		} else if (rdoTaxUnit.isSelected()) {
			paramBean.setTaxType(2);
		}

		boolean logicResult = true;
		// Fills the target name and shop ID list the same way as the Excel handler, and applies
		// the same empty-list check with message 4001.
		if (cmbTarget1.getSelectedItem() instanceof MstGroup)
		{
			MstGroup mg = (MstGroup)cmbTarget1.getSelectedItem();
			paramBean.setTargetName(mg.getGroupName());
			paramBean.setShopIDList(mg.getShopIDListAll());

		}
		else if (cmbTarget1.getSelectedItem() instanceof MstShop)
		{
			MstShop ms = (MstShop)cmbTarget1.getSelectedItem();
			paramBean.setTargetName(ms.getShopName());
			paramBean.setShopIDList(ms.getShopID().toString());
		}

		if (paramBean.getShopIDList().equals(""))
		{
			MessageDialog.showMessageDialog(this,
					MessageUtil.getMessage(4001), getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}

        // CSV出力処理
    	if (outputCSV(paramBean)){
    		return;
    	}
		MessageDialog.showMessageDialog(this,
				MessageUtil.getMessage(1099), getTitle(), JOptionPane.ERROR_MESSAGE);

		} catch (Exception e) {
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			MessageDialog.showMessageDialog(this,
					MessageUtil.getMessage(1099), getTitle(), JOptionPane.ERROR_MESSAGE);

			return;
		} finally {
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

    }//GEN-LAST:event_btnCSVOutputActionPerformed

    /**
	 * 顧客契約履歴（CSV出力）
	 */
	private boolean outputCSV(ReportParameterBean paramBean) {
		// Returns false only when a file, I/O or SQL exception is caught. A cancelled dialog
		// leaves fileName null and returns true without touching the database. Other runtime
		// exceptions propagate to the caller's catch.
		String fileName = getSaveCSVFileName("顧客契約履歴");
		boolean compliteFlg = true;

		if (fileName != null) {
			// The writer stays null until the file is opened, so the finally block closes only a
			// writer that was actually created.
			BufferedWriter bw = null;

			try {
				//	DB接続
				ConnectionWrapper con = SystemInfo.getConnection();

				String strSql = getCusContractHistorySQL(paramBean);

				// The query runs before the output file is opened, so an SQLException here leaves
				// any existing file at that path untouched.
				ResultSetWrapper rs = con.executeQuery(strSql);
				// The contract date column is written as year-month-day with hyphens.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				// OutputStreamWriter without a charset encodes in the platform's default charset.
				bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName)));

				String line = "";

				String header = "";

				// The header has 27 quoted fields separated by commas, with none after the last.
				// Each data line below writes its fields in the same order.
				header += CS_DOUBLE_QUOTE + "店舗コード" + CS_DOUBLE_QUOTE + ITEM_SPLIT;
				header += CS_DOUBLE_QUOTE + "店舗名" + CS_DOUBLE_QUOTE + ITEM_SPLIT;
				header += CS_DOUBLE_QUOTE + "会員NO" + CS_DOUBLE_QUOTE + ITEM_SPLIT;
				header += CS_DOUBLE_QUOTE + "氏名" + CS_DOUBLE_QUOTE + ITEM_SPLIT;
				header += CS_DOUBLE_QUOTE + "契約日" + CS_DOUBLE_QUOTE + ITEM_SPLIT;
				header += CS_DOUBLE_QUOTE + "伝票No." + CS_DOUBLE_QUOTE + ITEM_SPLIT;
				header += CS_DOUBLE_QUOTE + "担当者" + CS_DOUBLE_QUOTE + ITEM_SPLIT;
				header += CS_DOUBLE_QUOTE + "媒体" + CS_DOUBLE_QUOTE + ITEM_SPLIT;
				header += CS_DOUBLE_QUOTE + "来店結果" + CS_DOUBLE_QUOTE + ITEM_SPLIT;
				header += CS_DOUBLE_QUOTE + "契約状況" + CS_DOUBLE_QUOTE + ITEM_SPLIT;
				header += CS_DOUBLE_QUOTE + "コース契約内容" + CS_DOUBLE_QUOTE + ITEM_SPLIT;
				header += CS_DOUBLE_QUOTE + "コース契約金額" + CS_DOUBLE_QUOTE + ITEM_SPLIT;
				header += CS_DOUBLE_QUOTE + "商品契約内容" + CS_DOUBLE_QUOTE + ITEM_SPLIT;
				header += CS_DOUBLE_QUOTE + "個数" + CS_DOUBLE_QUOTE + ITEM_SPLIT;
				header += CS_DOUBLE_QUOTE + "商品契約金額" + CS_DOUBLE_QUOTE + ITEM_SPLIT;
				header += CS_DOUBLE_QUOTE + "割賦回数" + CS_DOUBLE_QUOTE + ITEM_SPLIT;
				header += CS_DOUBLE_QUOTE + "割賦金額" + CS_DOUBLE_QUOTE + ITEM_SPLIT;
				header += CS_DOUBLE_QUOTE + "カード種別" + CS_DOUBLE_QUOTE + ITEM_SPLIT;
				header += CS_DOUBLE_QUOTE + "カード金額" + CS_DOUBLE_QUOTE + ITEM_SPLIT;
				header += CS_DOUBLE_QUOTE + "振込金額" + CS_DOUBLE_QUOTE + ITEM_SPLIT;
				header += CS_DOUBLE_QUOTE + "金券金額" + CS_DOUBLE_QUOTE + ITEM_SPLIT;
				header += CS_DOUBLE_QUOTE + "売掛金" + CS_DOUBLE_QUOTE + ITEM_SPLIT;
				header += CS_DOUBLE_QUOTE + "消化回数" + CS_DOUBLE_QUOTE + ITEM_SPLIT;
				header += CS_DOUBLE_QUOTE + "消化金額" + CS_DOUBLE_QUOTE + ITEM_SPLIT;
				header += CS_DOUBLE_QUOTE + "残回数" + CS_DOUBLE_QUOTE + ITEM_SPLIT;
				header += CS_DOUBLE_QUOTE + "未消化金額" + CS_DOUBLE_QUOTE + ITEM_SPLIT;
				header += CS_DOUBLE_QUOTE + "最終来店日" + CS_DOUBLE_QUOTE;


				bw.write(header);
				bw.newLine();

				// Text fields are wrapped in double quotes and a null value becomes an empty pair
				// of quotes. Numeric fields go through getInt, and remaining_product_num is
				// concatenated as read.
				while (rs.next()) {
					line = "";
					line += CS_DOUBLE_QUOTE + ((rs.getString("shop_id") != null)?rs.getString("shop_id"):"") + CS_DOUBLE_QUOTE + ITEM_SPLIT;
					line += CS_DOUBLE_QUOTE + ((rs.getString("shop_name") != null)?rs.getString("shop_name"):"") + CS_DOUBLE_QUOTE + ITEM_SPLIT;
					line += CS_DOUBLE_QUOTE + ((rs.getString("customer_no") != null)?rs.getString("customer_no"):"") + CS_DOUBLE_QUOTE + ITEM_SPLIT;
					line += CS_DOUBLE_QUOTE + ((rs.getString("cusname") != null)?rs.getString("cusname"):"") + CS_DOUBLE_QUOTE + ITEM_SPLIT;
					// The null check uses getString, and the value written is getDate formatted
					// with the yyyy-MM-dd pattern.
					line += CS_DOUBLE_QUOTE + ((rs.getString("sales_date") != null)?dateFormat.format(rs.getDate("sales_date")):"")  + CS_DOUBLE_QUOTE + ITEM_SPLIT;
					line += CS_DOUBLE_QUOTE + ((rs.getString("slip_no") != null)?rs.getString("slip_no"):"") + CS_DOUBLE_QUOTE + ITEM_SPLIT;
					line += CS_DOUBLE_QUOTE + ((rs.getString("staff_name") != null)?rs.getString("staff_name"):"") + CS_DOUBLE_QUOTE + ITEM_SPLIT;
					line += CS_DOUBLE_QUOTE + ((rs.getString("response_name") != null)?rs.getString("response_name"):"") + CS_DOUBLE_QUOTE + ITEM_SPLIT;
					line += CS_DOUBLE_QUOTE + ((rs.getString("technic_name") != null)?rs.getString("technic_name"):"") + CS_DOUBLE_QUOTE + ITEM_SPLIT;

					// The status written here is the literal from the query: empty for the first
					// branch, or the change or cancellation label. Unlike the Excel sheet, the CSV
					// applies no cancellation overrides.
					String strStatus = "";
					strStatus = rs.getString("contract_status");
					line += CS_DOUBLE_QUOTE + ((strStatus != null)?strStatus:"") + CS_DOUBLE_QUOTE + ITEM_SPLIT;

					line += CS_DOUBLE_QUOTE + ((rs.getString("course_name") != null)?rs.getString("course_name"):"") + CS_DOUBLE_QUOTE + ITEM_SPLIT;
					// Tax type 1 writes the tax-excluded contract value and any other value writes
					// the tax-included one. The same switch is used for the digested and remaining
					// amounts below.
					if(paramBean.getTaxType()==1){
						line += CS_DOUBLE_QUOTE + rs.getInt("contract_totalproductvalue_no_tax") + CS_DOUBLE_QUOTE + ITEM_SPLIT;
					}else{
						line += CS_DOUBLE_QUOTE + rs.getInt("contract_totalproductvalue_in_tax") + CS_DOUBLE_QUOTE + ITEM_SPLIT;
					}
					line += CS_DOUBLE_QUOTE + ((rs.getString("item_name") != null)?rs.getString("item_name"):"") + CS_DOUBLE_QUOTE + ITEM_SPLIT;
					line += CS_DOUBLE_QUOTE + ((rs.getString("Sale_TotalProductNum") != null)?rs.getString("Sale_TotalProductNum"):"") + CS_DOUBLE_QUOTE + ITEM_SPLIT;
					line += CS_DOUBLE_QUOTE + rs.getInt("sale_total") + CS_DOUBLE_QUOTE + ITEM_SPLIT;
					line += CS_DOUBLE_QUOTE + ((rs.getString("countpayment3") != null)?rs.getString("countpayment3"):"") + CS_DOUBLE_QUOTE + ITEM_SPLIT;
					line += CS_DOUBLE_QUOTE + rs.getInt("TotalPayment3") + CS_DOUBLE_QUOTE + ITEM_SPLIT;
					line += CS_DOUBLE_QUOTE + ((rs.getString("countPayment2") != null)?rs.getString("countPayment2"):"") + CS_DOUBLE_QUOTE + ITEM_SPLIT;
					line += CS_DOUBLE_QUOTE + rs.getInt("totalpayment2") + CS_DOUBLE_QUOTE + ITEM_SPLIT;

					line += CS_DOUBLE_QUOTE + rs.getInt("totalpayment1") + CS_DOUBLE_QUOTE + ITEM_SPLIT;
					line += CS_DOUBLE_QUOTE + rs.getInt("totalpayment4") + CS_DOUBLE_QUOTE + ITEM_SPLIT;
					// The CSV writes total_billvalue for every row, so cancellation rows show the
					// negated bill the query returns.
					line += CS_DOUBLE_QUOTE + rs.getInt("total_billvalue") + CS_DOUBLE_QUOTE + ITEM_SPLIT;

					//消化回数
					line += CS_DOUBLE_QUOTE + ((rs.getString("consumption_num") != null)?rs.getString("consumption_num"):"") + CS_DOUBLE_QUOTE + ITEM_SPLIT;
					//消化金額
					if(paramBean.getTaxType()==1){
						line += CS_DOUBLE_QUOTE + rs.getInt("total_productvaluedigestion_no_tax") + CS_DOUBLE_QUOTE + ITEM_SPLIT;
					}else{
						line += CS_DOUBLE_QUOTE + rs.getInt("total_productvaluedigestion_in_tax") + CS_DOUBLE_QUOTE + ITEM_SPLIT;
					}

					//残回数
					line += CS_DOUBLE_QUOTE + rs.getString("remaining_product_num") + CS_DOUBLE_QUOTE + ITEM_SPLIT;
					//未消化金額
					if(paramBean.getTaxType()==1){
						line += CS_DOUBLE_QUOTE + rs.getInt("remaining_no_tax") + CS_DOUBLE_QUOTE + ITEM_SPLIT;
					}else{
						line += CS_DOUBLE_QUOTE + rs.getInt("remaining_in_tax") + CS_DOUBLE_QUOTE + ITEM_SPLIT;
					}

					//最終来店日
					line += CS_DOUBLE_QUOTE + ((rs.getDate("last_visit") != null)?rs.getDate("last_visit").toString():"") + CS_DOUBLE_QUOTE;

					bw.write(line);
					bw.newLine();
				}
			} catch (FileNotFoundException e) {
				SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
				compliteFlg = false;
			} catch (IOException e) {
				SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
				compliteFlg = false;
			} catch (SQLException e) {
				SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
				compliteFlg = false;
			} finally {
				try {
					if (bw != null) {
						bw.flush();
						bw.close();
					}
				} catch (Exception e) {
				}
			}
		}

		// true means either a complete export or a cancelled dialog.
		return compliteFlg;
	}

	/**
	 * CSVファイル保存ダイアログを表示する
	 */
	private String getSaveCSVFileName(String fileName)
	{
		JFileChooser jfc = new JFileChooser();
		WildcardFileFilter filter = new WildcardFileFilter("*.csv", "CSVファイル");

		// Resolves the suggested name against the working directory so the dialog opens there with
		// that name filled in.
		File file = new File(new File(fileName + "_" + String.format("%1$tY%1$tm%1$td%2$ts", new GregorianCalendar(), new Date()) + ".csv").getAbsolutePath());

		jfc.setSelectedFile(file);
		jfc.setFileFilter(filter);

		// The chooser uses the open dialog, and the filter only limits which files are listed. A
		// name typed without .csv is returned as typed.
		if (jfc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			return jfc.getSelectedFile().getAbsolutePath();
		}

		// null signals a cancelled or closed dialog to outputCSV.
		return null;
	}

	/**
	 * Treats the combo's selected item text as valid when NumberUtils.isNumber accepts it.
	 * Otherwise it shows the ERROR_INPUT_EMPTY message naming itemName, moves focus back to the
	 * combo and returns false.
	 */
	private boolean inputCheckYear(JComboBox cmb, String itemName) {
		NumberUtils nu = new NumberUtils();

		if (!nu.isNumber(cmb.getSelectedItem().toString())) {
			MessageDialog.showMessageDialog(this,
					MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, new Object[] {
						itemName
					}), getTitle(), JOptionPane.ERROR_MESSAGE);
			cmb.requestFocusInWindow();
			return false;
		}

		return true;
	}

	/**
	 * Wraps the date in a GregorianCalendar that uses the default time zone and locale.
	 */
	private GregorianCalendar dateToGregorianCalendar(Date date) {
		GregorianCalendar ret = new GregorianCalendar();
		ret.setTime(date);

		return ret;
	}

	/**
	 * Writes one text cell through the given JExcelApi, which lets callers write a value under the
	 * SQLException signature.
	 */
	private void writeExcelValue(JExcelApi jx, int col, int row, String value) throws SQLException {
		jx.setValue(col, row, value);
	}

	/**
	 * Quote character placed around every CSV field.
	 */
	private static final String CS_DOUBLE_QUOTE = "\"";

	/**
	 * Field separator placed between CSV fields.
	 */
	private static final String ITEM_SPLIT = ",";

	private ButtonGroup aggregateGroup;
	private ButtonGroup aggregationGroup;
	private javax.swing.JButton btnCSVOutput;
	private javax.swing.JButton btnExcelReport1;
	private javax.swing.ButtonGroup btnPerformance;
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.ButtonGroup buttonGroup2;
	/**
	 * Holds the two tax radios so that exactly one stays selected after initComponents.
	 */
	private javax.swing.ButtonGroup buttonGroup3;
	private javax.swing.ButtonGroup buttonGroup4;
	private javax.swing.ButtonGroup buttonGroup5;
	private javax.swing.ButtonGroup buttonGroup6;
	private javax.swing.ButtonGroup buttonGroup7;
	private javax.swing.ButtonGroup buttonGroup8;
	/**
	 * Target selector whose selected item must be an MstGroup or an MstShop for a report to run.
	 */
	private com.velrafen.sosia.pos.swing.JComboBoxLabel cmbTarget1;
	/**
	 * End of the period. It bounds sales_date in every branch and is also the cutoff for counting
	 * digestions.
	 */
	private jp.co.flatsoft.fscomponent.FSCalenderCombo cmbTargetPeriodEndDate;
	/**
	 * Start of the period, used only in the sales_date between conditions.
	 */
	private jp.co.flatsoft.fscomponent.FSCalenderCombo cmbTargetPeriodStartDate;
	private ButtonGroup countGroup;
	private ButtonGroup customerGroup;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JLabel lblPeriod1;
	private javax.swing.JLabel lblTarget1;
	private javax.swing.JLabel lblTax1;
	private ButtonGroup outputGroup;
	/**
	 * Selected by default. Selecting it gives tax type 1, the tax-excluded amounts.
	 */
	private javax.swing.JRadioButton rdoTaxBlank;
	/**
	 * Selecting it gives tax type 2, the tax-included amounts.
	 */
	private javax.swing.JRadioButton rdoTaxUnit;
	private javax.swing.ButtonGroup reportTypeGroup;
	private javax.swing.ButtonGroup taxGroup;
	private javax.swing.ButtonGroup taxGroup2;
	private javax.swing.ButtonGroup timeGroup;
	private javax.swing.ButtonGroup typeGroup;

		/**
		 * Returns the shared policy instance. Swing applies it here because initComponents makes
		 * the panel a focus cycle root.
		 */
		@Override
		public CusContractHistoryReportFocusTraversalPolicy getFocusTraversalPolicy() {
			return ftp;
		}

}
