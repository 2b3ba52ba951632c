/*
 * Stores and reads TV program rows in the program table of the database that ProgramDataBaseHelper
 * opens. Each public method gets the database from the one shared helper, runs a single statement
 * or query, and closes the helper before it returns, so no connection stays open between calls.
 * Rows are written with an explicit column list but read back by column position, which ties the
 * reads to the column order in the helper's CREATE TABLE. Exceptions thrown inside the try blocks
 * are printed and swallowed, so callers get an empty list, null or false instead.
 */
package com.ctc.melvetra.itv.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.utils.StringUtils;

import java.util.ArrayList;

public class ProgramDao {
	/**
	 * Shared by every method. Closing it after each operation means the next call's
	 * getWritableDatabase reopens the file.
	 */
	private final ProgramDataBaseHelper openHelper;

	public ProgramDao(Context context) {
		this.openHelper = new ProgramDataBaseHelper(context);
	}

	/**
	 * Renames the row whose id column equals detailId. The number is bound as text because the id
	 * column is varchar.
	 */
	private void update(Program program, SQLiteDatabase database) {
		String id = String.valueOf(program.detailId);
		String[] args = { program.programName, id };
		try {
			database.execSQL("update program set program_name=?  where id=? ", args);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.openHelper.getWritableDatabase().endTransaction();
			this.openHelper.close();
		}
	}

	/**
	 * Removes every row whose id column matches detailId as text, inside a transaction. If execSQL
	 * throws, the transaction ends unmarked and the delete is rolled back.
	 */
	public void delete(Program program) {
		String[] args = { String.valueOf(program.detailId) };
		SQLiteDatabase database = this.openHelper.getWritableDatabase();
		try {
			this.openHelper.getWritableDatabase().beginTransaction();
			database.execSQL("delete from program   where id=?", args);
			this.openHelper.getWritableDatabase().setTransactionSuccessful();
			AppLog.error(ProgramDao.class, "delete program:" + program.programName);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.openHelper.getWritableDatabase().endTransaction();
			this.openHelper.close();
		}
	}

	/**
	 * Drops the program table on the given database. The helper also closes that database
	 * afterwards.
	 */
	public void dropTable(SQLiteDatabase database) {
		this.openHelper.dropTable(database, "program");
	}

	/**
	 * Returns every row as a Program and never returns null. An empty table gives an empty list,
	 * and a failure partway gives the rows read before it.
	 */
	public ArrayList<Program> findAll() {
		ArrayList<Program> list = new ArrayList<>();
		try {
			this.openHelper.getWritableDatabase().beginTransaction();
			Cursor cursor = this.openHelper.getReadableDatabase().rawQuery("select * from program", null);
			while (cursor.moveToNext()) {
				Program program = new Program();
				// Index 0 is the autoincrement _id and is skipped. Indexes 1 to 16 follow the
				// CREATE TABLE order, so index 11 is program_name, not the second column of the
				// INSERT.
				program.detailId = cursor.getInt(1);
				program.flag = cursor.getInt(2);
				program.timestatus = cursor.getInt(3);
				program.tvodStatus = cursor.getInt(4);
				program.squarePhoto = cursor.getString(5);
				program.tvodPath = cursor.getString(6);
				program.categoryName = cursor.getString(7);
				program.tvVideoPath = cursor.getString(8);
				program.tysxChannelLiveId = cursor.getString(9);
				program.programTypeId = cursor.getInt(10);
				program.programName = cursor.getString(11);
				program.startTime = cursor.getString(12);
				program.endTime = cursor.getString(13);
				program.channelName = cursor.getString(14);
				program.start = cursor.getString(15);
				program.end = cursor.getString(16);
				list.add(program);
			}

			cursor.close();
			this.openHelper.getWritableDatabase().setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.openHelper.getWritableDatabase().endTransaction();
			this.openHelper.close();
		}
		return list;
	}

