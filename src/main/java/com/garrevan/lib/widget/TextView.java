/*
 * Wraps a MyTextView in the BaseView framework and maps string attributes onto an Android
 * TextView. The setters call the base class first and then push the value straight to the view.
 * show() runs after super.show() and applies every stored attribute in one pass: scrolling,
 * compound images, evaluated text, pixel size, color, bold, asset font, single line, line spacing,
 * ellipsizing and gravity. The attribute fields stay strings until show() parses them.
 */
package com.garrevan.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.ExpressionUtil;
import com.garrevan.lib.widget.custom.MyTextView;
import com.garrevan.tools.core.MessageHub;

public class TextView extends BaseView {

	/**
	 * Image references resolved through loadImg in show(). The four drawables are applied only
	 * when at least one of these fields is non-null.
	 */
	private String leftImg = null;
	private String rightImg = null;
	private String topImg = null;
	private String bottomImg = null;

	// 添加字体
	private String fontFace = null;
	/**
	 * Read with Boolean.parseBoolean, so any value other than "true" (any letter case) leaves
	 * scrolling off.
	 */
	private String scroll = "false"; // 是否允许滚动
	private String singleLine;
	/**
	 * Used in show() as the spacing multiplier with zero extra spacing, so "1.5" gives one and a
	 * half times the normal spacing; a non-numeric value makes Float.parseFloat throw.
	 */
	private String lineHeight;
	/**
	 * Upper-cased in show() and looked up in TextUtils.TruncateAt, for example "end" becomes END;
	 * an unknown name makes valueOf throw IllegalArgumentException.
	 */
	private String ellipsize;

	public TextView(Context context) {
		super(context);
		view = new MyTextView(context, null);
		view.setId(viewId);
	}

	@Override
	public View updateView(View v) {
		View textView = v;
		if (null == v) {
			textView = new android.widget.TextView(context);
		}

		return super.updateView(textView);
	}

	@Override
	public void setValue(String value, boolean isInit) {
		super.setValue(value, isInit);
	}

	@Override
	public void setText(String text, boolean isInit) {
		// Time tags are rewritten by AppUtils.formatTimeTag before both the base class and the
		// view receive the text, so they hold the same formatted string.
		text = AppUtils.formatTimeTag(text);
		super.setText(text, isInit);
		((android.widget.TextView) view).setText(text);
	}

	@Override
	public void setSize(String size, boolean isInit) {
		// The base setter stores the parsed size in this.size, which is applied here as raw
		// pixels.
		super.setSize(size, isInit);
		((android.widget.TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX,
				this.size);
	}

	@Override
	public void setColor(String color, boolean isInit) {
		// Color.parseColor throws for a string it cannot parse; show() applies only colors
		// starting with '#'.
		super.setColor(color, isInit);
		((android.widget.TextView) view).setTextColor(Color
				.parseColor(color));
	}

	@Override
	public void setStyle(String style, boolean isInit) {

		super.setStyle(style, isInit);
		TextPaint tp = ((android.widget.TextView) view).getPaint();

		// Any style other than "bold" clears fake bold, so this setter can turn bold off, while
		// show() only ever turns it on.
		tp.setFakeBoldText(style.equals("bold"));
	}
	
	public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, 
		    Drawable right, Drawable bottom) {
		((android.widget.TextView) view).setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
	}

	@Override
	public void show() {
		super.show();
		// 即将显示控件

		android.widget.TextView textView = (android.widget.TextView) view;
		
		// Drops the extra top and bottom padding reserved for the font, so the text height follows
		// the line metrics.
		textView.setIncludeFontPadding(false);
		
		// 允许滚动
		if (Boolean.parseBoolean(scroll)) {
			textView.setMovementMethod(new ScrollingMovementMethod());
		}

		// 添加图片
		if (null != leftImg || null != rightImg || null != topImg
				|| null != bottomImg) {
			Drawable left = loadImg(leftImg);
			Drawable right = loadImg(rightImg);
			Drawable top = loadImg(topImg);
			Drawable bottom = loadImg(bottomImg);

			// Android takes left, top, right, bottom, which is not the order the drawables are
			// built in above.
			textView.setCompoundDrawablesWithIntrinsicBounds(left, top, right,
					bottom);
		}

		if (null != text) {
			// The stored text is evaluated as an expression against xmlContainer on each show,
			// whereas setText displays it without evaluation.
			textView.setText(ExpressionUtil.evaluateExpression(xmlContainer, text, 0, null));
		}

		// set size
		if (this.size != -100000.0F) {
			// -100000.0F marks a size that was never set; any other value, zero included, is
			// applied.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					this.size);
		}

		// set color
		if (null != color && color.startsWith("#")) {
			textView.setTextColor(Color.parseColor(color));
		}

		// set style 目前只支持粗体
		if (null != style) {
			TextPaint tp = textView.getPaint();

			if (style.equals("bold")) {
				tp.setFakeBoldText(true);
			}
		}

		// set font
		if (null != fontFace) {
			// fontFace names a file under the assets fonts folder, so "a.ttf" loads fonts/a.ttf.
			textView.setTypeface(Typeface.createFromAsset(context.getAssets(),
					"fonts/" + fontFace));
		}

		if (null != singleLine) {
			textView.setSingleLine(Boolean.parseBoolean(singleLine));
		}

		if (null != lineHeight) {
			textView.setLineSpacing(0, Float.parseFloat(lineHeight));
		}
		
		if (null != ellipsize) {
			// start, middle, end, marquee
			textView.setEllipsize(TextUtils.TruncateAt.valueOf(ellipsize
					.toUpperCase(MessageHub.getLocale())));
		}

		// set gravity
		if (null != gravity) {
			// Gravity words are matched as substrings and OR-ed together. For example,
			// "hcenter|bottom" skips the CENTER branch because "hcenter" is present, giving
			// CENTER_HORIZONTAL | BOTTOM, while "center" alone gives CENTER.
			int grav = 0;
			if (gravity.contains("center") && !gravity.contains("hcenter"))
				grav = Gravity.CENTER;
			if (gravity.contains("hcenter"))
				grav |= Gravity.CENTER_HORIZONTAL;
			if (gravity.contains("vcenter"))
				grav |= Gravity.CENTER_VERTICAL;
			if (gravity.contains("bottom"))
				grav |= Gravity.BOTTOM;
			if (gravity.contains("top"))
				grav |= Gravity.TOP;
			if (gravity.contains("left"))
				grav |= Gravity.LEFT;
			if (gravity.contains("right"))
				grav |= Gravity.RIGHT;
			textView.setGravity(grav);
		}
		
	}
}
