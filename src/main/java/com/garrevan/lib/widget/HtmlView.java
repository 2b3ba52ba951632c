/*
 * Backs a text element with a plain TextView. Each setter records its value through the base class
 * and applies it to the TextView at once. show reapplies the stored text, pixel size, color, bold
 * style and gravity keywords, and always turns font padding off.
 */
package com.garrevan.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;

public class HtmlView extends BaseView {
	
	private String colorValue = null;
	private String style = null;
	
	public HtmlView(Context context) {
		super(context);
		view = new android.widget.TextView(context);
		view.setId(viewIdCounter);
	}
	
	@Override
	public void setText(String t, boolean fieldFlag) {
		super.setText(t, fieldFlag);
		((android.widget.TextView) view).setText(t);
	}
	
	@Override
	public void setSize(String s, boolean fieldFlag) {
		// size is read back from the base field after super.setSize, so the base must have parsed
		// s by then. The unit is raw pixels.
		super.setSize(s, fieldFlag);
		((android.widget.TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
	
	@Override
	public void setColor(String c, boolean fieldFlag) {
		// c must be a string Color.parseColor accepts, such as "#FF0000" or "red"; anything else
		// throws IllegalArgumentException.
		super.setColor(c, fieldFlag);
		((android.widget.TextView) view).setTextColor(Color.parseColor(c));
	}
	
	@Override
	public void setStyle(String s, boolean fieldFlag) {
		super.setStyle(s, fieldFlag);
		TextPaint paint = ((android.widget.TextView) view).getPaint();
		// Only "bold" has an effect. Any other style clears it.
		paint.setFakeBoldText(s.equals("bold"));
	}
	
	@Override
	public void show() {
		super.show();
		android.widget.TextView text = (android.widget.TextView) view;
		text.setIncludeFontPadding(false);
		if (this.text != null) {
			text.setText(this.text);
		}
		// -100000 marks a size that was never set, so the TextView keeps its default size.
		if (size != -100000) {
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
		if (colorValue != null) {
			text.setTextColor(Color.parseColor(colorValue));
		}
		// Unlike setStyle, show only turns bold on and never clears it.
		if (style != null) {
			TextPaint paint = text.getPaint();
			if (style.equals("bold")) {
				paint.setFakeBoldText(true);
			}
		}
		
		// Each matching keyword replaces the gravity set before it, so the last match in this
		// order wins: "center right" ends as RIGHT. "hcenter" and "vcenter" also contain "center",
		// so they set CENTER first.
		if (gravity != null) {
			if (gravity.contains("center")) {
				text.setGravity(Gravity.CENTER);
			}
			if (gravity.contains("hcenter")) {
				text.setGravity(Gravity.CENTER_HORIZONTAL);
			}
			if (gravity.contains("vcenter")) {
				text.setGravity(Gravity.CENTER_VERTICAL);
			}
			if (gravity.contains("bottom")) {
				text.setGravity(Gravity.BOTTOM);
			}
			if (gravity.contains("top")) {
				text.setGravity(Gravity.TOP);
			}
			if (gravity.contains("left")) {
				text.setGravity(Gravity.LEFT);
			}
			if (gravity.contains("right")) {
				text.setGravity(Gravity.RIGHT);
			}
		}
	}
	
}
