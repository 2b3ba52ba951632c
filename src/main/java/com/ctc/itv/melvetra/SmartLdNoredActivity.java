/*
 * Static help screen titled for a red light that is not flashing; the back icon is tinted orange
 * and closes the screen.
 */
package com.ctc.itv.melvetra;

import android.view.View;

import com.melvetra.root.BaseActivity;

public class SmartLdNoredActivity extends BaseActivity{
	@Override
	public void bindView() {
		super.bindView();
		setTitle(R.drawable.ym_any_back, "红灯未闪烁",0);
		leftIcon.setColorFilter(getResources().getColor(R.color.color_E18706));
	}
	@Override
	public void setListener() {
		super.setListener();
		leftIcon.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the back icon is handled here; any other click reaches only the base class.
		if(v.getId()==R.id.left_icon)
		{
			finish();
		}
	}
	@Override
	protected int getLayoutId() {
		return R.layout.ld_add_nored;
	}
}
