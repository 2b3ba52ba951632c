/*
 * A vertical pull-to-refresh container whose scrolling content is an InternalListView holding a
 * reference back to it. Every constructor turns off scrolling while a refresh is running.
 * Context-menu info is read from the inner list.
 */
package com.ctc.melvetra.itv.http.opensource;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;

import com.ctc.itv.melvetra.DrawableIds;

public class ScaleStickyListView extends PullToRefreshAdapterBase<StickyListHeadersListView> {
	public ScaleStickyListView(Context context) {
		super(context);
		setScrollingWhileRefreshingEnabled(false);
	}

	public ScaleStickyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScrollingWhileRefreshingEnabled(false);
	}

	public ScaleStickyListView(Context context, Mode mode) {
		super(context, mode);
		setScrollingWhileRefreshingEnabled(false);
	}

	@Override
	public Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected final StickyListHeadersListView createRefreshableView(Context context, AttributeSet attrs) {
		StickyListHeadersListView lv = new InternalListView(this, context, attrs);
		// The inner list gets the platform's standard list id, android.R.id.list.
		lv.setId(android.R.id.list);
		lv.setSelector(DrawableIds.tv_d_null);
		return lv;
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		// The cast depends on the refreshable view being the InternalListView made in
		// createRefreshableView, which is final.
		return ((InternalListView) getRefreshableView()).getContextMenuInfo();
	}

}
