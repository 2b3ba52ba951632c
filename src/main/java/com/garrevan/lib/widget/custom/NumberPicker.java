package com.garrevan.lib.widget.custom;

import android.content.Context;

/**
 * 数值滚轮（NumberView 的视图），即系统的 NumberPicker。
 */
public class NumberPicker extends android.widget.NumberPicker {

	public NumberPicker(Context context) {
		super(context);
	}
}
