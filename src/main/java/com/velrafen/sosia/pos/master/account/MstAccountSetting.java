/*
 * Holds the single row of account settings. load reads the row, and regist writes it back by
 * updating, or by inserting when the table is empty. getDisplayValue uses the display price type
 * and rounding settings to turn a tax-included amount into the amount shown. The field initial
 * values are what remains when the table has no row.
 */
package com.velrafen.sosia.pos.master.account;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 精算設定（mst_account_setting の1行だけのテーブル）
 */
public class MstAccountSetting
{
	/** 表示価格区分（0: 税込、1: 税抜） */
	private int displayPriceType = 0;
	/** 割引区分 */
	private int discountType = 0;
	/** 消費税の端数処理（0: 切り捨て、1: 四捨五入、2: 切り上げ） */
	private int rounding = 0;
	/** 精算単位（0: 1円、1: 10円） */
	private int accountingUnit = 0;
	/** 締日 */
	private Integer cutoffDay = null;
	/** 帳票の価格区分（0: 税込、1: 税抜） */
	private Integer reportPriceType = 0;
	/** 前日以前の売上の更新（1: 可） */
	private int prevSalesUpdate = 0;
	/** 技術の表示切替（2: 2階層、3: 3階層） */
	private int displaySwitchTechnic = 2;

	public int getDisplayPriceType()
	{
		return displayPriceType;
	}

	public void setDisplayPriceType(int displayPriceType)
	{
		this.displayPriceType = displayPriceType;
	}

	public int getDiscountType()
	{
		return discountType;
	}

	public void setDiscountType(int discountType)
	{
		this.discountType = discountType;
	}

	public int getRounding()
	{
		return rounding;
	}

	public void setRounding(int rounding)
	{
		this.rounding = rounding;
	}

	public int getAccountingUnit()
	{
		return accountingUnit;
	}

	public void setAccountingUnit(int accountingUnit)
	{
		this.accountingUnit = accountingUnit;
	}

	public Integer getCutoffDay()
	{
		return cutoffDay;
	}

	public void setCutoffDay(int cutoffDay)
	{
		this.cutoffDay = cutoffDay;
	}

	public Integer getReportPriceType()
	{
		return reportPriceType;
	}

	public void setReportPriceType(int reportPriceType)
	{
		this.reportPriceType = reportPriceType;
	}

	public boolean isPrevSalesUpdate()
	{
		return prevSalesUpdate == 1;
	}

	public void setPrevSalesUpdate(int prevSalesUpdate)
	{
		this.prevSalesUpdate = prevSalesUpdate;
	}

	public int getDisplaySwitchTechnic()
	{
		return displaySwitchTechnic;
	}

	public void setDisplaySwitchTechnic(int displaySwitchTechnic)
	{
		this.displaySwitchTechnic = displaySwitchTechnic;
	}

	/**
	 * 表示用の金額（税込の金額から割引を引き、税抜表示なら消費税を除く）。
	 * 消費税は端数処理の設定で丸める。例: 10800円、税率0.08、切り捨てなら税800円で10000円。
	 * @param value 税込の金額
	 * @param discountValue 割引額（nullは0）
	 * @param taxRate 税率（例: 0.08）
	 */
	public Long getDisplayValue(Long value, Long discountValue, Double taxRate)
	{
		long amount = (value == null ? 0 : value) - (discountValue == null ? 0 : discountValue);

		// When display is not tax-excluded or no tax rate is given, the discounted amount is
		// returned as is.
		if (displayPriceType != 1 || taxRate == null)
			return amount;

		BigDecimal rate = BigDecimal.valueOf(taxRate);
		// The tax inside a tax-included amount is amount x rate / (1 + rate), kept to 10 decimal
		// places before the final rounding. Example: 1000 at 0.10 gives a tax of 90.909..., so the
		// result is 910 when truncating and 909 when rounding half up or up.
		BigDecimal tax = BigDecimal.valueOf(amount).multiply(rate)
				.divide(BigDecimal.ONE.add(rate), 10, RoundingMode.HALF_UP);

		RoundingMode mode;
		// Any rounding value other than 1 or 2 truncates. DOWN rounds toward zero and UP away from
		// zero, which matters when the discount makes the amount negative.
		switch (rounding)
		{
			case 1:  mode = RoundingMode.HALF_UP; break;
			case 2:  mode = RoundingMode.UP; break;
			default: mode = RoundingMode.DOWN; break;
		}

		return amount - tax.setScale(0, mode).longValue();
	}

