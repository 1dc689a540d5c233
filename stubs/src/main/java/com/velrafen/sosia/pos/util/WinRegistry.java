/*
 * Stand-in for the Windows registry access class (reads/writes registry string values on Windows).
 * Here the values are kept in a properties file on this machine: the system property
 * "winregistry.file" names it, default "winregistry.properties" in user.home.
 * An entry's key is "HKEY_LOCAL_MACHINE\<key>@<valueName>" (valueName "" is the key's default value).
 */

package com.velrafen.sosia.pos.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class WinRegistry {

    private WinRegistry() {
    }

    /**
     * 値を読み取ります。値がない場合は null を返します。
     */
    public static String readString(int hkey, String key, String valueName) {
        return load().getProperty(entryName(hkey, key, valueName));
    }

    /**
     * キーがなければ作成し、文字列値を書き込みます。
     */
    public static void createAndWriteStringValue(int hkey, String key, String valueName, String value) {
        Properties properties = load();
        properties.setProperty(entryName(hkey, key, valueName), value);
        File file = getFile();
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (OutputStream os = new FileOutputStream(file)) {
            properties.store(os, "WinRegistry");
        } catch (IOException e) {
            throw new UncheckedIOException("レジストリファイルへの書き込みに失敗しました: " + file, e);
        }
    }

    private static String entryName(int hkey, String key, String valueName) {
        String root;
        if (hkey == 0x80000002) {
            root = "HKEY_LOCAL_MACHINE";
        } else if (hkey == 0x80000001) {
            root = "HKEY_CURRENT_USER";
        } else {
            root = String.valueOf(hkey);
        }
        return root + "\\" + key + "@" + valueName;
    }

    private static File getFile() {
        return new File(System.getProperty("winregistry.file",
                new File(System.getProperty("user.home"), "winregistry.properties").getPath()));
    }

    private static Properties load() {
        Properties properties = new Properties();
        File file = getFile();
        if (file.exists()) {
            try (InputStream is = new FileInputStream(file)) {
                properties.load(is);
            } catch (IOException e) {
                throw new UncheckedIOException("レジストリファイルの読み込みに失敗しました: " + file, e);
            }
        }
        return properties;
    }
}
