/*
 * Keeps every download job of type T in one master list and sorts it into active, waiting and
 * finished queues, with the active queue capped at MAX_TASK. The constructors sort jobs loaded
 * through readData by state. addDownloadJob places a job in the active or waiting queue and asks
 * the subclass's service to start it. onPauseJob and onFilishJob move a job to finished, pull in
 * the next waiting job and stop the service once nothing is active. The queue methods are
 * synchronized on the manager, but the getters hand out the lists themselves.
 */
package com.torsazo.itv.download;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

public abstract class DownloadBaseManager<T> {
	/**
	 * Used to start and stop the service returned by getIntentDownoadService.
	 */
	protected Context context;
	
	// 最大同时下载数量
	private int MAX_TASK = 2 ;

	// 缓存队列
	// 缓存所有的Job
	private ArrayList<DownloadBaseJob<T>> mAllJobs;
	
	// 缓存所有正在进行的Job
	private ArrayList<DownloadBaseJob<T>> mActiveJobs;
	
	//缓存所有等待的Job
	private LinkedList<DownloadBaseJob<T>> mWaitingJobs;
	
	// 缓存所有完成的Job
	private ArrayList<DownloadBaseJob<T>> mFinishedJobs;
	
	private static final String TAG = DownloadBaseManager.class.getSimpleName();
	
	/**
	 * Sorts persisted jobs the same way as initJobs, but leaves MAX_TASK at 2 and does not start
	 * the service itself.
	 */
	protected DownloadBaseManager(Context ctx){
        this.context = ctx;
        
        Log.v(TAG, "initJobs2") ;
        // readData may return null, which is replaced with an empty list below. mAllJobs stays the
        // master list, and the three queues are filled from it.
        mAllJobs = readData();
        mActiveJobs = new ArrayList<DownloadBaseJob<T>>();
        mWaitingJobs = new LinkedList<DownloadBaseJob<T>>();
        mFinishedJobs = new ArrayList<DownloadBaseJob<T>>();
        
        if (mAllJobs == null) {
            mAllJobs = new ArrayList<DownloadBaseJob<T>>();
        } 
        
        // State 2 or 3 jobs fill the active queue in load order, up to MAX_TASK. For example, with
        // MAX_TASK 2 and three such jobs, the third is set to state 1 and queued as waiting. State
        // 1 jobs wait, and every other state counts as finished.
        for (DownloadBaseJob<T> job : mAllJobs) {
            if (2 == job.getState()
                    || 3 == job.getState()) {
                if (mActiveJobs.size() >= MAX_TASK) {
                    job.setState(1, true, true);
                    mWaitingJobs.add(job);
                } else {
                    mActiveJobs.add(job);
                }
            } else if (1 == job.getState()) {
                mWaitingJobs.add(job);
            } else {
                mFinishedJobs.add(job);
            }
        }
        
	}
	
	/**
	 * Lets a subclass choose the active limit, then restores the queues and starts the service.
	 */
	protected DownloadBaseManager(Context ctx,int maxTask){
	    this.context = ctx;
	    this.MAX_TASK = maxTask ;
	    
	    initJobs() ;
	}

	private void initJobs(){
	    Log.v(TAG, "initJobs") ;

		mAllJobs = readData();
		mActiveJobs = new ArrayList<DownloadBaseJob<T>>();
		mWaitingJobs = new LinkedList<DownloadBaseJob<T>>();
		mFinishedJobs = new ArrayList<DownloadBaseJob<T>>();
		
		if(mAllJobs==null){
			mAllJobs = new ArrayList<DownloadBaseJob<T>>();
		}
		
		for (DownloadBaseJob<T> job : mAllJobs) {
			if (2 == job.getState()
					|| 3 == job.getState()) {
				if (mActiveJobs.size()>=MAX_TASK) {
					job.setState(1,true,true);
					mWaitingJobs.add(job);
				} else {
					mActiveJobs.add(job);
				}
			} else if (1 == job.getState()) {
				mWaitingJobs.add(job);
			} else {
				mFinishedJobs.add(job);
			}
		}

		// 启动一下下载服务,由服务重新启动缓存的正在下载任务,或者从等待队列中取出一个任务
		Intent intent = getIntentDownoadService() ;
        intent.setAction(DownloadBaseService.ACTION_HANDLE_EXCEPTION);
        // The service is started even when every queue is empty; it then polls an empty waiting
        // queue, and addDownloadJob returns on the null job.
        context.startService(intent);
		
	}
	
