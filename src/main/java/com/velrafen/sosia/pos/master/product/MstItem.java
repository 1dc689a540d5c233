/*
 * Holds one item and writes it to mst_item, keeping display_seq ordered within its item class
 * through DisplaySeq. Rows come in through setData, or through the supplier form of
 * isExistsByItemNo, which loads the first matching item into this object. regist settles the
 * position before inserting or updating and stores the returned item_id. delete marks the row
 * deleted and then shifts the items after it. regist and delete both need itemClass set, because
 * they read the class ID from it.
 */
package com.velrafen.sosia.pos.master.product;

import com.velrafen.sosia.pos.master.DisplaySeq;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * 商品マスタ（mst_item の1行）
 */
public class MstItem
{
    /** 表示順の範囲（同じ分類の削除されていない商品） */
    private static final String SCOPE = "delete_date is null and item_class_id = ?";

    /**
     * Null until inserted; regist inserts while it is null.
     */
    private Integer itemID = null;
    private MstItemClass itemClass = null;
    private String itemNo = "";
    private String janCode = "";
    private String itemName = "";
    private Long price = 0L;
    private Integer useProperStock = 0;
    private Integer sellProperStock = 0;
    /**
     * Stays -1 until a position is chosen or read from the row.
     */
    private Integer displaySeq = -1;
    private Integer placeID = null;
    /**
     * Defaults to 3, business and retail.
     */
    private Integer itemUseDivision = 3;
    private Integer prepaidID = 0;
    private Integer prepaidPrice = 0;

    public Integer getItemID()
    {
        return itemID;
    }

    public void setItemID(Integer itemID)
    {
        this.itemID = itemID;
    }

    public MstItemClass getItemClass()
    {
        return itemClass;
    }

    public void setItemClass(MstItemClass itemClass)
    {
        this.itemClass = itemClass;
    }

    public String getItemNo()
    {
        return itemNo;
    }

    public void setItemNo(String itemNo)
    {
        this.itemNo = itemNo;
    }

    public String getJANCode()
    {
        return janCode;
    }

    public void setJANCode(String janCode)
    {
        this.janCode = janCode;
    }

    public String getItemName()
    {
        return itemName;
    }

    public void setItemName(String itemName)
    {
        this.itemName = itemName;
    }

    /** 価格（税込） */
    public Long getPrice()
    {
        return price;
    }

    public void setPrice(long price)
    {
        this.price = price;
    }

    /** 業務適正在庫 */
    public Integer getUseProperStock()
    {
        return useProperStock;
    }

    public void setUseProperStock(int useProperStock)
    {
        this.useProperStock = useProperStock;
    }

    /** 店販適正在庫 */
    public Integer getSellProperStock()
    {
        return sellProperStock;
    }

    public void setSellProperStock(int sellProperStock)
    {
        this.sellProperStock = sellProperStock;
    }

    public Integer getDisplaySeq()
    {
        return displaySeq;
    }

    public void setDisplaySeq(int displaySeq)
    {
        this.displaySeq = displaySeq;
    }

    /** 置場（なしは null） */
    public Integer getPlaceID()
    {
        return placeID;
    }

    public void setPlaceID(Integer placeID)
    {
        this.placeID = placeID;
    }

    /** 使用区分（1: 店販のみ、2: 業務のみ、3: 業務＋店販） */
    public Integer getItemUseDivision()
    {
        return itemUseDivision;
    }

    public void setItemUseDivision(Integer itemUseDivision)
    {
        this.itemUseDivision = itemUseDivision;
    }

    /** パスブック（1: 対象） */
    public Integer getPrepaidID()
    {
        return prepaidID;
    }

    public void setPrepaidID(Integer prepaidID)
    {
        this.prepaidID = prepaidID;
    }

    /** パスブック利用可能額 */
    public Integer getPrepaidPrice()
    {
        return prepaidPrice;
    }

    public void setPrepaidPrice(int prepaidPrice)
    {
        this.prepaidPrice = prepaidPrice;
    }

    public void setData(MstItem mi)
    {
        this.itemID = mi.itemID;
        // Copies references, so the item class object is shared with the source.
        this.itemClass = mi.itemClass;
        this.itemNo = mi.itemNo;
        this.janCode = mi.janCode;
        this.itemName = mi.itemName;
        this.price = mi.price;
        this.useProperStock = mi.useProperStock;
        this.sellProperStock = mi.sellProperStock;
        this.displaySeq = mi.displaySeq;
        this.placeID = mi.placeID;
        this.itemUseDivision = mi.itemUseDivision;
        this.prepaidID = mi.prepaidID;
        this.prepaidPrice = mi.prepaidPrice;
    }

    /**
     * mst_item の1行を設定する
     */
    void setData(ResultSetWrapper rs) throws SQLException
    {
        // The item class is not read here and stays as it was, so the caller has to set it.
        this.itemID = rs.getInt("item_id");
        this.itemNo = rs.getString("item_no");
        this.janCode = rs.getString("jan_code");
        this.itemName = rs.getString("item_name");
        this.price = rs.getLong("price");
        this.useProperStock = rs.getInt("use_proper_stock");
        this.sellProperStock = rs.getInt("sell_proper_stock");
        this.displaySeq = rs.getInt("display_seq");
        // These two columns are checked through getObject, so a null there leaves the field null
        // instead of being read with getInt.
        this.placeID = rs.getObject("place_id") == null ? null : rs.getInt("place_id");
        this.itemUseDivision = rs.getObject("item_use_division") == null ? null : rs.getInt("item_use_division");
        this.prepaidID = rs.getInt("prepaid_id");
        this.prepaidPrice = rs.getInt("prepaid_price");
    }

