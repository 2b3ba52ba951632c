package com.ctc.itv.yueme.customview.PanelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** The speed dial: an arc whose filled part is the percent of the top speed. */
public class DashboardView extends View {
    /** Degrees that the dial's arc spans. */
    public final float DURING_ARC = 270f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int percent;

    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12);
    }

    public void setPercent(int percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public int getPercent() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF oval = new RectF(12, 12, getWidth() - 12, getHeight() - 12);
        paint.setColor(Color.argb(80, 255, 255, 255));
        canvas.drawArc(oval, 135, DURING_ARC, false, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(oval, 135, DURING_ARC * percent / 100, false, paint);
    }
}
