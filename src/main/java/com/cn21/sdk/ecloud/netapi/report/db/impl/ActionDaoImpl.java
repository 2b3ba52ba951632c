/*
 * Stores and reads report action records in the action table of a ReportDBHelper database. Every
 * public method opens the writable database, does one piece of work and closes it in finally.
 * Exceptions are printed and turned into a false result or the rows read so far. executeAdd writes
 * each action's values map as JSON, and queryActions parses it back into a Map<String, String>.
 * The _id values that the query returns are what deleteActions and updateRetryTimes take.
 */
package com.cn21.sdk.ecloud.netapi.report.db.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cn21.sdk.android.util.JsonUtils;
import com.cn21.sdk.ecloud.netapi.report.bean.Action;
import com.cn21.sdk.ecloud.netapi.report.db.ReportDBHelper;
import com.cn21.sdk.ecloud.netapi.report.db.dao.ActionDao;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class ActionDaoImpl implements ActionDao {
    
    ReportDBHelper dbHelper;
    
    public ActionDaoImpl(Context context){
        this.dbHelper = new ReportDBHelper(context);
    }
    
    /**
     * Goes through ReportDBHelper's two-argument constructor, which also changes the name that
     * later no-argument helpers open.
     */
    public ActionDaoImpl(Context context, String dbName){
        this.dbHelper = new ReportDBHelper(context, dbName);
    }
    
    public ActionDaoImpl(ReportDBHelper dbHelper){
        this.dbHelper = dbHelper;
    }

    /**
     * Returns true once the insert call returns without throwing. A null action throws inside
     * executeAdd and yields false.
     */
    @Override
    public boolean addAction(Action action) {
        SQLiteDatabase db = null;
        boolean result = false;
        try{
            db = dbHelper.getWritableDatabase();

            executeAdd(db, action);
            
            result = true;
        }catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(db != null) db.close();
        }
        
        return result;
    }
    
    /**
     * Leaves _id, retry_times and insert_time out so the table defaults fill them. Opening,
     * closing and any transaction belong to the caller.
     */
    private void executeAdd(SQLiteDatabase db, Action action){
        ContentValues values = new ContentValues();
        values.put("key", action.key);
        values.put("value", JsonUtils.toJson(action.values));//将参数数据转换为json格式存到数据库
        values.put("user_account", action.userAccount);
        values.put("comment", action.comment);
        if( !( db instanceof SQLiteDatabase )){ db.insert("action", null, values); }else{ NBSSQLiteInstrumentation.insert( db , "action", null, values); }
    }

    /**
     * All inserts share one transaction. If any insert throws, setTransactionSuccessful is skipped
     * and endTransaction rolls every row back, so the list is saved whole or not at all. An empty
     * list commits nothing and returns true.
     */
    @Override
    public boolean addActions(List<Action> actions) {
        SQLiteDatabase db = null;
        boolean result = false;
        try{
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            for(Action action : actions){
                executeAdd(db, action);
            }
            db.setTransactionSuccessful();

            result = true;
        }catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(db != null){
                // endTransaction must run before close so the open transaction is committed or
                // rolled back.
                db.endTransaction();
                db.close();
            }
        }
        
        return result;
    }

    @Override
    public boolean deleteActions(int[] configIds) {
        SQLiteDatabase db = null;
        boolean result = false;
        try{
            db = dbHelper.getWritableDatabase();
            StringBuilder sb = new StringBuilder();
            
            for(int i=0; i<configIds.length; i++){
                sb.append(configIds[i]);
                // Adds a comma after every element except the last, so no trailing comma reaches
                // the SQL.
                if(i != (configIds.length-1)){
                    sb.append(",");
                }
            }
            
            if( !( db instanceof SQLiteDatabase )){ db.execSQL("delete from action where _id in ("+sb.toString()+");"); }else{ NBSSQLiteInstrumentation.execSQL( db , "delete from action where _id in ("+sb.toString()+");"); }
            result = true;
        }catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(db != null) db.close();
        }
        
        return result;
    }

    /**
     * A null or empty userAccount leaves selection null, so rows of every account come back;
     * otherwise the account is bound as a parameter. insert_time is stored as yyyy-MM-dd HH:mm:ss
     * text, so descending text order lists the newest rows first. On an exception the list holds
     * the rows read before it and is never null.
     */
    @Override
    public List<Action> queryActions(String userAccount) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        
        List<Action> actions = new ArrayList<Action>();
        try{
            db = dbHelper.getWritableDatabase();
            
            String selection = null;
            String[] selectionArgs = null;
            
            if(!TextUtils.isEmpty(userAccount)){
                selection = "user_account=?";
                selectionArgs = new String[]{userAccount};
            }
            
            if( !( db instanceof SQLiteDatabase )){ cursor = db.query("action", null, selection, selectionArgs, null, null, "insert_time desc"); }else{ cursor = NBSSQLiteInstrumentation.query( db ,"action", null, selection, selectionArgs, null, null, "insert_time desc"); }
            
            while(cursor != null && cursor.moveToNext()){
                Action action = new Action();
                action.id = cursor.getInt(cursor.getColumnIndex("_id"));
                action.userAccount = cursor.getString(cursor.getColumnIndex("user_account"));
                action.key = cursor.getString(cursor.getColumnIndex("key"));
                //将数据库中的value(json数据)转换为map格式
                action.values = JsonUtils.jsonFrom(cursor.getString(cursor.getColumnIndex("value")), new TypeToken<Map<String, String>>(){});
                action.insertTime = cursor.getString(cursor.getColumnIndex("insert_time"));
                action.comment = cursor.getString(cursor.getColumnIndex("comment"));
                actions.add(action);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(cursor != null) cursor.close();
            if(db != null) db.close();
        }
        
        return actions;
    }

    /**
     * Sets retry_times on one row, with the id bound as text (12 becomes "12"). Returns true only
     * when at least one row changed, so an id that no longer exists gives false.
     */
    @Override
    public boolean updateRetryTimes(int actionConfigId, int retryTimes) {
        SQLiteDatabase db = null;
        boolean result = false;
        
        try{
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("retry_times", retryTimes);
            String whereClause = "_id=?";
            String[] whereArgs = new String[]{actionConfigId+""};
            int count = !( db instanceof SQLiteDatabase )?db.update("action", values, whereClause, whereArgs):NBSSQLiteInstrumentation.update( db ,"action", values, whereClause, whereArgs);

            result = count >= 1 ? true : false;
        }catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(db != null) db.close();
        }
        
        return result;
    }
    
}