	/**
	 * 读取全部数据
	 */
	public abstract ArrayList<DownloadBaseJob<T>> readData();
	
	
	/**
	 * 查询数据
	 * @param id 对象ID
	 * @return 返回查询结果
	 */
	public abstract DownloadBaseJob<T> queryData(String id) ;
	
	
	/**
     * 查询所有正在下载的数据
     * @return 返回查询结果
     */
    public abstract ArrayList<DownloadBaseJob<T>> getAllDownloadingJobs() ;
    
    
    /**
     * 查询所有已下载的数据
     * @return 返回查询结果
     */
    public abstract ArrayList<DownloadBaseJob<T>> getAllDownloadedJobs() ;
	
	
	/**
	 * 更新选定的数据
	 * @param job
	 */
	public abstract long updateData(DownloadBaseJob<T> job) ;
	
	/**
	 * 删除数据
	 * @param id
	 */
	public abstract long deleteData(String id) ;
	
	/**
	 * 获取DownloadService的Intent
	 */
	protected abstract Intent getIntentDownoadService();

	// 任务队列操作区域 begin

	// 增加单个任务
	public synchronized void addDownloadJob(DownloadBaseJob<T> job) {
	    // An id already in mAllJobs is left alone when its state is 2 or 4. In any other state it
	    // is taken out of its queue, kept in mAllJobs, and placed again. A new job is appended to
	    // mAllJobs. Either way, the job goes active if fewer than MAX_TASK are active, or else is
	    // set to state 1 and appended to the waiting tail. Only the active case sends
	    // ACTION_ADD_TO_DOWNLOAD.
	    Log.v(TAG,"addDownloadJob") ;
	    boolean isExisted = false;
		boolean needStart = false;
        // executeWaitingJob and the service pass poll() results here, and these are null when the
        // waiting queue is empty.
        if (job == null){
            Log.w(TAG, "job is null");
            return ;
        }
		if (getDownloadJob(job.getId()) != null) {
		    Log.w(TAG, "duplex add job");
		    isExisted = true;
		    int mState = getDownloadJob(job.getId()).getState();
			if (mState != 2 && mState != 4) {
				needStart = true;
				// Passing isForTransfer true keeps the record in mAllJobs, so it is not appended
				// again below.
				removeDownloadJob(job.getId(), true, false);
			}
		}
		if (isExisted && !needStart) {
		    Log.w(TAG,"job is duplex and needn't to restart") ;
			return;
		}
		
		if (!isExisted) {
            mAllJobs.add(job);
         }
		
		// With MAX_TASK 2 and two jobs active, a third goes to waiting and no intent is sent; it
		// starts later through executeWaitingJob.
		if (mActiveJobs.size() < MAX_TASK) {
			mActiveJobs.add(job);
			needStart = true ;
		} else {
			job.setState(1, true, false);
			mWaitingJobs.add(job);
			needStart = false ;
		}
		
		if (needStart) {
			Intent intent = getIntentDownoadService() ;
			intent.setAction(DownloadBaseService.ACTION_ADD_TO_DOWNLOAD);
			// The service resolves this id through getDownloadJob, so the job must already be in
			// mAllJobs at this point.
			intent.putExtra(DownloadBaseService.EXTRA_DOWNLOADJOB_ID, job.getId());
			context.startService(intent);
		}

	}
	
