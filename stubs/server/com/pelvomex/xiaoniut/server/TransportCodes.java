/*
 * Stand-in for the platform server (see NiuServer): the line codes 301-304, the vehicle codes 401-406 and 904,
 * and the selectors' 2020 and 2050 (= 403 with isMyVehicle).
 * Records: "line" {lineID, ownerID, deliveryCityCode, deliveryCity, destinationCityCode, destinationCity, transportMode(+Desc),
 * agingType(+Desc), arrDeliveryModeInfo [{deliveryMode, deliveryModeDesc}], planDateDesc, heavyPrice, lightPrice,
 * deadweightPrice (numbers, 0 = negotiable), desc};
 * "vehicle" {vehicleID, ownerID, companyID (the owner's), vehicleMode (107100 car, 107101 ship), carInfo {vehicleCode, typeID,
 * type, lengthID, length, tonnage} or shipInfo {vehicleCode, typeID, type, zoneID, zone, tonnage}, linkmanInfo, driverInfo,
 * locationMode, deviceCode (the mobile whose positions locate it), locationCityInfo {cityCode, cityName} (the linkman's
 * address city), arrCityInfo [{cityCode, cityName}], drivingLicensePhotoID/Url, frontPhotoID/Url, isFree,
 * isCertification (there is no reviewer here: a vehicle with both its licence and front photo on file is certified),
 * serviceStar, dispatchCount}; "collect" {userID, kind "vehicle", targetID} (405).
 * Rows embed the owner as userAbstractInfo; a vehicle is the caller's (isMyVehicle) when it belongs to the caller's
 * company or the caller collected it. City names come from the app's division table (Store.city).
 */
package com.pelvomex.xiaoniut.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.server.NiuServer.Fault;
import com.pelvomex.xiaoniut.server.NiuServer.Req;

import static com.pelvomex.xiaoniut.server.Store.city;
import static com.pelvomex.xiaoniut.server.Store.inCity;
import static com.pelvomex.xiaoniut.server.Store.str;

public class TransportCodes {
	public static final String CAR = "107100";
	private final NiuServer s;
	private final Store db;

	public TransportCodes(NiuServer server) {
		s = server;
		db = server.store;
		s.register(301, this::saveLine);
		s.register(303, r -> {
			JsonObject q = r.obj(), c = new JsonObject();
			c.add("arrLineAbstractInfo", Store.page(db.list("line", l -> lineMatches(q, l)), q, this::lineView));
			return c;
		});
		s.register(304, r -> lineView(record("line", r.str("lineID"), "线路不存在")));
		s.register(401, this::saveVehicle);
		s.register(403, r -> vehicles(r, r.bool("isMyVehicle")));
		s.register(2020, r -> vehicles(r, true));
		s.register(2050, r -> vehicles(r, true));
		s.register(404, r -> {
			JsonObject c = new JsonObject();
			c.add("vehicleInfo", vehicleView(r, record("vehicle", r.str("vehicleID"), "车辆不存在")));
			return c;
		});
		s.register(405, r -> {
			JsonObject v = record("vehicle", r.str("vehicleID"), "车辆不存在");
			if (!mine(r, v)) {
				JsonObject c = new JsonObject();
				c.addProperty("userID", r.userID());
				c.addProperty("kind", "vehicle");
				c.addProperty("targetID", str(v, "vehicleID"));
				db.save("collect", c);
			}
			return null;
		});
		s.register(406, r -> {
			JsonObject v = record("vehicle", r.str("vehicleID"), "车辆不存在");
			if (!str(r.user, "companyID").equals(str(v, "companyID")))
				throw new Fault(-1, "无权更新该车辆的状态");
			v.addProperty("isFree", r.bool("isFree"));
			db.save("vehicle", v);
			return null;
		});
		// 904: the vehicle with that plate or ship number, with the device that locates it.
		s.register(904, r -> {
			JsonObject v = db.first("vehicle", o -> String.valueOf(r.str("vehicleCode")).equalsIgnoreCase(code(o)));
			if (v == null)
				throw new Fault(-1, "车船号不存在");
			JsonObject c = new JsonObject();
			for (String k : new String[] {"vehicleID", "vehicleMode", "deviceCode", "locationMode", "locationCityInfo"})
				c.add(k, v.get(k));
			c.addProperty("vehicleCode", code(v));
			return c;
		});
	}

	private JsonObject record(String kind, String id, String missing) throws Fault {
		JsonObject o = db.get(kind, id);
		if (o == null)
			throw new Fault(-1, missing);
		return o;
	}

