/*
 * A table cell editor for decimal numbers: the text field is right-aligned, commas are stripped
 * and blank input counts as 0.0. stopCellEditing parses first and, when the text is not a number,
 * paints a red border and keeps editing. getTableCellEditorComponent resets the border to black
 * each time editing starts, and getCellEditorValue parses again to hand the table a Double.
 */
package com.velrafen.swing;

import java.awt.Color;
import java.awt.Component;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * 小数を入力するセルエディタ（値は Double。桁区切りの , は無視し、空欄は 0）
 */
public class DoubleCellEditor extends DefaultCellEditor
{
    /**
     * @param textField 入力に使うフィールド
     */
    public DoubleCellEditor(JTextField textField)
    {
        super(textField);
        textField.setHorizontalAlignment(JTextField.RIGHT);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        ((JTextField)getComponent()).setBorder(BorderFactory.createLineBorder(Color.BLACK));
        // The border is reset before delegating, so a red border left from a rejected entry does
        // not carry over to the next cell.
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    @Override
    public boolean stopCellEditing()
    {
        // 数値にならないときは編集を続ける
        if (parse() == null)
        {
            ((JTextField)getComponent()).setBorder(BorderFactory.createLineBorder(Color.RED));
            // Returning false tells the table that editing has not ended, so the invalid text
            // never reaches the model.
            return false;
        }
        return super.stopCellEditing();
    }

    @Override
    public Object getCellEditorValue()
    {
        // Parses afresh rather than caching; after stopCellEditing has accepted the text, this
        // yields a non-null Double.
        return parse();
    }

    /**
     * 入力された文字列を数値にする
     * @return 数値（数値にならなければ null）
     */
    private Double parse()
    {
        // Commas are removed wherever they appear, not only as digit groupings: "1,2,3.5" parses
        // as 123.5.
        String text = ((JTextField)getComponent()).getText().replace(",", "").trim();
        if (text.length() == 0)
        {
            return Double.valueOf(0.0);
        }
        try
        {
            // Double.valueOf also accepts forms such as "1e3", "NaN" and "Infinity", so these pass
            // as valid.
            return Double.valueOf(text);
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }
}
