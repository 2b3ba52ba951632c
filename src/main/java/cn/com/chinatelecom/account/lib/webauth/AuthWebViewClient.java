package cn.com.chinatelecom.account.lib.webauth;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Follows the sign-in page: the return address (pageUrl) carries the result in its parameters. */
final class AuthWebViewClient extends WebViewClient {
	private final AuthWebView webView;

	AuthWebViewClient(AuthWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (!webView.finished && webView.pageUrl != null && url.startsWith(webView.pageUrl)) {
			webView.dispatchResult(AuthWebView.parseUrlParams(url));
			return true;
		}
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (webView.callback != null) {
			webView.callback.showProgress();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (webView.callback != null) {
			webView.callback.hideProgress();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if (!webView.finished) {
			webView.dispatchError();
		}
	}
}
