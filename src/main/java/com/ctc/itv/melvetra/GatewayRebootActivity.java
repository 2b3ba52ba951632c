/*
 * Shows the current gateway's name and, once a DialogTwo activity started for request 101 returns
 * result code 1003, posts an HG_COMMAND_REBOOT command to the general URL. The reply is handled in
 * a callback. Transport status 100 and a Result value accepted by checkCode lead to the whole raw
 * response being passed through Decode64 and parsed into CMDRebootDT, and a Status of "0" produces
 * a toast. Error codes routed to errorHandler are handed to errorCode.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvetra.config.AppConfig;
import com.melvetra.bean.router.CMDRebootDT;
import com.melvetra.dialog.DialogTwo;
import com.melvetra.http.MyRequest;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.Statistics;

import org.json.JSONObject;

public class GatewayRebootActivity extends BaseActivity {
	private TextView nameView;
	private Button switchButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.drawable.ym_any_back, "网关重启", 0);
		initViews();
		showGatewayName();
	}

	private void initViews() {
		nameView = (TextView) findViewById(R.id.tv_name);
		switchButton = (Button) findViewById(R.id.btn_switch);
	}

	private void showGatewayName() {
		nameView.setText(getGatewayName());
	}

	@Override
	public void leftIconAction(View view) {
		super.leftIconAction(view);
		finish();
	}

	/**
	 * Does not reboot directly: the "CF_REBOOT" type extra and request code 101 leave the decision
	 * to onActivityResult.
	 */
	public void btnSwitch(View view) {
		Intent intent = new Intent();
		intent.setClass(GatewayRebootActivity.this, DialogTwo.class);
		intent.putExtra("type", "CF_REBOOT");
		startActivityForResult(intent, 101);
	}

	public void reboot() {
		// The event is recorded before the token check, so it is counted even when no request is
		// sent.
		Statistics.onEvent(GatewayRebootActivity.this, "gateway_restart");
		// A null or empty token stops here, before any progress dialog is shown, with only a
		// failure message.
		if (GetToken() == null || GetToken().equals("")) {
			toast(getResources().getString(R.string.get_msg_failure));
			return;
		}
		ProgressDialogUtils.show(GatewayRebootActivity.this, "", false);
		String url = GetGenelUrl();
		String type = getType("HG_COMMAND_REBOOT");

		MyRequest.getIntance().jsonPost(GatewayRebootActivity.this, url, type,
				new OnJsonResponse() {
					@Override
					public void onJsonReceived(String method, int status,
							String result) {
						LogUtils.info("result ---" + result);
						ProgressDialogUtils.dismiss();
						// Any status other than 100 is reported as a timeout. JSON or decoding
						// failures inside the try are only printed, so the progress dialog is
						// already dismissed but no message appears.
						if (status == 100) {
							try {
								JSONObject json = new JSONObject(result);
								if (json.has("Result")) {
									int ret = json.getInt("Result");
									if (checkCode(ret, errorHandler)) {
										String decodeResult = Decode64(result);
										Gson gson = new Gson();
										CMDRebootDT resultDT = gson.fromJson(
												decodeResult,
												CMDRebootDT.class);
										if (resultDT.Status != null
												&& resultDT.Status.equals("0")) {
											toast("网关重启");
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							toast(getString(R.string.time_out_all));
						}
					}
				});
	}

	public Handler errorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			errorCode(GatewayRebootActivity.this, msg.what);
		}
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 101:
			// Any other result code from request 101 leaves the gateway untouched.
			if (resultCode == 1003) {
				reboot();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_gateway_reboot;
	}

}
