/*
 * Popup for picking a fan speed, built like the mode popup: it is 250 by 170 dp, and each of its
 * four rows closes the popup and reports a code from 0 to 3 to the WindListener.
 */
package com.smart.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ctc.itv.melvetra.R;
import com.melvetra.utils.ScreenUtils;

/**
 * 风速选择对话框
 */
public class WindPopup extends BasePopup{

    public WindPopup(Context context, PopupListener listener) {
        super(context, listener);
    }

    @Override
    @SuppressLint("InflateParams")
    public View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.view_smart_bl_aircondition_wind, null);
    }

    @Override
    public void setupWindow(PopupWindow popupWindow) {
        if (popupWindow == null) {
            return;
        }
        popupWindow.setWidth(ScreenUtils.dpToPx(context, 250.0F));
        popupWindow.setHeight(ScreenUtils.dpToPx(context, 170.0F));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_smart_bl_aircondition_mode));
        // Runs from the BasePopup constructor, after contentView has been assigned there.
        bindClicks();
    }

    private void bindClicks() {
        if (contentView == null) {
            return;
        }
        // No null checks, so the layout must contain all four ids.
        RelativeLayout lowLayout = (RelativeLayout) contentView.findViewById(R.id.rel_wind_low);
        RelativeLayout mediumLayout = (RelativeLayout) contentView.findViewById(R.id.rel_wind_mediu);
        RelativeLayout highLayout = (RelativeLayout)contentView.findViewById(R.id.rel_wind_high);
        RelativeLayout automaticLayout = (RelativeLayout)contentView.findViewById(R.id.rel_wind_automatic);

        Message message = new Message();
        message.what = 65603;

        automaticLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes before notifying, as in the mode popup.
                dismiss();
                if (listener != null) {
                    ((WindListener)listener).onWindSelected(0);
                }
            }
        });

        lowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    ((WindListener)listener).onWindSelected(1);
                }
            }
        });

        mediumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    ((WindListener)listener).onWindSelected(2);
                }
            }
        });

        highLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    ((WindListener)listener).onWindSelected(3);
                }
            }
        });
    }

    /**
     * The constructor accepts any PopupListener, but every click casts it to WindListener, so any
     * other listener type throws ClassCastException.
     */
    public interface WindListener extends PopupListener {
        /** 风速选择回调 @param wind 0：自动。1：低风。2：中风。3：高风 */
        void onWindSelected(int wind);
    }
}
