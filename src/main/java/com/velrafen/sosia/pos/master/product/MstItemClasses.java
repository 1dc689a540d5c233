/*
 * Loads the undeleted item classes in display order, together with the names of their linked
 * integration class and shop category, and finds a class by ID. Each row is handed to
 * MstItemClass.setData, which reads the joined name columns.
 */
package com.velrafen.sosia.pos.master.product;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 商品分類マスタの一覧
 */
public class MstItemClasses extends ArrayList<MstItemClass>
{
    /**
     * 削除されていない分類を、統合分類・業態の名称とともに表示順に読み込む
     */
    public void load(ConnectionWrapper con) throws SQLException
    {
        // Cleared so that reloading replaces the list.
        clear();
        // The left joins keep classes that have no integration class or category. Their ID columns
        // come back null and become null links. Ties in display_seq fall back to item_class_id.
        ResultSetWrapper rs = new ResultSetWrapper(con.prepareStatement(
                "select mic.*, mii.item_integration_name, msc.shop_class_name"
                + " from mst_item_class mic"
                + " left join mst_item_integration mii on mii.item_integration_id = mic.item_integration_id"
                + " left join mst_shop_category msc on msc.shop_category_id = mic.shop_category_id"
                + " where mic.delete_date is null order by mic.display_seq, mic.item_class_id").executeQuery());
        while (rs.next())
        {
            MstItemClass mic = new MstItemClass();
            mic.setData(rs);
            add(mic);
        }
        rs.close();
    }

    /**
     * 削除されていない分類をすべて読み込む
     */
    public void loadAll(ConnectionWrapper con) throws SQLException
    {
        // Loads the same set as load.
        load(con);
    }

    /**
     * 分類IDの分類（なければ null）
     */
    public MstItemClass lookup(Integer itemClassID)
    {
        // Searches in display order and returns the first class whose ID matches.
        for (MstItemClass mic : this)
        {
            if (mic.getItemClassID().equals(itemClassID))
                return mic;
        }
        return null;
    }
}
