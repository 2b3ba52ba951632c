/*
 * Stores and reads programme records in a local SQLite table named program, opened through
 * ProgramDataBaseHelper. The query and write methods open the database themselves and close it, or
 * the helper, before returning, so callers hold no connection between calls. Reads map columns by
 * position, so they depend on the column order created in ProgramDataBaseHelper.onCreate.
 * Exceptions are printed and swallowed, and failure shows only through a return value or an empty
 * result.
 */
package com.torsazo.itv.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torsazo.itv.data.Program;
import com.torsazo.itv.widget.AppLog;
import com.torsazo.itv.widget.StringUtils;

import java.util.ArrayList;

public class ProgramDao {

    /**
     * The single helper is shared by all methods; closing it or its database ends the connection,
     * and the next call must open it again.
     */
    private final ProgramDataBaseHelper openHelper;

    public ProgramDao(Context context){
        openHelper = new ProgramDataBaseHelper(context);
    }


    /**
     * count(*) always yields one row, so reading column 0 of the first row gives the total; 0 is
     * returned if no cursor comes back.
     */
    public int findTotalCount(){
        int total = 0;
        String querrySql = "select count(*) from program";
        SQLiteDatabase db =openHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(querrySql,null);
        if (cursor != null){
            cursor.moveToFirst();
            total = cursor.getInt(0);
            cursor.close();

        }
        db.close();
        return total;
    }

    /**
     * Matches on the text id column, so detailId is turned into a string first; for detailId 42
     * the bound value is "42". Both the found and the not-found paths end the transaction and
     * close the database before returning.
     */
    public boolean isExisted(Program vodProgram){
        String querrySql = "select count(*) from program where id = ?";
        String id = String.valueOf(vodProgram.detailId);
        String[] bindArgs = new String[]{id};
        long total;
        SQLiteDatabase db =openHelper.getWritableDatabase();
        db.beginTransaction();
        Cursor cursor = db.rawQuery(querrySql,bindArgs);
        if (cursor != null){
            cursor.moveToFirst();
            total = cursor.getLong(0);
            cursor.close();
            if (total > 0){
                db.setTransactionSuccessful();
                db.endTransaction();
                db.close();
                return true;
            }

        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return false;
    }

    /**
     * Inserts one row and leaves _id out so SQLite assigns it. Returns true only after the
     * statement ran; any exception is printed and gives false. The finally block ends the
     * transaction, which rolls back unless it was marked successful, and closes the database.
     */
    public boolean save(Program program){
        String sql="INSERT INTO program (id,program_name,flag,time_status,vod_status,square_photo " +
                ",vod_url,category_name,live_url,tysx_id,type_id,start_time,end_time,channel_name,start,end ) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        try{
            String id = String.valueOf(program.detailId);
            // The values follow the column list above one by one, not the table's creation order,
            // so keep both lists in step when adding a column; when StringUtils.isEmpty reports
            // programName empty, "" is stored instead.
            Object[] bindArgs = new Object[]{id ,StringUtils.isEmpty(program.programName)? "" :program.programName, program.flag,
                    program.timestatus, program.tvodStatus, program.squarePhoto, program.tvodPath,
                    program.categoryName, program.tvVideoPath, program.tysxChannelLiveId, program.programTypeId,
                    program.startTime,
                    program.endTime,
                    program.channelName,
                    program.start,
                    program.end
            };
            // getWritableDatabase hands back the database already opened above while it stays
            // open, so this statement runs inside that transaction.
            openHelper.getWritableDatabase().execSQL(sql, bindArgs);
            db.setTransactionSuccessful();
            AppLog.error(ProgramDao.class,"save program:"+program.programName);
            return true;
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            db.endTransaction();
            db.close();
        }
        return false;
    }

