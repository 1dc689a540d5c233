/*
 * Reads the rows of a configurable table as stores in display order, excluding ID 0 and deleted
 * rows, and rewrites one store's name along with the whole display order. Table and column names
 * come from the constructor and are joined into the SQL text. After a successful regist, the
 * group's store list and the logged-in shop are reloaded on the same connection.
 */
package com.velrafen.sosia.pos.basicinfo.company;

import com.velrafen.sosia.pos.master.MstStore;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;

/**
 * 表示店舗の一覧（本部 ID 0 と削除済みを除く店舗を表示順に持つ）。
 * 表示名と表示順を変更すると、グループの店舗一覧（各画面の店舗選択）とログイン店舗を読み直す。
 */
public class MstSortStore extends ArrayList<MstStore>
{
	private final String masterName;
	private final String tableName;
	private final String idColName;
	private final String nameColName;
	private final int nameLength;

	/**
	 * @param masterName  マスター名
	 * @param tableName   テーブル名
	 * @param idColName   ID列名
	 * @param nameColName 名称列名
	 * @param nameLength  名称の長さ
	 */
	public MstSortStore(String masterName, String tableName, String idColName, String nameColName, int nameLength)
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
		clear();
		try
		{
			// row_number gives each store a seq from 1 to n in display_seq then ID order, so gaps
			// or ties in the stored display_seq are not visible to callers.
			PreparedStatement ps = SystemInfo.getConnection().prepareStatement(
					"select " + idColName + " as id, " + nameColName + " as name,"
					+ " row_number() over (order by display_seq, " + idColName + ") as seq from " + tableName
					+ " where " + idColName + " <> 0 and delete_date is null order by seq");
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			while (rs.next())
			{
				MstStore store = new MstStore();
				store.setID(rs.getInt("id"));
				store.setName(rs.getString("name"));
				store.setDisplaySeq(rs.getInt("seq"));
				add(store);
			}
			ps.close();
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * 表示名と表示順を更新する。指定の位置（範囲外は末尾）に移し、全店舗の表示順を 1 からの連番に振り直す。
	 * 店舗の追加はしない（index が -1 なら false）。
	 * @param store 更新する店舗
	 * @param index 更新する行の位置
	 * @return 更新できればtrue
	 */
	public boolean regist(MstStore store, int index)
	{
		if (index < 0 || size() <= index)
			return false;
		// Works on a copy, so this list keeps its old order. Example: with 5 stores, index 1 and
		// requested order 4, the copy drops to 4 entries and store goes to position 3, getting
		// display_seq 4. An order below 1 or above 4 puts it at the end, with display_seq 5.
		ArrayList<MstStore> order = new ArrayList<MstStore>(this);
		order.remove(index);
		int pos = store.getDisplaySeq() < 1 || order.size() < store.getDisplaySeq() ? order.size() : store.getDisplaySeq() - 1;
		order.add(pos, store);

		ConnectionWrapper con = SystemInfo.getConnection();
		try
		{
			con.begin();
			PreparedStatement ps = con.prepareStatement("update " + tableName + " set " + nameColName + " = ?,"
					+ " update_date = current_timestamp where " + idColName + " = ?");
			ps.setString(1, store.getName());
			// The key comes from the row at index, not from store, so store needs no ID.
			ps.setInt(2, get(index).getID());
			boolean result = ps.executeUpdate() == 1;
			ps.close();
			ps = con.prepareStatement("update " + tableName + " set display_seq = ? where " + idColName + " = ?");
			for (int i = 0; i < order.size(); i++)
			{
				ps.setInt(1, i + 1);
				// The same rule applies here: the inserted object is written with the ID of the
				// original row.
				ps.setInt(2, order.get(i) == store ? get(index).getID() : order.get(i).getID());
				ps.executeUpdate();
			}
			ps.close();
			// The order rows are written before this check but in the same transaction, so a
			// failed name update rolls them back too.
			if (!result)
			{
				con.rollback();
				return false;
			}
			con.commit();
			// 各画面の店舗選択とログイン店舗（ウィンドウのタイトル）が新しい名前と順に従うよう、グループの店舗とログイン店舗を読み直す
			SystemInfo.getGroup().loadData(con);
			SystemInfo.getCurrentShop().load(con);
			return true;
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
}
