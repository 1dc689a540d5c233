/*
 * Holds one mst_shop row, filled from the shared COLUMNS list either by load for a single shop ID
 * or by setData from a result set that another class has already positioned. getSystemDate turns
 * the closing time into the shop's business date. The static nvl helper is also used by MstGroup
 * when reading rows, and equals and hashCode go by shop ID alone.
 */
package com.velrafen.sosia.pos.master.company;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Objects;

/**
 * 店舗マスタ（mst_shop の1行）
 * 店舗ID 0 は本部。コンボボックスでは店舗名を表示し、店舗IDが同じなら同じ店舗とみなす。
 */
public class MstShop
{
	/** 読み込みに使う列 */
	static final String COLUMNS =
			"shop_id, group_id, shop_name, postal_code, open_hour, open_minute, close_hour, close_minute,"
			+ " cutoff_day, course_flag, use_shop_category, proportionally";

	private Integer shopID = null;
	private String shopName = "";
	private String postalCode = "";
	private int openHour = 0;
	private int openMinute = 0;
	private int closeHour = 0;
	private int closeMinute = 0;
	private Integer cutoffDay = null;
	private Integer courseFlag = null;
	private Integer useShopCategory = 0;
	private boolean proportionally = false;

	public Integer getShopID()
	{
		return shopID;
	}

	public void setShopID(Integer shopID)
	{
		this.shopID = shopID;
	}

	public String getShopName()
	{
		return shopName;
	}

	public void setShopName(String shopName)
	{
		this.shopName = shopName;
	}

	public String getPostalCode()
	{
		return postalCode;
	}

	/** 開店時 */
	public int getOpenHour()
	{
		return openHour;
	}

	/** 開店分 */
	public int getOpenMinute()
	{
		return openMinute;
	}

	/** 閉店時（日をまたぐ営業は24以上） */
	public int getCloseHour()
	{
		return closeHour;
	}

	/** 閉店分 */
	public int getCloseMinute()
	{
		return closeMinute;
	}

	/** 締日（未設定はnull） */
	public Integer getCutoffDay()
	{
		return cutoffDay;
	}

	/** コース使用区分（0: 使用しない、未設定はnull） */
	public Integer getCourseFlag()
	{
		return courseFlag;
	}

	/** 業態使用区分（1: 業態ごとに管理） */
	public Integer getUseShopCategory()
	{
		return useShopCategory;
	}

	/** 按分を使用するか */
	public boolean isProportionally()
	{
		return proportionally;
	}

	/**
	 * 店舗の営業日付（時刻は0時0分）。
	 * 閉店が24時以降の店舗では、前日の営業時間内（例: 閉店25:30 なら翌1:30まで）は前日の日付になる。
	 */
	public Calendar getSystemDate()
	{
		Calendar now = Calendar.getInstance();
		// Cloned so that the current time and the truncated date both come from one read of the
		// clock.
		Calendar date = (Calendar)now.clone();
		date.set(Calendar.HOUR_OF_DAY, 0);
		date.set(Calendar.MINUTE, 0);
		date.set(Calendar.SECOND, 0);
		date.set(Calendar.MILLISECOND, 0);

		int nowMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		// Minutes the closing time runs past midnight: a close at 25:30 gives 1530 - 1440 = 90,
		// while a close at or before 24:00 gives zero or less and never moves the date.
		int closeMinutes = closeHour * 60 + closeMinute - 24 * 60;
		// At 01:20 (80 minutes) against a 25:30 close, 80 <= 90, so the date is yesterday; at
		// 01:31 (91 minutes) it stays today.
		if (0 < closeMinutes && nowMinutes <= closeMinutes)
		{
			date.add(Calendar.DATE, -1);
		}
		return date;
	}

	/**
	 * 店舗IDの店舗を読み込む。
	 * @return 店舗があればtrue
	 */
	public boolean load(ConnectionWrapper con) throws SQLException
	{
		PreparedStatement ps = con.prepareStatement(
				"select " + COLUMNS + " from mst_shop where shop_id = ?");
		try
		{
			ps.setObject(1, shopID, java.sql.Types.INTEGER);
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			if (rs.next())
			{
				setData(rs);
				return true;
			}
			return false;
		}
		finally
		{
			ps.close();
		}
	}

	/**
	 * 検索結果の現在行（COLUMNS の列）を設定する。
	 */
	void setData(ResultSetWrapper rs) throws SQLException
	{
		// cutoff_day and course_flag go through getInteger so that a NULL column stays null; the
		// other numeric columns are read with plain getInt.
		this.shopID = rs.getInt("shop_id");
		this.shopName = rs.getString("shop_name");
		this.postalCode = nvl(rs.getString("postal_code"));
		this.openHour = rs.getInt("open_hour");
		this.openMinute = rs.getInt("open_minute");
		this.closeHour = rs.getInt("close_hour");
		this.closeMinute = rs.getInt("close_minute");
		this.cutoffDay = getInteger(rs, "cutoff_day");
		this.courseFlag = getInteger(rs, "course_flag");
		this.useShopCategory = rs.getInt("use_shop_category");
		this.proportionally = rs.getBoolean("proportionally");
	}

	/** nullを空文字にする */
	static String nvl(String s)
	{
		return s == null ? "" : s;
	}

	/** NULLをnullのまま返す整数の取得 */
	static Integer getInteger(ResultSetWrapper rs, String column) throws SQLException
	{
		int value = rs.getInt(column);
		// wasNull is checked right after getInt on the same column, since it reports on the last
		// column read.
		return rs.wasNull() ? null : Integer.valueOf(value);
	}

	@Override
	public boolean equals(Object obj)
	{
		// The exact class comparison means no subclass instance ever equals a MstShop, and two
		// shops whose IDs are both null count as equal.
		return obj != null && obj.getClass() == MstShop.class
				&& Objects.equals(shopID, ((MstShop)obj).shopID);
	}

	@Override
	public int hashCode()
	{
		return Objects.hashCode(shopID);
	}

	@Override
	public String toString()
	{
		return shopName == null ? "" : shopName;
	}
}
