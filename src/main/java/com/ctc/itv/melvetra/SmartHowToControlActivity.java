/*
 * Shows the help page on how to learn a remote, with a fixed title and a back area that runs
 * onBackPressed; the title is set only after setContentView has loaded the page layout.
 */
package com.ctc.itv.melvetra;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/** 如何学习遥控器 */
public class SmartHowToControlActivity extends BaseActivity {
	/** 设置标题 */
	private void initTitle() {
		setTitle("如何学习遥控器", R.drawable.ym_any_back, 0);
		back_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_how_control);
		initTitle();
	}

}
