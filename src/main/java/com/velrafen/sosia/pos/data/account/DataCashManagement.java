/*
 * One petty-cash entry. Callers combine COLUMNS and TABLES into a select, and setData reads the
 * current row of such a query. regist inserts when managementId is null and updates that row
 * otherwise; delete removes the row outright. The shop, cash class, cash menu and staff are kept
 * as IDs, with names kept for display.
 */
package com.velrafen.sosia.pos.data.account;

import com.velrafen.sosia.pos.master.account.MstCashClass;
import com.velrafen.sosia.pos.master.account.MstCashMenu;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.master.company.MstStaff;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 小口現金の入出金1件（data_cash_management の1行）
 */
public class DataCashManagement
{
	/** 読み込みに使う列（小口項目・詳細の名前、担当者を結合して読む） */
	public static final String COLUMNS =
			"dcm.management_id, dcm.management_date, dcm.is_in, dcm.cash_value, dcm.evidence_num, dcm.use_for,"
			+ " dcm.cash_class_id, mcc.cash_class_name, dcm.cash_menu_id, mcm.cash_menu_name,"
			+ " dcm.staff_id, ms.staff_no, ms.staff_name1, ms.staff_name2";
	/** COLUMNS の表（dcm に mcc・mcm・ms を結合） */
	public static final String TABLES =
			"data_cash_management dcm"
			+ " left join mst_cash_class mcc on mcc.cash_class_id = dcm.cash_class_id"
			+ " left join mst_cash_menu mcm on mcm.cash_menu_id = dcm.cash_menu_id"
			+ " left join mst_staff ms on ms.staff_id = dcm.staff_id";

	private Integer managementId = null;
	private Integer shopId = null;
	/**
	 * regist needs this to be non-null; a null date throws NullPointerException when the statement
	 * is bound.
	 */
	private GregorianCalendar managementDate = null;
	private boolean in = true;
	private Integer value = null;
	/**
	 * Never null: setStaff replaces null with an empty staff, whose null ID is stored as a NULL
	 * staff_id.
	 */
	private MstStaff staff = new MstStaff();
	private String evidenceNum = "";
	private String useFor = "";
	private Integer cashClassId = null;
	private String cashClassName = null;
	private Integer cashMenuId = null;
	private String cashMenuName = null;

	public Integer getManagementId()
	{
		return managementId;
	}

	public void setManagementId(Integer managementId)
	{
		this.managementId = managementId;
	}

	public void setShop(MstShop shop)
	{
		// A null shop stores a NULL shop_id.
		this.shopId = (shop == null) ? null : shop.getShopID();
	}

	public GregorianCalendar getManagementDate()
	{
		return managementDate;
	}

	/**
	 * 日付（日付選択に渡す Date）
	 */
	public Date getManagementTime()
	{
		return (managementDate == null) ? null : managementDate.getTime();
	}

	public void setManagementDate(GregorianCalendar managementDate)
	{
		this.managementDate = managementDate;
	}

	/**
	 * 入金ならtrue、出金ならfalse
	 */
	public boolean isIn()
	{
		return in;
	}

	public void setIn(boolean in)
	{
		this.in = in;
	}

	public Integer getValue()
	{
		return value;
	}

	public void setValue(Integer value)
	{
		this.value = value;
	}

	/**
	 * 担当者（なければスタッフIDとスタッフNoが null のスタッフ）
	 */
	public MstStaff getStaff()
	{
		return staff;
	}

	public void setStaff(MstStaff staff)
	{
		this.staff = (staff == null) ? new MstStaff() : staff;
	}

	public String getEvidenceNum()
	{
		return evidenceNum;
	}

	public void setEvidenceNum(String evidenceNum)
	{
		this.evidenceNum = evidenceNum;
	}

	public String getUseFor()
	{
		return useFor;
	}

	public void setUseFor(String useFor)
	{
		this.useFor = useFor;
	}

	public Integer getCashClassId()
	{
		return cashClassId;
	}

	public String getCashClassName()
	{
		return cashClassName;
	}

	/**
	 * 小口項目（null なら項目なし）
	 */
	public void setCashClass(MstCashClass cashClass)
	{
		// The ID and name are set together, so the displayed name always belongs to the stored ID.
		this.cashClassId = (cashClass == null) ? null : cashClass.getCashClassId();
		this.cashClassName = (cashClass == null) ? null : cashClass.getCashClassName();
	}

