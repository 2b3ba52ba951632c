package com.ctc.itv.melvetra.common;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ctc.itv.melvetra.R;

/**
 * A list row that slides left to show its delete button (the row's R.id.delete view, at its right
 * end): the list hands it its touches (onRequireTouchEvent); a slide past half the button's width
 * stays open, a shorter one springs back; shrink closes it.
 */
public class SlideView extends LinearLayout {
	public static final int SLIDE_STATUS_OFF = 0;
	public static final int SLIDE_STATUS_START_SCROLL = 1;
	public static final int SLIDE_STATUS_ON = 2;

	private OnSlideListener onSlideListener;
	private float lastX;

	public SlideView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public void setContentView(View view) {
		removeAllViews();
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnSlideListener(OnSlideListener listener) {
		onSlideListener = listener;
	}

	/** How far the row slides: the delete button's width, or 120dp without one. */
	private int holderWidth() {
		View delete = findViewById(R.id.delete);
		if (delete != null && delete.getWidth() > 0) {
			return delete.getWidth();
		}
		return (int) (120 * getResources().getDisplayMetrics().density);
	}

	public void shrink() {
		if (getScrollX() != 0) {
			scrollTo(0, 0);
			notifySlide(SLIDE_STATUS_OFF);
		}
	}

	public void onRequireTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			notifySlide(SLIDE_STATUS_START_SCROLL);
			break;
		case MotionEvent.ACTION_MOVE:
			int scroll = (int) (getScrollX() + lastX - x);
			scrollTo(Math.max(0, Math.min(scroll, holderWidth())), 0);
			lastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (getScrollX() > holderWidth() / 2) {
				scrollTo(holderWidth(), 0);
				notifySlide(SLIDE_STATUS_ON);
			} else {
				scrollTo(0, 0);
				notifySlide(SLIDE_STATUS_OFF);
			}
			break;
		default:
			break;
		}
	}

	private void notifySlide(int status) {
		if (onSlideListener != null) {
			onSlideListener.onSlide(this, status);
		}
	}
}
