/*
 * Serializable summary of a dispatch instruction: ID and code, status, update, departure and
 * arrival dates as strings, driver and vehicle summaries, sender and receiver contacts, and the
 * list of cargo lines. Apart from plain accessors, its only logic is isNotArrived, which
 * classifies the status code, so dispatchStatus must be set before that method is called.
 * DispatchAbstractInfo2 repeats these fields and adds more.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DispatchAbstractInfo implements Serializable {

	private String dispatchID;
	private String dispatchCode;
	private String dispatchStatus;
	private String updateTime;
	private String deliveryDate;
	private String destinationDate;
	private DriverAbstractInfo driverAbstractInfo;
	private VehicleAbstractInfo2 vehicleAbstractInfo;
	private LinkmanInfo consignorInfo;
	private LinkmanInfo consigneeInfo;
	private ArrayList<CargoInfo> arrCargoInfo;

	public void setDestinationDate(String destinationDate) {
		this.destinationDate = destinationDate;
	}

	public String getDestinationDate() {
		return destinationDate;
	}

	/**
	 * True only when the status equals "114100" or "114101", ignoring case; any other code gives
	 * false. A null status throws a NullPointerException because the call is made on the field.
	 * Example: "114101" gives true, "114102" gives false.
	 */
	public boolean isNotArrived() {
		return (dispatchStatus.equalsIgnoreCase("114100") || dispatchStatus
				.equalsIgnoreCase("114101"));
	}

	public void setArrCargoInfo(ArrayList<CargoInfo> arrCargoInfo) {
		this.arrCargoInfo = arrCargoInfo;
	}

	public void setConsigneeInfo(LinkmanInfo consigneeInfo) {
		this.consigneeInfo = consigneeInfo;
	}

	public void setConsignorInfo(LinkmanInfo consignorInfo) {
		this.consignorInfo = consignorInfo;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public void setDispatchCode(String dispatchCode) {
		this.dispatchCode = dispatchCode;
	}

	public void setDispatchID(String dispatchID) {
		this.dispatchID = dispatchID;
	}

	public void setDispatchStatus(String dispatchStatus) {
		this.dispatchStatus = dispatchStatus;
	}

	public void setDriverAbstractInfo(DriverAbstractInfo driverAbstractInfo) {
		this.driverAbstractInfo = driverAbstractInfo;
	}

	public void setVehicleAbstractInfo(VehicleAbstractInfo2 vehicleAbstractInfo) {
		this.vehicleAbstractInfo = vehicleAbstractInfo;
	}

	public ArrayList<CargoInfo> getArrCargoInfo() {
		return arrCargoInfo;
	}

	public DriverAbstractInfo getDriverAbstractInfo() {
		return driverAbstractInfo;
	}

	public LinkmanInfo getConsigneeInfo() {
		return consigneeInfo;
	}

	public LinkmanInfo getConsignorInfo() {
		return consignorInfo;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getDeliveryDate() {
		return deliveryDate;
	}

	public String getDispatchCode() {
		return dispatchCode;
	}

	public String getDispatchID() {
		return dispatchID;
	}

	public String getDispatchStatus() {
		return dispatchStatus;
	}

	public VehicleAbstractInfo2 getVehicleAbstractInfo() {
		return vehicleAbstractInfo;
	}
}
