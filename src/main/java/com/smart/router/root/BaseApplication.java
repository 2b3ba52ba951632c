/*
 * Application subclass that, at process start, publishes itself and its context through static
 * getters and records the package version. It then caches the screen size in shared preferences
 * and opens the device database, seeding it with default app tiles the first time. The static
 * fields (context, preferences, database helper, TV proxy service) are process-wide state that
 * other components read through the getters, so they are null until onCreate has run. startService
 * has to run after onCreate because it writes to the preferences set up there. It initializes the
 * Authorizer, stores the Wi-Fi MAC, then starts the TV proxy service on a background thread.
 */
package com.smart.router.root;

import android.app.Application;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import cn.com.chinatelecom.account.lib.ct.Authorizer;

import com.cn21.sdk.ecloud.netapi.ECloudServiceFactory;
import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.aidl.service.IProxyTVService;
import com.smart.router.database.DeviceDatabase;
import com.smart.router.entity.AppItem;
import com.melvetra.config.AppConfig;
import com.smart.router.utils.DebugLog;
import com.smart.router.utils.WifiAdmin;
import com.smart.router.utils.WindowUtil;

import org.cybergarage.upnp.ControlPoint;

public class BaseApplication extends Application {
	/**
	 * UPnP control point shared with other components; DLNAService stores it through
	 * setmControlPoint, and it is null until that service has been created.
	 */
	public ControlPoint mControlPoint;
	/**
	 * Set in onCreate, so getIntance returns null before the application object is created.
	 */
	private static BaseApplication application = null;
	private static Context mContext = null;
	private static final String SHARE_NAME = "share_name";
	private static SharedPreferences shares = null;
	public final static String PHONE_WIDTH = "screenwidth";
	public final static String PHONE_HEIGH = "screenheigh";
	/**
	 * Same value as the id string of the last default tile inserted by TestInitAppList.
	 */
	public final static String ADD_PLUGIN = "-19";
	private static DeviceDatabase helper = null;
	/**
	 * Static so it can be read without an instance; startService resets it and the connection to
	 * null before launching a new binding thread, and unbindTVService unbinds only when both are
	 * non-null.
	 */
	public static IProxyTVService proxyTVService = null;
	public ServiceConnection connection;
	public static int versionCode = 0;
	public static String versionName = "";
	private final static String appId = "YOUR_APP_ID";
	private final static String appSecret = "YOUR_APP_SECRET";

	

	public static Context getAppContext() {
		return mContext;
	}

	public static DeviceDatabase getHelper() {
		return helper;
	}

	public static BaseApplication getIntance() {
		return application;
	}

	public static SharedPreferences getShares() {
		return shares;
	}

