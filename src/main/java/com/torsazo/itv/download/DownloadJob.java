/*
 * A download job whose display refreshes and saves are specific to this app. postUiUpdate drops
 * unforced calls that come within 100 ms of the last accepted one. It then posts work to the main
 * thread, which finds this job's row in two lists by a tag prefix plus job_id and redraws the row
 * from the inherited job_state and mProgress. updateJob saves the job through
 * EntityDatabaseBuilder on a new thread. getDownloadManager hands the base class the shared
 * 200-task DownloadManager.
 */
package com.torsazo.itv.download;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.activity.AppListActivity;
import com.torsazo.itv.adapter.DownloadingListAdapter;

public class DownloadJob extends DownloadBaseJob<Entity> {
	
	private static final long serialVersionUID = -886761659934183578L;

	private static final String TAG = DownloadJob.class.getSimpleName();
	/**
	 * Minimum gap in ms between unforced UI posts: calls at t=0 and t=60 mean the second is
	 * dropped, and a call at t=120 goes through.
	 */
	private static final int UPDATE_INTERVAL = 100;//ms
	
	private Context mContext;
	private long lastUpdateTime = 0;
	/**
	 * Time of the last accepted postUiUpdate. It starts at 0, so the first call always passes the
	 * throttle.
	 */
	private long lastUpdateUiTime;
	/**
	 * Holds the installing animation that is started when state 2 reaches exactly 90%.
	 */
	private AnimationDrawable animationDrawable;

	/**
	 * With this constructor mContext stays null, so getDownloadManager passes null to
	 * DownloadManager.getInstance. That only matters if no manager exists yet.
	 */
	public DownloadJob() {
		super();
	}

	public DownloadJob(Context _context, DownloadBaseHelper<Entity> _helper,
			Entity entity, String _id, String _url) {
		super(_context, _helper, entity, _id, _url);

		mContext = _context;
	}

	@Override
	public DownloadBaseManager<Entity> getDownloadManager() {
		// Returns the shared instance built with MAX_TASK. The context is used only if this is the
		// first call.
		return DownloadManager.getInstance(mContext);
	}

	/**
	 * Does nothing; progress is shown only through postUiUpdate.
	 */
	@Override
	public void notificationUpdate(boolean forceUpdate, boolean isInit, boolean hasInitialized) {
	}

