/*
 * Serializable bean holding a vehicle's type, length and width, each as a paired ID and display
 * text, all stored as strings with no validation or conversion.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

/**
 * 车型、车长、车宽等车辆信息(基础信息)
 */
public class CarAbstractInfo implements Serializable{
	/**
	 * Each ID and its text are set separately; nothing keeps a label consistent with its ID.
	 */
	private String typeID;
	private String type;
	private String lengthID;
	private String length;
	private String widthID;
	private String width;

	public CarAbstractInfo(){
	}

	public String getTypeID() {
		return typeID;
	}

	public void setTypeID(String typeID) {
		this.typeID = typeID;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLengthID() {
		return lengthID;
	}

	public void setLengthID(String lengthID) {
		this.lengthID = lengthID;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getWidthID() {
		return widthID;
	}

	public void setWidthID(String widthID) {
		this.widthID = widthID;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}
}
