package com.melvetra.view.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a drop-down list: one line of text per item, the selected one highlighted.
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    protected final Context mContext;
    protected List<T> mObjects = new ArrayList<T>();
    protected int mSelectItem = 0;

    public AbstractSpinerAdapter(Context context) {
        mContext = context;
    }

    public void refreshData(List<T> objects, int selIndex) {
        mObjects = objects == null ? new ArrayList<T>() : objects;
        mSelectItem = selIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        text.setPadding(24, 24, 24, 24);
        text.setText(String.valueOf(getItem(position)));
        text.setTextColor(position == mSelectItem ? Color.rgb(30, 136, 229) : Color.DKGRAY);
        return text;
    }
}
