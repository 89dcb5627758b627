/*
 * Stand-in for the platform server (see NiuServer): the load-centre codes 701, 703, 704 and the selector's
 * 2030 (= 703). Records: "centre" {centreID, createUserID, companyID (the creator's), centreName, isPublic,
 * centreTypeID, centreType, arrCentreBizInfo [{centreBizID, centreBiz}], bizTime, desc,
 * addressInfo {cityCode, cityShortName, address}, linkmanInfo {name, mobile}}. A user's centres are their company's.
 */
package com.pelvomex.xiaoniut.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.server.NiuServer.Fault;
import com.pelvomex.xiaoniut.server.NiuServer.Req;

import static com.pelvomex.xiaoniut.server.Store.str;

public class CentreCodes {
	private final NiuServer s;
	private final Store db;

	public CentreCodes(NiuServer server) {
		s = server;
		db = server.store;
		s.register(701, this::save);
		s.register(703, this::list);
		s.register(2030, this::list);
		s.register(704, r -> {
			String id = r.str("centreID"), name = r.str("centreName");
			JsonObject ce = id != null ? db.get("centre", id)
					: db.first("centre", o -> mine(r, o) && name != null && name.equals(str(o, "centreName")));
			if (ce == null)
				throw new Fault(-1, "网点不存在");
			JsonObject c = new JsonObject();
			c.add("centreInfo", ce);
			return c;
		});
	}

	private static boolean mine(Req r, JsonObject ce) {
		return str(r.user, "companyID").equals(str(ce, "companyID"));
	}

	// 701: centreID null creates (a name needed); otherwise updates a centre of the caller's company. The type's name
	// comes from centreTypeInfo when the type was picked anew.
	private Object save(Req r) throws Fault {
		JsonObject b = r.obj(), ce;
		if (r.str("centreID") == null) {
			if (r.str("centreName") == null)
				throw new Fault(-1, "网点名称不能为空");
			ce = new JsonObject();
			ce.addProperty("createUserID", r.userID());
			ce.addProperty("companyID", str(r.user, "companyID"));
		} else {
			ce = db.get("centre", r.str("centreID"));
			if (ce == null || !mine(r, ce))
				throw new Fault(-1, "无权修改该网点");
		}
		s.merge(ce, b, "centreName", "isPublic", "centreTypeID", "centreType", "arrCentreBizInfo", "bizTime", "desc",
				"addressInfo", "linkmanInfo");
		JsonElement type = b.get("centreTypeInfo");
		if (type != null && type.isJsonObject() && str(type.getAsJsonObject(), "centreTypeValue") != null)
			ce.addProperty("centreType", str(type.getAsJsonObject(), "centreTypeValue"));
		if (!ce.has("arrCentreBizInfo"))
			ce.add("arrCentreBizInfo", new JsonArray());
		db.save("centre", ce);
		JsonObject c = new JsonObject();
		c.addProperty("centreID", str(ce, "centreID"));
		return c;
	}

	// 703 and 2030: the caller's centres; centreName matches a part, cityCode the city or any place inside it.
	private Object list(Req r) throws Fault {
		String name = r.str("centreName");
		JsonObject c = new JsonObject();
		c.add("arrCentreAbstractInfo", Store.page(db.list("centre", o -> mine(r, o)
				&& (name == null || String.valueOf(str(o, "centreName")).contains(name))
				&& Store.inCity(r.str("cityCode"), str(o.getAsJsonObject("addressInfo"), "cityCode"))), r.obj(), o -> {
					JsonObject v = new JsonObject();
					for (String k : new String[] {"centreID", "centreName", "addressInfo", "linkmanInfo"})
						v.add(k, o.get(k));
					return v;
				}));
		return c;
	}
}
