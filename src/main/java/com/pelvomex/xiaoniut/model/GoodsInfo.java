/*
 * Holds the full record of one goods listing as a serializable data object, broader than the
 * summary type: appointed fleets and a public flag, quotations with their count and price range,
 * dates, invoice, freight, payment and delivery settings, price source, vehicle size needs and fee
 * flags. Status codes and valuation codes are exposed as static strings for callers to compare
 * with the stored fields. Getters for the optional count, type, flags and fee map null to 0, false
 * or BigDecimal.ZERO, while the rest return whatever was set, null included. The display helpers
 * read only the first cargo line and let CargoInfo format it by amountBizType.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Java serialization writes every non-null field, so nested info objects and list elements must be
 * serializable too.
 */
public class GoodsInfo  implements Serializable {
    private String goodsID;                          // 货物ID
    private String updateTime;                       // 最近更新时间
    private UserInfo trustorInfo;                    // 委托人信息
    private UserInfo operatorInfo;                    // 操作人信息
    /**
     * Meant to be compared with the status constants below; setGoodsStatus accepts any string and
     * does not check it against them.
     */
    private String goodsStatus;                      // 货物状态  例如"已放货"，“已完成”，"无效"
    /**
     * Reached through setArrCompanyInfo and getArrCompanyInfo, whose names drop the word Appoint,
     * so look for those when tracing this field.
     */
    private ArrayList<CompanyInfo> arrAppointCompanyInfo;  // 指定显示的车队信息
    /**
     * getPublicGoods returns this unchanged, so callers must handle null before unboxing.
     */
    private Boolean publicGoods;                 // 对所有车主公开标记
    private ArrayList<QuotationInfo> arrQuotationInfo;    // 报价信息
    private LinkmanInfo consignorInfo;               // 发货人
    private LinkmanInfo consigneeInfo;               // 收货人
    private String deliveryDate;                     // 发货时间
    private String arrivalDate;                     // 要求到货时间
    private String quotationClosingTime;                     // 报价截止时间
    private ArrayList<CargoInfo> arrCargoInfo;   // 货物信息
    private CargoInfo countCargoInfo;   // 汇总货物信息
    /**
     * Independent of arrQuotationInfo; the getter maps null to 0, but nothing ties the value to
     * the list size.
     */
    private Integer quotationCount;                  // 报价数量
    /**
     * The price range is stored as given; nothing here checks that minPrice is at most maxPrice or
     * derives either from the quotations.
     */
    private BigDecimal minPrice;                     // 最小报价
    private BigDecimal maxPrice;                      // 最大报价
    private Long goodsType;                          // 货物类型签
    /**
     * desc and loadingNeeds are separate fields with their own accessors; setting one leaves the
     * other as it was.
     */
    private String desc;                             // 货物描述(装卸要求 备注)
    private InvoiceInfo invoiceInfo;                 // 发票信息
    private FreightInfo freightInfo;                 // 运费信息
    private String valuationMode;                  //计价方式
    private String valuationModeDesc;              //计价方式描述
    /**
     * priceMode holds the code and priceModeDesc its display text, and the two are set
     * independently.
     */
    private String priceMode;                        // 价格来源 productICBC， productXNT，ownProduct
    private String priceModeDesc;                    // 价格来源  例如“我的价格”， “网货价格”，“商品价格”
    private Boolean splitPackage;                    // 是否拼货
    private ArrayList<CarTypeInfo> arrCarTypeInfo;       // 车型信息
    private ArrayList<CarLengthInfo> arrCarLengthInfo;   // 车长信息
    private ArrayList<CarWidthInfo> arrCarWidthInfo;   // 车宽信息
    private ArrayList<VehicleNeedsInfo> arrVehicleNeedsInfo;   // 车辆需求信息
    private Boolean vehicleQuotation;        //是否车子报价，true为车子报价，false为司机报价
    private ArrayList<DeliveryModeInfo> arrDeliveryModeInfo; // 运输方式
    private PaymentModeInfo paymentModeInfo;         // 货款结算
    /**
     * These Boolean wrappers and infoFee are read through getters that turn null into false or
     * zero, so callers never see null from them.
     */
    private Boolean isPaid;                     //是否支付了在线费用
    private Boolean isExistTrusted;            //当前公司是否存在场地指定貨源标记
    private BigDecimal infoFee;                 //信息费
    private String loadingNeeds;                      //装卸要求
    private Boolean isTotal;                  //是否统计货物净重量


