package com.calvanix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calvanix.items.TransferHomeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一类传输的记录（一个库一张表）：名称、路径、大小、进度、状态（0 传输中，1 暂停，2 完成）、云空间或网关上的文件 id
 * 和本地文件夹。列出时记录号放在 speed 里，传输列表凭它更新和删除记录。
 */
public class TransferDbHelper extends SQLiteOpenHelper {
	private static final String TABLE = "transfer";

	protected TransferDbHelper(Context context, String name) {
		super(context.getApplicationContext(), name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path TEXT, size INTEGER,"
				+ " progress INTEGER, state INTEGER, file_id TEXT, task_id TEXT, parent_id TEXT, local_path TEXT, source TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 记下一次传输，返回记录号。 */
	public synchronized long add(TransferHomeBean bean) {
		ContentValues values = new ContentValues();
		values.put("name", bean.getName());
		values.put("path", bean.getPath());
		values.put("size", bean.getSize());
		values.put("progress", (int) bean.getProgress());
		values.put("state", bean.getState());
		values.put("file_id", bean.getFileId());
		values.put("task_id", bean.getTaskId());
		values.put("parent_id", bean.getParentId());
		values.put("local_path", bean.getLocalPath());
		values.put("source", bean.getSource());
		long id = getWritableDatabase().insert(TABLE, null, values);
		bean.setSpeed(id);
		return id;
	}

	protected synchronized void update(int id, int progress, int state, String fileId) {
		update(id, progress, state, "file_id", fileId);
	}

	/** 更新进度和状态，value 不为 null 时也写进 column 列。 */
	protected synchronized void update(int id, int progress, int state, String column, String value) {
		ContentValues values = new ContentValues();
		values.put("progress", progress);
		values.put("state", state);
		if (value != null) {
			values.put(column, value);
		}
		getWritableDatabase().update(TABLE, values, "_id=?", new String[] { String.valueOf(id) });
	}

	/** 传输过程中按本地路径或文件 id 更新进度和状态。 */
	public synchronized void progress(String key, int progress, int state) {
		ContentValues values = new ContentValues();
		values.put("progress", progress);
		values.put("state", state);
		getWritableDatabase().update(TABLE, values, "path=? OR file_id=? OR task_id=?", new String[] { key, key, key });
	}

	protected synchronized void delete(int id) {
		getWritableDatabase().delete(TABLE, "_id=?", new String[] { String.valueOf(id) });
	}

	/** 未完成（done 为 false）或已完成的传输，新的在前。 */
	public synchronized List<TransferHomeBean> list(boolean done) {
		List<TransferHomeBean> beans = new ArrayList<TransferHomeBean>();
		Cursor cursor = getReadableDatabase().query(TABLE, null, done ? "state=2" : "state<>2", null, null, null, "_id DESC");
		try {
			while (cursor.moveToNext()) {
				TransferHomeBean bean = new TransferHomeBean();
				bean.setSpeed(cursor.getLong(cursor.getColumnIndex("_id")));
				bean.setName(cursor.getString(cursor.getColumnIndex("name")));
				bean.setPath(cursor.getString(cursor.getColumnIndex("path")));
				bean.setSize(cursor.getLong(cursor.getColumnIndex("size")));
				bean.setProgress(cursor.getInt(cursor.getColumnIndex("progress")));
				bean.setState(cursor.getInt(cursor.getColumnIndex("state")));
				bean.setFileId(cursor.getString(cursor.getColumnIndex("file_id")));
				bean.setTaskId(cursor.getString(cursor.getColumnIndex("task_id")));
				bean.setParentId(cursor.getString(cursor.getColumnIndex("parent_id")));
				bean.setLocalPath(cursor.getString(cursor.getColumnIndex("local_path")));
				bean.setSource(cursor.getString(cursor.getColumnIndex("source")));
				beans.add(bean);
			}
		} finally {
			cursor.close();
		}
		return beans;
	}
}
