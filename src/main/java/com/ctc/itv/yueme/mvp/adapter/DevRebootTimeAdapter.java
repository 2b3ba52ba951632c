/*
 * Lists scheduled times, each with a single time and a mode label, in one of two layouts chosen by
 * editMode. In edit mode each row shows a delete icon and an arrow. Otherwise an on/off switch is
 * shown, with its image set by Enable. In both modes the text is dimmed for disabled entries, and
 * clicks on the delete icon or the switch go through the adapter's child-click listener.
 */
package com.ctc.itv.yueme.mvp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.mvp.model.jsondata.RebootTimeDT;

import java.util.List;

public class DevRebootTimeAdapter extends BaseQuickAdapter<RebootTimeDT, BaseViewHolder> {
    private boolean editMode;

    public DevRebootTimeAdapter(int layoutResId, List<RebootTimeDT> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RebootTimeDT item) {
        if (item == null) {
            return;
        }
        View view = helper.itemView;
        if (editMode) {
            helper.setVisible(R.id.iv_img_delete, true);
            helper.setVisible(R.id.iv_arrow_right, true);
            helper.setVisible(R.id.time_onoff, false);

            helper.addOnClickListener(R.id.iv_img_delete);
        } else {
            helper.setVisible(R.id.iv_img_delete, false);
            helper.setVisible(R.id.iv_arrow_right, false);

            helper.setVisible(R.id.time_onoff, true);
            // Because the constant is on the left, a null Enable is treated as off and does not
            // throw.
            if ("1".equals(item.Enable)) {
                helper.setImageResource(R.id.time_onoff, R.drawable.switch_btn_on);
            } else {
                helper.setImageResource(R.id.time_onoff, R.drawable.switch_btn_off);
            }
            helper.addOnClickListener(R.id.time_onoff);
        }
        // Each entry has only one time, so only time_start is filled and no end time is set.
        helper.setText(R.id.time_start, item.RestartTime);

        helper.setText(R.id.time_rate, item.modeUI);
        Context context = view.getContext();
        if ("1".equals(item.Enable)) {
            helper.setTextColor(R.id.time_start, ContextCompat.getColor(context, R.color.default_white));
            helper.setTextColor(R.id.time_rate, ContextCompat.getColor(context, R.color.default_white));
        } else {
            helper.setTextColor(R.id.time_start, ContextCompat.getColor(context, R.color.transparent_white_80));
            helper.setTextColor(R.id.time_rate, ContextCompat.getColor(context, R.color.transparent_white_80));
        }

    }

    /**
     * This takes effect on the next bind, so the caller has to refresh the adapter afterwards.
     */
    public void setEditMode(boolean mode) {
        editMode = mode;
    }
}
