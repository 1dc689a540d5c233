/*
 * Extracts the tax already contained in a gross amount.
 */
package com.velrafen.sosia.pos.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 消費税の計算
 */
public class TaxUtil
{
    /**
     * 税込の金額に含まれる消費税額
     * @param value 税込の金額
     * @param taxRate 税率（例: 0.08）
     * @param rounding 端数処理（0: 切り捨て、1: 四捨五入、2: 切り上げ。精算設定と同じ）
     */
    public static long getTax(long value, double taxRate, int rounding)
    {
        BigDecimal rate = BigDecimal.valueOf(taxRate);
        // Tax is value times rate divided by one plus rate, kept to ten decimals before rounding,
        // e.g. 1080 at 0.08 gives 80, and 1000 at 0.08 gives 74.07…, so 74 with truncation, 74
        // with half-up and 75 with rounding up.
        BigDecimal tax = BigDecimal.valueOf(value).multiply(rate).divide(BigDecimal.ONE.add(rate), 10, RoundingMode.HALF_UP);
        RoundingMode mode;
        switch (rounding)
        {
            case 1:  mode = RoundingMode.HALF_UP; break;
            case 2:  mode = RoundingMode.UP; break;
            // Any other rounding code, including a negative one, truncates.
            default: mode = RoundingMode.DOWN; break;
        }
        return tax.setScale(0, mode).longValue();
    }
}
