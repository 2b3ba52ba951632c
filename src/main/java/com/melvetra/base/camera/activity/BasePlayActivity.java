/*
 * Abstract live-view screen for a camera. It holds a SurfaceView for the stream and controls for
 * snapshots, local recording, two-way talk, quality and full screen, and leaves every streaming
 * action to subclass methods. initData runs checkSDK: on failure it closes the screen, otherwise
 * it calls init and puts mediafullWord back into rl_play. The main, record and talk panels share
 * one place, and setLayoutVis shows one of them at a time. isRecord and isTalk track the active
 * sessions, which back, the title's back icon and the rotate key all check, and finish calls stop
 * before closing.
 */
package com.melvetra.base.camera.activity;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.melvetra.base.camera.util.CameraFile;
import com.melvetra.root.BaseActivity;

public abstract class BasePlayActivity extends BaseActivity {

	protected LinearLayout full_line;

	ImageView jietu, luxiang, duijiang, jt, stopjiankong, dj, qxdsz, lx;
	public SurfaceHolder mHolder;
	protected ImageView mediafull;
	View mediafullWord;
	public SurfaceView surfaceView;
	/**
	 * Changed only through showLx and showDj, which also re-enable the matching toggle.
	 */
	protected boolean isRecord = false;
	protected boolean isTalk = false;
	protected TextView load;
	RelativeLayout djrelativelayout, lzrelativelayout;
	protected RelativeLayout rl_play;
	LinearLayout mainlinerlayout;
	ImageView rl_lz, rl_dj;
	Dialog vedioModeDialog;

	protected CameraFile util;

	@Override
	protected int getLayoutId() {
		return R.layout.ys_media;
	}

	@Override
	public void bindView() {
		super.bindView();
		// Called first, before any view lookup in bindView.
		getIntents();
		mediafull = (ImageView) findViewById(R.id.mediafull);
		mediafullWord = findViewById(R.id.mediafull_word);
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
		surfaceView = (SurfaceView) findViewById(R.id.ys_media_sv);

		// setListener later calls setOnClickListener on it, which makes the view clickable again.
		mediafull.setClickable(false);

	}

	@Override
	public void initData() {
		super.initData();
		setTitle(R.drawable.ym_any_back, title(), 0);
		// The holder is fetched before init, so the subclass can attach the stream to it.
		mHolder = surfaceView.getHolder();
		rl_lz.setImageResource(R.drawable.ys_rl_luzhi_off);
		rl_dj.setImageResource(R.drawable.ys_rl_dj_off);
		// On failure, finish still calls stop even though init never ran, so stop must handle the
		// case where nothing was started.
		if (!checkSDK()) {
			toast("SDK加载失败");
			finish();
		} else {
			init();
			// DH and QG empty rl_play for their SDK's window and add back the key alone: its word
			// goes back on it.
			if (mediafullWord.getParent() == null) {
				// Placed just after mediafull. If mediafull is not a child of rl_play,
				// indexOfChild gives -1, so the index becomes 0 and it goes first.
				rl_play.addView(mediafullWord, rl_play.indexOfChild(mediafull) + 1);
			}
		}
	}

