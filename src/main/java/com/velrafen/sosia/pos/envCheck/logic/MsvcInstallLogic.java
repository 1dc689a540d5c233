package com.velrafen.sosia.pos.envCheck.logic;

import com.velrafen.sosia.pos.util.IOUtils;

import java.io.File;
import java.io.IOException;

/***
 * インストールロジック
 */
public class MsvcInstallLogic {

	/** system32ディレクトリ */
	private final String system32directory = System.getProperty("windir", System.getenv("windir")) + "/system32";

	/**
	 * msvcr71.dll のインストールが必要かを判定する。
	 * msvcr71.dll が system32 にコピーされていなければtrue
	 * 
	 * @return
	 */
	public boolean needInstall() {

		boolean exists = true;
		exists &= existsFile(system32directory + "/msvcr71.dll");

		return !exists;
	}

	/**
	 * msvcr71.dll が system32 にコピー
	 */
	public void install() throws IOException {

		IOUtils.copy("msvcr71.dll", system32directory + "/msvcr71.dll");

	}

	/**
	 * ファイルが存在するかを判定する
	 * 
	 * @param filename
	 * @return
	 */
	private boolean existsFile(String filename) {

		return new File(filename).exists();

	}

	/**
	 * @return system32directory
	 */
	public String getSystem32directory() {
		return system32directory;
	}

	/**
	 * mainメソッド
	 * 
	 * @param args
	 * @throws IOException
	 */
	public static void main(String[] args) throws IOException {
		MsvcInstallLogic logic = new MsvcInstallLogic();
		logic.install();
	}
}
