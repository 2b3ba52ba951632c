package cn.com.broadlink.sdk;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

final class LogWriter {

    private volatile static LogWriter instance;

    SQLiteDatabase database;

    final void writeEntry(LogEntry entry){

        if (database.isOpen()){
            // Inserts are serialized on the shared instance; while the database is closed the
            // entry is skipped.
            synchronized (instance) {
                ContentValues values = new ContentValues();
                values.put(LogTable.COLUMN_TYPE, entry.type);
                values.put(LogTable.COLUMN_CONTENT, entry.content);
                database.insert(LogTable.TABLE_NAME, null, values);
            }
        }
    }
}
