/*
 * Popup for picking an air-conditioner mode. The BasePopup constructor inflates the layout and
 * calls setupWindow, which sizes the window to 250 by 220 dp, makes it focusable and touchable,
 * sets its background and wires five rows. Each row closes the popup and then reports its numeric
 * mode to the ModeListener.
 */
package com.smart.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ctc.itv.melvetra.R;
import com.melvetra.utils.ScreenUtils;

/**
 * 空调模式选择对话框
 */
public class AirconditionModePopup extends BasePopup {

    public AirconditionModePopup(Context context, ModeListener listener) {
        super(context, listener);
    }

    @Override
    @SuppressLint("InflateParams")
    public View createContentView() {
        // Inflated with a null parent, so the root's layout parameters are dropped; the window
        // size comes only from setupWindow.
        return LayoutInflater.from(context).inflate(R.layout.view_smart_bl_aircondition_mode, null);
    }

    @Override
    public void setupWindow(PopupWindow popupWindow) {
        if (popupWindow == null) {
            return;
        }
        popupWindow.setWidth(ScreenUtils.dpToPx(context, 250.0F));
        popupWindow.setHeight(ScreenUtils.dpToPx(context, 220.0F));
        // Focusable lets the popup take key input while it is shown.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_smart_bl_aircondition_mode));
        // Runs inside the BasePopup constructor, after contentView has been assigned there, so the
        // rows can already be looked up.
        bindClicks();
    }

    private void bindClicks() {
        if (contentView == null) {
            return;
        }
        // None of the five lookups is null-checked, so the layout must contain every id, or
        // setting a listener throws.
        RelativeLayout hotLayout = (RelativeLayout)contentView.findViewById(R.id.rel_model_hot);
        RelativeLayout wetLayout = (RelativeLayout)contentView.findViewById(R.id.rel_model_wet);
        RelativeLayout coldLayout = (RelativeLayout)contentView.findViewById(R.id.rel_model_cold);
        RelativeLayout windLayout = (RelativeLayout)contentView.findViewById(R.id.rel_model_wind);
        RelativeLayout automaticLayout = (RelativeLayout)contentView.findViewById(R.id.rel_model_automatic);

        automaticLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before the listener runs, so the listener may open another
                // popup straight away.
                dismiss();
                if (listener != null) {
                    ((ModeListener)listener).onModeSelected(0);
                }
            }
        });

        coldLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    ((ModeListener)listener).onModeSelected(1);
                }
            }
        });

        wetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    ((ModeListener)listener).onModeSelected(2);
                }
            }
        });

        windLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    ((ModeListener)listener).onModeSelected(3);
                }
            }
        });

        hotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    ((ModeListener)listener).onModeSelected(4);
                }
            }
        });
    }

    /**
     * The base class keeps the listener as a PopupListener and the click handlers cast it, so the
     * constructor must receive a ModeListener or the first click throws ClassCastException.
     */
    public interface ModeListener extends PopupListener {

        /** @param mode 0：自动。1：制冷。2：抑湿。3：送风。4：制热 */
        void onModeSelected(int mode);
    }
}
