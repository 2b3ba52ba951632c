/*
 * Shows a device shop page in an in-app WebView, with a progress dialog until a page finishes
 * loading. The back key walks the WebView's history. On the first page, the back key or the
 * title's back arrow tells the equipment list to refresh and closes the screen.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.smart.router.utils.ProcessUtil;

public class SmartBuyDeviceActivity extends BaseActivity {
	WebView webView;
	String shopUrl;

	/**
	 * Scripts, DOM storage and file access are on, and the page is fitted to the screen width with
	 * pinch zoom but no on-screen zoom buttons.
	 */
	private void initWebView() {
		setTitle(getResources().getString(R.string.broad_link_buy_device),
				R.drawable.ym_any_back, 0);
		this.webView = ((WebView) findViewById(R.id.web_webview));
		WebSettings webSetting = this.webView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setAllowFileAccess(true);
		webSetting.setBuiltInZoomControls(true);
		webSetting.setPluginsEnabled(true);
		webSetting.setDomStorageEnabled(true);
		webSetting.setUseWideViewPort(true);
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setSupportZoom(true);
		webSetting.setDisplayZoomControls(false);
		this.webView.requestFocus();
		// The client closes the progress dialog that onCreate opens.
		this.webView.setWebViewClient(new BuyDeviceWebViewClient(this));
		shopUrl = "http://broadlink.m.tmall.com/shop/shop_auction_search.htm?suid=2386376620&scid=1051318172";
		this.webView.loadUrl(shopUrl);
		Log.i("dawn", "设备购买url" + shopUrl);
	}

	private void bindBackButton() {
		back_layout.setOnClickListener(new BuyDeviceBackClickListener(this));
	}

	/**
	 * Sent on both exit paths, so the equipment list reloads whenever the shop closes.
	 */
	final void sendRefreshBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.EquipmentListFragment.HomeReceiver");
		intent.putExtra("command", "refresh");
		sendBroadcast(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weblayout_old);
		initWebView();
		bindBackButton();
		// Shown after loadUrl was called; the client's onPageFinished dismisses it.
		ProcessUtil.showProgressDialog(this, "", false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * While the WebView has history, back goes one page back and the key is consumed. On the first
	 * page, the refresh is broadcast, the screen finishes and the key still goes to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.webView != null)) {
			if (this.webView.canGoBack()) {
				this.webView.goBack();
				return true;
			}
			sendRefreshBroadcast();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Closes the progress dialog when a page has loaded; refuses pages with a bad certificate. */
	static class BuyDeviceWebViewClient extends WebViewClient {
		BuyDeviceWebViewClient(SmartBuyDeviceActivity activity) {
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// cancel stops loading a page whose certificate check fails.
			handler.cancel();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs for each finished page, including later navigations inside the shop.
			ProcessUtil.dismissProgressdialog();
			Log.i("dawn", "设备购买页面" + url);
		}
	}

	/** The title's back arrow leaves the shop as the back key does on its first page. */
	static class BuyDeviceBackClickListener implements View.OnClickListener {
		private final SmartBuyDeviceActivity activity;

		BuyDeviceBackClickListener(SmartBuyDeviceActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.sendRefreshBroadcast();
			activity.finish();
		}
	}
}
