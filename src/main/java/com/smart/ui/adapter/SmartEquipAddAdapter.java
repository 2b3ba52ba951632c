/*
 * Feeds an expandable list of brands for choosing equipment to add: each group is one
 * SmartEquipAddModel and each child one of its device types. Data passes through filterData on
 * construction and on refreshData. That step drops brands and device types hidden by the server
 * flag, absent from the local allowlists, or interlinked without an icon. Rows are inflated on
 * every call. For "hufu_xml" entries, icons are drawables loaded by key; otherwise they are
 * bundled resources chosen by brand code or device type name.
 */
package com.smart.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.smart.db.Logger;
import com.smart.db.ReflectUtil;
import com.smart.model.SmartEquipAddModel;
import com.smart.operation.init.LoadDrawableOperation;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 品牌
 */
public class SmartEquipAddAdapter extends BaseExpandableListAdapter {
    private final String logTag = SmartEquipAddAdapter.class.getSimpleName();
    //目前的设备列表
    private List<SmartEquipAddModel> deviceList;

    private LayoutInflater inflater;
    private Context context;

    /**
     * A non-empty list is adopted as is, not copied, so filterData's clear and refill change the
     * caller's list object; a null or empty list leaves a private empty list.
     */
    public SmartEquipAddAdapter(Context context, List<SmartEquipAddModel> deviceList) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.deviceList = new ArrayList<>();
        if (deviceList != null && deviceList.size() > 0) {
            this.deviceList = deviceList;
            Logger.logInfo(logTag, "init datas = " + this.deviceList.toString());
            filterData();
            Logger.logInfo(logTag, "after check data = " + this.deviceList.toString());
        }
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {
        View convertView = inflater.inflate(R.layout.item_smart_factory_equipment_group, viewGroup, false);
        ImageView ivFactory = (ImageView) convertView.findViewById(R.id.iv_factory);
        ImageView ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
        // groupPosition goes straight to List.get here and must be in range.
        this.loadBrandIcon(ivFactory, this.deviceList.get(groupPosition));
        if (!b) {//是否展开
            ivArrow.setImageResource(R.drawable.img_down_arrow);
        } else {
            ivArrow.setImageResource(R.drawable.img_up_arrow);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {
        View convertView = inflater.inflate(R.layout.item_smart_factory_equipment_child, viewGroup, false);
        ImageView ivEquipment = (ImageView) convertView.findViewById(R.id.iv_equipment);
        TextView tvEquipment = (TextView) convertView.findViewById(R.id.tv_equipment);
        //设备类型
        SmartEquipAddModel.DeviceType deviceType = this.deviceList.get(groupPosition).deviceTypes.get(childPosition);
        tvEquipment.setText(StringUtils.emptyIfBlank(deviceType.typeName));
        this.loadDeviceTypeIcon(ivEquipment, deviceType);
        return convertView;
    }

    /**
     * 设置品牌图片
     *
     * @param view  需要插入控件
     * @param model 数据
     */
    public void loadBrandIcon(ImageView view, SmartEquipAddModel model) {
        // Chooses the icon source by the brand's control type; a missing or non-Drawable result,
        // or an unknown control type, is only logged and leaves the layout's image.
        String brandControlType = model.brandControlType;
        String brandControlCode = model.codeCType;
        String icon = model.icon;
        Logger.logInfo(logTag, "set brand img control type = " + brandControlType + " brand name code = " + brandControlCode + " icon = " + icon);
        if ("hufu_xml".equals(brandControlType)) {//互联本地读取
            Object brandIcon = new LoadDrawableOperation(context, icon).operation();
            if (brandIcon != null && brandIcon instanceof Drawable) {
                view.setImageDrawable((Drawable) brandIcon);
            } else {
                Logger.logError(logTag, "set brand img control type hufu loadProductDrawable result = " + brandIcon);
            }
        } else if ("smart".equals(brandControlType) || StringUtils.isBlank(brandControlType)) {//本地适配
            // Looks up a drawable field named after the brand code by reflection; for example,
            // code "haier" looks for img_smart_factory_haier. A value of -1 means no such field
            // and leaves the image unchanged.
            int smartImgId = ReflectUtil.getStaticInt("img_smart_factory_" + brandControlCode, R.drawable.class);
            if (smartImgId != -1) {
                view.setImageResource(smartImgId);
            }
        } else {
            Logger.logError(logTag, "set brand img control type = " + brandControlType);
        }
    }

    /**
     * 设置设备类型图片
     *
     * @param view
     * @param deviceType 数据
     */
    public void loadDeviceTypeIcon(ImageView view, SmartEquipAddModel.DeviceType deviceType) {
        // Follows the same control-type split as loadBrandIcon, but picks local images by the
        // device type's name rather than a code.
        String brandControlType = deviceType.brandControlType;
        String deviceTypeCode = deviceType.icon;
        String deviceTypeName = deviceType.typeName;
        Logger.logInfo(logTag, "set equip type img control type = " + brandControlType + " equip type name code = " + deviceTypeName + " icon = " + deviceTypeCode);
        if ("hufu_xml".equals(brandControlType)) {//互联本地读取
            Object deviceTypeIcon = new LoadDrawableOperation(context, deviceTypeCode).operation();
            if (deviceTypeIcon != null && deviceTypeIcon instanceof Drawable) {
                view.setImageDrawable((Drawable) deviceTypeIcon);
            } else {
                Logger.logError(logTag, "set brand img control type hufu loadProductDrawable result = " + deviceTypeIcon);
            }
        } else if ("smart".equals(brandControlType) || StringUtils.isBlank(brandControlType)) {
            // -1 marks no match. Allowed names with no case here, such as 扫地机器人 or 物联网关, keep the
            // layout's image. The name must not be null, since a String switch throws on null.
            int iconRes = -1;
            switch (deviceTypeName) {
                case "mini插座":
                case "智能插座":
                    iconRes = R.drawable.img_smart_bl_socket2;
                    break;
                case "智能遥控":
                    iconRes = R.drawable.img_smart_bl_control2;
                    break;
                case "乐橙智能照明套件":
                    iconRes = R.drawable.img_smart_lc_gateway2;
                    break;
                case "环境监测仪":
                    iconRes = R.drawable.img_smart_bl_environtment2;
                    break;
                case "萤石摄像头":
                    iconRes = R.drawable.img_smart_ys_camera2;
                    break;
                case "兰丁摄像头":
                    iconRes = R.drawable.img_smart_ld_camera2;
                    break;
                case "赛达摄像头":
                    iconRes = R.drawable.img_smart_sd_camera2;
                    break;
                case "大华摄像头":
                    iconRes = R.drawable.img_smart_dh_camera2_tc1;
                    break;
                case "青果摄像头":
                    iconRes = R.drawable.img_smart_qg_camera;
                    break;

            }
            if (iconRes != -1) {
                view.setImageResource(iconRes);
            }
        } else {
            Logger.logError(logTag, "set equip type img control type = " + brandControlType);
        }
    }


    /**
     * 更新设备列表
     *
     * @param list 数据源
     */
    public void refreshData(List<SmartEquipAddModel> list) {
        // Null or empty input is ignored, keeping the current data and skipping the notify.
        if (list == null || list.size() <= 0) return;
        // Copying first matters because list may be the very object held in deviceList, which the
        // constructor adopts from its caller; clearing deviceList before copying would then empty
        // the source as well.
        List<SmartEquipAddModel> newList = new ArrayList<>(list);
        deviceList.clear();
        deviceList.addAll(newList);
        Logger.logInfo(logTag, "refresh data = " + deviceList.toString());
        filterData();
        Logger.logInfo(logTag, "after check data = " + deviceList.toString());
        this.notifyDataSetChanged();
    }

    /**
     * 过滤条件
     */
    private void filterData() {
        // Builds a new brand list and refills deviceList in place, so the list object itself is
        // kept. Each kept brand's deviceTypes is replaced by its visible types. isBrandVisible
        // checks the types before this step, so a brand whose types are all removed can still
        // appear with zero children.
        List<SmartEquipAddModel> tempBrandList = new ArrayList<>();
        for (int i = 0; i < deviceList.size(); i++) {
            SmartEquipAddModel brand = deviceList.get(i);
            if (isBrandVisible(brand)) {//品牌显示
                List<SmartEquipAddModel.DeviceType> deviceTypes = brand.deviceTypes;
                List<SmartEquipAddModel.DeviceType> tempEquipTypeList = new ArrayList<>();
                for (int j = 0; j < deviceTypes.size(); j++) {
                    SmartEquipAddModel.DeviceType deviceType = deviceTypes.get(j);
                    if (isDeviceTypeVisible(deviceType)) {//品牌中设备显示
                        tempEquipTypeList.add(deviceType);
                    }
                }
                brand.deviceTypes = tempEquipTypeList;
                tempBrandList.add(brand);
            }
        }
        deviceList.clear();
        deviceList.addAll(tempBrandList);
    }

    /**
     * 判断设备类型是否显示
     *
     * @param deviceType 设备类型
     * @return true = 显示
     */
    private boolean isDeviceTypeVisible(SmartEquipAddModel.DeviceType deviceType) {
        // Hides a type, logging why, on the first check that fails: server flag "0", name not in
        // the allowlist, then "hufu_xml" with a blank icon.
        String deviceShow = deviceType.deviceShow;
        String typeName = deviceType.typeName;
        String brandControlType = deviceType.brandControlType;
        String icon = deviceType.icon;
        if ("0".equals(deviceShow)) {//设备服务端不显示
            Logger.logError(logTag, "equip type hide equip type name = " + typeName);
            return false;
        } else if (!isDeviceTypeSupported(typeName)) {//设备本地控制
            Logger.logError(logTag, "equip type hide code equip type name = " + typeName);
            return false;
        } else if ("hufu_xml".equals(brandControlType) && StringUtils.isBlank(icon)) {//互联设备没有图片
            Logger.logError(logTag, "equip type hufu icon = null equip type name = " + typeName);
            return false;
        }
        return true;
    }

    /**
     * 判断品牌是否显示
     *
     * @param brand 品牌
     * @return true = 显示
     */
    private boolean isBrandVisible(SmartEquipAddModel brand) {
        // Hides a brand, logging why, on the first check that fails. The checks run in this order:
        // server flag "0", missing or empty device types, brand code not supported, then
        // "hufu_xml" with a blank icon. Support is judged by codeCType, not by the display name.
        String deviceShow = brand.deviceShow;
        String brandName = brand.codeName;
        String codeCType = brand.codeCType;
        String brandControlType = brand.brandControlType;
        String icon = brand.icon;
        List<SmartEquipAddModel.DeviceType> deviceTypes = brand.deviceTypes;
        if ("0".equals(deviceShow)) {//品牌服务端不显示
            Logger.logError(logTag, "brand hide brand name = " + brandName);
            return false;
        } else if (deviceTypes == null || deviceTypes.size() == 0) {//没有设备
            Logger.logError(logTag, "equip type none brand name = " + brandName);
            return false;
        } else if (!isBrandSupported(codeCType)) {//品牌本地控制
            Logger.logError(logTag, "brand hide code brand name = " + codeCType);
            return false;
        } else if ("hufu_xml".equals(brandControlType) && StringUtils.isBlank(icon)) {//品牌互联类型没有图片
            Logger.logError(logTag, "brand control type hufu icon = null brand name = " + brandName);
            return false;
        }
        return true;
    }

    /**
     * 品牌是否可添加
     *
     * @param brandName 品牌名称
     * @return true = 可添加
     */
    private boolean isBrandSupported(String brandName) {
        // Blank codes are rejected before the switch.
        if (StringUtils.isBlank(brandName)) {
            return false;
        }
        switch (brandName) {
            case "bolian":
            case "haier":
            case "saida":
            case "yingshi":
                return true;
            case "wulian":
                // wulian passes only when the shared preference hufu_wulian_show is true, with
                // false as its default; otherwise it breaks to the final false.
                if (SharePrefUtils.getBoolean("hufu_wulian_show", false)) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * 设备类型是否可添加
     *
     * @param deviceTypeName 设备名称
     * @return true = 可添加
     */
    private boolean isDeviceTypeSupported(String deviceTypeName) {
        // Names must match one of these exactly, so mini插座 and mini插座_new are separate entries;
        // blank names are rejected before the switch.
        if (StringUtils.isBlank(deviceTypeName)) {
            return false;
        }
        switch (deviceTypeName) {
            case "mini插座":
            case "智能插座":
            case "扫地机器人":
            case "物联网关":
            case "智能遥控":
            case "环境监测仪":
            case "空气净化器":
            case "赛达摄像头":
            case "萤石摄像头":
            case "mini物联网关":
            case "mini插座_new":
                return true;
        }
        return false;
    }

    @Override
    public int getGroupCount() {
        return deviceList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Any failure, such as a bad position or a null type list, is reported as zero children
        // instead of propagating.
        try {
            return deviceList.get(groupPosition).deviceTypes.size();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getBrand(groupPosition);
    }

    public SmartEquipAddModel getBrand(int groupPosition) {
        // No guard: a position outside the filtered list throws.
        return deviceList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getDeviceType(groupPosition, childPosition);
    }

    public SmartEquipAddModel.DeviceType getDeviceType(int groupPosition, int childPosition) {
        try {
            // A bad position or missing type list gives null instead of an exception.
            return deviceList.get(groupPosition).deviceTypes.get(childPosition);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so after a refresh the same id can name a different row.
        return false;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }
}
