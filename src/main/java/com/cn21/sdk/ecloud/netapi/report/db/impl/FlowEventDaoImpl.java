/*
 * Stores and reads network-traffic report rows in the SQLite table "flow" through a
 * ReportDBHelper. Every method opens the helper's database and runs one insert, delete, query or
 * update through the NBS instrumentation wrappers. It then closes the database in a finally block,
 * so no connection is held between calls. Exceptions are printed and turned into a false result or
 * an empty list rather than thrown. Rows read back carry the _id, retry count and insert time that
 * callers later pass to deleteFlowEvent and updateRetryTimes.
 */
package com.cn21.sdk.ecloud.netapi.report.db.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.report.bean.FlowBean;
import com.cn21.sdk.ecloud.netapi.report.db.ReportDBHelper;
import com.cn21.sdk.ecloud.netapi.report.db.dao.FlowEventDao;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class FlowEventDaoImpl implements FlowEventDao {
	/**
	 * Opens the database; it is either created by this object or shared with other DAOs when
	 * passed to the third constructor.
	 */
	private ReportDBHelper dbHelper;
	
	public FlowEventDaoImpl(Context context){
		dbHelper = new ReportDBHelper(context);
	}
	
	public FlowEventDaoImpl(Context context, String name) {
		dbHelper = new ReportDBHelper(context, name);
	}
	
	/**
	 * Lets several DAOs work on one helper and so one database file, though each method here still
	 * closes the database it opened.
	 */
	public FlowEventDaoImpl(ReportDBHelper dbHelper) {
		super();
		this.dbHelper = dbHelper;
	}
	
	@Override
	public boolean addFlowEvent(FlowBean bean) {
		SQLiteDatabase db = null;
		boolean isSuccess = false;
		try{
			db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			// Only these eight columns are written; _id, retry_times and insert_time are not set
			// here.
			values.put("app_key", bean.appKey);
			values.put("user_account", bean.userAccount);
			values.put("network_access_mode", bean.networkAccessMode);
			values.put("telecoms_operator", bean.telecomsOperator);
			values.put("upload_dataflow", bean.uploadDataFlow);
			values.put("upload_file_count", bean.uploadFileCount);
			values.put("download_dataflow", bean.downloadDataFlow);
			values.put("download_file_count", bean.downloadFileCount);
			// insert returns the new row id or -1 on error, so any non-negative value counts as
			// success.
			long ret = NBSSQLiteInstrumentation.insert(db,"flow", null, values);
			isSuccess = ret > -1 ? true : false;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db != null){
				db.close();
			}
		}
		return isSuccess;
	}

	@Override
	public boolean addFlowEvents(List<FlowBean> flowBeans) {
		SQLiteDatabase db = null;
		boolean isSuccess = false;
		try{
			db = dbHelper.getWritableDatabase();
			// All rows go into one transaction and are committed together. If an exception is
			// thrown mid-loop, setTransactionSuccessful is skipped and endTransaction rolls back
			// every row of this batch. A null list fails the same way and returns false.
			db.beginTransaction();
			for(FlowBean bean : flowBeans){
				ContentValues values = new ContentValues();
				values.put("app_key", bean.appKey);
				values.put("user_account", bean.userAccount);
				values.put("network_access_mode", bean.networkAccessMode);
				values.put("telecoms_operator", bean.telecomsOperator);
				values.put("upload_dataflow", bean.uploadDataFlow);
				values.put("upload_file_count", bean.uploadFileCount);
				values.put("download_dataflow", bean.downloadDataFlow);
				values.put("download_file_count", bean.downloadFileCount);
				NBSSQLiteInstrumentation.insert(db,"flow", null, values);
			}
			db.setTransactionSuccessful();
			isSuccess = true;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db != null){
				// endTransaction must run before close, and it runs whenever the database was
				// opened, even after an exception.
				db.endTransaction();
				db.close();
			}
		}
		return isSuccess;
	}

	@Override
	public boolean deleteFlowEvent(int[] ids) {
		SQLiteDatabase db = null;
		boolean isSuccess = false;
		try {
			db = dbHelper.getWritableDatabase();
			StringBuilder sb = new StringBuilder();
			// Joins the ids into a comma list: {3, 8, 12} becomes "3,8,12", giving "delete from
			// flow where _id in (3,8,12);". The values are ints, so only digits, minus signs and
			// commas enter the SQL text.
			for(int i=0;i < ids.length;i++){
				sb.append(ids[i]);
				if(i != ids.length -1){
					sb.append(",");
				}
			}
			String sql = "delete from flow where _id in ("+ sb.toString() +");";
			NBSSQLiteInstrumentation.execSQL(db,sql);
			// True means the statement ran without an exception, not that any row matched.
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db != null){
				db.close();
			}
		}
		return isSuccess;
	}

	@Override
	public List<FlowBean> queryFlowEvents(String userName) {
		List<FlowBean> flows = new ArrayList<FlowBean>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getWritableDatabase();
			String selection = null;
			String[] selectionArgs = null;
			// A null or empty userName leaves selection null, so rows for every account are
			// returned.
			if(!TextUtils.isEmpty(userName)){
				selection = "user_account=?";
				selectionArgs = new String[]{userName};
			}
			// Results are sorted by insert_time descending, so the newest rows come first.
			cursor = NBSSQLiteInstrumentation.query(db, "flow", null, selection, selectionArgs, null, null,"insert_time desc");
			while(cursor != null && cursor.moveToNext()){
				FlowBean bean = new FlowBean();
				// Each column is looked up by name on every row; if a read throws, the loop stops
				// and the rows gathered so far are still returned.
				bean.id = cursor.getInt(cursor.getColumnIndex("_id"));
				bean.appKey = cursor.getString(cursor.getColumnIndex("app_key"));
				bean.userAccount = cursor.getString(cursor.getColumnIndex("user_account"));
				bean.networkAccessMode = cursor.getString(cursor.getColumnIndex("network_access_mode"));
				bean.telecomsOperator = cursor.getString(cursor.getColumnIndex("telecoms_operator"));
				bean.uploadDataFlow = cursor.getLong(cursor.getColumnIndex("upload_dataflow"));
				bean.uploadFileCount = cursor.getInt(cursor.getColumnIndex("upload_file_count"));
				bean.downloadDataFlow = cursor.getLong(cursor.getColumnIndex("download_dataflow"));
				bean.downloadFileCount = cursor.getInt(cursor.getColumnIndex("download_file_count"));
				bean.retryTimes = cursor.getInt(cursor.getColumnIndex("retry_times"));
				bean.insertTime = cursor.getString(cursor.getColumnIndex("insert_time"));
				flows.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.close();
			}
		}
		return flows;
	}

	@Override
	public boolean updateRetryTimes(int id, int retryTimes) {
		SQLiteDatabase db = null;
		boolean isSuccess = false;
		try {
			db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("retry_times", retryTimes);
			String whereClause = "_id=?";
			String[] whereArgs = new String[]{id+""};
			int ret = NBSSQLiteInstrumentation.update(db,"flow", values, whereClause, whereArgs);
			// Success needs at least one changed row, so an id with no matching row returns false.
			isSuccess = ret >= 1 ? true : false;
		} catch (Exception e) {
			e .printStackTrace();
		}finally{
			if(db != null){
				db.close();
			}
		}
		return isSuccess;
	}
}
