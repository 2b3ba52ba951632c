package com.garrevan.lib.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 面板按钮（ButtonView 的视图）。
 */
public class MyButton extends Button {

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
