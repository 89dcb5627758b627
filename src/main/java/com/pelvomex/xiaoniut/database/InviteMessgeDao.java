package com.pelvomex.xiaoniut.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pelvomex.xiaoniut.model.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友申请、群邀请消息的本地存储（new_friends_msgs表）
 */
public class InviteMessgeDao {
	/**
	 * Column order here fixes the cursor indexes read in query(); change both together.
	 */
	private static final String COLUMNS = "SELECT id, username, groupid, groupname, reason, status, isInviteFromMe, niuname, avatar, time FROM new_friends_msgs ";
	private DatabaseHelper _dbHelper;

	public InviteMessgeDao(Context context) {
		_dbHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * 全部消息，新的在前
	 */
	public List<InviteMessage> getMessagesList() {
		return query(COLUMNS + "ORDER BY id DESC", null);
	}

	/**
	 * 某人发来的最新一条消息，没有时为null
	 */
	public InviteMessage getInviteMessage(String strFrom) {
		List<InviteMessage> msgs = query(COLUMNS + "WHERE username = ? ORDER BY id DESC", new String[] { strFrom });
		// The list is newest first, so element 0 is the latest message from this sender.
		return msgs.isEmpty() ? null : msgs.get(0);
	}

	/** 新收到的一条消息 */
	public void saveMessage(InviteMessage msg) {
		// Only username, reason and time are written; the other columns are left to the table.
		ContentValues values = new ContentValues();
		values.put("username", msg.getFrom());
		values.put("reason", msg.getReason());
		values.put("time", msg.getTime());
		_dbHelper.getWritableDatabase().insert("new_friends_msgs", null, values);
	}

	public void updateMessage(String strFrom, ContentValues values) {
		// Every stored row from this sender is updated, not only the newest.
		_dbHelper.getWritableDatabase().update("new_friends_msgs", values, "username = ?", new String[] { strFrom });
	}

	private List<InviteMessage> query(String strSql, String[] args) {
		List<InviteMessage> msgs = new ArrayList<InviteMessage>();
		Cursor cursor = _dbHelper.getReadableDatabase().rawQuery(strSql, args);
		while (cursor.moveToNext()) {
			InviteMessage msg = new InviteMessage();
			msg.setId(cursor.getInt(0));
			msg.setFrom(cursor.getString(1));
			msg.setGroupId(cursor.getString(2));
			msg.setGroupName(cursor.getString(3));
			msg.setReason(cursor.getString(4));
			msg.setStatus(cursor.getInt(5));
			// Only 1 counts as true; any other value reads as false.
			msg.setInviteFromMe(cursor.getInt(6) == 1);
			msg.setNiuname(cursor.getString(7));
			msg.setAvatar(cursor.getString(8));
			msg.setTime(cursor.getString(9));
			msgs.add(msg);
		}
		cursor.close();
		return msgs;
	}
}
