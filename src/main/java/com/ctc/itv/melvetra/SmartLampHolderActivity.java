/*
 * Shows and toggles one lamp holder, built from the device row that the "control_url_id" extra
 * selects. The lamp holder class comes from NorbeNexConfig.dexClassLoader and is called only
 * through reflection. initData must run before initViews and setListeners. The first status query
 * runs on a new thread, and its result reaches the views through the UI-thread handler after
 * onCreate returns. A PollTimer drives repeated status queries until onDestroy cancels it. Toggle
 * replies are only checked for success; the local on/off flag is flipped rather than read back.
 */
package com.ctc.itv.melvetra;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.norbenex.smart.core.NorbeNexConfig;
import com.norbenex.smart.util.NorbeNexUtil;
import com.norbenex.smart.util.PollTimer;
import com.norbenex.smart.util.PollTimerListener;
import com.melvetra.bean.EntityControl;
import com.melvetra.db.DeviceDao;
import com.melvetra.config.AppConfig;
import com.smart.router.utils.ProcessUtil;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class SmartLampHolderActivity extends BaseActivity implements
		PollTimerListener {
	private Button switchButton;

	private ImageView lampImage;

	private int controlUrlId;

	private DeviceDao database;
	private EntityControl device;

	Class<?> lampClass;
	Object lampObject;
	boolean lampOn;
	boolean initialized = true;

	/**
	 * Created on the UI thread, so worker threads post here. One code shows a connection error and
	 * closes the progress dialog; the other redraws from lampOn.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 65600:
				toast("无法连接到设备，请重试");
				ProcessUtil.dismissProgressdialog();
				break;
			case 65539:
				updateView();
				ProcessUtil.dismissProgressdialog();
				break;
			}
		}
	};

	private PollTimer timer;

	/**
	 * True only when the reply parses and its "result" is true; bad JSON or a missing key prints
	 * the error and gives false.
	 */
	final boolean isResultOk(String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (json.getBoolean("result")) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private void parseLampState(String result) {
		try {
			JSONObject json = new JSONObject(result);

			// Status replies carry power under "on", compared as the text "true"; a missing key or
			// bad JSON posts the error message instead.
			if ("true".equals(json.getString("on"))) {
				lampOn = true;
			} else {
				lampOn = false;
			}
			handler.sendEmptyMessage(65539);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(65600);
		}
	}

	private void setListeners() {
		// back to main menu
		back_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// turn lamp on / off
		switchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleLamp();
			}
		});
	}

	private void initViews() {
		setTitle(getResources().getString(R.string.smart_lamp_holder),
				R.drawable.ym_any_back, 0);
		lampImage = (ImageView) this.findViewById(R.id.iv_lamp_holder);
		ViewGroup.LayoutParams params = lampImage.getLayoutParams();
		// Divides before doubling: screenWidth 720 gives 720 / 3 * 2 = 480 pixels.
		params.width = AppConfig.screenWidth / 3 * 2;
		lampImage.setLayoutParams(params);
		switchButton = (Button) this.findViewById(R.id.btn_switch);
	}

	private void initData() {
		// The progress dialog shown here is closed by the first message the handler handles or by
		// onDestroy.
		ProcessUtil.showProgressDialog(this, "", false);
		controlUrlId = getIntent().getIntExtra("control_url_id", -1);
		database = DeviceDao.getInstance(this);
		List<EntityControl> deviceList = database.queryControls(
				"control_url_id = ? ", new String[] { controlUrlId + "" });
		if (deviceList != null && deviceList.size() > 0) {
			device = deviceList.get(0);
		}
		createLamp();
		new Thread() {

			@Override
			public void run() {
				queryLampState();
			}
		}.start();
		// This activity listens to the timer, and onTimerTick queries the device state again on a
		// new thread.
		timer = new PollTimer();
		timer.setListener(this);
		timer.start(60 * 60 * 1000, 5 * 1000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lamp_holder_main);
		initData();
		initViews();
		setListeners();
	}

	/**
	 * Builds the device model by reflection and wraps it in the lamp holder class. The name comes
	 * from the control name and the gateway address from getDevice_mac. A failure leaves lampClass
	 * or lampObject null, so later queries throw into their catch.
	 */
	private void createLamp() {
		if (device != null) {
			if (NorbeNexConfig.dexClassLoader == null) {
				NorbeNexUtil.loadDex(SmartLampHolderActivity.this);
			}
			if (NorbeNexConfig.dexClassLoader != null) {
				try {
					Class<?> deviceModel = NorbeNexConfig.dexClassLoader
							.loadClass("com.guogu.ismartandroid2.model.DeviceModel");
					Object deviceModelObj = deviceModel.getConstructor()
							.newInstance();
					deviceModel.getMethod("setDevicetype", String.class)
							.invoke(deviceModelObj, device.getType());
					// Looked up once so the fallback can reuse it: a missing or non-numeric
					// version stores -1.
					Method setDeviceVersion = deviceModel.getMethod(
							"setDeviceversion", int.class);
					try {
						setDeviceVersion.invoke(deviceModelObj,
								Integer.parseInt(device.getVersion()));
					} catch (Exception e) {
						setDeviceVersion.invoke(deviceModelObj, -1);
					}
					deviceModel.getMethod("setName", String.class).invoke(
							deviceModelObj, device.getControl_name());

					deviceModel.getMethod("setRcdeviceaddr", String.class)
							.invoke(deviceModelObj, device.getMac());

					lampClass = NorbeNexConfig.dexClassLoader
							.loadClass("com.guogu.ismartandroid2.device.LampHolder");
					lampObject = lampClass.getConstructor(Context.class,
							deviceModelObj.getClass(), String.class)
							.newInstance(getApplicationContext(),
									deviceModelObj, device.getDevice_mac());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	final void queryLampState() {
		try {
			// Blocking call on a worker thread, made from initData and from every timer tick.
			String status = (String) lampClass.getMethod("getStatusSyn").invoke(lampObject);
			Log.i("lampdev", "SmartLampHolderActivity get status result = " + status);
			parseLampState(status);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(65600);
		}
	}

	/**
	 * On the UI thread: the on image pairs with the off button background, and the off image with
	 * the on background.
	 */
	final void updateView() {
		if (lampOn) {
			lampImage.setImageResource(R.drawable.smart_lamp_holder_on_img);
			switchButton
					.setBackgroundResource(R.drawable.smart_lamp_off_btn_bg);
		} else {
			lampImage.setImageResource(R.drawable.smart_lamp_holder_off_img);
			switchButton
					.setBackgroundResource(R.drawable.smart_lamp_on_btn_bg);
		}
	}

	/**
	 * Turn lamp on / off
	 */
	final void toggleLamp() {
		new Thread() {

			public void run() {
				Object result = null;
				try {
					if (lampOn) {
						result = lampClass.getMethod("turnOff").invoke(
								lampObject);
					} else {
						result = lampClass.getMethod("turnOn").invoke(
								lampObject);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A null result, from a thrown call, or a "result" of false posts the error and
				// leaves lampOn unchanged. Success flips lampOn locally, and the next status poll
				// overwrites it with the device's report.
				if (result == null || !isResultOk(String.valueOf(result))) {
					handler.sendEmptyMessage(65600);
				} else {
					if (lampOn) {
						lampOn = false;
					} else {
						lampOn = true;
					}
					handler.sendEmptyMessage(65539);
					Log.i("lampdev", "SmartLampHolderActivity toggle lamp result = "
							+ result);
				}
			};
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the poll timer so no more ticks start queries once the screen is closing.
		if (timer != null) {
			timer.cancel();
		}
		ProcessUtil.dismissProgressdialog();
	}

	@Override
	public void onTimerStart() {

	}

	@Override
	public void onTimerFinish() {

	}

	@Override
	public void onTimerTick() {
		new Thread() {

			@Override
			public void run() {
				queryLampState();
			};
		}.start();
	}

}
