/*
 * Model behind slip entry: it holds the slip being edited, the staff and discount choices, the
 * customer's open receivable and the rows of computed totals. init starts a new slip and must run
 * before load, because load reuses the discount list that init creates. init builds the total rows
 * and setTotal fills them, and both walk SystemInfo.getPaymentClasses in the same order, so row
 * positions match. regist saves the slip in one transaction and rolls back on any exception.
 */
package com.velrafen.sosia.pos.account;

import com.velrafen.sosia.pos.data.account.DataSales;
import com.velrafen.sosia.pos.data.account.DataSalesDetail;
import com.velrafen.sosia.pos.master.account.MstDiscount;
import com.velrafen.sosia.pos.master.account.MstDiscounts;
import com.velrafen.sosia.pos.master.account.MstPaymentClass;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.master.company.MstStaff;
import com.velrafen.sosia.pos.master.company.MstStaffs;
import com.velrafen.sosia.pos.master.product.MstProduct;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;

/**
 * 伝票入力の伝票（売上、割引、支払）と、選べるスタッフ・割引、顧客の売掛、合計
 */
public class InputAccount
{
	/**
	 * 顧客の売掛
	 */
	public static class Bill
	{
		private Integer slipNo = null;
		private Long billValue = 0L;

		/** 売掛のある伝票が1件だけのときその伝票No、ほかは null */
		public Integer getSlipNo()
		{
			return slipNo;
		}

		/** 売掛の合計 */
		public Long getBillValue()
		{
			return billValue;
		}
	}

	private DataSales sales = new DataSales();
	private MstStaffs staffs = null;
	private MstDiscounts discounts = null;
	/**
	 * Replaced by init and by loadBill.
	 */
	private Bill bill = new Bill();
	/**
	 * Fixed order from init: product total, discount total, bill, included tax, one row per
	 * payment class, receivable, change.
	 */
	private ArrayList<NameValue> total = new ArrayList<NameValue>();

