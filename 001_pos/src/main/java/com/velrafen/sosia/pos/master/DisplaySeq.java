package com.velrafen.sosia.pos.master;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * マスタの表示順の付け替え。表示順は 1 から連番で、削除されていない行（delete_date is null）に付く。
 */
public class DisplaySeq
{
	private final String table;
	private final String idColumn;
	private final String groupColumn;

	/**
	 * @param table マスタのテーブル
	 * @param idColumn ID の列
	 * @param groupColumn 表示順をまとめる列（分類など）、なければ null
	 */
	public DisplaySeq(String table, String idColumn, String groupColumn)
	{
		this.table = table;
		this.idColumn = idColumn;
		this.groupColumn = groupColumn;
	}

	private String where()
	{
		return " where delete_date is null and " + idColumn + " <> ?" + (groupColumn == null ? "" : " and " + groupColumn + " = ?");
	}

	private void update(ConnectionWrapper con, String set, int seq, Integer id, Integer group) throws SQLException
	{
		PreparedStatement ps = con.prepareStatement("update " + table + " set " + set + where() + " and display_seq " + (set.contains("+") ? ">=" : ">") + " ?");
		ps.setInt(1, id == null ? -1 : id);
		int i = 2;
		if (groupColumn != null)
			ps.setInt(i++, group);
		ps.setInt(i, seq);
		ps.executeUpdate();
	}

	/**
	 * 行を表示順の位置に置くため、他の行をずらす。
	 * @param id 行の ID（新規は null）
	 * @param group まとめる列の値
	 * @param seq 置く位置（-1 か末尾より後なら末尾）
	 * @param lastSeq 更新前の位置（新規は -1）
	 * @return 置く位置
	 */
	public int place(ConnectionWrapper con, Integer id, Integer group, int seq, int lastSeq) throws SQLException
	{
		if (id != null && 0 <= lastSeq)
			remove(con, id, group, lastSeq);
		PreparedStatement ps = con.prepareStatement("select coalesce(max(display_seq), 0) as max_seq from " + table + where());
		ps.setInt(1, id == null ? -1 : id);
		if (groupColumn != null)
			ps.setInt(2, group);
		ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
		int max = rs.next() ? rs.getInt("max_seq") : 0;
		rs.close();
		if (seq < 0 || max < seq)
			seq = max + 1;
		update(con, "display_seq = display_seq + 1", seq, id, group);
		return seq;
	}

	/**
	 * 行が抜けた位置を詰める。
	 */
	public void remove(ConnectionWrapper con, Integer id, Integer group, int seq) throws SQLException
	{
		update(con, "display_seq = display_seq - 1", seq, id, group);
	}
}
