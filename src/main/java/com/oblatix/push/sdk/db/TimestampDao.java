/*
 * Keeps a SQLite table of push timestamps: callers record a value with insertTimestamp and later
 * use hasTimestamp to check whether it was already seen. A shared instance comes from getInstance
 * or init. Constructing an instance first deletes every row older than the start of the current
 * UTC day. Each method opens its own database handle and closes it before returning.
 */
package com.oblatix.push.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblatix.push.sdk.util.PushLog;

public class TimestampDao {
    private static TimestampDao instance;
    public TimestampDao(Context context) {
        if (helper == null) {
            helper = new TimestampDbHelper(context);
        }
        // Integer division turns the current millisecond time into whole days since the epoch. For
        // 1,000,000,000,000 ms that gives 11574, which deleteExpired multiplies back to
        // 999,993,600,000, the most recent day boundary.
        deleteExpired(System.currentTimeMillis() / (24 * 3600 * 1000));
    }

    public static TimestampDao getInstance(Context context) {
        if (instance == null) {
            instance = new TimestampDao(context);
        }
        return instance;
    }

    /**
     * Uses the same lazy creation as getInstance, for callers that only need the instance to
     * exist, which also runs the pruning at that point.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new TimestampDao(context);
        }
    }

    public TimestampDbHelper helper;

    public void insertTimestamp(long timestamp) {
        ContentValues values = new ContentValues();
        values.put("timestamp", timestamp);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.insert("push_timestamp", null, values);
        db.close();
    }

    public boolean hasTimestamp(long timestamp) {
        PushLog.debug("DBUTILS", "dbtuils  timestamp getIsExist  = " + timestamp);
        boolean find = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        db = helper.getReadableDatabase();
        try {
            // Matches the exact value only; a query exception is printed and the result is treated
            // as not found.
            cursor = db.query("push_timestamp",
                    new String[]{"timestamp"}, "timestamp=?",
                    new String[]{String.valueOf(timestamp)}, null,
                    null, null);
            if (cursor != null) {
                find = cursor.getCount() > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
            if (cursor != null) {
                cursor.close();
            }
        }
        PushLog.debug("DBUTILS", "dbtuils  timestamp getIsExist  = " + find);
        return find;
    }

    /**
     * days is a count of whole days since the epoch, not an age. It is converted back to
     * milliseconds, so stored timestamps must be epoch milliseconds for the cut-off to line up.
     */
    public void deleteExpired(long days) {
        SQLiteDatabase db = helper.getWritableDatabase();
        PushLog.debug("DBUTILS", "dbtuils  delete timestamp  = " + days);
        int count = db.delete("push_timestamp",
                "timestamp<?",
                new String[]{String.valueOf(days * 24 * 3600 * 1000)});
        PushLog.debug("DBUTILS", "delete  count = " + count);
        db.close();
    }
}
