package com.torsazo.itv.thirdpart.weibo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.ctc.melvetra.itv.activity.BaseActivity;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboException;

/**
 * Ends a Weibo sign-in: the token is kept (AccessTokenKeeper); where the sign-in was asked for a
 * share, the screen's handler is told to offer it (SINA_SEND).
 */
public class MyWeiboAuthListener implements WeiboAuthListener {

	private final Context context;
	private final Handler handler;
	private final boolean shareAfterAuth;

	public MyWeiboAuthListener(Context context, Handler handler, boolean shareAfterAuth) {
		this.context = context;
		this.handler = handler;
		this.shareAfterAuth = shareAfterAuth;
	}

	@Override
	public void onComplete(Bundle values) {
		Oauth2AccessToken token = new Oauth2AccessToken(values.getString("access_token"), values.getString("expires_in"));
		AccessTokenKeeper.keepAccessToken(context, token, values.getString("code"));
		BaseActivity.accessToken = token;
		if (shareAfterAuth) {
			handler.sendEmptyMessage(BaseActivity.SINA_SEND);
		}
	}

	@Override
	public void onCancel() {
		Toast.makeText(context, "取消微博授权", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onWeiboException(WeiboException e) {
		Toast.makeText(context, "微博授权失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
	}
}
