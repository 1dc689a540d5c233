/*
 * Builds a one-day per-staff summary for a shop as PDF or Excel. The staff come either from one
 * chosen staff member or from the whole combo-box list. After a check that the shop has any slips
 * that day, one query per staff member loads five figures, and the same arrays feed whichever
 * format was picked.
 */
package com.velrafen.sosia.pos.hair.report.logic;

import com.velrafen.sosia.pos.hair.report.util.JExcelApi;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.master.company.MstStaff;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import javax.swing.JComboBox;

/**
 * 個人別集計表: 店舗の1日のスタッフごとの客数・指名数・技術売上・商品売上（税込）。
 * 明細の担当者の分として数える。
 */
public class IndividualReportLogic
{
	/** 帳票名（テンプレート /reports/個人別集計表.xls、出力ファイル名） */
	private static final String REPORT_NAME = "個人別集計表";

	/** 明細行（テンプレートの6行目、1人なら挿入なし） */
	private static final int DATA_ROW = 6;

	private int shopId;
	private MstShop shop;
	private Date outputDate;
	private MstStaff staff;
	private JComboBox staffList;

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

	/** 対象のスタッフ（null なら一覧の全スタッフ） */
	public void setStaff(MstStaff staff)
	{
		this.staff = staff;
	}

	/** 全スタッフのときに使うスタッフ一覧（スタッフIDのない項目は除く） */
	public void setStaffList(JComboBox staffList)
	{
		this.staffList = staffList;
	}

	/**
	 * 個人別集計表を出力する。
	 * @param exportType 1: PDF、2: Excel
	 * @return 0: 出力した、1: その日の伝票がない、2: エラー
	 */
	public int viewIndividualReport(int exportType)
	{
		try
		{
			List<MstStaff> targets = new ArrayList<MstStaff>();
			// A chosen staff member takes precedence over the list. With neither set, targets
			// stays empty and the report carries headers only.
			if (staff != null)
			{
				targets.add(staff);
			}
			else if (staffList != null)
			{
				for (int i = 0; i < staffList.getItemCount(); i++)
				{
					MstStaff ms = (MstStaff)staffList.getItemAt(i);
					// Null items and items without a staff ID are skipped.
					if (ms != null && ms.getStaffID() != null)
						targets.add(ms);
				}
			}

			ConnectionWrapper con = SystemInfo.getConnection();
			// The slip check runs before any per-staff query, so an empty day returns 1 without
			// loading figures.
			if (!hasSlips(con))
			{
				return 1;
			}

			List<String[]> rows = new ArrayList<String[]>();
			long[][] values = new long[targets.size()][];
			for (int i = 0; i < targets.size(); i++)
			{
				// values[i] lines up with targets.get(i) and holds customers, designated, technic,
				// item and total.
				values[i] = loadStaff(con, targets.get(i).getStaffID());
			}

			String shopName = shop == null ? "" : shop.getShopName();
			String day = new SimpleDateFormat("yyyy/MM/dd").format(outputDate);

			if (exportType == 1)
			{
				rows.add(new String[] { REPORT_NAME });
				rows.add(new String[] { "店舗", shopName });
				rows.add(new String[] { "日付", day });
				rows.add(new String[0]);
				rows.add(new String[] { "No", "担当者", "客数", "指名数", "技術売上", "商品売上", "売上合計" });
				for (int i = 0; i < targets.size(); i++)
				{
					String[] line = new String[7];
					line[0] = targets.get(i).getStaffNo();
					line[1] = targets.get(i).getFullStaffName();
					for (int j = 0; j < values[i].length; j++)
					{
						// The five figures fill cells 2 to 6 after the staff number and name,
						// which matches the seven widths passed below.
						line[2 + j] = String.format("%1$,d", values[i][j]);
					}
					rows.add(line);
				}
				ReportFile.writePdf(REPORT_NAME, rows, new float[] { 40f, 110f, 50f, 50f, 80f, 80f, 80f });
			}
			else
			{
				JExcelApi jx = new JExcelApi(REPORT_NAME);
				jx.setValue(2, 2, shopName);
				jx.setValue(2, 3, day);
				if (targets.size() > 1)
				{
					// The template has one data row at DATA_ROW. For 3 staff, two rows are
					// inserted and the data lands in rows 6, 7 and 8.
					jx.insertRow(DATA_ROW, targets.size() - 1);
				}
				for (int i = 0; i < targets.size(); i++)
				{
					jx.setValue(1, DATA_ROW + i, targets.get(i).getStaffNo());
					jx.setValue(2, DATA_ROW + i, targets.get(i).getFullStaffName());
					for (int j = 0; j < values[i].length; j++)
					{
						// Figures go to columns 3 to 7, after the number in column 1 and the name
						// in column 2.
						jx.setValue(3 + j, DATA_ROW + i, values[i][j]);
					}
				}
				jx.openWorkbook();
			}
			return 0;
		}
		catch (Exception e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			return 2;
		}
	}

	/** 店舗にその日の伝票があるか */
	private boolean hasSlips(ConnectionWrapper con) throws Exception
	{
		PreparedStatement ps = con.prepareStatement(
				"select 1 from data_sales where shop_id = ? and sales_date = ? and delete_date is null limit 1");
		try
		{
			ps.setInt(1, shopId);
			ps.setDate(2, new java.sql.Date(outputDate.getTime()));
			return new ResultSetWrapper(ps.executeQuery()).next();
		}
		finally
		{
			ps.close();
		}
	}

	/**
	 * スタッフの客数、指名数、技術売上、商品売上、売上合計
	 */
	private long[] loadStaff(ConnectionWrapper con, Integer staffId) throws Exception
	{
		// Counts distinct slip numbers among the staff member's valid detail lines; shop and day
		// are fixed in the where clause. Amounts include tax, with divisions 1 and 3 as technic
		// and 2 and 4 as item.
		PreparedStatement ps = con.prepareStatement(
				"select count(distinct slip_no) as customers,"
				+ " count(distinct case when designated_flag then slip_no end) as designated,"
				+ " coalesce(sum(case when product_division in (1, 3) then discount_detail_value_in_tax end), 0) as technic,"
				+ " coalesce(sum(case when product_division in (2, 4) then discount_detail_value_in_tax end), 0) as item"
				+ " from view_data_sales_detail_valid"
				+ " where shop_id = ? and sales_date = ? and staff_id = ?");
		try
		{
			ps.setInt(1, shopId);
			ps.setDate(2, new java.sql.Date(outputDate.getTime()));
			ps.setObject(3, staffId, java.sql.Types.INTEGER);
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			// The aggregate always returns one row, so a staff member with no lines gets zeros
			// through count and coalesce.
			rs.next();
			long technic = rs.getLong("technic");
			long item = rs.getLong("item");
			return new long[] { rs.getLong("customers"), rs.getLong("designated"), technic, item, technic + item };
		}
		finally
		{
			ps.close();
		}
	}
}
