/*
 * Serializable pair of a car-width value and its description, both strings, with plain getters and
 * setters.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

/**
 * 车宽
 */

public class CarWidthInfo implements Serializable {

    /**
     * Stored as text; no parsing or unit is applied.
     */
    private String carWidth;
    private String carWidthDesc;

    public String getCarWidth() {
        return carWidth;
    }

    public void setCarWidth(String carWidth) {
        this.carWidth = carWidth;
    }

    public String getCarWidthDesc() {
        return carWidthDesc;
    }

    public void setCarWidthDesc(String carWidthDesc) {
        this.carWidthDesc = carWidthDesc;
    }
}
