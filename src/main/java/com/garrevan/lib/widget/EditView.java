/*
 * Wraps a MyEditText as a configurable text field. show applies attributes held as strings: the
 * initial text with placeholders resolved, the hint, colours, a length limit and banned
 * characters, side images, size, bold, single line and gravity. It then forces a single line when
 * the container's device reports firm "CLA". getValue and setText keep operaValue in step with the
 * text, and setEventListener runs a listener's condition after each edit when its type is
 * "change".
 */
package com.garrevan.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;

import com.garrevan.lib.action.Listener;
import com.garrevan.lib.domain.Device;
import com.garrevan.lib.service.DeviceManager;
import com.garrevan.lib.service.I18nResources;
import com.garrevan.lib.util.DeviceViewUpdater;
import com.garrevan.lib.util.ExpressionUtil;
import com.garrevan.lib.widget.custom.MyEditText;

public class EditView extends BaseView {
	private String textColor = null;
	private String style = null;
	private String leftImg = null;
	private String rightImg = null;
	/**
	 * Only the exact string "false" changes focusability; any other value leaves the default.
	 */
	private String focusable = null;
	private String hint = null;
	private String hintColor = null;
	/**
	 * Characters the user may not type; for example "<>" bans both '<' and '>'.
	 */
	private String filter = null;
	private String singleLine = null;

	public EditView(Context context) {
		super(context);
		view = new MyEditText(context, null);
		view.setId(viewId);

	}

	/**
	 * getValue stores the trimmed text in operaValue and returns it, so "  ab " gives "ab" and an
	 * empty field gives "".
	 */
	@Override
	public String getValue() {
		EditText editText = (EditText) view;
		operaValue = editText.getText().toString().trim();
		if (operaValue != null) {
			return operaValue;
		} else {
			return "";
		}
	}

	/**
	 * The type is checked on every edit, and text set from code also triggers it.
	 */
	@Override
	public void setEventListener(final Listener listener) {
		EditText editText = (EditText) view;
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if ("change".equals(listener.getType())) {
					DeviceViewUpdater.runCondition(xmlContainer, listener.getCondition());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void show() {
		super.show();
		final EditText editText = (EditText) view;
		editText.setIncludeFontPadding(false);
		if ("false".equals(focusable)) {
			editText.setFocusable(false);
		}
		// value and operaValue both hold the resolved text, not the raw attribute.
		if (text != null) {
			value = ExpressionUtil.resolvePlaceholders(xmlContainer, text);
			editText.setText(value);
			operaValue = value;
		}
		if (hint != null) {
			editText.setHint(parseHint(hint));
		}
		if (hintColor != null) {
			editText.setHintTextColor(Color.parseColor(hintColor));
		}

		// setFilters replaces the whole filter array, so both filters must go into one call; max
		// must parse as an int.
		if (filter != null || max != null) {
			InputFilter lengthFilter = null;
			InputFilter charFilter = null;

			if (max != null) {
				lengthFilter = new InputFilter.LengthFilter(Integer.parseInt(max));
			}
			if (filter != null) {
				// rejects any input containing a character listed in filter
				charFilter = new InputFilter() {
					public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
							int dend) {
						for (int i = start; i < end; i++) {
							if (filter.contains(Character.toString(source.charAt(i)))) {
								return "";
							}
						}
						return null;
					}
				};
			}

			if (lengthFilter != null && charFilter != null) {
				editText.setFilters(new InputFilter[] { lengthFilter, charFilter });
			} else if (lengthFilter != null) {
				editText.setFilters(new InputFilter[] { lengthFilter });
			} else if (charFilter != null) {
				editText.setFilters(new InputFilter[] { charFilter });
			}
		}
		if (leftImg != null || rightImg != null) {
			editText.setCompoundDrawablesWithIntrinsicBounds(loadImg(leftImg), null, loadImg(rightImg), null);
		}
		// -100000 marks the size as unset; a set size is applied in pixels.
		if (size != -100000) {
			editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
		if (textColor != null) {
			editText.setTextColor(Color.parseColor(textColor));
		}
		if (style != null) {
			TextPaint textPaint = editText.getPaint();
			// "bold" is the only style recognised, and it is drawn by the paint as fake bold.
			if (style.equals("bold")) {
				textPaint.setFakeBoldText(true);
			}
		}
		if (singleLine != null) {
			editText.setSingleLine(Boolean.parseBoolean(singleLine));
		}
		// Each keyword found is ORed into the current gravity, so "hcenter|top" keeps both flags.
		if (gravity != null) {
			if (gravity.contains("hcenter")) {
				int flags = editText.getGravity();
				flags = flags | Gravity.CENTER_HORIZONTAL;
				editText.setGravity(flags);
			}
			if (gravity.contains("vcenter")) {
				int flags = editText.getGravity();
				flags = flags | Gravity.CENTER_VERTICAL;
				editText.setGravity(flags);
			}
			if (gravity.contains("bottom")) {
				int flags = editText.getGravity();
				flags = flags | Gravity.BOTTOM;
				editText.setGravity(flags);
			}
			if (gravity.contains("top")) {
				int flags = editText.getGravity();
				flags = flags | Gravity.TOP;
				editText.setGravity(flags);
			}
			if (gravity.contains("left")) {
				int flags = editText.getGravity();
				flags = flags | Gravity.LEFT;
				editText.setGravity(flags);
			}
			if (gravity.contains("right")) {
				int flags = editText.getGravity();
				flags = flags | Gravity.RIGHT;
				editText.setGravity(flags);
			}
		}

		if (xmlContainer != null) {
			String deviceIdString = xmlContainer.getDeviceId();
			Device device = DeviceManager.getInstance().getDevice(deviceIdString);
			// This runs after singleLine is applied, so a CLA device stays single line even when
			// singleLine is "false".
			if (device != null && device.getFirm().equals("CLA")) {// force single line for CLA devices
				editText.setSingleLine(true);
			}
		}
	}

	/**
	 * A null text leaves the widget's text as it was but still sets value and operaValue to null.
	 */
	@Override
	public void setText(String text, boolean offline) {
		super.setText(text, offline);
		if (text != null) {
			((EditText) view).setText(text);
		}
		value = text;
		operaValue = text;
	}

	/**
	 * A hint starting with "@" is looked up for the container's device; when there is no
	 * translation, the raw hint, "@" included, is shown.
	 */
	private String parseHint(String hint2) {
		if (hint2.startsWith("@")) {
			String retString = I18nResources.getLocalizedString(xmlContainer.getDeviceId(), hint2);
			if (retString == null) {
				return hint2;
			}
			return retString;
		}
		return hint2;
	}

}
