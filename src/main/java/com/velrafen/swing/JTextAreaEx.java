/*
 * A JTextArea subclass with only a no-argument constructor that delegates to the superclass.
 */
package com.velrafen.swing;

import javax.swing.JTextArea;

/**
 * 複数行の入力フィールド
 */
public class JTextAreaEx extends JTextArea
{
    public JTextAreaEx()
    {
        super();
    }
}
