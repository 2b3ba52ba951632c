/*
 * Shows an on-screen remote for a set-top box and sends one stored code for each button press.
 * onCreate calls initData first, which reads the control_url_id extra and looks up the matching
 * control row to fill deviceUrl and deviceName. initUi then uses deviceName for the title, finds
 * every button and attaches the listeners. initLayout runs last and builds the SmartWindowFirst
 * selector on the main layout. Each click goes through onClick, which passes deviceUrl and one
 * ConstantCode field to SmartStudyAndSendCode.SendCode, while the four ring arrows also change the
 * ring background level while pressed and leaving the screen broadcasts a refresh to the device
 * list.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvetra.bean.EntityControl;
import com.melvetra.content.ConstantCode;
import com.melvetra.db.DeviceDao;
import com.melvetra.utils.SmartStudyAndSendCode;
import com.melvetra.utils.SmartWindowFirst;

import java.util.List;

/**
 * 智能中兴盒子遥控器
 * 
 */
public class SmartControlBoxZhongXingActivity extends BaseActivity implements
		OnClickListener {
	/** 关机 */
	private ImageView offButton;
	/** 学习 */
	private ImageView studyButton;
	/** TV/IPTV */
	private ImageView socketTvipButton;
	/** 开机 */
	private ImageView onButton;
	/** 音量+ */
	private ImageView volumeAddButton;
	/** CH */
	private ImageView channelButton;
	/** 静音 */
	private ImageView muteButton;
	/** 音量- */
	private ImageView volumeReductionButton;
	/** 设置 */
	private ImageView setButton;
	/** 循环 */
	private ImageView cycleButton;
	/** 直播 */
	private ImageView liveButton;
	/** 回看 */
	private ImageView lookbackButton;
	/** 点播 */
	private ImageView onDemandButton;
	/** 短信 */
	private ImageView smsButton;
	/** 主页 */
	private ImageView homeButton;
	/** 本地 */
	private ImageView localButton;
	/** 暂停>II */
	private ImageView pauseButton;
	/** 退出 */
	private ImageView backButton;
	/** 上 */
	private ImageView ringTopButton;
	/** 下 */
	private ImageView ringBottomButton;
	/** 左 */
	private ImageView ringLeftButton;
	/** 右 */
	private ImageView ringRightButton;
	/** 确定 */
	private ImageView okButton;
	/** + */
	private ImageView volumeUpButton;
	/** - */
	private ImageView volumeDownButton;
	/** 上一个 */
	private ImageView lastButton;
	/** 下一个 */
	private ImageView nextButton;
	/**
	 * Sends the channel-up code from onClick; showReductionButton below sends the channel-down
	 * code.
	 */
	private ImageView showAddButton;
	private ImageView showReductionButton;
	/** 1 */
	private ImageView digit1Button;
	/** 2 */
	private ImageView digit2Button;
	/** 3 */
	private ImageView digit3Button;
	/** 4 */
	private ImageView digit4Button;
	/** 5 */
	private ImageView digit5Button;
	/** 6 */
	private ImageView digit6Button;
	/** 7 */
	private ImageView digit7Button;
	/** 8 */
	private ImageView digit8Button;
	/** 9 */
	private ImageView digit9Button;
	/** 0 */
	private ImageView digit0Button;
	/**
	 * Sends box_zhongxing_well_code when clicked.
	 */
	private ImageView symbolButton;
	/**
	 * Sends box_zhongxing_star_code when clicked.
	 */
	private ImageView xfhButton;
	/**
	 * Built in initData with the shared handler; every button click is routed to its SendCode
	 * together with deviceUrl.
	 */
	private SmartStudyAndSendCode commandSender;
	/**
	 * Holds the code fields that onClick reads; created in initData before any click can arrive.
	 */
	private ConstantCode commandHelper;
	// 数据库操作
	private DeviceDao dbHelper;
	/**
	 * Created in initLayout over the main_line layout and the shared handler.
	 */
	SmartWindowFirst typeSelector;
	/**
	 * Filled by getCode from device_mac of the first matching control row; it stays null when no
	 * row matches, and every SendCode call passes it unchanged.
	 */
	private String deviceUrl;
	/**
	 * Is -1 when the launching intent has no control_url_id extra, and getCode then queries with
	 * "-1" as its bind argument.
	 */
	private int controlUrlId;
	/**
	 * Set by getCode before initUi runs; initUi treats null, empty and the text "null" alike and
	 * falls back to the string resource for the title.
	 */
	private String deviceName;
	/**
	 * Created while the activity is constructed, so it posts to that thread's looper; both
	 * commandSender and typeSelector share it.
	 */
	Handler handler = new Handler();
	// 区域遥控器
	RelativeLayout controlRing;

	// 控制布局开始
	private void initLayout() {
		// 获取整个屏幕的布局
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.main_line);
		// Needs the main_line view from the content layout, which is why onCreate calls this
		// method only after setContentView and initUi.
		typeSelector = new SmartWindowFirst(this, handler, linearLayout);
		new Thread(new Runnable() {
			@Override
			public void run() {
			}
		}).start();
	}

	// 控制布局结束

	// 初始化数据
	private void initData() {
		controlUrlId = getIntent().getIntExtra("control_url_id", -1);
		dbHelper = new DeviceDao(this);
		commandHelper = new ConstantCode();
		commandSender = new SmartStudyAndSendCode(this, handler);
		// getCode must run after dbHelper is set just above, because it skips the lookup when
		// dbHelper is null, and before initUi, which reads deviceName for the title.
		getCode();
	}

	// 初始化数据结束

	private void initUi() {
		// 设置标题
		if (deviceName != null && !"".equals(deviceName)
				&& !"null".equals(deviceName)) {
			setTitle(deviceName, R.drawable.ym_any_back, 0);
		} else {
			setTitle(getResources().getString(R.string.smart_box_zhongxing),
					R.drawable.ym_any_back, 0);
		}
		// Routes the title's back area through onBackPressed so that closing this way also sends
		// the refresh broadcast.
		back_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Every id below must exist in layout_remotecontrol_zte; a null result here would make
		// setClickListeners or setRingTouchListeners throw a NullPointerException.
		offButton = (ImageView) findViewById(R.id.zte_off);
		studyButton = (ImageView) findViewById(R.id.zte_study);
		socketTvipButton = (ImageView) findViewById(R.id.scokettviptv);
		onButton = (ImageView) findViewById(R.id.zte_on);
		volumeAddButton = (ImageView) findViewById(R.id.volume_add);
		channelButton = (ImageView) findViewById(R.id.zte_channel);
		muteButton = (ImageView) findViewById(R.id.zte_mute);
		volumeReductionButton = (ImageView) findViewById(R.id.volume_reduction);
		setButton = (ImageView) findViewById(R.id.zte_set);
		cycleButton = (ImageView) findViewById(R.id.zte_cycle);
		liveButton = (ImageView) findViewById(R.id.zte_live);
		lookbackButton = (ImageView) findViewById(R.id.zte_lookback);
		onDemandButton = (ImageView) findViewById(R.id.zte_ondemand);
		smsButton = (ImageView) findViewById(R.id.zte_sms);
		homeButton = (ImageView) findViewById(R.id.zte_home);
		localButton = (ImageView) findViewById(R.id.zte_local);
		pauseButton = (ImageView) findViewById(R.id.zte_pause);
		backButton = (ImageView) findViewById(R.id.zte_back);
		ringTopButton = (ImageView) findViewById(R.id.zte_ringTop);
		ringBottomButton = (ImageView) findViewById(R.id.zte_ringBotton);
		ringLeftButton = (ImageView) findViewById(R.id.zte_ringLeft);
		ringRightButton = (ImageView) findViewById(R.id.zte_ringRight);
		okButton = (ImageView) findViewById(R.id.zte_ok);
		volumeUpButton = (ImageView) findViewById(R.id.zte_volumeAdd);
		volumeDownButton = (ImageView) findViewById(R.id.zte_volumeReduction);
		lastButton = (ImageView) findViewById(R.id.zte_last);
		nextButton = (ImageView) findViewById(R.id.zte_next);
		showAddButton = (ImageView) findViewById(R.id.zte_showAdd);
		showReductionButton = (ImageView) findViewById(R.id.zte_showReduction);
		digit1Button = (ImageView) findViewById(R.id.zte_1);
		digit2Button = (ImageView) findViewById(R.id.zte_2);
		digit3Button = (ImageView) findViewById(R.id.zte_3);
		digit4Button = (ImageView) findViewById(R.id.zte_4);
		digit5Button = (ImageView) findViewById(R.id.zte_5);
		digit6Button = (ImageView) findViewById(R.id.zte_6);
		digit7Button = (ImageView) findViewById(R.id.zte_7);
		digit8Button = (ImageView) findViewById(R.id.zte_8);
		digit9Button = (ImageView) findViewById(R.id.zte_9);
		digit0Button = (ImageView) findViewById(R.id.zte_0);
		symbolButton = (ImageView) findViewById(R.id.zte_symbol);
		xfhButton = (ImageView) findViewById(R.id.zte_xfh);
		// Holds the ring whose background drawable level the arrow touch listeners change; it must
		// be found before setRingTouchListeners runs.
		controlRing = (RelativeLayout) findViewById(R.id.control_ring);
		// Listeners are attached only after every view above has been found.
		setClickListeners();
		setRingTouchListeners();
	}

	/**
	 * 发广播给控列表刷新状态
	 */
	final void sendRefreshBroadcast() {
		// Sends an implicit broadcast on the HomeReceiver action carrying command=refresh, so any
		// receiver registered for that action can reload its list.
		Intent intent = new Intent();
		intent.setAction("com.EquipmentListFragment.HomeReceiver");
		intent.putExtra("command", "refresh");
		sendBroadcast(intent);
	}

	/**
	 * 上下左右的touch
	 */
	private void setRingTouchListeners() {
		// Each arrow sets its own background level while pressed, top 1, bottom 2, left 3 and
		// right 4, and ACTION_UP or ACTION_CANCEL resets it to 0.
		ringLeftButton.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					controlRing.getBackground().setLevel(3);
					// Returning false leaves the event unconsumed, so the view still handles it
					// and onClick fires on release.
					return false;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					controlRing.getBackground().setLevel(0);
					return false;
				}
				// Other actions, such as ACTION_MOVE, return true and are consumed here without
				// reaching the view's own touch handling.
				return true;
			}
		});
		ringRightButton.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					controlRing.getBackground().setLevel(4);
					return false;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					controlRing.getBackground().setLevel(0);
					return false;
				}
				return true;
			}
		});
		ringTopButton.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					controlRing.getBackground().setLevel(1);
					return false;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					controlRing.getBackground().setLevel(0);
					return false;
				}
				return true;
			}
		});
		ringBottomButton.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					controlRing.getBackground().setLevel(2);
					return false;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					controlRing.getBackground().setLevel(0);
					return false;
				}
				return true;
			}
		});
		// Returns false for every event, so OK keeps the default touch handling and changes no
		// ring level.
		okButton.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}

	/**
	 * Queries controls by control_url_id with the id bound as a string and keeps only the first
	 * row; with no rows, or with no dbHelper, both fields stay null.
	 */
	private void getCode() {
		if (dbHelper != null) {
			List<EntityControl> devices = dbHelper
					.queryControls("control_url_id = ?",
							new String[] { controlUrlId + "" });
			if (devices != null && devices.size() > 0) {
				EntityControl device = devices.get(0);
				deviceUrl = device.getDevice_mac();
				deviceName = device.getControl_name();
			}
		}
	}

	/**
	 * 为控件设置点击监听事件
	 */
	public void setClickListeners() {
		// Every button, including the arrows that also have touch listeners, sends its clicks to
		// this activity's onClick.
		offButton.setOnClickListener(this);
		studyButton.setOnClickListener(this);
		socketTvipButton.setOnClickListener(this);
		onButton.setOnClickListener(this);
		volumeAddButton.setOnClickListener(this);
		channelButton.setOnClickListener(this);
		muteButton.setOnClickListener(this);
		volumeReductionButton.setOnClickListener(this);
		setButton.setOnClickListener(this);
		cycleButton.setOnClickListener(this);
		liveButton.setOnClickListener(this);
		lookbackButton.setOnClickListener(this);
		onDemandButton.setOnClickListener(this);
		smsButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		localButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		ringTopButton.setOnClickListener(this);
		ringBottomButton.setOnClickListener(this);
		ringLeftButton.setOnClickListener(this);
		ringRightButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		volumeUpButton.setOnClickListener(this);
		volumeDownButton.setOnClickListener(this);
		showReductionButton.setOnClickListener(this);
		showAddButton.setOnClickListener(this);
		lastButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		digit1Button.setOnClickListener(this);
		digit2Button.setOnClickListener(this);
		digit3Button.setOnClickListener(this);
		digit4Button.setOnClickListener(this);
		digit5Button.setOnClickListener(this);
		digit6Button.setOnClickListener(this);
		digit7Button.setOnClickListener(this);
		digit8Button.setOnClickListener(this);
		digit9Button.setOnClickListener(this);
		digit0Button.setOnClickListener(this);
		xfhButton.setOnClickListener(this);
		symbolButton.setOnClickListener(this);
	}

	/**
	 * Sends the refresh broadcast after the default back handling, so the device list updates
	 * whenever this screen is left by back.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		sendRefreshBroadcast();
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each case sends one ConstantCode field to deviceUrl. Ids not listed send nothing.
		// volume_add/volume_reduction and zte_volumeAdd/zte_volumeReduction are separate buttons
		// with separate codes.
		switch (id) {
		case R.id.zte_off:
			// The off button sends the switch code, while the on button below sends the standby
			// code.
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_switch_code);
			break;
		case R.id.zte_study:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_study_code);
			break;
		case R.id.scokettviptv:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_tv_iptv_code);
			break;
		case R.id.zte_on:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_standby_code);
			break;
		case R.id.volume_add:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_volume_up_code);
			break;
		case R.id.zte_channel:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_channel_code);
			break;
		case R.id.zte_mute:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_mute_code);
			break;
		case R.id.volume_reduction:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_volume_down_code);
			break;
		case R.id.zte_set:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_set_code);
			break;
		case R.id.zte_cycle:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_cycle_code);
			break;
		case R.id.zte_live:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_live_code);
			break;
		case R.id.zte_lookback:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_looking_back_code);
			break;
		case R.id.zte_ondemand:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_demand_code);
			break;
		case R.id.zte_sms:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_message_code);
			break;
		case R.id.zte_home:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_home_code);
			break;
		case R.id.zte_local:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_local_code);
			break;
		case R.id.zte_pause:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_pause_code);
			break;
		case R.id.zte_back:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_back_code);
			break;
		// The ring arrows and OK read the zhongxing_box_* fields, not the box_zhongxing_* ones
		// used by the other buttons.
		case R.id.zte_ringTop:
			commandSender.SendCode(deviceUrl, commandHelper.zhongxing_box_top_code);
			break;
		case R.id.zte_ringBotton:
			commandSender.SendCode(deviceUrl, commandHelper.zhongxing_box_down_code);
			break;
		case R.id.zte_ringLeft:
			commandSender.SendCode(deviceUrl, commandHelper.zhongxing_box_left_code);
			break;
		case R.id.zte_ringRight:
			commandSender.SendCode(deviceUrl, commandHelper.zhongxing_box_right_code);
			break;
		case R.id.zte_ok:
			commandSender.SendCode(deviceUrl, commandHelper.zhongxing_box_center_code);
			break;
		case R.id.zte_volumeAdd:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_volume_up_text_code);
			break;
		case R.id.zte_volumeReduction:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_volume_down_text_code);
			break;
		case R.id.zte_last:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_before_page_code);
			break;
		case R.id.zte_next:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_next_page_code);
			break;
		case R.id.zte_showAdd:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_channel_up_code);
			break;
		case R.id.zte_showReduction:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_channel_down_code);
			break;
		case R.id.zte_1:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_num_one_code);
			break;
		case R.id.zte_2:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_num_two_code);
			break;
		case R.id.zte_3:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_num_three_code);
			break;
		case R.id.zte_4:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_num_four_code);
			break;
		case R.id.zte_5:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_num_five_code);
			break;
		case R.id.zte_6:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_num_six_code);
			break;
		case R.id.zte_7:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_num_seven_code);
			break;
		case R.id.zte_8:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_num_eight_code);
			break;
		case R.id.zte_symbol:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_well_code);
			break;
		case R.id.zte_9:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_num_nine_code);
			break;
		case R.id.zte_0:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_num_zero_code);
			break;
		case R.id.zte_xfh:
			commandSender.SendCode(deviceUrl, commandHelper.box_zhongxing_star_code);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before initUi and initLayout, which look views up in this
		// layout; initData runs before initUi because the title needs deviceName.
		setContentView(R.layout.layout_remotecontrol_zte);
		// 初始化数据
		initData();
		// 初始化界面和控件信息
		initUi();
		// 初始化自动控制界面初始化
		initLayout();
	}
}
