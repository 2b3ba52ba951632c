package com.garrevan.lib.widget.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 进度条：以 min..max 间的 currData 填充，可带气泡与背景图。
 */
public class HolderBar extends View {

	private float min = 0;
	private float max = 100;
	private float currData = 0;
	private boolean showBubble = false;
	private Drawable drawable;
	private Drawable bubbleDrawable;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public HolderBar(Context context) {
		super(context);
		paint.setColor(Color.rgb(0x2e, 0x8b, 0x57));
	}

	public void setMin(float min) { this.min = min; }
	public void setMax(float max) { this.max = max; }
	public void setCurrData(float currData) { this.currData = currData; }
	public float getCurrData() { return currData; }
	public void setShowBubble(boolean showBubble) { this.showBubble = showBubble; }
	public void setDrawable(Drawable drawable) { this.drawable = drawable; }
	public void setBubbleDrawable(Drawable bubbleDrawable) { this.bubbleDrawable = bubbleDrawable; }

	public void setColor(String color) {
		paint.setColor(Color.parseColor(color));
	}

	public void refreshView() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (drawable != null) {
			drawable.setBounds(0, 0, getWidth(), getHeight());
			drawable.draw(canvas);
		}
		float ratio = max > min ? Math.max(0, Math.min(1, (currData - min) / (max - min))) : 0;
		float right = getWidth() * ratio;
		canvas.drawRect(0, 0, right, getHeight(), paint);
		if (showBubble && bubbleDrawable != null) {
			int w = bubbleDrawable.getIntrinsicWidth();
			int left = (int) Math.max(0, right - w / 2f);
			bubbleDrawable.setBounds(left, 0, left + w, Math.min(getHeight(), bubbleDrawable.getIntrinsicHeight()));
			bubbleDrawable.draw(canvas);
		}
	}
}
