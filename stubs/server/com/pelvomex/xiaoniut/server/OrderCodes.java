/*
 * Stand-in for the platform server (see NiuServer): orders 206, 501, 503-506 and the selector's 2060 (= 503),
 * the urge 1219, settlement 1220, 1222, 1223, ratings 906, 907 and complaints 1207, 1218.
 * Records:
 * "order" {orderID, orderCode, orderStatus (112100 unconfirmed at creation, 112102 executing (the dispatch area sets it),
 *   112103 finished, 112104 stopped, 112105 void, 112106 settlement applied for, 112107 settlement confirmed),
 *   goodsType (240100 match goods, 240102 self goods: taken from the goods), goodsID and quotationID (206 and 201 orders),
 *   trustorUserID, trustorCompanyID (who ordered), carrierUserID, carrierCompanyID (the quote's, line's or vehicle's owner),
 *   consignorInfo and consigneeInfo (LinkmanInfo {name, mobile, addressInfo {cityCode, cityName, cityShortName, address}}),
 *   arrCargoInfo [CargoInfo {cargoID, cargoName, valuationMode, arrAmountInfo [{amountBizType 1 goods total,
 *   2 ordered (the dispatch area adds 6 dispatched, 7 in transit, 8 signed), quantity, weight, volume (never null) and their
 *   units}]}], countCargoInfo (their sum when the source had one, else null), isTotal, deliveryModeInfo, paymentModeInfo,
 *   invoiceInfo, contractFreightInfo and settlementFreightInfo (FreightInfo {price, count, subtotal, arrFeesInfo, total}),
 *   deliveryDate, arrivalDate, loadingNeeds, desc, dispatchCount, signedDispatchCount, executePercent, signTime (the
 *   dispatch area keeps these four), createTime, updateTime}.
 * "settlement" {settlementID, orderID, userID (the carrier who applied), freightInfo, status (applied, rejected,
 *   confirmed), fromStatus (the order's status before it), rejectDesc, rejectTime}.
 * "rating" {ratingID, ratingTargetID (a company, or a driver for dispatches), ratingType (1 order, 2 dispatch), recordID,
 *   score (217100 5 stars .. 217105 1 star), comment, ratingUserID, ratingCompanyID, ratingTime}.
 * "complaint" {complaintID, complainTargetID, complainType, recordID, comment, userID, complainTime}.
 * "urge" {orderID, userID, mobile}: the text 1219 (businessCode 2000, recordID the orderID) sends the carrier.
 * A company lists every rating or complaint aimed at it (type 0), a record those of its own type. Ratings and
 * complaints keep the target company's evaluationCount, serviceStar and complainCount (a driver's ratingCount);
 * a finished order adds to both companies' tradedCount and turnover.
 */
package com.pelvomex.xiaoniut.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.server.NiuServer.Fault;
import com.pelvomex.xiaoniut.server.NiuServer.Req;

import java.util.Arrays;
import java.util.List;

import static com.pelvomex.xiaoniut.server.Store.cityCode;
import static com.pelvomex.xiaoniut.server.Store.inCity;
import static com.pelvomex.xiaoniut.server.Store.obj;
import static com.pelvomex.xiaoniut.server.Store.str;

public class OrderCodes {
	public static final String UNCONFIRMED = "112100", EXECUTING = "112102", FINISHED = "112103", STOPPED = "112104",
			VOID = "112105", APPLIED = "112106", CONFIRMED = "112107";
	private static final List<String> OPEN = Arrays.asList(UNCONFIRMED, "112101", EXECUTING);
	/** Score codes from one star to five. */
	private static final List<String> STARS = Arrays.asList("217105", "217104", "217102", "217101", "217100");
	private final NiuServer s;
	private final Store db;

