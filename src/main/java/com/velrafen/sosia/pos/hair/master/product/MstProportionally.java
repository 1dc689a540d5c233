/*
 * Holds one proportional-allocation row (a name, points and a technic time) and saves or
 * soft-deletes it in mst_proportionally. MstProportionallys.load fills instances through
 * setData(ResultSetWrapper), and regist and delete keep the display order across all live rows
 * through DisplaySeq. The integration class is kept as an ID-name pair and the business category
 * only as an ID; both may be null.
 */
package com.velrafen.sosia.pos.hair.master.product;

import com.velrafen.sosia.pos.master.DisplaySeq;
import com.velrafen.sosia.pos.master.MstData;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * 按分マスタ（技術の工程ごとのポイント）
 */
public class MstProportionally
{
	/**
	 * The filter has no placeholder, so DisplaySeq receives null as its scope value.
	 */
	private static final String SCOPE = "delete_date is null";

	/**
	 * Null until saved; while null, regist inserts instead of updating.
	 */
	private Integer proportionallyID = null;
	private String proportionallyName = "";
	private Integer proportionallyPoint = 0;
	private Integer proportionallyTechnicTime = 0;
	/**
	 * -1 until regist stores the position returned by DisplaySeq.place.
	 */
	private Integer displaySeq = -1;
	private MstData integration = null;
	/**
	 * Only the ID is kept; the category name is not loaded.
	 */
	private Integer shopCategoryID = null;

	public Integer getProportionallyID()
	{
		return proportionallyID;
	}

	public String getProportionallyName()
	{
		return proportionallyName;
	}

	public void setProportionallyName(String proportionallyName)
	{
		this.proportionallyName = proportionallyName;
	}

	public Integer getProportionallyPoint()
	{
		return proportionallyPoint;
	}

	public void setProportionallyPoint(int proportionallyPoint)
	{
		this.proportionallyPoint = proportionallyPoint;
	}

	public Integer getProportionallyTechnicTime()
	{
		return proportionallyTechnicTime;
	}

	public void setProportionallyTechnicTime(int proportionallyTechnicTime)
	{
		this.proportionallyTechnicTime = proportionallyTechnicTime;
	}

	public Integer getDisplaySeq()
	{
		return displaySeq;
	}

	public void setDisplaySeq(int displaySeq)
	{
		this.displaySeq = displaySeq;
	}

	/** 按分統合 */
	public MstData getIntegration()
	{
		return integration;
	}

	public void setIntegration(MstData integration)
	{
		this.integration = integration;
	}

	/** 業態ID */
	public Integer getShoCategoryID()
	{
		return shopCategoryID;
	}

	/**
	 * A null category clears the ID, which regist then stores as SQL NULL.
	 */
	public void setShopCategory(MstData shopCategory)
	{
		this.shopCategoryID = shopCategory == null ? null : shopCategory.getID();
	}

	/**
	 * Copies every field and shares the same integration MstData object.
	 */
	public void setData(MstProportionally mp)
	{
		proportionallyID = mp.proportionallyID;
		proportionallyName = mp.proportionallyName;
		proportionallyPoint = mp.proportionallyPoint;
		proportionallyTechnicTime = mp.proportionallyTechnicTime;
		displaySeq = mp.displaySeq;
		integration = mp.integration;
		shopCategoryID = mp.shopCategoryID;
	}

	void setData(ResultSetWrapper rs) throws SQLException
	{
		proportionallyID = rs.getInt("proportionally_id");
		proportionallyName = rs.getString("proportionally_name");
		proportionallyPoint = rs.getInt("proportionally_point");
		proportionallyTechnicTime = rs.getInt("proportionally_technic_time");
		displaySeq = rs.getInt("display_seq");
		// Null when the column is null.
		shopCategoryID = (Integer)rs.getObject("shop_category_id");
		// Reset first so that a reused object does not keep the previous row's integration when
		// this row has none.
		integration = null;
		if (rs.getObject("proportionally_integration_id") != null)
		{
			integration = new MstData();
			integration.setID(rs.getInt("proportionally_integration_id"));
			integration.setName(rs.getString("proportionally_integration_name"));
		}
	}

	/**
	 * 登録する。表示順の位置に置き、他の按分をずらす。
	 * @param lastSeq 更新前の表示順（なければ -1）
	 */
	public boolean regist(ConnectionWrapper con, Integer lastSeq) throws SQLException
	{
		// All rows share one ordering, so the scope value is null; the returned position is
		// written to display_seq.
		displaySeq = DisplaySeq.place(con, "mst_proportionally", "proportionally_id", proportionallyID, SCOPE, null, displaySeq, lastSeq);
		PreparedStatement ps;
		if (proportionallyID == null)
		{
			ps = con.prepareStatement("insert into mst_proportionally (proportionally_name, proportionally_point,"
					+ " proportionally_technic_time, display_seq, proportionally_integration_id, shop_category_id)"
					+ " values (?, ?, ?, ?, ?, ?) returning proportionally_id");
		}
		else
		{
			ps = con.prepareStatement("update mst_proportionally set proportionally_name = ?, proportionally_point = ?,"
					+ " proportionally_technic_time = ?, display_seq = ?, proportionally_integration_id = ?,"
					+ " shop_category_id = ?, update_date = current_timestamp where proportionally_id = ? returning proportionally_id");
			// The ID is the seventh placeholder, after the six column values that both statements
			// bind.
			ps.setInt(7, proportionallyID);
		}
		ps.setString(1, proportionallyName);
		ps.setInt(2, proportionallyPoint);
		ps.setInt(3, proportionallyTechnicTime);
		ps.setInt(4, displaySeq);
		if (integration == null)
			ps.setNull(5, Types.INTEGER);
		else
			ps.setInt(5, integration.getID());
		if (shopCategoryID == null)
			ps.setNull(6, Types.INTEGER);
		else
			ps.setInt(6, shopCategoryID);
		// No row comes back when the update matched nothing; regist then returns false and the ID
		// stays as it was.
		ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
		boolean result = rs.next();
		if (result)
			proportionallyID = rs.getInt("proportionally_id");
		rs.close();
		return result;
	}

	/**
	 * 削除する（削除日を付け、表示順を詰める）
	 */
	public boolean delete(ConnectionWrapper con) throws SQLException
	{
		PreparedStatement ps = con.prepareStatement(
				"update mst_proportionally set delete_date = current_timestamp where proportionally_id = ? and delete_date is null");
		// proportionallyID must be set, because unboxing a null ID throws NullPointerException.
		ps.setInt(1, proportionallyID);
		// Zero rows means the row is missing or already deleted, so the display order is left
		// unchanged.
		if (ps.executeUpdate() != 1)
			return false;
		DisplaySeq.close(con, "mst_proportionally", "proportionally_id", proportionallyID, SCOPE, null, displaySeq);
		return true;
	}
}
