/*
 * Carries the summary of one goods listing as a serializable data object: identity and update
 * time, a status code with its display text, the trustor, operator, consignor and consignee, cargo
 * lines with a summary entry, valuation and vehicle requirements, and the quotations received.
 * Nearly every method is a plain getter or setter over a field that starts null. The display
 * helpers all read the first cargo line and hand the caller's amountBizType to CargoInfo for the
 * text. curUserQuoted matches quotations against the company ID held by the NiuApplication
 * singleton. Getters hand back the stored lists themselves, so edits a caller makes to them show
 * up in this object.
 */
package com.pelvomex.xiaoniut.model;

import com.pelvomex.xiaoniut.application.NiuApplication;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Default Java serialization writes the whole object graph, so every non-null field, including
 * nested info objects and list elements, must also be serializable or writing throws
 * NotSerializableException.
 */
public class GoodsAbstractInfo  implements Serializable {
    private String goodsID;                          // 货物ID
    private String updateTime;                       // 最近更新时间
    private UserInfo trustorInfo;                    // 委托人信息
    private UserInfo operatorInfo;                    // 操作人信息
    private String goodsStatus;                      // 货物状态
    /**
     * Display text paired with goodsStatus; each has its own setter, so nothing keeps the two in
     * step.
     */
    private String goodsStatusDesc;                  // 货物状态
    private LinkmanInfo consignorInfo;               // 发货人
    private LinkmanInfo consigneeInfo;               // 收货人
    private String deliveryDate;                     // 发货时间
    private ArrayList<CargoInfo> arrCargoInfo;   // 货物信息
    private String goodsDesc;                      //货物备注
    private String valuationMode;                  //计价方式
    private String valuationModeDesc;              //计价方式描述
    /**
     * Kept apart from arrQuotationAbstractInfo; nothing here makes it match that list's size.
     */
    private Integer quotationCount;                  // 报价数量
    private Long goodsType;                          // 货物类型签
    private String vehicleMode;                      //车辆类型
    /**
     * A separate summary object, not derived from arrCargoInfo here; the display helpers never
     * read it.
     */
    private CargoInfo countCargoInfo;                      //汇总货物信息
    private String loadingNeeds;                      //装卸要求
    private ArrayList<QuotationAbstractInfo> arrQuotationAbstractInfo;  // 报价信息
    private ArrayList<CarTypeInfo> arrCarTypeInfo;       // 车型信息
    private ArrayList<CarLengthInfo> arrCarLengthInfo;   // 车长信息
    private ArrayList<VehicleNeedsInfo> arrVehicleNeedsInfo;   // 车辆需求信息


    /**
     * Gets the status of the quotation placed by the current user's company, or 0 when the list is
     * null, empty or has none from that company. Only the first match is read, so later quotations
     * from the same company are never seen. Example: with quotations from companies A then B and
     * current company b, the loop skips A, matches B on a case-insensitive compare and returns B's
     * status. Each quotation needs user info that holds company info, because the chain is
     * followed with no null checks.
     */
    public int curUserQuoted(){
        int nValue = 0;
        if(this.arrQuotationAbstractInfo != null){
            for (int i = 0; i < this.arrQuotationAbstractInfo.size(); i++){
                // The current company ID is fetched from the singleton on every pass; if it is
                // null, equalsIgnoreCase returns false for every entry and the result stays 0.
                if(this.arrQuotationAbstractInfo.get(i).getUserAbstractInfo().getCompanyAbstractInfo().getCompanyID().equalsIgnoreCase(NiuApplication.getInstance().getCurrentUserCompanyID())){
                    nValue = this.arrQuotationAbstractInfo.get(i).getStatus();
                    break;
                }
            }
        }

        return nValue;
    }

    public void setArrQuotationAbstractInfo(ArrayList<QuotationAbstractInfo> arrQuotationAbstractInfo){
        this.arrQuotationAbstractInfo = arrQuotationAbstractInfo;
    }

