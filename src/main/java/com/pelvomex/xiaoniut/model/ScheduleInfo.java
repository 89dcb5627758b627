package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

/**
 * 跟踪的一个环节。status为"2"时已完成
 */
public class ScheduleInfo implements Serializable {
	private String bizCode;	// 环节
	private String desc;	// 描述
	private String status;	// 状态
	private String time;	// 时间

	public String getBizCode() {
		return bizCode;
	}

	public void setBizCode(String bizCode) {
		this.bizCode = bizCode;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
