/*
 * Holds one karte detail and writes it to mst_karte_detail, keeping display_seq ordered within its
 * class through DisplaySeq. regist asks DisplaySeq.place for the final position before writing.
 * delete marks the row deleted and then has DisplaySeq.close shift the rows after it. Both read
 * the class ID through the karteClass link, which loadKarteDetail sets on loaded rows and callers
 * must set on new ones.
 */
package com.velrafen.sosia.pos.master.customer;

import com.velrafen.sosia.pos.master.DisplaySeq;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * カルテ詳細マスタ（mst_karte_detail の1行）
 */
public class MstKarteDetail
{
    /** 表示順の範囲（同じ分類の削除されていない詳細） */
    private static final String SCOPE = "delete_date is null and karte_class_id = ?";

    /**
     * Null means not yet inserted; regist inserts while it is null.
     */
    private Integer karteDetailId = null;
    private MstKarteClass karteClass = null;
    private String karteDetailName = "";
    /**
     * Stays -1 until a position is chosen or read from the row.
     */
    private Integer displaySeq = -1;

    public Integer getKarteDetailId()
    {
        return karteDetailId;
    }

    public void setKarteClass(MstKarteClass karteClass)
    {
        this.karteClass = karteClass;
    }

    public String getKarteDetailName()
    {
        return karteDetailName;
    }

    public void setKarteDetailName(String karteDetailName)
    {
        this.karteDetailName = karteDetailName;
    }

    public Integer getDisplaySeq()
    {
        return displaySeq;
    }

    public void setDisplaySeq(int displaySeq)
    {
        this.displaySeq = displaySeq;
    }

    public void setData(MstKarteDetail mkd)
    {
        this.karteDetailId = mkd.karteDetailId;
        // The class object is shared with the source, not copied.
        this.karteClass = mkd.karteClass;
        this.karteDetailName = mkd.karteDetailName;
        this.displaySeq = mkd.displaySeq;
    }

    /**
     * Leaves karteClass untouched; MstKarteClass.loadKarteDetail sets it after this call.
     */
    void setData(ResultSetWrapper rs) throws SQLException
    {
        this.karteDetailId = rs.getInt("karte_detail_id");
        this.karteDetailName = rs.getString("karte_detail_name");
        this.displaySeq = rs.getInt("display_seq");
    }

    /**
     * 登録する。分類の中の挿入位置に置き、他の詳細の表示順をずらす。
     * @param lastSeq 更新前の表示順（新規は -1）
     */
    public boolean regist(ConnectionWrapper con, Integer lastSeq) throws SQLException
    {
        Integer classId = karteClass.getKarteClassId();
        // The position is settled before the write, so the row is stored with the value DisplaySeq
        // returns, which also replaces the field.
        displaySeq = DisplaySeq.place(con, "mst_karte_detail", "karte_detail_id", karteDetailId, SCOPE, classId, displaySeq, lastSeq);
        PreparedStatement ps;
        if (karteDetailId == null)
        {
            ps = con.prepareStatement("insert into mst_karte_detail (karte_class_id, karte_detail_name, display_seq) values (?, ?, ?)");
        }
        else
        {
            ps = con.prepareStatement("update mst_karte_detail set karte_class_id = ?, karte_detail_name = ?, display_seq = ?,"
                    + " update_date = current_timestamp where karte_detail_id = ?");
            ps.setInt(4, karteDetailId);
        }
        ps.setInt(1, classId);
        ps.setString(2, karteDetailName);
        ps.setInt(3, displaySeq);
        // True only when exactly one row was inserted or updated.
        return ps.executeUpdate() == 1;
    }

    /**
     * 削除済みにし、分類の中で後ろの詳細の表示順を詰める
     */
    public boolean delete(ConnectionWrapper con) throws SQLException
    {
        PreparedStatement ps = con.prepareStatement(
                "update mst_karte_detail set delete_date = current_timestamp where karte_detail_id = ? and delete_date is null");
        ps.setInt(1, karteDetailId);
        // The delete_date is null condition means a second delete changes no row, so it returns
        // false and the display order is not shifted again.
        if (ps.executeUpdate() != 1)
            return false;
        // Uses this detail's own displaySeq, so the field must still hold the position it had in
        // the class.
        DisplaySeq.close(con, "mst_karte_detail", "karte_detail_id", karteDetailId, SCOPE, karteClass.getKarteClassId(), displaySeq);
        return true;
    }
}
