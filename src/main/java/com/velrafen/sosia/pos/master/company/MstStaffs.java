/*
 * Lists the live staff of several shops at once, with the shops given as a comma-separated ID
 * string, and can put a blank entry first.
 */
package com.velrafen.sosia.pos.master.company;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Objects;

/**
 * 店舗のスタッフ一覧
 */
public class MstStaffs extends ArrayList<MstStaff>
{
	/** 読み込みに使う列 */
	static final String COLUMNS = "staff_id, shop_id, staff_no, staff_name1, staff_name2";

	/** 対象店舗IDのカンマ区切り（例: "1,2"） */
	private String shopIDList = "";

	public void setShopIDList(String shopIDList)
	{
		this.shopIDList = shopIDList;
	}

	/**
	 * 対象店舗のスタッフ（削除済みを除く）を表示順、スタッフNo順に読み込む。
	 * @param addBlank trueなら先頭に「指定なし」（スタッフIDがnullのスタッフ）を置く
	 */
	public void load(ConnectionWrapper con, boolean addBlank) throws SQLException
	{
		this.clear();

		if (addBlank)
		{
			this.add(new MstStaff());
		}

		// lpad pads staff numbers with zeros to ten characters so that digit strings sort by
		// value: "7" becomes "0000000007" and sorts before "12".
		PreparedStatement ps = con.prepareStatement(
				"select " + COLUMNS + " from mst_staff"
				+ " where shop_id = any(string_to_array(?, ',')::integer[])"
				+ " and delete_date is null"
				+ " order by display_seq, lpad(staff_no, 10, '0'), staff_id");
		try
		{
			// Spaces are removed before the string is split on commas and cast to integers in the
			// query, so "1, 2" is bound as "1,2".
			ps.setString(1, shopIDList == null ? "" : shopIDList.replace(" ", ""));
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			while (rs.next())
			{
				MstStaff staff = new MstStaff();
				staff.setData(rs);
				this.add(staff);
			}
		}
		finally
		{
			ps.close();
		}
	}

	/**
	 * スタッフIDのスタッフの位置を返す。
	 * @return 位置（なければ -1）
	 */
	public Integer getIndexByID(Integer staffID)
	{
		// With a blank entry at the head, looking up a null staff ID returns 0, the blank's
		// position.
		for (int i = 0; i < this.size(); i++)
		{
			if (Objects.equals(this.get(i).getStaffID(), staffID))
				return i;
		}
		return -1;
	}
}
