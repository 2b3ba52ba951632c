package com.garrevan.lib.widget.custom;

import android.content.Context;

/**
 * 数值滚轮（NumberView 的视图）：系统 NumberPicker，回调以本类为参数。
 */
public class NumberPicker extends android.widget.NumberPicker {

	public interface OnScrollListener {
		int SCROLL_STATE_IDLE = android.widget.NumberPicker.OnScrollListener.SCROLL_STATE_IDLE;

		void onScrollStateChange(NumberPicker view, int scrollState);
	}

	public interface OnValueChangeListener {
		void onValueChange(NumberPicker picker, int oldVal, int newVal);
	}

	public NumberPicker(Context context) {
		super(context);
	}

	public void setOnScrollListener(final OnScrollListener listener) {
		super.setOnScrollListener(listener == null ? null : new android.widget.NumberPicker.OnScrollListener() {
			@Override
			public void onScrollStateChange(android.widget.NumberPicker view, int scrollState) {
				listener.onScrollStateChange(NumberPicker.this, scrollState);
			}
		});
	}

	public void setOnValueChangedListener(final OnValueChangeListener listener) {
		super.setOnValueChangedListener(listener == null ? null : new android.widget.NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
				listener.onValueChange(NumberPicker.this, oldVal, newVal);
			}
		});
	}
}
