/*
 * Stand-in for the platform server (see NiuServer): the codes the push receiver sends.
 * 908 binds the push channel {thirdChannelID, thirdUserID} to the user (a channel belongs to one user at a time);
 * 1205 records the user's lit egg {userID, activityCode} once; 1204 lists the "advert" records of an advType.
 */
package com.pelvomex.xiaoniut.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static com.pelvomex.xiaoniut.server.Store.str;

public class PushCodes {
	public PushCodes(NiuServer s) {
		Store db = s.store;
		s.register(908, r -> {
			String channel = r.str("thirdChannelID");
			for (JsonObject u : db.list("user", u -> channel != null && channel.equals(str(u, "thirdChannelID"))))
				u.remove("thirdChannelID");
			s.merge(r.user, r.obj(), "thirdChannelID", "thirdUserID");
			return null;
		});
		s.register(1205, r -> {
			String code = r.str("activityCode");
			if (db.first("egg", e -> r.userID().equals(str(e, "userID")) && code.equals(str(e, "activityCode"))) == null) {
				JsonObject egg = new JsonObject();
				egg.addProperty("userID", r.userID());
				egg.addProperty("activityCode", code);
				db.save("egg", egg);
			}
			return null;
		});
		s.register(1204, r -> {
			JsonArray ads = new JsonArray();
			for (JsonObject a : db.list("advert", a -> String.valueOf(r.str("advType")).equals(str(a, "advType"))))
				ads.add(a);
			JsonObject c = new JsonObject();
			c.add("arrAdvImageInfo", ads);
			return c;
		});
	}
}
