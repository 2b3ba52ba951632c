/*
 * Runs a bound Android service that lets other processes open screens, read cached recommendation
 * data and pass account data through an AIDL stub, while it also drives a startup chain of server
 * lookup, registration and content downloads. onCreate calls init, then posts a delayed message
 * whose handler runs loadData, which either reuses saved servers and registers or first asks the
 * central server for addresses. The request callbacks receive this service as listener and report
 * back through the eventXxx methods, which fill the static ItvData fields (hasTvData, finishReq,
 * aidlRecommendDatas, showDatas, moreDatas) that the binder methods read. So binder answers depend
 * on how far that asynchronous chain has got, and every binder reply is also posted to the handler
 * as a toast message.
 */
package com.ctc.melvetra.itv.aidl.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.ctc.melvetra.itv.activity.CategoryActivity;
import com.ctc.melvetra.itv.activity.MovieActivity;
import com.ctc.melvetra.itv.activity.ProgramDetailActivity;
import com.ctc.melvetra.itv.controller.RequestController;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.data.Category;
import com.ctc.melvetra.itv.data.Channel;
import com.ctc.melvetra.itv.data.LocalServer;
import com.ctc.melvetra.itv.data.PicAdapter;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.database.ProgramDao;
import com.ctc.melvetra.itv.database.ServerManager;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.http.callback.CentralServerCallback;
import com.ctc.melvetra.itv.http.callback.ClientRegistCallback;
import com.ctc.melvetra.itv.http.callback.FastRegistCallback;
import com.ctc.melvetra.itv.http.callback.FilterConditionCallback;
import com.ctc.melvetra.itv.http.callback.LiveProgramListCallback;
import com.ctc.melvetra.itv.http.callback.MovieListCallback;
import com.ctc.melvetra.itv.http.callback.ProgramFavListCallback;
import com.ctc.melvetra.itv.http.callback.TodayPointListCallback;
import com.ctc.melvetra.itv.http.json.TodayPointParser;
import com.ctc.melvetra.itv.listener.OnLoadingListener;
import com.ctc.melvetra.itv.listener.OnMainMovieEventListener;
import com.ctc.melvetra.itv.listener.OnMainTvEventListener;
import com.ctc.melvetra.itv.listener.OnRadioEventListener;
import com.ctc.melvetra.itv.service.CheckNetworkStatusReceiver;
import com.ctc.melvetra.itv.service.LiveProgramRemindService;
import com.ctc.melvetra.itv.thirdpart.volley.VolleyRequestManage;
import com.ctc.melvetra.itv.thirdpart.volley.imagecahe.ImageCacheManager;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.utils.CommonUtils;
import com.ctc.melvetra.itv.utils.DESUtils;
import com.ctc.melvetra.itv.utils.NetWorkUtil;
import com.ctc.melvetra.itv.utils.StringUtils;
import com.ctc.melvetra.itv.widget.ImageLoaderHelper;
import com.torsazo.itv.data.MyFamilyAppInfo;
import com.zalvafen.mihuatv.Ctrlptjni;
import com.zalvafen.smart.utils.CrashHandlerUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the four listener interfaces so it can hand itself to each request callback; listener
 * methods whose results this service does not use are left empty.
 */
