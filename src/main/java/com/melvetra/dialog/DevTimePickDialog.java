/*
 * Bottom-sheet dialog for picking an hour and minute in 24-hour form. newInstance stores the
 * preset time in the arguments bundle and keeps the FragmentManager in a field; initView later
 * reads the time back, presets the picker, and wires up the listeners. The time-change listener
 * has to be set before the view is built, because initView hands over whatever the field holds at
 * that moment. Confirm and cancel both pass the tapped view to TimePickCallback and then dismiss
 * the dialog.
 */
package com.melvetra.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.yueme.mvp.dialog.bottomdialog.BaseBottomDialog;

public class DevTimePickDialog extends BaseBottomDialog {

    private FragmentManager fragmentManager;
    private TimePickCallback listener;
    private TimePicker.OnTimeChangedListener timeChangedListener;
    /**
     * Filled from the arguments in initView and not updated when the picker moves, so they hold
     * the preset time rather than the chosen one.
     */
    public int hour, minute;

    /**
     * The keys "param1" and "param2" must match the reads in initView. Pass -1 for either value to
     * leave the picker at its own default time.
     */
    public static DevTimePickDialog newInstance(FragmentManager fragmentManager, int hour, int minute) {
        DevTimePickDialog timePickDialog = new DevTimePickDialog();
        Bundle args = new Bundle();
        args.putInt("param1", hour);
        args.putInt("param2", minute);
        timePickDialog.setArguments(args);
        timePickDialog.setFragmentManager(fragmentManager);
        return timePickDialog;
    }

    @Override
    public void initView(View view) {
        TimePicker timePicker = (TimePicker) view.findViewById(R.id.timePicker);
        if (getArguments() != null) {
            // A missing key reads as 0, which presets the picker to 00:00.
            hour = getArguments().getInt("param1", 0);
            minute = getArguments().getInt("param2", 0);
            // -1 means no preset time
            if (hour != -1 && minute != -1) {
                timePicker.setCurrentHour(hour);
                timePicker.setCurrentMinute(minute);
            }
        }
        TextView tvCancel = (TextView) view.findViewById(R.id.cancel);
        TextView tvConfirm = (TextView) view.findViewById(R.id.confirm);
        timePicker.setIs24HourView(true);
        // Passes the current field value, so a listener set after the view is built never reaches
        // the picker.
        timePicker.setOnTimeChangedListener(timeChangedListener);
        tvCancel.setOnClickListener(clickListener);
        tvConfirm.setOnClickListener(clickListener);
    }

    public DevTimePickDialog setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public DevTimePickDialog setListener(TimePickCallback listener) {
        this.listener = listener;
        return this;
    }

    public DevTimePickDialog setTimeChangedListener(TimePicker.OnTimeChangedListener listener) {
        this.timeChangedListener = listener;
        return this;
    }

    /**
     * Depends on a manager being set first, either through newInstance or through
     * setFragmentManager.
     */
    public BaseBottomDialog show() {
        showDialog(fragmentManager);
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_timepick;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a callback, taps on either button do nothing and the dialog stays open.
            if (listener != null) {
                switch (v.getId()) {
                    case R.id.confirm:
                        listener.onConfirm(v);
                        dismiss();
                        break;
                    case R.id.cancel:
                        listener.onCancel(v);
                        dismiss();
                        break;
                }
            }
        }
    };

    public interface TimePickCallback {
        void onConfirm(View view);

        void onCancel(View view);
    }
}
