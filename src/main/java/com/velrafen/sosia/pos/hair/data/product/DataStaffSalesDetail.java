/*
 * One line of a staff sales slip. It extends MstItem, so the item's number, name, class and master
 * use division travel with the line, while the inherited price holds the sale unit price.
 * DataStaffSales.load fills it through setData from a joined row. For saving, the caller sets the
 * shop, slip and item values, calls setNewSlipDetailNo and then insert.
 */
package com.velrafen.sosia.pos.hair.data.product;

import com.velrafen.sosia.pos.master.product.MstItem;
import com.velrafen.sosia.pos.master.product.MstItemClass;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * スタッフ販売明細（data_staff_sales_detail の1行）。商品の内容は MstItem として持ち、価格は販売単価
 */
public class DataStaffSalesDetail extends MstItem
{
    private Integer shopId = null;
    private int slipNo = 0;
    private int slipDetailNo = 0;
    private Integer itemNum = 0;
    private BigDecimal discountRate = BigDecimal.ZERO;
    private BigDecimal discountValue = BigDecimal.ZERO;
    /**
     * The use division recorded on the sale, kept apart from the item's master division held in
     * MstItem.
     */
    private Integer salesItemUseDivision = null;

    public void setShopId(Integer shopId)
    {
        this.shopId = shopId;
    }

    public void setSlipNo(int slipNo)
    {
        this.slipNo = slipNo;
    }

    public void setSlipDetailNo(int slipDetailNo)
    {
        this.slipDetailNo = slipDetailNo;
    }

    public Integer getItemNum()
    {
        return itemNum;
    }

    public void setItemNum(Integer itemNum)
    {
        this.itemNum = itemNum;
    }

    /** 販売単価 */
    public void setItemValue(BigDecimal itemValue)
    {
        // The price is a long, so longValue drops any fraction: 1234.56 is stored as 1234.
        setPrice(itemValue.longValue());
    }

    public BigDecimal getDiscountRate()
    {
        return discountRate;
    }

    public void setDiscountRate(BigDecimal discountRate)
    {
        this.discountRate = discountRate;
    }

    public BigDecimal getDiscountValue()
    {
        return discountValue;
    }

    public void setDiscountValue(BigDecimal discountValue)
    {
        this.discountValue = discountValue;
    }

    /** 販売の使用区分（1: 店販、2: 業務） */
    public void setSalesItemUseDivision(Integer salesItemUseDivision)
    {
        this.salesItemUseDivision = salesItemUseDivision;
    }

    /**
     * DataStaffSales.load の1行（明細と商品マスタの列）を設定する
     */
    void setData(ResultSetWrapper rs, MstItemClass itemClass) throws SQLException
    {
        shopId = rs.getInt("shop_id");
        slipNo = rs.getInt("slip_no");
        slipDetailNo = rs.getInt("slip_detail_no");
        setItemID(rs.getInt("item_id"));
        setItemNo(rs.getString("item_no"));
        setItemName(rs.getString("item_name"));
        setItemClass(itemClass);
        setDisplaySeq(rs.getInt("display_seq"));
        // master_use_division is load's alias for the mst_item column; the plain item_use_division
        // read below is the line's own value.
        setItemUseDivision((Integer)rs.getObject("master_use_division"));
        setPrice(rs.getLong("item_value"));
        itemNum = rs.getInt("item_num");
        // The rate is parsed from its string form so it keeps its exact decimal digits; a NULL
        // column would throw here.
        discountRate = new BigDecimal(rs.getString("discount_rate"));
        // Read as a whole number, matching insert, which writes the value through longValue.
        discountValue = BigDecimal.valueOf(rs.getLong("discount_value"));
        salesItemUseDivision = (Integer)rs.getObject("item_use_division");
    }

    /**
     * 伝票の新しい明細No.を設定する
     */
    public void setNewSlipDetailNo(ConnectionWrapper con) throws SQLException
    {
        // Lines are numbered within the slip as max(slip_detail_no) + 1, so slipNo must already
        // hold the header's final number.
        slipDetailNo = SlipNo.next(con, "data_staff_sales_detail", shopId, slipNo);
    }

    public void insert(ConnectionWrapper con) throws SQLException
    {
        PreparedStatement ps = con.prepareStatement("insert into data_staff_sales_detail (shop_id, slip_no, slip_detail_no,"
                + " item_id, item_value, item_num, discount_rate, discount_value, item_use_division)"
                + " values (?, ?, ?, ?, ?, ?, ?, ?, ?)");
        ps.setInt(1, shopId);
        ps.setInt(2, slipNo);
        ps.setInt(3, slipDetailNo);
        ps.setInt(4, getItemID());
        ps.setLong(5, getPrice());
        ps.setInt(6, itemNum == null ? 0 : itemNum);
        ps.setBigDecimal(7, discountRate);
        // Any fraction in the discount value is dropped when it is written.
        ps.setLong(8, discountValue.longValue());
        ps.setObject(9, salesItemUseDivision, Types.INTEGER);
        ps.executeUpdate();
    }
}
