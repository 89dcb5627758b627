package com.easemob.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the EaseMob IM SDK's EMContactManager (no served package), with the IM server's side of contacts kept in
 * memory: friend requests per invited user (the requester and the reason) until that user's app hears of them at its
 * next login, and each user's friends. The platform server passes on the answer to a request (answerInvitation);
 * agreeing makes both users friends.
 */
public class EMContactManager {
	/** What the app hears of its contacts: a friend request to the logged-in user. */
	public interface EMContactListener {
		void onContactInvited(String username, String reason);
	}

	private static final EMContactManager INSTANCE = new EMContactManager();
	private final Map<String, Map<String, String>> requests = new HashMap<String, Map<String, String>>();
	private final Map<String, Set<String>> friends = new HashMap<String, Set<String>>();
	private EMContactListener listener;

	public static EMContactManager getInstance() {
		return INSTANCE;
	}

	public synchronized void setContactListener(EMContactListener listener) {
		this.listener = listener;
	}

	/** Sends a friend request from the logged-in user; throws when nobody is logged in or the user is oneself. */
	public void addContact(String username, String reason) {
		EMChatManager.getInstance().checkLoggedIn();
		String from = EMChatManager.getInstance().getCurrentUser();
		if (username == null || username.equals(from)) {
			throw new IllegalArgumentException("cannot add " + username);
		}
		synchronized (this) {
			Map<String, String> received = requests.get(username);
			if (received == null) {
				received = new LinkedHashMap<String, String>();
				requests.put(username, received);
			}
			received.put(from, reason);
		}
	}

	/** The logged-in user's friends; throws when nobody is logged in. */
	public List<String> getContactUserNames() {
		EMChatManager.getInstance().checkLoggedIn();
		String user = EMChatManager.getInstance().getCurrentUser();
		synchronized (this) {
			return new ArrayList<String>(friendsOf(user));
		}
	}

	/** The IM server's side of username's answer to requester's request: the request goes, agreeing makes both friends. */
	public synchronized void answerInvitation(String username, String requester, boolean agree) {
		Map<String, String> received = requests.get(username);
		if (received != null) {
			received.remove(requester);
		}
		if (agree) {
			friendsOf(username).add(requester);
			friendsOf(requester).add(username);
		}
	}

	/** At username's login: hands the requests it has not heard of yet to the listener. */
	synchronized void deliverInvitations(String username) {
		Map<String, String> received = requests.get(username);
		if (listener == null || received == null) {
			return;
		}
		requests.remove(username);
		for (Map.Entry<String, String> request : received.entrySet()) {
			listener.onContactInvited(request.getKey(), request.getValue());
		}
	}

	private Set<String> friendsOf(String user) {
		Set<String> own = friends.get(user);
		if (own == null) {
			friends.put(user, own = new LinkedHashSet<String>());
		}
		return own;
	}
}
