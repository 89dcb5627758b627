package com.pelvomex.xiaoniut.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 居民身份证号码校验（GB 11643-1999，18位）
 */
public class IDCardUtil {
	/** 前17位的加权因子 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 加权和模11的余数对应的校验码 */
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * 17位数字加一位校验码（数字或X），出生日期真实存在且不晚于今天，校验码正确时为true
	 */
	public static boolean isIDCard(String strIDCard) {
		// A first digit 1-9, 16 more digits, then a digit or X in either case; this also fixes the
		// length at 18 for the charAt calls below.
		if (!strIDCard.matches("[1-9]\\d{16}[0-9Xx]"))
			return false;
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			// Characters 7-14 are the birth date; non-lenient parsing rejects dates such as a 30th
			// of February.
			Date birthday = format.parse(strIDCard.substring(6, 14));
			if (birthday.after(new Date()))
				return false;
		} catch (ParseException e) {
			return false;
		}
		int nSum = 0;
		for (int i = 0; i < 17; i++) {
			nSum += (strIDCard.charAt(i) - '0') * WEIGHTS[i];
		}
		// The remainder indexes CHECK_CODES: a remainder of 0 needs check code 1, and a remainder
		// of 2 needs X.
		return CHECK_CODES.charAt(nSum % 11) == Character.toUpperCase(strIDCard.charAt(17));
	}
}
