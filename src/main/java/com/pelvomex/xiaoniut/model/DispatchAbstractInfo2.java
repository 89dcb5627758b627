/*
 * Serializable summary of a shipment plan: dispatch ID, batch ID and code, status, update time,
 * planned departure and arrival, driver and vehicle summaries, sender and receiver contacts, the
 * per-item cargo list and one further CargoInfo. It mirrors DispatchAbstractInfo field for field
 * and adds the batch ID and countCargoInfo. Data goes in through setters and comes out through
 * getters unchanged. The only computed result is isNotArrived, which reads dispatchStatus and so
 * needs it set first.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 发货计划基本信息&货物品目、数量
 */

public class DispatchAbstractInfo2 implements Serializable {

	private String dispatchID;// 指令id
	/**
	 * Batch identifier stored alongside dispatchID; the class does not relate or check the two.
	 */
	private String dispatchBatchID;
	private String dispatchCode;// 指令编号
	private String dispatchStatus;// 指令状态
	private String updateTime;// 更新时间
	private String deliveryDate;//预计出发时间
	private String destinationDate;//预计到达时间
	private DriverAbstractInfo driverAbstractInfo  ;// 驾驶员基本信息
	private VehicleAbstractInfo2 vehicleAbstractInfo ;// 车辆基本信息
	private LinkmanInfo consignorInfo ;// 发货人信息
	private LinkmanInfo consigneeInfo; // 收货人信息
	private ArrayList<CargoInfo> arrCargoInfo;
	/**
	 * A separate CargoInfo kept alongside the list. Nothing here derives it from arrCargoInfo or
	 * checks it against the list, so the two are only as consistent as the caller makes them.
	 */
	private CargoInfo countCargoInfo;

	public void setDestinationDate(String destinationDate) {
		this.destinationDate = destinationDate;
	}

	public String getDestinationDate() {
		return destinationDate;
	}

	public boolean isNotArrived() {
		// Same test as DispatchAbstractInfo.isNotArrived: true for status "114100" or "114101" in
		// any letter case, and false for other codes. It throws a NullPointerException while the
		// status is still null.
		return dispatchStatus.equalsIgnoreCase("114100") || dispatchStatus.equalsIgnoreCase("114101");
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

	public String getDispatchBatchID() {
		return dispatchBatchID;
	}

	public void setDispatchBatchID(String dispatchBatchID) {
		this.dispatchBatchID = dispatchBatchID;
	}

	public CargoInfo getCountCargoInfo() {
		return countCargoInfo;
	}

	public void setCountCargoInfo(CargoInfo countCargoInfo) {
		this.countCargoInfo = countCargoInfo;
	}
}
