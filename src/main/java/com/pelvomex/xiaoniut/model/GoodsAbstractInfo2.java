/*
 * Holds a summary of one goods listing: its ID, update time, quotation count, status, delivery
 * date, valuation mode, the parties involved and a list of cargo entries. The six display getters
 * pass their business-type code to the first cargo entry and return its quantity, weight or volume
 * text and unit. Plain setters fill every field, and nothing in this class checks or converts the
 * values.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsAbstractInfo2 implements Serializable {

	private String goodsID;
	
	private String updateTime;
	
	/**
	 * Stays 0 until setQuotationCount is called, since an int field cannot be null.
	 */
	private int quotationCount;

	/**
	 * The display getters read only element 0, so this list must be set and non-empty before any
	 * of them is called; any later entries are ignored by those getters.
	 */
	private ArrayList<CargoInfo> arrCargoInfo;

	private UserInfo trustorInfo; // 委托人信息

	private LinkmanInfo consignorInfo; // 发货人地址信息

	private LinkmanInfo consigneeInfo; // 收货人地址信息
	
	private String goodsStatus;
	
	private String deliveryDate;
	
	private String valuationMode;
	
	private String valuationModeDesc;

	public String getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public void setGoodsStatus(String goodsStatus) {
		this.goodsStatus = goodsStatus;
	}

	public String getGoodsStatus() {
		return goodsStatus;
	}

	public String getValuationMode() {
		return valuationMode;
	}

	public String getValuationModeDesc() {
		return valuationModeDesc;
	}

	public void setValuationMode(String valuationMode) {
		this.valuationMode = valuationMode;
	}

	public void setValuationModeDesc(String valuationModeDesc) {
		this.valuationModeDesc = valuationModeDesc;
	}

	/**
	 * Gets its text from the first cargo entry; throws NullPointerException if the list was never
	 * set and IndexOutOfBoundsException if it is empty.
	 */
	public String getDisplayQuantity(int amountBizType) {
		CargoInfo cargoInfo = arrCargoInfo.get(0);
		return cargoInfo.getDisplayQuantity(amountBizType);
	}

	public String getDisplayQuantityUnit(int amountBizType) {
		CargoInfo cargoInfo = arrCargoInfo.get(0);
		return cargoInfo.getDisplayQuantityUnit(amountBizType);
	}

	/**
	 * The amountBizType argument is passed through unchanged, so its meaning is decided inside
	 * CargoInfo.
	 */
	public String getDisplayWeight(int amountBizType) {
		CargoInfo cargoInfo = arrCargoInfo.get(0);
		return cargoInfo.getDisplayWeight(amountBizType);
	}

	public String getDisplayWeightUnit(int amountBizType) {
		CargoInfo cargoInfo = arrCargoInfo.get(0);
		return cargoInfo.getDisplayWeightUnit(amountBizType);
	}

	public String getDisplayVolume(int amountBizType) {
		CargoInfo cargoInfo = arrCargoInfo.get(0);
		return cargoInfo.getDisplayVolume(amountBizType);
	}

	public String getDisplayVolumeUnit(int amountBizType) {
		CargoInfo cargoInfo = arrCargoInfo.get(0);
		return cargoInfo.getDisplayVolumeUnit(amountBizType);
	}
	
	public UserInfo getTrustorInfo() {
		return trustorInfo;
	}

	public void setTrustorInfo(UserInfo trustorInfo) {
		this.trustorInfo = trustorInfo;
	}

	public LinkmanInfo getConsignorInfo() {
		return consignorInfo;
	}

	public void setConsignorInfo(LinkmanInfo consignorInfo) {
		this.consignorInfo = consignorInfo;
	}

	public LinkmanInfo getConsigneeInfo() {
		return consigneeInfo;
	}

	public void setConsigneeInfo(LinkmanInfo consigneeInfo) {
		this.consigneeInfo = consigneeInfo;
	}
	
	/**
	 * Returns the stored list itself, so items a caller adds or removes change what the display
	 * getters read.
	 */
	public ArrayList<CargoInfo> getArrCargoInfo() {
		return arrCargoInfo;
	}

	public void setArrCargoInfo(ArrayList<CargoInfo> arrCargoInfo) {
		this.arrCargoInfo = arrCargoInfo;
	}

	public int getQuotationCount() {
		return quotationCount;
	}

	public void setQuotationCount(int quotationCount) {
		this.quotationCount = quotationCount;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getGoodsID() {
		return goodsID;
	}

	public void setGoodsID(String goodsID) {
		this.goodsID = goodsID;
	}
}
