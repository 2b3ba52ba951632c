/*
 * Binds a list of locally stored equipment records to expandable rows. Each row shows a name and
 * icon chosen by device type, and below them a nested list of that device's control records,
 * loaded from the database by device_url_id. getView reuses rows through HomeEquipViewHolder,
 * resets their scroll and the hidden action texts, fills them through addDataToView, and attaches
 * one footer per row for adding children. It also wires click, long-click, update and delete to
 * the shared OnSmartHomeAdapterListener. checkView and showView let callers expand or collapse a
 * row's nested list, and notifyAllData swaps in new records and redraws.
 */
package com.smart.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.smart.db.DbQuery;
import com.smart.db.Logger;
import com.smart.interfaces.OnSmartHomeAdapterListener;
import com.smart.model.DBLocalControlModel;
import com.smart.model.DBLocalEquipModel;
import com.smart.ui.dialog.DeviceOperateDialog;
import com.melvetra.config.AppConfig;
import com.melvetra.utils.ScreenUtils;
import com.melvetra.utils.StringUtils;
import com.melvetra.view.SmartListViewForScrollView;
import com.garrevan.sdk.SmartSdk;

import java.util.ArrayList;
import java.util.List;

public class HomeEquipAdapter extends SmartHomeAdapter {

    /**
     * Log tag built from the simple class name; it is used both with the fixed "dawn" tag passed
     * to Log and with Logger.
     */
    private final String TAG = HomeEquipAdapter.class.getSimpleName();

    /**
     * Keys passed to setFooterView. getView always asks for type_control, which gives each device
     * row an add-child footer; type_device gives an add-device footer that calls addItem instead.
     */
    public static final String type_control = "type_control";
    public static final String type_device = "type_device";
    Context mContext;
    LayoutInflater mInflater;
    /**
     * Adapter-owned copy of the records, filled by the constructor and replaced only by
     * notifyAllData, so later changes to the caller's list are not seen until notifyAllData is
     * called.
     */
    List<DBLocalEquipModel> dbLocalEquipModels;
    OnSmartHomeAdapterListener mListener;

    /**
     * A null or empty models list leaves zero rows. The listener may be null: the click, update
     * and delete handlers then do nothing, while the long-press dialog still receives it as given.
     */
    public HomeEquipAdapter(Context context, List<DBLocalEquipModel> models, OnSmartHomeAdapterListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        dbLocalEquipModels = new ArrayList<>();
        if (models != null && models.size() > 0) {
            dbLocalEquipModels.addAll(models);
        }
        mListener = listener;
    }

    @Override
    public int getCount() {
        return dbLocalEquipModels.size();
    }

    @Override
    public Object getItem(int i) {
        return dbLocalEquipModels.get(i);
    }

