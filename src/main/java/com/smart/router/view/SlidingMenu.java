package com.smart.router.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The main screen's frame: its first child is the side menu (account, version, opinion, help,
 * settings, exit), the second the content. setViable shows or hides the menu.
 */
public class SlidingMenu extends LinearLayout {

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViable() {
		View menu = getChildAt(0);
		menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
