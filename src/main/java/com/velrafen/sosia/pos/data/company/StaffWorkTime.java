/*
 * Keeps one staff member's attendance for one day: work start and finish plus five break
 * start/finish pairs, held in the times array in the same order as COLUMNS. load and regist both
 * build their SQL by looping over COLUMNS, so times[i] always pairs with COLUMNS[i] and a new time
 * needs only a COLUMNS entry and accessors. Both methods key the row by staff ID and working date,
 * so staff and workingDate must be set first; regist also writes shopID. regist upserts, so
 * calling it twice for the same staff and date leaves one row.
 */
package com.velrafen.sosia.pos.data.company;

import com.velrafen.sosia.pos.master.company.MstStaff;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.GregorianCalendar;

/**
 * スタッフ1人の1日の出退勤（data_staff_work_time の1行）：出勤・退勤時刻と休憩5回分の開始・終了時刻。
 * 時刻は日時で持ち、出勤日の翌日にかかる時刻は翌日の日付になる。
 */
public class StaffWorkTime
{
	/**
	 * This order fixes each time's index in times and in the accessors below: work start and
	 * finish are 0 and 1, and break n uses 2n and 2n+1.
	 */
	private static final String[] COLUMNS = {
		"working_start_time", "working_finish_time",
		"recess_start_time1", "recess_finish_time1", "recess_start_time2", "recess_finish_time2",
		"recess_start_time3", "recess_finish_time3", "recess_start_time4", "recess_finish_time4",
		"recess_start_time5", "recess_finish_time5" };

	private MstStaff staff = null;
	/** 出退勤を登録する店舗 */
	private Integer shopID = null;
	private GregorianCalendar workingDate = null;
	/** COLUMNS の順の時刻（nullは未入力） */
	private final GregorianCalendar[] times = new GregorianCalendar[COLUMNS.length];

	public MstStaff getStaff()
	{
		return staff;
	}

	public void setStaff(MstStaff staff)
	{
		this.staff = staff;
	}

	public void setShopID(Integer shopID)
	{
		this.shopID = shopID;
	}

	/**
	 * 出勤日（0時0分）
	 */
	public GregorianCalendar getWorkingDate()
	{
		return workingDate;
	}

	/**
	 * Rebuilds the calendar from year, month and day only, so the time of day is dropped: a value
	 * at 14:35 becomes 00:00 of the same day in the default time zone.
	 */
	public void setWorkingDate(java.util.Date date)
	{
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(date);
		workingDate = new GregorianCalendar(cal.get(GregorianCalendar.YEAR),
				cal.get(GregorianCalendar.MONTH), cal.get(GregorianCalendar.DAY_OF_MONTH));
	}

	/**
	 * Each accessor reads or writes one fixed slot of times and stores the caller's calendar
	 * object itself; null means not entered.
	 */
	public GregorianCalendar getWorkingStartTime() { return times[0]; }
	public void setWorkingStartTime(GregorianCalendar time) { times[0] = time; }
	public GregorianCalendar getWorkingFinishTime() { return times[1]; }
	public void setWorkingFinishTime(GregorianCalendar time) { times[1] = time; }
	public GregorianCalendar getRecessStartTime1() { return times[2]; }
	public void setRecessStartTime1(GregorianCalendar time) { times[2] = time; }
	public GregorianCalendar getRecessFinishTime1() { return times[3]; }
	public void setRecessFinishTime1(GregorianCalendar time) { times[3] = time; }
	public GregorianCalendar getRecessStartTime2() { return times[4]; }
	public void setRecessStartTime2(GregorianCalendar time) { times[4] = time; }
	public GregorianCalendar getRecessFinishTime2() { return times[5]; }
	public void setRecessFinishTime2(GregorianCalendar time) { times[5] = time; }
	public GregorianCalendar getRecessStartTime3() { return times[6]; }
	public void setRecessStartTime3(GregorianCalendar time) { times[6] = time; }
	public GregorianCalendar getRecessFinishTime3() { return times[7]; }
	public void setRecessFinishTime3(GregorianCalendar time) { times[7] = time; }
	public GregorianCalendar getRecessStartTime4() { return times[8]; }
	public void setRecessStartTime4(GregorianCalendar time) { times[8] = time; }
	public GregorianCalendar getRecessFinishTime4() { return times[9]; }
	public void setRecessFinishTime4(GregorianCalendar time) { times[9] = time; }
	public GregorianCalendar getRecessStartTime5() { return times[10]; }
	public void setRecessStartTime5(GregorianCalendar time) { times[10] = time; }
	public GregorianCalendar getRecessFinishTime5() { return times[11]; }
	public void setRecessFinishTime5(GregorianCalendar time) { times[11] = time; }

