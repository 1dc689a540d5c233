/*
 * Represents one karte class and, as a list, the karte details loaded for it. loadKarteDetail
 * fills the list from mst_karte_detail and gives each detail a link back to this class. The
 * details' regist and delete read the class ID through that link.
 */
package com.velrafen.sosia.pos.master.customer;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Objects;

/**
 * カルテ分類マスタ（mst_karte_class の1行）。読み込んだ分類のカルテ詳細を持つ。
 */
public class MstKarteClass extends ArrayList<MstKarteDetail>
{
    private Integer karteClassId = null;
    private String karteClassName = "";

    public Integer getKarteClassId()
    {
        return karteClassId;
    }

    /**
     * Package-private, so only code in this package, such as MstKarteClasses.load, sets the ID and
     * name.
     */
    void setData(Integer karteClassId, String karteClassName)
    {
        this.karteClassId = karteClassId;
        this.karteClassName = karteClassName;
    }

    /**
     * この分類のカルテ詳細（削除されていないもの）を表示順に読み込む
     */
    public void loadKarteDetail(ConnectionWrapper con) throws SQLException
    {
        // Clearing first makes a second call replace the list instead of appending duplicates.
        // karteClassId must be set, because unboxing a null Integer for setInt throws
        // NullPointerException.
        clear();
        PreparedStatement ps = con.prepareStatement("select * from mst_karte_detail"
                + " where karte_class_id = ? and delete_date is null order by display_seq, karte_detail_id");
        ps.setInt(1, karteClassId);
        ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
        while (rs.next())
        {
            MstKarteDetail mkd = new MstKarteDetail();
            mkd.setData(rs);
            // This back reference is where MstKarteDetail.regist and delete get the class ID.
            mkd.setKarteClass(this);
            add(mkd);
        }
        rs.close();
    }

    /**
     * コンボボックスには分類名を表示する
     */
    @Override
    public String toString()
    {
        return karteClassName == null ? "" : karteClassName;
    }

    /**
     * IDが同じなら同じ分類とみなす（リストとして中身を比べない）
     */
    @Override
    public boolean equals(Object o)
    {
        // A null ID is equal only to the same instance; for example, two objects with ID 3 are
        // equal even if one holds loaded details and the other is empty.
        return o == this || (o instanceof MstKarteClass && karteClassId != null && karteClassId.equals(((MstKarteClass)o).karteClassId));
    }

    @Override
    public int hashCode()
    {
        // A null ID hashes to 0, which stays consistent with equals.
        return Objects.hashCode(karteClassId);
    }
}
