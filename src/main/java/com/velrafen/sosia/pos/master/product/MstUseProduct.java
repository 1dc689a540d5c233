/*
 * Holds one shop's price for one product. The fields are filled through setters. regist updates
 * the existing row for the same shop, division and product, and inserts a row only when no row was
 * updated.
 */
package com.velrafen.sosia.pos.master.product;

import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sql.ConnectionWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 店舗の使用商品（店舗ごとの価格）。商品区分 1:技術、2:商品、3:コース
 */
public class MstUseProduct
{
	private MstShop shop = null;
	private int productDivision = 0;
	private Integer productID = null;
	private long price = 0;

	public void setShop(MstShop shop)
	{
		this.shop = shop;
	}

	public void setProductDivision(int productDivision)
	{
		this.productDivision = productDivision;
	}

	public void setProductID(Integer productID)
	{
		this.productID = productID;
	}

	public void setPrice(long price)
	{
		this.price = price;
	}

	/**
	 * 登録する（あれば更新）
	 */
	public boolean regist(ConnectionWrapper con) throws SQLException
	{
		// The update also clears delete_date, so a deleted price row is revived rather than added
		// a second time.
		PreparedStatement ps = con.prepareStatement(
				"update mst_use_product set price = ?, update_date = current_timestamp, delete_date = null"
				+ " where shop_id = ? and product_division = ? and product_id = ?");
		try
		{
			ps.setLong(1, price);
			ps.setInt(2, shop.getShopID());
			ps.setInt(3, productDivision);
			ps.setInt(4, productID);
			// When no row is updated, no row exists yet, and control moves on to the insert below.
			if (ps.executeUpdate() == 1)
				return true;
		}
		finally
		{
			ps.close();
		}
		// Reached only after the update statement has been closed in the finally block.
		ps = con.prepareStatement("insert into mst_use_product (shop_id, product_division, product_id, price) values (?, ?, ?, ?)");
		try
		{
			ps.setInt(1, shop.getShopID());
			ps.setInt(2, productDivision);
			ps.setInt(3, productID);
			ps.setLong(4, price);
			// True when exactly one row is inserted.
			return ps.executeUpdate() == 1;
		}
		finally
		{
			ps.close();
		}
	}
}
