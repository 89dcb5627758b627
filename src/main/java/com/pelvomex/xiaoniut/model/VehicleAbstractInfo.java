/*
 * Serializable summary of one vehicle, which is either a car or a ship. It holds the mode code,
 * id, owner, photo, certification and free flags, contact, loading city and destination cities. A
 * CarInfo or ShipInfo carries the type-specific data, and getVehicleCode reads the mode to decide
 * which of the two to ask for the code.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;
import java.util.ArrayList;

public class VehicleAbstractInfo implements Serializable {
	/**车型-车*/
	public static final String CAR ="107100";
	/**车型-船*/
	public static final String SHIP ="107101";
	
	/**
	 * Primitive flags such as this one and isCertification start as false until their setters run.
	 */
	private boolean isFree;
	private String ownerID;

	/**车辆Id**/
	private String vehicleID;
	/**车辆类型Id**/
	private String vehicleMode;
	/**车辆正面url**/
	private String frontPhotoUrl;
	/**是否验证**/
	private boolean isCertification;
	/**车信息**/
	private CarInfo carInfo;
	/**船信息**/
	private ShipInfo shipInfo;
	/**联系人**/
	private LinkmanInfo linkmanInfo;
	/**目的地列表**/
	private ArrayList<CityInfo> arrDestinationCityInfo;
	/**装货地**/
	private CityInfo deliveryCityInfo;

	public String getOwnerID() {
		return ownerID;
	}
	
	public void setOwnerID(String ownerID) {
		this.ownerID = ownerID;
	}
	
	public boolean isFree() {
		return isFree;
	}
	
	public void setFree(boolean isFree) {
		this.isFree = isFree;
	}
	
	/**
	 * Returns the car's code when vehicleMode equals CAR, ignoring case, and the ship's code for
	 * any other mode. For example, SHIP and any unknown mode both go to shipInfo. So vehicleMode
	 * must be set, and the matching carInfo or shipInfo must be present, before this is called.
	 */
	public String getVehicleCode() {
		String str = "";
		if (vehicleMode.equalsIgnoreCase(CAR)) {
			str = carInfo.getVehicleCode();
		}else {
			str = shipInfo.getVehicleCode();
		}
		return str;
	}
	
	public void setArrDestinationCityInfo(ArrayList<CityInfo> arrDestinationCityInfo) {
		this.arrDestinationCityInfo = arrDestinationCityInfo;
	}
	
	public void setDeliveryCityInfo(CityInfo deliveryCityInfo) {
		this.deliveryCityInfo = deliveryCityInfo;
	}
	
	/**
	 * Returns the stored list itself, not a copy. It is null until set.
	 */
	public ArrayList<CityInfo> getArrDestinationCityInfo() {
		return arrDestinationCityInfo;
	}
	
	public CityInfo getDeliveryCityInfo() {
		return deliveryCityInfo;
	}
	
	public void setCertification(boolean isCertification) {
		this.isCertification = isCertification;
	}

	public boolean isCertification(){
		return isCertification;
	}

	public void setCarInfo(CarInfo carInfo) {
		this.carInfo = carInfo;
	}

	public void setFrontPhotoUrl(String frontPhotoUrl) {
		this.frontPhotoUrl = frontPhotoUrl;
	}

	public void setLinkmanInfo(LinkmanInfo linkmanInfo) {
		this.linkmanInfo = linkmanInfo;
	}

	public void setShipInfo(ShipInfo shipInfo) {
		this.shipInfo = shipInfo;
	}

	public void setVehicleID(String vehicleID) {
		this.vehicleID = vehicleID;
	}

	public void setVehicleMode(String vehicleMode) {
		this.vehicleMode = vehicleMode;
	}

	public LinkmanInfo getLinkmanInfo() {
		return linkmanInfo;
	}

	public CarInfo getCarInfo() {
		return carInfo;
	}

	public ShipInfo getShipInfo() {
		return shipInfo;
	}

	public String getFrontPhotoUrl() {
		return frontPhotoUrl;
	}

	public String getVehicleID() {
		return vehicleID;
	}

	public String getVehicleMode() {
		return vehicleMode;
	}
}