	public OrderCodes(NiuServer server) {
		s = server;
		db = server.store;
		s.register(206, this::fromQuote);
		s.register(501, this::fromCarrier);
		s.register(503, this::list);
		s.register(2060, this::list);
		s.register(504, r -> view(order(r)));
		s.register(505, r -> {
			JsonObject o = open(r, order(r), null);
			o.add(Store.num(r.obj(), "freightType", 1) == 2 ? "settlementFreightInfo" : "contractFreightInfo", freight(r.obj().get("freightInfo")));
			db.save("order", o);
			return null;
		});
		s.register(506, this::setStatus);
		s.register(1219, r -> {
			JsonObject o = open(r, order(r.str("recordID")), "trustor"), urge = new JsonObject();
			urge.addProperty("orderID", str(o, "orderID"));
			urge.addProperty("userID", r.userID());
			urge.addProperty("mobile", str(db.get("user", str(o, "carrierUserID")), "mobile"));
			db.save("urge", urge);
			return null;
		});
		s.register(1222, r -> {
			JsonObject o = open(r, order(r), "carrier"), set = new JsonObject();
			JsonObject f = freight(r.obj().get("freightInfo"));
			set.addProperty("orderID", str(o, "orderID"));
			set.addProperty("userID", r.userID());
			set.add("freightInfo", f);
			set.addProperty("status", "applied");
			set.addProperty("fromStatus", str(o, "orderStatus"));
			db.save("settlement", set);
			o.add("settlementFreightInfo", f);
			o.addProperty("orderStatus", APPLIED);
			db.save("order", o);
			return null;
		});
		s.register(1220, r -> {
			JsonObject o = applied(r);
			if (r.str("rejectDesc") == null || r.str("rejectDesc").trim().isEmpty())
				throw new Fault(-1, "请输入拒绝结算的原因");
			JsonObject set = settlement(o);
			set.addProperty("status", "rejected");
			set.addProperty("rejectDesc", r.str("rejectDesc").trim());
			set.addProperty("rejectTime", Store.now());
			db.save("settlement", set);
			o.addProperty("orderStatus", str(set, "fromStatus"));
			db.save("order", o);
			return null;
		});
		s.register(1223, r -> {
			String id = str(order(r), "orderID");
			JsonObject c = new JsonObject();
			c.add("arrRejectSettleInfo", Store.page(db.list("settlement", t -> id.equals(str(t, "orderID")) && "rejected".equals(str(t, "status"))),
					new JsonObject(), t -> {
						JsonObject v = new JsonObject();
						v.add("rejectSettleID", t.get("settlementID"));
						v.add("rejectDesc", t.get("rejectDesc"));
						v.add("rejectTime", t.get("rejectTime"));
						return v;
					}));
			return c;
		});
		s.register(907, this::rate);
		s.register(906, r -> {
			JsonObject c = new JsonObject();
			c.add("arrRatingInfo", Store.page(db.list("rating", t -> aimed(r, t, "rating")), r.obj(), t -> {
				JsonObject v = t.deepCopy();
				v.add("ratingUserAbstractInfo", s.users.userAbstract(db.get("user", str(t, "ratingUserID"))));
				return v;
			}));
			return c;
		});
		s.register(1207, r -> {
			if (r.str("complainTargetID") == null)
				throw new Fault(-1, "投诉对象不能为空");
			if (r.str("comment") == null || r.str("comment").trim().isEmpty())
				throw new Fault(-1, "请输入投诉内容");
			party(r, "complainType", "complainTargetID");
			JsonObject t = s.merge(new JsonObject(), r.obj(), "complainTargetID", "complainType", "recordID", "comment");
			t.addProperty("userID", r.userID());
			t.addProperty("complainTime", Store.now());
			db.save("complaint", t);
			count("complainTargetID", str(t, "complainTargetID"));
			return null;
		});
		s.register(1218, r -> {
			JsonObject c = new JsonObject();
			c.add("arrComplainInfo", Store.page(db.list("complaint", t -> aimed(r, t, "complain")), r.obj(), t -> {
				JsonObject v = t.deepCopy();
				v.add("complainID", t.get("complaintID"));
				v.add("complainuserAbstractInfo", s.users.userAbstract(db.get("user", str(t, "userID"))));
				return v;
			}));
			return c;
		});
	}

	private JsonObject order(Req r) throws Fault {
		return order(r.str("orderID"));
	}

	private JsonObject order(String id) throws Fault {
		JsonObject o = db.get("order", id);
		if (o == null)
			throw new Fault(-1, "订单不存在");
		return o;
	}

	/** "trustor" or "carrier" when the caller's company is that side of the order, else null. */
	private static String side(Req r, JsonObject o) {
		String mine = str(r.user, "companyID");
		return mine.equals(str(o, "carrierCompanyID")) ? "carrier" : mine.equals(str(o, "trustorCompanyID")) ? "trustor" : null;
	}