	@Override
	public void setListener() {
		super.setListener();
		leftIcon.setOnClickListener(this);
		mediafull.setOnClickListener(this);
		stopjiankong.setOnClickListener(this);
		lx.setOnClickListener(this);
		dj.setOnClickListener(this);
		qxdsz.setOnClickListener(this);
		jt.setOnClickListener(this);
		rl_lz.setOnClickListener(this);
		rl_dj.setOnClickListener(this);
		duijiang.setOnClickListener(this);
		jietu.setOnClickListener(this);
		luxiang.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_icon:
			// Active record and talk sessions are ended before the panel changes or the screen
			// closes.
			if (isRecord) {
				stopLocalVideoRecord();
				showLx(false);
			}
			if (isTalk) {
				stopTalk();
				showDj(false);
			}
			// From the record or talk panel this returns to the main controls. Only from the main
			// panel does it close the screen.
			if (mainlinerlayout.getVisibility() != View.VISIBLE) {
				setLayoutVis(mainlinerlayout);
			} else {
				finish();
			}

			break;
		case R.id.mediafull:
			// Rotation is refused while recording or talking. An orientation that is neither
			// landscape nor portrait does nothing.
			if (isRecord || isTalk) {
				return;
			} else {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					// Only the requested orientation is flipped here. The layout changes are made
					// in onConfigurationChanged.
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}

			break;
		case R.id.stopjiankong:
			finish();
			break;
		case R.id.dj:
			// canDj, canMode and canLx return true here. A subclass that overrides them to return
			// false turns these keys into a toast.
			if (canDj()) {
				setLayoutVis(djrelativelayout);
			} else {
				toast_short("敬请期待");
			}
			break;

		case R.id.qxdsz:
			if (canMode()) {
				showVedioModeDialog();
			} else {
				toast_short("敬请期待");
			}
			break;

		case R.id.jt:
			if (capturePic()) {
				toast_short("截图成功");
			} else {
				toast_short("截图失败");
			}
			break;
		// jietu behaves exactly like jt.
		case R.id.jietu:
			if (capturePic()) {
				toast_short("截图成功");
			} else {
				toast_short("截图失败");
			}
			break;
		case R.id.lx:
			if (canLx()) {
				setLayoutVis(lzrelativelayout);
			} else {
				toast_short("敬请期待");
			}
			break;
		case R.id.luxiang:
			// Forces portrait before opening the panel; duijiang does the same below.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setLayoutVis(lzrelativelayout);
			break;
		case R.id.duijiang:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setLayoutVis(djrelativelayout);
			break;
		case R.id.rl_lz:
			// The toggle stays disabled until showLx re-enables it, so a second tap cannot land
			// while the call is running. Recording is shown as off after a stop, whatever
			// stopLocalVideoRecord returns.
			rl_lz.setClickable(false);
			if (isRecord) {
				stopLocalVideoRecord();
				showLx(false);
			} else {
				if (startLocalVideoRecord()) {
					showLx(true);
				} else {
					showLx(false);
				}
			}
			break;
		case R.id.rl_dj:
			rl_dj.setClickable(false);
			if (isTalk) {
				stopTalk();
				showDj(false);
			} else {
				// The talk state follows startTalk's result: false leaves the toggle off.
				showDj(startTalk());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reads setVedioModel as a bit set: 1 for low, 2 for mid, 4 for high, so 5 shows low and high.
	 * Any other value, including 0, shows all three. Each choice calls its set mode method and
	 * closes the dialog, and a new dialog is built on every call.
	 */
	private void showVedioModeDialog() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.ys_dialog_vediomode, null);
		vedioModeDialog = new Dialog(this, R.style.myDialogTheme);
		vedioModeDialog.setContentView(view);
		View cacel = view.findViewById(R.id.cacel);
		View low = view.findViewById(R.id.ys_low);
		View mid = view.findViewById(R.id.ys_mid);
		View high = view.findViewById(R.id.ys_high);
		low.setVisibility(View.GONE);
		mid.setVisibility(View.GONE);
		high.setVisibility(View.GONE);

		int mode = setVedioModel();
		switch (mode) {
		case 1:
			low.setVisibility(View.VISIBLE);
			break;
		case 2:
			mid.setVisibility(View.VISIBLE);
			break;
		case 3:
			low.setVisibility(View.VISIBLE);
			mid.setVisibility(View.VISIBLE);
			break;
		case 4:
			high.setVisibility(View.VISIBLE);
			break;
		case 5:
			low.setVisibility(View.VISIBLE);
			high.setVisibility(View.VISIBLE);
			break;
		case 6:
			mid.setVisibility(View.VISIBLE);
			high.setVisibility(View.VISIBLE);
			break;
		case 7:
			low.setVisibility(View.VISIBLE);
			mid.setVisibility(View.VISIBLE);
			high.setVisibility(View.VISIBLE);
			break;
		default:
			low.setVisibility(View.VISIBLE);
			mid.setVisibility(View.VISIBLE);
			high.setVisibility(View.VISIBLE);
			break;
		}

		cacel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				vedioModeDialog.dismiss();
			}
		});

		low.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setLowMode();
				vedioModeDialog.dismiss();
			}
		});
		mid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setMidMode();
				vedioModeDialog.dismiss();
			}
		});
		high.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setHighMode();
				vedioModeDialog.dismiss();
			}
		});
		vedioModeDialog.show();
	}

	/**
	 * The height of rl_play saved when going landscape and restored when returning to portrait,
	 * together with the params object it came from.
	 */
	int savedHeight;
	ViewGroup.LayoutParams layout;

	@Override
	public void onBackPressed() {
		if (isRecord) {
			stopLocalVideoRecord();
			showLx(false);
		}
		if (isTalk) {
			stopTalk();
			showDj(false);
		}
		if (mainlinerlayout.getVisibility() != View.VISIBLE) {
			setLayoutVis(mainlinerlayout);
		} else {
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
			// The player fills the screen, and its previous height is saved so portrait can
			// restore it.
			layout = rl_play.getLayoutParams();
			layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
			savedHeight = layout.height;
			layout.height = ViewGroup.LayoutParams.MATCH_PARENT;
			rl_play.setLayoutParams(layout);
			noTitle(true);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			full_line.setVisibility(View.VISIBLE);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏

			// layout is null if portrait arrives before any landscape change. In that case only
			// the title and window flags are restored.
			if (layout != null) {
				layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
				layout.height = savedHeight;
				rl_play.setLayoutParams(layout);
			}
			noTitle(false);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			full_line.setVisibility(View.GONE);
		}
	}

	public void noTitle(boolean full) {
		// The title bar comes from the library's resources, not from the app's layout ids.
		LinearLayout layout = (LinearLayout) findViewById(com.garrevan.lib.R.id.title_layout);
		if (full) {
			layout.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The only path that changes isRecord. It also re-enables rl_lz after its tap disabled it.
	 */
	protected void showLx(boolean is) {
		isRecord = is;
		rl_lz.setClickable(true);
		if (is) {
			rl_lz.setImageResource(R.drawable.ys_rl_luzhi_on);
		} else {
			rl_lz.setImageResource(R.drawable.ys_rl_luzhi_off);
		}
	}

	/**
	 * Same pattern as showLx, for isTalk and rl_dj.
	 */
	protected void showDj(boolean is) {
		isTalk = is;
		rl_dj.setClickable(true);
		if (is) {
			rl_dj.setImageResource(R.drawable.ys_rl_dj_on);
		} else {
			rl_dj.setImageResource(R.drawable.ys_rl_dj_off);
		}
	}

	/**
	 * Example: passing lzrelativelayout hides all three panels and then shows the record panel.
	 * Any view other than the three panels is ignored.
	 */
	void setLayoutVis(View v) {
		if (v.getId() == R.id.mainlinerlayout
				|| v.getId() == R.id.lzrelativelayout
				|| v.getId() == R.id.djrelativelayout) {
			mainlinerlayout.setVisibility(View.GONE);
			lzrelativelayout.setVisibility(View.GONE);
			djrelativelayout.setVisibility(View.GONE);
			v.setVisibility(View.VISIBLE);
		}
	}

	public abstract boolean stopLocalVideoRecord();

	public abstract boolean startLocalVideoRecord();

	public abstract boolean stopTalk();

	public abstract boolean startTalk();

	public abstract boolean getPic();

	/**
	 * 截图
	 * 
	 */
	public abstract boolean capturePic();

	/**
	 * 请求视频
	 * 
	 */
	public abstract void startPlay();

	/**
	 * 检测SDK
	 */
	public abstract boolean checkSDK();

	/**
	 * 返回可选的清晰度模式
	 */
	public abstract int setVedioModel();

	public abstract void setLowMode();

	public abstract void setMidMode();

	public abstract void setHighMode();

	public abstract void init();

	/**
	 * Called from finish on every close, including after a failed checkSDK.
	 */
	public abstract void stop();

	public abstract void getIntents();

	public abstract String title();

	protected boolean canDj() {
		return true;
	}

	protected boolean canLx() {
		return true;
	}

	protected boolean canMode() {
		return true;
	}

	/**
	 * stop runs before super.finish, so the subclass tears down streaming on every exit path that
	 * goes through finish.
	 */
	@Override
	public void finish() {
		stop();
		super.finish();
	}
}
