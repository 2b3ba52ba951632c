/*
 * Shows a count of seconds as a formatted hour, minute and second string. setText, setValue and
 * show() all pass their input through getTimeString. That method splits the total into padded
 * hour, minute and second parts, can remove parts that are zero, substitutes the parts into the
 * format, and wraps the result in the evaluated prefix and suffix. format, fill and filter are
 * strings that are read again on each conversion, and input that is not digits is displayed
 * unchanged.
 */
package com.garrevan.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.garrevan.lib.service.I18nResources;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.ExpressionUtil;
import com.garrevan.lib.widget.custom.MyTextView;
import com.garrevan.tools.core.Logger;

public class TimeTextView extends BaseView {

	/**
	 * Each of the letters h, m and s is replaced once by replaceFirst; a format starting with '@'
	 * is used as a localization key.
	 */
	private String format = "h:m:s"; // 输出格式 h,m,s
	/**
	 * When "true", single-digit parts get a leading zero, so 5 becomes "05".
	 */
	private String fill = "true"; // false:过滤占位0
	/**
	 * When "true", zero-valued parts are cut out of the format before the numbers are substituted.
	 */
	private String filter = "false";

	/**
	 * Evaluated as an expression on every conversion, not when set.
	 */
	private String prefix;

	private String suffix;

	private String fontFace;

	public TimeTextView(Context context) {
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
	public void setText(String text, boolean isInit) {

		super.setText(text, isInit);
		((android.widget.TextView) view).setText(getTimeString(text));
	}

	@Override
	public void setValue(String value, boolean isInit) {
		super.setValue(value, isInit);

		// A null or empty value leaves the displayed text as it was.
		if (!TextUtils.isEmpty(value)) {
			((android.widget.TextView) view).setText(getTimeString(value));
		}
	}

	@Override
	public void show() {
		super.show();
		// 即将显示控件

		android.widget.TextView textView = (android.widget.TextView) view;
		
		if (null != text) {
			// The text is evaluated as an expression first, and the result is then converted to a
			// time string.
			textView.setText(getTimeString(ExpressionUtil.evaluateExpression(xmlContainer, text, 0, null)));
		}

		// set size
		if (this.size != -100000.0F) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					this.size);
		}

		// set color
		if (null != color) {
			// Any non-null color goes to Color.parseColor, which throws for a string it cannot
			// parse.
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
			textView.setTypeface(Typeface.createFromAsset(context.getAssets(),
					"fonts/" + fontFace));
		}

		// set gravity
		if (null != gravity) {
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

	private String getTimeString(String t) {
		String time = "";

		// Null or empty input gives an empty string.
		if (TextUtils.isEmpty(t)) {
			return time;
		}

		// Negative numbers are clamped to "0" so that the division below never produces negative
		// parts; "-5" shows as "00:00:00" with the defaults.
		if (AppUtils.isNumber(t)) {
			double d = Double.parseDouble(t);
			if (d < 0) {
				t = "0";
			}
		}
		// Only strings accepted by AppUtils.isDigits are converted. Integer.parseInt throws for
		// digits beyond the int range. Example: 3725 gives hour 1, minute 125/60 = 2 and second 5,
		// so "h:m:s" becomes "01:02:05".
		if (AppUtils.isDigits(t)) {
			int tAll = Integer.parseInt(t);

			String hour = getHour(tAll);
			String minute = getMinute(tAll);
			String second = getSecond(tAll);
			time = format;
			if (time.startsWith("@")) {
				// Resolved with the container's locale key, so the format can differ per language.
				time = I18nResources.getLocalizedString(xmlContainer.getLocaleKey(), time);
			}

			// just keep the parts that are not zero.
			// for example, when hour is 0 and the format is h:m, just
			// show m
			if (Boolean.parseBoolean(filter)) {

				// With hour zero, everything before the first m is dropped, so "h:m:s" becomes
				// "m:s".
				if (Integer.parseInt(hour) == 0) {
					if (time.contains("h") && time.contains("m")) {
						time = time.substring(time.indexOf("m"));
					}
				}

				// With minute zero, the text before m (only when h is present) is joined to the
				// text from s onward, so "h:m:s" becomes "h:s".
				if (Integer.parseInt(minute) == 0) {
					String hpart = "";
					String spart = "";
					if (time.contains("m")) {
						hpart = time.contains("h") ? time.substring(0,
								time.indexOf("m")) : hpart;
						spart = time.contains("s") ? time.substring(time
								.indexOf("s")) : spart;
						time = hpart + spart;
					}
				}

				if (Integer.parseInt(second) == 0) {
					// With second zero, everything from s onward is dropped, so "m:s" becomes
					// "m:".
					if (time.contains("s")) {
						time = time.substring(0, time.indexOf("s"));
					}
				}
			}

			if (time != null && hour != null && minute != null && second != null) {
				// The letters are replaced in the order h, m, s. The inserted values are digits
				// only, so a later replacement cannot match text inserted by an earlier one.
				time = time.replaceFirst("h", hour).replaceFirst("m", minute)
						.replaceFirst("s", second);

				if (prefix != null) {
					time = ExpressionUtil.evaluateExpression(xmlContainer, prefix, 0, null)
							+ time;
				}
				if (suffix != null) {
					time += ExpressionUtil.evaluateExpression(xmlContainer, suffix, 0, null);
				}
			} else {
				time = "";
				Logger.error("TimeTextView", "数据异常");
			}
		} else {
			time = t;
		}

		return time;
	}

	private String getHour(int t) {
		String time = "";

		// Hours are not wrapped at 24, so 90000 seconds gives "25".
		int hearHour = t / 3600;

		if (hearHour < 10 && Boolean.parseBoolean(fill)) {
			time += "0" + hearHour;
		} else {
			time += hearHour;
		}

		return time;
	}

	private String getMinute(int t) {
		String time = "";

		// Whole minutes left within the current hour, for example (3725 % 3600) / 60 = 2.
		int hearHour = (t % 3600) / 60;

		if (hearHour < 10 && Boolean.parseBoolean(fill)) {
			time += "0" + hearHour;
		} else {
			time += hearHour;
		}

		return time;
	}

	private String getSecond(int t) {
		String time = "";

		// Equivalent to t % 60, the seconds left over after whole minutes.
		int hearHour = (t % 3600) % 60;

		if (hearHour < 10 && Boolean.parseBoolean(fill)) {
			time += "0" + hearHour;
		} else {
			time += hearHour;
		}

		return time;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
}
