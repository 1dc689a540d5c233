/*
 * Converts Java values into SQL literal text: null becomes the keyword null, a Calendar is reduced
 * to its Date, dates are quoted in a millisecond timestamp layout, BigDecimal is written plainly,
 * other numbers and booleans are written via toString, and anything else is quoted.
 */
package com.velrafen.util;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * SQL文に埋め込む値の変換
 */
public class SQLUtil
{
    /** 値をSQLのリテラルに変換する（nullは"null"、文字列と日時は'で囲む） */
    public static String convertForSQL(Object value)
    {
        if (value == null)
        {
            return "null";
        }
        if (value instanceof Calendar)
        {
            // There is no return here, so the Calendar falls through to the Date branch and is
            // formatted as its time instant.
            value = ((Calendar) value).getTime();
        }
        if (value instanceof Date)
        {
            return "'" + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format((Date) value) + "'";
        }
        if (value instanceof BigDecimal)
        {
            // toPlainString avoids exponent form, so 1E+3 is written as 1000.
            return ((BigDecimal) value).toPlainString();
        }
        if (value instanceof Number || value instanceof Boolean)
        {
            return value.toString();
        }
        // Each quote is doubled so the text stays a single literal, for example it's becomes
        // 'it''s'.
        return "'" + value.toString().replace("'", "''") + "'";
    }

    /** 日付を時刻なしのSQLリテラル（'yyyy/MM/dd'）に変換する（nullは"null"） */
    public static String convertForSQLDateOnly(Date value)
    {
        if (value == null)
        {
            return "null";
        }
        return "'" + new SimpleDateFormat("yyyy/MM/dd").format(value) + "'";
    }
}
