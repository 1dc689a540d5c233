/*
 * Cash ledger for one shop: load reads its cash in/out rows for an optional date range in date
 * order and sums inflows and outflows, plus a carry-over of everything before the start date. Call
 * setShop and optionally setDateFrom/setDateTo before load; each load resets the list and all
 * totals, so getters reflect the latest load. The balance is carry-over plus inflows minus
 * outflows.
 */
package com.velrafen.sosia.pos.account;

import com.velrafen.sosia.pos.data.account.DataCashManagement;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.logging.Level;

/**
 * 小口現金帳：店舗・期間の入出金（日付順）と、前期繰越・入金合計・出金合計・残高
 */
public class CashManagement extends ArrayList<DataCashManagement>
{
	private MstShop shop = null;
	/** 期間の初日（null なら初めから。前期繰越は 0） */
	private GregorianCalendar dateFrom = null;
	/** 期間の最終日（null なら最後まで） */
	private GregorianCalendar dateTo = null;
	/**
	 * These three totals are zeroed and recomputed by each load.
	 */
	private Long beforeTotal = 0L;
	private Long inTotal = 0L;
	private Long outTotal = 0L;

	public void setShop(MstShop shop)
	{
		this.shop = shop;
	}

	public void setDateFrom(GregorianCalendar dateFrom)
	{
		this.dateFrom = dateFrom;
	}

	public void setDateTo(GregorianCalendar dateTo)
	{
		this.dateTo = dateTo;
	}

	/**
	 * 前期繰越（期間の初日より前の入金 − 出金）
	 */
	public Long getBeforeTotal()
	{
		return beforeTotal;
	}

	public Long getInTotal()
	{
		return inTotal;
	}

	public Long getOutTotal()
	{
		return outTotal;
	}

	/**
	 * 残高（前期繰越 + 入金合計 − 出金合計）
	 */
	public Long getBalanceTotal()
	{
		// For example carry-over 10000, inflows 5000 and outflows 3000 give a balance of 12000.
		return beforeTotal + inTotal - outTotal;
	}

	/**
	 * 店舗・期間の入出金を読み込み、合計を求める（店舗がなければ空。読めなければログに残す）
	 */
	public void load()
	{
		// List and totals are reset first, so with no shop the result is an empty list with all
		// totals 0.
		this.clear();
		beforeTotal = 0L;
		inTotal = 0L;
		outTotal = 0L;
		if (shop == null)
			return;
		try
		{
			ConnectionWrapper con = SystemInfo.getConnection();
			// Conditions are appended only for the dates that are set; the parameter binding below
			// follows the same order, so both parts must change together.
			StringBuilder sql = new StringBuilder("select " + DataCashManagement.COLUMNS + " from " + DataCashManagement.TABLES
					+ " where dcm.shop_id = ?");
			if (dateFrom != null)
				sql.append(" and dcm.management_date >= ?");
			if (dateTo != null)
				sql.append(" and dcm.management_date <= ?");
			sql.append(" order by dcm.management_date, dcm.management_id");
			PreparedStatement ps = con.prepareStatement(sql.toString());
			// Parameter index advances per bound value: shop is 1, then dateFrom and dateTo take
			// the next free positions only when present.
			int i = 1;
			ps.setInt(i++, shop.getShopID());
			if (dateFrom != null)
				ps.setDate(i++, toSqlDate(dateFrom));
			if (dateTo != null)
				ps.setDate(i++, toSqlDate(dateTo));
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			while (rs.next())
			{
				DataCashManagement dcm = new DataCashManagement();
				dcm.setData(rs);
				this.add(dcm);
				// Each row goes into exactly one total, chosen by isIn.
				if (dcm.isIn())
					inTotal += dcm.getValue();
				else
					outTotal += dcm.getValue();
			}
			ps.close();

			if (dateFrom != null)
			{
				// The carry-over sums every earlier row with inflows positive and outflows
				// negative; coalesce yields 0 when none exist. Earlier inflows of 8000 and
				// outflows of 3000 give 5000.
				ps = con.prepareStatement("select coalesce(sum(case when is_in then cash_value else -cash_value end), 0) as total"
						+ " from data_cash_management where shop_id = ? and management_date < ?");
				ps.setInt(1, shop.getShopID());
				ps.setDate(2, toSqlDate(dateFrom));
				rs = new ResultSetWrapper(ps.executeQuery());
				if (rs.next())
					beforeTotal = rs.getLong("total");
				ps.close();
			}
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
	}

	private static java.sql.Date toSqlDate(GregorianCalendar cal)
	{
		// The calendar is formatted as year-month-day and parsed back, so the time of day is
		// dropped and only the calendar date is compared.
		return java.sql.Date.valueOf(String.format("%1$tY-%1$tm-%1$td", cal));
	}
}
