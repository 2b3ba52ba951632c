package com.garrevan.lib.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 面板输入框（EditView 的视图）。
 */
public class MyEditText extends EditText {

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
