/*
 * Renders editable table cells: the parent renderer prepares the cell first, then unselected cells
 * get a light yellow background and numeric value types are right-aligned.
 */
package com.velrafen.sosia.pos.basicinfo.commodity;

import com.velrafen.sosia.pos.swing.SelectTableCellRenderer;
import java.awt.Color;
import java.awt.Component;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * 入力できるセルのレンダラー（背景を薄い黄色にし、数値なら右寄せにする）
 */
public class EditabeTableCellRenderer extends SelectTableCellRenderer
{
    private final Class<?> valueClass;

    /**
     * @param valueClass セルの値のクラス
     */
    public EditabeTableCellRenderer(Class<?> valueClass)
    {
        this.valueClass = valueClass;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column)
    {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Selected cells keep whatever background the parent set, so the selection stays visible.
        if (!isSelected)
            setBackground(new Color(255, 255, 204));
        // Chosen from the declared column class, not the value, so empty cells align like the
        // rest. valueClass must not be null.
        setHorizontalAlignment(Number.class.isAssignableFrom(valueClass) ? SwingConstants.RIGHT : SwingConstants.LEFT);
        return this;
    }
}
