/*
 * Button widget: the base show() handles layout and background, then this class applies text, text
 * size, colour, clickability and gravity to the Button. The runtime setters store through the base
 * class and also update the Button at once. img is routed to the background.
 */
package com.garrevan.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.ExpressionUtil;
import com.garrevan.lib.widget.custom.MyButton;

public class ButtonView extends BaseView {
	private String clickable = "true";

	public ButtonView(Context context) {
		super(context);
		// The casts to Button in the methods below need this view to be a Button.
		view = new MyButton(context, null);
		view.setId(viewIdCounter);
	}

	@Override
	public View updateView(View v) {
		// A null view is replaced with a plain Button, so the later casts still hold.
		View view = super.updateView(v == null ? new Button(context) : v);
		return view;
	}

	@Override
	public void setImg(String bkImg, boolean hasBindValue) {
		setBkImg(bkImg, hasBindValue);
	}

	@Override
	public void setText(String text, boolean hasBindValue) {
		// The formatted text is both stored and shown.
		text = AppUtils.formatTimeTag(text);
		super.setText(text, hasBindValue);
		((Button) view).setText(text);
	}

	@Override
	public void setSize(String size, boolean hasBindValue) {
		super.setSize(size, hasBindValue);
		((Button) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, xmlContainer.scaleY(size));
	}

	@Override
	public void setColor(String color, boolean hasBindValue) {
		super.setColor(color, hasBindValue);
		((Button) view).setTextColor(Color.parseColor(color));
	}

	@Override
	public void show() {
		super.show();
		Button button = (Button) view;
		if (text != null) {
			// The text is evaluated as an expression on each show(); the field keeps the template.
			String text = ExpressionUtil.evaluateExpression(xmlContainer, this.text, 0, null);
			button.setText(text);
		}

		// The -100000 sentinel leaves the Button's default text size.
		if (size != -100000)
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		if (color != null)
			button.setTextColor(Color.parseColor(color));

		if (clickable.equals("true")) {
			button.setClickable(true);
		} else {
			button.setClickable(false);
		}

		if (gravity != null) {
			// These are substring checks ORed onto the current gravity, so "hcenter" and "vcenter"
			// also match "center"; for example "hcenter|top" sets CENTER, CENTER_HORIZONTAL and
			// TOP.
			if (gravity.contains("center"))
				button.setGravity(button.getGravity() | Gravity.CENTER);
			if (gravity.contains("hcenter"))
				button.setGravity(button.getGravity() | Gravity.CENTER_HORIZONTAL);
			if (gravity.contains("vcenter"))
				button.setGravity(button.getGravity() | Gravity.CENTER_VERTICAL);
			if (gravity.contains("bottom"))
				button.setGravity(button.getGravity() | Gravity.BOTTOM);
			if (gravity.contains("top"))
				button.setGravity(button.getGravity() | Gravity.TOP);
			if (gravity.contains("left"))
				button.setGravity(button.getGravity() | Gravity.LEFT);
			if (gravity.contains("right"))
				button.setGravity(button.getGravity() | Gravity.RIGHT);
		}
	}
}
