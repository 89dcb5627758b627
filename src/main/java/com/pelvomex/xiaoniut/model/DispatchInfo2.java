/*
 * Carries the same dispatch record as DispatchInfo, extended with a dispatcher, a trustor, a
 * numeric goods type and a single countCargoInfo entry. Like DispatchInfo, it is a serializable
 * bean with unchecked setters, and its object fields start null. It differs in two ways.
 * getDispatchAbstractInfo also copies the destination date into the summary. getGoodsType hides a
 * missing value by returning 0 instead of null.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DispatchInfo2 implements Serializable {
	private UserInfo carrierInfo;
	private String orderCode;
	private String orderID;
	private String dispatchBatchID;
	private String arvBackPhotoUrl;
	private String arvSidePhotoUrl;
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
	 * Any string is accepted here; the status constants below are not enforced by the setter.
	 */
	private String dispatchStatus;
	private VehicleAbstractInfo2 vehicleAbstractInfo;
	private DriverAbstractInfo driverAbstractInfo;
	/**
	 * Stored by reference: setArrCargoInfo keeps the caller's list and getArrCargoInfo hands that
	 * same list back, so outside changes alter this record.
	 */
	private ArrayList<CargoInfo> arrCargoInfo;
	private LinkmanInfo consigneeInfo;
	private LinkmanInfo consignorInfo;
	/**
	 * The dispatcher is held as a UserAbstractInfo, while the carrier and trustor are full
	 * UserInfo objects.
	 */
	private UserAbstractInfo dispatcher;
	private UserInfo trustorInfo;
	/**
	 * Kept as a boxed Long so an unset value is null internally; only the getter turns that into
	 * 0.
	 */
	private Long goodsType;
	/** 车队所有货物价值 */
	private CargoInfo countCargoInfo;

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

	public void setDispatcher(UserAbstractInfo dispatcher) {
		this.dispatcher = dispatcher;
	}

	public UserAbstractInfo getDispatcher() {
		return dispatcher;
	}

	/**
	 * Builds a fresh DispatchAbstractInfo2 on each call from eleven fields. These are the ten that
	 * DispatchInfo copies, plus the destination date. The order and batch IDs, carrier,
	 * dispatcher, trustor, goods type, countCargoInfo, photo URLs, plan dates and signed date stay
	 * out of the summary. Null fields are passed through as null.
	 */
	public DispatchAbstractInfo2 getDispatchAbstractInfo() {
		DispatchAbstractInfo2 abstractInfo = new DispatchAbstractInfo2();
		abstractInfo.setVehicleAbstractInfo(vehicleAbstractInfo);
		abstractInfo.setDriverAbstractInfo(driverAbstractInfo);
		abstractInfo.setDispatchStatus(dispatchStatus);
		abstractInfo.setDeliveryDate(deliveryDate);
		// Copying the destination date here means summaries built from this class carry it,
		// whereas those built from DispatchInfo leave it unset.
		abstractInfo.setDestinationDate(destinationDate);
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

	public UserInfo getTrustorInfo() {
		return trustorInfo;
	}

	public void setTrustorInfo(UserInfo trustorInfo) {
		this.trustorInfo = trustorInfo;
	}

	/**
	 * The conditional mixes an int literal with a Long, so the Long is unboxed, the result is
	 * widened to long and then boxed again. An unset field returns 0L, and a stored 3L returns 3L.
	 * A caller cannot tell an explicit 0 from a value that was never set or was set to null.
	 */
	public Long getGoodsType() {
		return goodsType == null ? 0 : goodsType;
	}

	/**
	 * Accepts null, which getGoodsType then reports as 0.
	 */
	public void setGoodsType(Long goodsType) {
		this.goodsType = goodsType;
	}

	/**
	 * Nothing in this class derives countCargoInfo from arrCargoInfo; it returns only what
	 * setCountCargoInfo last stored, or null.
	 */
	public CargoInfo getCountCargoInfo() {
		return countCargoInfo;
	}

	public void setCountCargoInfo(CargoInfo countCargoInfo) {
		this.countCargoInfo = countCargoInfo;
	}

}
