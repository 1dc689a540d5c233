/*
 * Builds cross-analysis counts in two steps on one connection. createWorkTable rebuilds wk_rank
 * from the filters set through the setters. load then runs a single aggregate query with one count
 * column per cell and appends the results to this list as CustomerRanking items. Subclasses reuse
 * load with other column expressions and rank counts. termFrom and termTo must be set before any
 * load.
 */
package com.velrafen.sosia.pos.hair.report;

import com.velrafen.sosia.pos.master.company.MstShopSetting;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

/**
 * クロス分析（来店回数 F × 売上金額 M の 3×3）。
 * load_CrossAnalysis は期間の顧客ごとの来店回数・売上金額・紹介客数を wk_rank（接続ごとの一時表、
 * 売上金額の高い順）に作り、各セルの顧客数を F3M3, F3M2, F3M1, F2M3 … F1M1 の順に持つ。
 * ランク k は「しきい値 k 以上、しきい値 k+1 − 1 以下」、最上位ランクは上限なし（明細一覧の条件と同じ）。
 */
public class CustomerRankingList extends ArrayList<CustomerRanking>
{
	private String shopIDList = "";
	private Integer staffID = null;
	private Date termFrom = null;
	private Date termTo = null;
	/**
	 * When true, sales before termFrom also count, but only for customers with a sale on or after
	 * termFrom.
	 */
	private boolean pastTotal = false;
	private int taxType = 2;
	private int productDivision = 0;
	/**
	 * OR-ed together; with none set, wk_rank ends up empty and every count is zero.
	 */
	private boolean chkValid1 = false;
	private boolean chkValid2 = false;
	private boolean chkValid3 = false;

	/** しきい値 [1..5]（添字 0 は使わない） */
	protected long[] rankF = new long[6];
	protected long[] rankM = new long[6];

	public void setShopIDList(String shopIDList) { this.shopIDList = shopIDList; }
	public void setStaffID(Integer staffID) { this.staffID = staffID; }
	public void setTermFrom(Date termFrom) { this.termFrom = termFrom; }
	public void setTermTo(Date termTo) { this.termTo = termTo; }
	public void setPastTotal(boolean pastTotal) { this.pastTotal = pastTotal; }
	/** 1: 税抜, 2: 税込 */
	public void setTaxType(int taxType) { this.taxType = taxType; }
	/** 0: 全売上, 1: 技術, 2: 商品 */
	public void setProductDivision(int productDivision) { this.productDivision = productDivision; }
	public void setChkValid1(boolean chkValid1) { this.chkValid1 = chkValid1; }
	public void setChkValid2(boolean chkValid2) { this.chkValid2 = chkValid2; }
	public void setChkValid3(boolean chkValid3) { this.chkValid3 = chkValid3; }
	public void setRankF1(long v) { rankF[1] = v; }
	public void setRankF2(long v) { rankF[2] = v; }
	public void setRankF3(long v) { rankF[3] = v; }
	public void setRankM1(long v) { rankM[1] = v; }
	public void setRankM2(long v) { rankM[2] = v; }
	public void setRankM3(long v) { rankM[3] = v; }

	/**
	 * wk_rank を作り、3×3 の顧客数を読み込む
	 */
	public void load_CrossAnalysis()
	{
		load("visit_count", rankF, "sales_value", rankM, 3);
	}

