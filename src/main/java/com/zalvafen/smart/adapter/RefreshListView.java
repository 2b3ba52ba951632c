package com.zalvafen.smart.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可下拉刷新、滑到底加载更多的列表。列表头、尾各占一行，所以数据行的位置要减一
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface IOnRefreshListener {
		void OnRefresh();
	}

	public interface IOnLoadMoreListener {
		void OnLoadMore();
	}

	private static final int PULL_DISTANCE = 80;
	private final TextView header;
	private final TextView footer;
	private IOnRefreshListener refreshListener;
	private IOnLoadMoreListener loadMoreListener;
	private boolean refreshing;
	private boolean loading;
	private boolean noMore;
	private float downY = -1;

	public RefreshListView(Context context) {
		this(context, null);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = row(context, "下拉刷新");
		footer = row(context, "加载更多");
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	private static TextView row(Context context, String text) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 24, 0, 24);
		view.setText(text);
		return view;
	}

	public void setOnRefreshListener(IOnRefreshListener listener) {
		this.refreshListener = listener;
	}

	public void setOnLoadMoreListener(IOnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setText("下拉刷新");
	}

	/** noMore 为 true 时表示已全部加载，不再触发加载更多 */
	public void onLoadMoreComplete(boolean noMore) {
		loading = false;
		this.noMore = noMore;
		footer.setText(noMore ? "已全部加载" : "加载更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE && !refreshing && refreshListener != null) {
				refreshing = true;
				noMore = false;
				header.setText("正在刷新...");
				refreshListener.OnRefresh();
			}
			downY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 2 && firstVisibleItem + visibleItemCount >= totalItemCount && !loading && !noMore
				&& !refreshing && loadMoreListener != null) {
			loading = true;
			footer.setText("正在加载...");
			loadMoreListener.OnLoadMore();
		}
	}
}
