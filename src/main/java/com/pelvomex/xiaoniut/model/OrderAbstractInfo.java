package com.pelvomex.xiaoniut.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单概要(订单列表的一行)。orderStatus是订单状态代码，不像OrderInfo那样包在OrderStatusInfo里
 */
public class OrderAbstractInfo implements Serializable {
	private String orderID;
	private String orderCode;	// 订单号
	private String orderStatus;	// 订单状态代码
	private Double executePercent;	// 执行百分比
	private Double money;	// 总运费
	private String updateTime;	// 更新时间
	private LinkmanInfo consignorInfo;	// 发货人
	private LinkmanInfo consigneeInfo;	// 收货人
	private ArrayList<CargoInfo> arrCargoInfo;	// 货物
	private CargoInfo countCargoInfo;	// 货物合计
	private UserInfo trustorInfo;	// 委托方
	private UserInfo carrierInfo;	// 承运方

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public Double getExecutePercent() {
		return executePercent;
	}

	public void setExecutePercent(Double executePercent) {
		this.executePercent = executePercent;
	}

	public Double getMoney() {
		return money;
	}

	public void setMoney(Double money) {
		this.money = money;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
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

	public ArrayList<CargoInfo> getArrCargoInfo() {
		return arrCargoInfo;
	}

	public void setArrCargoInfo(ArrayList<CargoInfo> arrCargoInfo) {
		this.arrCargoInfo = arrCargoInfo;
	}

	public CargoInfo getCountCargoInfo() {
		return countCargoInfo;
	}

	public void setCountCargoInfo(CargoInfo countCargoInfo) {
		this.countCargoInfo = countCargoInfo;
	}

	public UserInfo getTrustorInfo() {
		return trustorInfo;
	}

	public void setTrustorInfo(UserInfo trustorInfo) {
		this.trustorInfo = trustorInfo;
	}

	public UserInfo getCarrierInfo() {
		return carrierInfo;
	}

	public void setCarrierInfo(UserInfo carrierInfo) {
		this.carrierInfo = carrierInfo;
	}
}
