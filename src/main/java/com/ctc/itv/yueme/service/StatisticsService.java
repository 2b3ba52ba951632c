/*
 * Collects log records in the database and uploads them in zipped batches, following an upload
 * strategy taken from the server, a push message or the database. Intents with a "flag" extra
 * drive it: "saveLog" stores a record, "strategy" fetches a strategy, "pushStrategy" installs a
 * pushed one, "start" resumes a stored one and "stopLog" halts timed uploads. executeStrategy
 * turns the strategy's Mode into Handler messages, and runAction packs and uploads the matching
 * records. Progress is kept in preferences ("startTime", "Filenum", "finished") so a restarted
 * service can resume, and runNextAction uses the Next field to pick what follows a finished
 * strategy.
 */
package com.ctc.itv.yueme.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;

import com.ctc.itv.yueme.config.AppConfig2;
import com.ctc.itv.yueme.util.AppInitializer;
import com.ctc.itv.yueme.util.DbHelper;
import com.ctc.itv.yueme.util.LogUtil;
import com.ctc.itv.yueme.util.PrefUtil;
import com.ctc.itv.yueme.util.PrefUtil2;
import com.ctc.itv.yueme.util.StringUtil;
import com.ctc.itv.yueme.util.UploadManager;
import com.ctc.itv.yueme.util.ZipUtils;
import com.ctc.itv.yueme.http.webservice.ApiClient;
import com.ctc.itv.yueme.http.webservice.ResultCallback;
import com.ctc.itv.yueme.http.webservice.WSErrorResponse;
import com.ctc.itv.yueme.manager.ImageFileManager;
import com.melvetra.bean.router.LogDT;
import com.ctc.itv.yueme.mvp.model.jsondata.UploadStrategyDT;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 上报日志服务
 */

public class StatisticsService extends Service {

    /**
     * Number of LogDT rows believed stored. It is static, so every instance shares it, and it is
     * resynced from DbHelper.count at strategy start, after trimming and after count or immediate
     * uploads. It is compared against Filesize and Logsize.
     */
    public static long curFileSize = 0;
    /**
     * Count-based batches uploaded under the current strategy. It is mirrored to the "Filenum"
     * preference so scheduleFileAction can resume it, and it is compared against Filenum.
     */
    public static int fileCount = 0;
    /**
     * Active strategy. It is null until one is restored, fetched or pushed, and "stopLog" sets it
     * back to null, after which saveLog no longer counts records or triggers uploads.
     */
    private UploadStrategyDT.StrategyDT strategy = null;
    /**
     * True only while restoreStrategy's synchronous call to executeStrategy is running.
     */
    private boolean restoring = false;
    /**
     * Destination for uploads, set from a push, a fetched strategy or the "uploadUrl" preference
     * on restore; uploadLog sends nothing while it is empty.
     */
    public String uploadUrl;

