/*
 * Builds one air-conditioner code entry in airconditionData and stores it through DeviceDao.
 * onCreate reads device_url_id and control_url_id from the intent, and init seeds the entry with
 * mode 0, temperature 20, speed 0, key -1 and an empty infrared code, which setDefaultValue
 * mirrors on screen. The mode comes back from SmartAirconditionModelActivity through
 * onActivityResult, and the temperature comes from a dialog listing 16 to 30. The title-bar action
 * starts a save thread, whose handler message closes the screen with result 69906.
 */
package com.ctc.itv.melvetra;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvetra.bean.EntityCode;
import com.melvetra.db.DeviceDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能设备添加界面----------添加空调编号
 * 
 */
public class SmartAddAirconditionCommonActivity extends BaseActivity {
	/**
	 * Adds a custom air conditioner: mode, temperature and name are collected into
	 * airconditionData and saved to DeviceDao.
	 */
	List<Integer>temperatureList;
	private LinearLayout searchLayout;
	/**
	 * The entry being edited; setMode, changeModel, the temperature dialog and the save thread all
	 * write to it.
	 */
	EntityCode airconditionData;
	/**
	 * Read from the launching intent (-1 when absent) and copied into the entry by init.
	 */
	private int deviceUrlId;
	private int controlUrlId;

	TextView temperatureTextView;
	TextView modelTextView;
	private ImageView imgModel;
	private RelativeLayout rlModel;
	EditText editName;
	AirconditionTemperatureAdapter tempAdapter;
	private Handler mHandler = new AirconditionHandler(this);
	int model=-1;
	/**
	 * Set in onCreate; saveAircondition does nothing while it is null.
	 */
	DeviceDao mDb;
	/**
	 * Set by the first save and never cleared in this class, so repeated taps start at most one
	 * save thread.
	 */
	boolean saving;

	/**
	 * A mode of -1, which onActivityResult gets when the reply has no "model", is not stored. Any
	 * value outside 0 to 4 leaves the name, hint and icon unchanged.
	 */
	private void setMode(int mode) {
		
		if(mode!=-1)
			airconditionData.setMode(mode);
		switch (mode) {
		case 0:
			changeModel("自动",R.drawable.net_control_aircondition_mode_auto_study);
			break;
		case 1:
			changeModel("制冷",R.drawable.net_control_aircondition_mode_cold_study);
			break;
		case 2:
			changeModel("除湿",R.drawable.net_control_aircondition_mode_wet_study);
			break;
		case 3:
			changeModel("通风",R.drawable.net_control_aircondition_mode_wind_study);
			break;
		case 4:
			changeModel("制热",R.drawable.net_control_aircondition_mode_hot_study);
			break;
		}
	}
	
	/**
	 * Sets the stored name, the name field's hint, the label and the icon together, so a blank
	 * name field saves the mode's name.
	 */
	private void changeModel(String name,int bg){
		airconditionData.setCode_name(name);
		editName.setHint(name);
		modelTextView.setText(name);
		imgModel.setImageResource(bg);
	}

	private void setDefaultValue() {
		modelTextView.setText("自动");
		temperatureTextView.setText("20°");
		imgModel.setImageResource(R.drawable.net_control_aircondition_mode_auto_study);
	}

	private void init() {
		airconditionData = new EntityCode();
		airconditionData.setTemp(20);
		airconditionData.setInfrared_code("");
		airconditionData.setKey_id(-1);
		airconditionData.setCode_name("自动");
		airconditionData.setMode(0);
		airconditionData.setSpeed(0);
		airconditionData.setDevice_url_id(deviceUrlId);
		airconditionData.setControl_url_id(controlUrlId);
	}
	
	public void initView() {
		this.setTitle("添加自定义", R.drawable.ym_any_back, R.drawable.aircondition_common_right);
		this.back_layout.setOnClickListener(new BackClickListener(this));
		((ImageView)findViewById(R.id.more)).setClickable(false);
		searchLayout = (LinearLayout) this.findViewById(R.id.home_search);
		this.searchLayout.setOnClickListener(new SearchClickListener(this));
		this.rlModel = (RelativeLayout) this.findViewById(R.id.rel_model);
		this.modelTextView = (TextView) this.findViewById(R.id.text_model);
		this.editName = (EditText) this.findViewById(R.id.edit_name);
		this.temperatureTextView = (TextView) this.findViewById(R.id.text_temp_select);
		this.imgModel = (ImageView) this.findViewById(R.id.img_model);

		this.rlModel.setOnClickListener(new ModelClickListener(this));

		this.temperatureTextView.setOnClickListener(new TemperatureClickListener(this));

	}
	
	final void saveAircondition() {
		if(mDb==null || saving)
			return;
		saving = true;
		new SaveAirconditionThread(this).start();
	}
	
	/**
	 * Request code 69907 pairs with the check in onActivityResult, which only accepts result
	 * 139810 as a chosen mode.
	 */
	final void openModelSelect() {
		Intent intent = new Intent();
		intent.setClass(this, SmartAirconditionModelActivity.class);
		this.startActivityForResult(intent, 69907);
	}

	/**
	 * A new adapter is created each time, so the mark starts at -1 and confirming without a tap
	 * keeps the current temperature.
	 */
	final void showTemperatureDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View root = inflater.inflate(R.layout.net_control_airconditioner_temperature_select, null);
		ListView listView = (ListView) root.findViewById(R.id.listview);
		tempAdapter = new AirconditionTemperatureAdapter(this);
		listView.setAdapter(tempAdapter);

		AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(root);
		Dialog dialog = builder.create();
		dialog.show();

		Button btnCancel = (Button) root.findViewById(R.id.cancel);
		Button btnCertain = (Button) root.findViewById(R.id.certain);

