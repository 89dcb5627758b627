/*
 * Stand-in for the platform server (see NiuServer): the driver codes 800-804 and the selector's 2040 (= 802).
 * Records: "driver" {driverID, createUserID, companyID (the creator's), name, mobile, relationType (1 outside driver,
 * 2 colleague, as the form sends it), idNumber, isRealname (an ID number is held), drivingYears, desc, execCount,
 * ratingCount, licensePhotoFileID/licensePhotoUrl, ...}; "collect" {userID, kind, targetID} says the user collected
 * the record targetID of that kind (here kind "driver"; other areas add their own kinds).
 * A user's drivers are those of their company and those they collected; 803 gives relationType 9 for any other.
 */
package com.pelvomex.xiaoniut.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.server.NiuServer.Fault;
import com.pelvomex.xiaoniut.server.NiuServer.Req;

import static com.pelvomex.xiaoniut.server.Store.str;

public class DriverCodes {
	private final NiuServer s;
	private final Store db;

	public DriverCodes(NiuServer server) {
		s = server;
		db = server.store;
		s.register(800, this::save);
		s.register(802, this::list);
		s.register(2040, this::list);
		s.register(803, r -> {
			JsonObject c = new JsonObject();
			c.add("driverInfo", view(r, driver(r.str("driverID"))));
			return c;
		});
		s.register(804, r -> {
			JsonObject d = driver(r.str("driverID"));
			if (relation(r, d) == 9)
				db.save("collect", collect(r, d));
			return null;
		});
		s.register(801, r -> {
			JsonObject d = driver(r.str("driverID"));
			JsonObject mine = db.first("collect", c -> matches(c, r, d));
			if (ownCompany(r, d)) {
				db.remove("driver", str(d, "driverID"));
				for (JsonObject c : db.list("collect", c -> "driver".equals(str(c, "kind")) && str(d, "driverID").equals(str(c, "targetID"))))
					db.remove("collect", str(c, "collectID"));
			} else if (mine != null)
				db.remove("collect", str(mine, "collectID"));
			else
				throw new Fault(-1, "无权删除该司机");
			return null;
		});
	}

	private JsonObject driver(String id) throws Fault {
		JsonObject d = db.get("driver", id);
		if (d == null)
			throw new Fault(-1, "司机不存在");
		return d;
	}

	private static boolean ownCompany(Req r, JsonObject d) {
		return str(r.user, "companyID").equals(str(d, "companyID"));
	}

	private static boolean matches(JsonObject c, Req r, JsonObject d) {
		return "driver".equals(str(c, "kind")) && r.userID().equals(str(c, "userID")) && str(d, "driverID").equals(str(c, "targetID"));
	}

	private JsonObject collect(Req r, JsonObject d) {
		JsonObject c = new JsonObject();
		c.addProperty("userID", r.userID());
		c.addProperty("kind", "driver");
		c.addProperty("targetID", str(d, "driverID"));
		return c;
	}

	/** The relation as the caller sees it: the stored one for their company's driver, 1 for a collected one, else 9. */
	private int relation(Req r, JsonObject d) {
		if (ownCompany(r, d))
			return Store.num(d, "relationType", 1);
		return db.first("collect", c -> matches(c, r, d)) != null ? 1 : 9;
	}

	private JsonObject view(Req r, JsonObject d) {
		JsonObject o = d.deepCopy();
		o.addProperty("relationType", relation(r, d));
		return o;
	}

	// 800: driverID null creates (name and mobile needed); otherwise updates a driver of the caller's company.
	private Object save(Req r) throws Fault {
		JsonObject b = r.obj(), d;
		if (r.str("driverID") == null) {
			if (r.str("name") == null || r.str("mobile") == null)
				throw new Fault(-1, "司机姓名和手机号不能为空");
			d = new JsonObject();
			d.addProperty("createUserID", r.userID());
			d.addProperty("companyID", str(r.user, "companyID"));
			d.addProperty("execCount", 0);
			d.addProperty("ratingCount", 0);
		} else {
			d = driver(r.str("driverID"));
			if (!ownCompany(r, d))
				throw new Fault(-1, "无权修改该司机");
		}
		// the form sends every field: a null clears it
		for (String k : new String[] {"name", "mobile", "idNumber", "drivingYears", "desc"}) {
			JsonElement v = b.get(k);
			d.add(k, v == null ? JsonNull.INSTANCE : v);
		}
		d.addProperty("relationType", Store.num(b, "relationType", 1));
		d.addProperty("isRealname", str(d, "idNumber") != null);
		s.merge(d, b, "licensePhotoFileID", "portraitPhotoFileID", "idPhotoFileID");
		db.save("driver", d);
		JsonObject c = new JsonObject();
		c.addProperty("driverID", str(d, "driverID"));
		return c;
	}

	// 802 and 2040: the caller's drivers; name and mobile match a part, companyName a part of the driver's company
	// name, isRealname true keeps the verified ones only.
	private Object list(Req r) throws Fault {
		String name = r.str("name"), mobile = r.str("mobile"), company = r.str("companyName");
		boolean realname = r.bool("isRealname") || "1".equals(r.str("isRealname"));
		JsonObject c = new JsonObject();
		c.add("arrDriverInfo", Store.page(db.list("driver", d -> relation(r, d) != 9
				&& (name == null || str(d, "name").contains(name)) && (mobile == null || str(d, "mobile").contains(mobile))
				&& (!realname || d.get("isRealname").getAsBoolean())
				&& (company == null || String.valueOf(str(db.get("company", str(d, "companyID")), "companyName")).contains(company))),
				r.obj(), d -> view(r, d)));
		return c;
	}
}
