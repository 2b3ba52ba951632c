/*
 * Lists the karaoke songs for one category or singer, chosen by the launching intent, and lets the
 * user push a song to a bound TV box or add it to their own song list. Song and list loads go out
 * through RequestController. Their callbacks come back as eventSongDetailsGet and eventMySongsGet.
 * Pushing starts KaLaOkConsoleService, whose status broadcasts KaLaokControllReceiver turns into
 * kalaokHandler messages. The shared "isShowOk" preference decides whether onPause stops that
 * service. Back, the back icon and the my-songs icon set it true so the service survives. Any
 * other pause stops the service, and every pause resets the flag to false.
 */
package com.torsazo.itv.activity;

import com.ctc.melvetra.itv.activity.BaseActivity;
import com.ctc.melvetra.itv.activity.ProductDialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.ViewIds;
import com.torsazo.itv.adapter.SongDetailsAdapter;
import com.ctc.melvetra.itv.controller.DlnaCotroller;
import com.ctc.melvetra.itv.controller.RequestController;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.data.ProductInfo;
import com.torsazo.itv.data.SongDatas;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.engine.DlnaCtrlPoint;
import com.torsazo.itv.http.callback.KaLaOkMySongsCallback;
import com.torsazo.itv.http.callback.KaLaOkSongDetailsCallback;
import com.torsazo.itv.http.callback.KaLaOkUploadMySongsCallback;
import com.torsazo.itv.listener.OnSongDetailsEventListener;
import com.torsazo.itv.service.KaLaOkConsoleService;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.utils.CommonUtils;
import com.ctc.melvetra.itv.widget.ActionSlideExpandableListViewImpl;
import com.ctc.melvetra.itv.utils.StringUtils;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 说明：卡拉OK列首页 ，各标签下歌曲列表详情页面
 */

