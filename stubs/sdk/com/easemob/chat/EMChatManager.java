package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the EaseMob IM SDK's EMChatManager (no served package). The IM server is kept in memory in
 * this process: an account is created by its first login and then needs the same password; it holds who
 * is logged in, each user's nickname and each user's conversations (peer name to its messages). Callbacks
 * run on the caller's thread.
 */
public class EMChatManager {
	public static final int ERROR_INVALID_USER = 1, ERROR_INVALID_PASSWORD = 2;
	private static final EMChatManager INSTANCE = new EMChatManager();
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, String> nicks = new HashMap<String, String>();
	private final Map<String, Map<String, List<String>>> conversations = new HashMap<String, Map<String, List<String>>>();
	private String currentUser;
	private Map<String, List<String>> loadedConversations;

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	public synchronized void login(String username, String password, EMCallBack callBack) {
		if (TextUtils.isEmpty(username)) {
			callBack.onError(ERROR_INVALID_USER, "empty user name");
			return;
		}
		String known = passwords.get(username);
		if (TextUtils.isEmpty(password) || (known != null && !known.equals(password))) {
			callBack.onError(ERROR_INVALID_PASSWORD, "invalid password");
			return;
		}
		passwords.put(username, password);
		currentUser = username;
		loadedConversations = null;
		callBack.onSuccess();
	}

	public synchronized void logout(EMCallBack callBack) {
		currentUser = null;
		loadedConversations = null;
		if (callBack != null) {
			callBack.onSuccess();
		}
	}

	/** The logged-in user's name, or null. */
	public synchronized String getCurrentUser() {
		return currentUser;
	}

	public synchronized String getCurrentUserNick() {
		return currentUser == null ? null : nicks.get(currentUser);
	}

	/** Loads the logged-in user's conversations; throws when nobody is logged in. */
	public synchronized void loadAllConversations() {
		checkLoggedIn();
		Map<String, List<String>> own = conversations.get(currentUser);
		if (own == null) {
			own = new HashMap<String, List<String>>();
			conversations.put(currentUser, own);
		}
		loadedConversations = new HashMap<String, List<String>>();
		for (Map.Entry<String, List<String>> e : own.entrySet()) {
			loadedConversations.put(e.getKey(), new ArrayList<String>(e.getValue()));
		}
	}

	/** False when nobody is logged in or the nickname is empty. */
	public synchronized boolean updateCurrentUserNick(String nick) {
		if (currentUser == null || TextUtils.isEmpty(nick)) {
			return false;
		}
		nicks.put(currentUser, nick);
		return true;
	}

	synchronized void checkLoggedIn() {
		if (currentUser == null) {
			throw new IllegalStateException("not logged in");
		}
	}
}
