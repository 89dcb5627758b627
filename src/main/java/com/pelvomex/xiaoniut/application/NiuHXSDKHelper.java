package com.pelvomex.xiaoniut.application;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.pelvomex.xiaoniut.database.UserDao;
import com.pelvomex.xiaoniut.easemob.applib.controller.HXSDKHelper;
import com.pelvomex.xiaoniut.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 本应用的环信帮助类：内存中的联系人列表（以用户名为键）、保存联系人、登出
 */
public class NiuHXSDKHelper extends HXSDKHelper {

	private Map<String, User> contactList = null;

	private UserProfileManager userProManager = new UserProfileManager();

	protected NiuHXSDKHelper(Context context) {
		super(context);
	}

	public static synchronized NiuHXSDKHelper getInstance() {
		if (!(HXSDKHelper.getInstance() instanceof NiuHXSDKHelper)) {
			new NiuHXSDKHelper(NiuApplication.getInstance());
		}
		return (NiuHXSDKHelper) HXSDKHelper.getInstance();
	}

	public Map<String, User> getContactList() {
		if (contactList == null) {
			contactList = new HashMap<String, User>();
		}
		return contactList;
	}

	/** 设置联系人列表（登录时），即完成了联系人同步 */
	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
		notifyContactsSyncListener(true);
	}

	/** 保存单个联系人到内存和数据库 */
	public void saveContact(User user) {
		getContactList().put(user.getUsername(), user);
		new UserDao(appContext).saveContactList(new ArrayList<User>(contactList.values()));
	}

	/** 登出环信；unbind在此无推送令牌可解绑 */
	public void logout(boolean unbind, final EMCallBack callback) {
		EMChatManager.getInstance().logout(new EMCallBack() {
			@Override
			public void onSuccess() {
				contactList = null;
				notifyContactsSyncListener(false);
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onError(int code, String message) {
				if (callback != null) {
					callback.onError(code, message);
				}
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	public UserProfileManager getUserProfileManager() {
		return userProManager;
	}
}
