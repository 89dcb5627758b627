package com.pelvomex.xiaoniut.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 运费信息：单价、数量、小计、其他费用和总计
 */
public class FreightInfo implements Serializable {
	private String freightID;
	private Double price;	// 单价
	private Double count;	// 数量
	private Double subtotal;	// 小计
	private ArrayList<FeesInfo> arrFeesInfo;	// 其他费用
	private Double total;	// 总计

	public String getFreightID() {
		return freightID;
	}

	public void setFreightID(String freightID) {
		this.freightID = freightID;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Double getCount() {
		return count;
	}

	public void setCount(Double count) {
		this.count = count;
	}

	public Double getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(Double subtotal) {
		this.subtotal = subtotal;
	}

	public ArrayList<FeesInfo> getArrFeesInfo() {
		return arrFeesInfo;
	}

	public void setArrFeesInfo(ArrayList<FeesInfo> arrFeesInfo) {
		this.arrFeesInfo = arrFeesInfo;
	}

	public Double getTotal() {
		return total;
	}

	public void setTotal(Double total) {
		this.total = total;
	}
}
