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
		// listFiles is null for a plain file or an unreadable directory, which ends the recursion
		// there.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		// Runs after the children are gone, since delete fails on a non-empty directory.
		file.delete();
	}

	/**
	 * 以UTF-8覆盖写入文本文件
	 */
	public static void writeFileSdcard(String strPath, String strContent) {
		try (FileOutputStream out = new FileOutputStream(strPath)) {
			out.write(strContent.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
