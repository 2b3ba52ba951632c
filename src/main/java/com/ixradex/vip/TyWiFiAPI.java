/*
 * Runs a login flow for Wi-Fi hotspots named "ChinaNet": it joins such a hotspot when needed,
 * fetches a login card from CredentialStore, logs in through ChinanetAuthenticator, then watches
 * the session and logs out on request. connect either posts ConnectRunnable, which starts a scan
 * whose results WifiListener passes through addScanResult to MessageHandler on a background
 * HandlerThread, or goes straight to FetchCardRunnable. Once the hotspot is joined, WifiListener
 * posts FetchCardRunnable, and DialerListener.onLoginResult ends the attempt. connectState,
 * wifiStatus and resultReported are shared by the caller thread, Scheduler jobs, timers and the
 * handler thread, and most failure paths check and set resultReported so a later path stays
 * silent. connect and disconnect do nothing useful until init has run, and release undoes init.
 */
package com.ixradex.vip;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixradex.wifisdk.supplier.WiFiConnectCallback;
import com.ixradex.wifisdk.supplier.WiFiSdkBase;
import com.melvetra.config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TyWiFiAPI extends WiFiSdkBase {

	/**
	 * Set once a final outcome has been reported for the current attempt, so that later failure
	 * paths stay silent; connect and init clear it, while release and disconnectInThread set it.
	 */
	boolean resultReported = false;

	/**
	 * Static, so every instance shares it: FetchCardRunnable holds it for a whole fetch-and-login
	 * run and disconnectInThread holds it for the whole logout, so one waits for the other.
	 */
	private static final Object[] LOCK_OBJECT = new Object[0];

	/**
	 * Message codes for MessageHandler, 2000 to 2003 in order: try one scan result, try the next
	 * stored one, start scanning, stop scanning.
	 */
	private static final int MESSAGE_WHAT_TRY_TO_CONNECT_CHINANET_BASE = 2000;

	private static final int MESSAGE_WHAT_TRY_TO_CONNECT_CHINANET_NEXT = MESSAGE_WHAT_TRY_TO_CONNECT_CHINANET_BASE + 1;

	private static final int MESSAGE_WHAT_START_SCAN_WIFI = MESSAGE_WHAT_TRY_TO_CONNECT_CHINANET_NEXT + 1;

	private static final int MESSAGE_WHAT_STOP_SCAN_WIFI = MESSAGE_WHAT_START_SCAN_WIFI + 1;

	/**
	 * Static flags that MessageHandler and WifiListener read and write; isScaning decides whether
	 * scan results are collected and joined, and isConnecting blocks a second join while one is
	 * running.
	 */
	public static boolean isScaning = false;

	public static boolean isConnecting = false;

	/**
	 * Cap on stored scan results; once 10 are held, addScanResult drops new ones until the list is
	 * cleared.
	 */
	private static int MAX_SCAN_RESULTS = 10;

	/**
	 * Probe that isInternetReachable requests on every WatchTimerTask run.
	 */
	public static String TEST_ENTRY_1 = AppConfig.wifiProbeUrl;

	
	/**
	 * TEST_ENTRY_2 and TEST_ENTRY_3 are the two probes that checkChinaNetInThread tries, in that
	 * order.
	 */
	public static String TEST_ENTRY_2 = AppConfig.wifiCheckUrl;


	public static String TEST_ENTRY_3 = AppConfig.wifiCheckUrl2;


	/**
	 * Returned by getSupportSsid; the same literal is also written into the statistics payload.
	 */
	private final String[] supportSsids = { "ChinaNet" };


	/**
	 * Background thread whose Looper runs MessageHandler; init creates it once and release quits
	 * it.
	 */
	private HandlerThread handlerThread;


	/**
	 * BSSID for the current attempt, either passed to connect or taken from the live connection;
	 * onTTConnectFail and onTTConnectSuccess use it as a fallback.
	 */
	String bssid = null;

	/**
	 * Thread that runs LogoutRunnable when disconnect is called on the main thread; a new call
	 * interrupts and replaces it.
	 */
	private Thread logoutThread;


	private Context context = null;

	private boolean initialized;

	/**
	 * Wall-clock time of the last successful login, set to -1 after a logout or a lost link;
	 * before any login it holds the field default 0.
	 */
	long loginTimeMillis;

	/**
	 * Server-clock time at login, taken from credentialStore.getServerTime(), so that elapsed time
	 * is measured on the server's clock.
	 */
	private long loginStartTime;

	WiFiConnectCallback callback = null;

	String account = null;

	String password = null;


	private String extraParam1 = null;

	private String extraParam2 = null;

	private String extraParam3 = null;

	/**
	 * Seconds until ConnectTimeoutTask reports a timeout; retryConnect reuses it.
	 */
	private long timeoutSeconds;

	/**
	 * 允许的时间长度(秒)
	 */
	private long allowTimeSec = -1L;

	/**
	 * Timer超时机制
	 */
	private Timer connectTimer;


	/**
	 * Hotspots picked up while scanning; addScanResult fills the list and firstScanResult reads
	 * it, and the add, clear and read helpers are synchronized on this instance.
	 */
	private ArrayList<ScanResult> scanResults;


	CredentialStore credentialStore;

	WifiUtil wifiUtil;

	ChinanetAuthenticator authenticator;

	/**
	 * True while a card swap is running; onTTConnectSuccess and onTTConnectFail then skip the
	 * caller's callback.
	 */
	private boolean switchCardActive = false;


	private Timer switchCardTimer;

	private SwitchCardTask switchCardTask;

	/**
	 * Last code passed to onTTConnectFail; retryConnect uses it to decide whether a retry is tried
	 * at all.
	 */
	private int lastErrorCode = -1;


	/**
	 * remainingMillis holds the card time left as read on the first getTimeLeft call, and
	 * timeLeftStart the wall-clock time of that read; later calls subtract the time passed since
	 * then.
	 */
	private int remainingMillis = -1;

	private long timeLeftStart = -1;

	String cardNo = null;


	UserRecord userRecord;

	Timer watchTimer;

	/**
	 * One of the ConnectState values; the caller thread, Scheduler jobs, timers and listener
	 * callbacks all change it.
	 */
	int connectState = ConnectState.IDLE;

	/**
	 * Coarse status for callers: 0 when not on the hotspot or idle, 1 while getting a card or
	 * authenticating, 2 when logged in, 3 when brought down or failed.
	 */
	int wifiStatus = 0;

	/**
	 * Repeating WatchTimerTask, scheduled on watchTimer after each successful login.
	 */
	TimerTask watchTask;

	private DialerListener dialerListener;

	/**
	 * The pending card fetch; cancelAllTasks marks it cancelled and drops it.
	 */
	FetchCardRunnable fetchCardRunnable;

	@Override
	public void setDebug(boolean enabled) {
		super.setDebug(enabled);
		Logger.setDebug(enabled);
	}

	public String[] getSupportSsid() {
		return supportSsids;
	}

	/**
	 * Both arguments must be non-null, and a repeat call after a successful init returns at once.
	 * initialized is set before the rest of the setup, so if a later step throws it stays true and
	 * a second init still returns early; release clears it.
	 */
	public void init(Context context, WiFiConnectCallback actionCallback) {
		if (context == null) {
			return;
		}
		if (actionCallback == null) {
			return;
		}
		try {
			if (initialized) {
				return;
			}
			
			initialized = true;
			this.context = context;
			this.callback = actionCallback;
			resultReported = false;

			// WifiUtil must be initialised with the context before getInstance is used.
			WifiUtil.init(this.context);
			credentialStore = new CredentialStore(this.context);
			wifiUtil = WifiUtil.getInstance();

			scanResults = new ArrayList<ScanResult>();

			wifiUtil.addListener(wifiListener);
			userRecord = new UserRecord(context);
			// The stored record is seeded with the live connection only when no SSID was saved
			// before, so an existing record is kept.
			if (wifiUtil.getConnetedSSID() != null
					&& userRecord.ssid == null) {
				userRecord.ssid = wifiUtil.getConnetedSSID();
				userRecord.localIp = wifiUtil.getLocalIpAddress();
				userRecord.bssid = wifiUtil.getConnetedBSSID();
				userRecord.save();
			}
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			StringBuilder stringBuilder = new StringBuilder();
			// From Android 10 these ids need a privileged permission; the builder is then left empty.
			try {
				stringBuilder.append(telephonyManager.getSubscriberId())
						.append("@").append(telephonyManager.getDeviceId());
			} catch (SecurityException e) {
				Logger.debug("TyWiFiAPI", "device ids not readable");
			}
			context.getPackageName();
			CredentialStore.init(this.context);
			dialerListener = new DialerListener();
			authenticator = new ChinanetAuthenticator(this.context,
					dialerListener);

			this.connectState = ConnectState.IDLE;
			this.wifiStatus = 0;
			// Timers and the handler thread are created only when absent, so an init after release
			// rebuilds what release cancelled and nulled.
			if (this.watchTimer == null) {
				this.watchTimer = new Timer();
			}

			if (this.switchCardTimer == null) {
				this.switchCardTimer = new Timer();
			}
			if (this.handlerThread == null) {
				this.handlerThread = new HandlerThread(
						"sendsonnectevent",
						android.os.Process.THREAD_PRIORITY_BACKGROUND);
				this.handlerThread.start();
			}
			if (this.messageHandler == null) {
				this.messageHandler = new MessageHandler(
						this.handlerThread.getLooper());
			}

		} catch (Throwable e) {

			Logger.e("TyWiFiAPI", "init", e);

		}
	}

	/**
	 * 暂停wifi的监听与判断
	 */
	final void pauseWifi() {
		if (wifiUtil != null) {
			wifiUtil.onPause();
		}
	}

	/**
	 * Returns 0 when Wi-Fi is off, WifiUtil is missing or anything throws. Otherwise it returns
	 * the reading from rssivalueFromScanResults when not on the hotspot, or from rssivalue when on
	 * it. Negative readings become 0, so callers treat a result of 0 or less as no usable signal.
	 */
	public int checkWiFiAvailable() {
		int rssi = 0;
		try {
			if (wifiUtil == null || !wifiUtil.isWifiEnabled()) {
				return 0;
			}
			if (!wifiUtil.isConnectChinaNet()) {
				rssi = wifiUtil.rssivalueFromScanResults();
			} else {
				rssi = wifiUtil.rssivalue();
			}
			if (rssi < 0) {
				rssi = 0;
			}
		} catch (Exception e) {
		}
		Logger.e("TyWiFiAPI", "we get rssi is " + rssi);
		return rssi;
	}

	/**
	 * Returns 0 unless Wi-Fi is on and joined to the hotspot. Before login completes it rewrites
	 * wifiStatus: 1 for connectState 4 to 7 (FETCHING_CARD through AUTHENTICATING), 0 otherwise.
	 * When CONNECTED it returns whatever wifiStatus holds. Because it writes the field, even a
	 * call made only for a log message changes wifiStatus.
	 */
	public int checkWiFiState() {

		try {
			if (wifiUtil == null || !wifiUtil.isWifiEnabled()
					|| !wifiUtil.isConnectChinaNet()) {
				return 0;
			}

			if (wifiUtil != null && wifiUtil.isConnectChinaNet()) {
				if (connectState != ConnectState.CONNECTED) {
					wifiStatus = 0;
					// Same as PREPARING_CARD < connectState < CONNECTED; with the values 3 and 8,
					// that covers states 4, 5, 6 and 7.
					if (connectState - 1 > ConnectState.PREPARING_CARD - 1
							&& connectState - 1 < ConnectState.CONNECTED - 1) {
						wifiStatus = 1;
					}
				}
			}
			Logger.d("TyWiFiAPI", "we get the wifistate:" + wifiStatus);
		} catch (Exception e) {
		}
		return wifiStatus;
	}

	/**
	 * Logout makes network calls and waits on LOCK_OBJECT, so a call on the main thread is moved
	 * to a new thread, while a call on any other thread runs in place. The result arrives only
	 * through callback.onDisconnectResult.
	 */
	public void disconnect() {
		try {


			if (Looper.myLooper() == Looper.getMainLooper()) {
				Logger.d("TyWiFiAPI", "excute disconnect is in Main Thread,will excute in logoutThread.");
				if (logoutThread != null) {
					logoutThread.interrupt();
					logoutThread = null;
				}
				logoutThread = new Thread(new LogoutRunnable(this));
				logoutThread.start();
			} else {
				Logger.d("TyWiFiAPI", "excute disconnect is not in Main Thread,will disconnect directly.");
				disconnectInThread();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Must be called from a worker thread.
	 */
	final void disconnectInThread() {
		Logger.d("TyWiFiAPI", "disconnectInThread->in.");

		try {
			// Holding the lock makes the logout wait for a running FetchCardRunnable, so a login
			// cannot finish partway through the teardown.
			synchronized (LOCK_OBJECT) {
				if (!initialized) {
                    Logger.d("TyWiFiAPI", "disconnectInThread->onDisconnectResult：未初始化SDK，导致登录失败");
					if (callback != null) {
						callback.onDisconnectResult(false);
					}
					return;
				}
				// A record that reports not authed means there is nothing to log out, so the call
				// fails early; with no record at all, the logout goes ahead.
				if (userRecord != null) {
					userRecord.refresh();
					if (!userRecord.authed) {
                        Logger.d("TyWiFiAPI", "disconnectInThread->onDisconnectResult：未登录过或者 上次已经成功注销了,请重新连接");
						if (callback != null) {
							callback.onDisconnectResult(false);
						}
						return;
					}
				}

				if (credentialStore == null) {
					credentialStore = new CredentialStore();
				}


				Logger.d("TyWiFiAPI", "disconnectInThread->markLogout(timeout=10s).");
				int returnCode = 0;
				// The logout is recorded with the card service first, and its status is folded
				// into an error code of 30000 plus the status, so 200 becomes 30200.
				returnCode = CredentialStore.markLogout(account, password,
						cardNo);
                Logger.d("TyWiFiAPI", "disconnectInThread->markLogout->" + (returnCode == 200 ? "success" : "fail"));
                Logger.d("TyWiFiAPI", "disconnectInThread->markLoginError(timeout=10s).");
				CredentialStore.markLoginError(account, cardNo, 30000
						+ returnCode);

				// State is reset and every timer, scan and watch is stopped before the logout
				// request, so that none of them reports or reconnects while it runs.
				connectState = ConnectState.IDLE;
				wifiStatus = 3;

				pauseWifi();

				cancelAllTasks();

				cancelInternetWatch();

				cancelConnect();

                Logger.d("TyWiFiAPI", "disconnectInThread->logout().");

				// logoutInternal posts statistics and behaviour data before asking the
				// authenticator to log out. On failure, the authenticator's last message type and
				// last response code are recorded as 40000 plus and 50000 plus those values.
				if (logoutInternal()) {
                    Logger.d("TyWiFiAPI", "onDisconnectResult：登出成功");
					if (userRecord != null) {
						userRecord.lastDisconnectTime = System
								.currentTimeMillis();
						userRecord.wasLoggedIn = false;
						userRecord.save();
					}
					if (callback != null) {
						callback.onDisconnectResult(true);
					}
				} else {
                    Logger.d("TyWiFiAPI", "onDisconnectResult：认证登出错误，登出失败");


                    Logger.d("TyWiFiAPI", "disconnectInThread->logout failed->markLoginError(timeout=10s,40000+logout断网aaa返回的meesagetype).");
                    CredentialStore.markLoginError(account, cardNo, 40000
                            + authenticator.lastMessageType);


                    Logger.d("TyWiFiAPI", "disconnectInThread->logout failed->markLoginError(timeout=10s,50000+logout断网aaa返回的responecode).");
                    CredentialStore.markLoginError(account, cardNo, 50000
                            + authenticator.lastResponseCode);
                    Logger.d("TyWiFiAPI", "disconnectInThread->logout failed->markLoginError(timeout=10s,50000+logout断网aaa返回的responecode) done.");

					if (callback != null) {
						callback.onDisconnectResult(false);
					}
				}

				// The hotspot is disabled whatever the logout result, and resultReported blocks
				// any late failure report from the attempt that was running.
				downNetwork();
				resultReported = true;

			}
		} catch (Exception e) {
            Logger.e("TyWiFiAPI", "disconnectInThread->has got sIntrinsicLock obj's lock.", e);
		}
        Logger.d("TyWiFiAPI", "onDisconnectResult->done.");
	}

	/**
	 * Stores the new credentials and extras, then either fails at once or runs connect again,
	 * passing the field this.bssid from the last attempt and the stored timeoutSeconds. If the
	 * last failure was 10008, 10011 or 10012 (FetchCardRunnable reports these for card results
	 * 2055/2003, 2001 and 2005), the retry reports 10098 instead. onTTConnectFail stores 10098 as
	 * lastErrorCode, so further retries keep failing the same way until another code replaces it.
	 */
	public void retryConnect(String account, String password, String bssid,
							 String param1, String param2, String param3) {

		this.account = account;
		this.password = password;
		this.extraParam1 = param1;
		this.extraParam2 = param2;
		this.extraParam3 = param3;
		if (TextUtils.isEmpty(this.account) || TextUtils.isEmpty(this.password)) {
			return;
		}
		switch (lastErrorCode) {
		case 10008:
		case 10098:
		case 10011:
		case 10012:
			onTTConnectFail(10098,
					this.account, this.bssid);
			break;
		default:
			connect(this.account, this.password, this.bssid, this.extraParam1,
					this.extraParam2, this.extraParam3, this.timeoutSeconds);
			break;
		}
	}


	/**
	 * Starts one login attempt, whose outcome arrives later through callback; before init it
	 * returns at once. Any earlier timeout and tasks are cancelled, then Scheduler gets either the
	 * hotspot-joining path (ConnectRunnable) or the card-fetching path (FetchCardRunnable).
	 */
	public void connect(String loginName, String password, String bssid,
						String extraParam1, String extraParam2, String extraParam3,
						long timeoutSec) {
		try {
			if (!initialized) {
				return;
			}
			if (wifiUtil != null) {
				wifiUtil.onResume();
			}
			resultReported = false;
			this.account = loginName;
			this.password = password;
			long presentTime = System.currentTimeMillis();
			this.extraParam1 = extraParam1;
			this.extraParam2 = extraParam2;
			this.extraParam3 = extraParam3;
			this.timeoutSeconds = timeoutSec;
			this.bssid = bssid;


			// Results from an earlier scan are dropped so the list can take new ones, since
			// addScanResult stops at 10.
			if (scanResults != null) {
				scanResults.clear();
			}

			userRecord.ssid = wifiUtil.getConnetedSSID();
			
			userRecord.localIp = wifiUtil.getLocalIpAddress();
			// With no bssid given, the attempt adopts the BSSID of the hotspot currently joined.
			if (this.bssid == null) {
				userRecord.bssid = wifiUtil.getConnetedBSSID();
				this.bssid = userRecord.bssid;
			} else {
				if (wifiUtil != null && this.bssid != null) {
					WifiUtil.isSameWifiInfo(this.bssid,
							wifiUtil.getConnetedBSSID());
				}
			}

			userRecord.save();

			int rssi = checkWiFiAvailable();
            Logger.d("TyWiFiAPI", "rssi is: " + rssi);

			if (connectTimer != null) {
				connectTimer.cancel();
				connectTimer = null;

			}
			// A negative timeoutSec means no timeout, and 0 schedules the task with no delay. For
			// timeoutSec 30 the delay is 30 * 1000 = 30000 ms.
			if (timeoutSec > -1) {
				ConnectTimeoutTask connectTimeoutTask = new ConnectTimeoutTask(this);
				if (connectTimer == null) {
					connectTimer = new Timer();
				}
				long delay = this.timeoutSeconds * 1000L;


				connectTimer.schedule(connectTimeoutTask, delay);
			}
			// Stops a scan, watch, card fetch or card swap left from a previous attempt; the
			// timeout just scheduled is untouched because it lives in connectTimer.
			cancelAllTasks();


			// A rejoin is needed when Wi-Fi is off, the hotspot is not joined or the signal reads
			// 0; with wifiUtil null this is false. bssidChanged is true when the requested BSSID
			// differs from the joined one.
			boolean wifiNotReady = wifiUtil != null
					&& (!wifiUtil.isWifiEnabled() || !wifiUtil.isConnectChinaNet()
							|| checkWiFiAvailable() <= 0);

			boolean bssidChanged = false;


			if (this.bssid != null && wifiUtil != null) {
				if (!WifiUtil.isSameWifiInfo(this.bssid,
						wifiUtil.getConnetedBSSID())) {
					bssidChanged = true;
				}
			}

			boolean doStartConnect = wifiNotReady || bssidChanged;

			// Scanning path: the state becomes CONNECTING and stage 1 is reported;
			// WifiListener.onWifiConnected later moves to PREPARING_CARD and posts the fetch.
			if (doStartConnect) {
				this.connectState = ConnectState.CONNECTING;
				if (callback != null && !resultReported) {
                    Logger.d("TyWiFiAPI", "onConnectStateChange:开始连接 wifi 热点");
					this.callback.onConnectStateChange(1);
				}
				CostTimer.start();
                Logger.d("TyWiFiAPI", "we start connt :");
				Scheduler.getInstance().post(new ConnectRunnable(this));

			} else {
				this.connectState = ConnectState.PREPARING_CARD;
				this.fetchCardRunnable = new FetchCardRunnable();
				Scheduler.getInstance().post(this.fetchCardRunnable);
			}
		} catch (Throwable e) {
			// Any throwable ends the attempt with 10099 and stops all of its tasks and its
			// timeout.
			if (callback != null) {
				if (!resultReported) {
					Logger.w("TyWiFiAPI", "onConnectFail:SDK出现异常", e);
					onTTConnectFail(10099,
							this.account, this.bssid);
					resultReported = true;
				}
				cancelAllTasks();
				cancelConnect();
			}
		}
	}

	/**
	 * Marks the state idle with wifiStatus 3 before asking WifiUtil to disable the hotspot
	 * connection, so readers see the down state even if disabling throws.
	 */
	final void downNetwork() {
        Logger.d("TyWiFiAPI", "->downNetWork:断开Chinanet.");
		try {
			wifiStatus = 3;
			connectState = ConnectState.IDLE;
			if (wifiUtil != null) {
				wifiUtil.disableChinanet();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Only the repeating task is cancelled; watchTimer stays alive for the next login.
	 */
	final void cancelInternetWatch() {
        Logger.d("TyWiFiAPI", "cancelinternetWatch.");
		try {
			if (watchTask != null) {
                Logger.d("TyWiFiAPI", "connWatcher.cancel().");
				watchTask.cancel();
				watchTask = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Cancelling the task also clears switchCardActive through SwitchCardTask.cancel. The field is
	 * nulled so that a fresh task can be made, since a TimerTask cannot be scheduled twice.
	 */
	private void cancelSwitchCardTask() {
        Logger.d("TyWiFiAPI", "canceSwitchCardTask.");
		try {
			if (switchCardTask != null) {
                Logger.d("TyWiFiAPI", "switchCardTask.cancel().");
				switchCardTask.cancel();
				switchCardTask = null;
				switchCardActive = false;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Affects only the connect timeout; cancelling the Timer also ends its thread, so connect
	 * creates a new Timer each time.
	 */
	final void cancelConnect() {
        Logger.d("TyWiFiAPI", "cancelConncet.");
		try {
			if (connectTimer != null) {
                Logger.d("TyWiFiAPI", "timer_timeout.cancel().");
				connectTimer.cancel();
				connectTimer = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Cancellation is cooperative: it sets cancelled flags that FetchCardRunnable and the
	 * authenticator check, stops the scan, and cancels the watch and card-swap tasks. connectTimer
	 * is left running, so callers that want it gone also call cancelConnect.
	 */
	final void cancelAllTasks() {
        Logger.d("TyWiFiAPI", "cancelConncet.");
		try {
			if (fetchCardRunnable != null) {
                Logger.d("TyWiFiAPI", "cardTask.canecl().");
				fetchCardRunnable.cancelled = true;

				if ((authenticator != null)
						&& (connectState == ConnectState.AUTHENTICATING)) {
					authenticator.cancelled = true;
				}
				fetchCardRunnable = null;
			}

			cancelInternetWatch();


			if (wifiUtil != null) {
                Logger.d("TyWiFiAPI", "wifiUtil.StopScan().");
				wifiUtil.StopScan();
			}

			if (authenticator != null) {
                Logger.d("TyWiFiAPI", "wifiUtil.cancelAuth().");
				authenticator.cancelled = true;
			}
			cancelSwitchCardTask();

		} catch (Exception e) {
		}
	}

	/**
	 * Builds one JSON object describing the app, device and account, sends it inside a one-element
	 * array through CredentialStore.postStatistics and returns that call's result. If building or
	 * sending throws, the error is logged and true is still returned.
	 */
	final boolean postStatistics(String loginType, String timeUsed,
			String clientTotalTraffic, String account) {
		try {
			JSONObject clientInfo = new JSONObject();
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			clientInfo.put("clientver", packageInfo.versionName);
			clientInfo.put("innerver",
					String.valueOf(packageInfo.versionCode));
			clientInfo.put("language", "Chinese");
			clientInfo.put("mac", "");
			clientInfo.put("ssid", "ChinaNet");
			clientInfo.put("platform", "android-" + Build.VERSION.SDK_INT);
			String imei = "";
			// Reading the device id can fail with a SecurityException; the id is then sent as an
			// empty string.
			try {
				imei = ((TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE))
						.getDeviceId();
			} catch (SecurityException e) {
				Logger.debug("TyWiFiAPI", "device ids not readable");
			}
			clientInfo.put("imei", imei);
			clientInfo.put("ts", String.valueOf(loginTimeMillis));
			clientInfo.put("osversion", Build.VERSION.SDK);
			clientInfo.put("manufacturer", Build.MANUFACTURER);
			clientInfo.put("model", Build.MODEL);
			clientInfo.put("account", account);
			clientInfo.put("province", "");
			clientInfo.put("actype", "");
			JSONArray clientTerminalStatistics = new JSONArray();
			clientTerminalStatistics.put(clientInfo);
			return CredentialStore.postStatistics(account, loginType, timeUsed,
					clientTotalTraffic, account, clientTerminalStatistics);
		} catch (Exception e) {
			Logger.e("TyWiFiAPI", "PostStatistics", e);
		}
		return true;
	}

	/**
	 * Runs once a card's allowed time (allowTimeSec seconds) has elapsed. It fetches a fresh card,
	 * logs out the current session, logs in with the new card, then schedules a new instance for
	 * the new card's allowed time. switchCardActive is set around the swap so that
	 * onTTConnectSuccess and onTTConnectFail stay quiet.
	 */
	final class SwitchCardTask extends TimerTask {
		private boolean cancelled = false;

		/**
		 * Sets the flag that run checks between steps; the authenticator is stopped here only
		 * while logged in.
		 */
		@Override
		public boolean cancel() {
			cancelled = true;
			switchCardActive = false;
			if (authenticator != null
					&& connectState == ConnectState.CONNECTED) {
				authenticator.cancelled = true;
			}
			return super.cancel();
		}

		@Override
		public final void run() {
			if (credentialStore == null) {
				return;
			}
			try {
                Logger.d("TyWiFiAPI", "we are in SwitchCardTask");
				// The signal is checked both before and after the fetch, and a reading of 0
				// abandons the swap without logging out, so the current session is kept.
				int rssi = checkWiFiAvailable();
				if (rssi <= 0) {
					return;
				}
				JSONObject cardInfo = credentialStore.fetchCard(account,
						password, extraParam1, extraParam2, extraParam3);
				if (cardInfo == null) {
					return;
				}
				cardNo = cardInfo.getString("cardno");
				
				allowTimeSec = cardInfo.getLong("allowtimelen");
				int balanceSec = cardInfo.getInt("balance");
				String cardPwd = cardInfo.getString("cardpwd");
				if (cardNo == null) {
					return;
				}
				rssi = checkWiFiAvailable();
				if (rssi <= 0) {
					return;
				}

				if (cancelled) {
					return;
				}
				switchCardActive = true;
				// Logout happens only after a card is in hand and only while CONNECTED; if
				// logoutInternal fails, the swap stops and the old session stays.
				if (connectState != ConnectState.CONNECTED || !logoutInternal()) {
					switchCardActive = false;
					return;
				}
				if (cancelled) {
					return;
				}
				ChinanetAuthenticator authenticator = TyWiFiAPI.this.authenticator;
				wifiUtil.getConnetedSSID();
				int authResult = authenticator.login(cardNo, cardPwd, null);

				// If allowTimeSec is not positive, switchCardActive stays true until the task is
				// cancelled. On success, cancelSwitchCardTask below clears it; a failed login
				// clears it and reports the lost connection.
				switchCardActive = true;
				if (authResult == 0) {
					// For allowtimelen 3600 the next swap runs 3600 * 1000 = 3600000 ms later. The
					// current task is cancelled and nulled first because a TimerTask instance
					// cannot be scheduled again.
					if (switchCardTimer != null && allowTimeSec > 0) {
						cancelSwitchCardTask();
						if (switchCardTask == null) {
							switchCardTask = new SwitchCardTask();
						}
						switchCardTimer.schedule(switchCardTask,
								(allowTimeSec * 1000));
					}
				} else {
					// The old session is already logged out, so a failed login is reported to the
					// caller as the connection action (1, 10003).
					switchCardActive = false;
					if (callback != null) {
						callback.onConnectActionChange(1, 10003);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns the seconds since the last login, or -1 when loginTimeMillis is 0 or negative. The
	 * long difference is cast to int before dividing, so 95500 ms gives 95.
	 */
	public int getLoginTime() {
		return loginTimeMillis > 0 ? (int) (System.currentTimeMillis() - loginTimeMillis) / 1000 : -1;
	}

	/**
	 * The first call after a login asks CredentialStore for the card's remaining milliseconds and
	 * remembers when it did; later calls subtract the time passed since then and never go below 0.
	 * For example, with 600000 ms read, a call 90000 ms later returns (600000 - 90000) / 1000 =
	 * 510. If no valid card is found, remainingMillis stays -1, so the first call returns -1 /
	 * 1000 = 0 and later calls return -1.
	 */
	public int getTimeLeft() {
		if (loginTimeMillis == -1) {
			return -1;
		}
		if (authenticator == null) {
			return -1;
		}

		if (timeLeftStart == -1) {
			timeLeftStart = System.currentTimeMillis();
			String account = authenticator.username;
			remainingMillis = -1;
			if (CredentialStore.isValidCard(account)) {
				CredentialStore credentialStore = new CredentialStore();
				remainingMillis = credentialStore.parseRemainingMillis(account);
			}

			return remainingMillis / 1000;
		} else if (remainingMillis != -1) {
			int passedMillis = (int) (System.currentTimeMillis() - timeLeftStart);
			int remainingMillisTemp = remainingMillis - passedMillis;
			if (remainingMillisTemp > 0) {
				return remainingMillisTemp / 1000;
			} else {
				return 0;
			}
		}
		return -1;
	}

	/**
	 * Returns true only if the authenticator's logout2 succeeds. It goes ahead when the stored
	 * record says authed or loginTimeMillis is not -1. It then stops the internet watch, reports
	 * statistics and a logout behaviour record, clears the login clocks and logs out. Any
	 * throwable, including a number parse failure on stored text, yields false.
	 */
	private boolean logoutInternal() {
		try {
			if (userRecord != null) {

				userRecord.refresh();
				boolean checkStr = userRecord.authed || loginTimeMillis != -1;
				if (!checkStr) {
					return false;
				}
                Logger.d("TyWiFiAPI", "has Authed,will be logout.");
					cancelInternetWatch();

					if (authenticator == null) {
                        Logger.d("TyWiFiAPI", "没初始化.");
						return false;
					}
					String account = authenticator.username;
					long durationSec = getLoginTime();
					// elapsedMillis is the time since login on the server clock, and subtracting
					// it from a later server time below gives back roughly the login instant. For
					// example, server time 1000000 with a login at 400000 gives 600000, and
					// 1000000 - 600000 = 400000.
					long elapsedMillis = credentialStore.getServerTime()
							- loginStartTime;
					long loginTime = loginTimeMillis;
					// Without a live login, the account, duration and times come from the text
					// kept in userRecord, with -1, 0 and -1 used when a field is missing.
					if (authenticator.username == null || loginTime == -1) {
						account = userRecord.username;
						durationSec = Long
								.valueOf(userRecord.durationText != null ? userRecord.durationText
										: "-1");
						elapsedMillis = Long
								.valueOf(userRecord.remainingText != null ? userRecord.remainingText
										: "0");
						loginTime = Long
								.valueOf(userRecord.loginTimeText != null ? userRecord.loginTimeText
										: "-1");
					}

                    Logger.d("TyWiFiAPI", "开始上报客户端统计数据(timeout=10s).");
					if (postStatistics("1", String.valueOf(durationSec), "", account)) {
                        Logger.d("TyWiFiAPI", "上报客户端统计数据成功.");
					} else {
                        Logger.d("TyWiFiAPI", "上报客户端统计数据失败.");
					}

                    Logger.d("TyWiFiAPI", "上报客户端logout,uploadBehavior(timeout=5s).");
					// Behaviour type 1 marks a logout; the login time is sent in seconds
					// (loginTime / 1000).
					credentialStore.uploadBehavior(
							1,
							String.valueOf(loginTime / 1000), account,
							String.valueOf(getLoginTime()),
							String.valueOf(credentialStore.getServerTime()
									- elapsedMillis), null, null, null, null);
					// Clearing these makes getLoginTime and getTimeLeft return -1, and lets the
					// next getTimeLeft read the card again.
					loginTimeMillis = -1;
					loginTimeMillis = -1;
					timeLeftStart = -1;
					return authenticator.logout2();
			}
		} catch (Throwable e) {
		}
		return false;
	}


	/**
	 * 检查是否连接上网
	 *
	 * @return 返回true代表连上互联网，false则代表未连网
	 */
	static boolean isInternetReachable() {
		// Requests TEST_ENTRY_1 with 10 s timeouts, trying once more when the first status is -1.
		// The status passes when status / 200 == 1, which holds for 200 to 399. The body must then
		// hold TITLE and BODY elements whose texts are both exactly Success. Without DOTALL the
		// dots stop at line breaks, so both elements must sit on one line for find to match. Any
		// exception gives false, and the client is closed in finally.
		HttpClient2 client = null;
		try {
			client = new HttpClient2(null, 10000, 10000);
			HttpClient2.HttpResponse2 response = client
					.get(TEST_ENTRY_1, true);
			int responseCode = response.getStatusCode();
			String responseBody = response.getBody();
			response.close();
			if (responseCode == -1) {
				response = client.get(TEST_ENTRY_1,
						true);
				responseCode = response.getStatusCode();
				responseBody = response.getBody();
				response.close();
			}
			if (responseCode / 200 == 1) {
				if (responseBody != null) {
					Pattern pattern = Pattern.compile(
							".*<TITLE>(\\w.*)</TITLE>.*<BODY>(\\w.*)</BODY>.*",
							Pattern.CASE_INSENSITIVE);
					Matcher matcher = pattern.matcher(responseBody);
					if (matcher.find()) {
						if (matcher.group(1).equals("Success")
								&& matcher.group(2).equals("Success")) {
							return true;
						}
					}
				}
			}
			return false;
		} catch (Exception e) {
			return false;
		} finally {
			if (client != null) {
				client.close();
			}
		}
	}

	/**
	 * 保存用户记录
	 */
	private void saveUserRecord() {
		// Persists the login time (passed twice), the authenticator's user name and the time since
		// login on the server clock; a missing store gives -1 and a missing authenticator gives an
		// empty name.
		try {
			String loginStartTimeStr = String.valueOf(loginTimeMillis);
			String account = authenticator != null ? authenticator.username
					: "";
			String timeUsed = credentialStore != null ? String
					.valueOf(credentialStore.getServerTime() - loginStartTime)
					: "-1";
			if (userRecord != null) {
				userRecord
						.saveDetails(loginStartTimeStr, loginStartTimeStr,
								account, timeUsed);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Handed to ChinanetAuthenticator in init as a DialerListener; the implementation below turns
	 * its calls into state changes and caller callbacks.
	 */
	public interface IDialerListener {
		void onLoginStatusMessage(int status, int text1, int text2);

		void onLoginResult(int result);

		void onLogoutStatusMessage(int status);

		void onConnectionLost();
	}

	/**
	 * Integer states in order: IDLE 1, CONNECTING 2, PREPARING_CARD 3, FETCHING_CARD 4, CARD_READY
	 * 5, RESERVED_STATE 6, AUTHENTICATING 7, CONNECTED 8, CONNECT_FAILED 9, LOGGING_OUT 10,
	 * LOGGED_OUT 11, LOGOUT_FAILED 12. checkWiFiState relies on this numeric order to treat 4 to 7
	 * as in progress.
	 */
	static final class ConnectState {
		/**
		 * 空闲
		 */
		public static final int IDLE = 1;

		/**
		 * 连接WiFi中
		 */
		public static final int CONNECTING = IDLE + 1;

		public static final int PREPARING_CARD = CONNECTING + 1;

		public static final int FETCHING_CARD = PREPARING_CARD + 1;

		public static final int CARD_READY = FETCHING_CARD + 1;

		/**
		 * AUTHENTICATING skips one value to reach 7, so the private RESERVED_STATE takes 6 and
		 * CONNECTED becomes 6 + 2 = 8.
		 */
		public static final int AUTHENTICATING = CARD_READY + 2;
		private static int RESERVED_STATE = AUTHENTICATING - 1;
		public static final int CONNECTED = RESERVED_STATE + 2;
		public static final int CONNECT_FAILED = CONNECTED + 1;

		public static final int LOGGING_OUT = CONNECT_FAILED + 1;

		public static final int LOGGED_OUT = LOGGING_OUT + 1;

		public static final int LOGOUT_FAILED = LOGGED_OUT + 1;

		private static final int[] STATE_VALUES = { IDLE, CONNECTING,
				PREPARING_CARD, FETCHING_CARD, CARD_READY, RESERVED_STATE,
				AUTHENTICATING, CONNECTED, CONNECT_FAILED, LOGGING_OUT,
				LOGGED_OUT, LOGOUT_FAILED };
	}


	/**
	 * Fetches a card and logs in with it while holding LOCK_OBJECT, so disconnectInThread cannot
	 * run partway through. The cancelled flag, which cancelAllTasks sets, is checked between the
	 * slow steps. A card result of 0 or 200 leads to login. Other results become caller codes:
	 * 2055 or 2003 give 10008, 2002 gives 10001, 2001 gives 10011, 2005 gives 10012 and 2006 gives
	 * 10013, while any other result, or no card at all, gives 10009.
	 */
	final class FetchCardRunnable implements Runnable {
		boolean cancelled = false;

		@Override
		public final void run() {
			synchronized (LOCK_OBJECT) {
				Logger.d("FetchCardRunable", "has got sIntrinsicLock obj's lock.");

				try {
					if (cancelled) {
						return;
					}
					connectState = ConnectState.FETCHING_CARD;
					wifiStatus = 1;

					if (callback != null && !resultReported) {
                        Logger.d("FetchCardRunable", "onConnectStateChange:正在获取登录信息，取卡认证");
						callback.onConnectStateChange(3);
					}

					// CostTimer is stopped and restarted to log how long joining took, and then
					// times the card fetch.
					CostTimer.stop();
					Logger.d("FetchCardRunable",
							"连接成功用时：" + CostTimer.elapsedMillis() + "ms");
					CostTimer.start();

					Logger.d("FetchCardRunable", "开始取卡：");

					// Without credentials there is nothing to fetch, so 10002 is reported and the
					// hotspot is brought down.
					if (account == null || password == null) {
						if (callback != null && !resultReported) {
                            Logger.d("FetchCardRunable", "onConnectFail:连接类型错误");
							onTTConnectFail(
									10002,
									account, bssid);
							downNetwork();
							resultReported = true;
						}
						return;
					}
					// Short pause before the fetch; a cancel that arrives during it is caught by
					// the next check.
					Thread.sleep(500);

					if (cancelled) {
                        Logger.d("FetchCardRunable", "isCanceled:不取卡;");
						return;
					}

					JSONObject cardInfo = credentialStore.fetchCard(account,
							password, extraParam1, extraParam2,
							extraParam3);

					CostTimer.stop();
					Logger.d("FetchCardRunable","结束取卡用时：" + CostTimer.elapsedMillis() + "ms");
					if (cardInfo == null) {
						if (cancelled) {
                            Logger.d("FetchCardRunable", "isCanceled:取卡错误,cardInfo 为NULL");
							return;
						}
						if (callback != null && !resultReported) {
                            Logger.d("FetchCardRunable", "onConnectFail:取卡错误,cardInfo 为NULL");
							onTTConnectFail(
									10009,
									account, bssid);
							downNetwork();
							resultReported = true;
						}

						return;
					}

					// cancelTimer records that a final failure was reported here, so the connect
					// timeout is stopped at the end and will not add a 10004. A JSONException
					// leaves it false, so the timeout later ends the attempt.
					boolean cancelTimer = false;
					try {
						int result = cardInfo.getInt("result");
                        Logger.d("FetchCardRunable", "cardInfo code : " + result);

						if ((result == 0)
								|| (result == 200)) {

                            Logger.d("FetchCardRunable", "取卡成功");
							connectState = ConnectState.CARD_READY;
							cardNo = cardInfo.getString("cardno");
							allowTimeSec = cardInfo.getInt("allowtimelen");
							int balanceSec = cardInfo.getInt("balance");
							String cardPwd = cardInfo.getString("cardpwd");

							if (cancelled) {
                                Logger.d("FetchCardRunable", "isCanceled:不认证");
								return;
							}

							// Login happens only while still on the hotspot; otherwise 10003 is
							// reported.
							if ((wifiUtil != null)
									&& (wifiUtil.isConnectChinaNet())) {
								connectState = ConnectState.AUTHENTICATING;
								CostTimer.start();
                                Logger.d("FetchCardRunable", "开始认证：");


								if (authenticator == null) {
									return;
								}
								ChinanetAuthenticator authenticator = TyWiFiAPI.this.authenticator;
								wifiUtil.getConnetedSSID();


								int authResult = authenticator.login(cardNo,
										cardPwd, null);

								// Codes 30100, 30102 and 30255 are only logged. -4 is reported
								// here as 10003, and DialerListener.onLoginResult skips -4, so
								// that case is reported only once.
								if ((authResult != 30100) && (authResult != 30102)
										&& (authResult != 30255)) {
									if ((authResult == -4)
											&& (callback != null)) {
										if (!resultReported) {
                                            Logger.d("FetchCardRunable", "onConnectFail:在认证的时候，热点连接中断，导致认证失败");
											onTTConnectFail(
													10003,
													account, bssid);
											resultReported = true;
										}
										cancelTimer = true;
									}
								} else {
                                    Logger.d("FetchCardRunable", "login rslt=" + authResult);
								}
							} else {
                                Logger.d("FetchCardRunable", "onConnectFail:当前连接的不是chinanet，导致认证失败");

								if (callback != null && !resultReported) {
									onTTConnectFail(
											10003,
											account, bssid);
									resultReported = true;
								}
								cancelTimer = true;
							}

							if (cancelled) {
                                Logger.d("FetchCardRunable", "isCanceled");
								return;
							}

						} else {

							if (result == 2055 || result == 2003) {
								if (result == 2055) {
                                    Logger.d("FetchCardRunable","SDK校验失败,此接入用户已经无效");
								}
                            Logger.d("FetchCardRunable","SDK校验失败,参数不符合要求");

								if (cancelled) {
                                    Logger.d("FetchCardRunable", "isCanceled");
									return;
								}

								if (callback != null && !resultReported) {
                                    Logger.d("FetchCardRunable", "onConnectFail:证书失效");
									onTTConnectFail(
											10008,
											account, bssid);
									resultReported = true;
								}
							} else if (result == 2002) {
                                Logger.d("FetchCardRunable", "senderSysID失效");
								if (cancelled) {
                                    Logger.d("FetchCardRunable", "isCanceled");
									return;
								}

								if (callback != null && !resultReported) {
                                    Logger.d("FetchCardRunable", "onConnectFail:openid认证不通过");
									onTTConnectFail(
											10001,
											account, bssid);
									resultReported = true;
								}
							} else if (result == 2001) {
                                Logger.d("FetchCardRunable", "卡池为空，联系开卡方");
								if (cancelled) {
                                    Logger.d("FetchCardRunable", "isCanceled");
									return;
								}

								if (callback != null && !resultReported) {
                                    Logger.d("FetchCardRunable", "onConnectFail:卡池无卡");
									onTTConnectFail(
											10011,
											account, bssid);
									resultReported = true;
								}
							} else if (result == 2005) {
                                Logger.d("FetchCardRunable", "没有可用时长");
								if (cancelled) {
                                    Logger.d("FetchCardRunable", "isCanceled");
									return;
								}
								if (callback != null && !resultReported) {
                                    Logger.d("FetchCardRunable", "onConnectFail:openid可用时长不够");
									onTTConnectFail(
											10012,
											account, bssid);
									resultReported = true;
								}
							} else if (result == 2006) {
								if (cancelled) {
                                    Logger.d("FetchCardRunable", "isCanceled");
									return;
								}

								if (callback != null && !resultReported) {
                                    Logger.d("FetchCardRunable", "onConnectFail:openid可用时长不够");
									onTTConnectFail(
											10013,
											account, bssid);
									resultReported = true;
								}
							} else {
								String tip = cardInfo != null ? cardInfo
										.toString() : "null";
                                Logger.d("FetchCardRunable", "取卡失败，失败信息:" + tip);
								if (cancelled) {
                                    Logger.d("FetchCardRunable", "isCanceled");
									return;
								}
								if (callback != null && !resultReported) {
                                    Logger.d("FetchCardRunable", "onConnectFail:取卡失败，失败信息:" + tip);
									onTTConnectFail(
											10009,
											account, bssid);
									resultReported = true;
								}
							}
							// Every non-success card result ends the attempt, so the timeout is
							// stopped.
							cancelTimer = true;
						}
					} catch (JSONException e) {
						Logger.w("FetchCardRunable", "FetchCardRunable", e);
					}
					if (cancelTimer) {
						if (connectTimer != null) {
                            Logger.d("FetchCardRunable", "cancel timer out ");
							connectTimer.cancel();
							connectTimer = null;
						}
					}
				} catch (Throwable e) {
					if (callback != null) {
						if (!resultReported) {
                            Logger.w("FetchCardRunable", "onConnectFail:SDK出现异常 "
									+ wifiUtil.getConnetedBSSID(), e);
							onTTConnectFail(
									10099,
									account, bssid);
							resultReported = true;
						}
						cancelAllTasks();
						cancelConnect();
					}
				}
			}
		}
	}

	final class DialerListener implements TyWiFiAPI.IDialerListener {

		@Override
		public final void onLoginStatusMessage(int arg0, int arg1, int arg2) {
			// Any login status message marks the attempt as authenticating, whatever its
			// arguments.
			connectState = ConnectState.AUTHENTICATING;
		}

		@Override
		public final void onLoginResult(int result) {
			try {
                Logger.d("TyWiFiAPI", "认证结束：");
				CostTimer.stop();
				// On success the state becomes CONNECTED with wifiStatus 2 and both login clocks
				// are set. The internet watch starts 500 ms later and repeats every 30 s, and a
				// card swap is scheduled for allowTimeSec seconds when that value is positive. The
				// record is marked authed and saved, and the login time is sent in the background.
				// Finally success is reported and the timeout cancelled.
				if (result == 0) {
					connectState = ConnectState.CONNECTED;

					Logger.i("TyWiFiAPI", "认证成功");
					Logger.i("TyWiFiAPI", new Object[] { "认证成功" });

					wifiStatus = 2;

					loginTimeMillis = System.currentTimeMillis();
					loginStartTime = credentialStore.getServerTime();

					// Any earlier watch is cancelled first so that only one WatchTimerTask runs on
					// watchTimer.
					cancelInternetWatch();

					watchTask = new WatchTimerTask();
					if (watchTimer != null) {
						watchTimer.schedule(watchTask, 500L, 30000L);
					}

					if ((switchCardTimer != null) && (allowTimeSec > 0)) {
						cancelSwitchCardTask();



						if (switchCardTask == null) {
							switchCardTask = new SwitchCardTask();
						}
						switchCardTimer.schedule(switchCardTask,
								allowTimeSec * 1000);
					}

					if (userRecord != null) {
						userRecord.wasLoggedIn = true;
						userRecord.setAuthed(true);

						saveUserRecord();

						Date date = new Date();
						// The login time goes to the card service as local-time text in
						// yyyyMMddHHmmss form, sent from UploadThread so that the network call
						// stays off this thread.
						SimpleDateFormat simpleDataFormat = new SimpleDateFormat("yyyyMMddHHmmss");
						String temp = simpleDataFormat.format(date);
						UploadThread uploadTimeThread = new UploadThread(this, temp);
						uploadTimeThread.start();
					}

					// Success goes straight to callback rather than through onTTConnectSuccess, so
					// switchCardActive does not hold it back and resultReported is not checked.
					if (callback != null) {
                        Logger.d("TyWiFiAPI", "onConnectSuccess：认证成功：" + account + "bssid:" + bssid);
						callback.onConnectSuccess(account, bssid);
						cancelConnect();
					}
				} else {

					// On failure the code is recorded as 60000 plus the login result (21000
					// becomes 81000) and mapped for the caller: 21000 gives 10014, anything above
					// 30000 gives 10015 and anything else gives 10005. -4 is skipped because
					// FetchCardRunnable already reports it as 10003.
					wifiStatus = 3;
					Logger.i("TyWiFiAPI", String.format("认证失败:%d,And 现在的rssi是: %d", result, checkWiFiState()));
					Logger.i("TyWiFiAPI", "认证失败:%d,And 现在的rssi是: %d", result, checkWiFiState());
					CredentialStore.markLoginError(account, cardNo,
							60000 + result);
					connectState = ConnectState.CONNECT_FAILED;
					if ((callback != null) && (result != -4)) {
						if (!resultReported) {
                            Logger.d("TyWiFiAPI", "onConnectFail：认证失败：" + account + "bssid:" + bssid + " code:" + result + "现在的rssi是：" + checkWiFiState());
							if (result == 21000) {
								onTTConnectFail(
										10014,
										account, bssid);
							} else if (result > 30000) {
								onTTConnectFail(
										10015,
										account, bssid);
							} else {
								onTTConnectFail(
										10005,
										account, bssid);
							}
							resultReported = true;
						}
						cancelConnect();
					}

				}
			} catch (Throwable e) {
				if (callback != null) {
					if (!resultReported) {
                        Logger.w("TyWiFiAPI", "onConnectFail:SDK出现异常", e);
						onTTConnectFail(
								10099,
								account, bssid);
						downNetwork();
						resultReported = true;
					}
					cancelAllTasks();
					cancelConnect();
				}
			}
		}

		@Override
		public final void onLogoutStatusMessage(int logoutStatus) {
			// Only 100, 101 and 102 are handled (logging out, logged out, logout failed); other
			// values change nothing.
			switch (logoutStatus) {
			case 100:
				connectState = ConnectState.LOGGING_OUT;
				if (callback != null) {

                    Logger.i("TyWiFiAPI", "登出中");
                    Logger.i("TyWiFiAPI", new Object[] { "登出中" });
				}
				break;
			// On a successful logout the record is marked not authed and given the account and the
			// logout time as yyyyMMddHHmmss text.
			case 101:

                if (userRecord != null) {
					userRecord.setAuthed(false);
				}
				Date date = new Date();
				SimpleDateFormat simpleDataFormat = new SimpleDateFormat("yyyyMMddHHmmss");
				String temp = simpleDataFormat.format(date);
				userRecord.setLogoutInfo(account, temp);
				if (callback != null) {

                    Logger.i("TyWiFiAPI", "登出成功");
                    Logger.i("TyWiFiAPI", new Object[] { "登出成功" });
				}
				connectState = ConnectState.LOGGED_OUT;
				break;
			case 102:
				connectState = ConnectState.LOGOUT_FAILED;
				if (callback != null) {

                    Logger.i("TyWiFiAPI",String.format("登出失败 And 现在的rssi是:%d",checkWiFiState()));
                    Logger.i("TyWiFiAPI", "登出失败 And 现在的rssi是:%d", checkWiFiState());

				}
				break;
			}
		}

		/**
		 * 检测到网络断开时，清除数据。
		 */
		@Override
		public final void onConnectionLost() {
			// Clearing the clocks makes getLoginTime and getTimeLeft return -1, and makes
			// logoutInternal fall back to the values stored in the record.
			loginTimeMillis = -1;
			timeLeftStart = -1;
		}
	}

	/**
	 * Runs every 30 s after a login. It refreshes the record with the live SSID, IP and BSSID,
	 * keeping stored values where the live ones are null, then probes the internet. On success the
	 * session is marked alive. On failure, a session that was logged in on a hotspot SSID is
	 * reported lost, and the watch cancels itself in every failure case, so it stops after the
	 * first failed probe. The record is saved on each run.
	 */
	final class WatchTimerTask extends TimerTask {
		private WatchTimerTask() {
		}

		@Override
		public final void run() {
			try {
				userRecord.refresh();
				if (wifiUtil.getConnetedSSID() != null) {
					userRecord.ssid = wifiUtil.getConnetedSSID() == null ? userRecord.ssid
							: wifiUtil.getConnetedSSID();
					userRecord.localIp = wifiUtil.getLocalIpAddress() == null ? userRecord.localIp
							: wifiUtil.getLocalIpAddress();
					userRecord.bssid = wifiUtil.getConnetedBSSID() == null
							? userRecord.bssid : wifiUtil.getConnetedBSSID();
				}

				if (isInternetReachable()) {
					if (userRecord != null) {
						saveUserRecord();
					}
					if (userRecord != null) {
						userRecord.wasLoggedIn = true;
					}
					if (wifiUtil != null && wifiUtil.isConnectChinaNet()) {
						wifiStatus = 2;
						connectState = ConnectState.CONNECTED;
					}
				} else {
					if ((userRecord.wasLoggedIn) && (wifiUtil != null)
							&& (wifiUtil.isChinaNetWiFi(userRecord.ssid))) {

						// The lost link is reported once per attempt and the hotspot is dropped;
						// the record is updated either way.
						if (callback != null && !resultReported) {
                            Logger.d("TyWiFiAPI", "onConnectActionChange:断开了与互联网连接，");
							callback.onConnectActionChange(1, 10003);
							downNetwork();
							connectState = ConnectState.IDLE;
						}
						userRecord.lastDisconnectTime = System
								.currentTimeMillis();
						userRecord.wasLoggedIn = false;
					}
					cancelInternetWatch();

				}
				userRecord.save();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Checks the joined hotspot on a new thread when called from the main thread, since the probes
	 * are network calls; the answer arrives through callback.onCheckChinaNetResult.
	 */
	public void isRealChinaNet() {
		try {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				new Thread(new ChinaNetCheckRunnable(this)).start();
			} else
				checkChinaNetInThread();
		} catch (Exception e) {
		}
	}

	/**
	 * Result codes: 201 when not joined to the hotspot, 0 when already logged in, otherwise a
	 * probe of TEST_ENTRY_2 decides. If that probe does not match, TEST_ENTRY_3 decides: a match
	 * gives 0 and anything else gives 202. If TEST_ENTRY_2 does match, -1 is reported. With no
	 * wifiUtil, nothing is reported.
	 */
	final void checkChinaNetInThread() {
		try {

			if (wifiUtil == null) {
                Logger.d("TyWiFiAPI", "onCheckChinaNetResult：当前未初始化");
				return;
			}
			boolean chinaNetEnabled = wifiUtil.isConnectChinaNet();
			if (!chinaNetEnabled && callback != null) {
                Logger.d("TyWiFiAPI", "onCheckChinaNetResult：当前非ChinaNet热点：201");
				callback.onCheckChinaNetResult(201);
				return;
			}
			if (connectState == ConnectState.CONNECTED && callback != null) {
                Logger.d("TyWiFiAPI", "onCheckChinaNetResult：  当前为正常的ChinaNet热点：0");
				callback.onCheckChinaNetResult(0);
				return;
			}
			int status = probeEntry(TEST_ENTRY_2);
			if (status == -1) {
				int brickStatus = probeEntry(TEST_ENTRY_3);
				if (brickStatus == 0) {
					if (callback != null) {
                        Logger.d("TyWiFiAPI", "onCheckChinaNetResult：TEST_ENTRY_3 当前为正常的ChinaNet热点：0");

                        callback.onCheckChinaNetResult(0);
					}
					return;
				}
				if (callback != null) {
                    Logger.d("TyWiFiAPI", "onCheckChinaNetResult： TEST_ENTRY_3 当前网络不通：202");
					callback.onCheckChinaNetResult(202);
				}
				return;
			}
			if (callback != null) {
                Logger.d("TyWiFiAPI", "onCheckChinaNetResult： TEST_ENTRY_2 热点可疑：-1");
				callback.onCheckChinaNetResult(-1);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Sends a GET to the URI with 5 s connect and read timeouts and a desktop browser User-Agent.
	 * For a status of 200 to 399 (status / 200 == 1), the whole body is read and decoded with the
	 * platform default charset, and 0 is returned only when it equals the expected script text
	 * exactly. Any other status, body or exception gives -1, and the stream and connection are
	 * closed in finally.
	 */
	private static int probeEntry(String entryUri) {
		int state = -1;
		HttpURLConnection httpURLConnection = null;
		InputStream inStream = null;
		try {
			URL url = new URL(entryUri);
			httpURLConnection = (HttpURLConnection) url
					.openConnection();
			httpURLConnection.setRequestMethod("GET");
			httpURLConnection.setReadTimeout(5 * 1000);
			httpURLConnection.setConnectTimeout(5 * 1000);
			httpURLConnection
					.setRequestProperty("User-Agent",
							"Mozilla/5.0 (Windows NT 6.3; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0");

			int code = httpURLConnection.getResponseCode();
			if (code / 200 == 1) {
				inStream = httpURLConnection.getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = inStream.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
				inStream.close();
				bos.close();
				String uri = new String(bos.toByteArray());
                Logger.d("TyWiFiAPI", "***************" + uri + "******************");
				if (uri.equals("var net = {name:\"akazam\"}")) {
					state = 0;
				}
				return state;
			}

		} catch (Exception e) {
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (Exception e) {
				}
			}
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
		return state;
	}

	/**
	 * Reports success unless a card swap is running; the BSSID comes from the live connection,
	 * else the saved record, else the field bssid.
	 */
	public void onTTConnectSuccess(int eventType, String responseMsg,
			String extra) {
		try {
			if (callback != null && !switchCardActive) {
				String connBssid = wifiUtil != null ? wifiUtil
						.getConnetedBSSID() : null;
				if (connBssid == null) {
					if (userRecord.bssid != null) {
						connBssid = userRecord.bssid;
					} else if (bssid != null) {
						connBssid = bssid;
					}
				}
				callback.onConnectSuccess(responseMsg, connBssid);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Always stores the code in lastErrorCode and, when a credential store exists, reports it to
	 * the card service on a new thread. The caller is told unless a card swap is running. The
	 * BSSID comes from the live connection, else the field bssid, else the saved record, which
	 * reverses the order onTTConnectSuccess uses for the last two.
	 */
	public void onTTConnectFail(int eventType, String responseMsg, String extra) {
		try {
			lastErrorCode = eventType;
			if (credentialStore != null) {
				new Thread(new FailReportRunnable(this, eventType)).start();
			}
			if (callback != null && !switchCardActive) {
				String connBssid = wifiUtil != null ? wifiUtil
						.getConnetedBSSID() : null;
				if (connBssid == null) {
					if (bssid != null) {
						connBssid = bssid;
					} else if (userRecord.bssid != null) {
						connBssid = userRecord.bssid;
					}
				}
				callback.onConnectFail(eventType, responseMsg, connBssid);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Undoes init: it saves the record, drops the callback so nothing more is reported, brings the
	 * hotspot down, cancels every task and timer, quits the handler thread and interrupts a
	 * running logout thread. initialized is cleared first, so connect stops working and a later
	 * init sets everything up again.
	 */
	public void release() {
		try {
			if (initialized) {
				initialized = false;
				if (userRecord != null) {
					saveUserRecord();
					userRecord.save();
				}
				callback = null;
				pauseWifi();
				downNetwork();
				resultReported = true;
				this.wifiStatus = 0;
				// wifiUtil is nulled before cancelAllTasks runs, so that call skips its StopScan
				// step.
				this.credentialStore = null;
				this.wifiUtil = null;

				cancelAllTasks();

				cancelInternetWatch();

				cancelConnect();

				if (watchTimer != null) {
					watchTimer.cancel();
					watchTimer = null;
				}

				if (switchCardTimer != null) {
					switchCardTimer.cancel();
					switchCardTimer = null;
				}
				if (scanResults != null) {
					scanResults.clear();
				}

				if (handlerThread != null) {
					messageHandler = null;
					handlerThread.quit();
					handlerThread = null;
				}

				if (logoutThread != null) {
					logoutThread.interrupt();
					logoutThread = null;
				}
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * Handler on handlerThread; it is null before init and after release, and addScanResult and
	 * ConnectRunnable check for that.
	 */
	MessageHandler messageHandler;

	/**
	 * Listener registered with WifiUtil in init; it routes joins, drops and scan results back into
	 * this instance.
	 */
	private WifiUtil.IWifiListener wifiListener = new WifiListener(this);

	/**
	 * Runs hotspot joining one message at a time on handlerThread. Messages are handled in the
	 * order sent, which addScanResult relies on: it sends a join for a result and then STOP_SCAN,
	 * so the join still sees isScaning true and STOP_SCAN is handled after it.
	 */
	final class MessageHandler extends Handler {
		private TyWiFiAPI owner;

		public MessageHandler(Looper looper) {
			super(looper);
			owner = TyWiFiAPI.this;
		}

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case MESSAGE_WHAT_TRY_TO_CONNECT_CHINANET_BASE:
					try {
						if (owner.wifiUtil == null) {
							return;
						}
						// isConnecting blocks a second join while one is in progress.
						if (isConnecting) {
							return;
						}
						ScanResult scanResult = (ScanResult) msg.obj;
						isConnecting = true;
						// A join is tried only while scanning. If connectToHomeNetwork returns
						// false, TRY_NEXT is queued, but it lands after the pending STOP_SCAN, so
						// the retried result finds isScaning false and the list is simply cleared.
						if (isScaning) {
							if (!(owner.wifiUtil.connectToHomeNetwork(scanResult))) {
								isConnecting = false;
								sendEmptyMessage(MESSAGE_WHAT_TRY_TO_CONNECT_CHINANET_NEXT);
								return;
							}
						}
						// After a join attempt, or without one once scanning has stopped, the
						// stored results are cleared so the next scan can add up to 10 again.
						owner.clearScanResults();
						isConnecting = false;
					} catch (Exception e2) {
						isConnecting = false;
					}
					break;
				case MESSAGE_WHAT_TRY_TO_CONNECT_CHINANET_NEXT:
					// Picks the first stored result; with an empty list nothing is sent.
					ScanResult next = owner.firstScanResult();
					if (next != null) {
						sendMessage(obtainMessage(
								MESSAGE_WHAT_TRY_TO_CONNECT_CHINANET_BASE,
								next));
					}
					break;
				// Starting a scan empties the list so that results from an older scan are not
				// joined.
				case MESSAGE_WHAT_START_SCAN_WIFI:
					isScaning = true;
					owner.clearScanResults();
					break;
				case MESSAGE_WHAT_STOP_SCAN_WIFI:
					isScaning = false;

					break;
				}
			} catch (Exception e1) {
			}
		}
	}

	/**
	 * Stores a scan result, then queues a join for it followed by STOP_SCAN; once 10 are held, new
	 * results are ignored. It is synchronized with clearScanResults and firstScanResult because
	 * scan callbacks and the handler thread both touch the list.
	 */
	private synchronized void addScanResult(ScanResult scanResult) {
		try {
			if (scanResults == null) {
				return;
			}
			if (scanResults.size() >= MAX_SCAN_RESULTS) {
				return;
			}
			scanResults.add(scanResult);
			if (messageHandler != null) {
				messageHandler.sendMessage(messageHandler.obtainMessage(
						MESSAGE_WHAT_TRY_TO_CONNECT_CHINANET_BASE, scanResult));
				messageHandler
						.sendEmptyMessage(MESSAGE_WHAT_STOP_SCAN_WIFI);
			}
		} catch (Exception e) {
		}
	}

	private synchronized void clearScanResults() {
		try {
			if (scanResults == null) {
				return;
			}
			scanResults.clear();
		} catch (Exception e) {
		}
	}

	private synchronized ScanResult firstScanResult() {
		ScanResult scanResult = null;
		try {
			if (scanResults != null && scanResults.size() > 0) {
				scanResult = scanResults.get(0);
			}
		} catch (Exception e) {
		}
		return scanResult;
	}


	/**
	 * 连接超过设定时长仍未出结果时报 10004（超时）并停止连接
	 */
	static final class ConnectTimeoutTask extends TimerTask {
		private final TyWiFiAPI api;

		ConnectTimeoutTask(TyWiFiAPI api) {
			this.api = api;
		}

		@Override
		public void run() {
			if (api.callback != null && !api.resultReported) {
				Logger.d("TyWiFiAPI", "onConnectFail:连接超时");
				api.onTTConnectFail(10004, api.account, api.bssid);
				api.resultReported = true;
			}
			// Pending work is cancelled whatever the state, but the hotspot is brought down only
			// if the login has not completed.
			api.cancelAllTasks();
			if (api.connectState != ConnectState.CONNECTED) {
				api.downNetwork();
			}
		}
	}

	/**
	 * 先连上 ChinaNet 热点：开始扫描，扫到的热点由 WifiListener 交给 addScanResult 去连接，
	 * 连上后 WifiListener 开始取卡认证
	 */
	static final class ConnectRunnable implements Runnable {
		private final TyWiFiAPI api;

		ConnectRunnable(TyWiFiAPI api) {
			this.api = api;
		}

		@Override
		public void run() {
			// START_SCAN goes through the handler so it is ordered with the join messages;
			// WifiUtil.onResume then undoes any earlier pauseWifi.
			if (api.messageHandler != null) {
				api.messageHandler.sendEmptyMessage(MESSAGE_WHAT_START_SCAN_WIFI);
			}
			if (api.wifiUtil != null) {
				api.wifiUtil.onResume();
			}
		}
	}

	/**
	 * 热点的连接、断开和扫描结果
	 */
	static final class WifiListener implements WifiUtil.IWifiListener {
		private final TyWiFiAPI api;

		WifiListener(TyWiFiAPI api) {
			this.api = api;
		}

		@Override
		public void onWifiConnected() {
			// Only a join during the CONNECTING stage, and onto the hotspot, moves the attempt
			// forward: scanning stops, stage 2 is reported and the card fetch is posted.
			if (api.connectState == ConnectState.CONNECTING && api.wifiUtil != null
					&& api.wifiUtil.isConnectChinaNet()) {
				isScaning = false;
				api.connectState = ConnectState.PREPARING_CARD;
				if (api.callback != null && !api.resultReported) {
					api.callback.onConnectStateChange(2);
				}
				api.fetchCardRunnable = api.new FetchCardRunnable();
				Scheduler.getInstance().post(api.fetchCardRunnable);
			}
		}

		@Override
		public void onWifiDisconnected() {
			// A dropped link clears the login clocks through DialerListener.onConnectionLost.
			if (api.dialerListener != null) {
				api.dialerListener.onConnectionLost();
			}
		}

		@Override
		public void onScanResult(ScanResult result) {
			// Results are collected only while scanning for an attempt in the CONNECTING stage.
			if (isScaning && api.connectState == ConnectState.CONNECTING) {
				api.addScanResult(result);
			}
		}
	}

	/**
	 * Body of the logout thread that disconnect starts from the main thread.
	 */
	static final class LogoutRunnable implements Runnable {
		private final TyWiFiAPI api;

		LogoutRunnable(TyWiFiAPI api) {
			this.api = api;
		}

		@Override
		public void run() {
			api.disconnectInThread();
		}
	}

	/**
	 * Body of the thread that isRealChinaNet starts from the main thread.
	 */
	static final class ChinaNetCheckRunnable implements Runnable {
		private final TyWiFiAPI api;

		ChinaNetCheckRunnable(TyWiFiAPI api) {
			this.api = api;
		}

		@Override
		public void run() {
			api.checkChinaNetInThread();
		}
	}

	/**
	 * 把连接失败的代码报给卡服务
	 */
	static final class FailReportRunnable implements Runnable {
		private final TyWiFiAPI api;
		private final int code;

		FailReportRunnable(TyWiFiAPI api, int code) {
			this.api = api;
			this.code = code;
		}

		@Override
		public void run() {
			// account and cardNo are read when the thread runs, not when the failure happened, so
			// a new attempt started in between can change what is sent.
			CredentialStore.markLoginError(api.account, api.cardNo, code);
		}
	}

	/**
	 * 认证成功后把登录时刻报给卡服务
	 */
	final class UploadThread extends Thread {
		private final String loginTime;

		UploadThread(DialerListener listener, String loginTime) {
			this.loginTime = loginTime;
		}

		@Override
		public void run() {
			// Behaviour type 0 marks a login, paired with type 1 sent by logoutInternal; a store
			// already cleared by release skips the upload.
			if (credentialStore != null) {
				credentialStore.uploadBehavior(0, loginTime, account, null,
						String.valueOf(credentialStore.getServerTime()), null, null, null, null);
			}
		}
	}
}
