/*
 * Plays back a camera's recording around an alarm, from five seconds before the alarm start for
 * two minutes, on a SurfaceView. onCreate reads the camera and alarm extras and works out the time
 * window. onResume starts playback when the device is online. startRemotePlayBack first queries
 * the cloud file list on a worker thread, which posts a message to mHandler; handleMessage then
 * builds a RemotePlayBackManager and starts the task through the shared helper. Later handler
 * messages drive the progress text, the surface size, success and failure. mStatus holds the
 * playback state shared by the lifecycle methods, the handler and the screen-off receiver, and a
 * failure code can lead into an SMS verification dialog.
 */
package com.hikvision.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.hikvision.YingShiInit;
import com.melvetra.base.camera.yingshi.api.TransferAPI;
import com.hikvision.bean.YSAlarmBean;
import com.hikvision.bean.YSCameraBean;
import com.hikvision.remoteplayback.GetCloudFileList;
import com.hikvision.remoteplayback.LocalInfo;
import com.hikvision.remoteplayback.RemotePlayBackHelper;
import com.hikvision.remoteplayback.RemotePlayBackManager;
import com.hikvision.util.ConnectionDetector;
import com.hikvision.util.Utils;
import com.melvetra.root.BaseActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;

/**
 * Handler.Callback lets mHandler deliver every search and playback event to handleMessage. The
 * Handler is built in onCreate without a Looper argument, so those events arrive on the main
 * thread.
 */
@SuppressLint("NewApi")
public class YSMsgMediaActivity extends BaseActivity implements SurfaceHolder.Callback,Handler.Callback{

	public static final String TAG = YSMsgMediaActivity.class.getSimpleName();

	// 初始
	public static final int STATUS_INIT = 0;
	// 开始播放（查询录像文件、获取取流地址）
	public static final int STATUS_START = 1;
	// 播放停止
	public static final int STATUS_STOP = 2;
	// 播放中（收到播放成功消息）
	public static final int STATUS_PLAY = 3;
	// 暂停
	public static final int STATUS_PAUSE = 4;


	// 查询云录像文件列表成功
	public static final int MSG_SEARCH_CLOUD_FILE_SUCCUSS = 101;
	// 查询云录像文件列表失败
	public static final int MSG_SEARCH_CLOUD_FILE_FAIL = 102;

	/**
	 * Remains null until a start path creates it. Each fresh start builds a new manager; stop,
	 * pause and onDestroy act only on the current one.
	 */
	RemotePlayBackManager mRemotePlayBackMgr = null;
	/**
	 * Singleton taken from the application; every start, pause, resume and stop goes through it.
	 */
	RemotePlayBackHelper mRemotePlayBackHelper = null;

	/**
	 * Holds the screen size and navigation bar height stored in initDatas, which
	 * setRemotePlayBackSvLayout reads.
	 */
	private LocalInfo mLocalInfo = null;
	private Handler mHandler = null;
	private ScreenBroadcastReceiver mScreenBroadcastReceiver = null;
	// 设备横竖屏状态
	private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
	// 回放状态
	int mStatus = STATUS_INIT;

	/**
	 * Set by the receiver when a session that was still loading is stopped on screen-off; onResume
	 * uses it to restart that session and then clears it.
	 */
	private boolean mIsOnStop = false;

	/**
	 * Alarm start minus five seconds, computed in initDatas; it is the start of every playback
	 * task and cloud query.
	 */
	Calendar mAlarmStartTime = null;

	/**
	 * Start time plus ALARM_MAX_DURATION seconds. For an alarm at 10:00:00 the window runs from
	 * 09:59:55 to 10:01:55.
	 */
	Calendar mAlarmStopTime = null;
	 
	/**
	 * In seconds, because initDatas adds it with Calendar.SECOND.
	 */
	public static final int ALARM_MAX_DURATION = 2 * 60; 

	/**
	 * The default 0.5625 equals 9/16. A message with a nonzero arg1 replaces it with arg2 divided
	 * by arg1.
	 */
	private float mRealRatio = 0.5625F;// 视频源画面宽高比
	 
	YSAlarmBean alarmInfo;
	YSCameraBean cameraInfo;
 