	/**
	 * スタッフと出勤日の出退勤を読み込む（なければ時刻はすべてnull）
	 * @return 登録されていればtrue
	 */
	public boolean load(ConnectionWrapper con) throws SQLException
	{
		// Clears every slot first, so a missing row or a null column leaves null rather than
		// values from an earlier load.
		java.util.Arrays.fill(times, null);
		PreparedStatement ps = con.prepareStatement(
				"select " + String.join(", ", COLUMNS) + " from data_staff_work_time"
				+ " where staff_id = ? and working_date = ?");
		try
		{
			// setObject with an INTEGER type lets a null staff ID bind as SQL NULL; staff itself
			// must not be null.
			ps.setObject(1, staff.getStaffID(), java.sql.Types.INTEGER);
			// The working date's midnight, as milliseconds, is bound as a SQL date.
			ps.setDate(2, new java.sql.Date(workingDate.getTimeInMillis()));
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			// Only the first row is read; with no row the method returns false and times stays all
			// null.
			if (!rs.next())
				return false;
			for (int i = 0; i < COLUMNS.length; i++)
			{
				Timestamp t = rs.getTimestamp(COLUMNS[i]);
				if (t != null)
				{
					// Each non-null timestamp gets its own calendar set to the same instant.
					times[i] = new GregorianCalendar();
					times[i].setTime(t);
				}
			}
			return true;
		}
		finally
		{
			ps.close();
		}
	}

	/**
	 * 出退勤を登録する（なければ追加、あれば更新）
	 */
	public void regist(ConnectionWrapper con) throws SQLException
	{
		// The three builders grow in step over COLUMNS: the column list, one placeholder per
		// column, and one assignment from excluded per column for the conflict update.
		StringBuilder sql = new StringBuilder("insert into data_staff_work_time (staff_id, working_date, shop_id");
		StringBuilder values = new StringBuilder(" values (?, ?, ?");
		// When a row for the same staff and date exists, it is overwritten with the new shop and
		// every time, and update_date is refreshed.
		StringBuilder update = new StringBuilder(" on conflict (staff_id, working_date) do update set update_date = current_timestamp, shop_id = excluded.shop_id");
		for (String c : COLUMNS)
		{
			sql.append(", ").append(c);
			values.append(", ?");
			update.append(", ").append(c).append(" = excluded.").append(c);
		}
		// The closing parentheses are added here because the loop leaves both lists open.
		PreparedStatement ps = con.prepareStatement(sql + ")" + values + ")" + update);
		try
		{
			ps.setObject(1, staff.getStaffID(), java.sql.Types.INTEGER);
			ps.setDate(2, new java.sql.Date(workingDate.getTimeInMillis()));
			ps.setObject(3, shopID, java.sql.Types.INTEGER);
			for (int i = 0; i < COLUMNS.length; i++)
				ps.setTimestamp(4 + i, times[i] == null ? null : new Timestamp(times[i].getTimeInMillis()));
			ps.executeUpdate();
		}
		finally
		{
			ps.close();
		}
	}
}
