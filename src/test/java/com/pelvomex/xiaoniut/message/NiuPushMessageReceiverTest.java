package com.pelvomex.xiaoniut.message;

import static com.pelvomex.xiaoniut.TestServer.as;
import static org.junit.Assert.assertNotNull;

import com.baidu.android.pushservice.PushManager;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.TestServer;
import com.pelvomex.xiaoniut.application.NiuApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NiuPushMessageReceiverTest {
	@Rule
	public TestServer server = new TestServer();

	@Test
	public void bindIsReportedToTheServerWith908() {
		NiuApplication app = NiuApplication.getInstance();
		as(TestServer.signUp("张三", "13800000001", "secret"));
		// The key must be non-empty: the stub PushManager fails a bind without one and then gives
		// out no ids.
		PushManager.startWork(app, 0, "api-key");
		JsonObject user = server.server.store.get("user", app.getCurrentUserID());
		// The bind result reaches the server asynchronously, so this polls the user record until
		// the channel id appears.
		TestServer.waitFor(() -> user.has("thirdChannelID"));
		assertNotNull(user.get("thirdUserID"));
	}
}
