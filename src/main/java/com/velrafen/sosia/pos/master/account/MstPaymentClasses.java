/*
 * Loads the non-deleted payment classes, then runs one more query per class to attach that class's
 * non-deleted payment methods, so n classes cost n + 1 queries.
 */
package com.velrafen.sosia.pos.master.account;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 支払区分マスタのリスト
 */
public class MstPaymentClasses extends ArrayList<MstPaymentClass>
{
	/**
	 * 支払区分と、それぞれの支払方法を読み込む
	 */
	public void load(ConnectionWrapper con) throws SQLException
	{
		this.clear();
		ResultSetWrapper rs = con.executeQuery(MstPaymentClass.getSelectAllSQL(false));
		while (rs.next())
		{
			MstPaymentClass mpc = new MstPaymentClass();
			mpc.setData(rs);
			this.add(mpc);
		}
		// The class result set is closed before any per-class query runs.
		rs.close();
		for (MstPaymentClass mpc : this)
		{
			rs = con.executeQuery(MstPaymentMethod.getSelectAllSQL(mpc.getPaymentClassID()));
			while (rs.next())
			{
				MstPaymentMethod mpm = new MstPaymentMethod();
				mpm.setData(rs);
				mpc.add(mpm);
			}
			rs.close();
		}
	}
}
