/*
 * Holds one item class row and, as a list, the items loaded for it. MstItemClasses fills instances
 * through setData(ResultSetWrapper), and loadItem then fills the list from mst_item. regist writes
 * the row: it inserts when itemClassID is null and updates otherwise, after asking
 * DisplaySeq.place for the final display order. delete marks the row deleted, then asks
 * DisplaySeq.close to close the gap. Equality and hashing use only itemClassID, so two instances
 * with the same ID are equal whatever items they hold.
 */
package com.velrafen.sosia.pos.master.product;

import com.velrafen.sosia.pos.master.DisplaySeq;
import com.velrafen.sosia.pos.master.MstData;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Objects;

/**
 * 商品分類マスタ（mst_item_class の1行）。読み込んだ分類の商品を持つ。
 */
public class MstItemClass extends ArrayList<MstItem>
{
    /** 表示順の範囲（削除されていない分類） */
    private static final String SCOPE = "delete_date is null";

    /**
     * Null until the row is read or inserted. regist uses null to choose insert over update, and
     * equals treats a null ID as equal only to the same instance.
     */
    private Integer itemClassID = null;
    private String itemClassName = "";
    private String itemClassContractedName = "";
    /**
     * -1 until set. regist passes it to DisplaySeq.place as the wanted position and then stores
     * the position that call returns.
     */
    private Integer displaySeq = -1;
    private MstData integration = null;
    private MstData shopCategory = null;
    /**
     * Written to the database as 0 when null.
     */
    private Integer prepaClassId = 0;
    /**
     * Copied by setData(MstItemClass), but regist and delete do not read it.
     */
    private MstShop mtShop = null;

    public Integer getItemClassID()
    {
        return itemClassID;
    }

    public String getItemClassName()
    {
        return itemClassName;
    }

    public void setItemClassName(String itemClassName)
    {
        this.itemClassName = itemClassName;
    }

    public String getItemClassContractedName()
    {
        return itemClassContractedName;
    }

    public void setItemClassContractedName(String itemClassContractedName)
    {
        this.itemClassContractedName = itemClassContractedName;
    }

    public Integer getDisplaySeq()
    {
        return displaySeq;
    }

    public void setDisplaySeq(int displaySeq)
    {
        this.displaySeq = displaySeq;
    }

    /** 統合分類（なしは null） */
    public MstData getIntegration()
    {
        return integration;
    }

    public void setIntegration(MstData integration)
    {
        this.integration = integration;
    }

    /** 業態（なしは null） */
    public MstData getShopCategory()
    {
        return shopCategory;
    }

    public void setShopCategory(MstData shopCategory)
    {
        this.shopCategory = shopCategory;
    }

    /** プリペイド区分（1: プリペイド） */
    public Integer getPrepaClassId()
    {
        return prepaClassId;
    }

    public void setPrepaClassId(int prepaClassId)
    {
        this.prepaClassId = prepaClassId;
    }

    /** 登録する店舗 */
    public void setMtShop(MstShop mtShop)
    {
        this.mtShop = mtShop;
    }

    /**
     * Copies the fields only. The items held in this list are left as they are, so this instance
     * keeps its own list contents.
     */
    public void setData(MstItemClass mic)
    {
        this.itemClassID = mic.itemClassID;
        this.itemClassName = mic.itemClassName;
        this.itemClassContractedName = mic.itemClassContractedName;
        this.displaySeq = mic.displaySeq;
        this.integration = mic.integration;
        this.shopCategory = mic.shopCategory;
        this.prepaClassId = mic.prepaClassId;
        this.mtShop = mic.mtShop;
    }

    /**
     * MstItemClasses の読み込み結果の1行を設定する
     */
    void setData(ResultSetWrapper rs) throws SQLException
    {
        this.itemClassID = rs.getInt("item_class_id");
        this.itemClassName = rs.getString("item_class_name");
        this.itemClassContractedName = rs.getString("item_class_contracted_name");
        this.displaySeq = rs.getInt("display_seq");
        this.prepaClassId = rs.getInt("prepa_class_id");
        // Both linked records are built from the left-joined ID and name columns of
        // MstItemClasses.load, so this overload needs that query's column set.
        this.integration = data(rs, "item_integration_id", "item_integration_name");
        this.shopCategory = data(rs, "shop_category_id", "shop_class_name");
    }

    private static MstData data(ResultSetWrapper rs, String idColumn, String nameColumn) throws SQLException
    {
        // Checked with getObject so that a null column gives a null link rather than being read as
        // a number.
        if (rs.getObject(idColumn) == null)
            return null;
        MstData md = new MstData();
        md.setID(rs.getInt(idColumn));
        md.setName(rs.getString(nameColumn));
        return md;
    }

