/*
 * Loads mst_discount rows into this list, either all non-deleted ones or those a shop uses plus
 * those already on a given slip. Both paths end in read, which replaces the list contents.
 */
package com.velrafen.sosia.pos.master.account;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

/**
 * 割引種別マスタのリスト
 */
public class MstDiscounts extends ArrayList<MstDiscount>
{
	/**
	 * 削除されていない種別を表示順に読み込む
	 */
	public void load(ConnectionWrapper con) throws SQLException
	{
		read(con.prepareStatement("select * from mst_discount where delete_date is null order by display_seq, discount_id"));
	}

	/**
	 * 店舗が使う（割引種別 店舗設定で選んだ）削除されていない種別と、伝票 slipNo（null なら新しい伝票）の割引を表示順に読み込む
	 */
	public void load(ConnectionWrapper con, Integer shopID, Integer slipNo) throws SQLException
	{
		// Detail rows with product_division 0 carry a discount id in product_id, which is how
		// discounts already on the slip are found.
		PreparedStatement ps = con.prepareStatement("select * from mst_discount where delete_date is null"
				+ " and discount_id in (select discount_id from mst_use_discount where shop_id = ?) or discount_id in (select product_id"
				+ " from data_sales_detail where shop_id = ? and slip_no = ? and product_division = 0 and delete_date is null)"
				+ " order by display_seq, discount_id");
		// setInt unboxes shopID, so it must not be null.
		ps.setInt(1, shopID);
		ps.setInt(2, shopID);
		// Bound with a type so a null slip number becomes SQL NULL; slip_no = NULL matches no row,
		// so a new slip adds nothing from the sales details.
		ps.setObject(3, slipNo, Types.INTEGER);
		read(ps);
	}

	private void read(PreparedStatement ps) throws SQLException
	{
		this.clear();
		ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
		while (rs.next())
		{
			MstDiscount md = new MstDiscount();
			md.setData(rs);
			this.add(md);
		}
		rs.close();
	}
}