    /**
     * The id is just the position, so it is not stable across notifyAllData.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated and its holder stored in the tag only when no recycled view is
        // given; otherwise the holder is read back from the recycled view's tag.
        HomeEquipViewHolder holder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_smart_equipment_select, viewGroup, false);
            holder = new HomeEquipViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (HomeEquipViewHolder) view.getTag();
        }

        final DBLocalEquipModel model = dbLocalEquipModels.get(i);
        // Final copies of the holder and record, so the anonymous listeners below capture the ones
        // for this bind rather than a later one.
        final HomeEquipViewHolder h = holder;
        try {
            // A recycled row may have been scrolled sideways; scrolling back to x 0 makes every
            // bind start at the row's left edge.
            if (holder.scrollView.getScrollX() != 0) {
                holder.scrollView.scrollTo(0, 0);
            }
            //item宽度设置
            setViewWidth(holder.equipLayout, AppConfig.screenWidth);
            // Both action texts are hidden on every bind, so a row reused from one that showed
            // them starts hidden again.
            holder.deleteText.setVisibility(View.GONE);
            holder.updateText.setVisibility(View.GONE);

            addDataToView(holder, model);

            // The holder outlives binds, so the footer is built and added only on the row's first
            // bind; adding it on each bind would stack another footer every time the row is
            // reused.
            if (holder.controlList.getFooterViewsCount() < 1) {
                holder.footerView = setFooterView(type_control, model);
                holder.controlList.addFooterView(holder.footerView);
            }
            // The footer keeps the record captured when it was built, so its tag is refreshed with
            // this bind's record, and its click reads the tag first.
            if (holder.footerView != null) {
                holder.footerView.setTag(model);
            }
            // A fresh HomeControlAdapter is built on every bind from a database query for this
            // device's controls, so the nested list shows the stored records as they are at bind
            // time.
            HomeControlAdapter adapter = new HomeControlAdapter(mContext, getDataDB(model.device_url_id), mListener);
            holder.controlList.setAdapter(adapter);
            // Each bind replaces the three click listeners, so a reused row reports the holder and
            // record of its current position.
            holder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.deleteItem(h, model);
                    }
                }
            });
            holder.updateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.updateItem(h, model);
                    }
                }
            });
            holder.equipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.clickItem(h, model);
                    }
                }
            });
            final HomeEquipViewHolder finalHolder = holder;
            // Long press opens the operation dialog in "device" mode with this row's holder and
            // record; returning true consumes the press, so the click listener does not also fire.
            holder.equipLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    DeviceOperateDialog dialog = new DeviceOperateDialog(mContext, mListener, "device", finalHolder, model);
                    dialog.create(false);
                    dialog.show();
                    return true;
                }
            });
        } catch (Exception e) {
            // Any failure while binding is logged, and the view is returned as far as it got
            // bound, so one bad record does not stop the list from drawing.
            e.printStackTrace();
            Log.e("dawn", TAG + " add data to view error");
        }
        return view;
    }

    /**
     * Returns the DBLocalControlModel rows whose device_url_id column matches the id as text; for
     * example, id 12 is queried as "12". Being synchronized, calls on this adapter run one at a
     * time.
     */
    private synchronized List<DBLocalControlModel> getDataDB(int device_url_id) {
        List<DBLocalControlModel> lists = null;
        lists = DbQuery.query(DBLocalControlModel.class, "device_url_id", device_url_id + "");
        return lists;
    }

