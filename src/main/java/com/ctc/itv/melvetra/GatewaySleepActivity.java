/*
 * Shows the gateway's sleep state and toggles it. On creation, a GET_SERVICE request reads
 * HGWSLEEP and stores it under the preference key CURSERVICE_HGWSLEEP; when the gateway is marked
 * online, it also picks the icon and button label. Pressing the button sends that stored value as
 * the Enable field of a SET_SLEEP_STATUS command. When the reply's Status is "0", the stored value
 * is flipped and the view redrawn. The preference therefore acts both as the displayed state and
 * as the value the next press sends.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvetra.config.AppConfig;
import com.melvetra.bean.router.CMDBaseDT;
import com.melvetra.bean.router.GetServiceResDT;
import com.melvetra.http.MyRequest;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.DeviceUtils;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.StringUtils;
import com.melvetra.utils.Statistics;

import org.json.JSONObject;

public class GatewaySleepActivity extends BaseActivity {
	private ImageView iconView;
	private TextView nameView;
	private TextView descView;
	private Button switchButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.drawable.ym_any_back, "网关休眠", 0);
		initViews();
		loadData();
	}

	private void initViews() {
		iconView = (ImageView) findViewById(R.id.iv_show);
		nameView = (TextView) findViewById(R.id.tv_name);
		descView = (TextView) findViewById(R.id.tv_desc);
		switchButton = (Button) findViewById(R.id.btn_switch);
	}

	private void loadData() {
		nameView.setText(getGatewayName());
		fetchSleepService();
	}

	@Override
	public void leftIconAction(View view) {
		super.leftIconAction(view);
		finish();
	}

	public void btnSwitch(View view) {
		Statistics.onEvent(GatewaySleepActivity.this, "gateway_dormant");
		if (GetToken() == null || GetToken().equals("")) {
			toast(getResources().getString(R.string.get_msg_failure));
			return;
		}
		ProgressDialogUtils.show(this, "", false);
		// Defaults to "1" when nothing was stored, for example before GET_SERVICE succeeded, so a
		// first press then sends Enable "1".
		String hGWSLEEP = SharePrefUtils.getString("CURSERVICE_HGWSLEEP", "1");
		setSleepStatus(hGWSLEEP);
	}

	/**
	 * Builds the command JSON by string concatenation. The status argument is inserted verbatim
	 * into the Enable field, and SequenceId comes from StringUtils.randomNumber applied to
	 * AppConfig.sequenceId.
	 */
	private void setSleepStatus(final String status) {
		String sequenceId = AppConfig.sequenceId;
		String sequenceIdStr = StringUtils.randomNumber(sequenceId);
		String newid = DeviceUtils.getTimestampedId(GatewaySleepActivity.this);
		String type = "{\"CmdType\":\"SET_SLEEP_STATUS\",";
		type += "\"SequenceId\":\"" + sequenceIdStr + "\",";
		type += "\"NEWID\":\"" + newid + "\",";
		type += "\"Action\":\"0\",";
		type += "\"SLEEPTimer\":[{\"Weekday\":[\"0\"],\"Time\":\"\",\"Active\":\"0\",\"Enable\":\""
				+ status + "\"}]}";
		LogUtils.info("type = " + type);
		MyRequest.getIntance().jsonPost(this, GetGenelUrl(), type,
				new OnJsonResponse() {
					@Override
					public void onJsonReceived(String method, int status2,
							String result) {
						ProgressDialogUtils.dismiss();
						LogUtils.info("result ---" + result);
						// Only transport status 100 is parsed; any other status shows a timeout
						// toast and leaves the preference and view as they were.
						if (status2 == 100) {
							try {
								JSONObject json = new JSONObject(result);
								if (json.has("Result")) {
									int ret = json.getInt("Result");
									if (checkCode(ret, errorHandler)) {
										String decodeResult = Decode64(result);
										Gson gson = new Gson();
										CMDBaseDT resultDT = gson.fromJson(
												decodeResult, CMDBaseDT.class);
										if (resultDT.Status != null
												&& resultDT.Status.equals("0")) {
											// Worked trace: stored "1" is sent, and success stores
											// "0" and shows the sleep image. The next press sends
											// "0", stores "1" and shows the normal gateway image.
											// A Status other than "0" changes neither the
											// preference nor the view.
											if (status.equals("1")) {
												SharePrefUtils
														.putString3(
																"CURSERVICE_HGWSLEEP",
																"0");
												showSleepActive();
											} else {
												SharePrefUtils
														.putString3(
																"CURSERVICE_HGWSLEEP",
																"1");
												showSleepInactive();
											}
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

	/**
	 * Runs from onCreate. The HGWSLEEP value it stores is what btnSwitch later reads, so a press
	 * before this reply arrives falls back to the default.
	 */
	public void fetchSleepService() {
		ProgressDialogUtils.show(this, "", true);
		String type = getType("GET_SERVICE");

		MyRequest.getIntance().jsonPost(this, GetGenelUrl(), type,
				new OnJsonResponse() {
					@Override
					public void onJsonReceived(String method, int status2,
							String result) {
						ProgressDialogUtils.dismiss();
						LogUtils.info("result ---" + result);
						if (status2 == 100) {
							try {
								JSONObject json = new JSONObject(result);
								if (json.has("Result")) {
									int ret = json.getInt("Result");
									if (checkCode(ret, errorHandler)) {
										String decodeResult = Decode64(result);
										Gson gson = new Gson();
										GetServiceResDT resultDT = gson
												.fromJson(decodeResult,
														GetServiceResDT.class);
										if (resultDT.getStatus() != null
												&& resultDT.getStatus().equals(
														"0")) {
											LogUtils.info(
													"777",
													"===HOME==LEDstatus:"
															+ resultDT
																	.getLEDStatus());
											LogUtils.info(
													"777",
													"===HOME==HGWSLEEP:"
															+ resultDT
																	.getHGWSLEEP());
											// Stored before refreshSleepState, so the preference
											// is updated even when the gateway is offline and the
											// view is not redrawn.
											SharePrefUtils.putString3(
													"CURSERVICE_HGWSLEEP",
													resultDT.getHGWSLEEP());
											refreshSleepState(resultDT
													.getHGWSLEEP());
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// Skips the toast when the activity is already closing, since the
							// callback can arrive after finish().
							if (isFinishing()) {
								return;
							}
							toast("获取失败");
						}
					}
				});
	}

	/**
	 * "0" maps to the sleep-active look and any other value to the inactive look. With
	 * AppConfig.gatewayOnline false, the views keep their layout defaults.
	 */
	private void refreshSleepState(String status) {
		if (AppConfig.gatewayOnline) {
			if (status.equals("0"))
				showSleepActive();
			else
				showSleepInactive();
		}
	}

	public void showSleepActive() {
		iconView.setImageResource(R.drawable.img_gateway_sleep);
		switchButton.setText("关闭休眠");
	}

	public void showSleepInactive() {
		iconView.setImageResource(R.drawable.img_gateway);
		switchButton.setText("开启休眠");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == 110) {
			finish();
		}
	}
	
	/**
	 * Guards with isFinishing so that errorCode is not run for an activity that is closing.
	 */
	public Handler errorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isFinishing()) {
				errorCode(GatewaySleepActivity.this, msg.what);
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_gateway_sleep;
	}

}
