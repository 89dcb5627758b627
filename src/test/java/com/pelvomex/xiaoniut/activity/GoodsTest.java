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
import static com.pelvomex.xiaoniut.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.TestServer;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.fragment.GoodsListFragment;
import com.pelvomex.xiaoniut.model.QuotationInfo;
import com.pelvomex.xiaoniut.utils.DisplayUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
	@Rule
	public TestServer ts = new TestServer();

	@After
	public void clearBranch() {
		// carrierQuotesAndTheShipperSeesTheQuote sets this property; clearing it after every test
		// keeps a failed run from leaking it into later ones.
		System.clearProperty("xiaoniut.branch");
	}

	private static GoodsAddActivity goodsAdd() {
		return Robolectric.buildActivity(GoodsAddActivity.class,
				new Intent().putExtra("Type", 0).putExtra("CONDITIONS", new NiuDataParser(203))).setup().get();
	}

	/** Posts goods as the current user (201) and returns their id. */
	private static String post(String cargo, String from, String to) {
		Serializable amount = map("amountBizType", 1, "weight", 10.0, "weightUnit", "吨", "quantity", 5, "quantityUnit", "件");
		return content(call(201, map("consignorInfo", map("addressInfo", map("cityCode", from, "cityShortName", from)),
				"consigneeInfo", map("addressInfo", map("cityCode", to, "cityShortName", to)), "valuationMode", "113100",
				"arrCargoInfo", Arrays.asList(map("cargoName", cargo, "valuationMode", "113100", "arrAmountInfo", Arrays.asList(amount))),
				"arrDeliveryModeInfo", Arrays.asList(map("deliveryMode", "101100", "deliveryModeDesc", "门到门")), "paymentModeInfo", map("paymentMode", "102100", "paymentModeDesc", "委托方现付"), "invoiceInfo",
				map("invoiceType", "103100"), "publicGoods", true))).get("goodsID").getAsString();
	}

	private static GoodsDetailActivity detail(String goodsID) {
		GoodsDetailActivity d = Robolectric.buildActivity(GoodsDetailActivity.class,
				new Intent().putExtra("goodsID", goodsID)).setup().get();
		waitFor(() -> d.findViewById(R.id.container).getVisibility() == View.VISIBLE);
		return d;
	}

	/** Opens the detail's more menu and gives its items. */
	private static List<Button> menu(Activity a) {
		a.findViewById(R.id.btn_more).performClick();
		// The more menu opens as a dialog whose ll_btns holds one button per action.
		ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_btns);
		List<Button> buttons = new ArrayList<Button>();
		for (int i = 0; i < items.getChildCount(); i++)
			buttons.add((Button) items.getChildAt(i));
		return buttons;
	}

	private static List<String> labels(Activity a) {
		List<String> labels = new ArrayList<String>();
		for (Button b : menu(a))
			labels.add(b.getText().toString());
		return labels;
	}

	/** Chooses an item of the detail's more menu and confirms the dialog it opens. */
	private static void choose(Activity a, String label, boolean confirm) {
		// Every button whose label matches is clicked; a label not in the menu clicks nothing and
		// leaves no dialog to confirm.
		for (Button b : menu(a))
			if (label.equals(b.getText().toString()))
				b.performClick();
		if (confirm)
			confirm();
	}

	private static GoodsListFragment goodsTab(MainActivity main) {
		main.findViewById(R.id.btn_goods_page).performClick();
		// The looper must idle so the tab's fragment is in place before the field is read.
		shadowOf(main.getMainLooper()).idle();
		return ReflectionHelpers.getField(main, "_goods_list_fragment");
	}

	@Test
	public void shipperPostsGoodsAndSeesThemInTheTabAndDetail() {
		as(TestServer.signUp("张三", "13900000001", "secret"));
		GoodsAddActivity add = goodsAdd();
		pick(add, R.id.ConsignorCity, new Intent().putExtra("CITY_CODE", "320102").putExtra("CITES_NAME", "南京市,玄武区"));
		pick(add, R.id.ConsigneeCity, new Intent().putExtra("CITY_CODE", "110101").putExtra("CITES_NAME", "北京市,东城区"));
		pick(add, R.id.Invoice, new Intent().putExtra("DICT_CHECKED_ITEM", map("dict_id", "103100", "dict_name", "不开票")));
		item(add, R.id.CargoName).setEditContent("钢材");
		item(add, R.id.WeightOrVolume).setEditContent("12");
		add.findViewById(R.id.btnGo).performClick();
		waitFor(add::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GoodsListFragment tab = goodsTab(main);
		waitFor(() -> tab.getListData().size() == 1);
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.goods_list)).getRefreshableView();
		// Position 1 skips the pull-to-refresh header at position 0; the first goods row is at 1.
		list.performItemClick(null, 1, 0);
		GoodsDetailActivity d = start(GoodsDetailActivity.class, next(main));
		waitFor(() -> d.findViewById(R.id.container).getVisibility() == View.VISIBLE);
		assertEquals("钢材", text(d, R.id.CargoName));
		// Province and district are joined without their separating comma; the shown text may
		// carry surrounding spaces.
		assertEquals("南京市玄武区", text(d, R.id.ConsignorAddress).trim());
	}

	@Test
	public void postingWithAnEmptyRequiredFieldIsRefused() {
		as(TestServer.signUp("张三", "13900000001", "secret"));
		GoodsAddActivity add = goodsAdd();
		// Only the weight is filled; the cities, invoice and cargo name stay empty.
		item(add, R.id.WeightOrVolume).setEditContent("12");
		add.findViewById(R.id.btnGo).performClick();
		assertEquals("请输入必要的信息，并确保内容格式的正确性", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		// A refused post stores no goods.
		assertTrue(ts.server.store.list("goods", g -> true).isEmpty());
	}

	@Test
	public void searchNarrowsTheGoodsTab() {
		as(TestServer.signUp("张三", "13900000001", "secret"));
		post("钢材", "320102", "110101");
		post("水泥", "130102", "110101");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GoodsListFragment tab = goodsTab(main);
		waitFor(() -> tab.getListData().size() == 2);
		main.findViewById(R.id.btn_search_activity).performClick();
		Intent request = next(main);
		GoodsSearchActivity search = start(GoodsSearchActivity.class, request);
		// Under this 320100 filter only the goods posted from 320102 must remain.
		pick(search, R.id.BIZ_EVENT_CITY_FROM, new Intent().putExtra("CITY_CODE", "320100").putExtra("CITES_NAME", "江苏省,南京市"));
		search.findViewById(R.id.BIZ_EVENT_COMMIT).performClick();
		back(main, request, search);
		waitFor(() -> tab.getListData().size() == 1);
	}

	@Test
	public void carrierQuotesAndTheShipperSeesTheQuote() {
		JsonObject shipper = as(TestServer.signUp("张三", "13900000001", "secret"));
		String goodsID = post("钢材", "320102", "110101");
		as(TestServer.signUp("李四", "13900000002", "secret"));
		// The property is set only while li opens the detail and quotes; it is cleared before
		// switching back to zhang.
		System.setProperty("xiaoniut.branch", "2");
		GoodsDetailActivity d = detail(goodsID);
		d.findViewById(R.id.btnQuotation).performClick();
		GoodsQuoteAddActivity quote = start(GoodsQuoteAddActivity.class, next(d));
		item(quote, R.id.Freight).setEditContent("100");
		quote.findViewById(R.id.btnGo).performClick();
		waitFor(quote::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(quote).getResultCode());

		System.clearProperty("xiaoniut.branch");
		as(shipper);
		d = detail(goodsID);
		// The quote must reach the shipper's detail, shown as one quote received.
		assertEquals("共收到1个报价", item(d, R.id.Quote_item).getContentText());
		d.findViewById(R.id.Quote_item).performClick();
		GoodsQuoteListActivity list = start(GoodsQuoteListActivity.class, next(d));
		ListView quotes = (ListView) list.findViewById(R.id.Quote);
		waitFor(() -> quotes.getAdapter().getCount() == 1);
		quotes.performItemClick(null, 0, 0);
		GoodsQuoteDetailActivity q = start(GoodsQuoteDetailActivity.class, next(list));
		assertEquals("李四", item(q, R.id.CarrierCompany).getExtContentText());
		// The total is the freight of 100 times the 10 tons posted: 1000.0, in the app's display
		// format.
		assertEquals("￥" + DisplayUtils.getDecimalFormatStrDisplay(1000.0), item(q, R.id.TotalPrice).getExtContentText());
		q.findViewById(R.id.btnGo).performClick();
		Intent accept = next(q);
		assertEquals(OrderAddActivity.class.getName(), accept.getComponent().getClassName());
		// Accepting a quote opens order creation carrying that quote's id.
		assertNotNull(((QuotationInfo) accept.getSerializableExtra("quotationInfo")).getQuotationID());
	}

	@Test
	public void stopThenRepublish() {
		as(TestServer.signUp("张三", "13900000001", "secret"));
		GoodsDetailActivity d = detail(post("钢材", "320102", "110101"));
		// Stopping quotes asks for confirmation, then shows a result dialog and reloads the
		// detail.
		choose(d, "不再接受报价", true);
		waitFor(() -> NiuApplication.getInstance().getNiuDialog() != null);
		waitFor(() -> d.findViewById(R.id.container).getVisibility() == View.VISIBLE);
		// Once stopped, the only action left is republishing.
		assertEquals(Arrays.asList("再次发布"), labels(d));
		choose(d, "再次发布", true);
		waitFor(d::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		assertEquals(1, ts.server.store.list("goods", g -> "213100".equals(g.get("goodsStatus").getAsString())).size());
	}

	@Test
	public void refreshToTopThenVoid() {
		as(TestServer.signUp("张三", "13900000001", "secret"));
		String goodsID = post("钢材", "320102", "110101");
		// The update time is moved far back so the first refresh is allowed.
		ts.server.store.get("goods", goodsID).addProperty("updateTime", "2000-01-01 00:00:00");
		GoodsDetailActivity d = detail(goodsID);
		// Refreshing needs no confirmation and closes the detail.
		choose(d, "刷新置顶", false);
		waitFor(d::isFinishing);
		GoodsDetailActivity again = detail(goodsID);
		choose(again, "刷新置顶", false);
		// A second refresh right after the first is refused with a toast.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("刷新太频繁"));
		choose(again, "作废", true);
		waitFor(() -> NiuApplication.getInstance().getNiuDialog() != null);
		waitFor(() -> again.findViewById(R.id.container).getVisibility() == View.VISIBLE);
		// A voided post, like a stopped one, can only be republished.
		assertEquals(Arrays.asList("再次发布"), labels(again));
	}

	@Test
	public void companyIsAddedAsMemberAndChosen() {
		JsonObject shipper = as(TestServer.signUp("张三", "13900000001", "secret"));
		as(TestServer.signUp("李四", "13900000002", "secret"));
		// li registers the company so zhang's member search can find it.
		call(110, map("companyName", "顺达物流"));
		as(shipper);
		GoodsAddActivity add = goodsAdd();
		// Appointing companies follows choosing private goods.
		add.findViewById(R.id.PrivateGoods).performClick();
		add.findViewById(R.id.AppointTo).performClick();
		Intent selectorRequest = next(add);
		CompanySelectorActivity selector = start(CompanySelectorActivity.class, selectorRequest);
		selector.findViewById(R.id.AddNewMember).performClick();
		Intent memberRequest = next(selector);
		CompanyMemberAddActivity member = start(CompanyMemberAddActivity.class, memberRequest);
		((SearchView) member.findViewById(R.id.search_view)).setQuery("顺达", true);
		ListView found = (ListView) member.findViewById(R.id.listView);
		waitFor(() -> found.getAdapter().getCount() == 1);
		found.performItemClick(null, 0, 0);
		member.findViewById(R.id.btn_ok_activity).performClick();
		confirm();
		back(selector, memberRequest, member);
		ListView members = (ListView) selector.findViewById(R.id.listView);
		// The company just added comes back checked in the selector.
		waitFor(() -> members.getCheckedItemCount() == 1);
		selector.findViewById(R.id.btn_ok_activity).performClick();
		back(add, selectorRequest, selector);
		// One checked company makes the goods visible to one logistics company.
		assertEquals("指定了1家物流公司可见", item(add, R.id.AppointTo).getContentText());
	}
}
