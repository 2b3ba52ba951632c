/*
 * Runs a bottom-docked console window that steers playback on a DLNA renderer for an IPTV
 * programme, a local video or image, karaoke or cloud media. It starts from intent extras
 * (shuaiPingType plus operObj); with no extras, it rebuilds from the ItvData statics that earlier
 * pushes saved, or else asks the renderer what it is playing. Commands go out through
 * DlnaCotroller, and replies come back through the two sendDlnaMessage overloads, which post to
 * dlnaHandler or recoHandler so the UI is only touched on the main thread. An IPTV push chains
 * getVolume, getMute, setTransportUrl and play, each started by the previous reply, after which
 * position replies start a one-second polling timer. onDestroy calls playDone, which stops the
 * timers and detaches the listeners.
 */
package com.ctc.melvetra.itv.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.aidl.service.ItvData;
import com.ctc.melvetra.itv.controller.DlnaCotroller;
import com.ctc.melvetra.itv.controller.RequestController;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.BehaviorData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.data.DLNAData;
import com.ctc.melvetra.itv.data.LocalImageInfo;
import com.ctc.melvetra.itv.data.LocalVideoInfo;
import com.ctc.melvetra.itv.data.ProductInfo;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.engine.DlnaCtrlPoint;
import com.ctc.melvetra.itv.http.callback.BehaviorCollectCallback;
import com.ctc.melvetra.itv.listener.OnBehaviorCollectListener;
import com.ctc.melvetra.itv.listener.OnDialogEventListener;
import com.ctc.melvetra.itv.listener.OnDlnaEventListener;
import com.ctc.melvetra.itv.listener.OnDlnaGetListener;
import com.ctc.melvetra.itv.listener.OnDlnaThrowErrorListener;
import com.ctc.melvetra.itv.utils.BitmapScaleUtil;
import com.ctc.melvetra.itv.utils.MediaInfoUtils;
import com.ctc.melvetra.itv.utils.NetWorkUtil;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.widget.GalleryFlow;
import com.ctc.melvetra.itv.widget.Lunar;
import com.ctc.melvetra.itv.widget.SwitchToggle;
import com.zalvafen.mihuatv.Ctrlptjni;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;

/**
 * The activity is itself the DLNA event, get and error listener, so while it is registered every
 * DlnaCotroller reply arrives through sendDlnaMessage on this instance.
 */
public class MiHuaConsoleActivity extends BaseActivity implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener, OnBehaviorCollectListener, OnDialogEventListener, OnDlnaEventListener,OnDlnaGetListener,OnDlnaThrowErrorListener {

	/**
	 * Milliseconds per second, used to build delays such as the 30-second first position request
	 * and the 3-second product-info request.
	 */
	static final int SECOND_DURATION = 1000;
	private ImageView iv_console_pre, iv_console_next;
	private TextView tv_intodetail_tip;
	private ImageView iv_mhconsole_expand_toggle;
	LinearLayout ll_mhconsole_toplayout;

	/**
	 * Selects which branch of the click, seek and listener code runs; playDone sets it to -1 so no
	 * branch matches afterwards.
	 */
	public int shuaiPingType = SHUAIPINGFLAG_IPTV;
	/** 投放IPTV */
	public static final int SHUAIPINGFLAG_IPTV = 0;
	/** 投放本地媒体 */
	public static final int SHUAIPINGFLAG_LOCALMEDIA = 1;
	/** 投放卡拉OK */
	public static final int SHUAIPINGFLAG_KALAOK = 2;
	/**投放天翼云*/
	public static final int SHUAIPINGFLAG_TYCLOUD = 3;

	private final String mimeType = "video/mpeg";

	/**
	 * Volume on the 0..100 scale of the volume seek bar; taken from the renderer's getVolume reply
	 * and clamped at 100 by the volume-plus button.
	 */
	int currentVolume;
	/**
	 * Mute toggle state, flipped on the worker thread once the setMute call returns rather than
	 * from the setMute reply.
	 */
	boolean isMute;
	int cmdtype;
	private String url;
	/**
	 * Index into mySongsInfo of the song the renderer reports, found by parseCurrentPlayInfo;
	 * stays -1 until a match and is sent as programid by the voice toggle.
	 */
	int currentPlayItem = -1;
	String playModeId;
	String contentid;
	private String voiceId;
	public boolean isLive = false;
	/**
	 * Stays true until the first successful play reply, which then requests position info and
	 * sends the play behaviour record once.
	 */
	public boolean isFirstPlay = true;
	/** 是否正片 */
	public boolean isFeature = true;
	/**
	 * Set when the user resumes playback; the not-ordered branch of eventDlnaPlay only runs while
	 * this is false.
	 */
	public boolean isPlayFromUser = false;
	/**
	 * Becomes true once a usable total duration has been read from a position reply, so
	 * vodGetPosition sets the end time once per play.
	 */
	public boolean isPositionInfoInited = false;
	/** 是否为预览 */
	public boolean isGetProduct = false;
	/**
	 * Records whether the last main seek bar change came from a drag.
	 */
	public boolean isProgressFromUser = false;
	private ImageView iv_close_console;
	TextView tv_pushlayout_songtitle, tv_pushlayout_tip, tv_pushlayout_retry,
			tv_lmimg_gallerytitle, tv_pushlayout_starttime,
			tv_pushlayout_endtime;
	SeekBar sb_pushlayout_seek;
	LinearLayout ll_pushlayout_tiplayout, ll_pushlayout_control,
			ll_pushlayout_loading;
	RelativeLayout rl_pushlayout_imglayout;
	GalleryFlow mGalleryFlow;
	public static final int UPDATE_PROGRAM_UI = 90;
	String songName;
	/**
	 * Drives the karaoke and cloud play button: true means the local second ticker runs and the
	 * next press pauses.
	 */
	boolean isPlaying;
	/**
	 * Karaoke and cloud progress in whole seconds, advanced by one each second by
	 * LocalUpdatePbCommand and compared with max by CheckPbCommand.
	 */
	int currentPb;
	private LocalUpdatePbCommand localCommand;
	ScheduledFuture<?> checkScheduledFuture;
	private LocalUpdateProgramCommand localProgramCommand;
	private ScheduledFuture<?> localScheduledFuture,localProgramScheduledFuture;
	/**
	 * One pool shared by the karaoke ticker and the position poller; stopTimer shuts it down and
	 * sets it to null, so the next start builds a new pool.
	 */
	private ScheduledExecutorService executorService;
	private CheckPbCommand checkCommand;
	SeekBar sb_kalaok_voice_control;
	private SwitchToggle st_kalaok_voice_toggle;

	public static final int KALAOK_LOCAL_UPDATE_PB = 64;
	private ProductInfo productInfo;
	public boolean isFirstProduct;
	public boolean isOrder;
	public boolean isRecoing;
	public boolean isRebuildImage;
	/** 定时器相关参数 */
	private Timer timer;
	private TimerTask task;
	/**
	 * Guards startTimer so repeated position replies do not reschedule polling; reset by
	 * initPlayStatus, programStartPlay and playDone.
	 */
	public boolean isTimerStarted = false;
	public static final int UPDATE_CONSOLE_BYPRODUCT = 70;
	protected static final int UPDATE_SHUAI_TIP = 72;
	public static final int GET_PRODUCTINFO_FAILTIP = 74;
	public static final int CANCLE_CURRENT_TASK = 66;
	public static final int SET_SONG_MAX = 60;
	/** 更新托盘当前进度 */
	public static final int SET_CURRENT_PROGRESS = 62;
	protected static final int SET_CURRENT_VOLUME = 68;
	/** Galley闲置自动切换刷频时间  */
	public static final int LM_IMAGE_STAY_TIME = 1000;
	public static final int DELAYED_PLAY_DONE = 88;
	ImageView iv_console_play;
	/**
	 * Seek bar window: progress 0..100 maps linearly from currentStartMillis to currentEndMillis,
	 * and currentMediaPosition holds the last percentage dragged by the user.
	 */
	int currentStartMillis = 0, currentEndMillis = 0, currentSpeed = 1,
			currentMediaPosition = 0, currentMediaMillis = 0, mediaPositionCache = 0;
	private final int GALLERY_SPACING = -70;
	private static final int FASTSPEED = 8;
	public static final int REFRESH_SEEKBAR_TIME = 10000;
	/**
	 * What codes shared by refreshHandler and mihuaConsoleHandler; both handlers test the same
	 * constants.
	 */
	private static final int MSG_GETPOSITIONINFO = 1;
	private static final int MSG_GETPRODUCTINFO = 2;
	public static final int MSG_MEDIAEND = 3;

	/************************************** 本地媒体相关 ************************************/
	public static final int SCALE_FACTOR = 4;
	/**
	 * Thumbnail size, each the screen dimension divided by SCALE_FACTOR, e.g. a 1920x1080 screen
	 * gives 480x270.
	 */
	int mLM_imageWidth, mLM_imageHeight;
	LocalVideoInfo lvi;
	ArrayList<LocalVideoInfo> mLocalVideos;
	ArrayList<String> mySongsInfo;
	/**
	 * Karaoke song length in seconds, from the arg1 of SET_SONG_MAX; while it is 0 CheckPbCommand
	 * never ends playback.
	 */
	int max;
	/** 用于刷频操作的数据 */
	LocalImageInfo lii;
	ArrayList<LocalImageInfo> mLocalImages;
	/** 本地媒体索引位置 */
	int mCurrentOperIndex;
	private int tycMediaType;
	private int tycPlayType;
	private WindowManager wm;
	/** 延时关闭请求展开控制界面 */
	private static final int DELAY_TO_CLOSE_CONSOLE = 132;
	/** 当前节目 */
	Program program;
	/**
	 * Used by the image detail button to read the top activity of the most recent task.
	 */
	private ActivityManager am;
	private static final int HIDE_TOPTIP_LAYOUT = 96;
	private static final int HIDE_CONSOLE_VIEW = 98;

	protected static final int SHUAIPING_NO_PERMISSION = 721;
	protected static final int SHUAIPING_NOT_ORDER = 724;
	protected static final int UPDATE_PROGRAM_BY_RECO_SUCCESS=92;
	protected static final int SHUAIPING_OPER_SUCCESS=0;

