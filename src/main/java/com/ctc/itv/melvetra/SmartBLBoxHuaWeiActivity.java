/*
 * A fixed remote for one set-top box. Each button sends a constant code from ConstantCode to the
 * mac of the control named in the intent, through SmartStudyAndSendCode, with no learning step.
 * After layout, a thread waits a second and posts 0 to show SmartWindowFirst's help popup;
 * messages 1 and 2 close it. Pressing back broadcasts a refresh to the equipment list.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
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

/**
 * 华为机顶盒
 */
public class SmartBLBoxHuaWeiActivity extends BaseActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_smart_bl_box_huawei;
	}

	private Button powerButton;
	private Button homeButton;
	private Button menuButton;
	private Button backButton;
	private Button forwardButton;
	private Button volumeUpButton;
	private Button volumeDownButton;
	private ImageView upArrow;
	private ImageView downArrow;
	private ImageView leftArrow;
	private ImageView rightArrow;
	private ImageView okImage;

	/**
	 * Supplies the fixed code string sent for each button.
	 */
	private ConstantCode codeConstants;
	DeviceDao dbHelper;
	private SmartStudyAndSendCode studyAndSend;
	SmartWindowFirst smartWindow;

	private int controlUrlId;
	private String deviceMac;

	/**
	 * 初始化数据
	 */
	private void loadData() {
		Intent intent = getIntent();
		// Defaults to -1 when the extra is missing, which then matches no control and leaves
		// deviceMac null.
		controlUrlId = intent.getIntExtra("control_url_id", -1);
		dbHelper = new DeviceDao(this);
		codeConstants = new ConstantCode();

		// handler is assigned when the activity is constructed, before bindView runs, so the
		// helper gets a live handler here.
		studyAndSend = new SmartStudyAndSendCode(this, handler);
		loadControlInfo();
	}

	/**
	 * 初始化智能窗口
	 */
	private void initWindow() {
		LinearLayout mainLinearLayout = (LinearLayout) findViewById(R.id.main_line);
		// The window gets the handler, so its 1 and 2 messages can close it.
		smartWindow = new SmartWindowFirst(this, handler, mainLinearLayout);
		new BoxHuaWeiInitThread(this).start();
	}

	/**
	 * handler
	 */
	Handler handler = new BoxHuaWeiHandler(this);

	/**
	 * 控件初始化
	 */
	private void initViews() {
		powerButton = (Button) findViewById(R.id.power_switch);
		homeButton = (Button) findViewById(R.id.box_home);
		menuButton = (Button) findViewById(R.id.box_menu);
		backButton = (Button) findViewById(R.id.box_back);
		forwardButton = (Button) findViewById(R.id.box_forward);
		volumeUpButton = (Button) findViewById(R.id.box_volume_up);
		volumeDownButton = (Button) findViewById(R.id.box_volume_down);

		upArrow = (ImageView) findViewById(R.id.iv_direction_up);
		downArrow = (ImageView) findViewById(R.id.iv_direction_down);
		leftArrow = (ImageView) findViewById(R.id.iv_direction_left);
		rightArrow = (ImageView) findViewById(R.id.iv_direction_right);
		okImage = (ImageView) findViewById(R.id.iv_direction_middle);

		setClickListeners();
	}

	/**
	 * 添加点击监听事件
	 */
	private void setClickListeners() {
		powerButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		volumeUpButton.setOnClickListener(this);
		volumeDownButton.setOnClickListener(this);
		upArrow.setOnClickListener(this);
		downArrow.setOnClickListener(this);
		leftArrow.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
		okImage.setOnClickListener(this);
	}

	/**
	 * 发送广播
	 */
	private void sendRefreshBroadcast() {
		Intent intent = new Intent();
		// The equipment list listens on this action and refreshes on the "refresh" command.
		intent.setAction("com.EquipmentListFragment.HomeReceiver");
		intent.putExtra("command", "refresh");

		sendBroadcast(intent);
	}

	/**
	 * 加载数据
	 */
	private void loadControlInfo() {
		if (null != dbHelper) {
			String[] selectionArgs = new String[] { String.valueOf(controlUrlId) };
			// 查询
			List<EntityControl> list = dbHelper.queryControls(
					"control_url_id = ?",
					selectionArgs);
			// Only the first matching control is used. Without one, deviceMac stays null and the
			// default title remains.
			if (null != list && list.size() > 0) {
				EntityControl control = list.get(0);
				deviceMac = control.getDevice_mac();
				String controlName = control.getControl_name();
				if (!StringUtils.isBlank(controlName)) {
					setTitle(R.drawable.ym_any_back, controlName, 0);
				}
			}
		}
	}

	@Override
	public void bindView() {
		super.bindView();
		setContentView(R.layout.activity_smart_bl_box_huawei);
		// The default title is replaced by the control's name if loadControlInfo finds one.
		setTitle(R.drawable.ym_any_back, "华为机顶盒", 0);
		loadData();
		initViews();
		initWindow();
	}

	@Override
	public void leftIconAction(View view) {
		super.leftIconAction(view);
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The refresh broadcast is sent only on the system back press, not on the title-bar back
		// icon.
		sendRefreshBroadcast();
		finish();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Each case maps a view to its constant code; unknown ids are ignored.
		switch (viewId) {
		// POWER
		case R.id.power_switch:
			studyAndSend.SendCode(deviceMac, codeConstants.power_switch_code);
			break;
		// HOME
		case R.id.box_home:
			studyAndSend.SendCode(deviceMac, codeConstants.box_home_code);
			break;
		// MENU
		case R.id.box_menu:
			studyAndSend.SendCode(deviceMac, codeConstants.box_menu_code);
			break;
		// BACK
		case R.id.box_back:
			studyAndSend.SendCode(deviceMac, codeConstants.box_back_code);
			break;
		// FORWARD
		case R.id.box_forward:
			studyAndSend.SendCode(deviceMac, codeConstants.box_forward_code);
			break;
		// VOLUME UP
		case R.id.box_volume_up:
			studyAndSend.SendCode(deviceMac, codeConstants.box_volume_up_code);
			break;
		// VOLUME DOWN
		case R.id.box_volume_down:
			studyAndSend
					.SendCode(deviceMac, codeConstants.box_volume_down_code);
			break;
		// UP
		case R.id.iv_direction_up:
			studyAndSend.SendCode(deviceMac, codeConstants.box_top_code);
			break;
		// LEFT
		case R.id.iv_direction_left:
			studyAndSend.SendCode(deviceMac, codeConstants.box_left_code);
			break;
		// RIGHT
		case R.id.iv_direction_right:
			studyAndSend.SendCode(deviceMac, codeConstants.box_right_code);
			break;
		// DOWN
		case R.id.iv_direction_down:
			studyAndSend.SendCode(deviceMac, codeConstants.box_down_code);
			break;
		// CENTER
		case R.id.iv_direction_middle:
			studyAndSend.SendCode(deviceMac, codeConstants.box_center_code);
			break;
		default:
			break;
		}
	}

	/** Shows the remote's help window once the screen has been up for a second. */
	static class BoxHuaWeiInitThread extends Thread {
		private final SmartBLBoxHuaWeiActivity activity;

		BoxHuaWeiInitThread(SmartBLBoxHuaWeiActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			try {
				// The one-second delay lets the layout settle before the popup is anchored. An
				// interrupt skips the popup.
				sleep(1000);
				activity.handler.sendEmptyMessage(0);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/** 0 opens the help window; 1 and 2 close it. */
	static class BoxHuaWeiHandler extends Handler {
		private final SmartBLBoxHuaWeiActivity activity;

		BoxHuaWeiHandler(SmartBLBoxHuaWeiActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The message lands a second later, so the screen may already be closing; the
				// popup is only shown if it is not.
				if (!activity.isFinishing()) {
					activity.smartWindow.makePopup();
				}
				break;
			case 1:
			case 2:
				// Both 1 and 2 close the help window in the same way.
				activity.smartWindow.dismissWindow();
				break;
			default:
				break;
			}
		}
	}
}
