/*
 * Summary of one quotation: its id, its status, its creation time as text, and the carrier's user
 * summary. Two constants give the status values for quoting and for delegation.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

public class QuotationAbstractInfo implements Serializable {

	private String quotationID;			//报价ID
	/**
	 * Meant to hold one of the constants below. A new instance starts at 0, which matches neither
	 * constant.
	 */
	private int status;					//状态
	private String createTime;			//创建时间
	private UserAbstractInfo userAbstractInfo;	//承运商信息
	/**
	 * Status 1 means the quotation is still open for quoting, and 2 means it has been delegated;
	 * the setter does not reject other values.
	 */
	public static final int quoting 	= 1;	// 报价中
	public static final int delegate 	= 2;	// 委托中

	public void setUserAbstractInfo(UserAbstractInfo userInfo) {
		this.userAbstractInfo = userInfo;
	}

	public UserAbstractInfo getUserAbstractInfo() {
		return userAbstractInfo;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getQuotationID() {
		return quotationID;
	}

	public void setQuotationID(String quotationID) {
		this.quotationID = quotationID;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

}
