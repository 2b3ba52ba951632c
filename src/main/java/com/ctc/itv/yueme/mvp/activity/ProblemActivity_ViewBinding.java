/*
 * Attaches the WebView with id webView_help in the activity's layout to ProblemActivity's
 * webView_help field, and clears that field in unbind. The one-argument constructor searches under
 * the window's decor view, so the content view must already be set.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class ProblemActivity_ViewBinding implements Unbinder {
  private ProblemActivity target;
  
  @UiThread
  public ProblemActivity_ViewBinding(ProblemActivity target) {
    this(target, target.getWindow().getDecorView());
  }
  
  @UiThread
  public ProblemActivity_ViewBinding(ProblemActivity target, View source) {
    this.target = target;
    
    target.webView_help = Utils.findRequiredViewAsType(source, R.id.webView_help, "field 'webView_help'",WebView.class );
  }
  
  @Override
  @CallSuper
  public void unbind() {
    ProblemActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding may be unbound exactly
    // once.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.webView_help = null;
  }
}
