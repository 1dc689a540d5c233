/*
 * Describes one Java installation directory: whether it holds bin/java.exe, whether it counts as
 * 64-bit, whether it is a JDK, and its major and update version numbers. Every constructor ends in
 * update(), which fills these fields. Because javaHome is fixed, update() can be called again to
 * re-read the same directory. The home is given by a caller or taken from the Windows registry
 * command that opens JNLP files. Versions are read from the directory name first and, only when
 * that fails, by running bin/java -version and parsing the first line it prints.
 */
package com.velrafen.sosia.pos.envCheck;

import com.velrafen.sosia.pos.util.ReaderThread;
import com.velrafen.sosia.pos.util.WinRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Java の環境状況を表す値クラスです。
 */
public final class JavaConfiguration {

    private static final Logger logger = Logger.getLogger(JavaConfiguration.class.getName());

    // 典型的な、正常な JAVA HOME ディレクトリ文字列からバージョンを取り出すパターンマッチ
    private static final Pattern JAVA_VERSION_PATTERN1
            = Pattern.compile("(jdk|jre)(1\\.(\\d+)\\.0_(\\d+))");

    // update バージョンなしの、正常な JAVA HOME ディレクトリ文字列からバージョンを取り出すパターンマッチ.
    private static final Pattern JAVA_VERSION_PATTERN2
            = Pattern.compile("(jdk|jre)(1\\.(\\d+)\\.0)");

    // java コマンド実行時の 1 行目のバージョン文字列から、バージョン番号を抽出するパターンマッチ
    // update バージョンの値があるものに使用
    private static final Pattern JAVA_COMMAND_VERSION_PATTERN1
            = Pattern.compile("1\\.(\\d+)\\.0_(\\d+)");

    // java コマンド実行時の 1 行目のバージョン文字列から、バージョン番号を抽出するパターンマッチ
    // update バージョンの値がないものに使用
    private static final Pattern JAVA_COMMAND_VERSION_PATTERN2
            = Pattern.compile("1\\.(\\d+)\\.0");

    /**
     * Fixed at construction and can be null when the JNLP registry value is absent. Every other
     * field is rewritten by update().
     */
    private final String javaHome;
    private boolean exists;
    private boolean is64bit;
    private String versionString;
    private int majorVersion;
    private int updateVersion;
    private boolean isJDK;

    /**
     * Used only by newInstanceFromJnlpAttached. A registry read failure surfaces from this
     * constructor as a RuntimeException.
     */
    private JavaConfiguration() {
        this(getJavaHomeAttachedJnlp());
    }

    public JavaConfiguration(final String javaHome) {
        this.javaHome = javaHome;
        update();
    }

    public static JavaConfiguration newInstanceOfDirectory(final String javaHome) {
        return new JavaConfiguration(javaHome);
    }

    /**
     * JNLP ファイルと関連付けられている JAVA ファイルを表す <code>JavaConfiguration</code> を返します。
     *
     * @return JNLP ファイルと関連付けられている JAVA ファイルを表す <code>JavaConfiguration</code>. JNLP
     * ファイルと関連付けられていない場合は javaHome が null のもの.
     */
    public static JavaConfiguration newInstanceFromJnlpAttached() {
        return new JavaConfiguration();
    }

    @Override
    public String toString() {
        // Example: version 1.7.0_25 on a 32-bit home gives "Java 1.7.0_25x32", with no space
        // before the bitness. A missing Java prints null for the version.
        return "Java " + versionString + (is64bit ? "x64" : "x32");
    }

    private static String getJavaHomeAttachedJnlp() {
        try {
            String jnlpOpenCommand = WinRegistry.readString(
                    //HKLM
                    -2147483646,
                    "SOFTWARE\\Classes\\JNLPFile\\Shell\\Open\\Command", //Key
                    ""); // ValueName (Default的なものを指定?)
            // No default value under the key means no JNLP association, and the configuration is
            // then built with a null home.
            if (jnlpOpenCommand == null) {
                return null;
            }

            logger.info("JNLPFile のレジストリ値: jnlpOpenCommand=" + jnlpOpenCommand);
            int index = jnlpOpenCommand.indexOf("bin");
            // The value is expected to start with a quote and contain the home followed by "\bin".
            // For example, "\"C:\Program Files (x86)\Java\jre7\bin\javaws.exe\" \"%1\"" skips the
            // leading quote and cuts one character before "bin", giving C:\Program Files
            // (x86)\Java\jre7.
            String javaHome = jnlpOpenCommand.substring(1, index - 1);
            logger.info("JNLPFile のレジストリから得た javaHome=" + javaHome);
            return javaHome;
        } catch (Exception e) {
            // Any failure, including a value without "bin" (where indexOf gives -1 and substring
            // throws), is rethrown unchecked.
            throw new RuntimeException("Windows レジストリから JNLP 起動プログラムの取得に失敗しました。", e);
        }
    }

