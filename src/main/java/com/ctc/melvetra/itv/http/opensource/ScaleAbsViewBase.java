package com.ctc.melvetra.itv.http.opensource;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * A stretching wrapper (ScaleBase) around a list or grid: it stretches when pulled past the first
 * or last row, and its empty view is the wrapped list's own.
 */
public abstract class ScaleAbsViewBase<T extends AbsListView> extends ScaleBase<T> {

	public ScaleAbsViewBase(Context context) {
		super(context);
	}

	public ScaleAbsViewBase(Context context, int mode) {
		super(context, mode);
	}

	public ScaleAbsViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEmptyView(View emptyView) {
		if (scaleableView instanceof ViewMethodAccessor) {
			((ViewMethodAccessor) scaleableView).setEmptyViewInternal(emptyView);
		} else {
			scaleableView.setEmptyView(emptyView);
		}
	}

	@Override
	protected boolean isReadyForPullDown() {
		return scaleableView.getChildCount() == 0
				|| (scaleableView.getFirstVisiblePosition() == 0 && scaleableView.getChildAt(0).getTop() >= 0);
	}

	@Override
	protected boolean isReadyForPullUp() {
		int last = scaleableView.getChildCount() - 1;
		return last < 0 || (scaleableView.getLastVisiblePosition() == scaleableView.getCount() - 1
				&& scaleableView.getChildAt(last).getBottom() <= scaleableView.getHeight());
	}
}
