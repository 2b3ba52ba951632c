/*
 * Bottom-sheet dialog built on BaseBottomDialog that lists power levels (cq, high, mid, low).
 * newInstance stores the hide flag in the arguments and the FragmentManager on the instance.
 * initView reads the flag to show or hide the cq row, and routes all four rows to one click
 * listener that passes the tapped view to OnLevelSelectListener and dismisses. Callers attach the
 * listener and then call show9.
 */
package com.melvetra.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.yueme.mvp.dialog.bottomdialog.BaseBottomDialog;

public class PowerLevelDialog extends BaseBottomDialog {

    private FragmentManager fragmentManager;

    private OnLevelSelectListener listener;

    /**
     * hide is stored under "param1"; true removes the cq option when the view is built.
     */
    public static PowerLevelDialog newInstance(FragmentManager manager, Boolean hide) {
        PowerLevelDialog dialog = new PowerLevelDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("param1", hide);
        dialog.setArguments(bundle);
        dialog.setFragmentManager(manager);
        return dialog;
    }

    /**
     * Without a listener, taps are ignored and the dialog stays open; the receiver identifies the
     * level from the view it is given, for example by its id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onLevelSelect(v);
                dismiss();
            }

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.powerlevel_choose;
    }

    @Override
    public void initView(View view) {
        TextView cq = (TextView) view.findViewById(R.id.level_cq);
        TextView high = (TextView) view.findViewById(R.id.level_high);
        TextView mid = (TextView) view.findViewById(R.id.level_mid);
        TextView low = (TextView) view.findViewById(R.id.level_low);
        if (getArguments() != null) {
            // The default of true only applies if the arguments lack "param1"; with null arguments
            // the cq row keeps whatever visibility the layout gives it.
            Boolean isc = getArguments().getBoolean("param1", true);
            if (isc) {
                // GONE also removes the row's space, so the remaining options close up.
                cq.setVisibility(View.GONE);
            } else {
                cq.setVisibility(View.VISIBLE);
            }
        }
        cq.setOnClickListener(clickListener);
        high.setOnClickListener(clickListener);
        mid.setOnClickListener(clickListener);
        low.setOnClickListener(clickListener);
    }

    public PowerLevelDialog setFragmentManager(FragmentManager b) {
        this.fragmentManager = b;
        return this;
    }


    public PowerLevelDialog setLevelSelectListener(OnLevelSelectListener b) {
        this.listener = b;
        return this;
    }


    /**
     * Shows the dialog on the manager given to newInstance or setFragmentManager.
     */
    public BaseBottomDialog show9() {
        showDialog(fragmentManager);
        return this;
    }

    public interface OnLevelSelectListener {
        void onLevelSelect(View view);
    }
}
