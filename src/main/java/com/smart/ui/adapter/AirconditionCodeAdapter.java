/*
 * Binds saved air-conditioner code entries to rows, each showing the entry's name plus a mode
 * label and icon. The adapter keeps its own copy of the entries, which only refreshAllData
 * replaces. Each row's click, update and delete actions go to an OnAirconditionAdapterListener
 * together with that row's model. Rows reuse their looked-up views through an
 * AirconditionViewHolder stored as the view tag.
 */
package com.smart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.smart.interfaces.OnAirconditionAdapterListener;
import com.smart.model.DBLocalCodeModel;
import com.melvetra.config.AppConfig;
import com.melvetra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AirconditionCodeAdapter extends SmartHomeAdapter {

    private LayoutInflater mInflater;
    private List<DBLocalCodeModel> mData;
    OnAirconditionAdapterListener mListener;
    
    public AirconditionCodeAdapter(Context context, List<DBLocalCodeModel> data, OnAirconditionAdapterListener listener) {
        mInflater = LayoutInflater.from(context);
        // The entries are copied into a new list, so changes to the caller's list show only after
        // refreshAllData; null gives an empty adapter.
        mData = new ArrayList<DBLocalCodeModel>();
        if (data != null) {
            mData.addAll(data);
        }
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public DBLocalCodeModel getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AirconditionViewHolder holder = null;
        // A new row is inflated once and its views cached in the tag; a recycled convertView
        // reuses them.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_smart_bl_aircondition_common, parent, false);
            holder = new AirconditionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AirconditionViewHolder) convertView.getTag();
        }
        final DBLocalCodeModel model = mData.get(position);
        try {
            // A recycled row may keep the scroll offset of the item it showed before, so it is
            // returned to the start.
            if (holder.scrollView.getScrollX() != 0) {
                holder.scrollView.scrollTo(0, 0);
            }
            // setViewWidth from SmartHomeAdapter sizes the container to AppConfig.screenWidth
            // inside the horizontal scroll view.
            setViewWidth(holder.container, AppConfig.screenWidth);
            holder.nameView.setText(StringUtils.emptyIfBlank(model.code_name));
            // code_reserved7 holds the mode index shown in the row.
            getModelStr(holder, model.code_reserved7);
            // Listeners are set on every bind so they capture this position's model, not the one a
            // recycled view was last bound to.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.clickItem(model);
                    }
                }
            });
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.deleteItem(model);
                    }
                }
            });
            holder.updateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.updateItem(model);
                    }
                }
            });
        } catch (Exception e) {
            // Any binding error is printed, and the row is returned as far as it was bound.
            e.printStackTrace();
        }
        return convertView;
    }
    
    /**
     * Maps modes 0 to 4 to a label and an icon; for example, 1 sets the cold icon. Any other value
     * leaves both views unchanged, so a recycled row keeps the previous item's mode.
     */
    private void getModelStr(AirconditionViewHolder holder, int mode) {
        switch (mode) {
            case 0:
                holder.modeView.setText("自动");
                holder.modeIcon.setImageResource(R.drawable.img_smart_bl_aircondition_mode_automatic);
                break;
            case 1:
                holder.modeView.setText("制冷");
                holder.modeIcon.setImageResource(R.drawable.img_smart_bl_aircondition_mode_cold);
                break;
            case 2:
                holder.modeView.setText("除湿");
                holder.modeIcon.setImageResource(R.drawable.img_smart_bl_aircondition_mode_wind);
                break;
            case 3:
                holder.modeView.setText("通风");
                holder.modeIcon.setImageResource(R.drawable.img_smart_bl_aircondition_mode_hot);
                break;
            case 4:
                holder.modeView.setText("制热");
                holder.modeIcon.setImageResource(R.drawable.img_smart_bl_aircondition_mode_wet);
                break;
            default:
                break;
        }
    }

    // 刷新数据
    public void refreshAllData(List<DBLocalCodeModel> data) {
        // A null list is ignored and the current rows stay. Otherwise the contents are replaced
        // and the list is redrawn.
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }
    
    private static class AirconditionViewHolder {
        public TextView   nameView;
        public TextView   modeView;
        public ImageView  modeIcon;
        public TextView   updateView;
        public TextView   deleteView;
        public RelativeLayout   container;
        public HorizontalScrollView scrollView;
        public AirconditionViewHolder(View view) {
            // A null view leaves every field null.
            if (view == null)
                return;
            scrollView = (HorizontalScrollView) view.findViewById(R.id.hsv_aircondition);
            container = (RelativeLayout)view.findViewById(R.id.line_aircondition);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            modeView = (TextView) view.findViewById(R.id.tv_mode);
            modeIcon = (ImageView) view.findViewById(R.id.iv_mode);
            updateView = (TextView) view.findViewById(R.id.tv_update);
            deleteView = (TextView) view.findViewById(R.id.tv_delete);
        }
    }

}
