/*
 * Collects report criteria from a Swing form and turns them into a sales-composition workbook that
 * sets a target period beside a comparison period. The criteria are a shop or shop group, a main
 * staff member, a start and end month, and a comparison mode. The constructor builds the widgets,
 * fills the staff and shop combos, and lets init pick a twelve-month default. Every year, month or
 * mode change calls setPeriod, which rewrites the shared calStart, calEnd and calPrev* fields. The
 * output button validates the years, has print fill paramBean with the shop ID list and staff
 * filter, and then outputNewTemplate runs the SQL builders over one connection and writes each
 * result into template cells. Every SQL builder reads paramBean, the calendar fields and the staff
 * combo index, so it only gives meaningful SQL after both setPeriod and print have run.
 */
package com.velrafen.sosia.pos.hair.report;

import com.velrafen.sosia.pos.hair.report.util.JExcelApi;
import com.velrafen.sosia.pos.hair.report.util.JPOIApiSaleTransittion;
import com.velrafen.sosia.pos.mail.SelectMailAddressDialogOpener;
import com.velrafen.sosia.pos.master.company.MstGroup;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.master.company.MstShopSetting;
import com.velrafen.sosia.pos.master.company.MstStaff;
import com.velrafen.sosia.pos.master.company.MstStaffs;
import com.velrafen.sosia.pos.master.customer.MstCustomer;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.swing.JComboBoxLabel;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import com.velrafen.swing.CustomFilter;
import com.velrafen.swing.JTextFieldEx;
import com.velrafen.swing.MessageDialog;
import com.velrafen.swing.SwingUtil;
import com.velrafen.util.SQLUtil;
import com.ibm.icu.text.SimpleDateFormat;

import java.awt.Cursor;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.apache.commons.lang.math.NumberUtils;

/** 売上構成分析（顧客問題シート）の出力画面 */
public class ItoCustomerProblemSheetPanel extends AbstractImagePanelEx implements SelectMailAddressDialogOpener
{
 /**
  * Holds whatever setSelectedAddress last received; it stays at -1 until the first call.
  */
 private Integer selectedAddress = -1;
 private java.util.ArrayList<MstCustomer> resultList = new java.util.ArrayList<MstCustomer>();
 /**
  * Rebuilt by print on every output run. Its shop ID list is pasted as text into the "in (...)"
  * clause of every query, and its staff ID feeds the staff filters. It stays null until the first
  * print, so no SQL builder can be called before then.
  */
 private com.velrafen.sosia.pos.report.bean.ReportParameterBean paramBean = null;
 /**
  * First day of the start month at 00:00:00.000, written by setPeriod; null until setPeriod has
  * seen both year combos non-empty.
  */
 private Calendar calStart = null;
 /**
  * Last day of the end month, cloned from calStart so its time of day is also midnight.
  */
 private Calendar calEnd = null;
 /**
  * Start of the comparison period, moved back from calStart by one year or by the period length,
  * depending on which radio button is selected.
  */
 private Calendar calPrevStart = null;
 private Calendar calPrevEnd = null;
 /**
  * The comparison window moved back by one further period length; setPeriod recomputes it together
  * with the other bounds.
  */
 private Calendar calBeforePrevStart = null;
 private Calendar calBeforePrevEnd = null;
 /**
  * Shop settings singleton. It supplies the four staff counts in init and receives changed counts
  * in registStaffCount before regist stores them.
  */
 private MstShopSetting mss = MstShopSetting.getInstance();

 /**
  * Creates new form ItoCustomerProblemSheetPanel
  */
 public ItoCustomerProblemSheetPanel()
 {
  // Builds all widgets first, because every later call in this constructor reaches into them.
  initComponents();
  this.addMouseCursorChange();
  this.setSize(820, 680);
  this.setPath("帳票出力");
  this.setTitle("売上構成分析");
  this.setKeyListener();
  // Loads staff for the shop the user is logged in to, not for the shop picked in the shop combo;
  // changing that combo does not reload this list.
  this.initChargeStaff();

  // Shared-customer installations get mode 3 and the others get mode 2. The value is handed
  // unchanged to SystemInfo.initGroupShopComponents, and print later accepts either an MstGroup or
  // an MstShop selection from the combo.
  if(SystemInfo.getSetteing().isShareCustomer())
  {
   SystemInfo.initGroupShopComponents(shop, 3);
  }
  else
  {
   SystemInfo.initGroupShopComponents(shop, 2);
  }

  // Runs last because selecting the default years and months fires the combo action listeners,
  // which call setPeriod. The calendar fields and the comparison label are therefore computed from
  // the defaults as soon as the panel is built.
  init();
 }

 /** マウスカーソルの変更を追加 */
 private void addMouseCursorChange()
 {
  // マウスカーソル変更
  SystemInfo.addMouseCursorChange(btnOutput);
  // Gives both image buttons the shared cursor behaviour from SystemInfo; btnOutputActionPerformed
  // clears the output button's own cursor while the report is being built.
  SystemInfo.addMouseCursorChange(btnMenuSetting);
 }



 /**
  * @param selectedAddress the selectedAddress to set
  */
 public void setSelectedAddress(Integer selectedAddress)
 {
  // Receiver required by SelectMailAddressDialogOpener; it only stores the value.
  this.selectedAddress = selectedAddress;
 }


 /** 主担当者の初期化 */
 private void initChargeStaff()
 {
  // Cleared first so that calling this again does not append a second copy of the staff list.
  chargeStaff.removeAllItems();

  MstStaffs staffs = new MstStaffs();
  // Restricts the list to the logged-in shop's ID.
  staffs.setShopIDList(SystemInfo.getCurrentShop().getShopID().toString());

  try
  {
   // A failed load is swallowed here, leaving the combo with whatever staff were loaded before the
   // error, possibly none.
   staffs.load(SystemInfo.getConnection(), true);
  }
  catch (SQLException ex)
  {
  }

  for(MstStaff ms : staffs)
  {
   chargeStaff.addItem(ms);
  }

  // Index 0 is the "no staff filter" position throughout this class. print,
  // chargeStaffActionPerformed and most SQL builders treat only indexes above 0 as a chosen staff
  // member.
  chargeStaff.setSelectedIndex(0);
 }


