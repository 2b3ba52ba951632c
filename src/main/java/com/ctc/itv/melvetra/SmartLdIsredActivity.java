/*
 * Guides the user through one step of adding a camera by asking whether its light has turned red.
 * The close icon ends the screen, the "not red" link opens SmartLdNoredActivity on top of it, and
 * the next button opens the QR capture screen and finishes this one.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.view.View;

import com.melvetra.root.BaseActivity;

/**
 * 兰丁是否摄像机灯变红
 */
public class SmartLdIsredActivity extends BaseActivity {
	@Override
	public void onClick(View v) {
		// The base class handles the click first, and then this switch acts on the view ids
		// registered in setListener.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.left_icon:
				finish();
				break;
			case R.id.tv_nored:
				openNoredActivity();
				break;
			case R.id.ld_next:
				openCaptureActivity();
				// Finishing here means that Back from the scanner skips this screen, unlike the
				// "not red" path, which keeps it.
				finish();
				break;
		}

	}

	/**
	 * 打开摄像机灯未变红的页面
	 */
	private void openNoredActivity(){
		Intent intent = new Intent(this, SmartLdNoredActivity.class);
		startActivity(intent);
	}
	/**
	 * 打开二维码扫描
	 */
	private void openCaptureActivity(){
		Intent intent = new Intent(this, MipcaActivityCapture.class);
		// Both integer extras are only passed on here, for the capture screen to read.
		intent.putExtra("CaptureStyle", 1);
		intent.putExtra("CaptureFrom", 2);
		startActivity(intent);
	}

	@Override
	public void bindView() {
		super.bindView();
		setTitle(R.drawable.ld_close, "", 0);
	}

	@Override
	public void setListener() {
		super.setListener();
		leftIcon.setOnClickListener(this);
		findViewById(R.id.tv_nored).setOnClickListener(this);
		findViewById(R.id.ld_next).setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ld_add_isred;
	}
}