    /**
     * Runs the strategy steps on the main thread: message 2 is a timed tick, 3 a count check and 5
     * an immediate upload, and each acts on the current strategy field.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 2:
                    LogUtil.log("时间策略执行");
                    runAction(1);

                    // Elapsed time is measured from the persisted window start, not from the last
                    // tick. With Time 60 and Timeed 300, ticks come at about 60, 120, 180, 240 and
                    // 300 s; the tick at 300 s uploads and then moves to the next step.
                    long startTime = PrefUtil.get("startTime", 0L);
                    long curTime = System.currentTimeMillis();
                    if ((curTime - startTime) / 1000 < strategy.Timeed) {
                        handler.sendEmptyMessageDelayed(2, strategy.Time * 1000L);
                    } else {
                        runNextAction(strategy);
                    }
                    break;
                case 3:
                    try {
                        // Uploads only once Filesize records have built up. For example, with
                        // Filesize 100 and Filenum 3, the third uploaded batch of 100 ends the
                        // strategy through runNextAction.
                        if (curFileSize >= strategy.Filesize) {
                            LogUtil.log("文件条数策略执行");
                            runAction(2);

                            fileCount++;
                            PrefUtil.put("Filenum", fileCount);
                            if (fileCount >= strategy.Filenum) {
                                runNextAction(strategy);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    LogUtil.log("即时策略执行");
                    runAction(3);
                    break;
                default:
                    LogUtil.log("tags", "--default");
                    break;
            }
            super.handleMessage(msg);
        }
    };


    ///////////////////////////////////////////////////////////////////////////
    // Service
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    @SuppressLint("NewApi")
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Each command is identified by its "flag" extra; an unknown flag does nothing.
            String flag = intent.getExtras().getString("flag", "");
            LogUtil.log("tags", "flag---" + flag);
            if ("start".equals(flag)) {
                // "finished" is set when a strategy's Next is neither "load" nor "re". While it is
                // set, "start" does not resume the stored strategy; only a pushed strategy clears
                // it.
                boolean fsh = PrefUtil.get("finished", false);
                if (!fsh) {
                    restoreStrategy();
                }
            } else if ("strategy".equals(flag)) {//拉取上传策略
                fetchStrategy("1");
            } else if ("saveLog".equals(flag)) {//保存日志
                LogUtil.log("saveLog");
                LogDT logDT = (LogDT) intent.getSerializableExtra("data");
                DbHelper.save(logDT);
                // Records are saved even when no strategy is active, but they are only counted,
                // and can only trigger uploads, once one is.
                if (strategy != null) {
                    curFileSize++;
                    // Caps the table. For example, with Logsize 300 the 300th counted record makes
                    // DbHelper.trim run with 100 (Logsize / 3), and the counter is then resynced
                    // from the real row count.
                    if (curFileSize >= strategy.Logsize) {
                        DbHelper.trim(LogDT.class, 1L, strategy.Logsize / 3, null);
                        curFileSize = DbHelper.count(LogDT.class);
                    }
                    boolean fsh = PrefUtil.get("finished", false);
                    // Count check after each save. It runs only for an enabled strategy (Switch 0)
                    // that has not finished and is not time-only (Mode 1), so both Mode 2 and Mode
                    // 3 use it.
                    if (strategy.Switch == 0 && !fsh && strategy.Mode != 1) {
                        handler.sendEmptyMessage(3);
                    }
                }
            } else if ("stopLog".equals(flag)) {
                // Cancels pending time ticks and drops the strategy, so later saves are neither
                // counted nor uploaded.
                handler.removeMessages(2);
                strategy = null;
            } else if ("pushStrategy".equals(flag)) {//Push推送的策略
                LogUtil.log("------------pushStrategy-");
                // A pushed strategy replaces any running one. Time ticks are cancelled and the
                // finished flag and batch count are cleared. Message 5 then uploads everything at
                // once and starts executing the new strategy.
                handler.removeMessages(2);
                PrefUtil.put("finished", false);
                PrefUtil.put("Filenum", 0);
                UploadStrategyDT.StrategyDT strategyDT = (UploadStrategyDT.StrategyDT) intent.getSerializableExtra("pushData");
                uploadUrl = intent.getExtras().getString("uploadUrl", AppConfig2.DEFAULT_UPLOAD_URL);
                strategy = strategyDT;
                handler.sendEmptyMessage(5);
            }
        }
        // The service is not restarted automatically after being killed; its state carries over
        // only through preferences and the database, and a later "start" intent resumes it.
        return START_NOT_STICKY;
    }

    /**
     * Reloads the stored strategy and its saved upload URL, then executes it. This runs on
     * "start", and also when a finished strategy's Next is "re".
     */
    private void restoreStrategy() {
        // Only the first stored strategy is used; fetchStrategy stores each strategy it receives
        // with _id 1.
        List<UploadStrategyDT.StrategyDT> strategyDTList = DbHelper.query(UploadStrategyDT.StrategyDT.class);
        if (!restoring && strategyDTList != null && strategyDTList.size() > 0) {
            UploadStrategyDT.StrategyDT strategyDT = strategyDTList.get(0);
            uploadUrl = PrefUtil.get("uploadUrl", AppConfig2.DEFAULT_UPLOAD_URL);
            strategy = strategyDT;
            restoring = true; // a repeat ("re") met while it starts, as when it has nothing to wait for, is not restored again
            executeStrategy(strategyDT);
            restoring = false;
        }
    }

