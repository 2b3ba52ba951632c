// Stand-in for the Weibo SDK's SsoHandler (sign-in through the Weibo client): asks the Weibo client on the phone for a token and hands its answer to the listener.
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboException;

public class SsoHandler {

	/** The Weibo client's package and the request code of its answer. */
	public static final String WEIBO_PACKAGE = "com.sina.weibo";
	public static final int REQUEST_CODE_SSO_AUTH = 32973;

	private final Activity activity;
	private final Weibo weibo;
	private WeiboAuthListener listener;

	public SsoHandler(Activity activity, Weibo weibo) {
		this.activity = activity;
		this.weibo = weibo;
	}

	public void authorize(WeiboAuthListener listener) {
		this.listener = listener;
		Intent intent = new Intent(WEIBO_PACKAGE + ".action.SSO_AUTH").setPackage(WEIBO_PACKAGE)
				.putExtra("appKey", weibo.appKey).putExtra("redirectUri", weibo.redirectUrl);
		try {
			activity.startActivityForResult(intent, REQUEST_CODE_SSO_AUTH);
		} catch (ActivityNotFoundException e) {
			listener.onWeiboException(new WeiboException("no Weibo client"));
		}
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE_SSO_AUTH || listener == null) {
			return;
		}
		if (resultCode != Activity.RESULT_OK) {
			listener.onCancel();
		} else if (data == null || data.getStringExtra("access_token") == null) {
			listener.onWeiboException(new WeiboException(data == null ? "no answer" : data.getStringExtra("error")));
		} else {
			Bundle values = new Bundle(data.getExtras());
			listener.onComplete(values);
		}
	}
}
