/*
 * Cargo record whose amounts live in a list of AmountInfo entries, one per business-type tag; most
 * methods look an entry up by tag and then read or write its quantity, weight or volume. The
 * valuation mode code picks which figure counts: light cargo uses volume, and the heavy and
 * deadweight modes use weight. The setters fill in default units from that mode. Both
 * valuationMode and arrAmountInfo must be set before the amount methods run, because they are
 * dereferenced without null checks. Setters create a missing entry, while getters return empty
 * text or zero for one.
 */
package com.pelvomex.xiaoniut.model;

import com.pelvomex.xiaoniut.utils.BizUtils;
import com.pelvomex.xiaoniut.utils.DisplayUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 货源信息
 */
public class CargoInfo implements Serializable {

	private String cargoID;//货源标识
	private String cargoName;//货名
	private String model;//型号
	//计价方式
	public static String VALUATION_MODE_HEAVY = "113100";  //重货
	public static String VALUATION_MODE_LIGHT = "113101";  //轻货
	public static String VALUATION_MODE_DEADWEIGHT = "113102";  //重泡货
	/**
	 * The list may hold several entries with the same tag; the two getAmountInfo overloads differ
	 * in which one they return.
	 */
	private ArrayList<AmountInfo> arrAmountInfo;//货量信息

	private String valuationMode;
	private String valuationModeDesc;

	/**
	 * Only the light and heavy codes are matched; every other value, including an unrecognised
	 * one, is labelled 重泡货.
	 */
	public String getGoodTypeVal(){
		if(valuationMode.equalsIgnoreCase(VALUATION_MODE_LIGHT)){
			return "轻货";
		}
		else if(valuationMode.equalsIgnoreCase(VALUATION_MODE_HEAVY)){
			return "重货";
		}
		return "重泡货";
	}


	public CargoInfo() {
		super();
	}

	/**
	 * Linear scan that stops at the first entry with the tag; an empty list gives false.
	 */
	public boolean haveAmountBizType(int amountBizType){
		boolean haveBizType = false;
		for (int index = 0; index < arrAmountInfo.size(); index++) {
			int bt = arrAmountInfo.get(index).getAmountBizType();
			if(amountBizType == bt){
				haveBizType = true;
				break;
			}
		}
		return haveBizType;
	}

	public void copyAmount(int fromAmountBizType,int toAmountBizType) {
		//按最大可调度与可调度复制一份货量
		 AmountInfo  interestAmountInfo = BizUtils.cloneAmountInfo(arrAmountInfo, AmountInfo.BIZ_TYPE_MAX_DISPATCH, AmountInfo.BIZ_TYPE_DISPATCH);
		 arrAmountInfo.add(interestAmountInfo);
	}


	//CargoInfo,重泡货用weight，轻货用volume
	public void setAmountWorV(int amountBizType,Double dWorV){
		// Routes one figure by valuation mode, e.g. mode 113101 with 2.5 stores volume 2.5 under
		// the tag, while any other mode stores weight 2.5 (creating the entry if needed).
		if (valuationMode.equalsIgnoreCase(VALUATION_MODE_LIGHT)){
			setVolume(amountBizType,dWorV);
		}
		else{
			//是 重货和重泡货的情况
			setWeight(amountBizType, dWorV);
		}
	}
	/**
	 * The unit label follows the same light-or-weight split and is "" when the entry has no unit;
	 * setWeight, for example, sets no unit under the light mode.
	 */
	public String getAmountWorVUnit(int amountBizType){
		if (valuationMode.equalsIgnoreCase(VALUATION_MODE_LIGHT)){
			return getDisplayVolumeUnit(amountBizType);
		}
		return getDisplayWeightUnit(amountBizType);
	}
	/**
	 * getWorV gives the raw Double text, e.g. "2.5", while getAmountWorV gives the
	 * DisplayUtils-formatted text; both return "" when the tag has no entry. A null weight also
	 * gives "", while a null volume reads as 0.0.
	 */
	public String getWorV(int amountBizType){
		if (valuationMode.equalsIgnoreCase(VALUATION_MODE_LIGHT)){
			return getVolume(amountBizType);
		}
		return getWeight(amountBizType);
	}
	public String getAmountWorV(int amountBizType){
		if (valuationMode.equalsIgnoreCase(VALUATION_MODE_LIGHT)){
			return getDisplayVolume(amountBizType);
		}
		return getDisplayWeight(amountBizType);
	}

