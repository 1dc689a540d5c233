/*
 * A PlainDocument that caps its own length by trimming any incoming text to the space left, for
 * both insertString and replace.
 */
package com.velrafen.swing;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 入力できる文字数を制限するドキュメント
 */
public class CustomPlainDocument extends PlainDocument
{
    /** 最大文字数 */
    private final int maxLength;

    /**
     * @param maxLength 最大文字数
     */
    public CustomPlainDocument(int maxLength)
    {
        this.maxLength = maxLength;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
    {
        super.insertString(offs, fit(str, 0), a);
    }

    @Override
    public void replace(int offset, int length, String text, AttributeSet attrs) throws BadLocationException
    {
        // The replaced length is passed on so characters about to be removed count as free room.
        super.replace(offset, length, fit(text, length), attrs);
    }

    /**
     * 残りの文字数に収まる分だけにする
     * @param removed 置き換えで消える文字数
     */
    private String fit(String str, int removed)
    {
        if (str == null)
        {
            // Null is handed to the superclass unchanged.
            return null;
        }
        // Example: maximum 10, current length 8, replacing 3 characters gives room 10 - (8 - 3) =
        // 5; a negative result is clamped to 0.
        int room = Math.max(maxLength - (getLength() - removed), 0);
        return (room < str.length()) ? str.substring(0, room) : str;
    }
}
