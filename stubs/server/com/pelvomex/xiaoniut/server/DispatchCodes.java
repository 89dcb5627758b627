/*
 * Stand-in for the platform server (see NiuServer): dispatches (waybills) 601-611, the trace 901 and 902, and
 * an order's settlement freight 1221.
 * Records: "dispatch" {dispatchID, dispatchBatchID (one 603), dispatchCode, orderID, orderCode, companyID (the order's
 *   carrier company), dispatcherUserID, dispatchStatus (114100 not executed, 114101 departed, 114103 signed, 114104 void,
 *   114105 broken off), vehicleID, driverID, consignorInfo, consigneeInfo, isDeliveryCentre, deliveryCentreID,
 *   isDestinationCentre, destinationCentreID, planDeliveryDate, planDestinationDate (as 603 sent them), deliveryDate (the
 *   departure once reported, else the plan), destinationDate (the signing once done, else the plan), departTime,
 *   signedDate, endTime (voided or broken off), arrCargoInfo [the order's cargo in its order, with the amounts 6 dispatched,
 *   7 carried (607), 8 signed (609)], countCargoInfo (their sum), sidePhotoUrl and backPhotoUrl (607), recordPhotoUrl and
 *   recordGroupPhotoUrl (609)}.
 * What is left of an order to dispatch is, cargo by cargo, its ordered amount (2) less the amounts 6 of its dispatches not
 * voided. Each change rewrites the order's dispatchCount, signedDispatchCount, executePercent (dispatched share), signTime
 * and its cargo's amounts 6, 7 and 8, and sets a new order executing (see OrderCodes).
 * A dispatch is located by its vehicle's deviceCode, else its driver's mobile: the track (902) is the "position" records
 * (PositionCodes) of that device from the departure to the signing; the schedule (901) is built from the steps above.
 */
package com.pelvomex.xiaoniut.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.server.NiuServer.Fault;
import com.pelvomex.xiaoniut.server.NiuServer.Req;

import java.util.ArrayList;
import java.util.List;

import static com.pelvomex.xiaoniut.server.Store.inCity;
import static com.pelvomex.xiaoniut.server.Store.str;

public class DispatchCodes {
	public static final String UNEXECUTED = "114100", DEPARTED = "114101", SIGNED = "114103", VOID = "114104", BROKEN = "114105";
	private static final String[] F = {"quantity", "weight", "volume"};
	private final NiuServer s;
	private final Store db;

