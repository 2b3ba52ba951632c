/*
 * Lists the download manager's in-progress jobs in reverse order and tells the owning fragment
 * whether the list is empty. Each getCount call posts message 1 (empty) or 2 (not empty) to the
 * fragment's handler. A REFRESH_DOWNLOADING_LIST message on the adapter's own handler reloads the
 * jobs from DownloadManager and redraws the list. getView maps job_state codes to progress,
 * paused, waiting or failed displays, and tags each row with a prefix plus the job id so a row can
 * be found by its job.
 */
package com.torsazo.itv.adapter;


import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.download.DownloadBaseJob;
import com.torsazo.itv.download.DownloadBaseManager;
import com.torsazo.itv.download.DownloadManager;
import com.torsazo.itv.download.Entity;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.widget.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class DownloadingListAdapter extends BaseAdapter {
	public static final String TAG = "DownloadingListAdapter";
	public static final String PREFIX_CONVERTVIEW = "downloading_prefix_convertview";
	private Context mContext = null;
	private static final int REFRESH_DOWNLOADING_LIST = 1;
	/**
	 * 正在下载数据源，从DownloadingManager获取
	 */
	private ArrayList<DownloadBaseJob<Entity>> mDownloadingJobs = null;
	/**
	 * fragment传递的handler
	 */
	private Handler mHandlerFromFragment;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_DOWNLOADING_LIST:
				mDownloadingJobs = getDownloadManager().getAllDownloadingJobs();
				DownloadingListAdapter.this.notifyDataSetChanged();
				break;
			default:
				break;
			}

		}
	};

	public DownloadingListAdapter(Context context, Handler handler) {
		mContext = context;
		mHandlerFromFragment = handler;
		// Initial snapshot of the jobs; it is replaced only when the refresh message arrives.
		mDownloadingJobs = getDownloadManager().getAllDownloadingJobs();
		isCheckedMap = new SparseBooleanArray();
		multiSelectedList = new ArrayList<DownloadBaseJob<Entity>>();
		imageLoaderHelper = new ImageLoaderHelper();
	}

	@Override
	public int getCount() {
		// The list view calls this often, and getView calls it too, so the fragment receives
		// message 1 or 2 repeatedly; these two values are what its handler must understand.
		if (mDownloadingJobs.size() <= 0) {
			mHandlerFromFragment.sendEmptyMessage(1);
		} else {
			mHandlerFromFragment.sendEmptyMessage(2);
		}
		return (mDownloadingJobs.size());
	}

	@Override
	public DownloadBaseJob<Entity> getItem(int position) {
		// A position at or past the end returns null rather than throwing; getView then hits a
		// NullPointerException, which its catch absorbs.
		if ((mDownloadingJobs.size() > 0) && (position < mDownloadingJobs.size())) {
			return mDownloadingJobs.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private List<DownloadBaseJob<Entity>> multiSelectedList;
	private ImageLoaderHelper imageLoaderHelper;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		// Rows are reversed: with 3 jobs, row 0 shows job 2 and row 2 shows job 0.
		position = getCount() - 1 - position;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.app_appmgr_downloading_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.appIcon=(ImageView)convertView.findViewById(R.id.boutique_appmgrv2_downloading_icon);
			mViewHolder.appName = (TextView) convertView
					.findViewById(R.id.boutique_appmgrv2_downloading_name);
				mViewHolder.appSize = (TextView) convertView
						.findViewById(R.id.boutique_appmgrv2_downloading_size);
			mViewHolder.downloadPercent = (TextView) convertView
					.findViewById(R.id.boutique_appmgrv2_downloading_percent);
			mViewHolder.downloadProgress = (ProgressBar) convertView
					.findViewById(R.id.boutique_appmgrv2_downloading_progressbar);
			mViewHolder.controlBtn = (Button) convertView.findViewById(R.id.boutique_appmgrv2_downloading_btn);
			mViewHolder.pbLayout=(RelativeLayout) convertView.findViewById(R.id.boutique_appmgrv2_downloading_progress_layout);
			mViewHolder.downloadState = (TextView) convertView.findViewById(R.id.boutique_appmgrv2_downloading_state);
			// The holder uses a keyed tag because the plain tag is overwritten with the job marker
			// at the end of each bind.
			convertView.setTag(R.id.v2_downloading_tag_id_convert_holder,
					mViewHolder);

		} else {
			mViewHolder = (ViewHolder) convertView
					.getTag(R.id.v2_downloading_tag_id_convert_holder);
		}
		/**
		 * 给viewholder赋值
		 */
		try {

			
			DownloadBaseJob<Entity> job = getItem(position);
			Entity entity = job.getEntity();

			imageLoaderHelper.loadImage(mViewHolder.appIcon, entity.iconUrl, R.drawable.icon);
			mViewHolder.appName.setText(entity.title);

			// The bar's max is set to 100, so getmProgress is read as a percentage.
			mViewHolder.downloadPercent.setText(job.getmProgress() + "%");

			mViewHolder.downloadProgress.setMax(100);
			mViewHolder.downloadProgress.setProgress(job.getmProgress());
			// Any state not listed, such as 4, changes no visibility, so a recycled row keeps
			// whatever its previous job showed.
			switch (job.job_state) {
			case 1:
				mViewHolder.downloadPercent.setVisibility(View.VISIBLE);
				mViewHolder.pbLayout.setVisibility(View.VISIBLE);
				mViewHolder.downloadState.setVisibility(View.GONE);
				// State 1 shows an indeterminate bar.
				mViewHolder.downloadProgress.setIndeterminate(true);
				break;
			case 2:
				mViewHolder.downloadState.setVisibility(View.GONE);
				mViewHolder.pbLayout.setVisibility(View.VISIBLE);
				mViewHolder.downloadProgress.setIndeterminate(false);
				mViewHolder.downloadPercent.setVisibility(View.VISIBLE);
				mViewHolder.downloadPercent.setText(job.getmProgress() + "%");
				break;
			case 3:
				mViewHolder.downloadState.setVisibility(View.GONE);
				mViewHolder.pbLayout.setVisibility(View.VISIBLE);
				mViewHolder.downloadProgress.setIndeterminate(false);
				mViewHolder.downloadPercent.setVisibility(View.VISIBLE);
				mViewHolder.downloadPercent.setText(job.getmProgress() + "%");
				// The paused label overwrites the percentage set on the previous line, while the
				// bar still shows the saved progress.
				mViewHolder.downloadPercent.setText("暂停中");
				break;

			case 5:
				mViewHolder.pbLayout.setVisibility(View.GONE);
				mViewHolder.downloadState.setText("下载失败,点击重试");
				mViewHolder.downloadState.setVisibility(View.VISIBLE);
				mViewHolder.downloadPercent.setVisibility(View.GONE);
				break;
			case 6:
				mViewHolder.downloadState.setVisibility(View.GONE);
				mViewHolder.pbLayout.setVisibility(View.VISIBLE);
				mViewHolder.downloadProgress.setIndeterminate(false);
				mViewHolder.downloadPercent.setVisibility(View.VISIBLE);
				mViewHolder.downloadPercent.setText(job.getmProgress() + "%");
				// Same as state 3, but with the waiting label.
				mViewHolder.downloadPercent.setText("等待中");
				break;
			default:
				break;
			}
			// Set only when binding succeeds, so a failed bind leaves the row with its previous
			// job marker, or with none.
			convertView.setTag(PREFIX_CONVERTVIEW + job.getId());
		} catch(NullPointerException e){
		    AppLog.debug(TAG, "null exception");
		    e.printStackTrace();
		}catch (Exception e) {
			AppLog.debug(TAG, "exception");
			e.printStackTrace();
		}
		return convertView;
	}


	public class ViewHolder {
		public ImageView appIcon;
        public TextView appName;
        public TextView appSize;
        public ProgressBar downloadProgress;
        public TextView downloadPercent;
        public TextView downloadState;
        public Button controlBtn;
        public CheckBox selectCheckBox;
        public RelativeLayout  pbLayout;
        
	}
	/**
	 * Fetches the singleton on each call instead of caching it.
	 */
	private DownloadBaseManager<Entity> getDownloadManager() {
		return DownloadManager.getInstance(mContext);
	}

	private SparseBooleanArray isCheckedMap;
}
