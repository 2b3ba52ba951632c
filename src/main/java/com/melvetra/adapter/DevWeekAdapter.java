/*
 * Binds weekday labels to rows with a checkbox and keeps each row's checked state in a map keyed
 * by adapter position. The constructor marks every initial position as unchecked, and toggleCheck
 * flips one entry and rebinds that row. getCheckedMap hands out the live map, so callers read and
 * change the same state the rows are drawn from.
 */
package com.melvetra.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ctc.itv.melvetra.R;
import com.melvetra.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DevWeekAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    private Map<Integer,Boolean> checkedMap = new HashMap<>();
    private List<String> data;

    public DevWeekAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.data = data;
        initCheckMap();
    }

    private void initCheckMap() {
        for (int i = 0; i < data.size(); i++) {
            checkedMap.put(i,false);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (item!=null){
            helper.setText(R.id.week_text,item);
            LogUtils.info("---" + helper.getAdapterPosition() + "---" + helper.getLayoutPosition());
            int p = helper.getAdapterPosition();
            // A position not yet in the map, such as one added after construction, is set to false
            // first, because unboxing a null Boolean in setChecked would throw.
            if (checkedMap.get(p) == null){
                checkedMap.put(p,false);
            }
            helper.setChecked(R.id.week_box,checkedMap.get(p));
        }
    }


    /**
     * The position must already be in the map, or unboxing the null result throws.
     */
    public void toggleCheck(int position){
        if (checkedMap.get(position)) {
            checkedMap.put(position, false);
        } else {
            checkedMap.put(position, true);
        }
        notifyItemChanged(position);
    }

    public Map<Integer,Boolean> getCheckedMap(){
        return checkedMap;
    }
}
