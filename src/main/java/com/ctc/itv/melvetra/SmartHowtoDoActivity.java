/*
 * Shows one of three help pages chosen by the type extra: 1 explains adding a device and 2
 * renaming one, while any other value, including a missing extra that defaults to 0, explains
 * deleting. Each branch loads its layout before setting its title, and the back area then runs
 * onBackPressed.
 */
package com.ctc.itv.melvetra;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 设备的帮助接单的类，0：如何删除1：如何添加2：如何修改名称
 * 
 */
public class SmartHowtoDoActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int type = getIntent().getIntExtra("type", 0);
		if (type == 1) {
			// 如何添加设备
			setContentView(R.layout.layout_how_add);
			setTitle("如何添加设备", R.drawable.ym_any_back, 0);
		} else if (type == 2) {
			// 如何修改名称
			setContentView(R.layout.layout_how_update);
			setTitle("如何修改设备名称", R.drawable.ym_any_back, 0);
		} else {
			// 如何删除设备
			setContentView(R.layout.layout_how_delete);
			setTitle("如何删除设备", R.drawable.ym_any_back, 0);
		}
		back_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}
