package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 所加入的群组列表，点击进入群聊
 */
public class GroupActivity extends NiuBaseActivity {
	/**
	 * groups and groupNames are parallel: the same index is the same list row.
	 */
	private final List<EMGroup> groups = new ArrayList<EMGroup>();
	private final List<String> groupNames = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private EmptyLayout error_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group);

		((TextView) findViewById(R.id.activity_title)).setText(getTitle());
		findViewById(R.id.btn_back_activity).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});

		error_layout = (EmptyLayout) findViewById(R.id.error_layout);
		ListView list = (ListView) findViewById(R.id.list);
		// The adapter holds groupNames itself, so clearing and refilling that list followed by
		// notifyDataSetChanged updates the view.
		adapter = new ArrayAdapter<String>(this, R.layout.row_group, R.id.name, groupNames);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(GroupActivity.this, ChatActivity.class);
				// The group ID goes in as "userId", and CHATTYPE_GROUP tells ChatActivity it is a
				// group.
				intent.putExtra("userId", groups.get(position).getGroupId());
				intent.putExtra("userName", groupNames.get(position));
				intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		groups.clear();
		groupNames.clear();
		// Reloaded on every resume, so groups joined or left elsewhere show up.
		groups.addAll(EMGroupManager.getInstance().getAllGroups());
		for (EMGroup group : groups) {
			groupNames.add(group.getGroupName());
		}
		adapter.notifyDataSetChanged();
		// The empty layout's state depends only on whether any group is joined.
		error_layout.setErrorType(groups.isEmpty() ? 3 : 4);
	}
}