	public synchronized void addDownloadJobs(ArrayList<DownloadBaseJob<T>> jobs) {

	}
	
	// 删除对应ID的任务,文件是否删除留给调用者去处理
	public synchronized boolean removeDownloadJob(String id,
			boolean isForTransfer, boolean isDeleteFile) {
	    // Searches active, then waiting, then finished, and removes only the first match. With
	    // isForTransfer false it also drops the id from mAllJobs. Returns true if any list lost an
	    // entry. Each removal inside a for-each is followed at once by break, so the modified list
	    // is not iterated further.
	    Log.v(TAG,"removeDownloadJob, job id:" + id 
	            + ", isForTransfer:"+isForTransfer 
	            + ", isDeleteFile:"+isDeleteFile) ;
		boolean retval = false;
		if (!retval) {
			for (DownloadBaseJob<T> l : mActiveJobs) {
				if (l.getId().equals(id)) {
					mActiveJobs.remove(l);
					retval = true;
					break;
				}
			}
		}
		if (!retval) {
			for (DownloadBaseJob<T> l : mWaitingJobs) {
				if (l.getId().equals(id)) {
					mWaitingJobs.remove(l);
					retval = true;
					break;
				}
			}
		}
		if (!retval) {
			for (DownloadBaseJob<T> l : mFinishedJobs) {
				if (l.getId().equals(id)) {
					mFinishedJobs.remove(l);
					retval = true;
					break;
				}
			}
		}
		if (!isForTransfer) {
			for (DownloadBaseJob<T> l : mAllJobs) {
				if (l.getId().equals(id)) {
					Log.i(TAG, "removeDownloadJob mAllJobs found it!");
					mAllJobs.remove(l);
					retval = true;
					break;
				}
			}
		}

		return retval;
	}
	
	// 删除多个任务
	public synchronized void removeDownloadJobs(Set<String> ids,
			boolean isForTransfer, boolean isDeleteFile) {
        // Collects matches first and removes them with removeAll after each loop, because removing
        // during iteration would throw ConcurrentModificationException. Unlike the single-id
        // version, every matching entry in every queue is removed. ids must not be null, since
        // toString is called on it.
        Log.v(TAG,"removeDownloadJobs, jobs id:" + ids.toString()) ;
	    ArrayList<DownloadBaseJob<T>> removedList = new ArrayList<DownloadBaseJob<T>>();
        for (DownloadBaseJob<T> l : mActiveJobs) {
            if (ids.contains(l.getId())) {
                removedList.add(l);
            }
        }
        mActiveJobs.removeAll(removedList);
        removedList.clear();
        
        for (DownloadBaseJob<T> l : mWaitingJobs) {
            if (ids.contains(l.getId())) {
                removedList.add(l);
            }
        }
        mWaitingJobs.removeAll(removedList);
        removedList.clear();
        
        for (DownloadBaseJob<T> l : mFinishedJobs) {
            if (ids.contains(l.getId())) {
                removedList.add(l);
            }
        }
        mFinishedJobs.removeAll(removedList);
        
        if(!isForTransfer){
            removedList.clear();
            for (DownloadBaseJob<T> l : mAllJobs) {
                if (ids.contains(l.getId())) {
                    removedList.add(l);
                }
            }
            mAllJobs.removeAll(removedList);
        }
		
	}
	
	// 获取所有下载任务
	public synchronized ArrayList<DownloadBaseJob<T>> getAllJobs() {
		// These getters return the internal lists themselves, so callers' changes alter the
		// manager's state outside its lock.
		return mAllJobs;
	}
	
	public synchronized ArrayList<DownloadBaseJob<T>> getActiveJobs() {
		return mActiveJobs;
	}
	
	public synchronized LinkedList<DownloadBaseJob<T>> getWaitingJobs() {
		return mWaitingJobs;
	}
	
