/*
 * Pairs an item's id, number, name, sale price and display order with a supplier and a cost price
 * for one supplier item row. setItem copies the item fields from an MstItem, while supplier and
 * cost price are set on their own.
 */
package com.velrafen.sosia.pos.master.commodity;

import com.velrafen.sosia.pos.master.product.MstItem;

/**
 * 仕入先の取扱商品（mst_supplier_item の1行、または仕入先の付いていない参照用の商品）
 */
public class MstSupplierItem
{
    private MstSupplier supplier = null;
    private Integer itemID = null;
    private String itemNo = "";
    private String itemName = "";
    private Long price = null;
    private Integer displaySeq = null;
    private Integer costPrice = null;

    /** 仕入先（参照用は null） */
    public MstSupplier getSupplier()
    {
        return supplier;
    }

    public void setSupplier(MstSupplier supplier)
    {
        this.supplier = supplier;
    }

    public Integer getItemID()
    {
        return itemID;
    }

    public String getItemNo()
    {
        return itemNo;
    }

    public String getItemName()
    {
        return itemName;
    }

    /** 販売価格 */
    public Long getPrice()
    {
        return price;
    }

    /** 商品の表示順 */
    public Integer getDisplaySeq()
    {
        return displaySeq;
    }

    /** 仕入価格（未入力は null） */
    public Integer getCostPrice()
    {
        return costPrice;
    }

    public void setCostPrice(Integer costPrice)
    {
        this.costPrice = costPrice;
    }

    /**
     * 商品の情報を設定する
     */
    public void setItem(MstItem mi)
    {
        // supplier and costPrice are not touched here, so a cost price already entered survives a
        // change of item.
        itemID = mi.getItemID();
        itemNo = mi.getItemNo();
        itemName = mi.getItemName();
        price = mi.getPrice();
        displaySeq = mi.getDisplaySeq();
    }
}
