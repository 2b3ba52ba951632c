// Stand-in for AChartEngine's GraphicalView: a plain view that draws each series as a line or bars.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class GraphicalView extends View {

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final boolean bars;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, boolean bars) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        this.bars = bars;
    }

    public void repaint() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double xMin = renderer.getXAxisMin(), xMax = renderer.getXAxisMax();
        double yMin = renderer.getYAxisMin(), yMax = renderer.getYAxisMax();
        if (xMax <= xMin || yMax <= yMin) {
            return;
        }
        float w = getWidth(), h = getHeight();
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            paint.setColor(renderer.getSeriesRendererAt(s) == null ? 0xff2e8b57 : renderer.getSeriesRendererAt(s).getColor());
            float lastX = -1, lastY = -1;
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = (float) ((series.getX(i) - xMin) / (xMax - xMin) * w);
                float y = (float) (h - (series.getY(i) - yMin) / (yMax - yMin) * h);
                if (bars) {
                    canvas.drawRect(x - 4, y, x + 4, h, paint);
                } else if (lastX >= 0) {
                    canvas.drawLine(lastX, lastY, x, y, paint);
                }
                lastX = x;
                lastY = y;
            }
        }
    }
}