	public String getAmoutDescWorV(int amountBizType) {
		if (valuationMode.equalsIgnoreCase(VALUATION_MODE_LIGHT)){
			//轻货的情况，显示体积
			String strDesc = "";
			String strDisplayVolume = getDisplayVolume(amountBizType);
			String displayVolumeUnit = getDisplayVolumeUnit(amountBizType);
			// The dash replaces the figure only if the formatted text is exactly "0.0"; a missing
			// entry formats to "", so the result is "" rather than a dash.
			if (!strDisplayVolume.equalsIgnoreCase("0.0")) {
				strDesc = strDisplayVolume + displayVolumeUnit;
			} else {
				strDesc = "－";
			}
			return  strDesc;
		}
		else{
			//是 重货和重泡货的情况，显示重量
			String strDesc = "";
			String strDisplayWeight = getDisplayWeight(amountBizType);
			String displayWeightUnit = getDisplayWeightUnit(amountBizType);
			if (!strDisplayWeight.equalsIgnoreCase("0.0")) {
				strDesc = strDisplayWeight + displayWeightUnit;
			} else {
				strDesc = "－";
			}
			return strDesc;
		}
	}

	public String getAmountDesc(int amountBizType) {
		String strDesc = "";
		String strDisplayQuantity = getDisplayQuantity(amountBizType);
		// For an existing entry the quantity text is never empty (AmountInfo turns null into 0),
		// so "0" shows the weight or volume text alone. For weight 3.0 吨 and quantity 10 件 the
		// result is the formatted weight, 吨, a space, then 10件. A missing entry gives "" here, so
		// the else branch runs and returns a lone space.
		if (strDisplayQuantity.equalsIgnoreCase("0")) {
			
			strDesc = getAmoutDescWorV(amountBizType);
			
		} else {
			strDesc = getAmoutDescWorV(amountBizType) + " " + strDisplayQuantity + getDisplayQuantityUnit(amountBizType);
		}
		return strDesc;
	}

	/**
	 * Numeric counterpart of getWorV; it returns 0.0 when the tag has no entry.
	 */
	public double getCargoDoubleInfoWorV(int amountBizType){
		if (valuationMode.equalsIgnoreCase(VALUATION_MODE_LIGHT)){
			//轻货的情况，显示体积
			return getDisplayDoubleVolume(amountBizType);
		}
		else{
			//是 重货和重泡货的情况，显示重量
			return getDisplayDoubleWeight(amountBizType);
		}
	}

	public double getDisplayDoubleWeight(int amountBizType) {
		AmountInfo amount = this.getAmountInfo(amountBizType);
		// A missing entry or a null weight yields 0.0.
		return amount != null && amount.getWeight() != null ? amount.getWeight() : 0.0;
	}
	public double getDisplayDoubleVolume(int amountBizType){
		AmountInfo amount = this.getAmountInfo(amountBizType);
		// No null check is needed on the value because AmountInfo.getVolume already turns null
		// into 0.0.
		return amount != null ? amount.getVolume() : 0.0;
	}

	/**
	 * Makes the same unit choice as getAmountWorVUnit.
	 */
	public String getAmoutDescUnit(int amountBizType){
		if (valuationMode.equalsIgnoreCase(VALUATION_MODE_LIGHT)){
			//轻货的情况，显示体积
			return getDisplayVolumeUnit(amountBizType);
		}
		else{
			//是 重货和重泡货的情况，显示重量
			return getDisplayWeightUnit(amountBizType);
		}
	}

