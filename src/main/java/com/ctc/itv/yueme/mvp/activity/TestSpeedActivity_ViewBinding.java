/*
 * Finds the thirteen annotated views of TestSpeedActivity in the layout and assigns them to its
 * fields. It wires the test button to confirmBtn and the retry text to reDataClick. The two
 * clickable views are kept in testView and noDataBtnView so unbind can detach their listeners
 * after nulling every field. Binding happens in the constructor, and unbind may run only once.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.customview.PanelView.DashboardView;

public class TestSpeedActivity_ViewBinding implements Unbinder {
  private TestSpeedActivity target;
  
  /**
   * Kept only so unbind can remove the listener it attached to the test button.
   */
  private View testView;
  
  private View noDataBtnView;
  
  @UiThread
  public TestSpeedActivity_ViewBinding(TestSpeedActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }
  
  @UiThread
  public TestSpeedActivity_ViewBinding(final TestSpeedActivity target, View source) {
    this.target = target;
    
    // Each lookup throws if the id is missing or the view is not of the requested type, so a
    // layout mismatch shows up at bind time.
    target.rl_text = Utils.findRequiredViewAsType(source, R.id.rl_text, "field 'rl_text'", RelativeLayout.class);
    target.rl_progress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rl_progress'", RelativeLayout.class);
    target.speed_ava = Utils.findRequiredViewAsType(source, R.id.speed_ava, "field 'speed_ava'", TextView.class);
    target.speed_max = Utils.findRequiredViewAsType(source, R.id.speed_max, "field 'speed_max'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.progress_text = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'progress_text'", TextView.class);
    // The view is looked up once and used for both the field and the click listener. The
    // description names both so that an error message identifies them.
    View view = Utils.findRequiredView(source, R.id.test, "field 'test' and method 'confirmBtn'");
    target.test = Utils.castView(view, R.id.test, "field 'test'", TextView.class);
    testView = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the main thread
    // re-enables clicking, then forwards the click to confirmBtn.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmBtn(v);
      }
    });
    target.img_pin = Utils.findRequiredViewAsType(source, R.id.img_pin, "field 'img_pin'", ImageView.class);
    target.dashboardView = Utils.findRequiredViewAsType(source, R.id.dashboardView, "field 'dashboardView'", DashboardView.class);
    target.rl_speed = Utils.findRequiredViewAsType(source, R.id.rl_speed, "field 'rl_speed'", RelativeLayout.class);
    target.mRlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'mRlNoData'", RelativeLayout.class);
    target.mTvNodataDes = Utils.findRequiredViewAsType(source, R.id.tv_no_data_des, "field 'mTvNodataDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_no_data_btn, "field 'mTvNodataBtn' and method 'reDataClick'");
    target.mTvNodataBtn = Utils.castView(view, R.id.tv_no_data_btn, "field 'mTvNodataBtn'", TextView.class);
    noDataBtnView = view;
    // Same debounced pattern, forwarding retry clicks to reDataClick.
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.reDataClick(v);
      }
    });
    
  }

  @Override
  @CallSuper
  public void unbind() {
    TestSpeedActivity target = this.target;
    // Throws on a second call, since target is nulled just below.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_text = null;
    target.rl_progress = null;
    target.speed_ava = null;
    target.speed_max = null;
    target.progressBar = null;
    target.progress_text = null;
    target.test = null;
    target.img_pin = null;
    target.dashboardView = null;
    target.rl_speed = null;
    target.mRlNoData = null;
    target.mTvNodataDes = null;
    target.mTvNodataBtn = null;

    // The listeners are removed so the views stop calling back into the activity after unbinding.
    testView.setOnClickListener(null);
    testView = null;
    noDataBtnView.setOnClickListener(null);
    noDataBtnView = null;
  }
}
