/*
 * Represents one class from the technique, item or course class tables under a single combined ID.
 * getSelectAllSQL lists all three kinds in one query. setData reads product_class_id and
 * product_class_name, and MstProduct.getSelectAllSQL supplies the same aliases.
 */
package com.velrafen.sosia.pos.master.product;

import com.velrafen.sql.ResultSetWrapper;
import java.sql.SQLException;

/**
 * 商品分類（技術分類・商品分類・コース分類をまとめたもの）
 * 分類IDは 区分 * 100000 + 各分類のID（区分 1: 技術、2: 商品、3: コース）
 */
public class MstProductClass
{
	/** 分類IDの区分の桁 */
	public static final int DIVISION_UNIT = 100000;

	private Integer productClassID = null;
	private String productClassName = "";

	/**
	 * 技術分類・商品分類・コース分類を区分順、表示順に取得するSQL
	 */
	public static String getSelectAllSQL()
	{
		// Rows are ordered by division first, so technique classes come before item and course
		// classes. Within a division they are ordered by display_seq, and ties fall back to the
		// combined ID. For example, course class 4 is 300004.
		return "select * from ("
				+ " select 1 as product_division, " + DIVISION_UNIT + " + technic_class_id as product_class_id,"
				+ " technic_class_name as product_class_name, display_seq from mst_technic_class where delete_date is null"
				+ " union all"
				+ " select 2, " + (2 * DIVISION_UNIT) + " + item_class_id, item_class_name, display_seq"
				+ " from mst_item_class where delete_date is null"
				+ " union all"
				+ " select 3, " + (3 * DIVISION_UNIT) + " + course_class_id, course_class_name, display_seq"
				+ " from mst_course_class where delete_date is null"
				+ ") pc order by product_division, display_seq, product_class_id";
	}

	public Integer getProductClassID()
	{
		return productClassID;
	}

	public String getProductClassName()
	{
		return productClassName;
	}

	public void setProductClassName(String productClassName)
	{
		this.productClassName = productClassName;
	}

	public void setData(ResultSetWrapper rs) throws SQLException
	{
		// The combined ID is kept, so the division is the ID divided by DIVISION_UNIT: 300004
		// gives 3.
		productClassID = rs.getInt("product_class_id");
		productClassName = rs.getString("product_class_name");
	}

	@Override
	public String toString()
	{
		return productClassName;
	}
}