	public DispatchCodes(NiuServer server) {
		s = server;
		db = server.store;
		s.register(601, r -> {
			JsonArray routes = new JsonArray();
			for (JsonObject o : dispatchable(r)) {
				JsonObject route = new JsonObject();
				for (String side : new String[] {"delivery", "destination"}) {
					JsonObject a = address(o.get("delivery".equals(side) ? "consignorInfo" : "consigneeInfo"));
					route.add(side + "City", a.get("cityName"));
					route.add(side + "CityCode", a.get("cityCode"));
				}
				routes.add(route);
			}
			JsonObject c = new JsonObject();
			c.add("arrDispatchRouteInfo", routes);
			return c;
		});
		s.register(602, r -> {
			JsonArray rows = new JsonArray();
			JsonElement to = r.obj().get("arrDestinationCityCode");
			for (JsonObject o : dispatchable(r)) {
				String destination = str(address(o.get("consigneeInfo")), "cityCode");
				boolean goes = to == null || !to.isJsonArray();
				for (JsonElement code : goes ? new JsonArray() : to.getAsJsonArray())
					goes |= inCity(code.getAsString(), destination);
				if (goes && inCity(r.str("deliveryCityCode"), str(address(o.get("consignorInfo")), "cityCode")))
					rows.add(cargoRow(o));
			}
			JsonObject c = new JsonObject();
			c.add("arrDispatchCargoInfo", rows);
			return c;
		});
		s.register(603, this::create);
		s.register(605, r -> {
			JsonObject q = r.obj(), c = new JsonObject();
			c.add("arrDispatchAbstractInfo", Store.page(db.list("dispatch", d -> visible(r, d)
					&& (!r.bool("isMyDispatch") || mine(r, d))
					&& (r.str("orderID") == null || r.str("orderID").equalsIgnoreCase(str(d, "orderID")))
					&& (r.str("dispatchBatchID") == null || r.str("dispatchBatchID").equalsIgnoreCase(str(d, "dispatchBatchID")))
					&& (r.str("vehicleID") == null || r.str("vehicleID").equalsIgnoreCase(str(d, "vehicleID")))
					&& (r.str("driverID") == null || r.str("driverID").equalsIgnoreCase(str(d, "driverID")))
					&& (r.str("dispatchStatus") == null || Store.inList(r.str("dispatchStatus"), str(d, "dispatchStatus")))
					&& inCity(r.str("deliveryCityCode"), str(address(d.get("consignorInfo")), "cityCode"))
					&& inCity(r.str("destinationCityCode"), str(address(d.get("consigneeInfo")), "cityCode"))),
					q, this::view));
			return c;
		});
		s.register(606, r -> view(dispatch(r, false)));
		s.register(607, r -> report(r, DEPARTED, 7));
		s.register(609, r -> report(r, SIGNED, 8));
		s.register(611, r -> {
			JsonObject d = dispatch(r, true);
			String status = String.valueOf(r.str("dispatchStatus")), now = str(d, "dispatchStatus");
			if (!VOID.equals(status) && !BROKEN.equals(status))
				throw new Fault(-1, "不支持的运单状态");
			if (VOID.equals(status) ? !UNEXECUTED.equals(now) : !UNEXECUTED.equals(now) && !DEPARTED.equals(now))
				throw new Fault(-1, VOID.equals(status) ? "已出发的运单不能作废" : "该运单已结束");
			d.addProperty("dispatchStatus", status);
			d.addProperty("endTime", Store.now());
			db.save("dispatch", d);
			refresh(db.get("order", str(d, "orderID")));
			return null;
		});
		s.register(901, this::schedule);
		s.register(902, r -> {
			JsonObject d = dispatch(r, false), c = new JsonObject();
			String device = device(d), from = str(d, "departTime"), to = str(d, "signedDate");
			List<JsonObject> track = db.list("position", p -> device != null && device.equals(str(p, "deviceCode")) && from != null
					&& String.valueOf(str(p, "locationTime")).compareTo(from) >= 0 && (to == null || str(p, "locationTime").compareTo(to) <= 0));
			track.sort((a, b) -> str(a, "locationTime").compareTo(str(b, "locationTime")));
			JsonArray arr = new JsonArray();
			for (JsonObject p : track) {
				JsonObject l = new JsonObject();
				for (String k : new String[] {"latitude", "longitude", "locationTime"})
					l.add(k, p.get(k));
				arr.add(l);
			}
			c.add("arrLocationInfo", arr);
			return c;
		});
		// 1221: what signing settles: the contract's price on the amount signed for (weight, or volume for light cargo),
		// plus the contract's fees.
		s.register(1221, r -> {
			JsonObject o = db.get("order", r.str("orderID")), c = new JsonObject();
			if (o == null || !str(r.user, "companyID").equals(str(o, "carrierCompanyID")) && !str(r.user, "companyID").equals(str(o, "trustorCompanyID")))
				throw new Fault(-1, "订单不存在");
			JsonObject contract = o.get("contractFreightInfo") instanceof JsonObject ? o.getAsJsonObject("contractFreightInfo") : new JsonObject();
			double count = 0, fees = 0, price = value(contract, "price");
			for (JsonObject d : dispatches(o))
				for (JsonElement cargo : d.getAsJsonArray("arrCargoInfo"))
					count += amounts(cargo.getAsJsonObject(), 8)[wv(cargo.getAsJsonObject())];
			JsonArray arrFees = contract.get("arrFeesInfo") instanceof JsonArray ? contract.getAsJsonArray("arrFeesInfo") : new JsonArray();
			for (JsonElement f : arrFees)
				fees += value(f.getAsJsonObject(), "feesAmount");
			JsonObject f = new JsonObject();
			f.addProperty("price", price);
			f.addProperty("count", count);
			f.addProperty("subtotal", price * count);
			f.add("arrFeesInfo", arrFees);
			f.addProperty("total", price * count + fees);
			c.add("freightInfo", f);
			return c;
		});
	}

