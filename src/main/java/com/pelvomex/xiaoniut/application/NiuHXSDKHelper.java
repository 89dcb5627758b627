package com.pelvomex.xiaoniut.application;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.pelvomex.xiaoniut.database.InviteMessgeDao;
import com.pelvomex.xiaoniut.database.UserDao;
import com.pelvomex.xiaoniut.easemob.applib.controller.HXSDKHelper;
import com.pelvomex.xiaoniut.model.InviteMessage;
import com.pelvomex.xiaoniut.model.User;
import com.pelvomex.xiaoniut.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 本应用的环信帮助类：内存中的联系人列表（以用户名为键）、收到的好友申请、保存联系人、登出
 */
public class NiuHXSDKHelper extends HXSDKHelper {

	/**
	 * Created lazily in getContactList. It is reset to null only after a successful logout.
	 */
	private Map<String, User> contactList = null;

	private UserProfileManager userProManager = new UserProfileManager();

	protected NiuHXSDKHelper(Context context) {
		super(context);
		// 收到的好友申请存入申请与通知，并计入其未读数
		EMContactManager.getInstance().setContactListener(new EMContactManager.EMContactListener() {
			@Override
			public void onContactInvited(String username, String reason) {
				InviteMessage msg = new InviteMessage();
				msg.setFrom(username);
				msg.setReason(reason);
				msg.setTime(DateUtils.getStringByDate(new Date()));
				new InviteMessgeDao(appContext).saveMessage(msg);
				// The unread count is raised only if that built-in entry already exists in the
				// list.
				User newFriends = getContactList().get("item_new _friends");
				if (newFriends != null) {
					newFriends.setUnreadMsgCount(newFriends.getUnreadMsgCount() + 1);
				}
			}
		});
	}

	public static synchronized NiuHXSDKHelper getInstance() {
		// Construction happens only while the base singleton is not of this type. The object
		// returned is always the one HXSDKHelper.getInstance() holds.
		if (!(HXSDKHelper.getInstance() instanceof NiuHXSDKHelper)) {
			new NiuHXSDKHelper(NiuApplication.getInstance());
		}
		return (NiuHXSDKHelper) HXSDKHelper.getInstance();
	}

	/** 联系人：登录时的内置项，加上IM服务器上当前用户的好友（新加的也存入数据库） */
	public Map<String, User> getContactList() {
		// Never returns null. An empty map is made even before login.
		if (contactList == null) {
			contactList = new HashMap<String, User>();
		}
		// Server friends are merged in only while logged in. Existing entries, such as built-in
		// items or named users, are never replaced.
		if (EMChatManager.getInstance().getCurrentUser() != null) {
			boolean isAdded = false;
			for (String username : EMContactManager.getInstance().getContactUserNames()) {
				if (!contactList.containsKey(username)) {
					contactList.put(username, new User(username));
					isAdded = true;
				}
			}
			// The database is rewritten only when a new friend was added, so repeated calls stay
			// cheap.
			if (isAdded) {
				new UserDao(appContext).saveContactList(new ArrayList<User>(contactList.values()));
			}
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
		// Going through getContactList ensures the map exists before the put, so contactList is
		// not null on the next line.
		getContactList().put(user.getUsername(), user);
		new UserDao(appContext).saveContactList(new ArrayList<User>(contactList.values()));
	}

	/** 登出环信；unbind在此无推送令牌可解绑 */
	public void logout(boolean unbind, final EMCallBack callback) {
		EMChatManager.getInstance().logout(new EMCallBack() {
			@Override
			public void onSuccess() {
				// The list is dropped only on a successful logout. On error it stays as it was.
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
