/*
 * Placeholder settings screen for home space sharing: it shows a fixed layout with a title bar
 * whose back row, found in initView and wired in addListener, finishes the screen.
 */
package com.ctc.itv.melvetra;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class HomeSpaceShare extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stay_tuned_layout);
		initView();
		addListener();
	}

	@Override
	public void initView() {
		setTitle("家庭空间共享设置", R.drawable.ym_any_back, 0);
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		super.initView();
	}
	@Override
	public void addListener() {
		back_layout.setOnClickListener(this);
		super.addListener();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.back_layout:
				finish();
				break;
		}
		super.onClick(v);
	}
}
