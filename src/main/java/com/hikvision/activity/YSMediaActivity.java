/*
 * Drives a live camera view. Player classes such as com.videogo.realplay.RealPlayerManager are
 * loaded through Constant.YingShi_dexClassLoader and are only ever called by reflection, with
 * their instances kept as plain Objects. onCreate first makes sure the loader and YingShiInit are
 * ready, then runs init (timeout timer and camera from the intent), initView and initData (helper
 * and LocalInfo singletons, then the Handler), and onResume starts playback. The library reports
 * back through mHandler, and handleMessage routes each message code to a handle* method that
 * updates mStatus, the loading text and the record and talk buttons. mStatus, talkOn, recordOn and
 * mRecordFilePath are the shared state that gate starting, stopping, rotating, recording and voice
 * talk.
 */
package com.hikvision.activity;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ctc.itv.melvetra.R;
import com.hikvision.YingShiInit;
import com.hikvision.bean.YSCameraBean;
import com.hikvision.util.AudioPlayUtil;
import com.hikvision.util.ConnectionDetector;
import com.hikvision.util.SDCardUtil;
import com.melvetra.content.Constant;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.SmartLoadJar;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 监控页面
 */
@SuppressLint("NewApi")
public class YSMediaActivity extends BaseActivity implements Handler.Callback, SurfaceHolder.Callback, OnClickListener {
	static final String TAG = "YSMediaActivity";
	/**
	 * Code-entry dialog built by handlePasswordError; its button and key listeners dismiss it
	 * through this field.
	 */
	Dialog mDialog = null;
	Dialog smsDialog = null;
	Dialog vedioModeDialog = null;

	static final public int TALK_FULL_DUPLEX = 1;// 全双工模式
	/**
	 * Compared with the value read from getSupportTalk in handleGetCameraInfoSuccess.
	 */
	static final public int TALK_HALF_DUPLEX = 3;

	/**
	 * Quality levels sent as the int argument of setVedioModeTask, one for each of the three
	 * options in the video-mode dialog.
	 */
	static final public int VIDEO_LEVEL_FLUNET = 0;
	static final public int VIDEO_LEVEL_BALANCED = 1;
	static final public int VIDEO_LEVEL_HD = 2;

	/**
	 * Playback states kept in mStatus. startRealPlay moves to START, play success moves to PLAY,
	 * stopRealPlay sets STOP, and onStop or the mediafull click can set PAUSE. onResume restarts
	 * play only from INIT or PAUSE.
	 */
	private static final int STATUS_INIT = 0;
	private static final int STATUS_START = 1;
	private static final int STATUS_STOP = 2;
	private static final int STATUS_PLAY = 3;
	private static final int STATUS_PAUSE = 4;
	/** 当前播放状态 */
	private int mStatus = STATUS_INIT;

	/**
	 * Instance of the loaded RealPlayerManager. It is null until ysRealPlayerManager runs, and
	 * most callers check it before reflecting into it. A fresh instance replaces it each time
	 * startRealPlay or handlePasswordError builds one.
	 */
	private Object mRealPlayMgr = null;
	/**
	 * RealPlayerHelper singleton set by ysGetInstance; every *Task call goes through it and passes
	 * mRealPlayMgr or mVoiceTalkManager as an argument.
	 */
	private Object mRealPlayerHelper = null;
	/**
	 * VoiceTalkManager instance, created anew by each startVoiceTalk.
	 */
	private Object mVoiceTalkManager = null;
	private AudioPlayUtil mAudioPlayUtil = null;
	/**
	 * LocalInfo singleton. initData gives it the screen size and a bar height, and
	 * handleVoiceTalkStoped reads its sound setting.
	 */
	private Object mLocalInfo = null;

	/**
	 * Created in initData with this activity as the callback and handed to the library, so library
	 * messages arrive in handleMessage on the main thread.
	 */
	private Handler mHandler = null;
	/**
	 * Read from the "CameraInfo" intent extra in init; initView reads its name for the title.
	 */
	YSCameraBean mCameraInfo;
	private ScreenBroadcastReceiver mScreenBroadcastReceiver = null;

	private boolean mIsVideoSizeKnown = false;
	private boolean mIsVideoReadyToBePlayed = false;

	/**
	 * Kept true while talk or recording is active. The mediafull click refuses rotation while
	 * either is set, and the rl_dj click toggles on talkOn.
	 */
	boolean talkOn = false;
	boolean recordOn = false;
	/**
	 * A non-null value marks a recording in progress. It is set by the record-success message and
	 * cleared by stopRealPlayRecord, and onRecordBtnClick uses it to choose between stopping and
	 * starting.
	 */
	private String mRecordFilePath = null;
	private String mRecordTime = null;
	private int mRecordSecond = 0;
	/**
	 * Becomes true inside handlePasswordError, so the wrong-code toast appears only from the
	 * second password or code failure on.
	 */
	Boolean realplayErrorToast = false;

	/**
	 * Portrait height of rl_play, saved on the switch to landscape and restored on the switch back
	 * to portrait.
	 */
	int savedLayoutHeight;

	/**
	 * Current drawing surface. It is null between surfaceDestroyed and surfaceCreated, and it is
	 * given to setPlaySurface when a new manager is built.
	 */
	SurfaceHolder surfaceHolder;

	ImageView mediafull, stopjiankong, lx, dj, qxdsz, jt, rl_dj;
	ImageView duijiang, jietu, luxiang, rl_lz;
	TextView load;
	ImageView left_icon;
	LinearLayout full_line;
	SurfaceView ys_media_sv;
	RelativeLayout djrelativelayout;
	RelativeLayout lzrelativelayout;
	RelativeLayout rl_play;
	LinearLayout mainlinerlayout;

