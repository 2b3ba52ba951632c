/*
 * Binds DevTimeDT schedule entries to rows that show the start and end times with suffix labels,
 * the repeat text modeUI and an on/off toggle image. The toggle shows on only when Enable equals
 * "1" and off for any other value. The toggle is registered as a child click target, so the host's
 * child-click handler does the switching.
 */
package com.melvetra.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ctc.itv.melvetra.R;
import com.melvetra.bean.router.DevTimeDT;

import java.util.List;

public class DevTimeAdapter extends BaseQuickAdapter<DevTimeDT,BaseViewHolder> {

    public DevTimeAdapter(int layoutResId, List<DevTimeDT> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DevTimeDT item) {
        if (item!=null){
            helper.setText(R.id.time_start,item.StartTime + "断网");
            helper.setText(R.id.time_end,item.EndTime + "恢复");
            helper.setText(R.id.time_rate,item.modeUI);
            // Enable must be non-null, since equals is called on it.
            if (item.Enable.equals("1")){
                helper.setImageResource(R.id.time_onoff,R.drawable.ym_any_toggle_on);
            }else {
                helper.setImageResource(R.id.time_onoff,R.drawable.ym_any_toggle_off);
            }
            helper.addOnClickListener(R.id.time_onoff);
        }
    }
}
