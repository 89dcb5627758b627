package com.easemob.chat;

/**
 * Stand-in for the EaseMob IM SDK's EMContact (no served package): an IM user name and its nickname.
 */
public class EMContact {
	protected String username;
	protected String nick;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
