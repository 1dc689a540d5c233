/*
 * Static string checks for input validation, each of which handles null itself. Null fails the two
 * number checks but passes the length and half-width checks.
 */
package com.velrafen.util;

/**
 * 入力値のチェック
 */
public class CheckUtil
{
    /** 整数かどうか（符号の-と桁区切りの,を許す） */
    public static boolean isNumber(String value)
    {
        if (value == null)
        {
            return false;
        }
        // Commas are removed wherever they are, so ",1,,2" passes; there is no length limit, so a
        // passing value may not fit in an int or a long.
        return value.replace(",", "").matches("-?[0-9]+");
    }

    /** 数字だけからなるかどうか */
    public static boolean isNumeric(String value)
    {
        // No sign, commas or spaces are allowed here.
        return value != null && value.matches("[0-9]+");
    }

    /** 文字数が指定の長さ以内かどうか */
    public static boolean checkStringLength(String value, int length)
    {
        // Length counts UTF-16 chars, so a supplementary character counts as 2.
        return value == null || value.length() <= length;
    }

    /** 半角文字（ASCII・半角カナ）だけからなるかどうか */
    public static boolean is1ByteChars(String value)
    {
        if (value == null)
        {
            return true;
        }
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            // A char passes if it is at most 0x7F or lies in 0xFF61 to 0xFF9F, the half-width
            // katakana block; "é" or a full-width "Ａ" fails.
            if (c > 0x7F && (c < 0xFF61 || 0xFF9F < c))
            {
                return false;
            }
        }
        return true;
    }
}
