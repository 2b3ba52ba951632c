/*
 * Dialog-style activity that edits a Wi-Fi name for two kinds of caller, told apart by the type
 * extra. For WIFI_NAME it may strip a fixed prefix from OLDNAME so that only the suffix is edited,
 * and on confirm it sends the new name to IsChangDialog with the prefix restored. For WIFI_NAME2
 * the whole name is edited and returned to the caller with result code 70. Input is capped at 23
 * characters, and an empty trimmed name shows an error on the field instead of closing.
 */
package com.melvetra.dialog;

import com.melvetra.config.AppConfig;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.melvetra.root.BaseActivity;

@NBSInstrumented
public class UpdateRouterName extends BaseActivity implements View.OnClickListener {

	private TextView title;
	private EditText fileName;
	private Button confirmBtn;
	private Button cancelBtn;
	private TextView gateName;
	
	private String type;
	
	public String oldName;
	public String newName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ym_melvetra_routername_dialog);
		confirmBtn=(Button) findViewById(R.id.promptdialog_confirmBtn);
		cancelBtn=(Button) findViewById(R.id.promptdialog_cancelBtn);
		int screenWidth = AppConfig.screenWidth;
		int scrrenHeight = AppConfig.screenHeight;

		LinearLayout dialog = (LinearLayout) findViewById(R.id.selectdialog_linearLayout1);
		ViewGroup.LayoutParams params = dialog.getLayoutParams();
		// Uses the same sizing as the password dialog: three quarters of the screen width and
		// three tenths of the screen height held in AppConfig.
		params.width = (screenWidth / 4) * 3;
		params.height = (scrrenHeight / 10) * 3;
		
		type = getIntent().getStringExtra("type");
		
		fileName = (EditText) findViewById(R.id.routernameedit);
		gateName = (TextView) findViewById(R.id.gatename);
		
		title = (TextView) findViewById(R.id.dialog_title);
		title.setText("修改WiFi名称");
		
		oldName = getIntent().getStringExtra("OLDNAME");
		
		// Unless AppConfig.operatorType is 2, the "ChinaNet-" prefix is shown as a fixed label and only the rest is
		// editable; confirm adds it back.
		if("WIFI_NAME".equals(type)){
			if(AppConfig.operatorType != 2){
				gateName.setVisibility(View.VISIBLE);
				oldName = stripChinaNetPrefix(oldName);
			}
			fileName.setText(oldName);
		}else if("WIFI_NAME2".equals(type)){
			gateName.setVisibility(View.GONE);
			fileName.setText(oldName);
		}
		// The 23-character cap covers only the edited part, so once the nine-character prefix is
		// added back a WIFI_NAME value can reach 32 characters.
		fileName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(23) });
		fileName.setSelection(fileName.getText().toString().length());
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
			if("WIFI_NAME".equals(type)){
				newName=fileName.getText().toString().trim();
				if ("".equals(newName)) {
					fileName.setError("名称不能为空");
					// The tracing exit call is repeated before this early return so that each
					// enter call is paired with an exit call.
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				// The comparison uses the prefix-stripped oldName, so an untouched suffix closes
				// the dialog without sending anything.
				if(newName.equals(oldName)){
					finish();
				}else{
					Intent intent = new Intent();
					intent.setClass(UpdateRouterName.this, IsChangDialog.class);    
					intent.putExtra("type","wifiname");
					if(AppConfig.operatorType == 2){
						intent.putExtra("data",newName);
					}else{
						intent.putExtra("data",("ChinaNet-" + newName));
					}
					startActivity(intent);
					finish();
				}
			}else if("WIFI_NAME2".equals(type)){
				// This local newName shadows the field, so the field is not set on this path.
				String newName=fileName.getText().toString().trim();
				if ("".equals(newName)) {
					fileName.setError("名称不能为空");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				
				if(newName.equals(oldName)){
					finish();
				}
				Intent intent = new Intent();  
				intent.putExtra("data",newName);
				setResult(70,intent);   
				finish();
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

	// Drops the leading "ChinaNet-" of the SSID; null becomes empty
	private String stripChinaNetPrefix(String name) {
		if (name == null) {
			name = "";
		} else if (name.startsWith("ChinaNet")) {
			// substring(9) removes the nine-character prefix together with its hyphen, so the
			// field shows only the rest of the SSID.
			name = name.substring(9);
		}
		return name;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ym_melvetra_routername_dialog;
	}
}
