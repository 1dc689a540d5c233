/*
 * Soft-deletes a product's use-product rows in every shop by stamping delete_date, limited to the
 * product division set on this object. The division defaults to 0, so it must be set before
 * deleting.
 */
package com.velrafen.sosia.pos.basicinfo.product;

import com.velrafen.sql.ConnectionWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 使用商品（店舗ごとの価格）の商品区分ごとの操作
 */
public class MstUseProducts
{
	private int productDivision = 0;

	public void setProductDivision(int productDivision)
	{
		this.productDivision = productDivision;
	}

	/**
	 * 商品の全店舗の使用商品を削除する
	 */
	public boolean deleteProductId(ConnectionWrapper con, Integer productID) throws SQLException
	{
		// Only rows not already deleted are stamped, so calling this again keeps the first
		// deletion time.
		PreparedStatement ps = con.prepareStatement(
				"update mst_use_product set delete_date = current_timestamp"
				+ " where product_division = ? and product_id = ? and delete_date is null");
		try
		{
			ps.setInt(1, productDivision);
			// A null productID throws NullPointerException here when it is unboxed.
			ps.setInt(2, productID);
			ps.executeUpdate();
		}
		finally
		{
			ps.close();
		}
		// Returns true whatever the number of affected rows, including zero; SQL failures surface
		// as SQLException.
		return true;
	}
}
