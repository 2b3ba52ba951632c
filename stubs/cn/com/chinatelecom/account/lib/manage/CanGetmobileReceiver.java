// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.lib), which no registry serves: tells the sign-in page whether the phone's number can be got.
package cn.com.chinatelecom.account.lib.manage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

public class CanGetmobileReceiver extends BroadcastReceiver {
    private final WebView webView;

    public CanGetmobileReceiver(WebView webView, Activity activity) {
        this.webView = webView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (webView != null) {
            webView.loadUrl("javascript:if(window.canGetMobile){canGetMobile('" + intent.getIntExtra("result", -1) + "')}");
        }
    }
}
