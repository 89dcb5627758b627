package com.pelvomex.xiaoniut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.model.UserInfo;
import com.pelvomex.xiaoniut.server.NiuServer;
import com.pelvomex.xiaoniut.utils.AppConfig;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.view.NiuDialog;
import com.pelvomex.xiaoniut.view.NiuItem;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * JUnit rule: starts the server stand-in on a free port of 127.0.0.1, points AppConfig.SERVER_URL at it, and runs
 * the main looper until replies arrive.
 */
public class TestServer extends ExternalResource {
	public final NiuServer server = new NiuServer();

	@Override
	protected void before() throws IOException {
		// Runs before each test, so each test talks to a new server. SERVER_URL is static and
		// keeps this address after after(); the next before() replaces it.
		AppConfig.SERVER_URL = server.start();
	}

	@Override
	protected void after() {
		// Runs even when the test failed, so the server never outlives its test.
		server.stop();
	}

	/** Runs the main looper until done holds, for 10 s at most. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			// done is checked before the deadline, so a condition already true passes. One that
			// never comes fails here instead of hanging.
			assertTrue("no reply in time", System.currentTimeMillis() < end);
			// Replies are handed to their callers on the main looper; without idling, done would
			// never turn true.
			shadowOf(Looper.getMainLooper()).idle();
			// Lets the server's threads run between idles.
			Thread.yield();
		}
	}

	/** A caller that keeps what NiuAsyncHttp hands it. */
	public static class Reply {
		public JsonObject json;
		public boolean done;

		/**
		 * nService is not kept. done is set even when resultData is null, so call() returns null
		 * on a failed request instead of waiting out the deadline.
		 */
		public void setResultJsonData(JsonObject resultData, int nService) {
			json = resultData;
			done = true;
		}
	}

	/** Sends data as service code through NiuAsyncHttp and returns the reply (null on failure). */
	public static JsonObject call(int code, HashMap data) {
		Reply reply = new Reply();
		// Reply keeps one result; a second callback would overwrite json.
		new NiuAsyncHttp(code, reply).doCommunicate(data);
		waitFor(() -> reply.done);
		return reply.json;
	}

	public static HashMap<String, Object> map(Object... keysAndValues) {
		HashMap<String, Object> m = new HashMap<String, Object>();
		// Keys sit at even positions and values at odd ones. An odd count throws
		// ArrayIndexOutOfBoundsException, a non-String key ClassCastException, and a repeated key
		// keeps its last value.
		for (int i = 0; i < keysAndValues.length; i += 2)
			m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return m;
	}

	/** Waits until a has started a screen and returns the intent it started it with. */
	public static Intent next(Activity a) {
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		// getNextStartedActivity() takes the intent off the queue, so a second next() waits for a
		// further start.
		return shadowOf(a).getNextStartedActivity();
	}

	/** Starts screen c with intent i (checking that i names c, where it names a screen). */
	public static <T extends Activity> T start(Class<T> c, Intent i) {
		// An intent without a component, such as new Intent(), is not checked.
		if (i.getComponent() != null)
			assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Acts as the user of a signUp reply from now on (its token and user, as the login screen keeps them). */
	public static JsonObject as(JsonObject signUp) {
		// The token comes from the reply's header and the user from body.content.userInfo.
		NiuApplication.getInstance().setServiceToken(signUp.getAsJsonObject("header").get("token").getAsString());
		NiuApplication.getInstance().setUserInfo(Utils.getObjectFromJson(content(signUp).get("userInfo"), UserInfo.class));
		return signUp;
	}

	/** Clicks a view that starts a picker and hands the picker's result back. */
	public static void pick(Activity a, int id, Intent result) {
		a.findViewById(id).performClick();
		// next(a) takes the picker's intent off the queue and hands the result back as the answer
		// to it.
		shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, result);
	}

	/** Hands the finished child's result back to the parent that started it with request. */
	public static void back(Activity parent, Intent request, Activity child) {
		// The child must have finished with setResult, or the parent gets its default result code
		// and a null intent.
		shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Confirms the latest of the app's own dialogs once it shows (requests show their loading dialogs too). */
	public static void confirm() {
		// One-element array, because the lambda can only capture an effectively final local.
		Dialog[] shown = new Dialog[1];
		waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs())
				shown[0] = d instanceof NiuDialog && d.isShowing() ? d : shown[0];
			return shown[0] != null;
		});
		shown[0].findViewById(R.id.btn_confir).performClick();
	}

	public static NiuItem item(Activity a, int id) {
		return (NiuItem) a.findViewById(id);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static JsonObject content(JsonObject reply) {
		return reply.getAsJsonObject("body").getAsJsonObject("content");
	}

	/** Registers a user (102 then 100) and keeps its token in NiuApplication; returns the 100 reply. */
	public static JsonObject signUp(String name, String mobile, String password) {
		// The captcha from the 102 reply is sent back with the same mobile in 100.
		String captcha = content(call(102, map("mobile", mobile, "bizCode", "1"))).get("captcha").getAsString();
		JsonObject reply = call(100, map("name", name, "mobile", mobile, "captcha", captcha, "password", password));
		// Only the token is kept here, not the user info; as() sets both.
		NiuApplication.getInstance().setServiceToken(reply.getAsJsonObject("header").get("token").getAsString());
		return reply;
	}
}
