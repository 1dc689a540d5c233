/*
 * Obtains and runs the Java installer named in InstallConfiguration. downloadInstaller passes the
 * file name to IOUtils.downloadFile and returns its result. runInstaller and startBackground then
 * expect the file at the download directory joined with that name, for example
 * "C:/sosia/pos/download/jre-7u55-windows-i586.exe" with the defaults.
 */
package com.velrafen.sosia.pos.envCheck.logic;

import com.velrafen.sosia.pos.envCheck.InstallConfiguration;
import com.velrafen.sosia.pos.util.IOUtils;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

/**
 * JDK やJRE をダウンロードし、インストールするためクラスです。
 */
public class JavaInstallLogic {
    private static final Logger logger = Logger.getLogger(JavaInstallLogic.class.getName());

    /**
     * JAVA インストーラをダウンロードします。
     * @throws IOException エラーが発生した場合。
     */
    public boolean downloadInstaller() throws IOException {
        String filename = InstallConfiguration.get().getJavaInstallerFilename();
        return IOUtils.downloadFile(filename);
    }

    /**
     * JAVA インストーラを起動します。
     * @return プロセスの終了コード
     */
    public int runInstaller() throws Exception {
        // Comes from getDownloadDirectory, which the envCheck.downloadDirectory system property
        // can override. The installer also runs with it as the working directory.
        String downloadDirectory = InstallConfiguration.get().getDownloadDirectory();
        String filename = InstallConfiguration.get().getJavaInstallerFilename();
        String destFilename = downloadDirectory + "/" + filename;
        File downloadDir = new File(downloadDirectory);

        logger.info("Java インストーラを起動します: " + destFilename);
        // Runs the file itself as the command, without a shell, and blocks until the installer
        // exits; the exit code is returned.
        int ret = new ProcessBuilder(destFilename)
                .directory(downloadDir)
                .start()
                    .waitFor();
        return ret;
    }

    /**
     * JAVA インストーラをバックグラウンドで起動します。
     */
    public void startBackground() throws InterruptedException, IOException {
        String downloadDirectory = InstallConfiguration.get().getDownloadDirectory();
        String filename = InstallConfiguration.get().getJavaInstallerFilename();
        String destFilename = downloadDirectory + "/" + filename;
        File downloadDir = new File(downloadDirectory);

        String command =  "cmd /c " + destFilename;
        logger.info("Java インストーラをバックグラウンドで起動: " + command);
        // Goes through cmd /c and does not wait, so the method returns while the installer may
        // still be running. The command string above is built only for the log.
        new ProcessBuilder("cmd", "/c", destFilename)
            .directory(downloadDir)
            .start();
        logger.info("Java インストーラのバックグラウンド起動終了");
    }
}
