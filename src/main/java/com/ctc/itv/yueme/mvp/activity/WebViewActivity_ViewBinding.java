/*
 * Looks up the WebView under the activity's window and assigns it to WebViewActivity.mWebView,
 * failing if that view is missing; unbind clears it once and throws on a repeat call.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity mTarget;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.mTarget = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView_main, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.mTarget;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.mTarget = null;

    // Clearing the field drops the activity's reference to the WebView.
    target.mWebView = null;
  }
}
