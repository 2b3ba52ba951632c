/*
 * Welcome screen whose start button opens SmartLdMainActivity and then finishes itself. Because it
 * finishes, pressing back from the main screen does not come back here.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.view.View;

import com.melvetra.root.BaseActivity;

public class SmartLdWelcome extends BaseActivity{
	@Override
	public void bindView() {
		super.bindView();
	}
	@Override
	public void setListener() {
		super.setListener();
		findViewById(R.id.ld_start).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId())
		{
			case R.id.ld_start:
				openMainActivity();
				finish();
		}
	}
	private void openMainActivity() {
		startActivity(new Intent(SmartLdWelcome.this, SmartLdMainActivity.class));
	}
	@Override
	protected int getLayoutId() {
		return R.layout.ld_welcome;
	}
}