	/** The record to update (the caller's own) or a new one owned by the caller. */
	private JsonObject own(Req r, String kind) throws Fault {
		String id = r.str(kind + "ID");
		if (id == null) {
			JsonObject o = new JsonObject();
			o.addProperty("ownerID", r.userID());
			return o;
		}
		JsonObject o = record(kind, id, "记录不存在");
		if (!r.userID().equals(str(o, "ownerID")))
			throw new Fault(-1, "无权修改他人的信息");
		return o;
	}

	private Object saveLine(Req r) throws Fault {
		JsonObject b = r.obj();
		if (r.str("deliveryCityCode") == null || r.str("destinationCityCode") == null)
			throw new Fault(-1, "出发地和目的地不能为空");
		JsonObject l = s.merge(own(r, "line"), b, "deliveryCityCode", "deliveryCity", "destinationCityCode", "destinationCity",
				"transportMode", "transportModeDesc", "agingType", "agingTypeDesc", "planDateDesc", "desc");
		l.add("arrDeliveryModeInfo", b.get("arrDeliveryModeInfo") instanceof JsonArray ? b.get("arrDeliveryModeInfo") : new JsonArray());
		for (String k : new String[] {"heavyPrice", "lightPrice", "deadweightPrice"})
			l.addProperty(k, r.str(k) == null ? 0 : Double.parseDouble(r.str(k)));
		JsonObject c = new JsonObject();
		c.addProperty("lineID", str(db.save("line", l), "lineID"));
		return c;
	}

	private boolean lineMatches(JsonObject q, JsonObject l) {
		JsonObject owner = db.get("user", str(l, "ownerID")), company = db.get("company", str(owner, "companyID"));
		String name = str(q, "companyName"), mode = str(q, "deliveryMode");
		boolean delivers = mode == null;
		for (JsonElement m : l.getAsJsonArray("arrDeliveryModeInfo"))
			delivers |= Store.inList(mode, str(m.getAsJsonObject(), "deliveryMode"));
		return delivers && inCity(str(q, "deliveryCityCode"), str(l, "deliveryCityCode"))
				&& inCity(str(q, "destinationCityCode"), str(l, "destinationCityCode"))
				&& (str(q, "transportMode") == null || Store.inList(str(q, "transportMode"), str(l, "transportMode")))
				&& (str(q, "agingType") == null || Store.inList(str(q, "agingType"), str(l, "agingType")))
				&& (str(q, "companyID") == null || str(q, "companyID").equalsIgnoreCase(str(company, "companyID")))
				&& (name == null || String.valueOf(str(company, "companyName")).contains(name.trim()));
	}

	private JsonObject lineView(JsonObject l) {
		JsonObject o = l.deepCopy();
		o.add("userAbstractInfo", s.users.userAbstract(db.get("user", str(l, "ownerID"))));
		return o;
	}

	private Object saveVehicle(Req r) throws Fault {
		JsonObject b = r.obj();
		String mode = r.str("vehicleMode"), info = CAR.equals(mode) ? "carInfo" : "shipInfo";
		JsonObject detail = b.get(info) instanceof JsonObject ? b.getAsJsonObject(info) : null;
		if (mode == null || detail == null || str(detail, "vehicleCode") == null || str(detail, "vehicleCode").isEmpty())
			throw new Fault(-1, "车船类型和车船号不能为空");
		JsonObject v = own(r, "vehicle");
		// the dictionary names come with the ids picked on the form; an unchanged id keeps its name
		JsonObject old = v.has(info) ? v.getAsJsonObject(info) : new JsonObject();
		String[][] names = CAR.equals(mode) ? new String[][] {{"typeID", "type", "carTypeDesc"}, {"lengthID", "length", "carLengthDesc"}}
				: new String[][] {{"typeID", "type", "shipTypeDesc"}, {"zoneID", "zone", "shipZoneDesc"}};
		for (String[] n : names)
			detail.addProperty(n[1], r.str(n[2]) != null ? r.str(n[2])
					: String.valueOf(str(detail, n[0])).equals(str(old, n[0])) ? str(old, n[1]) : str(detail, n[1]));
		v.remove("carInfo");
		v.remove("shipInfo");
		s.merge(v, b, "vehicleMode", info, "linkmanInfo", "driverInfo", "locationMode", "deviceCode", "drivingLicensePhotoID", "frontPhotoID");
		v.addProperty("companyID", str(db.get("user", str(v, "ownerID")), "companyID"));
		JsonArray cities = new JsonArray();
		if (b.get("arrCityInfo") instanceof JsonArray)
			for (JsonElement e : b.getAsJsonArray("arrCityInfo"))
				cities.add(city(str(e.getAsJsonObject(), "cityCode")));
		v.add("arrCityInfo", cities);
		JsonObject linkman = v.get("linkmanInfo") instanceof JsonObject ? v.getAsJsonObject("linkmanInfo") : null;
		JsonObject address = linkman != null && linkman.get("addressInfo") instanceof JsonObject ? linkman.getAsJsonObject("addressInfo") : null;
		if (str(address, "cityCode") != null)
			v.add("locationCityInfo", city(str(address, "cityCode")));
		if (!v.has("isFree"))
			v.addProperty("isFree", true);
		v.addProperty("isCertification", str(v, "drivingLicensePhotoUrl") != null && str(v, "frontPhotoUrl") != null);
		for (String k : new String[] {"serviceStar", "dispatchCount"})
			if (!v.has(k))
				v.addProperty(k, 0);
		JsonObject c = new JsonObject();
		c.addProperty("vehicleID", str(db.save("vehicle", v), "vehicleID"));
		return c;
	}

