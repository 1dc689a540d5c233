/*
 * Builds and runs the slip search for one shop. The setters store the conditions, and load turns
 * each set condition into a where clause with bound parameters, runs the query and appends one
 * AccountData per slip, deleted slips included. Payment-class choices live in two parallel lists:
 * paymentClasses, taken from SystemInfo, and searchPC, whose entry 0 is an "all" switch and whose
 * entry k flags class k-1. setPaymentClasses rebuilds both lists together so their sizes stay in
 * step. setShop must be called before load, because the shop id is bound unconditionally.
 */
package com.velrafen.sosia.pos.search.account;

import com.velrafen.sosia.pos.data.account.DataSales;
import com.velrafen.sosia.pos.master.account.MstPaymentClass;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.master.company.MstStaff;
import com.velrafen.sosia.pos.master.customer.MstCustomer;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 伝票検索。条件（店舗、売上日・伝票No.・顧客No. の範囲、支払区分、担当者、カルテ未/済）に合う伝票（削除伝票も）を読む。
 */
public class SearchAccount extends ArrayList<AccountData>
{
	/** 現金の支払区分 */
	private static final int CASH_CLASS_ID = 1;

	private MstShop shop = null;
	/**
	 * Index 0 is the lower bound and index 1 the upper bound, and a null end leaves that side
	 * open; slipNo and customerNo follow the same rule.
	 */
	private Date[] salesDate = new Date[2];
	private Integer[] slipNo = new Integer[2];
	private String[] customerNo = new String[2];
	/** レジ担当者 */
	private MstStaff staff = null;
	/** 主担当者 */
	private MstStaff chargeStaff = null;
	/** null: 全て、0: カルテ未、1: カルテ済 */
	private Integer karteFlg = null;
	/** 0: 売上日、1: 受付No.、2: 伝票No. */
	private int sortIndex = 0;
	private ArrayList<MstPaymentClass> paymentClasses = new ArrayList<MstPaymentClass>();
	/** 0: 全て、k: k 番目の支払区分 */
	private ArrayList<Boolean> searchPC = new ArrayList<Boolean>();

	public SearchAccount()
	{
		setPaymentClasses();
	}

	private void setPaymentClasses()
	{
		paymentClasses.clear();
		paymentClasses.addAll(SystemInfo.getPaymentClasses());
		searchPC.clear();
		// The loop uses <= so that searchPC has one more entry than paymentClasses. For example, 3
		// classes give 4 flags, all true, which means search all.
		for (int i = 0; i <= paymentClasses.size(); i++)
			searchPC.add(Boolean.TRUE);
	}

	/**
	 * 支払区分を読み直す
	 */
	public void init(ConnectionWrapper con) throws SQLException
	{
		SystemInfo.reloadPaymentClasses();
		// Rebuilding sets every flag in searchPC back to true, so earlier choices are discarded.
		setPaymentClasses();
	}

	public ArrayList<MstPaymentClass> getPaymentClasses()
	{
		return paymentClasses;
	}

	/**
	 * Returns the field itself, so changes made through the returned list change what load filters
	 * on.
	 */
	public ArrayList<Boolean> getSearchPC()
	{
		return searchPC;
	}

	public void setShop(MstShop shop)
	{
		this.shop = shop;
	}

