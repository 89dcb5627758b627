package com.easemob.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the EaseMob IM SDK's EMGroupManager (no served package): each user's groups kept in memory;
 * createGroup makes one for the logged-in user and its members; loadAllGroups brings the logged-in user's into getAllGroups.
 */
public class EMGroupManager {
	private static final EMGroupManager INSTANCE = new EMGroupManager();
	private final Map<String, List<EMGroup>> groups = new HashMap<String, List<EMGroup>>();
	private List<EMGroup> loadedGroups = new ArrayList<EMGroup>();

	public static EMGroupManager getInstance() {
		return INSTANCE;
	}

	/** Loads the logged-in user's groups; throws when nobody is logged in. */
	public synchronized void loadAllGroups() {
		EMChatManager.getInstance().checkLoggedIn();
		List<EMGroup> own = groups.get(EMChatManager.getInstance().getCurrentUser());
		loadedGroups = own == null ? new ArrayList<EMGroup>() : new ArrayList<EMGroup>(own);
	}

	/** The logged-in user makes a group with the members; it is among the loaded groups at once. Throws when nobody is logged in. */
	public synchronized EMGroup createGroup(String groupName, String... members) {
		EMChatManager.getInstance().checkLoggedIn();
		EMGroup group = new EMGroup(groupName);
		List<String> users = new ArrayList<String>(Arrays.asList(members));
		users.add(EMChatManager.getInstance().getCurrentUser());
		for (String user : users) {
			List<EMGroup> own = groups.get(user);
			if (own == null) {
				groups.put(user, own = new ArrayList<EMGroup>());
			}
			own.add(group);
		}
		loadedGroups.add(group);
		return group;
	}

	/** The groups loaded last (none before loadAllGroups). */
	public synchronized List<EMGroup> getAllGroups() {
		return new ArrayList<EMGroup>(loadedGroups);
	}
}