	private boolean mine(Req r, JsonObject v) {
		return str(r.user, "companyID").equals(str(v, "companyID")) || db.first("collect", c -> "vehicle".equals(str(c, "kind"))
				&& r.userID().equals(str(c, "userID")) && str(v, "vehicleID").equals(str(c, "targetID"))) != null;
	}

	/** The vehicle's plate or ship number. */
	static String code(JsonObject v) {
		JsonElement info = v.get(CAR.equals(str(v, "vehicleMode")) ? "carInfo" : "shipInfo");
		return info instanceof JsonObject ? str(info.getAsJsonObject(), "vehicleCode") : null;
	}

	// 403 (isMyVehicle false: every vehicle), 2020 and 2050: filtered by the search screen's keys.
	private JsonObject vehicles(Req r, boolean onlyMine) {
		JsonObject q = r.obj(), c = new JsonObject();
		JsonObject at = q.get("locationCityInfo") instanceof JsonObject ? q.getAsJsonObject("locationCityInfo") : null;
		JsonArray to = q.get("arrCityInfo") instanceof JsonArray ? q.getAsJsonArray("arrCityInfo") : new JsonArray();
		c.add("arrVehicleAbstractInfo", Store.page(db.list("vehicle", v -> {
			JsonObject info = v.getAsJsonObject(CAR.equals(str(v, "vehicleMode")) ? "carInfo" : "shipInfo");
			JsonObject loc = v.get("locationCityInfo") instanceof JsonObject ? v.getAsJsonObject("locationCityInfo") : null;
			boolean goes = to.size() == 0 || v.getAsJsonArray("arrCityInfo").size() == 0;
			for (JsonElement want : to)
				for (JsonElement has : v.getAsJsonArray("arrCityInfo"))
					goes |= inCity(str(want.getAsJsonObject(), "cityCode"), str(has.getAsJsonObject(), "cityCode"));
			String tonnage = str(q, "tonnage");
			return (!onlyMine || mine(r, v)) && goes && inCity(str(at, "cityCode"), str(loc, "cityCode"))
					&& (str(q, "vehicleMode") == null || Store.inList(str(q, "vehicleMode"), str(v, "vehicleMode")))
					&& (str(q, "carType") == null || Store.inList(str(q, "carType"), str(info, "typeID")))
					&& (str(q, "carLength") == null || Store.inList(str(q, "carLength"), str(info, "lengthID")))
					&& (str(q, "shipType") == null || Store.inList(str(q, "shipType"), str(info, "typeID")))
					&& (str(q, "shipZone") == null || Store.inList(str(q, "shipZone"), str(info, "zoneID")))
					&& (tonnage == null || Double.parseDouble("0" + String.valueOf(str(info, "tonnage")).replaceAll("[^0-9.]", ""))
							>= Double.parseDouble(tonnage));
		}), q, v -> vehicleView(r, v)));
		return c;
	}

	private JsonObject vehicleView(Req r, JsonObject v) {
		JsonObject o = v.deepCopy();
		o.addProperty("isMyVehicle", mine(r, v));
		o.add("userAbstractInfo", s.users.userAbstract(db.get("user", str(v, "ownerID"))));
		return o;
	}
}
