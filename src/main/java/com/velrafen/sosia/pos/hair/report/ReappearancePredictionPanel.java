/*
 * Builds the 動向分析 report screen. The user picks a shop or group, an optional main staff member,
 * one of three customer types, a target period, a cycle mode and a customer category, and search()
 * passes these to ReportLogic.searchReappearancePrediction. Each returned map becomes one row of
 * customersTable, and its MstCustomer is appended to resultList at the same index, so the mail,
 * label and postcard actions can turn checked rows back into customers. The one-row totalTable is
 * rebuilt in the same loop. print() does not read the table: it repeats the query with the current
 * filters and writes the rows into an Excel template through JExcelApi.
 */
package com.velrafen.sosia.pos.hair.report;

import com.velrafen.sosia.pos.hair.customer.MstCustomerPanel;
import com.velrafen.sosia.pos.hair.mail.HairCommonMailPanel;
import com.velrafen.sosia.pos.hair.report.logic.ReportLogic;
import com.velrafen.sosia.pos.hair.report.util.JExcelApi;
import com.velrafen.sosia.pos.mail.PrintLabelPanel;
import com.velrafen.sosia.pos.mail.PrintPostcardPanel;
import com.velrafen.sosia.pos.mail.SelectMailAddressDialogOpener;
import com.velrafen.sosia.pos.master.company.MstGroup;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.master.company.MstStaff;
import com.velrafen.sosia.pos.master.company.MstStaffs;
import com.velrafen.sosia.pos.master.customer.MstCustomer;
import com.velrafen.sosia.pos.report.bean.ReportParameterBean;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.swing.JComboBoxLabel;
import com.velrafen.sosia.pos.swing.SelectTableCellRenderer;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.swing.JTableEx;
import com.velrafen.swing.MessageDialog;
import com.velrafen.swing.SwingUtil;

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
import java.sql.SQLException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import jp.co.flatsoft.fscomponent.FSCalenderCombo;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Serves as the SelectMailAddressDialogOpener for the mail, label and postcard panels it opens,
 * each of which receives this panel through setOpener.
 */
public class ReappearancePredictionPanel extends AbstractImagePanelEx implements SelectMailAddressDialogOpener
{
	
	/**
	 * Creates new form ReappearancePredictionPanel
	 */
	public ReappearancePredictionPanel()
	{
		// Must run first, because every later step in the constructor touches components that
		// initComponents creates.
		initComponents();
		addMouseCursorChange();
		
		this.setSize(820, 680);
		
		this.setPath("帳票出力");
		this.setTitle("動向分析");
		
		setKeyListener();
		
		// Sets widths by column index, so it depends on the 13-column model built in
		// initComponents.
		initTableColumnWidth();
		
		// Fills the staff combo from the current shop only, whatever shop1 later selects.
		initChargeStaff();
		

		// Both ends default to the same moment, so getDays returns 0 for the default period and
		// the long-period prompt is never shown for it.
		cmbTargetPeriodStartDate.setDate(new Date());
		cmbTargetPeriodEndDate.setDate(new Date());
		
		// SystemInfo fills the shop/group combo in one of two modes, chosen by the share-customer
		// setting.
		if (SystemInfo.getSetteing().isShareCustomer())
		{
			SystemInfo.initGroupShopComponents(shop1, 3);
		}
		else
		{
			SystemInfo.initGroupShopComponents(shop1, 2);
		}
		
		// Runs after initComponents so that its renderers replace the defaults installed on the
		// freshly built tables.
		init();
		
		// Each send button is shown or hidden by its own SystemInfo.checkAuthority result, so a
		// user may see any subset of the three.
		mailButton.setVisible(SystemInfo.checkAuthority(53));
		sealButton.setVisible(SystemInfo.checkAuthority(55));
		postcardButton.setVisible(SystemInfo.checkAuthority(54));
	}
	
	/**
	 * マウスカーソルを手のポインタに変更するイベントを追加
	 */
	private void addMouseCursorChange()
	{
		// Only these seven fixed buttons get the hand cursor; the per-row customer buttons built
		// in getUserSearchButton are not registered here.
		SystemInfo.addMouseCursorChange(btnOutput);
		SystemInfo.addMouseCursorChange(mailButton);
		SystemInfo.addMouseCursorChange(sealButton);
		SystemInfo.addMouseCursorChange(postcardButton);
		
		SystemInfo.addMouseCursorChange(searchButton);
		SystemInfo.addMouseCursorChange(selectAllButton);
		SystemInfo.addMouseCursorChange(releaseAllButton);
	}
	
	/**
	 * メールアドレス選択
	 * 
	 * @param selectedAddress 選択されたアドレス
	 */
	@Override
	public void setSelectedAddress(Integer selectedAddress)
	{
		// Called back by the panels opened with setOpener(this); the value replaces the initial -1
		// held in selectedAddress.
		this.selectedAddress = selectedAddress;
	}
	
