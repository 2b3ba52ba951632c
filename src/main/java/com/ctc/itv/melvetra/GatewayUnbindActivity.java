/*
 * Unbinds the current gateway after a DialogTwo activity launched for request 101 returns result
 * code 1002. unbind() sends the gateway MAC, LOID and a timestamped id as a GET to
 * ApiConfig.unbindGatewayUrl. When checkCode accepts the Result, the callback posts message 153 to
 * errorHandler, which clears the stored binding, hides the public WiFi entry, sets result 1004 and
 * finishes. The same handler sends codes -1000 and -2 down the two token error paths.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.smart.db.DbQuery;
import com.melvetra.config.ApiConfig;
import com.melvetra.config.AppConfig;
import com.melvetra.bean.AppItem;
import com.melvetra.dialog.DialogTwo;
import com.melvetra.http.HttpParams;
import com.melvetra.http.MyRequest;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.DeviceUtils;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.Statistics;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GatewayUnbindActivity extends BaseActivity {
	private TextView nameView;
	private Button switchButton;

	/**
	 * Only the first matching AppItem row is hidden and saved; with no match nothing changes.
	 */
	private void hidePublicWifi() {
		List<AppItem> list = DbQuery.query(AppItem.class, "name", "公共WiFi");
		if (list.size() > 0) {
			AppItem item = list.get(0);
			item.isshow = 0;
			DbQuery.update(item);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.drawable.ym_any_back, "网关解绑", 0);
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

	public void btnSwitch(View view) {
		Intent intent = new Intent();
		intent.setClass(GatewayUnbindActivity.this, DialogTwo.class);
		intent.putExtra("type", "CFZ_UNBINDER");
		startActivityForResult(intent, 101);
	}

	public void unbind() {
		Statistics.onEvent(GatewayUnbindActivity.this, "gateway_unbind");
		// With no current gateway there is no MAC or LOID to send, so the method returns without a
		// message or progress dialog, though the statistics event above is already recorded.
		if (AppConfig.currentGateway == null) {
			return;
		}
		ProgressDialogUtils.show(GatewayUnbindActivity.this, "", true);

		HashMap<String, String> hashMap = HttpParams.getMap(
				GatewayUnbindActivity.this, true);
		hashMap.put("MAC", AppConfig.currentGateway.getMac());
		hashMap.put("LOID", AppConfig.currentGateway.getLOID());
		hashMap.put("NEWID",
				DeviceUtils.getTimestampedId(GatewayUnbindActivity.this));

		MyRequest.getIntance().get(GatewayUnbindActivity.this,
				ApiConfig.unbindGatewayUrl, hashMap, true, new OnJsonResponse() {
					@Override
					public void onJsonReceived(String method, int status,
							String jsonResult) {
						LogUtils.info("jsonResult --" + jsonResult);
						ProgressDialogUtils.dismiss();
						if (status == 100) {
							try {
								JSONObject json = new JSONObject(jsonResult);
								if (json.has("Result")) {
									int ret = json.getInt("Result");
									if (checkCode(ret, errorHandler)) {
										// Success is routed through the handler rather than
										// handled inline, so the cleanup in case 153 runs on the
										// thread that created errorHandler.
										errorHandler.sendEmptyMessage(153);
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
	 * Codes other than -1000, -2 and 153 are ignored here, so they produce no message.
	 */
	public Handler errorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1000:
				TokenError2();
				break;
			case -2:
				TokenError();
				break;
			case 153:
				ProgressDialogUtils.dismiss();
				toast_short("解绑成功!");
				// Clears both isBind and loid before returning result 1004, so the local record of
				// the binding is gone by the time the starting activity receives the result.
				SharePrefUtils.putBoolean3("isBind", false);
				SharePrefUtils.putString3("loid", "");
				hidePublicWifi();
				setResult(1004);
				finish();
				break;
			}
		}
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 101:
			// Only result code 1002 unbinds; any other result from request 101 leaves the binding
			// in place.
			if (resultCode == 1002) {
				unbind();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_gateway_unbind;
	}

}
