/*
 * Exposes the server table of ServerDataBaseHelper to other components through a ContentResolver.
 * Each operation first classifies the Uri with the shared UriMatcher. Single-row Uris add an _id
 * condition to the caller's selection, and inserts, bulk ones included, accept only the table Uri.
 * The helper is created in onCreate, and the database is opened on the first operation that asks
 * for it.
 */
package com.ctc.melvetra.itv.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.utils.StringUtils;

/**
 * Serves the server table under authority com.ctc.melvetra.itv.provider.myprovider. "server"
 * addresses the whole table and "server/#" addresses one row by _id.
 */
public class ServerInfoProvider extends ContentProvider {
	private static final int SERVER = 2;
	private static final int SERVERS = 1;
	/**
	 * -1 is what match returns for an unregistered Uri, which falls into each switch's default
	 * branch.
	 */
	private static final UriMatcher MATCHER = new UriMatcher(-1);
	private ServerDataBaseHelper dbHelper;
	static {
		// The codes 1 and 2 are the values of SERVERS and SERVER.
		MATCHER.addURI("com.ctc.melvetra.itv.provider.myprovider", "server", 1);
		MATCHER.addURI("com.ctc.melvetra.itv.provider.myprovider", "server/#", 2);
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] valuesArray) {
		SQLiteDatabase database = this.dbHelper.getWritableDatabase();
		// default throws for anything but the table Uri. The empty SERVERS case just leaves the
		// switch.
		switch (MATCHER.match(uri)) {
		default:
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		case SERVERS:
		}
		int count = 0;
		try {
			count = valuesArray.length;
			// Each insert() call gets the same open database from the helper, so all rows commit
			// together. An exception skips setTransactionSuccessful and rolls every row back.
			database.beginTransaction();
			for (int j = 0; j < count; j++) {
				insert(uri, valuesArray[j]);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			AppLog.error("Myprovide", "Exception:" + e.toString());
		} finally {
			database.endTransaction();
		}
		// The result is the array length, read before any insert runs.
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		SQLiteDatabase database = this.dbHelper.getWritableDatabase();
		switch (MATCHER.match(uri)) {
		default:
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		case SERVERS:
			count = database.delete("server", selection, selectionArgs);
			break;
		case SERVER:
			// The _id from the path is ANDed with any caller selection. For example, server/7 with
			// "ip=?" gives "(ip=?) and _id=7".
			String where = "_id=" + ContentUris.parseId(uri);
			if (StringUtils.isNotEmpty(selection))
				where = "(" + selection + ") and " + where;
			count = database.delete("server", where, selectionArgs);
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// dir marks a Uri for many rows and item a Uri for one row, following the Android cursor
		// MIME convention.
		String type = null;
		switch (MATCHER.match(uri)) {
		default:
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		case SERVERS:
			type = "vnd.android.cursor.dir/server";
			break;
		case SERVER:
			type = "vnd.android.cursor.item/server";
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase database = this.dbHelper.getWritableDatabase();
		switch (MATCHER.match(uri)) {
		default:
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		case SERVERS:

		}
		// SQLiteDatabase.insert returns -1 instead of throwing when an insert fails, so the
		// returned Uri then ends in -1.
		long rowId = database.insert("server", null, values);
		return ContentUris.withAppendedId(uri, rowId);
	}

	@Override
	public boolean onCreate() {
		this.dbHelper = new ServerDataBaseHelper(getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteDatabase database = this.dbHelper.getWritableDatabase();
		Cursor cursor = null;
		switch (MATCHER.match(uri)) {
		default:
			throw new IllegalArgumentException("unknow uri" + uri.toString());
		case SERVERS:
			cursor = database.query("server", projection, selection, selectionArgs,
					null, null, sortOrder);
			break;
		case SERVER:
			// The leading space has no effect in SQL. The condition is combined with a caller
			// selection the same way as in delete.
			String where = " _id=" + ContentUris.parseId(uri);
			if (StringUtils.isNotEmpty(selection))
				where = "(" + selection + ") and " + where;
			cursor = database.query("server", projection, where, selectionArgs, null,
					null, sortOrder);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase database = this.dbHelper.getWritableDatabase();
		int count = 0;
		switch (MATCHER.match(uri)) {
		default:
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		case SERVERS:
			count = database.update("server", values, selection, selectionArgs);
			break;
		case SERVER:
			// Returns the number of rows changed, at most one here because _id is the primary key.
			String where = "_id=" + ContentUris.parseId(uri);
			if (StringUtils.isNotEmpty(selection))
				where = "(" + selection + ") and " + where;
			count = database.update("server", values, where, selectionArgs);
		}
		return count;
	}
}
