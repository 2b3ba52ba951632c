/*
 * Shows each device with a display name and the SSIDs from its APWifiInfo2 and APWifiInfo5
 * entries. The SSID block is hidden when both entries are absent. A grey background marks devices
 * flagged unEnableClick, and all others get a white background.
 */
package com.ctc.itv.yueme.mvp.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.mvp.model.jsondata.IntelDeviceDT;

import java.util.List;

public class ElinkAdapter extends BaseQuickAdapter<IntelDeviceDT, BaseViewHolder> {
    public ElinkAdapter(int layoutResId, List<IntelDeviceDT> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, IntelDeviceDT item) {
        // A non-empty newName is used first. Otherwise the name is Vendor and Model joined by a
        // space, and a null part prints as "null".
        if (!TextUtils.isEmpty(item.newName)) {
            helper.setText(R.id.name, item.newName);
        } else {
            helper.setText(R.id.name, item.Vendor + " " + item.Model);
        }
        // The SSID block is hidden only when both entries are null. Otherwise each SSID line is
        // shown or hidden on its own.
        if (item.APWifiInfo2 == null && item.APWifiInfo5 == null) {
            helper.setVisible(R.id.text, false);
        } else {
            helper.setVisible(R.id.text, true);
            if (item.APWifiInfo5 == null) {
                helper.setVisible(R.id.ssid5, false);
            } else {
                helper.setText(R.id.ssid5, item.APWifiInfo5.ssid);
                helper.setVisible(R.id.ssid5, true);
            }
            if (item.APWifiInfo2 != null) {
                helper.setText(R.id.ssid2, item.APWifiInfo2.ssid);
                helper.setVisible(R.id.ssid2, true);
            } else {
                helper.setVisible(R.id.ssid2, false);
            }
        }
        // Only the background colour changes here, and click handling is not touched.
        if (item.unEnableClick) {
            helper.setBackgroundColor(R.id.rl_layout, ContextCompat.getColor(mContext, R.color.grayscale4));
        } else {
            helper.setBackgroundColor(R.id.rl_layout, ContextCompat.getColor(mContext, R.color.default_white));
        }
    }

}
