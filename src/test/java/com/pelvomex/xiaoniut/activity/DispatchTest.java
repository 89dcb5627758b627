package com.pelvomex.xiaoniut.activity;

import static com.pelvomex.xiaoniut.TestServer.as;
import static com.pelvomex.xiaoniut.TestServer.back;
import static com.pelvomex.xiaoniut.TestServer.call;
import static com.pelvomex.xiaoniut.TestServer.confirm;
import static com.pelvomex.xiaoniut.TestServer.content;
import static com.pelvomex.xiaoniut.TestServer.item;
import static com.pelvomex.xiaoniut.TestServer.map;
import static com.pelvomex.xiaoniut.TestServer.next;
import static com.pelvomex.xiaoniut.TestServer.start;
import static com.pelvomex.xiaoniut.TestServer.text;
import static com.pelvomex.xiaoniut.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.StartRunner;
import com.pelvomex.xiaoniut.TestServer;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.fragment.TraceMapFragment;
import com.pelvomex.xiaoniut.model.DispatchAbstractInfo2;
import com.pelvomex.xiaoniut.model.DriverAbstractInfo;
import com.pelvomex.xiaoniut.model.LocationInfo;
import com.pelvomex.xiaoniut.model.OrderInfo;
import com.pelvomex.xiaoniut.model.VehicleAbstractInfo2;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.server.Store;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.view.NiuItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Each test gets a fresh TestServer through the rule, so ids and stored records never carry over
 * between tests.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatchTest {
	@Rule
	public TestServer server = new TestServer();
	private String orderID, vehicleID, driverID;

	private static HashMap<String, Object> linkman(String code, String city) {
		return map("name", "王", "mobile", "13900000000", "addressInfo", map("cityCode", code, "cityName", city, "cityShortName", city, "address", "1号"));
	}

	/** li orders 10 tons of steel from the carrier zhang (as many times as given), who logs in with his vehicle and himself as its driver. */
	private void order(int orders) {
		// zhang signs up first because li's orders name his userID as carrier; only zhang is then
		// made the current user, so the vehicle and driver below are his.
		String zhang = content(TestServer.signUp("zhang", "13800000001", "secret")).getAsJsonObject("userInfo").get("userID").getAsString();
		TestServer.signUp("li", "13800000002", "secret");
		// Only the last order's id is kept in orderID; with several orders, the earlier ids are
		// reachable only through the server.
		for (int i = 0; i < orders; i++)
			orderID = content(call(501, map("carrierUserID", zhang, "consignorInfo", linkman("330106", "浙江省,杭州市,西湖区"),
					"consigneeInfo", linkman("310101", "上海市,市辖区,黄浦区"), "freightInfo", map("price", 100, "total", 1000),
					"arrCargoInfo", new Object[] {map("cargoName", "钢材", "valuationMode", "113100",
							"arrAmountInfo", new Object[] {map("amountBizType", 1, "weight", 10, "weightUnit", "吨")})}))).get("orderID").getAsString();
		as(call(101, map("mobile", "13800000001", "password", "secret")));
		// The device code is zhang's own mobile, so positions reported under that number belong to
		// this vehicle.
		vehicleID = content(call(401, map("vehicleMode", "107100", "carInfo", map("vehicleCode", "浙A12345", "tonnage", "10"),
				"deviceCode", "13800000001", "locationMode", "111100"))).get("vehicleID").getAsString();
		driverID = content(call(800, map("name", "张师傅", "mobile", "13800000001"))).get("driverID").getAsString();
	}

	private DispatchCreatorActivity creator(String tons) {
		return creator(Utils.getObjectFromJson(content(call(504, map("orderID", orderID))), OrderInfo.class), 1, tons);
	}

	/** Picks the route (of the order, when given), checks its cargo rows, sets the tons of the first (when given) and goes on to the creator. */
	private DispatchCreatorActivity creator(OrderInfo order, int cargo, String tons) {
		DispatchAddActivity add = start(DispatchAddActivity.class, new Intent(NiuApplication.getInstance(), DispatchAddActivity.class).putExtra("ORDER_INFO", order));
		// Requests 2 and 3 choose by list position, so they can only be replayed once the route
		// list has loaded its single entry.
		waitFor(() -> ((List<?>) ReflectionHelpers.getField(add, "_deliveryList")).size() == 1);
		add.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("DICT_CHECKED_POSITION", 0));
		add.onActivityResult(3, Activity.RESULT_OK, new Intent().putIntegerArrayListExtra("DICT_CHECKED_POSITION", new ArrayList<Integer>(Arrays.asList(0))));
		ListView rows = (ListView) add.findViewById(R.id.listView);
		// Rows are laid out asynchronously; clicking before all cargo rows exist would check too
		// few.
		waitFor(() -> rows.getChildCount() == cargo);
		for (int i = 0; i < cargo; i++)
			rows.performItemClick(rows.getChildAt(i), i, 0);
		if (tons != null) {
			rows.getChildAt(0).findViewById(R.id.listItemRight).performClick();
			DispatchAmountActivity amount = start(DispatchAmountActivity.class, next(add));
			item(amount, R.id.WeightOrVolume).setEditContent(tons);
			amount.findViewById(R.id.btn_save_activity).performClick();
			// The amount screen's result is not delivered by itself, so its result intent is
			// handed back by hand as request 1 with result code 1.
			add.onActivityResult(1, 1, shadowOf(amount).getResultIntent());
		}
		add.findViewById(R.id.btn_forward_activity).performClick();
		return start(DispatchCreatorActivity.class, next(add));
	}

	/** Chooses the driver, the vehicle (when asked) and the times, and submits. */
	private void submit(DispatchCreatorActivity c, boolean vehicle) {
		// order() made exactly one vehicle and one driver, so the first entry of each list is the
		// pair to dispatch with.
		JsonObject v = content(call(2050, map())).getAsJsonArray("arrVehicleAbstractInfo").get(0).getAsJsonObject();
		JsonObject d = content(call(2040, map())).getAsJsonArray("arrDriverInfo").get(0).getAsJsonObject();
		if (vehicle)
			c.onActivityResult(1, 1, new Intent().putExtra("VEHICLE", Utils.getObjectFromJson(v, VehicleAbstractInfo2.class)));
		c.onActivityResult(2, 1, new Intent().putExtra("DRIVER", Utils.getObjectFromJson(d, DriverAbstractInfo.class)));
		c.findViewById(R.id.delivery_time).performClick();
		// The delivery-time click opens a popup; its submit keeps the preselected time.
		shadowOf(c.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.submit).performClick();
		ListView destinations = (ListView) c.findViewById(R.id.listView);
		destinations.performItemClick(destinations.getChildAt(0), 0, 0);
		// The latest popup is now the one opened by clicking the first destination, not the
		// delivery-time one.
		shadowOf(c.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.submit).performClick();
		c.findViewById(R.id.btnCreateDispatch).performClick();
	}

	/** A dispatch of all the order's cargo made through the server, by its id. */
	private String dispatched() {
		TestServer.Reply reply = new TestServer.Reply();
		// The dispatch is made through the HTTP client rather than the screens; weight 10 equals
		// the order's 10 tons, so no cargo is left undispatched.
		new NiuAsyncHttp(603, reply).doCommunicate(new ArrayList<Object>(Arrays.asList(map("orderID", orderID,
				"countCargoInfo", map("arrAmountInfo", new Object[] {map("amountBizType", 6, "weight", 10)}), "vehicleID", vehicleID,
				"driverID", driverID, "deliveryDate", "2024-05-01 08:00", "destinationDate", "2024-05-02 08:00"))));
		// doCommunicate answers asynchronously; reading the store before the reply would find no
		// dispatch.
		waitFor(() -> reply.done);
		// Callers make one order and one dispatch, so the first stored dispatch is the one just
		// made.
		return server.server.store.first("dispatch", x -> true).get("dispatchID").getAsString();
	}

	@Test
	public void anOrdersCargoIsDispatchedInTwoPartsBothListedUnderTheOrder() {
		order(1);
		// The first dispatch takes 6 of the 10 tons.
		DispatchCreatorActivity first = creator("6");
		submit(first, true);
		assertEquals(DispatchListActivity.class.getName(), next(first).getComponent().getClassName());
		// With no tons set, the second dispatch must carry the remaining 4.
		submit(creator(null), true);
		DispatchListActivity list = start(DispatchListActivity.class, new Intent(NiuApplication.getInstance(), DispatchListActivity.class).putExtra("orderID", orderID));
		waitFor(() -> list.getListData().size() == 2);
		double tons = 0;
		for (Object d : list.getListData())
			tons += ((DispatchAbstractInfo2) d).getCountCargoInfo().getCargoDoubleInfoWorV(6);
		// 6 + 4 = 10: the two parts together cover the whole order.
		assertEquals(10, tons, 0.001);
		// The list's first entry is the 4-ton part, the one made second.
		assertEquals(4, ((DispatchAbstractInfo2) list.getListData().get(0)).getCountCargoInfo().getCargoDoubleInfoWorV(6), 0.001);
		// Once all 10 tons are dispatched, this reply lists no cargo for the order; after a void
		// it lists one entry again.
		assertEquals(0, content(call(602, map("orderID", orderID))).getAsJsonArray("arrDispatchCargoInfo").size());
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.dispatch_list)).getRefreshableView();
		// Child 0 of the pull-to-refresh list is its header, so two dispatch rows make more than
		// two children and the first row is child 1.
		waitFor(() -> rows.getChildCount() > 2);
		assertEquals("浙A12345", ((TextView) rows.getChildAt(1).findViewById(R.id.vehicleCode)).getText().toString());
	}

	@Test
	public void theCargoOfTwoOrdersToOneCityGoesOutInOneDispatch() {
		order(2);
		// No order is given, so both orders' cargo rows are offered and both are checked before
		// one submission.
		submit(creator(null, 2, null), true);
		// One submission over two orders' cargo must leave two dispatch records in the store.
		waitFor(() -> server.server.store.list("dispatch", x -> true).size() == 2);
	}

	@Test
	public void aDispatchWithNoVehicleIsRefusedWithItsMessage() {
		order(1);
		DispatchCreatorActivity c = creator(null);
		submit(c, false);
		assertEquals("请输入必要的信息，并确保内容格式的正确性", ShadowToast.getTextOfLatestToast());
		// A refused submission starts no screen and stores nothing.
		assertTrue(shadowOf(c).peekNextStartedActivity() == null);
		assertTrue(server.server.store.list("dispatch", x -> true).isEmpty());
	}

	/** The driver reports the step with two photos on DispatchProcess; the detail reloads. */
	private void process(DispatchDetailActivity d, int button) throws Exception {
		d.findViewById(button).performClick();
		Intent started = next(d);
		DispatchProcessActivity p = start(DispatchProcessActivity.class, started);
		// Request codes 100 and 200 each fill one of the two photo slots; the three bytes only
		// have to exist as a file.
		for (int code : new int[] {100, 200}) {
			File photo = File.createTempFile("photo", ".jpg");
			Files.write(photo.toPath(), new byte[] {1, 2, 3});
			p.onActivityResult(code, Activity.RESULT_OK, new Intent().putExtra("IMAGE_PATH", photo.getPath()));
		}
		((NiuItem) p.findViewById(R.id.dispatch_process_goods).findViewById(R.id.WeightOrVolume)).setEditContent("10");
		p.findViewById(R.id.btnOK).performClick();
		// Confirming the dialog is what sends the report; only then does the screen finish with
		// RESULT_OK.
		confirm();
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
		// Handing the result back to the detail makes it reload and show the new state.
		back(d, started, p);
	}

	@Test
	public void departureAndSigningWithPhotosChangeTheDetailAndTheSchedule() throws Exception {
		order(1);
		String id = dispatched();
		DispatchDetailActivity d = start(DispatchDetailActivity.class, new Intent(NiuApplication.getInstance(), DispatchDetailActivity.class).putExtra("dispatchID", id));
		// The start button shows only after the detail has loaded the dispatch.
		waitFor(() -> d.findViewById(R.id.btnStart).isShown());
		process(d, R.id.btnStart);
		waitFor(() -> "已装车".equals(text(d, R.id.com_biz_state)) && d.findViewById(R.id.btnSinge).isShown());
		assertTrue(d.findViewById(R.id.DeliveryPhotoOne).isShown() && d.findViewById(R.id.DeliveryPhotoTwo).isShown());
		process(d, R.id.btnSinge);
		waitFor(() -> "已签收".equals(text(d, R.id.com_biz_state)));
		assertTrue(d.findViewById(R.id.SignedPhotoOne).isShown() && d.findViewById(R.id.SignedPhotoTwo).isShown());
		assertTrue(item(d, R.id.signedAmount).getExtContentText().startsWith("10.0吨"));

		// The map SDK must not reach the network under Robolectric.
		MapsInitializer.setNetworkEnable(false);
		d.findViewById(R.id.Trace).performClick();
		TraceDetailActivity trace = start(TraceDetailActivity.class, next(d));
		View table = trace.findViewById(R.id.table_layout);
		waitFor(() -> table.isShown());
		JsonObject stored = server.server.store.get("dispatch", id);
		String steps = StartRunner.texts(table);
		// The trace must show the exact times the server stored for departure and signing.
		assertTrue(steps, steps.contains("已装车出发\n" + stored.get("departTime").getAsString()));
		assertTrue(steps, steps.contains("已签收\n" + stored.get("signedDate").getAsString()));
	}

	@Test
	public void reportedPositionsShowAsMarkers() {
		MapsInitializer.setNetworkEnable(false);
		order(1);
		String id = dispatched();
		call(607, map("dispatchID", id));
		for (String at : new String[] {"30.5,120.4", "30.75,120.75"})
			call(903, map("deviceCode", "13800000001", "latitude", at.split(",")[0], "longitude", at.split(",")[1], "locationTime", Store.now()));
		DispatchAbstractInfo2 dispatch = Utils.getObjectFromJson(content(call(605, map())).getAsJsonArray("arrDispatchAbstractInfo").get(0), DispatchAbstractInfo2.class);
		TraceDetailActivity trace = start(TraceDetailActivity.class, new Intent(NiuApplication.getInstance(), TraceDetailActivity.class).putExtra("ABSTRACT_DISPATCH_INFO", dispatch));
		trace.findViewById(R.id.radioMap).performClick();
		// After the map tab is chosen, the fragment at index 1 of _listViews is the map.
		TraceMapFragment map = (TraceMapFragment) ((List<?>) ReflectionHelpers.getField(trace, "_listViews")).get(1);
		// AMap's geocoder can't be had here: NiuMapAsync ends without the two addresses' points, then the map gets them
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		List<LocationInfo> track = ReflectionHelpers.getField(map, "_arrLocationInfo");
		// The track keeps both reports in order, so the later one is at index 1.
		assertEquals("30.75", track.get(1).getLatitude());
		HashMap<String, Object> geocoded = map("DELIVERY_ADDRESS_POINT", new LatLng(30.27, 120.13), "DESTINATION_ADDRESS_POINT", new LatLng(31.23, 121.47),
				"CURRENT_ADDRESS_POINT", new LatLng(30.75, 120.75), "CURRENT_ADDRESS", "嘉兴", "DELIVERY_TO_CURRENT_DISTANCE", 80000f,
				"CURRENT_TO_DESTINATION_DISTANCE", 90000f);
		map.drawMapUI(geocoded);
		AMap aMap = ReflectionHelpers.getField(map, "mAMap");
		List<Marker> markers = aMap.getMapScreenMarkers();
		// Three markers: delivery, destination and the current point.
		assertEquals(3, markers.size());
		// The table's location line is built from CURRENT_ADDRESS.
		assertTrue(StartRunner.texts(trace.findViewById(R.id.table_layout)).contains("位于 嘉兴"));
	}

	@Test
	public void aDispatchIsVoided() {
		order(1);
		String id = dispatched();
		DispatchDetailActivity d = start(DispatchDetailActivity.class, new Intent(NiuApplication.getInstance(), DispatchDetailActivity.class).putExtra("dispatchID", id));
		waitFor(() -> d.findViewById(R.id.btnCancel).isShown());
		d.findViewById(R.id.btnCancel).performClick();
		// Cancelling asks for confirmation twice; with only one confirm the dispatch stays active.
		confirm();
		confirm();
		waitFor(() -> "已取消".equals(text(d, R.id.com_biz_state)));
		// A voided dispatch no longer offers cancel.
		assertFalse(d.findViewById(R.id.btnCancel).isShown());
		// Voiding returns the order's cargo to be dispatched again, so one entry is listed.
		assertEquals(1, content(call(602, map("orderID", orderID))).getAsJsonArray("arrDispatchCargoInfo").size());
	}
}
