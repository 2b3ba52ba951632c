/*
 * Opens the itv_program.db database at schema version 1 and defines its single program table,
 * which ProgramDao reads and writes.
 */
package com.ctc.melvetra.itv.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ProgramDataBaseHelper extends SQLiteOpenHelper {
	private static String DB_NAME = "itv_program.db";
	private static final int version = 1;

	public ProgramDataBaseHelper(Context context) {
		super(context, DB_NAME, null, version);
	}

	@Override
	public synchronized void close() {
		super.close();
	}

	/**
	 * A null name returns null without touching the database. Otherwise the table is dropped, any
	 * SQL error is ignored, the passed database is closed, and the name is returned.
	 */
	public String dropTable(SQLiteDatabase database, String tableName) {
		if (tableName == null)
			tableName = null;
		else {
			try {
				database.execSQL("DROP TABLE IF EXISTS " + tableName);
			} catch (Exception e) {
			}
			database.close();
		}
		return tableName;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database
				.execSQL("CREATE TABLE IF NOT EXISTS program (_id integer primary key autoincrement,id varchar(10),flag integer(2),time_status integer(2),vod_status integer(2),square_photo varchar(100),vod_url varchar(100),category_name varchar(100),live_url varchar(100),tysx_id varchar(100),type_id integer(2),program_name varchar(100),start_time varchar(100),end_time varchar(100),channel_name varchar(50),start varchar(50),end varchar(50))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// An upgrade keeps no data: the table is dropped and rebuilt empty.
		database.execSQL("DROP TABLE IF EXISTS program");
		onCreate(database);
	}
}
