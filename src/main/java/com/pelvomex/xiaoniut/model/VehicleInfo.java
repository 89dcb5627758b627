/*
 * Holds the full record of one vehicle: mode, car or ship details, driver, owner contact,
 * positioning device code and mode, photo IDs and URLs, dispatch and destination cities, owner ID,
 * status flags and a linked user summary. getVehicleCode is the only method with logic; it chooses
 * between carInfo and shipInfo by vehicleMode. Every other member reads or writes a single field,
 * and nothing is validated or defaulted. Each plain getter therefore returns null or false until
 * its setter has run.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;
import java.util.ArrayList;

public  class VehicleInfo implements Serializable{
	
	/**
	 * Codes for vehicleMode. getVehicleCode checks only CAR, so every other mode value takes the
	 * ship branch.
	 */
	public static final String SHIP = "107101";
	public static final String CAR = "107100";
	
	private String vehicleID;//标识
	
	private DriverInfo driverInfo;

	private String vehicleMode;//车辆类型
	
	private CarInfo carInfo;
	private ShipInfo shipInfo;
	
	private LinkmanInfo linkmanInfo;//车辆拥有者信息
	
	private String deviceCode;//设备码
	private String locationMode;//定位方式
	
	/**
	 * Photo IDs and photo URLs are separate fields with separate setters; setting one never fills
	 * or changes the other.
	 */
	private String frontPhotoID;//车头照片ID
	private String drivingLicensePhotoID;	//	行驶证照片ID
	private String sidePhotoID;				//	车辆侧面照片ID
	
	private String drivingLicensePhotoUrl;	//	行驶证照片URL
	private String sidePhotoUrl;				//	车辆侧面照片URL
	private String frontPhotoUrl;//车头照
	
	private CityInfo deliveryCityInfo;//派车地址
	/**
	 * The setter stores the caller's list reference, so later changes the caller makes to that
	 * list show through getArrDestinationCityInfo.
	 */
	private ArrayList<CityInfo> arrDestinationCityInfo;//目的地地址  
	
	private String ownerID;
	private boolean isFree;
	private boolean isMyVehicle;//是否是我的车辆
	private boolean isCertification;//是否认证
	
	
	private UserAbstractInfo userAbstractInfo; 
	
	public void setOwnerID(String ownerID) {
		this.ownerID = ownerID;
	}
	
	public String getOwnerID() {
		return ownerID;
	}
	
	/**
	 * Returns the flag written by setFree.
	 */
	public boolean getIsFree() {
		return isFree;
	}
	public void setFree(boolean isFree) {
		this.isFree = isFree;
	}
	
	public boolean isMyVehicle() {
		return isMyVehicle;
	}

	
	public void setDriverInfo(DriverInfo driverInfo) {
		this.driverInfo = driverInfo;
	}
	
	public DriverInfo getDriverInfo() {
		return driverInfo;
	}
	
	public void setArrDestinationCityInfo(
			ArrayList<CityInfo> arrDestinationCityInfo) {
		this.arrDestinationCityInfo = arrDestinationCityInfo;
	}
	
	/**
	 * Picks carInfo when vehicleMode equals CAR ignoring case, and shipInfo for any other value.
	 * For example, "107101" and an unknown code both read shipInfo. vehicleMode and the selected
	 * info object must be non-null before the call.
	 */
	public String getVehicleCode() {
		if(vehicleMode.equalsIgnoreCase(CAR)) {
			return carInfo.getVehicleCode();
		}else{
			return shipInfo.getVehicleCode();
		}
	}
	/**
	 * Delivery is a single city while destinations are a list, so one record carries one dispatch
	 * city and any number of destination cities.
	 */
	public void setDeliveryCityInfo(CityInfo deliveryCityInfo) {
		this.deliveryCityInfo = deliveryCityInfo;
	}
	
	public ArrayList<CityInfo> getArrDestinationCityInfo() {
		return arrDestinationCityInfo;
	}
	
	public CityInfo getDeliveryCityInfo() {
		return deliveryCityInfo;
	}
	
	
	public void setCertification(boolean isCertification) {
		this.isCertification = isCertification;
	}
	public boolean getIsCertification() {
		return isCertification;
	}
	
	public VehicleInfo() {
	}
	
	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}
	public void setLocationMode(String locationMode) {
		this.locationMode = locationMode;
	}
	public String getDeviceCode() {
		return deviceCode;
	}
	public String getLocationMode() {
		return locationMode;
	}
	public void setCarInfo(CarInfo carInfo) {
		this.carInfo = carInfo;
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
	public String getVehicleID() {
		return vehicleID;
	}
	public String getVehicleMode() {
		return vehicleMode;
	}
	public String getFrontPhotoID() {
		return frontPhotoID;
	}
	public void setFrontPhotoID(String frontPhotoID) {
		this.frontPhotoID = frontPhotoID;
	}
	public String getDrivingLicensePhotoID() {
		return drivingLicensePhotoID;
	}

	public void setDrivingLicensePhotoID(String drivingLicensePhotoID) {
		this.drivingLicensePhotoID = drivingLicensePhotoID;
	}

	public String getSidePhotoID() {
		return sidePhotoID;
	}

	public void setSidePhotoID(String sidePhotoID) {
		this.sidePhotoID = sidePhotoID;
	}

	public String getDrivingLicensePhotoUrl() {
		return drivingLicensePhotoUrl;
	}

	public void setDrivingLicensePhotoUrl(String drivingLicensePhotoUrl) {
		this.drivingLicensePhotoUrl = drivingLicensePhotoUrl;
	}

	public String getSidePhotoUrl() {
		return sidePhotoUrl;
	}

	public void setSidePhotoUrl(String sidePhotoUrl) {
		this.sidePhotoUrl = sidePhotoUrl;
	}
	
	
	public String getFrontPhotoUrl() {
		return frontPhotoUrl;
	}
	public void setFrontPhotoUrl(String frontPhotoUrl) {
		this.frontPhotoUrl = frontPhotoUrl;
	}

	public UserAbstractInfo getUserAbstractInfo() {
		return userAbstractInfo;
	}

	public void setUserAbstractInfo(UserAbstractInfo userAbstractInfo) {
		this.userAbstractInfo = userAbstractInfo;
	}
	
	
}
