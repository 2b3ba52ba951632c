/*
 * Opens a web page in a WebView, whose address joins Constant.APP_SPEED_UP, the token from
 * GetToken and the current gateway's MAC. Every link loads inside the same WebView, and each
 * finished page dismisses the progress dialog and is recorded as currentUrl. Back, from the title
 * bar or the key, returns to targetUrl when history exists and the page is elsewhere, and closes
 * the screen when already on targetUrl or when there is no history.
 */
package com.ctc.itv.melvetra;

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

public class IntelligenceSpeed extends BaseActivity {
    private WebView webView;
    private String targetUrl = "";
    private String currentUrl = "";

    @Override
    public void bindView() {
        super.bindView();
        setTitle(R.drawable.ym_any_back, "智能加速", 0);

        webView = (WebView) findViewById(R.id.web_webview);

        // The progress dialog stays up until the first onPageFinished dismisses it.
        ProgressDialogUtils.show(this, "", false);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        webView.requestFocus();

        webView.setWebViewClient(new SpeedWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        // The URL adds the token and the gateway MAC, so AppConfig.currentGateway must be set before this
        // screen opens.
        targetUrl = Constant.APP_SPEED_UP + GetToken() + "&mac=" + AppConfig.currentGateway.getMac();
        webView.loadUrl(targetUrl);
        LogUtils.info("tags", "智能加速url" + targetUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void leftIconAction(View view) {
        if (webView != null) {
            if (webView.canGoBack()) {
                // With history and currentUrl equal to targetUrl the screen closes; otherwise
                // targetUrl is reloaded instead of stepping back one page.
                if (currentUrl.equals(targetUrl)) {
                    finish();
                } else {
                    webView.loadUrl(targetUrl);
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed here whenever the WebView has history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null) {
                if (webView.canGoBack()) {
                    if (currentUrl.equals(targetUrl)) {
                        finish();
                    } else {
                        webView.loadUrl(targetUrl);
                    }
                    return true;
                } else {
                    // Without history the screen finishes and the key is still passed on to super.
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.weblayout;
    }

    private class SpeedWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            ProgressDialogUtils.dismiss();
            LogUtils.info("tags", "======返回url====" + url);
            // This is compared by exact string with targetUrl, so a redirected start page counts
            // as a different page.
            currentUrl = url;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.error(getClass().getSimpleName(), "website= " + url);
            // Loads every link in this WebView; returning true tells the WebView the load has been
            // handled here.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Do not load pages with invalid certificates
            handler.cancel();
        }
    }
}
