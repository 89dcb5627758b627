package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 聊天：与一个用户（或一个群，chatType为CHATTYPE_GROUP）的消息，发送文字；分享的货源、订单、运单以卡片显示，点击查看详情
 */
public class ChatActivity extends NiuBaseActivity {
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	/** 分享卡片的消息属性：类型 1货源 2订单 3运单，以及头像、起止地址、单据ID */
	public static final String SHARE_TYPE = "share_type", SHARE_PORTRAIT_URL = "portraitUrl", SHARE_START = "start",
			SHARE_END = "end", SHARE_ID = "id";

	private String toChatUsername;
	private int chatType;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private MessageAdapter adapter;
	private ListView list;
	private EditText et_sendmessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);

		// This is a user ID or a group ID, depending on chatType.
		toChatUsername = getIntent().getStringExtra("userId");
		chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
		String userName = getIntent().getStringExtra("userName");
		((TextView) findViewById(R.id.activity_title)).setText(TextUtils.isEmpty(userName) ? toChatUsername : userName);
		findViewById(R.id.btn_back_activity).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
			}
		});
		list = (ListView) findViewById(R.id.list);
		adapter = new MessageAdapter();
		list.setAdapter(adapter);
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = et_sendmessage.getText().toString().trim();
				if (content.length() > 0) {
					EMMessage message = new EMMessage(toChatUsername, content);
					// The input is cleared only after a successful send, so failed text stays for
					// a retry.
					if (sendMessage(ChatActivity.this, message, chatType)) {
						et_sendmessage.setText("");
						refresh();
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so messages that arrived while away are shown.
		refresh();
	}

	/**
	 * 发送消息，群聊时先设为群消息；失败时提示并返回false
	 */
	static boolean sendMessage(NiuBaseActivity activity, EMMessage message, int chatType) {
		if (chatType == CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		try {
			EMChatManager.getInstance().sendMessage(message);
			return true;
		} catch (Exception e) {
			Toast.makeText(activity, activity.getString(R.string.send_fail) + e.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		}
	}

	private void refresh() {
		messages.clear();
		messages.addAll(EMChatManager.getInstance().getConversation(toChatUsername).getAllMessages());
		adapter.notifyDataSetChanged();
		list.setSelection(messages.size() - 1);
	}

	/** 打开分享的单据详情 */
	private void showShareDetail(EMMessage message) {
		Intent intent;
		// A missing or unknown type falls through to the waybill (dispatch) branch.
		String type = message.getStringAttribute(SHARE_TYPE, "");
		String id = message.getStringAttribute(SHARE_ID, null);
		if ("1".equals(type)) {
			intent = new Intent(this, GoodsDetailActivity.class);
			intent.putExtra("goodsID", id);
			intent.putExtra("is_share", true);
		} else if ("2".equals(type)) {
			intent = new Intent(this, OrderDetailActivity.class);
			intent.putExtra("orderID", id);
		} else {
			intent = new Intent(this, DispatchDetailActivity.class);
			intent.putExtra("dispatchID", id);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/** 消息列表：发出的与收到的、文字与分享卡片各用一种行 */
	private class MessageAdapter extends BaseAdapter {
		/**
		 * Order matters: the index is getItemViewType's value. 0 is sent text, 1 received text, 2
		 * sent share, 3 received share.
		 */
		private final int[] rowLayouts = { R.layout.row_sent_message, R.layout.row_received_message,
				R.layout.row_sent_share, R.layout.row_received_share };

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return rowLayouts.length;
		}

		@Override
		public int getItemViewType(int position) {
			EMMessage message = getItem(position);
			// A message with no sender counts as received.
			boolean isSent = message.getFrom() != null && message.getFrom().equals(EMChatManager.getInstance().getCurrentUser());
			boolean isShare = message.getStringAttribute(SHARE_TYPE, null) != null;
			// Example: a received share card gives 2 + 1 = 3.
			return (isShare ? 2 : 0) + (isSent ? 0 : 1);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int viewType = getItemViewType(position);
			if (convertView == null) {
				// ListView reuses convertView only within one view type, so a recycled row already
				// has this layout.
				convertView = LayoutInflater.from(ChatActivity.this).inflate(rowLayouts[viewType], parent, false);
			}
			final EMMessage message = getItem(position);
			((TextView) convertView.findViewById(R.id.timestamp))
					.setText(DateUtils.getStringByDate(new Date(message.getMsgTime())));
			// Odd types are received rows, the only layouts that carry tv_userid.
			if (viewType % 2 == 1) {
				// 群聊中显示发送者
				TextView tv_userid = (TextView) convertView.findViewById(R.id.tv_userid);
				tv_userid.setText(message.getFrom());
				tv_userid.setVisibility(chatType == CHATTYPE_GROUP ? View.VISIBLE : View.GONE);
			}
			if (viewType < 2) {
				((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(message.getText());
			} else {
				String type = message.getStringAttribute(SHARE_TYPE, "");
				((TextView) convertView.findViewById(R.id.share_type_tv))
						.setText("1".equals(type) ? "货源" : "2".equals(type) ? "订单" : "运单");
				((TextView) convertView.findViewById(R.id.formCity)).setText(message.getStringAttribute(SHARE_START, ""));
				((TextView) convertView.findViewById(R.id.toCity)).setText(message.getStringAttribute(SHARE_END, ""));
				ImageView img = (ImageView) convertView.findViewById(R.id.img);
				// Reset first, since a recycled row may still show another message's portrait.
				img.setImageResource(R.drawable.default_avatar);
				String portraitUrl = message.getStringAttribute(SHARE_PORTRAIT_URL, null);
				if (!TextUtils.isEmpty(portraitUrl)) {
					ImageLoader.getInstance().displayImage(portraitUrl, img);
				}
				// Rebound on every call, so a recycled row opens the message it now shows.
				convertView.findViewById(R.id.share_layout).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showShareDetail(message);
					}
				});
			}
			return convertView;
		}
	}
}
