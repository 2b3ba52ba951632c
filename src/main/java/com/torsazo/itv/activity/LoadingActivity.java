/*
 * Splash screen that runs the startup sequence and then opens the main tab screen. doInit records
 * the first run, then either opens the main page at once (network type 0) or calls loadData.
 * loadData takes the server list from the local database when a default URL is stored and rows
 * exist; otherwise it asks the central server, whose callback eventLocalServerGet continues.
 * startFastRegist sends fast and client registration requests. A successful client registration
 * leads to the version check, which either shows an upgrade dialog or opens the main page.
 * openMainPage is the only sender of OPEN_MAIN, and that message is the only path that opens
 * MainTabActivity.
 */
package com.torsazo.itv.activity;

import com.ctc.melvetra.itv.activity.BaseActivity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.controller.RequestController;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.data.LocalServer;
import com.torsazo.itv.data.UpdateData;
import com.ctc.melvetra.itv.database.ServerManager;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.http.callback.CentralServerCallback;
import com.torsazo.itv.http.callback.CheckVersionCallback;
import com.ctc.melvetra.itv.http.callback.ClientRegistCallback;
import com.ctc.melvetra.itv.http.callback.FastRegistCallback;
import com.ctc.melvetra.itv.listener.OnLoadingListener;
import com.garrevan.lib.service.UpdateService;
import com.ctc.melvetra.itv.utils.NetWorkUtil;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadingActivity extends BaseActivity implements OnLoadingListener {

	/**
	 * Delay in milliseconds between openMainPage and the main screen being opened.
	 */
	private final int DELAY = 300; //延迟ms
	private static final int OPEN_NETWORK_SETTING_REQCODE = 0;
	
	private TextView loadingTips;
	private ProgressBar tipsPb;
	/**
	 * Custom dialog layout; onKeyDown swallows the back key while it is shown.
	 */
	private RelativeLayout dialog;
	

	private final int OPEN_MAIN = 10;
	private ImageView allBg;
	@Override
	protected int getContentView() {
		
		return R.layout.activity_loading;
	}

	@Override
	public void doInitFindView() {
		allBg = (ImageView) findViewById(R.id.a_pr_anim_wait_all_bg);
		allBg.setOnClickListener(null);
		dialog = (RelativeLayout) findViewById(R.id.a_pct_custom_dialog_all);
		tipsPb = (ProgressBar) findViewById(R.id.progressBar_loading);
	}

	@Override
	public void doInit(Bundle bundle) {
		// firstRun is only touched when external storage is mounted: a stored value of 0 becomes
		// 1, and any other value is left as it is.
		boolean sdExists = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
		if (sdExists) {
			int first = SharedPreferManager
					.getIntUserInfo("firstRun");
			switch (first) {
			case 0:
				SharedPreferManager.setSingleUserInfo(
						"firstRun", 1);
				break;
			default:
				break;
			}
		}
		loadingTips = (TextView) findViewById(R.id.ct_loading_tips);
		loadingTips.setText(getString(R.string.loding_tips));
		int type = NetWorkUtil.getNetworkType(this);
		// A network type of 0 skips the server lookup, registration and version check and goes
		// straight to the main page.
		if(type == 0) {
			openMainPage();
		} else {
			loadData();
		}
		
	}
	private void loadData() {
		String defaultServerUrl = SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY);
		// With no stored default URL, the server list is requested from the central server and the
		// flow resumes in eventLocalServerGet.
		if(TextUtils.isEmpty(defaultServerUrl)) {
			RequestController.centralServerRequest(new CentralServerCallback(this));
		} else {
			ServerManager manage = new ServerManager(this);
			ArrayList<LocalServer> servers = manage.queryAll();
			// An empty local table falls back to the central server request even though a default
			// URL is stored.
			if(servers != null && servers.size() > 0) {
				ServerManager.setDefault(servers);
				startFastRegist();
			} else {
				RequestController.centralServerRequest(new CentralServerCallback(this));
			}
		}
	}
	/**
	 * Created as a field, so it is bound to the main thread's looper and handleMessage runs on the
	 * UI thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case OPEN_MAIN:
				// finish removes the splash screen after the main screen is started, so it cannot
				// be returned to.
				openActivity(MainTabActivity.class, null, 4);	
				finish();	
				break;
			default:
				break;
			}
		}
		
	};
	private void detectNewVersion() {
		// If an update download is already running, the version check is skipped: a toast is shown
		// and the main page opens.
		if(CommonUtils.isServiceRunning(this, UpdateService.class.getName())) {
			Toast.makeText(getApplicationContext(), getString(R.string.downloading_new_verion), Toast.LENGTH_SHORT).show();
			openMainPage();
		} else {
			//检测新版本 
			RequestController.checkVersion(
					SharedPreferManager.getAppDataInfo(C.str.VERSIONNAME),
					new CheckVersionCallback(LoadingActivity.this));
		}
	}

	private void openMainPage() {
		Message msg = handler.obtainMessage();
		msg.what = OPEN_MAIN;
		handler.sendMessageDelayed(msg, this.DELAY);
	}
	
	private void startFastRegist() {
		AppData.meId = SharedPreferManager.getStrUserInfo("MEID");
		// Both registration requests go out one after the other without waiting for
		// eventFastRegist; only eventClientRegist moves the sequence on.
		RequestController.fastRegister(this, new FastRegistCallback(this));
		
		//第2步，客户端注册
		RequestController.clientRegister(this, new ClientRegistCallback(this));
	}
	/**
	 * 新版本提示用户升级对话框
	 * @param context
	 * @param title
	 * @param msg
	 */
	public void showNewVersionDialog(Context context, String title, String msg)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		
		builder.setPositiveButton(getString(R.string.upgrade_now), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				starAppDownloadService();
				Toast.makeText(getApplicationContext(), getString(R.string.downloading), Toast.LENGTH_SHORT).show();
				openMainPage();
			}
		});
		builder.setNegativeButton(getString(R.string.next_time), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				openMainPage();
			}
		});
		// Not cancelable, so the user must pick one of the two buttons, and both of them end in
		// openMainPage.
		builder.setCancelable(false).create().show();		
	}
	
	public void starAppDownloadService() {
        Intent intent = new Intent(LoadingActivity.this, UpdateService.class);
        // The download URL comes from UpdateData.current(), the same object eventCheckVersion
        // reads to decide whether an update is needed.
        intent.putExtra("update_url", UpdateData.current().appDownURL);
        startService(intent);
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(dialog != null && dialog.isShown()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void eventClientRegist(boolean isOk) {
		if (isOk) {
			loadingTips.setText(getString(R.string.check_version));
			SharedPreferManager.setStbInfo(this, AppData.stbId);
			detectNewVersion();
		} else {
			loadingTips.setText(getString(R.string.register_client));
			RequestController.checkVersion(
					SharedPreferManager
							.getAppDataInfo(C.str.VERSIONNAME),
					new CheckVersionCallback(LoadingActivity.this));
		}
	
	}
	
	@Override
	public void requestData() {
	
	}
	

	@Override
	public void eventCheckVersion(boolean isOk) {
		AppLog.info(LoadingActivity.class, "eventCheckVersion");
		if(isOk) {
			// When an update is needed, the main page opens only from a dialog button; when none
			// is needed, or the check fails, it opens right away.
			if(UpdateData.current().isNeedUpdateApp) {
				tipsPb.setVisibility(View.GONE);
				loadingTips.setText(this.getString(R.string.find_version));
				String txt = String.format(getString(R.string.new_version_tip), UpdateData
								.current().versionCodeServer,
								UpdateData.current().updateDetail);
				showNewVersionDialog(this, getString(R.string.app_name)  + "新版本", txt);
			} else {
				Toast.makeText(getApplicationContext(),  "已是最新版!", Toast.LENGTH_SHORT).show();
				openMainPage();
			}
 
		} else {
			openMainPage();
		}
	    
	}
	
	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void eventFastRegist(boolean isOk) {
		AppLog.info(LoadingActivity.class, "eventFastRegist");
		// Success sends an analytics event carrying the equipment name and saves the user info;
		// neither branch moves the sequence on, since client registration does that.
		if(isOk) {
			Map<String, String> ub = new HashMap<String, String>();
			ub.put("ais_ua", AppData.equipName);
			MobclickAgent.onEvent(this, "itvplus_ais_reg", ub);
			
			SharedPreferManager.setUserInfo();
			loadingTips.setText(
					   getString(R.string.register_client));
		} else {
			loadingTips.setText(getString(R.string.init_failed));
		}
	}
	
	@Override
	public void eventLocalServerGet(boolean isOk) {
		// Registration starts whatever the result; only on success is the received server list
		// stored, on a background thread.
		startFastRegist();
		if(isOk) {
			new Thread() {
				@Override
				public void run() {
					ServerManager saveData = new ServerManager(getApplicationContext());
					saveData.insert(AppData.localServer.serverList);
					List<LocalServer> servers = saveData.queryAll();
					ArrayList<LocalServer> arrSer = new ArrayList<LocalServer>();
					// The default row becomes AppData.localServer, marked checked, and receives
					// the full list: with rows A (default) and B, localServer is A and its
					// serverList is [A, B].
					for(LocalServer ls : servers) {
						if(ls.isDefault) {
							ls.isCheck = true;
							AppData.localServer = ls;
						}
						arrSer.add(ls);
					}
					AppData.localServer.serverList = arrSer;
				};
			}.start();
		}
	}
	
	@Override
	public void onWarningDialogCancel(int id) {
		switch (id) {
		case ViewIds.tv_dialog_no_network:
			loadingTips.setText("无法连接到网络，请稍后再试！");
			break;
		default:
			break;
		}
		super.onWarningDialogCancel(id);
	}
	@Override
	public void onWarningDialogOK(int id, Bundle bundle) {
		Intent intent;
		switch (id) {
		case ViewIds.tv_dialog_no_network:
			// API level 11 and above uses the wireless settings action; older versions name the
			// settings component directly.
			if (Build.VERSION.SDK_INT > 10) { // 3.0以上打开设置界面，也可以直接用ACTION_WIRELESS_SETTINGS打开到wifi界面
				intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
			} else {
				intent = new Intent();
				ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
				intent.setComponent(component);
				intent.setAction("android.intent.action.VIEW");
			}
			// The result goes to onActivityResult, which retries loadData whatever the result code
			// is.
			startActivityForResult(intent, OPEN_NETWORK_SETTING_REQCODE);
			break;
		default:
			break;
		}
		super.onWarningDialogOK(id, bundle);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case OPEN_NETWORK_SETTING_REQCODE:
			loadData();
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
