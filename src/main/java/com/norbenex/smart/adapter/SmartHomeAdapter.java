/*
 * Binds device entities to list rows. convert sets each row's name colour from a MAC-keyed
 * connection-state map supplied at construction. It then picks an icon and default label for five
 * known type strings, replaces the label with the device's own name when it has one, and stretches
 * the row to AppConfig's screen width. setDeviceIconAndName must run before the name override, so
 * a custom name always wins over the type label.
 */
package com.norbenex.smart.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.norbenex.smart.entity.EntityDevice;
import com.norbenex.smart.view.ViewHolder;
import com.melvetra.config.AppConfig;

import java.util.List;
import java.util.Map;

public class SmartHomeAdapter extends CustomAdapter<EntityDevice> {
    static String TAG = "SmartHomeAdapter ";
    private Context mContext;

    /**
     * Connection state per device MAC; only the value "1" counts as connected. May be null.
     */
    private Map<String, String> mStates;

    public SmartHomeAdapter(Context context, List<EntityDevice> datas, int layoutId, Map<String, String> states) {
        super(context, datas, layoutId);
        this.mContext = context;
        this.mStates = states;
    }

    /**
     * A type string outside these five branches leaves the icon and text as the reused view
     * already had them. "SP2" and "SPMini" share the socket icon but get different labels.
     */
    private void setDeviceIconAndName(String type, ImageView imageView, TextView textView) {
        if ("RM2".equals(type)) {
            imageView.setImageResource(R.drawable.ym_znjj_control1);
            textView.setText(mContext.getResources().getString(R.string.smart_control));
        } else if ("A1".equals(type)) {
            imageView.setImageResource(R.drawable.ym_znjj_environment);
            textView.setText(mContext.getResources().getString(R.string.smart_environment));
        } else if ("SP2".equals(type)) {
            imageView.setImageResource(R.drawable.ym_znjj_socket);
            textView.setText(mContext.getResources().getString(R.string.smart_socket));
        } else if ("SPMini".equals(type)) {
            imageView.setImageResource(R.drawable.ym_znjj_socket);
            textView.setText(mContext.getResources().getString(R.string.smart_socket_mini));
        } else if ("GATEWAY".equals(type)) {
            imageView.setImageResource(R.drawable.smart_lecheng_gateway_icon2);
            textView.setText(mContext.getResources().getString(R.string.smart_gateway));
        }
    }

    public void refreshLocationDevices() {
    }

    @Override
    public void convert(ViewHolder holder, final EntityDevice device) {
        if (device != null) {
            String mac = device.getMac();
            // The default "2" is used only when there is no state map; it is not "1", so such rows
            // get the gray colour.
            String isConnected = "2";
            if (mStates != null) {
                // A MAC missing from the map yields null, which also falls to the gray branch
                // below.
                isConnected = mStates.get(mac);
            }

            if ("1".equals(isConnected)) {
                ((TextView) holder.getView(R.id.equipment_item_name)).setTextColor(mContext.getResources().getColor(R.color.color_646464));
            } else {
                ((TextView) holder.getView(R.id.equipment_item_name)).setTextColor(mContext.getResources().getColor(R.color.banner_gray));
            }
            String type = device.getType();
            String name = device.getDevice_name();

            ImageView icon = (ImageView) holder.getView(R.id.equipment_item_icon);
            TextView textView = (TextView) holder.getView(R.id.equipment_item_name);
            // Order matters here: the type label is written first and then replaced by a non-empty
            // device name.
            setDeviceIconAndName(type, icon, textView);
            if (!TextUtils.isEmpty(name)) {
                textView.setText(name);
            }

            LinearLayout layout = (LinearLayout) holder.getView(R.id.equipment_item_layout);
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            // Each row is forced to the full screen width, overriding whatever width the layout
            // declares.
            params.width = AppConfig.screenWidth;
            layout.setLayoutParams(params);
            layout.setOnClickListener(new SmartHomeItemClickListener(this));
            layout.setOnTouchListener(new SmartHomeItemTouchListener(this));
        } else {
            Log.e("dawn", TAG + " get view device = null");
        }
    }
}
