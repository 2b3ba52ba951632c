// Stand-in for the Weibo SDK's StatusesAPI (posting to the Weibo service, which is not rebuilt): a post made with a valid token is kept on this phone's timeline and answered as the service does, on a thread of its own.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatusesAPI {

	/** What this phone posted, newest last. */
	public static final List<String> TIMELINE = Collections.synchronizedList(new ArrayList<String>());

	private final Oauth2AccessToken accessToken;

	public StatusesAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void update(final String content, String lat, String lon, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				if (accessToken == null || !accessToken.isSessionValid()) {
					listener.onError(new WeiboException("expired_token"));
					return;
				}
				if (content == null || content.length() == 0) {
					listener.onError(new WeiboException("content is null"));
					return;
				}
				TIMELINE.add(content);
				try {
					listener.onComplete(new JSONObject().put("id", TIMELINE.size()).put("text", content).toString());
				} catch (JSONException e) {
					listener.onError(new WeiboException(e.getMessage()));
				}
			}
		}.start();
	}
}