	public long getDisplayLongQuantity(int amountBizType) {
		AmountInfo amount = this.getAmountInfo(amountBizType);
		// AmountInfo.getQuantity never returns null, so unboxing cannot meet null; an absent entry
		// gives 0.
		long quantityVal = amount != null ? amount.getQuantity() : 0l;
		return quantityVal;
	}

	///////// Valuation Mode //////////
	public void setValuationMode(String valuationMode){
		this.valuationMode = valuationMode;
	}

	public String getValuationMode(){
		return this.valuationMode;
	}

	public String getValuationModeDesc(){
		return this.valuationModeDesc;
	}

	public void setValuationModeDesc(String desc){
		this.valuationModeDesc = desc;
	}

	///////// AmountInfo array ////////
	public ArrayList<AmountInfo> getArrAmountInfo(int amountBizType){ // 获取所有货量信息并设为指定类型
		ArrayList<AmountInfo> temp = new ArrayList<AmountInfo>();
		for (int index = 0; index < arrAmountInfo.size(); index++) {
			AmountInfo amountInfo = arrAmountInfo.get(index).clone();
			amountInfo.setAmountBizType(amountBizType);
			temp.add(amountInfo);
		}
		return temp;
	}

	///// Get the amount of the biz type. if it does not exist, create it.
	public AmountInfo getAmountInfo(int amountBizType, boolean createIt){
		AmountInfo amountInfoRet = null;
		// Without a break this keeps the last matching entry, whereas getAmountInfo(int) keeps the
		// first, so with duplicate tags the two overloads can return different objects.
		for (int index = 0; index < arrAmountInfo.size(); index++) {
			int bt = arrAmountInfo.get(index).getAmountBizType();
			if(amountBizType == bt){
				amountInfoRet = arrAmountInfo.get(index);
			}
		}
		// When createIt is set, the new entry is appended to the shared list so that later lookups
		// by the same tag find it.
		if(createIt && amountInfoRet == null){
			amountInfoRet = new AmountInfo();
			amountInfoRet.setAmountBizType(amountBizType);
			arrAmountInfo.add(amountInfoRet);
		}
		return amountInfoRet;
	}

	public AmountInfo getAmountInfo(int amountBizType){
		AmountInfo amountInfoRet = null;
		for (int index = 0; index < arrAmountInfo.size(); index++) {
			int bt = arrAmountInfo.get(index).getAmountBizType();
			if(amountBizType == bt){
				amountInfoRet = arrAmountInfo.get(index);
				break;
			}
		}
		return amountInfoRet;
	}

	///// Quantity ///////
	public String getDisplayQuantity(int amountBizType) {
		String strQuantity = "";
		AmountInfo amount = this.getAmountInfo(amountBizType);
		if (amount != null) {
			// An existing entry always yields digits here, e.g. "0" when no quantity was set; only
			// a missing entry gives "".
			if (amount.getQuantity() != null) {
				strQuantity = amount.getQuantity().toString();
			}
		}
		return strQuantity;
	}

	public String getDisplayQuantityUnit(int amountBizType) {
		String strQuantity = "";
		AmountInfo amount = this.getAmountInfo(amountBizType);
		if (amount != null) {
			if (amount.getQuantityUnit() != null) {
				strQuantity = amount.getQuantityUnit().toString();
			}
		}
		return strQuantity;
	}

	public void setQuantity(int amountBizType, Long value){
		AmountInfo amount = this.getAmountInfo(amountBizType, true);

		amount.setQuantity(value);

		// set default unit
		amount.setQuantityUnitID("100300");
		amount.setQuantityUnit("件");

	}

