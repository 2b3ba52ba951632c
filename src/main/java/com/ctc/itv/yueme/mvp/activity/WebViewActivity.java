/*
 * Shows a web page in an embedded WebView, loading the address from the "UrlPath" extra or a
 * bundled FAQ page when that extra is empty. WebClient keeps every link navigation inside the view
 * and records each finished page in mCurrentUrl. onKeyDown reads that value to decide whether back
 * closes the screen or steps back in page history.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.util.LogUtil;
import com.ctc.itv.yueme.util.StringUtil;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.MVPActivity;
import com.ctc.itv.yueme.mvp.presenter.WebPagePresenter;
import com.ctc.itv.yueme.mvp.view.WebPageView;

public class WebViewActivity extends MVPActivity implements WebPageView {
    @BindView(R.id.webView_main)
    WebView mWebView;
    /**
     * Starts empty, so until a first page finishes loading, back follows the history path instead
     * of the FAQ check.
     */
    private String mCurrentUrl = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    protected WebPagePresenter openInstallSettings() {
        return new WebPagePresenter(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return openInstallSettings();
    }

    @Override
    protected void initData() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);//设置支持JavaScript
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(false);
        settings.setBuiltInZoomControls(true);//可缩放
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);//使用广泛的窗口视图
        settings.setLoadWithOverviewMode(true);//适应内容大小
        settings.setSupportZoom(true);//设置支持缩放
        settings.setDisplayZoomControls(false);//设置是否显示隐藏内置zoom控件

        mWebView.requestFocus();
        // Set before loadUrl, so links and redirects on the very first page already go through
        // WebClient.
        mWebView.setWebViewClient(new WebClient());
        String url = getIntent().getStringExtra("UrlPath");
        if (!StringUtil.isEmpty(url)) {
            mWebView.loadUrl(url);
        } else {
            mWebView.loadUrl("file:///android_asset/FAQ20180815/index.html");
        }
    }

    @Override
    protected void initView() {
        initTitle();
    }

    private class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the address here and returning true keeps navigation inside this view
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Records the finished address so onKeyDown can tell when the bundled FAQ page is
            // showing.
            mCurrentUrl = url;
            LogUtil.log("777", url);
        }
    }

    private void initTitle()
    {
        setBackTitle("APP V3.0全新上线！");
    }


    //返回上一页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null) {
            // On the bundled FAQ page back always closes the screen. Elsewhere it steps back
            // through page history and closes only when none is left.
            if (mCurrentUrl.equals("file:///android_asset/FAQ20180815/index.html")) {
                finish();
            } else {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