    /**
     * Final String constants are compile-time constants inlined into calling classes; compare them
     * with equals against goodsStatus, since that string arrives separately and == would compare
     * references.
     */
    public static final String quoting = "213100";  // 报价中

    public static final String finished = "213101"; // 已完成

    public static final String invalid = "213102"; // 无效

    public static final String tendersInvalid = "213104"; // 报价无效


    //计价类型
    public static String match_goods = "240100";
    /**
     * Unlike the status codes, these valuation codes and match_goods above are not final, so they
     * are not compile-time constants and every read fetches the field's current value.
     */
    public static String seat_goods = "240101";
    public static String self_goods = "240102";

    /**
     * Writes arrAppointCompanyInfo, storing the reference as passed.
     */
    public void setArrCompanyInfo(ArrayList<CompanyInfo> arrCompanyInfo){
        this.arrAppointCompanyInfo = arrCompanyInfo;
    }

    public ArrayList<CompanyInfo> getArrCompanyInfo(){
        return this.arrAppointCompanyInfo;
    }

    public void setGoodsStatus(String goodsStatus){
        this.goodsStatus = goodsStatus;
    }

    /**
     * Returns the raw status, null when unset; calling equals on the constant rather than on this
     * value makes an unset status simply compare false.
     */
    public String getGoodsStatus() {
        return this.goodsStatus;
    }

    public void setArrQuotationInfo(ArrayList<QuotationInfo> arrQuotationInfo){
        this.arrQuotationInfo = arrQuotationInfo;
    }

    public ArrayList<QuotationInfo> getArrQuotationInfo(){
        return this.arrQuotationInfo;
    }


    public void setDesc(String desc){
        this.desc = desc;
    }

    public String getDesc(){
        return this.desc;
    }

    /**
     * Like the other setters, stores the reference as given with no validation, so null is allowed
     * and later edits the caller makes to the list show here.
     */
    public void setArrDeliveryModeInfo(ArrayList<DeliveryModeInfo> arrDeliveryModeInfo){
        this.arrDeliveryModeInfo = arrDeliveryModeInfo;
    }

    public void setPaymentModeInfo(PaymentModeInfo paymentModeInfo){
        this.paymentModeInfo = paymentModeInfo;
    }

    public PaymentModeInfo getPaymentModeInfo(){
        return this.paymentModeInfo;
    }

    public void setDeliveryDate(String deliveryDate){
        this.deliveryDate = deliveryDate;
    }

    public void setFreightInfo(FreightInfo freightInfo){
        this.freightInfo = freightInfo;
    }

    public void setInvoiceInfo(InvoiceInfo invoiceInfo){
        this.invoiceInfo = invoiceInfo;
    }

    public void setPriceMode(String priceMode){
        this.priceMode = priceMode;
    }

    public void setPriceModeDesc(String priceModeDesc){
        this.priceModeDesc = priceModeDesc;
    }

    public ArrayList<DeliveryModeInfo> getArrDeliveryModeInfo() {
        return arrDeliveryModeInfo;
    }

    public FreightInfo getFreightInfo() {
        return freightInfo;
    }

    public InvoiceInfo getInvoiceInfo() {
        return invoiceInfo;
    }

