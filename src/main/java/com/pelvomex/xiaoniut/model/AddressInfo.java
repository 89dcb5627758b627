package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

/**
 * 地址信息。城市名是逐级以逗号相连的行政区名，如"浙江省,丽水市,景宁县"
 */
public class AddressInfo implements Serializable {
	private String addressID;
	private String cityCode;	// 城市代码
	private String cityName;	// 城市全名
	private String cityShortName;	// 城市简称
	private String address;	// 详细地址

	public void setAddressID(String addressID) {
		this.addressID = addressID;
	}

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

	public String getCityShortName() {
		return cityShortName;
	}

	public void setCityShortName(String cityShortName) {
		this.cityShortName = cityShortName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * 完整地址：城市名(去掉级间的逗号)加详细地址。没有城市全名时用简称，都没有时只有详细地址。
	 */
	public String getFullAddress() {
		// An empty cityName also falls back to cityShortName.
		String city = cityName != null && cityName.length() > 0 ? cityName : cityShortName;
		// E.g. "浙江省,丽水市,景宁县" with "X路1号" gives "浙江省丽水市景宁县X路1号"; the result is never null.
		return (city == null ? "" : city.replace(",", "")) + (address == null ? "" : address);
	}
}
