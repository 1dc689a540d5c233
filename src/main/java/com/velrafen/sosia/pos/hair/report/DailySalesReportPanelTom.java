/*
 * Builds the "日計売上" report panel, where the user picks one of three report kinds, a shop and a
 * date, fills in the inputs for that kind, and exports the report through the PDF or Excel button.
 * Selecting a radio button enables only the inputs for that report kind, refills the staff combo
 * that kind uses, reloads any saved log row for the shop and date from data_bizreport_log, and
 * then matches the typed staff number to a combo entry. The export buttons call
 * performButtonPress, which validates the inputs and passes them to the logic class for the
 * selected report kind. A custom focus traversal policy moves Tab focus through the enabled input
 * fields and wraps around at the end.
 */
package com.velrafen.sosia.pos.hair.report;

import com.velrafen.sosia.pos.hair.account.HairInputAccount;
import com.velrafen.sosia.pos.hair.report.logic.DailySalesReportLogic;
import com.velrafen.sosia.pos.hair.report.logic.IndividualReportLogic;
import com.velrafen.sosia.pos.hair.report.logic.ShopRankingReportLogic;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.master.company.MstStaff;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.swing.JComboBoxLabel;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import com.velrafen.swing.FormatterCreator;
import com.velrafen.swing.JFormattedTextFieldEx;
import com.velrafen.swing.MessageDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FocusTraversalPolicy;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.co.flatsoft.fscomponent.FSCalenderCombo;

public class DailySalesReportPanelTom extends AbstractImagePanelEx
{
	/**
	 * ID of the shop last read from cmbshop by getSelectedShopId. It is used in the log query and
	 * handed to the report logic. If the combo has no selection, the previous value is kept.
	 */
	private int shopId;
	/**
	 * True only while the constructor runs. It stops cmbshopActionPerformed from querying and
	 * matching staff while the shop combo is being filled, because initialize does that work once
	 * afterwards.
	 */
	private boolean isLoading;
	
	/**
	 * Error codes returned by the validation in getInputParametersDaily. displayErrorMessage maps
	 * them to cases 1 to 4: missing exit time, missing close time, missing staff, and a time out
	 * of range.
	 */
	private final int ERROR_NOEXIT = 1;
	private final int ERROR_NOCLOSE = 2;
	private final int ERROR_NOSTAFF = 3;
	private final int ERROR_INVALID_TIME = 4;
	
	public DailySalesReportPanelTom()
	{
		// The components must exist before the focus policy below is built, because its
		// constructor reads the component fields and attaches listeners to them.
		initComponents();
		addMouseCursorChange();
		
		ftp = new LocalFocusTraversalPolicy();
		setFocusCycleRoot(true);
		// getFocusTraversalPolicy is overridden to return ftp, so this call installs the local
		// policy, and setFocusCycleRoot makes it govern Tab order inside this panel.
		setFocusTraversalPolicy(getFocusTraversalPolicy());
		
		this.isLoading = true;
		this.setTitle("日計売上");
		this.setPath("帳票出力");
		this.setSize(600, 450);
		
		// Filling the shop combo can fire cmbshopActionPerformed. With isLoading set, that handler
		// only records the shop ID.
		SystemInfo.initGroupShopComponents(cmbshop, 2);
		// Does the first data load now that the shop combo has a selection.
		initialize();
		this.isLoading = false;
	}
	
	
	private void addMouseCursorChange()
	{
		SystemInfo.addMouseCursorChange(btnPDF);
		SystemInfo.addMouseCursorChange(btnExcel);
	}    
    