    public String getPriceMode() {
        return priceMode;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public String getPriceModeDesc() {
        return priceModeDesc;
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
     * Needs arrCargoInfo non-null and non-empty, or this throws NullPointerException or
     * IndexOutOfBoundsException; amountBizType passes straight to CargoInfo, which decides the
     * text.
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
     * The weight and volume helpers below follow the same first-entry rule; cargo lines after
     * index 0 never change the shown value.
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

    public Boolean getSplitPackage() {
        return splitPackage;
    }

    public void setSplitPackage(Boolean splitPackage) {
        this.splitPackage = splitPackage;
    }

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

    public Boolean getPublicGoods() {
        return publicGoods;
    }

    public void setPublicGoods(Boolean publicGoods) {
        this.publicGoods = publicGoods;
    }

    /**
     * Returns 0 for an unset count, whereas GoodsAbstractInfo.getQuotationCount returns null in
     * that case.
     */
    public Integer getQuotationCount() {
        return quotationCount == null ? 0 : quotationCount;
    }

    public void setQuotationCount(Integer quotationCount) {
        this.quotationCount = quotationCount;
    }

    public BigDecimal getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(BigDecimal minPrice) {
        this.minPrice = minPrice;
    }

    public BigDecimal getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(BigDecimal maxPrice) {
        this.maxPrice = maxPrice;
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

    public UserInfo getOperatorInfo() {
        return operatorInfo;
    }

    public void setOperatorInfo(UserInfo operatorInfo) {
        this.operatorInfo = operatorInfo;
    }

    /**
     * The conditional unboxes to long, so this never returns null: unset gives 0.
     */
    public Long getGoodsType(){
        return goodsType == null ? 0 : goodsType;
    }

    public void setGoodsType(Long goodsType){
        this.goodsType = goodsType;
    }

    /**
     * Unset maps to false; getVehicleQuotation, getIsExistTrusted and getIsTotal follow the same
     * rule, so callers can unbox their results directly.
     */
    public Boolean getIsPaid(){
        return this.isPaid == null ? false : this.isPaid;
    }

    public void setIsPaid(Boolean isPaid){
        this.isPaid = isPaid;
    }

    /**
     * An unset fee reads as BigDecimal.ZERO, so sums with add need no null check; the stored field
     * itself stays null.
     */
    public BigDecimal getInfoFee(){
        return infoFee == null ? BigDecimal.ZERO : infoFee;
    }

    public void setInfoFee(BigDecimal infoFee){
        this.infoFee = infoFee;
    }

    /**
     * Because null maps to false, and the field marks false as a driver quotation, an unset flag
     * is treated as a driver quotation.
     */
    public Boolean getVehicleQuotation(){
        return this.vehicleQuotation == null ? false : this.vehicleQuotation;
    }

    public void setVehicleQuotation(Boolean vehicleQuotation){
        this.vehicleQuotation = vehicleQuotation;
    }

    public String getQuotationClosingTime() {
        return quotationClosingTime;
    }

    public void setQuotationClosingTime(String quotationClosingTime) {
        this.quotationClosingTime = quotationClosingTime;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    /**
     * Unlike the summary type, this one carries car widths alongside car types and lengths; the
     * getter returns the stored list or null.
     */
    public ArrayList<CarWidthInfo> getArrCarWidthInfo() {
        return arrCarWidthInfo;
    }

    public void setArrCarWidthInfo(ArrayList<CarWidthInfo> arrCarWidthInfo) {
        this.arrCarWidthInfo = arrCarWidthInfo;
    }

    public ArrayList<VehicleNeedsInfo> getArrVehicleNeedsInfo() {
        return arrVehicleNeedsInfo;
    }

    public void setArrVehicleNeedsInfo(ArrayList<VehicleNeedsInfo> arrVehicleNeedsInfo) {
        this.arrVehicleNeedsInfo = arrVehicleNeedsInfo;
    }

    public Boolean getIsExistTrusted() {
        return this.isExistTrusted == null ? false : this.isExistTrusted;
    }

    public void setIsExistTrusted(Boolean isExistTrusted) {
        this.isExistTrusted = isExistTrusted;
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

    public Boolean getIsTotal() {
        return isTotal == null ? false : isTotal;
    }

    public void setIsTotal(Boolean isTotal) {
        this.isTotal = isTotal;
    }
}
