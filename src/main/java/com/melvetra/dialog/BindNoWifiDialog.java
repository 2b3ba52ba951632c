/*
 * Activity dialog shown when binding finds no Wi-Fi. The panel is sized to 3/4 of the screen width
 * and 3/10 of its height. The confirm button closes the dialog, and tapping the content text opens
 * BindTipsActivity.
 */
package com.melvetra.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.BindTipsActivity;
import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseActivity;

public class BindNoWifiDialog extends BaseActivity   {
	private TextView contentView;
	private Button confirmBtn;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An outside touch cannot close the dialog; only the confirm button finishes it.
		setFinishOnTouchOutside(false);

		confirmBtn = (Button) this.findViewById(R.id.promptdialog_confirmBtn);

		contentView = (TextView) this.findViewById(R.id.content3);



		int w = AppConfig.screenWidth;
		int h = AppConfig.screenHeight;

		LinearLayout liner = (LinearLayout) this.findViewById(R.id.promptdialog_linearLayout1);
		ViewGroup.LayoutParams layoutParams = liner.getLayoutParams();

		// Integer math with the division first: for a 1920 height, 1920/10=192 and ×3=576. A 1080
		// width gives 270×3=810.
		layoutParams.width = (w/4*3);
		layoutParams.height = (h/10*3);
		
		// 事件监听
		bindListeners();
	}

	public void bindListeners() {
		confirmBtn.setOnClickListener(this);
		contentView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.promptdialog_confirmBtn:
				finish();
				break;
			// Opens the tips screen on top of the dialog without finishing it, so the dialog is
			// still there when the user comes back.
			case R.id.content3:
				Intent intent=new Intent(this,BindTipsActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}



	@Override
	protected int getLayoutId() {
		return R.layout.dialog_nowifi;
	}
}
