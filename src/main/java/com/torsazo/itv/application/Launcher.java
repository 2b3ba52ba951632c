/*
 * Application subclass that runs once per process start and prepares shared state before any
 * screen appears. onCreate keeps the instance in a static field and installs the crash handler. It
 * then initializes SharedPreferManager, which must happen before the flag writes, initVersion and
 * refreshEquipmac because all of them use it. Next it sets up image loading, picture adapters,
 * device info, the request queue and the image cache. Finally it starts the program reminder
 * service only when reminders are stored, and stops any leftover local media layout service.
 */
package com.torsazo.itv.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.data.PicAdapter;
import com.ctc.melvetra.itv.database.ProgramDao;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.service.LiveProgramRemindService;
import com.torsazo.itv.service.LocalMediaLayoutService;
import com.ctc.melvetra.itv.thirdpart.volley.VolleyRequestManage;
import com.ctc.melvetra.itv.thirdpart.volley.imagecahe.ImageCacheManager;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.utils.CommonUtils;
import com.ctc.melvetra.itv.widget.ImageLoaderHelper;
import com.ctc.melvetra.itv.widget.NetWorkUtil;
import com.ctc.melvetra.itv.utils.StringUtils;
import com.zalvafen.smart.utils.CrashHandlerUtil;

public class Launcher extends Application {

	/**
	 * Holds the application instance from onCreate onward for the life of the process.
	 */
	public static Context mContext;

	/**
	 * 1024 * 1024 * 10 = 10,485,760 bytes; passed to ImageCacheManager together with PNG format
	 * and quality 100.
	 */
	private static int DISK_IMAGECACHE_SIZE = 1024 * 1024 * 10;
	private static Bitmap.CompressFormat DISK_IMAGECACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
	private static int DISK_IMAGECACHE_QUALITY = 100;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		AppLog.error("Launcher", "application_onCreate");
		CrashHandlerUtil.getInstance(mContext);
		SharedPreferManager.init(getApplicationContext());
		// These three flags are rewritten on every start, so any value saved during an earlier run
		// is reset here: save-local-province off, family feature on, family apps off.
		SharedPreferManager.setAppDataInfo(
				C.str.ISSAVELOCALPROVINCE, false);
		SharedPreferManager.setAppDataInfo(
				C.str.MYFAMILYENABLE_KEY, true);
		SharedPreferManager.setAppDataInfo(
				C.str.MYFAMILY_ENABLE_APPS_KEY, false);
		
		initVersion();
		ImageLoaderHelper.initImageLoader(getApplicationContext());

		PicAdapter.current().initPicAdapter();

		refreshEquipmac();

		VolleyRequestManage.init(this);
		ImageCacheManager.getInstance().init(
				this, this.getPackageCodePath(),
				DISK_IMAGECACHE_SIZE,
				DISK_IMAGECACHE_COMPRESS_FORMAT,
				DISK_IMAGECACHE_QUALITY,
				ImageCacheManager.CacheType.MEMORY);

		AppLog.setlogSwitch(false);
		AppLog.setlogSwitch(false);
		
		//启动节目提醒服务
		if(!CommonUtils.isServiceRunning(this, LiveProgramRemindService.class.getName())){
			ProgramDao dao = new ProgramDao(this);
			int count = dao.findTotalCount();
			if (count > 0) {
				Intent startIntent = new Intent(this,
						LiveProgramRemindService.class);
				this.startService(startIntent);
			}
		}

		//停止本地媒体布局服务
		if (CommonUtils.isServiceRunning(this, LocalMediaLayoutService.class.getName())) {
			this.stopService(new Intent(this, LocalMediaLayoutService.class));
		}
	}

	/**
	 * Prefers a MEID already saved in user info and falls back to the telephony device id. It then
	 * records that id, the model, "android" plus the release (for example "4.4" gives
	 * "android4.4") and the network type in AppData.
	 */
	private void refreshEquipmac() {

		String meId = SharedPreferManager
				.getStrUserInfo(C.str.meid);
		if (StringUtils.isEmpty(meId)) {
			TelephonyManager tm = (TelephonyManager) getApplicationContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			// TelephonyManager.getDeviceId can return null, for example on devices without
			// telephony, in which case meId is stored as null.
			meId = tm.getDeviceId();
		}

		AppData.meId = meId;
		AppLog.error("mihuatv", "meId: ----------  " + AppData.meId);
		AppData.equipName = Build.MODEL;
		AppData.androidVersion = "android" + Build.VERSION.RELEASE;
		AppData.netType = NetWorkUtil.reqNet(getApplicationContext());

		SharedPreferManager.getStbInfo(getApplicationContext());
	}

	/**
	 * Compares the installed versionCode with the one saved in the default shared preferences,
	 * which reads 0 when absent. For example, saved 5 and installed 6 marks a first launch and
	 * saves 6, and the next start compares 6 with 6 and reports false. On an exception
	 * isFirstLaunch keeps its previous value.
	 */
	private void initVersion() {
		PackageInfo packageInfo;
		try {
			packageInfo = this.getPackageManager().getPackageInfo(
					this.getApplicationInfo().packageName, 0);
			int currentVersion = packageInfo.versionCode;
			SharedPreferManager.setAppDataInfo(C.str.VERSIONNAME,
					packageInfo.versionName);
			SharedPreferences sharedPref = PreferenceManager
					.getDefaultSharedPreferences(this);
			int lastVersion = sharedPref.getInt(C.str.versionCode,
					0);
			if (currentVersion > lastVersion) {
				AppData.isFirstLaunch = true;
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putInt(C.str.versionCode, currentVersion);
				// commit writes synchronously, so the new version code is persisted before startup
				// continues.
				editor.commit();
			} else {
				AppData.isFirstLaunch = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
