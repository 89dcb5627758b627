package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the EaseMob IM SDK's EMChatManager (no served package). The IM server is kept in memory in
 * this process: an account is created by its first login and then needs the same password; it holds who
 * is logged in, each user's nickname, each user's conversations with other users and the group
 * conversations. Callbacks run on the caller's thread; after a login's, the friend requests the user has not heard of
 * go to the contact listener.
 */
public class EMChatManager {
	public static final int ERROR_INVALID_USER = 1, ERROR_INVALID_PASSWORD = 2;
	private static final EMChatManager INSTANCE = new EMChatManager();
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, String> nicks = new HashMap<String, String>();
	private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
	private final Map<String, EMConversation> groupConversations = new HashMap<String, EMConversation>();
	private String currentUser;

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
		callBack.onSuccess();
		EMContactManager.getInstance().deliverInvitations(username);
	}

	public synchronized void logout(EMCallBack callBack) {
		currentUser = null;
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

	/** The conversations are all in memory: this only needs a logged-in user, and throws without one. */
	public synchronized void loadAllConversations() {
		checkLoggedIn();
	}

	/** False when nobody is logged in or the nickname is empty. */
	public synchronized boolean updateCurrentUserNick(String nick) {
		if (currentUser == null || TextUtils.isEmpty(nick)) {
			return false;
		}
		nicks.put(currentUser, nick);
		return true;
	}

	/** Sends from the logged-in user: into the group's conversation, or into both users' conversations. */
	public synchronized void sendMessage(EMMessage message) {
		checkLoggedIn();
		message.from = currentUser;
		message.msgTime = System.currentTimeMillis();
		if (message.chatType == EMMessage.ChatType.GroupChat) {
			EMConversation group = groupConversations.get(message.to);
			if (group == null) {
				groupConversations.put(message.to, group = new EMConversation());
			}
			group.messages.add(message);
		} else {
			conversation(currentUser, message.to).messages.add(message);
			if (!message.to.equals(currentUser)) {
				conversation(message.to, currentUser).messages.add(message);
			}
		}
	}

	/** The logged-in user's conversation with a user or a group; throws when nobody is logged in. */
	public synchronized EMConversation getConversation(String username) {
		checkLoggedIn();
		EMConversation group = groupConversations.get(username);
		return group != null ? group : conversation(currentUser, username);
	}

	private EMConversation conversation(String owner, String peer) {
		Map<String, EMConversation> own = conversations.get(owner);
		if (own == null) {
			conversations.put(owner, own = new HashMap<String, EMConversation>());
		}
		EMConversation conversation = own.get(peer);
		if (conversation == null) {
			own.put(peer, conversation = new EMConversation());
		}
		return conversation;
	}

	synchronized void checkLoggedIn() {
		if (currentUser == null) {
			throw new IllegalStateException("not logged in");
		}
	}
}
