package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

/**
 * 城市信息。城市名是逐级以逗号相连的行政区名，如"浙江省,丽水市,景宁县"
 */
public class CityInfo implements Serializable {
	private String cityCode;	// 城市代码
	private String cityName;	// 城市名

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * 城市名的前nLevel级(从1起)，如"浙江省,丽水市,景宁县"的1级为"浙江省"，2级为"浙江省,丽水市"。
	 * 没有城市名时为""。
	 */
	public String getCityNameByLevel(int nLevel) {
		if (cityName == null) return "";
		// split drops trailing empty parts, so "浙江省,丽水市," has two levels.
		String[] names = cityName.split(",");
		String strName = "";
		// nLevel of 0 or less gives ""; a level past the name's depth returns the whole name, e.g.
		// 5 gives all three parts.
		for (int i = 0; i < nLevel && i < names.length; i++) {
			strName += (i > 0 ? "," : "") + names[i];
		}
		return strName;
	}
}
