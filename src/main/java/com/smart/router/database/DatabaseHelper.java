package com.smart.router.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The stored smart-home devices, by device_id: name, kind, place, address and the SmartLink
 * module's versions, as the device screens read them.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, "smart_device.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE device (device_id INTEGER PRIMARY KEY, device_name TEXT, type TEXT, mac TEXT,"
				+ " deviceWhere TEXT, isSubscribe TEXT, ip TEXT, typeIdentifier TEXT, smartLinkHardwareVersion TEXT,"
				+ " smartLinkDevfileVersion TEXT, smartLinkSoftwareVersion TEXT, smartLinkPlatform TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Cursor query(String table, String selection, String[] selectionArgs) {
		return getReadableDatabase().query(table, null, selection, selectionArgs, null, null, null);
	}
}
