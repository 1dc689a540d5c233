/*
 * Models one mst_payment_method row together with its payment schedule and prepaid flag. setData
 * reads a row, regist inserts or updates depending on whether paymentMethodID is set, and delete
 * soft-deletes by stamping delete_date. The schedule fields may be null, and regist writes null
 * ones as SQL NULL.
 */
package com.velrafen.sosia.pos.master.account;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import com.velrafen.util.SQLUtil;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * 支払方法マスタ
 */
public class MstPaymentMethod
{
	private Integer paymentMethodID = null;
	private Integer paymentClassID = null;
	private String paymentMethodName = "";
	private Integer cutoffDay = null;
	/** 入金月 1: 当月、2: 翌月、3: 翌々月 */
	private Integer receiptClass = null;
	private Integer receiptDay = null;
	private int prepaid = 0;

	/**
	 * 支払区分の（削除されていない）支払方法をID順に取得するSQL
	 */
	public static String getSelectAllSQL(Integer paymentClassID)
	{
		// The class id is placed into the SQL text through SQLUtil.convertForSQL rather than bound
		// as a parameter.
		return "select * from mst_payment_method where delete_date is null and payment_class_id = "
				+ SQLUtil.convertForSQL(paymentClassID) + " order by payment_method_id";
	}

	public Integer getPaymentMethodID()
	{
		return paymentMethodID;
	}

	public void setPaymentMethodID(Integer paymentMethodID)
	{
		this.paymentMethodID = paymentMethodID;
	}

	public void setPaymentClass(MstPaymentClass paymentClass)
	{
		// Stores only the class id, so later changes to the class object are not followed; a null
		// class clears it.
		this.paymentClassID = paymentClass == null ? null : paymentClass.getPaymentClassID();
	}

	public String getPaymentMethodName()
	{
		return paymentMethodName;
	}

	public void setPaymentMethodName(String paymentMethodName)
	{
		this.paymentMethodName = paymentMethodName;
	}

	public Integer getCutoffDay()
	{
		return cutoffDay;
	}

	public void setCutoffDay(Integer cutoffDay)
	{
		this.cutoffDay = cutoffDay;
	}

	public int getReceiptClass()
	{
		// A null receipt class reads as 0, whose name is an empty string.
		return receiptClass == null ? 0 : receiptClass;
	}

	public void setReceiptClass(Integer receiptClass)
	{
		this.receiptClass = receiptClass;
	}

	public String getReceiptClassName()
	{
		switch (getReceiptClass())
		{
			case 1:
				return "当月";
			case 2:
				return "翌月";
			case 3:
				return "翌々月";
			default:
				return "";
		}
	}

	public Integer getReceiptDay()
	{
		return receiptDay;
	}

	public void setReceiptDay(Integer receiptDay)
	{
		this.receiptDay = receiptDay;
	}

	public boolean isPrepaid()
	{
		// Only 1 counts as prepaid; any other value is false.
		return prepaid == 1;
	}

	public void setPrepaid(int prepaid)
	{
		this.prepaid = prepaid;
	}

	public void setData(ResultSetWrapper rs) throws SQLException
	{
		paymentMethodID = rs.getInt("payment_method_id");
		paymentClassID = rs.getInt("payment_class_id");
		paymentMethodName = rs.getString("payment_method_name");
		// Read with getObject and cast, so each of these columns must come back as an Integer or
		// null.
		cutoffDay = (Integer)rs.getObject("cutoff_day");
		receiptClass = (Integer)rs.getObject("receipt_class");
		receiptDay = (Integer)rs.getObject("receipt_day");
		prepaid = rs.getInt("prepaid");
	}

	/**
	 * 登録する（IDがなければ追加、あれば更新）
	 */
	public boolean regist(ConnectionWrapper con) throws SQLException
	{
		PreparedStatement ps;
		if (paymentMethodID == null)
			ps = con.prepareStatement("insert into mst_payment_method (payment_class_id, payment_method_name,"
					+ " cutoff_day, receipt_class, receipt_day, prepaid) values (?, ?, ?, ?, ?, ?)");
		else
			ps = con.prepareStatement("update mst_payment_method set payment_class_id = ?, payment_method_name = ?,"
					+ " cutoff_day = ?, receipt_class = ?, receipt_day = ?, prepaid = ?, update_date = current_timestamp"
					+ " where payment_method_id = ?");
		try
		{
			// Typed setObject writes a null field as SQL NULL instead of failing on unboxing.
			ps.setObject(1, paymentClassID, Types.INTEGER);
			ps.setString(2, paymentMethodName);
			ps.setObject(3, cutoffDay, Types.INTEGER);
			ps.setObject(4, receiptClass, Types.INTEGER);
			ps.setObject(5, receiptDay, Types.INTEGER);
			// prepaid is written as stored, not reduced to 0 or 1.
			ps.setInt(6, prepaid);
			if (paymentMethodID != null)
				ps.setInt(7, paymentMethodID);
			// True only when one row changed; the generated id is not read back, so
			// paymentMethodID stays null after an insert.
			return ps.executeUpdate() == 1;
		}
		finally
		{
			ps.close();
		}
	}

	/**
	 * 削除する（削除日を付ける）
	 */
	public boolean delete(ConnectionWrapper con) throws SQLException
	{
		PreparedStatement ps = con.prepareStatement(
				"update mst_payment_method set delete_date = current_timestamp where payment_method_id = ? and delete_date is null");
		try
		{
			// A null id binds as SQL NULL and matches nothing, and a row already deleted is
			// skipped too, so both return false.
			ps.setObject(1, paymentMethodID, Types.INTEGER);
			return ps.executeUpdate() == 1;
		}
		finally
		{
			ps.close();
		}
	}

	@Override
	public String toString()
	{
		return getPaymentMethodName();
	}
}
