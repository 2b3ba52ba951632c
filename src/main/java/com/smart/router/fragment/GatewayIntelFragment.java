/*
 * Hosts the gateway / smart-home switcher. onCreateView shows GatewayFragment by default, wires
 * the radio group, registers a receiver, gets DeviceDao and records whether any device is bound.
 * Choosing the smart-home tab, or a "SmartHome" broadcast such as
 * HomeFurnishingFragment.sendSmartHomeBroadcast sends, shows EquipmentListFragment when devices
 * exist and HomeFurnishingFragment otherwise. onDestroy clears the "intel" preference and
 * unregisters the receiver.
 */
package com.smart.router.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ctc.itv.melvetra.R;
import com.melvetra.bean.EntityDevice;
import com.melvetra.db.DeviceDao;
import com.melvetra.root.BaseApplication;

import java.util.List;

public class GatewayIntelFragment extends BaseFragment {

	private RadioGroup radioGroup;
	LinearLayout contentLayout;
	RadioButton gatewayRadio,intelRadio;
	private Button openBindButton;
	private LinearLayout newBindLayout;
	public boolean hasDevices = false;
	public boolean flag = false;
	public boolean devicesBound = false;
	private boolean showNewBind = false;
	private GatewayReceiver receiver;
	DeviceDao dao;
	
	public GatewayIntelFragment() {
		super();
	}

	/**
	 * Only showBind is kept, and it decides whether the new-bind banner is visible; frameLayout is
	 * not stored.
	 */
	public GatewayIntelFragment(boolean showBind, FrameLayout frameLayout) {
		super();
		this.showNewBind = showBind;
	}

	/**
	 * 注册广播
	 */
	private void registerReceiver3() {
		// Registered on the host activity, so it must be unregistered there, which onDestroy does.
		receiver = new GatewayReceiver(GatewayIntelFragment.this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.GatewayIntelFragment.GatewayReceiver");
		getActivity().registerReceiver(receiver, filter);
	}

	private void initViews(View v) {
		contentLayout = (LinearLayout)v.findViewById(R.id.content);
		

		newBindLayout = (LinearLayout) v.findViewById(R.id.newbind);
		if(showNewBind){
			newBindLayout.setVisibility(View.VISIBLE);
		}else{
			newBindLayout.setVisibility(View.GONE);
		}
		openBindButton = (Button)v.findViewById(R.id.open_bind);
		radioGroup = (RadioGroup) v.findViewById(R.id.gateway_intel);
		gatewayRadio = (RadioButton) v.findViewById(R.id.gateway);
		intelRadio = (RadioButton) v.findViewById(R.id.intel);
		//默认选中网关
		replaceFragment(new GatewayFragment(), contentLayout);
	}
	
	/**
	 * Queries every device with null arguments; a non-empty result sets devicesBound true. While
	 * dao is still null, the flag keeps its old value.
	 */
	final void checkDevices(){
		if(dao != null){
			List<EntityDevice> devicesList = dao.queryDevices(null,
					null);
			if (devicesList != null && devicesList.size() > 0) {

				devicesBound = true;
				
			} else {
				devicesBound = false;
			}
		}
	}
	
	private void bindListeners(){
		openBindButton.setOnClickListener(new View.OnClickListener() {
			
			// The button only hides the new-bind banner.
			public void onClick(View v) {
				newBindLayout.setVisibility(View.GONE);
			}
		});
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.gateway:
					// Shows the container again if it is hidden before swapping in the new child
					// fragment.
					if (!contentLayout.isShown()) {
						contentLayout.setVisibility(View.VISIBLE);
					}
					replaceFragment(new GatewayFragment(), contentLayout);
					break;
				case R.id.intel:
					if (!contentLayout.isShown()) {
						contentLayout.setVisibility(View.VISIBLE);
					}
					// Uses the value from the last checkDevices call, which runs at create time
					// and on each "SmartHome" broadcast.
					if (devicesBound) {
						// 如果已经绑定过设备
						replaceFragment(new EquipmentListFragment(), contentLayout);
						
					}else {
						replaceFragment(new HomeFurnishingFragment(), contentLayout);
					}
					break;
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.gateway_intelligent_home_furnishing,
				container, false);
		
		initViews(rootView);
		bindListeners();
		registerReceiver3();
		// Set after the receiver is registered, so a broadcast that arrives before this line finds
		// dao null and leaves devicesBound unchanged.
		dao = DeviceDao.getInstance(inflater.getContext());

		checkDevices();
		return rootView;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the "intel" flag that HomeFurnishingFragment sets when it is created.
		BaseApplication.getShares().edit().remove("intel").commit();
        if (null != receiver)
            getActivity().unregisterReceiver(receiver);
	}

	public static class GatewayReceiver extends BroadcastReceiver {

		final GatewayIntelFragment fragment;

		public GatewayReceiver(GatewayIntelFragment gatewayIntelFragment) {
		this.fragment = gatewayIntelFragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every command other than "SmartHome" is ignored; that command re-reads devices and
			// then swaps the child fragment.
			String command = intent.getStringExtra("command");
			// 如果是SmartHome
			if ("SmartHome".equals(command)) {
				Log.v("trace", "gateway into smartHome");
				fragment.checkDevices();
				if (fragment.devicesBound) {
					fragment.replaceFragment(new EquipmentListFragment(), fragment.contentLayout);
					Log.v("trace", "refresh show all device");
				}else {
					fragment.replaceFragment(new HomeFurnishingFragment(), fragment.contentLayout);
					Log.v("trace", "refresh show no device");
				}
			}
		}
	}
	
}