	/** The order when it is still running and the caller is on its side (either side when none is named). */
	private JsonObject open(Req r, JsonObject o, String must) throws Fault {
		if (side(r, o) == null || must != null && !must.equals(side(r, o)))
			throw new Fault(-1, "无权操作该订单");
		if (!OPEN.contains(str(o, "orderStatus")))
			throw new Fault(-1, "该订单已结束或已申请结算");
		return o;
	}

	/** The order of a settlement applied for, when the caller is its trustor. */
	private JsonObject applied(Req r) throws Fault {
		JsonObject o = order(r);
		if (!"trustor".equals(side(r, o)))
			throw new Fault(-1, "无权操作该订单");
		if (!APPLIED.equals(str(o, "orderStatus")))
			throw new Fault(-1, "该订单没有待确认的结算申请");
		return o;
	}

	private JsonObject settlement(JsonObject o) {
		List<JsonObject> sets = db.list("settlement", t -> str(o, "orderID").equals(str(t, "orderID")) && "applied".equals(str(t, "status")));
		return sets.get(sets.size() - 1);
	}

	/** A FreightInfo with its figures never null. */
	private static JsonObject freight(JsonElement e) throws Fault {
		if (obj(e) == null)
			throw new Fault(-1, "运费不能为空");
		JsonObject f = e.getAsJsonObject().deepCopy();
		for (String k : new String[] {"price", "count", "subtotal", "total"})
			if (str(f, k) == null)
				f.addProperty(k, 0.0);
		return f;
	}

	/**
	 * The order's cargo from the source's: each keeps its goods total (a filled amount 1, else the ordered one) and orders
	 * the first amount it has of the given types (amount 2), with figures never null; null when it has none of them.
	 */
	private static JsonObject cargo(JsonObject c, int... from) {
		JsonObject o = c.deepCopy();
		if (str(o, "valuationMode") == null)
			o.addProperty("valuationMode", "113100");
		JsonArray src = o.has("arrAmountInfo") && o.get("arrAmountInfo").isJsonArray() ? o.getAsJsonArray("arrAmountInfo") : new JsonArray();
		JsonObject total = null, ordered = null;
		for (int type : from)
			for (JsonElement a : src)
				if (ordered == null && Store.num(a.getAsJsonObject(), "amountBizType", 1) == type)
					ordered = a.getAsJsonObject();
		for (JsonElement a : src)
			if (Store.num(a.getAsJsonObject(), "amountBizType", 1) == 1 && (str(a.getAsJsonObject(), "weight") != null
					|| str(a.getAsJsonObject(), "volume") != null || str(a.getAsJsonObject(), "quantity") != null))
				total = a.getAsJsonObject();
		if (ordered == null)
			return null;
		JsonArray amounts = new JsonArray();
		for (JsonObject a : new JsonObject[] {total != null ? total : ordered, ordered}) {
			JsonObject n = a.deepCopy();
			n.addProperty("amountBizType", amounts.size() + 1);
			for (String k : new String[] {"quantity", "weight", "volume"})
				if (str(n, k) == null)
					n.addProperty(k, 0);
			amounts.add(n);
		}
		o.add("arrAmountInfo", amounts);
		return o;
	}

