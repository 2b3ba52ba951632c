package com.smart.router.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melvetra.config.AppConfig;
import com.smart.router.entity.InteHomeFurnishing;

/**
 * The older smart-home store the device backup (SmartDeviceSynchronousActivity) reads and
 * restores: devices, appliance types, appliance controls, button codes and the help flags, each
 * row kept under its owner (the user name followed by the gateway's MAC, in "username"). The
 * device screens (HaierAirBoxActivity) read a device's address and SmartLink versions here.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance;

    public DatabaseHelper(Context context) {
        super(context, "smart_backup.db", null, 1);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists device(username varchar(100), device_id Integer, device_name varchar(50),"
                + " mac varchar(50), type varchar(50), lock Integer, communication_id Integer, key varchar(100),"
                + " password Integer, deviceWhere varchar(50), isSubscribe varchar(10), ip varchar(50),"
                + " typeIdentifier varchar(100), smartLinkHardwareVersion varchar(50), smartLinkDevfileVersion varchar(50),"
                + " smartLinkSoftwareVersion varchar(50), smartLinkPlatform varchar(50))");
        db.execSQL("create table if not exists appliances_type(username varchar(100), type_id Integer,"
                + " appliances_name varchar(50))");
        db.execSQL("create table if not exists appliances_control(username varchar(100), control_id Integer,"
                + " type_id Integer, control_name varchar(50), mac varchar(50), type varchar(50), box_type Integer,"
                + " aircondition_type Integer)");
        db.execSQL("create table if not exists button_code(username varchar(100), code_id Integer, control_id Integer,"
                + " key_value_id Integer, key_name varchar(50), code text, temp Integer, mode Integer, state Integer,"
                + " speed Integer, path varchar(200))");
        db.execSQL("create table if not exists help_me(username varchar(100), help_id Integer, help_control Integer,"
                + " help_control_aircondition_cloud Integer, help_control_aircondition_custom Integer,"
                + " help_control_box_zhongxing Integer, help_control_box_huawei Integer, help_control_box_other Integer,"
                + " help_control_tv Integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor query(String table, String where, String[] args) {
        return getReadableDatabase().query(table, null, where, args, null, null, null);
    }

    public Cursor queryAll(String table) {
        return query(table, null, null);
    }

    /** Stores the item's columns of that table, under the signed-in user and gateway. */
    public long insert(InteHomeFurnishing item, String table) {
        ContentValues values = new ContentValues();
        values.put("username", AppConfig.mobileName + (AppConfig.currentGateway == null ? "" : AppConfig.currentGateway.getMac()));
        if ("device".equals(table)) {
            values.put("device_id", item.getDevice_id());
            values.put("device_name", item.getDevice_name());
            values.put("mac", item.getMac());
            values.put("type", item.getType());
            values.put("lock", item.getLock());
            values.put("communication_id", item.getCommunication_id());
            values.put("key", item.getKey());
            values.put("password", item.getPassword());
            values.put("deviceWhere", item.getDeviceWhere());
            values.put("isSubscribe", item.getIsSubscribe());
            values.put("ip", item.getIp());
            values.put("typeIdentifier", item.getTypeIdentifier());
            values.put("smartLinkHardwareVersion", item.getSmartLinkHardwareVersion());
            values.put("smartLinkDevfileVersion", item.getSmartLinkDevfileVersion());
            values.put("smartLinkSoftwareVersion", item.getSmartLinkSoftwareVersion());
            values.put("smartLinkPlatform", item.getSmartLinkPlatform());
        } else if ("appliances_type".equals(table)) {
            values.put("type_id", item.getType_id());
            values.put("appliances_name", item.getAppliances_name());
        } else if ("appliances_control".equals(table)) {
            values.put("control_id", item.getControl_id());
            values.put("type_id", item.getType_id());
            values.put("control_name", item.getControl_name());
            values.put("mac", item.getMac());
            values.put("type", item.getType());
            values.put("box_type", item.getBox_type());
            values.put("aircondition_type", item.getAircondition_type());
        } else if ("button_code".equals(table)) {
            values.put("code_id", item.getCode_id());
            values.put("control_id", item.getControl_id());
            values.put("key_value_id", item.getKey_value_id());
            values.put("key_name", item.getKey_name());
            values.put("code", item.getCode());
            values.put("temp", item.getTemp());
            values.put("mode", item.getMode());
            values.put("state", item.getState());
            values.put("speed", item.getSpeed());
            values.put("path", item.getPath());
        } else if ("help_me".equals(table)) {
            values.put("help_id", item.getHelp_id());
            values.put("help_control", item.getHelp_control());
            values.put("help_control_aircondition_cloud", item.getHelp_control_aircondition_cloud());
            values.put("help_control_aircondition_custom", item.getHelp_control_aircondition_custom());
            values.put("help_control_box_zhongxing", item.getHelp_control_box_zhongxing());
            values.put("help_control_box_huawei", item.getHelp_control_box_huawei());
            values.put("help_control_box_other", item.getHelp_control_box_other());
            values.put("help_control_tv", item.getHelp_control_tv());
        }
        return getWritableDatabase().insert(table, null, values);
    }

    public int delete(String table, String where, String[] args) {
        return getWritableDatabase().delete(table, where, args);
    }

    public int deleteAll(String table) {
        return delete(table, null, null);
    }

    /** The owner of the stored devices (user name and gateway MAC), or null when none is stored. */
    public String getStoredUserName() {
        Cursor cursor = getReadableDatabase().rawQuery("select username from device limit 1", null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
