package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.application.NiuHXSDKHelper;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.LinkmanInfo;
import com.pelvomex.xiaoniut.model.UserAbstractInfo;
import com.pelvomex.xiaoniut.model.UserInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加手机联系人：读出的手机通讯录（LinkmanActivity）按手机号查询已注册的用户（115），
 * 列出其中还不是好友的，点击后发送好友申请
 */
public class AddMobileContactActivity extends LinkmanActivity {
	/**
	 * The contact list read by LinkmanActivity, kept until the 115 reply arrives.
	 */
	private ArrayList<LinkmanInfo> phoneContacts;
	/** 手机号（去掉空格、横线、+86）对应的已注册用户 */
	private final Map<String, UserAbstractInfo> registeredUsers = new HashMap<String, UserAbstractInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((ListView) findViewById(R.id.listView)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only contacts whose normalized number is in registeredUsers are listed, so this
				// lookup finds a user.
				UserAbstractInfo user = registeredUsers.get(normalize(_listData.get(position).getMobile()));
				UserInfo userInfo = new UserInfo();
				userInfo.setUserID(user.getUserID());
				userInfo.setUserName(user.getUserName());
				userInfo.setMobile(user.getMobile());
				userInfo.setPortraitPhotoUrl(user.getPortraitPhotoUrl());
				Intent intent = new Intent(AddMobileContactActivity.this, AddContactVerifyActivity.class);
				intent.putExtra("UserInfo", userInfo);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		});
	}

	/** 本界面显示自己的布局，其中是LinkmanActivity查找的控件 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.activity_mobile_contacts);
	}

	/**
	 * 手机通讯录读完：先按其中的手机号查询已注册用户，应答后才显示
	 */
	@Override
	public void setListAdapter(ArrayList<LinkmanInfo> result) {
		phoneContacts = result;
		String mobiles = "";
		for (LinkmanInfo linkmanInfo : result) {
			if (Utils.isMobilePhoneNumber(linkmanInfo.getMobile())) {
				mobiles += (mobiles.isEmpty() ? "" : ",") + normalize(linkmanInfo.getMobile());
			}
		}
		// With no valid mobile numbers no request is sent. The list is shown empty and the
		// no-match toast appears.
		if (mobiles.isEmpty()) {
			showMatched();
			return;
		}
		NiuDataParser niuDataParser = new NiuDataParser(115);
		niuDataParser.setData("mobiles", mobiles);
		new NiuAsyncHttp(115, this).doCommunicate(niuDataParser.getData());
	}

	@Override
	public void setResultJsonData(JsonObject resultData) {
		JsonObject jsonBody = resultData == null ? null : resultData.getAsJsonObject("body");
		// A missing body or a negative code shows an alert and leaves the list as it is.
		if (jsonBody == null || jsonBody.get("code").getAsInt() < 0) {
			ViewUtils.alertMessage(this, jsonBody);
			return;
		}
		JsonArray jsonArray = jsonBody.getAsJsonObject("content").getAsJsonArray("arrUserAbstractInfo");
		ArrayList<UserAbstractInfo> users = Utils.getListFromJson(jsonArray, new TypeToken<ArrayList<UserAbstractInfo>>() {}.getType());
		// The contact list is keyed by lower-case user ID, hence toLowerCase below.
		Map<String, ?> friends = NiuHXSDKHelper.getInstance().getContactList();
		String currentUserID = NiuApplication.getInstance().getCurrentUserID();
		if (users != null) {
			for (UserAbstractInfo user : users) {
				// 自己和已是好友的不再列出
				if (user.getMobile() != null && !user.getUserID().equals(currentUserID)
						&& !friends.containsKey(user.getUserID().toLowerCase())) {
					// When two users share a number, the later one in the reply wins.
					registeredUsers.put(normalize(user.getMobile()), user);
				}
			}
		}
		showMatched();
	}

	/** 显示手机号已注册的联系人 */
	private void showMatched() {
		ArrayList<LinkmanInfo> matched = new ArrayList<LinkmanInfo>();
		for (LinkmanInfo linkmanInfo : phoneContacts) {
			if (linkmanInfo.getMobile() != null && registeredUsers.containsKey(normalize(linkmanInfo.getMobile()))) {
				matched.add(linkmanInfo);
			}
		}
		if (matched.isEmpty()) {
			Toast.makeText(this, R.string.desc_no_matching_data, Toast.LENGTH_LONG).show();
		}
		// Calls super so the base class shows the list without querying the server again.
		super.setListAdapter(matched);
	}

	/**
	 * Example: "+86 138-0000-0000" → "+8613800000000" → "13800000000".
	 */
	private static String normalize(String mobile) {
		return mobile.replaceAll("[\\s-]", "").replaceFirst("^\\+?86", "");
	}
}
