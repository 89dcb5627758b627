package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

/**
 * 订单状态(字典order_status，如112100)
 */
public class OrderStatusInfo implements Serializable {
	private String orderStatus;	// 状态代码
	private String orderStatusDesc;	// 状态

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setOrderStatusDesc(String orderStatusDesc) {
		this.orderStatusDesc = orderStatusDesc;
	}
}
