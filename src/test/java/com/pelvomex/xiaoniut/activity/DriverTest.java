package com.pelvomex.xiaoniut.activity;

import static com.pelvomex.xiaoniut.TestServer.as;
import static com.pelvomex.xiaoniut.TestServer.call;
import static com.pelvomex.xiaoniut.TestServer.confirm;
import static com.pelvomex.xiaoniut.TestServer.content;
import static com.pelvomex.xiaoniut.TestServer.item;
import static com.pelvomex.xiaoniut.TestServer.map;
import static com.pelvomex.xiaoniut.TestServer.next;
import static com.pelvomex.xiaoniut.TestServer.start;
import static com.pelvomex.xiaoniut.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.TestServer;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.model.DriverAbstractInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DriverTest {
	@Rule
	public TestServer server = new TestServer();

	/** Signs a user up and makes it the app's current user. */
	static void user(String name, String mobile) {
		as(TestServer.signUp(name, mobile, "secret"));
	}

	/** Clicks the screen's button, waits until it closes and hands its result back to its caller. */
	static void finish(Activity a, int button, Activity caller, Intent started) {
		a.findViewById(button).performClick();
		// Saving finishes the screen only after the server answers.
		waitFor(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		shadowOf(caller).receiveResult(started, Activity.RESULT_OK, shadowOf(a).getResultIntent());
	}

	static ListView rows(Activity a) {
		ListView l = (ListView) a.findViewById(R.id.listView);
		// Rows appear only after the list loads from the server; callers index into them.
		waitFor(() -> l.getChildCount() > 0);
		return l;
	}

	private static String driver(String name, String mobile) {
		// relationType "1" is the value collecting later sets on another user's driver.
		return content(call(800, map("name", name, "mobile", mobile, "relationType", "1"))).get("driverID").getAsString();
	}

	private static JsonObject detail(String id) {
		// The whole body is returned, not only its content, so a refusal's desc can be read.
		return call(803, map("driverID", id)).getAsJsonObject("body");
	}

	@Test
	public void addsADriverWithTheLicencePhoto() throws Exception {
		user("zhang", "13800000001");
		DriverListActivity list = Robolectric.buildActivity(DriverListActivity.class).setup().get();
		list.findViewById(R.id.btn_add_activity).performClick();
		Intent started = next(list);
		DriverAddActivity add = start(DriverAddActivity.class, started);
		item(add, R.id.niDriverName).setEditContent("王五");
		item(add, R.id.niDriverMobile).setEditContent("13900000001");
		File photo = File.createTempFile("licence", ".jpg");
		Files.write(photo.toPath(), new byte[] {1, 2, 3});
		// Request 2 hands back the licence photo; without it licensePhotoUrl is never set.
		add.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("IMAGE_PATH", photo.getPath()));
		finish(add, R.id.btn_save_activity, list, started);
		waitFor(() -> list.getListData().size() == 1);
		DriverAbstractInfo row = (DriverAbstractInfo) list.getListData().get(0);
		assertEquals("王五", row.getName());
		// A non-null licensePhotoUrl shows the photo went up with the new driver.
		assertNotNull(detail(row.getDriverID()).getAsJsonObject("content").getAsJsonObject("driverInfo").get("licensePhotoUrl"));
	}

	@Test
	public void refusesABadIdNumberWithTheFormsMessage() {
		user("zhang", "13800000001");
		DriverAddActivity add = Robolectric.buildActivity(DriverAddActivity.class).setup().get();
		item(add, R.id.niDriverName).setEditContent("王五");
		item(add, R.id.niDriverMobile).setEditContent("13900000001");
		// 18 digits of the right length but not a valid ID number; the screen refuses it without
		// calling the server.
		item(add, R.id.niDriverIdNumber).setEditContent("123456789012345678");
		add.findViewById(R.id.btnGo).performClick();
		assertEquals("您的身份证号有误,请确认输入信息的正确性！", ShadowToast.getTextOfLatestToast());
		// After a refusal the button stays enabled and the form open, so the user can correct the
		// number.
		assertTrue(add.findViewById(R.id.btnGo).isEnabled());
		assertFalse(add.isFinishing());
	}

	@Test
	public void searchFindsADriverByName() {
		user("zhang", "13800000001");
		driver("王五", "13900000001");
		driver("赵六", "13900000002");
		DriverListActivity list = Robolectric.buildActivity(DriverListActivity.class).setup().get();
		waitFor(() -> list.getListData().size() == 2);
		list.findViewById(R.id.btn_search_activity).performClick();
		Intent started = next(list);
		DriverSearchActivity search = start(DriverSearchActivity.class, started);
		item(search, R.id.DriverName).setEditContent("赵");
		finish(search, R.id.btnCommit, list, started);
		waitFor(() -> list.getListData().size() > 0);
		assertEquals(1, list.getListData().size());
		assertEquals("赵六", ((DriverAbstractInfo) list.getListData().get(0)).getName());
	}

	@Test
	public void anotherUsersDriverIsShownAndCollected() {
		user("zhang", "13800000001");
		String id = driver("王五", "13900000001");
		// From here li is the current user, so zhang's driver is someone else's.
		user("li", "13800000002");
		DriverDetailActivity d = start(DriverDetailActivity.class,
				new Intent(NiuApplication.getInstance(), DriverDetailActivity.class).putExtra("driverID", id));
		waitFor(() -> d.findViewById(R.id.btnCollect).isShown());
		assertEquals("王五", item(d, R.id.Name).getExtContentText());
		// Another user's driver can be collected but not edited.
		assertFalse(d.findViewById(R.id.btnEdit).isShown());
		d.findViewById(R.id.btnCollect).performClick();
		waitFor(() -> NiuApplication.getInstance().getNiuDialog() != null);
		assertEquals("王五已经成功收藏到我的司机。",
				((TextView) NiuApplication.getInstance().getNiuDialog().findViewById(R.id.textv_content)).getText().toString());
		// Collecting sets the driver's relationType to 1.
		assertEquals(1, detail(id).getAsJsonObject("content").getAsJsonObject("driverInfo").get("relationType").getAsInt());
	}

	@Test
	public void ownDriverIsDeleted() {
		user("zhang", "13800000001");
		String id = driver("王五", "13900000001");
		DriverDetailActivity d = start(DriverDetailActivity.class,
				new Intent(NiuApplication.getInstance(), DriverDetailActivity.class).putExtra("driverID", id));
		waitFor(() -> d.findViewById(R.id.btnEdit).isShown());
		d.findViewById(R.id.btnDel).performClick();
		confirm();
		waitFor(d::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		// After deletion the server answers with this desc instead of a driver.
		assertEquals("司机不存在", detail(id).get("desc").getAsString());
	}

	@Test
	public void selectorReturnsTheChosenDriver() {
		user("zhang", "13800000001");
		driver("王五", "13900000001");
		driver("赵六", "13900000002");
		DriverSelectorActivity sel = Robolectric.buildActivity(DriverSelectorActivity.class).setup().get();
		ListView l = rows(sel);
		View row = l.getChildAt(1);
		// The second row is chosen so the result is not simply the first entry.
		l.performItemClick(row, 1, 1);
		// The selector returns result code 1, not RESULT_OK.
		assertEquals(1, shadowOf(sel).getResultCode());
		DriverAbstractInfo chosen = (DriverAbstractInfo) shadowOf(sel).getResultIntent().getSerializableExtra("DRIVER");
		// The name is compared with the row's own text, as the test does not fix the list's order.
		assertEquals(((TextView) row.findViewById(R.id.name)).getText().toString(), chosen.getName());
	}
}
