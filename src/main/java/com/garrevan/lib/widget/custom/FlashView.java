package com.garrevan.lib.widget.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * 闪烁灯：显示时每 perTime 毫秒换一种颜色（colorArray），alph 为透明度。
 */
public class FlashView extends View {

	private String[] mColorArray = { "#ff0000", "#000000" };
	private int mPerTime = 500;
	private int mAlph = 255;
	private boolean show = false;
	private int index = 0;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			index = (index + 1) % mColorArray.length;
			invalidate();
			if (show) {
				postDelayed(this, mPerTime);
			}
		}
	};

	public FlashView(Context context) {
		super(context);
	}

	public void setmColorArray(String[] colorArray) { this.mColorArray = colorArray; }
	public void setmPerTime(int perTime) { this.mPerTime = perTime; }
	public void setmAlph(int alph) { this.mAlph = alph; }
	public void setShow(boolean show) { this.show = show; }
	public boolean isShow() { return show; }

	public void refreshView() {
		removeCallbacks(next);
		if (show) {
			postDelayed(next, mPerTime);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (show && mColorArray.length > 0) {
			int color = Color.parseColor(mColorArray[index % mColorArray.length].trim());
			canvas.drawColor(Color.argb(mAlph, Color.red(color), Color.green(color), Color.blue(color)));
		}
	}
}