    /**
     * Sorts by start_time ascending as text and keeps one row, so the programme with the smallest
     * start_time string is returned; null comes back when the table is empty or the query fails.
     */
    public Program findLatestProgram(){
        String sql="select * from program order by start_time limit 1";
        Cursor cursor;
        Program p = null;
        try{
            openHelper.getWritableDatabase().beginTransaction();
            cursor=openHelper.getReadableDatabase().rawQuery(sql,null);
            while(cursor.moveToNext()) {
                p = new Program();
                // select * puts _id at index 0, so fields start at index 1 and follow onCreate's
                // column order (id, flag, time_status ... end); reordering the table's columns
                // breaks this mapping.
                p.detailId = cursor.getInt(1);
                p.flag = cursor.getInt(2);
                p.timestatus = cursor.getInt(3);
                p.tvodStatus = cursor.getInt(4);
                p.squarePhoto = cursor.getString(5);
                p.tvodPath = cursor.getString(6);
                p.categoryName = cursor.getString(7);
                p.tvVideoPath = cursor.getString(8);
                p.tysxChannelLiveId = cursor.getString(9);
                p.programTypeId = cursor.getInt(10);
                p.programName = cursor.getString(11);
                p.startTime = cursor.getString(12);
                p.endTime = cursor.getString(13);
                p.channelName = cursor.getString(14);
                p.start = cursor.getString(15);
                p.end = cursor.getString(16);
            }
            cursor.close();
            openHelper.getWritableDatabase().setTransactionSuccessful();
            return p;
        }catch(Exception e){
            e.printStackTrace();
            return p;
        }finally{
            openHelper.getWritableDatabase().endTransaction();
            openHelper.close();
        }
    }

    /**
     * Returns every row as a Program in the order SQLite yields them; the list is empty for an
     * empty table, and after an exception it holds only the rows read before it.
     */
    public ArrayList<Program> findAll(){
        ArrayList<Program> list = new ArrayList<Program>();
        Cursor cursor;
        Program p = null;
        String sql="select * from program";
        try{
            openHelper.getWritableDatabase().beginTransaction();
            cursor=openHelper.getReadableDatabase().rawQuery(sql,null);
            while(cursor.moveToNext()){
                p = new Program();
                p.detailId = cursor.getInt(1);
                p.flag=cursor.getInt(2);
                p.timestatus=cursor.getInt(3);
                p.tvodStatus=cursor.getInt(4);
                p.squarePhoto=cursor.getString(5);
                p.tvodPath=cursor.getString(6);
                p.categoryName=cursor.getString(7);
                p.tvVideoPath=cursor.getString(8);
                p.tysxChannelLiveId=cursor.getString(9);
                p.programTypeId=cursor.getInt(10);
                p.programName = cursor.getString(11);
                p.startTime= cursor.getString(12);
                p.endTime = cursor.getString(13);
                p.channelName = cursor.getString(14);
                p.start = cursor.getString(15);
                p.end = cursor.getString(16);
                list.add(p);
            }
            cursor.close();
            openHelper.getWritableDatabase().setTransactionSuccessful();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            openHelper.getWritableDatabase().endTransaction();
            openHelper.close();
        }
        return list;
    }


    /**
     * Sets program_name on the rows whose id matches; the finally block ends a transaction and
     * closes the helper, so a caller must begin a transaction on the helper's database first.
     */
    private void update(Program program, SQLiteDatabase db) {
        String sql="update program set program_name=?  where id=? ";
        String id =String.valueOf(program.detailId);
        String name = program.programName;
        String[] bindArgs = new String[]{name, id};
        try{
            db.execSQL(sql, bindArgs);

        }catch(Exception e){
            e.printStackTrace();
        }finally{
            openHelper.getWritableDatabase().endTransaction();
            openHelper.close();
        }
    }


    /**
     * Deletes every row whose id column equals detailId as text; an id that is not stored deletes
     * nothing and raises no error.
     */
    public void delete(Program program){
        String sql="delete from program   where id=?";
        String id =String.valueOf(program.detailId);
        String[] bindArgs = new String[]{id};
        SQLiteDatabase db = openHelper.getWritableDatabase();
        try{
            openHelper.getWritableDatabase().beginTransaction();
            db.execSQL(sql, bindArgs);
            openHelper.getWritableDatabase().setTransactionSuccessful();
            AppLog.error(ProgramDao.class,"delete program:"+program.programName);
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            openHelper.getWritableDatabase().endTransaction();
            openHelper.close();
        }
    }

    /**
     * The helper drops and recreates the table, discarding all stored programmes.
     */
    public void upgrade(SQLiteDatabase db,int  oldVersion,int  newVersion){
        openHelper.onUpgrade(db, oldVersion, newVersion);
    }

    public void dropTable(SQLiteDatabase db){
        openHelper.dropTable(db, "program");
    }
}