	@Override
	public void postUiUpdate(boolean forceUpdate) {
		if (System.currentTimeMillis() - lastUpdateUiTime < UPDATE_INTERVAL && !forceUpdate) {
			return;
		}
		else {
			// The timestamp is also reset by forced calls, so a forced update restarts the 100 ms
			// window for later unforced ones.
			lastUpdateUiTime = System.currentTimeMillis();
		}
		
		// Views may only be touched on the main thread, so the redraw is posted there whatever
		// thread calls this method.
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// When no row currently carries this job's tag, the holder stays null and this
				// list is left unchanged.
				DownloadingListAdapter.ViewHolder mViewHolder = null;
				// DownloadingListAdapter
				View convertView = null;
				if(container != null) {
					Log.d(TAG,"container isn't null");
					convertView = container.findViewWithTag("downloading_prefix_convertview"+job_id);
				}
				if (convertView != null) {
					// The row stores its holder under a resource-id tag, separate from the string
					// tag used for the lookup.
					mViewHolder = (DownloadingListAdapter.ViewHolder) convertView.getTag(R.id.v2_downloading_tag_id_convert_holder);
				}

				if (mViewHolder != null) {
					// mProgress 42 gives the text "42%". The bar max is fixed at 100, so mProgress
					// is read as a percentage.
					mViewHolder.downloadPercent.setText(""+mProgress+"%");
					mViewHolder.downloadProgress.setMax(100);
					mViewHolder.downloadProgress.setProgress(mProgress);
					Log.d(TAG,"container mViewHolder isn't null;job id:"+job_id +"appname:"+ mViewHolder.appName.getText()+" state:"+ job_state + " progress:"+ mProgress);
					// In the downloading list, 1 shows the progress bar, 5 hides it and shows the
					// download-failed retry text, 2 refreshes the percent, and 8 shows the
					// install-failed text. States without a case keep only the updates made above.
					switch(job_state) {
						case 1:
							mViewHolder.downloadPercent.setVisibility(View.VISIBLE);
							mViewHolder.pbLayout.setVisibility(View.VISIBLE);
							mViewHolder.downloadState.setVisibility(View.GONE);
							
							mViewHolder.downloadProgress.setIndeterminate(false);
							break;
						case 5:
							mViewHolder.pbLayout.setVisibility(8);
							mViewHolder.downloadState.setText("下载失败，点击重试");
							mViewHolder.downloadState.setVisibility(View.VISIBLE);
							mViewHolder.downloadPercent.setVisibility(View.GONE);
							break;
						case 3:
							mViewHolder.downloadProgress.setIndeterminate(false);
							mViewHolder.downloadPercent.setText(""+mProgress+"%");
							mViewHolder.downloadPercent.setText("暂停中");
							
							break;
						case 6:
							mViewHolder.downloadProgress.setIndeterminate(false);
							mViewHolder.downloadPercent.setText(""+mProgress+"%");
							mViewHolder.downloadPercent.setText("暂停中");
							
							break;
						case 2:
							mViewHolder.downloadProgress.setIndeterminate(false);
							mViewHolder.downloadPercent.setText(""+mProgress+"%");
							break;
						case 8:
							mViewHolder.pbLayout.setVisibility(8);
							mViewHolder.downloadState.setText("安装失败，点击重试");
							mViewHolder.downloadState.setVisibility(View.VISIBLE);
							mViewHolder.downloadPercent.setVisibility(View.GONE);
							break;
					}
				}

				// AppListActivity.ListViewAdapter
				if (container2 != null) {
					Log.d(TAG,"container2 isn't null");
					View mConvertView = null;
					AppListActivity.ListViewAdapter.ListItemView viewHolder = null;
					if (container2 != null ) {
						mConvertView = container2.findViewWithTag("app_list_prefix_convertview"+job_id);
					}
					if (mConvertView != null) {
						Log.d(TAG,"mConvertView isn't null and testPosition1:"+ mConvertView.getTag(R.id.click_test));
						viewHolder = (AppListActivity.ListViewAdapter.ListItemView) mConvertView.getTag(R.id.v2_all_tag_id_convert_holder);
					}

					if(viewHolder != null) {
						viewHolder.downloadPercent.setVisibility(View.VISIBLE);
						viewHolder.downloadPercent.setText(""+mProgress+"%");
						// The info layout is hidden first. Only state 4, or state 2 at exactly
						// 100, makes it visible again.
						viewHolder.infoLayout.setVisibility(8);
						viewHolder.downloadProgress.setMax(100);
						viewHolder.downloadProgress.setProgress(mProgress);
						Log.d(TAG,"container2 mViewHolder isn't null;job id:"+job_id +"appname:"+ viewHolder.appName.getText()+"position: "+ viewHolder.position + " state:"+ job_state + " progress:"+ mProgress);

						switch(job_state) {
							case 4:
								viewHolder.downloadPercent.setVisibility(View.GONE);
								viewHolder.progressLayout.setVisibility(View.GONE);
								viewHolder.downloadState.setVisibility(View.GONE);
								viewHolder.installingLayout.setVisibility(View.GONE);
								viewHolder.infoLayout.setVisibility(View.VISIBLE);
								//setDownloadCount
								viewHolder.downLoadCount.setText("已安装");
								viewHolder.downLoadCount.setTextColor(Color.rgb(0x2e, 0xbd, 0xff));
								//setAction
								viewHolder.actionImage.setBackgroundResource(R.drawable.mf_app_list_item_start_bg);
								viewHolder.actionStr.setText("启动");
								break;
							case 1:
								viewHolder.downloadPercent.setText(""+ mProgress+"%");
								viewHolder.downloadState.setVisibility(View.GONE);
								viewHolder.installingLayout.setVisibility(View.GONE);
								viewHolder.progressLayout.setVisibility(View.VISIBLE);
								viewHolder.downloadProgress.setIndeterminate(false);
								//setAction
								viewHolder.actionImage.setBackgroundResource(R.drawable.mf_app_list_item_download_bg);
								viewHolder.actionStr.setText("下载中");
								break;
							case 3:
								viewHolder.downloadPercent.setText(""+mProgress+"%");
								viewHolder.downloadState.setVisibility(View.GONE);
								viewHolder.installingLayout.setVisibility(View.GONE);
								viewHolder.progressLayout.setVisibility(View.VISIBLE);
								viewHolder.downloadProgress.setIndeterminate(false);
								//setAction
								viewHolder.actionImage.setBackgroundResource(R.drawable.mf_app_list_item_download_bg);
								viewHolder.actionStr.setText("暂停中");
								break;
							case 5:
								viewHolder.downloadPercent.setVisibility(View.GONE);
								viewHolder.progressLayout.setVisibility(View.GONE);
								viewHolder.downloadState.setText("下载失败,点击重试");
								viewHolder.downloadState.setVisibility(View.VISIBLE);
								viewHolder.installingLayout.setVisibility(View.GONE);
								//setAction
								viewHolder.actionImage.setBackgroundResource(R.drawable.mf_app_list_item_download_bg);
								viewHolder.actionStr.setText("重试");
								break;
							case 8:
								viewHolder.downloadPercent.setVisibility(View.GONE);
								viewHolder.progressLayout.setVisibility(View.GONE);
								viewHolder.downloadState.setText("安装失败,点击重试");
								viewHolder.downloadState.setVisibility(View.VISIBLE);
								viewHolder.installingLayout.setVisibility(View.GONE);
								//setAction
								viewHolder.actionImage.setBackgroundResource(R.drawable.mf_app_list_item_download_bg);
								viewHolder.actionStr.setText("重试");
								break;
							// State 2 is split on mProgress. Below 90 it shows the percent with a
							// cancel action, and exactly 90 swaps in the installing animation.
							// Exactly 100 redraws the row as installed. A value such as 95 matches
							// no branch, so the row keeps only the percent set before the switch.
							case 2:
								if (mProgress < 90) {
									viewHolder.downloadPercent.setText(""+ mProgress+"%");
									viewHolder.downloadState.setVisibility(View.GONE);
									viewHolder.installingLayout.setVisibility(View.GONE);
									viewHolder.progressLayout.setVisibility(View.VISIBLE);
									viewHolder.downloadProgress.setIndeterminate(false);
									//setAction
									viewHolder.actionImage.setBackgroundResource(R.drawable.mf_app_list_item_cancel_bg);
									viewHolder.actionStr.setText("取消安装");
								} else if (mProgress == 90){
									viewHolder.downloadPercent.setVisibility(View.GONE);
									viewHolder.downloadState.setVisibility(View.GONE);
									viewHolder.installingLayout.setVisibility(View.VISIBLE);
									viewHolder.installingImage.setBackgroundResource(R.drawable.mf_app_list_installing);
									// The background is cast to AnimationDrawable, so the
									// installing drawable resource must be an animation.
									animationDrawable = (AnimationDrawable) viewHolder.installingImage
											.getBackground();
									animationDrawable.start();
									viewHolder.progressLayout.setVisibility(View.GONE);
									//setAction
									viewHolder.actionImage.setBackgroundResource(R.drawable.mf_app_list_item_cancel_bg);
									viewHolder.actionStr.setText("取消安装");
								} else if (mProgress == 100) {
									// job_state is changed here on the UI thread, so filters on
									// state 4, such as getAllDownloadedJobs, now match this job.
									job_state = 4;
									viewHolder.downloadPercent.setVisibility(View.GONE);
									viewHolder.progressLayout.setVisibility(View.GONE);
									viewHolder.downloadState.setVisibility(View.GONE);
									viewHolder.installingLayout.setVisibility(View.GONE);
									viewHolder.infoLayout.setVisibility(View.VISIBLE);
									//setDownloadCount
									viewHolder.downLoadCount.setText("已安装");
									viewHolder.downLoadCount.setTextColor(Color.rgb(0x2e, 0xbd, 0xff));
									//setAction
									viewHolder.actionImage.setBackgroundResource(R.drawable.mf_app_list_item_start_bg);
									viewHolder.actionStr.setText("启动");
								}
								break;
						}
					} else {
						Log.d(TAG,"container2 is null");

					}
				}

			}
		});

	}

	@Override
	public void updateJob(final DownloadBaseJob<Entity> job) {
		// Each call starts its own thread and does not block the caller. Two saves of the same job
		// can therefore finish in either order.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				EntityDatabaseBuilder.getInstance(context).saveDownloadJob(job);
			}
		}).start();
	}

}
