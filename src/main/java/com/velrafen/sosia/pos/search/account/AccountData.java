/*
 * Holds one row of the slip search, or acts as a running total row. setData fills a row from
 * SearchAccount's query and derives the receivable as the billed amount minus both payment
 * amounts. addValue folds other rows into the separate total fields. The per-row fields and the
 * total fields never feed each other, so a total row built only through addValue keeps its default
 * row values.
 */
package com.velrafen.sosia.pos.search.account;

import com.velrafen.sosia.pos.data.account.DataSales;
import com.velrafen.sosia.pos.master.company.MstStaff;
import java.util.Date;

/**
 * 伝票検索の1行（伝票と、その請求・支払・売掛、カルテと按分の入力件数）。合計行にも使う。
 */
public class AccountData
{
	/**
	 * Defaults are empty objects and zeros, so the getters on a total row that never receives
	 * setData return these rather than null.
	 */
	private DataSales sales = new DataSales();
	private Integer reservationNo = 0;
	/** 主担当者 */
	private MstStaff chargeStaff = new MstStaff();
	private boolean designatedFlag = false;
	/** レジ担当者 */
	private MstStaff staff = new MstStaff();
	private Long totalValue = 0L;
	/** 現金支払 */
	private Long paymentValue1 = 0L;
	/** 現金以外の支払 */
	private Long paymentValue2 = 0L;
	private Long billValue = 0L;
	private Date deleteDate = null;
	private int karteCount = 0;
	private int proportionallyInputCount = 0;

	private Long total = 0L;
	private Long paymentValue1Total = 0L;
	private Long paymentValue2Total = 0L;
	private Long billTotal = 0L;

	void setData(DataSales sales, Integer reservationNo, MstStaff chargeStaff, boolean designatedFlag, MstStaff staff,
			long totalValue, long paymentValue1, long paymentValue2, Date deleteDate, int karteCount, int proportionallyInputCount)
	{
		this.sales = sales;
		// A slip with no reservation number is stored as 0, so getReservationNo never returns
		// null.
		this.reservationNo = reservationNo == null ? 0 : reservationNo;
		this.chargeStaff = chargeStaff;
		this.designatedFlag = designatedFlag;
		this.staff = staff;
		this.totalValue = totalValue;
		this.paymentValue1 = paymentValue1;
		this.paymentValue2 = paymentValue2;
		// Receivable is billed minus cash minus other. For example, billed 10000, cash 6000 and
		// other 3000 give 3000. Payments above the bill give a negative value.
		this.billValue = totalValue - paymentValue1 - paymentValue2;
		this.deleteDate = deleteDate;
		this.karteCount = karteCount;
		this.proportionallyInputCount = proportionallyInputCount;
	}

	public DataSales getSales()
	{
		return sales;
	}

	public Integer getReservationNo()
	{
		return reservationNo;
	}

	public MstStaff getChargeStaff()
	{
		return chargeStaff;
	}

	public boolean getDesignatedFlag()
	{
		return designatedFlag;
	}

	public MstStaff getStaff()
	{
		return staff;
	}

	/** 請求金額 */
	public Long getTotalValue()
	{
		return totalValue;
	}

	public Long getPaymentValue1()
	{
		return paymentValue1;
	}

	public Long getPaymentValue2()
	{
		return paymentValue2;
	}

	/** 支払の合計 */
	public Long getPaymentTotal()
	{
		return paymentValue1 + paymentValue2;
	}

	/** 売掛金額 */
	public Long getBillValue()
	{
		return billValue;
	}

	public Date getDeleteDate()
	{
		return deleteDate;
	}

	public int getKarteCount()
	{
		return karteCount;
	}

	public int getProportionallyInputCount()
	{
		return proportionallyInputCount;
	}

	/**
	 * 1行を合計に加える（削除伝票の金額は加えない）
	 * @param paymentTotal その行の支払合計
	 */
	public void addValue(AccountData ad, Long paymentTotal)
	{
		// Rows of deleted slips, which have a delete date set, add nothing, so the totals cover
		// only live slips.
		if (ad.getDeleteDate() != null)
			return;
		total += ad.getTotalValue();
		paymentValue1Total += ad.getPaymentValue1();
		paymentValue2Total += ad.getPaymentValue2();
		// The receivable total uses the caller's paymentTotal rather than this row's two payments.
		// Passing ad.getPaymentTotal() therefore gives the same result as summing getBillValue().
		billTotal += ad.getTotalValue() - paymentTotal;
	}

	public Long getTotal()
	{
		return total;
	}

	public Long getPaymentValue1Total()
	{
		return paymentValue1Total;
	}

	public Long getPaymentValue2Total()
	{
		return paymentValue2Total;
	}

	public Long getBillTotal()
	{
		return billTotal;
	}
}
