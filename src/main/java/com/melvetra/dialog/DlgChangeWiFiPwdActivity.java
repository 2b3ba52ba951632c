/*
 * Activity dialog for changing a WiFi password. onCreate fills the field with the "OLDPWD" extra
 * and caps input at 32 characters. On confirm, the trimmed input is checked for a minimum length
 * of 8. An unchanged password just closes the dialog. For "WIFI_PWD", the new password goes on to
 * IsChangDialog as "data" with type "wifipwd". For "WIFI_PWD2" and "WIFI_PWD3", it is returned to
 * the caller as "data" with result code 71.
 */
package com.melvetra.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseActivity;

public class DlgChangeWiFiPwdActivity extends BaseActivity implements android.view.View.OnClickListener {
	private Button confirmButton;
	private Button cancelButton;
	private EditText pwdEdit;
	private String oldPwd;
	private String type;
	private String input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		confirmButton = (Button) findViewById(R.id.promptdialog_confirmBtn);
		cancelButton = (Button) findViewById(R.id.promptdialog_cancelBtn);
		int width = AppConfig.screenWidth;
		int height = AppConfig.screenHeight;
		ViewGroup.LayoutParams p = ((LinearLayout) findViewById(R.id.selectdialog_linearLayout1))
				.getLayoutParams();
		p.width = width / 4 * 3;
		p.height = height / 10 * 3;
		// Read with getStringExtra, so a missing type is null. The equality checks below put the
		// literal first, so null matches no branch.
		type = this.getIntent().getStringExtra("type");
		oldPwd = this.getIntent().getExtras().getString("OLDPWD", "");
		pwdEdit = (EditText) findViewById(R.id.routernameedit);
		pwdEdit.setText(oldPwd);
		TextView title = (TextView) findViewById(R.id.dialog_title);
		title.setText("修改WiFi密码");
		InputFilter[] filters = { new InputFilter.LengthFilter(32) };
		pwdEdit.setFilters(filters);
		// Puts the cursor after the prefilled text so the user can append to it or delete from the
		// end.
		pwdEdit.setSelection(pwdEdit.getText().toString().length());
		bindListeners();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ym_pwd_dialog;

	}

	public void bindListeners() {
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.promptdialog_cancelBtn:
			this.finish();
			break;
		case R.id.promptdialog_confirmBtn:
			// Trimming comes before the checks, so "  1234567 " becomes 7 characters and is
			// rejected.
			input = pwdEdit.getText().toString().trim();
			if ("".equals(input) || input.length() < 8) {
				Toast.makeText(getApplicationContext(), "密码不得小于8位", Toast.LENGTH_LONG)
						.show();
			} else {
				if (input.length() > 64) {
					Toast.makeText(getApplicationContext(), "密码不得大于64位",
							Toast.LENGTH_LONG).show();
				} else {
					// Compares the trimmed input with the untrimmed old value, so an old password
					// with surrounding spaces never counts as unchanged.
					if (input.equals(oldPwd)) {
						DlgChangeWiFiPwdActivity.this.finish();
					} else {
						Intent intent = new Intent();
						// This branch opens the next dialog with startActivity and sets no result
						// for the current caller.
						if ("WIFI_PWD".equals(type)) {
							intent.setClass(DlgChangeWiFiPwdActivity.this,
									IsChangDialog.class);
							intent.putExtra("type", "wifipwd");
							intent.putExtra("data", input);
							startActivity(intent);
							DlgChangeWiFiPwdActivity.this.finish();
						} else if ("WIFI_PWD2".equals(type)
								|| "WIFI_PWD3".equals(type)) {
							intent.putExtra("data", input);
							setResult(71, intent);
							DlgChangeWiFiPwdActivity.this.finish();
						}
					}
				}
			}
			break;
		}

	}

}
