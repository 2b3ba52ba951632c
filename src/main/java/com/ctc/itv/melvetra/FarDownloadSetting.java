/*
 * Remote-download settings screen whose only action besides Back is opening Defaultdownload.
 * initView looks up the views, and addListener connects the back row and the default-download text
 * to onClick. onClick finishes the screen on Back, or starts Defaultdownload without finishing, so
 * Back from there returns here.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FarDownloadSetting extends BaseActivity {

	private TextView defaultDownloadView;
	private LinearLayout downloadPathLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fardownload_setting);
		initView();
		addListener();
	}

	@Override
	public void addListener() {
		back_layout.setOnClickListener(this);
		defaultDownloadView.setOnClickListener(this);
		super.addListener();
	}

	@Override
	public void initView() {
		setTitle("远程下载设置", R.drawable.ym_any_back, 0);
		defaultDownloadView = (TextView) findViewById(R.id.uploadId);
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		downloadPathLayout = (LinearLayout) findViewById(R.id.udpdownloadPath_ll);
		super.initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_layout:
				finish();
				break;
			case R.id.uploadId:
				Intent i = new Intent(this,Defaultdownload.class);
				startActivity(i);
				break;
		}
		super.onClick(v);
	}
}
