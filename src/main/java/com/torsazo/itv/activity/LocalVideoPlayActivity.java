/*
 * Plays one local video full screen from a "name-path" value taken from the saved state or the
 * intent, and shows the name as the title. While the video runs, a MediaController gives playback
 * controls. On completion, the controller is hidden and detached and a replay overlay appears; its
 * button restarts from the beginning and attaches a controller again. Playback pauses in onPause,
 * and onDestroy drops the view and controller references.
 */
package com.torsazo.itv.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.data.C;

public class LocalVideoPlayActivity extends BaseActivity {
	
	private ImageView iv_lmv_replay;
	private TextView tv_lmv_replay_title;
	
	private String videoName;
	private VideoView vv_video;
	private MediaController mController;
	private TextView titleText;
	private RelativeLayout rl_lmv_replay_layout;

	@Override
	public void doInitFindView() {
		titleText = (TextView) findViewById(R.id.title_text);
		vv_video = (VideoView) findViewById(R.id.vv_video);
		rl_lmv_replay_layout = (RelativeLayout) findViewById(R.id.rl_lmv_replay_layout);
		iv_lmv_replay = (ImageView) findViewById(R.id.iv_lmv_replay);
		tv_lmv_replay_title = (TextView) findViewById(R.id.tv_lmv_replay_title);
	}

	@Override
	public void doInit(Bundle savedInstanceState) {
		titleText.setVisibility(View.VISIBLE);
		findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
		Bundle bld;
		// A recreated activity reads the video from the saved state bundle when it holds one,
		// otherwise from the intent extras.
		if (savedInstanceState == null) {
			Intent intent = LocalVideoPlayActivity.this.getIntent();
			bld = intent.getExtras();
		} else {
			bld = savedInstanceState.containsKey(C.str.currentVideo) ? savedInstanceState
					: LocalVideoPlayActivity.this.getIntent().getExtras();
		}
		// the extra holds "name-path"
		String currentVideo = bld.getString(C.str.currentVideo);
		// Split once, at the '-' before the path's leading '/', so a '-' in the name or path
		// stays in its part. For example, "clip-/sdcard/a.mp4" gives name "clip" and path
		// "/sdcard/a.mp4".
		String[] tmpStr = currentVideo.split("-(?=/)", 2);
		videoName = tmpStr[0];
		titleText.setText(videoName);
		// A value with no '-' directly before a '/' splits into one element, and tmpStr[1] then
		// throws ArrayIndexOutOfBoundsException.
		vv_video.setVideoPath(tmpStr[1]);
		
	    mController = new MediaController(this);
	    // The controller and the view are linked both ways before playback starts.
	    vv_video.setMediaController(mController);
	    mController.setMediaPlayer(vv_video);
	    vv_video.start();
	    
	    vv_video.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mController.hide();
				// With no controller attached, touching the view while the replay overlay is up
				// does not bring the controls back.
				vv_video.setMediaController(null);
				tv_lmv_replay_title.setText("重新播放："+videoName);
				rl_lmv_replay_layout.setVisibility(View.VISIBLE);
			}
		});
	    
	    iv_lmv_replay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// vv_video and mController become null only in onDestroy; a missing controller is
				// rebuilt before it is attached again.
				if (vv_video != null) {
					vv_video.seekTo(0);
					vv_video.start();
				}
				if (mController == null) {
					mController = new MediaController(LocalVideoPlayActivity.this);
				}
				vv_video.setMediaController(mController);
			    mController.setMediaPlayer(vv_video);
			    rl_lmv_replay_layout.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (vv_video != null) {
			// Playback pauses whenever the activity leaves the foreground.
			vv_video.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (vv_video != null) {
			vv_video.pause();
			// Detaches the controller and nulls both fields, so the replay listener's null checks
			// see that the activity has been destroyed.
			vv_video.setMediaController(null);
			vv_video = null;
		}
		
		if (mController != null) {
			mController = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
	@Override
	public void requestData() {

	}

	@Override
	protected int getContentView() {
		// requestWindowFeature takes effect only before the content view is set, so the title bar
		// is removed and full screen is set here, in the method that supplies the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		return R.layout.activity_localvideo_play;
	}

}
