package com.garrevan.lib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.SeekBar;

import com.garrevan.lib.util.AppUtils;

/**
 * 进度条（&lt;progress&gt;）：value 在 min..max 之间，showPointer 控制是否显示滑块。
 */
public class ProgressView extends BaseView {

	private String showPointer = "true";

	public ProgressView(Context context) {
		super(context);
		view = new SeekBar(context);
		view.setId(viewId);
	}

	public void setShowPointer(boolean show) {
		showPointer = String.valueOf(show);
		((SeekBar) view).getThumb().mutate().setAlpha(show ? 255 : 0);
	}

	@Override
	public void setValue(String value, boolean hasBindValue) {
		super.setValue(value, hasBindValue);
		apply();
	}

	@Override
	public void show() {
		super.show();
		setShowPointer(!"false".equals(showPointer));
		apply();
	}

	private void apply() {
		SeekBar bar = (SeekBar) view;
		int lower = AppUtils.isNumber(min) ? (int) Double.parseDouble(min) : 0;
		int upper = AppUtils.isNumber(max) ? (int) Double.parseDouble(max) : 100;
		bar.setMax(Math.max(upper - lower, 0));
		String current = getValue();
		if (!TextUtils.isEmpty(current) && AppUtils.isNumber(current)) {
			bar.setProgress((int) Double.parseDouble(current) - lower);
		}
	}
}
