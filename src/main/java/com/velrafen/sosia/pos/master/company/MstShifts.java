/*
 * Loads and saves the basic shifts of one shop, which must be set by setShopId before either call.
 * regist walks each entry and picks a statement from two facts: whether it already has a shift ID,
 * and whether both times are set. New entries with times are inserted and given their new IDs.
 * Existing entries with times are updated and undeleted, existing ones without times are
 * soft-deleted by stamping delete_date, and new entries without times are skipped.
 */
package com.velrafen.sosia.pos.master.company;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 店舗の基本シフト（mst_shift）の一覧
 */
public class MstShifts extends ArrayList<MstShift>
{
	private Integer shopId = null;

	public void setShopId(Integer shopId)
	{
		this.shopId = shopId;
	}

	/**
	 * 店舗の基本シフトをパターン名順に読み込む
	 * @param withDeleted trueなら削除済みも読む
	 */
	public void load(ConnectionWrapper con, boolean withDeleted) throws SQLException
	{
		this.clear();
		PreparedStatement ps = con.prepareStatement(
				"select shop_id, shift_id, shift_name, start_time, end_time from mst_shift"
				+ " where shop_id = ?" + (withDeleted ? "" : " and delete_date is null")
				+ " order by shift_name, shift_id");
		try
		{
			ps.setObject(1, shopId, java.sql.Types.INTEGER);
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			while (rs.next())
			{
				MstShift shift = new MstShift();
				shift.setShopId(rs.getInt("shop_id"));
				shift.setShiftId(rs.getInt("shift_id"));
				shift.setShiftName(rs.getString("shift_name"));
				shift.setStartTime(rs.getString("start_time"));
				shift.setEndTime(rs.getString("end_time"));
				this.add(shift);
			}
		}
		finally
		{
			ps.close();
		}
	}

	/**
	 * 基本シフトを登録する。時刻のあるシフトは追加または更新し、時刻のない登録済みシフトは削除する。
	 */
	public void regist(ConnectionWrapper con) throws SQLException
	{
		for (MstShift shift : this)
		{
			if (shift.getShiftId() == null)
			{
				if (shift.isTimeSet())
					insert(con, shift);
			}
			else if (shift.isTimeSet())
			{
				execute(con, "update mst_shift set shift_name = ?, start_time = ?, end_time = ?,"
						+ " update_date = current_timestamp, delete_date = null"
						+ " where shop_id = ? and shift_id = ?", shift);
			}
			else
			{
				// Times are written as null here as well, because setParameters sends null
				// whenever isTimeSet is false.
				execute(con, "update mst_shift set shift_name = ?, start_time = ?, end_time = ?,"
						+ " update_date = current_timestamp, delete_date = current_timestamp"
						+ " where shop_id = ? and shift_id = ?", shift);
			}
		}
	}

	private void insert(ConnectionWrapper con, MstShift shift) throws SQLException
	{
		PreparedStatement ps = con.prepareStatement(
				"insert into mst_shift (shift_name, start_time, end_time, shop_id, shift_id)"
				+ " values (?, ?, ?, ?, (select coalesce(max(shift_id), 0) + 1 from mst_shift where shop_id = ?))"
				+ " returning shift_id");
		try
		{
			setParameters(ps, shift);
			ps.setObject(5, shopId, java.sql.Types.INTEGER);
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			rs.next();
			// Storing the returned IDs makes a later regist update this row instead of inserting
			// it again.
			shift.setShopId(shopId);
			shift.setShiftId(rs.getInt("shift_id"));
		}
		finally
		{
			ps.close();
		}
	}

	private void execute(ConnectionWrapper con, String sql, MstShift shift) throws SQLException
	{
		PreparedStatement ps = con.prepareStatement(sql);
		try
		{
			setParameters(ps, shift);
			// Position 5 is the shift_id in the where clause; position 4, set by setParameters, is
			// the shop.
			ps.setObject(5, shift.getShiftId(), java.sql.Types.INTEGER);
			ps.executeUpdate();
		}
		finally
		{
			ps.close();
		}
	}

	private void setParameters(PreparedStatement ps, MstShift shift) throws SQLException
	{
		ps.setString(1, shift.getShiftName());
		ps.setString(2, shift.isTimeSet() ? shift.getStartTime() : null);
		ps.setString(3, shift.isTimeSet() ? shift.getEndTime() : null);
		ps.setObject(4, shopId, java.sql.Types.INTEGER);
	}
}
