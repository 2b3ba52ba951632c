/*
 * Lists child devices taken from a device-list model. Each row shows the device name and an icon
 * fetched from SmartSdk by firm, product and model. Rows are reused through HuFuChildViewHolder,
 * and refreshAllData replaces the adapter's own copy of the list and redraws.
 */
package com.smart.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.smart.model.HuFuDeviceListModel;
import com.melvetra.utils.StringUtils;
import com.garrevan.sdk.SmartSdk;

import java.util.ArrayList;
import java.util.List;

public class SmartHuFuDeviceChildAdapter extends SmartHomeAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<HuFuDeviceListModel.DeviceModel> mData;

    /**
     * The records are copied into an adapter-owned list, so a null models list gives zero rows and
     * later changes to the caller's list are not seen.
     */
    public SmartHuFuDeviceChildAdapter(Context context, List<HuFuDeviceListModel.DeviceModel> models) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
        if (models != null) {
            mData.addAll(models);
        }
    }

    /**
     * 刷新所有数据
     *
     * @param data 新的设备列表，为null时不刷新
     */

    public void refreshAllData(List<HuFuDeviceListModel.DeviceModel> data) {
        // Null is ignored and the current rows are kept, while an empty list clears them; for
        // example, a list of three replaces whatever was shown with those three rows.
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HuFuChildViewHolder holder;
        // A new row is inflated only when no recycled view is given; otherwise its holder comes
        // back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_smart_hufu_devicechild, parent, false);
            holder = new HuFuChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HuFuChildViewHolder) convertView.getTag();
        }
        try {
            HuFuDeviceListModel.DeviceModel di = mData.get(position);
            // The name is set and the icon cleared before this call, so a recycled row never
            // keeps the previous device's name or icon.
            holder.icon.setImageDrawable(null);
            holder.nameText.setText(StringUtils.emptyIfBlank(di.getName()));
            // The icon uses the same SmartSdk lookup as the hufu_xml device rows, with the
            // record's firm, product and model and the file name icon.png.
            Drawable drawable = SmartSdk.getInstance().getDeviceImage(di.getFirm(), di.getProduct(), di.getModel(), "icon.png");
            holder.icon.setImageDrawable(drawable);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return convertView;
    }


    /**
     * Views of one child-device row, looked up once at inflate time; itemLayout is found but not
     * used by this adapter.
     */
    private class HuFuChildViewHolder {
        public LinearLayout itemLayout;
        public ImageView icon;
        public TextView nameText;

        public HuFuChildViewHolder(View item) {
            itemLayout = (LinearLayout) item.findViewById(R.id.line_main);
            icon = (ImageView) item.findViewById(R.id.iv_icon);
            nameText = (TextView) item.findViewById(R.id.tv_name);
        }
    }
}
