/*
 * One payment detail line holding a class, a method and an amount. setPayment wraps the method in
 * a nested PaymentMethod that also remembers the class. getValue turns a blank amount into 0 for
 * the totals in DataPayment and the zero check when DataSales stores payments.
 */
package com.velrafen.sosia.pos.data.account;

import com.velrafen.sosia.pos.master.account.MstPaymentClass;
import com.velrafen.sosia.pos.master.account.MstPaymentMethod;

/**
 * 支払明細（data_payment_detail の1行）
 */
public class DataPaymentDetail
{
	private MstPaymentClass paymentClass = null;
	private PaymentMethod paymentMethod = null;
	private Long paymentValue = 0L;

	/**
	 * 明細の支払方法（その支払区分つき）
	 */
	public static class PaymentMethod extends MstPaymentMethod
	{
		private MstPaymentClass paymentClass;

		/**
		 * Copies only the method's ID and name from the master method and stores the class both in
		 * its own field and through setPaymentClass.
		 */
		public PaymentMethod(MstPaymentClass paymentClass, MstPaymentMethod method)
		{
			this.paymentClass = paymentClass;
			setPaymentClass(paymentClass);
			setPaymentMethodID(method.getPaymentMethodID());
			setPaymentMethodName(method.getPaymentMethodName());
		}

		public MstPaymentClass getPaymentClass()
		{
			return paymentClass;
		}
	}

	public MstPaymentClass getPaymentClass()
	{
		return paymentClass;
	}

	public PaymentMethod getPaymentMethod()
	{
		return paymentMethod;
	}

	/**
	 * 支払区分と支払方法を設定する（方法がなければ区分だけ）
	 */
	public void setPayment(MstPaymentClass paymentClass, MstPaymentMethod method)
	{
		this.paymentClass = paymentClass;
		// The wrapper is a new object, so later changes to the master method object are not seen
		// here.
		this.paymentMethod = (method == null) ? null : new PaymentMethod(paymentClass, method);
	}

	public Long getPaymentValue()
	{
		return paymentValue;
	}

	public void setPaymentValue(Long paymentValue)
	{
		this.paymentValue = paymentValue;
	}

	/** 金額（空は 0） */
	long getValue()
	{
		return (paymentValue == null) ? 0 : paymentValue;
	}
}
