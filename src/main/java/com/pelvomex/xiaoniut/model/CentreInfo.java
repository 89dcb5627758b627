/*
 * Serializable full centre record: the same ID, name, address and contact as CentreAbstractInfo,
 * plus a type with its ID, a list of CentreBizInfo entries, a business-time text, a description
 * and a public flag. The fields are independent of one another. Setters store and getters return
 * each value as given, without copying or checks, so a caller's later edits to a passed object or
 * list show through this record.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 中心信息
 */
public class CentreInfo implements Serializable {

	private String centreID;
	private String centreName;
	private AddressInfo addressInfo;
	private LinkmanInfo linkmanInfo;
	private String centreType;
	private String centreTypeID;
	/**
	 * Null until set; the getter returns this same list object.
	 */
	private ArrayList<CentreBizInfo> arrCentreBizInfo;
	/**
	 * Business time is kept as free text with no parsing.
	 */
	private String bizTime;
	private String desc;
	/**
	 * Primitive, so it reads false until setPublic is called; it is read back through getIsPublic.
	 */
	private boolean isPublic;
	
	public void setArrCentreBizInfo(ArrayList<CentreBizInfo> arrCentreBizInfo){
		this.arrCentreBizInfo = arrCentreBizInfo;
	}
	
	public void setBizTime(String bizTime){
		this.bizTime = bizTime;
	}

	public void setDesc(String desc){
		this.desc = desc;
	}
	
	public void setPublic(boolean isPublic){
		this.isPublic = isPublic;
	}
	
	public ArrayList<CentreBizInfo> getArrCentreBizInfo(){
		return this.arrCentreBizInfo;
	}
	
	public String getBizTime(){
		return this.bizTime;
	}
	
	public String getDesc(){
		return this.desc;
	}
	
	public boolean getIsPublic(){
		return this.isPublic;
	}
	
	public CentreInfo() {

	}

	public String getCentreID() {
		return centreID;
	}
	
	public void setCentreID(String centerId){
		this.centreID = centerId;
	}

	public String getCentreName() {
		return centreName;
	}
	
	public void setCentreName(String name){
		this.centreName = name;
	}
	
	public AddressInfo getAddressInfo() {
		return addressInfo;
	}

	public void setAddressInfo(AddressInfo addressInfo){
		this.addressInfo = addressInfo;
	}
	
	public LinkmanInfo getLinkmanInfo() {
		return linkmanInfo;
	}

	public void setLinkmanInfo(LinkmanInfo linkmanInfo){
		this.linkmanInfo = linkmanInfo;
	}
	
	public String getCentreType() {
		return centreType;
	}

	public void setCentreType(String centreType) {
		this.centreType = centreType;
	}

	public String getCentreTypeID() {
		return centreTypeID;
	}

	public void setCentreTypeID(String centreTypeID) {
		this.centreTypeID = centreTypeID;
	}

}
