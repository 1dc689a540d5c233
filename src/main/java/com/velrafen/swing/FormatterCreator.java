/*
 * Static factories for JFormattedTextField formatters: a general MaskFormatter, a bounded integer
 * NumberFormatter, and a postal-code mask built on the general factory.
 */
package com.velrafen.swing;

import java.text.DecimalFormat;
import java.text.ParseException;
import javax.swing.text.MaskFormatter;
import javax.swing.text.NumberFormatter;

/**
 * 入力フィールドのフォーマッタを作る
 */
public class FormatterCreator
{
    /**
     * コンストラクタ
     */
    private FormatterCreator()
    {
    }

    /**
     * マスクのフォーマッタを作る（例: "##:##"。未入力の桁は空白）
     * @param mask マスク（MaskFormatter の書式）
     * @param placeholder マスクを埋めきれないときに使う文字列（null なら指定しない）
     * @param validCharacters 入力できる文字（null なら制限しない）
     * @return フォーマッタ
     */
    public static MaskFormatter createMaskFormatter(String mask, String placeholder, String validCharacters)
    {
        try
        {
            MaskFormatter formatter = new MaskFormatter(mask);
            if (placeholder != null)
            {
                formatter.setPlaceholder(placeholder);
            }
            if (validCharacters != null)
            {
                formatter.setValidCharacters(validCharacters);
            }
            return formatter;
        }
        catch (ParseException e)
        {
            // The checked ParseException from an invalid mask is rethrown unchecked, with the mask
            // as message, so callers need no try block.
            throw new IllegalArgumentException(mask, e);
        }
    }

    /**
     * 整数のフォーマッタを作る（値は Integer、桁区切りなし）
     * @param digits 最大桁数
     * @param min 最小値
     * @param max 最大値
     * @return フォーマッタ
     */
    public static NumberFormatter createNumberFormatter(int digits, int min, int max)
    {
        // Pattern "0" formats with no fraction digits.
        DecimalFormat format = new DecimalFormat("0");
        format.setGroupingUsed(false);
        // When formatting, DecimalFormat drops digits beyond this count from the high end: with
        // digits 3, 1234 displays as 234.
        format.setMaximumIntegerDigits(digits);
        format.setParseIntegerOnly(true);

        NumberFormatter formatter = new NumberFormatter(format);
        // Parsed values are converted to Integer, the same type as the bounds set below.
        formatter.setValueClass(Integer.class);
        formatter.setMinimum(Integer.valueOf(min));
        formatter.setMaximum(Integer.valueOf(max));
        // Each edit that passes the format and bounds is committed to the field's value at once,
        // not only on Enter or focus loss.
        formatter.setCommitsOnValidEdit(true);
        return formatter;
    }

    /**
     * 郵便番号（###-####）のフォーマッタを作る。未入力の桁は '_'
     * @return フォーマッタ
     */
    public static MaskFormatter createPostalCodeFormatter()
    {
        // Null placeholder and valid characters leave the mask's own # digit rule in force.
        MaskFormatter formatter = createMaskFormatter("###-####", null, null);
        // The '_' placeholder replaces the default blank for unfilled positions.
        formatter.setPlaceholderCharacter('_');
        return formatter;
    }
}
