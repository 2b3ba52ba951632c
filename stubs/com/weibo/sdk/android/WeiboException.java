// Stand-in for the Weibo SDK's WeiboException: a failed sign-in or request.
package com.weibo.sdk.android;

public class WeiboException extends Exception {

	public WeiboException(String message) {
		super(message);
	}
}
