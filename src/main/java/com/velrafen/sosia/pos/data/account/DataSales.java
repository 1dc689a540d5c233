/*
 * A sales slip: the list holds its product lines, discounts holds slip-wide discount lines, and
 * payments holds payments indexed by payment number. The shop and slip number must be set before
 * load, which reads the header, the details (moving discount-division lines to discounts) and the
 * payment-0 details arranged one per payment class. regist writes the header, rewrites the detail
 * and payment-0 rows, upserts course contracts, and then recomputes each payment's remaining bill.
 * The static helpers return subqueries for a slip's bill total and last payment number.
 */
package com.velrafen.sosia.pos.data.account;

import com.velrafen.sosia.pos.master.account.MstDiscount;
import com.velrafen.sosia.pos.master.account.MstPaymentClass;
import com.velrafen.sosia.pos.master.account.MstPaymentMethod;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.master.company.MstStaff;
import com.velrafen.sosia.pos.master.customer.MstCustomer;
import com.velrafen.sosia.pos.master.product.MstProduct;
import com.velrafen.sosia.pos.master.product.MstProductClass;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 売上伝票（data_sales の1行）とその商品明細。伝票全体の割引と支払も持つ。
 */
public class DataSales extends ArrayList<DataSalesDetail>
{
	/** 伝票の明細から読む商品名・分類（技術・商品・コースのマスタを結合） */
	private static final String DETAIL_SQL =
			"select d.slip_detail_no, d.product_division, d.product_id, d.product_value, d.product_num, d.discount_value,"
			+ " d.designated_flag, d.approached_flag, coalesce(k.product_num / nullif(d.product_num, 0), c.num, 1) as num,"
			+ " coalesce(t.technic_name, i.item_name, c.course_name, '') as product_name,"
			+ " coalesce(tc.technic_class_name, ic.item_class_name, cc.course_class_name, '') as product_class_name,"
			+ " case d.product_division when 1 then " + MstProductClass.DIVISION_UNIT + " + t.technic_class_id"
			+ " when 2 then " + (2 * MstProductClass.DIVISION_UNIT) + " + i.item_class_id"
			+ " when 5 then " + (3 * MstProductClass.DIVISION_UNIT) + " + c.course_class_id end as product_class_id"
			+ " from data_sales_detail d"
			+ " left join mst_technic t on d.product_division = 1 and t.technic_id = d.product_id"
			+ " left join mst_technic_class tc on tc.technic_class_id = t.technic_class_id"
			+ " left join mst_item i on d.product_division = 2 and i.item_id = d.product_id"
			+ " left join mst_item_class ic on ic.item_class_id = i.item_class_id"
			+ " left join mst_course c on d.product_division = 5 and c.course_id = d.product_id"
			+ " left join mst_course_class cc on cc.course_class_id = c.course_class_id"
			+ " left join data_contract k on d.product_division = 5 and k.shop_id = d.shop_id and k.slip_no = d.slip_no"
			+ " and k.contract_detail_no = d.slip_detail_no and k.delete_date is null"
			+ " where d.shop_id = ? and d.slip_no = ? and d.delete_date is null order by d.slip_detail_no";

	/**
	 * 伝票 alias（shop_id, slip_no を持つ表の別名）の請求金額を求める副問合せ
	 */
	public static String getBillTotalSQL(String alias)
	{
		// The bill is the sum of value × count − discount over non-deleted lines, and slip-wide
		// discounts count too, because they are stored with value 0 and count 1. A line of 3000 ×
		// 2 with a 500 discount plus a 1000 slip discount gives 6000 − 500 − 1000 = 4500. The
		// alias is pasted into the SQL as is.
		return "(select coalesce(sum(d.product_value * d.product_num - d.discount_value), 0) from data_sales_detail d"
				+ " where d.shop_id = " + alias + ".shop_id and d.slip_no = " + alias + ".slip_no and d.delete_date is null)";
	}

	/**
	 * 伝票 alias の最後の（削除されていない）支払No. を求める副問合せ
	 */
	public static String getLastPaymentNoSQL(String alias)
	{
		// Yields NULL when the slip has no non-deleted payment.
		return "(select max(payment_no) from data_payment"
				+ " where shop_id = " + alias + ".shop_id and slip_no = " + alias + ".slip_no and delete_date is null)";
	}