	/**
	 * Kept so that managers created later still get the current surface; it is null while no
	 * surface exists.
	 */
	SurfaceHolder surfaceHolder;

	TextView tvRemote;

	RelativeLayout mPreviews;
	
	SurfaceView surfaceView;

	/**
	 * 云录像文件列表
	 */
	List<Object> mCloudFileList = null;
	 
	@Override
	protected int getLayoutId() {
		return R.layout.ys_play_remote;
	}

	/**
	 * init must run first, because initDatas reads the alarm extra that init loads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		initDatas();

	}
	
	/**
	 * Unregisters the receiver registered in initDatas and stops any running task, so no callbacks
	 * reach a destroyed screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mScreenBroadcastReceiver != null)
			unregisterReceiver(mScreenBroadcastReceiver);
		if (mRemotePlayBackMgr != null && mRemotePlayBackHelper != null)
			mRemotePlayBackHelper.stopRemotePlayBackTask(mRemotePlayBackMgr);

	}
	
	/**
	 * If the device is offline, playback is stopped and a toast is shown. From INIT or PAUSE,
	 * playback starts, and a paused session with a manager resumes. Otherwise playback restarts
	 * only when a screen-off stopped a session that was still loading.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Without the camera extra nothing starts, and mIsOnStop is left as it was.
		if (cameraInfo != null) {
			// 1 表示设备在线
			if (cameraInfo.getStatus() != 1) {
				if (mStatus != STATUS_STOP)
					stopRemotePlayBack();
				toast_short("设备不在线");
			} else {
				if (mStatus == STATUS_INIT || mStatus == STATUS_PAUSE) {
					startRemotePlayBack(mAlarmStartTime);
				} else {
					if (mIsOnStop) { 
						if (mStatus != STATUS_STOP)
							stopRemotePlayBack();
						startRemotePlayBack(mAlarmStartTime);
					}
				}
			}
			mIsOnStop = false;
		}
	}
	
	/**
	 * A field so that the validation callback can dismiss the dialog after a successful check.
	 */
	Dialog smsDialog = null;

	private void init() {
		// 设置无闭屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		tvRemote = (TextView) findViewById(R.id.tv_remote);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceRemoteView);
		// 设置surface回调
		surfaceView.getHolder().addCallback(this);
		
		// The camera arrives as a Parcelable under "CameraInfo" and the alarm as a Serializable
		// under "AlarmInfo"; callers must use these keys.
		cameraInfo = (YSCameraBean) getIntent().getParcelableExtra("CameraInfo");
		alarmInfo = (YSAlarmBean) getIntent().getSerializableExtra("AlarmInfo");
	}
	
	/**
	 * alarmInfo must be non-null and hold a parsable start time, or the first line throws.
	 */
	private void initDatas() {
		
		// 回放区间：告警开始前5秒起，共2分钟
		mAlarmStartTime = Utils.parseTimeToCalendar(alarmInfo.getAlarmStart());
		mAlarmStartTime.add(Calendar.SECOND, -5);
		// A clone, so that adding the duration moves only the stop time and leaves the start time
		// as it is.
		mAlarmStopTime = (Calendar) mAlarmStartTime.clone();
		mAlarmStopTime.add(Calendar.SECOND, ALARM_MAX_DURATION);
		
		mRemotePlayBackHelper = RemotePlayBackHelper.getInstance(getApplication());
		mLocalInfo = LocalInfo.getInstance();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mLocalInfo.setScreenWidthHeight(dm.widthPixels, dm.heightPixels);
		// The height is fixed at 25 dp. With density 1.5 this is 37.5, rounded up to 38 pixels;
		// with density 2.0 it is 50.
		int barHeight = (int) Math.ceil(25 * getResources().getDisplayMetrics().density);
		mLocalInfo.setNavigationBarHeight(barHeight);

		// 初始化hanlder
		mHandler = new Handler(this);
		// 监听锁屏、解锁事件
		mScreenBroadcastReceiver = new ScreenBroadcastReceiver(this);
		// Registered here and unregistered in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_USER_PRESENT);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(mScreenBroadcastReceiver, intentFilter);
	}

