package com.pelvomex.xiaoniut.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件操作
 */
public class FileUtils {
	/**
	 * 删除文件；目录连同其中的内容一起删除
	 */
	public static void deleteFile(File file) {
		if (file == null || !file.exists())
			return;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}

	/**
	 * 以UTF-8覆盖写入文本文件，必要时创建上级目录
	 */
	public static void writeFileSdcard(String strPath, String strContent) {
		File file = new File(strPath);
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(strContent.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