	/**
	 * wk_rank を作り、縦軸 fExpr・横軸 mExpr を ranks 段階に分けた顧客数を、縦・横とも上位ランクから順に持つ
	 */
	protected void load(String fExpr, long[] f, String mExpr, long[] m, int ranks)
	{
		clear();
		try
		{
			ConnectionWrapper con = SystemInfo.getConnection();
			// wk_rank is a temporary table, so it must be created on the same connection the count
			// query then uses.
			createWorkTable(con);

			StringBuilder sql = new StringBuilder("select");
			ArrayList<Long> params = new ArrayList<Long>();
			// Both loops go from the top rank down. Java evaluates band for fExpr before mExpr, so
			// params gets values in the same order the ? markers enter the SQL text.
			for (int fr = ranks; fr >= 1; fr--)
			{
				for (int mr = ranks; mr >= 1; mr--)
				{
					sql.append(fr == ranks && mr == ranks ? " " : ", ");
					// count skips the NULL a non-matching case yields, so each column counts
					// matching rows. The alias index is ranks·(ranks−fr)+ranks−mr: with ranks 3,
					// F3M3 is c0, F3M1 is c2, F2M3 is c3 and F1M1 is c8.
					sql.append("count(case when ").append(band(fExpr, f, fr, ranks, params))
						.append(" and ").append(band(mExpr, m, mr, ranks, params)).append(" then 1 end) as c").append(ranks * (ranks - fr) + ranks - mr);
				}
			}
			sql.append(" from wk_rank");

			PreparedStatement ps = con.prepareStatement(sql.toString());
			for (int i = 0; i < params.size(); i++)
				ps.setLong(i + 1, params.get(i));
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			// An aggregate query without group by returns exactly one row, even when wk_rank is
			// empty.
			rs.next();
			for (int i = 0; i < ranks * ranks; i++)
				add(new CustomerRanking(rs.getLong("c" + i)));
			rs.close();
		}
		catch (SQLException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Example with t = {_, 1, 3, 6} and ranks 3: rank 1 binds 1 and 2, rank 2 binds 3 and 5, rank
	 * 3 binds only 6. Values below t[1] fall in no band, and thresholds must ascend for a band to
	 * match anything.
	 */
	private static String band(String expr, long[] t, int rank, int ranks, ArrayList<Long> params)
	{
		params.add(t[rank]);
		if (rank == ranks)
			return expr + " >= ?";
		params.add(t[rank + 1] - 1);
		return expr + " between ? and ?";
	}

	/**
	 * wk_rank：期間内に来店した顧客ごとの来店回数・売上金額・紹介客数、最終来店日とその担当者（売上金額の高い順）。
	 * 過去累積を含む場合、来店回数と売上金額は終了日までの全期間で数える。
	 * 有効顧客は最終来店日で分ける：稼働客＝終了日から期間1ヶ月以内、現役客＝期間1～期間2ヶ月、離店客＝期間2ヶ月以上前。
	 */
	private void createWorkTable(ConnectionWrapper con) throws SQLException
	{
		// A temporary table lasts for the session, so a wk_rank left by an earlier load on this
		// connection would make the create fail.
		con.execute("drop table if exists wk_rank");

		MstShopSetting mss = MstShopSetting.getInstance();
		String value = (taxType == 1) ? "discount_detail_value_no_tax" : "discount_detail_value_in_tax";
		// Division 1 keeps detail rows with product_division 1 or 3, 2 keeps 2 or 4, any other
		// value keeps all.
		String division = (productDivision == 1) ? " and d.product_division in (1, 3)"
			: (productDivision == 2) ? " and d.product_division in (2, 4)" : "";

		// Each clause starts with " or "; substring(4) below strips the first one, and " or false"
		// keeps the where clause valid when nothing is ticked.
		StringBuilder valid = new StringBuilder();
		if (chkValid1)
			valid.append(" or l.sales_date > cast(? as date) - make_interval(months => ?)");
		if (chkValid2)
			valid.append(" or (l.sales_date > cast(? as date) - make_interval(months => ?)"
				+ " and l.sales_date <= cast(? as date) - make_interval(months => ?))");
		if (chkValid3)
			valid.append(" or l.sales_date <= cast(? as date) - make_interval(months => ?)");
		if (valid.length() == 0)
			valid.append(" or false");

		// target filters sales up to termTo; cust limits them to customers with a sale from
		// termFrom; last takes each customer's latest sale, highest slip_no on ties. The left join
		// gives sales_value 0 when no detail matches, and introducer_cnt counts over all time.
		String sql =
			"create temp table wk_rank as"
			+ " with target as ("
			+ "   select ds.shop_id, ds.slip_no, ds.customer_id, ds.sales_date, ds.staff_id, ds.designated_flag"
			+ "     from data_sales ds"
			+ "    where ds.delete_date is null and ds.customer_id is not null"
			+ "      and ds.shop_id = any (string_to_array(?, ',')::integer[])"
			+ "      and (cast(? as integer) is null or ds.staff_id = ?)"
			+ "      and ds.sales_date <= ? and (? or ds.sales_date >= ?)),"
			+ " cust as (select distinct customer_id from target where sales_date >= ?),"
			+ " agg as (select t.customer_id, count(*) as visit_count from target t join cust using (customer_id) group by t.customer_id),"
			+ " val as (select t.customer_id, sum(d." + value + ") as sales_value"
			+ "   from target t join cust using (customer_id)"
			+ "   join view_data_sales_detail_valid d on d.shop_id = t.shop_id and d.slip_no = t.slip_no"
			+ "  where true" + division + " group by t.customer_id),"
			+ " last as (select distinct on (t.customer_id) t.customer_id, t.sales_date, t.staff_id, t.designated_flag"
			+ "   from target t join cust using (customer_id) order by t.customer_id, t.sales_date desc, t.slip_no desc)"
			+ " select c.customer_id, c.customer_no, trim(c.customer_name1 || '　' || c.customer_name2) as customer_name,"
			+ "        l.sales_date, coalesce(trim(s.staff_name1 || '　' || s.staff_name2), '') as staff_name, l.designated_flag,"
			+ "        a.visit_count, cast(round(coalesce(v.sales_value, 0)) as bigint) as sales_value,"
			+ "        (select count(*) from mst_customer ic where ic.introducer_id = c.customer_id and ic.delete_date is null) as introducer_cnt,"
			+ "        c.pc_mail_address, c.cellular_mail_address"
			+ "   from agg a"
			+ "   join mst_customer c on c.customer_id = a.customer_id and c.delete_date is null"
			+ "   join last l on l.customer_id = a.customer_id"
			+ "   left join val v on v.customer_id = a.customer_id"
			+ "   left join mst_staff s on s.staff_id = l.staff_id"
			+ "  where (" + valid.substring(4) + ")"
			+ "  order by sales_value desc, a.visit_count desc, c.customer_id";

		PreparedStatement ps = con.prepareStatement(sql);
		java.sql.Date from = new java.sql.Date(termFrom.getTime());
		java.sql.Date to = new java.sql.Date(termTo.getTime());
		// Binds must follow the ? order in the SQL text: shop list, staff twice, termTo,
		// pastTotal, termFrom for target and for cust, then the valid clauses as appended.
		int i = 1;
		ps.setString(i++, shopIDList);
		if (staffID == null)
		{
			ps.setNull(i++, java.sql.Types.INTEGER);
			ps.setNull(i++, java.sql.Types.INTEGER);
		}
		else
		{
			ps.setInt(i++, staffID);
			ps.setInt(i++, staffID);
		}
		ps.setDate(i++, to);
		ps.setBoolean(i++, pastTotal);
		ps.setDate(i++, from);
		ps.setDate(i++, from);
		// Month counts from the shop settings; with p1 below p2 the three valid clauses cover
		// disjoint ranges of the last visit date.
		int p1 = mss.getValidCustomerPeriod1();
		int p2 = mss.getValidCustomerPeriod2();
		if (chkValid1)
		{
			ps.setDate(i++, to);
			ps.setInt(i++, p1);
		}
		if (chkValid2)
		{
			ps.setDate(i++, to);
			// p2 comes before p1 to match the clause, which takes sales after termTo minus p2
			// months and on or before termTo minus p1 months.
			ps.setInt(i++, p2);
			ps.setDate(i++, to);
			ps.setInt(i++, p1);
		}
		if (chkValid3)
		{
			ps.setDate(i++, to);
			ps.setInt(i++, p2);
		}
		ps.executeUpdate();
	}
}
