/*
 * Measures text in pixels for a Font through one shared render context with antialiasing and
 * fractional metrics, rounding each measure up to whole pixels.
 */
package com.velrafen.util;

import java.awt.Font;
import java.awt.font.FontRenderContext;

/**
 * 文字列のユーティリティ
 */
public class StringUtil
{
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    /** 指定したフォントで描いた文字列の幅（ピクセル） */
    public static int getStringWidth(Font font, String str)
    {
        if (str == null || str.isEmpty())
        {
            return 0;
        }
        return (int) Math.ceil(font.getStringBounds(str, FRC).getWidth());
    }

    /** 指定したフォントの文字の高さ（ピクセル） */
    public static int getStringHeight(Font font)
    {
        // The height comes from line metrics and does not depend on any text.
        return (int) Math.ceil(font.getLineMetrics("", FRC).getHeight());
    }
}
