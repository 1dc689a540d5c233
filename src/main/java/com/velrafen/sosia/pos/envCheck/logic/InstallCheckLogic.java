/*
 * Decides whether the POS machine still needs setup and, when run as a program, performs it.
 * needInstall applies three checks in order and stops at the first that fails. The Java status
 * from JavaEnvCheckLogic must be OK, the comm API files must be present in the JNLP-associated
 * Java, and MsvcInstallLogic must report nothing to install. main repeats the Java check, installs
 * Java or switches the JNLP association as the status requires, and re-checks after each change.
 * It then installs the comm API and the msvc library and prints needInstall once more.
 */
package com.velrafen.sosia.pos.envCheck.logic;

import com.velrafen.sosia.pos.envCheck.InstallConfiguration;
import com.velrafen.sosia.pos.envCheck.JavaConfiguration;

import java.io.IOException;
import java.util.logging.Logger;

public class InstallCheckLogic {

    private static final Logger logger = Logger.getLogger(InstallCheckLogic.class.getName());

    public boolean needInstall() {

        // Constructing it runs the whole Java check, including the registry read and the directory
        // scan.
        JavaEnvCheckLogic javaEnvCheckLogic = new JavaEnvCheckLogic();

        // Java 状態チェック
        JavaEnvCheckLogic.JavaEnvType javaEnvType = javaEnvCheckLogic.getJavaEnvType(); 
        // The associated home can be null when no Java is associated. The status test below
        // returns before that home reaches CommApiInstallLogic.
        String javaHome = javaEnvCheckLogic.getJnlpAttachedJavaConfiguration().getJavaHome();
        boolean isJDK = javaEnvCheckLogic.getJnlpAttachedJavaConfiguration().isJDK();
        
        logger.fine(
                "Java インストール状況: status=" + javaEnvType + "\n\t"
                + "jnlp     = " + javaEnvCheckLogic.getJnlpAttachedJavaConfiguration() + "\n\t"
                + "x32java7 = " + javaEnvCheckLogic.getX32Java7Configuration());

        // Java 状態チェック失敗時はインストールが必要
        if (javaEnvType != JavaEnvCheckLogic.JavaEnvType.OK) {
            // Any status other than OK counts as needing installation, including NOT_ATTACHED,
            // where only the association is missing.
            return true;
        }

        // comm API チェック失敗時はインストールが必要
        CommApiInstallLogic commApiInstallLogic = new CommApiInstallLogic(javaHome, isJDK);
        if (commApiInstallLogic.needInstall()) {
            logger.fine("comm API のインストールが必要");
            return true;
        }
        logger.fine("comm API のインストール ok");

        // msvc.dll チェック
        MsvcInstallLogic msvcInstallLogic = new MsvcInstallLogic();
        if (msvcInstallLogic.needInstall()) {
            logger.fine("msvc.dll のインストールが必要");
            return true;
        }
        logger.fine("msvc.dll のインストール ok");

        // ここまで来たらインストール不要
        return false;
    }

