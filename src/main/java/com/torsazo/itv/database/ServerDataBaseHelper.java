/*
 * Defines the SQLite file and the server table behind ServerInfoProvider, and exports the table
 * and column names so that the provider and ServerManager build their queries from the same
 * constants.
 */
package com.torsazo.itv.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class ServerDataBaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "itv.db";
	/**
	 * Opening a file made with version 1 runs onUpgrade, which empties the server table.
	 */
	private static final int DB_VERSION = 2;
	static final String TABLE_SERVER = "server";
	static final String TABLE_SERVER_APPMNG_COL = "appmngPath";
	static final String TABLE_SERVER_ID_COL = "_id";
	static final String TABLE_SERVER_IP_COL = "ip";
	static final String TABLE_SERVER_PORT_COL = "port";
	static final String TABLE_SERVER_MONTHENABLED_COL = "monthEnabled";
	static final String TABLE_SERVER_PROVINCE_COL = "province";
	static final String TABLE_SERVER_ISCHCKED_COL = "isChecked";
	static final String TABLE_SERVER_ISDEFAULT_COL = "isDefault";

	ServerDataBaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		// _id INTEGER PRIMARY KEY aliases SQLite's rowid, so inserts without an _id get the next
		// id, which the provider's item URIs then address.
		sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_SERVER +
				" (" + TABLE_SERVER_ID_COL + " INTEGER PRIMARY KEY, " +
				TABLE_SERVER_IP_COL + " VARCHAR(50), " +
				TABLE_SERVER_PORT_COL + " VARCHAR(50), " +
				TABLE_SERVER_PROVINCE_COL + " VARCHAR(50), " +
				TABLE_SERVER_MONTHENABLED_COL + " VARCHAR(10)," +
				TABLE_SERVER_ISCHCKED_COL + " INT(10)," +
				TABLE_SERVER_ISDEFAULT_COL + " INT(10), " +
				TABLE_SERVER_APPMNG_COL + " VARCHAR(100));"
		);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		// Drops and rebuilds the table, so stored servers are lost on any version change.
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_SERVER);
		onCreate(sqLiteDatabase);
	}

}
