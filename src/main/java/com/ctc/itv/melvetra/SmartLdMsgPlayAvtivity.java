/*
 * Plays one recorded message video on a SurfaceView through a record play facade. bindView reads
 * the device and record extras, prepares the surface and builds the play-status listener.
 * surfaceCreated then makes a fresh facade, connects, and on success starts playback with that
 * listener. Once playback starts, progressHandler polls progress into the seek bar every second
 * and, five seconds in, saves a capture at the LanDingFile path keyed by the record's creation
 * time. finish clears pending handler messages and destroys the facade.
 */
package com.ctc.itv.melvetra;

import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

import com.meldelin.ipcplatform.facade.TWRecordPlayFacade;
import com.meldelin.ipcplatform.facade.entity.device.DeviceInfo;
import com.meldelin.ipcplatform.facade.entity.device.RecordInfo;
import com.meldelin.ipcplatform.facade.entity.record.OnRecordConnectStatusChangeListener;
import com.meldelin.ipcplatform.facade.entity.record.OnRecordPlayStatusChangedListener;
import com.meldelin.ipcplatform.facade.entity.record.RecordConnectStatus;
import com.meldelin.ipcplatform.facade.entity.record.RecordPlayStatus;
import com.meldelin.ipcplatform.facade.entity.record.SeekToResult;
import com.meldelin.ipcplatform.facade.entity.record.SeekToResultListener;
import com.meldelin.ipcplatform.facade.factory.TWFacadeFactory;
import com.melvetra.base.camera.util.CameraFile;
import com.melvetra.base.camera.util.LanDingFile;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;

import java.io.File;

public class SmartLdMsgPlayAvtivity extends BaseActivity implements SurfaceHolder.Callback{
	private static final String TAG = "SmartLdMsgPlayAvtivity";
	
	TWRecordPlayFacade playFacade;
	DeviceInfo deviceInfo;
	RecordInfo recordInfo;
	SurfaceHolder surfaceHolder;
	SurfaceView surfaceView;
	SeekBar progressBar;
	private OnRecordPlayStatusChangedListener playStatusListener;
	/**
	 * LanDingFile for this device, used here only to resolve the capture path.
	 */
	CameraFile cameraFile;
	// 1: refresh the seek bar every second; 2: save a capture of the message video
	Handler progressHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Case 1 reschedules itself, so the poll repeats every second until finish removes
				// message 1.
				if(playFacade!=null)
					progressBar.setProgress(playFacade.getProgress());
				progressHandler.sendEmptyMessageDelayed(1, 1000);
				break;
			case 2:
				// Case 2 captures only when no file exists at that path yet, so replaying the same
				// record keeps the first capture.
				File msgCapture = cameraFile.getMsgCapture(recordInfo.getCtime());
				if(playFacade!=null&&!msgCapture.exists())
					playFacade.capture(msgCapture.getAbsolutePath());
			default:
				break;
			}
		};
	};
	@Override
	public void bindView() {
		super.bindView();
		deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("CAM_BUNDLE");
		recordInfo = (RecordInfo) getIntent().getSerializableExtra("MSG_BUNDLE");
		// Both extras are required; if either is missing the screen closes before any view or
		// facade setup.
		if(deviceInfo==null||recordInfo==null)
		{
			toast("播放失败，参数错误");
			finish();
			return;
		}
		cameraFile = new LanDingFile(deviceInfo.getDeviceId());
		surfaceView = (SurfaceView)findViewById(R.id.surfaceView);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setFormat(PixelFormat.RGBA_8888);
		// Registering the callback is what later triggers surfaceCreated and with it the
		// connection, so this happens after the extras are checked.
		surfaceHolder.addCallback(this);
		progressBar = (SeekBar) findViewById(R.id.seekBar);
		// The loading dialog stays until PLAY_START or finish dismisses it.
		ProgressDialogUtils.show(this, "正在加载", false);
		playStatusListener = new OnRecordPlayStatusChangedListener()
        {

            @Override
            public void onRecordPlayStatusChanged(RecordPlayStatus status)
            {
                switch (status)
                {
                	case PLAY_START:
                		ProgressDialogUtils.dismiss();
                		progressHandler.sendEmptyMessageDelayed(1, 1000);
                		progressHandler.sendEmptyMessageDelayed(2, 5000);
                		// The seek listener is attached only once playback has started, so earlier
                		// drags never reach the facade.
                		progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
							
							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {
								
							}
							
							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {
								
							}
							
							@Override
							public void onProgressChanged(SeekBar seekBar, int progress,
									boolean fromUser) {
								// Progress set by the one-second poll reports fromUser as false,
								// so only user drags cause a seek.
								if(fromUser&&playFacade!=null)
								{
									playFacade.seekTo(progress, new SeekToResultListener() {
										
										@Override
										public void seekToResult(SeekToResult result) {
											
										}
									});
								}
							}
						});
                		break;
                	case PLAY_END:
                		finish();
                		break;
                	// A remote close shows a network message and then closes the screen, the same
                	// way PLAY_END does.
                	case REMOTE_CLOSE:
                		toast("摄像头或手机网络断开，请确认后重新开启监控");
                		finish();
                		break;
                	default:
                		break;
                }
            }
        };
        
	}
	@Override
	public void surfaceChanged(SurfaceHolder holde, int format, int width,
			int height) {
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LogUtils.error(TAG, "surfaceCreated:"+deviceInfo.getDeviceId()+" "+deviceInfo.getP2pUid());
		// surfaceCreated can run again when the surface is recreated, so any earlier facade is
		// destroyed before a new one is created.
		if(playFacade != null)
			playFacade.destory();
		playFacade = TWFacadeFactory.createRecordPlayFacade();
		playFacade.init(deviceInfo.getDeviceId(),deviceInfo.getP2pUid(), surfaceHolder);
		playFacade.connect(new OnRecordConnectStatusChangeListener() {
			
			@Override
			public void onConnectStatusChanged(RecordConnectStatus status) {
				switch (status) {
				case CONNECT_SUCCESS:
					// playStatusListener is already set here, because bindView builds it before it
					// registers the surface callback.
					if(playFacade != null)
						playFacade.playRecord(recordInfo, playStatusListener);
					break;
				case CONNECT_FAIL:
					finish();
				default:
					break;
				}
			}
		});
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_smart_message_play;
	}
	@Override
	public void finish() {
		// Removing both codes keeps the poll and a pending capture from using the facade after it
		// is destroyed.
		progressHandler.removeMessages(1);
		progressHandler.removeMessages(2);
		if(playFacade != null)
			playFacade.destory();
		ProgressDialogUtils.dismiss();
		super.finish();
	}
}
