/*
 * Produces a one-day business report for a shop. It loads slip counts, sales and payment totals,
 * records the entered weather, memo, times and final checker in the log table, then writes a PDF
 * through ReportFile (type 1) or, for any other type, an Excel sheet. Callers set the shop, date,
 * times and staff through the setters before calling viewDailySalesReport, which reads all of
 * them. The figures array uses the same index order as ITEMS throughout.
 */
package com.velrafen.sosia.pos.hair.report.logic;

import com.velrafen.sosia.pos.hair.report.util.JExcelApi;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

/**
 * 業務日報: 店舗の1日の売上・客数・支払と、天気・連絡事項・来客退店時間・営業終了時間・最終確認者。
 * 入力した項目は data_bizreport_log に店舗と日付ごとに残す。
 */
public class DailySalesReportLogic
{
	/** 帳票名（テンプレート /reports/業務日報.xls、出力ファイル名） */
	private static final String REPORT_NAME = "業務日報";

	/** 集計の項目名（テンプレートの A10 から下と同じ順） */
	private static final String[] ITEMS = {
		"客数", "新規客数", "指名客数", "技術売上", "商品売上", "売上合計", "現金", "カード", "電子マネー", "商品券・その他"
	};

	private int shopId;
	private MstShop shop;
	private Date outputDate;
	private String weather = "";
	private String memo = "";
	private Integer staffId;
	private Date exitTime;
	private Date closeTime;

	public void setShopId(int shopId)
	{
		this.shopId = shopId;
	}

	public void setShop(MstShop shop)
	{
		this.shop = shop;
	}

	public void setOutputDate(Date outputDate)
	{
		this.outputDate = outputDate;
	}

	public void setWeather(String weather)
	{
		this.weather = weather;
	}

	public void setMemo(String memo)
	{
		this.memo = memo;
	}

	public void setStaffId(Integer staffId)
	{
		this.staffId = staffId;
	}

	public void setExitTime(Date exitTime)
	{
		this.exitTime = exitTime;
	}

	public void setCloseTime(Date closeTime)
	{
		this.closeTime = closeTime;
	}

	/**
	 * 業務日報を出力し、入力した項目を記録する。
	 * @param exportType 1: PDF、2: Excel
	 * @return 0: 出力した、1: その日の伝票がない、2: エラー
	 */
	public int viewDailySalesReport(int exportType)
	{
		try
		{
			ConnectionWrapper con = SystemInfo.getConnection();
			long[] figures = loadFigures(con);
			// A day with no slips returns before anything is logged or written; figures[0] holds
			// the slip count.
			if (figures[0] == 0)
			{
				return 1;
			}

			// The log is written before any output, and the staff name it returns fills the
			// header.
			String staffName = saveLog(con);

			SimpleDateFormat date = new SimpleDateFormat("yyyy/MM/dd");
			SimpleDateFormat time = new SimpleDateFormat("HH:mm");
			// The order here must match headNames below and the Excel cells written downward from
			// column 2, row 2.
			String[] heads = {
				shop == null ? "" : shop.getShopName(), date.format(outputDate), weather,
				staffName, time.format(exitTime), time.format(closeTime), memo
			};

			if (exportType == 1)
			{
				String[] headNames = { "店舗", "日付", "天気", "最終確認者", "来客退店時間", "営業終了時間", "連絡事項" };
				List<String[]> lines = new ArrayList<String[]>();
				lines.add(new String[] { REPORT_NAME });
				for (int i = 0; i < heads.length; i++)
				{
					lines.add(new String[] { headNames[i], heads[i] });
				}
				// An empty array draws nothing but still moves the PDF down one line, which leaves
				// a blank gap before the figures.
				lines.add(new String[0]);
				for (int i = 0; i < ITEMS.length; i++)
				{
					lines.add(new String[] { ITEMS[i], String.format("%1$,d", figures[i]) });
				}
				// Two columns are used: a 120-point label column and a 380-point value column.
				ReportFile.writePdf(REPORT_NAME, lines, new float[] { 120f, 380f });
			}
			else
			{
				JExcelApi jx = new JExcelApi(REPORT_NAME);
				for (int i = 0; i < heads.length; i++)
				{
					jx.setValue(2, 2 + i, heads[i]);
				}
				for (int i = 0; i < ITEMS.length; i++)
				{
					// The figures fill rows 10 to 19, beside the item names the template lists
					// from A10.
					jx.setValue(2, 10 + i, figures[i]);
				}
				jx.openWorkbook();
			}
			return 0;
		}
		catch (Exception e)
		{
			// Any failure, including a date or time that was never set (null), is logged and
			// reported as 2.
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			return 2;
		}
	}

