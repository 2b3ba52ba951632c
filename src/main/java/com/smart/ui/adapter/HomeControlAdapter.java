/*
 * Binds saved remote-control entries to rows, each with a name and an icon chosen by control_type.
 * The adapter keeps its own copy of the entries. Each bind resets the row and wires its click
 * actions to an OnSmartHomeAdapterListener with that row's model. A long press opens a
 * DeviceOperateDialog for the entry, using the same listener. Rows reuse their looked-up views
 * through a HomeControlViewHolder kept in the view tag.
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

public class HomeControlAdapter extends SmartHomeAdapter {

    Context mContext;
    LayoutInflater mInflater;
    List<DBLocalControlModel> dbLocalControlModels;

    OnSmartHomeAdapterListener mListener;
    public HomeControlAdapter(Context context, List<DBLocalControlModel> models, OnSmartHomeAdapterListener listener){
        mContext = context;
        dbLocalControlModels = new ArrayList<DBLocalControlModel>();
        // The entries are copied into a new list; a null or empty argument gives an empty adapter.
        if (models != null && models.size() > 0) {
            dbLocalControlModels.addAll(models);
        }
        mInflater = LayoutInflater.from(context);
        mListener = listener;
    }

    @Override
    public int getCount() {
         return dbLocalControlModels.size();
    }

    @Override
    public Object getItem(int position) {
         // Returns the element typed as Object, so callers must cast it to DBLocalControlModel.
         return dbLocalControlModels.get(position);
    }

    @Override
    public long getItemId(int position) {
         return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       HomeControlViewHolder  holder = null;
       if (convertView == null) {
           convertView = mInflater.inflate(R.layout.item_smart_bl_control_select, parent, false);
           holder  = new HomeControlViewHolder(convertView);
           convertView.setTag(holder);
       }else {
           holder = (HomeControlViewHolder) convertView.getTag();
       }
        final DBLocalControlModel model = dbLocalControlModels.get(position);
        try {
            // A recycled row may still be scrolled from its previous item, so it is reset to the
            // start.
            if (holder.scrollView.getScrollX() != 0) {
                holder.scrollView.scrollTo(0, 0);
            }
            setViewWidth(holder.container, AppConfig.screenWidth);
            // Update and delete are hidden on every bind. Their listeners below stay wired, but a
            // GONE view receives no taps.
            holder.deleteView.setVisibility(View.GONE);
            holder.updateView.setVisibility(View.GONE);
            addDataToView(holder, model);

            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        mListener.deleteChildItem(model);
                    }
                }
            });
            holder.updateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        mListener.updateChildItem(model);
                    }
                }
            });
            // The listeners are reset on each bind so they capture this position's model rather
            // than a recycled row's old one.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        mListener.clickChildItem(model);
                    }
                }
            });
            holder.container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The dialog is built with the "control" kind and this row's model, and it
                    // reports through the same mListener.
                    DeviceOperateDialog operateDialog = new DeviceOperateDialog(mContext, mListener, "control", null, model);
                    operateDialog.create(false);
                    operateDialog.show();
                    // Returning true consumes the long press, so the container's click does not
                    // also fire.
                    return true;
                }
            });
        }catch(Exception e){
            // A binding error is printed, and the partly bound row is still returned.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Picks the default name and icon from control_type, and uses control_name instead of the
     * default when it is not blank. For example, BL_TV with a blank name shows the smart-TV
     * default and the TV icon. An unrecognised type sets nothing, so a recycled row keeps its
     * previous item's name and icon. A null model or holder returns at once.
     */
    private void addDataToView(HomeControlViewHolder holder, DBLocalControlModel model) {
        if (model == null || holder == null) {
            return;
        }
        String control_type = model.control_type;
        if("BL_TV".equals(control_type)){
            holder.nameView.setText(StringUtils.defaultIfBlank(model.control_name, "智能电视"));
            holder.icon.setImageResource(R.drawable.img_smart_bl_control_tv);
        }else if("BL_Cloud_Air".equals(control_type)){
            holder.nameView.setText(StringUtils.defaultIfBlank(model.control_name, "云空调"));
            holder.icon.setImageResource(R.drawable.img_smart_bl_control_aircondition_cloud);
        }else if("BL_Custom_Air".equals(control_type)){
            holder.nameView.setText(StringUtils.defaultIfBlank(model.control_name, "其他空调"));
            holder.icon.setImageResource(R.drawable.img_smart_bl_control_aircondition_other);
        }else if("BL_Custom_Box".equals(control_type)){
            holder.nameView.setText(StringUtils.defaultIfBlank(model.control_name, "其他机顶盒"));
            holder.icon.setImageResource(R.drawable.img_smart_bl_control_box_other);
        }else if("BL_HW_Box".equals(control_type)){
            holder.nameView.setText(StringUtils.defaultIfBlank(model.control_name, "华为机顶盒"));
            holder.icon.setImageResource(R.drawable.img_smart_bl_control_box_huawei);
        }else if("BL_GQ_Box".equals(control_type)){
            holder.nameView.setText(StringUtils.defaultIfBlank(model.control_name, "高清机顶盒"));
            holder.icon.setImageResource(R.drawable.img_smart_bl_control_box_gaoqing);
        }else if("BL_ZX_Box".equals(control_type)){
            holder.nameView.setText(StringUtils.defaultIfBlank(model.control_name, "中兴机顶盒"));
            holder.icon.setImageResource(R.drawable.img_smart_bl_control_box_zhongxing);
        }
    }

    public static class HomeControlViewHolder {
        public LinearLayout container;
        public HorizontalScrollView scrollView;
        public ImageView icon;
        public TextView nameView;
        public TextView updateView;
        public TextView deleteView;
        /**
         * Looks up the row's views once per inflated row; unlike AirconditionViewHolder, it does
         * not check for a null view.
         */
        public HomeControlViewHolder(View view) {
            scrollView = (HorizontalScrollView) view.findViewById(R.id.hsv_control);
            container = (LinearLayout)view.findViewById(R.id.line_control);
            icon = (ImageView)view.findViewById(R.id.iv_control);
            nameView = (TextView)view.findViewById(R.id.tv_name);
            updateView = (TextView)view.findViewById(R.id.tv_update);
            deleteView = (TextView)view.findViewById(R.id.tv_delete);
        }
    }
}