	/**
	 * Hands the new surface to an existing manager and stores it for managers created later.
	 */
	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		if (mRemotePlayBackMgr != null) {
			mRemotePlayBackMgr.setPlaySurface(holder);
		}
		surfaceHolder = holder; 
	}

	@Override
	public void surfaceChanged(final SurfaceHolder holder, int format, int width, int height) {

	}

	/**
	 * Detaches the surface so the manager does not draw to a released holder.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mRemotePlayBackMgr != null) {
			mRemotePlayBackMgr.setPlaySurface(null);
		}
		surfaceHolder = null; 
	}

	/**
	 * Returning false lets the Handler's own handleMessage run as well. The progress text moves
	 * from 0 at start to 20, 40, 60 and 80 as stages finish, and it is hidden on play success.
	 */
	@Override
	public boolean handleMessage(final Message msg) {
		Log.w(TAG, "handleMessage:" + msg.what);
		switch (msg.what) {
		// 密码错误
		case 210:
			handlePasswordError(R.string.realplay_password_error_title, R.string.realplay_password_error_message3,// 输入密码错误
					R.string.realplay_password_error_message1);// 密码错误
			break;
		// 设备加密
		case 209:
			handlePasswordError(R.string.realplay_encrypt_password_error_title, R.string.realplay_encrypt_password_error_message, 0);
			break;
		// 开始播放
		case 205:
			handlePlaySuccess(msg);
			break;
		// 播放失败
		case 206:
		case 215:
			handlePlayFail(msg.arg1);
			break;
		// 播放结束
		case 201:
			handlePlayFinish();
			break;
		// 调整回放画面比例
		case 207:
			// 当获取到的播放源比例和初始设置的比例不一样的时候调整播放框的大小
			if (msg.arg1 != 0)
				mRealRatio = (float) msg.arg2 / msg.arg1;
			setRemotePlayBackSvLayout();
			break;
		// 查询云录像文件
		case MSG_SEARCH_CLOUD_FILE_SUCCUSS:
			updateLoadingProgress(20);
			handleSearchCloudFileSuccess((Calendar) msg.obj);
			break;
		case MSG_SEARCH_CLOUD_FILE_FAIL:
			handleSearchCloudFileFail(msg.arg1);
			break;
		// 查询设备录像文件
		case 214:
			updateLoadingProgress(40);
			handleSearchDeviceFileSuccess();
			break;
		case 216:
			handleSearchNoFile();
			break;
		// 加载进度
		case 217:
			updateLoadingProgress(60);
			break;
		case 219:
			updateLoadingProgress(80);
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Stops playback and then runs the same start sequence as startRemotePlayBack. When a cloud
	 * list is cached, a new manager starts the encrypted task, which receives the dialog title and
	 * message resource ids; otherwise the list is searched again.
	 */
	private void handlePasswordError(int title, int message1, int message2) {
		stopRemotePlayBack();
		if (mStatus == STATUS_START||mStatus==STATUS_PLAY) 
			return;
		if (!ConnectionDetector.isNetworkAvailable(this)) {
			toast_short("查询录像失败,请检查您的网络");
			YSMsgMediaActivity.this.finish();
			return;
		}
		if (mRemotePlayBackMgr != null && mStatus == STATUS_PAUSE)
			resumeRemotePlayBack();
		else {
			// 开始播放录像文件
			mStatus = STATUS_START;
			this.updateLoadingProgress(0);
			Calendar alarmStartTime = mAlarmStartTime;
			if (mCloudFileList == null) {
				searchCloudFileList(alarmStartTime);
			} else {
				mRemotePlayBackMgr = new RemotePlayBackManager(YSMsgMediaActivity.this);
				mRemotePlayBackMgr.setHandler(mHandler);
				mRemotePlayBackMgr.setPlaySurface(surfaceHolder);
				if(mAlarmStartTime != null) { 
					mRemotePlayBackHelper.startEncryptRemotePlayBackTask(this, mRemotePlayBackMgr, cameraInfo.getCameraId(),((alarmStartTime == null) ? mAlarmStartTime : alarmStartTime),mAlarmStopTime, title, message1, message2);
				}
			}
		}
	}

	/**
	 * Unlike message 207, a zero arg1 here resets the ratio to the 9/16 default rather than
	 * keeping the old value.
	 */
	private void handlePlaySuccess(final Message msg) {
		Log.e(TAG, "handlePlaySuccess"+":"+msg.arg1);
		mStatus = STATUS_PLAY;
		if (msg.arg1 != 0)
			mRealRatio = (float) msg.arg2 / msg.arg1;
		else
			mRealRatio = 0.5625F;

		setRemotePlayBackSvLayout();
		tvRemote.setVisibility(View.GONE);
		setRemotePlaySound();
	}

	/**
	 * Each listed code maps to a message, which is toasted before the activity closes. Unknown
	 * codes show their number, so 12345 becomes "播放失败(12345)". Code 20005 leaves errorInfo null,
	 * so the screen stays open for the SMS dialog. The password codes return early through
	 * handlePasswordError.
	 */
	private void handlePlayFail(int errorCode) {
		Log.e(TAG, "handlePlayFail:" + errorCode);
		stopRemotePlayBack();
		String errorInfo = null;
		switch (errorCode) {
		case 2003:
		case 340404:
		case 380121:
			errorInfo = "设备不在线";
			break;
		case 2009:
			errorInfo = "播放失败，连接设备异常";
			break;
		case 10002:
		case 10003:
		case 20004:
		case 340412:
		case 380128:
		case 380253:
			errorInfo = "播放失败";
			break;
		case 10011:
			errorInfo = "验证硬件特征码失败";
			break;
		// 需要短信验证码授权
		case 20005: 
			sendSms();  
			break;
		case 330001:
		case 330002:
		case 331100:
			handlePasswordError(R.string.realplay_password_error_title, R.string.realplay_password_error_message3,
					R.string.realplay_password_error_message1);
			return;
		case 330005:
		case 330426:
		case 340005:
		case 340410:
		case 380045:
			errorInfo = "设备连接数过大，停止其他连接后再试试吧";
			break;
		case 330007:
			errorInfo = "连接服务器失败，请重试";
			break;
		case 330409:
		case 340409:
			errorInfo = "视频播放失败，设备已开启隐私保护";
			break;
		case 380209:
			errorInfo = "连接服务器失败，请重试";
			break;
		case 400003:
			errorInfo = "设备不在线";
			break;
		case 400011:
			errorInfo = "播放失败(400011)";
			break;
		default:
			errorInfo = "播放失败(" + errorCode + ")";
			break;
		}
		// errorInfo is null only on the SMS branch, so only that branch keeps the activity alive.
		if(!TextUtils.isEmpty(errorInfo)) {
			toast_short(errorInfo);
			finish();
		}
	}
 
	/**
	 * Runs the TransferAPI calls on a worker thread and posts all dialog work back with
	 * runOnUiThread. Any code other than 200 closes the screen and shows that code. An exception
	 * is only printed, and the activity stays open without a dialog.
	 */
	private void sendSms() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					int smcCode=TransferAPI.getSecureSmcCode();
					if(smcCode==200){
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
						        View view=LayoutInflater.from(YSMsgMediaActivity.this).inflate(R.layout.ys_dialog_sms, null);
						        smsDialog =new Dialog(YSMsgMediaActivity.this,R.style.myDialogTheme);
								smsDialog.setContentView(view);
								LinearLayout smsCheck=(LinearLayout) view.findViewById(R.id.iknow);
								final EditText smsCode=(EditText) view.findViewById(R.id.smscode);
								TextView smsTip=(TextView) view.findViewById(R.id.smsString);
								// With the cancel control hidden, the user can only submit a code
								// or press back.
								view.findViewById(R.id.cacel).setVisibility(View.GONE);
								smsTip.setText("摄像头已加密，请输入收到的短信验证码进行授权");
								smsCheck.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										smscheck(smsCode.getText().toString().trim());
									}
									
									private void smscheck(final String smscode) {
										new Thread(new Runnable() {
											
											@Override
											public void run() {
												try{
													// A result of 200 restarts the task for the alarm
													// window and dismisses the dialog. 5002 or 1011 show
													// a toast and keep the dialog open for another try.
													// Any other result, or an exception, closes the
													// screen.
													final int smc=TransferAPI.secureValidate(smscode);
													if(smc==200){
														runOnUiThread(new Runnable() {
															
															@Override
															public void run() {
																
																if(mAlarmStartTime != null) { 
																	mRemotePlayBackHelper.startRemotePlayBackTask(mRemotePlayBackMgr, cameraInfo.getCameraId(),mAlarmStartTime,mAlarmStopTime);
																}
																
																smsDialog.dismiss();
															}
														});
														
													}else if(smc==5002||smc==1011){
														uiToast("验证码错误");
													}else{
														
														uiFinshToast("播放失败");
													}
														
												}catch(Exception e){
													e.printStackTrace();
													uiFinshToast("网络异常");
												}
												
												
											}
										}).start();
									}
								});
								smsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {  
						            @Override  
						            public boolean onKey(DialogInterface dialog, int keyCode,  
						                    KeyEvent event) {  
						                // Back closes the whole activity. Returning false still
						                // lets the dialog handle the key itself.
						                if (keyCode == KeyEvent.KEYCODE_BACK) {
						                	finish();
						                }  
						                return false;  
						            }  
						        });
								
								smsDialog.setCanceledOnTouchOutside(false);
								smsDialog.show();
								
							}
						});
						
					}else{
						uiFinshToast("播放失败"+"("+smcCode+")");
					}
					
				}catch(Exception ex){
					ex.printStackTrace();
				}
				
			}
			
			
		}).start();
	}
	
	/**
	 * Lets worker threads show a toast without touching views off the main thread.
	 */
	void uiToast(final String msg){
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				toast_short(msg);
					
				
			}
		});
		
	}
	
	/**
	 * Same as uiToast but also closes the activity, used for failures that end playback.
	 */
	void uiFinshToast(final String msg){
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				toast_short(msg);
				finish();
					
				
			}
		});
	}
	
	 

	/**
	 * Only stops playback and sets STATUS_STOP; the screen stays open, and onResume restarts
	 * playback only if mIsOnStop is set.
	 */
	private void handlePlayFinish() {
		Log.e(TAG, "handlePlayFinish");
		stopRemotePlayBack();
	}

	/**
	 * alarmStartTime is the Calendar sent through msg.obj by searchCloudFileList; if it is null,
	 * the field value is used.
	 */
	private void handleSearchCloudFileSuccess(Calendar alarmStartTime) {
		// A search that ends after the user left starts nothing on the destroyed screen.
		if (isDestroyed())
			return;
		mRemotePlayBackMgr = new RemotePlayBackManager(YSMsgMediaActivity.this);
		mRemotePlayBackMgr.setHandler(mHandler);
		mRemotePlayBackMgr.setPlaySurface(surfaceHolder);
		if (mAlarmStartTime != null) {
			mRemotePlayBackHelper.startRemotePlayBackTask(mRemotePlayBackMgr, cameraInfo.getCameraId(), ((alarmStartTime == null) ? mAlarmStartTime : alarmStartTime),mAlarmStopTime);
		}
	}

	/**
	 * The four listed codes show a toast but keep the screen. Any other code closes it, including
	 * -1, which is sent for failures other than InvocationTargetException.
	 */
	private void handleSearchCloudFileFail(int errorCode) {
		Log.e(TAG, "handleSearchFileFail:" + errorCode);
		stopRemotePlayBack();
		switch (errorCode) {
		case 10002:
		case 10003:
		case 20004:
		case 380253:
			toast("查询录像失败(" + errorCode + ")");
			break;
		default:
			toast("查询录像失败(" + errorCode + ")");
			finish();
			break;
		}
	}

	private void handleSearchDeviceFileSuccess() {
	}

	/**
	 * Reached on message 216, when the search finds no file. It stops playback, asks for a memory
	 * card and closes the screen.
	 */
	private void handleSearchNoFile() {
		stopRemotePlayBack();
		toast("请安装内存卡，并初始化后查看");
		finish();
	}

	/**
	 * In portrait the navigation bar height is taken off the full height. The preview box is the
	 * screen width by width × 0.5625; a 1080-pixel width gives 607 (607.5 truncated).
	 * Utils.getPlayViewLp computes the final size, which is then centered in the parent.
	 */
	private void setRemotePlayBackSvLayout() {
		int fullLayoutWidth = mLocalInfo.getScreenWidth();
		int fullLayoutHeight = 0;

		if (mOrientation == Configuration.ORIENTATION_PORTRAIT)
			fullLayoutHeight = mLocalInfo.getScreenHeight() - mLocalInfo.getNavigationBarHeight();
		else
			fullLayoutHeight = mLocalInfo.getScreenHeight();

		int previewWidth = mLocalInfo.getScreenWidth();
		int previewHeight = (int) (mLocalInfo.getScreenWidth() * 0.5625F);
		// 计算控件宽高
		RelativeLayout.LayoutParams lp = Utils.getPlayViewLp(mRealRatio, mOrientation, previewWidth, previewHeight, fullLayoutWidth, fullLayoutHeight);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(lp.width, lp.height);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		surfaceView.setLayoutParams(params);
	}

	/**
	 * Follows the stored sound setting; this does nothing before a manager exists.
	 */
	private void setRemotePlaySound() {
		if (mRemotePlayBackMgr == null)
			return;
		if (mLocalInfo.isSoundOpen())
			mRemotePlayBackMgr.openSound();
		else
			mRemotePlayBackMgr.closeSound();
	}

	/**
	 * Does nothing while starting or playing. Without a network it toasts and closes. A paused
	 * session with a manager resumes. Otherwise it marks STATUS_START, resets the progress text,
	 * and either searches the cloud list or, once a list is cached, starts a new manager directly.
	 */
	private void startRemotePlayBack(Calendar alarmStartTime) {
		Log.e(TAG, "startRemotePlayBack:" + alarmStartTime);
		if (mStatus == STATUS_START||mStatus==STATUS_PLAY) 
			return;
		if (!ConnectionDetector.isNetworkAvailable(this)) {
			toast_short("查询录像失败,请检查您的网络");
			YSMsgMediaActivity.this.finish();
			return;
		}
		if (mRemotePlayBackMgr != null && mStatus == STATUS_PAUSE)
			resumeRemotePlayBack();
		else {
			// 开始播放录像文件
			mStatus = STATUS_START;
			this.updateLoadingProgress(0);
			if (mCloudFileList == null) {
				searchCloudFileList(alarmStartTime);
			} else {
				mRemotePlayBackMgr = new RemotePlayBackManager(YSMsgMediaActivity.this);
				mRemotePlayBackMgr.setHandler(mHandler);
				mRemotePlayBackMgr.setPlaySurface(surfaceHolder);
				if (mAlarmStartTime != null) {
					mRemotePlayBackHelper.startRemotePlayBackTask(mRemotePlayBackMgr, cameraInfo.getCameraId(), ((alarmStartTime == null) ? mAlarmStartTime : alarmStartTime),mAlarmStopTime);
				}
			}
		}
	}
	
	/**
	 * The state is set to PAUSE even without a manager, so a later startRemotePlayBack takes the
	 * start path, because resume needs a manager.
	 */
	final void pauseRemotePlayBack() {
		Log.e(TAG, "pauseRemotePlayBack");
		mStatus = STATUS_PAUSE;
		if (mRemotePlayBackMgr != null) {
			mRemotePlayBackHelper.pauseRemotePlayBackTask(mRemotePlayBackMgr);
		}
	}

	/**
	 * Always opens the sound on resume, whatever LocalInfo's sound setting is.
	 */
	private void resumeRemotePlayBack() {
		Log.e(TAG, "resumeRemotePlayBack");
		mStatus = STATUS_PLAY;
		if (mRemotePlayBackMgr != null) {
			mRemotePlayBackMgr.openSound();
			mRemotePlayBackHelper.resumeRemotePlayBackTask(mRemotePlayBackMgr);
		}
	}

	/**
	 * Keeps the manager reference so onDestroy can stop it; the next start replaces it with a new
	 * manager.
	 */
	final void stopRemotePlayBack() {
		Log.e(TAG, "stopRemotePlayBack");
		mStatus = STATUS_STOP;
		if (mRemotePlayBackMgr != null) {
			mRemotePlayBackHelper.stopRemotePlayBackTask(mRemotePlayBackMgr);
		}
	}

	/**
	 * 查询云录像文件
	 */
	private void searchCloudFileList(final Calendar alarmStartTime) {
		// The query covers the alarm window from the fields, starting at page 0 with page size
		// 10000. The alarmStartTime argument is only passed back in the success message.
		final GetCloudFileList list = new GetCloudFileList();
		list.setCameraId(cameraInfo.getCameraId());
		if (mAlarmStartTime != null) {
			list.setStartTime(Utils.calendar2String(mAlarmStartTime));
			list.setEndTime(Utils.calendar2String(mAlarmStopTime));
		}
		list.setPageSize(10000);
		list.setPageStart(0);

		new Thread() {
			public void run() {
				int errorCode = -1;
				try {
					// The list is written from the worker thread. Once it is non-null, later
					// starts skip the search and create a manager directly.
					mCloudFileList = ysGetCloudFileList(list);

					sendMessage(MSG_SEARCH_CLOUD_FILE_SUCCUSS, 0, alarmStartTime);
				} catch (InvocationTargetException e) {
					e.printStackTrace();
					// The error code is taken from after the last colon of the cause's message, so
					// "...:20004" gives 20004. "IO Error" has no colon, so the parse fails and the
					// code stays 10000. Any other text without a numeric tail leaves -1.
					String errorString = String.valueOf(e.getCause().getMessage()).trim();
					if (errorString.equals("IO Error"))
						errorCode = 10000;
					// 错误码取最后一个冒号之后的部分
					String codeString = errorString.substring(errorString.lastIndexOf(":") + 1);
					Log.e(TAG, "|" + codeString + "|");
					try {
						errorCode = Integer.parseInt(codeString);
					} catch (NumberFormatException ex) {
					}
					if (errorCode == 10000)
						sendMessage(MSG_SEARCH_CLOUD_FILE_FAIL, errorCode);
					else
						sendMessage(MSG_SEARCH_CLOUD_FILE_FAIL, errorCode);
				} catch (Exception e) {
					e.printStackTrace();
					sendMessage(MSG_SEARCH_CLOUD_FILE_FAIL, -1);
				}
			}
		}.start();
	}
	
	/**
	 * @param errCode
	 *            错误码
	 */
	public void sendMessage(int event, int errCode) {
		// Drops the event while mHandler is null, which is the case until initDatas runs.
		if (mHandler != null) {
			Message msg = Message.obtain();
			msg.what = event;
			msg.arg1 = errCode;
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Same as the two-argument form, but also carries obj; the search success message uses it for
	 * the start time.
	 */
	public void sendMessage(int event, int errCode, Object obj) {
		if (mHandler != null) {
			Message msg = Message.obtain();
			msg.what = event;
			msg.arg1 = errCode;
			msg.obj = obj;
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 获取云录像文件列表
	 */
	final List<Object> ysGetCloudFileList(GetCloudFileList list) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		// Looks up the public method "getCloudFileList" by reflection on the class held in
		// YingShiInit.mOblatixAPI, with the parameter type from list.getCloudFileListClass, and
		// invokes it on YingShiInit.YingShi_OblatixAPI. Errors from the target come wrapped in
		// InvocationTargetException, which searchCloudFileList unpacks.
		Class[] param = new Class[] { list.getCloudFileListClass };
		Method method = YingShiInit.mOblatixAPI.getMethod("getCloudFileList", param);
		Object[] params = new Object[] { list.getCloudFileList };
		Object result = (List<?>) method.invoke(YingShiInit.YingShi_OblatixAPI, params);
		return (List<Object>) result;
	}
	
	/**
	 * Shows a percentage such as "40%" in the overlay text, which handlePlaySuccess hides.
	 */
	private void updateLoadingProgress(int progress) {
		tvRemote.setText(progress+"%"); 
	}
	 

	/**
	 * Holds the activity explicitly so that onReceive can read and change its playback state.
	 */
	class ScreenBroadcastReceiver extends BroadcastReceiver {
		final YSMsgMediaActivity activity;

		ScreenBroadcastReceiver(YSMsgMediaActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Playing sessions are paused so they can resume. Sessions still loading are stopped
			// and marked so that onResume starts them again; that start searches again if no list
			// was cached.
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				// An already stopped session is left alone, so mIsOnStop is not set and onResume
				// does not restart it.
				if (activity.mStatus != STATUS_STOP) {
					if (activity.mStatus == STATUS_PLAY)
						activity.pauseRemotePlayBack();
					else {
						activity.stopRemotePlayBack();
						activity.mIsOnStop = true;
					}
				}
			}
		}
	}
}
