/*
 * A list of stocktake rows loaded by one SQL query for one shop, use division and date range,
 * optionally narrowed to one supplier, with the counted stock taken from one chosen stocktake.
 * Each setter records its filter value and raises conditionChange when the value differs. load
 * runs the query, replaces the contents, and clears both conditionChange and update. isUpdate
 * combines the update field with each row's changed flag, setUpdate(false) clears all of them, and
 * the rows can be re-sorted by class or by place after loading.
 */
package com.velrafen.sosia.pos.hair.product;

import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Objects;

/**
 * 棚卸の商品一覧。店舗で使う商品（mst_use_product の商品区分 2）のうち区分（1: 店販、2: 業務）で使うもの、
 * 仕入先を指定すればその仕入先の取扱商品について、期間の期首・入庫・出庫と棚卸の実在庫を読み込む。
 */
public class SearchInventry extends ArrayList<InventryData>
{
    /**
     * shop, fromDate and toDate must be set before load, which dereferences all three; supplierID
     * and inventoryID may stay null.
     */
    private MstShop shop = null;
    private Integer supplierID = null;
    /**
     * Defaults to 1. The query keeps items whose own division equals this value or 3, and an item
     * with a null division counts as 3.
     */
    private int useDivision = 1;
    private Date fromDate = null;
    private Date toDate = null;
    private Integer inventoryID = null;
    private boolean update = false;
    /**
     * Starts true, so a new instance reports a change until its first load.
     */
    private boolean conditionChange = true;

    /**
     * Parameters in order are shop, division, from date, to date, supplier and stocktake ID; the
     * CTE p names them once so every subquery can refer back to them. Opening stock is the counted
     * stock of the latest undeleted stocktake with fixed = 1 dated before the period, or 0.
     * Received counts come from store slips, and shipped counts add ship slips, staff sales and,
     * for division 1 only, sales lines of product division 2, all within the period. Cost is the
     * lowest supplier cost, limited to the chosen supplier when one is set, and 0 when there is
     * none.
     */
    private static final String SQL =
            "with p as (select ?::integer as shop_id, ?::integer as div, ?::date as from_date, ?::date as to_date,"
            + " ?::integer as supplier_id, ?::integer as inventory_id)"
            + " select mi.item_id, mi.item_name, mi.display_seq as item_seq,"
            + "     coalesce(mic.item_class_name, '') as item_class_name, coalesce(mic.display_seq, 0) as class_seq,"
            + "     coalesce(mp.place_name, '') as place_name, coalesce(mp.display_seq, 2147483647) as place_seq,"
            + "     c.cost_price as cost_price_tax_ex,"
            + "     floor(c.cost_price * (1 + get_tax_rate(p.to_date)))::bigint as cost_price_tax_in,"
            // 期首: 期間より前の、最後に登録した棚卸の実在庫
            + "     coalesce((select d.real_stock from data_inventory_detail d"
            + "         join data_inventory i on i.inventory_id = d.inventory_id"
            + "         where i.shop_id = p.shop_id and i.inventory_division = p.div and i.fixed = 1 and i.delete_date is null"
            + "         and i.inventory_date < p.from_date and d.item_id = mi.item_id and d.inventory_division = p.div"
            + "         order by i.inventory_date desc limit 1), 0) as kisyu_num,"
            + "     coalesce(st.in_num, 0) as nyuko_num, coalesce(st.attach_num, 0) as nyuko_attach_num,"
            + "     coalesce((select sum(sd.out_num) from data_slip_ship_detail sd"
            + "         join data_slip_ship s on s.shop_id = sd.shop_id and s.slip_no = sd.slip_no"
            + "         where s.shop_id = p.shop_id and s.ship_date between p.from_date and p.to_date"
            + "         and sd.item_use_division = p.div and sd.item_id = mi.item_id"
            + "         and s.delete_date is null and sd.delete_date is null), 0)"
            + "     + coalesce((select sum(sd.item_num) from data_staff_sales_detail sd"
            + "         join data_staff_sales s on s.shop_id = sd.shop_id and s.slip_no = sd.slip_no"
            + "         where s.shop_id = p.shop_id and s.sales_date between p.from_date and p.to_date"
            + "         and sd.item_use_division = p.div and sd.item_id = mi.item_id"
            + "         and s.delete_date is null and sd.delete_date is null), 0)"
            + "     + case when p.div = 1 then coalesce((select sum(sd.product_num) from data_sales_detail sd"
            + "         join data_sales s on s.shop_id = sd.shop_id and s.slip_no = sd.slip_no"
            + "         where s.shop_id = p.shop_id and s.sales_date between p.from_date and p.to_date"
            + "         and sd.product_division = 2 and sd.product_id = mi.item_id"
            + "         and s.delete_date is null and sd.delete_date is null), 0) else 0 end as syuko_num,"
            + "     (select d.real_stock from data_inventory_detail d where d.inventory_id = p.inventory_id"
            + "         and d.item_id = mi.item_id and d.inventory_division = p.div) as jitsu_zaiko"
            + " from p cross join mst_item mi"
            + " join mst_use_product mup on mup.product_id = mi.item_id and mup.product_division = 2"
            + "     and mup.shop_id = p.shop_id and mup.delete_date is null"
            + " left join mst_item_class mic on mic.item_class_id = mi.item_class_id"
            + " left join mst_place mp on mp.place_id = mi.place_id"
            + " cross join lateral (select coalesce(min(msi.cost_price), 0) as cost_price from mst_supplier_item msi"
            + "     where msi.item_id = mi.item_id and (p.supplier_id is null or msi.supplier_id = p.supplier_id)) c"
            + " left join lateral (select sum(sd.in_num) as in_num, sum(sd.attach_num) as attach_num"
            + "     from data_slip_store_detail sd join data_slip_store s on s.shop_id = sd.shop_id and s.slip_no = sd.slip_no"
            + "     where s.shop_id = p.shop_id and s.store_date between p.from_date and p.to_date"
            + "     and sd.item_use_division = p.div and sd.item_id = mi.item_id"
            + "     and s.delete_date is null and sd.delete_date is null) st on true"
            + " where mi.delete_date is null and coalesce(mi.item_use_division, 3) in (p.div, 3)"
            + " and (p.supplier_id is null or exists (select 1 from mst_supplier_item msi"
            + "     where msi.item_id = mi.item_id and msi.supplier_id = p.supplier_id))"
            + " order by class_seq, mi.display_seq, mi.item_id";