	/**
	 * Index 0 sets the from date and 1 the to date; any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setSalesDate(int index, Date date)
	{
		salesDate[index] = date;
	}

	public void setSlipNO(int index, Integer no)
	{
		slipNo[index] = no;
	}

	public void setCustomerNo(int index, String no)
	{
		customerNo[index] = no;
	}

	public void setStaff(MstStaff staff)
	{
		this.staff = staff;
	}

	public void setChargeStaff(MstStaff chargeStaff)
	{
		this.chargeStaff = chargeStaff;
	}

	public void setKarteFlg(Integer karteFlg)
	{
		this.karteFlg = karteFlg;
	}

	public void setSortIndex(int sortIndex)
	{
		this.sortIndex = sortIndex;
	}

	/**
	 * 条件に合う伝票を読み込む
	 */
	public void load(ConnectionWrapper con) throws SQLException
	{
		// Earlier results are cleared first, so each load replaces the list rather than appending
		// to it.
		clear();
		// params collects bind values in the same order as the ? marks appended to sql, so every
		// condition must add its clause and its value together.
		List<Object> params = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder();
		// total_value comes from DataSales.getBillTotalSQL. payment_value1 is cash payments minus
		// change given, and payment_value2 is all non-cash payments, both counted over non-deleted
		// details. karte_count adds karte rows to karte memo rows. The left join to data_payment
		// with payment_no 0 supplies the register staff, so slips without that row get null staff
		// columns.
		sql.append("select ds.shop_id, ds.slip_no, ds.sales_date, ds.reservation_no, ds.designated_flag, ds.delete_date,")
			.append(" c.customer_id, c.customer_no, c.customer_name1, c.customer_name2,")
			.append(" ds.staff_id as charge_staff_id, cs.staff_no as charge_staff_no, cs.staff_name1 as charge_staff_name1, cs.staff_name2 as charge_staff_name2,")
			.append(" dp.staff_id, rs.staff_no, rs.staff_name1, rs.staff_name2,")
			.append(" ").append(DataSales.getBillTotalSQL("ds")).append(" as total_value,")
			.append(" (select coalesce(sum(pd.payment_value), 0) from data_payment_detail pd join mst_payment_method pm using (payment_method_id)")
			.append("   where pd.shop_id = ds.shop_id and pd.slip_no = ds.slip_no and pd.delete_date is null and pm.payment_class_id = ").append(CASH_CLASS_ID).append(")")
			.append(" - (select coalesce(sum(p.change_value), 0) from data_payment p where p.shop_id = ds.shop_id and p.slip_no = ds.slip_no and p.delete_date is null) as payment_value1,")
			.append(" (select coalesce(sum(pd.payment_value), 0) from data_payment_detail pd join mst_payment_method pm using (payment_method_id)")
			.append("   where pd.shop_id = ds.shop_id and pd.slip_no = ds.slip_no and pd.delete_date is null and pm.payment_class_id <> ").append(CASH_CLASS_ID).append(") as payment_value2,")
			.append(" (select count(*) from data_sales_karte k where k.shop_id = ds.shop_id and k.slip_no = ds.slip_no)")
			.append(" + (select count(*) from data_sales_karte_memo k where k.shop_id = ds.shop_id and k.slip_no = ds.slip_no) as karte_count,")
			.append(" (select count(*) from data_sales_proportionally sp where sp.shop_id = ds.shop_id and sp.slip_no = ds.slip_no and sp.delete_date is null) as proportionally_count")
			.append(" from data_sales ds")
			.append(" left join mst_customer c on c.customer_id = ds.customer_id")
			.append(" left join mst_staff cs on cs.staff_id = ds.staff_id")
			.append(" left join data_payment dp on dp.shop_id = ds.shop_id and dp.slip_no = ds.slip_no and dp.payment_no = 0")
			.append(" left join mst_staff rs on rs.staff_id = dp.staff_id")
			.append(" where ds.shop_id = ?");
		// Throws NullPointerException if setShop was not called.
		params.add(shop.getShopID());
		if (salesDate[0] != null)
		{
			sql.append(" and ds.sales_date >= ?");
			// The bound is passed as a SQL date built from the Date's milliseconds.
			params.add(new java.sql.Date(salesDate[0].getTime()));
		}
		if (salesDate[1] != null)
		{
			sql.append(" and ds.sales_date <= ?");
			params.add(new java.sql.Date(salesDate[1].getTime()));
		}
		if (slipNo[0] != null)
		{
			sql.append(" and ds.slip_no >= ?");
			params.add(slipNo[0]);
		}
		if (slipNo[1] != null)
		{
			sql.append(" and ds.slip_no <= ?");
			params.add(slipNo[1]);
		}
		for (int i = 0; i < 2; i++)
		{
			if (customerNo[i] == null)
				continue;
			String op = (i == 0) ? ">=" : "<=";
			// For all-digit input the comparison is numeric, so 99 <= 100 holds, whereas a text
			// comparison would sort "100" before "99". The regex test also drops customers whose
			// numbers are not all digits from that range.
			if (customerNo[i].matches("[0-9]+"))
			{
				// 数字だけの顧客No. は数として比べる
				sql.append(" and c.customer_no ~ '^[0-9]+$' and c.customer_no::numeric ").append(op).append(" ?::numeric");
			}
			else
			{
				sql.append(" and c.customer_no ").append(op).append(" ?");
			}
			params.add(customerNo[i]);
		}
		// A staff object with a null id counts as no condition.
		if (staff != null && staff.getStaffID() != null)
		{
			sql.append(" and dp.staff_id = ?");
			params.add(staff.getStaffID());
		}
		if (chargeStaff != null && chargeStaff.getStaffID() != null)
		{
			sql.append(" and ds.staff_id = ?");
			params.add(chargeStaff.getStaffID());
		}
		if (karteFlg != null)
		{
			// karteFlg 0 negates the test and finds slips with neither karte nor memo; any other
			// non-null value finds slips with at least one.
			sql.append(karteFlg == 0 ? " and not" : " and").append(" (exists (select 1 from data_sales_karte k where k.shop_id = ds.shop_id and k.slip_no = ds.slip_no)")
				.append(" or exists (select 1 from data_sales_karte_memo k where k.shop_id = ds.shop_id and k.slip_no = ds.slip_no))");
		}
		// The filter applies only when flag 0, the "all" switch, is off; with it on, payment class
		// does not restrict the result.
		if (!searchPC.isEmpty() && !searchPC.get(0))
		{
			// 選んだ支払区分のどれかで支払った伝票
			sql.append(" and exists (select 1 from data_payment_detail pd join mst_payment_method pm using (payment_method_id)")
				.append(" where pd.shop_id = ds.shop_id and pd.slip_no = ds.slip_no and pd.delete_date is null and pd.payment_value <> 0 and pm.payment_class_id in (0");
			// Flag i maps to paymentClasses.get(i - 1), and the bound i <= size keeps the index
			// inside the class list.
			for (int i = 1; i < searchPC.size() && i <= paymentClasses.size(); i++)
			{
				if (searchPC.get(i))
				{
					sql.append(", ?");
					params.add(paymentClasses.get(i - 1).getPaymentClassID());
				}
			}
			// The list was opened with 0, so when no class is ticked it reads in (0) and the
			// statement still parses.
			sql.append("))");
		}
		// sortIndex 1 orders by reservation number and 2 by slip number; any other value falls
		// back to sales date, then slip number.
		switch (sortIndex)
		{
			case 1:
				sql.append(" order by ds.reservation_no, ds.sales_date, ds.slip_no");
				break;
			case 2:
				sql.append(" order by ds.slip_no");
				break;
			default:
				sql.append(" order by ds.sales_date, ds.slip_no");
				break;
		}

		PreparedStatement ps = con.prepareStatement(sql.toString());
		// JDBC parameters are 1-based, hence i + 1.
		for (int i = 0; i < params.size(); i++)
			ps.setObject(i + 1, params.get(i));
		ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
		while (rs.next())
		{
			DataSales sales = new DataSales();
			sales.setShop(shop);
			sales.setSlipNo(rs.getInt("slip_no"));
			sales.setSalesDate(rs.getDate("sales_date"));
			// Because of the left join, customer_id is null for slips without a customer. Number
			// and name are copied only when the id read back is non-null.
			MstCustomer customer = new MstCustomer((Integer)rs.getObject("customer_id"));
			if (customer.getCustomerID() != null)
			{
				customer.setCustomerNo(rs.getString("customer_no"));
				customer.setCustomerName(0, rs.getString("customer_name1"));
				customer.setCustomerName(1, rs.getString("customer_name2"));
			}
			sales.setCustomer(customer);

			AccountData ad = new AccountData();
			// reservation_no is read as an object so that a SQL null reaches setData as null,
			// where it becomes 0.
			ad.setData(sales, (Integer)rs.getObject("reservation_no"),
					staff(rs, "charge_staff_id", "charge_staff_no", "charge_staff_name1", "charge_staff_name2"),
					rs.getBoolean("designated_flag"),
					staff(rs, "staff_id", "staff_no", "staff_name1", "staff_name2"),
					rs.getLong("total_value"), rs.getLong("payment_value1"), rs.getLong("payment_value2"),
					rs.getTimestamp("delete_date"), rs.getInt("karte_count"), rs.getInt("proportionally_count"));
			add(ad);
		}
		rs.close();
	}

	/**
	 * Returns an empty MstStaff rather than null when the id column is null, for example on a slip
	 * that has no payment row with payment_no 0.
	 */
	private static MstStaff staff(ResultSetWrapper rs, String id, String no, String name1, String name2) throws SQLException
	{
		MstStaff ms = new MstStaff();
		if (rs.getObject(id) == null)
			return ms;
		ms.setStaffID(rs.getInt(id));
		ms.setStaffNo(rs.getString(no));
		ms.setStaffName(0, rs.getString(name1));
		ms.setStaffName(1, rs.getString(name2));
		return ms;
	}
}