	/**
	 * 精算設定を読み込む（行がなければ初期値のまま）。
	 */
	public void load(ConnectionWrapper con) throws SQLException
	{
		PreparedStatement ps = con.prepareStatement(
				"select display_price_type, discount_type, rounding, accounting_unit, cutoff_day,"
				+ " report_price_type, prev_sales_update, display_switch_technic"
				+ " from mst_account_setting");
		try
		{
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			// Only the first row is read; with no row, the defaults stay. Closing the statement in
			// finally also closes its result set.
			if (rs.next())
			{
				displayPriceType = rs.getInt("display_price_type");
				discountType = rs.getInt("discount_type");
				rounding = rs.getInt("rounding");
				accountingUnit = rs.getInt("accounting_unit");
				cutoffDay = rs.getInt("cutoff_day");
				// getInt returns 0 for SQL NULL, so wasNull is checked to restore a null cutoff
				// day.
				if (rs.wasNull())
					cutoffDay = null;
				reportPriceType = rs.getInt("report_price_type");
				prevSalesUpdate = rs.getInt("prev_sales_update");
				displaySwitchTechnic = rs.getInt("display_switch_technic");
			}
		}
		finally
		{
			ps.close();
		}
	}

	/**
	 * 精算設定を登録する（行がなければ追加、あれば更新）。
	 * @return 1行登録できればtrue
	 */
	public boolean regist(ConnectionWrapper con) throws SQLException
	{
		// The update has no where clause, so it touches every row. A count of zero means the table
		// is empty, and an insert follows. If the table had two rows, the count would be 2 and the
		// method would return false.
		PreparedStatement ps = con.prepareStatement(
				"update mst_account_setting set display_price_type = ?, discount_type = ?, rounding = ?,"
				+ " accounting_unit = ?, cutoff_day = ?, report_price_type = ?, prev_sales_update = ?,"
				+ " display_switch_technic = ?, update_date = current_timestamp");
		int count;
		try
		{
			setRegistParameters(ps);
			count = ps.executeUpdate();
		}
		finally
		{
			ps.close();
		}
		if (count == 0)
		{
			ps = con.prepareStatement(
					"insert into mst_account_setting (display_price_type, discount_type, rounding,"
					+ " accounting_unit, cutoff_day, report_price_type, prev_sales_update, display_switch_technic)"
					+ " values (?, ?, ?, ?, ?, ?, ?, ?)");
			try
			{
				setRegistParameters(ps);
				count = ps.executeUpdate();
			}
			finally
			{
				ps.close();
			}
		}
		return count == 1;
	}

	/**
	 * Both statements list the columns in the same order, so one binder serves both the update and
	 * the insert.
	 */
	private void setRegistParameters(PreparedStatement ps) throws SQLException
	{
		ps.setInt(1, displayPriceType);
		ps.setInt(2, discountType);
		ps.setInt(3, rounding);
		ps.setInt(4, accountingUnit);
		// setObject with the INTEGER type writes a null cutoff day as SQL NULL.
		ps.setObject(5, cutoffDay, java.sql.Types.INTEGER);
		ps.setObject(6, reportPriceType, java.sql.Types.INTEGER);
		ps.setInt(7, prevSalesUpdate);
		ps.setInt(8, displaySwitchTechnic);
	}
}
