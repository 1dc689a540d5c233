package com.velrafen.sosia.pos.master.account;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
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
	 * 店舗が使う（割引種別 店舗設定で選んだ）削除されていない種別を表示順に読み込む
	 */
	public void load(ConnectionWrapper con, Integer shopID) throws SQLException
	{
		PreparedStatement ps = con.prepareStatement("select * from mst_discount where delete_date is null"
				+ " and discount_id in (select discount_id from mst_use_discount where shop_id = ?) order by display_seq, discount_id");
		ps.setInt(1, shopID);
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
