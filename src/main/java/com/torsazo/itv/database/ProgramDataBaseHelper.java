/*
 * Creates and versions the SQLite file that holds the program table, using a version 1 schema
 * whose upgrade step drops the table and builds it again.
 */
package com.torsazo.itv.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ProgramDataBaseHelper extends SQLiteOpenHelper {

    private static String DB_NAME = "itv_program.db";
    private static final int version = 1;//database version
    @Override
    public  synchronized void close(){
        super.close();
    }
    public ProgramDataBaseHelper(Context context) {
        super(context, DB_NAME, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is an auto-increment key separate from the text id column; ProgramDao reads this
        // table by column position, so its readers rely on this column order.
        db.execSQL("CREATE TABLE IF NOT EXISTS program (_id integer primary key autoincrement,id varchar(10),flag integer(2),time_status integer(2),vod_status integer(2),square_photo varchar(100),vod_url varchar(100)" +
                ",category_name varchar(100),live_url varchar(100),tysx_id varchar(100),type_id integer(2),program_name varchar(100),start_time varchar(100),end_time varchar(100),channel_name varchar(50),start varchar(50),end varchar(50))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards every stored row before the empty table is recreated.
        db.execSQL("DROP TABLE IF EXISTS program");
        onCreate(db);
    }

    /**
     * Drops the named table, ignoring SQL errors, and then closes the given database; a null name
     * does nothing and is returned unchanged.
     */
    public String dropTable(SQLiteDatabase db,String tableName) {
        if (tableName != null) {
            String DROP_TABLE = "DROP TABLE IF EXISTS " + tableName;
            try {
                db.execSQL(DROP_TABLE);
            } catch (Exception ex) {
                // ignored
            }
            db.close();
        }
        return tableName;
    }

}
