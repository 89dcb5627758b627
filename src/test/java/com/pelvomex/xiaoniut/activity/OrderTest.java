package com.pelvomex.xiaoniut.activity;

import static com.pelvomex.xiaoniut.TestServer.as;
import static com.pelvomex.xiaoniut.TestServer.back;
import static com.pelvomex.xiaoniut.TestServer.call;
import static com.pelvomex.xiaoniut.TestServer.confirm;
import static com.pelvomex.xiaoniut.TestServer.content;
import static com.pelvomex.xiaoniut.TestServer.item;
import static com.pelvomex.xiaoniut.TestServer.map;
import static com.pelvomex.xiaoniut.TestServer.next;
import static com.pelvomex.xiaoniut.TestServer.pick;
import static com.pelvomex.xiaoniut.TestServer.start;
import static com.pelvomex.xiaoniut.TestServer.text;
import static com.pelvomex.xiaoniut.TestServer.type;
import static com.pelvomex.xiaoniut.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SearchView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.TestServer;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.CompanyInfo;
import com.pelvomex.xiaoniut.model.FreightInfo;
import com.pelvomex.xiaoniut.model.GoodsInfo;
import com.pelvomex.xiaoniut.model.CargoInfo;
import com.pelvomex.xiaoniut.model.LineInfo;
import com.pelvomex.xiaoniut.model.LocalAddressInfo;
import com.pelvomex.xiaoniut.model.OrderAbstractInfo;
import com.pelvomex.xiaoniut.model.QuotationInfo;
import com.pelvomex.xiaoniut.model.VehicleInfo2;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	@Rule
	public TestServer ts = new TestServer();

	private static String companyID(JsonObject signUp) {
		return content(signUp).getAsJsonObject("userInfo").get("companyID").getAsString();
	}

	private static HashMap<String, Object> place(String city, String address) {
		return map("name", "王五", "mobile", "13900000009", "addressInfo", map("cityCode", city, "cityShortName", city.substring(0, 2) + "市", "address", address));
	}

	/** Orders straight from the carrier (501) as the current user. */
	private static String order501(String carrierUserID, String cargo, String from) {
		return content(call(501, map("carrierUserID", carrierUserID, "consignorInfo", place(from, "中山路1号"), "consigneeInfo",
				place("110101", "长安街1号"), "arrCargoInfo", Arrays.asList(map("cargoName", cargo, "valuationMode", "113100", "arrAmountInfo",
						Arrays.asList(map("amountBizType", 3, "weight", 10.0, "weightUnit", "吨")))), "paymentMode", "102100",
				"freightInfo", map("price", 100.0, "count", 10.0, "subtotal", 1000.0, "total", 1000.0)))).get("orderID").getAsString();
	}

	/** Adds 李四's vehicle as the current user and returns it as the order form is handed it. */
	private static VehicleInfo2 vehicle() {
		String vehicleID = content(call(401, map("vehicleMode", "107100", "carInfo", map("vehicleCode", "苏A12345", "tonnage", "10"),
				"linkmanInfo", map("name", "李四", "mobile", "13900000002")))).get("vehicleID").getAsString();
		return Utils.getObjectFromJson(content(call(404, map("vehicleID", vehicleID))).get("vehicleInfo"), VehicleInfo2.class);
	}

	/** A user's order form on a line or vehicle, with its cargo and addresses filled in. */
	private static OrderAddActivity form(String entrance, Object info) {
		OrderAddActivity add = start(OrderAddActivity.class, new Intent(NiuApplication.getInstance(), OrderAddActivity.class)
				.putExtra("Type", "orderCreUpd").putExtra("Entrance", entrance).putExtra(entrance.toLowerCase() + "Info", (Serializable) info));
		item(add, R.id.WeightOrVolume).setEditContent("10");
		return streets(add);
	}

	/** Types both street addresses in the address history screen. */
	private static OrderAddActivity streets(OrderAddActivity add) {
		for (int id : new int[] {R.id.ConsignorStreet, R.id.ConsigneeStreet}) {
			LocalAddressInfo typed = new LocalAddressInfo();
			typed.setAddress("中山路1号");
			pick(add, id, new Intent().putExtra("LocalAddressInfo", typed));
		}
		return add;
	}

	/** Submits the form and checks that the order is the newest in the list and opens with its cargo. */
	private static OrderDetailActivity submitted(OrderAddActivity add, String cargo, int orders) {
		add.findViewById(R.id.btnCreateAdd).performClick();
		Intent detail = next(add);
		assertTrue(add.isFinishing());
		OrderListActivity list = start(OrderListActivity.class, new Intent());
		waitFor(() -> list.getListData().size() == orders);
		assertEquals(detail.getStringExtra("orderID"), ((OrderAbstractInfo) list.getListData().get(0)).getOrderID());
		((PullToRefreshListView) list.findViewById(R.id.order_list)).getRefreshableView().performItemClick(null, 1, 0);
		return opened(start(OrderDetailActivity.class, next(list)), cargo);
	}

	private static OrderDetailActivity opened(OrderDetailActivity d, String cargo) {
		waitFor(() -> d.findViewById(R.id.container).getVisibility() == View.VISIBLE);
		assertEquals(cargo, text(d, R.id.CargoName));
		return d;
	}

	private static OrderDetailActivity detail(String orderID) {
		NiuApplication.getInstance().setNiuDialog(null);
		return opened(start(OrderDetailActivity.class, new Intent(NiuApplication.getInstance(), OrderDetailActivity.class)
				.putExtra("orderID", orderID)), "钢材");
	}

	/** Chooses an item of the detail's more menu and confirms the dialog it opens. */
	private static void choose(Activity a, String label, boolean confirm) {
		waitFor(() -> ReflectionHelpers.<List<String>>getField(a, "menu_btn_tv").contains(label));
		a.findViewById(R.id.btn_more).performClick();
		ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_btns);
		for (int i = 0; i < items.getChildCount(); i++)
			if (label.equals(((Button) items.getChildAt(i)).getText().toString()))
				items.getChildAt(i).performClick();
		if (confirm)
			confirm();
	}

	/** The company's ratings (type 0) or complaints (type 1) as ListViewData lists them. */
	private static int listed(String companyID, int type) {
		ListViewDataActivity l = start(ListViewDataActivity.class, new Intent(NiuApplication.getInstance(), ListViewDataActivity.class)
				.putExtra("companyID", companyID).putExtra("type", type));
		waitFor(() -> l.findViewById(R.id.listView).getVisibility() == View.VISIBLE);
		return l._listData.size();
	}

	/** Shipper (trustor) goods quoted by a carrier: the shipper's token is current, returns {goodsID, quotationID}. */
	private String[] quoted(JsonObject shipper, JsonObject carrier) {
		as(shipper);
		String goodsID = content(call(201, map("consignorInfo", place("320102", "中山路1号"), "consigneeInfo", place("110101", "长安街1号"),
				"valuationMode", "113100", "arrCargoInfo", Arrays.asList(map("cargoName", "钢材", "valuationMode", "113100", "arrAmountInfo",
						Arrays.asList(map("amountBizType", 1, "weight", 10.0, "weightUnit", "吨")))), "paymentModeInfo",
				map("paymentMode", "102100", "paymentModeDesc", "委托方现付"), "invoiceInfo", map("invoiceType", "103100"),
				"publicGoods", true))).get("goodsID").getAsString();
		JsonObject goods = content(call(204, map("goodsID", goodsID)));
		as(carrier);
		call(205, map("goodsID", goodsID, "arrCargoInfo", goods.get("arrCargoInfo"), "countCargoInfo", goods.get("countCargoInfo"),
				"freightInfo", map("price", 100.0, "count", 10.0, "subtotal", 1000.0, "total", 1000.0)));
		as(shipper);
		goods = content(call(204, map("goodsID", goodsID)));
		return new String[] {goodsID, goods.getAsJsonArray("arrQuotationInfo").get(0).getAsJsonObject().get("quotationID").getAsString()};
	}

	@Test
	public void orderFromAnAcceptedQuoteIsListedShownAndUrged() {
		JsonObject shipper = TestServer.signUp("张三", "13900000001", "secret");
		String[] ids = quoted(shipper, TestServer.signUp("李四", "13900000002", "secret"));
		JsonObject goods = content(call(204, map("goodsID", ids[0])));
		JsonElement quote = goods.getAsJsonArray("arrQuotationInfo").get(0);
		OrderAddActivity add = start(OrderAddActivity.class, new Intent(NiuApplication.getInstance(), OrderAddActivity.class)
				.putExtra("quotationInfo", Utils.getObjectFromJson(quote, QuotationInfo.class))
				.putExtra("goodsInfo", Utils.getObjectFromJson(goods, GoodsInfo.class)).putExtra("Type", "goodsOrderCre"));
		assertEquals("李四", item(add, R.id.niAddOrderConsignor).getExtContentText());
		submitted(add, "钢材", 1);
		assertEquals("213101", ts.server.store.get("goods", ids[0]).get("goodsStatus").getAsString());
		NiuApplication.getInstance().getNiuDialog().findViewById(R.id.btn_confir).performClick();
		waitFor(() -> "已发送催促短信至承运人，请耐心等待！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void goodsAppointedToOneCompanyAreOrderedAtOnce() {
		JsonObject carrier = TestServer.signUp("李四", "13900000002", "secret");
		as(TestServer.signUp("张三", "13900000001", "secret"));
		CompanyInfo company = Utils.getObjectFromJson(content(carrier).getAsJsonObject("userInfo").get("companyInfo"), CompanyInfo.class);
		GoodsAddActivity goods = start(GoodsAddActivity.class, new Intent().putExtra("Type", 0).putExtra("CONDITIONS", new NiuDataParser(203)));
		pick(goods, R.id.ConsignorCity, new Intent().putExtra("CITY_CODE", "320102").putExtra("CITES_NAME", "江苏省,南京市,玄武区"));
		pick(goods, R.id.ConsigneeCity, new Intent().putExtra("CITY_CODE", "110101").putExtra("CITES_NAME", "北京市,市辖区,东城区"));
		pick(goods, R.id.Invoice, new Intent().putExtra("DICT_CHECKED_ITEM", map("dict_id", "103100", "dict_name", "不开票")));
		item(goods, R.id.CargoName).setEditContent("钢材");
		item(goods, R.id.WeightOrVolume).setEditContent("10");
		goods.findViewById(R.id.PriceMode).performClick();
		item(goods, R.id.Price).setEditContent("100");
		goods.findViewById(R.id.PrivateGoods).performClick();
		pick(goods, R.id.AppointTo, new Intent().putExtra("DICT_CHECKED_ITEM", new ArrayList<String>(Arrays.asList(company.getCompanyID())))
				.putExtra("DICT_CHECKED_ITEM_COMPANY_NAME", new ArrayList<String>(Arrays.asList("李四")))
				.putExtra("DICT_CHECKED_ITEM_COMPANY_INFO", new ArrayList<CompanyInfo>(Arrays.asList(company))));
		goods.findViewById(R.id.btnGo).performClick();
		NiuApplication.getInstance().getNiuDialog().findViewById(R.id.btn_confir).performClick();
		OrderAddActivity add = start(OrderAddActivity.class, next(goods));
		assertEquals("重货", item(add, R.id.niAddOrderGoodsType).getExtContentText());
		assertEquals("钢材", item(add, R.id.niAddOrderGoodsName).getExtContentText());
		assertTrue(item(add, R.id.niAddOrderGoodsCount).getExtContentText().startsWith("10.0吨"));
		OrderDetailActivity d = submitted(streets(add), "钢材", 1);
		assertEquals("李四", item(d, R.id.CarrierCompany).getExtContentText());
	}

	@Test
	public void ordersOnALineAndOnAVehicleAreListedAndShown() {
		JsonObject carrier = as(TestServer.signUp("李四", "13900000002", "secret"));
		String lineID = content(call(301, map("deliveryCityCode", "320102", "deliveryCity", "江苏省,南京市,玄武区", "destinationCityCode", "110101",
				"destinationCity", "北京市,市辖区,东城区", "heavyPrice", 100, "lightPrice", 30))).get("lineID").getAsString();
		LineInfo line = Utils.getObjectFromJson(content(call(304, map("lineID", lineID))), LineInfo.class);
		VehicleInfo2 vehicle = vehicle();
		as(TestServer.signUp("张三", "13900000001", "secret"));
		OrderAddActivity add = form("Line", line);
		item(add, R.id.CargoName).setEditContent("钢材");
		pick(add, R.id.ValuationMode, new Intent().putExtra("DICT_CHECKED_ITEM", map("dict_id", CargoInfo.VALUATION_MODE_LIGHT, "dict_name", "轻货")));
		item(add, R.id.WeightOrVolume).setEditContent("10");
		submitted(add, "钢材", 1);
		add = form("Vehicle", vehicle);
		item(add, R.id.CargoName).setEditContent("水泥");
		item(add, R.id.Price).setEditContent("80");
		pick(add, R.id.ConsignorCity, new Intent().putExtra("CITY_CODE", "320102").putExtra("CITES_NAME", "江苏省,南京市,玄武区"));
		pick(add, R.id.ConsigneeCity, new Intent().putExtra("CITY_CODE", "110101").putExtra("CITES_NAME", "北京市,市辖区,东城区"));
		OrderDetailActivity d = submitted(add, "水泥", 2);
		assertEquals("李四", item(d, R.id.CarrierName).getExtContentText());
		assertEquals(300.0, ts.server.store.list("order", o -> true).get(0).getAsJsonObject("contractFreightInfo").get("total").getAsDouble(), 0);
		assertEquals(800.0, ts.server.store.list("order", o -> true).get(1).getAsJsonObject("contractFreightInfo").get("total").getAsDouble(), 0);
	}

	/** Picks the address history's entry that matches search for the street item id. */
	private static void history(OrderAddActivity add, int id, String search) {
		add.findViewById(id).performClick();
		Intent request = next(add);
		LocalDataActivity local = start(LocalDataActivity.class, request);
		type(local, R.id.edit, search);
		((ListView) local.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		local.findViewById(R.id.btn_ok_activity).performClick();
		back(add, request, local);
	}

	@Test
	public void streetsPickedFromTheHistoryInOrdersOnALineAndOnAVehicle() {
		Utils.addAddressToLocal("320102", "南京市玄武区", "南京市玄武区中山路1号");
		Utils.addAddressToLocal("110101", "北京市东城区", "北京市东城区长安街1号");
		as(TestServer.signUp("李四", "13900000002", "secret"));
		String lineID = content(call(301, map("deliveryCityCode", "320102", "deliveryCity", "江苏省,南京市,玄武区", "destinationCityCode", "110101",
				"destinationCity", "北京市,市辖区,东城区", "heavyPrice", 100))).get("lineID").getAsString();
		LineInfo line = Utils.getObjectFromJson(content(call(304, map("lineID", lineID))), LineInfo.class);
		VehicleInfo2 vehicle = vehicle();
		as(TestServer.signUp("张三", "13900000001", "secret"));
		OrderAddActivity add = start(OrderAddActivity.class, new Intent(NiuApplication.getInstance(), OrderAddActivity.class)
				.putExtra("Type", "orderCreUpd").putExtra("Entrance", "Line").putExtra("lineInfo", line));
		item(add, R.id.WeightOrVolume).setEditContent("10");
		item(add, R.id.CargoName).setEditContent("钢材");
		history(add, R.id.ConsignorStreet, "中山");
		history(add, R.id.ConsigneeStreet, "长安");
		submitted(add, "钢材", 1);
		// on a vehicle the picked entries also give the cities
		add = form("Vehicle", vehicle);
		item(add, R.id.CargoName).setEditContent("水泥");
		item(add, R.id.Price).setEditContent("80");
		history(add, R.id.ConsignorStreet, "中山");
		history(add, R.id.ConsigneeStreet, "长安");
		submitted(add, "水泥", 2);
		for (JsonObject order : ts.server.store.list("order", o -> true))
			for (String[] side : new String[][] {{"consignorInfo", "320102", "中山路1号"}, {"consigneeInfo", "110101", "长安街1号"}}) {
				JsonObject address = order.getAsJsonObject(side[0]).getAsJsonObject("addressInfo");
				assertEquals(side[1], address.get("cityCode").getAsString());
				assertEquals(side[2], address.get("address").getAsString());
			}
	}

	@Test
	public void anOrderOnAVehicleWithoutItsPriceIsRefused() {
		as(TestServer.signUp("李四", "13900000002", "secret"));
		VehicleInfo2 vehicle = vehicle();
		as(TestServer.signUp("张三", "13900000001", "secret"));
		OrderAddActivity add = form("Vehicle", vehicle);
		item(add, R.id.CargoName).setEditContent("水泥");
		pick(add, R.id.ConsignorCity, new Intent().putExtra("CITY_CODE", "320102").putExtra("CITES_NAME", "江苏省,南京市,玄武区"));
		pick(add, R.id.ConsigneeCity, new Intent().putExtra("CITY_CODE", "110101").putExtra("CITES_NAME", "北京市,市辖区,东城区"));
		add.findViewById(R.id.btnCreateAdd).performClick();
		assertEquals("请输入必要的信息，并确保内容格式的正确性", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		assertTrue(ts.server.store.list("order", o -> true).isEmpty());
	}

	@Test
	public void searchNarrowsTheListAndTheSelectorPicks() {
		String carrierID = content(as(TestServer.signUp("李四", "13900000002", "secret"))).getAsJsonObject("userInfo").get("userID").getAsString();
		as(TestServer.signUp("张三", "13900000001", "secret"));
		order501(carrierID, "钢材", "320102");
		order501(carrierID, "水泥", "130102");
		OrderListActivity list = start(OrderListActivity.class, new Intent());
		waitFor(() -> list.getListData().size() == 2);
		list.findViewById(R.id.btn_search_activity).performClick();
		Intent request = next(list);
		OrderSearchActivity search = start(OrderSearchActivity.class, request);
		pick(search, R.id.Depart, new Intent().putExtra("CITY_CODE", "320100").putExtra("CITES_NAME", "江苏省,南京市"));
		search.findViewById(R.id.btnCommit).performClick();
		back(list, request, search);
		waitFor(() -> list.getListData().size() == 1);
		OrderListActivity trace = start(OrderListActivity.class, new Intent().putExtra("BIZ", "TRACE"));
		waitFor(() -> trace.getListData().size() == 2);
		assertEquals("订单跟踪", text(trace, R.id.activity_title));
		((PullToRefreshListView) trace.findViewById(R.id.order_list)).getRefreshableView().performItemClick(null, 1, 0);
		Intent dispatches = next(trace);
		assertEquals(DispatchListActivity.class.getName(), dispatches.getComponent().getClassName());
		assertEquals("TRACE", dispatches.getStringExtra("BIZ"));

		OrderSelectorActivity selector = start(OrderSelectorActivity.class, new Intent());
		ListView rows = (ListView) selector.findViewById(R.id.listView);
		waitFor(() -> rows.getCount() == 2);
		((SearchView) selector.findViewById(R.id.search_view)).setQuery("南京", false);
		waitFor(() -> rows.getAdapter().getCount() == 1);
		rows.performItemClick(null, 0, 0);
		assertEquals(1, shadowOf(selector).getResultCode());
		assertEquals("320102", ((OrderAbstractInfo) shadowOf(selector).getResultIntent().getSerializableExtra("ORDER"))
				.getConsignorInfo().getAddressInfo().getCityCode());
	}

	@Test
	public void addressHistoryIsSearchedPickedAndCleared() {
		Utils.addAddressToLocal("320102", "南京市玄武区", "南京市玄武区中山路1号");
		LocalDataActivity local = start(LocalDataActivity.class, new Intent());
		type(local, R.id.edit, "中山");
		ListView rows = (ListView) local.findViewById(R.id.listView);
		assertEquals(1, rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0);
		local.findViewById(R.id.btn_ok_activity).performClick();
		assertEquals("320102", ((LocalAddressInfo) shadowOf(local).getResultIntent().getSerializableExtra("LocalAddressInfo")).getCityCode());
		LocalDataActivity edited = start(LocalDataActivity.class, new Intent());
		type(edited, R.id.edit, "中山");
		((ListView) edited.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		type(edited, R.id.edit, "长安街1号");
		edited.findViewById(R.id.btn_ok_activity).performClick();
		assertEquals("长安街1号", ((LocalAddressInfo) shadowOf(edited).getResultIntent().getSerializableExtra("LocalAddressInfo")).getAddress());
		local.findViewById(R.id.btn_clear_cache).performClick();
		confirm();
		type(local, R.id.edit, "中山路");
		assertEquals(0, rows.getAdapter().getCount());
	}

	@Test
	public void finishedOrderIsRatedAndTheRatingListedOnTheCompany() {
		JsonObject carrier = TestServer.signUp("李四", "13900000002", "secret");
		JsonObject shipper = as(TestServer.signUp("张三", "13900000001", "secret"));
		String orderID = order501(content(carrier).getAsJsonObject("userInfo").get("userID").getAsString(), "钢材", "320102");
		as(carrier);
		// the whole order goes on one vehicle (603)
		TestServer.Reply dispatched = new TestServer.Reply();
		new NiuAsyncHttp(603, dispatched).doCommunicate(new ArrayList<Object>(Arrays.asList(map("orderID", orderID, "vehicleID",
				content(call(401, map("vehicleMode", "107100", "carInfo", map("vehicleCode", "苏A12345")))).get("vehicleID").getAsString(),
				"driverID", content(call(800, map("name", "王", "mobile", "13900000003"))).get("driverID").getAsString(),
				"deliveryDate", "2030-01-01 08:00:00", "destinationDate", "2030-01-02 08:00:00", "arrCargoInfo",
				Arrays.asList(map("arrAmountInfo", Arrays.asList(map("amountBizType", 6, "weight", 10.0))))))));
		waitFor(() -> dispatched.done);
		OrderDetailActivity d = detail(orderID);
		choose(d, "订单执行完毕", true);
		waitFor(() -> text(d, R.id.com_biz_state).equals("已完成"));
		confirm();
		UserActionSelectorActivity rate = start(UserActionSelectorActivity.class, next(d));
		((RatingBar) rate.findViewById(R.id.ratingbar_default)).setRating(5);
		type(rate, R.id.context, "货主守时");
		rate.findViewById(R.id.btnQuotation).performClick();
		waitFor(rate::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(rate).getResultCode());
		assertEquals(1, listed(companyID(shipper), 0));
		assertEquals(0, listed(companyID(carrier), 0));
	}

	@Test
	public void complaintIsFiledAndListedOnTheCompany() {
		JsonObject carrier = TestServer.signUp("李四", "13900000002", "secret");
		as(TestServer.signUp("张三", "13900000001", "secret"));
		OrderDetailActivity d = detail(order501(content(carrier).getAsJsonObject("userInfo").get("userID").getAsString(), "钢材", "320102"));
		choose(d, "评价", false);
		UserActionSelectorActivity complain = start(UserActionSelectorActivity.class, next(d));
		complain.findViewById(R.id.radioTwoComplaint).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		type(complain, R.id.context, "迟迟不调度");
		complain.findViewById(R.id.btnQuotation).performClick();
		waitFor(complain::isFinishing);
		assertEquals(1, listed(companyID(carrier), 1));
	}

	@Test
	public void settlementIsAppliedForRejectedAndTheRejectionListed() {
		JsonObject shipper = TestServer.signUp("张三", "13900000001", "secret"), carrier = TestServer.signUp("李四", "13900000002", "secret");
		String[] ids = quoted(shipper, carrier);
		// the platform's own goods
		ts.server.store.get("goods", ids[0]).addProperty("goodsType", 240102);
		String orderID = content(call(206, map("goodsID", ids[0], "quotationID", ids[1]))).get("orderID").getAsString();
		as(carrier);
		FreightInfo freight = Utils.getObjectFromJson(content(call(504, map("orderID", orderID))).get("contractFreightInfo"), FreightInfo.class);
		FreightActivity f = start(FreightActivity.class, new Intent(NiuApplication.getInstance(), FreightActivity.class).putExtra("orderID", orderID)
				.putExtra("FreightInfo", freight).putExtra("amountType", 2).putExtra("Readonly", false).putExtra("isApplySettle", true)
				.putExtra("Unit", "吨").putExtra("Count", "10"));
		item(f, R.id.Freight).setEditContent("90");
		f.findViewById(R.id.btnSave).performClick();
		Intent bind = next(f);
		assertEquals(BindBankCardActivity.class.getName(), bind.getComponent().getClassName());
		call(1224, map("bankcode", "102", "userName", "李四", "bankAccount", "6222000011112222", "bankCityCode", "320102"));
		shadowOf(f).receiveResult(bind, Activity.RESULT_OK, new Intent());
		NiuApplication.getInstance().getNiuDialog().findViewById(R.id.btn_confir).performClick();
		waitFor(f::isFinishing);
		assertEquals(900.0, ts.server.store.get("order", orderID).getAsJsonObject("settlementFreightInfo").get("total").getAsDouble(), 0);

		as(shipper);
		OrderDetailActivity d = detail(orderID);
		assertEquals(View.VISIBLE, d.findViewById(R.id.consignor_menu_layout).getVisibility());
		d.findViewById(R.id.btn_not_agree_closing).performClick();
		Intent request = next(d);
		SettlementRejectActivity reject = start(SettlementRejectActivity.class, request);
		type(reject, R.id.context, "运费与合同不符");
		reject.findViewById(R.id.btnReject).performClick();
		waitFor(reject::isFinishing);
		back(d, request, reject);
		waitFor(() -> text(d, R.id.Desc).contains("：运费与合同不符"));
		assertEquals(View.GONE, d.findViewById(R.id.consignor_menu_layout).getVisibility());
	}

	@Test
	public void appliedSettlementIsConfirmed() {
		JsonObject shipper = TestServer.signUp("张三", "13900000001", "secret"), carrier = TestServer.signUp("李四", "13900000002", "secret");
		String[] ids = quoted(shipper, carrier);
		ts.server.store.get("goods", ids[0]).addProperty("goodsType", 240102);
		String orderID = content(call(206, map("goodsID", ids[0], "quotationID", ids[1]))).get("orderID").getAsString();
		as(carrier);
		call(1222, map("orderID", orderID, "freightInfo", map("price", 100.0, "count", 10.0, "subtotal", 1000.0, "total", 1000.0)));
		as(shipper);
		OrderDetailActivity d = detail(orderID);
		d.findViewById(R.id.btn_agree_closing).performClick();
		Intent request = next(d);
		FreightActivity f = start(FreightActivity.class, request);
		f.findViewById(R.id.chkItem).performClick();
		f.findViewById(R.id.btnAgreeClosing).performClick();
		back(d, request, f);
		waitFor(() -> text(d, R.id.com_biz_state).equals("待结算"));
	}
}