    /**
     * 環境チェックを行い、インストールが必要な場合は Java、JNLP 関連付け、comm API、msvcr71.dll の順にインストールします。
     */
    public static void main(String[] args) throws Exception {
        // When nothing is needed, main ends here without changing the system.
        boolean needInstall = new InstallCheckLogic().needInstall();
        System.out.println("インストールが必要: " + needInstall);
        if (!needInstall) {
            return;
        }

        // Java 状態チェック
        JavaEnvCheckLogic javaEnvCheckLogic = new JavaEnvCheckLogic();
        JavaEnvCheckLogic.JavaEnvType javaEnvType = javaEnvCheckLogic.getJavaEnvType();
        System.out.println("Java 状態: " + javaEnvType
                + " (jnlp の Java=" + javaEnvCheckLogic.getJnlpAttachedJavaConfiguration().getJavaHome()
                + ", x32 Java7=" + javaEnvCheckLogic.getX32Java7Configuration() + ")");

        // Java インストーラのダウンロードと起動（x32 の java7 があれば関連付けのみ）
        if (javaEnvType != JavaEnvCheckLogic.JavaEnvType.OK
                && javaEnvType != JavaEnvCheckLogic.JavaEnvType.NOT_ATTACHED) {
            // OLD_UPDATE_VERSION, X64ONLY, OLD_MAJOR_VERSION and NEW_INSTALL all lead here.
            // NOT_ATTACHED skips the installer because a usable 32-bit Java 7 already exists.
            InstallConfiguration conf = InstallConfiguration.get();
            JavaInstallLogic javaInstallLogic = new JavaInstallLogic();
            // A false result ends main. An IOException from the download is not caught and
            // propagates out of main.
            if (!javaInstallLogic.downloadInstaller()) {
                System.out.println("Java インストーラのダウンロードに失敗: "
                        + conf.getDownloadBaseURL() + conf.getJavaInstallerFilename());
                return;
            }
            System.out.println("Java インストーラをダウンロード: "
                    + conf.getDownloadDirectory() + "/" + conf.getJavaInstallerFilename());
            // Only IOException is caught, so a failure to start the installer is reported and the
            // re-check still runs. An interrupt while waiting propagates out of main.
            try {
                System.out.println("Java インストーラ終了: ret=" + javaInstallLogic.runInstaller());
            } catch (IOException e) {
                System.out.println("Java インストーラを起動できません: " + e.getMessage());
            }
            // Re-reads the registry and rescans the Java directory, so the status reflects what
            // the installer left. It may now be OK or NOT_ATTACHED, which the next block handles.
            javaEnvCheckLogic.update();
            javaEnvType = javaEnvCheckLogic.getJavaEnvType();
            System.out.println("Java 状態: " + javaEnvType);
        }

        // x32 の java7 を jnlp に関連付け
        if (javaEnvType == JavaEnvCheckLogic.JavaEnvType.NOT_ATTACHED) {
            // Rewrites the registry to point at the 32-bit Java 7. The following update confirms
            // the change by reading it back.
            javaEnvCheckLogic.attachToJnlp();
            System.out.println("jnlp に関連付け: " + javaEnvCheckLogic.getX32Java7Configuration().getJavaHome());
            javaEnvCheckLogic.update();
            javaEnvType = javaEnvCheckLogic.getJavaEnvType();
            System.out.println("Java 状態: " + javaEnvType);
        }

        // comm API
        if (javaEnvType != JavaEnvCheckLogic.JavaEnvType.OK) {
            System.out.println("Java が OK でないため comm API はインストールしません");
        } else {
            // Fetched after the last update so that the comm API goes into the Java that is
            // associated now.
            JavaConfiguration java = javaEnvCheckLogic.getJnlpAttachedJavaConfiguration();
            CommApiInstallLogic commApiInstallLogic = new CommApiInstallLogic(java.getJavaHome(), java.isJDK());
            if (commApiInstallLogic.needInstall()) {
                commApiInstallLogic.install();
                System.out.println("comm API をインストール: " + java.getJavaHome());
            } else {
                System.out.println("comm API はインストール済み: " + java.getJavaHome());
            }
        }

        // msvcr71.dll
        MsvcInstallLogic msvcInstallLogic = new MsvcInstallLogic();
        // The msvc step runs regardless of the Java status.
        if (msvcInstallLogic.needInstall()) {
            msvcInstallLogic.install();
            System.out.println("msvcr71.dll をインストール: " + msvcInstallLogic.getSystem32directory());
        } else {
            System.out.println("msvcr71.dll はインストール済み: " + msvcInstallLogic.getSystem32directory());
        }

        // A fresh check prints whether anything still needs installing after all the steps.
        System.out.println("インストールが必要: " + new InstallCheckLogic().needInstall());
    }

}
