package com.ctc.melvetra.itv.http.opensource;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;

/** Pull-to-refresh around a list: ready to pull at its first and last rows; the empty view goes to the list. */
public abstract class PullToRefreshAdapterBase<T extends AbsListView> extends PullToRefreshBase<T> {

	public PullToRefreshAdapterBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshAdapterBase(Context context, Mode mode) {
		super(context, mode);
	}

	@Override
	protected boolean isReadyForPullStart() {
		T list = getRefreshableView();
		return list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		T list = getRefreshableView();
		Adapter adapter = list.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		int last = list.getChildCount() - 1;
		return list.getLastVisiblePosition() >= adapter.getCount() - 1 && last >= 0
				&& list.getChildAt(last).getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	/** The empty view is shown by the list itself. */
	public void setEmptyView(View emptyView) {
		T list = getRefreshableView();
		if (list instanceof ViewMethodAccessor) {
			((ViewMethodAccessor) list).setEmptyViewInternal(emptyView);
		} else {
			list.setEmptyView(emptyView);
		}
	}
}
