package com.easemob.chat;

import java.util.LinkedHashMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the EaseMob IM SDK's EMContactManager (no served package): friend requests kept in memory,
 * per invited user, the requester and the reason.
 */
public class EMContactManager {
	private static final EMContactManager INSTANCE = new EMContactManager();
	private final Map<String, Map<String, String>> requests = new HashMap<String, Map<String, String>>();

	public static EMContactManager getInstance() {
		return INSTANCE;
	}

	/** Sends a friend request from the logged-in user; throws when nobody is logged in or the user is oneself. */
	public synchronized void addContact(String username, String reason) {
		String from = EMChatManager.getInstance().getCurrentUser();
		EMChatManager.getInstance().checkLoggedIn();
		if (username == null || username.equals(from)) {
			throw new IllegalArgumentException("cannot add " + username);
		}
		Map<String, String> received = requests.get(username);
		if (received == null) {
			received = new LinkedHashMap<String, String>();
			requests.put(username, received);
		}
		received.put(from, reason);
	}
}
