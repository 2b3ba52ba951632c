/*
 * Adds a camera by driving a login-then-bind sequence through DaHuaUtil, which reports each step
 * back as a result code to resultHandler. initData checks the SDK and the saved Wi-Fi credentials,
 * asking for them in a dialog if needed, and then logs in. Each code the handler receives either
 * starts the next call (state check, Wi-Fi setup, binding) or ends the screen with a toast. An SMS
 * code dialog can interrupt the login. The overridden finish stops binding before closing, so
 * every path here that calls finish also stops it.
 */
package com.ctc.itv.melvetra;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.config.AppConfig;
import com.melvetra.base.camera.interfaces.CameraInterface;
import com.melvetra.base.camera.dialog.SmartYSSmsDialog;
import com.melvetra.base.camera.jarLoader.DHSDKLoader;
import com.melvetra.base.camera.util.DaHuaUtil;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.ActivityNavUtils;
import com.melvetra.utils.DeviceBindChecker;
import com.melvetra.utils.LogUtils;
import com.melvetra.view.SsidAddDialog;

/**
 * 添加摄像头
 */

public class SmartDHAddActivity extends BaseActivity implements View.OnClickListener {
	static String logTag = "DAHUA";
	static String unbindState = "unbind";
	static String bindState = "bind";

	TextView tipText;

	ImageView iconView;
	TextView nameText;
	SsidAddDialog bindDialog;
	SmartYSSmsDialog smsDialog;

	String currentState = unbindState;
	private String cameraId;

	@Override
	public void bindView() {
		super.bindView();
		// The camera id comes from the launching intent and is passed to the state check, Wi-Fi
		// setup and bind calls. A missing extra leaves it null.
		cameraId = getIntent().getStringExtra("GetCameraId");
		setTitle(R.drawable.ld_close, "添加设备", 0);
		tipText = (TextView) findViewById(R.id.tv_text);

		iconView = (ImageView) findViewById(R.id.icon);
		nameText = (TextView) findViewById(R.id.name);
	}

	// 处理 DaHuaUtil 回传的结果码
	Handler resultHandler = new Handler() {
		// Codes arrive as a chain. LOGINSUCCESS starts the camera state check, STARTSETWIFI starts
		// Wi-Fi setup, and SETSEVRVESSUCCESS starts binding. ADDSUCCESS or ADDPLATFORMFAIL ends in
		// onAddResult. This same handler is handed to every DaHuaUtil call in the class.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case CameraInterface.LOGINFAIL: // 登录失败
					LogUtils.error(logTag, "LOGINFAIL");
					toast("添加失败，请重试");
					finish();
					break;
				case CameraInterface.LOGINSUCCESS:
					DaHuaUtil.getInstance().checkCaremaState(cameraId, resultHandler);
					break;
				case CameraInterface.LOGINSMS: // 需要短信验证
					showSmsDialog();
					break;
				// A failed SMS check only shows a toast; the screen stays open.
				case CameraInterface.CHECKSMSFAIL:
					toast("短信验证失败,请重试");
					break;
				case CameraInterface.STARTSETWIFI:
					DaHuaUtil.getInstance().startSetWifi(cameraId, resultHandler);
					break;
				case CameraInterface.SETSEVRVESSUCCESS:
					bindCamera2();
					break;
				case CameraInterface.ADDSUCCESS:
					onAddResult(true);
					break;
				// ADDFIRMSUCCESS takes no action here; only ADDSUCCESS and ADDPLATFORMFAIL reach
				// onAddResult.
				case CameraInterface.ADDFIRMSUCCESS:
					break;
				case CameraInterface.ADDPLATFORMFAIL:
					onAddResult(false);
					break;
				case CameraInterface.ADDFAIL:
					toast("添加失败，请重试");
					finish();
					break;
				case CameraInterface.ADDOTHER:
					toast("添加失败，摄像头已被添加");
					finish();
					break;
				default:
					break;
			}
		}

		;
	};



	@Override
	protected int getLayoutId() {
		return R.layout.activity_smart_dh_add_carema;
	}


	// 绑定设备
	protected void bindCamera2() {
		// Called only from the handler on SETSEVRVESSUCCESS, so binding starts after the earlier
		// steps have reported back.
		DaHuaUtil.getInstance().bindCamera(cameraId, null, 0, resultHandler);
	}

	@Override
	public void initData() {
		super.initData();
		// The bind check only warns; setup continues either way.
		if (!DeviceBindChecker.isDeviceBound(this)) {
				toast(getResources().getString(R.string.smart_home_different_wifi));
		}
		tipText.setText("请将手机扬声器尽可能贴近摄像头。\n正在配置中，请稍后...");
		iconView.setImageResource(R.drawable.img_smart_dh_camera2_tc1);
		nameText.setText("乐橙摄像头");

		// 检查SDK
		if (!DHSDKLoader.getInstance().isLoader()) {
			// Closing here comes before the Wi-Fi dialog and login, and the return keeps the rest
			// of initData from running after finish.
			toast("大华sdk加载失败，请重试");
			finish();
			return;
		}

		// 检查SSID，让用户自己输入
		if (TextUtils.isEmpty(AppConfig.wifiSsid) || TextUtils.isEmpty(AppConfig.wifiPassword)) {
			// If either the saved SSID or the password is empty, login waits on this dialog:
			// confirm logs in and cancel closes the screen.
			bindDialog = new SsidAddDialog(SmartDHAddActivity.this);
			bindDialog.setOnDialogClickListener(new SsidAddDialog.OnDialogClickListener() {
				@Override
				public void onCertainClick(View view) {
					login();
				}

				@Override
				public void onCancelClick(View view) {
					finish();
				}
			});
			bindDialog.show();
		} else {
			login();
		}
	}

	/**
	 * 登陆大华服务器
	 */
	private void login() {
		// 登陆
		DaHuaUtil.getInstance().loginIn(true, resultHandler);
	}

	@Override
	public void setListener() {
		super.setListener();
		leftIcon.setOnClickListener(this);
	}

	private void showSmsDialog() {
		// Opened when login reports LOGINSMS. The entered code goes to checkSms with the same
		// handler, and cancel ends the screen.
		smsDialog = new SmartYSSmsDialog(SmartDHAddActivity.this);
		smsDialog.setOnSmsClickListener(new SmartYSSmsDialog.OnSmsClickListener() {
			@Override
			public void onCertainClick(String code) {
				DaHuaUtil.getInstance().checkSms(code, resultHandler);
			}

			@Override
			public void onCancelClick() {
				finish();
			}
		});
		smsDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_icon:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void finish() {
		// The back icon in onClick and every failure and success path call finish, so each of them
		// stops binding first.
		DaHuaUtil.getInstance().stopBindCamera(resultHandler);
		super.finish();
	}

	// 添加摄像头结果
	protected void onAddResult(boolean success) {
		// A failed add shows a toast and closes the screen without touching other screens.
		if (!success) {
			toast("添加失败，请重试");
			finish();
			return;
		}
		// On success, the device list screen is closed and home data is refreshed before this
		// screen finishes.
		toast("添加成功");
		// 关闭设备列表
		ActivityNavUtils.finishEquipAddList();
		// 刷新首页数据
		ActivityNavUtils.refreshHome(this);

		finish();
	}
}
