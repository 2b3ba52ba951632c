/*
 * Shows and drives an air conditioner whose infrared codes come from the cloud. The activity loads
 * the control row and the first code row for the intent's control_url_id; that code row's reserved
 * fields 6 to 9 hold temperature, mode, power and wind. A button press or popup choice first
 * changes the code row in memory, then asks CloudCondition for a code built from those fields plus
 * a command type, and hands it to InfraredSendTask with the device MAC. A successful send saves
 * the row through CodeUpdateTask. A failed send or a save result reloads the row from the database
 * and redraws the screen, so after a failure the screen shows the stored values again.
 */
package com.smart.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.cloudcondition.CloudCondition;

import com.ctc.itv.melvetra.R;
import com.smart.db.DbQuery;
import com.smart.interfaces.OnBLBoxCodeUpdateListener;
import com.smart.interfaces.OnBLBoxSendListener;
import com.smart.model.DBLocalCodeModel;
import com.smart.model.DBLocalControlModel;
import com.smart.togic.CodeUpdateTask;
import com.smart.togic.InfraredSendTask;
import com.smart.ui.dialog.AirconditionModePopup;
import com.smart.ui.dialog.WindPopup;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.StringUtils;

import java.util.List;

import org.json.JSONObject;

/** 博联云空调 */
public class BLInfraredAirconditionCloudActivity extends BaseSmartActivity implements OnBLBoxCodeUpdateListener,
			OnBLBoxSendListener, AirconditionModePopup.ModeListener, WindPopup.WindListener {

	private final String tag = BLInfraredAirconditionCloudActivity.class.getSimpleName();
	
	protected int controlUrlId;
	protected DBLocalControlModel controlModel;
	protected DBLocalCodeModel codeModel;

	/**
	 * Together with maxTemp, this is the closed range that stepUpTemp and stepDownTemp clamp the
	 * temperature to.
	 */
	private final int minTemp = 16;			// 最低温度
	private final int maxTemp = 30;			// 最高温度
	int temperature, mode, wind, power;

	CloudCondition cloudCondition;
	
	private RelativeLayout modeLayout, windLayout;
	private ImageView powerImage, tempUpImage, tempDownImage, modeImage,windImage;
	private TextView modeText, windText;
	private TextView temperatureText;

	protected String deviceMac;

	@Override
	protected void initData2() {
		// Falls back to -1 when the extra is absent; both lookups below then run with that id.
		controlUrlId = getIntent().getIntExtra("control_url_id", -1);
		controlModel = getLocalControl(controlUrlId);
		cloudCondition = new CloudCondition();
		loadCodeModel();
	}

	/** 加载codeModel */
	private void loadCodeModel() {
		// Only the first matching row is used. If no row matches, codeModel keeps whatever it held
		// before: null on first load, or the old in-memory object when reloading.
		List<DBLocalCodeModel> data = DbQuery.queryByColumn(DBLocalCodeModel.class, "control_url_id", controlUrlId + "");
		if (data != null && data.size() > 0) {
			codeModel = data.get(0);
		}

		if (controlModel != null) {
			deviceMac = controlModel.device_mac;
		}

		if (codeModel != null) {
			temperature = codeModel.code_reserved6;
			mode = codeModel.code_reserved7;
			power = codeModel.code_reserved8;
			wind = codeModel.code_reserved9;
		}
	}

	@Override
	protected void initTitle() {
		if (controlModel != null) {
			setTitle(R.drawable.ym_any_back, StringUtils.defaultIfBlank(controlModel.control_name, "云空调"), 0);
		} else {
			setTitle(R.drawable.ym_any_back, "云空调", 0);
		}
	}

	@Override
	protected void initView() {
		// 温度显示
		temperatureText = (TextView) findViewById(R.id.net_string_test_Temperature);
		// 开关
		powerImage = (ImageView) findViewById(R.id.net_airconditioner);
		// 温度加
		tempUpImage = (ImageView) findViewById(R.id.iv_temprature_up);
		// 温度减
		tempDownImage = (ImageView) findViewById(R.id.iv_temprature_down);
		// 模式
		modeImage = (ImageView) findViewById(R.id.iv_mode);
		modeLayout = (RelativeLayout) findViewById(R.id.rel_mode);
		windLayout = (RelativeLayout) findViewById(R.id.rel_wind);
		windImage = (ImageView) findViewById(R.id.iv_wind);
		modeText = (TextView) findViewById(R.id.tv_mode);
		windText = (TextView) findViewById(R.id.tv_wind);
	}

	@Override
	protected void initListener() {
		tempUpImage.setOnClickListener(this);
		tempDownImage.setOnClickListener(this);
		powerImage.setOnClickListener(this);
		modeLayout.setOnClickListener(this);
		windLayout.setOnClickListener(this);
		refreshUi();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_smart_bl_aircondition_cloud;
	}

	@Override
	public void leftIconAction(View view) {
		super.leftIconAction(view);
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Without a code row there is no state to change or send.
		if (codeModel == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.rel_wind:
			new WindPopup(this, this).showAt(windLayout);
			break;
		case R.id.rel_mode:
			new AirconditionModePopup(this, this).showAt(modeLayout);
			break;
		case R.id.net_airconditioner:
			// The state is changed before sending because queryCloudCode reads the code row's
			// fields, so the requested code already carries the new power or temperature.
			togglePower();
			sendCommand(0);
			break;
		case R.id.iv_temprature_up:
			increaseTemp();
			sendCommand(2);
			break;
		case R.id.iv_temprature_down:
			decreaseTemp();
			sendCommand(3);
			break;
		default:
			break;
		}
	}
	
	private void saveCode() {
		// The dialog stays up until codeUpdateSuccess or codeUpdateFailure dismisses it.
		ProgressDialogUtils.show(this, "", false);
		new CodeUpdateTask(codeModel, this).operation();
	}
	
	/** 切换开关状态 */
	private void togglePower() {
		// Any nonzero value counts as on and becomes 0; only 0 becomes 1.
		if (codeModel.code_reserved8 == 0) {
			codeModel.code_reserved8 = 1;
		} else {
			codeModel.code_reserved8 = 0;
		}
	}
	
	/** 减温度 */
	private void decreaseTemp() {
		codeModel.code_reserved6 = stepDownTemp(codeModel.code_reserved6);
	}

	/** 加温度 */
	private void increaseTemp() {
		codeModel.code_reserved6 = stepUpTemp(codeModel.code_reserved6);
	}

	/** 查询云端红外空调数据 */
	private String queryCloudCode(int value) {
		if (codeModel == null) {
			return null;
		}
		try {
			String controlId = codeModel.code_reserved1;
			Log.i("dawn", tag + " dblocal code mode = " + codeModel.toString());
			// Arguments go in this order: control id (reserved1), power, mode, wind, the command
			// type, and temperature (reserved6).
			String result = cloudCondition.getControlCode(controlId, codeModel.code_reserved8, codeModel.code_reserved7,
					codeModel.code_reserved9, value, codeModel.code_reserved6);
			
			Log.i("dawn", tag + " get cloud infrared code result = " + result);
			JSONObject object = new JSONObject(result);
			// Any exception returns null, including a null result, invalid JSON or a missing
			// "data" key; that null is then passed on to InfraredSendTask.
			return object.getString("data");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 刷新ui */
	private void refreshUi() {
		// Refreshes are posted to the UI thread because this method is also reached from task
		// callbacks; when it is called on the UI thread, the Runnable runs at once.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (codeModel == null) {
					return;
				}

				// 更新温度显示
				temperatureText.setText(codeModel.code_reserved6 + " ℃");

				// 更新开关状态
				switch (codeModel.code_reserved8) {
				case 0:
					powerImage.setImageResource(R.drawable.btn_smart_bl_aircondition_switch_close);
					break;
				case 1:
					powerImage.setImageResource(R.drawable.btn_smart_control_tv_learn_default_switch);
					break;
				}

				// 更新当前模式
				switch (codeModel.code_reserved7) {
				case 0:
					modeImage.setImageResource(R.drawable.img_smart_bl_aircondition_mode_automatic);
					modeText.setText("自动");
					break;
				case 1:
					modeImage.setImageResource(R.drawable.img_smart_bl_aircondition_mode_cold);
					modeText.setText("制冷");
					break;
				case 4:
					modeImage.setImageResource(R.drawable.img_smart_bl_aircondition_mode_hot);
					modeText.setText("制热");
					break;
				case 2:
					modeImage.setImageResource(R.drawable.img_smart_bl_aircondition_mode_wet);
					modeText.setText("除湿");
					break;
				case 3:
					modeImage.setImageResource(R.drawable.img_smart_bl_aircondition_mode_wind);
					modeText.setText("通风");
					break;
				}
				
				//更新风速
				switch (codeModel.code_reserved9) {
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
				}
			}
		});
	}

	/**
	 * 发送红外信号 <br>
	 * 0：开关 <br>
	 * 1:模式 <br>
	 * 2:加温 <br>
	 * 3:减温 <br>
	 * 4:风速 <br>
	 */
	private void sendCommand(final int type) {
		// The cloud code is fetched on the calling thread before the task is built; for button
		// presses, that is the UI thread.
		new InfraredSendTask(this, deviceMac, queryCloudCode(type), this).operation();
	}

	@Override
	public void tokenError() {
		TokenError();
	}
	
	@Override
	public void codeUpdateFailure() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				toast("操作失败");
				ProgressDialogUtils.dismiss();
				// Reloading replaces the in-memory row with the stored one, which undoes any
				// change that was not saved.
				loadCodeModel();
				refreshUi();
			}
		});
	}

	@Override
	public void codeUpdateSuccess() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				toast("操作成功");
				ProgressDialogUtils.dismiss();
				loadCodeModel();
				refreshUi();
			}
		});
	}

	@Override
	public void onModeSelected(final int mode) {
		codeModel.code_reserved7 = mode;
		// Type 1 means a mode change, matching the list in sendCommand's Javadoc; onWindSelected
		// uses 4 for wind.
		sendCommand(1);
	}

	@Override
	public void onWindSelected(int wind) {
		codeModel.code_reserved9 = wind;
		sendCommand(4);
	}
	
	/** 步进方式  加温 */
	private int stepUpTemp(int temp) {
		temp = temp + 1;
		// Example: 30 steps to 31, which is clamped back to 30. In stepDownTemp, 16 steps to 15
		// and becomes 16.
		if (temp > maxTemp) {
			temp = maxTemp;
		}
		return temp;
	}

	/** 步进方式 减温 */
	private int stepDownTemp(int temp) {
		temp = temp - 1;
		if (temp < minTemp) {
			temp = minTemp;
		}
		return temp;
	}

	@Override
	public void sendFailure() {
		// A failed send takes the same path as a failed save: a failure toast, a reload from the
		// database and a redraw.
		codeUpdateFailure();
	}

	@Override
	public void sendSuccess() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The save is posted to the UI thread because saveCode shows a progress dialog.
				saveCode();
			}
		});
	}
}
