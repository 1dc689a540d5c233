/*
 * Holds the on or off switches of one group and shop pair, keyed by authority number, and moves
 * them to and from mst_authority. load replaces the map with the pair's stored rows; regist
 * deletes the pair's rows and inserts one row per map entry. The group and shop objects only
 * supply the ids for these queries.
 */
package com.velrafen.sosia.pos.master.company;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 権限（mst_authority）：グループまたは店舗ごとの、権限番号別の On/Off。
 * 店舗ID 0 の行はグループ（本部）の権限。登録のない番号は Off。
 */
public class MstAuthority
{
	private MstGroup group = new MstGroup();
	private MstShop shop = new MstShop();
	/**
	 * TreeMap keeps numbers sorted, so regist inserts rows in ascending number order.
	 */
	private final Map<Integer, Boolean> authority = new TreeMap<Integer, Boolean>();

	public MstAuthority()
	{
		// A new object starts as the group-level set, since shop id 0 marks the group.
		shop.setShopID(0);
	}

	public MstGroup getGroup()
	{
		return group;
	}

	/** グループの権限とする（店舗ID 0） */
	public void setGroup(MstGroup group)
	{
		this.group = group;
	}

	public MstShop getShop()
	{
		return shop;
	}

	void setShop(MstShop shop)
	{
		this.shop = shop;
	}

	/**
	 * 権限
	 * @param index 権限番号
	 */
	public Boolean getAuthoryty(int index)
	{
		Boolean value = authority.get(index);
		return value == null ? Boolean.FALSE : value;
	}

	/**
	 * 権限を設定する
	 * @param index 権限番号
	 */
	public void setAuthoryty(int index, Boolean value)
	{
		// Null or any value other than TRUE is stored as false, so the map never holds null.
		authority.put(index, Boolean.TRUE.equals(value));
	}

	/**
	 * グループ・店舗の権限を読み込む。
	 */
	public void load(ConnectionWrapper con) throws SQLException
	{
		// Cleared first so numbers missing from the table read as off afterwards.
		authority.clear();
		PreparedStatement ps = con.prepareStatement(
				"select authority_id, authority from mst_authority where group_id = ? and shop_id = ?");
		try
		{
			ps.setObject(1, group.getGroupID(), java.sql.Types.INTEGER);
			ps.setObject(2, shop.getShopID(), java.sql.Types.INTEGER);
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			while (rs.next())
			{
				authority.put(rs.getInt("authority_id"), rs.getBoolean("authority"));
			}
		}
		finally
		{
			ps.close();
		}
	}

	/**
	 * 権限を登録する（このグループ・店舗の行を入れ替える）。
	 * @return 登録できればtrue
	 */
	public boolean regist(ConnectionWrapper con) throws SQLException
	{
		PreparedStatement ps = con.prepareStatement("delete from mst_authority where group_id = ? and shop_id = ?");
		try
		{
			ps.setObject(1, group.getGroupID(), java.sql.Types.INTEGER);
			ps.setObject(2, shop.getShopID(), java.sql.Types.INTEGER);
			// Rows are removed before the inserts, so numbers absent from the map disappear from
			// the table.
			ps.executeUpdate();
		}
		finally
		{
			ps.close();
		}
		ps = con.prepareStatement(
				"insert into mst_authority (group_id, shop_id, authority_id, authority) values (?, ?, ?, ?)");
		try
		{
			for (Map.Entry<Integer, Boolean> e : authority.entrySet())
			{
				ps.setObject(1, group.getGroupID(), java.sql.Types.INTEGER);
				ps.setObject(2, shop.getShopID(), java.sql.Types.INTEGER);
				ps.setInt(3, e.getKey());
				ps.setBoolean(4, e.getValue());
				// Stops at the first insert that does not change one row; the delete has already
				// run by then.
				if (ps.executeUpdate() != 1)
					return false;
			}
		}
		finally
		{
			ps.close();
		}
		return true;
	}
}
