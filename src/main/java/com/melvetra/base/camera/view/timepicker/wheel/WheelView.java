package com.melvetra.base.camera.view.timepicker.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.melvetra.base.camera.view.timepicker.scroll.ScrollableView;
import com.melvetra.base.camera.view.timepicker.wheel.adapter.WheelAdapter;

/**
 * 滚轮选择器：居中一行为当前项，上下各显示两行
 */
public class WheelView extends ScrollableView {

	private static final int VISIBLE_ROWS = 5;
	private WheelAdapter adapter;
	private int currentIndex;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentIndex = 0;
		invalidate();
	}

	/** 当前项的值；列表适配器的值就是下标 */
	public int getCurrentValue() {
		return adapter == null || adapter.getCount() == 0 ? 0 : adapter.getValue(currentIndex);
	}

	public String getCurrentItemString() {
		return adapter == null || adapter.getCount() == 0 ? "" : adapter.getItem(currentIndex);
	}

	public void refresh() {
		if (adapter != null && currentIndex >= adapter.getCount()) {
			currentIndex = Math.max(0, adapter.getCount() - 1);
		}
		invalidate();
	}

	@Override
	protected int getRowHeight() {
		int height = getHeight() / VISIBLE_ROWS;
		return height > 0 ? height : (int) (paint.getTextSize() * 2);
	}

	@Override
	protected void scrollRows(int rows) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		currentIndex = Math.max(0, Math.min(adapter.getCount() - 1, currentIndex + rows));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = resolveSize((int) (paint.getTextSize() * 2 * VISIBLE_ROWS), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		int rowHeight = getRowHeight();
		for (int row = 0; row < VISIBLE_ROWS; row++) {
			int index = currentIndex + row - VISIBLE_ROWS / 2;
			if (index < 0 || index >= adapter.getCount()) {
				continue;
			}
			paint.setColor(index == currentIndex ? Color.BLACK : Color.GRAY);
			canvas.drawText(adapter.getItem(index), getWidth() / 2f,
					row * rowHeight + (rowHeight + paint.getTextSize()) / 2, paint);
		}
	}
}
