package com.velrafen.sosia.pos.envCheck.logic;

import java.util.logging.Logger;

public class InstallCheckLogic {

    private static final Logger logger = Logger.getLogger(InstallCheckLogic.class.getName());

    public boolean needInstall() {

        JavaEnvCheckLogic javaEnvCheckLogic = new JavaEnvCheckLogic();

        // Java 状態チェック
        JavaEnvCheckLogic.JavaEnvType javaEnvType = javaEnvCheckLogic.getJavaEnvType(); 
        String javaHome = javaEnvCheckLogic.getJnlpAttachedJavaConfiguration().getJavaHome();
        boolean isJDK = javaEnvCheckLogic.getJnlpAttachedJavaConfiguration().isJDK();
        
        logger.fine(
                "Java インストール状況: status=" + javaEnvType + "\n\t"
                + "jnlp     = " + javaEnvCheckLogic.getJnlpAttachedJavaConfiguration() + "\n\t"
                + "x32java7 = " + javaEnvCheckLogic.getX32Java7Configuration());

        // Java 状態チェック失敗時はインストールが必要
        if (javaEnvType != JavaEnvCheckLogic.JavaEnvType.OK) {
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

}
