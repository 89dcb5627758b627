/*
 * Serializable summary of a centre: an ID, a name, and references to an AddressInfo and a
 * LinkmanInfo, each stored and returned as given without copying or validation.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

/**
 * 中心信息(基础信息)
 */
public class CentreAbstractInfo implements Serializable {

	private String centreID;
	private String centreName;
	/**
	 * Held by reference, so changes made to the passed object show through this one.
	 */
	private AddressInfo addressInfo;
	private LinkmanInfo linkmanInfo;

	public CentreAbstractInfo() {

	}

	public String getCentreID() {
		return centreID;
	}

	public String getCentreName() {
		return centreName;
	}

	public AddressInfo getAddressInfo() {
		return addressInfo;
	}

	public LinkmanInfo getLinkmanInfo() {
		return linkmanInfo;
	}

	public void setCentreID(String centerId) {
		this.centreID = centerId;
	}

	public void setCentreName(String name) {
		this.centreName = name;
	}

	public void setLinkmanInfo(LinkmanInfo linkmanInfo) {
		this.linkmanInfo = linkmanInfo;
	}

	public void setAddressInfo(AddressInfo addressInfo) {
		this.addressInfo = addressInfo;
	}
}
