package com.pelvomex.xiaoniut.activity;

import static com.pelvomex.xiaoniut.TestServer.call;
import static com.pelvomex.xiaoniut.TestServer.content;
import static com.pelvomex.xiaoniut.TestServer.item;
import static com.pelvomex.xiaoniut.TestServer.map;
import static com.pelvomex.xiaoniut.TestServer.next;
import static com.pelvomex.xiaoniut.TestServer.start;
import static com.pelvomex.xiaoniut.TestServer.waitFor;
import static com.pelvomex.xiaoniut.activity.DriverTest.finish;
import static com.pelvomex.xiaoniut.activity.DriverTest.rows;
import static com.pelvomex.xiaoniut.activity.DriverTest.user;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.TestServer;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.model.CentreAbstractInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class CentreTest {
	@Rule
	public TestServer server = new TestServer();

	/**
	 * Creates the centre with 701 instead of the add screen and returns its id. The contact name
	 * is what the detail test waits for.
	 */
	private static String centre(String name, String contact) {
		return content(call(701, map("centreName", name, "centreTypeID", "1", "centreType", "仓库", "arrCentreBizInfo", new ArrayList<Object>(),
				"addressInfo", map("cityCode", "330106", "cityShortName", "杭州市", "address", "文三路1号"),
				"linkmanInfo", map("name", contact, "mobile", "13900000001")))).get("centreID").getAsString();
	}

	private static CentreAbstractInfo row(CentreListActivity list, int i) {
		return (CentreAbstractInfo) list.getListData().get(i);
	}

	@Test
	public void addsACentreFromTheMineTabsList() {
		user("zhang", "13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_mine_page).performClick();
		// Lets the tab switch's posted work run before its button is clicked.
		shadowOf(main.getMainLooper()).idle();
		main.findViewById(R.id.btn_activity_centre).performClick();
		CentreListActivity list = start(CentreListActivity.class, next(main));
		list.findViewById(R.id.btn_add_activity).performClick();
		// Kept to hand the add screen's result back as the answer to this intent.
		Intent started = next(list);
		CentreAddActivity add = start(CentreAddActivity.class, started);
		item(add, R.id.niAddCentreName).setEditContent("西湖网点");
		HashMap<String, Object> type = new HashMap<String, Object>();
		type.put("dict_id", "1");
		type.put("dict_name", "仓库");
		// Results go straight to onActivityResult instead of through pickers: 2 carries the type
		// as a dict map, 1 the city code and name.
		add.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("DICT_CHECKED_ITEM", type));
		add.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("CITY_CODE", "330106").putExtra("CITES_NAME", "杭州市"));
		item(add, R.id.niAddCentreAddress).setEditContent("文三路1号");
		item(add, R.id.niAddCentreContacts).setEditContent("王五");
		item(add, R.id.niAddCentreMobile).setEditContent("13900000001");
		finish(add, R.id.btnGo, list, started);
		// The list refills after a reply, so its size is waited for, not asserted at once.
		waitFor(() -> list.getListData().size() == 1);
		assertEquals("西湖网点", row(list, 0).getCentreName());
		// The full address is the city short name followed by the address: 杭州市 + 文三路1号.
		assertEquals("杭州市文三路1号", row(list, 0).getAddressInfo().getFullAddress());
	}

	@Test
	public void showsAndEditsACentre() {
		user("zhang", "13800000001");
		String id = centre("西湖网点", "王五");
		CentreDetailActivity d = start(CentreDetailActivity.class, new Intent(NiuApplication.getInstance(), CentreDetailActivity.class)
				.putExtra("centreID", id).putExtra("centreName", "西湖网点"));
		// Waits until the detail reply has filled the screen.
		waitFor(() -> "王五".equals(item(d, R.id.niCentreName).getContentText()));
		assertEquals("仓库", item(d, R.id.niCentreType).getContentText());
		d.findViewById(R.id.btn_edit_activity).performClick();
		Intent started = next(d);
		CentreAddActivity edit = start(CentreAddActivity.class, started);
		// The edit screen opens filled from the existing centre.
		assertEquals("西湖网点", item(edit, R.id.niAddCentreName).getEditContent());
		item(edit, R.id.niAddCentreContacts).setEditContent("赵六");
		finish(edit, R.id.btnGo, d, started);
		waitFor(() -> "赵六".equals(item(d, R.id.niCentreName).getContentText()));
		// The city, untouched by the edit, must still be shown after the reload.
		assertEquals("杭州市", item(d, R.id.niCentreCity).getContentText());
	}

	@Test
	public void searchFindsACentreByName() {
		user("zhang", "13800000001");
		centre("西湖网点", "王五");
		centre("滨江网点", "赵六");
		CentreListActivity list = Robolectric.buildActivity(CentreListActivity.class).setup().get();
		// Both centres are loaded before the search, so the count below comes from the search.
		waitFor(() -> list.getListData().size() == 2);
		list.findViewById(R.id.btn_search_activity).performClick();
		Intent started = next(list);
		CentreSearchActivity search = start(CentreSearchActivity.class, started);
		item(search, R.id.CentreName).setEditContent("滨江");
		finish(search, R.id.btnCommit, list, started);
		waitFor(() -> list.getListData().size() > 0);
		// Only 滨江网点 contains 滨江.
		assertEquals(1, list.getListData().size());
		assertEquals("滨江网点", row(list, 0).getCentreName());
	}

	@Test
	public void selectorReturnsTheChosenCentre() {
		user("zhang", "13800000001");
		centre("西湖网点", "王五");
		String id = centre("滨江网点", "赵六");
		CentreSelectorActivity sel = Robolectric.buildActivity(CentreSelectorActivity.class).setup().get();
		ListView l = rows(sel);
		// Row 0 is the centre created last, so the list shows the newest first.
		l.performItemClick(l.getChildAt(0), 0, 0);
		// The selector ends with result code 1, not RESULT_OK (-1).
		assertEquals(1, shadowOf(sel).getResultCode());
		assertEquals(id, ((CentreAbstractInfo) shadowOf(sel).getResultIntent().getSerializableExtra("CENTRE")).getCentreID());
	}
}
