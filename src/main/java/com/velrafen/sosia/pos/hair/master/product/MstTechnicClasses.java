/*
 * Loads every live technic class, ordered by display_seq and then by ID; getAll also loads each
 * class's technics.
 */
package com.velrafen.sosia.pos.hair.master.product;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 技術分類マスタのリスト
 */
public class MstTechnicClasses extends ArrayList<MstTechnicClass>
{
	/**
	 * 表示順に読み込む
	 */
	public void load(ConnectionWrapper con) throws SQLException
	{
		// Cleared so that a repeated load replaces the list.
		this.clear();
		ResultSetWrapper rs = new ResultSetWrapper(con.prepareStatement(
				"select * from mst_technic_class where delete_date is null order by display_seq, technic_class_id").executeQuery());
		while (rs.next())
		{
			MstTechnicClass mtc = new MstTechnicClass();
			mtc.setData(rs);
			this.add(mtc);
		}
		rs.close();
	}

	/**
	 * 分類と、その技術をすべて読み込む
	 */
	public void getAll(ConnectionWrapper con) throws SQLException
	{
		// Runs one query for the classes and then one more per class, all on the same connection.
		load(con);
		for (MstTechnicClass mtc : this)
			mtc.loadTechnic(con);
	}
}
