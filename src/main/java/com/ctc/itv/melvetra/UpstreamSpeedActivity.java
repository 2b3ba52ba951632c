/*
 * Shows a full-screen web page for the upstream speed-up feature. bindView configures a WebView
 * and builds a URL from Constant.UP_INCREAESE_SPEED_ADDRESS, the value of GetToken() and the
 * current gateway's MAC, then loads it while a progress dialog is shown. The nested client
 * dismisses that dialog when a page finishes, keeps every followed link inside the same WebView
 * and cancels loads that hit certificate errors. Both the title-bar back icon and the hardware
 * back key close the activity rather than stepping back through page history.
 */
package com.ctc.itv.melvetra;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvetra.config.AppConfig;
import com.melvetra.bean.Constant;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;

/**
 * 上行提速
 */
public class UpstreamSpeedActivity extends BaseActivity {

    private WebView webView;

    /**页面返回操作*/
    @Override
    public void leftIconAction(View v) {
        // Every branch calls finish(), so the page history in the WebView is never walked back
        // from here.
        if (null != webView) {
            if (webView.canGoBack()) {
                finish();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.weblayout;
    }
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void bindView() {
        // The dialog is shown before any view work starts; onPageFinished or the catch block below
        // dismisses it, so a failure before loadUrl still clears it.
        ProgressDialogUtils.show(this, "", false);
        super.bindView();
        setTitle(R.drawable.ym_any_back ,"上行提速" ,0);
        try {
            webView = (WebView) findViewById(R.id.web_webview);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);// 设置JSvScript可用
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setAllowFileAccess(true);
            settings.setBuiltInZoomControls(true);
            settings.setDomStorageEnabled(true);// 开启本地存储
            settings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。
            settings.setLoadWithOverviewMode(true);
            settings.setSupportZoom(true);// 支持缩放
            settings.setDisplayZoomControls(false);// 不显示缩放控件
            webView.requestFocus();
            webView.setWebViewClient(new SpeedWebViewClient());
            webView.setWebChromeClient(new WebChromeClient());
            // The token is appended directly after the address constant, and the gateway MAC
            // follows as the mac parameter; AppConfig.currentGateway must be set, or the resulting
            // exception ends up in the catch block.
            String url=Constant.UP_INCREAESE_SPEED_ADDRESS+GetToken()+"&mac="
                    +AppConfig.currentGateway.getMac();
            LogUtils.debug("tags", "上行提速URL"+url);
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
            ProgressDialogUtils.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class SpeedWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling aborts the load of any page whose certificate fails validation instead of
            // proceeding with it.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.debug("tags","======返回url===="+url);
            ProgressDialogUtils.dismiss();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.info(getClass().getSimpleName(), "website= " + url);
            // Loading the URL here and returning true keeps every followed link inside this
            // WebView.
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back presses with an existing WebView are handled; both branches finish the
        // activity, but only the first consumes the event, while the other still passes it to the
        // superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (null != webView)) {
            if (webView.canGoBack()) {
                finish();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
