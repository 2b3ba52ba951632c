/*
 * Turns a home-screen search keyword into navigation. An empty key shows a toast, "网关开启" does
 * nothing, "ssid" or "SSID" opens SsidPwdDialog, and any other key loads the gateway's app list
 * into the static appList. That list is filtered by saved flags and AppConfig settings, then a
 * single entry opens directly and several are offered in a chooser dialog. gotoGateWay resolves
 * the chosen AppItem: type 0 maps its id to a gateway screen, type 1 launches an installed
 * third-party app or broadcasts a request for the app store.
 */
package com.smart.router.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.ctc.itv.melvetra.ClientStateListView;
import com.ctc.itv.melvetra.GateWayActivity;
import com.ctc.itv.melvetra.IntelligenceSpeed;
import com.ctc.itv.melvetra.TestVActivity;
import com.ctc.itv.melvetra.UpstreamSpeed;
import com.ctc.itv.melvetra.WifiInfoSetup;
import com.ctc.itv.melvetra.WifiTimeSetup;
import com.norbenex.smart.entity.EntityDevice;
import com.smart.router.database.DeviceDatabase;
import com.smart.router.dialog.SsidPwdDialog;
import com.smart.router.entity.AppItem;
import com.melvetra.config.AppConfig;
import com.smart.router.root.BaseApplication;
import com.smart.router.token.AccessTokenFetcher;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HomeSearchUtils {

	/**
	 * 搜索到的应用集合
	 */
	static LinkedList<AppItem> appList = new LinkedList<AppItem>();

	/**
	 * 首页搜索栏搜索关键字的跳转
	 */
	public static void HomeSearch(final Activity activity, String inputkey) {

		// inputkey must not be null: only this first check tolerates null, and the equals calls
		// below would throw.
		if ("".equals(inputkey)) {
			toast("搜索内容不能为空，请输入", activity);

		/** 网关开启设备 */
		} else if (inputkey.equals("网关开启")) {

		// 处理ssid检索
		} else if (inputkey.equals("ssid") || inputkey.equals("SSID")) {
			Intent intent = new Intent(activity, SsidPwdDialog.class);
			intent.putExtra("type", "plugshow");
			activity.startActivity(intent);

		// 判断本地应用的集合
		} else {
			DeviceDatabase.init(activity);
			// The Wi-Fi MAC is stored under MAC in shared preferences only while the saved value
			// is empty, so it is read once and then kept.
			if (BaseApplication.getShares().getString("MAC", "").equals("")) {
				WifiAdmin mWifiAdmin = new WifiAdmin(activity);
				String curMacAddress = mWifiAdmin.getMacAddress();
				BaseApplication.getShares().edit().putString("MAC", curMacAddress).commit();
			}
			String flag = BaseApplication.getShares().getString("FLAG", "");

			if (AppConfig.notOtherPlatform) {
				if(AppConfig.currentGateway != null){
					String macString = AppConfig.currentGateway.getMac();
					appList = BaseApplication.getHelper().getPlatformAppList(true, macString);
					Log.d("RRR", flag);
					// Only when FLAG is exactly "1,1" does the 上行提速 entry stay in the platform
					// list; any other value, including unset, removes it.
					if ("1,1".equals(flag)) {
					} else {
						for (int i = 0; i < appList.size(); i++) {
							if ("上行提速".equals(appList.get(i).getName())) {
								appList.remove(i);
							}
						}
					}

					// When AppConfig.downloadUrlBlank is set, the 一键测速 entry is dropped here and
					// on the non-platform path below.
					if (AppConfig.downloadUrlBlank) {
						for (int i = 0; i < appList.size(); i++) {
							if ("一键测速".equals(appList.get(i).getName())) {
								appList.remove(i);
							}
						}
					}

					DebugLog.i("tags",
							"applist=null===" + (appList == null));
					DebugLog.i("tags", "applist=size==" + appList.size());
				}else{
					// With no current gateway the platform path searches nothing, so the empty
					// list leads to the not-found toast.
					appList = new LinkedList<AppItem>();
				}
			} else {

				if(AppConfig.currentGateway != null){
					String macString = AppConfig.currentGateway.getMac();
					appList = BaseApplication.getHelper().getAppList(true, macString);
					DebugLog.i("tags",
							"applist=null===" + (appList == null));
					DebugLog.i("tags", "applist=size==" + appList.size());
				}else{
					// Without a current gateway the non-platform path still queries the helper,
					// passing the fixed string AABBCCZZ as the MAC.
					appList = BaseApplication.getHelper().getAppList(true, "AABBCCZZ");
				}

				// 过滤掉一键测速
				if (AppConfig.downloadUrlBlank) {

					for (int i = 0; i < appList.size(); i++) {
						if ("一键测速".equals(appList.get(i).getName())) {
							appList.remove(i);
						}
					}
				}
			}

			if (appList != null && appList.size() > 0) {
				// Exactly one entry opens directly at index 0; more than one shows a chooser.
				if (appList.size() > 1) {

					StringBuffer buffer = new StringBuffer();

					if (AppConfig.notOtherPlatform) {
						// On the platform path the last entry is removed before names are
						// collected, and only when there were two or more, so two entries leave a
						// one-item chooser.
						appList.removeLast();
					}

					for (AppItem bs : appList) {
						buffer.append(bs.getName());
						buffer.append(",");
					}

					final String[] s = buffer.toString().split(",");

					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle("请选择");

					builder.setItems(s, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							AccessTokenFetcher at = new AccessTokenFetcher(
									activity);
							// An access token is fetched when an item is tapped, and only the flag
							// 111111 lets the choice open; any other flag shows a coming-soon
							// toast.
							if (at.fetch().getFlag().equals("111111")) {
								gotoGateWay(appList, which, activity);
							} else {
								toast("敬请期待！", activity);
							}
						}
					});
					builder.create().show();
				} else {
					gotoGateWay(appList, 0, activity);
				}
			}

			// 当集合为null或长度为0时提示
			if (appList == null || appList.size() == 0) {
				toast("抱歉,没有搜索到任何相关内容", activity);
			}
		}
	}

	static void gotoGateWay(LinkedList<AppItem> appList, int position,
			Activity mActivity) {
		AppItem app = appList.get(position);
		int type = app.getType();
		int id = app.getId();
		Log.e("id", id + "type -" + type);

		Intent intent = new Intent();
		// With a null or empty serverUrl nothing is launched and a toast asks the user to check or
		// switch the gateway.
		if (AppConfig.serverUrl == null
				|| AppConfig.serverUrl.equals("")) {
			toast("当前网关不在线,请检查网关是否在线或者切换网关", mActivity);
		} else {
			// Type 0 items are gateway screens chosen by id and type 1 items are third-party apps;
			// any other type does nothing.
			if (type == 0) {
				// Ids 1 and 4 to 9 map to screens; any other id falls to default and opens
				// nothing.
				switch (id) {
				case 1:
					intent.setClass(mActivity, WifiTimeSetup.class);
					mActivity.startActivity(intent);
					break;
				case 4:
					intent.setClass(mActivity, GateWayActivity.class);
					mActivity.startActivity(intent);
					break;

				case 5:
					intent.setClass(mActivity, WifiInfoSetup.class);
					mActivity.startActivity(intent);
					break;

				case 6:
					intent.setClass(mActivity, ClientStateListView.class);
					 // Started for result with request code 100, so the calling activity's
					 // onActivityResult receives it; ids 1, 4, 5, 8 and 9 use plain startActivity.
					 mActivity.startActivityForResult(intent, 100);
					break;

				case 7:
					intent.setClass(mActivity, TestVActivity.class);
					mActivity.startActivityForResult(intent, 100);
					break;
				case 8:
					intent.setClass(mActivity, UpstreamSpeed.class);
					mActivity.startActivity(intent);
					break;
				case 9:
					intent.setClass(mActivity, IntelligenceSpeed.class);
					mActivity.startActivity(intent);
					break;
				default:
					break;
				}
			// 0表示网关功能，1表示第三方应用（如迅雷）
			} else if (type == 1) {

						
						Log.e("777","*****0");
			            /** 调用第三方应用*/
			   			boolean StartResult=isAppAvailable(mActivity, app.getPackagename()) ;
			   			
			   			// An installed package is started directly; otherwise a broadcast with
			   			// action com.ctc.melvetra.MoreBroadcast, className appstore and xunlei
			   			// true is sent instead.
			   			if(StartResult){
	
			   				StartXunleiUtils.startAPP(mActivity,   app.getPackagename());
			   				Log.e("777","*****1"+   app.getPackagename());
			   				
			   			}else{
			   				
			   				intent.setAction("com.ctc.melvetra.MoreBroadcast"); 
			   				intent.putExtra("className", "appstore");
			   	      	    intent.putExtra("xunlei",   true);
			   	      	     mActivity.sendBroadcast(intent);
			   				
			   				
			   			}

			}
		}

	}

	// 添加智能开关
	private static void gotoSmartHome(List<EntityDevice> currentList,
			int position) {
		EntityDevice currentDevice = currentList.get(position);
		String type = currentDevice.getType();
		String mac = currentDevice.getMac();

		if ("SP2".equals(type) || "RM2".equals(type)) {
		} else if ("A1".equals(type)) {
		}
	}

	// 判断第三方应用是否存在，存在为true
	public static boolean isAppAvailable(Context context, String packageName) {
		// 获取packagemanager
		final PackageManager packageManager = context.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> packageInfos = packageManager
				.getInstalledPackages(0);
		// 用于存储所有已安装程序的包名
		List<String> packageNames = new ArrayList<String>();
		// 从pinfo中将包名字逐一取出，压入pName list中
		if (packageInfos != null) {
			for (int i = 0; i < packageInfos.size(); i++) {
				String packName = packageInfos.get(i).packageName;
				packageNames.add(packName);
			}
		}
		// 判断packageNames中是否有目标程序的包名，有TRUE,没有FALSE
		return packageNames.contains(packageName);
	}

	static void toast(String s, Activity a) {
		Toast.makeText(a, s, 1000).show();
	}

}
