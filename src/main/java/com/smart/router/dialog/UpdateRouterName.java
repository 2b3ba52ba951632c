/*
 * Reuses one name-edit dialog for three "type" extras. "changeName" returns "UPDATENAME" with
 * result 5001, and "device" returns "deviceName" with 1000. "WIFI_NAME" edits only the suffix of
 * the Wi-Fi name and asks IsChangDialog for confirmation before returning. The static newWifiName
 * carries that suffix across the round trip: onCreate seeds it, confirm overwrites it with the
 * trimmed text, and onActivityResult rebuilds the full name from it. Cancel finishes with no
 * result.
 */
package com.smart.router.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.BaseActivity;
import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;

/**
 * 类功能描述 更新网关名称
 */
public class UpdateRouterName extends BaseActivity implements View.OnClickListener {
	private Button confirmButton;
	private String type;
	private ImageView cancelImage;
	private EditText nameEdit;
	/**
	 * Static, so it is shared by every instance and keeps its value after the activity finishes.
	 */
	static String newWifiName;
	private TextView gateNameView;

	@Override
	public void addListener() {
		confirmButton.setOnClickListener(this);
		cancelImage.setOnClickListener(this);
	}
    /**
     * Returns the text between the first and second "-": "ChinaNet-abc" gives "abc". A name
     * without a "-" is returned whole.
     */
    private String parseNameSuffix(String routerName){
        
        String[] parts=routerName.split("-");
        String name=parts.length>1?parts[1]:routerName;
        return name;
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 is the IsChangDialog launch below; only result 50 completes the change, and
		// any other result leaves this dialog open. A suffix "home" returns "ChinaNet-home" under
		// "UPDATE_SSID_NAME" with result 1002.
		if (requestCode == 100 && resultCode == 50) {
			Intent data2 = getIntentIntance();             
			data2.putExtra("UPDATE_SSID_NAME", "ChinaNet-" + newWifiName);
			setResult(1002, data2);
			finish();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.promptdialog_confirmBtn:
			if ("changeName".equals(type)) {
				String name = nameEdit.getText().toString();
				// The text is not trimmed, so a spaces-only name passes; an empty one shows an
				// inline error and the dialog stays open.
				if (name.equals("")) {
					nameEdit.setError("名称不能为空");
				} else {

					Intent data2 = getIntentIntance();
					data2.putExtra("UPDATENAME", name);
					setResult(5001, data2);
					finish();
				}
			}

			else if ("WIFI_NAME".equals(type)) {
				// The suffix is stored before the confirmation dialog starts, so onActivityResult
				// can read it when that dialog answers.
				newWifiName = nameEdit.getText().toString().trim();
				
				Intent data = getIntentIntance();
				// The same intent is retargeted to IsChangDialog and marked with type "wifiname".
				data.setClass(this, IsChangDialog.class);
				data.putExtra("type", "wifiname");
				startActivityForResult(data, 100);
			}
			else if("device".equals(type)){
				String name = nameEdit.getText().toString();
				if (name.equals("")) {
					nameEdit.setError("名称不能为空");
				} else {
					Intent data2 = getIntentIntance();
					data2.putExtra("deviceName", name);
					setResult(1000, data2);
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
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ym_melvetra_routername_dialog);
		confirmButton = (Button) findViewById(R.id.promptdialog_confirmBtn);
		cancelImage = (ImageView) findViewById(R.id.promptdialog_cancelBtn);
		int w = AppConfig.screenWidth;
		int h = AppConfig.screenHeight;
		LinearLayout ll = (LinearLayout) findViewById(R.id.selectdialog_linearLayout1);
		ViewGroup.LayoutParams lp = ll.getLayoutParams();

		lp.width = w / 10 * 9;
		lp.height = h / 10 * 4;

		type = getIntent().getStringExtra("type");

		nameEdit = (EditText) findViewById(R.id.routernameedit);
		gateNameView = (TextView) findViewById(R.id.gatename);
		// 标题
		TextView title = (TextView) findViewById(R.id.dialog_title);

		// Putting the literal first keeps a missing type from throwing; then no branch runs and
		// confirm does nothing.
		if ("changeName".equals(type)) {
			gateNameView.setVisibility(View.GONE);
			title.setText("名称修改");
			nameEdit.setText(getIntent().getStringExtra("GATEWAY_NAME"));

		} else if ("WIFI_NAME".equals(type)) {
			gateNameView.setVisibility(View.VISIBLE);
			title.setText("WiFi名称修改");
			//完整的Wifi名字
			String routerName=getIntent().getStringExtra("OLDNAME");
			//后缀
			String suff=parseNameSuffix(routerName);
			// "OLDNAME" must be present, because parseNameSuffix calls split on it directly.
			newWifiName=suff;
			nameEdit.setText(suff);

		} else if("device".equals(type)){
			gateNameView.setVisibility(View.GONE);
			title.setText("下挂设备名称修改");
			String deviceName=getIntent().getStringExtra("deviceName");
			nameEdit.setText(deviceName);
		}
		addListener();
	}
}
