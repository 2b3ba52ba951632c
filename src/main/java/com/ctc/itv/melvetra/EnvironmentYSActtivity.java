/*
 * Opens a page that loads SessionStore.PURCHASE_DEVICE_URL in a WebView, with a back icon in the
 * title bar that closes it.
 */
package com.ctc.itv.melvetra;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.melvetra.config.SessionStore;
import com.melvetra.root.BaseActivity;

public class EnvironmentYSActtivity extends BaseActivity {
    private ImageView leftIcon;
    private WebView webView;


    @Override
    public void bindView() {
        super.bindView();
        setTitle(R.drawable.ym_any_back,"选择购买设备",0);
        leftIcon = (ImageView) findViewById(R.id.left_icon);
        webView = (WebView) findViewById(R.id.socket_webview);
        // initData loads the page into webView, so it runs only after that view has been found.
        initData();
    }

    @Override
    public void initData() {
        webView.loadUrl(SessionStore.PURCHASE_DEVICE_URL);
    }
    @Override
    public void leftIconAction(View v) {
        finish();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.socket_smarll;
    }
}
