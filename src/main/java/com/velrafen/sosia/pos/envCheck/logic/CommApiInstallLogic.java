/*
 * Checks for and installs five files that a Java installation needs for serial and parallel port
 * access: comm.jar, javax.comm.properties and three DLLs. The constructor fixes the destination
 * paths for the jar and the properties file. needInstall tests the same five paths that install
 * writes, so after a complete install it returns false.
 */
package com.velrafen.sosia.pos.envCheck.logic;

import com.velrafen.sosia.pos.util.IOUtils;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

/**
 * java のインストールされているディレクトリに comm API を追加するための命令を実行するクラスです。
 */
public class CommApiInstallLogic {
    private static final Logger logger = Logger.getLogger(CommApiInstallLogic.class.getName());

    private final String javaHome;
    private final String destCommJarFilename;
    private final String destJavaxCommPropertiesFilename;

    public CommApiInstallLogic(final String javaHome, boolean isJDK) {
        // ファイルパスを作成
        this.javaHome = javaHome;
        // A JDK keeps its runtime under jre/, so the jar and properties file go to jre/lib there,
        // for example "C:/jdk1.7.0/jre/lib/ext/comm.jar". The DLLs always go to javaHome/bin for
        // both kinds.
        if (!isJDK) {
            this.destCommJarFilename = javaHome + "/lib/ext/comm.jar";
            this.destJavaxCommPropertiesFilename = javaHome + "/lib/javax.comm.properties";
        } else {
            this.destCommJarFilename = javaHome + "/jre/lib/ext/comm.jar";
            this.destJavaxCommPropertiesFilename = javaHome + "/jre/lib/javax.comm.properties";
        }

        logger.fine("destCommJarFilename=" + destCommJarFilename);
        logger.fine("destJavaxCommPropertiesFilename=" + destJavaxCommPropertiesFilename);
    }

    /**
     * comm API のインストールの必要があるかどうかを判断します。
     * @return インストールの必要がある場合は true, インストールは不要な場合は false を返します。
     */
    public boolean needInstall() {
        // Starts true and is ANDed with each check, so a single missing file among the five makes
        // the result true.
        boolean exists = true;
        exists &= existsFile(destCommJarFilename);
        exists &= existsFile(destJavaxCommPropertiesFilename);
        exists &= existsFile(javaHome + "/bin/win32com.dll");
        exists &= existsFile(javaHome + "/bin/rxtxParallel.dll");
        exists &= existsFile(javaHome + "/bin/rxtxSerial.dll");
        return !exists;
    }

    /**
     * comm API のインストールをします。
     */
    public void install() throws IOException {
        // 01 JavaのJREディレクトリにcomm.jarをインストールする
        IOUtils.copy("comm/comm.jar", destCommJarFilename);

        // 02 Javaのjavax.comm.propertiesをインストールする
        IOUtils.copy("comm/javax.comm.properties", destJavaxCommPropertiesFilename);

        // 03 win32com.dllファイルをJavaのbinディレクトリにインストールする
        IOUtils.copy("comm/win32com.dll", javaHome + "/bin/win32com.dll");

        // 04 rxtxParallel.dllをJavaのbinディレクトリにインストールする
        IOUtils.copy("comm/rxtxParallel.dll", javaHome + "/bin/rxtxParallel.dll");

        // 05 rxtxSerial.dllをJavaのbinディレクトリにインストールする
        IOUtils.copy("comm/rxtxSerial.dll", javaHome + "/bin/rxtxSerial.dll");
    }

    /**
     * Tests only whether the path exists, not its contents or size.
     */
    private boolean existsFile(String filename) {
        return new File(filename).exists();
    }

}
