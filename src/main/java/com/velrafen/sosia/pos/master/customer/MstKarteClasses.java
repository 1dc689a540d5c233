/*
 * Reads every undeleted karte class into this list in display order. Each class gets only its ID
 * and name, and its details stay empty until loadKarteDetail is called on it.
 */
package com.velrafen.sosia.pos.master.customer;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * カルテ分類マスタの一覧
 */
public class MstKarteClasses extends ArrayList<MstKarteClass>
{
    /**
     * 削除されていない分類を表示順に読み込む
     */
    public void load(ConnectionWrapper con) throws SQLException
    {
        // Clearing first lets load run again to refresh the list without duplicates.
        clear();
        ResultSetWrapper rs = new ResultSetWrapper(con.prepareStatement("select karte_class_id, karte_class_name"
                + " from mst_karte_class where delete_date is null order by display_seq, karte_class_id").executeQuery());
        while (rs.next())
        {
            MstKarteClass mkc = new MstKarteClass();
            mkc.setData(rs.getInt("karte_class_id"), rs.getString("karte_class_name"));
            add(mkc);
        }
        rs.close();
    }
}
