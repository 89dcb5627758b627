/*
 * Carries a price offer for a line together with its target audience: a list of company summaries,
 * a list of member-level summaries and the heavy, light and deadweight prices. It is a
 * serializable holder with plain accessors and no logic of its own.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LineQuotationInfo implements Serializable {

    /**
     * Companies the quotation is aimed at; it may be null if never set.
     */
    private ArrayList<CompanyAbstractInfo>  arrTargetCompanyInfo;
    /**
     * Member levels the quotation is aimed at, kept next to the company list.
     */
    private ArrayList<MemberAbstractInfo>   arrTargetMemberInfo;
    private Double heavyPrice;
    private Double lightPrice;
    private Double deadweightPrice;

    public ArrayList<CompanyAbstractInfo> getArrTargetCompanyInfo() {
        return arrTargetCompanyInfo;
    }

    public void setArrTargetCompanyInfo(ArrayList<CompanyAbstractInfo> arrTargetCompanyInfo) {
        this.arrTargetCompanyInfo = arrTargetCompanyInfo;
    }

    public ArrayList<MemberAbstractInfo> getArrTargetMemberInfo() {
        return arrTargetMemberInfo;
    }

    public void setArrTargetMemberInfo(ArrayList<MemberAbstractInfo> arrTargetMemberInfo) {
        this.arrTargetMemberInfo = arrTargetMemberInfo;
    }

    public Double getHeavyPrice() {
        // Unlike LineInfo, this getter returns null when no price was set, so callers must
        // null-check before unboxing.
        return heavyPrice;
    }

    public void setHeavyPrice(Double heavyPrice) {
        this.heavyPrice = heavyPrice;
    }

    public Double getLightPrice() {
        // May return null, as for the heavy price.
        return lightPrice;
    }

    public void setLightPrice(Double lightPrice) {
        this.lightPrice = lightPrice;
    }

    public Double getDeadweightPrice() {
        // May return null, as for the other two prices.
        return deadweightPrice;
    }

    public void setDeadweightPrice(Double deadweightPrice) {
        this.deadweightPrice = deadweightPrice;
    }

}
