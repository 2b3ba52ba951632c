/*
 * Wraps one SQLite database file for the app. It creates seven tables on first open, migrates
 * older schema versions step by step, and keeps a single opened handle in a field that the insert,
 * update, delete and query helpers reuse. Each helper first calls openDatabase, which goes through
 * the overridden getWritableDatabase or getReadableDatabase to reuse the cached handle or reopen
 * it. Schema version 9 is the current one. onUpgrade either walks a stored version of 2 or later
 * up to 9, or drops every table and rebuilds the schema through onCreate.
 */
package com.garrevan.tools.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garrevan.tools.core.Logger;

/**
 * 数据持久化保存
 */
public class DbHelper extends SQLiteOpenHelper {
    private final static String TAG = "a";
    /**
     * Shared by every helper method. It still holds the old object after close(), so the isOpen
     * checks are what detect a closed handle and reopen it.
     */
    private SQLiteDatabase database;

    public DbHelper(Context context) {
        // SQLiteOpenHelper uses this file name and version 9 to decide whether to call onCreate
        // for a new file or onUpgrade when the stored version is lower.
        super(context, "cloudwindow.db", null, 9);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds the full current schema, so these column sets must match what the onUpgrade steps
        // produce for an upgraded file.
        createUserTable(db);
        createMsgTable(db);
        createDeviceTable(db);
        createGroupTable(db);
        createMapTable(db);
        createCommonDataTable(db);
        createServerTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug(TAG, "onUpgrade:oldVersion=" + oldVersion + " newVersion=" + newVersion);

        // Set when the version 3 step builds USER from createUserTable, whose definition already
        // has UID, so the version 6 step must not add that column again.
        boolean userTableHasUid = false;
        // Each step runs only when oldVersion equals its starting version and then advances it by
        // one, so the steps fall through: a file at version 2 runs every step up to 9 in one call.
        if (oldVersion == 2) {
            createCommonDataTable(db);
            oldVersion = 3;
        }

        if (oldVersion == 3) {
            // SQLite accepts a column with no declared type here. Existing rows get NULL, so the
            // loop below sets ISSHOW to 1 on each existing device row, matched by its ID.
            db.execSQL("ALTER TABLE DEVICE ADD COLUMN ISSHOW");

            Cursor c = db.rawQuery("select * from DEVICE", null);
            while (c.moveToNext()) {
                String deviceId = c.getString(c.getColumnIndex("ID"));
                ContentValues values = new ContentValues();
                values.put("ISSHOW", 1);
                db.update("DEVICE", values, "ID=?", new String[]{deviceId});
            }
            c.close();

            createUserTable(db);
            userTableHasUid = true;
            oldVersion = 4;
        }

        if (oldVersion == 4) {
            createGroupTable(db);
            createMapTable(db);
            oldVersion = 5;
        }

        if (oldVersion == 5) {
            db.execSQL("ALTER TABLE DEVICE ADD COLUMN ORDERNO");
            oldVersion = 6;
        }

        if (oldVersion == 6) {
            if (!userTableHasUid) {
                db.execSQL("ALTER TABLE USER ADD COLUMN UID varchar(255)");
            }
            oldVersion = 7;
        }

        if (oldVersion == 7) {
            db.execSQL("ALTER TABLE DEVICE ADD COLUMN LANPIN varchar(50)");
            oldVersion = 8;
        }

        if (oldVersion == 8) {
            createServerTable(db);
            oldVersion = 9;
        }

        // Reached with a mismatch when the stored version is below 2, since no step matches (for
        // example, version 1 stays 1). Every table is then dropped, losing its rows, and rebuilt
        // by onCreate.
        if (oldVersion != newVersion) {
            db.execSQL("drop table if exists MSG");
            db.execSQL("drop table if exists DEVICE");
            db.execSQL("drop table if exists COMMON_DATA");
            db.execSQL("drop table if exists USER");
            db.execSQL("drop table if exists MAP");
            db.execSQL("drop table if exists GROUP_TABLE");
            db.execSQL("drop table if exists SERVER");

            onCreate(db);
        }

    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        if (database != null && database.isOpen() && !database.isReadOnly()) {
            return database;
        }

        database = super.getWritableDatabase();

        return database;
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        if (database != null && database.isOpen()) {
            return database;
        }

        database = super.getReadableDatabase();

        return database;
    }

