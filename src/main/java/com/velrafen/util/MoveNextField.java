/*
 * A KeyListener that moves focus to the next component in focus order when Enter is pressed.
 * Release and typed events are ignored. The Enter event is not consumed, so other listeners on the
 * component still receive it.
 */
package com.velrafen.util;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Enterキーでフォーカスを次の項目へ移すキーリスナー
 */
public class MoveNextField implements KeyListener
{
    /** Enterが押されたら次の項目へフォーカスを移す */
    public void keyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            Component c = e.getComponent();
            if (c != null)
            {
                // transferFocus lets the focus traversal policy pick the next component.
                c.transferFocus();
            }
        }
    }

    /** 何もしない */
    public void keyReleased(KeyEvent e)
    {
    }

    /** 何もしない */
    public void keyTyped(KeyEvent e)
    {
    }
}
