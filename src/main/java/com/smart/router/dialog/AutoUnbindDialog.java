/*
 * Shows a two-button prompt as an activity and reports the user's choice to whoever started it
 * through the result code: 30 for confirm, 31 for cancel. onCreate inflates the layout first.
 * initView then finds the buttons and resizes the container from AppConfig's screen size. Only
 * after that does addListener attach this activity to the buttons, because it needs the fields
 * that initView set.
 */
package com.smart.router.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.BaseActivity;
import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;
import com.smart.router.utils.DebugLog;

public class AutoUnbindDialog extends BaseActivity {
	private Button confirmButton, cancelButton;

	@Override
	public void addListener() {
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void initView() {
		confirmButton = (Button) findViewById(R.id.promptdialog_confirmBtn);
		cancelButton = (Button) findViewById(R.id.promptdialog_cancelBtn);

		 TextView titleView=(TextView)findViewById(R.id.promptdialog_title);
	     int screenwidth =AppConfig.screenWidth;
	     int screenheigh =AppConfig.screenHeight;
		  
		    LinearLayout linearLayout =(LinearLayout) findViewById(R.id.promptdialog_linearLayout1);
		 ViewGroup.LayoutParams linearParams =(ViewGroup.LayoutParams) linearLayout.getLayoutParams(); //取控件linearLayout当前的布局参数 
		 DebugLog.i("tags",linearParams.height+"========w="+linearParams.width);
		 // Integer division truncates before the multiply: on a 1080x1920 screen the width is
		 // 1080/6*5 = 900 and the height 1920/5*2 = 768, and a width of 1085 still gives 180*5 =
		 // 900.
		 linearParams.width = screenwidth/6*5;// 控件的宽强制设成 
		  linearParams.height =screenheigh/5*2 ;// 控件的高强制设成 
		 DebugLog.i("tags",linearParams.height+"========w="+linearParams.width);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.promptdialog_cancelBtn:
			setResult(31);
			finish();
			break;

		case R.id.promptdialog_confirmBtn:
			setResult(30);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ym_autounbind_dialog);
		initView();
		addListener();
	}

}
