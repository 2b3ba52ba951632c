/*
 * Runs a list of DownloadInfo tasks on a fixed number of worker slots and reports the overall
 * outcome to a Handler. mStates holds one state per slot, and each task's result field tracks its
 * progress. startIdleThreads hands the next pending or retryable task to each idle or stopped
 * slot, and the two synchronized callbacks mark the slot stopped, record the outcome and refill
 * slots. At most one Handler message is sent: all-success when every task is done, or failure once
 * any task has used up its retries.
 */
package com.smart.operation.download;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.melvetra.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Thread states: 256 idle, 257 busy, 258 stopped.
// Task results: 262 pending, 260 running, 259 failed, 261 done.
// Handler messages: 272 all downloads succeeded, 273 a download failed for good.
public class MultiThreadDownloader implements FileDownloadThread.DownloadListener2 {

    private Context mContext;
    private List<DownloadInfo> mDownloads;
    private List<Integer> mStates;
    private Handler mhandler;
    private List<FileDownloadThread> mThreads;
    private String logTag = "MultiThreadDownload ";
    /**
     * With 2, a task is attempted at most twice: the first failure leaves retryCount 1 and it is
     * retried, and the second makes it 2, a permanent failure.
     */
    private int maxRetry = 2;
    /**
     * Both notify methods send only while this is 0, so success and failure together produce at
     * most one message.
     */
    private int sendNum = 0;
    boolean downloadCompleted = false;

    public MultiThreadDownloader(Context context, int threadNum, List<DownloadInfo> downloads, Handler handler) {
        this.mContext = context;
        // mContext must already be set, because initThreads builds one FileDownloadThread per slot
        // with it.
        initThreads(threadNum);
        this.mDownloads = downloads;
        resetStates();
        mhandler = handler;
        sendNum = 0;
    }

    private void initThreads(int num) {
        this.mStates = new ArrayList<Integer>();
        this.mThreads = new ArrayList<FileDownloadThread>();
        for (int i = 0; i < num; i++) {
            mStates.add(256);
            mThreads.add(new FileDownloadThread(mContext));
        }
    }

    private void resetStates() {
        if (mDownloads == null) {
            mDownloads = new ArrayList<DownloadInfo>();
        }
        for (int i = 0; i < mDownloads.size(); i++) {
            // Every task starts pending with no retries; a null list becomes empty, so nothing is
            // scheduled.
            this.mDownloads.get(i).setResult(262);
            this.mDownloads.get(i).setRetryCount(0);
        }
    }

    /**
     * Maps the worker's -1 or 1 onto every entry with the same URL, so duplicate URLs share one
     * outcome; a failure also raises the retry count. Any other result value leaves entries
     * unchanged.
     */
    private void updateStatus(DownloadInfo info) {
        if (info == null) return;
        String url = info.getUrl();
        if (StringUtils.isBlank(url)) return;
        for (int i = 0; i < mDownloads.size(); i++) {
            if (mDownloads.get(i) != null) {
                String urlstr = mDownloads.get(i).getUrl();
                if (url.equals(urlstr)) {
                    switch (info.getResult()) {
                        case -1:
                            this.mDownloads.get(i).setResult(259);
                            this.mDownloads.get(i).setRetryCount(mDownloads.get(i).getRetryCount() + 1);
                            break;
                        case 1:
                            this.mDownloads.get(i).setResult(261);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * True only when no task is pending, running or failed. A task that has used up its retries
     * keeps the failed code, so one permanent failure prevents all-success. An empty list counts
     * as finished.
     */
    private boolean isAllFinished(List<DownloadInfo> infos) {
        boolean finshied = true;
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).getResult() == 259
                    || infos.get(i).getResult() == 260
                    || infos.get(i).getResult() == 262) {
                finshied = false;
                break;
            }
        }

        return finshied;
    }

    private boolean hasPermanentFailure(List<DownloadInfo> infos) {
        boolean val = false;
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).getResult() == 259 && infos.get(i).getRetryCount() >= maxRetry) {
                val = true;
            }
        }