		btnCancel.setOnClickListener(new TemperatureCancelListener(this, dialog));

		btnCertain.setOnClickListener(new TemperatureConfirmListener(this, dialog));

	}

	/**
	 * Adds i + 16 for i from 0 to 14, giving 16 through 30.
	 */
	private void initTemperatureList() {
		temperatureList = new ArrayList<Integer>();
		for(int i =0;i<15;i++)
		{
			temperatureList.add(i+16);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 69907 && resultCode == 139810) {
			int model = data.getIntExtra("model", -1);
			setMode(model);
			Log.i("AddAircondition", "model="+model);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_air_conditioner);

		mDb = DeviceDao.getInstance(this);
		deviceUrlId = this.getIntent().getIntExtra("device_url_id", -1);
		controlUrlId =  this.getIntent().getIntExtra("control_url_id", -1);
		temperatureList = new ArrayList<Integer>();
		// initView must run before setDefaultValue, which writes to the views it looks up. init
		// creates airconditionData before any click can reach setMode or the save thread.
		initView();
		init();
		initTemperatureList();
		setDefaultValue();
	}

	public void onTimeout() {
	}

	public void onSuccess() {
		// Result 69906 tells the caller that an entry was added.
		setResult(69906);
		finish();
	}

	public void onFailure() {
	}

	public void onResult(String retString) {
	}


	/** The save thread's report: the mode is stored, the screen closes. */
	static class AirconditionHandler extends Handler {
		private final SmartAddAirconditionCommonActivity activity;

		AirconditionHandler(SmartAddAirconditionCommonActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SaveAirconditionThread.SAVED) {
				activity.onSuccess();
			}
		}
	}

	/**
	 * Stores the mode under its control with the next free code id (the name typed, else the
	 * mode's name); the control screen lists it, and learns its code on first use.
	 */
	static class SaveAirconditionThread extends Thread {
		static final int SAVED = 1;
		private final SmartAddAirconditionCommonActivity activity;
		private final String typedName;

		SaveAirconditionThread(SmartAddAirconditionCommonActivity activity) {
			this.activity = activity;
			// The name is read here, on the UI thread, so run never reads the EditText from the
			// worker thread.
			this.typedName = activity.editName.getText().toString().trim();
		}

		@Override
		public void run() {
			EntityCode code = activity.airconditionData;
			if (typedName.length() > 0) {
				code.setCode_name(typedName);
			}
			// The new code id is one more than the highest stored for the same control_url_id. For
			// example, stored ids 1, 2 and 5 give 6, and no stored codes give 1.
			int codeId = 0;
			for (EntityCode stored : activity.mDb.queryCodes("control_url_id = ?",
					new String[] { activity.airconditionData.getControl_url_id() + "" })) {
				codeId = Math.max(codeId, stored.getCode_id());
			}
			code.setCode_id(codeId + 1);
			activity.mDb.insertCode(code);
			// Posted through the handler so that onSuccess runs on the UI thread.
			activity.mHandler.sendEmptyMessage(SAVED);
		}
	}

	/**
	 * Closes the screen. The listeners below extend it only for its constructor, and each
	 * overrides onClick.
	 */
	static class BackClickListener implements View.OnClickListener {
		private final SmartAddAirconditionCommonActivity activity;

		BackClickListener(SmartAddAirconditionCommonActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/** The title bar's save. */
	static class SearchClickListener extends BackClickListener {
		private final SmartAddAirconditionCommonActivity activity;

		SearchClickListener(SmartAddAirconditionCommonActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.saveAircondition();
		}
	}

	static class ModelClickListener extends BackClickListener {
		private final SmartAddAirconditionCommonActivity activity;

		ModelClickListener(SmartAddAirconditionCommonActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.openModelSelect();
		}
	}

	static class TemperatureClickListener extends BackClickListener {
		private final SmartAddAirconditionCommonActivity activity;

		TemperatureClickListener(SmartAddAirconditionCommonActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.showTemperatureDialog();
		}
	}

	/** The temperatures 16 to 30; a tap marks one. */
	static class AirconditionTemperatureAdapter extends BaseAdapter {
		private final SmartAddAirconditionCommonActivity activity;
		int selected = -1;

		AirconditionTemperatureAdapter(SmartAddAirconditionCommonActivity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return activity.temperatureList.size();
		}

		@Override
		public Object getItem(int position) {
			return activity.temperatureList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			TextView text = (TextView) (convertView != null ? convertView
					: LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false));
			text.setText(activity.temperatureList.get(position) + "°");
			// Unmarked rows are reset to transparent because convertView may be a recycled row
			// that was marked.
			text.setBackgroundColor(position == selected ? 0xFFBBDEFB : 0x00000000);
			text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Redrawing after the tap clears the previous mark.
					selected = position;
					notifyDataSetChanged();
				}
			});
			return text;
		}
	}

	static class TemperatureCancelListener implements View.OnClickListener {
		final SmartAddAirconditionCommonActivity activity;
		final Dialog dialog;

		TemperatureCancelListener(SmartAddAirconditionCommonActivity activity, Dialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}

	/** The marked temperature becomes the mode's; none marked keeps it. */
	static class TemperatureConfirmListener extends TemperatureCancelListener {
		TemperatureConfirmListener(SmartAddAirconditionCommonActivity activity, Dialog dialog) {
			super(activity, dialog);
		}

		@Override
		public void onClick(View v) {
			int selected = activity.tempAdapter.selected;
			if (selected >= 0) {
				int temperature = activity.temperatureList.get(selected);
				activity.airconditionData.setTemp(temperature);
				activity.temperatureTextView.setText(temperature + "°");
			}
			dialog.dismiss();
		}
	}
}
