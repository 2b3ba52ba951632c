package com.garrevan.lib.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 可下拉刷新、上拉加载的列表：拉动表头松开后调用 onRefresh，滚到底部时调用 onLoadMore。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 表头：提示文字与进度条，高度随下拉变化。 */
	public static class Header extends LinearLayout {
		final TextView hint;
		final ProgressBar progressBar;

		Header(Context context) {
			super(context);
			setOrientation(HORIZONTAL);
			progressBar = new ProgressBar(context);
			hint = new TextView(context);
			addView(progressBar);
			addView(hint);
			setVisiableHeight(0);
		}

		public void setVisiableHeight(int height) {
			ViewGroup.LayoutParams lp = getLayoutParams();
			if (lp == null) {
				setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Math.max(height, 0)));
			} else {
				lp.height = Math.max(height, 0);
				setLayoutParams(lp);
			}
		}

		public int getVisiableHeight() {
			return getLayoutParams() == null ? 0 : getLayoutParams().height;
		}
	}

	/** 表尾：0 普通，1 松开加载，2 加载中。 */
	public static class Footer extends LinearLayout {
		final TextView content;

		Footer(Context context) {
			super(context);
			content = new TextView(context);
			addView(content);
		}

		public void setState(int state) {
			content.setText(state == 2 ? "..." : "");
		}
	}

	private final Header mHeaderView;
	private final Footer mFooterView;
	private IXListViewListener listener;
	private float lastY = -1;
	private boolean refreshing = false;
	private boolean loading = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderView = new Header(context);
		mFooterView = new Footer(context);
		addHeaderView(mHeaderView);
		addFooterView(mFooterView);
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public Header getmHeaderView() { return mHeaderView; }
	public Footer getmFooterView() { return mFooterView; }
	public TextView getXlistview_header_hint_textview() { return mHeaderView.hint; }
	public ProgressBar getProgressBar() { return mHeaderView.progressBar; }
	public TextView getFooterTextContent() { return mFooterView.content; }

	public void stopRefresh() {
		refreshing = false;
		mHeaderView.setVisiableHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		mFooterView.setState(0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0 && (deltaY > 0 || mHeaderView.getVisiableHeight() > 0)) {
				mHeaderView.setVisiableHeight(mHeaderView.getVisiableHeight() + (int) (deltaY / 2));
			}
			break;
		default:
			if (!refreshing && mHeaderView.getVisiableHeight() > 60 && listener != null) {
				refreshing = true;
				listener.onRefresh();
			} else if (!refreshing) {
				mHeaderView.setVisiableHeight(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (!loading && listener != null && totalItemCount > 2 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			loading = true;
			mFooterView.setState(2);
			listener.onLoadMore();
		}
	}
}