	///// Weight ///////
	public void setWeight(int amountBizType, Double value){
		AmountInfo amount = this.getAmountInfo(amountBizType, true);

		amount.setWeight(value);

		//重泡货 单位是公斤
		if(valuationMode.equalsIgnoreCase(CargoInfo.VALUATION_MODE_DEADWEIGHT)){
			//公斤
			amount.setWeightUnitID("100201");
			amount.setWeightUnit("公斤");
		}
		else if(valuationMode.equalsIgnoreCase(CargoInfo.VALUATION_MODE_HEAVY)){
			//吨
			amount.setWeightUnitID("100200");
			amount.setWeightUnit("吨");
		}

	}

	/**
	 * Raw Double text, e.g. 2.5 gives "2.5"; getDisplayWeight instead passes this text to
	 * DisplayUtils.getDecimalFormatStr with 6 as its second argument.
	 */
	public String getWeight(int amountBizType) {
		String strWeight = "";
		AmountInfo amount = this.getAmountInfo(amountBizType);
		if (amount != null) {
			if (amount.getWeight() != null) {
				strWeight = amount.getWeight().toString();
			}
		}
		return strWeight;
	}
	public String getDisplayWeight(int amountBizType) {
		String strWeight = "";
		AmountInfo amount = this.getAmountInfo(amountBizType);
		if (amount != null) {
			if (amount.getWeight() != null) {
				strWeight = DisplayUtils.getDecimalFormatStr(amount.getWeight().toString(), 6);
			}
		}
		return strWeight;
	}

	public String getDisplayWeightUnit(int amountBizType) {
		String strWeightUnit = "";
		AmountInfo amount = this.getAmountInfo(amountBizType);
		if (amount != null) {
			if (amount.getWeightUnit() != null) {
				strWeightUnit = amount.getWeightUnit().toString();
			}
		}
		return strWeightUnit;
	}

	///// Volume ///////
	public String getDisplayVolume(int amountBizType) {
		String strVolume = "";
		AmountInfo amount = this.getAmountInfo(amountBizType);
		if (amount != null) {
			if (amount.getVolume() != null) {
				// For an existing entry this always formats, because getVolume turns null into
				// 0.0.
				strVolume = DisplayUtils.getDecimalFormatStr(amount.getVolume().toString(), 6);
			}
		}
		return strVolume;
	}

	public String getVolume(int amountBizType){
		String strVolume = "";
		AmountInfo amount = this.getAmountInfo(amountBizType);
		if (amount != null) {
			if (amount.getVolume() != null) {
				strVolume = amount.getVolume().toString();
			}
		}
		return strVolume;
	}

	public void setVolume(int amountBizType, Double value){
		AmountInfo amount = this.getAmountInfo(amountBizType, true);

		amount.setVolume(value);

		// Light cargo gets the cubic-metre unit; for other modes the volume is stored and the unit
		// is left untouched.
		if (valuationMode.equalsIgnoreCase(VALUATION_MODE_LIGHT)){
			// set default unit only for light cargo
			amount.setVolumeUnitID("100100");
			amount.setVolumeUnit("m³");
		}
	}

	public String getDisplayVolumeUnit(int amountBizType) {
		String strVolumeUnit = "";
		AmountInfo amount = this.getAmountInfo(amountBizType);
		if (amount != null) {
			if (amount.getVolumeUnit() != null) {
				strVolumeUnit = amount.getVolumeUnit().toString();
			}
		}
		return strVolumeUnit;
	}



	public String getCargoID() {
		return cargoID;
	}

	public void setCargoID(String cargoID) {
		this.cargoID = cargoID;
	}

	public String getCargoName() {
		return cargoName;
	}

	public void setCargoName(String cargoName) {
		this.cargoName = cargoName;
	}

	/**
	 * Returns the stored list itself, so a caller's changes affect this object's lookups.
	 */
	public ArrayList<AmountInfo> getArrAmountInfo() {
		return arrAmountInfo;
	}

	/**
	 * Keeps the caller's list by reference; setQuantity, setWeight and setVolume may append new
	 * entries to it.
	 */
	public void setArrAmountInfo(ArrayList<AmountInfo> arrAmountInfo) {
		this.arrAmountInfo = arrAmountInfo;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

}
