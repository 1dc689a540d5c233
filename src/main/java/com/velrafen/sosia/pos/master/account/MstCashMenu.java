/*
 * Holds the id and name of one mst_cash_menu row; MstCashClass.loadCashMenu creates each instance
 * and fills it through the package-private setData.
 */
package com.velrafen.sosia.pos.master.account;

import com.velrafen.sql.ResultSetWrapper;
import java.sql.SQLException;

/**
 * 小口詳細マスタ（mst_cash_menu の1行、小口項目の下の詳細。小口現金管理で使う）
 */
public class MstCashMenu
{
	private Integer cashMenuId = null;
	private String cashMenuName = "";

	public Integer getCashMenuId()
	{
		return cashMenuId;
	}

	public String getCashMenuName()
	{
		return cashMenuName;
	}

	void setData(ResultSetWrapper rs) throws SQLException
	{
		this.cashMenuId = rs.getInt("cash_menu_id");
		this.cashMenuName = rs.getString("cash_menu_name");
	}

	@Override
	public String toString()
	{
		// A null name shows as an empty string.
		return cashMenuName == null ? "" : cashMenuName;
	}
}
