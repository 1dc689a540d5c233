/*
 * Holds one line of a stock-receipt slip and writes it to data_slip_store_detail. A caller sets
 * the shop and slip numbers, calls setNewSlipDetailNo to number the line within that slip, and
 * then calls insert. physicalDelete removes every line of a slip in one statement and leaves the
 * header row alone.
 */
package com.velrafen.sosia.pos.hair.data.product;

import com.velrafen.sql.ConnectionWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * 入庫伝票明細（data_slip_store_detail の1行）。使用区分 1: 店販、2: 業務
 */
public class DataSlipStoreDetail
{
    private Integer shopId = null;
    private Integer slipNo = null;
    private int slipDetailNo = 0;
    private Integer itemId = null;
    private Integer costPrice = null;
    /**
     * Kept as Integer so a setter may pass null; insert then stores 0 instead.
     */
    private Integer inNum = 0;
    private Integer attachNum = 0;
    private int inClass = 0;
    /**
     * Defaults to 1 (店販 per the class comment) when setItemUseDivision is never called.
     */
    private int itemUseDivision = 1;

    public void setShopId(Integer shopId)
    {
        this.shopId = shopId;
    }

    public void setSlipNo(Integer slipNo)
    {
        this.slipNo = slipNo;
    }

    public void setItemId(Integer itemId)
    {
        this.itemId = itemId;
    }

    public void setCostPrice(Integer costPrice)
    {
        this.costPrice = costPrice;
    }

    public void setInNum(Integer inNum)
    {
        this.inNum = inNum;
    }

    public void setAttachNum(Integer attachNum)
    {
        this.attachNum = attachNum;
    }

    public void setInClass(int inClass)
    {
        this.inClass = inClass;
    }

    public void setItemUseDivision(int itemUseDivision)
    {
        this.itemUseDivision = itemUseDivision;
    }

    /**
     * 伝票の明細をすべて削除する
     */
    public static void physicalDelete(ConnectionWrapper con, Integer shopId, Integer slipNo) throws SQLException
    {
        // This is a hard delete of every line of the shop and slip; no delete_date flag is set
        // here.
        PreparedStatement ps = con.prepareStatement("delete from data_slip_store_detail where shop_id = ? and slip_no = ?");
        ps.setInt(1, shopId);
        ps.setInt(2, slipNo);
        ps.executeUpdate();
    }

    /**
     * 伝票の新しい明細No.を設定する
     */
    public void setNewSlipDetailNo(ConnectionWrapper con) throws SQLException
    {
        slipDetailNo = SlipNo.next(con, "data_slip_store_detail", shopId, slipNo);
    }

    public void insert(ConnectionWrapper con) throws SQLException
    {
        PreparedStatement ps = con.prepareStatement("insert into data_slip_store_detail (shop_id, slip_no, slip_detail_no,"
                + " item_id, cost_price, in_num, attach_num, in_class, item_use_division) values (?, ?, ?, ?, ?, ?, ?, ?, ?)");
        ps.setInt(1, shopId);
        ps.setInt(2, slipNo);
        ps.setInt(3, slipDetailNo);
        // The item id is bound with setInt, so it must be set; the cost price below may be null
        // and is stored as SQL NULL.
        ps.setInt(4, itemId);
        ps.setObject(5, costPrice, Types.INTEGER);
        ps.setInt(6, inNum == null ? 0 : inNum);
        ps.setInt(7, attachNum == null ? 0 : attachNum);
        ps.setInt(8, inClass);
        ps.setInt(9, itemUseDivision);
        ps.executeUpdate();
    }
}
