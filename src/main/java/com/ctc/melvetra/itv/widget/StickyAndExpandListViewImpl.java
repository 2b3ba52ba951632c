package com.ctc.melvetra.itv.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ctc.itv.melvetra.DrawableIds;
import com.ctc.melvetra.itv.http.opensource.ScaleBase;

/** A StickyAndExpandListView that stretches when pulled past its first or last row. */
public class StickyAndExpandListViewImpl extends ScaleBase<StickyAndExpandListView> {

	private final OnScaleListener defaultOnScaleListener = new OnScaleListener() {
		@Override
		public void onScaleUp() {
			onScaleComplete();
		}

		@Override
		public void onScaleDown() {
			onScaleComplete();
		}
	};

	public StickyAndExpandListViewImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScaleListener(defaultOnScaleListener);
	}

	@Override
	protected StickyAndExpandListView createScaleableView(Context context, AttributeSet attrs) {
		StickyAndExpandListView listView = new StickyAndExpandListView(context, attrs);
		listView.setId(android.R.id.list);
		listView.setSelector(DrawableIds.tv_d_null);
		return listView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		return scaleableView.getChildCount() == 0
				|| (scaleableView.getFirstVisiblePosition() == 0 && scaleableView.getChildAt(0).getTop() >= 0);
	}

	@Override
	protected boolean isReadyForPullUp() {
		int last = scaleableView.getChildCount() - 1;
		return last < 0 || (scaleableView.getLastVisiblePosition() == scaleableView.getCount() - 1
				&& scaleableView.getChildAt(last).getBottom() <= scaleableView.getHeight());
	}
}
