/*
 * A WebView with JavaScript turned on that loads an authorization page and reports the outcome to
 * an AuthListener. A caller calls setConfig before refreshAuthUrl, which stamps the current time,
 * has the parameters recompute their sign and builds authUrl. dispatchResult and dispatchError
 * forward to the listener only when one is set.
 */
package cn.com.chinatelecom.account.lib.webauth;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import cn.com.chinatelecom.account.lib.apk.AuthParams;

public final class AuthWebView extends WebView {

	AuthListener callback;
	String authUrl;
	String loginUrl = "http://e.189.cn/wap/login.do";
	String centreUrl = "http://e.189.cn/wap/centre.do";
	private final String oauthUrl = "https://open.e.189.cn/api/oauth2/accessSuitToken.do";
	String pageUrl;
	Context context = null;
	/**
	 * Public flag that LoginCallback sets to true once a result or error has been delivered.
	 */
	public boolean finished = false;
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat(
			"yyyyMMddHHmmss");

	protected final void dispatchResult(Bundle result) {
		if (callback != null) {
			callback.onResult(result);
		}
	}

	protected final void dispatchError() {
		if (callback != null) {
			callback.onError();
		}
	}

	/**
	 * The field is initialized before the constructor body runs, so setWebViewClient gets a ready
	 * client.
	 */
	private WebViewClient client = new AuthWebViewClient(this);

	public AuthWebView(Context context) {
		super(context);
		this.context = context;
		this.getSettings().setJavaScriptEnabled(true);
		this.setWebViewClient(client);
	}

	public final void setUrl(String url) {
		this.pageUrl = url;
	}

	public final void refreshAuthUrl() {

		String clientId = apiConfig.appId;

		String timestamp = timeFormat.format(Calendar.getInstance().getTime());
		// The timestamp is stored before computeSign, so the sign is computed with the new time in
		// place.
		apiConfig.timeStamp = timestamp;
		apiConfig.computeSign();

		authUrl = oauthUrl + "?clientId=" + clientId + "&timeStamp="
				+ timestamp + "&sign=" + apiConfig.sign;
	}

	AuthParams apiConfig;

	public final void setConfig(AuthParams params) {
		this.apiConfig = params;
	}

	public final void loadAuthPage(String fullUrl) {
		this.loadUrl(fullUrl);
	}

	public final void setCallback(AuthListener callback) {
		this.callback = callback;
	}

	/**
	 * Fragment pairs go in after query pairs and overwrite equal keys, so ?a=1&b=2#b=3 gives a=1
	 * and b=3.
	 */
	public static Bundle parseUrlParams(String url) {
		Uri uri = Uri.parse(url);
		String query = uri.getQuery();
		Bundle bundleA = parseQuery(query);
		String fragment = uri.getFragment();
		Bundle bundleB = parseQuery(fragment);
		bundleA.putAll(bundleB);
		return bundleA;
	}

	private static Bundle parseQuery(String query) {
		Bundle bundle = new Bundle();
		if (query != null) {
			String[] params = query.split("&");
			for (String param : params) {
				// Limit 2 keeps any later '=' in the value, so "k=a=b" maps k to "a=b", "k="
				// stores an empty value, and a bare "k" is skipped.
				String[] thisParam = param.split("=", 2);
				if (2 == thisParam.length) {
					bundle.putString(thisParam[0], thisParam[1]);
				}
			}
			return bundle;
		}
		return bundle;
	}
}
