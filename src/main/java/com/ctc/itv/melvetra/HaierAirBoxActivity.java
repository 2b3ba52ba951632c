package com.ctc.itv.melvetra;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.smart.router.database.DatabaseHelper;
import com.smart.router.entity.InteHomeFurnishing;
import com.smart.router.root.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one stored air box, found by the device_id and mac extras of the launching Intent.
 */
public class HaierAirBoxActivity extends Activity {
	private List<String> macList = new ArrayList<String>();
	private List<uSDKDevice> deviceList = new ArrayList<uSDKDevice>();
	Handler handler = new HaierHandler(this);
	/**
	 * Static, so it is shared by every instance of this screen and overwritten on each initHaier
	 * call.
	 */
	public static com.galdarix.uhome.usdk.api.f uSDKManager;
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
		// Falls back to the fixed title when the stored name is null or empty.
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

	/**
	 * Fills device from the first matching row only. With no row, device is still a new object
	 * with nothing set. If dbHelper is null, device stays unassigned.
	 */
	private void loadDevice() {

		if (dbHelper == null) {
			return;
		}
		cursor = dbHelper.query("device", 
				"device_id=?", new String[] { deviceId + "" });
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
	}

	/**
	 * 初始化sdk
	 */
	public void initHaier() {
		Log.e("haier", "============start ==HaierInit() ===");
		uSDKManager = com.galdarix.uhome.usdk.api.f.a();
		com.galdarix.uhome.usdk.api.h sdkmanage = com.galdarix.uhome.usdk.api.h.a();
		sdkmanage.a(handler, macList);
		
	}

	/**
	 * 注册远程设备
	 */
	public void registerRemoteDevice() {
		Log.e("haier", "into remote");
		deviceList.clear();
		// Built from the Intent's mac, not the stored mac column, and always marked online.
		uSDKDevice remoteDevice = uSDKDevice
				.newRemoteDeviceInstance(mac, device.getTypeIdentifier(), 
						uSDKDeviceStatusConst.STATUS_ONLINE, device.getSmartLinkSoftwareVersion(), device.getSmartLinkPlatform());
		Log.e("haier", "remote device=" + remoteDevice.toString());
		deviceList.add(remoteDevice);

		com.galdarix.uhome.usdk.api.f sdkmanager = com.galdarix.uhome.usdk.api.f.a();
		try {
			// PMS_PORT defaults to an empty string, and Integer.parseInt("") throws
			// NumberFormatException; the catch then only prints it and this call is skipped.
			uSDKErrorConst err = sdkmanager.a(
			BaseApplication.getShares().getString("accessToken", ""), 
			BaseApplication.getShares().getString("PMS_IP", ""), 
			Integer.parseInt(BaseApplication.getShares().getString("PMS_PORT", "")), 
					deviceList);
			Log.e("haier", "ip="+BaseApplication.getShares().getString("PMS_IP", "") + " port="+Integer.parseInt(BaseApplication.getShares().getString("PMS_PORT", "")) + " device="+remoteDevice.toString());
			Log.e("haier", "error="+err);
		} catch (Exception e) {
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

		// device must be loaded before initViews reads its name and before registerRemoteDevice
		// reads its fields.
		loadDevice();
		initViews();
		
		// The mac must be in macList before initHaier passes the list on; onDestroy passes the
		// same list again.
		macList.add(mac);
		registerRemoteDevice();
		initHaier();
	}
	
	@Override
	protected  void onDestroy(){
		super.onDestroy();
		com.galdarix.uhome.usdk.api.h sdkmanage = com.galdarix.uhome.usdk.api.h.a();
		sdkmanage.a(macList); // 取消订阅
	}
}
