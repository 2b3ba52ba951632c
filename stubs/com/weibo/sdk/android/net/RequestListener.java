// Stand-in for the Weibo SDK's RequestListener: the answer of a Weibo request.
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

public interface RequestListener {

	void onComplete(String response);

	void onError(WeiboException e);
}
