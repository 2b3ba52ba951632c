// Stand-in for AChartEngine's XYMultipleSeriesRenderer: axes, labels and the series renderers.
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {

    private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
    private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
    private double xMin, xMax, yMin, yMax;
    private String chartTitle, xTitle, yTitle;
    private int xLabels = 5, yLabels = 5;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) { renderers.add(renderer); }
    public SimpleSeriesRenderer getSeriesRendererAt(int index) { return index < renderers.size() ? renderers.get(index) : null; }
    public void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }
    public void clearXTextLabels() { xTextLabels.clear(); }
    public double getXAxisMin() { return xMin; }
    public void setXAxisMin(double min) { xMin = min; }
    public double getXAxisMax() { return xMax; }
    public void setXAxisMax(double max) { xMax = max; }
    public double getYAxisMin() { return yMin; }
    public void setYAxisMin(double min) { yMin = min; }
    public double getYAxisMax() { return yMax; }
    public void setYAxisMax(double max) { yMax = max; }
    public void setXLabels(int count) { xLabels = count; }
    public void setYLabels(int count) { yLabels = count; }
    public void setChartTitle(String title) { chartTitle = title; }
    public void setXTitle(String title) { xTitle = title; }
    public void setYTitle(String title) { yTitle = title; }
    public void setChartTitleTextSize(float size) { }
    public void setAxisTitleTextSize(float size) { }
    public void setLabelsTextSize(float size) { }
    public void setAxesColor(int color) { }
    public void setGridColor(int color) { }
    public void setLabelsColor(int color) { }
    public void setXLabelsColor(int color) { }
    public void setYLabelsColor(int scale, int color) { }
    public void setXLabelsAlign(Paint.Align align) { }
    public void setYLabelsAlign(Paint.Align align) { }
    public void setMargins(int[] margins) { }
    public void setMarginsColor(int color) { }
    public void setBarSpacing(double spacing) { }
    public void setFitLegend(boolean fit) { }
    public void setShowLegend(boolean show) { }
    public void setShowAxes(boolean show) { }
    public void setShowGrid(boolean show) { }
    public void setShowGridX(boolean show) { }
    public void setShowGridY(boolean show) { }
    public void setPanEnabled(boolean x, boolean y) { }
    public void setPanLimits(double[] limits) { }
    public void setZoomEnabled(boolean x, boolean y) { }
    public void setZoomRate(float rate) { }
}
