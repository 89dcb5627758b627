/*
 * Holds one vehicle's mode, car or ship details, driver, owner contact, positioning device, photo
 * IDs and URLs, dispatch city, destination cities, owner ID and status flags. It also holds a
 * service star rating, a dispatch count and a linked user summary. Apart from getVehicleCode,
 * which picks carInfo or shipInfo according to vehicleMode, members only read or write one field.
 * The dispatch city is written through setDeliveryCityInfo and read back through
 * getLocationCityInfo, since both use the locationCityInfo field.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;
import java.util.ArrayList;

public class VehicleInfo2 implements Serializable{
	/**
	 * Mode codes. getVehicleCode compares vehicleMode only with CAR, so SHIP and any unrecognised
	 * code fall to the ship branch.
	 */
	public static final String SHIP = "107101";
	public static final String CAR = "107100";
	
	private String vehicleID;
	private String vehicleMode;
	
	private DriverInfo driverInfo;
	private CarInfo carInfo;
	private ShipInfo shipInfo;
	
	private LinkmanInfo linkmanInfo;//车辆拥有者信息
	
	private String deviceCode;//设备码
	private String locationMode;//定位方式
	
	/**
	 * IDs and URLs are independent fields; setting a photo ID leaves the matching URL untouched.
	 */
	private String frontPhotoID;//车头照片ID
	private String drivingLicensePhotoID;	//	行驶证照片ID
	private String sidePhotoID;				//	车辆侧面照片ID
	
	private String drivingLicensePhotoUrl;	//	行驶证照片URL
	private String frontPhotoUrl;//车头照
	
	private CityInfo locationCityInfo;//派车地址
	private ArrayList<CityInfo> arrCityInfo;//目的地地址  
	
	private String ownerID;
	private boolean isFree;
	private boolean isMyVehicle;//是否是我的车辆
	private boolean isCertification;//是否认证
	private int serviceStar;
	/**
	 * Primitive, so an unset count reads as 0 rather than null.
	 */
	private int dispatchCount;
	
	
	private UserAbstractInfo userAbstractInfo; 
	
	public void setServiceStar(int serviceStar) {
		this.serviceStar = serviceStar;
	}
	public int getServiceStar() {
		return serviceStar;
	}
	public void setDispatchCount(int dispatchCount) {
		this.dispatchCount = dispatchCount;
	}
	/**
	 * Returns the stored primitive directly; with no setDispatchCount call the result is 0.
	 */
	public int getDispatchCount() {
		return dispatchCount;
	}
	
	public void setOwnerID(String ownerID) {
		this.ownerID = ownerID;
	}
	
	public String getOwnerID() {
		return ownerID;
	}
	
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
	
	/**
	 * Keeps the caller's list reference, so later changes to that list appear through
	 * getArrCityInfo.
	 */
	public void setArrCityInfo(ArrayList<CityInfo> arrCityInfo) {
		this.arrCityInfo = arrCityInfo;
	}
	
	public ArrayList<CityInfo> getArrCityInfo() {
		return arrCityInfo;
	}
	
	/**
	 * With vehicleMode "107100" in any letter case, the code comes from carInfo; with "107101" or
	 * any other string, it comes from shipInfo. vehicleMode must be set, and the matching info
	 * object present, before calling.
	 */
	public String getVehicleCode() {
		if(vehicleMode.equalsIgnoreCase(CAR)) {
			return carInfo.getVehicleCode();
		}else{
			return shipInfo.getVehicleCode();
		}
	}
	/**
	 * Writes locationCityInfo, which getLocationCityInfo returns; the two method names differ but
	 * share one field.
	 */
	public void setDeliveryCityInfo(CityInfo locationCityInfo) {
		this.locationCityInfo = locationCityInfo;
	}
	
	public CityInfo getLocationCityInfo() {
		return locationCityInfo;
	}
	
	
	public void setCertification(boolean isCertification) {
		this.isCertification = isCertification;
	}
	public boolean getIsCertification() {
		return isCertification;
	}
	
	public VehicleInfo2() {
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
