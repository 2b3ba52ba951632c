/*
 * Shows a titled page whose web view loads Constant.socket_id_url, and closes when the back icon
 * is tapped.
 */
package com.ctc.itv.melvetra;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.melvetra.content.Constant;
import com.melvetra.root.BaseActivity;

public class SocketTypeActivity extends BaseActivity {
	private WebView webView;
	private ImageView leftIconView;

	@Override
	public void leftIconAction(View view) {
		finish();
	}

	@Override
	public void bindView() {
		super.bindView();
		setContentView(R.layout.socket_smarll);
		setTitle(R.drawable.ym_any_back, "选择购买设备", 0);
		leftIconView = (ImageView) findViewById(com.ctc.itv.melvetra.R.id.left_icon);
		webView = (WebView) findViewById(com.ctc.itv.melvetra.R.id.socket_webview);
		// initData loads the URL into webView, so it runs only after the view has been found.
		initData();
	}

	@Override
	public void initData() {
		super.initData();
		webView.loadUrl(Constant.socket_id_url);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.socket_smarll;
	}
}
