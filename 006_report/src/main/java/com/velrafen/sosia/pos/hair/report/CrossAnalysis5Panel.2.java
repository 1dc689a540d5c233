package com.velrafen.sosia.pos.hair.report;

import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.swing.JComboBoxLabel;
import com.velrafen.sosia.pos.system.SystemInfo;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import jp.co.flatsoft.fscomponent.FSCalenderCombo;

import org.jdesktop.layout.GroupLayout;

/**
 * Cross-analysis screen: a filter strip on top (pnlMain) and a 5×5 rank grid below (jPanel1). Cell
 * fRmC sits in row R of the 来店回数 (visit count) axis and column C of the 売上金額 (sales amount) axis.
 * Rank 5 is at the top and at the left; rank 1 is at the bottom and at the right.
 */
public class CrossAnalysis5Panel extends AbstractImagePanelEx
{
    /**
     * Each grid cell is four components. fRmCPanel holds fRmCLabel (segment title), fRmC (head
     * count, "人") and fRmCRatio (share, "%"). Keep all four in step when adding or renaming a
     * cell.
     */
    private JTextField			f1m1;
    private JTextField			f1m1Label;
    private JTextField			f1m1Ratio;
    private JTextField			f1m2;
    private JTextField			f1m2Label;
    private JTextField			f1m2Ratio;
    private JTextField			f1m3;
    private JTextField			f1m3Label;
    private JTextField			f1m3Ratio;
    private JTextField			f1m4;
    private JTextField			f1m4Label;
    private JTextField			f1m4Ratio;
    private JTextField			f1m5;
    private JTextField			f1m5Label;
    private JTextField			f1m5Ratio;
    private JTextField			f2m1;
    private JTextField			f2m1Label;
    private JTextField			f2m1Ratio;
    private JTextField			f2m2;
    private JTextField			f2m2Label;
    private JTextField			f2m2Ratio;
    private JTextField			f2m3;
    private JTextField			f2m3Label;
    private JTextField			f2m3Ratio;
    private JTextField			f2m4;
    private JTextField			f2m4Label;
    private JTextField			f2m4Ratio;
    private JTextField			f2m5;
    private JTextField			f2m5Label;
    private JTextField			f2m5Ratio;
    private JTextField			f3m1;
    private JTextField			f3m1Label;
    private JTextField			f3m1Ratio;
    private JTextField			f3m2;
    private JTextField			f3m2Label;
    private JTextField			f3m2Ratio;
    private JTextField			f3m3;
    private JTextField			f3m3Label;
    private JTextField			f3m3Ratio;
    private JTextField			f3m4;
    private JTextField			f3m4Label;
    private JTextField			f3m4Ratio;
    private JTextField			f3m5;
    private JTextField			f3m5Label;
    private JTextField			f3m5Ratio;
    private JTextField			f4m1;
    private JTextField			f4m1Label;
    private JTextField			f4m1Ratio;
    private JTextField			f4m2;
    private JTextField			f4m2Label;
    private JTextField			f4m2Ratio;
    private JTextField			f4m3;
    private JTextField			f4m3Label;
    private JTextField			f4m3Ratio;
    private JTextField			f4m4;
    private JTextField			f4m4Label;
    private JTextField			f4m4Ratio;
    private JTextField			f4m5;
    private JTextField			f4m5Label;
    private JTextField			f4m5Ratio;
    private JTextField			f5m1;
    private JTextField			f5m1Label;
    private JTextField			f5m1Ratio;
    private JTextField			f5m2;
    private JTextField			f5m2Label;
    private JTextField			f5m2Ratio;
    private JTextField			f5m3;
    private JTextField			f5m3Label;
    private JTextField			f5m3Ratio;
    private JTextField			f5m4;
    private JTextField			f5m4Label;
    private JTextField			f5m4Ratio;
    private JTextField			f5m5;
    private JTextField			f5m5Label;
    private JTextField			f5m5Ratio;
    private JComboBox			chargeStaff;
    private JLabel				chargeStaffLabel;
    private JTextField			chargeStaffNo;
    private JCheckBox			chkCondition1;
    private JCheckBox			chkCondition2;
    private JCheckBox			chkCondition3;
    private JCheckBox			chkCondition4;
    private JCheckBox			chkValid1;
    private JCheckBox			chkValid2;
    private JCheckBox			chkValid3;
    private FSCalenderCombo		cmbTargetPeriodEndDate;
    private FSCalenderCombo		cmbTargetPeriodStartDate;
    private JPanel				f1m1Panel;
    private JPanel				f1m2Panel;
    private JPanel				f1m3Panel;
    private JPanel				f1m4Panel;
    private JPanel				f1m5Panel;
    private JPanel				f2m1Panel;
    private JPanel				f2m2Panel;
    private JPanel				f2m3Panel;
    private JPanel				f2m4Panel;
    private JPanel				f2m5Panel;
    private JPanel				f3m1Panel;
    private JPanel				f3m2Panel;
    private JPanel				f3m3Panel;
    private JPanel				f3m4Panel;
    private JPanel				f3m5Panel;
    private JPanel				f4m1Panel;
    private JPanel				f4m2Panel;
    private JPanel				f4m3Panel;
    private JPanel				f4m4Panel;
    private JPanel				f4m5Panel;
    private JPanel				f5m1Panel;
    private JPanel				f5m2Panel;
    private JPanel				f5m3Panel;
    private JPanel				f5m4Panel;
    private JPanel				f5m5Panel;
    private JCheckBox			isPastTotal;
    private JLabel				jLabel1;
    private JLabel				jLabel2;
    private JLabel				jLabel3;
    private JPanel				jPanel1;
    private JPanel				jPanel12;
    private JPanel				jPanel13;
    private JLabel				lblSales;
    private JLabel				lblTargetPeriod;
    private JLabel				lblTargetPeriod2;
    private JLabel				lblTax;
    private JLabel				lblTax19;
    private JLabel				lblTax20;
    private JLabel				lblTax21;
    private JLabel				lblTax22;
    private JLabel				lblTax23;
    private JLabel				lblTax24;
    private JLabel				lblTax25;
    private JLabel				lblTax27;
    private JLabel				lblTax28;
    private JLabel				lblTax29;
    private JLabel				lblTax30;
    private JLabel				lblTax31;
    private JLabel				lblTax32;
    private JPanel				pnlMain;
    private JRadioButton		rdoSalesAll;

