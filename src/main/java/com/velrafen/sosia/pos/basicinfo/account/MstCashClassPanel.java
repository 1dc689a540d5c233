/*
 * Shows the cash class records loaded from the database in a two-column table and lets the user
 * insert, update or delete them. Picking a row copies its name and display order into two text
 * fields. The add, update and delete buttons run the change through MstCashClass inside a
 * transaction, then reload the list after a successful commit. The list mkcs and the index
 * selIndex are shared by every handler. Table row i is always mkcs.get(i) because showData builds
 * the rows by iterating mkcs in order.
 */
package com.velrafen.sosia.pos.basicinfo.account;

import com.velrafen.sosia.pos.master.account.MstCashClass;
import com.velrafen.sosia.pos.master.account.MstCashClasses;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.swing.SelectTableCellRenderer;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.swing.CustomFilter;
import com.velrafen.swing.JFormattedTextFieldEx;
import com.velrafen.swing.MessageDialog;
import com.velrafen.swing.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.PlainDocument;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 *
 * <p>タイトル: 小口項目登録クラス</p>
 * <p>説明:
 * 小口項目の登録を行う
 * </p>
 */
public class MstCashClassPanel extends	AbstractImagePanelEx
{
	/**
	 * Records in table row order; it is reloaded wholesale by init and refresh, never edited in
	 * place.
	 */
	private MstCashClasses	mkcs = new MstCashClasses();

	/**
	 * Index into both mkcs and the table of the record shown in the fields, or -1 when none; the
	 * update and delete buttons are enabled only while it is 0 or more.
	 */
	private Integer	selIndex = -1;

	/** Creates new form  */
	public MstCashClassPanel()
	{
		// Must run first: addMouseCursorChange, setListener and init all dereference the
		// components created here.
		initComponents();
		addMouseCursorChange();

		this.setSize(439, 680);
		// The title is reused as the caption of every error dialog through getTitle.
		this.setTitle("小口項目登録");

		setListener();
		init();
	}


