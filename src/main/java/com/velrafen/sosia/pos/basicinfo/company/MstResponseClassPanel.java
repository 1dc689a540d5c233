/*
 * Maintains one simple master table as a list of entries, each with a name and a display order,
 * and lets the user add, update and delete them. The constructor creates the SimpleMaster `sm`
 * before building the components, because the input filter, labels and column titles read its
 * master name and name length. `refresh` reloads `sm`, rebuilds the table and clears the form.
 * Selecting a row copies that entry into the two fields and records it in `currentIndex`, which
 * enables update and delete. Add and update send an MstData built from the fields to `sm.regist`,
 * delete confirms first and calls `sm.delete`, and either success calls `refresh` again.
 */
package com.velrafen.sosia.pos.basicinfo.company;

import com.velrafen.sosia.pos.basicinfo.SimpleMaster;
import com.velrafen.sosia.pos.master.MstData;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.swing.SelectTableCellRenderer;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.PlainDocument;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * レスポンス区分設定画面
 *
 */
public class MstResponseClassPanel extends AbstractImagePanelEx 
{
    
    private JButton addButton;
    private JFormattedTextFieldEx dataName;
    private JLabel dataNameLabel;
    /**
     * Row i of this table always shows `sm.get(i)`, so a selected row index is used directly as an
     * index into `sm`.
     */
    private JTable datas;
    private JScrollPane datasScrollPane;
    private JButton deleteButton;
    /**
     * Labelled as the insert position and shown in the table's display order column; its text
     * becomes the entry's display sequence in `regist`.
     */
    private JFormattedTextFieldEx displaySeq;
    private JLabel displaySeqLabel;
    private JButton renewButton;

