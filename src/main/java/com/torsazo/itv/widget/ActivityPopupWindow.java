/*
 * Shows an activity tip popup for a limited time. showWindow starts two one-shot Timers, one at
 * 100 ms to show and one at second*1000+100 ms to close, and each task only posts a message to the
 * handler, so the popup work runs on the handler's thread and not on a timer thread. The popup
 * appears only when info has a non-empty shortDesc. A touch opens a screen chosen by
 * activityShowType and closes the popup. mPopupWindow is shared by the show and close paths.
 */
package com.torsazo.itv.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.activity.ActivityActivity;
import com.torsazo.itv.activity.ActivityDetailActivity;
import com.torsazo.itv.activity.BaseActivity;
import com.torsazo.itv.data.ActivitiesInfo;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityPopupWindow{
	private static final int SHOW_POPUP_WINDOW = 1;
	private static final int CLOSE_POPUP_WINDOW = 2;
	
	Context context;
	View parent;
	private PopupWindow mPopupWindow; 
	ActivitiesInfo info;
	
	public ActivityPopupWindow(Context context, View parent, ActivitiesInfo info){
		this.context = context;
		this.parent = parent;
		this.info = info;
	}
	
	public void showWindow(int second) {
		//开启定时，显示PopupWindow
		final Timer timer = new Timer();
		// Each task cancels its own Timer after running, which ends that Timer's thread. With
		// second=5 the popup shows at 100 ms and closes at 5100 ms; a negative second makes the
		// close delay negative, and Timer.schedule throws IllegalArgumentException.
		timer.schedule(new initPopupWindow() {
			public void run() {
				super.run();
				timer.cancel();
			}
		}, 100);
		
		// 定为关闭
		final Timer closeTime = new Timer();
		closeTime.schedule(new ClosePopupWindowTask() {
			public void run() {
				super.run();
				closeTime.cancel();
			}
		}, second * 1000 + 100);
	}
	
	@SuppressWarnings("deprecation")
	private void showPopupWindow() {
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View popupWindwow = mLayoutInflater.inflate(R.layout.popup_activities, null);
		TextView txt = (TextView) popupWindwow.findViewById(R.id.popup_txt);
		
		if (info != null && StringUtils.isNotEmpty(info.shortDesc)) {
			DisplayMetrics metri = new DisplayMetrics();
			((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metri);
			
			int width = context.getResources().getInteger(R.integer.popup_width);
			int height = context.getResources().getInteger(R.integer.popup_height);
			int marghtBottom = context.getResources().getInteger(R.integer.tab_height);
			int marghtRight = context.getResources().getInteger(R.integer.standard_right_margin);
			
			String title = info.shortDesc;
			// A shortDesc of 6 or fewer characters gets two leading spaces: length 4 gives diff 2
			// and is padded, while length 7 gives diff -1 and is shown unchanged.
			int diff = 6 - info.shortDesc.length();
			if (diff >= 0) {
				title = "  " + info.shortDesc;
			}
			txt.setText(title);

			// Each show builds a new PopupWindow, so closePopupWindow only reaches the most recent
			// one.
			mPopupWindow = new PopupWindow(popupWindwow, width, height);
			mPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.activity_tip));
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setAnimationStyle(android.R.style.Animation_Toast);
			mPopupWindow.setTouchInterceptor(new PopupListener((BaseActivity)context));
			// Anchored to the bottom-right corner, with the x and y offsets measured in from the
			// right and bottom edges.
			mPopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.RIGHT,
					marghtRight, marghtBottom);
		}

	}
	
	public void closePopupWindow(){
		// Does nothing when no popup was built (no shortDesc) or when it is already dismissed, so
		// the timed close is harmless in those cases.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}
	
	class initPopupWindow extends TimerTask {
		public void run() {
			Message message = new Message();
			message.what = SHOW_POPUP_WINDOW;
			handler.sendMessage(message);
		}
	}
	
	class ClosePopupWindowTask extends TimerTask {
		public void run() {
			Message message = new Message();
			message.what = CLOSE_POPUP_WINDOW;
			handler.sendMessage(message);
		}
	}
		
	/**
	 * A Handler built with the no-argument constructor binds to the Looper of the constructing
	 * thread, so this object has to be created on the UI thread for showPopupWindow to run there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_POPUP_WINDOW:
				showPopupWindow();
				break;

			case CLOSE_POPUP_WINDOW:
				closePopupWindow();
				break;
			}

		};
	};
	
	class PopupListener implements View.OnTouchListener {
		
		private BaseActivity activity;
		
		public PopupListener(BaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_DOWN acts. info is non-null here because the popup is shown only when
			// info is set. A show type other than 1 or 2 just closes the popup. Returning false
			// leaves the event unconsumed.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("activityInfo", info);

				if (info.activityShowType == 2) {
					activity.openActivity(ActivityDetailActivity.class, bundle, 0);
				}else if (info.activityShowType == 1) {
					activity.openActivity(ActivityActivity.class, bundle, 0);
				}
				closePopupWindow();
			}
			return false;
		}
	}
}
