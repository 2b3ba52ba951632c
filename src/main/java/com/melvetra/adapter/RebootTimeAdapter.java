/*
 * Binds scheduled reboot entries to rows that show the reboot time with a label suffix, the repeat
 * text modeUI and a toggle image. The toggle shows on only when Enable equals "1". The toggle is
 * registered as a child click target, so the host can switch the entry.
 */
package com.melvetra.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ctc.itv.melvetra.R;
import com.melvetra.bean.router.RebootTimeDT;

import java.util.List;

public class RebootTimeAdapter extends BaseQuickAdapter<RebootTimeDT,BaseViewHolder> {

    public RebootTimeAdapter(int layoutResId, List<RebootTimeDT> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RebootTimeDT item) {
        if (item!=null){
            helper.setText(R.id.time_start,item.RestartTime + " 重启网关");
            helper.setText(R.id.time_rate,item.modeUI);
            if (item.Enable.equals("1")){
                helper.setImageResource(R.id.time_onoff,R.drawable.ym_any_toggle_on);
            }else {
                helper.setImageResource(R.id.time_onoff,R.drawable.ym_any_toggle_off);
            }
            helper.addOnClickListener(R.id.time_onoff);
        }
    }
}