	private static double value(JsonObject o, String k) {
		String v = str(o, k);
		return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
	}

	/** The index in F of what a cargo is counted by: volume for light cargo, else weight. */
	private static int wv(JsonObject cargo) {
		return "113101".equals(str(cargo, "valuationMode")) ? 2 : 1;
	}

	private static JsonObject amount(JsonObject cargo, int type) {
		if (cargo != null && cargo.get("arrAmountInfo") instanceof JsonArray)
			for (JsonElement a : cargo.getAsJsonArray("arrAmountInfo"))
				if (Store.num(a.getAsJsonObject(), "amountBizType", 1) == type)
					return a.getAsJsonObject();
		return null;
	}

	/** The quantity, weight and volume of the cargo's amount of that type (zeros when it has none). */
	private static double[] amounts(JsonObject cargo, int type) {
		JsonObject a = amount(cargo, type);
		double[] v = new double[3];
		for (int i = 0; i < 3; i++)
			v[i] = a == null ? 0 : value(a, F[i]);
		return v;
	}

	/** Sets the cargo's amount of that type to v, with the units of the amount given. */
	private static void put(JsonObject cargo, int type, double[] v, JsonObject units) {
		JsonObject a = units != null ? units.deepCopy() : new JsonObject(), old = amount(cargo, type);
		if (old != null)
			cargo.getAsJsonArray("arrAmountInfo").remove(old);
		a.addProperty("amountBizType", type);
		a.addProperty("quantity", Math.round(v[0]));
		a.addProperty("weight", v[1]);
		a.addProperty("volume", v[2]);
		cargo.getAsJsonArray("arrAmountInfo").add(a);
	}

	private static double[] sum(double[] a, double[] b, int sign) {
		double[] v = new double[3];
		for (int i = 0; i < 3; i++)
			v[i] = Math.max(0, Math.round((a[i] + sign * b[i]) * 1e6) / 1e6);
		return v;
	}

	/** A cargo's name and mode without its amounts. */
	private static JsonObject bare(JsonObject cargo) {
		JsonObject c = cargo.deepCopy();
		c.add("arrAmountInfo", new JsonArray());
		return c;
	}

	/** The order's summary cargo: its own when it has one, else the sum of its cargo named after them. */
	private static JsonObject countOf(JsonObject o) {
		if (o.get("countCargoInfo") instanceof JsonObject)
			return o.getAsJsonObject("countCargoInfo");
		JsonArray cargo = o.getAsJsonArray("arrCargoInfo");
		JsonObject c = bare(cargo.get(0).getAsJsonObject());
		c.remove("cargoID");
		double[] total = new double[3];
		StringBuilder names = new StringBuilder();
		for (JsonElement e : cargo) {
			total = sum(total, amounts(e.getAsJsonObject(), 2), 1);
			names.append(names.length() > 0 ? "、" : "").append(str(e.getAsJsonObject(), "cargoName"));
		}
		c.addProperty("cargoName", names.toString());
		put(c, 2, total, amount(cargo.get(0).getAsJsonObject(), 2));
		return c;
	}

	/** The order's dispatches not voided. */
	private List<JsonObject> dispatches(JsonObject o) {
		return db.list("dispatch", d -> str(o, "orderID").equals(str(d, "orderID")) && !VOID.equals(str(d, "dispatchStatus")));
	}

	/** Cargo by cargo (then the summary last) what is left of the order to dispatch. */
	private List<double[]> left(JsonObject o) {
		List<double[]> left = new ArrayList<double[]>();
		JsonArray cargo = o.getAsJsonArray("arrCargoInfo");
		for (JsonElement c : cargo)
			left.add(amounts(c.getAsJsonObject(), 2));
		left.add(amounts(countOf(o), 2));
		for (JsonObject d : dispatches(o)) {
			for (int i = 0; i < cargo.size(); i++)
				left.set(i, sum(left.get(i), amounts(d.getAsJsonArray("arrCargoInfo").get(i).getAsJsonObject(), 6), -1));
			left.set(cargo.size(), sum(left.get(cargo.size()), amounts(d.getAsJsonObject("countCargoInfo"), 6), -1));
		}
		return left;
	}

