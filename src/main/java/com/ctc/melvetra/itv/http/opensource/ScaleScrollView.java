/*
 * Hosts a ScrollView inside the ScaleBase container and answers the edge checks that the container
 * uses. createScaleableView builds an inner InternalScrollView. isReadyForPullDown and
 * isReadyForPullUp report whether the content sits at its top or bottom edge. Both scale callbacks
 * go straight to onScaleComplete.
 */
package com.ctc.melvetra.itv.http.opensource;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.ctc.itv.melvetra.R;

public class ScaleScrollView extends ScaleBase<ScrollView> {

	/**
	 * Every constructor installs this listener, so a scale in either direction ends by calling
	 * onScaleComplete and does nothing else.
	 */
	private final OnScaleListener defaultOnRefreshListener = new OnScaleListener() {
		@Override
		public void onScaleUp() {
			onScaleComplete();
		}

		@Override
		public void onScaleDown() {
			onScaleComplete();
		}
	};

	public ScaleScrollView(Context context) {
		super(context);
		setOnScaleListener(defaultOnRefreshListener);
	}

	public ScaleScrollView(Context context, int mode) {
		super(context, mode);
		setOnScaleListener(defaultOnRefreshListener);
	}

	public ScaleScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScaleListener(defaultOnRefreshListener);
	}

	@Override
	protected ScrollView createScaleableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new InternalScrollView(context, attrs);
		scrollView.setId(R.id.scrollview);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		// Ready only when scrolled fully to the top; a scrollY of 1 already rejects the pull.
		return scaleableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		ScrollView sv = getScaleableView();
		int scrollY = sv.getScrollY(), height = sv.getHeight();
		// True when the viewport bottom meets or passes the bottom of the first child. For example,
		// child 1500, height 600 and scrollY 900 give 0. This requires the ScrollView to hold a
		// child.
		return scrollY + height - sv.getChildAt(0).getHeight() >= 0;
	}

	class InternalScrollView extends ScrollView {

		/**
		 * Touch position recorded at ACTION_DOWN; each ACTION_MOVE measures its distance from this
		 * point, not from the previous move.
		 */
		private float lastX;
		private float lastY;

		public InternalScrollView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.lastX = ev.getX();
				this.lastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float absX = Math.abs(ev.getX() - lastX);
				float absY = Math.abs(ev.getY() - lastY);
				// A mostly sideways drag, for example 30 px across and 10 px down, asks the
				// parents to stop intercepting so they do not take the gesture; ACTION_UP or
				// ACTION_CANCEL lifts that request.
				if(absY < absX)
					requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				requestDisallowInterceptTouchEvent(false);
				break;
			}
			return super.onInterceptTouchEvent(ev);
		}
	}
}
