package com.torsazo.itv.thirdpart.weibo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ctc.melvetra.itv.activity.BaseActivity;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;

/**
 * Posts a text to Weibo; the handler gets SINA_UPLOAD_OK or SINA_UPLOAD_ERROR with the text to
 * show.
 */
public class SinaSendMessage {

	public static void sendMessageToWeibo(Context context, final Handler handler, String content,
			Oauth2AccessToken accessToken) {
		new StatusesAPI(accessToken).update(content, null, null, new RequestListener() {
			@Override
			public void onComplete(String response) {
				handler.sendMessage(Message.obtain(handler, BaseActivity.SINA_UPLOAD_OK, "分享成功"));
			}

			@Override
			public void onError(WeiboException e) {
				handler.sendMessage(Message.obtain(handler, BaseActivity.SINA_UPLOAD_ERROR, "分享失败：" + e.getMessage()));
			}
		});
	}
}
