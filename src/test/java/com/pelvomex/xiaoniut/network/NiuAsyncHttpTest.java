package com.pelvomex.xiaoniut.network;

import static com.pelvomex.xiaoniut.TestServer.map;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.TestServer;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.utils.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class NiuAsyncHttpTest {
	@Rule
	public TestServer server = new TestServer();

	@Test
	public void unreachableServerGivesNull() throws Exception {
		// Port 0 gets a free port, and closing it leaves nothing listening there, so the request
		// is refused.
		try (ServerSocket free = new ServerSocket(0)) {
			AppConfig.SERVER_URL = "http://127.0.0.1:" + free.getLocalPort();
		}
		// json starts non-null so that null afterwards shows the reply callback ran with no body.
		TestServer.Reply reply = new TestServer.Reply();
		reply.json = new JsonObject();
		new NiuAsyncHttp(101, reply).doCommunicate(map("mobile", "13800000001"));
		// The reply arrives on another thread.
		TestServer.waitFor(() -> reply.done);
		assertNull(reply.json);
	}

	@Test
	public void expiredTokenAlertsAnActivityWithoutHandler() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		NiuApplication.getInstance().setServiceToken("expired");
		// With no handler to hand the reply to, the test expects the app to show its dialog.
		new NiuAsyncHttp(112, activity).doCommunicate(map());
		TestServer.waitFor(() -> NiuApplication.getInstance().getNiuDialog() != null);
	}
}
