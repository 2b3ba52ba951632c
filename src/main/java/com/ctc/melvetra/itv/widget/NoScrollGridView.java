package com.ctc.melvetra.itv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Lets a GridView size itself to all of its rows, so a scrolling parent can hold it.
 */
public class NoScrollGridView extends GridView {

	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置不滚动
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The AT_MOST mode with a very large bound makes GridView measure every row and report
		// their total height, so the grid itself has nothing left to scroll.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
