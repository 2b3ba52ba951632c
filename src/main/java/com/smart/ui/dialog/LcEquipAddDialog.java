/*
 * Shows a plain Dialog for choosing which kind of lamp device to add and reports the choice as a
 * type string. showDialog builds a fresh view and dialog on each call, so repeated calls open
 * separate dialogs. The close icon only dismisses. Each of the two lamp rows reports its fixed
 * type to the optional listener and then dismisses.
 */
package com.smart.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ctc.itv.melvetra.R;

public class LcEquipAddDialog {

    private Context context;

    private LampTypeListener listener;

    public LcEquipAddDialog(Context context) {
        this.context = context;
    }

    /**
     * May be set after showDialog, because the click handlers read the field at tap time and so
     * use the latest listener.
     */
    public void setListener(LampTypeListener listener) {
        this.listener = listener;
    }

    /**
     * 显示灯控设备添加的对话框
     */
    @SuppressLint("InflateParams")
    public void showDialog() {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_smart_lc_equipment_add, null);
        final Dialog dialog = new Dialog(context, R.style.DialogSmart);
        dialog.setContentView(view);
        dialog.show();

        //关闭
        ImageView iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissDialog(dialog);
            }
        });

        RelativeLayout rel_lamp = (RelativeLayout) view.findViewById(R.id.rel_lamp);
        rel_lamp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // "RGBLIGHT" and "LAMPHOLDER" are the only type values this dialog sends; a null
                // listener just skips the report.
                if (listener != null)
                    listener.onLampTypeSelected("RGBLIGHT");
                dismissDialog(dialog);
            }
        });

        RelativeLayout rel_lamp_holder = (RelativeLayout) view
                .findViewById(R.id.rel_lamp_holder);
        rel_lamp_holder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null)
                    listener.onLampTypeSelected("LAMPHOLDER");
                dismissDialog(dialog);
            }
        });
    }

    private void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface LampTypeListener {
        void onLampTypeSelected(String type);
    }
}