	private MstShop shop = new MstShop();
	private Integer slipNo = null;
	private Date salesDate = null;
	private MstCustomer customer = new MstCustomer();
	/** レジ担当者が指名か */
	private boolean designated = false;
	/**
	 * Kept apart from the product lines, so getProductTotal excludes them; they are merged into
	 * the stored details only in regist.
	 */
	private ArrayList<DataSalesDetail> discounts = new ArrayList<DataSalesDetail>();
	/**
	 * Position equals payment number; 0 is the payment made at the sale.
	 */
	private ArrayList<DataPayment> payments = new ArrayList<DataPayment>();

	public MstShop getShop()
	{
		return shop;
	}

	public void setShop(MstShop shop)
	{
		this.shop = shop;
	}

	public Integer getSlipNo()
	{
		return slipNo;
	}

	public void setSlipNo(Integer slipNo)
	{
		this.slipNo = slipNo;
	}

	public Date getSalesDate()
	{
		return salesDate;
	}

	public void setSalesDate(Date salesDate)
	{
		this.salesDate = salesDate;
	}

	public MstCustomer getCustomer()
	{
		return customer;
	}

	public void setCustomer(MstCustomer customer)
	{
		this.customer = customer;
	}

	public boolean isDesignated()
	{
		return designated;
	}

	public void setDesignated(boolean designated)
	{
		this.designated = designated;
	}

	/**
	 * 伝票全体の割引（商品が割引IDの明細）
	 */
	public ArrayList<DataSalesDetail> getDiscounts()
	{
		return discounts;
	}

	/**
	 * 伝票全体の割引を追加する
	 */
	public void addDiscount(MstDiscount md, long value)
	{
		DataSalesDetail dsd = new DataSalesDetail();
		// The discount ID goes in the product ID, and value 0 with count 1 makes the line's bill
		// contribution exactly minus the discount.
		dsd.getProduct().setProductDivision(DataSalesDetail.DISCOUNT);
		dsd.getProduct().setProductID(md.getDiscountID());
		dsd.setProductValue(0L);
		dsd.setProductNum(1);
		dsd.setDiscountValue(value);
		discounts.add(dsd);
	}

	/**
	 * index 番目の支払（なければ作る）
	 */
	public DataPayment getPayment(int index)
	{
		// Fills any gap: on an empty list, getPayment(2) creates payments numbered 0, 1 and 2.
		while (payments.size() <= index)
		{
			DataPayment dp = new DataPayment();
			dp.setPaymentNo(payments.size());
			payments.add(dp);
		}
		return payments.get(index);
	}

	/** 商品合計 */
	public long getProductTotal()
	{
		long total = 0;
		for (DataSalesDetail dsd : this)
			total += dsd.getTotal();
		return total;
	}

	/** 伝票全体の割引の合計 */
	public long getDiscountTotal()
	{
		long total = 0;
		for (DataSalesDetail dsd : discounts)
			total += (dsd.getDiscountValue() == null) ? 0 : dsd.getDiscountValue();
		return total;
	}

	/** 請求金額 */
	public long getBillTotal()
	{
		// For a product total of 5500 and slip discounts of 1000, this gives 4500.
		return getProductTotal() - getDiscountTotal();
	}

	private Integer getShopID()
	{
		return shop.getShopID();
	}

	private static void setInteger(PreparedStatement ps, int index, Integer value) throws SQLException
	{
		// A null is bound as SQL NULL instead of unboxing and throwing.
		if (value == null)
			ps.setNull(index, Types.INTEGER);
		else
			ps.setInt(index, value);
	}

	/**
	 * この伝票に売掛の回収（支払No 1 以降）があるか
	 */
	public boolean isExistCollectedBill(ConnectionWrapper con) throws SQLException
	{
		// A slip that was never stored cannot have collections.
		if (slipNo == null)
			return false;
		PreparedStatement ps = con.prepareStatement("select 1 from data_payment"
				+ " where shop_id = ? and slip_no = ? and payment_no > 0 and delete_date is null");
		try
		{
			ps.setInt(1, getShopID());
			ps.setInt(2, slipNo);
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			try
			{
				return rs.next();
			}
			finally
			{
				rs.close();
			}
		}
		finally
		{
			ps.close();
		}
	}

