/*
 * Opens the app's SQLite database "routerdata.db", creates its tables, and reads and writes the
 * gateway, user info, plugin, home furnishing and intelligent application tables. A version change
 * drops most tables, recreates them, and resets DbQuery and the app's current gateway state. Most
 * helpers take a database from the shared instance, run one statement or query, and close it. The
 * gateway is stored as the row with id 1, tagged with the user name from shared preferences.
 */
package com.melvetra.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.smart.db.DbQuery;
import com.melvetra.config.AppConfig;
import com.melvetra.bean.EntityDevice;
import com.melvetra.bean.IntelligentApplication;
import com.melvetra.bean.SmartEntrySubmit;
import com.melvetra.bean.router.GateWayDeviceDT;
import com.melvetra.root.BaseApplication;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.Statistics;

import java.util.ArrayList;
import java.util.List;

public class RouterDbHelper extends SQLiteOpenHelper {
    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static RouterDbHelper mInstance;

    public RouterDbHelper(Context context) {
        // Raising the version number (155 here) makes Android call onUpgrade, which drops existing
        // gateway, plugin and statistics data.
        super(context, "routerdata.db", null, 155);
    }

    public static RouterDbHelper getInstance(Context ctx) {
        // Only the Context from the first call is used; later ctx arguments are ignored once the
        // instance exists.
        if (mInstance == null) {
            mInstance = new RouterDbHelper(ctx);
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtils.info("tags", "SQLiteDatabase===onCreate");
        // The id column is not a primary key; saveGateway is what gives the row id 1.
        db.execSQL("create table if not exists defgateway" +
                "(id Integer, user_name varchar(50) not null, device_type varchar(50) not null " +
                ", mac varchar(50) not null,online Integer, ip varchar(50) , model varchar(50), " +
                "fwver varchar(50), hwver varchar(50), name varchar(50),loid varchar(50), " +
                "platformid varchar(50), serverurl varchar(50), downloadurl varchar(50),serverurl1 varchar(50) );");

        // home_type holds the entry type passed to insertHomeFurn and filtered on in
        // queryHomeFurn.
        db.execSQL("create table if not exists intel_home_furn" +
                "(user_name varchar(120),prov_code Integer, city_code Integer,addequipment_mac varchar(50)," +
                "equipment_brand varchar(50),brand varchar(20),gateway_type varchar(50),model varchar(50)," +
                "addequipment_count Integer,addequipment_time varchar(80),home_type Integer" +
                ");");

        db.execSQL("create table if not exists intel_application" +
                "(user_name varchar(50),gateway_name varchar(50),operation_gateway_count Integer,city_code Integer," +
                "prov_code Integer,operation_gateway_type Integer,operation_gateway_time varchar(80)" +
                ");");


        db.execSQL("create table if not exists userInfo(user_id varchar(20)  , user_name varchar(20)" +
                " ,email varchar(20),credit varchar(20));");

        // deletePlugin removes rows by the pair of deviceId and plugin_name.
        db.execSQL("create table if not exists plugin(deviceId varchar(30),appid Integer, apptype Integer, plugin_name varchar(50),pname varchar(50)," +
                "version varchar(20),latest_ver varchar(20),state Integer, allowuninstall Integer,allowstop Integer, plugin_icon_url varchar(120)," +
                "config_url varchar(60),run Integer, author varchar(30),website varchar(60),plugin_description varchar(120),email varchar(50), package_name varchar(50)," +
                "activity_name varchar(50), homepage_path varchar(50),plugin_icon_path varchar(50),resbgid Integer,ischecked Integer,boxshow Integer,resbgid2 Interger);");


        //消息表
        db.execSQL("create table if not exists message(_id Integer PRIMARY KEY autoincrement," +
                "messageId Integer,msgtitle varchar(150), msgcontent varchar(255),customContent varchar(255) ," +
                "msgtime varchar(255),tag Integer);");


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.info("tags", "old=" + oldVersion + "  new=" + newVersion);

        // The drops run in one transaction, and IF EXISTS makes a drop a no-op for a table that is
        // absent. The message table is not in this list, so with "if not exists" in onCreate its
        // rows survive an upgrade.
        db.beginTransaction();
        db.execSQL("DROP TABLE IF Exists defgateway;");
        db.execSQL("DROP TABLE IF Exists plugin;");
        db.execSQL("DROP TABLE IF Exists userInfo;");
        db.execSQL("DROP TABLE IF Exists device;");
        db.execSQL("DROP TABLE IF Exists appliances_type;");
        db.execSQL("DROP TABLE IF Exists appliances_control;");
        db.execSQL("DROP TABLE IF Exists button_code;");
        db.execSQL("DROP TABLE IF Exists shortcut_control;");
        db.execSQL("DROP TABLE IF Exists open_device;");
        db.execSQL("DROP TABLE IF Exists intel_home_furn;");
        db.execSQL("DROP TABLE IF Exists intel_application;");

        // DbQuery's own connection is closed and its static instance cleared while the schema is
        // rebuilt. It is reopened only after onCreate has recreated the tables.
        DbQuery.closeDatabase();

        DbQuery.instance = null;
        db.setTransactionSuccessful();
        db.endTransaction();
        // onCreate runs after the transaction has ended, so the tables are recreated outside it.
        onCreate(db);

        DbQuery.reopenDatabase();

        // After the rebuild the app list is reinitialised, the first-install statistic is sent
        // again, and the selected gateway is cleared because its stored row is gone.
        BaseApplication.getInstance().initAppList();
        new Statistics(BaseApplication.getContext()).sendFirstInstall();
        AppConfig.gatewayId = "";
        AppConfig.currentGateway = null;
    }

    /**
     * Removes the id 1 row, the one saveGateway writes.
     */
    public void deleteGateway() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("defgateway", "id=?", new String[]{"1"});
        // Closing the shared database is allowed, because the next getWritableDatabase or
        // getReadableDatabase call reopens it.
        db.close();
    }


