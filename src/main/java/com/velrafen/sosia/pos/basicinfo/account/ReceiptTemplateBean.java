/*
 * Holds one row of mst_receipt_template, a shop's receipt message with a validity period. setData
 * fills the fields from a query row, and insert, update and delete write them back with prepared
 * statements closed in finally blocks. templateId is assigned only by setData, so update and
 * delete need a bean that was read from the table. insert needs shopId and both dates. Deleting
 * stamps delete_date rather than removing the row.
 */
package com.velrafen.sosia.pos.basicinfo.account;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 期間つきのレシートメッセージ（mst_receipt_template）
 */
public class ReceiptTemplateBean
{
    /**
     * Row key. There is no setter, so it comes only from setData.
     */
    private Integer templateId = null;
    private Integer shopId = null;
    private Date fromDate = null;
    private Date toDate = null;
    private String message = "";

    public void setShopId(Integer shopId)
    {
        this.shopId = shopId;
    }

    public Date getFromDate()
    {
        return fromDate;
    }

    public void setFromDate(Date fromDate)
    {
        this.fromDate = fromDate;
    }

    public Date getToDate()
    {
        return toDate;
    }

    public void setToDate(Date toDate)
    {
        this.toDate = toDate;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setData(ResultSetWrapper rs) throws SQLException
    {
        templateId = rs.getInt("template_id");
        shopId = rs.getInt("shop_id");
        fromDate = rs.getDate("from_date");
        toDate = rs.getDate("to_date");
        message = rs.getString("message");
    }

    public void insert(ConnectionWrapper con) throws SQLException
    {
        PreparedStatement ps = con.prepareStatement(
                "insert into mst_receipt_template (shop_id, from_date, to_date, message) values (?, ?, ?, ?)");
        try
        {
            // shopId is unboxed here, so it must be set first. template_id is not in the column
            // list and is not read back into templateId afterwards.
            ps.setInt(1, shopId);
            setValues(ps, 2);
            ps.executeUpdate();
        }
        finally
        {
            ps.close();
        }
    }

    public void update(ConnectionWrapper con) throws SQLException
    {
        PreparedStatement ps = con.prepareStatement("update mst_receipt_template set from_date = ?, to_date = ?,"
                + " message = ?, update_date = current_timestamp where template_id = ?");
        try
        {
            // The dates and message take parameters 1 to 3, leaving 4 for the key in the where
            // clause.
            setValues(ps, 1);
            ps.setInt(4, templateId);
            ps.executeUpdate();
        }
        finally
        {
            ps.close();
        }
    }

    /**
     * 削除する（削除日を付ける）
     */
    public void delete(ConnectionWrapper con) throws SQLException
    {
        PreparedStatement ps = con.prepareStatement(
                "update mst_receipt_template set delete_date = current_timestamp where template_id = ?");
        try
        {
            ps.setInt(1, templateId);
            ps.executeUpdate();
        }
        finally
        {
            ps.close();
        }
    }

    /**
     * Binds from_date, to_date and message to three consecutive parameters starting at first.
     * insert passes 2 because shop_id takes 1; update passes 1. Both dates are dereferenced, so
     * neither may be null.
     */
    private void setValues(PreparedStatement ps, int first) throws SQLException
    {
        ps.setDate(first, new java.sql.Date(fromDate.getTime()));
        ps.setDate(first + 1, new java.sql.Date(toDate.getTime()));
        ps.setString(first + 2, message);
    }

    /**
     * 一覧の「適用期間」欄の表示
     */
    @Override
    public String toString()
    {
        // A new formatter per call, so no formatter state is shared between callers. Both dates
        // must be non-null; the result reads as yyyy/MM/dd ～ yyyy/MM/dd.
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd");
        return f.format(fromDate) + " ～ " + f.format(toDate);
    }
}