public class SongDetailActivity extends BaseActivity implements View.OnClickListener,
		OnSongDetailsEventListener {

	private ImageView iv_kalaok_back, iv_kalaok_mysongs;
	private TextView tv_kalaok_title;

	private SongDetailsAdapter songDetailsAdapter;
	private ActionSlideExpandableListView listView;
	private RelativeLayout rl_kalaok_songdetails_datalayout;
	private LinearLayout ll_kalaok_songdetail_loadlayout;

	/**
	 * The adapter is built on this list object, so updates must change its contents in place for
	 * notifyDataSetChanged to show them.
	 */
	private List<SongDatas> songDetailDatas = new ArrayList<SongDatas>();

	private ProductDialog productDialog;
	private ProductInfo productInfo;
	private KaLaokControllReceiver kalaokReceiver;
	/**
	 * The user's list as last loaded; it is replaced, nulled and read under the activity's lock
	 * because the join thread uses it off the main thread.
	 */
	private List<SongDatas> mySongsDatas = new ArrayList<SongDatas>();

	@Override
	public void doInitFindView() {
		initViews();
	}

	@Override
	public void doInit(Bundle savedInstanceState) {
		setListener();
		initDatas();
		initReceiver();
	}

	private void initReceiver() {
		kalaokReceiver = new KaLaokControllReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zalvafen.mihuatv");
		registerReceiver(kalaokReceiver, filter);
	}

	@Override
	public void requestData() {

	}

	@Override
	protected int getContentView() {
		return R.layout.activity_kalaok_song_details;
	}

	@Override
	public void onWarningDialogOK(int dialogId, Bundle bundle) {
		// The product-info dialog's OK stores the chosen product and moves to the order-confirm
		// dialog; confirming that one records requstStart.
		if (dialogId == ViewIds.tv_dialog_product_info) {
			productInfo = (ProductInfo) bundle.getSerializable("checkedProduct");
			removeDialog(ViewIds.tv_dialog_product_info);
			showCustomDialog(ViewIds.tv_dialog_product_order_confirm,
					getString(R.string.product_order_tips), R.string.ok);
		} else if (dialogId == ViewIds.tv_dialog_product_order_confirm) {
			requstStart = System.currentTimeMillis();
		}
		super.onWarningDialogOK(dialogId, bundle);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Marks this pause as deliberate so onPause keeps the console service running.
			SharedPreferManager.getUserInfoSp().edit().putBoolean("isShowOk", true)
					.commit();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		boolean isShow = SharedPreferManager.getUserInfoSp().getBoolean("isShowOk",
				false);
		// Without the flag, leaving the screen (e.g. Home) stops the service. The flag is then
		// cleared so the next pause is judged afresh.
		if (!isShow) {
			hidePushLayout();
		}
		SharedPreferManager.getUserInfoSp().edit().putBoolean("isShowOk", false)
				.commit();
		super.onPause();
	}

	private void hidePushLayout() {
		Intent backIntent = new Intent(this, KaLaOkConsoleService.class);
		if (CommonUtils.isServiceRunning(this, KaLaOkConsoleService.class.getName())) {
			stopService(backIntent);
		}
	}

	@Override
	protected void onDestroy() {
		if (songDetailDatas != null) {
			songDetailDatas.clear();
			songDetailDatas = null;
		}
		songDetailsAdapter = null;
		// Nulling under the lock makes a running join thread see null and return instead of using
		// a cleared list.
		synchronized (this) {
			if (mySongsDatas != null) {
				mySongsDatas.clear();
				mySongsDatas = null;
			}
		}
		DlnaCotroller.setDlnaEventListener(null);
		DlnaCotroller.setThrowErrorListener(null);
		if (kalaokReceiver != null) {
			unregisterReceiver(kalaokReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Without an intent the title stays "详情" and no song request is made. Only the types "okIndex"
	 * and "okSearchByAid" load songs, by recommendation id or singer id. The user's list is always
	 * requested so the join button has data to check against.
	 */
	private void initDatas() {
		String songDetailType = "";
		String title = "详情";
		int id = 0;
		Intent intent = getIntent();
		if (intent != null) {
			songDetailType = intent.getStringExtra(C.str.SONG_DETAIL_TYPE_KEY);
			title = intent.getStringExtra(C.str.SONG_DETAIL_TITLE_KEY);
			id = intent.getIntExtra(C.str.KALAOK_REQUESTSONGS_ID, 0);
		}

		tv_kalaok_title.setText(title);
		tv_kalaok_title.setVisibility(View.VISIBLE);
		songDetailsAdapter = new SongDetailsAdapter(this, songDetailDatas);
		listView.setAdapter(songDetailsAdapter, R.id.iv_kalaok_expand_icon,
				R.id.rl_kalaok_expend_layout);

		if ("okIndex".equals(songDetailType)) {
			showLoadingProgress();
			RequestController.kaLaOkLoadSongsByCommendId(id, 1, new KaLaOkSongDetailsCallback(this));
		} else if ("okSearchByAid".equals(songDetailType)) {
			// 加载歌手的歌曲信息
			showLoadingProgress();
			RequestController.kaLaOkLoadSongsByActorId(id, 1, new KaLaOkSongDetailsCallback(this));
		}

		RequestController.kaLaOkGetMySongs(new KaLaOkMySongsCallback(this));
	}

	public void showLoadingProgress() {
		ll_kalaok_songdetail_loadlayout.setVisibility(View.VISIBLE);
		rl_kalaok_songdetails_datalayout.setVisibility(View.GONE);
	}

	private void hideLoadingProgress() {
		ll_kalaok_songdetail_loadlayout.setVisibility(View.GONE);
		rl_kalaok_songdetails_datalayout.setVisibility(View.VISIBLE);
	}

	private void setListener() {
		iv_kalaok_back.setVisibility(View.VISIBLE);
		iv_kalaok_back.setOnClickListener(this);
		iv_kalaok_mysongs.setVisibility(View.VISIBLE);
		iv_kalaok_mysongs.setOnClickListener(this);
	}

	private void initViews() {
		iv_kalaok_back = (ImageView) findViewById(R.id.iv_kalaok_back);
		tv_kalaok_title = (TextView) findViewById(R.id.tv_kalaok_title);
		iv_kalaok_mysongs = (ImageView) findViewById(R.id.iv_kalaok_mysongs);
		ActionSlideExpandableListViewImpl slv_kalaok_detail = (ActionSlideExpandableListViewImpl) findViewById(R.id.slv_kalaok_song_details);
		listView = slv_kalaok_detail.getRefreshableView();
		ll_kalaok_songdetail_loadlayout = (LinearLayout) findViewById(R.id.ll_kalaok_songdetail_loadlayout);
		rl_kalaok_songdetails_datalayout = (RelativeLayout) findViewById(R.id.rl_kalaok_songdetails_datalayout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_kalaok_back:
			SharedPreferManager.getUserInfoSp().edit().putBoolean("isShowOk", true)
					.commit();
			finish();
			break;
		case R.id.iv_kalaok_mysongs:
			SharedPreferManager.getUserInfoSp().edit().putBoolean("isShowOk", true)
					.commit();
			Intent intent = new Intent(this, MySongsActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_kalaok_songdetail_pushtv:
			// If no device is available for AppData.stbId, a bind warning is shown instead of
			// pushing.
			if (!DlnaCtrlPoint.CheckAvailableDevice(AppData.stbId)) {
				sendMessage(2, 500);
				showCustomDialog(ViewIds.tv_dialog_warning_tobind, getString(R.string.bind_warning),
						R.string.ok);
			} else {
				sendMessage(2, 500);
				// The song comes from the clicked view's tag under tag_holder_songDetail; a view
				// without that tag does nothing.
				SongDatas item = (SongDatas) v.getTag(R.id.tag_holder_songDetail);
				if (item != null) {
					showPushLayout(item.getContentId(), item.getSongName());
				}
			}
			break;
		case R.id.ll_kalaok_songdetail_join:
			SongDatas songData = (SongDatas) v.getTag(R.id.tag_holder_songDetail);

			if (songData != null) {
				// If the user's list has not loaded, or the screen is being destroyed, the join is
				// only logged.
				if (mySongsDatas != null) {
					new Thread() {
						@Override
						public void run() {
							synchronized (SongDetailActivity.this) {
							if (mySongsDatas == null) {
								return;
							}
							boolean isHave = false;
							int i;
							// Duplicates are found by content id alone.
							for (i = 0; i < mySongsDatas.size(); i++) {
								if (songData.getContentId().equals(mySongsDatas.get(i).getContentId())) {
									isHave = true;
									break;
								}
							}
							if (!isHave) {
								// 同步联网
								kalaokHandler.sendEmptyMessage(66);
								// New songs go first, and the whole list is uploaded. E.g.
								// existing [B, C] plus A sends ["A","B","C"] as content ids.
								mySongsDatas.add(0, songData);
								JSONArray ja = new JSONArray();
                                for (i = 0; i < mySongsDatas.size(); i++) {
                                    ja.put(mySongsDatas.get(i).getContentId());
                                }
                                AppLog.info(SongDetailActivity.class, "upload playlkist = "+ja.toString());
                                RequestController.kaLaOkUploadMySongs(ja.toString(), new KaLaOkUploadMySongsCallback(SongDetailActivity.this));
							}else{
							    showCustomDialog(ViewIds.tv_dialog_network_changetip, "此歌已在歌单中存在", R.string.ok);
							}
							}
						}
					}.start();
				} else {
					AppLog.error(SongDetailActivity.class, "mySongsDatas is null..");
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The loading view is hidden on every outcome. An empty success clears the list and toasts
	 * "暂无数据"; a failure keeps the old rows and toasts "加载失败".
	 */
	@Override
	public void eventSongDetailsGet(boolean isOk, List<SongDatas> songDatas) {
		hideLoadingProgress();
		if (isOk) {
			if (songDatas != null && songDatas.size() > 0) {
				if (songDetailDatas == null) {
					songDetailDatas = new ArrayList<SongDatas>();
				}
				songDetailDatas.clear();
				songDetailDatas.addAll(songDatas);
				if (songDetailsAdapter != null) {
					songDetailsAdapter.notifyDataSetChanged();
				}
			} else {
				if (songDetailDatas != null) {
					songDetailDatas.clear();
				}
				if (songDetailsAdapter != null) {
					songDetailsAdapter.notifyDataSetChanged();
				}
				makeToast("暂无数据");
			}
		} else {
			makeToast("加载失败");
		}
	}

	/**
	 * Same push path as the push button, but the song and video name are read from the thrown
	 * pager's tags. The pager is kept in currentPager only when no video name is tagged.
	 */
	@Override
	public void onItemThrowed(int position, ViewPager pagerContentView) {
		String playVideoName = (String) pagerContentView.getTag(R.id.tag_holder_video);
		if (StringUtils.isEmpty(playVideoName)) {
			currentPager = pagerContentView;
		}
		if (!DlnaCtrlPoint.CheckAvailableDevice(AppData.stbId)) {
			sendMessage(2, 500);
			showCustomDialog(ViewIds.tv_dialog_warning_tobind, getString(R.string.bind_warning),
					R.string.ok);
		} else {
			sendMessage(2, 500);
			SongDatas item = (SongDatas) pagerContentView.getTag(R.id.tag_holder_songDetail);
			if (item != null) {
				showPushLayout(item.getContentId(), item.getSongName());
			}
		}
	}

	private void showPushLayout(String contentId, String songName) {
		Intent intent = new Intent(this, KaLaOkConsoleService.class);
		// A running service is stopped first, so the new start carries this song's extras with
		// cmdtype 1 (推送).
		if (CommonUtils.isServiceRunning(this, KaLaOkConsoleService.class.getName())) {
			stopService(intent);
		}
		intent.putExtra("cmdtype", 1); // 1--推送
		intent.putExtra("contentid", contentId);
		intent.putExtra("songName", songName);

		startService(intent);
	}

	public class KaLaokControllReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.zalvafen.mihuatv".equals(intent.getAction())) {

				// Missing extras default to -1, so a broadcast without a result code matches no
				// case in kalaokHandler.
				int cmdtype = intent.getIntExtra("cmdtype", -1);
				int resultcode = intent.getIntExtra("resultcode", -1);
				String playurl = intent.getStringExtra("playurl");

				Message msg = Message.obtain();
				// The command goes in arg2, the result code in what and the play URL in obj, which
				// is how kalaokHandler reads them.
				msg.arg2 = cmdtype;
				msg.what = resultcode;
				msg.obj = playurl;
				AppLog.info(SongDetailActivity.class, "play status:cmdtype=" + cmdtype
						+ ",resultcode=" + resultcode + ",playurl= " + playurl);
				kalaokHandler.sendMessage(msg);
			}
		}

	}

	public Handler kalaokHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 0) {
			}
			String playurl = (String) msg.obj;
			int cmdtype = msg.arg2;
			// Dispatches on the result code. With 0, command 8 shows 订购成功 and command 1 does
			// nothing. 724 looks up the product for the play URL, 501 and 721 show their codes,
			// and 66 comes from the join thread, not the service.
			switch (msg.what) {
			case 0:
				if (cmdtype == 1) {
					// 推送成功
				} else if (cmdtype == 8) {
					makeToast("订购成功");
				}

				break;
			case 724:
				// 默认错误指令，产品包未订购
				DlnaCotroller.getProductInfo(playurl, SongDetailActivity.this);
				break;
			case 501:

				makeToast("通用错误:501");
				break;
			case 721:
				makeToast("暂无权限:721");
				break;
			case 66:
				// 正在同步
				showTipsDialog("正在同步...");
				break;
			}
		}
	};

	@Override
	public void eventMySongsGet(boolean isOk, List<SongDatas> songDatas) {
		AppLog.info(SongDetailActivity.class, "eventMySongsGet isOk:" + isOk);
		if (isOk) {
			if (songDatas != null) {
				// Takes the callback's list object itself. A null list or a failure leaves the
				// previous list, or null, in place.
				synchronized (this) {
					mySongsDatas = songDatas;
				}
			} else {
				AppLog.error(SongDetailActivity.class, "MySongsGet no data or error.");
			}
		}
	}

	@Override
	public void eventDownLoadUrlGet(boolean isOk, String downLoadUrl) {
		// Hides the tips dialog on every result; the URL is only logged.
		hideTipsDialog();
		AppLog.info(SongDetailActivity.class, "eventDownLoadUrlGet isOk:" + isOk + ",downLoadUrl="
				+ downLoadUrl);
		if (isOk) {
			if (TextUtils.isEmpty(downLoadUrl)) {
				AppLog.error(SongDetailActivity.class, "DownLoadUrl is null");
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only the product-info id is built here, with this activity passed to ProductDialog;
		// every other id uses the base class.
		if (id == ViewIds.tv_dialog_product_info) {
			productDialog = new ProductDialog(this, id, this);
			return productDialog;
		} else {
			return super.onCreateDialog(id);
		}
	}

}