	/**
	 * Sorts by start_time as text and keeps the first row, which has the smallest start_time.
	 * Returns null when the table is empty or the query fails.
	 */
	public Program findLatestProgram() {
		Program program = null;

		try {
			this.openHelper.getWritableDatabase().beginTransaction();
			Cursor cursor = this.openHelper.getReadableDatabase().rawQuery(
					"select * from program order by start_time limit 1", null);

			// With limit 1, this loop runs at most once.
			while (cursor.moveToNext()) {
				program = new Program();
				program.detailId = cursor.getInt(1);
				program.flag = cursor.getInt(2);
				program.timestatus = cursor.getInt(3);
				program.tvodStatus = cursor.getInt(4);
				program.squarePhoto = cursor.getString(5);
				program.tvodPath = cursor.getString(6);
				program.categoryName = cursor.getString(7);
				program.tvVideoPath = cursor.getString(8);
				program.tysxChannelLiveId = cursor.getString(9);
				program.programTypeId = cursor.getInt(10);
				program.programName = cursor.getString(11);
				program.startTime = cursor.getString(12);
				program.endTime = cursor.getString(13);
				program.channelName = cursor.getString(14);
				program.start = cursor.getString(15);
				program.end = cursor.getString(16);
			}
			cursor.close();
			this.openHelper.getWritableDatabase().setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.openHelper.getWritableDatabase().endTransaction();
			this.openHelper.close();
		}
		return program;
	}

	/**
	 * count(*) always yields exactly one row, so moveToFirst succeeds even on an empty table and
	 * the count is 0.
	 */
	public int findTotalCount() {
		int count = 0;
		SQLiteDatabase database = this.openHelper.getWritableDatabase();
		Cursor cursor = database.rawQuery("select count(*) from program", null);
		if (cursor != null) {
			cursor.moveToFirst();
			count = cursor.getInt(0);
			cursor.close();
		}
		database.close();
		return count;
	}

	/**
	 * Matches on the id column only, so two Program objects with the same detailId count as the
	 * same row.
	 */
	public boolean isExisted(Program program) {
		boolean existed = false;
		String[] args = { String.valueOf(program.detailId) };
		SQLiteDatabase database = this.openHelper.getWritableDatabase();
		database.beginTransaction();
		Cursor cursor = database.rawQuery("select count(*) from program where id = ?", args);
		if (cursor != null) {
			cursor.moveToFirst();
			long count = cursor.getLong(0);
			cursor.close();
			existed = count > 0L;
		}
		database.setTransactionSuccessful();
		database.endTransaction();
		database.close();
		return existed;
	}

	/**
	 * Returns false when the insert fails; the failure is printed, and the transaction then ends
	 * without being marked successful.
	 */
	public boolean save(Program program) {
		SQLiteDatabase database = this.openHelper.getWritableDatabase();
		database.beginTransaction();

		try {
			// Values follow the column list of the INSERT, not the table order. program_name falls
			// back to an empty string when it is empty.
			Object[] values = { String.valueOf(program.detailId),
					StringUtils.isEmpty(program.programName) ? "" : program.programName, program.flag,
					program.timestatus, program.tvodStatus, program.squarePhoto, program.tvodPath,
					program.categoryName, program.tvVideoPath, program.tysxChannelLiveId, program.programTypeId,
					program.startTime, program.endTime, program.channelName, program.start, program.end };
			// getWritableDatabase returns the same open database as above, so this statement runs
			// inside the transaction begun on it.
			this.openHelper
					.getWritableDatabase()
					.execSQL(
							"INSERT INTO program (id,program_name,flag,time_status,vod_status,square_photo ,vod_url,category_name,live_url,tysx_id,type_id,start_time,end_time,channel_name,start,end ) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							values);
			database.setTransactionSuccessful();
			AppLog.error(ProgramDao.class, "save program:" + program.programName);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
			database.close();

		}
		return false;
	}

	/**
	 * Delegates to the helper, which drops and recreates the program table and discards all stored
	 * programs.
	 */
	public void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		this.openHelper.onUpgrade(database, oldVersion, newVersion);
	}
}
