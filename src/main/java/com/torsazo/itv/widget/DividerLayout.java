/*
 * A LinearLayout filled from an adapter, with an inflated divider view placed before every item.
 * It also keeps horizontal drags from being taken by its ancestors, using the same rule as the
 * expandable list.
 */
package com.torsazo.itv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.adapter.IBaseAdapter;

public class DividerLayout extends LinearLayout {

	public DividerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(IBaseAdapter<?> adapter) {
		// Clearing first makes repeated calls replace the content. With 3 items the layout holds 6
		// children: divider, item, divider, item, divider, item.
		removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(inflater.inflate(R.layout.include_divider, null));
			View  child = adapter.getView(i, null, this);
			addView(child);
		}
	}

	private float lastX;
	private float lastY;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_MOVE:
			// A move wider than it is tall asks ancestors not to intercept until UP or CANCEL
			// releases the request.
			if (Math.abs(ev.getY() - lastY) < Math.abs(ev.getX() - lastX)) {
				requestDisallowInterceptTouchEvent(true);
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
