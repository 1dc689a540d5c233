/*
 * Holds one stocktaking detail row, keyed by inventory id, item id and division, with its initial
 * stock, real stock and cost price. Callers set the key and the values, use isExists to choose
 * between insert and update, and can remove all rows of one inventory and division with
 * physicalDelete before writing them again. insert and update share setValues, so both statements
 * list the three values first and the three key columns last. No method here commits.
 */
package com.velrafen.sosia.pos.hair.data.commodity;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * 棚卸明細（data_inventory_detail の1行）：商品ごとの期首在庫・実在庫・原価（税込）
 */
public class DataInventoryDetail
{
    private int inventoryID = 0;
    /**
     * Must be set before isExists, insert or update, because it is unboxed with setInt.
     */
    private Integer itemID = null;
    private int inventoryDivision = 1;
    /**
     * Null stock or price values are written as SQL NULL by setValues.
     */
    private Integer initialStock = null;
    private Integer realStock = null;
    private Long costPrice = null;

    public void setInventoryID(int inventoryID)
    {
        this.inventoryID = inventoryID;
    }

    public void setItemID(Integer itemID)
    {
        this.itemID = itemID;
    }

    public void setInventoryDivision(int inventoryDivision)
    {
        this.inventoryDivision = inventoryDivision;
    }

    public void setInitialStock(Integer initialStock)
    {
        this.initialStock = initialStock;
    }

    public void setRealStock(Integer realStock)
    {
        this.realStock = realStock;
    }

    public void setCostPrice(Long costPrice)
    {
        this.costPrice = costPrice;
    }

    /**
     * 棚卸の区分の明細をすべて削除する
     */
    public static void physicalDelete(ConnectionWrapper con, int inventoryID, int inventoryDivision) throws SQLException
    {
        // Removes the rows outright instead of setting a delete date, for only the given inventory
        // and division.
        PreparedStatement ps = con.prepareStatement(
                "delete from data_inventory_detail where inventory_id = ? and inventory_division = ?");
        ps.setInt(1, inventoryID);
        ps.setInt(2, inventoryDivision);
        ps.executeUpdate();
    }

    public boolean isExists(ConnectionWrapper con) throws SQLException
    {
        // The same three key columns as the where clause of update.
        PreparedStatement ps = con.prepareStatement("select 1 from data_inventory_detail"
                + " where inventory_id = ? and item_id = ? and inventory_division = ?");
        ps.setInt(1, inventoryID);
        ps.setInt(2, itemID);
        ps.setInt(3, inventoryDivision);
        ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
        boolean exists = rs.next();
        rs.close();
        return exists;
    }

    public boolean insert(ConnectionWrapper con) throws SQLException
    {
        // The column order must match setValues: values in parameters 1 to 3 and key columns in 4
        // to 6; changing one statement means changing the other and setValues too.
        PreparedStatement ps = con.prepareStatement("insert into data_inventory_detail (initial_stock, real_stock, cost_price,"
                + " inventory_id, item_id, inventory_division) values (?, ?, ?, ?, ?, ?)");
        setValues(ps);
        return ps.executeUpdate() == 1;
    }

    public boolean update(ConnectionWrapper con) throws SQLException
    {
        PreparedStatement ps = con.prepareStatement("update data_inventory_detail set initial_stock = ?, real_stock = ?,"
                + " cost_price = ?, update_date = current_timestamp"
                + " where inventory_id = ? and item_id = ? and inventory_division = ?");
        setValues(ps);
        // True only when exactly one row matched the key.
        return ps.executeUpdate() == 1;
    }

    private void setValues(PreparedStatement ps) throws SQLException
    {
        // setObject with an explicit SQL type binds a null as NULL, which setInt could not do.
        ps.setObject(1, initialStock, Types.INTEGER);
        ps.setObject(2, realStock, Types.INTEGER);
        ps.setObject(3, costPrice, Types.BIGINT);
        ps.setInt(4, inventoryID);
        ps.setInt(5, itemID);
        ps.setInt(6, inventoryDivision);
    }
}
