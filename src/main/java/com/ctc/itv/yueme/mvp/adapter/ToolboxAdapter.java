/*
 * Binds each ToolboxDT to a row, putting its title in the text view and its imageResource drawable
 * in the icon view.
 */
package com.ctc.itv.yueme.mvp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.mvp.model.jsondata.ToolboxDT;

import java.util.List;

public class ToolboxAdapter extends BaseQuickAdapter<ToolboxDT, BaseViewHolder> {
    public ToolboxAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, ToolboxDT item) {
        helper.setText(R.id.text, item.title).setImageResource(R.id.icon, item.imageResource);
    }
}
