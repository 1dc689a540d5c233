package com.velrafen.sosia.pos.master.customer;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 顧客マスタ（mst_customer）。
 * クロス分析の顧客一覧・宛名ラベル等が使う項目だけを持つ（顧客の issue が全体を書く）。
 */
public class MstCustomer
{
	private Integer customerID = null;
	private Integer shopID = null;
	private String customerNo = "";
	private String[] customerName = {"", ""};
	private Integer sex = null;
	private String postalCode = "";
	private String[] address = {"", "", "", ""};
	private String pcMailAddress = "";
	private String cellularMailAddress = "";
	private ArrayList<MstCustomer> familyList = new ArrayList<MstCustomer>();

	public MstCustomer()
	{
	}

	public MstCustomer(Integer customerID)
	{
		this.customerID = customerID;
	}

	public Integer getCustomerID() { return customerID; }
	public void setCustomerID(Integer customerID) { this.customerID = customerID; }
	public Integer getShopID() { return shopID; }
	public String getCustomerNo() { return customerNo; }
	public void setCustomerNo(String customerNo) { this.customerNo = customerNo; }
	public void setCustomerName(String[] customerName) { this.customerName = customerName; }
	public Integer getSex() { return sex; }
	public void setSex(Integer sex) { this.sex = sex; }
	public String getPostalCode() { return postalCode; }
	public void setPostalCode(String postalCode) { this.postalCode = postalCode; }
	public String getAddress(int index) { return address[index]; }
	public void setAddress(String[] address) { this.address = address; }
	public String getPCMailAddress() { return pcMailAddress; }
	public void setPCMailAddress(String pcMailAddress) { this.pcMailAddress = pcMailAddress; }
	public String getCellularMailAddress() { return cellularMailAddress; }
	public void setCellularMailAddress(String cellularMailAddress) { this.cellularMailAddress = cellularMailAddress; }
	public ArrayList<MstCustomer> getFamilyList() { return familyList; }
	public void setFamilyList(ArrayList<MstCustomer> familyList) { this.familyList = familyList; }

	public boolean existsFamily()
	{
		return familyList.size() > 0;
	}

	/**
	 * 姓と名を全角スペースでつないだ氏名
	 */
	public String getFullCustomerName()
	{
		return (customerName[0] + "　" + customerName[1]).trim();
	}

	/**
	 * 住所1～4をつないだ住所
	 */
	public String getFullAddress()
	{
		StringBuilder sb = new StringBuilder();
		for (String a : address)
			if (a != null) sb.append(a);
		return sb.toString();
	}

	/**
	 * 郵便番号（123-4567 形式）
	 */
	public String getFormatedPostalCode()
	{
		if (postalCode == null || postalCode.length() != 7) return postalCode;
		return postalCode.substring(0, 3) + "-" + postalCode.substring(3);
	}

	/**
	 * 顧客IDで読み込む。見つからなければ false
	 */
	public boolean load(ConnectionWrapper con) throws SQLException
	{
		PreparedStatement ps = con.prepareStatement(
			"select * from mst_customer where customer_id = ? and delete_date is null");
		ps.setInt(1, customerID);
		ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
		boolean found = rs.next();
		if (found)
		{
			shopID = rs.getInt("shop_id");
			customerNo = rs.getString("customer_no");
			customerName = new String[]{rs.getString("customer_name1"), rs.getString("customer_name2")};
			sex = (Integer) rs.getObject("sex");
			postalCode = rs.getString("postal_code");
			address = new String[]{rs.getString("address1"), rs.getString("address2"),
				rs.getString("address3"), rs.getString("address4")};
			pcMailAddress = rs.getString("pc_mail_address");
			cellularMailAddress = rs.getString("cellular_mail_address");
		}
		rs.close();
		return found;
	}
}
