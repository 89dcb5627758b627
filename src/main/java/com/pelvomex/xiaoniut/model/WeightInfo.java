/*
 * Serializable weight reading: a gross weight and the time it was taken.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

public class WeightInfo implements Serializable {
	private Double grossWeight;
	private String weightTime;
	
	public Double getGrossWeight() {
		// A null weight reads as 0.0, so the getter cannot tell an unset weight from a true zero.
		return grossWeight==null?0:grossWeight;
	}
	public void setGrossWeight(Double grossWeight) {
		this.grossWeight = grossWeight;
	}
	public String getWeightTime() {
		return weightTime;
	}
	public void setWeightTime(String weightTime) {
		this.weightTime = weightTime;
	}

}
