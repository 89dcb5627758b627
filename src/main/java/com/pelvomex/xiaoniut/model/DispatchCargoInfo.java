/*
 * Serializable record of one waybill within a time-limited dispatch: waybill and instruction IDs,
 * waybill code, sender and receiver contacts, an execution percentage, a cargo list with a
 * separate CargoInfo, and whether the origin and destination are dispatch centres, with their IDs.
 * It is a plain holder with no computed values or checks.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 限时（应急）调度,调度货物信息
 */

public class DispatchCargoInfo implements Serializable {

	private String orderID;// 运单id
	private String dispatchID;// 指令id
	private String orderCode;// 运单编号
	private LinkmanInfo consignorInfo;// 发货人信息
	private LinkmanInfo consigneeInfo;// 收货人信息
	/**
	 * Stored as given; nothing here keeps it within 0 to 100 or 0 to 1, so the scale is set by
	 * whoever fills it.
	 */
	private Double executePercent;// 配送执行百分比
	private ArrayList<CargoInfo> arrCargoInfo;
	/**
	 * These flags are primitive booleans, so unlike the nullable flags elsewhere in this package
	 * they default to false and can never be null.
	 */
	private boolean isDeliveryCentre;// 是否调度中心
	private boolean isDestinationCentre;
	/**
	 * Set independently of isDeliveryCentre; nothing here clears this ID or checks it against the
	 * flag.
	 */
	private String deliveryCentreID;// 发货调度中心ID
	private String destinationCentreID;
	private CargoInfo countCargoInfo;

	public boolean isDeliveryCentre() {
		return isDeliveryCentre;
	}

	public boolean isDestinationCentre() {
		return isDestinationCentre;
	}

	public LinkmanInfo getConsigneeInfo() {
		return consigneeInfo;
	}

	public LinkmanInfo getConsignorInfo() {
		return consignorInfo;
	}

	public String getDeliveryCentreID() {
		return deliveryCentreID;
	}

	public String getDestinationCentreID() {
		return destinationCentreID;
	}

	public void setConsigneeInfo(LinkmanInfo consigneeInfo) {
		this.consigneeInfo = consigneeInfo;
	}

	public void setConsignorInfo(LinkmanInfo consignorInfo) {
		this.consignorInfo = consignorInfo;
	}

	public void setDeliveryCentre(boolean isDeliveryCentre) {
		this.isDeliveryCentre = isDeliveryCentre;
	}

	public void setDeliveryCentreID(String deliveryCentreID) {
		this.deliveryCentreID = deliveryCentreID;
	}

	public void setDestinationCentre(boolean isDestinationCentre) {
		this.isDestinationCentre = isDestinationCentre;
	}

	public void setDestinationCentreID(String destinationCentreID) {
		this.destinationCentreID = destinationCentreID;
	}

	public String getDispatchID() {
		return dispatchID;
	}

	public void setDispatchID(String dispatchID) {
		this.dispatchID = dispatchID;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getOrderCode() {
		return orderCode;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list show
	 * through getArrCargoInfo.
	 */
	public void setArrCargoInfo(ArrayList<CargoInfo> cargo) {
		this.arrCargoInfo = cargo;
	}

	public void setExecutePercent(Double executePercent) {
		this.executePercent = executePercent;
	}

	public void setOrderID(String orderId) {
		this.orderID = orderId;
	}

	public ArrayList<CargoInfo> getArrCargoInfo() {
		return arrCargoInfo;
	}

	public Double getExecutePercent() {
		return executePercent;
	}

	public String getOrderID() {
		return orderID;
	}

	public CargoInfo getCountCargoInfo() {
		return countCargoInfo;
	}

	public void setCountCargoInfo(CargoInfo countCargoInfo) {
		this.countCargoInfo = countCargoInfo;
	}

}