   /**
    * Creates and configures every control and wires each listener to a private handler method of
    * this class. It then lays the controls out with GroupLayout.
    */
   private void initComponents()
   {
      btnReportType = new ButtonGroup();
      radioDaily = new JRadioButton();
      radioPersonal = new JRadioButton();
      radioWork = new JRadioButton();
      btnPDF = new JButton();
      btnExcel = new JButton();
      jLabel1 = new JLabel();
      cmbOutputDate = new FSCalenderCombo();
      jLabel2 = new JLabel();
      cmbStaffName = new JComboBox<>();
      jLabel3 = new JLabel();
      jLabel4 = new JLabel();
      scrollPaneMemo = new JScrollPane();
      txtMemo = new JTextArea();
      jLabel5 = new JLabel();
      txtWeather = new JFormattedTextFieldEx();
      txtStaffNo = new JFormattedTextFieldEx();
      jLabel6 = new JLabel();
      jLabel7 = new JLabel();
      txtStaffNoOutput = new JFormattedTextFieldEx();
      cmbStaffNameOutput = new JComboBox<>();
      // The "##:##" mask leaves the field reading "  :  " when nothing has been typed.
      // getInputParametersDaily tests for exactly that text to detect a missing time.
      txtExitTime = new JFormattedTextField(FormatterCreator.createMaskFormatter("##:##", null, null));
      txtCloseTime = new JFormattedTextField(FormatterCreator.createMaskFormatter("##:##", null, null));
      jLabel8 = new JLabel();
      cmbshop = new JComboBoxLabel();

      // Adding all three radios to one ButtonGroup keeps exactly one selected. radioDaily is
      // selected here before its listeners are attached, so no handler runs for this initial
      // state.
      btnReportType.add(radioDaily);
      radioDaily.setSelected(true);
      radioDaily.setText("業務日報");
      radioDaily.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      radioDaily.setContentAreaFilled(false);
      radioDaily.setMargin(new Insets(0, 0, 0, 0));
      // The change listener runs on every state change of radioDaily. This includes the group
      // selecting it again after another radio was chosen, so it is where btnPDF gets re-enabled
      // after the work-report mode.
      radioDaily.addChangeListener(new ChangeListener()
      {
         public void stateChanged(ChangeEvent evt)
         {
            radioDailyStateChanged(evt);
         }
      });
      // The action listener runs only on a click, and it also reloads the staff combo and the
      // saved data.
      radioDaily.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            radioDailyActionPerformed(evt);
         }
      });

      btnReportType.add(radioPersonal);
      radioPersonal.setText("個人別集計表");
      radioPersonal.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      radioPersonal.setContentAreaFilled(false);
      radioPersonal.setMargin(new Insets(0, 0, 0, 0));
      radioPersonal.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            radioPersonalActionPerformed(evt);
         }
      });

      btnReportType.add(radioWork);
      radioWork.setText("業務報告書");
      radioWork.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      radioWork.setContentAreaFilled(false);
      radioWork.setMargin(new Insets(0, 0, 0, 0));
      radioWork.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            radioWorkActionPerformed(evt);
         }
      });

      btnPDF.setIcon(SystemInfo.getImageIcon("/button/print/output_pdf_off.jpg"));
      btnPDF.setBorderPainted(false);
      btnPDF.setContentAreaFilled(false);
      btnPDF.setPressedIcon(SystemInfo.getImageIcon("/button/print/output_pdf_on.jpg"));
      btnPDF.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            btnPDFActionPerformed(evt);
         }
      });

      btnExcel.setIcon(SystemInfo.getImageIcon("/button/print/excel_off.jpg"));
      btnExcel.setBorderPainted(false);
      btnExcel.setContentAreaFilled(false);
      btnExcel.setPressedIcon(SystemInfo.getImageIcon("/button/print/excel_on.jpg"));
      btnExcel.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            btnExcelActionPerformed(evt);
         }
      });

      jLabel1.setText("日付");

      cmbOutputDate.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
      cmbOutputDate.addItemListener(new ItemListener()
      {
         public void itemStateChanged(ItemEvent evt)
         {
            cmbOutputDateItemStateChanged(evt);
         }
      });

      jLabel2.setText("担当者");

      cmbStaffName.setMaximumRowCount(12);
      cmbStaffName.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
      cmbStaffName.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            cmbStaffNameActionPerformed(evt);
         }
      });

      jLabel3.setText("天気");

      jLabel4.setText("(朝礼・終礼・意見・報告)");

      txtMemo.setColumns(20);
      txtMemo.setRows(5);
      txtMemo.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
      scrollPaneMemo.setViewportView(txtMemo);

      jLabel5.setText("来客退店時間");

      txtWeather.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
      txtWeather.setColumns(14);

      txtStaffNo.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
      txtStaffNo.setColumns(4);
      // Leaving the staff number field makes getInCharge select the matching entry in the staff
      // combo.
      txtStaffNo.addFocusListener(new FocusAdapter()
      {
         public void focusLost(FocusEvent evt)
         {
            txtStaffNoFocusLost(evt);
         }
      });

      jLabel6.setText("営業終了時間");

      jLabel7.setText("最終確認者");

      txtStaffNoOutput.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
      txtStaffNoOutput.setColumns(4);
      txtStaffNoOutput.addFocusListener(new FocusAdapter()
      {
         public void focusLost(FocusEvent evt)
         {
            txtStaffNoOutputFocusLost(evt);
         }
      });

      cmbStaffNameOutput.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
      cmbStaffNameOutput.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            cmbStaffNameOutputActionPerformed(evt);
         }
      });

      txtExitTime.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
      txtExitTime.setColumns(10);
      txtExitTime.setHorizontalAlignment(SwingConstants.CENTER);

      txtCloseTime.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
      txtCloseTime.setColumns(4);
      txtCloseTime.setHorizontalAlignment(SwingConstants.CENTER);

      jLabel8.setText("店舗名");

      cmbshop.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
      cmbshop.setMaximumRowCount(12);
      cmbshop.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            cmbshopActionPerformed(evt);
         }
      });

      // Stacks rows vertically in this order: report type with the export buttons, shop, date,
      // staff, weather, memo label, memo, exit time, close time, final checker. Labels share a
      // leading column, with inputs in a column to their right.
      GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      layout.setHorizontalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addGroup(layout.createSequentialGroup()
                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                     .addComponent(jLabel2)
                     .addComponent(jLabel3)
                     .addComponent(jLabel1))
                  .addGap(20, 20, 20)
                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                     .addComponent(txtWeather, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                     .addGroup(layout.createSequentialGroup()
                        .addComponent(txtStaffNo, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmbStaffName, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
                     .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addComponent(cmbshop, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 103, Short.MAX_VALUE)
                        .addComponent(cmbOutputDate, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 103, Short.MAX_VALUE))))
               .addComponent(jLabel7)
               .addGroup(layout.createSequentialGroup()
                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                     .addComponent(jLabel6)
                     .addComponent(jLabel5))
                  .addGap(15, 15, 15)
                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                     .addComponent(txtExitTime, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
                     .addComponent(txtCloseTime, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
                     .addGroup(layout.createSequentialGroup()
                        .addComponent(txtStaffNoOutput, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(16, 16, 16)
                        .addComponent(cmbStaffNameOutput, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)))))
            .addContainerGap(384, Short.MAX_VALUE))
         .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(scrollPaneMemo, GroupLayout.DEFAULT_SIZE, 349, Short.MAX_VALUE)
            .addGap(279, 279, 279))
         .addGroup(layout.createSequentialGroup()
            .addGap(34, 34, 34)
            .addComponent(jLabel4)
            .addContainerGap(484, Short.MAX_VALUE))
         .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jLabel8)
            .addContainerGap(592, Short.MAX_VALUE))
         .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(radioDaily)
            .addGap(31, 31, 31)
            .addComponent(radioPersonal)
            .addGap(22, 22, 22)
            .addComponent(radioWork)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 141, Short.MAX_VALUE)
            .addComponent(btnPDF, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(btnExcel, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
            .addContainerGap())
      );
      layout.setVerticalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addComponent(radioDaily, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
               .addComponent(radioPersonal, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
               .addComponent(radioWork, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
               .addComponent(btnPDF, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
               .addComponent(btnExcel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
            .addGap(12, 12, 12)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addComponent(cmbshop, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
               .addComponent(jLabel8, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
            .addGap(10, 10, 10)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addComponent(cmbOutputDate, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
               .addComponent(jLabel1, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
            .addGap(10, 10, 10)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addComponent(jLabel2, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
               .addComponent(txtStaffNo, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
               .addComponent(cmbStaffName, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
            .addGap(10, 10, 10)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addComponent(jLabel3, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
               .addComponent(txtWeather, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
            .addGap(10, 10, 10)
            .addComponent(jLabel4)
            .addGap(10, 10, 10)
            .addComponent(scrollPaneMemo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addGap(10, 10, 10)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addComponent(jLabel5, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
               .addComponent(txtExitTime, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
            .addGap(10, 10, 10)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addComponent(jLabel6, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
               .addComponent(txtCloseTime, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
            .addGap(10, 10, 10)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addComponent(jLabel7, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
               .addComponent(txtStaffNoOutput, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
               .addComponent(cmbStaffNameOutput, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
            .addGap(78, 78, 78))
      );

      // Gives the PDF and Excel buttons the same height.
      layout.linkSize(SwingConstants.VERTICAL, new Component[] {btnExcel, btnPDF});
   }
	
	
	private void btnPDFActionPerformed(ActionEvent evt)
	{
		// Clearing the button's own cursor makes it inherit the panel cursor, so the wait cursor
		// set next is shown over the button too.
		btnPDF.setCursor(null);
		try
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// 1: PDF export
			performButtonPress(1);
		}
		finally
		{
			// Restores the default cursor even if the export throws.
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
}

/**
 * The shop ID is recorded on every change, even during loading. The data reload and staff matching
 * wait until the constructor has finished.
 */
private void cmbshopActionPerformed(ActionEvent evt)
{
	getSelectedShopId();
	
	if (!isLoading) {
		getDateData();
		getInCharge();
	}
}

private void txtStaffNoFocusLost(FocusEvent evt)
{
	getInCharge();
}

private void txtStaffNoOutputFocusLost(FocusEvent evt)
{
	getInCharge();
}

/**
 * A new date can have a different saved log row, so the fields are reloaded and the staff combo is
 * matched again.
 */
private void cmbOutputDateItemStateChanged(ItemEvent evt)
{
	getDateData();
	getInCharge();
}

/**
 * Copies the chosen staff's number into txtStaffNoOutput, but only in daily mode. An entry with a
 * null staff ID blanks the field. A cleared selection returns null and leaves the text unchanged,
 * so setStaffOutput selecting -1 does not erase what was typed.
 */
private void cmbStaffNameOutputActionPerformed(ActionEvent evt)
{
	if (radioDaily.isSelected())
	{
		MstStaff ms = (MstStaff)cmbStaffNameOutput.getSelectedItem();
		if ( ms != null )
		{
			if ( ms.getStaffID() != null )
				txtStaffNoOutput.setText(ms.getStaffNo());
			else
				txtStaffNoOutput.setText("");
		}
	}
}

/**
 * Personal-mode counterpart of the handler above. It keeps txtStaffNo in step with cmbStaffName
 * the same way.
 */
private void cmbStaffNameActionPerformed(ActionEvent evt)
{
	if (radioPersonal.isSelected())
	{
		MstStaff ms = (MstStaff)cmbStaffName.getSelectedItem();
		if ( ms != null )
		{
			if ( ms.getStaffID() != null ) txtStaffNo.setText(ms.getStaffNo());
			else txtStaffNo.setText("");
		}
	}
}

	public JButton getBtnExcel()
	{
		return btnExcel;
	}
	
	private void btnExcelActionPerformed(ActionEvent evt)
	{
		// Same cursor handling as the PDF button, but requests export type 2.
		btnExcel.setCursor(null);
		try
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// 2: Excel export
			performButtonPress(2);
		}
		finally
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
}
	
	
	/**
	 * Sends the export to the input collector for the selected report kind. That collector returns
	 * the logic class's result, or 0 after it has shown its own validation error. Only the results
	 * 1 and 2 show a dialog here, with messages 4001 and 1099. Every other value, including 0,
	 * shows nothing.
	 */
	private void performButtonPress(int nExportType) {
		int nRet = 0;
		
		if (radioDaily.isSelected())
			nRet = getInputParametersDaily(nExportType);
		else if (radioPersonal.isSelected())
			nRet = getInputParametersPersonal(nExportType);
		else if (radioWork.isSelected())
			nRet = getInputParametersShopRanking(nExportType);
		
		switch (nRet) {
			case 1:
				MessageDialog.showMessageDialog(this, MessageUtil.getMessage(4001, new Object[0]), this.getTitle(), JOptionPane.ERROR_MESSAGE);
				break;
			case 2:
				MessageDialog.showMessageDialog(this, MessageUtil.getMessage(1099, new Object[0]), this.getTitle(), JOptionPane.ERROR_MESSAGE);
				break;
		}
	}
	
	
	private void getSelectedShopId() {
		// The new MstShop is replaced when a shop is selected and is not used otherwise. When the
		// index is -1, shopId keeps its old value.
		MstShop shop = new MstShop();
		
		if (0 <= cmbshop.getSelectedIndex()) {
			shop = (MstShop)cmbshop.getSelectedItem();
			if (shop != null) {
				shopId = shop.getShopID();
			}
		}
	}
	
	/**
	 * Returns null when the combo has no selection. Otherwise it returns the selected item.
	 */
	private MstShop getSelectedShop() {
		if (0 <= cmbshop.getSelectedIndex()) {
			return (MstShop)cmbshop.getSelectedItem();
		}
		
		return null;
	}
	
	/**
	 * Fills a DailySalesReportLogic with the shop, date, weather and memo. It then checks in order
	 * the final checker, the customer exit time and the business close time. The first failure
	 * sets err and stops the later checks, so only one error message is shown.
	 */
	private int getInputParametersDaily(int nExportType) {
		boolean getCheck = true;
		int err = 0;
		
		DailySalesReportLogic report = new DailySalesReportLogic();
		int hour = 0;
		int min = 0;
		Calendar calendar = Calendar.getInstance();
		
		report.setShopId(this.shopId);
		report.setShop(getSelectedShop());
		report.setOutputDate(cmbOutputDate.getDate());
		report.setWeather(txtWeather.getText());
		report.setMemo(txtMemo.getText());

		// Both the typed number and a matched combo entry are required. Typing a number that
		// setStaffOutput could not match leaves the combo at null, which also gives ERROR_NOSTAFF.
		if (txtStaffNoOutput.getText().isEmpty()) {
			getCheck = false;
			err = ERROR_NOSTAFF;
		} else {
			MstStaff ms = (MstStaff)cmbStaffNameOutput.getSelectedItem();
			if (ms == null) {
				getCheck = false;
				err = ERROR_NOSTAFF;
			} else {
				report.setStaffId(ms.getStaffID());
			}
		}
		
		if (getCheck) {
			if (!txtExitTime.getText().equals("  :  ")) {
				// The first replaceAll removes the colon and everything after it, and the second
				// removes everything up to the colon. For example, "18:30" gives hour 18 and min
				// 30.
				hour = Integer.parseInt(txtExitTime.getText().replaceAll(":.+", ""));
				min = Integer.parseInt(txtExitTime.getText().replaceAll(".+:", ""));
				
				// Accepts hours 0 to 24 and minutes 0 to 60, both inclusive. For example, "25:00"
				// gives ERROR_INVALID_TIME.
				if ((24 >= hour && hour >= 0) && (60 >= min && min >=0 )) {
	
					// The time is placed on the selected output date. For example, a date of the
					// 5th with "18:30" becomes 18:30 on the 5th.
					calendar.setTime(cmbOutputDate.getDate());
					calendar.set(Calendar.HOUR_OF_DAY, hour);
					calendar.set(Calendar.MINUTE, min);		
					report.setExitTime(calendar.getTime());
				} else {
					getCheck = false;
					err = ERROR_INVALID_TIME;	
				}
			} else {
				getCheck = false;
				err = ERROR_NOEXIT;
			}
		}
		
		if (getCheck) {
			// The same parse and range check as the exit time, applied to the close time. The
			// error codes are ERROR_NOCLOSE and ERROR_INVALID_TIME.
			if (!txtCloseTime.getText().equals("  :  ")) {
				hour = Integer.parseInt(txtCloseTime.getText().replaceAll(":.+", ""));
				min = Integer.parseInt(txtCloseTime.getText().replaceAll(".+:", ""));
				
				if ((24 >= hour && hour >= 0) && (60 >= min && min >=0 )) {		
					calendar.setTime(cmbOutputDate.getDate());
					calendar.set(Calendar.HOUR_OF_DAY, hour);
					calendar.set(Calendar.MINUTE, min);
					report.setCloseTime(calendar.getTime());
				} else {
					getCheck = false;
					err = ERROR_INVALID_TIME;				
				}		
			} else {
				getCheck = false;
				err = ERROR_NOCLOSE;
			}
		}
		
		if (getCheck) {
			return report.viewDailySalesReport(nExportType);
		} else {
			// Returns 0 so that performButtonPress shows no second dialog after this message.
			displayErrorMessage(err);
			return 0;
		}
	}
	
	/**
	 * Passes the shop, the date and the staff combo to IndividualReportLogic. Index 0, like no
	 * selection, sends a null staff. Index 0 is also the entry that setStaff never matches.
	 */
	private int getInputParametersPersonal(int nExportType) {
		
		IndividualReportLogic rpt = new IndividualReportLogic();
		rpt.setShopId(this.shopId);
		rpt.setShop(getSelectedShop());
		rpt.setOutputDate(cmbOutputDate.getDate());				
		int index = cmbStaffName.getSelectedIndex();
		rpt.setStaff(index == 0 ? null : (MstStaff)cmbStaffName.getSelectedItem());
		rpt.setStaffList(cmbStaffName);  			
		
		return rpt.viewIndividualReport(nExportType);		
	}
	
	/**
	 * The shop ranking report takes only the output date. The shop and staff inputs are not passed
	 * to it.
	 */
	private int	getInputParametersShopRanking(int exportFileType ) {
		ShopRankingReportLogic rpt = new ShopRankingReportLogic(cmbOutputDate.getDate());
		return rpt.generateReport(exportFileType);		
	}


	/**
	 * Sets up daily mode with today's date and disables the personal-mode staff inputs. It then
	 * fills the staff combo, loads the saved row and matches staff. The combo must be filled
	 * before getInCharge can find an entry.
	 */
	private void initialize() {
		this.getSelectedShopId();
		// The returned shop is not stored.
		this.getSelectedShop();
		radioDaily.setSelected(true);
		cmbOutputDate.setDate(new Date());		
		txtStaffNo.setEnabled(false);
		cmbStaffName.setEnabled(false);	
		initCmbInCharge();
		getDateData();
		getInCharge();
	}
	
	/**
	 * Makes the staff combo for the current mode match its staff number field. An empty field
	 * clears the selection. In work mode, nothing happens.
	 */
	private void getInCharge() {
		int itemCnt = 0;
		if (radioDaily.isSelected()) {
			if (!txtStaffNoOutput.getText().equals("")) {
				setStaffOutput(txtStaffNoOutput.getText());
			} else {
				cmbStaffNameOutput.setSelectedIndex(-1);
			}
		}else if (radioPersonal.isSelected()) {
			if (!txtStaffNo.getText().equals("")) {
				setStaff(txtStaffNo.getText());
			} else {
				cmbStaffName.setSelectedIndex(-1);
			}
		} 
	}
		
	/**
	 * Clearing the selection first means an unknown number leaves the combo empty. The search
	 * starts at index 1, so the first entry is never matched. For example, number "12" selects the
	 * first later entry whose staff number equals "12".
	 */
	private void setStaff(String staffNo) {
			
		cmbStaffName.setSelectedIndex(-1);

		for (int i=1; i < cmbStaffName.getItemCount(); i++) {
			if (((MstStaff)cmbStaffName.getItemAt(i)).getStaffNo().equals(staffNo)) {
				cmbStaffName.setSelectedIndex(i);
				break;
			}
		}
	}
	
	/**
	 * Same search as setStaff, on the final checker combo. Selecting a match fires
	 * cmbStaffNameOutputActionPerformed, which writes that staff's number back into the text
	 * field.
	 */
	private void setStaffOutput(String staffNo) {
		
		cmbStaffNameOutput.setSelectedIndex(-1);

		for (int i = 1; i < cmbStaffNameOutput.getItemCount(); i++) {
			if (((MstStaff)cmbStaffNameOutput.getItemAt(i)).getStaffNo().equals(staffNo)) {
				cmbStaffNameOutput.setSelectedIndex(i);
				break;
			}
		}
	
	}
	
	/**
	 * Loads the saved business log for the selected date and shopId, joined with mst_staff to get
	 * staff_no. Rows with a delete_date are excluded, and only the first row returned is used.
	 */
	private void getDateData() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		String fromDate = dateFormat.format(cmbOutputDate.getDate()) + " " + "00:00:00";
		String sql = "select a.*, b.staff_no from data_bizreport_log a join mst_staff b using(staff_id)\n" +
					"where a.output_date = '" + dateFormat.format(cmbOutputDate.getDate()) + "' AND a.shop_id = " + shopId + " AND a.delete_date is null";	
		ConnectionWrapper dbConnection = SystemInfo.getConnection();

		try {
			ResultSetWrapper rs = dbConnection.executeQuery(sql);

			if (rs.next()) {
				// Fields are filled from the row only in daily mode. In personal mode, a found row
				// leaves every field as it was.
				if (radioDaily.isSelected()) {
					txtWeather.setText(rs.getString("weather"));
					txtMemo.setText(rs.getString("memo"));
					txtStaffNoOutput.setText(rs.getString("staff_no"));
					// Each timestamp is shown as hour and minute in 24-hour form. For example, an
					// exit_time at 18:05 shows "18:05".
					txtExitTime.setText(String.format("%1$tH:%1$tM", rs.getTimestamp("exit_time")));
					txtCloseTime.setText(String.format("%1$tH:%1$tM", rs.getTimestamp("close_time")));
				}
			} else {
				// With no saved row, every input is cleared, and so is the selection of the staff
				// combo for the current mode.
				txtWeather.setText("");
				txtMemo.setText("");
				txtStaffNo.setText("");
				txtStaffNoOutput.setText("");
				txtExitTime.setText("");
				txtCloseTime.setText("");
				if (radioPersonal.isSelected()) {
					cmbStaffName.setSelectedIndex(-1);	
				} else if (radioDaily.isSelected()) {
					cmbStaffNameOutput.setSelectedIndex(-1);
				}
			}
		} catch (Exception e) {
			// On any query or read error, the message is printed and the daily fields are cleared.
			// txtStaffNo and the combo selections are left as they were.
			System.out.println(e.toString());
			txtWeather.setText("");
			txtMemo.setText("");
			txtStaffNoOutput.setText("");
			txtExitTime.setText("");
			txtCloseTime.setText("");
		}
	}
	
	/**
	 * Empties both staff combos and refills only the one for the selected mode with
	 * HairInputAccount's staff list. The other combo stays empty. In work mode, both stay empty.
	 */
	private void initCmbInCharge() {
		cmbStaffName.removeAllItems();
		cmbStaffNameOutput.removeAllItems();
	
		HairInputAccount hacct = new HairInputAccount();
		for(MstStaff ms : hacct.getStaffs())
		{
			if (radioDaily.isSelected()) 
				cmbStaffNameOutput.addItem(ms);
			else if (radioPersonal.isSelected()) 
				cmbStaffName.addItem(ms);
		}
	}
	
	/**
	 * Work mode leaves only the date enabled among the listed fields. cmbshop is not changed here.
	 * The staff combos are not reloaded and the saved data is not reloaded. PDF export is turned
	 * off for this mode.
	 */
	private void radioWorkActionPerformed(ActionEvent evt)
	{
		if (radioWork.isSelected()) {
			cmbOutputDate.setEnabled(radioWork.isSelected());
			txtStaffNo.setEnabled(!radioWork.isSelected());
			cmbStaffName.setEnabled(!radioWork.isSelected());
			txtWeather.setEnabled(!radioWork.isSelected());
			txtMemo.setEnabled(!radioWork.isSelected());
			txtExitTime.setEnabled(!radioWork.isSelected());
			txtCloseTime.setEnabled(!radioWork.isSelected());
			txtStaffNoOutput.setEnabled(!radioWork.isSelected());
			cmbStaffNameOutput.setEnabled(!radioWork.isSelected());			
			
			btnPDF.setEnabled(false);
		}
	}
	
	/**
	 * Restores the daily-mode enable states whenever radioDaily becomes selected, including the
	 * PDF button turned off by work mode.
	 */
	private void radioDailyStateChanged(ChangeEvent evt)
	{
		if (radioDaily.isSelected()) {
			cmbOutputDate.setEnabled(radioDaily.isSelected());
			txtStaffNo.setEnabled(!radioDaily.isSelected());
			cmbStaffName.setEnabled(!radioDaily.isSelected());
			txtWeather.setEnabled(radioDaily.isSelected());
			txtMemo.setEnabled(radioDaily.isSelected());
			txtExitTime.setEnabled(radioDaily.isSelected());
			txtCloseTime.setEnabled(radioDaily.isSelected());
			txtStaffNoOutput.setEnabled(radioDaily.isSelected());
			cmbStaffNameOutput.setEnabled(radioDaily.isSelected());			
			
			btnPDF.setEnabled(true);
		}
	}
	
	/**
	 * Enables the personal staff inputs and disables the daily inputs. It then reloads the staff
	 * combos, the saved data and the staff match. That order matters, because getInCharge searches
	 * the combo that initCmbInCharge just filled.
	 */
	private void radioPersonalActionPerformed(ActionEvent evt)
	{
		if (radioPersonal.isSelected()) {
			cmbOutputDate.setEnabled(radioPersonal.isSelected());
			txtStaffNo.setEnabled(radioPersonal.isSelected());
			cmbStaffName.setEnabled(radioPersonal.isSelected());
			txtWeather.setEnabled(!radioPersonal.isSelected());
			scrollPaneMemo.setEnabled(!radioPersonal.isSelected());
			txtMemo.setEnabled(!radioPersonal.isSelected());
			txtExitTime.setEnabled(!radioPersonal.isSelected());
			txtCloseTime.setEnabled(!radioPersonal.isSelected());
			txtStaffNoOutput.setEnabled(!radioPersonal.isSelected());
			cmbStaffNameOutput.setEnabled(!radioPersonal.isSelected());						
			
			initCmbInCharge();
			getDateData();
			getInCharge();
			
			btnPDF.setEnabled(true);
		}
	}
	
	/**
	 * On a click, it applies the same enable states as radioDailyStateChanged, then refills the
	 * final checker combo and reloads the saved data and staff match.
	 */
	private void radioDailyActionPerformed(ActionEvent evt)
	{
		if (radioDaily.isSelected()) {
			cmbOutputDate.setEnabled(radioDaily.isSelected());
			txtStaffNo.setEnabled(!radioDaily.isSelected());
			cmbStaffName.setEnabled(!radioDaily.isSelected());
			txtWeather.setEnabled(radioDaily.isSelected());
			txtMemo.setEnabled(radioDaily.isSelected());
			txtExitTime.setEnabled(radioDaily.isSelected());
			txtCloseTime.setEnabled(radioDaily.isSelected());
			txtStaffNoOutput.setEnabled(radioDaily.isSelected());
			cmbStaffNameOutput.setEnabled(radioDaily.isSelected());							
		 
			initCmbInCharge();
			getDateData();
			getInCharge();
		}
	}
	
	/**
	 * Shows the message for one of the ERROR_ codes. Code 3 picks the final checker prompt in
	 * daily mode and the staff prompt in personal mode. Codes outside 1 to 4 show nothing.
	 */
	private void displayErrorMessage(int msgType) {
		switch (msgType) {
		case 1:
			MessageDialog.showMessageDialog(getParentFrame(), "来客退店時間を入力してください。", JOptionPane.ERROR_MESSAGE);
			break;
		case 2:
			MessageDialog.showMessageDialog(getParentFrame(), "営業終了時間を入力してください。", JOptionPane.ERROR_MESSAGE);
			break;
		case 3:
			if (radioDaily.isSelected())
				MessageDialog.showMessageDialog(getParentFrame(), "最終確認者を選んでしてください。", JOptionPane.ERROR_MESSAGE);
			else if (radioPersonal.isSelected())
				MessageDialog.showMessageDialog(getParentFrame(), "担当者を選んでしてください。", JOptionPane.ERROR_MESSAGE);
			break;
		case 4:									
			MessageDialog.showMessageDialog(this.getParentFrame(), "Invalid Time !!", JOptionPane.ERROR_MESSAGE );
			break;		
		}	
	}

   private ButtonGroup btnReportType;
   private JButton btnExcel;
   private JButton btnPDF;
   private FSCalenderCombo cmbOutputDate;
   private JComboBox cmbStaffName;
   private JComboBox cmbStaffNameOutput;
   private JComboBoxLabel cmbshop;
   private JLabel jLabel1;
   private JLabel jLabel2;
   private JLabel jLabel3;
   private JLabel jLabel4;
   private JLabel jLabel5;
   private JLabel jLabel6;
   private JLabel jLabel7;
   private JLabel jLabel8;
   private JRadioButton radioDaily;
   private JRadioButton radioPersonal;
   private JRadioButton radioWork;
   private JScrollPane scrollPaneMemo;
   private JFormattedTextField txtCloseTime;
   private JFormattedTextField txtExitTime;
   private JTextArea txtMemo;
   private JFormattedTextFieldEx txtStaffNo;
   private JFormattedTextFieldEx txtStaffNoOutput;
   private JFormattedTextFieldEx txtWeather;


	/**
	 * Built in the constructor after initComponents. It is returned by the overridden
	 * getFocusTraversalPolicy below.
	 */
	private LocalFocusTraversalPolicy ftp;
	
	@Override
	public LocalFocusTraversalPolicy getFocusTraversalPolicy()
	{
		return ftp;
	}
	
	/**
	 * Orders Tab focus through a fixed list of input fields and skips disabled ones. The staff
	 * name combos are not in the list. For example, in daily mode, Tab from cmbOutputDate skips
	 * the disabled txtStaffNo and lands on txtWeather.
	 */
	private class LocalFocusTraversalPolicy extends FocusTraversalPolicy
	{
		ArrayList<Component> controls = new ArrayList<Component>();
		
		public LocalFocusTraversalPolicy()
		{
			// Each field in the list gets SystemInfo's move-next key listener and select-text
			// focus listener, once per field.
			controls.add(cmbshop);
			controls.add(cmbOutputDate);
			controls.add(txtStaffNo);
			controls.add(txtWeather);
			controls.add(txtMemo);
			controls.add(txtExitTime);
			controls.add(txtCloseTime);
			controls.add(txtStaffNoOutput);
			
			for (Component control : controls)
			{
				control.addKeyListener(SystemInfo.getMoveNextField());
				control.addFocusListener(SystemInfo.getSelectText());
			}
			
			// appended again so that traversal wraps around to the top
			controls.add(cmbshop);
			controls.add(cmbOutputDate);			
		}



		/**
		 * Finds the first occurrence of aComponent and returns the next enabled entry. For
		 * example, in work mode, Tab from cmbOutputDate passes the disabled fields and returns
		 * cmbshop. It returns null if aComponent is not listed or nothing later is enabled.
		 */
		@Override
		public Component getComponentAfter(Container aContainer, Component aComponent)
		{
			boolean find = false;
			
			for (Component co : controls)
			{
				if (find)
				{
					if (co.isEnabled()) return co;
				}
				else
				{
					if (aComponent.equals(co)) find = true;
				}
			}
			return null;
		}
		
		/**
		 * Walks the list from the end, so a component listed twice is matched at its later copy.
		 * Then it returns the nearest enabled entry before it, or null.
		 */
		@Override
		public Component getComponentBefore(Container aContainer, Component aComponent)
		{
			boolean find = false;
			
			for (int ii = controls.size(); ii > 0; ii--)
			{
				Component co = controls.get(ii - 1);
				
				if (find)
				{
					if (co.isEnabled()) return co;
				}
				else
				{
					if (aComponent.equals(co)) find = true;
				}
			}
			return null;
		}
		
		/**
		 * The first component is the same as the default: the first enabled entry.
		 */
		@Override
		public Component getFirstComponent(Container aContainer) {
			return getDefaultComponent(aContainer);
		}
		
		@Override
		public Component getLastComponent(Container aContainer) {
			// Asking for the component before cmbshop matches its second copy at the end of the
			// list. That yields the last enabled field, txtStaffNoOutput in daily mode.
			return getComponentBefore(aContainer, controls.get(0));
		}
		
		/**
		 * Returns the first enabled entry, or cmbshop if none is enabled.
		 */
		@Override
		public Component getDefaultComponent(Container aContainer) {
			for (Component co : controls)
			{
				if (co.isEnabled()) return co;
			}
			return controls.get(0);
		}
		
		/**
		 * Uses the same rule as getDefaultComponent for the first focus when the window opens.
		 */
		@Override
		public Component getInitialComponent(Window window) {
			for (Component co : controls)
			{
				if (co.isEnabled()) return co;
			}
			return controls.get(0);
		}
	}
}
