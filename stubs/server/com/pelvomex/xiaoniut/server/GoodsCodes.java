/*
 * Stand-in for the platform server (see NiuServer): goods (201-214 but 206), quotations and member companies
 * (1100, 1101, 2070). Records:
 * "goods" {goodsID, trustorUserID, trustorCompanyID, goodsStatus (213100 quoting, 213101 finished, 213102 void,
 *   213104 failed bid), goodsType 240100, publicGoods, appointToCompanies (companyIDs, comma-separated), consignorInfo and
 *   consigneeInfo (LinkmanInfo {name, mobile, addressInfo {cityCode, cityName, cityShortName, address}}), deliveryDate,
 *   valuationMode(Desc), arrCargoInfo [CargoInfo {cargoID, cargoName, valuationMode, arrAmountInfo [{amountBizType
 *   1 posted / 3 not yet ordered, quantity, weight, volume and their units}]}], countCargoInfo (their sum, no cargoID),
 *   arrDeliveryModeInfo, paymentModeInfo, invoiceInfo, priceMode (117100 priced by the shipper), freightInfo,
 *   splitPackage, vehicleQuotation, arrVehicleNeedsInfo, desc, paidUserIDs (212), createTime, updateTime}, with any
 *   other key 201 sent kept as sent.
 * "quote" {quoteID = quotationID, goodsID, userID (the carrier), status (1 open, 2 ordered: the orders area sets it
 *   and orderID), deliveryModeInfo, consignorInfo, consigneeInfo, arrCargoInfo and countCargoInfo (amountBizType 4 = to carry),
 *   freightInfo {price, count, subtotal, arrFeesInfo [{feesDesc, feesAmount}], total}, deliveryDate, destinationDate,
 *   desc, createTime, updateTime}.
 * "member" {companyID, memberCompanyID}: the companies a shipper appoints goods to (1101 adds, 2070 lists).
 * goodsView and quoteView give GoodsInfo and QuotationInfo as the client reads them. 201 answers {goodsID}; with
 * createOrder=true (one appointed company) it also quotes for that company at the goods' freight and answers what the
 * orders area's 206 answers for that quote ({orderID}).
 */
package com.pelvomex.xiaoniut.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.server.NiuServer.Fault;
import com.pelvomex.xiaoniut.server.NiuServer.Req;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static com.pelvomex.xiaoniut.server.Store.cityCode;
import static com.pelvomex.xiaoniut.server.Store.inCity;
import static com.pelvomex.xiaoniut.server.Store.obj;
import static com.pelvomex.xiaoniut.server.Store.str;

public class GoodsCodes {
	public static final String QUOTING = "213100";
	private final NiuServer s;
	private final Store db;

