/*
 * Carries a vehicleMode string alongside a car summary and a ship summary, each in its own field.
 * Every member reads or writes exactly one field, and none ties the mode to which summary is
 * filled.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

public class VehicleNeedsInfo implements Serializable {
	
	private String vehicleMode;
	private CarAbstractInfo carAbstractInfo;
	private ShipAbstractInfo shipAbstractInfo;
	
	public String getVehicleMode() {
		return vehicleMode;
	}
	public void setVehicleMode(String vehicleMode) {
		this.vehicleMode = vehicleMode;
	}
	public CarAbstractInfo getCarAbstractInfo() {
		return carAbstractInfo;
	}
	public void setCarAbstractInfo(CarAbstractInfo carAbstractInfo) {
		this.carAbstractInfo = carAbstractInfo;
	}
	public ShipAbstractInfo getShipAbstractInfo() {
		return shipAbstractInfo;
	}
	public void setShipAbstractInfo(ShipAbstractInfo shipAbstractInfo) {
		this.shipAbstractInfo = shipAbstractInfo;
	}
	
	

}
