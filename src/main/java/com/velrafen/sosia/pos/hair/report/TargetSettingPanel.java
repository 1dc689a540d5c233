/*
 * Shows and saves monthly sales targets for a chosen shop or group and year, in a table of five
 * rows by twelve months. The constructor builds the components, picks default selections in init
 * and then loads data through SearchData, which asks SearchTargetLogic for the year's targets,
 * fills rows 0–3 by month and puts their sum in row 4. Users edit rows 0–3, and a table
 * property-change handler recomputes the totals; the register button reads rows 0–3 back and sends
 * one bean per month to SearchTargetLogic. The isLoad flag stays true until construction ends, so
 * the shop combo's action handler does nothing while the combo is being filled. After that, the
 * handler enables registering only for the current shop, a group that contains it, or a terminal
 * whose current shop ID is 0.
 */
package com.velrafen.sosia.pos.hair.report;

import com.velrafen.sosia.pos.hair.report.beans.DataTargetResultBean;
import com.velrafen.sosia.pos.hair.report.beans.SearchTargetResultBean;
import com.velrafen.sosia.pos.hair.report.logic.SearchTargetLogic;
import com.velrafen.sosia.pos.master.company.MstGroup;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.swing.JComboBoxLabel;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.swing.IntegerCellEditor;
import com.velrafen.swing.JTableEx;
import com.velrafen.swing.MessageDialog;
import com.velrafen.swing.SwingUtil;