	private void initComponents()
	{
		cashClassNameLabel = new JLabel();
		// The cast assumes the field's document is a PlainDocument; any other document type would
		// throw ClassCastException here.
		cashClassName = new JFormattedTextFieldEx();
		((PlainDocument)cashClassName.getDocument()).setDocumentFilter(
				new CustomFilter(20));
		displaySeqLabel = new JLabel();
		displaySeq = new JFormattedTextFieldEx();
		((PlainDocument)displaySeq.getDocument()).setDocumentFilter(
				new CustomFilter(4, "0-9-\\."));
		jPanel1 = new JPanel();
		addButton = new JButton();
		renewButton = new JButton();
		deleteButton = new JButton();
		cashClassesScrollPane = new JScrollPane();
		cashClasses = new JTable();

		setFocusCycleRoot(true);
		cashClassNameLabel.setText("小口項目名");

		cashClassName.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		cashClassName.setColumns(20);
		cashClassName.setInputKanji(true);

		displaySeqLabel.setText("挿入位置");

		displaySeq.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		displaySeq.setHorizontalAlignment(SwingConstants.RIGHT);

		jPanel1.setOpaque(false);

		addButton.setIcon(SystemInfo.getImageIcon("/button/common/insert_off.jpg"));
		addButton.setBorderPainted(false);
		addButton.setContentAreaFilled(false);
		addButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/insert_on.jpg"));
		addButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					addButtonActionPerformed(evt);
				}
			});
		renewButton.setIcon(SystemInfo.getImageIcon("/button/common/update_off.jpg"));
		renewButton.setBorderPainted(false);
		renewButton.setContentAreaFilled(false);
		// Update starts disabled; changeCurrentData enables it once a row is chosen, and clear
		// disables it again.
		renewButton.setEnabled(false);
		renewButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/update_on.jpg"));
		renewButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					renewButtonActionPerformed(evt);
				}
			});
		deleteButton.setIcon(SystemInfo.getImageIcon("/button/common/delete_off.jpg"));
		deleteButton.setBorderPainted(false);
		deleteButton.setContentAreaFilled(false);
		// Delete follows the same enable rule as update, so delete is only reached with a selected
		// row.
		deleteButton.setEnabled(false);
		deleteButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/delete_on.jpg"));
		deleteButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					deleteButtonActionPerformed(evt);
				}
			});

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
			.add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
				.addContainerGap(125, Short.MAX_VALUE)
				.add(addButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(renewButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(deleteButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
			.add(jPanel1Layout.createSequentialGroup()
				.addContainerGap(-1, Short.MAX_VALUE)
				.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
					.add(GroupLayout.TRAILING, deleteButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
					.add(GroupLayout.TRAILING, renewButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
					.add(GroupLayout.TRAILING, addButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)))
		);

		cashClassesScrollPane.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));

		// The model starts with one placeholder row of nulls, which showData removes. Column 1
		// declares Integer, and neither column is editable, so cells change only through showData.
		cashClasses.setModel(new DefaultTableModel(new Object[][] { {null, null} }, new String[] {"小口項目名", "表示順"}){
			Class[] types = new Class[] {java.lang.String.class, java.lang.Integer.class};
			boolean[] canEdit = new boolean[] {false, false};
			public Class getColumnClass(int columnIndex) {
				return types [columnIndex];
			}
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit [columnIndex];
			}
		});
		cashClasses.setSelectionBackground(new Color(220, 220, 220));
		cashClasses.setSelectionForeground(new Color(0, 0, 0));
		// Single selection makes getSelectedRow name exactly one record.
		cashClasses.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		cashClasses.getTableHeader().setReorderingAllowed(false);
		/** Header Renderer */
		SwingUtil.setJTableHeaderRenderer(cashClasses, SystemInfo.getTableHeaderRenderer());
		/** Row Height */
		cashClasses.setRowHeight(26);
		// Needs the model set above, since it sizes columns 0 and 1, which exist only after
		// setModel.
		initTableColumnWidth();
		SelectTableCellRenderer.setSelectTableCellRenderer(cashClasses);

		// Both mouse release and key release route to changeCurrentData, so arrow-key moves
		// refresh the fields as clicks do.
		cashClasses.addMouseListener(new MouseAdapter()
			{
				public void mouseReleased(MouseEvent evt)
				{
					cashClassesMouseReleased(evt);
				}
			});
		cashClasses.addKeyListener(new KeyAdapter()
			{
				public void keyReleased(KeyEvent evt)
				{
					cashClassesKeyReleased(evt);
				}
			});
		cashClassesScrollPane.setViewportView(cashClasses);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(GroupLayout.TRAILING)
					.add(GroupLayout.LEADING, cashClassesScrollPane, 0, 0, Short.MAX_VALUE)
					.add(GroupLayout.LEADING, jPanel1, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.add(GroupLayout.LEADING, layout.createSequentialGroup()
						.add(cashClassNameLabel)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(cashClassName, GroupLayout.PREFERRED_SIZE, 199, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.add(displaySeqLabel)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(displaySeq, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap(-1, Short.MAX_VALUE))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
					.add(cashClassName, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
					.add(cashClassNameLabel)
					.add(displaySeq, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
					.add(displaySeqLabel))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(cashClassesScrollPane, GroupLayout.DEFAULT_SIZE, 302, Short.MAX_VALUE)
				.addContainerGap())
		);
	}

	/**
	 * 削除ボタンを選択されアクション。
	 * 選択された品目を消す
	 * @param evt
	 */
	private void deleteButtonActionPerformed(ActionEvent evt)
	{
		delete();
	}

	/**
	 * 変更ボタンを選択されアクション。
	 * 現在編集している情報をDBに更新する
	 * @param evt
	 */
	private void renewButtonActionPerformed(ActionEvent evt)
	{
		// regist(false) starts from a copy of the selected record, so only the name and display
		// order change.
		if (checkInput())
			regist(false);
	}

	/**
	 * 挿入ボタンを選択されアクション。
	 * 入力した情報をDBに登録する
	 * @param evt
	 */
	private void addButtonActionPerformed(ActionEvent evt)
	{
		if (checkInput())
		{
			regist(true);
		}
	}

	/**
	 * テーブル内の任意の位置をクリックされアクション。
	 * 選択された品目を表示する
	 * @param evt
	 */
	private void cashClassesMouseReleased(MouseEvent evt)
	{
		changeCurrentData();
	}

	/**
	 * テーブル内の任意の位置を↑↓でアクション。
	 * 選択された品目を表示する
	 * @param evt
	 */
	private void cashClassesKeyReleased(KeyEvent evt)
	{
		changeCurrentData();
	}

	/**
	 * Cycles focus between the two text fields only: from either field, forward or backward, the
	 * other one is next. Any other component, such as the table or a button, leads to the name
	 * field.
	 */
	private class MstCashClassFocusTraversalPolicy extends FocusTraversalPolicy
	{
		@Override
		public Component getComponentAfter(Container aContainer, Component aComponent)
		{
			if (aComponent.equals(cashClassName))
			{
				return displaySeq;
			}
			else if (aComponent.equals(displaySeq))
			{
				return cashClassName;
			}
			return cashClassName;
		}

		@Override
		public Component getComponentBefore(Container aContainer, Component aComponent)
		{
			if (aComponent.equals(cashClassName))
			{
				return displaySeq;
			}
			else if (aComponent.equals(displaySeq))
			{
				return cashClassName;
			}
			return cashClassName;
		}

		@Override
		public Component getFirstComponent(Container aContainer)
		{
			return cashClassName;
		}

		@Override
		public Component getLastComponent(Container aContainer)
		{
			return displaySeq;
		}

		@Override
		public Component getDefaultComponent(Container aContainer)
		{
			return cashClassName;
		}

		@Override
		public Component getInitialComponent(Window window)
		{
			return cashClassName;
		}
		
	}
	private MstCashClassFocusTraversalPolicy	ftp = new MstCashClassFocusTraversalPolicy();

	/**
	 * With setFocusCycleRoot(true) set in initComponents, this panel's policy governs Tab movement
	 * among its children.
	 */
	@Override
	public MstCashClassFocusTraversalPolicy getFocusTraversalPolicy()
	{
		return ftp;
	}

	/**
	 * ボタンにマウスを置くとアクション。
	 * ボタンのカーソルを変更する
	 */
	private void addMouseCursorChange()
	{
		SystemInfo.addMouseCursorChange(addButton);
		SystemInfo.addMouseCursorChange(renewButton);
		SystemInfo.addMouseCursorChange(deleteButton);
	}

	private void setListener()
	{
		// Component移動
		cashClassName.addKeyListener(SystemInfo.getMoveNextField());
		cashClassName.addFocusListener(SystemInfo.getSelectText());
		displaySeq.addKeyListener(SystemInfo.getMoveNextField());
		displaySeq.addFocusListener(SystemInfo.getSelectText());
	}

	/**
	 * A failed load is only logged; showData still runs and shows whatever mkcs holds, which is
	 * empty on the first call.
	 */
	private void init()
	{
		try
		{
			ConnectionWrapper con = SystemInfo.getConnection();
			mkcs.load(con);
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}

		showData();
	}

	/**
	 * Called after each commit; it reloads, redraws, resets the selection and fields, and returns
	 * focus to the name field for the next entry.
	 */
	private void refresh()
	{
		try
		{
			ConnectionWrapper con = SystemInfo.getConnection();
			mkcs.load(con);
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}

		showData();
		clear();
		cashClassName.requestFocusInWindow();
	}

	private void clear()
	{
		// Reset before changeCurrentData runs, so with no row selected that method leaves it at -1
		// and disables update and delete.
		selIndex = -1;
		cashClassName.setText("");
		displaySeq.setText("");
		// Guards the empty table, where the interval would be 0 to -1.
		if (0 < cashClasses.getRowCount())
			cashClasses.removeRowSelectionInterval(0, cashClasses.getRowCount()-1);
		changeCurrentData();
	}

	private void showData()
	{
		DefaultTableModel	model = (DefaultTableModel)cashClasses.getModel();

		// Drops every row, including the initial placeholder; removeAll below acts on the table's
		// child components, not its rows.
		model.setRowCount(0);
		cashClasses.removeAll();

		for(MstCashClass mkc : mkcs)
		{
			Object[] rowData = new Object[2];

			rowData[0] = mkc.getCashClassName();
			rowData[1] = mkc.getDisplaySeq();

			model.addRow(rowData);
		}
	}

	private void changeCurrentData()
	{
		int index = cashClasses.getSelectedRow();

		// Copies values into the fields only when a valid row different from the current one is
		// chosen. For example, with selIndex 2 and an edited name, clicking row 2 again leaves the
		// edit untouched.
		if ((0 <= index) && (index < mkcs.size()) && (index != selIndex))
		{
			selIndex = index;
			showCurrentData();
		}

		// The buttons follow selIndex, not the live selection, so they stay enabled until clear
		// resets it.
		renewButton.setEnabled(0 <= selIndex);
		deleteButton.setEnabled(0 <= selIndex);
	}

	private void showCurrentData()
	{
		cashClassName.setText(mkcs.get(selIndex).getCashClassName());
		displaySeq.setText(mkcs.get(selIndex).getDisplaySeq().toString());
	}

	private boolean checkInput()
	{
		// Only the name is required; the display order is checked when regist parses it.
		if (cashClassName.getText().equals(""))
		{
			MessageDialog.showMessageDialog(
					this,
					MessageUtil.getMessage(
						MessageUtil.ERROR_INPUT_EMPTY, new Object[] {"小口項目名"}),
					getTitle(),
					JOptionPane.ERROR_MESSAGE);

			cashClassName.requestFocusInWindow();
			return false;
		}
		return true;
	}

	/**
	 * 入力したデータを登録する。
	 */
	private boolean regist(boolean isAdd)
	{
		boolean	result = false;
		MstCashClass	mkc = new MstCashClass();

		// For an update, the selected record's data is copied first so fields not on this form are
		// kept; for an insert, a fresh record starts empty. Name and display order are then
		// overwritten from the fields.
		if (!isAdd && 0 <= selIndex)
			mkc.setData(mkcs.get(selIndex));

		mkc.setCashClassName(cashClassName.getText());
		try
		{
			// Empty text becomes -1, and "12" becomes 12. Text that parseInt rejects, such as
			// "1.5", shows an error and returns before any database work.
			mkc.setDisplaySeq(displaySeq.getText().equals("") ? -1 : Integer.parseInt(displaySeq.getText()));
		}
		catch (NumberFormatException e)
		{
			MessageDialog.showMessageDialog(
					this,
					MessageUtil.getMessage(MessageUtil.ERROR_INPUT_WRONG, new Object[] {"挿入位置"}),
					getTitle(),
					JOptionPane.ERROR_MESSAGE);

			displaySeq.requestFocusInWindow();
			return false;
		}

		ConnectionWrapper con = SystemInfo.getConnection();

		try
		{
			// The insert or update and its commit or rollback all run on this one connection.
			con.begin();

			// The second argument is the display order of the selected entry when a row is
			// selected, and -1 otherwise.
			if (mkc.regist(con, 0 <= selIndex ? mkcs.get(selIndex).getDisplaySeq() : -1))
			{
				// refresh runs only after commit, so the reload sees the change. A false result
				// from mkc.regist is rolled back with no message to the user.
				con.commit();
				refresh();

				result = true;
			}
			else
			{
				con.rollback();
			}

		}
		catch(SQLException e)
		{
			// The log, rollback and dialog leave the fields as typed, so the user can retry; the
			// method then returns false.
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			rollbackQuietly(con);
			MessageDialog.showMessageDialog(
					this,
					MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED, new Object[] {"小口項目"}),
					getTitle(),
					JOptionPane.ERROR_MESSAGE);
		}

		return result;
	}

	/**
	 * 選択されているデータを削除する<br>
	 *
	 * @return	boolean ( true:削除成功 false:削除失敗 )
	 */
	private boolean delete()
	{
		boolean	result = false;
		MstCashClass	mkc = null;

		// The delete button is enabled only while selIndex is 0 or more, which is how this method
		// is reached.
		if (0 <= selIndex && selIndex < mkcs.size())
		{
			mkc = mkcs.get(selIndex);
		}

		ConnectionWrapper con = SystemInfo.getConnection();

		try
		{
			con.begin();

			// On true the change is committed and the list reloaded; on false it is rolled back
			// silently and the selection is kept.
			if (mkc.delete(con))
			{
				con.commit();
				refresh();

				result = true;
			}
			else
			{
				con.rollback();
			}
		}
		catch(SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			rollbackQuietly(con);
			MessageDialog.showMessageDialog(
					this,
					MessageUtil.getMessage(MessageUtil.ERROR_DELETE_FAILED, new Object[] {"小口項目"}),
					getTitle(),
					JOptionPane.ERROR_MESSAGE);
		}

		return result;
	}

	/**
	 * Any exception from rollback is logged and swallowed, so the caller's failure dialog still
	 * appears.
	 */
	private void rollbackQuietly(ConnectionWrapper con)
	{
		try
		{
			con.rollback();
		}
		catch (Exception ex)
		{
			SystemInfo.getLogger().log(Level.SEVERE, ex.getLocalizedMessage(), ex);
		}
	}


	private JButton addButton;
	private JFormattedTextFieldEx cashClassName;
	private JLabel cashClassNameLabel;
	private JTable cashClasses;
	private JScrollPane cashClassesScrollPane;
	private JButton deleteButton;
	private JFormattedTextFieldEx displaySeq;
	private JLabel displaySeqLabel;
	private JPanel jPanel1;
	private JButton renewButton;

	/**
	 * Preferred widths of 240 and 50 favour the name column over the display order.
	 */
	private void initTableColumnWidth()
	{
		cashClasses.getColumnModel().getColumn(0).setPreferredWidth(240);
		cashClasses.getColumnModel().getColumn(1).setPreferredWidth(50);

	}

	/**
	 * Right-aligns column 1, the display order, and left-aligns other columns. The alignment is
	 * set on every call because one renderer component is reused for all cells.
	 */
	private class TableCellAlignRenderer extends DefaultTableCellRenderer
	{
		public TableCellAlignRenderer()
		{
		}

		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column)
		{
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
				column);

			switch(column)
			{
				case 1:
					super.setHorizontalAlignment(SwingConstants.RIGHT);
					break;
				default:
					super.setHorizontalAlignment(SwingConstants.LEFT);
					break;
				}
			return this;
		}
	}
}