    public ArrayList<QuotationAbstractInfo> getArrQuotationAbstractInfo(){
        return this.arrQuotationAbstractInfo;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setGoodsStatus(String goodsStatus){
        this.goodsStatus = goodsStatus;
    }

    public String getGoodsStatus() {
        return this.goodsStatus;
    }

    public String getValuationMode() {
        return valuationMode;
    }

    public String getValuationModeDesc() {
        return valuationModeDesc;
    }

    public void setValuationMode(String valuationMode) {
        this.valuationMode = valuationMode;
    }

    public void setValuationModeDesc(String valuationModeDesc) {
        this.valuationModeDesc = valuationModeDesc;
    }

    /**
     * Needs arrCargoInfo non-null and non-empty: null throws NullPointerException and an empty
     * list throws IndexOutOfBoundsException. amountBizType passes through unchanged, so its
     * meaning and the formatting belong to CargoInfo.
     */
    public String getDisplayQuantity(int amountBizType) { // 默认显示第一个
        CargoInfo cargoInfo = arrCargoInfo.get(0);
        return cargoInfo.getDisplayQuantity(amountBizType);
    }

    public String getDisplayQuantityUnit(int amountBizType) { // 默认显示第一个
        CargoInfo cargoInfo = arrCargoInfo.get(0);
        return cargoInfo.getDisplayQuantityUnit(amountBizType);
    }


    /**
     * The same first-entry precondition holds here and for every display helper below; cargo lines
     * after index 0 never affect the shown value.
     */
    public String getDisplayWeight(int amountBizType) { // 默认显示第一个
        CargoInfo cargoInfo = arrCargoInfo.get(0);
        return cargoInfo.getDisplayWeight(amountBizType);
    }

    public String getDisplayWeightUnit(int amountBizType) { // 默认显示第一个
        CargoInfo cargoInfo = arrCargoInfo.get(0);
        return cargoInfo.getDisplayWeightUnit(amountBizType);
    }

    public String getDisplayVolume(int amountBizType) { // 默认显示第一个
        CargoInfo cargoInfo = arrCargoInfo.get(0);
        return cargoInfo.getDisplayVolume(amountBizType);
    }

    public String getDisplayVolumeUnit(int amountBizType) { // 默认显示第一个
        CargoInfo cargoInfo = arrCargoInfo.get(0);
        return cargoInfo.getDisplayVolumeUnit(amountBizType);
    }

    public UserInfo getTrustorInfo() {
        return trustorInfo;
    }

    public void setTrustorInfo(UserInfo trustorInfo) {
        this.trustorInfo = trustorInfo;
    }

    public LinkmanInfo getConsignorInfo() {
        return consignorInfo;
    }

    public void setConsignorInfo(LinkmanInfo consignorInfo) {
        this.consignorInfo = consignorInfo;
    }

    public LinkmanInfo getConsigneeInfo() {
        return consigneeInfo;
    }

    public void setConsigneeInfo(LinkmanInfo consigneeInfo) {
        this.consigneeInfo = consigneeInfo;
    }

    public ArrayList<CargoInfo> getArrCargoInfo() {
        return arrCargoInfo;
    }

    public void setArrCargoInfo(ArrayList<CargoInfo> arrCargoInfo) {
        this.arrCargoInfo = arrCargoInfo;
    }

    public Integer getQuotationCount() {
        return quotationCount;
    }

    public void setQuotationCount(Integer quotationCount) {
        this.quotationCount = quotationCount;
    }

    public Boolean getSplitPackage() {
        return splitPackage;
    }

    public void setSplitPackage(Boolean splitPackage) {
        this.splitPackage = splitPackage;
    }

    /**
     * Declared after its accessors, which Java permits; null means unset, and getSplitPackage
     * returns it unchanged, unlike getGoodsType.
     */
    private Boolean splitPackage;              // 是否拼货

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getGoodsStatusDesc() {
        return goodsStatusDesc;
    }

    public void setGoodsStatusDesc(String goodsStatusDesc) {
        this.goodsStatusDesc = goodsStatusDesc;
    }

    public ArrayList<CarTypeInfo> getArrCarTypeInfo() {
        return arrCarTypeInfo;
    }

    public void setArrCarTypeInfo(ArrayList<CarTypeInfo> arrCarTypeInfo) {
        this.arrCarTypeInfo = arrCarTypeInfo;
    }

    public ArrayList<CarLengthInfo> getArrCarLengthInfo() {
        return arrCarLengthInfo;
    }

    public void setArrCarLengthInfo(ArrayList<CarLengthInfo> arrCarLengthInfo) {
        this.arrCarLengthInfo = arrCarLengthInfo;
    }

    public String getVehicleMode() {
        return vehicleMode;
    }

    public void setVehicleMode(String vehicleMode) {
        this.vehicleMode = vehicleMode;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    /**
     * The conditional unboxes to long, so the result is never null: unset gives 0, otherwise the
     * stored value.
     */
    public Long getGoodsType(){
        return goodsType == null ? 0 : goodsType;
    }

    public void setGoodsType(Long goodsType){
        this.goodsType = goodsType;
    }

    public UserInfo getOperatorInfo() {
        return operatorInfo;
    }

    public void setOperatorInfo(UserInfo operatorInfo) {
        this.operatorInfo = operatorInfo;
    }

    public String getLoadingNeeds() {
        return loadingNeeds;
    }

    public void setLoadingNeeds(String loadingNeeds) {
        this.loadingNeeds = loadingNeeds;
    }

    public CargoInfo getCountCargoInfo() {
        return countCargoInfo;
    }

    public void setCountCargoInfo(CargoInfo countCargoInfo) {
        this.countCargoInfo = countCargoInfo;
    }

    public ArrayList<VehicleNeedsInfo> getArrVehicleNeedsInfo() {
        return arrVehicleNeedsInfo;
    }

    public void setArrVehicleNeedsInfo(ArrayList<VehicleNeedsInfo> arrVehicleNeedsInfo) {
        this.arrVehicleNeedsInfo = arrVehicleNeedsInfo;
    }
}
