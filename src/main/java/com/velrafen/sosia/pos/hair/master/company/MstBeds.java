/*
 * Loads the beds of one shop in display order, each with its linked category names joined into one
 * string.
 */
package com.velrafen.sosia.pos.hair.master.company;

import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 店舗の施術台の一覧（表示順）。
 */
public class MstBeds extends ArrayList<MstBed>
{
	private MstShop shop = null;

	public MstShop getShop()
	{
		return shop;
	}

	public void setShop(MstShop shop)
	{
		this.shop = shop;
	}

	/**
	 * 店舗の施術台を、結び付いた業態名（表示順に「、」区切り）とともに読み込む。
	 */
	public void load(ConnectionWrapper con) throws SQLException
	{
		// The list is cleared first so that repeated loads do not duplicate beds.
		clear();
		// The correlated subquery aggregates the names of the bed's linked categories, ordered by
		// category display order and then id, so two links give "A、B". A bed with no links gets
		// NULL, which MstBed.setData turns into an empty string. Beds with equal display_seq are
		// ordered by bed_id.
		PreparedStatement ps = con.prepareStatement(
				"select b.bed_id, b.bed_name, b.bed_num, b.display_seq,"
				+ " (select string_agg(c.shop_class_name, '、' order by c.display_seq, c.shop_category_id)"
				+ " from mst_bed_relation r join mst_shop_category c on c.shop_category_id = r.shop_category_id"
				+ " where r.shop_id = b.shop_id and r.bed_id = b.bed_id) as business_category"
				+ " from mst_bed b where b.shop_id = ? order by b.display_seq, b.bed_id");
		try
		{
			ps.setObject(1, shop.getShopID(), java.sql.Types.INTEGER);
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			while (rs.next())
			{
				MstBed mb = new MstBed();
				// Each bed shares this list's shop object, which its regist and delete use as the
				// shop filter.
				mb.setShop(shop);
				mb.setData(rs);
				add(mb);
			}
		}
		finally
		{
			ps.close();
		}
	}
}
