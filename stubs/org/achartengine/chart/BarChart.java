// Stand-in for AChartEngine's BarChart: only its Type is used.
package org.achartengine.chart;

public class BarChart {
    public enum Type {
        DEFAULT, STACKED
    }
}
