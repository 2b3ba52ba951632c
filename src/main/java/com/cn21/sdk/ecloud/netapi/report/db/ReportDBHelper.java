/*
 * Opens the report SQLite database and defines its three tables, flow, config and action. Each
 * table has an autoincrement _id, a retry_times counter that starts at 0, and an insert_time
 * filled with local time on insert. SQLiteOpenHelper calls onCreate when the file is new and
 * onUpgrade when the stored version is below the one requested. The upgrade drops all three tables
 * and rebuilds them, so stored rows are lost. The file name lives in a static field shared by
 * every instance.
 */
package com.cn21.sdk.ecloud.netapi.report.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cn21.sdk.android.util.DLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * 日志业务数据库帮助类<br>
 * config 配置表<br>
 * flow 流量统计表<br>
 * action 事件统计表<br>
 */
@NBSInstrumented
public class ReportDBHelper extends SQLiteOpenHelper {

	private String TAG = ReportDBHelper.class.getSimpleName();

	private static final int DB_VERSION = 1;
	/**
	 * Static and reassignable: the two-argument constructor overwrites it, so a later no-argument
	 * constructor opens the last name given there instead of the default.
	 */
	private static String DB_NAME = "com_cn21_ecloud_report.db";

	public ReportDBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public ReportDBHelper(Context context, String dbName) {
		this(context, dbName, null, DB_VERSION);
		// Assigned after this(...) because the constructor call must come first. The name has
		// already reached the superclass here, so this assignment only changes later default
		// instances and the log text.
		DB_NAME = dbName;
	}

	public ReportDBHelper(Context context) {
		this(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Template filled by String.format, e.g. "flow" gives drop table if exists [flow];. The if
	 * exists clause keeps the upgrade from failing when a table is absent.
	 */
	private static final String DROP_SQL = "drop table if exists [%s];";

	private static final String CREATE_FLOW_EVENT_SQL = "CREATE TABLE [flow] ("
			+ "[_id] INTEGER NOT NULL PRIMARY KEY ON CONFLICT FAIL AUTOINCREMENT,"
			+ "[user_account] VARCHAR(50),"
			+ "[app_key] VARCHAR(60),"
			+ "[network_access_mode] VARCHAR(20),"
			+ "[telecoms_operator] VARCHAR(20),"
			+ "[upload_dataflow] INT64,"
			+ "[download_dataflow] INT64,"
			+ "[upload_file_count] INT,"
			+ "[download_file_count] INT,"
			+ "[retry_times] INT DEFAULT (0),"
			+ "[insert_time] DATETIME DEFAULT (datetime('now','localtime')));";

	private static final String DELETE_FLOW_EVENT_SQL = String.format(
			DROP_SQL, "flow");

	/**
	 * The config and action tables have identical columns, so both DAOs write and read rows with
	 * the same field mapping.
	 */
	private static final String CREATE_CONFIG_SQL = "CREATE TABLE [config] ("
			+ "[_id] INTEGER PRIMARY KEY ON CONFLICT FAIL AUTOINCREMENT,"
			+ "[user_account] VARCHAR(50)," 
			+ "[key] VARCHAR(50),"
			+ "[value] TEXT," 
			+ "[insert_time] DATETIME DEFAULT (datetime('now','localtime')),"
			+ "[retry_times] INT DEFAULT (0)," 
			+ "[comment] TEXT);";

	private static final String DELETE_CONFIG_SQL = String.format(DROP_SQL,
			"config");

	private static final String CREATE_ACTION_SQL = "CREATE TABLE [action] ("
			+ "[_id] INTEGER PRIMARY KEY ON CONFLICT FAIL AUTOINCREMENT,"
			+ "[user_account] VARCHAR(50)," 
			+ "[key] VARCHAR(50),"
			+ "[value] TEXT," 
			+ "[insert_time] DATETIME DEFAULT (datetime('now','localtime')),"
			+ "[retry_times] INT DEFAULT (0)," 
			+ "[comment] TEXT);";

	private static final String DELETE_ACTION_SQL = String.format(DROP_SQL,
			"action");

	/**
	 * Any non-null db is a SQLiteDatabase, so each statement goes through
	 * NBSSQLiteInstrumentation.execSQL.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		if( !( db instanceof SQLiteDatabase )){ db.execSQL(CREATE_FLOW_EVENT_SQL); }else{ NBSSQLiteInstrumentation.execSQL( db , CREATE_FLOW_EVENT_SQL); }
		if( !( db instanceof SQLiteDatabase )){ db.execSQL(CREATE_CONFIG_SQL); }else{ NBSSQLiteInstrumentation.execSQL( db , CREATE_CONFIG_SQL); }
		if( !( db instanceof SQLiteDatabase )){ db.execSQL(CREATE_ACTION_SQL); }else{ NBSSQLiteInstrumentation.execSQL( db , CREATE_ACTION_SQL); }

		DLog.d(TAG, "create database " + DB_NAME);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if( !( db instanceof SQLiteDatabase )){ db.execSQL(DELETE_FLOW_EVENT_SQL); }else{ NBSSQLiteInstrumentation.execSQL( db , DELETE_FLOW_EVENT_SQL); }
		if( !( db instanceof SQLiteDatabase )){ db.execSQL(DELETE_CONFIG_SQL); }else{ NBSSQLiteInstrumentation.execSQL( db , DELETE_CONFIG_SQL); }
		if( !( db instanceof SQLiteDatabase )){ db.execSQL(DELETE_ACTION_SQL); }else{ NBSSQLiteInstrumentation.execSQL( db , DELETE_ACTION_SQL); }
		// Recreates the dropped tables with the current schema, leaving them empty.
		onCreate(db);

		DLog.d(TAG, "upgrade database " + DB_NAME);
	}
}
