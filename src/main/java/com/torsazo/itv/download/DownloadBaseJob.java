/*
 * Abstract download job that pairs an entity of type T with its URL, sizes, checksum and state,
 * and routes state changes through the manager returned by getDownloadManager. The user actions
 * onPause, onResume and onRetry act only in certain current states and otherwise just log;
 * accepted calls hand the job to the manager to queue or pause it. setState and setmDownloadedSize
 * are the central update points: they notify the state listener, refresh UI and notification
 * through the subclass hooks, and save the job. The start, delete and finish paths call notifyAll
 * while holding the job's monitor, so any thread waiting on the job object is woken.
 */
package com.torsazo.itv.download;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.torsazo.itv.application.Launcher;
import com.torsazo.itv.download.DatabaseBuilder.Persistable;

import java.io.Serializable;

public abstract class DownloadBaseJob<T> implements Serializable, IDownloadControl {

	private static final long serialVersionUID = 5685751131186118794L;
	private static final String TAG = DownloadBaseJob.class.getSimpleName();
	
	/**
	 * Values of job_state. Pausing a job still in STATE_IDLE gives WAITING_PAUSED, and onRetry
	 * accepts VERIFY_FAILED and INSTALL_FAILED just like FAILED.
	 */
	public final static int STATE_IDLE = 1;
	public final static int STATE_DOWNLOADING = 2;
	public final static int STATE_PAUSED = 3;
	public final static int STATE_SUCCESS = 4;
	public final static int STATE_FAILED = 5;
	public final static int STATE_WAITING_PAUSED = 6;
	public final static int STATE_VERIFY_FAILED = 7;
	public final static int STATE_INSTALL_FAILED = 8;
	
	protected int errorCode;
	protected IDownloadProgressListener progressListener;// 进度监听器，主要用于跟新UI
	protected IDownloadStateListener<T> stateListener;
	protected Context context;
	protected DownloadBaseHelper<T> mHelper;
	protected T entity;
	
	/**
	 * setmDownloadedSize derives this value and clamps it to 100, while setmProgress stores
	 * whatever it is given.
	 */
	protected int mProgress = 0;// 下载进度
	/**
	 * Highest percent already passed to notificationUpdate by setmDownloadedSize. The notification
	 * refreshes only when progress rises above it, so chunks that leave the integer percent
	 * unchanged cause no refresh.
	 */
	protected int mPreProgress;// 用于记录上次更新的进度，防止频繁更新UI
	/**
	 * Created by onStart and interrupted by onStart and onFinish.
	 */
	protected DownloadThread<T> mThread;

	protected View container ; 
	protected View container2 ; 
	protected boolean showNotification;

 	/**
 	 * Fields from here on carry the Persistable marker; the views, listeners, context and thread
 	 * above do not.
 	 */
 	@Persistable
	public long job_initTimeMs;
	@Persistable
	public String job_id;
	@Persistable
	public String job_url; 
	@Persistable
	public String job_fileMd5;
	@Persistable
	public int verify_times;
	@Persistable
	public long job_mTotalSize;
	@Persistable
	public long job_mDownloadedSize ;
	@Persistable
	public int job_state = STATE_IDLE ; // job状态记录， DownloadJob.STATE_IDLE 等等
	/**
	 * Each delete path sets this to false; the constructor and onStart set it back to true.
	 */
	@Persistable
	public boolean shouldRun = true ;  //运行标记
	@Persistable
	public long job_InstallTime;
	@Persistable
	public long job_DownloadTime;
	
	/**
	 * Each delete path sets this before forcing STATE_FAILED, which lets a deleted job be told
	 * apart from a failed one, since both end in that state.
	 */
	protected boolean isDelete = false;
	
	protected DownloadBaseJob()
	{
	}
	
