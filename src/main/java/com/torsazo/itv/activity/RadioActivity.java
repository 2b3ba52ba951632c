/*
 * Runs a two-tab screen: a "today point" list topped by a banner pager, and a list of favorite
 * programs. requestData and the retry clicks call the getFavProgram / getTodayPoint gate methods.
 * Each of these either starts server or registration setup or sends the real list request. The
 * listener callbacks eventTodayPointGet and eventProgramFavGet then refill the field lists that
 * back the adapters and switch the progress, error and empty views. onClick handles tab switching,
 * retries, navigation and adding favorites, while resumeHandler re-applies the no-network views
 * and reloads everything when AppData.updateRadio is set. State is shared through AppData statics
 * such as program, currentFavPrograms and recommendId, and TysxInitTask loads auth data in the
 * background with a bounded retry.
 */
package com.torsazo.itv.activity;

import com.ctc.melvetra.itv.activity.ActivityActivity;
import com.ctc.melvetra.itv.activity.AllChannelActivity;
import com.ctc.melvetra.itv.activity.CategoryActivity;
import com.ctc.melvetra.itv.activity.ChannelDetailActivity;
import com.ctc.melvetra.itv.activity.ProgramDetailActivity;

import com.ctc.melvetra.itv.activity.BaseActivity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.adapter.MovieAdapter;
import com.ctc.melvetra.itv.adapter.TodayPointAdapter;
import com.torsazo.itv.adapter.MelveTraBannerAdapter;
import com.ctc.melvetra.itv.controller.RequestController;
import com.ctc.melvetra.itv.data.ActivitiesInfo;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.data.Category;
import com.ctc.melvetra.itv.data.Channel;
import com.ctc.melvetra.itv.data.MenuType;
import com.torsazo.itv.data.MyFamilyAppInfo;
import com.ctc.melvetra.itv.data.Program;
import com.torsazo.itv.data.TysxAuth;
import com.ctc.melvetra.itv.database.ProgramDao;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.engine.DlnaCtrlPoint;
import com.ctc.melvetra.itv.http.callback.ActivityCallback;
import com.ctc.melvetra.itv.http.callback.BackupCallback;
import com.ctc.melvetra.itv.http.callback.CentralServerCallback;
import com.ctc.melvetra.itv.http.callback.ChannelFavListCallback;
import com.ctc.melvetra.itv.http.callback.FastRegistCallback;
import com.torsazo.itv.http.callback.OauthCallback;
import com.ctc.melvetra.itv.http.callback.ProgramFavListCallback;
import com.ctc.melvetra.itv.http.callback.TodayPointListCallback;
import com.ctc.melvetra.itv.http.json.ChannelFavoriteParser;
import com.ctc.melvetra.itv.http.json.ProgramFavoriteParser;
import com.ctc.melvetra.itv.http.json.TodayPointParser;
import com.ctc.melvetra.itv.http.request.BaseRequest;
import com.ctc.melvetra.itv.listener.OnBackupEventListener;
import com.ctc.melvetra.itv.listener.OnNewActivityListener;
import com.torsazo.itv.listener.OnOauthListener;
import com.ctc.melvetra.itv.listener.OnRadioEventListener;
import com.torsazo.itv.thirdpart.tysx.TysxInterface;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.utils.NetWorkUtil;
import com.ctc.melvetra.itv.widget.ActionSlideExpandableListViewImpl;
import com.ctc.melvetra.itv.widget.ActivityPopupWindow;
import com.ctc.melvetra.itv.utils.StringUtils;
import com.torsazo.itv.widget.MelveTraIndexListView;
import com.torsazo.itv.widget.MelveTraIndexListViewImpl;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.util.ArrayList;
import java.util.Map;

