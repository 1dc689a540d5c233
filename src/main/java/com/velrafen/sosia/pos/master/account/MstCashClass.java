/*
 * Represents one mst_cash_class row and, as a list, the mst_cash_menu entries under it. setData
 * fills the columns, regist inserts or updates, and delete removes the row; both regist and delete
 * call DisplaySeq with the table and id column. The list stays empty until loadCashMenu is called,
 * and equals and hashCode look only at cashClassId, never at the entries.
 */
package com.velrafen.sosia.pos.master.account;

import com.velrafen.sosia.pos.master.DisplaySeq;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Objects;

/**
 * 小口項目マスタ
 */
public class MstCashClass extends ArrayList<MstCashMenu>
{
	private Integer cashClassId = null;
	private String cashClassName = "";
	private Integer displaySeq = -1;

	public Integer getCashClassId()
	{
		return cashClassId;
	}

	public String getCashClassName()
	{
		return cashClassName;
	}

	public void setCashClassName(String cashClassName)
	{
		this.cashClassName = cashClassName;
	}

	public Integer getDisplaySeq()
	{
		return displaySeq;
	}

	public void setDisplaySeq(int displaySeq)
	{
		this.displaySeq = displaySeq;
	}

	/**
	 * Copies only the three column fields; the menu entries held in this list are left as they
	 * are.
	 */
	public void setData(MstCashClass mkc)
	{
		this.cashClassId = mkc.cashClassId;
		this.cashClassName = mkc.cashClassName;
		this.displaySeq = mkc.displaySeq;
	}

	public void setData(ResultSetWrapper rs) throws SQLException
	{
		this.cashClassId = rs.getInt("cash_class_id");
		this.cashClassName = rs.getString("cash_class_name");
		this.displaySeq = rs.getInt("display_seq");
	}

	/**
	 * 登録する。表示順が -1 または末尾より後なら末尾に置き、他の項目の表示順をずらす。
	 * @param lastSeq 更新前の表示順（新規は -1）
	 */
	public boolean regist(ConnectionWrapper con, Integer lastSeq) throws SQLException
	{
		// The value DisplaySeq.place returns replaces displaySeq before the write, so afterwards
		// the field holds the order actually stored.
		displaySeq = DisplaySeq.place(con, "mst_cash_class", "cash_class_id", cashClassId, "true", null, displaySeq, lastSeq);
		PreparedStatement ps;
		if (cashClassId == null)
		{
			ps = con.prepareStatement("insert into mst_cash_class (cash_class_name, display_seq) values (?, ?)");
			ps.setString(1, cashClassName);
			ps.setInt(2, displaySeq);
		}
		else
		{
			ps = con.prepareStatement("update mst_cash_class set cash_class_name = ?, display_seq = ? where cash_class_id = ?");
			ps.setString(1, cashClassName);
			ps.setInt(2, displaySeq);
			ps.setInt(3, cashClassId);
		}
		// True only when exactly one row changed; the generated id is not read back, so
		// cashClassId stays null after an insert.
		return ps.executeUpdate() == 1;
	}

	/**
	 * 削除し、後ろの項目の表示順を詰める
	 */
	public boolean delete(ConnectionWrapper con) throws SQLException
	{
		PreparedStatement ps = con.prepareStatement("delete from mst_cash_class where cash_class_id = ?");
		// setInt unboxes cashClassId, so delete needs a class that has been read or saved with an
		// id.
		ps.setInt(1, cashClassId);
		if (ps.executeUpdate() != 1)
			return false;
		// Runs only after a row was removed, so a delete that matches nothing leaves the other
		// classes' order untouched.
		DisplaySeq.close(con, "mst_cash_class", "cash_class_id", cashClassId, "true", null, displaySeq);
		return true;
	}

	/**
	 * この項目の小口詳細を表示順に読み込む
	 */
	public void loadCashMenu(ConnectionWrapper con) throws SQLException
	{
		// Clearing first makes a reload replace the entries instead of appending to them.
		this.clear();
		PreparedStatement ps = con.prepareStatement(
				"select cash_menu_id, cash_menu_name from mst_cash_menu where cash_class_id = ? order by display_seq, cash_menu_id");
		// Bound with a type so a null id becomes SQL NULL, which matches no row and leaves the
		// list empty.
		ps.setObject(1, cashClassId, java.sql.Types.INTEGER);
		ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
		while (rs.next())
		{
			MstCashMenu mcm = new MstCashMenu();
			mcm.setData(rs);
			this.add(mcm);
		}
		ps.close();
	}

	/**
	 * コンボボックスでは項目名を表示する
	 */
	@Override
	public String toString()
	{
		return cashClassName == null ? "" : cashClassName;
	}

	/**
	 * 小口項目IDが同じなら同じ項目（リストとしての中身は比べない。
	 * 詳細を読み込む前の項目どうしが等しくなり、コンボボックスで別の項目が選ばれてしまうため）
	 */
	@Override
	public boolean equals(Object obj)
	{
		// Requires the exact class, and a null id equals nothing but the same object, so two
		// unsaved classes are different items.
		return obj == this || (obj != null && obj.getClass() == MstCashClass.class && cashClassId != null
				&& cashClassId.equals(((MstCashClass)obj).cashClassId));
	}

	@Override
	public int hashCode()
	{
		// Matches equals by hashing only the id, which gives 0 for a null id.
		return Objects.hashCode(cashClassId);
	}
}
