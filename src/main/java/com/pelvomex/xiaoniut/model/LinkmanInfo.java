package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

/**
 * 联系人信息(发货人、收货人、公司和网点联系人)
 */
public class LinkmanInfo implements Serializable {
	private String name;	// 姓名
	private String mobile;	// 手机
	private String tel;	// 电话
	private String fax;	// 传真
	private String companyName;	// 公司名称
	private AddressInfo addressInfo;	// 地址信息
	private String sortLetters;	// 按姓名拼音排序的首字母

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public AddressInfo getAddressInfo() {
		return addressInfo;
	}

	public void setAddressInfo(AddressInfo addressInfo) {
		this.addressInfo = addressInfo;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
