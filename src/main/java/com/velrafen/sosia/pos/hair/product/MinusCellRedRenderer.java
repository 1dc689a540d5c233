/*
 * Table cell renderer that right-aligns every value and paints negative numbers red, keeping the
 * table's normal or selection colour for everything else.
 */
package com.velrafen.sosia.pos.hair.product;

import java.awt.Color;
import java.awt.Component;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 負の数を赤で右寄せに表示する
 */
public class MinusCellRedRenderer extends DefaultTableCellRenderer
{
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // The super call sets the text, colours and border first; the lines below then override
        // alignment and foreground on the same reused component.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setHorizontalAlignment(RIGHT);
        // Any Number counts and is compared as a double; strings and null are never shown in red.
        boolean minus = value instanceof Number && ((Number)value).doubleValue() < 0;
        // Red takes priority over the selection colour, so a negative value stays red even in a
        // selected row.
        setForeground(minus ? Color.RED : (isSelected ? table.getSelectionForeground() : table.getForeground()));
        return this;
    }
}
