/*
 * Serializable description of one ship: its code, its type as both an id and a name, its tonnage,
 * its own id, and the zone it is in as both an id and a name. All values are strings, and the
 * accessors store and return them unchanged.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

public class ShipInfo implements Serializable {

	/**船编号**/
	private String vehicleCode;
	/**船舶类型id**/
	private String typeID;
	/**船舶类型**/
	private String type;
	/**吨位**/
	private String tonnage;
	/**船id**/
	private String shipID;
	/**船舶所在isoCode**/
	private String zoneID;
	/**船舶所在区域**/
	private String zone;

	public void setVehicleCode(String vehicleCode) {
		this.vehicleCode = vehicleCode;
	}
	public void setTypeID(String typeID) {
		this.typeID = typeID;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Tonnage is kept as text, so callers must parse it before doing any arithmetic.
	 */
	public void setTonnage(String tonnage) {
		this.tonnage = tonnage;
	}
	public void setShipID(String shipID) {
		this.shipID = shipID;
	}
	public void setZone(String zone) {
		this.zone = zone;
	}
	public void setZoneID(String zoneID) {
		this.zoneID = zoneID;
	}
	public String getVehicleCode() {
		return vehicleCode;
	}
	public String getTypeID() {
		return typeID;
	}
	public String getType() {
		return type;
	}
	public String getTonnage() {
		return tonnage;
	}
	public String getShipID() {
		return shipID;
	}
	public String getZone() {
		return zone;
	}
	public String getZoneID() {
		return zoneID;
	}
}