    private void executeStrategy(UploadStrategyDT.StrategyDT strategyDT) {
        LogUtil.log("doAction");
        // Resyncs the static counter with the table, so count checks start from the real number of
        // stored records.
        long count = DbHelper.count(LogDT.class);
        LogUtil.log("count = " + count);
        curFileSize = count;
        // Any Switch value other than 0 leaves the strategy idle: nothing is scheduled and
        // runNextAction is never reached.
        if (strategyDT.Switch == 0) {
            PrefUtil.put("Logtime", strategyDT.Logtime);
            PrefUtil.put("Logsize", strategyDT.Logsize);

            // A zero threshold means there is nothing to wait for, so the strategy ends at once.
            // In Mode 3, both Time and Filesize must be zero for that; otherwise both the time
            // path and the count path are started.
            if (strategyDT.Mode == 1) { //时间策略
                if (strategyDT.Time == 0) {
                    runNextAction(strategyDT);
                } else {
                    scheduleTimeAction(strategyDT);
                }
            } else if (strategyDT.Mode == 2) { //文件大小
                if (strategyDT.Filesize == 0) {
                    runNextAction(strategyDT);
                } else {
                    scheduleFileAction(strategyDT);
                }
            } else if (strategyDT.Mode == 3) { //时间&容量
                if (strategyDT.Time == 0 && strategyDT.Filesize == 0) {
                    runNextAction(strategyDT);
                } else {
                    scheduleTimeAction(strategyDT);
                    scheduleFileAction(strategyDT);
                }
            }
        }
    }

