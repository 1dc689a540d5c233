package com.velrafen.swing;

import javax.swing.JTable;

/**
 * テーブル
 */
public class JTableEx extends JTable
{
    public JTableEx()
    {
        super();
    }
}
