/*
 * Provides a Swing screen for maintaining the detail entries of one karte class at a time. The
 * constructor loads every class once into mkcs, fills the combo box with them, and then selects
 * the first class. Each refresh loads the selected class's details into mkc, redraws the table
 * from it, and resets the form. Table row i always stands for mkc.get(i), and selIndex records
 * which row was last copied into the input fields. The add, update and delete buttons each write
 * through a single transaction and then call refresh again, so the table is rebuilt from the
 * database after every change.
 */
package com.velrafen.sosia.pos.basicinfo.customer;

import com.velrafen.sosia.pos.master.customer.MstKarteClass;
import com.velrafen.sosia.pos.master.customer.MstKarteClasses;
import com.velrafen.sosia.pos.master.customer.MstKarteDetail;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.swing.SelectTableCellRenderer;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.swing.CustomFilter;
import com.velrafen.swing.JFormattedTextFieldEx;
import com.velrafen.swing.MessageDialog;
import com.velrafen.swing.SwingUtil;
import com.velrafen.util.CheckUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.PlainDocument;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * カルテ詳細
 */
public class MstKarteDetailPanel extends AbstractImagePanelEx
{
	/** カルテ分類 */
	private	MstKarteClasses						mkcs				=	new MstKarteClasses();
	/**
	 * The class currently chosen in the combo box. Its loaded details are the source for every
	 * table row, so any index taken from the table is used directly as an index into this list.
	 */
	private	MstKarteClass						mkc					=	new MstKarteClass();
	/** 選択された行 */
	private	Integer								selIndex			=	-1;
	private JButton addButton;
	private JButton deleteButton;
	private JFormattedTextFieldEx displaySeq;
	private JLabel displaySeqLabel;
	private JPanel jPanel1;
	private JComboBox karteClass;
	private JLabel karteClassLabel;
	private JTable karteDetail;
	private JFormattedTextFieldEx karteDetailName;
	private JLabel karteDetailNameLabel;
	private JScrollPane karteDetailScrollPane;
	private JButton renewButton;
	
    /** 
     * Creates new form MstKarteDetailPanel 
     */
    public MstKarteDetailPanel()
    {
        // The order matters: the components must exist before the cursor and key listeners are
        // attached. init runs last because refresh needs the table and the fields.
        initComponents();
        addMouseCursorChange();
        this.setSize(420,680);
        setPath("基本設定 >> 顧客マスタ");
        setTitle("カルテ詳細登録");
	setListener();
	init();
    }
  
