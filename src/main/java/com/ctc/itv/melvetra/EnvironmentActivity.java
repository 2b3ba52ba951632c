/*
 * Shows the page at Constant.bl_environment_id_url in a WebView, with a back icon that finishes
 * the activity.
 */
package com.ctc.itv.melvetra;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.melvetra.content.Constant;
import com.melvetra.root.BaseActivity;

public class EnvironmentActivity extends BaseActivity {

	private WebView webView;
	private ImageView leftIconView;
	

	@Override
	public void bindView() {
		super.bindView();
		setContentView(R.layout.socket_smarll);
		setTitle(R.drawable.ym_any_back, "选择购买设备", 0);
		leftIconView = (ImageView) findViewById(R.id.left_icon);
		webView = (WebView) findViewById(R.id.socket_webview);
		// initData is called here, after webView is found, because it loads the URL into it.
		initData();

	}
	@Override
	public void initData() {
		super.initData();
		this.webView.loadUrl(Constant.bl_environment_id_url);
	}

	@Override
	public void leftIconAction(View v) {
		this.finish();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.socket_smarll;
	}
}
