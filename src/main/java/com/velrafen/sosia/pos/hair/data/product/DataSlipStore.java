/*
 * Holds one stock-receipt slip header and writes it to data_slip_store. The caller sets the shop
 * and other fields, then calls setNewSlipNo to number the slip within that shop, then calls
 * insert. insert unboxes shopId and slipNo and reads storeDate, so all three must be set before it
 * runs.
 */
package com.velrafen.sosia.pos.hair.data.product;

import com.velrafen.sql.ConnectionWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

/**
 * 入庫伝票（data_slip_store の1行）
 */
public class DataSlipStore
{
    private Integer shopId = null;
    private Integer slipNo = null;
    private Integer supplierId = null;
    private Date storeDate = null;
    private Integer staffId = null;
    /**
     * Written as given; stays 0 unless setDiscount is called.
     */
    private int discount = 0;

    public Integer getShopId()
    {
        return shopId;
    }

    public void setShopId(Integer shopId)
    {
        this.shopId = shopId;
    }

    public Integer getSlipNo()
    {
        return slipNo;
    }

    public Integer getSupplierId()
    {
        return supplierId;
    }

    public void setSupplierId(int supplierId)
    {
        this.supplierId = supplierId;
    }

    public void setStoreDate(Date storeDate)
    {
        this.storeDate = storeDate;
    }

    public void setStaffId(Integer staffId)
    {
        this.staffId = staffId;
    }

    public void setDiscount(int discount)
    {
        this.discount = discount;
    }

    /**
     * 店舗の新しい伝票No.を設定する
     */
    public void setNewSlipNo(ConnectionWrapper con) throws SQLException
    {
        // A null detail argument makes SlipNo.next return max(slip_no) + 1 for this shop, for
        // example 1 when the shop has no slips yet.
        slipNo = SlipNo.next(con, "data_slip_store", shopId, null);
    }

    public void insert(ConnectionWrapper con) throws SQLException
    {
        PreparedStatement ps = con.prepareStatement("insert into data_slip_store"
                + " (shop_id, slip_no, store_date, supplier_id, staff_id, discount) values (?, ?, ?, ?, ?, ?)");
        ps.setInt(1, shopId);
        ps.setInt(2, slipNo);
        // Bound as a java.sql.Date, so only the day is stored; a null storeDate throws here.
        ps.setDate(3, new java.sql.Date(storeDate.getTime()));
        // setObject with Types.INTEGER writes an unset supplier or staff as SQL NULL, unlike the
        // key columns bound with setInt.
        ps.setObject(4, supplierId, Types.INTEGER);
        ps.setObject(5, staffId, Types.INTEGER);
        ps.setInt(6, discount);
        ps.executeUpdate();
    }
}
