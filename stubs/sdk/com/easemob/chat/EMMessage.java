package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the EaseMob IM SDK's EMMessage (no served package): a text message to a user or a group, with
 * string attributes; EMChatManager.sendMessage sets its sender and time.
 */
public class EMMessage {
	public enum ChatType {
		Chat, GroupChat
	}

	final String to;
	private final String text;
	String from;
	long msgTime;
	ChatType chatType = ChatType.Chat;
	private final Map<String, String> attributes = new HashMap<String, String>();

	public EMMessage(String to, String text) {
		this.to = to;
		this.text = text;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public String getFrom() {
		return from;
	}

	public String getText() {
		return text;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public String getStringAttribute(String key, String defaultValue) {
		String value = attributes.get(key);
		return value == null ? defaultValue : value;
	}
}
