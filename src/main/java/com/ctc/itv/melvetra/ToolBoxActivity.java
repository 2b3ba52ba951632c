/*
 * Tool menu screen of the gateway app, hosted inside TabMenuActivity. bindView finds the rows and
 * shows or hides some of them by platform version and stored flags. setListener routes every row
 * to onClick, which opens the matching screen. The list-manager and unbind screens start through
 * tabSkip with request 100, and their results come back through onSubResult. The back key must be
 * pressed twice within three seconds to close all activities.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseActivity;
import com.melvetra.root.BaseApplication;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.SharePrefUtils;

public class ToolBoxActivity extends BaseActivity implements TabMenuActivity.ResultListener {



	private RelativeLayout publicWifiLayout,cesuLayout,greenPowerLayout,rebootLayout,
			bandFixLayout,nameEditLayout,sleepLayout,unbindLayout;

	private RelativeLayout infoLayout,applicationLayout,ddnsLayout,listManagerLayout;

	@Override
	protected int getLayoutId() {
		return R.layout.toolbox;
	}


	@Override
	public void bindView() {
		super.bindView();
		setTitle(0,"工具箱",0);
		publicWifiLayout = (RelativeLayout) findViewById(R.id.rl_public_wifi);
		cesuLayout = (RelativeLayout) findViewById(R.id.rl_cesu);
		greenPowerLayout = (RelativeLayout) findViewById(R.id.rl_greenpower);
		rebootLayout = (RelativeLayout) findViewById(R.id.rl_reboot);
		bandFixLayout = (RelativeLayout) findViewById(R.id.rl_band_fix);
		nameEditLayout = (RelativeLayout) findViewById(R.id.rl_name_edit);
		sleepLayout = (RelativeLayout) findViewById(R.id.rl_sleep);
		unbindLayout = (RelativeLayout) findViewById(R.id.rl_unbind);

		infoLayout = (RelativeLayout) findViewById(R.id.rl_info);
		applicationLayout = (RelativeLayout) findViewById(R.id.rl_application);
		ddnsLayout = (RelativeLayout) findViewById(R.id.rl_ddns);
		listManagerLayout = (RelativeLayout) findViewById(R.id.rl_list_manager);
		
		// The DDNS row appears only when platformVersion is above 1.
		if(AppConfig.platformVersion>1)
		{
			ddnsLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			ddnsLayout.setVisibility(View.GONE);
		}


		// The public WiFi and speed-test rows are made visible only when their stored flags are
		// true; otherwise they keep whatever visibility the layout gives them.
		boolean hasWiFi = SharePrefUtils.getBoolean("hasWiFi", false);
		boolean hasZuWang = SharePrefUtils.getBoolean("hasZuWang", false);
		boolean hasCeSu = SharePrefUtils.getBoolean("hasCeSu", false);

		if(hasWiFi){
			publicWifiLayout.setVisibility(View.VISIBLE);
		}

		if (hasCeSu) {
			cesuLayout.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void setListener() {
		super.setListener();
		publicWifiLayout.setOnClickListener(this);
		cesuLayout.setOnClickListener(this);
		greenPowerLayout.setOnClickListener(this);
		rebootLayout.setOnClickListener(this);
		bandFixLayout.setOnClickListener(this);
		nameEditLayout.setOnClickListener(this);
		sleepLayout.setOnClickListener(this);
		unbindLayout.setOnClickListener(this);
		infoLayout.setOnClickListener(this);
		applicationLayout.setOnClickListener(this);
		ddnsLayout.setOnClickListener(this);
		listManagerLayout.setOnClickListener(this);
	}


	@Override
	public void initData() {
		super.initData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		LogUtils.error("tags","~~~~ToolBoxActivity~~~onNewIntent~~");
		super.onNewIntent(intent);

	}


	@Override
	public void onClick(View v) {
		// This empty intent is used only by the two tabSkip cases.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.rl_ddns:

				doActivity(DDNSActivity.class);
				break;

			case R.id.rl_list_manager:
				tabSkip(intent, AppCustom.class, 100);
				break;

			case R.id.rl_band_fix:
				// The band-fix and application screens open only when a network is available;
				// otherwise a toast asks the user to check the connection.
				if(hasNetWork()){
					doActivity(ReOpenDeviceActivity.class);
				}else{
					toast("请检查网络连接");
				}
				break;

			case R.id.rl_greenpower:
				// Platform versions below 2 open GreenPowerActivity; later versions open
				// GreenPowerActivity2.
				if(AppConfig.platformVersion < 2){
					doActivity(GreenPowerActivity.class);
				}else{
					doActivity(GreenPowerActivity2.class);
				}
				break;

			case R.id.rl_reboot:
				doActivity(GatewayRebootActivity.class);
				break;

			case R.id.rl_unbind:
				tabSkip(intent, GatewayUnbindActivity.class, 100);
				break;

			case R.id.rl_name_edit:
				doActivity(GatewayNameEditActivity.class);
				break;

			case R.id.rl_cesu:
				doActivity(TestVActivity.class);
				break;

			case R.id.rl_info:
				doActivity(GatewayInfoActivity.class);
				break;

			case R.id.rl_public_wifi:
				doActivity(PublicWifiActivity.class);
				break;

			case R.id.rl_application:
				if(hasNetWork()){
					doActivity(ApplicationActivity.class);
				}else{
					toast("请检查网络连接");
				}

				break;
			case R.id.rl_sleep:
				doActivity(GatewaySleepActivity.class);
				break;

		}
		
		// The base class handles the click after this dispatch, for every view.
		super.onClick(v);
	}
	
	
//退出处理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first press, or any press more than 3000 ms after the last hint, shows the hint and
		// records the inherited exitTime. A non-repeat press within 3000 ms closes all activities.
		// For example, presses at 0 and 2000 ms exit, but presses at 0 and 4000 ms show the hint
		// twice. Every back press is consumed, and other keys return false without reaching the
		// base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 3000) {
				toast_long("再按一次返回键退出");
				exitTime = System.currentTimeMillis();
			} else if (event.getRepeatCount() == 0) {
				BaseApplication.getInstance().finishAllActivities();
			}
			return true;

		}
		return false;
	}


	//接受返回传回的值
	@Override
	public void onSubResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode)
		{
			// Code 1004 asks the parent TabMenuActivity to reset to the gateway view, so this
			// screen must be hosted by one. Code 1005 sends a broadcast with GET set to
			// List_Manager.
			case 100:
				if(resultCode == 1004){

					((TabMenuActivity)getParent()).resetToGateway();
					
				}
				else if(resultCode == 1005)
				{

					Intent broadcastIntent = new Intent();
					broadcastIntent.setAction("com.ctc.itv.melvetra.xunleiService");
					broadcastIntent.putExtra("GET", "List_Manager");
					sendBroadcast(broadcastIntent);


				}

				break;

		}
		
	}


	private Handler messageHandler = new Handler(){
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
			
			
			
			}
		}
	};
	

}
