/*
 * Shows a full-screen help image in a PopupWindow dropped below an anchor view, and its next
 * button closes it. The window lives in a static field shared by all instances, so each show
 * replaces it and dismiss acts on the latest one. A static Handler retries the show until the
 * anchor has been laid out. Sizes come from AppConfig, so ScreenUtils.init must run first.
 */
package com.melvetra.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;

/**
 * 帮助弹窗管理类
 */
public class HelpPopupUtils {

	private Context context;
	private static PopupWindow popupWindow;
	/**
	 * Created at class load, so its tasks run on the looper of the thread that first touches this
	 * class.
	 */
	private static Handler handler = new Handler();
    private DismissCallback listener;
    
    //弹窗消失回调接口
	public interface DismissCallback {
		void afterDismiss();
	}

	public HelpPopupUtils(Context context) {
		this.context = context;
	}
	
    /**
     * 设置弹窗消失回调
     */
	public void setDismissListener(DismissCallback listener) {
		this.listener = listener;
	}

	/***
     *   展示帮助内容
     * @param anchor 锚点视图
     * @param resId  图片资源ID
     * @param visibility 未使用
     */
	public void showHelp(View anchor, int resId, int visibility) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_smart_fast_union_help1, null);
        Button help_next_btn = (Button) view.findViewById(R.id.btn_next);
        ImageView help_iv = (ImageView) view.findViewById(R.id.iv_help);
        
        help_iv.setImageResource(resId);
        
        help_next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through dismiss so the static field is cleared and the listener runs.
                dismiss();
            }
        });
	
        showPopup(anchor, view);
	}

	/**
	 * 显示弹窗
	 */
	public static void showPopup(final View anchor, final View v) {
		// Replaces the static popupWindow, so a retry still pending from an earlier call sees the
		// mismatch and stops.
		createPopup(v);
        final PopupWindow popup = popupWindow;
        final Runnable showTask = new Runnable()
        {
            @Override
            public void run()
            {
                // A drop-down cannot be positioned against an anchor with zero size, so retry
                // every 5 ms until layout gives it one. Stop once this popup was dismissed or replaced.
                if (popupWindow != popup)
                    return;
                if (anchor != null && anchor.getWidth() > 0 && anchor.getHeight() > 0) 
                {
                    popupWindow.showAsDropDown(anchor);
                    popupWindow.update();
                    handler.removeCallbacks(this);
                } 
                else 
                    handler.postDelayed(this, 5);
            }
        };
        
        handler.post(showTask);
	}

	/**
	 * 创建弹窗
	 */
	private static void createPopup(View v) {
	    popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setWidth(AppConfig.screenWidth);
        // Height leaves room for the status bar, e.g. 1920 - 72 = 1848 px.
        popupWindow.setHeight(AppConfig.screenHeight-AppConfig.statusBarHeight);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
	}

	
	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
			// The listener fires only when this method closes the window; a popup closed by an
			// outside touch does not pass through here.
			if (listener != null) {
				listener.afterDismiss();
			}
		}
	}

}
