/*
 * Receives WeChat SDK callbacks. On start it creates the API object, hands it the launching intent
 * and opens the share screen for a result. A response from WeChat becomes a toast message, after
 * which the activity finishes itself through a handler message. A non-OK result from the share
 * screen also finishes it.
 */
package com.torsazo.talktv.itv.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.activity.BaseActivity;
import com.torsazo.itv.activity.ShareToFriendsActivity;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	private static final int	EXIT		= 0;
	private IWXAPI				api;

	/**
	 * Finishing is posted as a message, so it runs after the current callback has returned.
	 */
	private Handler				handler		= new Handler() {
												public void handleMessage(Message msg) {
													switch (msg.what) {
													case EXIT:
														WXEntryActivity.this.finish();
														break;
													}
												};
											};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// The new intent is stored first so that getIntent matches the one passed to the SDK.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		int result = 0;

		// Codes not listed fall through to the unknown message.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}

		makeToast(getString(result));
		handler.sendEmptyMessage(EXIT);
	}

	@Override
	public void doInitFindView() {
	}

	@Override
	public void doInit(Bundle bundle) {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.handleIntent(getIntent(), this);
		openActivity(ShareToFriendsActivity.class, null, 0x0c);
	}

	@Override
	public void requestData() {
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_translucent;
	}

	/**
	 * Only RESULT_OK reaches the base handling; a cancel or any other code closes this activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case Activity.RESULT_OK:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		default:
			handler.sendEmptyMessage(EXIT);
			break;
		}
	}
}
