/*
 * Runs the sales-based report queries on PostgreSQL. Some methods fill Excel templates directly
 * (sales trend, customer results by staff), some return SQL text, and others return per-shop or
 * per-staff beans or row maps (effect indicators, trend analysis). Most queries read the
 * valid-sales views and take their shops, period, tax type and options from a ReportParameterBean.
 * Shop lists travel as comma-separated ID strings, bound as one parameter through IN_SHOPS.
 */
package com.velrafen.sosia.pos.hair.report.logic;

import com.velrafen.sosia.pos.hair.report.util.JExcelApi;
import com.velrafen.sosia.pos.master.customer.MstCustomer;
import com.velrafen.sosia.pos.report.bean.BusinessReportBean;
import com.velrafen.sosia.pos.report.bean.EffectIndicatorAnalysisBean;
import com.velrafen.sosia.pos.report.bean.ReportParameterBean;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import com.velrafen.util.SQLUtil;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 伝票（売上）からの帳票の集計
 */
public class ReportLogic
{
	/** 店舗IDのカンマ区切りを受ける条件 */
	private static final String IN_SHOPS = " = any(string_to_array(?, ',')::integer[])";

	/** 担当者の表示順 */
	private static final String STAFF_ORDER = " order by (s.display_seq is null), s.display_seq, lpad(s.staff_no, 10, '0'), s.staff_id";

	/**
	 * 担当者ごとに按分した売上明細（明細の担当者 detail_staff_id、指名 detail_designated_flag、
	 * アンケート detail_approached_flag を持つ有効な明細）
	 */
	public static String getDataSalesDetailShareTable()
	{
		// The valid-detail view is returned as a select so it can be used wherever a table
		// expression is expected.
		return "select * from view_data_sales_detail_valid";
	}

	/** 税区分に合う明細の金額の列 */
	private static String valueColumn(ReportParameterBean bean)
	{
		// Tax type 1 selects amounts without tax; any other value uses amounts with tax.
		return (bean.getTaxType() == 1 ? "discount_detail_value_no_tax" : "discount_detail_value_in_tax");
	}

	private static java.sql.Date sqlDate(Date date)
	{
		return new java.sql.Date(date.getTime());
	}

	/**
	 * 店舗の情報（締日 cutoff_day、いずれの店舗にもなければ null）
	 */
	public HashMap getShopInfo(String shopIDList) throws SQLException
	{
		HashMap<String, Object> result = new HashMap<String, Object>();
		PreparedStatement ps = SystemInfo.getConnection().prepareStatement(
				"select min(cutoff_day) as cutoff_day from mst_shop where shop_id" + IN_SHOPS);
		ps.setString(1, shopIDList);
		ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
		if (rs.next())
		{
			result.put("cutoff_day", rs.getObject("cutoff_day"));
		}
		rs.close();
		return result;
	}

	/* ------------------------------------------------------------------ 売上集計 */

