/*
 * Shows readings from an environment sensor and refreshes them through a broadcast round trip.
 * bindView loads the device row and registers EnvironmentReceiver, builds the views, then
 * broadcasts a request carrying the device MAC. A reply broadcast with command a1Refresh is
 * forwarded as a JSON string through messageHandler to parseEnvironment, which fills the
 * temperature, humidity, light, VOC and noise views. The refresh icon repeats the request, and
 * onDestroy unregisters the receiver.
 */
package com.ctc.itv.melvetra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.bean.EntityDevice;
import com.melvetra.db.DeviceDao;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.StringUtils;

import java.util.List;

import org.json.JSONObject;

public class SmartBLEnvironmentActivity extends BaseActivity
{

	@Override
	protected int getLayoutId() {
		return R.layout.activity_smart_bl_environment;
	}
	private EnvironmentReceiver environmentReceiver;
	/**
	 * Last parsed values; they keep these -1 or -0.1 start values until a reply with code 0 is
	 * parsed.
	 */
	int resultCode = -1;
	double temperature = -0.1;
	double humidity = -0.1;
	int light = -1;
	int vocLevel = -1;
	int noiseLevel = -1;
	String deviceName = null;
	int lockState = -1;
	String message = null;

	private DeviceDao database;
	private int deviceUrlId;
	private EntityDevice device;
	
	/**
	 * One intent is reused for every request; putExtra overwrites command and mac each time, so
	 * repeated refreshes send the same two extras.
	 */
	private Intent broadcastIntent;

