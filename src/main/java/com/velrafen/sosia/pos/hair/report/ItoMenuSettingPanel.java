/*
 * Shows a table that pairs each non-deleted technic class with one of four menu settings and saves
 * the choice back to the database. showData fills the table and menuMap from mst_technic_class
 * left-joined to mst_ito_menu_setting. Mouse and key releases on the table go through
 * changeSelectedMenu, which keeps at most one box checked per row. The update button asks for
 * confirmation and then runs regist, which rewrites mst_ito_menu_setting from the table in one
 * transaction. The panel closes after a successful save or when the close button is pressed.
 */
package com.velrafen.sosia.pos.hair.report;

import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import com.velrafen.swing.MessageDialog;
import com.velrafen.swing.SwingUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

public class ItoMenuSettingPanel extends AbstractImagePanelEx {

	/**
	 * Maps a table row index to the technic_class_id loaded for that row. regist relies on it
	 * matching the row order showData produced.
	 */
	private Map<Integer, Integer> menuMap = new HashMap<Integer, Integer>();
	private JButton closeButton;
	private JScrollPane jScrollPane1;
	private JTable menuTable;
	private JButton renewButton;

	public ItoMenuSettingPanel() {
		this.initComponents();

		this.setPath("メニュー設定");
		this.setTitle("メニュー設定");

		this.setSize(500, 500);

		init();
	}

