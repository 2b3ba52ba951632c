/*
 * Abstract base activity that sets up each screen and holds the set-top box binding flow shared by
 * all screens. onCreate adds the corner, error-tip and progress overlays to the subclass layout,
 * registers click commands, and then calls preInitView, doInitFindView and doInit in that order.
 * Clicks go to onClick: fixed ids are handled inline and any other id is looked up in
 * clickResponseMaps. handler runs delayed UI work such as session refresh, card flip-back and
 * Weibo results, while dlnaHandler turns DLNA events posted through sendDlnaMessage into the event
 * methods. Auto-bind runs a worker thread that queries the box through Ctrlptjni and asks for
 * confirmation with a dialog; OK leads to doAutoBindRequest and onBindByCode. The worker, the
 * dialogs and StopAutoBindReceiver all share the isAutoBinding, isContinue and finishedAutoBind
 * flags.
 */
package com.ctc.melvetra.itv.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ctc.itv.melvetra.DrawableIds;
import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.itv.melvetra.StringIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.adapter.ChannelProgramAdapter;
import com.ctc.melvetra.itv.controller.DlnaCotroller;
import com.ctc.melvetra.itv.controller.RequestController;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.BehaviorData;
import com.ctc.melvetra.itv.data.LocalServer;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.database.ProgramDao;
import com.ctc.melvetra.itv.database.ServerManager;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.engine.DlnaCtrlPoint;
import com.ctc.melvetra.itv.http.callback.BehaviorCollectCallback;
import com.ctc.melvetra.itv.http.callback.ClientRegistCallback;
import com.ctc.melvetra.itv.http.callback.DlnaBindCallback;
import com.ctc.melvetra.itv.http.callback.FastRegistCallback;
import com.ctc.melvetra.itv.listener.BodyClick;
import com.ctc.melvetra.itv.listener.MenuFavClick;
import com.ctc.melvetra.itv.listener.OnBehaviorCollectListener;
import com.ctc.melvetra.itv.listener.OnClickListenerResponse;
import com.ctc.melvetra.itv.listener.OnDialogEventListener;
import com.ctc.melvetra.itv.listener.OnDlnaBindListener;
import com.ctc.melvetra.itv.listener.OnDlnaGetListener;
import com.ctc.melvetra.itv.listener.OnDlnaThrowErrorListener;
import com.ctc.melvetra.itv.listener.OnGetLiveUrlCompleteListener;
import com.ctc.melvetra.itv.listener.OnItemBodyThrowListener.onItemLeftThrowedListener;
import com.ctc.melvetra.itv.listener.OnItemBodyThrowListener.onItemThrowedListener;
import com.ctc.melvetra.itv.listener.OnLoadingListener;
import com.ctc.melvetra.itv.service.LiveProgramRemindService;
import com.ctc.melvetra.itv.utils.CommonUtils;
import com.ctc.melvetra.itv.utils.DESUtils;
import com.ctc.melvetra.itv.utils.MyToastUtil;
import com.ctc.melvetra.itv.utils.NetWorkUtil;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.widget.CustomDialogFragment;
import com.ctc.melvetra.itv.widget.ImageLoaderHelper;
import com.ctc.melvetra.itv.widget.ImageLoaderHelper.OnLoadBigImageListener;
import com.ctc.melvetra.itv.utils.StringUtils;
import com.torsazo.itv.activity.MediaPlayerActivity;
import com.torsazo.itv.thirdpart.tysx.TysxInterface;
import com.torsazo.itv.thirdpart.weibo.SinaSendMessage;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.zalvafen.mihuatv.Ctrlptjni;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 抽象基类Activity，封装绑定、Umeng接口调用、数据请求、Dialog显示等基本功能，封装针对Activity的功能
 *
 */
