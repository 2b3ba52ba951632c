/*
 * Asks the user to confirm on first launch, with a checkbox that, when ticked at confirm time,
 * stores "firstOpen" = true in the application's shared preferences. Confirm returns 1007. Cancel
 * and the back key both return 1006, so the caller sees the same code whichever way the user backs
 * out. Touches outside the window do not close it.
 */
package com.smart.router.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;
import com.smart.router.root.BaseApplication;
import com.smart.router.utils.DebugLog;

public class FirstOpenDialog extends Activity implements View.OnClickListener {

	private Button confirmButton;
	private Button cancelButton;
	private CheckBox firstCheck;

	private void setupViews() {
		confirmButton = (Button) findViewById(R.id.promptdialog_confirmBtn);
		cancelButton = (Button) findViewById(R.id.promptdialog_cancelBtn);
		firstCheck = (CheckBox) findViewById(R.id.first_check);
		setFinishOnTouchOutside(false);

		int screenwidth = AppConfig.screenWidth;
		int screenheigh = AppConfig.screenHeight;
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.promptdialog_linearLayout1);
		ViewGroup.LayoutParams linearParams = (ViewGroup.LayoutParams) linearLayout.getLayoutParams(); // 取控件linearLayout当前的布局参数
		DebugLog.i("tags", linearParams.height + "========w="
				+ linearParams.width);
		linearParams.width = screenwidth / 6 * 5;// 控件的宽强制设成
		// The height is half the screen with any odd pixel dropped: both 1920 and 1921 give 960.
		// The width, 1080/6*5, is 900.
		linearParams.height = screenheigh/2*1;// 控件的高强制设成
		DebugLog.i("tags", linearParams.height + "========w="
				+ linearParams.width);

	}

	public void addListener() {
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.promptdialog_cancelBtn:
			setResult(1006);
			finish();

			break;

		case R.id.promptdialog_confirmBtn:
			if(firstCheck.isChecked()){
				// commit() writes synchronously before setResult and finish run; when the box is
				// unticked nothing is written, so any value stored earlier stays as it was.
				BaseApplication.getShares().edit()
				.putBoolean("firstOpen", true).commit();
			}
			
			setResult(1007);
			finish();

			break;

		default:
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_open_dialog);
		setupViews();
		addListener();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			setResult(1006);
			finish();
		}

		// Back sets 1006 before finishing, the same code as cancel; every key, back included,
		// returns false without calling super.
		return false;
	}
}
