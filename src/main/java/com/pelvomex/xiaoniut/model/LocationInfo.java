package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

/**
 * 轨迹上的一个定位点。经纬度是字符串，用前先转成数字
 */
public class LocationInfo implements Serializable {
	private String latitude;	// 纬度
	private String longitude;	// 经度
	private String locationTime;	// 定位时间

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLocationTime(String locationTime) {
		this.locationTime = locationTime;
	}
}
