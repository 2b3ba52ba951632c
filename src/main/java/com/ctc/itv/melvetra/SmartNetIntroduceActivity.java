/*
 * Static introduction screen for smart networking with a back-arrow title; the left icon action
 * closes it after the base class handles the tap.
 */
package com.ctc.itv.melvetra;

import android.view.View;

import com.melvetra.root.BaseActivity;

public class SmartNetIntroduceActivity extends BaseActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_smart_net_introduce;
	}
	@Override
	public void bindView() {
		super.bindView();
		setTitle(R.drawable.ym_any_back, "智能组网", 0);
	}

	@Override
	public void leftIconAction(View v) {
		super.leftIconAction(v);
		finish();
	}
}
