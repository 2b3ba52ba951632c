/*
 * Runs a loading dialog that cannot be closed with back and reports state through a StatusHandler.
 * onCreate records the current access point's BSSID in a static field and starts pingTask at once,
 * then every 5 seconds. onDestroy clears that BSSID and cancels its three timers along with
 * pingTask and timeoutTask. Status strings reach the handler as message 10103 via postStatus, and
 * the heartbeat timeout is message 2012, which resetHeartbeat pushes back. The static fields are
 * shared by every instance.
 */
package com.smart.router.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ctc.itv.melvetra.BaseActivity;
import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;
import com.smart.router.root.BaseApplication;
import com.smart.router.token.VersionChecker;
import com.smart.router.utils.DebugLog;
import com.smart.router.utils.WifiAdmin;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingBarDialog2 extends BaseActivity {
	private final int messageCode = 1282;
	TextView promptView;

	SeekBar progressBar;
	static boolean running = true;

	Handler handler = new StatusHandler(this);

	/**
	 * Goes through the handler, so the string is processed on the handler's looper thread,
	 * whichever thread calls this.
	 */
	final void postStatus(String s) {
		Message msg = handler.obtainMessage();
		msg.what = 10103;
		msg.obj = s;
		handler.sendMessage(msg);
	}

	// 重新开始心跳超时倒计时
	final void resetHeartbeat() {
		if (running) {
			handler.removeMessages(2012);
		}
		if (heartbeatEnabled) {
			handler.sendEmptyMessageDelayed(2012,
					300000L);
		}
	}

	boolean heartbeatEnabled = true;

	static String bssid = "";
	static int count = 0;
	static int errorCount = 0;

	final String getBssid() {
		return new WifiAdmin(this).getBSSID();
	}

	int maxProgress = 36;
	boolean finishedFlag = false;
	int pingInterval;
	int pingTimes;

	public void requestData() {

		VersionChecker checker = new VersionChecker();
		checker.check(LoadingBarDialog2.this, handler);
	}

	public void startPing() {
		final String ip = BaseApplication.getShares().getString("ping",
				"download.router.example");
		// Ping settings come from shared preferences, defaulting to an interval of 5 and 3 times;
		// they are passed to PingRunnable in the order times, interval, host.
		int interval = BaseApplication.getShares().getInt("pingsec", 5);
		int times = BaseApplication.getShares().getInt("pingtimes", 3);

		new Thread(new PingRunnable(this, times, interval, ip)).start();
	}

	@Override
	public void initView() {
		int screenwidth = AppConfig.screenWidth;
		int screenheigh = AppConfig.screenHeight;
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.selectdialog_linearLayout1);
		ViewGroup.LayoutParams linearParams = (ViewGroup.LayoutParams) linearLayout
				.getLayoutParams(); // 取控件linearLayout当前的布局参数
		linearParams.width = screenwidth / 5 * 4;// 控件的宽强制设成
		linearParams.height = screenheigh / 3;// 控件的高强制设成
		DebugLog.i("tags", linearParams.height + "========w="
				+ linearParams.width);
		progressBar = (SeekBar) findViewById(R.id.rectBar);
		promptView = (TextView) findViewById(R.id.open_device_Prompt);

		setFinishOnTouchOutside(false);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only request 200 answered with 1002 triggers another version check, and retryCount
		// counts those retries.
		if (requestCode == 200 &&    resultCode  == 1002) {
			requestData();
			retryCount++;
		}
	
		super.onActivityResult(requestCode,   resultCode, intent);
	}

	int retryCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadingdialog);
		initView();
		bssid = getBssid();
		// Delay 0 and period 5 * 1000 ms: the first run happens at once, then every 5 seconds on
		// pingTimer's own thread.
		pingTimer.schedule(pingTask, 0, 5 * 1000);
	}

	@Override
	protected void onDestroy() {

		bssid = "";
		// A cancelled Timer accepts no new tasks, so these timers cannot be reused once the
		// activity is destroyed.
		pingTimer.cancel();
		scanTimer.cancel();
		heartbeatTimer.cancel();
		pingTask.cancel();

		timeoutTask.cancel();
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created per instance because a TimerTask can be scheduled only once and a cancelled Timer
	 * accepts no new tasks.
	 */
	Timer pingTimer = new Timer();
	Timer scanTimer = new Timer();
	Timer heartbeatTimer = new Timer();
	TimerTask pingTask = new PingTimerTask(this);
	TimerTask scanTask = new ScanTimerTask(this);
	TimerTask timeoutTask = new TimeoutTimerTask(this);

}
