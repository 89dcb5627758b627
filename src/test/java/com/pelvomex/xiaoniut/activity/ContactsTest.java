package com.pelvomex.xiaoniut.activity;

import static com.pelvomex.xiaoniut.TestServer.call;
import static com.pelvomex.xiaoniut.TestServer.content;
import static com.pelvomex.xiaoniut.TestServer.map;
import static com.pelvomex.xiaoniut.TestServer.next;
import static com.pelvomex.xiaoniut.TestServer.start;
import static com.pelvomex.xiaoniut.TestServer.type;
import static com.pelvomex.xiaoniut.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.TestServer;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.model.User;
import com.pelvomex.xiaoniut.model.UserAbstractInfo;
import com.pelvomex.xiaoniut.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	@Rule
	public TestServer server = new TestServer();

	/** The IM stand-in lives for the whole run: each test starts with no friends, requests, groups or messages. */
	@Before
	public void freshIm() throws Exception {
		// Set for each test and cleared after it, so other test classes never see it.
		System.setProperty("xiaoniut.branch", "4");
		// The IM managers are singletons kept for the run. Every Map field is cleared; fields of
		// other types keep their state.
		for (Object o : new Object[] { EMChatManager.getInstance(), EMContactManager.getInstance(), EMGroupManager.getInstance() })
			for (Field f : o.getClass().getDeclaredFields())
				if (Map.class.isAssignableFrom(f.getType())) {
					// The fields are private, so access must be opened first.
					f.setAccessible(true);
					((Map<?, ?>) f.get(o)).clear();
				}
	}

	@After
	public void clearBranch() {
		System.clearProperty("xiaoniut.branch");
	}

	private static String signUp(String name, String mobile) {
		// Also leaves this user's token in the app, so later calls run as the user signed up last.
		return content(TestServer.signUp(name, mobile, "secret")).getAsJsonObject("userInfo").get("userID").getAsString();
	}

	private static void login(String mobile) {
		// The login screen finishes once login is done.
		waitFor(StartTest.login(mobile, "secret")::isFinishing);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static View row(ListView list, int position) {
		// A null convertView builds a new row from the adapter's current data.
		return list.getAdapter().getView(position, null, list);
	}

	/** The names the contacts tab lists once the 114 reply is in. */
	private static List<String> contactNames() {
		Adapter adapter = ((ListView) Robolectric.buildActivity(MainWorldActivity.class).setup().get().findViewById(R.id.listView)).getAdapter();
		List<String> names = new ArrayList<String>();
		waitFor(() -> adapter.getCount() > 5);
		for (int i = 0; i < adapter.getCount(); i++)
			names.add(((User) adapter.getItem(i)).getNiuName());
		return names;
	}

	private static void befriend(String a, String b) {
		// b answers a's invitation; the IM names used are the lower-cased user IDs.
		EMContactManager.getInstance().answerInvitation(b.toLowerCase(), a.toLowerCase(), true);
	}

	@Test
	public void userFoundByMobileAndAcceptedIsAFriendOnBothSides() {
		signUp("张三", "13800000001");
		signUp("李四", "13800000002");
		login("13800000001");
		AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
		type(add, R.id.query, "13800000002");
		add.findViewById(R.id.btn_search).performClick();
		ListView found = add.findViewById(R.id.search_listView);
		waitFor(() -> found.getAdapter().getCount() == 1);
		found.performItemClick(null, 0, 0);
		InfoDetailActivity info = start(InfoDetailActivity.class, next(add));
		// The button gets its listener only after the user info reply, so clicking earlier would
		// do nothing.
		waitFor(() -> info.findViewById(R.id.btnAddOrSendMsg).hasOnClickListeners());
		info.findViewById(R.id.btnAddOrSendMsg).performClick();
		AddContactVerifyActivity verify = start(AddContactVerifyActivity.class, next(info));
		// The message is filled with 我是 followed by the sender's name.
		assertEquals("我是张三", ((EditText) verify.findViewById(R.id.verify_editText)).getText().toString());
		verify.findViewById(R.id.btnSend).performClick();
		waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));

		login("13800000002");
		ListView requests = Robolectric.buildActivity(NewFriendActivity.class).setup().get().findViewById(R.id.list);
		waitFor(() -> "张三".equals(text(row(requests, 0), R.id.name)));
		// Clicking the state accepts the request, and its text changes at once.
		row(requests, 0).findViewById(R.id.user_state).performClick();
		assertEquals("已同意", text(row(requests, 0), R.id.user_state));
		// The contacts tab is read only after the IM contact list has the new friend.
		waitFor(() -> !EMContactManager.getInstance().getContactUserNames().isEmpty());
		assertTrue(contactNames().contains("张三"));
		login("13800000001");
		assertTrue(contactNames().contains("李四"));
		// 张三 received no request: his own to 李四 is not listed for him
		assertEquals(0, ((ListView) Robolectric.buildActivity(NewFriendActivity.class).setup().get().findViewById(R.id.list)).getCount());
	}

	@Test
	public void infoDetailOfAFriendOpensTheChat() {
		String zhang = signUp("张三", "13800000001");
		String li = signUp("李四", "13800000002");
		befriend(zhang, li);
		login("13800000001");
		Intent intent = new Intent(NiuApplication.getInstance(), InfoDetailActivity.class).putExtra("userID", li).putExtra("type", 0);
		InfoDetailActivity info = Robolectric.buildActivity(InfoDetailActivity.class, intent).setup().get();
		waitFor(() -> info.findViewById(R.id.btnAddOrSendMsg).hasOnClickListeners());
		info.findViewById(R.id.btnAddOrSendMsg).performClick();
		assertEquals(li, start(ChatActivity.class, next(info)).getIntent().getStringExtra("userId"));
	}

	@Test
	public void colleagueAndPaisanAreListedByRelation() {
		signUp("张三", "13800000001");
		// Each call runs as the user last signed up or logged in. 张三 creates the company, and his
		// city is set with 105.
		String company = content(call(110, map("companyName", "牛运物流"))).getAsJsonObject("userInfo").get("companyID").getAsString();
		call(105, map("addressInfo", map("cityCode", "330100")));
		signUp("李四", "13800000002");
		call(107, map("companyID", company));
		signUp("王五", "13800000003");
		call(105, map("addressInfo", map("cityCode", "330200")));
		// 1206 must be sent as 张三, so he logs in again after the later sign-ups.
		login("13800000001");
		call(1206, map("companyID", company, "isAgree", true));

		ColleagueActivity colleagues = Robolectric.buildActivity(ColleagueActivity.class).setup().get();
		waitFor(() -> colleagues.getListData().size() == 1);
		assertEquals("李四", ((UserAbstractInfo) colleagues.getListData().get(0)).getUserName());
		assertEquals("牛运物流", ((TextView) colleagues.findViewById(R.id.textCompanyNameDesc)).getText().toString());
		PaisanActivity paisans = Robolectric.buildActivity(PaisanActivity.class).setup().get();
		waitFor(() -> paisans.getListData().size() == 1);
		assertEquals("王五", ((UserAbstractInfo) paisans.getListData().get(0)).getUserName());
	}

	@Test
	public void chatMessageIsSentAndShownToTheFriend() {
		String zhang = signUp("张三", "13800000001");
		String li = signUp("李四", "13800000002");
		befriend(zhang, li);
		login("13800000001");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", li)).setup().get();
		type(chat, R.id.et_sendmessage, "明天装货");
		chat.findViewById(R.id.btn_send).performClick();
		// The sender's own message shows at once in row 0.
		assertEquals("明天装货", text(row(chat.findViewById(R.id.list), 0), R.id.tv_chatcontent));

		login("13800000002");
		chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", zhang)).setup().get();
		// A new chat screen as 李四 shows 张三's message in row 0.
		assertEquals("明天装货", text(row(chat.findViewById(R.id.list), 0), R.id.tv_chatcontent));
	}

	@Test
	public void goodsSharedToAFriendArrivesInTheChat() {
		String zhang = signUp("张三", "13800000001");
		String li = signUp("李四", "13800000002");
		befriend(zhang, li);
		login("13800000001");
		Intent share = new Intent().putExtra("is_share", true).putExtra("type", 1).putExtra("start", "杭州").putExtra("end", "上海")
				.putExtra("id", "20001");
		PickContactsActivity pick = Robolectric.buildActivity(PickContactsActivity.class, share).setup().get();
		((ListView) pick.findViewById(R.id.list)).performItemClick(null, 0, 0);
		pick.findViewById(R.id.btn_ok_activity).performClick();
		// The screen finishes right after sending the share.
		assertTrue(pick.isFinishing());

		login("13800000002");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", zhang)).setup().get();
		View card = row(chat.findViewById(R.id.list), 0);
		assertEquals("杭州", text(card, R.id.formCity));
		card.findViewById(R.id.share_layout).performClick();
		Intent detail = next(chat);
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The card's id extra is passed on as goodsID.
		assertEquals("20001", detail.getStringExtra("goodsID"));
	}

	@Test
	public void groupMadeByAFriendIsListed() {
		signUp("张三", "13800000001");
		String li = signUp("李四", "13800000002");
		login("13800000001");
		// Created by 张三 with 李四 as member; 李四 must then see it in his list.
		EMGroupManager.getInstance().createGroup("杭沪车队", li);
		login("13800000002");
		GroupActivity groups = Robolectric.buildActivity(GroupActivity.class).setup().get();
		assertEquals("杭沪车队", text(row(groups.findViewById(R.id.list), 0), R.id.name));
	}

	@Test
	public void phoneContactsAreMatchedToUsers() {
		signUp("张三", "13800000001");
		String li = signUp("李四", "13900000002");
		login("13800000001");
		Robolectric.setupContentProvider(PickersTest.Contacts.class, ContactsContract.AUTHORITY);
		AddMobileContactActivity mobile = Robolectric.buildActivity(AddMobileContactActivity.class).setup().get();
		ListView list = mobile.findViewById(R.id.listView);
		// Only one phone contact matches a registered user, 李四 by mobile 13900000002.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		Intent verify = next(mobile);
		assertEquals(AddContactVerifyActivity.class.getName(), verify.getComponent().getClassName());
		assertEquals(li, ((UserInfo) verify.getSerializableExtra("UserInfo")).getUserID());
	}
}
