package com.pelvomex.xiaoniut.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读写一个SharedPreferences文件
 */
public class SharedPreferencesUtils {
	private SharedPreferences _preferences;

	public SharedPreferencesUtils(Context context, String strName) {
		_preferences = context.getSharedPreferences(strName, Context.MODE_PRIVATE);
	}

	public void saveSharedPreferences(String key, String value) {
		// commit writes to disk before returning.
		_preferences.edit().putString(key, value).commit();
	}

	public void saveSharedPreferences(String key, boolean value) {
		_preferences.edit().putBoolean(key, value).commit();
	}

	public void saveSharedPreferences(String key, int value) {
		_preferences.edit().putInt(key, value).commit();
	}

	public void saveSharedPreferences(String key, Long value) {
		// value must not be null; it is unboxed for putLong.
		_preferences.edit().putLong(key, value).commit();
	}

	/** 没有保存过时返回null */
	public String loadStringSharedPreference(String key) {
		return _preferences.getString(key, null);
	}

	public boolean loadBooleanSharedPreference(String key) {
		// A missing key reads as false, the same as a stored false.
		return _preferences.getBoolean(key, false);
	}

	public long loadLongSharedPreference(String key) {
		// A missing key reads as 0, the same as a stored 0.
		return _preferences.getLong(key, 0);
	}
}
