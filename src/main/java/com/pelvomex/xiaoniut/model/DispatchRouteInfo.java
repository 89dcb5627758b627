/*
 * Pairs the delivery city and the destination city of a route, each stored as a name and a code,
 * in a serializable bean with plain accessors. All four values start null, and nothing checks that
 * a name matches its code.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

public class DispatchRouteInfo implements Serializable{
	private String deliveryCity;
	private String deliveryCityCode;
	private String destinationCity;
	private String destinationCityCode;

	public void setDeliveryCity(String deliveryCity) {
		this.deliveryCity = deliveryCity;
	}

	public void setDeliveryCityCode(String deliveryCityCode) {
		this.deliveryCityCode = deliveryCityCode;
	}

	public void setDestinationCity(String destinationCity) {
		this.destinationCity = destinationCity;
	}

	public void setDestinationCityCode(String destinationCityCode) {
		this.destinationCityCode = destinationCityCode;
	}

	public String getDeliveryCity() {
		return deliveryCity;
	}

	public String getDeliveryCityCode() {
		return deliveryCityCode;
	}

	public String getDestinationCity() {
		return destinationCity;
	}

	public String getDestinationCityCode() {
		return destinationCityCode;
	}
}
