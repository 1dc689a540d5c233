/*
 * One treatment bed row in mst_bed, with the logic that keeps each shop's display order numbered
 * from 1 with no gaps. regist and delete both move the neighbouring beds through shift, which adds
 * a delta to every bed of the shop after a given position, except the bed itself. setShop must be
 * called before any database method, because every query filters by the shop's id.
 */
package com.velrafen.sosia.pos.hair.master.company;

import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 施術台（mst_bed の1行）。表示順は店舗ごとに 1 からの連番に保つ。
 */
public class MstBed
{
	private MstShop shop = null;
	private Integer bedID = null;
	private String bedName = "";
	private Integer bedNum = 0;
	/**
	 * -1 marks a new bed to be placed last; regist replaces it with the position actually stored.
	 */
	private Integer displaySeq = -1;
	private String businessCategory = "";

	public void setShop(MstShop shop)
	{
		this.shop = shop;
	}

	public Integer getBedID()
	{
		return bedID;
	}

	public String getBedName()
	{
		return bedName;
	}

	public void setBedName(String bedName)
	{
		this.bedName = bedName;
	}

	/** 床数 */
	public Integer getBedNum()
	{
		return bedNum;
	}

	public void setBedNum(int bedNum)
	{
		this.bedNum = bedNum;
	}

	/** 表示順（新規で末尾に置くときは -1） */
	public Integer getDisplaySeq()
	{
		return displaySeq;
	}

	public void setDisplaySeq(int displaySeq)
	{
		this.displaySeq = displaySeq;
	}

	/** 結び付いた業態名（「、」区切り） */
	public String getBusinessCategory()
	{
		return businessCategory;
	}

	void setData(ResultSetWrapper rs) throws SQLException
	{
		bedID = rs.getInt("bed_id");
		bedName = rs.getString("bed_name");
		bedNum = rs.getInt("bed_num");
		displaySeq = rs.getInt("display_seq");
		// business_category is the joined category-name string from MstBeds.load; a bed with no
		// links reads NULL, which is kept as an empty string.
		businessCategory = rs.getString("business_category");
		if (businessCategory == null)
			businessCategory = "";
	}

	/**
	 * 登録する。表示順が -1 または末尾より後なら末尾に置き、店舗の他の施術台の表示順をずらす。
	 * @param lastSeq 更新前の表示順（新規は -1）
	 * @return 1行登録できればtrue
	 */
	public boolean regist(ConnectionWrapper con, int lastSeq) throws SQLException
	{
		// A new bed uses -1 in the bed_id <> ? filters, so they exclude no row.
		int id = bedID == null ? -1 : bedID;
		if (bedID != null && 0 <= lastSeq)
		{
			// 元の位置を詰める
			shift(con, -1, lastSeq, id);
		}
		// The maximum leaves this bed out, so it describes the order after the old gap was closed.
		int max = 0;
		PreparedStatement ps = con.prepareStatement(
				"select coalesce(max(display_seq), 0) as max_seq from mst_bed where shop_id = ? and bed_id <> ?");
		ps.setInt(1, shop.getShopID());
		ps.setInt(2, id);
		ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
		if (rs.next())
			max = rs.getInt("max_seq");
		ps.close();
		// A position below 1 or past the end is placed last as max + 1.
		if (displaySeq < 1 || max < displaySeq)
			displaySeq = max + 1;
		// This opens the slot by moving every other bed at displaySeq or later back one place.
		// Moving bed B from 2 to 5 among 1 to 5: the earlier shift turned 3, 4, 5 into 2, 3, 4,
		// max is 4, so 5 is kept, nothing moves here, and B is stored at 5.
		shift(con, 1, displaySeq - 1, id);
		if (bedID == null)
		{
			ps = con.prepareStatement(
					"insert into mst_bed (shop_id, bed_name, bed_num, display_seq) values (?, ?, ?, ?)");
			ps.setInt(1, shop.getShopID());
			ps.setString(2, bedName);
			ps.setInt(3, bedNum);
			ps.setInt(4, displaySeq);
		}
		else
		{
			ps = con.prepareStatement(
					"update mst_bed set bed_name = ?, bed_num = ?, display_seq = ? where bed_id = ?");
			ps.setString(1, bedName);
			ps.setInt(2, bedNum);
			ps.setInt(3, displaySeq);
			ps.setInt(4, bedID);
		}
		int count;
		try
		{
			count = ps.executeUpdate();
		}
		finally
		{
			ps.close();
		}
		return count == 1;
	}

	/**
	 * 店舗の施術台の最大ID（登録直後の新しい施術台のID）。なければ 0。
	 */
	public int getMaxBedId(ConnectionWrapper con) throws SQLException
	{
		// Returns the largest bed id in the shop, or 0 when the shop has none.
		PreparedStatement ps = con.prepareStatement(
				"select coalesce(max(bed_id), 0) as max_id from mst_bed where shop_id = ?");
		try
		{
			ps.setInt(1, shop.getShopID());
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			return rs.next() ? rs.getInt("max_id") : 0;
		}
		finally
		{
			ps.close();
		}
	}

	/**
	 * 削除し、店舗の後ろの施術台の表示順を詰める。
	 * @return 1行削除できればtrue
	 */
	public boolean delete(ConnectionWrapper con) throws SQLException
	{
		PreparedStatement ps = con.prepareStatement("delete from mst_bed where bed_id = ?");
		int count;
		try
		{
			ps.setInt(1, bedID);
			count = ps.executeUpdate();
		}
		finally
		{
			ps.close();
		}
		// The order is closed up only after a row was actually removed; otherwise the other
		// positions stay unchanged.
		if (count != 1)
			return false;
		// Beds after the removed position move up by one place.
		shift(con, -1, displaySeq, bedID);
		return true;
	}

	/**
	 * 店舗の施術台のうち、表示順が seq より後ろのもの（id を除く）の表示順を delta だけずらす。
	 */
	private void shift(ConnectionWrapper con, int delta, int seq, int id) throws SQLException
	{
		PreparedStatement ps = con.prepareStatement(
				"update mst_bed set display_seq = display_seq + ? where shop_id = ? and display_seq > ? and bed_id <> ?");
		ps.setInt(1, delta);
		ps.setInt(2, shop.getShopID());
		ps.setInt(3, seq);
		ps.setInt(4, id);
		ps.executeUpdate();
		ps.close();
	}
}
