/*
 * Shows the live TV channel list, keeping only channels whose current program is on air, and
 * reloads it every ten minutes. On resume, resumeHandler checks the network and calls requestData,
 * which picks a central-server, live-list or fast-register request from stored settings. A
 * successful live list arriving in eventAllLiveProgramGet is filtered by DataResetTask off the UI
 * thread. Its onPostExecute copies the survivors into tvChannels, which backs the adapter, and
 * queues MSG_REFRESH_DATA. The handler then re-requests the list and requeues itself until finish
 * removes the message. The firstReqTvData field and the shared AppData.updateTv flag decide
 * whether a resume reloads.
 */
package com.torsazo.itv.activity;

import com.ctc.melvetra.itv.activity.ChannelDetailActivity;
import com.ctc.melvetra.itv.activity.SearchActivity;

import com.ctc.melvetra.itv.activity.BaseActivity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.adapter.TvAdapter;
import com.ctc.melvetra.itv.controller.RequestController;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.data.Channel;
import com.ctc.melvetra.itv.data.MenuType;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.http.callback.CentralServerCallback;
import com.ctc.melvetra.itv.http.callback.FastRegistCallback;
import com.ctc.melvetra.itv.http.callback.LiveProgramListCallback;
import com.ctc.melvetra.itv.http.opensource.ScaleStickyListView;
import com.ctc.melvetra.itv.listener.OnMainTvEventListener;
import com.ctc.melvetra.itv.utils.NetWorkUtil;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.widget.Lunar;

import java.util.ArrayList;

public class TvActivity extends BaseActivity implements View.OnTouchListener, OnMainTvEventListener, View.OnClickListener {
	
	private RelativeLayout title;
	private TextView titleText;
	private EditText search;
	private LinearLayout ll_nonetwork_tvlayout;
	
	private ListView tvList;
	private TvAdapter adapter;
	private ArrayList<Channel> tvChannels = new ArrayList<Channel>();

	private static final int MSG_REFRESH_DATA = 1;
	/**
	 * Refresh period in milliseconds: 10 * 60 * 1000 = 600000, ten minutes.
	 */
	private static final int RATE_REFRESH_TV = 10 * 60 * 1000;
	
	/**
	 * Set once a live list arrives successfully; while it stays false, every online resume
	 * requests data again.
	 */
	private boolean firstReqTvData;
	
