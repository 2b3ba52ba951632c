/*
 * Creates a floating menu widget on the first show, applies its start position and orientation,
 * adds each child's view as a menu item, and shows the menu. close closes the children and then
 * removes the menu.
 */
package com.garrevan.lib.widget;

import android.content.Context;

import com.garrevan.lib.util.AppState;
import com.garrevan.lib.widget.custom.FloatingMenuView;

/**
 * 悬浮按钮View
 * 
 */
public class FloatMenuView extends BaseView {
	private String initX;// 初始坐标x
	private String initY;// 初始坐标y
	private String orientation;// 菜单展开时的布局方向

	public FloatMenuView(Context context) {
		super(context);
	}

	@Override
	public void show() {
		// The widget is built from the application-wide context, not the constructor's, and is
		// reused on later calls.
		if (view == null) {
			view = new FloatingMenuView(AppState.context);
		}
		FloatingMenuView menuView = (FloatingMenuView) view;
		// The position is applied only when both coordinates are set; each must parse as an int.
		if (initX != null && initY != null) {
			menuView.setInitPos(Integer.parseInt(initX), Integer.parseInt(initY));
		}
		if (orientation != null) {
			menuView.setOrientation(Integer.parseInt(orientation));
		}
		// With no children the menu is set up but never shown.
		if (children == null) {
			return;
		}
		for (BaseView v : children) {
			menuView.addMenuItem(v.view);
			v.show();
		}
		menuView.showMenu();
	}

	public String getInitX() {
		return initX;
	}

	public void setInitX(String initX) {
		this.initX = initX;
	}

	public String getInitY() {
		return initY;
	}

	public void setInitY(String initY) {
		this.initY = initY;
	}

	@Override
	public void close() {
		if (children != null) {
			for (BaseView v : children) {
				v.close();
			}
		}
		// close before any show has no widget to remove.
		if (view == null) {
			return;
		}
		FloatingMenuView menuView = (FloatingMenuView) view;
		menuView.removeMenu();
	}

}