    /**
     * 同じ商品No.の商品（この商品以外で削除されていないもの）があるかどうか
     */
    public boolean isExistsByItemNo(ConnectionWrapper con) throws SQLException
    {
        PreparedStatement ps = con.prepareStatement(
                "select 1 from mst_item where item_no = ? and delete_date is null and item_id <> ?");
        ps.setString(1, itemNo);
        // A new item has no ID, so -1 is bound and every undeleted item with this number counts;
        // an existing item excludes only its own row.
        ps.setInt(2, itemID == null ? -1 : itemID);
        ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
        boolean exists = rs.next();
        rs.close();
        return exists;
    }

    /**
     * 仕入先の取扱商品（mst_supplier_item）に商品No.の商品（削除されていないもの）があるかどうか。
     * あれば商品IDと価格を設定する。
     */
    public boolean isExistsByItemNo(ConnectionWrapper con, Integer supplierID) throws SQLException
    {
        PreparedStatement ps = con.prepareStatement("select mi.* from mst_item mi"
                + " join mst_supplier_item msi on msi.item_id = mi.item_id and msi.supplier_id = ?"
                + " where mi.item_no = ? and mi.delete_date is null order by mi.item_id");
        // setObject with Types.INTEGER lets a null supplier ID be bound.
        ps.setObject(1, supplierID, Types.INTEGER);
        ps.setString(2, itemNo);
        ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
        boolean exists = rs.next();
        // Only the row with the lowest matching item_id is read, and it overwrites this object's
        // fields, including itemID and itemNo; itemClass is kept.
        if (exists)
            setData(rs);
        rs.close();
        return exists;
    }

    /**
     * 登録する。分類の中の挿入位置に置き、他の商品の表示順をずらす。新規なら商品IDを設定する。
     * @param lastSeq 更新前の表示順（新規は -1）
     */
    public boolean regist(ConnectionWrapper con, Integer lastSeq) throws SQLException
    {
        Integer classID = itemClass.getItemClassID();
        // The class ID comes from itemClass, and the placed position replaces displaySeq before it
        // is bound.
        displaySeq = DisplaySeq.place(con, "mst_item", "item_id", itemID, SCOPE, classID, displaySeq, lastSeq);
        PreparedStatement ps;
        // Used only by the update; it lists the same 12 columns in the same order as the insert,
        // so indexes 1 to 12 serve both statements.
        String columns = "item_class_id = ?, item_no = ?, jan_code = ?, item_name = ?, price = ?, use_proper_stock = ?,"
                + " sell_proper_stock = ?, display_seq = ?, place_id = ?, item_use_division = ?, prepaid_id = ?, prepaid_price = ?";
        if (itemID == null)
        {
            ps = con.prepareStatement("insert into mst_item (item_class_id, item_no, jan_code, item_name, price, use_proper_stock,"
                    + " sell_proper_stock, display_seq, place_id, item_use_division, prepaid_id, prepaid_price)"
                    + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) returning item_id");
        }
        else
        {
            ps = con.prepareStatement("update mst_item set " + columns + ", update_date = current_timestamp"
                    + " where item_id = ? returning item_id");
            // The WHERE parameter is index 13, after the 12 shared columns.
            ps.setInt(13, itemID);
        }
        ps.setInt(1, classID);
        ps.setString(2, itemNo);
        ps.setString(3, janCode);
        ps.setString(4, itemName);
        // price and the two stock counts are unboxed for setLong and setInt, so a null in any of
        // them throws NullPointerException.
        ps.setLong(5, price);
        ps.setInt(6, useProperStock);
        ps.setInt(7, sellProperStock);
        ps.setInt(8, displaySeq);
        // Place and use division may be null and are bound as SQL NULL through setObject.
        ps.setObject(9, placeID, Types.INTEGER);
        ps.setObject(10, itemUseDivision, Types.INTEGER);
        // The prepaid values are written as 0 when they are null.
        ps.setInt(11, prepaidID == null ? 0 : prepaidID);
        ps.setInt(12, prepaidPrice == null ? 0 : prepaidPrice);
        // Both statements return item_id, so executeQuery is used; an update that matches no row
        // returns nothing, and the result is false.
        ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
        boolean exists = rs.next();
        if (exists)
            itemID = rs.getInt("item_id");
        rs.close();
        return exists;
    }

    /**
     * 削除済みにし、分類の中で後ろの商品の表示順を詰める
     */
    public boolean delete(ConnectionWrapper con) throws SQLException
    {
        PreparedStatement ps = con.prepareStatement(
                "update mst_item set delete_date = current_timestamp where item_id = ? and delete_date is null");
        ps.setInt(1, itemID);
        // A row that is already deleted is not changed, so false is returned and the display order
        // is left alone.
        if (ps.executeUpdate() != 1)
            return false;
        // Uses this item's displaySeq and class, so both must still describe the position the item
        // held.
        DisplaySeq.close(con, "mst_item", "item_id", itemID, SCOPE, itemClass.getItemClassID(), displaySeq);
        return true;
    }

    /** 表の商品欄には商品名を表示する */
    @Override
    public String toString()
    {
        return itemName == null ? "" : itemName;
    }
}
