/*
 * Persists download jobs in one SQLite table, each row holding a job object together with its
 * entity object, with columns and values found by reflection. Columns come from public instance
 * fields selected by the Persistable annotation, first on the job class and then on the entity
 * class. Saving flattens both objects into one ContentValues; loading builds fresh instances of
 * both classes and fills them by matching column names to field names. The four public data
 * methods are synchronized, open the writable database and close it before returning. Rows are
 * looked up through a persisted field named job_id, and subclasses supply the DownloadBaseHelper
 * attached to every loaded job.
 */
package com.torsazo.itv.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import com.ctc.melvetra.itv.widget.AppLog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;

public abstract class DatabaseBuilder<T> {

	private static final String TAG = DatabaseBuilder.class.getSimpleName();
	
	/**
	 * These defaults are always replaced by the constructor's db_name and table_name.
	 */
	private String DB_NAME = "db_downloadmgr";

	private String TABLE_NAME = "table_jobs_entity";
	
	/**
	 * Its persisted fields become the first columns after _id, and construct instantiates it
	 * through its no-argument constructor for every row.
	 */
	private Class<? extends DownloadBaseJob<T>> clazzJob;
	
	/**
	 * Entity columns follow the job columns; a field name present in both classes would repeat a
	 * column and make CREATE TABLE fail.
	 */
	private Class<T> clazzEntity;

	private Context context;

	private DbHelper mHelper;



	protected DatabaseBuilder(Context context, Class<? extends DownloadBaseJob<T>> clazzJob,
			Class<T> clazzEntity, String db_name, String table_name, int dbVersion) {
		this.clazzJob = clazzJob;
		this.clazzEntity = clazzEntity;
		DB_NAME = db_name;
		TABLE_NAME = table_name;
		this.context = context;
		// SQLiteOpenHelper rejects versions below 1, so 0 or a negative value becomes 1.
		if (dbVersion < 1) {
			dbVersion = 1;
		}
		mHelper = new DbHelper(context, DB_NAME, null, dbVersion);
	}

	public synchronized int saveDownloadJob(DownloadBaseJob<T> job) {
		long retval = 0;
		SQLiteDatabase db = mHelper.getWritableDatabase();
		try {
			ContentValues values = deconstruct(job);
			String[] whereArgs = new String[] { job.getId() };
			// Updates the row whose job_id equals the job's id; update returns the number of rows
			// changed.
			retval = db.update(TABLE_NAME, values, "job_id = ?", whereArgs);
			AppLog.verbose(TAG, "update job, job_id:" + job.getId() + "retval is " + retval);
			// No row matched, so the job is treated as new: insert returns the new row id, or -1
			// if it fails. The result is thus a row count after an update, a row id after an
			// insert, and 0 if an exception stops the update.
			if (retval <= 0) {
				retval = db.insert(TABLE_NAME, null, values);
				AppLog.verbose(TAG, "insert job, job_id:" + job.getId() + "retval is " + retval);
			}
			db.close();
		} catch (Exception e) {
			AppLog.warn(TAG, "Exception saveDownloadJob: " + e.toString());
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}

		return (int)retval;
	}
	
