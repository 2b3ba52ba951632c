/*
 * An image view that a finger drags around its window: it moves its WindowManager layout params
 * with each move and treats a press that barely moves as a click. topY and bottomY bound the
 * vertical position, with bottomY starting at the screen height.
 */
package com.garrevan.lib.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.garrevan.lib.CloudApplication;
import com.garrevan.lib.util.AppUtils;

public class FloatView extends android.widget.ImageView {
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowManagerParams;
	private float mTouchX;
	private float mTouchY;
	private float mStartX;
	private float mStartY;
	private float x;
	private float y;
	private int topY;
	private int bottomY;
	private OnClickListener mClickListener;

	public FloatView(Context context) {
		super(context);
		// Uses the application context, so the window manager is not tied to one activity.
		windowManager = (WindowManager) getContext().getApplicationContext().getSystemService("window");
		windowManagerParams = CloudApplication.getLayoutParams();
		bottomY = AppUtils.getScreenHeight(windowManager);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Rect frame = new Rect();
		// 取得应用程序区域
		getWindowVisibleDisplayFrame(frame);
		// 取得状态栏高度
		int statusBarHeight = frame.top;
		// 取得相对于视图的绝对的X,Y坐标
		x = event.getRawX();
		// Raw coordinates are for the screen, so the status bar height is removed to match window
		// positions.
		y = event.getRawY() - statusBarHeight;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 获取相对于当前View的坐标,即以此View左上角为原点
			mTouchX = event.getX();
			mTouchY = event.getY();
			mStartX = x;
			mStartY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			updateViewPosition(statusBarHeight);
			break;
		case MotionEvent.ACTION_UP:
			updateViewPosition(statusBarHeight);
			mTouchX = mTouchY = 0;
			// A press counts as a click only when both axes moved under 5 px: down at (100,200)
			// and up at (103,202) clicks, while up at (106,202) does not.
			if ((Math.abs(x - mStartX) < 5) && (Math.abs(y - mStartY) < 5) && (mClickListener != null)) {
				mClickListener.onClick(FloatView.this);
			}
			break;
		}
		return true;
	}

	/**
	 * The listener is stored, not passed to super, because onTouchEvent consumes every event and
	 * fires it only from the click test above.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		mClickListener = l;
	}

	public void setTopY(int top) {
		this.topY = top;
	}

	public void setBottomY(int bottom) {
		this.bottomY = bottom;
	}

	/**
	 * Subtracting the touch offset keeps the grabbed point under the finger. y is clamped to topY
	 * at least and at most bottomY minus the height and the status bar; for example 1920 - 120 -
	 * 60 gives 1740.
	 */
	private void updateViewPosition(int statusBarHeight) {
		windowManagerParams.x = (int) (x - mTouchX);
		int intY = (int) (y - mTouchY);
		if (intY < topY) {
			intY = topY;
		} else if (intY > bottomY - getHeight() - statusBarHeight) {
			intY = bottomY - getHeight() - statusBarHeight;
		}
		windowManagerParams.y = intY;
		windowManager.updateViewLayout(this, windowManagerParams);
	}

}
