/*
 * Helpers around app packages and downloads: they query the PackageManager for installed or
 * archived packages, start the installer or an app's launch activity, queue a download job built
 * from a MyFamilyAppInfo, and format sizes. setInstalledAppData fills a static copy of
 * installed-app records that isInstalled later searches, so it must be called first or isInstalled
 * answers false. openApp and getLaunchIntent find a launch target the same way: first the package
 * manager's launch intent, then the first ACTION_MAIN/CATEGORY_LAUNCHER activity declared in the
 * package.
 */
package com.torsazo.itv.download;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torsazo.itv.activity.AppManagerActivity;
import com.torsazo.itv.application.Launcher;
import com.torsazo.itv.data.MyFamilyAppInfo;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DldmgrUtils {
	private final static String TAG = DldmgrUtils.class.getSimpleName();
	/**
	 * Process-wide cache of installed apps. setInstalledAppData replaces it wholesale and only
	 * isInstalled reads it. Access is not synchronized.
	 */
	private static ArrayList<MyFamilyAppInfo> mAppData = new ArrayList<MyFamilyAppInfo>();
	
	public void apkInfo(String absPath,Context context) {
		PackageManager pm = context.getPackageManager();
		// Parses the APK at absPath without installing it. The result is null when the file cannot
		// be parsed, and then nothing is logged; otherwise the name, package and version are only
		// logged.
		PackageInfo pkgInfo = pm.getPackageArchiveInfo(absPath, PackageManager.GET_ACTIVITIES);
		if (pkgInfo != null) {
			ApplicationInfo appInfo = pkgInfo.applicationInfo;
			// Point the application info at the archive so label and icon can be loaded from it.
			appInfo.sourceDir 		= absPath;
			appInfo.publicSourceDir = absPath;
			
			String appName 		= pm.getApplicationLabel(appInfo).toString();
			String packageName 	= appInfo.packageName; // what's app PKG name.
			int    versionCode	= pkgInfo.versionCode;
			String version 		= pkgInfo.versionName; // what's app version.
			Drawable icon 		= pm.getApplicationIcon(appInfo);// what's icon.
			icon = appInfo.loadIcon(pm);
	 
			String pkgInfoStr = String.format("PackageName:%s, Vesion: %s, AppName: %s",
					packageName, version, appName);
	 
			Log.i(TAG, String.format("PkgInfo: %s", pkgInfoStr));
		}
	}
	
	
	  // check if we have the pkg.
	public static boolean isPackageAvailable(Context context, String packagename) {

		// True when the package is installed at any version. NameNotFoundException is the
		// not-installed case and becomes false.
		PackageInfo packageInfo = null;
		boolean isAvailabel = false;

		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			Log.w(TAG, "not find PackageInfo");
		}

		if (packageInfo == null) {
			isAvailabel = false;
		} else {
			isAvailabel = true;
		}
		return isAvailabel;

	}
	
	// check if we have the pkg.
	public static boolean isPackageAvailable(Context context, String packagename, Long verCode) {

		// True only when the package is installed and its version code equals verCode; a null
		// verCode or a missing package gives false. The Long is unboxed and compared with the
		// widened int, so 12L against installed version 12 gives true.
		PackageInfo packageInfo = null;
		boolean isAvailabel = false;

		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			Log.w(TAG, "not find PackageInfo");
		}

		if (packageInfo != null && verCode != null) {
			if (verCode == packageInfo.versionCode) {
				isAvailabel = true;
			} else {
				isAvailabel = false;
			}
		}
		
		return isAvailabel;

	}

	/**
	 * Hands the APK to the activity that handles ACTION_VIEW for the package-archive MIME type,
	 * normally the system installer. NEW_TASK is required when the context is not an Activity. Any
	 * exception, including no matching activity, is printed and swallowed, so callers get no
	 * failure signal.
	 */
	public static void installApk(Context context, File file) {
		
        try {  
            Log.v(TAG, "installApk, file: " + file.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW);  
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri puri = Uri.fromFile(file); 
            intent.setDataAndType(puri, "application/vnd.android.package-archive");  
            context.startActivity(intent);
            
        } catch (Exception e) {  
            e.printStackTrace();
        }  
		
	}
	
	/**
	 * 根据包名打开app
	 * @param context
	 * @param pkgName
	 */
	public static void openApp(Context context, String pkgName) {
    	// Starts the launch activity, resolved as in getLaunchIntent. If nothing resolves or
    	// starting fails, it shows a toast instead of throwing.
    	Log.v(TAG, "openApp, pkgName: " + pkgName);
        PackageManager pkgMgr = context.getPackageManager();
        Intent intent = pkgMgr.getLaunchIntentForPackage(pkgName);
        
        // 非常大部分情况下(pkg中的AndroidManifest.xml中无Launch Activity),上述操作都无法获取有效Intent
        // intent 为null, 必须按照下面进行处理
        if (intent == null) {
        	Log.w(TAG, "failed to getLaunchIntentForPackage, pkgName:" + pkgName);
        	
        	//Get launchable package names in its AndroidManifest.xml
    		Intent mainIntent = new Intent(Intent.ACTION_MAIN);
    		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    		mainIntent.setPackage(pkgName);
    		List<ResolveInfo> listInfo = pkgMgr.queryIntentActivities(mainIntent, 0);
    		if (listInfo != null && !listInfo.isEmpty()) { // At list 1 is needed,
    			// When several launcher activities match, the first one returned by
    			// queryIntentActivities is used.
    			ResolveInfo info = listInfo.get(0);
    			String pkg = info.activityInfo.packageName;
    			String cls = info.activityInfo.name;
    			ComponentName component = new ComponentName(pkg, cls);
    			intent = new Intent();
    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			intent.setComponent(component);
    		}
        }
        
        if (intent != null) {
        	
        	try {
    			context.startActivity(intent);
    		} catch (ActivityNotFoundException e) {
    			Toast.makeText(context, "无法打开应用", Toast.LENGTH_SHORT).show();
    		}
        	
		} else {
			Toast.makeText(context, "无法打开应用", Toast.LENGTH_SHORT).show();
		}
    }
	
	
	/**
	 * Returns null when the package has neither a launch intent nor any launcher activity, so
	 * callers must check. Only the fallback intent gets FLAG_ACTIVITY_NEW_TASK.
	 */
	public static Intent getLaunchIntent(Context context, String pkgName) {
        PackageManager pkgMgr = context.getPackageManager();
        Intent intent = pkgMgr.getLaunchIntentForPackage(pkgName);
        
        // 非常大部分情况下(pkg中的AndroidManifest.xml中无Launch Activity),上述操作都无法获取有效Intent
        // intent 为null, 必须按照下面进行处理
        if (intent == null) {
        	Log.w(TAG, "failed to getLaunchIntentForPackage, pkgName:" + pkgName);
        	
        	//Get launchable package names in its AndroidManifest.xml
    		Intent mainIntent = new Intent(Intent.ACTION_MAIN);
    		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    		mainIntent.setPackage(pkgName);
    		List<ResolveInfo> listInfo = pkgMgr.queryIntentActivities(mainIntent, 0);
    		if (listInfo != null && !listInfo.isEmpty()) { // At list 1 is needed,
    			ResolveInfo info = listInfo.get(0);
    			String pkg = info.activityInfo.packageName;
    			String cls = info.activityInfo.name;
    			ComponentName component = new ComponentName(pkg, cls);
    			intent = new Intent();
    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			intent.setComponent(component);
    			
    		}
        }
        
        return intent;
	}
	
	/**
	 * 添加App下载任务
	 */
	public static void addAppDownloadJob(Context context, MyFamilyAppInfo app, boolean needStartManager) {
		// The job id joins package name, version name and version code with underscores, e.g.
		// "com.example.tv_1.2_12", so each version of a package gets its own id. The job and the
		// manager use the static Launcher.mContext, not the context argument.
		Entity entity = new Entity(app.mAppName, app.mPackageName, app.mDownloadUrl, app.mVersionCode,
				app.mVersionName, app.mAppIconUrl);
		Log.d(TAG,"下载链接："+entity.url);
		DownloadJob job = new DownloadJob(Launcher.mContext, DownloadHelper.getInstance(), entity, 
				entity.pkgName +"_"+entity.verName +"_"+ entity.verCode, entity.url);
		Log.d(TAG,"下载任务id："+job.job_id);
		DownloadManager.getInstance(Launcher.mContext).addDownloadJob(job);
		
	}
	
	public static void launchAppDownloadActivity(Context context) {
	}
	
	public static void launchAppManagerActivity(Context context, int index) {
		Intent intent = new Intent(context, AppManagerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 设置已安装的应用数据
	 */
	public static void setInstalledAppData(ArrayList<MyFamilyAppInfo> appDate){
		// Clears the cache, then stores new objects holding only package name, app name, version
		// code and version name. Later changes to the caller's list or its objects therefore do
		// not reach the cache.
		mAppData.clear();
		for(int i = 0;i < appDate.size(); i++){
			MyFamilyAppInfo app = new MyFamilyAppInfo() ;
			app.mPackageName = appDate.get(i).mPackageName ;
			app.mAppName = appDate.get(i).mAppName ;
			app.mVersionCode = appDate.get(i).mVersionCode ;
			app.mVersionName = appDate.get(i).mVersionName ;
			mAppData.add(app);
		}
	}
	
	/**
	 * 判断是否安装
	 */
	public static Boolean isInstalled(String packageName ,String appName,String versionCode){
		// Matches on package name alone and returns at the first hit; the other two arguments do
		// not affect the result. An empty cache gives false.
		Boolean b ;
		for(int i = 0;i < mAppData.size(); i++){
			MyFamilyAppInfo appInfo = mAppData.get(i);
			Log.d(TAG,"packageName:"+packageName+"appName:"+appName);
			Log.d(TAG,"appInfo.mPackageNam:"+appInfo.mPackageName+"appInfo.mAppName:"+appInfo.mAppName);
			if(TextUtils.equals(packageName, appInfo.mPackageName)){
				b = true ; 
				return b; 
			}
		}
		b = false ;
		return b ;
	}
	
	
	public static String getBindIP(String description){
		
		// Returns null for a null or empty description. Otherwise it returns the text from index 7
		// up to, but not including, the last colon. The description must have a colon at index 7
		// or later, or substring throws StringIndexOutOfBoundsException.
		String ip = null;
		if(TextUtils.isEmpty(description)){
			return ip;
		}else{
			int end = description.lastIndexOf(":");
			ip = description.substring(7, end);
		}
		
		return ip;
	
	}

	/**
	 * 获取应用size
	 */
	public static String getAppSize(long size){
		  
	        String sizeDesc = "";  
	       float apkSize = size;
	       
	        // Scales by powers of 1024 with two decimals: 1536 gives "1.50KB" and 3145728 gives
	        // "3.00MB". Below 1024 the raw long is printed without decimals, e.g. 512 gives
	        // "512B".
	        DecimalFormat df = new DecimalFormat("0.00");  
	        if (apkSize >= 1024 * 1024)  
	            sizeDesc = df.format(apkSize / 1024 / 1024) + "MB";  
	        else if (apkSize >= 1024)  
	            sizeDesc = df.format(apkSize / 1024) + "KB";  
	        else  
	            sizeDesc = size + "B";  
	        return sizeDesc;  
	    
	}  
}
