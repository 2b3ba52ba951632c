/*
 * Empty smart-home screen with a welcome guide and an add-device button. onCreateView may run
 * DeviceSetup, sets the "intel" preference, and shows a progress dialog that onDestroy dismisses.
 * It then creates the database, restarts DexGatewayManager on a background thread, sizes the add
 * button, shows the guide and compares the Wi-Fi SSID with AppConfig.wifiSsid. The add button and
 * the guide's confirm both open the add dialog, but only when a server URL is known.
 * sendSmartHomeBroadcast tells GatewayIntelFragment to re-check devices.
 */
package com.smart.router.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ctc.itv.melvetra.R;
import com.norbenex.smart.core.NorbeNexConfig;
import com.norbenex.smart.util.DeviceSetup;
import com.norbenex.smart.util.GuideHelper;
import com.norbenex.smart.util.GuideListener;
import com.norbenex.smart.util.ImageSizeUtil;
import com.smart.router.database.DeviceDatabase;
import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseApplication;
import com.melvetra.utils.ProcessUtil;
import com.melvetra.utils.WifiHelper;
import com.smart.ui.dialog.SmartEquipAddDialog;

public class HomeFurnishingFragment extends BaseFragment implements View.OnClickListener, GuideListener {

	@SuppressWarnings("unused")
	private ImageView addButton, jumpButton;
	private GuideHelper guideHelper;
	private RelativeLayout mainLayout;
	@SuppressWarnings("unused")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				break;
			case 10:
				break;
			}
		}
	};
	DeviceDatabase dao;
	Activity activity;

	private void initViews(View myView) {
		mainLayout = (RelativeLayout) myView.findViewById(R.id.main_rel);
		addButton = (ImageView) myView.findViewById(R.id.add);
		jumpButton = (ImageView) myView.findViewById(R.id.jump);
		// Width is two thirds of the screen with integer division, e.g. 1080 gives 720, and 1000
		// gives 666. The height is then scaled from the drawable for that width.
		ViewGroup.LayoutParams params = addButton.getLayoutParams();
		params.width = AppConfig.screenWidth * 2 / 3;
		params.height = ImageSizeUtil.getScaledHeight(activity, R.drawable.smart_home_add, params.width);
		addButton.setLayoutParams(params);
	}

	/**
	 * Reads the connected SSID, logs it, and returns the outcome; it needs the activity stored by
	 * onAttach.
	 */
	private boolean checkSsid(){
		WifiHelper wifiAdmin = new WifiHelper(activity);
		String newPath = wifiAdmin.getConnectedSsid();
		boolean flag = false;
		Log.i("trace", "new path = "+newPath +" routerappdate ssid = "+ AppConfig.wifiSsid);
		 // Fails and shows a toast when either SSID is empty or they differ. It succeeds only when
		 // the current SSID equals AppConfig.wifiSsid.
		 if(TextUtils.isEmpty(AppConfig.wifiSsid) || TextUtils.isEmpty(newPath) || !(newPath.equals(AppConfig.wifiSsid))){
			 Toast.makeText(activity, getResources().getString(R.string.ssid_diffent), Toast.LENGTH_SHORT).show();
			 
		 }else{
			 
			 flag = true;
		 }
		 return flag;
		
	}
	private void initData(){
		dao = DeviceDatabase.getInstance(activity);
		// The restart runs on a new thread so the UI thread is not held up.
		new Thread(new Runnable() {
			@Override
			public void run() {
				DexGatewayManager.getInstance(activity).restart();
			}
		}).start();
		guideHelper = new GuideHelper(activity);
		// The guide reports back through onConfirm, which opens the add dialog, and onCancel,
		// which does nothing.
		guideHelper.setGuideListener(this);
	}

	final void setListeners() {
		addButton.setOnClickListener(this);
		jumpButton.setOnClickListener(this);
		// Needs guideHelper, so initData must run first; initViews must too, because both buttons
		// are bound here.
		guideHelper.showGuide(mainLayout);
	}

	private void showAddDialog() {
			// A null or empty server URL means no gateway is reachable, so the add dialog is not
			// opened.
			if(AppConfig.serverUrl == null || AppConfig.serverUrl.equals("")){
				showToast("当前网关不在线,请检查网关是否在线或者切换网关");
			}else{
				Log.i("trace","click add dialog");
				new SmartEquipAddDialog(activity).showAddDialog();
			}
		
	}

	final void sendSmartHomeBroadcast() {
		if (guideHelper != null) {
			guideHelper.closeGuide();
		}
		// The action and "SmartHome" command must match GatewayIntelFragment's filter and its
		// receiver's check.
		Intent intent = new Intent();
		intent.setAction("com.GatewayIntelFragment.GatewayReceiver");
		intent.putExtra("command", "SmartHome");
		activity.sendBroadcast(intent);
	}

	@Override
	public void onConfirm() {
		showAddDialog();
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add:
			showAddDialog();
			break;
		case R.id.jump:
			if (guideHelper != null)// 跳过欢迎页面
			 {
				guideHelper.skipGuide(mainLayout);
			}
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored after super.onAttach; onCreateView and the helpers use this field, so they need
		// it set first.
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Device setup runs only while NorbeNexConfig.setupFlag is 0.
		if (NorbeNexConfig.setupFlag == 0) {
			DeviceSetup.setup(activity);
		}
		rootView = inflater.inflate(R.layout.layout_homefurnishing, null);
		
		// Marks the smart-home screen as shown; GatewayIntelFragment.onDestroy removes the key.
		BaseApplication.getShares().edit().putBoolean("intel", true).commit();
		 
		// Stays up until onDestroy calls dismissProgressdialog.
		ProcessUtil.showProgressDialog(activity, "", false);
		 Log.i("trace","home show progress");
		initData();
		initViews(rootView);
		setListeners();
		
		checkSsid();
		return rootView;
	}

	

	@Override
	public void onDestroy() {
		super.onDestroy();
		ProcessUtil.dismissProgressdialog();
		Log.i("trace","on destory");
	}
}
