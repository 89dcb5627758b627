/*
 * Holds a third-party channel id and user id as two strings, with plain accessors and no checks on
 * either value.
 */
package com.pelvomex.xiaoniut.model;

public class ReportMessageDeviceID {
	private String thirdChannelID;
	private String thirdUserID;
	
	public String getThirdChannelID() {
		return thirdChannelID;
	}
	public void setThirdChannelID(String thirdChannelID) {
		this.thirdChannelID = thirdChannelID;
	}
	public String getThirdUserID() {
		return thirdUserID;
	}
	public void setThirdUserID(String thirdUserID) {
		this.thirdUserID = thirdUserID;
	}
}
