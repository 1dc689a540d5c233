/*
 * Builds and runs a Swing screen that sorts customers into a three-by-three grid by visit-count
 * rank and sales-amount rank. Each cell shows its head count and its share of the total, and
 * clicking a cell opens a detail list. The constructor lays out the form, fills the staff and shop
 * selectors, and presets a twelve-month period. It then loads the six rank thresholds for the
 * current shop from mst_cross_analysis_setting, inserting that row when it is missing. Pressing
 * the show button runs inputCheck and then search, which hands shop, staff, period, tax type and
 * thresholds to a CustomerRankingList, writes its nine counts into the grid in a fixed order, and
 * saves the thresholds back. The lower bounds typed for ranks 3 and 2 set the read-only upper
 * bounds of the ranks below them, and both search and the click-through read those same text
 * fields, so they must stay in step.
 */
package com.velrafen.sosia.pos.hair.report;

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
import com.velrafen.sql.ResultSetWrapper;
import com.velrafen.swing.CustomFilter;
import com.velrafen.swing.MessageDialog;
import com.velrafen.swing.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Window;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.PlainDocument;

/**
 * The form's widgets are all fields of this panel. setPath, setTitle and the parentFrame used to
 * switch screens are not declared here and come from the AbstractImagePanelEx base, so changes to
 * that base affect how this screen opens and hands off to the detail list.
 */
public class CrossAnalysisPanel extends AbstractImagePanelEx
{    
    /** Creates new form CrossAnalysisPanel */
    public CrossAnalysisPanel()
    {
        // initComponents must run before anything else in the constructor, because every later
        // step reads widget fields it creates; until it runs they are still null.
        initComponents();
        this.addMouseCursorChange();
        this.setSize(820, 680);
        this.setPath("帳票出力");
        this.setTitle("クロス分析");
        this.setKeyListener();
        
        // Staff are loaded for SystemInfo's current shop at construction only. Choosing another
        // shop or group in shop1 later does not reload this list.
        this.initChargeStaff();
                
        /* 来店期間の設定 */
        Calendar cal = Calendar.getInstance();

        // 翌月の1日を設定
        cal.add(Calendar.MONTH, 1);
        // Steps to the 1st of next month and then back one year. For example, any day in month 3
        // gives the 1st of month 4 of the previous year as the start date.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // 1年前に設定
        cal.add(Calendar.YEAR, -1);
        // Setting the day before the year shift would not work for the end date; the start date is
        // taken here, before the calendar is moved forward again.
        cmbTargetPeriodStartDate.setDate(cal.getTime());
        
        // 1年後に設定
        cal.add(Calendar.YEAR, +1);
        // 1日前に設定
        cal.add(Calendar.DATE, -1);
        // Adding the year back lands on the 1st of next month this year, and minus one day gives
        // the last day of the current month. A day in month 3 therefore yields a period from the
        // 1st of month 4 last year to the end of month 3, twelve whole months.
        cmbTargetPeriodEndDate.setDate(cal.getTime());
        
        // The second argument to initGroupShopComponents depends on the share-customer setting.
        // search accepts either an MstGroup or an MstShop as the selected item, so both kinds of
        // entries may appear in shop1.
        if(SystemInfo.getSetteing().isShareCustomer())
            SystemInfo.initGroupShopComponents(shop1, 3);
        else
            SystemInfo.initGroupShopComponents(shop1, 2);
                
        // init needs the widgets from initComponents and runs after setKeyListener. It fills the
        // six threshold fields from the database and registers the hover and click listeners on
        // all nine grid cells, so the grid reacts to the mouse only after this call.
        this.init();
        // Replaces the fixed 4 and 6 month texts that initComponents gave the three
        // customer-status checkboxes with the periods held in MstShopSetting.
        this.setChkValidLabel();
        
        // A report price type of 0 selects the tax-included radio and any other value the
        // tax-excluded one. getSelectedTaxType later turns these into 2 and 1 for the query.
        if(SystemInfo.getAccountSetting().getReportPriceType() == 0)
        {
            rdoTaxBlank.setSelected(false);
            rdoTaxUnit.setSelected(true);
        }
        else
        {
            rdoTaxBlank.setSelected(true);
            rdoTaxUnit.setSelected(false);
        }        
    }

    
    /**
     * マウスが乗った時のcursor変更アクションの追加
     */
    private void addMouseCursorChange()
    {
        // Registers SystemInfo's cursor handling on every clickable component: the two buttons and
        // the nine grid count fields, whose clicks open the detail list through
        // showStaffShopRankingDecilePanel.
        SystemInfo.addMouseCursorChange(setPeriodButton);
        SystemInfo.addMouseCursorChange(searchButton);
        SystemInfo.addMouseCursorChange(f3m3);
        SystemInfo.addMouseCursorChange(f3m2);
        SystemInfo.addMouseCursorChange(f3m1);
        SystemInfo.addMouseCursorChange(f2m3);
        SystemInfo.addMouseCursorChange(f2m2);
        SystemInfo.addMouseCursorChange(f2m1);
        SystemInfo.addMouseCursorChange(f1m3);
        SystemInfo.addMouseCursorChange(f1m2);
        SystemInfo.addMouseCursorChange(f1m1);
    }
    
    /**
     * Refills the staff combo with the staff of the current shop. Elsewhere index 0 means "no
     * staff filter": search passes a staff ID only for index > 0, setChargeStaff searches from
     * index 1, and the click-through shows a fixed text for index 0.
     */
    private void initChargeStaff()
    {
        // Clearing first keeps repeated calls from adding the same staff twice.
        chargeStaff.removeAllItems();
        
        MstStaffs   staffs = new MstStaffs();
        
        staffs.setShopIDList(SystemInfo.getCurrentShop().getShopID().toString());
        
        try
        {
            // An SQLException here is caught and dropped. The loop below then adds whatever the
            // collection holds, which may be nothing.
            staffs.load(SystemInfo.getConnection(), true);
        }
        catch(SQLException e)
        {
        }
        
        for(MstStaff ms : staffs)
        {
            this.chargeStaff.addItem(ms);
        }
        
        this.chargeStaff.setSelectedIndex(0);
    }
    
    /**
     * Linear scan that returns true as soon as an entry has the same customer ID as customer,
     * compared by intValue so that two distinct Integer objects with equal values match. An empty
     * list returns false.
     */
    private boolean checkDuplicateCustomer(ArrayList<MstCustomer> selectedArray, MstCustomer customer)
    {
        for(MstCustomer mc : selectedArray)
        {
            if(mc.getCustomerID().intValue() == customer.getCustomerID().intValue())
                return true;
        }
        
        return false;
    }
    
    /**
     * Moves date to 00:00:00 of the same day; a null date gives null. Milliseconds are not
     * touched, so 14:25:10.500 becomes 00:00:00.500.
     */
    private Date getStartDate(Date date)
    {
        if(date == null) return null;
        
        GregorianCalendar cal = new GregorianCalendar();
        
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        
        return cal.getTime();
    }
    
    /**
     * Moves date to 23:59:59 of the same day; a null date gives null. Milliseconds keep their old
     * value, so 09:00:00.250 becomes 23:59:59.250.
     */
    private Date getEndDate(Date date)
    {
        if(date == null) return null;
        
        GregorianCalendar cal = new GregorianCalendar();
        
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        
        return cal.getTime();
    }
    
