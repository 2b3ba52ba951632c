/*
 * Activity dialog for renaming a WiFi network, in three modes chosen by the "type" extra. In
 * "WIFI_NAME" mode with operatorType below 2, onCreate shows the gatename view, removes the fixed
 * prefix from the old name and limits input to 23 characters. onClick adds the same prefix back
 * before passing the name to IsChangDialog as "wifiname". With a higher operatorType, no prefix is
 * handled and the limit is 26 characters. In "WIFI_NAME2" and "WIFI_NAME3" modes the limit is 32,
 * and the trimmed name is returned as "data" with result code 70.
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

import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseActivity;

public class DlgUpdateRouterNameActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private Button confirmButton;
	private Button cancelButton;
	private EditText nameEdit;
	private TextView gateNameView;
	private String type;
	public String oldName;
	public String newName;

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
		type = this.getIntent().getStringExtra("type");
		nameEdit = (EditText) findViewById(R.id.routernameedit);
		gateNameView = (TextView) findViewById(R.id.gatename);
		TextView title = (TextView) findViewById(R.id.dialog_title);
		title.setText("修改WiFi名称");
		// May be null if the extra is missing. The prefixed branch turns null into an empty string
		// through stripPrefix.
		oldName = this.getIntent().getStringExtra("OLDNAME");
		if ("WIFI_NAME".equals(type)) {
			// The nine-character prefix plus the 23-character limit gives at most 32 characters in
			// the saved name.
			if (AppConfig.operatorType < 2) {
				gateNameView.setVisibility(View.VISIBLE);
				oldName = this.stripPrefix(oldName);
				InputFilter[] filters = { new InputFilter.LengthFilter(23) };
				nameEdit.setFilters(filters);
			} else {
				InputFilter[] filters = { new InputFilter.LengthFilter(26) };
				nameEdit.setFilters(filters);
			}
			nameEdit.setText(oldName);
		} else if ("WIFI_NAME2".equals(type)) {
			gateNameView.setVisibility(View.GONE);
			nameEdit.setText(oldName);
			InputFilter[] filters = { new InputFilter.LengthFilter(32) };
			nameEdit.setFilters(filters);
		}else if ("WIFI_NAME3".equals(type)) {
			gateNameView.setVisibility(View.GONE);
			nameEdit.setText(oldName);
			InputFilter[] filters = { new InputFilter.LengthFilter(32) };
			nameEdit.setFilters(filters);
		}
		// Puts the cursor at the end of whatever text the selected mode filled in.
		nameEdit.setSelection(nameEdit.getText().toString().length());
		bindListeners();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ym_melvetra_routername_dialog;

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
			if ("WIFI_NAME".equals(type)) {
				newName = nameEdit.getText().toString().trim();
				if (newName.equals("")) {
					nameEdit.setError("名称不能为空");
				} else {
					// Compared with oldName after the prefix was removed, so the user's unprefixed
					// text is checked against the unprefixed original.
					if (newName.equals(oldName)) {
						DlgUpdateRouterNameActivity.this.finish();
					} else {
						Intent intent = new Intent();
						intent.setClass(DlgUpdateRouterNameActivity.this,
								IsChangDialog.class);
						intent.putExtra("type", "wifiname");
						// This is the exact opposite of the operatorType < 2 test in onCreate, so
						// the prefix is added back only when it was removed.
						if (AppConfig.operatorType > 1) {
							intent.putExtra("data", newName);
						} else {
							intent.putExtra("data", "ChinaNet-" + newName);
						}
						startActivity(intent);
						DlgUpdateRouterNameActivity.this.finish();
					}
				}
			} else if ("WIFI_NAME2".equals(type)
					|| "WIFI_NAME3".equals(type)) {
				// These two modes send the name straight back to the caller instead of opening
				// IsChangDialog.
				String name = nameEdit.getText().toString().trim();
				if (name.equals("")) {
					nameEdit.setError("名称不能为空");
				} else {
					if (name.equals(oldName)) {
						DlgUpdateRouterNameActivity.this.finish();
						
					}
					Intent intent = new Intent();
					intent.putExtra("data", name);
					setResult(70, intent);
					DlgUpdateRouterNameActivity.this.finish();
				}
			}
			break;
		}

	}

	/** Removes the "ChinaNet-" prefix that is added back when the name is saved. */
	private String stripPrefix(String str) {
		if (str == null) {
			return "";
		} else if (str.startsWith("ChinaNet-")) {
			// Removes the nine characters of the prefix, so a stored name made of the prefix plus
			// "Home" comes back as "Home".
			return str.substring(9);
		}
		return str;
	}
}
