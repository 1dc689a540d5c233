/*
 * Stand-in for the barcode reader device's API (the reader that delivers scanned codes).
 * The device library cannot be had; the device driver (or a test) calls read(code) for each scan,
 * and the code is handed to the registered listeners in turn.
 */

package com.velrafen.barcode;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * バーコードリーダー
 */
public final class BarcodeReader
{
    /** 読み取ったバーコードを受け取るリスナー */
    private static final CopyOnWriteArrayList<BarcodeListener> listeners = new CopyOnWriteArrayList<BarcodeListener>();

    private BarcodeReader()
    {
    }

    public static void addBarcodeListener(BarcodeListener listener)
    {
        listeners.add(listener);
    }

    public static void removeBarcodeListener(BarcodeListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * 読み取ったバーコードをリスナーへ順に渡す（受け取ったリスナーで止まる）
     * @return 受け取ったリスナーがあれば true
     */
    public static boolean read(String barcode)
    {
        BarcodeEvent be = new BarcodeEvent(BarcodeReader.class, barcode);
        for (BarcodeListener listener : listeners)
        {
            if (!listener.readBarcode(be))
                return true;
        }
        return false;
    }
}
