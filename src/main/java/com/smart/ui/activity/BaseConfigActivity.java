/*
 * Base screen for pairing a new device with the home WiFi, where subclasses supply the views and
 * the pairing task. Tapping the start or cancel area switches between an idle state and a
 * configuring state with a wave animation and a 40-second countdown. The countdown is driven by a
 * delayed handler message, 1, sent once per second, and it cancels when time runs out. The outcome
 * comes back through OnEquipAddListener. On success, this screen and EquipAddActivity are closed
 * and a refresh broadcast is sent to the home screen. A dim-screen wake lock is held while the
 * screen is resumed.
 */
package com.smart.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.smart.interfaces.OnCancelConfigListener;
import com.smart.interfaces.OnEquipAddListener;
import com.smart.togic.EquipAddTask;
import com.smart.ui.dialog.BaseDialog;
import com.smart.ui.dialog.SsidDialog;
import com.melvetra.config.AppConfig;
import com.melvetra.utils.DeviceBindChecker;
import com.melvetra.utils.HelpPopupUtils;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ScreenUtils;
import com.melvetra.utils.StringUtils;
import com.melvetra.view.CircleWaveView;

/**
 * 设备快联基类
 */
abstract public class BaseConfigActivity extends BaseSmartActivity
	implements OnCancelConfigListener, OnEquipAddListener, SsidDialog.SsidListener, HelpPopupUtils.DismissCallback {
	
	private static final String TAG = "BaseConfigActivity";
	
	private LinearLayout fastUnionLayout;
	private LinearLayout cancelLayout;
	private View titleView;
	protected TextView cancelText;
	protected TextView fastUnionText;
	private CircleWaveView waveView;
	private HelpPopupUtils animationHelper;
	protected TextView countdownText;
	/**
	 * Seconds left for pairing; set to 40 when pairing starts and lowered by the handler each
	 * second.
	 */
	int countdown;
	String ssid;
	String password;
	private BaseDialog configHelper;
	/**
	 * Whether pairing is running; toggleConfig uses it to decide between starting and cancelling.
	 */
	private boolean configuring = false;
	PowerManager.WakeLock wakeLock;
	
	// 需要保存到各子类
	protected int equipTypeId;
	protected int equipId;
	
	// 快联线程
	EquipAddTask configTask = null;
	
	@SuppressLint("HandlerLeak")
	protected Handler timeoutHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				--countdown;
				// The handler ticks past 0 before cancelling, so starting from 40 it shows 40S to
				// 0S and cancels on the 41st tick. The tick after each update is queued by
				// updateCountdown, not here.
				if (countdown < 0) {
					cancelConfig();
				} else {
					updateCountdown();
				}
			}
		}
		
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_smart_bl_fastunion;
	}

	@Override
	protected void initData2() {
		LogUtils.writeLogcatToFile();
		
		// 防止锁屏
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		// Acquired in onResume and released in onPause, so it is held only while the screen is in
		// the foreground.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
		
		// 取设备基本信息
		equipTypeId = getIntent().getIntExtra("equipTypeId", -1);
		equipId = getIntent().getIntExtra("equipId", -1);
		
		Log.i("dawn", TAG + " equip type id = " + equipTypeId + " equip id = " + equipId);
		
		animationHelper = new HelpPopupUtils(this);
		animationHelper.setDismissListener(this);
		configuring = false;
		
		ssid = AppConfig.wifiSsid;
		password = AppConfig.wifiPassword;
		
		initConfigView();
		
		configHelper = new SsidDialog(this, this);
		
		// A warning toast is shown when DeviceBindChecker reports that the phone is not on the
		// bound gateway's WiFi; the screen stays usable.
		checkWifiBound();
	}
	
	@Override
	protected void initTitle() {
		setTitle(R.drawable.ym_any_back, "快联", 0);
	}
	
	protected abstract void initConfigView();

	@Override
	protected void initView() {
		titleView = findViewById(R.id.title_fastunion);
		fastUnionLayout = (LinearLayout) findViewById(R.id.line_fastunion);
		cancelLayout = (LinearLayout) findViewById(R.id.line_fastunion_cancel);
		countdownText = (TextView) findViewById(R.id.tv_countdown);
		fastUnionText = (TextView) findViewById(R.id.tv_fastunion);
		cancelText = (TextView) findViewById(R.id.tv_fastunion_cancel);
		waveView = (CircleWaveView) findViewById(com.garrevan.lib.R.id.circle);
	}

	@Override
	protected void initListener() {
		waveView.setWaveInterval(80);
		waveView.setCenterRadius(ScreenUtils.dpToPx(this, 80.0F));
		waveView.setWaveColor(getResources().getColor(R.color.smart_text_content));
		fastUnionLayout.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
		// The screen starts idle: resetUi shows the start area and hides the cancel area and the
		// wave, then the subclass hide hook runs.
		resetUi();
		onConfigHide();
	}
	
	@Override
	public void leftIconAction(View v) {
		super.leftIconAction(v);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.line_fastunion:
		case R.id.line_fastunion_cancel:
			toggleConfig();
			break;
		}
	}
	
	public void toggleConfig() {
		if (configuring) {
			cancelConfig();
		} else {
			startConfig();
		}
	}
	
	private void startConfig() {
		Log.i("dawn", TAG + " config start");
		
		// The saved SSID and password are read again on each start, because the SSID dialog may
		// have changed them since initData2.
		ssid = AppConfig.wifiSsid;
		password = AppConfig.wifiPassword;
		
		// 防止无WiFi连接的情况
		if (StringUtils.isBlank(ssid) || StringUtils.isBlank(password)) {
			// With a blank SSID or password, the dialog is shown instead of pairing. Its save
			// callback calls startConfig again, which checks the values afresh.
			configHelper.create(false);
			configHelper.show();
		} else {
			showConfiguring();
			// onConfigStart runs before beginPairing, so a subclass can prepare configTask in it.
			// If configTask is still null, no pairing thread starts, but the countdown still runs.
			countdown = 40;
			onConfigStart();
			beginPairing();
			updateCountdown();
		}
	}

	private void cancelConfig() {
		Log.i("dawn", TAG + " cancel config start");
		resetUi();
		// The pairing task is only flagged as cancelled, and removing message 1 stops the
		// countdown. This path is used for user cancel, timeout and add failure.
		if (configTask != null) {
			configTask.setCancelled(true);
		}
		timeoutHandler.removeMessages(1);
		onConfigCancel();
	}
	
	protected abstract void onConfigStart();
	
	protected abstract void onConfigCancel();
	
	private void beginPairing() {
		// 开启快联线程
		if (configTask != null) {
			configTask.startLocalAddThread();
		}
	}
	
	private void resetUi() {
		configuring = false;
		onConfigReset();
		fastUnionLayout.setVisibility(View.VISIBLE);
		cancelLayout.setVisibility(View.GONE);
		waveView.setVisibility(View.GONE);
		waveView.stop();
	}
	
	protected abstract void onConfigReset();
	
	private void showConfiguring() {
		configuring = true;
		onConfigShow();
		fastUnionLayout.setVisibility(View.GONE);
		cancelLayout.setVisibility(View.VISIBLE);
		waveView.setVisibility(View.VISIBLE);
		waveView.start();
	}
	
	protected abstract void onConfigShow();
	
	/**
	 * Shows a help popup anchored to the title bar, using the given resource.
	 */
	protected void showWaveAt(int resourceId) {
		// 在标题栏处显示提示
		if (animationHelper != null) {
			animationHelper.showHelp(titleView, resourceId, 0);
		}
	}
	
	protected abstract void onConfigHide();
	
	private void updateCountdown() {
		waveView.setVisibility(View.VISIBLE);
		waveView.start();
		countdownText.setText(this.countdown + "S");
		// Each call queues the next one-second tick; the handler calls this again until the count
		// goes below zero.
		timeoutHandler.sendEmptyMessageDelayed(1, 1000);
	}
	
	@Override
	public void cancelConfigSuccess() {
	}
	
	@Override
	public void cancelConfigFailure() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				toast("取消失败");
			}
		});
	}
	
	@Override
	public void tokenError() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TokenError();
			}
		});
	}
	
	@Override
	public void equipAddFailure() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				toast("添加失败");
				cancelConfig();
			}
		});
	}
	
	@Override
	public void equipAddSuccess() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				toast("添加成功");
				// EquipAddActivity is closed as well, so finishing here returns the user past the
				// add screen.
				if (EquipAddActivity.activity != null) {
					EquipAddActivity.activity.finish();
				}
				finish();
				sendRefreshBroadcast();
			}
		});
	}
	
	/**
	 * This tells any receiver listening for the "receiver_home" action to reload, using the extra
	 * command "refresh".
	 */
	private void sendRefreshBroadcast() {
		Intent intent = new Intent();
		intent.setAction("receiver_home");
		intent.putExtra("command", "refresh");
		sendBroadcast(intent);
	}
	
	@Override
	public void onCancel() {
		// 无处理
	}

	/**
	 * The arguments are ignored; startConfig reads the SSID and password from AppConfig.
	 */
	@Override
	public void onSsidSaved(String ssid, String password) {
		startConfig();
	}
	
	private void checkWifiBound() {
		if (!DeviceBindChecker.isDeviceBound(this)) {
			toast("未连接绑定的网关WiFi下");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (wakeLock != null) {
			wakeLock.acquire();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (wakeLock != null) {
			wakeLock.release();
		}
	}
	
	/**
	 * Removing the pending countdown tick stops the handler from calling cancelConfig on a
	 * destroyed screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timeoutHandler != null) { // 取消倒计时
			timeoutHandler.removeMessages(1);
		}
	}

}
