/*
 * Loads every mst_cash_class row into this list, ordered by display_seq with the id breaking ties.
 * Each entry is filled by MstCashClass.setData and holds no menu entries until loadCashMenu is
 * called on it.
 */
package com.velrafen.sosia.pos.master.account;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 小口項目マスタのリスト
 */
public class MstCashClasses extends ArrayList<MstCashClass>
{
	/**
	 * 表示順に読み込む
	 */
	public void load(ConnectionWrapper con) throws SQLException
	{
		this.clear();
		ResultSetWrapper rs = new ResultSetWrapper(con.prepareStatement(
				"select * from mst_cash_class order by display_seq, cash_class_id").executeQuery());
		while (rs.next())
		{
			MstCashClass mkc = new MstCashClass();
			mkc.setData(rs);
			this.add(mkc);
		}
		rs.close();
	}
}
