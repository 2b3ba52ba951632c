package com.garrevan.lib.widget.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * 横向刻度尺：拖动选择 min..max 间的值，中间的指针标出当前值。
 */
public class NumberScroller extends View {

	public interface OnViewChangedListener {
		void onProgressTrackingTouch(int progress);

		void onStopTrackingTouch(int progress);
	}

	private int min = 0;
	private int max = 100;
	private int progress = 0;
	private int length = 10;
	private int velocityStep1 = 1;
	private int velocityStep2 = 5;
	private int velocityStep3 = 10;
	private int textSize = 24;
	private int textFocusSize = 32;
	private int lineWidth = 2;
	private int lineHeight = 20;
	private float pointerWidth = 4;
	private float pointerHeight;
	private boolean touchable = true;
	private boolean pointerVisible = true;
	private boolean enlarge = false;
	private Drawable pointerImg;
	private int viewWidth;
	private int viewHeight;
	private float downX;
	private int downProgress;
	private OnViewChangedListener listener;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public NumberScroller(Context context) {
		super(context);
		textPaint.setColor(Color.DKGRAY);
		focusPaint.setColor(Color.BLACK);
		linePaint.setColor(Color.GRAY);
	}

	public void init(int width, int height) {
		viewWidth = width;
		viewHeight = height;
	}

	public void setOnViewChangedListener(OnViewChangedListener listener) { this.listener = listener; }
	public void setMin(int min) { this.min = min; }
	public void setMax(int max) { this.max = max; }
	public void setProgress(int progress) { this.progress = Math.max(min, Math.min(max, progress)); }
	public int getProgress() { return progress; }
	public void setLength(int length) { this.length = length; }
	public void setVelocityStep1(int step) { this.velocityStep1 = step; }
	public void setVelocityStep2(int step) { this.velocityStep2 = step; }
	public void setVelocityStep3(int step) { this.velocityStep3 = step; }
	public void setTextSize(int size) { this.textSize = size; }
	public void setTextFocusSize(int size) { this.textFocusSize = size; }
	public void setColor(String color) { textPaint.setColor(Color.parseColor(color)); }
	public void setFocusColor(String color) { focusPaint.setColor(Color.parseColor(color)); }
	public void setLineColor(String color) { linePaint.setColor(Color.parseColor(color)); }
	public void setLineWidth(int width) { this.lineWidth = width; }
	public void setLineHeight(int height) { this.lineHeight = height; }
	public void setPointerWidth(float width) { this.pointerWidth = width; }
	public void setPointerHeight(float height) { this.pointerHeight = height; }
	public void setPointerImg(Drawable drawable) { this.pointerImg = drawable; }
	public void setTouchable(boolean touchable) { this.touchable = touchable; }
	public void setPointerVisible(boolean visible) { this.pointerVisible = visible; }
	public void setEnlarge(boolean enlarge) { this.enlarge = enlarge; }

	public void refreshView() {
		invalidate();
	}

	private int unit() {
		int w = viewWidth > 0 ? viewWidth : getWidth();
		return Math.max(1, w / Math.max(1, length));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchable) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downProgress = progress;
			return true;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			int steps = (int) ((downX - event.getX()) / unit());
			int velocity = Math.abs(steps) > length ? velocityStep3
					: Math.abs(steps) > length / 2 ? velocityStep2 : velocityStep1;
			setProgress(downProgress + steps * velocity);
			invalidate();
			if (listener != null) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					listener.onStopTrackingTouch(progress);
				} else {
					listener.onProgressTrackingTouch(progress);
				}
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = viewWidth > 0 ? viewWidth : getWidth();
		int h = viewHeight > 0 ? viewHeight : getHeight();
		int unit = unit();
		linePaint.setStrokeWidth(lineWidth);
		textPaint.setTextSize(textSize);
		focusPaint.setTextSize(enlarge ? textFocusSize : textSize);
		for (int i = -length / 2; i <= length / 2; i++) {
			int value = progress + i;
			if (value < min || value > max) {
				continue;
			}
			float x = w / 2f + i * unit;
			canvas.drawLine(x, h - lineHeight, x, h, linePaint);
			canvas.drawText(String.valueOf(value), x, h - lineHeight - 4, i == 0 ? focusPaint : textPaint);
		}
		if (pointerVisible) {
			if (pointerImg != null) {
				int half = pointerImg.getIntrinsicWidth() / 2;
				pointerImg.setBounds(w / 2 - half, 0, w / 2 + half, h);
				pointerImg.draw(canvas);
			} else {
				focusPaint.setStrokeWidth(pointerWidth);
				canvas.drawLine(w / 2f, 0, w / 2f, pointerHeight > 0 ? pointerHeight : h, focusPaint);
			}
		}
	}
}
