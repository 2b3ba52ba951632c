/*
 * Dialog-style activity that edits a Wi-Fi password. onCreate sizes the dialog from the screen
 * size, prefills the old password from the OLDPWD extra and wires both buttons to onClick. Confirm
 * trims the input, requires 8 to 64 characters and closes at once if the value is unchanged.
 * Otherwise the type extra decides whether the new value goes to IsChangDialog or back to the
 * caller as a result.
 */
package com.melvetra.dialog;

import com.melvetra.config.AppConfig;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ctc.itv.melvetra.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.melvetra.root.BaseActivity;

@NBSInstrumented
public class PwdName extends BaseActivity implements View.OnClickListener {

	private TextView title;
	private EditText newName;
	private Button confirmBtn;
	private Button cancelBtn;
	private String type;
	private String oldPwd;
	private String newPwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ym_pwd_dialog);
		confirmBtn=(Button) findViewById(R.id.promptdialog_confirmBtn);
		cancelBtn=(Button) findViewById(R.id.promptdialog_cancelBtn);
		int screenWidth = AppConfig.screenWidth;
		int scrrenHeight = AppConfig.screenHeight;

		LinearLayout dialog = (LinearLayout) findViewById(R.id.selectdialog_linearLayout1);
		ViewGroup.LayoutParams params = dialog.getLayoutParams();
		// Example: a 1080 by 1920 screen gives 270*3 = 810 wide and 192*3 = 576 high, because
		// integer division truncates before multiplying.
		params.width = (screenWidth / 4) * 3;
		params.height = (scrrenHeight / 10) * 3;
		
		type = getIntent().getStringExtra("type");
		// getExtras() must not be null here, so callers have to start this with at least one
		// extra; a missing OLDPWD falls back to empty.
		oldPwd = getIntent().getExtras().getString("OLDPWD","");
		
		newName = (EditText) findViewById(R.id.routernameedit);
		newName.setText(oldPwd);
		title = (TextView) findViewById(R.id.dialog_title);
		title.setText("修改WiFi密码");
		
		newName.setSelection(newName.getText().toString().length());
		setListeners();
	}
	
	
	public void setListeners() {
		confirmBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.promptdialog_confirmBtn:
			newPwd=newName.getText().toString().trim();
			// Length is counted after trim, so leading and trailing spaces do not count toward the
			// 8-character minimum.
			if ("".equals(newPwd) || newPwd.length()<8) {
				Toast.makeText(getApplicationContext(), "密码不得小于8位", Toast.LENGTH_LONG).show();
				break;
			}
			if (newPwd.length()>64) {
				Toast.makeText(getApplicationContext(), "密码不得大于64位", Toast.LENGTH_LONG).show();
				break;
			}
			
			if(newPwd.equals(oldPwd)){
				finish();
			}else{
				Intent intent = new Intent();
				// A type matching neither branch sends nothing and leaves the dialog open.
				if("WIFI_PWD".equals(type)){
					intent.setClass(PwdName.this, IsChangDialog.class);    
					intent.putExtra("type","wifipwd");
					intent.putExtra("data",newPwd);
					startActivity(intent);
					finish();
				}else if("WIFI_PWD2".equals(type)){
					intent.putExtra("data",newPwd);
					setResult(71,intent);
					finish();
				}
				
			}
			break;
		case R.id.promptdialog_cancelBtn:
			finish();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ym_pwd_dialog;
	}
}