	/**
	 * 売上集計：日次推移（日ごと）または月次推移（締日で区切った月ごと）の技術・商品・合計・消費税・客数を
	 * /reports/売上集計.xls に出力する。
	 * @return 対象期間に伝票がなければ false
	 */
	public boolean viewSalesReport(ReportParameterBean bean) throws SQLException
	{
		String value = valueColumn(bean);
		StringBuilder sql = new StringBuilder();
		// Technic is division 1 and item is division 2. Tax is the in-tax minus no-tax difference
		// over those two divisions, whatever tax type is chosen. Slips count distinct shop and
		// slip pairs.
		sql.append("select sales_date,")
			.append(" sum(case when product_division = 1 then ").append(value).append(" else 0 end) as tech,")
			.append(" sum(case when product_division = 2 then ").append(value).append(" else 0 end) as item,")
			.append(" sum(case when product_division in (1, 2) then discount_detail_value_in_tax - discount_detail_value_no_tax else 0 end) as tax,")
			.append(" count(distinct (shop_id, slip_no)) as slips")
			.append(" from view_data_sales_detail_valid")
			.append(" where shop_id").append(IN_SHOPS)
			.append(" and sales_date between ? and ?");
		if (bean.getStaffId() != null)
		{
			sql.append(" and staff_id = ?");
		}
		// getCategoryIDList must not be null; an empty string means no category filter.
		if (!bean.getCategoryIDList().equals(""))
		{
			// 選んだ業態の店舗の伝票だけ
			sql.append(" and shop_id in (select shop_id from mst_shop_relation where shop_category_id").append(IN_SHOPS).append(")");
		}
		sql.append(" group by sales_date order by sales_date");

		PreparedStatement ps = SystemInfo.getConnection().prepareStatement(sql.toString());
		// Parameters are bound in the order their placeholders were appended: shops, start, end,
		// then staff and categories only when those filters were added.
		int i = 1;
		ps.setString(i++, bean.getShopIDList());
		ps.setDate(i++, sqlDate(bean.getTargetStartDateObj()));
		ps.setDate(i++, sqlDate(bean.getTargetEndDateObj()));
		if (bean.getStaffId() != null)
		{
			ps.setInt(i++, bean.getStaffId());
		}
		if (!bean.getCategoryIDList().equals(""))
		{
			ps.setString(i++, bean.getCategoryIDList());
		}

		boolean monthly = (bean.getSubReportType() == 2);
		// 期間のすべての日（月）の行を先に作る
		LinkedHashMap<String, double[]> rows = new LinkedHashMap<String, double[]>();
		Calendar cal = Calendar.getInstance();
		cal.setTime(bean.getTargetStartDateObj());
		Calendar end = Calendar.getInstance();
		end.setTime(bean.getTargetEndDateObj());
		while (!cal.after(end))
		{
			// Prefilling every day of the period makes days without sales appear as zero rows. In
			// monthly mode many days share one key, so the map ends with one row per month in date
			// order.
			rows.put(salesKey(cal.getTime(), monthly, bean.getCutoffDay()), new double[4]);
			cal.add(Calendar.DATE, 1);
		}

		ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
		boolean found = false;
		while (rs.next())
		{
			found = true;
			// Each sales date falls inside the period, so its day or month key was prefilled
			// above.
			double[] r = rows.get(salesKey(rs.getDate("sales_date"), monthly, bean.getCutoffDay()));
			r[0] += rs.getDouble("tech");
			r[1] += rs.getDouble("item");
			r[2] += rs.getDouble("tax");
			// Daily distinct slip counts are added, so a monthly row sums the days of that month.
			r[3] += rs.getDouble("slips");
		}
		rs.close();
		// With no sales in the period, false is returned before any workbook is created.
		if (!found)
		{
			return false;
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		JExcelApi jx = new JExcelApi("売上集計");
		jx.setTemplateFile("/reports/売上集計.xls");
		jx.setValue(1, 1, "売上集計（" + (monthly ? "月次推移" : "日次推移") + "）");
		jx.setValue(2, 3, bean.getTargetName());
		jx.setValue(2, 4, sdf.format(bean.getTargetStartDateObj()) + " ～ " + sdf.format(bean.getTargetEndDateObj()));
		jx.setValue(2, 5, (bean.getTaxType() == 1 ? "税抜" : "税込"));
		jx.setValue(2, 6, (bean.getStaffId() == null ? "全体" : bean.getStaffName()));
		jx.setValue(2, 7, bean.getCategoryNameList());
		jx.setValue(1, 9, (monthly ? "月" : "日付"));

		int row = 10;
		if (rows.size() > 1)
		{
			// The template holds one data row at row 10. A 31-day daily report inserts 30 rows,
			// fills rows 10 to 40 and writes the total on row 41.
			jx.insertRow(row, rows.size() - 1);
		}
		double[] total = new double[4];
		for (Map.Entry<String, double[]> e : rows.entrySet())
		{
			double[] r = e.getValue();
			jx.setValue(1, row, e.getKey());
			jx.setValue(2, row, r[0]);
			jx.setValue(3, row, r[1]);
			// Column 4 is technic plus item, without the tax column.
			jx.setValue(4, row, r[0] + r[1]);
			jx.setValue(5, row, r[2]);
			jx.setValue(6, row, r[3]);
			for (int k = 0; k < 4; k++)
			{
				total[k] += r[k];
			}
			row++;
		}
		jx.setValue(1, row, "合計");
		jx.setValue(2, row, total[0]);
		jx.setValue(3, row, total[1]);
		jx.setValue(4, row, total[0] + total[1]);
		jx.setValue(5, row, total[2]);
		jx.setValue(6, row, total[3]);
		jx.openWorkbook();
		return true;
	}

	/**
	 * 日次推移では日付、月次推移では締日で区切った月（締日の翌日からは翌月）
	 */
	static String salesKey(Date date, boolean monthly, int cutoffDay)
	{
		if (!monthly)
		{
			return new SimpleDateFormat("yyyy/MM/dd").format(date);
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// The cutoff is capped at the month's length, so a cutoff of 31 in a 30-day month ends on
		// day 30. With a cutoff of 20, day 20 keeps its month and day 21 moves to the next month's
		// key.
		int lastDay = Math.min(cutoffDay, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		if (c.get(Calendar.DAY_OF_MONTH) > lastDay)
		{
			// Day 1 is set before adding a month; only the year and month go into the key.
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.add(Calendar.MONTH, 1);
		}
		return new SimpleDateFormat("yyyy/MM").format(c.getTime());
	}

	/* ------------------------------------------------------------------ 担当別顧客成績 */

	/** 担当別顧客成績で伝票を分ける区分 */
	private interface Band
	{
		/**
		 * Maps one result row to a band index from 0 to bands.length - 1, which selects that
		 * band's count and sales slots.
		 */
		int of(ResultSetWrapper rs) throws SQLException;
	}

	/**
	 * 来店回数別売上（designated が null ならすべて、true なら指名、false ならフリーの伝票）
	 */
	public boolean outStaffReportCustomerSales(ReportParameterBean bean, Boolean designated) throws SQLException
	{
		final String[] bands = {"1回目(新規)", "2回目", "3回目", "4～9回目", "10回目以上"};
		String sub = (designated == null ? "すべて" : (designated ? "指名" : "フリー"));
		return outStaffReportCustomer(bean, "来店回数別売上", sub, bands, designated, rs -> {
			int vc = rs.getInt("visit_count");
			// A visit count of 1 or less is band 0. Counts 2 and 3 get their own bands, 4 to 9
			// share band 3, and 10 or more is band 4.
			return (vc <= 1 ? 0 : vc == 2 ? 1 : vc == 3 ? 2 : vc < 10 ? 3 : 4);
		});
	}

	/** 性別別売上 */
	public boolean outStaffReportCustomerSexSales(ReportParameterBean bean) throws SQLException
	{
		final String[] bands = {"男性", "女性", "不明"};
		return outStaffReportCustomer(bean, "性別別売上", "", bands, null, rs -> {
			int sex = rs.getInt("sex");
			// Sex 1 and 2 are male and female; any other value falls into the last band.
			return (sex == 1 ? 0 : sex == 2 ? 1 : 2);
		});
	}

	/** 職業別構成比 */
	public boolean outStaffReportCustomerOccupationSales(ReportParameterBean bean) throws SQLException
	{
		final List<Integer> jobIds = new ArrayList<Integer>();
		List<String> names = new ArrayList<String>();
		ResultSetWrapper rs = new ResultSetWrapper(SystemInfo.getConnection().prepareStatement(
				"select job_id, job_name from mst_job where delete_date is null order by display_seq, job_id").executeQuery());
		while (rs.next())
		{
			jobIds.add(rs.getInt("job_id"));
			names.add(rs.getString("job_name"));
		}
		rs.close();
		// The extra name adds the unset band at index jobIds.size().
		names.add("未設定");
		return outStaffReportCustomer(bean, "職業別構成比", "", names.toArray(new String[0]), null, r -> {
			int index = jobIds.indexOf(r.getInt("job_id"));
			// indexOf gives -1 for a job not in the active list, and that slip is sent to the
			// unset band.
			return (index < 0 ? jobIds.size() : index);
		});
	}

	/** 年齢別構成比（来店日の年齢） */
	public boolean outStaffReportCustomerAgeSales(ReportParameterBean bean) throws SQLException
	{
		final String[] bands = {"～19歳", "20～29歳", "30～39歳", "40～49歳", "50～59歳", "60歳～", "不明"};
		return outStaffReportCustomer(bean, "年齢別構成比", "", bands, null, rs -> {
			if (rs.getObject("age") == null)
			{
				return 6;
			}
			int age = rs.getInt("age");
			// Ages under 20 are band 0. Otherwise the band is age / 10 - 1, capped at 5: 25 gives
			// 1, 59 gives 4, and 72 gives 6, capped to 5.
			return (age < 20 ? 0 : Math.min(age / 10 - 1, 5));
		});
	}

	/** 来店周期別構成比（前回来店からの日数） */
	public boolean outStaffReportCustomerTurnoverSales(ReportParameterBean bean) throws SQLException
	{
		final String[] bands = {"初回", "～30日", "31～60日", "61～90日", "91～180日", "181日～"};
		return outStaffReportCustomer(bean, "来店周期別構成比", "", bands, null, rs -> {
			if (rs.getObject("cycle") == null)
			{
				// A null cycle means there is no earlier-dated slip, so the visit counts as the
				// first.
				return 0;
			}
			int days = rs.getInt("cycle");
			// The bounds are inclusive: 30 days is band 1, 31 is band 2, and 181 is band 5.
			return (days <= 30 ? 1 : days <= 60 ? 2 : days <= 90 ? 3 : days <= 180 ? 4 : 5);
		});
	}

	/**
	 * 対象期間の伝票（客番号 0 の客を除く）を担当者と区分で分け、担当者ごとの客数・売上を
	 * /reports/担当別顧客成績.xls に出力する。
	 * @return 伝票がなければ false
	 */
	private boolean outStaffReportCustomer(ReportParameterBean bean, String title, String sub,
			String[] bands, Boolean designated, Band band) throws SQLException
	{
		// Slip-level amount columns are used because each result row is one slip.
		String value = (bean.getTaxType() == 1 ? "discount_value_no_tax" : "discount_value_in_tax");
		StringBuilder sql = new StringBuilder();
		sql.append("select ds.staff_id, ").append(value).append(" as value,")
			.append(" get_visit_count(ds.customer_id, ds.shop_id, ds.sales_date) as visit_count,")
			.append(" mc.sex, mc.job_id,")
			.append(" date_part('year', age(ds.sales_date, mc.birthday)) as age,")
			.append(" ds.sales_date - (select max(p.sales_date) from data_sales p where p.delete_date is null")
			.append("     and p.customer_id = ds.customer_id and p.sales_date < ds.sales_date) as cycle,")
			.append(" case when s.staff_id is null then '担当なし' else s.staff_name1 || '　' || s.staff_name2 end as staff_name")
			.append(" from view_data_sales_valid ds join mst_customer mc using(customer_id)")
			.append(" left join mst_staff s on s.staff_id = ds.staff_id")
			.append(" where mc.customer_no <> '0' and ds.shop_id").append(IN_SHOPS)
			.append(" and ds.sales_date between ? and ?");
		if (designated != null)
		{
			sql.append(" and ds.designated_flag = ?");
		}
		// STAFF_ORDER sorts the rows by staff, so the first appearance of each name fixes its row
		// order in the map.
		sql.append(STAFF_ORDER).append(", ds.sales_date, ds.slip_no");

		PreparedStatement ps = SystemInfo.getConnection().prepareStatement(sql.toString());
		ps.setString(1, bean.getShopIDList());
		ps.setDate(2, sqlDate(bean.getTargetStartDateObj()));
		ps.setDate(3, sqlDate(bean.getTargetEndDateObj()));
		if (designated != null)
		{
			// The flag is the fourth placeholder and is bound only when that filter was appended.
			ps.setBoolean(4, designated);
		}

		// 担当者名 → 区分ごとの客数と売上
		LinkedHashMap<String, double[]> rows = new LinkedHashMap<String, double[]>();
		ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
		while (rs.next())
		{
			// Rows are keyed by display name, so slips of staff members with the same name are
			// added into one row.
			double[] r = rows.get(rs.getString("staff_name"));
			if (r == null)
			{
				r = new double[bands.length * 2];
				rows.put(rs.getString("staff_name"), r);
			}
			int b = band.of(rs);
			// Each slip adds 1 to its band's count slot (even index) and its amount to the sales
			// slot (odd index).
			r[b * 2] += 1;
			r[b * 2 + 1] += rs.getDouble("value");
		}
		rs.close();
		if (rows.isEmpty())
		{
			return false;
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		JExcelApi jx = new JExcelApi("担当別顧客成績_" + title);
		jx.setTemplateFile("/reports/担当別顧客成績.xls");
		jx.setValue(1, 1, title);
		jx.setValue(2, 3, bean.getTargetName());
		jx.setValue(2, 4, sdf.format(bean.getTargetStartDateObj()) + " ～ " + sdf.format(bean.getTargetEndDateObj()));
		jx.setValue(2, 5, (bean.getTaxType() == 1 ? "税抜" : "税込"));
		jx.setValue(2, 6, sub);
		// Band b takes columns 2 + 2b and 3 + 2b. With three bands the data spans columns 2 to 7
		// and the totals sit in 8 and 9.
		int totalCol = 2 + bands.length * 2;
		for (int b = 0; b < bands.length; b++)
		{
			jx.setValue(2 + b * 2, 8, bands[b]);
			jx.setValue(2 + b * 2, 9, "客数");
			jx.setValue(3 + b * 2, 9, "売上");
		}
		jx.setValue(totalCol, 8, "合計");
		jx.setValue(totalCol, 9, "客数");
		jx.setValue(totalCol + 1, 9, "売上");

		int row = 10;
		if (rows.size() > 1)
		{
			jx.insertRow(row, rows.size() - 1);
		}
		// The two extra slots at the end hold the overall count and sales.
		double[] total = new double[bands.length * 2 + 2];
		for (Map.Entry<String, double[]> e : rows.entrySet())
		{
			double[] r = e.getValue();
			double count = 0;
			double sales = 0;
			jx.setValue(1, row, e.getKey());
			for (int k = 0; k < r.length; k++)
			{
				jx.setValue(2 + k, row, r[k]);
				total[k] += r[k];
				if (k % 2 == 0)
				{
					count += r[k];
				}
				else
				{
					sales += r[k];
				}
			}
			jx.setValue(totalCol, row, count);
			jx.setValue(totalCol + 1, row, sales);
			// The overall figures go into the slots after the bands, so the last row prints the
			// band totals and the grand totals in the same columns as the data.
			total[r.length] += count;
			total[r.length + 1] += sales;
			row++;
		}
		jx.setValue(1, row, "合計");
		for (int k = 0; k < total.length; k++)
		{
			jx.setValue(2 + k, row, total[k]);
		}
		jx.openWorkbook();
		return true;
	}

	/* ------------------------------------------------------------------ 担当別成績一覧表 */

	/**
	 * 担当者（伝票の主担当）ごとの性別の件数と売上の SQL
	 * （staffname, ManGuest_Num, ManGuest_value, FemaleGuest_Num, FemaleGuest_value, UncertainGuest_Num, UncertainGuest_value）
	 */
	public String getStaffReportCustomerSexSalesSQL(ReportParameterBean bean)
	{
		String value = valueColumn(bean);
		StringBuilder sql = new StringBuilder();
		sql.append(" select")
			.append("      a.staff_id")
			.append("     ,max(case when s.staff_id is null then '担当なし' else s.staff_name1 || '　' || s.staff_name2 end) as staffname");
		// Null sex is caught by the coalesce and falls into the third group, together with any
		// value other than 1 or 2.
		String[][] sexes = {{"ManGuest", "b.sex = 1"}, {"FemaleGuest", "b.sex = 2"}, {"UncertainGuest", "coalesce(b.sex, 0) not in (1, 2)"}};
		for (String[] sex : sexes)
		{
			// Distinct shop and slip pairs are counted per sex, so a slip with several lines
			// counts once, while sales sum every technic and item line.
			sql.append("     ,count(distinct case when ").append(sex[1]).append(" then (a.shop_id, a.slip_no) end) as ").append(sex[0]).append("_Num")
				.append("     ,coalesce(sum(case when ").append(sex[1]).append(" then ").append(value).append(" else 0 end), 0) as ").append(sex[0]).append("_value");
		}
		sql.append(" from view_data_sales_detail_valid a")
			.append("     join mst_customer b using(customer_id)")
			.append("     left join mst_staff s on s.staff_id = a.staff_id")
			.append(" where a.product_division in (1, 2)")
			.append("     and a.shop_id in (" + bean.getShopIDList() + ")")
			.append("     and a.sales_date between " + SQLUtil.convertForSQL(bean.getTargetStartDateObj()) + " and " + SQLUtil.convertForSQL(bean.getTargetEndDateObj()))
			.append(" group by a.staff_id, s.staff_id")
			.append(STAFF_ORDER);
		return sql.toString();
	}

	/**
	 * 担当者ごとの再来の SQL：算出期間（calculationStart～End）に来店した伝票のうち、その後で
	 * 対象期間の開始（targetStartDate）から終了（targetEndDateObj）までにまた来店したもの。
	 * 来店回数で 新規（1回）／2～固定回数-1回／固定回数以上 に分ける。
	 */
	public String getStaffReportReappearanceSQL(ReportParameterBean bean)
	{
		String value = (bean.getTaxType() == 1 ? "discount_value_no_tax" : "discount_value_in_tax");
		int fixed = bean.getFixedCount();
		StringBuilder sql = new StringBuilder();
		sql.append(" select")
			.append("      b.staff_id")
			.append("     ,max(case when s.staff_id is null then '担当なし' else s.staff_name1 || '　' || s.staff_name2 end) as staff_name");
		// With a fixed count of 5, the groups are visit 1, visits 2 to 4, and 5 or more. With a
		// fixed count of 2, the middle range is empty and counts 0.
		String[][] groups = {{"new", "b.vc = 1"}, {"sub_fixed", "b.vc between 2 and " + (fixed - 1)}, {"fixed", "b.vc >= " + fixed}};
		for (String[] g : groups)
		{
			// Each group yields its slip count, the count of slips followed by a return, and the
			// amount of those returning slips.
			sql.append("     ,count(case when ").append(g[1]).append(" then 1 end) as ").append(g[0]).append("_total")
				.append("     ,count(case when ").append(g[1]).append(" and b.re then 1 end) as ").append(g[0]).append("_reappearance")
				.append("     ,coalesce(sum(case when ").append(g[1]).append(" and b.re then b.value else 0 end), 0) as ").append(g[0]).append("_reappearance_amount");
		}
		sql.append(" from (")
			.append("     select ds.staff_id, ds.").append(value).append(" as value")
			.append("         ,get_visit_count(ds.customer_id, ds.shop_id, ds.sales_date) as vc")
			.append("         ,exists (select 1 from data_sales r where r.delete_date is null and r.customer_id = ds.customer_id")
			.append("              and r.sales_date > ds.sales_date")
			.append("              and r.sales_date between " + SQLUtil.convertForSQL(bean.getTargetStartDate()) + " and " + SQLUtil.convertForSQL(bean.getTargetEndDateObj()) + ") as re")
			.append("     from view_data_sales_valid ds join mst_customer mc using(customer_id)")
			.append("     where mc.customer_no <> '0'")
			.append("         and ds.shop_id in (" + bean.getShopIDList() + ")")
			.append("         and ds.sales_date between " + SQLUtil.convertForSQL(bean.getCalculationStartDateObj()) + " and " + SQLUtil.convertForSQL(bean.getCalculationEndDateObj()))
			.append(" ) b")
			.append("     left join mst_staff s on s.staff_id = b.staff_id")
			.append(" group by b.staff_id, s.staff_id")
			.append(STAFF_ORDER);
		return sql.toString();
	}

	/* ------------------------------------------------------------------ 効果指標数値分析 */

	/** 店舗ごとの再来率（固定回数 1 なら新規再来率、それ以外は既存再来率） */
	public HashMap outStaffReportReappearanceOnePeriodShop(ReportParameterBean bean) throws SQLException
	{
		return reappearanceOnePeriod(bean, "shop_id", keys(bean.getShopIDList()));
	}

	/** 担当者ごとの再来率 */
	public HashMap outStaffReportReappearanceOnePeriodStaff(List<Integer> staffIdList, ReportParameterBean bean) throws SQLException
	{
		return reappearanceOnePeriod(bean, "staff_id", staffIdList);
	}

	private static List<Integer> keys(String shopIDList)
	{
		List<Integer> keys = new ArrayList<Integer>();
		for (String s : shopIDList.split(","))
		{
			// Each comma-separated part is trimmed and parsed, e.g. "1, 4" gives [1, 4]. An empty
			// string or a non-numeric part throws NumberFormatException.
			keys.add(Integer.parseInt(s.trim()));
		}
		return keys;
	}

	/**
	 * 対象期間（targetStart～End）の伝票（延べ客数）のうち、算出期間の終わり（calculationEndDateObj）までに
	 * また来店したものの割合
	 */
	private HashMap<Integer, EffectIndicatorAnalysisBean> reappearanceOnePeriod(ReportParameterBean bean, String keyColumn, List<Integer> keys)
			throws SQLException
	{
		HashMap<Integer, EffectIndicatorAnalysisBean> map = new HashMap<Integer, EffectIndicatorAnalysisBean>();
		for (Integer key : keys)
		{
			// Prefilling puts every requested key in the result, with an untouched bean for keys
			// that have no slips.
			map.put(key, new EffectIndicatorAnalysisBean());
		}
		// Only a fixed count of 1 selects first visits; any other value counts visits of 2 or
		// more.
		boolean isNew = (bean.getFixedCount() == 1);
		StringBuilder sql = new StringBuilder();
		sql.append("select ds.").append(keyColumn).append(" as key, count(*) as total,")
			.append(" count(case when exists (select 1 from data_sales r where r.delete_date is null")
			.append("     and r.customer_id = ds.customer_id and r.sales_date > ds.sales_date and r.sales_date <= ?)")
			.append("     then 1 end) as reappearance")
			.append(" from view_data_sales_valid ds join mst_customer mc using(customer_id)")
			.append(" where mc.customer_no <> '0' and ds.shop_id").append(IN_SHOPS)
			.append(" and ds.sales_date between ? and ?")
			.append(" and get_visit_count(ds.customer_id, ds.shop_id, ds.sales_date) ").append(isNew ? "= 1" : ">= 2")
			.append(" group by ds.").append(keyColumn);
		PreparedStatement ps = SystemInfo.getConnection().prepareStatement(sql.toString());
		// The calculation end date binds first because its placeholder comes first, in the select
		// list.
		ps.setDate(1, sqlDate(bean.getCalculationEndDateObj()));
		ps.setString(2, bean.getShopIDList());
		ps.setDate(3, sqlDate(bean.getTargetStartDateObj()));
		ps.setDate(4, sqlDate(bean.getTargetEndDateObj()));
		ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
		while (rs.next())
		{
			EffectIndicatorAnalysisBean b = map.get(rs.getInt("key"));
			if (b == null)
			{
				// Keys that were not requested are skipped.
				continue;
			}
			if (isNew)
			{
				// The raw total and reappearance counts are handed to the bean, e.g. 40 slips with
				// 10 returns.
				b.setNewComeRate(rs.getInt("total"), rs.getInt("reappearance"));
			}
			else
			{
				b.setExistComeRate(rs.getInt("total"), rs.getInt("reappearance"));
			}
		}
		rs.close();
		return map;
	}

	/** 店舗ごとの営業実績 */
	public HashMap viewBusinessReportForAllShop(ReportParameterBean bean) throws SQLException
	{
		return businessReport(bean, "shop_id", keys(bean.getShopIDList()));
	}

	/** 担当者（伝票の主担当）ごとの営業実績 */
	public HashMap viewBusinessReportForAllStaff(List<Integer> staffIdList, ReportParameterBean bean) throws SQLException
	{
		return businessReport(bean, "staff_id", staffIdList);
	}

	/**
	 * 営業実績：総売上・技術売上・商品売上、総客数・技術客数・指名客数・新規客数・店販客数・紹介数（紹介者のいる新規客）、
	 * 技術分類ごとの客数（すべての技術分類を表示順に）
	 */
	private HashMap<Integer, EffectIndicatorAnalysisBean> businessReport(ReportParameterBean bean, String keyColumn, List<Integer> keys)
			throws SQLException
	{
		ConnectionWrapper con = SystemInfo.getConnection();
		String value = valueColumn(bean);
		HashMap<Integer, EffectIndicatorAnalysisBean> map = new HashMap<Integer, EffectIndicatorAnalysisBean>();
		for (Integer key : keys)
		{
			map.put(key, new EffectIndicatorAnalysisBean());
		}

		StringBuilder sql = new StringBuilder();
		sql.append("select a.").append(keyColumn).append(" as key,")
			.append(" round(coalesce(sum(case when product_division in (1, 2) then ").append(value).append(" end), 0)) as all_total,")
			.append(" round(coalesce(sum(case when product_division = 1 then ").append(value).append(" end), 0)) as technic_total,")
			.append(" round(coalesce(sum(case when product_division = 2 then ").append(value).append(" end), 0)) as item_total,")
			.append(" count(distinct (a.shop_id, a.slip_no)) as total_num,")
			.append(" count(distinct case when product_division = 1 then (a.shop_id, a.slip_no) end) as technic_total_num,")
			.append(" count(distinct case when a.designated_flag then (a.shop_id, a.slip_no) end) as charge_num,")
			.append(" count(distinct case when b.customer_no <> '0' and get_visit_count(a.customer_id, a.shop_id, a.sales_date) = 1 then (a.shop_id, a.slip_no) end) as new_visit_num,")
			.append(" count(distinct case when product_division = 2 then (a.shop_id, a.slip_no) end) as item_buy_num,")
			.append(" count(distinct case when b.introducer_id is not null and get_visit_count(a.customer_id, a.shop_id, a.sales_date) = 1 then (a.shop_id, a.slip_no) end) as introducer_num")
			.append(" from view_data_sales_detail_valid a join mst_customer b using(customer_id)")
			.append(" where a.shop_id").append(IN_SHOPS)
			.append(" and a.sales_date between ? and ?")
			.append(" group by a.").append(keyColumn);
		PreparedStatement ps = con.prepareStatement(sql.toString());
		ps.setString(1, bean.getShopIDList());
		ps.setDate(2, sqlDate(bean.getTargetStartDateObj()));
		ps.setDate(3, sqlDate(bean.getTargetEndDateObj()));
		ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
		while (rs.next())
		{
			EffectIndicatorAnalysisBean b = map.get(rs.getInt("key"));
			if (b == null)
			{
				continue;
			}
			b.setAllTotal(rs.getInt("all_total"));
			b.setTechnicTotal(rs.getInt("technic_total"));
			b.setItemTotal(rs.getInt("item_total"));
			b.setTotalNum(rs.getInt("total_num"));
			b.setTechnicTotalNum(rs.getInt("technic_total_num"));
			b.setChargeNum(rs.getInt("charge_num"));
			b.setNewVisitNum(rs.getInt("new_visit_num"));
			b.setItemBuyNum(rs.getInt("item_buy_num"));
			b.setIntroducerNum(rs.getInt("introducer_num"));
		}
		rs.close();

		// 技術分類ごとの客数：どの期間も同じ並びになるよう、すべての技術分類を表示順に置く
		StringBuilder classSql = new StringBuilder();
		// The cross join with the keys gives every key one row per active technic class.
		classSql.append("select mtc.technic_class_id, k.key, count(distinct (a.shop_id, a.slip_no)) as cnt")
			.append(" from mst_technic_class mtc")
			.append(" cross join unnest(?::integer[]) as k(key)")
			.append(" left join (view_data_sales_detail_valid a join mst_technic mt on mt.technic_id = a.product_id)")
			.append("     on a.product_division = 1 and mt.technic_class_id = mtc.technic_class_id")
			.append("     and a.").append(keyColumn).append(" = k.key")
			.append("     and a.shop_id").append(IN_SHOPS)
			.append("     and a.sales_date between ? and ?")
			.append(" where mtc.delete_date is null")
			.append(" group by mtc.technic_class_id, mtc.display_seq, k.key")
			.append(" order by mtc.display_seq, mtc.technic_class_id");
		ps = con.prepareStatement(classSql.toString());
		StringBuilder keyList = new StringBuilder("{");
		for (Integer key : keys)
		{
			// Builds an array literal, e.g. keys 3 and 7 give "{3,7}", which is bound as text and
			// cast in SQL. An empty key list gives "{}" and no rows.
			keyList.append(keyList.length() > 1 ? "," : "").append(key);
		}
		ps.setString(1, keyList.append("}").toString());
		ps.setString(2, bean.getShopIDList());
		ps.setDate(3, sqlDate(bean.getTargetStartDateObj()));
		ps.setDate(4, sqlDate(bean.getTargetEndDateObj()));
		rs = new ResultSetWrapper(ps.executeQuery());
		while (rs.next())
		{
			EffectIndicatorAnalysisBean b = map.get(rs.getInt("key"));
			if (b != null)
			{
				b.getTechIdNumList().add(new BusinessReportBean(rs.getInt("technic_class_id"), rs.getInt("cnt")));
			}
		}
		rs.close();
		return map;
	}
	/* ------------------------------------------------------------------ 動向分析 */

	/**
	 * 動向分析：顧客ごとの前回来店（客番号 0 と削除済みの顧客を除く）と、そこから来店周期の日数後の次回来店予定日。
	 * @param customerType 0: 来店予定者（次回来店予定日が対象期間内）、1: 失客候補者（予定日が対象期間内で、今日までに来店がない）、
	 *                     2: 再来店者（対象期間の前の来店からの予定日が対象期間内で、集計開始日～集計終了日に来店した）
	 * @param comingCycle 0: 賞美期限（前回の技術のうち賞美期限のあるものの日数で最短）、1: 来店周期（前々回から前回の来店までの日数）
	 * @param customerCategory 0: 全て、1: 指名客、2: フリー客、3: 新規客（来店1回）
	 * @return 1顧客1件（last_visit_date, customer_id, customer_no, customer_name, staff_name, is_charge, next_visit_date,
	 *         coming_cycle, progress_day, visit_count, last_sales_value, mailaddress_enable, mc）
	 */
	public ArrayList<HashMap> searchReappearancePrediction(ReportParameterBean bean, int customerType, int comingCycle, int customerCategory)
	{
		ArrayList<HashMap> result = new ArrayList<HashMap>();
		String cycle;
		if (comingCycle == 0)
		{
			// Takes the shortest praise time limit among the technic lines flagged praise_time on
			// the last slip. The result is null if there are none, which drops the customer.
			cycle = "(select min(case when t.praise_time then t.praise_time_limit end) from data_sales_detail d join mst_technic t on t.technic_id = d.product_id"
					+ " where d.shop_id = b.shop_id and d.slip_no = b.slip_no and d.delete_date is null and d.product_division = 1)";
		}
		else
		{
			// Counts the days from the previous earlier-dated slip to the last slip. A customer
			// with only one visit date gets null and is dropped.
			cycle = "(select b.sales_date - max(p.sales_date)"
					+ " from data_sales p where p.delete_date is null and p.customer_id = b.customer_id and p.sales_date < b.sales_date)";
		}
		StringBuilder sql = new StringBuilder();
		sql.append("select * from (")
			.append(" select x.*, x.sales_date + x.coming_cycle::integer as next_visit_date from (")
			.append("  select b.*, mc.customer_no, mc.customer_name1, mc.customer_name2, mc.postal_code,")
			.append("   mc.address1, mc.address2, mc.address3, mc.address4, mc.pc_mail_address, mc.cellular_mail_address,")
			.append("   (mc.pc_mail_address <> '' or mc.cellular_mail_address <> '') as mailaddress_enable,")
			.append("   case when s.staff_id is null then '' else s.staff_name1 || '　' || s.staff_name2 end as staff_name,")
			.append("   get_visit_count(b.customer_id, b.shop_id, b.sales_date) as visit_count,")
			.append("   current_date - b.sales_date as progress_day,")
			.append("   coalesce((select sum(").append(valueColumn(bean)).append(") from view_data_sales_detail_valid v")
			.append("       where v.shop_id = b.shop_id and v.slip_no = b.slip_no and v.product_division = 1), 0) as last_sales_value,")
			.append("   ").append(cycle).append(" as coming_cycle")
			.append("  from (select distinct on (ds.customer_id) ds.customer_id, ds.shop_id, ds.slip_no, ds.sales_date, ds.staff_id, ds.designated_flag")
			.append("        from data_sales ds where ds.delete_date is null and ds.shop_id").append(IN_SHOPS);
		if (customerType == 2)
		{
			// For returning customers, the last visit is taken only from dates before the
			// calculation start.
			sql.append(" and ds.sales_date < ?");
		}
		sql.append("        order by ds.customer_id, ds.sales_date desc, ds.slip_no desc) b")
			.append("   join mst_customer mc using(customer_id)")
			.append("   left join mst_staff s on s.staff_id = b.staff_id")
			.append("  where mc.delete_date is null and mc.customer_no <> '0'")
			.append(" ) x where x.coming_cycle is not null")
			.append(") y where true");
		// params must be added in the same order as their placeholders are appended to sql; both
		// are built side by side below.
		List<Object> params = new ArrayList<Object>();
		params.add(bean.getShopIDList());
		if (customerType == 2)
		{
			params.add(sqlDate(bean.getCalculationStartDateObj()));
		}
		if (bean.getTargetStartDateObj() != null)
		{
			sql.append(" and y.next_visit_date >= ?");
			params.add(sqlDate(bean.getTargetStartDateObj()));
		}
		if (bean.getTargetEndDateObj() != null)
		{
			sql.append(" and y.next_visit_date <= ?");
			params.add(sqlDate(bean.getTargetEndDateObj()));
		}
		if (customerType == 1)
		{
			// b is already the customer's latest slip in the listed shops, so a predicted date
			// before today also means there has been no visit there since.
			sql.append(" and y.next_visit_date < current_date");
		}
		else if (customerType == 2)
		{
			// Returning customers must have a slip in the listed shops between the calculation
			// start and end.
			sql.append(" and exists (select 1 from data_sales r where r.delete_date is null and r.customer_id = y.customer_id")
				.append(" and r.shop_id").append(IN_SHOPS).append(" and r.sales_date between ? and ?)");
			params.add(bean.getShopIDList());
			params.add(sqlDate(bean.getCalculationStartDateObj()));
			params.add(sqlDate(bean.getCalculationEndDateObj()));
		}
		if (bean.getStaffId() != null)
		{
			sql.append(" and y.staff_id = ?");
			params.add(bean.getStaffId());
		}
		if (customerCategory == 1)
		{
			sql.append(" and y.designated_flag");
		}
		else if (customerCategory == 2)
		{
			sql.append(" and not y.designated_flag");
		}
		else if (customerCategory == 3)
		{
			// New customers are those whose last slip is also their first visit.
			sql.append(" and y.visit_count = 1");
		}
		// Customer numbers padded to 15 digits sort numerically.
		sql.append(" order by y.next_visit_date, y.sales_date, lpad(y.customer_no, 15, '0')");

		try
		{
			PreparedStatement ps = SystemInfo.getConnection().prepareStatement(sql.toString());
			for (int i = 0; i < params.size(); i++)
			{
				ps.setObject(i + 1, params.get(i));
			}
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			while (rs.next())
			{
				MstCustomer mc = new MstCustomer();
				mc.setCustomerID(rs.getInt("customer_id"));
				mc.setCustomerNo(rs.getString("customer_no"));
				mc.setCustomerName(new String[] {rs.getString("customer_name1"), rs.getString("customer_name2")});
				mc.setPostalCode(rs.getString("postal_code"));
				mc.setAddress(new String[] {rs.getString("address1"), rs.getString("address2"), rs.getString("address3"), rs.getString("address4")});
				mc.setPCMailAddress(rs.getString("pc_mail_address"));
				mc.setCellularMailAddress(rs.getString("cellular_mail_address"));

				HashMap<String, Object> row = new HashMap<String, Object>();
				row.put("last_visit_date", rs.getDate("sales_date"));
				row.put("customer_id", rs.getInt("customer_id"));
				row.put("customer_no", rs.getString("customer_no"));
				row.put("customer_name", rs.getString("customer_name1") + "　" + rs.getString("customer_name2"));
				row.put("staff_name", rs.getString("staff_name"));
				row.put("is_charge", rs.getBoolean("designated_flag"));
				row.put("next_visit_date", rs.getDate("next_visit_date"));
				row.put("coming_cycle", rs.getInt("coming_cycle"));
				row.put("progress_day", rs.getInt("progress_day"));
				row.put("visit_count", rs.getInt("visit_count"));
				// Only the technic lines of the last slip are summed, in the chosen tax column.
				row.put("last_sales_value", rs.getLong("last_sales_value"));
				row.put("mailaddress_enable", rs.getBoolean("mailaddress_enable"));
				row.put("mc", mc);
				result.add(row);
			}
			rs.close();
		}
		catch (SQLException e)
		{
			// A query failure is logged, and the rows read so far are returned, often an empty
			// list.
			SystemInfo.getLogger().log(java.util.logging.Level.SEVERE, e.getLocalizedMessage(), e);
		}
		return result;
	}
}
