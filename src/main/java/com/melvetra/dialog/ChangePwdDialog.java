/*
 * Collects a new WiFi password twice, checks it, asks IsChangDialog for confirmation and, only on
 * its approval, hands the password back to the caller. onCreate builds the form and sizes it from
 * AppConfig's screen size. onClick validates the input and starts the confirmation as request 100.
 * onActivityResult turns result 51 into result 1000 carrying the password, then closes.
 * newPassword is the state shared between the click and the later result, so it is also kept in
 * the saved instance state.
 */
package com.melvetra.dialog;

import com.melvetra.config.AppConfig;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ctc.itv.melvetra.R;
import com.melvetra.root.BaseActivity;

public class ChangePwdDialog extends BaseActivity implements View.OnClickListener {

	private Button confirmButton;
	private  EditText passwordField;
	private  EditText repeatPasswordField;
	/**
	 * Set on a valid confirm click and read again when the confirmation returns; restored in
	 * onCreate after recreation.
	 */
	private String newPassword;


	public void registerClickListeners() {

		confirmButton.setOnClickListener(this);

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 100, started by onClick, is handled; any other result code leaves this
		// dialog open with no result set.
		if (requestCode == 100 ) {
			// 是否修改
			if (resultCode == 51) {
				Intent intent = this.getIntentIntance();
				intent.putExtra("UPDATE_PASSWD", newPassword);
				setResult(1000, intent);
				finish();
			} else {
				return;
			}
			
		} 
		
	}
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.selectdialog_confirmBtn:// 确定
			// Both fields are trimmed, so leading or trailing spaces neither count toward the
			// 8-character minimum nor cause a mismatch.
			newPassword = passwordField.getText().toString().trim();
			String repeatPasswd = repeatPasswordField.getText().toString().trim();
			if ("".equals(newPassword) || newPassword.length() < 8) {
				Toast.makeText(getApplicationContext(), "\u5bc6\u7801\u4e0d\u5f97\u5c0f\u4e8e8\u4f4d",
						Toast.LENGTH_LONG).show();
			} else if (!repeatPasswd.equals(newPassword)) {
				Toast.makeText(getApplicationContext(), "\u4e24\u6b21\u5bc6\u7801\u4e0d\u4e00\u81f4",
						Toast.LENGTH_LONG).show();
			} else {

				Log.d("zzzz", "\u5df2\u6267\u884c");
				Intent intent = new Intent();
				intent.setClass(ChangePwdDialog.this, IsChangDialog.class);
				intent.putExtra("type", "wifipwd");
				startActivityForResult(intent, 100);

			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			newPassword = savedInstanceState.getString("newPassword");
		}
		this.setContentView(R.layout.change_pwd_dialog);

		confirmButton = (Button) findViewById(R.id.selectdialog_confirmBtn);
		passwordField = (EditText) this.findViewById(R.id.passwd);
		repeatPasswordField = (EditText) this.findViewById(R.id.repasswd);
		TextView title = (TextView)findViewById(R.id.dialog_title);
		title.setText("WiFi\u5bc6\u7801\u4fee\u6539");
		registerClickListeners();
		// 屏幕
		int w = AppConfig.screenWidth;
		int h = AppConfig.screenHeight;
		LinearLayout linearLayout1 = (LinearLayout) this
				.findViewById(R.id.selectdialog_linearLayout1);
		android.view.ViewGroup.LayoutParams p1 = linearLayout1
				.getLayoutParams();
		Log.i("tags", p1.height + "========w=" + p1.width);
		// Integer division runs first: a 1080 by 720 screen gives 270*3 = 810 wide and 144*2 = 288
		// high.
		p1.width = w / 4 * 3;
		p1.height = h / 5 * 2;

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("newPassword", newPassword);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.change_pwd_dialog;
	}
}