	/**
	 * Each refresh asks for the live list, then drops any pending refresh before queuing the next,
	 * so this handler alone keeps at most one message of its own pending.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_REFRESH_DATA) {
				RequestController.livePogramList(new LiveProgramListCallback(TvActivity.this));
				handler.removeMessages(MSG_REFRESH_DATA);
				handler.sendEmptyMessageDelayed(MSG_REFRESH_DATA, RATE_REFRESH_TV);
			}
		}
	};
	
	@Override
	public void doInitFindView() {
		AppData.recommendId="04";
		title = (RelativeLayout) findViewById(R.id.title);
		search = (EditText) findViewById(R.id.tv_search);
		
		ScaleStickyListView stickyListView= (ScaleStickyListView) findViewById(R.id.tv_listview);
		// The list inside the sticky wrapper is the one that gets the adapter and the touch
		// listener.
		tvList = stickyListView.getRefreshableView();
		
		titleText = (TextView) findViewById(R.id.title_text);
		
		ll_nonetwork_tvlayout = (LinearLayout) findViewById(R.id.ll_nonetwork_tvlayout);
		
		search.setOnClickListener(this);
		tvList.setOnTouchListener(this);
	}

	@Override
	public void doInit(Bundle savedInstanceState) {
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(R.string.tv_title_text);
		View status = findViewById(R.id.tv_status);
		status.setVisibility(View.VISIBLE);
		
		// The adapter is given tvChannels, which later code clears and refills in place before
		// calling notifyDataSetChanged.
		adapter = new TvAdapter(this, tvChannels, MenuType.fav);
		tvList.setAdapter(adapter);
		
		// Clears the shared reload flag at setup; resumeHandler reloads only when something sets
		// it true again.
		AppData.updateTv = false;

	}

	
	@Override
	protected void onStart() {
		super.onStart();
	}
		
	@Override
	public void requestData() {
		// Three cases: with no stored server URL, ask the central server first; with a URL plus a
		// nonzero user id and a session id, load the live list behind a progress view; otherwise
		// copy the stored MEID into AppData and fast-register.
		if (TextUtils.isEmpty(SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY))) {
			RequestController.centralServerRequest(new CentralServerCallback(this));
		} else {
			if (SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY) != 0
					&& !TextUtils.isEmpty(SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY))) {
				hiddeErrTip();
				showProgress();
				RequestController.livePogramList(new LiveProgramListCallback(this));
			} else {
				AppData.meId = SharedPreferManager.getStrUserInfo("MEID");
				RequestController.fastRegister(this,new FastRegistCallback(this));
			}
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_tv;
	}

	@Override
	public void eventAllLiveProgramGet(boolean isOk, ArrayList<Channel> liveChannels) {
		AppLog.info(TvActivity.class, "eventAllLiveProgramGet: " + isOk);
		// On failure the error tip is shown, and tapping it (err_tip in onClick) runs requestData
		// again.
		if (isOk) {
			firstReqTvData = true;
			new DataResetTask().execute(liveChannels);
		} else {
			showErrTip();
			hiddeProgress();
		}
	}

	@Override
	public void onClick(View v) {
		Bundle data = new Bundle();
		switch (v.getId()) {
		case R.id.tv_search:
			// The title is hidden while search is open; onActivityResult shows it again.
			title.setVisibility(View.GONE);
			data.putInt("flag", 0);
			openActivity(SearchActivity.class, data, 1);
			break;
		case R.id.ll_nonetwork_tvlayout:
			int type = NetWorkUtil.getNetworkType(this);
			// A network type of 0 means no connection, so the offline panel stays up and the list
			// stays hidden.
			if (type == 0) {
				makeToast("网络不给力");
				ll_nonetwork_tvlayout.setVisibility(View.VISIBLE);
				ll_nonetwork_tvlayout.setOnClickListener(this);
				if(tvList!=null){
					tvList.setVisibility(View.GONE);
				}
				return;
			}
			ll_nonetwork_tvlayout.setVisibility(View.GONE);
			ll_nonetwork_tvlayout.setOnClickListener(null);
			if(tvList!=null){
				tvList.setVisibility(View.VISIBLE);
			}	
			// Before reloading, the old channels are emptied so the list does not show stale rows.
			// The same three-way choice as requestData follows.
			tvChannels.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			if (TextUtils.isEmpty(SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY))) {
				RequestController.centralServerRequest(new CentralServerCallback(this));
			} else {
				if (SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY) != 0
						&& !TextUtils.isEmpty(SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY))) {
					hiddeErrTip();
					showProgress();
					RequestController.livePogramList(new LiveProgramListCallback(this));
				} else {
					AppData.meId = SharedPreferManager.getStrUserInfo("MEID");
					RequestController.fastRegister(this,new FastRegistCallback(this));
				}
			}
			break;
		case R.id.body:
			// Rows carry their Channel under tag_holder_channel; a click on a view without that
			// tag does nothing.
			if (v.getTag(R.id.tag_holder_channel) != null) {
				Channel channel = (Channel) v.getTag(R.id.tag_holder_channel);
				data.putInt("channelId", channel.channelId);
				data.putString("channelName", channel.channelName);
				openActivity(ChannelDetailActivity.class, data, 0);
			}
			break;
		case R.id.err_tip:
			requestData();
			break;
		default:
			super.onClick(v);
			break;
		}
	}	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		v.getId();
		// Returning false leaves the touch event to the list's own scrolling and clicks.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This runs for every request and result code, so any return restores the title hidden by
		// search.
		if(title.getVisibility() == View.GONE){
			title.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Filters the received live channels in place, off the UI thread. Channels with no
	 * program are kept.
	 */
	class DataResetTask extends AsyncTask<Object, Void, ArrayList<Channel>> {