	private static boolean some(double[] v) {
		return v[0] > 0 || v[1] > 0 || v[2] > 0;
	}

	/** The running orders the caller's company carries (the one asked for, when orderID is sent) with cargo left. */
	private List<JsonObject> dispatchable(Req r) {
		return db.list("order", o -> str(r.user, "companyID").equals(str(o, "carrierCompanyID"))
				&& (r.str("orderID") == null || r.str("orderID").equalsIgnoreCase(str(o, "orderID")))
				&& Store.inList("112100,112101,112102", str(o, "orderStatus")) && some(left(o).get(o.getAsJsonArray("arrCargoInfo").size())));
	}

	/** A LinkmanInfo's address, its city names filled from the division table when missing. */
	private static JsonObject address(JsonElement linkman) {
		JsonObject a = linkman instanceof JsonObject && linkman.getAsJsonObject().get("addressInfo") instanceof JsonObject
				? linkman.getAsJsonObject().getAsJsonObject("addressInfo") : new JsonObject();
		if (str(a, "cityCode") != null && (str(a, "cityName") == null || str(a, "cityShortName") == null)) {
			String name = str(Store.city(str(a, "cityCode")), "cityName");
			if (str(a, "cityName") == null)
				a.addProperty("cityName", name);
			if (str(a, "cityShortName") == null)
				a.addProperty("cityShortName", name);
		}
		return a;
	}

	// 602's DispatchCargoInfo: the order with what is left of each cargo and of the whole as amounts 5.
	private JsonObject cargoRow(JsonObject o) {
		List<double[]> left = left(o);
		JsonObject row = new JsonObject();
		for (String k : new String[] {"orderID", "orderCode", "consignorInfo", "consigneeInfo", "executePercent"})
			row.add(k, o.get(k));
		row.add("dispatchID", JsonNull.INSTANCE);
		row.addProperty("isDeliveryCentre", false);
		row.addProperty("isDestinationCentre", false);
		JsonArray arr = new JsonArray();
		JsonArray cargo = o.getAsJsonArray("arrCargoInfo");
		for (int i = 0; i < cargo.size(); i++)
			arr.add(withAmount(cargo.get(i).getAsJsonObject(), 5, left.get(i)));
		row.add("arrCargoInfo", arr);
		row.add("countCargoInfo", withAmount(countOf(o), 5, left.get(cargo.size())));
		return row;
	}

	/** The cargo with just one amount, of that type, in the units of its ordered amount. */
	private static JsonObject withAmount(JsonObject cargo, int type, double[] v) {
		JsonObject c = bare(cargo);
		put(c, type, v, amount(cargo, 2));
		return c;
	}

