/*
 * Connects ToolboxActivity's mRecyclerView field to the RecyclerView with id recyclerView and
 * nulls it again in unbind. When only the activity is given, the view is looked up under the
 * window's decor view.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class ToolboxActivity_ViewBinding implements Unbinder
{
  private ToolboxActivity target;
  
  @UiThread
  public ToolboxActivity_ViewBinding(ToolboxActivity target)
  {
    this(target, target.getWindow().getDecorView());
  }
  
  @UiThread
  public ToolboxActivity_ViewBinding(ToolboxActivity target, View source)
  {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    ToolboxActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRecyclerView = null;
  }
}