public class RadioActivity extends BaseActivity implements View.OnClickListener,
		OnOauthListener, OnRadioEventListener, OnNewActivityListener, OnBackupEventListener, ViewPager.OnPageChangeListener {
	private RelativeLayout layoutPoint;// 主推
	private RelativeLayout layoutProgram;// 收藏节目
	private MelveTraIndexListView pointListView;
	private ActionSlideExpandableListView programListView;// 收藏节目列表
	/**
	 * These three lists are the same objects handed to the adapters in doInit, so callers always
	 * clear and addAll in place and then notify the adapter rather than replacing the lists.
	 */
	private ArrayList<Program> pointDatas = new ArrayList<Program>();// 主推数据
	private ArrayList<Channel> channelDatas = new ArrayList<Channel>();// 收藏频道数据
	private ArrayList<Program> programDatas = new ArrayList<Program>();// 收藏节目数据
	private TodayPointAdapter pointAdapter;
	private MovieAdapter programAdapter;
	private TextView favoriText;// 电视收藏
	private TextView pointText;// 今日速递
	private View footer;// listview更多频道footer

	private TextView errTip1;
	private TextView errTip2;
	private TextView errTip3;

	private ProgressBar progressBar1;
	private ProgressBar progressBar2;
	private ProgressBar progressBar3;

	private LinearLayout ll_nonetwork_programlayout;
	private LinearLayout ll_nonetwork_pointlayout;

	private ImageView iv_melvetra_pointfocus;
	private ImageView iv_melvetra_favoritefocus;

	private ProgramDao programDao;
	private View bannerHeader;
	private ImageView noProgramBackup;

	private MelveTraBannerAdapter bannerAdapter;
	private ViewPager vp_melvetra_banner;
	private LinearLayout ll_melvetra_banner_dots;
	private TextView tv_melvetra_banner_name;
	private ArrayList<Program> bannerDatas;
	private BaseRequest<ChannelFavoriteParser> channelFavRequest;
	private BaseRequest<ProgramFavoriteParser> programFavRequest;
	private BaseRequest<TodayPointParser> todayPointRequest;
	/**
	 * Set to true only after a successful fetch; from then on, tab clicks and resumes stop
	 * refetching and only adjust the empty placeholder.
	 */
	private boolean firstReqTodayData;
	private boolean firstReqProData;
	/**
	 * Keyed by the section name carried on each Program, so a label click can look up that
	 * section's extra items.
	 */
	private Map<String, ArrayList<Program>> moreItemDatas;
	/**
	 * Built in doInit; addProgramFavBack is also the callback for the add request sent from the
	 * favorite-button thread in onClick.
	 */
	public static BackupCallback addProgramFavBack;
	public static BackupCallback delProgramFavBack;
	public static BackupCallback addChannelFavBack;
	public static BackupCallback delChannelFavBack;
	private ChannelFavListCallback channelFavListBack;
	private ProgramFavListCallback programFavListBack;
	public static ActivityCallback newActivityCallback;

	/**
	 * Ensures the activity popup and the first-launch guide dialog each appear at most once per
	 * instance of this screen.
	 */
	private boolean hasShow = false;
	private boolean hasShowGuide = false;
	/**
	 * Starts at 1 and is never reset, so once it reaches 5 any later TysxInitTask started by
	 * requestData runs only once with no retry.
	 */
	private int tysxRequestCount = 1;

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Calls TysxInterface.loading off the UI thread and stores the result in AppData.tysxAuthInfo
	 * on the UI thread.
	 */
	class TysxInitTask extends AsyncTask<Object, Void, TysxAuth> {

		@Override
		protected TysxAuth doInBackground(Object... params) {
			Context context = (Context) params[0];
			TysxAuth auth = TysxInterface.loading(context);
			return auth;
		}

		@Override
		protected void onPostExecute(TysxAuth result) {
			AppData.tysxAuthInfo = result;
			// retry while no token was obtained, up to the attempt limit
			if (StringUtils.isEmpty(result.token) && tysxRequestCount < 5) {
				new TysxInitTask().execute(RadioActivity.this);
				tysxRequestCount++;
			}
		}
	}

	/**
	 * -1 means no dot is selected yet; eventTodayPointGet sets it to 0 after it rebuilds the dots.
	 */
	private int currentBannerPosition = -1;
	@Override
	public void onPageSelected(int position) {
		// Updates the caption to the selected banner item's name and moves the selected state from
		// the previous dot to the new one; the dot row holds one child per banner item.
		if (bannerDatas != null && bannerDatas.size() > 0) {
			tv_melvetra_banner_name.setText(bannerDatas.get(position).programName);
			if(currentBannerPosition != -1){
				ll_melvetra_banner_dots.getChildAt(currentBannerPosition).setSelected(false);
			}
			ll_melvetra_banner_dots.getChildAt(position).setSelected(true);
			currentBannerPosition = position;
		}
	}

	@Override
	public void doInitFindView() {
		layoutProgram = (RelativeLayout) findViewById(R.id.program_layout);
		layoutPoint = (RelativeLayout) findViewById(R.id.point_content);

		favoriText = (TextView) findViewById(R.id.favorite);
		pointText = (TextView) findViewById(R.id.point);

		errTip1 = (TextView) findViewById(R.id.err_tip1);
		errTip2 = (TextView) findViewById(R.id.err_tip2);
		errTip3 = (TextView) findViewById(R.id.err_tip3);
		noProgramBackup = (ImageView) findViewById(R.id.no_backup_program);

		progressBar1 = (ProgressBar) findViewById(R.id.progress1);
		progressBar2 = (ProgressBar) findViewById(R.id.progress2);
		progressBar3 = (ProgressBar) findViewById(R.id.progress3);

		// The list widgets are wrappers, and the inner list views that take the adapters are
		// pulled out of them.
		ActionSlideExpandableListViewImpl programListImpl = (ActionSlideExpandableListViewImpl) findViewById(R.id.program_list);
		programListView = programListImpl.getRefreshableView();

		MelveTraIndexListViewImpl pointListImpl = (MelveTraIndexListViewImpl) findViewById(R.id.point_list);
		pointListView = pointListImpl.getScaleableView();

		// The footer is inflated on its own, and only its more_channel button is wired to onClick
		// here.
		footer = getLayoutInflater().inflate(R.layout.include_listview_footer_card, null);

		favoriText.setOnClickListener(this);
		pointText.setOnClickListener(this);
		footer.findViewById(R.id.more_channel).setOnClickListener(this);

		ll_nonetwork_programlayout = (LinearLayout) findViewById(R.id.ll_nonetwork_programlayout);
		ll_nonetwork_pointlayout = (LinearLayout) findViewById(R.id.ll_nonetwork_pointlayout);

		iv_melvetra_pointfocus = (ImageView) findViewById(R.id.iv_melvetra_pointfocus);
		iv_melvetra_favoritefocus = (ImageView) findViewById(R.id.iv_melvetra_favoritefocus);

		// The banner header is attached to the point list while hidden; eventTodayPointGet shows
		// it only when banner items arrive.
		bannerHeader = getLayoutInflater().inflate(R.layout.include_melvetra_banner_head, null);
		vp_melvetra_banner = (ViewPager) bannerHeader.findViewById(R.id.vp_melvetra_banner);
		tv_melvetra_banner_name = (TextView) bannerHeader.findViewById(R.id.tv_melvetra_banner_name);
		ll_melvetra_banner_dots = (LinearLayout) bannerHeader.findViewById(R.id.ll_melvetra_banner_dots);
		pointListView.addHeaderView(bannerHeader);
		bannerHeader.setVisibility(View.GONE);
		bannerDatas = new ArrayList<Program>();
		// The adapter is built over the bannerDatas list created on the line above, which
		// eventTodayPointGet refills in place.
		bannerAdapter = new MelveTraBannerAdapter(this, bannerDatas);
		vp_melvetra_banner.setAdapter(bannerAdapter);
		vp_melvetra_banner.setOnPageChangeListener(this);

	}

	@Override
	public void doInit(Bundle savedInstanceState) {
		TextView titleText = ((TextView) findViewById(R.id.title_text));
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(R.string.radio_title_text);

		findViewById(R.id.iv_melvetra_mytvlogo).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_status).setVisibility(View.VISIBLE);

		ImageView iv_melvetra_stantard_search = (ImageView) findViewById(R.id.iv_melvetra_stantard_search);
		iv_melvetra_stantard_search.setVisibility(View.VISIBLE);
		iv_melvetra_stantard_search.setOnClickListener(this);

		// Both adapters wrap the field lists, so later changes to pointDatas or programDatas show
		// after notifyDataSetChanged.
		pointAdapter = new TodayPointAdapter(this, pointDatas);
		programAdapter = new MovieAdapter(this, programDatas, MenuType.fav_delete);

		pointListView.setAdapter(pointAdapter, R.id.iv_melvetra_expand_icon, R.id.rl_melvetra_expand_layout);
		programListView.setAdapter(programAdapter, R.id.iv_yuememovie_expand_icon, R.id.rl_yuemefav_expand_layout);

		// There are four backup callbacks, each built with a different pair of boolean flags; the
		// favorite-list callbacks are kept for the list requests sent by the gate methods and
		// eventProgramBackup.
		addChannelFavBack = new BackupCallback(this, true, true);
		addProgramFavBack = new BackupCallback(this, false, true);
		delProgramFavBack = new BackupCallback(this, false, false);
		delChannelFavBack = new BackupCallback(this, true, false);
		channelFavListBack = new ChannelFavListCallback(this);
		programFavListBack = new ProgramFavListCallback(this);
		newActivityCallback = new ActivityCallback(this, null);

		// Queues handler message 3 to fire after 1,200,000 ms, which is 20 minutes.
		handler.sendEmptyMessageDelayed(3, 1200000L);
		programDao = new ProgramDao(this);
		requestData();
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_radio;
	}

	/**
	 * Holds the last result of NetWorkUtil.getNetworkType; throughout this class, 0 is treated as
	 * having no network.
	 */
	private int netWorkType;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Point tab: highlights it, shows the point layout, and either shows the no-network panel
		// (which becomes clickable for a retry) or fetches today's data if no earlier fetch has
		// succeeded.
		case R.id.point:
			v.setSelected(true);
			iv_melvetra_pointfocus.setVisibility(View.VISIBLE);
			iv_melvetra_favoritefocus.setVisibility(View.GONE);
			favoriText.setSelected(false);
			layoutProgram.setVisibility(View.GONE);
			layoutPoint.setVisibility(View.VISIBLE);
			sendMessage(2, 500);
			AppData.recommendId = "01";
			netWorkType = NetWorkUtil.getNetworkType(this);
			if (netWorkType == 0) {
				if (pointListView != null) {
					pointListView.setVisibility(View.GONE);
				}
				errTip3.setVisibility(View.GONE);
				progressBar3.setVisibility(View.GONE);
				ll_nonetwork_pointlayout.setVisibility(View.VISIBLE);
				ll_nonetwork_pointlayout.setOnClickListener(this);
			} else {
				ll_nonetwork_pointlayout.setVisibility(View.GONE);
				ll_nonetwork_pointlayout.setOnClickListener(null);
				if (!firstReqTodayData) {
					getTodayPoint();
				}
				if (pointListView != null) {
					pointListView.setVisibility(View.VISIBLE);
				}
			}
			break;
		// Favorite tab: same pattern as the point tab; once the list has been fetched, it only
		// toggles the empty-list image by the current size.
		case R.id.favorite:
			v.setSelected(true);
			iv_melvetra_pointfocus.setVisibility(View.GONE);
			iv_melvetra_favoritefocus.setVisibility(View.VISIBLE);
			pointText.setSelected(false);
			layoutProgram.setVisibility(View.VISIBLE);
			layoutPoint.setVisibility(View.GONE);
			sendMessage(2, 500);
			AppData.recommendId = "06";
			netWorkType = NetWorkUtil.getNetworkType(this);
			if (netWorkType == 0) {
				if (programListView != null) {
					programListView.setVisibility(View.GONE);
				}
				errTip2.setVisibility(View.GONE);
				progressBar2.setVisibility(View.GONE);
				ll_nonetwork_programlayout.setVisibility(View.VISIBLE);
				ll_nonetwork_programlayout.setOnClickListener(this);
				if (noProgramBackup != null) {
					noProgramBackup.setVisibility(View.GONE);
				}
			} else {
				ll_nonetwork_programlayout.setVisibility(View.GONE);
				ll_nonetwork_programlayout.setOnClickListener(null);
				if (!firstReqProData) {
					getFavProgram();
				} else if (programDatas.size() == 0 ) {
					if(noProgramBackup != null){
						noProgramBackup.setVisibility(View.VISIBLE);
					}
				}else if (programDatas.size() > 0 ){
					if(noProgramBackup != null){
						noProgramBackup.setVisibility(View.GONE);
					}
				}
				if (programListView != null) {
					programListView.setVisibility(View.VISIBLE);
				}
			}
			break;
		// The error tips become clickable only after a failed fetch, because the event methods set
		// this class as their listener on failure.
		case R.id.err_tip2:
			netWorkType = NetWorkUtil.getNetworkType(this);
			if (netWorkType == 0) {
				makeToast("网络不给力");
			} else {
				getFavProgram();
			}
			break;
		// A retry from the no-network panel empties the shown list before fetching, so stale items
		// don't stay visible while the request runs.
		case R.id.ll_nonetwork_programlayout:
			netWorkType = NetWorkUtil.getNetworkType(this);
			if (netWorkType == 0) {
				if (programListView != null) {
					programListView.setVisibility(View.GONE);
				}
				makeToast("网络不给力");
			} else {
				if (programListView != null) {
					programListView.setVisibility(View.VISIBLE);
				}
				programDatas.clear();
				if (programAdapter != null) {
					programAdapter.notifyDataSetChanged();
				}
				ll_nonetwork_programlayout.setVisibility(View.GONE);
				ll_nonetwork_programlayout.setOnClickListener(null);
				getFavProgram();
			}
			break;
		case R.id.err_tip3:
			netWorkType = NetWorkUtil.getNetworkType(this);
			if (netWorkType == 0) {
				makeToast("网络不给力");
			} else {
				getTodayPoint();
			}
			break;
		case R.id.ll_nonetwork_pointlayout:
			netWorkType = NetWorkUtil.getNetworkType(this);
			if (netWorkType == 0) {
				if (pointListView != null) {
					pointListView.setVisibility(View.GONE);
				}
				makeToast("网络不给力");
			} else {
				ll_nonetwork_pointlayout.setVisibility(View.GONE);
				ll_nonetwork_pointlayout.setOnClickListener(null);
				if (pointListView != null) {
					pointListView.setVisibility(View.VISIBLE);
				}
				pointDatas.clear();
				if (pointAdapter != null) {
					pointAdapter.notifyDataSetChanged();
				}
				getTodayPoint();
			}
			break;
		// Opens the all-channel screen with the current channelDatas list under the key
		// "backuped_channel".
		case R.id.more_channel:
			Bundle bundle = new Bundle();
			bundle.putSerializable("backuped_channel", channelDatas);
			openActivity(AllChannelActivity.class, bundle, 0);
			break;
		case R.id.err_tip1:
			netWorkType = NetWorkUtil.getNetworkType(this);
			if (netWorkType == 0) {
				makeToast("网络不给力");
			} else {
				getFavChannel();
			}
			break;
		// Both cast buttons open program details marked "throw" when DlnaCtrlPoint reports a
		// device for AppData.stbId; otherwise they show the bind warning dialog.
		case R.id.ll_melvetra_movie_pushtv:
		case R.id.ll_melvetra_todaypoint_pushtv:
			// 投屏
			if (!DlnaCtrlPoint.CheckAvailableDevice(AppData.stbId)) {
				sendMessage(2, 500);
				showCustomDialog(ViewIds.tv_dialog_warning_tobind, getString(R.string.bind_warning), R.string.ok);
			} else {
				sendMessage(2, 500);
				Bundle threwBundle = new Bundle();
				threwBundle.putSerializable("currentProgram", (Program) v.getTag(R.id.tag_holder_program));
				threwBundle.putString("isThrow", "throw");
				openActivity(ProgramDetailActivity.class, threwBundle, 0);
			}
			break;
		// Opens the category screen only when moreItemDatas has a non-empty list for the clicked
		// program's section; a missing key, a null list and an empty list all give the same toast.
		case R.id.label:
			Program program = (Program) v.getTag();
			String sectionName = program.sectionName;
			ArrayList<Program> moreDatas = null;
			if (moreItemDatas != null && moreItemDatas.containsKey(sectionName)) {
				moreDatas = moreItemDatas.get(sectionName);
				if (moreDatas != null && moreDatas.size() > 0) {
					Category currentCategory = new Category();
					currentCategory.moreDatas = moreDatas;
					currentCategory.name = program.categoryName;
					Bundle todayPointCB = new Bundle();
					todayPointCB.putSerializable(C.str.TODAYPOINT_CATEGORY_KEY, currentCategory);
					openActivity(CategoryActivity.class, todayPointCB, 0);
				} else {
					makeToast("暂无更多数据");
				}
			} else {
				makeToast("暂无更多数据");
			}
			break;
		// The tapped program is stored in AppData.program so eventProgramBackup can act on it
		// after the server replies.
		case R.id.ll_melvetra_todaypoint_fav:
			sendMessage(2, 500);
			AppData.program = ((Program) v.getTag(R.id.tag_holder_program));
			if (AppData.program == null) {
				return;
			}
			showTipsDialog("正在操作..");
			final Program target = AppData.program;
			// The favorites are copied before the thread starts, so the background scan does not
			// walk AppData.currentFavPrograms while the UI thread might change it.
			final ArrayList<Program> favs = new ArrayList<Program>(AppData.currentFavPrograms);
			new Thread() {
				@Override
				public void run() {
					boolean isAdd = true;
					for (int i = 0; i < favs.size(); i++) {
						AppLog.info(RadioActivity.class, "currentid=" + target.detailId + ",list id="
								+ favs.get(i).detailId);
						// A match by detailId means the program is already a favorite: handler
						// message 24 is sent and no add request goes out.
						if (target.detailId == favs.get(i).detailId) {
							// already in the favorites list
							handler.sendEmptyMessage(24);
							isAdd = false;
							break;
						}
					}
					if (isAdd) {
						RequestController.programFavAdd(target.flag, target.detailId, addProgramFavBack);
					}
				}
			}.start();
			break;
		case R.id.iv_melvetra_banner_item:
			// A channel tag takes precedence over a program tag when the banner item carries both.
			if (v.getTag(R.id.tag_holder_channel) != null) {
				Channel channel = (Channel) v.getTag(R.id.tag_holder_channel);
				Bundle channelBundle = new Bundle();
				channelBundle.putInt("channelId", channel.channelId);
				channelBundle.putString("channelName", channel.channelName);
				openActivity(ChannelDetailActivity.class, channelBundle, 0);
			} else if (v.getTag(R.id.tag_holder_program) != null) {
				Program program1 = (Program) v.getTag(R.id.tag_holder_program);
				// Example: a program with flag 0, tvodStatus 0 and timestatus 0 shows the overdue
				// toast; with flag 0 and timestatus 2 it shows the not-online toast; in either
				// case nothing opens.
				if (program1.flag == 0 && program1.tvodStatus != 1 && program1.timestatus == 0) {
					makeToast(R.string.program_overdue_tip);
					return;
				}
				if (program1.flag == 0 && program1.timestatus == 2) {
					makeToast(R.string.program_not_online);
					return;
				}
				AppLog.info("BodyClick", "item isInteraction:" + program1.isInteraction + ";linkurl:" + program1.linkUrl);
				// An item whose isInteraction equals AppData.WEBVIEW opens its linkUrl in
				// ActivityActivity, titled with pointName rather than programName.
				if (program1.isInteraction == AppData.WEBVIEW) {// 活动跳转
					Bundle bundle1 = new Bundle();
					bundle1.putInt("isInterAction", AppData.WEBVIEW);
					bundle1.putString("webviewLinkUrl", program1.linkUrl);
					bundle1.putString("programName", program1.pointName);
					openActivity(ActivityActivity.class, bundle1, 0);
				} else {// 非活动跳转
					Bundle programBundle = new Bundle();
					programBundle.putSerializable("currentProgram", program1);
					programBundle.putString("isThrow", "notThrow");
					openActivity(ProgramDetailActivity.class, programBundle, 0);
				}
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void requestData() {
		getFavProgram();
		getTodayPoint();
		new TysxInitTask().execute(this);
	}

	/**
	 * Gate shared by the three fetch methods: with no stored default URL it asks the central
	 * server; with user id 0 or an empty session it fast-registers using the stored MEID; only
	 * otherwise does it send the real list request. In the first two cases, no list request is
	 * sent by this call.
	 */
	private void getFavChannel() {
		errTip1.setVisibility(View.GONE);
		progressBar1.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY))) {
			RequestController.centralServerRequest(new CentralServerCallback(this));
		} else if (SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY) == 0
				|| TextUtils.isEmpty(SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY))) {
			AppData.meId = SharedPreferManager.getStrUserInfo("MEID");
			RequestController.fastRegister(this, new FastRegistCallback(this));
		} else {
			RequestController.channelFavList(channelFavListBack);
		}
	}

	private void getFavProgram() {
		errTip2.setVisibility(View.GONE);
		progressBar2.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY))) {
			RequestController.centralServerRequest(new CentralServerCallback(this));
		} else if (SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY) == 0
				|| TextUtils.isEmpty(SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY))) {
			AppData.meId = SharedPreferManager.getStrUserInfo("MEID");
			RequestController.fastRegister(this, new FastRegistCallback(this));
		} else {
			// Asks for the favorite programs with the arguments 0 and 20, the same pair
			// eventProgramBackup uses when it refreshes after an add.
			RequestController.programFavList(0, 20, programFavListBack);
		}
	}

	private void getTodayPoint() {
		errTip3.setVisibility(View.GONE);
		progressBar3.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY))) {
			RequestController.centralServerRequest(new CentralServerCallback(this));
		} else if (SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY) == 0
				|| TextUtils.isEmpty(SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY))) {
			AppData.meId = SharedPreferManager.getStrUserInfo("MEID");
			RequestController.fastRegister(this, new FastRegistCallback(this));
		} else {
			RequestController.todayPoint(new TodayPointListCallback(this));
		}
	}

	/**
	 * Hides the spinner, then on success refreshes the banner and the list and may show the
	 * first-launch guide; on failure it shows a clickable retry tip.
	 */
	@Override
	public void eventTodayPointGet(boolean isOk, ArrayList<Program> data, Map<String, ArrayList<Program>> moreDatas,
			ArrayList<Program> bannerDatas) {
		AppLog.info(RadioActivity.class, "eventTodayPointGet ok=" + isOk);
		progressBar3.setVisibility(View.GONE);
		if (isOk) {
			// Recorded before the data checks, so an empty but successful response also stops the
			// point tab from refetching.
			firstReqTodayData = true;
			if (bannerDatas != null && bannerDatas.size() > 0) {
				if (this.bannerDatas == null) {
					this.bannerDatas = new ArrayList<Program>();
				} else {
					this.bannerDatas.clear();
				}
				// Filled in place, because bannerAdapter was built over this list in
				// doInitFindView.
				this.bannerDatas.addAll(bannerDatas);
				tv_melvetra_banner_name.setText(bannerDatas.get(0).programName);

				// One dot view is inflated per banner item, and the first is selected to match the
				// caption just set from item 0.
				ll_melvetra_banner_dots.removeAllViews();
				for (int i = 0; i < bannerDatas.size(); i++) {
					ll_melvetra_banner_dots.addView(getLayoutInflater().inflate(R.layout.include_melvetra_banner_dot, null));
				}
				currentBannerPosition = 0;
				ll_melvetra_banner_dots.getChildAt(0).setSelected(true);

				bannerHeader.setVisibility(View.VISIBLE);
				bannerAdapter.notifyDataSetChanged();
			} else {
				// Without banner items, the header stays in the point list but is hidden.
				bannerHeader.setVisibility(View.GONE);
				AppLog.error(RadioActivity.class, "没有banner数据!");
			}

			// An empty result shows the no-data text with the click removed, because a retry would
			// not help.
			if (data == null || data.size() == 0) {
				errTip3.setText(R.string.no_data);
				errTip3.setOnClickListener(null);
				errTip3.setVisibility(View.VISIBLE);
			} else {
				pointDatas.clear();
				pointDatas.addAll(data);
				pointAdapter.notifyDataSetChanged();
				this.moreItemDatas = moreDatas;
			}
			// The guide dialog appears only on first launch, only while the main tab host is on
			// tab 0, and only once per instance.
			if(AppData.isFirstLaunch && MainTabActivity.getInstance() != null){
				int currentTabNumber = MainTabActivity.getInstance().getTabHost().getCurrentTab();
				if(currentTabNumber == 0 && !hasShowGuide){
					showCustomDialog(ViewIds.tv_dialog_today_point_guider, "", 0);
					hasShowGuide  =true;
				}
			}
		} else {
			errTip3.setText(R.string.err_tip);
			errTip3.setOnClickListener(this);
			errTip3.setVisibility(View.VISIBLE);
		}
		// This runs after both success and failure, so the activity popup request goes out on any
		// result as long as no popup has shown yet and this is not the first launch.
		if(!hasShow &&
				!AppData.isFirstLaunch){
			RequestController.activityRequest(true, newActivityCallback);
		}
	}

	@Override
	public void eventChannelFavGet(boolean isOk, ArrayList<Channel> data) {
	}

	@Override
	public void eventProgramFavGet(boolean isOk, int total, ArrayList<Program> datas) {
		AppLog.info(RadioActivity.class, "eventProgramFavGet ok=" + isOk);
		progressBar2.setVisibility(View.GONE);
		if (isOk) {
			firstReqProData = true;
			programDatas.clear();
			programDatas.addAll(AppData.currentFavPrograms);
			programAdapter.notifyDataSetChanged();
			if (programDatas.size() == 0) {
				noProgramBackup.setVisibility(View.VISIBLE);
			}else if(programDatas.size() > 0 && noProgramBackup.getVisibility() == View.VISIBLE){
				noProgramBackup.setVisibility(View.GONE);
			}
		} else {
			errTip2.setText(R.string.err_tip);
			errTip2.setOnClickListener(this);
			errTip2.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void myFamilyAppListGet(boolean isOk, ArrayList<MyFamilyAppInfo> datas) {

	}

	/**
	 * Hides the "正在操作.." dialog shown by the favorite button. A successful add refetches the whole
	 * list; a successful delete removes AppData.program from the local DAO (only when its flag is
	 * 0), from the shared favorites and from the displayed list.
	 */
	@Override
	public void eventProgramBackup(boolean isOk, final boolean isAdd) {
		hideTipsDialog();
		AppLog.info(RadioActivity.class, "eventProgramFavGet ok=" + isOk + ",isAdd=" + isAdd);
		if (isOk) {
			if (isAdd) {
				RequestController.programFavList(0, 20, programFavListBack);
			} else {
				if (AppData.program != null) {
					if (AppData.program.flag == 0) {
						programDao.delete(AppData.program);
					}
					AppData.currentFavPrograms.remove(AppData.program);
					programDatas.remove(AppData.program);
					programAdapter.notifyDataSetChanged();
				}
			}
			makeToast(isAdd ? getString(R.string.add_fav_program_success) : getString(R.string.del_fav_success));
			// AppData.program is cleared only on success, so after a failure it still holds the
			// last program acted on.
			AppData.program = null;
		} else if (!isAdd) {
			makeToast(getString(R.string.operate_failed));
		}
	}

	@Override
	public void eventChannelBackup(boolean isOk, final boolean isAdd) {

	}

	@Override
	protected void resumeHandler() {
		int netWorkType = NetWorkUtil.getNetworkType(this);
		if (netWorkType == 0) {// 无网络
			if (layoutProgram.getVisibility() == View.VISIBLE) {
				if (programListView != null) {
					programListView.setVisibility(View.GONE);
				}
				if (noProgramBackup != null) {
					noProgramBackup.setVisibility(View.GONE);
				}
				errTip2.setVisibility(View.GONE);
				progressBar2.setVisibility(View.GONE);
				if (ll_nonetwork_programlayout != null) {
					ll_nonetwork_programlayout.setVisibility(View.VISIBLE);
					ll_nonetwork_programlayout.setOnClickListener(this);
				}
			} else if (layoutPoint.getVisibility() == View.VISIBLE) {
				if (pointListView != null) {
					pointListView.setVisibility(View.GONE);
				}
				errTip3.setVisibility(View.GONE);
				progressBar3.setVisibility(View.GONE);
				if (ll_nonetwork_pointlayout != null) {
					ll_nonetwork_pointlayout.setVisibility(View.VISIBLE);
					ll_nonetwork_pointlayout.setOnClickListener(this);
				}
			}
		} else {
			if (layoutProgram.getVisibility() == View.VISIBLE) {
				if (!firstReqProData) {
					getFavProgram();
				} else if (programDatas.size() == 0 ) {
					if(noProgramBackup != null){
						noProgramBackup.setVisibility(View.VISIBLE);
					}
				}else if (programDatas.size() > 0 ){
					if(noProgramBackup != null){
						noProgramBackup.setVisibility(View.GONE);
					}
				}
				if (programListView != null) {
					programListView.setVisibility(View.VISIBLE);
				}
				if (ll_nonetwork_programlayout != null) {
					ll_nonetwork_programlayout.setVisibility(View.GONE);
					ll_nonetwork_programlayout.setOnClickListener(null);
				}
			} else if (layoutPoint.getVisibility() == View.VISIBLE) {
				if (pointListView != null) {
					pointListView.setVisibility(View.VISIBLE);
				}
				if (ll_nonetwork_pointlayout != null) {
					ll_nonetwork_pointlayout.setVisibility(View.GONE);
					ll_nonetwork_pointlayout.setOnClickListener(null);
				}
			}
			// When AppData.updateRadio is set, both lists are emptied and refetched and the flag
			// is reset; this check only runs while there is a network.
			if (AppData.updateRadio) {
				pointDatas.clear();
				programDatas.clear();
				pointAdapter.notifyDataSetChanged();
				programAdapter.notifyDataSetChanged();
				requestData();
				AppData.updateRadio = false;
			}
		}
		super.resumeHandler();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed to show the exit confirmation dialog instead of leaving
		// directly; every other key goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showCustomDialog(ViewIds.tv_dialog_warning_exit, getString(R.string.exit_warning), R.string.ok);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Passed to ActivityPopupWindow.showWindow and removed from the handler in finish.
	 */
	private static final int REFESH_SESSION = 5;

	@Override
	public void eventNewActivity(boolean isOk, ArrayList<ActivitiesInfo> activities) {
		// Only the first entry of a successful, non-empty response is shown and stored in
		// AppData.newActivity, and hasShow then blocks any further popups.
		if (!hasShow & isOk) {
			if (activities.size() > 0) {
				ActivitiesInfo activitiesInfo = activities.get(0);
				AppData.newActivity = activitiesInfo;
				new ActivityPopupWindow(this, findViewById(R.id.main_radio), activitiesInfo).showWindow(REFESH_SESSION);
				hasShow = true;
			}
		}
	}

	@Override
	public void finish() {
		handler.removeMessages(REFESH_SESSION);
		RequestController.cancelRequest(channelFavRequest);
		RequestController.cancelRequest(programFavRequest);
		RequestController.cancelRequest(todayPointRequest);
		super.finish();
	}

	@Override
	public void eventGetOauthRes(boolean isOk, int staus) {
		// When the result is OK, an OAuth request is sent with a new OauthCallback; a failure does
		// nothing.
		if (isOk) {
			RequestController.doOauthRequest(new OauthCallback(this));
		}
	}
}
