/*
 * Classifies the Java setup into one JavaEnvType. update reads the Java associated with JNLP files
 * and picks a 32-bit Java 7 candidate. The candidate is the associated Java when it qualifies;
 * otherwise it comes from scanning the 32-bit Java directory. javaEnvType is then set from both.
 * The constructor runs update once, and callers run it again after changing the system.
 * attachToJnlp points the JNLP association at the candidate, so it needs an earlier update that
 * found one.
 */
package com.velrafen.sosia.pos.envCheck.logic;

import com.velrafen.sosia.pos.envCheck.InstallConfiguration;
import com.velrafen.sosia.pos.envCheck.JavaConfiguration;
import com.velrafen.sosia.pos.util.WinRegistry;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Logger;

/**
 * Java の環境状況を診断するクラスです。
 */
public class JavaEnvCheckLogic {
    private static final Logger logger = Logger.getLogger(JavaEnvCheckLogic.class.getName());

    private JavaEnvType javaEnvType;
    private JavaConfiguration jnlpAttachedJavaConfiguration;
    private JavaConfiguration x32Java7Configuration;

    /**
     * update tests these in a fixed order and the first that applies wins: OK, then
     * OLD_UPDATE_VERSION or NOT_ATTACHED, then X64ONLY, OLD_MAJOR_VERSION and finally NEW_INSTALL.
     */
    public static enum JavaEnvType {

        /** java 環境良好 */
        OK,

        /** アップデートバージョンが古い */
        OLD_UPDATE_VERSION,

        /** jnlp に attach された Java がない、または attached だが x32 でない */
        NOT_ATTACHED,

        /** x64 の Java しかない */
        X64ONLY,

        /** メジャーバージョンが古い */
        OLD_MAJOR_VERSION,

        /** 新規インストール */
        NEW_INSTALL
    }

    public JavaEnvCheckLogic() {
        update();
        logger.info(
                "環境チェック結果: javaEnvType=" + javaEnvType + "\n\t"
                + "jnlp Java=" + jnlpAttachedJavaConfiguration + "\n\t"
                + "x32  Java=" + x32Java7Configuration);
    }

