package com.melvetra.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;

/**
 * 添加设备前填写设备要连的 Wi-Fi 名和密码，确定后存入 AppConfig.wifiSsid 和 wifiPassword
 */
public class SsidAddDialog extends Dialog implements View.OnClickListener {

	public interface OnDialogClickListener {
		void onCertainClick(View v);

		void onCancelClick(View v);
	}

	private final EditText ssid;
	private final EditText password;
	private OnDialogClickListener listener;

	public SsidAddDialog(Context context) {
		super(context, R.style.myDialogTheme);
		setContentView(R.layout.dialog_smart_ssid_add);
		ssid = (EditText) findViewById(R.id.et_ssid);
		password = (EditText) findViewById(R.id.et_pwd);
		ssid.setText(AppConfig.wifiSsid);
		password.setText(AppConfig.wifiPassword);
		findViewById(R.id.tv_certain).setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		setCanceledOnTouchOutside(false);
	}

	public void setOnDialogClickListener(OnDialogClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_certain) {
			String name = ssid.getText().toString().trim();
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password.getText().toString())) {
				Toast.makeText(getContext(), "请输入Wi-Fi名称和密码", Toast.LENGTH_SHORT).show();
				return;
			}
			AppConfig.wifiSsid = name;
			AppConfig.wifiPassword = password.getText().toString();
			dismiss();
			if (listener != null) {
				listener.onCertainClick(v);
			}
		} else {
			dismiss();
			if (listener != null) {
				listener.onCancelClick(v);
			}
		}
	}
}
