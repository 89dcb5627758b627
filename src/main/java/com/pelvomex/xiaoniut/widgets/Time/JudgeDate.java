package com.pelvomex.xiaoniut.widgets.Time;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 判断字符串是否为指定格式的日期
 */
public class JudgeDate {
	/**
	 * 整个字符串都须符合格式，如"2024-05-01"不是yyyy-MM格式的日期
	 */
	public static boolean isDate(String date, String pattern) {
		if (date == null) return false;
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		// Parsing stops where the pattern ends without error, so comparing the end index to the
		// length rejects trailing text.
		return format.parse(date, position) != null && position.getIndex() == date.length();
	}
}
