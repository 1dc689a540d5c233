/*
 * Shows the rows of a caller-specified simple master in a read-only table and edits them through a
 * name field and an insert position field. Clicking a row copies it into the fields and records it
 * in selIndex. The register, update and delete buttons hand the fields to SimpleMaster, and each
 * success reloads through refresh, which also clears the selection. selIndex indexes both the
 * table and the SimpleMaster list; the two stay aligned because both are rebuilt from the same
 * load.
 */
package com.velrafen.sosia.pos.basicinfo;

import com.velrafen.sosia.pos.master.MstData;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.swing.CustomFilter;
import com.velrafen.swing.JFormattedTextFieldEx;
import com.velrafen.swing.MessageDialog;
import com.velrafen.swing.SwingUtil;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.PlainDocument;

/**
 * 名称と表示順だけのマスタ（呼び出し元が渡すテーブル）を登録するダイアログ用パネル。
 * SwingUtil.openAnchorDialog で表示し、閉じるでダイアログを閉じる。
 */
public class SimpleMasterDialog extends AbstractImagePanelEx
{
    private final SimpleMaster sm;
    /** 選択中の行（なしは -1） */
    private int selIndex = -1;

    private final JFormattedTextFieldEx name = new JFormattedTextFieldEx();
    private final JFormattedTextFieldEx displaySeq = new JFormattedTextFieldEx();
    private final JButton addButton = new JButton("登録");
    private final JButton renewButton = new JButton("更新");
    private final JButton deleteButton = new JButton("削除");
    private final JButton closeButton = new JButton("閉じる");
    /**
     * The model refuses every edit, so cells change only through refresh.
     */
    private final JTable datas = new JTable(new DefaultTableModel(new String[] {"名称", "表示順"}, 0)
    {
        @Override
        public boolean isCellEditable(int row, int column)
        {
            return false;
        }
    });

