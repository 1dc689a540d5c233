/*
 * Stand-in for the barcode reader device's API (listener that receives read barcodes).
 * The device library cannot be had; this is the plain interface the panels implement.
 */

package com.velrafen.barcode;

import java.util.EventListener;

/**
 * バーコードを受け取るリスナー
 */
public interface BarcodeListener extends EventListener
{
    /**
     * バーコードを受け取る
     * @param be イベント
     * @return 受け取らなかったとき true（次のリスナーへ渡す）
     */
    boolean readBarcode(BarcodeEvent be);
}
