package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the EaseMob IM SDK's EMGroupManager (no served package): each user's groups kept in memory;
 * loadAllGroups brings the logged-in user's into getAllGroups.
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

	/** The groups loaded last (none before loadAllGroups). */
	public synchronized List<EMGroup> getAllGroups() {
		return new ArrayList<EMGroup>(loadedGroups);
	}
}
