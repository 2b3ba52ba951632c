package com.melvetra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The waves of the device configuration screens: circles that leave a centre circle one after
 * another and fade as they widen to the view's edge, while started.
 */
public class CircleWaveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int waveInterval = 80;
    private float centerRadius;
    private boolean running;
    private long startTime;

    public CircleWaveView(Context context) {
        this(context, null);
    }

    public CircleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLUE);
    }

    /** Milliseconds between two frames; a wave leaves every 20 frames. */
    public void setWaveInterval(int waveInterval) {
        this.waveInterval = waveInterval;
    }

    public void setCenterRadius(float centerRadius) {
        this.centerRadius = centerRadius;
    }

    public void setWaveColor(int color) {
        paint.setColor(color);
    }

    public void start() {
        running = true;
        startTime = System.currentTimeMillis();
        invalidate();
    }

    public void stop() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        int color = paint.getColor();
        if (running && maxRadius > centerRadius) {
            long period = waveInterval * 60L;
            long elapsed = System.currentTimeMillis() - startTime;
            for (int i = 0; i < 3; i++) {
                float phase = ((elapsed + i * period / 3) % period) / (float) period;
                paint.setAlpha((int) (255 * (1 - phase)));
                canvas.drawCircle(cx, cy, centerRadius + (maxRadius - centerRadius) * phase, paint);
            }
            postInvalidateDelayed(waveInterval);
        }
        paint.setColor(color);
        canvas.drawCircle(cx, cy, Math.min(centerRadius, maxRadius), paint);
    }
}