    public void clearUserInfo() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("userInfo", null, null);
        db.close();
    }

    /**
     * user_name must not be null, since equals is called on it. An empty name returns null without
     * touching the database.
     */
    public GateWayDeviceDT.GateWayList queryGateway(String user_name) {

        if (user_name.equals("")) return null;


        SQLiteDatabase db = this.getReadableDatabase();
        //执行查询所选择的数据
        Cursor cursor = db.query("defgateway", new String[]{"user_name",
                        "device_type", "mac", "online", "ip", "model", "fwver", "hwver", "name", "loid",
                        "platformid",
                        "serverurl",
                        "downloadurl",
                        "serverurl1"},

                "user_name=?",
                new String[]{user_name},
                null, null, null);

        // Only the first matching row is read, and id and user_name are not copied into the
        // result.
        int count = cursor.getCount();
        if (count > 0) {
            cursor.moveToFirst();
            // GateWayList is an inner class, so it needs an enclosing GateWayDeviceDT instance to
            // be created.
            GateWayDeviceDT.GateWayList gate = new GateWayDeviceDT().new GateWayList();
            String device_type = cursor.getString(cursor.getColumnIndex("device_type"));
            String fwver = cursor.getString(cursor.getColumnIndex("fwver"));
            String hwver = cursor.getString(cursor.getColumnIndex("hwver"));
            String mac = cursor.getString(cursor.getColumnIndex("mac"));
            String ip = cursor.getString(cursor.getColumnIndex("ip"));
            String loid = cursor.getString(cursor.getColumnIndex("loid"));
            String model = cursor.getString(cursor.getColumnIndex("model"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            int online = cursor.getInt(cursor.getColumnIndex("online"));
            String platformid = cursor.getString(cursor.getColumnIndex("platformid"));
            String serverURL = cursor.getString(cursor.getColumnIndex("serverurl"));
            String downloadURL = cursor.getString(cursor.getColumnIndex("downloadurl"));
            String serverURL1 = cursor.getString(cursor.getColumnIndex("serverurl1"));

            gate.setDevice_type(device_type);
            gate.setFwver(fwver);
            gate.setHwver(hwver);
            gate.setMac(mac);
            gate.setIP(ip);
            gate.setLOID(loid);
            gate.setModel(model);
            gate.setName(name);
            gate.setOnline(online);
            gate.setPlatformID(platformid);
            gate.setServerURL(serverURL);

            gate.setDownloadURL(downloadURL);
            gate.setServerURL1(serverURL1);

            // The cursor and database are closed on both branches before returning.
            cursor.close();

            db.close();
            return gate;
        } else {
            cursor.close();
            db.close();
            return null;
        }
    }

    public void deletePlugin(String deviceID, String name) {


        SQLiteDatabase db = this.getWritableDatabase();

        db.delete("plugin", "deviceId=? and plugin_name=?", new String[]{deviceID, name});

        db.close();
    }

    /**
     * Returns -1 when gate is null or no user name is stored, and 0 otherwise. The insert or
     * update result is not checked.
     */
    public int saveGateway(GateWayDeviceDT.GateWayList gate) {

        if (gate == null) return -1;
        ContentValues cv = new ContentValues();//使用ContentValues拼接字段
        cv.put("device_type", gate.getDevice_type());
        cv.put("fwver", gate.getFwver());
        cv.put("hwver", gate.getHwver());
        cv.put("mac", gate.getMac());
        cv.put("ip", gate.getIP());
        cv.put("loid", gate.getLOID());
        cv.put("model", gate.getModel());
        cv.put("name", gate.getName());
        cv.put("online", gate.getOnline());
        cv.put("platformid", gate.getPlatformID());
        cv.put("serverurl", gate.getServerURL());
        cv.put("downloadurl", gate.getDownloadURL());
        cv.put("serverurl1", gate.getServerURL1());
        String user_name = SharePrefUtils.getString("mobile_name", "");
        // This check runs before the database is opened, so nothing is written when no user is
        // stored.
        if (user_name.equals("")) return -1;
        cv.put("user_name", user_name);


        SQLiteDatabase db = this.getWritableDatabase();//获得可写的数据库
        db.beginTransaction();
        Cursor cursor = null;
        try {
            //先查询是否已有网关记录，有则更新，否则插入
            cursor = db.query("defgateway", new String[]{"device_type",
                    "mac", "online", "ip", "model", "fwver", "hwver", "name", "loid", "platformid",
                    "serverurl",
                    "downloadurl",
                    "serverurl1"}, null, null, null, null, null);

            int count = cursor.getCount();
            if (count > 0) {
                db.update("defgateway", cv, "id=?", new String[]{"1"});
                LogUtils.info("tags", "===update===");
            } else {
                cv.put("id", 1);
                db.insert("defgateway", null, cv);
                LogUtils.info("tags", "===insert===");
            }
            // The work is committed only if no exception was thrown. finally closes the cursor and
            // ends the transaction, which rolls back when not marked successful.
            db.setTransactionSuccessful();
        } finally {
            if (cursor != null) cursor.close();
            db.endTransaction();
        }

        db.close();
        return 0;
    }


    /**
     * 插入智能家居数据接口
     *
     * @param s
     * @param type 入口类型，写入 home_type 列
     */
    public synchronized boolean insertHomeFurn(EntityDevice s, int type) {
        // Synchronized on the helper instance, and unlike the clear methods it leaves the database
        // open.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("user_name", s.getUser_name());
        cv.put("prov_code", s.getProv_code());
        cv.put("city_code", s.getCity_code());
        cv.put("addequipment_mac", s.getAddequipment_mac());
        cv.put("equipment_brand", s.getBrand_name());
        // equipment_brand and brand both receive the brand name, and model receives the
        // added-equipment type.
        cv.put("brand", s.getBrand_name());
        cv.put("gateway_type", s.getType_name());
        cv.put("model", s.getAddequipment_type());
        cv.put("addequipment_count", s.getAddequipment_count());
        cv.put("addequipment_time", s.getAddequipment_time());
        cv.put("home_type", type);
        LogUtils.info("Brand_name ======" + s.getBrand_name() + " ===Device_where======" + s.getDevice_where());
        //插入数据库
        long index = db.insert("intel_home_furn", null, cv);
        LogUtils.debug("DB", "--》智能家居数据条目添加成功");
        // SQLiteDatabase.insert returns -1 on failure, so the result is false only then.
        return index != -1;
    }


    /**
     * Deletes every row; passing a null where clause removes the whole table content.
     */
    public void clearIntelApplication() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("intel_application", null, null);
        db.close();
    }

    public void clearHomeFurn() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("intel_home_furn", null, null);
        db.close();
    }


    /**
     * 查询智能家居接口
     */
    public synchronized List<SmartEntrySubmit> queryHomeFurn(int type) {

        // Builds one entry per intel_home_furn row whose home_type equals type, across all users.
        // An empty table gives an empty list, not null.
        List<SmartEntrySubmit> knownDevice = new ArrayList<SmartEntrySubmit>();

        SQLiteDatabase db = this.getWritableDatabase();
        // type is an int, so the concatenated SQL can only contain a number here.
        String sql = "select * from intel_home_furn where home_type=" + type + " ;";
        Cursor cursor = db.rawQuery(sql, null);
        LogUtils.error("DB", "当前执行SQL语句为：" + sql + ",c的大小为：" + cursor.getCount() + "");

        // The cursor starts before the first row, so moveToNext visits every row, including the
        // first.
        while (cursor.moveToNext()) {


            String Prov_code = cursor.getString(cursor.getColumnIndex("prov_code"));
            String City_code = cursor.getString(cursor.getColumnIndex("city_code"));
            String user_name = cursor.getString(cursor.getColumnIndex("user_name"));
            String mac = cursor.getString(cursor.getColumnIndex("addequipment_mac"));
            String equipment_brand = cursor.getString(cursor.getColumnIndex("equipment_brand"));
            String brand = cursor.getString(cursor.getColumnIndex("brand"));
            String gateway_type = cursor.getString(cursor.getColumnIndex("gateway_type"));
            // Integer columns are read with getString, which SQLite converts to text.
            String addequipment_count = cursor.getString(cursor.getColumnIndex("addequipment_count"));
            String addequipment_time = cursor.getString(cursor.getColumnIndex("addequipment_time"));
            // The eighth constructor argument is passed as an empty string, and the stored model
            // column is not read.
            SmartEntrySubmit device = new SmartEntrySubmit(Prov_code, City_code, user_name, mac, equipment_brand, brand, gateway_type, "", addequipment_count, addequipment_time);

            knownDevice.add(device);
        }
        cursor.close();
        db.close();
        return knownDevice;
    }


    /**
     * Returns every intel_application row regardless of user, with numeric columns read as
     * strings. gateway_name is not read.
     */
    public List<IntelligentApplication> queryIntelApplications() {

        List<IntelligentApplication> intelApplications = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "select * from intel_application ;";
        Cursor cursor = db.rawQuery(sql, null);

        while (cursor.moveToNext()) {

            IntelligentApplication application = new IntelligentApplication();
            String user_name = cursor.getString(cursor.getColumnIndex("user_name"));
            String operation_gateway_count = cursor.getString(cursor.getColumnIndex("operation_gateway_count"));
            String operation_gateway_type = cursor.getString(cursor.getColumnIndex("operation_gateway_type"));
            String operat_intellig_time = cursor.getString(cursor.getColumnIndex("operation_gateway_time"));
            String city_code = cursor.getString(cursor.getColumnIndex("city_code"));
            String prov_code = cursor.getString(cursor.getColumnIndex("prov_code"));
            application.setOperat_intellig_count(operation_gateway_count);
            application.setOperat_intellig_time(operat_intellig_time);
            application.setOperation_gateway_type(operation_gateway_type);
            application.setUser_name(user_name);
            application.setCity_code(city_code);
            application.setProv_code(prov_code);
            intelApplications.add(application);
            // Logs the whole list built so far on every row, not just the new entry.
            LogUtils.error("DB", intelApplications.toString());
        }
        cursor.close();
        db.close();
        return intelApplications;
    }


}
