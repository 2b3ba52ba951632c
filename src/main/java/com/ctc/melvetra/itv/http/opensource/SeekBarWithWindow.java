/*
 * A SeekBar that shows a popup with text from setSeekBarText while it is touched. A touch down
 * opens the popup, and each redraw moves it to follow the progress position. Up or cancel closes
 * it.
 */
package com.ctc.melvetra.itv.http.opensource;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.widget.AppLog;

public class SeekBarWithWindow extends SeekBar {
	private PopupWindow mPopupWindow;
	private TextView mTvProgress;
	private LayoutInflater mInflater;
	private View mView;
	/**
	 * Width in pixels left out of the track when progress is turned into an x position.
	 */
	private final int mThumbWidth = 25;
	private int mPosition[];

	public SeekBarWithWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = LayoutInflater.from(context);
		mView = mInflater.inflate(LayoutIds.tv_seekbar_popwindow, null);
		mTvProgress = (TextView) mView.findViewById(ViewIds.tv_tvPop);
		// A view that has just been inflated and not laid out reports 0 width and height, so
		// onDraw sets the real size from a measure pass.
		mPopupWindow = new PopupWindow(mView, mView.getWidth(), mView.getHeight(), true);
		mPosition = new int[2];
	}

	private int getViewHeight(View view) {
		// Measuring with no limits gives the popup layout its natural size.
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	private int getViewWidth(View view) {
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view.getMeasuredWidth();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// For example, progress 50 of max 100 on a 425px bar gives 50 * 400 / 100 = 200px.
		int x = (getProgress() * (getWidth() - mThumbWidth)) / getMax();
		int y = getHeight() + getViewHeight(mView);
		super.onDraw(canvas);
		if (null != mPopupWindow) {
			try {
				// The popup is placed in screen coordinates, centred on x with a 12px nudge, and
				// set 15px below the bar height plus the popup height.
				getLocationOnScreen(mPosition);
				mPopupWindow.update(x + mPosition[0] - getViewWidth(mView) / 2 + 12, y + 15, getViewWidth(mView),
						getViewHeight(mView));
			} catch (Exception e) {
				// A failure here is logged, and the bar's own drawing has already finished.
				AppLog.error(SeekBarWithWindow.class.getName(), e.toString());
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While disabled, touches are consumed, so the progress does not change and no popup
		// appears.
		if (!isEnabled())
			return true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.getLocationOnScreen(mPosition);
			// The first placement uses the touch x and the bar's screen y minus 30; later redraws
			// move it.
			mPopupWindow.showAsDropDown(this, (int) event.getX(), mPosition[1] - 30);
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mPopupWindow.dismiss();
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	public void setSeekBarText(String text) {
		mTvProgress.setText(text);
	}
}
