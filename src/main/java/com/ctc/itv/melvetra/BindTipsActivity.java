/*
 * Shows the smart-gateway tips screen from activity_bind_tips under a back-titled bar; the back
 * icon runs the base handling, then finishes the activity.
 */
package com.ctc.itv.melvetra;

import android.os.Bundle;
import android.view.View;

import com.melvetra.root.BaseActivity;

public class BindTipsActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.drawable.ym_any_back, "智能网关", 0);
		initTips();
	}

	@Override
	public void leftIconAction(View v) {
		super.leftIconAction(v);
		this.finish();
	}

	private void initTips(){

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_bind_tips;
	}
}
