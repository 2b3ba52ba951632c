package com.garrevan.lib.widget.page;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分页加载列表的适配器：滚到底时 InfiniteScrollListView 调用 onScrollNext 取下一页；
 * 取数期间 lock()，取完以 notifyHasMore() 或 notifyEndOfList() 解锁。
 */
public abstract class InfiniteScrollListAdapter extends BaseAdapter {

	protected static final String TAG = "InfiniteScrollListAdapter";

	private boolean locked = false;

	private boolean hasMore = true;

	private InfiniteScrollListView.LoadingMode loadingMode = InfiniteScrollListView.LoadingMode.SCROLL_TO_BOTTOM;

	public abstract void onScrollNext();

	public abstract View getInfiniteScrollListView(int index, View convertView, ViewGroup parent);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getInfiniteScrollListView(position, convertView, parent);
	}

	public void lock() {
		locked = true;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean hasMore() {
		return hasMore;
	}

	public void notifyHasMore() {
		hasMore = true;
		locked = false;
	}

	public void notifyEndOfList() {
		hasMore = false;
		locked = false;
	}

	public InfiniteScrollListView.LoadingMode getLoadingMode() {
		return loadingMode;
	}

	public void setLoadingMode(InfiniteScrollListView.LoadingMode loadingMode) {
		this.loadingMode = loadingMode;
		if (loadingMode != InfiniteScrollListView.LoadingMode.SCROLL_NONE) {
			hasMore = true;
		}
	}
}
