/*
 * Base class for popup windows. The constructor inflates the subclass view, wraps it in a
 * PopupWindow and calls setupWindow. Both abstract methods run from the superclass constructor,
 * before subclass field initializers, so they may rely only on context, listener and contentView.
 */
package com.smart.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 通用的弹出窗口基类
 */
abstract public class BasePopup {

    protected Context context;
    protected PopupListener listener;

    protected PopupWindow popupWindow;
    protected View contentView;

    public BasePopup(Context context, PopupListener listener) {
        this.context = context;
        this.listener = listener;
        contentView = createContentView();
        // When there is no view, popupWindow stays null, and showAt and dismiss then do nothing.
        if (contentView == null) {
            return;
        }
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
            popupWindow.setContentView(contentView);
        }
        setupWindow(popupWindow);
    }

    public void setListener(PopupListener listener) {
        this.listener = listener;
    }

    public void showAt(View parent) {
        if (popupWindow == null) {
            return;
        }
        // With NO_GRAVITY the coordinates place the popup's top-left corner at the parent's
        // top-left on screen, so the popup covers the parent rather than sitting below it.
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1]);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public interface PopupListener {}

    abstract public View createContentView();
    abstract public void setupWindow(PopupWindow popupWindow);
}
