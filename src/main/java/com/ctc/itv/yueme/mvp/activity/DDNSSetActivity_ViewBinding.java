/*
 * Binds DDNSSetActivity's toolbar, rows, text views, editors, on/off icon and delete button, and
 * routes three of them to click handlers. The constructor looks up each id under a root view and
 * assigns the result to the matching activity field. The toolbar right button goes to rightClick,
 * the on/off icon to onoffClick, and the delete view to delClick, each through a debounced
 * listener. unbind clears the fields and detaches those listeners, and fails if it is called a
 * second time.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class DDNSSetActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private DDNSSetActivity target;

  /**
   * The three click sources are kept so their listeners can be removed in unbind.
   */
  private View rightView;

  private View onoffView;

  private View delView;
  @UiThread
  public DDNSSetActivity_ViewBinding(DDNSSetActivity target) {
    // The lookup root is the window's decor view, so the activity's layout must already be
    // inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DDNSSetActivity_ViewBinding(final DDNSSetActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws, with the quoted field name in the message, so
    // every one of these views must exist in the layout.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'title'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'right' and method 'rightClick'");
    target.right = Utils.castView(view, R.id.toolbar_right, "field 'right'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightClick(p0);
      }
    });
    // All five rows are bound whatever the gateway level, because initData hides them at run time
    // rather than leaving them out.
    target.rl_service = Utils.findRequiredViewAsType(source, R.id.rl_service, "field 'rl_service'", RelativeLayout.class);
    target.rl_port = Utils.findRequiredViewAsType(source, R.id.rl_port, "field 'rl_port'", RelativeLayout.class);
    target.rl_yu = Utils.findRequiredViewAsType(source, R.id.rl_yu, "field 'rl_yu'", RelativeLayout.class);
    target.rl_host = Utils.findRequiredViewAsType(source, R.id.rl_host, "field 'rl_host'", RelativeLayout.class);
    target.rl_ip = Utils.findRequiredViewAsType(source, R.id.rl_ip, "field 'rl_ip'", RelativeLayout.class);
    // The view with id onoff becomes ddns_onoff and also receives the toggle handler, so the icon
    // and its click target are one view.
    view = Utils.findRequiredView(source, R.id.onoff, "field 'ddns_onoff' and method 'onoffClick'");
    target.ddns_onoff = Utils.castView(view, R.id.onoff, "field 'ddns_onoff'", ImageView.class);
    onoffView = view;
    // Debouncing keeps a quick double tap from flipping enabled twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onoffClick(p0);
      }
    });
    target.ddns_service = Utils.findRequiredViewAsType(source, R.id.ddns_service, "field 'ddns_service'", TextView.class);
    target.ddns_port = Utils.findRequiredViewAsType(source, R.id.ddns_port, "field 'ddns_port'", TextView.class);
    target.ddns_yu = Utils.findRequiredViewAsType(source, R.id.ddns_yu, "field 'ddns_yu'", TextView.class);
    target.ddns_host = Utils.findRequiredViewAsType(source, R.id.ddns_host, "field 'ddns_host'", TextView.class);
    target.ddns_ip = Utils.findRequiredViewAsType(source, R.id.ddns_ip, "field 'ddns_ip'", TextView.class);
    // The editors and the read-only text views are bound side by side. Which set is visible is
    // decided in initData.
    target.ddns_port_et = Utils.findRequiredViewAsType(source, R.id.ddns_port_et, "field 'ddns_port_et'", EditText.class);
    target.ddns_username = Utils.findRequiredViewAsType(source, R.id.ddns_username, "field 'ddns_username'", EditText.class);
    target.ddns_pwd = Utils.findRequiredViewAsType(source, R.id.ddns_pwd, "field 'ddns_pwd'", EditText.class);
    target.ddns_yu_et = Utils.findRequiredViewAsType(source, R.id.ddns_yu_et, "field 'ddns_yu_et'", EditText.class);
    target.ddns_host_et = Utils.findRequiredViewAsType(source, R.id.ddns_host_et, "field 'ddns_host_et'", EditText.class);
    // The delete view is bound even when hidden for a new entry. Its handler opens the
    // confirmation dialog.
    view = Utils.findRequiredView(source, R.id.ddns_del, "field 'ddns_del' and method 'delClick'");
    target.ddns_del = Utils.castView(view, R.id.ddns_del, "field 'ddns_del'", TextView.class);
    delView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DDNSSetActivity target = this.target;
    // The check comes before any clearing, so a second call changes nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.title = null;
    target.right = null;
    target.rl_service = null;
    target.rl_port = null;
    target.rl_yu = null;
    target.rl_host = null;
    target.rl_ip = null;
    target.ddns_onoff = null;
    target.ddns_service = null;
    target.ddns_port = null;
    target.ddns_yu = null;
    target.ddns_host = null;
    target.ddns_ip = null;
    target.ddns_port_et = null;
    target.ddns_username = null;
    target.ddns_pwd = null;
    target.ddns_yu_et = null;
    target.ddns_host_et = null;
    target.ddns_del = null;

    // Detaching the listeners removes their reference to the activity.
    rightView.setOnClickListener(null);
    rightView = null;
    onoffView.setOnClickListener(null);
    onoffView = null;
    delView.setOnClickListener(null);
    delView = null;
  }
}
