/*
 * Fills this list with the non-deleted suppliers ordered by supplier number, with the id breaking
 * ties, for use in combo boxes.
 */
package com.velrafen.sosia.pos.master.commodity;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 仕入先マスタの一覧
 */
public class MstSuppliers extends ArrayList<MstSupplier>
{
    /**
     * 削除されていない仕入先を仕入先No.順に読み込む
     * @param addBlank true なら先頭に空の仕入先（仕入先ID null: 指定なし）を置く
     */
    public void load(ConnectionWrapper con, boolean addBlank) throws SQLException
    {
        // Clearing first makes a reload replace the list.
        clear();
        if (addBlank)
            add(new MstSupplier());
        ResultSetWrapper rs = new ResultSetWrapper(con.prepareStatement(
                "select * from mst_supplier where delete_date is null order by supplier_no, supplier_id").executeQuery());
        while (rs.next())
        {
            MstSupplier ms = new MstSupplier();
            ms.setData(rs);
            add(ms);
        }
        rs.close();
    }
}
