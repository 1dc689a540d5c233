/*
 * Loads every live course class, with its business category name and course integration name from
 * left joins, ordered by display_seq and then by ID. Each class starts with no courses, and
 * loadCourse must be called on it to fill them.
 */
package com.velrafen.sosia.pos.hair.master.product;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * コース分類マスタのリスト
 */
public class MstCourseClasses extends ArrayList<MstCourseClass>
{
	/**
	 * 表示順に読み込む
	 */
	public void load(ConnectionWrapper con) throws SQLException
	{
		// Cleared first so that a second load replaces the list rather than appending to it.
		this.clear();
		ResultSetWrapper rs = new ResultSetWrapper(con.prepareStatement(
				"select c.*, s.shop_class_name, i.course_integration_name from mst_course_class c"
				+ " left join mst_shop_category s on s.shop_category_id = c.shop_category_id"
				+ " left join mst_course_integration i on i.course_integration_id = c.course_integration_id"
				+ " where c.delete_date is null order by c.display_seq, c.course_class_id").executeQuery());
		while (rs.next())
		{
			MstCourseClass mcc = new MstCourseClass();
			mcc.setData(rs);
			this.add(mcc);
		}
		rs.close();
	}
}
