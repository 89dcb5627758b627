/*
 * Serializable pairing of a vehicle plate code with its WeightInfo.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

public class TraceWeightOut implements Serializable {
	private String vehicleCode;  //车牌号
	private WeightInfo weightInfo; //重量信息
	
	
	public String getVehicleCode() {
		return vehicleCode;
	}
	public void setVehicleCode(String vehicleCode) {
		this.vehicleCode = vehicleCode;
	}
	public WeightInfo getWeightInfo() {
		// When unset, returns a new empty WeightInfo without storing it, so changes made to that
		// returned object are lost.
		return weightInfo==null?new WeightInfo():weightInfo;
	}
	public void setWeightInfo(WeightInfo weightInfo) {
		this.weightInfo = weightInfo;
	}
	
	
	

}