    /**
     * Puts the cached field into the state a helper needs. It opens the handle if it is missing or
     * closed, and replaces a read-only handle with a writable one when write is requested. This
     * method is not synchronized itself, but the two getters it calls are.
     */
    private void openDatabase(boolean write) {
        if (database == null || !database.isOpen()) {
            if (write) {
                getWritableDatabase();
            } else {
                getReadableDatabase();
            }
        }

        if (database != null) {
            if (write && database.isReadOnly()) {
                getWritableDatabase();
            }
        }
    }


    /**
     * 用户信息表
     */
    private void createUserTable(SQLiteDatabase db) {
        // USER has no primary key column. UID is part of this definition, which is why onUpgrade
        // skips adding UID when this method ran in the version 3 step.
        StringBuilder sb = new StringBuilder();
        sb.append("create table ").append("USER").append("(");
        sb.append("USERNAME").append(" varchar(16),");
        sb.append("UID").append(" varchar(64),");
        sb.append("TELEPHONE").append(" varchar(14),");
        sb.append("NICKNAME").append(" varchar(16),");
        sb.append("PASSWORD").append(" varchar(64),");
        sb.append("SUBSCRIBE").append(" varchar(4),");
        sb.append("USERTYPE").append(" varchar(4),");
        sb.append("EMAIL").append(" varchar(64),");
        sb.append("EXTPROP").append(" varchar(255),");
        sb.append("AVATAR").append(" varchar(255)");
        sb.append(");");

        db.execSQL(sb.toString());
    }


    /**
     * 消息表
     */
    private void createMsgTable(SQLiteDatabase db) {
        // ID is an autoincrement integer key, so a row inserted without an ID gets a new,
        // increasing value.
        StringBuilder sb = new StringBuilder();
        sb.append("create table ").append("MSG").append("(");
        sb.append("ID").append(" integer PRIMARY KEY autoincrement,");
        sb.append("TITLE").append(" varchar(100),");
        sb.append("DESCRIPTION").append(" varchar(100),");
        sb.append("CONTENT").append(" varchar(1000),");
        sb.append("RECV_TIME").append(" varchar(50),");
        sb.append("DEVICE").append(" varchar(50),");
        sb.append("TYPE").append(" varchar(5),");
        sb.append("LEVEL").append(" varchar(5),");
        sb.append("OFFICIALID").append(" varchar(50),");
        sb.append("ISREAD").append(" varchar(1),");
        sb.append("DUSER").append(" varchar(64)");
        sb.append(")");

        db.execSQL(sb.toString());
    }


    /**
     * 公共数据表
     */
    private void createCommonDataTable(SQLiteDatabase db) {
        // A DATA_TYPE text plus fifteen text columns, DATA1 to DATA15. The version 2 upgrade step
        // adds this table as its only change.
        StringBuilder sb = new StringBuilder();
        sb.append("create table ").append("COMMON_DATA").append("(");
        sb.append("ID").append(" integer PRIMARY KEY autoincrement,");
        sb.append("DATA_TYPE").append(" text,");
        sb.append("DATA1").append(" text,");
        sb.append("DATA2").append(" text,");
        sb.append("DATA3").append(" text,");
        sb.append("DATA4").append(" text,");
        sb.append("DATA5").append(" text,");
        sb.append("DATA6").append(" text,");
        sb.append("DATA7").append(" text,");
        sb.append("DATA8").append(" text,");
        sb.append("DATA9").append(" text,");
        sb.append("DATA10").append(" text,");
        sb.append("DATA11").append(" text,");
        sb.append("DATA12").append(" text,");
        sb.append("DATA13").append(" text,");
        sb.append("DATA14").append(" text,");
        sb.append("DATA15").append(" text");
        sb.append(")");

        db.execSQL(sb.toString());
    }