 /** This method is called from within the constructor to
  * initialize the form.
  */
 @SuppressWarnings("unchecked")
 // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
 private void initComponents()
 {
  // Creates every widget, wires its listener to the matching handler method, and places it at
  // fixed pixel bounds inside pnlMain.
  radioGroup = new javax.swing.ButtonGroup();
  pnlMain = new javax.swing.JPanel();
  btnOutput = new javax.swing.JButton();
  shopLabel = new javax.swing.JLabel();
  shop = new com.velrafen.sosia.pos.swing.JComboBoxLabel();
  chargeStaffLabel = new javax.swing.JLabel();
  chargeStaffNo = new javax.swing.JTextField();
  chargeStaff = new javax.swing.JComboBox();
  jLabel2 = new javax.swing.JLabel();
  lblTargetDate = new javax.swing.JLabel();
  jLabel1 = new javax.swing.JLabel();
  jLabel5 = new javax.swing.JLabel();
  endMonth = new javax.swing.JComboBox();
  jLabel6 = new javax.swing.JLabel();
  jLabel7 = new javax.swing.JLabel();
  startMonth = new javax.swing.JComboBox();
  jLabel8 = new javax.swing.JLabel();
  staffCount1 = new com.velrafen.swing.JTextFieldEx();
  ((javax.swing.text.PlainDocument)staffCount1.getDocument()).setDocumentFilter(new CustomFilter(4, "0-9"));
  jLabel9 = new javax.swing.JLabel();
  lblTargetDate1 = new javax.swing.JLabel();
  jLabel3 = new javax.swing.JLabel();
  prevStaffCount1 = new com.velrafen.swing.JTextFieldEx();
  ((javax.swing.text.PlainDocument)prevStaffCount1.getDocument()).setDocumentFilter(new CustomFilter(4, "0-9"));
  jLabel10 = new javax.swing.JLabel();
  jLabel14 = new javax.swing.JLabel();
  jLabel15 = new javax.swing.JLabel();
  lblPrevPeriod = new javax.swing.JLabel();
  jLabel16 = new javax.swing.JLabel();
  jLabel4 = new javax.swing.JLabel();
  staffCount2 = new com.velrafen.swing.JTextFieldEx();
  ((javax.swing.text.PlainDocument)staffCount2.getDocument()).setDocumentFilter(new CustomFilter(4, "0-9"));
  jLabel11 = new javax.swing.JLabel();
  jLabel12 = new javax.swing.JLabel();
  prevStaffCount2 = new com.velrafen.swing.JTextFieldEx();
  ((javax.swing.text.PlainDocument)prevStaffCount2.getDocument()).setDocumentFilter(new CustomFilter(4, "0-9"));
  jLabel13 = new javax.swing.JLabel();
  btnMenuSetting = new javax.swing.JButton();
  endYear = new javax.swing.JComboBox();
  ((javax.swing.text.PlainDocument)((javax.swing.text.JTextComponent)endYear.getEditor().getEditorComponent()).getDocument()).setDocumentFilter(new CustomFilter(4, "0-9"));
  startYear = new javax.swing.JComboBox();
  ((javax.swing.text.PlainDocument)((javax.swing.text.JTextComponent)startYear.getEditor().getEditorComponent()).getDocument()).setDocumentFilter(new CustomFilter(4, "0-9"));
  lblTargetDate2 = new javax.swing.JLabel();
  optLast = new javax.swing.JRadioButton();
  optPrevYear = new javax.swing.JRadioButton();

  setFocusCycleRoot(true);

  pnlMain.setFocusCycleRoot(true);
  pnlMain.setOpaque(false);
  // With no layout manager, the setBounds calls below fix every widget's pixel position.
  pnlMain.setLayout(null);

  btnOutput.setIcon(SystemInfo.getImageIcon("/button/print/excel_off.jpg"));
  btnOutput.setBorderPainted(false);
  btnOutput.setPressedIcon(SystemInfo.getImageIcon("/button/print/excel_on.jpg"));
  btnOutput.addActionListener(new java.awt.event.ActionListener()
  {
   public void actionPerformed(java.awt.event.ActionEvent evt)
   {
    btnOutputActionPerformed(evt);
   }
  });
  pnlMain.add(btnOutput);
  btnOutput.setBounds(410, 10, 92, 25);

  shopLabel.setText("店舗");
  pnlMain.add(shopLabel);
  shopLabel.setBounds(0, 10, 50, 22);

  shop.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
  shop.addActionListener(new java.awt.event.ActionListener()
  {
   public void actionPerformed(java.awt.event.ActionEvent evt)
   {
    shopActionPerformed(evt);
   }
  });
  pnlMain.add(shop);
  shop.setBounds(70, 10, 210, 22);

  chargeStaffLabel.setText("主担当者");
  pnlMain.add(chargeStaffLabel);
  chargeStaffLabel.setBounds(0, 40, 50, 25);

  chargeStaffNo.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
  chargeStaffNo.addFocusListener(new java.awt.event.FocusAdapter()
  {
   public void focusLost(java.awt.event.FocusEvent evt)
   {
    chargeStaffNoFocusLost(evt);
   }
  });
  pnlMain.add(chargeStaffNo);
  chargeStaffNo.setBounds(70, 40, 40, 25);

  chargeStaff.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
  chargeStaff.addActionListener(new java.awt.event.ActionListener()
  {
   public void actionPerformed(java.awt.event.ActionEvent evt)
   {
    chargeStaffActionPerformed(evt);
   }
  });
  pnlMain.add(chargeStaff);
  chargeStaff.setBounds(120, 40, 160, 24);

  jLabel2.setText("スタイリスト数");
  pnlMain.add(jLabel2);
  jLabel2.setBounds(60, 190, 70, 20);

  lblTargetDate.setText("比較対象");
  lblTargetDate.setFocusCycleRoot(true);
  pnlMain.add(lblTargetDate);
  lblTargetDate.setBounds(0, 155, 50, 22);

  jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
  jLabel1.setText("～");
  jLabel1.setFocusCycleRoot(true);
  pnlMain.add(jLabel1);
  jLabel1.setBounds(200, 120, 20, 22);

  jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
  jLabel5.setText("年");
  pnlMain.add(jLabel5);
  jLabel5.setBounds(120, 120, 20, 22);

  endMonth.setMaximumRowCount(12);
  // Items run from "1" to "12", so the selected index 0..11 equals the zero-based Calendar.MONTH
  // value that setPeriod and init use directly.
  endMonth.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" }));
  endMonth.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
  endMonth.addActionListener(new java.awt.event.ActionListener(){
   public void actionPerformed(java.awt.event.ActionEvent evt)
   {
    endMonthActionPerformed(evt);
   }
  });
  pnlMain.add(endMonth);
  endMonth.setBounds(300, 120, 40, 22);

  jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
  jLabel6.setText("月");
  pnlMain.add(jLabel6);
  jLabel6.setBounds(180, 120, 20, 22);

  jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
  jLabel7.setText("年");
  pnlMain.add(jLabel7);
  jLabel7.setBounds(280, 120, 20, 22);

  startMonth.setMaximumRowCount(12);
  startMonth.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" }));
  startMonth.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
  startMonth.addActionListener(new java.awt.event.ActionListener(){
   public void actionPerformed(java.awt.event.ActionEvent evt)
   {
    startMonthActionPerformed(evt);
   }
  });
  pnlMain.add(startMonth);
  startMonth.setBounds(140, 120, 40, 22);

  jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
  jLabel8.setText("月");
  pnlMain.add(jLabel8);
  jLabel8.setBounds(340, 120, 20, 22);

  staffCount1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
  staffCount1.setHorizontalAlignment(4);
  // Placeholder until init overwrites it with the stored count; on focus loss the value is checked
  // by checkStaffCount.
  staffCount1.setText("0");
  staffCount1.addFocusListener(new java.awt.event.FocusAdapter()
  {
   public void focusLost(java.awt.event.FocusEvent evt)
   {
    staffCount1FocusLost(evt);
   }
  });
  pnlMain.add(staffCount1);
  staffCount1.setBounds(130, 190, 40, 22);

  jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
  jLabel9.setText("人");
  pnlMain.add(jLabel9);
  jLabel9.setBounds(170, 190, 20, 22);

  lblTargetDate1.setText("比較期間");
  lblTargetDate1.setFocusCycleRoot(true);
  pnlMain.add(lblTargetDate1);
  lblTargetDate1.setBounds(0, 290, 50, 22);

  jLabel3.setText("スタイリスト数");
  pnlMain.add(jLabel3);
  jLabel3.setBounds(60, 320, 70, 20);

  prevStaffCount1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
  prevStaffCount1.setHorizontalAlignment(4);
  prevStaffCount1.setText("0");
  prevStaffCount1.addFocusListener(new java.awt.event.FocusAdapter()
  {
   public void focusLost(java.awt.event.FocusEvent evt)
   {
    prevStaffCount1FocusLost(evt);
   }
  });
  pnlMain.add(prevStaffCount1);
  prevStaffCount1.setBounds(130, 320, 40, 22);

  jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
  jLabel10.setText("人");
  pnlMain.add(jLabel10);
  jLabel10.setBounds(170, 320, 20, 22);

  jLabel14.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
  jLabel14.setForeground(java.awt.Color.gray);
  // A row of heavy horizontal box-drawing characters, drawn in grey as a separator between form
  // sections.
  jLabel14.setText("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501");
  pnlMain.add(jLabel14);
  jLabel14.setBounds(0, 90, 490, 13);

  jLabel15.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
  jLabel15.setForeground(java.awt.Color.gray);
  jLabel15.setText("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501");
  pnlMain.add(jLabel15);
  jLabel15.setBounds(0, 260, 490, 13);

  // Sample text only; setPeriod replaces it with the computed comparison period whenever the
  // period changes.
  lblPrevPeriod.setText("2008年04月 ～ 2009年03月");
  pnlMain.add(lblPrevPeriod);
  lblPrevPeriod.setBounds(70, 290, 210, 20);

  jLabel16.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
  jLabel16.setForeground(java.awt.Color.gray);
  jLabel16.setText("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501");
  pnlMain.add(jLabel16);
  jLabel16.setBounds(0, 400, 490, 13);

  jLabel4.setText("アシスタント数");
  pnlMain.add(jLabel4);
  jLabel4.setBounds(60, 220, 70, 20);

  staffCount2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
  staffCount2.setHorizontalAlignment(4);
  staffCount2.setText("0");
  staffCount2.addFocusListener(new java.awt.event.FocusAdapter()
  {
   public void focusLost(java.awt.event.FocusEvent evt)
   {
    staffCount2FocusLost(evt);
   }
  });
  pnlMain.add(staffCount2);
  staffCount2.setBounds(130, 220, 40, 22);

  jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
  jLabel11.setText("人");
  pnlMain.add(jLabel11);
  jLabel11.setBounds(170, 220, 20, 22);

  jLabel12.setText("アシスタント数");
  pnlMain.add(jLabel12);
  jLabel12.setBounds(60, 350, 70, 20);

  prevStaffCount2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
  prevStaffCount2.setHorizontalAlignment(4);
  prevStaffCount2.setText("0");
  prevStaffCount2.addFocusListener(new java.awt.event.FocusAdapter()
  {
   public void focusLost(java.awt.event.FocusEvent evt) {
    prevStaffCount2FocusLost(evt);
   }
  });
  pnlMain.add(prevStaffCount2);
  prevStaffCount2.setBounds(130, 350, 40, 22);

  jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
  jLabel13.setText("人");
  pnlMain.add(jLabel13);
  jLabel13.setBounds(170, 350, 20, 22);

  btnMenuSetting.setIcon(SystemInfo.getImageIcon("/button/common/menu_setting_off.jpg"));
  btnMenuSetting.setBorderPainted(false);
  btnMenuSetting.setPressedIcon(SystemInfo.getImageIcon("/button/common/menu_setting_on.jpg"));
  btnMenuSetting.addActionListener(new java.awt.event.ActionListener()
  {
   public void actionPerformed(java.awt.event.ActionEvent evt)
   {
    btnMenuSettingActionPerformed(evt);
   }
  });
  pnlMain.add(btnMenuSetting);
  btnMenuSetting.setBounds(410, 100, 92, 25);

  // Editable so that a year outside the five listed by initYearCombo can be typed; the editor text
  // becomes the selected item.
  endYear.setEditable(true);
  endYear.setMaximumRowCount(12);
  endYear.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
  endYear.addActionListener(new java.awt.event.ActionListener(){
   public void actionPerformed(java.awt.event.ActionEvent evt)
   {
    endYearActionPerformed(evt);
   }
  });
  pnlMain.add(endYear);
  endYear.setBounds(220, 120, 60, 22);

  startYear.setEditable(true);
  startYear.setMaximumRowCount(12);
  startYear.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
  startYear.addActionListener(new java.awt.event.ActionListener(){
   public void actionPerformed(java.awt.event.ActionEvent evt)
   {
    startYearActionPerformed(evt);
   }
  });
  pnlMain.add(startYear);
  startYear.setBounds(60, 120, 60, 22);

  lblTargetDate2.setText("対象期間");
  lblTargetDate2.setFocusCycleRoot(true);
  pnlMain.add(lblTargetDate2);
  lblTargetDate2.setBounds(0, 120, 50, 22);

  // Both radio buttons share radioGroup, so exactly one is selected. The comparison window in
  // setPeriod and the caption cells in outputNewTemplate depend only on which one it is.
  radioGroup.add(optLast);
  optLast.setText("直近対比");
  optLast.setOpaque(false);
  optLast.addActionListener(new java.awt.event.ActionListener()
  {
   public void actionPerformed(java.awt.event.ActionEvent evt) {
    optLastActionPerformed(evt);
   }
  });
  pnlMain.add(optLast);
  optLast.setBounds(140, 155, 80, 21);

  radioGroup.add(optPrevYear);
  // Year-on-year comparison is the default mode.
  optPrevYear.setSelected(true);
  optPrevYear.setText("前年対比");
  optPrevYear.setOpaque(false);
  optPrevYear.addActionListener(new java.awt.event.ActionListener()
  {
   public void actionPerformed(java.awt.event.ActionEvent evt) {
    optPrevYearActionPerformed(evt);
   }
  });
  pnlMain.add(optPrevYear);
  optPrevYear.setBounds(60, 155, 80, 21);

  // The outer GroupLayout only pins pnlMain at its preferred size, with container gaps around it.
  org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
  this.setLayout(layout);
  layout.setHorizontalGroup(
   layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
   .add(layout.createSequentialGroup()
    .addContainerGap()
    .add(pnlMain, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 606, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
    .addContainerGap(44, Short.MAX_VALUE))
  );
  layout.setVerticalGroup(
   layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
   .add(layout.createSequentialGroup()
    .addContainerGap()
    .add(pnlMain, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 443, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
    .addContainerGap(39, Short.MAX_VALUE))
  );
 }// </editor-fold>//GEN-END:initComponents

 private void endYearActionPerformed(java.awt.event.ActionEvent evt)
 {
  // Each year or month change recomputes the target and comparison periods at once, so the label
  // always matches the current selection.
  this.setPeriod();
 }

 private void startYearActionPerformed(java.awt.event.ActionEvent evt)
 {
  this.setPeriod();
 }


 private void btnMenuSettingActionPerformed(java.awt.event.ActionEvent evt)
 {
  // Shows ItoMenuSettingPanel through SwingUtil.openAnchorDialog; nothing from the panel is read
  // back here.
  ItoMenuSettingPanel p = new ItoMenuSettingPanel();
  SwingUtil.openAnchorDialog(null, true, p, "メニュー設定", 3);
  p = null;
  System.gc();
 }

 private void prevStaffCount2FocusLost(java.awt.event.FocusEvent evt)
 {
  // The stylist and assistant fields all share checkStaffCount, which resets text that
  // commons-lang isNumber rejects to "0".
  this.checkStaffCount(prevStaffCount2);
 }

 private void staffCount2FocusLost(java.awt.event.FocusEvent evt)
 {
  this.checkStaffCount(staffCount2);
 }

 private void endMonthActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_endMonthActionPerformed
 {//GEN-HEADEREND:event_endMonthActionPerformed
  this.setPeriod();
 }//GEN-LAST:event_endMonthActionPerformed

 private void startMonthActionPerformed(java.awt.event.ActionEvent evt)
 {
  this.setPeriod();
 }

 private void prevStaffCount1FocusLost(java.awt.event.FocusEvent evt)
 {
  this.checkStaffCount(prevStaffCount1);
 }

 private void staffCount1FocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_staffCount1FocusLost
 {//GEN-HEADEREND:event_staffCount1FocusLost
  this.checkStaffCount(staffCount1);
 }//GEN-LAST:event_staffCount1FocusLost

 private void btnOutputActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnOutputActionPerformed
 {//GEN-HEADEREND:event_btnOutputActionPerformed
  // The years are validated first. On failure, inputCheck has already shown the error and moved
  // focus, so nothing is printed.
  if(this.inputCheck())
  {
   // Removing the button's own cursor lets it inherit the panel's cursor, so the wait cursor set
   // next also shows while the pointer rests on the button.
   btnOutput.setCursor(null);

   try
   {
    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    this.registStaffCount();
    this.NewTemplateExcel();
   }
   finally
   {
    // Restores the normal cursor even if report generation throws.
    this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
   }
  }
 }//GEN-LAST:event_btnOutputActionPerformed

 private void chargeStaffActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_chargeStaffActionPerformed
 {//GEN-HEADEREND:event_chargeStaffActionPerformed

  MstStaff ms = (MstStaff)(chargeStaff.getSelectedItem());

  if(ms != null)
  {
   // Copies the chosen staff member's number into the number field. For index 0 the field is then
   // cleared, so the first entry never shows a number even when it has a staff ID.
   if(ms.getStaffID() != null)
   {
    chargeStaffNo.setText(ms.getStaffNo());
   }
   if(chargeStaff.getSelectedIndex() == 0)
   {
    chargeStaffNo.setText("");
   }

  }

 }//GEN-LAST:event_chargeStaffActionPerformed

 private void chargeStaffNoFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_chargeStaffNoFocusLost
 {//GEN-HEADEREND:event_chargeStaffNoFocusLost

  // A typed number selects the matching staff member; an empty field falls back to index 0, the
  // unfiltered choice.
  if(!chargeStaffNo.getText().equals(""))
  {
   this.setChargeStaff(chargeStaffNo.getText());
  }
  else
  {
   chargeStaff.setSelectedIndex(0);
  }
 }//GEN-LAST:event_chargeStaffNoFocusLost

 /** 顧客IDのダブルチェック */
 private boolean checkDuplicateCustomer(java.util.ArrayList<com.velrafen.sosia.pos.master.customer.MstCustomer> selectedArray,
         com.velrafen.sosia.pos.master.customer.MstCustomer customer)
 {
  // Linear scan that compares customer IDs by int value. An empty list returns false, and the
  // first match returns true without looking further.
  for(com.velrafen.sosia.pos.master.customer.MstCustomer mc : selectedArray)
  {
   if(mc.getCustomerID().intValue() == customer.getCustomerID().intValue())
   {
    return true;
   }
  }

  return false;
 }

 private Date getStartDate(Date date)
 {
  // A null date passes straight through as null.
  if(date == null)
  {
   return null;
  }

  // Truncates to 00:00:00 of the same day. Milliseconds are not touched, so they keep whatever the
  // input carried.
  GregorianCalendar cal = new GregorianCalendar();
  cal.setTime(date);
  cal.set(Calendar.HOUR_OF_DAY, 0);
  cal.set(Calendar.MINUTE      , 0);
  cal.set(Calendar.SECOND      , 0);

  return cal.getTime();
 }

 private Date getEndDate(Date date)
 {
  if(date == null)
  {
   return null;
  }

  // Moves the time to 23:59:59 of the same day, again leaving milliseconds as they were.
  GregorianCalendar cal = new GregorianCalendar();
  cal.setTime(date);
  cal.set(Calendar.HOUR_OF_DAY, 23);
  cal.set(Calendar.MINUTE,      59);
  cal.set(Calendar.SECOND,      59);

  return cal.getTime();
 }

 private void NewTemplateExcel()
 {
  // Delegates straight to print.
  print();
 }

 /** 帳票を出力します。 */
 private void print()
 {
  // A fresh bean for each run, so a shop or staff change made since the last output never carries
  // over into this one.
  paramBean = new com.velrafen.sosia.pos.report.bean.ReportParameterBean();

  // A group selection reports over all of its shops, and a single shop over just its own ID; in
  // both cases the list is spliced into the SQL as text.
  if(shop.getSelectedItem() instanceof MstGroup)
  {
   MstGroup mg = (MstGroup)shop.getSelectedItem();
   paramBean.setTargetName(mg.getGroupName());
   paramBean.setShopIDList(mg.getShopIDListAll());
  }
  else if(shop.getSelectedItem() instanceof MstShop)
  {
   MstShop ms = (MstShop)shop.getSelectedItem();
   paramBean.setTargetName(ms.getShopName());
   paramBean.setShopIDList(ms.getShopID().toString());
  }

  // Index 0 leaves the staff ID null and the name blank. The technic and item breakdown queries
  // test for that null, while the other builders test the combo index; the two agree because both
  // are set together here.
  if(chargeStaff.getSelectedIndex() > 0)
  {
   MstStaff ms = (MstStaff)(chargeStaff.getSelectedItem());
   paramBean.setStaffId(ms.getStaffID());
   paramBean.setStaffName(ms.getFullStaffName());
  }
  else
  {
   paramBean.setStaffId(null);
   paramBean.setStaffName("");
  }

  // Builds and fills the workbook, then finalises it with setFormularActive and opens it for the
  // user.
  JPOIApiSaleTransittion jx = this.outputNewTemplate();
  jx.setFormularActive();
  jx.openWorkbook();
 }

 private void setChargeStaff(String staffNo)
 {
  // Starting from index 0 means an unmatched number ends with no staff filter.
  chargeStaff.setSelectedIndex(0);

  // Searches from index 1 because index 0 is the unfiltered entry. The first staff member whose
  // number matches wins, and selecting it fires chargeStaffActionPerformed, which copies that
  // number back into the field.
  for(int i = 1; i < chargeStaff.getItemCount(); i++)
  {
   if(((MstStaff)(chargeStaff.getItemAt(i))).getStaffNo().equals(staffNo))
   {
    chargeStaff.setSelectedIndex(i);
    break;
   }
  }

 }

 private void shopActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_shopActionPerformed
 {//GEN-HEADEREND:event_shopActionPerformed
 }//GEN-LAST:event_shopActionPerformed

 private void optPrevYearActionPerformed(java.awt.event.ActionEvent evt) {
  // Switching the comparison mode recomputes the comparison window and its label right away.
  this.setPeriod();
 }

 private void optLastActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_optLastActionPerformed
  this.setPeriod();
 }//GEN-LAST:event_optLastActionPerformed

 private void setKeyListener()
 {
  // Year, month and staff-count fields all move focus through the shared key listener. Only the
  // fields that hold text also get the select-all focus listener; the month combos are not
  // editable and get none.
  startYear.addKeyListener(SystemInfo.getMoveNextField());
  startYear.addFocusListener(SystemInfo.getSelectText());
  endYear.addKeyListener(SystemInfo.getMoveNextField());
  endYear.addFocusListener(SystemInfo.getSelectText());
  startMonth.addKeyListener(SystemInfo.getMoveNextField());
  endMonth.addKeyListener(SystemInfo.getMoveNextField());
  staffCount1.addKeyListener(SystemInfo.getMoveNextField());
  staffCount1.addFocusListener(SystemInfo.getSelectText());
  staffCount2.addKeyListener(SystemInfo.getMoveNextField());
  staffCount2.addFocusListener(SystemInfo.getSelectText());
  prevStaffCount1.addKeyListener(SystemInfo.getMoveNextField());
  prevStaffCount1.addFocusListener(SystemInfo.getSelectText());
  prevStaffCount2.addKeyListener(SystemInfo.getMoveNextField());
  prevStaffCount2.addFocusListener(SystemInfo.getSelectText());
 }

 private void init()
 {
  // Calendar.MONTH is zero-based, which matches the month combo indexes.
  Calendar cal = Calendar.getInstance();
  int nowYear = cal.get(Calendar.YEAR);
  int nowMonth = cal.get(Calendar.MONTH);

  // 終了年の初期化
  this.initYearCombo(endYear, nowYear);

  // 終了月の初期化
  endMonth.setSelectedIndex(nowMonth);

  // 開始年の初期化
  this.initYearCombo(startYear, nowYear - 1);

  // 開始月の初期化
  if( nowMonth < 11)
  {
   // The default window is the twelve months that end with the current month. In June (index 5),
   // the end is June of this year and the start is July (index 6) of last year. December has no
   // following month in the same year, so the else branch starts at January of the end year
   // instead.
   startMonth.setSelectedIndex(nowMonth + 1);
  }
  else
  {
   startMonth.setSelectedIndex(0);
   startYear.setSelectedItem(endYear.getSelectedItem());
  }
  
  // 値の設定
  staffCount1.setText(this.mss.getItoStaffCount1().toString());
  // The assistant and comparison counts come from the stored shop settings, like the stylist count
  // above.
  staffCount2.setText(this.mss.getItoStaffCount2().toString());
  prevStaffCount1.setText(this.mss.getItoPrevStaffCount1().toString());
  prevStaffCount2.setText(this.mss.getItoPrevStaffCount2().toString());
 }

 private void setPeriod()
 {
  // Returns without touching the calendar fields while either year is blank. This also happens
  // during init, while the start-year combo has no items yet.
  if(startYear.getSelectedItem() == null || startYear.getSelectedItem().toString().length() == 0)
  {
   return;
  }

  if(endYear.getSelectedItem() == null || endYear.getSelectedItem().toString().length() == 0)
  {
   return;
  }

  // 開始年月の初期化
  calStart = Calendar.getInstance();
  // The start is the first of the chosen month at exactly midnight. Milliseconds are cleared as
  // well, so BETWEEN comparisons begin at the first instant of that day.
  calStart.set(Calendar.YEAR, Integer.parseInt(startYear.getSelectedItem().toString()));
  calStart.set(Calendar.MONTH, startMonth.getSelectedIndex());
  calStart.set(Calendar.DAY_OF_MONTH, 1);
  calStart.set(Calendar.HOUR_OF_DAY, 0);
  calStart.set(Calendar.MINUTE, 0);
  calStart.set(Calendar.SECOND, 0);
  calStart.set(Calendar.MILLISECOND, 0);

  // 終了年月の初期化
  calEnd = (Calendar)calStart.clone();
  calEnd.set(Calendar.YEAR, Integer.parseInt(endYear.getSelectedItem().toString()));
  calEnd.set(Calendar.MONTH, endMonth.getSelectedIndex());
  calEnd.set(Calendar.DAY_OF_MONTH, 1);
  // Moving to the first of the following month and back one day yields the month's last day,
  // whatever its length. An end month of April goes 1 April, then 1 May, then 30 April.
  calEnd.add(Calendar.MONTH, 1);
  calEnd.add(Calendar.DATE, -1);

  // Counting months as year*12+month keeps the difference independent of day lengths. A start of
  // July last year and an end of June this year give (Y-1)*12+6 and Y*12+5, a difference of 11, so
  // period is 12.
  int startYM = calStart.get(Calendar.YEAR) * 12 + calStart.get(Calendar.MONTH);
  int endYM = calEnd.get(Calendar.YEAR) * 12 + calEnd.get(Calendar.MONTH);
  int period = endYM - startYM + 1;

  calPrevStart = (Calendar)calStart.clone();
  calPrevEnd   = (Calendar)calEnd.clone();

  // 指定期間の計算
  if(optPrevYear.isSelected())
  {
   // 前年同期
   calPrevStart.add(Calendar.YEAR, -1);
   calPrevEnd.add(Calendar.YEAR, -1);
  }
  else
  {
   // 直近対比
   calPrevStart.add(Calendar.MONTH, period * -1);
   calPrevEnd.add(Calendar.MONTH, period * -1);
  }
  calPrevEnd.set(Calendar.DAY_OF_MONTH, calPrevEnd.getActualMaximum(Calendar.DAY_OF_MONTH));

  // 2つ前の指定期間の計算
  calBeforePrevStart = (Calendar)calPrevStart.clone();
  calBeforePrevStart.add(Calendar.MONTH, period * -1);
  calBeforePrevEnd = (Calendar)calPrevEnd.clone();
  calBeforePrevEnd.add(Calendar.MONTH, period * -1);

  // Uses the ICU SimpleDateFormat imported above. The label shows only the comparison period,
  // since the target period is already visible in the combos.
  SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
  lblPrevPeriod.setText(sdf.format(calPrevStart.getTime()) + " ～ " + sdf.format(calPrevEnd.getTime()));
 }

 /** 技術、商品の売上を取得します。 */
 private String getTechItemValueSQL(boolean isPrev)
 {
  // Returns one aggregate row, each value netting product_value times product_num minus discount_value. total_value
  // covers divisions 1 to 4, tech_value divisions 1 and 3, and item_value divisions 2 and 4;
  // item_count counts distinct customers with a division-2 line. Dates come from the comparison
  // window when isPrev is true and from the target window otherwise, the same pattern every
  // builder below follows.
  StringBuilder sql = new StringBuilder(1000);

  sql.append(" select");

  // 技術、商品売上
  sql.append("      sum(case when B.product_division in (1, 2,3,4) then product_value * B.product_num - B.discount_value  else 0 end) as total_value");
  sql.append("     ,sum(case when B.product_division in (1,3) then product_value * B.product_num - B.discount_value else 0 end) as tech_value");
  sql.append("     ,sum(case when B.product_division in (2,4) then product_value * B.product_num - B.discount_value else 0 end) as item_value");
  sql.append("     ,count(distinct case when B.product_division in (2) then customer_id end) as item_count ");
  sql.append("     from         data_sales A \n");
  sql.append("     INNER JOIN\n");
  sql.append("         data_sales_detail B\n");
  sql.append("     ON\n");
  sql.append("         A.slip_no = B.slip_no\n");
  sql.append("     AND A.shop_id = B.shop_id \n");
  sql.append("         join mst_customer mc");
  sql.append("         using(customer_id)");
  sql.append(" where");
  sql.append("         A.shop_id in (" + paramBean.getShopIDList() + ")");
  sql.append(" and A.delete_date is null and B.delete_date is null");

  if(isPrev)
  {
   sql.append(" and A.sales_date between " + SQLUtil.convertForSQL(calPrevStart.getTime()) + " and " + SQLUtil.convertForSQL(calPrevEnd.getTime()));
  }
  else
  {
   sql.append(" and A.sales_date between " + SQLUtil.convertForSQL(calStart.getTime()) + " and " + SQLUtil.convertForSQL(calEnd.getTime()));
  }

  // 主担当者
  if(chargeStaff.getSelectedIndex() > 0)
  {
   sql.append(" and A.staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
  }

  return sql.toString();
 }

 /** 来店件数、女性件数、指名件数を取得します。 */
 private String getTotalCountSQL(boolean isPrev)
 {
  // Returns one row over non-deleted sales. total_count is the number of sales, female_count those
  // whose customer has sex 2, and designated_count those with designated_flag set. The join to
  // mst_customer drops sales whose customer has no master row.
  StringBuilder sql = new StringBuilder(1000);

  sql.append(" select");
  sql.append("      count(*) as total_count");
  // 女性のお客様の割合
  sql.append("     ,sum(case when mc.sex=2 then 1 else 0 end) as female_count");
  // ご指名の割合
  sql.append("     ,sum(case when ds.designated_flag then 1 else 0 end) as designated_count");
  sql.append(" from");
  sql.append("     data_sales ds");
  sql.append("         join mst_customer mc");
  sql.append("         using(customer_id)");
  sql.append(" where");
  sql.append("         ds.delete_date is null");
  sql.append("     and ds.shop_id in (" + paramBean.getShopIDList() + ")");

  if(isPrev)
  {
   sql.append(" and ds.sales_date between " + SQLUtil.convertForSQL(calPrevStart.getTime()) + " and " + SQLUtil.convertForSQL(calPrevEnd.getTime()));
  }
  else
  {
   sql.append(" and ds.sales_date between " + SQLUtil.convertForSQL(calStart.getTime()) + " and " + SQLUtil.convertForSQL(calEnd.getTime()));
  }

  // 主担当者
  if(chargeStaff.getSelectedIndex() > 0)
  {
   sql.append(" and ds.staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
  }

  return sql.toString();
 }

 /** 技術または商品のお客様のみを取得します。 */
 private String getTotalCountTechItemSQL(boolean IsItem,boolean isPrev)
 {
  // Joins each sale to the distinct slip numbers that have a detail line of one division, 2 when
  // IsItem is true and 1 otherwise. total_count therefore counts sales containing such a line, not
  // detail lines.
  StringBuilder sql = new StringBuilder(1000);

  sql.append(" select");
  sql.append("      count(*) as total_count");
  // 女性のお客様の割合
  sql.append("     ,sum(case when coalesce(mc.sex, 0) in (0, 2) then 1 else 0 end) as female_count");
  // ご指名の割合
  sql.append("     ,sum(case when ds.designated_flag then 1 else 0 end) as designated_count");
  sql.append(" from");
  sql.append("     data_sales ds");
  sql.append("         join mst_customer mc");
  sql.append("         using(customer_id)");
  sql.append("  inner join ( select distinct shop_id, slip_no");
  if(IsItem == false){
    sql.append("  ,product_division from data_sales_detail where  product_division in (1)) dsd using(shop_id, slip_no)");
   }
  else {
     sql.append("  ,product_division from data_sales_detail where  product_division in (2)) dsd using(shop_id, slip_no)");
   }
  sql.append(" where");
  sql.append("         ds.delete_date is null");
  sql.append("     and ds.shop_id in (" + paramBean.getShopIDList() + ")");

  if(isPrev)
  {
   sql.append(" and ds.sales_date between " + SQLUtil.convertForSQL(calPrevStart.getTime()) + " and " + SQLUtil.convertForSQL(calPrevEnd.getTime()));
  }
  else
  {
   sql.append(" and ds.sales_date between " + SQLUtil.convertForSQL(calStart.getTime()) + " and " + SQLUtil.convertForSQL(calEnd.getTime()));
  }

  // 主担当者
  if(chargeStaff.getSelectedIndex() > 0)
  {
   sql.append(" and ds.staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
  }

  return sql.toString();
 }

 /** 初来店動機を取得します。 */
 private String getListMotiveSQL()
 {
  // Lists motive names in display order.
  StringBuilder sql = new StringBuilder(1000);

  sql.append(" select first_coming_motive_name as MotiveName from mst_first_coming_motive");
  sql.append(" order by display_seq asc");

  return sql.toString();
 }

 /** 初来店動機別の新規顧客数を取得します。 */
 private String getCusSourceCountSQL(boolean isPrev)
 {
  // The master table is the left side, so every motive appears in display order, with 0 when no
  // sale matched. The inner part counts sales in the window by customers who have no sale dated
  // before the window start, grouped by motive name. The outer join matches by name, not by ID.
  StringBuilder sql = new StringBuilder(1000);

  sql.append(" select first_coming_motive_name as MotiveName,case when  Num is null then 0 else Num end as Num  from mst_first_coming_motive");
  sql.append(" left join (select first_coming_motive_name,count(*) as Num from data_sales ds");
  sql.append(" inner join mst_customer using(customer_id)");
  sql.append(" inner join mst_first_coming_motive using(first_coming_motive_class_id)");
  sql.append(" where");
  sql.append(" ds.delete_date is null");
  sql.append(" and ds.shop_id in (" + paramBean.getShopIDList() + ")");

  if(this.chargeStaff.getSelectedIndex() > 0)
  {
   sql.append(" and ds.staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
  }

  if(isPrev)
  {
   sql.append(" and ds.sales_date between " + SQLUtil.convertForSQL(calPrevStart.getTime()) + " and " + SQLUtil.convertForSQL(calPrevEnd.getTime()));
   // This not-exists test is what makes these first-visit customers: a customer with any earlier
   // data_sales row, at any shop, is left out.
   sql.append(" and not exists (select * from data_sales ds1 where customer_id = ds.customer_id and  sales_date< " + SQLUtil.convertForSQL(calPrevStart.getTime()) + ")\n");
  }
  else
  {
   sql.append(" and ds.sales_date between " + SQLUtil.convertForSQL(calStart.getTime()) + " and " + SQLUtil.convertForSQL(calEnd.getTime()));
   sql.append(" and not exists (select * from data_sales ds1 where customer_id = ds.customer_id and  sales_date< " + SQLUtil.convertForSQL(calStart.getTime()) + ")\n");
  }

  sql.append(" group by first_coming_motive_name,display_seq");
  sql.append(" order by display_seq asc ) t using(first_coming_motive_name)");
  sql.append(" order by display_seq asc");

  return sql.toString();
 }

  /** 初来店動機あるお客様　を取得します。 */
 private String getTotalComingMotiveCustomer(boolean isPrev)
 {
  // Counts distinct customers with a non-deleted sale in the window and no earlier sale. The left
  // join to the motive table means customers without a motive are still counted.
  StringBuilder sql = new StringBuilder(1000);

  sql.append(" select count(*) as new_count \n");
  sql.append(" from \n");
  sql.append(" (\n");
  sql.append("     SELECT \t\t\n");
  sql.append("     distinct (A.customer_id)\n");
  sql.append("     FROM \n");
  sql.append("     data_sales A \n");
  sql.append("     INNER JOIN\t\n");
  sql.append("     mst_customer B\n");
  sql.append("     ON\t\n");
  sql.append("     A.customer_id = B.customer_id\t\n");
  sql.append("     LEFT JOIN\t\n");
  sql.append("     mst_first_coming_motive C \n");
  sql.append("     ON  B.first_coming_motive_class_id = C.first_coming_motive_class_id\n");
  
  sql.append("     WHERE  A.delete_date is null and A.shop_id in (" + paramBean.getShopIDList() + ")\n");

  if(this.chargeStaff.getSelectedIndex() > 0)
  {
   sql.append(" and A.staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
  }

  if(isPrev)
  {
   sql.append(" AND A.sales_date   between " + SQLUtil.convertForSQL(calPrevStart.getTime()) + " and " + SQLUtil.convertForSQL(calPrevEnd.getTime()) + "\n");
   sql.append(" and not exists (select * from data_sales ds1 where customer_id = A.customer_id and  sales_date<" + SQLUtil.convertForSQL(calPrevStart.getTime()) + ")\n");
  }
  else
  {
   sql.append(" AND A.sales_date   between " + SQLUtil.convertForSQL(calStart.getTime()) + " and " + SQLUtil.convertForSQL(calEnd.getTime()) + "\n");
   sql.append(" and not exists (select * from data_sales ds1 where customer_id = A.customer_id and  sales_date<" + SQLUtil.convertForSQL(calStart.getTime()) + ")\n");
  }
  sql.append(" )a\n");

  return sql.toString();
 }


 /** 新規　固定　を取得します。 */
 private String getNewFixedCountSQL(boolean isPrev)
 {
  // Works on one row per non-deleted sale in the window (inner t). visit_num adds the customer's
  // sales at that shop up to that sale's date to before_visit_num, so 1 marks a first recorded
  // visit and 2 or more a returning one. The outer counts split these rows, so a customer with
  // three returning sales in the window adds three to fixed_count.
  StringBuilder sql = new StringBuilder(1000);

  sql.append(" select");
  // new_reappearance_count needs at least one later non-deleted sale within the shop list, up to
  // the window end; new_reappearance_count2 needs at least two.
  sql.append("      count(case when t.visit_num = 1 then customer_id end) as new_count");
  sql.append("     ,count(");
  sql.append("         case when t.visit_num = 1");
  sql.append("               and");
  sql.append("                 (");
  sql.append("                    select count(*) from data_sales");
  sql.append("                    where");
  sql.append("                            delete_date is null");
  sql.append("                        and shop_id in (" + paramBean.getShopIDList() + ")");
  sql.append("                        and customer_id = t.customer_id");
  sql.append("                        and sales_date > t.sales_date");
  if(isPrev)
  {
   sql.append("                    and sales_date <= " + SQLUtil.convertForSQL(calPrevEnd.getTime()));
  }
  else
  {
   sql.append("                    and sales_date <= " + SQLUtil.convertForSQL(calEnd.getTime()));
  }
  sql.append("                 ) >= 1");
  sql.append("             then customer_id");
  sql.append("         end");
  sql.append("      ) as new_reappearance_count");
  sql.append("     ,count(");
  sql.append("         case when t.visit_num = 1");
  sql.append("               and");
  sql.append("                 (");
  sql.append("                    select count(*) from data_sales");
  sql.append("                    where");
  sql.append("                            delete_date is null");
  sql.append("                        and shop_id in (" + paramBean.getShopIDList() + ")");
  sql.append("                        and customer_id = t.customer_id");
  sql.append("                        and sales_date > t.sales_date");
  if(isPrev)
  {
   sql.append("                    and sales_date <= " + SQLUtil.convertForSQL(calPrevEnd.getTime()));
  }
  else
  {
   sql.append("                    and sales_date <= " + SQLUtil.convertForSQL(calEnd.getTime()));
  }
  sql.append("                 ) >= 2");
  sql.append("             then customer_id");
  sql.append("         end");
  sql.append("      ) as new_reappearance_count2");
  // introducer_count keeps only first visits by customers with an introducer recorded.
  sql.append("     ,count(case when t.visit_num = 1 and t.introducer_id is not null then t.customer_id end) as introducer_count");
  sql.append("     ,count(case when t.visit_num >= 2 then customer_id end) as fixed_count");
  sql.append("     ,count(");
  sql.append("         case when t.visit_num >= 2");
  sql.append("               and");
  sql.append("                 (");
  sql.append("                    select count(*) from data_sales");
  sql.append("                    where");
  sql.append("                            delete_date is null");
  sql.append("                        and shop_id in (" + paramBean.getShopIDList() + ")");
  sql.append("                        and customer_id = t.customer_id");
  sql.append("                        and sales_date > t.sales_date");
  if(isPrev)
  {
   sql.append("                    and sales_date <= " + SQLUtil.convertForSQL(calPrevEnd.getTime()));
  }
  else
  {
   sql.append("                    and sales_date <= " + SQLUtil.convertForSQL(calEnd.getTime()));
  }
  sql.append("                 ) >= 1");
  sql.append("             then customer_id");
  sql.append("         end");
  sql.append("      ) as fixed_reappearance_count");
  // Averages, over returning rows, the target period's month or day count divided by the
  // customer's number of sales in the window. With a 12-month target and 4 sales, a row
  // contributes 12 / 4 = 3.
  sql.append("     ,avg(case when t.visit_num >= 2 then fixed_visit_cycle end) as fixed_visit_cycle");
  sql.append("     ,avg(case when t.visit_num >= 2 then fixed_visit_cycle_days end) as fixed_visit_cycle_days");
  sql.append(" from");
  sql.append("     (");
  sql.append("         select");
  sql.append("              t.*");
  // The month and day counts are computed in Java and spliced in as literal numbers.
  sql.append("             ," + this.getMonthsBetween(calStart, calEnd) + "::numeric / fixed_visit_num as fixed_visit_cycle");
  sql.append("             ," + this.getDaysBetween(calStart, calEnd) + "::numeric / fixed_visit_num as fixed_visit_cycle_days");
  sql.append("         from");
  sql.append("             (");
  sql.append("                 select");
  sql.append("                      ds.shop_id");
  sql.append("                     ,ds.customer_id");
  sql.append("                     ,ds.sales_date");
  sql.append("                     ,mc.introducer_id");
  sql.append("                     ,(");
  sql.append("                         select");
  sql.append("                             sum(1)");
  sql.append("                         from");
  sql.append("                             data_sales a");
  sql.append("                         where");
  sql.append("                                 a.shop_id = ds.shop_id");
  sql.append("                             and a.customer_id = ds.customer_id");
  sql.append("                             and a.sales_date <= ds.sales_date");
  sql.append("                             and a.delete_date is null");
  sql.append("                         limit 2");
  sql.append("                      ) + coalesce(mc.before_visit_num, 0) as visit_num");
  sql.append("                     ,(");
  sql.append("                          select");
  sql.append("                              count(*)");
  sql.append("                          from");
  sql.append("                              data_sales");
  sql.append("                          where");
  // fixed_visit_num counts the customer's non-deleted sales in the same window across the whole
  // shop list, without the staff filter that applies to the outer rows.
  sql.append("                                  shop_id in (" + paramBean.getShopIDList() + ")");
  if(isPrev)
  {
   sql.append("                         and sales_date between " + SQLUtil.convertForSQL(calPrevStart.getTime()) + " and " + SQLUtil.convertForSQL(calPrevEnd.getTime()));
  }
  else
  {
   sql.append("                          and sales_date between " + SQLUtil.convertForSQL(calStart.getTime()) + " and " + SQLUtil.convertForSQL(calEnd.getTime()));
  }
  sql.append("                              and customer_id = ds.customer_id");
  sql.append("                              and delete_date is null");
  sql.append("                      ) as fixed_visit_num");
  sql.append("                 from");
  sql.append("                     data_sales ds");
  sql.append("                         join mst_customer mc");
  sql.append("                         using(customer_id)");
  sql.append("                 where");
  sql.append("                         ds.delete_date is null");
  sql.append("                     and ds.shop_id in (" + paramBean.getShopIDList() + ")");

  if(isPrev)
  {
   sql.append("                 and ds.sales_date between " + SQLUtil.convertForSQL(calPrevStart.getTime()) + " and " + SQLUtil.convertForSQL(calPrevEnd.getTime()));
  }
  else
  {
   sql.append("                 and ds.sales_date between " + SQLUtil.convertForSQL(calStart.getTime()) + " and " + SQLUtil.convertForSQL(calEnd.getTime()));
  }

  // 主担当者
  if(chargeStaff.getSelectedIndex() > 0)
  {
   sql.append("                 and ds.staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
  }

  sql.append("             ) t");
  sql.append("     ) t");

  return sql.toString();
 }

 /** 平均通い日数を取得します。*/
 private String getCycleDayAverageCustomerSQL(boolean isPrev){
  // Averages, per visit, the days since the same customer's previous visit. Only visits inside a
  // look-back window count, and only for customers with a sale in the target or comparison period,
  // as the flag selects. ctt is the sum of those gaps divided by their number.
  StringBuffer sql = new StringBuffer();
  
  Calendar beforeStart = (Calendar)calStart.clone();
  Calendar beforeEnd = (Calendar)calStart.clone();

  if(isPrev){
      beforeStart = (Calendar)calPrevStart.clone();
      beforeEnd = (Calendar)calPrevStart.clone();
  }
  // The look-back window runs from one year before the period start plus two months, up to the day
  // before start plus two months. A start of 1 April gives 1 June of the previous year through 31
  // May.
  beforeStart.add(Calendar.YEAR, -1);
  beforeStart.add(Calendar.MONTH, 2);
  
  beforeEnd.add(Calendar.MONTH, 2);
  beforeEnd.add(Calendar.DATE, -1);

  SimpleDateFormat fortmat = new SimpleDateFormat("yyyy-MM-dd");
  
  sql.append(" select sum(distance)/count(*) as ctt --C.customer_id,C.sales_date,c.last_sales_date,c.distance \n");   
  sql.append(" from  \n");
  sql.append("    ( \n");
  sql.append("        select B.customer_id,B.sales_date, \n");
  sql.append("        (\tselect TO_CHAR(Max(A.sales_date), 'YYYY/MM/DD' ) as sales_date FROM \n");
  sql.append("            data_sales A \n");
  sql.append("            WHERE \n");
  sql.append("            A.sales_date between '"+fortmat.format(beforeStart.getTime())+"' and '"+fortmat.format(beforeEnd.getTime())+"' \n"); 
  sql.append("            AND A.customer_id IN ( \n");
  sql.append("            SELECT DISTINCT customer_id FROM data_sales \n");
  if(isPrev){
    sql.append("            WHERE TO_CHAR( sales_date, 'YYYY-MM-DD' ) BETWEEN '"+fortmat.format(calPrevStart.getTime())+"' AND '"+fortmat.format(calPrevEnd.getTime())+"' \n");
  }else{
    sql.append("            WHERE TO_CHAR( sales_date, 'YYYY-MM-DD' ) BETWEEN '"+fortmat.format(calStart.getTime())+"' AND '"+fortmat.format(calEnd.getTime())+"' \n");   
  }
  sql.append("            AND delete_date IS NULL ) \n");
  sql.append("            AND delete_date IS NULL  \n");
  // Limiting the match to earlier dates inside the window picks the previous visit. A customer's
  // first visit in the window has no previous one, so its distance is null and the final where
  // drops it.
  sql.append("            AND A.sales_date<B.sales_date \n");
  sql.append("            AND A.customer_id = b.customer_id \n");
  sql.append("        ) as last_sales_date, \n");
  sql.append("        EXTRACT(DAY from  \n");
  sql.append("        B.sales_date::timestamp - \n");
  sql.append("        (\tselect Max(A.sales_date) as sales_date FROM \n");
  sql.append("            data_sales A \n");
  sql.append("            WHERE \n");
  sql.append("            A.sales_date between  '"+fortmat.format(beforeStart.getTime())+"' and '"+fortmat.format(beforeEnd.getTime())+"' \n"); 
  sql.append("            AND A.customer_id IN ( \n");
  sql.append("            SELECT DISTINCT customer_id FROM data_sales \n");
  if(isPrev){
    sql.append("            WHERE TO_CHAR( sales_date, 'YYYY-MM-DD' ) BETWEEN '"+fortmat.format(calPrevStart.getTime())+"' AND '"+fortmat.format(calPrevEnd.getTime())+"'  \n");
  }else{
    sql.append("            WHERE TO_CHAR( sales_date, 'YYYY-MM-DD' ) BETWEEN '"+fortmat.format(calStart.getTime())+"' AND '"+fortmat.format(calEnd.getTime())+"'  \n");   
  }
  sql.append("            AND delete_date IS NULL ) \n");
  sql.append("            AND delete_date IS NULL \n");
  sql.append("            AND A.sales_date<B.sales_date \n");
  sql.append("            AND A.customer_id = b.customer_id \n");
  sql.append("        ) ) as  distance \n");
  sql.append("        from \n");
  sql.append("        ( \n");
  sql.append("            SELECT DISTINCT A.customer_id, A.sales_date as sales_date FROM \n");
  sql.append("            data_sales A \n");
  sql.append("            WHERE \n");
  sql.append("            A.sales_date between  '"+fortmat.format(beforeStart.getTime())+"' and '"+fortmat.format(beforeEnd.getTime())+"' \n");   
  sql.append("            AND A.customer_id IN ( \n");
  sql.append("            SELECT DISTINCT customer_id FROM data_sales \n");
  if(isPrev){
    sql.append("            WHERE TO_CHAR( sales_date, 'YYYY-MM-DD' )BETWEEN '"+fortmat.format(calPrevStart.getTime())+"' AND '"+fortmat.format(calPrevEnd.getTime())+"'  \n");
  }else{
    sql.append("            WHERE TO_CHAR( sales_date, 'YYYY-MM-DD' )BETWEEN '"+fortmat.format(calStart.getTime())+"' AND '"+fortmat.format(calEnd.getTime())+"'  \n");   
  }
  sql.append("            AND delete_date IS NULL ) \n");
  sql.append("            AND delete_date IS NULL  \n");
  // The staff filter applies only to the visits being measured, not to the previous visits they
  // are compared with.
  if(this.chargeStaff.getSelectedIndex() > 0)
  {
   sql.append("                 and A.staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
  }
  sql.append("            ORDER BY A.customer_id, A.sales_date\tDESC \n");
  sql.append("        ) B \n");
  sql.append("    ) C \n");
  sql.append(" where distance is not null \n");  
  
  return sql.toString();
 }

 /** 店頭予約、次回予約、WEB・携帯予約を取得します。 */
 private String getReservationCountSQL(boolean isPrev)
 {
  // Reservations are dated by insert_date, not by visit date. Rows with mobile_flag null are split
  // into next_count and preorder_count by their flags, while every row with mobile_flag set goes
  // to web_count whatever its other flags.
  StringBuilder sql = new StringBuilder(1000);

  sql.append(" select");
  sql.append("      count(*) as total_count");
  sql.append("     ,sum(case when mobile_flag is null and next_flag = 1 then 1 else 0 end) as next_count");
  sql.append("     ,sum(case when mobile_flag is null and preorder_flag = 1 then 1 else 0 end) as preorder_count");
  sql.append("     ,sum(case when mobile_flag is not null then 1 else 0 end) as web_count");
  sql.append(" from");
  sql.append("     data_reservation");
  sql.append(" where");
  sql.append("         delete_date is null");
  sql.append("     and shop_id in (" + paramBean.getShopIDList() + ")");

  if(isPrev)
  {
   sql.append(" and insert_date between " + SQLUtil.convertForSQL(calPrevStart.getTime()) + " and " + SQLUtil.convertForSQL(calPrevEnd.getTime()));
  }
  else
  {
   sql.append(" and insert_date between " + SQLUtil.convertForSQL(calStart.getTime()) + " and " + SQLUtil.convertForSQL(calEnd.getTime()));
  }

  // 主担当者
  if(chargeStaff.getSelectedIndex() > 0)
  {
   sql.append(" and staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
  }

  return sql.toString();
 }

 /** メニュー割合を取得します。 */
 private String getMenuRatioSQL(boolean isPrev)
 {
  // Counts, per menu_setting_id, distinct slips having a division-1 detail line whose technic
  // class is mapped in mst_ito_menu_setting. Both the sale and the detail must be undeleted, and
  // customers whose customer_no is '0' are left out.
  StringBuilder sql = new StringBuilder(1000);

  sql.append(" select");
  sql.append("      ito.menu_setting_id");
  sql.append("     ,count(distinct (ds.shop_id, ds.slip_no)) as menu_count");
  sql.append(" from");
  sql.append("     data_sales ds");
  sql.append("         inner join data_sales_detail dsd");
  sql.append("                 on ds.shop_id = dsd.shop_id");
  sql.append("                and ds.slip_no = dsd.slip_no");
  sql.append("                and ds.delete_date is null");
  sql.append("                and dsd.delete_date is null");
  sql.append("         join mst_customer mc");
  sql.append("             using(customer_id)");
  sql.append("         inner join mst_technic mt");
  sql.append("             on dsd.product_id = mt.technic_id");
  sql.append("            and dsd.product_division = 1");
  sql.append("         inner join mst_ito_menu_setting ito");
  sql.append("             on mt.technic_class_id = ito.technic_class_id");
  sql.append(" where");
  sql.append("         ds.shop_id in (" + paramBean.getShopIDList() + ")");

  if(isPrev)
  {
   sql.append(" and ds.sales_date between " + SQLUtil.convertForSQL(calPrevStart.getTime()) + " and " + SQLUtil.convertForSQL(calPrevEnd.getTime()));
  }
  else
  {
   sql.append(" and ds.sales_date between " + SQLUtil.convertForSQL(calStart.getTime()) + " and " + SQLUtil.convertForSQL(calEnd.getTime()));
  }

  sql.append("     and mc.customer_no <> '0'");

  // 主担当者
  if(chargeStaff.getSelectedIndex() > 0)
  {
   sql.append(" and ds.staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
  }

  sql.append(" group by");
  sql.append("      ito.menu_setting_id");

  return sql.toString();
 }

 /** 指定された月分のSUM有効カウントを取得します。 */
 private String getValidCountSQL(Calendar calDate, int months)
 {
  // Builds one single-month subquery per month, joins them with union all, and sums their four
  // band counts. With months = 1, which is what both calls pass, the union holds only the subquery
  // for calDate's month, so the sums equal its counts.
  Calendar calTmp = (Calendar)calDate.clone();
  StringBuilder strFrom = new StringBuilder(1000);

  for(int i = 0; i < months; i++)
  {
   calTmp.add(Calendar.MONTH, i);

   if(i > 0)
   {
    strFrom.append(" union all ");
   }

   strFrom.append(getValidCountSQL(calTmp));
  }

  StringBuilder sql = new StringBuilder(1000);
  sql.append(" select");
  sql.append("      sum(cnt1) as cnt1");
  sql.append("     ,sum(cnt2) as cnt2");
  sql.append("     ,sum(cnt3) as cnt3");
  sql.append("     ,sum(cnt4) as cnt4");
  sql.append(" from (" + strFrom.toString() + ") t");

  return sql.toString();
 }

 // 4カ月前の来客数

 private String getTotalCustomerComming4MonthAgoCycle(boolean isPrev)
 {
  // Counts distinct customers with a sale in the four months before the window start who also have
  // a sale inside the window. A start of 1 July gives 1 March through 30 June as the look-back
  // range.
  StringBuilder sql = new StringBuilder(1000);

  sql.append(" SELECT \n");
  sql.append(" count(distinct customer_id)\n");
  sql.append(" from data_sales \n");
  sql.append(" where sales_date between \n");
  if(isPrev){
      sql.append(" to_date("+SQLUtil.convertForSQL(calPrevStart.getTime())+", 'yyyy-mm-dd') - CAST('4 months' AS INTERVAL) \n");
      sql.append(" and to_date("+SQLUtil.convertForSQL(calPrevStart.getTime())+", 'yyyy-mm-dd') - CAST('1 day' AS INTERVAL) \n");
  }else{
      sql.append(" to_date("+SQLUtil.convertForSQL(calStart.getTime())+", 'yyyy-mm-dd') - CAST('4 months' AS INTERVAL) \n");
      sql.append(" and to_date("+SQLUtil.convertForSQL(calStart.getTime())+", 'yyyy-mm-dd') - CAST('1 day' AS INTERVAL) \n");
  }
  sql.append(" AND CUSTOMER_ID IN ( SELECT DISTINCT CUSTOMER_ID FROM data_sales \n");
  if(isPrev){
    sql.append("                      WHERE sales_date between to_date("+SQLUtil.convertForSQL(calPrevStart.getTime())+", 'yyyy-mm-dd') \n");
    sql.append("                                           AND to_date("+SQLUtil.convertForSQL(calPrevEnd.getTime())+", 'yyyy-mm-dd') ) \n");
  }
  else
  {
    sql.append("                      WHERE sales_date between to_date("+SQLUtil.convertForSQL(calStart.getTime())+", 'yyyy-mm-dd') \n");
    sql.append("                                           AND to_date("+SQLUtil.convertForSQL(calEnd.getTime())+", 'yyyy-mm-dd') ) \n");
  }

  return sql.toString();
 }
 //　同期５　～　６　ヶ月前の来客数
 
 private String getTotalCustomerComming5MothTo6MonthAgoCycle(boolean isPrev)
 {
  // Counts distinct customers with a sale from six months before the window start to five months
  // before its end, leaving out anyone with a sale from four months before the start to the end.
  // For a July window this keeps January and February visitors who did not come from March through
  // July. A visit in the window itself is not required.
  StringBuilder sql = new StringBuilder(1000);

  sql.append(" SELECT COUNT(DISTINCT customer_id) \n");
  sql.append(" FROM \n");
  sql.append(" data_sales \n");
  sql.append(" WHERE \n");
  sql.append(" customer_id NOT IN ( \n");
  sql.append("     SELECT \n");
  sql.append("     distinct customer_id \n");
  sql.append("     from data_sales \n");
  sql.append("     where sales_date between \n");
  if(isPrev)
  {
    sql.append("     to_date("+SQLUtil.convertForSQL(calPrevStart.getTime())+", 'yyyy-mm-dd') - CAST('4 months' AS INTERVAL) \n");
    sql.append("     and to_date("+SQLUtil.convertForSQL(calPrevEnd.getTime())+", 'yyyy-mm-dd') - CAST('0 months' AS INTERVAL) ) \n");
  }
  else
  {
    sql.append("     to_date("+SQLUtil.convertForSQL(calStart.getTime())+", 'yyyy-mm-dd') - CAST('4 months' AS INTERVAL) \n");
    sql.append("     and to_date("+SQLUtil.convertForSQL(calEnd.getTime())+", 'yyyy-mm-dd') - CAST('0 months' AS INTERVAL) ) \n");
  }
  sql.append(" AND sales_date between  \n");
  if(isPrev)
  {
    sql.append(" to_date("+SQLUtil.convertForSQL(calPrevStart.getTime())+", 'yyyy-mm-dd') - CAST('6 months' AS INTERVAL)  \n");
    sql.append(" AND to_date("+SQLUtil.convertForSQL(calPrevEnd.getTime())+", 'yyyy-mm-dd') - CAST('5 months' AS INTERVAL) \n");
  }
  else
  {
    sql.append(" to_date("+SQLUtil.convertForSQL(calStart.getTime())+", 'yyyy-mm-dd') - CAST('6 months' AS INTERVAL)  \n");
    sql.append(" AND to_date("+SQLUtil.convertForSQL(calEnd.getTime())+", 'yyyy-mm-dd') - CAST('5 months' AS INTERVAL) \n");
  }

  return sql.toString();
 }

 // ７か月～１年前のお客様
 private String getTotalCustomerComming7MothTo1YearAgoCycle(boolean isPrev)
 {
  // Same pattern one band further back: sales from twelve months before the start to six months
  // before the end, leaving out anyone with a sale from six months before the start to the end.
  // For a July window, visitors from July of the previous year onward count if they have not come
  // since the start of January.
  StringBuilder sql = new StringBuilder(1000);

  sql.append(" SELECT COUNT(DISTINCT customer_id) \n");
  sql.append(" FROM \n");
  sql.append(" data_sales \n");
  sql.append(" WHERE \n");
  sql.append(" customer_id NOT IN ( \n");
  sql.append("     SELECT \n");
  sql.append("     distinct customer_id \n");
  sql.append("     from data_sales \n");
  sql.append("     where sales_date between \n");
  if(isPrev)
  {
    sql.append("     to_date("+SQLUtil.convertForSQL(calPrevStart.getTime())+", 'yyyy-mm-dd') - CAST('6 months' AS INTERVAL) \n");
    sql.append("     and to_date("+SQLUtil.convertForSQL(calPrevEnd.getTime())+", 'yyyy-mm-dd') - CAST('0 months' AS INTERVAL) ) \n");
  }
  else
  {
    sql.append("     to_date("+SQLUtil.convertForSQL(calStart.getTime())+", 'yyyy-mm-dd') - CAST('6 months' AS INTERVAL) \n");
    sql.append("     and to_date("+SQLUtil.convertForSQL(calEnd.getTime())+", 'yyyy-mm-dd') - CAST('0 months' AS INTERVAL) ) \n");
  }
  sql.append(" AND sales_date between  \n");
  if(isPrev)
  {
    sql.append(" to_date("+SQLUtil.convertForSQL(calPrevStart.getTime())+", 'yyyy-mm-dd') - CAST('12 months' AS INTERVAL)  \n");
    sql.append(" AND to_date("+SQLUtil.convertForSQL(calPrevEnd.getTime())+", 'yyyy-mm-dd') - CAST('6 months' AS INTERVAL) \n");
  }
  else
  {
    sql.append(" to_date("+SQLUtil.convertForSQL(calStart.getTime())+", 'yyyy-mm-dd') - CAST('12 months' AS INTERVAL)  \n");
    sql.append(" AND to_date("+SQLUtil.convertForSQL(calEnd.getTime())+", 'yyyy-mm-dd') - CAST('6 months' AS INTERVAL) \n");
  }

  return sql.toString();
 }

 // １～２年前の来客数
private String getTotalCustomerComming1YearTo2YearAgoCycle(boolean isPrev)
 {
  // Oldest band: the look-back range starts 24 months before the window start. Anyone with a sale
  // from 12 months before the window start through its end is left out.
  StringBuilder sql = new StringBuilder(1000);

  sql.append(" SELECT COUNT(DISTINCT customer_id) \n");
  sql.append(" FROM \n");
  sql.append(" data_sales \n");
  sql.append(" WHERE \n");
  sql.append(" customer_id NOT IN ( \n");
  sql.append("     SELECT \n");
  sql.append("     distinct customer_id \n");
  sql.append("     from data_sales \n");
  sql.append("     where sales_date between \n");
  if(isPrev)
  {
    sql.append("     to_date("+SQLUtil.convertForSQL(calPrevStart.getTime())+", 'yyyy-mm-dd') - CAST('12 months' AS INTERVAL) \n");
    sql.append("     and to_date("+SQLUtil.convertForSQL(calPrevEnd.getTime())+", 'yyyy-mm-dd') - CAST('0 months' AS INTERVAL) ) \n");
  }
  else
  {
    sql.append("     to_date("+SQLUtil.convertForSQL(calStart.getTime())+", 'yyyy-mm-dd') - CAST('12 months' AS INTERVAL) \n");
    sql.append("     and to_date("+SQLUtil.convertForSQL(calEnd.getTime())+", 'yyyy-mm-dd') - CAST('0 months' AS INTERVAL) ) \n");
  }
  sql.append(" AND sales_date between  \n");
  if(isPrev)
  {
    sql.append(" to_date("+SQLUtil.convertForSQL(calPrevStart.getTime())+", 'yyyy-mm-dd') - CAST('24 months' AS INTERVAL)  \n");
    sql.append(" AND to_date("+SQLUtil.convertForSQL(calPrevEnd.getTime())+", 'yyyy-mm-dd') - CAST('12 months' AS INTERVAL) \n");
  }
  else
  {
    sql.append(" to_date("+SQLUtil.convertForSQL(calStart.getTime())+", 'yyyy-mm-dd') - CAST('24 months' AS INTERVAL)  \n");
    sql.append(" AND to_date("+SQLUtil.convertForSQL(calStart.getTime())+", 'yyyy-mm-dd') - CAST('11 months' AS INTERVAL) - CAST('1 day' AS INTERVAL) \n");
  }
  
  return sql.toString();
 }
 
 
 
 
 private String getValidCountSQL(Calendar calDate)
 {
  // For the month of calDate (its first day), finds each customer's latest non-deleted sale in the
  // 24 months ending with that month, then counts distinct customers into four bands by that date.
  // With calDate 1 July: cnt1 covers 1 April to 31 July, cnt2 1 February to 31 March, cnt3 1
  // August to 31 January, and cnt4 1 August two years back to 31 July one year back.
  Calendar cal1 = (Calendar)calDate.clone();
  Calendar cal2 = (Calendar)calDate.clone();
  StringBuilder sql = new StringBuilder(1000);

  sql.append(" select");

  // ４ヶ月以内
  cal1.add(Calendar.MONTH, -3);
  // Setting the day to the month's actual maximum after each move keeps every band end on a month
  // end. Because cal1 and cal2 move cumulatively, each band ends in the month just before the
  // previous band starts.
  cal2.set(Calendar.DAY_OF_MONTH, cal2.getActualMaximum(Calendar.DAY_OF_MONTH));
  sql.append("      count(distinct case when a.sales_date between " + SQLUtil.convertForSQLDateOnly(cal1.getTime()) + " and " + SQLUtil.convertForSQLDateOnly(cal2.getTime()) + " then a.customer_id end) as cnt1");

  // ５～６ヶ月前
  cal1.add(Calendar.MONTH, -2);
  cal2.add(Calendar.MONTH, -4);
  cal2.set(Calendar.DAY_OF_MONTH, cal2.getActualMaximum(Calendar.DAY_OF_MONTH));
  sql.append("     ,count(distinct case when a.sales_date between " + SQLUtil.convertForSQLDateOnly(cal1.getTime()) + " and " + SQLUtil.convertForSQLDateOnly(cal2.getTime()) + " then a.customer_id end) as cnt2");

  // ７～１２ヶ月前
  cal1.add(Calendar.MONTH, -6);
  cal2.add(Calendar.MONTH, -2);
  cal2.set(Calendar.DAY_OF_MONTH, cal2.getActualMaximum(Calendar.DAY_OF_MONTH));
  sql.append("     ,count(distinct case when a.sales_date between " + SQLUtil.convertForSQLDateOnly(cal1.getTime()) + " and " + SQLUtil.convertForSQLDateOnly(cal2.getTime()) + " then a.customer_id end) as cnt3");

  // １～２年前
  cal1.add(Calendar.YEAR, -1);
  cal2.add(Calendar.MONTH, -6);
  cal2.set(Calendar.DAY_OF_MONTH, cal2.getActualMaximum(Calendar.DAY_OF_MONTH));
  sql.append("     ,count(distinct case when a.sales_date between " + SQLUtil.convertForSQLDateOnly(cal1.getTime()) + " and " + SQLUtil.convertForSQLDateOnly(cal2.getTime()) + " then a.customer_id end) as cnt4");

  // 検索対象
  cal1 = (Calendar)calDate.clone();
  // The search window starts two years back plus one month, so it spans exactly the 24 months
  // covered by the four bands, with no gap.
  cal1.add(Calendar.YEAR, -2);
  cal1.add(Calendar.MONTH, 1);
  cal2 = (Calendar)calDate.clone();
  cal2.set(Calendar.DAY_OF_MONTH, cal2.getActualMaximum(Calendar.DAY_OF_MONTH));

  sql.append(" from");
  sql.append("     data_sales a");
  sql.append("         join");
  sql.append("         (");
  sql.append("             select");
  sql.append("                  customer_id");
  sql.append("                 ,max(sales_date) as sales_date");
  sql.append("             from");
  sql.append("                 data_sales");
  sql.append("             where");
  sql.append("                     delete_date is null");
  sql.append("                 and shop_id in (" + paramBean.getShopIDList() + ")");
  sql.append("                 and sales_date between " + SQLUtil.convertForSQLDateOnly(cal1.getTime()) + " and " + SQLUtil.convertForSQLDateOnly(cal2.getTime()));
  sql.append("             group by");
  sql.append("                 customer_id");
  sql.append("         ) b");
  // Joining on both customer and date keeps only each customer's latest-visit rows, so every
  // customer falls into exactly one band.
  sql.append("         using(customer_id, sales_date)");
  sql.append(" where");
  sql.append("         a.delete_date is null");
  // The doubled "not" reads as a plain exists test: the customer needs a mst_customer row whose
  // customer_no is not '0'.
  sql.append("     and not not exists");
  sql.append("         (");
  sql.append("             select 1");
  sql.append("             from");
  sql.append("                 mst_customer");
  sql.append("             where");
  sql.append("                     customer_id = a.customer_id");
  sql.append("                 and customer_no <> '0'");
  sql.append("         )");
  sql.append("     and a.shop_id in (" + paramBean.getShopIDList() + ")");
  sql.append("     and a.sales_date between " + SQLUtil.convertForSQLDateOnly(cal1.getTime()) + " and " + SQLUtil.convertForSQLDateOnly(cal2.getTime()));

  // 主担当者
  if(chargeStaff.getSelectedIndex() > 0)
  {
   // The staff filter applies to the latest-visit rows only; the max date in b is taken over all
   // staff.
   sql.append(" and a.staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
  }

  return sql.toString();
 }

 /** ２つの期間の間の"月"を取得します。 */
 private int getMonthsBetween(Calendar fromDate, Calendar toDate)
 {
  // Inclusive month count: April to June gives (Y*12+5) - (Y*12+3) + 1 = 3.
  int dt1 = fromDate.get(Calendar.YEAR) * 12 + fromDate.get(Calendar.MONTH);
  int dt2 = toDate.get(Calendar.YEAR)   * 12 + toDate.get(Calendar.MONTH);

  return dt2 - dt1 + 1;
 }

 /** ２つの期間の間の"日"を取得します。 */
 private int getDaysBetween(Calendar fromDate, Calendar toDate)
 {
  // Whole days between the two instants, plus one so that both end days count. 1 April and 30 June
  // at midnight are 90 days apart, giving 91.
  long startTime = fromDate.getTimeInMillis();
  long endTime   = toDate.getTimeInMillis();
  long result    = (endTime - startTime) / (1000 * 60 * 60 * 24);

  return new Long(result).intValue() + 1;
 }

 private void checkStaffCount(JTextFieldEx txt)
 {
  // Uses commons-lang NumberUtils.isNumber, which rejects empty text, so a cleared field becomes
  // "0".
  NumberUtils nu = new NumberUtils();

  if(!nu.isNumber(txt.getText()))
  {
   txt.setText("0");
  }
 }

 private void registStaffCount()
 {
  // 保存
  if(!this.staffCount1.getText().equals(this.mss.getItoStaffCount1().toString()))
  {
   this.mss.setItoStaffCount1(Integer.valueOf(this.staffCount1.getText()));
  }

  if(!this.staffCount2.getText().equals(this.mss.getItoStaffCount2().toString()))
  {
   this.mss.setItoStaffCount2(Integer.valueOf(this.staffCount2.getText()));
  }

  if(!this.prevStaffCount1.getText().equals(this.mss.getItoPrevStaffCount1().toString()))
  {
   this.mss.setItoPrevStaffCount1(Integer.valueOf(this.prevStaffCount1.getText()));
  }

  if(!this.prevStaffCount2.getText().equals(this.mss.getItoPrevStaffCount2().toString()))
  {
   this.mss.setItoPrevStaffCount2(Integer.valueOf(this.prevStaffCount2.getText()));
  }

  this.mss.regist();
 }

 private void initYearCombo(final JComboBox cmb, int nowYear)
 {
  cmb.removeAllItems();
  // Always lists the current year and the four before it, newest first, as strings, whatever
  // nowYear is.
  int y = Calendar.getInstance().get(Calendar.YEAR);

  for(int i = 0; i < 5; i++)
  {
   cmb.addItem("" + (y - i));
  }

  // nowYear is an Integer while the items are strings. Because the combo is editable, Swing still
  // takes it as the selection, and readers use toString, so both forms parse the same.
  cmb.setSelectedItem(nowYear);

  // Selecting all editor text on focus lets a typed year replace the old one instead of being
  // appended to it.
  cmb.getEditor().getEditorComponent().addFocusListener(new java.awt.event.FocusAdapter()
  {
   public void focusGained(java.awt.event.FocusEvent evt)
   {
    ((JTextField)cmb.getEditor().getEditorComponent()).selectAll();
   }

  });
 }

 /** 入力値のチェックを行います。
  * @return true：入力値 OK、false：入力値 NG
  */
 private boolean inputCheck()
 {
  NumberUtils nu = new NumberUtils();

  // Only the years need checking, since the months come from fixed lists. The ERROR_INPUT_EMPTY
  // message names the failing field, and focus returns to it.
  if(!nu.isNumber(startYear.getSelectedItem().toString()))
  {
   MessageDialog.showMessageDialog(
           this,
           MessageUtil.getMessage(
           MessageUtil.ERROR_INPUT_EMPTY.intValue(),
           new Object[] {"開始年"}),
           getTitle(),
           javax.swing.JOptionPane.ERROR_MESSAGE);
   startYear.requestFocusInWindow();
   return false;
  }


  if(!nu.isNumber(endYear.getSelectedItem().toString()))
  {
   MessageDialog.showMessageDialog(
           this,
           MessageUtil.getMessage(
           MessageUtil.ERROR_INPUT_EMPTY.intValue(),
           new Object[] {"終了年"}),
           getTitle(),
           javax.swing.JOptionPane.ERROR_MESSAGE);
   endYear.requestFocusInWindow();
   return false;
  }

  return true;
 }

 /** 売上構成分析（新テンプレート）を出力します。 */
 private JPOIApiSaleTransittion outputNewTemplate()
 {
  // Loads the workbook template from the given resource path; all later writes go into its cells.
  JPOIApiSaleTransittion jx = new JPOIApiSaleTransittion("売上構成分析");
  jx.setTemplateFile("/reports/売上構成分析New.xls");

  // 店舗、担当者
  jx.setCellValue(3, 9, paramBean.getTargetName());
  SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
  jx.setCellValue(3, 11, calEnd.getTime());

  // スタッフ数
  jx.setCellValue(3, 23, Integer.parseInt(staffCount1.getText()) + Integer.parseInt(staffCount2.getText()));
  jx.setCellValue(3, 24, Integer.parseInt(prevStaffCount1.getText()) + Integer.parseInt(prevStaffCount2.getText()));

  // 月数
  int months = this.getMonthsBetween(calStart, calEnd);

  // 表題のアップデート
  if(optLast.isSelected())
  {
   jx.setCellValue(8, 13, "直近");
   jx.setCellValue(2, 20, "直近");
   jx.setCellValue(5, 20, "直近");

   jx.setCellValue(11, 10, "直近");
   jx.setCellValue(11, 12, "直近");
   jx.setCellValue(11, 18, "直近");
   jx.setCellValue(11, 16, "直近");
   jx.setCellValue(14, 16, "直近");
   jx.setCellValue(11, 23, "直近");
   jx.setCellValue(8, 26, "直近");
   jx.setCellValue(11, 27, "直近");
   jx.setCellValue(2, 28, "直近");
   jx.setCellValue(8, 31, "直近");
   jx.setCellValue(11, 31, "直近");

   jx.setCellValue(5, 33, "直近");
   jx.setCellValue(8, 35, "直近");
   jx.setCellValue(11, 35, "直近");

   jx.setCellValue(5, 39, "直近");
   jx.setCellValue(8, 39, "直近");
   jx.setCellValue(11, 39, "直近");
   jx.setCellValue(2, 24, "直近");

   jx.setCellValue(16, 38, "直近よりアップしているところは青");
   jx.setCellValue(16, 39, "直近よりアップしているところは青");
  }
  else if(optPrevYear.isSelected())
  {
   jx.setCellValue(8, 13, "前年");
   jx.setCellValue(2, 20, "前年");
   jx.setCellValue(5, 20, "前年");

   jx.setCellValue(11, 10, "前年");
   jx.setCellValue(11, 12, "前年");
   jx.setCellValue(11, 18, "前年");
   jx.setCellValue(11, 16, "前年");
   jx.setCellValue(14, 16, "前年");
   jx.setCellValue(11, 23, "前年");
   jx.setCellValue(8, 26, "前年");
   jx.setCellValue(11, 27, "前年");
   jx.setCellValue(2, 28, "前年");
   jx.setCellValue(8, 31, "前年");
   jx.setCellValue(11, 31, "前年");

   jx.setCellValue(5, 33, "前年");
   jx.setCellValue(8, 35, "前年");
   jx.setCellValue(11, 35, "前年");

   jx.setCellValue(5, 39, "前年");
   jx.setCellValue(8, 39, "前年");
   jx.setCellValue(11, 39, "前年");
   jx.setCellValue(2, 24, "前年");

   jx.setCellValue(16, 38, "前年よりアップしているところは青");
   jx.setCellValue(16, 39, "前年よりアップしているところは青");
  }

  /* データを取得します */
  ConnectionWrapper con = SystemInfo.getConnection();
  // tech_valueThis is kept for the top-20% walks further down.
  long tech_valueThis = 0;
  long tech_valuePrev = 0;
  // 技術商品売上を出力
  try
  {
   ResultSetWrapper rsPrev = con.executeQuery(this.getTechItemValueSQL(true));
   ResultSetWrapper rsThis = con.executeQuery(this.getTechItemValueSQL(false));

   // 前年度出力
   if(rsPrev.next())
   {
    jx.setCellValue(3,20,rsPrev.getLong("total_value"));

    tech_valuePrev = rsPrev.getLong("tech_value");
    jx.setCellValue(6,20, rsPrev.getLong("tech_value"));
    jx.setCellValue(6,33, rsPrev.getLong("item_value"));
   }

   // 今年度出力
   if(rsThis.next())
   {
    jx.setCellValue(3,19,rsThis.getLong("total_value"));
    tech_valueThis = rsThis.getLong("tech_value");
    jx.setCellValue(6,19, rsThis.getLong("tech_value"));
    jx.setCellValue(6,32, rsThis.getLong("item_value"));
   }
  }
  catch(SQLException e)
  {
   e.printStackTrace();
  }

  // 女性のお客様の割合の出力
  try
  {
   ResultSetWrapper rsPrev = con.executeQuery(this.getTotalCountSQL(true));
   ResultSetWrapper rsThis = con.executeQuery(this.getTotalCountSQL(false));
   BigDecimal bd = null;

   // 前年度出力
   if(rsPrev.next())
   {
    long totalCount = rsPrev.getLong("total_count");

    // Checking for a positive total avoids dividing by zero. The share is rounded half up to one
    // decimal, so 37 of 120 gives 30.833 and then 30.8.
    if(totalCount > 0)
    {
     bd = new BigDecimal((rsPrev.getDouble("female_count")/totalCount  ) * 100);
     jx.setCellValue(9, 39, bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
    }
   }

   // 今年度出力
   if(rsThis.next())
   {
    long totalCount = rsThis.getLong("total_count");

    if(totalCount > 0)
    {
     bd = new BigDecimal((rsThis.getDouble("female_count")/totalCount  ) * 100);
     jx.setCellValue(9, 38, bd.setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue());
    }
   }
  }
  catch(SQLException e)
  {
   e.printStackTrace();
  }
  
  // 商品顧客数の出力
  try
  {
   // Counts of sales containing an item line. The item-class breakdown below writes the same two
   // cells again, and when that block completes, its totals are what remain.
   ResultSetWrapper rsPrev = con.executeQuery(this.getTotalCountTechItemSQL(true,true));
   ResultSetWrapper rsThis = con.executeQuery(this.getTotalCountTechItemSQL(true,false));

   // 今年度出力
   if(rsThis.next())
   {
        jx.setCellValue(9,30,rsThis.getLong("total_count"));
   }
   
   // 前年度出力
   if(rsPrev.next())
   {
        jx.setCellValue(9,31, rsPrev.getLong("total_count"));
   }
  }
  catch(SQLException e)
  {
   e.printStackTrace();
  }
  
  // 技術顧客数の出力
  try
  {
   // The same count for technical lines (division 1).
   ResultSetWrapper rsPrev = con.executeQuery(this.getTotalCountTechItemSQL(false,true));
   ResultSetWrapper rsThis = con.executeQuery(this.getTotalCountTechItemSQL(false,false));

   // 今年度出力
   if(rsThis.next())
   {
        jx.setCellValue(9,12,rsThis.getLong("total_count"));
   }
   
   // 前年度出力
   if(rsPrev.next())
   {
        jx.setCellValue(9,13, rsPrev.getLong("total_count"));
   }
  }
  catch(SQLException e)
  {
   e.printStackTrace();
  }
  
  // Top-20% comeback rate, for the comparison period only. Customers with technical sales are
  // counted, 20% of that is rounded, and the comeback query counts how many of that many top
  // customers also came in the three months before the comparison start. With 47 customers, the
  // top group is round(9.4) = 9.
  try{
      // 上位2割のお客様の再来率
      ResultSetWrapper rsPrev = con.executeQuery(this.getFanCustomerSQL(true));
      long cusPrev = 0;
      Integer cusComebackPrev = 0;
      while(rsPrev.next())
      {
        cusPrev++;
      }
      cusPrev = Math.round(cusPrev * 0.2);
      
      ResultSetWrapper rsCombackPrev = con.executeQuery(this.getFanCustomerComebackSQL(true, cusPrev) );
      if (rsCombackPrev.next()){
          cusComebackPrev = rsCombackPrev.getInt("count");
      }
     
      BigDecimal bd = new BigDecimal(0);

      // A top group of zero writes 0.0. This already happens with one or two customers, since
      // round(0.4) is 0.
      if (cusPrev !=0 ){
           bd = new BigDecimal( (cusComebackPrev*100.0)/cusPrev);
      }
      jx.setCellValue(12, 12, bd.setScale( 1, BigDecimal.ROUND_HALF_UP).doubleValue() );
     
  }catch(SQLException e)
  {
   e.printStackTrace();
  }
  // 常連（4回以上）のお客様の再来率
  try
  {
   // Base counts come from getTotalCustomer4TimeInMonthSQL and comeback counts from
   // getTotalCustomer4TimeInMonthAndComming3MothAgo, for both the target and the comparison
   // window.
   ResultSetWrapper rsPrev = con.executeQuery(this.getTotalCustomer4TimeInMonthSQL(true));
   ResultSetWrapper rsThis = con.executeQuery(this.getTotalCustomer4TimeInMonthSQL(false));
   // 直前3ヶ月にも来店したお客様
   ResultSetWrapper rsComebackThis = con.executeQuery(this.getTotalCustomer4TimeInMonthAndComming3MothAgo(false));
   ResultSetWrapper rsComebackPrev = con.executeQuery(this.getTotalCustomer4TimeInMonthAndComming3MothAgo(true));

   
   int totalCusThis = 0;
   int totalCusPrev = 0;
   
   int totalCusCombackThis = 0;
   int toalCusCombackPrev = 0;

   if(rsThis.next())
    {
    	totalCusThis = rsThis.getInt("count");
    }
   if(rsPrev.next())
    {
    	totalCusPrev = rsPrev.getInt("count");
    }

   if(rsComebackThis.next())
    {
    	totalCusCombackThis = rsComebackThis.getInt("count");
    }

   if(rsComebackPrev.next())
    {
    	toalCusCombackPrev = rsComebackPrev.getInt("count");
    }

   // A rate is written only when its base count is non-zero; otherwise the template cell stays as
   // it was.
   if(totalCusThis != 0){
       BigDecimal bd = new BigDecimal((totalCusCombackThis*100.0)/totalCusThis);
       jx.setCellValue(13,11, bd.setScale(1, java.math.BigDecimal.ROUND_HALF_UP).doubleValue());
   }

   rsPrev.last();
   double rowPrev = rsPrev.getRow();
   rsPrev.beforeFirst();
   if(totalCusPrev != 0){
       BigDecimal bd = new BigDecimal((toalCusCombackPrev*100.0)/ totalCusPrev);
       jx.setCellValue(13,12, bd.setScale(1, java.math.BigDecimal.ROUND_HALF_UP).doubleValue());
   }

  }
  catch(SQLException e)
  {
   e.printStackTrace();
  }
  // 浮動（2～3回）のお客様の再来率
  try
  {
   // Floating customers have two or three sales in the window. Their counts are held as doubles,
   // so the rate keeps its fraction until it is rounded to one decimal: 5 of 12 gives 41.67 and
   // then 41.7.
   ResultSetWrapper rsPrev = con.executeQuery(this.getTotalCustomer2TimeOr3TimeInMonthSQL(true));
   ResultSetWrapper rsThis = con.executeQuery(this.getTotalCustomer2TimeOr3TimeInMonthSQL(false));
   // 直前3ヶ月にも来店したお客様
   ResultSetWrapper rsComebackThis = con.executeQuery(this.getTotalCustomer2TimeOr3TimeInMonthAndComming3MothAgo(false));
   ResultSetWrapper rsComebackPrev = con.executeQuery(this.getTotalCustomer2TimeOr3TimeInMonthAndComming3MothAgo(true));
   
   double totalCusThis = 0;
   double totalCusPrev = 0;
   
   double totalCusCombackThis = 0;
   double toalCusCombackPrev = 0;

   if(rsThis.next())
    {
    	totalCusThis = rsThis.getInt("count");
    }
   if(rsPrev.next())
    {
    	totalCusPrev = rsPrev.getInt("count");
    }

   if(rsComebackThis.next())
    {
    	totalCusCombackThis = rsComebackThis.getInt("count");
    }

   if(rsComebackPrev.next())
    {
    	toalCusCombackPrev = rsComebackPrev.getInt("count");
    }

   if(totalCusThis != 0){
       BigDecimal bd = new BigDecimal((totalCusCombackThis*100)/totalCusThis);
       jx.setCellValue(14,11, bd.setScale(1, java.math.BigDecimal.ROUND_HALF_DOWN).doubleValue());
   }

   if(totalCusPrev != 0){
       BigDecimal bd = new BigDecimal((toalCusCombackPrev*100)/totalCusPrev);
       jx.setCellValue(14,12, bd.setScale(1, java.math.BigDecimal.ROUND_HALF_DOWN).doubleValue());
   }

  }
  catch(SQLException e)
  {
   e.printStackTrace();
  }
  
  //  顧客数、来店サイクル等を出力
  try
  {
   // First-visit rates, motive breakdowns and visit-cycle averages are filled from several queries
   // here; each result set is read once, in the order written below.
   ResultSetWrapper rsPrev = con.executeQuery(this.getNewFixedCountSQL(true));
   ResultSetWrapper rsThis = con.executeQuery(this.getNewFixedCountSQL(false));
    // 初来店動機あるお客様
   ResultSetWrapper rsMotivePrev = con.executeQuery(this.getCusSourceCountSQL(true));
   ResultSetWrapper rsMotiveThis = con.executeQuery(this.getCusSourceCountSQL(false));

   con.executeQuery(this.getTotalComingMotiveCustomer(true));
   con.executeQuery(this.getTotalComingMotiveCustomer(false));

   // The motive count is read first so that the template entry at position 15 is copied forward
   // only between entries. With three motives, values go to 15, 16 and 17, and the copy runs
   // before 16 and before 17 but not after 17.
   int column = 15;
   rsMotiveThis.last();
   int row = rsMotiveThis.getRow();
   rsMotiveThis.beforeFirst();
   int index = 0;
   int totalNewCustomer = 0;

   while(rsMotiveThis.next())
   {
       jx.setCellValue(column, 14, rsMotiveThis.getString("MotiveName"));
       jx.setCellValue(column, 15, (int)rsMotiveThis.getInt("Num"));
       totalNewCustomer +=(int)rsMotiveThis.getInt("Num");

       column++;        
       index++;

       if(index != row)
       {
        // 内容をコピーします。
        jx.copyCell(jx.getCell(15, 14), jx.getCell(column, 14));
        jx.copyCell(jx.getCell(15, 15), jx.getCell(column, 15));
        jx.copyCell(jx.getCell(15, 16), jx.getCell(column, 16));        
       }

   }
   // Sum of first-visit sales over all motives for the target window.
   jx.setCellValue(12, 15, totalNewCustomer);

   column = 15;
   totalNewCustomer = 0;

   // No copying is needed here. getCusSourceCountSQL lists every motive from the master table in
   // display order for either window, so this loop fills the same positions the loop above
   // prepared.
   while(rsMotivePrev.next())
   {
       jx.setCellValue(column, 14, rsMotivePrev.getString("MotiveName"));
       jx.setCellValue(column, 16, (int)rsMotivePrev.getInt("Num"));
       totalNewCustomer +=(int)rsMotivePrev.getInt("Num");

       column++;
       
   }
   jx.setCellValue(12, 16, totalNewCustomer);

    // 新規顧客再来率を出力
    BigDecimal bd = null;

    // 前年度出力
    if(rsPrev.next())
    {
     // new_count is checked before dividing, and the rate is rounded half up to one decimal.
     if(rsPrev.getDouble("new_count") > 0)
     {
      bd = new BigDecimal(rsPrev.getDouble("new_reappearance_count") / rsPrev.getDouble("new_count") * 100);
      jx.setCellValue(12, 18, bd.setScale( 1, BigDecimal.ROUND_HALF_UP).doubleValue() );
     }

     // Long division by months drops the fraction, so 25 introductions over 12 months writes 2.
     // It stands beside the comparison total (12, 16); from column 15 on, row 16 holds the motives.
     jx.setCellValue(13, 16, rsPrev.getLong("introducer_count") / months);
    }

    // 平均通い日数
    rsPrev = con.executeQuery(getCycleDayAverageCustomerSQL(true));

    // Average days between visits for the comparison window, cut down to one decimal rather than
    // rounded, so 45.87 writes 45.8.
    if(rsPrev.next()){
        bd = new BigDecimal(rsPrev.getDouble("ctt"));
        jx.setCellValue(6,39, bd.setScale( 1, BigDecimal.ROUND_DOWN).doubleValue() );
    }

    // 今年度出力
    if(rsThis.next())
    {
     if(rsThis.getDouble("new_count") > 0)
     {
      bd = new BigDecimal(rsThis.getDouble("new_reappearance_count") / rsThis.getDouble("new_count") * 100);
      jx.setCellValue(12, 17, bd.setScale( 1, BigDecimal.ROUND_HALF_UP).doubleValue() );
     }
    }
    
    rsThis = con.executeQuery(getCycleDayAverageCustomerSQL(false));

    if(rsThis.next())
    {
        bd = new BigDecimal(rsThis.getDouble("ctt"));
        jx.setCellValue(6,38, bd.setScale( 1, BigDecimal.ROUND_DOWN).doubleValue() );
    }

  }
  catch(SQLException e)
  {
   e.printStackTrace();
  }

  // 業態別の内訳を取得します。
  try
  {
   ResultSetWrapper rsPrev = con.executeQuery(this.getBusinessReportTechInfo(true));
   ResultSetWrapper rsThis = con.executeQuery(this.getBusinessReportTechInfo(false));

   int column = 12;
   int index = 0;

   // The row count comes first, for the same copy-between-entries rule as the motive list.
   rsThis.last();
   int row = rsThis.getRow();
   rsThis.beforeFirst();
   BigDecimal bd = null;

   //顧客数の合計値を出力
   int TotalCustomerCount = 0 ;
   
   // A first pass totals customer_count so that the second pass can write each class's share;
   // beforeFirst rewinds for it. A class with 30 of 120 customers gets 25.0.
   while(rsThis.next()){
       TotalCustomerCount+= (int)rsThis.getInt("customer_count");
   }
   rsThis.beforeFirst();

   while(rsThis.next())
   {
    jx.setCellValue(column, 20, rsThis.getString("technic_class_name"));
    jx.setCellValue(column, 21, (int)rsThis.getInt("customer_count"));
    if(TotalCustomerCount != 0)
    {
     bd = new BigDecimal(rsThis.getDouble("customer_count") / TotalCustomerCount* 100);
     jx.setCellValue(column,22,bd.setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue());
    }
    
    jx.setCellValue(column, 25, rsThis.getString("technic_class_name"));
    jx.setCellValue(column, 26, (int)rsThis.getInt("sales_value"));

    column++;
    index++;

    if(index != row)
    {
     // 内容をコピーします。
     jx.copyCell(jx.getCell(12, 20), jx.getCell(column, 20));
     jx.copyCell(jx.getCell(12, 21), jx.getCell(column, 21));
     jx.copyCell(jx.getCell(12, 22), jx.getCell(column, 22));
     jx.copyCell(jx.getCell(12, 23), jx.getCell(column, 23));
     jx.copyCell(jx.getCell(12, 25), jx.getCell(column, 25));
     jx.copyCell(jx.getCell(12, 26), jx.getCell(column, 26));
     jx.copyCell(jx.getCell(12, 27), jx.getCell(column, 27));
     
    }

   }

   // The comparison loop writes into the same positions. Both queries list the same classes,
   // because the class filter depends only on the shop list, not on the dates.
   column = 12;

   // 前年度出力
   while(rsPrev.next())
   {
    jx.setCellValue(column, 20, rsPrev.getString("technic_class_name"));
    jx.setCellValue(column, 23, (int)rsPrev.getInt("customer_count"));
    jx.setCellValue(column, 27, (int)rsPrev.getInt("sales_value"));

    column++;
   }
  }
  catch(SQLException e)
  {
   e.printStackTrace();
  }
  
//商品データの出力（業態別内訳）
  try
  {
    ResultSetWrapper rsPrev = con.executeQuery(this.getBusinessReportItemInfo(true));
   ResultSetWrapper rsThis = con.executeQuery(this.getBusinessReportItemInfo(false));

   int column = 12;
   int index = 0;

   rsThis.last();
   int row = rsThis.getRow();
   rsThis.beforeFirst();
   int totalCustomerCount = 0;

   // Item classes follow the technical pattern but have no share column. The summed customer
   // counts become each window's item customer total.
   while(rsThis.next())
   {
    jx.setCellValue(column, 29, rsThis.getString("item_class_name"));
    jx.setCellValue(column, 30, rsThis.getInt("customer_count"));


    jx.setCellValue(column, 33, rsThis.getString("item_class_name"));
    jx.setCellValue(column, 34, (int)rsThis.getInt("sales_value"));
    
    totalCustomerCount +=rsThis.getInt("customer_count");

    column++;
    index++;

    if(index != row)
    {
     // 内容をコピーします。
     jx.copyCell(jx.getCell(12, 29), jx.getCell(column, 29));
     jx.copyCell(jx.getCell(12, 30), jx.getCell(column, 30));
     jx.copyCell(jx.getCell(12, 31), jx.getCell(column, 31));
     jx.copyCell(jx.getCell(12, 33), jx.getCell(column, 33));
     jx.copyCell(jx.getCell(12, 34), jx.getCell(column, 34));
     jx.copyCell(jx.getCell(12, 35), jx.getCell(column, 35));
    }
   }
    jx.setCellValue(9, 30, totalCustomerCount);

      totalCustomerCount = 0;
      column = 12;

      // 前年度出力
      while(rsPrev.next())
      {
        jx.setCellValue(column, 33, rsPrev.getString("item_class_name"));
        jx.setCellValue(column, 31, (int)rsPrev.getInt("customer_count"));
        totalCustomerCount += rsPrev.getInt("customer_count");

        jx.setCellValue(column, 35, (int)rsPrev.getInt("sales_value"));

        column++;
      }
      jx.setCellValue(9, 31, totalCustomerCount);
  }
  catch(SQLException e)
  {
   e.printStackTrace();
  }

  // 来店回数別（4回以上、2～3回）のお客様数
  try
  {
   // Buckets customers by their number of sales in the window: four or more go to CountVisit4, two
   // or three to CountVisit2.
   ResultSetWrapper rsPrev = con.executeQuery(this.getCountCustomerVisited(true));
   ResultSetWrapper rsThis = con.executeQuery(this.getCountCustomerVisited(false));
   if(rsThis.next()){
       jx.setCellValue(13, 9, rsThis.getInt("CountVisit4"));
       jx.setCellValue(14, 9, rsThis.getInt("CountVisit2"));
   }
   if(rsPrev.next()){
       jx.setCellValue(13, 10, rsPrev.getInt("CountVisit4"));
       jx.setCellValue(14, 10, rsPrev.getInt("CountVisit2"));
   }

  }
  catch(SQLException e)
  {
   e.printStackTrace();
  }

  // 売上の上位２割の集計（前年と今年タイプ） 処理
  try
  {
   ResultSetWrapper rsPrev = con.executeQuery(this.getFanCustomerSQL(true));
   ResultSetWrapper rsThis = con.executeQuery(this.getFanCustomerSQL(false));
   BigDecimal bd = null;
   
   int CoutCus = 0;
   long fanCus = 0;
   double totalTech_value = 0;
   
   // Walks customers from the largest technical sales down, adding up their sales, and stops once
   // the running share of tech_valueThis reaches 20.0%. The cell then receives 20% of the number
   // of customers walked, rounded. If the share never reaches 20.0%, which is always so when
   // tech_valueThis is 0, every customer is walked.
   while(rsThis.next())
   {
     CoutCus++;
     totalTech_value += rsThis.getDouble("val");
     if(tech_valueThis > 0)
      {
        bd = new BigDecimal((totalTech_value/tech_valueThis)*100);
        if(bd.setScale(1,  BigDecimal.ROUND_HALF_UP).doubleValue() >= 20){
            jx.setCellValue(12, 9, CoutCus);
            break;
        }
      }

   }
   fanCus = Math.round(CoutCus * 0.2);
   jx.setCellValue(12, 9, fanCus);

    CoutCus = 0;
    totalTech_value = 0;
    // The comparison cell gets 20% of all customers with technical sales in the comparison window,
    // rounded: 53 customers give round(10.6) = 11.
    while(rsPrev.next())
    {
        CoutCus++;
        totalTech_value += rsPrev.getDouble("val");
    }
    // 上位2割（去年）
    fanCus = Math.round(CoutCus * 0.2);
    jx.setCellValue(12, 10, fanCus);

  }
  catch(SQLException e)
  {
   e.printStackTrace();
  }
  
   // 仮のお客様（新テンプレートに出力しない項目）　処理
  try
  {
    // Runs only for one-month target periods. It walks customers with technical sales up to the
    // target end date until their running share of tech_valueThis reaches 20%, collecting their
    // IDs. It then repeats the walk over those customers' sales from three months before the
    // comparison start to one month before its end.
    if (months == 1){
        ResultSetWrapper rsPrev = con.executeQuery(this.getTechValueCustomerSQLPrev());
        BigDecimal bd = null;

        int CoutCus = 0;
        double totalTech_value = 0;
        String CusID = "";
        while(rsPrev.next())
        {
            CoutCus++;
            totalTech_value += rsPrev.getDouble("tech_value");
            CusID += rsPrev.getString("customer_id")+ ",";
            if(tech_valueThis != 0)
            {
                bd = new BigDecimal((totalTech_value/tech_valueThis)*100);
            }
            if (bd!=null && bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() >= 20)
            {
                break;
            }
        }

        // An empty ID list is skipped because "in ()" with nothing inside is not valid SQL.
        // Otherwise the trailing comma is cut off before the list is spliced in.
        if(!CusID.isEmpty()){
            CusID = CusID.substring(0, CusID.length()-1);
            rsPrev = con.executeQuery(this.getTechValueCustomerSQLPrev3Month(CusID));
            rsPrev.last();
            rsPrev.getRow();
            rsPrev.beforeFirst();
            CoutCus = 0;
            totalTech_value = 0;
            CusID = "";
            while(rsPrev.next())
            {
                CoutCus++;
                totalTech_value += rsPrev.getDouble("tech_value");
                CusID += rsPrev.getString("customer_id")+ ",";
                if(tech_valueThis != 0)
                {
                    bd = new BigDecimal((totalTech_value/tech_valueThis)*100);
                }
                if (bd!=null && bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() >= 20)
                {
                    break;
                }
            }
        }
    }

  }
  catch(SQLException e)
  {
   e.printStackTrace();
  }
  // おすすめメニュー
  try
  {
   con.executeQuery(this.getMenuRatioSQL(true));
   con.executeQuery(this.getMenuRatioSQL(false));
  }
  catch(SQLException e)
  {
   e.printStackTrace();
  }
  
  //4か月前の来店サイクル
  try
  {   
   // Four-month returning counts go to row 13 and one-to-two-year counts to row 14. The sum of all
   // four bands for each window goes to row 12, so the two middle bands appear only in that sum.
   Calendar calTmpThis = (Calendar)calEnd.clone();
   calTmpThis.set(Calendar.DAY_OF_MONTH, 1);
   Calendar calTmpPrev = (Calendar)calStart.clone();  

   if(this.optPrevYear.isSelected())
   {
    calTmpPrev.setTime(calTmpThis.getTime());
    calTmpPrev.add(Calendar.YEAR, -1);
   }
   else
   {
    calTmpPrev.add(Calendar.MONTH, -1);
   }

   long totalCusThis = 0;
   long totalCusPrev = 0;
   
    // ４か月前来客数
   ResultSetWrapper rsPrev = con.executeQuery(this.getTotalCustomerComming4MonthAgoCycle(true));
   ResultSetWrapper rsThis = con.executeQuery(this.getTotalCustomerComming4MonthAgoCycle(false));
   if(rsPrev.next())
   {
        jx.setCellValue(13, 39, rsPrev.getLong("count"));
        totalCusPrev += rsPrev.getLong("count");
   }
   if(rsThis.next())
   {
        jx.setCellValue(13, 38, rsThis.getLong("count"));
        totalCusThis += rsThis.getLong("count");
   }
   
   // ５か月　～　６か月前来客数
   rsPrev = con.executeQuery(this.getTotalCustomerComming5MothTo6MonthAgoCycle(true));
   rsThis = con.executeQuery(this.getTotalCustomerComming5MothTo6MonthAgoCycle(false));
   if(rsPrev.next())
   {
       totalCusPrev += rsPrev.getLong("count");
   }
   if(rsThis.next())
   {
       totalCusThis += rsThis.getLong("count");
   }
   
  // ７か月–１年前の来店サイクル
   rsPrev = con.executeQuery(this.getTotalCustomerComming7MothTo1YearAgoCycle(true));
   rsThis = con.executeQuery(this.getTotalCustomerComming7MothTo1YearAgoCycle(false));
   if(rsPrev.next())
   {
       totalCusPrev += rsPrev.getLong("count");
   }
   if(rsThis.next())
   {
       totalCusThis += rsThis.getLong("count");
   }
   
    // １～２年前の来店サイクル
   rsPrev = con.executeQuery(this.getTotalCustomerComming1YearTo2YearAgoCycle(true));
   rsThis = con.executeQuery(this.getTotalCustomerComming1YearTo2YearAgoCycle(false));
   if(rsPrev.next())
   {
        jx.setCellValue(14, 39, rsPrev.getLong("count"));
        totalCusPrev += rsPrev.getLong("count");
   }
   if(rsThis.next())
   {
        jx.setCellValue(14, 38, rsThis.getLong("count"));
        totalCusThis += rsThis.getLong("count");
   }
   jx.setCellValue(12, 38, totalCusThis);
   jx.setCellValue(12, 39, totalCusPrev);

  }
  catch(SQLException e)
  {
   e.printStackTrace();
  }

  // Returned unopened; print finalises and opens it.
  return jx;
 }

 /** 売上構成分析（旧テンプレート）を出力します。 */
 private JExcelApi outputOldTemplate()
    throws NumberFormatException
 {
  // Fills the JExcelApi template with both periods' dates, staff counts and monthly averages. Most
  // money and count values are divided by months, so a three-month window with 3,600,000 in sales
  // writes 1,200,000. Rates are rounded half up to one decimal.
  JExcelApi jx = new JExcelApi("売上構成分析");
  jx.setTemplateFile("/reports/売上構成分析.xls");

  // 店舗、担当者
  jx.setValue(3,4,paramBean.getTargetName());
  jx.setValue(8,4,paramBean.getStaffName());
  SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
  // The start and end dates of both windows are written out here.
  jx.setValue(3,5,calPrevStart.getTime());
  jx.setValue(8,5,calPrevEnd.getTime());
  jx.setValue(3,6,calStart.getTime());
  jx.setValue(8,6,calEnd.getTime());

  // スタッフ数
  jx.setValue(2, 13, Integer.parseInt(prevStaffCount1.getText()));
  jx.setValue(2, 14, Integer.parseInt(staffCount1.getText()));
  jx.setValue(2, 16, Integer.parseInt(prevStaffCount2.getText()));
  jx.setValue(2, 17, Integer.parseInt(staffCount2.getText()));

  // 月数
  int months = this.getMonthsBetween(calStart, calEnd);

  ConnectionWrapper con = SystemInfo.getConnection();

  // 技術商品売上を出力
  try
  {
   ResultSetWrapper rsPrev = con.executeQuery(this.getTechItemValueSQL(true));
   ResultSetWrapper rsThis = con.executeQuery(this.getTechItemValueSQL(false));

   // 前年度出力
   if(rsPrev.next())
   {
    // Long division, so any fraction of the monthly average is dropped.
    jx.setValue(14, 8, rsPrev.getLong("total_value") / months);
    jx.setValue(16, 8, rsPrev.getLong("tech_value") / months);
    jx.setValue(14, 21, rsPrev.getLong("item_value") / months);
    jx.setValue(16, 21, rsPrev.getLong("item_count") / months);
   }

   // 今年度出力
   if(rsThis.next())
   {
    jx.setValue(14, 9, rsThis.getLong("total_value") / months);
    jx.setValue(16, 9, rsThis.getLong("tech_value") / months);
    jx.setValue(14, 22, rsThis.getLong("item_value") / months);
    jx.setValue(16, 22, rsThis.getLong("item_count") / months);
   }
  }
  catch(SQLException e)
  {
   e.printStackTrace();
  }

  // 技術顧客数の出力
  try
  {
   ResultSetWrapper rsPrev = con.executeQuery(this.getTotalCountSQL(true));
   ResultSetWrapper rsThis = con.executeQuery(this.getTotalCountSQL(false));
   BigDecimal bd = null;

   // 前年度出力
   if(rsPrev.next())
   {
    long totalCount = rsPrev.getLong("total_count");
    jx.setValue(2, 23, totalCount / months);

    if(totalCount > 0)
    {
     bd = new BigDecimal((rsPrev.getDouble("female_count") / totalCount) * 100);
     jx.setValue(2, 28, bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());

     // The designation share uses the same total as the female share.
     bd = new BigDecimal((rsPrev.getDouble("designated_count") / totalCount) * 100);
     jx.setValue(14, 30, bd.setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue());
    }
   }

   // 今年度出力
   if(rsThis.next())
   {
    long totalCount = rsThis.getLong("total_count");
    jx.setValue(2, 24, totalCount / months);

    if(totalCount > 0)
    {
     bd = new BigDecimal((rsThis.getDouble("female_count") / totalCount) * 100);
     jx.setValue(2, 29, bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());

     bd = new BigDecimal((rsThis.getDouble("designated_count") / totalCount) * 100);
     jx.setValue(14, 31, bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
    }
   }
  }
  catch(SQLException e)
  {
   e.printStackTrace();
  }

  // 顧客数、来店サイクル等を出力
  try
  {
   ResultSetWrapper rsPrev = con.executeQuery(this.getNewFixedCountSQL(true));
   ResultSetWrapper rsThis = con.executeQuery(this.getNewFixedCountSQL(false));
   BigDecimal bd = null;

   // 前年度出力
   if(rsPrev.next())
   {
    jx.setValue(6, 19, rsPrev.getLong("new_count") / months);

    if(rsPrev.getDouble("new_count") > 0)
    {
     bd = new BigDecimal((rsPrev.getDouble("new_reappearance_count") / rsPrev.getDouble("new_count")) * 100);
     jx.setValue(10,17,bd.setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue());

     // The second-return rate uses new_reappearance_count2, customers with at least two later
     // sales.
     bd = new BigDecimal((rsPrev.getDouble("new_reappearance_count2") / rsPrev.getDouble("new_count")) * 100);
     jx.setValue(10,21,bd.setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue());
    }

    jx.setValue(6, 23, rsPrev.getLong("introducer_count") / months);
    jx.setValue(6,27, rsPrev.getLong("fixed_count") / months);

    if(rsPrev.getDouble("fixed_count") > 0)
    {
     bd = new BigDecimal((rsPrev.getDouble("fixed_reappearance_count") / rsPrev.getDouble("fixed_count")) * 100);
     jx.setValue(10,25,bd.setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue());
    }

    // Visit cycles are cut down to one decimal rather than rounded.
    bd = new BigDecimal(rsPrev.getDouble("fixed_visit_cycle"));
    jx.setValue(10, 29, bd.setScale( 1, BigDecimal.ROUND_DOWN).doubleValue() );

    bd = new BigDecimal(rsPrev.getDouble("fixed_visit_cycle_days"));
    jx.setValue(11, 29, bd.setScale( 1, BigDecimal.ROUND_DOWN).doubleValue() );
   }

   // 今年度出力
   if(rsThis.next())
   {
    jx.setValue(6,20,rsThis.getLong("new_count") / months);

    if(rsThis.getDouble("new_count") > 0)
    {
     bd = new BigDecimal((rsThis.getDouble("new_reappearance_count") / rsThis.getDouble("new_count")) * 100);
     jx.setValue(10, 18, bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());

     bd = new BigDecimal((rsThis.getDouble("new_reappearance_count2") / rsThis.getDouble("new_count")) * 100);
     jx.setValue(10, 22, bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
    }

    jx.setValue(6, 24, rsThis.getLong("introducer_count") / months);
    jx.setValue(6, 28, rsThis.getLong("fixed_count") / months);

    if(rsThis.getDouble("fixed_count") > 0)
    {
     bd = new BigDecimal((rsThis.getDouble("fixed_reappearance_count") / rsThis.getDouble("fixed_count")) * 100);
     jx.setValue(10, 26, bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
    }

    bd = new BigDecimal(rsThis.getDouble("fixed_visit_cycle"));
    jx.setValue(10, 30, bd.setScale( 1, BigDecimal.ROUND_DOWN).doubleValue() );

    bd = new BigDecimal(rsThis.getDouble("fixed_visit_cycle_days"));
    jx.setValue(11, 30, bd.setScale( 1, BigDecimal.ROUND_DOWN).doubleValue() );
   }
  }
  catch(SQLException e)
  {
   e.printStackTrace();
  }

  // 店頭予約、次回予約、WEB携帯予約を出力
  try
  {
   ResultSetWrapper rsPrev = con.executeQuery(this.getReservationCountSQL(true));
   ResultSetWrapper rsThis = con.executeQuery(this.getReservationCountSQL(false));
   BigDecimal bd = null;

   // Checking total_count in the same condition skips an empty window without dividing by zero.
   if(rsPrev.next() && rsPrev.getDouble("total_count") > 0)
   {
    // 店頭予約
    bd = new BigDecimal(rsPrev.getDouble("next_count") / rsPrev.getDouble("total_count") * 100);
    jx.setValue(14, 26, bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());

    // WEB・携帯予約（予約＋WEB予約）
    double preCount = rsPrev.getDouble("preorder_count") + rsPrev.getDouble("web_count");
    bd = new BigDecimal(preCount / rsPrev.getDouble("total_count") * 100);
    jx.setValue(16, 26, bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
   }

   if(rsThis.next() && rsThis.getDouble("total_count") > 0)
   {
    // 店頭予約
    bd = new BigDecimal(rsThis.getDouble("next_count") / rsThis.getDouble("total_count") * 100);
    jx.setValue(14, 27, bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());

    // WEB・携帯予約（予約＋WEB予約）
    double preCount = rsThis.getDouble("preorder_count") + rsThis.getDouble("web_count");
    bd = new BigDecimal(preCount / rsThis.getDouble("total_count") * 100);
    jx.setValue(16, 27, bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
   }
  }
  catch(SQLException e)
  {
   e.printStackTrace();
  }

  // おすすめメニューを出力
  try
  {
   ResultSetWrapper rsPrev = con.executeQuery(this.getMenuRatioSQL(true));
   ResultSetWrapper rsThis = con.executeQuery(this.getMenuRatioSQL(false));

   // 前年度出力
   while(rsPrev.next())
   {
    int id = rsPrev.getInt("menu_setting_id");
    // The division happens in long arithmetic before widening, so 10 slips over 3 months becomes
    // 3.0.
    double count = rsPrev.getLong("menu_count") / months;

    // Only menu setting IDs 1 to 4 have a cell; any other ID is ignored.
    switch(id)
    {
     case 1:
      jx.setValue(14, 13, count);
      break;
     case 2:
      jx.setValue(16, 13, count);
      break;
     case 3:
      jx.setValue(14, 16, count);
      break;
     case 4:
      jx.setValue(16, 16, count);
      break;
    }
   }

   // 今年度出力
   while(rsThis.next())
   {
    int id = rsThis.getInt("menu_setting_id");
    double count = rsThis.getLong("menu_count") / months;

    switch(id)
    {
     case 1:
      jx.setValue(14, 14, count);
      break;
     case 2:
      jx.setValue(16, 14, count);
      break;
     case 3:
      jx.setValue(14, 17, count);
      break;
     case 4:
      jx.setValue(16, 17, count);
      break;
    }
   }
  }
  catch(SQLException e)
  {
   e.printStackTrace();
  }

  // 有効顧客数の比較
  try
  {
   // Valid-customer bands are measured at single months. The target uses the end month. The
   // comparison uses the same month a year earlier in year-on-year mode, and the month before the
   // target start otherwise.
   Calendar calTmpThis = (Calendar)calEnd.clone();
   calTmpThis.set(Calendar.DAY_OF_MONTH, 1);
   Calendar calTmpPrev = (Calendar)calStart.clone();

   if(this.optPrevYear.isSelected())
   {
    calTmpPrev.setTime(calTmpThis.getTime());
    calTmpPrev.add(Calendar.YEAR, -1);
   }
   else
   {
    calTmpPrev.add(Calendar.MONTH, -1);
   }

   ResultSetWrapper rsPrev = con.executeQuery(this.getValidCountSQL(calTmpPrev, 1));
   ResultSetWrapper rsThis = con.executeQuery(this.getValidCountSQL(calTmpThis, 1));
   
   // 前年
   if(rsPrev.next())
   {
    jx.setValue(4,9,rsPrev.getLong("cnt1"));
    jx.setValue(6,9,rsPrev.getLong("cnt2"));
    jx.setValue(8,9,rsPrev.getLong("cnt3"));
    jx.setValue(10,9,rsPrev.getLong("cnt4"));
   }

   // 今年
   if(rsThis.next())
   {
    jx.setValue(4,10,rsThis.getLong("cnt1"));
    jx.setValue(6,10,rsThis.getLong("cnt2"));
    jx.setValue(8,10,rsThis.getLong("cnt3"));
    jx.setValue(10,10,rsThis.getLong("cnt4"));
   }
  }
  catch(SQLException e)
  {
   e.printStackTrace();
  }


  return jx;
 }
 /** 業態別の内訳記事のSQL */
 private String getBusinessReportTechInfo(boolean isPrev){
     // Lists every undeleted, non-prepaid technic class that has at least one technic registered
     // in mst_use_product for the selected shops with division 1 or 3, in display order. Sales in
     // the window are summed per class through a left join, so classes without sales show zeros;
     // customer_count counts distinct slips.
     StringBuilder sql = new StringBuilder(1000);
      try
      {
       sql.append(" select");
       sql.append("      mtc.technic_class_id");
       sql.append("     ,mtc.technic_class_name");
       sql.append("     ,coalesce(ds.product_num, 0) as product_num");
       sql.append("     ,coalesce(ds.sales_value, 0) as sales_value");
       sql.append("     ,coalesce(ds.customer_count, 0) as customer_count");
       sql.append(" from");
       sql.append("     mst_technic_class mtc");
       sql.append("         left join");
       sql.append("             (");
       sql.append("                 select");
       sql.append("                      mt.technic_class_id");
       sql.append("                     ,sum(dsd.product_num) as product_num");
       sql.append("                     ,sum(discount_detail_value_in_tax) as sales_value");
       sql.append("                     ,count( distinct (dsd.shop_id, dsd.slip_no)) as customer_count");
       sql.append(" \t\t\t\tfrom");
       sql.append("                     view_data_sales_detail_valid dsd");
       sql.append(" \t\t\t\t        left join mst_technic mt");
       sql.append(" \t\t\t\t               on mt.technic_id = dsd.product_id");
       sql.append(" \t\t\t\twhere");
       sql.append("                         dsd.product_division in (1,3)");
       sql.append("                     and dsd.shop_id in (" + paramBean.getShopIDList() + ")");

       if(isPrev)
       {
        sql.append(" and dsd.sales_date between " + SQLUtil.convertForSQL(calPrevStart.getTime()) + " and " + SQLUtil.convertForSQL(calPrevEnd.getTime()));
       }
       else
       {
        sql.append(" and dsd.sales_date between " + SQLUtil.convertForSQL(calStart.getTime()) + " and " + SQLUtil.convertForSQL(calEnd.getTime()));
       }

       // 主担当者
       if(paramBean.getStaffId() != null)
       {
        sql.append("                 and dsd.staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
       }

       sql.append("                 group by");
       sql.append("                     mt.technic_class_id");
       sql.append("             ) ds");
       sql.append("             on ds.technic_class_id = mtc.technic_class_id");
       sql.append(" where");
       sql.append("         mtc.delete_date is null");
       sql.append("     and mtc.prepaid = 0");
       sql.append("     and exists");
       sql.append("         (");
       sql.append("             select 1");
       sql.append("             from");
       sql.append("                 mst_use_product mup");
       sql.append("                     inner join mst_technic mt");
       sql.append("                             on mup.product_id = mt.technic_id");
       sql.append("             where");
       sql.append("                     mup.shop_id in (" + paramBean.getShopIDList() + ")");
       sql.append("                 and mup.product_division in (1,3)");
       sql.append("                 and mt.technic_class_id = mtc.technic_class_id");
       sql.append("         )");
       sql.append(" order by");
       sql.append("     mtc.display_seq");
      }
      catch(Exception  e)
      {
          e.printStackTrace();
      }
    return sql.toString();
 }
 
 private String getBusinessReportItemInfo(boolean isPrev){
     // Same shape for item classes over divisions 2 and 4, without the prepaid condition.
     // product_num adds division-2 quantities and subtracts the quantities of every other line,
     // while product_sales_num counts division-2 quantities alone.
     StringBuilder sql = new StringBuilder(1000);
      try
      {
       sql.append(" select");
       sql.append("      mgc.item_class_id");
       sql.append("     ,mgc.item_class_name");
       sql.append("     ,coalesce(ds.product_num, 0) as product_num");
       sql.append("     ,coalesce(ds.product_sales_num, 0) as product_sales_num");
       sql.append("     ,coalesce(ds.sales_value, 0) as sales_value");
       sql.append("     ,coalesce(ds.customer_count, 0) as customer_count");
       sql.append(" from");
       sql.append("     mst_item_class mgc");
       sql.append("         left join");
       sql.append("             (");
       sql.append("                 select");
       sql.append("                      mg.item_class_id");
       sql.append("                     ,sum(case when product_division = 2 then dsd.product_num else dsd.product_num * -1 end) as product_num");
       sql.append("                     ,sum(case when product_division = 2 then dsd.product_num else 0 end) as product_sales_num");
       sql.append("                     ,sum(discount_detail_value_in_tax) as sales_value");
       sql.append("                     ,count( distinct (dsd.shop_id, dsd.slip_no)) as customer_count");
       sql.append("                 from");
       sql.append("                     view_data_sales_detail_valid dsd");
       sql.append("                         left join mst_item mg");
       sql.append("                                on mg.item_id = dsd.product_id");
       sql.append("                 where");
       sql.append("                         dsd.product_division in (2, 4)");
       sql.append("                     and dsd.shop_id in (" + paramBean.getShopIDList() + ")");

       if(isPrev)
       {
        sql.append(" and dsd.sales_date between " + SQLUtil.convertForSQL(calPrevStart.getTime()) + " and " + SQLUtil.convertForSQL(calPrevEnd.getTime()));
       }
       else
       {
        sql.append(" and dsd.sales_date between " + SQLUtil.convertForSQL(calStart.getTime()) + " and " + SQLUtil.convertForSQL(calEnd.getTime()));
       }

       // 主担当者
       if(paramBean.getStaffId() != null)
       {
        sql.append("                 and dsd.staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
       }

       sql.append("                 group by");
       sql.append("                     mg.item_class_id ");
       sql.append("             ) ds");
       sql.append("             on ds.item_class_id = mgc.item_class_id");
       sql.append(" where");
       sql.append("         mgc.delete_date is null");
       sql.append("     and exists");
       sql.append("         (");
       sql.append("             select 1");
       sql.append("             from");
       sql.append("                 mst_use_product mup");
       sql.append("                     inner join mst_item mi");
       sql.append("                             on mup.product_id = mi.item_id");
       sql.append("             where");
       sql.append("                     mup.shop_id in (" + paramBean.getShopIDList() + ")");
       sql.append("                 and mup.product_division in (2,4)");
       sql.append("                 and mi.item_class_id = mgc.item_class_id");
       sql.append("         )");
       sql.append(" order by");
       sql.append("     mgc.display_seq");
      }
      catch(Exception  e)
      {
          e.printStackTrace();
      }
    return sql.toString();
 }
 
 
 /** 指定期間のお客様の来店回数の取得*/
private String getCountCustomerVisited(boolean isPrev){
    // Groups the window's sales by customer, then counts how many customers reached four or more
    // sales and how many had two or three.
    StringBuilder sql = new StringBuilder(1000);
    sql.append(" select ");
    sql.append(" count(case when VisitCount >= 4 then VisitCount end) as CountVisit4, ");
    sql.append(" count(case when VisitCount in (2,3)  then VisitCount end) as CountVisit2 ");
    sql.append(" from ");
    sql.append(" (select count(customer_id) as VisitCount,customer_id from data_sales ds ");
    sql.append(" where shop_id in (" + paramBean.getShopIDList() + ")");
    if(isPrev)
    {
    sql.append(" and ds.sales_date between " + SQLUtil.convertForSQL(calPrevStart.getTime()) + " and " + SQLUtil.convertForSQL(calPrevEnd.getTime()));
    }
    else
    {
    sql.append(" and ds.sales_date between " + SQLUtil.convertForSQL(calStart.getTime()) + " and " + SQLUtil.convertForSQL(calEnd.getTime()));
    }
    if(this.chargeStaff.getSelectedIndex() > 0)
    {
       sql.append(" and ds.staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
    }
    sql.append(" group by customer_id) t ");
    return sql.toString();
}
/** Staffのカウント*/
private String getCountStaff(boolean isPrev){
    // Counts distinct staff IDs on non-deleted sales in the window, applying the staff filter when
    // one is chosen.
    StringBuilder sql = new StringBuilder(1000);
    sql.append(" select ");
    sql.append(" count(distinct staff_id) as CountStaff");
    sql.append(" from data_sales");
    sql.append(" where shop_id in (" + paramBean.getShopIDList() + ")");
    if(isPrev)
    {
        sql.append(" and sales_date between " + SQLUtil.convertForSQL(calPrevStart.getTime()) + " and " + SQLUtil.convertForSQL(calPrevEnd.getTime()));
    }
    else
    {
        sql.append(" and sales_date between " + SQLUtil.convertForSQL(calStart.getTime()) + " and " + SQLUtil.convertForSQL(calEnd.getTime()));
    }
    if(this.chargeStaff.getSelectedIndex() > 0)
    {
       sql.append(" and staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
    }
    sql.append(" and delete_date is Null");

    return sql.toString();
}

/** 技術売上の多い順にお客様を取得します。 */
private String getFanCustomerSQL(boolean isPrev)
{
 // Returns one row per customer with undeleted technical (division 1 or 3) lines in the window,
 // ordered by net technical sales, highest first. Callers use both the row count and the ranked
 // order.
 StringBuilder sql = new StringBuilder(1000);
 sql.append(" SELECT  \n");
 sql.append("     A.customer_id,  \n");
 sql.append("     SUM( B.product_value * B.product_num - B.discount_value ) as val  \n");
 sql.append(" FROM  \n");
 sql.append("     data_sales A  \n");
 sql.append(" INNER JOIN  \n");
 sql.append("     data_sales_detail B  \n");
 sql.append(" ON  \n");
 sql.append("     A.slip_no = B.slip_no  \n");
 sql.append(" AND A.shop_id = B.shop_id  \n");
 sql.append(" WHERE  \n");
 sql.append("     A.sales_date  \n");
if(isPrev)
 {
     sql.append("         BETWEEN " + SQLUtil.convertForSQL(calPrevStart.getTime()) + "  \n");
     sql.append("         AND     " + SQLUtil.convertForSQL(calPrevEnd.getTime())+" \n" );
 }
 else
 {
     sql.append("         BETWEEN " + SQLUtil.convertForSQL(calStart.getTime()) + "  \n");
     sql.append("         AND     " + SQLUtil.convertForSQL(calEnd.getTime())+" \n" );
 }
 if ( this.chargeStaff.getSelectedIndex() > 0 )
 {
     sql.append(" AND A.STAFF_ID = " + SQLUtil.convertForSQL(paramBean.getStaffId())+" \n");
 }
 sql.append(" AND B.product_division IN ( 1, 3 )  \n");
 sql.append(" AND A.delete_date is null  \n");
 sql.append(" AND B.delete_date is null  \n");
 sql.append(" AND A.shop_id in ("  +  paramBean.getShopIDList() + " )\n") ;
 sql.append(" GROUP BY  \n");
 sql.append("     A.customer_id  \n");
 sql.append(" ORDER BY  \n");
 sql.append("     SUM( B.product_value * B.product_num - B.discount_value ) desc  \n");
 return sql.toString();
}


/** 技術売上上位のお客様のうち、直前3ヶ月にも来店したお客様数を取得します。 */
private String getFanCustomerComebackSQL(boolean isPrev, long topCount){
    
     StringBuilder sql = new StringBuilder(1000);
      // Takes the topCount customers with the highest net technical sales in the window and counts
      // those with a sale in the three months before the window start. A start of 1 April gives 1
      // January to 31 March. Both look-back ranges are built up front and the flag picks one. The
      // inner GROUP BY customer_id makes count(*) count customers, not visits.
      Calendar cal3MothAgoStart = (Calendar)calStart.clone();
cal3MothAgoStart.add(Calendar.MONTH, -3);

Calendar cal3MothAgoEnd = (Calendar)calStart.clone();
cal3MothAgoEnd.add(Calendar.DATE, -1);

Calendar cal3MothAgoPrevStart = (Calendar)calPrevStart.clone();
cal3MothAgoPrevStart.add(Calendar.MONTH, -3);

Calendar cal3MothAgoPrevEnd = (Calendar)calPrevStart.clone();
cal3MothAgoPrevEnd.add(Calendar.DATE, -1);

      sql.append(" select count(*)");
      sql.append(" from");
      sql.append(" (");
      sql.append("    SELECT customer_id ");
      sql.append("    FROM ");
      sql.append("    data_sales A  ");
      sql.append("    WHERE  ");
      if(isPrev)
      {
        sql.append("    A.sales_date BETWEEN " + SQLUtil.convertForSQL(cal3MothAgoPrevStart.getTime()) + " AND " + SQLUtil.convertForSQL(cal3MothAgoPrevEnd.getTime())+ "  -- 前年度 通常 \n");
      }
      else
      {
        sql.append("    A.sales_date BETWEEN  "+ SQLUtil.convertForSQL(cal3MothAgoStart.getTime()) + " AND " + SQLUtil.convertForSQL(cal3MothAgoEnd.getTime()) + "  -- 前年度 通常 \n");
      }
      sql.append("    AND A.delete_date is null ");
      sql.append("    And         A.shop_id in ("  +  paramBean.getShopIDList() + ")     ");
      sql.append("    and customer_id in(");
      sql.append("       SELECT  ");
      sql.append("       A.customer_id ");
      sql.append("       FROM          data_sales A ");
      sql.append("       INNER JOIN  data_sales_detail B ");
      sql.append("       ON   A.slip_no = B.slip_no ");
      sql.append("       AND A.shop_id = B.shop_id ");
      sql.append("       WHERE TO_DATE(TO_CHAR(A.sales_date,'YYYY/MM/DD'),'YYYY/MM/DD') ");
      if(isPrev)
      {
       sql.append("       BETWEEN TO_DATE(" + SQLUtil.convertForSQL(calPrevStart.getTime()) + ",'YYYY/MM/DD') ");
       sql.append("       AND        TO_DATE(" + SQLUtil.convertForSQL(calPrevEnd.getTime()) + ",'YYYY/MM/DD') ");
      }
      else
      {
       sql.append("       BETWEEN TO_DATE(" + SQLUtil.convertForSQL(calStart.getTime()) + ",'YYYY/MM/DD') ");
       sql.append("       AND        TO_DATE(" + SQLUtil.convertForSQL(calEnd.getTime()) + ",'YYYY/MM/DD') ");
      }
      sql.append("       AND B.product_division IN ( 1, 3 ) ");
      sql.append("       AND A.delete_date is null ");
      sql.append("       AND B.delete_date is null ");
      sql.append("       AND A.shop_id in ("  +  paramBean.getShopIDList() + ") ");
      sql.append("       GROUP BY ");
      sql.append("       A.customer_id ");
      sql.append("       ORDER BY ");
      sql.append("       SUM( B.product_value * B.product_num - B.discount_value ) desc ");
      sql.append("        limit " + topCount + "");
      sql.append("        )");
      sql.append("    GROUP BY customer_id ");
      sql.append(" )a");

      return sql.toString();
}

/** 来店回数4回以上のお客様を取得します。 */
private String getCustomerVisitedCountRegular(boolean isPrev)
{
 // Customer IDs with four or more sales from the earliest data up to the window end, not only
 // within the window.
 StringBuilder sql = new StringBuilder(1000);
 sql.append(" select ");
 sql.append(" customer_id ");
 sql.append(" from ");
 sql.append(" (select count(customer_id) as VisitCount,customer_id from data_sales ds ");
 sql.append(" where shop_id in (" + paramBean.getShopIDList() + ")");
 if(isPrev)
 {
    sql.append(" and ds.sales_date <=" + SQLUtil.convertForSQL(calPrevEnd.getTime()));
 }
 else
 {
    sql.append(" and ds.sales_date <= " + SQLUtil.convertForSQL(calEnd.getTime()) );
 }
 if(this.chargeStaff.getSelectedIndex() > 0)
 {
   sql.append(" and ds.staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
 }
 sql.append(" group by customer_id) t ");

 sql.append(" where VisitCount >= 4");

 return sql.toString();
}
 //復活顧客　
private String getReturnCustomer(boolean isPrev)
{
    // 3ヶ月前
    Calendar cal1;
    // Returns each customer once if they have a sale in the window, also had a sale from three
    // months before the window start to one month before its end, and count as regulars by
    // getCustomerVisitedCountRegular. A window of April to June gives a look-back from 1 January
    // to 30 May.
    Calendar cal2;
    if(isPrev)
    {
        cal1 = (Calendar)calPrevStart.clone();
        cal2 = (Calendar)calPrevEnd.clone();
    }
    else
    {
        cal1 = (Calendar)calStart.clone();
        cal2 = (Calendar)calEnd.clone();
    }
    cal1.add(Calendar.MONTH, -3);
    cal2.add(Calendar.MONTH, -1);

    StringBuilder sql = new StringBuilder(1000);
    sql.append(" Select customer_id from data_sales ds where ds.delete_date is NULL ");
    sql.append(" and shop_id in (" + paramBean.getShopIDList() + ")");
    if(isPrev)
    {
    sql.append(" and ds.sales_date between " + SQLUtil.convertForSQL(calPrevStart.getTime()) + " and " + SQLUtil.convertForSQL(calPrevEnd.getTime()));
    }
    else
    {
    sql.append(" and ds.sales_date between " + SQLUtil.convertForSQL(calStart.getTime()) + " and " + SQLUtil.convertForSQL(calEnd.getTime()));
    }
    if(this.chargeStaff.getSelectedIndex() > 0)
    {
       sql.append(" and ds.staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
    }

    // 復活率
    sql.append(" and customer_id in (");
    sql.append(" Select customer_id from data_sales ds where ds.delete_date is NULL ");
    sql.append(" and shop_id in (" + paramBean.getShopIDList() + ")");
    if(isPrev)
    {
    sql.append(" and ds.sales_date between " + SQLUtil.convertForSQL(cal1.getTime()) + " and " + SQLUtil.convertForSQL(cal2.getTime()));

    }
    else
    {
    sql.append(" and ds.sales_date between " + SQLUtil.convertForSQL(cal1.getTime()) + " and " + SQLUtil.convertForSQL(cal2.getTime()));

    }
    sql.append(" and customer_id in ( ");
    sql.append(getCustomerVisitedCountRegular(isPrev));
    sql.append(" )");
    sql.append(" group by customer_id)");

    sql.append(" group by customer_id");

    return sql.toString();

}

private String getTotalCustomer4TimeInMonthSQL(boolean isPrev)
 {
  // Counts customers with at least four joined sale-and-technical-detail rows in the window.
  StringBuilder sql = new StringBuilder(1000);
  sql.append(" select count(*) from \n");
  sql.append(" (\n");
  sql.append(" SELECT  A.customer_id, count( cast(A.shop_id as text)|| A.slip_no) as cnt \n");
  sql.append(" FROM  \n");
  sql.append("     data_sales A  \n");
  sql.append(" INNER JOIN \n");
  sql.append("     data_sales_detail B \n");
  sql.append(" ON\n");
  sql.append("     A.shop_id = B.shop_id\n");
  sql.append(" AND A.slip_no = B.slip_no\n");
  sql.append(" WHERE \n");
  if(isPrev)
  {
   sql.append("     A.sales_date between " + SQLUtil.convertForSQL(calPrevStart.getTime()) + " and " + SQLUtil.convertForSQL(calPrevEnd.getTime()) + "  -- - 昨年度 通常\t\n");
  }
  else
  {
   // 今期間
   sql.append("     A.sales_date between " + SQLUtil.convertForSQL(calStart.getTime()) + " and " + SQLUtil.convertForSQL(calEnd.getTime()) + "  -- 今年度 通常\t\n");
  }
  sql.append(" AND B.product_division IN ( 1, 3 )\n");
  sql.append(" AND A.delete_date is null \n");
  sql.append(" GROUP BY A.customer_id \n");
  sql.append(" HAVING count( cast(A.shop_id as text) || A.slip_no) >= 4\n");
  sql.append(" )a \n");

  return sql.toString();
 }

 private String getTotalCustomer2TimeOr3TimeInMonthSQL(boolean isPrev)
 {
  // Counts customers with exactly two or three undeleted sales in the window.
  StringBuilder sql = new StringBuilder(1000);
  sql.append(" select count(*) from \n");
  sql.append(" (\n");
  sql.append("     SELECT A.customer_id, count(*) as cnt\n");
  sql.append("     FROM\n");
  sql.append("     data_sales A\n");
  sql.append("     WHERE\n");
  if(isPrev)
  {
   sql.append("     A.sales_date between " + SQLUtil.convertForSQL(calPrevStart.getTime()) + " and " + SQLUtil.convertForSQL(calPrevEnd.getTime()) + "  -- - 昨年度 通常\t\n");
  }
  else
  {
   // 今期間
   sql.append("     A.sales_date between " + SQLUtil.convertForSQL(calStart.getTime()) + " and " + SQLUtil.convertForSQL(calEnd.getTime()) + "  -- 今年度 通常\t\n");
  }
  sql.append("     AND A.delete_date is null \n");
  sql.append("     group by A.customer_id \n");
  sql.append("     having count(*) in ( 2, 3 )  -- 浮動の場合 \n");
  sql.append(" )a \n");

  return sql.toString();
 }

  /** 期間内に4回以上来店し、直前3ヶ月にも来店したお客様数 **/
 private String getTotalCustomer4TimeInMonthAndComming3MothAgo(boolean isPrev)
 {
     // Counts customers with four or more undeleted sales in the window who also had an undeleted
     // sale in the three months before the window start. Both look-back ranges are computed first,
     // and the flag chooses one.
     StringBuilder sql = new StringBuilder(1000);

     Calendar cal4MothAgoStart = (Calendar)calStart.clone();
    cal4MothAgoStart.add(Calendar.MONTH, -3);

    Calendar cal4MothAgoEnd = (Calendar)calStart.clone();
    cal4MothAgoEnd.add(Calendar.DATE, -1);

    Calendar cal4MonthAgoStartPrev = (Calendar)calPrevStart.clone();
    cal4MonthAgoStartPrev.add(Calendar.MONTH, -3);
    
    Calendar cal4MonthAgoEndPrev = (Calendar)calPrevStart.clone();
    cal4MonthAgoEndPrev.add(Calendar.DATE, -1);
    
    sql.append(" select count(*)\n");
    sql.append(" from \n");
    sql.append(" (\n");
    sql.append(" SELECT A.customer_id, count(*) as cnt\n");
    sql.append(" FROM\n");
    sql.append(" data_sales A\n");
    sql.append(" WHERE\n");

    if(isPrev)
    {
        sql.append(" A.sales_date between " + SQLUtil.convertForSQL(calPrevStart.getTime()) + " and " + SQLUtil.convertForSQL(calPrevEnd.getTime()) + "  -- 昨年度 通常\n");
    }
    else
    {
        sql.append(" A.sales_date between " + SQLUtil.convertForSQL(calStart.getTime()) + " and " + SQLUtil.convertForSQL(calEnd.getTime()) + "  -- 今年度 通常\n");
    }
    
    

  sql.append(" AND A.delete_date is null\n");
  sql.append("  and customer_id in (\n");
  sql.append(" SELECT customer_id\n");
  sql.append(" FROM\n");
  sql.append("     data_sales A\n");
  sql.append(" WHERE\n");
  if(isPrev)
  {
   sql.append("     A.sales_date BETWEEN " + SQLUtil.convertForSQL(cal4MonthAgoStartPrev.getTime()) + " AND " + SQLUtil.convertForSQL(cal4MonthAgoEndPrev.getTime()) + " --`前年度 通常  \n");
  }
  else
  {
   sql.append("     A.sales_date BETWEEN " + SQLUtil.convertForSQL(cal4MothAgoStart.getTime())+ " AND " + SQLUtil.convertForSQL(cal4MothAgoEnd.getTime()) + "  --今年度 通常 \n");
  }

  sql.append(" AND A.delete_date is null\n");
  sql.append(" GROUP BY customer_id\n");
  sql.append(" )\n");
  sql.append(" group by A.customer_id\n");
  sql.append("  having count(*) >= 4        -- 常連の場合\n");
  sql.append(" )a\t\n");

     return sql.toString();
 }
 /** 期間内に2～3回来店し、直前3ヶ月にも来店したお客様数 **/
 private String getTotalCustomer2TimeOr3TimeInMonthAndComming3MothAgo(boolean isPrev)
 {
     // The same count for customers with two or three sales in the window.
     StringBuilder sql = new StringBuilder(1000);

     Calendar cal3MothAgoStart = (Calendar)calStart.clone();
    cal3MothAgoStart.add(Calendar.MONTH, -3);

    Calendar cal3MothAgoEnd = (Calendar)calStart.clone();
    cal3MothAgoEnd.add(Calendar.DATE, -1);

    Calendar cal3MonthAgoStartPrev = (Calendar)calPrevStart.clone();
    cal3MonthAgoStartPrev.add(Calendar.MONTH, -3);
    
    Calendar cal3MonthAgoEndPrev = (Calendar)calPrevStart.clone();
    cal3MonthAgoEndPrev.add(Calendar.DATE, -1);
    
    sql.append(" select count(*)\n");
    sql.append(" from \n");
    sql.append(" (\n");
    sql.append(" SELECT A.customer_id, count(*) as cnt\n");
    sql.append(" FROM\n");
    sql.append(" data_sales A\n");
    sql.append(" WHERE\n");

    if(isPrev)
    {
        sql.append(" A.sales_date between " + SQLUtil.convertForSQL(calPrevStart.getTime()) + " and " + SQLUtil.convertForSQL(calPrevEnd.getTime()) + "  -- 昨年度 通常\n");
    }
    else
    {
        sql.append(" A.sales_date between " + SQLUtil.convertForSQL(calStart.getTime()) + " and " + SQLUtil.convertForSQL(calEnd.getTime()) + "  -- 今年度 通常\n");
    }

  sql.append(" AND A.delete_date is null\n");
  sql.append("  and customer_id in (\n");
  sql.append(" SELECT customer_id\n");
  sql.append(" FROM\n");
  sql.append("     data_sales A\n");
  sql.append(" WHERE\n");

  if(isPrev)
  {
   sql.append("     A.sales_date BETWEEN " + SQLUtil.convertForSQL(cal3MonthAgoStartPrev.getTime())+ " AND " + SQLUtil.convertForSQL( cal3MonthAgoEndPrev.getTime()) + "  -- 前年度 通常\n");
  }
  else
  {
   sql.append("     A.sales_date BETWEEN " + SQLUtil.convertForSQL(cal3MothAgoStart.getTime())+ " AND " + SQLUtil.convertForSQL(cal3MothAgoEnd.getTime())+"  -- 今年度 通常\n");
  }
  sql.append(" AND A.delete_date is null\n");
  sql.append(" GROUP BY customer_id\n");
  sql.append(" )\n");
  sql.append(" group by A.customer_id\n");
  sql.append("   having count(*) in ( 2, 3 )  -- 浮動の場合\n");
  sql.append(" )a\t\n");

     return sql.toString();
 }

	//
	//　来店回数2～3回のお客様
	//
private String getCustomerVisitedCountGuest(boolean isPrev)
{
 // Customer IDs with two or three sales from the earliest data up to the window end.
 StringBuilder sql = new StringBuilder(1000);
 sql.append(" select ");
 sql.append(" customer_id ");
 sql.append(" from ");
 sql.append(" (select count(customer_id) as VisitCount,customer_id from data_sales ds ");
 sql.append(" where shop_id in (" + paramBean.getShopIDList() + ")");
 if(isPrev)
 {
    sql.append(" and ds.sales_date <=" + SQLUtil.convertForSQL(calPrevEnd.getTime()));
 }
 else
 {
    sql.append(" and ds.sales_date <= " + SQLUtil.convertForSQL(calEnd.getTime()) );
 }
 if(this.chargeStaff.getSelectedIndex() > 0)
 {
   sql.append(" and ds.staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
 }
 sql.append(" group by customer_id) t ");

 sql.append(" where VisitCount in (2,3)");

 return sql.toString();
}

 //復活顧客（来店回数2～3回のお客様）
private String getReturnCustomerGuest(boolean isPrev)
{
    // 3ヶ月前
    Calendar cal1;
    // Same as getReturnCustomer, but the look-back customers must have two or three sales up to
    // the window end.
    Calendar cal2;
    if(isPrev)
    {
        cal1 = (Calendar)calPrevStart.clone();
        cal2 = (Calendar)calPrevEnd.clone();
    }
    else
    {
        cal1 = (Calendar)calStart.clone();
        cal2 = (Calendar)calEnd.clone();
    }
    cal1.add(Calendar.MONTH, -3);
    cal2.add(Calendar.MONTH, -1);

    StringBuilder sql = new StringBuilder(1000);
    sql.append(" Select customer_id from data_sales ds where ds.delete_date is NULL ");
    sql.append(" and shop_id in (" + paramBean.getShopIDList() + ")");
    if(isPrev)
    {
    sql.append(" and ds.sales_date between " + SQLUtil.convertForSQL(calPrevStart.getTime()) + " and " + SQLUtil.convertForSQL(calPrevEnd.getTime()));
    }
    else
    {
    sql.append(" and ds.sales_date between " + SQLUtil.convertForSQL(calStart.getTime()) + " and " + SQLUtil.convertForSQL(calEnd.getTime()));
    }
    if(this.chargeStaff.getSelectedIndex() > 0)
    {
       sql.append(" and ds.staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
    }

    // 復活率
    sql.append(" and customer_id in (");
    sql.append(" Select customer_id from data_sales ds where ds.delete_date is NULL ");
    sql.append(" and shop_id in (" + paramBean.getShopIDList() + ")");
    if(isPrev)
    {
    sql.append(" and ds.sales_date between " + SQLUtil.convertForSQL(cal1.getTime()) + " and " + SQLUtil.convertForSQL(cal2.getTime()));

    }
    else
    {
    sql.append(" and ds.sales_date between " + SQLUtil.convertForSQL(cal1.getTime()) + " and " + SQLUtil.convertForSQL(cal2.getTime()));

    }
    sql.append(" and customer_id in ( ");
    sql.append(getCustomerVisitedCountGuest(isPrev));
    sql.append(" )");
    sql.append(" group by customer_id)");

    sql.append(" group by customer_id");

    return sql.toString();

}

// 技術売上の多い順にお客様を取得します（終了日まで）
private String getTechValueCustomerSQLPrev(){
    // Per-customer technical (division 1) sales over all dates up to the target end, highest
    // first, excluding customer_no '0'; read from view_data_sales_detail_valid.
    StringBuilder sql = new StringBuilder(1000);
    sql.append(" select");
    sql.append(" sum(case when ds.product_division in (1) then discount_detail_value_in_tax else 0 end) as tech_value");
    sql.append(" ,customer_id");
    sql.append(" from");
    sql.append("     view_data_sales_detail_valid ds");
    sql.append("         join mst_customer mc");
    sql.append("         using(customer_id)");
    sql.append(" where");
    sql.append("         ds.shop_id in (" + paramBean.getShopIDList() + ")");
    sql.append(" and ds.sales_date <= " + SQLUtil.convertForSQL(calEnd.getTime()));
    sql.append("     and mc.customer_no <> '0'");
    if(this.chargeStaff.getSelectedIndex() > 0)
      {
       sql.append(" and ds.staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
      }
    sql.append(" group by customer_id");

    sql.append(" order by tech_value desc");
    return sql.toString();
}


private String getTechValueCustomerSQLPrev3Month(String CusID){
    // The same ranking, limited to the customers in the comma-separated CusID list, over the range
    // from three months before the comparison start to one month before its end.
    Calendar cal1 = (Calendar)calPrevStart.clone();
    Calendar cal2 = (Calendar)calPrevEnd.clone();
    cal1.add(Calendar.MONTH, -3);
    cal2.add(Calendar.MONTH, -1);

    StringBuilder sql = new StringBuilder(1000);
    sql.append(" select");
    sql.append(" sum(case when ds.product_division in (1) then discount_detail_value_in_tax else 0 end) as tech_value");
    sql.append(" ,customer_id");
    sql.append(" from");
    sql.append("     view_data_sales_detail_valid ds");
    sql.append("         join mst_customer mc");
    sql.append("         using(customer_id)");
    sql.append(" where");
    sql.append("         ds.shop_id in (" + paramBean.getShopIDList() + ")");
    sql.append(" and ds.sales_date between " + SQLUtil.convertForSQL(cal1.getTime()) + " and " + SQLUtil.convertForSQL(cal2.getTime()));
    sql.append(" and ds.customer_id in (" + CusID +") ");
    sql.append("     and mc.customer_no <> '0'");
    if(this.chargeStaff.getSelectedIndex() > 0)
      {
       sql.append(" and ds.staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
      }
    sql.append(" group by customer_id");

    sql.append(" order by tech_value desc");
    return sql.toString();
}

private String getTechValueCustomerSQLPrev1Month(String CusID){
    // The same ranking over the comparison window itself.
    StringBuilder sql = new StringBuilder(1000);
    sql.append(" select");
    sql.append(" sum(case when ds.product_division in (1) then discount_detail_value_in_tax else 0 end) as tech_value");
    sql.append(" ,customer_id");
    sql.append(" from");
    sql.append("     view_data_sales_detail_valid ds");
    sql.append("         join mst_customer mc");
    sql.append("         using(customer_id)");
    sql.append(" where");
    sql.append("         ds.shop_id in (" + paramBean.getShopIDList() + ")");
    sql.append(" and ds.sales_date between " + SQLUtil.convertForSQL(calPrevStart.getTime()) + " and " + SQLUtil.convertForSQL(calPrevEnd.getTime()));
    sql.append(" and ds.customer_id in (" + CusID +") ");
    sql.append("     and mc.customer_no <> '0'");
    if(this.chargeStaff.getSelectedIndex() > 0)
      {
       sql.append(" and ds.staff_id = " + SQLUtil.convertForSQL(paramBean.getStaffId()));
      }
    sql.append(" group by customer_id");

    sql.append(" order by tech_value desc");
    return sql.toString();
}

 // Variables declaration
 private JButton btnMenuSetting;
 private JButton btnOutput;
 /**
  * Index 0 means no staff filter.
  */
 private JComboBox chargeStaff;
 private JLabel chargeStaffLabel;
 /**
  * Mirrors the selected staff member's number and selects a staff member when a number is typed.
  */
 private JTextField chargeStaffNo;
 private JComboBox endMonth;
 /**
  * Editable year combo whose text is parsed in setPeriod and checked in inputCheck.
  */
 private JComboBox endYear;
 private JLabel jLabel1;
 private JLabel jLabel10;
 private JLabel jLabel11;
 private JLabel jLabel12;
 private JLabel jLabel13;
 private JLabel jLabel14;
 private JLabel jLabel15;
 private JLabel jLabel16;
 private JLabel jLabel2;
 private JLabel jLabel3;
 private JLabel jLabel4;
 private JLabel jLabel5;
 private JLabel jLabel6;
 private JLabel jLabel7;
 private JLabel jLabel8;
 private JLabel jLabel9;
 /**
  * Shows the comparison period computed by setPeriod.
  */
 private JLabel lblPrevPeriod;
 private JLabel lblTargetDate;
 private JLabel lblTargetDate1;
 private JLabel lblTargetDate2;
 private JRadioButton optLast;
 private JRadioButton optPrevYear;
 private JPanel pnlMain;
 /**
  * Comparison-period stylist count; added to prevStaffCount2 for the workbook's comparison staff
  * total.
  */
 private JTextFieldEx prevStaffCount1;
 private JTextFieldEx prevStaffCount2;
 private ButtonGroup radioGroup;
 private JComboBoxLabel shop;
 private JLabel shopLabel;
 /**
  * Target-period stylist count; added to staffCount2 for the workbook's target staff total.
  */
 private JTextFieldEx staffCount1;
 private JTextFieldEx staffCount2;
 private JComboBox startMonth;
 private JComboBox startYear;
 // End of variables declaration
}