    /**
     * Javaインスタンス内の内容を更新します。
     */
    public void update() {
        // When java.exe is missing, the version and JDK fields are cleared and the method returns
        // early, so callers see majorVersion 0.
        exists = checkJavaExists();
        if (!exists) {
            this.versionString = null;
            this.majorVersion = 0;
            this.updateVersion = 0;
            this.isJDK = false;
            return;
        }

        // Java64bit判定
        boolean isOS64bit = InstallConfiguration.get().isOS64bit();
        boolean isJava64bit = false;
        if (isOS64bit) {
            // A Java can count as 64-bit only on a 64-bit OS, and only when its home lies under
            // \Program Files\. "C:\Program Files\Java\jre7" matches, but "C:\Program Files
            // (x86)\Java\jre7" does not, because " (x86)" follows "Files". A home written with
            // forward slashes never matches.
            if (javaHome.indexOf("\\Program Files\\") != -1) {
                isJava64bit = true;
            }
        }
        this.is64bit = isJava64bit;
        logger.info("isJava64bit=" + isJava64bit);

        // java か jdk か判定
        if (javaHome.indexOf("\\jdk") != -1) {
            this.isJDK = true;
        } else {
            this.isJDK = false;
        }

        // Java メジャーバージョン、アップデートバージョンの判定
        updateJavaVersion();
    }

    private boolean checkJavaExists() {
        // javaHome is concatenated as text, so a null home becomes the relative path
        // "null/bin/java.exe".
        File file = new File(javaHome + "/bin/java.exe");
        return file.exists();
    }