    private void initComponents()
    {

        karteClassLabel = new JLabel();
		try
		{
			// The classes are read only here, so the combo box is fixed to this snapshot for the
			// life of the panel. If loading fails, the error is only logged and the combo box is
			// built from whatever mkcs holds.
			ConnectionWrapper	con			=	SystemInfo.getConnection();
			mkcs.load(con);
			con.close();
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
        // The override only passes the call on to super, so selecting an item works as in
        // DefaultComboBoxModel.
        karteClass = new JComboBox<MstKarteClass>(new DefaultComboBoxModel(mkcs.toArray())
		{
			@Override
			public void setSelectedItem(Object o)
			{
				super.setSelectedItem(o);
			}
		});
        karteDetailNameLabel = new JLabel();
        karteDetailName = new JFormattedTextFieldEx();
        ((PlainDocument)karteDetailName.getDocument()).setDocumentFilter(new CustomFilter(30));
        displaySeqLabel = new JLabel();
        displaySeq = new JFormattedTextFieldEx();
        ((PlainDocument)displaySeq.getDocument()).setDocumentFilter(new CustomFilter(4,"0-9-\\."));
        jPanel1 = new JPanel();
        addButton = new JButton();
        renewButton = new JButton();
        deleteButton = new JButton();
        karteDetailScrollPane = new JScrollPane();
        karteDetail = new JTable();

        // The focus policy field is set by its initializer before the constructor body runs. That
        // makes getFocusTraversalPolicy below return the custom policy here, and the policy is
        // installed on this focus cycle root.
        setFocusCycleRoot(true);
        setFocusTraversalPolicy(getFocusTraversalPolicy());
        setFocusTraversalPolicyProvider(true);
        karteClassLabel.setText("分類名");

        karteClass.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        // A selection also fires when it is made in code, for example in init and in
        // setSelectedKarteClassID. Each such selection reloads that class's details through
        // refresh.
        karteClass.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                karteClassActionPerformed(evt);
            }
        });

        karteDetailNameLabel.setText("カルテ詳細名");

        karteDetailName.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        karteDetailName.setColumns(30);
        karteDetailName.setInputKanji(true);

        displaySeqLabel.setText("挿入位置");

        displaySeq.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        displaySeq.setHorizontalAlignment(SwingConstants.RIGHT);
        // Clearing text that is not a number means setData only ever has to parse an empty string
        // or text that CheckUtil accepted.
        displaySeq.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                displaySeqFocusLost(evt);
            }
        });

        jPanel1.setOpaque(false);

        addButton.setIcon(SystemInfo.getImageIcon("/button/common/insert_off.jpg"));
        addButton.setBorderPainted(false);
        addButton.setContentAreaFilled(false);
        addButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/insert_on.jpg"));
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        renewButton.setIcon(SystemInfo.getImageIcon("/button/common/update_off.jpg"));
        renewButton.setBorderPainted(false);
        renewButton.setContentAreaFilled(false);
        // Update and delete start out disabled. Only changeButtonEnabled turns them on, once a row
        // has been picked.
        renewButton.setEnabled(false);
        renewButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/update_on.jpg"));
        renewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                renewButtonActionPerformed(evt);
            }
        });

        deleteButton.setIcon(SystemInfo.getImageIcon("/button/common/delete_off.jpg"));
        deleteButton.setBorderPainted(false);
        deleteButton.setContentAreaFilled(false);
        deleteButton.setEnabled(false);
        deleteButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/delete_on.jpg"));
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(106, Short.MAX_VALUE)
                .add(addButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(renewButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(deleteButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(deleteButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(renewButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(addButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
            )
        );

        karteDetailScrollPane.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));

        // The one row of nulls is only a starting value. showData calls SwingUtil.clearTable
        // before it adds the rows from mkc. Both columns are read-only, because edits go through
        // the input fields instead.
        karteDetail.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null}
            },
            new String [] {
                "カルテ詳細名", "表示順"
            }
        ) {
            Class[] types = new Class [] {
                String.class, Integer.class
            };
            boolean[] canEdit = new boolean [] {
                false, false
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        karteDetail.setSelectionBackground(new java.awt.Color(220, 220, 220));
        karteDetail.setSelectionForeground(new java.awt.Color(0, 0, 0));
        // 0 is ListSelectionModel.SINGLE_SELECTION, so getSelectedRow names the only selected row.
        karteDetail.setSelectionMode(0);
        karteDetail.getTableHeader().setReorderingAllowed(false);
        SwingUtil.setJTableHeaderRenderer(karteDetail, SystemInfo.getTableHeaderRenderer());
        karteDetail.setRowHeight(26);
        // This has to come after setModel, because setting the model creates the columns whose
        // widths are set here.
        initTableColumnWidth();
        SelectTableCellRenderer.setSelectTableCellRenderer(karteDetail);
        // The mouse and keyboard handlers both route to changeCurrentData. Clicking a row or
        // moving to it with the arrow keys fills the fields in the same way.
        karteDetail.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent evt) {
                karteDetailMouseReleased(evt);
            }
        });
        karteDetail.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                karteDetailKeyReleased(evt);
            }
        });
        karteDetailScrollPane.setViewportView(karteDetail);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                    .add(GroupLayout.LEADING, karteDetailScrollPane, 0, 0, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(karteClassLabel)
                            .add(karteDetailNameLabel))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(karteClass, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(karteDetailName, GroupLayout.DEFAULT_SIZE, 199, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(displaySeqLabel)
                        .add(5, 5, 5)
                        .add(displaySeq, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(karteClassLabel)
                    .add(karteClass, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(karteDetailNameLabel)
                    .add(karteDetailName, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .add(displaySeq, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .add(displaySeqLabel))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(karteDetailScrollPane, GroupLayout.DEFAULT_SIZE, 306, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    private void displaySeqFocusLost(FocusEvent evt)
    {
        if (!CheckUtil.isNumber(displaySeq.getText()))
        {
            displaySeq.setText("");
        }
    }

    private void karteClassActionPerformed(ActionEvent evt)
    {
        refresh();
    }

    private void deleteButtonActionPerformed(ActionEvent evt)
    {
        // refresh is only called when delete reports that the deletion was committed.
        if(delete())
            refresh();
    }

    private void renewButtonActionPerformed(ActionEvent evt)
    {
        // regist(false) starts from the selected row's stored data and then overwrites it with the
        // field values.
        if(checkInput())
        {
            if(regist(false))
            {
                refresh();
            }
            else
            {
                MessageDialog.showMessageDialog(
                    this,
                    MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED, new Object[]{"カルテ詳細"}),
                    getTitle(),
                    JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void addButtonActionPerformed(ActionEvent evt)
    {
        if(checkInput())
        {
            // regist(true) builds a new detail object only from the field values.
            if(regist(true))
            {
                refresh();
            }
            else
            {
                MessageDialog.showMessageDialog(
                    this,
                        MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED, new Object[]{"カルテ詳細"}),
                    getTitle(),
                    JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void karteDetailMouseReleased(MouseEvent evt)
    {
        changeCurrentData();
    }

    private void karteDetailKeyReleased(KeyEvent evt)
    {
        changeCurrentData();
    }

    /**
	 * FocusTraversalPolicy
	 */
	private MstKarteDetailFocusTraversalPolicy	ftp	=	new MstKarteDetailFocusTraversalPolicy();


	/**
	 * フォーカス設定
	 */
	@Override
	public FocusTraversalPolicy getFocusTraversalPolicy()
	{
		// Returned by the override so that both Swing and setFocusTraversalPolicy in
		// initComponents see the same three-field cycle.
		return ftp;
	}
	
        /**
         * マウスカーソルを変更
         */
        private void addMouseCursorChange()
        {
            SystemInfo.addMouseCursorChange(this.addButton);
            SystemInfo.addMouseCursorChange(this.renewButton);
            SystemInfo.addMouseCursorChange(this.deleteButton);            
        }

	/**
	 * リスナーの定義
	 */
	private void setListener()
	{
		karteClass			.addKeyListener(SystemInfo.getMoveNextField());
		karteDetailName	.addKeyListener(SystemInfo.getMoveNextField());
		karteDetailName	.addFocusListener(SystemInfo.getSelectText());
		displaySeq			.addKeyListener(SystemInfo.getMoveNextField());
		displaySeq			.addFocusListener(SystemInfo.getSelectText());
	}
	
	/**
	 * 画面初期化
	 */
	private void init()
	{
		// Selecting index 0 fires the combo box listener, which already refreshes. The explicit
		// refresh below also resets the form when no class exists and nothing is selected.
		if (0 < karteClass.getItemCount())
		{
			karteClass.setSelectedIndex(0);
		}
		refresh();
	}
	
	/**
	 * カルテ分類登録チェック
	 */
	public boolean checkClassRegisted()
	{
		// Returns true when at least one karte class was loaded in initComponents.
		return 0 < mkcs.size();
	}

	/**
	 * 画面更新
	 */
	private void refresh()
	{
		if (0 <= karteClass.getSelectedIndex())
		{
			// With no selection, mkc keeps its previous value, which starts as an empty
			// MstKarteClass, and showData redraws from that.
			mkc = (MstKarteClass)karteClass.getSelectedItem();
			try
			{
				ConnectionWrapper	con		=	SystemInfo.getConnection();
				mkc.loadKarteDetail(con);
			}
			catch (SQLException e)
			{
				SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			}
		}
		showData();
		//状態の初期化
		clear();
		// Focus goes to the name field so that a new entry can be typed straight away.
		karteDetailName.requestFocusInWindow();
	}
	
	/**
	 * 状態の初期化
	 */
	private void clear()
	{
		// selIndex goes back to -1 before the table selection is removed. changeCurrentData then
		// finds no selected row and disables update and delete.
		selIndex = -1;
		karteDetailName	.setText("");
		displaySeq			.setText("");
		if (0 < karteDetail.getRowCount())
		{
			// Removes the selection from all rows, from 0 to the last one. The guard skips this
			// call on an empty table.
			karteDetail.removeRowSelectionInterval(0, karteDetail.getRowCount() - 1);
		}
		changeCurrentData();
	}
        
	/**
	 * データ表示
	 */
	private void showData()
	{
		SwingUtil.clearTable(karteDetail);
		DefaultTableModel	model	=	(DefaultTableModel)karteDetail.getModel();
		
		// The rows are added in mkc's iteration order. This must match mkc.get(i), because
		// changeCurrentData, regist and delete all look up the data by table row index.
		for (MstKarteDetail mkd : mkc)
		{
			Object[]	rowData	=	{
				mkd.getKarteDetailName(),
				mkd.getDisplaySeq()
			};
			model.addRow(rowData);
		}
	}
	
	/**
	 * 選択できる行の場合、現在の行を切り替え
	 */
	private void changeCurrentData()
	{
		int	index	=	karteDetail.getSelectedRow();
		// Reselecting the row that is already shown does nothing, so text typed into the fields is
		// not replaced. Any index outside mkc, such as -1 when no row is selected, is ignored.
		if (0 <= index
			&& index < mkc.size()
			&& index != selIndex)
		{
			selIndex = index;
			showCurrentData();
		}
		// The buttons follow selIndex, not the live table selection. Once a row has been shown
		// they stay enabled until clear resets selIndex to -1.
		changeButtonEnabled(0 <= selIndex);
	}
	
	/**
	 * 現在選択された行のデータを表示
	 */
	private void showCurrentData()
	{
		MstKarteDetail	mkd	=	mkc.get(selIndex);
		karteDetailName	.setText(mkd.getKarteDetailName());
		// The stored display order is shown as plain digits, for example 3 becomes "3".
		displaySeq			.setText(mkd.getDisplaySeq().toString());

	}
	
	/**
	 * ボタンの表示切替
	 */
	private void changeButtonEnabled(boolean enabled)
	{
		renewButton	.setEnabled(enabled);
		deleteButton	.setEnabled(enabled);
	}
	
	/**
	 * 入力チェック
	 */
	private boolean checkInput()
	{
		// Only the class and the name are required. An empty display order is allowed and becomes
		// -1 in setData. The name is compared with "" as it is, so a name made only of spaces
		// passes.
		if (karteClass.getSelectedIndex() < 0)
		{
			MessageDialog.showMessageDialog(
				this, 
				MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, new Object[]{"カルテ分類"}), 
				getTitle(), 
				JOptionPane.ERROR_MESSAGE);
			karteClass.requestFocusInWindow();
			return false;
		}
		if (karteDetailName.getText().equals(""))
		{
			MessageDialog.showMessageDialog(
				this, 
				MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, new Object[]{"カルテ詳細名"}), 
				getTitle(), 
				JOptionPane.ERROR_MESSAGE);
			karteDetailName.requestFocusInWindow();
			return false;
		}
		return true;
	}
	
	/**
	 * カルテ分類設定
	 */
	public void setSelectedKarteClassID(Integer karteClassID)
	{
		// A null id leaves the selection unchanged, and so does an id that matches no loaded
		// class. Selecting a match fires the combo box listener and so reloads the table.
		if (karteClassID == null)
		{
			return;
		}
		for (MstKarteClass mkc : mkcs)
		{
			// The loop variable hides the field of the same name, so the field mkc changes only
			// through the refresh that the selection triggers.
			if (karteClassID == mkc.getKarteClassId())
			{
				karteClass.setSelectedItem(mkc);
				return;
			}
		}
	}
	
	/**
	 * カルテ詳細登録
	 * @return	登録の結果
	 */
	private boolean regist(boolean isAdd)
	{
		boolean				result		=	false;
		// A new detail object is created for both add and update. For an update it first takes the
		// selected row's stored data, so values that have no input field carry over.
		MstKarteDetail	mkd			=	new MstKarteDetail();
		
		// 更新
		if (!isAdd && 0 <= selIndex)
		{
			mkd.setData(mkc.get(selIndex));
		}
		// The values from the fields are applied last, so the class, name and display order always
		// come from the screen.
		setData(mkd);
		ConnectionWrapper	con		=	SystemInfo.getConnection();
		
		try
		{
			// The whole write is one transaction. A false result or an SQLException rolls it back,
			// and the caller then shows the registration error dialog.
			con.begin();
			
			// The second argument is the stored display order of the selected row when selIndex is
			// 0 or more, for add as well as update. Otherwise it is -1.
			if (mkd.regist(
				con, 
				(0 <= selIndex ? mkc.get(selIndex).getDisplaySeq() : -1)))
			{
				result	=	true;
			}
			
			// コミットする
			if (result)
			{
				con.commit();
			}
			// ロールバックする
			else
			{
				con.rollback();
			}

		}
		catch (SQLException e)
		{
			// A failed rollback is only logged, and false is still returned.
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			try
			{
				con.rollback();
			}
			catch (SQLException ex)
			{
				SystemInfo.getLogger().log(Level.SEVERE, ex.getLocalizedMessage(), ex);
			}
		}

		return result;
	}
	
	/**
	 * 入力内容の設定
	 * 
	 * @param mkd
	 */
	private void setData(MstKarteDetail mkd)
	{
		// The class is taken from the combo box, not from mkc. Both refer to the same class,
		// because every selection change runs refresh.
		mkd.setKarteClass((MstKarteClass)karteClass.getSelectedItem());
		mkd.setKarteDetailName(karteDetailName.getText());
		// An empty field gives -1, and otherwise commas are removed before parsing. For example,
		// "" becomes -1 and "12" becomes 12.
		mkd.setDisplaySeq(
			displaySeq.getText().equals("") ?
				-1 : Integer.parseInt(displaySeq.getText().replace(",", "")));
	}
	
    /**
     * データ削除
     * 
     * @return	削除の結果
     */
    private boolean delete()
    {
        boolean				result	=	false;
        MstKarteDetail 		mkd		=	null;

        // The object is taken from the loaded list, so its stored keys are the ones passed to
        // delete.
        if (0 <= selIndex && selIndex < mkc.size())
        {
            mkd	=	mkc.get(selIndex);
        }
        ConnectionWrapper	con		=	SystemInfo.getConnection();

        try
        {
            con.begin();

            // On success the change is committed and refresh reloads the table before true is
            // returned. On failure the transaction is rolled back and false is returned.
            if (mkd.delete(con))
            {
                con.commit();
                refresh();
                result	=	true;
            }
            else
            {
                con.rollback();
            }
        }
        catch (SQLException e)
        {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
            try
            {
                con.rollback();
            }
            catch (SQLException ex)
            {
                SystemInfo.getLogger().log(Level.SEVERE, ex.getLocalizedMessage(), ex);
            }
        }

        return result;
    }
    /**
     * フォーカス制御
     */
	private class MstKarteDetailFocusTraversalPolicy
	extends FocusTraversalPolicy
	{
		@Override
		public Component getComponentAfter(Container aContainer, Component aComponent)
		{
			// Forward traversal cycles karteClass → karteDetailName → displaySeq → karteClass. Any
			// other component, such as the table or a button, leads to karteClass, so Tab stays on
			// the three inputs.
			if (aComponent.equals(karteClass))
			{
				return karteDetailName;
			}
			else if (aComponent.equals(karteDetailName))
			{
				return displaySeq;
			}
			else if (aComponent.equals(displaySeq))
			{
				return karteClass;
			}
			
			return karteClass;
		}
		
		@Override
		public Component getComponentBefore(Container aContainer, Component aComponent)
		{
			// Backward traversal is the same cycle reversed, and every other component again leads
			// to karteClass.
			if (aComponent.equals(karteClass))
			{
				return displaySeq;
			}
			else if (aComponent.equals(karteDetailName))
			{
				return karteClass;
			}
			else if (aComponent.equals(displaySeq))
			{
				return karteDetailName;
			}
			
			return karteClass;
		}
		
		@Override
		public Component getFirstComponent(Container aContainer)
		{
			// The first, default and initial components are all karteClass, and the last is
			// displaySeq, which matches the forward cycle.
			return karteClass;
		}
		
		@Override
		public Component getLastComponent(Container aContainer)
		{
			return displaySeq;
		}
		
		@Override
		public Component getDefaultComponent(Container aContainer)
		{
			return karteClass;
		}
        
		@Override
		public Component getInitialComponent(Window window)
		{
			return karteClass;
		}
	}

	/**
	 * テーブルの幅定義
	 */
	private void initTableColumnWidth()
	{
		// The name column gets 240 of the 290 preferred pixels and the display order column gets
		// 50.
		karteDetail.getColumnModel().getColumn(0).setPreferredWidth(240);	// カルテ詳細名 
		karteDetail.getColumnModel().getColumn(1).setPreferredWidth(50);	// 表示順
	}
	
	/**
	 * テーブルの表示位置指定クラス
	 */
	private class TableCellAlignRenderer
	extends DefaultTableCellRenderer
	{
		/**
		 * コンストラクタ
		 */
		public TableCellAlignRenderer()
		{
		}
		
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// The superclass sets up the text and colours first. After that, only the alignment is
			// changed on this same component.
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			
			// Column 1, the display order, is right-aligned like the displaySeq input field, and
			// every other column is left-aligned.
			switch (column)
			{
				case 1:
					super.setHorizontalAlignment(RIGHT);
					
					break;
				default:
					super.setHorizontalAlignment(LEFT);
					
					break;
			}
			
			return this;
		}
	}        
}
