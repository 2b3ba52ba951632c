package com.ctc.melvetra.itv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages side by side, each as wide as the pager; a sideways drag moves them and on release the
 * pager settles on the nearest page and tells its listeners.
 */
public class HorizontalPager extends ViewGroup {

	public interface OnScrollListener {
		/** A scroll step, with the MotionEvent action that caused it. */
		void onScroll(int action);

		void onViewScrollFinished(int currentPage);
	}

	private final List<OnScrollListener> onScrollListeners = new ArrayList<OnScrollListener>();
	private int mCurrentPage;
	private float lastX;
	private float downX;
	private boolean dragging;
	private final int touchSlop;

	public HorizontalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void addOnScrollListener(OnScrollListener listener) {
		onScrollListeners.add(listener);
	}

	public int getmCurrentPage() {
		return mCurrentPage;
	}

	/** Shows page (clamped to the pages there are) and tells the listeners. */
	public void snapToPage(int page) {
		mCurrentPage = Math.max(0, Math.min(page, getChildCount() - 1));
		scrollTo(mCurrentPage * getWidth(), 0);
		for (OnScrollListener listener : onScrollListeners) {
			listener.onViewScrollFinished(mCurrentPage);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		scrollTo(mCurrentPage * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			dragging = Math.abs(event.getX() - downX) > touchSlop;
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (lastX - event.getX()), 0);
			lastX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			int width = Math.max(getWidth(), 1);
			snapToPage((getScrollX() + width / 2) / width);
			break;
		default:
			break;
		}
		for (OnScrollListener listener : onScrollListeners) {
			listener.onScroll(action);
		}
		return true;
	}
}
