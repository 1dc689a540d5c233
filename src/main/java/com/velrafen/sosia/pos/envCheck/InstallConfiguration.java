package com.velrafen.sosia.pos.envCheck;

import java.util.logging.Logger;

public class InstallConfiguration {
	private static final Logger logger = Logger.getLogger(InstallConfiguration.class.getName());
	private static final InstallConfiguration INSTANCE = new InstallConfiguration();

	private final boolean isOS64bit;

	private String downloadBaseURL = "http://sv2.pos-vendor.example/file/";
	private String downloadDirectory = "C:/sosia/pos/download";
	private String javaInstallerFilename = "jre-7u55-windows-i586.exe";
	private String javaVersionString = "1.7.0_55";
	private int javaUpdateVersion = 55;

	/** jre7 の同一メジャーバージョン中のアップデートバージョンも Java バージョンチェック対象とする場合は true */
	private boolean supportJava7UpdateInSameVersion = false;
	private String jnlpURL;

	private InstallConfiguration() {
		// OS ビット数の判定
		boolean isOS64bit = false;
		if(System.getProperty("os.name").contains("Windows")) {
			// windows の場合
			isOS64bit = System.getenv("ProgramFiles(x86)") != null;
		} else {
			// windows 以外の場合
			isOS64bit = System.getProperty("os.arch").indexOf("64") != -1;
		}
		this.isOS64bit = isOS64bit;

		logger.info("isOS64bit=" + isOS64bit);
	}

	public static InstallConfiguration get() {
		return INSTANCE;
	}

	/**
	 * ファイルダウンロード保存先のディレクトリ文字列を返します。
	 */
	public String getDownloadDirectory() {
		return System.getProperty("envCheck.downloadDirectory", downloadDirectory);
	}

	/**
	 * Java インストールプログラムのファイル名を返します。このファイル名はウェブサーバ上のファイル名と同一です。
	 */
	public String getJavaInstallerFilename() {
		return javaInstallerFilename;
	}

	/**
	 * 最低限必要な Java の update バージョン（例: java 7u25）を返します。
	 */
	public int getJavaUpdateVersion() {
		return javaUpdateVersion;
	}

	/**
	 * 最低限必要な Java のバージョン文字列（例: 1.7.0_25）を返します。
	 */
	public String getJavaVersionString() {
		return javaVersionString;
	}

	/**
	 * jre7 の同一メジャーバージョン中のアップデートバージョンも Java バージョンチェック対象とする場合に true を返します。
	 */
	public boolean isSupportJava7UpdateInSameVersion() {
		return supportJava7UpdateInSameVersion;
	}

	public boolean isOS64bit() {
		return isOS64bit;
	}

	/**
	 * ソフトウェアダウンロード用のウェブサーバのベース URL を返します。
	 */
	public String getDownloadBaseURL() {
		return System.getProperty("envCheck.downloadBaseURL", downloadBaseURL);
	}

	/**
	 * POS プログラムの jnlp の URL を返します。
	 */
	public String getJnlpURL() {
		return jnlpURL;
	}

	/**
	 * POS プログラムの jnlp の URL を設定します。
	 */
	public void setJnlpURL(String jnlpURL) {
		this.jnlpURL = jnlpURL;
	}
}
