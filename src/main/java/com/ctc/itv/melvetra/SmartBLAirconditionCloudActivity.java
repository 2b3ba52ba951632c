/*
 * Remote control screen for an air conditioner driven by BroadLink cloud codes. It loads the
 * control and code rows for the control_url_id extra from DeviceDao, reads the supported
 * temperatures, modes and wind speeds from the code file through CloudCondition, and shows the
 * current state. A button or picker choice changes the state held in code, asks CloudCondition for
 * the matching infrared code and stores it. sendCodeAsync then uploads it on a SendCodeThread
 * through SmartGetAndSetCodeToUrl. When the manager reports back through updateCodeAfter, message
 * 65538 makes AirconditionHandler broadcast a sendCode intent carrying deviceMac. Failures arrive
 * as message 1234567 and show a toast. A sensor listener is registered in onResume and removed in
 * onPause.
 */
package com.ctc.itv.melvetra;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.cloudcondition.CloudCondition;

import com.melvetra.bean.EntityCode;
import com.melvetra.bean.EntityControl;
import com.melvetra.db.DeviceDao;
import com.melvetra.dialog.ModeDialogFactory;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.SmartGetAndSetCodeToUrl;
import com.melvetra.utils.SmartGetAndSetCodeToUrl.SmartCodeUrlListener;
import com.melvetra.utils.SmartRequestBroadLinkPost;
import com.melvetra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartBLAirconditionCloudActivity extends BaseActivity implements SmartCodeUrlListener, SensorEventListener
{

	@Override
	protected int getLayoutId() {
		return R.layout.activity_smart_bl_aircondition_cloud;
	}

	private static final String TAG = "AirconCloud";
	
	Handler handler = new AirconditionHandler(this);
	private TextView completeText, temperatureText, settingText;
	private ImageView powerImage, tempUpImage, tempDownImage, modeImage, windImage;
	private PopupWindow modePopup, windPopup;
	private RelativeLayout modeLayout, windLayout;

	/**
	 * 
	 * @param array 待转化的数组
	 * @param data 放到指定的列表
	 * @return 返回指定的列表
	 * @throws JSONException
	 */
	private List<Integer> parseIntList(JSONArray array, List<Integer> data) throws JSONException
	{
		data.clear();
		for (int i = 0; i < array.length(); i++)
		{
			// The cast expects every element to be an Integer, so any other value, such as 16.5,
			// throws ClassCastException.
			data.add((Integer) array.get(i));
		}
		return data;
	}

	/**
	 * The order matters. loadEntities must fill code before the log line and loadAcInfo call
	 * code.getFile_path(). Setting this activity as listener is what routes the manager's
	 * callbacks to updateCodeAfter.
	 */
	private void initState()
	{
		cloudCondition = new CloudCondition();
		deviceDao = new DeviceDao(this);
		codeUrlManager = SmartGetAndSetCodeToUrl.getIntance(this);
		codeUrlManager.setListener(this);
		// When the extra is missing, the id is -1 and the queries below look for "-1".
		controlUrlId = getIntent().getIntExtra("control_url_id", -1);
		Log.i(TAG, "control_url_id=" + controlUrlId);
		loadEntities();
		Log.i(TAG, "code path=" + code.getFile_path());
		loadAcInfo();
	}

	/**
	 * Builds the code for key code_id from the code file path and the current state, mode, speed
	 * and temp held in code. The keys used in this class are 0 for power, 1 for mode, 2 for
	 * temperature up, 3 for temperature down and 4 for wind. It returns null when code is null or
	 * the reply has no parseable "data" field.
	 */
	private String getInfraredCode(int code_id)
	{
		String data = null;
		if (null != code)
		{
			String codeFilePath = getFilesDir() + "/" + code.getFile_path();
			Log.i(TAG, "code===" + "code.getState=" + code.getState() + ",mode=" + code.getMode() + ",speed=" + code.getSpeed()
					+ ",key=" + code_id + ",temp=" + code.getTemp());
			String airconditionCode = cloudCondition.getControlCode(codeFilePath, code.getState(), code.getMode(),
					code.getSpeed(), code_id, code.getTemp());
			try
			{
				data = new JSONObject(airconditionCode).getString("data");
				Log.i(TAG, "airconditionCode===" + data);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

		}
		return data;
	}

	/**
	 * 模式
	 * 
	 * @param mode
	 */
	final void applyMode(int mode)
	{

		Intent intent = new Intent();
		intent.setAction("com.BroadLinkService.BroadLinkReceiver");
		intent.putExtra("command", "sendCode");
		intent.putExtra("mac", deviceMac);
		if (-1 != mode)
		{
			code.setMode(mode);
			// Computed after setMode so the code carries the new mode.
			intent.putExtra("infraredCode", getInfraredCode(1));
			SmartBLAirconditionCloudActivity.this.sendBroadcast(intent);
		}
		Log.i(TAG, "model=" + mode);
		String infraredCode = getInfraredCode(1);
		code.setInfrared_code(infraredCode);
		sendCodeAsync();
		refreshViews();
	}

	/**
	 * 加载空调信息
	 */
	private void loadAcInfo()
	{
		String acInfo = null;
		String codeFilePath = getFilesDir() + "/" + code.getFile_path();
		Log.e(TAG, "dfile==" + codeFilePath);
		acInfo = cloudCondition.getACInfoWithFilePath(codeFilePath);
		Log.i(TAG, "scjson==" + acInfo);
		JSONObject infoJson = null;
		try
		{
			infoJson = new JSONObject(acInfo);
			// Code 0 means success. "info" is itself a JSON string that has to be parsed again
			// before the three arrays can be read.
			if (0 == infoJson.getInt("code"))
			{
				String infoString = infoJson.getString("info");
				JSONObject smartInfo = new JSONObject(infoString);
				JSONArray temperatureArray = smartInfo.getJSONArray("temperature");
				JSONArray windspeedArray = smartInfo.getJSONArray("windspeed");
				JSONArray modeArray = smartInfo.getJSONArray("mode");
				smartInfo.getString("name");
				temperatures = new ArrayList<Integer>();
				windSpeeds = new ArrayList<Integer>();
				modes = new ArrayList<Integer>();
				temperatures = parseIntList(temperatureArray, temperatures);
				windSpeeds = parseIntList(windspeedArray, windSpeeds);
				windSpeedCount = windSpeeds.size() * 1000;
				modes = parseIntList(modeArray, modes);
				modeCount = modes.size() * 1000;

			}
			else if (4 == infoJson.getInt("code"))
			{
				SmartRequestBroadLinkPost.getInstance(this);
			}
			else
			{
				// Other result codes show the reply's "msg" text through the handler.
				Message message = new Message();
				message.obj = infoJson.getString("msg");
				message.what = 1234567;
				handler.sendMessage(message);
			}
		}
		catch (JSONException e)
		{
			// An unparseable reply sends 1234567 with no obj, so the handler falls back to the
			// fail string.
			Message message = new Message();
			message.what = 1234567;
			handler.sendMessage(message);
		}

	}

	/**
	 * 风速
	 * 
	 * @param wind
	 */
	final void applyWind(int wind)
	{

		// Works like applyMode but with key 4 and the speed. -1 skips setting the speed and skips
		// the immediate broadcast.
		Intent intent = new Intent();
		intent.setAction("com.BroadLinkService.BroadLinkReceiver");
		intent.putExtra("command", "sendCode");
		intent.putExtra("mac", deviceMac);
		if (-1 != wind)
		{
			code.setSpeed(wind);
			intent.putExtra("infraredCode", getInfraredCode(4));
			SmartBLAirconditionCloudActivity.this.sendBroadcast(intent);
		}
		Log.i(TAG, "wind=" + wind);
		String speedCode = getInfraredCode(4);

		code.setInfrared_code(speedCode);
		sendCodeAsync();
		refreshViews();
	}

	private void initViews()
	{
		completeText = (TextView) findViewById(R.id.complete);
		temperatureText = (TextView) findViewById(R.id.net_string_test_Temperature);
		settingText = (TextView) findViewById(R.id.temp_text);
		powerImage = (ImageView) findViewById(R.id.net_airconditioner);
		tempUpImage = (ImageView) findViewById(R.id.iv_temprature_up);
		tempDownImage = (ImageView) findViewById(R.id.iv_temprature_down);
		modeImage = (ImageView) findViewById(R.id.iv_mode);
		modeLayout = (RelativeLayout) findViewById(R.id.rel_mode);
		windLayout = (RelativeLayout) findViewById(R.id.rel_wind);
		windImage = (ImageView) findViewById(R.id.iv_wind);
		modeText = (TextView) findViewById(R.id.tv_mode);
		windText = (TextView) findViewById(R.id.tv_wind);
		// refreshViews needs code, so initViews must run after initState.
		refreshViews();

		completeText.setOnClickListener(this);
		tempUpImage.setOnClickListener(this);
		tempDownImage.setOnClickListener(this);
		powerImage.setOnClickListener(this);
		modeLayout.setOnClickListener(this);
		windLayout.setOnClickListener(this);

	}

	/**
	 * Tells the equipment list to refresh when the user leaves with back.
	 */
	private void sendRefreshBroadcast()
	{
		Intent intent = new Intent();
		intent.setAction("com.EquipmentListFragment.HomeReceiver");
		intent.putExtra("command", "refresh");
		this.sendBroadcast(intent);
	}

	/**
	 * 刷新显示界面
	 */
	final void refreshViews()
	{

		// Mode values 0 to 4 and speeds 0 to 3 each have an icon and label. Any other value, or a
		// state other than 0 or 1, leaves those views unchanged.
		if (null != code)
		{
			temperatureText.setText(code.getTemp() + " ℃");
		}
		if (null != code)
		{
			if (0 == code.getState())
			{
				powerImage.setImageResource(R.drawable.btn_smart_bl_aircondition_switch_close);
			}
			else if (1 == code.getState())
			{
				powerImage.setImageResource(R.drawable.btn_smart_control_tv_learn_default_switch);
			}
		}
		if (null != code)
		{
			switch (code.getMode())
			{
			case 0:
				modeImage.setImageResource(R.drawable.img_smart_bl_aircondition_mode_automatic);
				modeText.setText("自动");
				break;
			case 1:
				modeImage.setImageResource(R.drawable.img_smart_bl_aircondition_mode_cold);
				modeText.setText("制冷");
				break;
			case 2:
				modeImage.setImageResource(R.drawable.img_smart_bl_aircondition_mode_wet);
				modeText.setText("除湿");
				break;
			case 3:
				modeImage.setImageResource(R.drawable.img_smart_bl_aircondition_mode_wind);
				modeText.setText("通风");
				break;
			case 4:
				modeImage.setImageResource(R.drawable.img_smart_bl_aircondition_mode_hot);
				modeText.setText("加热");
				break;
			default:
				break;
			}
		}
		if (null != code)
		{
			switch (code.getSpeed())
			{
			case 0:
				windImage.setImageResource(R.drawable.img_smart_bl_aircondition_wind_automatic);
				windText.setText("自动");
				break;
			case 1:

				windImage.setImageResource(R.drawable.img_smart_bl_aircondition_wind_low);
				windText.setText("低速");
				break;
			case 2:
				windImage.setImageResource(R.drawable.img_smart_bl_aircondition_wind_mediu);
				windText.setText("中速");
				break;
			case 3:

				windImage.setImageResource(R.drawable.img_smart_bl_aircondition_wind_high);

				windText.setText("高速");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 加载配置实体
	 */
	private void loadEntities()
	{
		if (deviceDao != null)
		{

			// Both control and code start as empty objects, so later code calls have an object
			// even when no row exists. Otherwise the first matching row is used.
			control = new EntityControl();

			List<EntityControl> controls = deviceDao.queryControls("control_url_id = ?", new String[] { controlUrlId + "" });
			if (controls != null && controls.size() > 0)
			{
				control = controls.get(0);
				deviceMac = control.getDevice_mac();
				String title = control.getControl_name();
				// The default "云空调" title is replaced only by a non-blank control name.
				if (!StringUtils.isBlank(title))
				{
					setTitle(R.drawable.ym_any_back, title, 0);
				}
			}

			code = new EntityCode();

			List<EntityCode> codes = deviceDao.queryCodes("control_url_id = ?", new String[] { controlUrlId + "" });
			if (codes != null && codes.size() > 0)
			{
				code = codes.get(0);
				
			}

		}
	}

	private void sendCodeAsync()
	{
		// A null code, for example from an unreadable code file, shows the failure toast and
		// starts no thread.
		if (null == code.getInfrared_code())
		{
			handler.obtainMessage(1234567).sendToTarget();
			return;
		}
		// The upload runs on its own thread rather than on the main thread.
		new SendCodeThread(this).start();
	}

	@Override
	public void bindView()
	{
		super.bindView();
		// The content view is set before initState, which may call setTitle, and before initViews,
		// which looks up views.
		setContentView(R.layout.activity_smart_bl_aircondition_cloud);
		setTitle(R.drawable.ym_any_back, "云空调", 0);
		initState();
		initViews();
	}

	@Override
	public void deleteCodeAfter()
	{

	}

	@Override
	public void leftIconAction(View v)
	{
		finish();
	}

	@Override
	public void onClick(View v)
	{
		getIntentIntance();
		switch (v.getId())
		{
		case R.id.net_airconditioner:
			String infraredCode;
			if (null != code)
			{
				// Power toggles the state between 0 and 1. The icon changes at once, and key 0
				// builds the code for the new state.
				if (0 == code.getState())
				{

					powerImage.setImageResource(R.drawable.btn_smart_control_tv_learn_default_switch);
					code.setState(1);
					infraredCode = getInfraredCode(0);
					code.setInfrared_code(infraredCode);
					sendCodeAsync();
				}
				else
				{

					powerImage.setImageResource(R.drawable.btn_smart_bl_aircondition_switch_close);
					code.setState(0);
					infraredCode = getInfraredCode(0);
					code.setInfrared_code(infraredCode);
					sendCodeAsync();
				}
			}
			break;
		case R.id.iv_temprature_up:
		{
			int currentTemperature = code.getTemp();
			// temperatures is treated as ascending, with its last entry as the upper bound. For
			// example, with [16 … 30] and temp 30, the temperature stays 30 but key 2 is still
			// sent. Nothing happens while the list is null or empty.
			if (null != temperatures && temperatures.size() > 0)
			{
				if (currentTemperature < temperatures.get(temperatures.size() - 1))
				{
					code.setTemp(currentTemperature + 1);
					infraredCode = getInfraredCode(2);
					code.setInfrared_code(infraredCode);
					sendCodeAsync();
					temperatureText.setText(currentTemperature + 1 + " ℃");
					settingText.setText("设置温度");
				}
				else
				{
					infraredCode = getInfraredCode(2);
					code.setInfrared_code(infraredCode);
					sendCodeAsync();
					temperatureText.setText(currentTemperature + " ℃");
					settingText.setText("设置温度");
				}
			}

			break;
		}

		case R.id.iv_temprature_down:
		{
			int currentTemperature = code.getTemp();
			if (null != temperatures && temperatures.size() > 0)
			{
				// The first entry is the lower bound. At 16 the temperature stays 16 and key 3 is
				// sent unchanged.
				if (currentTemperature > temperatures.get(0))
				{
					code.setTemp(currentTemperature - 1);
					infraredCode = getInfraredCode(3);
					code.setInfrared_code(infraredCode);
					sendCodeAsync();
					temperatureText.setText(currentTemperature - 1 + " ℃");
					settingText.setText("设置温度");
				}
				else
				{

					infraredCode = getInfraredCode(3);
					code.setInfrared_code(infraredCode);
					sendCodeAsync();
					temperatureText.setText(currentTemperature + " ℃");
					settingText.setText("设置温度");
				}
			}

			break;
		}

		case R.id.rel_mode:
		{
			// The wind picker is closed first so only one picker is open. The chosen value comes
			// back to handler as MSG_MODE with the value in arg1.
			if (null != windPopup)
			{
				windPopup.dismiss();
			}
			modePopup = new ModeDialogFactory().showModePopup(this, modeLayout, handler);
			break;
		}
		case R.id.rel_wind:
			// The mode picker is closed first. The choice comes back as MSG_WIND with the value in
			// arg1.
			if (null != modePopup)
			{
				modePopup.dismiss();
			}
			windPopup = new ModeDialogFactory().showWindPopup(this, windLayout, handler);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed()
	{
		// The refresh broadcast goes out after the superclass handles back.
		super.onBackPressed();
		sendRefreshBroadcast();
		finish();
	}

	@Override
	public void addCodeAfter()
	{
	}

	@Override
	public void selectCodeAfter()
	{
	}

	@Override
	public void updateCodeAfter(String infraredCode)
	{
		Message message = new Message();
		message.what = 65538;
		message.obj = infraredCode;
		handler.sendMessage(message);
	}

	private CloudCondition cloudCondition;
	private EntityControl control;
	private int controlUrlId;
	SmartGetAndSetCodeToUrl codeUrlManager;
	/**
	 * Holds the air conditioner's current state (power, mode, speed, temperature) and the latest
	 * infrared code. Button handlers and refreshViews read and change it.
	 */
	EntityCode code;

	private DeviceDao deviceDao;
	String deviceMac;

	private TextView modeText, windText;

	private SensorManager sensorManager;
	/**
	 * Records whether registration succeeded, so onPause unregisters only then.
	 */
	boolean sensorRegistered;
	/**
	 * Filled only when loadAcInfo gets result code 0. Otherwise they stay null and the temperature
	 * buttons do nothing.
	 */
	private List<Integer> temperatures, modes, windSpeeds;
	private int modeCount,windSpeedCount;

	@Override
	protected void onPause()
	{
		if (sensorRegistered)
		{
			sensorManager.unregisterListener(this);
			sensorRegistered = false;
		}
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Registers for the first sensor in the full list at the fastest rate. Only temperature
		// events are logged in onSensorChanged.
		List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
		Log.i(TAG, "sensorTYPE_TEMPERATURE" + "温度==" + Sensor.TYPE_TEMPERATURE);
		Log.i(TAG, "sensorTYPE_ORIENTATION" + "方向==" + Sensor.TYPE_ORIENTATION);
		Log.i(TAG, "sensor TYPE_GRAVITY" + "重力==" + Sensor.TYPE_GRAVITY);
		Log.i(TAG, "sensor TYPE_LIGHT" + "光==" + Sensor.TYPE_LIGHT);

		for (Sensor s : sensors)
		{
			Log.i(TAG, "sensors.name===" + s.getType() + "");

		}
		if (sensors.size() > 0)
		{
			Sensor sensor = sensors.get(0);

			sensorRegistered = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);

			Log.i(TAG, "booelan ==" + sensorRegistered);
		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{

	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		if (event.sensor.getType() == Sensor.TYPE_TEMPERATURE)
		{
			Log.e(TAG, "temprature===" + event.values[0]);
		}

	}

	/**
	 * The state stored on the account (65538) is sent to the air conditioner; a code file that
	 * cannot be read (1234567) is told; the mode and wind pickers' choices are applied.
	 */
	static class AirconditionHandler extends Handler
	{
		private final SmartBLAirconditionCloudActivity activity;

		AirconditionHandler(SmartBLAirconditionCloudActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// Broadcasts the code that was stored on the account to the device at deviceMac.
			case 65538:
				Intent intent = new Intent();
				intent.setAction("com.BroadLinkService.BroadLinkReceiver");
				intent.putExtra("command", "sendCode");
				intent.putExtra("mac", activity.deviceMac);
				intent.putExtra("infraredCode", (String) msg.obj);
				activity.sendBroadcast(intent);
				break;
			case 1234567:
				// Shows the message text when one came with the failure, and the fail string
				// otherwise.
				activity.toast(msg.obj != null ? (String) msg.obj : activity.getString(R.string.fail));
				break;
			case ModeDialogFactory.MSG_MODE:
				activity.applyMode(msg.arg1);
				break;
			case ModeDialogFactory.MSG_WIND:
				activity.applyWind(msg.arg1);
				break;
			default:
				break;
			}
		}
	}

	/** Stores the air conditioner's new state on the account; updateCodeAfter then sends it. */
	static class SendCodeThread extends Thread
	{
		private final SmartBLAirconditionCloudActivity activity;

		SendCodeThread(SmartBLAirconditionCloudActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void run()
		{
			// Any reply other than "success", including null, shows the failure toast through
			// handler.
			if (!"success".equals(activity.codeUrlManager.update(activity.code)))
			{
				activity.handler.obtainMessage(1234567).sendToTarget();
			}
		}
	}
}
