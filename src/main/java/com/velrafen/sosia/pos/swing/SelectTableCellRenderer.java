/*
 * Paints each table cell in either the table's selection colors or its normal colors, and can
 * install itself as a table's default renderer for Object columns.
 */
package com.velrafen.sosia.pos.swing;

import java.awt.Component;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 選択した行を行全体で同じ色に塗るセルレンダラー（セルのフォーカス枠は描かない）。
 * 文字と色だけを設定し、文字の寄せは変えない（サブクラスが列ごとに決める）。
 */
public class SelectTableCellRenderer extends DefaultTableCellRenderer
{
    public SelectTableCellRenderer()
    {
        super();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // Passing false for hasFocus keeps the base renderer from drawing the focus border on the
        // lead cell, so the whole selected row looks the same.
        super.getTableCellRendererComponent(table, value, isSelected, false, row, column);

        // Colors are set explicitly on every call because one renderer component paints every cell
        // in turn.
        if (isSelected)
        {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        }
        else
        {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }
        return this;
    }

    /**
     * テーブルの既定のレンダラー（Object 型の列）にこのレンダラーを設定する
     * @param table テーブル
     */
    public static void setSelectTableCellRenderer(JTable table)
    {
        table.setDefaultRenderer(Object.class, new SelectTableCellRenderer());
    }
}