	public GoodsCodes(NiuServer server) {
		s = server;
		db = server.store;
		s.register(201, this::saveGoods);
		s.register(203, this::listGoods);
		s.register(204, r -> goodsView(goods(r.str("goodsID")), r.user));
		s.register(202, r -> setStatus(r, "213101"));
		s.register(209, r -> setStatus(r, "213102"));
		s.register(214, r -> {
			if (quotes(r.str("goodsID")).stream().anyMatch(q -> Store.num(q, "status", 1) == 2))
				throw new Fault(-1, "该货源已委托，不能流标");
			return setStatus(r, "213104");
		});
		s.register(210, r -> {
			JsonObject g = ownQuoting(r);
			if (str(g, "updateTime").compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date(System.currentTimeMillis() - 30 * 60 * 1000L))) > 0)
				throw new Fault(-1, "刷新太频繁，请稍后再试");
			db.save("goods", g);
			return null;
		});
		s.register(212, r -> {
			JsonObject g = goods(r.str("goodsID"));
			if (!g.has("paidUserIDs"))
				g.add("paidUserIDs", new JsonArray());
			g.getAsJsonArray("paidUserIDs").add(r.userID());
			return null;
		});
		s.register(205, this::saveQuote);
		s.register(211, r -> {
			JsonObject g = goods(r.str("goodsID")), c = new JsonObject();
			c.add("arrQuotationInfo", goodsView(g, r.user).get("arrQuotationInfo"));
			c.addProperty("goodsStatus", str(g, "goodsStatus"));
			return c;
		});
		s.register(208, r -> {
			JsonObject q = db.get("quote", r.str("quotationID")), c = new JsonObject();
			if (q == null)
				throw new Fault(-1, "报价不存在");
			c.add("quotationInfo", quoteView(q));
			return c;
		});
		s.register(1100, this::companies);
		s.register(2070, this::companies);
		s.register(1101, r -> {
			String mine = str(r.user, "companyID");
			for (String id : String.valueOf(r.str("companyIDs")).split(",")) {
				JsonObject c = db.get("company", id.trim());
				if (c == null || mine.equals(str(c, "companyID")) || member(mine, str(c, "companyID")))
					continue;
				JsonObject m = new JsonObject();
				m.addProperty("companyID", mine);
				m.addProperty("memberCompanyID", str(c, "companyID"));
				db.save("member", m);
			}
			return null;
		});
	}

	private JsonObject goods(String id) throws Fault {
		JsonObject g = db.get("goods", id);
		if (g == null)
			throw new Fault(-1, "货源不存在");
		return g;
	}

	private List<JsonObject> quotes(String goodsID) {
		return db.list("quote", q -> String.valueOf(goodsID).equalsIgnoreCase(str(q, "goodsID")));
	}

	private boolean member(String companyID, String memberID) {
		return db.first("member", m -> companyID.equals(str(m, "companyID")) && memberID.equals(str(m, "memberCompanyID"))) != null;
	}

	/** The caller's own goods that is still quoting, or a Fault. */
	private JsonObject ownQuoting(Req r) throws Fault {
		JsonObject g = goods(r.str("goodsID"));
		if (!str(r.user, "companyID").equals(str(g, "trustorCompanyID")))
			throw new Fault(-1, "只能操作本企业的货源");
		if (!QUOTING.equals(str(g, "goodsStatus")))
			throw new Fault(-1, "该货源已结束");
		return g;
	}

	private Object setStatus(Req r, String status) throws Fault {
		JsonObject g = ownQuoting(r);
		g.addProperty("goodsStatus", status);
		db.save("goods", g);
		return null;
	}

	// 201: create (goodsID null) or update the caller's quoting goods that has no quotes yet.
	private Object saveGoods(Req r) throws Fault {
		JsonObject b = r.obj(), g;
		JsonArray cargo = b.has("arrCargoInfo") && b.get("arrCargoInfo").isJsonArray() ? b.getAsJsonArray("arrCargoInfo") : new JsonArray();
		if (cityCode(b.get("consignorInfo")) == null || cityCode(b.get("consigneeInfo")) == null)
			throw new Fault(-1, "请选择发货城市和到达城市");
		if (cargo.size() == 0)
			throw new Fault(-1, "货物名称不能为空");
		for (JsonElement e : cargo)
			if (str(e.getAsJsonObject(), "cargoName") == null || str(e.getAsJsonObject(), "cargoName").trim().isEmpty())
				throw new Fault(-1, "货物名称不能为空");
		if (r.str("goodsID") == null) {
			g = new JsonObject();
			g.addProperty("trustorUserID", r.userID());
			g.addProperty("trustorCompanyID", str(r.user, "companyID"));
			g.addProperty("goodsStatus", QUOTING);
			g.addProperty("goodsType", 240100L);
			g.addProperty("priceMode", "117101");
			g.addProperty("splitPackage", false);
		} else {
			g = ownQuoting(r);
			if (!quotes(str(g, "goodsID")).isEmpty())
				throw new Fault(-1, "已有报价的货源不能修改");
		}
		s.merge(g, b);
		for (String k : new String[] {"trustorInfo", "createOrder", "countCargoInfo"})
			g.remove(k);
		if (b.get("publicGoods") != null && b.get("publicGoods").getAsBoolean())
			g.remove("appointToCompanies");
		JsonObject count = new JsonObject();
		count.addProperty("cargoName", "");
		count.add("arrAmountInfo", new JsonArray());
		for (JsonElement e : cargo) {
			JsonObject c = e.getAsJsonObject();
			if (str(c, "cargoID") == null)
				c.addProperty("cargoID", db.newId());
			JsonArray amounts = new JsonArray();
			for (JsonElement a : c.has("arrAmountInfo") ? c.getAsJsonArray("arrAmountInfo") : new JsonArray())
				if (Store.num(a.getAsJsonObject(), "amountBizType", 1) == 1)
					for (int type : new int[] {1, 3}) {
						JsonObject amount = a.getAsJsonObject().deepCopy();
						amount.addProperty("amountBizType", type);
						amounts.add(amount);
						add(count.getAsJsonArray("arrAmountInfo"), amount);
					}
			c.add("arrAmountInfo", amounts);
			count.addProperty("cargoName", (str(count, "cargoName").isEmpty() ? "" : str(count, "cargoName") + "、") + str(c, "cargoName"));
		}
		count.add("valuationMode", b.get("valuationMode"));
		count.add("valuationModeDesc", b.get("valuationModeDesc"));
		g.add("countCargoInfo", count);
		db.save("goods", g);
		if (r.bool("createOrder"))
			return orderAtOnce(r, g);
		JsonObject c = new JsonObject();
		c.addProperty("goodsID", str(g, "goodsID"));
		return c;
	}

	/** Adds an amount into the running sum of the same amountBizType. */
	private static void add(JsonArray sum, JsonObject amount) {
		for (JsonElement e : sum) {
			JsonObject t = e.getAsJsonObject();
			if (Store.num(t, "amountBizType", 1) == Store.num(amount, "amountBizType", 1)) {
				for (String k : new String[] {"quantity", "weight", "volume"})
					if (amount.has(k) && !amount.get(k).isJsonNull())
						t.addProperty(k, (t.has(k) && !t.get(k).isJsonNull() ? t.get(k).getAsDouble() : 0) + amount.get(k).getAsDouble());
				return;
			}
		}
		sum.add(amount.deepCopy());
	}

	// 201 with createOrder: the one appointed company quotes the goods' freight, and 206 makes the order of it.
	private Object orderAtOnce(Req r, JsonObject g) throws Fault {
		String companyID = String.valueOf(str(g, "appointToCompanies")).split(",")[0].trim();
		JsonObject carrier = db.first("user", u -> companyID.equals(str(u, "companyID")));
		NiuServer.Handler order = s.handler(206);
		if (carrier == null || order == null)
			throw new Fault(-1, "无法直接向该企业下单");
		JsonObject q = new JsonObject();
		q.addProperty("goodsID", str(g, "goodsID"));
		q.addProperty("userID", str(carrier, "userID"));
		q.addProperty("status", 1);
		for (String k : new String[] {"consignorInfo", "consigneeInfo", "freightInfo", "deliveryDate"})
			q.add(k, g.get(k));
		if (g.has("arrDeliveryModeInfo") && g.getAsJsonArray("arrDeliveryModeInfo").size() > 0)
			q.add("deliveryModeInfo", g.getAsJsonArray("arrDeliveryModeInfo").get(0));
		JsonArray cargo = new JsonArray();
		for (JsonElement c : g.getAsJsonArray("arrCargoInfo"))
			cargo.add(carried(c.getAsJsonObject()));
		q.add("arrCargoInfo", cargo);
		q.add("countCargoInfo", carried(g.getAsJsonObject("countCargoInfo")));
		keep(q);
		JsonObject body = new JsonObject();
		for (String k : new String[] {"goodsID", "consignorInfo", "consigneeInfo", "desc"})
			body.add(k, g.get(k));
		body.addProperty("quotationID", str(q, "quotationID"));
		Req req = new Req(r.header, body);
		req.user = r.user;
		req.token = r.token;
		return order.handle(req);
	}

	/** A copy of the cargo whose not yet ordered amounts become the amounts to carry (amountBizType 4). */
	private static JsonObject carried(JsonObject cargo) {
		JsonObject c = cargo.deepCopy();
		for (JsonElement a : c.getAsJsonArray("arrAmountInfo"))
			if (Store.num(a.getAsJsonObject(), "amountBizType", 1) == 3)
				a.getAsJsonObject().addProperty("amountBizType", 4);
		return c;
	}

	private boolean visibleTo(JsonObject g, JsonObject user) {
		String company = str(user, "companyID");
		return company.equals(str(g, "trustorCompanyID")) || !"false".equals(str(g, "publicGoods"))
				|| Store.inList(str(g, "appointToCompanies"), company);
	}

	// 203: isMyGoods lists my company's goods, else the others' goods open or appointed to me; cities and status narrow it.
	private Object listGoods(Req r) {
		String company = str(r.user, "companyID"), status = r.str("goodsStatus");
		boolean mine = r.bool("isMyGoods");
		JsonObject c = new JsonObject();
		c.add("arrGoodsAbstractInfo", Store.page(db.list("goods", g -> mine == company.equals(str(g, "trustorCompanyID"))
				&& visibleTo(g, r.user) && (status == null || status.equals(str(g, "goodsStatus")))
				&& inCity(r.str("deliveryCityCode"), cityCode(g.get("consignorInfo")))
				&& inCity(r.str("destinationCityCode"), cityCode(g.get("consigneeInfo")))), r.obj(), g -> goodsView(g, r.user)));
		return c;
	}

	// 205: a carrier quotes (quotationID null) or updates its quote on goods still quoting and open to it.
	private Object saveQuote(Req r) throws Fault {
		JsonObject g = goods(r.str("goodsID")), q;
		String company = str(r.user, "companyID");
		if (company.equals(str(g, "trustorCompanyID")) || !visibleTo(g, r.user))
			throw new Fault(-1, "不能对该货源报价");
		if (!QUOTING.equals(str(g, "goodsStatus")))
			throw new Fault(-1, "该货源已停止报价");
		if (r.str("quotationID") == null) {
			if (!"true".equals(str(g, "splitPackage")) && quotes(str(g, "goodsID")).stream()
					.anyMatch(o -> company.equals(str(db.get("user", str(o, "userID")), "companyID"))))
				throw new Fault(-1, "您已对该货源报价");
			q = new JsonObject();
			q.addProperty("goodsID", str(g, "goodsID"));
			q.addProperty("userID", r.userID());
			q.addProperty("status", 1);
		} else {
			q = db.get("quote", r.str("quotationID"));
			if (q == null || !r.userID().equals(str(q, "userID")))
				throw new Fault(-1, "报价不存在");
			if (Store.num(q, "status", 1) != 1)
				throw new Fault(-1, "该报价已下单，不能修改");
		}
		keep(s.merge(q, r.obj(), "deliveryModeInfo", "consignorInfo", "isDeliveryCentre", "deliveryCentreID",
				"consigneeInfo", "isDestinationCentre", "destinationCentreID", "arrCargoInfo", "countCargoInfo", "freightInfo",
				"deliveryDate", "destinationDate", "desc", "isSubstitute", "carrierInfo"));
		return null;
	}

	/** GoodsInfo for the viewer: the trustor's company sees every quote, others their company's own. */
	public JsonObject goodsView(JsonObject g, JsonObject viewer) {
		JsonObject o = g.deepCopy();
		o.remove("paidUserIDs");
		o.add("trustorInfo", userInfo(str(g, "trustorUserID")));
		String company = str(viewer, "companyID");
		boolean trustor = company.equals(str(g, "trustorCompanyID"));
		JsonArray all = new JsonArray(), abstracts = new JsonArray();
		Double min = null, max = null;
		boolean trusted = false;
		for (JsonObject q : quotes(str(g, "goodsID"))) {
			JsonObject v = quoteView(q);
			JsonObject user = v.getAsJsonObject("userInfo");
			Double total = str(obj(q.get("freightInfo")), "total") == null ? null : obj(q.get("freightInfo")).get("total").getAsDouble();
			min = total == null ? min : min == null ? total : Math.min(min, total);
			max = total == null ? max : max == null ? total : Math.max(max, total);
			trusted |= Store.num(q, "status", 1) == 2;
			if (!trustor && !company.equals(str(obj(user.get("companyInfo")), "companyID")))
				continue;
			all.add(v);
			JsonObject a = new JsonObject(), ua = new JsonObject();
			for (String k : new String[] {"quotationID", "status", "createTime"})
				a.add(k, q.get(k));
			ua.add("userID", user.get("userID"));
			ua.add("companyAbstractInfo", user.get("companyInfo"));
			a.add("userAbstractInfo", ua);
			abstracts.add(a);
		}
		o.add("arrQuotationInfo", all);
		o.add("arrQuotationAbstractInfo", abstracts);
		o.addProperty("quotationCount", quotes(str(g, "goodsID")).size());
		o.addProperty("minPrice", min);
		o.addProperty("maxPrice", max);
		o.addProperty("isExistTrusted", trusted);
		o.addProperty("isPaid", g.has("paidUserIDs") && g.getAsJsonArray("paidUserIDs").contains(viewer.get("userID")));
		JsonArray appointed = new JsonArray();
		if (g.has("appointToCompanies"))
			for (String id : str(g, "appointToCompanies").split(","))
				if (db.get("company", id.trim()) != null)
					appointed.add(s.users.companyInfo(db.get("company", id.trim())));
		o.add("arrAppointCompanyInfo", appointed);
		return o;
	}

	/** Stores a quote; its id, the store's quoteID, is also its quotationID. */
	private void keep(JsonObject q) {
		db.save("quote", q);
		q.addProperty("quotationID", str(q, "quoteID"));
	}

	public JsonObject quoteView(JsonObject q) {
		JsonObject o = q.deepCopy();
		o.add("userInfo", userInfo(str(q, "userID")));
		return o;
	}

	private JsonObject userInfo(String userID) {
		return s.users.userInfo(db.get("user", userID));
	}

	// 1100 and 2070: companies other than mine whose name holds companyName; isMember (2070) keeps my member companies.
	private Object companies(Req r) {
		String mine = str(r.user, "companyID"), name = r.str("companyName");
		boolean members = r.bool("isMember");
		JsonObject c = new JsonObject();
		c.add("arrCompanyInfo", Store.page(db.list("company", o -> !mine.equals(str(o, "companyID"))
				&& (name == null || String.valueOf(str(o, "companyName")).contains(name.trim()))
				&& (!members || member(mine, str(o, "companyID")))), r.obj(), s.users::companyInfo));
		return c;
	}
}
