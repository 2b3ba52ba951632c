/*
 * Shows a remote-control keypad for a set-top box and sends one stored key code per tapped key to
 * the device whose MAC is read from the database. bindView runs loadData, which reads the control
 * row and builds the DAO, code table and sender, then initViews, which finds every key and makes
 * this activity their click listener, then initWindow, which builds a popup window and asks for it
 * to open one second later. The code sender and the popup window both receive messageHandler,
 * whose message codes open or dismiss the popup or start a key-value download. Pressing back
 * broadcasts a refresh command before the activity closes.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvetra.bean.EntityControl;
import com.melvetra.content.ConstantCode;
import com.melvetra.db.DeviceDao;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.SmartStudyAndSendCode;
import com.melvetra.utils.SmartWindowFirst;
import com.melvetra.utils.StringUtils;

import java.util.List;

//中兴盒子
public class SmartBLBoxZhongXingActivity extends BaseActivity implements
		View.OnClickListener
{

	/**
	 * Layout id handed to BaseActivity; bindView also sets this same layout with setContentView.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.activity_smart_bl_box_zhongxing;
	}
	/**
	 * Row id of this remote in the control table, read from the launching intent; it is -1 when
	 * the extra is absent, and the query then searches for "-1".
	 */
	private int controlUrlId;
	/**
	 * MAC of the target device, taken from the first matching control row; it stays null when no
	 * row matches, and every SendCode call receives it as it is.
	 */
	private String deviceMac;

	DeviceDao database;
	private ConstantCode constantCode;
	/**
	 * Sends key codes and downloads key-value files; it is built with messageHandler so it can
	 * report back to this screen.
	 */
	private SmartStudyAndSendCode codeSender;

	/**
	 * Popup attached to main_line; initWindow assigns it before starting the delay thread, and any
	 * message is handled only after bindView returns on the main thread, so message 0 finds it
	 * set.
	 */
	SmartWindowFirst smartWindow;

	@Override
	public void bindView()
	{
		super.bindView();
		setContentView(R.layout.activity_smart_bl_box_zhongxing);
		setTitle(R.drawable.ym_any_back, "中兴机顶盒遥控器", 0);

		// Order matters: loadData must create codeSender and read deviceMac before any key can
		// send, and initWindow needs the content view set above to find main_line.
		loadData();
		initViews();
		initWindow();
	}

	private void loadData()
	{
		controlUrlId = getIntent().getIntExtra("control_url_id", -1);
		database = new DeviceDao(this);
		constantCode = new ConstantCode();
		// messageHandler is a field initialised when the activity object is constructed, so it is
		// already non-null when passed here.
		codeSender = new SmartStudyAndSendCode(this, messageHandler);

		loadControl();
	}

	private void initWindow()
	{
		LinearLayout lin = (LinearLayout) findViewById(R.id.main_line);

		smartWindow = new SmartWindowFirst(this, messageHandler, lin);
		// Opening is handed to a background thread so the popup is requested after a one-second
		// pause instead of during bindView.
		new DelayedOpenThread().start();

	}

	// 延时后通知打开窗口
	class DelayedOpenThread extends Thread
	{
		@Override
		public void run()
		{
			super.run();

			try
			{
				// The sleep runs off the main thread; sendEmptyMessage queues message 0 on the
				// handler's main-thread looper, so makePopup runs on the UI thread. If the sleep
				// is interrupted, the stack trace is printed and no popup is requested.
				sleep(1000);
				messageHandler.sendEmptyMessage(0x00);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Looks up the control row by controlUrlId, so id 7 becomes the selection argument "7"; only
	 * the first row is used, setting deviceMac and replacing the default title when the stored
	 * name is not blank.
	 */
	private void loadControl()
	{
		if (database != null)
		{
			List<EntityControl> listControl = database.queryControls(
					"control_url_id = ?",
					new String[] { controlUrlId + "" });
			if (listControl != null && listControl.size() > 0)
			{
				EntityControl control = listControl.get(0);
				deviceMac = control.getDevice_mac();
				String control_name = control.getControl_name();
				if (!StringUtils.isBlank(control_name))
				{
					setTitle(R.drawable.ym_any_back, control_name, 0);
				}
			}
		}
	}

	// 引用控件
	private ImageView directionUpButton, directionDownButton,
			directionLeftButton, directionRightButton, directionMiddleButton;
	private ImageView powerOffButton, standbyButton, setButton, lookBackButton,
			homeButton, smsButton, channelUpButton, channelDownButton,
			backButton;
	private ImageView tvIptvButton, muteButton, cycleButton, onDemandButton,
			localButton, nextPageButton;
	private ImageView channelButton, liveButton, pauseButton, previousPageButton;
	private ImageView volumeUpButton, textVolumeUpButton;
	private ImageView volumeDownButton, textVolumeDownButton;
	private ImageView num1Button, num2Button, num3Button, num4Button,
			num5Button, num6Button, num7Button, num8Button, num9Button,
			num0Button, symbolButton, starButton;
	private ImageView studyButton;

	/**
	 * Each id must exist in the layout: a missing one leaves its field null, and setClickListeners
	 * then throws a NullPointerException on it.
	 */
	private void initViews()
	{
		directionUpButton = (ImageView) findViewById(R.id.iv_direction_up);
		directionDownButton = (ImageView) findViewById(R.id.iv_direction_down);
		directionLeftButton = (ImageView) findViewById(R.id.iv_direction_left);
		directionRightButton = (ImageView) findViewById(R.id.iv_direction_right);
		directionMiddleButton = (ImageView) findViewById(R.id.iv_direction_middle);

		powerOffButton = (ImageView) findViewById(R.id.zte_off);
		studyButton = (ImageView) findViewById(R.id.zte_study);

		tvIptvButton = (ImageView) findViewById(R.id.scokettviptv);

		standbyButton = (ImageView) findViewById(R.id.zte_on);
		volumeUpButton = (ImageView) findViewById(R.id.volume_add);
		channelButton = (ImageView) findViewById(R.id.zte_channel);
		muteButton = (ImageView) findViewById(R.id.zte_mute);
		volumeDownButton = (ImageView) findViewById(R.id.volume_reduction);
		setButton = (ImageView) findViewById(R.id.zte_set);
		cycleButton = (ImageView) findViewById(R.id.zte_cycle);
		liveButton = (ImageView) findViewById(R.id.zte_live);
		lookBackButton = (ImageView) findViewById(R.id.zte_lookback);
		onDemandButton = (ImageView) findViewById(R.id.zte_ondemand);
		smsButton = (ImageView) findViewById(R.id.zte_sms);
		homeButton = (ImageView) findViewById(R.id.zte_home);
		localButton = (ImageView) findViewById(R.id.zte_local);
		pauseButton = (ImageView) findViewById(R.id.zte_pause);
		backButton = (ImageView) findViewById(R.id.zte_back);
		textVolumeUpButton = (ImageView) findViewById(R.id.zte_volumeAdd);
		textVolumeDownButton = (ImageView) findViewById(R.id.zte_volumeReduction);
		previousPageButton = (ImageView) findViewById(R.id.zte_last);
		nextPageButton = (ImageView) findViewById(R.id.zte_next);
		channelUpButton = (ImageView) findViewById(R.id.zte_showAdd);
		channelDownButton = (ImageView) findViewById(R.id.zte_showReduction);
		num1Button = (ImageView) findViewById(R.id.zte_1);
		num2Button = (ImageView) findViewById(R.id.zte_2);
		num3Button = (ImageView) findViewById(R.id.zte_3);
		num4Button = (ImageView) findViewById(R.id.zte_4);
		num5Button = (ImageView) findViewById(R.id.zte_5);
		num6Button = (ImageView) findViewById(R.id.zte_6);
		num7Button = (ImageView) findViewById(R.id.zte_7);
		num8Button = (ImageView) findViewById(R.id.zte_8);
		num9Button = (ImageView) findViewById(R.id.zte_9);
		num0Button = (ImageView) findViewById(R.id.zte_0);
		symbolButton = (ImageView) findViewById(R.id.zte_symbol);
		starButton = (ImageView) findViewById(R.id.zte_xfh);

		setClickListeners();
	}

	@Override
	public void leftIconAction(View v)
	{
		super.leftIconAction(v);
		// Closes without the refresh broadcast that onBackPressed sends.
		finish();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		sendRefreshBroadcast();
		finish();
	}

	/**
	 * Asks any receiver registered for the HomeReceiver action to refresh, passing "refresh" in
	 * the command extra; sent on every back press, whether or not a key was tapped.
	 */
	private void sendRefreshBroadcast()
	{
		Intent intent = new Intent();
		intent.setAction("com.EquipmentListFragment.HomeReceiver");
		intent.putExtra("command", "refresh");
		sendBroadcast(intent);
	}

	/**
	 * All keys share this activity as listener, so onClick tells them apart only by view id; a new
	 * key needs a lookup in initViews, a line here and a case in onClick.
	 */
	public void setClickListeners()
	{

		directionUpButton.setOnClickListener(this);
		directionDownButton.setOnClickListener(this);
		directionLeftButton.setOnClickListener(this);
		directionRightButton.setOnClickListener(this);
		directionMiddleButton.setOnClickListener(this);

		powerOffButton.setOnClickListener(this);
		studyButton.setOnClickListener(this);

		tvIptvButton.setOnClickListener(this);

		standbyButton.setOnClickListener(this);
		volumeUpButton.setOnClickListener(this);
		channelButton.setOnClickListener(this);
		muteButton.setOnClickListener(this);
		volumeDownButton.setOnClickListener(this);
		setButton.setOnClickListener(this);
		cycleButton.setOnClickListener(this);
		liveButton.setOnClickListener(this);
		lookBackButton.setOnClickListener(this);
		onDemandButton.setOnClickListener(this);
		smsButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		localButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		textVolumeUpButton.setOnClickListener(this);
		textVolumeDownButton.setOnClickListener(this);
		channelDownButton.setOnClickListener(this);
		channelUpButton.setOnClickListener(this);
		previousPageButton.setOnClickListener(this);
		nextPageButton.setOnClickListener(this);

		num1Button.setOnClickListener(this);
		num2Button.setOnClickListener(this);
		num3Button.setOnClickListener(this);
		num4Button.setOnClickListener(this);
		num5Button.setOnClickListener(this);
		num6Button.setOnClickListener(this);
		num7Button.setOnClickListener(this);
		num8Button.setOnClickListener(this);
		num9Button.setOnClickListener(this);
		num0Button.setOnClickListener(this);
		starButton.setOnClickListener(this);
		symbolButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Each case sends one ConstantCode value to deviceMac, so tapping zte_5 sends
		// box_zhongxing_num_five_code and zte_xfh sends box_zhongxing_star_code. Ids without a
		// case reach default and send nothing.
		switch (v.getId())
		{
		case R.id.iv_direction_up:
			codeSender.SendCode(deviceMac, constantCode.zhongxing_box_top_code);
			break;
		case R.id.iv_direction_left:
			codeSender.SendCode(deviceMac,
					constantCode.zhongxing_box_left_code);
			break;
		case R.id.iv_direction_right:
			codeSender.SendCode(deviceMac,
					constantCode.zhongxing_box_right_code);
			break;
		case R.id.iv_direction_down:
			codeSender.SendCode(deviceMac,
					constantCode.zhongxing_box_down_code);
			break;
		case R.id.iv_direction_middle:
			codeSender.SendCode(deviceMac,
					constantCode.zhongxing_box_center_code);
			break;
		case R.id.zte_study:
			codeSender.SendCode(deviceMac,
					constantCode.box_zhongxing_study_code);
			break;
		case R.id.scokettviptv:
			codeSender.SendCode(deviceMac,
					constantCode.box_zhongxing_tv_iptv_code);
			break;
		case R.id.zte_off:
			codeSender.SendCode(deviceMac,
					constantCode.box_zhongxing_switch_code);
			break;
		case R.id.zte_on:
			codeSender.SendCode(deviceMac,
					constantCode.box_zhongxing_standby_code);
			break;
		case R.id.zte_channel:
			codeSender.SendCode(deviceMac,
					constantCode.box_zhongxing_channel_code);
			break;
		case R.id.volume_add:
			codeSender.SendCode(deviceMac,
					constantCode.box_zhongxing_volume_up_code);
			break;
		case R.id.zte_mute:
			codeSender.SendCode(deviceMac,
					constantCode.box_zhongxing_mute_code);
			break;
		case R.id.zte_set:
			codeSender.SendCode(deviceMac, constantCode.box_zhongxing_set_code);
			break;
		case R.id.zte_cycle:
			codeSender.SendCode(deviceMac,
					constantCode.box_zhongxing_cycle_code);
			break;
		case R.id.volume_reduction:
			codeSender.SendCode(deviceMac,
					constantCode.box_zhongxing_volume_down_code);
			break;
		case R.id.zte_lookback:
			codeSender.SendCode(deviceMac,
					constantCode.box_zhongxing_looking_back_code);
			break;
		case R.id.zte_ondemand:
			codeSender.SendCode(deviceMac,
					constantCode.box_zhongxing_demand_code);
			break;
		case R.id.zte_live:
			codeSender.SendCode(deviceMac, constantCode.box_zhongxing_live_code);
			break;
		case R.id.zte_sms:
			codeSender.SendCode(deviceMac,
					constantCode.box_zhongxing_message_code);
			break;
		case R.id.zte_home:
			codeSender.SendCode(deviceMac, constantCode.box_zhongxing_home_code);
			break;
		case R.id.zte_local:
			codeSender.SendCode(deviceMac,
					constantCode.box_zhongxing_local_code);
			break;
		case R.id.zte_pause:
			codeSender.SendCode(deviceMac,
					constantCode.box_zhongxing_pause_code);
			break;
		case R.id.zte_back:
			codeSender.SendCode(deviceMac, constantCode.box_zhongxing_back_code);
			break;
		case R.id.zte_volumeAdd:
			codeSender.SendCode(deviceMac,
					constantCode.box_zhongxing_volume_up_text_code);
			break;
		case R.id.zte_volumeReduction:
			codeSender.SendCode(deviceMac,
					constantCode.box_zhongxing_volume_down_text_code);
			break;
		case R.id.zte_showAdd:
			codeSender.SendCode(deviceMac,
					constantCode.box_zhongxing_channel_up_code);
			break;
		case R.id.zte_showReduction:
			codeSender.SendCode(deviceMac,
					constantCode.box_zhongxing_channel_down_code);
			break;
		case R.id.zte_last:
			codeSender.SendCode(deviceMac,
					constantCode.box_zhongxing_before_page_code);
			break;
		case R.id.zte_next:
			codeSender.SendCode(deviceMac,
					constantCode.box_zhongxing_next_page_code);
			break;
		case R.id.zte_2:
			codeSender.SendCode(deviceMac,
					constantCode.box_zhongxing_num_two_code);
			break;
		case R.id.zte_3:
			codeSender.SendCode(deviceMac,
					constantCode.box_zhongxing_num_three_code);
			break;
		case R.id.zte_1:
			codeSender.SendCode(deviceMac,
					constantCode.box_zhongxing_num_one_code);
			break;
		case R.id.zte_4:
			codeSender.SendCode(deviceMac,
					constantCode.box_zhongxing_num_four_code);
			break;
		case R.id.zte_6:
			codeSender.SendCode(deviceMac,
					constantCode.box_zhongxing_num_six_code);
			break;
		case R.id.zte_7:
			codeSender.SendCode(deviceMac,
					constantCode.box_zhongxing_num_seven_code);
			break;
		case R.id.zte_5:
			codeSender.SendCode(deviceMac,
					constantCode.box_zhongxing_num_five_code);
			break;
		case R.id.zte_8:
			codeSender.SendCode(deviceMac,
					constantCode.box_zhongxing_num_eight_code);
			break;
		case R.id.zte_9:
			codeSender.SendCode(deviceMac,
					constantCode.box_zhongxing_num_nine_code);
			break;
		case R.id.zte_0:
			codeSender.SendCode(deviceMac,
					constantCode.box_zhongxing_num_zero_code);
			break;
		case R.id.zte_symbol:
			codeSender.SendCode(deviceMac, constantCode.box_zhongxing_well_code);
			break;
		case R.id.zte_xfh:
			codeSender.SendCode(deviceMac, constantCode.box_zhongxing_star_code);
			break;

		default:
			break;
		}
	}

	/**
	 * Created on the main thread along with the activity, so messages posted from any thread,
	 * including the delay thread, are handled on the UI thread. 0 opens the popup, 1 and 2 both
	 * dismiss it, and 3 shows a toast and starts a key-value download.
	 */
	Handler messageHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{

			switch (msg.what)
			{
			case 0:
				// Skips the popup when the activity began closing during the one-second delay, so
				// no window is shown for an activity that is going away.
				if (!isFinishing()) {
					smartWindow.makePopup();
				}
				break;
			case 1:
				smartWindow.dismissWindow();
				break;
			case 2:
				smartWindow.dismissWindow();
				break;
			case 3:
				Alert_In("按键测试功能，控制命令下载中...");
				// The device code is a fixed constant for this box type, so the file fetched
				// varies only with deviceMac.
				codeSender.downloadDeviceKeyValueFile(deviceMac, constantCode.box_zhongxing_device_code);
				break;

			}
			super.handleMessage(msg);
		}
	};


	/** The alert of a key test: a toast. */
	private void Alert_In(String message)
	{
		toast(message);
	}
}