    /** Creates new form */
    public MstResponseClassPanel(String masterName, String tableName,
            String idColName, String nameColName, int nameLength,
            TableCellRenderer headerRenderer )
    {
        // Must run first: `initComponents` reads `sm` for the name length and master name, and
        // `sm` is still null until `init` creates it.
        init(   masterName, tableName, idColName, nameColName, nameLength   );
        initComponents();
        addMouseCursorChange();
        setSize(  500, 680  );
        
        // Runs after `initComponents`, so the caller's header renderer replaces the one set there
        // from SystemInfo.
        SwingUtil.setJTableHeaderRenderer(datas, headerRenderer     );
        
        setListener();
        
        // Loads the data and fills the table last, once every component and listener exists.
        refresh();
    }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents(){
        dataNameLabel = new JLabel();
        dataName = new JFormattedTextFieldEx();
        ((PlainDocument)dataName.getDocument()).setDocumentFilter(new CustomFilter( sm.getNameLength()    ));
        displaySeqLabel = new JLabel();
        displaySeq = new JFormattedTextFieldEx();
        ((PlainDocument)displaySeq.getDocument()).setDocumentFilter(new CustomFilter( 4, "0-9-\\." ));
        deleteButton = new JButton();
        renewButton = new JButton();
        addButton = new JButton();
        datasScrollPane = new JScrollPane();
        datas = new JTable();

        // Makes this panel a focus cycle root, so the policy returned by `getFocusTraversalPolicy`
        // controls focus movement inside it.
        setFocusCycleRoot(true);
        dataNameLabel.setText(sm.getMasterName() + "名");
        dataName.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        dataName.setColumns(sm.getNameLength());
        dataName.setInputKanji(true);
        displaySeqLabel.setText("挿入位置");
        displaySeq.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        displaySeq.setColumns(4);
        displaySeq.setHorizontalAlignment(SwingConstants.RIGHT);
        deleteButton.setIcon(SystemInfo.getImageIcon("/button/common/delete_off.jpg"));
        deleteButton.setBorderPainted(false);
        // Delete, like update below, starts disabled; `changeCurrentData` enables both only while
        // `currentIndex` is 0 or more.
        deleteButton.setEnabled(false);
        deleteButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/delete_on.jpg"));
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });

        renewButton.setIcon(SystemInfo.getImageIcon("/button/common/update_off.jpg"));
        renewButton.setBorderPainted(false);
        renewButton.setEnabled(false);
        renewButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/update_on.jpg"));
        renewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                renewButtonActionPerformed(evt);
            }
        });

        addButton.setIcon(SystemInfo.getImageIcon("/button/common/insert_off.jpg"));
        addButton.setBorderPainted(false);
        addButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/insert_on.jpg"));
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        datasScrollPane.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        // The single empty row is only a placeholder. `showTableData` clears it during `refresh`
        // in the constructor.
        datas.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null}
            },
            new String [] {
                sm.getMasterName() + "名",
                "表示順"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.Integer.class
            };
            // Both cells are read-only; entries are edited through the two text fields instead.
            boolean[] canEdit = new boolean [] {
                false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // `ftp` is already set here, because field initializers run before the constructor body
        // even though the field is declared lower down.
        datas.setFocusTraversalPolicy(this.getFocusTraversalPolicy());
        datas.setSelectionBackground(new Color(220, 220, 220));
        datas.setSelectionForeground(new Color(0, 0, 0));
        // Single selection matches the single `currentIndex` that the update and delete actions
        // work on.
        datas.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        datas.getTableHeader().setReorderingAllowed(false);
        SwingUtil.setJTableHeaderRenderer(datas, SystemInfo.getTableHeaderRenderer());
        datas.setRowHeight(26);
        initTableColumnWidth();
        SelectTableCellRenderer.setSelectTableCellRenderer( datas   );
        datas.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                datasKeyReleased(evt);
            }
        });

        datas.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                datasMouseReleased(evt);
            }
        });

        datasScrollPane.setViewportView(datas);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING,
                layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, datasScrollPane, GroupLayout.DEFAULT_SIZE, 476, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING,
                        layout.createSequentialGroup()
                        .add(dataNameLabel)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(dataName, GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(displaySeqLabel)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(displaySeq, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(0, 0, Short.MAX_VALUE)
                        .add(addButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(renewButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(deleteButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(dataNameLabel)
                    .add(displaySeq, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .add(displaySeqLabel)
                    .add(dataName, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(addButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(renewButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(deleteButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(datasScrollPane, GroupLayout.DEFAULT_SIZE, 306, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    private void deleteButtonActionPerformed(ActionEvent evt) {
        delete();
    }

    /**
     * An update only happens when `checkInput` passes. An empty name does nothing and shows no
     * message.
     */
    private void renewButtonActionPerformed(ActionEvent evt) {
        if(checkInput())
        regist(false);
    }

    /**
     * Same check as update, but `regist(true)` passes -1 as the index, so the entry goes in as
     * new.
     */
    private void addButtonActionPerformed(ActionEvent evt) {
        if(checkInput())
        regist(true);
    }

    /**
     * Both mouse and key release call `changeCurrentData`, so moving the selection with the arrow
     * keys also loads the entry.
     */
    private void datasMouseReleased(MouseEvent evt) {
        changeCurrentData();
    }

    private void datasKeyReleased(KeyEvent evt) {
        changeCurrentData();
    }
    
            
    
    /** マスター管理クラス */
    private SimpleMaster sm     =   null;
    /**　選択中のデータ */
    private Integer     currentIndex = -1;
    
    
    /**
     * A single instance that `getFocusTraversalPolicy` returns and that the table also uses.
     */
    private SimpleMasterFocusTraversalPolicy ftp = new SimpleMasterFocusTraversalPolicy();
    
    @Override
    public SimpleMasterFocusTraversalPolicy getFocusTraversalPolicy()
    {
        return ftp;
    }
    
    /**
     *  マウスカーソル変化設定
     */     
    private void addMouseCursorChange()
    {
        SystemInfo.addMouseCursorChange(    addButton   );
        SystemInfo.addMouseCursorChange(    renewButton   );
        SystemInfo.addMouseCursorChange(    deleteButton   );
    }
    
    
    
    /**
     *  リスナー設定
     */ 
    private void setListener()
    {
        dataName.addKeyListener(    SystemInfo.getMoveNextField()   );
        dataName.addFocusListener(  SystemInfo.getSelectText()   );
        
        displaySeq.addKeyListener(    SystemInfo.getMoveNextField()   );
        displaySeq.addFocusListener(  SystemInfo.getSelectText()   );
    }
    
    
    /**
     *  変数初期化
     * @param masterName  マスター名
     * @param tableName   テーブル名
     * @param id_colName  テーブルのID列タイトル
     * @param nameColName テーブルの登録名称列タイトル
     * @param nameLength  登録名称の長さ
     */
    private void init(  String masterName, String tableName,
                        String id_colName, String nameColName,
                        int nameLength  )
    {
        setTitle( masterName + "登録"  );
        
        // Every load, register and delete in this panel goes through this object.
        sm  =   new SimpleMaster(   masterName, tableName, id_colName,
                                    nameColName, nameLength    );
        
    }
    
    
    /**
     *  クリア
     */ 
    private void clear()
    {
        dataName.setText( ""    );
        displaySeq.setText( ""    );
        
        // The range 0 to rowCount-1 is only valid when rows exist. On an empty table it would be 0
        // to -1.
        if( 0 < datas.getRowCount() )
            datas.removeRowSelectionInterval(   0, datas.getRowCount()- 1   );
        
        currentIndex    =   -1;
        // With the selection removed and `currentIndex` at -1, this call loads nothing and
        // disables update and delete.
        changeCurrentData();
    }
    
    
    /**
     *  更新
     */ 
    private void refresh()
    {
        sm.loadData();
        showTableData();
        
        // Clears after the table is rebuilt, so the reset selection and index apply to the new
        // rows.
        clear();
        
        dataName.requestFocusInWindow();
    }
    
    
    /**
     *  テーブル表示
     */ 
    private void showTableData()
    {
        DefaultTableModel model = (DefaultTableModel)datas.getModel();
        // Drops all old rows before the entries are added again.
        model.setRowCount(  0   );
        
        datas.removeAll();
        

        // Rows are added in `sm`'s iteration order, which keeps row i matched to `sm.get(i)`.
        for(MstData md: sm)
        {
            Object[]  rowData    
                        =	new Object[]
                        {
                                md.getName(),
                                md.getDisplaySeq()
                        };
            model.addRow( rowData );
        }    
    }
    
    
    /**
     *  選択中データ更新
     */ 
    private void changeCurrentData()
    {
        // Returns -1 when no row is selected.
        int index   =   datas.getSelectedRow();
        
        // Loads only a valid row that differs from the current one. For example, with
        // `currentIndex` at -1, clicking row 2 sets it to 2 and fills the fields. Clicking row 2
        // again changes nothing, so edits typed into the fields are kept.
        if( 0<=index && index < sm.size() &&
                currentIndex.intValue() != index )
        {
            this.currentIndex   =   index;
            
            showCurrentData();
        }
        
        // Enabled from the index rather than the live selection, so the buttons stay on for the
        // last loaded entry.
        renewButton.setEnabled(     0 <= currentIndex   );
        deleteButton.setEnabled(    0 <= currentIndex   );
        
    }
    
    
    /**
     *  選択中データ表示
     */ 
    private void showCurrentData()
    {
        // Uses `currentIndex`, which `changeCurrentData` has just checked against `sm.size()`.
        dataName.setText(   sm.get( currentIndex ).getName()   );
        displaySeq.setText(   sm.get( currentIndex ).getDisplaySeq().toString()   );
    }
    
    
    /**
     *  入力チェック
     * @return true すべて正しく入力されている
     */ 
    private boolean checkInput()
    {
        // Only the name is required. An empty display order is allowed, and `regist` turns it into
        // -1.
        if(dataName.getText().equals(""))
            return false;
        return true;
    }
    
    
    /**
     *  登録
     * @param isInsert true 新規登録
     */ 
    private void regist( boolean isInsert )
    {
        MstData temp    =   new MstData();
        
        // For an update, the new entry starts from the selected one and keeps its ID. The ID is
        // copied even when adding while a row is selected.
        if(0<=currentIndex)
        {
            temp.setID( sm.get( currentIndex ).getID()  );
            temp.setName(sm.get( currentIndex ).getName());
            temp.setDisplaySeq(sm.get( currentIndex ).getDisplaySeq());
        }
        // Field values override the copied name and order.
        temp.setName(   dataName.getText()   );
        // An empty field becomes -1, and any other text is parsed as an int. For example, "" gives
        // -1 and "12" gives 12. Text that is not an int is reported as a failed registration.
        int seq;
        try {
            seq = displaySeq.getText().equals("")?-1:Integer.parseInt(displaySeq.getText());
        } catch (NumberFormatException e) {
            MessageDialog.showMessageDialog(
                    this, 
                    MessageUtil.getMessage(
                            MessageUtil.ERROR_REGIST_FAILED.intValue(), 
                            new Object[]{ sm.getMasterName() }  ),
                    sm.getMasterName() + "登録",
                    JOptionPane.ERROR_MESSAGE   );
            return;
        }
        temp.setDisplaySeq(   seq   );
        
        // Insert passes -1; update passes the selected index. For example, updating row 3 calls
        // `sm.regist(temp, 3)`. Update only runs with a selection, because its button is disabled
        // otherwise.
        if( sm.regist( temp, isInsert ? -1 : currentIndex.intValue() ) )
        {
            // On success the panel reloads, clears the form and moves focus back to the name
            // field.
            refresh();
        }
        else {
            // On failure the fields keep their text, so the user can correct it and try again.
            MessageDialog.showMessageDialog(
                    this, 
                    MessageUtil.getMessage(
                            MessageUtil.ERROR_REGIST_FAILED.intValue(), 
                            new Object[]{ sm.getMasterName() }  ),
                    sm.getMasterName() + "登録",
                    JOptionPane.ERROR_MESSAGE   );
        }
    }
    
        
    /**
     *  削除
     */ 
    private void delete()
    {
        // `currentIndex` is 0 or more here, because the delete button is only enabled in that
        // case.
        MstData temp    =   sm.get( currentIndex );
        
        // The confirmation names the entry. Any answer other than Yes cancels without changing
        // anything.
        if( MessageDialog.showYesNoDialog(
                this, 
                MessageUtil.getMessage(
                        MessageUtil.CONFIRM_DELETE.intValue(), 
                        new Object[]{temp.getName()}    ), 
                sm.getMasterName() + "マスタ登録", 
                JOptionPane.WARNING_MESSAGE   ) != JOptionPane.YES_OPTION   )
            return;
        
        // As with registering, success reloads the panel; failure shows an error and leaves the
        // state as it was.
        if( sm.delete( temp ) )
            refresh();
        else{
            MessageDialog.showMessageDialog(
                    this,
                    MessageUtil.getMessage(
                            MessageUtil.ERROR_DELETE_FAILED.intValue(), 
                            new Object[]{sm.getMasterName()}    ),
                    sm.getMasterName() + "マスタ登録",
                    JOptionPane.ERROR_MESSAGE   );
        }
    }
    
    
    
    /**
     * テーブルセルの表示位置を設定するクラス
     *
     */
    private class TableCellAlignRenderer extends DefaultTableCellRenderer 
    {
        /**
         * Aligns text per column: column 1 (display order) to the right, all others to the left.
         */
        public TableCellAlignRenderer()
        {
        }
    
        @Override
        public Component getTableCellRendererComponent( JTable table,
                                     Object value, boolean isSelected,
                                     boolean hasFocus, int row, int column  )
        {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            
            // DefaultTableCellRenderer reuses one component for every cell, so alignment has to be
            // set on each call. Without the default branch, a right alignment from column 1 would
            // carry over to other cells.
            switch(column)
            {
                case 1:
                    super.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
                    break;
                default:
                    super.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
            }
            return this;
        }        
        
    }
    
    
    
    /**
     * Moves focus only between the two input fields. Any other component sends focus to the name
     * field.
     */
    private class SimpleMasterFocusTraversalPolicy extends FocusTraversalPolicy
    {

        @Override
        public Component getComponentAfter(Container aContainer, Component aComponent) {
            // With only two fields, next and previous both switch to the other field: name goes to
            // order, and order goes to name.
            if( aComponent.equals(dataName) )
                return displaySeq;
            else if( aComponent.equals(displaySeq) )
                return dataName;
            
            return dataName;
        
        }

        @Override
        public Component getComponentBefore(Container aContainer, Component aComponent) {
            if( aComponent.equals(dataName) )
                return displaySeq;
            else if( aComponent.equals(displaySeq) )
                return dataName;
            
            return dataName;
        }

        /**
         * The name field is where the cycle starts and where focus lands by default, and the
         * display order field is the last stop.
         */
        @Override
        public Component getFirstComponent(Container aContainer) {
            return dataName;
        }

        @Override
        public Component getLastComponent(Container aContainer) {
            return displaySeq;
        }

        @Override
        public Component getDefaultComponent(Container aContainer) {
            return dataName;
        }

        @Override
        public Component getInitialComponent(Window window) {
            return dataName;
        }
    
    }
    
        
    /**
     *  テーブルの列幅初期化
     */ 
    private void initTableColumnWidth()
    {
        // Preferred widths only: 240 for the name and 50 for the display order. The layout may
        // still resize the columns.
        datas.getColumnModel().getColumn(0).setPreferredWidth(  240   );
        datas.getColumnModel().getColumn(1).setPreferredWidth(  50   );
    }
    
}
