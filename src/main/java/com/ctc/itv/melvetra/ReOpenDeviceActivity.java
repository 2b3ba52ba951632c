/*
 * Shows a broadband fault-report page in a WebView with JavaScript, DOM storage and zoom enabled,
 * and records an analytics event when the screen opens. Both the title back icon and the hardware
 * back key step back through the page history before the screen closes. The WebViewClient only
 * logs each finished URL.
 */
package com.ctc.itv.melvetra;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvetra.root.BaseActivity;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.Statistics;

public class ReOpenDeviceActivity extends BaseActivity  {
	
	private WebView webView;

	@Override
	public void bindView() {
		super.bindView();
		setTitle(R.drawable.ym_any_back, "宽带报障", 0);
		webView = (WebView) this.findViewById(R.id.diagnosis);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);// JS
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(true);
		settings.setBuiltInZoomControls(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);// 支持缩放
		settings.setDisplayZoomControls(false);
		webView.requestFocus();
		webView.setWebViewClient(new DiagnosisWebViewClient());
		webView.loadUrl("http://broadband.example");
		Statistics.onEventWithLabel(this, "kdbz_entrance", "宽带报障");
	}

	@Override
	public void leftIconAction(View v) {
		 // Goes back one page while the WebView has history. The screen closes only from the first
		 // page.
		 if(webView!=null) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				this.finish();
			}
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the WebView cannot go back, finish() runs and the key event still falls through to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView!=null) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.reopen_layout;
	}

	private class DiagnosisWebViewClient extends WebViewClient {

		/**
		 * Logs the final URL of each loaded page and does not change navigation.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			LogUtils.info("tags", "======返回url====" + url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}

	}


}
