// Stand-in for ShareSDK's WeChat callback screen (sign-in and share service, not served): WeChat's requests reach the two hooks.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {
    /** WeChat asks the app for a message to send. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat shows a message the app sent, e.g. when it is opened from a chat. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
