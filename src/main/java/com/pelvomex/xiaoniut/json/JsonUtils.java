package com.pelvomex.xiaoniut.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON文本的转换
 */
public class JsonUtils {
	/**
	 * 文本 -> JSONObject，不是JSON对象时为null
	 */
	public static JSONObject str2JSONObj(String strJson) {
		try {
			return new JSONObject(strJson);
		} catch (JSONException e) {
			// The error is only printed; callers must handle the null result.
			e.printStackTrace();
			return null;
		}
	}
}
