/*
 * Bottom-sheet dialog built on BaseBottomDialog that offers guest Wi-Fi time choices (no limit,
 * one hour, five hours, one day) plus cancel. NewGuestWiFiTimeDialog_ViewBinding fills the
 * TextView fields, and initView routes every option and cancel to one shared click listener. That
 * listener passes the tapped view to the caller's OnTimeSelectListener. Callers create the dialog
 * with newInstance, attach a listener and call show8, which shows it on the stored
 * FragmentManager.
 */
package com.melvetra.dialog;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.yueme.mvp.dialog.bottomdialog.BaseBottomDialog;

public class NewGuestWiFiTimeDialog extends BaseBottomDialog {

    @BindView(R.id.tv_time_no_limit)
    TextView mTvNoLimit;
    @BindView(R.id.tv_time_one_hour)
    TextView mTvOneHour;
    @BindView(R.id.tv_time_five_hour)
    TextView mTvFiveHour;
    @BindView(R.id.tv_time_one_day)
    TextView mTvOneDay;

    @BindView(R.id.tv_cancel)
    TextView mTvCancel;


    private FragmentManager fragmentManager;

    private OnTimeSelectListener timeSelectListener;

    /**
     * The caller tells the choices apart by the view it receives; without a listener, a tap on any
     * row, cancel included, neither reports anything nor dismisses the dialog.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (timeSelectListener != null) {
                timeSelectListener.onTimeSelect(v);
                dismiss();
            }

        }
    };

    public static NewGuestWiFiTimeDialog newInstance(FragmentManager manager){
        NewGuestWiFiTimeDialog dialog = new NewGuestWiFiTimeDialog();
        dialog.setFragmentManager(manager);
        return dialog;
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_guest_time_new;
    }

    @Override
    public void initView(View view) {


        mTvNoLimit.setOnClickListener(clickListener);
        mTvOneHour.setOnClickListener(clickListener);
        mTvFiveHour.setOnClickListener(clickListener);
        mTvOneDay.setOnClickListener(clickListener);
        mTvCancel.setOnClickListener(clickListener);
    }

    /**
     * Returns this so setup calls can be chained; show8 needs this manager set first.
     */
    public NewGuestWiFiTimeDialog setFragmentManager(FragmentManager b){
        this.fragmentManager = b;
        return this;
    }

    public NewGuestWiFiTimeDialog setTimeSelectListener(OnTimeSelectListener b){
        this.timeSelectListener = b;
        return this;
    }

    /**
     * Shows the dialog on the manager given to newInstance or setFragmentManager.
     */
    public BaseBottomDialog show8(){
        showDialog(fragmentManager);
        return this;
    }

    public interface OnTimeSelectListener{
        void onTimeSelect(View view);
    }
}
