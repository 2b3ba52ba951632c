package com.smart.router.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.ctc.itv.melvetra.R;
import com.melvetra.database.RouterDbHelper;
import com.smart.router.entity.AppItem;

import java.util.LinkedList;

/**
 * The older screens' gateway apps: each gateway's app grid (by its MAC) in the router store's
 * plugin table. The default grid is kept under AABBCCZZ and stands for a gateway that has none of
 * its own; init fills it in once (the defaults the older Application set up).
 */
public class DeviceDatabase {
	public static final String DEFAULT_GATEWAY = "AABBCCZZ";
	private static DeviceDatabase instance;
	private final RouterDbHelper helper;

	private DeviceDatabase(Context context) {
		helper = RouterDbHelper.getInstance(context.getApplicationContext());
	}

	public static DeviceDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceDatabase(context);
			init(context);
		}
		return instance;
	}

	public static void init(Context context) {
		DeviceDatabase db = getInstance(context);
		if (db.isInit()) {
			return;
		}
		db.insertAppItem(new AppItem(4, "我的网关", "-4", true, "", 0, "", "", "",
				0, "", "", "system", 0, R.drawable.net_ny_gateway), DEFAULT_GATEWAY);
		db.insertAppItem(new AppItem(5, "我的WiFi", "-5", true, "", 0, "", "", "",
				0, "", "", "system", 0, R.drawable.net_my_wifi), DEFAULT_GATEWAY);
		db.insertAppItem(new AppItem(6, "在线设备", "-6", true, "", 0, "", "",
				"", 0, "", "", "system", 0, R.drawable.net_have_equipment), DEFAULT_GATEWAY);
		db.insertAppItem(new AppItem(7, "一键测速", "-7", true, "", 0, "",
				"", "", 0, "", "", "system", 0, R.drawable.net_key_to_speed), DEFAULT_GATEWAY);
		db.insertAppItem(new AppItem(8, "上行提速", "-8", true, "", 0, "",
				"", "", 0, "", "", "system", 0, R.drawable.ym_gateway_rocket), DEFAULT_GATEWAY);
		db.insertAppItem(new AppItem(9, "天翼极速", "-9", true, "", 0, "", "", "",
				0, "", "", "system", 0, R.drawable.net_intelligent_acceleration), DEFAULT_GATEWAY);
		db.insertAppItem(new AppItem(11, "家庭云", "-11", true, "", 0, "", "",
				"", 0, "", "", "system", 0, R.drawable.net_home_ecloud_icon), DEFAULT_GATEWAY);
		db.insertAppItem(new AppItem(10, "远程下载", "-10", true, "", 1,
				"com.xunlei.tvassistantforyueme", "", "", R.drawable.xunlei_download, "", "", "system", 0,
				R.drawable.xunlei_download), DEFAULT_GATEWAY);
		db.insertAppItem(new AppItem(0, "添加", "-19", true, "", 0, "", "", "", 0, "", "", "system", 0,
				R.drawable.net_add_icon), DEFAULT_GATEWAY);
	}

	/** Whether the default grid is there. */
	public boolean isInit() {
		return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "plugin", "deviceId=?",
				new String[]{DEFAULT_GATEWAY}) > 0;
	}

	public void insertAppItem(AppItem item, String mac) {
		ContentValues values = new ContentValues();
		values.put("deviceId", mac);
		values.put("appid", item.getId());
		values.put("apptype", item.getType());
		values.put("plugin_name", item.getPlugin_name());
		values.put("pname", item.getName());
		values.put("package_name", item.getPackagename());
		values.put("activity_name", item.getClassname());
		values.put("homepage_path", item.getSetupweb_page());
		values.put("plugin_icon_url", item.getIconurl());
		values.put("plugin_icon_path", item.getStore_icon_path());
		values.put("plugin_description", item.getApp_descr());
		values.put("resbgid", item.getResbgId());
		values.put("resbgid2", item.getResbgId2());
		values.put("ischecked", item.isChecked() ? 1 : 0);
		helper.getWritableDatabase().insert("plugin", null, values);
	}

	/** The gateway's apps (checked ones only when checkedOnly), or the default grid when it has none. */
	public LinkedList<AppItem> getApps(boolean checkedOnly, String mac) {
		LinkedList<AppItem> apps = query(checkedOnly, mac);
		return apps.isEmpty() ? query(checkedOnly, DEFAULT_GATEWAY) : apps;
	}

	/** The platform's app grid: the same plugin table as getApps, by the gateway's MAC. */
	public LinkedList<AppItem> getPlatformApps(boolean checkedOnly, String mac) {
		return getApps(checkedOnly, mac);
	}

	private LinkedList<AppItem> query(boolean checkedOnly, String mac) {
		LinkedList<AppItem> apps = new LinkedList<AppItem>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("plugin", null, checkedOnly ? "deviceId=? and ischecked=1" : "deviceId=?",
				new String[]{mac}, null, null, null);
		while (cursor.moveToNext()) {
			apps.add(new AppItem(cursor.getInt(cursor.getColumnIndex("appid")),
					cursor.getString(cursor.getColumnIndex("pname")),
					cursor.getString(cursor.getColumnIndex("plugin_name")),
					cursor.getInt(cursor.getColumnIndex("ischecked")) == 1,
					cursor.getString(cursor.getColumnIndex("plugin_icon_url")),
					cursor.getInt(cursor.getColumnIndex("apptype")),
					cursor.getString(cursor.getColumnIndex("package_name")),
					cursor.getString(cursor.getColumnIndex("activity_name")),
					cursor.getString(cursor.getColumnIndex("homepage_path")),
					cursor.getInt(cursor.getColumnIndex("resbgid")), "",
					cursor.getString(cursor.getColumnIndex("plugin_icon_path")),
					cursor.getString(cursor.getColumnIndex("plugin_description")), 0,
					cursor.getInt(cursor.getColumnIndex("resbgid2"))));
		}
		cursor.close();
		return apps;
	}
}
