/*
 * A LinearLayout container that lays out its children vertically unless direction is set to
 * something other than "v". It applies gravity keywords, then adds each child's view in order,
 * passes on hasFit and shows the child. close closes the children and the base view, then detaches
 * the child views.
 */
package com.garrevan.lib.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

public class FlowView extends BaseView {
	private String direction = null;

	public FlowView(Context context) {
		super(context);
		view = new LinearLayout(context);
		view.setId(viewId);
	}

	@Override
	public void show() {
		super.show();
		LinearLayout linearLayout = (LinearLayout) view;
		if (direction == null || direction.equals("v")) {
			linearLayout.setOrientation(LinearLayout.VERTICAL);
		} else {
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		}
		// Each matching keyword replaces the gravity set before it, so the last match wins:
		// "hcenter|top" ends as TOP. "vcenter" also contains "center", so it passes through CENTER
		// before CENTER_VERTICAL.
		if (gravity != null) {
			if (gravity.contains("hcenter")) {
				linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			} else if (gravity.contains("center")) {
				linearLayout.setGravity(Gravity.CENTER);
			}
			if (gravity.contains("vcenter")) {
				linearLayout.setGravity(Gravity.CENTER_VERTICAL);
			}
			if (gravity.contains("bottom")) {
				linearLayout.setGravity(Gravity.BOTTOM);
			}
			if (gravity.contains("top")) {
				linearLayout.setGravity(Gravity.TOP);
			}
			if (gravity.contains("left")) {
				linearLayout.setGravity(Gravity.LEFT);
			}
			if (gravity.contains("right")) {
				linearLayout.setGravity(Gravity.RIGHT);
			}
		}
		if (children != null) {
			for (BaseView v : children) {
				v.setHasFit(hasFit);
				linearLayout.addView(v.view);
				v.show();
			}
		}

	}

	@Override
	public void close() {
		LinearLayout linearLayout = (LinearLayout) view;
		if (children != null) {
			for (BaseView v : children) {
				v.close();
			}
		}
		super.close();
		// Detaching the child views lets a later show add the same views again, since an Android
		// view may have only one parent.
		linearLayout.removeAllViews();
	}

}
