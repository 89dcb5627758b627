/*
 * Stand-in for the platform server (see NiuServer): the position report of services.NiuServices.
 * 903 stores a "position" record {deviceCode (the reporting user's mobile), latitude, longitude, locationTime};
 * the trace track (902) reads these records back by deviceCode.
 */
package com.pelvomex.xiaoniut.server;

import com.google.gson.JsonObject;

public class PositionCodes {
	public PositionCodes(NiuServer s) {
		s.register(903, r -> {
			if (r.str("deviceCode") == null || r.str("latitude") == null || r.str("longitude") == null)
				throw new NiuServer.Fault(-1, "设备号和位置不能为空");
			s.store.save("position", s.merge(new JsonObject(), r.obj(), "deviceCode", "latitude", "longitude", "locationTime"));
			return null;
		});
	}
}
