/*
 * Builds one custom air-conditioner mode and saves it for the control given in the intent.
 * bindView reads the ids, wires the views, then creates a default row (auto, 20 ℃, key_id -1) and
 * shows it. The mode picker reports its choice as MSG_MODE on the handler, and the wheel dialog
 * writes the temperature straight into code. Confirm shows a progress dialog, settles the name and
 * saves on a worker thread through SmartGetAndSetCodeToUrl. Success closes the screen through
 * addCodeAfter, and a failed add posts 65635 for a toast.
 */
package com.ctc.itv.melvetra;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvetra.base.camera.view.timepicker.wheel.WheelView;
import com.melvetra.bean.EntityCode;
import com.melvetra.db.DeviceDao;
import com.melvetra.dialog.ModeDialogFactory;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.ProcessUtil;
import com.melvetra.utils.SmartGetAndSetCodeToUrl;
import com.melvetra.utils.SmartGetAndSetCodeToUrl.SmartCodeUrlListener;
import com.melvetra.utils.StringUtils;
import com.melvetra.view.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加其他空调
 */
public class SmartBLAirconditionCommonAddActivity extends BaseActivity
		implements SmartCodeUrlListener {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_smart_bl_aircondition_mode_add;
	}

	private final String logTag = "SmartBLAirconditionCommonAddActivity ";
	// 设备表
	private DeviceDao dbHelper;
	/**
	 * Package-private because the wheel's confirm listener writes the chosen temperature into it.
	 */
	TextView temperatureText;
	private TextView modeText;
	private ImageView modeImage;
	private EditText nameEdit;
	private RelativeLayout modeLayout;
	private Button confirmButton;
	// 温度列表
	List<Integer> temperatures;
	// controlUrlId,deviceUrlId
	private int controlUrlId, deviceUrlId;

	// code
	EntityCode code;

	/**
	 * 选择模式
	 * 
	 * @param mode
	 */
	final void selectMode(int mode) {
		Log.i("dawn", "SmartBLAirconditionCommonAddActivity select mode = "
				+ mode);
		// -1 leaves the stored mode alone. Any other value is stored even outside 0–4, where the
		// label stays unchanged and saveName later falls back to "模式".
		if (-1 != mode) {
			code.setMode(mode);
		}
		switch (mode) {
		case 0:
			showMode("自动", R.drawable.img_smart_bl_aircondition_mode_automatic);
			break;
		case 1:
			showMode("制冷", R.drawable.img_smart_bl_aircondition_mode_cold);
			break;
		case 2:
			showMode("除湿", R.drawable.img_smart_bl_aircondition_mode_wet);
			break;
		case 3:
			showMode("通风", R.drawable.img_smart_bl_aircondition_mode_wind);
			break;
		case 4:
			showMode("制热", R.drawable.img_smart_bl_aircondition_mode_hot);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示模式名称和图片
	 */
	private void showMode(String modeName, int modeImageResourceId) {
		// Picking a mode also resets the stored name and the hint; text typed in the name field
		// still wins at save time.
		code.setCode_name(modeName);
		nameEdit.setHint(modeName);
		modeText.setText(modeName);
		modeImage.setImageResource(modeImageResourceId);
	}

	private void showDefaultMode() {
		// Mirrors the defaults set in initDefaultCode, so the form matches the row before any
		// choice is made.
		nameEdit.setHint("自动");
		modeText.setText("自动");
		temperatureText.setText("20 ℃");
		modeImage
				.setImageResource(R.drawable.img_smart_bl_aircondition_mode_automatic);
	}

	/**
	 * 初始化code
	 */
	private void initDefaultCode() {
		// key_id -1 marks the row as a mode, which is what the main screen's list query selects.
		code = new EntityCode();
		code.setTemp(20);
		code.setInfrared_code("");
		code.setFile_path("");
		code.setDownload_path("");
		code.setKey_id(-1);
		code.setCode_name("自动");
		code.setMode(0);
		code.setSpeed(0);
		code.setState(0);
		// Relies on loadData having read both ids; bindView calls it before this method.
		code.setDevice_url_id(deviceUrlId);
		code.setControl_url_id(controlUrlId);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		dbHelper = DeviceDao.getInstance(this);
		Intent intent = getIntent();
		deviceUrlId = intent.getIntExtra("device_url_id", -1);
		controlUrlId = intent.getIntExtra("control_url_id", -1);
		temperatures = new ArrayList<Integer>();
	}

	/**
	 * 控件初始化
	 */
	private void initViews() {
		modeLayout = (RelativeLayout) findViewById(R.id.rel_mode);
		modeText = (TextView) findViewById(R.id.tv_mode);
		nameEdit = (EditText) findViewById(R.id.et_name);
		temperatureText = (TextView) findViewById(R.id.tv_temprature);
		modeImage = (ImageView) findViewById(R.id.iv_mode);
		confirmButton = (Button) findViewById(R.id.btn_certain);

		modeLayout.setOnClickListener(new AirconditionCommonAddModeClickListener(this));
		temperatureText.setOnClickListener(new AirconditionCommonAddTemperatureClickListener(this));

		confirmButton.setOnClickListener(new AirconditionCommonAddCertainClickListener(this));
	}

	/**
	 * 保存名字
	 */
	final void saveName() {
		String codeName = nameEdit.getText().toString().trim();
		// A blank name falls back to the mode's name; for example, mode 1 with an empty field
		// saves as "制冷".
		if (StringUtils.isBlank(codeName)) {
			codeName = getModeName();
			code.setCode_name(codeName);
		} else {
			code.setCode_name(codeName);
		}
		saveCode();
	}

	/**
	 * 通过模式获取
	 * 
	 * @return
	 */
	private String getModeName() {
		String modeName;
		switch (code.getMode()) {
		case 0:
			modeName = "自动";
			break;
		case 1:
			modeName = "制冷";
			break;
		case 2:
			modeName = "除湿";
			break;
		case 3:
			modeName = "通风";
			break;
		case 4:
			modeName = "制热";
			break;
		default:
			modeName = "模式";
			break;
		}
		return modeName;
	}

	/**
	 * 保存code
	 */
	private void saveCode() {
		if (null != dbHelper) {
			// The add call runs off the main thread; its outcome comes back through addCodeAfter
			// or a 65635 message.
			new AirconditionCommonAddSaveThread(this).start();
		}
	}

	/**
	 * handler
	 */
	Handler handler = new AirconditionCommonAddHandler(this);

	/**
	 * 选择模式
	 */
	final void showModeDialog() {
		ModeDialogFactory factory = new ModeDialogFactory();
		// The factory gets this handler, so the picked mode arrives as a MSG_MODE message.
		factory.show(this, modeLayout, handler);
	}

	/**
	 * 温度
	 */
	final void showTemperatureDialog() {
		// The wheel offers 16 to 31 in steps of 1.
		NumericWheelAdapter wheelAdapter = new NumericWheelAdapter(16, 31, 1,
				"");
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_smart_number_select, null);
		WheelView wheelView = (WheelView) view.findViewById(R.id.wheel_view);
		TextView certainText = (TextView) view.findViewById(R.id.tv_certain);
		TextView cancelText = (TextView) view.findViewById(R.id.tv_cancel);
		wheelView.setAdapter(wheelAdapter);
		Dialog dialog = new Dialog(this, R.style.DialogNumberWheel);
		dialog.setContentView(view);
		// The dialog is only shown while the activity is not finishing.
		if (!isFinishing()) {
			dialog.show();
		} else {
			Log.e("dawn", "smart bl aircondition add activity is finishing");
		}
		// Stretches the dialog to the full display width.
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = display.getWidth();
		dialog.getWindow().setAttributes(params);

		certainText.setOnClickListener(new AirconditionCommonAddTemperatureCertainListener(this, wheelView, dialog));

		cancelText.setOnClickListener(new AirconditionCommonAddTemperatureCancelListener(this, dialog));
	}

	private void initTemperatures() {
		temperatures = new ArrayList<Integer>();
		// Fills 16 through 30 (fifteen values).
		for (int i = 0; i < 15; i++) {
			temperatures.add(i + 16);
		}
	}

	@Override
	public void leftIconAction(View view) {
		// Closes any progress dialog left by a pending save before leaving.
		ProcessUtil.dismissProgressdialog();
		finish();
	}

	@Override
	public void bindView() {
		super.bindView();
		setContentView(R.layout.activity_smart_bl_aircondition_mode_add);
		setTitle(R.drawable.ym_any_back, "添加自定义", 0);
		loadData();
		initViews();
		// Must follow loadData, which reads the ids the new row copies.
		initDefaultCode();
		initTemperatures();
		showDefaultMode();
	}

	@Override
	public void addCodeAfter() {
		// Called by the helper once the add succeeds; the main screen then reloads its modes in
		// onResume.
		ProcessUtil.dismissProgressdialog();
		finish();
	}

	@Override
	public void updateCodeAfter(String files) {
	}

	@Override
	public void selectCodeAfter() {
	}

	@Override
	public void deleteCodeAfter() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ensures the progress dialog does not outlive the screen.
		ProcessUtil.dismissProgressdialog();
	}


	/** The mode picked in the mode picker; a save that failed. */
	static class AirconditionCommonAddHandler extends Handler {
		private final SmartBLAirconditionCommonAddActivity activity;

		AirconditionCommonAddHandler(SmartBLAirconditionCommonAddActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ModeDialogFactory.MSG_MODE:
				// arg1 carries the picked mode number.
				activity.selectMode(msg.arg1);
				break;
			case 65635:
				// Ends the progress shown by confirm and reports the failed save.
				ProcessUtil.dismissProgressdialog();
				activity.toast(activity.getString(R.string.fail));
				break;
			default:
				break;
			}
		}
	}

	/** Saves the new mode on the account; addCodeAfter closes the screen once it is stored. */
	static class AirconditionCommonAddSaveThread extends Thread {
		private final SmartBLAirconditionCommonAddActivity activity;

		AirconditionCommonAddSaveThread(SmartBLAirconditionCommonAddActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			SmartGetAndSetCodeToUrl codeToUrl = SmartGetAndSetCodeToUrl.getIntance(activity);
			// The listener is set before add, so a successful add calls back into this activity.
			codeToUrl.setListener(activity);
			// Any result other than "success", including null, is treated as a failure.
			if (!"success".equals(codeToUrl.add(activity.code))) {
				activity.handler.sendEmptyMessage(65635);
			}
		}
	}

	static class AirconditionCommonAddModeClickListener implements View.OnClickListener {
		private final SmartBLAirconditionCommonAddActivity activity;

		AirconditionCommonAddModeClickListener(SmartBLAirconditionCommonAddActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.showModeDialog();
		}
	}

	static class AirconditionCommonAddTemperatureClickListener implements View.OnClickListener {
		private final SmartBLAirconditionCommonAddActivity activity;

		AirconditionCommonAddTemperatureClickListener(SmartBLAirconditionCommonAddActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.showTemperatureDialog();
		}
	}

	/** The confirm button: the mode is named and saved. */
	static class AirconditionCommonAddCertainClickListener implements View.OnClickListener {
		private final SmartBLAirconditionCommonAddActivity activity;

		AirconditionCommonAddCertainClickListener(SmartBLAirconditionCommonAddActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The progress dialog is closed by addCodeAfter, the failure message, the back icon or
			// onDestroy.
			ProcessUtil.showProgressDialog(activity, "", false);
			activity.saveName();
		}
	}

	/** The temperature wheel's confirm: the mode takes the temperature shown. */
	static class AirconditionCommonAddTemperatureCertainListener implements View.OnClickListener {
		private final SmartBLAirconditionCommonAddActivity activity;
		private final WheelView wheelView;
		private final Dialog dialog;

		AirconditionCommonAddTemperatureCertainListener(SmartBLAirconditionCommonAddActivity activity,
				WheelView wheelView, Dialog dialog) {
			this.activity = activity;
			this.wheelView = wheelView;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// The wheel's value is written into both the row and the label, e.g. 24 shows "24 ℃".
			int temperature = wheelView.getCurrentValue();
			activity.code.setTemp(temperature);
			activity.temperatureText.setText(temperature + " ℃");
			dialog.dismiss();
		}
	}

	static class AirconditionCommonAddTemperatureCancelListener implements View.OnClickListener {
		private final SmartBLAirconditionCommonAddActivity activity;
		private final Dialog dialog;

		AirconditionCommonAddTemperatureCancelListener(SmartBLAirconditionCommonAddActivity activity, Dialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}
}
