/*
 * Lets the user pick an air-conditioner mode and returns it to the caller as the int extra
 * "model", with result code 0x22222.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

public class SmartAirconditionModelActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout hotModeLayout;
	private RelativeLayout coldModeLayout;
	private RelativeLayout wetModeLayout;

	private RelativeLayout windModeLayout;
	private RelativeLayout autoModeLayout;

	@Override
	public void addListener() {
		back_layout.setOnClickListener(new ModelBackClickListener(this));
	}

	@Override
	public void initView() {
		setTitle("模式选择", R.drawable.ym_any_back, 0);
		hotModeLayout = (RelativeLayout) findViewById(R.id.rl_model_hot);
		coldModeLayout = (RelativeLayout) findViewById(R.id.rl_model_cold);
		wetModeLayout = (RelativeLayout) findViewById(R.id.rl_model_wet);
		windModeLayout = (RelativeLayout) findViewById(R.id.rl_model_wind);
		autoModeLayout = (RelativeLayout) findViewById(R.id.rl_model_automatic);
		autoModeLayout.setOnClickListener(this);
		coldModeLayout.setOnClickListener(this);
		hotModeLayout.setOnClickListener(this);
		wetModeLayout.setOnClickListener(this);
		windModeLayout.setOnClickListener(this);
	}

	/**
	 * Values: auto 0, cold 1, wet 2, fan 3, hot 4. Every click ends with setResult and finish; a
	 * view outside the switch would return no "model" extra.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.rl_model_hot:
			intent.putExtra("model", 4);
			break;
		case R.id.rl_model_cold:
			intent.putExtra("model", 1);
			break;
		case R.id.rl_model_wet:
			intent.putExtra("model", 2);
			break;
		case R.id.rl_model_wind:
			intent.putExtra("model", 3);
			break;
		case R.id.rl_model_automatic:
			intent.putExtra("model", 0);
			break;
		}
		// 0x22222 sets this reply apart from the fan-speed screen's 0x33333. Leaving by the back
		// arrow sets no result here.
		setResult(0x22222, intent);
		finish();
	}

	/**
	 * initView binds the five rows before addListener wires the title's back arrow.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.net_control_airconditioner_cloud_mode_select);
		initView();
		addListener();
	}

	/** The title's back arrow closes the choice without a result. */
	static class ModelBackClickListener implements View.OnClickListener {
		private final SmartAirconditionModelActivity activity;

		ModelBackClickListener(SmartAirconditionModelActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}
}
