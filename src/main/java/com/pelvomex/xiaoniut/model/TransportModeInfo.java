package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

/**
 * 运输类型(字典transport_type)
 */
public class TransportModeInfo implements Serializable {
	private String transportType;	// 类型代码
	private String transportTypeDesc;	// 类型

	public String getTransportType() {
		return transportType;
	}

	public void setTransportType(String transportType) {
		this.transportType = transportType;
	}

	public String getTransportTypeDesc() {
		return transportTypeDesc;
	}

	public void setTransportTypeDesc(String transportTypeDesc) {
		this.transportTypeDesc = transportTypeDesc;
	}
}