    /**
     * この分類の商品（削除されていないもの）を表示順に読み込む
     */
    public void loadItem(ConnectionWrapper con) throws SQLException
    {
        // Cleared first so that a repeated call replaces the items instead of appending to them.
        clear();
        PreparedStatement ps = con.prepareStatement(
                "select * from mst_item where item_class_id = ? and delete_date is null order by display_seq, item_id");
        // -1 is bound in place of a null ID so the statement still runs.
        ps.setInt(1, itemClassID == null ? -1 : itemClassID);
        ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
        while (rs.next())
        {
            MstItem mi = new MstItem();
            mi.setData(rs);
            // Each loaded item points back to this class.
            mi.setItemClass(this);
            add(mi);
        }
        rs.close();
    }

    /**
     * 登録する。挿入位置に置き、他の分類の表示順をずらす。
     * @param lastSeq 更新前の表示順（新規は -1）
     */
    public boolean regist(ConnectionWrapper con, Integer lastSeq) throws SQLException
    {
        // The position is resolved before the row is written, so the stored display_seq is the
        // value DisplaySeq.place returns. A new class passes lastSeq -1.
        displaySeq = DisplaySeq.place(con, "mst_item_class", "item_class_id", itemClassID, SCOPE, null, displaySeq, lastSeq);
        PreparedStatement ps;
        // A null ID means insert, and returning item_class_id yields the new key. Otherwise the
        // row is updated and update_date is also set.
        if (itemClassID == null)
        {
            ps = con.prepareStatement("insert into mst_item_class (item_class_name, item_class_contracted_name, display_seq,"
                    + " item_integration_id, shop_category_id, prepa_class_id) values (?, ?, ?, ?, ?, ?) returning item_class_id");
        }
        else
        {
            ps = con.prepareStatement("update mst_item_class set item_class_name = ?, item_class_contracted_name = ?, display_seq = ?,"
                    + " item_integration_id = ?, shop_category_id = ?, prepa_class_id = ?, update_date = current_timestamp"
                    + " where item_class_id = ? returning item_class_id");
            // Bound only in this branch because only the update statement has a seventh
            // placeholder.
            ps.setInt(7, itemClassID);
        }
        ps.setString(1, itemClassName);
        ps.setString(2, itemClassContractedName);
        ps.setInt(3, displaySeq);
        setID(ps, 4, integration);
        setID(ps, 5, shopCategory);
        // A null prepaClassId is written as 0.
        ps.setInt(6, prepaClassId == null ? 0 : prepaClassId);
        try
        {
            ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
            try
            {
                // No returned row means the update matched no item_class_id. The method then
                // returns false and leaves itemClassID unchanged.
                if (!rs.next())
                    return false;
                // After an insert this stores the new ID, so a later regist call updates the same
                // row.
                itemClassID = rs.getInt("item_class_id");
                return true;
            }
            finally
            {
                rs.close();
            }
        }
        finally
        {
            ps.close();
        }
    }

    /**
     * Binds SQL NULL when there is no linked record or its ID is null, and the ID otherwise.
     */
    private static void setID(PreparedStatement ps, int index, MstData md) throws SQLException
    {
        if (md == null || md.getID() == null)
            ps.setNull(index, Types.INTEGER);
        else
            ps.setInt(index, md.getID());
    }

    /**
     * 削除済みにし、後ろの分類の表示順を詰める
     */
    public boolean delete(ConnectionWrapper con) throws SQLException
    {
        // The delete_date is null condition keeps an already deleted class from being deleted
        // again. In that case executeUpdate gives 0 and the method returns false without touching
        // the display order.
        PreparedStatement ps = con.prepareStatement(
                "update mst_item_class set delete_date = current_timestamp where item_class_id = ? and delete_date is null");
        ps.setInt(1, itemClassID);
        if (ps.executeUpdate() != 1)
            return false;
        // Shifts the undeleted classes after this class's displaySeq forward to fill its place.
        DisplaySeq.close(con, "mst_item_class", "item_class_id", itemClassID, SCOPE, null, displaySeq);
        return true;
    }

    /**
     * コンボボックス・表には分類名を表示する
     */
    @Override
    public String toString()
    {
        // A null name is shown as an empty string.
        return itemClassName == null ? "" : itemClassName;
    }

    /**
     * IDが同じなら同じ分類とみなす（リストとして中身を比べない）
     */
    @Override
    public boolean equals(Object o)
    {
        // ArrayList.equals would compare the held items. This override compares only the IDs, and
        // a null ID matches nothing but itself.
        return o == this || (o instanceof MstItemClass && itemClassID != null && itemClassID.equals(((MstItemClass)o).itemClassID));
    }

    @Override
    public int hashCode()
    {
        // Kept consistent with equals. A null ID hashes to 0.
        return Objects.hashCode(itemClassID);
    }
}