    /**
     * 设备表
     */
    private void createDeviceTable(SQLiteDatabase db) {
        // Includes ISSHOW, ORDERNO and LANPIN, the columns that the version 3, 5 and 7 upgrade
        // steps add to an older DEVICE table.
        StringBuilder sb = new StringBuilder();
        sb.append("create table ").append("DEVICE").append("(");
        sb.append("ID").append(" integer PRIMARY KEY autoincrement,");
        sb.append("DID").append(" varchar(100),");
        sb.append("PID").append(" varchar(100),");
        sb.append("DUSER").append(" varchar(100),");
        sb.append("MODEL").append(" varchar(100),");
        sb.append("NAME").append(" varchar(100),");
        sb.append("VERSION").append(" varchar(20),");
        sb.append("ISDEFAULT").append(" varchar(1),");
        sb.append("NEW").append(" varchar(1),"); //是否是新设备
        sb.append("ISSHOW").append(" varchar(1),"); //是否是弹窗首次显示
        sb.append("ORDERNO").append(" integer,"); //排序好值，正序
        sb.append("LANPIN").append(" varchar(50)");
        sb.append(")");
        db.execSQL(sb.toString());
    }


    /**
     * 用户组列表
     */
    private void createGroupTable(SQLiteDatabase db) {
        // Created here and also in the version 4 upgrade step, together with MAP.
        StringBuilder sb = new StringBuilder();
        sb.append("create table ").append("GROUP_TABLE").append("(");
        sb.append("TGID").append(" integer PRIMARY KEY autoincrement,");
        sb.append("GUSER").append(" varchar(100),");
        sb.append("GID").append(" varchar(100),");
        sb.append("NAME").append(" varchar(100)");
        sb.append(")");

        db.execSQL(sb.toString());
    }


    /**
     * 设备组合映射表
     */
    private void createMapTable(SQLiteDatabase db) {
        // DEVICETID is the autoincrement key, and the three other columns are plain text.
        StringBuilder sb = new StringBuilder();
        sb.append("create table ").append("MAP").append("(");
        sb.append("DEVICETID").append(" integer PRIMARY KEY autoincrement,");
        sb.append("MUSER").append(" varchar(100),");
        sb.append("DEVICEID").append(" varchar(100),");
        sb.append("GROUPID").append(" varchar(100)");
        sb.append(")");

        db.execSQL(sb.toString());
    }


    /**
     * 服务器地址信息表
     */
    private void createServerTable(SQLiteDatabase db) {
        // SERVER has no key column. It is created here and in the version 8 step, which is the
        // last step in the upgrade chain.
        StringBuilder sb = new StringBuilder();
        sb.append("create table ").append("SERVER").append("(");
        sb.append("API_ADDR").append(" varchar(200),");
        sb.append("LOGIN_ADDR").append(" varchar(100),");
        sb.append("LOGIN_PORT").append(" varchar(20)");
        sb.append(")");

        db.execSQL(sb.toString());
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        // openDatabase(true) makes sure the cached handle is open and writable first. The result
        // is the number of rows deleted.
        openDatabase(true);
        return database.delete(table, whereClause, whereArgs);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        // Returns the new row ID from SQLiteDatabase.insert, or -1 when the insert fails.
        openDatabase(true);
        return database.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        openDatabase(true);
        return database.update(table, values, whereClause, whereArgs);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        // Opens for reading only when no handle is open. The returned Cursor stays open until the
        // caller closes it.
        openDatabase(false);
        return database.rawQuery(sql, selectionArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        // Uses the same opening rule as rawQuery and passes every argument straight to
        // SQLiteDatabase.query.
        openDatabase(false);
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    @Override
    public synchronized void close() {
        super.close();
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }
}
