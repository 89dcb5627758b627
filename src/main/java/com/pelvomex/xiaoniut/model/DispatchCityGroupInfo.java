/*
 * Serializable group of shipment plans for one city: the city code, its name and how many plans
 * fall in it. The constructor sets all three together, and setters can change them afterwards.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

/**
 * 发货计划分组（按城市）信息
 */

public class DispatchCityGroupInfo implements Serializable {

    /**
     * count is a primitive int, so it cannot be null and defaults to whatever the caller passes
     * here.
     */
    public DispatchCityGroupInfo(String cityCode, String city, int count) {
        this.cityCode = cityCode;
        this.city = city;
        this.count = count;
    }

    private String cityCode;
    private String city;
    private int count;

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }
}
