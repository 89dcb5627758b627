/*
 * Serializable record of one refused settlement: its id, the stated reason and the time of
 * refusal, all plain strings with unchecked accessors.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

public class RejectSettleInfo implements Serializable {

	/**拒绝结账ID**/
	private String rejectSettleID;
	/**拒绝结账原因**/
	private String rejectDesc;
	/**拒绝时间**/
	private String rejectTime;

	public String getRejectSettleID() {
		return rejectSettleID;
	}
	public void setRejectSettleID(String rejectSettleID) {
		this.rejectSettleID = rejectSettleID;
	}
	public String getRejectDesc() {
		return rejectDesc;
	}
	public void setRejectDesc(String rejectDesc) {
		this.rejectDesc = rejectDesc;
	}
	public String getRejectTime() {
		return rejectTime;
	}
	/**
	 * The time is stored as given, with no parsing or format check.
	 */
	public void setRejectTime(String rejectTime) {
		this.rejectTime = rejectTime;
	}
}
