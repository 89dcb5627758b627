/*
 * Serializable set of per-company quotation options: an ID plus three flags for limiting
 * quotations, setting a quotation closing time and restricting what a quotation displays. Each
 * flag getter turns an unset (null) value into false. So a freshly constructed instance, like the
 * one CompanyInfo returns when it has no settings, has every option off.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

public class CompanySettingInfo implements Serializable {

    private String companySettingID; // 车队设置id
    private Boolean quotationLimit; // 是否限制报价
    private Boolean quotationClosingTime; // 是否设置截止报价时间
    private Boolean quotationDisplay; // 是否只显示车牌号和联系方式

    public String getCompanySettingID() {
        return companySettingID;
    }

    public void setCompanySettingID(String companySettingID) {
        this.companySettingID = companySettingID;
    }

    /**
     * Null means the option was never set and reads as false. The setters accept null, so setting
     * a flag to null also reads as off.
     */
    public Boolean getQuotationLimit() {
        if (quotationLimit == null) {
            return false;
        }
        return quotationLimit;
    }

    public void setQuotationLimit(Boolean quotationLimit) {
        this.quotationLimit = quotationLimit;
    }

    public Boolean getQuotationClosingTime() {
        if (quotationClosingTime == null) {
            return false;
        }
        return quotationClosingTime;
    }

    public void setQuotationClosingTime(Boolean quotationClosingTime) {
        this.quotationClosingTime = quotationClosingTime;
    }

    public Boolean getQuotationDisplay() {
        if (quotationDisplay == null) {
            return false;
        }
        return quotationDisplay;
    }

    public void setQuotationDisplay(Boolean quotationDisplay) {
        this.quotationDisplay = quotationDisplay;
    }
}
