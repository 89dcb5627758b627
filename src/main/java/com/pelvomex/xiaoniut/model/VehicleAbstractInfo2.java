/*
 * Holds a summary of one vehicle: its car or ship details (chosen by vehicleMode), owner contact,
 * front photo, dispatch and destination cities, free and certification flags, service star rating
 * and dispatch count. Members only read or write one field, with two exceptions: getVehicleCode
 * uses vehicleMode to choose whether the code comes from carInfo or shipInfo, and getDispatchCount
 * turns an unset count into zero.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;
import java.util.ArrayList;

public class VehicleAbstractInfo2 implements Serializable{
	/**
	 * Mode codes matched against vehicleMode. getVehicleCode tests only CAR, so any other value,
	 * SHIP included, is handled as a ship.
	 */
	public static final String SHIP = "107101";
	public static final String CAR = "107100";
	
	private String vehicleID;
	private String vehicleMode;
	
	private CarInfo carInfo;
	private ShipInfo shipInfo;
	
	private LinkmanInfo linkmanInfo;//车辆拥有者信息
	
	private String frontPhotoUrl;//车头照
	
	private CityInfo locationCityInfo;//派车地址
	private ArrayList<CityInfo> arrCityInfo;//目的地地址  
	
	private String ownerID;
	private boolean isFree;
	
	
	private boolean isMyVehicle;//是否是我的车辆
	
	private boolean isCertification;//是否认证
	private int serviceStar;//服务星级
	/**
	 * Boxed so it can stay null when never set; getDispatchCount reports that case as 0.
	 */
	private Integer dispatchCount;			//	该车辆已被发单数
	
	
	public CityInfo getLocationCityInfo() {
		return locationCityInfo;
	}
	public void setLocationCityInfo(CityInfo locationCityInfo) {
		this.locationCityInfo = locationCityInfo;
	}
	
	public void setArrCityInfo(ArrayList<CityInfo> arrCityInfo) {
		this.arrCityInfo = arrCityInfo;
	}
	public ArrayList<CityInfo> getArrCityInfo() {
		return arrCityInfo;
	}
	
	public void setServiceStar(int serviceStar) {
		this.serviceStar = serviceStar;
	}
	public int getServiceStar() {
		return serviceStar;
	}
	public void setDispatchCount(Integer dispatchCount) {
		this.dispatchCount = dispatchCount;
	}
	
	/**
	 * Returns 0 instead of null when no count was set, so callers can unbox the result without a
	 * null check. A stored 5 comes back as 5, and an unset count comes back as 0.
	 */
	public Integer getDispatchCount() {
		if (this.dispatchCount == null){
			return 0;
		}else{
			return this.dispatchCount;			
		}
	}
	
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
	 * Compares vehicleMode to CAR ignoring case, so "107100" picks carInfo and any other string,
	 * such as "107101", picks shipInfo. Both vehicleMode and the chosen info object must be set
	 * before the call, or it dereferences null.
	 */
	public String getVehicleCode() {
		if(vehicleMode.equalsIgnoreCase(CAR)) {
			return carInfo.getVehicleCode();
		}else{
			return shipInfo.getVehicleCode();
		}
	}
	
	public void setCertification(boolean isCertification) {
		this.isCertification = isCertification;
	}
	public boolean getIsCertification() {
		return isCertification;
	}
	public VehicleAbstractInfo2() {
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
	
	/**
	 * Reads the flag written by setMyVehicle.
	 */
	public boolean getIsMyVehicle() {
		return isMyVehicle;
	}
	
	public void setMyVehicle(boolean isMyVehicle) {
		this.isMyVehicle = isMyVehicle;
	}
}
