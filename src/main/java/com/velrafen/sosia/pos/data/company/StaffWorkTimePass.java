/*
 * Reads and changes one shop's password in mst_work_time_password. setData must run first: it sets
 * the shop ID and caches the stored password. updatePassword then uses that cache to decide how to
 * match the row, and replaces it on success.
 */
package com.velrafen.sosia.pos.data.company;

import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 出退勤パスワード（管理者パスワード）。店舗ごとに mst_work_time_password の1行。
 * パスワードがnull（行がない、または解除済み）なら未設定。
 */
public class StaffWorkTimePass
{
	private Integer shopID = null;
	private String password = null;

	/**
	 * 設定されているパスワード（未設定ならnull）
	 */
	public String getPassword()
	{
		return password;
	}

	/**
	 * 店舗のパスワードを読み込む
	 */
	public void setData(ConnectionWrapper con, MstShop shop) throws SQLException
	{
		shopID = shop.getShopID();
		// The password is reset before the query, so a shop with no row reads as unset.
		password = null;

		PreparedStatement ps = con.prepareStatement(
				"select password from mst_work_time_password where shop_id = ?");
		try
		{
			ps.setObject(1, shopID, java.sql.Types.INTEGER);
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			if (rs.next())
				password = rs.getString("password");
		}
		finally
		{
			ps.close();
		}
	}

	/**
	 * パスワードを変更する。保存されているパスワードが oldPassword と違えば何もしない。
	 * @param oldPassword 現在のパスワード（未設定ならnull）
	 * @param newPassword 新しいパスワード（nullなら解除）
	 * @return 変更できればtrue
	 */
	public boolean updatePassword(ConnectionWrapper con, String oldPassword, String newPassword) throws SQLException
	{
		int count;
		PreparedStatement ps = con.prepareStatement(
				"update mst_work_time_password set password = ?, update_date = current_timestamp"
				+ " where shop_id = ? and password is not distinct from ?");
		try
		{
			ps.setString(1, newPassword);
			ps.setObject(2, shopID, java.sql.Types.INTEGER);
			// When no password is cached, null is bound whatever oldPassword is, so an unset
			// password can be changed without checking the old one.
			ps.setString(3, password == null ? null : oldPassword);
			count = ps.executeUpdate();
		}
		finally
		{
			ps.close();
		}

		// An insert runs only when the update touched nothing and no password was cached, and only
		// if the shop has no row at all. For example, no row gives update 0 and insert 1, so true.
		// A row holding a password set elsewhere gives 0 and 0, so false.
		if (count == 0 && password == null)
		{
			ps = con.prepareStatement(
					"insert into mst_work_time_password (shop_id, password)"
					+ " select ?, ? where not exists (select 1 from mst_work_time_password where shop_id = ?)");
			try
			{
				ps.setObject(1, shopID, java.sql.Types.INTEGER);
				ps.setString(2, newPassword);
				ps.setObject(3, shopID, java.sql.Types.INTEGER);
				count = ps.executeUpdate();
			}
			finally
			{
				ps.close();
			}
		}

		// On false, the cached password is kept unchanged.
		if (count != 1)
			return false;

		password = newPassword;
		return true;
	}
}
