package com.pelvomex.xiaoniut.network;

import static com.pelvomex.xiaoniut.TestServer.call;
import static com.pelvomex.xiaoniut.TestServer.content;
import static com.pelvomex.xiaoniut.TestServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.TestServer;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.NiuFileInfo;
import com.pelvomex.xiaoniut.utils.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class NiuAsyncHttpTest {
	@Rule
	public TestServer server = new TestServer();

	@Test
	public void registersLogsInAndSendsTheToken() {
		JsonObject reg = TestServer.signUp("张三", "13800000001", "secret");
		String userID = content(reg).getAsJsonObject("userInfo").get("userID").getAsString();
		NiuApplication.getInstance().setServiceToken("");
		JsonObject login = call(101, map("mobile", "13800000001", "password", "secret"));
		assertEquals("1.5.3", login.getAsJsonObject("header").get("version").getAsString());
		NiuApplication.getInstance().setServiceToken(login.getAsJsonObject("header").get("token").getAsString());
		JsonObject me = call(112, map());
		assertEquals(userID, content(me).getAsJsonObject("userInfo").get("userID").getAsString());
	}

	@Test
	public void wrongPasswordComesBackWithItsDesc() {
		TestServer.signUp("张三", "13800000001", "secret");
		JsonObject body = call(101, map("mobile", "13800000001", "password", "wrong")).getAsJsonObject("body");
		assertTrue(body.get("code").getAsInt() < 0);
		assertEquals("手机号或密码错误", body.get("desc").getAsString());
	}

	@Test
	public void unreachableServerGivesNull() throws Exception {
		try (ServerSocket free = new ServerSocket(0)) {
			AppConfig.SERVER_URL = "http://127.0.0.1:" + free.getLocalPort();
		}
		TestServer.Reply reply = new TestServer.Reply();
		reply.json = new JsonObject();
		new NiuAsyncHttp(101, reply).doCommunicate(map("mobile", "13800000001"));
		TestServer.waitFor(() -> reply.done);
		assertNull(reply.json);
	}

	@Test
	public void expiredTokenAlertsAnActivityWithoutHandler() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		NiuApplication.getInstance().setServiceToken("expired");
		new NiuAsyncHttp(112, activity).doCommunicate(map());
		TestServer.waitFor(() -> NiuApplication.getInstance().getNiuDialog() != null);
	}

	@Test
	public void uploadsAttachmentsFirstAndTheOneArgCallerGetsTheReply() throws Exception {
		TestServer.signUp("张三", "13800000001", "secret");
		File photo = File.createTempFile("portrait", ".jpg");
		Files.write(photo.toPath(), "photo".getBytes());
		NiuDataParser parser = new NiuDataParser(105);
		parser.setData("name", "李四");
		parser.addAttachmentFile(new NiuFileInfo("portraitPhotoFileID", photo.getPath(), NiuFileInfo.FILE_BIZ_CODE_PHOTO));
		JsonObject[] got = new JsonObject[1];
		new NiuAsyncHttp(105, new Object() {
			public void setResultJsonData(JsonObject resultData) {
				got[0] = resultData;
			}
		}).doCommunicate(parser);
		TestServer.waitFor(() -> got[0] != null);
		JsonObject user = content(got[0]).getAsJsonObject("userInfo");
		assertEquals("李四", user.get("userName").getAsString());
		assertEquals("photo", new String(new URL(user.get("portraitPhotoUrl").getAsString()).openStream().readAllBytes()));
	}
}