		@Override
		protected ArrayList<Channel> doInBackground(Object... params) {
			// params[0] must be the ArrayList<Channel> from eventAllLiveProgramGet; it is filtered
			// in place and returned.
			ArrayList<Channel> channels = (ArrayList<Channel>) params[0];
			for (int i = 0; i < channels.size(); i++) {
				Program program = channels.get(i).channelProgram;
				if (program == null) {
					continue;
				}
				// The parser's label row of each category goes too: the sticky headers name the categories.
				if (!TextUtils.isEmpty(program.sectionName) || isNotOnLive(program)) {
					channels.remove(i);
					// Stepping back keeps the element that slid into index i from being skipped:
					// removing index 2 of 5 moves the old index 3 to 2, which is checked next.
					i--;
				}
			}
			return channels;
		}
		
		@Override
		protected void onPostExecute(ArrayList<Channel> result) {
			hiddeProgress();
			// Runs on the UI thread, so tvChannels is changed only here and never while the
			// adapter reads it.
			tvChannels.clear();
			AppLog.info(TvActivity.class, "channels.size=" + result.size());
			// Copy into the adapter's list before clearing the received one. The reverse order would
			// show an empty list.
			tvChannels.addAll(result);
			adapter.notifyDataSetChanged();
			result.clear();
			// Each successful load schedules the next refresh ten minutes later.
			handler.sendEmptyMessageDelayed(MSG_REFRESH_DATA, RATE_REFRESH_TV);
		}
		
	}
	
	/**
	 * Turns "HH:mm" strings into HHMM integers, so 20:30 becomes 2030, and compares the program
	 * against the current time. If start or current time does not split into two parts, the
	 * program counts as live and is kept.
	 */
	private boolean isNotOnLive(Program program) {
		boolean isNotOn = false;
		String[] start = program.start.split(":");
		String[] end = program.end.split(":");
		String[] current = Lunar.getCurrentTime().split(":");
		
		if (start.length == 2 && current.length == 2) {
			int startTime = Integer.valueOf(start[0]) * 100
					+ Integer.valueOf(start[1]);
			int endTime = Integer.valueOf(end[0]) * 100
					+ Integer.valueOf(end[1]);
			int currentTime = Integer.valueOf(current[0]) * 100
					+ Integer.valueOf(current[1]);
			// An end before the start means the program crosses midnight. For 2300 to 0100, it is
			// off only between end and start: at 1200 it is off, at 2330 it is on.
			if (endTime < startTime) {
				isNotOn = startTime > currentTime && endTime <= currentTime;
			} else if (startTime > currentTime || endTime <= currentTime) {
				isNotOn = true;
			}
		}
		return isNotOn;
	}
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean super_back = true;
		// Back does not close the page: it opens the exit confirmation dialog and returns true to
		// consume the key.
		if(keyCode ==KeyEvent.KEYCODE_BACK){
			showCustomDialog(ViewIds.tv_dialog_warning_exit,getString(R.string.exit_warning),R.string.ok);
			super_back = true;
		}else {
			super_back =super.onKeyDown(keyCode, event);
		}
	    return super_back;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	/**
	 * 根据网络状态切换无网提示与频道列表
	 */
	@Override
	protected void resumeHandler() {
		int type = NetWorkUtil.getNetworkType(this);
		if (type == 0) {
			// 没网
			if(ll_nonetwork_tvlayout!=null){
				ll_nonetwork_tvlayout.setVisibility(View.VISIBLE);
				ll_nonetwork_tvlayout.setOnClickListener(this);
			}
			if(tvList!=null){
				tvList.setVisibility(View.GONE);
			}
		}else{
			// 有网
			if(ll_nonetwork_tvlayout!=null){
				ll_nonetwork_tvlayout.setVisibility(View.GONE);
				ll_nonetwork_tvlayout.setOnClickListener(null);
			}
			// Until one live list has loaded, each resume with a network retries the request.
			if (!firstReqTvData) {
				requestData();
			}
			if(tvList!=null){
				tvList.setVisibility(View.VISIBLE);
			}
			// Another part of the app can set AppData.updateTv to force an empty list and a fresh
			// load on the next online resume. The flag is reset so the load happens once.
			if(AppData.updateTv){
				tvChannels.clear();
				adapter.notifyDataSetChanged();
				AppData.updateTv =false;
				requestData();
			}
		}
		AppData.recommendId="04";
		super.resumeHandler();
	}

	@Override
	public void finish() {
		super.finish();
		// Without this, the handler would keep firing live-list requests after the page is gone.
		handler.removeMessages(MSG_REFRESH_DATA);
	}
}
