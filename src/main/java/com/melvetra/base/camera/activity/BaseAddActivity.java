/*
 * Runs the screen that adds a scanned camera: bindView reads the camera id and password from the
 * intent, lets the subclass turn the raw id into cameraId, then loads the camera library and logs
 * in, first asking for Wi-Fi details when none are saved. The subclass reports each stage by
 * posting CameraInterface codes to the shared handler. The handler moves a step label and
 * percentage through Wi-Fi setup (30), server connection (60) and binding (85), or ends the
 * screen. Every call to finish also stops Wi-Fi setup and binding.
 */
package com.melvetra.base.camera.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.melvetra.base.camera.interfaces.CameraInterface;
import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.ActivityNavUtils;
import com.melvetra.utils.Statistics;
import com.melvetra.view.SsidAddDialog;

public abstract class BaseAddActivity extends BaseActivity {
	public abstract int setCameraId();

	public abstract String setName();

	private TextView tvTitle;
	private View btnBack;
	private ImageView icon;
	private TextView name;

	private TextView ys_add_text, ys_add_number;
	protected String cameraId;
	protected String cameraPwd;
	/**
	 * Runs on the thread that built the activity. SETSEVRVESSUCCESS and SETWIFIOUTTIME both move
	 * to binding at 85%, so a Wi-Fi setup timeout still goes on to bind the camera.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CameraInterface.LOGINSUCCESS:
				checkCameraState();
				break;
			case CameraInterface.LOGINFAIL:
				toast("添加失败，请重试");
				finish();
				break;
			case CameraInterface.LOGINSMS:
				showSmsDialog();
				break;
			case CameraInterface.CHECKSMSFAIL:
				toast("短信验证失败,请重试");
				break;
			case CameraInterface.ADDSUCCESS:
				addSuccess(true);
				break;
			case CameraInterface.ADDFIRMSUCCESS:
				setNumber("正在添加设备", 60);
				break;
			case CameraInterface.ADDPLATFORMFAIL:
				addSuccess(false);
				break;
			case CameraInterface.ADDFAIL:
				toast("添加失败，请重试");
				finish();
				break;
			case CameraInterface.ADDOTHER:
				// 该摄像头已被主人添加
				toast("添加失败，摄像头已被添加");
				finish();
				break;
			case CameraInterface.STARTSETWIFI:
				startSetWifi();
				setNumber("正在连接wifi", 30);
				break;
			case CameraInterface.SETWIFISUCCESS:
				setNumber("正在连接服务器", 60);
				break;
			case CameraInterface.SETSEVRVESSUCCESS:
				setNumber("正在添加摄像头", 85);
				bindCamera();
				break;
			case CameraInterface.SETWIFIOUTTIME:
				setNumber("正在添加摄像头", 85);
				bindCamera();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.ys_addequipment;
	}

	public abstract int setIcon();

	SsidAddDialog wifiDialog;

	public abstract String captureId(String url);

	@Override
	public void bindView() {
		super.bindView();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		String getCameraId = getIntent().getStringExtra("GetCameraId");
		// A null result from captureId ends the screen before any view is looked up, so on this
		// path the fields below stay unbound.
		cameraId = captureId(getCameraId);
		cameraPwd = getIntent().getStringExtra("GetCameraPwd");
		if (cameraId == null) {
			toast("二维码扫描失败，请重试");
			finish();
			return;
		}
		btnBack = findViewById(R.id.left_icon);
		tvTitle = (TextView) findViewById(R.id.title_text);
		icon = (ImageView) findViewById(R.id.addEquipment_icon);
		name = (TextView) findViewById(R.id.addEquipment_name);
		ys_add_text = (TextView) findViewById(R.id.ys_add_text);
		ys_add_number = (TextView) findViewById(R.id.ys_add_number);
		icon.setImageResource(setIcon());
		name.setText(setName());

		setTitle(R.drawable.ld_close, "添加设备", 0);
		// The dialog shows when either the saved SSID or the saved password is empty, and login
		// then waits for its confirm button. Both branches run the same loadJar-then-login step,
		// and a load failure closes the screen.
		if (TextUtils.isEmpty(AppConfig.wifiSsid) || TextUtils.isEmpty(AppConfig.wifiPassword)) {
			wifiDialog = new SsidAddDialog(BaseAddActivity.this);
			wifiDialog.setOnDialogClickListener(new SsidAddDialog.OnDialogClickListener() {

				@Override
				public void onCertainClick(View v) {
					if (loadJar()) {
						login();
					} else {
						toast("摄像头加载失败，请重试");
						finish();
					}
				}

				@Override
				public void onCancelClick(View v) {
					finish();
				}
			});
			wifiDialog.show();
		} else {
			if (loadJar()) {
				login();
			} else {
				toast("摄像头加载失败，请重试");
				finish();
			}
		}
	}

	public abstract boolean loadJar();

	public abstract void login();

	public abstract void startSetWifi();

	public abstract void stopSetWifi();

	public abstract void startBindCamera();

	public abstract void stopBindCamera();

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void setListener() {
		super.setListener();
		// leftIcon comes from the base class; a click on it reaches onClick and closes the screen.
		leftIcon.setOnClickListener(this);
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
		// Placing the stop calls here means every exit stops Wi-Fi setup and binding: failure
		// toasts, the back icon, a cancelled dialog and a successful add.
		super.finish();

		stopSetWifi();
		stopBindCamera();
	}

	protected void bindCamera() {
		// The add_before statistics event is recorded with the subclass's camera id before binding
		// starts.
		Statistics.onCommandEvent(this, Statistics.Command.add_before, setCameraId());
		startBindCamera();
	}

	protected void addSuccess(boolean on) {
		toast("添加成功");
		// Closes the equipment-add list screens and refreshes the home screen before this screen
		// finishes.
		ActivityNavUtils.finishEquipAddList();
		ActivityNavUtils.refreshHome(BaseAddActivity.this);
		finish();
	}

	public abstract void checkCameraState();

	public abstract void showSmsDialog();

	// 显示当前步骤和进度，进度限制在 0 到 100 之间
	private void setNumber(String text, int money) {
		ys_add_text.setText(text);
		// For example, a value of 120 is shown as "100%" and -5 as "0%".
		if (money > 100) {
			money = 100;
		}
		if (money < 0) {
			money = 0;
		}
		ys_add_number.setText(money + "%");
	}

}
