/*
 * Looks up customers that are not deleted by customer number, optionally limited to one shop, and
 * asks the user to pick one when the number matches several. It returns null when nothing matches
 * or when the dialog yields no choice.
 */
package com.velrafen.sosia.pos.basicinfo;

import com.velrafen.sosia.pos.master.customer.MstCustomer;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.awt.Frame;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import javax.swing.JOptionPane;

/**
 * 同じ番号のデータが複数あるとき、どれを使うかを選ばせる
 */
public class SelectSameNoData
{
	private SelectSameNoData()
	{
	}

	/**
	 * 顧客Noの顧客（削除済みを除く）を取得する。複数あれば一覧から選ばせる。
	 * @param shopID 店舗ID（0 なら全店舗から探す）
	 * @return 顧客（見つからないとき、選ばれなかったときは null）
	 */
	public static MstCustomer getMstCustomerByNo(Frame parent, ConnectionWrapper con, String customerNo, int shopID) throws SQLException
	{
		PreparedStatement ps = con.prepareStatement("select " + MstCustomer.COLUMNS + " from mst_customer"
				+ " where customer_no = ? and delete_date is null"
				+ (shopID == 0 ? "" : " and shop_id = ?")
				+ " order by customer_id");
		ps.setString(1, customerNo);
		// The second placeholder exists only when the shop condition was added to the query above.
		if (shopID != 0)
			ps.setInt(2, shopID);
		ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
		ArrayList<MstCustomer> list = new ArrayList<MstCustomer>();
		while (rs.next())
		{
			MstCustomer mc = new MstCustomer();
			mc.setData(rs);
			list.add(mc);
		}
		rs.close();

		// No rows give null, and a single row is returned without asking.
		if (list.size() <= 1)
			return list.isEmpty() ? null : list.get(0);

		String[] choices = new String[list.size()];
		for (int i = 0; i < list.size(); i++)
		{
			MstCustomer mc = list.get(i);
			// The customer ID at the end keeps apart entries that have the same number, name,
			// address and phone, because the selection is matched back by string equality.
			choices[i] = mc.getCustomerNo() + "  " + mc.getFullCustomerName() + "  " + mc.getFullAddress()
					+ "  " + mc.getPhoneNumber() + "  (" + mc.getCustomerID() + ")";
		}
		Object selected = JOptionPane.showInputDialog(parent, "同じ顧客Noの顧客が複数います。選択してください。",
				"顧客選択", JOptionPane.QUESTION_MESSAGE, null, choices, choices[0]);
		for (int i = 0; i < choices.length; i++)
		{
			if (choices[i].equals(selected))
				return list.get(i);
		}
		// Cancelling the dialog gives a null selection, which matches no entry.
		return null;
	}
}
