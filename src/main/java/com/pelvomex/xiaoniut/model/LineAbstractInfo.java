/*
 * Describes one route tied to a fleet summary: a route ID, origin and destination cities each
 * given as a code plus a name, and three category prices, all held in plain serializable getters
 * and setters.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

public class LineAbstractInfo implements Serializable {
    /**
     * Summary of the fleet that owns the route; null until set.
     */
    private UserAbstractInfo userAbstractInfo;   // 车队简要信息
    private String lineID;              // 线路 ID
    /**
     * Each city code and its name are set separately, so nothing keeps them consistent.
     */
    private String deliveryCityCode;    // 起始城市代码
    private String deliveryCity;        // 起始城市
    private String destinationCityCode; // 目的城市代码
    private String destinationCity;     // 目的城市

    /**
     * Prices are Double wrappers returned as stored; an unset price comes back null, and unboxing
     * it into a double throws NullPointerException.
     */
    private Double heavyPrice;          // 重货价格
    private Double lightPrice;          // 轻货价格
    private Double deadweightPrice;     // 净重价格

    public UserAbstractInfo getUserAbstractInfo() {
        return userAbstractInfo;
    }

    public void setUserAbstractInfo(UserAbstractInfo userAbstractInfo) {
        this.userAbstractInfo = userAbstractInfo;
    }

    public String getLineID() {
        return lineID;
    }

    public void setLineID(String lineID) {
        this.lineID = lineID;
    }

    public String getDeliveryCityCode() {
        return deliveryCityCode;
    }

    public void setDeliveryCityCode(String deliveryCityCode) {
        this.deliveryCityCode = deliveryCityCode;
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

    public Double getHeavyPrice() {
        return heavyPrice;
    }

    public void setHeavyPrice(Double heavyPrice) {
        this.heavyPrice = heavyPrice;
    }

    public Double getLightPrice() {
        return lightPrice;
    }

    public void setLightPrice(Double lightPrice) {
        this.lightPrice = lightPrice;
    }

    public Double getDeadweightPrice() {
        return deadweightPrice;
    }

    /**
     * The parameter lowestTickPrice is what gets stored as deadweightPrice and later returned by
     * getDeadweightPrice.
     */
    public void setDeadweightPrice(Double lowestTickPrice) {
        this.deadweightPrice = lowestTickPrice;
    }
}
