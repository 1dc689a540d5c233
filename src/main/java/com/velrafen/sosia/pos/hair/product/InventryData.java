/*
 * Holds one product row of a stocktake: names, sort keys, cost with and without tax, the opening,
 * received, attached and shipped quantities, and the counted stock. setData fills every field
 * except the changed flag from one query row. After that only the counted stock is meant to
 * change, through setJitsuZaiko, which raises the package-visible changed flag that the owning
 * list reads and clears. The three sort keys are also package-visible so the list's comparators
 * can read them directly.
 */
package com.velrafen.sosia.pos.hair.product;

import com.velrafen.sql.ResultSetWrapper;
import java.sql.SQLException;
import java.util.Objects;

/**
 * 棚卸の1商品：期首在庫・入庫・出庫・実在庫と原価
 */
public class InventryData
{
    private Integer itemID = null;
    private String itemName = "";
    private String itemClassName = "";
    private String placeName = "";
    /**
     * classSeq, itemSeq and placeSeq are read only by the list's comparators. The query fills a
     * missing place order with the largest int value, so items with no place sort after every
     * placed item.
     */
    int classSeq = 0;
    int itemSeq = 0;
    int placeSeq = 0;
    private Long costPriceTaxIn = 0L;
    private Long costPriceTaxEx = 0L;
    private Integer kisyuNum = 0;
    private Integer nyukoNum = 0;
    private Integer nyukoAttachNum = 0;
    private Integer syukoNum = 0;
    /**
     * Null, not zero, marks a product whose stock has not been counted; zero is a valid count.
     */
    private Integer jitsuZaiko = null;
    /** 読み込み後に実在庫数が変わったか */
    boolean changed = false;

    /**
     * SearchInventry.load の1行を設定する
     */
    void setData(ResultSetWrapper rs) throws SQLException
    {
        itemID = rs.getInt("item_id");
        itemName = rs.getString("item_name");
        itemClassName = rs.getString("item_class_name");
        placeName = rs.getString("place_name");
        classSeq = rs.getInt("class_seq");
        itemSeq = rs.getInt("item_seq");
        placeSeq = rs.getInt("place_seq");
        costPriceTaxIn = rs.getLong("cost_price_tax_in");
        costPriceTaxEx = rs.getLong("cost_price_tax_ex");
        // The query wraps the quantity columns in coalesce, so they arrive as 0 rather than null
        // when nothing was recorded.
        kisyuNum = rs.getInt("kisyu_num");
        nyukoNum = rs.getInt("nyuko_num");
        nyukoAttachNum = rs.getInt("nyuko_attach_num");
        syukoNum = rs.getInt("syuko_num");
        // The column is tested with getObject first so that an uncounted item stays null instead
        // of being read as a number.
        jitsuZaiko = rs.getObject("jitsu_zaiko") == null ? null : rs.getInt("jitsu_zaiko");
    }

    public Integer getItemID()
    {
        return itemID;
    }

    public String getItemName()
    {
        return itemName;
    }

    public String getItemClassName()
    {
        return itemClassName;
    }

    public String getPlaceName()
    {
        return placeName;
    }

    /** 原価（税込） */
    public Long getCostPriceTaxIn()
    {
        return costPriceTaxIn;
    }

    /** 原価（税抜） */
    public Long getCostPriceTaxEx()
    {
        return costPriceTaxEx;
    }

    /** 期首在庫（前回登録済みの棚卸の実在庫） */
    public Integer getKisyuNum()
    {
        return kisyuNum;
    }

    /** 入庫数 */
    public Integer getNyukoNum()
    {
        return nyukoNum;
    }

    /** 入庫の添付数 */
    public Integer getNyukoAttachNum()
    {
        return nyukoAttachNum;
    }

    /** 出庫数（出庫伝票・スタッフ販売・店販は売上も） */
    public Integer getSyukoNum()
    {
        return syukoNum;
    }

    /** 実在庫数（未入力は null） */
    public Integer getJitsuZaiko()
    {
        return jitsuZaiko;
    }

    public void setJitsuZaiko(Integer jitsuZaiko)
    {
        // Objects.equals treats two nulls as equal, so clearing an empty count or re-entering the
        // same number does not mark the row. The flag is only ever set here;
        // SearchInventry.setUpdate(false) is what resets it.
        if (!Objects.equals(this.jitsuZaiko, jitsuZaiko))
            changed = true;
        this.jitsuZaiko = jitsuZaiko;
    }

    public boolean isJitsuZaikoNull()
    {
        return jitsuZaiko == null;
    }
}
