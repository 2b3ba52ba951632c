/*
 * Lists time ranges with their start time, end time and a mode label, in one of two layouts chosen
 * by editMode. In edit mode each row shows a delete icon and an arrow and hides the on/off switch.
 * Otherwise the switch is shown, with its image set by Enable. In both modes the text is dimmed
 * for disabled entries. Clicks on the delete icon or the switch reach the host through the
 * adapter's child-click listener.
 */
package com.ctc.itv.yueme.mvp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.mvp.model.jsondata.DevTimeDT;

import java.util.List;

public class DevBreakTimeAdapter extends BaseQuickAdapter<DevTimeDT, BaseViewHolder> {
    private boolean editMode;

    public DevBreakTimeAdapter(int layoutResId, List<DevTimeDT> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DevTimeDT item) {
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
            // Enable counts as on only when it equals the string "1", and any other value counts
            // as off. A null Enable makes this call throw.
            if (item.Enable.equals("1")) {
                helper.setImageResource(R.id.time_onoff, R.drawable.switch_btn_on);
            } else {
                helper.setImageResource(R.id.time_onoff, R.drawable.switch_btn_off);
            }
            helper.addOnClickListener(R.id.time_onoff);
        }

        helper.setText(R.id.time_start, item.StartTime);
        helper.setText(R.id.time_end, item.EndTime);

        helper.setText(R.id.time_rate, item.modeUI);
        Context context = view.getContext();
        // The colour depends only on Enable, so a disabled entry is dimmed in edit mode as well.
        if (item.Enable.equals("1")) {
            helper.setTextColor(R.id.time_start, ContextCompat.getColor(context, R.color.default_white));
            helper.setTextColor(R.id.time_end, ContextCompat.getColor(context, R.color.default_white));
            helper.setTextColor(R.id.time_rate, ContextCompat.getColor(context, R.color.default_white));
        } else {
            helper.setTextColor(R.id.time_start, ContextCompat.getColor(context, R.color.transparent_white_80));
            helper.setTextColor(R.id.time_end, ContextCompat.getColor(context, R.color.transparent_white_80));
            helper.setTextColor(R.id.time_rate, ContextCompat.getColor(context, R.color.transparent_white_80));
        }

    }

    /**
     * convert reads this flag when rows are bound, so rows keep their old layout until the adapter
     * is refreshed.
     */
    public void setEditMode(boolean mode) {
        editMode = mode;
    }
}
