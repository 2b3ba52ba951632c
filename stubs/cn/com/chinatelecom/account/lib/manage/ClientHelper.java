// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.lib), which no registry serves: follows the network for the sign-in page.
package cn.com.chinatelecom.account.lib.manage;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.webkit.WebView;

public class ClientHelper {
    private static volatile String state = "unknown";
    private ConnectivityManager manager;
    private ConnectivityManager.NetworkCallback callback;

    /** "available", "lost" or "unknown". */
    public static String getState() {
        return state;
    }

    public void register(Context context, Activity activity, WebView webView) {
        manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                state = "available";
            }

            @Override
            public void onLost(Network network) {
                state = "lost";
            }
        };
        manager.registerDefaultNetworkCallback(callback);
    }

    public void unregister() {
        if (manager != null && callback != null) {
            manager.unregisterNetworkCallback(callback);
        }
    }
}
