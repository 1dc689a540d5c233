/*
 * Loads and edits a master table that has only an ID, a name and a display order; the caller
 * supplies the table and column names, and display_seq is kept contiguous. loadData fills this
 * list from the table. regist and delete each write through the shared connection in one
 * transaction and call shift to move the neighbouring rows. They do not change this list, so it is
 * stale until loadData runs again. The index given to regist refers to this list, so loadData must
 * have run first.
 */
package com.velrafen.sosia.pos.basicinfo;

import com.velrafen.sosia.pos.master.MstData;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;

/**
 * 簡易マスタ（ID・名称・表示順だけのテーブル）の一覧。
 * テーブル名と列名は呼び出し側が与える。表示順は 1 からの連番に保つ。
 */
public class SimpleMaster extends ArrayList<MstData>
{
	private final String masterName;
	private final String tableName;
	private final String idColName;
	private final String nameColName;
	private final int nameLength;

	/**
	 * @param masterName  マスター名（画面・メッセージに出す名前）
	 * @param tableName   テーブル名
	 * @param idColName   ID列名
	 * @param nameColName 名称列名
	 * @param nameLength  名称の長さ
	 */
	public SimpleMaster(String masterName, String tableName, String idColName, String nameColName, int nameLength)
	{
		this.masterName = masterName;
		this.tableName = tableName;
		this.idColName = idColName;
		this.nameColName = nameColName;
		this.nameLength = nameLength;
	}

	public String getMasterName()
	{
		return masterName;
	}

	public int getNameLength()
	{
		return nameLength;
	}

	/**
	 * 表示順に読み込む。
	 */
	public void loadData()
	{
		// The list is cleared first, so a failed query leaves it empty rather than holding old
		// rows; errors are only logged.
		clear();
		try
		{
			PreparedStatement ps = SystemInfo.getConnection().prepareStatement(
					"select " + idColName + " as id, " + nameColName + " as name, display_seq from " + tableName
					+ " order by display_seq, " + idColName);
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			while (rs.next())
			{
				MstData md = new MstData();
				md.setID(rs.getInt("id"));
				md.setName(rs.getString("name"));
				md.setDisplaySeq(rs.getInt("display_seq"));
				add(md);
			}
			ps.close();
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * 登録する。表示順の位置に置き、他の行の表示順をずらす（-1 や末尾より後は末尾）。
	 * @param md    登録するデータ
	 * @param index 更新する行の位置（新規は -1）
	 * @return 登録できればtrue
	 */
	public boolean regist(MstData md, int index)
	{
		ConnectionWrapper con = SystemInfo.getConnection();
		try
		{
			con.begin();
			Integer id = index < 0 ? null : get(index).getID();
			// A non-negative index means an update of that row's ID; the row first leaves its old
			// position so the rows behind it close the gap.
			if (id != null)
			{
				// 元の位置を詰める
				shift(con, -1, get(index).getDisplaySeq(), id);
			}
			// The maximum leaves out the row being updated. For a new row -1 is passed, which
			// matches no ID produced by the insert below, since those start at 1.
			int max = 0;
			PreparedStatement ps = con.prepareStatement(
					"select coalesce(max(display_seq), 0) as max_seq from " + tableName + " where " + idColName + " <> ?");
			ps.setInt(1, id == null ? -1 : id);
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			if (rs.next())
				max = rs.getInt("max_seq");
			ps.close();
			// A position that is null, below 1 or past the end goes to max + 1. Example: rows at 1
			// to 5, and the row at 2 is updated to 4. The first shift renumbers the others
			// 1,2,3,4, max is 4 and seq stays 4. The shift below moves the row at 4 to 5, and the
			// updated row takes 4.
			int seq = md.getDisplaySeq() == null || md.getDisplaySeq() < 1 || max < md.getDisplaySeq() ? max + 1 : md.getDisplaySeq();
			shift(con, 1, seq - 1, id == null ? -1 : id);
			if (id == null)
			{
				ps = con.prepareStatement("insert into " + tableName + " (" + idColName + ", " + nameColName + ", display_seq)"
						+ " select coalesce(max(" + idColName + "), 0) + 1, ?, ? from " + tableName);
				ps.setString(1, md.getName());
				ps.setInt(2, seq);
			}
			else
			{
				ps = con.prepareStatement("update " + tableName + " set " + nameColName + " = ?, display_seq = ? where " + idColName + " = ?");
				ps.setString(1, md.getName());
				ps.setInt(2, seq);
				ps.setInt(3, id);
			}
			// Only exactly one affected row counts as success; anything else also rolls back the
			// shifts already made.
			boolean result = ps.executeUpdate() == 1;
			ps.close();
			if (result)
				con.commit();
			else
				con.rollback();
			return result;
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			try
			{
				con.rollback();
			}
			catch (SQLException ex)
			{
				SystemInfo.getLogger().log(Level.SEVERE, ex.getLocalizedMessage(), ex);
			}
			return false;
		}
	}

	/**
	 * 削除し、後ろの行の表示順を詰める。
	 * @return 削除できればtrue
	 */
	public boolean delete(MstData md)
	{
		ConnectionWrapper con = SystemInfo.getConnection();
		try
		{
			con.begin();
			PreparedStatement ps = con.prepareStatement("delete from " + tableName + " where " + idColName + " = ?");
			ps.setInt(1, md.getID());
			boolean result = ps.executeUpdate() == 1;
			ps.close();
			if (result)
			{
				// The shift runs only after a successful delete, so the order stays untouched when
				// no row was removed.
				shift(con, -1, md.getDisplaySeq(), md.getID());
				con.commit();
			}
			else
				con.rollback();
			return result;
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			try
			{
				con.rollback();
			}
			catch (SQLException ex)
			{
				SystemInfo.getLogger().log(Level.SEVERE, ex.getLocalizedMessage(), ex);
			}
			return false;
		}
	}

	/**
	 * 表示順が seq より後ろの行（id の行を除く）の表示順を delta だけずらす。
	 */
	private void shift(ConnectionWrapper con, int delta, int seq, int id) throws SQLException
	{
		// Only rows strictly after seq move; excluding id lets regist leave the row being edited
		// where it is.
		PreparedStatement ps = con.prepareStatement("update " + tableName + " set display_seq = display_seq + ?"
				+ " where display_seq > ? and " + idColName + " <> ?");
		ps.setInt(1, delta);
		ps.setInt(2, seq);
		ps.setInt(3, id);
		ps.executeUpdate();
		ps.close();
	}
}
