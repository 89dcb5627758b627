/*
 * Keeps one SQLite database file per logged-in user, derived from the user ID, and holds the app's
 * shared helper for whichever file matches the current user. Creating a file builds ten tables and
 * seeds the dictionary and division tables from bundled CSV assets. Any version change drops every
 * table and rebuilds from scratch. Callers then use the generic helpers to run SQL on that
 * database, to clear tables, and to look up the dictionary module labels and city codes.
 */
package com.pelvomex.xiaoniut.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.pelvomex.xiaoniut.application.NiuApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 数据库操作Helper
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Raising this makes every existing user file go through onUpgrade, which discards all stored
	 * rows and reseeds from assets.
	 */
	private static final int DB_VERSION = 53;
	public static final String DB_NAME = "niu.db";
	
	public static final String NIU_QUOTATIONINFO_TABLE = "niu_quotationinfo";
	public static final String NIU_DICT_TABLE = "niu_dict";
	public static final String NIU_DIVISION_TABLE = "niu_division";
	public static final String NIU_MESSAGE_TABLE = "niu_message";
	public static final String NIU_HISTORY_ADDRESS_TABLE = "niu_history_address";
	
	/**
	 * Cached helper for the current user's file; getInstance replaces it when the user, and so the
	 * file name, changes.
	 */
	private static DatabaseHelper instance;
	
	public DatabaseHelper(Context context) {
		super(context, getUserDatabaseName(), null, DB_VERSION);
	}
	
	/**
	 * The instance, and with it the database file, follows the logged-in user: after a change of
	 * user the current user's file is opened. This method is not synchronized.
	 */
	public static DatabaseHelper getInstance(Context context) {
		// The cached name is compared with the current user's name, so a user switch yields a new
		// helper bound to the new file.
		if (instance == null || !instance.getDatabaseName().equals(getUserDatabaseName()))
			instance = new DatabaseHelper(context);
		return instance;
	}
	
    // one database per logged-in user
    private static String getUserDatabaseName() {
        // For example, user ID "1001" gives "1001_niu.db", while an empty or null ID falls back to
        // the shared "niu.db".
        String userID = NiuApplication.getInstance().getUserInfo().getUserID();
        if (TextUtils.isEmpty(userID))
            return DB_NAME;
        return userID + "_" + DB_NAME;
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Any SQLException stops the remaining statements and is only printed, so a failed step
		// can leave the file with some tables missing.
		try {
			String sqlDictTable = "CREATE TABLE IF NOT EXISTS " + NIU_DICT_TABLE + " ( " 
											+ "dict_id TEXT PRIMARY KEY, "
											+ "dict_code TEXT, "
											+ "dict_name TEXT, "
											+ "dict_desc TEXT, "
											+ "dict_module TEXT,"
											+ "is_delete TEXT )";
			db.execSQL(sqlDictTable);
			String sqlHistoryAddressTable = "CREATE TABLE IF NOT EXISTS " + NIU_HISTORY_ADDRESS_TABLE + " ( " 
					+ "history_address_id TEXT PRIMARY KEY, "
					+ "history_city_code TEXT,"
					+ "history_city_name TEXT, "
					+ "history_address_desc TEXT )";
					db.execSQL(sqlHistoryAddressTable);
			String sqlDivisionTable = "CREATE TABLE IF NOT EXISTS " + NIU_DIVISION_TABLE + " ( " 
											+ "dict_code TEXT PRIMARY KEY, "
											+ "dict_name TEXT, "
											+ "dict_short_name TEXT )";
			db.execSQL(sqlDivisionTable);
			
			// message_id autoincrements, so ids of deleted rows are not reused.
			String sqlMessageTable="CREATE TABLE IF NOT EXISTS "+ NIU_MESSAGE_TABLE + " ( "
		            + "message_id INTEGER PRIMARY KEY AUTOINCREMENT, "
		            + "message_type INTEGER, "
		            + "message_biz_code INTEGER, "
		            + "message_content TEXT, "
		            + "message_params TEXT, "
		            + "message_status INTEGER, "
		            + "create_datetime TEXT,"
		            + "message_user_id TEXT"
		            + ")";
			db.execSQL(sqlMessageTable);
			
			String sqlNoticeTable="CREATE TABLE IF NOT EXISTS niu_notice ("
					+ "notice_id TEXT PRIMARY KEY,"
		            + "notice_order_count INTEGER,"
		            + "notice_dispatch_count INTEGER,"
		            + "notice_msg_count INTEGER, "
		            + "notice_code TEXT )";
			db.execSQL(sqlNoticeTable);
			// 群组好友表
			db.execSQL(GROUP_USERNAME_TABLE_CREATE);
			// 好友表
			db.execSQL(USERNAME_TABLE_CREATE);
			// 邀请消息表
			db.execSQL(INIVTE_MESSAGE_TABLE_CREATE);
			// 偏好设置表
			db.execSQL(CREATE_PREF_TABLE);
			// robot表
			db.execSQL(ROBOT_TABLE_CREATE);
			
			// Seeding runs last, after every table exists; a duplicate dict_id or dict_code in the
			// assets raises a constraint SQLException that ends seeding here.
			initDictData(db);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	 
	/**
	 * 字典（assets/niu_dict.csv：模块,dict_id,名称）与行政区划（assets/niu_division.csv：代码,名称[,简称]）
	 * 来自应用自带的数据文件
	 */
	private void initDictData(SQLiteDatabase db) {
		// Only IOException is caught here, so a missing asset leaves the tables empty, while SQL
		// errors propagate to onCreate's handler.
		try {
			for (String[] row : readAsset("niu_dict.csv")) {
				// Column 1 supplies both dict_id and dict_code, and every row starts with
				// is_delete '0'; each line needs at least three fields.
				db.execSQL("INSERT INTO " + NIU_DICT_TABLE + " (dict_id, dict_code, dict_name, dict_module, is_delete) VALUES (?,?,?,?,'0')",
						new Object[] { row[1], row[1], row[2], row[0] });
			}
			for (String[] row : readAsset("niu_division.csv")) {
				// With no third field, the full name doubles as the short name.
				db.execSQL("INSERT INTO " + NIU_DIVISION_TABLE + " (dict_code, dict_name, dict_short_name) VALUES (?,?,?)",
						new Object[] { row[0], row[1], row.length > 2 ? row[2] : row[1] });
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns each non-empty line split on commas, with no quoting support; String.split drops
	 * trailing empty fields, so "110000,Beijing," gives two elements.
	 */
	private static ArrayList<String[]> readAsset(String strFileName) throws IOException {
		ArrayList<String[]> rows = new ArrayList<String[]>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(NiuApplication.getInstance().getAssets()
				.open(strFileName), "UTF-8"));
		try {
			for (String line; (line = reader.readLine()) != null;) {
				if (line.length() > 0)
					rows.add(line.split(","));
			}
		} finally {
			// Closing in finally releases the asset stream even when reading fails.
			reader.close();
		}
		return rows;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// Everything is dropped before onCreate runs, because the chat tables are created
			// without IF NOT EXISTS and the others would otherwise keep their old schema.
			db.execSQL("DROP TABLE IF EXISTS " + NIU_DICT_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + NIU_DIVISION_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + NIU_MESSAGE_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + NIU_HISTORY_ADDRESS_TABLE);
			db.execSQL("DROP TABLE IF EXISTS niu_notice");
			db.execSQL("DROP TABLE IF EXISTS group_user");
			db.execSQL("DROP TABLE IF EXISTS uers");
			db.execSQL("DROP TABLE IF EXISTS new_friends_msgs");
			db.execSQL("DROP TABLE IF EXISTS pref");
			db.execSQL("DROP TABLE IF EXISTS robots");
			// Rebuilding reseeds the dictionary and division data, while messages, notices,
			// history addresses and chat tables come back empty.
			onCreate(db);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes every row of the named table inside one transaction; the name is concatenated into
	 * the SQL, so it must be a real table name.
	 */
	public void delete(String strTable) {
		SQLiteDatabase sdb = getWritableDatabase();
		sdb.beginTransaction();
		String sql = "DELETE FROM " + strTable + ";";
		sdb.execSQL(sql);
		sdb.setTransactionSuccessful();
		sdb.endTransaction();
	}

	/**
	 * Runs raw SQL with no bind arguments; the caller owns the returned cursor and must close it.
	 */
	public Cursor query(String sql) {
		SQLiteDatabase sdb = getReadableDatabase();
		Cursor cursor = sdb.rawQuery(sql, null);
		return cursor;
	}

	/**
	 * A failing statement is printed, not thrown; since the transaction was not marked successful,
	 * endTransaction rolls it back.
	 */
	public void update(String sql) {
		SQLiteDatabase sdb = this.getWritableDatabase();
		sdb.beginTransaction();
		try {
			sdb.execSQL(sql);
			sdb.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			sdb.endTransaction();
		}
	}

	/**
	 * Unlike the one-argument form, SQL errors reach the caller, after endTransaction has rolled
	 * back.
	 */
	public void update(String sql, Object[] object) {
		SQLiteDatabase sdb = this.getWritableDatabase();
		sdb.beginTransaction();
		try {
			sdb.execSQL(sql, object);
			sdb.setTransactionSuccessful();
		} finally {
			sdb.endTransaction();
		}
	}

	/**
	 * last_insert_rowid() reports the connection's most recent insert in any table; the FROM
	 * clause only decides whether a row comes back, so an empty table gives -1.
	 */
	public long getLastID(String strTable) {
		long lID = -1;
		Cursor cursor = query("SELECT last_insert_rowid() FROM " + strTable);
		if (cursor.moveToFirst()) {
			lID = cursor.getInt(0);
		}
		return lID;
	}
	
	/**
	 * Maps a dictionary module key, ignoring case, to its display label; unknown keys give null,
	 * and the argument must not be null.
	 */
	public String getDictModuleName(String strDictModule) {
		String strDictModuleName = null;
		if (strDictModule.equalsIgnoreCase("split_package_type")) {
			strDictModuleName = "承运方式";
		} else if(strDictModule.equalsIgnoreCase("transport_mode")) {
			strDictModuleName = "运输方式";
		} else if(strDictModule.equalsIgnoreCase("enable_status")) {
			strDictModuleName = "启用状态";
		} else if(strDictModule.equalsIgnoreCase("activated_state")) {
			strDictModuleName = "激活状态";
		} else if(strDictModule.equalsIgnoreCase("data_permission_type")) {
			strDictModuleName = "数据权限";
		} else if(strDictModule.equalsIgnoreCase("function_permission_type")) {
			strDictModuleName = "功能权限";
		} else if(strDictModule.equalsIgnoreCase("controlled_state")) {
			strDictModuleName = "受控状态";
		} else if(strDictModule.equalsIgnoreCase("principal_type")) {
			strDictModuleName = "委托人类型";
		} else if(strDictModule.equalsIgnoreCase("status_type")) {
			strDictModuleName = "状态";
		} else if(strDictModule.equalsIgnoreCase("organization_type")) {
			strDictModuleName = "机构类型";
		} else if(strDictModule.equalsIgnoreCase("certification_state")) {
			strDictModuleName = "认证状态";
		} else if(strDictModule.equalsIgnoreCase("readed_staus")) {
			strDictModuleName = "读取状态";
		} else if(strDictModule.equalsIgnoreCase("message_type")) {
			strDictModuleName = "消息类型";
		} else if(strDictModule.equalsIgnoreCase("goods_status")) {
			strDictModuleName = "货源状态";
		} else if(strDictModule.equalsIgnoreCase("confirm_status")) {
			strDictModuleName = "确认状态";
		} else if(strDictModule.equalsIgnoreCase("load_status")) {
			strDictModuleName = "载具状态";
		} else if(strDictModule.equalsIgnoreCase("city_type")) {
			strDictModuleName = "城市类型";
		} else if(strDictModule.equalsIgnoreCase("opening_status")) {
			strDictModuleName = "网点公开";
		} else if(strDictModule.equalsIgnoreCase("rating")) {
			strDictModuleName = "评价";
		} else if(strDictModule.equalsIgnoreCase("volume_unit")) {
			strDictModuleName = "体积单位";
		} else if(strDictModule.equalsIgnoreCase("weight_unit")) {
			strDictModuleName = "重量单位";
		} else if(strDictModule.equalsIgnoreCase("quantity_unit")) {
			strDictModuleName = "数量单位";
		} else if(strDictModule.equalsIgnoreCase("delivery_mode")) {
			strDictModuleName = "收发方式";
		} else if(strDictModule.equalsIgnoreCase("payment_mode")) {
			strDictModuleName = "付款方式";
		} else if(strDictModule.equalsIgnoreCase("invoice_type")) {
			strDictModuleName = "发票类型";
		} else if(strDictModule.equalsIgnoreCase("transport_type")) {
			strDictModuleName = "运输类型";
		} else if(strDictModule.equalsIgnoreCase("outlets_type")) {
			strDictModuleName = "网点类型";
		} else if(strDictModule.equalsIgnoreCase("outlets_business")) {
			strDictModuleName = "网点业务";
		} else if(strDictModule.equalsIgnoreCase("aging_type")) {
			strDictModuleName = "运输时效";
		} else if(strDictModule.equalsIgnoreCase("carrier_mode")) {
			strDictModuleName = "载具类型";
		} else if(strDictModule.equalsIgnoreCase("car_type")) {
			strDictModuleName = "车型";
		} else if(strDictModule.equalsIgnoreCase("car_length")) {
			strDictModuleName = "车长";
		} else if(strDictModule.equalsIgnoreCase("ship_type")) {
			strDictModuleName = "船型";
		} else if(strDictModule.equalsIgnoreCase("ship_zone")) {
			strDictModuleName = "航区";
		} else if(strDictModule.equalsIgnoreCase("location_mode")) {
			strDictModuleName = "定位方式";
		} else if(strDictModule.equalsIgnoreCase("order_status")) {
			strDictModuleName = "订单状态";
		} else if(strDictModule.equalsIgnoreCase("valuation_mode")) {
			strDictModuleName = "计价方式";
		} else if(strDictModule.equalsIgnoreCase("dispatch_status")) {
			strDictModuleName = "调度单状态";
		} else if(strDictModule.equalsIgnoreCase("order_type")) {
			strDictModuleName = "订单类型";
		} else if(strDictModule.equalsIgnoreCase("bank_code")) {
			strDictModuleName = "银行列表";
		}
		return strDictModuleName;
	}
	
	/**
	 * Substring match: "Hangzhou" becomes "%Hangzhou%" and matches any division name containing
	 * it, so the first row the query returns is used; with no match the result is null.
	 */
	public String getDictIDByCity(String strCity) {
		String strCityCode = null;
		Cursor cursor = getReadableDatabase().rawQuery("SELECT dict_code FROM " + NIU_DIVISION_TABLE + " WHERE dict_name LIKE ?",
				new String[] { "%" + strCity + "%" });
		if (cursor.moveToFirst()) {
			strCityCode = cursor.getString(0);
		}
		return strCityCode;
	}
	
	/**
	 * Chat contact table keyed by username; it is dropped as "uers" in onUpgrade.
	 */
	private static final String USERNAME_TABLE_CREATE =
	        "CREATE TABLE uers ("
	        + "nick TEXT, "
	        + "avatar TEXT, "
	        + "niuname TEXT, "
	        + "type_id TEXT, "
	        + "username TEXT PRIMARY KEY);";
	
	/**
	 * Invitation records; status and isInviteFromMe are stored as integers.
	 */
	private static final String INIVTE_MESSAGE_TABLE_CREATE =
            "CREATE TABLE new_friends_msgs ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "username TEXT, "
            + "groupid TEXT, "
            + "groupname TEXT, "
            + "reason TEXT, "
            + "status INTEGER, "
            + "isInviteFromMe INTEGER, "
            + "niuname TEXT, "
            + "avatar TEXT, "
            + "time TEXT); ";
	
	/**
	 * Holds the disabled group and user lists as text, with no key column.
	 */
	private static final String CREATE_PREF_TABLE =
            "CREATE TABLE pref ("
            + "disabled_groups TEXT, "
            + "disabled_ids TEXT);";
	
	/**
	 * Same columns as the contact table but without a primary key, so one username may appear more
	 * than once.
	 */
	private static final String GROUP_USERNAME_TABLE_CREATE =
	         "CREATE TABLE group_user (" 
	         + "nick TEXT, " 
	         + "avatar TEXT, " 
	         + "niuname TEXT, " 
	         + "type_id TEXT, " 
	         + "username TEXT);";
	
	private static final String ROBOT_TABLE_CREATE =
			"CREATE TABLE robots ("
			+ "username TEXT PRIMARY KEY, "
			+ "nick TEXT, "
			+ "avatar TEXT);";
}