	// 603: one dispatch of the batch per element: the order's carrier puts the amount dispatched (amounts 6 of the summary,
	// shared out over the cargo as left, or of each cargo when the summary has none) on a vehicle with a driver.
	private Object create(Req r) throws Fault {
		if (r.body == null || !r.body.isJsonArray() || r.body.getAsJsonArray().size() == 0)
			throw new Fault(-1, "请选择要调度的货物");
		String batch = db.newId();
		List<JsonObject> made = new ArrayList<JsonObject>();
		for (JsonElement e : r.body.getAsJsonArray()) {
			JsonObject b = e.getAsJsonObject(), o = db.get("order", str(b, "orderID"));
			if (o == null)
				throw new Fault(-1, "订单不存在");
			if (!str(r.user, "companyID").equals(str(o, "carrierCompanyID")))
				throw new Fault(-1, "只能调度本企业承运的订单");
			if (!Store.inList("112100,112101,112102", str(o, "orderStatus")))
				throw new Fault(-1, "该订单已结束");
			JsonObject vehicle = db.get("vehicle", str(b, "vehicleID")), driver = db.get("driver", str(b, "driverID"));
			if (vehicle == null)
				throw new Fault(-1, "请选择车辆");
			if (driver == null)
				throw new Fault(-1, "请选择司机");
			if (str(b, "deliveryDate") == null || str(b, "destinationDate") == null)
				throw new Fault(-1, "请选择出发时间和到达时间");
			List<double[]> left = left(o);
			JsonArray cargo = o.getAsJsonArray("arrCargoInfo"), sent = b.get("arrCargoInfo") instanceof JsonArray ? b.getAsJsonArray("arrCargoInfo") : new JsonArray();
			JsonObject sentCount = b.get("countCargoInfo") instanceof JsonObject ? b.getAsJsonObject("countCargoInfo") : null;
			double[] total = amount(sentCount, 6) != null ? amounts(sentCount, 6) : new double[3], whole = left.get(cargo.size());
			JsonObject d = new JsonObject();
			JsonArray arr = new JsonArray();
			for (int i = 0; i < cargo.size(); i++) {
				double[] v = new double[3];
				for (int f = 0; f < 3; f++)
					v[f] = amount(sentCount, 6) != null ? (whole[f] > 0 ? left.get(i)[f] * total[f] / whole[f] : 0)
							: i < sent.size() ? amounts(sent.get(i).getAsJsonObject(), 6)[f] : 0;
				for (int f = 0; f < 3; f++)
					if (v[f] > left.get(i)[f] + 1e-6)
						throw new Fault(-1, "调度数量超过了可调度的数量");
				arr.add(withAmount(cargo.get(i).getAsJsonObject(), 6, v));
				if (amount(sentCount, 6) == null)
					total = sum(total, v, 1);
			}
			if (!some(total))
				throw new Fault(-1, "请输入调度数量");
			d.add("arrCargoInfo", arr);
			d.add("countCargoInfo", withAmount(countOf(o), 6, total));
			for (String k : new String[] {"orderID", "orderCode", "consignorInfo", "consigneeInfo"})
				d.add(k, o.get(k));
			for (String k : new String[] {"isDeliveryCentre", "deliveryCentreID", "isDestinationCentre", "destinationCentreID", "vehicleID", "driverID"})
				d.add(k, b.has(k) ? b.get(k) : JsonNull.INSTANCE);
			d.add("planDeliveryDate", b.get("deliveryDate"));
			d.add("planDestinationDate", b.get("destinationDate"));
			d.add("deliveryDate", b.get("deliveryDate"));
			d.add("destinationDate", b.get("destinationDate"));
			d.addProperty("dispatchBatchID", batch);
			d.addProperty("dispatchCode", "YD" + Store.now().replaceAll("\\D", "").substring(0, 8)
					+ String.format("%04d", db.list("dispatch", x -> true).size() + 1));
			d.addProperty("dispatchStatus", UNEXECUTED);
			d.addProperty("companyID", str(o, "carrierCompanyID"));
			d.addProperty("dispatcherUserID", r.userID());
			db.save("dispatch", d);
			made.add(d);
			vehicle.addProperty("dispatchCount", Store.num(vehicle, "dispatchCount", 0) + 1);
			driver.addProperty("execCount", Store.num(driver, "execCount", 0) + 1);
			refresh(o);
		}
		JsonObject c = new JsonObject();
		c.addProperty("dispatchBatchID", batch);
		return c;
	}

	/** Rewrites the order's figures from its dispatches; a new order starts executing with its first dispatch. */
	private void refresh(JsonObject o) {
		List<JsonObject> ds = dispatches(o);
		JsonArray cargo = o.getAsJsonArray("arrCargoInfo");
		double ordered = 0, dispatched = 0;
		String signTime = null;
		int signed = 0;
		for (int i = 0; i < cargo.size(); i++) {
			JsonObject c = cargo.get(i).getAsJsonObject();
			for (int type = 6; type <= 8; type++) {
				double[] v = new double[3];
				for (JsonObject d : ds)
					v = sum(v, amounts(d.getAsJsonArray("arrCargoInfo").get(i).getAsJsonObject(), type), 1);
				put(c, type, v, amount(c, 2));
			}
			ordered += amounts(c, 2)[wv(c)];
			dispatched += amounts(c, 6)[wv(c)];
		}
		if (o.get("countCargoInfo") instanceof JsonObject)
			for (int type = 6; type <= 8; type++) {
				double[] v = new double[3];
				for (JsonObject d : ds)
					v = sum(v, amounts(d.getAsJsonObject("countCargoInfo"), type), 1);
				put(o.getAsJsonObject("countCargoInfo"), type, v, amount(o.getAsJsonObject("countCargoInfo"), 2));
			}
		for (JsonObject d : ds)
			if (SIGNED.equals(str(d, "dispatchStatus"))) {
				signed++;
				signTime = signTime == null || str(d, "signedDate").compareTo(signTime) > 0 ? str(d, "signedDate") : signTime;
			}
		o.addProperty("dispatchCount", ds.size());
		o.addProperty("signedDispatchCount", signed);
		o.addProperty("executePercent", ordered > 0 ? Math.min(1, dispatched / ordered) : 0);
		o.addProperty("signTime", signTime);
		if (!ds.isEmpty() && Store.inList("112100,112101", str(o, "orderStatus")))
			o.addProperty("orderStatus", OrderCodes.EXECUTING);
		db.save("order", o);
	}

