package com.velrafen.sosia.pos.master.company;

import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.logging.Level;

/**
 * 店舗設定（mst_shop_setting）：有効顧客の期間（ヶ月）。行が無い店舗は 4・6 ヶ月。
 */
public class MstShopSetting
{
	private Integer shopID;
	private Integer validCustomerPeriod1 = 4;
	private Integer validCustomerPeriod2 = 6;

	/**
	 * ログイン店舗の設定を読み込んで返す
	 */
	public static MstShopSetting getInstance()
	{
		MstShopSetting mss = new MstShopSetting();
		mss.shopID = SystemInfo.getCurrentShop().getShopID();
		try
		{
			PreparedStatement ps = SystemInfo.getConnection().prepareStatement(
				"select * from mst_shop_setting where shop_id = ?");
			ps.setInt(1, mss.shopID);
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			if (rs.next())
			{
				mss.validCustomerPeriod1 = rs.getInt("valid_customer_period1");
				mss.validCustomerPeriod2 = rs.getInt("valid_customer_period2");
			}
			rs.close();
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
		return mss;
	}

	public Integer getValidCustomerPeriod1() { return validCustomerPeriod1; }
	public void setValidCustomerPeriod1(Integer validCustomerPeriod1) { this.validCustomerPeriod1 = validCustomerPeriod1; }
	public Integer getValidCustomerPeriod2() { return validCustomerPeriod2; }
	public void setValidCustomerPeriod2(Integer validCustomerPeriod2) { this.validCustomerPeriod2 = validCustomerPeriod2; }

	/**
	 * 登録する（行が無ければ作る）
	 */
	public void regist()
	{
		try
		{
			ConnectionWrapper con = SystemInfo.getConnection();
			PreparedStatement ps = con.prepareStatement(
				"insert into mst_shop_setting (shop_id, valid_customer_period1, valid_customer_period2)"
				+ " values (?, ?, ?) on conflict (shop_id) do update set"
				+ " valid_customer_period1 = excluded.valid_customer_period1,"
				+ " valid_customer_period2 = excluded.valid_customer_period2");
			ps.setInt(1, shopID);
			ps.setInt(2, validCustomerPeriod1);
			ps.setInt(3, validCustomerPeriod2);
			ps.executeUpdate();
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
	}
}
