/*
 * Supplies download jobs with a manager and storage. getInstance lazily creates the shared manager
 * with a 200-task limit, which the jobs and the service use. getInstance2 creates a separate
 * instance with the base class's defaults. Writes and deletes go to EntityDatabaseBuilder on new
 * threads and return -1 at once, while reads run on the calling thread. The getAllDownloadedJobs
 * and getAllDownloadingJobs filters split the jobs on state 4.
 */
package com.torsazo.itv.download;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class DownloadManager extends DownloadBaseManager<Entity> {

	public static DownloadManager self;

	public static DownloadManager self2;

	/**
	 * Passed to the base constructor as the task count for the getInstance manager.
	 */
	private final static int MAX_TASK = 200;
	public final static String PREF_NAME = "pref_name";
	public final static String EXTRA_NAME = "extra_name";

	/**
	 * The context is used only on the first call; later calls return the same object whatever
	 * context is passed.
	 */
	public static DownloadManager getInstance(Context context) {
		if (self == null) 
			self = new DownloadManager(context, MAX_TASK);
		return self;
	}

	/**
	 * Builds an instance independent of self, through the one-argument constructor.
	 */
	public static DownloadManager getInstance2(Context context) {
		if (self2 == null)
			self2 = new DownloadManager(context);
		return self2;
	}

	private DownloadManager(Context _context) {
		super(_context);
	}

	private DownloadManager(Context _context, int _taskNum) {
		super(_context, _taskNum);
	}

	@Override
	public long updateData(final DownloadBaseJob<Entity> job) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				EntityDatabaseBuilder.getInstance(context).saveDownloadJob(job);
			}
		}).start();

		return -1;
	}

	@Override
	public DownloadBaseJob<Entity> queryData(final String id) {
		return EntityDatabaseBuilder.getInstance(context).getDownloadJob(id);
	}

	@Override
	public long deleteData(final String id) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				EntityDatabaseBuilder.getInstance(context).deleteDownloadJob(id);
			}
		}).start();
		return -1;
	}

	@Override
	public ArrayList<DownloadBaseJob<Entity>> readData() {
		return EntityDatabaseBuilder.getInstance(context).getAllDownloadJobs();
	}

	@Override
	public Intent getIntentDownoadService() {
		return new Intent(context, DownloadService.class);
	}
	
	/**
	 * @return ArrayList<DownloadBaseJob<Entity>> jobs of jobsList whose state is 4 (finished)
	 */
	@Override
	public ArrayList<DownloadBaseJob<Entity>> getAllDownloadedJobs() {
		ArrayList<DownloadBaseJob<Entity>> downloadedJobs = new ArrayList<DownloadBaseJob<Entity>>();
		for (DownloadBaseJob<Entity> job : getAllJobs()) {
			if (job.job_state == 4) {
				downloadedJobs.add(job);
			}
		}
		return downloadedJobs;
	}
	
	/**
	 * @return ArrayList<DownloadBaseJob<Entity>> jobs of jobsList whose state is not 4 (finished)
	 */
	@Override
	public ArrayList<DownloadBaseJob<Entity>> getAllDownloadingJobs() {
		ArrayList<DownloadBaseJob<Entity>> downloadedJobs = new ArrayList<DownloadBaseJob<Entity>>();
		for (DownloadBaseJob<Entity> job : getAllJobs()) {
			if (job.job_state != 4) {
				downloadedJobs.add(job);
			}
		}
		return downloadedJobs;
	}
}
