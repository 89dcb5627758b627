/*
 * Serializable holder pairing an aging-type code with its description text; the four constants
 * give the code strings for the ordinary, fast, slow and extra-fast cases.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

/**
 * 时效
 */

public class AgingTypeModeInfo implements Serializable{
    public static final String NORMAL = "116100";//时效要求类型：普通
    public static final String EXPRESS = "116101";//快速
    public static final String SLOW = "116102";//慢运
    public static final String URGENT = "116103";//特快

    /**
     * The setter accepts any string, so nothing limits this to the four codes above.
     */
    private String agingType;
    private String agingTypeDesc;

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
}
