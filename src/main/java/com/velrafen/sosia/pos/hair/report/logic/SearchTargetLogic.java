/*
 * Reads and writes monthly sales targets per shop and year in data_target_ox, using the shared
 * connection from SystemInfo. The read method fills five parallel lists in the result bean, one
 * entry per stored month in month order. The write method upserts one month's row, then rewrites
 * each day of that month in data_target_day_ox, all in one transaction. Only technic and item are
 * split into days; course and digestion stay monthly. Errors are logged: the read returns whatever
 * it has collected, and the write rolls back and returns false.
 */
package com.velrafen.sosia.pos.hair.report.logic;

import com.velrafen.sosia.pos.hair.report.beans.DataTargetResultBean;
import com.velrafen.sosia.pos.hair.report.beans.SearchTargetResultBean;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.logging.Level;

/**
 * 目標設定（data_target_ox）の検索と登録
 */
public class SearchTargetLogic
{
	/**
	 * 店舗と年の月別目標を月順に返す（登録のない月は含まない。エラー時は空）。
	 */
	public SearchTargetResultBean getDataTargetResultByShopIdAndYearRapa(int shopId, int year)
	{
		SearchTargetResultBean result = new SearchTargetResultBean();
		ConnectionWrapper con = SystemInfo.getConnection();

		try
		{
			PreparedStatement ps = con.prepareStatement(
					"select month, technic, item, course, digestion from data_target_ox"
					+ " where shop_id = ? and year = ? order by month");
			try
			{
				ps.setInt(1, shopId);
				ps.setInt(2, year);
				ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
				// All five lists are appended in the same iteration, so index i in each refers to
				// the same month. Months with no row are skipped, so the index is not month-1:
				// rows for months 3 and 7 give getMonth() = [3, 7].
				while (rs.next())
				{
					result.getMonth().add(rs.getInt("month"));
					result.getTargetTechnic().add(rs.getInt("technic"));
					result.getTargetItem().add(rs.getInt("item"));
					result.getTargetCourse().add(rs.getInt("course"));
					result.getTargetDigestion().add(rs.getInt("digestion"));
				}
			}
			finally
			{
				ps.close();
			}
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}

		return result;
	}

	/**
	 * 1か月分の目標を登録（なければ追加、あれば更新）し、その月の日別目標（data_target_day_ox）の
	 * 技術・商品を月の目標を日数で割った額にする（端数は月末日に足し、日の合計が月の目標になる）。
	 * @return 登録できたら true
	 */
	public boolean registDataTargetResult(DataTargetResultBean bean) throws SQLException
	{
		ConnectionWrapper con = SystemInfo.getConnection();

		try
		{
			// The month row and every day row are committed or rolled back together, so the day
			// split never disagrees with a half-saved month.
			con.begin();

			// The on conflict clause needs a unique constraint on (shop_id, year, month) in the
			// database, and it refreshes update_date only when it updates.
			PreparedStatement ps = con.prepareStatement(
					"insert into data_target_ox (shop_id, year, month, technic, item, course, digestion)"
					+ " values (?, ?, ?, ?, ?, ?, ?)"
					+ " on conflict (shop_id, year, month) do update set technic = excluded.technic, item = excluded.item,"
					+ " course = excluded.course, digestion = excluded.digestion, update_date = current_timestamp");
			try
			{
				ps.setInt(1, bean.getShopId());
				ps.setInt(2, bean.getYear());
				ps.setInt(3, bean.getMonth());
				ps.setInt(4, bean.getTargetTechnic());
				ps.setInt(5, bean.getTargetItem());
				ps.setInt(6, bean.getTargetCourse());
				ps.setInt(7, bean.getTargetDigestion());
				ps.executeUpdate();
			}
			finally
			{
				ps.close();
			}

			Calendar cal = Calendar.getInstance();
			// clear() zeroes the time fields, so each day date below is local midnight. The month
			// is decremented because Calendar months start at 0: month 2 of a leap year becomes
			// Calendar month 1, and days = 29.
			cal.clear();
			cal.set(bean.getYear(), bean.getMonth() - 1, 1);
			int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

			PreparedStatement day = con.prepareStatement(
					"insert into data_target_day_ox (shop_id, day, technic, item) values (?, ?, ?, ?)"
					+ " on conflict (shop_id, day) do update set technic = excluded.technic, item = excluded.item,"
					+ " update_date = current_timestamp");
			try
			{
				// Every day of the month is overwritten, so saving a month discards any technic or
				// item values entered for individual days.
				for (int d = 1; d <= days; d++)
				{
					cal.set(Calendar.DAY_OF_MONTH, d);
					day.setInt(1, bean.getShopId());
					day.setDate(2, new java.sql.Date(cal.getTimeInMillis()));
					day.setInt(3, dayShare(bean.getTargetTechnic(), days, d));
					day.setInt(4, dayShare(bean.getTargetItem(), days, d));
					day.executeUpdate();
				}
			}
			finally
			{
				day.close();
			}

			con.commit();
			return true;
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			// Rollback runs only when the connection reports an open transaction.
			if (con.isBeginTran())
				con.rollback();
			return false;
		}
	}

	/** 月の目標の d 日目の分（月末日は端数を含む） */
	private static int dayShare(int monthValue, int days, int d)
	{
		int share = monthValue / days;
		return d == days ? monthValue - share * (days - 1) : share;
	}
}