    /**
     * 条件の商品を読み込む
     */
    public void load(ConnectionWrapper con) throws SQLException
    {
        // Cleared first, so a query that throws leaves an empty list rather than the rows of an
        // earlier load.
        clear();
        PreparedStatement ps = con.prepareStatement(SQL);
        ps.setObject(1, shop.getShopID(), Types.INTEGER);
        ps.setInt(2, useDivision);
        // Converted to java.sql.Date so only the date is bound; the query compares slip dates with
        // between, which includes both ends of the period.
        ps.setDate(3, new java.sql.Date(fromDate.getTime()));
        ps.setDate(4, new java.sql.Date(toDate.getTime()));
        // A null supplier binds as SQL null, which the query treats as no supplier filter. A null
        // stocktake ID matches no detail row, so every counted stock comes back null.
        ps.setObject(5, supplierID, Types.INTEGER);
        ps.setObject(6, inventoryID, Types.INTEGER);
        ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
        while (rs.next())
        {
            InventryData id = new InventryData();
            id.setData(rs);
            add(id);
        }
        rs.close();
        // Both flags are cleared only after every row has been read; the new rows all start with
        // changed false.
        conditionChange = false;
        update = false;
    }

    public MstShop getShop()
    {
        return shop;
    }

    public void setShop(MstShop shop)
    {
        change(this.shop, shop);
        this.shop = shop;
    }

    /** 絞り込む仕入先（なしは null） */
    public Integer getSupplierID()
    {
        return supplierID;
    }

    public void setSupplierID(Integer supplierID)
    {
        change(this.supplierID, supplierID);
        this.supplierID = supplierID;
    }

    public int getUseDivision()
    {
        return useDivision;
    }

    public void setUseDivision(int useDivision)
    {
        change(this.useDivision, useDivision);
        this.useDivision = useDivision;
    }

    public Date getFromDate()
    {
        return fromDate;
    }

    public void setFromDate(Date fromDate)
    {
        change(this.fromDate, fromDate);
        this.fromDate = fromDate;
    }

    public Date getToDate()
    {
        return toDate;
    }

    public void setToDate(Date toDate)
    {
        change(this.toDate, toDate);
        this.toDate = toDate;
    }

    public void setInventoryID(Integer inventoryID)
    {
        change(this.inventoryID, inventoryID);
        this.inventoryID = inventoryID;
    }

    /**
     * Shared by every condition setter. It only ever raises the flag, so changing a value and
     * changing it back still reports a change until the next load.
     */
    private void change(Object before, Object after)
    {
        if (!Objects.equals(before, after))
            conditionChange = true;
    }

    /**
     * 前回の読み込みから条件が変わったか
     */
    public boolean isConditionChange()
    {
        return conditionChange;
    }

    /**
     * 読み込み（または保存）のあと実在庫数が変えられたか
     */
    public boolean isUpdate()
    {
        // Any row edited since the last load or setUpdate(false) makes this true, even when the
        // update field itself is false.
        for (InventryData id : this)
        {
            if (id.changed)
                return true;
        }
        return update;
    }

    public void setUpdate(boolean update)
    {
        this.update = update;
        // Only clearing touches the rows; setUpdate(true) leaves each row's changed flag as it is.
        if (!update)
        {
            for (InventryData id : this)
                id.changed = false;
        }
    }

    /**
     * 商品IDの行の位置（なければ -1）
     */
    public int indexOfItem(Integer itemID)
    {
        // Linear scan, so with duplicate item IDs the first position wins. Objects.equals lets a
        // null argument match a row with a null ID.
        for (int i = 0; i < size(); i++)
        {
            if (Objects.equals(get(i).getItemID(), itemID))
                return i;
        }
        return -1;
    }

    /** 分類順（分類・商品の表示順） */
    public void sortByClass()
    {
        // Ties on class and item order fall back to item ID, giving a fixed order when item IDs
        // are unique.
        sort(Comparator.<InventryData>comparingInt(d -> d.classSeq).thenComparingInt(d -> d.itemSeq)
                .thenComparing(InventryData::getItemID));
    }

    /** 置場順（置場の表示順、その中は分類順） */
    public void sortByPlace()
    {
        // Items without a place get the largest int as place order from the query, so they come
        // after all placed items and are then ordered by class.
        sort(Comparator.<InventryData>comparingInt(d -> d.placeSeq).thenComparingInt(d -> d.classSeq)
                .thenComparingInt(d -> d.itemSeq).thenComparing(InventryData::getItemID));
    }
}
