package com.melvetra.view.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round badge half filled with a wave; WaveAnimator shifts the wave sideways through
 * waveShiftRatio (0 to 1 is one wave length).
 */
public class WaveView extends View {
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float waveShiftRatio;
    private boolean showWave;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(Color.parseColor("#6490CAF9"));
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorder(int width, int color) {
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2f;
        if (showWave && w > 0) {
            path.reset();
            path.moveTo(0, h);
            for (int x = 0; x <= w; x += 4) {
                double angle = 2 * Math.PI * (x / w + waveShiftRatio);
                path.lineTo(x, (float) (h / 2 + h * 0.05 * Math.sin(angle)));
            }
            path.lineTo(w, h);
            path.close();
            canvas.save();
            Path circle = new Path();
            circle.addCircle(w / 2, h / 2, r, Path.Direction.CW);
            canvas.clipPath(circle);
            canvas.drawPath(path, wavePaint);
            canvas.restore();
        }
        if (borderPaint.getStrokeWidth() > 0) {
            canvas.drawCircle(w / 2, h / 2, r - borderPaint.getStrokeWidth() / 2, borderPaint);
        }
    }
}
