/*
 * Holds the id and name of one mst_payment_class row and, as a list, its payment methods, which
 * MstPaymentClasses adds after setData. getSelectAllSQL builds the query that reads the classes in
 * id order.
 */
package com.velrafen.sosia.pos.master.account;

import com.velrafen.sql.ResultSetWrapper;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 支払区分マスタ（区分の支払方法を持つ）
 */
public class MstPaymentClass extends ArrayList<MstPaymentMethod>
{
	private Integer paymentClassID = null;
	private String paymentClassName = "";

	/**
	 * 支払区分をID順に取得するSQL
	 * @param withDeleted true なら削除された区分も含める
	 */
	public static String getSelectAllSQL(boolean withDeleted)
	{
		return "select * from mst_payment_class" + (withDeleted ? "" : " where delete_date is null")
				+ " order by payment_class_id";
	}

	public Integer getPaymentClassID()
	{
		return paymentClassID;
	}

	public String getPaymentClassName()
	{
		return paymentClassName;
	}

	/**
	 * Sets only the two columns; the method list is left as it is.
	 */
	public void setData(ResultSetWrapper rs) throws SQLException
	{
		paymentClassID = rs.getInt("payment_class_id");
		paymentClassName = rs.getString("payment_class_name");
	}

	@Override
	public String toString()
	{
		return getPaymentClassName();
	}
}
