/*
 * Lists stored friend-invitation messages and fills in missing display names and avatars from the
 * server. init loads the messages from InviteMessgeDao and gathers the senders whose invite record
 * has no niuname. If there are any, it requests them through service 0x0072, and setResultJsonData
 * writes each returned name and portrait URL back to the DAO and refreshes the adapter. init also
 * sets the unread count of the contact entry keyed "item_new _friends" to zero. Row taps open
 * InfoDetailActivity, and the two header buttons open add-contact screens.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuHXSDKHelper;
import com.pelvomex.xiaoniut.database.InviteMessgeDao;
import com.pelvomex.xiaoniut.databridge.NewFriendsMsgAdapter;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.easemob.applib.controller.HXSDKHelper;
import com.pelvomex.xiaoniut.model.InviteMessage;
import com.pelvomex.xiaoniut.model.User;
import com.pelvomex.xiaoniut.model.UserAbstractInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.InviteMessageUtils;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 增加好友
 *
 */
public class NewFriendActivity extends NiuBaseActivity implements View.OnClickListener {
	
	private NewFriendsMsgAdapter adapter;
	private ListView list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_friends);
		init();
	}
	
	private void init() {
		
		TextView activity_title = (TextView)findViewById(R.id.activity_title);
		activity_title.setText(getTitle());
		
		View btn_back_activity=findViewById(R.id.btn_back_activity);
		TextView back_text=(TextView)findViewById(R.id.back_text);
		back_text.setText(getResources().getString(R.string.title_linkman));
		btn_back_activity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
		
		View add_new_friend_activity = findViewById(R.id.btn_text_activity);
		TextView tv_add = (TextView)findViewById(R.id.tv_add);
		tv_add.setText(getResources().getString(R.string.button_add_friend));
		add_new_friend_activity.setOnClickListener(this);//添加好友
		
		View add_contact_activity = findViewById(R.id.btn_activity_contacts);
		add_contact_activity.setOnClickListener(this);//添加联系人
		
		list = (ListView) findViewById(R.id.list);
		//设置adapter
		InviteMessgeDao dao = new InviteMessgeDao(this);
		List<InviteMessage> msgs = dao.getMessagesList();
		String userIDs="";
		// Builds a comma-separated list of senders whose stored invite has no niuname. For
		// example, senders a and b give "a,b", because the comma is added only once userIDs is
		// already non-empty.
		for (int i=0;i<msgs.size();i++) {
			InviteMessage _m = InviteMessageUtils.getInviteMessage(this, msgs.get(i).getFrom());
			if (_m!=null&&_m.getNiuname()==null) {
				userIDs += (userIDs.isEmpty()?"":",")+_m.getFrom();
			}
		}
		// No request is sent when every invite already has a niuname, since userIDs then stays
		// empty.
		if (!TextUtils.isEmpty(userIDs)) {
			userListQryByUserIDs(userIDs);
		}
		adapter = new NewFriendsMsgAdapter(this, 1,msgs);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the sender's profile, passing the row's sender as userID with type 0.
				Intent intent = new Intent(NewFriendActivity.this, InfoDetailActivity.class);
				intent.putExtra("userID", adapter.getItem(position).getFrom());
				intent.putExtra("type", 0);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		});
			
		// 更新申请列表状态
		((User)((NiuHXSDKHelper)HXSDKHelper.getInstance()).getContactList().get("item_new _friends")).setUnreadMsgCount(0);
	}	
	
	/**
	 * Sends the comma-separated ids to service 0x0072 without waiting for the reply;
	 * setResultJsonData handles replies for that code.
	 */
	public void userListQryByUserIDs(String userIDs) {
		//创建与服务器的连接 
    	NiuDataParser _niuDataParser = new NiuDataParser(0x0072);//构造参数区
    	_niuDataParser.setData("userIDs", userIDs);
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(0x0072, this);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());
	}
	
	/**
	 * A null reply, a missing body or a negative code shows an alert with the body and stops.
	 * Content is taken only when it is a JSON object, and is otherwise null.
	 */
	public void setResultJsonData(JsonObject resultData, int nService) {
		JsonObject jsonBody = null;
		if (null != resultData) {
			jsonBody = resultData.getAsJsonObject("body");
		}
		if (jsonBody == null || jsonBody.get("code").getAsInt() < 0) {
			ViewUtils.alertMessage(this, jsonBody);
			return;
		}
		
		JsonObject jsonContent = jsonBody.get("content").isJsonObject() ? jsonBody.getAsJsonObject("content") : null;
		
		switch (nService) {
		//查询用户列表
		case 0x0072:
			// Each returned user's name and portrait URL are written to the stored invite for that
			// user, and the adapter is told to redraw once after the loop.
			JsonArray jsonArray = jsonContent.getAsJsonArray("arrUserAbstractInfo");
			ArrayList<UserAbstractInfo> resultListData = Utils.getListFromJson(jsonArray, new TypeToken<ArrayList<UserAbstractInfo>>() {}.getType());
			if (null != resultListData && resultListData.size()>0) {
				for (int index = 0; index < resultListData.size(); index++) {
					
					InviteMessage _m = new InviteMessage();
					final String username = resultListData.get(index).getUserName();
					_m.setNiuname(username);
					_m.setAvatar(resultListData.get(index).getPortraitPhotoUrl());
					// The DAO here is built on the helper's application context rather than this
					// activity.
					Context context  = HXSDKHelper.getInstance().getAppContext();
					InviteMessgeDao _dao = new InviteMessgeDao(context);
					
					ContentValues values = new ContentValues();
					values.put("niuname", _m.getNiuname());
					values.put("avatar", _m.getAvatar());
					// IDs are lowercased first, so an ID returned as AbC updates the row stored
					// under abc.
					_dao.updateMessage(resultListData.get(index).getUserID().toLowerCase(),values);
					}
				adapter.notifyDataSetChanged();
			}
			break;
			default:
				break;
			}
	}
	
	@Override
	public void onClick(View v){
		// Picks the screen by button id: the add-friend text button opens AddContactActivity and
		// the contacts button opens AddMobileContactActivity.
		Intent intent=null;
		switch(v.getId())
		{
			//添加朋友
			case R.id.btn_text_activity:	
				intent=new Intent(this,AddContactActivity.class);
				break;
	
			//添加联系人
			case R.id.btn_activity_contacts:
				intent=new Intent(this,AddMobileContactActivity.class);
				break;
			default:
				break;
		}
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	} 
}
