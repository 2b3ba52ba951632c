/*
 * Opens itv.db at schema version 3 and creates the server table that ServerInfoProvider serves.
 * The column-name constants spell the columns of that table.
 */
package com.ctc.melvetra.itv.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class ServerDataBaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "itv.db";
	/**
	 * Raising this makes onUpgrade run on existing installs, which empties the server table.
	 */
	private static final int DB_VERSION = 3;
	static final String TABLE_SERVER = "server";
	static final String TABLE_SERVER_APPMNG_COL = "appmngPath";
	static final String TABLE_SERVER_ID_COL = "_id";
	static final String TABLE_SERVER_IP_COL = "ip";
	static final String TABLE_SERVER_ISCHCKED_COL = "isChecked";
	static final String TABLE_SERVER_ISDEFAULT_COL = "isDefault";
	static final String TABLE_SERVER_MONTHENABLED_COL = "monthEnabled";
	static final String TABLE_SERVER_PORT_COL = "port";
	static final String TABLE_SERVER_PROVINCE_COL = "province";
	static final String TABLE_SERVER_SPCODE_COL = "spCode";

	ServerDataBaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// _id is an INTEGER PRIMARY KEY, so SQLite assigns it on insert when it is omitted, as
		// ServerManager does.
		database
				.execSQL("CREATE TABLE IF NOT EXISTS server (_id INTEGER PRIMARY KEY, ip VARCHAR(50), port VARCHAR(50), province VARCHAR(50), monthEnabled VARCHAR(10),isChecked INT(10),isDefault INT(10), appmngPath VARCHAR(100), spCode VARCHAR(100));");
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Any version change drops all saved servers and recreates the table empty.
		database.execSQL("DROP TABLE IF EXISTS server");
		onCreate(database);
	}
}