	private boolean mine(Req r, JsonObject d) {
		JsonObject driver = db.get("driver", str(d, "driverID"));
		return driver != null && String.valueOf(str(r.user, "mobile")).equals(str(driver, "mobile"));
	}

	/** The carrier's company, the order's trustor and the dispatch's driver see it. */
	private boolean visible(Req r, JsonObject d) {
		String company = str(r.user, "companyID");
		return company.equals(str(d, "companyID")) || company.equals(str(db.get("order", str(d, "orderID")), "trustorCompanyID")) || mine(r, d);
	}

	/** The dispatch asked for, when the caller sees it (and, for carrierOnly, is of its carrier). */
	private JsonObject dispatch(Req r, boolean carrierOnly) throws Fault {
		JsonObject d = db.get("dispatch", r.str("dispatchID"));
		if (d == null || !visible(r, d))
			throw new Fault(-1, "运单不存在");
		if (carrierOnly && !str(r.user, "companyID").equals(str(d, "companyID")))
			throw new Fault(-1, "无权操作该运单");
		return d;
	}

	// 607 and 609: the driver or the carrier reports the departure with the amounts carried (7), or the signing with the
	// amounts signed for (8) and the signed record's photo.
	private Object report(Req r, String status, int type) throws Fault {
		JsonObject d = dispatch(r, false);
		if (!mine(r, d) && !str(r.user, "companyID").equals(str(d, "companyID")))
			throw new Fault(-1, "无权操作该运单");
		if (!(DEPARTED.equals(status) ? UNEXECUTED : DEPARTED).equals(str(d, "dispatchStatus")))
			throw new Fault(-1, DEPARTED.equals(status) ? "该运单已出发或已结束" : "该运单未出发或已结束");
		if (SIGNED.equals(status) && r.str("recordPhotoFileID") == null)
			throw new Fault(-1, "请上传签字单据");
		JsonArray cargo = d.getAsJsonArray("arrCargoInfo"), sent = r.obj().get("arrCargoInfo") instanceof JsonArray
				? r.obj().getAsJsonArray("arrCargoInfo") : new JsonArray();
		double[] total = new double[3];
		for (int i = 0; i < cargo.size(); i++) {
			double[] v = i < sent.size() ? amounts(sent.get(i).getAsJsonObject(), type) : new double[3];
			double[] most = amounts(cargo.get(i).getAsJsonObject(), type - 1);
			for (int f = 0; f < 3; f++)
				if (v[f] > most[f] + 1e-6)
					throw new Fault(-1, DEPARTED.equals(status) ? "装车数量不能超过调度数量" : "签收数量不能超过装车数量");
			put(cargo.get(i).getAsJsonObject(), type, v, amount(cargo.get(i).getAsJsonObject(), 6));
			total = sum(total, v, 1);
		}
		put(d.getAsJsonObject("countCargoInfo"), type, total, amount(d.getAsJsonObject("countCargoInfo"), 6));
		String now = Store.now();
		d.addProperty("dispatchStatus", status);
		if (DEPARTED.equals(status)) {
			d.addProperty("departTime", now);
			d.addProperty("deliveryDate", now);
			s.merge(d, r.obj(), "sidePhotoFileID", "backPhotoFileID");
		} else {
			d.addProperty("signedDate", now);
			d.addProperty("destinationDate", now);
			s.merge(d, r.obj(), "recordPhotoFileID", "recordGroupPhotoFileID");
		}
		db.save("dispatch", d);
		refresh(db.get("order", str(d, "orderID")));
		return null;
	}

