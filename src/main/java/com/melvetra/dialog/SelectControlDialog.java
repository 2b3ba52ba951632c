package com.melvetra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ctc.itv.melvetra.R;

/** The kinds of lamp that can be added to a LeCheng lighting kit: a colour lamp or a lamp holder. */
public class SelectControlDialog {
    private final Dialog dialog;
    private ControlOperationListener listener;

    public SelectControlDialog(Context context) {
        dialog = new Dialog(context, R.style.DialogSmart);
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_smart_lc_equipment_add, null));
        dialog.findViewById(R.id.rel_lamp).setOnClickListener(new TypeClick("RGBLIGHT"));
        dialog.findViewById(R.id.rel_lamp_holder).setOnClickListener(new TypeClick("LAMPHOLDER"));
        dialog.findViewById(R.id.iv_cancel).setOnClickListener(new TypeClick(null));
    }

    public void setListener(ControlOperationListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    private class TypeClick implements View.OnClickListener {
        private final String type;

        TypeClick(String type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            if (type != null && listener != null) {
                listener.onTypeSelected(type);
            }
        }
    }
}
