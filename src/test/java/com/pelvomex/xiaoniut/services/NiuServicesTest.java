package com.pelvomex.xiaoniut.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.TestServer;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.utils.AppConfig;
import com.pelvomex.xiaoniut.utils.SharedPreferencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NiuServicesTest {
	@Rule
	public TestServer server = new TestServer();

	@Test
	public void reportsThePositionAfterTheLocateCommand() {
		TestServer.signUp("zhang", "13800000001", "secret");
		NiuApplication app = NiuApplication.getInstance();
		// The service reads these settings at start, so they are written before it starts; the
		// reported deviceCode is the mobile saved here.
		SharedPreferencesUtils settings = new SharedPreferencesUtils(app, AppConfig.NIU_DATA_BETWEEN_SERVICE);
		settings.saveSharedPreferences("interval", 30L);
		settings.saveSharedPreferences("mobile", "13800000001");
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(39.9);
		l.setLongitude(116.4);
		// The fix is fed to the platform location service before the service starts.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		// Flags 0, start id 1.
		Robolectric.buildService(NiuServices.class).create().startCommand(0, 1);
		// The report is sent asynchronously; wait until the server has stored a position.
		TestServer.waitFor(() -> !server.server.store.list("position", p -> true).isEmpty());
		JsonObject p = server.server.store.list("position", x -> true).get(0);
		assertEquals("13800000001", p.get("deviceCode").getAsString());
		// The 0.01 tolerance admits small changes to the coordinate, such as the 0.0014° latitude
		// shift GpsInfo gives near Beijing.
		assertEquals(39.9, p.get("latitude").getAsDouble(), 0.01);
	}
}
