// Stand-in for AChartEngine's XYSeriesRenderer: line and point settings of a series.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {

    private PointStyle pointStyle = PointStyle.POINT;
    private boolean fillPoints;
    private float lineWidth = 1;
    private boolean fillBelowLine;
    private int fillBelowLineColor;

    public void setPointStyle(PointStyle style) { this.pointStyle = style; }
    public PointStyle getPointStyle() { return pointStyle; }
    public void setFillPoints(boolean fill) { this.fillPoints = fill; }
    public void setLineWidth(float width) { this.lineWidth = width; }
    public void setFillBelowLine(boolean fill) { this.fillBelowLine = fill; }
    public void setFillBelowLineColor(int color) { this.fillBelowLineColor = color; }
}
