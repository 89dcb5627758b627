package com.pelvomex.xiaoniut.application;

import com.easemob.chat.EMChatManager;
import com.pelvomex.xiaoniut.model.User;

/**
 * 当前登录的环信用户的资料
 */
public class UserProfileManager {

	/** 当前用户；未登录时为null */
	public User getCurrentUserInfo() {
		// No logged-in user gives null.
		String username = EMChatManager.getInstance().getCurrentUser();
		if (username == null) {
			return null;
		}
		User user = new User(username);
		user.setNick(EMChatManager.getInstance().getCurrentUserNick());
		// niuName is filled from the nick, so code that reads niuName gets the nickname.
		user.setNiuName(user.getNick());
		return user;
	}
}
