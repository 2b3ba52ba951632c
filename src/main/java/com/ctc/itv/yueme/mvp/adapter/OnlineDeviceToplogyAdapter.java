/*
 * Lists connected clients, each with a display name and an icon. The name falls back from DevName
 * to HostName and then to a fixed Chinese label for an unknown device. The icon is chosen by
 * matching DevType against a few fixed strings, and phone, OTHER and any unmatched type share the
 * same icon.
 */
package com.ctc.itv.yueme.mvp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.util.StringUtil;
import com.ctc.itv.yueme.mvp.model.jsondata.ClientItemDT;

import java.util.List;

public class OnlineDeviceToplogyAdapter extends BaseQuickAdapter<ClientItemDT, BaseViewHolder> {


    public OnlineDeviceToplogyAdapter( int layoutResId,  List<ClientItemDT> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClientItemDT item) {
        if (item == null) {
            return;
        }
        helper.itemView.getContext();
        String deviceName;
        // For example, a client with an empty DevName and HostName "laptop" is shown as "laptop".
        if (StringUtil.isEmpty(item.DevName)) {
            if (StringUtil.isEmpty(item.HostName)) {
                deviceName = "未知设备";
            } else {
                deviceName = item.HostName;
            }
        } else {
            deviceName = item.DevName;
        }
        helper.setText(R.id.tv_device_name, deviceName);

        String clientType = item.DevType;
        // A switch on a String throws NullPointerException when DevType is null. Matching is
        // case-sensitive, so "pc" falls through to the default icon.
        switch (clientType) {
            case "phone":
                helper.setImageResource(R.id.iv_device_icon, R.drawable.andriod_icon);
                break;
            case "Pad":
                helper.setImageResource(R.id.iv_device_icon, R.drawable.iptv);
                break;
            case "PC":
                helper.setImageResource(R.id.iv_device_icon, R.drawable.pc_icon);
                break;
            case "STB":
                helper.setImageResource(R.id.iv_device_icon, R.drawable.router_icon);
                break;
            case "OTHER":
                helper.setImageResource(R.id.iv_device_icon, R.drawable.andriod_icon);
                break;
            default:
                helper.setImageResource(R.id.iv_device_icon, R.drawable.andriod_icon);
                break;
        }
    }


}
