/*
 * Summarises a driver with an ID, ID-card number, phone, name, real-name flag, portrait URL and
 * relation type, in the form that DispatchInfo and DispatchPlan records reference.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

public class DriverAbstractInfo implements Serializable {
	private String driverID; // 司机ID
	private String idNumber;// 用户身份证号
	private String mobile; // 移动电话
	private String name; // 昵称
	/**
	 * Boxed Boolean, so it stays null until setRealname runs, and getIsRealname reads null as
	 * false. Because the setter takes a primitive boolean, the field cannot be put back to null
	 * once it has been set.
	 */
	private Boolean isRealname; // 是否实名认证
	private String portraitPhotoUrl; // 车主端用户头像的URL地址
	/**
	 * A primitive int, so a driver whose relation type was never set reads as 0, the
	 * independent-driver value; the setter accepts any int.
	 */
	private int relationType; // 独立司机：0 合作司机： 1，独立司机与合作司机，对车主而言是不可操作的，他不能选择给一个独立司机配车

	public void setDriverID(String driverID) {
		this.driverID = driverID;
	}

	public String getDriverID() {
		return driverID;
	}
	public void setRealname(boolean isRealname) {
		this.isRealname = isRealname;
	}

	public boolean getIsRealname() {
		return isRealname == null ? false : isRealname.booleanValue();
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPortraitPhotoUrl(String portraitPhotoUrl) {
		this.portraitPhotoUrl = portraitPhotoUrl;
	}

	public void setRelationType(int relationType) {
		this.relationType = relationType;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public String getPortraitPhotoUrl() {
		return portraitPhotoUrl;
	}

	public int getRelationType() {
		return relationType;
	}

}
