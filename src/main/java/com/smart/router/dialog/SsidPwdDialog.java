/*
 * Edits a Wi-Fi SSID and password, prefilled from the shared AppConfig.wifiSsid and wifiPassword
 * fields and written back to them on confirm. The "type" extra picks the prompt and the outcome.
 * "E8C" locks the SSID field when one is already known and finishes with result 1000. "plugshow"
 * also sets AppConfig.isSSID and finishes without setting a result. initViews must run before
 * addListener and before the type check, since both use the views it binds.
 */
package com.smart.router.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.BaseActivity;
import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;

/**
 * 类功能描述 Wifi名称密码对话框
 */
public class SsidPwdDialog extends BaseActivity implements View.OnClickListener {
	
	private EditText ssidEdit;// SSID输入框
	private EditText pwdEdit;// 密码输入框
	private Button confirmButton;
	private Button cancelButton;
	private String type;
	private String ssid;
	private String pwd;
	private TextView tipView;
	
	private void initViews() {
		ssidEdit = (EditText) findViewById(R.id.ssidName);
		pwdEdit = (EditText) findViewById(R.id.pwdName);
		tipView=(TextView) findViewById(R.id.tx_ssid);	
		confirmButton = (Button) findViewById(R.id.selectdialog_confirmBtn);
		cancelButton = (Button) findViewById(R.id.selectdialog_cancelBtn);

		int w = AppConfig.screenWidth;
		int h = AppConfig.screenHeight;

		LinearLayout ll = (LinearLayout) findViewById(R.id.selectdialog_linearLayout1);
		ViewGroup.LayoutParams lp = ll.getLayoutParams();

		lp.width = w / 10 * 9;
		lp.height = h / 10 * 4;
		if(AppConfig.wifiPassword!=null){
			pwdEdit.setText(AppConfig.wifiPassword);
		}
		if(AppConfig.wifiSsid!=null){
			ssidEdit.setText(AppConfig.wifiSsid);
		}
	}

	@Override
	public void addListener() {
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selectdialog_confirmBtn:
			Intent intent=new Intent();
			pwd=pwdEdit.getText().toString();
			ssid=ssidEdit.getText().toString();		
			// Only the SSID is required; an empty password is accepted.
			if(ssid.isEmpty()){
				toast("SSID名称不能为空");			
				break;
			}
			if(type.equals("plugshow")){
				// This intent is not handed to setResult, so for "plugshow" the caller sees the
				// new values only through the AppConfig fields set below.
				intent.putExtra("NEWNAME", ssid);
				intent.putExtra("NEWTYPE", pwd);
				AppConfig.isSSID=true;
				AppConfig.wifiSsid=ssid;
				AppConfig.wifiPassword=pwd;
				finish();
			}else if(type.equals("E8C")){			
				AppConfig.wifiSsid=ssid;
				AppConfig.wifiPassword=pwd;
				setResult(1000);
				finish();
			}
			// For any other type a non-empty SSID leaves the dialog open with nothing saved.
			break;		

		case R.id.selectdialog_cancelBtn:
			finish();
			break;

		default:
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.net_ssid_pwd);
		initViews();
		addListener();
		type=getIntent().getStringExtra("type");
		// type has no null fallback here, so the "type" extra must be present when this activity
		// starts.
		if(type.equals("E8C")){
			tipView.setText("当前为E8-C网关，请手动输入该网关的wifi密码");
			if(AppConfig.wifiSsid!=null&&!AppConfig.wifiSsid.equals("")){
				// Removing the key listener makes the known SSID read-only, and alpha 150/255
				// (about 0.59) dims it.
				ssidEdit.setKeyListener(null);
				ssidEdit.setAlpha(150.0F / 255.0F);
			}
		}
		else if(type.equals("plugshow")){
			tipView.setText("请输入当前网关下的SSID和密码");
		}
	}
}
