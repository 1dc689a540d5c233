/*
 * Copies a classpath resource to a file, pumps one stream into another, downloads a named file
 * from the configured base URL into the configured download directory, and runs a file from that
 * directory through "cmd /c", blocking until it exits. downloadFile and start build the same path,
 * download directory plus "/" plus name, so start runs what downloadFile stored.
 */
package com.velrafen.sosia.pos.util;

import com.velrafen.sosia.pos.envCheck.InstallConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * 入出力関係のユーティリティ
 */
public final class IOUtils {
	
	/** ロガー */
	private final static Logger logger = Logger.getLogger(IOUtils.class.getName());
	
	/**
	 * コンストラクタ
	 */
	private IOUtils() {
	}
	
	/**
	 * リソースのファイルコピー
	 * 
	 * @param srcFilename
	 * @param destFilename
	 * @throws IOException
	 */
	public static void copy(String srcFilename, String destFilename) throws IOException {

		// The name is resolved from the classpath root by the class loader that loaded IOUtils.
		InputStream is = IOUtils.class.getClassLoader().getResourceAsStream(srcFilename);
		try {

			// Opened inside the outer try, so the resource stream is closed even if the
			// destination cannot be created; an existing file is overwritten.
			FileOutputStream os = new FileOutputStream(destFilename);
			try {

				final byte[] buf = new byte[8192];
				while(true) {

					int len = is.read(buf);
					// read returns -1 only at end of stream; each round writes just the len bytes
					// filled, so the reused buffer never leaks stale data.
					if (len == -1) break;

					os.write(buf, 0, len);

				}

			}finally{

				os.close();

			}

		}finally{

			is.close();

		}

	}
	
	/**
	 * InputStream を OutputStream にコピー
	 * 
	 * @param is
	 * @param os
	 * @throws IOException
	 */
	public static void copy(InputStream is, OutputStream os) throws IOException {
		// This method owns and closes both streams; the nested finally closes the output first,
		// then the input, even if closing the output throws.
		try{
			try{

				final byte[] buf = new byte[8192];
				while(true) {

					int len = is.read(buf);
					if (len == -1) break;

					os.write(buf, 0, len);

				}

			}finally{

				os.close();

			}

		}finally{

			is.close();

		}
	}
	
	/**
	 * ファイルダウンロード
	 * 
	 * @param filename
	 * @return
	 * @throws IOException
	 */
	public static boolean downloadFile(String filename) throws IOException {

		// ダウンロードフォルダ
		String downloadDirectory = InstallConfiguration.get().getDownloadDirectory();

		// ココが存在しなければ作成
		File downloadDir = new File(downloadDirectory);
		// The mkdirs result is not checked; a failure shows up later when the file is opened.
		if (downloadDir.exists() == false) {
			downloadDir.mkdirs();
		}

		// ダウンロード先ファイル名
		String destFilename = downloadDirectory + "/" + filename;

		// ダウンロード先ファイル
		File destFile = new File(destFilename);
		// A file already present is kept as is: no request is made and the method returns true.
		if (destFile.exists() == false) {

			// ダウンロードURL
			String href = InstallConfiguration.get().getDownloadBaseURL() + filename;

			// ダウンロード
			logger.info(
					"ダウンロードします。\n\tfrom = " + href + " \n\tto = " + destFilename);
			URL url = new URL(href);
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			try {

				// レスポンス
				int responseCode = conn.getResponseCode();
				// Only status 200 counts as success; any other code is logged and gives false
				// before any file is written.
				if (responseCode != 200) {
					logger.severe("URL から情報取得失敗: href="+href+", responseCode="+responseCode);
					return false;
				}

				// ダウンロード
				InputStream is = conn.getInputStream();
				try {

					// いったんテンポラリにダウンロード
					String tempFilename = destFilename + ".tmp";
					// Writing to a ".tmp" sibling, e.g. "setup.exe.tmp" for "setup.exe", means the
					// final name only appears once the whole body has been copied.
					FileOutputStream os = new FileOutputStream(tempFilename);
					try{

						copy(is, os);

					}finally{

						os.close();

					}

					// ダウンロード完了したらリネーム
					destFile.delete();
					// Whether renameTo replaces an existing target depends on the platform, so the
					// old file is deleted first.
					if (new File(tempFilename).renameTo(destFile) == false) {
						logger.severe("リネーム失敗: from=" + tempFilename + ", to=" + destFilename);
						return false;
					}

				}finally{

					is.close();

				}

			}finally{

				conn.disconnect();

			}
		}

		return true;
	}
	
	/**
	 * 指定したセットアップを起動
	 * 
	 * @param setupFilename
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public static void start(String setupFilename) throws IOException, InterruptedException {
		
		// A null args makes the command just the file path.
		start(setupFilename, null);
	}
	
	/**
	 * 指定したセットアップを起動
	 * 
	 * @param setupFilename
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public static void start(String setupFilename, String args) throws IOException, InterruptedException {

		// ダウンロードフォルダ
		String downloadDirectory = InstallConfiguration.get().getDownloadDirectory();

		File downloadDir = new File(downloadDirectory);

		// セットアップファイル名
		String destFilename = downloadDirectory + "/" + setupFilename;

		List<String> list = new ArrayList<String>();
		list.add("cmd");
		list.add("/c");
		if (args == null) {
			list.add(destFilename);
		}else{
			// Path and arguments go into one list element, so cmd receives e.g. "dir/setup.exe
			// /quiet" as a single argument.
			list.add(destFilename + " " + args);
		}

		StringBuilder sb = new StringBuilder();
		for (String s : list) {
			if (sb.length() > 0) sb.append(' ');
			// Quotes are added only for the log line; ProcessBuilder gets the list elements
			// unquoted.
			sb.append("\""+s+"\"");
		}
		logger.info("exec command: " + sb.toString());

		ProcessBuilder builder = new ProcessBuilder(list);
		builder.directory(downloadDir);
		builder.redirectErrorStream(true);
		Process process = builder.start();
		// Closing stdin tells the child no input will come; draining the merged output keeps it
		// from blocking on a full pipe before waitFor. The exit code is not examined.
		process.getOutputStream().close();
		InputStream pis = process.getInputStream();
		try {
			final byte[] buf = new byte[8192];
			while (pis.read(buf) != -1) {
			}
		} finally {
			pis.close();
		}
		process.waitFor();

	}
}
