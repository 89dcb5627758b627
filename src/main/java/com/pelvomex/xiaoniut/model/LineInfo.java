/*
 * Holds one freight line as a plain serializable data object: where it starts and ends, by city
 * name and code, how goods move and are delivered, its timing, its three kinds of price and a
 * summary of the user it belongs to. Every field is set and read on its own, and no setter checks
 * or converts its input. The three price getters are the only accessors with logic: they turn a
 * missing price into zero.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LineInfo implements Serializable {
    private String lineID;					//线路ID
    private String deliveryCity;		    //出发城市
    private String deliveryCityCode;        //出发城市代码
    private String destinationCity;	        //目的城市
    private String destinationCityCode;     //目的城市代码
    private String transportMode;			//运输方式
    private String transportModeDesc;	    //运输方式描述
    private String deliveryMode;			//配送方式
    private String deliveryModeDesc;        //配送方式描述
    /**
     * Free-text description of the line; no getter or setter treats it specially.
     */
    private String desc;
    /**
     * Delivery options offered on this line. This is separate from the single deliveryMode code
     * and its description, and nothing here keeps the two in step.
     */
    private ArrayList<DeliveryModeInfo>     arrDeliveryModeInfo;
    private String agingTypeDesc;				//时效描述
    private String agingType;				    //时效
    private String planDateDesc;	        //计划时间描述
    private Double heavyPrice;				//重货运价
    private Double lightPrice;				//轻货运价
    private Double deadweightPrice;			//实重运价
    /**
     * Summary of the user who owns or published this line.
     */
    private UserAbstractInfo userAbstractInfo;

    public String getLineID() {
        return lineID;
    }

    public void setLineID(String lineID) {
        this.lineID = lineID;
    }

    public String getDeliveryCity() {
        return deliveryCity;
    }

    public void setDeliveryCity(String deliveryCity) {
        this.deliveryCity = deliveryCity;
    }

    public String getDestinationCityCode() {
        return destinationCityCode;
    }

    public void setDestinationCityCode(String destinationCityCode) {
        this.destinationCityCode = destinationCityCode;
    }

    public String getDestinationCity() {
        return destinationCity;
    }

    public void setDestinationCity(String destinationCity) {
        this.destinationCity = destinationCity;
    }

    public String getDeliveryMode() {
        return deliveryMode;
    }

    public void setDeliveryMode(String deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public String getDeliveryModeDesc() {
        return deliveryModeDesc;
    }

    public void setDeliveryModeDesc(String deliveryModeDesc) {
        this.deliveryModeDesc = deliveryModeDesc;
    }

    public String getPlanDateDesc() {
        return planDateDesc;
    }

    public void setPlanDateDesc(String planDateDesc) {
        this.planDateDesc = planDateDesc;
    }

    public Double getHeavyPrice() {
        // Never returns null: a price that was never set, or was set to null, reads as 0.00. A
        // caller therefore cannot tell a missing price from a real zero, so check the field
        // through other means if that difference matters.
        return heavyPrice==null?0.00:heavyPrice;
    }

    public void setHeavyPrice(Double heavyPrice) {
        // Stores null as given; the null-to-zero mapping happens only when the value is read.
        this.heavyPrice = heavyPrice;
    }

    public Double getLightPrice() {
        // Same rule as the heavy price: a null light price reads as 0.00.
        return lightPrice==null?0.00:lightPrice;
    }

    public void setLightPrice(Double lightPrice) {
        this.lightPrice = lightPrice;
    }

    public Double getDeadweightPrice() {
        // Same rule again: a null deadweight price reads as 0.00.
        return deadweightPrice==null?0.00:deadweightPrice;
    }

    public void setDeadweightPrice(Double deadweightPrice) {
        this.deadweightPrice = deadweightPrice;
    }

    public String getDeliveryCityCode() {
        return deliveryCityCode;
    }

    public void setDeliveryCityCode(String deliveryCityCode) {
        this.deliveryCityCode = deliveryCityCode;
    }

    public ArrayList<DeliveryModeInfo> getArrDeliveryModeInfo() {
        // Returns the stored list object itself, so a caller that changes it changes this line's
        // data too.
        return arrDeliveryModeInfo;
    }

    public void setArrDeliveryModeInfo(ArrayList<DeliveryModeInfo> arrDeliveryModeInfo) {
        this.arrDeliveryModeInfo = arrDeliveryModeInfo;
    }

    public String getDesc() { return desc; }

    public void setDesc(String desc) {this.desc = desc; }

    public String getTransportMode() {
        return transportMode;
    }

    public void setTransportMode(String transportMode) {
        this.transportMode = transportMode;
    }

    public String getTransportModeDesc() {
        return transportModeDesc;
    }

    public void setTransportModeDesc(String transportModeDesc) {
        this.transportModeDesc = transportModeDesc;
    }

    public String getAgingType() {
        return agingType;
    }

    public void setAgingType(String agingType) {
        this.agingType = agingType;
    }

    public String getAgingTypeDesc() {
        return agingTypeDesc;
    }

    public void setAgingTypeDesc(String agingTypeDesc) {
        this.agingTypeDesc = agingTypeDesc;
    }

    public UserAbstractInfo getUserAbstractInfo() {
        return userAbstractInfo;
    }

    public void setUserAbstractInfo(UserAbstractInfo userAbstractInfo) {
        this.userAbstractInfo = userAbstractInfo;
    }

}
