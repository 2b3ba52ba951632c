/*
 * Shows the upstream speed-up web page inside a WebView. bindView opens a loading dialog,
 * configures the WebView, builds the page URL from a constant address, GetToken() and the current
 * gateway's MAC, and loads it. The nested SpeedWebViewClient keeps every navigation inside the
 * same WebView, stops loading on SSL certificate errors, and closes the loading dialog when a page
 * finishes. The back key and the title bar's left icon both close the activity, whatever the page
 * history.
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

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.melvetra.config.AppConfig;
import com.melvetra.bean.Constant;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;

/**
 * 上行提速页面
 */
@NBSInstrumented
public class UpstreamSpeed extends BaseActivity {
    //定义WebView
    private WebView webView;

    
    /**
     * Supplies the layout that is expected to contain web_webview, the view bindView looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.weblayout;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void bindView() {
    	
    	// The loading dialog opens when the page starts and stays up until onPageFinished
    	// dismisses it.
    	ProgressDialogUtils.show(UpstreamSpeed.this,"",false);
        // Called after the dialog is shown, so the dialog is already open while the rest of setup
        // runs.
        super.bindView();
        setTitle(R.drawable.ym_any_back, "上行提速", 0);
        try {

            // A missing view makes getSettings throw; the catch below then closes the dialog.
            webView = (WebView) findViewById(R.id.web_webview);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
            webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
            webSettings.setUseWideViewPort(true); // 使用宽视口
            webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
            webSettings.setSupportZoom(true); // 支持缩放
            webSettings.setDisplayZoomControls(false); // 隐藏原生的缩放控件
            webView.requestFocus();//触摸焦点起作用
            // Registered before loadUrl, so onPageFinished is in place to close the dialog for the
            // first page.
            NBSWebLoadInstrument.setWebViewClient(webView,new SpeedWebViewClient());
            webView.setWebChromeClient(new WebChromeClient());
            // The parts are joined with no URL encoding; with token T and MAC M the result is the
            // address, then T, then "&mac=" and M.
            String SPEED_URL = Constant.UP_INCREAESE_SPEED_ADDRESS
                    +GetToken();
            
            // If no current gateway is set, this line throws and the catch closes the dialog
            // before anything is loaded.
            SPEED_URL = SPEED_URL + "&mac=" + AppConfig.currentGateway.getMac();
           
            // 不记录带令牌的完整地址
            LogUtils.debug("tags","上行提速URL"+Constant.UP_INCREAESE_SPEED_ADDRESS);
            webView.loadUrl(SPEED_URL);
        } catch (Exception e) {
            // Any setup failure is printed and the loading dialog is closed; the activity stays open
            // with whatever was set up before the failure.
            e.printStackTrace();
            ProgressDialogUtils.dismiss();
        }
    }

    @NBSInstrumented
    private class SpeedWebViewClient extends NBSWebViewClient {


		/**
		 * Load errors are ignored here, so the dialog is closed only when onPageFinished is
		 * called.
		 */
		@Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();//证书错误时停止加载
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        	LogUtils.debug("tags","======返回url===="+url);
        	ProgressDialogUtils.dismiss();
            super.onPageFinished(view, url);
        }

        /**
         * Returning true after loading the URL into this same view keeps links inside the WebView
         * and stops the system from handing them to another app.
         */
        @Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.info(this.getClass().getSimpleName(), "website= " + url);
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches finish the activity; it returns true only when the page has history, and
        // otherwise also passes the key on to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null) {
            if (webView.canGoBack()) {
                finish();
                return true;
            }else{
               finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Every branch calls finish, so the left icon closes the screen whether or not the WebView
     * exists or has history.
     */
    @Override
	public void leftIconAction(View v) {
		if(webView != null){
			if (webView.canGoBack()) {
                finish();
            }else{
               finish();
            }
		}else{
			finish();
		}
		
	}
    
    
}
