/*
 * Stand-in for the barcode reader device's API (event of one read barcode).
 * The device library cannot be had; this plain class carries the read code.
 */

package com.velrafen.barcode;

import java.util.EventObject;

/**
 * バーコードを読み取ったときのイベント
 */
public class BarcodeEvent extends EventObject
{
    /** 読み取ったバーコード */
    private final String barcode;

    /**
     * @param source 読み取った装置
     * @param barcode 読み取ったバーコード
     */
    public BarcodeEvent(Object source, String barcode)
    {
        super(source);
        this.barcode = barcode;
    }

    /**
     * 読み取ったバーコードを取得する
     */
    public String getBarcode()
    {
        return barcode;
    }
}
