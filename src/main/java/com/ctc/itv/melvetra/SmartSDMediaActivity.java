/*
 * Plays a live camera stream for the SDBean passed in the intent, inside the shared play screen.
 * init builds a VideoInfo and a MediaFetch that reports to the handler and draws on the surface,
 * then posts message 999 so that startPlay opens the camera. The library answers through the
 * handler. The first message 1 after an open starts a background polling thread, and a later
 * message 1 schedules a one-time cover snapshot. Mode switches close the stream, change the
 * channel id and set needsStart again, so the same open-and-poll sequence repeats. The volatile
 * playing flag lets onDestroy end the polling loop.
 */
package com.ctc.itv.melvetra;

import android.os.Handler;
import android.os.Message;

import com.melvetra.base.camera.activity.BasePlayActivity;
import com.melvetra.base.camera.jarLoader.SDPlayLoader;
import com.melvetra.base.camera.saida.bean.SDBean;
import com.melvetra.base.camera.saida.dex.MediaFetch;
import com.melvetra.base.camera.saida.dex.MediaFetchFactory;
import com.melvetra.base.camera.saida.dex.VideoInfo;
import com.melvetra.base.camera.util.SaiDaFile;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.Statistics;

public class SmartSDMediaActivity extends BasePlayActivity {

	SDBean cameraBean;
	private MediaFetch mediaFetch;
	private VideoInfo videoInfo;
	int channelMode;
	/**
	 * The cover snapshot for message 666 is taken at most once per activity, because nothing sets
	 * this back to true, not even a mode switch.
	 */
	boolean picRequested = true;
	/**
	 * Chooses how message 1 is handled: true starts the polling thread, false schedules the
	 * snapshot. Each mode switch sets it to true again.
	 */
	boolean needsStart = true;
	boolean switchingMode = false;
	/**
	 * The play_after statistic goes out only for the first message 1 that arrives while needsStart
	 * is already false.
	 */
	boolean firstStatPending = true;
	/**
	 * A Handler built with no Looper argument binds to the thread that creates the activity, so
	 * handleMessage runs there and not on the polling thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogUtils.error("SAIDA", "msg:" + msg.what + " obj" + msg.obj);
			switch (msg.what) {
			case 1:
                                        if (needsStart) {
                                           needsStart = false;
                                           SmartSDMediaActivity.this.startPlayWhenReady();
                                           mediafull.setClickable(true);
                                        } else {
                                           // The snapshot request is posted 5000 ms after this
                                           // message 1, and case 666 takes it.
                                           SmartSDMediaActivity.this.handler.sendEmptyMessageDelayed(666, 5000);

                                           if (SmartSDMediaActivity.this.firstStatPending) {
                                              SmartSDMediaActivity.this.firstStatPending = false;
                                              Statistics.onCommandEvent(SmartSDMediaActivity.this, Statistics.Command.play_after, 47);
                                           }
                                        }
                                         break;
			case 2:
				toast("监控失败");
				finish();
				break;
			case 3:
				if(msg.obj!=null){
					LogUtils.error("SAIDA", "3 msg" + msg.obj);
				}
				break;
			case 4:
			case 21:
				toast("摄像头不在线");
				finish();
				break;
			// Both init and the mode switches post 999 instead of calling startPlay directly, so
			// opencamera runs from the handler's queue.
			case 999:
				startPlay();
				break;
			case 666:
				if (picRequested) {
					picRequested = false;
					LogUtils.error("SAIDA", "GETPIC:" + getPic());
				}
			}
		}
	};
	/**
	 * It is volatile because onDestroy writes it on the main thread while the polling thread reads
	 * it.
	 */
	volatile boolean playing = true;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_sd_media;
	}

	@Override
	public void getIntents() {
		cameraBean = (SDBean) getIntent().getSerializableExtra("CameraBean");
	}

	@Override
	public String title() {
		return cameraBean.getName();
	}

	@Override
	public int setVedioModel() {
		return 6;
	}

	@Override
	public void init() {
		util = new SaiDaFile(cameraBean.getId());
		mediaFetch = new MediaFetch();
		videoInfo = new VideoInfo(cameraBean.getService(),
				cameraBean.getId(), cameraBean.getEquipadmin(),
				cameraBean.getEquippass());
		// Channel 0 is the mode that setHighMode returns to, and channel 1 is the one setMidMode
		// selects.
		videoInfo.setChannelId(0);
		channelMode = 0;
		mediaFetch.setObj(MediaFetchFactory.makeMeidaFetch(handler, surfaceView,
				videoInfo.getObj()));
		handler.sendEmptyMessage(999);
	}

	@Override
	public void startPlay() {
		LogUtils.error("SAIDA", "opencamera");
		mediaFetch.opencamera();
		Statistics.onCommandEvent(this, Statistics.Command.play_before, 47);
	

	}

	// polls once a second until the camera is ready, then starts the stream
	private void startPlayWhenReady() {
		// The loop stops in two cases: QueryCameraStatus returns 2, after real play starts on the
		// current channelMode and audio begins, or playing becomes false. Otherwise it keeps
		// checking every second.
		Thread tha = new Thread() {
			public void run() {
				while (playing) {
					try {
						// An interrupt is only printed, and the loop then checks the status as
						// usual.
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (mediaFetch != null
							&& mediaFetch.QueryCameraStatus() == 2) {
						mediaFetch.StartRealPlay(channelMode);
						mediaFetch.startAudio();
						if (switchingMode) {
							toast("切换成功");
							switchingMode = false;
						}
						break;
					}
				}
			};
		};
		tha.start();
	}

	@Override
	public void setLowMode() {
	}

	@Override
	public void setMidMode() {
		// When channel 1 is already active this returns, so the stream is not reopened for
		// nothing.
		if (channelMode == 1) {
			return;
		}
		// The old stream is closed before the channel id changes. Because needsStart is reset, the
		// next message 1 starts a new polling thread for the new channel.
		mediaFetch.close();
		videoInfo.setChannelId(1);
		channelMode = 1;
		needsStart = true;
		switchingMode = true;
		handler.sendEmptyMessage(999);
		toast("正在切换清晰度");
	}

	@Override
	public void setHighMode() {
		if (channelMode == 0) {
			return;
		}
		mediaFetch.close();
		videoInfo.setChannelId(0);
		channelMode = 0;
		needsStart = true;
		switchingMode = true;
		handler.sendEmptyMessage(999);
		toast("正在切换清晰度");
	}

	@Override
	public boolean getPic() {
		return mediaFetch.snap(util.getCover().getAbsolutePath());
	}

	@Override
	public boolean capturePic() {
		return mediaFetch.snap(util.getNewPic().getAbsolutePath());
	}

	@Override
	public boolean startTalk() {
		// Audio playback stops while talking, and stopTalk restarts it, so the two calls must come
		// in pairs.
		mediaFetch.endAudio();
		return mediaFetch.startTalk();
	}

	@Override
	public boolean stopTalk() {
		mediaFetch.startAudio();
		return mediaFetch.endTalk();
	}

	@Override
	public boolean startLocalVideoRecord() {
		// Only a return code of 1 counts as success. Any other code gives false.
		return mediaFetch.startRecord(util.getNewMov().getAbsolutePath()) == 1;

	}

	@Override
	public boolean stopLocalVideoRecord() {
		return mediaFetch.stopRecord() == 1;
	}

	@Override
	public void stop() {
		if (mediaFetch != null) {
			mediaFetch.close();
		}

	}

	@Override
	public boolean checkSDK() {
		return SDPlayLoader.getInstance().isLoader();
	}

	@Override
	protected void onDestroy() {
		// Clearing the flag makes a polling thread that is still running leave at its next
		// one-second wakeup.
		playing = false;
		super.onDestroy();
	}

}
