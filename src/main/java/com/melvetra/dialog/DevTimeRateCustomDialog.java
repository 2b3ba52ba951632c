/*
 * Bottom-sheet dialog where the user checks any subset of the seven weekdays. initView copies the
 * fixed day names into weekItems and then calls initList, which binds them to a vertical
 * DevWeekAdapter list. Tapping a row toggles that position's checked state inside the adapter, and
 * the dialog keeps no selection of its own. On confirm, the adapter's checked map goes to
 * RateCustomCallback and the dialog is dismissed.
 */
package com.melvetra.dialog;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ctc.itv.melvetra.R;
import com.melvetra.adapter.DevWeekAdapter;
import com.ctc.itv.yueme.mvp.dialog.bottomdialog.BaseBottomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DevTimeRateCustomDialog extends BaseBottomDialog {

    private FragmentManager fragmentManager;
    private RecyclerView recyclerView;
    private RateCustomCallback listener;
    /**
     * Display order sets the positions, so index 0 is the first name and index 6 is the last.
     */
    private String[] weekNames = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private List<String> weekItems = new ArrayList<>();
    private DevWeekAdapter adapter;

    public static DevTimeRateCustomDialog newInstance(FragmentManager fragmentManager) {
        DevTimeRateCustomDialog dialog = new DevTimeRateCustomDialog();
        dialog.setFragmentManager(fragmentManager);
        return dialog;
    }

    @Override
    public void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        TextView tvCancel = (TextView) view.findViewById(R.id.cancel);
        TextView tvConfirm = (TextView) view.findViewById(R.id.confirm);
        tvCancel.setOnClickListener(clickListener);
        tvConfirm.setOnClickListener(clickListener);
        // weekItems follows the order of weekNames, so list positions match array indexes.
        for (int i = 0; i < weekNames.length; i++) {
            weekItems.add(weekNames[i]);
        }
        // Must run after recyclerView is assigned above, because initList sets the layout manager
        // and adapter on it.
        initList(view);
    }

    private void initList(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        adapter = new DevWeekAdapter(R.layout.item_bottom_time_rate_custom, weekItems);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String item = weekItems.get(position);
                // Uses the dialog's own adapter field through the outer-class reference. The
                // lambda parameter named adapter has the raw BaseQuickAdapter type, which has no
                // toggleCheck.
                DevTimeRateCustomDialog.this.adapter.toggleCheck(position);
            }
        });
    }

    public DevTimeRateCustomDialog setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public DevTimeRateCustomDialog setListener(RateCustomCallback listener) {
        this.listener = listener;
        return this;
    }

    public BaseBottomDialog show() {
        showDialog(fragmentManager);
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_time_rate_custom;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no callback set, both buttons are ignored and the dialog is not dismissed.
            if (listener != null) {
                switch (v.getId()) {
                    case R.id.confirm:
                        // The map comes straight from the adapter, so it reflects every toggle
                        // made since the list was built.
                        listener.onConfirm(adapter.getCheckedMap());
                        dismiss();
                        break;
                    case R.id.cancel:
                        listener.onCancel();
                        dismiss();
                        break;
                }
            }
        }
    };

    public interface RateCustomCallback {
        void onConfirm(Map<Integer, Boolean> checkedMap);

        void onCancel();
    }
}
