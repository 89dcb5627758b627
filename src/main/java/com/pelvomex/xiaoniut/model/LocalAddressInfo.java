package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

/**
 * 本地历史地址(niu_history_address表的一行)
 */
public class LocalAddressInfo implements Serializable {
	private String cityCode;
	private String cityName;
	private String address;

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
