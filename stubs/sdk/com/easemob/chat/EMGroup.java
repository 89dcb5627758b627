package com.easemob.chat;

/**
 * Stand-in for the EaseMob IM SDK's EMGroup (no served package): a chat group; the name it is made with is also
 * its id.
 */
public class EMGroup {
	protected String groupId;
	protected String groupName;

	public EMGroup(String groupName) {
		this.groupId = groupName;
		this.groupName = groupName;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}
}
