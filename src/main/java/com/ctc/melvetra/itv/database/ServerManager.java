/*
 * Keeps the list of configured servers through ServerInfoProvider and chooses which one the app
 * talks to. queryAll reads rows back into LocalServer objects, insert adds only servers not
 * already stored, and updateIsChecked sets the flag that setDefault later uses to pick the active
 * server. setDefault publishes the choice into AppData and SharedPreferManager, where the base URL
 * and related settings are kept.
 */
package com.ctc.melvetra.itv.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.data.LocalServer;
import com.ctc.melvetra.itv.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class ServerManager {
	private static final String CONTENT_URL = "content://com.ctc.melvetra.itv.provider.myprovider/server";
	private Context context;

	public ServerManager(Context context) {
		this.context = context;
	}

	/**
	 * Uses the first server whose isCheck is set. With none checked, a new empty LocalServer
	 * becomes current, still carrying the full list.
	 */
	public static void setDefault(ArrayList<LocalServer> serverList) {
		LocalServer emptyServer = new LocalServer();
		Iterator<LocalServer> iterator = serverList.iterator();

		// Pick the first checked server, or an empty one if none is checked
		LocalServer server;
		do {
			if (!iterator.hasNext()) {
				server = emptyServer;
				break;
			}
			server = iterator.next();
		} while (!server.isCheck);

		server.serverList = serverList;
		AppData.localServer = server;

		StringBuilder builder = new StringBuilder("http://");
		builder.append(AppData.localServer.ip).append(":");
		builder.append(AppData.localServer.port).append("/");
		SharedPreferManager.setAppDataInfo(C.str.BASE_URL_KEY, builder.toString());
		SharedPreferManager.setAppDataInfo(C.str.DEFAULT_URL_KEY, builder + "JsonServlet.do");
		SharedPreferManager.setAppDataInfo(C.str.APPMNG_PATH_KEY, AppData.localServer.appmngPath);
		SharedPreferManager.setAppDataInfo(C.str.SPCODE_KEY, AppData.localServer.spCode);
		// monthEnabled is stored as true only when it parses to 1. An empty value leaves the saved
		// setting unchanged, and a non-numeric one makes parseInt throw.
		if (StringUtils.isNotEmpty(AppData.localServer.monthEnabled))
			SharedPreferManager.setAppDataInfo(C.str.MONTHENABLED,
					Integer.parseInt(AppData.localServer.monthEnabled) == 1);
	}

	/**
	 * Returns the provider's bulk count, or 0 when the list is null or empty or every server is
	 * already stored.
	 */
	public int insert(ArrayList<LocalServer> serverList) {
		int count = 0;
		ContentResolver contentResolver = this.context.getContentResolver();
		Uri uri = Uri.parse("content://com.ctc.melvetra.itv.provider.myprovider/server");
		ArrayList<LocalServer> existingList = queryAll();
		if ((serverList != null) && (serverList.size() > 0)) {
			ContentValues[] valuesArray = new ContentValues[serverList.size()];
			Iterator<LocalServer> iterator = serverList.iterator();
			int index = 0;
			while (true) {
				if (!iterator.hasNext()) {
					// A null first slot means every server was skipped, so no bulk insert is made.
					// copyOf trims the array to the index slots actually filled.
					if (valuesArray[0] != null)
						count = contentResolver.bulkInsert(uri, Arrays.copyOf(valuesArray, index));
					break;
				}
				LocalServer server = iterator.next();
				// Duplicates are judged by LocalServer's equals against the rows read at the
				// start.
				if ((existingList != null) && (existingList.size() > 0) && (existingList.contains(server)))
					continue;
				ContentValues values = new ContentValues();
				values.put("ip", server.ip);
				values.put("port", server.port);
				values.put("province", server.province);
				// Booleans are stored as 1 or 0, which queryAll turns back into booleans by
				// comparing with 1.
				values.put("isChecked", Boolean.valueOf(server.isCheck));
				values.put("monthEnabled", server.monthEnabled);
				values.put("isDefault", Boolean.valueOf(server.isDefault));
				values.put("appmngPath", server.appmngPath);
				values.put("spCode", server.spCode);
				int next = index + 1;
				valuesArray[index] = values;
				index = next;
			}
		}
		return count;
	}

	/**
	 * Rows come back in _id order. Columns are looked up by name, so the projection order can
	 * change freely.
	 */
	public ArrayList<LocalServer> queryAll() {
		ArrayList<LocalServer> list = new ArrayList<>();
		Uri uri = Uri.parse("content://com.ctc.melvetra.itv.provider.myprovider/server");
		Cursor cursor = this.context.getContentResolver().query(
				uri,
				new String[] { "_id", "ip", "port", "province", "isChecked", "isDefault", "monthEnabled", "appmngPath",
						"spCode" }, null, null, "_id");
		while (cursor.moveToNext()) {
			LocalServer server = new LocalServer();
			server.id = cursor.getInt(cursor.getColumnIndex("_id"));
			server.ip = cursor.getString(cursor.getColumnIndex("ip"));
			server.port = cursor.getString(cursor.getColumnIndex("port"));
			server.province = cursor.getString(cursor.getColumnIndex("province"));
			server.isCheck = (1 == cursor.getInt(cursor.getColumnIndex("isChecked")));
			server.isDefault = (1 == cursor.getInt(cursor.getColumnIndex("isDefault")));
			server.monthEnabled = cursor.getString(cursor.getColumnIndex("monthEnabled"));
			server.appmngPath = cursor.getString(cursor.getColumnIndex("appmngPath"));
			server.spCode = cursor.getString(cursor.getColumnIndex("spCode"));
			list.add(server);
		}
		cursor.close();
		return list;
	}

	/**
	 * Targets one row by _id through the single-row Uri and changes only isChecked. Returns 1 when
	 * that row exists and 0 otherwise.
	 */
	public int updateIsChecked(int id, boolean checked) {
		Uri uri = Uri.parse("content://com.ctc.melvetra.itv.provider.myprovider/server/" + id);
		ContentValues values = new ContentValues();
		values.put("isChecked", Boolean.valueOf(checked));
		return this.context.getContentResolver().update(uri, values, null, null);
	}
}
