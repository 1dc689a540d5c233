package com.velrafen.sosia.pos.master.customer;

import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 顧客マスタ（mst_customer の1行）。伝票入力と動向分析が使う部分だけ（顧客の課題が全体を持つ）。
 */
public class MstCustomer
{
	private Integer customerID = null;
	private String customerNo = "";
	private String[] customerName = { "", "" };
	private String postalCode = "";
	private String[] address = { "", "", "", "" };

	public MstCustomer()
	{
	}

	public MstCustomer(Integer customerID)
	{
		this.customerID = customerID;
	}

	/**
	 * 顧客を探すときの店舗ID（顧客を店舗間で共有するとき、本部のときは null = 全店舗）
	 */
	public static Integer getSearchShopID()
	{
		Integer shopID = SystemInfo.getCurrentShop().getShopID();
		if (SystemInfo.getSetteing().isShareCustomer() || shopID == null || shopID.intValue() == 0)
			return null;
		return shopID;
	}

	public Integer getCustomerID()
	{
		return customerID;
	}

	public void setCustomerID(Integer customerID)
	{
		this.customerID = customerID;
	}

	public String getCustomerNo()
	{
		return customerNo;
	}

	public void setCustomerNo(String customerNo)
	{
		this.customerNo = customerNo;
	}

	public void setCustomerName(String[] customerName)
	{
		this.customerName = customerName;
	}

	public void setPostalCode(String postalCode)
	{
		this.postalCode = postalCode;
	}

	public void setAddress(String[] address)
	{
		this.address = address;
	}

	/**
	 * 住所1～4をつないだ住所
	 */
	public String getFullAddress()
	{
		StringBuilder sb = new StringBuilder();
		for (String s : address)
		{
			if (s != null)
				sb.append(s);
		}
		return sb.toString();
	}

	public void setCustomerName(int index, String customerName)
	{
		this.customerName[index] = customerName;
	}

	/**
	 * 姓と名を全角空白でつないだ氏名（空の部分は省く）
	 */
	public String getFullCustomerName()
	{
		StringBuilder name = new StringBuilder();
		for (String s : customerName)
		{
			if (s == null || s.equals(""))
				continue;
			if (name.length() > 0)
				name.append("　");
			name.append(s);
		}
		return name.toString();
	}

	/**
	 * 顧客を読み込む。顧客Noが入っていれば顧客Noで（顧客を探す店舗の中から）、なければ顧客IDで探す。
	 * @return 見つかったか
	 */
	public boolean load(ConnectionWrapper con) throws SQLException
	{
		PreparedStatement ps;
		if (customerNo != null && !customerNo.equals(""))
		{
			Integer shop = getSearchShopID();
			ps = con.prepareStatement("select customer_id, customer_no, customer_name1, customer_name2 from mst_customer"
					+ " where customer_no = ? and delete_date is null"
					+ (shop == null ? "" : " and shop_id = ?")
					+ " order by customer_id");
			ps.setString(1, customerNo);
			if (shop != null)
				ps.setInt(2, shop);
		}
		else if (customerID != null)
		{
			ps = con.prepareStatement("select customer_id, customer_no, customer_name1, customer_name2 from mst_customer"
					+ " where customer_id = ? and delete_date is null");
			ps.setInt(1, customerID);
		}
		else
		{
			return false;
		}
		ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
		boolean found = rs.next();
		if (found)
		{
			customerID = rs.getInt("customer_id");
			customerNo = rs.getString("customer_no");
			customerName = new String[] { rs.getString("customer_name1"), rs.getString("customer_name2") };
		}
		rs.close();
		return found;
	}

	/**
	 * この顧客ID の顧客（削除済みを除く）があるか
	 */
	public boolean isExists(ConnectionWrapper con) throws SQLException
	{
		if (customerID == null)
			return false;
		PreparedStatement ps = con.prepareStatement(
				"select 1 from mst_customer where customer_id = ? and delete_date is null");
		ps.setInt(1, customerID);
		ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
		boolean exists = rs.next();
		rs.close();
		return exists;
	}
}
