package com.pelvomex.xiaoniut.utils;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.message.NiuMessageCenter;
import com.pelvomex.xiaoniut.model.LinkmanInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.UUID;

/**
 * 常用的工具方法
 */
public class Utils {
	/**
	 * JSON -> 对象，JSON null时为null
	 */
	public static <T> T getObjectFromJson(JsonElement jsonElement, Class<T> cls) {
		return new Gson().fromJson(jsonElement, cls);
	}

	/**
	 * JSON数组 -> 列表，type为列表的类型，如new TypeToken&lt;ArrayList&lt;UserInfo&gt;&gt;(){}.getType()
	 */
	@SuppressWarnings("rawtypes")
	public static ArrayList getListFromJson(JsonElement jsonElement, Type type) {
		// type must yield an ArrayList, or the assignment throws ClassCastException.
		return new Gson().fromJson(jsonElement, type);
	}

	/**
	 * 输入框中的数字，空或不是数字时为0
	 */
	public static Double DoubleValueOf(String strValue) {
		try {
			// Null input (NullPointerException) and non-numbers both give 0. For example "1e3"
			// gives 1000.0 and "" gives 0.0.
			return Double.valueOf(strValue.trim());
		} catch (RuntimeException e) {
			return 0.0;
		}
	}

	public static Long LongValueOf(String strValue) {
		try {
			// Whole numbers only: "1.5" and values beyond the long range give 0.
			return Long.valueOf(strValue.trim());
		} catch (RuntimeException e) {
			return 0L;
		}
	}

	/**
	 * 去掉重复的项，保持原来的顺序
	 */
	public static ArrayList<String> getNewList(ArrayList<String> arrList) {
		// The first occurrence wins: [a, b, a, c] becomes [a, b, c].
		return new ArrayList<String>(new LinkedHashSet<String>(arrList));
	}

	/**
	 * 大陆手机号码，允许带空格、横线和+86
	 */
	public static boolean isMobilePhoneNumber(String strNumber) {
		if (strNumber == null)
			return false;
		// Spaces and dashes go first, then a leading 86 or +86. What remains must be 11 digits: a
		// 1, then a digit 3-9.
		return strNumber.replaceAll("[\\s-]", "").replaceFirst("^\\+?86", "").matches("1[3-9]\\d{9}");
	}

	/**
	 * manifest中application的meta-data值，没有时为null
	 */
	public static String getMetaValue(Context context, String strKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			// Any meta-data type comes back as text, e.g. an integer 5 as "5".
			return metaData == null || metaData.get(strKey) == null ? null : String.valueOf(metaData.get(strKey));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 看过某条业务（货源、订单、调度单）后，把当前用户与之相关的未读消息设为已读，并刷新Notice
	 */
	@SuppressWarnings("unchecked")
	public static void updateNotice(String strID) {
		// Only unread (status 0) messages of the current user are read.
		Cursor cursor = NiuApplication.mDatabaseHelper.getReadableDatabase().rawQuery(
				"SELECT message_id, message_params FROM niu_message WHERE message_status = 0 AND message_user_id = ?",
				new String[] { NiuApplication.getInstance().getCurrentUserID() });
		ArrayList<Long> arrMessageID = new ArrayList<Long>();
		while (cursor.moveToNext()) {
			String strParams = cursor.getString(1);
			if (strParams != null && strParams.length() > 0) {
				// Gson reads numbers into the raw map as Double, so only a string "id" can equal
				// strID.
				HashMap<String, Object> hmParams = new Gson().fromJson(strParams, HashMap.class);
				if (hmParams != null && strID.equals(hmParams.get("id")))
					arrMessageID.add(cursor.getLong(0));
			}
		}
		// IDs are collected and the cursor is closed before any row is updated.
		cursor.close();
		for (Long lMessageID : arrMessageID) {
			// Status 2 is the value these messages get once seen; 0 is unread.
			NiuApplication.mDatabaseHelper.update("UPDATE niu_message SET message_status = 2 WHERE message_id = ?",
					new Object[] { lMessageID });
		}
		// The notice is refreshed even when no message matched.
		NiuMessageCenter.addNoticeToQueue();
	}

	/**
	 * 记下推送服务是否已绑定
	 */
	public static void setBind(Context context, boolean bBind) {
		// Stored under bind_flag in the NIU_DATA_BETWEEN_SERVICE preferences file.
		new SharedPreferencesUtils(context, AppConfig.NIU_DATA_BETWEEN_SERVICE).saveSharedPreferences("bind_flag", bBind);
	}

	/**
	 * 把用过的地址存入本地的历史地址，同一地址只留最新的一条
	 */
	public static void addAddressToLocal(String strCityCode, String strCityName, String strAddress) {
		// Delete then insert keeps one row per address text. The city is not part of the match, so
		// the same text under another city replaces it.
		NiuApplication.mDatabaseHelper.update("DELETE FROM niu_history_address WHERE history_address_desc = ?",
				new Object[] { strAddress });
		NiuApplication.mDatabaseHelper.update(
				"INSERT INTO niu_history_address (history_address_id, history_city_code, history_city_name, history_address_desc) VALUES (?,?,?,?)",
				new Object[] { UUID.randomUUID().toString(), strCityCode, strCityName, strAddress });
	}

	/**
	 * 把联系人（姓名、手机）写入手机通讯录
	 */
	public static void addContact(LinkmanInfo linkmanInfo, Context context) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// Null account type and name make a contact tied to no account.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, linkmanInfo.getName()).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, linkmanInfo.getMobile())
				.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
				.build());
		try {
			// Any failure, such as a missing contacts permission, is only printed.
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