    public void update() {
        boolean isOS64bit = InstallConfiguration.get().isOS64bit();
        boolean supportJava7UpdateInSameVersion = InstallConfiguration.get().isSupportJava7UpdateInSameVersion();
        InstallConfiguration installConfiguration = InstallConfiguration.get();
        int targetJavaUpdateVersion = installConfiguration.getJavaUpdateVersion();

        // JNLP ファイルと関連付けられた Java を取得
        jnlpAttachedJavaConfiguration = JavaConfiguration.newInstanceFromJnlpAttached();

        // An associated Java becomes the candidate when it is 32-bit with major version 7 or
        // higher, even if its update version is below the target.
        if ((jnlpAttachedJavaConfiguration != null)
                && (jnlpAttachedJavaConfiguration.isIs64bit() == false)
                && (jnlpAttachedJavaConfiguration.getMajorVersion() >= 7)) {
            // jnlp と関連付けられた Java インストールが x32 bit で、かつ majorVersion 7 以上の場合は 関連付けられたものを使用
            x32Java7Configuration = jnlpAttachedJavaConfiguration;
        } else {
            JavaConfiguration x32Java7Config = null;

            // 64bit OS に本来の x32 Java インストールディレクトリで、java7 で x32 java インストールを検索
            File x32JavaDir;
            if (isOS64bit) {
                // The search directory can be overridden with the envCheck.x32JavaDir system
                // property. On a 32-bit OS the plain Program Files folder is searched instead.
                x32JavaDir = new File(System.getProperty("envCheck.x32JavaDir", "C:/Program Files (x86)/Java"));
            } else {
                x32JavaDir = new File(System.getProperty("envCheck.x32JavaDir", "C:/Program Files/Java"));
            }
            File[] files = x32JavaDir.listFiles();
            // ディレクトリが存在しない場合は null
            if (files != null) {
                for(File file: files) {
                    if (file.isDirectory()) {
                        String name = file.getName();
                        // Only folders named exactly "jre7" or starting with "jdk1.7" are
                        // considered, and only when they hold bin/java.exe. Each becomes a
                        // JavaConfiguration, which may run java -version to learn its version.
                        if ("jre7".equals(name) || name.startsWith("jdk1.7")) {
                            File javaCommandFile = new File(file, "bin/java.exe");
                            if (javaCommandFile.exists()) {
                                JavaConfiguration config = new JavaConfiguration(file.getAbsolutePath());
                                if (x32Java7Config == null) {
                                    x32Java7Config = config;
                                } else {
                                    // The highest major version wins, then the highest update. On
                                    // a tie, the folder that came earlier in listFiles order
                                    // stays. Example: jdk1.7.0_25 and a jre7 reporting 1.7.0_55
                                    // yield jre7.
                                    if (x32Java7Config.getMajorVersion() < config.getMajorVersion()) {
                                        x32Java7Config = config;
                                    } else if (x32Java7Config.getMajorVersion() == config.getMajorVersion()
                                            && x32Java7Config.getUpdateVersion() < config.getUpdateVersion()) {
                                        x32Java7Config = config;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            this.x32Java7Configuration = x32Java7Config;
        }

        // Java インストールチェック分岐
        // - Java7 x32 が jnlp アタッチの時のみ OK とする
        if (jnlpAttachedJavaConfiguration != null) {
            boolean is64Java = jnlpAttachedJavaConfiguration.isIs64bit();
            int majorVersion = jnlpAttachedJavaConfiguration.getMajorVersion();
            int updateVersion = jnlpAttachedJavaConfiguration.getUpdateVersion();

            // - java7 x32 がアタッチされている場合は OK
            if ((!is64Java) && majorVersion >= 7) {
                // With supportJava7UpdateInSameVersion false, as InstallConfiguration sets it, any
                // 32-bit Java 7 or later is OK. With it true, a Java 7 below getJavaUpdateVersion
                // is not OK (for example 1.7.0_25 against 55). Major versions above 7 skip the
                // update test.
                boolean isOK = true;
                if (supportJava7UpdateInSameVersion) {
                    if (majorVersion == 7 && updateVersion < targetJavaUpdateVersion) {
                        // 必要な update バージョンより古い
                        isOK = false;
                    }
                }
                if (isOK) {
                    this.javaEnvType = JavaEnvType.OK;
                    return;
                }
            }
        }

        // x32 の java7 があるので、アタッチを切り替えれば OK
        if (x32Java7Configuration != null) {
            // A candidate here is either a different 32-bit Java 7 or the associated one that
            // failed only the update test. In both cases an update below the target gives
            // OLD_UPDATE_VERSION.
            if (supportJava7UpdateInSameVersion && x32Java7Configuration.getMajorVersion() == 7
                    && x32Java7Configuration.getUpdateVersion() < targetJavaUpdateVersion) {
                javaEnvType = JavaEnvType.OLD_UPDATE_VERSION;
            } else {
                javaEnvType = JavaEnvType.NOT_ATTACHED;
            }
            return;
        }

        if (jnlpAttachedJavaConfiguration != null) {
            int majorVersion = jnlpAttachedJavaConfiguration.getMajorVersion();
            // With no 32-bit candidate, an associated Java 7 or later must be 64-bit, since a
            // 32-bit one would have become the candidate above.
            if (majorVersion >= 7) {
                javaEnvType = JavaEnvType.X64ONLY;
                return;
            }
            // A missing associated Java has major version 0 and exists false, so it falls through
            // to NEW_INSTALL rather than OLD_MAJOR_VERSION.
            if (jnlpAttachedJavaConfiguration.isExists()) {
                javaEnvType = JavaEnvType.OLD_MAJOR_VERSION;
                return;
            }
        }

        javaEnvType = JavaEnvType.NEW_INSTALL;
    }

    public void attachToJnlp() throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        // レジストリ値の変更（HKEY_LOCAL_MACHINE）
        String regKey = "SOFTWARE\\Classes\\JNLPFile\\Shell\\Open\\Command";
        String regName = "";
        // Builds the same shape that JavaConfiguration parses back: a quoted path to
        // bin\javaws.exe followed by "%1". For example: "\"C:\Program Files
        // (x86)\Java\jre7\bin\javaws.exe\" \"%1\"". If x32Java7Configuration is null, this line
        // throws NullPointerException.
        String regValue = "\"" + x32Java7Configuration.getJavaHome()
                + File.separatorChar + "bin" + File.separatorChar + "javaws.exe\" \"%1\"";

        logger.info(
                "レジストリ変更\n\t"
                + "変更前: " + WinRegistry.readString(
                        -2147483646,
                        regKey,
                        regName) + "\n\t"
                + "変更後: " + regValue);

        // Writes the same key and default value name that are read above and by JavaConfiguration.
        // Call update afterwards to see the new status.
        WinRegistry.createAndWriteStringValue(
                -2147483646,
                regKey,
                regName,
                regValue);
    }

    public JavaEnvType getJavaEnvType() {
        return javaEnvType;
    }

    public JavaConfiguration getJnlpAttachedJavaConfiguration() {
        return jnlpAttachedJavaConfiguration;
    }

    public JavaConfiguration getX32Java7Configuration() {
        return x32Java7Configuration;
    }

}
