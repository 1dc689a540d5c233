/*
 * Holds one staff member's IDs, staff number and two-part name, filled from MstStaffs.COLUMNS
 * either by a lookup on shop and staff number or by MstStaffs when listing. getFullStaffName
 * supplies the display text, and identity goes by staff ID alone.
 */
package com.velrafen.sosia.pos.master.company;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Objects;

/**
 * スタッフマスタ（mst_staff の1行）
 * 新しく作ったスタッフ（スタッフIDがnull）はコンボボックスの「指定なし」に使う。
 * コンボボックスでは氏名を表示し、スタッフIDが同じなら同じスタッフとみなす。
 */
public class MstStaff
{
	private Integer staffID = null;
	private Integer shopID = null;
	private String staffNo = "";
	/**
	 * Index 0 is the family name and index 1 the given name; setData fills them from staff_name1
	 * and staff_name2.
	 */
	private String[] staffName = { "", "" };

	public Integer getStaffID()
	{
		return staffID;
	}

	public void setStaffID(Integer staffID)
	{
		this.staffID = staffID;
	}

	public void setShopID(Integer shopID)
	{
		this.shopID = shopID;
	}

	public String getStaffNo()
	{
		return staffNo;
	}

	public void setStaffNo(String staffNo)
	{
		this.staffNo = staffNo;
	}

	/**
	 * 氏名
	 * @param index 0: 姓、1: 名
	 */
	public void setStaffName(int index, String staffName)
	{
		this.staffName[index] = staffName;
	}

	/**
	 * 姓と名を全角空白でつないだ氏名（空の部分は省く）
	 */
	public String getFullStaffName()
	{
		StringBuilder name = new StringBuilder();
		for (String s : staffName)
		{
			if (s == null || s.equals(""))
				continue;
			if (name.length() > 0)
				name.append("　");
			name.append(s);
		}
		return name.toString();
	}

	/**
	 * 店舗IDとスタッフNoのスタッフ（削除済みを除く）があるか調べ、あればそのスタッフIDと氏名を設定する。
	 */
	public boolean isExistsByStaffNoByShopID(ConnectionWrapper con) throws SQLException
	{
		PreparedStatement ps = con.prepareStatement(
				"select " + MstStaffs.COLUMNS + " from mst_staff"
				+ " where shop_id = ? and staff_no = ? and delete_date is null"
				+ " order by staff_id");
		try
		{
			ps.setObject(1, shopID, java.sql.Types.INTEGER);
			ps.setString(2, staffNo);
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			if (rs.next())
			{
				setData(rs);
				return true;
			}
			return false;
		}
		finally
		{
			ps.close();
		}
	}

	/**
	 * 検索結果の現在行（MstStaffs.COLUMNS の列）を設定する。
	 */
	void setData(ResultSetWrapper rs) throws SQLException
	{
		this.staffID = rs.getInt("staff_id");
		this.shopID = rs.getInt("shop_id");
		this.staffNo = rs.getString("staff_no");
		this.staffName[0] = rs.getString("staff_name1");
		this.staffName[1] = rs.getString("staff_name2");
	}

	@Override
	public boolean equals(Object obj)
	{
		// Two blank entries, whose staff IDs are both null, count as equal, and the exact class
		// check keeps subclasses from matching.
		return obj != null && obj.getClass() == MstStaff.class
				&& Objects.equals(staffID, ((MstStaff)obj).staffID);
	}

	@Override
	public int hashCode()
	{
		return Objects.hashCode(staffID);
	}

	@Override
	public String toString()
	{
		return getFullStaffName();
	}
}
