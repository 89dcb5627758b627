/*
 * Serializable bean for one vehicle: an identifier, a type and a length each with an ID, a tonnage
 * and a vehicle code, all plain strings that the setters store and the getters return unchanged.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

/**
 * 车型、车长、吨位等车辆信息
 */
public class CarInfo implements Serializable{
	private String carID;
	private String type;
	private String typeID;
	/**
	 * Tonnage is kept as text with no unit or ID field of its own, so any numeric conversion is
	 * left to the caller.
	 */
	private String tonnage;
	private String length;
	private String lengthID;
	private String vehicleCode;
	public CarInfo(){

	}

	public void setCarID(String carID){
		this.carID = carID;
	}
	public void setLength(String length){
		this.length = length;
	}
	public void setLengthID(String lengthID){
		this.lengthID = lengthID;
	}
	public void setTonnage(String tonnage){
		this.tonnage = tonnage;
	}
	public void setType(String type){
		this.type = type;
	}
	public void setTypeID(String typeID){
		this.typeID = typeID;
	}
	public void setVehicleCode(String vehicleCode){
		this.vehicleCode = vehicleCode;
	}
	public String getCarID(){
		return this.carID ;
	}
	public String getLength(){
		return this.length ;
	}
	public String getLengthID(){
		return this.lengthID ;
	}
	public String getTonnage(){
		return this.tonnage ;
	}
	public String getType(){
		return this.type ;
	}
	public String getTypeID(){
		return this.typeID ;
	}
	public String getVehicleCode(){
		return this.vehicleCode ;
	}

}
