package com.ctc.itv.yueme.customview.pop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The choices of a drop-down, one text a row. */
public class AbstractSpinerAdapter<T> extends BaseAdapter {
    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }

    private final Context context;
    private List<T> items = new ArrayList<>();
    private int selected;

    public AbstractSpinerAdapter(Context context) {
        this.context = context;
    }

    public void refreshData(List<T> items, int selected) {
        this.items = items;
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(24, 24, 24, 24);
        view.setText(String.valueOf(items.get(position)));
        view.setSelected(position == selected);
        return view;
    }
}
