/*
 * Shows a customer analysis screen. The user picks a shop or group, an optional main staff member,
 * a month range, a tax mode and three price thresholds in units of 10,000. A search builds two
 * temporary work tables from sales data. From them it fills a grid of customer counts and
 * percentages by visit count and spend, plus four counts of customers by how recent their last
 * visit was. Clicking a nonzero count opens Ito3DCustomerListPanel with a WHERE condition matching
 * that cell. calStart and calEnd come from setPeriod and are shared by search and the drill-down.
 * The thresholds are loaded per current shop in init and written back after every search.
 */
package com.velrafen.sosia.pos.hair.report;

import com.velrafen.sosia.pos.mail.SelectMailAddressDialogOpener;
import com.velrafen.sosia.pos.master.company.MstGroup;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.master.company.MstStaff;
import com.velrafen.sosia.pos.master.company.MstStaffs;
import com.velrafen.sosia.pos.master.customer.MstCustomer;
import com.velrafen.sosia.pos.report.bean.ReportParameterBean;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.swing.JComboBoxLabel;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import com.velrafen.swing.CustomFilter;
import com.velrafen.swing.ImagePanel;
import com.velrafen.swing.JFormattedTextFieldEx;
import com.velrafen.swing.JTextFieldEx;
import com.velrafen.swing.MessageDialog;
import com.velrafen.util.SQLUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

import org.apache.commons.lang.math.NumberUtils;
import org.jdesktop.layout.GroupLayout;

/**
 * 3Dテーブル用顧客分析
 */
