/*
 * A DocumentFilter that caps a text component's content at a maximum length and can also restrict
 * it to a set of characters. Insertions and replacements both go through replace. That method
 * first drops each disallowed character and then truncates the rest to the room the document has
 * left, so pasted text is cut short rather than rejected whole.
 */
package com.velrafen.swing;

import java.util.regex.Pattern;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * 入力できる文字数と文字の種類を制限するフィルター
 * （例: new CustomFilter(4, "0-9-\\.") で数字・ハイフン・ピリオドを4文字まで）
 */
public class CustomFilter extends DocumentFilter
{
    /** 最大文字数 */
    private final int maxLength;
    /** 入力できる文字（null なら制限なし） */
    private final Pattern allowed;

    /**
     * 文字数だけを制限する
     * @param maxLength 最大文字数
     */
    public CustomFilter(int maxLength)
    {
        this(maxLength, null);
    }

    /**
     * 文字数と文字の種類を制限する
     * @param maxLength 最大文字数
     * @param chars 入力できる文字（正規表現の [ ] の中身。例: "0-9", "0-9a-zA-Z-"）
     */
    public CustomFilter(int maxLength, String chars)
    {
        this.maxLength = maxLength;
        // The chars are wrapped in brackets to form one character class, e.g. "0-9" becomes [0-9],
        // matched against single characters; an invalid class makes Pattern.compile throw
        // PatternSyntaxException here.
        this.allowed = (chars == null) ? null : Pattern.compile("[" + chars + "]");
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
            throws BadLocationException
    {
        // An insertion is a replacement of zero characters, so both kinds of edit share one limit
        // check.
        replace(fb, offset, 0, string, attr);
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
            throws BadLocationException
    {
        // 入力できない文字を除き、残りの文字数に収まる分だけを入れる
        String s = filter(text);
        // Replaced characters count as freed room: with maxLength 4, a document holding "123" and
        // 1 character selected, typing "ab" gives room 4 - (3 - 1) = 2.
        int room = maxLength - (fb.getDocument().getLength() - length);
        // Room is clamped at 0 if the document already holds more than the maximum.
        if (room < 0)
        {
            room = 0;
        }
        if (room < s.length())
        {
            // Truncation keeps the leading characters of the filtered text.
            s = s.substring(0, room);
        }
        // Even an empty s is still passed on, so a selection replaced by wholly rejected text is
        // still removed.
        fb.replace(offset, length, s, attrs);
    }

    /**
     * 入力できない文字を取り除く
     */
    private String filter(String text)
    {
        if (text == null)
        {
            // Null becomes empty so the length arithmetic in replace never sees null.
            return "";
        }
        if (allowed == null)
        {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            // Each char is tested on its own, so the two halves of a supplementary character are
            // judged separately.
            if (allowed.matcher(String.valueOf(c)).matches())
            {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
