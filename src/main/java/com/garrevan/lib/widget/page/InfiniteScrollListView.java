package com.garrevan.lib.widget.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分页加载的列表：按 LoadingMode 滚到底（或顶）时向 InfiniteScrollListAdapter 要下一页，
 * 加载期间在表尾显示 loadingView。
 */
public class InfiniteScrollListView extends ListView implements AbsListView.OnScrollListener {

	public enum LoadingMode {
		SCROLL_TO_TOP, SCROLL_TO_BOTTOM, SCROLL_NONE
	}

	public enum StopPosition {
		START_OF_LIST, END_OF_LIST, REMAIN_UNCHANGED
	}

	private LoadingMode loadingMode = LoadingMode.SCROLL_TO_BOTTOM;

	private StopPosition stopPosition = StopPosition.REMAIN_UNCHANGED;

	private View loadingView;

	public InfiniteScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public void setLoadingMode(LoadingMode loadingMode) {
		this.loadingMode = loadingMode;
	}

	public void setStopPosition(StopPosition stopPosition) {
		this.stopPosition = stopPosition;
	}

	public void setLoadingView(View loadingView) {
		this.loadingView = loadingView;
		addFooterView(loadingView, null, false);
	}

	/** 没有更多数据：去掉加载中的表尾，并按 stopPosition 定位。 */
	public void endOfList() {
		if (loadingView != null) {
			removeFooterView(loadingView);
		}
		if (stopPosition == StopPosition.START_OF_LIST) {
			setSelection(0);
		} else if (stopPosition == StopPosition.END_OF_LIST && getCount() > 0) {
			setSelection(getCount() - 1);
		}
	}

	private InfiniteScrollListAdapter infiniteAdapter() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof android.widget.HeaderViewListAdapter) {
			adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof InfiniteScrollListAdapter ? (InfiniteScrollListAdapter) adapter : null;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		InfiniteScrollListAdapter adapter = infiniteAdapter();
		if (adapter == null || adapter.isLocked() || loadingMode == LoadingMode.SCROLL_NONE
				|| adapter.getLoadingMode() == LoadingMode.SCROLL_NONE) {
			return;
		}
		if (!adapter.hasMore()) {
			endOfList();
			return;
		}
		boolean atEnd = loadingMode == LoadingMode.SCROLL_TO_BOTTOM
				? firstVisibleItem + visibleItemCount >= totalItemCount
				: firstVisibleItem == 0;
		if (atEnd && visibleItemCount > 0) {
			adapter.onScrollNext();
		}
	}
}