	/**
	 * Main-thread handler for UI updates, pushes and closing; executor and plain worker threads
	 * post here so views are never touched off the main thread.
	 */
	@SuppressLint("HandlerLeak") public Handler mihuaConsoleHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPDATE_PROGRAM_BY_RECO_SUCCESS:
				if (msg.obj instanceof Program) {
					Program program=(Program) msg.obj;
					// Recognition found the programme, so its timeLength becomes the duration and
					// needCheckDuration is cleared to keep checkPosition from replacing the title
					// with unknow.
					needCheckDuration=false;
					currentDuration=Lunar.getMillis(program.timeLength);
					String endTimeStr=Lunar.getTime(currentDuration);
					currentEndMillis=currentDuration;
					tv_pushlayout_starttime.setText("00:00:00");
					tv_pushlayout_endtime.setText(endTimeStr);
					tv_pushlayout_songtitle.setText(program.programName);
				}
				break;
			// Marks recognition as running so checkPosition can show the failure tip; the
			// media-info reply comes back through recoHandler.
			case REBUILD_COMPLETE_START_RECO:
				isRecoing=true;
				startReco();
				break;
			// Posted from background threads once local data is ready, so the AsyncTask inside
			// shuaiLocalMediaOrTyc is started from the main thread as AsyncTask requires.
			case PUSH_LM_BY_VIDEO:
				if (lvi!=null) {
					shuaiLocalMediaOrTyc(false, lvi.getPath());
				}
				break;
			case PUSH_LM_BY_IMAGE:
				if (lii!=null) {
					shuaiLocalMediaOrTyc(false, lii.getPath());
				}
				break;
			case UPDATE_PROGRAM_UI:
				String channelName = (String) msg.obj;
				// An empty or null channel name is shown as unknow.
				if (TextUtils.isEmpty(channelName)) {
					channelName = "unknow";
				}
				tv_pushlayout_songtitle.setText(channelName);
				break;
			case SET_SONG_MAX :
				max = msg.arg1;
				AppLog.info(MiHuaConsoleActivity.class, "arg1="+max);
				break;
			// Karaoke end reached: playDone stops the ticker, then finish closes the console;
			// onDestroy runs playDone again on the way out.
			case DELAYED_PLAY_DONE :
				playDone();
				finish();
				break;
			case KALAOK_LOCAL_UPDATE_PB :
				// Seconds become milliseconds before formatting, e.g. currentPb 75 is passed as
				// 75000.
				tv_pushlayout_starttime.setText(Lunar.getTime(currentPb * 1000));
				// The bar is only moved while enabled, because trick play and pause disable it.
				if (sb_pushlayout_seek != null&&sb_pushlayout_seek.isEnabled()) {
					sb_pushlayout_seek.setProgress(currentPb);
				}
				break;
			case MSG_GETPOSITIONINFO:
				DlnaCotroller.getPositionInfo(MiHuaConsoleActivity.this);
				break;
			case MSG_GETPRODUCTINFO:
				DlnaCotroller.getProductInfo((String) msg.obj, MiHuaConsoleActivity.this);
				break;
			case HIDE_TOPTIP_LAYOUT:
				hideTopTip();
				break;
			case HIDE_CONSOLE_VIEW:
				finish();
				break;
			case DELAY_TO_CLOSE_CONSOLE:
				finish();
				break;
			// At media end a live stream closes the console, a preview asks for product info so
			// the user can order, and any other media just shows the play button as stopped.
			case MSG_MEDIAEND:
				if (isLive) {
					isPlaying=false;
					// Pending hide messages are dropped first so exactly one close message is
					// queued.
					mihuaConsoleHandler.removeMessages(HIDE_TOPTIP_LAYOUT);
					mihuaConsoleHandler.removeMessages(HIDE_CONSOLE_VIEW);
					mihuaConsoleHandler.sendEmptyMessage(HIDE_CONSOLE_VIEW);
				}else{
					if (isGetProduct) {
						isPlaying=false;
						refreshHandler.sendEmptyMessage(MSG_GETPRODUCTINFO);
					}else{
						iv_console_play.setSelected(false);
						isPlayFromUser=false;
						isPlaying=false;
					}
				}
				break;
			default :
				break;
			}

		};
	};

	/**
	 * Kept apart from the UI handler so removeMessages(MSG_GETPOSITIONINFO) can drop queued polls
	 * without touching UI messages.
	 */
	@SuppressLint("HandlerLeak") public Handler refreshHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_GETPOSITIONINFO :
				DlnaCotroller.getPositionInfo(MiHuaConsoleActivity.this);
				break;
			case MSG_GETPRODUCTINFO :
				AppLog.info(MiHuaConsoleActivity.class, "获取订购参数");
				DlnaCotroller.getProductInfo((String) msg.obj, MiHuaConsoleActivity.this);
				break;
			}
		}
	};

	/**
	 * Fed by the String overload of sendDlnaMessage: each control-point reply goes to its event.
	 * The track duration of a position reply is checked against the current programme.
	 */
	@SuppressLint("HandlerLeak") public Handler dlnaHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// For action replies arg1 0 means success and obj carries the reply text.
			boolean result = msg.arg1 == 0;
			String res = (String) msg.obj;
			switch (msg.what) {
			case DlnaCtrlPoint.EVENT_THROW_ERROR:
				// For errors arg1 carries the error code instead of a success flag.
				throwError(msg.arg1);
				break;
			case DlnaCtrlPoint.EVENT_DLNA_ACTION_PLAY:
				eventDlnaPlay(result, res);
				break;
			case DlnaCtrlPoint.EVENT_DLNA_ACTION_PAUSE:
				eventDlnaPause(result, res);
				break;
			case DlnaCtrlPoint.EVENT_DLNA_ACTION_STOP:
				eventDlnaStop(result, res);
				break;
			case DlnaCtrlPoint.EVENT_DLNA_ACTION_SETTRANSPORTURL:
				eventDlnaSetTransportUrl(result, res);
				break;
			case DlnaCtrlPoint.EVENT_DLNA_ACTION_SETMUTE:
				eventDlnaSetMute(result, res);
				break;
			case DlnaCtrlPoint.EVENT_DLNA_ACTION_SETVOLMUE:
				eventDlnaSetVolume(result, res);
				break;
			case DlnaCtrlPoint.EVENT_DLNA_ACTION_SEEK:
				eventDlnaSeek(result, res);
				break;
			case DlnaCtrlPoint.EVENT_DLNA_ACTION_ORDER:
				eventDlnaOrder(result, res);
				break;
			case DlnaCtrlPoint.EVENT_DLNA_ACTION_GETMUTE:
				eventDlnaGetMute(result, res);
				break;
			case DlnaCtrlPoint.EVENT_DLNA_ACTION_GETPOSITIONINFO:
				// Splits the reply on dashes into at most three fields. Extra parts are dropped and
				// missing ones stay 00:00:00, so "a-b" fills only the first two. A blank reply
				// leaves all three at their defaults.
				String[] times = new String[] { "00:00:00", "00:00:00", "00:00:00" };
				if (StringUtils.isNotBlank(res)) {
					String[] result_msg = res.split("-");
					for (int j = 0; (j < result_msg.length) && (j < times.length); j++) {
						times[j] = result_msg[j];
					}
					// The third field, the track duration, is checked against the current
					// programme only when the reply was not blank.
					checkPosition(times[2]);
				}
				// The second field reaches eventDlnaGetPositionInfo as the current duration, which
				// vodGetPosition treats as the elapsed time.
				eventDlnaGetPositionInfo(result, times[0], times[1], times[2]);
				break;
			case DlnaCtrlPoint.EVENT_DLNA_ACTION_GETTRANSPORINFO:
				eventDlnaGetTransportInfo(result, res);
				break;
			case DlnaCtrlPoint.EVENT_DLNA_ACTION_GETVOLUME:
				eventDlnaGetVolume(result, res);
				break;
			case DlnaCtrlPoint.EVENT_DLNA_ACTION_GETPRODUCTINFO:
				eventDlnaGetProductInfo(result, res);
				break;
			}
		}
	};

	/**
	 * Sets the window to full width, content height and bottom gravity so the activity shows as a
	 * bar at the foot of the screen.
	 */
	private void initParams() {
		wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// 对话框位于屏幕下方
		lp.gravity = Gravity.BOTTOM;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);
	}

	@Override
	protected int getContentView() {
		return R.layout.tv_toast_mihua_console;
	}

	/** 定时请求播放位置信息 */
	private class LocalUpdateProgramCommand implements Runnable {

		@Override
		public void run() {
			if (refreshHandler != null) {
				refreshHandler.removeMessages(MSG_GETPOSITIONINFO);
				Message msg = refreshHandler
						.obtainMessage(MSG_GETPOSITIONINFO);
				refreshHandler.sendMessage(msg);
			}
		}
	}

	private String prevuePath;
	private boolean isLocalImage;

	/** 启动定时获取播放位置信息 */
	private void startTimer() {

		if (!isTimerStarted) {
			stopTimer();
			if (executorService == null) {
				executorService = Executors.newScheduledThreadPool(1);
			} else {
				if (localScheduledFuture != null) {
					localScheduledFuture.cancel(true);
				}
				if (checkScheduledFuture != null) {
					checkScheduledFuture.cancel(true);
				}
				if (localProgramScheduledFuture != null) {
					localProgramScheduledFuture.cancel(true);
				}
			}

			localProgramCommand = new LocalUpdateProgramCommand();
			// 500ms后启动执行，每隔1000毫秒执行一次
			localProgramScheduledFuture = executorService
					.scheduleWithFixedDelay(localProgramCommand, 500, 1000,
							TimeUnit.MILLISECONDS);
			isTimerStarted = true;
			/** 初始化定时发送消息 */
			if (refreshHandler != null) {
				refreshHandler.removeMessages(MSG_GETPOSITIONINFO);
				Message msg = refreshHandler.obtainMessage(MSG_GETPOSITIONINFO);
				refreshHandler.sendMessageDelayed(msg, SECOND_DURATION * 30);
			}

		}
	}

	/** 停止定时器 */
	private void stopTimer() {

		if (localScheduledFuture != null) {
			localScheduledFuture.cancel(true);
		}
		if (checkScheduledFuture != null) {
			checkScheduledFuture.cancel(true);
		}
		if (localProgramScheduledFuture != null) {
			localProgramScheduledFuture.cancel(true);
		}
		localProgramCommand = null;
		checkCommand = null;
		if (executorService != null) {
			executorService.shutdown();
			executorService = null;
		}
	}

	/** 开启卡拉OK定时任务 */
	private void startExecutorService(int currentPb) {
		this.currentPb = currentPb;
		if (executorService == null) {
			executorService = Executors.newScheduledThreadPool(10);
		} else {
			if (localScheduledFuture != null) {
				localScheduledFuture.cancel(true);
			}
			if (checkScheduledFuture != null) {
				checkScheduledFuture.cancel(true);
			}
		}
		localCommand = new LocalUpdatePbCommand();
		localScheduledFuture = executorService.scheduleWithFixedDelay(localCommand, 0L, 1000L, TimeUnit.MILLISECONDS);
		checkCommand = new CheckPbCommand();
		checkScheduledFuture = executorService.scheduleWithFixedDelay(checkCommand, 3000L, 10000L,
				TimeUnit.MILLISECONDS);
	}

	/** 开启定时任务发送 */
	private class LocalUpdatePbCommand implements Runnable {

		@Override
		public void run() {
			currentPb++;
			mihuaConsoleHandler.sendEmptyMessage(KALAOK_LOCAL_UPDATE_PB);
		}
	}

	/** 开启定时任务发送 */
	private class CheckPbCommand implements Runnable {

		@Override
		public void run() {
			if (max > 0 && currentPb > max) {
				mihuaConsoleHandler.sendEmptyMessage(DELAYED_PLAY_DONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_iv_close_console || id == R.id.tv_iv_closeimg_console) {//关闭按钮
			// Clearing the saved ItvData means a console opened later without extras finds nothing
			// to rebuild and falls back to recognition; stop is sent off the main thread.
			ItvData.saveOperProgram=null;
			ItvData.mLocalVideos=null;
			ItvData.mLocalImages=null;
			ItvData.currentVideoIndex=-1;
			ItvData.currentImageIndex=-1;
			new Thread() {
				@Override
				public void run() {
					DlnaCotroller.stop(MiHuaConsoleActivity.this);
				}
			}.start();
			finish();
		} else if (id == R.id.tv_iv_voice_icon) {//音量
			// 1 asks the renderer to mute and 0 to unmute, each on its own worker thread.
			if (!isMute) {
				new Thread() {
					@Override
					public void run() {
						DlnaCotroller.setMute(
								1, MiHuaConsoleActivity.this);
						isMute = true;
					}
				}.start();
			} else {
				new Thread() {
					@Override
					public void run() {
						DlnaCotroller.setMute(
								0, MiHuaConsoleActivity.this);
						isMute = false;
					}
				}.start();
			}
		} else if (id == R.id.tv_tv_mhconsole_voiceplus) {//音量加
			// The bar shows the new level before the request goes out from a worker thread; e.g.
			// 100 plus one stays 100.
			currentVolume++;
			if (currentVolume > 100) {
				currentVolume = 100;
			}
			sb_kalaok_voice_control.setProgress(currentVolume);
			AppLog.info(MiHuaConsoleActivity.class,"onclick currentVolume=" + currentVolume);
			new Thread() {
				@Override
				public void run() {
					DlnaCotroller
							.setVolmue(currentVolume, MiHuaConsoleActivity.this);
				}
			}.start();
		} else if (id == R.id.tv_iv_mhconsole_expand_toggle) {//展开按钮
			hideTopTip();
			if (ll_mhconsole_toplayout.getVisibility() == View.GONE) {
				ll_mhconsole_toplayout.setVisibility(View.VISIBLE);
				iv_mhconsole_expand_toggle.setBackgroundResource(R.drawable.tv_mh_console_closemenu);
			}else{
				ll_mhconsole_toplayout.setVisibility(View.GONE);
				iv_mhconsole_expand_toggle.setBackgroundResource(R.drawable.tv_mh_console_toptoggle_selector);
			}
		} else if (id == R.id.tv_iv_kalaok_presong) {//上一个
			switch (shuaiPingType) {
				case SHUAIPINGFLAG_IPTV:
					AppLog.info(MiHuaConsoleActivity.class,"slow -currentSpeed=" + currentSpeed);
					// IPTV rewind at speed -8; a press while already at -8 does nothing; the seek
					// bar is disabled during trick play and the play button returns speed to 1.
					if (currentSpeed != -8) {
						currentSpeed = -8;
						sb_pushlayout_seek.setEnabled(false);
						AppLog.info(MiHuaConsoleActivity.class,"play slow -currentSpeed=" + currentSpeed);
						DlnaCotroller.play(currentSpeed, this);
					}
					break;
				case SHUAIPINGFLAG_LOCALMEDIA:
					//已是第一个视频时提示
					if(mLocalVideos!=null&&mLocalVideos.size()>0){
						mCurrentOperIndex--;
						if (mCurrentOperIndex<0) {
							mCurrentOperIndex=0;
							showTopTip("已播放到第一个视频");
						}else{
							lvi=mLocalVideos.get(mCurrentOperIndex);
							shuaiLocalMediaOrTyc(false,lvi.getPath());
						}
					}
					break;
				case SHUAIPINGFLAG_KALAOK:// 卡拉OK
					// Builds the karaoke command with playmode 2 (next uses 0); shuaiKalaok logs
					// it on a background thread.
					shuaiKalaok("pushtype=7&cmdtype=5&programid=&playmode=" + 2);
					break;

				default :
					break;
			}
		} else if (id == R.id.tv_iv_kalaok_playsong) {//播放或暂停
			switch (shuaiPingType) {
				case SHUAIPINGFLAG_IPTV:
				case SHUAIPINGFLAG_LOCALMEDIA:
					currentSpeed = 1;
					// The selected state flips first, and selected means paused, so a newly
					// selected button sends pause and a cleared one sends play.
					v.setSelected(!v.isSelected());// 当前播放状态
					if (v.isSelected()) {
						DlnaCotroller.pause(MiHuaConsoleActivity.this);
					} else {
						isPlayFromUser=true;
						DlnaCotroller.play(currentSpeed, this);
					}
					break;
				case SHUAIPINGFLAG_KALAOK:// 卡拉OK暂停歌曲
				case SHUAIPINGFLAG_TYCLOUD:
					// isPlaying decides between pause and resume. Pause stops the local ticker, and
					// resume restarts it from the last known second.
					if (isPlaying) {
						isPlaying = false;
						if (localScheduledFuture != null) {
							localScheduledFuture.cancel(true);
						}
						iv_console_play.setSelected(true);
						new Thread() {
							@Override
							public void run() {
								DlnaCotroller.pause(MiHuaConsoleActivity.this);
							}
						}.start();
					} else {
						isPlayFromUser=true;
						startExecutorService(currentPb);
						isPlaying = true;
						iv_console_play.setSelected(false);
						new Thread() {
							@Override
							public void run() {
								DlnaCotroller.play(1, MiHuaConsoleActivity.this);
							}
						}.start();
					}
					break;

				default :
					break;
			}
		} else if (id == R.id.tv_iv_kalaok_nextsong) {//下一个
			switch (shuaiPingType) {
				case SHUAIPINGFLAG_IPTV:
					AppLog.info(MiHuaConsoleActivity.class,"fast -currentSpeed=" + currentSpeed);
					// IPTV fast play at speed 8; the return skips the list handling after the
					// switch.
					if (currentSpeed != 8) {
						currentSpeed = 8;
						sb_pushlayout_seek.setEnabled(false);
						AppLog.info(MiHuaConsoleActivity.class,"play fast -currentSpeed=" + currentSpeed);
						DlnaCotroller.play(currentSpeed, this);
					}
					return;
				case SHUAIPINGFLAG_LOCALMEDIA:
					//已是最后一个视频时提示
					if(mLocalVideos!=null&&mLocalVideos.size()>0){
						// Moves forward one video, clamping at the last index with a tip, e.g.
						// index 4 of 5 goes to 5, is reset to 4 and nothing is pushed.
						mCurrentOperIndex++;
						if (mCurrentOperIndex>mLocalVideos.size()-1) {
							mCurrentOperIndex=mLocalVideos.size()-1;
							showTopTip("已播放到最后一个视频");
						}else{
							lvi=mLocalVideos.get(mCurrentOperIndex);
							shuaiLocalMediaOrTyc(false,lvi.getPath());
						}
					}
					break;
				case SHUAIPINGFLAG_KALAOK:// 卡拉OK
					shuaiKalaok("pushtype=7&cmdtype=5&programid=&playmode=" + 0);
					return;
				case SHUAIPINGFLAG_TYCLOUD:
					break;

				default :
					return;
			}
			// Reached only after the local-media and cloud cases; advances within currentFileList
			// and clamps at its last entry with a tip.
			if (currentFileList!=null&&currentFileList.size()>0) {
				mCurrentOperIndex++;
				if (mCurrentOperIndex>currentFileList.size()-1) {
					mCurrentOperIndex=currentFileList.size()-1;
					showTopTip("已播放到最后一个视频");
				}
			}
		} else if (id == R.id.tv_mh_console_into_details) {//进入详情页按钮
			switch (shuaiPingType) {
				case SHUAIPINGFLAG_IPTV:
					//判断当前详情页是否为该节目
					if (ItvData.currentDetailProgram!=null) {
						AppLog.info(MiHuaConsoleActivity.class,"-ItvData.currentDetailProgram.programInfoId="
								+ItvData.currentDetailProgram.programInfoId+",program.programInfoId="
								+(program!=null?program.programInfoId:null));
						if (program!=null) {
							if (ItvData.currentDetailProgram.programInfoId==program.programInfoId) {
								showTopTip("已经在详情页了");
							} else {
								intoDetail();
							}
						} else {
							showTopTip("当前数据为空");
						}
					} else {
						intoDetail();
					}
					break;

				case SHUAIPINGFLAG_LOCALMEDIA:
					//判断当前视频是否属于可播放格式
					if (mLocalVideos!=null&&mLocalVideos.size()>0&&mCurrentOperIndex!=-1) {
						LocalVideoInfo lvi=mLocalVideos.get(mCurrentOperIndex);
						if (lvi!=null&&(lvi.getPath().endsWith(".mp4")||lvi.getPath().endsWith(".3gp"))) {
							Bundle bundle=new Bundle();
							bundle.putString(C.str.currentVideo, lvi.getDisplayName()+"-"+lvi.getPath());
							openActivity(LocalVideoPlayActivity.class, bundle, 0);
							finish();
						} else {
							showTopTip("暂不支持视频格式");
						}
					}

					break;

				default :
					break;
			}
		} else if (id == R.id.tv_iv_mhconsole_into_details) {//进入详情页按钮 Image
			//判断当前详情页是否为该节目
			ComponentName cn2 = am.getRunningTasks(1).get(0).topActivity;
			AppLog.info(MiHuaConsoleActivity.class,"-click iv_mhconsole_into_details-cn2.getClassName()=" + cn2.getClassName());
			if(ViewPictureActivity.class.getName().equals(cn2.getClassName())){
				showTopTip("已经在详情页了");
			}else{
				hideTopTip();
				intoLmDetail();
			}
		}
	}

	/**
	 * 进入详情页
	 */
	private void intoDetail(){
		// Does nothing without a programme; otherwise opens its detail page with isThrow set to
		// notThrow and closes the console.
		if (program!=null) {
			Bundle bundle=new Bundle();
			bundle.putSerializable("currentProgram", program);
			bundle.putString("isThrow", "notThrow");
			openActivity(ProgramDetailActivity.class, bundle, 0);
			finish();
		}

	}

	/** 进入图片、视频详情页 */
	private void intoLmDetail(){
		// Does nothing for cloud media; an image needs both a valid index and lii, otherwise the
		// current video opens in the player.
		if(!isTyc){
			if (isLocalImage) {
				if (mCurrentOperIndex!=-1&&lii!=null) {
					Bundle bundle = new Bundle();
					bundle.putInt(C.str.localImageIndex, mCurrentOperIndex);
					bundle.putSerializable(C.str.localImage, lii);
					openActivity(ViewPictureActivity.class, bundle, 0);
					finish();
				}

			} else if (lvi!=null) {
				Bundle bundle=new Bundle();
				bundle.putString(C.str.currentVideo, lvi.getDisplayName()+"-"+lvi.getPath());
				openActivity(LocalVideoPlayActivity.class, bundle, 0);
				finish();
			}
		}

	}

	/**
	 * 显示popup提示信息,3秒钟后隐藏
	 * 
	 * @param tipText
	 */
	private void showTopTip(String tipText){
		// Removing the earlier hide message gives each new tip its full 3 seconds.
		tv_intodetail_tip.setText(tipText);
		tv_intodetail_tip.setVisibility(View.VISIBLE);
		mihuaConsoleHandler.removeMessages(HIDE_TOPTIP_LAYOUT);
		mihuaConsoleHandler.sendEmptyMessageDelayed(HIDE_TOPTIP_LAYOUT, 3 *1000);
	}

	/**
	 * 隐藏topTipLayout
	 */
	final void hideTopTip(){
		// The null check covers calls that come before initViews has found the view.
		if (tv_intodetail_tip!=null&&tv_intodetail_tip.getVisibility()==View.VISIBLE) {
			tv_intodetail_tip.setVisibility(View.GONE);
		}
	}

	/** 刷卡拉OK */
	private void shuaiKalaok(final String cmd) {
		// The command is only logged, on a background thread.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				AppLog.info(MiHuaConsoleActivity.class, "shuaiKalaok cmd=" + cmd);
				return null;
			}
		}.execute();
	}

	/** 刷本地的媒体文件or天翼云 */
	final void shuaiLocalMediaOrTyc(final boolean isNext,final String url) {

		// The push runs in the background; a result of SHUAIPING_OPER_SUCCESS saves the ItvData
		// state and, for a video, resets the console for playback, while any other code, or null,
		// shows it in the error text.
		new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				if (isLocalImage) {
					return dealImgShuai(url);
				}
				return dealVideoShuai(url);
			}

			@Override
			protected void onPostExecute(Integer result) {
				if (result != null && result == SHUAIPING_OPER_SUCCESS) {
					setItvDataData();
					if (!isLocalImage) {
						if (lvi != null) {
							fileName = lvi.getDisplayName();
						}
						programStartPlay(false);
					}
				} else {
					setErrorTips("甩屏失败," + result);
				}
			}
		}.execute();
	}

	/** 刷IPTV节目 */
	private void shuaiProgram() {
		// A network type of 0 is handled as no network and shows the retry text; otherwise
		// getVolume starts the push chain.
		if (NetWorkUtil.getNetworkType(MiHuaConsoleActivity.this)==0) {
			ll_pushlayout_loading.setVisibility(View.GONE);
			tv_pushlayout_retry.setText(getString(R.string.tv_nonetwork_retry));
			tv_pushlayout_retry.setVisibility(View.VISIBLE);
		} else {
			DlnaCotroller.getVolume(MiHuaConsoleActivity.this);
		}
	}

	/** 开始识别当前投放的节目 */
	private void startReco() {
		// The media-info reply arrives through recoHandler at eventDlnaGetMediaInfo.
		DlnaCotroller.getMediaInfo(this);
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void doInit(Bundle savedInstanceState) {

		// Listeners are registered before any request so the first reply is delivered to this
		// instance.
		DlnaCotroller.setDlnaEventListener(this);
		DlnaCotroller.setThrowErrorListener(this);
		DlnaCotroller.setDlnaGetListener(this);
		Bundle bundle=getIntent().getExtras();
		// Without extras the saved state is tried in turn, programme then video then image; if
		// none is saved, recognition of what the renderer plays starts instead.
		if(bundle==null){
			if(ItvData.saveOperProgram!=null){
				AppLog.info(MiHuaConsoleActivity.class, "rebuild program.");
				program=ItvData.saveOperProgram;
				initProgram(program);
				programStartPlay(true);
				// Removing before sending keeps a single pending recognition start.
				mihuaConsoleHandler.removeMessages(REBUILD_COMPLETE_START_RECO);
				mihuaConsoleHandler.sendEmptyMessage(REBUILD_COMPLETE_START_RECO);

			}else if (ItvData.mLocalVideos!=null&&ItvData.currentVideoIndex!=-1) {
				AppLog.info(MiHuaConsoleActivity.class, "rebuild LocalVideos.");
				// ItvData.currentVideoIndex must be a valid index in the saved list; a null entry
				// only shows a data error toast.
				LocalVideoInfo lvi2=ItvData.mLocalVideos.get(ItvData.currentVideoIndex);
				if (lvi2!=null) {
					shuaiPingType=SHUAIPINGFLAG_LOCALMEDIA;
					isLocalImage=false;
					lvi=lvi2;
					fileName=lvi.getDisplayName();
					mCurrentOperIndex=ItvData.currentVideoIndex;
					currentDuration=(int) lvi.getDuration();
					mLocalVideos=ItvData.mLocalVideos;
					programStartPlay(false);
				}else{
					makeToast("数据有误");
				}
				mihuaConsoleHandler.removeMessages(REBUILD_COMPLETE_START_RECO);
				mihuaConsoleHandler.sendEmptyMessage(REBUILD_COMPLETE_START_RECO);

			}else if (ItvData.mLocalImages!=null&&ItvData.currentImageIndex!=-1) {
				AppLog.info(MiHuaConsoleActivity.class, "rebuild LocalImages.");
				LocalImageInfo ldi2=ItvData.mLocalImages.get(ItvData.currentImageIndex);
				if (ldi2!=null) {
					isLocalImage=true;
					initLocalImage();
					lii=ldi2;
					mCurrentOperIndex=ItvData.currentImageIndex;
					mLocalImages=ItvData.mLocalImages;
					// Tells checkPosition to skip the recognition failure tip while the image is
					// pushed again.
					isRebuildImage=true;
					// The saved image is pushed again rather than recognised; recognition is only
					// the fallback when the saved entry is null.
					mihuaConsoleHandler.sendEmptyMessage(PUSH_LM_BY_IMAGE);
				}else{
					makeToast("数据有误");
					mihuaConsoleHandler.removeMessages(REBUILD_COMPLETE_START_RECO);
					mihuaConsoleHandler.sendEmptyMessage(REBUILD_COMPLETE_START_RECO);
				}

			}else{
				mihuaConsoleHandler.removeMessages(REBUILD_COMPLETE_START_RECO);
				mihuaConsoleHandler.sendEmptyMessage(REBUILD_COMPLETE_START_RECO);
			}
		}else{
			// A missing type gives -1, and together with a null operObj skips the switch.
			shuaiPingType = bundle.getInt("shuaiPingType", -1);
			Serializable serializable=bundle.getSerializable("operObj");
			if (shuaiPingType!=-1&&serializable!=null) {
				switch (shuaiPingType) {
					case SHUAIPINGFLAG_IPTV:
						if(serializable instanceof Program){
							Program tempTvProgram=(Program) serializable;
							if (tempTvProgram!=null) {
								AppLog.info(MiHuaConsoleActivity.class, "p name="+tempTvProgram.programName);
								program=tempTvProgram;
								initProgram(tempTvProgram);
								shuaiProgram();
							}
						}
						break;
					case SHUAIPINGFLAG_LOCALMEDIA:
						// Local media is served through the embedded HTTP server rather than
						// passed as a direct path.
						isTyc=false;
						if(serializable instanceof LocalImageInfo){
							isLocalImage=true;
							initLocalImage();
							lii=(LocalImageInfo) serializable;
							mCurrentOperIndex=lii.getCurrentPushItem();
							AppLog.info(MiHuaConsoleActivity.class, "lii name="+lii.getDisplayName()+",mLM_currentOperIndex="+mCurrentOperIndex);
							new Thread() {
								@Override
								public void run() {
									mihuaConsoleHandler.sendEmptyMessage(PUSH_LM_BY_IMAGE);
								}
							}.start();
						}else if(serializable instanceof LocalVideoInfo){
							isLocalImage=false;
							lvi=(LocalVideoInfo) serializable;
							mCurrentOperIndex=lvi.getCurrentPushItem();
							currentDuration=(int) lvi.getDuration();
							fileName=lvi.getDisplayName();
							AppLog.info(MiHuaConsoleActivity.class, "lvi name="+lvi.getDisplayName()+",mLM_currentOperIndex="+mCurrentOperIndex);
							// The local video list is read off the main thread, then
							// PUSH_LM_BY_VIDEO is posted so the push starts on the main thread.
							new Thread() {
								@Override
								public void run() {
									mLocalVideos=MediaInfoUtils.getLocalVideos(MiHuaConsoleActivity.this);
									mihuaConsoleHandler.sendEmptyMessage(PUSH_LM_BY_VIDEO);
								}
							}.start();
						}
						break;
					default :
						break;
				}
			}
		}

	}

	/** 初始化播放的对象数据 */
	final void initProgram(Program p) {
		if (p!=null) {
			if (p.flag==0) {
				fileName = p.channelName + "_" + p.programName;
				if(p.timestatus==0&&p.tvodStatus==1){
					url=p.tvodPath;
				}else{
					isLive=true;
					url=p.tvVideoPath;
				}


			}else if (p.flag==1) {
				fileName = p.programName;
				isLive=false;
				url=p.tvVideoPath;
			}
			prevuePath=p.prevuePath;
			currentDuration=Lunar.getMillis(p.timeLength);
			currentEndMillis=currentDuration;
			AppLog.info(MiHuaConsoleActivity.class, "initProgram currentEndMillis="+currentEndMillis);
			isOrder=false;
			isFirstProduct=false;
		}
	}

	/** 还原播放状态 */
	final void initPlayStatus() {
		currentSpeed = 1;
		mediaPositionCache = 0;
		currentMediaPosition = 0;
		currentMediaMillis = 0;
		currentStartMillis = 0;
		currentEndMillis = 0;
		isFirstPlay = true;
		isTimerStarted = false;
		isPositionInfoInited = false;
		if (timer != null) {
			if (task != null) {
				task.cancel();
			}
			timer.cancel();
			timer.purge();
			timer = null;
		}
		iv_console_pre.setSelected(false);
		iv_console_next.setSelected(false);
		iv_console_pre.setEnabled(true);
		iv_console_next.setEnabled(true);
		iv_console_play.setSelected(false);
		if (refreshHandler != null) {
			refreshHandler.removeMessages(MSG_GETPOSITIONINFO);
		}
	}

	@Override
	public void doInitFindView() {
		initViews();
	}

	@Override
	public void preInitView() {
		initParams();
	}

	/** 初始化控件 */
	private void initViews() {
		iv_close_console = (ImageView) findViewById(R.id.tv_iv_close_console);
		tv_pushlayout_songtitle = (TextView) findViewById(R.id.tv_tv_pushlayout_songtitle);
		tv_pushlayout_tip = (TextView) findViewById(R.id.tv_tv_pushlayout_tip);
		tv_pushlayout_retry = (TextView) findViewById(R.id.tv_tv_pushlayout_retry);
		ll_pushlayout_tiplayout = (LinearLayout) findViewById(R.id.tv_ll_pushlayout_tiplayout);
		rl_pushlayout_imglayout=(RelativeLayout) findViewById(R.id.tv_rl_pushlayout_imglayout);
		ll_pushlayout_control = (LinearLayout) findViewById(R.id.tv_ll_pushlayout_control);
		mGalleryFlow = (GalleryFlow) findViewById(R.id.tv_gf_lmimg_gallery);
		tv_lmimg_gallerytitle=(TextView) findViewById(R.id.tv_tv_lmimg_gallerytitle);
		ll_pushlayout_loading = (LinearLayout) findViewById(R.id.tv_ll_pushlayout_loading);
		tv_intodetail_tip = (TextView) findViewById(R.id.tv_tv_intodetail_tip);
		sb_pushlayout_seek = (SeekBar) findViewById(R.id.tv_sb_pushlayout_seek);
		tv_pushlayout_starttime = (TextView) findViewById(R.id.tv_tv_pushlayout_starttime);
		tv_pushlayout_endtime = (TextView) findViewById(R.id.tv_tv_pushlayout_endtime);
		iv_console_pre = (ImageView) findViewById(R.id.tv_iv_kalaok_presong);
		iv_console_play = (ImageView) findViewById(R.id.tv_iv_kalaok_playsong);
		iv_console_next = (ImageView) findViewById(R.id.tv_iv_kalaok_nextsong);
		iv_mhconsole_expand_toggle = (ImageView) findViewById(R.id.tv_iv_mhconsole_expand_toggle);
		ll_mhconsole_toplayout = (LinearLayout) findViewById(R.id.tv_ll_mhconsole_toplayout);
		sb_kalaok_voice_control = (SeekBar) findViewById(R.id.tv_sb_kalaok_voice_control);
		st_kalaok_voice_toggle = (SwitchToggle) findViewById(R.id.tv_st_kalaok_voice_toggle);
		// 监听事件
		setListener();
	}


	/**
	 * 设置控件监听事件
	 */
	private void setListener() {

		iv_close_console.setOnClickListener(this);
		sb_pushlayout_seek.setOnSeekBarChangeListener(this);
		st_kalaok_voice_toggle.setTextFalse("伴唱");
		st_kalaok_voice_toggle.setTextTrue("原唱");
		switch (shuaiPingType) {
			case SHUAIPINGFLAG_IPTV:
				st_kalaok_voice_toggle.setVisibility(View.INVISIBLE);
				iv_console_play.setBackgroundResource(R.drawable.tv_media_playorpause);
				iv_console_pre.setBackgroundResource(R.drawable.tv_play_slow);
				iv_console_next.setBackgroundResource(R.drawable.tv_play_fast);
				iv_console_pre.setOnClickListener(this);
				iv_console_next.setOnClickListener(this);
				break;

			case SHUAIPINGFLAG_LOCALMEDIA://本地媒体
			case SHUAIPINGFLAG_TYCLOUD://天翼云
				st_kalaok_voice_toggle.setVisibility(View.INVISIBLE);
				iv_console_play.setBackgroundResource(R.drawable.tv_media_playorpause);
				iv_console_pre.setBackgroundResource(R.drawable.tv_btn_pre_selector);
				iv_console_next.setBackgroundResource(R.drawable.tv_btn_next_selector);
				iv_console_pre.setOnClickListener(this);
				iv_console_next.setOnClickListener(this);
				break;
			case SHUAIPINGFLAG_KALAOK:
				st_kalaok_voice_toggle.setVisibility(View.VISIBLE);
				// Karaoke with cmdtype 1 removes the pre and next listeners and shows their
				// disabled icons.
				if(cmdtype==1){
					iv_console_pre.setBackgroundResource(R.drawable.tv_btn_pre_disable);
					iv_console_next.setBackgroundResource(R.drawable.tv_btn_next_disable);
					iv_console_pre.setOnClickListener(null);
					iv_console_next.setOnClickListener(null);
				}else{
					iv_console_pre.setBackgroundResource(R.drawable.tv_btn_pre_selector);
					iv_console_next.setBackgroundResource(R.drawable.tv_btn_next_selector);
					iv_console_pre.setOnClickListener(this);
					iv_console_next.setOnClickListener(this);
				}
				break;

			default :
				break;
		}
		iv_console_play.setOnClickListener(this);
		//原唱+，伴唱-
		st_kalaok_voice_toggle
				.setOnCheckedChangeListener(new SwitchToggle.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(
							final boolean isChecked) {
						// Checked sends voiceflag=1 and unchecked sends voiceflag=0, with the
						// current song as programid.
						if (isChecked) {
							shuaiKalaok("pushtype=7&cmdtype=5&programid="
									+ currentPlayItem
									+ "&playmode=&voiceflag=1");
						} else {
							shuaiKalaok("pushtype=7&cmdtype=5&programid="
									+ currentPlayItem
									+ "&playmode=&voiceflag=0");
						}

					}
				});
		sb_kalaok_voice_control.setOnSeekBarChangeListener(this);
		iv_mhconsole_expand_toggle.setOnClickListener(this);
		findViewById(R.id.tv_mh_console_into_details).setOnClickListener(this);
		findViewById(R.id.tv_iv_mhconsole_into_details).setOnClickListener(this);
		findViewById(R.id.tv_iv_closeimg_console).setOnClickListener(this);
		findViewById(R.id.tv_iv_voice_icon).setOnClickListener(this);
		findViewById(R.id.tv_tv_mhconsole_voiceplus).setOnClickListener(this);
	}

	/**
	 * Reads ampersand-separated key=value pairs, tested with contains in the order ContentId,
	 * ServiceId, Type; e.g. "ContentId=12&ServiceId=3&Type=1" gives contentid 12, voiceId 3 and
	 * playModeId 1. Each matched pair and song entry must contain "=".
	 */
	protected void parseCurrentPlayInfo(String response) {
		if (TextUtils.isEmpty(response)) {
			return;
		}
		String[] tempArray = response.split("&");
		for (int a = 0; a < tempArray.length; a++) {
			String temp = tempArray[a];
			if (temp.contains("ContentId")) {
				contentid = temp.split("=")[1];
				// Song entries are "id=name"; the first whose id equals contentid sets songName
				// and currentPlayItem.
				if (mySongsInfo != null && mySongsInfo.size() > 0) {
					for (int i = 0; i < mySongsInfo.size(); i++) {
						String song = mySongsInfo.get(i);
						if (!TextUtils.isEmpty(song)
								&& contentid.equals(song.split("=")[0])) {
							songName = song.split("=")[1];
							currentPlayItem = i;
							break;
						}
					}
				}
			} else if (temp.contains("ServiceId")) {
				voiceId = temp.split("=")[1];
			} else if (temp.contains("Type")) {
				playModeId = temp.split("=")[1];
			}
		}
	}

	@Override
	public void onDestroy() {
		AppLog.info(MiHuaConsoleActivity.class, "-onDestroy-");
		// playDone runs before super so timers stop and listeners detach while the activity is
		// still whole.
		playDone();
		super.onDestroy();
	}

	@Override
	public void throwError(int errorCode) {

	}
	/** 播放结束 */
	public void playDone() {
		stopTimer();
		DlnaCotroller.setDlnaEventListener(null);
		DlnaCotroller.setThrowErrorListener(null);
		DlnaCotroller.setDlnaGetListener(null);
		shuaiPingType = -1;
		program = null;
		productInfo=null;
		isOrder=false;
		isFirstProduct=false;
		isTimerStarted = false;
		isRecoing = false;
		needCheckDuration = false;
		isPlaying = false;
		isOrder=false;
		isFirstProduct=false;
		isRebuildImage=false;
		currentMediaMillis = 0;
		currentEndMillis = 0;
		if (refreshHandler != null) {
			refreshHandler.removeMessages(MSG_GETPOSITIONINFO);
			refreshHandler.removeMessages(MSG_GETPRODUCTINFO);
		}
		DLNAData.current().PlayResultCode=0;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (rl_pushlayout_imglayout!=null&&rl_pushlayout_imglayout.getVisibility()==View.VISIBLE) {
			mGalleryFlow.dispatchTouchEvent(event);
		}else{
			AppLog.info("MiHuaConsoleActivity", "-onTouchEvent-");
		}
		finish();
		return super.onTouchEvent(event);
	}

	@Override
	public void onWarningDialogCancel(int which) {
	}

	@Override
	public void onWarningDialogOK(int which, Bundle bundle) {
	}

	/***************************************** iTV电视相关 ********************************************/
	private static final int LIVE_PLAY_DURATION=60*60*2*1000;
	/** 播放的开始时间 */
	private long playStartTime=0;
	/**订购请求的开始时间*/
	public long requstStart=0;
	private static final int REBUILD_COMPLETE_START_RECO=130;
	private static final int PROGRAM_PLAY_DONE=94;
	/**
	 * Expected length of the current media in milliseconds, checked by checkPosition against what
	 * the renderer reports.
	 */
	int currentDuration;
	/**
	 * Set after recognition fails or yields nothing, so position replies are used to check the
	 * duration.
	 */
	public boolean needCheckDuration;


	List<File> currentFileList;
	/**
	 * Handles the Object overload of sendDlnaMessage: recognition steps, programme end and the
	 * programme found from media info.
	 */
	@SuppressLint("HandlerLeak") public Handler recoHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REBUILD_COMPLETE_START_RECO:
				startReco();
				break;
			case PROGRAM_PLAY_DONE:
				makeToast("节目播放完毕");
				finish();
				break;
			case DlnaCtrlPoint.EVENT_THROW_ERROR:
				throwError(msg.arg1);
				break;
			case DlnaCtrlPoint.EVENT_DLNA_ACTION_GETMEDIAINFO:
				eventDlnaGetMediaInfo(msg.arg1 == 0, (String) msg.obj);
				break;
			case DlnaCtrlPoint.EVENT_GET_PROGRAMDETAIL_BY_MEDIAINFO:
				eventGetMediaInfoProgram(msg.arg1 == 0, (Program) msg.obj);
				break;

			default:
				break;
			}
		}

	};

	/**
	 * isProgram is true only for a rebuilt IPTV programme; local media takes its end time from lvi
	 * and starts polling at once, while a programme waits for a position reply to start it. Both
	 * reset counters, show the control bar and request position immediately.
	 */
	final void programStartPlay(boolean isProgram){

		if (!isProgram) {
			iv_console_play.setSelected(false);
			if (lvi!=null) {
				currentEndMillis=(int) lvi.getDuration();
			}
			String endString=Lunar.getTime(currentEndMillis);
			tv_pushlayout_endtime.setText(endString);
			isPositionInfoInited=false;
		}else{
			if (currentSpeed==1) {
				// A live stream without time shift gets every playback control disabled.
				if(program.canshift!=1&&isLive){
					iv_console_pre.setEnabled(false);
					iv_console_next.setEnabled(false);
					sb_pushlayout_seek.setEnabled(false);
					iv_console_play.setEnabled(false);
				}else{
					iv_console_pre.setSelected(false);
					iv_console_next.setSelected(false);
					iv_console_pre.setEnabled(true);
					iv_console_next.setEnabled(true);
					iv_console_play.setEnabled(true);
					sb_pushlayout_seek.setEnabled(true);
				}
			}else{
				// Any speed below 8, such as -8, marks the rewind button; 8 marks the fast button.
				if (currentSpeed<8) {
					iv_console_pre.setSelected(true);
					iv_console_next.setSelected(false);
				}else{
					iv_console_pre.setSelected(false);
					iv_console_next.setSelected(true);
				}
				iv_console_play.setSelected(true);
			}
			tv_pushlayout_endtime.setText("00:00:00");
			isPositionInfoInited = false;
		}
		currentMediaMillis=0;
		currentMediaPosition=0;
		currentStartMillis=0;
		if (TextUtils.isEmpty(fileName)) {
			fileName="unknow";
		}
		tv_pushlayout_songtitle.setText(fileName);
		tv_pushlayout_starttime.setText("00:00:00");
		isPlaying = true;
		isTimerStarted = false;
		ll_pushlayout_tiplayout.setVisibility(View.GONE);
		ll_pushlayout_control.setVisibility(View.VISIBLE);
		ll_mhconsole_toplayout.setVisibility(View.GONE);
		rl_pushlayout_imglayout.setVisibility(View.GONE);
		tv_pushlayout_retry.setVisibility(View.GONE);
		st_kalaok_voice_toggle.setVisibility(View.INVISIBLE);
		hideTopTip();
		DlnaCotroller.getPositionInfo(MiHuaConsoleActivity.this);
		if (!isProgram) {
			startTimer();
		}
	}

	/**
	 * Shows the no-programme text only when neither the control bar nor the image layout is
	 * visible.
	 */
	final void ready2Reco() {
		if ((ll_pushlayout_control == null || ll_pushlayout_control
				.getVisibility() != View.VISIBLE)
				&& (rl_pushlayout_imglayout == null || rl_pushlayout_imglayout
						.getVisibility() != View.VISIBLE)) {
			ll_mhconsole_toplayout.setVisibility(View.GONE);
			ll_pushlayout_tiplayout.setVisibility(View.VISIBLE);
			ll_pushlayout_loading.setVisibility(View.GONE);
			rl_pushlayout_imglayout.setVisibility(View.GONE);
			ll_pushlayout_control.setVisibility(View.GONE);
			tv_pushlayout_retry.setVisibility(View.VISIBLE);
			tv_pushlayout_retry.setText("没有正在投放节目");
		}
	}

	/**
	 * Hides every content layout and shows only the tip layout with the given text.
	 */
	private void setErrorTips(String errorTips){
		ll_mhconsole_toplayout.setVisibility(View.GONE);
		rl_pushlayout_imglayout.setVisibility(View.GONE);
		ll_pushlayout_control.setVisibility(View.GONE);
		ll_pushlayout_loading.setVisibility(View.GONE);
		tv_pushlayout_retry.setText(errorTips);
		tv_pushlayout_retry.setVisibility(View.VISIBLE);
		ll_pushlayout_tiplayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void requestData() {
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLog.info(MiHuaConsoleActivity.class, "onActivityResult requestCode="+requestCode+",resultCode="+resultCode+",data="+data);
		// Handles the product dialog opened by eventDlnaGetProductInfo; the order type is 3 for
		// tvod, 2 for live, 1 for a feature (isAbstractSeries 0) and 14 otherwise.
		if (requestCode==SHUAIPING_NOT_ORDER &&resultCode==RESULT_OK&&data!=null) {

			productInfo=(ProductInfo) data.getSerializableExtra("checkedProduct");
			if (productInfo!=null&&program!=null) {
				// Start time for the costTime reported when the order reply arrives.
				requstStart=System.currentTimeMillis();
				int currentId;
				if (program.flag==0) {
					if(program.timestatus==0&&program.tvodStatus==1){
						currentId=3;
					}else{
						currentId=2;
					}
				}else{
					if (program.isAbstractSeries==0) {//正片
						currentId=1;
					}else{
						currentId=14;
					}
				}
				DlnaCotroller.order(currentId, program.programName, productInfo,this);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 初始化缩略图图片尺寸
	 */
	private void initLocalImage() {
		// Fills the thumbnail size; wm must already be set by initParams.
		int[] display = BitmapScaleUtil.getScreenDimension(wm.getDefaultDisplay());
		 mLM_imageWidth = display[0] / SCALE_FACTOR;
		 mLM_imageHeight = display[1] / SCALE_FACTOR;
	}

	@Override
	public void sendDlnaMessage(int order, int position, String url) {
		// May be called on any thread; the handler belongs to the main thread, so the reply is
		// handled there.
		Message message = new Message();
		message.what = order;
		message.arg1 = position;
		message.obj = url;
		dlnaHandler.sendMessage(message);
	}

	@Override
	public void sendDlnaMessage(int order, int position, Object result) {
		// Object replies go to recoHandler instead of dlnaHandler.
		Message message=new Message();
		message.what=order;
		message.arg1=position;
		message.obj=result;
		recoHandler.sendMessage(message);
	}

	/*********************************** 刷频 ********************************************/
	final int dealImgShuai(String imgPath){
		String playPath;
		if(isTyc){
			playPath=imgPath;
		}else{
			String encodedPath=Uri.encode(imgPath);
			String localIp= DlnaCtrlPoint.getLocalIpAddress(getApplicationContext());
			Ctrlptjni.CtrlPointSetLocalAddress(localIp, DlnaCtrlPoint.getNetMask(), DlnaCtrlPoint.getNetworkType());
			playPath=Ctrlptjni.CtrlPointHttpSetFile(encodedPath);
		}
		String imgType="";
		if (imgPath.endsWith(".jpg")) {
			imgType="image/jpeg";
		}else if (imgPath.endsWith(".png")) {
			imgType="image/png";
		}else{
			imgType="image/*";
		}
		return Ctrlptjni.CtrlPointPlay(playPath, imgType, "1", 1, 0);
	}

	final int dealVideoShuai(String url){
		String encodedUrl=Uri.encode(url);

		String localIp= DlnaCtrlPoint.getLocalIpAddress(getApplicationContext());
		Ctrlptjni.CtrlPointSetLocalAddress(localIp, DlnaCtrlPoint.getNetMask(), DlnaCtrlPoint.getNetworkType());

		String playUrl=Ctrlptjni.CtrlPointHttpSetFile(encodedUrl);
	    SharedPreferManager.getUserInfoSp().edit().putString("CurrentMediaURI", playUrl).commit();
	    String videoType="";
		if(url.endsWith(".mp4")){
			videoType="video/mp4";
		}else if (url.endsWith(".3gp")) {
			videoType="video/3gp";
		}else{
			videoType="video/*";
		}
		return Ctrlptjni.CtrlPointPlay(playUrl, videoType, "1", 1, 0);
	}

	/** 检查时长是否与当前节目一致 */
	private void checkPosition(String mediaInfo){
		// Acts only while needCheckDuration is set. A non-positive duration ends recognition, with
		// a failure tip unless an image is being rebuilt; a positive one differing from a known
		// currentDuration, e.g. 3,600,000 against 00:45:00 (2,700,000), replaces the end time,
		// shows unknow as the title and stops checking.
		if (needCheckDuration) {
			int updateEndTime=Lunar.getMillis(mediaInfo);
			AppLog.info(MiHuaConsoleActivity.class, "needCheckDuration="+needCheckDuration+",currentDuration="+currentDuration+",updateEndTime="+updateEndTime);
			if (updateEndTime<=0) {
				if(isRecoing){
					if (!isRebuildImage) {//免刷跳过
						ll_pushlayout_loading.setVisibility(View.GONE);
						tv_pushlayout_retry.setText(getString(R.string.tv_reco_fail_tip));
						tv_pushlayout_retry.setVisibility(View.VISIBLE);
					}
					isRecoing=false;
				}
			} else {
				if (currentDuration > 0 && currentDuration!=updateEndTime) {
					needCheckDuration=false;
					currentDuration=updateEndTime;
					AppLog.info(MiHuaConsoleActivity.class, "-totallength不一致，更新title-");
					currentEndMillis=updateEndTime;
					tv_pushlayout_endtime.setText(mediaInfo);
					tv_pushlayout_songtitle.setText("unknow");
				}
			}
		}

	}

	/**
	 * push_type is the list pushType on first play and 4 afterwards; when pushType is -1 it is 5
	 * for tvodStatus 1 and 0 otherwise. Episode fields come from p when given, and channel fields
	 * are used for flag 0, column fields otherwise.
	 */
	public void startPlayBehaviorCollect(Program listProgram,Program p,long playStartTime,boolean isFirst){
		if (listProgram!=null) {
			BehaviorData behaviorData=new BehaviorData();
			behaviorData.costTime=System.currentTimeMillis()-playStartTime;
			if (listProgram.pushType!=-1) {
				if (isFirst) {
					behaviorData.push_type=listProgram.pushType;
				}else{
					behaviorData.push_type=4;
				}
			}else {
				if (listProgram.tvodStatus==1) {
					behaviorData.push_type=5;
				}else if (listProgram.tvodStatus!=1) {
					behaviorData.push_type=0;
				}
			}
			behaviorData.content_code = listProgram.contentCode;
			behaviorData.seri_content_code = listProgram.seriContentCode;
			behaviorData.program_info_id = listProgram.programInfoId;
			behaviorData.program_name = listProgram.programName;
			if (p!=null) {
				behaviorData.detail_id = p.detailId;
				behaviorData.current_episode = p.currentEpisode;
				behaviorData.current_episode_name = p.programName;
			}else{
				behaviorData.detail_id = listProgram.detailId;
				behaviorData.current_episode = listProgram.currentEpisode;
				behaviorData.current_episode_name = listProgram.programName;
			}
			behaviorData.ctype = listProgram.contentTypeId;
			behaviorData.flag = listProgram.flag;
			if (behaviorData.flag == 0) {
				behaviorData.channel_id = listProgram.channelId;
				behaviorData.channel_name = listProgram.channelName;
				behaviorData.channel_code = listProgram.channelCode;
			} else {
				behaviorData.column_code = listProgram.columnCode;
				behaviorData.column_name = listProgram.columnName;
			}
			behaviorData.recommend_id = AppData.recommendId;
			RequestController.behavioCollect("mihua_tvplay", behaviorData, new BehaviorCollectCallback(this));
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar.getId()==R.id.tv_sb_pushlayout_seek&&(shuaiPingType==SHUAIPINGFLAG_IPTV||shuaiPingType==SHUAIPINGFLAG_LOCALMEDIA)) {
			isProgressFromUser=fromUser;
			if (fromUser) {
				currentMediaPosition=progress;
				currentMediaMillis=currentStartMillis+(int)((currentEndMillis-currentStartMillis)*(1.0f*currentMediaPosition)/100);
				String timeStr=Lunar.getTime(currentMediaMillis);
				tv_pushlayout_starttime.setText(timeStr);
				if (sb_pushlayout_seek != null&&sb_pushlayout_seek.isEnabled()) {
					sb_pushlayout_seek.setProgress(currentMediaPosition);
				}
			}
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (seekBar.getId() == R.id.tv_sb_kalaok_voice_control) {
			currentVolume = seekBar.getProgress();
			AppLog.info(MiHuaConsoleActivity.class, "onStopTrackingTouch currentVolume="+currentVolume);
			new Thread() {
				@Override
				public void run() {
					DlnaCotroller.setVolmue(currentVolume, MiHuaConsoleActivity.this);
				}
			}.start();
		} else if (seekBar.getId() == R.id.tv_sb_pushlayout_seek) {
			switch (shuaiPingType) {
				case SHUAIPINGFLAG_IPTV:
				case SHUAIPINGFLAG_LOCALMEDIA:
					int progress=currentStartMillis+(int)((currentEndMillis-currentStartMillis)*(1.0f*currentMediaPosition)/100);
					final String seekTime=Lunar.getTime(progress);
					DlnaCotroller.seek(seekTime,isLive?false:true, getApplicationContext());
					AppLog.info(MiHuaConsoleActivity.class, "seekTime="+seekTime);
					break;
				case SHUAIPINGFLAG_KALAOK:
				case SHUAIPINGFLAG_TYCLOUD:
					// Karaoke and cloud bars count in seconds; seeking while paused restarts the
					// ticker from the new second.
					currentPb = seekBar.getProgress();
					final String time = Lunar.getTime(currentPb * 1000);
					if (!isPlaying) {
						startExecutorService(currentPb);
						isPlaying=true;
						iv_console_play.setBackgroundResource(R.drawable.tv_btn_pause_selector);
					}
					new Thread() {
						@Override
						public void run() {
							DlnaCotroller
									.seek(time,isLive?false:true,getApplicationContext());
						}
					}.start();
					break;

				default:
					break;
			}
		}

	}

	/** =====================天翼云相关（预留） ============================*/

	public static final int PUSH_CURRENT_IMAGE = 76;
	/**
	 * What codes for pushing the current local video or image from mihuaConsoleHandler.
	 */
	protected static final int PUSH_LM_BY_VIDEO = 78;
	protected static final int PUSH_LM_BY_IMAGE = 80;
	private RequestQueue mRequestQueue;
	/**
	 * True for cloud media, which skips the local HTTP server for images and the detail page.
	 */
	boolean isTyc;
	/**
	 * Title shown on the console; an empty name is shown as unknow.
	 */
	String fileName;

	/**
	 * Clears the shared result code, sets the transport URL again (which may now carry a
	 * breakpoint) and leaves preview mode.
	 */
	private void orderSuccess(){
		Toast.makeText(getApplicationContext(), R.string.tv_product_successed, Toast.LENGTH_SHORT).show();
		DLNAData.current().PlayResultCode=0;
		DlnaCotroller.setTransportUrl(url, this);
		isGetProduct=false;
		isFeature=true;
	}

	/**
	 * Records what is being pushed so a console opened without extras can rebuild it, and clears
	 * the other kinds; karaoke and cloud leave ItvData unchanged.
	 */
	private void setItvDataData(){
		if (shuaiPingType==SHUAIPINGFLAG_IPTV) {
			if (ItvData.saveOperProgram!=program) {
				ItvData.saveOperProgram=program;
			}
			ItvData.mLocalImages=null;
			ItvData.mLocalVideos=null;
		}else if (shuaiPingType==SHUAIPINGFLAG_LOCALMEDIA) {
			if (isLocalImage) {
				ItvData.mLocalVideos=null;
				ItvData.saveOperProgram=null;
				ItvData.mLocalImages=mLocalImages;
				ItvData.currentImageIndex=mCurrentOperIndex;
			}else{
				ItvData.saveOperProgram=null;
				ItvData.mLocalImages=null;
				ItvData.mLocalVideos=mLocalVideos;
				ItvData.currentVideoIndex=mCurrentOperIndex;
			}
		}
	}

	@Override
	public void eventBehaviorCollect(boolean isOk) {
	}

	@Override
	public void eventGetMediaInfoProgram(boolean isOk,Program program) {
		AppLog.info(MiHuaConsoleActivity.class, "-eventGetMediaInfoProgram- isOk = " + isOk+",data="+program);
		if (isOk) {
			if (program!=null) {
				needCheckDuration = false;
				DlnaCotroller.getTransportInfo(this);
				Message msg = Message.obtain();
				msg.what = UPDATE_PROGRAM_BY_RECO_SUCCESS;
				msg.obj = program;
				mihuaConsoleHandler.sendMessage(msg);
			} else {
				needCheckDuration = true;
				DlnaCotroller.getPositionInfo(this);
			}
		} else {
			needCheckDuration = true;
			DlnaCotroller.getPositionInfo(this);
		}

	}

	@Override
	public void eventDlnaGetMediaInfo(boolean isOk,String mediaInfo) {
		AppLog.info(MiHuaConsoleActivity.class, "-eventDlnaGetMediaInfo- isOk="+isOk+",uri="+mediaInfo);
		if (isOk) {
			if(!StringUtils.isEmpty(mediaInfo)){
				DlnaCotroller.getMediaProgram(mediaInfo,MiHuaConsoleActivity.this);
			} else {
				needCheckDuration=true;
				DlnaCotroller.getPositionInfo(MiHuaConsoleActivity.this);
			}
		} else {
			needCheckDuration = true;
			DlnaCotroller.getPositionInfo(MiHuaConsoleActivity.this);
		}
	}


	/**
	 * An empty duration or one without a colon becomes 00:00:00. The first duration with an hour
	 * part of at most two digits sets the end once; a zero one falls back to programme timeLength
	 * without marking it set, so the next reply tries again.
	 */
	private void vodGetPosition(final String absTime ,final String trackDuration) {
		AppLog.info(MiHuaConsoleActivity.class, "TrackDuration: "+trackDuration+"  isPositionInfoInited: "+isPositionInfoInited);
		String positionDuration= trackDuration;
		if(StringUtils.isEmpty(positionDuration)){
			positionDuration="00:00:00";
		}else{
			if (!positionDuration.contains(":")) {
				AppLog.info(MiHuaConsoleActivity.class, "crazy duration:" + positionDuration);
				positionDuration = "00:00:00";
			}
		}
		//设置总时长
		if(!isPositionInfoInited&&!StringUtils.isEmpty(positionDuration)){
			if (positionDuration.contains(":")){
				String temp=positionDuration.substring(0, positionDuration.indexOf(":"));
				if (!"00:00:00".equals(positionDuration)&&!"0:00:00.000".equals(positionDuration)&&temp.length()<=2) {
					isPositionInfoInited=true;
					currentEndMillis = Lunar.getMillis(positionDuration);
					currentDuration=currentEndMillis;
					tv_pushlayout_endtime.setText(positionDuration);
				} else {
					String tmpDuration=positionDuration;
					if (program!=null) {
						tmpDuration=program.timeLength;
					}
					if (tmpDuration!=null&&!"00:00:00".equals(tmpDuration)&&!"0:00:00.000".equals(tmpDuration)){
						AppLog.debug(MiHuaConsoleActivity.class, "tmpDuration="+tmpDuration);
						currentEndMillis = Lunar.getMillis(tmpDuration);
						currentDuration=currentEndMillis;
						String timeStr=Lunar.getTime(currentEndMillis);
						tv_pushlayout_endtime.setText(timeStr);
					}

				}
			}
			currentStartMillis = 0;
		}

		//设置播放时长
		if(!StringUtils.isEmpty(absTime)&&absTime.contains(":")) {
			// An hour part longer than two characters is handled as unusable and the position is
			// asked for again at once.
			if(absTime.substring(0, absTime.indexOf(":")).length()>2){
				refreshHandler.removeMessages(MSG_GETPOSITIONINFO);
				DlnaCotroller.getPositionInfo(MiHuaConsoleActivity.this);
			}else{
				int progress = 0;
				if (Lunar.getMillis(absTime)<=currentEndMillis) {
					if (absTime.equals("00:00:00")||absTime.equals("0:00:00.000")) {
						progress = currentMediaPosition;
					}else{
						tv_pushlayout_starttime.setText(absTime);
						currentMediaMillis=Lunar.getMillis(absTime);
						if (currentMediaMillis>0&&currentEndMillis>0) {
							int leftMillis=currentEndMillis-currentMediaMillis;
						}
						// Percentage of the window, e.g. 00:30:00 with start 0 and end 3,600,000
						// gives 1,800,000 x 100 / 3,600,000 = 50; a zero time keeps the last
						// dragged position.
						progress = (int)(100f * (Lunar.getMillis(absTime)-currentStartMillis)/ (currentEndMillis-currentStartMillis));
					}
					if (sb_pushlayout_seek != null&&sb_pushlayout_seek.isEnabled()) {
						sb_pushlayout_seek.setProgress(progress);
					}
				}
			}
		}
	}

	@Override
	public void eventDlnaGetPositionInfo(boolean isOk,String absTime, String currentDuration,String trackDuration) {
		AppLog.info(MiHuaConsoleActivity.class, "-eventDlnaGetPositionInfo-absTime="+absTime+",realTime="+currentDuration+",trackDuration="+trackDuration+",isTimerStarted="+isTimerStarted);
		/** 直播的情况下也启动定时器来显示播放时间 */
		startTimer();
		if (isOk) { 
			if (isLive) {//直播显示模拟播放
				liveGetPosition(absTime, currentDuration, trackDuration);
			}else{
				if (isGetProduct) {
					//预览固定总时长
					isPositionInfoInited=false;
					String prevueTimeLength="00:05:00";
					currentEndMillis = Lunar.getMillis(prevueTimeLength);
					tv_pushlayout_endtime.setText("00:05:00");
				}else{
					vodGetPosition(currentDuration,trackDuration);
				}
			}
		}
	}


	@Override
	public void eventDlnaPlay(boolean isOk,String result) {
		AppLog.error(MiHuaConsoleActivity.class, "eventDlnaPlay resultCode:  "+DLNAData.current().PlayResultCode+",result:"+result+",isOk="+isOk+",isFirstPlay="+isFirstPlay+",isFeature="+isFeature);
		if (currentSpeed==1) {
			iv_console_play.setSelected(!isOk);
		}
		int intResult=Integer.parseInt(result);
		if (isOk) {
			if(intResult==SHUAIPING_OPER_SUCCESS){
				//隐藏加载loading、显示播放
				setItvDataData();
				needCheckDuration = false;
				if (currentSpeed==1) {
					if(program==null||program.canshift==1||!isLive){
						//可快进才开放快进按钮
						iv_console_pre.setSelected(false);
						iv_console_next.setSelected(false);
						iv_console_pre.setEnabled(true);
						iv_console_next.setEnabled(true);
						iv_console_play.setEnabled(true);
						sb_pushlayout_seek.setEnabled(true);
					}else{
						iv_console_pre.setEnabled(false);
						iv_console_next.setEnabled(false);
						sb_pushlayout_seek.setEnabled(false);
						iv_console_play.setEnabled(false);
					}
				}else{
					if (currentSpeed<8) {
						iv_console_pre.setSelected(true);
						iv_console_next.setSelected(false);
					}else{
						iv_console_pre.setSelected(false);
						iv_console_next.setSelected(true);
					}
					iv_console_play.setSelected(true);
				}
				if (program!=null) {
					if(program.flag==0){
						fileName= program.channelName + "_" + program.programName;
					}else{
						fileName= program.programName;
					}

				}else{
					if (lvi!=null) {
						fileName= lvi.getDisplayName();
					}
				}
				if (TextUtils.isEmpty(fileName)) {
					fileName="unknow";
				}
				tv_pushlayout_songtitle.setText(fileName);
				ll_pushlayout_tiplayout.setVisibility(View.GONE);
				ll_pushlayout_control.setVisibility(View.VISIBLE);
				st_kalaok_voice_toggle.setVisibility(View.INVISIBLE);
				//如果为第一次播放，则获取position信息
				if (isFirstPlay) {
					DlnaCotroller.getPositionInfo(MiHuaConsoleActivity.this);
					if (!isFeature) {
						startPlayBehaviorCollect(program,null,playStartTime,isFeature);
						SharedPreferManager.setPlayInfo("preview");
						Message msg = refreshHandler.obtainMessage(MSG_GETPRODUCTINFO);
						msg.obj = url;
						refreshHandler.sendMessageDelayed(msg, SECOND_DURATION * 3);
					}else{
						startPlayBehaviorCollect(program,null,playStartTime,isFeature);
						SharedPreferManager.setPlayInfo("normal");
					}
				}
				isFirstPlay=false;

			}else if (((result!=null&&SHUAIPING_NOT_ORDER==Integer.parseInt(result))
					||DLNAData.current().PlayResultCode==SHUAIPING_NOT_ORDER) && !isPlayFromUser) {
				setItvDataData();
				needCheckDuration = false;
				if (!isOrder) {
					AppLog.error(MiHuaConsoleActivity.class,"Prepare prevue");
					tv_pushlayout_tip.setText("正在获取订购信息...");
					isFeature = false;
					isGetProduct=true;
					isFirstPlay=true;
					// This branch expects an IPTV programme to be set.
					if (program.flag==0) {
						DlnaCotroller.setTransportUrl(url+"&mixno=-1",MiHuaConsoleActivity.this);
					}else{
						DlnaCotroller.setTransportUrl(prevuePath,MiHuaConsoleActivity.this);
					}
					isOrder=true;
				}else{
					if (!isFirstProduct) {
						startPlayBehaviorCollect(program,null,playStartTime,isFeature);
						SharedPreferManager.setPlayInfo("preview");
						Message msg = refreshHandler.obtainMessage(MSG_GETPRODUCTINFO);
						msg.obj = url;
						refreshHandler.sendMessageDelayed(msg, SECOND_DURATION * 3);
						isFirstProduct=true;
					}
				}
			}else {
				//提示错误信息
				ll_pushlayout_loading.setVisibility(View.GONE);
				tv_pushlayout_retry.setText("甩屏失败,"+result);
				tv_pushlayout_retry.setVisibility(View.VISIBLE);
				isPlayFromUser=false;
			}
		}

	}

	/**
	 * The window is the two hours ending at Lunar's current time, e.g. an end of 72,000,000 gives
	 * a start of 64,800,000. Placeholder times are replaced by now on the first reply, then by the
	 * cached percentage. A time below the window snaps to the end; progress is capped at 100.
	 */
	private void liveGetPosition(String now,String currentDuration ,String trackDuration) {
		AppLog.info(MiHuaConsoleActivity.class, "track: "+trackDuration+"  abstime: "+now +"  reltime: "+currentDuration);

		//设置总时长
		currentEndMillis = Lunar.getMillis(Lunar.getCurrentAccurateTime());
		currentStartMillis=currentEndMillis-LIVE_PLAY_DURATION;
		tv_pushlayout_endtime.setText(Lunar.getCurrentAccurateTime());
		tv_pushlayout_starttime.setText(Lunar.getTime(currentStartMillis));

			if(TextUtils.isEmpty(now)){
				now="00:00:00";
			}
			if (!now.contains(":")) {
				now = "00:00:00";
			}

			if(now.equals("00:00:00")||now.equals("0:00:00.000")||now.equals("08:00:00")){
				if (!isPositionInfoInited) {
					now=Lunar.getCurrentAccurateTime();
				}else{
					now=Lunar.getTime((int)(mediaPositionCache*LIVE_PLAY_DURATION*1.0f/100+currentStartMillis));
				}
			}

			isPositionInfoInited=true;
			int timeMillis=Lunar.getMillis(now);
			if (timeMillis>=currentStartMillis&&timeMillis<=currentEndMillis) {
				currentMediaMillis = timeMillis;
			}else{
				if (currentMediaMillis<currentStartMillis) {
					currentMediaMillis =currentEndMillis;
				}
			}
			// Integer percentage of the window, e.g. media 71,000,000 gives 6,200,000 x 100 /
			// 7,200,000 = 86; the largest product, 720,000,000, fits in an int.
			int progress=(currentMediaMillis-currentStartMillis)*100/LIVE_PLAY_DURATION;
			if(progress>100){
				progress=100;
			}
			if (sb_pushlayout_seek != null&&sb_pushlayout_seek.isEnabled()) {
				sb_pushlayout_seek.setProgress(progress);
			}
	}

	@Override
	public void eventDlnaSeek(boolean isOk,String errormessage) {
		AppLog.error(MiHuaConsoleActivity.class,"-eventDlnaSeek- isok=" + isOk+",result="+errormessage+",currentMediaPosition="+currentMediaPosition);
			if (sb_pushlayout_seek != null&&sb_pushlayout_seek.isEnabled()) {
				sb_pushlayout_seek.setProgress(currentMediaPosition);
			}
	}

	@Override
	public void eventDlnaSetTransportUrl(boolean isOk, String result) {
		AppLog.info(MiHuaConsoleActivity.class, "-eventDlnaSetTransportUrl-isOk=" + isOk);
		if (isOk) {
				DlnaCotroller.play(1,MiHuaConsoleActivity.this);
		}
	}

	@Override
	public void eventDlnaOrder(boolean isOk, String errorMessage) {
		int errCode=-1;
		if (errorMessage!=null&&!errorMessage.equals("")) {
			errCode=Integer.parseInt(errorMessage);
		}
		AppLog.info(MiHuaConsoleActivity.class, "eventDlnaOrder isOk="+isOk+"/result:"+errCode);
		if (isOk) {
			//订购成功
			long costTime=System.currentTimeMillis()-requstStart;
			orderBehaviorCollect(productInfo, costTime);
			if(!StringUtils.isEmpty(url)){
				 if (isFirstProduct) {
				    orderSuccess();
				 } else {
					if (url.indexOf("breakpoint=0")!=-1) {
						url=url.replace("breakpoint=0", "breakpoint="+(currentMediaMillis)/1000);
						orderSuccess();
					}
				}
			}
		}else{
			if(errCode==802){
				setErrorTips("请在电视上完成订购支付操作");
				mihuaConsoleHandler.sendEmptyMessageDelayed(HIDE_CONSOLE_VIEW, 3 * 1000);
			}else{//其他错误消息
				setErrorTips("订购失败，请稍后再试.");
			}
		}
	}

	@Override
	public void eventDlnaSetVolume(boolean isOk, String errorMessage) {
	}

	@Override
	public void eventDlnaGetVolume(boolean isOk,String errorMessage) {
		AppLog.info(MiHuaConsoleActivity.class, "-eventDlnaGetVolume isok = " + isOk+",result="+errorMessage);
		DlnaCotroller.getMute(getApplicationContext());
		if (isOk) {
			currentVolume = Integer.valueOf(errorMessage);
			sb_kalaok_voice_control.setProgress(currentVolume);

		}
	}

	@Override
	public void eventDlnaSetMute(boolean isOk, String errorMessage) {
	}

	@Override
	public void eventDlnaGetMute(boolean isOk, String errorMessage) {
		AppLog.info(MiHuaConsoleActivity.class, "-eventDlnaGetMute startDlna-url=" + url+",remote="+SharedPreferManager.getAppDataRemoteInfo(C.str.REMOTE));
		DlnaCotroller.getDlnaServer();
		if(!StringUtils.isEmpty(url)){
			if(SharedPreferManager.getAppDataRemoteInfo(C.str.REMOTE)){
				DlnaCotroller.setTransportUrl(url, getApplicationContext());
			}
		}else{
			Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.tv_url_empty), Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void eventDlnaGetProductInfo(boolean isOk,String adPageLinks) {
		AppLog.info(MiHuaConsoleActivity.class, "-eventDlnaGetProductInfo-isOk=" + isOk);
		if (isOk) {
			openActivity(ProductDialogActivity.class, null, SHUAIPING_NOT_ORDER);
		} else {
			ll_pushlayout_loading.setVisibility(View.GONE);
			tv_pushlayout_retry.setText("获取订购信息失败.");
			tv_pushlayout_retry.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void eventDlnaStop(boolean isOk, String errorMessage) {
	}

	@Override
	public void eventDlnaPause(boolean isOk,String errorMessage) {
		AppLog.info(MiHuaConsoleActivity.class, "eventDlnaPause isOk=" + isOk);
		iv_console_play.setSelected(isOk);
		if (isOk) {
			sb_pushlayout_seek.setEnabled(false);
			iv_console_pre.setEnabled(false);
			iv_console_next.setEnabled(false);
		}
	}

	@Override
	public void eventDlnaGetTransportInfo(boolean isOk,String playStatus) {
		AppLog.info(MiHuaConsoleActivity.class, "-eventDlnaGetTransportInfo isok = " + isOk+",result="+playStatus);
		if("1".equals(playStatus)){
			iv_console_play.setSelected(true);
		} else if("2".equals(playStatus)){
			iv_console_play.setSelected(false);
		}
	}

	/**
	 * Sends nothing when no product was chosen; costTime is measured from requstStart.
	 */
	public void orderBehaviorCollect(ProductInfo productInfo ,long costTime) {
		if (productInfo!=null) {
			BehaviorData behaviorData=new BehaviorData();
			behaviorData.costTime=costTime;
			behaviorData.product_id=productInfo.productId;
			behaviorData.price=productInfo.price;
			behaviorData.product_name=productInfo.productName;
			behaviorData.product_type=productInfo.type;
			behaviorData.content_id=productInfo.contentId;
			behaviorData.is_free=productInfo.isFree;
			RequestController.behavioCollect("mihua_order", behaviorData, new BehaviorCollectCallback(this));
		}
	}
}
