/*
 * Holds a full driver profile as a serializable bean with accessors only. It has the same identity
 * fields as DriverAbstractInfo plus the creator's user ID, a bio, driving years, an executed-order
 * count, ID-card and licence photo URLs, and a rating count. No setter checks ranges or formats.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

public class DriverInfo implements Serializable {
	private String driverID; // 司机ID
	private String createUserID;// 创建人ID
	private String idNumber;// 用户身份证号
	private String mobile; // 移动电话
	private String name; // 昵称
	/**
	 * Unlike DriverAbstractInfo, this is a primitive boolean: it defaults to false, can never be
	 * null, and getIsRealname returns it directly.
	 */
	private boolean isRealname; // 是否实名认证
	private String portraitPhotoUrl; // 车主端用户头像的URL地址
	private int relationType; // 独立司机：0 合作司机： 1，独立司机与合作司机，对车主而言是不可操作的，他不能选择给一个独立司机配车
	private String desc; // 个人简介
	/**
	 * Stored as a String rather than a number, so no arithmetic or range check is possible here.
	 */
	private String drivingYears; // 始终驾驶年限
	/**
	 * The int counts here and in ratingCount default to 0, so "never set" looks the same as a real
	 * zero, and their setters accept negative values.
	 */
	private int execCount; // 执行订单数
	private String idPhotoUrl; // 身份证
	private String licensePhotoUrl; // 驾驶证
	/**
	 * Stored as a count of ratings, not as a score; no average or scale is computed in this class.
	 */
	private int ratingCount; // 评级

	public String getDriverID() {
		return driverID;
	}

	public void setDriverID(String driverID) {
		this.driverID = driverID;
	}

	public void setCreateUserID(String createUserID) {
		this.createUserID = createUserID;
	}

	public String getCreateUserID() {
		return createUserID;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDrivingYears(String drivingYears) {
		this.drivingYears = drivingYears;
	}

	public void setExecCount(int execCount) {
		this.execCount = execCount;
	}

	public void setIdPhotoUrl(String idPhotoUrl) {
		this.idPhotoUrl = idPhotoUrl;
	}

	public void setLicensePhotoUrl(String licensePhotoUrl) {
		this.licensePhotoUrl = licensePhotoUrl;
	}

	public void setRatingCount(int ratingCount) {
		this.ratingCount = ratingCount;
	}

	public void setRealname(boolean isRealname) {
		this.isRealname = isRealname;
	}

	public int getExecCount() {
		return execCount;
	}

	public int getRatingCount() {
		return ratingCount;
	}

	public String getDesc() {
		return desc;
	}

	public String getDrivingYears() {
		return drivingYears;
	}

	public String getIdPhotoUrl() {
		return idPhotoUrl;
	}

	public String getLicensePhotoUrl() {
		return licensePhotoUrl;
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

	public boolean getIsRealname() {
		return isRealname;
	}
}
