// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.lib), which no registry serves: tells the sign-in page when the network changes.
package cn.com.chinatelecom.account.lib.manage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

public class NetWorkStateReceiver extends BroadcastReceiver {
    private final WebView webView;

    public NetWorkStateReceiver(WebView webView, Activity activity) {
        this.webView = webView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (webView != null) {
            webView.loadUrl("javascript:if(window.onNetworkChange){onNetworkChange()}");
        }
    }
}
