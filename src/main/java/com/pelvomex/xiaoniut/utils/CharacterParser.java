package com.pelvomex.xiaoniut.utils;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音首字母。GB2312一级汉字按拼音排序，所以由区位码所在的区间即可得出首字母；
 * 其余字符（字母、数字、二级汉字等）原样保留
 */
public class CharacterParser {
	/** 各首字母第一个汉字的区位码，最后一个为一级汉字的结束位置 */
	private static final int[] SEC_POS_VALUES = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
			3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	private static final String FIRST_LETTERS = "abcdefghjklmnopqrstwxyz";

	private static CharacterParser instance = new CharacterParser();

	public static CharacterParser getInstance() {
		return instance;
	}

	/**
	 * 把字符串中的一级汉字换成小写的拼音首字母，如"张三" -> "zs"
	 */
	public String getSelling(String strChs) {
		StringBuilder sb = new StringBuilder();
		for (char ch : strChs.toCharArray()) {
			sb.append(getFirstLetter(ch));
		}
		return sb.toString();
	}

	private char getFirstLetter(char ch) {
		byte[] bytes;
		try {
			bytes = String.valueOf(ch).getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			return ch;
		}
		if (bytes.length != 2)
			return ch;
		int nSecPos = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
		for (int i = 0; i < FIRST_LETTERS.length(); i++) {
			if (nSecPos >= SEC_POS_VALUES[i] && nSecPos < SEC_POS_VALUES[i + 1])
				return FIRST_LETTERS.charAt(i);
		}
		return ch;
	}
}
