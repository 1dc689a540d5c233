/*
 * Reads an input stream to its end on a separate thread and collects each line in a list. Start
 * the thread, join it, then read the lines.
 */
package com.velrafen.sosia.pos.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * プロセスの出力ストリームを最後まで読み取り、行ごとに保持するスレッドです。
 */
public class ReaderThread extends Thread {

    private static final Logger logger = Logger.getLogger(ReaderThread.class.getName());

    private final InputStream inputStream;
    private final List<String> readList = new ArrayList<String>();

    public ReaderThread(final InputStream inputStream) {
        this.inputStream = inputStream;
    }

    @Override
    public void run() {
        try {
            // No charset is given, so the bytes are decoded with the platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    readList.add(line);
                }
            } finally {
                // Closing the reader also closes the wrapped stream.
                reader.close();
            }
        } catch (IOException e) {
            // On a read error, the lines read so far stay in the list.
            logger.log(Level.WARNING, "ストリームの読み取りに失敗しました。", e);
        }
    }

    /**
     * 読み取った行のリストを返します。join() の後に呼び出してください。
     */
    public List<String> getReadList() {
        // The list is not synchronized; join guarantees that every added line is visible, while an
        // earlier call can see a partly filled list.
        return readList;
    }
}