	/**
	 * 伝票（明細、契約、支払を含む）を削除済みにする
	 */
	public void deleteAll(ConnectionWrapper con) throws SQLException
	{
		if (slipNo == null)
			return;
		// The same shop and slip key soft-deletes the rows in all five tables; rows already
		// deleted keep their original time.
		for (String table : new String[]{"data_sales", "data_sales_detail", "data_contract", "data_payment", "data_payment_detail"})
		{
			PreparedStatement ps = con.prepareStatement("update " + table + " set delete_date = current_timestamp"
					+ " where shop_id = ? and slip_no = ? and delete_date is null");
			ps.setInt(1, getShopID());
			ps.setInt(2, slipNo);
			ps.executeUpdate();
			ps.close();
		}
	}

	/**
	 * 伝票を登録する。伝票No がなければ新しい伝票No で追加し、あれば明細と売上時の支払を入れ替える
	 * （残った明細は明細No. をそのまま使い、新しい明細はそれまでの最大の明細No. の次から）。
	 */
	public void regist(ConnectionWrapper con) throws SQLException
	{
		// Payment 0's staff is the register staff, written to the header, the details, the
		// contracts and the payment row.
		DataPayment payment = getPayment(0);
		Integer staffID = payment.getStaff() == null ? null : payment.getStaff().getStaffID();
		// salesDate must be set; a null throws here.
		java.sql.Date date = new java.sql.Date(salesDate.getTime());
		PreparedStatement ps;
		int detailNo = 0;
		if (slipNo == null)
		{
			// The next number is the shop's highest slip number plus one, so 41 gives 42 and a
			// shop with no slips starts at 1.
			ps = con.prepareStatement("select coalesce(max(slip_no), 0) + 1 from data_sales where shop_id = ?");
			ps.setInt(1, getShopID());
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			rs.next();
			slipNo = rs.getInt(1);
			rs.close();
			ps.close();
			// visit_num is one more than this customer's non-deleted slips up to this date; with
			// no customer, the NULL comparison matches nothing and the value is 1.
			ps = con.prepareStatement("insert into data_sales (shop_id, slip_no, sales_date, customer_id, staff_id, discount_value, visit_num,"
					+ " designated_flag) values (?, ?, ?, ?, ?, ?, (select count(*) + 1 from data_sales"
					+ " where customer_id = ? and delete_date is null and sales_date <= ?), ?)");
			ps.setInt(1, getShopID());
			ps.setInt(2, slipNo);
			ps.setDate(3, date);
			setInteger(ps, 4, customer.getCustomerID());
			setInteger(ps, 5, staffID);
			ps.setLong(6, getDiscountTotal());
			setInteger(ps, 7, customer.getCustomerID());
			ps.setDate(8, date);
			ps.setBoolean(9, designated);
			ps.executeUpdate();
			ps.close();
		}
		else
		{
			ps = con.prepareStatement("update data_sales set sales_date = ?, customer_id = ?, staff_id = ?, discount_value = ?,"
					+ " designated_flag = ?, update_date = current_timestamp where shop_id = ? and slip_no = ?");
			ps.setDate(1, date);
			setInteger(ps, 2, customer.getCustomerID());
			setInteger(ps, 3, staffID);
			ps.setLong(4, getDiscountTotal());
			ps.setBoolean(5, designated);
			ps.setInt(6, getShopID());
			ps.setInt(7, slipNo);
			ps.executeUpdate();
			ps.close();
			ps = con.prepareStatement("select coalesce(max(slip_detail_no), 0) from data_sales_detail where shop_id = ? and slip_no = ?");
			ps.setInt(1, getShopID());
			ps.setInt(2, slipNo);
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			rs.next();
			detailNo = rs.getInt(1);
			rs.close();
			ps.close();
			// Detail rows and payment-0 rows are deleted and reinserted; collection payments
			// (number 1 and up) are left as they are.
			for (String sql : new String[]{
					"delete from data_sales_detail where shop_id = ? and slip_no = ?",
					"delete from data_payment_detail where shop_id = ? and slip_no = ? and payment_no = 0",
					"delete from data_payment where shop_id = ? and slip_no = ? and payment_no = 0"})
			{
				ps = con.prepareStatement(sql);
				ps.setInt(1, getShopID());
				ps.setInt(2, slipNo);
				ps.executeUpdate();
				ps.close();
			}
		}

		// 明細（商品、伝票全体の割引）、コースは契約も
		List<DataSalesDetail> details = new ArrayList<DataSalesDetail>(this);
		// Only discount lines that have a discount ID and a non-zero amount are stored.
		for (DataSalesDetail dsd : discounts)
		{
			if (dsd.getProduct().getProductID() != null && dsd.getDiscountValue() != null && dsd.getDiscountValue() != 0)
				details.add(dsd);
		}
		PreparedStatement detail = con.prepareStatement("insert into data_sales_detail (shop_id, slip_no, slip_detail_no,"
				+ " product_division, product_id, product_num, product_value, discount_value, staff_id, designated_flag, approached_flag)"
				+ " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
		// The contract number is the slip number, and the detail number matches the slip line.
		// valid_date is computed only on insert: months of praise_time_limit are added to the
		// sales date, or it is NULL when the course has no praise_time; on a conflict it keeps its
		// stored value.
		PreparedStatement contract = con.prepareStatement("insert into data_contract (shop_id, contract_no, contract_detail_no, slip_no,"
				+ " customer_id, product_id, product_num, product_value, staff_id, valid_date) values (?, ?, ?, ?, ?, ?, ?, ?, ?,"
				+ " (select cast(? as date) + praise_time_limit * interval '1 month' from mst_course where course_id = ? and praise_time))"
				+ " on conflict (shop_id, contract_no, contract_detail_no) do update set customer_id = excluded.customer_id,"
				+ " product_id = excluded.product_id, product_num = excluded.product_num, product_value = excluded.product_value,"
				+ " staff_id = excluded.staff_id, update_date = current_timestamp");
		for (DataSalesDetail dsd : details)
		{
			// Lines loaded from the database keep their numbers; new lines are numbered after
			// detailNo.
			if (dsd.getSlipDetailNo() == null)
				dsd.setSlipDetailNo(++detailNo);
			MstProduct mp = dsd.getProduct();
			// A blank count is stored as 0.
			int num = dsd.getProductNum() == null ? 0 : dsd.getProductNum();
			detail.setInt(1, getShopID());
			detail.setInt(2, slipNo);
			detail.setInt(3, dsd.getSlipDetailNo());
			detail.setInt(4, mp.getProductDivision());
			setInteger(detail, 5, mp.getProductID());
			detail.setInt(6, num);
			detail.setLong(7, dsd.getProductValue() == null ? 0 : dsd.getProductValue());
			detail.setLong(8, dsd.getDiscountValue() == null ? 0 : dsd.getDiscountValue());
			setInteger(detail, 9, staffID);
			detail.setBoolean(10, dsd.isDesignated());
			detail.setBoolean(11, dsd.isApproached());
			detail.executeUpdate();
			if (mp.getProductDivision() == MstProduct.COURSE)
			{
				contract.setInt(1, getShopID());
				contract.setInt(2, slipNo);
				contract.setInt(3, dsd.getSlipDetailNo());
				contract.setInt(4, slipNo);
				setInteger(contract, 5, customer.getCustomerID());
				setInteger(contract, 6, mp.getProductID());
				// The contract count is the line count times the course's per-unit count, for
				// example 2 × 5 = 10; a null per-unit count counts as 1.
				contract.setInt(7, num * (mp.getNum() == null ? 1 : mp.getNum()));
				contract.setLong(8, dsd.getTotal());
				setInteger(contract, 9, staffID);
				contract.setDate(10, date);
				setInteger(contract, 11, mp.getProductID());
				contract.executeUpdate();
			}
		}
		detail.close();
		contract.close();
		// 残った契約は販売時の回数・有効期限のまま。コースの明細がなくなった契約は消す
		ps = con.prepareStatement("delete from data_contract k where shop_id = ? and slip_no = ? and not exists (select 1"
				+ " from data_sales_detail d where d.shop_id = k.shop_id and d.slip_no = k.slip_no"
				+ " and d.slip_detail_no = k.contract_detail_no and d.product_division = ?)");
		ps.setInt(1, getShopID());
		ps.setInt(2, slipNo);
		// Binding COURSE means a line that changed to another division also loses its contract.
		ps.setInt(3, MstProduct.COURSE);
		ps.executeUpdate();
		ps.close();

		// 売上時の支払
		ps = con.prepareStatement("insert into data_payment (shop_id, slip_no, payment_no, customer_id, payment_date, staff_id,"
				+ " bill_value, change_value) values (?, ?, 0, ?, ?, ?, 0, ?)");
		ps.setInt(1, getShopID());
		ps.setInt(2, slipNo);
		setInteger(ps, 3, customer.getCustomerID());
		ps.setDate(4, date);
		setInteger(ps, 5, staffID);
		// Change is the amount paid beyond the bill, floored at 0: paying 5000 on a bill of 4500
		// gives 500. bill_value starts at 0 and is filled by updateBillValue.
		ps.setLong(6, Math.max(0, payment.getTotal() - getBillTotal()));
		ps.executeUpdate();
		ps.close();
		PreparedStatement pd = con.prepareStatement("insert into data_payment_detail (shop_id, slip_no, payment_no, payment_detail_no,"
				+ " payment_method_id, payment_value) values (?, ?, 0, ?, ?, ?)");
		int paymentDetailNo = 0;
		for (DataPaymentDetail dpd : payment)
		{
			// Blank or zero lines are skipped, and numbering counts only stored lines, so detail
			// numbers run 1 to n without gaps.
			if (dpd.getValue() == 0)
				continue;
			pd.setInt(1, getShopID());
			pd.setInt(2, slipNo);
			pd.setInt(3, ++paymentDetailNo);
			setInteger(pd, 4, dpd.getPaymentMethod() == null ? null : dpd.getPaymentMethod().getPaymentMethodID());
			pd.setLong(5, dpd.getValue());
			pd.executeUpdate();
		}
		pd.close();
		// This must run last, because it reads the detail and payment rows written above.
		updateBillValue(con, getShopID(), slipNo);
	}

	/**
	 * 伝票の各支払の売掛残（請求金額 − その支払までの支払合計、0 以上）を計算し直す
	 */
	public static void updateBillValue(ConnectionWrapper con, Integer shopID, Integer slipNo) throws SQLException
	{
		// Each payment's remainder is the bill minus all payments up to and including its number,
		// floored at 0. For a bill of 4500, payment 0 of 3000 leaves 1500 and payment 1 of 1500
		// leaves 0.
		PreparedStatement ps = con.prepareStatement("update data_payment dp set bill_value = greatest(0,"
				+ " " + getBillTotalSQL("dp")
				+ " - (select coalesce(sum(d.payment_value), 0) from data_payment_detail d"
				+ " where d.shop_id = dp.shop_id and d.slip_no = dp.slip_no and d.payment_no <= dp.payment_no and d.delete_date is null))"
				+ " where dp.shop_id = ? and dp.slip_no = ? and dp.delete_date is null");
		ps.setInt(1, shopID);
		ps.setInt(2, slipNo);
		ps.executeUpdate();
		ps.close();
	}

	/**
	 * 伝票を読み込む（店舗と伝票No を設定してから）
	 * @param staffs レジ担当を探すスタッフ
	 * @return 見つかったか
	 */
	public boolean load(ConnectionWrapper con, List<MstStaff> staffs) throws SQLException
	{
		// Clearing first keeps a reload from appending to the lines of an earlier load.
		this.clear();
		discounts.clear();
		payments.clear();
		PreparedStatement ps = con.prepareStatement("select ds.sales_date, ds.customer_id, ds.designated_flag, dp.staff_id from data_sales ds"
				+ " left join data_payment dp on dp.shop_id = ds.shop_id and dp.slip_no = ds.slip_no and dp.payment_no = 0"
				+ " and dp.delete_date is null where ds.shop_id = ? and ds.slip_no = ? and ds.delete_date is null");
		ps.setInt(1, getShopID());
		ps.setInt(2, slipNo);
		ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
		if (!rs.next())
		{
			rs.close();
			ps.close();
			return false;
		}
		salesDate = rs.getDate("sales_date");
		Integer customerID = (Integer)rs.getObject("customer_id");
		Integer staffID = (Integer)rs.getObject("staff_id");
		designated = rs.getBoolean("designated_flag");
		rs.close();
		ps.close();

		customer = new MstCustomer(customerID);
		customer.load(con);
		DataPayment payment = getPayment(0);
		// The register staff is matched by ID in the given list; with no match, payment 0 keeps
		// its default staff.
		for (MstStaff ms : staffs)
		{
			if (staffID != null && staffID.equals(ms.getStaffID()))
				payment.setStaff(ms);
		}

		ps = con.prepareStatement(DETAIL_SQL);
		ps.setInt(1, getShopID());
		ps.setInt(2, slipNo);
		rs = new ResultSetWrapper(ps.executeQuery());
		while (rs.next())
		{
			DataSalesDetail dsd = new DataSalesDetail();
			dsd.setSlipDetailNo(rs.getInt("slip_detail_no"));
			MstProduct mp = dsd.getProduct();
			mp.setProductDivision(rs.getInt("product_division"));
			mp.setProductID((Integer)rs.getObject("product_id"));
			mp.setProductName(rs.getString("product_name"));
			// For a course, num is the contract count divided by the line count (10 over 2 gives
			// 5); otherwise it falls back to the course master's count, then 1.
			mp.setNum(rs.getInt("num"));
			MstProductClass mpc = new MstProductClass();
			mpc.setData(rs);
			mp.setProductClass(mpc);
			dsd.setProductValue(rs.getLong("product_value"));
			dsd.setProductNum(rs.getInt("product_num"));
			dsd.setDiscountValue(rs.getLong("discount_value"));
			dsd.setDesignated(rs.getBoolean("designated_flag"));
			dsd.setApproached(rs.getBoolean("approached_flag"));
			// Discount-division lines go back to discounts, so this list again holds only product
			// lines.
			if (mp.getProductDivision() == DataSalesDetail.DISCOUNT)
				discounts.add(dsd);
			else
				this.add(dsd);
		}
		rs.close();
		ps.close();

		// 支払明細: 支払区分ごとに1件（区分の順）、残りはその後に（空の行は画面が足す）
		ps = con.prepareStatement("select d.payment_method_id, d.payment_value, m.payment_class_id from data_payment_detail d"
				+ " left join mst_payment_method m on m.payment_method_id = d.payment_method_id"
				+ " where d.shop_id = ? and d.slip_no = ? and d.payment_no = 0 and d.delete_date is null order by d.payment_detail_no");
		ps.setInt(1, getShopID());
		ps.setInt(2, slipNo);
		rs = new ResultSetWrapper(ps.executeQuery());
		// Each stored row is class ID, method ID and amount, in detail-number order.
		List<Object[]> stored = new ArrayList<Object[]>();
		while (rs.next())
			stored.add(new Object[]{rs.getObject("payment_class_id"), rs.getObject("payment_method_id"), rs.getLong("payment_value")});
		rs.close();
		ps.close();
		List<MstPaymentClass> classes = SystemInfo.getPaymentClasses();
		// Each configured class, in order, takes the first stored row of that class, or gets a
		// zero line with the class's first method. For classes cash and card with stored rows card
		// 2000, cash 3000 and cash 500, the result is cash 3000, card 2000, then cash 500.
		for (MstPaymentClass mpc : classes)
		{
			Object[] found = null;
			for (Object[] row : stored)
			{
				if (mpc.getPaymentClassID().equals(row[0]))
				{
					found = row;
					break;
				}
			}
			if (found == null)
			{
				payment.addPaymentDetail(mpc, mpc.isEmpty() ? null : mpc.get(0), 0L);
			}
			else
			{
				stored.remove(found);
				payment.addPaymentDetail(mpc, method(mpc, found[1]), (Long)found[2]);
			}
		}
		// Rows not used above are appended; a row whose class is not configured gets a null class
		// and a null method.
		for (Object[] row : stored)
		{
			MstPaymentClass mpc = null;
			for (MstPaymentClass temp : classes)
			{
				// There is no break, so if class IDs repeat, the last match wins.
				if (temp.getPaymentClassID().equals(row[0]))
					mpc = temp;
			}
			payment.addPaymentDetail(mpc, method(mpc, row[1]), (Long)row[2]);
		}
		return true;
	}

	/**
	 * Finds the method by ID within the class; returns null when the class is null or has no such
	 * method.
	 */
	private static MstPaymentMethod method(MstPaymentClass mpc, Object methodID)
	{
		if (mpc != null)
		{
			for (MstPaymentMethod mpm : mpc)
			{
				if (mpm.getPaymentMethodID().equals(methodID))
					return mpm;
			}
		}
		return null;
	}
}
