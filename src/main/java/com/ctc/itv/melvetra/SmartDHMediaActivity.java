/*
 * Plays a camera's live stream in an LCOpenSDK play window and adds recording, snapshots and
 * two-way talk to the base player. init builds the window and starts playback, and the window
 * listener reports results back; result "4" takes the cover snapshot. streamMode is shared between
 * the quality setters and startPlay, which passes it to playRtspReal. Quality switches stop the
 * stream and restart it, while talk mutes playback audio until stopTalk turns it back on.
 */
package com.ctc.itv.melvetra;

import android.view.View;

import com.melvetra.base.camera.activity.BasePlayActivity;
import com.melvetra.base.camera.dahua.bean.DeviceBean;
import com.melvetra.base.camera.dahua.dex.LCOpenSDK_EventListener;
import com.melvetra.base.camera.dahua.dex.LCOpenSDK_PlayWindow;
import com.melvetra.base.camera.dahua.dex.LCOpenSDK_Talk;
import com.melvetra.base.camera.dahua.dex.LCOpenSDK_TalkerListener;
import com.melvetra.base.camera.dahua.listener.EventListener;
import com.melvetra.base.camera.dahua.listener.TalkerListener;
import com.melvetra.base.camera.jarLoader.DHSDKLoader;
import com.melvetra.base.camera.util.DaHuaFile;
import com.melvetra.base.camera.util.DaHuaUtil;
import com.melvetra.utils.LogUtils;

public class SmartDHMediaActivity extends BasePlayActivity implements View.OnClickListener {
	static String logTag = "DAHUA";
	LCOpenSDK_PlayWindow playWindow;

	DaHuaFile dahuaFile;

	private DeviceBean cameraBean;
	int streamMode = 0; // 0高码流，1 低码流

	@Override
	public int setVedioModel() {
		return 6;
	}

	@Override
	public void setMidMode() {
		// Mid quality maps to streamMode 1. If it is already 1 nothing happens; otherwise the
		// running stream stops before restarting with the new mode.
		if (streamMode == 1) {
			return;
		}
		playWindow.stopRtspReal();
		streamMode = 1;
		startPlay();
	}

	@Override
	public void setHighMode() {
		// High quality maps to streamMode 0, with the same guard and restart as setMidMode.
		if (streamMode == 0) {
			return;
		}
		playWindow.stopRtspReal();
		streamMode = 0;
		startPlay();
	}

	@Override
	public void setLowMode() {
	}

	@Override
	public void getIntents() {
		cameraBean = (DeviceBean) getIntent().getSerializableExtra("CameraBean");
	}

	@Override
	public String title() {
		return cameraBean.getName();
	}

	@Override
	public void init() {
		// Relies on getIntents having set cameraBean. The file helper is built before playback
		// because recording and snapshots write through it.
		dahuaFile = new DaHuaFile(cameraBean.getDeviceId());
		setupPlayWindow();
		startPlay();
	}

	private void setupPlayWindow() {
		// rl_play is cleared before initPlayWindow fills it. The base overlays mediafull, load and
		// full_line are added back afterwards, so they are drawn above the video.
		rl_play.removeAllViews();
		playWindow = new LCOpenSDK_PlayWindow();
		playWindow.initPlayWindow(this, rl_play, 0);
		mediafull.setClickable(true);
		load.setVisibility(View.GONE);

		// 播放视频监听
		playWindow.setWindowListener(new LCOpenSDK_EventListener(new EventListener() {

			@Override
			public void onPlayerResult(int cmd, final String msg, final int error) {
				// Results are handled on the UI thread because they show toasts, finish the screen
				// and change views.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Error 99, or msg "0", "1" or "3", closes the screen. "4" marks playback
						// as started. Any other msg is ignored, and the loading text stays.
						if (error == 99) {
							toast("播放失败");
							finish();
							return;
						}
						if (msg.equals("0")) {
							toast("播放失败");
							finish();
						} else if (msg.equals("1")) {
							toast("播放失败");
							finish();
						} else if (msg.equals("3")) {
							toast("播放失败");
							finish();
						} else if (msg.equals("4")) { // 播放成功
							mediafull.setClickable(true);
							load.setVisibility(View.GONE);
							// Once playback reports success, a snapshot is saved as the camera's
							// cover image.
							getPic();
						}
					}
				});
			}
		}));
		rl_play.addView(mediafull);
		rl_play.addView(load);
		rl_play.addView(full_line);
		load.setText("加载监控 15%");
	}

	@Override
	public boolean checkSDK() {
		return DHSDKLoader.getInstance().isLoader();
	}

	@Override
	public boolean startLocalVideoRecord() {
		// Records into a new movie file; only a return value of 1 counts as started.
		int result = playWindow.startRecord(dahuaFile.getNewMov().getAbsolutePath());
		LogUtils.error(logTag, "startRecord:" + result);
		if (result == 1) {
			toast("录像开始");
			return true;
		} else {
			toast("录像失败");
			return false;
		}
	}

	@Override
	public boolean stopLocalVideoRecord() {
		toast("录像结束");
		// Any non-negative stopRecord result counts as success. The toast shows before that result
		// is known.
		return playWindow.stopRecord() >= 0;
	}

	@Override
	public boolean startTalk() {
		LogUtils.error(logTag, "startTalk");
		toast("正在开启对讲");
		// Error 99, or results "-1000", "0", "1" or "3", end the talk through stopTalk. "4" shows
		// the talk controls, and other results are ignored.
		LCOpenSDK_Talk.setListener(new LCOpenSDK_TalkerListener(new TalkerListener() {
			@Override
			public void onTalkResult(String result, int error) {
				if (error == 99) {
					toast("开启对讲失败");
					stopTalk();
					return;
				}
				if (result.equals("-1000")) {
					toast("开启对讲失败");
					stopTalk();
				} else if (result.equals("0")) {
					toast("开启对讲失败");
					stopTalk();
				} else if (result.equals("1")) {
					toast("开启对讲失败");
					stopTalk();
				} else if (result.equals("3")) {
					toast("开启对讲失败");
					stopTalk();
				} else if (result.equals("4")) { // 对讲开启成功
					toast("开启对讲成功");
					showDj(true);
				}
			}

			@Override
			public void onTalkPlayReady() {
			}
		}));
		// 停止播放声音
		playWindow.stopAudio();
		// Playback audio is stopped just before this, and stopTalk plays it again. The method
		// returns false at once; success is signalled only when the listener calls showDj.
		LCOpenSDK_Talk.playTalk(DaHuaUtil.session, cameraBean.getDeviceId());
		return false;
	}

	@Override
	public boolean stopTalk() {
		LCOpenSDK_Talk.stopTalk();
		playWindow.playAudio();
		toast("对讲结束");
		return true;
	}

	@Override
	public boolean capturePic() {
		// The snapshot counts as taken only when snapShot returns 1.
		if (playWindow.snapShot(dahuaFile.getNewPic().getAbsolutePath()) == 1) {
			return true;
		}
		return false;
	}

	@Override
	public boolean getPic() {
		// Same snapshot as capturePic, but written to the cover file instead of a new picture
		// file.
		if (playWindow.snapShot(dahuaFile.getCover().getAbsolutePath()) == 1) {
			return true;
		}
		return false;
	}

	@Override
	public void startPlay() {
		playWindow.playRtspReal(DaHuaUtil.session, cameraBean.getDeviceId(), 0, streamMode);
	}

	@Override
	public void stop() {
		// The stop is posted to the UI thread rather than run on the caller's thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				playWindow.stopRtspReal();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The play window is released after the base class has torn down.
		playWindow.uninitPlayWindow();
	}

}
