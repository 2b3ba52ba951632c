/*
 * Single-button notice asking the user to connect to a working network. It reuses the gateway
 * connect layout, rewrites the message and the confirm label, and hides the cancel button. On
 * confirm it dismisses and calls the listener, which must be a NetworkCheckListener.
 */
package com.smart.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.smart.db.Logger;

/**
 * 网络连接确认弹窗
 */

public class NetworkCheckDialog extends BaseDialog {

    private static final String TAG = "m";

    public NetworkCheckDialog(Context context, DialogListener listener) {
        super(context, listener);
    }

    @Override
    protected View createContentView() {
        Logger.logInfo(TAG, "get dialog view into");
        return LayoutInflater.from(context).inflate(R.layout.dialog_equip_add_config_wulian_connect, null);
    }

    @Override
    protected void bindViews() {
        if (null == contentView) {
            return;
        }

        TextView content = (TextView) contentView.findViewById(R.id.tv_content);

        if (content != null) {

            content.setText("请连接可以正常的网络");
        }

        TextView certain = (TextView) contentView.findViewById(R.id.tv_certain);

        if (certain != null) {
            certain.setText("确认");
        }

        TextView cancel = (TextView) contentView.findViewById(R.id.tv_cancel);

        if (cancel != null) {
            // The cancel button is hidden rather than wired, so confirm is the only button and no
            // handler is attached to cancel.
            cancel.setVisibility(View.GONE);
        }

        certain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // With a null listener the tap does nothing and the dialog stays open.
                if (listener != null) {

                    dismiss();
                    ((NetworkCheckListener) listener).onConfirm();
                }
            }

        });
    }

    public interface NetworkCheckListener extends DialogListener {

        void onConfirm();
    }
}
