/*
 * Keeps the stocktakes of one shop and one division, newest first, and records which one is
 * selected. setShop and setInventoryDivision only set filters; load must run afterwards to reread
 * the list, and it also clears the selection. The lookups and checks work only on this in-memory
 * list: by ID, by day and by month, and whether a stocktake may be saved again or needs a
 * password.
 */
package com.velrafen.sosia.pos.hair.product;

import com.velrafen.sosia.pos.hair.data.commodity.DataInventory;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * 店舗と区分（1: 店販、2: 業務）の棚卸の一覧（新しい順）と、選ばれている棚卸
 */
public class InventoryRecords
{
    /**
     * While null, load leaves the list empty.
     */
    private MstShop shop = null;
    /** 画面の初期選択（業務）に合わせる */
    private int inventoryDivision = 2;
    /**
     * Ordered newest first by inventory_date, then by inventory_id within the same date; the
     * lookups below return the first match in that order.
     */
    private final List<DataInventory> inventorys = new ArrayList<DataInventory>();
    /**
     * Either null or one of the loaded stocktakes, because it is set only through find or cleared
     * by load.
     */
    private DataInventory current = null;

    public void setShop(MstShop shop)
    {
        this.shop = shop;
    }

    public void setInventoryDivision(int inventoryDivision)
    {
        this.inventoryDivision = inventoryDivision;
    }

    /**
     * 棚卸（削除されていないもの）を棚卸日の新しい順に読み込む。選ばれている棚卸は解除する
     */
    public void load(ConnectionWrapper con) throws SQLException
    {
        inventorys.clear();
        // The old selection is dropped even when shop is null.
        current = null;
        if (shop == null)
            return;
        PreparedStatement ps = con.prepareStatement("select * from data_inventory where shop_id = ? and inventory_division = ?"
                + " and delete_date is null order by inventory_date desc, inventory_id desc");
        ps.setObject(1, shop.getShopID(), java.sql.Types.INTEGER);
        ps.setInt(2, inventoryDivision);
        ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
        while (rs.next())
        {
            DataInventory di = new DataInventory();
            di.setData(rs);
            inventorys.add(di);
        }
        rs.close();
    }

    public DataInventory[] getInventorys()
    {
        // Returns a new array, so changing the array does not change the list.
        return inventorys.toArray(new DataInventory[0]);
    }

    public DataInventory getCurrentInventry()
    {
        return current;
    }

    /**
     * 棚卸IDの棚卸を選ぶ（null やない ID なら選ばない）
     */
    public void setCurrentInventry(Integer inventoryID)
    {
        current = find(inventoryID);
    }

    private DataInventory find(Integer inventoryID)
    {
        for (DataInventory di : inventorys)
        {
            // Objects.equals compares the Integer IDs by value, not by reference.
            if (Objects.equals(di.getInventoryId(), inventoryID))
                return di;
        }
        return null;
    }

    /**
     * 棚卸日がその日の棚卸（なければ null）
     */
    public DataInventory getDataInventory(Date date)
    {
        for (DataInventory di : inventorys)
        {
            // If two stocktakes fall on the same day, the one with the higher ID wins because of
            // the load order.
            if (sameDay(di.getInventoryDate(), date))
                return di;
        }
        return null;
    }

    /**
     * 日付の月に棚卸があれば、その棚卸の月の初日と棚卸日を設定して true
     */
    public boolean getExistedSpan(Date date, Calendar fromCal, Calendar toCal)
    {
        Calendar target = Calendar.getInstance();
        target.setTime(date);
        for (DataInventory di : inventorys)
        {
            Calendar c = Calendar.getInstance();
            c.setTime(di.getInventoryDate());
            // Compares year and month in the default time zone; the newest stocktake in that month
            // is the one taken.
            if (c.get(Calendar.YEAR) == target.get(Calendar.YEAR) && c.get(Calendar.MONTH) == target.get(Calendar.MONTH))
            {
                // Both calendars belong to the caller and are changed here; when the method
                // returns false, they are left as they were.
                toCal.setTime(di.getInventoryDate());
                fromCal.setTime(di.getInventoryDate());
                // fromCal keeps the time of day of the inventory date; only its day is set to 1.
                // Example: a stocktake on the 25th gives from as the 1st and to as the 25th of
                // that month.
                fromCal.set(Calendar.DAY_OF_MONTH, 1);
                return true;
            }
        }
        return false;
    }

    /**
     * 棚卸を保存し直せるか：後の月に登録済みの棚卸がなければ（後の月の期首が変わるため）
     */
    public boolean isEditable(Integer inventoryID, int staffID)
    {
        DataInventory di = find(inventoryID);
        // An ID not in the list, such as a new stocktake, is always editable.
        if (di == null)
            return true;
        for (DataInventory other : inventorys)
        {
            // Any later inventory date blocks saving, including a date later in the same month.
            // fixed is compared with Integer 1, so a null fixed counts as not registered.
            if (other.getInventoryDate().after(di.getInventoryDate()) && Integer.valueOf(1).equals(other.getFixed()))
                return false;
        }
        return true;
    }

    /**
     * 保存にパスワードが要るか：登録済みの棚卸を登録し直すとき
     */
    public boolean isPasswordRequired(Integer inventoryID, int staffID)
    {
        DataInventory di = find(inventoryID);
        // Only a listed stocktake whose fixed equals 1 needs a password; new stocktakes and
        // unknown IDs do not.
        return di != null && Integer.valueOf(1).equals(di.getFixed());
    }

    private static boolean sameDay(Date a, Date b)
    {
        if (a == null || b == null)
            return false;
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        // Year plus day of year identifies a calendar day in the default time zone.
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }
}
