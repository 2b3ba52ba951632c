/*
 * Places children left to right and wraps to a new row when the next child would pass the view's
 * width. setAdapter fills the layout once from an adapter. Clicking any child makes it the only
 * selected child and then reports its position to the listener.
 */
package com.torsazo.itv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.torsazo.itv.adapter.IBaseAdapter;

/**
 * 自动换行的流式布局
 */
public class AutoFitLayout extends ViewGroup {

	private IBaseAdapter<?> adapter;
	private OnItemclickListener onItemClickListener;

	public AutoFitLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The children are given the same width and height as the measured area.
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int mTotalWidth = getWidth();// 总宽度
		int mTotalHeight = 0;// 实际高度
		int mChildStartX = 0;// 子控件的X坐标

		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int measureHeight = child.getMeasuredHeight();
			int measuredWidth = child.getMeasuredWidth();

			// mTotalHeight is the bottom of the current row, and each wrap adds only the starting
			// child's height. Example: width 300 and three children 120 wide, 40 high: x spans
			// 0-120 and 120-240, then 240+120=360>300 wraps, so the third child sits at x 0-120, y
			// 40-80. Each child is bottom-aligned to the row edge.
			if (measuredWidth + mChildStartX > mTotalWidth || i == 0) {
				mTotalHeight += measureHeight; // 换行了累加高度
				mChildStartX = 0;
			}
			System.out.println("measureHeight-----------  " + mTotalWidth + " getH:  " + mTotalHeight);
			System.out.println("measureHeight***********  " + measureHeight + " getH:  " + getHeight());
			child.layout(mChildStartX, mTotalHeight - measureHeight, mChildStartX + measuredWidth, mTotalHeight);
			mChildStartX += measuredWidth;

			// Runs for every child, so after the loop this view's layout height equals the bottom
			// of the last row.
			LayoutParams lp = getLayoutParams();

			if (lp == null) {
				lp = new LayoutParams(mTotalWidth, mTotalHeight);
			} else {
				lp.height = mTotalHeight;
			}

			setLayoutParams(lp);
			invalidate();
		}

	}

	/**
	 * Children are appended to any already present, so position matches the child index only when
	 * the layout starts empty.
	 */
	public void setAdapter(IBaseAdapter<?> ad) {
		this.adapter = ad;
		for (int i = 0; i < adapter.getCount(); i++) {
			View child = adapter.getView(i, null, this);
			this.addView(child);
			final int position = i;
			child.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Selection is updated before the listener runs, so the listener sees the
					// clicked child already selected.
					onSelectedChanged(position);
					if (onItemClickListener != null)
						onItemClickListener.onItemClick(AutoFitLayout.this, v, position);
				}
			});
		}

	}

	public void setOnItemClickListener(OnItemclickListener l) {
		this.onItemClickListener = l;
	}

	private void onSelectedChanged(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			if (i != position) {
				getChildAt(i).setSelected(false);
			} else {
				getChildAt(i).setSelected(true);
			}
		}
	}

	public interface OnItemclickListener {
		public void onItemClick(AutoFitLayout parent, View view, int position);
	}
}
