/*
 * A DefaultCellEditor over the given text field with nothing added, so the cell value it yields is
 * the field's text.
 */
package com.velrafen.swing;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * 文字列を入力するセルエディタ（値は入力された文字列）
 */
public class StringCellEditor extends DefaultCellEditor
{
    /**
     * @param textField 入力に使うフィールド
     */
    public StringCellEditor(JTextField textField)
    {
        super(textField);
    }
}
