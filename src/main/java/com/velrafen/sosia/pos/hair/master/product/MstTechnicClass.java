/*
 * Holds one technic class's ID and name and, as a list, its live technics loaded with the current
 * shop's prices. MstTechnicClasses.load fills the ID and name through setData, loadTechnic fills
 * the list, and equality is by identity.
 */
package com.velrafen.sosia.pos.hair.master.product;

import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 技術分類マスタ（その分類の技術のリスト）
 */
public class MstTechnicClass extends ArrayList<MstTechnic>
{
	private Integer technicClassID = null;
	private String technicClassName = "";

	public Integer getTechnicClassID()
	{
		return technicClassID;
	}

	public void setData(ResultSetWrapper rs) throws SQLException
	{
		technicClassID = rs.getInt("technic_class_id");
		technicClassName = rs.getString("technic_class_name");
	}

	/**
	 * 分類の技術を表示順に読み込む。本部以外の店舗では店舗の価格を表示する。
	 */
	public void loadTechnic(ConnectionWrapper con) throws SQLException
	{
		// Cleared so that reloading replaces the technics rather than appending them.
		this.clear();
		PreparedStatement ps = con.prepareStatement(
				"select t.*, coalesce(u.price, t.price) as shop_price from mst_technic t"
				+ " left join mst_use_product u on u.product_division = 1 and u.product_id = t.technic_id"
				+ " and u.shop_id = ? and u.delete_date is null"
				+ " where t.technic_class_id = ? and t.delete_date is null order by t.display_seq, t.technic_id");
		// Always uses the current shop from SystemInfo; product_division 1 selects technic prices
		// in mst_use_product.
		ps.setInt(1, SystemInfo.getCurrentShop().getShopID());
		ps.setInt(2, technicClassID);
		ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
		while (rs.next())
		{
			MstTechnic mt = new MstTechnic();
			mt.setData(rs);
			// The back link gives each technic the class ID that its regist and delete need.
			mt.setTechnicClass(this);
			this.add(mt);
		}
		rs.close();
	}

	/**
	 * Identity equality replaces ArrayList's element comparison, so two classes with equal technic
	 * lists are still distinct.
	 */
	@Override
	public boolean equals(Object o)
	{
		return o == this;
	}

	@Override
	public int hashCode()
	{
		return System.identityHashCode(this);
	}

	@Override
	public String toString()
	{
		return technicClassName;
	}
}
