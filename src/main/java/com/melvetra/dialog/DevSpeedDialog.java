/*
 * Bottom-sheet picker listing the speed-limit labels. newInstance only stores the FragmentManager,
 * and show2 displays the dialog with it. initView copies the labels into a list and attaches a
 * DevSpeedAdapter. Tapping a row passes that row's label to the SpeedListener and closes the
 * sheet.
 */
package com.melvetra.dialog;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ctc.itv.melvetra.R;
import com.melvetra.adapter.DevSpeedAdapter;
import com.ctc.itv.yueme.mvp.dialog.bottomdialog.BaseBottomDialog;

import java.util.ArrayList;
import java.util.List;

public class DevSpeedDialog extends BaseBottomDialog {
    //无限制、10KB/s、100KB/s、300KB/s、500KB/s、1MB/s、2MB/s、5MB/s、10MB/s
    private RecyclerView recyclerView;
    private String[] speedLabels={"无限制","10KB/s","100KB/s","300KB/s"
            ,"500KB/s","1MB/s","2MB/s","5MB/s","10MB/s"};
    private FragmentManager fragmentManager;
    private List<String> speedList=new ArrayList<>();
    private DevSpeedAdapter adapter;
    private SpeedListener speedListener;
    /**
     * Does not show the dialog itself. Callers chain setSpeedListener and then show2.
     */
    public static DevSpeedDialog newInstance(FragmentManager fragmentManager){
        DevSpeedDialog bottomEditDialog = new DevSpeedDialog();
        bottomEditDialog.setFragmentManager(fragmentManager);
        return bottomEditDialog;
    }
    @Override
    public void initView(View view) {
        recyclerView=(RecyclerView) view.findViewById(R.id.recyclerView);
        // Copies the labels in array order, so a row's position equals its index in speedLabels.
        for (int i = 0; i < speedLabels.length; i++) {
            speedList.add(speedLabels[i]);
        }
        setupList(view);
    }

    private void setupList(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        adapter = new DevSpeedAdapter(R.layout.item_bottom_speed,speedList);
        recyclerView.setAdapter(adapter);
        // Position 0 yields "无限制" and position 8 yields "10MB/s". The label string itself is what
        // the listener receives.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String speedLabel=speedList.get(position);
                // setSpeedListener must have been called before the user taps a row, otherwise
                // this call throws.
                speedListener.onSpeedSelected(speedLabel);
                dismiss();
            }
        });
    }

    public DevSpeedDialog setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public DevSpeedDialog setSpeedListener(SpeedListener speedListener) {
        this.speedListener = speedListener;
        return this;
    }

    /**
     * Relies on the FragmentManager stored by newInstance or setFragmentManager.
     */
    public BaseBottomDialog show2(){
        showDialog(fragmentManager);
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_speed;
    }

    /**
     * Receives the chosen label exactly as displayed, not a numeric rate.
     */
    public interface SpeedListener{
        void onSpeedSelected(String speedLabel);
    }

}
