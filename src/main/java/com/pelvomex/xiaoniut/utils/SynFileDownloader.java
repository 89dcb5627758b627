package com.pelvomex.xiaoniut.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步下载一个文件到指定目录，须在后台线程中调用
 */
public class SynFileDownloader {
	private String _strUrl;
	private String _strFileName;
	private String _strDir;

	public SynFileDownloader(String strUrl, String strFileName, String strDir) {
		_strUrl = strUrl;
		_strFileName = strFileName;
		_strDir = strDir;
	}

	/**
	 * 下载失败时删除不完整的文件
	 */
	public void download() {
		File dir = new File(_strDir);
		// Parent directories are created as needed.
		dir.mkdirs();
		File file = new File(dir, _strFileName);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(_strUrl).openConnection();
			InputStream in = conn.getInputStream();
			// The file is created only after the connection yields a stream. An HTTP error status
			// makes getInputStream throw first.
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// The caller gets no error; a missing file is the only sign of failure.
			file.delete();
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
