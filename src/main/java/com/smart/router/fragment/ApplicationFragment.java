package com.smart.router.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ctc.itv.melvetra.MenuActivity;
import com.melvetra.config.AppConfig;
import com.melvetra.utils.SharePrefUtils;

/**
 * The application tab: the current gateway's plugin market (https://<ServerURL1>/plugin/market
 * with the token and the gateway's MAC). Back goes back through the market's pages; on its first
 * page it leaves (exitOnBack) or asks the main screen whether to close.
 */
public class ApplicationFragment extends BaseFragment {
	private final boolean exitOnBack;
	private WebView webView;

	public ApplicationFragment() {
		this(false);
	}

	public ApplicationFragment(boolean exitOnBack) {
		super();
		this.exitOnBack = exitOnBack;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webView = new WebView(inflater.getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		if (AppConfig.currentGateway == null) {
			showToast("请先绑定网关");
		} else {
			webView.loadUrl("https://" + AppConfig.currentGateway.getServerURL1() + "/plugin/market?token="
					+ SharePrefUtils.getString("access_token", "") + "&MAC=" + AppConfig.currentGateway.getMac());
		}
		rootView = webView;
		return rootView;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else if (exitOnBack) {
			getActivity().finish();
		} else {
			((MenuActivity) getActivity()).showExitDialog();
		}
		return true;
	}
}
