/*
 * Models one mst_discount row and renumbers the display_seq of the other non-deleted rows whenever
 * this one is saved or soft-deleted. regist first closes up behind the row's previous position,
 * then clamps the requested position to the end and opens a slot there before writing. delete
 * stamps delete_date and closes up behind the row. All renumbering goes through shift, which skips
 * deleted rows and the row itself.
 */
package com.velrafen.sosia.pos.master.account;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 割引種別マスタ
 */
public class MstDiscount
{
	private Integer discountID = null;
	private String discountName = "";
	private Integer displaySeq = -1;
	/** 割引区分 0: 全体、1: 技術、2: 商品 */
	private Integer discountDivision = 0;
	/** 割引方法 1: 金額、2: パーセント */
	private Integer discountMethod = 1;
	private Long discountValue = 0L;
	/** 割引率（15% は 0.15） */
	private Double discountRate = 0d;

	public Integer getDiscountID()
	{
		return discountID;
	}

	public String getDiscountName()
	{
		return discountName;
	}

	public void setDiscountName(String discountName)
	{
		this.discountName = discountName;
	}

	public Integer getDisplaySeq()
	{
		return displaySeq;
	}

	public void setDisplaySeq(int displaySeq)
	{
		this.displaySeq = displaySeq;
	}

	public int getDiscountDivision()
	{
		// A null division reads as 0, and getDiscountDivisionName shows 0, like any value other
		// than 1 or 2, as the whole-bill division.
		return discountDivision == null ? 0 : discountDivision;
	}

	public void setDiscountDivision(Integer discountDivision)
	{
		this.discountDivision = discountDivision;
	}

	public String getDiscountDivisionName()
	{
		switch (getDiscountDivision())
		{
			case 1:
				return "技術";
			case 2:
				return "商品";
			default:
				return "全体";
		}
	}

	public Integer getDiscountMethod()
	{
		return discountMethod;
	}

	public void setDiscountMethod(Integer discountMethod)
	{
		this.discountMethod = discountMethod;
	}

	public String getDiscountMethodName()
	{
		// Only 2 gives the percent label; null and every other value show as an amount.
		return discountMethod != null && discountMethod == 2 ? "％" : "金額";
	}

	public Long getDiscountValue()
	{
		return discountValue;
	}

	public void setDiscountValue(long discountValue)
	{
		this.discountValue = discountValue;
	}

	public void setDiscountRate(double discountRate)
	{
		this.discountRate = discountRate;
	}

	/**
	 * 割引率をパーセントで返す（0.15 → 15.0。小数の誤差は 1/100 % で丸める）
	 */
	public Double getDiscountRatePercentage()
	{
		// Scales to hundredths of a percent before rounding, e.g. 0.123456 gives 1234.56, rounds
		// to 1235 and returns 12.35.
		return Math.round(discountRate * 10000) / 100d;
	}

	public void setData(ResultSetWrapper rs) throws SQLException
	{
		discountID = rs.getInt("discount_id");
		discountName = rs.getString("discount_name");
		displaySeq = rs.getInt("display_seq");
		discountDivision = rs.getInt("discount_division");
		discountMethod = rs.getInt("discount_method");
		discountValue = rs.getLong("discount_value");
		discountRate = rs.getDouble("discount_rate");
	}

	/**
	 * 登録する。表示順が -1 か最後より後なら最後に置き、挿入位置以降の種別を後ろへずらす。
	 * @param lastSeq 更新前の表示順（新規は -1）
	 */
	public boolean regist(ConnectionWrapper con, int lastSeq) throws SQLException
	{
		// A new discount uses -1 here, so the <> tests below exclude only a row whose id is -1.
		int id = discountID == null ? -1 : discountID;
		// Closing the old slot first means max and the new position are measured without this row.
		// Example: rows at 1 to 5, this row moves from 2 to 4; rows 3 to 5 become 2 to 4, max is
		// 4, 4 is kept, the row now at 4 shifts to 5 and this row is written at 4.
		if (0 <= lastSeq)
			shift(con, -1, "display_seq > ?", lastSeq, id);
		PreparedStatement ps = con.prepareStatement(
				"select coalesce(max(display_seq), 0) from mst_discount where delete_date is null and discount_id <> ?");
		ps.setInt(1, id);
		ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
		// coalesce gives 0 when no other active row exists, so the first discount lands at 1.
		int max = rs.next() ? rs.getInt(1) : 0;
		rs.close();
		// A new row passes -1, which is below 1, so it goes after the current last row, e.g. max 5
		// gives 6.
		if (displaySeq < 1 || max < displaySeq)
			displaySeq = max + 1;
		// At max + 1 no row matches and nothing moves.
		shift(con, 1, "display_seq >= ?", displaySeq, id);
		if (discountID == null)
			ps = con.prepareStatement("insert into mst_discount (discount_name, display_seq, discount_division, discount_method,"
					+ " discount_value, discount_rate) values (?, ?, ?, ?, ?, ?)");
		else
			ps = con.prepareStatement("update mst_discount set discount_name = ?, display_seq = ?, discount_division = ?,"
					+ " discount_method = ?, discount_value = ?, discount_rate = ?, update_date = current_timestamp where discount_id = ?");
		ps.setString(1, discountName);
		ps.setInt(2, displaySeq);
		ps.setInt(3, getDiscountDivision());
		// setInt unboxes discountMethod, so it must not be null here, while the division goes
		// through the getter that turns null into 0.
		ps.setInt(4, discountMethod);
		ps.setLong(5, discountValue);
		ps.setDouble(6, discountRate);
		if (discountID != null)
			ps.setInt(7, discountID);
		// True only when one row changed; the new id is not read back, so discountID stays null
		// after an insert.
		return ps.executeUpdate() == 1;
	}

	/**
	 * 削除（削除日を付ける）し、後ろの種別の表示順を詰める
	 */
	public boolean delete(ConnectionWrapper con) throws SQLException
	{
		PreparedStatement ps = con.prepareStatement(
				"update mst_discount set delete_date = current_timestamp where discount_id = ? and delete_date is null");
		// setInt unboxes discountID, so delete needs a saved discount; an already deleted row
		// matches nothing and returns false.
		ps.setInt(1, discountID);
		if (ps.executeUpdate() != 1)
			return false;
		shift(con, -1, "display_seq > ?", displaySeq, discountID);
		return true;
	}

	/**
	 * 条件に合う有効な種別の表示順を delta だけずらす（自分は除く）
	 */
	private static void shift(ConnectionWrapper con, int delta, String cond, int seq, int id) throws SQLException
	{
		// cond is joined into the SQL text and must hold exactly one placeholder, bound to seq as
		// parameter 2, with the excluded id bound as parameter 3.
		PreparedStatement ps = con.prepareStatement("update mst_discount set display_seq = display_seq + ?"
				+ " where delete_date is null and " + cond + " and discount_id <> ?");
		try
		{
			ps.setInt(1, delta);
			ps.setInt(2, seq);
			ps.setInt(3, id);
			ps.executeUpdate();
		}
		finally
		{
			ps.close();
		}
	}

	@Override
	public String toString()
	{
		return getDiscountName();
	}
}