    /**
     * 时间策略
     */
    private void scheduleTimeAction(UploadStrategyDT.StrategyDT strategyDT) {
        // startTime is persisted, so after a restart the window continues from its original start.
        // If Timeed seconds have already passed, message 2 is sent at once to upload and move on.
        long startTime = PrefUtil.get("startTime", -1L);
        // resetState stores -1, so any value of 0 or less means no window is open, and a new one
        // starts now.
        if (startTime <= 0) {
            PrefUtil.put("startTime", System.currentTimeMillis());
            handler.sendEmptyMessageDelayed(2, strategyDT.Time * 1000L);
        } else {
            long curTime = System.currentTimeMillis();
            if ((curTime - startTime) / 1000 < strategyDT.Timeed) {
                handler.sendEmptyMessageDelayed(2, strategyDT.Time * 1000L);
            } else {
                handler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * 文件大小
     */
    private void scheduleFileAction(UploadStrategyDT.StrategyDT strategyDT) {
        // Resumes the batch count from preferences, then checks at once whether enough records are
        // already waiting.
        fileCount = PrefUtil.get("Filenum", 0);
        handler.sendEmptyMessage(3);
    }

    /**
     * 下一策略
     */
    private void runNextAction(UploadStrategyDT.StrategyDT strategyDT) {
        LogUtil.log("nextAction");
        // Clears the time window and the batch count first, so a fetched or restored strategy
        // starts fresh.
        resetState();
        // "load" fetches a new strategy from the server and "re" reruns the stored one. Any other
        // value marks the sequence finished, so "start" and saveLog no longer act on it.
        if (strategyDT.Next.equals("load")) {
            fetchStrategy("1");
        } else if (strategyDT.Next.equals("re")) {
            restoreStrategy();
        } else {
            PrefUtil.put("finished", true);
        }
    }

    private void resetState() {
        fileCount = 0;
        PrefUtil.put("startTime", -1L);
        PrefUtil.put("Filenum", 0);
    }

    private void fetchStrategy(String type) {
        ApiClient.getInstance().getStrategy(type, new ResultCallback<UploadStrategyDT>() {
            @Override
            public void onSuccess(UploadStrategyDT uploadStrategyDT) {
                // Only Result 0 is applied; other results, and errors, leave the current strategy
                // and its schedule untouched.
                if (uploadStrategyDT.Result == 0) {
                    // Each fetched strategy gets _id 1 before it is stored.
                    uploadStrategyDT.strategy._id = 1;
                    uploadUrl = uploadStrategyDT.uploadUrl;
                    PrefUtil.put("uploadUrl", uploadStrategyDT.uploadUrl);
                    DbHelper.insert(uploadStrategyDT.strategy);
                    strategy = uploadStrategyDT.strategy;
                    // Clears any window or batch count left by the previous strategy before the
                    // new one is executed.
                    resetState();
                    executeStrategy(strategy);
                }
            }

            @Override
            public void onError(@NonNull WSErrorResponse wsErrorResponse) {

            }
        });
    }

    private void uploadLog(File file) {
        // Request fields sent with the zip: device id, stored access token, model, OS code "0", OS
        // version and app version.
        Map<String, String> params = new HashMap<>();
        params.put("phone_id", AppInitializer.getPhoneId(this));
        params.put("token", PrefUtil2.get("access_token", ""));
        params.put("phone_tertye", Build.MODEL);
        params.put("app_os", "0");
        params.put("app_os_version", Build.VERSION.RELEASE);
        params.put("app_version", AppInitializer.getAppVersion(this));
        String uploadUrl = this.uploadUrl;
        // With no upload URL, nothing is sent, and the zip stays where packLogs created it.
        if (StringUtil.isEmpty(uploadUrl)) return;
        LogUtil.log("-----upLog-----------" + uploadUrl);
        UploadManager.with(handler).upload(file, "uploadFile", uploadUrl, params);

    }


    ///////////////////////////////////////////////////////////////////////////
    // 上传日志
    ///////////////////////////////////////////////////////////////////////////
    public void runAction(int action) {
        // Time action: uploads records whose startTime lies strictly between the window start and
        // now. For example, a start of 1000 and a now of 61000 take records stamped 1001 to 60999.
        if (action == 1) { //时间
            long start = PrefUtil.get("startTime", 0L);
            long end = System.currentTimeMillis();
            List<LogDT> list = DbHelper.query(LogDT.class, "startTime>?" + " and " + "startTime<?", new String[]{start + "", end + ""});
            File zipfile = packLogs(list);
            // Records are deleted only when a zip was produced, and before the upload is handed
            // off, so a later action does not pack them again.
            if (zipfile != null && zipfile.exists()) {
                DbHelper.delete(list);
                uploadLog(zipfile);
            }
        } else if (action == 2) { //文件大小
            // Count action: packs the batch DbHelper returns for 0 and Filesize, then recounts the
            // table so the next check sees what remains.
            List<LogDT> list = DbHelper.query(LogDT.class, 0, (int) strategy.Filesize);
            File zipfile = packLogs(list);
            if (zipfile != null && zipfile.exists()) {
                DbHelper.delete(list);
                curFileSize = DbHelper.count(LogDT.class);
                LogUtil.log("curFileSize = " + curFileSize);
                uploadLog(zipfile);
            }
        } else if (action == 3) { //即时策略
            // Immediate action: packs every stored record, then restarts the current strategy with
            // a cleared window and batch count.
            List<LogDT> list = DbHelper.query(LogDT.class);
            File zipfile = packLogs(list);
            if (zipfile != null && zipfile.exists()) {
                DbHelper.delete(list);
                curFileSize = DbHelper.count(LogDT.class);
                LogUtil.log("curFileSize = " + curFileSize);
                uploadLog(zipfile);
            }
            resetState();
            executeStrategy(strategy);
        }
    }

    private File packLogs(List<LogDT> list) {
        // Joins each record's toString with no separator into one text file, zips it under the
        // same name plus ".zip" and deletes the text file. Returns null if the text file was not
        // created or zipping failed.
        StringBuilder sb1 = new StringBuilder();
        for (LogDT log : list) {
            sb1.append(log.toString());
        }
        LogUtil.log("------upLog----------" + sb1.toString());
        File file = ImageFileManager.getInstance(StatisticsService.this).createLogFile(sb1.toString());
        if (file != null && file.exists()) {
            LogUtil.info(file.getName());
            File zip = ImageFileManager.getInstance(StatisticsService.this).createZipFile(file.getName() + ".zip");
            try {
                ZipUtils.zip(file, zip);
                file.delete();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return zip;
        }
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        LogUtil.log("444", "<<<<-service_onDestroy");
        // Drops all pending ticks and checks, so none runs after the service is gone; a later
        // "start" resumes from preferences.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
