package com.ctc.melvetra.itv.http.opensource;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * List whose adapter gives each row a section header (the served StickyListHeaders 2.x is a
 * FrameLayout, not the list these views extend): the header of the section at the top stays
 * drawn over the list, pushed up by the next section's first row.
 */
public class StickyListHeadersListView extends ListView {

	private AdapterWrapper mAdapter;
	private View mHeader;

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = null;
		mHeader = null;
		if (adapter instanceof StickyListHeadersAdapter) {
			mAdapter = adapter instanceof SectionIndexer
					? new SectionIndexerAdapterWrapper(getContext(), (StickyListHeadersAdapter) adapter)
					: new AdapterWrapper(getContext(), (StickyListHeadersAdapter) adapter);
			adapter = mAdapter;
		}
		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		if (mAdapter == null || getChildCount() == 0 || first < 0 || first >= mAdapter.getCount()) {
			return;
		}
		mHeader = mAdapter.mDelegate.getHeaderView(first, mHeader, this);
		mHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeader.layout(0, 0, getWidth(), mHeader.getMeasuredHeight());
		int top = 0;
		// The next section's first row pushes the header up as it reaches it.
		if (getChildCount() > 1 && first + 1 < mAdapter.getCount() && mAdapter.startsSection(first + 1)) {
			top = Math.min(0, getChildAt(1).getTop() - mHeader.getMeasuredHeight());
		}
		canvas.save();
		canvas.translate(0, top);
		mHeader.draw(canvas);
		canvas.restore();
	}
}