	public synchronized int deleteDownloadJob(String id) {
		int retval = 0;
		SQLiteDatabase db = mHelper.getWritableDatabase();
		try {
			String[] whereArgs = new String[] { id };
			// Returns the number of deleted rows: 0 when no job has this id or when an exception
			// is caught.
			retval = db.delete(TABLE_NAME, "job_id = ?", whereArgs);
			AppLog.verbose(TAG, "delete job, job_id:" + id + "retval is " + retval);
		} catch (Exception e) {
			AppLog.warn(TAG, "Exception deleteDownloadJob: " + e.toString());
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return retval;
	}
	
	public synchronized ArrayList<DownloadBaseJob<T>> getAllDownloadJobs() {
		AppLog.debug(TAG, "excute getAllDownloadJobs()");
		ArrayList<DownloadBaseJob<T>> jobs = new ArrayList<DownloadBaseJob<T>>();
		Cursor cursor = null;
		SQLiteDatabase db = mHelper.getWritableDatabase();
		try {
			// 获得Cursor
			cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
			DownloadBaseJob<T> job = null;
			// Every row becomes a job with its entity; if an exception occurs midway, the jobs
			// built before it are still returned.
			while (cursor.moveToNext()) {
				job = construct(cursor);
				AppLog.debug(TAG, "get job from DB, and job id: " + job.getId());
				if(job != null) {
					jobs.add(job);
				}
			}
		} catch (Exception e) {
			AppLog.warn(TAG, "Exception getAllDownloadJobs: " + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		AppLog.verbose(TAG, "getAllDownloadJobs:" + jobs.toString());
		return jobs;
	}
	
	public synchronized DownloadBaseJob<T> getDownloadJob(String id) {
		DownloadBaseJob<T> job = null;
		Cursor cursor = null;
		SQLiteDatabase db = mHelper.getWritableDatabase();
		try {
			String[] whereArgs = new String[] { id };
			cursor = db.query(TABLE_NAME, null, "job_id = ?", whereArgs, null, null,
					null);
			// 游标需先移到第一行才能读取数据
			if (cursor.moveToFirst()) {
				// Only the first matching row is used; with no match or on error the method
				// returns null.
				job = construct(cursor);
			}
			AppLog.verbose(TAG, "getDownloadJob:" + ((job == null) ? "null" : job.toString()));
		} catch (Exception e) {
			AppLog.warn(TAG, "Exception getDownloadJob: " + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return job;
	}
	
	/**数据库的帮助类*/
    public class DbHelper extends SQLiteOpenHelper {

		public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file is first created.
			create(db, false);
		}
		
		private void create(SQLiteDatabase db, boolean forceCreate) {
			// With forceCreate false the statement gets IF NOT EXISTS; true leaves it out, so the
			// statement fails when the table already exists.
			String conditionCreate = forceCreate ? "" : "IF NOT EXISTS ";
			StringBuilder sbSql = new StringBuilder();
			sbSql.append("CREATE TABLE ").append(conditionCreate).append(TABLE_NAME).append("(");
			// No field is written to _id; generateObject skips this column unless a class has a
			// public field named _id.
			sbSql.append("_id INTEGER PRIMARY KEY AUTOINCREMENT ");
			ArrayList<Field> fields = new ArrayList<Field>();
			fields.addAll(getPersistFields(clazzJob));
			fields.addAll(getPersistFields(clazzEntity));
			for (Field field : fields) {
				// Example: a public int field named size adds ",size INTEGER" to the statement.
				sbSql.append(',').append(field.getName()).append(' ')
						.append(mappingType(field.getType()));
			}

			sbSql.append(");");
			AppLog.verbose(TAG, "create:" + sbSql.toString());
			db.execSQL(sbSql.toString());
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
			AppLog.verbose(TAG, "onOpen");
			SQLiteDatabase database = !db.isReadOnly() ? db
					: getWritableDatabase();
			// onOpen runs on every open while onCreate runs only for a new file, so this makes
			// sure the table exists when the file already existed without it, such as when another
			// table name is used with the same database name; IF NOT EXISTS makes this a no-op
			// once the table is there.
			create(database, false);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			AppLog.verbose(TAG, "onUpgrade, oldVersion: " + oldVersion + ", newVersion: " + newVersion);
			// Any version increase drops the table, losing all saved jobs, then recreates it from
			// the current fields; going from version 1 to 2 leaves an empty table.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
		}

	}
    
    /**建表时将不同的类型数据映射到数据库中*/
	private String mappingType(Class<?> type) {
		String retVal = null;
		// Whole-number types, booleans and Date map to INTEGER, Date being stored as milliseconds;
		// float and double map to REAL; anything else, String included, maps to TEXT.
		if (type.equals(int.class) || type.equals(short.class)
				|| type.equals(long.class) || type.equals(byte.class) || type.equals(boolean.class)
				|| type.equals(Integer.class) || type.equals(Short.class)
				|| type.equals(Long.class) || type.equals(Byte.class) || type.equals(Date.class) || type.equals(Boolean.class)) {
			retVal = INTEGER;
		} else if (type.equals(float.class) || type.equals(double.class) || type.equals(Float.class) || type.equals(Double.class)) {
			retVal = REAL;
		} else {
			retVal = TEXT;
		}
		return retVal;
	}
	
	ContentValues deconstruct(DownloadBaseJob<T> job) {
		ContentValues retVal = null;
		// Returns null for a null job.
		if (job == null) {
			return null;
		} else {
			retVal = new ContentValues();
			retVal.putAll(getContentVaules(job));
			// Entity values go in after job values, so an entity field named like a job field
			// replaces the job's value.
			retVal.putAll(getContentVaules(job.getEntity()));
		}
		return retVal;
	}
	
	DownloadBaseJob<T> construct(Cursor cursor) {
		// Both objects are built from the same row; each picks up only the columns named like its
		// own public fields.
		DownloadBaseJob<T> job = ((DownloadBaseJob<T>)generateObject(cursor, clazzJob));
		T entity = (T)generateObject(cursor, clazzEntity);
		job.setEntity(entity);
		job.setContext(context);
		job.setmHelper(getDownloadHelper());
		// Passes the job_mDownloadedSize value loaded by reflection back through its setter.
		job.setmDownloadedSize(job.job_mDownloadedSize, false);
		return job;
	}
	
	protected  abstract DownloadBaseHelper<T> getDownloadHelper();

	private static final String INTEGER = "INTEGER";
	private static final String TEXT = "TEXT";
	private static final String REAL = "REAL";

	private ArrayList<Field> getPersistFields(Class<?> clazz) {
		ArrayList<Field> fields = new ArrayList<Field>();
		// A class-level annotation selects every public instance field; without it only fields
		// carrying the annotation are taken.
		Persistable persistable = clazz.getAnnotation(Persistable.class);
		// getFields returns public fields only, inherited ones included, so non-public fields are
		// never stored.
		Field[] allFields = clazz.getFields();
		for (Field field : allFields) {
			int modifiers = field.getModifiers();
			// Static fields are always skipped.
			if (!Modifier.isStatic(modifiers)
					&& (persistable != null || field.isAnnotationPresent(Persistable.class))) {
				fields.add(field);
			}
		}
		return fields;
	}
	
	private ContentValues getContentVaules(Object object) {
		ContentValues retVal = new ContentValues();
		Class<?> rootClazz = object.getClass();
		ArrayList<Field> fields = getPersistFields(rootClazz);
		for (Field field : fields) {
			Class<?> clazz = field.getType();
			String fieldName = field.getName();
			try {
				// Primitives are read directly; boxed types are read as objects below so that null
				// can be replaced by a default.
				if (clazz.equals(byte.class)) {
					retVal.put(fieldName, field.getByte(object));
				} else if (clazz.equals(int.class)) {
					retVal.put(fieldName, field.getInt(object));
				} else if (clazz.equals(float.class)) {
					retVal.put(fieldName, field.getFloat(object));
				} else if (clazz.equals(short.class)) {
					retVal.put(fieldName, field.getShort(object));
				} else if (clazz.equals(double.class)) {
					retVal.put(fieldName, field.getDouble(object));
				} else if (clazz.equals(long.class)) {
					retVal.put(fieldName, field.getLong(object));
				} else if (clazz.equals(boolean.class)) {
					retVal.put(fieldName, field.getBoolean(object));
				} else {
					Object value = field.get(object);
					if (clazz.equals(Integer.class)) {
						// A null wrapper is stored as zero, false or "", so loading never restores
						// null: an Integer left null comes back as 0.
						retVal.put(fieldName, value == null ? 0 : (Integer) field.get(object));
					} else if (clazz.equals(Byte.class)) {
						retVal.put(fieldName, value == null ? (byte) 0 : (Byte) field.get(object));
					} else if (clazz.equals(Short.class)) {
						retVal.put(fieldName, value == null ? (short) 0 : (Short) field.get(object));
					} else if (clazz.equals(Long.class)) {
						retVal.put(fieldName, value == null ? 0L : (Long) field.get(object));
					} else if (clazz.equals(Boolean.class)) {
						retVal.put(fieldName, (value == null ? false : (Boolean) field.get(object)));
					} else if (clazz.equals(Float.class)) {
						retVal.put(fieldName, value == null ? (float) 0 : (Float) field.get(object));
					} else if (clazz.equals(Double.class)) {
						retVal.put(fieldName, value == null ? (double) 0 : (Double) field.get(object));
					} else if (clazz.equals(String.class)) {
						retVal.put(fieldName, value == null ? (String) "" : (String) field.get(object));
					} else if (clazz.equals(Date.class)) {
						// Dates are saved as epoch milliseconds from getTime, with null saved as
						// 0.
						retVal.put(fieldName, value == null ? (long) 0 : ((Date) field.get(object)).getTime());
					} else {
						// Fields of other types are logged and left out of the values.
						AppLog.error(TAG, "Invalid field type for " + fieldName + ": "
								+ clazz.getName());
					}
				}
			} catch (IllegalAccessException e) {
				AppLog.error(TAG, "Can not access field " + field.getName(), e);
			}
		}
		return retVal;
	}

	private Object generateObject(Cursor cursor, Class<?> clazz) {
		Object retVal = null;
		try {
			// Needs an accessible no-argument constructor; on failure the error is logged.
			retVal = clazz.newInstance();
		} catch (IllegalAccessException e) {
			AppLog.error(clazz.getName(), "Persist class must be public: " + clazz.getName(), e);
		} catch (InstantiationException e) {
			AppLog.error(clazz.getName(), "Instantiate class failed: " + clazz.getName(), e);
		}
		final int count = cursor.getColumnCount();
		ArrayList<Pair<Field, Integer>> fields = new ArrayList<Pair<Field, Integer>>();
		Pair<Field, Integer> field = null;
		for (int i = 0; i < count; i++) {
			String colName = cursor.getColumnName(i);
			try {

				// getField matches public fields only, by exact name; columns without a matching
				// field, such as _id, fall into the NoSuchFieldException branch and are dropped.
				field = new Pair<Field, Integer>(clazz.getField(colName), i);
			} catch (NoSuchFieldException e) {
				field = null;
			} finally {
				if (field != null) {
					fields.add(field);
				}
			}
		}

		for (Pair<Field, Integer> pair : fields) {
			Field temp = pair.first;
			Class<?> fieldClass = temp.getType();
			try {
				if (fieldClass.equals(byte.class) || fieldClass.equals(Byte.class)) {
					// The int is cast to byte, so a stored 300 comes back as 44.
					temp.set(retVal, (byte) cursor.getInt(pair.second));
				} else if (fieldClass.equals(int.class) || fieldClass.equals(Integer.class)) {
					temp.set(retVal, cursor.getInt(pair.second));
				} else if (fieldClass.equals(float.class) || fieldClass.equals(Float.class)) {
					temp.set(retVal, cursor.getFloat(pair.second));
				} else if (fieldClass.equals(short.class) || fieldClass.equals(Short.class)) {
					temp.set(retVal, cursor.getShort(pair.second));
				} else if (fieldClass.equals(double.class) || fieldClass.equals(Double.class)) {
					temp.set(retVal, cursor.getDouble(pair.second));
				} else if (fieldClass.equals(long.class) || fieldClass.equals(Long.class)) {
					temp.set(retVal, cursor.getLong(pair.second));
				} else if (fieldClass.equals(String.class)) {
					temp.set(retVal, cursor.getString(pair.second));
				} else if (fieldClass.equals(boolean.class) || fieldClass.equals(Boolean.class)) {
					// Any non-zero stored value gives true.
					temp.set(retVal, (cursor.getInt(pair.second) != 0) ? Boolean.TRUE : Boolean.FALSE);
				}  else if (fieldClass.equals(Date.class)) {
					// Rebuilds the Date from the epoch milliseconds written by getContentVaules.
					temp.set(retVal, new Date(cursor.getLong(pair.second)));
				} else {
					AppLog.warn(TAG,
							"Invalid field type for " + fieldClass.getName() + ": "
									+ fieldClass.getName());
				}
			} catch (IllegalAccessException e) {
				AppLog.warn(TAG,
						"Can not access field " + fieldClass.getName() + ": "
								+ fieldClass.getName(), e);
			}
		}
		return retVal;
	}

	/**
	 * Runtime retention lets getPersistFields read the annotation by reflection; it can mark a
	 * whole class or single fields.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.TYPE, ElementType.FIELD })
	public static @interface Persistable {
	}
}
