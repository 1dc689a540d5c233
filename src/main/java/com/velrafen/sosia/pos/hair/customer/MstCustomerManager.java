/*
 * Holds one customer and that customer's slips as {shop id, slip no} pairs. setData sets the
 * customer, loadAccounts must then be called to fill the list, and getAccounts returns the held
 * list itself.
 */
package com.velrafen.sosia.pos.hair.customer;

import com.velrafen.sosia.pos.master.customer.MstCustomer;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;

/**
 * 顧客とその伝票（来店履歴）。伝票は新しい順に店舗IDと伝票Noで持つ。
 */
public class MstCustomerManager
{
	private MstCustomer customer = null;
	/** 伝票（{店舗ID, 伝票No}） */
	private ArrayList<Integer[]> accounts = new ArrayList<Integer[]>();

	public void setData(MstCustomer customer)
	{
		this.customer = customer;
	}

	public MstCustomer getCustomer()
	{
		return customer;
	}

	public ArrayList<Integer[]> getAccounts()
	{
		return accounts;
	}

	/**
	 * 顧客の伝票（削除済みを除く）を読み込む。読めなければログに残し、伝票なしとする。
	 */
	public void loadAccounts()
	{
		// Cleared first, so a customer without an id ends with an empty list instead of an earlier
		// customer's slips.
		accounts.clear();
		if (customer == null || customer.getCustomerID() == null)
			return;
		try
		{
			// Newest sales date first; slips on the same date are ordered by shop id, then by slip
			// no descending.
			PreparedStatement ps = SystemInfo.getConnection().prepareStatement(
					"select shop_id, slip_no from data_sales where customer_id = ? and delete_date is null"
					+ " order by sales_date desc, shop_id, slip_no desc");
			try
			{
				ps.setInt(1, customer.getCustomerID());
				ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
				try
				{
					while (rs.next())
						accounts.add(new Integer[] { rs.getInt("shop_id"), rs.getInt("slip_no") });
				}
				finally
				{
					rs.close();
				}
			}
			finally
			{
				ps.close();
			}
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
	}
}
