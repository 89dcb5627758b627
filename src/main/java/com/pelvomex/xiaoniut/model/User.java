/*
 * Chat contact extended with app data: a header, an avatar, a display name, an identity type id,
 * an unread count, a pinyin value and a checkbox flag. Equality, hashing and printing use only the
 * inherited username and nick fields.
 */
package com.pelvomex.xiaoniut.model;

import com.easemob.chat.EMContact;

public class User extends EMContact {
	private String header;
	private String avatar;
	/**是否显示checkBox**/
	private boolean isShowCheckBox;
	/**姓名*/
	private String niuName;
	/**人员/货主身份id**/
	private String typeID;

	private int unreadMsgCount;
	/**拼音**/
	private String pinyin;

	public User() {

	}

	/**
	 * Sets the inherited username. The no-argument constructor leaves it unset.
	 */
	public User(String username) {
		this.username = username;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * Derived from the username alone, so it agrees with equals. Both this method and equals need
	 * a non-null username.
	 */
	public int hashCode() {
		return getUsername().hashCode() * 17;
	}

	public boolean equals(Object o) {
		return o != null && o instanceof User ? getUsername().equals(((User) o).getUsername()) : false;
	}

	/**
	 * Shows the nick when one is set and otherwise falls back to the username.
	 */
	public String toString() {
		return this.nick == null?this.username:this.nick;
	}

	public String getPinyin() {
		return this.pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public boolean isShowCheckBox() {
		return isShowCheckBox;
	}

	public void setIsShowCheckBox(boolean isShowCheckBox) {
		this.isShowCheckBox = isShowCheckBox;
	}

	public String getNiuName() {
		return niuName;
	}

	public void setNiuName(String niuName) {
		this.niuName = niuName;
	}

	public String getTypeID() {
		return typeID;
	}

	public void setTypeID(String typeID) {
		this.typeID = typeID;
	}
}