	/**
	 * Builds every component and places it by absolute pixel bounds. pnlMain, jPanel1, jPanel12,
	 * jPanel13 and each cell panel use a null layout, so a component added without setBounds has
	 * zero size and never appears.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		taxGroup = new ButtonGroup();
		salesGroup = new ButtonGroup();
		pnlMain = new JPanel();
		// 店舗
		shopLabel = new JLabel();
		shop1 = new JComboBoxLabel();
		// 主担当者
		chargeStaffLabel = new JLabel();
		chargeStaffNo = new JTextField();
		chargeStaff = new JComboBox<>();
		lblTargetPeriod = new JLabel();
		cmbTargetPeriodStartDate = new FSCalenderCombo();
		cmbTargetPeriodEndDate = new FSCalenderCombo();
		isPastTotal = new JCheckBox();
		lblTargetPeriod2 = new JLabel();
		jLabel1 = new JLabel();
		lblTax = new JLabel();
		rdoTaxUnit = new JRadioButton();
		rdoTaxBlank = new JRadioButton();
		jLabel2 = new JLabel();
		chkValid1 = new JCheckBox();
		lblTax23 = new JLabel();
		lblTax24 = new JLabel();
		searchButton = new JButton();
		chkValid2 = new JCheckBox();
		chkValid3 = new JCheckBox();
		setPeriodButton = new JButton();
		jLabel3 = new JLabel();
		chkCondition1 = new JCheckBox();
		chkCondition2 = new JCheckBox();
		chkCondition3 = new JCheckBox();
		chkCondition4 = new JCheckBox();
		setNameButton = new JButton();
		setConditionButton = new JButton();
		lblSales = new JLabel();
		rdoSalesItem = new JRadioButton();
		rdoSalesAll = new JRadioButton();
		rdoSalesTech = new JRadioButton();
		jPanel1 = new JPanel();
		jPanel13 = new JPanel();
		yLabel = new JLabel();
		lblTax27 = new JLabel();
		lblTax22 = new JLabel();
		lblTax28 = new JLabel();
		lblTax25 = new JLabel();
		jPanel12 = new JPanel();
		xLabel = new JLabel();
		lblTax19 = new JLabel();
		lblTax20 = new JLabel();
		f2m3Panel = new JPanel();
		f2m3 = new javax.swing.JTextField();
		f2m3Label = new javax.swing.JTextField();
		f2m3Ratio = new javax.swing.JTextField();
		f1m3Panel = new JPanel();
		f1m3 = new javax.swing.JTextField();
		f1m3Label = new javax.swing.JTextField();
		f1m3Ratio = new javax.swing.JTextField();
		f2m2Panel = new JPanel();
		f2m2 = new javax.swing.JTextField();
		f2m2Label = new javax.swing.JTextField();
		f2m2Ratio = new javax.swing.JTextField();
		f3m2Panel = new JPanel();
		f3m2 = new javax.swing.JTextField();
		f3m2Label = new javax.swing.JTextField();
		f3m2Ratio = new javax.swing.JTextField();
		f1m2Panel = new JPanel();
		f1m2 = new javax.swing.JTextField();
		f1m2Label = new javax.swing.JTextField();
		f1m2Ratio = new javax.swing.JTextField();
		f2m1Panel = new JPanel();
		f2m1 = new javax.swing.JTextField();
		f2m1Label = new javax.swing.JTextField();
		f2m1Ratio = new javax.swing.JTextField();
		f3m1Panel = new JPanel();
		f3m1 = new javax.swing.JTextField();
		f3m1Label = new javax.swing.JTextField();
		f3m1Ratio = new javax.swing.JTextField();
		lblTax21 = new JLabel();
		f1m1Panel = new JPanel();
		f1m1 = new javax.swing.JTextField();
		f1m1Label = new javax.swing.JTextField();
		f1m1Ratio = new javax.swing.JTextField();
		f3m3Panel = new JPanel();
		f3m3 = new javax.swing.JTextField();
		f3m3Label = new javax.swing.JTextField();
		f3m3Ratio = new javax.swing.JTextField();
		f1m4Panel = new JPanel();
		f1m4 = new javax.swing.JTextField();
		f1m4Label = new javax.swing.JTextField();
		f1m4Ratio = new javax.swing.JTextField();
		f1m5Panel = new JPanel();
		f1m5 = new javax.swing.JTextField();
		f1m5Label = new javax.swing.JTextField();
		f1m5Ratio = new javax.swing.JTextField();
		f2m4Panel = new JPanel();
		f2m4 = new javax.swing.JTextField();
		f2m4Label = new javax.swing.JTextField();
		f2m4Ratio = new javax.swing.JTextField();
		f2m5Panel = new JPanel();
		f2m5 = new javax.swing.JTextField();
		f2m5Label = new javax.swing.JTextField();
		f2m5Ratio = new javax.swing.JTextField();
		f3m4Panel = new JPanel();
		f3m4 = new javax.swing.JTextField();
		f3m4Label = new javax.swing.JTextField();
		f3m4Ratio = new javax.swing.JTextField();
		f3m5Panel = new JPanel();
		f3m5 = new javax.swing.JTextField();
		f3m5Label = new javax.swing.JTextField();
		f3m5Ratio = new javax.swing.JTextField();
		f4m2Panel = new JPanel();
		f4m2 = new javax.swing.JTextField();
		f4m2Label = new javax.swing.JTextField();
		f4m2Ratio = new javax.swing.JTextField();
		f4m1Panel = new JPanel();
		f4m1 = new javax.swing.JTextField();
		f4m1Label = new javax.swing.JTextField();
		f4m1Ratio = new javax.swing.JTextField();
		f4m3Panel = new JPanel();
		f4m3 = new javax.swing.JTextField();
		f4m3Label = new javax.swing.JTextField();
		f4m3Ratio = new javax.swing.JTextField();
		f4m4Panel = new JPanel();
		f4m4 = new javax.swing.JTextField();
		f4m4Label = new javax.swing.JTextField();
		f4m4Ratio = new javax.swing.JTextField();
		f4m5Panel = new JPanel();
		f4m5 = new javax.swing.JTextField();
		f4m5Label = new javax.swing.JTextField();
		f4m5Ratio = new javax.swing.JTextField();
		f5m2Panel = new JPanel();
		f5m2 = new javax.swing.JTextField();
		f5m2Label = new javax.swing.JTextField();
		f5m2Ratio = new javax.swing.JTextField();
		f5m1Panel = new JPanel();
		f5m1 = new javax.swing.JTextField();
		f5m1Label = new javax.swing.JTextField();
		f5m1Ratio = new javax.swing.JTextField();
		f5m3Panel = new JPanel();
		f5m3 = new javax.swing.JTextField();
		f5m3Label = new javax.swing.JTextField();
		f5m3Ratio = new javax.swing.JTextField();
		f5m4Panel = new JPanel();
		f5m4 = new javax.swing.JTextField();
		f5m4Label = new javax.swing.JTextField();
		f5m4Ratio = new javax.swing.JTextField();
		f5m5Panel = new JPanel();
		f5m5 = new javax.swing.JTextField();
		f5m5Label = new javax.swing.JTextField();
		f5m5Ratio = new javax.swing.JTextField();
		lblTax29 = new JLabel();
		lblTax30 = new JLabel();
		lblTax31 = new JLabel();
		lblTax32 = new JLabel();

		// As a focus cycle root, this panel keeps Tab traversal wrapping among its own components
		// instead of passing focus out of it.
		setFocusCycleRoot(true);
		// Non-opaque, so whatever the parent paints behind the panel shows through. pnlMain,
		// jPanel1 and the check boxes and radio buttons below are non-opaque for the same reason.
		setOpaque(false);
		addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
		{
			public void mouseMoved(java.awt.event.MouseEvent evt)
			{
				formMouseMoved(evt);
			}
		});

		pnlMain.setOpaque(false);
		// Null layout: each control's setBounds is its final position. Moving one means checking
		// its neighbours by hand; for example, chargeStaffNo ends at x 120 and chargeStaff starts
		// at 125.
		pnlMain.setLayout(null);

		shopLabel.setText("店舗");

		pnlMain.add(shopLabel);
		shopLabel.setBounds(10, 10, 60, 22);

		shop1.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		shop1.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				shop1ActionPerformed(evt);
			}
		});

		pnlMain.add(shop1);
		shop1.setBounds(80, 10, 223, 22);

		chargeStaffLabel.setText("主担当者");
		pnlMain.add(chargeStaffLabel);
		chargeStaffLabel.setBounds(10, 40, 60, 25);
		
		chargeStaffNo.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		chargeStaffNo.addFocusListener(new java.awt.event.FocusAdapter()
		{
			public void focusLost(java.awt.event.FocusEvent evt)
			{
				chargeStaffNoFocusLost(evt);
			}
		});

		pnlMain.add(chargeStaffNo);
		chargeStaffNo.setBounds(80, 40, 40, 25);

		// The staff drop-down shows up to 12 entries before it needs to scroll.
		chargeStaff.setMaximumRowCount(12);
		chargeStaff.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		chargeStaff.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				chargeStaffActionPerformed(evt);
			}
		});

		pnlMain.add(chargeStaff);
		chargeStaff.setBounds(125, 40, 150, 24);

		lblTargetPeriod.setText("対象期間");
		lblTargetPeriod.setFocusCycleRoot(true);
		pnlMain.add(lblTargetPeriod);
		lblTargetPeriod.setBounds(10, 70, 60, 21);

		cmbTargetPeriodStartDate.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		cmbTargetPeriodStartDate.setFocusCycleRoot(true);
		cmbTargetPeriodStartDate.addFocusListener(new java.awt.event.FocusAdapter()
		{
			public void focusGained(java.awt.event.FocusEvent evt)
			{
				cmbTargetPeriodStartDateFocusGained(evt);
			}
		});

		pnlMain.add(cmbTargetPeriodStartDate);
		cmbTargetPeriodStartDate.setBounds(80, 70, 90, 23);

		cmbTargetPeriodEndDate.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		cmbTargetPeriodEndDate.setFocusCycleRoot(true);
		cmbTargetPeriodEndDate.addFocusListener(new java.awt.event.FocusAdapter()
		{
			public void focusGained(java.awt.event.FocusEvent evt)
			{
				cmbTargetPeriodEndDateFocusGained(evt);
			}
		});

		pnlMain.add(cmbTargetPeriodEndDate);
		// The start field (x 80..170), the "～" separator (170..190) and the end field (190..280)
		// sit edge to edge. Widening one means shifting the others.
		cmbTargetPeriodEndDate.setBounds(190, 70, 90, 23);
		
		// isPastTotal, explained by lblTargetPeriod2, is checked for customers who visited within
		// the period when they are to be ranked by cumulative past visit counts and sales. It
		// starts unchecked.
		isPastTotal.setText("過去累積(実績)も含む");
		isPastTotal.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		isPastTotal.setMargin(new java.awt.Insets(0, 0, 0, 0));
		isPastTotal.setOpaque(false);
		pnlMain.add(isPastTotal);
		isPastTotal.setBounds(300, 70, 140, 23);

		lblTargetPeriod2.setText("対象期間内に来店し、かつ過去累計（実績）の来店回数や売上金額で分析する場合にチェックしてください ");
		lblTargetPeriod2.setFocusCycleRoot(true);
		pnlMain.add(lblTargetPeriod2);
		lblTargetPeriod2.setBounds(300, 90, 520, 20);

		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel1.setText("～");
		jLabel1.setFocusCycleRoot(true);
		pnlMain.add(jLabel1);
		jLabel1.setBounds(170, 70, 20, 21);

		lblTax.setText("税区分");
		lblTax.setFocusCycleRoot(true);
		pnlMain.add(lblTax);
		lblTax.setBounds(10, 100, 60, 20);

		// rdoTaxUnit and rdoTaxBlank share taxGroup, so selecting one clears the other. Neither is
		// selected here. A ButtonGroup lets the user switch between buttons but not return to none
		// once one is picked.
		taxGroup.add(rdoTaxUnit);
		rdoTaxUnit.setText("税込");
		// An empty border and zero margin put the button's box at the left edge of its bounds, so
		// it lines up with the other controls at x 80. The check boxes use the same settings.
		rdoTaxUnit.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdoTaxUnit.setFocusCycleRoot(true);
		rdoTaxUnit.setMargin(new java.awt.Insets(0, 0, 0, 0));
		rdoTaxUnit.setOpaque(false);
		pnlMain.add(rdoTaxUnit);
		rdoTaxUnit.setBounds(80, 100, 41, 20);

		taxGroup.add(rdoTaxBlank);
		rdoTaxBlank.setText("税抜");
		rdoTaxBlank.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdoTaxBlank.setFocusCycleRoot(true);
		rdoTaxBlank.setMargin(new java.awt.Insets(0, 0, 0, 0));
		rdoTaxBlank.setOpaque(false);
		pnlMain.add(rdoTaxBlank);
		rdoTaxBlank.setBounds(140, 100, 41, 20);

		jLabel2.setText("対象顧客");
		pnlMain.add(jLabel2);
		jLabel2.setBounds(10, 130, 60, 20);

		// All three customer bands start checked: active within 4 months, 4–6 months, and 6 months
		// or more. By default every customer class is included.
		chkValid1.setSelected(true);
		chkValid1.setText("稼働客（4ヶ月以内）");
		chkValid1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkValid1.setMargin(new java.awt.Insets(0, 0, 0, 0));
		chkValid1.setOpaque(false);
		pnlMain.add(chkValid1);
		chkValid1.setBounds(80, 130, 130, 20);

		// lblTax23 asks for the visit-count thresholds to be set from visits within the period.
		// lblTax24 asks for the sales thresholds to use cumulative sales in the period, roughly
		// average spend × visit count. For example, with 5,000 average spend and a 4-visit
		// threshold, the matching sales threshold is 20,000.
		lblTax23.setText("※ 期間内の来店回数を基準で設定してください。");
		lblTax23.setFocusCycleRoot(true);
		pnlMain.add(lblTax23);
		lblTax23.setBounds(90, 310, 250, 20);

		// The HTML with <br> breaks the note onto two lines so it fits in the 30-pixel-high
		// bounds.
		lblTax24.setText("<html>\n※ 期間内の累計売上金額を基準で設定してください。<br>\n（目安としては、平均客単価×来店回数で[来店回数設定]と同じ基準にしてください）\n</html>");
		lblTax24.setFocusCycleRoot(true);
		pnlMain.add(lblTax24);
		lblTax24.setBounds(360, 310, 420, 30);

		// With the border not painted, only the image shows. The pressed icon swaps in the "on"
		// image while the button is held down, and the other image buttons follow the same
		// pattern.
		searchButton.setIcon(SystemInfo.getImageIcon("/button/common/show_off.jpg"));
		searchButton.setBorderPainted(false);
		searchButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/show_on.jpg"));
		searchButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				searchButtonActionPerformed(evt);
			}
		});

		pnlMain.add(searchButton);
		searchButton.setBounds(700, 160, 92, 25);

		chkValid2.setSelected(true);
		chkValid2.setText("現役客（4～6ヶ月）");
		chkValid2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkValid2.setMargin(new java.awt.Insets(0, 0, 0, 0));
		chkValid2.setOpaque(false);
		pnlMain.add(chkValid2);
		chkValid2.setBounds(210, 130, 130, 20);

		chkValid3.setSelected(true);
		chkValid3.setText("離店客（6ヶ月以上）");
		chkValid3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkValid3.setMargin(new java.awt.Insets(0, 0, 0, 0));
		chkValid3.setOpaque(false);
		pnlMain.add(chkValid3);
		chkValid3.setBounds(340, 130, 130, 20);

		setPeriodButton.setIcon(SystemInfo.getImageIcon("/button/common/period_set_off.jpg"));
		setPeriodButton.setBorderPainted(false);
		setPeriodButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/period_set_on.jpg"));
		setPeriodButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				setPeriodButtonActionPerformed(evt);
			}
		});

		pnlMain.add(setPeriodButton);
		setPeriodButton.setBounds(500, 130, 92, 25);

		jLabel3.setText("集計条件");
		pnlMain.add(jLabel3);
		jLabel3.setBounds(10, 160, 60, 20);

		// Conditions 1 (visit count) and 2 (sales amount) start checked, matching the two axes of
		// the grid. Conditions 3 (referral count) and 4 (average spend) start unchecked.
		chkCondition1.setSelected(true);
		chkCondition1.setText("来店回数");
		chkCondition1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkCondition1.setMargin(new java.awt.Insets(0, 0, 0, 0));
		chkCondition1.setOpaque(false);
		pnlMain.add(chkCondition1);
		chkCondition1.setBounds(80, 160, 80, 20);

		chkCondition2.setSelected(true);
		chkCondition2.setText("売上金額");
		chkCondition2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkCondition2.setMargin(new java.awt.Insets(0, 0, 0, 0));
		chkCondition2.setOpaque(false);
		// chkCondition2 has both a ChangeListener and an ActionListener. The ChangeListener fires
		// on every model change: rollover, arm, press and programmatic setSelected. It can
		// therefore fire several times for one click, and it fires when code changes the box. The
		// ActionListener fires once per user click or doClick, and not on setSelected.
		chkCondition2.addChangeListener(new javax.swing.event.ChangeListener()
		{
			public void stateChanged(javax.swing.event.ChangeEvent evt)
			{
				chkCondition2stateCanged(evt);
			}
		});
		chkCondition2.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				chkCondition2ActionPerformed(evt);
			}
		});

		pnlMain.add(chkCondition2);
		chkCondition2.setBounds(160, 160, 80, 20);

		chkCondition3.setText("紹介客数");
		chkCondition3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkCondition3.setMargin(new java.awt.Insets(0, 0, 0, 0));
		chkCondition3.setOpaque(false);
		pnlMain.add(chkCondition3);
		chkCondition3.setBounds(240, 160, 80, 20);

		chkCondition4.setText("客単価");
		chkCondition4.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkCondition4.setMargin(new java.awt.Insets(0, 0, 0, 0));
		chkCondition4.setOpaque(false);
		pnlMain.add(chkCondition4);
		chkCondition4.setBounds(320, 160, 80, 20);

		setNameButton.setIcon(SystemInfo.getImageIcon("/button/common/name_set_off.jpg"));
		setNameButton.setBorderPainted(false);
		setNameButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/name_set_on.jpg"));
		setNameButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				setNameButtonActionPerformed(evt);
			}
		});

		pnlMain.add(setNameButton);
		setNameButton.setBounds(500, 160, 92, 25);

		setConditionButton.setIcon(SystemInfo.getImageIcon("/button/common/cond_set_off.jpg"));
		setConditionButton.setBorderPainted(false);
		setConditionButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/cond_set_on.jpg"));
		setConditionButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				setConditionButtonActionPerformed(evt);
			}
		});

		pnlMain.add(setConditionButton);
		setConditionButton.setBounds(390, 160, 92, 25);

		lblSales.setText("売上金額");
		lblSales.setFocusCycleRoot(true);
		pnlMain.add(lblSales);
		lblSales.setBounds(10, 190, 60, 20);

		// salesGroup makes the three sales radios mutually exclusive. rdoSalesItem is added first
		// but placed rightmost; on screen the order is 総売上 (x 80), 技術売上 (150), then 商品売上 (230).
		// Only rdoSalesItem and rdoSalesTech get their own action handlers.
		salesGroup.add(rdoSalesItem);
		rdoSalesItem.setText("商品売上");
		rdoSalesItem.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		rdoSalesItem.setFocusCycleRoot(true);
		rdoSalesItem.setOpaque(false);
		rdoSalesItem.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				rdoSalesItemActionPerformed(evt);
			}
		});

		pnlMain.add(rdoSalesItem);
		rdoSalesItem.setBounds(230, 190, 80, 20);

		salesGroup.add(rdoSalesAll);
		rdoSalesAll.setText("総売上");
		rdoSalesAll.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		rdoSalesAll.setFocusCycleRoot(true);
		rdoSalesAll.setOpaque(false);
		pnlMain.add(rdoSalesAll);
		rdoSalesAll.setBounds(80, 190, 60, 20);

		salesGroup.add(rdoSalesTech);
		rdoSalesTech.setText("技術売上");
		rdoSalesTech.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		rdoSalesTech.setFocusCycleRoot(true);
		rdoSalesTech.setOpaque(false);
		rdoSalesTech.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				rdoSalesTechActionPerformed(evt);
			}
		});

		pnlMain.add(rdoSalesTech);
		rdoSalesTech.setBounds(150, 190, 80, 20);

		// jPanel1 holds the grid with a null layout. Cell fRmC is 140×80 at x = 80 + (5 − C) × 140
		// and y = 55 + (5 − R) × 80. For example, f2m3 lands at x 80 + 2×140 = 360 and y 55 + 3×80
		// = 295. The grid covers x 80..780 and y 55..455, and cells abut with no gap.
		jPanel1.setOpaque(false);
		jPanel1.setLayout(null);

		// jPanel13 is the vertical axis title strip at x 10..45, y 55..455. It is the same height
		// as the five grid rows.
		jPanel13.setBackground(new java.awt.Color(49, 65, 77));
		jPanel13.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		jPanel13.setLayout(null);

		// Font style 1 is Font.BOLD. The headers and all cell text use bold.
		yLabel.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		yLabel.setForeground(new java.awt.Color(255, 255, 255));
		// The <br> between characters stacks the vertical axis title one character per line inside
		// the narrow 15-pixel label.
		yLabel.setText("<html>来<br>店<br>回<br>数</html>");
		yLabel.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
		yLabel.setFocusCycleRoot(true);
		jPanel13.add(yLabel);
		yLabel.setBounds(10, 60, 15, 215);

		jPanel1.add(jPanel13);
		jPanel13.setBounds(10, 55, 35, 400);

		// Row headers down the left, with their names out of rank order: lblTax27 "１" at y 375
		// (row f1), lblTax28 "２" at 295, lblTax31 "３" at 215, lblTax32 "４" at 135, and lblTax22
		// "５" at 55. Find a header by its text or y position, not by its name.
		lblTax27.setBackground(new java.awt.Color(49, 65, 77));
		lblTax27.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
		lblTax27.setForeground(new java.awt.Color(255, 255, 255));
		lblTax27.setHorizontalAlignment(SwingConstants.CENTER);
		lblTax27.setText("１");
		lblTax27.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		lblTax27.setFocusCycleRoot(true);
		lblTax27.setOpaque(true);
		jPanel1.add(lblTax27);
		lblTax27.setBounds(45, 375, 35, 80);

		lblTax22.setBackground(new java.awt.Color(49, 65, 77));
		lblTax22.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
		lblTax22.setForeground(new java.awt.Color(255, 255, 255));
		lblTax22.setHorizontalAlignment(SwingConstants.CENTER);
		lblTax22.setText("５");
		lblTax22.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		lblTax22.setFocusCycleRoot(true);
		lblTax22.setOpaque(true);
		jPanel1.add(lblTax22);
		lblTax22.setBounds(45, 55, 35, 80);

		lblTax28.setBackground(new java.awt.Color(49, 65, 77));
		lblTax28.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
		lblTax28.setForeground(new java.awt.Color(255, 255, 255));
		lblTax28.setHorizontalAlignment(SwingConstants.CENTER);
		lblTax28.setText("２");
		lblTax28.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		lblTax28.setFocusCycleRoot(true);
		lblTax28.setOpaque(true);
		jPanel1.add(lblTax28);
		lblTax28.setBounds(45, 295, 35, 80);

		lblTax25.setBackground(new java.awt.Color(49, 65, 77));
		lblTax25.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		lblTax25.setForeground(new java.awt.Color(255, 255, 255));
		lblTax25.setHorizontalAlignment(SwingConstants.CENTER);
		lblTax25.setText("ランク");
		lblTax25.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		lblTax25.setFocusCycleRoot(true);
		lblTax25.setOpaque(true);
		jPanel1.add(lblTax25);
		// lblTax25 "ランク" fills the top-left corner (x 10..80, y 5..55), above the row headers and
		// left of the column headers.
		lblTax25.setBounds(10, 5, 70, 50);

		jPanel12.setBackground(new java.awt.Color(49, 65, 77));
		jPanel12.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		jPanel12.setLayout(null);

		xLabel.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		xLabel.setForeground(new java.awt.Color(255, 255, 255));
		xLabel.setHorizontalAlignment(SwingConstants.CENTER);
		xLabel.setText("売上金額");
		xLabel.setFocusCycleRoot(true);
		jPanel12.add(xLabel);
		// xLabel is centred inside jPanel12, which spans the grid columns (x 80..780) above the
		// column headers.
		xLabel.setBounds(200, 5, 299, 18);

		jPanel1.add(jPanel12);
		jPanel12.setBounds(80, 5, 700, 25);

		// Column headers across the top, also out of rank order by name: lblTax19 "５" at x 80
		// (column m5), lblTax30 "４" at 220, lblTax29 "３" at 360, lblTax20 "２" at 500, and lblTax21
		// "１" at 640. Each header is as wide as one 140-pixel cell.
		lblTax19.setBackground(new java.awt.Color(49, 65, 77));
		lblTax19.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
		lblTax19.setForeground(new java.awt.Color(255, 255, 255));
		lblTax19.setHorizontalAlignment(SwingConstants.CENTER);
		lblTax19.setText("５");
		lblTax19.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		lblTax19.setFocusCycleRoot(true);
		lblTax19.setOpaque(true);
		jPanel1.add(lblTax19);
		lblTax19.setBounds(80, 30, 140, 25);

		lblTax20.setBackground(new java.awt.Color(49, 65, 77));
		lblTax20.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
		lblTax20.setForeground(new java.awt.Color(255, 255, 255));
		lblTax20.setHorizontalAlignment(SwingConstants.CENTER);
		lblTax20.setText("２");
		lblTax20.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		lblTax20.setFocusCycleRoot(true);
		lblTax20.setOpaque(true);
		jPanel1.add(lblTax20);
		lblTax20.setBounds(500, 30, 140, 25);

		// Cell colour marks the segment, and the label text must agree with it. Light green
		// (204,255,204) is row f1, "新規含む一般客". Light cyan (204,255,255) is column m1 in rows f2–f5,
		// "一般客". Grey (153,153,153) is シルバー客: f2m2–f2m5, f3m2, f4m2 and f5m2. Gold (255,204,51) is
		// ゴールド客: f3m3–f3m5, f4m3, f4m4 and f5m3. Orange (255,102,0) is ＶＩＰ客: f4m5, f5m4 and f5m5.
		// That gives 5 + 4 + 7 + 6 + 3 = 25 cells, so moving a cell to another segment means
		// changing both its background and its label text.
		f2m3Panel.setBackground(new java.awt.Color(153, 153, 153));
		f2m3Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		// The cell panel and its three fields are given one shared component name.
		f2m3Panel.setName("f2m3");
		f2m3Panel.setLayout(null);

		// The count field stays enabled but not editable, so its text cannot be changed by typing
		// yet can still be selected. The label and ratio fields are disabled instead, and
		// setDisabledTextColor keeps their text black rather than the look-and-feel's grey. With
		// no border and no opaque background, the cell panel's colour shows behind all three.
		f2m3.setEditable(false);
		f2m3.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f2m3.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		// The count starts at zero people ("0人") and the ratio field at "0%".
		f2m3.setText("0人");
		f2m3.setBorder(null);
		f2m3.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f2m3.setName("f2m3");
		f2m3.setOpaque(false);
		f2m3Panel.add(f2m3);
		// Inside each 140×80 cell the parts stack vertically, all spanning x 10..130: label at y
		// 10..30, count at 30..60, and ratio at 60..80. The ratio's bottom edge meets the cell
		// border, so a taller font there needs the offsets redone.
		f2m3.setBounds(10, 30, 120, 30);

		f2m3Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f2m3Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f2m3Label.setText("←[シルバー客]↑");
		f2m3Label.setBorder(null);
		f2m3Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f2m3Label.setEnabled(false);
		f2m3Label.setName("f2m3");
		f2m3Label.setOpaque(false);
		f2m3Panel.add(f2m3Label);
		f2m3Label.setBounds(10, 10, 120, 20);

		f2m3Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f2m3Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f2m3Ratio.setText("0%");
		f2m3Ratio.setBorder(null);
		f2m3Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f2m3Ratio.setEnabled(false);
		f2m3Ratio.setName("f2m3");
		f2m3Ratio.setOpaque(false);
		f2m3Panel.add(f2m3Ratio);
		f2m3Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f2m3Panel);
		f2m3Panel.setBounds(360, 295, 140, 80);

		f1m3Panel.setBackground(new java.awt.Color(204, 255, 204));
		f1m3Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f1m3Panel.setName("f1m3");
		f1m3Panel.setLayout(null);

		f1m3.setEditable(false);
		f1m3.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f1m3.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f1m3.setText("0人");
		f1m3.setBorder(null);
		f1m3.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f1m3.setName("f1m3");
		f1m3.setOpaque(false);
		f1m3Panel.add(f1m3);
		f1m3.setBounds(10, 30, 120, 30);

		f1m3Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f1m3Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f1m3Label.setText("[ 新規含む一般客 ]");
		f1m3Label.setBorder(null);
		f1m3Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f1m3Label.setEnabled(false);
		f1m3Label.setName("f1m3");
		f1m3Label.setOpaque(false);
		f1m3Panel.add(f1m3Label);
		f1m3Label.setBounds(10, 10, 120, 20);

		f1m3Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f1m3Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f1m3Ratio.setText("0%");
		f1m3Ratio.setBorder(null);
		f1m3Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f1m3Ratio.setEnabled(false);
		f1m3Ratio.setName("f1m3");
		f1m3Ratio.setOpaque(false);
		f1m3Panel.add(f1m3Ratio);
		f1m3Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f1m3Panel);
		f1m3Panel.setBounds(360, 375, 140, 80);

		f2m2Panel.setBackground(new java.awt.Color(153, 153, 153));
		f2m2Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f2m2Panel.setName("f2m2");
		f2m2Panel.setLayout(null);

		f2m2.setEditable(false);
		f2m2.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f2m2.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f2m2.setText("0人");
		f2m2.setBorder(null);
		f2m2.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f2m2.setName("f2m2");
		f2m2.setOpaque(false);
		f2m2Panel.add(f2m2);
		f2m2.setBounds(10, 30, 120, 30);

		f2m2Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f2m2Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f2m2Label.setText("↑[シルバー客]←");
		f2m2Label.setBorder(null);
		f2m2Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f2m2Label.setEnabled(false);
		f2m2Label.setName("f2m2");
		f2m2Label.setOpaque(false);
		f2m2Panel.add(f2m2Label);
		f2m2Label.setBounds(10, 10, 120, 20);

		f2m2Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f2m2Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f2m2Ratio.setText("0%");
		f2m2Ratio.setBorder(null);
		f2m2Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f2m2Ratio.setEnabled(false);
		f2m2Ratio.setName("f2m2");
		f2m2Ratio.setOpaque(false);
		f2m2Panel.add(f2m2Ratio);
		f2m2Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f2m2Panel);
		f2m2Panel.setBounds(500, 295, 140, 80);

		f3m2Panel.setBackground(new java.awt.Color(153, 153, 153));
		f3m2Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f3m2Panel.setName("f3m2");
		f3m2Panel.setLayout(null);

		f3m2.setEditable(false);
		f3m2.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f3m2.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f3m2.setText("0人");
		f3m2.setBorder(null);
		f3m2.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f3m2.setName("f3m2");
		f3m2.setOpaque(false);
		f3m2Panel.add(f3m2);
		f3m2.setBounds(10, 30, 120, 30);

		f3m2Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f3m2Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f3m2Label.setText("←[シルバー客]↑");
		f3m2Label.setBorder(null);
		f3m2Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f3m2Label.setEnabled(false);
		f3m2Label.setName("f3m2");
		f3m2Label.setOpaque(false);
		f3m2Panel.add(f3m2Label);
		f3m2Label.setBounds(10, 10, 120, 20);

		f3m2Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f3m2Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f3m2Ratio.setText("0%");
		f3m2Ratio.setBorder(null);
		f3m2Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f3m2Ratio.setEnabled(false);
		f3m2Ratio.setName("f3m2");
		f3m2Ratio.setOpaque(false);
		f3m2Panel.add(f3m2Ratio);
		f3m2Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f3m2Panel);
		f3m2Panel.setBounds(500, 215, 140, 80);

		f1m2Panel.setBackground(new java.awt.Color(204, 255, 204));
		f1m2Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f1m2Panel.setName("f1m2");
		f1m2Panel.setLayout(null);

		f1m2.setEditable(false);
		f1m2.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f1m2.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f1m2.setText("0人");
		f1m2.setBorder(null);
		f1m2.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f1m2.setName("f1m2");
		f1m2.setOpaque(false);
		f1m2Panel.add(f1m2);
		f1m2.setBounds(10, 30, 120, 30);

		f1m2Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f1m2Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f1m2Label.setText("[ 新規含む一般客 ]");
		f1m2Label.setBorder(null);
		f1m2Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f1m2Label.setEnabled(false);
		f1m2Label.setName("f1m2");
		f1m2Label.setOpaque(false);
		f1m2Panel.add(f1m2Label);
		f1m2Label.setBounds(10, 10, 120, 20);

		f1m2Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f1m2Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f1m2Ratio.setText("0%");
		f1m2Ratio.setBorder(null);
		f1m2Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f1m2Ratio.setEnabled(false);
		f1m2Ratio.setName("f1m2");
		f1m2Ratio.setOpaque(false);
		f1m2Panel.add(f1m2Ratio);
		f1m2Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f1m2Panel);
		f1m2Panel.setBounds(500, 375, 140, 80);

		f2m1Panel.setBackground(new java.awt.Color(204, 255, 255));
		f2m1Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f2m1Panel.setName("f2m1");
		f2m1Panel.setLayout(null);

		f2m1.setEditable(false);
		f2m1.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f2m1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f2m1.setText("0人");
		f2m1.setBorder(null);
		f2m1.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f2m1.setName("f2m1");
		f2m1.setOpaque(false);
		f2m1Panel.add(f2m1);
		f2m1.setBounds(10, 30, 120, 30);

		f2m1Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f2m1Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f2m1Label.setText("[ 一般客 ]");
		f2m1Label.setBorder(null);
		f2m1Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f2m1Label.setEnabled(false);
		f2m1Label.setName("f2m1");
		f2m1Label.setOpaque(false);
		f2m1Panel.add(f2m1Label);
		f2m1Label.setBounds(10, 10, 120, 20);

		f2m1Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f2m1Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f2m1Ratio.setText("0%");
		f2m1Ratio.setBorder(null);
		f2m1Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f2m1Ratio.setEnabled(false);
		f2m1Ratio.setName("f2m1");
		f2m1Ratio.setOpaque(false);
		f2m1Panel.add(f2m1Ratio);
		f2m1Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f2m1Panel);
		f2m1Panel.setBounds(640, 295, 140, 80);

		f3m1Panel.setBackground(new java.awt.Color(204, 255, 255));
		f3m1Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f3m1Panel.setName("f3m1");
		f3m1Panel.setLayout(null);

		f3m1.setEditable(false);
		f3m1.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f3m1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f3m1.setText("0人");
		f3m1.setBorder(null);
		f3m1.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f3m1.setName("f3m1");
		f3m1.setOpaque(false);
		f3m1Panel.add(f3m1);
		f3m1.setBounds(10, 30, 120, 30);

		f3m1Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f3m1Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f3m1Label.setText("[ 一般客 ]");
		f3m1Label.setBorder(null);
		f3m1Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f3m1Label.setEnabled(false);
		f3m1Label.setName("f3m1");
		f3m1Label.setOpaque(false);
		f3m1Panel.add(f3m1Label);
		f3m1Label.setBounds(10, 10, 120, 20);

		f3m1Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f3m1Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f3m1Ratio.setText("0%");
		f3m1Ratio.setBorder(null);
		f3m1Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f3m1Ratio.setEnabled(false);
		f3m1Ratio.setName("f3m1");
		f3m1Ratio.setOpaque(false);
		f3m1Panel.add(f3m1Ratio);
		f3m1Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f3m1Panel);
		f3m1Panel.setBounds(640, 215, 140, 80);

		lblTax21.setBackground(new java.awt.Color(49, 65, 77));
		lblTax21.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
		lblTax21.setForeground(new java.awt.Color(255, 255, 255));
		lblTax21.setHorizontalAlignment(SwingConstants.CENTER);
		lblTax21.setText("１");
		lblTax21.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		lblTax21.setFocusCycleRoot(true);
		lblTax21.setOpaque(true);
		jPanel1.add(lblTax21);
		lblTax21.setBounds(640, 30, 140, 25);

		f1m1Panel.setBackground(new java.awt.Color(204, 255, 204));
		f1m1Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f1m1Panel.setName("f1m1");
		f1m1Panel.setLayout(null);

		f1m1.setEditable(false);
		f1m1.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f1m1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f1m1.setText("0人");
		f1m1.setBorder(null);
		f1m1.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f1m1.setName("f1m1");
		f1m1.setOpaque(false);
		f1m1Panel.add(f1m1);
		f1m1.setBounds(10, 30, 120, 30);

		f1m1Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f1m1Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f1m1Label.setText("[ 新規含む一般客 ]");
		f1m1Label.setBorder(null);
		f1m1Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f1m1Label.setEnabled(false);
		f1m1Label.setName("f1m1");
		f1m1Label.setOpaque(false);
		f1m1Panel.add(f1m1Label);
		f1m1Label.setBounds(10, 10, 120, 20);

		f1m1Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f1m1Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f1m1Ratio.setText("0%");
		f1m1Ratio.setBorder(null);
		f1m1Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f1m1Ratio.setEnabled(false);
		f1m1Ratio.setName("f1m1");
		f1m1Ratio.setOpaque(false);
		f1m1Panel.add(f1m1Ratio);
		f1m1Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f1m1Panel);
		f1m1Panel.setBounds(640, 375, 140, 80);

		f3m3Panel.setBackground(new java.awt.Color(255, 204, 51));
		f3m3Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f3m3Panel.setName("f3m3");
		f3m3Panel.setLayout(null);

		f3m3.setEditable(false);
		f3m3.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f3m3.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f3m3.setText("0人");
		f3m3.setBorder(null);
		f3m3.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f3m3.setName("f3m3");
		f3m3.setOpaque(false);
		f3m3Panel.add(f3m3);
		f3m3.setBounds(10, 30, 120, 30);

		f3m3Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f3m3Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f3m3Label.setText("←[ゴールド客]");
		f3m3Label.setBorder(null);
		f3m3Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f3m3Label.setEnabled(false);
		f3m3Label.setName("f3m3");
		f3m3Label.setOpaque(false);
		f3m3Panel.add(f3m3Label);
		f3m3Label.setBounds(10, 10, 120, 20);

		f3m3Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f3m3Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f3m3Ratio.setText("0%");
		f3m3Ratio.setBorder(null);
		f3m3Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f3m3Ratio.setEnabled(false);
		f3m3Ratio.setName("f3m3");
		f3m3Ratio.setOpaque(false);
		f3m3Panel.add(f3m3Ratio);
		f3m3Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f3m3Panel);
		f3m3Panel.setBounds(360, 215, 140, 80);

		f1m4Panel.setBackground(new java.awt.Color(204, 255, 204));
		f1m4Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f1m4Panel.setName("f1m3");
		f1m4Panel.setLayout(null);

		f1m4.setEditable(false);
		f1m4.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f1m4.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f1m4.setText("0人");
		f1m4.setBorder(null);
		f1m4.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f1m4.setName("f1m3");
		f1m4.setOpaque(false);
		f1m4Panel.add(f1m4);
		f1m4.setBounds(10, 30, 120, 30);

		f1m4Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f1m4Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f1m4Label.setText("[ 新規含む一般客 ]");
		f1m4Label.setBorder(null);
		f1m4Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f1m4Label.setEnabled(false);
		f1m4Label.setName("f1m3");
		f1m4Label.setOpaque(false);
		f1m4Panel.add(f1m4Label);
		f1m4Label.setBounds(10, 10, 120, 20);

		f1m4Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f1m4Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f1m4Ratio.setText("0%");
		f1m4Ratio.setBorder(null);
		f1m4Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f1m4Ratio.setEnabled(false);
		f1m4Ratio.setName("f1m3");
		f1m4Ratio.setOpaque(false);
		f1m4Panel.add(f1m4Ratio);
		f1m4Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f1m4Panel);
		f1m4Panel.setBounds(220, 375, 140, 80);

		f1m5Panel.setBackground(new java.awt.Color(204, 255, 204));
		f1m5Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f1m5Panel.setName("f1m3");
		f1m5Panel.setLayout(null);

		f1m5.setEditable(false);
		f1m5.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f1m5.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f1m5.setText("0人");
		f1m5.setBorder(null);
		f1m5.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f1m5.setName("f1m3");
		f1m5.setOpaque(false);
		f1m5Panel.add(f1m5);
		f1m5.setBounds(10, 30, 120, 30);

		f1m5Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f1m5Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f1m5Label.setText("[ 新規含む一般客 ]");
		f1m5Label.setBorder(null);
		f1m5Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f1m5Label.setEnabled(false);
		f1m5Label.setName("f1m3");
		f1m5Label.setOpaque(false);
		f1m5Panel.add(f1m5Label);
		f1m5Label.setBounds(10, 10, 120, 20);

		f1m5Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f1m5Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f1m5Ratio.setText("0%");
		f1m5Ratio.setBorder(null);
		f1m5Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f1m5Ratio.setEnabled(false);
		f1m5Ratio.setName("f1m3");
		f1m5Ratio.setOpaque(false);
		f1m5Panel.add(f1m5Ratio);
		f1m5Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f1m5Panel);
		f1m5Panel.setBounds(80, 375, 140, 80);

		f2m4Panel.setBackground(new java.awt.Color(153, 153, 153));
		f2m4Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f2m4Panel.setName("f2m3");
		f2m4Panel.setLayout(null);

		f2m4.setEditable(false);
		f2m4.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f2m4.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f2m4.setText("0人");
		f2m4.setBorder(null);
		f2m4.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f2m4.setName("f2m3");
		f2m4.setOpaque(false);
		f2m4Panel.add(f2m4);
		f2m4.setBounds(10, 30, 120, 30);

		f2m4Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f2m4Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f2m4Label.setText("←[シルバー客]↑");
		f2m4Label.setBorder(null);
		f2m4Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f2m4Label.setEnabled(false);
		f2m4Label.setName("f2m3");
		f2m4Label.setOpaque(false);
		f2m4Panel.add(f2m4Label);
		f2m4Label.setBounds(10, 10, 120, 20);

		f2m4Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f2m4Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f2m4Ratio.setText("0%");
		f2m4Ratio.setBorder(null);
		f2m4Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f2m4Ratio.setEnabled(false);
		f2m4Ratio.setName("f2m3");
		f2m4Ratio.setOpaque(false);
		f2m4Panel.add(f2m4Ratio);
		f2m4Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f2m4Panel);
		f2m4Panel.setBounds(220, 295, 140, 80);

		f2m5Panel.setBackground(new java.awt.Color(153, 153, 153));
		f2m5Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f2m5Panel.setName("f2m3");
		f2m5Panel.setLayout(null);

		f2m5.setEditable(false);
		f2m5.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f2m5.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f2m5.setText("0人");
		f2m5.setBorder(null);
		f2m5.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f2m5.setName("f2m3");
		f2m5.setOpaque(false);
		f2m5Panel.add(f2m5);
		f2m5.setBounds(10, 30, 120, 30);

		f2m5Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f2m5Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f2m5Label.setText("←[シルバー客]↑");
		f2m5Label.setBorder(null);
		f2m5Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f2m5Label.setEnabled(false);
		f2m5Label.setName("f2m3");
		f2m5Label.setOpaque(false);
		f2m5Panel.add(f2m5Label);
		f2m5Label.setBounds(10, 10, 120, 20);

		f2m5Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f2m5Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f2m5Ratio.setText("0%");
		f2m5Ratio.setBorder(null);
		f2m5Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f2m5Ratio.setEnabled(false);
		f2m5Ratio.setName("f2m3");
		f2m5Ratio.setOpaque(false);
		f2m5Panel.add(f2m5Ratio);
		f2m5Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f2m5Panel);
		f2m5Panel.setBounds(80, 295, 140, 80);

		f3m4Panel.setBackground(new java.awt.Color(255, 204, 51));
		f3m4Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f3m4Panel.setName("f3m3");
		f3m4Panel.setLayout(null);

		f3m4.setEditable(false);
		f3m4.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f3m4.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f3m4.setText("0人");
		f3m4.setBorder(null);
		f3m4.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f3m4.setName("f3m3");
		f3m4.setOpaque(false);
		f3m4Panel.add(f3m4);
		f3m4.setBounds(10, 30, 120, 30);

		f3m4Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f3m4Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f3m4Label.setText("←[ゴールド客]");
		f3m4Label.setBorder(null);
		f3m4Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f3m4Label.setEnabled(false);
		f3m4Label.setName("f3m3");
		f3m4Label.setOpaque(false);
		f3m4Panel.add(f3m4Label);
		f3m4Label.setBounds(10, 10, 120, 20);

		f3m4Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f3m4Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f3m4Ratio.setText("0%");
		f3m4Ratio.setBorder(null);
		f3m4Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f3m4Ratio.setEnabled(false);
		f3m4Ratio.setName("f3m3");
		f3m4Ratio.setOpaque(false);
		f3m4Panel.add(f3m4Ratio);
		f3m4Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f3m4Panel);
		f3m4Panel.setBounds(220, 215, 140, 80);

		f3m5Panel.setBackground(new java.awt.Color(255, 204, 51));
		f3m5Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f3m5Panel.setName("f3m3");
		f3m5Panel.setLayout(null);

		f3m5.setEditable(false);
		f3m5.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f3m5.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f3m5.setText("0人");
		f3m5.setBorder(null);
		f3m5.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f3m5.setName("f3m3");
		f3m5.setOpaque(false);
		f3m5Panel.add(f3m5);
		f3m5.setBounds(10, 30, 120, 30);

		f3m5Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f3m5Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f3m5Label.setText("←[ゴールド客]");
		f3m5Label.setBorder(null);
		f3m5Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f3m5Label.setEnabled(false);
		f3m5Label.setName("f3m3");
		f3m5Label.setOpaque(false);
		f3m5Panel.add(f3m5Label);
		f3m5Label.setBounds(10, 10, 120, 20);

		f3m5Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f3m5Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f3m5Ratio.setText("0%");
		f3m5Ratio.setBorder(null);
		f3m5Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f3m5Ratio.setEnabled(false);
		f3m5Ratio.setName("f3m3");
		f3m5Ratio.setOpaque(false);
		f3m5Panel.add(f3m5Ratio);
		f3m5Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f3m5Panel);
		f3m5Panel.setBounds(80, 215, 140, 80);

		f4m2Panel.setBackground(new java.awt.Color(153, 153, 153));
		f4m2Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f4m2Panel.setName("f3m2");
		f4m2Panel.setLayout(null);

		f4m2.setEditable(false);
		f4m2.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f4m2.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f4m2.setText("0人");
		f4m2.setBorder(null);
		f4m2.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f4m2.setName("f3m2");
		f4m2.setOpaque(false);
		f4m2Panel.add(f4m2);
		f4m2.setBounds(10, 30, 120, 30);

		f4m2Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f4m2Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f4m2Label.setText("←[シルバー客]↑");
		f4m2Label.setBorder(null);
		f4m2Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f4m2Label.setEnabled(false);
		f4m2Label.setName("f3m2");
		f4m2Label.setOpaque(false);
		f4m2Panel.add(f4m2Label);
		f4m2Label.setBounds(10, 10, 120, 20);

		f4m2Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f4m2Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f4m2Ratio.setText("0%");
		f4m2Ratio.setBorder(null);
		f4m2Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f4m2Ratio.setEnabled(false);
		f4m2Ratio.setName("f3m2");
		f4m2Ratio.setOpaque(false);
		f4m2Panel.add(f4m2Ratio);
		f4m2Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f4m2Panel);
		f4m2Panel.setBounds(500, 135, 140, 80);

		f4m1Panel.setBackground(new java.awt.Color(204, 255, 255));
		f4m1Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f4m1Panel.setName("f3m1");
		f4m1Panel.setLayout(null);

		f4m1.setEditable(false);
		f4m1.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f4m1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f4m1.setText("0人");
		f4m1.setBorder(null);
		f4m1.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f4m1.setName("f3m1");
		f4m1.setOpaque(false);
		f4m1Panel.add(f4m1);
		f4m1.setBounds(10, 30, 120, 30);

		f4m1Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f4m1Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f4m1Label.setText("[ 一般客 ]");
		f4m1Label.setBorder(null);
		f4m1Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f4m1Label.setEnabled(false);
		f4m1Label.setName("f3m1");
		f4m1Label.setOpaque(false);
		f4m1Panel.add(f4m1Label);
		f4m1Label.setBounds(10, 10, 120, 20);

		f4m1Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f4m1Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f4m1Ratio.setText("0%");
		f4m1Ratio.setBorder(null);
		f4m1Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f4m1Ratio.setEnabled(false);
		f4m1Ratio.setName("f3m1");
		f4m1Ratio.setOpaque(false);
		f4m1Panel.add(f4m1Ratio);
		f4m1Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f4m1Panel);
		f4m1Panel.setBounds(640, 135, 140, 80);

		f4m3Panel.setBackground(new java.awt.Color(255, 204, 51));
		f4m3Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f4m3Panel.setName("f3m3");
		f4m3Panel.setLayout(null);

		f4m3.setEditable(false);
		f4m3.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f4m3.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f4m3.setText("0人");
		f4m3.setBorder(null);
		f4m3.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f4m3.setName("f3m3");
		f4m3.setOpaque(false);
		f4m3Panel.add(f4m3);
		f4m3.setBounds(10, 30, 120, 30);

		f4m3Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f4m3Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f4m3Label.setText("←[ゴールド客]");
		f4m3Label.setBorder(null);
		f4m3Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f4m3Label.setEnabled(false);
		f4m3Label.setName("f3m3");
		f4m3Label.setOpaque(false);
		f4m3Panel.add(f4m3Label);
		f4m3Label.setBounds(10, 10, 120, 20);

		f4m3Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f4m3Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f4m3Ratio.setText("0%");
		f4m3Ratio.setBorder(null);
		f4m3Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f4m3Ratio.setEnabled(false);
		f4m3Ratio.setName("f3m3");
		f4m3Ratio.setOpaque(false);
		f4m3Panel.add(f4m3Ratio);
		f4m3Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f4m3Panel);
		f4m3Panel.setBounds(360, 135, 140, 80);

		f4m4Panel.setBackground(new java.awt.Color(255, 204, 51));
		f4m4Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f4m4Panel.setName("f3m3");
		f4m4Panel.setLayout(null);

		f4m4.setEditable(false);
		f4m4.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f4m4.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f4m4.setText("0人");
		f4m4.setBorder(null);
		f4m4.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f4m4.setName("f3m3");
		f4m4.setOpaque(false);
		f4m4Panel.add(f4m4);
		f4m4.setBounds(10, 30, 120, 30);

		f4m4Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f4m4Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f4m4Label.setText("←[ゴールド客]");
		f4m4Label.setBorder(null);
		f4m4Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f4m4Label.setEnabled(false);
		f4m4Label.setName("f3m3");
		f4m4Label.setOpaque(false);
		f4m4Panel.add(f4m4Label);
		f4m4Label.setBounds(10, 10, 120, 20);

		f4m4Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f4m4Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f4m4Ratio.setText("0%");
		f4m4Ratio.setBorder(null);
		f4m4Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f4m4Ratio.setEnabled(false);
		f4m4Ratio.setName("f3m3");
		f4m4Ratio.setOpaque(false);
		f4m4Panel.add(f4m4Ratio);
		f4m4Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f4m4Panel);
		f4m4Panel.setBounds(220, 135, 140, 80);

		f4m5Panel.setBackground(new java.awt.Color(255, 102, 0));
		f4m5Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f4m5Panel.setName("f3m3");
		f4m5Panel.setLayout(null);

		f4m5.setEditable(false);
		f4m5.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f4m5.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f4m5.setText("0人");
		f4m5.setBorder(null);
		f4m5.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f4m5.setName("f3m3");
		f4m5.setOpaque(false);
		f4m5Panel.add(f4m5);
		f4m5.setBounds(10, 30, 120, 30);

		f4m5Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f4m5Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f4m5Label.setText("[ ＶＩＰ客 ]");
		f4m5Label.setBorder(null);
		f4m5Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f4m5Label.setEnabled(false);
		f4m5Label.setName("f3m3");
		f4m5Label.setOpaque(false);
		f4m5Panel.add(f4m5Label);
		f4m5Label.setBounds(10, 10, 120, 20);

		f4m5Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f4m5Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f4m5Ratio.setText("0%");
		f4m5Ratio.setBorder(null);
		f4m5Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f4m5Ratio.setEnabled(false);
		f4m5Ratio.setName("f3m3");
		f4m5Ratio.setOpaque(false);
		f4m5Panel.add(f4m5Ratio);
		f4m5Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f4m5Panel);
		f4m5Panel.setBounds(80, 135, 140, 80);

		f5m2Panel.setBackground(new java.awt.Color(153, 153, 153));
		f5m2Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f5m2Panel.setName("f3m2");
		f5m2Panel.setLayout(null);

		f5m2.setEditable(false);
		f5m2.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f5m2.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f5m2.setText("0人");
		f5m2.setBorder(null);
		f5m2.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f5m2.setName("f3m2");
		f5m2.setOpaque(false);
		f5m2Panel.add(f5m2);
		f5m2.setBounds(10, 30, 120, 30);

		f5m2Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f5m2Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f5m2Label.setText("←[シルバー客]");
		f5m2Label.setBorder(null);
		f5m2Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f5m2Label.setEnabled(false);
		f5m2Label.setName("f3m2");
		f5m2Label.setOpaque(false);
		f5m2Panel.add(f5m2Label);
		f5m2Label.setBounds(10, 10, 120, 20);

		f5m2Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f5m2Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f5m2Ratio.setText("0%");
		f5m2Ratio.setBorder(null);
		f5m2Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f5m2Ratio.setEnabled(false);
		f5m2Ratio.setName("f3m2");
		f5m2Ratio.setOpaque(false);
		f5m2Panel.add(f5m2Ratio);
		f5m2Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f5m2Panel);
		f5m2Panel.setBounds(500, 55, 140, 80);

		f5m1Panel.setBackground(new java.awt.Color(204, 255, 255));
		f5m1Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f5m1Panel.setName("f3m1");
		f5m1Panel.setLayout(null);

		f5m1.setEditable(false);
		f5m1.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f5m1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f5m1.setText("0人");
		f5m1.setBorder(null);
		f5m1.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f5m1.setName("f3m1");
		f5m1.setOpaque(false);
		f5m1Panel.add(f5m1);
		f5m1.setBounds(10, 30, 120, 30);

		f5m1Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f5m1Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f5m1Label.setText("[ 一般客 ]");
		f5m1Label.setBorder(null);
		f5m1Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f5m1Label.setEnabled(false);
		f5m1Label.setName("f3m1");
		f5m1Label.setOpaque(false);
		f5m1Panel.add(f5m1Label);
		f5m1Label.setBounds(10, 10, 120, 20);

		f5m1Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f5m1Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f5m1Ratio.setText("0%");
		f5m1Ratio.setBorder(null);
		f5m1Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f5m1Ratio.setEnabled(false);
		f5m1Ratio.setName("f3m1");
		f5m1Ratio.setOpaque(false);
		f5m1Panel.add(f5m1Ratio);
		f5m1Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f5m1Panel);
		f5m1Panel.setBounds(640, 55, 140, 80);

		f5m3Panel.setBackground(new java.awt.Color(255, 204, 51));
		f5m3Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f5m3Panel.setName("f3m3");
		f5m3Panel.setLayout(null);

		f5m3.setEditable(false);
		f5m3.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f5m3.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f5m3.setText("0人");
		f5m3.setBorder(null);
		f5m3.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f5m3.setName("f3m3");
		f5m3.setOpaque(false);
		f5m3Panel.add(f5m3);
		f5m3.setBounds(10, 30, 120, 30);

		f5m3Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f5m3Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f5m3Label.setText("←[ゴールド客]");
		f5m3Label.setBorder(null);
		f5m3Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f5m3Label.setEnabled(false);
		f5m3Label.setName("f3m3");
		f5m3Label.setOpaque(false);
		f5m3Panel.add(f5m3Label);
		f5m3Label.setBounds(10, 10, 120, 20);

		f5m3Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f5m3Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f5m3Ratio.setText("0%");
		f5m3Ratio.setBorder(null);
		f5m3Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f5m3Ratio.setEnabled(false);
		f5m3Ratio.setName("f3m3");
		f5m3Ratio.setOpaque(false);
		f5m3Panel.add(f5m3Ratio);
		f5m3Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f5m3Panel);
		f5m3Panel.setBounds(360, 55, 140, 80);

		f5m4Panel.setBackground(new java.awt.Color(255, 102, 0));
		f5m4Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f5m4Panel.setName("f3m3");
		f5m4Panel.setLayout(null);

		f5m4.setEditable(false);
		f5m4.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f5m4.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f5m4.setText("0人");
		f5m4.setBorder(null);
		f5m4.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f5m4.setName("f3m3");
		f5m4.setOpaque(false);
		f5m4Panel.add(f5m4);
		f5m4.setBounds(10, 30, 120, 30);

		f5m4Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f5m4Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f5m4Label.setText("[ ＶＩＰ客 ]");
		f5m4Label.setBorder(null);
		f5m4Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f5m4Label.setEnabled(false);
		f5m4Label.setName("f3m3");
		f5m4Label.setOpaque(false);
		f5m4Panel.add(f5m4Label);
		f5m4Label.setBounds(10, 10, 120, 20);

		f5m4Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f5m4Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f5m4Ratio.setText("0%");
		f5m4Ratio.setBorder(null);
		f5m4Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f5m4Ratio.setEnabled(false);
		f5m4Ratio.setName("f3m3");
		f5m4Ratio.setOpaque(false);
		f5m4Panel.add(f5m4Ratio);
		f5m4Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f5m4Panel);
		f5m4Panel.setBounds(220, 55, 140, 80);

		f5m5Panel.setBackground(new java.awt.Color(255, 102, 0));
		f5m5Panel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		f5m5Panel.setName("f3m3");
		f5m5Panel.setLayout(null);

		f5m5.setEditable(false);
		f5m5.setFont(new java.awt.Font("MS UI Gothic", 1, 28));
		f5m5.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f5m5.setText("0人");
		f5m5.setBorder(null);
		f5m5.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f5m5.setName("f3m3");
		f5m5.setOpaque(false);
		f5m5Panel.add(f5m5);
		f5m5.setBounds(10, 30, 120, 30);

		f5m5Label.setFont(new java.awt.Font("MS UI Gothic", 1, 13));
		f5m5Label.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f5m5Label.setText("[ ＶＩＰ客 ]");
		f5m5Label.setBorder(null);
		f5m5Label.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f5m5Label.setEnabled(false);
		f5m5Label.setName("f3m3");
		f5m5Label.setOpaque(false);
		f5m5Panel.add(f5m5Label);
		f5m5Label.setBounds(10, 10, 120, 20);

		f5m5Ratio.setFont(new java.awt.Font("MS UI Gothic", 1, 14));
		f5m5Ratio.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		f5m5Ratio.setText("0%");
		f5m5Ratio.setBorder(null);
		f5m5Ratio.setDisabledTextColor(new java.awt.Color(0, 0, 0));
		f5m5Ratio.setEnabled(false);
		f5m5Ratio.setName("f3m3");
		f5m5Ratio.setOpaque(false);
		f5m5Panel.add(f5m5Ratio);
		f5m5Ratio.setBounds(10, 60, 120, 20);

		jPanel1.add(f5m5Panel);
		f5m5Panel.setBounds(80, 55, 140, 80);

		lblTax29.setBackground(new java.awt.Color(49, 65, 77));
		lblTax29.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
		lblTax29.setForeground(new java.awt.Color(255, 255, 255));
		lblTax29.setHorizontalAlignment(SwingConstants.CENTER);
		lblTax29.setText("３");
		lblTax29.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		lblTax29.setFocusCycleRoot(true);
		lblTax29.setOpaque(true);
		jPanel1.add(lblTax29);
		lblTax29.setBounds(360, 30, 140, 25);

		lblTax30.setBackground(new java.awt.Color(49, 65, 77));
		lblTax30.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
		lblTax30.setForeground(new java.awt.Color(255, 255, 255));
		lblTax30.setHorizontalAlignment(SwingConstants.CENTER);
		lblTax30.setText("４");
		lblTax30.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		lblTax30.setFocusCycleRoot(true);
		lblTax30.setOpaque(true);
		jPanel1.add(lblTax30);
		lblTax30.setBounds(220, 30, 140, 25);

		lblTax31.setBackground(new java.awt.Color(49, 65, 77));
		lblTax31.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
		lblTax31.setForeground(new java.awt.Color(255, 255, 255));
		lblTax31.setHorizontalAlignment(SwingConstants.CENTER);
		lblTax31.setText("３");
		lblTax31.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		lblTax31.setFocusCycleRoot(true);
		lblTax31.setOpaque(true);
		jPanel1.add(lblTax31);
		lblTax31.setBounds(45, 215, 35, 80);

		lblTax32.setBackground(new java.awt.Color(49, 65, 77));
		lblTax32.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
		lblTax32.setForeground(new java.awt.Color(255, 255, 255));
		lblTax32.setHorizontalAlignment(SwingConstants.CENTER);
		lblTax32.setText("４");
		lblTax32.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		lblTax32.setFocusCycleRoot(true);
		lblTax32.setOpaque(true);
		jPanel1.add(lblTax32);
		lblTax32.setBounds(45, 135, 35, 80);

		// Outer layout of this panel. pnlMain and jPanel1 stretch in width, with preferred widths
		// of 829 and 817. jPanel1 also gets a trailing container gap that pnlMain does not. The
		// grid inside jPanel1 reaches about x 780 and y 455, which the preferred 817×476 holds
		// with a small margin.
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(pnlMain, GroupLayout.DEFAULT_SIZE, 829, Short.MAX_VALUE)
					.add(layout.createSequentialGroup()
						.add(jPanel1, GroupLayout.DEFAULT_SIZE, 817, Short.MAX_VALUE)
						.addContainerGap())))
		);
		// pnlMain uses PREFERRED_SIZE as both its minimum and maximum, so it stays 211 pixels
		// high. All extra height goes to jPanel1, whose null layout keeps the grid at its fixed
		// size in the top-left corner.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.add(pnlMain, GroupLayout.PREFERRED_SIZE, 211, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(1)
				.add(jPanel1, GroupLayout.DEFAULT_SIZE, 476, Short.MAX_VALUE))
		);
	}//GEN-END:initComponents
}
