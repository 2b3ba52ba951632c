package com.ctc.melvetra.itv.http.opensource;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A layout around one scrolling view (the refreshable view) that asks its listener for more when
 * the user pulls past the view's end (or start, by mode); the listener calls onRefreshComplete
 * when the new rows are in.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public enum Orientation {
		VERTICAL, HORIZONTAL
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private T refreshableView;
	private Mode mode = Mode.PULL_FROM_END;
	private OnRefreshListener<T> onRefreshListener;
	private boolean refreshing;
	private boolean scrollingWhileRefreshingEnabled;
	private boolean pulling;
	private float downY;
	private final int touchSlop;

	public PullToRefreshBase(Context context) {
		this(context, (AttributeSet) null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(getPullToRefreshScrollDirection() == Orientation.VERTICAL ? VERTICAL : HORIZONTAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public PullToRefreshBase(Context context, Mode mode) {
		this(context);
		this.mode = mode;
	}

	public abstract Orientation getPullToRefreshScrollDirection();

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the view shows its first item at the top. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the view shows its last item at the bottom. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setScrollingWhileRefreshingEnabled(boolean enabled) {
		scrollingWhileRefreshingEnabled = enabled;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/** Ends the refresh the listener was asked for. */
	public final void onRefreshComplete() {
		refreshing = false;
	}

	/** Starts a refresh as a pull would: the listener is called once until onRefreshComplete. */
	public final void setRefreshing() {
		if (!refreshing && onRefreshListener != null) {
			refreshing = true;
			onRefreshListener.onRefresh(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED || (refreshing && !scrollingWhileRefreshingEnabled)) {
			return refreshing;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - downY;
			boolean fromStart = dy > touchSlop && isReadyForPullStart() && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH);
			boolean fromEnd = -dy > touchSlop && isReadyForPullEnd() && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH);
			pulling = fromStart || fromEnd;
			break;
		default:
			break;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (pulling && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			pulling = false;
			if (action == MotionEvent.ACTION_UP) {
				setRefreshing();
			}
			return true;
		}
		return pulling || super.onTouchEvent(event);
	}
}
