/*
 * Serializable pair of a delivery mode code and its description, with four string constants for
 * the known mode codes that callers compare against deliveryMode.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

/**
 * 配送方式
 */

public class DeliveryModeInfo implements Serializable {

    public static final String D2D = "101100";//门到门
    public static final String D2P = "101101";//门到站
    public static final String P2P = "101102";//站到站
    public static final String P2D = "101103";// 站到门

    /**
     * Holds one of the code constants above as a string, so compare it with equals rather than ==.
     */
    private String deliveryMode;// 配送方式
    private String deliveryModeDesc;// 描述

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
}
