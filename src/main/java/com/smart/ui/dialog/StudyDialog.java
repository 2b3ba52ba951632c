/*
 * Dialog with a single cancel view; tapping it calls the listener's onCancel and then closes the
 * dialog.
 */
package com.smart.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;

/**
 * 学习对话框
 */
public class StudyDialog extends BaseDialog {

    public StudyDialog(Context context, DialogListener listener) {
        super(context, listener);
    }

    @Override
    @SuppressLint("InflateParams")
    protected View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.dialog_smart_control_study, null);
    }

    @Override
    protected void bindViews() {
        if (contentView == null) {
            return;
        }
        TextView cancelView = (TextView) contentView.findViewById(R.id.dialog_cancel);
        // If the layout lacks the cancel view, no handler is attached and the dialog can only be
        // closed from outside.
        if (cancelView == null) {
            return;
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss happens only inside this check, so with no listener the cancel tap
                // leaves the dialog open. A listener that is not a StudyListener throws
                // ClassCastException here.
                if (listener != null) {
                    ((StudyListener)listener).onCancel();
                    dismiss();
                }
            }
        });
    }

    /** 学习界面消息回调 */
    public interface StudyListener extends DialogListener {
        void onCancel();
    }
}
