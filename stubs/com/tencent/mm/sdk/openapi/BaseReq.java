// Stand-in for the WeChat SDK's BaseReq: a request to WeChat, written into the intent that carries it.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public abstract class BaseReq {

	public String transaction;

	public void toBundle(Bundle bundle) {
		bundle.putString("wx_transaction", transaction);
	}
}
