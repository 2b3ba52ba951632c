package cn.com.broadlink.sdk;

/** The SDK's log table (LogWriter): one row per entry, its type and text. */
final class LogTable {
    static final String TABLE_NAME = "bl_sdk_log";
    static final String COLUMN_ID = "_id";
    static final String COLUMN_TYPE = "type";
    static final String COLUMN_CONTENT = "content";

    private LogTable() {
    }
}
