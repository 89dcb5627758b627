/*
 * Serializable summary of a company for list or card views: ID, name, star rating, trade,
 * evaluation and complaint counts, turnover, certification and VIP flags, org type, goods count
 * and vehicle team count. It is a plain holder filled through setters. Only three getters supply a
 * default when their field was never set: the traded count reads as 0, and the certification and
 * VIP flags read as false. Every other getter can return null.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

public class CompanyAbstractInfo implements Serializable {
    private String companyID;// ID
    private String companyName;// 成员名字
    private Integer serviceStar;// 服务星级
    private Integer tradedCount;// 交易量
    private Integer evaluationCount;// 评价数
    private Integer complainCount;// 投诉数
    private Double turnover;// 交易额
    private Boolean isCertification;// 是否已经认证
    // 是否vip用户
    private Boolean isVip;
    //机构类型
    private String orgType;
    //货品数
    private Integer goodsCount;
    //车队数
    private Integer vehicleTeamCount;


    public void setTradedCount(Integer tradedCount) {
        this.tradedCount = tradedCount;
    }

    public void setEvaluationCount(Integer evaluationCount) {
        this.evaluationCount = evaluationCount;
    }

    public void setComplainCount(Integer complainCount) {
        this.complainCount = complainCount;
    }

    public void setTurnover(Double turnover) {
        this.turnover = turnover;
    }

    public void setServiceStar(Integer serviceStar) {
        this.serviceStar = serviceStar;
    }

    /**
     * An unset traded count reads as 0, so callers can unbox or add it without a null check; the
     * evaluation and complaint getters below give no such default.
     */
    public Integer getTradedCount() {
        if (tradedCount == null) {
            return 0;
        }
        return tradedCount;
    }

    public Integer getEvaluationCount() {
        return evaluationCount;
    }

    public Integer getComplainCount() {
        return complainCount;
    }

    public Double getTurnover() {
        return turnover;
    }

    public Integer getServiceStar() {
        return serviceStar;
    }

    /**
     * A null flag reads as false. Because setCertification takes a primitive boolean, the field
     * can only be null before that setter is first called.
     */
    public Boolean getIsCertification() {
        if (isCertification == null) {
            return false;
        }
        return isCertification;
    }

    public void setCertification(boolean isCertification) {
        this.isCertification = isCertification;
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Unlike the certification flag, setIsVip accepts null, which this getter then reports as
     * false.
     */
    public Boolean getIsVip() {
        if (isVip == null) {
            return false;
        }
        return isVip;
    }

    public void setIsVip(Boolean isVip) {
        this.isVip = isVip;
    }

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public Integer getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(Integer goodsCount) {
        this.goodsCount = goodsCount;
    }

    public Integer getVehicleTeamCount() {
        return vehicleTeamCount;
    }

    public void setVehicleTeamCount(Integer vehicleTeamCount) {
        this.vehicleTeamCount = vehicleTeamCount;
    }
}
