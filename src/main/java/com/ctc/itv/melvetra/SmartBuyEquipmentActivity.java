/*
 * Opens a fixed store page in a WebView for buying devices and shows a progress dialog until a
 * page finishes loading. bindView configures and loads the WebView and then shows the dialog,
 * which onPageFinished dismisses. The hardware back key steps back through the WebView history; on
 * the first page it sends a refresh broadcast and closes the screen. Certificate errors cancel the
 * load.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvetra.root.BaseActivity;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.Statistics;

public class SmartBuyEquipmentActivity extends BaseActivity {
	private WebView webView;

	private String buyUrl;

	@Override
	public void bindView() {
		super.bindView();
		this.setTitle(R.drawable.ym_any_back, "购买设备", 0);
		initWebView();
		initExtras();
		// The dialog is shown after loadUrl has already been called. It stays until onPageFinished
		// dismisses it.
		ProgressDialogUtils.show(this, "", false);
	}

	@Override
	public void leftIconAction(View v) {
		// The title back icon closes the screen straight away, with no history step and no refresh
		// broadcast, unlike the back key.
		super.leftIconAction(v);
		finish();
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.web_webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);// js交互
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(true);
		settings.setBuiltInZoomControls(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);// 支持缩放
		settings.setDisplayZoomControls(false); // 是否显示缩放按钮
		webView.requestFocus();
		webView.setWebViewClient(new BuyDeviceWebViewClient());

		// The URL is kept in a field so shouldOverrideUrlLoading can compare against it.
		buyUrl = "http://broadlink.m.tmall.com/shop/shop_auction_search.htm?suid=2386376620&scid=1051318172";
		webView.loadUrl(buyUrl);
		LogUtils.info("dawn", "设备购买url" + buyUrl);
		Statistics.onEvent(this, "znjj_buy");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private class BuyDeviceWebViewClient extends WebViewClient {

		// 加载页面准备开始
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

		}

		// 加载页面出错时
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Only logs the failure, with no other handling.
			LogUtils.info("dawn", "BuyDeviceActivity errorCode:--" + errorCode
					+ "--description:--" + description
					+ "--failingUrl:--" + failingUrl);
		}

		// 证书校验失败时拒绝加载
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			handler.cancel();
		}

		// 加载页面结束
		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs on every finished page, including later navigations, not only the first one.
			ProgressDialogUtils.dismiss();
			LogUtils.info("dawn", "BuyDeviceActivity ======返回url====" + url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtils.info("dawn", "BuyDeviceActivity website= " + url);
			// Both branches return false, so the WebView loads every URL itself, whether or not it
			// is the start page; this method only logs.
			if (buyUrl.equals(url)) {
				return false;
			}
			return false;
		}
	}

	// 返回键处理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With no history left, the refresh broadcast goes out before finish(), and the key still
		// reaches the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				sendRefreshBroadcast();
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends an implicit broadcast with the action com.EquipmentListFragment.HomeReceiver and the
	 * "command" extra set to "refresh". A receiver must register for that action to get it.
	 */
	private void sendRefreshBroadcast() {
		Intent refreshIntent = new Intent();
		refreshIntent.setAction("com.EquipmentListFragment.HomeReceiver");
		refreshIntent.putExtra("command", "refresh");
		this.sendBroadcast(refreshIntent);
	}

	private void initExtras() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_smart_buy_equipment;
	}

}
