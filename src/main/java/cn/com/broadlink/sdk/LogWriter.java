package cn.com.broadlink.sdk;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

final class LogWriter {

    private volatile static LogWriter instance;

    SQLiteDatabase database;

    final void writeEntry(LogEntry entry){

        if (database != null && database.isOpen()){
            // Inserts are serialized on the class; while no database is set or it is closed
            // the entry is skipped.
            synchronized (LogWriter.class) {
                ContentValues values = new ContentValues();
                values.put(LogTable.COLUMN_TYPE, entry.type);
                values.put(LogTable.COLUMN_CONTENT, entry.content);
                database.insert(LogTable.TABLE_NAME, null, values);
            }
        }
    }
}
