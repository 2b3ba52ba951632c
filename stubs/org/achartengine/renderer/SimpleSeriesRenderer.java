// Stand-in for AChartEngine's SimpleSeriesRenderer: a series' colour and value labels.
package org.achartengine.renderer;

public class SimpleSeriesRenderer {

    private int color = 0xff2e8b57;
    private boolean displayChartValues;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDisplayChartValues(boolean display) {
        this.displayChartValues = display;
    }

    public boolean isDisplayChartValues() {
        return displayChartValues;
    }
}