        return val;
    }

    /**
     * Tasks are taken in list order; marking the chosen one running stops the next slot from
     * receiving it too.
     */
    private DownloadInfo takeNextTask() {
        Iterator<DownloadInfo> iterator = mDownloads.iterator();
        while (iterator.hasNext()) {
            DownloadInfo task = iterator.next();
            if (task.getResult() == 262 || (task.getResult() == 259 && task.getRetryCount() < maxRetry)) {
                task.setResult(260);
                return task;
            }
        }

        return null;
    }

    /**
     * Synchronized because worker callbacks on different threads call it; the nested calls from
     * onSuccess and onFailure re-enter the same lock.
     */
    public synchronized void startIdleThreads() {
        if (mThreads == null || mStates == null || mThreads.size() != mStates.size()) return;
        for (int i = 0; i < mStates.size(); i++) {
            if (256 == mStates.get(i) || 258 == mStates.get(i)) {
                DownloadInfo task = takeNextTask();
                // With fewer runnable tasks than slots, the remaining slots keep their state and
                // stay available for later calls.
                if (task == null) continue;
                FileDownloadThread downloadThread = mThreads.get(i);
                if (downloadThread != null) {
                    // A new thread is built each time because a Thread can be started only once;
                    // the slot's stored thread is only checked for null.
                    downloadThread = new FileDownloadThread(mContext);
                    downloadThread.setListener(this);
                    downloadThread.prepare(task, i);
                    downloadThread.start();
                } else {
                    Log.e("ops",logTag + "download thread == null");
                }
                mStates.set(i, 257);
            }
        }
    }

    private void notifyAllSuccess() {
        Log.e("ops",logTag + "downloadAllSuccess");
        if (mhandler != null && sendNum == 0) {
            sendNum++;
            mhandler.sendEmptyMessage(272);
        } else {
            Log.e("ops",logTag + "mhandler == null || sendNum = " + sendNum);
        }
    }

    private void notifyFailure() {
        Log.e("ops",logTag + "downloadFailure");
        if (mhandler != null && sendNum == 0) {
            sendNum++;
            mhandler.sendEmptyMessage(273);
        } else {
            Log.e("ops",logTag + "mhandler == null || sendNum = " + sendNum);
        }
    }

    @Override
    public synchronized void onSuccess(DownloadInfo info, int threatNum) {
        try{
            Log.i("ops",logTag + " download success filename = " + info.getFileName());
        }catch(Exception e){
            e.printStackTrace();
        }
        updateStatus(info);
        // Example with 2 slots and 3 tasks: the first success frees its slot and, with one task
        // still pending, starts it there. The last success finds every task done and sends
        // all-success once, guarded by downloadCompleted.
        if (threatNum < mStates.size()) {
            mStates.set(threatNum, 258);
            if (!isAllFinished(mDownloads)) {
                startIdleThreads();
                if (hasPermanentFailure(mDownloads)) {
                    notifyFailure();
                }
            } else if (!downloadCompleted) {
                downloadCompleted = true;
                notifyAllSuccess();
            }
        } else {
            Log.e("ops",logTag + "download thread num >= states size threadnum = " + threatNum + " states size = " + mStates.size());
        }
    }

    @Override
    public synchronized void onFailure(DownloadInfo info, int threatNum) {
        try{
            Log.i("ops",logTag + " download failure filename = " + info.getFileName());
        }catch (Exception e){
            e.printStackTrace();
        }
        updateStatus(info);
        mStates.set(threatNum, 258);
        startIdleThreads();
        // Other slots keep downloading after a permanent failure; the first check sends the
        // failure message and sendNum suppresses the later ones.
        if (hasPermanentFailure(mDownloads)) {
            notifyFailure();
        }
    }
}
