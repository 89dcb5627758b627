package com.pelvomex.xiaoniut.activity;

import static com.pelvomex.xiaoniut.TestServer.as;
import static com.pelvomex.xiaoniut.TestServer.call;
import static com.pelvomex.xiaoniut.TestServer.content;
import static com.pelvomex.xiaoniut.TestServer.map;
import static com.pelvomex.xiaoniut.TestServer.next;
import static com.pelvomex.xiaoniut.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.TestServer;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageListTest {
	@Rule
	public TestServer server = new TestServer();
	private final NiuApplication app = NiuApplication.getInstance();

	/** Signs up (or with no name logs in) and makes the user the app's current one; returns the user's id. */
	private String user(String name, String mobile) {
		as(name != null ? TestServer.signUp(name, mobile, "secret") : call(101, map("mobile", mobile, "password", "secret")));
		return app.getCurrentUserID();
	}

	private static void push(int type, int code, String content, String id) {
		PushManager.startWork(NiuApplication.getInstance(), 0, "api-key");
		PushManager.deliverMessage(NiuApplication.getInstance(), "{\"type\":" + type + ",\"code\":" + code + ",\"content\":\"" + content
				+ "\",\"params\":\"{\\\"id\\\":\\\"" + id + "\\\"}\"}", null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list's first message row. */
	private static View firstRow(MessageListActivity a) {
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
		return lv.getAdapter().getView(1, null, lv);
	}

	@Test
	public void pushedMessageIsBadgedListedAndOpened() {
		user("张三", "13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		push(1, 1007, "收到新的报价", "g1");
		assertEquals(View.VISIBLE, main.findViewById(R.id.goods_msg).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.mine_msg).getVisibility());
		MessageListActivity a = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		View row = firstRow(a);
		assertEquals("收到新的报价", ((TextView) row.findViewById(R.id.tv_message_content)).getText().toString());
		((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView().performItemClick(row, 1, 1);
		Intent opened = next(a);
		assertEquals(GoodsDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("g1", opened.getStringExtra("goodsID"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, main.findViewById(R.id.mine_msg).getVisibility());
	}

	@Test
	public void companyJoinRequestAgreedMovesTheApplicantIn() {
		user("王五", "13800000001");
		String companyID = content(call(110, map("companyName", "牛运物流"))).getAsJsonObject("userInfo").get("companyID").getAsString();
		String applicant = user("赵六", "13800000002");
		call(107, map("companyID", companyID));
		user(null, "13800000001");
		push(3, 1032, "赵六申请加入贵公司", companyID);
		firstRow(Robolectric.buildActivity(MessageListActivity.class).setup().get()).findViewById(R.id.tv_btn_agree).performClick();
		waitFor(() -> app.getCompanyInfo().getColleagueCount() == 1);
		assertEquals(companyID, Store.str(server.server.store.get("user", applicant), "companyID"));
	}

	@Test
	public void aRequestAnsweredButRefusedKeepsItsButtonsHidden() {
		user("王五", "13800000001");
		String companyID = content(call(110, map("companyName", "牛运物流"))).getAsJsonObject("userInfo").get("companyID").getAsString();
		push(3, 1032, "赵六申请加入贵公司", companyID);
		MessageListActivity a = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		firstRow(a).findViewById(R.id.tv_btn_agree).performClick();
		waitFor(() -> app.getNiuDialog() != null);
		assertEquals(View.GONE, firstRow(a).findViewById(R.id.ll_btn_container).getVisibility());
	}

	@Test
	public void friendRequestAgreedIsRecorded() {
		String asker = user("赵六", "13800000002");
		String me = user("王五", "13800000001");
		push(3, 1031, "赵六请求加您为好友", asker);
		firstRow(Robolectric.buildActivity(MessageListActivity.class).setup().get()).findViewById(R.id.tv_btn_agree).performClick();
		waitFor(() -> server.server.store.first("friend", f -> me.equals(Store.str(f, "userID"))) != null);
		assertEquals(asker, Store.str(server.server.store.first("friend", f -> true), "friendUserID"));
	}
}
