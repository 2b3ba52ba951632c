package com.ctc.itv.yueme.customview.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/** A drop-down list of choices under a view; a choice goes to the item listener. */
public class SpinerPopWindow extends PopupWindow {
    private final AbstractSpinerAdapter<String> adapter;
    private AbstractSpinerAdapter.IOnItemSelectListener itemListener;

    public SpinerPopWindow(Context context) {
        super(context);
        ListView listView = new ListView(context);
        adapter = new AbstractSpinerAdapter<>(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemListener != null) {
                    itemListener.onItemClick(position);
                }
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
    }

    public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
        this.itemListener = listener;
    }

    public void refreshData(List<String> items, int selected) {
        adapter.refreshData(items, selected);
    }
}
