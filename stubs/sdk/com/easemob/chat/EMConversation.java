package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the EaseMob IM SDK's EMConversation (no served package): the messages with one user or group.
 */
public class EMConversation {
	final List<EMMessage> messages = new ArrayList<EMMessage>();

	public List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}
}
