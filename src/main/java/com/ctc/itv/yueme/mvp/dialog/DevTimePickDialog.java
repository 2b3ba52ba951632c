/*
 * Bottom dialog holding a 24-hour TimePicker. Callers use newInstance(fm, hour, minute), chain
 * setPickListener and optionally setOnTimeChangedListener, then call show2, which shows the dialog
 * through the stored FragmentManager. initView presets the picker from the arguments and attaches
 * the stored listeners. Confirm passes the picker's hour and minute to the pick listener, Cancel
 * passes only the view, and either button then dismisses.
 */
package com.ctc.itv.yueme.mvp.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.mvp.dialog.bottomdialog.BaseBottomDialog;

public class DevTimePickDialog extends BaseBottomDialog {
    private FragmentManager fragmentManager;
    private TimePicker timePicker;
    public int hour;
    public int minute;
    private OnTimePickListener pickListener;
    private TimePicker.OnTimeChangedListener timeChangedListener;
    /**
     * With no pickListener set, neither button does anything, not even dismiss.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pickListener != null) {
                switch (v.getId()) {
                    case R.id.cancel:
                        pickListener.onCancel(v);
                        dismiss();
                        break;
                    case R.id.confirm:
                        // Because the picker is in 24-hour mode, the hour passed here is in the
                        // range 0 to 23.
                        pickListener.onConfirm(v, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                        dismiss();
                        break;
                }
            }
        }
    };

    /**
     * Passing -1 for hour or minute leaves the picker at its own initial time; the FragmentManager
     * is kept on the instance for show2 rather than in the bundle.
     */
    public static DevTimePickDialog newInstance(FragmentManager fm, int hour, int minute) {
        DevTimePickDialog fragment = new DevTimePickDialog();
        Bundle args = new Bundle();
        args.putInt("param1", hour);
        args.putInt("param2", minute);
        fragment.setArguments(args);
        fragment.setFragmentManager(fm);
        return fragment;
    }

    @Override
    public void initView(View view) {
        timePicker = (TimePicker) view.findViewById(R.id.timePicker);
        if (getArguments() != null) {
            // A missing key reads as 0, so a bundle without these entries would preset the picker
            // to 00:00.
            hour = getArguments().getInt("param1", 0);
            minute = getArguments().getInt("param2", 0);
            // -1 leaves the picker at its current time
            if (hour != -1 && minute != -1) {
                timePicker.setCurrentHour(hour);
                timePicker.setCurrentMinute(minute);
            }

        }
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        timePicker.setIs24HourView(true);
        // The listener is read from the field once here, so setOnTimeChangedListener must be
        // called before the view is initialised to have any effect.
        timePicker.setOnTimeChangedListener(timeChangedListener);
        cancel.setOnClickListener(clickListener);
        confirm.setOnClickListener(clickListener);
    }

    public DevTimePickDialog setFragmentManager(FragmentManager fm) {
        fragmentManager = fm;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_timepick;
    }

    public DevTimePickDialog setPickListener(OnTimePickListener listener) {
        pickListener = listener;
        return this;
    }

    public DevTimePickDialog setOnTimeChangedListener(TimePicker.OnTimeChangedListener listener) {
        timeChangedListener = listener;
        return this;
    }

    /**
     * Relies on fragmentManager having been set, as newInstance does; the return value allows
     * further chaining after showing.
     */
    public BaseBottomDialog show2() {
        showDialog(fragmentManager);
        return this;
    }

    public interface OnTimePickListener {
        void onCancel(View v);

        void onConfirm(View v, Integer hour, Integer minute);
    }
}