	public Integer getCashMenuId()
	{
		return cashMenuId;
	}

	public String getCashMenuName()
	{
		return cashMenuName;
	}

	/**
	 * 小口詳細（null なら詳細なし）
	 */
	public void setCashMenu(MstCashMenu cashMenu)
	{
		this.cashMenuId = (cashMenu == null) ? null : cashMenu.getCashMenuId();
		this.cashMenuName = (cashMenu == null) ? null : cashMenu.getCashMenuName();
	}

	/**
	 * 検索結果の現在行（COLUMNS の列）を設定する
	 */
	public void setData(ResultSetWrapper rs) throws SQLException
	{
		managementId = rs.getInt("management_id");
		managementDate = new GregorianCalendar();
		// A null management_date column makes setTime throw, so rows are expected to have a date.
		managementDate.setTime(rs.getDate("management_date"));
		in = rs.getBoolean("is_in");
		value = rs.getInt("cash_value");
		evidenceNum = rs.getString("evidence_num");
		useFor = rs.getString("use_for");
		// getObject with a cast keeps NULL as null for entries without a class or menu, where an
		// int getter would give a number.
		cashClassId = (Integer)rs.getObject("cash_class_id");
		cashClassName = rs.getString("cash_class_name");
		cashMenuId = (Integer)rs.getObject("cash_menu_id");
		cashMenuName = rs.getString("cash_menu_name");
		staff = new MstStaff();
		// The staff is rebuilt from the joined columns; when no staff is joined, the ID and number
		// stay null.
		staff.setStaffID((Integer)rs.getObject("staff_id"));
		staff.setStaffNo(rs.getString("staff_no"));
		staff.setStaffName(0, rs.getString("staff_name1"));
		staff.setStaffName(1, rs.getString("staff_name2"));
	}

	/**
	 * 登録する（管理IDがなければ追加、あれば更新）
	 * @return 1行登録できればtrue
	 */
	public boolean regist(ConnectionWrapper con) throws SQLException
	{
		PreparedStatement ps;
		// After an insert the generated ID is not read back, so this object still has a null
		// managementId.
		if (managementId == null)
		{
			ps = con.prepareStatement("insert into data_cash_management (shop_id, management_date, is_in, cash_value,"
					+ " staff_id, evidence_num, use_for, cash_class_id, cash_menu_id) values (?, ?, ?, ?, ?, ?, ?, ?, ?)");
		}
		else
		{
			ps = con.prepareStatement("update data_cash_management set shop_id = ?, management_date = ?, is_in = ?,"
					+ " cash_value = ?, staff_id = ?, evidence_num = ?, use_for = ?, cash_class_id = ?, cash_menu_id = ?,"
					+ " update_date = current_timestamp where management_id = ?");
			// Parameter 10 can be bound before 1 to 9, because binding order does not matter to a
			// PreparedStatement.
			ps.setInt(10, managementId);
		}
		try
		{
			// setObject with Types.INTEGER binds a null ID as SQL NULL instead of throwing on
			// unboxing.
			ps.setObject(1, shopId, Types.INTEGER);
			// Only the date part of the calendar is stored.
			ps.setDate(2, new java.sql.Date(managementDate.getTimeInMillis()));
			ps.setBoolean(3, in);
			ps.setObject(4, value, Types.INTEGER);
			ps.setObject(5, staff.getStaffID(), Types.INTEGER);
			ps.setString(6, evidenceNum);
			ps.setString(7, useFor);
			ps.setObject(8, cashClassId, Types.INTEGER);
			ps.setObject(9, cashMenuId, Types.INTEGER);
			return ps.executeUpdate() == 1;
		}
		finally
		{
			ps.close();
		}
	}

	/**
	 * 削除する
	 * @return 1行削除できればtrue
	 */
	public boolean delete(ConnectionWrapper con) throws SQLException
	{
		// A physical delete; with a null managementId, NULL matches no row and the method returns
		// false.
		PreparedStatement ps = con.prepareStatement("delete from data_cash_management where management_id = ?");
		try
		{
			ps.setObject(1, managementId, Types.INTEGER);
			return ps.executeUpdate() == 1;
		}
		finally
		{
			ps.close();
		}
	}

	/**
	 * 一覧の「用途」欄に表示する文字列
	 */
	@Override
	public String toString()
	{
		return (useFor == null) ? "" : useFor;
	}
}
