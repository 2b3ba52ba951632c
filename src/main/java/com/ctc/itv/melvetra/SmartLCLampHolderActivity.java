/*
 * Control screen for one lamp holder, found in DeviceDao by the "control_url_id" extra, with an
 * on/off image and a switch. The holder's status is requested through SmartLCPresent on open, from
 * the refresh icon and from progressAction of a SmartTimeCountDownUtil listener. Replies reach
 * LampHolderHandler, which sets isOn and redraws. Only isOn is kept, and the switch sends on or
 * off based on it.
 */
package com.ctc.itv.melvetra;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.melvetra.bean.EntityControl;
import com.melvetra.config.AppConfig;
import com.melvetra.db.DeviceDao;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.ProcessUtil;
import com.melvetra.utils.SmartLCPresent;
import com.melvetra.utils.SmartTimeCountDownUtil;
import com.melvetra.utils.StringUtils;

import org.json.JSONObject;

import java.util.List;

/**
 * 乐橙灯泡控制页面
 */
public class SmartLCLampHolderActivity extends BaseActivity implements SmartTimeCountDownUtil.TimeCountDownListener {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_smart_lc_lampholder;
	}

	/** 灯泡id */
	private int controlUrlId;

	private ImageView lampImage, rightIcon;
	private Button switchButton;
	/** 开关状态，true是开，false是关 */
	boolean isOn;
	private EntityControl control;
	private DeviceDao controlDb;
	private SmartTimeCountDownUtil countDownTimer;

	SmartLCPresent presenter;

	@SuppressLint("HandlerLeak")
	private Handler handler = new LampHolderHandler(this);

	private void bindListeners() {
		switchButton.setOnClickListener(new LampHolderSwitchClickListener(this));
	}

	private void initViews() {
		lampImage = (ImageView) findViewById(R.id.iv_lamp_holder);
		ViewGroup.LayoutParams temp = lampImage.getLayoutParams();
		// Only the width is set, to two thirds of the screen width; the height stays as the layout
		// gives it.
		temp.width = AppConfig.screenWidth / 3 * 2;
		lampImage.setLayoutParams(temp);
		switchButton = (Button) findViewById(R.id.btn_switch);
		rightIcon = (ImageView) findViewById(R.id.right_icon);
		rightIcon.setImageResource(R.drawable.refresh);
		rightIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * 页面初始化，设定数据
	 */
	private void loadLampData() {
		ProcessUtil.showProgressDialog(this, "", false);

		controlUrlId = getIntent().getIntExtra("control_url_id", -1);
		controlDb = DeviceDao.getInstance(this);
		List<EntityControl> result = controlDb.queryControls("control_url_id = ? ", new String[] { controlUrlId + "" });
		if (result != null && result.size() > 0) {
			control = result.get(0);
			String name = control.getControl_name();
			if (!StringUtils.isBlank(name)) {
				setTitle(R.drawable.ym_any_back, name, 0);
			}
		}

		// With no stored holder, the screen finishes before any presenter or timer is created, so
		// both stay null.
		if (control == null) {
			ProcessUtil.dismissProgressdialog();
			finish();
			return;
		}
		presenter = new SmartLCPresent(this, handler);
		// Created with this screen's handler, whose MSG_STATUS messages carry the status replies.
		presenter.createMLampHolder(control.getType(), control.getVersion(), control.getControl_name(), control.getMac(), control.getDevice_mac());
		presenter.lampHolderGetStatus();

		// 一小时内每5秒刷新一次状态
		countDownTimer = new SmartTimeCountDownUtil();
		countDownTimer.setListener(this);
		countDownTimer.start(3600000L, 5000L);
	}

	/**
	 * 灯泡状态刷新
	 */
	final void refreshSwitchView() {
		// While the holder is on, the switch shows the "off" background, and while it is off, the
		// "on" background.
		if (isOn) {
			lampImage.setImageResource(R.drawable.img_smart_lc_lamp_holder_on);
			switchButton.setBackgroundResource(R.drawable.bg_smart_lc_lamp_off);
		} else {
			lampImage.setImageResource(R.drawable.img_smart_lc_lamp_holder_off);
			switchButton.setBackgroundResource(R.drawable.bg_smart_lc_lamp_on);
		}
	}

	@Override
	public void bindView() {
		super.bindView();
		setContentView(R.layout.activity_smart_lc_lampholder);
		setTitle(R.drawable.ym_any_back, "智能灯座", 0);
		loadLampData();
		initViews();
		bindListeners();
	}

	@Override
	public void leftIconAction(View view) {
		super.leftIconAction(view);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is stopped so that no status requests continue after the screen is gone.
		if (countDownTimer != null) {
			countDownTimer.stop();
		}
		ProcessUtil.dismissProgressdialog();
	}

	@Override
	public void progressAction() {
		// Each call asks for the status again without the loading dialog; a reply still dismisses
		// any dialog that is showing.
		if (presenter != null) {
			presenter.lampHolderGetStatus();
		}
	}

	@Override
	public void rightIconAction(View view) {
		super.rightIconAction(view);
		if (presenter != null) {
			presenter.lampHolderGetStatus();
		}
	}

	@Override
	public void startAction() {
	}

	@Override
	public void stopAction() {
	}

	/** The holder's status as the SDK answers it: its switch, or offline. */
	static class LampHolderHandler extends Handler {
		private final SmartLCLampHolderActivity activity;

		LampHolderHandler(SmartLCLampHolderActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what != SmartLCPresent.MSG_STATUS) {
				return;
			}
			ProcessUtil.dismissProgressdialog();
			try {
				JSONObject status = new JSONObject((String) msg.obj);
				if (status.optBoolean("result")) {
					// optString turns a JSON boolean into text, so both "ison":"true" and
					// "ison":true count as on.
					activity.isOn = "true".equals(status.optString("ison"));
					activity.refreshSwitchView();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.toast(activity.getString(R.string.smart_toast_offline));
		}
	}

	/** The switch turns the holder off when it is on, on when it is off. */
	static class LampHolderSwitchClickListener implements View.OnClickListener {
		private final SmartLCLampHolderActivity activity;

		LampHolderSwitchClickListener(SmartLCLampHolderActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (activity.presenter == null) {
				return;
			}
			// Follows the last reported isOn without flipping it, so the view changes on the next
			// status reply.
			if (activity.isOn) {
				activity.presenter.lampHolderTurnOff();
			} else {
				activity.presenter.lampHolderTurnOn();
			}
		}
	}
}
