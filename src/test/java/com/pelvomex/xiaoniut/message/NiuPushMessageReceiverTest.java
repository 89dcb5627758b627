package com.pelvomex.xiaoniut.message;

import static com.pelvomex.xiaoniut.TestServer.content;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import com.baidu.android.pushservice.PushManager;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.TestServer;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.model.UserInfo;
import com.pelvomex.xiaoniut.utils.Utils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NiuPushMessageReceiverTest {
	@Rule
	public TestServer server = new TestServer();
	private NiuApplication app;

	@Before
	public void logIn() {
		app = NiuApplication.getInstance();
		JsonObject reply = TestServer.signUp("张三", "13800000001", "secret");
		app.setUserInfo(Utils.getObjectFromJson(content(reply).get("userInfo"), UserInfo.class));
		PushManager.startWork(app, 0, "api-key");
	}

	@Test
	public void bindIsReportedToTheServerWith908() {
		JsonObject user = server.server.store.get("user", app.getCurrentUserID());
		TestServer.waitFor(() -> user.has("thirdChannelID"));
		assertNotNull(user.get("thirdUserID"));
	}

	@Test
	public void deliveredMessageIsStoredUnreadForTheUser() {
		PushManager.deliverMessage(app, "{\"type\":1,\"code\":1008,\"content\":\"收到新的报价\",\"params\":\"{\\\"id\\\":\\\"7\\\"}\"}", null);
		shadowOf(Looper.getMainLooper()).idle();
		Cursor cursor = NiuApplication.mDatabaseHelper.query("SELECT message_content, message_status, message_user_id FROM niu_message");
		cursor.moveToFirst();
		assertEquals("收到新的报价", cursor.getString(0));
		assertEquals(0, cursor.getInt(1));
		assertEquals(app.getCurrentUserID(), cursor.getString(2));
		assertFalse(cursor.moveToNext());
		cursor.close();
	}
}
