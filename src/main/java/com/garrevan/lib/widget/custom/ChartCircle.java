package com.garrevan.lib.widget.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 圆环图：以 currData / maxData 的比例画弧。
 */
public class ChartCircle extends View {

	private float currData = 0;
	private float maxData = 100;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ChartCircle(Context context) {
		super(context);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(8);
	}

	public void setCurrData(float currData) {
		this.currData = currData;
	}

	public void setMaxData(float maxData) {
		this.maxData = maxData;
	}

	public float getCurrData() {
		return currData;
	}

	public void refreshChart() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		RectF rect = new RectF(8, 8, getWidth() - 8, getHeight() - 8);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(rect, 0, 360, false, paint);
		paint.setColor(Color.rgb(0x2e, 0x8b, 0x57));
		float sweep = maxData <= 0 ? 0 : 360f * Math.min(currData, maxData) / maxData;
		canvas.drawArc(rect, -90, sweep, false, paint);
	}
}
