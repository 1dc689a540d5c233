/*
 * Loads and saves one shop's time patterns; setShopId must be called first, because both the query
 * filter and the inserted shop_id come from it. regist decides for each entry by its time ID:
 * entries with an ID are updated by that ID alone, and entries without one are inserted and
 * receive the generated ID.
 */
package com.velrafen.sosia.pos.master.company;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 店舗の時間設定（時間パターン A～M）
 */
public class MstTimeSettings extends ArrayList<MstTimeSetting>
{
	private Integer shopId = null;

	public void setShopId(Integer shopId)
	{
		this.shopId = shopId;
	}

	/**
	 * 店舗の時間設定（削除済みを除く）をパターン名順に読み込む。
	 * @param addBlank trueなら先頭に空の時間設定を置く
	 */
	public void load(ConnectionWrapper con, boolean addBlank) throws SQLException
	{
		this.clear();

		if (addBlank)
		{
			// The blank entry keeps all its default fields, so its time ID and both times are
			// null.
			this.add(new MstTimeSetting());
		}

		PreparedStatement ps = con.prepareStatement(
				"select time_id, shop_id, time_name, start_time, end_time from mst_time_setting"
				+ " where shop_id = ? and delete_date is null order by time_name, time_id");
		try
		{
			ps.setObject(1, shopId, java.sql.Types.INTEGER);
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			while (rs.next())
			{
				MstTimeSetting time = new MstTimeSetting();
				time.setTimeId(rs.getInt("time_id"));
				time.setShopId(rs.getInt("shop_id"));
				time.setTimeName(rs.getString("time_name"));
				time.setStartTime(rs.getString("start_time"));
				time.setEndTime(rs.getString("end_time"));
				this.add(time);
			}
		}
		finally
		{
			ps.close();
		}
	}

	/**
	 * 時間設定を登録する。時間IDのあるものは更新し、ないものは追加して時間IDを設定する。
	 * 開始・終了の空文字は未設定（null）として保存する。
	 */
	public void regist(ConnectionWrapper con) throws SQLException
	{
		// Both statements are prepared once before the loop, reused for every entry, and closed
		// together in finally.
		PreparedStatement update = con.prepareStatement(
				"update mst_time_setting set time_name = ?, start_time = ?, end_time = ?, update_date = current_timestamp"
				+ " where time_id = ?");
		PreparedStatement insert = con.prepareStatement(
				"insert into mst_time_setting (shop_id, time_name, start_time, end_time) values (?, ?, ?, ?) returning time_id");
		try
		{
			for (MstTimeSetting time : this)
			{
				String start = emptyToNull(time.getStartTime());
				String end = emptyToNull(time.getEndTime());

				if (time.getTimeId() != null)
				{
					update.setString(1, time.getTimeName());
					update.setString(2, start);
					update.setString(3, end);
					// The update's where clause uses time_id only, so the shop ID plays no part
					// for rows that already exist.
					update.setInt(4, time.getTimeId());
					update.executeUpdate();
				}
				else
				{
					insert.setObject(1, shopId, java.sql.Types.INTEGER);
					insert.setString(2, time.getTimeName());
					insert.setString(3, start);
					insert.setString(4, end);
					ResultSetWrapper rs = new ResultSetWrapper(insert.executeQuery());
					if (rs.next())
					{
						// Writing the returned ID back means a second regist on the same list
						// updates these rows instead of inserting duplicates.
						time.setTimeId(rs.getInt("time_id"));
					}
				}
			}
		}
		finally
		{
			update.close();
			insert.close();
		}
	}

	private static String emptyToNull(String s)
	{
		return (s == null || s.length() == 0) ? null : s;
	}
}
