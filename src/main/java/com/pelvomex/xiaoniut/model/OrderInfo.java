/*
 * Serializable model of a freight order. It gathers the order's ids, its contract and settlement
 * costs, the consignor's and consignee's contacts, the trustor and carrier, its status, cargo,
 * invoice, delivery and payment choices, its progress counts and its dates. All accessors store
 * and return references without copying. A few getters swap null for a default value, while the
 * other getters return the field as it is.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderInfo implements Serializable {

	private String orderID;						//订单ID
	private String orderCode;					//订单编号
	/**
	 * Cost as agreed on the sales order; settlementFreightInfo below holds the actual income and
	 * expense, so the two can differ.
	 */
	private FreightInfo contractFreightInfo;	//销售订单费用信息
	private FreightInfo settlementFreightInfo;  //收支信息
	private LinkmanInfo consignorInfo;			//发货人联系人信息
	private LinkmanInfo consigneeInfo;			//收货人联系人信息
	private String desc;					    //备注
	private UserInfo trustorInfo;				//委托方简单信息
	private UserInfo carrierInfo;				//承运方简单信息
	private OrderStatusInfo orderStatusInfo;	//订单状态
	/**
	 * Cargo summary for the whole order, kept separate from the per-item list arrCargoInfo;
	 * nothing here checks that the two agree.
	 */
	private CargoInfo countCargoInfo;				    //货物信息
	private InvoiceInfo invoiceInfo;			//发票信息
	private DeliveryModeInfo deliveryModeInfo;				//配送方式
	private PaymentModeInfo paymentModeInfo;	//付款方式
	private Long goodsType;                     //运输大类
	/**
	 * Kept as given, with no range check or derivation from the dispatch counts.
	 */
	private Double executePercent;				//执行百分比
	/**
	 * A boxed value, so an unset count stays null in the field, while the getter reports it as 0.
	 */
	private Integer signedDispatchCount;		//已签收运输单数量
	/**
	 * A primitive int, so it starts at 0 without being set. Compared with signedDispatchCount it
	 * tells progress: 3 signed out of 5 dispatches means 2 are still open.
	 */
	private int dispatchCount;				//运输单数量
	private String loadingNeeds;				//装卸需求
	/**
	 * Dates and times in this class are plain strings, kept as supplied, with no parsing or format
	 * check.
	 */
	private String arrivalDate;                 //到货日期
	private String deliveryDate;                //发运日期
	private ArrayList<CargoInfo> arrCargoInfo;		    //货物信息
	private ArrayList<RatingInfo> arrRatingInfo;		//评价信息
	private String updateTime;					//订单更新时间
    private String signTime;
    /**
     * A boxed value; the getter turns null into false.
     */
    private Boolean isTotal;

    public void setDispatchCount(int count){
        dispatchCount = count;
    }

    public int getDispatchCount(){
        return dispatchCount;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setCarrierInfo(UserInfo carrierInfo) {
        this.carrierInfo = carrierInfo;
    }

    public void setContractFreightInfo(FreightInfo contractFreightInfo) {
        this.contractFreightInfo = contractFreightInfo;
    }

    /**
     * The field is deliveryModeInfo, but the accessors are named setDeliveryMode and
     * getDeliveryMode, so searching by field name will not find them.
     */
    public void setDeliveryMode(DeliveryModeInfo deliveryMode) {
        this.deliveryModeInfo = deliveryMode;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setInvoiceInfo(InvoiceInfo invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    /**
     * The same naming split applies here: the field paymentModeInfo is reached through
     * setPaymentMode and getPaymentMode.
     */
    public void setPaymentMode(PaymentModeInfo paymentMode) {
        this.paymentModeInfo = paymentMode;
    }

    public void setSettlementFreightInfo(FreightInfo settlementFreightInfo) {
        this.settlementFreightInfo = settlementFreightInfo;
    }

    public void setTrustorInfo(UserInfo trustorInfo) {
        this.trustorInfo = trustorInfo;
    }

    public FreightInfo getSettlementFreightInfo(){return settlementFreightInfo;}
    public DeliveryModeInfo getDeliveryMode(){return deliveryModeInfo;}
    public FreightInfo getContractFreightInfo(){return contractFreightInfo;}
    public InvoiceInfo getInvoiceInfo(){return invoiceInfo;}
    public String getDesc(){return desc;}
    public PaymentModeInfo getPaymentMode(){return paymentModeInfo;}
    public UserInfo getCarrierInfo(){return carrierInfo;}
    public UserInfo getTrustorInfo(){return trustorInfo;}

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

	public Double getExecutePercent() {
		return executePercent;
	}

	public void setExecutePercent(Double executePercent) {
		this.executePercent = executePercent;
	}

	public OrderStatusInfo getOrderStatusInfo() {
		return orderStatusInfo;
	}

	public void setOrderStatusInfo(OrderStatusInfo orderStatusInfo) {
		this.orderStatusInfo = orderStatusInfo;
	}

	public ArrayList<RatingInfo> getArrRatingInfo() {
		return arrRatingInfo;
	}

	public void setArrRatingInfo(ArrayList<RatingInfo> arrRatingInfo) {
		this.arrRatingInfo = arrRatingInfo;
	}

	public Long getGoodsType() {
		// Never returns null: an unset goods type reads as 0, so 0 cannot be told apart from a
		// real type of 0.
		return goodsType==null?0:goodsType;
	}

	public void setGoodsType(Long goodsType) {
		this.goodsType = goodsType;
	}

	public Integer getSignedDispatchCount() {
		// Reads as 0 when unset, so callers can do arithmetic with it, such as dispatchCount minus
		// this value, without a null check.
		return signedDispatchCount==null?0:signedDispatchCount;
	}

	public void setSignedDispatchCount(Integer signedDispatchCount) {
		this.signedDispatchCount = signedDispatchCount;
	}

	public String getLoadingNeeds() {
		return loadingNeeds;
	}

	public void setLoadingNeeds(String loadingNeeds) {
		this.loadingNeeds = loadingNeeds;
	}

	public CargoInfo getCountCargoInfo() {
		return countCargoInfo;
	}

	public void setCountCargoInfo(CargoInfo countCargoInfo) {
		this.countCargoInfo = countCargoInfo;
	}

	public String getArrivalDate() {
		return arrivalDate;
	}

	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
	}

	public String getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public Boolean getIsTotal() {
		// Treats a missing flag as false.
		return isTotal==null?false:isTotal;
	}

	public void setIsTotal(Boolean isTotal) {
		this.isTotal = isTotal;
	}
}
