/*
 * Holds the first and last day of one calendar month, both at midnight in the default time zone.
 */
package com.velrafen.sosia.pos.hair.product;

import java.util.Calendar;
import java.util.Date;

/**
 * 集計期間（月の初日から末日まで）
 */
public class DateRange
{
    private Date from = null;
    private Date to = null;

    /**
     * 月を期間にする
     * @param year 年
     * @param month 月（Calendar.MONTH の値: 0 が1月）
     */
    public void setMonth(int year, int month)
    {
        Calendar cal = Calendar.getInstance();
        // Without clear(), the current time of day would remain in both dates.
        cal.clear();
        cal.set(year, month, 1);
        from = cal.getTime();
        // to is the last day at 00:00, not the end of that day; for month 1 it is the 28th or the
        // 29th.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        to = cal.getTime();
    }

    public Date getFrom()
    {
        return from;
    }

    public Date getTo()
    {
        return to;
    }
}
