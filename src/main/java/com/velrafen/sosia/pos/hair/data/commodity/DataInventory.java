/*
 * Holds one stocktaking header row and reads or writes it through the connection it is given.
 * setData fills it from a query row; a new row takes setNewInventoryID and then insert, while an
 * existing one uses update, and isExists lets the caller choose between them by id. None of these
 * methods commits, so the caller owns the transaction.
 */
package com.velrafen.sosia.pos.hair.data.commodity;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;

/**
 * 棚卸（data_inventory の1行）。棚卸区分 1: 店販、2: 業務。fixed 0: 一時保存、1: 登録済
 */
public class DataInventory
{
    /**
     * Stays 0 until setData or setNewInventoryID sets it.
     */
    private int inventoryId = 0;
    private Integer shopId = null;
    private Date inventoryDate = null;
    /**
     * Defaults to 1 and is written only by insert; update leaves the stored division unchanged.
     */
    private int inventoryDivision = 1;
    /**
     * Null means not set; both insert and update then write 0.
     */
    private Integer fixed = null;

    public int getInventoryId()
    {
        return inventoryId;
    }

    public void setShopId(Integer shopId)
    {
        this.shopId = shopId;
    }

    public Date getInventoryDate()
    {
        return inventoryDate;
    }

    public void setInventoryDate(Date inventoryDate)
    {
        this.inventoryDate = inventoryDate;
    }

    public void setInventoryDivision(int inventoryDivision)
    {
        this.inventoryDivision = inventoryDivision;
    }

    public Integer getFixed()
    {
        return fixed;
    }

    public void setFixed(Integer fixed)
    {
        this.fixed = fixed;
    }

    /**
     * data_inventory の1行を設定する
     */
    public void setData(ResultSetWrapper rs) throws SQLException
    {
        inventoryId = rs.getInt("inventory_id");
        shopId = rs.getInt("shop_id");
        inventoryDate = rs.getDate("inventory_date");
        inventoryDivision = rs.getInt("inventory_division");
        fixed = rs.getInt("fixed");
    }

    /**
     * 新しい棚卸IDを設定する
     */
    public void setNewInventoryID(ConnectionWrapper con) throws SQLException
    {
        // The next id is the highest existing id plus one, or 1 when the table is empty; for
        // example a maximum of 41 gives 42.
        ResultSetWrapper rs = new ResultSetWrapper(con.prepareStatement(
                "select coalesce(max(inventory_id), 0) + 1 as id from data_inventory").executeQuery());
        rs.next();
        inventoryId = rs.getInt("id");
        rs.close();
    }

    public boolean isExists(ConnectionWrapper con) throws SQLException
    {
        PreparedStatement ps = con.prepareStatement("select 1 from data_inventory where inventory_id = ?");
        ps.setInt(1, inventoryId);
        ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
        boolean exists = rs.next();
        rs.close();
        return exists;
    }

    public boolean insert(ConnectionWrapper con) throws SQLException
    {
        PreparedStatement ps = con.prepareStatement("insert into data_inventory"
                + " (inventory_id, shop_id, inventory_date, inventory_division, fixed) values (?, ?, ?, ?, ?)");
        try
        {
            ps.setInt(1, inventoryId);
            // shopId and inventoryDate must be set first, since shopId is unboxed here and getTime
            // is called on the date.
            ps.setInt(2, shopId);
            ps.setDate(3, new java.sql.Date(inventoryDate.getTime()));
            ps.setInt(4, inventoryDivision);
            ps.setInt(5, fixed == null ? 0 : fixed);
            // True only when exactly one row was inserted.
            return ps.executeUpdate() == 1;
        }
        finally
        {
            ps.close();
        }
    }

    public boolean update(ConnectionWrapper con) throws SQLException
    {
        // Changes only the date and the fixed flag, stamps update_date and clears delete_date; the
        // shop and the division are left unchanged.
        PreparedStatement ps = con.prepareStatement("update data_inventory set inventory_date = ?, fixed = ?,"
                + " update_date = current_timestamp, delete_date = null where inventory_id = ?");
        try
        {
            ps.setDate(1, new java.sql.Date(inventoryDate.getTime()));
            ps.setInt(2, fixed == null ? 0 : fixed);
            ps.setInt(3, inventoryId);
            // False when no row has this id.
            return ps.executeUpdate() == 1;
        }
        finally
        {
            ps.close();
        }
    }
}
