/*
 * Groups the track of one dispatch: the list of schedule points, the dispatch id, the location
 * mode as both id and description, and the device code. The accessors store and return values
 * unchanged.
 */
package com.pelvomex.xiaoniut.model;

import java.util.ArrayList;

public class TraceInfo {
	/**轨迹位置列表**/
	private ArrayList<ScheduleInfo> arrScheduleInfo;
	/**调度id**/
	private String dispatchID;
	/**轨迹方式类型**/
	private String locationModeID;
	/**轨迹方式类型描述**/
	private String locationMode;
	/**设备编号**/
	private String deviceCode;

	public void setArrScheduleInfo(ArrayList<ScheduleInfo> arrScheduleInfo) {
		this.arrScheduleInfo = arrScheduleInfo;
	}
	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}
	public void setDispatchID(String dispatchID) {
		this.dispatchID = dispatchID;
	}
	public void setLocationMode(String locationMode) {
		this.locationMode = locationMode;
	}
	public void setLocationModeID(String locationModeID) {
		this.locationModeID = locationModeID;
	}
	/**
	 * Returns the stored list itself, so changes made through it show in this object. It is null
	 * until the setter runs.
	 */
	public ArrayList<ScheduleInfo> getArrScheduleInfo() {
		return arrScheduleInfo;
	}
	public String getDeviceCode() {
		return deviceCode;
	}
	public String getDispatchID() {
		return dispatchID;
	}
	public String getLocationMode() {
		return locationMode;
	}
	public String getLocationModeID() {
		return locationModeID;
	}
}