    /**
     * 给view添加数据
     *
     * @param holder view的holder
     * @param model  view对应的数据
     */
    private void addDataToView(HomeEquipViewHolder holder, DBLocalEquipModel model) {
        if (model == null || holder == null) {
            return;
        }
        // Name, icon and arrow are picked by device_type, and device_alias is used unless it is
        // blank, in which case a per-type default label is used. Every branch but the BL_RM one
        // hides the arrow and the nested control layout. The BL_RM branch shows the arrow and
        // leaves the control layout's visibility as it was, so checkView can toggle it.
        final String device_type = model.device_type;//设备类型
        if ("BL_SP".equals(device_type)) {//智能插座
            holder.nameText.setText(StringUtils.defaultIfBlank(model.device_alias, "智能插座"));
            holder.arrowIcon.setVisibility(View.GONE);
            holder.equipIcon.setImageResource(R.drawable.img_smart_bl_socket2);
            holder.controlLayout.setVisibility(View.GONE);
        } else if ("BL_SPMini".equals(device_type)
                || "BL_SPMiniV2".equals(device_type)
                ) {//mini型插座
            holder.nameText.setText(StringUtils.defaultIfBlank(model.device_alias, "Mini插座"));
            holder.arrowIcon.setVisibility(View.GONE);
            holder.equipIcon.setImageResource(R.drawable.img_smart_bl_socket2);
            holder.controlLayout.setVisibility(View.GONE);
        } else if ("BL_A1".equals(device_type)) {//环境监测仪
            holder.nameText.setText(StringUtils.defaultIfBlank(model.device_alias, "环境监测仪"));
            holder.arrowIcon.setVisibility(View.GONE);
            holder.equipIcon.setImageResource(R.drawable.img_smart_bl_environtment2);
            holder.controlLayout.setVisibility(View.GONE);
        } else if ("BL_RM".equals(device_type) || "BL_RM_PRO".equals(device_type)) {//智能遥控
            Log.i("dawn", TAG + " set bl rm data" + model.device_alias);
            holder.nameText.setText(StringUtils.defaultIfBlank(model.device_alias, "智能遥控"));
            holder.arrowIcon.setVisibility(View.VISIBLE);
            holder.equipIcon.setImageResource(R.drawable.img_smart_bl_control2);
        } else if ("LC_Gateway".equals(device_type)) {//智能照明
            holder.nameText.setText(StringUtils.defaultIfBlank(model.device_alias, "智能照明套件"));
            holder.arrowIcon.setVisibility(View.GONE);
            holder.equipIcon.setImageResource(R.drawable.img_smart_lc_gateway2);
            holder.controlLayout.setVisibility(View.GONE);
        } else if ("YS_Camera".equals(device_type)) {//萤石摄像头
            holder.nameText.setText(StringUtils.defaultIfBlank(model.device_alias, "萤石摄像头"));
            holder.arrowIcon.setVisibility(View.GONE);
            holder.equipIcon.setImageResource(R.drawable.img_smart_ys_camera2);
            holder.controlLayout.setVisibility(View.GONE);
        } else if ("LD_Camera".equals(device_type)) {//兰丁摄像头
            holder.nameText.setText(StringUtils.defaultIfBlank(model.device_alias, "兰丁摄像头"));
            holder.arrowIcon.setVisibility(View.GONE);
            holder.equipIcon.setImageResource(R.drawable.img_smart_ld_camera2);
            holder.controlLayout.setVisibility(View.GONE);
        } else if ("DH_TC".equals(device_type)) {//轻巧式摄像头
            holder.nameText.setText(StringUtils.defaultIfBlank(model.device_alias, "轻巧式家庭摄像头"));
            holder.arrowIcon.setVisibility(View.GONE);
            holder.equipIcon.setImageResource(R.drawable.img_smart_dh_camera2_tc1);
            holder.controlLayout.setVisibility(View.GONE);
        } else if ("DH_TP".equals(device_type)) {//旋转式摄像头
            holder.nameText.setText(StringUtils.defaultIfBlank(model.device_alias, "旋转式家庭摄像头"));
            holder.arrowIcon.setVisibility(View.GONE);
            holder.equipIcon.setImageResource(R.drawable.img_smart_dh_camera2_tp1);
            holder.controlLayout.setVisibility(View.GONE);
        } else if ("SD_Camera".equals(device_type)) {//赛达摄像头
            holder.nameText.setText(StringUtils.defaultIfBlank(model.device_alias, "赛达摄像头"));
            holder.arrowIcon.setVisibility(View.GONE);
            holder.equipIcon.setImageResource(R.drawable.img_smart_sd_camera2);
            holder.controlLayout.setVisibility(View.GONE);
        } else if ("QG_Camera".equals(device_type)) {//青果摄像头
            holder.nameText.setText(StringUtils.defaultIfBlank(model.device_alias, "青果摄像头"));
            holder.arrowIcon.setVisibility(View.GONE);
            holder.equipIcon.setImageResource(R.drawable.img_smart_qg_camera);
            holder.controlLayout.setVisibility(View.GONE);
        }
        // Checked after the device_type branches, so for a record whose brand_control_type is
        // hufu_xml, the name, icon and collapsed layout set here override whatever the type branch
        // set.
        String brand_control_type = model.brand_control_type;
        Logger.logInfo(TAG, "brand_control_type = " + brand_control_type + " name = " + model.device_alias);
        if ("hufu_xml".equals(brand_control_type)) {//hufu协议文件的设备
            holder.nameText.setText(StringUtils.defaultIfBlank(model.device_alias, "青果摄像头"));
            holder.arrowIcon.setVisibility(View.GONE);
            try {
                Log.i("dawn", TAG + " firm = " + model.device_reserved1 + " product = " + model.device_reserved2 + " model = " + model.device_reserved3 + " fileName = icon.png");
                // The icon is fetched from SmartSdk using the three device_reserved fields and the
                // file name icon.png. A failure is caught, so the name and the hidden control
                // layout are still applied.
                Drawable drawable = SmartSdk.getInstance().getDeviceImage(model.device_reserved1, model.device_reserved2, model.device_reserved3, "icon.png");
                Logger.logInfo(TAG, "hufu drawable " + drawable + " ");
                holder.equipIcon.setImageDrawable(drawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.controlLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 底部添加view设置
     *
     * @param type  设备或者遥控器添加编辑
     * @param model 当前添加属于哪个设备
     * @return 底部添加view
     */
    @SuppressLint("InflateParams")
    public View setFooterView(final String type, final DBLocalEquipModel model) {
        // Inflated with no parent, so the footer's root layout attributes are not applied at
        // inflate time; the list view supplies layout params when the footer is added.
        final View addView = LayoutInflater.from(mContext).inflate(R.layout.view_smart_footer_add, null);
        ImageView iv_add = (ImageView) addView.findViewById(R.id.iv_add);
        // The cast requires iv_add's parent in view_smart_footer_add to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_add.getLayoutParams();

        // A control footer gets its own text and a 40dp left margin on the icon, and a device
        // footer gets its own text and a 20dp margin. Any other type keeps the layout's text with
        // the margins reset to 0 from the parameters read above.
        if (type_control.equals(type)) {
            TextView tv_add = (TextView) addView.findViewById(R.id.tv_add);
            tv_add.setText("添加遥控器");

            layoutParams.setMargins(ScreenUtils.dpToPx(mContext, 40.0F), 0, 0, 0);
        } else if (type_device.equals(type)) {
            TextView tv_add = (TextView) addView.findViewById(R.id.tv_add);
            tv_add.setText("添加");
            layoutParams.setMargins(ScreenUtils.dpToPx(mContext, 20.0F), 0, 0, 0);
        }
        iv_add.setLayoutParams(layoutParams);
        View line_add = addView.findViewById(R.id.line_add);
        line_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A control footer adds a child to the device tagged on the footer at the latest
                // bind, or else the one captured when it was built. A device footer adds a new device.
                if (type_control.equals(type)) {
                    if (mListener != null) {
                        Object tag = addView.getTag();
                        mListener.addChild(tag instanceof DBLocalEquipModel ? (DBLocalEquipModel) tag : model);
                    }
                } else if (type_device.equals(type)) {
                    if (mListener != null) {
                        mListener.addItem();
                    }
                }

            }
        });
        return addView;
    }

    /**
     * 查看下级item
     *
     * @param holder 设备item的holder
     * @param model  设备数据
     */
    public void checkView(HomeEquipViewHolder holder, DBLocalEquipModel model) {
        // Toggles the nested list. VISIBLE collapses it and GONE expands it; for example, a
        // collapsed BL_RM row opens and its arrow turns up. INVISIBLE matches neither case and is
        // left unchanged.
        if (holder == null || model == null) {
            return;
        }
        int visibility = holder.controlLayout.getVisibility();
        switch (visibility) {
            case View.VISIBLE:
                showView(holder, false);
                break;
            case View.GONE:
                showView(holder, true);
                break;
            default:
                break;
        }
    }

    /**
     * view的状态
     *
     * @param holder 设备item的holder
     * @param isShow 是否显示下级布局
     */
    private void showView(HomeEquipViewHolder holder, boolean isShow) {
        // The nested layout and the arrow image are set together, so the arrow matches the shown
        // state after every call.
        if (holder == null) {
            return;
        }
        if (isShow) {//显示布局
            holder.controlLayout.setVisibility(View.VISIBLE);
            holder.arrowIcon.setImageResource(R.drawable.img_up_arrow);
        } else {
            holder.controlLayout.setVisibility(View.GONE);
            holder.arrowIcon.setImageResource(R.drawable.img_right_arrow);
        }
    }

    /**
     * Replaces the contents of the adapter's own list rather than the list reference; null or
     * empty input clears it to zero rows before the redraw.
     */
    public void notifyAllData(List<DBLocalEquipModel> mData) {
        dbLocalEquipModels.clear();
        if (mData != null && mData.size() > 0) {
            dbLocalEquipModels.addAll(mData);
        }
        notifyDataSetChanged();
    }


    /**
     * Views of one equipment row, looked up once at inflate time. footerView is not looked up
     * here; getView sets it when it first adds the footer.
     */
    public static class HomeEquipViewHolder {
        HorizontalScrollView scrollView;
        RelativeLayout equipLayout;
        ImageView equipIcon;
        ImageView arrowIcon;
        TextView nameText;
        TextView updateText;
        TextView deleteText;

        RelativeLayout controlLayout;
        SmartListViewForScrollView controlList;
        View footerView;

        public HomeEquipViewHolder(View view) {
            // A null view leaves every field null.
            if (view == null) {
                return;
            }
            scrollView = (HorizontalScrollView) view.findViewById(R.id.hsv_equipment);
            equipLayout = (RelativeLayout) view.findViewById(R.id.line_equipment);
            equipIcon = (ImageView) view.findViewById(R.id.iv_equipment);
            arrowIcon = (ImageView) view.findViewById(R.id.iv_arrow);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            updateText = (TextView) view.findViewById(R.id.tv_update);
            deleteText = (TextView) view.findViewById(R.id.tv_delete);
            controlLayout = (RelativeLayout) view.findViewById(R.id.rel_control);
            controlList = (SmartListViewForScrollView) view.findViewById(R.id.listView_control);
        }
    }
}
