package com.smart.router.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed home-page plug-ins (table plug) and the chosen page style (table plug_style).
 * count, query and delete take the callers' own WHERE clause; an empty one means every row.
 * Callers make a helper where they need one and never close it, so each call closes the database.
 */
public class PlugDbHelper extends SQLiteOpenHelper {
	static final String TABLE = "plug";
	static final String STYLE_TABLE = "plug_style";

	public PlugDbHelper(Context context) {
		super(context, "plug.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, pmp_name TEXT,"
				+ " pmp_nameid TEXT, pmp_appurl TEXT, pmp_height REAL, pmp_version TEXT, pmp_main INTEGER,"
				+ " pmp_display INTEGER, pmp_sort INTEGER)");
		db.execSQL("CREATE TABLE " + STYLE_TABLE + " (ps_key TEXT PRIMARY KEY, ps_name TEXT,"
				+ " ps_value TEXT, ps_display INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private static String where(String where) {
		return where == null || where.length() == 0 ? "" : " WHERE " + where;
	}

	public int count(String where) {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE + where(where), null);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
			close();
		}
	}

	public List<PlugInfo> query(String where) {
		List<PlugInfo> list = new ArrayList<PlugInfo>();
		Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM " + TABLE + where(where), null);
		try {
			while (cursor.moveToNext()) {
				PlugInfo info = new PlugInfo();
				info.name = cursor.getString(cursor.getColumnIndexOrThrow("pmp_name"));
				info.nameId = cursor.getString(cursor.getColumnIndexOrThrow("pmp_nameid"));
				info.appUrl = cursor.getString(cursor.getColumnIndexOrThrow("pmp_appurl"));
				info.height = cursor.getFloat(cursor.getColumnIndexOrThrow("pmp_height"));
				info.version = cursor.getString(cursor.getColumnIndexOrThrow("pmp_version"));
				info.main = cursor.getInt(cursor.getColumnIndexOrThrow("pmp_main"));
				info.display = cursor.getInt(cursor.getColumnIndexOrThrow("pmp_display"));
				info.sort = cursor.getInt(cursor.getColumnIndexOrThrow("pmp_sort"));
				list.add(info);
			}
		} finally {
			cursor.close();
			close();
		}
		return list;
	}

	public void insert(PlugInfo info) {
		ContentValues values = new ContentValues();
		values.put("pmp_name", info.name);
		values.put("pmp_nameid", info.nameId);
		values.put("pmp_appurl", info.appUrl);
		values.put("pmp_height", info.height);
		values.put("pmp_version", info.version);
		values.put("pmp_main", info.main);
		values.put("pmp_display", info.display);
		values.put("pmp_sort", info.sort);
		getWritableDatabase().insert(TABLE, null, values);
		close();
	}

	public void delete(String where) {
		getWritableDatabase().delete(TABLE, where, null);
		close();
	}
}