	/** A new order of the caller's company to the carrier, with its linkmen, cargo and counts checked and set. */
	private JsonObject newOrder(Req r, JsonObject carrier, JsonObject from, JsonElement cargo, JsonElement count, int... types) throws Fault {
		JsonObject b = r.obj(), o = new JsonObject();
		if (carrier == null)
			throw new Fault(-1, "承运人不存在");
		if (str(r.user, "companyID").equals(str(carrier, "companyID")))
			throw new Fault(-1, "不能向本企业下单");
		for (String k : new String[] {"consignorInfo", "consigneeInfo"}) {
			JsonObject linkman = obj(obj(b.get(k)) != null ? b.get(k) : from.get(k));
			if (cityCode(linkman) == null)
				throw new Fault(-1, "请选择发货城市和到达城市");
			// a city picked without its name gets the name of its code
			linkman = linkman.deepCopy();
			JsonObject address = linkman.getAsJsonObject("addressInfo");
			for (String name : new String[] {"cityName", "cityShortName"})
				if (str(address, name) == null || str(address, name).isEmpty())
					address.add(name, Store.city(cityCode(linkman)).get("cityName"));
			o.add(k, linkman);
		}
		JsonArray arr = new JsonArray();
		for (JsonElement c : cargo != null && cargo.isJsonArray() ? cargo.getAsJsonArray() : new JsonArray()) {
			if (str(c.getAsJsonObject(), "cargoName") == null || str(c.getAsJsonObject(), "cargoName").trim().isEmpty())
				throw new Fault(-1, "货物名称不能为空");
			JsonObject ordered = cargo(c.getAsJsonObject(), types);
			if (ordered == null)
				throw new Fault(-1, "请输入货物的数量");
			arr.add(ordered);
		}
		if (arr.size() == 0)
			throw new Fault(-1, "货物名称不能为空");
		o.add("arrCargoInfo", arr);
		o.add("countCargoInfo", obj(count) != null ? cargo(count.getAsJsonObject(), types) : null);
		o.addProperty("isTotal", obj(o.get("countCargoInfo")) != null);
		o.addProperty("orderCode", "DD" + Store.now().replaceAll("\\D", "").substring(0, 8)
				+ String.format("%04d", db.list("order", x -> true).size() + 1));
		o.addProperty("orderStatus", UNCONFIRMED);
		o.addProperty("trustorUserID", r.userID());
		o.addProperty("trustorCompanyID", str(r.user, "companyID"));
		o.addProperty("carrierUserID", str(carrier, "userID"));
		o.addProperty("carrierCompanyID", str(carrier, "companyID"));
		for (String k : new String[] {"dispatchCount", "signedDispatchCount"})
			o.addProperty(k, 0);
		o.addProperty("executePercent", 0.0);
		s.merge(o, b, "desc", "loadingNeeds");
		return o;
	}

	private static JsonObject codeInfo(String kind, String key, String code) {
		JsonObject i = new JsonObject();
		i.addProperty(key, code);
		i.addProperty(key + "Desc", Store.dict(kind, code));
		return i;
	}

	private JsonObject created(JsonObject o) {
		if (obj(o.get("invoiceInfo")) == null || str(o.getAsJsonObject("invoiceInfo"), "invoiceType") == null)
			o.add("invoiceInfo", codeInfo("invoice_type", "invoiceType", "103100"));
		if (obj(o.get("paymentModeInfo")) == null)
			o.add("paymentModeInfo", codeInfo("payment_mode", "paymentMode", "102100"));
		db.save("order", o);
		JsonObject c = new JsonObject();
		c.addProperty("orderID", str(o, "orderID"));
		return c;
	}

	// 206 (and 201 with createOrder, through GoodsCodes): the goods' trustor accepts a quote still open on goods still
	// quoting; the quote's carrier carries the quoted cargo at the quoted freight.
	private Object fromQuote(Req r) throws Fault {
		JsonObject g = db.get("goods", r.str("goodsID")), q = db.get("quote", r.str("quotationID"));
		if (g == null || q == null || !str(g, "goodsID").equals(str(q, "goodsID")))
			throw new Fault(-1, "报价不存在");
		if (!str(r.user, "companyID").equals(str(g, "trustorCompanyID")))
			throw new Fault(-1, "只能对本企业的货源下单");
		if (!GoodsCodes.QUOTING.equals(str(g, "goodsStatus")) || Store.num(q, "status", 1) != 1)
			throw new Fault(-1, "该报价已不能下单");
		JsonObject o = newOrder(r, db.get("user", str(q, "userID")), g, q.has("arrCargoInfo") ? q.get("arrCargoInfo") : g.get("arrCargoInfo"),
				q.has("countCargoInfo") ? q.get("countCargoInfo") : g.get("countCargoInfo"), 4, 3, 1);
		o.add("goodsID", g.get("goodsID"));
		o.add("quotationID", q.get("quotationID"));
		o.addProperty("goodsType", Store.num(g, "goodsType", 240100));
		for (String k : new String[] {"paymentModeInfo", "invoiceInfo", "deliveryDate", "desc"})
			if (!o.has(k) && g.has(k))
				o.add(k, g.get(k));
		o.add("deliveryModeInfo", q.get("deliveryModeInfo"));
		o.add("arrivalDate", q.get("destinationDate"));
		o.add("contractFreightInfo", freight(q.has("freightInfo") ? q.get("freightInfo") : g.get("freightInfo")));
		JsonObject c = created(o);
		q.addProperty("status", 2);
		q.addProperty("orderID", str(o, "orderID"));
		db.save("quote", q);
		if (!"true".equals(str(g, "splitPackage"))) {
			g.addProperty("goodsStatus", "213101");
			db.save("goods", g);
		}
		return c;
	}

