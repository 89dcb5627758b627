/*
 * Holds the input for planning one dispatch as a serializable bean with plain accessors. It
 * carries the order, driver and vehicle IDs, the delivery and destination dates, a dispatch ID,
 * the consignor and consignee, and the cargo list. For each end of the trip it also holds a centre
 * ID and a boolean flag. No setter validates its input or links a flag to its centre ID.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DispatchPlanInfo implements Serializable {
	private String orderID;
	private String driverID;
	private String destinationDate;
	private String vehicleID;
	private String deliveryDate;
	private String destinationCentreID;
	/**
	 * Both boolean flags are primitives, so they read as false until set and have no unset state,
	 * unlike the String and object fields, which start null.
	 */
	private boolean isDestinationCentre;
	private String dispatchID;
	private LinkmanInfo consignorInfo;
	private ArrayList<CargoInfo> arrCargoInfo;
	private LinkmanInfo consigneeInfo;
	private String deliveryCentreID;
	private boolean isDeliveryCentre;
	
	
	public void setDriverID(String driverID) {
		this.driverID = driverID;
		
	}

	public void setDestinationCentreID(String destinationCentreID) {
		this.destinationCentreID = destinationCentreID;
		
	}

	/**
	 * The setter name drops the "is" prefix of the field, so bean tools see the property as
	 * destinationCentre; the same holds for setDeliveryCentre.
	 */
	public void setDestinationCentre(boolean isDestinationCentre) {
		this.isDestinationCentre = isDestinationCentre;
		
	}

	public void setDeliveryCentreID(String deliveryCentreID) {
		this.deliveryCentreID = deliveryCentreID;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later edits to that list change
	 * this plan.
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

	public void setDeliveryCentre(boolean isDeliveryCentre) {
		this.isDeliveryCentre = isDeliveryCentre;
	}

	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public void setDestinationDate(String destinationDate) {
		this.destinationDate = destinationDate;
	}

	public void setDispatchID(String dispatchID) {
		this.dispatchID = dispatchID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public void setVehicleID(String vehicleID) {
		this.vehicleID = vehicleID;
	}

	public String getDriverID() {
		return driverID;
	}

	public String getDestinationCentreID() {
		return destinationCentreID;
	}

	public String getDeliveryCentreID() {
		return deliveryCentreID;
	}

	public LinkmanInfo getConsignorInfo() {
		return consignorInfo;
	}

	public ArrayList<CargoInfo> getArrCargoInfo() {
		return arrCargoInfo;
	}

	public LinkmanInfo getConsigneeInfo() {
		return consigneeInfo;
	}

	public String getDeliveryDate() {
		return deliveryDate;
	}

	public String getDestinationDate() {
		return destinationDate;
	}

	public String getDispatchID() {
		return dispatchID;
	}
	

	public String getOrderID() {
		return orderID;
	}

	public String getVehicleID() {
		return vehicleID;
	}

	
}