import java.awt.Color;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public final class TargetSettingPanel extends AbstractImagePanelEx
{	
	/**
	 * 現店舗
	 */
	private MstShop currShop = new MstShop();
        /**
         * True only while the constructor runs; cmbShopActionPerformed returns at once while it is
         * set, so the action events fired as init fills and selects cmbShop do not change the
         * register button.
         */
        private boolean isLoad = true;

	/**
	 * The order matters: components must exist before column widths, the renderer and init touch
	 * them, and isLoad is cleared only after init has filled the combos and run the first search.
	 */
	public TargetSettingPanel()
	{
		initComponents();
		initTableColumn();
		
		setSize(833,900);

		setPath("目標設定");
		setTitle("目標設定");
		
		Color c[][] = new Color[13][5];
		
		for (int i = 0; i < 13; i ++)
		{
			for (int j = 0; j <= 4; j ++)
			{
				if (i == 0 || j == 4)
				{
					c[i][j] = Color.BLACK;
				}
				else
				{
					c[i][j] = Color.WHITE;
				}
			}
		}

		// Installs this screen's cell renderer on the target table; the renderer's code is kept in
		// a separate class.
		TargetSettingTableCellRenderer.setSelectTableCellRenderer(TargetResultTable);

		// Taken before init so that init can preselect this shop and cmbShopActionPerformed can
		// compare later selections against it.
		currShop = SystemInfo.getCurrentShop();
                
		init();
                
                // From here on, shop combo selections reach the permission check in
                // cmbShopActionPerformed.
                isLoad = false;
	}

	/**
	 * Fills the shop combo with the system group followed by its group data, preselects the
	 * current shop unless the system is in group mode, builds the year list and loads the targets
	 * for that selection.
	 */
	public void init()
	{
		Calendar cal = Calendar.getInstance();
		cmbShop.addItem(SystemInfo.getGroup());
		// The second argument is passed unchanged to the group's own fill routine; its meaning is
		// defined there.
		SystemInfo.getGroup().addGroupDataToJComboBox(cmbShop, 3);
		// In group mode the group added on the line above stays selected, so the first search runs
		// for the whole group.
		if(!SystemInfo.isGroup())
		{
			cmbShop.setSelectedItem(currShop);
		}
		int nowYear = cal.get(Calendar.YEAR);
		
		initYearCombo(cmbTargetYear, nowYear);
		SearchData();
		
	}
	
	/**
	 * Rebuilds the year list from the clock as strings, newest first: if the current year is Y,
	 * the items are Y, Y-1, Y-2, Y-3, Y-4. SearchData and the register handler parse the selected
	 * item back with Integer.parseInt.
	 */
	private void initYearCombo(final JComboBox cmb, int nowYear) {
		cmb.removeAllItems();
		int y = Calendar.getInstance().get(Calendar.YEAR);

		for (int i = 0; i < 5; i ++)
		{
			cmb.addItem(String.valueOf(y - i));
		}

		cmb.setSelectedItem(nowYear);
                
                // Selecting all text when the editor gains focus lets a typed year replace the old
                // one; the cast assumes the combo's editor component is a JTextField.
                cmb.getEditor().getEditorComponent().addFocusListener(new FocusAdapter()
                {
                    public void focusGained(FocusEvent evt)
                    {
                        ((JTextField)cmb.getEditor().getEditorComponent()).selectAll();
                    }
                });
	}
	
	/**
	 * Resets every month cell (columns 1–12) in all five rows, including the total row, to 0. The
	 * labels in column 0 are kept.
	 */
	public void clearData()
	{
		DefaultTableModel model = (DefaultTableModel)TargetResultTable.getModel();

		// Note the argument order of setValueAt(value, row, column): j runs over the month columns
		// and the fixed numbers are rows.
		for (int j = 1; j <= 12; j++)
		{
				model.setValueAt(0, 0, j);
				model.setValueAt(0, 1, j);
				model.setValueAt(0, 2, j);
				model.setValueAt(0, 3, j);
				model.setValueAt(0, 4, j);
		}
		
	}
	
        /**
         * Creates and wires every component, defines the table model and lays out the panel. Each
         * listener only forwards to a private handler method further down.
         */
        private void initComponents() {
		
		reportTypeGroup = new ButtonGroup();
		taxGroup = new ButtonGroup();
		countGroup = new ButtonGroup();
		customerGroup = new ButtonGroup();
		jRadioButtonMenuItem1 = new JRadioButtonMenuItem();
		jMenu1 = new JMenu();
		jRadioButtonMenuItem2 = new JRadioButtonMenuItem();
		buttonGroup1 = new ButtonGroup();
		menuBar1 = new MenuBar();
		menu1 = new Menu();
		menu2 = new Menu();
		rdoGroup1 = new ButtonGroup();
		staffLabel3 = new JLabel();
		cmbShop = new JComboBoxLabel();
		staffLabel4 = new JLabel();
		cmbTargetYear = new JComboBoxLabel();
		btnSearch = new JButton();
		btnRegister = new JButton();
		mobileMembersScrollPane = new JScrollPane();
		TargetResultTable = new JTableEx();
		closeButton = new JButton();

		jRadioButtonMenuItem1.setSelected(true);
		jRadioButtonMenuItem1.setText("jRadioButtonMenuItem1");
		jMenu1.setText("jMenu1");
		jRadioButtonMenuItem2.setSelected(true);
		jRadioButtonMenuItem2.setText("jRadioButtonMenuItem2");
		menu1.setLabel("File");
		menuBar1.add(menu1);
		menu2.setLabel("Edit");
		menuBar1.add(menu2);

		setFocusCycleRoot(true);
		staffLabel3.setText("店舗名 ");
		// Selecting a shop or group runs the register-permission check in cmbShopActionPerformed,
		// which is skipped while isLoad is true.
		cmbShop.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cmbShopActionPerformed(evt);
			}
		});
		cmbShop.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				cmbShopPropertyChange(evt);
			}
		});

		staffLabel4.setText("表示年度 ");
		cmbTargetYear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cmbTargetYearActionPerformed(evt);
			}
		});

		
		btnSearch.setIcon(SystemInfo.getImageIcon("/button/common/show_off.jpg"));
		btnSearch.setBorderPainted(false);
		btnSearch.setPressedIcon(SystemInfo.getImageIcon("/button/common/show_on.jpg"));
		btnSearch.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent evt) {
				btnSearchActionPerformed(evt);
			}
		});
		
		btnRegister.setIcon(SystemInfo.getImageIcon("/button/common/regist_off.jpg"));
		btnRegister.setBorderPainted(false);
		btnRegister.setPressedIcon(SystemInfo.getImageIcon("/button/common/regist_on.jpg"));
		btnRegister.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent evt) {
				btnRegisterActionPerformed(evt);
			}
		});

		
		mobileMembersScrollPane.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		// Rows are fixed by position: 0 technique, 1 product, 2 contract, 3 consumption and 4
		// total. Column 0 holds the label and columns 1–12 hold January to December, so column
		// index equals month number. SearchData, the register handler and the total recalculation
		// all index the model this way.
		TargetResultTable.setModel(new DefaultTableModel(
			new Object [][] {
					
					{"技術売上", 0,0,0,0,0,0,0,0,0,0,0,0},
					{"商品売上", 0,0,0,0,0,0,0,0,0,0,0,0},
					{"契約売上", 0,0,0,0,0,0,0,0,0,0,0,0},
					{"消化売上", 0,0,0,0,0,0,0,0,0,0,0,0},
					{"総売上", 0,0,0,0,0,0,0,0,0,0,0,0}
					
			},
			new String [] {
				"目標", "１月", "２月", "３月", "４月","５月", "６月", "７月", "８月","９月", "１０月", "１１月","１２月"
			}
		) {
			// Reports Integer for the month columns so that the table chooses numeric rendering
			// and editing for them; column 0 is String.
			@Override
                                public Class getColumnClass(int columnIndex) {
					return types [columnIndex];
				}

				Class[] types = new Class [] {
					String.class, Integer.class, Integer.class, Integer.class, Integer.class,
					Integer.class, Integer.class, Integer.class, Integer.class,Integer.class,Integer.class,Integer.class,Integer.class
				};

				boolean[] canEdit = new boolean [] {
						false, true, true, true, true, true,true,true,true,true,true,true,true
				};

				// Column 0 (labels) and row 4 (the computed total) are read-only; every other cell
				// can be edited. For example, cell (4, 3), the March total, returns false, and
				// cell (0, 3), March technique, returns true.
				@Override
                                public boolean isCellEditable(int rowIndex, int columnIndex) {
					if (columnIndex == 0 || rowIndex == 4)
					{
						return false;
					}
					return true;
				}
				
		});
		TargetResultTable.setSelectionBackground(new Color(255, 210, 142));
		TargetResultTable.setSelectionForeground(new Color(0, 0, 0));
		// Only one row can be selected at a time.
		TargetResultTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		TargetResultTable.getTableHeader().setReorderingAllowed(false);
		SwingUtil.setJTableHeaderRenderer(TargetResultTable, SystemInfo.getTableHeaderRenderer());
		TargetResultTable.setRowHeight(26);
		
		// Every column gets an integer editor; column 0 never opens one because isCellEditable
		// rejects it.
		TableColumnModel m = TargetResultTable.getColumnModel();
		m.getColumn(0).setCellEditor(new IntegerCellEditor(new JTextField()));
		m.getColumn(1).setCellEditor(new IntegerCellEditor(new JTextField()));
		m.getColumn(2).setCellEditor(new IntegerCellEditor(new JTextField()));
		m.getColumn(3).setCellEditor(new IntegerCellEditor(new JTextField()));
		m.getColumn(4).setCellEditor(new IntegerCellEditor(new JTextField()));
		m.getColumn(5).setCellEditor(new IntegerCellEditor(new JTextField()));
		m.getColumn(6).setCellEditor(new IntegerCellEditor(new JTextField()));
		m.getColumn(7).setCellEditor(new IntegerCellEditor(new JTextField()));
		m.getColumn(8).setCellEditor(new IntegerCellEditor(new JTextField()));
		m.getColumn(9).setCellEditor(new IntegerCellEditor(new JTextField()));
		m.getColumn(10).setCellEditor(new IntegerCellEditor(new JTextField()));
		m.getColumn(11).setCellEditor(new IntegerCellEditor(new JTextField()));
		m.getColumn(12).setCellEditor(new IntegerCellEditor(new JTextField()));

		TargetResultTable.addFocusListener(new FocusAdapter() {
			
			public void focusLost(FocusEvent evt) {
				TargetResultTableFocusLost(evt);
			}
		});
		TargetResultTable.addInputMethodListener(new InputMethodListener() {
			public void caretPositionChanged(InputMethodEvent evt) {
			}
			
			public void inputMethodTextChanged(InputMethodEvent evt) {
				TargetResultTableInputMethodTextChanged(evt);
			}
		});
		// JTable fires property changes when editing starts and stops (the cell editor property),
		// so the totals in row 4 are recomputed after each cell edit.
		TargetResultTable.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				TargetResultTablePropertyChange(evt);
			}
		});
		TargetResultTable.addKeyListener(new KeyAdapter() {
			
			public void keyReleased(KeyEvent evt) {
				TargetResultTableKeyReleased(evt);
			}
		});
		mobileMembersScrollPane.setViewportView(TargetResultTable);

		
		closeButton.setIcon(SystemInfo.getImageIcon("/button/common/close_off.jpg"));
		closeButton.setBorderPainted(false);
		closeButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/close_on.jpg"));
		closeButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent evt) {
				closeButtonActionPerformed(evt);
			}
		});

		// Horizontal layout: the labels sit in one column, with the year combo, search and
		// register buttons on one row and the shop combo and close button on the other. The
		// table's scroll pane is fixed at 800 px wide.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(GroupLayout.LEADING, false)
					.add(mobileMembersScrollPane, GroupLayout.PREFERRED_SIZE, 800, GroupLayout.PREFERRED_SIZE)
					.add(layout.createSequentialGroup()
						.add(layout.createParallelGroup(GroupLayout.LEADING)
							.add(staffLabel4)
							.add(staffLabel3))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(layout.createParallelGroup(GroupLayout.LEADING)
							.add(layout.createSequentialGroup()
								.add(cmbTargetYear, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
								.add(112, 112, 112)
								.add(btnSearch, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(btnRegister, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
							.add(layout.createSequentialGroup()
								.add(cmbShop, GroupLayout.PREFERRED_SIZE, 195, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.add(closeButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
								.add(0, 0, 0)))))
				.add(0, 0, Short.MAX_VALUE))
		);
		// Vertical layout: the shop row is on top, the year and button row below it, then an 18 px
		// gap and the table at 153 px, which is room for the header plus five rows of 26 px (130
		// px).
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(layout.createParallelGroup(GroupLayout.BASELINE)
						.add(staffLabel3)
						.add(cmbShop, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.add(closeButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(layout.createParallelGroup(GroupLayout.BASELINE)
						.add(btnSearch, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
						.add(btnRegister, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
					.add(layout.createParallelGroup(GroupLayout.BASELINE)
						.add(staffLabel4)
						.add(cmbTargetYear, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
				.add(18, 18, 18)
				.add(mobileMembersScrollPane, GroupLayout.PREFERRED_SIZE, 153, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(591, Short.MAX_VALUE))
		);
	}
	
	
	/**
	 * Formats boxed numbers with grouping in the default locale: Float or Double with two decimals
	 * (1234.5 gives "1,234.50"), the integer types with none (1234567 gives "1,234,567"). Any
	 * other value, including null, gives an empty string.
	 */
	private String formatNumberString(Object value)
	{

		String temp = "";
		if(isNumeric(value))
		{
			if(isDecimal(value))
				temp = String.format("%1$,.2f", value);
			else
				temp = String.format("%1$,d", value);
		}
		
		return temp;

	}
	/**
	 * Reloads the table for the selected year and shop or group. It zeroes the table, asks
	 * SearchTargetLogic for the targets and writes each returned month into its column. Months
	 * that are not returned stay 0.
	 */
	private void SearchData()
	{
		
		// Clearing first removes the previous selection's values, including totals, from months
		// that the new result does not contain.
		clearData();
		int Year = 0;
		int ShopId = 0;
		// The year combo holds strings of digits built by initYearCombo; a typed non-numeric value
		// throws NumberFormatException here.
		Year = Integer.parseInt(cmbTargetYear.getSelectedItem().toString());;
		SearchTargetResultBean ResultBean = null;
		SearchTargetLogic lg = new SearchTargetLogic();
		
		// A group passes its group ID and a shop passes its shop ID, both to the same parameter.
		// The group check comes first; if neither type is selected, ShopId stays 0.
		if(cmbShop.getSelectedItem() instanceof MstGroup)
		{
			MstGroup mg = (MstGroup)cmbShop.getSelectedItem();
		    ShopId = Integer.parseInt(mg.getGroupID().toString());
		
		}
		
		else if(cmbShop.getSelectedItem() instanceof MstShop)
		{
			MstShop ms =  (MstShop) cmbShop.getSelectedItem();
			ShopId = Integer.parseInt(ms.getShopID().toString());
		
		}
	
		ResultBean = lg.getDataTargetResultByShopIdAndYearRapa(ShopId, Year);
		DefaultTableModel model = (DefaultTableModel)TargetResultTable.getModel();
		
                Object[] rowData = null;
		ArrayList Months = ResultBean.getMonth();
		ArrayList Technics = ResultBean.getTargetTechnic();
		ArrayList Items = ResultBean.getTargetItem();
		ArrayList Course = ResultBean.getTargetCourse();
		ArrayList Digestion = ResultBean.getTargetDigestion();
		

		for (int u = 1; u < 13; u++)
		{
			for(int v = 0;v<4;v++)
			{
				model.setValueAt(0, v, u);
			}
		}
		
		// The four target lists are read in parallel with the month list: entry i of each belongs
		// to the month in Months at index i, so all five lists must have the same order and
		// length.
		for (int i = 0; i < Months.size(); i++)
		{
			// Only values 1–12 match a case; any other month value is skipped and leaves the table
			// unchanged.
			int month = Integer.parseInt(Months.get(i).toString());;
			
			switch (month)
			{
			case 1: 
				model.setValueAt(Technics.get(i), 0, 1);
				model.setValueAt(Items.get(i), 1, 1);
				model.setValueAt(Course.get(i), 2, 1);
				model.setValueAt(Digestion.get(i), 3, 1);
				// The total is the sum of the four parsed values, for example technique 100 +
				// product 50 + contract 30 + consumption 20 = 200 in row 4. Each value must parse
				// as an int.
				model.setValueAt(Integer.parseInt(Items.get(i).toString()) + Integer.parseInt(Technics.get(i).toString())+ Integer.parseInt(Course.get(i).toString()) + Integer.parseInt(Digestion.get(i).toString()), 4, month);
				
				break;
			case 2: 
				model.setValueAt(Technics.get(i), 0, 2);
				model.setValueAt(Items.get(i), 1, 2);
				model.setValueAt(Course.get(i), 2, 2);
				model.setValueAt(Digestion.get(i), 3, 2);
				model.setValueAt(Integer.parseInt(Items.get(i).toString()) + Integer.parseInt(Technics.get(i).toString())+ Integer.parseInt(Course.get(i).toString()) + Integer.parseInt(Digestion.get(i).toString()), 4, month);
				break;
			case 3: 
				model.setValueAt(Technics.get(i), 0, 3);
				model.setValueAt(Items.get(i), 1, 3);
				model.setValueAt(Course.get(i), 2, 3);
				model.setValueAt(Digestion.get(i), 3, 3);
				model.setValueAt(Integer.parseInt(Items.get(i).toString()) + Integer.parseInt(Technics.get(i).toString())+ Integer.parseInt(Course.get(i).toString()) + Integer.parseInt(Digestion.get(i).toString()), 4, month);
				break;
			case 4: 
				model.setValueAt(Technics.get(i), 0, 4);
				model.setValueAt(Items.get(i), 1, 4);
				model.setValueAt(Course.get(i), 2, 4);
				model.setValueAt(Digestion.get(i), 3, 4);
				model.setValueAt(Integer.parseInt(Items.get(i).toString()) + Integer.parseInt(Technics.get(i).toString())+ Integer.parseInt(Course.get(i).toString()) + Integer.parseInt(Digestion.get(i).toString()), 4, month);
				break;
			case 5: 
				model.setValueAt(Technics.get(i), 0, 5);
				model.setValueAt(Items.get(i), 1, 5);
				model.setValueAt(Course.get(i), 2, 5);
				model.setValueAt(Digestion.get(i), 3, 5);
				model.setValueAt(Integer.parseInt(Items.get(i).toString()) + Integer.parseInt(Technics.get(i).toString())+ Integer.parseInt(Course.get(i).toString()) + Integer.parseInt(Digestion.get(i).toString()), 4, month);
				break;
			case 6: 
				model.setValueAt(Technics.get(i), 0, 6);
				model.setValueAt(Items.get(i), 1, 6);
				model.setValueAt(Course.get(i), 2, 6);
				model.setValueAt(Digestion.get(i), 3, 6);
				model.setValueAt(Integer.parseInt(Items.get(i).toString()) + Integer.parseInt(Technics.get(i).toString())+ Integer.parseInt(Course.get(i).toString()) + Integer.parseInt(Digestion.get(i).toString()), 4, month);
				break;
			case 7: 
				model.setValueAt(Technics.get(i), 0, 7);
				model.setValueAt(Items.get(i), 1, 7);
				model.setValueAt(Course.get(i), 2, 7);
				model.setValueAt(Digestion.get(i), 3, 7);
				model.setValueAt(Integer.parseInt(Items.get(i).toString()) + Integer.parseInt(Technics.get(i).toString())+ Integer.parseInt(Course.get(i).toString()) + Integer.parseInt(Digestion.get(i).toString()), 4, month);
				break;
			case 8: 
				model.setValueAt(Technics.get(i), 0, 8);
				model.setValueAt(Items.get(i), 1, 8);
				model.setValueAt(Course.get(i), 2, 8);
				model.setValueAt(Digestion.get(i), 3, 8);
				model.setValueAt(Integer.parseInt(Items.get(i).toString()) + Integer.parseInt(Technics.get(i).toString())+ Integer.parseInt(Course.get(i).toString()) + Integer.parseInt(Digestion.get(i).toString()), 4, month);
				break;
			case 9:
				model.setValueAt(Technics.get(i), 0, 9);
				model.setValueAt(Items.get(i), 1, 9);
				model.setValueAt(Course.get(i), 2, 9);
				model.setValueAt(Digestion.get(i), 3, 9);
				model.setValueAt(Integer.parseInt(Items.get(i).toString()) + Integer.parseInt(Technics.get(i).toString())+ Integer.parseInt(Course.get(i).toString()) + Integer.parseInt(Digestion.get(i).toString()), 4, month);
				break;
			case 10: 
				model.setValueAt(Technics.get(i), 0, 10);
				model.setValueAt(Items.get(i), 1, 10);
				model.setValueAt(Course.get(i), 2, 10);
				model.setValueAt(Digestion.get(i), 3, 10);
				model.setValueAt(Integer.parseInt(Items.get(i).toString()) + Integer.parseInt(Technics.get(i).toString())+ Integer.parseInt(Course.get(i).toString()) + Integer.parseInt(Digestion.get(i).toString()), 4, month);
				break;
			case 11:
				model.setValueAt(Technics.get(i), 0, 11);
				model.setValueAt(Items.get(i), 1, 11);
				model.setValueAt(Course.get(i), 2, 11);
				model.setValueAt(Digestion.get(i), 3, 11);
				model.setValueAt(Integer.parseInt(Items.get(i).toString()) + Integer.parseInt(Technics.get(i).toString())+ Integer.parseInt(Course.get(i).toString()) + Integer.parseInt(Digestion.get(i).toString()), 4, month);
				break;
			case 12:
				model.setValueAt(Technics.get(i), 0, 12);
				model.setValueAt(Items.get(i), 1, 12);
				model.setValueAt(Course.get(i), 2, 12);
				model.setValueAt(Digestion.get(i), 3, 12);
				model.setValueAt(Integer.parseInt(Items.get(i).toString()) + Integer.parseInt(Technics.get(i).toString())+ Integer.parseInt(Course.get(i).toString()) + Integer.parseInt(Digestion.get(i).toString()), 4, month);
				break;
			}
			
			
			
			
		}
		
	}


	private void btnSearchActionPerformed(ActionEvent evt)
	{
		SearchData();
		
	}
	
	/**
	 * Saves the twelve months of rows 0–3 for the selected shop or group and year, one bean per
	 * month. Row 4 is not saved because it is derived. It shows a success message only if every
	 * month registers.
	 */
	private void btnRegisterActionPerformed(ActionEvent evt)
	{
		// Ends any open cell edit so that the value being typed is committed to the model before
		// the rows are read.
		if (TargetResultTable.getCellEditor() != null)
			TargetResultTable.getCellEditor().stopCellEditing();
		SearchTargetLogic lg = new SearchTargetLogic();
		
		DataTargetResultBean bean = null;
		DefaultTableModel model = (DefaultTableModel) TargetResultTable.getModel();
                
		boolean flag = true;
		int TargetTechnic = 0;
		int TargetItem = 0;
		int TargetCourse = 0;
		int TargetDigestion = 0;
		
		
		// The model's internal row vectors are read directly; index j in each vector is the month
		// column.
		Vector row1 = (Vector) model.getDataVector().get(0);
        Vector row2 = (Vector) model.getDataVector().get(1);
        Vector row3 = (Vector) model.getDataVector().get(2);
        Vector row4 = (Vector) model.getDataVector().get(3);
        
        	try
                {
		// The selected shop or group and the year are re-read for each month, so every bean
		// carries the same shop ID and year.
		for(int j = 1; j <= 12; j++)
		{
			bean = new DataTargetResultBean();
			
		if(cmbShop.getSelectedItem() instanceof MstGroup)
		{
			MstGroup mg = (MstGroup)cmbShop.getSelectedItem();
		    bean.setShopId(mg.getGroupID());
		
		}
		
		else if(cmbShop.getSelectedItem() instanceof MstShop)
		{
			MstShop ms =  (MstShop) cmbShop.getSelectedItem();
			bean.setShopId(ms.getShopID());
		
		}
		

			bean.setMonth(j);
			
			// The year is parsed again for each bean; a non-numeric year throws here and the outer
			// catch shows the failure message.
			bean.setYear(Integer.parseInt(cmbTargetYear.getSelectedItem().toString()));
			
		// A cell that does not parse keeps the value this variable held for the previous month, or
		// 0 for January, because the variables are declared outside the loop and the exception is
		// ignored.
		try
                {
			TargetTechnic = Integer.parseInt(row1.elementAt(j).toString());
                }catch(Exception e2){}
			
		try
                {
			TargetItem = Integer.parseInt(row2.elementAt(j).toString());
                }catch(Exception e2){}
			
		try
                {
			TargetCourse = Integer.parseInt(row3.elementAt(j).toString());
                }catch(Exception e2){}
			
		try
                {
			TargetDigestion =Integer.parseInt(row4.elementAt(j).toString());
                }catch(Exception e2){}
			
			bean.setTargetTechnic(TargetTechnic);
			
			bean.setTargetItem(TargetItem);
			
			bean.setTargetCourse(TargetCourse);
			
			bean.setTargetDigestion(TargetDigestion);
			
			
			
			// The first month that returns false stops the loop, so later months are not sent.
			// Months already sent are not undone here.
			if (lg.registDataTargetResult(bean) == false)
			{
				flag = false;
				break;
			}
			
		}
		// flag is still true only when all twelve calls to registDataTargetResult returned true.
		if (flag)
		{
			MessageDialog.showMessageDialog(this, "登録しました。", getTitle(), JOptionPane.INFORMATION_MESSAGE);
		}
		else
		{
			MessageDialog.showMessageDialog(this, "登録に失敗しました。", getTitle(), JOptionPane.ERROR_MESSAGE);
		}
                }catch(Exception e2){
			MessageDialog.showMessageDialog(this, "登録に失敗しました。", getTitle(), JOptionPane.ERROR_MESSAGE);
                }
		
	}

	
	

	/**
	 * True only for boxed Integer, Byte, Short, Long, Float and Double. Other Number types such as
	 * BigDecimal and null return false.
	 */
	private boolean isNumeric(Object value)
	{
		if (value instanceof Integer ||
			value instanceof Byte ||
			value instanceof Short ||
			value instanceof Long ||
			value instanceof Float ||
			value instanceof Double)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * True only for Float and Double, which decides the two-decimal format in formatNumberString.
	 */
	private boolean isDecimal(Object value)
	{
		if(value instanceof Float ||
				value instanceof Double)
		{
			return true;
		}
		return false;
	}

	private void TargetResultTableFocusLost(FocusEvent evt)
	{
		
	}

	private void TargetResultTableInputMethodTextChanged(InputMethodEvent evt)
	{
		
	}

	/**
	 * Recomputes row 4 for every month as the sum of rows 0–3 on each table property change. It
	 * writes through the model, and the values must parse as ints; for example, January rows of
	 * 10, 20, 30 and 40 give 100 in column 1.
	 */
	private void TargetResultTablePropertyChange(PropertyChangeEvent evt)
	{
		DefaultTableModel model = (DefaultTableModel) TargetResultTable.getModel();
		
		Vector row1 = (Vector) model.getDataVector().get(0);
        Vector row2 = (Vector) model.getDataVector().get(1);
        Vector row3 = (Vector) model.getDataVector().get(2);
        Vector row4 = (Vector) model.getDataVector().get(3);
		
		for (int j = 1; j <= 12; j++)
		{
			model.setValueAt(Integer.parseInt(row1.elementAt(j).toString()) + Integer.parseInt(row2.elementAt(j).toString()) 
							 + Integer.parseInt(row3.elementAt(j).toString()) + Integer.parseInt(row4.elementAt(j).toString()), 4, j);
		}
	}

	private void TargetResultTableKeyReleased(KeyEvent evt)
	{
		
	}

	private void cmbTargetYearActionPerformed(ActionEvent evt)
	{
		
		
	}

	/**
	 * Enables the register button only when the selection covers the current shop. A group
	 * qualifies if its comma-separated shop ID list contains the current shop's ID, and a shop
	 * qualifies if its ID equals it. A current shop ID of 0 always allows registering.
	 */
	private void cmbShopActionPerformed(ActionEvent evt)
	{
            //起動時のアクションイベント発生時以降に処理（起動後のアクションイベントのみ処理）
            if(isLoad){
                return;
            }
            
            boolean flag = false;
            Object obj = new Object();
            obj = cmbShop.getSelectedItem();
            // The current shop is read again from SystemInfo for the 0 test, while the comparisons
            // below use the currShop field captured in the constructor.
            if(SystemInfo.getCurrentShop().getShopID() != 0)
            {
                if(obj instanceof MstGroup){ 
                    MstGroup mg = (MstGroup)cmbShop.getSelectedItem();
                    // Splitting a list such as "3,5," gives "3" and "5"; empty pieces are skipped
                    // before parsing, and with current shop 5 the flag becomes true.
                    String[] a = mg.getShopIDListAll().split(",");
                    for(int i = 0; i < a.length; i++) 
                    {
                        if((!a[i].equals("")) && (currShop.getShopID() == Integer.parseInt(a[i])))
                        {
                            flag = true;
                        }
                    }
                }
                if(obj instanceof MstShop) {
                    MstShop shop =  new MstShop();
                    shop = (MstShop)obj;
                    // Objects.equals compares the two IDs as objects, so boxed values are compared
                    // by value and a null on either side does not throw.
                    if(Objects.equals(shop.getShopID(), currShop.getShopID())) {
                        // 自店舗の場合
                        flag = true;
                    }
                }
            }
            else //管理店舗の場合
            {
                // A current shop ID of 0 allows registering for any selection.
                flag = true;
            }
            
            //店舗情報変更時使用不可に
            btnRegister.setEnabled(flag);
	}

	private void cmbShopPropertyChange(PropertyChangeEvent evt)
	{
		
	}
	
	
	/**
	 * タブがクローズするとき
	 */
	public void dispose()
	{
		// When shown inside a dialog, disposes the JDialog found four parent levels up, so the
		// cast depends on that exact container nesting.
		if (isDialog())
		{
			((JDialog)getParent().getParent().getParent().getParent()).dispose();
		}
	}
	

	/**
	 * Returns to the opener, swaps the parent frame's contents for a new StoreReportPanel and
	 * requests garbage collection.
	 */
	private void closeButtonActionPerformed(ActionEvent evt)
	{
		showOpener();	
		// A new StoreReportPanel is created each time; no state from this screen is passed to it.
		StoreReportPanel pnl = new StoreReportPanel();
		parentFrame.changeContents(pnl);
		System.gc();
	}
	
	/**
	 * カラム間の幅の設定
	 */
	private void initTableColumn()
	{
		// The label column gets 150 px and each of the twelve month columns gets 100 px.
		TargetResultTable.getColumnModel().getColumn(0).setPreferredWidth(150);
		TargetResultTable.getColumnModel().getColumn(1).setPreferredWidth(100);
		TargetResultTable.getColumnModel().getColumn(2).setPreferredWidth(100);
		TargetResultTable.getColumnModel().getColumn(3).setPreferredWidth(100);
		TargetResultTable.getColumnModel().getColumn(4).setPreferredWidth(100);
		TargetResultTable.getColumnModel().getColumn(5).setPreferredWidth(100);
		TargetResultTable.getColumnModel().getColumn(6).setPreferredWidth(100);
		TargetResultTable.getColumnModel().getColumn(7).setPreferredWidth(100);
		TargetResultTable.getColumnModel().getColumn(8).setPreferredWidth(100);
		TargetResultTable.getColumnModel().getColumn(9).setPreferredWidth(100);
		TargetResultTable.getColumnModel().getColumn(10).setPreferredWidth(100);
		TargetResultTable.getColumnModel().getColumn(11).setPreferredWidth(100);
		TargetResultTable.getColumnModel().getColumn(12).setPreferredWidth(100);
	}
			
	// 変数定義
        private JTableEx TargetResultTable;
	/**
	 * The register button is enabled or disabled by cmbShopActionPerformed depending on the
	 * selected shop or group.
	 */
	private JButton btnRegister;
	private JButton btnSearch;
	private ButtonGroup buttonGroup1;
	private JButton closeButton;
	private JComboBoxLabel cmbShop;
	private JComboBoxLabel cmbTargetYear;
	private ButtonGroup countGroup;
	private ButtonGroup customerGroup;
	private JMenu jMenu1;
	private JRadioButtonMenuItem jRadioButtonMenuItem1;
	private JRadioButtonMenuItem jRadioButtonMenuItem2;
	private Menu menu1;
	private Menu menu2;
	private MenuBar menuBar1;
	private JScrollPane mobileMembersScrollPane;
	private ButtonGroup rdoGroup1;
	private ButtonGroup reportTypeGroup;
	private JLabel staffLabel3;
	private JLabel staffLabel4;
	private ButtonGroup taxGroup;
	// End of variables declaration

}
