/*
 * Lists four help topics. Three of them open SmartHowtoDoActivity with a "type" extra of 1, 2 or
 * 3, and the fourth opens SmartHowToControlActivity. Leaving the screen by the back key or the
 * title arrow tells the device list to refresh.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class SmartUserInstractionsActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout addLayout;
	private LinearLayout updateLayout;
	private LinearLayout deleteLayout;
	private LinearLayout controlLayout;
	/**
	 * Holds the most recent navigation intent. Each click replaces it with a new one.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_userinstractions);
		initViews();
	}

	private void initViews() {
		setTitle("使用说明", R.drawable.ym_any_back, 0);
		// The title arrow goes through onBackPressed, so it also sends the refresh broadcast.
		back_layout.setOnClickListener(new InstructionsBackListener(this));
		addLayout = (LinearLayout) findViewById(R.id.explain_add);
		updateLayout = (LinearLayout) findViewById(R.id.explain_update);
		deleteLayout = (LinearLayout) findViewById(R.id.explain_delete);
		controlLayout = (LinearLayout) findViewById(R.id.explain_control);
		addLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		controlLayout.setOnClickListener(this);
	}

	/**
	 * Tells the device list screen to refresh. It is sent on every exit through onBackPressed.
	 */
	final void refreshHome() {
		Intent intent = new Intent();
		intent.setAction("com.EquipmentListFragment.HomeReceiver");
		intent.setPackage(getPackageName());
		intent.putExtra("command", "refresh");
		this.sendBroadcast(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		refreshHome();
		finish();
	}

	@Override
	public void onClick(View v) {
		// The "type" value tells SmartHowtoDoActivity which topic to show, and it is matched to
		// the layout that was tapped.
		switch (v.getId()) {
		case R.id.explain_add:
			intent = new Intent(this, SmartHowtoDoActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.explain_update:
			intent = new Intent(this, SmartHowtoDoActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		case R.id.explain_delete:
			intent = new Intent(this, SmartHowtoDoActivity.class);
			intent.putExtra("type", 3);
			startActivity(intent);
			break;
		case R.id.explain_control:
			intent = new Intent(this, SmartHowToControlActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/** The title's back arrow does what the back key does. */
	static class InstructionsBackListener implements View.OnClickListener {
		private final SmartUserInstractionsActivity activity;

		InstructionsBackListener(SmartUserInstractionsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.onBackPressed();
		}
	}
}
