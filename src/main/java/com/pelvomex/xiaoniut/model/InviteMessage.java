package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

/**
 * 好友申请、群邀请消息(new_friends_msgs表的一行)
 */
public class InviteMessage implements Serializable {
	private int id;
	private String from;	// 申请人
	private String groupId;
	private String groupName;
	private String reason;	// 理由
	private int status;	// 状态
	private boolean inviteFromMe;	// 是否自己发出的邀请
	private String niuname;	// 申请人昵称
	private String avatar;	// 申请人头像
	private String time;	// 时间

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isInviteFromMe() {
		return inviteFromMe;
	}

	public void setInviteFromMe(boolean inviteFromMe) {
		this.inviteFromMe = inviteFromMe;
	}

	public String getNiuname() {
		return niuname;
	}

	public void setNiuname(String niuname) {
		this.niuname = niuname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
