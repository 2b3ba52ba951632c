/*
 * Shows the live readings of one air box. onCreate reads the device id and MAC from the intent,
 * loads the device's stored row from the local database, fills the views, asks the SDK to connect
 * the gateway for that MAC, then sets HaierHandler as the listener of the devices in macList.
 * HaierHandler hands each attribute notification to its own thread, where the matching TextViews
 * are updated. onDestroy clears the same listeners, so macList must hold the same MACs at both
 * times.
 */
package com.ctc.itv.melvetra;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.uhome.usdk.api.DeviceManager;
import com.galdarix.uhome.usdk.api.SdkManager2;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceInfo;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.smart.router.db.DatabaseHelper;
import com.smart.router.entity.InteHomeFurnishing;
import com.melvetra.root.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class HaierAirBoxActivity extends Activity {
	/**
	 * MACs whose SDK listener is set in initHaier and cleared in onDestroy; onCreate adds only the
	 * intent's mac.
	 */
	private List<String> macList = new ArrayList<String>();
	private List<uSDKDeviceInfo> deviceList = new ArrayList<uSDKDeviceInfo>();
	Handler handler = new HaierHandler(this);
	public static SdkManager2 uSDKManager;
	/**
	 * -1 when the intent carries no "device_id", which then matches no stored row.
	 */
	private int deviceId;
	private TextView titleView;
	private LinearLayout backButton;
	String mac;
	private DatabaseHelper dbHelper;
	private Cursor cursor;
	InteHomeFurnishing device;
	TextView temperatureView, humidityView, pmView, airQualityView;
	private TextView vocView;

	private void initViews() {
		backButton = (LinearLayout) findViewById(R.id.back);
		backButton.setOnClickListener(new BackClickListener(this));

		titleView = (TextView) findViewById(R.id.net_haier_title);
		// A null or empty stored name falls back to the fixed title.
		if (device.getDevice_name() != null && !"".equals(device.getDevice_name()))
			titleView.setText(device.getDevice_name());
		else
			titleView.setText("空气盒子");
		airQualityView = (TextView) findViewById(R.id.net_haier_air_quality);
		temperatureView = (TextView) findViewById(R.id.net_haier_temperature);
		humidityView = (TextView) findViewById(R.id.net_haier_humidity);
		pmView = (TextView) findViewById(R.id.net_haier_pm);
		vocView = (TextView) findViewById(R.id.net_haier_voc);
	}

	private void loadDevice() {

		if (dbHelper == null) {
			return;
		}
		// Looks up the row by device_id; only the first matching row is read.
		cursor = dbHelper.query("device", 
				"device_id=?", new String[] { deviceId + "" });
		// Created before the lookup, so device is never null after this method even when no row
		// matches; its fields then stay unset.
		device = new InteHomeFurnishing();
		if (cursor != null && cursor.moveToNext()) {

			device.setDevice_name(cursor.getString(cursor.getColumnIndex("device_name")));
			device.setType(cursor.getString(cursor.getColumnIndex("type")));
			device.setMac(cursor.getString(cursor.getColumnIndex("mac")));
			device.setDeviceWhere(cursor.getString(cursor.getColumnIndex("deviceWhere")));
			device.setIsSubscribe(cursor.getString(cursor.getColumnIndex("isSubscribe")));
			device.setIp(cursor.getString(cursor.getColumnIndex("ip")));
			device.setTypeIdentifier(cursor.getString(cursor
					.getColumnIndex("typeIdentifier")));
			device.setSmartLinkHardwareVersion(cursor.getString(cursor
					.getColumnIndex("smartLinkHardwareVersion")));
			device.setSmartLinkDevfileVersion(cursor.getString(cursor
					.getColumnIndex("smartLinkDevfileVersion")));
			device.setSmartLinkSoftwareVersion(cursor.getString(cursor
					.getColumnIndex("smartLinkSoftwareVersion")));
			device.setSmartLinkPlatform(cursor.getString(cursor
					.getColumnIndex("smartLinkPlatform")));
		}
		// The cursor is closed here and not reused by any other method.
		if (cursor != null)
			cursor.close();
	}

	/**
	 * 初始化sdk
	 */
	public void initHaier() {
		Log.e("haier", "============start ==HaierInit() ===");
		uSDKManager = SdkManager2.getInstance();
		DeviceManager sdkmanage = DeviceManager.getInstance();
		// Passing the handler makes it the listener for every device in macList that the SDK
		// already knows; a MAC unknown to the SDK gets no listener.
		subscribe(sdkmanage, (HaierHandler) handler);
		
	}

	/**
	 * 注册远程设备
	 */
	public void registerRemoteDevice() {
		Log.e("haier", "into remote");
		deviceList.clear();
		// The MAC comes from the intent, but the type identifier comes from the database row, so
		// loadDevice must run first.
		uSDKDeviceInfo remoteDevice = new uSDKDeviceInfo(mac, device.getTypeIdentifier(), true);
		Log.e("haier", "remote device=" + remoteDevice.toString());
		deviceList.add(remoteDevice);

		DeviceManager sdkmanager = DeviceManager.getInstance();
		try {
			// Token, address and port come from shared preferences; a missing PMS_PORT gives
			// parseInt an empty string, which throws, and the connect is skipped.
			uSDKErrorConst err = sdkmanager.connectGateway(
			BaseApplication.getShares().getString("accessToken", ""), 
			BaseApplication.getShares().getString("PMS_IP", ""), 
			Integer.parseInt(BaseApplication.getShares().getString("PMS_PORT", "")), 
					deviceList);
			Log.e("haier", "ip="+BaseApplication.getShares().getString("PMS_IP", "") + " port="+Integer.parseInt(BaseApplication.getShares().getString("PMS_PORT", "")) + " device="+remoteDevice.toString());
			Log.e("haier", "error="+err);
		} catch (Exception e) {
			// Any failure, including the port parse, is only printed; the activity carries on
			// without a gateway connection.
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.net_haier_airbox);
		deviceId = getIntent().getIntExtra("device_id", -1);
		mac = getIntent().getStringExtra("mac");

		dbHelper = new DatabaseHelper(this);

		// loadDevice must precede initViews and registerRemoteDevice, both of which read device.
		loadDevice();
		initViews();
		
		// macList must be filled before initHaier, which walks it to attach the listener.
		macList.add(mac);
		registerRemoteDevice();
		initHaier();
	}
	
	@Override
	protected  void onDestroy(){
		super.onDestroy();
		DeviceManager sdkmanage = DeviceManager.getInstance();
		// Passing null detaches this handler, so the SDK stops calling into a destroyed activity.
		subscribe(sdkmanage, null); // 取消订阅
	}

	/** Hands the notifications of the devices in macList to the listener (none: stops them). */
	private void subscribe(DeviceManager sdkmanage, IuSDKDeviceListener listener) {
		for (String deviceMac : macList) {
			uSDKDevice subscribed = sdkmanage.getDevice(deviceMac);
			if (subscribed != null)
				subscribed.setListener(listener);
		}
	}

	/** Shows the box's readings as its attribute notifications arrive. */
	static class HaierHandler extends Handler implements IuSDKDeviceListener {
		private final HaierAirBoxActivity screen;

		HaierHandler(HaierAirBoxActivity screen) {
			this.screen = screen;
		}

		@Override
		public void handleMessage(Message msg) {
			// msg.obj is the attribute list posted by onDeviceAttributesChanged.
			for (uSDKDeviceAttribute attribute : (List<uSDKDeviceAttribute>) msg.obj) {
				TextView view = "airQuality".equals(attribute.getName()) ? screen.airQualityView
						: "temperature".equals(attribute.getName()) ? screen.temperatureView
						: "humidity".equals(attribute.getName()) ? screen.humidityView
						: "pm".equals(attribute.getName()) ? screen.pmView
						: "voc".equals(attribute.getName()) ? screen.vocView : null;
				// Attributes with any other name are ignored.
				if (view != null)
					view.setText(attribute.getValue());
			}
		}

		@Override
		public void onDeviceAttributesChanged(uSDKDevice device, List<uSDKDeviceAttribute> deviceAttributes) {
			// Posts the list to this handler, so the views are updated on the thread that
			// constructed the activity rather than in the SDK callback.
			obtainMessage(0, deviceAttributes).sendToTarget();
		}

		/**
		 * Device, status and alarm changes are received but not shown.
		 */
		@Override
		public void onDeviceChanged(uSDKDevice device) {
		}

		@Override
		public void onDeviceStatusChanged(uSDKDevice device, uSDKDeviceStatusConst status, int extendedCode) {
		}

		@Override
		public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> alarms) {
		}
	}

	/** The title bar's back. */
	static class BackClickListener implements View.OnClickListener {
		private final Activity screen;

		BackClickListener(Activity screen) {
			this.screen = screen;
		}

		@Override
		public void onClick(View v) {
			screen.finish();
		}
	}
}
