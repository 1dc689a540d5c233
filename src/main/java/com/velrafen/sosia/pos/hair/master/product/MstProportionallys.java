/*
 * Loads every live proportional-allocation row with its integration name from a left join, ordered
 * by display_seq and then by ID, and replaces any previous contents.
 */
package com.velrafen.sosia.pos.hair.master.product;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 按分マスタのリスト
 */
public class MstProportionallys extends ArrayList<MstProportionally>
{
	/**
	 * 表示順に読み込む
	 */
	public void load(ConnectionWrapper con) throws SQLException
	{
		this.clear();
		// Rows without an integration get a null ID there, which MstProportionally turns into a
		// null integration.
		ResultSetWrapper rs = new ResultSetWrapper(con.prepareStatement(
				"select p.*, i.proportionally_integration_name from mst_proportionally p"
				+ " left join mst_proportionally_integration i on i.proportionally_integration_id = p.proportionally_integration_id"
				+ " where p.delete_date is null order by p.display_seq, p.proportionally_id").executeQuery());
		while (rs.next())
		{
			MstProportionally mp = new MstProportionally();
			mp.setData(rs);
			this.add(mp);
		}
		rs.close();
	}
}
