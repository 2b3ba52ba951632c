/*
 * Passes string attributes to the custom FlashView widget: show sets the comma-split colours, the
 * period and the alpha, then refreshes. setValue shows the flash for "true" in any case, hides it
 * for any other non-empty value, and ignores empty values.
 */
package com.garrevan.lib.widget;

import android.content.Context;
import android.text.TextUtils;

public class FlashView extends BaseView {

	private String mAlph;
	private String mPerTime;
	private String mColorArray;

	public FlashView(Context context) {
		super(context);
		view = new com.garrevan.lib.widget.custom.FlashView(context);
		view.setId(viewId);

	}

	@Override
	public void setValue(String operaValue, boolean offline) {
		super.setValue(operaValue, offline);
		if (!TextUtils.isEmpty(operaValue)) {
			com.garrevan.lib.widget.custom.FlashView flashView = (com.garrevan.lib.widget.custom.FlashView) view;
			boolean value = Boolean.parseBoolean(operaValue);
			// Comparing with parseBoolean("true") is the same as testing value itself.
			if (value == Boolean.parseBoolean("true")) {
				flashView.setShow(true);
			} else {
				flashView.setShow(false);
			}
			flashView.refreshView();
		}
	}

	@Override
	public void show() {
		super.show();
		com.garrevan.lib.widget.custom.FlashView flashView = (com.garrevan.lib.widget.custom.FlashView) view;
		if (!TextUtils.isEmpty(mColorArray)) {
			flashView.setmColorArray(mColorArray.split(","));
		}
		if (!TextUtils.isEmpty(mPerTime)) {
			flashView.setmPerTime(Integer.parseInt(mPerTime));
		}
		if (!TextUtils.isEmpty(mAlph)) {
			flashView.setmAlph(Integer.parseInt(mAlph));
		}
		flashView.refreshView();
	}

}
