package com.easemob.chat;

/**
 * Stand-in for the EaseMob IM SDK's EMGroup (no served package): a chat group known by its id.
 */
public class EMGroup {
	protected String groupId;

	public EMGroup(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupId() {
		return groupId;
	}
}
