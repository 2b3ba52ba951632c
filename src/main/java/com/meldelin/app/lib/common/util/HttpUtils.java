/*
 * Singleton that owns one Volley request queue, built at class initialization from the
 * MyApplication context. MyApplication must therefore hold an instance before first use, or class
 * loading fails with its NullPointerException. The class builds absolute URLs from the server
 * prefix and queues requests, logging each URL.
 */
package com.meldelin.app.lib.common.util;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.meldelin.app.lib.common.service.RequestAddress;

import java.util.Locale;

public final class HttpUtils {
	
	private static final String TAG = HttpUtils.class.getSimpleName();
	
	private RequestQueue requestQueue = null;
	
	private static HttpUtils instance = new HttpUtils();
	
	public static HttpUtils getInstance() {
		return instance;
	}
	
	private HttpUtils() {
		requestQueue = Volley.newRequestQueue(MyApplication.getInstance());
	}
	
	public String makeRequestURL(String relUrl) {
		// A missing leading slash is added, so "user/info" becomes the prefix plus "/user/info". A
		// null relUrl throws here.
		if (!relUrl.startsWith("/")) {
			relUrl = "/" + relUrl;
		}
        return RequestAddress.getInstance().getServerPrefix() + relUrl;
    }
	
	public RequestQueue getVolleyRequestQueue() {
        return requestQueue;
	}
	
	public void addRequest(Request<?> request) {
		LogUtil.d(TAG, "request url: " + request.getUrl());
		requestQueue.add(request);
	}
	
	public boolean isHttpUrl(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		path = path.toLowerCase(Locale.ENGLISH);
		return path.startsWith("http://") || path.startsWith("https://");
	}
	
}
