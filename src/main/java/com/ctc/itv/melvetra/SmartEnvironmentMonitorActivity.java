/*
 * Shows temperature, humidity, light, air quality and noise readings for one stored device and can
 * fetch them again on request. onCreate loads the device named by the device_url_id extra,
 * registers EnvironmentReceiver, sets up the views and then calls requestEnvironment, which
 * broadcasts a BLAircondition command carrying the device mac. When a broadcast with command
 * a1Refresh arrives, the receiver posts its data string to the handler as message 65561, and
 * updateEnvironment parses the JSON and writes the views. Message 65560 shows a failure toast and
 * is sent only when no device was loaded. The receiver is unregistered in onDestroy.
 */
package com.ctc.itv.melvetra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvetra.bean.EntityDevice;
import com.melvetra.db.DeviceDao;

import java.util.List;

import org.json.JSONObject;

/**
 * 环境检测
 *
 */
public class SmartEnvironmentMonitorActivity extends BaseActivity {
	/** 空气质量 */
	private TextView airQualityView;
	/** 温度 */
	private TextView temperatureView;
	/** 湿度 */
	private TextView humidityView;
	/** 亮度 */
	private TextView lightView;
	/** 噪音 */
	private TextView noiseView;
	/** 查找 */
	private LinearLayout homeSearchLayout;
	
	/**
	 * Holds the last code parsed from the JSON; updateEnvironment fills the views only when it is
	 * 0, and the fields below keep their -0.1 or -1 starting values until then.
	 */
	int resultCode = -1;
	/** 温度 */
	double temperature = -0.1;
	/** 湿度 */
	double humidity = -0.1;
	/** 亮度 */
	int light = -1;
	/** 空气质量等级 */
	int airLevel = -1;
	/** 噪音等级 */
	int noiseLevel = -1;
	/** 设备名称 */
	String deviceName = null;
	/** 童锁状态 */
	int lockState = -1;
	/** 故障 */
	String message = null;
	/**
	 * Is -1 when the launching intent has no device_url_id extra.
	 */
	private int deviceUrlId;
	private DeviceDao dbHelper;
	/**
	 * Stays null when no row matches, and requestEnvironment then reports failure instead of
	 * broadcasting.
	 */
	private EntityDevice device;
	/**
	 * One intent is reused by every requestEnvironment call, and its extras are overwritten each
	 * time.
	 */
	private Intent broadcastIntent;

	/*
	 * 接收发送当前的环境数据弹出
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 65560:// 获取环境出错了
				Toast.makeText(SmartEnvironmentMonitorActivity.this,
						"获取环境信息失败", Toast.LENGTH_SHORT).show();
				break;
			case 65561:// 获取到当前的环境
				updateEnvironment((String) msg.obj);
				break;

			}
			// Returning false lets the Handler go on to its own handleMessage, which is not
			// overridden here.
			return false;
		}
	});

	private void init() {
		deviceUrlId = getIntent().getIntExtra("device_url_id", -1);
		dbHelper = DeviceDao.getInstance(this);
		broadcastIntent = new Intent();
		broadcastIntent.setAction("com.BroadLinkService.BroadLinkReceiver");
		// loadDevice must run before initTitleAndViews, which uses device for the title, and
		// before requestEnvironment.
		loadDevice();
		// Registered before onCreate calls requestEnvironment, so a reply to that first request
		// can be received.
		registerEnvironmentReceiver();
	}

	/**
	 * 广播返回，获取环境数据
	 * 
	 * @param data
	 */
	final void updateEnvironment(String data) {
		// Runs only from the handler, so the views are updated on the handler's thread. Example:
		// {"code":0,"temperature":23.7,"humidity":40,"light":2,"air":1,"noisy":0,...} shows 23°,
		// 40, 正常, 良 and 寂静. A missing key throws JSONException, and views already set before it
		// keep their new text.
		try {
			if (data != null) {
				JSONObject jsonObject = new JSONObject(data);
				resultCode = jsonObject.getInt("code");
				if (resultCode == 0) {
					temperature = jsonObject.getDouble("temperature");
					// The int cast truncates toward zero, so 23.7 shows as 23° and -0.5 shows as
					// 0°.
					temperatureView.setText(((int) temperature + "°"));
					humidity = jsonObject.getInt("humidity");
					humidityView.setText(((int) humidity + ""));
					light = jsonObject.getInt("light");
					// A light value outside 0 to 3 matches no case and leaves the previous text on
					// screen.
					switch (light) {

					case 0:
						lightView.setText("暗");
						break;
					case 1:
						lightView.setText("昏暗");
						break;
					case 2:
						lightView.setText("正常");
						break;
					case 3:
						lightView.setText("亮");
						break;
					}
					airLevel = jsonObject.getInt("air");
					// An air value outside 0 to 3 leaves the previous text on screen.
					switch (airLevel) {

					case 0:
						airQualityView.setText("优");
						break;
					case 1:
						airQualityView.setText("良");
						break;
					case 2:
						airQualityView.setText("正常");
						break;
					case 3:
						airQualityView.setText("差");
						break;
					}
					noiseLevel = jsonObject.getInt("noisy");
					// Noise has only levels 0 to 2; any other value leaves the previous text.
					switch (noiseLevel) {

					case 0:
						noiseView.setText("寂静");
						break;
					case 1:
						noiseView.setText("正常");
						break;
					case 2:
						noiseView.setText("吵闹");
						break;
					}
					deviceName = jsonObject.getString("name");
					lockState = jsonObject.getInt("lock");
					message = jsonObject.getString("msg");
				} else {
					Log.e("dawn", "get environment failure");
				}
			}
		} catch (Exception e) {
			Log.i("dawn", "json 解析异常");
			e.printStackTrace();
		}
	}

