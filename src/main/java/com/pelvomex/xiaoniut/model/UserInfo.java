/*
 * Serializable full user profile: identity and contact data, photo URLs for ID documents and
 * portrait, VIP and friend flags, company and address, activation and enabled flags, niudun
 * balance, creation time, role and credit. Most accessors are plain, but some getters substitute
 * defaults. The real-name and VIP flags read false when unset, and niudun reads zero. The full
 * address and the company type come from nested objects, with null handling here.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class UserInfo implements Serializable {
	/**用户id**/
	private String userID;
	/**用户姓名**/
	private String userName;
	/**认证**/
	private Boolean isRealname;
	/**手机**/
	private String mobile;
	/**身份证号**/
	private String idNumber;
	/**头像url**/
	private String portraitPhotoUrl;
	/**身份证正面url**/
	private String idFrontPhotoUrl;
	/**身份证反面url**/
	private String idBackPhotoUrl;
	/**驾驶证url**/
	private String licensePhotoUrl;
	/**二维码图片url**/
	private String qrcodePhotoUrl;
	/**是否VIP**/
	private Boolean isVIP;
	/**自己与用户关系**/
	private Boolean isMyFriend;
	/**公司信息**/
	private CompanyInfo companyInfo;
	/**地址信息**/
	private AddressInfo addressInfo;
	/**是否激活**/
	private Boolean isActivated;
	/**是否启用**/
	private Boolean isEnabled;
	/**可用牛盾**/
	private BigDecimal niudun;
	/**创建时间**/
	private String createTime;
	/**角色描述**/
	private String roleDesc;
    /**信用指数**/
	private BigDecimal creditCount;
	
	public void setCreditCount(BigDecimal creditCount) {
		this.creditCount = creditCount;
	}
	
	public BigDecimal getCreditCount() {
		return creditCount;
	}
	
	/**获取地址信息**/
	public String getUserFullAddress() {
		// Starts from an empty string, so a user with no addressInfo yields that rather than null.
		// Otherwise the result is whatever AddressInfo.getFullAddress returns.
		String fullAddress = "";
		if (addressInfo != null) {
			fullAddress = addressInfo.getFullAddress();
		}
		return fullAddress;
	}
	
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	
	public void setRoleDesc(String roleDesc) {
		this.roleDesc = roleDesc;
	}
	
	public String getCreateTime() {
		return createTime;
	}
	
	public String getRoleDesc() {
		return roleDesc;
	}

	public String getPortraitPhotoUrl() {
		return portraitPhotoUrl;
	}

	public void setPortraitPhotoUrl(String portraitPhotoUrl) {
		this.portraitPhotoUrl = portraitPhotoUrl;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	/**
	 * An unset flag reads as false, so callers never see null here.
	 */
	public Boolean getIsRealname() {
		if(isRealname == null){
			return false;
		}else{
			return isRealname;
		}
	}

	public void setRealname(Boolean isRealname) {
		this.isRealname = isRealname;
	}

	/**
	 * Primitive view of the same flag through getIsRealname, so it reports false when nothing was
	 * set rather than failing on a null field.
	 */
	public boolean isRealname() {
		return getIsRealname();
	}
	public String getLicensePhotoUrl() {
		return licensePhotoUrl;
	}
	/**公司类型(角色)，在公司信息里**/
	public String getCompanyType() {
		// Reads the type from the nested CompanyInfo and returns null when no company is set, so
		// callers must still handle null.
		return companyInfo == null ? null : companyInfo.getCompanyType();
	}
	public CompanyInfo getCompanyInfo() {
		return companyInfo;
	}

	public void setCompanyInfo(CompanyInfo companyInfo) {
		this.companyInfo = companyInfo;
	}

	public AddressInfo getAddressInfo() {
		return addressInfo;
	}

	public void setAddressInfo(AddressInfo addressInfo) {
		this.addressInfo = addressInfo;
	}

	/**
	 * Unlike the real-name and VIP flags, this getter and getIsEnabled return the stored wrapper,
	 * which is null until set.
	 */
	public Boolean getIsActivated() {
		return isActivated;
	}

	public void setIsActivated(Boolean isActivated) {
		this.isActivated = isActivated;
	}

	public Boolean getIsEnabled() {
		return isEnabled;
	}

	public void setIsEnabled(Boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public BigDecimal getNiudun() {
		// A missing balance reads as BigDecimal.ZERO, so arithmetic on the result needs no null
		// check. setNiudun(null) brings back that default.
		if(niudun==null){
			return BigDecimal.ZERO;
		}
		return niudun;
	}

	public void setNiudun(BigDecimal niudun) {
		this.niudun = niudun;
	}

	public String getIdFrontPhotoUrl() {
		return idFrontPhotoUrl;
	}

	public void setIdFrontPhotoUrl(String idFrontPhotoUrl) {
		this.idFrontPhotoUrl = idFrontPhotoUrl;
	}

	public String getIdBackPhotoUrl() {
		return idBackPhotoUrl;
	}

	public void setIdBackPhotoUrl(String idBackPhotoUrl) {
		this.idBackPhotoUrl = idBackPhotoUrl;
	}

	public Boolean getIsVIP() {
		// Same null-to-false default as the real-name flag, so an unset VIP status reads as not
		// VIP.
		if(isVIP == null){
			return false;
		}else{
			return isVIP;
		}
	}

	public void setIsVIP(Boolean isVIP) {
		this.isVIP = isVIP;
	}

	/**
	 * Returns the stored wrapper with no default, so the result may be null.
	 */
	public Boolean getIsMyFriend() {
		return isMyFriend;
	}

	public void setIsMyFriend(Boolean isMyFriend) {
		this.isMyFriend = isMyFriend;
	}

	public String getQrcodePhotoUrl() {
		return qrcodePhotoUrl;
	}

	public void setQrcodePhotoUrl(String qrcodePhotoUrl) {
		this.qrcodePhotoUrl = qrcodePhotoUrl;
	}
}
