package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

/**
 * 定位方式(字典location_mode)
 */
public class LocationMode implements Serializable {
	private String locationCode;	// 定位方式代码
	private String locationName;	// 名称
	private String locationType;	// 类型

	public String getLocationCode() {
		return locationCode;
	}

	public void setLocationCode(String locationCode) {
		this.locationCode = locationCode;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public void setLocationType(String locationType) {
		this.locationType = locationType;
	}
}