	/**
	 * 加载设备，根据设备ID
	 */
	private void loadDevice() {
		// Binds the id as a string argument and keeps only the first matching row.
		List<EntityDevice> devices = dbHelper.queryDevices("device_url_id = ? ",
				new String[] { deviceUrlId + "" });
		if (devices != null && devices.size() > 0) {
			device = devices.get(0);
		}
	}

	/**
	 * 请求环境信息
	 */
	final void requestEnvironment() {
		if (device == null || broadcastIntent == null) {
			handler.sendEmptyMessage(65560);
		} else {
			// These extras replace the ones from any earlier request on the same reused intent.
			broadcastIntent.putExtra("command", "BLAircondition");
			broadcastIntent.putExtra("mac", device.getMac());
			sendBroadcast(broadcastIntent);
		}
	}

	/**
	 * Being static, the receiver reaches the activity only through this field, and it hands data
	 * to the activity's handler instead of touching views itself.
	 */
	static class EnvironmentReceiver extends BroadcastReceiver {

		final SmartEnvironmentMonitorActivity activity;

		public EnvironmentReceiver(SmartEnvironmentMonitorActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String command = intent.getStringExtra("command");
			// Broadcasts on this action with any other command are ignored.
			if ("a1Refresh".equals(command)) {
				String data = intent.getStringExtra("data");
				Log.i("dawn", "add device result broad");
				// data may be null, and updateEnvironment then does nothing.
				Message msg = new Message();
				msg.what = 65561;
				msg.obj = data;
				activity.handler.sendMessage(msg);
			}
		}
	}

	/** 广播接收者 */
	private EnvironmentReceiver environmentReceiver;

	/**
	 * 注册接收广播
	 */
	private void registerEnvironmentReceiver() {
		// onDestroy must unregister this same instance.
		environmentReceiver = new EnvironmentReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.EnvironmentMonitorActivity.EnvironmentReceiver");
		registerReceiver(environmentReceiver, intentFilter);
	}

	private void initTitleAndViews() {
		if (device != null && !TextUtils.isEmpty(device.getDevice_name())) {
			setTitle(device.getDevice_name(), R.drawable.ym_any_back,
					R.drawable.refresh);
		} else {
			setTitle(getResources().getString(R.string.smart_environment),
					R.drawable.ym_any_back, R.drawable.refresh);
		}
		back_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ImageView refreshView = (ImageView) findViewById(R.id.more);
		// The refresh icon itself is made unclickable; a refresh runs through the home_search
		// layout instead.
		refreshView.setClickable(false);
		homeSearchLayout = (LinearLayout) findViewById(R.id.home_search);
		homeSearchLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				requestEnvironment();
			}
		});

		airQualityView = (TextView) findViewById(R.id.net_haier_air_quality);// 空气质量
		temperatureView = (TextView) findViewById(R.id.net_haier_temperature);// 温度
		humidityView = (TextView) findViewById(R.id.net_haier_humidity);// 湿度
		// The light level is shown in the net_haier_pm view and noise in net_haier_voice.
		lightView = (TextView) findViewById(R.id.net_haier_pm);// 亮度
		noiseView = (TextView) findViewById(R.id.net_haier_voice);// 声音
	}

	/**
	 * 发广播给控列表刷新状态
	 */
	final void sendRefreshBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.EquipmentListFragment.HomeReceiver");
		intent.putExtra("command", "refresh");
		sendBroadcast(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Sends the refresh broadcast after the default back handling, so the device list updates
		// when this screen is left.
		sendRefreshBroadcast();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_environment);
		init();
		initTitleAndViews();
		// Runs once the views exist; the reply arrives later through the receiver and handler.
		requestEnvironment();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in init, which must not be unregistered twice.
		unregisterReceiver(environmentReceiver);
	}
}
