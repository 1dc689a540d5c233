/*
 * Holds one shop's settings row: two customer-period values and four staff counts. getInstance
 * reads the row for the current shop through the shared SystemInfo connection. regist writes every
 * field back with an insert that becomes an update when the shop already has a row. Both methods
 * catch SQLException and only log it, so a failed read returns the defaults and a failed save
 * returns normally.
 */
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
	// 売上構成分析のスタッフ数（当期・比較期間の各2項目）
	private Integer itoStaffCount1 = 0;
	/**
	 * All four staff counts default to 0 and keep that value when no row is found.
	 */
	private Integer itoStaffCount2 = 0;
	private Integer itoPrevStaffCount1 = 0;
	private Integer itoPrevStaffCount2 = 0;

	/**
	 * ログイン店舗の設定を読み込んで返す
	 */
	public static MstShopSetting getInstance()
	{
		MstShopSetting mss = new MstShopSetting();
		// The shop comes from the session rather than a parameter, so the instance belongs to
		// whichever shop is current at call time.
		mss.shopID = SystemInfo.getCurrentShop().getShopID();
		try (PreparedStatement ps = SystemInfo.getConnection().prepareStatement(
				"select * from mst_shop_setting where shop_id = ?"))
		{
			ps.setInt(1, mss.shopID);
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			if (rs.next())
			{
				mss.validCustomerPeriod1 = rs.getInt("valid_customer_period1");
				mss.validCustomerPeriod2 = rs.getInt("valid_customer_period2");
				mss.itoStaffCount1 = rs.getInt("ito_staff_count1");
				mss.itoStaffCount2 = rs.getInt("ito_staff_count2");
				mss.itoPrevStaffCount1 = rs.getInt("ito_prev_staff_count1");
				mss.itoPrevStaffCount2 = rs.getInt("ito_prev_staff_count2");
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

	public Integer getItoStaffCount1() { return itoStaffCount1; }
	public void setItoStaffCount1(Integer itoStaffCount1) { this.itoStaffCount1 = itoStaffCount1; }
	public Integer getItoStaffCount2() { return itoStaffCount2; }
	public void setItoStaffCount2(Integer itoStaffCount2) { this.itoStaffCount2 = itoStaffCount2; }
	public Integer getItoPrevStaffCount1() { return itoPrevStaffCount1; }
	public void setItoPrevStaffCount1(Integer itoPrevStaffCount1) { this.itoPrevStaffCount1 = itoPrevStaffCount1; }
	public Integer getItoPrevStaffCount2() { return itoPrevStaffCount2; }
	public void setItoPrevStaffCount2(Integer itoPrevStaffCount2) { this.itoPrevStaffCount2 = itoPrevStaffCount2; }

	/**
	 * 登録する（行が無ければ作る）
	 */
	public void regist()
	{
		try
		{
			ConnectionWrapper con = SystemInfo.getConnection();
			// on conflict (shop_id) needs a unique constraint or index on shop_id; when a row
			// exists, all six values are replaced by the ones just bound, through excluded.
			try (PreparedStatement ps = con.prepareStatement(
				"insert into mst_shop_setting (shop_id, valid_customer_period1, valid_customer_period2,"
				+ " ito_staff_count1, ito_staff_count2, ito_prev_staff_count1, ito_prev_staff_count2)"
				+ " values (?, ?, ?, ?, ?, ?, ?) on conflict (shop_id) do update set"
				+ " valid_customer_period1 = excluded.valid_customer_period1,"
				+ " valid_customer_period2 = excluded.valid_customer_period2,"
				+ " ito_staff_count1 = excluded.ito_staff_count1, ito_staff_count2 = excluded.ito_staff_count2,"
				+ " ito_prev_staff_count1 = excluded.ito_prev_staff_count1,"
				+ " ito_prev_staff_count2 = excluded.ito_prev_staff_count2"))
			{
				// setInt unboxes each Integer field, so all seven must be non-null before regist
				// runs.
				ps.setInt(1, shopID);
				ps.setInt(2, validCustomerPeriod1);
				ps.setInt(3, validCustomerPeriod2);
				ps.setInt(4, itoStaffCount1);
				ps.setInt(5, itoStaffCount2);
				ps.setInt(6, itoPrevStaffCount1);
				ps.setInt(7, itoPrevStaffCount2);
				ps.executeUpdate();
			}
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
	}
}
