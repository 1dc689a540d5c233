/*
 * Lists the items of one item class that a given shop uses, each priced from that shop's
 * mst_use_product row. The class ID is fixed at construction. setShopId should be called before
 * loadAllWithShopId, because the shop ID is bound into the join. Each item is linked to the class
 * found in a fresh MstItemClasses load.
 */
package com.velrafen.sosia.pos.master.product;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 商品分類の商品のうち、店舗で使う商品（mst_use_product の商品区分 2）の一覧。価格は店舗の価格
 */
public class MstItems extends ArrayList<MstItem>
{
    private final int itemClassID;
    /**
     * Null until setShopId is called. It is then bound as SQL NULL, and an equality test against
     * NULL matches no shop_id, so nothing is loaded.
     */
    private Integer shopId = null;

    public MstItems(int itemClassID)
    {
        this.itemClassID = itemClassID;
    }

    public void setShopId(Integer shopId)
    {
        this.shopId = shopId;
    }

    /**
     * 分類の商品のうち店舗で使うもの（削除されていないもの）を表示順に読み込む
     */
    public void loadAllWithShopId(ConnectionWrapper con) throws SQLException
    {
        clear();
        // All classes are loaded only to find this one. lookup gives null when the class is
        // deleted or absent, and the items are then linked to null.
        MstItemClasses classes = new MstItemClasses();
        classes.load(con);
        MstItemClass itemClass = classes.lookup(itemClassID);
        // The inner join with product_division 2 drops items that have no undeleted price row for
        // the shop. price is taken from mup, not from mst_item.
        PreparedStatement ps = con.prepareStatement("select mi.item_id, mi.item_no, mi.jan_code, mi.item_name, mup.price,"
                + " mi.use_proper_stock, mi.sell_proper_stock, mi.display_seq, mi.place_id, mi.item_use_division,"
                + " mi.prepaid_id, mi.prepaid_price"
                + " from mst_item mi join mst_use_product mup on mup.product_id = mi.item_id and mup.product_division = 2"
                + " and mup.shop_id = ? and mup.delete_date is null"
                + " where mi.item_class_id = ? and mi.delete_date is null order by mi.display_seq, mi.item_id");
        ps.setObject(1, shopId, java.sql.Types.INTEGER);
        ps.setInt(2, itemClassID);
        ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
        while (rs.next())
        {
            MstItem mi = new MstItem();
            mi.setData(rs);
            mi.setItemClass(itemClass);
            add(mi);
        }
        rs.close();
    }
}