	/**
	 * Load timeout. init and the code dialog schedule OutTimeTask after 100000 ms (100 s); play
	 * success, password error, sendSms and onDestroy cancel it. A cancelled java.util.Timer takes
	 * no new tasks, so rescheduling needs a new Timer.
	 */
	Timer timer;
	/**
	 * rl_play's own LayoutParams, edited in place on each rotation.
	 */
	ViewGroup.LayoutParams layout;
	/**
	 * Class objects loaded through Constant.YingShi_dexClassLoader. The ys* wrappers look up
	 * methods on them by name and parameter types on every call.
	 */
	Class<?> realPlayerManager;
	Class<?> realPlayerHelper;
	Class<?> voiceTalkManager;
	Class<?> localInfo;

	/**
	 * Deletes depth-first, because File.delete removes a directory only when it is empty. It stops
	 * at the first child that fails and returns false. The directory itself is removed last, so
	 * dir/a/b.jpg goes as b.jpg, then a, then dir.
	 */
	private static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	/**
	 * Called from handlePlaySuccess. It runs ysGetPic on a new thread after a 2000 ms sleep,
	 * keeping both the wait and the reflection off the UI thread. Errors are only logged.
	 */
	private void getPic() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(2000);
					ysGetPic();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Handles message 109 with the path taken from msg.obj. A null or empty path gives no sound
	 * and no toast.
	 */
	private void handleCapturePictureSuccess(final String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			mAudioPlayUtil.playAudioFile(AudioPlayUtil.CAPTURE_SOUND);
			toast_short("截图成功");
			Log.e(TAG, "CapturePictureSuccess:" + filePath);
		}
	}

	/**
	 * Handles message 100, right after the progress text is set to 20%. It reads the talk-support
	 * value, which stays 0 if reflection fails, then refreshes the video level. Finally it enables
	 * mediafull, which initView disabled, so rotation only becomes possible after this message.
	 */
	private void handleGetCameraInfoSuccess() {
		int support_talk = 0;
		try {
			support_talk = ysRealPlayMgrGetSupportTalk();
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} catch (InvocationTargetException e1) {
			e1.printStackTrace();
		}

		if (mRealPlayMgr != null && support_talk != TALK_HALF_DUPLEX) {

		} else {

		}
		setVideoLevel();
		mediafull.setClickable(true);
	}

	/**
	 * Stops play, then builds a fresh manager bound to mHandler and the current surface without
	 * starting it. It then shows a dialog where the user enters a code, and play restarts with
	 * that code.
	 */
	private void handlePasswordError(int titleId, int hintId1, int hintId2) {
		timer.cancel();
		stopRealPlay();
		realplayErrorToast = true;
		// stopRealPlay has just set STOP, so only a null camera or a missing network returns here,
		// and in that case no dialog is shown.
		if (mCameraInfo == null || mStatus == STATUS_START || mStatus == STATUS_PLAY) {
			return;
		}
		if (ConnectionDetector.isNetworkAvailable(this) == false) {
			return;
		}
		mStatus = STATUS_START;
		try {
			ysRealPlayerManager();
			ysRealPlayerManagerSetHandler();
			ysRealPlayerManagerPlaySurface();
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		} catch (InstantiationException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} catch (InvocationTargetException e1) {
			e1.printStackTrace();
		}
		View view = LayoutInflater.from(this).inflate(R.layout.ys_dialog_driver, null);
		mDialog = new Dialog(this, R.style.myDialogTheme);
		mDialog.setContentView(view);
		LinearLayout iknow = (LinearLayout) view.findViewById(R.id.iknow);
		final EditText smscode = (EditText) view.findViewById(R.id.smscode);
		iknow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(smscode.getText())) {
					try {
						// The overload that takes a password starts play on the manager built
						// above. Status goes back to INIT so that a later onResume or
						// startRealPlay is not blocked, and a new 100 s timeout starts.
						ysRealPlayerHelperStartRealPlayTask(smscode.getText().toString());
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
					mStatus = STATUS_INIT;
					timer.cancel();
					// cancel makes the old Timer unusable, so a new one must be built before
					// scheduling.
					timer = new Timer();
					timer.schedule(new OutTimeTask(), 100000);
					load.setVisibility(View.VISIBLE);
					mDialog.dismiss();
				} else {
					smscode.setError(getString(R.string.no_smscode));
				}
			}
		});
		mDialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back closes both the dialog and the page. Returning false leaves the key
				// unconsumed.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					mDialog.dismiss();
					finish();
				}
				return false;
			}
		});
		// Only Back or a confirmed code can close the dialog.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();

	}

	/**
	 * Handles message 103 with the code taken from arg1, stopping play first. Most known codes and
	 * the default show a toast and finish. Password and code errors go to handlePasswordError, and
	 * 20005 restarts play through sendSms. Some codes return quietly and leave the page open in
	 * STOP. For example, 2009 shows a toast and finishes, while 20004 just returns.
	 */
	private void handlePlayFail(int errorCode) {
		Log.e(TAG, "errorCode :" + errorCode);
		stopRealPlay();
		switch (errorCode) {

		case 2003:
		case 340404:
		case 380121:
			this.toast_short("设备不在线");
			this.finish();
			break;

		case 2009:
			this.toast_short("播放失败，连接设备异常");
			this.finish();
			break;
		case 330001:
		case 330002:
		// Same path as message 111. The wrong-code toast appears only after an earlier password
		// error has set realplayErrorToast.
		case 331100: {
			if (realplayErrorToast) {
				toast_short("验证码错误");
			}
			handlePasswordError(R.string.realplay_password_error_title, R.string.realplay_password_error_message3,
					R.string.realplay_password_error_message1);
		}
			break;
		case 330409:
		case 340409: {
			this.toast_short("视频播放失败，设备已开启隐私保护");
			this.finish();
		}
			break;
		case 330005:
		case 330426:
		case 340005:
		case 340410:
		case 380045: {
			this.toast_short("设备连接数过大，停止其他连接后再试试吧");
			this.finish();
		}
			break;

		// These codes leave play stopped with no toast. The load timer is not cancelled here, so
		// OutTimeTask can still end the page.
		case 380253:
			return;
		case 10011:
			this.toast_short("验证硬件特征码失败");
			this.finish();
			break;
		// sendSms cancels the timeout and calls startRealPlay on a worker thread. Its guard passes
		// because stopRealPlay above has set STOP.
		case 20005: {
			sendSms();
		}
			break;
		case 20004: {
			return;
		}

		case 340412:
		case 10002:
		case 10003:
		case 380128: {
			return;
		}
		case 340405: {
			this.toast_short("监控失败，建议优化网络");
			this.finish();
			break;
		}
		case 400003: {
			this.toast_short("设备不在线");
			this.finish();
			return;
		}
		case 400011:
			return;
		case 400028:
			this.toast_short("设备密码不能为空");
			this.finish();
			return;
		default: {
			this.toast_short("监控失败，请重试(" + errorCode + ")");
			this.finish();
		}
		}
		if (TextUtils.isEmpty(null)) {
		} else {
		}
	}

	private void handlePlaySuccess(Message msg) {
		// Handles message 102. It marks PLAY, hides the loading text, cancels the timeout, opens
		// live sound and schedules the delayed capture in getPic.
		mStatus = STATUS_PLAY;
		load.setVisibility(View.GONE);
		timer.cancel();
		int videolevel = msg.arg1;
		setRealPlaySound();
		getPic();
	}

	private void handleRecordFail(int errorCode) {
		// Handles message 108. It clears the record flag and icon, and if a path was already set
		// it stops the library task without the "saved" toast.
		toast_short("录像失败(" + errorCode + ")");
		recordOn = false;
		rl_lz.setImageResource(R.drawable.ys_rl_luzhi_off);
		if (mRecordFilePath != null)
			stopRealPlayRecord(false);
	}

	private void handleRecordSuccess(String recordPath) {
		// Handles message 107 with the path taken from msg.obj. Setting mRecordFilePath here,
		// rather than at the click, is what makes the next rl_lz click stop the recording.
		if (mCameraInfo != null) {
			toast_short("开始录像成功");
			mRecordFilePath = recordPath;
			mRecordSecond = 0;
			recordOn = true;
		}
	}

	private void handleSetVedioModeFail(int errorCode) {
		// Handles message 106; it only refreshes the level.
		setVideoLevel();
	}

	private void handleSetVedioModeSuccess() {
		// Handles message 105. While playing, stopRealPlay sets STOP so that startRealPlay's guard
		// passes and a new manager plays at the new quality.
		setVideoLevel();
		if (mStatus == STATUS_PLAY) {
			stopRealPlay();
			startRealPlay();
		}
	}

	private void handleVoiceTalkFailed(int errorCode, int msgId) {
		// Handles message 114 with the code taken from arg1. It re-enables rl_dj, which
		// startVoiceTalk disabled, and picks a toast: 361010 and 380077 share one string id, the
		// privacy codes share another, and any other code is shown in the generic text.
		rl_dj.setClickable(true);
		rl_dj.setImageResource(R.drawable.ys_rl_dj_off);
		talkOn = false;
		switch (errorCode) {
		case 361010:
		case 380077:
			toast_short(getString(R.string.realplay_play_talkback_fail_ison));
			break;
		case 380127:
		case 360013:
		case 361013:
			toast_short(getString(R.string.realplay_play_talkback_fail_privacy));
			break;
		default:
			toast_short("对讲开启失败，请重试(" + errorCode + ")");
		}
	}

	private void handleVoiceTalkStoped() {
		// Reached from message 115 and from stopVoiceTalk. It detaches mHandler from the voice
		// manager, then, while playing, reopens live sound if LocalInfo reports sound on.
		// startVoiceTalk closed the sound before talking.
		rl_dj.setClickable(true);
		rl_dj.setImageResource(R.drawable.ys_rl_dj_off);
		try {
			if (mVoiceTalkManager != null) {
				ysVoiceSetHandler(null);
			}
			if (mStatus == STATUS_PLAY) {
				if (mRealPlayMgr == null || !ysLocalInfoIsSoundOpen()) {
					ysRealPlayMgrCloseSound();
				} else {
					ysRealPlayMgrOpenSound();
				}
			}
			talkOn = false;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	private void handleVoiceTalkSucceed() {
		// Handles message 113; rl_dj becomes clickable again and shows the talk-on icon.
		rl_dj.setClickable(true);
		rl_dj.setImageResource(R.drawable.ys_rl_dj_on);
		talkOn = true;
	}

	private void onCapturePicBtnClick() {
		// Needs a usable card and a value of at least 1024*1024*10 = 10,485,760 from
		// getSDCardRemainSize. The capture runs as a helper task, and its outcome comes back as
		// message 109 or 110.
		if (!SDCardUtil.isSDCardUseable()) {
			toast_short("存储卡不可用");
			return;
		}
		if (SDCardUtil.getSDCardRemainSize() < 1024 * 1024 * 10) {
			toast_short("截图失败,存储空间已满");
			return;
		}
		if (mRealPlayMgr != null) {
			try {
				ysRealPlayerHelperCapturePictureTask();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				toast_short("截图失败");
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				toast_short("截图失败");
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				toast_short("截图失败");
			} catch (InvocationTargetException e) {
				e.printStackTrace();
				toast_short("截图失败");
			}
		}
	}

	private void onRecordBtnClick() {
		// Toggles on mRecordFilePath, not on recordOn: with a path it stops and saves, otherwise
		// it starts. The start path checks storage the same way capture does.
		if (mRecordFilePath != null) {
			stopRealPlayRecord(true);
			rl_lz.setImageResource(R.drawable.ys_rl_luzhi_off);
		} else {
			if (!SDCardUtil.isSDCardUseable()) {
				toast_short("存储卡不可用");
				return;
			}
			if (SDCardUtil.getSDCardRemainSize() < 1024 * 1024 * 10) {
				toast_short("录像中断,存储空间已满");
				return;
			}
			try {
				// recordOn is set before the task reports back, so rotation is blocked at once;
				// message 108 clears it again if recording fails.
				recordOn = true;
				if (mRealPlayMgr != null) {
					mAudioPlayUtil.playAudioFile(AudioPlayUtil.RECORD_SOUND);
					ysRealPlayerHelperStartRecordTask();
					rl_lz.setImageResource(R.drawable.ys_rl_luzhi_on);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	private void sendSms() {
		// Cancels the timeout and runs startRealPlay on a worker thread. The toast and the loading
		// text are posted back with runOnUiThread, because views may only be touched on the UI
		// thread.
		timer.cancel();
		new Thread(new Runnable() {

			@Override
			public void run() {
				startRealPlay();
				uiToast("短信已发送");

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						load.setVisibility(View.VISIBLE);
					}
				});
			}
		}).start();
	}

	final void setQualityMode(int qualityMode) {
		// Asks the helper to switch quality; the answer returns as message 105 or 106. Without a
		// manager nothing happens.
		if (mRealPlayMgr != null) {
			try {
				ysRealPlayerHelperSetVedioModeTask(qualityMode);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	private void setRealPlaySound() {
		// Opens live audio on the current manager; it is called from handlePlaySuccess.
		if (mRealPlayMgr != null) {
			try {
				ysRealPlayerManagerOpenSound();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	private void setVideoLevel() {
		// Runs after camera info arrives and after each quality change. If reflection fails, level
		// stays 0.
		if (mCameraInfo != null) {
			mCameraInfo.getStatus();
		}
		if (mRealPlayMgr != null) {
			int level = 0;
			try {
				level = ysRealPlayMgrGetVideoLevel();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	private void showVedioModeDialog() {
		// Each click on qxdsz builds a new dialog. low, mid and high map to VIDEO_LEVEL_FLUNET,
		// VIDEO_LEVEL_BALANCED and VIDEO_LEVEL_HD, call setQualityMode, then dismiss.
		View view = LayoutInflater.from(this).inflate(R.layout.ys_dialog_vediomode, null);
		vedioModeDialog = new Dialog(this, R.style.myDialogTheme);
		vedioModeDialog.setContentView(view);
		View cacel = view.findViewById(R.id.cacel);
		View low = view.findViewById(R.id.ys_low);
		View mid = view.findViewById(R.id.ys_mid);
		View high = view.findViewById(R.id.ys_high);
		cacel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				vedioModeDialog.dismiss();

			}
		});
		low.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setQualityMode(VIDEO_LEVEL_FLUNET);
				vedioModeDialog.dismiss();
			}
		});
		mid.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setQualityMode(VIDEO_LEVEL_BALANCED);
				vedioModeDialog.dismiss();
			}
		});
		high.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setQualityMode(VIDEO_LEVEL_HD);
				vedioModeDialog.dismiss();

			}
		});
		vedioModeDialog.show();

	}

	final void startRealPlay() {
		// Does nothing while START or PLAY, or without a network. Otherwise it builds a new
		// manager, attaches mHandler and the current surface, then starts the helper's play task.
		// Results arrive through mHandler. It is also called from sendSms on a worker thread.
		if (mStatus == STATUS_START || mStatus == STATUS_PLAY) {
			return;
		}
		if (ConnectionDetector.isNetworkAvailable(this) == false) {
			return;
		}
		mStatus = STATUS_START;
		if (mCameraInfo != null) {
			try {
				ysRealPlayerManager();
				ysRealPlayerManagerSetHandler();
				ysRealPlayerManagerPlaySurface();
				ysRealPlayerHelperStartRealPlayTask();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

	}

	private void startVoiceTalk() {
		// Mutes live sound, builds a new VoiceTalkManager bound to mHandler, then starts the
		// helper's talk task. rl_dj stays unclickable until message 113, 114 or 115 arrives.
		Log.e(TAG, "startVoiceTalk");
		if (mCameraInfo != null) {
			toast_short("正在发起对讲");
			try {
				if (mRealPlayMgr != null) {
					ysRealPlayMgrCloseSound();
				}
				ysVoiceTalkManager();
				ysVoiceSetHandler(mHandler);
				ysRealPlayerHelperStartVoiceTalkTask();
				rl_dj.setClickable(false);
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			} catch (NoSuchMethodException e1) {
				e1.printStackTrace();
			} catch (InstantiationException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (InvocationTargetException e1) {
				e1.printStackTrace();
			}
		}
	}

	final void stopRealPlay() {
		// STOP is set even when no manager exists. With a manager, any recording is stopped and
		// saved before the play task is stopped.
		mStatus = STATUS_STOP;
		if (mRealPlayMgr != null) {
			stopRealPlayRecord(true);
			try {
				ysRealPlayerHelperStopRealPlayTask();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	private void stopRealPlayRecord(Boolean isPlaySound) {
		// Always resets the rl_lz icon. The stop task, sound and flag reset run only while a
		// recording path exists, so a call with nothing recording changes only the icon.
		rl_lz.setImageResource(R.drawable.ys_rl_luzhi_off);
		if (mRealPlayMgr != null && mRecordFilePath != null) {
			if (isPlaySound) {
				toast_short("录像已保存");
			}
			mAudioPlayUtil.playAudioFile(AudioPlayUtil.RECORD_SOUND);
			try {
				ysRealPlayerHelperStopRecordTask();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			mRecordFilePath = null;
			recordOn = false;
		}
	}

	private void stopVoiceTalk() {
		// Stops the helper's talk task when a voice manager exists, then runs the same cleanup as
		// message 115, which restores live sound.
		if (mCameraInfo != null) {
			Log.e(TAG, "stopVoiceTalk");
			talkOn = false;
			try {
				if (mVoiceTalkManager != null) {
					ysRealPlayerHelperStopVoiceTalkTask();
				}
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (NoSuchMethodException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (InvocationTargetException e1) {
				e1.printStackTrace();
			}

			handleVoiceTalkStoped();
			dj.setClickable(true);
		}
	}

	final void updateLoadingProgress(int progress) {
		// Progress steps come from handleMessage: 100 gives 20, 125 gives 40, 126 gives 60 and 127
		// gives 80. At 80 the text changes without forcing the view visible.
		if (progress != 80) {
			load.setVisibility(View.VISIBLE);
		}
		load.setText("加载监控 " + progress + "%");
	}

	void errorFinsh() {
		// Timeout end; OutTimeTask posts it to the UI thread after 100 s without a cancel.
		Toast.makeText(getApplicationContext(), "监控失败，请重试", Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * Each what code maps to one handler, and any unlisted code shows a toast with the code and
	 * finishes the page. Returning false lets the Handler's own handleMessage run as well.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		Log.e(TAG, "msg :" + msg.arg1);
		switch (msg.what) {
		case 100: {
			updateLoadingProgress(20);
			handleGetCameraInfoSuccess();
			break;
		}
		case 102: {
			handlePlaySuccess(msg);
			break;
		}
		case 103: {
			handlePlayFail(msg.arg1);
			break;
		}
		case 105: {
			handleSetVedioModeSuccess();
			break;
		}
		case 106: {
			handleSetVedioModeFail(msg.arg1);
			break;
		}
		case 107: {
			String recordPath = (String) msg.obj;
			handleRecordSuccess(recordPath);
			break;
		}
		case 108: {
			handleRecordFail(msg.arg1);
			break;
		}
		case 109: {
			String picPath = (String) msg.obj;
			handleCapturePictureSuccess(picPath);
			break;
		}
		case 110: {
			toast_short("截图失败，请重试");
			break;
		}
		case 111: {
			if (realplayErrorToast) {
				toast_short("验证码错误");
			}
			handlePasswordError(R.string.realplay_password_error_title, R.string.realplay_password_error_message3,
					R.string.realplay_password_error_message1);
			break;
		}
		// Unlike 111, it passes the encrypt-password string ids to handlePasswordError.
		case 112: {
			if (realplayErrorToast) {
				toast_short("验证码错误");
			}
			realplayErrorToast = true;
			handlePasswordError(R.string.realplay_encrypt_password_error_title,
					R.string.realplay_encrypt_password_error_message, 0);
			break;
		}
		case 113: {
			handleVoiceTalkSucceed();
			break;
		}
		case 114: {
			int httpCode = msg.arg1;
			int errorMsgId = msg.arg2;
			handleVoiceTalkFailed(httpCode, errorMsgId);
			break;
		}
		case 115: {
			handleVoiceTalkStoped();
			break;
		}
		// Accepted with no action, so it never reaches the finishing default.
		case 124: {
			break;
		}
		case 125: {
			updateLoadingProgress(40);
			break;
		}
		case 126: {
			updateLoadingProgress(60);
			break;
		}
		case 127: {
			updateLoadingProgress(80);
			break;
		}
		default: {
			toast_short("监控失败，请重试(" + msg.what + ")");
			finish();
			break;
		}
		}
		return false;
	}

	void init() {
		// Called from onCreate before initView, which reads mCameraInfo. It starts the 100 s load
		// timeout.
		timer = new Timer();
		timer.schedule(new OutTimeTask(), 100000);
		mCameraInfo = (YSCameraBean) getIntent().getParcelableExtra("CameraInfo");
		IntentFilter mScreenStatusFilter = new IntentFilter();
		mScreenStatusFilter.addAction(Intent.ACTION_USER_PRESENT);
		mScreenStatusFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(mScreenBroadcastReceiver, mScreenStatusFilter);
	}

	@Override
	public void initData() {
		// Runs after init and initView. A reflection failure is only logged, and mHandler is still
		// created. mHandler exists before onResume calls startRealPlay.
		try {
			ysGetInstance();
			ysSetLocalInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHandler = new Handler(this);
	}

	public void initView() {
		// mediafull is made unclickable below and stays so until message 100 arrives.
		setTitle(R.drawable.ym_any_back, mCameraInfo.getCameraName(), 0);
		ys_media_sv = (SurfaceView) findViewById(R.id.ys_media_sv);
		ys_media_sv.getHolder().addCallback(this);
		surfaceHolder = ys_media_sv.getHolder();
		mediafull = (ImageView) findViewById(R.id.mediafull);
		stopjiankong = (ImageView) findViewById(R.id.stopjiankong);
		lx = (ImageView) findViewById(R.id.lx);
		dj = (ImageView) findViewById(R.id.dj);
		qxdsz = (ImageView) findViewById(R.id.qxdsz);
		jt = (ImageView) findViewById(R.id.jt);
		load = (TextView) findViewById(R.id.load);
		full_line = (LinearLayout) findViewById(R.id.full_line);
		duijiang = (ImageView) findViewById(R.id.duijiang);
		jietu = (ImageView) findViewById(R.id.jietu);
		luxiang = (ImageView) findViewById(R.id.luxiang);
		rl_play = (RelativeLayout) findViewById(R.id.rl_play);

		mainlinerlayout = (LinearLayout) findViewById(R.id.mainlinerlayout);
		lzrelativelayout = (RelativeLayout) findViewById(R.id.lzrelativelayout);
		rl_lz = (ImageView) findViewById(R.id.rl_lz);

		djrelativelayout = (RelativeLayout) findViewById(R.id.djrelativelayout);
		rl_dj = (ImageView) findViewById(R.id.rl_dj);

		left_icon = (ImageView) findViewById(R.id.left_icon);
		left_icon.setVisibility(View.VISIBLE);
		left_icon.setOnClickListener(this);
		mediafull.setOnClickListener(this);
		mediafull.setClickable(false);
		stopjiankong.setOnClickListener(this);

		lx.setOnClickListener(this);
		dj.setOnClickListener(this);

		qxdsz.setOnClickListener(this);
		jt.setOnClickListener(this);
		rl_lz.setOnClickListener(this);
		rl_dj.setOnClickListener(this);

		// 横屏下功能键
		duijiang.setOnClickListener(this);
		jietu.setOnClickListener(this);
		luxiang.setOnClickListener(this);
	}

	public void noTitle(boolean bl) {
		// true hides the title bar and false shows it; onConfigurationChanged calls it on each
		// rotation.
		LinearLayout liner_title = (LinearLayout) this.findViewById(R.id.title_layout);
		if (bl) {
			liner_title.setVisibility(View.GONE);
		} else {
			liner_title.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 页面跳回此界面得操作
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Picks one of three panels from the "doWhat" extra: 1 shows the talk panel, 2 the record
		// panel, and anything else, including a missing extra read as -1, the main panel.
		int doWhat = data.getIntExtra("doWhat", -1);
		switch (doWhat) {
		case 1: { // 对讲
			mainlinerlayout.setVisibility(View.GONE);
			lzrelativelayout.setVisibility(View.GONE);
			djrelativelayout.setVisibility(View.VISIBLE);
			break;
		}
		case 2: { // 录像
			mainlinerlayout.setVisibility(View.GONE);
			lzrelativelayout.setVisibility(View.VISIBLE);
			djrelativelayout.setVisibility(View.GONE);
			break;
		}
		default:
			mainlinerlayout.setVisibility(View.VISIBLE);
			lzrelativelayout.setVisibility(View.GONE);
			djrelativelayout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 按键点击调用方法
	 */
	@Override
	public void onClick(View v) {
		// Views registered in initView all route here by id.
		switch (v.getId()) {
		// From the main panel this stops play when needed and finishes. From a sub-panel it stops
		// talk and returns to the main panel. onKeyDown does the same for Back.
		case R.id.left_icon: {
			if (mainlinerlayout.getVisibility() == View.VISIBLE) {
				if (mStatus != STATUS_STOP) {
					stopRealPlay();
				}
				finish();
			} else {
				stopVoiceTalk();
				setLayoutVis(mainlinerlayout);

			}
			break;
		}
		// This sets PAUSE only when not stopped, starting or playing. Rotation is refused while talking or recording.
		case R.id.mediafull: {
			if (mStatus != STATUS_STOP && mStatus != STATUS_START && mStatus != STATUS_PLAY) {
				mStatus = STATUS_PAUSE;
			}
			if (!(talkOn || recordOn)) {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
			break;
		}
		case R.id.stopjiankong: {
			if (mStatus != STATUS_STOP) {
				stopRealPlay();
			}
			finish();
			break;
		}
		// 竖屏下操作界面
		case R.id.lx:
			setLayoutVis(lzrelativelayout);
			break;
		case R.id.dj:
			setLayoutVis(djrelativelayout);
			break;
		case R.id.qxdsz: {
			showVedioModeDialog();
			break;
		}
		case R.id.jt:
			onCapturePicBtnClick();
			break;
		case R.id.rl_lz: // 录像
			onRecordBtnClick();
			break;
		case R.id.rl_dj: {
			Log.e(TAG, "talkOn" + talkOn);
			if (talkOn) {
				stopVoiceTalk();
			} else {
				startVoiceTalk();
			}
			break;
		}
		// 横屏下功能键
		case R.id.duijiang:
			// Landscape shortcuts switch to portrait and open the matching panel, while jietu
			// captures without rotating.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setLayoutVis(djrelativelayout);
			break;
		case R.id.jietu:
			onCapturePicBtnClick();
			break;
		case R.id.luxiang:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setLayoutVis(lzrelativelayout);
			break;
		}
	}

	/**
	 * 横竖屏变化时调用
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Landscape makes rl_play fill the window, hides the title, sets fullscreen and shows
		// full_line; portrait undoes this with the saved height. For example, a portrait height of
		// 600 px is saved, replaced by MATCH_PARENT (-1), then restored as 600.
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			layout = rl_play.getLayoutParams();
			layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
			savedLayoutHeight = layout.height;
			layout.height = ViewGroup.LayoutParams.MATCH_PARENT;
			rl_play.setLayoutParams(layout);
			noTitle(true);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			full_line.setVisibility(View.VISIBLE);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (layout == null) {
				// Reached when the first change seen is to portrait, so the current height is
				// taken as the portrait height.
				layout = rl_play.getLayoutParams();
				savedLayoutHeight = layout.height;
			}
			layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layout.height = savedLayoutHeight;
			rl_play.setLayoutParams(layout);
			noTitle(false);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			full_line.setVisibility(View.GONE);
		}
	}

	/**
	 * 界面创建时调用方法
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.ys_media;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// If the loader or either YingShiInit API is missing, it loads the jar and runs init once,
		// then checks again. A second failure shows a toast and finishes without init, so the
		// timer and views are never set up.
		super.onCreate(savedInstanceState);
		if (Constant.YingShi_dexClassLoader == null || YingShiInit.mOblatixAPI == null
		|| YingShiInit.YingShi_OblatixAPI == null) {
			SmartLoadJar smartLoadJar = new SmartLoadJar(getApplicationContext());
			smartLoadJar.checkYSjar();
			YingShiInit.init(this);
		}
		if (Constant.YingShi_dexClassLoader == null || YingShiInit.mOblatixAPI == null
		|| YingShiInit.YingShi_OblatixAPI == null) {
			toast_short("萤石加载失败，请重启应用或清除应用数据");
			finish();
		}else{
			init();
			initView();
			initData();
		}
		
	}

	/**
	 * Back behaves like the left_icon click and returns true so the default handling does not run;
	 * other keys go to super.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			if (mainlinerlayout.getVisibility() == View.VISIBLE) {
				if (mStatus != STATUS_STOP) {
					stopRealPlay();
				}
				finish();
			} else {
				stopVoiceTalk();
				setLayoutVis(mainlinerlayout);
			}
			break;
		}
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onResume() {
		// Starts only for a camera with status 1 and only from INIT or PAUSE. The PAUSE that
		// onStop sets therefore brings play back, while the STOP left by an error does not.
		super.onResume();
		if (mCameraInfo != null && mCameraInfo.getStatus() == 1
				&& (mStatus == STATUS_INIT || mStatus == STATUS_PAUSE)) {
			startRealPlay();
		}
	}

	/**
	 * 界面停止时调用方法
	 */
	@Override
	protected void onStop() {
		// Stops play, then overrides STOP with PAUSE so that onResume restarts it.
		super.onStop();
		if (mCameraInfo != null && mStatus != STATUS_STOP) {
			stopRealPlay();
			mStatus = STATUS_PAUSE;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timer is null when onCreate finished before init ran.
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * 根据传参，显示指定布局，并隐藏其余布局
	 */
	void setLayoutVis(View linearLayout) {
		// Exactly one of the three panels stays visible.
		mainlinerlayout.setVisibility(View.GONE);
		lzrelativelayout.setVisibility(View.GONE);
		djrelativelayout.setVisibility(View.GONE);
		linearLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
	}

	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		// Hands the new surface to an existing manager. Before the first startRealPlay it is only
		// stored, to be read by ysRealPlayerManagerPlaySurface().
		if (mRealPlayMgr != null) {
			try {
				ysRealPlayerManagerPlaySurface(holder);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		surfaceHolder = holder;
	}

	@Override
	public void surfaceDestroyed(final SurfaceHolder holder) {
		// Passes null to setPlaySurface so the manager no longer holds the destroyed surface.
		if (mRealPlayMgr != null) {
			try {
				ysRealPlayerManagerPlaySurface((SurfaceHolder) null);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		surfaceHolder = null;
	}

	void uiFinshToast(final String text) {
		// Posts the toast and finish to the UI thread; callable from worker threads.
		this.runOnUiThread(new Runnable() {
			public void run() { // run() 方法的操作相当于主线程，可以执行UI操作
				toast_short(text);
				finish();
			}
		});
	}

	void uiToast(final String text) {
		// Used by sendSms, which runs on a worker thread.
		this.runOnUiThread(new Runnable() {
			public void run() { // run() 方法的操作相当于主线程，可以执行UI操作
				toast_short(text);
			}
		});
	}

	/**
	 * 监听屏幕是否锁屏
	 */
	public class ScreenBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

	/**
	 * 加载监控超时后结束页面
	 */
	class OutTimeTask extends TimerTask {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					errorFinsh();
				}
			});
		}
	}

	void ysGetInstance() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		// Requires a non-null Constant.YingShi_dexClassLoader, which onCreate checks. It gets the
		// helper through getInstance(Application), then AudioPlayUtil, then LocalInfo through
		// getInstance().
		Application appClass = getApplication();
		realPlayerHelper = Constant.YingShi_dexClassLoader.loadClass("com.videogo.realplay.RealPlayerHelper");
		Method mRealPlayerHelperGetInstance = realPlayerHelper.getMethod("getInstance", new Class[] { Application.class });
		mRealPlayerHelper = mRealPlayerHelperGetInstance.invoke(realPlayerHelper, new Object[] { appClass });
		mAudioPlayUtil = AudioPlayUtil.getInstance(appClass);
		localInfo = Constant.YingShi_dexClassLoader.loadClass("com.videogo.util.LocalInfo");
		Method localInfoGetInstance = localInfo.getMethod("getInstance");
		mLocalInfo = localInfoGetInstance.invoke(localInfo);
	}

	protected void ysGetPic() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		// Creates YSPic under external storage and runs deleteDir on it, which also removes the
		// folder itself. It then calls capturePicture with that path, null Resources and 0,
		// running on getPic's worker thread.
		File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "YSPic"
				+ File.separator);
		if (!file.exists()) {
			file.mkdirs();
		}
		deleteDir(file);
		Method realPlayerManagerCapturePicture = realPlayerManager.getMethod("capturePicture", String.class,
				Resources.class, int.class);
		realPlayerManagerCapturePicture
				.invoke(mRealPlayMgr, file.getAbsolutePath(), null,0);
	}

	Boolean ysLocalInfoIsSoundOpen() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		// Returns the boxed result, which the caller unboxes in a condition.
		Method localInfoIsSoundOpen = localInfo.getMethod("isSoundOpen");
		return (Boolean) localInfoIsSoundOpen.invoke(mLocalInfo);
	}

	void ysRealPlayMgrCloseSound() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		// Each ys* wrapper looks up the method by name and parameter types on every call and
		// invokes it on the held instance. NoSuchMethodException surfaces if the loaded classes
		// lack that signature.
		Method realPlayMgrCloseSound = realPlayerManager.getMethod("closeSound");
		realPlayMgrCloseSound.invoke(mRealPlayMgr);
	}

	int ysRealPlayMgrGetRealPlayType() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		Method realPlayerManagerGetRealPlayType = realPlayerManager.getMethod("getRealPlayType");
		return (Integer) realPlayerManagerGetRealPlayType.invoke(mRealPlayMgr);
	}

	int ysRealPlayMgrGetSupportTalk() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		// Compared with TALK_HALF_DUPLEX in handleGetCameraInfoSuccess.
		Method getSupportTalk = realPlayerManager.getMethod("getSupportTalk");
		return (Integer) getSupportTalk.invoke(mRealPlayMgr);
	}

	int ysRealPlayMgrGetVideoLevel() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		Method getVideoLevel = realPlayerManager.getMethod("getVideoLevel");
		return (Integer) getVideoLevel.invoke(mRealPlayMgr);
	}

	void ysRealPlayMgrOpenSound() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		Method realPlayerManagerOpenSound = realPlayerManager.getMethod("openSound");
		realPlayerManagerOpenSound.invoke(mRealPlayMgr);
	}

	void ysRealPlayerHelperCapturePictureTask() throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		Method capturePictureTask = realPlayerHelper.getMethod("capturePictureTask",
				new Class[] { realPlayerManager });
		capturePictureTask.invoke(mRealPlayerHelper, mRealPlayMgr);
	}

	void ysRealPlayerHelperSetVedioModeTask(int vedioMode) throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		Method setVedioModeTask = realPlayerHelper.getMethod("setVedioModeTask", new Class[] { realPlayerManager,
				Handler.class, int.class });
		setVedioModeTask.invoke(mRealPlayerHelper, mRealPlayMgr, mHandler, vedioMode);
	}

	void ysRealPlayerHelperStartRealPlayTask() throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		Method realPlayerHelperStartRealPlayTask = realPlayerHelper.getMethod("startRealPlayTask", new Class[] {
				realPlayerManager, String.class });
		realPlayerHelperStartRealPlayTask.invoke(mRealPlayerHelper, mRealPlayMgr, mCameraInfo.getCameraId());
	}

	void ysRealPlayerHelperStartRealPlayTask(String password) throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		Method realPlayerHelperStartRealPlayTask = realPlayerHelper.getMethod("startRealPlayTask", new Class[] {
				realPlayerManager, String.class, String.class });
		realPlayerHelperStartRealPlayTask.invoke(mRealPlayerHelper, mRealPlayMgr, mCameraInfo.getCameraId(), password);
	}

	void ysRealPlayerHelperStartRecordTask() throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		Method startRecordTask = realPlayerHelper.getMethod("startRecordTask", new Class[] { realPlayerManager,
				Resources.class, int.class });
		startRecordTask.invoke(mRealPlayerHelper, mRealPlayMgr, getResources(), R.drawable.ys_video_file_watermark);
	}

	void ysRealPlayerHelperStartVoiceTalkTask() throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		Method startVoiceTalkTask = realPlayerHelper.getMethod("startVoiceTalkTask", new Class[] { voiceTalkManager,
				String.class, int.class });
		int easyRealplayType = 3;
		if (mRealPlayMgr != null) {
			easyRealplayType = ysRealPlayMgrGetRealPlayType();
		}
		Log.e(TAG, "ysRealPlayMgrGetRealPlayType:" + easyRealplayType);
		startVoiceTalkTask.invoke(mRealPlayerHelper, mVoiceTalkManager, mCameraInfo.getCameraId(), easyRealplayType);
	}

	void ysRealPlayerHelperStopRealPlayTask() throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		Method startRecordTask = realPlayerHelper.getMethod("stopRealPlayTask", new Class[] { realPlayerManager });
		startRecordTask.invoke(mRealPlayerHelper, mRealPlayMgr);
	}

	void ysRealPlayerHelperStopRecordTask() throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		Method startRecordTask = realPlayerHelper.getMethod("stopRecordTask", new Class[] { realPlayerManager });
		startRecordTask.invoke(mRealPlayerHelper, mRealPlayMgr);
	}

	void ysRealPlayerHelperStopVoiceTalkTask() throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		Method stopVoiceTalkTask = realPlayerHelper.getMethod("stopVoiceTalkTask", new Class[] { voiceTalkManager });
		stopVoiceTalkTask.invoke(mRealPlayerHelper, mVoiceTalkManager);
	}

	void ysRealPlayerManager() throws ClassNotFoundException, IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		realPlayerManager = Constant.YingShi_dexClassLoader.loadClass("com.videogo.realplay.RealPlayerManager");
		Constructor<?> realPlayerManagerConstructor = realPlayerManager.getConstructor(Context.class);
		mRealPlayMgr = realPlayerManagerConstructor.newInstance(this);
	}

	void ysRealPlayerManagerOpenSound() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		Method realPlayerManagerOpenSound = realPlayerManager.getMethod("openSound");
		realPlayerManagerOpenSound.invoke(mRealPlayMgr);
	}

	void ysRealPlayerManagerPlaySurface() throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		Method setPlaySurface = realPlayerManager.getMethod("setPlaySurface", SurfaceHolder.class);
		setPlaySurface.invoke(mRealPlayMgr, surfaceHolder);
	}

	void ysRealPlayerManagerPlaySurface(SurfaceHolder holder) throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		Method setPlaySurface = realPlayerManager.getMethod("setPlaySurface", SurfaceHolder.class);
		setPlaySurface.invoke(mRealPlayMgr, holder);
	}

	void ysRealPlayerManagerSetHandler() throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		Method ysrealMgrSetHandler = realPlayerManager.getMethod("setHandler", Handler.class);
		ysrealMgrSetHandler.invoke(mRealPlayMgr, mHandler);
	}

	void ysSetLocalInfo() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		// Sends the screen size in pixels and a bar height of ceil(25 × density) px to LocalInfo.
		// For example, density 1.5 gives ceil(37.5) = 38, and density 3 gives 75.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		Method localInfoSetScreenWidthHeight = localInfo.getMethod("setScreenWidthHeight", int.class, int.class);
		localInfoSetScreenWidthHeight.invoke(mLocalInfo, screenWidth, screenHeight);

		Method realPlayerManagerSetNavigationBarHeight = localInfo.getMethod("setNavigationBarHeight", new Class[] { int.class });
		DisplayMetrics dm1 = getResources().getDisplayMetrics();
		float dpi = dm1.density;
		int pixel = (int) Math.ceil(25.0F * dpi);
		realPlayerManagerSetNavigationBarHeight.invoke(mLocalInfo, pixel);
	}

	void ysSetVoiceTalkStatus(Boolean status) throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		Method setVoiceTalkStatus = voiceTalkManager.getMethod("setVoiceTalkStatus", new Class[] { Boolean.class });
		setVoiceTalkStatus.invoke(mVoiceTalkManager, status);
	}

	void ysVoiceSetHandler(Handler handler) throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		Method yeservicebackzmanagerSetHandler = voiceTalkManager.getMethod("setHandler", Handler.class);
		yeservicebackzmanagerSetHandler.invoke(mVoiceTalkManager, handler);
	}

	void ysVoiceTalkManager() throws ClassNotFoundException, IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		voiceTalkManager = Constant.YingShi_dexClassLoader.loadClass("com.videogo.voicetalk.VoiceTalkManager");
		Constructor<?> voiceTalkManagerConstructor = voiceTalkManager.getConstructor(Context.class);
		mVoiceTalkManager = voiceTalkManagerConstructor.newInstance(this);
	}
}
