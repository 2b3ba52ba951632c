/*
 * Binds a sectioned list of gateway client devices. Header rows show a name and a count, with a
 * refresh icon whose clicks go back through the adapter. Each device row is laid out in one of
 * three ways: a short disabled layout when internet access is off, a detailed layout when
 * gatewayVersion is at least 2 and either at least 4 or currentGateway is set, and a simpler
 * layout otherwise. After that, every row is marked when its MAC matches localMac, gets its head
 * drawable reset, and may get a custom head image whose path is kept in preferences under the
 * client's MAC.
 */
package com.ctc.itv.yueme.mvp.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.config.AppConfig;
import com.ctc.itv.yueme.util.ImageUtils;
import com.ctc.itv.yueme.util.PrefUtil;
import com.ctc.itv.yueme.util.StringUtil;
import com.ctc.itv.yueme.util.TimeUtil;
import com.ctc.itv.yueme.mvp.model.jsondata.ClientItemDT;

import java.io.File;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class SectionAdapter extends BaseSectionQuickAdapter {
    /**
     * Compared against each client's MAC to decide whether iv_my_device is shown. isSameMac calls
     * a method on it, so it must not be null.
     */
    private String localMac;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The library calls this for device rows and convertHead for header rows. Both cast to
        // MySection, so the data list must hold only MySection entries.
        convertDevice(helper, (MySection)item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        convertHeader(helper,(MySection)item);
    }

    public SectionAdapter(int layoutResId, int sectionHeadResId, List data, String localMac) {
        super(layoutResId, sectionHeadResId, data);
        this.localMac = localMac;
    }

    protected void convertHeader(BaseViewHolder helper, MySection item) {
        // item.header fills the name and item.title fills the count. Taps on iv_refresh reach the
        // adapter's child-click listener.
        helper.setText(R.id.tv_title_name, item.header)
                .setText(R.id.tv_title_num, item.title)
                .addOnClickListener(R.id.iv_refresh);
    }

    protected void convertDevice(BaseViewHolder helper, final MySection item) {
        // item.t holds the client record that every field below is read from.
        ClientItemDT clientItem = item.t;
        // Name falls back from DevName to HostName to "未知设备". For example, an empty DevName with
        // HostName "pc1" shows "pc1".
        String name = StringUtil.isEmpty(clientItem.DevName) ? (StringUtil.isEmpty(clientItem.HostName) ? "未知设备" : clientItem.HostName) : clientItem.DevName;
        helper.setText(R.id.tv_black_name, name);
        // Only the exact string "0" marks the device as disabled; any other value, including null,
        // counts as allowed.
        boolean isDisabled = "0".equals(clientItem.InternetAccess);
        ImageView iv_device = helper.getView(R.id.iv_device_head);
        ImageUtils.setDisabled(iv_device, isDisabled);
        if(isDisabled) { // 禁用状态
            helper.setVisible(R.id.ll_content_layout, false);
            helper.setVisible(R.id.iv_concern, false);
            helper.setVisible(R.id.tv_concern, false);
            helper.setVisible(R.id.tv_black_name, true);
        } else {
            helper.setVisible(R.id.ll_content_layout, true);
            // The follow icon and its label appear only when gatewayVersion is above 3, but the
            // click listener is attached either way.
            helper.setVisible(R.id.iv_concern, AppConfig.gatewayVersion > 3);
            helper.setVisible(R.id.tv_concern, AppConfig.gatewayVersion > 3);
            helper.addOnClickListener(R.id.iv_concern);
            helper.setVisible(R.id.tv_black_name, false);

            name = StringUtil.isEmpty(clientItem.DevName) ? (StringUtil.isEmpty(clientItem.HostName) ? "未知设备" : clientItem.HostName) : clientItem.DevName;
            helper.setText(R.id.tv_device_name, name);

            // "0" shows icon_focus; any other value, including null, shows icon_focused.
            helper.setImageResource(R.id.iv_concern, "0".equals(clientItem.DeviceOnlineNofication) ? R.drawable.icon_focus : R.drawable.icon_focused);
            helper.setGone(R.id.tv_wifi_channel, "1".equals(clientItem.showCT));


            // Detailed layout condition. Version 4 or higher always passes; version 2 or 3 passes
            // only with a current gateway, so version 3 with a null currentGateway takes the
            // simple branch.
            if (AppConfig.gatewayVersion >= 2 && (AppConfig.gatewayVersion >= 4 || AppConfig.currentGateway != null)) {
                ((TextView)helper.getView(R.id.tv_device_name)).setMaxEms(5);
                // Active equal to 0 means offline and greys the head image.
                boolean off_line = clientItem.Active == 0;
                ImageUtils.setDisabled(iv_device, off_line);
                helper.setVisible(R.id.tv_time_value, true);

                // When LanhostTimerSet is null, iv_time and iv_speed are hidden for this row.
                if(clientItem.LanhostTimerSet != null) {
                    boolean isTimer = clientItem.LanhostTimerSet.equals("1");
                    boolean isSpeed = clientItem.MaxDSBandwidth != 0 || clientItem.MaxUSBandwidth != 0;
                    helper.setVisible(R.id.iv_time, isTimer);
                    helper.setVisible(R.id.iv_speed, isSpeed);
                } else {
                    helper.setVisible(R.id.iv_time, false);
                    helper.setVisible(R.id.iv_speed, false);
                }
                // Offline rows hide the channel label and show the last inactive time under the
                // "离线时间" label.
                if(off_line) {
                    helper.setVisible(R.id.tv_time_pre, true);
                    helper.setVisible(R.id.tv_wifi_channel,false);
                    helper.setText(R.id.tv_time_pre, "离线时间");
                    helper.setText(R.id.tv_time_value, TimeUtil.format(clientItem.LatestInactiveTime));
                    helper.setImageResource(R.id.iv_device_head, R.drawable.icon_default_dis);
                    helper.setImageResource(R.id.iv_my_device, R.drawable.my_device_dis);
                } else {
                    // OnlineTime is parsed to a duration and then formatted for display.
                    helper.setText(R.id.tv_time_value, StringUtil.formatDuration(StringUtil.parseDuration(clientItem.OnlineTime)));
                    helper.setImageResource(R.id.iv_device_head, R.drawable.icon_default);
                    helper.setImageResource(R.id.iv_my_device, R.drawable.icon_my_device);
                    helper.setVisible(R.id.tv_time_pre, false);
                    // ConnectType 0 means wired; every other value is treated as wireless and
                    // given a band.
                    if(clientItem.ConnectType == 0) {
                        helper.setText(R.id.tv_wifi_channel, "有线连接");
                    } else{
                        // From version 4 the band comes from RFBand ("0" gives 2.4G). Older
                        // gateways go by Port instead: ports below 5 are 2.4G, so Port 5 gives 5G.
                        if(AppConfig.gatewayVersion > 3){
                            if("0".equals(clientItem.RFBand))
                                helper.setText(R.id.tv_wifi_channel, "2.4G");
                            else
                                helper.setText(R.id.tv_wifi_channel, "5G");
                        }
                        else{
                            if(clientItem.Port < 5)
                                helper.setText(R.id.tv_wifi_channel, "2.4G");
                            else
                                helper.setText(R.id.tv_wifi_channel, "5G");
                        }
                    }
                }
            } else{
                // Only ConnectType 1 counts as wireless here; any other value is shown as wired.
                if(1 == clientItem.ConnectType)
                    helper.setText(R.id.tv_wifi_channel,"无线连接");
                else
                    helper.setText(R.id.tv_wifi_channel, "有线连接");

                ((TextView)helper.getView(R.id.tv_device_name)).setMaxEms(15);
                helper.setVisible(R.id.tv_time_value, true);
                helper.setVisible(R.id.tv_time_pre, false);
                helper.setText(R.id.tv_time_value, StringUtil.formatDuration(StringUtil.parseDuration(clientItem.OnlineTime)));
                helper.setImageResource(R.id.iv_device_head, R.drawable.icon_default);
                helper.setImageResource(R.id.iv_my_device, R.drawable.icon_my_device);
                helper.setVisible(R.id.iv_time, false);
                helper.setVisible(R.id.iv_speed, false);
            }
        }

        // Runs for disabled and enabled rows alike, so every row sets this icon's visibility.
        if (isSameMac(localMac, clientItem.MAC)) {
            helper.setVisible(R.id.iv_my_device, true);
        } else {
            helper.setVisible(R.id.iv_my_device, false);
        }


        // This runs after all branches above, so the head drawable is the grey one when the device
        // is disabled or shown as offline.
        Glide.clear(iv_device);
        // Same condition as the detailed-layout test, combined with offline or disabled. The
        // Glide.clear call before it cancels any image load still pending on this recycled view.
        if (isDisabled || (clientItem.Active == 0 && AppConfig.gatewayVersion >= 2 && (AppConfig.gatewayVersion >= 4 || AppConfig.currentGateway != null))) {
            helper.setImageResource(R.id.iv_device_head, R.drawable.icon_default_dis);
        } else {
            helper.setImageResource(R.id.iv_device_head, R.drawable.icon_default);
        }

        // custom head image stored per MAC address
        String headpath = PrefUtil.getString(clientItem.MAC, "");
        // An empty or missing path keeps the default drawable chosen just above.
        if (!TextUtils.isEmpty(headpath)) {
            Glide.with(helper.itemView.getContext())
                    .load(new File(headpath))
                    .bitmapTransform(new RoundedCornersTransformation(helper.itemView.getContext(), 20, 0, RoundedCornersTransformation.CornerType.ALL)).into(iv_device);
        }
    }
    private boolean isSameMac(String mac1, String mac2) {
        // Case-insensitive, so "AA:BB" matches "aa:bb".
        return mac1.equalsIgnoreCase(mac2);
    }
}
