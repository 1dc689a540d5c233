/*
 * Builds the daily per-shop sales ranking by filling an Excel template through JExcelApi. A single
 * query returns one row per shop that is not deleted and has a non-zero id. The left join keeps
 * shops with no sales, which then show zero. Rows are ordered by that day's technic plus item
 * total, descending, with shop id breaking ties. The template's single data row is copied down to
 * fit the shop count and then filled row by row. The file is saved and opened only if some shop
 * had a slip that day, and the int result reports the outcome.
 */
package com.velrafen.sosia.pos.hair.report.logic;

import com.velrafen.sosia.pos.hair.report.util.JExcelApi;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;

/**
 * 業務報告書: 全店舗のその日の客数・技術売上・商品売上・売上合計と月初からの累計（税込）を、
 * その日の売上合計の多い順（順位付き）に並べる（Excel）。
 */
public class ShopRankingReportLogic
{
	/** 帳票名（テンプレート /reports/業務報告書.xls、出力ファイル名） */
	private static final String REPORT_NAME = "業務報告書";

	/** 明細行（テンプレートの5行目、1店舗なら挿入なし） */
	private static final int DATA_ROW = 5;

	/**
	 * The date being reported; the month-to-date range runs from the first of its month up to this
	 * date.
	 */
	private final Date outputDate;

	public ShopRankingReportLogic(Date outputDate)
	{
		this.outputDate = outputDate;
	}

	/**
	 * 業務報告書を出力する（Excel のみ）。
	 * @return 0: 出力した、1: その日どの店舗にも伝票がない、2: エラー
	 */
	public int generateReport(int exportType)
	{
		try
		{
			ConnectionWrapper con = SystemInfo.getConnection();
			Calendar first = Calendar.getInstance();
			first.setTime(outputDate);
			first.set(Calendar.DAY_OF_MONTH, 1);

			// Parameters 1 to 3 are the report day for the daily columns, and 4 to 5 are the month
			// range in the join. month_total has no date test of its own because the join already
			// limits it to that range. Divisions 1 and 3 count as technic, 2 and 4 as item.
			PreparedStatement ps = con.prepareStatement(
					"select * from (select ms.shop_id, ms.shop_name,"
					+ " count(distinct case when v.sales_date = ? then v.slip_no end) as customers,"
					+ " coalesce(sum(case when v.sales_date = ? and v.product_division in (1, 3) then v.discount_detail_value_in_tax end), 0) as technic,"
					+ " coalesce(sum(case when v.sales_date = ? and v.product_division in (2, 4) then v.discount_detail_value_in_tax end), 0) as item,"
					+ " coalesce(sum(case when v.product_division in (1, 2, 3, 4) then v.discount_detail_value_in_tax end), 0) as month_total"
					+ " from mst_shop ms"
					+ " left join view_data_sales_detail_valid v on v.shop_id = ms.shop_id and v.sales_date between ? and ?"
					+ " where ms.shop_id <> 0 and ms.delete_date is null"
					+ " group by ms.shop_id, ms.shop_name) t"
					+ " order by technic + item desc, shop_id");
			JExcelApi jx = new JExcelApi(REPORT_NAME);
			int rows = 0;
			boolean hasSlips = false;
			try
			{
				java.sql.Date day = new java.sql.Date(outputDate.getTime());
				ps.setDate(1, day);
				ps.setDate(2, day);
				ps.setDate(3, day);
				ps.setDate(4, new java.sql.Date(first.getTimeInMillis()));
				ps.setDate(5, day);
				ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
				// The cursor moves to the last row to count the shops, then back before the first
				// row, so that rows can be inserted before any are filled.
				rs.last();
				int count = rs.getRow();
				rs.beforeFirst();

				jx.setValue(2, 2, new SimpleDateFormat("yyyy/MM/dd").format(outputDate));
				// The template has one data row at DATA_ROW, so count-1 copies are added under it.
				// With 4 shops, 3 copies are inserted and rows 5 to 8 get filled.
				if (count > 1)
				{
					jx.insertRow(DATA_ROW, count - 1);
				}
				while (rs.next())
				{
					long technic = rs.getLong("technic");
					long item = rs.getLong("item");
					int row = DATA_ROW + rows;
					// The rank is the position in the sort order, so shops with equal totals get
					// consecutive numbers rather than a shared rank.
					jx.setValue(1, row, rows + 1);
					jx.setValue(2, row, rs.getString("shop_name"));
					jx.setValue(3, row, rs.getLong("customers"));
					jx.setValue(4, row, technic);
					jx.setValue(5, row, item);
					jx.setValue(6, row, technic + item);
					jx.setValue(7, row, rs.getLong("month_total"));
					// A shop counts as having slips if it had at least one distinct slip number on
					// the report day.
					hasSlips |= rs.getLong("customers") > 0;
					rows++;
				}
			}
			finally
			{
				ps.close();
			}

			// With no slips on that day, nothing is written to disk and the filled workbook is
			// dropped.
			if (!hasSlips)
			{
				return 1;
			}
			jx.openWorkbook();
			return 0;
		}
		catch (Exception e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			return 2;
		}
	}
}
