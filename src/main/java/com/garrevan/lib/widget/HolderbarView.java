/*
 * Wraps a HolderBar widget as a configurable view. setValue and setColor push a new current value
 * or color straight into the bar and redraw it. show applies the stored background, bubble image,
 * range, color, value and bubble flag, then refreshes once. The private fields colorValue,
 * showBubble and bubbleImg are only read here.
 */
package com.garrevan.lib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.garrevan.lib.widget.custom.HolderBar;

public class HolderbarView extends BaseView {
	
	private String colorValue;
	private String showBubble;
	private String bubbleImg;
	
	public HolderbarView(Context context) {
		super(context);
		view = new HolderBar(context);
		view.setId(viewIdCounter);
	}
	
	@Override
	public void setValue(String val, boolean fieldFlag) {
		super.setValue(val, fieldFlag);
		if (!TextUtils.isEmpty(val)) {
			HolderBar hb = (HolderBar) view;
			hb.setCurrData(Float.parseFloat(val));
			hb.refreshView();
		}
	}
	
	@Override
	public void setColor(String val, boolean fieldFlag) {
		// The base call gets null instead of val, so only the HolderBar receives the color string.
		super.setColor(null, fieldFlag);
		HolderBar hb = (HolderBar) view;
		hb.setColor(val);
		hb.refreshView();
	}
	
	@Override
	public void show() {
		// bkImg is nulled while the base show runs and is restored afterwards. This way the base
		// show sees no background, and the bar draws the image itself through setDrawable.
		String bk = bkImg;
		bkImg = null;
		super.show();
		bkImg = bk;
		
		HolderBar hb = (HolderBar) view;
		if (!TextUtils.isEmpty(bkImg)) {
			Drawable dr = loadImg(bkImg);
			if (dr != null) {
				hb.setDrawable(dr);
			}
		}
		
		if (!TextUtils.isEmpty(bubbleImg)) {
			Drawable dr = loadImg(bubbleImg);
			if (dr != null) {
				hb.setBubbleDrawable(dr);
			}
		}
		
		// Range, color and value are set before the single refreshView at the end. Each numeric
		// string must parse as a float, or NumberFormatException is thrown.
		if (!TextUtils.isEmpty(max)) {
			hb.setMax(Float.parseFloat(max));
		}
		if (!TextUtils.isEmpty(min)) {
			hb.setMin(Float.parseFloat(min));
		}
		if (!TextUtils.isEmpty(colorValue)) {
			hb.setColor(colorValue);
		}
		if (!TextUtils.isEmpty(value)) {
			hb.setCurrData(Float.parseFloat(value));
		}
		if (!TextUtils.isEmpty(showBubble)) {
			hb.setShowBubble(Boolean.parseBoolean(showBubble));
		}
		
		hb.refreshView();
	}
}
