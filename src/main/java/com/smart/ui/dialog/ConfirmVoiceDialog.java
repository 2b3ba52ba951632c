/*
 * Asks the user to confirm that the mini gateway spoke its success prompt. createContentView
 * inflates the shared connect layout, and bindViews fills in the prompt text and wires the two
 * buttons. Cancel only closes. Confirm closes and then reports to the listener, which must
 * implement ConfirmVoiceListener for the cast to succeed.
 */
package com.smart.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.smart.db.Logger;

/**
 * 联连语音弹窗
 */

public class ConfirmVoiceDialog extends BaseDialog {

    private static final String TAG = "l";

    public ConfirmVoiceDialog(Context context, DialogListener listener) {

        super(context, listener);
    }

    @Override
    protected View createContentView() {
        Logger.logInfo(TAG, "get dialog view into");

        return LayoutInflater.from(context).inflate(R.layout.dialog_equip_add_config_wulian_connect, null);
    }

    @Override
    protected void bindViews() {
        // With no content view there is nothing to wire, and no click handlers get attached.
        if (null == contentView) {
            return;
        }

        TextView content = (TextView) contentView.findViewById(R.id.tv_content);

        if (content != null) {

            content.setText("请确认是否听到mini网关语音\t\n提示“连接成功”");
        }

        TextView certain = (TextView) contentView.findViewById(R.id.tv_certain);
        TextView cancel = (TextView) contentView.findViewById(R.id.tv_cancel);

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                dismiss();
            }
        });

        certain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Without a listener the confirm tap does nothing at all, not even dismiss.
                if (listener != null) {

                    dismiss();
                    ((ConfirmVoiceListener) listener).onConfirm();

                }
            }

        });
    }

    public interface ConfirmVoiceListener extends DialogListener {
        void onConfirm();
    }


}
