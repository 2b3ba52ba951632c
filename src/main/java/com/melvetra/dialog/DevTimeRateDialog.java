/*
 * Bottom-sheet menu with four repeat choices: every day, workdays, weekend and custom. All four
 * rows share one click handler. The handler passes the tapped view to RateCallback.onRateSelected
 * and then dismisses the sheet, so the receiver tells the choice apart by comparing the view's id
 * with the four rate ids.
 */
package com.melvetra.dialog;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.yueme.mvp.dialog.bottomdialog.BaseBottomDialog;

public class DevTimeRateDialog extends BaseBottomDialog {

    private FragmentManager fragmentManager;
    private RateCallback listener;

    public static DevTimeRateDialog newInstance(FragmentManager fragmentManager) {
        DevTimeRateDialog dialog = new DevTimeRateDialog();
        dialog.setFragmentManager(fragmentManager);
        return dialog;
    }

    @Override
    public void initView(View view) {
        TextView tvEveryDay = (TextView) view.findViewById(R.id.rate_everyday);
        TextView tvWorkDay = (TextView) view.findViewById(R.id.rate_workday);
        TextView tvWeekend = (TextView) view.findViewById(R.id.rate_weekend);
        TextView tvCustom = (TextView) view.findViewById(R.id.rate_custom);
        tvEveryDay.setOnClickListener(clickListener);
        tvWorkDay.setOnClickListener(clickListener);
        tvWeekend.setOnClickListener(clickListener);
        tvCustom.setOnClickListener(clickListener);
    }

    public DevTimeRateDialog setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public DevTimeRateDialog setListener(RateCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Shows through the manager stored by newInstance or setFragmentManager.
     */
    public BaseBottomDialog show() {
        showDialog(fragmentManager);
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_time_rate;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no callback set, taps are ignored and the sheet stays open.
            if (listener != null) {
                // The whole View is passed on, and receivers call getId() on it to find out which
                // row was chosen.
                listener.onRateSelected(v);
                dismiss();
            }
        }
    };

    public interface RateCallback {
        void onRateSelected(View id);
    }
}
