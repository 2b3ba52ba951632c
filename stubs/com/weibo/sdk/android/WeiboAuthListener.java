// Stand-in for the Weibo SDK's WeiboAuthListener: how a sign-in ends.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {

	/** values: access_token, expires_in (and code, where the service gives one). */
	void onComplete(Bundle values);

	void onCancel();

	void onWeiboException(WeiboException e);
}
