/*
 * Modal picker that lists the suppliers loaded by MstSupplierManager and hands the chosen one back
 * to the caller. The constructor adds one table row per supplier in list order, so a table row
 * index is also an index into the suppliers list. A double click or the select button stores the
 * selected supplier and hides the dialog. The back button only hides it, which leaves the result
 * null.
 */
package com.velrafen.sosia.pos.hair.search.supplier;

import com.velrafen.sosia.pos.basicinfo.commodity.MstSupplierManager;
import com.velrafen.sosia.pos.master.commodity.MstSupplier;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.swing.SwingUtil;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * 仕入先一覧。選んだ仕入先を getSelectedSupplier で返す（選ばずに閉じたら null）。
 */
public class SearchSupplierDialog extends JDialog
{
    private final ArrayList<MstSupplier> suppliers;
    private MstSupplier selectedSupplier = null;

    /**
     * Cells are not editable, so a double click reaches the mouse listener instead of opening a
     * cell editor.
     */
    private final JTable supplierTable = new JTable(new DefaultTableModel(new String[] {"仕入先No.", "仕入先名", "電話番号"}, 0)
    {
        @Override
        public boolean isCellEditable(int row, int column)
        {
            return false;
        }
    });
    private final JButton selectButton = new JButton("選択");
    private final JButton backButton = new JButton("戻る");

    public SearchSupplierDialog(Frame parent, boolean modal)
    {
        super(parent, "仕入先一覧", modal);
        MstSupplierManager msm = new MstSupplierManager();
        msm.load();
        suppliers = msm.getSuppliers();
        DefaultTableModel model = (DefaultTableModel)supplierTable.getModel();
        for (MstSupplier ms : suppliers)
            model.addRow(new Object[] {ms.getSupplierNo(), ms.getSupplierName(), ms.getPhoneNumber()});

        // Single selection, and no row sorter is installed, so the selected view row equals the
        // list index that select() uses.
        supplierTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        supplierTable.getTableHeader().setReorderingAllowed(false);
        SwingUtil.setJTableHeaderRenderer(supplierTable, SystemInfo.getTableHeaderRenderer());
        supplierTable.setRowHeight(26);
        supplierTable.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() >= 2)
                    select();
            }
        });
        selectButton.addActionListener(e -> select());
        backButton.addActionListener(e -> setVisible(false));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(selectButton);
        buttons.add(backButton);
        getContentPane().add(new JScrollPane(supplierTable), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(480, 400);
        setLocationRelativeTo(parent);
    }

    /**
     * 選択行の仕入先を選んで閉じる（行が選ばれていなければ何もしない）
     */
    private void select()
    {
        int row = supplierTable.getSelectedRow();
        // When no row is selected, for example when the button is pressed on an empty table, the
        // dialog stays open.
        if (row < 0)
            return;
        // The dialog is hidden, not disposed. For a modal dialog, the caller's setVisible(true)
        // returns at this point, and the caller can then read getSelectedSupplier.
        selectedSupplier = suppliers.get(row);
        setVisible(false);
    }

    public MstSupplier getSelectedSupplier()
    {
        return selectedSupplier;
    }
}
