/*
 * Collects a Wi-Fi SSID and password, keeping them in static AppConfig fields that outlive the
 * dialog. bindViews prefills both fields from AppConfig when they are set. Confirm trims the
 * input, stores it back into AppConfig, dismisses and reports it through onSsidSaved. Cancel
 * dismisses and reports onCancel. Only an SsidListener receives callbacks.
 */
package com.smart.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;

/**
 * WIFI 输入弹窗
 */

public class SsidDialog extends BaseDialog {

    /**
     * The listener is typed to SsidListener so callers pass one that both handlers can report to.
     */
    public SsidDialog(Context context, SsidListener listener) {
        super(context, listener);
    }

    @SuppressLint("InflateParams")
    @Override
    protected View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.dialog_smart_ssid_add, null);
    }


    @Override
    protected void bindViews() {
        if (null == contentView) {
            return;
        }

        TextView cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView certain = (TextView) contentView.findViewById(R.id.tv_certain);
        final EditText et_ssid = (EditText) contentView.findViewById(R.id.et_ssid);
        final EditText et_pwd = (EditText) contentView.findViewById(R.id.et_pwd);

        // The null checks leave the fields empty on first use; values already stored, even empty
        // strings, are shown.
        if (AppConfig.wifiSsid != null)
            et_ssid.setText(AppConfig.wifiSsid);

        if (AppConfig.wifiPassword != null)

            et_pwd.setText(AppConfig.wifiPassword);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                if (listener != null) {
                    if (listener instanceof SsidListener) {
                        ((SsidListener) listener).onCancel();
                    }
                }
            }
        });

        certain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chained assignment writes the trimmed text to AppConfig and to the local at
                // once. An input of "  home " is stored and reported as "home", and an empty field
                // stores an empty string.
                String ssid = AppConfig.wifiSsid = et_ssid.getText().toString()
                        .trim();
                String pwd = AppConfig.wifiPassword = et_pwd.getText().toString()
                        .trim();

                dismiss();

                if (listener != null) {
                    if (listener instanceof SsidListener) {
                        ((SsidListener) listener).onSsidSaved(ssid, pwd);
                    }
                }
            }
        });

    }
    public interface SsidListener extends DialogListener {
        void onSsidSaved(String ssid, String password);

        void onCancel();
    }
}
