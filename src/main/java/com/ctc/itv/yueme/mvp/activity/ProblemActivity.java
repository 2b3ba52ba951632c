/*
 * Help page shown in a WebView. initData configures the settings and loads either the UrlPath
 * extra or the bundled FAQ index from the app's assets. HelpWebViewClient keeps every navigation
 * inside the WebView and records the last finished URL in currentUrl. onKeyDown uses that URL to
 * decide whether Back closes the screen or steps back through the page history.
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
import com.ctc.itv.yueme.mvp.presenter.ProblemPresenter;
import com.ctc.itv.yueme.mvp.view.ProblemView;

/**
 * 常见问题
 */

public class ProblemActivity extends MVPActivity<ProblemPresenter> implements ProblemView {


    @BindView(R.id.webView_help)
    WebView webView_help;
    /**
     * Starts empty, so a Back press before the first page finishes takes the canGoBack path.
     */
    private String currentUrl = "";//当前访问页面Url

    @Override
    protected BasePresenter createPresenter() {
        return openInstallSettings();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_problem;
    }

    @Override
    protected void initView() {
        setupTitle();
    }

    @Override
    protected void initData() {
        webView_help = (WebView) findViewById(R.id.webView_help);
        WebSettings webSettings = webView_help.getSettings();
        webSettings.setJavaScriptEnabled(true);//必须支持JS
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//设置允许JS弹窗
        webSettings.setAllowFileAccess(false);//仅允许访问应用内置资源(android_asset)，不允许访问本地文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBuiltInZoomControls(true);//显示放大缩小
        webSettings.setDomStorageEnabled(true);//启用DOM存储
        webSettings.setUseWideViewPort(true);//设置可以使用宽度
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        webView_help.requestFocus();
        webView_help.setWebViewClient(new HelpWebViewClient());
        String url = getIntent().getStringExtra("UrlPath");
        // When StringUtil.isEmpty reports the extra as empty, the bundled FAQ index is loaded
        // instead.
        if (!StringUtil.isEmpty(url)) {
            webView_help.loadUrl(url);
        } else {
            webView_help.loadUrl("file:///android_asset/FAQ20180815/index.html");
        }
    }

    private void setupTitle() {
        setBackTitle("常见问题");
    }


    protected ProblemPresenter openInstallSettings() {
        return new ProblemPresenter(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView_help != null)) {
            // On the FAQ index page, Back finishes the screen at once; the call then still falls
            // through to super.onKeyDown.
            if (currentUrl.equals("file:///android_asset/FAQ20180815/index.html")) {
                finish();
            } else {
                // On any other page, Back walks the WebView history and consumes the key. With no
                // history, the screen finishes.
                if (webView_help.canGoBack()) {
                    webView_help.goBack();  //回退返回上一页面下
                    return true;
                } else {
                    finish();
                }
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    private class HelpWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL into the same view and returning true keeps every link inside this
            // WebView rather than handing it to another app.
            view.loadUrl(url);
            return true;//返回值是true的时候控制去WebView打开
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // This is updated after every finished page, including pages reached by goBack, so
            // onKeyDown sees the page currently on screen.
            currentUrl = url;
            LogUtil.logWithTag("777", url);
        }
    }
}
