/*
 * Builds a list of authority entries, one per shop of a group. It first reads the group's live
 * shops in display order, leaving out shop ID 0 and deleted rows, then asks each entry to load
 * itself. Only type 2 produces entries; any other type leaves the list empty.
 */
package com.velrafen.sosia.pos.master.company;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * グループに属する店舗（本部と削除済みを除く、表示順）の権限の一覧。
 */
public class MstAuthoritys extends ArrayList<MstAuthority>
{
	private Integer groupID = null;
	private int type = 2;

	/** グループID */
	public void setGroup(Integer groupID)
	{
		this.groupID = groupID;
	}

	/** 種別（2: 店舗の権限） */
	public void setType(int type)
	{
		this.type = type;
	}

	/**
	 * グループの店舗と、その権限を読み込む。
	 */
	public void load(ConnectionWrapper con) throws SQLException
	{
		clear();
		if (type != 2)
			return;
		// Every entry shares this one group object, which carries only the ID and none of the
		// group's other fields.
		MstGroup group = new MstGroup();
		group.setGroupID(groupID);
		PreparedStatement ps = con.prepareStatement(
				"select " + MstShop.COLUMNS + " from mst_shop"
				+ " where group_id = ? and shop_id <> 0 and delete_date is null"
				+ " order by display_seq, shop_id");
		try
		{
			ps.setObject(1, groupID, java.sql.Types.INTEGER);
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			while (rs.next())
			{
				MstShop shop = new MstShop();
				shop.setData(rs);
				MstAuthority ma = new MstAuthority();
				ma.setGroup(group);
				ma.setShop(shop);
				add(ma);
			}
		}
		finally
		{
			ps.close();
		}
		// Per-entry loading starts only after the shop query's statement is closed, so each
		// entry's own queries never overlap with it.
		for (MstAuthority ma : this)
		{
			ma.load(con);
		}
	}
}
