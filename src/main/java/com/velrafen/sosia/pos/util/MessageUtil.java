/*
 * Loads message templates once, when the class is first used, and formats them by numeric ID with
 * MessageFormat. The ID constants name the keys. getMessage tries the ID.noarg variant when no
 * arguments are given, then falls back to the plain ID key. Unknown IDs get a fixed placeholder
 * text instead of an exception.
 */
package com.velrafen.sosia.pos.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * メッセージのユーティリティ
 * 文言はリソース /messages.properties（UTF-8、1行に1つのID）から読む。
 */
public final class MessageUtil {

    /** 削除確認 {0}=対象 */
    public static final Integer CONFIRM_DELETE = 1001;
    /** 登録確認 {0}=対象 */
    public static final Integer CONFIRM_REGIST = 1002;
    /** 未入力 {0}=項目名 */
    public static final Integer ERROR_INPUT_EMPTY = 1003;
    /** 入力値の誤り {0}=項目名 */
    public static final Integer ERROR_INPUT_WRONG = 1004;
    /** 入力された対象が存在しない {0}=項目名 */
    public static final Integer ERROR_INPUT_NOT_EXIST = 1005;
    /** 未選択 {0}=項目名 */
    public static final Integer ERROR_NOT_SELECTED = 1006;
    /** 該当データなし {0}=対象 */
    public static final Integer ERROR_NO_DATA = 1007;
    /** 同じ番号が登録済み {0}=項目名 */
    public static final Integer ERROR_SAME_NO_EXIST = 1008;
    /** 登録失敗 {0}=対象 */
    public static final Integer ERROR_REGIST_FAILED = 1009;
    /** 削除失敗 {0}=対象（省略可） */
    public static final Integer ERROR_DELETE_FAILED = 1010;
    /** 接続失敗 */
    public static final Integer ERROR_CONNECT_FAILED = 1011;
    /** 登録完了 {0}=対象（省略可） */
    public static final Integer INFO_REGIST_SUCCESS = 1012;
    /** 削除完了 */
    public static final Integer INFO_DELETE_SUCCESS = 1013;

    /** リソース名 */
    private static final String RESOURCE = "/messages.properties";

    /** 文言（キー＝ID、引数なしの呼び出し用は「ID.noarg」） */
    private static final Properties texts = new Properties();

    static {
        try (InputStream is = MessageUtil.class.getResourceAsStream(RESOURCE)) {
            // A missing resource is not treated as an error: texts stays empty, and every ID gets
            // the undefined text.
            if (is != null) {
                // Reading through a UTF-8 Reader lets the file hold Japanese text directly,
                // whereas Properties.load on an InputStream decodes ISO-8859-1.
                try (Reader r = new InputStreamReader(is, StandardCharsets.UTF_8)) {
                    texts.load(r);
                }
            }
        } catch (IOException e) {
            Logger.getLogger(MessageUtil.class.getName()).log(Level.SEVERE, RESOURCE, e);
        }
    }

    /**
     * コンストラクタ
     */
    private MessageUtil() {
    }

    /**
     * メッセージを取得する。
     *
     * @param id メッセージID
     * @param args {0}, {1}… に入れる値
     * @return メッセージ（未定義のIDは「メッセージ未定義(ID=…)」）
     */
    public static String getMessage(int id, Object... args) {
        String text = null;
        // The noarg key gives a message with an optional argument its own wording; without it,
        // MessageFormat would leave a literal {0} in the text.
        if (args == null || args.length == 0) {
            text = texts.getProperty(id + ".noarg");
        }
        if (text == null) {
            text = texts.getProperty(String.valueOf(id));
        }
        if (text == null) {
            return "メッセージ未定義(ID=" + id + ")";
        }
        // MessageFormat rules apply: a single quote starts quoted text, so an apostrophe must be
        // written as two quotes, and numbers get grouping, e.g. {0} with 1234 gives 1,234.
        return MessageFormat.format(text, args);
    }
}
