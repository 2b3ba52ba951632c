/*
 * Shows a list of weekday labels, each with a checkbox. The checked state is kept in a map keyed
 * by adapter position rather than in the data. toggleChecked flips one position and rebinds that
 * row, and convert reads the map to set the checkbox and the text colour. getCheckedMap hands out
 * the live map so the caller can read the selection.
 */
package com.ctc.itv.yueme.mvp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ctc.itv.yueme.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DevWeekAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Keys are adapter positions rather than labels, so reordering or resizing the list moves no
     * flags with the labels.
     */
    private Map<Integer, Boolean> checkedMap = new HashMap<>();
    private List<String> weekDays;

    public DevWeekAdapter(int layoutResId, List data) {
        super(layoutResId, data);
        weekDays = data;
        initCheckedMap();
    }

    /**
     * Every position starts unchecked. For example, seven labels give keys 0 to 6, all false.
     */
    private void initCheckedMap() {
        for (int i = 0; i < weekDays.size(); i++) {
            checkedMap.put(i, false);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_week, item);
        int position = helper.getAdapterPosition();
        // A position outside the initial list gets a false entry the first time it is bound, so
        // the unboxing below does not fail.
        if (checkedMap.get(position) == null) {
            checkedMap.put(position, false);
        }
        Context context = helper.itemView.getContext();
        helper.setTextColor(R.id.tv_week, checkedMap.get(position) ?
                ContextCompat.getColor(context, R.color.text_light_blue_purple) : ContextCompat.getColor(context, R.color.default_white));
        helper.setChecked(R.id.checkbox_week, checkedMap.get(position));
    }

    public void toggleChecked(final int position) {
        // The position must already have an entry, because unboxing a missing key throws
        // NullPointerException.
        if (checkedMap.get(position)) {
            checkedMap.put(position, false);
        } else {
            checkedMap.put(position, true);
        }
        notifyItemChanged(position);
    }

    /**
     * This returns the map itself, not a copy, so any change the caller makes alters what the rows
     * display.
     */
    public Map<Integer, Boolean> getCheckedMap() {
        return checkedMap;
    }
}