	// 501: an order straight to a line's or vehicle's owner (carrierUserID) with the cargo, freight and terms sent.
	private Object fromCarrier(Req r) throws Fault {
		JsonObject b = r.obj();
		JsonObject o = newOrder(r, db.get("user", r.str("carrierUserID")), b, b.get("arrCargoInfo"), b.get("countCargoInfo"), 3, 2, 1);
		o.addProperty("goodsType", 240100);
		o.add("deliveryModeInfo", codeInfo("delivery_mode", "deliveryMode", r.str("deliveryMode") != null ? r.str("deliveryMode") : "101100"));
		if (r.str("paymentMode") != null)
			o.add("paymentModeInfo", codeInfo("payment_mode", "paymentMode", r.str("paymentMode")));
		s.merge(o, b, "invoiceInfo");
		o.add("contractFreightInfo", freight(b.get("freightInfo")));
		return created(o);
	}

	/** OrderInfo (and OrderAbstractInfo) as the client reads it. */
	private JsonObject view(JsonObject o) {
		JsonObject v = o.deepCopy();
		for (String side : new String[] {"trustor", "carrier"}) {
			JsonObject u = s.users.userInfo(db.get("user", str(o, side + "UserID")));
			u.add("companyInfo", s.users.companyInfo(db.get("company", str(o, side + "CompanyID"))));
			v.add(side + "Info", u);
		}
		v.add("orderStatusInfo", codeInfo("order_status", "orderStatus", str(o, "orderStatus")));
		v.add("money", o.getAsJsonObject("contractFreightInfo").get("total"));
		// until one is applied for, what a signed order settles is its contract freight
		if (obj(o.get("settlementFreightInfo")) == null && Store.num(o, "signedDispatchCount", 0) > 0)
			v.add("settlementFreightInfo", o.get("contractFreightInfo"));
		return v;
	}

	// 503 and 2060: the orders of my company's either side; orderType 110101 those it carries, 110102 those it ordered,
	// else goods types; statuses, cities and the two companies narrow it.
	private Object list(Req r) {
		String mine = str(r.user, "companyID"), type = r.str("orderType"), status = r.str("orderStatus");
		String trustor = r.str("trustorCompanyID"), carrier = r.str("carrierCompanyID");
		JsonObject c = new JsonObject();
		c.add("arrOrderAbstractInfo", Store.page(db.list("order", o -> {
			boolean carries = mine.equals(str(o, "carrierCompanyID")), ordered = mine.equals(str(o, "trustorCompanyID"));
			return (carries || ordered) && (type == null || ("110101".equals(type) ? carries : "110102".equals(type) ? ordered
					: Store.inList(type, str(o, "goodsType"))))
					&& (status == null || Store.inList(status, str(o, "orderStatus")))
					&& inCity(r.str("deliveryCityCode"), cityCode(o.get("consignorInfo")))
					&& inCity(r.str("destinationCityCode"), cityCode(o.get("consigneeInfo")))
					&& (trustor == null || trustor.equalsIgnoreCase(str(o, "trustorCompanyID")))
					&& (carrier == null || carrier.equalsIgnoreCase(str(o, "carrierCompanyID")));
		}), r.obj(), this::view));
		return c;
	}

