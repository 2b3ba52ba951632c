/*
 * Shows the newest version's title and description from the launching intent and offers a single
 * button. Confirm returns 1111, a first back press returns 1006, and touches outside do not close
 * it. Views are looked up in onCreate and filled in onStart, which the lifecycle runs after
 * onCreate, so the text views exist when the extras are applied.
 */
package com.smart.router.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;
import com.smart.router.utils.DebugLog;

/**
 * 升级提示框
 * 
 * 
 */
public class ForcedUpgradeDialog extends Activity implements View.OnClickListener {

	private Button confirmButton;
	private TextView readTitleView;
	private TextView promptTitleView;

	public void addListener() {
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.promptdialog_confirmBtn:
			 setResult(1111);
			 finish();
			break;

		default:
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.net_force_upgrade_dialog);
		setFinishOnTouchOutside(false);
		confirmButton = (Button) findViewById(R.id.promptdialog_confirmBtn);
		 readTitleView = (TextView) findViewById(R.id.readtitle);
		 promptTitleView=(TextView) findViewById(R.id.promptdialog_title);
		int screenwidth = AppConfig.screenWidth;
		int screenheigh = AppConfig.screenHeight;
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.promptdialog_linearLayout1);
		ViewGroup.LayoutParams linearParams = (ViewGroup.LayoutParams) linearLayout.getLayoutParams(); // 取控件linearLayout当前的布局参数
		DebugLog.i("tags", linearParams.height + "========w="
				+ linearParams.width);
		linearParams.width = screenwidth / 6 * 5;// 控件的宽强制设成
		// For example, 1920/10*7 = 1344 tall, and the width is 1080/6*5 = 900.
		linearParams.height = screenheigh / 10 * 7;// 控件的高强制设成
		DebugLog.i("tags", linearParams.height + "========w="
				+ linearParams.width);
		addListener();

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the initial press is handled here; auto-repeat events from a held key (repeat count
		// above 0) and all other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			setResult(1006);
			finish();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
	private String versionTitle;
	private String versionText;
	@Override
	protected void onStart() {
		 // Read again on every start, so each return to the activity reapplies the extras; a
		 // missing "title" extra is null, and string concatenation then shows the text "null"
		 // after the prefix.
		 versionTitle = getIntent().getStringExtra("title");
		 versionText = getIntent().getStringExtra("text");
		readTitleView.setText("最新版本"+versionTitle);
		promptTitleView.setText(versionText);
		super.onStart();
	}

}