    /**
     * @param masterName マスタ名
     * @param tableName テーブル名
     * @param idColumn ID列
     * @param nameColumn 名称列
     * @param nameLength 名称の長さ
     * @param headerRenderer 表のヘッダーのレンダラー
     */
    public SimpleMasterDialog(String masterName, String tableName, String idColumn, String nameColumn,
            int nameLength, TableCellRenderer headerRenderer)
    {
        sm = new SimpleMaster(masterName, tableName, idColumn, nameColumn, nameLength);
        setTitle(masterName + "登録");
        ((PlainDocument)name.getDocument()).setDocumentFilter(new CustomFilter(nameLength));
        name.setInputKanji(true);
        // The field is at least 10 columns wide, and wider when names may be longer.
        name.setColumns(Math.max(10, nameLength));
        ((PlainDocument)displaySeq.getDocument()).setDocumentFilter(new CustomFilter(4, "0-9"));
        displaySeq.setColumns(4);

        JPanel fields = new JPanel(new FlowLayout(FlowLayout.LEFT));
        fields.setOpaque(false);
        fields.add(new JLabel(masterName + "名"));
        fields.add(name);
        fields.add(new JLabel("挿入位置"));
        fields.add(displaySeq);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.setOpaque(false);
        buttons.add(addButton);
        buttons.add(renewButton);
        buttons.add(deleteButton);
        buttons.add(closeButton);
        JPanel top = new JPanel(new BorderLayout());
        top.setOpaque(false);
        top.add(fields, BorderLayout.NORTH);
        top.add(buttons, BorderLayout.SOUTH);

        datas.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        datas.getTableHeader().setReorderingAllowed(false);
        SwingUtil.setJTableHeaderRenderer(datas, headerRenderer);
        // The selection is read only on mouse release, so moving it with the keyboard does not
        // load the row into the fields.
        datas.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseReleased(MouseEvent e)
            {
                changeCurrentData();
            }
        });

        setLayout(new BorderLayout());
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(datas), BorderLayout.CENTER);
        setSize(460, 420);

        name.addKeyListener(SystemInfo.getMoveNextField());
        name.addFocusListener(SystemInfo.getSelectText());
        displaySeq.addKeyListener(SystemInfo.getMoveNextField());
        displaySeq.addFocusListener(SystemInfo.getSelectText());
        addButton.addActionListener(e -> regist(true));
        renewButton.addActionListener(e -> regist(false));
        deleteButton.addActionListener(e -> delete());
        closeButton.addActionListener(e -> close());

        // Loads the data and sets the initial button state before the panel is shown.
        refresh();
    }

    /**
     * 読み込み直して表を作り、入力をクリアする
     */
    private void refresh()
    {
        sm.loadData();
        DefaultTableModel model = (DefaultTableModel)datas.getModel();
        SwingUtil.clearTable(datas);
        // Rows are added in the list's order, which keeps table row i and sm.get(i) the same
        // record.
        for (MstData md : sm)
        {
            model.addRow(new Object[] {md.getName(), md.getDisplaySeq()});
        }
        // Resetting selIndex lets the following changeCurrentData reload the fields for any
        // selected row and set the button state from the reset selection.
        selIndex = -1;
        name.setText("");
        displaySeq.setText("");
        changeCurrentData();
    }

    /**
     * 選択された行を入力欄に表示する
     */
    private void changeCurrentData()
    {
        int index = datas.getSelectedRow();
        // The index != selIndex check keeps typed edits in the fields when the row that is already
        // selected is clicked again.
        if (0 <= index && index < sm.size() && index != selIndex)
        {
            selIndex = index;
            name.setText(sm.get(index).getName());
            displaySeq.setText(String.valueOf(sm.get(index).getDisplaySeq()));
        }
        renewButton.setEnabled(0 <= selIndex);
        deleteButton.setEnabled(0 <= selIndex);
    }

    private void regist(boolean isAdd)
    {
        if (name.getText().equals(""))
        {
            MessageDialog.showMessageDialog(this,
                    MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, sm.getMasterName() + "名"),
                    getTitle(), JOptionPane.ERROR_MESSAGE);
            name.requestFocusInWindow();
            return;
        }
        // Only the exact text "0" is rejected, so an empty position passes; it is sent as -1,
        // which SimpleMaster puts at the end.
        if (displaySeq.getText().equals("0"))
        {
            MessageDialog.showMessageDialog(this, "挿入位置は 1 以上を指定してください。", getTitle(), JOptionPane.ERROR_MESSAGE);
            displaySeq.requestFocusInWindow();
            return;
        }
        MstData md = new MstData();
        // The ID is copied only for update; SimpleMaster itself takes the ID from the row at the
        // index passed below.
        if (!isAdd && 0 <= selIndex)
            md.setID(sm.get(selIndex).getID());
        md.setName(name.getText());
        md.setDisplaySeq(displaySeq.getText().equals("") ? -1 : Integer.parseInt(displaySeq.getText()));
        // Register always passes -1, so it inserts a new row even while a row is selected; update
        // passes the selected row's index.
        if (sm.regist(md, isAdd ? -1 : selIndex))
            refresh();
        else
            MessageDialog.showMessageDialog(this,
                    MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED, sm.getMasterName()),
                    getTitle(), JOptionPane.ERROR_MESSAGE);
    }

    private void delete()
    {
        // Reached only from the delete button, which changeCurrentData enables only while selIndex
        // is 0 or more.
        MstData md = sm.get(selIndex);
        // Any answer other than YES_OPTION cancels the delete.
        if (MessageDialog.showYesNoDialog(this,
                MessageUtil.getMessage(MessageUtil.CONFIRM_DELETE, md.getName()),
                getTitle(), JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION)
            return;
        if (sm.delete(md))
            refresh();
        else
            MessageDialog.showMessageDialog(this,
                    MessageUtil.getMessage(MessageUtil.ERROR_DELETE_FAILED, sm.getMasterName()),
                    getTitle(), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * ダイアログを閉じる（ダイアログでなければ呼び出し元へ戻る）
     */
    private void close()
    {
        // isDialog and showOpener come from the base panel; when shown as a dialog, the window is
        // only hidden, not disposed.
        Window w = SwingUtilities.getWindowAncestor(this);
        if (isDialog())
            w.setVisible(false);
        else
            showOpener();
    }
}
