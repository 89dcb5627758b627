package com.pelvomex.xiaoniut.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvomex.xiaoniut.model.User;

import java.util.List;

/**
 * 环信联系人的本地存储：好友在uers表，群成员在group_user表（type_id列为所在的群ID）
 */
public class UserDao {
	private DatabaseHelper _dbHelper;

	public UserDao(Context context) {
		_dbHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * 以users替换全部好友
	 */
	public void saveContactList(List<User> users) {
		SQLiteDatabase db = _dbHelper.getWritableDatabase();
		// The delete and the inserts run in one transaction, so a failure part way keeps the old
		// friends.
		db.beginTransaction();
		try {
			// An empty users list leaves the table with no friends.
			db.delete("uers", null, null);
			for (User user : users) {
				ContentValues values = new ContentValues();
				values.put("username", user.getUsername());
				values.put("nick", user.getNick());
				values.put("avatar", user.getAvatar());
				values.put("niuname", user.getNiuName());
				values.put("type_id", user.getTypeID());
				db.replace("uers", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 好友，没有时为null
	 */
	public User getContact(String strUsername) {
		return queryUser("SELECT username, nick, avatar, niuname, type_id FROM uers WHERE username = ?",
				new String[] { strUsername });
	}

	/**
	 * 群strGroupID中的成员，没有时为null
	 */
	public User getContact(String strUsername, String strGroupID) {
		// Matches only the row whose type_id is this group.
		return queryUser("SELECT username, nick, avatar, niuname, type_id FROM group_user WHERE username = ? AND type_id = ?",
				new String[] { strUsername, strGroupID });
	}

	public boolean isGroupUser(String strUsername, String strGroupID) {
		return getContact(strUsername, strGroupID) != null;
	}

	public void updateContact(String strUsername, ContentValues values) {
		// Only friends in uers are changed; group_user rows stay as they are.
		_dbHelper.getWritableDatabase().update("uers", values, "username = ?", new String[] { strUsername });
	}

	private User queryUser(String strSql, String[] args) {
		Cursor cursor = _dbHelper.getReadableDatabase().rawQuery(strSql, args);
		User user = null;
		// Only the first matching row is read.
		if (cursor.moveToFirst()) {
			// Columns are read by position, so both SELECTs must list the five columns in this
			// order.
			user = new User(cursor.getString(0));
			user.setNick(cursor.getString(1));
			user.setAvatar(cursor.getString(2));
			user.setNiuName(cursor.getString(3));
			user.setTypeID(cursor.getString(4));
		}
		cursor.close();
		return user;
	}
}
