package com.garrevan.lib.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 带加载进度的 WebView：加载中显示进度条，完成后隐藏。
 */
public class ProgressWebView extends WebView {

	private ProgressBar progressbar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		this(context, attrs, new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal));
	}

	public ProgressWebView(Context context, AttributeSet attrs, ProgressBar progressbar) {
		super(context, attrs);
		this.progressbar = progressbar;
		if (progressbar != null) {
			addView(progressbar);
		}
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (ProgressWebView.this.progressbar != null) {
					ProgressWebView.this.progressbar.setProgress(newProgress);
					ProgressWebView.this.progressbar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}
}
