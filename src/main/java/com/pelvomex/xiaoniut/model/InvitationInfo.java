package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

/**
 * 短信邀请的对象
 */
public class InvitationInfo implements Serializable {
	private String mobile;	// 手机

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