	/** The device whose positions locate the dispatch: its vehicle's, else its driver's mobile. */
	private String device(JsonObject d) {
		String device = str(db.get("vehicle", str(d, "vehicleID")), "deviceCode");
		return device != null && !device.isEmpty() ? device : str(db.get("driver", str(d, "driverID")), "mobile");
	}

	// DispatchInfo2 (and DispatchAbstractInfo2): the record with its vehicle, driver, order parties and photos.
	private JsonObject view(JsonObject d) {
		JsonObject v = d.deepCopy(), o = db.get("order", str(d, "orderID"));
		v.add("vehicleAbstractInfo", db.get("vehicle", str(d, "vehicleID")));
		v.add("driverAbstractInfo", db.get("driver", str(d, "driverID")));
		v.add("dptSidePhotoUrl", d.get("sidePhotoUrl"));
		v.add("dptBackPhotoUrl", d.get("backPhotoUrl"));
		v.add("goodsType", o.get("goodsType"));
		for (String side : new String[] {"trustor", "carrier"}) {
			JsonObject u = s.users.userInfo(db.get("user", str(o, side + "UserID")));
			u.add("companyInfo", s.users.companyInfo(db.get("company", str(o, side + "CompanyID"))));
			v.add(side + "Info", u);
		}
		v.add("dispatcher", s.users.userAbstract(db.get("user", str(d, "dispatcherUserID"))));
		for (String k : new String[] {"consignorInfo", "consigneeInfo"})
			address(v.get(k));
		return v;
	}

	/** One step of the schedule: done ("2") at its time, or still to come ("1"). */
	private static void step(JsonArray steps, String bizCode, String desc, String time) {
		JsonObject s = new JsonObject();
		s.addProperty("bizCode", bizCode);
		s.addProperty("desc", desc);
		s.addProperty("status", time != null ? "2" : "1");
		s.addProperty("time", time);
		steps.add(s);
	}

	// 901: the dispatch's steps: ordered (1), dispatched (2), departed (5), arrived (6, reported by the signing) and its
	// end (9): signed, voided or broken off.
	private Object schedule(Req r) throws Fault {
		JsonObject d = dispatch(r, false), o = db.get("order", str(d, "orderID")), c = new JsonObject();
		JsonObject vehicle = db.get("vehicle", str(d, "vehicleID")), driver = db.get("driver", str(d, "driverID"));
		String status = str(d, "dispatchStatus"), city = String.valueOf(str(address(d.get("consigneeInfo")), "cityName")).replaceAll(",(市辖区|县)?", "");
		JsonArray steps = new JsonArray();
		step(steps, "1", "订单" + str(o, "orderCode") + "已下单", str(o, "createTime"));
		step(steps, "2", "已调度：" + TransportCodes.code(vehicle) + "，司机" + str(driver, "name"), str(d, "createTime"));
		if (str(d, "departTime") != null || !VOID.equals(status) && !BROKEN.equals(status)) {
			step(steps, "5", "已装车出发", str(d, "departTime"));
			step(steps, "6", "到达" + city, str(d, "signedDate"));
		}
		step(steps, "9", VOID.equals(status) ? "运单已作废" : BROKEN.equals(status) ? "运单已中止" : "已签收",
				VOID.equals(status) || BROKEN.equals(status) ? str(d, "endTime") : str(d, "signedDate"));
		String mode = str(vehicle, "locationMode") != null ? str(vehicle, "locationMode") : "111100";
		c.add("dispatchID", d.get("dispatchID"));
		c.addProperty("locationModeID", mode);
		c.addProperty("locationMode", "111101".equals(mode) ? "GPS定位" : "手机定位");
		c.addProperty("deviceCode", device(d));
		c.add("arrScheduleInfo", steps);
		return c;
	}
}