	private void initComponents() {
		this.renewButton = new JButton();
		this.closeButton = new JButton();
		this.jScrollPane1 = new JScrollPane();
		this.menuTable = new JTable();

		this.setFocusCycleRoot(true);

		this.renewButton.setIcon(SystemInfo.getImageIcon("/button/common/update_off.jpg"));
		this.renewButton.setBorderPainted(false);
		this.renewButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/update_on.jpg"));
		this.renewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				renewButtonActionPerformed(evt);
			}
		});

		this.closeButton.setIcon(SystemInfo.getImageIcon("/button/common/close_off.jpg"));
		this.closeButton.setBorderPainted(false);
		this.closeButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/close_on.jpg"));
		this.closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				closeButtonActionPerformed(evt);
			}
		});

		this.menuTable.setModel(new DefaultTableModel(
			new Object [][] {
				{null, null, null, null, null},
				{null, null, null, null, null},
				{null, null, null, null, null}
			},
			new String [] {
				"", "カラー", "トリートメント", "パーマ", "ストレート"
			}
		) {
			// Declaring the four setting columns as Boolean makes JTable render and edit them as
			// checkboxes.
			Class[] types = new Class [] {
				String.class, Boolean.class, Boolean.class, Boolean.class, Boolean.class
			};
			// Only the name column is read-only; the four setting columns can be toggled.
			boolean[] canEdit = new boolean [] {
				false, true, true, true, true
			};

			public Class getColumnClass(int columnIndex) {
				return types [columnIndex];
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit [columnIndex];
			}
		});
		this.menuTable.setRowSelectionAllowed(false);
		this.menuTable.setSelectionForeground(new java.awt.Color(0, 0, 0));
		this.menuTable.getTableHeader().setReorderingAllowed(false);
		this.menuTable.setRowHeight(26);
		this.menuTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

		// テーブルヘッダーの処理を設定する
		SwingUtil.setJTableHeaderRenderer(this.menuTable, SystemInfo.getTableHeaderRenderer());

		this.menuTable.getColumnModel();

		this.menuTable.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				menuTableMouseReleased(evt);
			}
		});
		this.menuTable.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				menuTableKeyReleased(evt);
			}
		});
		this.jScrollPane1.setViewportView(this.menuTable);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(this.jScrollPane1, GroupLayout.PREFERRED_SIZE, 368, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 16, Short.MAX_VALUE)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
						.addComponent(this.closeButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
						.addComponent(this.renewButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
					.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
							.addComponent(this.closeButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
							.addGap(17, 17, 17)
							.addComponent(this.renewButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
						.addComponent(this.jScrollPane1, GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE))
					.addContainerGap())
		);
	}

	private void menuTableMouseReleased(java.awt.event.MouseEvent evt) {
		this.changeSelectedMenu();
	}

	private void menuTableKeyReleased(KeyEvent evt) {
		this.changeSelectedMenu();
	}

	private void closeButtonActionPerformed(ActionEvent evt) {
		this.close();
	}

	/**
	 * Runs after each mouse or key release on the table and acts on the current cell. When that
	 * cell is checked, it clears the other setting columns in its row. When it is unchecked, it
	 * changes nothing, so a row can end up with no setting at all.
	 */
	private void changeSelectedMenu() {
		int row		=	this.menuTable.getSelectedRow();
		int col		=	this.menuTable.getSelectedColumn();

		// Skips the case where no cell is selected and the case of the name column, which holds a
		// String and would fail the Boolean cast below.
		if (row < 0 || col < 1)
			return;

		if ((Boolean)this.menuTable.getValueAt(row, col) == true) {
			// Columns 1 to 4 are the setting columns. For example, ticking パーマ (column 3) in a row
			// that had カラー checked sets columns 1, 2 and 4 to false.
			for (int i = 1; i < 5; i ++) {
				if (i != col)
					this.menuTable.setValueAt(false, row, i);
			}
		}
	}
	
	
	
	private void init() {
		//表示データの取得
		SystemInfo.addMouseCursorChange(this.closeButton);
		SystemInfo.addMouseCursorChange(this.renewButton);
		
		this.menuTable.getColumnModel().getColumn(0).setPreferredWidth(150);
		this.showData();
		
		
	}
	
	private void renewButtonActionPerformed(java.awt.event.ActionEvent evt) {
		int ret	=	MessageDialog.showYesNoDialog(this,
											MessageUtil.getMessage(103), 
											this.getTitle(), 
											JOptionPane.QUESTION_MESSAGE,
											1);
		// Only an explicit yes saves. Any other answer leaves the database and the table as they
		// are.
		if(ret == JOptionPane.YES_OPTION){
			this.regist();
		}
		
	}
	
	private void showData(){
		
		// Clears both the rows and menuMap first, so a reload cannot leave stale row-to-id entries
		// behind.
		SwingUtil.clearTable(this.menuTable);
		this.menuMap.clear();
		
		
		StringBuilder	sql				=	new StringBuilder(1000);
		sql.append(" select");
		sql.append("      a.technic_class_id");
		sql.append("     ,a.technic_class_name");
		sql.append("     ,b.menu_setting_id");

		sql.append(" from");
		sql.append("     mst_technic_class a");
		sql.append("         left join mst_ito_menu_setting b");
		sql.append("         using (technic_class_id)");
		
		sql.append(" where");
		sql.append("     a.delete_date is null");
		
		sql.append(" order by");
		sql.append("      a.display_seq");
		sql.append("     ,a.technic_class_id");

		try{
			ConnectionWrapper	con				=	SystemInfo.getConnection();
			ResultSetWrapper	rs				=	con.executeQuery(sql.toString());
			DefaultTableModel	model			=	(DefaultTableModel)this.menuTable.getModel();

			int i = 0;
			while(rs.next()){
				this.menuMap.put(i, rs.getInt("technic_class_id"));
				int settingId = rs.getInt("menu_setting_id");
				// The column index equals the stored menu_setting_id, so a setting id of 3 checks
				// only パーマ. An id outside 1 to 4 leaves every box in the row unchecked.
				model.addRow(new Object[]{
					rs.getString("technic_class_name"),						// カテゴリ
					settingId == 1,									// カラー
					settingId == 2,									// トリートメント
					settingId == 3,									// パーマ
					settingId == 4									// ストレート
				});
				
				i++;
			}
		}catch(SQLException ex){
			ex.printStackTrace();
			// Disabling the update button keeps a partly loaded table from being saved. regist
			// would truncate the whole setting table and write back only the rows shown here.
			this.renewButton.setEnabled(false);
			MessageDialog.showMessageDialog(this, ex.getMessage(), this.getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	
	/**
	 * Replaces the full contents of mst_ito_menu_setting with one row per table row that has a
	 * checked box. It uses menuMap for the class id and the checked column index as
	 * menu_setting_id.
	 */
	private void regist(){
		
		ConnectionWrapper	con				=	SystemInfo.getConnection();
		
		try{
			con.begin();
			
			// Every existing setting is removed inside the transaction, so classes whose rows are
			// unchecked end up with no setting once the save commits.
			con.execute("truncate table mst_ito_menu_setting");
			
			for (int row = 0; row < this.menuTable.getRowCount(); row ++) {
				boolean	isSelected	=	false;
				int		settingId	=	0;

				// 選チェックされたメニューを取得する
				for (int col = 1; col < this.menuTable.getColumnCount(); col ++) {
					// The cast assumes every setting cell holds a non-null Boolean, as the rows
					// added by showData do.
					if ((Boolean)this.menuTable.getValueAt(row, col)) {
						isSelected	=	true;
						settingId	=	col;
					}
				}
				
				if (isSelected) {
					StringBuilder	sql				=	new StringBuilder(1000);
					
					sql.append(" insert into mst_ito_menu_setting");
					sql.append(" (");
					sql.append("      technic_class_id");
					sql.append("     ,menu_setting_id");
					sql.append(" ) values");
					sql.append(" (");
					sql.append("      " + this.menuMap.get(row));
					sql.append("     ," + settingId);
					sql.append(" )");
					
					con.execute(sql.toString());
					
				}
			}
			con.commit();
			// The panel closes only after the commit succeeds. On failure it stays open with the
			// user's edits intact.
			this.close();
			
		}catch(SQLException e){
			try{
				// Errors from the rollback itself are ignored, so that the original SQL error
				// still reaches the message dialog below.
				con.rollback();
			}catch(Exception ex){
			}
			
			e.printStackTrace();
			MessageDialog.showMessageDialog(this, e.getMessage(), this.getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}	
	
	private void close(){
		// In dialog mode the JDialog is taken to be the fourth ancestor of this panel, and that
		// ancestor is hidden instead of the panel.
		if(this.isDialog()){
			((JDialog)this.getParent().getParent().getParent().getParent()).setVisible(false);
		}else{
			this.setVisible(false);
		}
	}

}
