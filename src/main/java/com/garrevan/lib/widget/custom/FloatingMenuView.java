package com.garrevan.lib.widget.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garrevan.lib.CloudApplication;

/**
 * 悬浮菜单：菜单项排成一行（orientation 0）或一列（1），在窗口的 initPos 处显示。
 */
public class FloatingMenuView extends FrameLayout {

	private final LinearLayout items;
	private final WindowManager windowManager;
	private int initX = 0;
	private int initY = 0;
	private boolean showing = false;

	public FloatingMenuView(Context context) {
		super(context);
		items = new LinearLayout(context);
		addView(items);
		windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	}

	public void setInitPos(int x, int y) {
		initX = x;
		initY = y;
	}

	public void setOrientation(int orientation) {
		items.setOrientation(orientation == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
	}

	public void addMenuItem(View item) {
		if (item.getParent() == null) {
			items.addView(item);
		}
	}

	public void showMenu() {
		if (showing) {
			return;
		}
		WindowManager.LayoutParams params = CloudApplication.getLayoutParams();
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.x = initX;
		params.y = initY;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowManager.addView(this, params);
		showing = true;
	}

	public void removeMenu() {
		items.removeAllViews();
		if (showing) {
			windowManager.removeView(this);
			showing = false;
		}
	}
}
