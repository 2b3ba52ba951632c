/*
 * Shows the discount page: onCreate sets the layout and title, and taps on the inherited
 * back_layout reach onClick, which closes the screen.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class PersonOnSaleActivity extends BaseActivity{
	private void initTitle() {
		setTitle("我的优惠", R.drawable.ym_any_back, 0);
	}
	
	private void initListeners() {
		back_layout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.net_person_onsale);
		initTitle();
		initListeners();
	}
}
