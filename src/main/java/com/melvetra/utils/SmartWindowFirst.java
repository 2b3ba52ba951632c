/*
 * Shows a full-screen help popup centred on main_line. makePopup inflates the layout and has
 * showPopup build the focusable PopupWindow. It then posts a runnable that waits for main_line to
 * be laid out before showing the window. It also sends window_dismiss to mHandler 2000 ms later,
 * and how that message is handled is up to the Handler's owner, for example by calling
 * dismissWindow.
 */
package com.melvetra.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ctc.itv.melvetra.R;

public class SmartWindowFirst {

	private Context mContext;
	Handler mHandler;
	LinearLayout main_line;
	PopupWindow popupWindow;
	
	/**
	 * The what code that makePopup sends to mHandler two seconds after it starts.
	 */
	public static final int window_dismiss=0x11111;
	
	public SmartWindowFirst(Context mContext,Handler mHandler,LinearLayout main_line) {
		this.mContext=mContext;
		this.mHandler=mHandler;
		this.main_line=main_line;
	}
	
	
	//新建窗口
	private void showPopup(View view){
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,  
                LayoutParams.MATCH_PARENT, true);  
        //设置背景图形  
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true); 
	}
	
	public void dismissWindow(){
		// popupWindow stays null until makePopup has run.
		popupWindow.dismiss();
	}
	
	public void makePopup(){
		LayoutInflater inflater = (LayoutInflater) mContext  
		          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		        View layout = inflater.inflate(R.layout.dialog_smart_control_box_help,  
		          null);  
		        // 等待main_line完成布局后再显示窗口
		        Runnable run = new Runnable() {
					
					@Override
					public void run() {
						// Before layout, main_line has zero size and showAtLocation could not
						// place the window, so the check is retried every 5 ms.
						if (main_line != null && main_line.getWidth() > 0 && main_line.getHeight() > 0) {
							popupWindow.showAtLocation(main_line, Gravity.CENTER, 0, 0);
							popupWindow.update();
							mHandler.removeCallbacks(this);
						}else {
							mHandler.postDelayed(this, 5);
						}
					}
				};
				// Must run before the runnable is posted, because the runnable uses popupWindow.
				showPopup(layout);
				mHandler.post(run);
				mHandler.sendEmptyMessageDelayed(window_dismiss, 2000);
	}
}
