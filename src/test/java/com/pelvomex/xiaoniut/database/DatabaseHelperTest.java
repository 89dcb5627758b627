package com.pelvomex.xiaoniut.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.pelvomex.xiaoniut.application.NiuApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
	/**
	 * Joins the first column of every row with spaces, in the order the query returns them; no
	 * rows gives "".
	 */
	private static String column(String sql) {
		Cursor cursor = NiuApplication.mDatabaseHelper.query(sql);
		StringBuilder sb = new StringBuilder();
		while (cursor.moveToNext())
			sb.append(cursor.getString(0)).append(' ');
		cursor.close();
		return sb.toString().trim();
	}

	@Test
	public void dictionaryAndDivisionsAreLoadedByInitDB() {
		// The lookups below only find rows after initDB has loaded the dictionary and division
		// tables.
		NiuApplication.getInstance().initDB();
		DatabaseHelper db = NiuApplication.mDatabaseHelper;
		assertEquals("订单状态", db.getDictModuleName("order_status"));
		// Eight order statuses; rows with is_delete other than '0' are left out.
		assertEquals("112100 112101 112102 112103 112104 112105 112106 112107",
				column("SELECT dict_id FROM niu_dict WHERE dict_module = 'order_status' and is_delete= '0' "));
		// Division codes hold 2 digits each of province, city and district: 330100 is a city, and
		// 110105 is district 05 of city 01 of province 11.
		assertEquals("330100", db.getDictIDByCity("杭州"));
		assertEquals("110105", db.getDictIDByCity("朝阳"));
		// the city picker's queries: cities of a province, districts of a city
		assertEquals("市辖区 县", column("SELECT dict_short_name FROM niu_division WHERE SUBSTR( dict_code, 1, 2 ) = '11' "
				+ "AND SUBSTR( dict_code, 3, 2) != '00'  AND SUBSTR( dict_code, 5, 2) = '00'"));
		// Districts of city 3311: its own row ends in '00' and is excluded.
		assertEquals("莲都区 景宁县", column("SELECT dict_short_name FROM niu_division WHERE SUBSTR( dict_code, 1, 4 ) = '3311' "
				+ "AND SUBSTR( dict_code, 5, 2) != '00'"));
	}
}
