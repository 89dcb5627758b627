/*
 * Serializable short profile of a user: id, name, real-name flag, mobile, portrait URL and a
 * company summary.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

public class UserAbstractInfo implements Serializable {
	/**用户id**/
	private String userID;
	/**用户姓名**/
	private String userName;
	/**是否实名认证**/
	private Boolean isRealname;
	/**手机**/
	private String mobile;
	/**头像url**/
	private String portraitPhotoUrl;
	/**公司信息**/
	private CompanyAbstractInfo companyAbstractInfo;

	public void setCompanyAbstractInfo(CompanyAbstractInfo companyAbstractInfo) {
		this.companyAbstractInfo = companyAbstractInfo;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setPortraitPhotoUrl(String portraitPhotoUrl) {
		this.portraitPhotoUrl = portraitPhotoUrl;
	}
	/**
	 * Sets the flag that getIsRealname reads back. Passing null makes that getter report false.
	 */
	public void setRealName(Boolean isRealname) {
		this.isRealname = isRealname;
	}
	/**
	 * Treats an unset flag as false, so callers never get null. For example, after
	 * setRealName(null) this returns false.
	 */
	public Boolean getIsRealname(){
		if(isRealname == null){
			return false;
		}else{
			return isRealname;
		}
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public CompanyAbstractInfo getCompanyAbstractInfo() {
		return companyAbstractInfo;
	}
	public String getMobile() {
		return mobile;
	}
	public String getPortraitPhotoUrl() {
		return portraitPhotoUrl;
	}
	public String getUserID() {
		return userID;
	}
	public String getUserName() {
		return userName;
	}
}
