/*
 * Holds one result row of the customer-merge search. setData copies the current row of a query
 * result into the fields, joining the two name parts and concatenating the two address parts, and
 * keeps the count of matching other customers.
 */
package com.velrafen.sosia.pos.search.account;

import com.velrafen.sql.ResultSetWrapper;
import java.sql.SQLException;
import java.util.Date;

/**
 * 顧客統合の検索結果の1行（顧客と、条件が一致するほかの顧客の数）
 */
public class CustomerData
{
	private Integer customerId = null;
	private String customerNo = "";
	private String customerName = "";
	private String postalcode = "";
	private String address = "";
	private String phoneNumber = "";
	private String cellularNumber = "";
	private Date birthday = null;
	private Integer targetNumber = 0;

	public Integer getCustomerId()
	{
		return customerId;
	}

	public String getCustomerNo()
	{
		return customerNo;
	}

	/** 姓と名を全角空白でつないだ氏名 */
	public String getCustomerName()
	{
		return customerName;
	}

	public String getPostalcode()
	{
		return postalcode;
	}

	/** 住所（市区町村まで） */
	public String getAddress()
	{
		return address;
	}

	public String getPhoneNumber()
	{
		return phoneNumber;
	}

	public String getCellularNumber()
	{
		return cellularNumber;
	}

	public Date getBirthday()
	{
		return birthday;
	}

	/** 条件が一致するほかの顧客の数 */
	public Integer getTargetNumber()
	{
		return targetNumber;
	}

	/**
	 * 結果セットの現在行を読み込む
	 */
	public void setData(ResultSetWrapper rs) throws SQLException
	{
		customerId = rs.getInt("customer_id");
		customerNo = rs.getString("customer_no");
		customerName = (rs.getString("customer_name1") + "　" + rs.getString("customer_name2")).trim();
		postalcode = rs.getString("postal_code");
		// The two address columns are concatenated directly, with no separator between them.
		address = rs.getString("address1") + rs.getString("address2");
		phoneNumber = rs.getString("phone_number");
		cellularNumber = rs.getString("cellular_number");
		birthday = rs.getDate("birthday");
		// target_number is the per-customer count(o.customer_id) that SearchCostomer.load computes
		// with its group by.
		targetNumber = rs.getInt("target_number");
	}
}
