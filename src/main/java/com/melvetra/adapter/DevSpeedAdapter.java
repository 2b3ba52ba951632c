/*
 * Binds a list of strings to quick-adapter rows, writing each string into the speed text view; for
 * a null entry no view is written.
 */
package com.melvetra.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ctc.itv.melvetra.R;

import java.util.List;

public class DevSpeedAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public DevSpeedAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (item!=null){
            helper.setText(R.id.speed,item);
        }
    }
}
