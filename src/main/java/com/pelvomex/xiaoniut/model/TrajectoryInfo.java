/*
 * Carries a vehicle's current position on a trip: its address, its distances to the loading point
 * and to the destination, and the expected arrival times at each, all as strings. Two string maps
 * hold the normal travel time and the time needed.
 */
package com.pelvomex.xiaoniut.model;

import java.util.HashMap;

public class TrajectoryInfo {
	private String currentAddress;
	/**当前离装货地距离**/
	private String c2dDistance;
	/**当前离目的地距离**/
	private String d2cDistance;
	/**预计到达装货时间**/
	private String deliveryTime;
	/**预计到达目的时间**/
	private String destinationTime;
	/**正常通行耗时**/
	private HashMap<String, String> timeConsuming;
	/**所需时间**/
	private HashMap<String, String> timeNeed;

	public void setCurrentAddress(String currentAddress) {
		this.currentAddress = currentAddress;
	}

	public String getCurrentAddress() {
		return currentAddress;
	}

	public void setC2dDistance(String c2dDistance) {
		this.c2dDistance = c2dDistance;
	}
	public void setD2cDistance(String d2cDistance) {
		this.d2cDistance = d2cDistance;
	}
	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}
	public void setDestinationTime(String destinationTime) {
		this.destinationTime = destinationTime;
	}
	/**
	 * The raw HashMap is stored in the String-typed field with only an unchecked conversion, so
	 * its entries are not checked to be strings.
	 */
	public void setTimeConsuming(HashMap timeConsuming) {
		this.timeConsuming = timeConsuming;
	}
	public void setTimeNeed(HashMap timeNeed) {
		this.timeNeed = timeNeed;
	}
	public String getC2dDistance() {
		return c2dDistance;
	}
	public String getD2cDistance() {
		return d2cDistance;
	}
	public String getDeliveryTime() {
		return deliveryTime;
	}
	public String getDestinationTime() {
		return destinationTime;
	}
	/**
	 * Returns the raw type, so callers need a cast to use it as a String map.
	 */
	public HashMap getTimeConsuming() {
		return timeConsuming;
	}
	public HashMap getTimeNeed() {
		return timeNeed;
	}
}
