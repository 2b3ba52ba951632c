/*
 * Single-button prompt shown as an activity. It reads the "type" extra, and for "update_version"
 * it shows an image and a fixed title. The panel is sized from the screen size stored in
 * AppConfig, and the confirm button only closes the activity. Touches outside the panel do not
 * dismiss it.
 */
package com.melvetra.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseActivity;

public class DialogOne extends BaseActivity {
	private Button confirmButton;
	private TextView titleView;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);
		confirmButton = (Button) findViewById(R.id.promptdialog_confirmBtn);
		titleView = (TextView) findViewById(R.id.promptdialog_title);
		ImageView tipsImg = (ImageView) findViewById(R.id.content_tag);
		// getExtras() is dereferenced directly, so the launching intent must carry extras. A
		// missing "type" becomes an empty string.
		type = this.getIntent().getExtras().getString("type", "");
		if ("update_version".equals(type)) {
			tipsImg.setVisibility(View.VISIBLE);
			tipsImg.setImageResource(R.drawable.person_cool);
			titleView.setText("当前为最新版本");
		}
		int width = AppConfig.screenWidth;
		int height = AppConfig.screenHeight;
		ViewGroup.LayoutParams p = ((LinearLayout) findViewById(R.id.promptdialog_linearLayout1)).getLayoutParams();
		// Dividing before multiplying truncates first: on a 1080 by 1920 screen, the width is
		// 1080/4*3 = 810 and the height is 1920/5*2 = 768.
		p.width = width / 4 * 3;
		p.height = height / 5 * 2;
		bindListeners();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_one;
	}

	public void bindListeners() {
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.promptdialog_confirmBtn) {
			this.finish();
		}
	}
}
