/*
 * Pairs a fee description with its amount. The amount is a boxed Double, so it may be null and
 * must be checked before unboxing.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

public class FeesInfo implements Serializable{
	private String feesDesc;
	private Double feesAmount;

	public String getFeesDesc() {
		return feesDesc;
	}

	public void setFeesDesc(String feesDesc) {
		this.feesDesc = feesDesc;
	}

	public Double getFeesAmount() {
		return feesAmount;
	}

	public void setFeesAmount(Double feesAmount) {
		this.feesAmount = feesAmount;
	}
}
