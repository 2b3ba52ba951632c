/*
 * Shows a bottom dialog with five duration choices and a cancel entry. All six views share one
 * click listener, which passes the tapped view to an OnTimeSelectedListener and then dismisses.
 * The caller builds the dialog with newInstance(manager), sets the listener with the chained
 * setter, and calls show(), which uses the stored manager. The caller tells the choices apart by
 * the id of the view it receives.
 */
package com.melvetra.dialog;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.yueme.mvp.dialog.bottomdialog.BaseBottomDialog;

public class GuestWiFiTimeDialog extends BaseBottomDialog {
    private FragmentManager fragmentManager;
    private OnTimeSelectedListener listener;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no listener set, a tap, even on cancel, does nothing and the dialog stays open.
            if (listener != null) {
                listener.onSelected(v);
                dismiss();
            }
        }
    };

    public static GuestWiFiTimeDialog newInstance(FragmentManager manager) {
        GuestWiFiTimeDialog dialog = new GuestWiFiTimeDialog();
        dialog.setFragmentManager(manager);
        return dialog;
    }

    @Override
    public void initView(View view) {
        TextView tv_time_one = (TextView) view.findViewById(R.id.time_one);
        TextView tv_time_three = (TextView) view.findViewById(R.id.time_three);
        TextView tv_time_five = (TextView) view.findViewById(R.id.time_five);
        TextView tv_time_day = (TextView) view.findViewById(R.id.time_day);
        TextView tv_time_month = (TextView) view.findViewById(R.id.time_month);
        TextView tv_time_cancel = (TextView) view.findViewById(R.id.cancel);
        tv_time_one.setOnClickListener(clickListener);
        tv_time_three.setOnClickListener(clickListener);
        tv_time_five.setOnClickListener(clickListener);
        tv_time_day.setOnClickListener(clickListener);
        tv_time_month.setOnClickListener(clickListener);
        // Cancel goes through the same listener, so the callback also receives R.id.cancel and
        // must handle it by id.
        tv_time_cancel.setOnClickListener(clickListener);
    }

    public GuestWiFiTimeDialog setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public GuestWiFiTimeDialog setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public BaseBottomDialog show() {
        // The manager stored by newInstance or setFragmentManager must be set before this call.
        showDialog(fragmentManager);
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_guest_time;
    }

    public interface OnTimeSelectedListener {
        /**
         * 选中回调
         *
         * @param v 选中的View
         */
        void onSelected(View v);
    }

}
