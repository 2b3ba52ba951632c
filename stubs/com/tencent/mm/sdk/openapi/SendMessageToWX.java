// Stand-in for the WeChat SDK's SendMessageToWX: a message shared to a chat (session) or to the moments (timeline).
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public final class SendMessageToWX {

	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {

		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putInt("wx_scene", scene);
			bundle.putString("wx_title", message.title);
			bundle.putString("wx_description", message.description);
			if (message.mediaObject instanceof WXTextObject) {
				bundle.putString("wx_text", ((WXTextObject) message.mediaObject).text);
			}
		}
	}
}