	public boolean isDelete() {
		return isDelete;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public void resetState()
	{
		// Because isInit is false, setState always saves through the manager's updateData. It
		// notifies listeners only if the job was not already idle. The counters are zeroed
		// afterwards.
		setState(DownloadJob.STATE_IDLE, true, false);
		job_mTotalSize = 0;
		job_mDownloadedSize = 0;
		mProgress = 0 ; 
		mPreProgress = 0;
	}
	
	public DownloadBaseJob(Context context, DownloadBaseHelper<T> helper, T t, String id, String link)
	{
		this.context = context;
		this.mHelper = helper;
		entity = t;
		job_id = id;
		job_url = link;
		// Wall-clock creation time. Listeners, views and the thread stay null until their setters
		// or onStart run.
		job_initTimeMs = System.currentTimeMillis();
		shouldRun = true;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context mContext) {
		this.context = mContext;
	}

	public DownloadBaseHelper<T> getmHelper() {
		return mHelper;
	}

	public void setmHelper(DownloadBaseHelper<T> mHelper) {
		this.mHelper = mHelper;
	}
	
	public IDownloadStateListener<T> getStateListener() {
		return stateListener;
	}

	public void setStateListener(IDownloadStateListener<T> stateListener) {
		this.stateListener = stateListener;
	}

	public IDownloadProgressListener getProgressListener() {
		return progressListener;
	}

	public void setProgressListener(IDownloadProgressListener progressListener) {
		this.progressListener = progressListener;
	}
	
	public T getEntity() {
		return entity;
	}

	public void setEntity(T t) {
		this.entity = t ;
	}
	
	public long getInitTimeMs() {
		return job_initTimeMs;
	}

	public void setInitTimeMs(long curTimeMs) {
		job_initTimeMs = curTimeMs;
	}

	public String getId() {
		return job_id;
	}

	public void setId(String id) {
		this.job_id = id;
	}

	public String getUrl() {
		return job_url;
	}

	public void setUrl(String url) {
		this.job_url = url;
	}
	
	// 设置进度
	public int getmProgress() {
		return mProgress;
	}

	public void setmProgress(int mProgress) {
		// Unlike setmDownloadedSize, this always notifies the progress listener, always requests a
		// full UI reset, and never touches the notification.
		this.mProgress = mProgress;
		if (progressListener != null) {
			progressListener.onDownloadProgressChanged(mProgress);
		}
		postUiUpdate(true);
	}

	public long getmTotalSize() {
		return job_mTotalSize;
	}

	public void setmTotalSize(long mTotalSize) {
		this.job_mTotalSize = mTotalSize;
	}

	public long getmDownloadedSize() {
		return job_mDownloadedSize;
	}

	public void setmDownloadedSize(long mDownloadedSize, boolean isInitial) {
		this.job_mDownloadedSize = mDownloadedSize;
		if (job_mTotalSize == 0) {
			// A zero total would divide by zero below, so progress stays 0 until the total size is
			// known.
			mProgress = 0;
		} else {
			// Multiplying in long before the cast avoids overflow on large files: 512000 of
			// 2048000 bytes gives 51200000 / 2048000 = 25.
			mProgress = (int) (this.job_mDownloadedSize * 100 / job_mTotalSize);
		}
		// Caps the value when more bytes than the total have been counted; for example, 2100 of
		// 2000 would give 105.
		if (mProgress > 100) {
			mProgress = 100;
		}
		
		if (mProgress > mPreProgress) {
			mPreProgress = mProgress;
			notificationUpdate(false, false, isInitial);
		}
		// The progress listener is not called here, but the UI hook runs on every call.
		postUiUpdate(false);
	}

	public int getState()
	{
		return job_state;
	}
	
	public void setState(int state, boolean updateCache, boolean isInit)
	{
		Log.v(TAG, "setState, new state:" + state + ", old state:" + job_state);
		// Listener, UI and notification hear only of a real change. Setting the same state again
		// skips them but still saves when updateCache is true.
		boolean isNotify = (state != job_state);
		job_state = state;
		
		if (isNotify) {
			notifyStateChanged();
			postUiUpdate(true);
			notificationUpdate(true, isInit, true);
		}
		if (updateCache) {
			// isInit selects the subclass updateJob hook; otherwise the manager's updateData saves
			// the job.
			if (isInit) {
				updateJob(this);
			} else {
				getDownloadManager().updateData(this);
			}
		}
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public View getContainer() {
		return container;
	}

	public void setContainer(View view) {
		this.container = view;
	}

	public View getContaine2r() {
		return container2;
	}

	public void setContainer2(View view) {
		this.container2 = view;
	}

	public boolean isShowNotification() 
	{
		return showNotification;
	}

	public void setShowNotification(boolean showNotification) 
	{
		this.showNotification = showNotification;
	}

	public String getJob_fileMd5() {
		return job_fileMd5;
	}

	public void setJob_fileMd5(String job_fileMd5) {
		this.job_fileMd5 = job_fileMd5;
	}

	public int getVerify_times() {
		return verify_times;
	}

	public void setVerify_times(int verify_times) {
		this.verify_times = verify_times;
	}

	// 用于UI上的状态转换
	@Deprecated
	public void onStart() {
		// If the thread is alive, the job is marked downloading and the thread woken. Otherwise
		// the counters are reset, any dead thread is interrupted and dropped, and a new
		// DownloadThread starts.
		Log.v(TAG, "onStart");
		shouldRun = true;
		if (mThread != null && mThread.isAlive()) {
			// notifyAll requires holding the job's monitor, or it throws
			// IllegalMonitorStateException. The interrupt also breaks a sleep or blocking call the
			// thread may be in.
			synchronized (this) {
				Log.v(TAG, "mThread is not null and alive, notify it");
				setState(STATE_DOWNLOADING, true, false);
				notifyAll();
				mThread.interrupt();
			}
		} else {
			resetState();
			if (mThread != null) {
				mThread.interrupt();
				mThread = null;
				Log.v(TAG, "mThread is not null but unAlive");
			}
			mThread = new DownloadThread<T>(context, this);
			mThread.start();
			Log.v(TAG, "create a new Thread and start it, thread id:" + mThread.getId());
		}
	}

	@Override
	public void onRetry() {
		// Only the three failure states can be retried; the job goes back to the manager, which
		// decides when it runs.
		if (job_state == STATE_FAILED
				|| job_state == STATE_VERIFY_FAILED
				|| job_state == STATE_INSTALL_FAILED) {
			Log.v(TAG, "onRetry success");
			getDownloadManager().addDownloadJob(this);
		}else {
			Log.e(TAG, "onRetry failed, wrong state " +job_state);
		}
	}
	
	@Override
	public void onResume(){

		// Both paused states resume the same way, by re-adding the job to the manager.
		if (job_state == STATE_PAUSED ) {
			Log.v(TAG, "onResume success, calling onStart to execute mThread");
			getDownloadManager().addDownloadJob(this);
		}else if(job_state == STATE_WAITING_PAUSED){
			getDownloadManager().addDownloadJob(this);
		}else{
			Log.e(TAG, "onResume failed, wrong state " +job_state);
		}
	}
	
	@Override
	public void onPause() {
		// A downloading job becomes PAUSED and an idle one WAITING_PAUSED; only the idle case
		// passes true to onPauseJob. Finished, failed or already paused jobs are refused.
		if (job_state == STATE_DOWNLOADING) {
			Log.v(TAG, "onPause success");
			setState(STATE_PAUSED, true, false);
			getDownloadManager().onPauseJob(job_id ,false);
		}else if(job_state == STATE_IDLE){
			Log.v(TAG, "onPause success");
			setState(STATE_WAITING_PAUSED, true, false);
			getDownloadManager().onPauseJob(job_id ,true);
		}else{
			Log.e(TAG, "onPause failed, wrong state " +job_state);
		}
	}

	@Override
	public void onDelete() {
		Log.v(TAG, "onDelete");
		// 防止mThread处于wait状态而不是运行状态..
			setDelete(true);
			synchronized (this) {
				job_state = STATE_FAILED;
				this.notifyAll();
			}
			shouldRun = false ; 
			getDownloadManager().removeDownloadJob(job_id ,false ,true);
			getDownloadManager().executeWaitingJob();
			getDownloadManager().deleteData(job_id);
	}
	
	/**
	 * Marks the job as deleted and removes it from the database only.
	 */
	public void onDeleteDatabase() {
		Log.v(TAG, "onDelete");
			// Same wake-up as onDelete, but the manager's job lists are left alone and only the
			// stored data is deleted.
			setDelete(true);
			synchronized (this) {
				job_state = STATE_FAILED;
				this.notifyAll();
			}
			shouldRun = false ;
			getDownloadManager().deleteData(job_id);
	}
	
	public void onDeleteForUninstall() {
		Log.v(TAG, "onDeleteForUninstall");
			// Same steps as onDelete, but through DownloadManager.getInstance2 with the static
			// Launcher.mContext rather than getDownloadManager().
			setDelete(true);
			synchronized (this) {
				job_state = STATE_FAILED;
				this.notifyAll();
			}
			shouldRun = false ;
			DownloadManager.getInstance2(Launcher.mContext).removeDownloadJob(job_id ,false ,true);
			DownloadManager.getInstance2(Launcher.mContext).executeWaitingJob();
			DownloadManager.getInstance2(Launcher.mContext).deleteData(job_id);
	}
	
	public void onFinish() {
		Log.v(TAG, "onFinish");
		// mThread must be non-null here, or interrupt throws NullPointerException. The manager is
		// told only after the lock is released.
		synchronized (this) {
			this.notifyAll();
			mThread.interrupt();
		}
		getDownloadManager().onFilishJob(job_id);
	}

	// 获取成员
	public abstract DownloadBaseManager<T> getDownloadManager();
	// 数据库更新
	public abstract void updateJob(DownloadBaseJob<T> job);
	// 更新通知栏，重写
	public abstract void notificationUpdate(boolean error, boolean unExpect, boolean mSaveData);
	// 更新UI
	public abstract void postUiUpdate(boolean isReset);
	
	// 通知实时状态变化
	private void notifyStateChanged() {
		// Reached only from setState, and only when the state actually changes.
		if (stateListener != null) {
			stateListener.onStateChanged(this);
		}
	}
	
	public interface ErrorCode {
		// IO出错
		int ERROR_IO = 100;
		// 网络连接出错
		int ERROR_NETWORK = 200;
		// 服务器返回错误码， 4XX
		int ERROR_SERVER = 400; 
		int ERROR_OTHER = 300;
		int ERROR_OTHER_DOWNLOADING = 301;
	}
	
}
