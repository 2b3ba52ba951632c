package com.smart.router.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's default style: one row under the key ps_defult, whose value is the style folder
 * under mplug/main.
 */
public class DefaultStyleDao {
	private static final String KEY = "ps_defult";
	private final PlugDbHelper helper;

	public DefaultStyleDao(Context context) {
		helper = new PlugDbHelper(context);
	}

	public void insert(PlugInfo info) {
		ContentValues values = new ContentValues();
		values.put("ps_key", KEY);
		values.put("ps_name", info.name);
		values.put("ps_value", info.style);
		values.put("ps_display", info.display);
		helper.getWritableDatabase().insertWithOnConflict(PlugDbHelper.STYLE_TABLE, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
		helper.close();
	}

	public List<PlugInfo> findByKey(String key) {
		List<PlugInfo> list = new ArrayList<PlugInfo>();
		Cursor cursor = helper.getReadableDatabase().query(PlugDbHelper.STYLE_TABLE, null, "ps_key = ?",
				new String[] { key }, null, null, null);
		try {
			while (cursor.moveToNext()) {
				PlugInfo info = new PlugInfo();
				info.name = cursor.getString(cursor.getColumnIndexOrThrow("ps_name"));
				info.style = cursor.getString(cursor.getColumnIndexOrThrow("ps_value"));
				info.display = cursor.getInt(cursor.getColumnIndexOrThrow("ps_display"));
				list.add(info);
			}
		} finally {
			cursor.close();
			helper.close();
		}
		return list;
	}
}
