/*
 * A JTextField subclass with only a no-argument constructor that delegates to the superclass.
 */
package com.velrafen.swing;

import javax.swing.JTextField;

/**
 * 入力フィールド
 */
public class JTextFieldEx extends JTextField
{
    public JTextFieldEx()
    {
        super();
    }
}
