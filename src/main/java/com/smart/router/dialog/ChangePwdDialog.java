/*
 * Collects a new WiFi password twice, checks it, and asks for confirmation through IsChangDialog
 * before handing the password back to its own caller. The confirm click validates the entries and
 * starts IsChangDialog with type "wifipwd" under request code 100. When that returns 51,
 * onActivityResult puts the stored password in the "UPDATE_PASSWD" extra and finishes with result
 * 1000. Any other answer leaves this dialog open, and the back image finishes it without setting a
 * result.
 */
package com.smart.router.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ctc.itv.melvetra.BaseActivity;
import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;
import com.smart.router.utils.DebugLog;

public class ChangePwdDialog extends BaseActivity implements View.OnClickListener {

	private Button confirmButton;
	private ImageView backButton;
	private EditText passwordEdit;
	private EditText repasswordEdit;
	/**
	 * Kept in a field because the confirmation runs in another activity, and the value is read
	 * again only when that activity returns to onActivityResult.
	 */
	private String password;

	@Override
	public void addListener() {
		confirmButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 100:
			if (resultCode == 51) {

				Intent intent = getIntentIntance();
				intent.putExtra("UPDATE_PASSWD", password);
				setResult(1000, intent);
				finish();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.promptdialog_cancelBtn:
			finish();
			break;

		case R.id.selectdialog_confirmBtn:

			// Both entries are trimmed, so surrounding spaces never count: " abcdefg " becomes the
			// 7-character "abcdefg" and is rejected.
			password = passwordEdit.getText().toString().trim();
			String repassword = repasswordEdit.getText().toString().trim();

			// 密码不能为空或长度不能小于8位
			if (("".equals(password))
					|| (password != null && password.length() < 8)) {
				// Reached for an empty entry or any entry shorter than 8 characters; the mismatch
				// check runs only once the length passes, so a short entry gets this message even
				// when the two fields also differ.
				Toast.makeText(getApplicationContext(), "密码不得小于8位",
						Toast.LENGTH_LONG).show();

			}
			// 两次密码不一致
			else if (!repassword.equals(password)) {
				Toast.makeText(getApplicationContext(), "两次密码不一致",
						Toast.LENGTH_LONG).show();
			} else {
				Log.d("zzzz", "已执行");
				Intent intent = new Intent();
				intent.setClass(ChangePwdDialog.this, IsChangDialog.class);
				intent.putExtra("type", "wifipwd");
				// Request code 100 is the value onActivityResult matches, and IsChangDialog
				// answers 51 for the "wifipwd" type.
				startActivityForResult(intent, 100);

			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pwd_dialog);
		confirmButton = (Button) findViewById(R.id.selectdialog_confirmBtn);
		backButton = (ImageView) findViewById(R.id.promptdialog_cancelBtn);
		passwordEdit = (EditText) findViewById(R.id.passwd);
		repasswordEdit = (EditText) findViewById(R.id.repasswd);
		TextView tv_title = (TextView) findViewById(R.id.dialog_title);
		tv_title.setText("WiFi密码修改");
		addListener();
		int screenwidth = AppConfig.screenWidth;
		int screenheigh = AppConfig.screenHeight;

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.selectdialog_linearLayout1);
		ViewGroup.LayoutParams linearParams = (ViewGroup.LayoutParams) linearLayout.getLayoutParams(); // 取控件linearLayout当前的布局参数
		DebugLog.i("tags", linearParams.height + "========w="
				+ linearParams.width);
		// For example, 1080/10*9 = 972 wide and 1920/10*4 = 768 tall.
		linearParams.width = screenwidth / 10 * 9;// 控件的宽强制设成
		linearParams.height = screenheigh / 10 * 4;// 控件的高强制设成
	}

}
