/*
 * Persists ConfigInfo records in the config table of the report database. The key, user account
 * and comment go into their own columns, and the values map is stored as JSON text. Each public
 * method opens the writable database from dbHelper and closes it in finally. An exception is
 * printed and turned into false or a partly filled list. queryConfigInfos supplies the _id values
 * that deleteConfigInfos and updateRetryTimes expect.
 */
package com.cn21.sdk.ecloud.netapi.report.db.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cn21.sdk.android.util.JsonUtils;
import com.cn21.sdk.ecloud.netapi.report.bean.ConfigInfo;
import com.cn21.sdk.ecloud.netapi.report.db.ReportDBHelper;
import com.cn21.sdk.ecloud.netapi.report.db.dao.ConfigDao;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class ConfigDaoImpl implements ConfigDao {
    
    ReportDBHelper dbHelper;
    
    public ConfigDaoImpl(Context context){
        this.dbHelper = new ReportDBHelper(context);
    }
    
    /**
     * The two-argument ReportDBHelper constructor also replaces the shared default name, so later
     * no-argument helpers open this same file.
     */
    public ConfigDaoImpl(Context context, String dbName){
        this.dbHelper = new ReportDBHelper(context, dbName);
    }
    
    public ConfigDaoImpl(ReportDBHelper dbHelper){
        this.dbHelper = dbHelper;
    }

    /**
     * Returns true when the insert call returns without throwing. A null config throws while its
     * fields are read and gives false.
     */
    @Override
    public boolean addConfig(ConfigInfo config) {
        SQLiteDatabase db = null;
        boolean result = false;
        try{
            db = dbHelper.getWritableDatabase();
            executeAdd(db, config);
            result = true;
        }catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(db != null) db.close();
        }
        
        return result;
    }
    
    /**
     * Fills only key, value, user_account and comment; the table defaults supply _id, insert_time
     * and retry_times = 0. The caller opens and closes db.
     */
    private void executeAdd(SQLiteDatabase db, ConfigInfo config){
        ContentValues values = new ContentValues();
        values.put("key", config.key);
        values.put("value", JsonUtils.toJson(config.values));
        values.put("user_account", config.userAccount);
        values.put("comment", config.comment);
        if( !( db instanceof SQLiteDatabase )){ db.insert("config", null, values); }else{ NBSSQLiteInstrumentation.insert( db , "config", null, values); }
    }

    /**
     * The inserts run inside one transaction. If any insert throws, the commit mark is never set
     * and endTransaction rolls back all of them. A null list throws at the loop, nothing is
     * written and the result is false. An empty list returns true.
     */
    @Override
    public boolean addConfigInfos(List<ConfigInfo> configs) {
        SQLiteDatabase db = null;
        boolean result = false;
        try{
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            
            for(ConfigInfo config : configs){
                executeAdd(db, config);
            }
            
            db.setTransactionSuccessful();
            result = true;
        }catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(db != null){
                // Must come before close so the transaction is finished, either committed or
                // rolled back, on every path where db was opened.
                db.endTransaction();
                db.close();
            }
        }
        
        return result;

    }
    
    @Override
    public boolean deleteConfigInfos(int[] configIds) {
        SQLiteDatabase db = null;
        boolean result = false;
        try{
            db = dbHelper.getWritableDatabase();
            StringBuilder sb = new StringBuilder();
            
            for(int i=0; i<configIds.length; i++){
                sb.append(configIds[i]);
                // Separator goes between elements only, e.g. a single id {5} yields just "5".
                if(i != (configIds.length - 1)){
                    sb.append(",");
                }
            }
            if( !( db instanceof SQLiteDatabase )){ db.execSQL("delete from config where _id in ("+sb.toString()+");"); }else{ NBSSQLiteInstrumentation.execSQL( db , "delete from config where _id in ("+sb.toString()+");"); }
            result = true;
        }catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(db != null) db.close();
        }
        
        return result;
    }

    /**
     * With a null or empty userAccount no where clause is used and all rows are returned. Rows
     * come newest first by insert_time, whose local datetime text sorts in time order. The
     * returned list is never null; after an exception it holds the rows read until then.
     */
    @Override
    public List<ConfigInfo> queryConfigInfos(String userAccount) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<ConfigInfo> configInfos = new ArrayList<ConfigInfo>();
        
        try{
            db = dbHelper.getWritableDatabase();
            
            String selection = null;
            String[] selectionArgs = null;
            
            if(!TextUtils.isEmpty(userAccount)){
                selection = "user_account=?";
                selectionArgs = new String[]{userAccount};
            }
            
            if( !( db instanceof SQLiteDatabase )){ cursor = db.query("config", null, selection, selectionArgs, null, null, "insert_time desc"); }else{ cursor = NBSSQLiteInstrumentation.query( db ,"config", null, selection, selectionArgs, null, null, "insert_time desc"); }
            
            while(cursor != null && cursor.moveToNext()){
                ConfigInfo config = new ConfigInfo();
                config.id = cursor.getInt(cursor.getColumnIndex("_id"));
                config.userAccount = cursor.getString(cursor.getColumnIndex("user_account"));
                config.key = cursor.getString(cursor.getColumnIndex("key"));
                // Turns the JSON text written by executeAdd back into the values map; the
                // TypeToken carries the Map<String, String> type.
                config.values = JsonUtils.jsonFrom(cursor.getString(cursor.getColumnIndex("value")), new TypeToken<Map<String, String>>(){});
                config.insertTime = cursor.getString(cursor.getColumnIndex("insert_time"));
                config.comment = cursor.getString(cursor.getColumnIndex("comment"));
                configInfos.add(config);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(cursor != null) cursor.close();
            if(db != null) db.close();
        }
        
        return configInfos;
    }

    /**
     * Binds configId as a string argument for _id=? and writes the new retry_times. Returns true
     * when the update touched one or more rows; a missing id gives a count of 0 and false.
     */
    @Override
    public boolean updateRetryTimes(int configId, int retryTimes) {
        SQLiteDatabase db = null;
        boolean result = false;
        
        try{
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("retry_times", retryTimes);
            String whereClause = "_id=?";
            String[] whereArgs = new String[]{configId+""};
            int count = !( db instanceof SQLiteDatabase )?db.update("config", values, whereClause, whereArgs):NBSSQLiteInstrumentation.update( db ,"config", values, whereClause, whereArgs);
            result = count >= 1 ? true : false;
        }catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(db != null) db.close();
        }
        
        return result;
    }
    
}
