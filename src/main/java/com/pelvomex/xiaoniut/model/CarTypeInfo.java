package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

/**
 * 货源需要的车型
 */
public class CarTypeInfo implements Serializable {
	/**
	 * No setter in this class; null until filled from elsewhere.
	 */
	private String carType;	// 车型

	public String getCarType() {
		return carType;
	}
}
