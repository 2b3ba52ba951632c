/*
 * Shows a prompt dialog activity whose message depends on the "type" intent extra, sizes its box
 * from the screen dimensions kept in AppConfig, and reports the outcome to the caller through
 * result codes. The confirm button always returns 200. The back key returns 201 for "account",
 * returns 200 for "notification", and otherwise finishes without setting a result. A tap outside
 * the box never closes it in any branch.
 */
package com.calvanix.views.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseActivity;

@NBSInstrumented
public class DialogCloudDownLoad extends BaseActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_cloud_download;
	}


	private String dialogType;
	private TextView titleText;
	private Button confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_cloud_download);
		// A missing extra gives null, which no equals check matches, so it gets the multi-gateway
		// message; "account" also falls to that branch here, since it is only tested on the back
		// key.
		dialogType = getIntent().getStringExtra("type");
		confirmButton = (Button) findViewById(R.id.promptdialog_confirmBtn);
		titleText = (TextView) findViewById(R.id.promptdialog_title);
		if ("download".equals(dialogType)) {
			titleText.setText("家庭云满足您多端存储传输需求，请前往应用中心下载安装");
			setFinishOnTouchOutside(false);
		} else if ("notification".equals(dialogType)) {
			titleText.setText("正在为您激活家庭存储，请稍候");
			setFinishOnTouchOutside(false);
		} else {
			titleText.setText("由于检测到当前家庭云绑定了多台网关，请先解绑，再重新绑定！");
			setFinishOnTouchOutside(false);
		}

		// 获取屏幕的宽和高
		int screenWidth = AppConfig.screenWidth;
		int screenHeight = AppConfig.screenHeight;

		// 获取提示框
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.promptdialog_linearLayout1);
		ViewGroup.LayoutParams linearParams = (ViewGroup.LayoutParams) linearLayout
				.getLayoutParams();
		// 使提示框的宽为屏幕的3/4，高为屏幕的2/5
		linearParams.width = screenWidth / 4 * 3;
		linearParams.height = screenHeight / 5 * 2;

		bindListeners();
	}

	public void bindListeners() {
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {

		case R.id.promptdialog_confirmBtn:
			// 200 is the code the launching screen receives on confirm, whatever the dialog type.
			setResult(200);
			finish();
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			if ("account".equals(dialogType)) {
				setResult(201);

			} else if ("notification".equals(dialogType)) {
				setResult(200);
			}
			finish();
			break;
		}
		// Every key, back included, returns false, and super.onKeyDown is never called.
		return false;
	}

}
