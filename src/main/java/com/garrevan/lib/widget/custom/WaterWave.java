package com.garrevan.lib.widget.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 水波进度：按 min..max 间的进度画出水面，水中可放若干气泡图。
 */
public class WaterWave extends View {

	private int min = 0;
	private int max = 100;
	private int progress = 0;
	private int waveWidth = 0;
	private int viewWidth;
	private int viewHeight;
	private final List<Drawable> pupples = new ArrayList<Drawable>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WaterWave(Context context) {
		super(context);
		paint.setColor(Color.rgb(0x1e, 0x90, 0xff));
	}

	public void init(int width, int height) {
		viewWidth = width;
		viewHeight = height;
	}

	public void setMin(int min) { this.min = min; }
	public void setMax(int max) { this.max = max; }
	public void setProgress(int progress) { this.progress = progress; }
	public int getProgress() { return progress; }
	public void setmWaveWidth(int waveWidth) { this.waveWidth = waveWidth; }

	public void setColor(String color) {
		paint.setColor(Color.parseColor(color));
	}

	public void setPuppleList(Drawable drawable, int num) {
		pupples.clear();
		for (int i = 0; i < num && drawable != null; i++) {
			pupples.add(drawable);
		}
	}

	public void changePupple(Drawable drawable) {
		int num = pupples.size();
		setPuppleList(drawable, num);
		invalidate();
	}

	public void refreshView() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = viewWidth > 0 ? viewWidth : getWidth();
		int h = viewHeight > 0 ? viewHeight : getHeight();
		float ratio = max > min ? Math.max(0, Math.min(1, (progress - min) / (float) (max - min))) : 0;
		float top = h * (1 - ratio);
		canvas.drawRect(0, top, w, h, paint);
		int size = waveWidth > 0 ? waveWidth : h / 10;
		for (int i = 0; i < pupples.size(); i++) {
			int left = (i + 1) * w / (pupples.size() + 1) - size / 2;
			pupples.get(i).setBounds(left, (int) top, left + size, (int) top + size);
			pupples.get(i).draw(canvas);
		}
	}
}