public class Ito3DCustomerAnalysisPanel
        extends AbstractImagePanelEx
        implements
        SelectMailAddressDialogOpener {


	/** 選択したメールアドレスのタイプ */
    private Integer						selectedAddress		= -1;
    /** 結果リスト */
    private ArrayList<MstCustomer>			resultList			= new ArrayList<MstCustomer>();
    /** パラメータBean */
    private ReportParameterBean			paramBean			= null;
    /** 対象期間（開始） */
    private Calendar						calStart			= null;
    /** 対象期間（終了） */
    private Calendar						calEnd				= null;
    /** フォーカストラバースポリシー */
    private Ito3DCustomerAnalysisFocusTraversalPolicy
            ftp = new Ito3DCustomerAnalysisFocusTraversalPolicy();



    /**
     * フォーカストラバースポリシー
     */
    private class Ito3DCustomerAnalysisFocusTraversalPolicy extends FocusTraversalPolicy {

        /**
         * Tab moves forward in a fixed chain: shop, staff number, staff combo, start year, start
         * month, end year, end month, then the selected tax radio; any other component wraps back
         * to the start component.
         */
        @Override
        public Component getComponentAfter(Container aContainer, Component aComponent) {

            if(aComponent.equals(shop)) {

                return chargeStaffNo;
            }
            else if(aComponent.equals(chargeStaffNo)) {

                return chargeStaff;
            }
            else if(aComponent.equals(chargeStaff)) {

                return startYear;
            }
            else if(aComponent.equals(startYear.getComponent(2))) {

                // startYear is matched through its child at index 2 rather than the combo itself,
                // so leaving that child moves focus to startMonth; endYear uses the same check
                // below.
                return startMonth;
            }
            else if(aComponent.equals(startMonth)) {

                return endYear;
            }
            else if(aComponent.equals(endYear.getComponent(2))) {

                return endMonth;
            }
            else if(aComponent.equals(endMonth)) {

                // Only the tax radio that is currently selected takes part in the cycle, so
                // tabbing from endMonth never lands on the unselected one.
                if(rdoTaxUnit.isSelected())
	                return rdoTaxUnit;
	            else
	                return rdoTaxBlank;
            }

            // Components outside the chain above, such as the price fields and the tax radios,
            // lead back to the start component, which closes the cycle.
            return getStartComponent();
        }

        /**
         * Backward traversal ignores aComponent and always returns the start component.
         */
        @Override
        public Component getComponentBefore(Container aContainer, Component aComponent) {

            return getStartComponent();
        }

        @Override
        public Component getFirstComponent(Container aContainer) {

            return getStartComponent();
        }

        /**
         * Mirrors the choice made after endMonth, so the last component is whichever tax radio is
         * selected.
         */
        @Override
        public Component getLastComponent(Container aContainer) {

	        if(rdoTaxUnit.isSelected())
		        return rdoTaxUnit;
		    else
		        return rdoTaxBlank;
        }

        @Override
        public Component getDefaultComponent(Container aContainer) {

            return getStartComponent();
        }

        @Override
        public Component getInitialComponent(Window window) {

            return getStartComponent();
        }

        /**
         * 開始コンポーネント取得
         */
        private Component getStartComponent() {

            // With only one entry in the shop combo there is nothing to choose, so focus starts at
            // the staff number field instead.
            if (shop.getItemCount() == 1) {

                return chargeStaffNo;
            }
            else {

                return shop;
            }
        }
    }


    /**
     * コンストラクタ.
     */
    public Ito3DCustomerAnalysisPanel()
    {

        // Must run first, because every later step uses components created here.
        initComponents();

		// Registers cursor changes on the clickable count fields and the search button; the ratio
		// fields are not registered.
		this.addMouseCursorChange();


		this.setSize(820, 680);
		this.setPath("帳票出力");
	    this.setTitle("カルテ分析");

	    // Key listeners are attached before the combos are filled; initChargeStaff then loads
	    // staff for the current shop.
	    this.setKeyListener();
	    this.initChargeStaff();

        // The shop combo is filled in one of two modes, chosen by whether the shared-customer
        // setting is on.
        if(SystemInfo.getSetteing().isShareCustomer())
            SystemInfo.initGroupShopComponents(shop, 3);
        else
            SystemInfo.initGroupShopComponents(shop, 2);


	    // Runs after the shop combo is filled: it sets the default period, loads thresholds for
	    // the current shop and wires click handlers to the count fields.
	    this.init();

	    // The dummy label holds only an icon and stays hidden, so the background comes from
	    // imagePanel1.
	    dummy.setVisible(false);

		// A report price type of 0 selects tax-included; any other value selects tax-excluded.
		// This overrides the default set in initComponents. Both radios are in taxGroup, so only
		// one ends up selected.
		if(SystemInfo.getAccountSetting().getReportPriceType().intValue() == 0){

			rdoTaxBlank.setSelected(false);
			rdoTaxUnit.setSelected(true);
		}else{

			rdoTaxBlank.setSelected(true);
			rdoTaxUnit.setSelected(false);
		}

    }


    /**
     * マウスカーソルを変更
     */
    private void addMouseCursorChange() {

	    // These are the same fields that init makes clickable, so the cursor hint matches the
	    // fields that open the customer list.
	    SystemInfo.addMouseCursorChange(validCount1);
	    SystemInfo.addMouseCursorChange(validCount2);
	    SystemInfo.addMouseCursorChange(validCount3);
	    SystemInfo.addMouseCursorChange(validCount4);
	    SystemInfo.addMouseCursorChange(searchButton);

	    SystemInfo.addMouseCursorChange(newCount);
	    SystemInfo.addMouseCursorChange(leftBottomCount);
	    SystemInfo.addMouseCursorChange(leftMiddleCount);
	    SystemInfo.addMouseCursorChange(leftTopCount);
	    SystemInfo.addMouseCursorChange(centerBottomCount);
	    SystemInfo.addMouseCursorChange(centerMiddleCount);
	    SystemInfo.addMouseCursorChange(centerTopCount);
	    SystemInfo.addMouseCursorChange(rightBottomCount);
	    SystemInfo.addMouseCursorChange(rightMiddleCount);
	    SystemInfo.addMouseCursorChange(rightTopCount);
	    SystemInfo.addMouseCursorChange(vipCount);
	}


    /**
     * メール種別のセッター
     *
     * @param address
     */
    public void setSelectedAddress(Integer address) {

        // Stores the mail address type passed in by a caller; the value starts at -1.
        selectedAddress = address;
    }


    /**
     * 主担当者コンボボックスの初期化
     */
    private void initChargeStaff() {

        // Clears the combo first, so a repeated call does not append the staff list a second time.
        chargeStaff.removeAllItems();

        MstStaffs		staffs = new MstStaffs();
        // Staff are limited to the current shop from SystemInfo, not to the shop or group selected
        // in the combo.
        staffs.setShopIDList(SystemInfo.getCurrentShop().getShopID().toString());

		try {

			staffs.load(SystemInfo.getConnection(), true);

		} catch(SQLException ex) {

			ex.printStackTrace();
		}

        // Items are added in the order the loaded list returns them; index 0 is treated elsewhere
        // as "no staff".
        for (MstStaff ms : staffs) {

            chargeStaff.addItem(ms);
        }

        // Index 0 means no staff filter: search sets a null staff ID, the drill-down shows "指定なし",
        // and the staff number field is cleared.
        if (chargeStaff.getItemCount() > 0)
            chargeStaff.setSelectedIndex(0);
    }


	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {

		// Builds every component and places it with absolute bounds on pnlMain (null layout), then
		// wraps pnlMain in a GroupLayout.
		taxGroup = new ButtonGroup();
		pnlMain = new JPanel();
		shopLabel = new JLabel();
		shop = new JComboBoxLabel();
		chargeStaffLabel = new JLabel();
		chargeStaffNo = new JTextField();
		chargeStaff = new JComboBox<>();
		lblTargetDate = new JLabel();
		jLabel1 = new JLabel();
		jLabel5 = new JLabel();
		endMonth = new JComboBox<>();
		jLabel6 = new JLabel();
		jLabel7 = new JLabel();
		startMonth = new JComboBox<>();
		jLabel8 = new JLabel();
		lblTax = new JLabel();
		rdoTaxUnit = new JRadioButton();
		rdoTaxBlank = new JRadioButton();
		searchButton = new JButton();
		imagePanel1 = new ImagePanel();
		dummy = new JLabel();
		// Each price field gets a CustomFilter built with 3 and the 0-9 class. Whatever the filter
		// lets through is later checked with Long.parseLong in inputCheck and multiplied by 10,000
		// when used.
		price3 = new JTextFieldEx();
		( (PlainDocument) price3.getDocument() ).setDocumentFilter(
			new CustomFilter( 3, "0-9") );
		price2 = new JTextFieldEx();
		( (PlainDocument) price2.getDocument() ).setDocumentFilter(
			new CustomFilter( 3, "0-9") );
		price1 = new JTextFieldEx();
		( (PlainDocument) price1.getDocument() ).setDocumentFilter(
			new CustomFilter( 3, "0-9") );
		leftBottomCount = new JFormattedTextFieldEx();
		leftBottomRatio = new JFormattedTextFieldEx();
		leftMiddleCount = new JFormattedTextFieldEx();
		leftMiddleRatio = new JFormattedTextFieldEx();
		newCount = new JFormattedTextFieldEx();
		centerMiddleCount = new JFormattedTextFieldEx();
		centerMiddleRatio = new JFormattedTextFieldEx();
		rightMiddleCount = new JFormattedTextFieldEx();
		rightMiddleRatio = new JFormattedTextFieldEx();
		centerTopCount = new JFormattedTextFieldEx();
		centerTopRatio = new JFormattedTextFieldEx();
		rightTopCount = new JFormattedTextFieldEx();
		rightTopRatio = new JFormattedTextFieldEx();
		vipCount = new JFormattedTextFieldEx();
		vipRatio = new JFormattedTextFieldEx();
		validCount1 = new JFormattedTextFieldEx();
		validRatio1 = new JFormattedTextFieldEx();
		validCount2 = new JFormattedTextFieldEx();
		validRatio2 = new JFormattedTextFieldEx();
		validCount3 = new JFormattedTextFieldEx();
		validRatio3 = new JFormattedTextFieldEx();
		validCount4 = new JFormattedTextFieldEx();
		validRatio4 = new JFormattedTextFieldEx();
		leftTopCount = new JFormattedTextFieldEx();
		leftTopRatio = new JFormattedTextFieldEx();
		centerBottomCount = new JFormattedTextFieldEx();
		rightBottomCount = new JFormattedTextFieldEx();
		centerBottomRatio = new JFormattedTextFieldEx();
		rightBottomRatio = new JFormattedTextFieldEx();
		// The year combo editors get the same filter with 4. The casts require the editor
		// component to be a text component backed by a PlainDocument.
		endYear = new JComboBox<>();
		( (PlainDocument) ( (JTextComponent) endYear.getEditor().getEditorComponent() ).getDocument() )
			.setDocumentFilter( new CustomFilter( 4, "0-9") );
		startYear = new JComboBox<>();
		( (PlainDocument) ( (JTextComponent) startYear.getEditor().getEditorComponent() ).getDocument() )
			.setDocumentFilter( new CustomFilter( 4, "0-9") );

		// getFocusTraversalPolicy is overridden to return ftp. Field initializers run before the
		// constructor body, so ftp is already set when this line runs.
		setFocusCycleRoot(true);
		setFocusTraversalPolicy(getFocusTraversalPolicy());
		// Null layout: every child below must be given explicit bounds or it will not be shown.
		pnlMain.setLayout(null);

		pnlMain.setFocusCycleRoot(true);
		pnlMain.setFocusTraversalPolicy(getFocusTraversalPolicy());
		pnlMain.setOpaque(false);
		shopLabel.setText("店舗");
		pnlMain.add(shopLabel);
		shopLabel.setBounds(20, 10, 50, 22);

		shop.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		// Shop changes reach shopActionPerformed.
		shop.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				shopActionPerformed(evt);
			}
		});

		pnlMain.add(shop);
		shop.setBounds(90, 10, 210, 22);

		chargeStaffLabel.setText("主担当者");
		pnlMain.add(chargeStaffLabel);
		chargeStaffLabel.setBounds(20, 40, 50, 25);

		chargeStaffNo.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		// When the typed staff number loses focus, the staff combo is synchronised to it.
		chargeStaffNo.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				chargeStaffNoFocusLost(evt);
			}
		});

		pnlMain.add(chargeStaffNo);
		chargeStaffNo.setBounds(90, 40, 40, 25);

		chargeStaff.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		// The opposite direction: picking a staff member writes the staff number into the text
		// field.
		chargeStaff.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				chargeStaffActionPerformed(evt);
			}
		});

		pnlMain.add(chargeStaff);
		chargeStaff.setBounds(140, 40, 160, 24);

		lblTargetDate.setText("対象期間");
		lblTargetDate.setFocusCycleRoot(true);
		lblTargetDate.setFocusTraversalPolicy(getFocusTraversalPolicy());
		pnlMain.add(lblTargetDate);
		lblTargetDate.setBounds(20, 80, 50, 22);

		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel1.setText("～");
		jLabel1.setFocusCycleRoot(true);
		jLabel1.setFocusTraversalPolicy(getFocusTraversalPolicy());
		pnlMain.add(jLabel1);
		jLabel1.setBounds(230, 80, 20, 22);

		jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel5.setText("年");
		pnlMain.add(jLabel5);
		jLabel5.setBounds(150, 80, 20, 22);

		// Items "1" to "12" sit at indexes 0 to 11, which match Calendar.MONTH directly, so
		// setPeriod uses getSelectedIndex without an offset; "4" is index 3.
		endMonth.setMaximumRowCount(12);
		endMonth.setModel(new DefaultComboBoxModel<>(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" }));
		endMonth.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		// Every change to a year or month combo calls setPeriod, which keeps calStart and calEnd
		// in step with the screen.
		endMonth.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				endMonthActionPerformed(evt);
			}
		});

		pnlMain.add(endMonth);
		endMonth.setBounds(330, 80, 40, 22);

		jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel6.setText("月");
		pnlMain.add(jLabel6);
		jLabel6.setBounds(210, 80, 20, 22);

		jLabel7.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel7.setText("年");
		pnlMain.add(jLabel7);
		jLabel7.setBounds(310, 80, 20, 22);

		startMonth.setMaximumRowCount(12);
		startMonth.setModel(new DefaultComboBoxModel<>(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" }));
		startMonth.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		startMonth.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				startMonthActionPerformed(evt);
			}
		});

		pnlMain.add(startMonth);
		startMonth.setBounds(170, 80, 40, 22);

		jLabel8.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel8.setText("月");
		pnlMain.add(jLabel8);
		jLabel8.setBounds(370, 80, 20, 22);

		lblTax.setText("税区分");
		lblTax.setFocusCycleRoot(true);
		pnlMain.add(lblTax);
		lblTax.setBounds(20, 110, 60, 20);

		// Both radios share taxGroup, so selecting one deselects the other; this default is
		// replaced in the constructor.
		taxGroup.add(rdoTaxUnit);
		rdoTaxUnit.setSelected(true);
		rdoTaxUnit.setText("税込");
		rdoTaxUnit.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdoTaxUnit.setFocusCycleRoot(true);
		rdoTaxUnit.setMargin(new Insets(0, 0, 0, 0));
		rdoTaxUnit.setOpaque(false);
		pnlMain.add(rdoTaxUnit);
		rdoTaxUnit.setBounds(90, 110, 41, 20);

		taxGroup.add(rdoTaxBlank);
		rdoTaxBlank.setText("税抜");
		rdoTaxBlank.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdoTaxBlank.setFocusCycleRoot(true);
		rdoTaxBlank.setMargin(new Insets(0, 0, 0, 0));
		rdoTaxBlank.setOpaque(false);
		pnlMain.add(rdoTaxBlank);
		rdoTaxBlank.setBounds(150, 110, 41, 20);

		searchButton.setIcon(SystemInfo.getImageIcon("/button/common/show_off.jpg"));
		searchButton.setBorderPainted(false);
		searchButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/show_on.jpg"));
		searchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				searchButtonActionPerformed(evt);
			}
		});

		pnlMain.add(searchButton);
		searchButton.setBounds(400, 60, 92, 25);

		// imagePanel1 also uses null layout. The count and ratio fields are laid over its
		// background image at fixed pixel positions.
		imagePanel1.setLayout(null);

		imagePanel1.setImage(SystemInfo.getImageIcon("/ito_3d_customer_analysis.jpg"));
		imagePanel1.setOpaque(false);
		dummy.setIcon(new ImageIcon("C:\\SOSIA POS\\src\\images\\src\\images\\orange\\ito_3d_customer_analysis.jpg"));
		dummy.setVerticalAlignment(SwingConstants.TOP);
		imagePanel1.add(dummy);
		dummy.setBounds(0, 0, 750, 550);

		price3.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		price3.setHorizontalAlignment(SwingConstants.RIGHT);
		price3.setFont(new Font("HGPｺﾞｼｯｸE", 0, 13));
		imagePanel1.add(price3);
		// The three threshold fields are stacked with price3 at the top, price2 in the middle and
		// price1 at the bottom, matching p1 to p3 as lower to upper bounds in the matrix SQL.
		price3.setBounds(0, 175, 28, 25);

		price2.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		price2.setHorizontalAlignment(SwingConstants.RIGHT);
		price2.setFont(new Font("HGPｺﾞｼｯｸE", 0, 13));
		imagePanel1.add(price2);
		price2.setBounds(0, 279, 28, 25);

		price1.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		price1.setHorizontalAlignment(SwingConstants.RIGHT);
		price1.setFont(new Font("HGPｺﾞｼｯｸE", 0, 13));
		imagePanel1.add(price1);
		price1.setBounds(0, 383, 28, 25);

		// Count fields are read-only, cannot take focus and are transparent. They start at "0",
		// which showIto3DCustomerListPanel treats as an empty cell that cannot be opened.
		leftBottomCount.setBorder(null);
		leftBottomCount.setEditable(false);
		leftBottomCount.setHorizontalAlignment(SwingConstants.RIGHT);
		leftBottomCount.setText("0");
		leftBottomCount.setFocusable(false);
		leftBottomCount.setFont(new Font("HGPｺﾞｼｯｸE", 0, 15));
		leftBottomCount.setOpaque(false);
		imagePanel1.add(leftBottomCount);
		// Grid columns sit at x 150, 312 and 475 for visit bands 1–3, 4–6 and 7–10. Rows sit at y
		// 239, 344 and 448 for the upper, middle and lower price bands. Each ratio field is 31
		// pixels below its count.
		leftBottomCount.setBounds(150, 448, 50, 23);

		leftBottomRatio.setBorder(null);
		leftBottomRatio.setEditable(false);
		leftBottomRatio.setHorizontalAlignment(SwingConstants.RIGHT);
		leftBottomRatio.setText("0.0");
		leftBottomRatio.setFocusable(false);
		leftBottomRatio.setFont(new Font("HGPｺﾞｼｯｸE", 0, 13));
		leftBottomRatio.setOpaque(false);
		imagePanel1.add(leftBottomRatio);
		leftBottomRatio.setBounds(150, 479, 50, 14);

		leftMiddleCount.setBorder(null);
		leftMiddleCount.setEditable(false);
		leftMiddleCount.setHorizontalAlignment(SwingConstants.RIGHT);
		leftMiddleCount.setText("0");
		leftMiddleCount.setFocusable(false);
		leftMiddleCount.setFont(new Font("HGPｺﾞｼｯｸE", 0, 15));
		leftMiddleCount.setOpaque(false);
		imagePanel1.add(leftMiddleCount);
		leftMiddleCount.setBounds(150, 344, 50, 23);

		leftMiddleRatio.setBorder(null);
		leftMiddleRatio.setEditable(false);
		leftMiddleRatio.setHorizontalAlignment(SwingConstants.RIGHT);
		leftMiddleRatio.setText("0.0");
		leftMiddleRatio.setFocusable(false);
		leftMiddleRatio.setFont(new Font("HGPｺﾞｼｯｸE", 0, 13));
		leftMiddleRatio.setOpaque(false);
		imagePanel1.add(leftMiddleRatio);
		leftMiddleRatio.setBounds(150, 375, 50, 14);

		newCount.setBorder(null);
		newCount.setEditable(false);
		newCount.setHorizontalAlignment(SwingConstants.RIGHT);
		newCount.setText("0");
		newCount.setFocusable(false);
		newCount.setFont(new Font("HGPｺﾞｼｯｸE", 0, 15));
		newCount.setOpaque(false);
		imagePanel1.add(newCount);
		// The first-visit count sits left of the grid and has no ratio field, so search never
		// computes a share for it.
		newCount.setBounds(64, 472, 50, 23);

		centerMiddleCount.setBorder(null);
		centerMiddleCount.setEditable(false);
		centerMiddleCount.setHorizontalAlignment(SwingConstants.RIGHT);
		centerMiddleCount.setText("0");
		centerMiddleCount.setFocusable(false);
		centerMiddleCount.setFont(new Font("HGPｺﾞｼｯｸE", 0, 15));
		centerMiddleCount.setOpaque(false);
		imagePanel1.add(centerMiddleCount);
		centerMiddleCount.setBounds(312, 344, 50, 23);

		centerMiddleRatio.setBorder(null);
		centerMiddleRatio.setEditable(false);
		centerMiddleRatio.setHorizontalAlignment(SwingConstants.RIGHT);
		centerMiddleRatio.setText("0.0");
		centerMiddleRatio.setFocusable(false);
		centerMiddleRatio.setFont(new Font("HGPｺﾞｼｯｸE", 0, 13));
		centerMiddleRatio.setOpaque(false);
		imagePanel1.add(centerMiddleRatio);
		centerMiddleRatio.setBounds(312, 375, 50, 14);

		rightMiddleCount.setBorder(null);
		rightMiddleCount.setEditable(false);
		rightMiddleCount.setHorizontalAlignment(SwingConstants.RIGHT);
		rightMiddleCount.setText("0");
		rightMiddleCount.setFocusable(false);
		rightMiddleCount.setFont(new Font("HGPｺﾞｼｯｸE", 0, 15));
		rightMiddleCount.setOpaque(false);
		imagePanel1.add(rightMiddleCount);
		rightMiddleCount.setBounds(475, 344, 50, 23);

		rightMiddleRatio.setBorder(null);
		rightMiddleRatio.setEditable(false);
		rightMiddleRatio.setHorizontalAlignment(SwingConstants.RIGHT);
		rightMiddleRatio.setText("0.0");
		rightMiddleRatio.setFocusable(false);
		rightMiddleRatio.setFont(new Font("HGPｺﾞｼｯｸE", 0, 13));
		rightMiddleRatio.setOpaque(false);
		imagePanel1.add(rightMiddleRatio);
		rightMiddleRatio.setBounds(475, 375, 50, 14);

		centerTopCount.setBorder(null);
		centerTopCount.setEditable(false);
		centerTopCount.setHorizontalAlignment(SwingConstants.RIGHT);
		centerTopCount.setText("0");
		centerTopCount.setFocusable(false);
		centerTopCount.setFont(new Font("HGPｺﾞｼｯｸE", 0, 15));
		centerTopCount.setOpaque(false);
		imagePanel1.add(centerTopCount);
		centerTopCount.setBounds(312, 239, 50, 23);

		centerTopRatio.setBorder(null);
		centerTopRatio.setEditable(false);
		centerTopRatio.setHorizontalAlignment(SwingConstants.RIGHT);
		centerTopRatio.setText("0.0");
		centerTopRatio.setFocusable(false);
		centerTopRatio.setFont(new Font("HGPｺﾞｼｯｸE", 0, 13));
		centerTopRatio.setOpaque(false);
		imagePanel1.add(centerTopRatio);
		centerTopRatio.setBounds(312, 270, 50, 14);

		rightTopCount.setBorder(null);
		rightTopCount.setEditable(false);
		rightTopCount.setHorizontalAlignment(SwingConstants.RIGHT);
		rightTopCount.setText("0");
		rightTopCount.setFocusable(false);
		rightTopCount.setFont(new Font("HGPｺﾞｼｯｸE", 0, 15));
		rightTopCount.setOpaque(false);
		imagePanel1.add(rightTopCount);
		rightTopCount.setBounds(475, 239, 50, 23);

		rightTopRatio.setBorder(null);
		rightTopRatio.setEditable(false);
		rightTopRatio.setHorizontalAlignment(SwingConstants.RIGHT);
		rightTopRatio.setText("0.0");
		rightTopRatio.setFocusable(false);
		rightTopRatio.setFont(new Font("HGPｺﾞｼｯｸE", 0, 13));
		rightTopRatio.setOpaque(false);
		imagePanel1.add(rightTopRatio);
		rightTopRatio.setBounds(475, 270, 50, 14);

		vipCount.setBorder(null);
		vipCount.setEditable(false);
		vipCount.setHorizontalAlignment(SwingConstants.RIGHT);
		vipCount.setText("0");
		vipCount.setFocusable(false);
		vipCount.setFont(new Font("HGPｺﾞｼｯｸE", 0, 15));
		vipCount.setOpaque(false);
		imagePanel1.add(vipCount);
		// The VIP cell is placed above the right column, outside the three-by-three grid.
		vipCount.setBounds(475, 135, 50, 23);

		vipRatio.setBorder(null);
		vipRatio.setEditable(false);
		vipRatio.setHorizontalAlignment(SwingConstants.RIGHT);
		vipRatio.setText("0.0");
		vipRatio.setFocusable(false);
		vipRatio.setFont(new Font("HGPｺﾞｼｯｸE", 0, 13));
		vipRatio.setOpaque(false);
		imagePanel1.add(vipRatio);
		vipRatio.setBounds(475, 166, 50, 14);

		validCount1.setBorder(null);
		validCount1.setEditable(false);
		validCount1.setHorizontalAlignment(SwingConstants.RIGHT);
		validCount1.setText("0");
		validCount1.setFocusable(false);
		validCount1.setFont(new Font("HGPｺﾞｼｯｸE", 0, 13));
		validCount1.setOpaque(false);
		imagePanel1.add(validCount1);
		// The four recency counts are stacked upward at y 88, 56, 32 and 1, each shifted further
		// right; each ratio field is 100 pixels to the right of its count.
		validCount1.setBounds(313, 88, 50, 14);

		validRatio1.setBorder(null);
		validRatio1.setEditable(false);
		validRatio1.setHorizontalAlignment(SwingConstants.RIGHT);
		validRatio1.setText("0.0");
		validRatio1.setFocusable(false);
		validRatio1.setFont(new Font("HGPｺﾞｼｯｸE", 0, 13));
		validRatio1.setOpaque(false);
		imagePanel1.add(validRatio1);
		validRatio1.setBounds(413, 88, 50, 14);

		validCount2.setBorder(null);
		validCount2.setEditable(false);
		validCount2.setHorizontalAlignment(SwingConstants.RIGHT);
		validCount2.setText("0");
		validCount2.setFocusable(false);
		validCount2.setFont(new Font("HGPｺﾞｼｯｸE", 0, 13));
		validCount2.setOpaque(false);
		imagePanel1.add(validCount2);
		validCount2.setBounds(332, 56, 50, 14);

		validRatio2.setBorder(null);
		validRatio2.setEditable(false);
		validRatio2.setHorizontalAlignment(SwingConstants.RIGHT);
		validRatio2.setText("0.0");
		validRatio2.setFocusable(false);
		validRatio2.setFont(new Font("HGPｺﾞｼｯｸE", 0, 13));
		validRatio2.setOpaque(false);
		imagePanel1.add(validRatio2);
		validRatio2.setBounds(432, 56, 50, 14);

		validCount3.setBorder(null);
		validCount3.setEditable(false);
		validCount3.setHorizontalAlignment(SwingConstants.RIGHT);
		validCount3.setText("0");
		validCount3.setFocusable(false);
		validCount3.setFont(new Font("HGPｺﾞｼｯｸE", 0, 13));
		validCount3.setOpaque(false);
		imagePanel1.add(validCount3);
		validCount3.setBounds(352, 32, 50, 14);

		validRatio3.setBorder(null);
		validRatio3.setEditable(false);
		validRatio3.setHorizontalAlignment(SwingConstants.RIGHT);
		validRatio3.setText("0.0");
		validRatio3.setFocusable(false);
		validRatio3.setFont(new Font("HGPｺﾞｼｯｸE", 0, 13));
		validRatio3.setOpaque(false);
		imagePanel1.add(validRatio3);
		validRatio3.setBounds(452, 32, 50, 14);

		validCount4.setBorder(null);
		validCount4.setEditable(false);
		validCount4.setHorizontalAlignment(SwingConstants.RIGHT);
		validCount4.setText("0");
		validCount4.setFocusable(false);
		validCount4.setFont(new Font("HGPｺﾞｼｯｸE", 0, 13));
		validCount4.setOpaque(false);
		imagePanel1.add(validCount4);
		validCount4.setBounds(372, 1, 50, 14);

		validRatio4.setBorder(null);
		validRatio4.setEditable(false);
		validRatio4.setHorizontalAlignment(SwingConstants.RIGHT);
		validRatio4.setText("0.0");
		validRatio4.setFocusable(false);
		validRatio4.setFont(new Font("HGPｺﾞｼｯｸE", 0, 13));
		validRatio4.setOpaque(false);
		imagePanel1.add(validRatio4);
		validRatio4.setBounds(472, 1, 50, 14);

		leftTopCount.setBorder(null);
		leftTopCount.setEditable(false);
		leftTopCount.setHorizontalAlignment(SwingConstants.RIGHT);
		leftTopCount.setText("0");
		leftTopCount.setFocusable(false);
		leftTopCount.setFont(new Font("HGPｺﾞｼｯｸE", 0, 15));
		leftTopCount.setOpaque(false);
		imagePanel1.add(leftTopCount);
		leftTopCount.setBounds(150, 239, 50, 23);

		leftTopRatio.setBorder(null);
		leftTopRatio.setEditable(false);
		leftTopRatio.setHorizontalAlignment(SwingConstants.RIGHT);
		leftTopRatio.setText("0.0");
		leftTopRatio.setFocusable(false);
		leftTopRatio.setFont(new Font("HGPｺﾞｼｯｸE", 0, 13));
		leftTopRatio.setOpaque(false);
		imagePanel1.add(leftTopRatio);
		leftTopRatio.setBounds(150, 270, 50, 14);

		centerBottomCount.setBorder(null);
		centerBottomCount.setEditable(false);
		centerBottomCount.setHorizontalAlignment(SwingConstants.RIGHT);
		centerBottomCount.setText("0");
		centerBottomCount.setFocusable(false);
		centerBottomCount.setFont(new Font("HGPｺﾞｼｯｸE", 0, 15));
		centerBottomCount.setOpaque(false);
		imagePanel1.add(centerBottomCount);
		centerBottomCount.setBounds(312, 448, 50, 23);

		rightBottomCount.setBorder(null);
		rightBottomCount.setEditable(false);
		rightBottomCount.setHorizontalAlignment(SwingConstants.RIGHT);
		rightBottomCount.setText("0");
		rightBottomCount.setFocusable(false);
		rightBottomCount.setFont(new Font("HGPｺﾞｼｯｸE", 0, 15));
		rightBottomCount.setOpaque(false);
		imagePanel1.add(rightBottomCount);
		rightBottomCount.setBounds(475, 448, 50, 23);

		centerBottomRatio.setBorder(null);
		centerBottomRatio.setEditable(false);
		centerBottomRatio.setHorizontalAlignment(SwingConstants.RIGHT);
		centerBottomRatio.setText("0.0");
		centerBottomRatio.setFocusable(false);
		centerBottomRatio.setFont(new Font("HGPｺﾞｼｯｸE", 0, 13));
		centerBottomRatio.setOpaque(false);
		imagePanel1.add(centerBottomRatio);
		centerBottomRatio.setBounds(312, 479, 50, 14);

		rightBottomRatio.setBorder(null);
		rightBottomRatio.setEditable(false);
		rightBottomRatio.setHorizontalAlignment(SwingConstants.RIGHT);
		rightBottomRatio.setText("0.0");
		rightBottomRatio.setFocusable(false);
		rightBottomRatio.setFont(new Font("HGPｺﾞｼｯｸE", 0, 13));
		rightBottomRatio.setOpaque(false);
		imagePanel1.add(rightBottomRatio);
		rightBottomRatio.setBounds(475, 479, 50, 14);

		pnlMain.add(imagePanel1);
		imagePanel1.setBounds(40, 130, 780, 550);

		// Editable, so a year outside the five listed can be typed in; the filter set above limits
		// what is typed.
		endYear.setEditable(true);
		endYear.setMaximumRowCount(12);
		endYear.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		endYear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				endYearActionPerformed(evt);
			}
		});

		pnlMain.add(endYear);
		endYear.setBounds(250, 80, 60, 22);

		startYear.setEditable(true);
		startYear.setMaximumRowCount(12);
		startYear.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		startYear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				startYearActionPerformed(evt);
			}
		});

		pnlMain.add(startYear);
		startYear.setBounds(90, 80, 60, 22);

		// The outer GroupLayout only stretches pnlMain to fill the panel, from a default of 820 by
		// 680.
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
				.add(pnlMain, GroupLayout.DEFAULT_SIZE, 820, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
				.add(pnlMain, GroupLayout.DEFAULT_SIZE, 680, Short.MAX_VALUE)
		);
	}

	/**
	 * Year and month handlers share setPeriod, so any date control change recomputes both ends of
	 * the range.
	 */
	private void endYearActionPerformed(ActionEvent evt) {
		setPeriod();
	}

	private void startYearActionPerformed(ActionEvent evt) {
		setPeriod();
	}

	private void searchButtonActionPerformed(ActionEvent evt) {

		// Nothing runs unless every year and price field parses.
		if(inputCheck()){

			// A null cursor makes the button inherit this panel's cursor, so the wait cursor set
			// next also shows over the button.
			this.searchButton.setCursor(null);
			try{

				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				search();
			}
			finally{

				// The finally block restores the default cursor even when search throws an
				// unchecked exception.
				this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	private void endMonthActionPerformed(ActionEvent evt) {
		setPeriod();
	}

	private void startMonthActionPerformed(ActionEvent evt) {
		setPeriod();
	}

	private void chargeStaffActionPerformed(ActionEvent evt) {
		// Cast is needed because the combo is raw-typed and holds MstStaff items.
		MstStaff	ms = (MstStaff)chargeStaff.getSelectedItem();

		if (ms != null) {

			// The staff number is copied only when the item has a staff ID.
			if (ms.getStaffID() != null)
				chargeStaffNo.setText(ms.getStaffNo());

			// Runs after the copy, so index 0 always ends with an empty number field, even if its
			// item has an ID.
			if (chargeStaff.getSelectedIndex() == 0)
				chargeStaffNo.setText("");
		}
	}

	private void chargeStaffNoFocusLost(FocusEvent evt) {

		// An empty field resets the combo to index 0 (no staff); any other text is looked up by
		// staff number.
		if(!chargeStaffNo.getText().equals(""))
			setChargeStaff(chargeStaffNo.getText());
		else
			chargeStaff.setSelectedIndex(0);
	}











	/**
	 * 顧客の重複チェック
	 */
	private boolean checkDuplicateCustomer(
			ArrayList<MstCustomer> selectedArray, MstCustomer customer) {

		// IDs are compared by int value, not by Integer identity; the first match returns true,
		// and an empty list returns false.
		for (MstCustomer mc : selectedArray) {

			if(mc.getCustomerID().intValue() == customer.getCustomerID().intValue())
                return true;
		}

		return false;
	}

    /**
	 * 開始日付を取得する。
	 */
	private Date getStartDate(Date date) {

		// A null date gives null. Otherwise the time of day is set to 00:00:00 on the same day, so
		// 14:35:20 becomes 00:00:00. Milliseconds are not changed.
		if (date == null)
			return null;

		GregorianCalendar	cal = new GregorianCalendar();

		cal.setTime(date);
		cal.set(GregorianCalendar.HOUR_OF_DAY, 0);
		cal.set(GregorianCalendar.MINUTE, 0);
		cal.set(GregorianCalendar.SECOND, 0);

		return cal.getTime();
	}

	/**
	 * 終了日付を取得する。
	 */
	private Date getEndDate(Date date) {

		// Same as getStartDate but moves the time to 23:59:59, so 08:10:00 becomes 23:59:59 on the
		// same day. Milliseconds are not changed.
		if (date == null)
			return null;

		GregorianCalendar 	cal = new GregorianCalendar();

		cal.setTime(date);
		cal.set(GregorianCalendar.HOUR_OF_DAY, 23);
		cal.set(GregorianCalendar.MINUTE, 59);
		cal.set(GregorianCalendar.SECOND, 59);

		return cal.getTime();
	}

	private void setChargeStaff(String staffNo) {

		// Resets to index 0 first, so an unmatched number leaves the combo on "no staff" rather
		// than on the previous choice.
		chargeStaff.setSelectedIndex(0);

		// Starts at 1 to skip the no-staff entry; the first item whose staff number equals the
		// text wins.
		for(int i = 1; i < chargeStaff.getItemCount(); i++){

			if(((MstStaff)chargeStaff.getItemAt(i)).getStaffNo().equals(staffNo)){

				chargeStaff.setSelectedIndex(i);
				break;
			}
		}
	}

	private void shopActionPerformed(ActionEvent evt) {


	}








	/**
	 * コンポーネントにキーイベントを追加
	 */
	private void setKeyListener() {

		// The date combos and price fields move focus on the keys handled by the shared listener.
		// The price fields also select their text on focus so a new value replaces the old one.
		startYear.addKeyListener(SystemInfo.getMoveNextField());
		endYear.addKeyListener(SystemInfo.getMoveNextField());

		startMonth.addKeyListener(SystemInfo.getMoveNextField());
		endMonth.addKeyListener(SystemInfo.getMoveNextField());

		price1.addKeyListener(SystemInfo.getMoveNextField());
	    price1.addFocusListener(SystemInfo.getSelectText());
		price2.addKeyListener(SystemInfo.getMoveNextField());
	    price2.addFocusListener(SystemInfo.getSelectText());
		price3.addKeyListener(SystemInfo.getMoveNextField());
	    price3.addFocusListener(SystemInfo.getSelectText());
	}

    /**
	 * 初期化
	 */
	private void init() {

        // Calendar.MONTH is 0-based, so nowMonth ranges from 0 to 11 and can be used as a month
        // combo index directly.
        Calendar	cal = Calendar.getInstance();
        int			nowYear  = cal.get(Calendar.YEAR);
        int			nowMonth = cal.get(Calendar.MONTH);

        //開始日付
        initYearCombo(startYear, nowYear - 1);

		// The start month is the month after the current one, in the previous year. With nowMonth
		// 5 the range runs from index 6 of last year to index 5 of this year, which is 12 months.
		// When nowMonth is 11 the start index is 0.
		if(nowMonth < 11)
			startMonth.setSelectedIndex(nowMonth + 1);
		else
			startMonth.setSelectedIndex(0);

        //終了日付
        initYearCombo(endYear, nowYear);
		// By this point both year combos hold a value, so the action events fired by these
		// selections let setPeriod fill calStart and calEnd before the first search.
		endMonth.setSelectedIndex(nowMonth);

		//基準線
		try{

	        // Threshold values are stored per shop in mst_ito3d_setting and keyed by the current
	        // shop's ID.
	        String			sql		= "";
			//----- 基準線情報 -----//
            sql  = "select * from mst_ito3d_setting where shop_id = " + SystemInfo.getCurrentShop().getShopID();
            ResultSetWrapper   rs    = SystemInfo.getConnection().executeQuery(sql);

            if(rs.next()){

                // The stored values are copied into the price fields as text, so the first search
                // uses the last saved thresholds.
                price1.setText(rs.getString("price1"));
                price2.setText(rs.getString("price2"));
                price3.setText(rs.getString("price3"));
            }
            else{

                // With no row yet, an empty row is inserted so that the update at the end of
                // search has a row to change. The price fields stay empty, so inputCheck stops
                // searches until they are filled.
                sql  = "insert into mst_ito3d_setting (shop_id) values(" + SystemInfo.getCurrentShop().getShopID() + ")";
                SystemInfo.getConnection().executeUpdate(sql);
            }

            rs.close();
		}
		catch(Exception e){
		}


		// Each count field gets a click handler that opens the matching customer list; the ratio
		// fields get none.
		addMouseListener(validCount1);
		addMouseListener(validCount2);
		addMouseListener(validCount3);
		addMouseListener(validCount4);

	    addMouseListener(newCount);
	    addMouseListener(leftBottomCount);
	    addMouseListener(leftMiddleCount);
	    addMouseListener(leftTopCount);
	    addMouseListener(centerBottomCount);
	    addMouseListener(centerMiddleCount);
	    addMouseListener(centerTopCount);
	    addMouseListener(rightBottomCount);
	    addMouseListener(rightMiddleCount);
	    addMouseListener(rightTopCount);
	    addMouseListener(vipCount);



	}

    /**
     * c is final so the anonymous listener can capture it and pass the clicked field on.
     */
    private void addMouseListener(final JComponent c){

        c.addMouseListener(new MouseAdapter(){

            public void mouseClicked(MouseEvent evt) {

                showIto3DCustomerListPanel(c);
            };
        });
    }

    private void showIto3DCustomerListPanel(JComponent c){

		// Text "0" means the cell has no customers, so an error message is shown instead of an
		// empty list. The cast requires every registered component to be a JTextField.
		if(((JTextField)c).getText().equals("0")){

	        MessageDialog.showMessageDialog(this, MessageUtil.getMessage(1112), this.getTitle(), JOptionPane.ERROR_MESSAGE);
		}
		else{

    		Ito3DCustomerListPanel		ito3d = new Ito3DCustomerListPanel();

    		// The selected shop or group item itself is passed on, not the paramBean built by
    		// search.
    		ito3d.setTarget(shop.getSelectedItem());

    		if(chargeStaff.getSelectedIndex() > 0)
                ito3d.setStaffName((((MstStaff)chargeStaff.getSelectedItem()).getFullStaffName()));
            else
                ito3d.setStaffName("指定なし");

    		// Calendar.MONTH is 0-based, so 1 is added for display; calStart and calEnd must
    		// already have been set by setPeriod.
    		ito3d.setTargetPeriodStartDate(calStart.get(Calendar.YEAR) + "年" + (calStart.get(Calendar.MONTH) + 1) + "月");
    		ito3d.setTargetPeriodEndDate(calEnd.get(Calendar.YEAR) + "年" + (calEnd.get(Calendar.MONTH) + 1) + "月");
    		ito3d.setTaxName(this.rdoTaxUnit.isSelected() ? "税込" : "税抜");

    		// The thresholds are parsed from the current field text and scaled by 10,000, so "5"
    		// means 50000. If the fields were edited after the last search, the list uses the new
    		// values while the grid shows the old ones.
    		long p1 = Long.parseLong(price1.getText()) * 10000;
    		long p2 = Long.parseLong(price2.getText()) * 10000;
    		long p3 = Long.parseLong(price3.getText()) * 10000;

    		// The grid cells read wk_ito3d, built by the last search; only the recency branch
    		// below switches to wk_ito3d_valid.
    		ito3d.setTableName("wk_ito3d");

    		// Each branch sets a WHERE condition identical to the matching column in getMatrixSQL,
    		// so the list shows the same customers the cell counted; change both together.
    		if(c.equals(newCount)){

    			newCount.setCursor(null);
    			ito3d.setCategoryName("初回客");
    			ito3d.setWhereCondition("total_visit_num = 1 and value <= " + p1);
    		}
    		else if(c.equals(leftBottomCount)){

    			leftBottomCount.setCursor(null);
    			ito3d.setCategoryName("身だしなみ客");
    			ito3d.setWhereCondition("total_visit_num > 1 and visit_num <= 3 and value <= " + p1);
    		}
    		else if(c.equals(leftMiddleCount)){

    			leftMiddleCount.setCursor(null);
    			ito3d.setCategoryName("悩み客・時間がない客");
    			ito3d.setWhereCondition("visit_num between 1 and 3 and value > " + p1 + " and value <= " + p2);
    		}
    		else if(c.equals(leftTopCount)){

    			leftTopCount.setCursor(null);
    			// Some category names are built from the threshold text, so "1～3回" is followed by
    			// the price2 and price3 entries in units of 10,000.
    			ito3d.setCategoryName("1～3回、" + price2.getText() + "～" + price3.getText() + "万円");
    			ito3d.setWhereCondition("visit_num between 1 and 3 and value > " + p2 + " and value <= " + p3);
    		}
    		else if(c.equals(centerBottomCount)){

    			centerBottomCount.setCursor(null);
    			ito3d.setCategoryName("4～6回、" + price1.getText() + "万円以下");
    			ito3d.setWhereCondition("visit_num between 4 and 6 and value <= " + p1);
    		}
    		else if(c.equals(centerMiddleCount)){

    			centerMiddleCount.setCursor(null);
    			ito3d.setCategoryName("おしゃれ客");
    			ito3d.setWhereCondition("visit_num between 4 and 6 and value > " + p1 + " and value <= " + p2);
    		}
    		else if(c.equals(centerTopCount)){

    			centerTopCount.setCursor(null);
    			ito3d.setCategoryName("購買客");
    			ito3d.setWhereCondition("visit_num between 4 and 6 and value > " + p2 + " and value <= " + p3);
    		}
    		else if(c.equals(rightBottomCount)){

    			rightBottomCount.setCursor(null);
    			ito3d.setCategoryName("7～10回、" + price1.getText() + "万円以下");
    			ito3d.setWhereCondition("visit_num between 7 and 10 and value <= " + p1);
    		}
    		else if(c.equals(rightMiddleCount)){

    			rightMiddleCount.setCursor(null);
    			ito3d.setCategoryName("白髪染色");
    			ito3d.setWhereCondition("visit_num between 7 and 10 and value > " + p1 + " and value <= " + p2);
    		}
    		else if(c.equals(rightTopCount)){

    			rightTopCount.setCursor(null);
    			ito3d.setCategoryName("上顧客");
    			ito3d.setWhereCondition("visit_num between 7 and 10 and value > " + p2 + " and value <= " + p3);
    		}
    		else if(c.equals(vipCount)){

    			vipCount.setCursor(null);
    			ito3d.setCategoryName("VIP客");
    			ito3d.setWhereCondition("visit_num > 10 or value > " + p3);
    		}
    		else{

                // Counts in the recency stack come from wk_ito3d_valid and are filtered on each
                // customer's last sales_date rather than on visits or value.
                ito3d.setTableName("wk_ito3d_valid");

        		// calTmp becomes the last month of the range. A 12-month range starting at index 3
        		// of year Y gives calTmp at index 2 of year Y+1, day 1.
        		int		months = getMonthsBetween(calStart, calEnd);

        		Calendar	calTmp = (Calendar)calStart.clone();

                calTmp.add(Calendar.MONTH, months - 1);

        		// cal1 and cal2 start from the same end month; cal1 keeps day 1 while cal2 moves
        		// to the month's last day.
        		Calendar	cal1 = (Calendar)calTmp.clone();
        		Calendar	cal2 = (Calendar)calTmp.clone();

                // First window: with an end month at index 11, cal1 is day 1 of index 8 and cal2
                // the last day of index 11, four months in all.
                cal1.add(Calendar.MONTH, -3);
        		cal2.set(Calendar.DATE, cal2.getActualMaximum(Calendar.DATE));

        		if(c.equals(validCount1)){

        			validCount1.setCursor(null);
        			ito3d.setCategoryName("稼働客");
        			ito3d.setWhereCondition(
        			        "sales_date between "
        			        + SQLUtil.convertForSQLDateOnly(cal1.getTime())
        			        + " and "
        			        + SQLUtil.convertForSQLDateOnly(cal2.getTime()));
                }

        		// Each later window is derived from the previous one, so the steps must run in
        		// this order even when an earlier branch already matched. With end month 11 the
        		// second window is indexes 6 to 7.
        		cal1.add(Calendar.MONTH, -2);
        		cal2.add(Calendar.MONTH, -4);
        		cal2.set(Calendar.DATE, cal2.getActualMaximum(Calendar.DATE));

                if(c.equals(validCount2)){

        			validCount2.setCursor(null);
        			ito3d.setCategoryName("現役客");
        			ito3d.setWhereCondition(
        			        "sales_date between "
        			        + SQLUtil.convertForSQLDateOnly(cal1.getTime())
        			        + " and "
        			        + SQLUtil.convertForSQLDateOnly(cal2.getTime()));
                }

                // Third window, continuing the example: indexes 0 to 5 of the end year.
                cal1.add(Calendar.MONTH, -6);
        		cal2.add(Calendar.MONTH, -2);
        		cal2.set(Calendar.DATE, cal2.getActualMaximum(Calendar.DATE));

                if(c.equals(validCount3)){

        			validCount3.setCursor(null);
        			ito3d.setCategoryName("離店客");
        			ito3d.setWhereCondition(
        			        "sales_date between "
        			        + SQLUtil.convertForSQLDateOnly(cal1.getTime())
        			        + " and "
        			        + SQLUtil.convertForSQLDateOnly(cal2.getTime()));
                }

                // Fourth window: the whole previous year, indexes 0 to 11. The four windows meet
                // without gaps or overlaps and match getValidCountSQL(Calendar).
                cal1.add(Calendar.YEAR, -1);
        		cal2.add(Calendar.MONTH, -6);
        		cal2.set(Calendar.DATE, cal2.getActualMaximum(Calendar.DATE));

                if(c.equals(validCount4)){

        			validCount4.setCursor(null);
        			ito3d.setCategoryName("失客");
        			ito3d.setWhereCondition(
        			        "sales_date between "
        			        + SQLUtil.convertForSQLDateOnly(cal1.getTime())
        			        + " and "
        			        + SQLUtil.convertForSQLDateOnly(cal2.getTime()));
        		}
    		}



    		try {

                // The list is loaded with showData before the swap, under a wait cursor that the
                // finally block always restores.
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    			ito3d.showData();
    			// This panel is hidden and handed to the list as its opener; parentFrame then
    			// replaces the shown content with the list.
    			ito3d.setOpener(this);
                setVisible(false);
    			this.parentFrame.changeContents(ito3d);
    		}
    		finally {

                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    		}
		}
    }

    private void setPeriod() {

		// An empty or null year leaves calStart and calEnd as they were. This also makes the calls
		// during init harmless before both year combos are filled.
		if(startYear.getSelectedItem() == null || startYear.getSelectedItem().toString().length() == 0)
			return;

		if(endYear.getSelectedItem() == null || endYear.getSelectedItem().toString().length() == 0)
			return;

		// calStart is day 1 of the chosen month at 00:00:00.000; the month comes straight from the
		// combo index.
		calStart  = Calendar.getInstance();
		calStart.set(Calendar.YEAR,  Integer.parseInt(startYear.getSelectedItem().toString()));
		calStart.set(Calendar.MONTH, startMonth.getSelectedIndex());
		calStart.set(Calendar.DATE, 1);
		calStart.set(Calendar.HOUR_OF_DAY, 0);
		calStart.set(Calendar.MINUTE, 0);
		calStart.set(Calendar.SECOND, 0);
		calStart.set(Calendar.MILLISECOND, 0);

		// calEnd is cloned from calStart so its time fields are already zero. It is then set to
		// day 1 of the end month, moved forward one month and back one day to land on the month's
		// last day. For end index 1 in a leap year this gives day 29 of index 1.
		calEnd  = (Calendar)calStart.clone();
		calEnd.set(Calendar.YEAR,  Integer.parseInt(endYear.getSelectedItem().toString()));
		calEnd.set(Calendar.MONTH, endMonth.getSelectedIndex());
		calEnd.set(Calendar.DATE, 1);
		calEnd.add(Calendar.MONTH, 1);
		calEnd.add(Calendar.DATE, -1);
	}

    /**
     * 検索処理
     */
	private void search(){

		// A fresh bean is built for every search; getCreateWorkTable reads its shop ID list and
		// staff ID.
		this.paramBean = new ReportParameterBean();

		// A group contributes every shop ID it holds; a single shop contributes just its own ID.
		if(shop.getSelectedItem() instanceof MstGroup){

			final MstGroup	mg = (MstGroup)shop.getSelectedItem();

			paramBean.setTargetName(mg.getGroupName());
			paramBean.setShopIDList(mg.getShopIDListAll());
		}
		else if(shop.getSelectedItem() instanceof MstShop){

            final MstShop	ms = (MstShop)shop.getSelectedItem();

			paramBean.setTargetName(ms.getShopName());
			paramBean.setShopIDList(ms.getShopID().toString());
		}

		// Index 0 is the no-staff entry, so only a real selection adds a staff filter.
		if(chargeStaff.getSelectedIndex() > 0){

			paramBean.setStaffId(((MstStaff)chargeStaff.getSelectedItem()).getStaffID());
			paramBean.setStaffName(((MstStaff)chargeStaff.getSelectedItem()).getFullStaffName());
		}
		else{

			paramBean.setStaffId(null);
			paramBean.setStaffName("");
		}

        ConnectionWrapper	con		= SystemInfo.getConnection();
		// Inclusive month count of the selected range, as computed by getMonthsBetween; it is
		// passed to both work tables.
		int		months = getMonthsBetween(calStart, calEnd);

        try{

	        // The drop fails when the table does not exist yet in this connection; that failure is
	        // ignored so the create below can run.
	        try                        { con.execute("drop table wk_ito3d_valid"); }
	        catch(Exception e)         {}


			// The recency table starts two years before calStart plus one month. A range starting
			// at index 3 of year Y makes the table start at index 4 of Y-2, which reaches back
			// before the earliest recency window for a 12-month range.
			Calendar	calTmp = (Calendar)calStart.clone();

	        calTmp.add(Calendar.YEAR, -2);
	        calTmp.add(Calendar.MONTH, 1);

			// ワークテーブルを生成
	        con.execute(
					getCreateWorkTable("wk_ito3d_valid", months, calTmp));

			// The work table has one row per customer with their last sales_date, so each customer
			// falls into at most one recency window.
			ResultSetWrapper	rs = con.executeQuery(getValidCountSQL(calStart, months));



			if(rs.next()){

				validCount1.setText(rs.getString("cnt1"));
				validCount2.setText(rs.getString("cnt2"));
                validCount3.setText(rs.getString("cnt3"));
				validCount4.setText(rs.getString("cnt4"));
			}

			// The total is the sum of the four windows, held as a double so the divisions below
			// give fractions. With 30, 10, 5 and 5 the total is 50 and the first ratio is 30 / 50
			// * 100 = 60.0.
			double	totalCount = rs.getLong("cnt1") + rs.getLong("cnt2") + rs.getLong("cnt3") + rs.getLong("cnt4");

			// A zero total would divide 0 by 0 and give NaN, and new BigDecimal(NaN) throws. The
			// zero branch writes "0.0" instead.
			if(totalCount > 0){

    			BigDecimal	bd = null;

    			bd = new BigDecimal(rs.getLong("cnt1") / totalCount * 100);
    			// setScale(1, ROUND_HALF_UP) turns 33.333… into 33.3 and 66.666… into 66.7.
    			validRatio1.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).toString());

    			bd = new BigDecimal(rs.getLong("cnt2") / totalCount * 100);
				validRatio2.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).toString());
                bd = new BigDecimal(rs.getLong("cnt3") / totalCount * 100);
    			validRatio3.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).toString());

                bd = new BigDecimal(rs.getLong("cnt4") / totalCount * 100);
	    		validRatio4.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).toString());
			}
			else{

				validRatio1.setText("0.0");
				validRatio2.setText("0.0");
                validRatio3.setText("0.0");
				validRatio4.setText("0.0");
			}

			rs.close();
    	}
    	catch(SQLException e){

    		// A failure here prints the stack trace and shows an error message; the matrix step below still runs.
    		e.printStackTrace();
    		MessageDialog.showMessageDialog(this, e.getMessage(), this.getTitle(), JOptionPane.ERROR_MESSAGE);
    	}


        try{

	        try                        { con.execute("drop table wk_ito3d"); }
	        catch(Exception e)         {}

			// ワークテーブルを生成
	        con.execute(
					getCreateWorkTable("wk_ito3d", months, calStart));


            // Starts at 0 so that an empty result leaves the ratios at "0.0".
            double	totalCount = 0;
			ResultSetWrapper	rs = con.executeQuery(getMatrixSQL());

			if(rs.next()){

			    newCount.setText(rs.getString("new_count"));
				leftBottomCount.setText(rs.getString("left_bottom_count"));
				leftMiddleCount.setText(rs.getString("left_middle_count"));
				leftTopCount.setText(rs.getString("left_top_count"));
				centerBottomCount.setText(rs.getString("center_bottom_count"));
				centerMiddleCount.setText(rs.getString("center_middle_count"));
				centerTopCount.setText(rs.getString("center_top_count"));
				rightBottomCount.setText(rs.getString("right_bottom_count"));
				rightMiddleCount.setText(rs.getString("right_middle_count"));
				rightTopCount.setText(rs.getString("right_top_count"));
				vipCount.setText(rs.getString("vip_count"));

				// total_count is count(*) over every row in wk_ito3d. The ratios are shares of all
				// customers in the table, not of the cell sum, and the first-visit count gets no
				// ratio.
				totalCount = rs.getLong("total_count");
			}

			if(totalCount > 0){

    			BigDecimal	bd = null;

    			// Counts are read as doubles so the division is not integer division.
    			bd = new BigDecimal(rs.getDouble("left_bottom_count") / totalCount * 100);
				leftBottomRatio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).toString());

    			bd = new BigDecimal(rs.getDouble("left_middle_count") / totalCount * 100);
				leftMiddleRatio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).toString());

    			bd = new BigDecimal(rs.getDouble("left_top_count") / totalCount * 100);
				leftTopRatio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).toString());

                bd = new BigDecimal(rs.getDouble("center_bottom_count") / totalCount * 100);
				centerBottomRatio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).toString());

    			bd = new BigDecimal(rs.getDouble("center_middle_count") / totalCount * 100);
				centerMiddleRatio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).toString());

    			bd = new BigDecimal(rs.getDouble("center_top_count") / totalCount * 100);
				centerTopRatio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).toString());

                bd = new BigDecimal(rs.getDouble("right_bottom_count") / totalCount * 100);
				rightBottomRatio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).toString());

    			bd = new BigDecimal(rs.getDouble("right_middle_count") / totalCount * 100);
				rightMiddleRatio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).toString());

    			bd = new BigDecimal(rs.getDouble("right_top_count") / totalCount * 100);
				rightTopRatio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).toString());

				bd = new BigDecimal(rs.getDouble("vip_count") / totalCount * 100);
				vipRatio.setText(bd.setScale(1, BigDecimal.ROUND_HALF_UP).toString());
			}
			else{

				leftBottomRatio.setText("0.0");
				leftMiddleRatio.setText("0.0");
				leftTopRatio.setText("0.0");

                centerBottomRatio.setText("0.0");
				centerMiddleRatio.setText("0.0");
				centerTopRatio.setText("0.0");

                rightBottomRatio.setText("0.0");
				rightMiddleRatio.setText("0.0");
				rightTopRatio.setText("0.0");

                vipRatio.setText("0.0");
			}

			rs.close();
    	}
    	catch(SQLException e){

    		e.printStackTrace();
    	}

		/*------------------------------------------
		 * 基準線情報を変更
		 * ----------------------------------------*/
		try{

	        // The thresholds are saved for the current shop after the search, whether or not the
	        // queries above succeeded. The values are written as the raw field text that
	        // inputCheck already parsed as long.
	        StringBuilder	sql = new StringBuilder(1000);

	        sql.append(" update mst_ito3d_setting");
	        sql.append(" set");
	        sql.append("      price1 = " + price1.getText());
	        sql.append("     ,price2 = " + price2.getText());
	        sql.append("     ,price3 = " + price3.getText());
	        sql.append(" where");
	        sql.append("     shop_id = " + SystemInfo.getCurrentShop().getShopID());

			SystemInfo.getConnection().executeUpdate(sql.toString());
		}
		catch(Exception e){
		}
	}

    /**
     * 入力チェックを行う.
     * @return  boolean
     */
	private boolean inputCheck() {

		new NumberUtils();

	    // NumberUtils.isNumber returns false for empty text, so an empty year shows the
	    // empty-input message for that field and moves focus to it.
	    if(!NumberUtils.isNumber(startYear.getSelectedItem().toString())){

	        MessageDialog.showMessageDialog(this, MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, "開始年"), this.getTitle(), JOptionPane.ERROR_MESSAGE);
			startYear.requestFocusInWindow();
		   	return false;
		}
	    else if(!NumberUtils.isNumber(endYear.getSelectedItem().toString())){

	        MessageDialog.showMessageDialog(this, MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, "終了年"), this.getTitle(), JOptionPane.ERROR_MESSAGE);
			endYear.requestFocusInWindow();
		   	return false;
		}
	    else{

    	    // Long.parseLong rejects empty text. The prices are checked in order 1, 2, 3, and the
    	    // first failure focuses its field and stops.
    	    try{ Long.parseLong(price1.getText()); }
            catch(Exception e){

                MessageDialog.showMessageDialog(this, MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, "金額設定"), this.getTitle(), JOptionPane.ERROR_MESSAGE);
    			price1.requestFocusInWindow();
    		   	return false;
    		}

            try{ Long.parseLong(price2.getText()); }
            catch(Exception e){

                MessageDialog.showMessageDialog(this, MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, "金額設定"), this.getTitle(), JOptionPane.ERROR_MESSAGE);
    			price2.requestFocusInWindow();
    		   	return false;
    		}

            try{ Long.parseLong(price3.getText()); }
            catch(Exception e){

                MessageDialog.showMessageDialog(this, MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, "金額設定"), this.getTitle(), JOptionPane.ERROR_MESSAGE);
    			price3.requestFocusInWindow();
    		   	return false;
    		}
	    }

		return true;
	}

	/**
	 * Builds the four recency counts for the last month of the range by wrapping the single-row
	 * query below in sum, which still returns one row.
	 */
	private String getValidCountSQL(Calendar calDate, int months){

		Calendar	calTmp   = (Calendar)calDate.clone();
        StringBuilder		strFrom  = new StringBuilder(1000);

        // calDate is day 1 of the first month, so adding months - 1 reaches the end month. A
        // 12-month range from index 3 of Y ends at index 2 of Y+1.
        calTmp.add(Calendar.MONTH, months - 1);

		strFrom.append(this.getValidCountSQL(calTmp));

	    StringBuilder		sql = new StringBuilder(1000);


	    sql.append(" select");
		sql.append("      sum(cnt1) as cnt1");
		sql.append("     ,sum(cnt2) as cnt2");
		sql.append("     ,sum(cnt3) as cnt3");
		sql.append("     ,sum(cnt4) as cnt4");
		sql.append(" from (" + strFrom.toString() + ") t");

		return sql.toString();
	}

	/**
	 * Counts customers in wk_ito3d_valid by the window holding their last sales_date. count(case …
	 * then customer_id end) counts only rows where the case is not null, so each column counts
	 * only its window. The date arithmetic matches the drill-down in showIto3DCustomerListPanel
	 * and must stay in sync with it.
	 */
	private String getValidCountSQL(Calendar calDate){


		Calendar	cal1 = (Calendar)calDate.clone();
		Calendar	cal2 = (Calendar)calDate.clone();

        StringBuilder		sql = new StringBuilder(1000);


		sql.append(" select");

		// cal1 goes back three months and keeps day 1; cal2 goes to the last day of the end month,
		// giving a four-month first window.
		cal1.add(Calendar.MONTH, -3);
		cal2.set(Calendar.DATE, cal2.getActualMaximum(Calendar.DATE));
		sql.append("      count(case when sales_date between "
		        + SQLUtil.convertForSQLDateOnly(cal1.getTime())
		        + " and "
		        + SQLUtil.convertForSQLDateOnly(cal2.getTime()) + " then customer_id end) as cnt1");

		// cal1 steps back from where it stopped and cal2 moves to the month just before the
		// previous window, so windows share no day. The add on cal2 can clamp the day, which is
		// why the day is set to the month's maximum again.
		cal1.add(Calendar.MONTH, -2);
		cal2.add(Calendar.MONTH, -4);
		cal2.set(Calendar.DATE, cal2.getActualMaximum(Calendar.DATE));
		sql.append("     ,count(case when sales_date between "
		        + SQLUtil.convertForSQLDateOnly(cal1.getTime())
		        + " and "
		        + SQLUtil.convertForSQLDateOnly(cal2.getTime()) + " then customer_id end) as cnt2");

		cal1.add(Calendar.MONTH, -6);
		cal2.add(Calendar.MONTH, -2);
		cal2.set(Calendar.DATE, cal2.getActualMaximum(Calendar.DATE));
		sql.append("     ,count(case when sales_date between "
		        + SQLUtil.convertForSQLDateOnly(cal1.getTime())
		        + " and "
		        + SQLUtil.convertForSQLDateOnly(cal2.getTime()) + " then customer_id end) as cnt3");

		// A one-year step for cal1 with six months for cal2 makes the fourth window exactly twelve
		// months.
		cal1.add(Calendar.YEAR, -1);
		cal2.add(Calendar.MONTH, -6);
		cal2.set(Calendar.DATE, cal2.getActualMaximum(Calendar.DATE));
		sql.append("     ,count(case when sales_date between "
		        + SQLUtil.convertForSQLDateOnly(cal1.getTime())
		        + " and "
		        + SQLUtil.convertForSQLDateOnly(cal2.getTime()) + " then customer_id end) as cnt4");

		sql.append(" from wk_ito3d_valid");

		return sql.toString();
	}

	/**
	 * ワークテーブルを生成。
	 */
	private String getCreateWorkTable(String tableName, int months, Calendar calDate) {

        // Builds one temporary row per customer with valid sales at the chosen shops between
        // calDate and calEnd. The row joins customer master fields with figures aggregated over
        // that span.
        StringBuilder		sql = new StringBuilder(1000);

        sql.append(" create temporary table " + tableName + " as");
		sql.append(" select");
		sql.append("      mc.customer_id");
		sql.append("     ,mc.customer_no");
		sql.append("     ,mc.customer_name1");
		sql.append("     ,mc.customer_name2");
		sql.append("     ,mc.sex");
		sql.append("     ,mc.pc_mail_address");
		sql.append("     ,mc.cellular_mail_address");
		sql.append("     ,mc.postal_code");
		sql.append("     ,mc.address1");
		sql.append("     ,mc.address2");
		sql.append("     ,mc.address3");
		sql.append("     ,mc.address4");
		sql.append("     ,ds.sales_date");
		sql.append("     ,ds.staff_name");
		sql.append("     ,ds.designated_flag");
		sql.append("     ,ds.visit_num");
		sql.append("     ,ds.total_visit_num");
		sql.append("     ,ds.visit_cycle");
		sql.append("     ,ds.value");
		sql.append("     ,ds.item_value");
		// Average spend per visit in the span, rounded down; visit_num is at least 1 for every
		// grouped customer.
		sql.append("     ,floor(ds.value / visit_num) as avg_value");
		sql.append(" from");
		sql.append("     (");
		sql.append("         select");
		sql.append("              customer_id");
		// visit_num counts distinct slips inside the span only, while total_visit_num below counts
		// every non-deleted slip at the chosen shops plus before_visit_num from the customer
		// master.
		sql.append("             ,count(distinct (a.shop_id, a.slip_no)) as visit_num");
		sql.append("             ,(");
		sql.append("                 select");
		sql.append("                     count(slip_no) + coalesce(max(before_visit_num), 0)");
		sql.append("                 from");
		sql.append("                     data_sales");
		sql.append("                         inner join mst_customer using(customer_id)");
		sql.append("                 where");
		sql.append("                         customer_id = a.customer_id");
		sql.append("                     and data_sales.shop_id in (" + this.paramBean.getShopIDList() + ")");
		sql.append("                 \tand data_sales.delete_date is null");
		sql.append("                 \tand mst_customer.delete_date is null ");
		sql.append("             ) as total_visit_num");
		// months is inserted as the caller passes it, so visit_cycle is the month count divided by
		// the customer's row count.
		sql.append("             ," + months + "::numeric / count(*) as visit_cycle");


		// taxGroup keeps exactly one radio selected, so exactly one value expression is added; the
		// item_value sum follows the same choice.
		if (rdoTaxBlank.isSelected()) {

			sql.append("         ,sum(a.discount_sales_value_no_tax) as value");
		}
		else if (rdoTaxUnit.isSelected()) {

			sql.append("         ,sum(a.discount_sales_value_in_tax) as value");
		}

		sql.append("             ,coalesce((");
		sql.append("                 select");
		if (rdoTaxBlank.isSelected()) {

			sql.append("                 sum(discount_detail_value_no_tax)");
		}
		else if (rdoTaxUnit.isSelected()) {

			sql.append("                 sum(discount_detail_value_in_tax)");
		}
		sql.append("                 from");
		sql.append("                     view_data_sales_detail_valid");
		sql.append("                 where");
		sql.append("                         shop_id in (" + this.paramBean.getShopIDList() + ")");
		sql.append("                     and sales_date between " + SQLUtil.convertForSQLDateOnly(calDate.getTime()) + " and " + SQLUtil.convertForSQLDateOnly(this.calEnd.getTime()));
		// Rows are grouped by customer_id, so max(a.customer_id) is the group's own ID. It is
		// written as an aggregate because the subquery sits in a grouped select.
		sql.append("                     and customer_id = max(a.customer_id)");
		sql.append("                     and product_division in (2, 4)");
		sql.append("              ), 0) as item_value");
		// sales_date holds the customer's last visit in the span; the recency windows test this
		// column.
		sql.append("             ,max(a.sales_date) as sales_date");
		sql.append("             ,(");
		sql.append("                 select");
		sql.append("                     staff_id");
		sql.append("                 from");
		sql.append("                     data_sales left join mst_staff using(staff_id)");
		sql.append("                 where");
		sql.append("                         customer_id = a.customer_id");
		sql.append("                     and data_sales.shop_id in (" + this.paramBean.getShopIDList() + ")");
		// Staff, staff name and designated flag all come from the slip on that last date. When
		// several slips share it, the latest insert_date wins, then the highest slip_no.
		sql.append("                     and data_sales.sales_date = max(a.sales_date)");
		sql.append("                     and data_sales.delete_date is null");
		sql.append("                 order by");
		sql.append("                      data_sales.insert_date desc");
		sql.append("                     ,data_sales.slip_no desc");
		sql.append("                 limit 1");
		sql.append("              ) as staff_id");
		sql.append("             ,(");
		sql.append("                 select");
		sql.append("                     staff_name1");
		sql.append("                 from");
		sql.append("                     data_sales left join mst_staff using(staff_id)");
		sql.append("                 where");
		sql.append("                         customer_id = a.customer_id");
		sql.append("                     and data_sales.shop_id in (" + this.paramBean.getShopIDList() + ")");
		sql.append("                     and data_sales.sales_date = max(a.sales_date)");
		sql.append("                     and data_sales.delete_date is null");
		sql.append("                 order by");
		sql.append("                      data_sales.insert_date desc");
		sql.append("                     ,data_sales.slip_no desc");
		sql.append("                 limit 1");
		sql.append("              ) as staff_name");
		sql.append("             ,(");
		sql.append("                 select");
		sql.append("                     designated_flag");
		sql.append("                 from");
		sql.append("                     data_sales");
		sql.append("                 where");
		sql.append("                         customer_id = a.customer_id");
		sql.append("                     and shop_id in (" + this.paramBean.getShopIDList() + ")");
		sql.append("                     and sales_date = max(a.sales_date)");
		sql.append("                     and delete_date is null");
		sql.append("                 order by");
		sql.append("                      insert_date desc");
		sql.append("                     ,slip_no desc");
		sql.append("                 limit 1");
		sql.append("              ) as designated_flag");
		sql.append("         from");
		sql.append("             view_data_sales_valid a");
		sql.append("         where");
		sql.append("                 shop_id in (" + this.paramBean.getShopIDList() + ")");
		sql.append("             and sales_date between " + SQLUtil.convertForSQLDateOnly(calDate.getTime()) + " and " + SQLUtil.convertForSQLDateOnly(this.calEnd.getTime()));
		sql.append("         group by");
		sql.append("             customer_id");
		sql.append("     ) ds");
		sql.append("     join mst_customer mc");
		sql.append("         using(customer_id)");
		sql.append(" where");
		// Rows whose customer number is the string '0' are excluded from both work tables.
		sql.append("        mc.customer_no <> '0'");

		// The staff filter applies to the staff on the last visit, not to every visit, so a
		// customer is included when their latest slip belongs to the chosen staff member.
		if(chargeStaff.getSelectedIndex() > 0){

			sql.append(" and ds.staff_id = " + SQLUtil.convertForSQL(this.paramBean.getStaffId()));
		}



		return sql.toString();
	}

	private String getMatrixSQL(){

		// Thresholds are stored in units of 10,000: price1 "5", price2 "10" and price3 "20" give
		// 50000, 100000 and 200000.
		long p1 = Long.parseLong(price1.getText()) * 10000;
		long p2 = Long.parseLong(price2.getText()) * 10000;
		long p3 = Long.parseLong(price3.getText()) * 10000;

        StringBuilder		sql = new StringBuilder(1000);


	    // Using the example thresholds, a customer with visit_num 5 and value 80000 lands in
	    // center_middle. coalesce turns the null sum over an empty table into 0, while count(*)
	    // already gives 0.
	    sql.append(" select");
		sql.append("      count(*) as total_count");
		// new_count uses total_visit_num, the lifetime count, so only customers with exactly one
		// slip ever are counted; other low-value customers with up to three visits in the span go
		// to left_bottom.
		sql.append("     ,coalesce(sum(case when total_visit_num = 1 and value <= " + p1 + " then 1 else 0 end), 0) as new_count");
		sql.append("     ,coalesce(sum(case when total_visit_num > 1 and visit_num <= 3 and value <= " + p1 + " then 1 else 0 end), 0) as left_bottom_count");
		sql.append("     ,coalesce(sum(case when visit_num between 1 and 3 and value > " + p1 + " and value <= " + p2 + " then 1 else 0 end), 0) as left_middle_count");
		sql.append("     ,coalesce(sum(case when visit_num between 1 and 3 and value > " + p2 + " and value <= " + p3 + " then 1 else 0 end), 0) as left_top_count");
		sql.append("     ,coalesce(sum(case when visit_num between 4 and 6 and value <= " + p1 + " then 1 else 0 end), 0) as center_bottom_count");
		sql.append("     ,coalesce(sum(case when visit_num between 4 and 6 and value > " + p1 + " and value <= " + p2 + " then 1 else 0 end), 0) as center_middle_count");
		sql.append("     ,coalesce(sum(case when visit_num between 4 and 6 and value > " + p2 + " and value <= " + p3 + " then 1 else 0 end), 0) as center_top_count");
		sql.append("     ,coalesce(sum(case when visit_num between 7 and 10 and value <= " + p1 + " then 1 else 0 end), 0) as right_bottom_count");
		sql.append("     ,coalesce(sum(case when visit_num between 7 and 10 and value > " + p1 + " and value <= " + p2 + " then 1 else 0 end), 0) as right_middle_count");
		sql.append("     ,coalesce(sum(case when visit_num between 7 and 10 and value > " + p2 + " and value <= " + p3 + " then 1 else 0 end), 0) as right_top_count");
		// VIP uses OR: more than 10 visits in the span, or value above p3, at any visit count.
		sql.append("     ,coalesce(sum(case when visit_num > 10 or value > " + p3 + " then 1 else 0 end), 0) as vip_count");
		sql.append(" from");
		sql.append("     wk_ito3d");

		return sql.toString();
	}

    /**
     * Counts calendar months inclusively and ignores days. From index 3 of Y to index 2 of Y+1
     * gives ((Y+1)*12+2) - (Y*12+3) + 1 = 12. An end before the start gives zero or less.
     */
    private int getMonthsBetween(Calendar fromDate, Calendar toDate) {

        int dt1 = fromDate.get(Calendar.YEAR) * 12 + fromDate.get(Calendar.MONTH);
        int dt2 = toDate.get(Calendar.YEAR) * 12 + toDate.get(Calendar.MONTH);

        return dt2 - dt1 + 1;
    }

    private void initYearCombo(final JComboBox cmb, int nowYear){

		cmb.removeAllItems();

    	// The list always holds the current year and the four years before it, whatever nowYear
    	// is; nowYear only chooses the selection.
    	int y = Calendar.getInstance().get(Calendar.YEAR);

		for(int i = 0; i < 5; i++){

	        cmb.addItem(String.valueOf(y - i));
		}

		// The combo is editable, so the Integer year becomes the selected item even though the
		// list holds Strings; later code reads it only through toString().
		cmb.setSelectedItem(nowYear);

        // Selecting all text on focus lets a typed year replace the old one. Each call adds
        // another listener, and init calls this once per combo.
        cmb.getEditor().getEditorComponent().addFocusListener(new FocusAdapter(){

            public void focusGained(FocusEvent evt) {

                ((JTextField)cmb.getEditor().getEditorComponent()).selectAll();
            }
        });
	}


	/**
	 * Returns ftp, so the setFocusTraversalPolicy calls in initComponents install this custom
	 * order.
	 */
	@Override
    public Ito3DCustomerAnalysisFocusTraversalPolicy getFocusTraversalPolicy() {
        return ftp;
    }



	private JLabel chargeStaffLabel;
	/**
	 * Selected index equals Calendar.MONTH for the end month.
	 */
	private JComboBox endMonth;
	private JComboBox startMonth;
	private ImagePanel imagePanel1;
	private JTextField chargeStaffNo;
	private JComboBox chargeStaff;
	/**
	 * Editable year combos; setPeriod and inputCheck read the selected item as text.
	 */
	private JComboBox startYear;
	private JComboBox endYear;
	private JLabel jLabel1;
	private JLabel lblTargetDate;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JPanel pnlMain;
	private JLabel shopLabel;
	private ButtonGroup taxGroup;
	private JLabel lblTax;
	private JRadioButton rdoTaxUnit;
	private JRadioButton rdoTaxBlank;
	private JButton searchButton;
	private JComboBoxLabel shop;
	/**
	 * Highest threshold in units of 10,000; price2 and price1 below hold the middle and lowest.
	 */
	private JTextFieldEx price3;
	private JTextFieldEx price2;
	private JTextFieldEx price1;
	/**
	 * Grid count and ratio fields are named by column (visit band) and row (price band); search
	 * fills them from getMatrixSQL.
	 */
	private JFormattedTextFieldEx leftBottomCount;
	private JFormattedTextFieldEx leftBottomRatio;
	private JFormattedTextFieldEx leftMiddleCount;
	private JFormattedTextFieldEx leftMiddleRatio;
	private JFormattedTextFieldEx newCount;
	private JFormattedTextFieldEx centerMiddleCount;
	private JFormattedTextFieldEx centerMiddleRatio;
	private JFormattedTextFieldEx rightMiddleCount;
	private JFormattedTextFieldEx rightMiddleRatio;
	private JFormattedTextFieldEx centerTopCount;
	private JFormattedTextFieldEx centerTopRatio;
	private JFormattedTextFieldEx rightTopCount;
	private JFormattedTextFieldEx rightTopRatio;
	private JFormattedTextFieldEx vipCount;
	private JFormattedTextFieldEx vipRatio;
	/**
	 * Recency counts 1 to 4 run from the most recent window to the oldest, as built in
	 * getValidCountSQL.
	 */
	private JFormattedTextFieldEx validCount1;
	private JFormattedTextFieldEx validRatio1;
	private JFormattedTextFieldEx validCount2;
	private JFormattedTextFieldEx validRatio2;
	private JFormattedTextFieldEx validCount3;
	private JFormattedTextFieldEx validRatio3;
	private JFormattedTextFieldEx validCount4;
	private JFormattedTextFieldEx validRatio4;
	private JLabel dummy;
	private JFormattedTextFieldEx leftTopCount;
	private JFormattedTextFieldEx leftTopRatio;
	private JFormattedTextFieldEx centerBottomCount;
	private JFormattedTextFieldEx rightBottomCount;
	private JFormattedTextFieldEx centerBottomRatio;
	private JFormattedTextFieldEx rightBottomRatio;

}
