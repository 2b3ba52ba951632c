package com.ctc.itv.yueme.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.view.View;

import java.util.List;

/**
 * The channel chart: channels along the bottom, signal strength up the side, and for each network
 * seen a hill over its channel as high as its signal; the current network's hill is drawn bold.
 */
public class CustomChannelChartView extends View {
    private final String[] bottomLabels;
    private final String[] leftLabels;
    private final List<int[]> values;
    private final int[] channels;
    private final List<Integer> colors;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int current;

    public CustomChannelChartView(Context context, String[] bottomLabels, String[] leftLabels, List<int[]> values,
                                  int[] channels, List<Integer> colors, int backgroundColor, boolean showGrid) {
        super(context);
        this.bottomLabels = bottomLabels;
        this.leftLabels = leftLabels;
        this.values = values;
        this.channels = channels;
        this.colors = colors;
        setBackgroundColor(ContextCompat.getColor(context, backgroundColor));
        setMinimumHeight(400);
    }

    public void setCurrentChannel(int position) {
        this.current = position;
        invalidate();
    }

    public int getCurrentChannel() {
        return current;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float stepX = w / bottomLabels.length;
        int min = Integer.parseInt(leftLabels[0]);
        int max = Integer.parseInt(leftLabels[leftLabels.length - 1]);
        paint.setTextSize(20);
        paint.setColor(Color.GRAY);
        for (int i = 0; i < bottomLabels.length; i++) {
            canvas.drawText(bottomLabels[i], i * stepX, h - 4, paint);
        }
        int[] rssi = values.get(0);
        for (int i = 0; i < rssi.length && i < channels.length; i++) {
            float top = h - (rssi[i] - min) * h / Math.max(1, max - min);
            float x = channels[i] * stepX;
            Path hill = new Path();
            hill.moveTo(x - 2 * stepX, h);
            hill.quadTo(x, 2 * top - h, x + 2 * stepX, h);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(i == current ? 6 : 2);
            paint.setColor(ContextCompat.getColor(getContext(), colors.get(0)));
            canvas.drawPath(hill, paint);
        }
    }
}
