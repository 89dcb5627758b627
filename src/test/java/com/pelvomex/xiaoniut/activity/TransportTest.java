package com.pelvomex.xiaoniut.activity;

import static com.pelvomex.xiaoniut.TestServer.back;
import static com.pelvomex.xiaoniut.TestServer.call;
import static com.pelvomex.xiaoniut.TestServer.content;
import static com.pelvomex.xiaoniut.TestServer.item;
import static com.pelvomex.xiaoniut.TestServer.map;
import static com.pelvomex.xiaoniut.TestServer.next;
import static com.pelvomex.xiaoniut.TestServer.start;
import static com.pelvomex.xiaoniut.TestServer.waitFor;
import static com.pelvomex.xiaoniut.activity.DriverTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.StartRunner;
import com.pelvomex.xiaoniut.TestServer;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.fragment.NiuListFragment;
import com.pelvomex.xiaoniut.model.LineAbstractInfo;
import com.pelvomex.xiaoniut.model.VehicleAbstractInfo2;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class TransportTest {
	@Rule
	public TestServer server = new TestServer();

	@Before
	public void carrierBranch() {
		// Set before each test and cleared after it, so other test classes running in the same JVM
		// do not see it.
		System.setProperty("xiaoniut.branch", "2");
	}

	@After
	public void clearBranch() {
		System.clearProperty("xiaoniut.branch");
	}

	/** What the city and dictionary pickers hand back. */
	private static Intent city(String code, String names) {
		return new Intent().putExtra("CITY_CODE", code).putExtra("CITES_NAME", names);
	}

	private static Intent dict(String id, String name) {
		HashMap<String, Object> m = new HashMap<String, Object>();
		m.put("dict_id", id);
		m.put("dict_name", name);
		return new Intent().putExtra("DICT_CHECKED_ITEM", m);
	}

	private static String postVehicle(String code, String mode) {
		// Mode "107100" sends its details under carInfo; every other mode sends them under
		// shipInfo.
		String info = "107100".equals(mode) ? "carInfo" : "shipInfo";
		// Posts straight to the server, bypassing the form, and returns the new vehicle's id.
		return content(call(401, map("vehicleMode", mode, info, map("vehicleCode", code, "typeID", "108101", "lengthID", "110103", "tonnage", "10"),
				"carTypeDesc", "厢式货车", "carLengthDesc", "6.8米", "linkmanInfo", map("name", "王", "mobile", "13900000000"), "arrCityInfo", new Object[] {map("cityCode", "310101")}))).get("vehicleID").getAsString();
	}

	/** The main screen on a tab, with its list once it holds n rows. */
	private static NiuListFragment tab(MainActivity m, int button, String field, int n) {
		m.findViewById(button).performClick();
		// The fragment is read by field name, so renaming that field in MainActivity breaks this
		// helper.
		NiuListFragment f = ReflectionHelpers.getField(m, field);
		waitFor(() -> f.getListData().size() == n);
		return f;
	}

	private static void clickRow(MainActivity m, int list) {
		ListView l = ((PullToRefreshListView) m.findViewById(list)).getRefreshableView();
		// Position 1 is the first data row. With a single row, clicking 1 still opens the detail,
		// so position 0 is not a data row.
		l.performItemClick(null, 1, 1);
	}

	@Test
	public void carrierPostsALineAndFindsItInTheTabTheDetailAndBySearch() {
		user("zhang", "13800000001");
		// A second line is posted directly, so the tab holds 2 rows. Its destination 110101 is
		// filtered out by the later search for 310100.
		call(301, map("deliveryCityCode", "330106", "deliveryCity", "杭州市西湖区", "destinationCityCode", "110101", "destinationCity", "北京东城区"));
		LineAddActivity add = start(LineAddActivity.class, new Intent());
		// The picker screens are skipped by handing their results to the request codes the form
		// uses.
		add.onActivityResult(1, Activity.RESULT_OK, city("330106", "浙江省,杭州市,西湖区"));
		add.onActivityResult(2, Activity.RESULT_OK, city("310101", "上海市,市辖区,黄浦区"));
		add.onActivityResult(3, Activity.RESULT_OK, dict("104100", "公路运输"));
		add.onActivityResult(4, Activity.RESULT_OK, dict("116100", "普通"));
		item(add, R.id.niHeavyCargoUnitPrice).setEditContent("120");
		add.findViewById(R.id.btnGo).performClick();
		waitFor(add::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

		NiuApplication.getInstance().getSharedPreferencesUtils().saveSharedPreferences("indexShowVehicleAdd", true);
		MainActivity m = start(MainActivity.class, new Intent());
		NiuListFragment lines = tab(m, R.id.btn_line_page, "_line_list_fragment", 2);
		clickRow(m, R.id.line_list);
		LineDetailActivity detail = start(LineDetailActivity.class, next(m));
		waitFor(() -> detail.findViewById(R.id.btnModify).isShown());
		// The route keeps the city and district and drops the province and 市辖区. "浙江省,杭州市,西湖区"
		// becomes 杭州市西湖区, and "上海市,市辖区,黄浦区" becomes 上海市黄浦区.
		assertEquals("杭州市西湖区 -> 上海市黄浦区", item(detail, R.id.niLogisticLine).getContentText());
		assertEquals("公路运输", item(detail, R.id.niTransportMode).getContentText());
		detail.findViewById(R.id.btnModify).performClick();
		// A price typed as "120" is shown again as "120.0".
		assertEquals("120.0", item(start(LineAddActivity.class, next(detail)), R.id.niHeavyCargoUnitPrice).getEditContent());

		m.findViewById(R.id.app_line_header).findViewById(R.id.btn_search_activity).performClick();
		Intent searching = next(m);
		LineSearchActivity search = start(LineSearchActivity.class, searching);
		search.onActivityResult(1, Activity.RESULT_OK, city("310100", "上海市,市辖区"));
		search.findViewById(R.id.btnCommit).performClick();
		// Hands the search result back to the main screen as the search screen's result.
		back(m, searching, search);
		waitFor(() -> lines.getListData().size() == 1);
		// Searching by the city code 310100 still matches the district code 310101.
		assertEquals("310101", ((LineAbstractInfo) lines.getListData().get(0)).getDestinationCityCode());
	}

	@Test
	public void carrierPostsAVehicleAndFindsItInTheTabTheDetailAndBySearch() {
		user("zhang", "13800000001");
		// This vehicle uses mode 107101, so the later search by mode 107100 leaves only the one
		// added through the form.
		postVehicle("浙杭货1234", "107101");
		VehicleAddActivity add = start(VehicleAddActivity.class, new Intent());
		item(add, R.id.niVehicleNumber).setEditContent("浙A12345");
		add.onActivityResult(1, Activity.RESULT_OK, dict("108101", "厢式货车"));
		add.onActivityResult(2, Activity.RESULT_OK, dict("110103", "6.8米"));
		add.onActivityResult(7, Activity.RESULT_OK, city("310101", "上海市,市辖区,黄浦区"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the city row is laid out again
		item(add, R.id.niCarWeight).setEditContent("10");
		add.findViewById(R.id.btnGo).performClick();
		waitFor(add::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

		NiuApplication.getInstance().getSharedPreferencesUtils().saveSharedPreferences("indexShowVehicleAdd", true);
		MainActivity m = start(MainActivity.class, new Intent());
		NiuListFragment vehicles = tab(m, R.id.btn_vehicle_page, "_vehicle_list_fragment", 2);
		clickRow(m, R.id.vehicle_list);
		VehicleDetailActivity detail = start(VehicleDetailActivity.class, next(m));
		waitFor(() -> ((TextView) detail.findViewById(R.id.vehicleCode)).length() > 0);
		assertEquals("浙A12345", ((TextView) detail.findViewById(R.id.vehicleCode)).getText().toString());
		assertEquals("6.8米", item(detail, R.id.niVehicleLength).getExtContentText());
		// The destination shows only its first name, 上海市.
		assertEquals("上海市", item(detail, R.id.cityArray).getExtContentText());

		m.findViewById(R.id.app_vehicle_header).findViewById(R.id.btn_search_activity).performClick();
		Intent searching = next(m);
		VehicleSearchActivity search = start(VehicleSearchActivity.class, searching);
		search.onActivityResult(2, Activity.RESULT_OK, dict("107100", "车辆"));
		search.findViewById(R.id.btnCommit).performClick();
		back(m, searching, search);
		waitFor(() -> vehicles.getListData().size() == 1);
		assertEquals("浙A12345", ((VehicleAbstractInfo2) vehicles.getListData().get(0)).getCarInfo().getVehicleCode());
	}

	private VehicleDetailActivity detail(String vehicleID) {
		VehicleDetailActivity d = start(VehicleDetailActivity.class, new Intent().putExtra("vehicleID", vehicleID));
		waitFor(() -> ((TextView) d.findViewById(R.id.vehicleCode)).length() > 0);
		return d;
	}

	private JsonObject stored(String vehicleID) {
		// Reads the server's stored record directly rather than going through the app.
		return server.server.store.get("vehicle", vehicleID);
	}

	@Test
	public void ownerEditsAVehicleAndSetsItBusy() {
		user("zhang", "13800000001");
		String id = postVehicle("浙A12345", "107100");
		VehicleDetailActivity d = detail(id);
		d.findViewById(R.id.btnModify).performClick();
		Intent editing = next(d);
		VehicleAddActivity edit = start(VehicleAddActivity.class, editing);
		item(edit, R.id.niCarWeight).setEditContent("20");
		edit.findViewById(R.id.btnGo).performClick();
		waitFor(edit::isFinishing);
		back(d, editing, edit);
		// The tonnage is shown with 吨 appended, so "20" becomes "20吨".
		waitFor(() -> "20吨".equals(item(d, R.id.niVehicleTonnage).getExtContentText()));
		assertEquals("厢式货车", item(d, R.id.niVehicleType).getExtContentText());

		d.findViewById(R.id.vehicleStatusBtn).performClick();
		// Waits for the server record itself, not just the screen.
		waitFor(() -> !stored(id).get("isFree").getAsBoolean());
		assertEquals("已停止接单", ((TextView) d.findViewById(R.id.vehicleStatusDesc)).getText().toString());
	}

	@Test
	public void ownerCertifiesAVehicleWithItsPhotos() throws Exception {
		user("zhang", "13800000001");
		String id = postVehicle("浙A12345", "107100");
		VehicleDetailActivity d = detail(id);
		assertFalse(d.findViewById(R.id.CertificationImg).isShown());
		d.findViewById(R.id.vehicle_detail_layout).performClick();
		Intent certifying = next(d);
		VehicleBizAuthActivity auth = start(VehicleBizAuthActivity.class, certifying);
		// Codes 100 and 200 each take one photo, and both must be present before submission. The
		// bytes are not a real image; only the upload is checked.
		for (int code : new int[] {100, 200}) {
			File photo = File.createTempFile("photo", ".jpg");
			Files.write(photo.toPath(), new byte[] {1, 2, 3});
			auth.onActivityResult(code, Activity.RESULT_OK, new Intent().putExtra("IMAGE_PATH", photo.getPath()));
		}
		auth.findViewById(R.id.btnBizAuth).performClick();
		// The dialog is kept in a static field, and it only appears once the server has replied.
		waitFor(() -> ReflectionHelpers.getStaticField(VehicleBizAuthActivity.class, "niuDialog") != null);
		assertTrue(stored(id).get("isCertification").getAsBoolean());
		assertTrue(stored(id).has("drivingLicensePhotoUrl") && stored(id).has("frontPhotoUrl"));
		((android.app.Dialog) ReflectionHelpers.getStaticField(VehicleBizAuthActivity.class, "niuDialog"))
				.findViewById(R.id.btn_confir).performClick();
		// Only confirming the dialog sets RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
		back(d, certifying, auth);
		waitFor(() -> d.findViewById(R.id.CertificationImg).isShown());
	}

	@Test
	public void anotherCarrierCollectsAVehicleIntoItsVehicles() {
		user("zhang", "13800000001");
		String id = postVehicle("浙A12345", "107100");
		// From here on the current user is li, so zhang's vehicle belongs to someone else.
		user("li", "13800000002");
		VehicleDetailActivity d = detail(id);
		d.findViewById(R.id.btnCollect).performClick();
		waitFor(() -> NiuApplication.getInstance().getNiuDialog() != null);
		assertTrue(StartRunner.texts(NiuApplication.getInstance().getNiuDialog().getWindow().getDecorView())
				.contains("浙A12345已经成功收藏到我的车船。"));
		assertFalse(d.findViewById(R.id.btnCollect).isShown());
		// The server now lists the collected vehicle among li's vehicles.
		assertEquals(id, content(call(2020, map())).getAsJsonArray("arrVehicleAbstractInfo").get(0).getAsJsonObject()
				.get("vehicleID").getAsString());
	}

	@Test
	public void myVehiclesListsOnlyMine() {
		user("zhang", "13800000001");
		postVehicle("浙A12345", "107100");
		user("li", "13800000002");
		String mine = postVehicle("沪B54321", "107100");
		MyVehicleListActivity a = start(MyVehicleListActivity.class, new Intent());
		waitFor(() -> a.findViewById(R.id.vehicle_list).isShown());
		// zhang's vehicle must not appear among li's.
		assertEquals(1, a.getListData().size());
		assertEquals(mine, ((VehicleAbstractInfo2) a.getListData().get(0)).getVehicleID());
	}

	@Test
	public void selectorReturnsTheVehicleChosen() {
		user("zhang", "13800000001");
		String first = postVehicle("浙A12345", "107100");
		postVehicle("浙A54321", "107100");
		VehicleSelectorActivity a = start(VehicleSelectorActivity.class, new Intent());
		ListView list = (ListView) a.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// A real row view is passed. Position 1 holds the first vehicle posted, so the later one
		// comes first.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		// The selector answers with result code 1, not RESULT_OK.
		assertEquals(1, shadowOf(a).getResultCode());
		assertEquals(first, ((VehicleAbstractInfo2) shadowOf(a).getResultIntent().getSerializableExtra("VEHICLE")).getVehicleID());
	}

	@Test
	public void oldListScreensWorkWhenStartedDirectly() {
		user("zhang", "13800000001");
		call(301, map("deliveryCityCode", "330106", "deliveryCity", "杭州市西湖区", "destinationCityCode", "310101", "destinationCity", "上海市黄浦区"));
		String id = postVehicle("浙A12345", "107100");
		LineListActivity lines = start(LineListActivity.class, new Intent());
		VehicleListActivity vehicles = start(VehicleListActivity.class, new Intent());
		waitFor(() -> lines.getListData().size() == 1 && vehicles.getListData().size() == 1);
		assertEquals(id, ((VehicleAbstractInfo2) vehicles.getListData().get(0)).getVehicleID());
		((PullToRefreshListView) lines.findViewById(R.id.line_list)).getRefreshableView().performItemClick(null, 1, 1);
		assertEquals(LineDetailActivity.class.getName(), next(lines).getComponent().getClassName());
	}

	@Test
	public void aFormWithARequiredFieldEmptyIsRefusedWithItsMessage() {
		user("zhang", "13800000001");
		LineAddActivity add = start(LineAddActivity.class, new Intent());
		add.onActivityResult(1, Activity.RESULT_OK, city("330106", "浙江省,杭州市,西湖区"));
		add.findViewById(R.id.btnGo).performClick();
		assertEquals("请输入必要的信息，并确保内容格式的正确性", ShadowToast.getTextOfLatestToast());
		// A refused form keeps its button enabled so it can be sent again.
		assertTrue(add.findViewById(R.id.btnGo).isEnabled());
		assertFalse(add.isFinishing());
	}
}
