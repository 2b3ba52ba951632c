/*
 * Lets the user pick a control type, tv, aircodition or box, for the device passed in, and hands
 * the choice back to the caller. onCreate reads the mac and deviceUrlId extras. A click on one of
 * the three rows copies them into a result intent with the chosen controlType, sets result code
 * 65537 and finishes. A touch that no child view consumes finishes without setting a result.
 */
package com.ctc.itv.melvetra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

/**
 *  选择添加设备的时候选择控制的类型及popwindow的显示
 *
 */
public class SmartControlTypePopupActivity extends Activity implements
		OnClickListener {
	/** 点击电视按钮 */
	private LinearLayout lineTvLayout;
	/** 点击空调按钮 */
	private LinearLayout lineAirconditionLayout;
	/** 点击机顶盒按钮 */
	private LinearLayout lineBoxLayout;
	/** 返回的参数数据 */
	private String deviceMac;
	/**
	 * Is -1 when the extra is missing, and it is passed back unchanged in the result.
	 */
	private int deviceUrlId;
	/** 返回结果的intent */
	private Intent resultIntent;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.line_tv:
			resultIntent = new Intent();
			resultIntent.putExtra("controlType", "tv");
			resultIntent.putExtra("mac", deviceMac);
			resultIntent.putExtra("deviceUrlId", deviceUrlId);
			setResult(65537, resultIntent);
			finish();
			break;
		case R.id.line_aircondition:
			resultIntent = new Intent();
			resultIntent.putExtra("mac", deviceMac);
			resultIntent.putExtra("deviceUrlId", deviceUrlId);
			// The caller receives exactly the string "aircodition", so any comparison against
			// controlType has to use this spelling.
			resultIntent.putExtra("controlType", "aircodition");
			setResult(65537, resultIntent);
			finish();
			break;
		case R.id.line_box:
			resultIntent = new Intent();
			resultIntent.putExtra("mac", deviceMac);
			resultIntent.putExtra("deviceUrlId", deviceUrlId);
			resultIntent.putExtra("controlType", "box");
			setResult(65537, resultIntent);
			finish();
			break;
		}
		// A click on any other id also closes the screen, with no result set.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remote_control_popup);
		deviceMac = getIntent().getStringExtra("mac");
		deviceUrlId = getIntent().getIntExtra("deviceUrlId", -1);
		lineTvLayout = (LinearLayout) findViewById(R.id.line_tv);
		lineAirconditionLayout = (LinearLayout) findViewById(R.id.line_aircondition);
		lineBoxLayout = (LinearLayout) findViewById(R.id.line_box);
		lineTvLayout.setOnClickListener(this);
		lineAirconditionLayout.setOnClickListener(this);
		lineBoxLayout.setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes reach here and close the popup, which then returns
		// no result.
		finish();
		return true;
	}
}
