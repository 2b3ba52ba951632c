/*
 * Times how long each activity is in use and stores one JSON record per page when it finishes.
 * startTiming creates a record keyed by the activity's toString, resumeTiming and pauseTiming add
 * up foreground time between them, and stopTiming writes the record through LogWriter and drops
 * it. The record map is static, so every PageTimer instance shares it, and each method catches its
 * own exceptions and only logs them.
 */
package cn.com.broadlink.sdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用于记录页面使用统计
 */
final class PageTimer {

    /**
     * Created on the first startTiming; the other three methods return early while it is null.
     */
    private static Map<String, PageRecord> pageRecords;

    LogWriter logWriter = new LogWriter();

    public static void startTiming(Activity activity){

        try {
            if (pageRecords == null)
                pageRecords = new HashMap<>();
            String activityName = activity.toString();
            PageRecord pageRecord = new PageRecord();
            pageRecord.startTime = System.currentTimeMillis();
            // With the default name@hash form of toString, com.example.MainActivity@1a2b becomes
            // com.example.MainActivity, so instances of one class share a pageName but keep
            // separate map keys.
            pageRecord.pageName = activityName.split("@")[0];
            pageRecord.resumeTime = 0;
            pageRecord.useTime = 0;
            // Starting the same instance again replaces its record, resetting all of its times.
            pageRecords.put(activityName, pageRecord);
        }catch (Exception e){
            Logger.logException(e);
        }
    }

    /**
     * will write page record into db
     */
    public final void stopTiming(Activity activity){

        try {
            if (pageRecords == null) return;
            String activityName = activity.toString();
            PageRecord pageRecord = pageRecords.get(activityName);
            if (pageRecord != null) {
                JSONObject recordJson = new JSONObject();
                recordJson.put("start", pageRecord.startTime);
                long finishTime = System.currentTimeMillis();
                recordJson.put("finish", finishTime);
                recordJson.put("pageName", pageRecord.pageName);
                // Whole seconds, truncated by integer division: 3500 ms gives "3".
                recordJson.put("useTime", String.valueOf(pageRecord.useTime / 1000));
                LogEntry entry = new LogEntry();
                entry.type = 2;
                entry.content = recordJson.toString();
                // writeEntry skips the insert unless its database is set and open; the record is
                // removed from the map only after this call returns.
                logWriter.writeEntry(entry);
                pageRecords.remove(activityName);
            }
        }catch (Exception e){
            Logger.logException(e);
        }

    }

    public static void resumeTiming(Activity activity){

        try {
            if (pageRecords == null) return;
            String activityName = activity.toString();
            PageRecord pageRecord = pageRecords.get(activityName);
            if (pageRecord != null)
                pageRecord.resumeTime = System.currentTimeMillis();
        }catch (Exception e){
            Logger.logException(e);
        }

    }

    public static void pauseTiming(Activity activity){

        try {
            if (pageRecords == null) return;
            String activityName = activity.toString();
            PageRecord pageRecord = pageRecords.get(activityName);
            if (pageRecord != null)
                pageRecord.useTime = pageRecord.useTime + (System.currentTimeMillis() - pageRecord.resumeTime);
        }catch (Exception e){
            Logger.logException(e);
        }
    }


}