    /**
     * Runs the cross analysis and fills the grid. It must only be called after inputCheck has
     * passed, because it parses the six threshold fields without catching a parse error. Any
     * exception from load_CrossAnalysis leaves this method after the cursor is reset in the
     * finally block, and the grid keeps its previous values.
     */
    private void search()
    {
        String shopIDList = "";
        
        // shop1 can hold a group, which expands to the ID list of all its shops, or a single shop.
        // Any other selection leaves shopIDList as an empty string.
        if (shop1.getSelectedItem() instanceof MstGroup)
        {
            MstGroup mg = (MstGroup) shop1.getSelectedItem();

            shopIDList = mg.getShopIDListAll();
        }
        else if (shop1.getSelectedItem() instanceof MstShop)
        {
            MstShop ms = (MstShop) shop1.getSelectedItem();

            shopIDList = ms.getShopID().toString();
        }

        CustomerRankingList crl = new CustomerRankingList();
        
        crl.setShopIDList(shopIDList);

        // Index 0 is the "no staff" entry, so the staff filter is set only for a real staff
        // member.
        if (chargeStaff.getSelectedIndex() > 0)
            crl.setStaffID(((MstStaff) chargeStaff.getSelectedItem()).getStaffID());

        // The combo dates are handed over as they are, without the start-of-day and end-of-day
        // clamping of getStartDate and getEndDate.
        crl.setTermFrom(cmbTargetPeriodStartDate.getDate());
        crl.setTermTo(cmbTargetPeriodEndDate.getDate());
        crl.setPastTotal(isPastTotal.isSelected());
        crl.setTaxType(getSelectedTaxType());
        crl.setProductDivision(0);
        // Long.parseLong throws on empty or non-integer text. The show button calls inputCheck
        // first, which parses these same six fields the same way, so on that path these calls
        // succeed. Ranks 3 and 2 come from the editable fields, and rank 1 from the disabled
        // fields that init fills.
        crl.setRankF3(Long.parseLong(count3From.getText()));
        crl.setRankF2(Long.parseLong(count2From.getText()));
        crl.setRankF1(Long.parseLong(count1From.getText()));
        crl.setRankM3(Long.parseLong(price3From.getText()));
        crl.setRankM2(Long.parseLong(price2From.getText()));
        crl.setRankM1(Long.parseLong(price1From.getText()));
        // The three customer-status checkboxes are passed separately. inputCheck requires at least
        // one of them to be ticked.
        crl.setChkValid1(chkValid1.isSelected());
        crl.setChkValid2(chkValid2.isSelected());
        crl.setChkValid3(chkValid3.isSelected());           
        
        try
        {
            // The wait cursor is set on the panel. The search button's own cursor was cleared in
            // searchButtonActionPerformed so that this one shows over it too.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            
            // After this call the list is expected to hold at least nine rows in a fixed order.
            // The lines below read indexes 0 to 8 without checking the size.
            crl.load_CrossAnalysis();
            
            // Row order is count rank 3 with price ranks 3, 2, 1, then count rank 2, then count
            // rank 1. Index 0 fills f3m3 and index 8 fills f1m1; changing the query's row order
            // means changing these lines and the ratio lines together.
            f3m3.setText(crl.get(0).getTargetCount() + "人");
            f3m2.setText(crl.get(1).getTargetCount() + "人");
            f3m1.setText(crl.get(2).getTargetCount() + "人");
            f2m3.setText(crl.get(3).getTargetCount() + "人");
            f2m2.setText(crl.get(4).getTargetCount() + "人");
            f2m1.setText(crl.get(5).getTargetCount() + "人");
            f1m3.setText(crl.get(6).getTargetCount() + "人");
            f1m2.setText(crl.get(7).getTargetCount() + "人");
            f1m1.setText(crl.get(8).getTargetCount() + "人");

            // 合計数を算出
            long totalCount = 0;
            BigDecimal bd = null;

            // The total of the nine cells is the base for every share below, so each share is
            // relative to the customers shown in the grid.
            for(int i = 0; i < 9; i++)
                totalCount += crl.get(i).getTargetCount();

            // 比率を算出
            if(totalCount > 0)
            {
                // The share is computed in double arithmetic and then wrapped in a BigDecimal for
                // rounding. For example, 37 of 200 customers gives 18.5, and 1 of 3 gives 33.333…
                // .
                bd = new BigDecimal(crl.get(0).getTargetCount().doubleValue() / (double) totalCount * 100);
                // Rounding half up to one decimal and printing through doubleValue turns 33.333…
                // into "33.3%" and an exact 20 into "20.0%". The zero branch below writes "0%"
                // without a decimal.
                f3m3Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                bd = new BigDecimal(crl.get(1).getTargetCount().doubleValue() / (double) totalCount * 100);
                f3m2Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                bd = new BigDecimal(crl.get(2).getTargetCount().doubleValue() / (double) totalCount * 100);
                f3m1Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                bd = new BigDecimal(crl.get(3).getTargetCount().doubleValue() / (double) totalCount * 100);
                f2m3Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                bd = new BigDecimal(crl.get(4).getTargetCount().doubleValue() / (double) totalCount * 100);
                f2m2Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                bd = new BigDecimal(crl.get(5).getTargetCount().doubleValue() / (double) totalCount * 100);
                f2m1Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                bd = new BigDecimal(crl.get(6).getTargetCount().doubleValue() / (double) totalCount * 100);
                f1m3Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                bd = new BigDecimal(crl.get(7).getTargetCount().doubleValue() / (double) totalCount * 100);
                f1m2Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");

                bd = new BigDecimal(crl.get(8).getTargetCount().doubleValue() / (double) totalCount * 100);
                f1m1Ratio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");
            }
            else
            {
                // With a total of zero every share is set to "0%" directly, so no division by zero
                // happens.
                f3m3Ratio.setText("0%");
                f3m2Ratio.setText("0%");
                f3m1Ratio.setText("0%");
                f2m3Ratio.setText("0%");
                f2m2Ratio.setText("0%");
                f2m1Ratio.setText("0%");
                f1m3Ratio.setText("0%");
                f1m2Ratio.setText("0%");
                f1m1Ratio.setText("0%");
            }
            
            // 設定内容を更新
            try
            {
                // Saves the thresholds just used as this shop's settings, so the next opening of
                // the screen starts from them. Any exception from this update is caught and
                // dropped, and the results already shown stay on screen.
                StringBuilder sql = new StringBuilder(1000);

                sql.append(" update mst_cross_analysis_setting");
                sql.append(" set");
                // The texts are written into the SQL unquoted. inputCheck has already parsed each
                // of them as a long, so each is an integer literal here.
                sql.append("      f3value = " + count3From.getText());
                sql.append("     ,f2value = " + count2From.getText());
                sql.append("     ,f1value = " + count1From.getText());
                sql.append("     ,m3value = " + price3From.getText());
                sql.append("     ,m2value = " + price2From.getText());
                sql.append("     ,m1value = " + price1From.getText());
                sql.append(" where");
                // The row is chosen by SystemInfo's current shop, not by the shop or group picked
                // in shop1. init reads from and inserts into the same row.
                sql.append("     shop_id = " + SystemInfo.getCurrentShop().getShopID());

                SystemInfo.getConnection().executeUpdate(sql.toString());
            }
            catch(Exception e)
            {
            }
        }
        finally
        {
            // The finally block resets the cursor whether the search succeeded or threw.
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
    
    /**
     * Selects the staff entry whose staff number equals staffNo. It first falls back to index 0,
     * so an unknown number leaves "no staff" selected.
     */
    private void setChargeStaff(String staffNo)
    {
        chargeStaff.setSelectedIndex(0);
        
        // Starts at 1 because index 0 is the "no staff" entry, which the cast and getStaffNo call
        // must not be applied to.
        for (int i = 1; i < this.chargeStaff.getItemCount(); i++) 
        {
            if (((MstStaff) chargeStaff.getItemAt(i)).getStaffNo().equals(staffNo)) 
            {
                chargeStaff.setSelectedIndex(i);
                break;
            }
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // Widgets are created first and then set up and placed. pnlMain and jPanel1 use absolute
        // bounds, while the two titled threshold panels, the header panels and each grid cell use
        // GroupLayout. The document filters are attached to the six threshold fields right after
        // they are created: the price fields with 8 and the count fields with 4 as the first
        // filter argument.
        taxGroup = new javax.swing.ButtonGroup();
        pnlMain = new javax.swing.JPanel();
        shopLabel = new javax.swing.JLabel();
        shop1 = new JComboBoxLabel();
        chargeStaffLabel = new javax.swing.JLabel();
        chargeStaffNo = new javax.swing.JTextField();
        chargeStaff = new javax.swing.JComboBox();
        lblTargetPeriod = new javax.swing.JLabel();
        cmbTargetPeriodStartDate = new jp.co.flatsoft.fscomponent.FSCalenderCombo();
        cmbTargetPeriodEndDate = new jp.co.flatsoft.fscomponent.FSCalenderCombo();
        isPastTotal = new javax.swing.JCheckBox();
        lblTargetPeriod2 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        lblTax = new javax.swing.JLabel();
        rdoTaxUnit = new javax.swing.JRadioButton();
        rdoTaxBlank = new javax.swing.JRadioButton();
        jLabel2 = new javax.swing.JLabel();
        chkValid1 = new javax.swing.JCheckBox();
        jPanel4 = new javax.swing.JPanel();
        lblTax9 = new javax.swing.JLabel();
        price3From = new javax.swing.JTextField();
        ((PlainDocument)price3From.getDocument()).setDocumentFilter(new CustomFilter(8, "0-9-\\."));
        lblTax10 = new javax.swing.JLabel();
        lblTax11 = new javax.swing.JLabel();
        price2From = new javax.swing.JTextField();
        ((PlainDocument)price2From.getDocument()).setDocumentFilter(new CustomFilter(8, "0-9-\\."));
        lblTax12 = new javax.swing.JLabel();
        price2To = new javax.swing.JTextField();
        lblTax13 = new javax.swing.JLabel();
        lblTax14 = new javax.swing.JLabel();
        price1From = new javax.swing.JTextField();
        ((PlainDocument)price1From.getDocument()).setDocumentFilter(new CustomFilter(8, "0-9-\\."));
        lblTax15 = new javax.swing.JLabel();
        price1To = new javax.swing.JTextField();
        lblTax16 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        lblTax1 = new javax.swing.JLabel();
        count3From = new javax.swing.JTextField();
        ((PlainDocument)count3From.getDocument()).setDocumentFilter(new CustomFilter(4, "0-9-\\."));
        lblTax2 = new javax.swing.JLabel();
        lblTax3 = new javax.swing.JLabel();
        count2From = new javax.swing.JTextField();
        ((PlainDocument)count2From.getDocument()).setDocumentFilter(new CustomFilter(4, "0-9-\\."));
        count2To = new javax.swing.JTextField();
        lblTax4 = new javax.swing.JLabel();
        lblTax5 = new javax.swing.JLabel();
        lblTax6 = new javax.swing.JLabel();
        count1From = new javax.swing.JTextField();
        ((PlainDocument)count1From.getDocument()).setDocumentFilter(new CustomFilter(4, "0-9-\\."));
        lblTax7 = new javax.swing.JLabel();
        count1To = new javax.swing.JTextField();
        lblTax8 = new javax.swing.JLabel();
        lblTax23 = new javax.swing.JLabel();
        lblTax24 = new javax.swing.JLabel();
        searchButton = new javax.swing.JButton();
        chkValid2 = new javax.swing.JCheckBox();
        chkValid3 = new javax.swing.JCheckBox();
        setPeriodButton = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jPanel13 = new javax.swing.JPanel();
        lblTax18 = new javax.swing.JLabel();
        lblTax27 = new javax.swing.JLabel();
        lblTax22 = new javax.swing.JLabel();
        lblTax28 = new javax.swing.JLabel();
        lblTax25 = new javax.swing.JLabel();
        jPanel12 = new javax.swing.JPanel();
        lblTax17 = new javax.swing.JLabel();
        lblTax19 = new javax.swing.JLabel();
        lblTax20 = new javax.swing.JLabel();
        f2m3Panel = new javax.swing.JPanel();
        f2m3 = new javax.swing.JTextField();
        f2m3Label = new javax.swing.JTextField();
        f2m3Ratio = new javax.swing.JTextField();
        f1m3Panel = new javax.swing.JPanel();
        f1m3 = new javax.swing.JTextField();
        f1m3Label = new javax.swing.JTextField();
        f1m3Ratio = new javax.swing.JTextField();
        f2m2Panel = new javax.swing.JPanel();
        f2m2 = new javax.swing.JTextField();
        f2m2Label = new javax.swing.JTextField();
        f2m2Ratio = new javax.swing.JTextField();
        f3m2Panel = new javax.swing.JPanel();
        f3m2 = new javax.swing.JTextField();
        f3m2Label = new javax.swing.JTextField();
        f3m2Ratio = new javax.swing.JTextField();
        f1m2Panel = new javax.swing.JPanel();
        f1m2 = new javax.swing.JTextField();
        f1m2Label = new javax.swing.JTextField();
        f1m2Ratio = new javax.swing.JTextField();
        f2m1Panel = new javax.swing.JPanel();
        f2m1 = new javax.swing.JTextField();
        f2m1Label = new javax.swing.JTextField();
        f2m1Ratio = new javax.swing.JTextField();
        f3m1Panel = new javax.swing.JPanel();
        f3m1 = new javax.swing.JTextField();
        f3m1Label = new javax.swing.JTextField();
        f3m1Ratio = new javax.swing.JTextField();
        lblTax21 = new javax.swing.JLabel();
        f1m1Panel = new javax.swing.JPanel();
        f1m1 = new javax.swing.JTextField();
        f1m1Label = new javax.swing.JTextField();
        f1m1Ratio = new javax.swing.JTextField();
        lblTax26 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        hint = new javax.swing.JTextArea();
        f3m3Panel = new javax.swing.JPanel();
        f3m3 = new javax.swing.JTextField();
        f3m3Label = new javax.swing.JTextField();
        f3m3Ratio = new javax.swing.JTextField();

        setFocusCycleRoot(true);
        setOpaque(false);
        // This call passes a listener, so it resolves to the inherited Component method. The
        // private addMouseMotionListener(JComponent) overload further down is chosen only when a
        // component is passed.
        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                formMouseMoved(evt);
            }
        });

        pnlMain.setOpaque(false);
        // A null layout means each child's setBounds decides its position; children added without
        // bounds would not appear.
        pnlMain.setLayout(null);

        shopLabel.setText("店舗");
        pnlMain.add(shopLabel);
        shopLabel.setBounds(10, 10, 60, 22);

        shop1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        // The handler is empty, so changing shop1 neither reloads staff nor reruns the search.
        shop1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                shop1ActionPerformed(evt);
            }
        });
        pnlMain.add(shop1);
        shop1.setBounds(80, 10, 223, 22);

        chargeStaffLabel.setText("主担当者");
        pnlMain.add(chargeStaffLabel);
        chargeStaffLabel.setBounds(10, 40, 60, 25);

        chargeStaffNo.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        // Losing focus on the staff number selects the matching entry in chargeStaff through
        // setChargeStaff. An empty field selects index 0.
        chargeStaffNo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                chargeStaffNoFocusLost(evt);
            }
        });
        pnlMain.add(chargeStaffNo);
        chargeStaffNo.setBounds(80, 40, 40, 25);

        chargeStaff.setMaximumRowCount(12);
        chargeStaff.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        // Selecting a staff entry copies its number into chargeStaffNo, so the two controls mirror
        // each other.
        chargeStaff.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chargeStaffActionPerformed(evt);
            }
        });
        pnlMain.add(chargeStaff);
        chargeStaff.setBounds(125, 40, 150, 24);

        lblTargetPeriod.setText("対象期間");
        lblTargetPeriod.setFocusCycleRoot(true);
        pnlMain.add(lblTargetPeriod);
        lblTargetPeriod.setBounds(10, 70, 60, 21);

        cmbTargetPeriodStartDate.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        cmbTargetPeriodStartDate.setFocusCycleRoot(true);
        // Both date combos reset the input context's character subsets when they gain focus, which
        // lifts any input-method restriction a previous field left in place.
        cmbTargetPeriodStartDate.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                cmbTargetPeriodStartDateFocusGained(evt);
            }
        });
        pnlMain.add(cmbTargetPeriodStartDate);
        cmbTargetPeriodStartDate.setBounds(80, 70, 90, 23);

        cmbTargetPeriodEndDate.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        cmbTargetPeriodEndDate.setFocusCycleRoot(true);
        cmbTargetPeriodEndDate.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                cmbTargetPeriodEndDateFocusGained(evt);
            }
        });
        pnlMain.add(cmbTargetPeriodEndDate);
        cmbTargetPeriodEndDate.setBounds(190, 70, 90, 23);

        // The tick state is passed to CustomerRankingList.setPastTotal in search. The label next
        // to it describes using accumulated past visits and sales for customers who visited within
        // the period.
        isPastTotal.setText("過去累積含む");
        isPastTotal.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        isPastTotal.setMargin(new java.awt.Insets(0, 0, 0, 0));
        isPastTotal.setOpaque(false);
        pnlMain.add(isPastTotal);
        isPastTotal.setBounds(300, 70, 100, 23);

        lblTargetPeriod2.setText("（対象期間内に来店し、かつ過去累積の来店回数と売上金額で分析する場合にチェックしてください）");
        lblTargetPeriod2.setFocusCycleRoot(true);
        pnlMain.add(lblTargetPeriod2);
        lblTargetPeriod2.setBounds(300, 90, 490, 20);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("～");
        jLabel1.setFocusCycleRoot(true);
        pnlMain.add(jLabel1);
        jLabel1.setBounds(170, 70, 20, 21);

        lblTax.setText("税区分");
        lblTax.setFocusCycleRoot(true);
        pnlMain.add(lblTax);
        lblTax.setBounds(10, 100, 60, 20);

        // The tax-included radio starts selected here, but the constructor sets the final choice
        // from the account's report price type.
        taxGroup.add(rdoTaxUnit);
        rdoTaxUnit.setSelected(true);
        rdoTaxUnit.setText("税込");
        rdoTaxUnit.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdoTaxUnit.setFocusCycleRoot(true);
        rdoTaxUnit.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdoTaxUnit.setOpaque(false);
        pnlMain.add(rdoTaxUnit);
        rdoTaxUnit.setBounds(80, 100, 41, 20);

        taxGroup.add(rdoTaxBlank);
        rdoTaxBlank.setText("税抜");
        rdoTaxBlank.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdoTaxBlank.setFocusCycleRoot(true);
        rdoTaxBlank.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdoTaxBlank.setOpaque(false);
        pnlMain.add(rdoTaxBlank);
        rdoTaxBlank.setBounds(140, 100, 41, 20);

        jLabel2.setText("対象顧客");
        pnlMain.add(jLabel2);
        jLabel2.setBounds(10, 130, 60, 20);

        // All three status checkboxes start ticked. setChkValidLabel replaces these texts with the
        // shop's configured periods.
        chkValid1.setSelected(true);
        chkValid1.setText("稼働客（4ヶ月以内）");
        chkValid1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkValid1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        chkValid1.setOpaque(false);
        pnlMain.add(chkValid1);
        chkValid1.setBounds(80, 130, 130, 20);

        jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "＜売上金額設定＞", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("MS UI Gothic", 0, 12), new java.awt.Color(51, 51, 51)));
        jPanel4.setOpaque(false);

        lblTax9.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
        lblTax9.setText("ランク３");
        lblTax9.setFocusCycleRoot(true);

        price3From.setFont(new java.awt.Font("ＭＳ ゴシック", 0, 14));
        price3From.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        price3From.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        price3From.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                price3FromFocusLost(evt);
            }
        });

        lblTax10.setText("円以上");
        lblTax10.setFocusCycleRoot(true);

        lblTax11.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
        lblTax11.setText("ランク２");
        lblTax11.setFocusCycleRoot(true);

        price2From.setFont(new java.awt.Font("ＭＳ ゴシック", 0, 14));
        price2From.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        price2From.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        price2From.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                price2FromFocusLost(evt);
            }
        });

        lblTax12.setText("円 ～");
        lblTax12.setFocusCycleRoot(true);

        price2To.setFont(new java.awt.Font("ＭＳ ゴシック", 0, 14));
        price2To.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        price2To.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        price2To.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        // The upper bounds of price ranks 2 and 1 are derived and read-only. A black disabled-text
        // colour keeps them readable, and dispPriceCondition writes them.
        price2To.setEnabled(false);

        lblTax13.setText("円");
        lblTax13.setFocusCycleRoot(true);

        lblTax14.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
        lblTax14.setText("ランク１");
        lblTax14.setFocusCycleRoot(true);

        price1From.setFont(new java.awt.Font("ＭＳ ゴシック", 0, 14));
        price1From.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        price1From.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        price1From.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        // price1From is disabled, so its value comes only from init: the stored m1value, or "0"
        // when that is empty. search and inputCheck still parse it.
        price1From.setEnabled(false);

        lblTax15.setText("円 ～");
        lblTax15.setFocusCycleRoot(true);

        price1To.setFont(new java.awt.Font("ＭＳ ゴシック", 0, 14));
        price1To.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        price1To.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        price1To.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        price1To.setEnabled(false);

        lblTax16.setText("円");
        lblTax16.setFocusCycleRoot(true);

        // Titled panel for the sales thresholds. Rank 3 has only a lower bound, and ranks 2 and 1
        // show a From and a To field.
        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel4Layout.createSequentialGroup()
                        .add(lblTax9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 43, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(price3From, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(lblTax10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 43, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jPanel4Layout.createSequentialGroup()
                        .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(lblTax14, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 43, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(lblTax11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 43, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jPanel4Layout.createSequentialGroup()
                                .add(price1From, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(lblTax15)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(price1To, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(lblTax16))
                            .add(jPanel4Layout.createSequentialGroup()
                                .add(price2From, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(lblTax12)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(price2To, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(lblTax13)))))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(price3From, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblTax10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblTax9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(3, 3, 3)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(price2From, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblTax12, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(price2To, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblTax13, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblTax11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(3, 3, 3)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(price1From, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblTax15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(price1To, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblTax14, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblTax16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            )
        );

        pnlMain.add(jPanel4);
        // The sales panel sits beside the visit-count panel at the same height, with both starting
        // at y=160 inside pnlMain.
        jPanel4.setBounds(350, 160, 260, 105);

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "＜来店回数設定＞", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("MS UI Gothic", 0, 12), new java.awt.Color(51, 51, 51)));
        jPanel3.setOpaque(false);

        lblTax1.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
        lblTax1.setText("ランク３");
        lblTax1.setFocusCycleRoot(true);

        count3From.setFont(new java.awt.Font("ＭＳ ゴシック", 0, 14));
        count3From.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        count3From.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        count3From.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                count3FromFocusLost(evt);
            }
        });

        lblTax2.setText("回以上");
        lblTax2.setFocusCycleRoot(true);

        lblTax3.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
        lblTax3.setText("ランク２");
        lblTax3.setFocusCycleRoot(true);

        count2From.setFont(new java.awt.Font("ＭＳ ゴシック", 0, 14));
        count2From.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        count2From.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        count2From.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                count2FromFocusLost(evt);
            }
        });

        count2To.setFont(new java.awt.Font("ＭＳ ゴシック", 0, 14));
        count2To.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        count2To.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        count2To.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        // count2To and count1To are filled only by dispCountCondition, which sets each to the next
        // rank's lower bound minus one.
        count2To.setEnabled(false);

        lblTax4.setText("回 ～");
        lblTax4.setFocusCycleRoot(true);

        lblTax5.setText("回");
        lblTax5.setFocusCycleRoot(true);

        lblTax6.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
        lblTax6.setText("ランク１");
        lblTax6.setFocusCycleRoot(true);

        count1From.setFont(new java.awt.Font("ＭＳ ゴシック", 0, 14));
        count1From.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        count1From.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        count1From.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        // count1From is disabled like price1From. init sets it to "1" when the stored f1value is
        // empty, and inputCheck still requires it to parse.
        count1From.setEnabled(false);

        lblTax7.setText("回 ～");
        lblTax7.setFocusCycleRoot(true);

        count1To.setFont(new java.awt.Font("ＭＳ ゴシック", 0, 14));
        count1To.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        count1To.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        count1To.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        count1To.setEnabled(false);

        lblTax8.setText("回");
        lblTax8.setFocusCycleRoot(true);

        org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(lblTax1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 43, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblTax3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 43, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblTax6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 43, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(0, 0, 0)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(count1From, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(lblTax7)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(count1To, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(lblTax8))
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(count3From, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(lblTax2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 43, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(count2From, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(lblTax4)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(count2To, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(lblTax5)))
                .add(83, 83, 83))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(lblTax1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(count3From, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblTax2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(3, 3, 3)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(lblTax3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(count2From, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblTax4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(count2To, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblTax5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(3, 3, 3)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(lblTax6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(count1From, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblTax7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(count1To, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblTax8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap()
            )
        );

        pnlMain.add(jPanel3);
        jPanel3.setBounds(80, 160, 250, 105);

        // The two notes below the threshold panels say both kinds of threshold refer to totals
        // within the chosen period.
        lblTax23.setText("※ 期間内の来店回数を基準で設定してください。");
        lblTax23.setFocusCycleRoot(true);
        pnlMain.add(lblTax23);
        lblTax23.setBounds(90, 270, 250, 20);

        lblTax24.setText(
            "<html>\n※ 期間内の累計売上金額を基準で設定してください。<br>\n（目安としては、平均客単価×来店回数で[来店回数設定]と同じ基準にしてください）\n</html>");
        lblTax24.setFocusCycleRoot(true);
        pnlMain.add(lblTax24);
        lblTax24.setBounds(360, 270, 420, 30);

        searchButton.setIcon(SystemInfo.getImageIcon("/button/common/show_off.jpg"));
        searchButton.setBorderPainted(false);
        searchButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/show_on.jpg"));
        // The show button goes through inputCheck before search.
        searchButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                searchButtonActionPerformed(evt);
            }
        });
        pnlMain.add(searchButton);
        searchButton.setBounds(670, 240, 92, 25);

        chkValid2.setSelected(true);
        chkValid2.setText("現役客（4～6ヶ月）");
        chkValid2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkValid2.setMargin(new java.awt.Insets(0, 0, 0, 0));
        chkValid2.setOpaque(false);
        pnlMain.add(chkValid2);
        chkValid2.setBounds(210, 130, 130, 20);

        chkValid3.setSelected(true);
        chkValid3.setText("離店客（6ヶ月以上）");
        chkValid3.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkValid3.setMargin(new java.awt.Insets(0, 0, 0, 0));
        chkValid3.setOpaque(false);
        pnlMain.add(chkValid3);
        chkValid3.setBounds(340, 130, 130, 20);

        setPeriodButton.setIcon(SystemInfo.getImageIcon("/button/common/period_set_off.jpg"));
        setPeriodButton.setBorderPainted(false);
        setPeriodButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/period_set_on.jpg"));
        // Opens the period settings dialog for the valid-customer checkboxes. The labels are
        // refreshed after it closes.
        setPeriodButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                setPeriodButtonActionPerformed(evt);
            }
        });
        pnlMain.add(setPeriodButton);
        setPeriodButton.setBounds(480, 127, 92, 25);

        jPanel1.setOpaque(false);
        // jPanel1 holds the grid with absolute bounds. Cells are 150 by 100. Columns at x 90, 240
        // and 390 are price ranks 3, 2 and 1, and rows at y 60, 160 and 260 are visit-count ranks
        // 3, 2 and 1. A cell named fXmY sits in count-rank row X and price-rank column Y.
        jPanel1.setLayout(null);

        jPanel13.setBackground(new java.awt.Color(49, 65, 77));
        jPanel13.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        lblTax18.setFont(new java.awt.Font("MS UI Gothic", 1, 16));
        lblTax18.setForeground(new java.awt.Color(255, 255, 255));
        lblTax18.setText(
            "<html>来<br>店<br>回<br>数<br><br>(F)</html>");
        lblTax18.setFocusCycleRoot(true);

        org.jdesktop.layout.GroupLayout jPanel13Layout = new org.jdesktop.layout.GroupLayout(jPanel13);
        jPanel13.setLayout(jPanel13Layout);
        jPanel13Layout.setHorizontalGroup(
            jPanel13Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel13Layout.createSequentialGroup()
                .addContainerGap()
                .add(lblTax18)
                .addContainerGap())
        );
        jPanel13Layout.setVerticalGroup(
            jPanel13Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel13Layout.createSequentialGroup()
                .add(51, 51, 51)
                .add(lblTax18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 215, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(32, Short.MAX_VALUE))
        );

        jPanel1.add(jPanel13);
        // Vertical header strip left of the rank labels, spanning the three grid rows from y 60 to
        // 360.
        jPanel13.setBounds(10, 60, 40, 300);

        lblTax27.setBackground(new java.awt.Color(49, 65, 77));
        lblTax27.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
        lblTax27.setForeground(new java.awt.Color(255, 255, 255));
        lblTax27.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblTax27.setText("１");
        lblTax27.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        lblTax27.setFocusCycleRoot(true);
        lblTax27.setOpaque(true);
        jPanel1.add(lblTax27);
        // Row labels: "３" at y 60, "２" at 160 and "１" at 260 line up with the cell rows of the
        // same count rank.
        lblTax27.setBounds(50, 260, 40, 100);

        lblTax22.setBackground(new java.awt.Color(49, 65, 77));
        lblTax22.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
        lblTax22.setForeground(new java.awt.Color(255, 255, 255));
        lblTax22.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblTax22.setText("３");
        lblTax22.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        lblTax22.setFocusCycleRoot(true);
        lblTax22.setOpaque(true);
        jPanel1.add(lblTax22);
        lblTax22.setBounds(50, 60, 40, 100);

        lblTax28.setBackground(new java.awt.Color(49, 65, 77));
        lblTax28.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
        lblTax28.setForeground(new java.awt.Color(255, 255, 255));
        lblTax28.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblTax28.setText("２");
        lblTax28.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        lblTax28.setFocusCycleRoot(true);
        lblTax28.setOpaque(true);
        jPanel1.add(lblTax28);
        lblTax28.setBounds(50, 160, 40, 100);

        lblTax25.setBackground(new java.awt.Color(49, 65, 77));
        lblTax25.setFont(new java.awt.Font("MS UI Gothic", 1, 16));
        lblTax25.setForeground(new java.awt.Color(255, 255, 255));
        lblTax25.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblTax25.setText("ランク");
        lblTax25.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        lblTax25.setFocusCycleRoot(true);
        lblTax25.setOpaque(true);
        jPanel1.add(lblTax25);
        lblTax25.setBounds(10, 0, 80, 60);

        jPanel12.setBackground(new java.awt.Color(49, 65, 77));
        jPanel12.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        lblTax17.setFont(new java.awt.Font("MS UI Gothic", 1, 16));
        lblTax17.setForeground(new java.awt.Color(255, 255, 255));
        lblTax17.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblTax17.setText("売上金額　(M)");
        lblTax17.setFocusCycleRoot(true);

        org.jdesktop.layout.GroupLayout jPanel12Layout = new org.jdesktop.layout.GroupLayout(jPanel12);
        jPanel12.setLayout(jPanel12Layout);
        jPanel12Layout.setHorizontalGroup(
            jPanel12Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel12Layout.createSequentialGroup()
                .add(75, 75, 75)
                .add(lblTax17, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 299, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(74, Short.MAX_VALUE))
        );
        jPanel12Layout.setVerticalGroup(
            jPanel12Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, lblTax17, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 28, Short.MAX_VALUE)
        );

        jPanel1.add(jPanel12);
        jPanel12.setBounds(90, 0, 450, 30);

        lblTax19.setBackground(new java.awt.Color(49, 65, 77));
        lblTax19.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
        lblTax19.setForeground(new java.awt.Color(255, 255, 255));
        lblTax19.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblTax19.setText("３");
        lblTax19.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        lblTax19.setFocusCycleRoot(true);
        lblTax19.setOpaque(true);
        jPanel1.add(lblTax19);
        // Column labels: "３" at x 90, "２" at 240 and "１" at 390 line up with the cell columns of
        // the same price rank.
        lblTax19.setBounds(90, 30, 150, 30);

        lblTax20.setBackground(new java.awt.Color(49, 65, 77));
        lblTax20.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
        lblTax20.setForeground(new java.awt.Color(255, 255, 255));
        lblTax20.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblTax20.setText("２");
        lblTax20.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        lblTax20.setFocusCycleRoot(true);
        lblTax20.setOpaque(true);
        jPanel1.add(lblTax20);
        lblTax20.setBounds(240, 30, 150, 30);

        f2m3Panel.setBackground(new java.awt.Color(255, 204, 51));
        f2m3Panel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        // The panel, count field, label and ratio of a cell all carry the same name.
        // getCategoryName and showHint decide by getName(), so hovering over any part of a cell
        // gives that cell's hint. A component with another name would get an empty category name
        // and leave the hint unchanged.
        f2m3Panel.setName("f2m3"); // NOI18N

        // The count field is made non-editable but not disabled, unlike the label and ratio below.
        // It is the component that receives the click registered in init.
        f2m3.setEditable(false);
        f2m3.setFont(new java.awt.Font("MS UI Gothic", 0, 30));
        f2m3.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        // Initial count text. showStaffShopRankingDecilePanel refuses to open the detail list when
        // a count field reads exactly "0人", so search must write counts in this same
        // number-plus-suffix form.
        f2m3.setText("0人");
        f2m3.setBorder(null);
        f2m3.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        f2m3.setName("f2m3"); // NOI18N
        f2m3.setOpaque(false);

        f2m3Label.setFont(new java.awt.Font("MS UI Gothic", 1, 16));
        f2m3Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        f2m3Label.setText("↑[ ゴールド客 ]");
        f2m3Label.setBorder(null);
        f2m3Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        f2m3Label.setEnabled(false);
        f2m3Label.setName("f2m3"); // NOI18N
        f2m3Label.setOpaque(false);

        f2m3Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 16));
        f2m3Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        f2m3Ratio.setText("0%");
        f2m3Ratio.setBorder(null);
        f2m3Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        f2m3Ratio.setEnabled(false);
        f2m3Ratio.setName("f2m3"); // NOI18N
        f2m3Ratio.setOpaque(false);

        org.jdesktop.layout.GroupLayout f2m3PanelLayout = new org.jdesktop.layout.GroupLayout(f2m3Panel);
        f2m3Panel.setLayout(f2m3PanelLayout);
        f2m3PanelLayout.setHorizontalGroup(
            f2m3PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, f2m3PanelLayout.createSequentialGroup()
                .add(f2m3PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, f2m3PanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(f2m3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, f2m3PanelLayout.createSequentialGroup()
                        .add(12, 12, 12)
                        .add(f2m3Label, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE))
                    .add(f2m3PanelLayout.createSequentialGroup()
                        .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(f2m3Ratio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 124, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        f2m3PanelLayout.setVerticalGroup(
            f2m3PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(f2m3PanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(f2m3Label, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(f2m3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 35, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(f2m3Ratio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jPanel1.add(f2m3Panel);
        // Count rank 2, price rank 3.
        f2m3Panel.setBounds(90, 160, 150, 100);

        f1m3Panel.setBackground(new java.awt.Color(204, 255, 204));
        f1m3Panel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        f1m3Panel.setName("f1m3"); // NOI18N

        f1m3.setEditable(false);
        f1m3.setFont(new java.awt.Font("MS UI Gothic", 0, 30));
        f1m3.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        f1m3.setText("0人");
        f1m3.setBorder(null);
        f1m3.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        f1m3.setName("f1m3"); // NOI18N
        f1m3.setOpaque(false);

        f1m3Label.setFont(new java.awt.Font("MS UI Gothic", 0, 15));
        f1m3Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        f1m3Label.setText("[ 新規含む一般客 ]");
        f1m3Label.setBorder(null);
        f1m3Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        f1m3Label.setEnabled(false);
        f1m3Label.setName("f1m3"); // NOI18N
        f1m3Label.setOpaque(false);

        f1m3Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 16));
        f1m3Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        f1m3Ratio.setText("0%");
        f1m3Ratio.setBorder(null);
        f1m3Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        f1m3Ratio.setEnabled(false);
        f1m3Ratio.setName("f1m3"); // NOI18N
        f1m3Ratio.setOpaque(false);

        org.jdesktop.layout.GroupLayout f1m3PanelLayout = new org.jdesktop.layout.GroupLayout(f1m3Panel);
        f1m3Panel.setLayout(f1m3PanelLayout);
        f1m3PanelLayout.setHorizontalGroup(
            f1m3PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(f1m3PanelLayout.createSequentialGroup()
                .add(f1m3PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(f1m3PanelLayout.createSequentialGroup()
                        .add(12, 12, 12)
                        .add(f1m3Label, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE))
                    .add(f1m3PanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(f1m3PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(f1m3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE)
                            .add(f1m3Ratio, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE))))
                .addContainerGap())
        );
        f1m3PanelLayout.setVerticalGroup(
            f1m3PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(f1m3PanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(f1m3Label, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(f1m3)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(f1m3Ratio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jPanel1.add(f1m3Panel);
        // Count rank 1, price rank 3.
        f1m3Panel.setBounds(90, 260, 150, 100);

        f2m2Panel.setBackground(new java.awt.Color(153, 153, 153));
        f2m2Panel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        f2m2Panel.setName("f2m2"); // NOI18N

        f2m2.setEditable(false);
        f2m2.setFont(new java.awt.Font("MS UI Gothic", 0, 30));
        f2m2.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        f2m2.setText("0人");
        f2m2.setBorder(null);
        f2m2.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        f2m2.setName("f2m2"); // NOI18N
        f2m2.setOpaque(false);

        f2m2Label.setFont(new java.awt.Font("MS UI Gothic", 1, 16));
        f2m2Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        f2m2Label.setText("↑[シルバー客]←");
        f2m2Label.setBorder(null);
        f2m2Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        f2m2Label.setEnabled(false);
        f2m2Label.setName("f2m2"); // NOI18N
        f2m2Label.setOpaque(false);

        f2m2Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 16));
        f2m2Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        f2m2Ratio.setText("0%");
        f2m2Ratio.setBorder(null);
        f2m2Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        f2m2Ratio.setEnabled(false);
        f2m2Ratio.setName("f2m2"); // NOI18N
        f2m2Ratio.setOpaque(false);

        org.jdesktop.layout.GroupLayout f2m2PanelLayout = new org.jdesktop.layout.GroupLayout(f2m2Panel);
        f2m2Panel.setLayout(f2m2PanelLayout);
        f2m2PanelLayout.setHorizontalGroup(
            f2m2PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, f2m2PanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(f2m2PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, f2m2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE)
                    .add(f2m2Label, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, f2m2Ratio, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE))
                .addContainerGap())
        );
        f2m2PanelLayout.setVerticalGroup(
            f2m2PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(f2m2PanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(f2m2Label, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(f2m2)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(f2m2Ratio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jPanel1.add(f2m2Panel);
        // Count rank 2, price rank 2, the centre cell.
        f2m2Panel.setBounds(240, 160, 150, 100);

        f3m2Panel.setBackground(new java.awt.Color(255, 204, 51));
        f3m2Panel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        f3m2Panel.setName("f3m2"); // NOI18N

        f3m2.setEditable(false);
        f3m2.setFont(new java.awt.Font("MS UI Gothic", 0, 30));
        f3m2.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        f3m2.setText("0人");
        f3m2.setBorder(null);
        f3m2.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        f3m2.setName("f3m2"); // NOI18N
        f3m2.setOpaque(false);

        f3m2Label.setFont(new java.awt.Font("MS UI Gothic", 1, 16));
        f3m2Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        f3m2Label.setText("←[ ゴールド客 ]");
        f3m2Label.setBorder(null);
        f3m2Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        f3m2Label.setEnabled(false);
        f3m2Label.setName("f3m2"); // NOI18N
        f3m2Label.setOpaque(false);

        f3m2Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 16));
        f3m2Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        f3m2Ratio.setText("0%");
        f3m2Ratio.setBorder(null);
        f3m2Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        f3m2Ratio.setEnabled(false);
        f3m2Ratio.setName("f3m2"); // NOI18N
        f3m2Ratio.setOpaque(false);

        org.jdesktop.layout.GroupLayout f3m2PanelLayout = new org.jdesktop.layout.GroupLayout(f3m2Panel);
        f3m2Panel.setLayout(f3m2PanelLayout);
        f3m2PanelLayout.setHorizontalGroup(
            f3m2PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, f3m2PanelLayout.createSequentialGroup()
                .add(f3m2PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, f3m2PanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(f3m2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, f3m2PanelLayout.createSequentialGroup()
                        .add(12, 12, 12)
                        .add(f3m2Label, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE))
                    .add(f3m2PanelLayout.createSequentialGroup()
                        .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(f3m2Ratio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 124, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        f3m2PanelLayout.setVerticalGroup(
            f3m2PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(f3m2PanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(f3m2Label, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(f3m2)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(f3m2Ratio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jPanel1.add(f3m2Panel);
        // Count rank 3, price rank 2.
        f3m2Panel.setBounds(240, 60, 150, 100);

        f1m2Panel.setBackground(new java.awt.Color(204, 255, 204));
        f1m2Panel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        f1m2Panel.setName("f1m2"); // NOI18N

        f1m2.setEditable(false);
        f1m2.setFont(new java.awt.Font("MS UI Gothic", 0, 30));
        f1m2.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        f1m2.setText("0人");
        f1m2.setBorder(null);
        f1m2.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        f1m2.setName("f1m2"); // NOI18N
        f1m2.setOpaque(false);

        f1m2Label.setFont(new java.awt.Font("MS UI Gothic", 0, 15));
        f1m2Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        f1m2Label.setText("[ 新規含む一般客 ]");
        f1m2Label.setBorder(null);
        f1m2Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        f1m2Label.setEnabled(false);
        f1m2Label.setName("f1m2"); // NOI18N
        f1m2Label.setOpaque(false);

        f1m2Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 16));
        f1m2Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        f1m2Ratio.setText("0%");
        f1m2Ratio.setBorder(null);
        f1m2Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        f1m2Ratio.setEnabled(false);
        f1m2Ratio.setName("f1m2"); // NOI18N
        f1m2Ratio.setOpaque(false);

        org.jdesktop.layout.GroupLayout f1m2PanelLayout = new org.jdesktop.layout.GroupLayout(f1m2Panel);
        f1m2Panel.setLayout(f1m2PanelLayout);
        f1m2PanelLayout.setHorizontalGroup(
            f1m2PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, f1m2PanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(f1m2PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, f1m2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, f1m2Label, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, f1m2Ratio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 124, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        f1m2PanelLayout.setVerticalGroup(
            f1m2PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(f1m2PanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(f1m2Label, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(f1m2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 35, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(f1m2Ratio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel1.add(f1m2Panel);
        // Count rank 1, price rank 2.
        f1m2Panel.setBounds(240, 260, 150, 100);

        f2m1Panel.setBackground(new java.awt.Color(204, 255, 255));
        f2m1Panel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        f2m1Panel.setName("f2m1"); // NOI18N

        f2m1.setEditable(false);
        f2m1.setFont(new java.awt.Font("MS UI Gothic", 0, 30));
        f2m1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        f2m1.setText("0人");
        f2m1.setBorder(null);
        f2m1.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        f2m1.setName("f2m1"); // NOI18N
        f2m1.setOpaque(false);

        f2m1Label.setFont(new java.awt.Font("MS UI Gothic", 0, 15));
        f2m1Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        f2m1Label.setText("[ 一般客 ]");
        f2m1Label.setBorder(null);
        f2m1Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        f2m1Label.setEnabled(false);
        f2m1Label.setName("f2m1"); // NOI18N
        f2m1Label.setOpaque(false);

        f2m1Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 16));
        f2m1Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        f2m1Ratio.setText("0%");
        f2m1Ratio.setBorder(null);
        f2m1Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        f2m1Ratio.setEnabled(false);
        f2m1Ratio.setName("f2m1"); // NOI18N
        f2m1Ratio.setOpaque(false);

        org.jdesktop.layout.GroupLayout f2m1PanelLayout = new org.jdesktop.layout.GroupLayout(f2m1Panel);
        f2m1Panel.setLayout(f2m1PanelLayout);
        f2m1PanelLayout.setHorizontalGroup(
            f2m1PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, f2m1PanelLayout.createSequentialGroup()
                .add(f2m1PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, f2m1PanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(f2m1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, f2m1PanelLayout.createSequentialGroup()
                        .add(12, 12, 12)
                        .add(f2m1Label, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, f2m1PanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(f2m1Ratio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 124, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        f2m1PanelLayout.setVerticalGroup(
            f2m1PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(f2m1PanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(f2m1Label, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(f2m1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(f2m1Ratio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jPanel1.add(f2m1Panel);
        // Count rank 2, price rank 1.
        f2m1Panel.setBounds(390, 160, 150, 100);

        f3m1Panel.setBackground(new java.awt.Color(204, 255, 255));
        f3m1Panel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        f3m1Panel.setName("f3m1"); // NOI18N

        f3m1.setEditable(false);
        f3m1.setFont(new java.awt.Font("MS UI Gothic", 0, 30));
        f3m1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        f3m1.setText("0人");
        f3m1.setBorder(null);
        f3m1.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        f3m1.setName("f3m1"); // NOI18N
        f3m1.setOpaque(false);

        f3m1Label.setFont(new java.awt.Font("MS UI Gothic", 0, 15));
        f3m1Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        f3m1Label.setText("[ 一般客 ]");
        f3m1Label.setBorder(null);
        f3m1Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        f3m1Label.setEnabled(false);
        f3m1Label.setName("f3m1"); // NOI18N
        f3m1Label.setOpaque(false);

        f3m1Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 16));
        f3m1Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        f3m1Ratio.setText("0%");
        f3m1Ratio.setBorder(null);
        f3m1Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        f3m1Ratio.setEnabled(false);
        f3m1Ratio.setName("f3m1"); // NOI18N
        f3m1Ratio.setOpaque(false);

        org.jdesktop.layout.GroupLayout f3m1PanelLayout = new org.jdesktop.layout.GroupLayout(f3m1Panel);
        f3m1Panel.setLayout(f3m1PanelLayout);
        f3m1PanelLayout.setHorizontalGroup(
            f3m1PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, f3m1PanelLayout.createSequentialGroup()
                .add(f3m1PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, f3m1PanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(f3m1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, f3m1PanelLayout.createSequentialGroup()
                        .add(12, 12, 12)
                        .add(f3m1Label, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, f3m1PanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(f3m1Ratio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 124, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        f3m1PanelLayout.setVerticalGroup(
            f3m1PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(f3m1PanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(f3m1Label, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(f3m1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(f3m1Ratio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jPanel1.add(f3m1Panel);
        // Count rank 3, price rank 1.
        f3m1Panel.setBounds(390, 60, 150, 100);

        lblTax21.setBackground(new java.awt.Color(49, 65, 77));
        lblTax21.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
        lblTax21.setForeground(new java.awt.Color(255, 255, 255));
        lblTax21.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblTax21.setText("１");
        lblTax21.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        lblTax21.setFocusCycleRoot(true);
        lblTax21.setOpaque(true);
        jPanel1.add(lblTax21);
        lblTax21.setBounds(390, 30, 150, 30);

        f1m1Panel.setBackground(new java.awt.Color(204, 255, 204));
        f1m1Panel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        f1m1Panel.setName("f1m1"); // NOI18N

        f1m1.setEditable(false);
        f1m1.setFont(new java.awt.Font("MS UI Gothic", 0, 30));
        f1m1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        f1m1.setText("0人");
        f1m1.setBorder(null);
        f1m1.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        f1m1.setName("f1m1"); // NOI18N
        f1m1.setOpaque(false);

        f1m1Label.setFont(new java.awt.Font("MS UI Gothic", 0, 15));
        f1m1Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        f1m1Label.setText("[ 新規含む一般客 ]");
        f1m1Label.setBorder(null);
        f1m1Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        f1m1Label.setEnabled(false);
        f1m1Label.setName("f1m1"); // NOI18N
        f1m1Label.setOpaque(false);

        f1m1Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 16));
        f1m1Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        f1m1Ratio.setText("0%");
        f1m1Ratio.setBorder(null);
        f1m1Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        f1m1Ratio.setEnabled(false);
        f1m1Ratio.setName("f1m1"); // NOI18N
        f1m1Ratio.setOpaque(false);

        org.jdesktop.layout.GroupLayout f1m1PanelLayout = new org.jdesktop.layout.GroupLayout(f1m1Panel);
        f1m1Panel.setLayout(f1m1PanelLayout);
        f1m1PanelLayout.setHorizontalGroup(
            f1m1PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, f1m1PanelLayout.createSequentialGroup()
                .add(f1m1PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, f1m1PanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(f1m1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, f1m1PanelLayout.createSequentialGroup()
                        .add(12, 12, 12)
                        .add(f1m1Label, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE))
                    .add(f1m1PanelLayout.createSequentialGroup()
                        .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(f1m1Ratio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 124, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        f1m1PanelLayout.setVerticalGroup(
            f1m1PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(f1m1PanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(f1m1Label, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(f1m1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(f1m1Ratio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jPanel1.add(f1m1Panel);
        // Count rank 1, price rank 1.
        f1m1Panel.setBounds(390, 260, 150, 100);

        lblTax26.setFont(new java.awt.Font("MS UI Gothic", 0, 16));
        lblTax26.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblTax26.setText(" ［ヒント］");
        lblTax26.setFocusCycleRoot(true);
        jPanel1.add(lblTax26);
        lblTax26.setBounds(560, 30, 76, 28);

        // Read-only wrapped text area that showHint fills when the pointer moves over a cell and
        // formMouseMoved empties.
        hint.setColumns(20);
        hint.setEditable(false);
        hint.setFont(new java.awt.Font("Monospaced", 0, 14));
        hint.setLineWrap(true);
        hint.setRows(5);
        jScrollPane1.setViewportView(hint);

        jPanel1.add(jScrollPane1);
        jScrollPane1.setBounds(560, 60, 166, 300);

        f3m3Panel.setBackground(new java.awt.Color(255, 102, 0));
        f3m3Panel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        f3m3Panel.setName("f3m3"); // NOI18N

        f3m3.setEditable(false);
        f3m3.setFont(new java.awt.Font("MS UI Gothic", 0, 30));
        f3m3.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        f3m3.setText("0人");
        f3m3.setBorder(null);
        f3m3.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        f3m3.setName("f3m3"); // NOI18N
        f3m3.setOpaque(false);

        f3m3Label.setFont(new java.awt.Font("MS UI Gothic", 1, 16));
        f3m3Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        f3m3Label.setText("[ ＶＩＰ客 ]");
        f3m3Label.setBorder(null);
        f3m3Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        f3m3Label.setEnabled(false);
        f3m3Label.setName("f3m3"); // NOI18N
        f3m3Label.setOpaque(false);

        f3m3Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 16));
        f3m3Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        f3m3Ratio.setText("0%");
        f3m3Ratio.setBorder(null);
        f3m3Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        f3m3Ratio.setEnabled(false);
        f3m3Ratio.setName("f3m3"); // NOI18N
        f3m3Ratio.setOpaque(false);

        org.jdesktop.layout.GroupLayout f3m3PanelLayout = new org.jdesktop.layout.GroupLayout(f3m3Panel);
        f3m3Panel.setLayout(f3m3PanelLayout);
        f3m3PanelLayout.setHorizontalGroup(
            f3m3PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, f3m3PanelLayout.createSequentialGroup()
                .add(f3m3PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, f3m3PanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(f3m3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, f3m3PanelLayout.createSequentialGroup()
                        .add(12, 12, 12)
                        .add(f3m3Label, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE))
                    .add(f3m3PanelLayout.createSequentialGroup()
                        .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(f3m3Ratio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 124, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        f3m3PanelLayout.setVerticalGroup(
            f3m3PanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(f3m3PanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(f3m3Label, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(f3m3)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(f3m3Ratio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jPanel1.add(f3m3Panel);
        // Count rank 3, price rank 3, the top-left cell.
        f3m3Panel.setBounds(90, 60, 150, 100);

        // The panel's own layout stacks pnlMain, 305 high, above the grid panel, 373 high. The
        // grid is indented 75 pixels.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlMain, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 817, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(75, 75, 75)
                        .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 742, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(pnlMain, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 305, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 373, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18))
        );
    }

    /**
     * Opens ValidCustomerUpdatePeriodPanel through SwingUtil.openAnchorDialog. setChkValidLabel
     * then runs, so the checkbox texts show whatever periods were saved there.
     */
    private void setPeriodButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        ValidCustomerUpdatePeriodPanel p = new ValidCustomerUpdatePeriodPanel();

        SwingUtil.openAnchorDialog(null, true, p, "有効顧客　期間設定", 3);

        p = null;
        System.gc();        
        this.setChkValidLabel();
    }

    /**
     * Mouse movement delivered to this panel itself clears the hint, so the text empties once the
     * pointer leaves the cell components that set it.
     */
    private void formMouseMoved(java.awt.event.MouseEvent evt)
    {
        hint.setText("");
    }

    /**
     * Leaving price2From or price3From recomputes the derived price upper bounds, so the read-only
     * To fields follow what was typed.
     */
    private void price2FromFocusLost(java.awt.event.FocusEvent evt)
    {
        this.dispPriceCondition();
    }

    private void price3FromFocusLost(java.awt.event.FocusEvent evt)
    {
        this.dispPriceCondition();
    }

    /**
     * Leaving count2From or count3From recomputes the derived visit-count upper bounds.
     */
    private void count2FromFocusLost(java.awt.event.FocusEvent evt)
    {
        this.dispCountCondition();
    }

    private void count3FromFocusLost(java.awt.event.FocusEvent evt)
    {
        this.dispCountCondition();
    }

    /**
     * search runs only when all six thresholds parse and at least one status checkbox is ticked.
     */
    private void searchButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        if(this.inputCheck())
        {
            // A null cursor makes the button use its parent's cursor, so the wait cursor that
            // search sets on the panel also shows over the button.
            searchButton.setCursor(null);
            this.search();
        }
    }

    /**
     * Keeps chargeStaffNo in step with the selection. A real staff entry writes its number, and
     * index 0 clears the field.
     */
    private void chargeStaffActionPerformed(java.awt.event.ActionEvent evt)
    {
        MstStaff ms = (MstStaff) chargeStaff.getSelectedItem();
        if (ms != null) 
        {
            // The null check on the staff ID skips copying a number from an entry without an ID.
            // The index-0 check below then clears the field for the "no staff" entry.
            if (ms.getStaffID() != null) 
            {
                this.chargeStaffNo.setText(ms.getStaffNo());
            }

            if (chargeStaff.getSelectedIndex() == 0) 
            {
                this.chargeStaffNo.setText("");
            }
        }
    }

    /**
     * Any non-empty text is looked up by staff number. An empty field resets to the "no staff"
     * entry.
     */
    private void chargeStaffNoFocusLost(java.awt.event.FocusEvent evt)
    {
        if (!chargeStaffNo.getText().equals("")) {
            this.setChargeStaff(chargeStaffNo.getText());
        } else {
            this.chargeStaff.setSelectedIndex(0);
        }
    }

    private void shop1ActionPerformed(java.awt.event.ActionEvent evt)
    {
    }

    private void cmbTargetPeriodEndDateFocusGained(java.awt.event.FocusEvent evt)
    {
        // Passing null to setCharacterSubsets allows all characters again in the input method
        // while this field has focus.
        cmbTargetPeriodEndDate.getInputContext().setCharacterSubsets(null);
    }

    private void cmbTargetPeriodStartDateFocusGained(java.awt.event.FocusEvent evt)
    {
        cmbTargetPeriodStartDate.getInputContext().setCharacterSubsets(null);
    }


    /**
     * Fixed Tab order for the panel, returned by getFocusTraversalPolicy. The forward order goes
     * through shop, staff number, staff, dates, past-total box, the selected tax radio, the three
     * status boxes, then count3, price3, count2 and price2. The disabled rank-1 and derived fields
     * are left out.
     */
    private class StaffShopRankingFocusTraversalPolicy extends java.awt.FocusTraversalPolicy
    {
        public Component getComponentAfter(Container aContainer, Component aComponent)
        {
            // Components are matched by equals against the fields. Any component not listed,
            // including price2From at the end, falls through to getStartComponent, which makes the
            // order a loop.
            if (aComponent.equals(shop1))
            {
                return chargeStaffNo;
            }
            else if (aComponent.equals(chargeStaffNo))
            {
                return chargeStaff;
            }
            else if (aComponent.equals(chargeStaff))
            {
                return cmbTargetPeriodStartDate;
            }
            else if (aComponent.equals(cmbTargetPeriodStartDate))
            {
                return cmbTargetPeriodEndDate;
            }
            else if (aComponent.equals(cmbTargetPeriodEndDate))
            {
                return isPastTotal;
            }
            else if (aComponent.equals(isPastTotal))
            {
                // Only the selected tax radio is visited, so Tab skips the unselected one.
                if(rdoTaxUnit.isSelected())
                    return rdoTaxUnit;
                else
                    return rdoTaxBlank;
            }
            else if (aComponent.equals(rdoTaxUnit) || aComponent.equals(rdoTaxBlank))
            {
                return chkValid1;
            }
            else if (aComponent.equals(chkValid1))
            {
                return chkValid2;
            }
            else if (aComponent.equals(chkValid2))
            {
                return chkValid3;                
            }
            else if (aComponent.equals(chkValid3))
            {
                // After the checkboxes the order alternates between the two titled panels by rank:
                // visit count, then sales, for rank 3 and then rank 2.
                return count3From;
            }
            else if (aComponent.equals(count3From))
            {
                return price3From;
            }
            else if (aComponent.equals(price3From))
            {
                return count2From;
            }
            else if (aComponent.equals(count2From))
            {
                return price2From;
            }

            return getStartComponent();
        }

        /**
         * Backward traversal is defined only for the two date combos; every other component goes
         * back to the start component. Shift-Tab from the start date goes to the search button.
         */
        public Component getComponentBefore(Container aContainer, Component aComponent)
        {
            if (aComponent.equals(cmbTargetPeriodStartDate))
            {
                return searchButton;
            }
            else if (aComponent.equals(cmbTargetPeriodEndDate))
            {
                return cmbTargetPeriodStartDate;
            }

            return getStartComponent();
        }

        public Component getFirstComponent(Container aContainer)
        {
            return getStartComponent();
        }

        /**
         * price2From is reported as the last component, matching the end of the forward order.
         */
        public Component getLastComponent(Container aContainer)
        {
            return price2From;
        }

        public Component getDefaultComponent(Container aContainer)
        {
            return getStartComponent();
        }

        public Component getInitialComponent(Window window)
        {
            return getStartComponent();
        }

        /**
         * When shop1 holds a single entry there is nothing to choose, so focus starts at the staff
         * number instead.
         */
        private Component getStartComponent()
        {
            if(shop1.getItemCount() == 1)
                return chargeStaffNo;
            else
                return shop1;
        }
    }

    /**
     * Sets count2To to count3From minus 1 and count1To to count2From minus 1. With 10 for rank 3
     * and 5 for rank 2, rank 2 covers 5 to 9 visits and rank 1 covers count1From to 4. Empty
     * sources are skipped. Text that does not parse throws inside the try and is caught, which
     * leaves the remaining To field unchanged.
     */
    private void dispCountCondition()
    {
        try
        {
            // The rank-3 step runs before the rank-2 step, so a parse error in count3From also
            // skips updating count1To.
            if(this.count3From.getText().length() > 0)
                this.count2To.setText(String.valueOf(Long.parseLong(this.count3From.getText()) - 1));

            if(this.count2From.getText().length() > 0)
                this.count1To.setText(String.valueOf(Long.parseLong(this.count2From.getText()) - 1));        
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Same derivation for sales: 30000 for rank 3 and 10000 for rank 2 give price2To 29999 and
     * price1To 9999. Empty or non-integer sources are skipped or caught, and the affected To
     * fields keep their old text.
     */
    private void dispPriceCondition()
    {
        try
        {
            if(this.price3From.getText().length() > 0)
                this.price2To.setText(String.valueOf(Long.parseLong(this.price3From.getText()) - 1));

            if(this.price2From.getText().length() > 0)
                this.price1To.setText(String.valueOf(Long.parseLong(this.price2From.getText()) - 1));
        }
        catch(Exception e)
        {
        }
    }
    
    /**
     * Checks count3, count2, count1, price3, price2 and price1 in that order with Long.parseLong.
     * The first failure shows an input-empty message naming the field, moves focus there and
     * returns false. Then at least one status checkbox must be ticked. Text such as "", "1.5" or
     * "-" fails, while "-3" or "007" parses.
     */
    private boolean inputCheck()
    {
        try
        {
            // Only parseability as a long is tested here.
            Long.parseLong(this.count3From.getText());
        }
        catch(Exception e)
        {
            MessageDialog.showMessageDialog(
                this,
                MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, new String[]{"来店回数設定のランク３"}),
                getTitle(),
                0);
            
            count3From.requestFocusInWindow();
            return false;
        }
        
        try
        {
            Long.parseLong(this.count2From.getText());
        }
        catch(Exception e)
        {
            MessageDialog.showMessageDialog(
                this,
                MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, new String[]{"来店回数設定のランク２"}),
                getTitle(),
                0);
            
            count2From.requestFocusInWindow();
            return false;
        }
        
        try
        {
            Long.parseLong(this.count1From.getText());
        }
        catch(Exception e)
        {
            MessageDialog.showMessageDialog(
                this,
                MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, new String[]{"来店回数設定のランク１"}),
                getTitle(),
                0);
            
            count1From.requestFocusInWindow();
            return false;
        }
        
        try
        {
            Long.parseLong(this.price3From.getText());
        }
        catch(Exception e)
        {
            MessageDialog.showMessageDialog(
                this,
                MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, new String[]{"売上金額設定のランク３"}),
                getTitle(),
                0);
            
            price3From.requestFocusInWindow();
            return false;
        }
        
        try
        {
            Long.parseLong(this.price2From.getText());
        }
        catch(Exception e)
        {
            MessageDialog.showMessageDialog(
                this,
                MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, new String[]{"売上金額設定のランク２"}),
                getTitle(),
                0);
            
            price2From.requestFocusInWindow();
            return false;
        }
        
        try
        {
            Long.parseLong(this.price1From.getText());
        }
        catch(Exception e)
        {
            MessageDialog.showMessageDialog(
                this,
                MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, new String[]{"売上金額設定のランク１"}),
                getTitle(),
                0);
            
            price1From.requestFocusInWindow();
            return false;
        }
        
        // At least one of the three status checkboxes must be ticked; otherwise search would be
        // asked for no customer group at all.
        boolean isChecked = false;
        
        isChecked = isChecked || chkValid1.isSelected();
        isChecked = isChecked || chkValid2.isSelected();
        isChecked = isChecked || chkValid3.isSelected();
        
        if(!isChecked)
        {
            MessageDialog.showMessageDialog(
                this,
                "有効顧客のいずれかをチェックしてください。",
                getTitle(),
                2);
            
            return false;
        }
        
        return true;
    }

    /**
     * The tax-included radio maps to 2 and the tax-excluded radio to 1. search passes this value
     * to setTaxType.
     */
    private int getSelectedTaxType()
    {
        if (rdoTaxUnit.isSelected())
            return 2;
        else
            return 1;
    }    
    
    /**
     * Opens the detail list for the cell whose count field c was clicked. It reruns inputCheck,
     * stops with a message for an empty cell, fills a StaffShopRankingDecilePanel with the current
     * filters and a where-condition for that cell, loads its data, hides this panel and lets the
     * parent frame show the new one.
     */
    private void showStaffShopRankingDecilePanel(JComponent c)
    {
        if(!this.inputCheck())
            return;

        // The test compares the displayed text with "0人". It relies on search writing counts as a
        // number followed by that suffix, and it only treats a count of zero as empty.
        if(((JTextField)c).getText().equals("0人"))
        {
            MessageDialog.showMessageDialog(this,
                MessageUtil.getMessage(1112, new Object[0]),
                getTitle(),
                0);

            return;
        }


        StaffShopRankingDecilePanel dcl = new StaffShopRankingDecilePanel(getTitle());

        dcl.setSelectedRow(0);
        // The selected shop1 item, group or shop, is passed on as it is, so the detail list uses
        // the same scope as the grid.
        dcl.setTarget(shop1.getSelectedItem());

        // Index 0 shows a fixed "no selection" text, and a real staff member shows the full name.
        // Only the name is passed on here, not a staff ID.
        if(chargeStaff.getSelectedIndex() > 0)
            dcl.setStaffName(((MstStaff)chargeStaff.getSelectedItem()).getFullStaffName());
        else
            dcl.setStaffName("指定なし");

        // Dates are passed as strings formatted with "/" between parts, not as Date objects.
        dcl.setTargetPeriodStartDate(cmbTargetPeriodStartDate.getDateStr("/"));
        dcl.setTargetPeriodEndDate(cmbTargetPeriodEndDate.getDateStr("/"));
        dcl.setTaxName((rdoTaxUnit.isSelected() ? "税込" : "税抜"));
        dcl.setLimitCount(99999999);

        // Each branch builds the condition from the threshold fields as they read now, which may
        // differ from the values used by the last search if they were edited since. Rank 3 uses
        // ">= lower bound", and ranks 2 and 1 use "between From and To", where To is the derived
        // field.
        if(c.equals(f3m3))
        {
            f3m3.setCursor(null);

            dcl.setFmType(getCategoryName(c));
            dcl.setFvalue("来店回数 ： " + count3From.getText() + "回以上");
            dcl.setMvalue("売上金額 ： " + price3From.getText() + "円以上");
            // With count3From 10 and price3From 30000 this gives "visit_count >= 10 and
            // sales_value >= 30000".
            dcl.setWhereCondition("visit_count >= " + count3From.getText()
                                + " and sales_value >= " + price3From.getText());
        }
        else if(c.equals(f3m2))
        {
            f3m2.setCursor(null);

            dcl.setFmType(getCategoryName(c));
            dcl.setFvalue("来店回数 ： " + count3From.getText() + "回以上");
            dcl.setMvalue("売上金額 ： " + price2From.getText() + "円 ～ " + price2To.getText() + "円");
            // With count3From 10, price2From 10000 and price2To 29999 this gives "visit_count >=
            // 10 and sales_value between 10000 and 29999". Because To is the next lower bound
            // minus one, adjacent ranks do not overlap for whole amounts.
            dcl.setWhereCondition("visit_count >= " + count3From.getText()
                                + " and sales_value between " + price2From.getText() + " and " + price2To.getText());
        }
        else if(c.equals(f3m1))
        {
            f3m1.setCursor(null);

            dcl.setFmType(getCategoryName(c));
            dcl.setFvalue("来店回数 ： " + count3From.getText() + "回以上");
            dcl.setMvalue("売上金額 ： " + price1From.getText() + "円 ～ " + price1To.getText() + "円");
            dcl.setWhereCondition("visit_count >= " + count3From.getText()
                                + " and sales_value between " + price1From.getText() + " and " + price1To.getText());
        }
        else if(c.equals(f2m3))
        {
            f2m3.setCursor(null);

            dcl.setFmType(getCategoryName(c));
            dcl.setFvalue("来店回数 ： " + count2From.getText() + "回 ～ " + count2To.getText() + "回");
            dcl.setMvalue("売上金額 ： " + price3From.getText() + "円以上");
            // With count2From 5 and count2To 9 this gives "visit_count between 5 and 9 and
            // sales_value >= " followed by the rank-3 price.
            dcl.setWhereCondition("visit_count between " + count2From.getText() + " and " + count2To.getText()
                                + " and sales_value >= " + price3From.getText());
        }
        else if(c.equals(f2m2))
        {
            f2m2.setCursor(null);

            dcl.setFmType(getCategoryName(c));
            dcl.setFvalue("来店回数 ： " + count2From.getText() + "回 ～ " + count2To.getText() + "回");
            dcl.setMvalue("売上金額 ： " + price2From.getText() + "円 ～ " + price2To.getText() + "円");
            dcl.setWhereCondition("visit_count between " + count2From.getText() + " and " + count2To.getText()
                                + " and sales_value between " + price2From.getText() + " and " + price2To.getText());
        }
        else if(c.equals(f2m1))
        {
            f2m1.setCursor(null);

            dcl.setFmType(getCategoryName(c));
            dcl.setFvalue("来店回数 ： " + count2From.getText() + "回 ～ " + count2To.getText() + "回");
            dcl.setMvalue("売上金額 ： " + price1From.getText() + "円 ～ " + price1To.getText() + "円");
            dcl.setWhereCondition("visit_count between " + count2From.getText() + " and " + count2To.getText()
                                + " and sales_value between " + price1From.getText() + " and " + price1To.getText());
        }
        else if(c.equals(f1m3))
        {
            f1m3.setCursor(null);

            dcl.setFmType(getCategoryName(c));
            dcl.setFvalue("来店回数 ： " + count1From.getText() + "回 ～ " + count1To.getText() + "回");
            dcl.setMvalue("売上金額 ： " + price3From.getText() + "円以上");
            dcl.setWhereCondition("visit_count between " + count1From.getText() + " and " + count1To.getText()
                                + " and sales_value >= " + price3From.getText());
        }
        else if(c.equals(f1m2))
        {
            f1m2.setCursor(null);

            dcl.setFmType(getCategoryName(c));
            dcl.setFvalue("来店回数 ： " + count1From.getText() + "回 ～ " + count1To.getText() + "回");
            dcl.setMvalue("売上金額 ： " + price2From.getText() + "円 ～ " + price2To.getText() + "円");
            dcl.setWhereCondition("visit_count between " + count1From.getText() + " and " + count1To.getText()
                                + " and sales_value between " + price2From.getText() + " and " + price2To.getText());
        }
        else if(c.equals(f1m1))
        {
            f1m1.setCursor(null);

            dcl.setFmType(getCategoryName(c));
            dcl.setFvalue("来店回数 ： " + count1From.getText() + "回 ～ " + count1To.getText() + "回");
            dcl.setMvalue("売上金額 ： " + price1From.getText() + "円 ～ " + price1To.getText() + "円");
            dcl.setWhereCondition("visit_count between " + count1From.getText() + " and " + count1To.getText()
                                + " and sales_value between " + price1From.getText() + " and " + price1To.getText());
        }

        try
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // The data is loaded while this panel is still shown and the wait cursor is set. Only
            // then is this panel hidden and the detail panel passed to parentFrame.changeContents,
            // with this panel set as its opener.
            dcl.showData();
            dcl.setOpener(this);

            this.setVisible(false);
            parentFrame.changeContents(dcl);
        }
        finally
        {
            // Resets the cursor even if showData or the content switch throws.
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Maps a component name to the category text shown in the detail panel and the hint. The
     * checks are separate ifs, but the nine names are distinct, so at most one matches. Any other
     * name gives "". Every component passed here has a name set in initComponents, because
     * getName() is dereferenced directly.
     */
    private String getCategoryName(JComponent c)
    {
        String result = "";

        if(c.getName().equals("f2m2"))
        {
            result = "■シルバー客 F2M2";
        }

        if(c.getName().equals("f1m1"))
        {
            result = "■新規含む一般客 F1M1";
        }

        if(c.getName().equals("f1m2"))
        {
            result = "■新規含む一般客 F1M2";
        }

        if(c.getName().equals("f1m3"))
        {
            result = "■新規含む一般客 F1M3";
        }

        if(c.getName().equals("f2m1"))
        {
            result = "■一般客 F2M1";
        }

        if(c.getName().equals("f3m1"))
        {
            result = "■一般客 F3M1";
        }

        if(c.getName().equals("f3m2"))
        {
            result = "■ゴールド客 F3M2";
        }

        if(c.getName().equals("f2m3"))
        {
            result = "■ゴールド客 F2M3";
        }

        if(c.getName().equals("f3m3"))
        {
            result = "■VIP客 F3M3";
        }

        return result;
    }

    /**
     * Fills the hint area with the category name, a separator line and advice text for the cell
     * named by c. A name outside the nine leaves the current text as it is.
     */
    private void showHint(JComponent c)
    {
        final String SEP = "━━━━━━━━━━━\n";

        if(c.getName().equals("f1m1"))
        {
            hint.setText(getCategoryName(c)
                    + "\n"
                    + SEP
                    + "来店回数も低く、新規客かもしれませんが、客単価も明らかに低いお客様であるので、あまり期待せずに様子を見た方が良いかもしれません。");
        }
        else if(c.getName().equals("f1m2"))
        {
            hint.setText(getCategoryName(c)
                    + "\n"
                    + SEP
                    + "来店回数も低く、新規客かもしれませんが、客単価もそこそこなので、少し様子を見た方が良いかもしれません。");
        }
        else if(c.getName().equals("f1m3"))
        {
            hint.setText(getCategoryName(c)
                    + "\n"
                    + SEP
                    + "来店回数も低く、新規客かもしれませんが、客単価が非常に高いお客様であるので、少し次回以降に期待を持って様子を見た方が良いかもしれません。");
        }
        else if(c.getName().equals("f2m1"))
        {
            hint.setText(getCategoryName(c)
                    + "\n"
                    + SEP
                    + "来店回数もそこそこで、客単価が明らかに低いお客様なので、キャンペーンなどで来店促進と客単価アップを考えても良いかもしれません。");
        }
        else if(c.getName().equals("f2m2"))
        {
            hint.setText(getCategoryName(c)
                    + "\n"
                    + SEP
                    + "来店回数も売上金額もそこそこのお客様なので、来店回数アップ及び客単価アップできる方法を考えても良いかもしれません。");
        }
        else if(c.getName().equals("f2m3"))
        {
            hint.setText(getCategoryName(c)
                    + "\n"
                    + SEP
                    + "売上金額は高いのですが、来店回数がまだ少ないので、来店回数をアップするための策を考えれば、VIP客となります。");
        }
        else if(c.getName().equals("f3m1"))
        {
            hint.setText(getCategoryName(c)
                    + "\n"
                    + SEP
                    + "来店回数は高いのですが、客単価が明らかに低いお客様なので、コストをかけないで客単価をアップできる方法を考えても良いかもしれません。");
        }
        else if(c.getName().equals("f3m2"))
        {
            hint.setText(getCategoryName(c)
                    + "\n"
                    + SEP
                    + "来店回数は高いが、売上金額がそこそこ＝客単価がそこそこということなので、客単価アップのための策を考えれば、VIP客となります。");
        }
        else if(c.getName().equals("f3m3"))
        {
            hint.setText(getCategoryName(c)
                    + "\n"
                    + SEP
                    + "来店回数も売上金額も高いVIP客なので、特別待遇を提供することで、ますますロイヤルティが高くなるでしょう。");
        }
    }

    /**
     * Overload taking a component rather than a listener. It attaches a motion listener that calls
     * showHint for that component, so hover text depends on the component's name.
     */
    private void addMouseMotionListener(final JComponent c)
    {
        c.addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
        {

            public void mouseMoved(java.awt.event.MouseEvent evt)
            {
                showHint(c);
            }
        });
    }

    /**
     * Attaches a click listener that opens the detail list for c. init passes only the nine count
     * fields, and the decile method compares c against exactly those fields.
     */
    private void addMouseListener(final JComponent c)
    {
        c.addMouseListener(new java.awt.event.MouseAdapter()
        {

            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                showStaffShopRankingDecilePanel(c);
            }
        });
    }

    /**
     * Returns the focus traversal policy for this panel.
     * @return a FocusTraversalPolicy
     */
    @Override
    public StaffShopRankingFocusTraversalPolicy getFocusTraversalPolicy()
    {
        // Returns the fixed policy below instead of the one set on the container, so the panel's
        // Tab order is the one defined in StaffShopRankingFocusTraversalPolicy.
        return ftp;
    }

    /**
     * Created as an instance-field initializer, which Java runs before the constructor body, so
     * the policy exists before initComponents makes the panel a focus-cycle root.
     */
    private StaffShopRankingFocusTraversalPolicy ftp = new StaffShopRankingFocusTraversalPolicy();

    /**
     * Attaches the shared key listener from SystemInfo.getMoveNextField() and focus listener from
     * SystemInfo.getSelectText() to both date combos and all six lower-bound fields, including the
     * disabled rank-1 ones.
     */
    private void setKeyListener()
    {
        this.cmbTargetPeriodEndDate.addKeyListener(SystemInfo.getMoveNextField());
        this.cmbTargetPeriodEndDate.addFocusListener(SystemInfo.getSelectText());
        this.cmbTargetPeriodStartDate.addKeyListener(SystemInfo.getMoveNextField());
        this.cmbTargetPeriodStartDate.addFocusListener(SystemInfo.getSelectText());

        this.count3From.addKeyListener(SystemInfo.getMoveNextField());
        this.count3From.addFocusListener(SystemInfo.getSelectText());
        this.count2From.addKeyListener(SystemInfo.getMoveNextField());
        this.count2From.addFocusListener(SystemInfo.getSelectText());
        this.count1From.addKeyListener(SystemInfo.getMoveNextField());
        this.count1From.addFocusListener(SystemInfo.getSelectText());

        this.price3From.addKeyListener(SystemInfo.getMoveNextField());
        this.price3From.addFocusListener(SystemInfo.getSelectText());
        this.price2From.addKeyListener(SystemInfo.getMoveNextField());
        this.price2From.addFocusListener(SystemInfo.getSelectText());
        this.price1From.addKeyListener(SystemInfo.getMoveNextField());
        this.price1From.addFocusListener(SystemInfo.getSelectText());
    }
    
    /**
     * Loads this shop's thresholds into the six lower-bound fields and derives the upper bounds,
     * or inserts an empty settings row when none exists. It then applies rank-1 defaults and wires
     * the grid's hover and click listeners. Any exception in the database part is caught and
     * dropped, but the listener wiring after it still runs.
     */
    private void init()
    {
        try
        {
            String sql = "";
            
            // Reads the settings row keyed by SystemInfo's current shop ID, the same key that
            // search later uses for its update.
            sql = "select * from mst_cross_analysis_setting where shop_id = " + SystemInfo.getCurrentShop().getShopID();
            
            ResultSetWrapper rs = SystemInfo.getConnection().executeQuery(sql);
            
            // Only the first matching row is read.
            if(rs.next())
            {
                // A SQL null comes back as a null string, and setText(null) leaves the field
                // empty. The rank-1 defaults below catch that case only for count1From and
                // price1From.
                this.count3From.setText(rs.getString("f3value"));
                this.count2From.setText(rs.getString("f2value"));
                this.count1From.setText(rs.getString("f1value"));
                
                // The derived count bounds are computed as soon as the counts are loaded, before
                // the prices are set.
                this.dispCountCondition();
                
                this.price3From.setText(rs.getString("m3value"));
                this.price2From.setText(rs.getString("m2value"));
                this.price1From.setText(rs.getString("m1value"));
                
                this.dispPriceCondition();
            }
            else
            {
                // Inserts a row holding only shop_id, so the update in search has a row to change.
                // The rank-3 and rank-2 fields stay empty, and inputCheck blocks searching until
                // they are filled.
                sql = "insert into mst_cross_analysis_setting (shop_id) values("
                        + SystemInfo.getCurrentShop().getShopID()
                        + ")";
                
                SystemInfo.getConnection().executeUpdate(sql);
            }
            
            // An empty rank-1 lower bound defaults to 1 visit and 0 yen. These fields are
            // disabled, so these defaults or the stored values are the only way they get a value.
            if(this.count1From.getText().length() == 0)
                this.count1From.setText("1");
            
            if(this.price1From.getText().length() == 0)
                this.price1From.setText("0");
            
            // The result set is closed only on the normal path. An exception before this line
            // skips it and goes to the catch.
            rs.close();
        }
        catch(Exception e)
        {
        }
        
        // マウス移動リスナーの追加
        addMouseMotionListener(f1m1Panel);
        // Each cell registers four components for hover: its panel, label, count field and ratio
        // field. They share one name, so the pointer anywhere inside a cell shows the same hint.
        addMouseMotionListener(f1m1Label);
        addMouseMotionListener(f1m1);
        addMouseMotionListener(f1m1Ratio);

        addMouseMotionListener(f1m2Panel);
        addMouseMotionListener(f1m2Label);
        addMouseMotionListener(f1m2);
        addMouseMotionListener(f1m2Ratio);

        addMouseMotionListener(f1m3Panel);
        addMouseMotionListener(f1m3Label);
        addMouseMotionListener(f1m3);
        addMouseMotionListener(f1m3Ratio);

        addMouseMotionListener(f2m1Panel);
        addMouseMotionListener(f2m1Label);
        addMouseMotionListener(f2m1);
        addMouseMotionListener(f2m1Ratio);

        addMouseMotionListener(f2m2Panel);
        addMouseMotionListener(f2m2Label);
        addMouseMotionListener(f2m2);
        addMouseMotionListener(f2m2Ratio);

        addMouseMotionListener(f2m3Panel);
        addMouseMotionListener(f2m3Label);
        addMouseMotionListener(f2m3);
        addMouseMotionListener(f2m3Ratio);

        addMouseMotionListener(f3m1Panel);
        addMouseMotionListener(f3m1Label);
        addMouseMotionListener(f3m1);
        addMouseMotionListener(f3m1Ratio);

        addMouseMotionListener(f3m2Panel);
        addMouseMotionListener(f3m2Label);
        addMouseMotionListener(f3m2);
        addMouseMotionListener(f3m2Ratio);

        addMouseMotionListener(f3m3Panel);
        addMouseMotionListener(f3m3Label);
        addMouseMotionListener(f3m3);
        addMouseMotionListener(f3m3Ratio);

        // マウスリスナーの追加
        addMouseListener(f1m1);
        // Clicks are registered only on the nine count fields, so clicking a cell's panel
        // background, label or ratio does not open the detail list.
        addMouseListener(f1m2);
        addMouseListener(f1m3);
        addMouseListener(f2m1);
        addMouseListener(f2m2);
        addMouseListener(f2m3);
        addMouseListener(f3m1);
        addMouseListener(f3m2);
        addMouseListener(f3m3);
    }
    
    // 稼働状況の表示に使う
    private void setChkValidLabel()
    {
        // Builds the three checkbox labels from the shop's two valid-customer periods. With 4 and
        // 6 they read within 4 months, 4 to 6 months and 6 months or more, the same texts
        // initComponents starts with.
        MstShopSetting mss = MstShopSetting.getInstance();
        String s1 = mss.getValidCustomerPeriod1().toString();
        String s2 = mss.getValidCustomerPeriod2().toString();

        chkValid1.setText("稼働客（" + s1 + "ヶ月以内）");
        chkValid2.setText("現役客（" + s1 + "～" + s2 + "ヶ月）");
        chkValid3.setText("離店客（" + s2 + "ヶ月以上）");        
    }

    /**
     * Staff selector. Index 0 is treated as "no staff" by search, setChargeStaff,
     * chargeStaffActionPerformed and the click-through.
     */
    private javax.swing.JComboBox chargeStaff;
    private javax.swing.JLabel chargeStaffLabel;
    /**
     * Staff number entry mirrored with chargeStaff: typing a number selects the entry, and
     * selecting an entry writes its number.
     */
    private javax.swing.JTextField chargeStaffNo;
    /**
     * The three customer-status filters. At least one must be ticked, and each is passed
     * separately to CustomerRankingList.
     */
    private javax.swing.JCheckBox chkValid1;
    private javax.swing.JCheckBox chkValid2;
    private javax.swing.JCheckBox chkValid3;
    /**
     * Period end date. The constructor sets it to the last day of the current month, and it is
     * passed unclamped to search.
     */
    private jp.co.flatsoft.fscomponent.FSCalenderCombo cmbTargetPeriodEndDate;
    private jp.co.flatsoft.fscomponent.FSCalenderCombo cmbTargetPeriodStartDate;
    /**
     * Lower bound of visit rank 1. It is disabled and filled only by init, either from the stored
     * f1value or with the default "1".
     */
    private javax.swing.JTextField count1From;
    /**
     * Read-only upper bounds of visit ranks 1 and 2, computed by dispCountCondition from the next
     * rank's lower bound minus one.
     */
    private javax.swing.JTextField count1To;
    private javax.swing.JTextField count2From;
    private javax.swing.JTextField count2To;
    /**
     * Lower bound of visit rank 3, which has no upper bound. Its value minus one becomes count2To.
     */
    private javax.swing.JTextField count3From;
    /**
     * Head-count field of cell count rank 1, price rank 1. search writes its count as a number
     * plus "人", and its click opens the detail list.
     */
    private javax.swing.JTextField f1m1;
    private javax.swing.JTextField f1m1Label;
    private javax.swing.JPanel f1m1Panel;
    /**
     * Share field of the same cell, written by search with one decimal or "0%".
     */
    private javax.swing.JTextField f1m1Ratio;
    private javax.swing.JTextField f1m2;
    private javax.swing.JTextField f1m2Label;
    private javax.swing.JPanel f1m2Panel;
    private javax.swing.JTextField f1m2Ratio;
    private javax.swing.JTextField f1m3;
    private javax.swing.JTextField f1m3Label;
    private javax.swing.JPanel f1m3Panel;
    private javax.swing.JTextField f1m3Ratio;
    private javax.swing.JTextField f2m1;
    private javax.swing.JTextField f2m1Label;
    private javax.swing.JPanel f2m1Panel;
    private javax.swing.JTextField f2m1Ratio;
    private javax.swing.JTextField f2m2;
    private javax.swing.JTextField f2m2Label;
    private javax.swing.JPanel f2m2Panel;
    private javax.swing.JTextField f2m2Ratio;
    private javax.swing.JTextField f2m3;
    private javax.swing.JTextField f2m3Label;
    private javax.swing.JPanel f2m3Panel;
    private javax.swing.JTextField f2m3Ratio;
    private javax.swing.JTextField f3m1;
    private javax.swing.JTextField f3m1Label;
    private javax.swing.JPanel f3m1Panel;
    private javax.swing.JTextField f3m1Ratio;
    private javax.swing.JTextField f3m2;
    private javax.swing.JTextField f3m2Label;
    private javax.swing.JPanel f3m2Panel;
    private javax.swing.JTextField f3m2Ratio;
    private javax.swing.JTextField f3m3;
    private javax.swing.JTextField f3m3Label;
    private javax.swing.JPanel f3m3Panel;
    private javax.swing.JTextField f3m3Ratio;
    /**
     * Hover advice area, filled by showHint and cleared by formMouseMoved.
     */
    private javax.swing.JTextArea hint;
    /**
     * Past-total option passed to CustomerRankingList.setPastTotal.
     */
    private javax.swing.JCheckBox isPastTotal;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lblTargetPeriod;
    private javax.swing.JLabel lblTargetPeriod2;
    private javax.swing.JLabel lblTax;
    private javax.swing.JLabel lblTax1;
    private javax.swing.JLabel lblTax10;
    private javax.swing.JLabel lblTax11;
    private javax.swing.JLabel lblTax12;
    private javax.swing.JLabel lblTax13;
    private javax.swing.JLabel lblTax14;
    private javax.swing.JLabel lblTax15;
    private javax.swing.JLabel lblTax16;
    private javax.swing.JLabel lblTax17;
    private javax.swing.JLabel lblTax18;
    private javax.swing.JLabel lblTax19;
    private javax.swing.JLabel lblTax2;
    private javax.swing.JLabel lblTax20;
    private javax.swing.JLabel lblTax21;
    private javax.swing.JLabel lblTax22;
    private javax.swing.JLabel lblTax23;
    private javax.swing.JLabel lblTax24;
    private javax.swing.JLabel lblTax25;
    private javax.swing.JLabel lblTax26;
    private javax.swing.JLabel lblTax27;
    private javax.swing.JLabel lblTax28;
    private javax.swing.JLabel lblTax3;
    private javax.swing.JLabel lblTax4;
    private javax.swing.JLabel lblTax5;
    private javax.swing.JLabel lblTax6;
    private javax.swing.JLabel lblTax7;
    private javax.swing.JLabel lblTax8;
    private javax.swing.JLabel lblTax9;
    private javax.swing.JPanel pnlMain;
    /**
     * Lower bound of price rank 1. It is disabled, and init sets it to the stored m1value or "0".
     */
    private javax.swing.JTextField price1From;
    /**
     * Read-only upper bounds of price ranks 1 and 2, written by dispPriceCondition.
     */
    private javax.swing.JTextField price1To;
    private javax.swing.JTextField price2From;
    private javax.swing.JTextField price2To;
    /**
     * Lower bound of price rank 3, which has no upper bound. Its value minus one becomes price2To.
     */
    private javax.swing.JTextField price3From;
    private javax.swing.JRadioButton rdoTaxBlank;
    /**
     * Tax-included radio. When selected, getSelectedTaxType returns 2 and the detail panel gets
     * the tax-included label.
     */
    private javax.swing.JRadioButton rdoTaxUnit;
    private javax.swing.JButton searchButton;
    private javax.swing.JButton setPeriodButton;
    /**
     * Shop or group selector filled by SystemInfo.initGroupShopComponents. With a single entry,
     * focus starts at the staff number instead.
     */
    private JComboBoxLabel shop1;
    private javax.swing.JLabel shopLabel;
    private javax.swing.ButtonGroup taxGroup;
}
