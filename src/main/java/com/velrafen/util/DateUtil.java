/*
 * Formats a date with a new SimpleDateFormat on each call and returns an empty string for null; an
 * invalid pattern makes SimpleDateFormat throw IllegalArgumentException.
 */
package com.velrafen.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日付のユーティリティ
 */
public class DateUtil
{
    /** 日付を指定した書式の文字列にする（nullは空文字） */
    public static String format(Date date, String pattern)
    {
        if (date == null)
        {
            return "";
        }
        return new SimpleDateFormat(pattern).format(date);
    }
}
