/*
 * Serializable holder for one freight quotation: who asked for it, where goods load and unload,
 * sender and receiver, the cargo lines with a summary line, the cost, loading and arrival dates,
 * the stowage mode and a note. Every accessor stores or returns its value unchanged, so null stays
 * null and times stay as the strings supplied. The int status is meant to hold one of the two
 * class constants.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;
import java.util.ArrayList;

public class QuotationInfo implements Serializable {

	/**状态定义**/
	/**正在报价**/
	public final static int quoting = 1;
	/**已经委托**/
	public final static int delegate = 2;

	/**报价单ID**/
	private String quotationID;
	/**用户信息**/
	private UserInfo userInfo;
	/**装车地点是否能支持仓配**/
	private Boolean isDeliveryCentre;
	/**装车地点**/
	private String deliveryCentreID;
	/**目的地点是否能支持仓配**/
	private Boolean isDestinationCentre;
	/**目的地点**/
	private String destinationCentreID;
	/**委托方**/
	private LinkmanInfo consignorInfo;
	/**收货方**/
	private LinkmanInfo consigneeInfo;
	/**委托时间**/
	private String createTime;
	/**委托单ID**/
	private String orderID;
	/**货物详情**/
	private ArrayList<CargoInfo> arrCargoInfo;
	/**总货物**/
	private CargoInfo countCargoInfo;
	/**费用信息**/
	private FreightInfo freightInfo;
	/**装车时间**/
	private String deliveryDate;
	/**到达时间**/
	private String destinationDate;
	/**配载类别**/
	private DeliveryModeInfo deliveryModeInfo;
	/**备注**/
	private String desc;
	/**报价单状态**/
	private int status;

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDesc(){
		return desc;
	}

	public LinkmanInfo getConsigneeInfo() {
		return consigneeInfo;
	}

	public LinkmanInfo getConsignorInfo() {
		return consignorInfo;
	}

	public void setConsignorInfo(LinkmanInfo consignorInfo) {
		this.consignorInfo = consignorInfo;
	}

	public void setConsigneeInfo(LinkmanInfo consigneeInfo) {
		this.consigneeInfo = consigneeInfo;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getQuotationID() {
		return quotationID;
	}

	public void setQuotationID(String quotationID) {
		this.quotationID = quotationID;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * Returns the wrapper as stored, so it is null until set, and unboxing it then throws
	 * NullPointerException. No false default is applied here.
	 */
	public Boolean getIsDeliveryCentre() {
		return isDeliveryCentre;
	}

	public void setIsDeliveryCentre(Boolean isDeliveryCentre) {
		this.isDeliveryCentre = isDeliveryCentre;
	}

	public String getDeliveryCentreID() {
		return deliveryCentreID;
	}

	public void setDeliveryCentreID(String deliveryCentreID) {
		this.deliveryCentreID = deliveryCentreID;
	}

	public Boolean getIsDestinationCentre() {
		return isDestinationCentre;
	}

	public void setIsDestinationCentre(Boolean isDestinationCentre) {
		this.isDestinationCentre = isDestinationCentre;
	}

	public String getDestinationCentreID() {
		return destinationCentreID;
	}

	public void setDestinationCentreID(String destinationCentreID) {
		this.destinationCentreID = destinationCentreID;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller that adds or removes cargo lines
	 * changes this quotation. It is null until setArrCargoInfo runs.
	 */
	public ArrayList<CargoInfo> getArrCargoInfo() {
		return arrCargoInfo;
	}

	public void setArrCargoInfo(ArrayList<CargoInfo> arrCargoInfo) {
		this.arrCargoInfo = arrCargoInfo;
	}

	public FreightInfo getFreightInfo() {
		return freightInfo;
	}

	public void setFreightInfo(FreightInfo freightInfo) {
		this.freightInfo = freightInfo;
	}

	public String getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public String getDestinationDate() {
		return destinationDate;
	}

	public void setDestinationDate(String destinationDate) {
		this.destinationDate = destinationDate;
	}

	public void setDeliveryModeInfo(DeliveryModeInfo deliveryModeInfo) {
		this.deliveryModeInfo = deliveryModeInfo;
	}

	public DeliveryModeInfo getDeliveryModeInfo() {
		return deliveryModeInfo;
	}

	/**
	 * countCargoInfo is set separately by callers. Nothing here derives it from arrCargoInfo, so
	 * the two agree only if the caller keeps them so.
	 */
	public CargoInfo getCountCargoInfo() {
		return countCargoInfo;
	}

	public void setCountCargoInfo(CargoInfo countCargoInfo) {
		this.countCargoInfo = countCargoInfo;
	}
}
