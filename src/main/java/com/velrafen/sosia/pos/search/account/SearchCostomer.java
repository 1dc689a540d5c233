/*
 * Finds customers who share every chosen field with at least one other customer, for merging
 * duplicates. getMatchCondition builds the join condition between customer c and other customer o
 * from the flags. load then self-joins mst_customer on that condition, groups by c, and counts the
 * matches into CustomerData rows. Without a target customer, a matching pair appears from both
 * sides, so two duplicates give two rows, each with target_number 1.
 */
package com.velrafen.sosia.pos.search.account;

import com.velrafen.sosia.pos.master.customer.MstCustomer;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 顧客統合の検索。チェックした項目がすべて一致するほかの顧客がいる顧客を、一致する顧客の数とともに集める。
 * 空の項目は一致とみなさない。削除済みの顧客は含めない。
 */
public class SearchCostomer extends ArrayList<CustomerData>
{
	private boolean name = false;
	private boolean post = false;
	private boolean address = false;
	private boolean tel1 = false;
	private boolean tel2 = false;
	private boolean birthday = false;
	/** 非会員（顧客No. 0）を含めるか */
	private boolean chkNotMember = false;
	/** 対象の顧客（null なら全顧客） */
	private MstCustomer targetCustomer = null;

	public void setName(boolean name)
	{
		this.name = name;
	}

	public void setPost(boolean post)
	{
		this.post = post;
	}

	public void setAddress(boolean address)
	{
		this.address = address;
	}

	public void setTel1(boolean tel1)
	{
		this.tel1 = tel1;
	}

	public void setTel2(boolean tel2)
	{
		this.tel2 = tel2;
	}

	public void setBirthday(boolean birthday)
	{
		this.birthday = birthday;
	}

	public void setChkNotMember(boolean chkNotMember)
	{
		this.chkNotMember = chkNotMember;
	}

	public void setTargetCustomer(MstCustomer targetCustomer)
	{
		this.targetCustomer = targetCustomer;
	}

	/**
	 * 顧客 c とほかの顧客 o がチェックした項目で一致する条件（c, o は mst_customer の別名）
	 * @return 条件（チェックがなければ null）
	 */
	public static String getMatchCondition(boolean name, boolean post, boolean address, boolean tel1, boolean tel2,
			boolean birthday, boolean notMember)
	{
		StringBuilder sql = new StringBuilder();
		// Checking that c's value is non-empty is enough, because o must equal it. For example,
		// two customers with blank phone numbers do not match. Name and address test the
		// concatenated parts for emptiness but compare each part separately.
		if (name)
			sql.append(" and c.customer_name1 || c.customer_name2 <> ''"
					+ " and o.customer_name1 = c.customer_name1 and o.customer_name2 = c.customer_name2");
		if (post)
			sql.append(" and c.postal_code <> '' and o.postal_code = c.postal_code");
		if (address)
			sql.append(" and c.address1 || c.address2 <> ''"
					+ " and o.address1 = c.address1 and o.address2 = c.address2");
		if (tel1)
			sql.append(" and c.phone_number <> '' and o.phone_number = c.phone_number");
		if (tel2)
			sql.append(" and c.cellular_number <> '' and o.cellular_number = c.cellular_number");
		if (birthday)
			sql.append(" and c.birthday is not null and o.birthday = c.birthday");
		// With no flag set there is no field condition, and load returns an empty list when it
		// gets null.
		if (sql.length() == 0)
			return null;
		// This is appended only once a field condition exists. It stops a customer pairing with
		// itself and leaves out deleted customers on both sides.
		sql.append(" and o.customer_id <> c.customer_id and o.delete_date is null and c.delete_date is null");
		if (!notMember)
			sql.append(" and c.customer_no <> '0' and o.customer_no <> '0'");
		return sql.toString();
	}

	/**
	 * 検索する
	 */
	public void load(ConnectionWrapper con) throws SQLException
	{
		clear();
		String match = getMatchCondition(name, post, address, tel1, tel2, birthday, chkNotMember);
		// A null condition means no field was ticked, so the list stays empty and no query runs.
		if (match == null)
			return;

		// A null shop id searches all shops; otherwise both sides must belong to that shop.
		Integer shopID = MstCustomer.getSearchShopID();
		Integer customerID = (targetCustomer == null ? null : targetCustomer.getCustomerID());
		// match begins with " and", so appending it after "on true" extends the join condition;
		// the shop and customer filters are appended the same way.
		PreparedStatement ps = con.prepareStatement(
				"select c.customer_id, c.customer_no, c.customer_name1, c.customer_name2, c.postal_code,"
				+ " c.address1, c.address2, c.phone_number, c.cellular_number, c.birthday,"
				+ " count(o.customer_id) as target_number"
				+ " from mst_customer c join mst_customer o on true" + match
				+ (shopID == null ? "" : " and c.shop_id = ? and o.shop_id = c.shop_id")
				+ (customerID == null ? "" : " and c.customer_id = ?")
				+ " group by c.customer_id"
				+ " order by c.customer_no, c.customer_id");
		// Parameters are numbered in the order the optional filters were appended: shop first,
		// then customer.
		int i = 1;
		if (shopID != null)
			ps.setInt(i++, shopID);
		if (customerID != null)
			ps.setInt(i++, customerID);
		ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
		while (rs.next())
		{
			CustomerData cd = new CustomerData();
			cd.setData(rs);
			add(cd);
		}
		rs.close();
	}
}
