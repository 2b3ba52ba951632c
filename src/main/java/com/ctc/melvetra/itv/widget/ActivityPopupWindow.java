/*
 * Shows a small popup with an activity's short description near the bottom-right of a parent view,
 * and opens that activity's page when it is touched. showWindow drives it: two one-shot timers
 * post show and close messages to a Handler. As a result, the popup is built and dismissed on the
 * Handler's thread rather than on the timer threads. The popup is kept in a field so both the
 * close step and the touch handler can dismiss it.
 */
package com.ctc.melvetra.itv.widget;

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

import com.ctc.itv.melvetra.DrawableIds;
import com.ctc.itv.melvetra.IntegerRes;
import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.activity.ActivityActivity;
import com.ctc.melvetra.itv.activity.ActivityDetailActivity;
import com.ctc.melvetra.itv.activity.BaseActivity;
import com.ctc.melvetra.itv.data.ActivitiesInfo;
import com.ctc.melvetra.itv.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 活动信息弹窗 定义ActivityPopupWindow，打开弹窗，设置显示的文字、图片
 */
public class ActivityPopupWindow {

    private static final int SHOW_POPUP_WINDOW = 1;

    private static final int CLOSE_POPUP_WINDOW = 2;

    private PopupWindow mPopupWindow;

    ActivitiesInfo info;

    View parent;

    Context context;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * that thread must be the UI thread for the popup calls to be valid.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SHOW_POPUP_WINDOW:
                showPopupWindow();
                break;

            case CLOSE_POPUP_WINDOW:
                closePopupWindow();
                break;

            }
        }
    };

    /**
     * 默认构造方法
     * @param context
     * @param item ActivitiesInfo
     * @param parent View
     */
    public ActivityPopupWindow(Context context, View parent, ActivitiesInfo item) {
        // The context is later cast to both Activity and BaseActivity, so it must be a
        // BaseActivity.
        this.context = context;
        this.parent = parent;
        info = item;
    }

    /**
     * 设置popup显示的样式,并显示到主界面上
     */
    final void showPopupWindow() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(LayoutIds.tv_popup_activities, null);
        TextView txt = (TextView) view.findViewById(ViewIds.tv_popup_txt);
        // Without info or a non-empty short description, no popup is created or shown, and a later
        // close finds nothing to dismiss.
        if (info != null && StringUtils.isNotEmpty(info.shortDesc)) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The popup size and its offsets all come from integer resources.
            int width = context.getResources().getInteger(IntegerRes.tv_popup_width);
            int height = context.getResources().getInteger(IntegerRes.tv_popup_height);
            int bottomMargin = context.getResources().getInteger(IntegerRes.tv_tab_height);
            int rightMargin = context.getResources().getInteger(IntegerRes.tv_standard_right_margin);

            String shortDesc = info.shortDesc;
            // Descriptions of six chars or fewer get two leading spaces, so "Sale" shows as "
            // Sale"; a seven-char text is left unchanged.
            if (6 - info.shortDesc.length() >= 0) {
                txt.setText("  " + info.shortDesc);
            } else {
                txt.setText(shortDesc);
            }

            mPopupWindow = new PopupWindow(view, width, height);
            mPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(DrawableIds.tv_activity_tip));
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setAnimationStyle(android.R.style.Animation_Toast);
            final BaseActivity activity = (BaseActivity) context;
            // On touch down, it opens the detail page for show type 2 or the activity list for
            // type 1, passing info under "activityInfo"; other types open nothing. It then
            // dismisses the popup. Returning false lets the popup still handle the event.
            mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("activityInfo", info);
                        if (info.activityShowType == 2) {
                            activity.openActivity(ActivityDetailActivity.class, bundle, 0);
                        } else if (info.activityShowType == 1) {
                            activity.openActivity(ActivityActivity.class, bundle, 0);
                        }
                        closePopupWindow();
                        break;
                    }
                    return false;
                }
            });
            // Anchored to the bottom-right of the parent's window, offset left by the right-margin
            // resource and up by the tab-height resource.
            mPopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.RIGHT, rightMargin, bottomMargin);
        }
    }

    /**
     * 关闭弹窗
     */
    public void closePopupWindow() {
        // Does nothing if the popup was never created or is already dismissed, so both the close
        // timer and the touch handler may call it.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 显示弹窗，并在指定时间后关闭
     *
     * @param time 秒
     */
    public void showWindow(int time) {
        // For example, time 5 shows the popup after 100 ms and closes it at 5100 ms, so it stays
        // visible for the given seconds. Each timer cancels itself after its one run so its thread
        // ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                Message msg = new Message();
                msg.what = SHOW_POPUP_WINDOW;
                handler.sendMessage(msg);
                timer.cancel();
            }
        }, 100);
        final Timer timer2 = new Timer();
        timer2.schedule(new TimerTask() {

            @Override
            public void run() {
                Message msg = new Message();
                msg.what = CLOSE_POPUP_WINDOW;
                handler.sendMessage(msg);
                timer2.cancel();
            }
        }, time * 1000 + 100);// pop显示时间
    }
}
