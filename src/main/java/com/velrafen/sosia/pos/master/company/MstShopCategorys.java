/*
 * Fills itself with every category, ordered by display_seq and then ID, each carrying a flag
 * computed in the same query.
 */
package com.velrafen.sosia.pos.master.company;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 業態の一覧（表示順）。
 */
public class MstShopCategorys extends ArrayList<MstShopCategory>
{
	/**
	 * 全業態を読み込み、店舗の施術台に結び付いている業態に印を付ける。
	 * @param shopId 店舗ID
	 * @param bedId  施術台ID（0 なら印なし）
	 */
	public void loadBusinessCategory(ConnectionWrapper con, Integer shopId, Integer bedId) throws SQLException
	{
		clear();
		PreparedStatement ps = con.prepareStatement(
				"select c.shop_category_id, c.shop_class_name,"
				+ " exists (select 1 from mst_bed_relation r where r.shop_id = ? and r.bed_id = ?"
				+ " and r.shop_category_id = c.shop_category_id) as is_check"
				+ " from mst_shop_category c order by c.display_seq, c.shop_category_id");
		try
		{
			ps.setObject(1, shopId, java.sql.Types.INTEGER);
			ps.setObject(2, bedId, java.sql.Types.INTEGER);
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			while (rs.next())
			{
				MstShopCategory msc = new MstShopCategory();
				msc.setData(rs.getInt("shop_category_id"), rs.getString("shop_class_name"), rs.getBoolean("is_check"));
				add(msc);
			}
		}
		finally
		{
			ps.close();
		}
	}
}
