/*
 * Holds one dispatch record as a serializable bean that callers fill through setters and read
 * through getters. It carries the order, batch and dispatch identifiers, the planned and actual
 * dates, the departure, arrival and record photo URLs and a status code. It also holds references
 * to the carrier, vehicle, driver, cargo list and both contacts. Every instance field is an object
 * type, so each starts null, and no setter validates its input, so readers must null-check.
 * getDispatchAbstractInfo is the only method with logic: it builds a summary object from a subset
 * of these fields.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DispatchInfo implements Serializable {
	private UserInfo carrierInfo;
	private String orderCode;
	private String orderID;
	private String dispatchBatchID;
	private String arvBackPhotoUrl;
	private String arvSidePhotoUrl;
	/**
	 * Dates here and in the other date fields are kept as plain Strings; no format is parsed or
	 * enforced, so comparing or sorting them depends on whatever format the caller stored.
	 */
	private String destinationDate;
	private String dptBackPhotoUrl;
	private String dptSidePhotoUrl;
	private String planDeliveryDate;
	private String planDestinationDate;
	private String recordGroupPhotoUrl;
	private String recordPhotoUrl;
	private String signedDate;
	private String updateTime;
	private String deliveryDate;
	private String dispatchCode;
	private String dispatchID;
	/**
	 * setDispatchStatus accepts any string, and the class never checks the value against the
	 * status constants declared below.
	 */
	private String dispatchStatus;
	private VehicleAbstractInfo2 vehicleAbstractInfo;
	private DriverAbstractInfo driverAbstractInfo;
	/**
	 * Holds whatever list reference setArrCargoInfo was given, and getArrCargoInfo returns that
	 * same list, so changes made through either side show up in this record.
	 */
	private ArrayList<CargoInfo> arrCargoInfo;
	private LinkmanInfo consigneeInfo;
	private LinkmanInfo consignorInfo;

	/** 未执行 */
	public static final String unexecuted = "114100";
	/** 已装车 */
	public static final String loaded = "114101";
	/** 已到达 */
	public static final String arrived = "114102";
	/** 已签收 */
	public static final String signed = "114103";
	/** 已取消 */
	public static final String canceled = "114104";
	/** 中段终止 */
	public static final String breaked = "114105";

	/**
	 * Creates a new DispatchAbstractInfo2 on every call and copies ten fields into it: vehicle,
	 * driver, status, delivery date, consignee, consignor, cargo list, update time, dispatch code
	 * and dispatch ID. The order and batch IDs, carrier, photo URLs, destination date, plan dates
	 * and signed date are not carried over, so they cannot be read back from the summary. Any
	 * field that is still null is passed on as null.
	 */
	public DispatchAbstractInfo2 getDispatchAbstractInfo() {
		DispatchAbstractInfo2 abstractInfo = new DispatchAbstractInfo2();
		abstractInfo.setVehicleAbstractInfo(vehicleAbstractInfo);
		abstractInfo.setDriverAbstractInfo(driverAbstractInfo);
		abstractInfo.setDispatchStatus(dispatchStatus);
		abstractInfo.setDeliveryDate(deliveryDate);
		abstractInfo.setConsigneeInfo(consigneeInfo);
		abstractInfo.setConsignorInfo(consignorInfo);
		abstractInfo.setArrCargoInfo(arrCargoInfo);
		abstractInfo.setUpdateTime(updateTime);
		abstractInfo.setDispatchCode(dispatchCode);
		abstractInfo.setDispatchID(dispatchID);
		return abstractInfo;
	}

	public void setCarrierInfo(UserInfo carrierInfo) {
		this.carrierInfo = carrierInfo;
	}

	public UserInfo getCarrierInfo() {
		return carrierInfo;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setDispatchBatchID(String dispatchBatchID) {
		this.dispatchBatchID = dispatchBatchID;
	}

	public String getDispatchBatchID() {
		return dispatchBatchID;
	}

	public void setArvBackPhotoUrl(String arvBackPhotoUrl) {
		this.arvBackPhotoUrl = arvBackPhotoUrl;
	}

	public void setArvSidePhotoUrl(String arvSidePhotoUrl) {
		this.arvSidePhotoUrl = arvSidePhotoUrl;
	}

	public void setDestinationDate(String destinationDate) {
		this.destinationDate = destinationDate;
	}

	public void setDptBackPhotoUrl(String dptBackPhotoUrl) {
		this.dptBackPhotoUrl = dptBackPhotoUrl;
	}

	public void setDptSidePhotoUrl(String dptSidePhotoUrl) {
		this.dptSidePhotoUrl = dptSidePhotoUrl;
	}

	public void setPlanDeliveryDate(String planDeliveryDate) {
		this.planDeliveryDate = planDeliveryDate;
	}

	public void setPlanDestinationDate(String planDestinationDate) {
		this.planDestinationDate = planDestinationDate;
	}

	public void setRecordGroupPhotoUrl(String recordGroupPhotoUrl) {
		this.recordGroupPhotoUrl = recordGroupPhotoUrl;
	}

	public void setRecordPhotoUrl(String recordPhotoUrl) {
		this.recordPhotoUrl = recordPhotoUrl;
	}

	public void setSignedDate(String signedDate) {
		this.signedDate = signedDate;
	}

	public String getArvBackPhotoUrl() {
		return arvBackPhotoUrl;
	}

	public String getArvSidePhotoUrl() {
		return arvSidePhotoUrl;
	}

	public String getDestinationDate() {
		return destinationDate;
	}

	public String getDptBackPhotoUrl() {
		return dptBackPhotoUrl;
	}

	public String getDptSidePhotoUrl() {
		return dptSidePhotoUrl;
	}

	public String getPlanDeliveryDate() {
		return planDeliveryDate;
	}

	public String getPlanDestinationDate() {
		return planDestinationDate;
	}

	public String getRecordGroupPhotoUrl() {
		return recordGroupPhotoUrl;
	}

	public String getRecordPhotoUrl() {
		return recordPhotoUrl;
	}

	public String getSignedDate() {
		return signedDate;
	}

	/**
	 * Assigns the caller's list itself, not a copy; passing null clears the cargo list.
	 */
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

	public void setVehicleAbstractInfo(
			VehicleAbstractInfo2 vehicleAbstractInfo) {
		this.vehicleAbstractInfo = vehicleAbstractInfo;
	}

	/**
	 * May return null if setArrCargoInfo was never called or was given null.
	 */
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
