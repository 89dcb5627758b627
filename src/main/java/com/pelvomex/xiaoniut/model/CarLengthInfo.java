/*
 * Serializable pair of a car-length value and its description, both strings, with plain getters
 * and setters.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

/**
 * 车长
 */

public class CarLengthInfo implements Serializable{

    /**
     * Stored as text; no parsing or unit is applied.
     */
    private String carLength;
    private String carLengthDesc;

    public String getCarLength() {
        return carLength;
    }

    public void setCarLength(String carLength) {
        this.carLength = carLength;
    }

    public String getCarLengthDesc() {
        return carLengthDesc;
    }

    public void setCarLengthDesc(String carLengthDesc) {
        this.carLengthDesc = carLengthDesc;
    }
}