	Handler messageHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// 0x10019 carries the receiver's JSON; any other what value, such as the 0x10018 sent
			// by requestEnvironment, matches no case and changes nothing.
			case 0x10019:
				String json = (String) msg.obj;
				parseEnvironment(json);
				break;
			}
		}
	};

	private void loadData()
	{
		deviceUrlId = getIntent().getIntExtra("device_url_id", -1);
		database = DeviceDao.getInstance(SmartBLEnvironmentActivity.this);
		broadcastIntent = new Intent();
		broadcastIntent.setAction("com.BroadLinkService.BroadLinkReceiver");
		loadDevice();
		registerEnvironmentReceiver();
	}

	/**
	 * A missing key or wrong type throws into the catch, so views set earlier in the same call
	 * keep their new values and later ones stay unchanged. Values outside the listed cases leave
	 * the previous label in place.
	 */
	final void parseEnvironment(String json)
	{
		try
		{
			if (json != null)
			{
				JSONObject jsonObject = new JSONObject(json);
				resultCode = jsonObject.getInt("code");
				if (resultCode == 0)
				{
					temperature = jsonObject.getDouble("temperature");
					// The cast truncates toward zero, so 23.7 shows as "23°".
					temperatureText.setText((int) temperature + "°");
					humidity = jsonObject.getInt("humidity");
					humidityText.setText((int) humidity + "");
					light = jsonObject.getInt("light");
					switch (light)
					{
					case 0:
						lightText.setText("暗");
						break;
					case 1:
						lightText.setText("昏暗");
						break;
					case 2:
						lightText.setText("正常");
						break;
					case 3:
						lightText.setText("亮");
						break;
					default:
						break;
					}
					vocLevel = jsonObject.getInt("air");
					switch (vocLevel)
					{
					case 0:
						vocText.setText("VOC: 优");
						vocIcon.setImageResource(R.drawable.img_smart_bl_environment_excellent);
						break;
					case 1:
						vocText.setText("VOC: 良");
						vocIcon.setImageResource(R.drawable.img_smart_bl_environment_good);
						break;
					case 2:
						vocText.setText("VOC: 中");
						vocIcon.setImageResource(R.drawable.img_smart_bl_environment_during);
						break;
					case 3:
						vocText.setText("VOC: 差");
						vocIcon.setImageResource(R.drawable.img_smart_bl_environment_poor);
						break;
					default:
						break;
					}
					noiseLevel = jsonObject.getInt("noisy");
					switch (noiseLevel)
					{
					case 0:
						noiseText.setText("寂静");
						break;
					case 1:
						noiseText.setText("正常");
						break;
					case 2:
						noiseText.setText("吵闹");
						break;
					default:
						break;
					}
					deviceName = jsonObject.getString("name");
					lockState = jsonObject.getInt("lock");
					message = jsonObject.getString("msg");
				} else
				{
					Log.e("envlog", "get environment failure");
				}
			}
		} catch (Exception e)
		{
			Log.i("envlog", "json 解析异常");
			e.printStackTrace();
		}
	}

	private void loadDevice()
	{
		List<EntityDevice> devices = database.queryDevices(
				"device_url_id = ? ",
				new String[]
				{ deviceUrlId + "" });
		// Only the first match is used; with no row, device stays null and requestEnvironment
		// takes its else branch.
		if (devices != null && devices.size() > 0)
		{
			device = devices.get(0);
			String device_name = device.getDevice_name();
			if (!StringUtils.isBlank(device_name))
			{
				setTitle(R.drawable.ym_any_back, device_name, 0);
			}
		}
	}

	private void registerEnvironmentReceiver()
	{
		environmentReceiver = new EnvironmentReceiver(
				SmartBLEnvironmentActivity.this);
		IntentFilter environmentFilter = new IntentFilter();
		environmentFilter
				.addAction("com.EnvironmentMonitorActivity.EnvironmentReceiver");
		// Registered before the first request is sent, so the reply to the request made in
		// bindView can arrive here; it is undone in onDestroy.
		this.registerReceiver(environmentReceiver, environmentFilter);
	}

	final void requestEnvironment()
	{
		if (device != null && broadcastIntent != null)
		{
			broadcastIntent.putExtra("command", "BLAircondition");
			broadcastIntent.putExtra("mac", device.getMac());
			sendBroadcast(broadcastIntent);
		}else
		{
			messageHandler.sendEmptyMessage(0x10018);
		}
	}
	
	private void initViews()
	{
		lightText = (TextView) findViewById(R.id.tv_light);
		noiseText = (TextView) findViewById(R.id.tv_voice);
		temperatureText = (TextView) findViewById(R.id.tv_temperature);
		humidityText = (TextView) findViewById(R.id.tv_humidity);
		vocText = (TextView) findViewById(R.id.tv_voc);
		vocIcon = (ImageView) findViewById(R.id.iv_voc);

		rightIconButton = (ImageView) findViewById(R.id.right_icon);
		rightIconButton.setImageResource(R.drawable.refresh);
		rightIconButton.setVisibility(View.VISIBLE);

		refreshText = (TextView) findViewById(R.id.complete);
		refreshText.setVisibility(View.GONE);
		refreshText.setText("刷新");

		rightIconButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				requestEnvironment();
			}
		});
	}

	@Override
	public void bindView()
	{
		super.bindView();
		setContentView(R.layout.activity_smart_bl_environment);
		setTitle(R.drawable.ym_any_back, "环境检测仪", 0);

		loadData();
		initViews();
		requestEnvironment();
	}

	@Override
	public void leftIconAction(View v)
	{
		super.leftIconAction(v);
		finish();
	}

	private TextView lightText, noiseText, temperatureText, humidityText,
			vocText;

	private ImageView vocIcon;

	private ImageView rightIconButton;

	private TextView refreshText;

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(environmentReceiver);
	}

	/**
	 * Holds the activity only through the field passed to its constructor and does no parsing
	 * itself; it forwards the data extra as message 0x10019 to the activity's handler.
	 */
	public static class EnvironmentReceiver extends BroadcastReceiver
	{
	    final SmartBLEnvironmentActivity activity;

	    public EnvironmentReceiver(
	    		SmartBLEnvironmentActivity smartblenvironmentactivity)
	    {
	        super();
	        activity = smartblenvironmentactivity;
	    }

	    @Override
	    public void onReceive(Context context, Intent intent)
	    {
	        // Other command values on this action are ignored; a missing data extra gives a null
	        // obj, which parseEnvironment skips.
	        if ("a1Refresh".equals(intent.getStringExtra("command")))
	        {
	            String s = intent.getStringExtra("data");
	            Log.i("envlog", "add device result broad");
	            Message message = new Message();
	            message.what = 0x10019;
	            message.obj = s;
	            activity.messageHandler.sendMessage(message);
	        }
	    }
	}
}
