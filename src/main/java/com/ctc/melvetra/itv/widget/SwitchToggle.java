package com.ctc.melvetra.itv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** A two-state switch that shows the text of its state and tells its listener when tapped. */
public class SwitchToggle extends TextView implements View.OnClickListener {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(boolean isChecked);
	}

	private boolean checked;
	private CharSequence textTrue = "";
	private CharSequence textFalse = "";
	private OnCheckedChangeListener onCheckedChangeListener;

	public SwitchToggle(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setTextTrue(CharSequence text) {
		textTrue = text;
		showState();
	}

	public void setTextFalse(CharSequence text) {
		textFalse = text;
		showState();
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		onCheckedChangeListener = listener;
	}

	public boolean isChecked() {
		return checked;
	}

	@Override
	public void onClick(View v) {
		checked = !checked;
		showState();
		if (onCheckedChangeListener != null) {
			onCheckedChangeListener.onCheckedChanged(checked);
		}
	}

	private void showState() {
		setText(checked ? textTrue : textFalse);
		setSelected(checked);
	}
}
