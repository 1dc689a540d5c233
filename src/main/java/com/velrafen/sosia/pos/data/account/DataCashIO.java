/*
 * One register cash movement read from a result set. The amount is stored once and exposed as
 * either the in-amount or the out-amount, depending on the direction flag, so a table can show it
 * in one column and leave the other blank. Staff is supplied separately through setStaff.
 */
package com.velrafen.sosia.pos.data.account;

import com.velrafen.sosia.pos.master.company.MstStaff;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.SQLException;
import java.util.Date;

/**
 * レジの入出金1件（data_cash_io の1行）
 */
public class DataCashIO
{
	private Date ioTime = null;
	private boolean in = true;
	private Long value = null;
	private String useFor = "";
	private MstStaff staff = new MstStaff();

	/**
	 * data_cash_io の列を読む（入出金日時がなければ入出金日）
	 */
	public void setData(ResultSetWrapper rs) throws SQLException
	{
		// When the timestamp column is null, the date column is used, so the entry still has a day
		// for sorting and display.
		ioTime = rs.getTimestamp("io_time");
		if (ioTime == null)
			ioTime = rs.getDate("io_date");
		in = rs.getBoolean("in_out");
		value = rs.getLong("io_value");
		useFor = rs.getString("use_for");
	}

	public void setStaff(MstStaff staff)
	{
		this.staff = staff;
	}

	public Date getIoTime()
	{
		return ioTime;
	}

	public String getStaffName()
	{
		// The default staff object lets this work before setStaff is called; passing null to
		// setStaff makes this throw.
		return staff.getFullStaffName();
	}

	/**
	 * 入金額（出金のときは null = 空欄）
	 */
	public Long getInValue()
	{
		return in ? value : null;
	}

	/**
	 * 出金額（入金のときは null = 空欄）
	 */
	public Long getOutValue()
	{
		return in ? null : value;
	}

	public String getUseFor()
	{
		return useFor;
	}
}
