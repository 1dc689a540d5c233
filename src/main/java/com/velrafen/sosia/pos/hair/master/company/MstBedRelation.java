/*
 * Links a bed to a shop category in mst_bed_relation; MstBeds.load reads these links to build each
 * bed's category names. Every id is bound through setObject with Types.INTEGER, so an unset id
 * becomes SQL NULL, and in delete's where clause a NULL id matches no row.
 */
package com.velrafen.sosia.pos.hair.master.company;

import com.velrafen.sql.ConnectionWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 施術台と業態の結び付き（mst_bed_relation の1行）。
 */
public class MstBedRelation
{
	private Integer shopID = null;
	private Integer bedID = null;
	private Integer shopCategoryID = null;

	public void setShopID(Integer shopID)
	{
		this.shopID = shopID;
	}

	public void setBedID(Integer bedID)
	{
		this.bedID = bedID;
	}

	public void setShopCategoryID(Integer shopCategoryID)
	{
		this.shopCategoryID = shopCategoryID;
	}

	/**
	 * 結び付きを追加する。
	 */
	public void insert(ConnectionWrapper con) throws SQLException
	{
		PreparedStatement ps = con.prepareStatement(
				"insert into mst_bed_relation (shop_id, bed_id, shop_category_id) values (?, ?, ?)");
		try
		{
			ps.setObject(1, shopID, java.sql.Types.INTEGER);
			ps.setObject(2, bedID, java.sql.Types.INTEGER);
			ps.setObject(3, shopCategoryID, java.sql.Types.INTEGER);
			ps.executeUpdate();
		}
		finally
		{
			ps.close();
		}
	}

	/**
	 * 店舗・施術台の結び付きをすべて削除する。
	 */
	public void delete(ConnectionWrapper con) throws SQLException
	{
		// Removes every category link of the bed in one statement, so the links can be rewritten
		// by deleting them and then inserting each one.
		PreparedStatement ps = con.prepareStatement("delete from mst_bed_relation where shop_id = ? and bed_id = ?");
		try
		{
			ps.setObject(1, shopID, java.sql.Types.INTEGER);
			ps.setObject(2, bedID, java.sql.Types.INTEGER);
			ps.executeUpdate();
		}
		finally
		{
			ps.close();
		}
	}
}
