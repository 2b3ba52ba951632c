/*
 * A container widget backed by a RelativeLayout: show() moves each child's view into it, passes
 * the fit state down, and shows the child; close() closes all children before emptying the layout.
 * A focusable attribute can make the block take focus.
 */
package com.garrevan.lib.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

public class BlockView extends BaseView {
	public BlockView(Context context) {
		super(context);
		view = new RelativeLayout(context);
		// The counter has just been incremented by the constructor, so this equals viewId.
		view.setId(viewIdCounter);
	}

	private String focusable;

	@Override
	public void show() {
		super.show();

		RelativeLayout relative = (RelativeLayout) view;
		if ("true".equals(focusable)) {
			relative.setFocusable(true);
			relative.setFocusableInTouchMode(true);
		}

		if (children == null)
			return;

		for (BaseView child : children) {
			child.setHasFit(hasFit);
			ViewParent viewParent = child.view.getParent();
			ViewGroup parent = (ViewGroup) viewParent;
			// A View can have only one parent, and addView would throw IllegalStateException for
			// an attached child.
			if (parent != null)
				parent.removeView(child.view);
			relative.addView(child.view);
			// The child is shown after it is added, so its getLayoutParams() is not null and its
			// size gets applied.
			child.show();
		}
	}

	@Override
	public void close() {
		RelativeLayout relative = (RelativeLayout) view;
		if (children != null)
			for (BaseView child : children)
				child.close();
		super.close();
		relative.removeAllViews();
	}

}