	/**
	 * その日の集計（ITEMS の順。金額は税込）
	 */
	private long[] loadFigures(ConnectionWrapper con) throws Exception
	{
		// The array starts at zero, which the payment loop relies on when it adds to and subtracts
		// from the cash slot.
		long[] figures = new long[ITEMS.length];
		java.sql.Date day = new java.sql.Date(outputDate.getTime());

		// Per-slip subqueries sum the valid detail amounts including tax: divisions 1 and 3 count
		// as technic, and 2 and 4 count as item. coalesce yields 0 when there are no slips, and
		// this aggregate always returns exactly one row, so next() below is not checked.
		PreparedStatement ps = con.prepareStatement(
				"select count(*) as slips,"
				+ " count(case when visit_num = 1 then 1 end) as new_num,"
				+ " count(case when designated_flag then 1 end) as designated,"
				+ " coalesce(sum((select sum(discount_detail_value_in_tax) from view_data_sales_detail_valid v"
				+ "   where v.shop_id = ds.shop_id and v.slip_no = ds.slip_no and v.product_division in (1, 3))), 0) as technic,"
				+ " coalesce(sum((select sum(discount_detail_value_in_tax) from view_data_sales_detail_valid v"
				+ "   where v.shop_id = ds.shop_id and v.slip_no = ds.slip_no and v.product_division in (2, 4))), 0) as item"
				+ " from data_sales ds where ds.shop_id = ? and ds.sales_date = ? and ds.delete_date is null");
		try
		{
			ps.setInt(1, shopId);
			ps.setDate(2, day);
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			rs.next();
			figures[0] = rs.getLong("slips");
			figures[1] = rs.getLong("new_num");
			figures[2] = rs.getLong("designated");
			figures[3] = rs.getLong("technic");
			figures[4] = rs.getLong("item");
			// The sales total is technic plus item, e.g. 30,000 + 5,000 = 35,000.
			figures[5] = figures[3] + figures[4];
		}
		finally
		{
			ps.close();
		}

		// 支払（支払区分 1: 現金、2: カード、3: 電子マネー、4: 商品券・その他。現金はおつりを引く）
		ps = con.prepareStatement(
				"select mpm.payment_class_id, sum(dpd.payment_value) as value"
				+ " from data_payment dp"
				+ " join data_payment_detail dpd on dpd.shop_id = dp.shop_id and dpd.slip_no = dp.slip_no"
				+ "  and dpd.payment_no = dp.payment_no and dpd.delete_date is null"
				+ " join mst_payment_method mpm on mpm.payment_method_id = dpd.payment_method_id"
				+ " where dp.shop_id = ? and dp.payment_date = ? and dp.delete_date is null"
				+ " group by mpm.payment_class_id"
				+ " union all"
				+ " select 0, coalesce(sum(greatest(change_value, 0)), 0) from data_payment"
				+ " where shop_id = ? and payment_date = ? and delete_date is null");
		try
		{
			ps.setInt(1, shopId);
			ps.setDate(2, day);
			ps.setInt(3, shopId);
			ps.setDate(4, day);
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			// The union's second branch always returns one row tagged class 0 that carries the
			// summed positive change. The loop therefore sees one row per payment class plus that
			// row.
			while (rs.next())
			{
				int paymentClass = rs.getInt("payment_class_id");
				if (paymentClass == 0)
				{
					// Change is taken out of cash: 12,000 paid in cash with 2,000 change gives a
					// cash figure of 10,000.
					figures[6] -= rs.getLong("value");
				}
				else if (paymentClass <= 4)
				{
					// Classes 1 to 4 map to slots 6 to 9 (class 3 goes to figures[8]). Classes
					// above 4 are not shown.
					figures[5 + paymentClass] += rs.getLong("value");
				}
			}
		}
		finally
		{
			ps.close();
		}
		return figures;
	}

	/**
	 * 入力した項目を記録する（店舗と日付の行がなければ追加、あれば更新）。
	 * @return 最終確認者の氏名
	 */
	private String saveLog(ConnectionWrapper con) throws Exception
	{
		// This PostgreSQL upsert is keyed on shop and date. Outputting the same day again
		// overwrites the earlier entry and clears delete_date, so a deleted entry comes back.
		PreparedStatement ps = con.prepareStatement(
				"insert into data_bizreport_log (shop_id, output_date, staff_id, weather, memo, exit_time, close_time)"
				+ " values (?, ?, ?, ?, ?, ?, ?)"
				+ " on conflict (shop_id, output_date) do update set staff_id = excluded.staff_id,"
				+ " weather = excluded.weather, memo = excluded.memo, exit_time = excluded.exit_time,"
				+ " close_time = excluded.close_time, update_date = current_timestamp, delete_date = null");
		try
		{
			ps.setInt(1, shopId);
			ps.setDate(2, new java.sql.Date(outputDate.getTime()));
			// setObject with an explicit INTEGER type lets a null staff ID be stored as SQL NULL.
			ps.setObject(3, staffId, java.sql.Types.INTEGER);
			ps.setString(4, weather);
			ps.setString(5, memo);
			ps.setTimestamp(6, new Timestamp(exitTime.getTime()));
			ps.setTimestamp(7, new Timestamp(closeTime.getTime()));
			ps.executeUpdate();
		}
		finally
		{
			ps.close();
		}

		String name = "";
		// The two name parts are joined with a full-width space, and nullif skips empty parts. An
		// unknown or null staff ID matches no row and leaves the name empty.
		ps = con.prepareStatement("select concat_ws('　', nullif(staff_name1, ''), nullif(staff_name2, '')) as name from mst_staff where staff_id = ?");
		try
		{
			ps.setObject(1, staffId, java.sql.Types.INTEGER);
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			if (rs.next())
			{
				name = rs.getString("name");
			}
		}
		finally
		{
			ps.close();
		}
		return name;
	}
}
