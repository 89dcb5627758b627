package com.pelvomex.xiaoniut.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuHXSDKHelper;
import com.pelvomex.xiaoniut.database.UserDao;
import com.pelvomex.xiaoniut.model.User;
import com.pelvomex.xiaoniut.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择好友或群组（可多选），把货源、订单或运单（type 1/2/3）以分享卡片发给他们
 */
public class PickContactsActivity extends NiuBaseActivity {
	/** 列表的一行：好友或群组 */
	private static class Target {
		String id, name, header;
		boolean isGroup, checked;
	}

	/**
	 * Friends come first and groups after them, so each kind is one contiguous run; the section
	 * headers in getView depend on this order.
	 */
	private final List<Target> targets = new ArrayList<Target>();
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_contacts);

		((TextView) findViewById(R.id.activity_title)).setText(getTitle());
		findViewById(R.id.btn_cancel_activity).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		findViewById(R.id.btn_ok_activity).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendShare();
			}
		});

		// Loaded before the empty check below. The error layout gets type 3 when there is nothing
		// to pick, 4 otherwise.
		loadTargets();
		((EmptyLayout) findViewById(R.id.error_layout)).setErrorType(targets.isEmpty() ? 3 : 4);
		ListView list = (ListView) findViewById(R.id.list);
		adapter = new TargetAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap anywhere on the row toggles the check. The data set is refreshed so the
				// CheckBox redraws from Target.checked.
				targets.get(position).checked = !targets.get(position).checked;
				adapter.notifyDataSetChanged();
			}
		});
	}

	/** 好友（除内置项外的联系人）在前，群组在后 */
	private void loadTargets() {
		UserDao userDao = new UserDao(this);
		String friendsHeader = "好友";
		// Entries whose username starts with "item_" are built-in list items, not friends, so they
		// are skipped.
		for (User user : NiuHXSDKHelper.getInstance().getContactList().values()) {
			String username = user.getUsername();
			if (username == null || username.startsWith("item_")) {
				continue;
			}
			// 通讯录查询后的姓名保存在本地库
			User saved = userDao.getContact(username);
			// The name comes from the in-memory niuName, then the niuName saved locally, then
			// user.toString().
			String name = user.getNiuName();
			if (TextUtils.isEmpty(name) && saved != null) {
				name = saved.getNiuName();
			}
			addTarget(username, TextUtils.isEmpty(name) ? user.toString() : name, friendsHeader, false);
		}
		String groupsHeader = getString(R.string.title_group);
		for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
			addTarget(group.getGroupId(), group.getGroupName(), groupsHeader, true);
		}
	}

	private void addTarget(String id, String name, String header, boolean isGroup) {
		Target target = new Target();
		target.id = id;
		target.name = name;
		target.header = header;
		target.isGroup = isGroup;
		targets.add(target);
	}

	/** 给每个选中的好友或群组发送分享卡片 */
	private void sendShare() {
		// Type defaults to 1. Type 1 gets the first label, type 2 the second, and any other value
		// the third.
		int type = getIntent().getIntExtra("type", 1);
		String start = getIntent().getStringExtra("start");
		String end = getIntent().getStringExtra("end");
		int nSent = 0;
		for (Target target : targets) {
			if (!target.checked) {
				continue;
			}
			EMMessage message = new EMMessage(target.id, (type == 1 ? "[货源]" : type == 2 ? "[订单]" : "[运单]") + start + " - " + end);
			message.setAttribute(ChatActivity.SHARE_TYPE, String.valueOf(type));
			message.setAttribute(ChatActivity.SHARE_PORTRAIT_URL, getIntent().getStringExtra("portraitUrl"));
			message.setAttribute(ChatActivity.SHARE_START, start);
			message.setAttribute(ChatActivity.SHARE_END, end);
			message.setAttribute(ChatActivity.SHARE_ID, getIntent().getStringExtra("id"));
			// Sending stops at the first failed send. Targets already sent keep their card, no
			// toast is shown, and the screen stays open.
			if (!ChatActivity.sendMessage(this, message, target.isGroup ? ChatActivity.CHATTYPE_GROUP : ChatActivity.CHATTYPE_SINGLE)) {
				return;
			}
			nSent++;
		}
		// A count of zero means nothing was checked, so the user is prompted and the screen stays
		// open.
		if (nSent == 0) {
			Toast.makeText(this, R.string.please_check, Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(this, R.string.send_successful, Toast.LENGTH_SHORT).show();
		close();
	}

	private void close() {
		finish();
		overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
	}

	private class TargetAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return targets.size();
		}

		@Override
		public Target getItem(int position) {
			return targets.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no id of their own, so the position serves as one.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused, so every field below is set again on each call, including the
			// header visibility and the check state.
			if (convertView == null) {
				convertView = LayoutInflater.from(PickContactsActivity.this).inflate(R.layout.row_contact_with_checkbox, parent, false);
			}
			Target target = getItem(position);
			TextView header = (TextView) convertView.findViewById(R.id.header);
			header.setText(target.header);
			// A header shows on the first row and wherever isGroup changes from the row before.
			// This only yields one header per kind because loadTargets keeps friends and groups
			// contiguous.
			header.setVisibility(position == 0 || getItem(position - 1).isGroup != target.isGroup ? View.VISIBLE : View.GONE);
			((TextView) convertView.findViewById(R.id.name)).setText(target.name);
			((CheckBox) convertView.findViewById(R.id.checkbox)).setChecked(target.checked);
			return convertView;
		}
	}
}
