package com.melvetra.view;

import com.melvetra.base.camera.view.timepicker.wheel.adapter.WheelAdapter;

/**
 * Wheel of the numbers from start to end in steps of interval, each shown with a label (the
 * temperature wheel of the custom air-conditioner modes: 16 to 31).
 */
public class NumericWheelAdapter extends WheelAdapter {

    private int startValue;
    private final int endValue;
    private final int interval;
    private final String label;

    public NumericWheelAdapter(int startValue, int endValue, int interval, String label) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.interval = interval;
        this.label = label;
    }

    @Override
    public int getCount() {
        return (endValue - startValue) / interval + 1;
    }

    @Override
    public String getItem(int index) {
        return getValue(index) + label;
    }

    @Override
    public int getStartValue() {
        return startValue;
    }

    @Override
    public int getEndValue() {
        return endValue;
    }

    @Override
    public int getInterval() {
        return interval;
    }

    @Override
    public int getValue(int index) {
        return startValue + index * interval;
    }

    @Override
    public int getValueIndex(int value) {
        return (value - startValue) / interval;
    }

    @Override
    public void setStartValue(int startValue) {
        this.startValue = startValue;
    }
}