	/**
	 * 主担当者を初期化
	 * 
	 */
	private void initChargeStaff()
	{
		// Clearing first keeps repeated calls from appending the same staff twice.
		chargeStaff.removeAllItems();

		MstStaffs staffs = new MstStaffs();
		// The list is filtered by a single shop ID, turned into a string for setShopIDList.
		staffs.setShopIDList(SystemInfo.getCurrentShop().getShopID().toString());

		try
		{
			// An SQLException prints its stack trace. The combo then gets only what was loaded
			// before the failure.
			staffs.load(SystemInfo.getConnection(), true);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}

		// Index 0 of this combo is treated elsewhere as no staff chosen: search sends a null staff
		// ID for it, chargeStaffActionPerformed blanks the number field, and setChargeStaff starts
		// matching at index 1.
		for (MstStaff ms : staffs)
			chargeStaff.addItem(ms);

		// Guarding on the count avoids calling setSelectedIndex(0) on an empty combo when nothing
		// was loaded.
		if (chargeStaff.getItemCount() > 0)
			chargeStaff.setSelectedIndex(0);
	}
	
//**************************************************************************************************************************
//BEGIN 自動生成されたコード **********************************************************************************************
//**************************************************************************************************************************
	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{
		// Three button groups make the customer-type, cycle and category radios mutually exclusive
		// within each group.
		customerGroup = new ButtonGroup();
		comingCycleGroup = new ButtonGroup();
		customerCategoryGroup = new ButtonGroup();
		pnlMain = new JPanel();
		shopLabel = new JLabel();
		chargeStaff = new JComboBox();
		chargeStaffNo = new JTextField();
		shop1 = new JComboBoxLabel();
		chargeStaffLabel = new JLabel();
		jLabel2 = new JLabel();
		rdoComing = new JRadioButton();
		rdoDrop = new JRadioButton();
		rdoReappearance = new JRadioButton();
		cmbTargetPeriodEndDate = new FSCalenderCombo();
		lblTargetPeriod = new JLabel();
		cmbTargetPeriodStartDate = new FSCalenderCombo();
		jLabel1 = new JLabel();
		rdoPraiseLimit = new JRadioButton();
		jLabel4 = new JLabel();
		rdoComingCycle = new JRadioButton();
		rdoFree = new JRadioButton();
		rdoAll = new JRadioButton();
		rdoNomn = new JRadioButton();
		searchButton = new JButton();
		btnOutput = new JButton();
		sealButton = new JButton();
		postcardButton = new JButton();
		mailButton = new JButton();
		rdoNew = new JRadioButton();
		jLabel5 = new JLabel();
		selectAllButton = new JButton();
		releaseAllButton = new JButton();
		jScrollPane1 = new JScrollPane();
		customersTable = new JTableEx();
		jScrollPane2 = new JScrollPane();
		totalTable = new JTableEx();
		jLabel3 = new JLabel();

		setFocusCycleRoot(true);
		pnlMain.setFocusCycleRoot(true);
		pnlMain.setOpaque(false);
		shopLabel.setText("店舗");

		chargeStaff.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		chargeStaff.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				chargeStaffActionPerformed(evt);
			}
		});

		chargeStaffNo.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		chargeStaffNo.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent evt)
			{
				chargeStaffNoFocusLost(evt);
			}
		});

		shop1.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		shop1.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				shop1ActionPerformed(evt);
			}
		});

		chargeStaffLabel.setText("主担当者");

		jLabel2.setText("対象顧客");

		// rdoComing is the initial customer type, so search and print start with type 0 until
		// another option is picked.
		customerGroup.add(rdoComing);
		rdoComing.setSelected(true);
		rdoComing.setText("来店予定者");
		rdoComing.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdoComing.setMargin(new Insets(0, 0, 0, 0));
		rdoComing.setOpaque(false);
		rdoComing.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				rdoComingActionPerformed(evt);
			}
		});

		customerGroup.add(rdoDrop);
		rdoDrop.setText("失客候補者");
		rdoDrop.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdoDrop.setMargin(new Insets(0, 0, 0, 0));
		rdoDrop.setOpaque(false);
		rdoDrop.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				rdoDropActionPerformed(evt);
			}
		});

		customerGroup.add(rdoReappearance);
		rdoReappearance.setText("再来店者");
		rdoReappearance.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdoReappearance.setMargin(new Insets(0, 0, 0, 0));
		rdoReappearance.setOpaque(false);
		rdoReappearance.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				rdoReappearanceActionPerformed(evt);
			}
		});

		cmbTargetPeriodEndDate.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		cmbTargetPeriodEndDate.addFocusListener(new FocusAdapter()
		{
			public void focusGained(FocusEvent evt)
			{
				cmbTargetPeriodEndDateFocusGained(evt);
			}
		});

		lblTargetPeriod.setText("対象期間");
		lblTargetPeriod.setFocusCycleRoot(true);

		cmbTargetPeriodStartDate.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		cmbTargetPeriodStartDate.addFocusListener(new FocusAdapter()
		{
			public void focusGained(FocusEvent evt)
			{
				cmbTargetPeriodStartDateFocusGained(evt);
			}
		});

		jLabel1.setText("～");
		jLabel1.setFocusCycleRoot(true);

		// rdoPraiseLimit starts selected, which makes comingCycle 0 in search and print and
		// matches the initial column 7 header.
		comingCycleGroup.add(rdoPraiseLimit);
		rdoPraiseLimit.setSelected(true);
		rdoPraiseLimit.setText("賞美期限");
		rdoPraiseLimit.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdoPraiseLimit.setMargin(new Insets(0, 0, 0, 0));
		rdoPraiseLimit.setOpaque(false);
		rdoPraiseLimit.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				rdoPraiseLimitActionPerformed(evt);
			}
		});

		jLabel4.setText("来店周期");

		comingCycleGroup.add(rdoComingCycle);
		rdoComingCycle.setText("来店周期");
		rdoComingCycle.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdoComingCycle.setMargin(new Insets(0, 0, 0, 0));
		rdoComingCycle.setOpaque(false);
		rdoComingCycle.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				rdoComingCycleActionPerformed(evt);
			}
		});

		// The category radios have no listeners; their state is read only when search or print
		// runs.
		customerCategoryGroup.add(rdoFree);
		rdoFree.setText("フリー客");
		rdoFree.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdoFree.setMargin(new Insets(0, 0, 0, 0));
		rdoFree.setOpaque(false);

		// rdoAll is the initial category, giving customerCategory 0.
		customerCategoryGroup.add(rdoAll);
		rdoAll.setSelected(true);
		rdoAll.setText("全て");
		rdoAll.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdoAll.setMargin(new Insets(0, 0, 0, 0));
		rdoAll.setOpaque(false);

		customerCategoryGroup.add(rdoNomn);
		rdoNomn.setText("指名客");
		rdoNomn.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdoNomn.setMargin(new Insets(0, 0, 0, 0));
		rdoNomn.setOpaque(false);

		searchButton.setIcon(SystemInfo.getImageIcon("/button/common/show_off.jpg"));
		searchButton.setBorderPainted(false);
		searchButton.setContentAreaFilled(false);
		searchButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/show_on.jpg"));
		searchButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				searchButtonActionPerformed(evt);
			}
		});

		btnOutput.setIcon(SystemInfo.getImageIcon("/button/print/excel_off.jpg"));
		btnOutput.setBorderPainted(false);
		btnOutput.setContentAreaFilled(false);
		btnOutput.setPressedIcon(SystemInfo.getImageIcon("/button/print/excel_on.jpg"));
		btnOutput.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnOutputActionPerformed(evt);
			}
		});

		sealButton.setIcon(SystemInfo.getImageIcon("/button/mail/create_seal_off.jpg"));
		sealButton.setBorderPainted(false);
		sealButton.setContentAreaFilled(false);
		sealButton.setPressedIcon(SystemInfo.getImageIcon("/button/mail/create_seal_on.jpg"));
		sealButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				sealButtonActionPerformed(evt);
			}
		});

		postcardButton.setIcon(SystemInfo.getImageIcon("/button/mail/create_postcard_off.jpg"));
		postcardButton.setBorderPainted(false);
		postcardButton.setContentAreaFilled(false);
		postcardButton.setPressedIcon(SystemInfo.getImageIcon("/button/mail/create_postcard_on.jpg"));
		postcardButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				postcardButtonActionPerformed(evt);
			}
		});

		mailButton.setIcon(SystemInfo.getImageIcon("/button/mail/create_mail_off.jpg"));
		mailButton.setBorderPainted(false);
		mailButton.setContentAreaFilled(false);
		mailButton.setPressedIcon(SystemInfo.getImageIcon("/button/mail/create_mail_on.jpg"));
		mailButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				mailButtonActionPerformed(evt);
			}
		});

		// rdoNew joins the same category group as rdoAll, rdoNomn and rdoFree, so exactly one of
		// the four is selected.
		customerCategoryGroup.add(rdoNew);
		rdoNew.setText("新規客");
		rdoNew.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdoNew.setMargin(new Insets(0, 0, 0, 0));
		rdoNew.setOpaque(false);

		jLabel5.setText("表示条件");

		selectAllButton.setIcon(SystemInfo.getImageIcon("/button/select/select_all_off.jpg"));
		selectAllButton.setBorderPainted(false);
		selectAllButton.setContentAreaFilled(false);
		selectAllButton.setPressedIcon(SystemInfo.getImageIcon("/button/select/select_all_on.jpg"));
		selectAllButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				selectAllButtonActionPerformed(evt);
			}
		});

		releaseAllButton.setIcon(SystemInfo.getImageIcon("/button/select/release_all_off.jpg"));
		releaseAllButton.setBorderPainted(false);
		releaseAllButton.setContentAreaFilled(false);
		releaseAllButton.setPressedIcon(SystemInfo.getImageIcon("/button/select/release_all_on.jpg"));
		releaseAllButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				releaseAllButtonActionPerformed(evt);
			}
		});

		// The header panel stacks shop, staff, customer type and period rows beside the four
		// output buttons, with the cycle and category rows under them beside the search and select
		// buttons.
		GroupLayout pnlMainLayout = new GroupLayout(pnlMain);
		pnlMain.setLayout(pnlMainLayout);
		pnlMainLayout.setHorizontalGroup(
			pnlMainLayout.createParallelGroup(GroupLayout.LEADING)
			.add(pnlMainLayout.createSequentialGroup()
				.add(pnlMainLayout.createParallelGroup(GroupLayout.LEADING)
					.add(pnlMainLayout.createSequentialGroup()
						.add(pnlMainLayout.createParallelGroup(GroupLayout.LEADING)
							.add(lblTargetPeriod)
							.add(jLabel2)
							.add(chargeStaffLabel)
							.add(shopLabel))
						.add(27, 27, 27)
						.add(pnlMainLayout.createParallelGroup(GroupLayout.LEADING)
							.add(pnlMainLayout.createSequentialGroup()
								.add(cmbTargetPeriodStartDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(jLabel1)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(cmbTargetPeriodEndDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.add(pnlMainLayout.createSequentialGroup()
								.add(pnlMainLayout.createParallelGroup(GroupLayout.LEADING, false)
									.add(pnlMainLayout.createSequentialGroup()
										.add(chargeStaffNo, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(chargeStaff, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
									.add(shop1, GroupLayout.PREFERRED_SIZE, 223, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED, 117, Short.MAX_VALUE)
								.add(btnOutput, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(mailButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(sealButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(postcardButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
							.add(pnlMainLayout.createSequentialGroup()
								.add(rdoComing)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(rdoDrop)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(rdoReappearance))))
					.add(pnlMainLayout.createSequentialGroup()
						.add(pnlMainLayout.createParallelGroup(GroupLayout.LEADING)
							.add(pnlMainLayout.createSequentialGroup()
								.add(jLabel4)
								.add(27, 27, 27)
								.add(pnlMainLayout.createParallelGroup(GroupLayout.LEADING)
									.add(pnlMainLayout.createSequentialGroup()
										.add(rdoAll)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(rdoNomn)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(rdoFree)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(rdoNew))
									.add(pnlMainLayout.createSequentialGroup()
										.add(rdoPraiseLimit)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(rdoComingCycle))))
							.add(jLabel5))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(searchButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
						.add(218, 218, 218)
						.add(selectAllButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(releaseAllButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		pnlMainLayout.setVerticalGroup(
			pnlMainLayout.createParallelGroup(GroupLayout.LEADING)
			.add(pnlMainLayout.createSequentialGroup()
				.add(pnlMainLayout.createParallelGroup(GroupLayout.LEADING)
					.add(pnlMainLayout.createSequentialGroup()
						.addContainerGap()
						.add(pnlMainLayout.createParallelGroup(GroupLayout.TRAILING)
							.add(jLabel2)
							.add(pnlMainLayout.createSequentialGroup()
								.add(pnlMainLayout.createParallelGroup(GroupLayout.BASELINE)
									.add(shopLabel, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									.add(shop1, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(pnlMainLayout.createParallelGroup(GroupLayout.BASELINE)
									.add(chargeStaffNo, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
									.add(chargeStaffLabel, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
									.add(chargeStaff, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(pnlMainLayout.createParallelGroup(GroupLayout.BASELINE)
									.add(rdoComing)
									.add(rdoDrop)
									.add(rdoReappearance))))
						.add(8, 8, 8)
						.add(pnlMainLayout.createParallelGroup(GroupLayout.TRAILING)
							.add(pnlMainLayout.createParallelGroup(GroupLayout.LEADING)
								.add(cmbTargetPeriodEndDate, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
								.add(pnlMainLayout.createParallelGroup(GroupLayout.TRAILING, false)
									.add(GroupLayout.LEADING, cmbTargetPeriodStartDate, 0, 21, Short.MAX_VALUE)
									.add(GroupLayout.LEADING, jLabel1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))
							.add(lblTargetPeriod, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))
					.add(btnOutput, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
					.add(sealButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
					.add(postcardButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
					.add(mailButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(pnlMainLayout.createParallelGroup(GroupLayout.LEADING)
					.add(pnlMainLayout.createSequentialGroup()
						.add(pnlMainLayout.createParallelGroup(GroupLayout.BASELINE)
							.add(jLabel4)
							.add(rdoPraiseLimit)
							.add(rdoComingCycle))
						.add(14, 14, 14)
						.add(pnlMainLayout.createParallelGroup(GroupLayout.BASELINE)
							.add(jLabel5)
							.add(rdoAll)
							.add(rdoNomn)
							.add(rdoFree)
							.add(rdoNew)))
					.add(2, selectAllButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
					.add(2, releaseAllButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
					.add(2, searchButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		// Forces the two date combos and their label to share one height.
		pnlMainLayout.linkSize(new Component[] {cmbTargetPeriodEndDate, cmbTargetPeriodStartDate, lblTargetPeriod}, GroupLayout.VERTICAL);

		// The 13 columns here fix the indexes used throughout the class: 2 holds a per-customer
		// JButton, 6 the next-visit date, 7 the praise-limit or cycle value, 10 the formatted
		// sales figure, and 12 the Boolean send flag.
		customersTable.setModel(new DefaultTableModel(
			new Object [][]
			{

			},
			new String []
			{
				"前回来店日", "顧客No.", "<html><p>顧客<br>情報</p></html>", "氏名", "主担当者", "指名", "次回来店予定日", "<html>賞美<br>期限</html>", "<html>経過<br>日数</html>", "<html>来店<br>回数</html>", "<html>　前回　<br>技術売上</html>", "<html>メール<br>&nbsp;有無 </html>", "<html>送信<br>対象</html>"
			}
		)
		{
			Class[] types = new Class []
			{
				String.class, String.class, Object.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Boolean.class
			};
			// Only column 2, the customer button, and column 12, the send checkbox, are editable;
			// every other cell is display-only.
			boolean[] canEdit = new boolean []
			{
				false, false, true, false, false, false, false, false, false, false, false, false, true
			};

			public Class getColumnClass(int columnIndex)
			{
				return types [columnIndex];
			}

			public boolean isCellEditable(int rowIndex, int columnIndex)
			{
				return canEdit [columnIndex];
			}
		});
		customersTable.setSelectionBackground(new Color(220, 220, 220));
		customersTable.setSelectionForeground(new Color(0, 0, 0));
		customersTable.getTableHeader().setReorderingAllowed(false);
		jScrollPane1.setViewportView(customersTable);

		jScrollPane2.setBorder(null);

		// Starts with one all-null row so the totals area has a row before any search; search
		// clears it and adds the real totals.
		totalTable.setModel(new DefaultTableModel(
			new Object [][]
			{
				{null, null, null, null, null}
			},
			new String []
			{
				"入客数", "指名客", "フリー客", "新規客", "前回技術売上"
			}
		)
		{
			Class[] types = new Class []
			{
				Integer.class, Integer.class, Integer.class, Integer.class, Long.class
			};
			boolean[] canEdit = new boolean []
			{
				false, false, false, false, false
			};

			public Class getColumnClass(int columnIndex)
			{
				return types [columnIndex];
			}

			public boolean isCellEditable(int rowIndex, int columnIndex)
			{
				return canEdit [columnIndex];
			}
		});
		totalTable.setSelectionBackground(new Color(220, 220, 220));
		totalTable.setSelectionForeground(new Color(0, 0, 0));
		totalTable.getTableHeader().setReorderingAllowed(false);
		SelectTableCellRenderer.setSelectTableCellRenderer(totalTable);
		jScrollPane2.setViewportView(totalTable);

		jLabel3.setText("<html>\n※来店周期は、前回・前々回との直近の来店周期となります。<br>\n&nbsp;&nbsp;&nbsp;平均値でありませんのでご注意ください。<br>\n※来店予定者には次回予約者も含まれています。 また、自店舗での<br>\n&nbsp;&nbsp;&nbsp;来店予定となりますので、他店舗に来店した場合は対象となりません。\n</html>\n");
		jLabel3.setVerticalAlignment(SwingConstants.TOP);

		// Stacks the header panel, the 430-pixel customer list, and a bottom row holding the note
		// label and the 49-pixel totals table.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 804, GroupLayout.PREFERRED_SIZE)
					.add(layout.createParallelGroup(GroupLayout.TRAILING, false)
						.add(GroupLayout.LEADING, layout.createSequentialGroup()
							.add(jLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 436, GroupLayout.PREFERRED_SIZE))
						.add(pnlMain, GroupLayout.PREFERRED_SIZE, 804, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(pnlMain, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 430, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup(GroupLayout.TRAILING)
					.add(jLabel3)
					.add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * 来店周期を選択時
	 * 
	 * @param evt 
	 */
	private void rdoComingCycleActionPerformed(ActionEvent evt)//GEN-FIRST:event_rdoComingCycleActionPerformed
	{//GEN-HEADEREND:event_rdoComingCycleActionPerformed
		// Column 7 always shows the coming_cycle value returned by the query; only its header text
		// changes with the cycle option.
		customersTable.getTableHeader().getColumnModel().getColumn(7).setHeaderValue("<html>来店<br>周期</html>");
	}//GEN-LAST:event_rdoComingCycleActionPerformed

	/**
	 * 賞美期限を選択時
	 * 
	 * @param evt 
	 */
	private void rdoPraiseLimitActionPerformed(ActionEvent evt)//GEN-FIRST:event_rdoPraiseLimitActionPerformed
	{//GEN-HEADEREND:event_rdoPraiseLimitActionPerformed
		customersTable.getTableHeader().getColumnModel().getColumn(7).setHeaderValue("<html>賞美<br>期限</html>");
	}//GEN-LAST:event_rdoPraiseLimitActionPerformed

	/**
	 * 再来店者を選択時
	 * 
	 * @param evt 
	 */
	private void rdoReappearanceActionPerformed(ActionEvent evt)//GEN-FIRST:event_rdoReappearanceActionPerformed
	{//GEN-HEADEREND:event_rdoReappearanceActionPerformed
		// Column 6 is relabelled 次回来店日 for this type, the same wording print writes into the sheet
		// header.
		changeRadioButton(true);
		rdoPraiseLimit.setEnabled(true);
		rdoComingCycle.setEnabled(true);

		customersTable.getTableHeader().getColumnModel().getColumn(6).setHeaderValue("次回来店日");
	}//GEN-LAST:event_rdoReappearanceActionPerformed

	/**
	 * 失客候補者を選択時
	 * 
	 * @param evt 
	 */
	private void rdoDropActionPerformed(ActionEvent evt)//GEN-FIRST:event_rdoDropActionPerformed
	{//GEN-HEADEREND:event_rdoDropActionPerformed
		changeRadioButton(true);
		rdoPraiseLimit.setEnabled(true);
		rdoComingCycle.setEnabled(true);

		customersTable.getTableHeader().getColumnModel().getColumn(6).setHeaderValue("次回来店予定日");
	}//GEN-LAST:event_rdoDropActionPerformed

	/**
	 * 来店予定者を選択時
	 * 
	 * @param evt 
	 */
	private void rdoComingActionPerformed(ActionEvent evt)//GEN-FIRST:event_rdoComingActionPerformed
	{//GEN-HEADEREND:event_rdoComingActionPerformed
		// Passing false enables both cycle options; column 6 returns to the 次回来店予定日 header.
		changeRadioButton(false);

		customersTable.getTableHeader().getColumnModel().getColumn(6).setHeaderValue("次回来店予定日");
	}//GEN-LAST:event_rdoComingActionPerformed

	/**
	 * 来店周期のラジオボタンの有効状態を変更
	 * 
	 * @param b 
	 */
	private void changeRadioButton(boolean b)
	{
		// A true argument disables both cycle options and false enables them.
		rdoPraiseLimit.setEnabled(!b);
		rdoComingCycle.setEnabled(!b);
	}
	
	/**
	 * テーブル内のチェックボックスの選択状態を変更
	 *
	 * @param select
	 */
	private void changeSelect(boolean select)
	{
		// Works on the model, not the view, so every loaded row is changed.
		DefaultTableModel model = ((DefaultTableModel) customersTable.getModel());

		for (int i = 0; i < model.getRowCount(); i ++)
		{
			// Rows are edited directly in the data vector, which raises no table events of its
			// own.
			Vector row = (Vector) model.getDataVector().get(i);
			// A null column 12 is left untouched; search fills it with true for every row, so
			// after a search all rows start selected.
			if (row.get(12)!=null)
				row.set(12, select);
		}
		// Required because the direct vector edits above would otherwise not repaint the
		// checkboxes.
		model.fireTableDataChanged();
	}
	
	private void releaseAllButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_releaseAllButtonActionPerformed
	{//GEN-HEADEREND:event_releaseAllButtonActionPerformed
		// 表の全選択を解除
		changeSelect(false);
	}//GEN-LAST:event_releaseAllButtonActionPerformed

	private void selectAllButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_selectAllButtonActionPerformed
	{//GEN-HEADEREND:event_selectAllButtonActionPerformed
		// 表の全選択
		changeSelect(true);
	}//GEN-LAST:event_selectAllButtonActionPerformed

	private void postcardButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_postcardButtonActionPerformed
	{//GEN-HEADEREND:event_postcardButtonActionPerformed
		printPostcard();
	}//GEN-LAST:event_postcardButtonActionPerformed

	private void sealButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_sealButtonActionPerformed
	{//GEN-HEADEREND:event_sealButtonActionPerformed
		createSeal();
	}//GEN-LAST:event_sealButtonActionPerformed

	private void mailButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_mailButtonActionPerformed
	{//GEN-HEADEREND:event_mailButtonActionPerformed
		sendMail();
	}//GEN-LAST:event_mailButtonActionPerformed

	/**
	 * print runs its own query from the current controls, so the workbook reflects the filters at
	 * click time, not the rows already on screen.
	 */
	private void btnOutputActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnOutputActionPerformed
	{//GEN-HEADEREND:event_btnOutputActionPerformed
		print();
	}//GEN-LAST:event_btnOutputActionPerformed

	private void searchButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_searchButtonActionPerformed
	{//GEN-HEADEREND:event_searchButtonActionPerformed
		// A null cursor makes the button inherit the panel's cursor, so the wait cursor set next
		// also shows over the button instead of its hand cursor.
		searchButton.setCursor(null);
		try
		{
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// The span is measured in whole days from the raw combo values; a 181-day span
			// prompts, 180 does not, and an empty date gives 0 and skips the prompt.
			if (getDays(cmbTargetPeriodStartDate.getDate(), cmbTargetPeriodEndDate.getDate()) > 180)
			{
				String msg = "対象期間が長いため表示に時間がかかる場合があります。\n" +
					"実行してもよろしいですか？";
				// NO_OPTION is the default answer, so dismissing the prompt with Enter cancels the
				// search.
				int ret = MessageDialog.showYesNoDialog(this, msg, this.getTitle(), JOptionPane.QUESTION_MESSAGE, JOptionPane.NO_OPTION);
				if (ret == JOptionPane.NO_OPTION)
				{
					// Returning here still passes through finally, so the default cursor is
					// restored on cancel as well.
					return;
				}
			}

			search();
		}
		finally
		{
			// Also restores the cursor when search throws, since search runs synchronously inside
			// this try.
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}//GEN-LAST:event_searchButtonActionPerformed

	/**
	 * 主担当者ID選択時にIDを表示する
	 *
	 * @param evt
	 */
	private void chargeStaffActionPerformed(ActionEvent evt)//GEN-FIRST:event_chargeStaffActionPerformed
	{//GEN-HEADEREND:event_chargeStaffActionPerformed
		// Any setSelectedIndex call on the combo, including those in setChargeStaff and the
		// focus-lost handler, ends up here, keeping the number field in step with the selection.
		MstStaff ms = (MstStaff) chargeStaff.getSelectedItem();

		if (ms != null)
		{
			if (ms.getStaffID() != null)
			{
				chargeStaffNo.setText(ms.getStaffNo());
			}

			// Checked after the staff number is written, so index 0 always leaves the number field
			// empty even if its item has an ID.
			if (chargeStaff.getSelectedIndex() == 0)
			{
				chargeStaffNo.setText("");
			}
		}
	}//GEN-LAST:event_chargeStaffActionPerformed

	/**
	 * セラピストNoからコンボボックスのセラピストを選択する
	 *
	 * @param evt
	 */
	private void chargeStaffNoFocusLost(FocusEvent evt)//GEN-FIRST:event_chargeStaffNoFocusLost
	{//GEN-HEADEREND:event_chargeStaffNoFocusLost
		// A blank field selects index 0; any other text is looked up by staff number, and the
		// resulting selection rewrites the field through chargeStaffActionPerformed, so an
		// unmatched number ends at index 0 with the field cleared.
		if (!chargeStaffNo.getText().equals(""))
			setChargeStaff(chargeStaffNo.getText());
		else
			chargeStaff.setSelectedIndex(0);
	}//GEN-LAST:event_chargeStaffNoFocusLost
	
	/**
	 * 重複チェック
	 * 
	 * @param selectedArray
	 * @param customer
	 * @return true:重複　false:重複なし
	 */
	private boolean checkDuplicateCustomer(ArrayList<MstCustomer> selectedArray, MstCustomer customer)
	{
		// A linear scan comparing intValue, so two distinct Integer objects with the same ID still
		// count as duplicates; building a list of n customers this way takes on the order of n
		// squared comparisons.
		for (MstCustomer mc : selectedArray)
		{
			if (mc.getCustomerID().intValue() == customer.getCustomerID().intValue())
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * ハガキ印刷
	 * 
	 */
	private void printPostcard()
	{
		// Row i of the model is paired with resultList.get(i); this holds only because search
		// appends to both in the same order and clears both together.
		DefaultTableModel model = ((DefaultTableModel) customersTable.getModel());
		ArrayList<MstCustomer> selectedArray = new ArrayList<>();
		
		for (int i = 0; i < model.getRowCount(); i ++)
		{
			Vector row = (Vector) model.getDataVector().get(i);
			// Rows count only when column 12 is non-null and true; the cast unboxes the Boolean
			// stored there.
			if (row.get(12)!=null && (boolean)row.get(12))
			{
				MstCustomer mc = resultList.get(i);
				
				// Checked before the address test, so the first checked row for a customer decides
				// whether that customer is included.
				if (!checkDuplicateCustomer(selectedArray, mc))
				{
					// Customers with a null or empty full address are dropped without a message,
					// so checking only such rows leads to the no-data error below.
					if (mc.getFullAddress() != null && !mc.getFullAddress().equals(""))
					{
						selectedArray.add(mc);
					}
				}
			}
		}
		
		if (selectedArray.size() == 0)
		{
			MessageDialog.showMessageDialog(this, MessageUtil.getMessage(MessageUtil.ERROR_NO_DATA, "対象データ"),
				this.getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		PrintPostcardPanel ppp = new PrintPostcardPanel(selectedArray);
		ppp.setOpener(this);
		// Opened as a modal dialog with no parent frame, titled ハガキ作成.
		SwingUtil.openAnchorDialog(null, true, ppp, "ハガキ作成", 3);
	}
	
	/**
	 * 宛名ラベル作成
	 * 
	 */
	private void createSeal()
	{
		// Same selection, duplicate and address rules as printPostcard; only the panel that is
		// opened differs.
		DefaultTableModel model = ((DefaultTableModel) customersTable.getModel());
		ArrayList<MstCustomer> selectedArray = new ArrayList<>();
		
		for (int i = 0; i < model.getRowCount(); i ++)
		{
			Vector row = (Vector) model.getDataVector().get(i);
			if (row.get(12)!=null && (boolean)row.get(12))
			{
				MstCustomer mc = resultList.get(i);
				if (!checkDuplicateCustomer(selectedArray, mc))
				{
					if (mc.getFullAddress() != null && !mc.getFullAddress().equals(""))
					{
						selectedArray.add(mc);
					}
				}
			}
		}
		
		if (selectedArray.size() == 0)
		{
			MessageDialog.showMessageDialog(this, MessageUtil.getMessage(MessageUtil.ERROR_NO_DATA, "対象データ"),
				this.getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		PrintLabelPanel plp = new PrintLabelPanel(selectedArray);
		plp.setOpener(this);
		// Opened modally like the postcard dialog, titled 宛名ラベル作成.
		SwingUtil.openAnchorDialog(null, true, plp, "宛名ラベル作成", 3);
	}
	
	/**
	 * マニュアルメール送信
	 * 
	 */
	private void sendMail()
	{
		// Unlike the postcard and label paths, no address or mail-flag filter is applied; every
		// checked customer, once each, is passed on.
		ArrayList<MstCustomer> selectedArray = new ArrayList<>();
		
		DefaultTableModel model = ((DefaultTableModel) customersTable.getModel());
	
		for (int i = 0; i < model.getRowCount(); i ++)
		{
			Vector row = (Vector) model.getDataVector().get(i);
			if (row.get(12)!=null && (boolean)row.get(12))
			{
				MstCustomer mc = resultList.get(i);

				if (!checkDuplicateCustomer(selectedArray, mc))
				{
                    selectedArray.add(mc);
				}
			}
		}
		
		// 一覧から何も選択されていなかった場合
		if (selectedArray.size() == 0)
		{
			MessageDialog.showMessageDialog(this, MessageUtil.getMessage(MessageUtil.ERROR_NO_DATA, "対象データ"),
				this.getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// The current shop1 item, a shop or a group, is handed to the mail panel along with the
		// customers.
		HairCommonMailPanel rcmp = new HairCommonMailPanel(shop1.getSelectedItem(), selectedArray);
		rcmp.setOpener(this);
		SwingUtil.openAnchorDialog(null, true, rcmp, "メール作成", 3);
	}

	/**
	 * 時刻を0:00:00に設定
	 * 
	 * @param date
	 * @return 時刻
	 */
	private Date getStartDate(Date date)
	{
		// A null date passes through as null, so callers must handle an empty combo themselves.
		if (date == null)
			return null;

		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(date);
		// Hour, minute and second are zeroed while MILLISECOND is left as is, so the result keeps
		// the source date's milliseconds.
		cal.set(GregorianCalendar.HOUR_OF_DAY, 0);
		cal.set(GregorianCalendar.MINUTE, 0);
		cal.set(GregorianCalendar.SECOND, 0);
		
		return cal.getTime();
	}
	
	/**
	 * 時刻を23:59:59に設定
	 * 
	 * @param date
	 * @return 時刻
	 */
	private Date getEndDate(Date date)
	{
		// Returns null for null, as getStartDate does.
		if (date == null)
			return null;

		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(date);
		// Sets the last second of the day; milliseconds again keep the source value.
		cal.set(GregorianCalendar.HOUR_OF_DAY, 23);
		cal.set(GregorianCalendar.MINUTE, 59);
		cal.set(GregorianCalendar.SECOND, 59);
		
		return cal.getTime();
	}
	
	/**
	 * 検索
	 */
	private void search()
	{
		
		// The bean collects every filter for ReportLogic; the int options are passed beside it
		// rather than inside it.
		ReportParameterBean paramBean = new ReportParameterBean();
		
		// A group sends all of its shop IDs and a single shop sends its own ID; any other item
		// leaves the target name and shop list unset.
		if (shop1.getSelectedItem() instanceof MstGroup)
		{
			MstGroup mg = (MstGroup) shop1.getSelectedItem();
			paramBean.setTargetName(mg.getGroupName());
			paramBean.setShopIDList(mg.getShopIDListAll());
		}
		else if (shop1.getSelectedItem() instanceof MstShop)
		{
			MstShop ms = (MstShop) shop1.getSelectedItem();
			paramBean.setTargetName(ms.getShopName());
			paramBean.setShopIDList(ms.getShopID().toString());
		}
		
		// Both ends are widened to whole days, so the period covers the start date from midnight
		// through the end date's last second.
		paramBean.setTargetStartDateObj(getStartDate(cmbTargetPeriodStartDate.getDate()));
		paramBean.setTargetEndDateObj(getEndDate(cmbTargetPeriodEndDate.getDate()));
		paramBean.setCalculationStartDateObj(getStartDate(cmbTargetPeriodStartDate.getDate()));	// 集計開始日
		// The calculation window runs from the start date to the end of today, whatever end date
		// is chosen.
		paramBean.setCalculationEndDateObj(getEndDate(new Date()));									// 集計終了日(現在)
		
		// 集計方法
		int customerType = 0;	// 来店予定者
		// Types map to 0 for 来店予定者, 1 for 失客候補, 2 for 再来店, following the radios' order.
		if (rdoDrop.isSelected()) customerType = 1;					// 失客候補
		else if (rdoReappearance.isSelected()) customerType = 2;	// 再来店
		
		// 集計期間の未入力チェック
		if (customerType != 0 && cmbTargetPeriodStartDate.getDate() == null)
		{
			MessageDialog.showMessageDialog(this, MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, "集計期間"),
				this.getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// スタッフ未選択は全員検索
		if (chargeStaff.getSelectedIndex() > 0)
		{
			// Index 0 sends a null staff ID, which the existing comment reads as all staff.
			paramBean.setStaffId(((MstStaff) chargeStaff.getSelectedItem()).getStaffID());
		}
		else
		{
			paramBean.setStaffId(null);
		}

		// 来店周期
		int comingCycle = rdoPraiseLimit.isSelected() ? 0 : 1; 
		
		// 顧客区分
		int customerCategory = 0;	// 全て
		if (rdoNomn.isSelected()) customerCategory = 1;			// 指名客
		else if (rdoFree.isSelected()) customerCategory = 2;	// フリー客
		else if (rdoNew.isSelected()) customerCategory = 3;		// 新規客
		
		// Ends any open checkbox edit before the rows are cleared, so a pending edit is not
		// written into a row that no longer exists.
		if (customersTable.getCellEditor() != null)
		{
			customersTable.getCellEditor().stopCellEditing();
		}
		// Cleared together with the table to keep row i and resultList index i pointing at the
		// same customer.
		resultList.clear();
		SwingUtil.clearTable(customersTable);
		DefaultTableModel model = ((DefaultTableModel) customersTable.getModel());
		
		ReportLogic logic = new ReportLogic();
		// The query runs on the event thread, which is why the caller shows a wait cursor around
		// it.
		ArrayList<HashMap> result =
			logic.searchReappearancePrediction(paramBean, customerType, comingCycle, customerCategory);
		
		// Each row map is expected to carry last_visit_date, customer_no, customer_id,
		// customer_name, staff_name, is_charge, next_visit_date, coming_cycle, progress_day,
		// visit_count, last_sales_value, mailaddress_enable and mc, cast to the types used below.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		
		//集計部分（勘定系）のロング型の変数を０で宣言
		long total = 0;
		long totalCount = 0;
		long nomnTotal = 0;
		long newTotal = 0;
		
		// Uses the default locale's grouping, so a sales value of 12345 shows as 12,345 in locales
		// that group by thousands.
		NumberFormat nf = NumberFormat.getInstance();

		for (HashMap row : result)
		{
			// Cells follow the 13-column model: a button for the customer ID, a mark for nominated
			// rows, a blank next-visit date when it is null, and true in column 12 so every new
			// row starts selected.
			Object[] rowData =
			{
				sdf.format((Date)row.get("last_visit_date")),	// 前回来店日
				row.get("customer_no"),					// 顧客No.
				getUserSearchButton((Integer)row.get("customer_id")),	// 顧客情報
				row.get("customer_name"),				// 顧客名
				row.get("staff_name"),					// 主担当者
				((boolean)row.get("is_charge")) ? "●" : "",	// 指名
				((row.get("next_visit_date") == null) ? "" : sdf.format((Date)row.get("next_visit_date"))),	// 次回来店予定日
				row.get("coming_cycle"),				// 賞美期限/来店周期
				row.get("progress_day"),				// 経過日数
				row.get("visit_count"),					// 来店回数
				nf.format((Long)row.get("last_sales_value")),	// 前回技術売上
				((boolean)row.get("mailaddress_enable")) ? "●" : "",	// メール有無
				true,		// 送信選択
			};
			
			//集計部分（勘定系）
			total = total + (Long)row.get("last_sales_value");
			// Every row adds 1 to the visitor count, while total sums last_sales_value as a Long.
			totalCount = totalCount + 1;
			
			// Nominated customers are the rows whose is_charge is true.
			if((boolean)row.get("is_charge")){
				nomnTotal = nomnTotal + 1;
			}
			
            // A customer counts as new only when visit_count is exactly 1; parsing its string form
            // accepts either an Integer or a Long in the map.
            if(Integer.parseInt(row.get("visit_count").toString()) == 1){
			newTotal = newTotal + 1;
            }
			// Appended right beside addRow, one per row, so that the send actions can map row
			// indexes back to customers.
			resultList.add((MstCustomer)row.get("mc"));
			model.addRow(rowData);
		}

		// 集計行を設定
		SwingUtil.clearTable(totalTable);
		DefaultTableModel totalModel = ((DefaultTableModel) totalTable.getModel());
		totalModel.addRow(new Object[]
			{
				totalCount,	// 入客数
				nomnTotal,	// 指名客
				totalCount - nomnTotal,	// フリー客
				newTotal,	// 新規客
				total,		// 前回技術売上
			}
		);
		
		// 検索結果がない場合は処理しない
		if (result.size() == 0)
		{
			// Reached after the table has been cleared and a zero totals row written, so an empty
			// search leaves those in place behind the message.
			MessageDialog.showMessageDialog(
				this,
				MessageUtil.getMessage(1112),
				this.getTitle(),
				JOptionPane.ERROR_MESSAGE);
			return;
		}
	}

	/**
	 * 印刷
	 */
	private void print()
	{
		// Repeats the selection logic of search, and also keeps display strings for the sheet
		// header.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		
		ReportParameterBean paramBean = new ReportParameterBean();
		String shopName = "";
		
		// shopName stays empty when shop1 holds neither a group nor a shop.
		if (shop1.getSelectedItem() instanceof MstGroup)
		{
			MstGroup mg = (MstGroup) shop1.getSelectedItem();
			paramBean.setTargetName(mg.getGroupName());
			paramBean.setShopIDList(mg.getShopIDListAll());
			shopName = mg.getGroupName();
		}
		else if (shop1.getSelectedItem() instanceof MstShop)
		{
			MstShop ms = (MstShop) shop1.getSelectedItem();
			paramBean.setTargetName(ms.getShopName());
			paramBean.setShopIDList(ms.getShopID().toString());
			shopName = ms.getShopName();
		}
		paramBean.setTargetStartDateObj(getStartDate(cmbTargetPeriodStartDate.getDate()));
		paramBean.setTargetEndDateObj(getEndDate(cmbTargetPeriodEndDate.getDate()));
		paramBean.setCalculationStartDateObj(getStartDate(cmbTargetPeriodStartDate.getDate()));	// 集計開始日
		paramBean.setCalculationEndDateObj(getEndDate(new Date()));									// 集計終了日(現在)
		
		// 集計方法
		int customerType = 0;
		String targetTitle = "";
		String nextVisitDateTitle = "";
		// The label strings use \n so the sheet header cell breaks the text over two lines.
		if (rdoComing.isSelected())
		{	// 来店予定者
			customerType = 0;
			targetTitle = "来店予定者";
			nextVisitDateTitle = "次回\n来店予定日";
		}
		else if (rdoDrop.isSelected())
		{	// 失客候補
			customerType = 1;
			targetTitle = "失客候補者";
			nextVisitDateTitle = "次回\n来店予定日";
		}
		else if (rdoReappearance.isSelected())
		{	// 再来店
			customerType = 2;
			targetTitle = "再来店者";
			nextVisitDateTitle = "次回来店日";
		}

		// 来店周期
		String targetCycle = "";
		String targetCycle2 = "";
		// targetCycle fills the header block, while the two-line targetCycle2 titles column 8 of
		// the data area.
		if (rdoPraiseLimit.isSelected())
		{	// 賞美期限
			targetCycle = "賞美期限";
			targetCycle2 = "賞美\n期限";
		}
		else if (rdoComingCycle.isSelected())
		{	// 来店周期
			targetCycle = "来店周期";
			targetCycle2 = "来店\n周期";
		}

		// 顧客区分
		String targetCategory = "";
		if (rdoAll.isSelected())
		{	// 全て
			targetCategory = "全て";
		}
		else if (rdoNomn.isSelected())
		{	// 指名客
			targetCategory = "指名客";
		}
		else if (rdoFree.isSelected())
		{	// フリー客
			targetCategory = "フリー客";
		}
		else if (rdoNew.isSelected())
		{	// 新規客
			targetCategory = "新規客";
		}
		
		// 集計期間の未入力チェック
		if (customerType != 0 && cmbTargetPeriodStartDate.getDate() == null)
		{
			// Reached only for types 1 and 2 with an empty start date; all label strings have
			// already been built at this point.
			MessageDialog.showMessageDialog(this, MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, "集計期間"),
				this.getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// スタッフ未選択は全員検索
		if (chargeStaff.getSelectedIndex() > 0)
		{
			// The staff name is kept for the sheet, so index 0 writes a null name into the staff
			// cell.
			paramBean.setStaffId(((MstStaff) chargeStaff.getSelectedItem()).getStaffID());
			paramBean.setStaffName(((MstStaff) chargeStaff.getSelectedItem()).getFullStaffName());
		}
		else
		{
			paramBean.setStaffId(null);
			paramBean.setStaffName(null);
		}

		// 来店周期
		int comingCycle = rdoPraiseLimit.isSelected() ? 0 : 1; 
		
		// 顧客区分
		int customerCategory = 0;	// 全て
		if (rdoNomn.isSelected()) customerCategory = 1;			// 指名客
		else if (rdoFree.isSelected()) customerCategory = 2;	// フリー客
		else if (rdoNew.isSelected()) customerCategory = 3;		// 新規客
		
		// A fresh query, independent of what search last loaded into the table.
		ReportLogic logic = new ReportLogic();
		ArrayList<HashMap> result =
			logic.searchReappearancePrediction(paramBean, customerType, comingCycle, customerCategory);
		
		
		// No workbook is created when the query returns nothing.
		if (result.size() == 0)
		{
			MessageDialog.showMessageDialog(this, MessageUtil.getMessage(4001), this.getTitle(),
				JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// パラメータ情報を取得
		HashMap<String, String> paramMap = new HashMap<>();
		if (cmbTargetPeriodStartDate.getDate() != null)
		{
			paramMap.put("CalculationStartDate", sdf.format(cmbTargetPeriodStartDate.getDate()));	// 集計開始日
			paramMap.put("CalculationEndDate",  sdf.format(new Date()));								// 集計終了日(現在)
		}
		else
		{
			paramMap.put("CalculationStartDate", "");
			paramMap.put("CalculationEndDate",  "");
			
		}
		
		// JExcelApi is given the report name and, next, a template from the classpath; setValue
		// takes the column first and the row second, as the data loop's (column, row) calls show.
		JExcelApi jx = new JExcelApi("動向分析");

		jx.setTemplateFile("/reports/動向分析.xls");

		// The header block fills column 2, rows 3 through 8, in the same order as the screen's
		// filters.
		jx.setValue(2, 3, shopName); // 店舗
        
		jx.setValue(2, 4, paramBean.getStaffName()); // 主担当者
		jx.setValue(2, 5, targetTitle); // 対象顧客
		// The start date is blank when empty, while the end date is formatted unconditionally.
		jx.setValue(2, 6, (cmbTargetPeriodStartDate.getDate() == null ? "" : sdf.format(cmbTargetPeriodStartDate.getDate())) + " ～ " +
			sdf.format(cmbTargetPeriodEndDate.getDate())); // 対象期間
		jx.setValue(2, 7, targetCycle); // 来店周期
		jx.setValue(2, 8, targetCategory); // 顧客区分
		// Row 13 carries the column titles that change with the chosen type and cycle.
		jx.setValue(7, 13, nextVisitDateTitle); // 次回来店予定日
		jx.setValue(8, 13, targetCycle2); // 賞美期限 or 来店周期
		
		// Data rows begin at row 14.
		int row = 14;
		// Inserts result.size() minus 1 rows at row 14; with 5 results, 4 rows are inserted and
		// the loop writes rows 14 to 18.
		jx.insertRow(row, result.size() - 1);

		
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");

		//作成した顧客一覧結果テーブルを１行ずつ取り出す
		for (HashMap map : result)
		{
			// Each result fills columns 1 to 3 and 5 to 12 of the current row, leaving column 4
			// unwritten; null dates, progress_day and visit_count leave blank cells, and numbers
			// are parsed to long via toString, so Integer or Long values both work.
			ReportParameterBean data = new ReportParameterBean();
			MstCustomer mc = (MstCustomer)map.get("mc");

			
			// 前回来店日
			if(map.get("last_visit_date") != null)
				jx.setValue(1, row, format.format((Date)map.get("last_visit_date")));
			
			// 顧客No
			jx.setValue(2, row, map.get("customer_no"));
			
			// 顧客名
			jx.setValue(3, row, map.get("customer_name"));

			// 主担当者
			jx.setValue(5, row, map.get("staff_name"));

			// 指名の有無
			jx.setValue(6, row, ((boolean)map.get("is_charge")) ? "●" : "");

			// 次回来店予定日
			if(map.get("next_visit_date") != null)
				jx.setValue(7, row, format.format((Date)map.get("next_visit_date")));

			// 賞美期限 or 来店周期(日)
			jx.setValue(8, row, Long.parseLong(map.get("coming_cycle").toString()));

			// 経過日数
			if(map.get("progress_day") != null)
				jx.setValue(9, row, Long.parseLong(map.get("progress_day").toString()));

			// 来店回数
			if(map.get("visit_count") != null)
				jx.setValue(10, row, Long.parseLong(map.get("visit_count").toString()));

			// 前回技術売上
			jx.setValue(11, row, Long.parseLong(map.get("last_sales_value").toString()));

			// メール有無
			jx.setValue(12, row, ((boolean)map.get("mailaddress_enable")) ? "●" : "");

			// Advances one sheet row per result, so after the loop row is 14 plus the result
			// count.
			row++;
		}
		
		// Removes the row just past the last written one; with 5 results that is row 19.
		jx.removeRow(row);

		//帳票内用に変換してＥｘｃｅｌを起動
		jx.openWorkbook();
	}

	/**
	 * セラピストNoからコンボボックスのセラピストを選択する
	 *
	 * @param staffNo
	 */
	private void setChargeStaff(String staffNo)
	{
		// Resets to index 0 first, so a staff number with no match leaves the combo at index 0.
		chargeStaff.setSelectedIndex(0);

		// Starts at 1 because index 0 stands for no staff; the first match wins, so a repeated
		// staff number selects the lowest index.
		for (int i = 1; i < chargeStaff.getItemCount(); i++)
		{
			if (((MstStaff) chargeStaff.getItemAt(i)).getStaffNo().equals(staffNo))
	{
				chargeStaff.setSelectedIndex(i);
				break;
	}
		}
	}

	private void shop1ActionPerformed(ActionEvent evt)//GEN-FIRST:event_shop1ActionPerformed
	{//GEN-HEADEREND:event_shop1ActionPerformed
	}//GEN-LAST:event_shop1ActionPerformed

	/**
	 * Passing null to setCharacterSubsets lets the input method use any characters while the
	 * end-date combo has focus.
	 */
	private void cmbTargetPeriodEndDateFocusGained(FocusEvent evt)//GEN-FIRST:event_cmbTargetPeriodEndDateFocusGained
	{//GEN-HEADEREND:event_cmbTargetPeriodEndDateFocusGained
		// 日付用フォーカスゲイン
		cmbTargetPeriodEndDate.getInputContext().setCharacterSubsets(null);
	}//GEN-LAST:event_cmbTargetPeriodEndDateFocusGained

	/**
	 * Same input-method reset as the end-date handler, for the start date.
	 */
	private void cmbTargetPeriodStartDateFocusGained(FocusEvent evt)//GEN-FIRST:event_cmbTargetPeriodStartDateFocusGained
	{//GEN-HEADEREND:event_cmbTargetPeriodStartDateFocusGained
		// 日付用フォーカスゲイン
		cmbTargetPeriodStartDate.getInputContext().setCharacterSubsets(null);
	}//GEN-LAST:event_cmbTargetPeriodStartDateFocusGained
	
	private StaffShopRankingFocusTraversalPolicy ftp = new StaffShopRankingFocusTraversalPolicy();

	/**
	 * Cycles focus only among the two date combos and mailButton: after the start date comes the
	 * end date, before it comes mailButton, and every other component resolves to the start date.
	 */
	private class StaffShopRankingFocusTraversalPolicy extends FocusTraversalPolicy
	{
		@Override
		public Component getComponentAfter(Container aContainer, Component aComponent)
		{
			if(aComponent.equals(cmbTargetPeriodStartDate))		return cmbTargetPeriodEndDate;
			else if(aComponent.equals(mailButton))				return cmbTargetPeriodStartDate;
			else  												return cmbTargetPeriodStartDate;
		}

		@Override
		public Component getComponentBefore(Container aContainer, Component aComponent)
		{
			if(aComponent.equals(cmbTargetPeriodStartDate))		return mailButton;
			else if(aComponent.equals(cmbTargetPeriodEndDate))	return cmbTargetPeriodStartDate;
			else  												return cmbTargetPeriodStartDate;
		}

		@Override
		public Component getFirstComponent(Container aContainer)
		{
			return cmbTargetPeriodStartDate;
		}

		@Override
		public Component getLastComponent(Container aContainer)
		{
			return mailButton;
		}

		@Override
		public Component getDefaultComponent(Container aContainer)
		{
			return cmbTargetPeriodStartDate;
		}

		@Override
		public Component getInitialComponent(Window window)
		{
			return cmbTargetPeriodStartDate;
		}
	}
	
	/**
	 * Installed in init as the Object renderer of both tables; column 10, the sales figure, is
	 * right-aligned and every other column centered, so all five totals columns are centered.
	 */
	public class TableCellRenderer	extends SelectTableCellRenderer
	{
	    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	    {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			switch (column)
			{
				case 10:
					super.setHorizontalAlignment(SwingConstants.RIGHT);
					break;
				default:
					super.setHorizontalAlignment(SwingConstants.CENTER);
			}

			return this;
	    }
	}
	
	/**
	 * 顧客情報検索ボタン
	 * 
	 * @return 顧客情報検索ボタン
	 */
	private JButton getUserSearchButton(final Integer customerID)
	{
		// One button is built per result row and stored in column 2; icon paths are built from the
		// skin package returned by SystemInfo.
		JButton searchButton = new JButton();
		searchButton.setBorderPainted(false);
		searchButton.setContentAreaFilled(false);
		searchButton.setIcon(new ImageIcon(getClass().getResource("/images/" + SystemInfo.getSkinPackage() + "/button/common/customer_off.jpg")));
		searchButton.setPressedIcon(new ImageIcon(getClass().getResource("/images/" + SystemInfo.getSkinPackage() + "/button/common/customer_on.jpg")));

		// 48 by 25 matches the 48-pixel preferred width given to column 2.
		searchButton.setSize(48,25);

		// The listener captures this row's customerID, so each button always opens its own
		// customer regardless of later sorting or clearing.
		searchButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{	
				DefaultTableModel model = ((DefaultTableModel) customersTable.getModel());
				
				MstCustomerPanel mcp = null;
				try
				{
					// The wait cursor covers building MstCustomerPanel; finally restores the
					// default cursor even if construction or the modal dialog throws.
					ReappearancePredictionPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					mcp = new MstCustomerPanel(customerID, true, true);
					SwingUtil.openAnchorDialog(ReappearancePredictionPanel.this.parentFrame, true, mcp, "顧客情報", 3);
				}
				finally
				{
					ReappearancePredictionPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
				mcp = null;
			}
		});
		
		return searchButton;
	}
	
	/**キーリスナーの設定を行う*/
	private void setKeyListener()
	{
		// Both date combos get SystemInfo's shared listeners: a key listener that moves to the
		// next field and a focus listener that selects the text.
		cmbTargetPeriodEndDate.addKeyListener(SystemInfo.getMoveNextField());
		cmbTargetPeriodEndDate.addFocusListener(SystemInfo.getSelectText());
		cmbTargetPeriodStartDate.addKeyListener(SystemInfo.getMoveNextField());
		cmbTargetPeriodStartDate.addFocusListener(SystemInfo.getSelectText());
	}
	
	/**
	 *
	 * 画面表示の初期化を行う
	 */
	private void init()
	{
		// Header and cell renderers are set for both tables here rather than in the generated
		// code.
		SwingUtil.setJTableHeaderRenderer(customersTable, SystemInfo.getTableHeaderRenderer());
		customersTable.setDefaultRenderer(Object.class, new TableCellRenderer());
		SwingUtil.setJTableHeaderRenderer(totalTable, SystemInfo.getTableHeaderRenderer());
		totalTable.setDefaultRenderer(Object.class, new TableCellRenderer());
		// The totals table uses 30-pixel rows, taller than the list's default.
		totalTable.setRowHeight(30);
	}
	
	/**
	 * カラム幅設定
	 * 
	 */
	private void initTableColumnWidth()
	{
		// Preferred widths only; the indexes must match the 13-column model in initComponents.
		customersTable.getColumnModel().getColumn(0).setPreferredWidth(60);				// 前回来店日
		customersTable.getColumnModel().getColumn(1).setPreferredWidth(60);				// 顧客No.
		customersTable.getColumnModel().getColumn(2).setPreferredWidth(48);				// 顧客情報
		customersTable.getColumnModel().getColumn(3).setPreferredWidth(80);				// 顧客名
		customersTable.getColumnModel().getColumn(4).setPreferredWidth(60);				// 主担当者
		customersTable.getColumnModel().getColumn(5).setPreferredWidth(20);				// 指名
		customersTable.getColumnModel().getColumn(6).setPreferredWidth(70);				// 次回来店予定日
		customersTable.getColumnModel().getColumn(7).setPreferredWidth(20);				// 賞美期限/来店周期
		customersTable.getColumnModel().getColumn(8).setPreferredWidth(20);				// 経過日数
		customersTable.getColumnModel().getColumn(9).setPreferredWidth(20);				// 来店回数
		customersTable.getColumnModel().getColumn(10).setPreferredWidth(40);				// 前回技術売上
		customersTable.getColumnModel().getColumn(11).setPreferredWidth(20);				// メール有無
		customersTable.getColumnModel().getColumn(12).setPreferredWidth(20);				// 送信対象
	}

	/**
	 * 日数を取得
	 *
	 * @param start 開始日
	 * @param end 終了日
	 * @return 日数
	 */
	private int getDays(Date start, Date end)
	{
		// Either date missing gives 0, which keeps the long-period prompt from appearing.
		if (start == null || end == null)
			return 0;

		// Raw millisecond values are used, so the times of day held by the combos affect the
		// difference.
		long lStart = start.getTime();
		long lEnd = end.getTime();
		// ミリ秒の差を日数に換算
		long result = (lEnd - lStart) / (24*3600*1000);
		
		// Integer division has already truncated toward zero, so 180 days and 23 hours count as
		// 180.
		return new Long(result).intValue();
	}

	private JButton btnOutput;
	private JComboBox chargeStaff;
	private JLabel chargeStaffLabel;
	private JTextField chargeStaffNo;
	private FSCalenderCombo cmbTargetPeriodEndDate;
	private FSCalenderCombo cmbTargetPeriodStartDate;
	private ButtonGroup comingCycleGroup;
	private ButtonGroup customerCategoryGroup;
	private ButtonGroup customerGroup;
	private JTableEx customersTable;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JLabel lblTargetPeriod;
	private JButton mailButton;
	private JPanel pnlMain;
	private JButton postcardButton;
	private JRadioButton rdoAll;
	private JRadioButton rdoComing;
	private JRadioButton rdoComingCycle;
	private JRadioButton rdoDrop;
	private JRadioButton rdoFree;
	private JRadioButton rdoNew;
	private JRadioButton rdoNomn;
	private JRadioButton rdoPraiseLimit;
	private JRadioButton rdoReappearance;
	private JButton releaseAllButton;
	private JButton sealButton;
	private JButton searchButton;
	private JButton selectAllButton;
	private JComboBoxLabel shop1;
	private JLabel shopLabel;
	private JTableEx totalTable;
	// End of variables declaration//GEN-END:variables

	// 選択されたアドレス
	private Integer selectedAddress = -1;

	/**
	 * Holds the MstCustomer for each customersTable row at the same index; only search fills and
	 * clears it, and the send actions read it by row number.
	 */
	private ArrayList<MstCustomer> resultList = new ArrayList<>();
}
