/*
 * Loads either every category or the categories linked to one shop, then orders them by display
 * order and category ID.
 */
package com.velrafen.sosia.pos.master.company;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * 店舗の業態の一覧
 */
public class MstShopRelations extends ArrayList<MstShopRelation>
{
	/**
	 * 店舗の業態（その店舗と共通（店舗ID 0）のもの）を読み込む。
	 * @param shopId 店舗ID、nullならすべての業態（店舗ID 0 として1件ずつ）
	 */
	public void loadAllByShop(ConnectionWrapper con, Integer shopId) throws SQLException
	{
		this.clear();

		PreparedStatement ps;
		if (shopId == null)
		{
			ps = con.prepareStatement(
					"select 0 as shop_id, shop_category_id, shop_class_name, display_seq"
					+ " from mst_shop_category");
		}
		else
		{
			// A category linked both to the shop and to shop 0 comes back twice, once with each
			// shop ID.
			ps = con.prepareStatement(
					"select r.shop_id, c.shop_category_id, c.shop_class_name, c.display_seq"
					+ " from mst_shop_relation r join mst_shop_category c using(shop_category_id)"
					+ " where r.shop_id in (?, 0)");
			ps.setInt(1, shopId);
		}
		ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
		while (rs.next())
		{
			this.add(new MstShopRelation(rs.getInt("shop_id"), rs.getInt("shop_category_id"),
					rs.getString("shop_class_name"), rs.getInt("display_seq")));
		}
		rs.close();
		// Neither query has an order by, so sorting here is what fixes the order of the list.
		sort();
	}

	/** 表示順、業態ID順に並べる */
	public void sort()
	{
		sort(Comparator.comparingInt(MstShopRelation::getDisplaySeq)
				.thenComparing(MstShopRelation::getShopCategoryId));
	}
}
