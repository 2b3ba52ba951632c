/*
 * Plays the live stream at AppData.tysxLiveUrl on a NewSurfaceView with an auto-hiding control
 * overlay, a volume bar and a button for sending the program to a TV. preInitView checks free
 * storage, doInitFindView binds views and listeners, doInit reads the Program extra and the
 * current volume, and onCreateComplete calls playVideo, which prepares a new MediaPlayer
 * asynchronously. onPrepared and onVideoSizeChanged both can call startVideoPlayback, which scales
 * the surface and arms a MEDIA_STATE watchdog in updateHandler that restarts the stream when it is
 * not playing. mMediaPlayer, mIsVideoReadyToBePlayed and the video size are shared state.
 * Completion, error and destroy all release the player, reset that state and drop pending watchdog
 * messages.
 */
package com.torsazo.itv.activity;

import com.ctc.melvetra.itv.activity.ProgramDetailActivity;

import com.ctc.melvetra.itv.activity.BaseActivity;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.engine.DlnaCtrlPoint;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.utils.CommonUtils;
import com.ctc.melvetra.itv.widget.NewSurfaceView;
import com.torsazo.itv.widget.NewVerticalSeekBar;
import com.ctc.melvetra.itv.utils.StringUtils;

public class MediaPlayerActivity extends BaseActivity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, View.OnClickListener,
		NewSurfaceView.OnSurfaceCreatedListener,AudioManager.OnAudioFocusChangeListener{
	private static final String TAG = "MediaPlayerActivity";
	private NewSurfaceView mPreview;
	private MediaPlayer mMediaPlayer;

	private LinearLayout bufferingLayout;
	TextView bufferPercent;
	private TextView loadingTips;
	private RelativeLayout topLayout;
	private Button btnBack;
	private TextView title;
	private ImageView playList;
	private RelativeLayout bottomLayout;
	private ImageButton playBtn;
	private ImageButton volBtn;
	private NewVerticalSeekBar volBar;
	private SeekBar playProgress;
	private RelativeLayout throwBtn;
	private int mVideoWidth;
	private int mVideoHeight;
	/**
	 * Set true only in onPrepared and cleared by doCleanUp and restartPlay; it gates the
	 * play/pause button and whether a size change may start playback.
	 */
	private boolean mIsVideoReadyToBePlayed = false;
	/**
	 * True when the intent carries a non-empty "programDetail" string; tvPlay then returns a
	 * result instead of opening a new detail screen.
	 */
	boolean fromProgramDetail = false;

	/**
	 * Only ever LIVE here, so the play button and progress bar start disabled; onBufferingUpdate
	 * later re-enables the play button.
	 */
	private int playType = LIVE;
	private static final int LIVE = 1;
	static final int PROGRESS_CHANGE = 1;
	/**
	 * The literal 2 used by the key, overlay and volume-bar code is this same message code.
	 */
	static final int HIDE_CONTOLLER = 2;
	static final int MEDIA_STATE = 3;

	static final int HIDE_DELAY = 6000;
	Program program;
	
	@Override
	public void preInitView() {
		// Free bytes divided by 1024*1024 gives whole MiB; 31 MiB passes, while exactly 30 shows
		// the low-storage toast and finishes the activity.
		long sd = CommonUtils.getAvailableInternalMemorySize();
		boolean enough = sd/(1024*1024) > 30;
		if (!enough) {
			Toast.makeText(getApplicationContext(), "手机空间不足，无法播放，请您清理空间后重试", Toast.LENGTH_LONG).show();
			finish();
		}
	}
	
	/**
	 * Reuses the existing player: reset returns it to idle, so the data source must be set and
	 * prepared again, and onPrepared restarts playback. Exceptions are only printed, with no error
	 * callback.
	 */
	private void restartPlay() {
		bufferingLayout.setVisibility(View.VISIBLE);
		loadingTips.setVisibility(View.VISIBLE);
		loadingTips.setText(getString(R.string.loading_wait));
		mMediaPlayer.reset();
		mIsVideoReadyToBePlayed = false;
		try {
			mMediaPlayer.setDataSource(AppData.tysxLiveUrl);
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void doInitFindView() {
		mPreview = (NewSurfaceView) findViewById(R.id.surface);
		topLayout=(RelativeLayout) findViewById(R.id.top_layout);
		btnBack=(Button) findViewById(R.id.btn_back);
		title=(TextView) findViewById(R.id.video_title);
		playList=(ImageView) findViewById(R.id.video_list);

		bottomLayout=(RelativeLayout) findViewById(R.id.bottom_layout);
		playBtn=(ImageButton) findViewById(R.id.tool_play);
		volBtn=(ImageButton) findViewById(R.id.tool_vol);
		playProgress=(SeekBar) findViewById(R.id.tool_progress);
		volBar=(NewVerticalSeekBar) findViewById(R.id.vol);
		throwBtn=(RelativeLayout) findViewById(R.id.tool_throw);

		bufferingLayout = (LinearLayout) findViewById(R.id.videoplay_progress_tv1);
		bufferPercent = (TextView) findViewById(R.id.videoplay_progress_tv_txt);
		loadingTips = (TextView) findViewById(R.id.videoplay_progress_tv_txt1);

		if (playType == LIVE) {
			playBtn.setEnabled(false);
			playProgress.setEnabled(false);
		}

		btnBack.setOnClickListener(this);
		playList.setOnClickListener(this);
		playBtn.setOnClickListener(this);
		volBtn.setOnClickListener(this);
		throwBtn.setOnClickListener(this);
		mPreview.setOnClickListener(this);
		mPreview.setListener(this);
		volBar.setOnSeekBarChangeListener(volListener);
	}

	/**
	 * HIDE_CONTOLLER hides the overlay and keeps isShow in sync. MEDIA_STATE is a watchdog: it
	 * restarts a stream that is not playing, hides the loading tips, and reposts itself every 10
	 * seconds.
	 */
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HIDE_CONTOLLER:
				hiderController();
				isShow = false;
				break;
			case MEDIA_STATE:
				removeMessage(MEDIA_STATE);
				// A deliberate pause doesn't reach this because both pausing paths remove pending
				// MEDIA_STATE messages.
				if (!mMediaPlayer.isPlaying()) {
					restartPlay();
				}
				if (loadingTips.getVisibility() == View.VISIBLE) {
					loadingTips.setVisibility(View.GONE);
					bufferingLayout.setVisibility(View.GONE);
				}
				updateHandler.sendEmptyMessageDelayed(MEDIA_STATE, 10000);
				break;
			}
		}
	};

	private int currentPercent = 0;

	@Override
	public void doInit(Bundle bundle) {
		if (bundle == null) {
			bundle = getIntent().getExtras();
		}
		// The program is read from the intent itself. When it is missing, finish() only schedules
		// closing, so initVolume still runs and the title is guarded separately.
		program = (Program) getIntent().getSerializableExtra("program");
		String flagStr = getIntent().getStringExtra("programDetail");
		currentPercent = getIntent().getIntExtra("startTime", 0);
		if(StringUtils.isNotEmpty(flagStr))
			fromProgramDetail = true;
		if (program == null) {
			finish();
		}
		initVolume();
		if (program != null) {
			title.setText(program.programName);
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_mediaplayer;
	}
	
	@Override
	public void requestData() {
	}

	boolean isShow = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// Tapping the video toggles the overlay; showing it also schedules the auto-hide.
		case R.id.surface:
			if (isShow) {
				hiderController();
				isShow = false;
			} else {
				isShow = true;
				showController();
			}
			break;
		case R.id.tool_play:
			// Clicks are ignored until prepared. Pausing drops the watchdog so it won't restart
			// the stream. Resuming re-arms it after 10 seconds, but only once a video size has
			// been recorded.
			if (mIsVideoReadyToBePlayed) {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.pause();
					updateHandler.removeMessages(MEDIA_STATE);
					playBtn.setImageResource(R.drawable.pause);
				} else {
					mMediaPlayer.start();
					updateHandler.removeMessages(MEDIA_STATE);
					if (mVideoWidth > 0) {
						updateHandler.sendEmptyMessageDelayed(MEDIA_STATE, 10000);
					}
					playBtn.setImageResource(R.drawable.play);
				}
			}
			break;
		case R.id.tool_vol:
			if (volBar.getVisibility() == View.GONE) {
				volBar.setVisibility(View.VISIBLE);
			} else {
				volBar.setVisibility(View.GONE);
			}
			break;
		case R.id.tool_throw:
			tvPlay();
			break;
		case R.id.video_list:
			Toast.makeText(this, "剧集", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
		// Every click is passed on to the base class after local handling.
		super.onClick(v);
	}

	/**
	 * 电视播放该节目
	 */
	private void tvPlay( ) {
		// 检测遥控是否可用
		if (!DlnaCtrlPoint.CheckAvailableDevice(AppData.stbId)) {
			// 遥控不可用,提示绑定
			showCustomDialog(ViewIds.tv_dialog_warning_tobind, getString(R.string.bind_warning), R.string.ok);
		} else if(fromProgramDetail) {
			// When opened from the program detail screen, it reports RESULT_OK back to that caller
			// and closes.
			setResult(RESULT_OK);
			finish();
		} else {
			// Otherwise it opens the detail screen with the program and an "isThrow" marker, using
			// request code 0.
			Bundle bundle = new Bundle();
			bundle.putSerializable("currentProgram", program);
			bundle.putString("isThrow", "throw");
			openActivity(ProgramDetailActivity.class, bundle, 0);
		}
	}


	/**
	 * Builds a fresh player on each call after doCleanUp resets size and readiness. The display is
	 * taken from mPreview's holder. Any setup failure goes to onError, which closes the activity.
	 */
	private void playVideo() {
		doCleanUp();
		try {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setDataSource(AppData.tysxLiveUrl);
			mMediaPlayer.setDisplay(mPreview.getSurfaceHolder());
			mMediaPlayer.setScreenOnWhilePlaying(true);
			// Set listeners
			mMediaPlayer.setOnBufferingUpdateListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnVideoSizeChangedListener(this);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.prepareAsync();
		} catch (Exception ex) {
			AppLog.warn(TAG, "Unable to open content: " + AppData.tysxLiveUrl, ex);
			onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	/**
	 * The fixed surface size and the 5-second watchdog apply only when a size is known. The player
	 * starts regardless.
	 */
	private void startVideoPlayback() {
		AppLog.error(TAG, "startVideoPlayback");
		if (mVideoWidth > 0) {
			mPreview.getSurfaceHolder().setFixedSize(mVideoWidth, mVideoHeight);
			updateHandler.sendEmptyMessageDelayed(MEDIA_STATE, 5000);
		}
		mMediaPlayer.start();
	}

	/**
	 * Percentages above 97 hide the indicator and enable the play button. Lower values show, for
	 * example, "45%" and disable the button while buffering.
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		loadingTips.setVisibility(View.GONE);
		bufferingLayout.setVisibility(View.VISIBLE);
		if (percent > 97) {
			bufferingLayout.setVisibility(View.GONE);
			if (!playBtn.isEnabled()) playBtn.setEnabled(true);
		} else {
			if (playBtn.isEnabled()) playBtn.setEnabled(false);
			bufferPercent.setText(percent + "%");
		}
	}

	/**
	 * The end of the stream closes the activity.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.d(TAG, "onCompletion called");
		releaseMediaPlayer();
		doCleanUp();
		finish();
		updateHandler.removeMessages(MEDIA_STATE);
	}

	/**
	 * Fits the video to the screen while keeping its aspect ratio; cross-multiplying avoids
	 * division until the end. For 640x480 on a 1920x1080 screen, 691200 < 921600, so the width
	 * becomes 1080*640/480 = 1440 and the height 1080. Equal ratios keep the raw size.
	 */
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		AppLog.error(TAG, "onVideoSizeChanged called");
		// Zero dimensions are ignored before any field changes, so mVideoWidth keeps its earlier
		// value.
		if (width == 0 || height == 0) {
			AppLog.error(TAG, "invalid video width(" + width + ") or height(" + height + ")");
			return;
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		full_width = dm.widthPixels;
		full_height = dm.heightPixels;
		AppLog.error(TAG, "screenWidth:" + full_width + ",screenHeight:" + full_height);
		mVideoWidth = width;
		mVideoHeight = height;
		if (mVideoWidth > 0 && mVideoHeight > 0) {
			if (mVideoWidth * full_height > full_width * mVideoHeight) {
				mVideoHeight = full_width * mVideoHeight / mVideoWidth;
				mVideoWidth = full_width;
			} else if (mVideoWidth * full_height < full_width * mVideoHeight) {
				mVideoWidth = full_height * mVideoWidth / mVideoHeight;
				mVideoHeight = full_height;
			}
		}
		AppLog.error(TAG, "width:" + mVideoWidth + ",height:" + mVideoHeight);
		// Starts here only if already prepared; otherwise onPrepared will start playback.
		if (mIsVideoReadyToBePlayed) {
			startVideoPlayback();
		}
	}

	/**
	 * Screen size in pixels, refreshed on each video size change.
	 */
	int full_width;
	int full_height;

	@Override
	public void onPrepared(MediaPlayer mediaplayer) {
		AppLog.error(TAG, "onPrepared called");
		mIsVideoReadyToBePlayed = true;
		if (mIsVideoReadyToBePlayed) {
			startVideoPlayback();
		}
	}

	/**
	 * Returning true marks the error as handled, so MediaPlayer won't call onCompletion; the
	 * activity still closes.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		releaseMediaPlayer();
		doCleanUp();
		finish();
		updateHandler.removeMessages(MEDIA_STATE);
		return true;
	}

	/**
	 * Pauses only a prepared, playing player and drops the watchdog so it won't restart playback
	 * in the background.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mMediaPlayer != null && mIsVideoReadyToBePlayed && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			updateHandler.removeMessages(MEDIA_STATE);
			playBtn.setImageResource(R.drawable.pause);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppLog.error(TAG,"onDestroy called");
		close();
	}

	/**
	 * The watchdog is removed so a queued MEDIA_STATE can't reach the now-null player.
	 */
	private void close() {
		releaseMediaPlayer();
		doCleanUp();
		updateHandler.removeMessages(MEDIA_STATE);
	}

	/**
	 * Nulling the field lets the null checks, such as the one in onPause, skip a released player.
	 */
	private void releaseMediaPlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	private void doCleanUp() {
		mVideoWidth = 0;
		mVideoHeight = 0;
		mIsVideoReadyToBePlayed = false;
	}

	int maxVolume;

	AudioManager audioManage;

	/**
	 * Volume keys step the music stream by one, clamp it to 0..maxVolume and mirror it as a
	 * percentage. With a maximum of 15, going up from 7 gives 8, and 100*8/15 = 53. The bar is
	 * shown and its hide is rescheduled. Back finishes, handled keys return true, and other keys
	 * go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int currVolum = 0;
		int progress = 0;
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			updateHandler.removeMessages(2);
			currVolum = audioManage.getStreamVolume(AudioManager.STREAM_MUSIC);
			currVolum--;
			if (currVolum <= 0) {
				currVolum = 0;
			}
			audioManage.setStreamVolume(AudioManager.STREAM_MUSIC, currVolum, 0);
			progress = 100 * currVolum / maxVolume;
			volBar.setVisibility(View.VISIBLE);
			volBar.setProgress(progress);
			updateHandler.sendEmptyMessageDelayed(2, HIDE_DELAY);
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			updateHandler.removeMessages(2);
			currVolum = audioManage.getStreamVolume(AudioManager.STREAM_MUSIC);
			currVolum++;
			if (currVolum >= maxVolume) {
				currVolum = maxVolume;
			}
			audioManage.setStreamVolume(AudioManager.STREAM_MUSIC, currVolum, 0);
			progress = 100 * currVolum / maxVolume;
			volBar.setVisibility(View.VISIBLE);
			volBar.setProgress(progress);
			updateHandler.sendEmptyMessageDelayed(2, HIDE_DELAY);
			break;
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	/**
	 * Hiding also hides the volume bar, which showController does not reopen.
	 */
	private void hiderController() {
		topLayout.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		throwBtn.setVisibility(View.GONE);
		volBar.setVisibility(View.GONE);
	}

	private void showController() {
		topLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		throwBtn.setVisibility(View.VISIBLE);
		updateHandler.sendEmptyMessageDelayed(2, HIDE_DELAY);
	}

	/**
	 * Touching the bar cancels the pending hide, and releasing it hides after 5 seconds. User
	 * moves map the percentage back to a volume step, so 40 with a maximum of 15 gives 15*40/100 =
	 * 6.
	 */
	NewVerticalSeekBar.OnSeekBarChangeListener volListener = new NewVerticalSeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(NewVerticalSeekBar vBar) {
			updateHandler.sendEmptyMessageDelayed(2, 5000);
		}

		@Override
		public void onStartTrackingTouch(NewVerticalSeekBar vBar) {
			updateHandler.removeMessages(2);
		}

		@Override
		public void onProgressChanged(NewVerticalSeekBar vBar, int progress, boolean fromUser) {
			if (fromUser) {
				int currenrVol = maxVolume * progress / 100;
				audioManage.setStreamVolume(AudioManager.STREAM_MUSIC, currenrVol, -2);
			}
		}
	};

	/**
	 * Must run after doInitFindView because it writes to volBar. The bar starts at the current
	 * volume as a percentage of the maximum.
	 */
	private void initVolume() {
		audioManage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 获取系统最大音量
		int now = audioManage.getStreamVolume(AudioManager.STREAM_MUSIC);// 获取当前值
		int progress = 100 * now / maxVolume;
		volBar.setProgress(progress);
	}

	@Override
	public void onCreateComplete() {
		playVideo();
	}

	/**
	 * Focus changes are only logged; playback is neither paused nor lowered.
	 */
	@Override
	public void onAudioFocusChange(int focusChange) {
		AppLog.error(TAG,"onAudioFocusChange");
	}
}