	/**
	 * Reads the debuggable flag from ApplicationInfo; since it goes through getAppContext, calling
	 * it before onCreate throws NullPointerException.
	 */
	public static boolean isDebugMode() {
		ApplicationInfo info = getAppContext().getApplicationInfo();
		return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static void setHelper(DeviceDatabase helper) {
		BaseApplication.helper = helper;
	}

	

	public static void setShares(SharedPreferences shares) {
		BaseApplication.shares = shares;
	}

	/**
	 * Inserts the default tiles, each with source "system" and the same second argument; helper
	 * must already be set, which onCreate ensures before calling this only when helper.isInit() is
	 * false.
	 */
	public void TestInitAppList() {

		helper.insertAppItem(new AppItem(4, "我的网关", "-4", true, "", 0, "", "", "",
				0, "", "", "system", 0, R.drawable.net_ny_gateway),"AABBCCZZ");

		helper.insertAppItem(new AppItem(5, "我的WiFi", "-5", true, "", 0, "", "", "",
				0, "", "", "system", 0, R.drawable.net_my_wifi),"AABBCCZZ");

		helper.insertAppItem(new AppItem(6, "在线设备", "-6", true, "", 0, "", "",
				"", 0, "", "", "system", 0, R.drawable.net_have_equipment),"AABBCCZZ");

		helper.insertAppItem(new AppItem(7, "一键测速", "-7", true, "", 0, "",
				"", "", 0, "", "", "system", 0, R.drawable.net_key_to_speed),"AABBCCZZ");

		helper.insertAppItem(new AppItem(8, "上行提速", "-8", true, "", 0, "",
				"", "", 0, "", "", "system", 0, R.drawable.ym_gateway_rocket),"AABBCCZZ");

		helper.insertAppItem(new AppItem(9, "天翼极速", "-9", true, "", 0, "", "", "",
				0, "", "", "system", 0,
				R.drawable.net_intelligent_acceleration),"AABBCCZZ");

		helper.insertAppItem(new AppItem(11, "家庭云", "-11", true, "", 0, "", "",
				"", 0, "", "", "system", 0, R.drawable.net_home_ecloud_icon),"AABBCCZZ");

		helper.insertAppItem(
				new AppItem(10, "远程下载", "-10", true, "", 1,
						"com.xunlei.tvassistantforyueme", "", "", 
						R.drawable.xunlei_download, "", "", "system", 0, 
						R.drawable.xunlei_download),"AABBCCZZ");

		helper.insertAppItem(
				new AppItem(0, "添加", "-19", true, "", 0,
						"", "", "", 
						0, "", "", "system", 0, 
						R.drawable.net_add_icon),"AABBCCZZ");
		

		

	}

	public ControlPoint getmControlPoint() {
		return mControlPoint;
	}

	
	/**
	 * Recomputes the WindowUtil scale ratio and rotation after a change such as rotation; the
	 * width and height cached in preferences are not refreshed here.
	 */
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		WindowUtil.computeScaleRatio();
		WindowUtil.computeWindowRotation();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so getIntance and getAppContext already work for everything initialized
		// below.
		application = this;
		mContext = this;
		DebugLog.isDebug = false;
		 ECloudServiceFactory.get().init(this,"YOUR_ECLOUD_APP_KEY", "YOUR_ECLOUD_APP_SECRET");
		// If the lookup throws NameNotFoundException, versionCode stays 0 and versionName stays
		// empty; the package info is fetched once per field.
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(),0).versionCode;
			versionName=getPackageManager().getPackageInfo(getPackageName(),0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Keeps preferences already supplied through setShares instead of replacing them.
		if (shares == null) {
			shares = getSharedPreferences(SHARE_NAME, MODE_PRIVATE);
		}
		// -1 means not measured yet: the display is queried only when either key is missing, and
		// the result is stored, so a first launch in portrait at 1080x1920 makes later launches
		// reuse 1080x1920 even when started in landscape.
		int width = shares.getInt(PHONE_WIDTH, -1);
		int height = shares.getInt(PHONE_HEIGH, -1);
		if ((width == -1) || (height == -1)) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			width = dm.widthPixels;// 获取宽度像素
			height = dm.heightPixels;// 获取高度像素
			DebugLog.i("tags", "======AppConfig.screenWidth===" + width);
			DebugLog.i("tags",
					"======AppConfig.screenHeight===" + height + "--"
							+ dm.density);
			// commit writes synchronously, so the size is stored before onCreate continues.
			shares.edit().putInt(PHONE_WIDTH, dm.widthPixels)
					.putInt(PHONE_HEIGH, dm.heightPixels).commit();

		}
		AppConfig.screenWidth = width;
		AppConfig.screenHeight = height;

		// DeviceDatabase.getInstance is used only when no helper was injected through setHelper.
		if (helper == null) {
			helper = DeviceDatabase.getInstance(this);
			DebugLog.i("tags", "BaseApplication");
		}
			
		// Seeds default tiles only while the database reports it has not been initialized.
		if (helper.isInit()) {
		} else {
			DebugLog.i("tags", "--isInit()--");
			TestInitAppList();
		}
		
		

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public void setmControlPoint(ControlPoint mControlPoint) {
		this.mControlPoint = mControlPoint;
	}
	/**
	 * Needs onCreate to have run, since shares is used here; clears the old service reference and
	 * connection, persists the current Wi-Fi MAC under the key "MAC", then starts the TV service
	 * thread.
	 */
	public void startService() {
		proxyTVService = null;
		connection = null;
		Authorizer.init(this, appId, appSecret);
		WifiAdmin admin = new WifiAdmin(this);
		shares.edit().putString("MAC", admin.getMacAddress()).commit();
		DebugLog.i("tags", "Mac---*" + admin.getMacAddress() + "--WiFi--"
				+ admin.getSSID());
		startTVService();

	}

	/*
	 * 启动电视代理服务
	 */
	public void startTVService() {
		// Binding work runs on a new thread through TvServiceRunnable; any exception thrown while
		// creating or starting that thread is swallowed.
		try {
			new Thread(new TvServiceRunnable(this)).start();
		} catch (Exception ex) {

		}
	}

	/**
	 * 解绑电视代理服务
	 */
	public void unbindTVService() {
		Log.e("444", "----------------unbindTVService");
		try {
			// unbindService throws if the connection is not registered, so failures are caught and
			// logged rather than propagated.
			if (proxyTVService != null && connection != null) {
				unbindService(connection);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
}
