package com.pelvomex.xiaoniut.activity;

import static com.pelvomex.xiaoniut.TestServer.next;
import static com.pelvomex.xiaoniut.TestServer.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.TestServer;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.model.LinkmanInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {
	/**
	 * Pickers are opened from this activity, and next(caller) reads back the intent each opener
	 * started.
	 */
	private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
	private final NiuApplication app = NiuApplication.getInstance();

	private static ListView list(Activity a) {
		// Runs work posted to the main looper first, so the adapter is filled before the list is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) a.findViewById(R.id.listView);
	}

	/** Clicks the row whose map holds name under key. */
	private static void pick(Activity a, String key, String name) {
		ListView lv = list(a);
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (name.equals(((Map<?, ?>) lv.getAdapter().getItem(i)).get(key))) {
				// No row view is passed, and the position doubles as the row id.
				lv.performItemClick(null, i, i);
				return;
			}
		// Fails the test outright rather than leaving the picker on the wrong level.
		throw new AssertionError(name + " not listed");
	}

	/** Opens the three-level city picker and picks 浙江省, then 杭州市. */
	private CitySelectorActivity hangzhou() {
		app.getCity(caller, 3, 5);
		CitySelectorActivity a = start(CitySelectorActivity.class, next(caller));
		// The order matters: each pick loads the next level's rows into the same list.
		pick(a, "dict_short_name", "浙江省");
		pick(a, "dict_short_name", "杭州市");
		return a;
	}

	@Test
	public void cityPickedAtThreeLevelsComesBack() {
		CitySelectorActivity a = hangzhou();
		pick(a, "dict_short_name", "西湖区");
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("浙江省,杭州市,西湖区", shadowOf(a).getResultIntent().getStringExtra("CITES_NAME"));
		assertEquals("330106", shadowOf(a).getResultIntent().getStringExtra("CITY_CODE"));
	}

	@Test
	public void backOnTheProvincesTheBackgroundAcceptsTheProvinceAlone() {
		CitySelectorActivity a = hangzhou();
		// Goes back to the province level. The background click there then accepts what was picked
		// so far, which is only the province.
		a.findViewById(R.id.radioCityOne).performClick();
		a.findViewById(R.id.activity_city_selector).performClick();
		assertEquals("浙江省", shadowOf(a).getResultIntent().getStringExtra("CITES_NAME"));
	}

	@Test
	public void dictItemPickedInSingleChoice() {
		app.getDictSelectedItem(caller, true, "order_status", "112101", 7);
		DictSelectorActivity a = start(DictSelectorActivity.class, next(caller));
		ListView lv = list(a);
		// With "112101" preset, that row must come up checked at position 1 among the 8.
		assertEquals(8, lv.getCount());
		assertTrue(lv.isItemChecked(1));
		lv.performItemClick(null, 2, 2);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent r = shadowOf(a).getResultIntent();
		assertEquals("112102", ((Map<?, ?>) r.getSerializableExtra("DICT_CHECKED_ITEM")).get("dict_id"));
		assertEquals(2, r.getIntExtra("DICT_CHECKED_POSITION", -1));
	}

	@Test
	public void dictItemsPickedInMultipleChoiceWithinTheRange() {
		// Only the three listed ids are shown. "112103" is preset, so it sits at position 1 and
		// position 2 is "112105".
		app.getDictSelectedItem(caller, false, "order_status", new ArrayList<String>(Arrays.asList("112100", "112103", "112105")),
				"112103", 7);
		DictSelectorActivity a = start(DictSelectorActivity.class, next(caller));
		ListView lv = list(a);
		assertEquals(3, lv.getCount());
		lv.performItemClick(null, 2, 2);
		a.findViewById(R.id.btn_ok_activity).performClick();
		// Multiple choice answers with result code 1, not RESULT_OK, which is -1.
		assertEquals(1, shadowOf(a).getResultCode());
		Intent r = shadowOf(a).getResultIntent();
		ArrayList<?> items = (ArrayList<?>) r.getSerializableExtra("DICT_CHECKED_ITEM");
		assertEquals("112103", ((Map<?, ?>) items.get(0)).get("dict_id"));
		assertEquals("112105", ((Map<?, ?>) items.get(1)).get("dict_id"));
		// Positions come back in list order, matching the order of the returned items.
		assertEquals(Arrays.asList(1, 2), r.getSerializableExtra("DICT_CHECKED_POSITION"));
	}

	/** Phone contacts: 张三 (1), 李四 (2) and one without a name (3), each with one mobile. */
	public static class Contacts extends ContentProvider {
		/**
		 * The third contact has no name, but it must still be listed, as the count of 3 shows.
		 */
		private static final String[] NAMES = { "张三", "李四", null }, MOBILES = { "13900000001", "13900000002", "13900000003" };

		@Override
		public Cursor query(Uri uri, String[] p, String selection, String[] args, String order) {
			// The contact list ignores selection and order, so every query returns all three rows.
			if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
				MatrixCursor c = new MatrixCursor(new String[] { "_id", "display_name", "has_phone_number", "photo_id" });
				for (int i = 0; i < NAMES.length; i++)
					c.addRow(new Object[] { i + 1, NAMES[i], "1", 0 });
				return c;
			}
			// Any other URI gets an empty cursor with the phone columns.
			MatrixCursor c = new MatrixCursor(new String[] { "data1", "data4", "data7", "data8" });
			if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI))
				c.addRow(new Object[] { MOBILES[Integer.parseInt(selection.replaceAll("\\D", "")) - 1], null, null, null });
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void phoneContactPickedInPinyinOrder() {
		// Registered under the contacts authority, so the activity's contact queries reach this
		// provider.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		app.getLinkman(caller, 3);
		LinkmanActivity a = start(LinkmanActivity.class, next(caller));
		// Contacts load asynchronously, so the adapter stays null until they arrive.
		TestServer.waitFor(() -> list(a).getAdapter() != null);
		assertEquals(3, list(a).getCount());
		a.onQueryTextChange("李");
		// Filtering is asynchronous too: only 李四 matches "李".
		TestServer.waitFor(() -> list(a).getCount() == 1);
		list(a).performItemClick(null, 0, 0);
		LinkmanInfo picked = (LinkmanInfo) shadowOf(a).getResultIntent().getSerializableExtra("LINKMAN");
		assertEquals("李四", picked.getName());
		assertEquals("13900000002", picked.getMobile());
	}
}
