// Stand-in for the Weibo SDK's Weibo (the app's registration with the Weibo sign-in service): holds the app key and the redirect address.
package com.weibo.sdk.android;

public class Weibo {

	private static Weibo instance;

	public final String appKey;
	public final String redirectUrl;

	private Weibo(String appKey, String redirectUrl) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
	}

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null || !instance.appKey.equals(appKey) || !instance.redirectUrl.equals(redirectUrl)) {
			instance = new Weibo(appKey, redirectUrl);
		}
		return instance;
	}
}