	public synchronized ArrayList<DownloadBaseJob<T>> getFinishJobs() {
		return mFinishedJobs;
	}
	
	//获取某一任务
	public synchronized DownloadBaseJob<T> getDownloadJob(String id) {
		// Linear scan of mAllJobs that returns the first job with an equal id, or null. Jobs in
		// every queue, finished ones included, are found.
		DownloadBaseJob<T> listener = null;
		for (DownloadBaseJob<T> l : getAllJobs()) {
			if (l.getId().equals(id)) {
				listener = l;
				break;
			}
		}
		return listener;
	}
	
	//获取指定ID的多个任务
	public synchronized ArrayList<DownloadBaseJob<T>> getDownloadJobs(Set<String> ids) {
	    // Builds a new list in mAllJobs order; ids with no job are skipped.
	    ArrayList<DownloadBaseJob<T>> listenerList = new ArrayList<DownloadBaseJob<T>>();
		for (DownloadBaseJob<T> l : getAllJobs()) {
        	if (ids.contains(l.getId())) {
        	    listenerList.add(l);
        	}
		}
		return listenerList;
	}
	
	public synchronized void onPauseJob(String id, boolean isWaiting) {
        // Accepts only jobs in state 3 or 6. The job moves from whichever queue held it to
        // finished while staying in mAllJobs. isWaiting true skips promoting the next waiting job.
        Log.v(TAG,"onPauseJob") ;
        DownloadBaseJob<T> job = getDownloadJob(id);
        
        if(job == null) {
            Log.e(TAG,"Job must not be null!");
            return;
        }
        
		if (3 != job.getState()&& 6 != job.getState()) {
			Log.e(TAG,"Wrong state, it is not a finishing state!");
			return;
		}
		
		// isForTransfer=true时,mAllJobs里面的记录保留
		removeDownloadJob(id, true, false);
		
		// Appended after removal, so the job is not listed in two queues.
		mFinishedJobs.add(job);
		
		
		// 开启下一个任务
		if (!isWaiting) {
			executeWaitingJob();
		}

		// 如果没有下载任务了，要关闭下载服务
		if (mActiveJobs.isEmpty()) {
		    Log.v(TAG,"no active job, stop download service") ;
			Intent intent = getIntentDownoadService() ;
			context.stopService(intent);
		}
	}
	
	public synchronized void onFilishJob(String id) {
        // Same as onPauseJob, but for states 4, 5 or 7, and it always tries to promote a waiting
        // job.
        Log.v(TAG,"onFilishJob") ;
        DownloadBaseJob<T> job = getDownloadJob(id);

        if(job == null) {
            Log.e(TAG,"Job must not be null!");
            return;
        }
        
		if (4 != job.getState()
				&& 5 != job.getState()
				&& 7 != job.getState()) {
			Log.e(TAG,"Wrong state, it is not a finishing state!");
			return;
		}
		
		// isForTransfer=true时,mAllJobs里面的记录保留
		removeDownloadJob(id, true, false);
		
		mFinishedJobs.add(job);
		
		// 开启下一个任务
		executeWaitingJob();

		// 如果没有下载任务了，要关闭下载服务
		if (mActiveJobs.isEmpty()) {
			Log.v(TAG,"no active job, stop download service") ;
			Intent intent = getIntentDownoadService() ;
			context.stopService(intent);
		}

	}
	
	//执行一个waiting任务
	public synchronized void executeWaitingJob() {
        Log.v(TAG,"executeWaitingJob") ;
        
        // poll takes the head, which is the oldest waiting job because additions go to the tail.
        // That job is already in mAllJobs, normally in state 1, so addDownloadJob treats it as an
        // existing job needing a start and moves it to active if there is room.
        DownloadBaseJob<T> job = mWaitingJobs.poll();
        addDownloadJob(job);
	}

	// 任务队列操作区域 end

}
