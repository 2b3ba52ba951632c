/*
 * Shows a list of lighting control records, each as a horizontally scrollable row with a name and
 * icon chosen by control type. getView reuses rows through LCEquipViewHolder, resets each row's
 * scroll and hidden action texts, and fills them through setData. Taps go to the listener's
 * clickChildItem, and long presses open a DeviceOperateDialog in control mode for that record.
 */
package com.smart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.smart.interfaces.OnSmartHomeAdapterListener;
import com.smart.model.DBLocalControlModel;
import com.smart.ui.dialog.DeviceOperateDialog;
import com.melvetra.config.AppConfig;
import com.melvetra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LCEquipAdapter extends SmartHomeAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Adapter-owned copy of the records; nothing in this class replaces it after construction.
     */
    private List<DBLocalControlModel> mData;
    OnSmartHomeAdapterListener mListener;

    /**
     * A null models list leaves zero rows; the listener may be null, and taps then do nothing.
     */
    public LCEquipAdapter(Context context, List<DBLocalControlModel> models, OnSmartHomeAdapterListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = new ArrayList<DBLocalControlModel>();
        if (models != null) {
            mData.addAll(models);
        }
        mListener = listener;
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
        LCEquipViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_smart_lc_equipment, parent, false);
            holder = new LCEquipViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LCEquipViewHolder) convertView.getTag();
        }

        try {
            // A reused row may still be scrolled sideways, so every bind scrolls back to the left
            // edge and hides the update and delete texts again.
            if (holder.scrollView.getScrollX() != 0) {
                holder.scrollView.scrollTo(0, 0);
            }
            setViewWidth(holder.lampLayout, AppConfig.screenWidth);
            holder.deleteText.setVisibility(View.GONE);
            holder.updateText.setVisibility(View.GONE);

            // Final so the click and long-click listeners capture this position's record; each
            // bind replaces both listeners.
            final DBLocalControlModel model = mData.get(position);
            setData(model, holder);
            holder.lampLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.clickChildItem(model);
                    }
                }
            });
            holder.lampLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The dialog is opened in "control" mode with no holder, unlike the device
                    // rows, which pass theirs; returning true keeps the click listener from also
                    // firing.
                    DeviceOperateDialog dialog = new DeviceOperateDialog(mContext, mListener, "control", null, model);
                    dialog.create(false);
                    dialog.show();
                    return true;
                }
            });
        } catch (Exception e) {
            // A failure while binding is printed, and the partly bound row is still returned.
            e.printStackTrace();
        }
        return convertView;
    }

    private void setData(final DBLocalControlModel model, final LCEquipViewHolder holder) {
        if (model == null || holder == null) {
            return;
        }
        // Only LC_Light and LC_LampHolder are handled. Each uses control_name unless it is blank,
        // otherwise a type default, and gets its own icon, a fixed text color and a hidden status
        // text.
        String control_type = model.control_type;
        if ("LC_Light".equals(control_type)) {
            holder.nameText.setText(StringUtils.defaultIfBlank(model.control_name, "智能灯泡"));
            holder.lampIcon.setImageResource(R.drawable.img_smart_lc_lamp_icon2);
                holder.nameText.setTextColor(mContext.getResources().getColor(R.color.color_595959));
            holder.statusText.setVisibility(View.GONE);
        } else if ("LC_LampHolder".equals(control_type)) {
            holder.nameText.setText(StringUtils.defaultIfBlank(model.control_name, "智能灯座"));
            holder.lampIcon.setImageResource(R.drawable.img_smart_lc_lamp_holder_icon2);
                holder.nameText.setTextColor(mContext.getResources().getColor(R.color.color_595959));
            holder.statusText.setVisibility(View.GONE);
        }
    }

    /**
     * Views of one lighting row, looked up once at inflate time and kept in the row's tag.
     */
    private class LCEquipViewHolder {
        public HorizontalScrollView scrollView;
        public LinearLayout lampLayout;
        public ImageView lampIcon;
        public TextView nameText;
        public TextView statusText;
        public TextView deleteText;
        public TextView updateText;

        public LCEquipViewHolder(View item) {
            scrollView = (HorizontalScrollView) item.findViewById(R.id.h_scrollView);
            lampLayout = (LinearLayout) item.findViewById(R.id.line_lamp);
            lampIcon = (ImageView) item.findViewById(R.id.iv);
            nameText = (TextView) item.findViewById(R.id.tv);
            statusText = (TextView) item.findViewById(R.id.tv_status);
            updateText = (TextView) item.findViewById(R.id.tv_update);
            deleteText = (TextView) item.findViewById(R.id.tv_delete);
        }
    }
}
