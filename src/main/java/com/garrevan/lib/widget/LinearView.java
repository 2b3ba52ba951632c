/*
 * Backs a container element with a LinearLayout. show sets orientation and gravity, and fixes the
 * height when scrolling is off. It then attaches and shows each child in list order. close closes
 * every child before the base close, then empties the layout.
 */
package com.garrevan.lib.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garrevan.lib.service.ScreenHelper;

public class LinearView extends BaseView {
	
	private String direction = null;
	private String scroll = "true";
	
	public LinearView(Context context) {
		super(context);
		view = new LinearLayout(context);
		view.setId(viewIdCounter);
	}
	
	public String getScroll() {
		return this.scroll;
	}
	
	@Override
	public void show() {
		super.show();
		// Only the exact string "false" disables scrolling. The height becomes screen height minus
		// status bar height: 1920 - 75 gives 1845 px. Without existing layout params, nothing
		// changes.
		if (scroll.equals("false")) {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			if (params != null) {
				params.height = ScreenHelper.getScreenHeight() - ScreenHelper.getStatusBarHeight();
			}
		}
		
		LinearLayout layout = (LinearLayout) view;
		// Null or "v" gives a vertical layout; any other value gives a horizontal one.
		if (direction == null || direction.equals("v")) {
			layout.setOrientation(LinearLayout.VERTICAL);
		} else {
			layout.setOrientation(LinearLayout.HORIZONTAL);
		}
		
		if (gravity != null) {
			// "hcenter" is excluded from the first test so it maps to CENTER_HORIZONTAL rather
			// than CENTER. Later keywords still overwrite whatever is set here.
			if (gravity.contains("center") && !gravity.contains("hcenter")) {
				layout.setGravity(Gravity.CENTER);
			} else if (gravity.contains("hcenter")) {
				layout.setGravity(Gravity.CENTER_HORIZONTAL);
			}
			
			if (gravity.contains("vcenter")) {
				layout.setGravity(Gravity.CENTER_VERTICAL);
			}
			if (gravity.contains("bottom")) {
				layout.setGravity(Gravity.BOTTOM);
			}
			if (gravity.contains("top")) {
				layout.setGravity(Gravity.TOP);
			}
			if (gravity.contains("left")) {
				layout.setGravity(Gravity.LEFT);
			}
			if (gravity.contains("right")) {
				layout.setGravity(Gravity.RIGHT);
			}
		}
		
		if (children != null) {
			for (BaseView child : children) {
				child.setHasFit(hasFit);
				// A view can have only one parent, and addView throws IllegalStateException
				// otherwise. So the child is detached from any earlier layout before being added,
				// which makes show safe to repeat.
				ViewGroup parent = (ViewGroup) child.view.getParent();
				if (parent != null) {
					parent.removeView(child.view);
				}
				layout.addView(child.view);
				child.show();
			}
		}
	}
	
	@Override
	public void close() {
		// Children close first; removeAllViews then detaches their views from this layout.
		LinearLayout layout = (LinearLayout) view;
		if (children != null) {
			for (BaseView child : children) {
				child.close();
			}
		}
		super.close();
		layout.removeAllViews();
	}
}
