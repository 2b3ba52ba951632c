/*
 * Reads and writes the server list through the provider's content URI rather than the database
 * itself, and turns the chosen server into the app's base URLs. queryAll loads every row into
 * LocalServer objects, insert adds only servers not already stored, updateIsChecked sets one row's
 * flag, and setDefault publishes the checked server to AppData and SharedPreferManager.
 */
package com.torsazo.itv.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.torsazo.itv.data.AppData;
import com.torsazo.itv.data.C;
import com.torsazo.itv.data.LocalServer;
import com.torsazo.itv.widget.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class ServerManager {

	private static final String CONTENT_URL = "content://com.ctc.melvetra.itv.provider.myprovider/server";
	private Context context;

	public ServerManager(Context context) {
		this.context = context;
	}

	public ArrayList<LocalServer> queryAll() {
		ArrayList<LocalServer> localServers = new ArrayList<LocalServer>();
		Uri url = Uri.parse(CONTENT_URL);
		// Rows come back sorted by _id; columns are looked up by name below, so the order of this
		// projection does not matter.
		Cursor cursor = context.getContentResolver().
				query(url, new String[] {
						ServerDataBaseHelper.TABLE_SERVER_ID_COL,
						ServerDataBaseHelper.TABLE_SERVER_IP_COL,
				ServerDataBaseHelper.TABLE_SERVER_PORT_COL,
				ServerDataBaseHelper.TABLE_SERVER_PROVINCE_COL,
				ServerDataBaseHelper.TABLE_SERVER_ISCHCKED_COL,
				ServerDataBaseHelper.TABLE_SERVER_ISDEFAULT_COL,
				ServerDataBaseHelper.TABLE_SERVER_MONTHENABLED_COL,
				ServerDataBaseHelper.TABLE_SERVER_APPMNG_COL},
						null, null, ServerDataBaseHelper.TABLE_SERVER_ID_COL);
		while (cursor.moveToNext()) {
			LocalServer server = new LocalServer();
			server.id = cursor.getInt(
					cursor.getColumnIndex(ServerDataBaseHelper.TABLE_SERVER_ID_COL)
			);
			server.ip = cursor.getString(
					cursor.getColumnIndex(ServerDataBaseHelper.TABLE_SERVER_IP_COL));
			server.port = cursor.getString(
					cursor.getColumnIndex(ServerDataBaseHelper.TABLE_SERVER_PORT_COL));
			server.province = cursor.getString(
					cursor.getColumnIndex(ServerDataBaseHelper.TABLE_SERVER_PROVINCE_COL));
			// The flags are stored as integers and read as true only when equal to 1.
			server.isCheck = cursor.getInt(
					cursor.getColumnIndex(ServerDataBaseHelper.TABLE_SERVER_ISCHCKED_COL)
			) == 1;
			server.isDefault = cursor.getInt(
					cursor.getColumnIndex(ServerDataBaseHelper.TABLE_SERVER_ISDEFAULT_COL)
			) == 1;
			server.monthEnabled = cursor.getString(cursor.getColumnIndex(ServerDataBaseHelper.TABLE_SERVER_MONTHENABLED_COL));
			server.appmngPath = cursor.getString(cursor.getColumnIndex(ServerDataBaseHelper.TABLE_SERVER_APPMNG_COL));
			localServers.add(server);
		}
		cursor.close();
		return localServers;
	}

	/**
	 * pos is used as the row's _id in an item URI, not as a list index; returns the number of rows
	 * updated, which is 0 when no row has that _id.
	 */
	public int updateIsChecked(int pos, boolean isChecked) {
		String url = CONTENT_URL + "/" + pos;
		Uri uri = Uri.parse(url);
		ContentValues values = new ContentValues();
		values.put(ServerDataBaseHelper.TABLE_SERVER_ISCHCKED_COL, isChecked);
		int res = context.getContentResolver().update(uri, values, null, null);
		return res;
	}

	public int insert(ArrayList<LocalServer> localServers) {
		int res = 0;
		ContentResolver resolver = context.getContentResolver();
		Uri url = Uri.parse(CONTENT_URL);
		ArrayList<LocalServer> alredyServer = queryAll();
		if (localServers != null && localServers.size() > 0) {
			ContentValues[] valuesArr = new ContentValues[localServers.size()];
			int i = 0;
			for (LocalServer mS : localServers) {
				// Membership is decided by LocalServer.equals; new entries are packed at the front
				// of valuesArr.
				if (alredyServer == null || alredyServer.size() <= 0 || !alredyServer.contains(mS)) {
					ContentValues values = new ContentValues();
					values.put(ServerDataBaseHelper.TABLE_SERVER_IP_COL, mS.ip);
					values.put(ServerDataBaseHelper.TABLE_SERVER_PORT_COL, mS.port);
					values.put(ServerDataBaseHelper.TABLE_SERVER_PROVINCE_COL, mS.province);
					values.put(ServerDataBaseHelper.TABLE_SERVER_ISCHCKED_COL, mS.isCheck);
					values.put(ServerDataBaseHelper.TABLE_SERVER_MONTHENABLED_COL, mS.monthEnabled);
					values.put(ServerDataBaseHelper.TABLE_SERVER_ISDEFAULT_COL, mS.isDefault);
					values.put(ServerDataBaseHelper.TABLE_SERVER_APPMNG_COL, mS.appmngPath);
					valuesArr[i] = values;
					i ++;
				}
			}
			// valuesArr[0] stays null when every server was already stored, and then nothing is
			// inserted and 0 is returned; otherwise copyOf drops the unused tail, so 3 servers
			// with 1 already stored give i = 2 and two inserts.
			if(valuesArr[0]!= null){
				res = resolver.bulkInsert(url, Arrays.copyOf(valuesArr, i));
			}
		}
		return res;
	}

	/**
	 * Picks the first server with isCheck set, or a new LocalServer when none is checked, attaches
	 * the whole list to it and makes it AppData.localServer.
	 */
	public static void setDefault(ArrayList<LocalServer> localServers) {
		LocalServer localServer = new LocalServer();
		for (LocalServer server : localServers) {
			if (server.isCheck) {
				localServer = server;
				break;
			}
		}
		localServer.serverList = localServers;
		AppData.localServer = localServer;
		StringBuilder sb = new StringBuilder("http://");
		sb.append(AppData.localServer.ip).append(":");
		sb.append(AppData.localServer.port).append("/");
		SharedPreferManager.setAppDataInfo(C.str.BASE_URL_KEY, sb.toString());
		SharedPreferManager.setAppDataInfo(C.str.DEFAULT_URL_KEY, sb.append("JsonServlet.do").toString());
		SharedPreferManager.setAppDataInfo(C.str.APPMNG_PATH_KEY, AppData.localServer.appmngPath);
		// An empty monthEnabled writes nothing for MONTHENABLED; otherwise the value must parse as
		// an integer or parseInt throws NumberFormatException, and only 1 stores true.
		if (StringUtils.isNotEmpty(AppData.localServer.monthEnabled)) {
			SharedPreferManager.setAppDataInfo(C.str.MONTHENABLED, Integer.parseInt(AppData.localServer.monthEnabled) == 1);
		}
	}
}
