/*
 * Serializable holder that pairs a member level's id with its description, used as a target entry
 * in LineQuotationInfo.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

public class MemberAbstractInfo implements Serializable {

	private String memberLevelID;		//会员级别ID
	private String memberLevelDesc;	    //会员级别描述

	public String getMemberLevelID() {
		return memberLevelID;
	}

	public void setMemberLevelID(String memberLevelID) {
		this.memberLevelID = memberLevelID;
	}

	public String getMemberLevelDesc() {
		return memberLevelDesc;
	}

	public void setMemberLevelDesc(String memberLevelDesc) {
		this.memberLevelDesc = memberLevelDesc;
	}

}
