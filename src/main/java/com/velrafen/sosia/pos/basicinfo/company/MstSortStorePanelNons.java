/*
 * Edits the name and display order of records held in an MstSortStore, one selected record at a
 * time. The constructor builds that store from its table and column names, lays out the form and
 * table, then refresh loads the records with ms.loadData, fills the table from ms and clears the
 * form. Selecting a row by mouse or key copies that record into the name and position fields and
 * enables the update button. Pressing the button validates the fields, builds a MstStore from the
 * selected record plus the edited values and hands it to ms.regist, reloading everything on
 * success. The steps share ms and currentIndex, which is the row the fields show, or -1 when none
 * is shown.
 */
package com.velrafen.sosia.pos.basicinfo.company;

import com.velrafen.sosia.pos.master.MstStore;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.swing.SelectTableCellRenderer;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.swing.CustomFilter;
import com.velrafen.swing.JFormattedTextFieldEx;
import com.velrafen.swing.MessageDialog;
import com.velrafen.swing.SwingUtil;
import com.velrafen.util.CheckUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.PlainDocument;

/**
 *表示店舗設定
 */
public class MstSortStorePanelNons
		extends AbstractImagePanelEx
{
	/**
	 *コンストラクタ
	 */
	public MstSortStorePanelNons(String masterName
			, String tableName
			, String idColName
			, String nameColName
			, int nameLength
			, final TableCellRenderer renderer)
	{
		// init must run first, because initComponents reads ms.getNameLength() for the name
		// field's filter and width, so ms has to exist before the components are built.
		init(masterName, tableName, idColName, nameColName, nameLength);
		initComponents();
		addMouseCursorChange();

		setSize(410, 500);

		// This runs after initComponents, so the caller's renderer replaces the header renderer
		// that initComponents set from SystemInfo.
		SwingUtil.setJTableHeaderRenderer(datas, renderer);

		
		setListener();
		
		// The first load comes last, once every field and listener exists, and it leaves the form
		// cleared with no row selected.
		refresh();
	}

    // GEN-BEGIN:initComponents
    private void initComponents()
    {
        closeButton = new JButton();
        dataNameLabel = new JLabel();
        dataName = new JFormattedTextFieldEx();
        ((PlainDocument)dataName.getDocument()).setDocumentFilter(new CustomFilter(ms.getNameLength()));
        displaySeqLabel = new JLabel();
        displaySeq = new JFormattedTextFieldEx();
        ((PlainDocument)displaySeq.getDocument()).setDocumentFilter(new CustomFilter(4, "0-9-\\."));
        renewButton = new JButton();
        datasScrollPane = new JScrollPane();
        datas = new JTable();

        setPreferredSize(new Dimension(440, 441));
        closeButton.setIcon(SystemInfo.getImageIcon("/button/common/close_off.jpg"));
        closeButton.setBorderPainted(false);
        closeButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/close_on.jpg"));
        closeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                closeButtonActionPerformed(evt);
            }
        });

        dataNameLabel.setText("店舗名");

        dataName.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        dataName.setColumns(ms.getNameLength());
        dataName.setInputKanji(true);

        displaySeqLabel.setText("挿入位置");

        displaySeq.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        displaySeq.setColumns(4);
        displaySeq.setHorizontalAlignment(JTextField.RIGHT);

        renewButton.setIcon(SystemInfo.getImageIcon("/button/common/update_off.jpg"));
        renewButton.setBorderPainted(false);
        // The button starts disabled; changeCurrentData enables it only once currentIndex is 0 or
        // more.
        renewButton.setEnabled(false);
        renewButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/update_on.jpg"));
        renewButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                renewButtonActionPerformed(evt);
            }
        });

        datasScrollPane.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        // The model starts with one empty placeholder row, which showTableData drops with
        // setRowCount(0) before adding records. Neither column is editable, so values change only
        // through the fields above and the update button.
        datas.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null}
            },
            new String [] {
                "店舗名", "表示順"
            }
        )
        {
            Class[] types = new Class [] {
                String.class, Integer.class
            };
            boolean[] canEdit = new boolean [] {
                false, false
            };

            // Column classes are looked up by index, so types and canEdit must keep one entry per
            // column header.
            public Class getColumnClass(int columnIndex)
            {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit [columnIndex];
            }
        });
        // ftp is set by a field initializer, so it already exists here even though the constructor
        // body is still running.
        datas.setFocusTraversalPolicy(getFocusTraversalPolicy());
        datas.setSelectionBackground(new Color(220, 220, 220));
        datas.setSelectionForeground(new Color(0, 0, 0));
        // Single selection means getSelectedRow in changeCurrentData names exactly one row to
        // edit.
        datas.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        datas.getTableHeader().setReorderingAllowed(false);
        SwingUtil.setJTableHeaderRenderer(datas, SystemInfo.getTableHeaderRenderer());
        datas.setRowHeight(26);
        initTableColumnWidth();
        SelectTableCellRenderer.setSelectTableCellRenderer(datas);
        // Selection is read on release, after JTable has already moved it, so both clicks and
        // arrow-key moves reach changeCurrentData with the new row.
        datas.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent evt)
            {
                datasMouseReleased(evt);
            }
        });
        datas.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent evt)
            {
                datasKeyReleased(evt);
            }
        });

        datasScrollPane.setViewportView(datas);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // From top to bottom the layout holds the close button, the name and position fields on
        // one baseline, the update button, and then the table, which takes any extra height; both
        // buttons are right-aligned at width 92.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(datasScrollPane, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 323, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(renewButton, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                            .addComponent(closeButton, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(dataNameLabel, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(dataName, GroupLayout.PREFERRED_SIZE, 176, GroupLayout.PREFERRED_SIZE)
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addGap(204, 204, 204)
                                .addComponent(displaySeqLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(displaySeq, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)))))
                .addGap(20, 20, 20))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(closeButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(dataNameLabel)
                    .addComponent(dataName, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .addComponent(displaySeqLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(displaySeq, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(renewButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(datasScrollPane, GroupLayout.DEFAULT_SIZE, 319, Short.MAX_VALUE)
                .addGap(19, 19, 19))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Hides the dialog rather than disposing it. The cast expects this panel to sit in a JDialog's
     * content pane, since four parents up is content pane, layered pane, root pane, then the
     * dialog.
     */
    private void closeButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_closeButtonActionPerformed
	{//GEN-HEADEREND:event_closeButtonActionPerformed
        ((JDialog)this.getParent().getParent().getParent().getParent()).setVisible(false);
	}//GEN-LAST:event_closeButtonActionPerformed

    private void renewButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_renewButtonActionPerformed
	{//GEN-HEADEREND:event_renewButtonActionPerformed
		// This is always an update of the selected row, because regist(false) passes currentIndex
		// and the button is enabled only while currentIndex is 0 or more.
		if (checkInput())
			regist(false);
	}//GEN-LAST:event_renewButtonActionPerformed

    private void datasMouseReleased(java.awt.event.MouseEvent evt)//GEN-FIRST:event_datasMouseReleased
	{//GEN-HEADEREND:event_datasMouseReleased
		changeCurrentData();
	}//GEN-LAST:event_datasMouseReleased

    private void datasKeyReleased(java.awt.event.KeyEvent evt)//GEN-FIRST:event_datasKeyReleased
	{//GEN-HEADEREND:event_datasKeyReleased
		changeCurrentData();
	}//GEN-LAST:event_datasKeyReleased

	//--- 変数 ---------------------------------------------------------------
	private MstSortStore			ms = null;
	/**
	 * Holds the index into ms, and equally into the table rows, of the record the fields show; -1
	 * means no record is shown.
	 */
	private Integer					currentIndex		= -1;

    // GEN-BEGIN:variables
    private JButton closeButton;
    private JFormattedTextFieldEx dataName;
    private JLabel dataNameLabel;
    private JTable datas;
    private JScrollPane datasScrollPane;
    private JFormattedTextFieldEx displaySeq;
    private JLabel displaySeqLabel;
    private JButton renewButton;
    // End of variables declaration//GEN-END:variables

	//--- FocusTraversalPolicy -----------------------------------------------
	private MstSortStoreFocusTraversalPolicy	ftp = new MstSortStoreFocusTraversalPolicy();
	/**
	 * This overrides Container's getter, so Swing uses the custom policy below for this panel.
	 */
	public MstSortStoreFocusTraversalPolicy getFocusTraversalPolicy()
	{
		return ftp;
	}

	/**
	 * Tab and shift-Tab alternate between dataName and displaySeq. From any other component,
	 * including the table, both directions go to dataName, so traversal under this policy never
	 * reaches the table or the buttons.
	 */
	private class MstSortStoreFocusTraversalPolicy
			extends FocusTraversalPolicy
	{
		public Component getComponentAfter(Container aContainer, Component aComponent)
		{
			if (aComponent.equals(MstSortStorePanelNons.this.dataName))
			{
				return MstSortStorePanelNons.this.displaySeq;
			}
			else if (aComponent.equals(MstSortStorePanelNons.this.displaySeq))
			{
				return MstSortStorePanelNons.this.dataName;
			}
			return MstSortStorePanelNons.this.dataName;
		}
		
		public Component getComponentBefore(Container aContainer, Component aComponent)
		{
			if (aComponent.equals(MstSortStorePanelNons.this.dataName))
			{
				return MstSortStorePanelNons.this.displaySeq;
			}
			else if (aComponent.equals(MstSortStorePanelNons.this.displaySeq))
			{
				return MstSortStorePanelNons.this.dataName;
			}
			return MstSortStorePanelNons.this.dataName;
		}
		
		public Component getFirstComponent(Container aContainer)
		{
			return MstSortStorePanelNons.this.dataName;
		}
		
		public Component getLastComponent(Container aContainer)
		{
			return MstSortStorePanelNons.this.displaySeq;
		}
		
		public Component getDefaultComponent(Container aContainer)
		{
			return MstSortStorePanelNons.this.dataName;
		}
		
		public Component getInitialComponent(Window window)
		{
			return MstSortStorePanelNons.this.dataName;
		}
	}

	/**
	 * マウスカーソルの切り替え処理追加
	 */
	private void addMouseCursorChange()
	{
		SystemInfo.addMouseCursorChange(renewButton);
		SystemInfo.addMouseCursorChange(closeButton);
	}
	
	/**
	 * リスナーを追加
	 */
	private void setListener()
	{
		dataName.addKeyListener(SystemInfo.getMoveNextField());
		dataName.addFocusListener(SystemInfo.getSelectText());
		
		displaySeq.addKeyListener(SystemInfo.getMoveNextField());
		displaySeq.addFocusListener(SystemInfo.getSelectText());
		
	}

	/**
	 * 初期化処理
	 */
	private void init(String masterName
			, String tableName
			, String idColName
			, String nameColName
			, int nameLength)
	{
		// checkInput reuses this title as the caption of its error dialogs.
		this.setTitle(masterName + "店舗");
		
		ms = new MstSortStore(masterName, tableName, idColName, nameColName, nameLength);
	}

	/**
	 * クリア処理
	 */
	private void clear()
	{
		dataName.setText("");
		displaySeq.setText("");

		// removeRowSelectionInterval needs a valid range, so it is skipped when the table is
		// empty, where 0 - 1 would give -1.
		if(0 < datas.getRowCount())
		{
			datas.removeRowSelectionInterval(0, datas.getRowCount() - 1);
		}

		// After the reset, with no row selected getSelectedRow returns -1, so changeCurrentData
		// shows nothing and disables the update button.
		currentIndex = -1;
		changeCurrentData();
	}

	/**
	 * 更新処理
	 */
	private void refresh()
	{
		// The order matters: the data is reloaded, the rows are rebuilt from it, and then the
		// stale selection and field text are cleared.
		ms.loadData();
		showTableData();
		clear();

		dataName.requestFocusInWindow();
	}
	
	/**
	 * テーブルデータ表示
	 */
	private void showTableData()
	{
		DefaultTableModel	model = (DefaultTableModel)datas.getModel();
		model.setRowCount(0);

		// Rows were already dropped by setRowCount(0); removeAll acts on the table's child
		// components, not on its model.
		datas.removeAll();

		// changeCurrentData and showCurrentData treat a table row number as an index into ms, so
		// the row order built here is what ties each row to its record.
		for (MstStore md : ms)
		{
			Object[] rowData = {md.getName(), md.getDisplaySeq()};

			model.addRow(rowData);
		}
	}

	/**
	 * カレントデータの変更処理
	 */
	private void changeCurrentData()
	{
		int		index = datas.getSelectedRow();

		// Re-selecting the row already shown does nothing, so text typed into the fields survives
		// another click on it. For example, with 3 records and currentIndex 1, clicking row 2
		// loads record 2, and clicking row 2 again leaves the fields alone. No selection (-1)
		// keeps currentIndex, so the button stays enabled.
		if ((0 <= index) && (index < ms.size()) && (currentIndex != index))
		{
			currentIndex = index;
			showCurrentData();
		}

		renewButton.setEnabled((0 <= currentIndex));
	}
	
	/**
	 * カレントデータ表示
	 */
	private void showCurrentData()
	{
		dataName.setText(ms.get(currentIndex).getName());
		// This assumes the record's display order is non-null, since toString is called on it.
		displaySeq.setText(ms.get(currentIndex).getDisplaySeq().toString());
	}

	/**
	 * チェック処理
	 */
	private boolean checkInput()
	{
		// The checks run in order: empty name, then empty position, then a non-numeric position.
		// The first failure shows an error, moves focus to the offending field and returns false,
		// so only one message appears per press.
		if (dataName.getText().equals(""))
		{
			MessageDialog.showMessageDialog(
					this, MessageUtil.getMessage(
					MessageUtil.ERROR_INPUT_EMPTY, ms.getMasterName() + "名"),
					this.getTitle(), JOptionPane.ERROR_MESSAGE);

			dataName.requestFocusInWindow();

			return false;
		}
		
		if (displaySeq.getText().equals(""))
		{
			MessageDialog.showMessageDialog(
					this, MessageUtil.getMessage(
					MessageUtil.ERROR_INPUT_EMPTY, "挿入位置"),
					this.getTitle(), JOptionPane.ERROR_MESSAGE);

			displaySeq.requestFocusInWindow();

			return false;
		}
		
		// Only a non-empty value accepted by CheckUtil.isNumber reaches regist, which then
		// converts it with Integer.parseInt.
		if (!CheckUtil.isNumber(displaySeq.getText()))
		{
			MessageDialog.showMessageDialog(
					this, MessageUtil.getMessage(
					MessageUtil.ERROR_INPUT_WRONG, "挿入位置"),
					this.getTitle(), JOptionPane.ERROR_MESSAGE);

			displaySeq.requestFocusInWindow();

			return false;
		}
		
		return true;
	}

	/**
	 * 登録、更新処理
	 */
	private void regist(boolean isInsert)
	{
		MstStore	temp = new MstStore();

		// Copying the selected record's ID keeps the save aimed at that record; with no selection,
		// temp gets no ID from here.
		if (0 <= currentIndex)
		{
			temp.setID(ms.get(currentIndex).getID());
			temp.setName(ms.get(currentIndex).getName());
			temp.setDisplaySeq(ms.get(currentIndex).getDisplaySeq());
		}

		// The copied name and order are overwritten by the field values, so only the ID actually
		// survives from the selected record.
		temp.setName(dataName.getText());
		// -1 stands for an empty field. The update path never reaches it, because checkInput
		// rejects an empty position first.
		temp.setDisplaySeq(displaySeq.getText().equals("") ? -1:Integer.parseInt(displaySeq.getText()));

		// isInsert true passes -1 as the position, otherwise the selected index is passed. On
		// success, refresh reloads from ms and clears the form; on failure the typed values stay
		// in the fields so the user can retry.
		if (ms.regist(temp, isInsert ? -1 : currentIndex))
		{
			refresh();
		}
		else
		{
			// The caption is built the same way as the panel title, the master name followed by
			// 店舗.
			MessageDialog.showMessageDialog(this
					, MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED
					, ms.getMasterName())
					, ms.getMasterName() + "店舗"
					, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * テーブルの幅を設定する
	 */
	private void initTableColumnWidth()
	{
		// Column 0 holds the store name and column 1 the display order, matching the model's
		// column order.
		datas.getColumnModel().getColumn(0).setPreferredWidth(240);
		datas.getColumnModel().getColumn(1).setPreferredWidth(50);
	}

	/**
	 * セルのレンダラーを設定する（セルの文字のを位置指定）
	 */
	private class TableCellAlignRenderer extends DefaultTableCellRenderer
	{
		public TableCellAlignRenderer()
		{
		}

		/**
		 * Alignment is set on every call because one renderer instance draws all cells, so a
		 * left-aligned cell must undo a previous right alignment. Column 1 is right-aligned and
		 * every other column is left-aligned.
		 */
		public Component getTableCellRendererComponent(
					JTable table
					, Object value
					, boolean isSelected
					, boolean hasFocus
					, int row
					, int column
		) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			switch (column)
			{
				case 1:
					super.setHorizontalAlignment(JLabel.RIGHT);
					break;

				default:
					super.setHorizontalAlignment(JLabel.LEFT);
			}

			return	this;
		}
	}
}
