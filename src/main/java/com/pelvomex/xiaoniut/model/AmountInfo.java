/*
 * Serializable, cloneable measure of a cargo amount: a quantity, a weight and a volume, each with
 * a unit ID and a unit label, tagged with an integer business type. CargoInfo keeps a list of
 * these and finds entries by that tag, so the tag selects which of the eight categories listed
 * below the figures belong to. Quantity and volume read as zero when unset, while weight can come
 * back null.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

/**
 * 维度:数量、重量、体积
 */
public class AmountInfo implements Serializable, Cloneable{

	// AmountInfo的BIZ_TYPE
	public static final int BIZ_TYPE_GOODS = 1;//货量信息
	public static final int BIZ_TYPE_ORDER = 2;//待处理订单
	public static final int BIZ_TYPE_NON_ORDER = 3;//是否有货未发布
	public static final int BIZ_TYPE_WILL_TRANS = 4;//运单确认
	public static final int BIZ_TYPE_MAX_DISPATCH = 5;//最大可调度
	public static final int BIZ_TYPE_DISPATCH = 6;  //可调度
	public static final int BIZ_TYPE_TRANS = 7;  //运输中
	public static final int BIZ_TYPE_SIGNED = 8;  //已签收

	/**
	 * New instances default to the goods category; CargoInfo overwrites the tag when it creates or
	 * retags entries.
	 */
	private int amountBizType = BIZ_TYPE_GOODS;

	private Long quantity;
	private String quantityUnitID;
	private String quantityUnit;
	private Double weight;
	private String weightUnitID;
	private String weightUnit;
	private Double volume;
	private String volumeUnitID;
	private String volumeUnit;

	public AmountInfo(){
		super();
	}

	public int getAmountBizType() {
		return amountBizType;
	}

	public void setAmountBizType(int amountBizType) {
		this.amountBizType = amountBizType;
	}

	///////// Quantity ////////
	public Long getQuantity() {
		// An unset quantity reads as 0, so callers never get null here even when the field is
		// null.
		return this.quantity == null ? 0l : this.quantity;
	}

	public void setQuantity(Long quantity) {
		this.quantity = quantity;
	}

	public String getQuantityUnitID() {
		return quantityUnitID;
	}

	public void setQuantityUnitID(String quantityUnitID) {
		this.quantityUnitID = quantityUnitID;
	}

	public String getQuantityUnit() {
		return quantityUnit;
	}

	public void setQuantityUnit(String quantityUnit) {
		this.quantityUnit = quantityUnit;
	}

	///////// Weight ////////
	public Double getWeight() {
		// Unlike quantity and volume, weight returns the raw field and can be null, which is why
		// CargoInfo checks it before unboxing.
		return weight;
	}

	public void setWeight(Double weight) {
		this.weight = weight;
	}

	public String getWeightUnitID() {
		return weightUnitID;
	}

	public void setWeightUnitID(String weightUnitID) {
		this.weightUnitID = weightUnitID;
	}

	public String getWeightUnit() {
		return weightUnit;
	}

	public void setWeightUnit(String weightUnit) {
		this.weightUnit = weightUnit;
	}

	//////// Volume //////////
	public Double getVolume() {
		// Unset volume reads as 0.0, so an existing entry always has a volume to format or
		// convert.
		return this.volume == null ? 0.0d : this.volume;
	}

	public void setVolume(Double volume) {
		this.volume = volume;
	}

	public String getVolumeUnitID() {
		return volumeUnitID;
	}

	public void setVolumeUnitID(String volumeUnitID) {
		this.volumeUnitID = volumeUnitID;
	}

	public String getVolumeUnit() {
		return volumeUnit;
	}

	public void setVolumeUnit(String volumeUnit) {
		this.volumeUnit = volumeUnit;
	}

	@Override
	public AmountInfo clone() {
		AmountInfo  o = null;
		try{
			// The class implements Cloneable, so this call does not throw here; the copy is field
			// by field and shares the Long, Double and String values, which are immutable, so
			// edits on the copy leave the source untouched.
			o = (AmountInfo) super.clone();
		}catch(CloneNotSupportedException e){
			e.printStackTrace();
		}
		return o;
	}
}
