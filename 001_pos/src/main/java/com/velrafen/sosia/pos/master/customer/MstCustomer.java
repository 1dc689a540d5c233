package com.velrafen.sosia.pos.master.customer;

/**
 * 顧客マスタ（mst_customer の1行）。動向分析が使う項目だけ（顧客の issue の同名クラスに合わせる）。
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

	public Integer getCustomerID()
	{
		return customerID;
	}

	public void setCustomerID(Integer customerID)
	{
		this.customerID = customerID;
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
}