    /**
     * ディレクトリ名、または JVM起動コマンドの実行結果から、Java のバージョンを取得します。
     */
    private void updateJavaVersion() {
        String majorVersionStr, updateVersionStr;

        // ============================================================================
        // javaHome="C:\Program Files\Java\jre1.7.0_25"
        // javaHome="C:\Program Files\Java\jdk1.7.0_25"
        // javaHome="C:\Program Files\Java\jre1.7.0"
        // javaHome="C:\Program Files\Java\jdk1.7.0"
        // javaHome="C:\Program Files\Java\不正なディレクトリ"
        
        // ============================ #1 ============================
        // javaHome からJava バージョンパターンを抽出
        // 正常な javaHome なら バージョン文字列の取得が可能
        // "(jdk|jre)(1\\.(\\d+)\\.0_(\\d+))"
        Matcher matcher = JAVA_VERSION_PATTERN1.matcher(javaHome);
        // The pattern with an update number must be tried before the one without. Otherwise
        // "jre1.7.0" would also match the start of "jre1.7.0_25" and the 25 would be lost.
        if (matcher.find()) {
            // バージョン取得
            majorVersionStr = matcher.group(3); // "7"
            updateVersionStr = matcher.group(4); // "25"

            this.majorVersion = Integer.parseInt(majorVersionStr);
            this.updateVersion = Integer.parseInt(updateVersionStr);
            this.versionString = matcher.group(2); // 1.7.0_25 の形式のバージョン
            
            // 成功時のログ
            logger.info(
                    "ディレクトリ名から Java バージョン取得1\n\tjavaHome=" + javaHome
                    + "\n\t" + "javaVersionString=" + versionString
                    + ", javaMajorVersion=" + majorVersion
                    + ", javaUpdateVersion=" + updateVersion);
            return;
        }
        
        // ============================ #2 ============================        
        // javaHome からJava バージョンパターンを抽出（update バージョン 無し）
        // 対象 javaHome 例 : jre1.7.0 / jdk1.7.0
        // "(jdk|jre)(1\\.(\\d+)\\.0)"
        Matcher matcher1 = JAVA_VERSION_PATTERN2.matcher(javaHome);
        // Reached for homes such as "jdk1.7.0". A name such as "jre7" matches neither pattern and
        // falls through to running the command.
        if (matcher1.find()) {
            // バージョン取得
            majorVersionStr = matcher1.group(3); // "7"
            
            this.majorVersion = Integer.parseInt(majorVersionStr);
            this.updateVersion = 0; // java バージョン番号を含まない場合は、updateバージョンなしとする.0
            this.versionString = matcher1.group(2); // 1.7.0 の形式のバージョン
            
            // 成功時のログ
            logger.info(
                    "ディレクトリ名から Java バージョン取得2\n\tjavaHome=" + javaHome
                    + "\n\t" + "javaVersionString=" + versionString
                    + ", javaMajorVersion=" + majorVersion);
            return;
        }
        
        // ============================ #3 ============================        
        // ちゃんと javaHome/bin/java を使う
        List<String> commands = new ArrayList<String>();
        // Backslashes become forward slashes, so "C:\Program Files\Java\jre7" runs "C:/Program
        // Files/Java/jre7/bin/java". The argument-list form keeps the space inside a single
        // argument.
        commands.add(javaHome.replace('\\', '/') + "/bin/java");
        commands.add("-version");

        // 成功、失敗の判断のために、ログに出すコマンドを保持
        String command = commands.get(0);

        try {
            // ============================ java -version ============================
            ProcessBuilder processBuilder = new ProcessBuilder(commands);
            Process process = processBuilder.start();

            try {
                // java -version prints its banner to the error stream. That stream is read on a
                // separate thread, started before waitFor and joined before its lines are used.
                ReaderThread readerThread = new ReaderThread(process.getErrorStream());
                readerThread.start();
                int ret = process.waitFor();
                readerThread.join();

                // A nonzero exit is logged and zeroes the fields, but parsing continues. A first
                // line that still matches below will overwrite them.
                if (ret != 0) {
                    logger.severe("java コマンド起動失敗: ret=" + ret + ", command=" + command);
                    this.majorVersion = 0;
                    this.updateVersion = 0;
                    this.versionString = "";
                }
                
                logger.fine("exec command=" + command + ", ret=" + ret);

                // java の起動コマンドの実行結果説明
                // java -version を実行すると、エラーストリームに
                //     java version "1.7.0_25"
                //     Java(TM) SE Runtime Environment (build 1.7.0_25-b15)
                //     Java HotSpot(TM) 64-Bit Server VM (build 23.25-b01, mixed mode, sharing)
                // という文字列が出力される
                List<String> readList = readerThread.getReadList();
                // If the read list is empty, get(0) throws, and the outer catch turns that into
                // version 0.
                String s = readList.get(0); // 1行目の文字列に、Java バージョン番号が出力されている

                // バージョン番号のパターンマッチ
                Matcher matcher2 = JAVA_COMMAND_VERSION_PATTERN1.matcher(s); // パターン: "1.(\d+).0_(\d+)"
                // As with the directory name, the update form is tried first, because 1\.(\d+)\.0
                // alone would match "1.7.0_25" as "1.7.0". group(0) is the whole match, so
                // versionString excludes the surrounding quotes.
                if (matcher2.find()) {
                    majorVersionStr = matcher2.group(1); // "7"
                    updateVersionStr = matcher2.group(2); // "25"

                    this.majorVersion = Integer.parseInt(majorVersionStr);
                    this.updateVersion = Integer.parseInt(updateVersionStr);
                    this.versionString = matcher2.group(0); // 1.7.0_25 の形式のバージョン
                    
                    // 成功時のログ
                    logger.info(
                            "java コマンド実行結果から Java バージョン取得1"
                            + "\n\tcommand=" + command + "\n\t"
                            + "javaMajorVersion=" + majorVersion
                            + ", javaUpdateVersion=" + updateVersion);
                    return;
                }

                // バージョン番号のパターンマッチ（update バージョン 無し）
                Matcher matcher3 = JAVA_COMMAND_VERSION_PATTERN2.matcher(s); // パターン: "1.(\d+).0"
                if (matcher3.find()) {
                    majorVersionStr = matcher3.group(1); // "7"

                    this.majorVersion = Integer.parseInt(majorVersionStr);
                    this.updateVersion = 0; // java の起動コマンドの実行結果に update バージョン表記を含まない場合は、update バージョンなしとみなす
                    this.versionString = matcher3.group(0); // 1.7.0 の形式のバージョン
                    
                    // 成功時のログ
                    logger.info(
                            "java コマンド実行結果から Java バージョン取得2"
                            + "\n\tcommand=" + command + "\n\t"
                            + "javaMajorVersion=" + majorVersion);
                    return;
                }
                
                // ============================ 失敗時 ============================
                // 上記パターンマッチにないバージョン文字列出力になった場合、
                // ここに流れ着く
                logger.severe(
                        "java コマンド実行結果、１行目にバージョン番号が現れなかった。"
                        + "\n\tcommand=" + command + "\n\t"
                        + "string=" + s);
                // Zero and an empty string mark an unknown version. Callers that compare
                // majorVersion with 7 treat it as older.
                this.majorVersion = 0;
                this.updateVersion = 0;
                this.versionString = "";
            } finally {
                // Runs whether parsing returned normally or threw, so the child process is
                // destroyed on every path out of the inner block.
                process.destroy();
            }
            
        } catch (Exception e) {
            // A failure to start java, an interrupt while waiting, and a missing first line all
            // end here with the same unknown-version values.
            logger.log(Level.SEVERE, "java コマンド実行によるバージョン取得時にエラー: command=" + command, e);
            this.majorVersion = 0;
            this.updateVersion = 0;
            this.versionString = "";
        }
    }

    public String getJavaHome() {
        return javaHome;
    }

    public boolean isIs64bit() {
        return is64bit;
    }

    public int getMajorVersion() {
        return majorVersion;
    }

    public int getUpdateVersion() {
        return updateVersion;
    }

    public String getVersionString() {
        return versionString;
    }

    public boolean isExists() {
        return exists;
    }

    /**
     * Only changes the flag; a later update() recomputes it from the disk.
     */
    public void setExists(boolean exists) {
        this.exists = exists;
    }

    public boolean isJDK() {
        return isJDK;
    }

}
