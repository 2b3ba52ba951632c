/*
 * Bottom sheet with a 24-hour time picker and cancel and confirm buttons. newInstance packs the
 * starting hour and minute into the arguments and stores the fragment manager that show5 later
 * uses. initView, run by the base dialog after inflation, reads those values back into the picker.
 * The listener set through setListener receives either the confirmed time or the cancel, and the
 * dialog then dismisses itself.
 */
package com.ctc.itv.yueme.mvp.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.mvp.dialog.bottomdialog.BaseBottomDialog;

public class WifiTimePickDialog extends BaseBottomDialog {

    private TimePicker timePicker;

    /**
     * Starting time read from the arguments in initView; the shown code does not update it when
     * the picker changes.
     */
    public int hour;
    public int minute;

    private WifiTimePickListener listener;
    private FragmentManager fragmentManager;

    public static WifiTimePickDialog newInstance(FragmentManager fragmentManager, int param1, int param2) {
        WifiTimePickDialog fragment = new WifiTimePickDialog();
        Bundle args = new Bundle();
        args.putInt("param1", param1);
        args.putInt("param2", param2);
        fragment.setArguments(args);
        fragment.setFragmentManager(fragmentManager);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_timepick;
    }

    @Override
    public void initView(View v) {
        timePicker = v.findViewById(R.id.timePicker);
        if (getArguments() != null) {
            hour = getArguments().getInt("param1", 0);
            minute = getArguments().getInt("param2", 0);
            // A -1 in either value leaves the picker at its own default time, while a key missing
            // from present arguments reads as 0, giving 0:00.
            if (hour != -1 && minute != -1) {
                timePicker.setCurrentHour(hour);
                timePicker.setCurrentMinute(minute);
            }
        }

        TextView cancel = v.findViewById(R.id.cancel);
        TextView confirm = v.findViewById(R.id.confirm);
        timePicker.setIs24HourView(true);

        timePicker.setOnTimeChangedListener(timeChangedListener);

        cancel.setOnClickListener(clickListener);
        confirm.setOnClickListener(clickListener);
    }

    // never assigned, so the picker gets no time-change listener
    private TimePicker.OnTimeChangedListener timeChangedListener;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Without a listener neither button does anything, and the dialog is not dismissed.
            if (listener != null) {
                switch (view.getId()) {
                    case R.id.cancel:
                        listener.onCancel(view);
                        dismiss();
                        break;
                    case R.id.confirm:

                        // Clearing focus first lets an edit still in progress in the picker's
                        // fields be taken in before the hour and minute are read.
                        timePicker.clearFocus();
                        listener.onConfirm(view, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                        dismiss();
                        break;
                }
            }
        }
    };

    public WifiTimePickDialog setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public WifiTimePickDialog setListener(WifiTimePickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Needs setFragmentManager to have run, as newInstance does, because the dialog is shown on
     * that stored manager under the base dialog tag.
     */
    public BaseBottomDialog show5() {
        showDialog(fragmentManager);
        return this;
    }

    public interface WifiTimePickListener {
        void onConfirm(View view, Integer hour, Integer minute);

        void onCancel(View view);
    }
}
