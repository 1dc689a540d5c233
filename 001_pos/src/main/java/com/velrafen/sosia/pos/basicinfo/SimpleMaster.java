package com.velrafen.sosia.pos.basicinfo;

import com.velrafen.sosia.pos.master.DisplaySeq;
import com.velrafen.sosia.pos.master.MstData;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;

/**
 * 名称と表示順だけのマスタ（ID列・名称列・display_seq を持つテーブル）の一覧。
 * テーブル名と列名は呼び出し元が渡す。
 */
public class SimpleMaster extends ArrayList<MstData>
{
    private final String masterName;
    private final String tableName;
    private final String idColumn;
    private final String nameColumn;
    private final int nameLength;

    /**
     * @param masterName マスタ名（画面・メッセージ用）
     * @param tableName テーブル名
     * @param idColumn ID列
     * @param nameColumn 名称列
     * @param nameLength 名称の長さ
     */
    public SimpleMaster(String masterName, String tableName, String idColumn, String nameColumn, int nameLength)
    {
        this.masterName = masterName;
        this.tableName = tableName;
        this.idColumn = idColumn;
        this.nameColumn = nameColumn;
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
     * 表示順に読み込む
     */
    public void loadData()
    {
        clear();
        try
        {
            ResultSetWrapper rs = new ResultSetWrapper(SystemInfo.getConnection().prepareStatement(
                    "select " + idColumn + " as id, " + nameColumn + " as name, display_seq from " + tableName
                    + " order by display_seq, " + idColumn).executeQuery());
            while (rs.next())
            {
                MstData md = new MstData();
                md.setID(rs.getInt("id"));
                md.setName(rs.getString("name"));
                md.setDisplaySeq(rs.getInt("display_seq"));
                add(md);
            }
            rs.close();
        }
        catch (SQLException e)
        {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
        }
    }

    /**
     * 登録する。表示順の位置に置き、他の行をずらす。
     * @param md データ（IDが null なら新規）
     * @param index 更新する行のこの一覧での位置（新規は -1）
     */
    public boolean regist(MstData md, int index)
    {
        Integer lastSeq = (0 <= index && index < size()) ? get(index).getDisplaySeq() : -1;
        ConnectionWrapper con = SystemInfo.getConnection();
        try
        {
            con.begin();
            int seq = DisplaySeq.place(con, tableName, idColumn, md.getID(), "true", null,
                    md.getDisplaySeq() == null ? -1 : md.getDisplaySeq(), lastSeq);
            PreparedStatement ps;
            if (md.getID() == null)
            {
                ps = con.prepareStatement("insert into " + tableName + " (" + nameColumn + ", display_seq) values (?, ?)");
            }
            else
            {
                ps = con.prepareStatement("update " + tableName + " set " + nameColumn + " = ?, display_seq = ? where " + idColumn + " = ?");
                ps.setInt(3, md.getID());
            }
            ps.setString(1, md.getName());
            ps.setInt(2, seq);
            boolean result = ps.executeUpdate() == 1;
            if (result)
                con.commit();
            else
                con.rollback();
            return result;
        }
        catch (SQLException e)
        {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
            rollback(con);
            return false;
        }
    }

    /**
     * 削除し、後ろの行の表示順を詰める
     */
    public boolean delete(MstData md)
    {
        ConnectionWrapper con = SystemInfo.getConnection();
        try
        {
            con.begin();
            PreparedStatement ps = con.prepareStatement("delete from " + tableName + " where " + idColumn + " = ?");
            ps.setInt(1, md.getID());
            boolean result = ps.executeUpdate() == 1;
            if (result)
            {
                DisplaySeq.close(con, tableName, idColumn, md.getID(), "true", null, md.getDisplaySeq());
                con.commit();
            }
            else
                con.rollback();
            return result;
        }
        catch (SQLException e)
        {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
            rollback(con);
            return false;
        }
    }

    private static void rollback(ConnectionWrapper con)
    {
        try
        {
            con.rollback();
        }
        catch (SQLException e)
        {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
        }
    }
}
