/*
 * A JTable whose cells may hold Swing components as values. A component added to the table as a
 * child is moved over its cell by doLayout and paints itself, while the renderer draws only an
 * empty label beneath it. A component not added to the table is painted by using it directly as
 * the cell renderer. setValueAt grows the row to a component's preferred height. editCellAt turns
 * clicks on toggle buttons and unattached buttons into actions instead of opening an editor, and
 * combo boxes serve as their own editors.
 */
package com.velrafen.swing;

import java.awt.Component;
import java.util.EventObject;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * テーブル
 * セルの値がテーブルに追加された部品（時刻選択パネルなど）なら、その部品をセルの位置に置き、
 * 行の高さを部品の高さに合わせる。
 */
public class JTableEx extends JTable
{
    /** 部品のセルの下地（何も描かない） */
    private final TableCellRenderer componentCell = (table, value, selected, focus, row, column) -> new JLabel();

    public JTableEx()
    {
        super();
    }

    @Override
    public void setValueAt(Object value, int row, int column)
    {
        // The component itself is what the model stores as the cell value.
        super.setValueAt(value, row, column);
        if (value instanceof Component)
        {
            int height = ((Component)value).getPreferredSize().height;
            // Rows only grow here; a smaller component put into a tall row leaves the height
            // unchanged.
            if (getRowHeight(row) < height)
                setRowHeight(row, height);
            // revalidate leads to a new layout, in which doLayout moves any attached component to
            // its cell.
            revalidate();
        }
    }

    @Override
    public void doLayout()
    {
        super.doLayout();
        // Every cell is checked on each layout, so the cost grows with rows times columns.
        for (int row = 0; row < getRowCount(); row++)
        {
            for (int column = 0; column < getColumnCount(); column++)
            {
                Object value = getValueAt(row, column);
                // Only children of this table are positioned; other components are painted through
                // the renderer instead.
                if (value instanceof Component && ((Component)value).getParent() == this)
                    ((Component)value).setBounds(getCellRect(row, column, false));
            }
        }
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column)
    {
        Object value = getValueAt(row, column);
        if (value instanceof Component && ((Component)value).getParent() != this)
            return (table, v, selected, focus, r, c) -> (Component)v;
        // The shared empty label keeps the cell's own painting from drawing a value under an
        // attached component.
        return value instanceof Component ? componentCell : super.getCellRenderer(row, column);
    }

    @Override
    public boolean editCellAt(int row, int column, EventObject e)
    {
        Object value = getValueAt(row, column);
        // Check boxes and other toggle buttons flip on any click into an editable cell, whether or
        // not they are attached, and no editor is opened.
        if (value instanceof javax.swing.JToggleButton && isCellEditable(row, column))
        {
            // セルのチェックボックスはクリックで切り替える
            ((javax.swing.AbstractButton)value).setSelected(!((javax.swing.AbstractButton)value).isSelected());
            repaint(getCellRect(row, column, false));
            return false;
        }
        // A renderer-only button receives no mouse events itself, so the click is forwarded with
        // doClick, which fires its action listeners.
        if (value instanceof javax.swing.AbstractButton && ((Component)value).getParent() != this)
        {
            // セルのボタンはクリックで押す
            ((javax.swing.AbstractButton)value).doClick();
            return false;
        }
        // A combo box starts normal editing; any other component never does, while plain values
        // follow the superclass.
        return (!(value instanceof Component) || value instanceof JComboBox) && super.editCellAt(row, column, e);
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column)
    {
        Object value = getValueAt(row, column);
        if (value instanceof JComboBox)
        {
            // セルのコンボボックスはそのまま編集に使い、セルの値はコンボボックスのまま
            JComboBox<?> combo = (JComboBox<?>)value;
            // One editor per combo box is cached as a client property keyed by this class and
            // reused on later edits.
            Object cached = combo.getClientProperty(JTableEx.class);
            if (cached instanceof TableCellEditor)
                return (TableCellEditor)cached;
            DefaultCellEditor editor = new DefaultCellEditor(combo)
            {
                @Override
                public Object getCellEditorValue()
                {
                    // The captured value is the combo box itself, so stopping the edit writes the
                    // combo back into the model, not its selected item.
                    return value;
                }
            };
            combo.putClientProperty(JTableEx.class, editor);
            return editor;
        }
        return super.getCellEditor(row, column);
    }
}
