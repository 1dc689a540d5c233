/*
 * A payment that is itself the list of its detail lines. DataSales.getPayment gives each payment a
 * number equal to its position. Lines are added with addPaymentDetail or changed in place with
 * setPaymentDetail. Both totals read each line's amount through getValue, so a blank amount counts
 * as 0.
 */
package com.velrafen.sosia.pos.data.account;

import com.velrafen.sosia.pos.master.account.MstPaymentClass;
import com.velrafen.sosia.pos.master.account.MstPaymentMethod;
import com.velrafen.sosia.pos.master.company.MstStaff;
import java.util.ArrayList;

/**
 * 支払（data_payment の1行）と支払明細。支払No 0 は売上時の支払、1 からは売掛の回収。
 */
public class DataPayment extends ArrayList<DataPaymentDetail>
{
	private Integer paymentNo = 0;
	private MstStaff staff = new MstStaff();

	public Integer getPaymentNo()
	{
		return paymentNo;
	}

	public void setPaymentNo(Integer paymentNo)
	{
		this.paymentNo = paymentNo;
	}

	public MstStaff getStaff()
	{
		return staff;
	}

	public void setStaff(MstStaff staff)
	{
		this.staff = staff;
	}

	/**
	 * 支払明細を追加する
	 */
	public void addPaymentDetail(MstPaymentClass mpc, MstPaymentMethod mpm, long value)
	{
		DataPaymentDetail dpd = new DataPaymentDetail();
		dpd.setPayment(mpc, mpm);
		dpd.setPaymentValue(value);
		this.add(dpd);
	}

	/**
	 * index 番目の支払明細の区分・方法・金額を変える
	 */
	public void setPaymentDetail(int index, MstPaymentClass mpc, MstPaymentMethod mpm, Long value)
	{
		// An index outside the list throws IndexOutOfBoundsException.
		DataPaymentDetail dpd = this.get(index);
		dpd.setPayment(mpc, mpm);
		dpd.setPaymentValue(value);
	}

	/**
	 * 支払区分の支払合計
	 */
	public long getTotal(MstPaymentClass mpc)
	{
		long total = 0;
		for (DataPaymentDetail dpd : this)
		{
			// Lines with no class are skipped; mpc and its ID must be non-null. For lines of cash
			// 1000, card 500 and cash 200, the cash total is 1200 and getTotal() is 1700.
			if (dpd.getPaymentClass() != null && mpc.getPaymentClassID().equals(dpd.getPaymentClass().getPaymentClassID()))
				total += dpd.getValue();
		}
		return total;
	}

	/**
	 * 支払合計
	 */
	public long getTotal()
	{
		long total = 0;
		for (DataPaymentDetail dpd : this)
			total += dpd.getValue();
		return total;
	}
}