public class MelvetraItvProxyService extends Service implements OnLoadingListener,
		OnMainMovieEventListener, OnMainTvEventListener, OnRadioEventListener {

	private static final String TAG = "MelvetraItvProxy";
	/** 加载数据的延时 **/
	public static final long DELAY_TIME = 500;

	/** 开始启动Loading **/
	public static final int MSG_LOAD_DATA = 1000;

	private CheckNetworkStatusReceiver netReceiver;

	/**
	 * Created in onCreate without an explicit Looper, so it is bound to the main thread; binder
	 * methods run on binder threads and post here so the toast is shown on a thread that has a
	 * Looper.
	 */
	Handler mHandler;

	/** 显示toast的消息 */
	protected static final int MSG_TOAST = 10001;

	/**
	 * Static reference to the running service, set in onCreate before init() because init passes
	 * it to CrashHandlerUtil; the handler also uses it to build toasts.
	 */
	public static Context mContext;

	// Disk image cache
	private static int DISK_IMAGECACHE_SIZE = 1024 * 1024 * 10;
	/**
	 * These three values are passed to ImageCacheManager.init in init(): 1024 * 1024 * 10 gives
	 * 10,485,760 bytes, stored as PNG at quality 100, with CacheType.MEMORY selected.
	 */
	private static Bitmap.CompressFormat DISK_IMAGECACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
	private static int DISK_IMAGECACHE_QUALITY = 100;

	@Override
	public IBinder onBind(Intent arg0) {
		AppLog.info(TAG, "onBind");
		// Every client that binds receives the same single stub instance, so all callers share the
		// same ItvData state.
		return myBinder;
	}

	public void onCreate() {
		AppLog.info(TAG, "onCreate");
		super.onCreate();
		// Must precede init(), which reads mContext.
		mContext = this;
		init();

		// 实例化handler
		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case MSG_LOAD_DATA:
					loadData();
					break;
				case MSG_TOAST:

					// Toasts appear only when the log switch is on; init() sets it to false, so by
					// default replies are only logged.
					if (AppLog.isLogSwitch()) {
						Toast.makeText(mContext, msg.obj.toString(), 500).show();
					}

					break;
				}
			}
		};

		// Defers loadData by DELAY_TIME (500 ms) so it runs on the main thread after onCreate has
		// returned.
		mHandler.sendEmptyMessageDelayed(MSG_LOAD_DATA, DELAY_TIME);

		// ///////////////////网络广播监听 start//////////
		netReceiver = new CheckNetworkStatusReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered here and unregistered in onDestroy; the two calls must stay paired or the
		// receiver leaks when the service stops.
		registerReceiver(netReceiver, intentFilter);
		// ///////////////网络广播监听 end////////////////////////////////////
	};

	public void onDestroy() {
		AppLog.info(TAG, "onDestroy");

		// ////////////////网络广播监听 start//////////////////////////////////
		if (netReceiver != null) {
			unregisterReceiver(netReceiver);
		}
		// ////////网络广播监听 end//////////////////////////////////////////
		super.onDestroy();
	};

	/**
	 * 接口
	 */
	private IProxyTVService.Stub myBinder = new IProxyTVService.Stub() {

		/**
		 * 【exit】 停止仿Upnp进程
		 */
		@Override
		public boolean exitApp() {

			// Sends the exit command on a worker thread and then joins it, so exitApp still blocks
			// until the command returns or throws; only after that are the HTTP and control-point
			// layers finished. If the join is interrupted, the finish calls run without waiting.
			// The method returns true in every case.
			Thread thread = new Thread() {
				public void run() {
					// 发送退出指令
					try {
						JSONObject jsonObject = new JSONObject();
						// The request is the JSON {"command":16}, DES-encrypted before it goes to
						// the native control point on channel "1"; the native reply is
						// DES-decrypted and only logged.
						jsonObject.put("command", 16);
						String ret = DESUtils.decryptDES(Ctrlptjni
								.CtrlPointGeneralCtrl("1",
										DESUtils.encryptDES(jsonObject
												.toString())));
						AppLog.info("", "autobind cmd16 returns:" + ret);
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			};
			thread.start();
			try {
				thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Ctrlptjni.CtrlPointHttpFinish();
			Ctrlptjni.CtrlPointFinish();
			return true;
		}

		// Handles three commands, 2 (movie library), 3 (recommendation category) and 4 (program
		// detail), and replies with JSON holding command, errorCode and result. For example
		// {"command":3,"recommendId":"x"} with no list under "x" gives errorCode -1 and the
		// no-data message; any exception makes the method return "" and skips the toast.
		public String doMelveTraTVAction(String jsonString, String extData) {
			String resultJsonString = "";
			try {
				// Stays -1 when the request has no "command" key, so the reply echoes -1.
				int command = -1;
				int errorCode = -1;
				String result = "";
				String response = "";

				AppLog.info(TAG, "request:" + jsonString);

				JSONObject jsonObject = new JSONObject(jsonString);
				if (jsonObject.has("command")) {
					command = jsonObject.optInt("command");
					// 【电影库】 展示<电影库>界面 ///////////////////////////////////////不需要判断是否有数据
					if (command == 2) {
						// Opens the movie screen without checking that any movie data has been
						// loaded, so this command always reports 0.
						openActivity(MovieActivity.class, null, 0);
						errorCode = 0;
					}
					// 【今日推荐】 展示今日推荐中的数据列表
					else if (command == 3) {
						String recommendId = jsonObject.optString("recommendId");
						AppLog.info("", "recommendId:" + recommendId);
						// moreDatas is filled only by eventTodayPointGet; before the first
						// successful fetch it is null and command 3 fails with the no-data
						// message.
						if (ItvData.moreDatas != null
								&& ItvData.moreDatas.containsKey(recommendId)) {
							ArrayList<Program> datalist = ItvData.moreDatas
									.get(recommendId);
							if (datalist != null && datalist.size() > 0) {
								// Wraps the list in a Category named after the recommendId and
								// serializes it into the bundle under TODAYPOINT_CATEGORY_KEY for
								// CategoryActivity.
								Category mCategory = new Category();
								mCategory.moreDatas = datalist;
								mCategory.name = recommendId;
								Bundle bundle = new Bundle();
								bundle.putSerializable(
										C.str.TODAYPOINT_CATEGORY_KEY,
										mCategory);
								openActivity(CategoryActivity.class, bundle, 0);

								errorCode = 0;
							} else {
								errorCode = -1;
								result = "暂无更多数据";
							}
						} else {
							errorCode = -1;
							result = "暂无更多数据";
						}
					}
					// 【节目详情】 展示节目详情界面
					else if (command == 4) {
						String programId = jsonObject.optString("programId");
						// optString yields "" for a missing key, so the length check also rejects
						// a request without programId; failures in this branch leave result empty.
						if (programId != null && programId.length() > 0) {
							AppLog.info("", "programId:" + programId);
							if (ItvData.showDatas != null
									&& ItvData.showDatas.get(programId) != null) {
								Program mShowData = ItvData.showDatas
										.get(programId);
								Bundle bundle = new Bundle();
								bundle.putSerializable(
										"currentProgram",
										mShowData);
								// Marks the detail screen as opened from this service rather than
								// from inside the app.
								bundle.putString("isThrow", "notThrow");// 传参判断从底层接过来，不能穿数据
								openActivity(ProgramDetailActivity.class,
										bundle, 0);

								errorCode = 0;
							} else {
								errorCode = -1;
							}
						} else {
							errorCode = -1;
						}
					} else {
						result = "not recognized command";
						errorCode = -1;
					}
				} else {
					result = "not recognized request";
					errorCode = -1;
				}

				// The request object is replaced with a fresh one for the reply.
				jsonObject = new JSONObject();
				jsonObject.put("command", command);
				jsonObject.put("errorCode", errorCode);
				jsonObject.put("result", result);
				response = jsonObject.toString();
				resultJsonString = response;
				AppLog.info(TAG, "response:" + response);
				Message msg = new Message();
				msg.what = MSG_TOAST;
				msg.obj = "response:" + response;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultJsonString;
		}

		// Answers only command 1 with the cached recommendation list. errorCode 0 means data is
		// present (the JSON text in result and its parsed array in content); 100 means not ready,
		// so the caller should ask again. Example: before any fetch completes, the reply is
		// command 1, errorCode 100, result "", and content is absent because org.json removes a
		// key put with a null value.
		public String getMelveTraTvInfo(String jsonString, String extData) {
			String resultJsonString = "";
			try {
				int command = -1;
				int errorCode = -1;
				String result = "";
				String response = "";

				AppLog.info(TAG, "request:" + jsonString);

				JSONArray data = null;
				JSONObject jsonObject = new JSONObject(jsonString);
				if (jsonObject.has("command")) {
					command = jsonObject.optInt("command");
					// 【今日推荐】
					if (command == 1) {
						// 判断是否有数据，有则返回，没有直接调接口然后返回
						if (ItvData.hasTvData) {
							// hasTvData can be true with an empty string, giving errorCode 0 but
							// no content.
							if (ItvData.aidlRecommendDatas != null
									&& ItvData.aidlRecommendDatas.length() > 0) {
								result = ItvData.aidlRecommendDatas;
								data = new JSONArray(result);
							}
							errorCode = 0;
						} else {
							// 请求已完成，但没有数据
							if (ItvData.finishReq) {
								// 重新调接口
								getTodayPoint();
								errorCode = 100;
							} else {
								errorCode = 100;
							}
						}
					} else {
						result = "not recognized command";
						errorCode = -1;
					}
				} else {
					result = "not recognized request";
					errorCode = -1;
				}

				jsonObject = new JSONObject();
				jsonObject.put("command", command);
				jsonObject.put("errorCode", errorCode);
				jsonObject.put("result", result);
				jsonObject.put("content", data);
				response = jsonObject.toString();
				resultJsonString = response;

				AppLog.info(TAG, "response:" + response);
				Message msg = new Message();
				msg.what = MSG_TOAST;
				msg.obj = "response:" + response;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultJsonString;
		}

		/**
		 * 从Tv获取关联Gateway的Account
		 */
		public String getMelvetraExtData(String source, String key) {
			// Returns the stored set-top box binding (stbId, clientId, account) only for source
			// "MelvetraTV" and key "TVAccount". errorCode is a string here, "0" only when the
			// saved JSON has RESULT 0; otherwise all fields stay "" with errorCode "-1". It
			// returns null if building the reply throws.
			AppLog.info(TAG, "request source/key:" + source + "/" + key);

			String resultJsonString = null;
			try {
				String errorCode = "-1";
				String stbid = "";
				String clientid = "";
				String account = "";
				if (source != null && key != null
						&& source.equals("MelvetraTV")
						&& key.equals("TVAccount")) {
					AppLog.info(TAG, "send data to gw");
					// 读取存在本地的信息
					String info = SharedPreferManager
							.getAutoBindInfo("stbAutoBindInfo");
					if (info != null && !info.equals("") && info.length() > 0) {
						JSONObject stb = new JSONObject(info);
						// optInt falls back to -1 when RESULT is missing, which counts as no
						// binding.
						if (stb.optInt("RESULT", -1) == 0) {
							errorCode = "0";
							stbid = stb.optString("STBID");
							account = stb.optString("ACCOUNT");
							clientid = stb.optString("CLIENTID");
						}
					}
				}

				JSONObject jsonObject = new JSONObject();
				jsonObject.put("errorCode", errorCode);
				jsonObject.put("stbId", stbid);
				jsonObject.put("clientId", clientid);
				jsonObject.put("account", account);

				resultJsonString = jsonObject.toString();

				AppLog.info(TAG, "response:" + resultJsonString);

				Message msg = new Message();
				msg.what = MSG_TOAST;
				msg.obj = "response:" + resultJsonString;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultJsonString;
		}

		/**
		 * 设置GatewayAccount给Tv
		 */
		public int setMelvetraExtData(String source, String key, String data) {
			AppLog.info(TAG, "request source/key/data:" + source + "/" + key
					+ "/" + data);

			// Forwards the gateway account to the native control point as command 12 only for
			// source "MelvetraGW" and key "GWAccount", synchronously on the calling thread. The
			// return value is the errorCode of the decrypted reply, and stays -1 for other
			// source/key pairs, a null or empty native reply, a missing errorCode or any
			// exception.
			int resultJsonString = -1;
			try {
				if (source != null && key != null && data != null
						&& source.equals("MelvetraGW")
						&& key.equals("GWAccount")) {
					AppLog.info(TAG, "send data to dmr");

					JSONObject jsonObject = new JSONObject();
					jsonObject.put("command", 12);
					jsonObject.put("GWAccount", data);
					String ret = Ctrlptjni.CtrlPointGeneralCtrl(
							"1",
							DESUtils.encryptDES(jsonObject.toString()));
					AppLog.info(TAG, "cmd12 return is null:" + (ret == null));
					if (ret != null && ret.length() > 0) {
						String out = DESUtils.decryptDES(ret);
						AppLog.info(TAG, "cmd12 returns:" + out);
						JSONObject root = new JSONObject(out);
						resultJsonString = root.optInt("errorCode", -1);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Outside the try block, so unlike the other binder methods the toast message is
			// posted even after an exception.
			AppLog.info(TAG, "response:" + resultJsonString);
			Message msg = new Message();
			msg.what = MSG_TOAST;
			msg.obj = "response:" + resultJsonString;
			mHandler.sendMessage(msg);
			return resultJsonString;
		}
	};

	// ////////////////////////////初始化界面工具类 start/////////////////////////

	private void init() {
		AppLog.info(TAG, "init");

		// //如果进程被杀掉了，防止后台更新数据
		ItvData.hasTvData = false;
		ItvData.finishReq = false;
		// 初始化打印工具
		CrashHandlerUtil.getInstance(mContext);

		// 初始化保存存储类
		SharedPreferManager.init(getApplicationContext());

		// 初始化参数
		SharedPreferManager.setAppDataInfo(C.str.ISSAVELOCALPROVINCE, false);

		// 手机版本信息
		initVersion();

		// 初始化ImageloadConfig
		ImageLoaderHelper.initImageLoader(getApplicationContext());

		// 初始化屏幕适配类,定位屏幕大小
		PicAdapter.current().initPicAdapter();
		// 初始化业务数据,每次都重新赋值
		refreshEquipmac();
		// 初始化Volley框架
		VolleyRequestManage.init(this);
		// Image cache定义
		ImageCacheManager.getInstance().init(this, this.getPackageCodePath(),
				DISK_IMAGECACHE_SIZE, DISK_IMAGECACHE_COMPRESS_FORMAT,
				DISK_IMAGECACHE_QUALITY, ImageCacheManager.CacheType.MEMORY);

		// 显示操作提示toast
		AppLog.setlogSwitch(false);

		// web调试
		AppLog.setlogSwitch(false);

		// Starts the reminder service only if it is not already running and ProgramDao holds at
		// least one row.
		if (!CommonUtils.isServiceRunning(this,
				LiveProgramRemindService.class.getName())) {
			ProgramDao dao = new ProgramDao(this);
			if (dao.findTotalCount() > 0) {
				Intent startIntentService = new Intent(this,
						LiveProgramRemindService.class);
				startService(startIntentService);
			}
		}
	}

	/**
	 * 比较版本看是不是第一次打开 跟sharepreferences比较
	 */
	private void initVersion() {
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getApplicationInfo().packageName, 0);
			int versionCode = packageInfo.versionCode;
			String versionName = packageInfo.versionName;

			if (!TextUtils.isEmpty(versionName) && versionName.length() > 5) {
				versionName = versionName.substring(0, 5);
			}
			SharedPreferManager.setAppDataInfo(C.str.VERSIONNAME, versionName);
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

			int oldVersionCode = sp.getInt("versionCode", 0);
			// The default preferences hold the last seen versionCode, 0 if absent; a fresh install
			// with versionCode 12 gives 12 > 0, so isFirstLaunch becomes true and 12 is saved, and
			// the next start sees 12 > 12 false.
			if (versionCode > oldVersionCode) {
				AppData.isFirstLaunch = true;
				SharedPreferences.Editor edit = sp.edit();
				edit.putInt("versionCode", versionCode);
				edit.commit();
			} else {
				AppData.isFirstLaunch = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// ////////////////////////////初始化界面工具类 end//////////////////////////////////////

	// ////////////////////////////业务数据加载 start//////////////////////////////////////

	/**
	 * 加载业务界面数据
	 */
	final void loadData() {
		/** 版本变化或无法获取版本时清空默认地址，重新获取服务器地址 */
		String savedVersionName = SharedPreferManager
				.getAppDataInfo(C.str.VERSIONNAME_KEY);
		// A missing or changed version name clears the saved platform URL, so a new release always
		// fetches server addresses again; only an unchanged name keeps it.
		String versionName = "";
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			versionName = info.versionName;
			if (TextUtils.isEmpty(versionName)) {
				// 获取packageinfo失败
				SharedPreferManager.setAppDataInfo(C.str.DEFAULT_URL_KEY, "");
			} else if (versionName.equals(savedVersionName)) {
				// 版本相同
			} else {
				// 新的版本
				SharedPreferManager.setAppDataInfo(C.str.DEFAULT_URL_KEY, "");
				SharedPreferManager
						.setAppDataInfo(C.str.VERSIONNAME_KEY, versionName);
			}
		} catch (PackageManager.NameNotFoundException e) {
			SharedPreferManager.setAppDataInfo(C.str.DEFAULT_URL_KEY, "");
			e.printStackTrace();
		}
		// With no URL, the central server request runs and its callback leads to
		// eventLocalServerGet. With a URL, saved servers are reused and registration starts
		// directly, but an empty server table still falls back to the central request.
		if (TextUtils.isEmpty(SharedPreferManager
				.getAppDataInfo(C.str.DEFAULT_URL_KEY))) {
			RequestController
					.centralServerRequest(new CentralServerCallback(this));
		} else {
			ServerManager manager2 = new ServerManager(this);
			ArrayList<LocalServer> result = manager2.queryAll();
			if (result != null && result.size() > 0) {
				ServerManager.setDefault(result);
				startFastRegist();
			} else {
				RequestController
						.centralServerRequest(new CentralServerCallback(this));
			}
		}

	}

	/**
	 * 刷新设备信息
	 */
	private void refreshEquipmac() {
		// 获取用户的MEID和IMEI
		String meid = AppData.meId;
		// The device id is queried only when AppData.meId is empty, so a value already held in
		// that static field is reused.
		if (StringUtils.isEmpty(meid)) {
			TelephonyManager telManager = (TelephonyManager) this.getApplicationContext()
					.getSystemService(TELEPHONY_SERVICE);
			meid = telManager.getDeviceId();
			AppData.meId = meid;
		}
		AppLog.error("", "meId: ----------  " + meid);
		AppData.equipName = android.os.Build.MODEL;
		AppData.androidVersion = "android" + android.os.Build.VERSION.RELEASE;
		AppData.netType = NetWorkUtil.reqNet(getApplicationContext());
		// Loads the saved set-top box info into app state; other fields here are refreshed on
		// every init.
		SharedPreferManager.getStbInfo(getApplicationContext());
	}

	/**
	 * 快速注册和客户端注册
	 */
	private void startFastRegist() {
		// Both registrations are sent together without waiting for each other; their results
		// arrive in eventFastRegist and eventClientRegist in either order.
		RequestController.fastRegister(this, new FastRegistCallback(this));
		RequestController.clientRegister(this, new ClientRegistCallback(this));
	}

	// ////////////////////////////业务数据加载 end/////////////////////////////////////////

	/** 获取今日推荐数据 **/
	final void getTodayPoint() {
		// Cleared before any request so getMelveTraTvInfo reports 100 without triggering another
		// fetch; it becomes true again only in eventTodayPointGet.
		ItvData.finishReq = false;
		if (TextUtils.isEmpty(SharedPreferManager
				.getAppDataInfo(C.str.DEFAULT_URL_KEY))) {
			// 取平台数据地址
			RequestController
					.centralServerRequest(new CentralServerCallback(this));
		} else {
			// 是否已注册
			int userId = SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY);
			String sessionId = SharedPreferManager
					.getStrUserInfo(C.str.SESSION_ID_KEY);
			// A zero user id or empty session id means no completed registration, so fast
			// registration runs first and its success path calls RequestData, which comes back
			// here.
			if (userId != 0 && !TextUtils.isEmpty(sessionId)) {
				// 拉取今日推荐数据
				RequestController.todayPoint(new TodayPointListCallback(this));
			} else {
				RequestController.fastRegister(this, new FastRegistCallback(
						this));
			}

		}
	}

	@Override
	public void eventLocalServerGet(boolean ok) {
		// Registration starts whether or not the server list was fetched. On success a background
		// thread saves the list, reloads it, marks the default entry as checked and makes it
		// AppData.localServer, then attaches the full reloaded list to that object. If no entry is
		// default, the list is attached to the previous localServer. Registration does not wait
		// for this database work.
		AppLog.info(TAG, "eventLocalServerGet ok=" + ok);
		// 快速注册
		startFastRegist();
		if (ok) {
			new Thread() {
				public void run() {
					ServerManager serverManager = new ServerManager(
							getApplicationContext());
					serverManager.insert(AppData.localServer.serverList);
					List<LocalServer> list = serverManager.queryAll();
					ArrayList<LocalServer> serverList = new ArrayList<LocalServer>();
					for (LocalServer localServer : list) {
						if (localServer.isDefault) {
							localServer.isCheck = true;
							AppData.localServer = localServer;
						}
						serverList.add(localServer);
					}
					AppData.localServer.serverList = serverList;
				}
			}.start();
		}
	}

	@Override
	public void eventCheckVersion(boolean ok) {

	}

	@Override
	public void eventFastRegist(boolean ok) {
		AppLog.info(TAG, "eventFastRegist ok=" + ok);
		// On success an analytics event carrying the device model is sent, the user info is saved
		// and the content requests are issued; on failure nothing further happens here.
		if (ok) {
			// Umeng 统计新用户
			Map<String, String> map = new HashMap<String, String>();
			map.put("ais_ua", AppData.equipName);
			MobclickAgent.onEvent(this,
					"itvplus_ais_reg", map);

			// 保存用户信息
			SharedPreferManager.setUserInfo();

			// 拉取首页和电影库数据
			RequestData();
		}
	}

	@Override
	public void eventClientRegist(boolean ok) {
		AppLog.info(TAG, "eventClientRegist ok=" + ok);
		if (ok) {
			// Persists the stbId set in AppData by the client registration callback.
			SharedPreferManager.setStbInfo(this, AppData.stbId);
		}
	}

	@Override
	public void eventTodayPointGet(boolean ok,
			ArrayList<Program> mScroolDatas,
			Map<String, ArrayList<Program>> mMoreDatas,
			ArrayList<Program> mReserveDatas) {
		// Set on both outcomes so a later getMelveTraTvInfo call can start a new fetch. The data
		// is read from TodayPointParser's static fields, not from the method parameters, and the
		// recommendations are kept as a JSON string that getMelveTraTvInfo parses back into an
		// array.
		ItvData.finishReq = true;
		AppLog.info(TAG, "eventTodayPointGet ok=" + ok);
		AppLog.info(TAG,
				"eventTodayPointGet data:"
						+ TodayPointParser.aidlRecommendArrays.toString());
		if (ok) {
			ItvData.hasTvData = true;
			ItvData.aidlRecommendDatas = TodayPointParser.aidlRecommendArrays.toString();
			ItvData.showDatas = TodayPointParser.showDatas;
			ItvData.moreDatas = TodayPointParser.aidlMoreDatas;
		} else {
			// Only the flag is cleared; earlier showDatas and moreDatas stay, so
			// doMelveTraTVAction can still open them while getMelveTraTvInfo reports 100.
			ItvData.hasTvData = false;
		}
	}

	@Override
	public void eventGetMovieLibrary(boolean ok,
			ArrayList<Program> currentMoviePrograms) {
		AppLog.info(TAG, "eventGetMovieLibrary ok=" + ok);
		if (ok) {
			// Kept only on success, so a failed reload leaves the previous list in place.
			ItvData.currentMoviePrograms = currentMoviePrograms;
		}
	}

	/**
	 * Results for channel favorites, program favorites and the family app list take no action in
	 * this service.
	 */
	@Override
	public void eventChannelFavGet(boolean ok,
			ArrayList<Channel> favoriteChannels) {

	}

	@Override
	public void eventProgramFavGet(boolean ok, int total,
			ArrayList<Program> favoritePrograms) {

	}

	@Override
	public void myFamilyAppListGet(boolean result, ArrayList<MyFamilyAppInfo> oList) {

	}

	@Override
	public void eventAllLiveProgramGet(boolean ok,
			ArrayList<Channel> allLivePrograms) {
		AppLog.info(TAG, "eventAllLiveProgramGet ok=" + ok);
		if (ok) {
			// Replaced only on success; a failed request leaves the previous channel list.
			ItvData.allLivePrograms = allLivePrograms;
		}
	}

	/**
	 * @param activityClazz
	 *            跳转的ActivityClass
	 * @param bundle
	 *            传递的bundle
	 * @param finish
	 *            未使用
	 */
	public void openActivity(Class<?> activityClazz, Bundle bundle, int finish) {
		// The finish argument is ignored. FLAG_ACTIVITY_NEW_TASK is required because the activity
		// is started from a Service context rather than an Activity.
		Intent intent = new Intent(this, activityClazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(intent);
	}

	/** 进行获取数据的请求**/
	private void RequestData() {

		// Uses the same URL and registration checks as getTodayPoint. Once registered, it sends
		// five requests at once: recommendations, live channels, movie filter options (whose
		// callback gets no listener), the movie list, and program favorites called with 0 and 20.
		// Each reports back independently.
		String url = SharedPreferManager
				.getAppDataInfo(C.str.DEFAULT_URL_KEY);
		if (TextUtils.isEmpty(url)) {
			// 取平台数据地址
			RequestController
					.centralServerRequest(new CentralServerCallback(this));
		} else {
			// 是否已注册
			int userId = SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY);
			String sessionId = SharedPreferManager
					.getStrUserInfo(C.str.SESSION_ID_KEY);
			if (userId != 0 && !TextUtils.isEmpty(sessionId)) {
				// 拉取今日推荐数据
				getTodayPoint();
				// 拉取直播频道列表
				RequestController
						.livePogramList(new LiveProgramListCallback(this));
				//电影库过滤选项
				RequestController.filterCondition(new FilterConditionCallback());
				// 电影库
				RequestController.movieList(new MovieListCallback(this));
				// 节目收藏
				RequestController.programFavList(0, 20, new ProgramFavListCallback(this));
			} else {
				RequestController.fastRegister(this, new FastRegistCallback(
						this));
			}

		}
	}

}
