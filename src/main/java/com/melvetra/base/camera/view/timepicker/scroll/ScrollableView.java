package com.melvetra.base.camera.view.timepicker.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖向拖动的控件：拖动时按行移动，松手时通知 ScrollListener
 */
public abstract class ScrollableView extends View {

	public interface ScrollListener {
		void onScrollEnd(View view);
	}

	private ScrollListener scrollListener;
	private float lastY;

	public ScrollableView(Context context) {
		super(context);
	}

	public ScrollableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	/** 行高，拖动满一行移动一格 */
	protected abstract int getRowHeight();

	/** 移动若干行，正数向后 */
	protected abstract void scrollRows(int rows);

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int rows = (int) ((lastY - event.getY()) / getRowHeight());
			if (rows != 0) {
				scrollRows(rows);
				lastY -= rows * getRowHeight();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (scrollListener != null) {
				scrollListener.onScrollEnd(this);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
