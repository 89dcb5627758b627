/*
 * Serializable full profile of a company or person: identity and type codes, certification state,
 * photo URLs, contact person, address, trade statistics, bank and tax data, and quotation
 * settings. Besides plain accessors, it has convenience getters that reach into the nested
 * LinkmanInfo and AddressInfo and return an empty string when those objects are absent, so views
 * can bind them directly. Several numeric and flag getters replace null with 0 or false, while
 * others, such as traded count, turnover and goods count, pass null through. The display-name
 * getter needs orgType to be set first.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

public class CompanyInfo implements Serializable {
    /**
     * Org type codes compared against orgType; only natural_person is read in this class, in
     * getCompanyName.
     */
    public static String natural_person = "209100";
    public static String legal_person = "209101";
    public static String platform = "209102";

    private String companyID;// 公司ID
    private String orgType;//组织类型
    private String companyType;//公司类型: 254101货主, 254102物流公司, 254103司机
    private Integer certificationStatus;//认证状态: 0未认证, 2审核中
    private String companyName;// 公司名字
    private String logoPhotoUrl;// 车队logo
    private String bizCardPhotoUrl;// 名片（身份证）
    private String bizLicensePhotoUrl;// 营业执照
    private String companyPhotoUrl;// 公司照片
    private LinkmanInfo linkmanInfo;// 公司联系人信息
    private Boolean isCertification;// 是否已经认证
    private Integer tradedCount;// 交易量
    private Integer evaluationCount;// 评价数
    private Integer colleagueCount;// 同事数
    private Integer complainCount;// 投诉数

    private AddressInfo addressInfo;// 地址信息

    private Double turnover;// 交易额
    private Integer serviceStar;// 服务星级

    private Integer goodsCount;//货品数
    private Integer vehicleTeamCount;//车队数
    private Boolean isVip;// 是否vip用户

    private Integer settleType;//车队结算方式?

    private String bankAccount;//开户银行账号
    private String openingBank;//开户行
    private String taxCode;

    //公司设置信息
    private CompanySettingInfo companySettingInfo;

    public void setLogoPhotoUrl(String logoPhotoUrl) {
        this.logoPhotoUrl = logoPhotoUrl;
    }

    public String getLogoPhotoUrl() {
        return logoPhotoUrl;
    }

    public void setBizLicensePhotoUrl(String bizLicensePhotoUrl) {
        this.bizLicensePhotoUrl = bizLicensePhotoUrl;
    }

    public String getBizLicensePhotoUrl() {
        return bizLicensePhotoUrl;
    }

    public void setCompanyPhotoUrl(String companyPhotoUrl) {
        this.companyPhotoUrl = companyPhotoUrl;
    }

    public String getCompanyPhotoUrl() {
        return companyPhotoUrl;
    }

    public void setBizCardPhotoUrl(String bizCardPhotoUrl) {
        this.bizCardPhotoUrl = bizCardPhotoUrl;
    }

    public String getBizCardPhotoUrl() {
        return bizCardPhotoUrl;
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

    public Integer getComplainCount() {
        return complainCount;
    }

    public Double getTurnover() {
        return turnover;
    }

    public Integer getServiceStar() {
        // A null star rating reads as 0. The star getter in CompanyAbstractInfo has no such
        // default, so the two classes differ in how they report an unset rating.
        if (serviceStar == null) return 0;
        return serviceStar;
    }

    /**
     * This getter and the three after it (mobile, full address, landline) return an empty string
     * rather than null when the nested object is missing. Otherwise they return the nested
     * object's value unchanged.
     */
    public String getLinkmanName() {

        if (linkmanInfo == null) {
            return "";
        }
        return linkmanInfo.getName();
    }

    public String getLinkmanMobile() {

        if (linkmanInfo == null) {
            return "";
        }
        return linkmanInfo.getMobile();
    }

    /**
     * AddressInfo assembles the full address string, not this class; an absent address yields an
     * empty string.
     */
    public String getFullAddress() {
        if (addressInfo != null)
            return addressInfo.getFullAddress();
        return "";
    }

    /**
     * The landline number comes from the contact person, not from a company-level field.
     */
    public String getTel() {
        if (linkmanInfo != null) {
            return linkmanInfo.getTel();
        }
        return "";
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setOpeningBank(String openingBank) {
        this.openingBank = openingBank;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getOpeningBank() {
        return openingBank;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public String getCompanyType() {
        return companyType;
    }

    /**
     * Unset status reads as 0.
     */
    public int getCertificationStatus() {
        return certificationStatus == null ? 0 : certificationStatus;
    }

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public String getCompanyName() {
        // A natural person has no company name, so an empty string is shown. orgType must be set
        // before this call, because a null orgType makes equalsIgnoreCase throw a
        // NullPointerException. Example: orgType "209100" gives "", while orgType "209101" gives
        // the stored name.
        if (orgType.equalsIgnoreCase(natural_person)) {
            return "";
        }
        return companyName;
    }

    /**
     * Returns the stored name whatever the org type, for callers that need it even for a natural
     * person.
     */
    public String getAnyCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public LinkmanInfo getLinkmanInfo() {
        return linkmanInfo;
    }

    public void setLinkmanInfo(LinkmanInfo linkmanInfo) {
        this.linkmanInfo = linkmanInfo;
    }

    public Boolean getIsCertification() {
        if (isCertification == null) {
            return false;
        }
        return isCertification;
    }

    public void setCertification(Boolean isCertification) {
        this.isCertification = isCertification;
    }

    /**
     * Passes null through when unset, unlike CompanyAbstractInfo.getTradedCount, which returns 0.
     */
    public Integer getTradedCount() {
        return tradedCount;
    }

    public void setTradedCount(Integer tradedCount) {
        this.tradedCount = tradedCount;
    }

    public Integer getEvaluationCount() {
        // A null count reads as 0, so the value can be displayed or summed directly.
        if (evaluationCount == null) {
            return 0;
        }
        return Integer.valueOf(evaluationCount);
    }

    public void setEvaluationCount(Integer evaluationCount) {
        this.evaluationCount = evaluationCount;
    }


    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public Integer getColleagueCount() {
        if (colleagueCount == null) {
            return 0;
        }
        return Integer.valueOf(colleagueCount);
    }

    public void setColleagueCount(Integer colleagueCount) {
        this.colleagueCount = colleagueCount;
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

    public Boolean getIsVip() {
        if (isVip == null) {
            return false;
        }
        return isVip;
    }

    public void setIsVip(Boolean isVip) {
        this.isVip = isVip;
    }

    /**
     * A missing settlement type is reported as 0.
     */
    public Integer getSettleType() {
        if (settleType == null) {
            return 0;
        }
        return settleType;
    }

    public void setSettleType(Integer settleType) {
        this.settleType = settleType;
    }

    /**
     * When no settings were set, each call returns a new CompanySettingInfo whose flags all read
     * as false. That object is not stored, so changes made to it are lost; use
     * setCompanySettingInfo to keep settings.
     */
    public CompanySettingInfo getCompanySettingInfo() {

        if (companySettingInfo == null) {
            return new CompanySettingInfo();
        }
        return companySettingInfo;
    }

    public void setCompanySettingInfo(CompanySettingInfo companySettingInfo) {
        this.companySettingInfo = companySettingInfo;
    }

}
