/*
 * Plays one local video full screen with a replay overlay. getContentView requests a title-less
 * full-screen window before the layout is used, doInitFindView looks up the views, and doInit,
 * which needs those views already found, reads the name and path, starts playback with a
 * MediaController and registers the completion and replay handlers. Completion hides the
 * controller and shows the overlay; the replay button rewinds, restarts and reattaches the
 * controller. onPause pauses playback and onDestroy clears the player and controller references.
 */
package com.ctc.melvetra.itv.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.data.C;

/**
 * 本地影片播放
 */
public class LocalVideoPlayActivity extends BaseActivity {

	MediaController mController;
	VideoView vv_video;
	RelativeLayout rl_lmv_replay_layout;
	TextView tv_lmv_replay_title;
	private ImageView iv_lmv_replay;

	private TextView titleText;
	String videoName;

	@Override
	protected int getContentView() {
		// requestWindowFeature has to run before content is set, which is why the window calls sit
		// in the method that supplies the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		return R.layout.tv_activity_localvideo_play;
	}

	@Override
	public void requestData() {
	}

	@Override
	public void doInit(Bundle savedInstanceState) {
		titleText.setVisibility(View.VISIBLE);
		this.findViewById(R.id.tv_btn_back).setVisibility(View.VISIBLE);
		Bundle data = savedInstanceState;
		// Saved state is used only when it holds currentVideo; otherwise the value comes from the
		// intent extras.
		if (data == null || data.getString(C.str.currentVideo) == null) {
			data = getIntent().getExtras();
		}
		// currentVideo is expected as "name-path", for example "Clip-/sdcard/a.mp4". The split
		// happens once, at the first '-' before the path's leading '/', so a '-' in the name or
		// path stays in its part, and a value without "-/" leaves no video[1].
		String video[] = data.getString(C.str.currentVideo).split("-(?=/)", 2);
		videoName = video[0];
		titleText.setText(videoName);
		vv_video.setVideoPath(video[1]);
		mController = new MediaController(this);
		vv_video.setMediaController(mController);
		mController.setMediaPlayer(vv_video);
		// 播放监听器
		vv_video.start();
		vv_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mController.hide();
				// Detaching the controller on completion leaves the replay overlay as the only
				// control until the replay button reattaches it.
				vv_video.setMediaController(null);
				tv_lmv_replay_title.setText("重新播放：" + videoName);
				rl_lmv_replay_layout.setVisibility(View.VISIBLE);
			}
		});
		// 重播按钮监听事件
		iv_lmv_replay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (vv_video != null) {
					vv_video.seekTo(0);
					vv_video.start();
				}
				// mController is only set to null in onDestroy, so it is rebuilt here in that case
				// before being reattached.
				if (mController == null) {
					mController = new MediaController(
							LocalVideoPlayActivity.this);
				}
				vv_video.setMediaController(mController);
				mController.setMediaPlayer(vv_video);
				rl_lmv_replay_layout.setVisibility(View.GONE);
			}
		});

	}

	@Override
	public void doInitFindView() {
		titleText = (TextView) this.findViewById(R.id.tv_title_text);
		vv_video = (VideoView) findViewById(R.id.tv_vv_video);
		rl_lmv_replay_layout = (RelativeLayout) findViewById(R.id.tv_rl_lmv_replay_layout);
		iv_lmv_replay = (ImageView) findViewById(R.id.tv_iv_lmv_replay);
		tv_lmv_replay_title = (TextView) findViewById(R.id.tv_tv_lmv_replay_title);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Pausing here stops playback when the screen leaves the foreground; onResume does not
		// restart it.
		if (vv_video != null) {
			vv_video.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Playback is paused and the controller detached before the view reference is cleared.
		if (vv_video != null) {
			vv_video.pause();
			vv_video.setMediaController(null);
			vv_video = null;
		}
		if (mController != null) {
			mController = null;
		}
		super.onDestroy();
	}
}
