/*
 * Exposes the server table as a content provider: a URI naming the table addresses all rows, and
 * one ending in a number addresses the row with that _id. Each operation matches the URI, turns an
 * item URI into an _id condition joined to the caller's selection, and runs the matching SQLite
 * call on the helper's database. Unmatched URIs raise IllegalArgumentException.
 */
package com.torsazo.itv.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.torsazo.itv.utils.AppLog;
import com.torsazo.itv.widget.StringUtils;

public class ServerInfoProvider extends ContentProvider {

	private ServerDataBaseHelper dbHelper;
	/**
	 * SERVERS matches the table path and SERVER matches table/<number>; any other URI gets
	 * NO_MATCH and reaches the default branches.
	 */
	private static final UriMatcher MATCHER;
	private static final int SERVERS = 1;
	private static final int SERVER = 2;

	static {
		MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		MATCHER.addURI("com.ctc.melvetra.itv.provider.myprovider", ServerDataBaseHelper.TABLE_SERVER, SERVERS);
		MATCHER.addURI("com.ctc.melvetra.itv.provider.myprovider", (ServerDataBaseHelper.TABLE_SERVER + "/#"), SERVER);
	}

	public ServerInfoProvider() {}

	@Override
	public boolean onCreate() {
		// Only builds the helper; the database file is opened on the first query or write.
		dbHelper = new ServerDataBaseHelper(getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor;
		switch (MATCHER.match(uri)) {
			case SERVERS: cursor = db.query(ServerDataBaseHelper.TABLE_SERVER, projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case SERVER: long id = ContentUris.parseId(uri);
				// The id comes from the URI's last segment and is written into the SQL as a
				// literal, so selectionArgs bind only the caller's own placeholders; for
				// .../server/3 with selection "ip=?" the clause becomes "ip=? and  _id=3".
				String where = " " + ServerDataBaseHelper.TABLE_SERVER_ID_COL + "=" + id;
				if (StringUtils.isNotEmpty(selection)) {
					where = selection + " and " + where;
				}
				cursor = db.query(ServerDataBaseHelper.TABLE_SERVER, projection, where, selectionArgs, null, null, sortOrder);
				break;
			default: throw new IllegalArgumentException("unknow uri" + uri.toString());
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		String type;
		switch (MATCHER.match(uri)) {
			case SERVERS: type = "vnd.android.cursor.dir/server";
				break;
			case SERVER: type = "vnd.android.cursor.item/server";
				break;
			default: throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}
		return type;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int insertNum = 0;
		switch (MATCHER.match(uri)) {
			case SERVERS:try {
				// The count returned is the number of values passed in, taken before any insert
				// runs.
				insertNum = values.length;
				// Each insert call gets the same open database from the helper, so all rows join
				// this one transaction and are committed together, or rolled back after an
				// exception.
				db.beginTransaction();
				for (int i = 0; i < insertNum; i ++) {
					insert(uri, values[i]);
				}
				db.setTransactionSuccessful();
			}catch (Exception exception){
				AppLog.error("Myprovide","Exception:"+exception.toString());
			}finally {
				db.endTransaction();
			}
			break;
			case SERVER:
			default: throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}
		return insertNum;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowid;
		switch (MATCHER.match(uri)) {
			// db.insert returns -1 when the row cannot be added, and the returned URI then ends in
			// -1.
			case SERVERS: rowid = db.insert(ServerDataBaseHelper.TABLE_SERVER, null, values);
				break;
			case SERVER: default: throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}
		return ContentUris.withAppendedId(uri, rowid);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int rowId ;
		switch (MATCHER.match(uri)) {
			// rowId holds the number of rows deleted, not a row id.
			case SERVERS: rowId = db.delete(ServerDataBaseHelper.TABLE_SERVER, selection, selectionArgs);
				break;
			case SERVER: long id = ContentUris.parseId(uri);
				// Same literal _id condition as in query, placed after any caller selection.
				String where = ServerDataBaseHelper.TABLE_SERVER_ID_COL + "=" + id;
				if (StringUtils.isNotEmpty(selection)) {
					where = selection + " and "  + where;
				}
				rowId = db.delete(ServerDataBaseHelper.TABLE_SERVER, where, selectionArgs);
				break;
			default: throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}
		return rowId;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int rowId ;
		switch (MATCHER.match(uri)) {
			// Returns the number of rows changed.
			case SERVERS: rowId = db.update(ServerDataBaseHelper.TABLE_SERVER, values, selection, selectionArgs);
				break;
			case SERVER: long id = ContentUris.parseId(uri);
				String where = ServerDataBaseHelper.TABLE_SERVER_ID_COL + "=" + id;
				if (StringUtils.isNotEmpty(selection)) {
					where = selection + " and "  + where;
				}
				rowId = db.update(ServerDataBaseHelper.TABLE_SERVER, values, where, selectionArgs);
				break;
			default: throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}
		return rowId;
	}
}