public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener,
		OnBehaviorCollectListener,
		OnLoadingListener,
		onItemThrowedListener,
		onItemLeftThrowedListener,
		OnDialogEventListener,
		OnDlnaBindListener,
		OnDlnaGetListener,
		OnDlnaThrowErrorListener,
		OnGetLiveUrlCompleteListener {

	/**
	 * Created in onCreate, so loadImage can only be used after onCreate has run.
	 */
	private ImageLoaderHelper imageLoaderHelper;

	/**
	 * Set to true by onItemThrowed after it opens the detail screen, and by hidePushLayout when
	 * the view is the back button.
	 */
	protected boolean clickBackKey;// 是否点击BACK键

	/**
	 * Reset to true each time a media-info lookup ends: on failure, on an empty uri, or when the
	 * program result arrives.
	 */
	private boolean canGetMediaInfo = true;// 获取播出信息
	/**
	 * At most one progress dialog is kept; it is null when none is shown. onComplete treats a
	 * showing dialog as a sign that a live-url request is still pending.
	 */
	private ProgressDialog tipsDialog;
	/**
	 * Built in onCreate from the local class name, with "activity." replaced by a space.
	 */
	private String TAG;// LOG标签

	public final static int COMMAN_PAGE = 11;// 普通页面，区别页面导航
	/**
	 * Request codes passed to openActivity. Only values above 0 start the screen for a result.
	 */
	public final static int REQUEST_BINDBYCODE = 1;// 绑定机顶盒
	public final static int REQUEST_CAPTURE = 2;// Capture
	public final static int REQUEST_GUIDER = 3;// guider
	public final static int USER_CENTER = 5;
	// 从相机选择图片
	public final static int SELECT_PIC_BY_TACK_PHOTO = 6;
	// 从图库选择图片
	public final static int SELECT_PIC_BY_PICK_PHOTO = 7;
	public final static int SAVE_PATH = 8;
	public final static int UPDATE_NICKNAME = 9;
	public final static int SELECT_PHOTO = 10;
	public final static int SHARE = 12;// 分享
	public final static int REQUEST_MEDIA = 13;// 选择媒体
	public final static int REQUEST_WIFI_SETTING = 14;

	public final static int BIND_SUCCESS = 10;
	/**
	 * Message code for handler: flips currentPager back to its page 1. CARD_BACK_DURATION is the
	 * delay in milliseconds used with it.
	 */
	public final static int ACTION_CARD_BACK = 2;
	public final static int CARD_BACK_DURATION = 500;
	/**
	 * -1 means no card has been swiped left yet. onItemLeftThrowed compares each new position with
	 * it.
	 */
	private int currentPos = -1;

	public final static int SESSION = 3;// session
	/**
	 * 1200000 ms is 20 minutes. Each SESSION message schedules the next one, so the refresh
	 * repeats at this interval.
	 */
	public final static int RATE_REFRESH_SESSION = 1200000;// session刷新间隔(毫秒)
	public final static int UPDATE_SLIPSTATE = 4;
	public final static int SINA_SEND = 107;
	/**
	 * Codes for the Weibo upload result. handler expects msg.obj to hold the text to toast.
	 */
	public final static int SINA_UPLOAD_OK = 108;
	public final static int SINA_UPLOAD_ERROR = 109;

	public final static int KALAOK_GETPRODUCTINFO = 68; // 获取卡拉OK节目信息
	public final static int KALAOK_UPLOAD_PLAYLIST = 66; // 上传卡拉OK播放列表
	public final static int KALAOK_OPER_SUCCESS = 0; // 操作成功
	public final static int KALAOK_NOT_ORDER = 724; // 未订购卡拉OK业务
	public final static int KALAOK_NO_PERMISSION = 721; // 无权限
	public final static int KALAOK_ORDER_FAIL = 801; // 订购卡拉OK业务失败
	public final static int KALAOK_COMMON_ERROR = 501; // 其它错误
	public static final String KALAOK_RECEIVER_ACTION = "com.zalvafen.mihuatv"; // 卡啦OK广播接收对应的action
	// 分享回传
	public final int SINA_SEND_RESULT = 3;
	public final String mimeType = "video/mpeg";
    public static String code;
	/** Weibo sign-in token (share to Weibo) */
	public static Oauth2AccessToken accessToken;

	// 停止自动绑定的广播action
	public final static String ACTION_STOP_AUTOBIND = "com.zalvafen.mihuatv.stopautobind";
	/**
	 * True only while the worker thread waits on the command 11 bind query. StopAutoBindReceiver
	 * reads it to decide whether to cancel.
	 */
	boolean isAutoBinding;
	/**
	 * Cleared by StopAutoBindReceiver during a query. The worker checks it after the query returns
	 * and exits without using the reply.
	 */
	boolean isContinue = true;

	/**
	 * When false, getAutoBindInfo starts no thread, and onItemThrowed shows the bind dialog
	 * instead of the "binding in progress" toast.
	 */
	public static boolean needAutoBind = true; //要自动绑定

	/**
	 * Pager of the card last swiped or thrown. ACTION_CARD_BACK and onPause return it to page 1.
	 */
	public ViewPager currentPager;
	protected String shareContent;
	/**
	 * errTip and progressLayout are set only when getContentView is not -1 and the content view is
	 * a ViewGroup. The tip and progress methods below need them set.
	 */
	private TextView errTip;// 页面错误提示
	public RelativeLayout progressLayout;// 进度条

	/**
	 * 点击响应的map，key=View id
	 */
	protected Map<Integer, OnClickListenerResponse> clickResponseMaps = new HashMap<Integer, OnClickListenerResponse>();

	/**
	 * Registers click commands by view id. Two status ids share TvStatusClick. This runs before
	 * the subclass init steps, so doInit can add or replace entries.
	 */
	private void compositeCommandForClickListener() {
		clickResponseMaps.put(ViewIds.tv_tv_status, new TvStatusClick(this));
		clickResponseMaps.put(R.id.tv_status, new TvStatusClick(this));
		clickResponseMaps.put(ViewIds.tv_body, new BodyClick(this));
		clickResponseMaps.put(ViewIds.tv_menu_add_fav, new MenuFavClick(this));
	}
	
	/**
	 * 标记是否已显示新手引导
	 */
	protected boolean hasShowGuide = false;
	/**
	 * 是否延迟调用Umeng方法
	 */
	protected boolean delayUmengStart = false;

	/**
	 * 记录返回键点击时间，作为退出App的判断依据
	 */
	protected long exitTime;

	/**
	 * Returns the layout id, or -1 to skip setContentView and the overlays.
	 */
	protected abstract int getContentView();
	/**
	 * Start time of the auto-bind request. onBindByCode subtracts it to report how long the bind
	 * took.
	 */
	public long requstStart = 0;
	/**
	 * False until the auto-bind attempt ends in any way. onItemThrowed uses it to tell a running
	 * attempt from a finished one.
	 */
	public boolean finishedAutoBind = false;
	/**
	 * 自动绑定前数据检查 1，有绑定信息，2，wifi，3，非wifi
	 */
	public void checkAutoBind() {
		// A stored box id means the box is already bound, so no search is needed.
		if(StringUtils.isNotEmpty(AppData.stbId)){
			AppLog.info(BaseActivity.class, "autobind already binded stb");
			finishedAutoBind = true;
		}else {
			// A network type of 1 is taken as Wi-Fi, as in getAutoBindInfo. Any other type ends
			// auto-bind with the manual-binding prompt.
			if (NetWorkUtil.getNetworkType(this) != 1) {
				// 非wifi
				AppLog.info(BaseActivity.class, "autobind is not wifi");
				showCustomDialog(ViewIds.tv_dialog_warning_wifi, "经过自动搜索，发现您的手机和盒子可能不在一个WIFI热点下，是否进行手动绑定?",  StringIds.tv_ok);
				finishedAutoBind = true;
			} else {
				AppLog.info(BaseActivity.class, "autobind is wifi");
				// false selects the main-page branch of the worker, which checks Wi-Fi again
				// before searching.
				getAutoBindInfo(false);
        }
		}
	}


	/**
	 * Created with no Looper argument, so it runs on the thread that builds the activity. Dialogs
	 * and finish are called from here.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {


			switch (msg.what) {
				case SESSION:{
					AppLog.error("session-refresh","刷新session");
					// Any pending SESSION message is removed first, so an extra SESSION message
					// cannot start a second refresh chain.
					handler.removeMessages(SESSION);
					RequestController.fastRegister(getApplicationContext(), new FastRegistCallback(null));
					// Schedules the next refresh. Once started, the chain runs until SESSION
					// messages are removed.
					handler.sendEmptyMessageDelayed(SESSION, RATE_REFRESH_SESSION);
				}
					
					break;

				case ACTION_CARD_BACK:

					// Makes the pager visible, then animates it back to page 1, the card front.
					if (currentPager != null) {
						currentPager.setVisibility(View.VISIBLE);
						currentPager.setCurrentItem(1,
								true);

					}

					break;
				case SINA_SEND:{
					showCustomDialog(ViewIds.tv_dialog_warning_share_weibo, getString(StringIds.tv_share_weibo_tips) , StringIds.tv_ok);
				}
				break;
				// Both upload outcomes end the same way: close the progress dialog, toast the
				// text, report SINA_SEND_RESULT to the caller and close the screen.
				case SINA_UPLOAD_OK:
				case SINA_UPLOAD_ERROR:
					hideTipsDialog();
					makeToast(msg.obj.toString());
					setResult(SINA_SEND_RESULT);
					finish();
					break;

			default:
				break;
			}

		}
	};

	

	/**
	 * arg1 of 0 means success. The type of obj depends on what: a String uri for media info, or a
	 * Program for the program detail. For EVENT_THROW_ERROR, arg1 is the error code instead.
	 */
	public Handler dlnaHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			boolean isOk = msg.arg1 == 0;
			switch (msg.what) {
			case DlnaCtrlPoint.EVENT_DLNA_ACTION_GETMEDIAINFO: {
				String cdlinfo = (String) msg.obj;
				eventDlnaGetMediaInfo(isOk, cdlinfo);
				break;
			}
			case DlnaCtrlPoint.EVENT_GET_PROGRAMDETAIL_BY_MEDIAINFO: {
				Program program = (Program) msg.obj;
				eventGetMediaInfoProgram(isOk, program);
				break;
			}
			case DlnaCtrlPoint.EVENT_THROW_ERROR: {
				throwError(msg.arg1);
				break;
			}
			default:
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = getLocalClassName().replace("activity.", " ");// 用作LOG标签
		imageLoaderHelper = new ImageLoaderHelper();

		// 为decorView的content view添加wrapper
		if (getContentView() != -1) {
			setContentView(getContentView());
			// The three overlay layouts are added as siblings after the subclass layout inside the
			// window content view.
			View content = getWindow().getDecorView().findViewById(android.R.id.content);
			if(content instanceof ViewGroup){
			((ViewGroup) content).addView(getLayoutInflater().inflate(LayoutIds.tv_include_corners, null));// 角标
			((ViewGroup) content).addView(getLayoutInflater().inflate(LayoutIds.tv_include_error_tip, null));// 错误提示
			((ViewGroup) content).addView(getLayoutInflater().inflate(LayoutIds.tv_include_progress_small, null));// 进度条
			// Clicking the error tip goes to onClick, which calls requestData again to retry.
			errTip = (TextView) findViewById(ViewIds.tv_err_tip);
			errTip.setOnClickListener(this);
			progressLayout = (RelativeLayout) findViewById(ViewIds.tv_progress_small);
			}
		}

		// Order matters: the click map is filled before the subclass steps, and doInit receives
		// the saved state.
		compositeCommandForClickListener();
		/** 0,初始化页面 */
		preInitView();
		/** 1,抽象方法，初始化布局View */
		doInitFindView();
		/** 2,抽象方法，逻辑初始化 */
		doInit(savedInstanceState);
	}

	/**
	 * 0,初始化页面，应该定义加载后的延迟调用
	 */
	public void preInitView() {
	}

	/**
	 * 1,抽象方法，初始化布局View
	 */
	public abstract void doInitFindView();

	/**
	 * 2,抽象方法，逻辑初始化
	 */
	public abstract void doInit(Bundle savedInstanceState);

	/* BEHAVIOR COLLECT 行为 */
	@Override
	public void eventBehaviorCollect(boolean isOk) {
	}

	@Override
	public void eventCheckVersion(boolean isSuccess) {
	}

	@Override
	public void eventClientRegist(boolean isOk) {
	}

	/**
	 * On success with a uri, the lookup goes on to DlnaCotroller.getMediaProgram, which reports to
	 * eventGetMediaInfoProgram. An empty uri ends the lookup quietly, and a failure ends it with a
	 * toast.
	 */
	@Override
	public void eventDlnaGetMediaInfo(boolean isOk, String uri) {
		AppLog.info(BaseActivity.class, "eventDlnaGetMediaInfo: isOk=" + isOk + ",uri=" + uri);
		if (isOk) {
			if (!StringUtils.isEmpty(uri)) {
				DlnaCotroller.getMediaProgram(uri, this);
			} else {
				hideTipsDialog();
				canGetMediaInfo = true;
				DlnaCotroller.setDlnaGetListener(null);
			}
		} else {
			hideTipsDialog();
			canGetMediaInfo = true;
			DlnaCotroller.setDlnaGetListener(null);
			makeToast(StringIds.tv_media_info_get_failed);
		}
	}

	/**
	 * After a successful fast register the user info is saved and requestData reloads the page.
	 */
	@Override
	public void eventFastRegist(boolean isOk) {
		if (isOk) {
			SharedPreferManager.setUserInfo();
			requestData();
		} else {
			makeToast("客户端注册失败");
		}
	}

	/**
	 * Final step of the media-info lookup. The cleanup runs first on both outcomes. "recover"
	 * marks a program read back from the box, while the throw paths pass "throw".
	 */
	@Override
	public void eventGetMediaInfoProgram(boolean isOk, Program program) {
		AppLog.info(BaseActivity.class, "eventGetMediaInfoProgram: isOk=" + isOk + ",Program=" + program);
		hideTipsDialog();
		canGetMediaInfo = true;
		DlnaCotroller.setDlnaGetListener(null);
		if (isOk) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("currentProgram", program);
			bundle.putString("isThrow", "recover");
			openActivity(ProgramDetailActivity.class, bundle, 0);
		} else {
			makeToast(StringIds.tv_media_info_get_failed);
		}
	}

	/**
	 * Fast register runs only when no user id (0) or no session id is stored. Client register
	 * always runs. The server list is then stored on a background thread.
	 */
	@Override
	public void eventLocalServerGet(boolean isOk) {
		if (isOk) {
			if (SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY) == 0
					|| TextUtils.isEmpty(SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY))) {
				RequestController.fastRegister(this, new FastRegistCallback(this));
			}
			RequestController.clientRegister(this, new ClientRegistCallback(this));
			// 保存服务器列表并选出默认服务器
			new Thread() {
				@Override
				public void run() {
					ServerManager manager = new ServerManager(getApplicationContext());
					// Inserts the fetched list and reads every row back. A row flagged isDefault
					// becomes AppData.localServer; if several are flagged, the last one wins. The
					// full list is attached to whichever object ends up current.
					manager.insert(AppData.localServer.serverList);
					List<LocalServer> servers = manager.queryAll();
					ArrayList<LocalServer> serverList = new ArrayList<LocalServer>();
					for (LocalServer server : servers) {
						if (server.isDefault) {
							server.isCheck = true;
							AppData.localServer = server;
						}
						serverList.add(server);
					}
					AppData.localServer.serverList = serverList;
				}
			}.start();
		} else {
			makeToast("获取服务器数据失败");
		}
	}

	/**
	 * 抽象方法，请求数据
	 */
	public abstract void requestData();

	/**
	 * Error tip retries, back buttons close the screen, and several ids are handled inline and
	 * return. Menu chase has no return, so a map entry for its id would also run. Any other id
	 * goes to clickResponseMaps.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == ViewIds.tv_err_tip) {
			requestData();
		} else if (id == ViewIds.tv_btn_back || id == R.id.btn_back) {
			this.finish();
		} else {
			if (id == ViewIds.tv_menu_chase) {
				menuChaseClick(view);
			} else if (id == ViewIds.tv_menu_cancel) {
				// Flips the card back after 500 ms instead of acting at once.
				this.sendMessage(ACTION_CARD_BACK, CARD_BACK_DURATION);
				return;
			} else if (id == ViewIds.tv_btn_play || id == ViewIds.tv_go_play_layout) {
				Program program = (Program) view.getTag();
				// Tells onComplete to open the player once the live url arrives.
				toPlayView = true;
				TysxInterface.getTysxLiveUrl(this, program, toPlayView);
				return;
			} else if (id == ViewIds.tv_ll_mh_todaypoint_pushtv) {
				// When no device is available for the stored box id, the card flips back and the
				// user is asked to bind.
				if (!DlnaCtrlPoint.CheckAvailableDevice(AppData.stbId)) {
					this.sendMessage(ACTION_CARD_BACK, CARD_BACK_DURATION);
					this.showCustomDialog(ViewIds.tv_dialog_warning_tobind,
							this.getString(StringIds.tv_bind_warning),  StringIds.tv_ok);
					return;
				}

				Object tag = view.getTag(ViewIds.tv_tag_holder_program);
				// The program comes from a keyed tag. If the tag is missing, nothing opens.
				if( tag instanceof Program )
				{
					Program tagProgram = (Program) tag;
					Bundle bundle = new Bundle();
					bundle.putSerializable("currentProgram", tagProgram);
					bundle.putString("isThrow", "throw");
					this.openActivity(ProgramDetailActivity.class, bundle, 0);
				}
				return;
			} else if (id == ViewIds.tv_iv_melvetra_stantard_search) {
				// A network type of 0 is taken as no network.
				if (NetWorkUtil.getNetworkType(this) == 0) {
					this.makeToast(StringIds.tv_nonetwork_retry);
					return;
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("flag", 1);
					this.openActivity(SearchActivity.class,bundle, 1);
				}
				return;
			}

			// Ids with no registered command are ignored.
			OnClickListenerResponse responser = clickResponseMaps.get(view.getId());
			if(responser!=null){
				responser.execute(view);
			}
		}

	}

	/**
	 * Two presses within 2000 ms exit. With a first press at 10000 ms, a press at 11500 (a gap of
	 * 1500) exits, while one at 12500 (a gap of 2500) only toasts again and resets exitTime.
	 */
	protected void exitApp() {
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			makeToast("再按一次退出应用");
			exitTime = System.currentTimeMillis();
		} else {
			new Thread(){
				public void run(){
					Ctrlptjni.CtrlPointHttpFinish();
					Ctrlptjni.CtrlPointFinish();
			
				}}.start();
			finish();
			System.exit(0);
		}
	}

	/* LOAD COMPLETE */
	@Override
	public void onComplete(boolean isOk, Program program) {
		if (tipsDialog != null && tipsDialog.isShowing()) {
			hideTipsDialog();
			if (toPlayView) {
				if (StringUtils.isEmpty(AppData.tysxLiveUrl)) {
					makeToast(getString(StringIds.tv_url_empty));
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("program", program);
					openActivity(MediaPlayerActivity.class, bundle, REQUEST_MEDIA);
				}
			}
		}
	}

	/**
	 * Set by the play click. Read by onComplete to decide whether to open the player.
	 */
	protected boolean toPlayView = false;

	@Override
	protected void onResume() {
		super.onResume();
		// Skipped when delayUmengStart is set, matching onPause so the two calls stay paired.
		if (!delayUmengStart) {
			MobclickAgent.onResume(this);
		}
		resumeHandler();
	}

	protected void resumeHandler() {
	}

	/**
	 * 1，打开父类中或类内部的页面 2，根据页面情况生成跳转页面
	 * 
	 * @param cls
	 * @param bundle
	 * @param requestCode
	 */
	public void openActivity(Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent(this, cls);
		if (bundle != null)
			intent.putExtras(bundle);
		if (requestCode > 0)
			startActivityForResult(intent, requestCode);
		else
			startActivity(intent);

	}

	/**
	 * 发送延迟Message至Handler
	 * 
	 * @param actionFlag
	 * @param delay
	 */
	public void sendMessage(int actionFlag, int delay) {
		// The message goes to handler, so actionFlag must be one of its codes. The delay is in
		// milliseconds.
		Message movePagerMsg = handler.obtainMessage(actionFlag);
		handler.sendMessageDelayed(movePagerMsg, delay);
	}

	@Override
	public void sendDlnaMessage(int what, int arg1, Object obj) {
		Message message = new Message();
		message.what = what;
		message.arg1 = arg1;
		message.obj = obj;
		dlnaHandler.sendMessage(message);
	}

	/**
	 * 清除多余的Message
	 * 
	 * @param msgid
	 */
	public void removeMessage(int msgid) {
		handler.removeMessages(msgid);
	}

	/**
	 * 根据点击的View记录是否点击了返回键
	 */
	protected void hidePushLayout(View v) {

		// Only records whether the back button was the view. No layout is changed here.
		if (v.getId() == ViewIds.tv_btn_back) {
			clickBackKey = true;
		} else {
			clickBackKey = false;
		}
	}

	/**
	 * 查看详情，推出面板
	 */
	protected void showPushLayout(int shuaiPingType, Serializable operObj) {

		// Opens the console only when a device for the stored box id is available; otherwise it
		// asks the user to bind.
		if (!DlnaCtrlPoint.CheckAvailableDevice(AppData.stbId)) {
			showCustomDialog(ViewIds.tv_dialog_warning_tobind, this.getString(StringIds.tv_bind_warning),  StringIds.tv_ok);
			return;
		}

		Bundle param = new Bundle();
		param.putInt("shuaiPingType", shuaiPingType);
		param.putSerializable("operObj", operObj);

		this.openActivity(MiHuaConsoleActivity.class, param, 0);
	}

	/**
	 * 节目单，推出视频操作面板
	 */
	@Override
	public void onItemThrowed(int position, ViewPager vpager) {
		// The pager is remembered for flip-back only when its video tag is empty. Both branches
		// below flip the card back after 500 ms.
		if (StringUtils.isEmpty((String) vpager.getTag(ViewIds.tv_tag_holder_video))) {
			// 没有节目单数据
			currentPager = vpager;
		}

		AppLog.info(TAG, "stbId: " + AppData.stbId);
		if (!DlnaCtrlPoint.CheckAvailableDevice(AppData.stbId)) {
			this.sendMessage(ACTION_CARD_BACK, CARD_BACK_DURATION);

			// While auto-bind may still find the box, the user only gets a toast instead of the
			// bind dialog.
			if (needAutoBind && !finishedAutoBind) {
				//正在自动绑定
				makeToast(StringIds.tv_autobind_warning);				
			} else {
				this.showCustomDialog(ViewIds.tv_dialog_warning_tobind,
						this.getString(StringIds.tv_bind_warning),  StringIds.tv_ok);
			}
		} else {
			this.sendMessage(ACTION_CARD_BACK, CARD_BACK_DURATION);
			clickBackKey = true;

			Program tagProgram = (Program) vpager
					.getTag(ViewIds.tv_tag_holder_program);
			Bundle bundle = new Bundle();
			bundle.putSerializable("currentProgram", tagProgram);
			bundle.putString("isThrow", "throw");
			openActivity(ProgramDetailActivity.class, bundle, 0);
		}
	}

	@Override
	public void onItemLeftThrowed(int position, ViewPager vpager) {
		// Swiping a different card first returns the previous card to page 1. For example, after
		// card 2 then card 5, card 2 is reset; swiping card 5 again resets nothing.
		if (currentPager != null && currentPos != position) {
			currentPager.setVisibility(View.VISIBLE);
			currentPager.setCurrentItem(1, true);
		}

		currentPos = position;
		currentPager = vpager;
	}

	protected void menuChaseClick(View view) {
		// The view must be an ImageView with an adapter tag. An unremind tag means the program is
		// already reminded, so the click cancels it; otherwise the remind tag's program is added.
		Program unremindprog = (Program) view
				.getTag(ViewIds.tv_tag_holder_unremind);
		Program remindProg = (Program) view.getTag(ViewIds.tv_tag_holder_remind);
		ProgramDao progdao = new ProgramDao(view.getContext());
		ImageView imageView = (ImageView) view;
		ChannelProgramAdapter adapter = (ChannelProgramAdapter) view
				.getTag(ViewIds.tv_tag_holder_adapter);
		if (unremindprog != null) {
			// 取消提醒
			progdao.delete(unremindprog);
			AppData.remindList.remove(unremindprog);
			// 修改图标
			imageView.setImageResource(DrawableIds.tv_menu_chase);
			adapter.notifyDataSetChanged();
			Toast.makeText(view.getContext(), StringIds.tv_unremind_succeed, Toast.LENGTH_SHORT).show();
		} else {
			// 添加提醒列表并放入数据库
			progdao.save(remindProg);
			AppData.remindList.add(remindProg);

			// 修改图标
			imageView.setImageResource(DrawableIds.tv_menu_chase_cancel);
			adapter.notifyDataSetChanged();

			Toast.makeText(view.getContext(), StringIds.tv_remind_suuceed, Toast.LENGTH_SHORT).show();

			// 开启service
			if (!CommonUtils.isServiceRunning(this,
					LiveProgramRemindService.class.getName())) {
				Intent intent = new Intent(this, LiveProgramRemindService.class);
				startService(intent);
			}
		}
	}

	/** DIALOG */
	public void showTipsDialog(String message) {
		// Any open dialog is dismissed first, so only one exists. The new one is indeterminate and
		// cancelable; cancelling dismisses it but the field keeps the reference until
		// hideTipsDialog or the next show.
		if (tipsDialog != null) {
			tipsDialog.dismiss();
			tipsDialog = null;
		}
		tipsDialog = ProgressDialog.show(this, "", message, true, true,
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * 显示自定义的Toast
	 * 
	 * @param strid
	 */
	public void makeToast(int strid) {
		makeToast(getString(strid));
	}

	/**
	 * 显示自定义的Toast
	 * 
	 * @param message
	 */
	public void makeToast(String message) {
		MyToastUtil.showToast(getApplicationContext(), message, 2000);
	}

	public void hideTipsDialog() {
		if (tipsDialog != null) {
			tipsDialog.dismiss();
			tipsDialog = null;
		}
	}

	protected void loadImage(ImageView ivProgram, String imgUrl, int imgId,
			OnLoadBigImageListener listener) {
		imageLoaderHelper.loadImage(ivProgram, imgUrl, imgId, listener);
	}

	/**
	 * Does nothing when needAutoBind is false. The worker waits 5 s, and every branch clears
	 * tobind, so the loop body runs once, sleeps 1 s and ends.
	 */
	public void getAutoBindInfo(final boolean isFromGuide) {
		if (needAutoBind) {
		new Thread() {

			@Override
			public void run() {
				AppLog.info(BaseActivity.class, "do autobind action--");
				try {
					Thread.sleep(5000);
					boolean tobind = true;
					while (tobind) {
						if (isFromGuide) {

							tobind = false;
							// Guide path: when the named device is found, command 11 is encrypted
							// with DESUtils and sent through Ctrlptjni.
							if (DlnaCtrlPoint.CheckAvailableDevice("MihuaTV")) {
								JSONObject jsonObject = new JSONObject();
								jsonObject.put("command", 11);
								// The flags surround the blocking call so StopAutoBindReceiver can
								// cancel it. A cleared isContinue makes the thread return without
								// reading the reply.
								isAutoBinding = true;
								isContinue = true;
								String itvUrlResult = Ctrlptjni
										.CtrlPointGeneralCtrl(
												"1",
												DESUtils.encryptDES(jsonObject
														.toString()));
								isAutoBinding = false;
								finishedAutoBind = true;
								if (!isContinue) {
									return;
								}
								AppLog.info(BaseActivity.class,  "autobind cmd11 return is null:"+(itvUrlResult==null));
								if (itvUrlResult != null && itvUrlResult.length() > 0) {
									itvUrlResult = DESUtils
											.decryptDES(itvUrlResult);
									AppLog.info(BaseActivity.class,"autobind cmd11 returns:"+itvUrlResult);

									jsonObject = new JSONObject(itvUrlResult);
									// A missing errorCode reads as -1 and counts as not bound. On
									// this path that case is only logged.
									int errorCode = jsonObject.optInt(
											"errorCode", -1);
									if (errorCode != 0) {
										// 尚未绑定过
										AppLog.info(BaseActivity.class,
												"autobind guide user finish stb register");
									} else {
										// 已经绑定过
										AppLog.info(BaseActivity.class, "autobind got right info after binded, save info to sp");
										itvUrlResult = jsonObject
												.optString("result");
										// errorCode 0: the "result" value is stored for the
										// auto-bind request, and command 14 is sent to the box.
										SharedPreferManager.setAutoBindInfo("stbAutoBindInfo", itvUrlResult);
										AppLog.info(BaseActivity.class, "result mPlugInfo = "+ itvUrlResult);
										showBindInfoToStb(isFromGuide);
									}

								}
							} else {
								finishedAutoBind = true;
								AppLog.info(BaseActivity.class,
										"autobinded not OTT");
							}
						} else {
							// Main-page path: Wi-Fi (type 1) is checked again at this point.
							// Without it, the manual-binding prompt is shown.
							if (NetWorkUtil
									.getNetworkType(getApplicationContext()) == 1) {
								// 连上wifi后提示绑定
								tobind = false;
								if (DlnaCtrlPoint.CheckAvailableDevice("MihuaTV")) {
									JSONObject jsonObject = new JSONObject();
									jsonObject.put("command",
											11);
									isAutoBinding = true;
									isContinue = true;
									String itvUrlResult = Ctrlptjni
											.CtrlPointGeneralCtrl(
													"1",
													DESUtils.encryptDES(jsonObject
															.toString()));
									isAutoBinding = false;
									finishedAutoBind =true;
									if (!isContinue) {
										return;
									}
									itvUrlResult = DESUtils
											.decryptDES(itvUrlResult);
									AppLog.info(BaseActivity.class,
											"autobind cmd11 returns:"
													+ itvUrlResult);
									if (itvUrlResult != null
											&& itvUrlResult.length() > 0) {
										jsonObject = new JSONObject(
												itvUrlResult);
										int errorCode = jsonObject.optInt(
												"errorCode", -1);
										if (errorCode != 0) {
											// 尚未绑定过
											AppLog.info(BaseActivity.class,
													"autobind guide user finish stb register");
											// Not bound: the guide dialog is shown. Bound: the
											// reply is saved and the pluginfo dialog asks for
											// confirmation; its OK runs doAutoBindRequest.
											showCustomDialogOnUiThread(
													ViewIds.tv_dialog_warning_tobind,
													getString(StringIds.tv_autobind_guide_info),
													StringIds.tv_ok);
										} else {
											// 已经绑定过
											AppLog.info(BaseActivity.class,
													"autobind tell user got right info, save info to sp");
											itvUrlResult = jsonObject
													.optString("result");
											SharedPreferManager
													.setAutoBindInfo(
															"stbAutoBindInfo",
															itvUrlResult);
											showCustomDialogOnUiThread(ViewIds.tv_dialog_warning_pluginfo,
															"您是否确定要与机顶盒建立绑定关系？",
															StringIds.tv_ok);
										}

										// Set whenever a reply parses, whatever the errorCode.
										// onBindByCode copies it to AppData.stbId on success.
										AppData.stbId_plug = jsonObject.optString("stbId");
									}
								} else {
									AppLog.info(BaseActivity.class,
											"autobind no searched stb.");
									// No device was found, so the user is asked to bind manually.
									showCustomDialogOnUiThread(
											ViewIds.tv_dialog_warning_tobind,
											getString(StringIds.tv_bind_warning),
											StringIds.tv_ok);
									finishedAutoBind = true;
								}
							} else {
								tobind = false;
								finishedAutoBind = true;
								showCustomDialogOnUiThread(ViewIds.tv_dialog_warning_wifi, "经过自动搜索，发现您的手机和盒子可能不在一个WIFI热点下，是否进行手动绑定?",  StringIds.tv_ok);
							}
						}
						Thread.sleep(1000);
					}
				} catch (Exception e) {
					// Any exception, whether from JSON, the device call or the sleeps, ends the
					// thread after printing its stack trace.
					e.printStackTrace();
				}
				AppLog.info(BaseActivity.class,  "do autobind action++");

			}

		}.start();
		}
	}

	/**
	 * 绑定成功之后调用 isFromGuide:true 在引导页自动绑定,false 在主页面自动绑定
	 */
	final void showBindInfoToStb(final boolean isFromGuide) {
		// Sends command 14 on its own thread. The reply is only decrypted and logged.
		AppLog.info(BaseActivity.class, "autobind "+"showBindInfoToStb");
		new Thread() {
			@Override
			public void run() {

				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("command", 14);

					String itvUrlResult = Ctrlptjni.CtrlPointGeneralCtrl("1", DESUtils.encryptDES(jsonObject.toString()));

					itvUrlResult = DESUtils.decryptDES(itvUrlResult);
					AppLog.info(BaseActivity.class, "autobind cmd14 returns:" + itvUrlResult);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}.start();
	}

	@Override
	public void onWarningDialogCancel(int dialogId) {

		// Only the pluginfo dialog's cancel has an effect: it clears the stored box id and ends
		// auto-bind.
		if (dialogId == ViewIds.tv_dialog_warning_tobind) {

		} else if (dialogId == ViewIds.tv_dialog_warning_wifi) {

		} else if (dialogId == ViewIds.tv_dialog_warning_pluginfo) {
			AppLog.info(TAG, "autobind pop cancel");
			SharedPreferManager.setStbInfo(this, "");
			AppData.stbId = "";
			finishedAutoBind = true;
		}
	}

	@Override
	public void onWarningDialogOK(int dialogId, Bundle args) {

		// The Wi-Fi and bind prompts open the guide screen for a REQUEST_GUIDER result. Pluginfo
		// OK sends the bind request. Exit shuts down Ctrlptjni and ends the process.
		if (dialogId == ViewIds.tv_dialog_warning_wifi) {
			AppLog.info(TAG, "autobind use 3G bind code");
			openActivity(NewGuideActivity.class, null, REQUEST_GUIDER);
		} else if (dialogId == ViewIds.tv_dialog_warning_pluginfo) {
			doAutoBindRequest();
		} else if (dialogId == ViewIds.tv_dialog_warning_tobind) {
			openActivity(NewGuideActivity.class, null, REQUEST_GUIDER);
		} else if (dialogId == ViewIds.tv_dialog_warning_exit) {
			Ctrlptjni.CtrlPointHttpFinish();
			Ctrlptjni.CtrlPointFinish();
			System.exit(0);

		} else if (dialogId == ViewIds.tv_dialog_warning_share_weibo) {
			// Shows progress, then sends through SinaSendMessage with handler, whose upload cases
			// close the dialog and the screen.
			showTipsDialog(getString(StringIds.tv_sina_sending));
			SinaSendMessage.sendMessageToWeibo(BaseActivity.this, handler, shareContent, accessToken);
		}

	}

	private void doAutoBindRequest() {
		AppLog.info(BaseActivity.class, "autobind "+"doAutoBindRequest");
		// Stores the start time for onBindByCode. DlnaBindCallback reports the outcome there.
		requstStart = System.currentTimeMillis();
		RequestController.autoBind(new DlnaBindCallback(this));
	}

	@Override
	public void onBindByCode(boolean bindingOK) {
		AppLog.info(BaseActivity.class, "autobind "+"doAutoBindRequest onBindByCode isok=" + bindingOK);
		// On success, the box id from the auto-bind reply is adopted, persisted and reported. For
		// example, a start of 1000 and an end of 3500 give a costTime of 2500 ms. On failure, the
		// stored id is cleared.
		if (bindingOK) {
			AppLog.info(BaseActivity.class, "autobind "+"doAutoBindRequest bind_success");
				showBindInfoToStb(false);
			AppData.stbId = AppData.stbId_plug;
			long requstEnd = System.currentTimeMillis();
			long elapseTime = requstEnd-requstStart;
			BehaviorData behaviorData = new BehaviorData();
			behaviorData.costTime = elapseTime;
			RequestController.behavioCollect("mihua_stb_bind", behaviorData,
					new BehaviorCollectCallback(this));
			
			Map<String, String> data = new HashMap<String, String>();
			data.put("stb_ua", AppData.stbId);
			MobclickAgent.onEvent(this, "itvplus_stb_bind", data);
			SharedPreferManager.setStbInfo(this, AppData.stbId);
		} else {
			AppLog.info(BaseActivity.class, "autobind "+"doAutoBindRequest bind_failed");
			SharedPreferManager.setStbInfo(this, "");
			AppData.stbId = "";
			makeToast(StringIds.tv_bind_failed);

		}
		// Set on both outcomes, so onItemThrowed stops showing the "binding in progress" toast.
		finishedAutoBind = true;
	}

	@Override
	protected void onPause() {
		System.gc();
		if (!delayUmengStart) {
			// 结束Umeng统计
			MobclickAgent.onPause(this);
		}
		// A card left on another page is flipped back, so the screen shows card fronts when it
		// returns.
		if (currentPager != null
				&& currentPager.getCurrentItem() != 1)
			this.sendMessage(ACTION_CARD_BACK, CARD_BACK_DURATION);
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void throwError(int errorCode) {
		// Only code 502 is handled: it clears the stored box id, accounts and user agent, then
		// asks the user to bind again.
		if (errorCode == 502) {
			SharedPreferManager.setStbInfo(getApplicationContext(), "");
			AppData.stbId = "";
			SharedPreferManager.setAppDataInfo(C.str.STBACCOUNTS_KEY,"");
			SharedPreferManager.setAppDataInfo(C.str.STBUSERAGENT_KEY,"");
			showCustomDialog(ViewIds.tv_dialog_warning_tobind, this.getString(StringIds.tv_throw_failed_bind_warning),  StringIds.tv_ok);
		}
		
	}

	/**
	 * 初始化下角error提示的内容
	 * 
	 * @param str
	 */
	public void setErrTipText(String str) {
		// Needs errTip, which is set only by the onCreate overlays.
		errTip.setText(str);
	}

	public void hiddeErrTip() {
		// These toggle only between VISIBLE and GONE. An INVISIBLE tip or progress view is left
		// unchanged, for example by showErrTip.
		if (errTip.getVisibility() == View.VISIBLE) {
			errTip.setVisibility(View.GONE);
		}

	}

	public void showErrTip() {
		if (errTip.getVisibility() == View.GONE) {
			errTip.setVisibility(View.VISIBLE);
		}

	}	
	
	public void showProgress() {
		if (progressLayout.getVisibility() == View.GONE) {
			progressLayout.setVisibility(View.VISIBLE);
		}

	}

	public void hiddeProgress() {
		if (progressLayout.getVisibility() == View.VISIBLE) {
			progressLayout.setVisibility(View.GONE);
		}

	}

	
	/**
	 * Last custom dialog shown. hideCustomDialog dismisses it.
	 */
	CustomDialogFragment dialogFragment;

	/**
	 * Removes any fragment tagged "dialog" so only one is shown, then shows a new non-cancelable
	 * one. Its buttons call onWarningDialogOK or onWarningDialogCancel with dialogid. It must run
	 * on the UI thread, which is why the worker uses showCustomDialogOnUiThread.
	 */
	public void showCustomDialog(int dialogid, String msg, int buttonText) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		dialogFragment = (CustomDialogFragment) getSupportFragmentManager()
				.findFragmentByTag("dialog");
		if (dialogFragment != null) {
			ft.remove(dialogFragment);
		}
		ft.commit();
		dialogFragment = CustomDialogFragment.newInstance(dialogid, msg,
				buttonText, this);
		dialogFragment.setCancelable(false);
		dialogFragment.show(getSupportFragmentManager(), "dialog");
	}

	/**
	 * Shows the dialog on the UI thread, for the auto-bind thread. Once the screen's state is
	 * saved (it has stopped) the dialog is not shown, as its commit would then throw.
	 */
	final void showCustomDialogOnUiThread(final int dialogid, final String msg, final int buttonText) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!getSupportFragmentManager().isStateSaved()) {
					showCustomDialog(dialogid, msg, buttonText);
				}
			}
		});
	}

	public void hideCustomDialog() {

		// Dismisses only a dialog that is not hidden. The reference is kept after dismissal.
		if (dialogFragment != null && !dialogFragment.isHidden()) {
			dialogFragment.dismiss();
		}

	}

}
