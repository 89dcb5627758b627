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
import static com.pelvomex.xiaoniut.TestServer.type;
import static com.pelvomex.xiaoniut.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.TestServer;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.server.Store;
import com.pelvomex.xiaoniut.view.NiuItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CompanyTest {
	@Rule
	public TestServer srv = new TestServer();

	/** Signs up and sets the user in the application; returns the user record. */
	private JsonObject user(String name, String mobile) {
		// The record is found by mobile, so each test needs a distinct mobile per user.
		as(TestServer.signUp(name, mobile, "secret"));
		return srv.server.store.first("user", u -> mobile.equals(Store.str(u, "mobile")));
	}

	/** Signs up the company's admin and creates the company with 110; returns its id. */
	private String company() {
		user("王总", "13800000001");
		// as() on the 110 reply makes the current user the company's member, and the company ID is
		// read from that user info.
		as(call(110, map("companyName", "牛牛物流", "addressInfo", map("cityShortName", "杭州市", "address", "文三路1号"))));
		return NiuApplication.getInstance().getCurrentUserCompanyID();
	}

	@Test
	public void companyEdited() {
		String id = company();
		// An empty intent: the screen edits the app's current company.
		CompanyUpdateActivity a = start(CompanyUpdateActivity.class, new Intent());
		item(a, R.id.BankAccount).setEditContent("6222020000000001");
		item(a, R.id.OpeningBank).setEditContent("工行文三路支行");
		a.findViewById(R.id.btnSave).performClick();
		// The screen finishes only after the save reply, so the checks below see the saved state.
		waitFor(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("6222020000000001", Store.str(srv.server.store.get("company", id), "bankAccount"));
		// Both the server's record and the app's cached company info must hold the new values.
		assertEquals("工行文三路支行", NiuApplication.getInstance().getCompanyInfo().getOpeningBank());
	}

	@Test
	public void companyWithoutAnAddressIsEdited() {
		user("王总", "13800000001");
		// No addressInfo is sent, so the company starts without an address.
		String id = Store.str(content(as(call(110, map("companyName", "牛牛物流")))).getAsJsonObject("userInfo"), "companyID");
		CompanyUpdateActivity a = start(CompanyUpdateActivity.class, new Intent());
		item(a, R.id.Address).setEditContent("文三路1号");
		a.findViewById(R.id.btnSave).performClick();
		waitFor(a::isFinishing);
		// Saving an address on a company without one must create its addressInfo.
		assertEquals("文三路1号", Store.str(srv.server.store.get("company", id).getAsJsonObject("addressInfo"), "address"));
	}

	/** The admin's list of two colleagues (李四, 赵六), once loaded. */
	private MyColleagueActivity colleagues() {
		// Both colleagues sign up before the admin, so company() leaves the admin as the current
		// user.
		JsonObject li = user("李四", "13800000002"), zhao = user("赵六", "13800000003");
		String id = company();
		li.addProperty("companyID", id);
		zhao.addProperty("companyID", id);
		MyColleagueActivity a = start(MyColleagueActivity.class, new Intent().putExtra("isCompanyAdmin", true).putExtra("CompanyID", id));
		waitFor(() -> list(a).getCount() == 2);
		return a;
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.listView);
	}

	private static String name(View row) {
		return ((TextView) row.findViewById(R.id.Name)).getText().toString();
	}

	/** Removes the colleague of the first row in edit mode, waits for the reloaded list of the other and returns the removed name. */
	private static String removeFirst(MyColleagueActivity a) {
		ListView list = list(a);
		a.findViewById(R.id.btn_edit_activity).performClick();
		// A null convertView builds a new row that reflects edit mode.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.del_layout).getVisibility());
		row.findViewById(R.id.del_layout).performClick();
		// Runs main-looper work due within the next second before the reloaded list is waited for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> list.getAdapter().getCount() == 1);
		// row was built before the removal, so name(row) is still the removed colleague and the
		// remaining row must be the other.
		assertEquals(name(row).equals("李四") ? "赵六" : "李四", name(list.getAdapter().getView(0, null, list)));
		return name(row);
	}

	@Test
	public void colleagueListedThenRemoved() {
		String gone = removeFirst(colleagues());
		JsonObject removed = srv.server.store.first("user", u -> gone.equals(Store.str(u, "userName")));
		// The removed user's companyID goes back to its personalCompanyID.
		assertEquals(Store.str(removed, "personalCompanyID"), Store.str(removed, "companyID"));
		// The app's cached colleague count drops from 2 to 1.
		assertEquals(1, NiuApplication.getInstance().getCompanyInfo().getColleagueCount().intValue());
	}

	@Test
	public void colleagueRemovedAfterASearchLeavesTheList() {
		MyColleagueActivity a = colleagues();
		SearchView search = (SearchView) a.findViewById(R.id.search_view);
		// A filter, then an empty query, must leave the full list usable for removal.
		search.setQuery("李", false);
		waitFor(() -> list(a).getAdapter().getCount() == 1);
		search.setQuery("", false);
		waitFor(() -> list(a).getAdapter().getCount() == 2);
		removeFirst(a);
		// An extra second lets any late reload show before the final count.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, list(a).getAdapter().getCount());
	}

	@Test
	public void colleagueAddedFromPhoneContacts() {
		JsonObject li = user("李四", "13900000002");
		String id = company();
		Robolectric.setupContentProvider(PickersTest.Contacts.class, ContactsContract.AUTHORITY);
		Linkman2Activity a = start(Linkman2Activity.class, new Intent().putExtra("companyID", id));
		ListView list = (ListView) a.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter() != null);
		// A null view is enough to select the first contact.
		list.performItemClick(null, 0, 0);
		a.findViewById(R.id.btn_ok_activity).performClick();
		waitFor(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		JsonObject inv = srv.server.store.first("invitation", i -> true);
		assertEquals("13900000002", Store.str(inv, "mobile"));
		assertEquals(id, Store.str(inv, "companyID"));
		// The invitation is tied to the user already registered with that mobile.
		assertEquals(Store.str(li, "userID"), Store.str(inv, "inviteeUserID"));
		// One contact picked gives exactly one invitation.
		assertEquals(1, srv.server.store.list("invitation", i -> true).size());
	}

	@Test
	public void invitationSent() {
		user("王五", "13800000001");
		InvitationActivity a = start(InvitationActivity.class, new Intent());
		type(a, R.id.edit_phone, "13900000003");
		a.findViewById(R.id.Invitation_phone_join).performClick();
		// Success is shown only as a toast, so its text is waited for.
		waitFor(() -> "邀请成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("13900000003", Store.str(srv.server.store.first("invitation", i -> true), "mobile"));
	}

	@Test
	public void bankCardBoundAfterSmsCheckAndShownAgain() {
		user("王五", "13800000001");
		// A card is bound with 1224 first, so the screen opens filled.
		call(1224, map("bankcode", "119100", "userName", "王五", "bankAccount", "6222020000000001", "bankCityCode", "330106",
				"openingBank", "文三路支行"));
		BindBankCardActivity a = start(BindBankCardActivity.class, new Intent());
		NiuItem number = item(a, R.id.bankCardNumber);
		waitFor(() -> number.getEditContent().length() > 0);
		assertEquals("中国工商银行", item(a, R.id.bankName).getExtContentText());
		number.setEditContent("6222020000000002");
		a.findViewById(R.id.btnNext).performClick();
		Intent req = next(a);
		SecureVerifyActivity v = start(SecureVerifyActivity.class, req);
		waitFor(() -> v.findViewById(R.id.error_layout).getVisibility() == View.GONE);
		// The captcha is read from the server's store under the key shown.
		type(v, R.id.Captcha, srv.server.users.captchas.get("13800000001/3"));
		v.findViewById(R.id.btnOk).performClick();
		waitFor(v::isFinishing);
		// Hands the verify screen's result back to the bind screen as the answer to req.
		back(a, req, v);
		// Cleared so the wait below passes only once the reply refills it.
		number.setEditContent("");
		confirm();
		waitFor(() -> number.getEditContent().equals("6222020000000002"));
		assertEquals("杭州市西湖区", item(a, R.id.bankCardAddress).getExtContentText());
	}

	@Test
	public void leavingTheCompany() {
		company();
		CompanyDetailActivity a = start(CompanyDetailActivity.class, new Intent());
		a.findViewById(R.id.btn_more).performClick();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_btns)).getChildAt(1).performClick();
		confirm();
		waitFor(a::isFinishing);
		// Leaving ends at the splash screen.
		assertEquals(SplashScreenActivity.class.getName(), next(a).getComponent().getClassName());
		assertEquals("209100", NiuApplication.getInstance().getCompanyInfo().getOrgType());
	}
}
