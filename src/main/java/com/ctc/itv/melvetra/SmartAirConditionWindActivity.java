/*
 * Lets the user pick an air-conditioner fan speed and returns it to the caller as the int extra
 * "wind", with result code 0x33333.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

public class SmartAirConditionWindActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout lowWindLayout;
	private RelativeLayout mediumWindLayout;
	private RelativeLayout highWindLayout;
	private RelativeLayout autoWindLayout;

	@Override
	public void addListener() {
		back_layout.setOnClickListener(new WindBackClickListener(this));
	}

	@Override
	public void initView() {
		setTitle("风速选择", R.drawable.ym_any_back, 0);
		lowWindLayout = (RelativeLayout)findViewById(R.id.rl_wind_low);
		mediumWindLayout = (RelativeLayout)findViewById(R.id.rl_wind_mediu);
		highWindLayout = (RelativeLayout)findViewById(R.id.rl_wind_high);
		autoWindLayout = (RelativeLayout)findViewById(R.id.rl_wind_automatic);
		lowWindLayout.setOnClickListener(this);
		autoWindLayout.setOnClickListener(this);
		highWindLayout.setOnClickListener(this);
		mediumWindLayout.setOnClickListener(this);
	}

	/**
	 * Values: low 1, medium 2, high 3, auto 0. Every click ends with setResult and finish; a view
	 * outside the switch would return no "wind" extra.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.rl_wind_low:
			intent.putExtra("wind", 1);
			break;
		case R.id.rl_wind_mediu:
			intent.putExtra("wind", 2);
			break;
		case R.id.rl_wind_high:
			intent.putExtra("wind", 3);
			break;
		case R.id.rl_wind_automatic:
			intent.putExtra("wind", 0);
			break;
		}
		// The caller can tell this reply from the mode screen's by the code 0x33333. Leaving by
		// the back arrow sets no result here.
		setResult(0x33333, intent);
		finish();
	}

	/**
	 * initView binds the four rows before addListener wires the title's back arrow.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.net_control_airconditioner_cloud_wind_select);
		initView();
		addListener();
	}

	/** The title's back arrow closes the choice without a result. */
	static class WindBackClickListener implements View.OnClickListener {
		private final SmartAirConditionWindActivity activity;

		WindBackClickListener(SmartAirConditionWindActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}
}
