/*
 * Hosts a WebView for account pages, chosen by the "WEBSELECT" intent extra. "PWDCHANGE" or
 * "FORGETPWD" load the password page, and any other value or none loads the registration page,
 * with the title set to match. Completion is detected in onPageStarted by comparing each URL with
 * a fixed success page for the mode; a match shows a toast and closes the screen. Back, from
 * either the hardware key or the toolbar icon, steps through the WebView's history before leaving.
 */
package com.ctc.itv.melvetra;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvetra.bean.Constant;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.LogUtils;

public class OauthActivity extends BaseActivity {

    private WebView webView;
    private String webSelect;
    private String phoneNum;
    private JsBridge jsBridge;

    @Override
    public void bindView() {
        setTitle(R.drawable.ym_any_back, "修改密码", 0);
        webView = (WebView) findViewById(R.id.oauth_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//设置可以使用js
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//允许js自动打开窗口
        settings.setAllowFileAccess(true);//允许访问文件数据
        settings.setBuiltInZoomControls(true);//启用内置缩放
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);//使用宽视口
        settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        settings.setSupportZoom(true);//支持缩放
        settings.setDisplayZoomControls(false);//设置不显示缩放按钮

        jsBridge = new JsBridge(OauthActivity.this);
        // Exposes the JsBridge instance to page scripts under the name "Android"; the class holds
        // only the activity context.
        webView.addJavascriptInterface(jsBridge, "Android");
        webView.requestFocus();
        webSelect = getIntent().getStringExtra("WEBSELECT");
        phoneNum = getIntent().getStringExtra("num");
        // Both password modes load the same Constant.fgtPwd page and differ only in title, while a
        // null extra falls through to registration.
        if (webSelect != null && webSelect.equals("PWDCHANGE")) {
            webView.loadUrl(Constant.fgtPwd);
            titleText.setText("修改密码");
        } else if (webSelect != null && webSelect.equals("FORGETPWD")) {
            webView.loadUrl(Constant.fgtPwd);
            titleText.setText("忘记密码");
        } else {
            webView.loadUrl(Constant.register);
            titleText.setText("注册账号");
        }
    }

    @Override
    public void leftIconAction(View v) {
        // Routes the toolbar icon through onBackPressed so it also walks back through web history,
        // then still runs the base action.
        onBackPressed();
        super.leftIconAction(v);
    }

    @Override
    public void setListener() {

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.error("777", "onPageStarted----" + url);
                // The success check depends on the mode. FORGETPWD and PWDCHANGE wait for the index
                // page, and every other mode waits for the register-save page.
                if (webSelect != null && (webSelect.equals("FORGETPWD") || webSelect.equals("PWDCHANGE"))) {
                    // The comparison is an exact string match, so a success page reached with a
                    // query string or the other scheme does not close the screen.
                    if (url.equals("http://account.example/wap/index.do")) {
                        toast("修改密码成功");
                        finish();
                    }
                } else {
                    if (url.equals("https://account.example/wap/registerSave.do")) {
                        toast("注册成功");
                        finish();
                    }
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.error("777", "onPageFinished----" + url);
            }
        };

        webView.setWebViewClient(webViewClient);

        webView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void onBackPressed() {
        // The activity's normal back handling runs only when the WebView has no earlier page to
        // return to.
        if (webView.canGoBack()) {   //当webView中有访问记录   可返回
            webView.goBack();        //返回到webView的上一个页面
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Object passed to addJavascriptInterface; it keeps only the context it is constructed with.
     */
    public class JsBridge {
        Context context;

        JsBridge(Context context) {
            this.context = context;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_oauth;
    }
}
