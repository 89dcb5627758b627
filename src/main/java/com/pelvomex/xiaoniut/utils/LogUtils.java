package com.pelvomex.xiaoniut.utils;

import android.util.Log;

/**
 * 日志输出，以调用者的类名为TAG
 */
public class LogUtils {
	/**
	 * The tag is the simple name, so same-named classes in different packages share a tag.
	 */
	public static void printLog(Class<?> cls, String strMessage) {
		Log.d(cls.getSimpleName(), strMessage);
	}
}
