/*
 * Loads the undeleted places into this list, ordered by display_seq and then place_id, building
 * one MstPlace per row.
 */
package com.velrafen.sosia.pos.master.product;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 置場マスタの一覧
 */
public class MstPlaces extends ArrayList<MstPlace>
{
    /**
     * 削除されていない置場を表示順に読み込む
     */
    public void load(ConnectionWrapper con) throws SQLException
    {
        // Cleared so that reloading replaces the earlier entries.
        clear();
        ResultSetWrapper rs = new ResultSetWrapper(con.prepareStatement(
                "select place_id, place_name from mst_place where delete_date is null order by display_seq, place_id").executeQuery());
        while (rs.next())
        {
            MstPlace mp = new MstPlace();
            mp.setData(rs.getInt("place_id"), rs.getString("place_name"));
            add(mp);
        }
        rs.close();
    }
}