	/**
	 * 新しい伝票にする（スタッフ・割引を読み直す）
	 */
	public void init()
	{
		sales = new DataSales();
		sales.setShop(SystemInfo.getCurrentShop());
		sales.setSalesDate(SystemInfo.getSystemDate());
		// Cleared so getStaffs reloads staff for the current shop.
		staffs = null;
		getStaffs();
		discounts = new MstDiscounts();
		try
		{
			discounts.load(SystemInfo.getConnection(), sales.getShop().getShopID(), null);
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
		bill = new Bill();
		total.clear();
		// With 2 payment classes this builds 8 rows: 4 fixed, 2 payment rows, then 売掛金 and お釣り.
		total.add(new NameValue("商品合計"));
		total.add(new NameValue("割引合計"));
		total.add(new NameValue("請求金額"));
		total.add(new NameValue("（内税）"));
		for (MstPaymentClass mpc : SystemInfo.getPaymentClasses())
			total.add(new NameValue(mpc.getPaymentClassName() + "支払"));
		total.add(new NameValue("売掛金"));
		total.add(new NameValue("お釣り"));
	}

	public DataSales getSales()
	{
		return sales;
	}

	/**
	 * 現在の店舗のスタッフ（先頭は未選択）
	 */
	public ArrayList<MstStaff> getStaffs()
	{
		// Loaded once and cached; after a failed load the possibly empty list is kept until the
		// next init.
		if (staffs == null)
		{
			staffs = new MstStaffs();
			staffs.setShopIDList(String.valueOf(SystemInfo.getCurrentShop().getShopID()));
			try
			{
				staffs.load(SystemInfo.getConnection(), true);
			}
			catch (SQLException e)
			{
				SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			}
		}
		return staffs;
	}

	/**
	 * 選べる割引（伝票の店舗が使う割引と、読み込んだ伝票の割引）
	 */
	public ArrayList<MstDiscount> getDiscounts()
	{
		// Before init this returns a new empty list on every call.
		return discounts == null ? new MstDiscounts() : discounts;
	}

	public Bill getBill()
	{
		return bill;
	}

	public ArrayList<NameValue> getTotal()
	{
		return total;
	}

	public NameValue getTotal(int index)
	{
		return total.get(index);
	}

	/**
	 * 商品を明細に追加する（単価は商品の売価、数量 1）
	 */
	public void addSalesDetail(MstProduct mp)
	{
		DataSalesDetail dsd = new DataSalesDetail();
		dsd.setProduct(mp);
		// The product's price becomes the unit price, with no discount.
		dsd.setProductValue(mp.getPrice());
		dsd.setProductNum(1);
		dsd.setDiscountValue(0L);
		sales.add(dsd);
	}

	/**
	 * 合計を計算する: 商品合計、割引合計、請求金額、内税、支払区分ごとの支払、売掛金、お釣り
	 */
	public void setTotal()
	{
		long billTotal = sales.getBillTotal();
		// Tax rate for the slip's sales date, or today's system date when the slip has none.
		double rate = SystemInfo.getTaxRate(sales.getSalesDate() == null ? SystemInfo.getSystemDate() : sales.getSalesDate());
		long paid = sales.getPayment(0).getTotal();
		int row = 0;
		total.get(row++).value = sales.getProductTotal();
		total.get(row++).value = sales.getDiscountTotal();
		total.get(row++).value = billTotal;
		// Included tax is billTotal × rate / (1 + rate), rounded down; the tiny epsilon stops
		// floating error from dropping a whole unit. At rate 0.10, 1100 gives 100 and 1000 gives
		// 90.
		total.get(row++).value = (long)Math.floor(billTotal * rate / (1 + rate) + 0.000001);
		for (MstPaymentClass mpc : SystemInfo.getPaymentClasses())
			total.get(row++).value = sales.getPayment(0).getTotal(mpc);
		// Unpaid part becomes receivable and overpayment becomes change, so at most one is
		// non-zero: bill 5000 paid 3000 gives 2000 and 0; paid 6000 gives 0 and 1000.
		total.get(row++).value = Math.max(0, billTotal - paid);
		total.get(row++).value = Math.max(0, paid - billTotal);
	}

	/**
	 * 伝票を読み込む
	 */
	public void load(MstShop shop, Integer slipNo)
	{
		sales = new DataSales();
		sales.setShop(shop);
		sales.setSlipNo(slipNo);
		try
		{
			// The discount list is reloaded to also include discounts used by this slip.
			discounts.load(SystemInfo.getConnection(), shop.getShopID(), slipNo);
			sales.load(SystemInfo.getConnection(), getStaffs());
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			// On failure the model falls back to a fresh empty slip.
			init();
		}
	}

	/**
	 * 顧客の売掛（現在の店舗の、削除されていない伝票の最後の支払の売掛残）を読み込む
	 */
	public void loadBill(Integer customerID)
	{
		// Reset first, so a null customer or a failed query leaves no stale receivable.
		bill = new Bill();
		if (customerID == null)
			return;
		try
		{
			// Only the latest payment of each undeleted slip at the current shop counts, and only
			// while its remaining receivable is positive.
			PreparedStatement ps = SystemInfo.getConnection().prepareStatement(
					"select dp.slip_no, dp.bill_value from data_payment dp"
					+ " join data_sales ds on ds.shop_id = dp.shop_id and ds.slip_no = dp.slip_no and ds.delete_date is null"
					+ " where ds.customer_id = ? and dp.shop_id = ? and dp.delete_date is null and dp.bill_value > 0"
					+ " and dp.payment_no = " + DataSales.getLastPaymentNoSQL("dp")
					+ " order by dp.slip_no");
			ps.setInt(1, customerID);
			ps.setInt(2, SystemInfo.getCurrentShop().getShopID());
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			int count = 0;
			while (rs.next())
			{
				count++;
				// Amounts are summed and slipNo is kept only when exactly one slip matched: slips
				// with 2000 and 500 open give 2500 and a null slip number.
				bill.slipNo = rs.getInt("slip_no");
				bill.billValue += rs.getLong("bill_value");
			}
			rs.close();
			if (count != 1)
				bill.slipNo = null;
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * 伝票を登録する
	 * @return 成功したか
	 */
	public boolean regist()
	{
		ConnectionWrapper con = SystemInfo.getConnection();
		// The slip number before saving is restored on failure, so a number set during the failed
		// attempt is not kept.
		Integer slipNo = sales.getSlipNo();
		try
		{
			con.begin();
			sales.regist(con);
			con.commit();
			return true;
		}
		catch (Exception e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			sales.setSlipNo(slipNo);
			try
			{
				con.rollback();
			}
			catch (SQLException e2)
			{
				SystemInfo.getLogger().log(Level.SEVERE, e2.getLocalizedMessage(), e2);
			}
			return false;
		}
	}
}
