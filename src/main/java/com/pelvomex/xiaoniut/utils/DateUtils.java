package com.pelvomex.xiaoniut.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间的转换与显示。服务器的时间为"yyyy-MM-dd HH:mm:ss"（也接受只到分、时或日的写法），
 * 应答头中的timestamp为毫秒数
 */
public class DateUtils {
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH", "yyyy-MM-dd" };

	private static String format(Date date, String strPattern) {
		return new SimpleDateFormat(strPattern, Locale.CHINA).format(date);
	}

	/**
	 * 按服务器的几种写法解析，都不符合时返回null
	 */
	private static Date parse(String strDate) {
		if (strDate == null)
			return null;
		for (String pattern : PATTERNS) {
			if (strDate.trim().length() == pattern.length()) {
				try {
					return new SimpleDateFormat(pattern, Locale.CHINA).parse(strDate.trim());
				} catch (ParseException e) {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * 按新的格式显示服务器时间，无法解析时原样返回
	 */
	private static String reformat(String strDate, String strPattern) {
		Date date = parse(strDate);
		return date == null ? strDate : format(date, strPattern);
	}

	/** 毫秒数 -> yyyy-MM-dd HH:mm:ss */
	public static String getStringByTimestamp(String strTimestamp) {
		return format(new Date(Long.parseLong(strTimestamp.trim())), PATTERNS[0]);
	}

	/** Date -> yyyy-MM-dd HH:mm:ss */
	public static String getStringByDate(Date date) {
		return format(date, PATTERNS[0]);
	}

	/** -> MM-dd */
	public static String getStringByDateMMDD(String strDate) {
		return reformat(strDate, "MM-dd");
	}

	/** -> yyyy-MM-dd HH，显示时后面接"时" */
	public static String getStringByDateYYMMDDHH(String strDate) {
		return reformat(strDate, "yyyy-MM-dd HH");
	}

	/** -> yyyy-MM-dd HH:mm */
	public static String getStringByDateYYMMDDHHMM(String strDate) {
		return reformat(strDate, "yyyy-MM-dd HH:mm");
	}

	/** -> yyyy-MM-dd HH:mm:ss */
	public static String getStringByDateYYMMDDHHMMSS(String strDate) {
		return reformat(strDate, PATTERNS[0]);
	}

	/** -> MM月dd日 */
	public static String getMonthAndDay(String strDate) {
		return reformat(strDate, "MM月dd日");
	}

	/** -> HH:mm */
	public static String getHourAndMinute(String strDate) {
		return reformat(strDate, "HH:mm");
	}

	/**
	 * 倒计时的显示，如 90061秒 -> "1天01:01:01"，不足一天时为"01:01:01"
	 */
	public static String getClosingTime(int nSeconds) {
		int nDays = nSeconds / 86400;
		String strTime = String.format(Locale.CHINA, "%02d:%02d:%02d", nSeconds % 86400 / 3600, nSeconds % 3600 / 60,
				nSeconds % 60);
		return nDays > 0 ? nDays + "天" + strTime : strTime;
	}

	/**
	 * 从strFrom到strTo的毫秒数，strTo在后时为正
	 */
	public static long dateDiff(String strFrom, String strTo) {
		return parse(strTo).getTime() - parse(strFrom).getTime();
	}

	/**
	 * 从strFrom到现在的毫秒数
	 */
	public static long dateDiff(String strFrom) {
		return System.currentTimeMillis() - parse(strFrom).getTime();
	}
}
