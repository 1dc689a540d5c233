/*
 * Represents a staff sales slip header together with its line list, and loads, inserts, updates
 * and soft-deletes the header row in data_staff_sales. A new slip has slip number 0 until
 * setNewSlipNo numbers it. load fills the header, then rebuilds the lines by joining each one with
 * mst_item and resolving its item class through MstItemClasses. insert and update share setValues,
 * so both bind the same five values in the same order. The lines themselves are written through
 * DataStaffSalesDetail and DataStaffSalesDetails.
 */
package com.velrafen.sosia.pos.hair.data.product;

import com.velrafen.sosia.pos.master.product.MstItemClasses;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

/**
 * スタッフ販売伝票（data_staff_sales の1行と明細）。伝票No. 0 は新規
 */
public class DataStaffSales
{
    private Integer shopId = null;
    private int slipNo = 0;
    private Date salesDate = null;
    private Integer staffId = null;
    private Integer confirmStaffId = null;
    /**
     * The list is created once and tied to this slip; DataStaffSalesDetails.deleteAll reads the
     * shop and slip number from here, so both must be set before it is called.
     */
    private final DataStaffSalesDetails details = new DataStaffSalesDetails(this);

    public Integer getShopId()
    {
        return shopId;
    }

    public void setShopId(Integer shopId)
    {
        this.shopId = shopId;
    }

    public int getSlipNo()
    {
        return slipNo;
    }

    public void setSlipNo(int slipNo)
    {
        this.slipNo = slipNo;
    }

    public Date getSalesDate()
    {
        return salesDate;
    }

    public void setSalesDate(Date salesDate)
    {
        this.salesDate = salesDate;
    }

    public Integer getStaffId()
    {
        return staffId;
    }

    public void setStaffId(Integer staffId)
    {
        this.staffId = staffId;
    }

    public Integer getConfirmStaffId()
    {
        return confirmStaffId;
    }

    public void setConfirmStaffId(Integer confirmStaffId)
    {
        this.confirmStaffId = confirmStaffId;
    }

    public DataStaffSalesDetails getDetails()
    {
        return details;
    }

    public void addDetail(DataStaffSalesDetail detail)
    {
        details.add(detail);
    }

    /**
     * 店舗の新しい伝票No.を設定する
     */
    public void setNewSlipNo(ConnectionWrapper con) throws SQLException
    {
        slipNo = SlipNo.next(con, "data_staff_sales", shopId, null);
    }

    /**
     * 店舗と伝票No.の伝票（削除されていないもの）と明細を読み込む
     */
    public void load(ConnectionWrapper con) throws SQLException
    {
        // The list is cleared first so a reload never keeps old lines; when the header is missing,
        // the exception leaves the list empty.
        details.clear();
        PreparedStatement ps = con.prepareStatement(
                "select * from data_staff_sales where shop_id = ? and slip_no = ? and delete_date is null");
        ps.setInt(1, shopId);
        ps.setInt(2, slipNo);
        ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
        // A header with delete_date set counts as missing as well.
        if (!rs.next())
        {
            rs.close();
            throw new SQLException("スタッフ販売伝票がありません: " + shopId + "-" + slipNo);
        }
        salesDate = rs.getDate("sales_date");
        // getObject keeps a NULL staff id as null rather than turning it into 0.
        staffId = (Integer)rs.getObject("staff_id");
        confirmStaffId = (Integer)rs.getObject("confirm_staff_id");
        rs.close();

        // Item classes are loaded once and looked up for each line by item_class_id.
        MstItemClasses classes = new MstItemClasses();
        classes.load(con);
        // The master column is aliased master_use_division because the line has its own
        // item_use_division; DataStaffSalesDetail.setData reads both names. Soft-deleted lines are
        // skipped, and the rest come back in slip_detail_no order.
        ps = con.prepareStatement("select d.*, mi.item_no, mi.item_name, mi.item_class_id, mi.display_seq, mi.item_use_division as master_use_division"
                + " from data_staff_sales_detail d join mst_item mi on mi.item_id = d.item_id"
                + " where d.shop_id = ? and d.slip_no = ? and d.delete_date is null order by d.slip_detail_no");
        ps.setInt(1, shopId);
        ps.setInt(2, slipNo);
        rs = new ResultSetWrapper(ps.executeQuery());
        while (rs.next())
        {
            DataStaffSalesDetail d = new DataStaffSalesDetail();
            d.setData(rs, classes.lookup(rs.getInt("item_class_id")));
            details.add(d);
        }
        rs.close();
    }

    public void insert(ConnectionWrapper con) throws SQLException
    {
        PreparedStatement ps = con.prepareStatement("insert into data_staff_sales"
                + " (sales_date, staff_id, confirm_staff_id, shop_id, slip_no) values (?, ?, ?, ?, ?)");
        setValues(ps);
        ps.executeUpdate();
    }

    public void update(ConnectionWrapper con) throws SQLException
    {
        // The parameter order matches insert's column order, with shop and slip last as the where
        // keys, so one setValues serves both statements.
        PreparedStatement ps = con.prepareStatement("update data_staff_sales set sales_date = ?, staff_id = ?,"
                + " confirm_staff_id = ?, update_date = current_timestamp where shop_id = ? and slip_no = ?");
        setValues(ps);
        ps.executeUpdate();
    }

    private void setValues(PreparedStatement ps) throws SQLException
    {
        ps.setDate(1, new java.sql.Date(salesDate.getTime()));
        ps.setObject(2, staffId, Types.INTEGER);
        ps.setObject(3, confirmStaffId, Types.INTEGER);
        ps.setInt(4, shopId);
        ps.setInt(5, slipNo);
    }

    /**
     * 削除済みにする
     */
    public void delete(ConnectionWrapper con) throws SQLException
    {
        // Only the header is marked here; the lines need DataStaffSalesDetails.deleteAll(con,
        // true). The delete_date is null guard keeps the first delete time.
        PreparedStatement ps = con.prepareStatement("update data_staff_sales set delete_date = current_timestamp"
                + " where shop_id = ? and slip_no = ? and delete_date is null");
        ps.setInt(1, shopId);
        ps.setInt(2, slipNo);
        ps.executeUpdate();
    }
}