	// 506: the carrier finishes (112103) or stops (112104) a running order, either side voids one not dispatched
	// (112105), the trustor confirms the settlement applied for (112107). Answers the order as 504 does.
	private Object setStatus(Req r) throws Fault {
		JsonObject o = order(r);
		String status = String.valueOf(r.str("orderStatus"));
		if (CONFIRMED.equals(status)) {
			applied(r);
			JsonObject set = settlement(o);
			set.addProperty("status", "confirmed");
			db.save("settlement", set);
		} else if (FINISHED.equals(status) || STOPPED.equals(status)) {
			open(r, o, "carrier");
		} else if (VOID.equals(status)) {
			if (Store.num(open(r, o, null), "dispatchCount", 0) > 0)
				throw new Fault(-1, "已调度的订单不能作废");
		} else {
			throw new Fault(-1, "不支持的订单状态");
		}
		o.addProperty("orderStatus", status);
		db.save("order", o);
		if (FINISHED.equals(status))
			for (String side : new String[] {"trustorCompanyID", "carrierCompanyID"}) {
				JsonObject company = db.get("company", str(o, side));
				company.addProperty("tradedCount", Store.num(company, "tradedCount", 0) + 1);
				company.addProperty("turnover", company.get("turnover").getAsDouble()
						+ o.getAsJsonObject("contractFreightInfo").get("total").getAsDouble());
			}
		return view(o);
	}

	/** For an order's rating or complaint (type 1): the caller is on one side and aims at the other side's company. */
	private void party(Req r, String typeKey, String targetKey) throws Fault {
		if (Store.num(r.obj(), typeKey, 0) != 1)
			return;
		JsonObject o = order(r.str("recordID"));
		String side = side(r, o);
		if (side == null || !String.valueOf(r.str(targetKey)).equalsIgnoreCase(str(o, ("carrier".equals(side) ? "trustor" : "carrier") + "CompanyID")))
			throw new Fault(-1, "只能评价或投诉该订单的交易对方");
	}

	// 907: rates the other side of an order (type 1) or a dispatch's driver (type 2); a ratingID updates one's own rating.
	private Object rate(Req r) throws Fault {
		String score = r.str("score");
		if (!STARS.contains(score))
			throw new Fault(-1, "请选择星级");
		JsonObject t;
		if (r.str("ratingID") != null) {
			t = db.get("rating", r.str("ratingID"));
			if (t == null || !r.userID().equals(str(t, "ratingUserID")))
				throw new Fault(-1, "评价不存在");
		} else {
			if (r.str("ratingTargetID") == null)
				throw new Fault(-1, "评价对象不能为空");
			party(r, "ratingType", "ratingTargetID");
			String mine = str(r.user, "companyID");
			if (db.first("rating", x -> mine.equals(str(x, "ratingCompanyID")) && String.valueOf(r.str("recordID")).equals(str(x, "recordID"))
					&& String.valueOf(r.str("ratingType")).equals(str(x, "ratingType"))) != null)
				throw new Fault(-1, "您已评价过");
			t = s.merge(new JsonObject(), r.obj(), "ratingTargetID", "ratingType", "recordID");
			t.addProperty("ratingUserID", r.userID());
			t.addProperty("ratingCompanyID", mine);
		}
		t.addProperty("score", score);
		t.addProperty("comment", r.str("comment"));
		t.addProperty("ratingTime", Store.now());
		db.save("rating", t);
		count("ratingTargetID", str(t, "ratingTargetID"));
		return null;
	}

	/** Type 0 lists what aims at the target (a company), another type what belongs to that record. */
	private static boolean aimed(Req r, JsonObject t, String prefix) {
		String type = String.valueOf(r.str(prefix + "Type")), target = r.str(prefix + "TargetID");
		return ("0".equals(type) || type.equals(str(t, prefix + "Type")) && String.valueOf(r.str("recordID")).equals(str(t, "recordID")))
				&& (target == null || target.equalsIgnoreCase(str(t, prefix + "TargetID")));
	}

	/** Counts the ratings and complaints aimed at a company (evaluationCount, serviceStar, complainCount) or a driver. */
	private void count(String key, String targetID) {
		JsonObject company = db.get("company", targetID), driver = db.get("driver", targetID);
		List<JsonObject> ratings = db.list("rating", t -> targetID.equals(str(t, "ratingTargetID")));
		int stars = 0;
		for (JsonObject t : ratings)
			stars += STARS.indexOf(str(t, "score")) + 1;
		if (company != null) {
			company.addProperty("evaluationCount", ratings.size());
			company.addProperty("serviceStar", ratings.isEmpty() ? 0 : Math.round((float) stars / ratings.size()));
			company.addProperty("complainCount", db.list("complaint", t -> targetID.equals(str(t, "complainTargetID"))).size());
		} else if (driver != null && "ratingTargetID".equals(key)) {
			driver.addProperty("ratingCount", ratings.size());
		}
	}
}
