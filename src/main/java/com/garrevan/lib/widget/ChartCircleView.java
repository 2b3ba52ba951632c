/*
 * Wraps a ChartCircle: show() pushes the maximum and the current value into the chart and redraws
 * it, and setValue() updates the current value at runtime.
 */
package com.garrevan.lib.widget;

import android.content.Context;
import android.text.TextUtils;

import com.garrevan.lib.widget.custom.ChartCircle;

public class ChartCircleView extends BaseView {
	/**
	 * Set by setAttribute through its fallback to fields declared in this class.
	 */
	private String maxData;

	public ChartCircleView(Context context) {
		super(context);
		view = new ChartCircle(context);
		view.setId(viewIdCounter);
	}

	@Override
	public void setValue(String value, boolean hasBindValue) {
		super.setValue(value, hasBindValue);
		ChartCircle chartView = (ChartCircle) view;
		// A non-empty value must parse as a float; empty values are skipped. The chart is redrawn immediately.
		if (!TextUtils.isEmpty(value)) {
			chartView.setCurrData(Float.parseFloat(value));
		}
		chartView.refreshChart();
	}

	@Override
	public void show() {
		super.show();
		ChartCircle chartView = (ChartCircle) view;
		// An empty maxData keeps the chart's own maximum.
		if (!TextUtils.isEmpty(maxData)) {
			chartView.setMaxData(Float.parseFloat(maxData));
		}
		// The raw value attribute is used here, not the resolved operaValue.
		if (!TextUtils.isEmpty(value)) {
			chartView.setCurrData(Float.parseFloat(value));
		}
		chartView.refreshChart();
	}
}
